package com.zenmeza.dzdy.testing;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host fix: Android hands a broadcast a copy of the intent when it is sent, Robolectric the intent
 * itself later; a sender that reuses the intent for a second broadcast must not change the first.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBroadcastCopy extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(new Intent(intent));
    }
}
