// Stand-in for Unity Ads 3.x (com.unity3d.ads.metadata.MetaData), which Maven Central does not
// serve. Collects key/value metadata; with no ad SDK present, commit hands it to nobody.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    protected final Context _context;
    private final Map<String, Object> _metaData = new HashMap<>();

    public MetaData(Context context) {
        _context = context;
    }

    public synchronized boolean set(String key, Object value) {
        _metaData.put(key, value);
        return true;
    }

    public void commit() {
    }
}
