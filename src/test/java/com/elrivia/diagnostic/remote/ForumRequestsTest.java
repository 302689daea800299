/*
 * Checks the forum, latest-thread, search, video, top-hot and post endpoints of
 * ApiClient.ApiService against seeded backend data, with no user signed in. setUp reseeds the
 * backend and then builds the service so that it targets the current base_url. Each test awaits
 * calls and asserts fields of the parsed models.
 */
package com.elrivia.diagnostic.remote;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.testing.BackendTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The forum, search and media requests of ApiClient.ApiService against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumRequestsTest {

    private ApiClient.ApiService service;

    @Before
    public void setUp() {
        BackendTestSupport.start();
        service = ApiClient.createAppService();
    }

    @Test
    public void forumsAndAForumsNews() {
        // Thread counts come back as strings: the second forum listed reports "2", and forum 12 is
        // titled News.
        assertEquals("2", await(service.getForums("")).getForums().get(1).getForum_thread_count());
        DetailNews news = await(service.getForumNews("12", 1, 10));
        assertEquals("News", news.getForum().getForum_title());
        assertEquals("Weekly update", news.getThreads().get(0).getThread_title());
    }

    @Test
    public void latestThreadsAndSearch() {
        // getLatestThreads(1, 3) returns exactly three threads, led by "Weekly update", the same
        // thread that heads the News forum above.
        List<LastPost.Results> latest = await(service.getLatestThreads(1, 3)).getThreads();
        assertEquals(3, latest.size());
        assertEquals("Weekly update", latest.get(0).getThread_title());
        // Search results sit under getData(), not getThreads(), and each result carries its
        // package name in infoFields.
        List<LastPost.Results> found = await(service.searchThreads("racer", 10, 1)).getData();
        assertEquals(1, found.size());
        assertEquals("com.example.pixelracer", found.get(0).getInfoFields().getPackageName());
    }

    @Test
    public void videosTopHotAndThreadPosts() {
        assertEquals("vid001", await(service.getVideos("1", "")).getItems().get(0).getId().getVideoId());
        assertEquals(2, await(service.getTopHot()).size());
        assertTrue(await(service.getPosts("100", 1, "natural", "0", "10")).getPostsTotal() >= 2);
    }
}
