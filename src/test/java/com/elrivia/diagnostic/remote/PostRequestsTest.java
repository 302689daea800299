/*
 * Tests thread posts and profile posts through the CommentRepository singleton and ApiClient's
 * upload service, signed in as "member" after setUp reseeds the backend. Most tests write through
 * the repository and then read the post back with the post helper. The helper lists thread 100
 * afresh, so each check sees the backend's current state rather than the write's own reply. Some
 * tests sign in as "moderator" part-way through, acting as a second user on the same post; liked
 * flags then reflect whoever is signed in at read time.
 */
package com.elrivia.diagnostic.remote;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.network.response.ProfilePostResponse;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Thread posts and profile posts (CommentRepository → PostApi, ApiClient's upload service) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostRequestsTest {

    private final CommentRepository comments = CommentRepository.getInstance();

    @Before
    public void setUp() {
        BackendTestSupport.start();
        BackendTestSupport.signIn("member", "member-pass");
    }

    /**
     * Lists up to 20 posts of thread 100 in "natural" order and returns the one with the given id.
     * A missing id, or a post beyond the first 20, fails the test with AssertionError instead of
     * returning null.
     */
    private Commends.PostsBean post(int id) {
        for (Commends.PostsBean p : await(comments.listCommends("100", 1, "natural", "0", "20")).getPosts()) {
            if (p.getPostId() == id) return p;
        }
        throw new AssertionError("no post " + id);
    }

    @Test
    public void replyQuotingAPostShowsInItsTree() {
        // Creates a reply in thread 100 that quotes post 1001. Its new id must match the third
        // item (index 2) of 1001's reply listing, whose quote names member as the quoted author.
        int id = await(comments.getPostDetailByParams("100", "Agreed", "1001", "Pixel 7")).getPost().getPostId();
        Commends.PostsBean reply = await(comments.getDetailPostList("1001", "100", 1, 10)).getItems().get(2);
        assertEquals(id, reply.getPostId());
        assertEquals("member", reply.getPostQuote().get(0).getUserName());
        // Post 1001's replyTree now holds two entries.
        assertEquals(2, post(1001).getReplyTree().size());
    }

    @Test
    public void editThenDeleteWithAReason() {
        await(comments.getPostDetail(ApiUrls.postUrl("1001"), "Great game, edited"));
        assertEquals("Great game, edited", post(1001).getPostBody());
        // Deleting with a reason answers "ok" in the body; the post is still listed by post() but
        // is no longer published.
        assertEquals("ok", await(comments.updateStatus(ApiUrls.postUrl("1001"), "duplicate")).getStatus());
        assertFalse(post(1001).isPostIsPublished());
    }

    @Test
    public void deletingSomeoneElsesPostIsRefused() {
        // The refusal to delete post 1000 comes back as status "error" in the body rather than as
        // a failed call, and the post stays published.
        assertEquals("error", await(comments.updateStatus(ApiUrls.postUrl("1000"), "spam")).getStatus());
        assertTrue(post(1000).isPostIsPublished());
    }

    @Test
    public void likeAndUnlikeAPost() {
        // Member's like brings post 1000 to a count of 1. The moderator's like raises it to 2, and
        // isPostIsLiked then reports the moderator's own like.
        await(comments.checkStatusByUrl(ApiClient.ApiPaths.postLikesPath("1000")));
        assertEquals(1, post(1000).getPostLikeCount());
        BackendTestSupport.signIn("moderator", "mod-pass");
        await(comments.checkStatusByUrl(ApiClient.ApiPaths.postLikesPath("1000")));
        assertEquals(2, post(1000).getPostLikeCount());
        assertTrue(post(1000).isPostIsLiked());
        // getStatusByUrl on the same likes path takes the moderator's like away, so isPostIsLiked
        // turns false again.
        await(comments.getStatusByUrl(ApiClient.ApiPaths.postLikesPath("1000")));
        assertFalse(post(1000).isPostIsLiked());
    }

    @Test
    public void reportAPost() {
        assertEquals("ok", await(comments.getStatus(ApiClient.ApiPaths.indexPostReportPath("1002"), "Off topic", "Pixel 7")).getStatus());
    }

    @Test
    public void profilePostCommentLikeAndEdit() {
        // The new comment on profile post 500 becomes the second entry of its reply list, after
        // one existing comment.
        await(comments.postComment(ApiClient.ApiPaths.postCommentsListPath("500"), "Thanks all"));
        ProfilePostResponse.ProfilePostBean pp = await(comments.getProfilePost(500)).getProfile_post();
        assertEquals(2, pp.getReplyTree().getList().size());
        assertEquals("Thanks all", pp.getReplyTree().getList().get(1).getPostBody());
        // Editing profile post 500's root replaces its body, which then shows as the first of user
        // 3's profile posts.
        await(comments.editComment(ApiClient.ApiPaths.profilePostRoot(500), "Hello again"));
        assertEquals("Hello again", await(comments.getUserCommends("3", 1, 10)).getPosts().get(0).getPostBody());
        BackendTestSupport.signIn("moderator", "mod-pass");
        // Reaction "1" from the moderator marks profile post 501 liked, and getLikeReplies removes
        // it, leaving the like count at 0.
        await(comments.getLikeReplyByUrl(ApiClient.ApiPaths.profilePostLikesPath(501), "1"));
        assertTrue(await(comments.getProfilePost(501)).getProfile_post().isPost_is_liked());
        await(comments.getLikeReplies(ApiClient.ApiPaths.profilePostLikesPath(501)));
        assertEquals(0, await(comments.getProfilePost(501)).getProfile_post().getPost_like_count());
        // removeReaction: a DELETE that carries a form body (Retrofit refuses @DELETE with @FormUrlEncoded)
        await(comments.getLikeReplyByUrl(ApiClient.ApiPaths.profilePostLikesPath(501), "1"));
        // The reaction is added again and then removed with the reaction id sent along; a count
        // back at 0 shows the removal took effect.
        await(comments.getLikeReply(ApiClient.ApiPaths.profilePostLikesPath(501), "1"));
        assertEquals(0, await(comments.getProfilePost(501)).getProfile_post().getPost_like_count());
    }

    @Test
    public void uploadedAttachmentShowsInThePost() {
        // A three-byte image/png part in form field "file", named shot.png, is uploaded for post
        // 1001 of thread 100. Success shows as the file name appearing in the post's HTML.
        // RequestBody.create takes the media type first in OkHttp 3.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "shot.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        await(ApiClient.createUploadService().uploadPostAttachment(part, "100", "1001"));
        assertTrue(post(1001).getPostBodyHtml().contains("shot.png"));
    }
}
