/*
 * Rx map step used by LastPostMapper.mapToCreattor: it builds an AppInfo from the result's info
 * fields, hands it to that result's convertPost, and emits the same object.
 */
package com.elrivia.diagnostic.mapping;

import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.utils.AppInfo;

import rx.functions.Func1;

public final class PostInfoConverter implements Func1<LastPost.Results, LastPost.Results> {
    /**
     * Single shared instance; the class has no instance fields, so one can serve every stream.
     */
    public static final PostInfoConverter INSTANCE = new PostInfoConverter();

    private PostInfoConverter() {
    }

    @Override
    public final LastPost.Results call(LastPost.Results obj) {
        LastPost.Results convertPost = (LastPost.Results) obj;
        convertPost.convertPost(new AppInfo(convertPost.getInfoFields()));
        return convertPost;
    }
}
