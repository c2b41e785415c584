/*
 * Composes a text post with up to nine images and publishes it. initData builds a four-column
 * image grid whose add tile opens the picture picker with request code 188; onActivityResult
 * copies the picker's choices into selectList and their compressed paths into absPicPaths, and a
 * broadcast from the external preview removes an entry from both. On submit, checkPublishContent
 * validates the text, then publish either uploads the images first and posts the returned paths,
 * or posts at once with no pictures. The posted body carries the text as title and the picture
 * paths as an array.
 */
package com.zenmeza.dzdy.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.pictureselector.FullyGridLayoutManager;
import com.alvonix.pictureselector.GlideEngine;
import com.alvonix.pictureselector.GridImageAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemNotBothDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.zenmeza.dzdy.tool.SpanUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.PictureUploadCloud2;
import com.zenmeza.dzdy.util.ResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 写帖子
 */
public class WritePosttActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "WritePosttActivity";
    private ImageView iv_back;
    private TextView iv_submit;
    private EditText et_content;
    /**
     * Trimmed post text, set by checkPublishContent and read later by requestData, which may run
     * only after an asynchronous upload; when the text is empty but images exist it becomes a
     * fixed default caption.
     */
    private String content;
    private TextView tv_snippet;
    ProgressDialog m_pDialog =null;
    String infoid;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Media currently chosen; shown by the grid adapter and passed back to the picker as its
     * preselection, so reopening the picker keeps earlier choices.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 9;
    /**
     * Compressed file paths, one per entry of selectList and in the same order; the delete
     * broadcast relies on that order to remove the matching path by index.
     */
    private ArrayList<String> absPicPaths;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_write_post_recyclerview;
    }

    @Override
    protected void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_submit) {
            publish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_submit = (TextView) findViewById(R.id.iv_submit);
        et_content = (EditText) findViewById(R.id.et_comment);
        tv_snippet = (TextView) findViewById(R.id.tv_snippet);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tv_snippet.setText("发布");
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        infoid = intent.getStringExtra("id");
        absPicPaths = new ArrayList<>();
        // Four-column vertical grid with 8 dp spacing converted to pixels; the adapter shows
        // selectList and is given maxSelectNum as its limit.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(WritePosttActivity.this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        int spacingInPixels = ScreenUtils.dip2px(this, 8);
        recyclerView.addItemDecoration(new GridSpacingItemNotBothDecoration(4, spacingInPixels, true, false));
        adapter = new GridImageAdapter(WritePosttActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        // Tapping an image opens a full-screen portrait preview at that index with downloading
        // turned off; taps are ignored while nothing is selected.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                PictureSelector.create(WritePosttActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
            }
        });
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);//有存储权限时清除缓存
        }
        // Listens for the preview's delete action so removing an image there also updates this
        // screen; onDestroy unregisters under the same action string.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        setUI();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
    }

    /**
     * Validation runs first because it also sets content, which requestData posts. With images the
     * upload runs and requestData receives the uploaded paths; otherwise absPicPaths is empty and
     * an empty picture array is sent.
     */
    private void publish() {
        if(!checkPublishContent()){
            return;
        }
        if(absPicPaths!=null&&absPicPaths.size()>0){
            uploadPicture(absPicPaths);
        }else {
            requestData(absPicPaths);
        }
    }

    /**
     * Wraps each local path in a File and uploads them with PictureUploadCloud2. Only the
     * list-valued onSuccess continues to requestData, with the returned path list; a failure shows
     * its message and nothing is posted.
     */
    private void uploadPicture( List<String> paths){
        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file =  new File(paths.get(i));
            files.add(file);
        }
        PictureUploadCloud2 pictureUploadCloudBuilder = new PictureUploadCloud2(files);
        pictureUploadCloudBuilder.initUpload(this, new ResponseHandler() {
            @Override
            public void onFailure(String message,String code) {
                com.zenmeza.dzdy.util.T.showMsgL(WritePosttActivity.this, message);
            }
            @Override
            public void onSuccess(ArrayList<String> response) {
                super.onSuccess(response);
                requestData(response);
            }

            @Override
            public void onSuccess(String response) {
            }
        });
    }

    /**
     * Rejects text containing emoji, then rejects a post with neither text nor images. Text of
     * only spaces trims to empty, passes the emoji check, and is accepted only if at least one
     * image is selected, in which case the default caption is used.
     */
    private boolean checkPublishContent(){
        content = et_content.getText().toString().trim();

        if (StringUtils.containsEmoji(content)) {
            ToastTools.showToast(this, "帖子内容不能有表情符号");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            if(absPicPaths.size()==0){
                ToastTools.showToast(this, "请输入帖子内容或上传图片");
                return false;
            }
            content = "分享图片";
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1 each permission result is handled on its own: a grant clears the
        // image cache, a denial shows the permission toast. Other codes go to the superclass.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {// 清空拍照缓存
                        PictureFileUtils
                                .deleteCacheDirFile(WritePosttActivity.this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(WritePosttActivity.this,
                                getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT) .show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Posts a body with fields title and picture; for text "hi" and no images, title is "hi" and
     * picture is an empty array. Any success callback shows the success toast and closes the
     * screen without reading the reply body, while a failure toasts the error's text.
     */
    private void requestData(List<String> paths) {
        JSONObject json = new JSONObject();
        json.put("title", content);
        JSONArray array = new JSONArray();
        for (int i=0;i<paths.size();i++){
            array.add(paths.get(i));
        }
        json.put("picture",array);
        StringEntity entity = new StringEntity(json.toString(), Charset.defaultCharset().displayName());
        MyHttpClient.getInstance().post(
                WritePosttActivity.this,
                "http://api.autonews.example/post/add",
                entity, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Toast.makeText(WritePosttActivity.this, "发布动态成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(WritePosttActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Prepares a spinner progress dialog that cannot be dismissed with back.
     */
    private void setUI() {
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled picker leaves the current selection and paths
        // untouched.
        if (resultCode != -1) return;
        // Request code 6 returns a title that is shown in the text box in red through SpanUtil.
        if (requestCode == 6) {
            String zhengze = data.getExtras().getString("title");
            SpanUtil.create().addSection("")
                    .addForeColorSection(zhengze,getResources().getColor(R.color.red_text)).showIn(et_content);
        }
        switch (requestCode) {
            case 188:
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 4.media.getOriginalPath()); media.isOriginal());为true时此字段才有值
                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                absPicPaths.clear();
                // Refills absPicPaths from the new selection using each item's compressed path,
                // matching the picker's compress(true) setting; clearing first keeps both lists
                // index-aligned.
                for (LocalMedia media : selectList) {
                    Log.i(TAG, "是否压缩:" + media.isCompressed());
                    Log.i(TAG, "压缩:" + media.getCompressPath());
                    Log.i(TAG, "原图:" + media.getPath());
                    Log.i(TAG, "是否裁剪:" + media.isCut());
                    Log.i(TAG, "裁剪:" + media.getCutPath());
                    Log.i(TAG, "是否开启原图:" + media.isOriginal());
                    Log.i(TAG, "原图路径:" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                    absPicPaths.add(media.getCompressPath());
                }
                // selectList now refers to the list returned by the picker, so the adapter is
                // handed it again before refreshing.
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * Handles deletes from the external preview: the index is checked against the adapter's item
     * count, removed from selectList and, when present, from absPicPaths, and the grid animates
     * the removal. Deleting the second of three images removes index 1 from both lists.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.luck.picture.lib.action.delete_preview_position":
                    // 外部预览图片删除事件
                    int position = intent.getExtras().getInt("position");
                    ToastUtils.s(context, "delete image index:" + position);
                    if (position < adapter.getItemCount()) {
                        selectList.remove(position);
                        if (position < absPicPaths.size()) {
                            absPicPaths.remove(position);
                        }
                        adapter.notifyItemRemoved(position);
                    }
                    break;
            }
        }
    };

    /**
     * Opens the image gallery with the camera option, at most 9 and at least 1 pick, four per row,
     * compressed at quality 80; passing selectList preselects current images, so the result
     * replaces the whole selection in onActivityResult under code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(WritePosttActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮
                    .compress(true)
                    .compressQuality(80)// 图片压缩后输出质量
                    .selectionMedia(selectList)// 是否传入已选图片
                    .forResult(188);//结果回调onActivityResult code
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the preview-delete receiver under the same action string it was registered with.
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
    }
}
