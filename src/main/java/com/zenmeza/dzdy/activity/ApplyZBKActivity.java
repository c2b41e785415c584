/*
 * Collects an application form (name, ID number, phone, SMS code, email, introduction and an ID
 * photo), validates it and submits it in two asynchronous steps. The photo comes from the gallery
 * picker or the camera, and both paths return through onActivityResult, which sets mFilePath and
 * the preview. Submitting first uploads that single file through PictureUploadCloud2. Only when
 * the upload reports a URL list does requestData post the form, using the first URL as idPhoto.
 * The SMS code is requested separately, and TimeCount locks the request button for sixty seconds.
 * The form values sit in instance fields that validation fills and the later network callback
 * reads.
 */
package com.zenmeza.dzdy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.ToastUtils;
import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.PhotoUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.util.FileUtil;
import com.zenmeza.dzdy.util.PictureUploadCloud2;
import com.zenmeza.dzdy.util.ResponseHandler;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.ActionSheetDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplyZBKActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;

    private EditText et_name, et_id_card, et_phonenum, et_code, et_email, et_introduce;

    /**
     * Countdown for the SMS button. It is created in initData, started by each accepted code
     * request and cancelled in onDestroy.
     */
    private TimeCount time;

    /**
     * Request code for the gallery picker intent, matched again in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    private ImageView iv_add_pic;

        /**
         * Camera target file. onActivityResult checks that it exists before using it, so a capture
         * that leaves no file does not change mFilePath.
         */
        private File photoFile;
    /***
     * 图片的临时路径
     */
    private String photoPath;

    private TextView tv_time;

    /**
     * Stays null until a photo is picked or taken; isAvailable refuses to submit while it is null.
     */
    protected String mFilePath = null;//证件照片路径

    private Button btn_submit;

    /**
     * Form values captured by isAvailable and read later by requestData when the upload callback
     * fires; phoneNum is also set when a code is requested.
     */
    String name;
    String id_card;
    String phoneNum;
    String code;
    String email;
    String introduce="";
    String smscode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_client;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        et_name = findView(R.id.et_name);
        iv_back = findView(R.id.iv_back);
        iv_add_pic = findView(R.id.iv_add_pic);
        tv_time = findView(R.id.tv_time);
        btn_submit = findView(R.id.btn_submit);
        et_phonenum = findView(R.id.et_phonenum);
        et_id_card = findView(R.id.et_id_card);
        et_code = findView(R.id.et_code);
        et_email = findView(R.id.et_email);
        et_introduce = findView(R.id.et_introduce);

    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // 60000 ms in total with a tick every 1000 ms, so the button shows roughly sixty seconds
        // counting down.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops pending countdown callbacks so they no longer update tv_time after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_add_pic.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_pic:
                showPicSelectDialog();
                break;
            case R.id.tv_time:
                // The phone number is read here, not only in isAvailable, because a code can be
                // requested before the form is submitted.
                phoneNum = getValue(et_phonenum);
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastTools.showToast(getApplicationContext(),"手机号码不能为空!");
                } else {
                    //判断电话号码是否合法
                    if (DeviceUtil.isMobileNO(phoneNum)) {
                        //开始倒数并请求验证码
                        requestSmsCode();
                    } else {
                        ToastTools.showToast(getApplicationContext(),"手机号码不合法!");
                    }
                }
                break;
            case R.id.btn_submit:
                isAvailable();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: every field non-empty, then the
     * ID number, then an email that only needs an @, then a chosen photo. The upload starts only
     * when all of them pass. For example, a complete and valid form with no photo yet shows the
     * photo toast and uploads nothing.
     */
    private void isAvailable() {
        name = getValue(et_name);
        id_card = getValue(et_id_card);
        phoneNum = getValue(et_phonenum);
        code = getValue(et_code);
        email = getValue(et_email);
        introduce = getValue(et_introduce);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id_card) || TextUtils.isEmpty(phoneNum) ||
                TextUtils.isEmpty(code) || TextUtils.isEmpty(email) || TextUtils.isEmpty(introduce)) {
            ToastTools.showToast(getApplicationContext(),"信息填写完整才能提交!");
        } else {
            if (!DeviceUtil.isIDNO(id_card)) {
                ToastTools.showToast(getApplicationContext(),"身份证号不合法!");
            } else if (!email.contains("@")) {
                ToastTools.showToast(getApplicationContext(),"电子邮箱不合法!");
            } else if (mFilePath == null) {
                ToastTools.showToast(getApplicationContext(),"证件照片不能为空!");
            } else {
                uploadPic();
            }
        }
    }

    private void uploadPic() {
        // The uploader takes a list, but only the one chosen file is placed in it here.
        List<File> mFileList = new ArrayList<>();
        mFileList.add(new File(mFilePath));
        PictureUploadCloud2 upLoadYunUtil = new PictureUploadCloud2(mFileList);
        upLoadYunUtil.initUpload(this, new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                
            }

            @Override
            public void onSuccess(ArrayList<String> list) {
                super.onSuccess(list);
                requestData(list.get(0));
            }

            @Override
            public void onFailure(String message, String code) {
                ToastTools.showToast(getApplicationContext(), message);
            }
        });
    }

    /**
     * cover is the uploaded photo URL. Every other parameter comes from the fields saved by
     * isAvailable, read at the moment this runs.
     */
    private void requestData(final String cover) {
        RequestParams params = new RequestParams();
        params.put("username", phoneNum);
        params.put("code", code);
        params.put("realName", name);
        params.put("idNumber", id_card);
        params.put("idPhoto", cover);
        params.put("email", email);
        params.put("introduce", introduce);
        // Sends the same type value as requestSmsCode.
        params.put("type", "PHONE_VERIFY");

        MyHttpClient.getInstance().sendPost("https://api.service.example/identity/live", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body with the platform default charset before reading statuses_code.
                // Only 10001 counts as success, which toasts and closes the screen; any other
                // value toasts the failure and keeps the form.
                String resourceStr = new String(response);
                int statuses_code=GsonUtil.resolveJson(resourceStr,"statuses_code");
                if (statuses_code==10001) {
                    ToastTools.showToast(getApplicationContext(),"提交申请成功!");
                    finish();
                }else{
                    ToastTools.showToast(ApplyZBKActivity.this,"申请直播客失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable arg3) {
                ToastTools.showToast(ApplyZBKActivity.this,"申请直播客失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }

    private String getValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Greys the button and starts the countdown before the request is sent, so the button stays
     * locked even if the request fails; only the timer re-enables it.
     */
    private void requestSmsCode() {
        tv_time.setBackgroundResource(R.drawable.shape_gray);
        time.start();
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        params.put("type", "PHONE_VERIFY");
        MyHttpClient.getInstance().sendPost("https://api.service.example/sms/send", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String resourceStr = new String(response);
                int statuses_code = GsonUtil.resolveJson(resourceStr, "statuses_code");
                // Only a statuses_code of 10000 shows the failure toast; any other value in a
                // successful response passes silently.
                if (10000==statuses_code) {
                    ToastTools.showToast(getApplicationContext(),"请求验证码失败!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                ToastTools.showToast(ApplyZBKActivity.this,"请求验证码失败！");
            }
        });
    }

    /**
     * Drives the SMS button: each tick disables it and shows the remaining seconds, and finishing
     * restores the red background, the original label and clickability.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_time.setBackgroundResource(R.drawable.shape_gray_red);
            tv_time.setText("获取验证码");
            tv_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setClickable(false);
            // Integer division truncates, e.g. 42800 ms left shows 42秒后重试.
            tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }


    private void showPicSelectDialog() {
        new ActionSheetDialog(this)
                .addSheetItem("从图库选择", sheetListener)
                .addSheetItem("拍照选择", sheetListener)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * dialog 点击事件监听器.
     */
    ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    chooseFile();
                    break;
                case 2:
                    if (PermissionChecker.checkSelfPermission(ApplyZBKActivity.this, Manifest.permission.CAMERA)) {
                        onTakePhoto();
                    } else {
                        PermissionChecker.requestPermissions(ApplyZBKActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                    }

                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // A denied or empty result, as when the request is cancelled, only shows the
                // library's camera toast and takes no photo.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                } else {
                    ToastUtils.s(this, getString(com.luck.picture.lib.R.string.picture_camera));
                }
                break;
        }
    }

    /**
     * 拍照获取图片
     */
    private void onTakePhoto() {
        // 用户点击了从照相机获取
        photoPath = FinalConstant.BASE_CACHE + "/upload/" + System.currentTimeMillis()
                + ".png";
        // The target is named after the current time, e.g. 12345 ms gives
        // BASE_CACHE/upload/12345.png, so each capture gets a fresh file.
        photoFile = new File(photoPath);
        PhotoUtil.takePhoto(this, photoFile);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker or capture, changes nothing.
        if(resultCode==Activity.RESULT_OK){
            // The gallery branch needs the intent data, which carries the picked image URI.
            if (requestCode == RESULT_LOAD_IMAGE
                    && data != null) {
                // Any failure while resolving or decoding shows a toast; mFilePath and the
                // preview keep their previous values.
                try {
                    Uri selectedVedioUri = data.getData();
                    String path = Utils.getPath(getBaseContext(), selectedVedioUri);
                    Bitmap bitmap = FileUtil.rotatingImageView(path);
                    if (bitmap == null) {
                        throw new IllegalStateException();
                    }
                    iv_add_pic.setImageBitmap(bitmap);
                    mFilePath = path;
                } catch (Exception e) {
                    ToastTools.showToast(getApplicationContext(), "图片读取失败!");
                }
            }
            // Code 110 reads the file prepared by onTakePhoto instead of the intent data, and only
            // if that file exists.
            if (requestCode == 110) {// 调用相机拍照
                if (photoFile != null && photoFile.exists()) {
                    mFilePath = photoFile.getAbsolutePath();
                    Bitmap bitmap = FileUtil.rotatingImageView(mFilePath);
                    iv_add_pic.setImageBitmap(bitmap);
                }
            }
        }

    }


    private void chooseFile() {
        // ACTION_PICK on external image media lets the user choose one image, which returns under
        // RESULT_LOAD_IMAGE.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 打开图片选择
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
    }
}
