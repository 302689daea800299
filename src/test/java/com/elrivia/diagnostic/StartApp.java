package com.elrivia.diagnostic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.elrivia.diagnostic.testing.BackendTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: the backend stand-in, the manifest's launcher activity, the
 * MainActivity it opens, then each of the four bottom tabs. For each tab it prints the activity,
 * the tab and the visible texts, and writes target/start-tab-N.png.
 *
 * <pre>mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendTestSupport.start();
        Context context = RuntimeEnvironment.getApplication();
        // An installed app is signed; MainActivity reads its signing certificate.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0123456789abcdef")};

        // The launcher: what the manifest declares as MAIN/LAUNCHER.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        BackendTestSupport.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher " + launcher.getClass().getSimpleName() + " started " + next.getComponent().getClassName());

        // The activity it started, with the Intent it started it with.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AHBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        ViewGroup cells = (ViewGroup) tabs.getChildAt(0);
        for (int tab = 0; tab < cells.getChildCount(); tab++) {
            cells.getChildAt(tab).performClick();
            settle();
            List<String> texts = new ArrayList<>();
            collectTexts(main.getWindow().getDecorView(), texts);
            System.out.println(main.getClass().getSimpleName() + " tab " + tab + " (" + texts(cells.getChildAt(tab)) + "): " + texts);
            screenshot(main, new File("target/start-tab-" + tab + ".png"));
        }
    }

    /** Lets the tab's requests reach the backend stand-in and come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return String.join(" ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file.getAbsolutePath());
    }
}
