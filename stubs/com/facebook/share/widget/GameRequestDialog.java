// Part of the stand-in in stubs/ for Facebook Login: the game request dialog, only referenced here for its nested Result type.
package com.facebook.share.widget;

public class GameRequestDialog {

    public static final class Result {
    }
}
