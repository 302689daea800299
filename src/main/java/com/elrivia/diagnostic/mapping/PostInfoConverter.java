package com.elrivia.diagnostic.mapping;

import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.utils.AppInfo;

import n.m.e_2;

public final class PostInfoConverter implements e_2 {
    public static final PostInfoConverter INSTANCE = new PostInfoConverter();

    private PostInfoConverter() {
    }

    @Override
    public final Object call(Object obj) {
        LastPost.Results convertPost = (LastPost.Results) obj;
        convertPost.convertPost(new AppInfo(convertPost.getInfoFields()));
        return convertPost;
    }
}
