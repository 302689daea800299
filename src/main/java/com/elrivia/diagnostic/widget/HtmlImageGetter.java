package com.elrivia.diagnostic.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the images of an HTML text in the background and shows them in the HtmlTextView when
 * they arrive. Relative sources are resolved against baseUrl (may be null). With
 * matchParentWidth an image is scaled to the width of the view, else it keeps its size in dp.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final WeakReference<HtmlTextView> container;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlImageGetter(HtmlTextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = new WeakReference<>(textView);
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(source);
                final HtmlTextView textView = container.get();
                if (bitmap == null || textView == null) {
                    return;
                }
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        show(textView, urlDrawable, bitmap);
                    }
                });
            }
        });
        return urlDrawable;
    }

    private Bitmap fetch(String source) {
        try {
            URL url = baseUrl != null ? new URL(new URL(baseUrl), source) : new URL(source);
            try (InputStream in = url.openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void show(HtmlTextView textView, UrlDrawable urlDrawable, Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
        float density = textView.getResources().getDisplayMetrics().density;
        int width = Math.round(bitmap.getWidth() * density);
        int height = Math.round(bitmap.getHeight() * density);
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available > 0 && (matchParentWidth || width > available)) {
            height = Math.round(height * (available / (float) width));
            width = available;
        }
        drawable.setBounds(0, 0, width, height);
        urlDrawable.setBounds(0, 0, width, height);
        urlDrawable.drawable = drawable;
        // Setting the text again lays it out anew around the image's size.
        textView.setText(textView.getText());
    }

    /**
     * Stands in the text for an image until it is fetched.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
