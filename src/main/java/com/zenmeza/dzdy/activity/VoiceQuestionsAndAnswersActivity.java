/*
 * Runs a voice question-and-answer screen. A welcome row is shown and is also spoken by the speech
 * synthesizer unless the launching intent sets the "flag" extra to true. The voice button opens
 * the recognizer dialog, and its partial results are merged by sequence number into one question
 * string. When the last segment arrives, the question is added as a row and sent to
 * HttpData.getanswer on a worker thread. The reply is parsed with Gson and posted to the main
 * thread, where an answer row is added and may be read aloud. The row list, question text, parsed
 * bean and loading dialog are shared by the recognizer callbacks, the worker thread and the posted
 * runnables.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alvonix.R;
import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.zenmeza.dzdy.adapter.DetailAdapter;
import com.zenmeza.dzdy.bean.AnswerBean;
import com.zenmeza.dzdy.bean.DetailEntity;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ProcessDialogTool;
import com.zenmeza.dzdy.view.CustomProgressDialog;
import com.zenmeza.dzdy.voice.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音输入和朗读功能实现
 */
public class VoiceQuestionsAndAnswersActivity extends Activity {
	// 语音听写UI
	private RecognizerDialog mIatDialog;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 引擎类型
	private String mEngineType = "cloud";
	private Button t_voice;
	private static String TAG = VoiceQuestionsAndAnswersActivity.class
			.getSimpleName();
	// Context
	private Context mContext;
	// 存取question,answer
	private String answers = "";
	private SpeechSynthesizer mTts;
	private ListView mListView;
	private LinearLayout voiceInput;
	private ImageView iv_ask, iv_back;
	private CustomProgressDialog mProgressDialog;
	private EditText MessageText;
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 提示Toast
	private Toast mToast;
	private static final int WELCOME = 0;
	private static final int LOAD_ANSWERS = 1;
	// 缓存
	private SharedPreferences mSharedPreferences;
	/**
	 * The loading dialog from requestData, dismissed by whichever posted branch handles the reply.
	 */
	private Dialog dialog = null;
	/**
	 * Written on the worker thread in requestData and read in the posted runnable, so each request
	 * overwrites the previous answer.
	 */
	AnswerBean bean;
	Gson gson = new Gson();
	/**
	 * The question text that printResult rebuilds from every segment of the current dictation;
	 * requestData sends it and buildListForSimpleAdapter shows it.
	 */
	private String problem;
	private boolean isAutoVoicePlay;
	/**
	 * Rows shown in the ListView, created lazily; the welcome, question and answer rows are all
	 * appended here, and the adapter is rebuilt after each append.
	 */
	List<DetailEntity> list;
	private Button mVoiceBtn;
	// 文本合成
	private InitListener mTtsInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {

				showTip("初始化失败,错误码：" + code);
			}
		}
	};
	private SynthesizerListener mTtsListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {

		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {

		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Errors during playback come back here; errors when speech starts are reported by
			// playText.
			if (error != null) {
				showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_questions_answers);
		mContext = this;
		findView();
		setListener();
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		// 初始化听写Dialog，如果只使用有UI听写功能，无需创建SpeechRecognizer
		// 使用UI听写功能，请根据sdk文件目录下的notice.txt,放置布局文件和图片资源
		mIatDialog = new RecognizerDialog(this, mInitListener);
		// This replaces the preferences opened in findView, so every later read (dialog toggle,
		// language, end-point timeouts) uses this file.
		mSharedPreferences = getSharedPreferences("com.iflytek.setting",
				Activity.MODE_PRIVATE);
		// One Toast is reused by showTip, so a new tip replaces the text of the one on screen
		// instead of queueing another.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		// Runs after mTts is created because it may call playText; setParam runs after mIat is
		// created for the same reason.
		initWeclcome();
		setParam();

	}

	private void initWeclcome() {

		if (list == null)
			list = new ArrayList<DetailEntity>();
		// The welcome uses the answer ("he") layout with type 1, the same text-only form as a
		// type-1 answer.
		DetailEntity d1 = new DetailEntity(getString(R.string.welcome), "", "",
				R.layout.list_say_he_item, 1);
		list.add(d1);
		mListView.setAdapter(new DetailAdapter(mContext, list));
		// Scrolls to the newest row; the same step follows every later append.
		mListView.setSelection(mListView.getCount() - 1);
		// A true "flag" extra shows the welcome silently.
		if (!getIntent().getBooleanExtra("flag", false)){
			playText(getString(R.string.welcome));
		}
		
	}

	private void playText(String text) {
		// startSpeaking returns an error code at once; only a non-success code shows a tip here.
		int code = mTts.startSpeaking(text, mTtsListener);
		if (code != ErrorCode.SUCCESS) {
			showTip("语音合成失败,错误码: " + code);
		}
	}

	private void findView() {
		mVoiceBtn = (Button) findViewById(R.id.voice);
		mListView = (ListView) findViewById(R.id.listview);
		iv_ask = (ImageView) findViewById(R.id.iv_ask);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
	}

	private void setListener() {
		mVoiceBtn.setOnClickListener(new mOnClickListener());
		iv_ask.setOnClickListener(new mOnClickListener());
		iv_back.setOnClickListener(new mOnClickListener());
	}

	/**
	 * 开始语音输入功能
	 */
	public void startInput() {
		FlowerCollector.onEvent(this, "iat_recognize");
		// Clearing the segments stops a new dictation from being joined onto the previous
		// question's text.
		mIatResults.clear();
		// 拿到内存存储的数据
		boolean isShowDialog = mSharedPreferences.getBoolean(
				getString(R.string.pref_key_iat_show), true);
		// The dialog shows by default; if the preference is false, pressing the voice button only
		// logs the event and clears the segments.
		if (isShowDialog) {
			// 显示听写对话框
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
			showTip(getString(R.string.text_begin));
		}
	}

	/**
	 * 子线程中请求网络API
	 */
	public void test() {
		// Asks the fixed questions "1" to "4" one after another off the main thread and ignores
		// the replies.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpData.getanswer("1");
				System.out.println();

				HttpData.getanswer("2");
				System.out.println();

				HttpData.getanswer("3");
				System.out.println();

				HttpData.getanswer("4");
				System.out.println();
			}
		}).start();

	}

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// 不要执行耗时的操作让界面卡住，如果想要执行 开启子线程
			printResult(results);
			// The last segment appends one "me" row holding the whole text, then sends it as a
			// request.
			if (isLast) {
				// The question row is added before the request starts, so it always sits above the
				// answer row that the posted runnable adds later.
				refreshListItems();
				requestData();
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};
	Handler handler = new Handler();

	private void printResult(RecognizerResult results) {
		long currentTime = System.currentTimeMillis();
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// optString gives "" when "sn" is absent; if the JSON fails to parse, sn stays null
			// and the segment is stored under the null key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 把所有不在内存中的数据加入mIatResults
		mIatResults.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		// Values are joined in insertion order: segments sn 1 "what is" and sn 2 " the weather"
		// give "what is the weather". A repeated sn replaces its segment in place without moving
		// it.
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		problem = resultBuffer.toString();
	}

	/**
	 * 子线程开启网络请求
	 */
	private void requestData() {
		// An empty question sends no request and shows no dialog, though refreshListItems has
		// already added its row.
		if (!TextUtils.isEmpty(problem)) {
			dialog = ProcessDialogTool.showRoundProcessDialog(mContext,R.layout.loading_process_dialog_color);

			new Thread(new Runnable() {

				@Override
				public void run() {
					// The network call runs off the main thread; a reply containing
					// "statuses_code" is treated as a structured answer, and any other reply
					// becomes a "not found" row.
					String data = HttpData.getanswer(problem);
					if (data.contains("statuses_code")) {
						bean = gson.fromJson(data, AnswerBean.class);
						// The Handler was created with the activity on the main thread, so list
						// and view changes run there.
						handler.post(new Runnable() {

							@Override
							public void run() {
								
								if (dialog != null) {
									dialog.dismiss();
								}

								// Only status "10001" adds a row; any other status just closes the
								// dialog.
								if (bean.getStatuses_code().equals("10001")) {
									int type = Integer.parseInt(bean.getType());
									if (list == null)
										list = new ArrayList<DetailEntity>();
									// Type 1 is text only; types 2 to 4 also carry image and web
									// URLs; type 4 is not read aloud; other types add nothing, but
									// the adapter is still rebuilt.
									switch (type) {
									case 1:
										String content = bean.getTitle();
										DetailEntity d2 = new DetailEntity(
												content, "", "",
												R.layout.list_say_he_item, 1);
										list.add(d2);
										playText(content);
										break;
									case 2:
										DetailEntity d2_2 = new DetailEntity(
												bean.getTitle(), bean
														.getImg_url(), bean
														.getWeb_url(),
												R.layout.list_say_he_item, 2);
										list.add(d2_2);
										playText(bean.getTitle());

										break;
									case 3:
										DetailEntity d2_3 = new DetailEntity(
												bean.getTitle(), bean
														.getImg_url(), bean
														.getWeb_url(),
												R.layout.list_say_he_item, 3);
										list.add(d2_3);
										playText(bean.getTitle());

										break;
									case 4:
										DetailEntity d2_4 = new DetailEntity(
												bean.getTitle(), bean
														.getImg_url(), bean
														.getWeb_url(),
												R.layout.list_say_he_item, 4);
										list.add(d2_4);

										break;

									default:
										break;
									}
									mListView.setAdapter(new DetailAdapter(
											mContext, list));
									mListView.setSelection(mListView.getCount() - 1);
								}
							}
						});
					} else {
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (dialog != null) {
									dialog.dismiss();
								}

								String content = "未找到相关内容！";
								DetailEntity d2 = new DetailEntity(content, "",
										"", R.layout.list_say_he_item, 1);
								// The list already exists here because refreshListItems created it
								// before requestData ran.
								list.add(d2);
								playText(content);
								mListView.setAdapter(new DetailAdapter(mContext,
										list));
								mListView.setSelection(mListView.getCount() - 1);
							}
						});
					}

				}

			}).start();
		}

	}

	/**
	 * 添加说
	 */
	private void refreshListItems() {
		// buildListForSimpleAdapter appends to the existing list and returns that same list.
		list = buildListForSimpleAdapter();
		mListView.setAdapter(new DetailAdapter(mContext, list));
	}

	private List<DetailEntity> buildListForSimpleAdapter() {
		if (list == null)
			list = new ArrayList<DetailEntity>();
		// The "me" layout marks the user's own question.
		DetailEntity d1 = new DetailEntity(problem, "", "",
				R.layout.list_say_me_item, 1);
		list.add(d1);
		return list;
	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_ask:
				Intent intent = new Intent(VoiceQuestionsAndAnswersActivity.this,
						WriteSnippetActivity.class);
				startActivity(intent);
				break;
			case R.id.voice:
				startInput();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 显示Toast信息
	 */
	private void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}

	/**
	 * 语音输入功能参数
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// "en_us" selects English; any other value selects Chinese and is passed on as the accent,
		// with "mandarin" as the default.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS,
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS,
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT,
				"1");
		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// The dictated audio is saved as a WAV file under msc on external storage.
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");

	}

	@Override
	protected void onDestroy() {
		// Dictation is cancelled before its engine is destroyed, and speech is stopped before the
		// synthesizer is destroyed.
		super.onDestroy();
		// 取消听写
		mIat.cancel();
		// 销毁听写对象
		mIat.destroy();
		mTts.stopSpeaking();
		mTts.destroy();
	}

	/**
	 * 页面统计
	 */
	@Override
	protected void onResume() {
		// 屏幕统计
		FlowerCollector.onResume(this);
		// TAG is the page name, so each onPageStart is paired with the onPageEnd in onPause.
		FlowerCollector.onPageStart(TAG);
		super.onResume();
	}

	/**
	 * 页面统计
	 */
	@Override
	protected void onPause() {
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(this);
		super.onPause();
	}
}
