package com.elrivia.diagnostic.mapping;

import com.elrivia.diagnostic.data.model.Creattor;
import com.elrivia.diagnostic.data.model.ItemSearch;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.LastPost;

import java.util.List;

import n.d_2;

public class LastPostMapper {
    /**
     * Transforms a list of results creating a {@link d_2} that contains an {@link Creattor}.
     *
     * @param results the list of {@link LastPost.Results} to be used
     * @return an {@link d_2} that contains an {@link Creattor}
     */
    public static d_2<Creattor> mapToCreattor(List<LastPost.Results> results) {
        return d_2.g(results)
                .e((result) -> result.getFirst_post() != null)
                .e((result) -> !result.getFirst_post().getDisplay().equals("news") && !result.getFirst_post().getDisplay().equals("skip"))
                .e((result) -> result.getThread_prefixes() != null)
                .j(PostInfoConverter.INSTANCE)
                .e((result) -> result.getPackage_name() != null)
                .x()
                .j((modList) -> {
                    Creattor item = new Creattor();
                    item.setThreads(modList);
                    return item;
                });
    }

    /**
     * Transforms a list of results creating a {@link d_2} that contains a {@link DetailForums}.
     *
     * @param results the list of {@link LastPost.Results} to be used
     * @return an {@link d_2} that contains a {@link DetailForums}
     */
    public static d_2<DetailForums> mapToDetailForums(List<LastPost.Results> results) {
        return d_2.g(results)
                .e((result) -> result.getFirst_post() != null)
                .e((result) -> !result.getFirst_post().getDisplay().equals("news") && !result.getFirst_post().getDisplay().equals("skip"))
                .e(LastPost.Results::isThread_is_published)
                .e((result) -> result.getThread_prefixes() != null)
                .j(ForumsPostInfoConverter.INSTANCE)
                .x()
                .j((modList) -> {
                    DetailForums item = new DetailForums();
                    item.setThreads(modList);
                    return item;
                });
    }

    /**
     * Transforms a list of results creating a {@link d_2} that contains an {@link ItemSearch}.
     *
     * @param results the list of {@link LastPost.Results} to be used
     * @return an {@link d_2} that contains an {@link ItemSearch}
     */
    public static d_2<ItemSearch> mapToItemSearch(List<LastPost.Results> results) {
        return d_2.g(results)
                .e((result) -> result.getFirst_post() != null)
                .e((result) -> !result.getFirst_post().getDisplay().equals("news") && !result.getFirst_post().getDisplay().equals("skip"))
                .e((result) -> result.getThread_prefixes() != null)
                .j(SearchPostInfoConverter.INSTANCE)
                .e((result) -> result.getPackage_name() != null)
                .x()
                .j((data) -> {
                    ItemSearch item = new ItemSearch();
                    item.setData(data);
                    return item;
                });
    }
}
