/*
 * Lets the user write a text post with either one picture or one video, then submits it to a
 * content endpoint under the id passed in as the "infoid" extra. A click on the grid position just
 * past the picked paths opens a type chooser. Pictures come from the gallery or the camera and are
 * uploaded through PictureUploadCloud2, whose first returned URL becomes the cover. A picked video
 * is compressed to mDest, a signature is fetched, and TXUGCPublish uploads it with a saved
 * thumbnail as cover, reporting back through the listener methods implemented here. Both paths end
 * in requestData; the fields mFilePath, mType, duration and mThumbnailPath carry state from
 * onActivityResult into them.
 */
package com.zenmeza.dzdy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.ToastUtils;
import com.tencent.ugcupload.TXUGCPublish;
import com.tencent.ugcupload.TXUGCPublishTypeDef;
import com.tencent.ugcupload.impl.TXUGCPublishOptCenter;
import com.vincent.videocompressor.VideoCompress;
import com.zenmeza.dzdy.fragment.adapter.MomentPublishImagesAdapter2;
import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.dzdy.tool.PhotoUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.util.CompressUtil;
import com.zenmeza.dzdy.util.FileUtil;
import com.zenmeza.dzdy.util.PictureUploadCloud2;
import com.zenmeza.dzdy.util.ResponseHandler;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.ActionSheetDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own grid click listener and its own TXUGCPublish listener, so progress and
 * completion of the video upload arrive in onPublishProgress and onPublishComplete below.
 */
public class WriteSnippetActivity extends BaseActivity implements AdapterView.OnItemClickListener, TXUGCPublishTypeDef.ITXVideoPublishListener {
    private EditText et_content;
    private ImageView iv_back, iv_thumbnail;
    private TextView iv_submit;
    private GridView imagesGridView;
    private MomentPublishImagesAdapter2 gridAdapter;
    private ArrayList<String> absPicPaths;

    private long infoid;
    private String content;
    /**
     * Request codes for the gallery and video pickers; onActivityResult tells the two results
     * apart by these values.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int RESULT_LOAD_VIDEO = 2;
    protected String mFilePath = null;
    private File photoFile;
    private String photoPath;

    /**
     * Spinner dialog shown only during the TXUGCPublish upload; it is built once in setUI, which
     * must run before beginUpload uses it.
     */
    ProgressDialog m_pDialog = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_write_snippet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        iv_submit = findViewById(R.id.iv_submit);
        et_content=findViewById(R.id.et_comment);
        iv_thumbnail=(ImageView) findViewById(R.id.iv_thumbnail);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing, and that value is still sent as "id".
        infoid = intent.getLongExtra("infoid", 0l);
        setGrid();
        setUI();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_submit:
                // Content is trimmed first, so input made only of spaces counts as empty and stops
                // the submit.
                content = et_content.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastTools.showToast(this, "内容不能为空!");
                    return;
                }
                // mType selects the branch; in both branches mFilePath holds only the most
                // recently picked file, so a single file is sent even if the grid shows several.
                if(mType==1){
                    if (mFilePath==null) {
                        ToastTools.showToast(this, "图片不能为空!");
                        return;
                    }
                    uploadPic();

                }else {
                    if (mFilePath==null) {
                        ToastTools.showToast(this, "视频文件不能为空!");
                        return;
                    }
                    upLoadVideo();

                }
                break;
        }
    }

    /**
     * 设置九宫格选择图片
     */
    private void setGrid() {
        imagesGridView = (GridView) findViewById(R.id.moment_publish_images);
        absPicPaths = new ArrayList<String>();

        gridAdapter = new MomentPublishImagesAdapter2(this, absPicPaths);
        imagesGridView.setAdapter(gridAdapter);

        imagesGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int posion, long id) {
        // Only a click at the index one past the last picked path opens the type chooser; clicks
        // on positions holding a picked path do nothing.
        if (posion == absPicPaths.size()) {
            selectType();
        }
    }

    private void selectType() {
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(mArrType, 0, /* 默认 */
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Choice 0 sets mType 1 (pictures); mType 2 (video) is set once a
                                // video is picked. mType picks the submit branch and is sent as "type".
                                switch (which) {
                                    case 0:
                                        mType=1;
                                        showPicSelectDialog();
                                        break;
                                    case 1:

                                        // mType is not changed here; it becomes 2 only after a
                                        // video is actually returned to onActivityResult.
                                        chooseFile2();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show();
    }

    /**
     * 1 means picture, 2 means video; it starts at 1, so a submit with no type chosen takes the
     * picture branch.
     */
    private int mType=1;
    /**
     * The order of these labels must match the which values 0 and 1 handled in selectType.
     */
    private String[] mArrType = { "发图片", "发视频"};


    /**
     * Shared final step of both paths: the picture path passes empty route and playTime, the video
     * path passes the video URL and the "mm:ss" duration; it finishes the activity only when
     * statuses_code is 10001.
     */
    private void requestData(String url,String route,String duration) {

        RequestParams params=new RequestParams();
        params.put("id",infoid);
        params.put("title",content);
        params.put("cover",url);
        params.put("type",mType);
        params.put("route",route);
        params.put("playTime",duration);
        MyHttpClient.getInstance().sendPost("http://api.host.example/live/content", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String data = new String(bytes);
                int mcode = GsonUtil.resolveJson(data, "statuses_code");
                if (mcode == 10001) {
                    ToastTools.showToast(WriteSnippetActivity.this, "上传成功！");
                    finish();
                } else {
                    ToastTools.showToast(WriteSnippetActivity.this, "上传失败！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(WriteSnippetActivity.this, "上传失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the loading dialog opened
                // in onStart is always closed.
                hideLoadingDialog(true);
            }
        });
    }

    private void chooseFile() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    private void uploadPic() {
        // The uploader takes a list, but it only ever holds the single file at mFilePath.
        List<File> files = new ArrayList<File>();
        File file = new File(mFilePath);
        files.add(file);

        PictureUploadCloud2 cloud = new PictureUploadCloud2(files);
        cloud.initUpload(this, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(ArrayList<String> obj) {
                super.onSuccess(obj);
                // The first URL returned becomes the cover; a picture post has no route or play
                // time.
                requestData(obj.get(0),"","");
            }

            @Override
            public void onFailure(String message, String code) {
                ToastTools.showToast(getApplicationContext(), message);
            }
        });
    }


    private void setUI() {
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(false);
    }

    private void showPicSelectDialog() {
        new ActionSheetDialog(this)
                .addSheetItem("从图库选择", sheetListener)
                .addSheetItem("拍照选择", sheetListener).setCancelable(true)
                .setCanceledOnTouchOutside(true).show();
    }

    /**
     * Item numbers start at 1: 1 opens the gallery, 2 takes a photo once the camera permission is
     * present.
     */
    ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    chooseFile();
                    break;
                case 2:
                    if (PermissionChecker.checkSelfPermission(WriteSnippetActivity.this, Manifest.permission.CAMERA)) {
                        onTakePhoto();
                    } else {
                        // Request code 2 must match the case in onRequestPermissionsResult, which
                        // takes the photo once the permission is granted.
                        PermissionChecker.requestPermissions(WriteSnippetActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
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
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                } else {
                    ToastUtils.s(this, getString(com.luck.picture.lib.R.string.picture_camera));
                }
                break;
        }
    }

    private void onTakePhoto() {
        // A millisecond timestamp keeps each photo name distinct; photoFile is kept in a field so
        // onActivityResult can check that the camera actually wrote it.
        photoPath = FinalConstant.BASE_CACHE + "/upload/" + System.currentTimeMillis() + ".png";
        photoFile=new File(photoPath);
        PhotoUtil.takePhoto(this, photoFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, leaving mFilePath and the grid as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        //相机
        if (requestCode == 110) {
            // Result code 110 is treated as the camera result; the path is used only when the file
            // now exists.
            if (photoFile != null && photoFile.exists()) {
                mFilePath = photoFile.getAbsolutePath();

                absPicPaths.add(mFilePath);
                gridAdapter.notifyDataSetChanged();
            }
        }

        //从图库
        if (requestCode == RESULT_LOAD_IMAGE) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    // Utils.getPath turns the content URI into a file path; any exception is
                    // swallowed, so a failed lookup leaves the grid unchanged.
                    mFilePath = Utils.getPath(getBaseContext(), uri);

                    absPicPaths.add(mFilePath);
                    gridAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                }
            }
            else {
                return;//未选择视频或者图片
            }
        }

        //视频
        if (requestCode == RESULT_LOAD_VIDEO) {
            try {
                // A null intent throws here and lands in the outer catch, which only logs.
                Uri selectedVideo = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedVideo,
                        filePathColumn, null, null, null);
                try {
                    // The path is read from the first row's data column; the cursor is closed in
                    // finally even if reading fails.
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    mFilePath = cursor.getString(columnIndex);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Only after a video path is read does the post switch to video mode, replacing
                // the grid with a thumbnail preview.
                mType=2;

                iv_thumbnail.setImageBitmap(getVideoThumbnail(mFilePath));
                iv_thumbnail.setVisibility(View.VISIBLE);

                imagesGridView.setVisibility(View.GONE);

                // getRingDuration returns null when reading fails; duration then keeps its previous
                // value, "00:00" by default.
                String during = getRingDuration(mFilePath);
                if (during != null) {
                    duration = getTime(during);
                }

                // A thumbnail is decoded again and saved to a file; its path becomes the cover
                // passed to TXUGCPublish in beginUpload.
                mThumbnailPath=FileUtil.saveBitmap(this,getVideoThumbnail(mFilePath));

            } catch (Exception e) {
                Log.e("Demo", "choose file error!", e);
            }

        }
    }

    private void chooseFile2() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_VIDEO);
    }


    /**
     * Returns a representative frame of the video, or null when the source can't be opened or
     * decoded; the retriever is released in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Formats a millisecond string as minutes and seconds, dropping hours: "95000" gives "01:35"
     * and 3725000 gives "02:05". A non-numeric string throws NumberFormatException, which the
     * caller in onActivityResult catches.
     */
    private String getTime(String millis){
        // 初始化定义格式和时间戳
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(millis));

        return sdf.format(calendar.getTime()).toString();
    }
    /**
     * Play time sent with a video post; stays "00:00" until a duration is read from the picked
     * video.
     */
    String duration="00:00";

    /**
     * Returns the duration metadata in milliseconds as a string, or null when the source can't be
     * read; with a null path no source is set, extraction fails and null is returned.
     */
    public String getRingDuration(String mUri){
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String duration = null;
        try {
            if(mUri!=null)
            {
                HashMap<String, String> headers=null;
                headers=new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retr.setDataSource(mUri, headers);
            }
            duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  //unit:millisec
        } catch (Exception ex) {
        } finally {
            try {
                retr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }


    /**
     * Starts the video chain: choose an output folder, name the compressed file by timestamp, then
     * compress; signing and upload follow from the compression callback.
     */
    private void upLoadVideo() {
        String state = Environment.getExternalStorageState();
        String outputPath;
        // External storage is used only when mounted; otherwise the output goes under the app's
        // private files directory.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            outputPath = "/sdcard/ttqc/upload/";
        } else {
            outputPath = getApplicationContext().getFilesDir().getAbsolutePath()
                    + "/ttqc/upload/";
        }
        mDest= outputPath+File.separator+System.currentTimeMillis() +".mp4";
        compressVideo();
    }

    private void getSign() {

        // Called only after compression succeeds; a status code other than 10001 ends the chain
        // with no message.
        MyHttpClient.getInstance().sendGet("http://api.host.example/upload/videoSignature", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                int mcode = GsonUtil.resolveJson(data, "statuses_code");
                if (mcode == 10001) {
                    String signature = GsonUtil.resolveJsonStr(data, "data");

                    // The signature is given to the publish option center before the upload starts
                    // with the same signature.
                    TXUGCPublishOptCenter.getInstance().prepareUpload(signature);
                    beginUpload(signature);

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(WriteSnippetActivity.this, "获取视频签名失败！");
            }
        });
    }

    private void beginUpload(String sign) {
        m_pDialog.show();
        // The publisher is created once and reused; registering this activity as listener routes
        // the callbacks back here.
        if (mVideoPublish == null) {
            mVideoPublish = new TXUGCPublish(getApplicationContext(), "example_android");

            mVideoPublish.setListener(this);
        }
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = sign;
        // The compressed file at mDest is uploaded, not the original mFilePath.
        param.videoPath = mDest;

        param.coverPath=mThumbnailPath;

        int ret = mVideoPublish.publishVideo(param);
        // A nonzero return means the upload did not start, so no completion callback follows and
        // the dialog is hidden here.
        if (ret != 0) {
            m_pDialog.hide();
            ToastTools.showToast(this, "发布失败，错误码：" + ret);
        }
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        // Multiplying before dividing keeps integer precision: 512000 of 2048000 bytes gives 25%.
        m_pDialog.setMessage("上传进度: " + uploadBytes*100/totalBytes + "%");
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        m_pDialog.hide();
        if (result.retCode == 0) {
            // The returned cover URL, video URL and stored duration feed the final post, which
            // finishes the activity on success.
            requestData(result.coverURL,result.videoURL,duration);
        } else {
            ToastTools.showToast(this, "上传图片服务器失败" + result.descMsg);
        }
    }

    //压缩视频
    private String mDest;
    /**
     * Compression start and end times, used only to log the elapsed seconds.
     */
    private long startTime;
    private long endTime;
    private String mThumbnailPath;
    private TXUGCPublish mVideoPublish = null;
    /**
     * Compresses mFilePath into mDest at medium quality; only onSuccess continues to getSign,
     * while onFail just closes the dialog and logs.
     */
    private void compressVideo() {

        VideoCompress.compressVideoMedium(mFilePath, mDest, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                showLoadingDialog(false);
                startTime = System.currentTimeMillis();
                CompressUtil.writeFile(WriteSnippetActivity.this, "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog(false);
                endTime = System.currentTimeMillis();
                CompressUtil.writeFile(WriteSnippetActivity.this, "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                // Integer division truncates the elapsed time to whole seconds, so 2500 ms logs
                // "2s".
                CompressUtil.writeFile(WriteSnippetActivity.this, "Total: " + (endTime - startTime) / 1000 + "s\n");
                CompressUtil.writeFile(WriteSnippetActivity.this);

               getSign();
            }

            @Override
            public void onFail() {
                hideLoadingDialog(false);
                endTime = System.currentTimeMillis();
                CompressUtil.writeFile(WriteSnippetActivity.this, "Failed Compress!!!" + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()));
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    /**
     * API 24 and above expose a locale list whose first entry is the primary locale; older
     * versions read the single locale field.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSystemLocale(config) :
                getSystemLocaleLegacy(config);
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

}
