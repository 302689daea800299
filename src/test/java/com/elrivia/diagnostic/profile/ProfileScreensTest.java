/*
 * Opens the screens reached from the profile tab against a fresh test backend and checks what they
 * do. The licence screen shows the server's refusal, and the VIP upgrade screen lists one payment
 * method from the config and links out to external pages. About shows the version and links and
 * reports no update, and the profile's own update check shows a popup whose install starts
 * DownloadingService with a progress dialog that closes at 100. Navigation, clicks and waits go
 * through ProfileHarness, whose next() pops started intents one at a time.
 */
package com.elrivia.diagnostic.profile;

import static com.elrivia.diagnostic.profile.ProfileHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.services.DownloadingService;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.aboutus.AboutUsActivity;
import com.elrivia.diagnostic.ui.base.UpdateItemConstants;
import com.elrivia.diagnostic.ui.license.LicenseActivity;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.upgradevip.UpgradeVipActivity;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The screens the profile tab opens: licence, VIP upgrade, About and the update check. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    @Test
    public void licenceScreenShowsTheServersRefusal() {
        // Even with the backend's VIP flag set, the licence request is expected to be refused.
        backend.setVip(3, true);
        BackendTestSupport.signIn("member", "member-pass");
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, new Intent(app(), LicenseActivity.class)).setup().get();
        // The progress bar going away marks the end of the licence request.
        BackendTestSupport.idleUntil(() -> licence.findViewById(R.id.prgLicense).getVisibility() == View.GONE);
        // The expected text is the app's refusal string, a newline, then the server's message.
        String refused = licence.getString(R.string.txt_license_refused) + "\nNo licence is held for this account";
        assertEquals(refused, text(licence, R.id.tvLicenseStatus));

        ((TextView) licence.findViewById(R.id.tvLicenseStatus)).setText("");
        licence.findViewById(R.id.btnResetLicense).performClick();
        BackendTestSupport.idleUntil(() -> text(licence, R.id.tvLicenseStatus).length() > 0);
        assertEquals(refused, text(licence, R.id.tvLicenseStatus));
        // A refused licence leaves the app not VIP.
        assertFalse(App.isVip());
    }

    @Test
    public void upgradeVipListsPaymentMethodsFromTheConfig() {
        BackendTestSupport.signIn("member", "member-pass");
        MainActivity main = openProfileTab().get();
        // Discards any intent left queued from opening the tab, so the following next() returns
        // the one started by the upgrade button.
        next(main);
        click(main, R.id.btnUpgradeVip);
        UpgradeVipActivity upgrade = Robolectric.buildActivity(UpgradeVipActivity.class, next(main)).setup().get();
        settle();
        RecyclerView methods = upgrade.findViewById(R.id.rcvContentAvalableUpgrade);
        // An explicit measure and layout makes the list create its item views, so getChildAt(0)
        // has a view to click.
        methods.measure(1000, 2000);
        methods.layout(0, 0, 1000, 2000);
        assertEquals(1, methods.getAdapter().getItemCount());
        methods.getChildAt(0).performClick();
        Intent tab = next(upgrade);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The single payment method opens its page under the backend URL through a view intent.
        assertEquals(backend.url() + "page/pay-card", tab.getDataString());

        click(upgrade, R.id.btnAcceptUpgrade);
        // Accept opens a store page through a market link.
        assertEquals("market://details?id=com.gosm.gamemanager", next(upgrade).getDataString());
        click(upgrade, R.id.btnClose);
        assertTrue(upgrade.isFinishing());
        assertFalse(App.isVip());
    }

    @Test
    public void aboutUsShowsVersionLinksAndChecksForUpdate() {
        // Run first so the app config is loaded through StartActivity, as it would be for a user.
        openProfileTab();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent(app(), AboutUsActivity.class)).setup().get();
        assertTrue(text(about, R.id.tvInfoVersion).length() > 0);
        click(about, R.id.tvInfoEmail);
        // The email link starts a chooser, and the mailto intent is wrapped in its EXTRA_INTENT.
        Intent mail = next(about).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        click(about, R.id.tvInfoTwitter);
        assertEquals(Intent.ACTION_VIEW, next(about).getAction());
        click(about, R.id.btnCheckUpdate);
        // With the unchanged config, the check ends in the no-update toast.
        BackendTestSupport.idleUntil(() -> "No Update!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileUpdateCheckDownloadsAndItsProgressCloses() throws Exception {
        MainActivity main = openProfileTab().get();
        click(main, R.id.btnCheckUpdate);
        BackendTestSupport.idleUntil(() -> "No Update!".equals(ShadowToast.getTextOfLatestToast()));

        // The backend keeps its responses in a private "db" field; reflection edits the stored
        // info3 response in place so that the next check sees a new version code without
        // restarting the backend.
        Field db = Backend.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(backend)).getAsJsonObject("info3").addProperty("version_code", "20240101");
        click(main, R.id.btnCheckUpdate);
        // Waits for a dialog that has an install view, since the latest dialog may be a different
        // one.
        BackendTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvInstall) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("2.0.2 (20240101)", ((TextView) update.findViewById(R.id.tvVersion)).getText().toString());

        Robolectric.setupContentProvider(TedPermissionProvider.class); // as Android does at process start
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.findViewById(R.id.tvInstall).performClick();
        settle();
        // Install started the permission screen on the application, and running it with the
        // permission already granted lets the download start.
        Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        settle();
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownloadingService.class.getName(), service.getComponent().getClassName());
        // The latest dialog is now the progress dialog shown for the download.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A local broadcast on the update action carrying progress 100 is what closes the progress
        // dialog.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(UpdateItemConstants.updateItemAction).putExtra("progress", 100));
        settle();
        assertFalse(progress.isShowing());
    }
}
