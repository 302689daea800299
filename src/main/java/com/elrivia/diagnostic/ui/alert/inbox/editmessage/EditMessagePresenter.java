/*
 * Runs the two edit requests behind the edit screen. updateMessage and updateComment each check
 * connectivity and then show loading. Each then subscribes to a repository call on the IO
 * scheduler and gets its callbacks on the main thread. Both paths first restore the content view
 * and then either pass a non-null response to the view or show a retry error. Every subscription
 * goes into one CompositeDisposable, and attachView must run before either call, because each step
 * goes through getListener().
 */
package com.elrivia.diagnostic.ui.alert.inbox.editmessage;

import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.network.response.MessageResponse;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.source.repository.MessageRepository;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class EditMessagePresenter extends ListenerHolder<EditMessageView> {

    /**
     * Holds the subscription of each request started here.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private MessageRepository messageRepository;
    private CommentRepository commentRepository;

    /**
     * Both repositories are shared singletons, fetched once when the presenter is built.
     */
    public EditMessagePresenter() {
        messageRepository = MessageRepository.getInstance();
        commentRepository = CommentRepository.getInstance();
    }

    public void attachView(EditMessageView editMessageView) {
        super.setListener(editMessageView);
    }

    public void updateMessage(long messageID, String messageBody) {
        // With no connection the call stops here with a network toast, before showLoading, so the
        // update button stays visible.
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        getListener().showLoading();
        disposables.add(
                messageRepository.editMessage(messageID, messageBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseObserver<MessageResponse>() {
                            @Override
                            public void onFailure(BaseException t) {
                                // Content is restored before the error toast so the button comes
                                // back and the user can try again.
                                getListener().showContent();
                                getListener().showRetryError();
                            }

                            @Override
                            public void onSuccess(MessageResponse message) {
                                getListener().showContent();
                                // A null body counts as a failure and gets the same retry prompt
                                // as an error.
                                if (message != null) {
                                    getListener().onMessageUpdated(message);
                                } else {
                                    getListener().showRetryError();
                                }
                            }
                        })
        );
    }

    public void updateComment(int commentID, String commentBody) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        getListener().showLoading();
        disposables.add(
                commentRepository.editComment(ApiClient.ApiPaths.profilePostRoot(commentID), commentBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseObserver<EditCommentResponse>() {
                            @Override
                            public void onFailure(BaseException t) {
                                getListener().showContent();
                                getListener().showRetryError();
                            }

                            @Override
                            public void onSuccess(EditCommentResponse commentResponse) {
                                getListener().showContent();
                                if (commentResponse != null) {
                                    getListener().onCommentUpdated(commentResponse);
                                } else {
                                    getListener().showRetryError();
                                }
                            }
                        })
        );
    }
}
