/*
 * Shows a dialog whose one form switches between login and registration. submit checks the fields,
 * shows progress and calls the presenter, which answers through the LoginView callbacks. A
 * registration success feeds back into loadUserDetail, and a loaded user ends in onUserLoaded.
 * Progress stays on across that register-then-login chain. Only the error callbacks hide it;
 * otherwise it goes away when the dialog is dismissed. The static showLoginDialog methods are the
 * way in, and they set the listener before the dialog is shown.
 */
package com.elrivia.diagnostic.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.RegisterResponse;
import com.elrivia.diagnostic.data.model.eventbus.EventLogin;
import com.elrivia.diagnostic.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * The login dialog every screen opens when an action needs a signed-in user. It logs in (or
 * registers, then logs in) through LoginPresenter, stores the user in App, posts EventLogin and
 * then tells the caller through LoginSuccessListener.
 */
public class LoginDialogFragment extends DialogFragment implements LoginView {

    /**
     * This is also the tag the dialog is added under in the fragment manager.
     */
    public static final String TAG = "LoginDialogFragment";

    /**
     * Told once the user is signed in; the dialog is closed by then.
     */
    public interface LoginSuccessListener {
        void onLoginSuccess();
    }

    private final LoginPresenter presenter = new LoginPresenter();
    /**
     * This is set only in show(), as a plain field rather than in the arguments. onUserLoaded
     * checks it for null before using it.
     */
    private LoginSuccessListener listener;
    /**
     * False means login mode. submit reads this flag to choose between register and login.
     */
    private boolean registerMode;

    private EditText edUsername;
    private EditText edPassword;
    private EditText edEmail;
    private DatePicker dpBirthday;
    private View layoutRegister;
    private Button btnLogin;
    private TextView tvSwitchMode;
    private View prgLogin;

    public static void showLoginDialog(Fragment fragment, LoginSuccessListener listener) {
        // Using the child fragment manager nests the dialog under the given fragment, so it
        // follows that fragment's lifecycle.
        show(fragment.getChildFragmentManager(), listener);
    }

    public static void showLoginDialog(FragmentActivity activity, LoginSuccessListener listener) {
        show(activity.getSupportFragmentManager(), listener);
    }

    private static void show(FragmentManager manager, LoginSuccessListener listener) {
        LoginDialogFragment dialog = new LoginDialogFragment();
        dialog.listener = listener;
        dialog.show(manager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edUsername = view.findViewById(R.id.edUsername);
        edPassword = view.findViewById(R.id.edPassword);
        edEmail = view.findViewById(R.id.edEmail);
        dpBirthday = view.findViewById(R.id.dpBirthday);
        layoutRegister = view.findViewById(R.id.layoutRegister);
        btnLogin = view.findViewById(R.id.btnLogin);
        tvSwitchMode = view.findViewById(R.id.tvSwitchMode);
        prgLogin = view.findViewById(R.id.prgLogin);
        // The presenter is attached before any click listener is set, so a submit can only reach
        // an attached presenter.
        presenter.attachView(this);
        btnLogin.setOnClickListener(v -> submit());
        tvSwitchMode.setOnClickListener(v -> setRegisterMode(!registerMode));
        view.findViewById(R.id.btnCloseLogin).setOnClickListener(v -> dismiss());
        // Each opening starts in login mode, with the register fields hidden.
        setRegisterMode(false);
    }

    @Override
    public void onDestroyView() {
        // The presenter's listener is cleared together with the view, because its callbacks touch
        // the views found in onViewCreated.
        presenter.clearListener();
        super.onDestroyView();
    }

    private void setRegisterMode(boolean register) {
        registerMode = register;
        layoutRegister.setVisibility(register ? View.VISIBLE : View.GONE);
        btnLogin.setText(register ? R.string.register : R.string.log_in);
        tvSwitchMode.setText(register ? R.string.have_account_log_in : R.string.no_account_register);
    }

    private void submit() {
        String username = edUsername.getText().toString().trim();
        String password = edPassword.getText().toString();
        // The username is checked after trimming and the password as typed. A username of only
        // spaces is therefore rejected, but a password of only spaces passes. Email and birthday
        // are not checked here.
        if (username.length() == 0 || password.length() == 0) {
            Toast.makeText(getContext(), R.string.txt_pl_insert, Toast.LENGTH_SHORT).show();
            return;
        }
        prgLogin.setVisibility(View.VISIBLE);
        // Disabling the button stops a second tap from starting another request while one is
        // running.
        btnLogin.setEnabled(false);
        if (registerMode) {
            // DatePicker months count from 0, so the +1 sends 1 to 12. For example, the picker
            // reports March as 2, and it goes out as 3.
            presenter.register(username, password, edEmail.getText().toString().trim(),
                    dpBirthday.getYear(), dpBirthday.getMonth() + 1, dpBirthday.getDayOfMonth());
        } else {
            presenter.loadUserDetail(username, password);
        }
    }

    private void hideProgress() {
        prgLogin.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
    }

    @Override
    public void onUserLoaded(DetailUser user) {
        App.setUser(user);
        String fcmToken = AppPreferences.getInstance().getString("fcm_token");
        if (fcmToken != null && fcmToken.length() > 0) {
            presenter.registerFcmToken(String.valueOf(user.getUser_id()), fcmToken);
        }
        EventLogin eventLogin = new EventLogin();
        eventLogin.setStatus(1);
        EventBus.getDefault().post(eventLogin);
        // dismissAllowingStateLoss does not throw if the host has already saved its state, which
        // can happen when the answer arrives late.
        dismissAllowingStateLoss();
        if (listener != null) {
            // This is called only after the dismissal, as LoginSuccessListener's contract states.
            listener.onLoginSuccess();
        }
    }

    @Override
    public void onRegisterSuccess(String username, String password) {
        presenter.loadUserDetail(username, password);
    }

    @Override
    public void showErrors(RegisterResponse.Error errors) {
        hideProgress();
        // The detailed errors are dropped; the user sees a single register-failed toast.
        Toast.makeText(getContext(), R.string.register_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String error) {
        hideProgress();
        // A null message falls back to the generic try-again text.
        Toast.makeText(getContext(), error != null ? error : getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }
}
