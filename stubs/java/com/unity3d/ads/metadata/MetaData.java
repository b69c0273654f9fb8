// Stand-in for the Unity Ads SDK's metadata: it logs the values it is given when they are committed.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        entries.put(key, value);
        return true;
    }

    public void commit() {
        // Only logs; nothing reaches Unity Ads.
        Log.d("MetaData", "commit " + entries);
    }
}
