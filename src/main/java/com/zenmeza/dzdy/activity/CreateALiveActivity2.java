/*
 * Creates a live room from a title and a cover image. The image is picked from the gallery or the
 * camera, uploaded to Tencent COS, and the resulting URL is posted with the title to the live/add
 * endpoint. After a submit click, getUploadImageSign fetches temporary storage credentials and
 * initCos builds the COS service and TransferManager from them. onUploadClicked then checks that a
 * cover was chosen, upload sends the file, and requestData posts the room. Shared state lives in
 * fields: title is read at submit and reused in requestData, and mFilePath is set only by
 * onActivityResult.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvonix.R;
import com.alvonix.bean.UploadSign;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.dzdy.tool.PhotoUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.ActionSheetDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class CreateALiveActivity2 extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private Button btn_submit;
    Context context;
    /**
     * Captured when submit is clicked and read later by requestData, after the signature fetch and
     * upload have finished.
     */
    private String title;
    private EditText et_title;
    private ImageView iv_add_pic;


    /**
     * initCos rebuilds both on every successful signature response, so each submit uses the
     * credentials it just fetched; upload() relies on transferManager being set first.
     */
    private CosXmlService cosXmlService;
    private TransferManager transferManager;
    private String photoPath;
    private File photoFile;
    /**
     * Request code for the gallery pick; onActivityResult matches it to read the chosen image's
     * URI.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Absolute local path of the chosen cover; it stays null until a pick succeeds, and
     * onUploadClicked refuses to upload while it is empty.
     */
    protected String mFilePath = null;
    /**
     * Spinner shown from upLoadImg until the upload result listener dismisses it on success or
     * failure.
     */
    ProgressDialog m_pDialog = null;
    private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live);
        initView();
        setUI();
    }

    private void setUI() {
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setIndeterminate(false);
        // Because the dialog is cancelable, the user can dismiss it, but nothing here cancels the
        // upload task itself.
        m_pDialog.setCancelable(true);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        btn_submit = findViewById(R.id.btn_submit);
        et_title = findViewById(R.id.et_title);
        iv_add_pic = findViewById(R.id.iv_add_pic);

        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_add_pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Trimming makes a title of only spaces count as empty, so it is rejected before
                // any network call.
                title = et_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastTools.showToast(getApplicationContext(), "标题不能为空");
                } else {
                    // The cover image is checked only after the signature arrives, in
                    // onUploadClicked.
                    getUploadImageSign();
                }
                break;
            case R.id.iv_add_pic:
                showPicSelectDialog();
                break;
        }
    }

    private void getUploadImageSign() {
        MyHttpClient.getInstance().sendGet("https://api.liveapp.example/upload/pictureSignature", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only statuses_code 10001 is treated as success and carries the temporary
                // credentials into initCos; any other code ends the flow with a toast.
                UploadSign objBean = GsonUtil.GsonToBean(new String(responseBody), UploadSign.class);
                if (objBean.getStatuses_code() == 10001) {
                    initCos(objBean);
                } else {
                    ToastTools.showToast(CreateALiveActivity2.this, "获取图片签名失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(CreateALiveActivity2.this, error.toString() + "获取图片签名失败！");
            }
        });
    }

    private void initCos(UploadSign objBean) {
        String region = "ap-beijing"; //存储桶所在地域
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .setDebuggable(true)
                .builder();

        // The provider takes its credentials from this single signature response.
        MyCredentialProvider credentialProvider = new MyCredentialProvider(objBean);
        cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosXmlService, transferConfig);

        // The upload starts here, once cosXmlService and transferManager exist.
        onUploadClicked();
    }

    private void upLoadImg() {
        m_pDialog.show();
        // The greedy regex removes everything up to the last slash and leaves the file name, so
        // /sdcard/DCIM/a.jpg becomes a.jpg. Prefixing the current milliseconds gives a key such as
        // 123456a.jpg, so uploads of the same file at different moments get different keys.
        String cosPath = mFilePath.replaceAll(".*/", "");
        upload("picture-YOUR_APPID", System.currentTimeMillis() + cosPath, mFilePath);
    }

    /**
     * Starts an asynchronous COS upload of srcPath to bucketName under the key cosPath and wires
     * three listeners. State changes are ignored, progress is only logged, and the result listener
     * either continues to requestData with the object's URL or reports failure.
     */
    public void upload(String bucketName, String cosPath,
                       final String srcPath) {


        // 上传对象
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName, cosPath, srcPath, null);
        //设置任务状态回调
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });

        //设置上传进度回调
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                float progress = 0;
                // Multiplying by 1.0f forces float division: 512 of 2048 bytes gives 25.0, which
                // is logged as 25%. A target of 0 yields NaN or infinity rather than an exception.
                progress = 1.0f * complete / target * 100;
                int progressLong = (int) progress;
                Log.e("ttt", String.format("progress = %d%%", progressLong));
            }
        });

        // 设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.e("ttt", result.accessUrl);
                final String url = result.accessUrl;
                // Posting to the UI thread makes the dialog dismissal and the follow-up request
                // run there, whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_pDialog.dismiss();
                        requestData(url);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request,
                                final CosXmlClientException exception,
                                final CosXmlServiceException serviceException) {
                // Either argument may be null; the client exception is logged if present,
                // otherwise the service exception.
                Log.e("ttt", String.valueOf(exception != null ? exception : serviceException));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_pDialog.dismiss();
                        ToastTools.showToast(CreateALiveActivity2.this, "创建直播间失败，请重新创建！");
                    }
                });
            }
        });
    }

    /**
     * Supplies COS with session credentials. BasicLifecycleCredentialProvider calls
     * fetchNewCredentials when it needs them, and every call here builds them from the same
     * UploadSign captured at construction.
     */
    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
        private UploadSign objBean;

        public MyCredentialProvider(UploadSign objBean) {
            this.objBean = objBean;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

            String tmpSecretId = objBean.getData().getTmpSecretId();
            String tmpSecretKey = objBean.getData().getTmpSecretKey();
            String sessionToken = objBean.getData().getSessionToken();
            long expiredTime = objBean.getData().getExpiredTime();
            long startTime = objBean.getData().getStartTime();

            // The start and expiry times from the response bound the validity window the SDK sees
            // for these credentials.
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                    sessionToken, startTime, expiredTime);
        }
    }

    private void showPicSelectDialog() {
        new ActionSheetDialog(CreateALiveActivity2.this)
                .addSheetItem("从图库选择", sheetListener)
                .addSheetItem("拍照选择", sheetListener)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * Case 1 opens the gallery and case 2 the camera, matching the two items in the order
     * showPicSelectDialog adds them.
     */
    ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

        public void onClick(int which) {
            switch (which) {
                case 1:
                    chooseFile();
                    break;
                case 2:
                    // The camera writes to a new PNG named by milliseconds under the cache's
                    // upload folder. photoFile is kept in a field because onActivityResult must
                    // find the same file after the camera returns.
                    photoPath = FinalConstant.BASE_CACHE + "/upload/" + System.currentTimeMillis() + ".png";
                    photoFile = new File(photoPath);
                    PhotoUtil.takePhoto(CreateALiveActivity2.this, photoFile);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, so any earlier mFilePath and preview stay in
        // place.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Request code 110 is handled as the camera result; the image is used only if the file
            // the camera was given actually exists.
            case 110:
                if (photoFile != null && photoFile.exists()) {
                    String imageUri = "file://" + photoFile.getAbsolutePath();
                    mFilePath = photoFile.getAbsolutePath();
                    ImageLoader.getInstance().displayImage(imageUri, iv_add_pic);
                }
                break;
        }
        // This check sits outside the switch. The gallery result carries a content URI that
        // Utils.getPath turns into a file path, and if that call throws, mFilePath keeps its
        // previous value.
        if (requestCode == RESULT_LOAD_IMAGE && data != null) {
            try {
                Uri imgUri = data.getData();
                String path = Utils.getPath(getBaseContext(), imgUri);
                String imageUri = "file://" + path;
                mFilePath = path;
                ImageLoader.getInstance().displayImage(imageUri, iv_add_pic);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 选择文件图片页面
     */
    private void chooseFile() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * Description: 上传按钮
     */
    private void onUploadClicked() {
        // This runs only after credentials are ready; without a chosen cover it shows a toast and
        // no upload starts.
        if (TextUtils.isEmpty(mFilePath)) {
            ToastTools.showToast(getApplicationContext(), "请选择封面图!");
        } else {
            upLoadImg();
        }
    }

    /**
     * Posts the room with the title captured at submit, an empty summary and the uploaded cover
     * URL. Only statuses_code 10001 closes the activity; otherwise it stays open for another try.
     */
    private void requestData(String url) {
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("summary", "");
        params.put("cover", url);

        MyHttpClient.getInstance().sendPost("https://api.liveapp.example/live/add", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                int code = GsonUtil.resolveJson(data, "statuses_code");
                if (code == 10001) {
                    ToastTools.showToast(getApplicationContext(), "创建直播房间成功!");
                    finish();
                } else {
                    ToastTools.showToast(getApplicationContext(), "创建直播房间失败!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getApplicationContext(), error.toString() + "创建直播房间失败!");
            }
        });
    }
}
