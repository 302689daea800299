/*
 * Model of a game detail page plus a custom Gson deserializer for it. GameInfo is read with
 * ordinary field mapping from info_game. Each entry of list goes through DataStateDeserializer,
 * which uses block_type to choose the Java type of content and stores the result in one typed
 * field of BlockDetailItemResponse. A block therefore has at most one typed content field set,
 * apart from slider blocks, which fill two screenshot lists.
 */
package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.data.model.DetailItemBlockIframe;
import com.elrivia.diagnostic.data.model.DetailItemBlockText;
import com.elrivia.diagnostic.data.model.DetailItemBlockVideo;
import com.elrivia.diagnostic.data.model.DetailItemDocument;
import com.elrivia.diagnostic.data.model.DetailItemGird;
import com.elrivia.diagnostic.data.model.DetailItemKeyValue;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The game detail: its info and the blocks shown in the detail list.
 */
public class DetailItemResponse {

    @SerializedName("info_game")
    private GameInfo infoGame;
    /**
     * When filled by DataStateDeserializer, this is never null. A missing list key gives an empty
     * list.
     */
    @SerializedName("list")
    private List<BlockDetailItemResponse> list;

    public GameInfo getInfoGame() {
        return this.infoGame;
    }

    public List<BlockDetailItemResponse> getList() {
        return this.list;
    }

    public void setInfoGame(GameInfo gameInfo) {
        this.infoGame = gameInfo;
    }

    public void setList(List<BlockDetailItemResponse> list) {
        this.list = list;
    }

    public static class GameInfo {

        @SerializedName("thread_id")
        private int threadId;
        @SerializedName("thread_title")
        private String threadTitle;
        @SerializedName("first_post_id")
        private int firstPostId;
        @SerializedName("developer")
        private String developer;
        @SerializedName("version")
        private String version;
        @SerializedName("post_date")
        private long postDate;
        @SerializedName("post_is_liked")
        private boolean postIsLiked;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("background_app")
        private String backgroundApp;
        @SerializedName("short_description")
        private String shortDescription;
        @SerializedName("vip_only")
        private boolean vipOnly;
        /**
         * This is a list, so one game can carry several status entries, each with its own label
         * and color.
         */
        @SerializedName("status")
        private List<StatusBean> status;

        public String getBackgroundApp() {
            return this.backgroundApp;
        }

        public String getDeveloper() {
            return this.developer;
        }

        public int getFirstPostId() {
            return this.firstPostId;
        }

        public long getPostDate() {
            return this.postDate;
        }

        public String getShortDescription() {
            return this.shortDescription;
        }

        public List<StatusBean> getStatus() {
            return this.status;
        }

        public int getThreadId() {
            return this.threadId;
        }

        public String getThreadTitle() {
            return this.threadTitle;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getVersion() {
            return this.version;
        }

        public boolean isPostIsLiked() {
            return this.postIsLiked;
        }

        public boolean isVipOnly() {
            return this.vipOnly;
        }

        /**
         * The review state of a game: statusCode is one of trust, wait, outdate, untest; color is
         * a #RRGGBB string.
         */
        public static class StatusBean {

            @SerializedName("status_code")
            private String statusCode;
            @SerializedName("label")
            private String label;
            @SerializedName("color")
            private String color;
            @SerializedName("show_icon")
            private boolean showIcon;

            public String getColor() {
                return this.color;
            }

            public String getLabel() {
                return this.label;
            }

            public String getStatusCode() {
                return this.statusCode;
            }

            public boolean isShowIcon() {
                return this.showIcon;
            }
        }
    }

    /**
     * Reads the detail sent by the server. Each block has block_type and title; its content is
     * read as the type its block_type needs and stored in the matching typed field of
     * BlockDetailItemResponse. Slider blocks carry their images in screenshots and
     * screenshots_x2 instead.
     */
    public static class DataStateDeserializer implements JsonDeserializer<DetailItemResponse> {

        /**
         * Each TypeToken subclass keeps the generic element type, which List.class alone would
         * lose. Each one is built once and shared by every call.
         */
        private static final Type STRINGS = new TypeToken<List<String>>() {}.getType();
        private static final Type DOCUMENTS = new TypeToken<List<DetailItemDocument>>() {}.getType();
        private static final Type KEY_VALUES = new TypeToken<List<DetailItemKeyValue>>() {}.getType();

        @Override
        public DetailItemResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws IllegalStateException if the root is not a JSON object.
            JsonObject object = json.getAsJsonObject();
            DetailItemResponse response = new DetailItemResponse();
            // Going through the context applies normal field mapping, or any adapter registered
            // for GameInfo. A missing info_game key gives null.
            response.setInfoGame(context.deserialize(object.get("info_game"), GameInfo.class));

            List<BlockDetailItemResponse> blocks = new ArrayList<>();
            // getAsJsonArray returns null for a missing key, so the check below yields an empty
            // list. A list value that is not an array throws ClassCastException.
            JsonArray array = object.getAsJsonArray("list");
            if (array != null) {
                for (JsonElement element : array) {
                    // Every element must be a JSON object. Blocks keep the order the server sent
                    // them in.
                    blocks.add(readBlock(element.getAsJsonObject(), context));
                }
            }
            response.setList(blocks);
            return response;
        }

        private BlockDetailItemResponse readBlock(JsonObject object, JsonDeserializationContext context) {
            BlockDetailItemResponse block = new BlockDetailItemResponse();
            // readString gives null for a missing or non-primitive block_type. The type and title
            // are stored before the null check, so even an untyped block keeps its title.
            String blockType = readString(object.get("block_type"));
            block.setBlockType(blockType);
            block.setTitle(readString(object.get("title")));

            JsonElement content = object.get("content");
            // This return is required because switching on a null String throws
            // NullPointerException.
            if (blockType == null) {
                return block;
            }
            // For example, {"block_type":"note","content":["a","b"]} reaches the note case. It
            // stores the list [a, b] through setListText and leaves every other typed field null.
            switch (blockType) {
                case "document":
                    block.setDetailItemDocument(context.deserialize(content, DOCUMENTS));
                    break;
                // grid and list blocks share one model, DetailItemGird, and differ only in the
                // stored blockType.
                case "grid":
                case "list":
                    block.setDetailItemGird(context.deserialize(content, DetailItemGird.class));
                    break;
                case "link_button":
                    block.setDetailItemKeyValues(context.deserialize(content, KEY_VALUES));
                    break;
                case "note":
                    block.setListText(context.deserialize(content, STRINGS));
                    break;
                // Each screenshot key is read on its own, so a missing screenshots_x2 gives null
                // for that list only.
                case "slider_images":
                    block.setScreenshots(context.deserialize(object.get("screenshots"), STRINGS));
                    block.setScreenshots2(context.deserialize(object.get("screenshots_x2"), STRINGS));
                    break;
                case "text":
                    block.setDetailItemBlockText(context.deserialize(content, DetailItemBlockText.class));
                    break;
                case "video":
                    block.setDetailItemBlockVideo(context.deserialize(content, DetailItemBlockVideo.class));
                    break;
                case "script":
                    block.setDetailItemBlockIframe(context.deserialize(content, DetailItemBlockIframe.class));
                    break;
                // An unknown type keeps content only when it is a primitive, stored as its text.
                // For example, content 5 becomes "5", while an object or array content becomes
                // null.
                default:
                    block.setContent(readString(content));
                    break;
            }
            return block;
        }

        /**
         * Returns null for a null element, JsonNull, an array or an object. Numbers and booleans
         * come back as their text.
         */
        private static String readString(JsonElement element) {
            return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
        }
    }
}
