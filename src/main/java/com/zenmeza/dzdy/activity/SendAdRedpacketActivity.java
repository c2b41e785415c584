/*
 * Lets the user publish a promotional red packet. The screen collects amount, count, article text,
 * external link and an optional cover picture, checks them, and posts them to the red packet
 * endpoint with type EXTENSION. A tap on send copies the trimmed inputs into fields, validates
 * them in isLegal and disables the button. It then either posts straight away with an empty cover,
 * or first uploads the chosen picture and posts the URL it returns. Pictures come from the gallery
 * or the camera through an action sheet opened from the image grid, and onActivityResult records
 * each path in both mFilePath and the grid's list.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.fragment.adapter.MomentPublishImagesAdapter2;
import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.dzdy.tool.PhotoUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.util.PictureUploadCloud2;
import com.zenmeza.dzdy.util.ResponseHandler;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.ActionSheetDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 发广告
 */
public class SendAdRedpacketActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_amount;
    private EditText et_num;
    private EditText et_content;
    private EditText et_weburl;
    private Button btn_send_redpacket;
    /**
     * Trimmed inputs captured in onViewClick. isLegal and requestData read these fields rather
     * than the views, so they must be set before either method runs.
     */
    private String amount;
    private String num;
    private String mContent;
    private String weburl;

    /**
     * Request code for the gallery pick. onActivityResult compares against it to tell gallery
     * results apart from requestCode 110.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Path of the most recently chosen picture, or null while none is chosen. onUploadClicked uses
     * it to choose between uploading a cover and posting with an empty one. Each new pick
     * overwrites it, so only the latest picture is uploaded even though the grid lists every pick.
     */
    protected String mFilePath = null;

    private GridView imagesGridView;
    /**
     * Backing list shared with the grid adapter, so additions appear once notifyDataSetChanged is
     * called.
     */
    private ArrayList<String> absPicPaths;
    private MomentPublishImagesAdapter2 gridAdapter;

    /**
     * Target file for a camera capture. It is set when the camera option is picked and checked for
     * existence when the result returns.
     */
    private File photoFile;
    private String photoPath;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_send_ad_redpacket;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_weburl = (EditText) findViewById(R.id.et_weburl);
        et_content = (EditText) findViewById(R.id.et_content);
        et_amount = (EditText)findViewById(R.id.et_amount);
        et_num = (EditText)findViewById(R.id.et_num);
        btn_send_redpacket = (Button)findViewById(R.id.btn_send_redpacket);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("推广红包");
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // The grid and its list are created here, so they exist before any picker result can
        // arrive.
        setGrid();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        btn_send_redpacket.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send_redpacket://发送
                // These fields are filled before isLegal runs because it reads mContent and weburl
                // directly.
                mContent = et_content.getText().toString().trim();
                amount = et_amount.getText().toString().trim();
                num = et_num.getText().toString().trim();
                weburl = et_weburl.getText().toString().trim();
                if (isLegal(amount,num)) {
                    // Disabling the button blocks a second submission while the upload or post is
                    // in flight. Each failure callback turns it back on.
                    btn_send_redpacket.setEnabled(false);
                    onUploadClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否合理
     *
     * @param amount
     * @param num
     */
    private boolean isLegal(String amount, String num) {
        // Both numbers are parsed once up front, so a bad format gets its own message before the
        // range checks, which parse again. Checks run in order and the first failure shows its
        // toast. For example, 5 over 1000 passes both limits but averages 0.005, below 0.01, so it
        // is rejected. By contrast, 0.5 over 50 averages exactly 0.01 and passes. Content and link
        // are checked last.
        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(num)) {
            try {
                Double.parseDouble(amount);
                Integer.parseInt(num);
            } catch (NumberFormatException e) {
                showToast("红包金额或数量格式不正确");
                return false;
            }
            if (Double.parseDouble(amount) == 0) {
                showToast("金额不能为0");
                return false;
            } else if (Integer.parseInt(num) == 0) {
                showToast("红包个数不能为0");
                return false;
            } else if (Double.parseDouble(amount) > 50000) {
                showToast("金额不能超过5万");
                return false;
            } else if (Integer.parseInt(num) > 1000) {
                showToast("红包个数不能超过1000个");
                return false;
            } else if (Double.parseDouble(amount) / Integer.parseInt(num) < 0.01) {
                showToast("平均红包不能低于1分");
                return false;
            } else if (StringUtils.isEmpty(mContent)) {
                showToast("文章内容不能为空");
                return false;
            } else if (StringUtils.isEmpty(weburl)) {
                showToast("外链地址不能为空");
                return false;
            }else {
                return true;
            }
        } else {
            showToast("红包金额或数量不能为空");
            return false;
        }
    }

    private void showToast(String str) {
        ToastTools.showToast(
                getApplicationContext(), str);
    }


    private void setGrid() {
        // The adapter receives the same list instance that onActivityResult appends to.
        imagesGridView = (GridView) findViewById(R.id.moment_publish_images);
        absPicPaths = new ArrayList<String>();
        gridAdapter = new MomentPublishImagesAdapter2(this, absPicPaths);
        imagesGridView.setAdapter(gridAdapter);
        imagesGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell whose index equals the list size, just past the last picture, opens the
        // picker. Taps on picture cells do nothing here.
        if (position == absPicPaths.size()) {
            showPicSelectDialog();
        }
    }

    /**
     * Posts the form with the given cover URL, which is empty when no picture was chosen. The
     * handler reads statuses_code from the response body. A code of 10001 toasts success and
     * finishes the screen, 10104 shows the balance toast, and anything else shows a generic
     * failure. Every path other than success re-enables the send button.
     */
    private void requestData(String cover) {
        RequestParams params = new RequestParams();
        params.put("money",amount);
        params.put("number",num);
        params.put("title",mContent);
        params.put("adUrl",weburl);
        params.put("cover",cover);
        params.put("type","EXTENSION");
        MyHttpClient.getInstance().sendPost("https://api.redpacket.example/redPacket", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                int code    = GsonUtil.resolveJson(new String(bytes), "statuses_code");
                if (code == 10001){
                    ToastTools.showToast(
                            getApplicationContext(), "发送红包成功!");
                    finish();
                }else if (code == 10104){
                    btn_send_redpacket.setEnabled(true);
                    ToastTools.showToast(
                            getApplicationContext(), "余额不足!");
                }else{
                    btn_send_redpacket.setEnabled(true);
                    ToastTools.showToast(
                            getApplicationContext(), "发送红包失败!");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                btn_send_redpacket.setEnabled(true);
                ToastTools.showToast(
                        getApplicationContext(), "发送红包失败!");
            }
        });
    }

    private void chooseFile() {
        // Opens an image picker over external media storage. The result returns to
        // onActivityResult under RESULT_LOAD_IMAGE.
        Intent choicePhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(choicePhoto, RESULT_LOAD_IMAGE);
    }

    private void onUploadClicked() {
        // A null path means no picture was picked, so the post goes out with an empty cover and no
        // upload.
        if (mFilePath == null) {
            requestData("");
        } else {
            uploadPic();
        }
    }

    private void uploadPic() {
        List<File> list = new ArrayList<File>();
        // Only the single latest path is wrapped for upload.
        list.add(new File(mFilePath));
        PictureUploadCloud2 pictureUploadCloud = new PictureUploadCloud2(list);
        pictureUploadCloud.initUpload(this, new ResponseHandler() {
            @Override
            public void onFailure(String message, String code) {
                // A failed upload never reaches requestData, so the button must be re-enabled here
                // and the upload's own message is shown.
                btn_send_redpacket.setEnabled(true);
                ToastTools.showToast(getApplicationContext(), message);
            }

            @Override
            public void onSuccess(String url) {

            }

            @Override
            public void onSuccess(ArrayList<String> urlList) {
                super.onSuccess(urlList);
                // Posts with the first returned URL, which matches the single file queued above.
                requestData(urlList.get(0));
            }
        });
    }

    ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            // Case 1 starts the gallery pick and case 2 the camera. Any other value does nothing.
            switch (which) {
                case 1:
                    chooseFile();
                    break;
                case 2:
                    // A timestamped name keeps each capture distinct. For example, time 12345
                    // gives BASE_CACHE + "/upload/12345.png".
                    photoPath = FinalConstant.BASE_CACHE +"/upload/"+ System.currentTimeMillis() + ".png";
                    photoFile = new File(photoPath);
                    PhotoUtil.takePhoto(SendAdRedpacketActivity.this, photoFile);
                    break;
            }
        }
    };

    private void showPicSelectDialog() {
        // Both items share one listener, which tells them apart by the index passed to onClick.
        new ActionSheetDialog(this).addSheetItem("从图库选择", sheetListener).addSheetItem("拍照选择", sheetListener).setCancelable(true)
                .setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the path and the grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The path comes from the file prepared before launch, not from the returned intent, and
        // it is used only if that file now exists.
        if (requestCode == 110
                && null != photoFile && photoFile.exists()) {
            mFilePath = photoFile.getAbsolutePath();
            absPicPaths.add(mFilePath);
            gridAdapter.notifyDataSetChanged();
        }

        if (requestCode == RESULT_LOAD_IMAGE && null != data) {
            try {
                Uri uri = data.getData();
                // The content URI from the gallery is turned into a file path so uploadPic can
                // wrap it in a File. An exception leaves the earlier path and grid as they were.
                mFilePath = Utils.getPath(getBaseContext(), uri);
                absPicPaths.add(mFilePath);
                gridAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
}
