/*
 * Parses a full game-detail answer with the Gson set-up the app uses, and checks that each block
 * lands in the typed getter that matches its block_type. It then passes parsed envelopes to
 * ResponseTransformers.responseToData and checks the resulting Observable. An error envelope
 * becomes a failed stream, and an envelope without data becomes an empty stream that completes.
 * Plain JUnit is enough because no Android class is touched.
 */
package com.elrivia.diagnostic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;
import com.elrivia.diagnostic.network.response.BlockDetailItemResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.remote.base.rx.ResponseTransformers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * The game-detail answer as the app's Gson set-up reads it (ThreadApiImpl registers
 * DataStateDeserializer), and the envelope rules of ResponseTransformers.responseToData.
 */
public class ResponseParsingTest {

    /**
     * The deserializer is registered only for DetailItemResponse, so it runs on the data field
     * inside each BaseResponse envelope.
     */
    private final Gson gson = new GsonBuilder().setLenient()
            .registerTypeAdapter(DetailItemResponse.class, new DetailItemResponse.DataStateDeserializer()).create();

    @Test
    public void detailBlocksAreTypedByBlockType() {
        // There is one block of each type. Text and grid have object content; link_button and note
        // have array content; video has an object with a url; slider_images keeps its images at
        // block level next to block_type; ads_small has no content at all.
        String json = "{\"status_code\":\"200\",\"data\":{\"info_game\":{\"thread_id\":7,\"thread_title\":\"Maze\",\"vip_only\":true,"
                + "\"status\":[{\"status_code\":\"trust\",\"label\":\"Safe\",\"color\":\"#00AA00\",\"show_icon\":true}]},\"list\":["
                + "{\"block_type\":\"text\",\"title\":\"About\",\"content\":{\"content\":\"<b>hi</b>\",\"before_content\":[\"a\"]}},"
                + "{\"block_type\":\"grid\",\"title\":\"More\",\"content\":{\"list\":[{\"thread_id\":9,\"thread_title\":\"Other\"}],\"api\":{\"value\":\"Dev\",\"slug\":\"developer\",\"key\":\"k\"}}},"
                + "{\"block_type\":\"link_button\",\"content\":[{\"label\":\"Puzzle\",\"value\":\"puzzle\",\"slug\":\"genre\",\"key\":\"g\"}]},"
                + "{\"block_type\":\"note\",\"content\":[\"n1\",\"n2\"]},"
                + "{\"block_type\":\"video\",\"content\":{\"url\":\"https://video/1\"}},"
                + "{\"block_type\":\"slider_images\",\"screenshots\":[\"s1\"],\"screenshots_x2\":[\"s2\"]},"
                + "{\"block_type\":\"ads_small\"}]}}";
        // The TypeToken keeps the generic argument, so Gson knows that data is a
        // DetailItemResponse.
        BaseResponse<DetailItemResponse> response = gson.fromJson(json, new TypeToken<BaseResponse<DetailItemResponse>>() { }.getType());
        DetailItemResponse detail = response.getData();
        assertEquals(7, detail.getInfoGame().getThreadId());
        assertTrue(detail.getInfoGame().isVipOnly());
        // status is a list of badge objects, and each one's status_code is a string.
        assertEquals("trust", detail.getInfoGame().getStatus().get(0).getStatusCode());
        List<BlockDetailItemResponse> blocks = detail.getList();
        // All seven blocks survive parsing, including ads_small, which has no content.
        assertEquals(7, blocks.size());
        assertEquals("<b>hi</b>", blocks.get(0).getDetailItemBlockText().getContent());
        assertEquals(9, blocks.get(1).getDetailItemGird().getList().get(0).getThread_id());
        assertEquals("developer", blocks.get(1).getDetailItemGird().getApi().getSlug());
        assertEquals("puzzle", blocks.get(2).getDetailItemKeyValues().get(0).getValue());
        assertEquals(2, blocks.get(3).getListText().size());
        assertEquals("https://video/1", blocks.get(4).getDetailItemBlockVideo().getUrl());
        // Screenshots are read from the block itself, since this block type has no content object.
        assertEquals("s1", blocks.get(5).getScreenshots().get(0));
        assertEquals("ads_small", blocks.get(6).getBlockType());
    }

    @Test
    public void envelopeErrorsBecomeServerErrorsAndMissingDataCompletesEmpty() throws Exception {
        // A status_code of 400 with status error and an errors array forms an error envelope.
        BaseResponse<String> failed = gson.fromJson("{\"status_code\":\"400\",\"status\":\"error\",\"errors\":[\"Wrong password\"]}",
                new TypeToken<BaseResponse<String>>() { }.getType());
        // apply turns the envelope into an Observable, and test() subscribes at once and records
        // what it emits.
        TestObserver<String> errors = ResponseTransformers.<String>responseToData().apply(failed).test();
        BaseException error = (BaseException) errors.errors().get(0);
        // The first entry of errors becomes the exception message, and the envelope's status_code
        // becomes its server code.
        assertEquals("Wrong password", error.getMessage());
        assertEquals("400", error.getServerErrorCode());
        assertEquals(BaseException.Type.SERVER, error.getErrorType());

        // A 200 envelope without data emits no value and completes, so a subscriber gets neither
        // onNext nor onError.
        BaseResponse<String> empty = gson.fromJson("{\"status_code\":\"200\"}", new TypeToken<BaseResponse<String>>() { }.getType());
        ResponseTransformers.<String>responseToData().apply(empty).test().assertNoValues().assertComplete();
    }
}
