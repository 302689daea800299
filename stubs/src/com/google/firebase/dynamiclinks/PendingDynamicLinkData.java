// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (com.google.firebase:firebase-dynamic-links,
// not served by Maven Central): the deep link read from an incoming intent.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    @Nullable
    public Uri getLink() {
        return link;
    }
}
