// Part of the stand-in in stubs/ for Facebook Login: the share interface, only referenced here for its nested Result type.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
