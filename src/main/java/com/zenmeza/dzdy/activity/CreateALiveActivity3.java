/*
 * Lets the user pick a cover image from the gallery or camera, enter a title, and create a live
 * room on submit. Submitting runs a chain of asynchronous steps: fetch a temporary upload
 * signature over HTTP, build a COS service whose credentials come from that signature, compress
 * the image with Luban, upload it to the bucket, then POST the title with the returned access URL
 * as the room's cover. The chain shares title, mFilePath and m_pDialog. onClick sets title and
 * onActivityResult sets mFilePath. The spinner stays up until a failure hides it or the final
 * request's onFinish dismisses it and closes the screen.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.UploadSign;
import com.alvonix.compress.luban.CompressionPredicate;
import com.alvonix.compress.luban.Luban;
import com.alvonix.compress.luban.OnCompressListener;
import com.alvonix.compress.luban.OnRenameListener;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class CreateALiveActivity3 extends Activity implements View.OnClickListener{

	/**
	 * Absolute path of the chosen cover image; it stays null until onActivityResult accepts a
	 * camera or gallery result, and submit will not start while it is null.
	 */
	protected String mFilePath=null;
	Context context;
	/**
	 * Request code for the gallery picker started by chooseFile, matched again in
	 * onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private Button btn_submit;
	private ImageView iv_back, iv_add_pic;
	private EditText et_title;
	/**
	 * photoPath and photoFile name the file the camera is asked to write, and onActivityResult
	 * reads photoFile back; title is captured at submit and read later by requestData.
	 */
	private String photoPath, title;
	private File photoFile;
	/**
	 * Spinner shared by the whole submit chain; during upload its message is overwritten with the
	 * percentage.
	 */
	ProgressDialog m_pDialog = null;
	/**
	 * Both are created by initCos on each submit; upload uses transferManager, so it can only run
	 * after initCos.
	 */
	private CosXmlService cosXmlService;
	private TransferManager transferManager;
	private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 10001;
	private String bucket = "picture-YOUR_APPID";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_live);
		initView();
		setUI();
	}

	private void setUI() {
		// Not cancelable, so the spinner blocks the screen until a step of the chain hides or
		// dismisses it.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);	
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		et_title = (EditText)findViewById(R.id.et_title);
		iv_add_pic = (ImageView)findViewById(R.id.iv_add_pic);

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
		case R.id.iv_add_pic:
			showPicSelectDialog();
			break;
		case R.id.btn_submit:
			// The title is trimmed, so a title of only spaces counts as empty and is rejected, as
			// is a missing cover.
			title = et_title.getText().toString().trim();
			if(!TextUtils.isEmpty(title)&&mFilePath!=null){
				m_pDialog.show();
				// Starts the chain; every later step runs from callbacks of this request.
				getUploadImageSign();
			}else{
				ToastTools.showToast(getApplicationContext(), "标题或封面不能为空！");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * @Description: 获取图片上传签名
	 */
	private void getUploadImageSign() {
		String url = "https://api.carnews.example/upload/pictureSignature";
		MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// Only statuses_code 10001 leads on to the upload; any other value hides the
				// spinner and stops the chain.
				UploadSign objBean = GsonUtil.GsonToBean(str, UploadSign.class);
				if (objBean.getStatuses_code() == 10001) {
					initCos(objBean);
				} else {
					ToastTools.showToast(CreateALiveActivity3.this,"获取图片签名失败！");
					m_pDialog.hide();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				ToastTools.showToast(CreateALiveActivity3.this, error.toString()+"获取图片签名失败！");
				m_pDialog.hide();
			}
		});
	}
	
	// 腾讯云上传
	private void initCos(UploadSign objBean) {
		// init Cos Service
		String region = "ap-beijing";
		// The service is rebuilt on each submit with a fixed region and with credentials taken
		// from this signature response.
		CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
				.setRegion(region)
				.setDebuggable(true)
				.builder();
		
		MyCredentialProvider myCredentialProvider =
				new MyCredentialProvider(objBean);
				
		cosXmlService = new CosXmlService(this, serviceConfig, myCredentialProvider);
		
		TransferConfig transferConfig = new TransferConfig.Builder().build();
		
		transferManager = new TransferManager(cosXmlService, transferConfig);
		
		// The upload starts only after the transfer manager exists.
		upLoadImg();
	}
	
	/**
	 * @Description: 上传图片到腾讯云
	 */
	private void upLoadImg(){
		// Wraps the single cover path in a list because withLs takes a list.
		List<File> cs = new ArrayList<>();
		cs.add(new File(mFilePath));
		withLs(cs);
	}

	/**
	 * Uploads a local file to the bucket under the key anEnd; withLs passes the compressed file's
	 * name, so the object key is the hashed name from the rename listener.
	 */
	public void upload(String anEnd,String path) {
		String cosPath = anEnd;//COS路径
		String srcPath = path;//本地文件的绝对路径
		COSXMLUploadTask uploadTask = transferManager.upload(bucket, cosPath, srcPath, null);
		//设置状态回调
		uploadTask.setTransferStateListener(new TransferStateListener() {
			@Override
			public void onStateChanged(TransferState state) {
			}
		});
		//设置进度回调
		uploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
			@Override
			public void onProgress(long complete, long target) {
				// Percent as a float, e.g. complete 512 of target 2048 gives 1.0f*512/2048*100 =
				// 25.0, shown as 25%.
				float progress = 1.0f * complete / target * 100;
				// The dialog is updated through runOnUiThread because this callback need not run
				// on the UI thread.
				CreateALiveActivity3.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_pDialog.setMessage("上传进度: "+String.format("%d%%",(int)progress));
					}
				});
			}
		});
		//设置返回结果回调
		uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
			// successful callback
			@Override
			public void onSuccess(CosXmlRequest request, CosXmlResult result) {
					// accessUrl is the uploaded object's URL, sent on as the cover; requestData is
					// posted to the UI thread, where it later touches the dialog and finishes the
					// activity.
					final String url = result.accessUrl;
					CreateALiveActivity3.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							requestData(url);
						}
					});
			}
		
			// failure callback
			@Override
			public void onFail(CosXmlRequest request, CosXmlClientException clientException,
							   CosXmlServiceException serviceException) {
				// On a client or service failure the spinner is hidden and the user is asked to
				// try again; the screen stays open.
				CreateALiveActivity3.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_pDialog.hide();
						ToastTools.showToast(CreateALiveActivity3.this, "创建直播间失败，请重新创建！");
					}
				});
			}
		});
	}

	/**
	 * Supplies the temporary credentials from the signature response to the COS service.
	 * fetchNewCredentials builds session credentials from the secret id, key, session token, and
	 * start and expiry times in objBean's data. The base provider calls it when it needs
	 * credentials, and each call returns the values held in objBean.
	 */
	public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
		
		private UploadSign objBean;
		
		public MyCredentialProvider(UploadSign objBean){
			this.objBean = objBean;
		}
		
		@Override
		protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
			String tmpSecretId = objBean.getData().getTmpSecretId();
			String tmpSecretKey = objBean.getData().getTmpSecretKey();
			String sessionToken = objBean.getData().getSessionToken();
			long expiredTime = objBean.getData().getExpiredTime(); // expiry time
			long startTime = objBean.getData().getStartTime(); // start
			QCloudLifecycleCredentials qCloudLifecycleCredentials =
					new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
							sessionToken, startTime, expiredTime);
			return qCloudLifecycleCredentials;
		}
	}
	
	/**
	 * @Description: 选择图片上传
	 */
	private void showPicSelectDialog() {
		// Two items are added; sheetListener's case 1 runs the gallery picker and case 2 the
		// camera.
		new ActionSheetDialog(this).addSheetItem("从图库选择", sheetListener)
				.addSheetItem("拍照选择", sheetListener).setCancelable(true)
				.setCanceledOnTouchOutside(true).show();
	}
	
	ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			switch (which) {
			case 1:// 图库
				chooseFile();
				break;
			case 2:// 相机
				// Camera target named by the current time, e.g. BASE_CACHE/upload/<millis>.png, so
				// each shot gets a new path.
				photoPath = FinalConstant.BASE_CACHE + "/upload/"
						+ System.currentTimeMillis() + ".png";
				photoFile = new File(photoPath);
				PhotoUtil.takePhoto(CreateALiveActivity3.this, photoFile);
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving any earlier cover in place.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// camera result
		if (requestCode == 110) {
			// Request code 110 is handled as the camera result; the cover is taken only if
			// photoFile was set and the file exists.
			if (photoFile != null && photoFile.exists()) {
				String path = "file://" + photoFile.getAbsolutePath();
				mFilePath=photoFile.getAbsolutePath();
				Glide.with(this).load(path).into(iv_add_pic);		
			}
		}
		if (requestCode == RESULT_LOAD_IMAGE && data != null) {
				try {
					// The picked content URI is resolved to a file path by Utils.getPath; a
					// failure while resolving leaves mFilePath unchanged and shows a toast.
					Uri selectedImage=data.getData();
				//拿到查询的base路径
				String selectimage=Utils.getPath(getBaseContext(), selectedImage);
				String path = "file://" + selectimage;
				mFilePath=selectimage;
				Glide.with(this).load(path).into(iv_add_pic);	
				} catch (Exception e) {
					ToastTools.showToast(CreateALiveActivity3.this, "获取图片失败，请重新选择！");
				}
		}

	}
	
	private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }
	
	// 创建直播间请求数据接口
	private void requestData(String cover) {
		RequestParams params = new RequestParams();
		// summary is always sent empty; cover is the access URL from the upload.
		params.put("title", title);
		params.put("summary", "");
		params.put("cover", cover);
		String url = "http://api.carnews.example/live/add";
		MyHttpClient.getInstance().sendPost(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String response = new String(responseBody);
						// Reads statuses_code from the response; only 10001 counts as created.
						if (GsonUtil.resolveJson(response, "statuses_code") == 10001) {
							ToastTools.showToast(getApplicationContext(), "创建直播房间成功!");
						} else {
							ToastTools.showToast(getApplicationContext(), "创建直播房间失败!");
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						ToastTools.showToast(getApplicationContext(), error.toString()+"创建直播房间失败!");
					}
					
					// Runs after success or failure, so the dialog is dismissed and the activity
					// closed whatever the result.
					@Override
					public void onFinish() {
						super.onFinish();
						m_pDialog.dismiss();
						finish();
					}

				});
	}

	/**
	 * Compresses the given images with Luban into the directory from getPath and uploads each
	 * compressed file from its success callback. The predicate returns false for empty paths and
	 * GIFs, e.g. cover.GIF is lowercased, ends with .gif and is excluded from compression.
	 */
	private <T> void withLs(List<T> photos){
		Luban.with(this)
				.load(photos)
				.ignoreBy(100)
				.setTargetDir(getPath())
				.setFocusAlpha(false)
				.filter(new CompressionPredicate() {
					@Override
					public boolean apply(String path) {
						return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
					}
				})
				.setRenameListener(new OnRenameListener() {
					@Override
					public String rename(String filePath) {
						try {
							// The output name is the MD5 of the source path written in base 32
							// plus .jpg; the positive sign given to BigInteger keeps a minus sign
							// out of the name.
							MessageDigest md = MessageDigest.getInstance("MD5");
							md.update(filePath.getBytes());
							return new BigInteger(1, md.digest()).toString(32) + ".jpg";
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						return "";
					}
				})
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(File file) {
						// The file name becomes the COS object key and the absolute path the
						// upload source.
						upload(file.getName(), file.getAbsolutePath());
					}
					@Override
					public void onError(Throwable e) {
						// A compression error only hides the spinner; no upload or room request
						// follows.
						m_pDialog.hide();
					}
				}).launch();
	}

	private String getPath() {
		// Fixed folder under external storage; mkdirs returns false when the folder already
		// exists, and the same path is returned either way.
		String path = Environment.getExternalStorageDirectory() + "/ttqc/upload/";
		File file = new File(path);
		if (file.mkdirs()){
			return path;
		}
		return path;
	}

	public boolean isMainThread() {
		// True when called on the main looper's thread.
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}
}
