/*
 * Stand-in for SecVerify (see SecVerify): the result of a one-tap login.
 */
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public interface VerifyCallback {
    /** The carrier's token for the phone number, which the backend exchanges for a login. */
    void onComplete(String token);

    void onFailure(VerifyException e);
}
