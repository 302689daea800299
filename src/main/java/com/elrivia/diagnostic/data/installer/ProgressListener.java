/*
 * Callback pair for reporting fractional progress and textual status updates.
 */
package com.elrivia.diagnostic.data.installer;

public interface ProgressListener {
    boolean onProgress(float progress);

    void onStatus(String status);
}
