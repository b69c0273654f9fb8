// Stand-in for the Mintegral SDK's main object: builds the config map, initialises and takes the privacy setting.
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private static final String TAG = "MIntegralSDK";

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        // Only logs the map; no SDK is started.
        Log.d(TAG, "init " + configuration);
    }

    public void setUserPrivateInfoType(Context context, String key, int value) {
        Log.d(TAG, "setUserPrivateInfoType " + key + " = " + value);
    }
}
