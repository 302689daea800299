/*
 * Checks the store calls of the ThreadRepository singleton against reseeded backend data: paged
 * listings, item detail blocks, download links, genre URLs, categories and the offline case. Each
 * test awaits one repository call and asserts on the parsed response. The Backend handle returned
 * by start() supplies the base URL used to check download links. The offline test shows the app
 * refusing a request itself when no network is active.
 */
package com.elrivia.diagnostic.remote;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.data.model.DataLink;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.exception.NoConnectivityException;
import com.elrivia.diagnostic.network.response.BlockDetailItemResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

/** The store requests (ThreadRepository → ContentApi) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreRequestsTest {

    private final ThreadRepository threads = ThreadRepository.getInstance();
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    @Test
    public void trendingListIsOrderedByViewsAndPaged() {
        // getThreadListPage(size, page) reaches the wire as page=1, limit=2
        ListThreadResponse first = await(threads.getThreadListPage(1, 2));
        // Four threads exist in all. The first page of two holds ids 100 then 103, and a second
        // call with page 2 returns the remaining two.
        assertEquals(4, first.getTotal());
        assertEquals(100, first.getThreads().get(0).getThread_id());
        assertEquals(103, first.getThreads().get(1).getThread_id());
        assertEquals("trust", first.getThreads().get(0).getStatus().getStatusCode());
        assertEquals(2, await(threads.getThreadListPage(2, 2)).getThreads().size());
    }

    @Test
    public void gameDetailHasItsInfoAndEveryBlockType() {
        DetailItemResponse detail = await(threads.getItemDetail("100"));
        assertEquals("Pixel Racer", detail.getInfoGame().getThreadTitle());
        assertEquals(1000, detail.getInfoGame().getFirstPostId());
        List<String> types = new ArrayList<>();
        for (BlockDetailItemResponse block : detail.getList()) types.add(block.getBlockType());
        // Every listed block type must appear at least once; the message argument names any type
        // that is missing, while order and extra types go unchecked.
        for (String type : new String[]{"slider_images", "infoDetail", "text", "note", "link_button", "video", "script", "document", "grid", "list", "ads_small"}) {
            assertTrue(type, types.contains(type));
        }
        // types was filled in getList() order, so indexOf gives the list position of the first
        // grid block.
        BlockDetailItemResponse grid = detail.getList().get(types.indexOf("grid"));
        assertEquals("genre", grid.getDetailItemGird().getApi().getKey());
    }

    @Test
    public void downloadLinksCoverEveryTypeWithFileSizes() {
        List<DataLink> links = await(threads.getDownloadLink("100")).getItems();
        List<String> types = new ArrayList<>();
        for (DataLink link : links) types.add(link.getType());
        // Pins both the count and the exact order of the link groups, plain before VIP.
        assertEquals(List.of("direct_link", "mirror_link", "direct_link_vip", "mirror_link_vip"), types);
        assertTrue(links.get(0).getHosted().get(0).getSize() > 0);
        // Hosted links are built on the backend's own base URL, so downloads in tests stay on the
        // local server.
        assertTrue(links.get(0).getHosted().get(0).getLink().startsWith(backend.url()));
    }

    @Test
    public void pagedUrlOfAGenreListsOnlyThatGenre() {
        // buildPagedUrl yields a full URL that getThreadsByUrl requests as is; only one seeded
        // thread, Dungeon Tiles, is in the Puzzle genre.
        ListThreadResponse puzzle = await(threads.getThreadsByUrl(ApiUrls.buildPagedUrl("threads", "genre", 1, 10, "Puzzle")));
        assertEquals(1, puzzle.getThreads().size());
        assertEquals("Dungeon Tiles", puzzle.getThreads().get(0).getThread_title());
    }

    @Test
    public void discoverAndCategoriesComeFromTheData() {
        // These counts follow the seeded tables, so changing the seed data changes them.
        assertEquals(4, await(threads.getCategories()).size());
        assertEquals("Games", await(threads.getCategoryThreads()).get(0).getTitle());
        assertEquals(2, await(threads.getItemGenres(10, 1)).size());
    }

    @Test
    public void offlineFailsInTheAppBeforeAnyRequest() {
        // NetworkChecker now sees no active network. await wraps a non-runtime error in a
        // RuntimeException, so the NoConnectivityException is found as the cause; fail() throws
        // AssertionError, which the catch lets through.
        BackendTestSupport.goOffline();
        try {
            await(threads.getThreadListPage(1, 10));
            fail("offline must fail");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof NoConnectivityException);
        }
    }
}
