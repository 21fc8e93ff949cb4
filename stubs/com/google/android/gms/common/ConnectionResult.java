// Part of the stand-in in stubs/ for Google Sign-In: the status of a failed GoogleApiClient connection.
package com.google.android.gms.common;

public class ConnectionResult {

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
