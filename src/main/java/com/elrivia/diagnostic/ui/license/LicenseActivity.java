/*
 * Runs two server calls for the licence screen: one reads the user's licences and one asks for a
 * reset. Both run on the io scheduler and deliver on the main thread. Each call starts with
 * showLoading, which shows the progress view and disables the reset button. isAccepted or
 * showFailure then reverse that through showDone. A response passes through isAccepted, which
 * either lets the caller write its result into the status text or writes the refusal there
 * instead. All calls share one CompositeSubscription, which is cleared in onDestroy.
 */
package com.elrivia.diagnostic.ui.license;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.UserLicense;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.network.base.remote.response.DataResponse;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The licence screen of a VIP user (opened from the profile's licence row): shows what the server
 * answers for the user's licences and lets the user ask for a reset. Whatever the server refuses is
 * shown as its message; nothing here grants a licence.
 */
public class LicenseActivity extends AppCompatActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView tvLicenseStatus;
    private View btnResetLicense;
    private View prgLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.txt_license_manage);
        }
        tvLicenseStatus = findViewById(R.id.tvLicenseStatus);
        btnResetLicense = findViewById(R.id.btnResetLicense);
        prgLicense = findViewById(R.id.prgLicense);
        btnResetLicense.setOnClickListener(v -> resetLicense());
        loadLicense();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops a pending response from writing into the views of a
        // destroyed screen.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void loadLicense() {
        showLoading();
        subscriptions.add(ApiClient.createAppService().getLicense(String.valueOf(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (isAccepted(response)) {
                        List<UserLicense> licenses = response.getData();
                        // A null list counts as zero licences, so it reads the same as an empty
                        // list.
                        tvLicenseStatus.setText(getString(R.string.txt_license_count, licenses == null ? 0 : licenses.size()));
                    }
                }, this::showFailure));
    }

    private void resetLicense() {
        showLoading();
        subscriptions.add(ApiClient.createAppService().resetLicense(String.valueOf(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (isAccepted(response)) {
                        // The count is not reloaded after a reset; the status just shows the fixed
                        // done text.
                        tvLicenseStatus.setText(R.string.txt_license_reset_done);
                    }
                }, this::showFailure));
    }

    private void showLoading() {
        prgLicense.setVisibility(View.VISIBLE);
        btnResetLicense.setEnabled(false);
    }

    /**
     * A status_code of "200" is the server's yes; anything else is shown as a refusal.
     */
    private boolean isAccepted(DataResponse response) {
        // showDone runs before the status check. Progress therefore ends, and the button comes
        // back, for both an accepted answer and a refusal.
        showDone();
        // Calling equals on the literal also covers a null status_code, which counts as a refusal,
        // just as a null response does.
        if (response != null && "200".equals(response.getStatus_code())) {
            return true;
        }
        showRefusal(response);
        return false;
    }

    private void showFailure(Throwable throwable) {
        // Network and parsing errors arrive here instead of at isAccepted. They get the bare
        // refusal text, with no server message.
        throwable.printStackTrace();
        showDone();
        showRefusal(null);
    }

    private void showDone() {
        prgLicense.setVisibility(View.GONE);
        btnResetLicense.setEnabled(true);
    }

    private void showRefusal(DataResponse response) {
        String message = null;
        if (response != null) {
            // The first entry of errors wins over msg. For example, errors ["A"] with msg "B"
            // shows the refusal text, a newline, then "A".
            if (response.getErrors() != null && response.getErrors().size() > 0) {
                message = response.getErrors().get(0);
            } else if (response.getMsg() != null) {
                message = response.getMsg();
            }
        }
        tvLicenseStatus.setText(message != null ? getString(R.string.txt_license_refused) + "\n" + message
                : getString(R.string.txt_license_refused));
    }
}
