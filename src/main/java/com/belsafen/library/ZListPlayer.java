package com.belsafen.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zcolin.gui.zrecyclerview.ZRecyclerView;

/**
 * A video list that plays its videos in place: the list (setRecyclerViewLayout) and one player
 * (getPlayer), which moves into the item the user plays and stops when that item scrolls away.
 */
public class ZListPlayer extends FrameLayout {

    private final BelsaFen player;

    public ZListPlayer(Context context) {
        this(context, null);
    }

    public ZListPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new BelsaFen(context);
    }

    public BelsaFen getPlayer() {
        return player;
    }

    public void setRecyclerViewLayout(ZRecyclerView list) {
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (isAncestor(view, player)) {
                    stop();
                }
            }
        });
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Plays url in the item at position, in its video box. */
    public void onPlayClick(int position, String url, View videoBox) {
        stop();
        ((ViewGroup) videoBox).addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player.play(url);
    }

    /** Takes the player out of its item. */
    private void stop() {
        player.stop();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    /** The list reloads: its items go, and the video with them. */
    public void onRefresh() {
        stop();
    }

    public void onTestPause() {
        player.onPause();
    }

    public void onResume() {
        player.onResume();
    }

    public void onDestroy() {
        stop();
        player.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        player.onConfigurationChanged(newConfig);
    }
}
