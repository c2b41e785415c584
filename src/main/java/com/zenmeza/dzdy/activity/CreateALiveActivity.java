/*
 * Creates a live room from a title and a cover image. The cover comes from the gallery or the
 * camera through an action sheet, and onActivityResult records its path in mFilePath and shows a
 * preview. Submit requires both the title and the cover, then uploads the image with
 * PictureUploadCloud2. The first returned mark becomes the cover of the live/add POST. The
 * category from the intent is sent along and decides whether the screen closes on success.
 */
package com.zenmeza.dzdy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alvonix.R;
import com.alvonix.bean.LiveBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.ToastUtils;
import com.zenmeza.dzdy.model.FinalConstant;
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

public class CreateALiveActivity extends Activity implements View.OnClickListener{

    private ImageView iv_back, iv_add_pic;
    private Button btn_submit;
    private EditText et_title;
    private RadioGroup rg_type;
    /**
     * Captured at submit time and read later in requestData, after the upload finishes.
     */
    private String title;
    /**
     * Set by onTakePhoto before the camera starts, so onActivityResult can find the captured file.
     */
    private File photoFile;
    /**
     * Camera results are matched against this request code.
     */
    private final static int REQUEST_CODE_FOR_CAMERA = 110;
    /**
     * Request code for the gallery picker started by chooseFile.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private String photoPath;
    /**
     * Submit is refused while this is still null.
     */
    protected String mFilePath = null;// 图片存储路径

    private int mCategory = 1; // 直播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live);

        iv_back = findViewById(R.id.iv_back);
        btn_submit = findViewById(R.id.btn_submit);
        et_title = findViewById(R.id.et_title);
        iv_add_pic = findViewById(R.id.iv_add_pic);

        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_add_pic.setOnClickListener(this);

        // Defaults to 1 when the intent has no "category" extra.
        mCategory = getIntent().getIntExtra("category", 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {// 返回
            finish();
        } else if (id == R.id.iv_add_pic) {// 选择封面
            showPicSelectDialog();
        } else if (id == R.id.btn_submit) {// 创建直播间
            title = et_title.getText().toString().trim();
            // A missing title or a missing cover shows the same toast and uploads nothing.
            if (TextUtils.isEmpty(title) || mFilePath == null)
                ToastTools.showToast(getApplicationContext(),"标题或封面不能为空！");
            else
                uploadPic();
        }
    }

    private void uploadPic(){
        // The upload always carries exactly one file, the chosen cover.
        List<File> list = new ArrayList<File>();
        File file = new File(mFilePath);
        list.add(file);
        PictureUploadCloud2 uploadCloud = new PictureUploadCloud2(list);
        // Only the list-based success callback continues the flow; the String overload does
        // nothing.
        uploadCloud.initUpload(this, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String message, String code) {
                ToastTools.showToast(getApplicationContext(),message);
            }

            @Override
            public void onSuccess(ArrayList<String> succMarks) {
                super.onSuccess(succMarks);
                // Uses the first mark as the cover path, which relies on at least one mark for the
                // single uploaded file.
                requestData(succMarks.get(0));
            }
        });
    }

    /**
     * 拔出照相机相册选择 dialog
     */
    private void showPicSelectDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).addSheetItem("从图库选择", sheetListener)
                .addSheetItem("拍照选择", sheetListener).setCancelable(true)
                .setCanceledOnTouchOutside(true);
        dialog.show();
    }

    ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            // Item 1 opens the gallery and item 2 the camera, matching the order in which the
            // sheet items were added.
            switch (which) {
                case 1:// 图库选择
                    chooseFile();

                    break;
                case 2:
                    // The camera starts only when the permission is already held; otherwise a
                    // request with code 2 continues in onRequestPermissionsResult.
                    if (PermissionChecker.checkSelfPermission(CreateALiveActivity.this, Manifest.permission.CAMERA)) {
                        onTakePhoto();
                    } else {
                        PermissionChecker.requestPermissions(CreateALiveActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拍照
     */
    private void onTakePhoto() {
        // A timestamp file name gives each capture its own file under the cache upload folder.
        photoPath = FinalConstant.BASE_CACHE + "/upload/" + System.currentTimeMillis() + ".png";
        photoFile = new File(photoPath);
        PhotoUtil.takePhoto(this, photoFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许
                    onTakePhoto();
                } else {
                    ToastUtils.s(CreateALiveActivity.this, getString(com.luck.picture.lib.R.string.picture_camera));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture keeps the previous cover and preview.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_FOR_CAMERA) {
            // 旋转拍摄的图片并显示
            if (photoFile != null && photoFile.exists()) {
                // The path is recorded only if the capture actually produced the file.
                mFilePath = photoFile.getAbsolutePath();
                Bitmap bitmap = FileUtil.rotatingImageView(mFilePath);
                iv_add_pic.setImageBitmap(bitmap);
            }
        }
        // Gallery results need the Intent for its content Uri; a null Intent is ignored.
        if (requestCode == RESULT_LOAD_IMAGE && data != null) {
            Bitmap bitmap = null;
            // If resolving the path or decoding throws, the old cover path and preview stay.
            try {
                Uri selectedImage = data.getData();
                String path = Utils.getPath(getBaseContext(), selectedImage);
                bitmap = FileUtil.rotatingImageView(path);
                iv_add_pic.setImageBitmap(bitmap);
                mFilePath = path;
            } catch (Exception e) {
                ToastTools.showToast(getApplicationContext(), "图片加载失败！");
            }
        }
    }

    private void chooseFile() {
        // Picks from the shared external images collection; the result returns under
        // RESULT_LOAD_IMAGE.
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMAGE);

    }

    private void requestData(String path) {
        RequestParams params = new RequestParams();
        params.put("title", title);
        // The summary is always sent empty.
        params.put("summary", "");
        params.put("cover", path);
        params.put("category", mCategory);

        MyHttpClient.getInstance().sendPost("http://api.videohub.example/live/add", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LiveBean liveBean = GsonUtil.GsonToBean(new String(responseBody),
                        LiveBean.class);
                if (10001 == liveBean.getStatuses_code()) {
                    ToastTools.showToast(getApplicationContext(),"创建直播房间成功!");
                    // Only category 1 closes the screen after success; other categories stay open.
                    if (mCategory == 1)
                        finish();
                } else {
                    ToastTools.showToast(getApplicationContext(),"创建直播房间失败!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure toast shows the error text followed by the fixed message.
                ToastTools.showToast(getApplicationContext(), error.toString() + "创建直播房间失败!");
            }
        });
    }


}
