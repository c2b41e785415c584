package com.zenmeza.dzdy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsafen.library.BelsaFen;
import com.zenmeza.dzdy.util.DialogUtil;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the screens that play a video. Two kinds build on it:
 * - those on DKPlayer's VideoView (mVideoView, found in their initView()): the layout is
 *   getLayoutResId(), then initView() runs;
 * - those on the BelsaFen player, which give getContentViewId() and initPlayer(): the layout is
 *   laid out, then the player is made and, as in BaseActivity, initView, initData and setListener
 *   run, with every click going to onViewClick.
 * The player gets the screen's pauses, resumes, end and back key.
 */
public abstract class BaseVideoActivity<T extends VideoView> extends AppCompatActivity implements View.OnClickListener {

    protected T mVideoView;
    protected BelsaFen player;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
            player = initPlayer();
            initView(savedInstanceState);
            initData(getIntent(), savedInstanceState);
            setListener();
        } else {
            setContentView(getLayoutResId());
            initView();
        }
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initView() {
    }

    /** The layout of a screen on the BelsaFen player; 0 for the others. */
    protected int getContentViewId() {
        return 0;
    }

    protected BelsaFen initPlayer() {
        return null;
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    protected void setListener() {
    }

    protected void onViewClick(View v) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected final <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    protected void showLoadingDialog(boolean isCancle) {
        if (null == mProgressDialog) {
            mProgressDialog = DialogUtil.createProgressDiaolg(this, "加载中...", isCancle);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void hideLoadingDialog(boolean isCancle) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mVideoView != null && mVideoView.onBackPressed() || player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
