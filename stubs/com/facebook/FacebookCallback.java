// Part of the stand-in in stubs/ for Facebook Login: the callback told whether sign-in succeeded, was cancelled or failed.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
