/*
 * Stand-in for SecVerify (see SecVerify): the carriers' agreement pages belong to the login page,
 * which is never shown here; nothing is opened.
 */
package com.mob.secverify.ui;

import android.content.Context;
import android.content.Intent;

public class AgreementPage {
    public void show(Context context, Intent intent) {
    }
}
