// Stand-in for Google Play services' GooglePlayServicesRepairableException: the services need the
// user's action before they can be used.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    /**
     * No status code or intent here.
     */
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
