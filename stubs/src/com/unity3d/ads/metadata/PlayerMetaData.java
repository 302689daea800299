// Stand-in for Unity Ads 3.x (com.unity3d.ads.metadata.PlayerMetaData), which Maven Central does not
// serve.
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData extends MetaData {

    public static final String KEY_SERVER_ID = "sid";

    public PlayerMetaData(Context context) {
        super(context);
    }

    public void setServerId(String serverId) {
        set(KEY_SERVER_ID, serverId);
    }
}
