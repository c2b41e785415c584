/*
 * Base activity for screens built around one player view. onCreate applies the subclass's layout,
 * then asks the subclass for its player. Lifecycle, configuration and back-press events are
 * forwarded to that player whenever it is not null.
 */
package com.zenmeza.dzdy.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsafen.library.BelsaFen;

public abstract class BaseVideoPlayActivity extends AppCompatActivity {
    protected BelsaFen player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(getContentViewId());
        player = initPlayer();
    }

    /**
     * Any setContentView call from a subclass is ignored, so the layout comes only from
     * getContentViewId, applied through the superclass in onCreate.
     */
    @Override
    public void setContentView(int layoutResId) {
        // 设置布局文件时什么也不做
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled back, the activity does nothing more with the
        // event.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    protected abstract int getContentViewId();

    /**
     * Called after the layout is set, so an implementation can find its player view in it.
     * Returning null makes every forwarded call a no-op.
     */
    protected abstract BelsaFen initPlayer();
}
