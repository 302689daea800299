package com.elrivia.diagnostic.mapping;

import com.elrivia.diagnostic.data.model.Creattor;
import com.elrivia.diagnostic.data.model.ItemSearch;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.LastPost;

import java.util.List;

import rx.Observable;

public class LastPostMapper {
    /**
     * Transforms a list of results creating a {@link Observable} that contains an {@link Creattor}.
     *
     * @param results the list of {@link LastPost.Results} to be used
     * @return an {@link Observable} that contains an {@link Creattor}
     */
    public static Observable<Creattor> mapToCreattor(List<LastPost.Results> results) {
        return Observable.from(results)
                .filter((result) -> result.getFirst_post() != null)
                .filter((result) -> !result.getFirst_post().getDisplay().equals("news") && !result.getFirst_post().getDisplay().equals("skip"))
                .filter((result) -> result.getThread_prefixes() != null)
                .map(PostInfoConverter.INSTANCE)
                .filter((result) -> result.getPackage_name() != null)
                .toList()
                .map((modList) -> {
                    Creattor item = new Creattor();
                    item.setThreads(modList);
                    return item;
                });
    }

    /**
     * Transforms a list of results creating a {@link Observable} that contains a {@link DetailForums}.
     *
     * @param results the list of {@link LastPost.Results} to be used
     * @return an {@link Observable} that contains a {@link DetailForums}
     */
    public static Observable<DetailForums> mapToDetailForums(List<LastPost.Results> results) {
        return Observable.from(results)
                .filter((result) -> result.getFirst_post() != null)
                .filter((result) -> !result.getFirst_post().getDisplay().equals("news") && !result.getFirst_post().getDisplay().equals("skip"))
                .filter(LastPost.Results::isThread_is_published)
                .filter((result) -> result.getThread_prefixes() != null)
                .map(ForumsPostInfoConverter.INSTANCE)
                .toList()
                .map((modList) -> {
                    DetailForums item = new DetailForums();
                    item.setThreads(modList);
                    return item;
                });
    }

    /**
     * Transforms a list of results creating a {@link Observable} that contains an {@link ItemSearch}.
     *
     * @param results the list of {@link LastPost.Results} to be used
     * @return an {@link Observable} that contains an {@link ItemSearch}
     */
    public static Observable<ItemSearch> mapToItemSearch(List<LastPost.Results> results) {
        return Observable.from(results)
                .filter((result) -> result.getFirst_post() != null)
                .filter((result) -> !result.getFirst_post().getDisplay().equals("news") && !result.getFirst_post().getDisplay().equals("skip"))
                .filter((result) -> result.getThread_prefixes() != null)
                .map(SearchPostInfoConverter.INSTANCE)
                .filter((result) -> result.getPackage_name() != null)
                .toList()
                .map((data) -> {
                    ItemSearch item = new ItemSearch();
                    item.setData(data);
                    return item;
                });
    }
}
