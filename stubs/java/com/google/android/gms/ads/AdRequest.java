// Stand-in for the Google Mobile Ads SDK's ad request: it keeps the network extras it was built with.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    // error code given to a load without an ad unit id
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /* the extras added for one mediation adapter, or null */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /**
         * Only logs; no device is marked as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            Log.d("AdRequest", "addTestDevice " + deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
