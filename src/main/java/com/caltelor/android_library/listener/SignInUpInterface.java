/*
 * Callbacks reporting a sign-in or sign-up, with the resulting ObjUser or an integer error code.
 */
package com.caltelor.android_library.listener;

import com.caltelor.android_library.object.ObjUser;

public interface SignInUpInterface
{
    public void onSignInUpSuccess(final ObjUser user);

    public void onSignInUpFailed(final int error);
}
