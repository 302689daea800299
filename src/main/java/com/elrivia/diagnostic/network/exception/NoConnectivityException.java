/*
 * An IOException whose message is not fixed when it is created: each getMessage call reads the
 * localized no-network string from the App singleton's resources, so App.getInstance() must be set
 * by then.
 */
package com.elrivia.diagnostic.network.exception;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return App.getInstance().getResources()
                .getString(R.string.no_network_connection);
    }
}
