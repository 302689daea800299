// Stand-in for Unity Ads 3.x (com.unity3d.ads.metadata.MediationMetaData), which Maven Central does
// not serve.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MediationMetaData extends MetaData {

    public static final String KEY_ORDINAL = "ordinal";

    public MediationMetaData(Context context) {
        super(context);
    }

    public void setOrdinal(int ordinal) {
        set(KEY_ORDINAL, ordinal);
    }
}
