/*
 * Adds to an ad-injecting RecyclerView adapter base a shared helper that picks one cover image for
 * a forum result and shows it. loadCover walks a fixed chain of candidate URLs on the result. It
 * sends the chosen URL to ImageLoader.display for the thumbnail view and to
 * ImageLoader.loadBackground for the optional second view, and clears both views when no candidate
 * qualifies.
 */
package com.elrivia.diagnostic.ui.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.AdInjectingAdapter;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class CoverImageBinder extends AdInjectingAdapter<RecyclerView.ViewHolder> {

    /**
     * Sources are tried in fixed order and only the first that qualifies is used: package
     * landscape cover, first post's cover, first package screenshot, info-field thumbnail, then
     * item thumbnail. If none qualify, both views are cleared. img may be null.
     */
    public void loadCover(Context context, LastPost.Results result, SimpleDraweeView imgThumnail, SimpleDraweeView img) {
    // A cover made only of whitespace fails the trim check and falls through. For example, a
    // package cover of "  " with a first-post cover "a.jpg" picks "a.jpg" in the next branch.
    if (result.getInFoPackage() != null && result.getInFoPackage().getCoverLand() != null && result.getInFoPackage().getCoverLand().trim().length() > 0) {
        ImageLoader.display(imgThumnail, result.getInFoPackage().getCoverLand());
        if (img != null) {
            ImageLoader.loadBackground(context, img, result.getInFoPackage().getCoverLand());
        }
    } else if (result.getFirst_post() != null && result.getFirst_post().getCoverLand() != null && result.getFirst_post().getCoverLand().trim().length() > 0) {
        ImageLoader.display(imgThumnail, result.getFirst_post().getCoverLand());
        if (img != null) {
            ImageLoader.loadBackground(context, img, result.getFirst_post().getCoverLand());
        }

    } else if (result.getInFoPackage() != null && result.getInFoPackage().getScreenshots() != null && !result.getInFoPackage().getScreenshots().isEmpty() && result.getInFoPackage().getScreenshots().get(0).length() > 0) {
        ImageLoader.display(imgThumnail, result.getInFoPackage().getScreenshots().get(0));
        if (img != null) {
            ImageLoader.loadBackground(context, img, result.getInFoPackage().getScreenshots().get(0));
        }

    } else if (result.getInfoFields() != null && result.getInfoFields().getThumbnail() != null) {
        ImageLoader.display(imgThumnail, result.getInfoFields().getThumbnail());
        if (img != null) {
            ImageLoader.loadBackground(context, img, result.getInfoFields().getThumbnail());
        }
    } else if (result.getThumbnail() != null && result.getThumbnail().trim().length() > 0) {
        ImageLoader.display(imgThumnail, result.getThumbnail());
        if (img != null) {
            ImageLoader.loadBackground(context, img, result.getThumbnail());
        }
    } else {
        ImageLoader.clear(imgThumnail);
        if (img != null) {
            ImageLoader.clear(img);
        }
    }

}

}
