/*
 * This screen edits the signed-in user's profile: nickname, introduction, avatar and
 * province/city, with starting values taken from intent extras. On submit, a newly picked image is
 * first uploaded through PictureUploadCloud2, and the URL list it returns is passed to
 * requestData. If no image was picked, the existing avatar URL goes straight to requestData.
 * requestData posts every field to the edit endpoint; on a success status it sends a "login"
 * broadcast and closes the screen. Picking an avatar runs from an action sheet to a rationale
 * dialog, then a PermissionGen request whose code selects takePhoto or selectPhoto, then
 * LQRPhotoSelectUtils, which needs onActivityResult passed on to it.
 */
package com.zenmeza.dzdy.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.SelectCityPopupWindow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.SelectPicPopupWindow;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.LQRPhotoSelectUtils;
import com.zenmeza.dzdy.util.PictureUploadCloud2;
import com.zenmeza.dzdy.util.ResponseHandler;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.ActionSheetDialog;
import com.zenmeza.dzdy.view.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class AccountActivity extends BaseActivity {

	String userid = "";
	private EditText edi_nameWrite, edi_name;// 昵称,简介
	private CircleImageView iv_headpic;// 圆形头像
	private ImageView bt_accSub, left_imV_Acco;// 提交,返回
	private RelativeLayout rl_addr;// 修改地址布局
	private TextView tv_addr_text;// 修改地址内容
	SelectPicPopupWindow menuWindow; // 下拉弹框
	private String headPicUrl;// 头像地址
	private String mNickname, mIntroduce, mProvince, mCity;// 昵称,简介,地址(省份,城市)
	private LQRPhotoSelectUtils mLqrPhotoSelectUtils; // 相机相册
	SelectCityPopupWindow cityPopupWindowWindow; // 城市选择
	/**
	 * Set only when the photo selector finishes; null means the avatar was not changed, so submit
	 * and the leave checks fall back to headPicUrl.
	 */
	private String mFilePath; // 图片地址
	private String[] mNeedPermissionsList = {Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_account;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		bt_accSub = (ImageView) findViewById(R.id.bt_accSub);
		left_imV_Acco = (ImageView) findViewById(R.id.left_imV_Acco);
		iv_headpic = (CircleImageView) findViewById(R.id.ima_acc_headpic);
		edi_nameWrite = (EditText) findViewById(R.id.edi_nameWrite);
		edi_name = (EditText) findViewById(R.id.edi_name);
		rl_addr = findView(R.id.rl_addr);
		tv_addr_text = findView(R.id.tv_addr_text);

	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {

		userid = Preference.getUserid();
		headPicUrl = intent.getStringExtra("headpic");
		Glide.with(this).load(headPicUrl).into(iv_headpic);
		edi_name.setText(intent.getStringExtra("nickname"));
		edi_nameWrite.setText(intent.getStringExtra("introduce"));
		mProvince = intent.getStringExtra("province");
		mCity = intent.getStringExtra("city");
		if (!StringUtils.isEmpty(mCity)) {
			tv_addr_text.setText(mProvince + "-" + mCity);
		}
		// Filling mNickname here lets the back icon and back button pass their nickname check
		// before anything is submitted.
		mNickname = intent.getStringExtra("nickname");
		// Must run before any click or onActivityResult, because those paths call
		// mLqrPhotoSelectUtils without a null check.
		init();
	}

	@Override
	protected void setListener() {
		bt_accSub.setOnClickListener(this);
		left_imV_Acco.setOnClickListener(this);
		iv_headpic.setOnClickListener(this);
		rl_addr.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		int id = view.getId();
		if (id == R.id.bt_accSub) {
			// The fields are read before either branch runs, so uploadPicture and requestData
			// validate what is typed now rather than the intent values.
			mNickname = edi_name.getText().toString().trim();
			mIntroduce = edi_nameWrite.getText().toString().trim();
			if (mFilePath == null) {
				if (StringUtils.isEmpty(headPicUrl)) {
					ToastTools.showToast(this, "头像不能为空！");
					return;
				} else {
					// The existing URL is wrapped in a one-item list so it matches the shape of
					// the upload success callback; requestData reads index 0 either way.
					ArrayList<String> url = new ArrayList<>();
					url.add(headPicUrl);
					requestData(url);
				}
			} else {
				// The profile is not posted here; requestData runs later from the upload success
				// callback.
				uploadPicture(mFilePath);
			}

		} else if (id == R.id.ima_acc_headpic) {
			showPicSelectDialog();
		} else if (id == R.id.left_imV_Acco) {//点击返回
			// mNickname holds the intent value or the text from the last submit, not what is typed
			// in edi_name right now, so clearing the field without submitting does not block
			// leaving.
			if (StringUtils.isEmpty(mNickname)) {
				ToastTools.showToast(this, "姓名不能为空!");
				return;
			}
			if (mFilePath == null) {
				if (StringUtils.isEmpty(headPicUrl)) {
					ToastTools.showToast(this, "头像不能为空!");
					return;
				}
			}

			finish();

		} else if (id == R.id.rl_addr) {
			//修改地址
			setLocation();
		}
	}

	/**
	 * 修改地址
	 */
	private void setLocation() {
		// A new popup is built on each tap, and itemsOnClick dismisses it through this field, so
		// the field must be assigned before the popup can send clicks.
		cityPopupWindowWindow = new SelectCityPopupWindow(AccountActivity.this, itemsOnClick);

		// 显示窗口
		cityPopupWindowWindow.showAtLocation(AccountActivity.this.findViewById(R.id.rl_addr),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	//修改地址
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every item click closes the popup, but only the finish item registers the callback
			// that stores the chosen province and city.
			cityPopupWindowWindow.dismiss();

			if (v.getId() == R.id.tv_finish) {
				cityPopupWindowWindow.setOnData(new SelectCityPopupWindow.OnGetData() {
					@Override
					public void onSeclectItem(String item1, String item2) {
						mProvince = item1;
						mCity = item2;
						// Province and city are joined with no separator here, while initData
						// joins them with "-".
						tv_addr_text.setText(item1 + item2);
					}
				});
			}
		}
	};

	/**
	 * Checks the nickname and path, then uploads the single file. On failure the handler's message
	 * is shown as a toast and nothing is posted; on success the returned list goes on to
	 * requestData.
	 */
	private void uploadPicture(String filePath) {
		if (StringUtils.isEmpty(mNickname)) {
			ToastTools.showToast(getApplicationContext(), "姓名不能为空");
			return;
		}
		if (StringUtils.isEmpty(filePath)) {
			ToastTools.showToast(getApplicationContext(), "头像不能为空");
			return;
		}
		ArrayList<File> file = new ArrayList<>();
		file.add(new File(filePath));
		PictureUploadCloud2 uploadPicture = new PictureUploadCloud2(file);
		uploadPicture.initUpload(this, new ResponseHandler() {
			@Override
			public void onFailure(String message, String code) {
				ToastTools.showToast(getApplicationContext(), message);
			}

			@Override
			public void onSuccess(String string) {

			}

			@Override
			public void onSuccess(ArrayList<String> responseResults) {
				super.onSuccess(responseResults);
				// The first entry of this list becomes the avatar value in the edit request.
				requestData(responseResults);

			}
		});

	}

	/**
	 * Needs responseResults to hold at least one element, because get(0) throws on an empty list.
	 * The nickname is checked again because this is also reached from the upload callback.
	 */
	private void requestData(ArrayList<String> responseResults) {
		if (StringUtils.isEmpty(mNickname)) {
			ToastTools.showToast(getApplicationContext(), "姓名不能为空");
			return;
		}
		RequestParams makeparams = new RequestParams();
		makeparams.put("nickname", mNickname);
		makeparams.put("avatar", responseResults.get(0));
		makeparams.put("introduction", mIntroduce);

		makeparams.put("province", mProvince);
		makeparams.put("city", mCity);
		MyHttpClient.getInstance().sendPost("http://api.app.example/user/editInfo", makeparams, new AsyncHttpResponseHandler() {

			// onStart shows the loading dialog and onFinish hides it, so the dialog covers the
			// request whether it succeeds or fails.
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingDialog(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// The response body is parsed into BaseBean; only a statuses_code of 10001 counts
				// as success, and any other code shows the failure toast.
				BaseBean baseBean = GsonUtil.GsonToBean(str, BaseBean.class);
				if (baseBean.getStatuses_code() == 10001) {
					ToastTools.showToast(AccountActivity.this, "编辑用户信息成功！");
					Intent intent = new Intent();
					// Receivers registered for the "login" action are told that the profile
					// changed before this screen closes.
					intent.setAction("login");
					sendBroadcast(intent);
					finish();
				} else {
					ToastTools.showToast(AccountActivity.this, "编辑用户信息失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastTools.showToast(AccountActivity.this, "编辑用户信息失败！");
			}


			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog(true);
			}
		});

	}

	/**
	 * 上传头像
	 */
	private void showPicSelectDialog() {

		// The listener's cases treat 1 as the gallery item and 2 as the camera item, matching the
		// order in which the items are added.
		new ActionSheetDialog(this).addSheetItem("从图库选择", sheetListener).addSheetItem("拍照选择", sheetListener).setCancelable(true)
				.setCanceledOnTouchOutside(true).show();
	}

	/**
	 * 照片选择
	 */
	private void init() {
		mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
			@Override
			public void onFinish(File outputFile, Uri outputUri) {
				// If outputFile were null, the exception would be swallowed and mFilePath would
				// keep its old value, while the preview below would still load outputUri.
				try {
					mFilePath = outputFile.getAbsolutePath();
				} catch (Exception e) {
				}

				Glide.with(AccountActivity.this).load(outputUri).into(iv_headpic);
			}
		}, true);//这里true是裁剪，false是不裁剪，按需所用
	}

	ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			switch (which) {
				case 1:
					// Type 1 leads to request code 10002 (storage only, selectPhoto), and type 2
					// leads to 10001 (storage and camera, takePhoto).
					showTip("需要申请SDCard的读写权限，用于上传头像", 1);

					break;
				case 2:
					showTip("需要申请相机及SDCard的读写权限，用于拍照上传头像", 2);
					break;

			}
		}
	};

	/**
	 * PermissionGen calls this through the annotation once every permission requested under code
	 * 10001 is granted.
	 */
	@PermissionSuccess(requestCode = 10001)
	private void takePhoto() {

		mLqrPhotoSelectUtils.takePhoto();
	}

	@PermissionSuccess(requestCode = 10002)
	private void selectPhoto() {

		mLqrPhotoSelectUtils.selectPhoto();
	}

	/**
	 * A denial of either request opens the same dialog that points to the app's settings page.
	 */
	@PermissionFail(requestCode = 10001)
	private void showTip1() {

		showDialog();
	}

	@PermissionFail(requestCode = 10002)
	private void showTip2() {

		showDialog();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Without this call, PermissionGen gets no result, so none of the annotated success or
		// fail methods would run.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on so the selector can finish picking or cropping and then call its
		// onFinish callback.
		mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
	}


	public void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(android.R.drawable.ic_dialog_alert); //dialog和弹框的图标

		builder.setTitle("权限申请");

		builder.setMessage("在设置-应用-天天汽车-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");

		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

				// The "package:" URI opens the details page for this app rather than the general
				// settings list.
				intent.setData(Uri.parse("package:" + getPackageName()));

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			}

		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});

		AlertDialog mAlertDialog = builder.create();

		mAlertDialog.show();
	}

	/**
	 * The permission request starts only from the confirm button; cancel closes the dialog and
	 * nothing is requested.
	 */
	public void showTip(String msg, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("权限使用说明");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (type == 2) {
					PermissionGen.with(AccountActivity.this)
							.addRequestCode(10001)
							.permissions(
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.CAMERA)
							.request();

				} else {

					PermissionGen.needPermission(AccountActivity.this, 10002, new String[]{

							Manifest.permission.READ_EXTERNAL_STORAGE,

							Manifest.permission.WRITE_EXTERNAL_STORAGE,});

				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		// Runs the same checks as the back icon, so the system back button also cannot leave while
		// the nickname or avatar is missing.
		if (StringUtils.isEmpty(mNickname)) {
			ToastTools.showToast(this, "姓名不能为空!");
			return;
		}
		if (mFilePath == null) {
			if (StringUtils.isEmpty(headPicUrl)) {
				ToastTools.showToast(this, "头像不能为空!");
				return;
			}
		}
		super.onBackPressed();
	}
}
