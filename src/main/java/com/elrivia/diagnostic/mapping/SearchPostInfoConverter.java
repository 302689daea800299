package com.elrivia.diagnostic.mapping;

import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.utils.AppInfo;

import n.m.e_2;

public final class SearchPostInfoConverter implements e_2 {
    public static final SearchPostInfoConverter INSTANCE = new SearchPostInfoConverter();

    private SearchPostInfoConverter() {
    }

    @Override
    public final Object call(Object obj) {
        LastPost.Results convertPost = (LastPost.Results) obj;
        convertPost.convertPost(new AppInfo(convertPost.getInfoFields()));
        return convertPost;
    }
}
