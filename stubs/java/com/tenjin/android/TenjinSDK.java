// Stand-in for the Tenjin attribution SDK's entry point (com.tenjin.android.TenjinSDK): it only
// logs the events and purchases it is given.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static TenjinSDK instance = null;

    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
            Log.d(TAG, "getInstance: " + apiKey);
        }
        return instance;
    }

    public void eventWithName(String name) {
        // Only logs; nothing is sent to Tenjin.
        Log.d(TAG, "eventWithName: " + name);
    }

    public void transaction(String currencyCode, String productName, int quantity, double unitPrice,
            String transactionId, String productId) {
        Log.d(TAG, "transaction: " + currencyCode + ", " + productName + ", " + quantity + ", " + unitPrice
                + ", " + transactionId + ", " + productId);
    }
}
