/*
 * Stand-in for the iFlytek cloud speech SDK's dictation dialog (see SpeechRecognizer): with no
 * speech cloud, what would be said is typed into it. "确定" reports the text as the SDK reports a
 * recognition (one piece, then an empty last piece); an empty text or "取消" report an error.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    /** No speech given. */
    public static final int ERROR_NO_MATCH = 10118;

    private final EditText input;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        setTitle("请说出您的问题");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        Button ok = new Button(context);
        ok.setText("确定");
        Button cancel = new Button(context);
        cancel.setText("取消");
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(ok);
        layout.addView(cancel);
        setContentView(layout);
        ok.setOnClickListener(v -> finish(input.getText().toString().trim()));
        cancel.setOnClickListener(v -> finish(""));
        if (initListener != null) {
            initListener.onInit(com.iflytek.cloud.ErrorCode.SUCCESS);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        input.setText("");
        super.show();
    }

    private void finish(String text) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (text.isEmpty()) {
            listener.onError(new SpeechError(ERROR_NO_MATCH, "您好像没有说话哦"));
            return;
        }
        listener.onResult(new RecognizerResult(piece(1, false, text)), false);
        listener.onResult(new RecognizerResult(piece(2, true, "")), true);
    }

    /** {"sn":n,"ls":last,"ws":[{"cw":[{"w":word}]}]}, one word per character. */
    private static String piece(int sn, boolean last, String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); i++) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text.substring(i, i + 1)))));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
