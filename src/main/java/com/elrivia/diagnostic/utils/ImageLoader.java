/*
 * Every display method ends in one of two calls. load(view, url) hands the string straight to the
 * view. request builds a Fresco image request with an optional decode size and an optional
 * postprocessor, and installs a new controller on the view. getFilePath prepares images for upload
 * by turning a path or Uri into a local file path. openScreenshot builds a full-screen swipeable
 * gallery of URLs that reuses load for each page.
 */
package com.elrivia.diagnostic.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Shows images (URLs, file paths or resource Uris) in Fresco drawee views. A null URL clears the
 * view.
 */
public class ImageLoader {

    /**
     * Radius handed to BlurPostProcessor in loadBackground.
     */
    private static final int BACKGROUND_BLUR_RADIUS = 25;

    /**
     * Decodes at the image's full size; use the width/height overloads for small views.
     */
    public static void load(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void display(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void loadCover(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void loadThumbnail(SimpleDraweeView view, String url) {
        load(view, url);
    }

    /**
     * Decodes the image at about width x height pixels, which saves memory for list thumbnails.
     */
    public static void load(SimpleDraweeView view, String url, int width, int height) {
        request(view, url, new ResizeOptions(width, height), null);
    }

    public static void loadResized(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadThumbnail(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    /**
     * The image blurred, as the backdrop behind a cover.
     */
    public static void loadBackground(Context context, SimpleDraweeView view, String url) {
        // Passes no resize, so the full image is decoded and then blurred.
        request(view, url, null, new BlurPostProcessor(BACKGROUND_BLUR_RADIUS, context));
    }

    public static void clear(SimpleDraweeView view) {
        // The cast selects the Uri overload; a bare null would match both setImageURI overloads
        // and not compile.
        view.setImageURI((Uri) null);
    }

    /**
     * The default avatar, for users without one.
     */
    public static void setDefaultImage(SimpleDraweeView view) {
        view.setActualImageResource(R.drawable.ic_user);
    }

    public static void loadPlaceholder(SimpleDraweeView view) {
        view.setActualImageResource(R.drawable.img_holder_loading);
    }

    private static void request(SimpleDraweeView view, String url, ResizeOptions resize, Postprocessor postprocessor) {
        // A null URL empties the view instead of building a request.
        if (url == null) {
            clear(view);
            return;
        }
        // The caller leaves out one option: the sized load passes no postprocessor, and
        // loadBackground passes no resize.
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(resize)
                .setPostprocessor(postprocessor);
        // Giving Fresco the view's current controller lets it reuse that controller, which matters
        // when list rows are recycled.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }

    /**
     * A local file path for an image to upload. A file path is returned as it is; a content Uri
     * is copied into the cache directory under the given name first. Null if the copy fails.
     */
    public static String getFilePath(Context context, String path, String name) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return path;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The copy goes to the cache directory under the caller's name, so an earlier file of the
        // same name is overwritten.
        File file = new File(context.getCacheDir(), name);
        // Try-with-resources closes both streams, and any failure to open, read or write returns
        // null.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Shows the screenshots full screen, one per page, starting at the given position; back
     * closes them.
     */
    public static void openScreenshot(int position, Context context, final List<String> images) {
        // Black full-screen theme with no title bar, so each image fills the display.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Snapping stops the horizontal list on one whole image per swipe, so it behaves like a
        // pager.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each page is a drawee that fills the page. FIT_CENTER shows the whole image
                // scaled down, without cropping.
                SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Loads at full size with the plain load.
                load((SimpleDraweeView) holder.itemView, images.get(position));
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        // Jumps without animation to the tapped image; position must lie within images.
        pager.scrollToPosition(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
