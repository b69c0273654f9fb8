// Stand-in for the Chartboost SDK: it logs the data collection restriction it is given.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class Chartboost {
    public static void restrictDataCollection(Context context, boolean restrict) {
        // Only logs; nothing is restricted.
        Log.d("Chartboost", "restrictDataCollection " + restrict);
    }
}
