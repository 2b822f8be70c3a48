/*
 * Callbacks reporting whether a sign-out succeeded, with an integer error code on failure.
 */
package com.caltelor.android_library.listener;

public interface SignInOutInterface
{
    public void onSignOutSuccess();

    public void onSignOutFailed(final int error_code);
}
