/*
 * Shows a web page whose url and title come from the launching intent, inside an activity built on
 * BaseActivity's layout, initView and initData hooks. initData reads the extras, sets up the back
 * button and loading dialog, then request() sends the url in a Handler message 200; handling that
 * message loads the page and installs MyWebChromeClient and MyWebViewClient, which hides the
 * dialog when a page finishes. A file request from the page is stored in mUploadMessage, a chooser
 * is started with FILECHOOSER_RESULTCODE, and onActivityResult returns the picked Uri or null and
 * then clears the callback. The back key steps through web history first; when "ad" is set,
 * leaving reopens MainTabActivity. The camera and gallery helpers share imagePaths and
 * compressPath.
 */
package com.zenmeza.dzdy.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonix.R;
import com.zenmeza.dzdy.tool.FileUtils;

import java.io.File;

public class SettingWebView extends BaseActivity {
    /**
     * Request code for the page's file chooser, matched in onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * A non-null value means a pick is pending; further chooser requests are ignored until
     * onActivityResult delivers a value and clears it.
     */
    ValueCallback<Uri> mUploadMessage;
    private TextView tv_title;
    private ImageView iv_back, iv_redpacket;
    private WebView webView;
    String title;
    String url;
    boolean ad = false;
    private boolean isVote = false;
    private long infoid;
    private String votetitle = "";
    private static final int REQ_CAMERA = 2; // 拍摄
    private static final int REQ_CHOOSE = 3; // 相册

    Uri cameraUri;
    String imagePaths;


    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The one-argument and three-argument forms both delegate to the two-argument form. The
         * accept type and capture hint are ignored, and every MIME type is offered.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Pairs with showLoadingDialog in initData, so the dialog stays up until the first
            // page has finished loading.
            hideLoadingDialog(true);
            // JavaScript and automatic window opening are switched on at both page start and page
            // finish.
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_redpacket = (ImageView) findViewById(R.id.iv_redpacket);
    }

    @Override
    protected void initData(Intent data, Bundle savedInstanceState) {
        url = data.getStringExtra("url");
        // Optional extras default to false, and infoid to 0, when the caller does not set them.
        ad = data.getBooleanExtra("ad", false);
        isVote = data.getBooleanExtra("isvote", false);
        title = data.getStringExtra("title");
        infoid = data.getLongExtra("infoid", 0);
        tv_title.setText(title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad launch has no screen beneath it to return to, so MainTabActivity is
                // started before finishing; the back key does the same.
                if (ad) {
                    Intent intent = new Intent(SettingWebView.this, MainTabActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webview_headline);
        showLoadingDialog(true);
        // Must run after isVote has been read from the intent, because that flag decides whether
        // the red-packet icon is shown.
        initRedPacket();
        request();
    }

    @Override
    protected void onViewClick(View v) {


    }

    @Override
    protected void setListener() {

    }

    // 初始化红包
    private void initRedPacket() {
        if (isVote) {
            iv_redpacket.setVisibility(View.VISIBLE);
            // infoid and votetitle are read again from getIntent, which is the same intent data
            // used in initData.
            infoid = getIntent().getLongExtra("infoid", 0);
            votetitle = getIntent().getStringExtra("votetitle");
        } else {
            iv_redpacket.setVisibility(View.GONE);
        }
    }

    /**
     * Created during construction with no looper argument, so it handles messages on the thread
     * that built the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    final String data = (String) msg.obj;
                    // The url arrives as the message object; both clients are installed in the
                    // same message, right after loadUrl.
                    webView.loadUrl(data);
                    webView.setWebChromeClient(new MyWebChromeClient());
                    webView.setWebViewClient(new MyWebViewClient());
                    break;
            }
        }
    };

    /**
     * The worker thread only wraps the url in a message with what 200, so loading happens in the
     * Handler instead of on the worker.
     */
    public void request() {
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = 200;
                msg.obj = url;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void btnBack(View v) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancel, or a result with no intent, delivers null, so the page's callback is
            // always answered and mUploadMessage is always reset.
            Uri result = i == null || resultCode != RESULT_OK ? null : i.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, Back goes to the previous page and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ad) {
                Intent intent = new Intent(SettingWebView.this, MainTabActivity.class);
                startActivity(intent);
            }
            finish();
        }
        // After finish, a Back press still reaches the superclass's handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Target for the compressed image, set in selectImage and read by chosePic, afterOpenCamera
     * and afterChosePic.
     */
    String compressPath = "";

    // 先获得sdcard状态，如果状态正常在进行下面的操作，否则提示插入存储卡并返回
    public final boolean checkSDcard() {
        // Storage counts as usable only when its state is MEDIA_MOUNTED; otherwise a toast is
        // shown and false is returned.
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    // 选择图片
    protected final void selectImage() {
        if (!checkSDcard())
            return;
        // Item index 0 opens the camera and index 1 opens the gallery picker.
        String[] selectPicTypeStr = {"camera", "photo"};
        new AlertDialog.Builder(this).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCarcme();

                        break;
                    case 1:
                        chosePic();
                        break;
                }
                // Assigned after openCarcme or chosePic has already started, so chosePic deletes
                // whatever path an earlier selection left in this field.
                compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
                File f = new File(compressPath);
                f.mkdirs();
                compressPath = compressPath + File.separator + "compress.jpg";
            }
        }).show();
    }

    // 打开相机
    private void openCarcme() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp gives each capture its own file name under the temp directory.
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis()
                + ".jpg";
        File imageFile = new File(imagePaths);
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        } else {
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
        // The file Uri is passed as EXTRA_OUTPUT so the camera writes the photo to imagePaths.
        cameraUri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    // 拍照后，需要将图片转为File存放路径压缩存图片
    private void afterOpenCamera() {
        // Relies on imagePaths set by openCarcme; the photo is added to the gallery first and then
        // compressed into compressPath.
        File f = new File(imagePaths);
        addImageGallery(f);
        FileUtils.compressFile(f.getPath(), compressPath);
    }

    //把图片插入到系统图库
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        // The row records the file's absolute path with a JPEG MIME type under the external images
        // collection.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void chosePic() {
        FileUtils.delFile(compressPath);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, null), REQ_CHOOSE);
    }

    /**
     * Resolves the picked Uri to a file path through the DATA column. It returns null with a toast
     * if there is no cursor or the extension is not exactly .png, .PNG, .jpg or .JPG (so .Jpg or
     * .jpeg are refused); otherwise it returns the Uri of the compressed copy.
     */
    private Uri afterChosePic(Intent data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // 查询所选图片的文件路径
        Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
        if (cursor == null) {
            Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            return null;
        }
        // 获得图片路径所在列的索引值
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界 
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        if (path == null || !(path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
            Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            return null;
        }
        File f = FileUtils.compressFile(path, compressPath);
        return Uri.fromFile(f);
    }

}
