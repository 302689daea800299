package com.elrivia.diagnostic.ui.detail.fragment;

import androidx.fragment.app.Fragment;

/**
 * The introduction tab of a detail screen. Its host (DetailItemActivity) is told through
 * IntroduceListener when a link is to be opened and when the load-more view is to be shown or
 * hidden.
 */
public class IntroduceFragment extends Fragment {

    public interface IntroduceListener {
        /**
         * A link (the next page) to open once the interstitial has closed.
         */
        void onCommentsLoaded(String nextPage);

        void onCommentsLoadedShow();

        void onCommentsLoadedHide();
    }
}
