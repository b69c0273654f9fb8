// Stand-in for the AdBrix analytics SDK's entry point (com.igaworks.v2.core.AdBrixRm): it only logs
// the events it is given; its nested types carry a purchase to AbxCommon.purchase.
package com.igaworks.v2.core;

import android.util.Log;

import com.igaworks.v2.abxExtensionApi.AbxCommon;

public class AdBrixRm {
    private static final String TAG = "AdBrixRm";

    public static final AbxCommon Common = new AbxCommon();

    public static void event(String eventName) {
        // Only logs; nothing is sent to AdBrix.
        Log.d(TAG, "event: " + eventName);
    }

    public enum Currency {
        US_USD, KR_KRW, JP_JPY, EU_EUR, UK_GBP, CN_CNY, TW_TWD, HK_HKD
    }

    public enum CommercePaymentMethod {
        MobilePayment
    }

    /**
     * One purchased item; its text form is what the purchase log shows.
     */
    public static class CommerceProductModel {
        private String productId;
        private String productName;
        private int quantity;
        private double discount;
        private Currency currency;

        public CommerceProductModel setProductID(String productId) {
            this.productId = productId;
            return this;
        }

        public CommerceProductModel setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public CommerceProductModel setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public CommerceProductModel setDiscount(double discount) {
            this.discount = discount;
            return this;
        }

        public CommerceProductModel setCurrency(Currency currency) {
            this.currency = currency;
            return this;
        }

        @Override
        public String toString() {
            return "{id=" + productId + ", name=" + productName + ", quantity=" + quantity
                    + ", discount=" + discount + ", currency=" + currency + "}";
        }
    }
}
