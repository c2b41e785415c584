/*
 * Lets the user record or pick a video, optionally pick a cover image, enter a title, and then
 * compresses, uploads and registers the video. Tapping the thumbnail offers camera capture
 * (request code 0) or a gallery pick (RESULT_LOAD_VIDEO), and onActivityResult then sets
 * mFilePath, the preview, duration and a saved first frame in mThumbnailPath. Submit runs
 * onUploadClicked2, then upLoadVideo (chooses mDest), then compressVideo, then getSign (fetches an
 * upload signature), then beginUpload. When the publish listener reports completion,
 * requestDataVideo posts the title, duration and returned URLs to the server. A picked picture
 * (mPicPath) replaces the saved frame as the cover at upload time.
 */
package com.zenmeza.dzdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.util.FileUtil;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;

/**
 * 发布视频
 */
public class ReleaseVideoActivity extends BaseActivity implements TXUGCPublishTypeDef.ITXVideoPublishListener {

	private ImageView iv_back, iv_thumbnail, iv_pic;
	private TextView iv_submit;
	private EditText et_content;
	/**
	 * Source video path, set only in onActivityResult; submitting is refused while it is null or
	 * empty.
	 */
	protected String mFilePath = null;
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_VIDEO = 2;
	/**
	 * Shows the upload percentage; it is created in setUI, so it exists before any publish
	 * callback reads it.
	 */
	ProgressDialog m_pDialog = null;
	/**
	 * Path of the saved first frame of the chosen video, used as the default cover.
	 */
	private String mThumbnailPath;

	private String duration = "00:00";
	private String title;
	private long startTime;
	private long endTime;

	/**
	 * Index 0 means camera and index 1 means local pick, matching the switch cases in selectType.
	 */
	private String[] mArrType = { "摄像","本地" };
	/**
	 * Fixed output file for camera capture; each new capture deletes and overwrites it.
	 */
	private final static String FILE_PATH = "/sdcard/sysvideocamera.mp4";
	/**
	 * Compressed output path, regenerated on each submit; this file is what gets uploaded, not
	 * mFilePath.
	 */
	private String mDest;
	/**
	 * Created lazily on the first upload and reused afterwards, with this activity as its
	 * listener.
	 */
	private TXUGCPublish mVideoPublish = null;
	private String mPicPath = null;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_release_video;
	}

	@Override
	protected void initView(Bundle savedInstanceToState) {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_submit = (TextView) findViewById(R.id.iv_submit);
		et_content = (EditText) findViewById(R.id.et_comment);

	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceToState) {
		setUI();
	}

	private void setUI(){
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 的进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		m_pDialog.setCancelable(false);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		iv_thumbnail.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_submit) {
			// The title is read at submit time and trimmed; only a chosen video is required, so an
			// empty title is sent as is.
			title = et_content.getText().toString().trim();
			onUploadClicked2();
		} else if (id == R.id.iv_thumbnail) {
			selectType();
		} else if (id == R.id.iv_pic) {
			chooseFile();
		}
	}

	private void chooseFile() {
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	private void selectType() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(mArrType, 0,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							// Without camera permission this requests it with code 2, and
							// onRequestPermissionsResult resumes onTakePhoto once it is granted.
							if ((PermissionChecker.checkSelfPermission(ReleaseVideoActivity.this, Manifest.permission.CAMERA))) {
								onTakePhoto();
							} else {
								PermissionChecker.requestPermissions(ReleaseVideoActivity.this, new String[] { Manifest.permission.CAMERA }, 2);
							}
							break;
						case 1:
							chooseFile2();

							break;

						default:
							break;
						}
					}
				});
		builder.show();
	}

	private void onTakePhoto() {
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		startSysVideoCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 2) {// 调用系统相机申请拍照权限回调
			// grantResults can be empty when the request is interrupted, hence the length check
			// before indexing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onTakePhoto();
			} else {
				ToastUtils.s(this, getString(com.luck.picture.lib.R.string.picture_camera));
			}
		}
	}

	// 必须要在UI线程调用此方法
	protected void startSysVideoCamera() {
		Intent intent = new Intent();
		// 指定开启系统相机的Action
		intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		File file = new File(FILE_PATH);
		// 如果文件已经存在，则删除
		if (file.exists()) {
			file.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// Request code 0 is matched in onActivityResult, which then reads FILE_PATH.
		startActivityForResult(intent, 0);
	}

	/**
	 * 选取视频文件
	 */
	private void chooseFile2() {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_VIDEO);
	}

	/**
	 * 视频上传
	 */
	private void onUploadClicked2() {
		if (TextUtils.isEmpty(mFilePath)) {
			Toast.makeText(this, "请先选择文件",Toast.LENGTH_SHORT).show();
			return;
		}
		upLoadVideo();
	}

	/**
	 * 压缩并上传视频
	 */
	private void upLoadVideo() {

		String rootPath;
		// Uses /sdcard when external storage is mounted, otherwise the app's private files
		// directory.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有SD卡
			rootPath = "/sdcard/ttqc/upload/";
		} else {
			rootPath = this.getApplicationContext().getFilesDir().getAbsolutePath() + "/ttqc/upload/";
		}
		new File(rootPath).mkdirs();
		// rootPath already ends in a slash, so File.separator doubles it, e.g.
		// "/sdcard/ttqc/upload//1700000000000.mp4", which still resolves to the same directory.
		mDest = rootPath + File.separator + System.currentTimeMillis() + ".mp4";
		// Compression is asynchronous; its success callback continues the chain with getSign.
		compressVideo();
	}

	/**
	 * 上传视频数据
	 */
	private void requestDataVideo(String route, String cover) {
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("playTime", duration);
		params.put("route", route);
		params.put("cover", cover);
		MyHttpClient.getInstance().sendPost("https://api.videoapp.example/video/add", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers,
										  byte[] bytes) {
						String json = new String(bytes);
						// A statuses_code of 10001 is treated as success here, as in getSign.
						int staturec = GsonUtil.resolveJson(json, "statuses_code");
						if(staturec ==10001) {
							ToastTools.showToast(ReleaseVideoActivity.this, "上传视频成功");
							finish();
						}else {
							ToastTools.showToast(ReleaseVideoActivity.this, "上传视频失败");
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes,
										  Throwable throwable) {
						// An HTTP failure also closes the screen, discarding the entered title and
						// selection.
						ToastTools.showToast(getApplicationContext(),"上传图片服务器有问题!");
						finish();
					}
				});
	}

	/**
	 * 获取视频缩略图
	 */
	public Bitmap getVideoThumbnail(String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(videoPath);
			// getFrameAtTime with no argument returns a frame near the start, or null if none can
			// be decoded; errors also leave the result null.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				// The retriever is released in finally whether or not extraction succeeded.
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or captures are ignored, so any earlier selection stays in place.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			if (requestCode == RESULT_LOAD_VIDEO) {
				try {
					Uri selectedVideo = data.getData();
					// The DATA column constant from Images is used to read the file path of the
					// picked video row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedVideo,
							filePathColumn, null, null, null);
					String filePath;
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
					} finally {
						// The cursor is closed even if reading fails; the outer catch swallows
						// every exception, so a failure after mFilePath is set can leave it set
						// without a preview.
						cursor.close();
					}
					mFilePath = filePath;
					iv_thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv_thumbnail.setImageBitmap(getVideoThumbnail(mFilePath));
					// getRingDuration gives milliseconds as a string (e.g. "15320"), which getTime
					// turns into the playTime value.
					duration = getTime(getRingDuration(mFilePath));
					// A frame is decoded a second time and written to a file so it can serve as
					// the upload cover.
					mThumbnailPath = FileUtil.saveBitmap(this,getVideoThumbnail(mFilePath));
				} catch (Exception e) {
				}
			}
			if (requestCode == 0) { // 判断请求码是否为0
					// The captured video is read from the fixed path that was passed as
					// EXTRA_OUTPUT, not from the returned Intent.
					mFilePath = FILE_PATH ;
					iv_thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv_thumbnail.setImageBitmap(getVideoThumbnail(mFilePath));
					duration = getTime(getRingDuration(mFilePath));
					mThumbnailPath = FileUtil.saveBitmap(this,getVideoThumbnail(mFilePath));
			}
			if (requestCode == RESULT_LOAD_IMAGE) {
				if (data != null) {
					try {
						//照片的原始资源地址
						Uri originalUri = data.getData();
						mPicPath = Utils.getPath(this.getBaseContext(),originalUri);
						Bitmap bitmap = FileUtil.rotatingImageView(mPicPath);
						iv_pic.setImageBitmap(bitmap);
					} catch (Exception e) {
						// Resetting to null makes beginUpload fall back to the saved video frame
						// as the cover.
						mPicPath = null;
						ToastTools.showToast(this, "图片读取失败");
					}
				}
			}
		}
	}

	/**
	 * 根据文件路径来获取视频的时长
	 */
	public String getRingDuration(String mUri) {
		// Returns the METADATA_KEY_DURATION string in milliseconds, or null when extraction fails,
		// since the catch discards the error.
		String duration = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			if (mUri != null) {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
				mmr.setDataSource(mUri, headers);
			}
			duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration;
		} catch (Exception ex) {
		}finally {
			try {
				// release is called in finally so the retriever is freed on both the success and
				// the error path.
				mmr.release();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	/***
	 * 上传进度回调
	 *
	 * @param current
	 * @param total
	 */
	@Override
	public void onPublishProgress(long current, long total) {
		// Integer percentage, e.g. current 512 of total 2048 gives 512*100/2048 = 25%.
		m_pDialog.setMessage("上传进度: " + current * 100 / total + "%");
	}

	/***
	 * 上传结果回调
	 *
	 * @param result
	 */
	@Override
	public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
		m_pDialog.hide();
		// retCode 0 means the video and cover reached storage, and their URLs are then registered
		// with the app server.
		if (result.retCode == 0) {
			requestDataVideo(result.videoURL, result.coverURL);
		} else {
			ToastTools.showToast(this,"上传图片服务器失败" + result.descMsg);
		}
	}

	/**
	 * 获取签名
	 */
	private void getSign() {
		MyHttpClient.getInstance().sendGet("https://api.videoapp.example/upload/videoSignature",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers,
										  byte[] bytes) {
						String json = new String(bytes);
						int staturec = GsonUtil.resolveJson(json,
								"statuses_code");
						// Only status 10001 continues the upload; any other status stops silently
						// with no message.
						if (staturec == 10001) {
							String data = GsonUtil
									.resolveJsonStr(json, "data");
							// The upload center is primed with the signature before publishVideo
							// uses the same one.
							TXUGCPublishOptCenter.getInstance().prepareUpload(data);
							beginUpload(data);
						}
					}

					@Override
					public void onFailure(int i, Header[] headers,
										  byte[] bytes, Throwable throwable) {
						ToastTools.showToast(ReleaseVideoActivity.this, "获取视频签名失败！");
					}
				});
	}

	/**
	 * 启动上传
	 */
	private void beginUpload(String sign) {
		m_pDialog.show();

		// A picked cover picture takes priority over the frame saved from the video.
		if(mPicPath !=null){
			mThumbnailPath =mPicPath;
		}

		if (mVideoPublish == null) {
			mVideoPublish = new TXUGCPublish(getApplicationContext(),
					"videoapp_android");
			mVideoPublish.setListener(this);
		}
		TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
		param.signature = sign;
		param.videoPath = mDest;
		param.coverPath = mThumbnailPath;
		// A non-zero code means the publish never started and no callbacks will follow, so the
		// dialog is hidden here.
		int publishCode = mVideoPublish.publishVideo(param);
		if (publishCode != 0) {
			m_pDialog.hide();
			ToastTools.showToast(ReleaseVideoActivity.this, "发布失败，错误码：" + publishCode );
		}
	}


	/**
	 * 视频压缩
	 */
	private void compressVideo(){
		// Compresses mFilePath into mDest; onSuccess hides the loader and requests the signature,
		// and onFail ends the flow with a toast.
		VideoCompress.compressVideoMedium(mFilePath, mDest, new VideoCompress.CompressListener() {
			@Override
			public void onStart() {
				showLoadingDialog(false);
				//Start Compress
			}

			@Override
			public void onSuccess() {
				hideLoadingDialog(false);
				getSign();
			}

			@Override
			public void onFail() {
				hideLoadingDialog(false);
				//Failed
				ToastTools.showToast(ReleaseVideoActivity.this, "视频压缩失败");
			}

			@Override
			public void onProgress(float percent) {

			}
		});
	}

	/**
	 * Ignores its argument and returns "00:00", so playTime is always sent as "00:00".
	 */
	private String getTime(String str) {
		return "00:00";
	}


}
