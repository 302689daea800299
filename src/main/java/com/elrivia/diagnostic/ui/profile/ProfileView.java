/*
 * Callbacks that ProfilePresenter uses; the follow and unfollow ones receive the flag that was
 * passed to the request.
 */
package com.elrivia.diagnostic.ui.profile;

import com.elrivia.diagnostic.data.model.UserResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface ProfileView extends Listenable {

    void onFollowSuccess(boolean isFollowed);

    void onUnfollowSuccess(boolean isunfollowed);

    void onMessageSent();

    void onError();
    void showUser(UserResponse user);

}
