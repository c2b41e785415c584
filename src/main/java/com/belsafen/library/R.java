package com.belsafen.library;

public final class R {
    private R() {
    }

    public static final class id {
        public static int view_jky_player_fullscreen = 2131297934;
        public static int view_jky_player_iv_share = 2131297935;
        public static int view_jky_player_tv_number = 2131297941;
        public static int view_jky_play_iv_setting = 2131297931;
        public static int view_jky_player_tv_continue = 2131297940;
        public static int //视频
        view_super_player_control = 2131297946;
        public static int //顶部
        view_jky_player_top_right = 2131297939;
        public static int //左上角
        view_jky_player_left = 2131297936;
        public static int //中间操作
        view_jky_player_center_control = 2131297932, view_jky_player_center_play = 2131297933, view_jky_player_tip_control = 2131297937, view_jky_player_tip_text = 2131297938;

        public static int tv_live_num = 2131297757;
        //视频播放
        public static int video_view = 2131297920;
        public static int tv_play_count = 2131297785;

        //视频列表信息
        public static int fl_recycleview_superlistvideo = 2131296756, recycleview_superlistvideo = 2131297303;


        //视频上半部分
        public static int tv_super_play_time = 2131297833,
                tv_super_play_title = 2131297834, iv_download = 2131296913, iv_super_video_cover = 2131296967,
                rl_super_video_layout = 2131297378, iv_super_play = 2131296966;
        //视频下半部分
        public static int tv_name = 2131297767, iv_headicon = 2131296921, iv_left_icon = 2131296930, iv_right_icon = 2131296954, rl_scan_code = 2131297368;
        public static int IjkPlayer_fl_super_video = 2131296265, IjkPlayer_rl_player_control = 2131296266;

        //视频全屏
        public static int rl_full_screen = 2131297346;

        //播放器
        public static int app_video_bottom_box = 2131296385,
                app_video_box = 2131296386,
                app_video_brightness = 2131296387,
                app_video_brightness_box = 2131296388,
                app_video_brightness_icon = 2131296389,
                app_video_center_box = 2131296390,
                app_video_currentTime = 2131296391,
                app_video_endTime = 2131296392,
                app_video_fastForward_all = 2131296394,
                app_video_fastForward_box = 2131296395,
                app_video_fastForward_target = 2131296396,
                app_video_finish = 2131296397,
                app_video_loading = 2131296398,
                app_video_play = 2131296399,
                app_video_seekBar = 2131296400,
                app_video_title = 2131296401,
                app_video_top_box = 2131296402,
                app_video_volume = 2131296403,
                app_video_volume_box = 2131296404,
                app_video_volume_icon = 2131296405,
                app_video_fastForward = 2131296393;

        private id() {
        }
    }

    public static final class layout {
        public static int view_super_listplayer = 2131493365, view_super_listplayer_item = 2131493366;
        public static int view_super_player = 2131493367;
        public static int view_super_player_top = 2131493371;
        public static int view_super_player_center = 2131493369;
        public static int view_super_player_bottom = 2131493368;

        //视频控制
        public static int view_super_player_control = 2131493370;

        private layout() {
        }
    }

    public static final class style {
        public static int IjkPlayer_SeekBarAppTheme = 2131820757;

        private style() {
        }
    }

    public static final class string {
        public static int IjkPlayer_can_not_play = 2131755008;
        public static int IjkPlayer_giraffe_player_url_empty = 2131755009;
        public static int IjkPlayer_not_support = 2131755010;
        public static int IjkPlayer_player_not_wifi = 2131755011;
        public static int IjkPlayer_small_problem = 2131755012;

        private string() {
        }
    }

    public static final class drawable {
        public static int superplayer_ic_play = 2131232037, superplayer_ic_pause = 2131232036, superplayer_ic_live_number = 2131232034, superplayer_ic_share = 2131232042, superplayer_ic_back = 2131232024
                , superplayer_ic_fullscreen_exit_white_36dp = 2131232032, superplayer_ic_fullscreen_white_24dp = 2131232033, superplayer_ic_stop_white_24dp = 2131232043,
                superplayer_ic_fullscreen_exit_white_24dp = 2131232031, superplayer_ic_setting = 2131232041, superplayer_ic_chevron_left_white_36dp = 2131232028,
                superplayer_ic_play_arrow_white_24dp = 2131232038, superplayer_ic_play_circle_outline_white_36dp = 2131232039
                , superplayer_ic_center_pause = 2131232026, superplayer_ic_center_play = 2131232027, superplayer_ic_brightness_6_white_36dp = 2131232025,
                superplayer_ic_volume_off_white_36dp = 2131232044, superplayer_ic_volume_up_white_36dp = 2131232045, superplayer_progressbar = 2131232046, superplayer_ic_avatar = 2131232023, superplayer_ic_play_normal = 2131232040, superplayer_bg_player_continue = 2131232020,
                superplayer_bg_video_center = 2131232022, superplayer_ic_not_fullscreen = 2131232035, superplayer_bg_super_video_cover = 2131232021
                , superplayer_ic_circles = 2131232029, superplayer_ic_enlarge = 2131232030;


        public static int download_icon = 2131231062;

        private drawable() {
        }
    }

}
