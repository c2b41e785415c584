/*
 * Builds the settings screen and carries out each row's action. onCreate reads the stored user id
 * once into id_2, and initView attaches every row to the single onClick dispatcher, which opens
 * SettingWebView pages, other activities or confirmation dialogs. The cache size is measured on a
 * worker thread: getFolderSize walks Glide's photo cache directory, setFileSize formats the total,
 * and the text is posted back to tv_cache on the UI thread. Logout clears the stored login fields,
 * removes the social account that getPlatform picks, calls the logout endpoint and broadcasts the
 * "setting" action. A RESULT_OK from ResetActivity (request code 1) closes the screen.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.statusbarcompat.StatusBarCompat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.SelectPicPopup;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CommonDialog;
import com.zenmeza.dzdy.view.dialogUtil.DialogUIUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_exit_login;
    private RelativeLayout rl_clean, rl_story, rl_statement, rl_idea, rl_about, rl_check_update, rl_modify_pwd, rl_find_pwd, rl_update_pwd, rl_yhxy, rl_yszc, rl_reset;
    private ImageView iv_back;
    private TextView tv_cache;
    Context context;
    /**
     * Page opened by the about row, passed to SettingWebView as the "url" extra together with a
     * title.
     */
    private String MEDIA_PLATFORM_URL = "http://m.autoportal.example/jieshao.html";
    private String MIAN_ZE_URL = "http://m.autoportal.example/mianzhe.html";// 免责声明url
    SelectPicPopup menuWindow;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate and used only to decide whether the logout and reset rows start out
     * visible; the password rows read Preference.getUserid again at click time.
     */
    String id_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the HTTP callbacks in exitLogin and checkVersion can show toasts.
        context = this;
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        setContentView(R.layout.activity_settting);
        // Must run before onClick, because the pay-password rows show their messages through
        // DialogUIUtils.showToastCenter.
        DialogUIUtils.init(this);
        id_2 = Preference.getUserid();
        initView();
    }

    private void initView() {
        tv_cache = (TextView) findViewById(R.id.tv_cache);

        // Runs after tv_cache is looked up, because the worker thread it starts writes the
        // measured size into that view.
        setFileTrueSize();
        rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        ll_exit_login = (LinearLayout) findViewById(R.id.ll_exit_login);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
        rl_story = (RelativeLayout) findViewById(R.id.rl_story);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_idea = (RelativeLayout) findViewById(R.id.rl_idea);
        rl_statement = (RelativeLayout) findViewById(R.id.rl_statement);
        rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);
        rl_modify_pwd = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        rl_find_pwd = (RelativeLayout) findViewById(R.id.rl_find_pwd);
        rl_yhxy = (RelativeLayout) findViewById(R.id.rl_yhxy);
        rl_yszc = (RelativeLayout) findViewById(R.id.rl_yszc);
        rl_reset = (RelativeLayout) findViewById(R.id.rl_reset);
        rl_clean.setOnClickListener(this);
        rl_story.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_idea.setOnClickListener(this);
        rl_statement.setOnClickListener(this);
        rl_check_update.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_exit_login.setOnClickListener(this);
        rl_find_pwd.setOnClickListener(this);
        rl_modify_pwd.setOnClickListener(this);
        rl_update_pwd.setOnClickListener(this);
        rl_yhxy.setOnClickListener(this);
        rl_yszc.setOnClickListener(this);
        rl_reset.setOnClickListener(this);
        // An empty id, whether null or zero length, means no one is logged in, so the logout and
        // reset rows are hidden.
        if (TextUtils.isEmpty(id_2)) {
            ll_exit_login.setVisibility(View.GONE);
            rl_reset.setVisibility(View.GONE);
        } else {
            ll_exit_login.setVisibility(View.VISIBLE);
            rl_reset.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the action by comparing the clicked view's id against each row id in turn; an id that
     * matches none of them does nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_story) {// 故事
            menuWindow = new SelectPicPopup(SettingActivity.this);
            // The popup is anchored to the root ll_main view with Gravity.FILL at offset 0,0.
            menuWindow.showAtLocation(findViewById(R.id.ll_main), Gravity.FILL, 0, 0);
        } else if (id == R.id.rl_clean) {// 清空缓存
            deleteFile();
        } else if (id == R.id.rl_statement) {// 免责声明
            Intent intent = new Intent(SettingActivity.this, SettingWebView.class);
            intent.putExtra("url", MIAN_ZE_URL);
            intent.putExtra("title", "免责声明");
            startActivity(intent);
        } else if (id == R.id.rl_about) {// 关于我们
            Intent intent = new Intent(SettingActivity.this, SettingWebView.class);
            intent.putExtra("url", MEDIA_PLATFORM_URL);
            intent.putExtra("title", "关于我们");
            startActivity(intent);
        } else if (id == R.id.rl_idea) {// 意见反馈
            startActivity(new Intent(SettingActivity.this, OpinionActivity.class));
        } else if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.ll_exit_login) {
            // The confirm button logs out, hides the rows and broadcasts; the cancel button only
            // dismisses the dialog.
            new CommonDialog(this, "确定退出登录?", "确定", new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(CommonDialog dia) {
                    exitLogin();
                    // The rows are hidden directly here because id_2 is not re-read after logout.
                    ll_exit_login.setVisibility(View.GONE);
                    rl_reset.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    // Other components that register a receiver for the "setting" action can use
                    // it to learn of the logout.
                    intent.setAction("setting");
                    sendBroadcast(intent);
                }
            }, "取消", new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(CommonDialog dia) {
                }
            }).show();
        } else if (id == R.id.rl_check_update) {
            checkVersion();
        } else if (id == R.id.rl_modify_pwd) {
            // The user id is checked at click time, so a login or logout made after onCreate is
            // taken into account.
            if (TextUtils.isEmpty(Preference.getUserid())) {
                DialogUIUtils.showToastCenter("请先登录!");
                return;
            } else {
                // The stored pay-password flag must equal "1" before the modify screen opens; any
                // other value shows the not-set message.
                if (Preference.getPaypwd().equals("1")) {
                    Intent intent3 = new Intent(SettingActivity.this, ModifyPayPwdActivity.class);
                    startActivity(intent3);
                } else {
                    DialogUIUtils.showToastCenter("还未设置过支付密码!");
                }
            }
        } else if (id == R.id.rl_find_pwd) {
            if (TextUtils.isEmpty(Preference.getUserid())) {
                DialogUIUtils.showToastCenter("请先登录!");
                return;
            } else {
                if (Preference.getPaypwd().equals("1")) {
                    Intent intent4 = new Intent(SettingActivity.this, FindPayPwdActivity.class);
                    startActivity(intent4);
                } else {
                    DialogUIUtils.showToastCenter("还未设置过支付密码!");
                }
            }
        } else if (id == R.id.rl_update_pwd) {
            if (StringUtils.isEmpty(Preference.getUserid())) {
                ToastTools.showToast(SettingActivity.this, "请先登录！");
                return;
            } else {
                // An empty stored login-platform name means a normal account, so the password
                // screen opens; a non-empty name means a third-party login, and only a toast is
                // shown.
                if (StringUtils.isEmpty(Preference.getOname())) {
                    startActivity(new Intent(SettingActivity.this, UpdatePwdActivity.class));
                } else {
                    ToastTools.showToast(SettingActivity.this, "当前账号是第三方登录！");
                }
            }
        } else if (id == R.id.rl_yhxy) {
            Intent intent1 = new Intent(SettingActivity.this, SettingWebView.class);
            intent1.putExtra("url", "file:///android_asset/agreement.html");
            intent1.putExtra("title", "用户协议");
            startActivity(intent1);
        } else if (id == R.id.rl_yszc) {
            Intent intent2 = new Intent(SettingActivity.this, SettingWebView.class);
            intent2.putExtra("url", "http://api.autoportal.example/privacy");
            intent2.putExtra("title", "隐私政策");
            startActivity(intent2);
        } else if (id == R.id.rl_reset) {
            Intent intent3 = new Intent(SettingActivity.this, ResetActivity.class);
            // Request code 1 is matched in onActivityResult, so a successful reset also finishes
            // this screen.
            startActivityForResult(intent3, 1);
        }
    }

    // 删除照片文件
    private void deleteFile() {
        // Glide's disk cache must be cleared off the main thread, so the work runs on a new thread
        // and only the label update goes back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SettingActivity.this).clearDiskCache();// 清除大图缓存
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label is set to "0 KB" directly instead of measuring the directory
                        // again.
                        tv_cache.setText("0 KB");
                    }
                });
            }
        }).start();
    }

    // 退出登录
    private void exitLogin() {
        // The local login fields are cleared before the server is told, so the app counts as
        // logged out even if the request fails.
        Preference.setUserid("");// 用户id
        Preference.setAccessToken("");// 用户登录密匙
        Preference.setUserType("");// 用户类型
        Preference.setUserName("");// 用户名字
        Preference.setUserPic("");// 用户头像
        Preference.setPhoneNum("");
        // Removes the stored authorization for whichever platform getPlatform maps the login type
        // to.
        ShareSDK.getPlatform(getPlatform()).removeAccount(true);
        MyHttpClient.getInstance().sendGet("http://api.autoportal.example/user/logout", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] obj) {
                String json = new String(obj);
                // Only status code 10001 shows the success toast; any other code, and any failure,
                // stays silent.
                int resultCode = GsonUtil.resolveJson(json, "statuses_code");
                switch (resultCode) {
                    case 10001:// 已退出登录
                        ToastTools.showToast(context, "退出成功");
                        break;
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    /**
     * Asks the backend for the latest version; when its code is above the installed one, offers
     * the download page.
     */
    public void checkVersion() {
        MyHttpClient.getInstance().sendGet("http://api.autoportal.example/app/version", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] obj) {
                // The response's "data" object must provide versionCode, versionName and url. It
                // is final so the dialog listener can read the url later.
                final JSONObject latest = JSONObject.parseObject(new String(obj)).getJSONObject("data");
                int installed;
                try {
                    // If the package lookup fails, the installed code falls back to 0, so any
                    // positive remote code offers an update.
                    installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = 0;
                }
                // For example, a remote versionCode of 12 against an installed 12 shows the
                // up-to-date toast and returns, while 13 opens the update dialog.
                if (latest.getIntValue("versionCode") <= installed) {
                    ToastTools.showToast(context, "已是最新版本");
                    return;
                }
                new CommonDialog(SettingActivity.this, "发现新版本" + latest.getString("versionName") + "，是否更新?", "更新", new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(CommonDialog dia) {
                        // Choosing update opens the url from the response in SettingWebView
                        // instead of installing anything here.
                        Intent intent = new Intent(SettingActivity.this, SettingWebView.class);
                        intent.putExtra("url", latest.getString("url"));
                        intent.putExtra("title", "检查更新");
                        startActivity(intent);
                    }
                }, "取消", new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(CommonDialog dia) {
                    }
                }).show();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                ToastTools.showToast(context, "网络请求失败！");
            }
        });
    }

    /**
     * Maps the stored login type to a ShareSDK platform name: "wechat" gives Wechat.NAME, "qq"
     * gives QQ.NAME, and any other value, including empty, gives SinaWeibo.NAME.
     */
    private String getPlatform() {
        String type = Preference.getOname();
        String QQ1 = "";
        if (type.equals("wechat")) {
            QQ1 = Wechat.NAME;
        } else {
            if (type.equals("qq")) {
                QQ1 = QQ.NAME;
            } else {
                QQ1 = SinaWeibo.NAME;
            }
        }
        return QQ1;
    }

    public void setFileTrueSize() {
        // The cache directory is looked up on the calling thread; only the recursive size walk
        // runs on the worker.
        final File path1 = Glide.getPhotoCacheDir(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long sumSizeLong = 0L;
                // Any exception from the walk is swallowed and tv_cache keeps its previous text.
                try {
                    sumSizeLong = getFolderSize(path1);
                    final String totalSize = setFileSize(sumSizeLong);
                    SettingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_cache.setText(totalSize);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();

    }

    /**
     * Formats a byte count as KB while it is under 1 MB, otherwise as MB, with at most two
     * decimals. For example, 1536 gives "1.5 KB", 524288 gives "512 KB", 3145728 gives "3 MB" and
     * 0 gives "0 KB".
     */
    public static String setFileSize(long size) {
        DecimalFormat df = new DecimalFormat("###.##");
        float m = (float) size / (float) (1024 * 1024);// 转换为M
        float f2 = (float) size / (float) 1024;// 转换为kb
        if (m < 1) {
            return String.valueOf(df.format(f2).toString()) + " KB";
        } else {
            return String.valueOf(df.format(m).toString()) + " MB";
        }
    }

    /**
     * Adds up file lengths recursively through every subdirectory. If listFiles returns null, the
     * loop throws, and setFileTrueSize's catch absorbs it.
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        File[] list = dir.listFiles();
        // 遍历缓存文件夹
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                size = size + getFolderSize(list[i]);
            } else {
                size = size + list[i].length();
            }
        }
        return size;
    }

    /**
     * Deletes the files under path on a new thread and recurses into each subdirectory on a
     * further thread; the directories themselves are left in place.
     */
    public void delAllFile(final String path) {
        new Thread(new Runnable() {
            public void run() {
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                if (!file.isDirectory()) {
                    return;
                }
                String[] tempList = file.list();
                File temp = null;
                for (int i = 0; i < tempList.length; i++) {
                    // Checks for a trailing separator so the child path is not built with a
                    // doubled separator.
                    if (path.endsWith(File.separator)) {
                        temp = new File(path + tempList[i]);
                    } else {
                        temp = new File(path + File.separator + tempList[i]);
                    }
                    if (temp.isFile()) {
                        temp.delete();
                    }
                    if (temp.isDirectory()) {
                        delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                    }
                }
            }
        }).start();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the reset screen started with request code 1 closes settings; a
        // cancel leaves it open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }

    }
}
