/*
 * Callbacks through which LoginPresenter reports a loaded user, a completed registration, field
 * errors returned by the server, or a single error message.
 */
package com.elrivia.diagnostic.ui.login;

import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.RegisterResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface LoginView extends Listenable {
    void onUserLoaded(DetailUser user);
    /**
     * Receives the credentials that were just registered so the screen can log in with them.
     */
    void onRegisterSuccess(String username,String password);
    void showErrors(RegisterResponse.Error errors);
    void showError(String error);
}
