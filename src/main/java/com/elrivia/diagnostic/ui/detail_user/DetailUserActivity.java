/*
 * Shows one user's profile. onCreate inflates the layout, binds the views and reads the "base"
 * extra as a URL; when that URL is present it starts loadUser. loadUser fetches and parses the
 * user on a background call, then puts the name, message count and avatar into the views on the UI
 * thread. The back button just finishes the activity.
 */
package com.elrivia.diagnostic.ui.detail_user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DetailUserActivity extends BaseDownloadActivity {
    @BindView(R.id.svAvatar)
    SimpleDraweeView svAvatar;
    @BindView(R.id.btnLogin)
    TextView textView11;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.textView21)
    TextView textView21;
    @BindView(R.id.tvMessage)
    TextView textView22;
    @BindView(R.id.textView24)
    TextView textView24;
    @BindView(R.id.textView38)
    TextView textView38;
    /**
     * Set only inside loadUser's UI-thread runnable, and stays null until a response has been
     * parsed there.
     */
    DetailUser user;
    /**
     * Taken from the "base" intent extra in onCreate; loadUser runs only when it is non-null.
     */
    String url;

    /**
     * Fetches the JSON at url asynchronously, stores the parsed result in user and shows its name,
     * message count and avatar; onFailure does nothing, so a failed request leaves user as it was.
     */
    private void loadUser() {
        // A new client is built on each call, so no connection pool or cache is shared with other
        // requests.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
           @Override public void onFailure(Call call, IOException e) {

           }

           @Override public void onResponse(Call call, Response response) throws IOException {
             // A non-2xx response is closed here to release its connection, and the views keep
             // whatever they showed before.
             if (!response.isSuccessful()) {
               response.close();
               return;
             }
             // The body is read on the OkHttp callback thread; string() consumes it, and only the
             // resulting String crosses to the UI thread, where the views may be touched.
             String json = response.body().string();
             runOnUiThread(new Runnable() {
                @Override public void run() {
                  Type listType = new TypeToken<DetailUser>() {
                  }.getType();
                  try {
                    user = new Gson().fromJson(json, listType);
                    textView11.setText(user.getUsername());
                    textView22.setText(String.valueOf(user.getUser_message_count()));
                    ImageLoader.loadImage(svAvatar, user.getLinks() != null ? user.getLinks().getAvatar() : null);
                  } catch (JsonSyntaxException e) {
                    // A body that is not valid JSON leaves user as it was.
                  }
                }
             });
           }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_user);
        KeyboardUtils.adjustWindow(this);
        // Must follow setContentView, because the binding looks up views by id in the layout
        // inflated just above.
        ButterKnife.bind(this);
        // A missing extra yields null, which leaves the screen showing only its layout defaults.
        url = getIntent().getStringExtra("base");
        if (url != null){
          loadUser();
        }

    }

    @OnClick(R.id.btnBack)
    void setBtnBack() {
        finish();
    }
}
