/*
 * Stand-in for SecVerify (see SecVerify): why a one-tap login failed.
 */
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {

    public VerifyException(String message) {
        super(message);
    }
}
