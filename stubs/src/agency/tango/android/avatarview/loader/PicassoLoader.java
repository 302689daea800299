// Stand-in for agency.tango.android:avatar-view-picasso
// (agency.tango.android.avatarview.loader.PicassoLoader), which Maven Central does not serve.
// Shows the placeholder, then the image at the URL once it is downloaded (without Picasso).
package agency.tango.android.avatarview.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import agency.tango.android.avatarview.AvatarPlaceholder;
import agency.tango.android.avatarview.views.AvatarView;

public class PicassoLoader {

    /** The last URL asked for each view, so a late download does not replace a newer image. */
    private static final Map<AvatarView, String> REQUESTED = new WeakHashMap<>();

    public PicassoLoader() {
    }

    public void loadImage(@NonNull AvatarView avatarView, @NonNull AvatarPlaceholder avatarPlaceholder, String avatarUrl) {
        avatarView.setImageDrawable(avatarPlaceholder);
        REQUESTED.put(avatarView, avatarUrl);
        if (TextUtils.isEmpty(avatarUrl) || !avatarUrl.startsWith("http")) {
            return;
        }
        final WeakReference<AvatarView> viewRef = new WeakReference<>(avatarView);
        final String url = avatarUrl;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        AvatarView view = viewRef.get();
                        // only if no other image was requested for this view in the meantime
                        if (view != null && url.equals(REQUESTED.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "PicassoLoader").start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
