/*
 * Wraps DKPlayer's VideoView with a StandardVideoController and overlays a download icon in the
 * top end corner. Callers configure it through setters that return this, then call play, which
 * rebuilds the controller from the title, showTopControl and live settings each time. A play-state
 * listener sends the prepared, completed and error states to their own listeners, and every other
 * state to the info listener. A broadcast receiver, registered only while
 * setNetChangeListener(true) is in effect, classifies connectivity changes for the
 * OnNetChangeListener. The hosting screen must forward its resume, pause, destroy, configuration
 * and back-key events to the matching methods.
 */
package com.belsafen.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The app's video player view: DKPlayer's VideoView with its standard controls, set up through
 * chained setters, plus a download button (getIvDownload). It tells its listeners when the video
 * is prepared, completes, reports info or fails, and when the network changes.
 */
public class BelsaFen extends FrameLayout {

    public interface OnNetChangeListener {
        /**
         * Called when the active network is connected and is Wi-Fi.
         */
        void onWifi();

        /**
         * Called when the active network is connected but is not Wi-Fi.
         */
        void onMobile();

        /**
         * Called when an active network exists but is not connected.
         */
        void onDisConnect();

        /**
         * Called when there is no active network at all.
         */
        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /** what and extra as the player reports them (for an error, what is the error state). */
    public interface OnInfoListener {
        /**
         * With no error listener set, the error state arrives here as what, with extra 0.
         */
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        /**
         * what is the player's error state and extra is always 0.
         */
        void onError(int what, int extra);
    }

    private final VideoView videoView;
    private final StandardVideoController controller;
    private final ImageView ivDownload;
    /**
     * Read only at play time; it is passed to the controller, and setLive also hides the download
     * icon for live streams.
     */
    private boolean live;
    /**
     * When false, play hands the controller an empty title.
     */
    private boolean showTopControl = true;
    private String title = "";
    /**
     * Mirrors whether networkReceiver is registered, so that it is never registered twice or
     * unregistered while not registered.
     */
    private boolean watchNetwork;
    private OnNetChangeListener netChangeListener;
    private OnPreparedListener preparedListener;
    private OnCompleteListener completeListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no listener set, broadcasts are ignored, even while the receiver is registered.
            if (netChangeListener == null) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // The checks go from no network, to not connected, to connection type, so a connected
            // network is always either Wi-Fi or mobile.
            if (info == null) {
                netChangeListener.onNoAvailable();
            } else if (!info.isConnected()) {
                netChangeListener.onDisConnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netChangeListener.onWifi();
            } else {
                netChangeListener.onMobile();
            }
        }
    };

    public BelsaFen(Context context) {
        this(context, null);
    }

    public BelsaFen(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        controller = new StandardVideoController(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivDownload = new ImageView(context);
        ivDownload.setImageResource(R.drawable.download_icon);
        // 40 dp in pixels; for example, at density 3 this is 120 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(ivDownload, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        videoView.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // A state whose own listener is unset falls through to the info listener. For
                // example, STATE_PREPARED with no preparedListener reaches onInfo.
                if (playState == BaseVideoView.STATE_PREPARED && preparedListener != null) {
                    preparedListener.onPrepared();
                } else if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED && completeListener != null) {
                    completeListener.onComplete();
                } else if (playState == BaseVideoView.STATE_ERROR && errorListener != null) {
                    errorListener.onError(playState, 0);
                } else if (infoListener != null) {
                    infoListener.onInfo(playState, 0);
                }
            }
        });
    }

    public BelsaFen setLive(boolean live) {
        this.live = live;
        ivDownload.setVisibility(live ? GONE : VISIBLE);
        return this;
    }

    /** Whether network changes reach the OnNetChangeListener. */
    public BelsaFen setNetChangeListener(boolean watch) {
        if (watch != watchNetwork) {
            watchNetwork = watch;
            if (watch) {
                // Listens for the connectivity broadcast on the view's context; onDestroy
                // unregisters it.
                getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } else {
                getContext().unregisterReceiver(networkReceiver);
            }
        }
        return this;
    }

    public BelsaFen setOnNetChangeListener(OnNetChangeListener listener) {
        netChangeListener = listener;
        return this;
    }

    /** "fitParent" fills the view; "16:9" and "4:3" keep that shape; anything else keeps the video's. */
    public BelsaFen setScaleType(String scaleType) {
        int type = "fitParent".equals(scaleType) ? BaseVideoView.SCREEN_SCALE_MATCH_PARENT
                : "16:9".equals(scaleType) ? BaseVideoView.SCREEN_SCALE_16_9
                : "4:3".equals(scaleType) ? BaseVideoView.SCREEN_SCALE_4_3 : BaseVideoView.SCREEN_SCALE_DEFAULT;
        videoView.setScreenScaleType(type);
        return this;
    }

    /** The player's size in pixels; 0 keeps the layout's. */
    public BelsaFen setPlayerWH(int width, int height) {
        // Layout params exist only once the view has been added to a parent; before that, the call
        // does nothing.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            if (width > 0) {
                lp.width = width;
            }
            if (height > 0) {
                lp.height = height;
            }
            setLayoutParams(lp);
        }
        return this;
    }

    public BelsaFen setShowTopControl(boolean show) {
        showTopControl = show;
        return this;
    }

    public BelsaFen setShowCenterControl(boolean show) {
        return this;
    }

    public BelsaFen setSupportGesture(boolean support) {
        controller.setGestureEnabled(support);
        return this;
    }

    public BelsaFen setTitle(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    public BelsaFen onPrepared(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public BelsaFen onComplete(OnCompleteListener listener) {
        completeListener = listener;
        return this;
    }

    public BelsaFen onInfo(OnInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public BelsaFen onError(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    /** Plays url from its start. */
    public BelsaFen play(String url) {
        // The previous playback and its control components are cleared first, so each call starts
        // from scratch with the current title and live flag.
        videoView.release();
        controller.removeAllControlComponent();
        controller.addDefaultControlComponent(showTopControl ? title : "", live);
        videoView.setVideoController(controller);
        videoView.setUrl(url);
        videoView.start();
        return this;
    }

    public void stop() {
        videoView.release();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public ImageView getIvDownload() {
        return ivDownload;
    }

    public void toggleFullScreen() {
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        } else {
            videoView.startFullScreen();
        }
    }

    public void onResume() {
        videoView.resume();
    }

    public void onPause() {
        videoView.pause();
    }

    public void onDestroy() {
        // Unregisters the network receiver only if it was registered.
        setNetChangeListener(false);
        videoView.release();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape enters full screen and portrait leaves it; each branch acts only if the state
        // differs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !videoView.isFullScreen()) {
            videoView.startFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
    }

    /** True when the player used the back key (to leave full screen). */
    public boolean onBackPressed() {
        return videoView.onBackPressed();
    }
}
