/*
 * Shows a bottom-anchored comment input dialog. The constructor inflates the layout and wires its
 * listeners in init, then sizes the window in setLayout. The confirm button and the keyboard's
 * done action both trim the text and reject it if it is empty or over maxNumber. Otherwise they
 * close the dialog and hand the text to requestData, which picks an endpoint from status and posts
 * id, content and type. A success code in the reply shows a toast and calls back into the hosting
 * context. Every close goes through the overridden dismiss, which resets the keyboard tracker and
 * notifies mOnTextSendListener.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 自定义的文本输入弹框。
 */
public class InputTextMsgDialog extends AppCompatDialog {
    /**
     * Holds the height covered by the soft keyboard at the previous layout change, so the layout
     * listener can tell when the keyboard closes.
     */
    private int mLastDiff = 0;
    private RelativeLayout rlDlg;
    private OnTextSendListener mOnTextSendListener;
    private EditText messageTextView;
    private InputMethodManager imm;
    private Context mContext;
    private TextView tvNumber;
    private int maxNumber = 100;
    /**
     * Sent unchanged as the "type" parameter with every post.
     */
    private String type = "COMMENT";
    private long infoid;
    /**
     * Selects the endpoint in requestData: 1 to 5 map to article, post, video, live and attitude
     * comments.
     */
    private int status;
    private String url;

    /**
     * 设置最大可输入的字数
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        // tvNumber is found in init during construction, so this works any time after the
        // constructor. It resets the counter to zero rather than to the current text length.
        tvNumber.setText("0/"+maxNumber);
    }

    /**
     * Registered through setmOnTextSendListener; its dismiss() is called from every dismiss of
     * this dialog.
     */
    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    /**
     * infoid becomes the "id" of the posted comment and status chooses the endpoint. The window
     * animation is set before init and setLayout run.
     */
    public InputTextMsgDialog(Context context, int theme, long infoid, int status) {
        super(context, theme);
        this.mContext = context;
        this.infoid = infoid;
        this.status = status;
        this.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        init();
        setLayout();
    }

    /**
     * 设置输入框的提示文字
     *
     * @param hint 提示
     */
    public void setHint(String hint) {
        messageTextView.setHint(hint);
    }

    private void init() {
        setContentView(R.layout.dialog_input_text_msg);
        messageTextView = (EditText) findViewById(R.id.et_input_message);
        tvNumber = (TextView) findViewById(R.id.tv_test);
        LinearLayout rlInputDialog = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        messageTextView.requestFocus();
        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the raw length, but sending checks the trimmed length. With a
                // limit of 100, 100 letters plus 2 trailing spaces shows "102/100" yet still
                // sends.
                tvNumber.setText(editable.length() + "/" + maxNumber);
            }
        });
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView tvConfirm = (TextView) findViewById(R.id.iv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = messageTextView.getText().toString().trim();
                // Returns before the clearing at the end of the method, so over-long text stays in
                // the box for editing.
                if (content.length() > maxNumber) {
                    Toast.makeText(mContext, "超过最大字数限制" + maxNumber, Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    // The text is cleared before dismiss, and content already holds the trimmed
                    // copy that requestData posts.
                    messageTextView.setText("");
                    dismiss();
                    requestData(content);
                } else {
                    Toast.makeText(AppApplication.getApp(), "请输入文字", Toast.LENGTH_LONG).show();
                }
                // Runs after a send and on the empty path; only the over-limit path skips it.
                messageTextView.setText(null);
            }
        });
        //soft enter
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This path checks the trimmed length like the confirm button, then posts the
                // comment through requestData.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                    String content = messageTextView.getText().toString().trim();
                    if (content.length() > maxNumber) {
                        Toast.makeText(mContext, "超过最大字数限制", Toast.LENGTH_LONG).show();
                        // Returning true marks the action as handled in the limit, send and empty
                        // cases alike.
                        return true;
                    }
                    if (!TextUtils.isEmpty(content)) {
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                        messageTextView.setText("");
                        dismiss();
                        requestData(content);
                    } else {
                        Toast.makeText(mContext, "请输入文字", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                if (actionId == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return false;
                }
                return false;
            }
        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });
        rlDlg = (RelativeLayout) findViewById(R.id.rl_outside_view);
        rlDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.rl_inputdlg_view) {// 点击当前窗口外部区域，关闭整个dialog
                    dismiss();
                }
            }
        });



        //输入区域布局变化时，软键盘收起则关闭dialog
        rlInputDialog.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //获取当前窗口实际的可见区域
                Rect r = new Rect();
                // Example: root height 2000 and visible bottom 1200 give diff 800 while the
                // keyboard is up. When the bottom returns to 2000, diff is 0 with mLastDiff 800,
                // so the dialog closes.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int height = getWindow().getDecorView().getRootView().getHeight();
                int diff = height - r.bottom;
                if (diff <= 0 && mLastDiff > 0) {
                    dismiss();
                }
                mLastDiff = diff;
            }
        });

        //点击输入区域时收起软键盘并关闭dialog
        rlInputDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the input area itself hides the keyboard and closes the dialog.
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                dismiss();
            }
        });

        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking that the repeat count is 0 makes a held back key close the dialog once.
                // Returning false lets the dialog's own back handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    private void setLayout() {
        Window window = getWindow();
        // Pins the window to the bottom at full width, with height wrapping the content.
        window.setGravity(Gravity.BOTTOM);
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);


        setCancelable(true);
        // Asks for the keyboard to be shown when the window gets focus, to go with the
        // requestFocus call in init.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setmOnTextSendListener(OnTextSendListener OnTextSendListener) {
        mOnTextSendListener = OnTextSendListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting to 0 matters: a stale positive value would make a reopened dialog close on its
        // first layout where diff is 0.
        mLastDiff = 0;
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void requestData(String content) {
        RequestParams params = new RequestParams();
        params.put("id", infoid);
        params.put("content", content);
        params.put("type", type);
        // Any other status leaves url at its previous value, which is null if it was never set.
        switch (status) {
            case 1:
                url = "http://api.comments.example/article/comment";
                break;
            case 2:
                url = "http://api.comments.example/post/comment";
                break;
            case 3:
                url = "http://api.comments.example/video/comment";
                break;
            case 4:
                url = "http://api.comments.example/live/comment";
                break;
            case 5:
                url = "http://api.comments.example/attitude/comment";
                break;
        }

        MyHttpClient.getInstance().sendPost(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed by Gson into
                // BaseBean.
                BaseBean baseBean = GsonUtil.GsonToBean(new String(responseBody), BaseBean.class);
                setData(baseBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the exception text is shown as the toast message.
                ToastTools.showToast(mContext, error.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void setData(BaseBean baseBean) {
        // Only status code 10001 counts as success; anything else shows the failure toast and does
        // nothing more.
        if (baseBean.getStatuses_code() == 10001) {
            ToastTools.showToast(mContext, "评论成功！");
            // mContext must implement CallBack, or this cast throws ClassCastException. The send
            // path has already dismissed the dialog, so this dismiss notifies mOnTextSendListener
            // a second time.
            callBack((CallBack) mContext);
            dismiss();
        } else {
            ToastTools.showToast(mContext, "评论失败！");

        }
    }

    //回调方法
    public interface CallBack {
        /**
         * Implemented by the host context; called once a comment posts successfully so the host
         * can refresh its data.
         */
        void process();
    }

    //使用回调方法更新数据
    private void callBack(CallBack back) {
        back.process(); //调用方法

    }
}
