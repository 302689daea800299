/*
 * Shows a title-less loading dialog with a spinning indicator; the back key dismisses it while
 * other cancel routes are turned off.
 */
package com.elrivia.diagnostic.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elrivia.diagnostic.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.MyDialogLoading);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // The key listener runs before the dialog's own back handling, so back dismisses
                // the dialog even though the fragment is non-cancelable; returning true consumes
                // the event.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setContentView(R.layout.custom_loading_layout);
        AVLoadingIndicatorView prbLoading =  dialog.findViewById(R.id.prbLoading);
        // This blocks cancelling by touching outside; back is already handled by the listener
        // above.
        setCancelable(false);
        prbLoading.show();
        return dialog;
    }
}
