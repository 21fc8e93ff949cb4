// Part of the stand-in in stubs/ for Facebook Login: the error reported to a FacebookCallback when sign-in fails.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
