// Stand-in for the AdBrix SDK's common events (com.igaworks.v2.abxExtensionApi.AbxCommon): a
// purchase is only logged with what it is given.
package com.igaworks.v2.abxExtensionApi;

import android.util.Log;

import com.igaworks.v2.core.AdBrixRm;

import java.util.List;

public class AbxCommon {

    public static void purchase(String orderId, List<AdBrixRm.CommerceProductModel> products, double discount,
            double price, AdBrixRm.CommercePaymentMethod paymentMethod) {
        // Only logs; nothing is sent to AdBrix.
        Log.d("AdBrixRm", "purchase: " + orderId + ", " + products + ", " + discount + ", " + price + ", "
                + paymentMethod);
    }
}
