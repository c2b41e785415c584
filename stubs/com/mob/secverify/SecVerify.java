/*
 * Stand-in for SecVerify, the carriers' one-tap login by the SIM's phone number: no carrier
 * gateway is reachable here, so verify() always reports a failure to the callback, on the main
 * thread, and the app goes on to its other ways of logging in.
 */
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.ui.component.LoginAdapter;

public class SecVerify {

    public static void setAdapterClass(Class<? extends LoginAdapter> adapterClass) {
    }

    public static void setUiSettings(UiSettings settings) {
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new VerifyException("无法获取本机号码")));
    }
}
