/*
 * Plays one fixed video in two YouTube players on the same screen: a player view bound by
 * ButterKnife and a player fragment declared in the layout. Each player is initialized with the
 * same key string and loads the video when initialization succeeds; failures are ignored. The
 * layout must be set before binding and before the fragment lookup, since both read views it
 * inflates. Every touch is also reported to a touch-detection utility before normal dispatch.
 */
package com.elrivia.diagnostic.ui.detail;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class DemoYtubeActivity extends YouTubeBaseActivity {

    @BindView(R.id.ytubeView)
    YouTubePlayerView ytubeView;
    @BindView(R.id.play)
    Button play;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_ytube);
        ButterKnife.bind(this);

        ytubeView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider providerb, YouTubePlayer youTubePlayer, boolean wasRestored) {
                youTubePlayer.loadVideo("5xVh-7ywKpE");

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider providerb, YouTubeInitializationResult youTubeInitializationResultc) {

            }
        });

        // YouTubePlayerFragment is a platform fragment, so it is looked up through
        // getFragmentManager rather than a support manager.
        YouTubePlayerFragment youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeFragment);
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider providerb, YouTubePlayer youTubePlayer, boolean wasRestored) {
                youTubePlayer.loadVideo("5xVh-7ywKpE");

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider providerb, YouTubeInitializationResult youTubeInitializationResultc) {

            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reporting happens first, and the result of dispatch is still decided by super.
        DetectTouchUtils.activityOnTouch("com.google.android.youtube.player",ev);
        return super.dispatchTouchEvent(ev);
    }
}
