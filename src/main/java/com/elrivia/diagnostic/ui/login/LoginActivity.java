/*
 * Signs the user in from a plain username and password form through LoginPresenter, which answers
 * through the LoginView callbacks. A successful load stores the user in App, registers a saved FCM
 * token if there is one, posts an EventLogin with status 1 and finishes the activity. A
 * registration success is chained straight into a login with the same credentials. The presenter's
 * listener is cleared in onDestroy.
 */
package com.elrivia.diagnostic.ui.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.RegisterResponse;
import com.elrivia.diagnostic.data.model.eventbus.EventLogin;
import com.elrivia.diagnostic.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in screen, opened by ApiInterceptor when the server asks for a new login. On success the
 * user is stored in App and the screen closes.
 */
public class LoginActivity extends AppCompatActivity implements LoginView {

    private LoginPresenter presenter = new LoginPresenter();
    private EditText edUsername;
    private EditText edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edUsername = findViewById(R.id.edUsername);
        edPassword = findViewById(R.id.edPassword);
        presenter.attachView(this);
        // The username is trimmed, but the password is sent exactly as typed, so spaces in a
        // password are kept.
        findViewById(R.id.btnLogin).setOnClickListener(v ->
                presenter.loadUserDetail(edUsername.getText().toString().trim(), edPassword.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        presenter.clearListener();
        super.onDestroy();
    }

    @Override
    public void onUserLoaded(DetailUser user) {
        App.setUser(user);
        // The token is read from preferences under "fcm_token". A null or empty value skips
        // registration.
        String fcmToken = AppPreferences.getInstance().getString("fcm_token");
        if (fcmToken != null && fcmToken.length() > 0) {
            presenter.registerFcmToken(String.valueOf(user.getUser_id()), fcmToken);
        }
        EventLogin eventLogin = new EventLogin();
        eventLogin.setStatus(1);
        EventBus.getDefault().post(eventLogin);
        finish();
    }

    @Override
    public void onRegisterSuccess(String username, String password) {
        presenter.loadUserDetail(username, password);
    }

    @Override
    public void showErrors(RegisterResponse.Error errors) {
        // The error details are not shown; every registration error gives the same try-again
        // toast.
        Toast.makeText(this, getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
