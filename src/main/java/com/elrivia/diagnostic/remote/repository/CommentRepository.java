/*
 * Exposes the comment and post endpoints through the PostApi interface by forwarding every call to
 * a PostApi delegate. getInstance builds a shared instance around PostApiImpl.getInstance() on
 * first use, while the public constructor lets other code supply a different delegate, such as a
 * stub. No method changes arguments, adds schedulers or unwraps responses, so callers apply
 * ResponseTransformers themselves and subscribe with an observer such as BaseObserver.
 */
package com.elrivia.diagnostic.remote.repository;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.LikeReplyResponse;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.network.response.CommentPostResponse;
import com.elrivia.diagnostic.network.response.CommentResponse;
import com.elrivia.diagnostic.network.response.DetailListPostResponse;
import com.elrivia.diagnostic.network.response.DetailPostResponse;
import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.network.response.PostCommentResponse;
import com.elrivia.diagnostic.network.response.ProfilePostResponse;
import com.elrivia.diagnostic.api2.PostApi;
import com.elrivia.diagnostic.api.impl.PostApiImpl;

import io.reactivex.Observable;

public class CommentRepository implements PostApi {
    private static volatile CommentRepository instance;

    /**
     * Set only by the constructor, and every method below reads it.
     */
    private PostApi delegate;

    /**
     * Instances built here are separate from the shared instance that getInstance returns.
     */
    public CommentRepository(PostApi delegate) {
        this.delegate = delegate;
    }

    public static CommentRepository getInstance() {
        // The first call fixes the delegate; later calls return the same object.
        if (instance == null) {
            instance = new CommentRepository(PostApiImpl.getInstance());
        }
        return instance;
    }

    @Override
    public Observable<DetailListPostResponse> getDetailPostList(String type, String user, int num, int offset) {
        // num and offset pass through unchanged; no paging arithmetic happens here.
        return delegate.getDetailPostList(type, user, num, offset);
    }

    @Override
    public Observable<Commends.PostsBean> getPostsByUrl(String video, String id) {
        return delegate.getPostsByUrl(video, id);
    }

    @Override
    public Observable<CommentPostResponse> getPostComments(String request) {
        return delegate.getPostComments(request);
    }

    @Override
    public Observable<Object> deleteComment(String cid, String id) {
        // The body type is Object, so callers get no typed model for the result.
        return delegate.deleteComment(cid, id);
    }

    @Override
    public Observable<StatusResponse> getStatusByUrl(String statusUrl) {
        return delegate.getStatusByUrl(statusUrl);
    }

    @Override
    public Observable<Object> deleteReply(String cid, String id) {
        return delegate.deleteReply(cid, id);
    }

    @Override
    public Observable<ProfilePostResponse> getProfilePost(int numberPost) {
        // Only a count is passed, so selecting which profile's posts come back is left to the
        // delegate.
        return delegate.getProfilePost(numberPost);
    }

    @Override
    public Observable<LikeReplyResponse> getLikeReplies(String id) {
        return delegate.getLikeReplies(id);
    }

    @Override
    public Observable<StatusResponse> checkStatusByUrl(String statusUrl) {
        return delegate.checkStatusByUrl(statusUrl);
    }

    @Override
    public Observable<Commends> getUserCommends(String user, int page, int numberPost) {
        // Arguments keep their order, so page must come before numberPost.
        return delegate.getUserCommends(user, page, numberPost);
    }

    @Override
    public Observable<LikeReplyResponse> getLikeReply(String video, String comment) {
        return delegate.getLikeReply(video, comment);
    }

    @Override
    public Observable<LikeReplyResponse> getLikeRepliesByUrl(String video, String replyId) {
        return delegate.getLikeRepliesByUrl(video, replyId);
    }

    @Override
    public Observable<DetailPostResponse> getPostDetailByParams(String videoId, String username, String reIds, String deviceUid) {
        // All four strings go through unchanged, including null values.
        return delegate.getPostDetailByParams(videoId, username, reIds, deviceUid);
    }

    @Override
    public Observable<PostCommentResponse> postComment(String request, String url) {
        // The request string and url reach the delegate in the same positions.
        return delegate.postComment(request, url);
    }

    @Override
    public Observable<CommentResponse> getCommentsByUrl(String video, String id) {
        return delegate.getCommentsByUrl(video, id);
    }

    @Override
    public Observable<StatusResponse> getStatus(String mask, String username, String reIds) {
        return delegate.getStatus(mask, username, reIds);
    }

    @Override
    public Observable<StatusResponse> updateStatus(String video, String id) {
        return delegate.updateStatus(video, id);
    }

    @Override
    public Observable<LikeReplyResponse> getLikeReplyByUrl(String video, String replyId) {
        return delegate.getLikeReplyByUrl(video, replyId);
    }

    @Override
    public Observable<DetailPostResponse> getPostDetail(String num, String id) {
        return delegate.getPostDetail(num, id);
    }

    @Override
    public Observable<Commends> listCommends(String page, int type, String username, String item, String comment) {
        // page is a String here while type is an int, matching the interface signature.
        return delegate.listCommends(page, type, username, item, comment);
    }

    @Override
    public Observable<EditCommentResponse> editComment(String request, String url) {
        return delegate.editComment(request, url);
    }

    @Override
    public Observable<Object> sendReport(String url, String message) {
        // The result is untyped, like the delete calls above.
        return delegate.sendReport(url, message);
    }
}
