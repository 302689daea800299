/*
 * Rx map step used by LastPostMapper.mapToDetailForums: it wraps a result's own info fields in a
 * new AppInfo, passes that to the result's convertPost, and emits the same instance.
 */
package com.elrivia.diagnostic.mapping;

import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.utils.AppInfo;

import rx.functions.Func1;

public final class ForumsPostInfoConverter implements Func1<LastPost.Results, LastPost.Results> {
    /**
     * Shared singleton; the class has no instance fields and the private constructor keeps this
     * the only instance.
     */
    public static final ForumsPostInfoConverter INSTANCE = new ForumsPostInfoConverter();

    private ForumsPostInfoConverter() {
    }

    @Override
    public final LastPost.Results call(LastPost.Results obj) {
        LastPost.Results convertPost = (LastPost.Results) obj;
        convertPost.convertPost(new AppInfo(convertPost.getInfoFields()));
        return convertPost;
    }
}
