/*
 * Tops up the wallet through Alipay in a chain of steps. A valid amount opens PayStylePop, and its
 * pay button starts order. order posts the user id and amount, takes data.orderId from the answer,
 * and posts that to be signed; the signed string in data then goes to pay. Each answer passes
 * through Answer, which continues only on statuses_code 10001. pay runs the blocking Alipay call
 * on a worker thread and reports back on the UI thread. This activity listens to its own buttons
 * and to the pop-up's, so all clicks meet in onClick.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.util.Constants;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.PayStylePop;
import com.zenmeza.dzdy.view.dialogUtil.DialogUIUtils;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 充值: the amount, then the pay pop-up (PayStylePop); paying makes an order (/recharge/order),
 * has it signed for Alipay (/recharge/aliPay) and hands it to Alipay. Only a paid order ("9000")
 * counts; the balance is the server's to raise.
 */
public class RechargeActivity extends Activity implements View.OnClickListener {

    private EditText et_money;
    private PayStylePop payStylePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Runs before any showToastCenter call in this screen.
        DialogUIUtils.init(this);
        ((TextView) findViewById(R.id.tv_title)).setText("充值");
        et_money = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.btn_recharge:
            // money() gives 0 for empty or unparsable text. So "", "abc" and "-5" all stop here,
            // while "0.01" passes.
            if (money() <= 0) {
                DialogUIUtils.showToastCenter("请输入充值金额!");
                return;
            }
            // The pop-up gets this activity as its click listener, which is how btn_pay and
            // iv_cancel come back to this switch. payStylePop is set here, before either of them
            // can be clicked.
            payStylePop = new PayStylePop(this, this);
            payStylePop.showAtLocation((View) findViewById(R.id.btn_recharge), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.btn_pay:
            payStylePop.dismiss();
            order();
            break;
        case R.id.iv_cancel:
            payStylePop.dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Reads the amount as a double: " 12.5 " gives 12.5. Empty text and a NumberFormatException
     * both give 0, which onClick treats as no amount.
     */
    private double money() {
        String text = et_money.getText().toString().trim();
        try {
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void order() {
        RequestParams params = new RequestParams();
        params.put("userId", Preference.getUserid());
        // The amount is sent as the trimmed typed text, not as the parsed double.
        params.put("money", et_money.getText().toString().trim());
        MyHttpClient.getInstance().sendPost(Constants.RECHARGE_ORDER, params, new Answer() {
            @Override
            void onData(String json) {
                RequestParams pay = new RequestParams();
                // The order id sits inside the answer's data object, so data is pulled out as a
                // string and orderId is read from that.
                pay.put("orderId", GsonUtil.resolveJsonStr(GsonUtil.resolveJsonStr(json, "data"), "orderId"));
                MyHttpClient.getInstance().sendPost(Constants.ALIPAY_CZ, pay, new Answer() {
                    @Override
                    void onData(String json) {
                        // The signed order string is the answer's data value and goes to Alipay
                        // unchanged.
                        pay(GsonUtil.resolveJsonStr(json, "data"));
                    }
                });
            }
        });
    }

    /** Alipay is called off the main thread; its answer comes back to it. */
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs on this thread and not
                // on the UI thread.
                final Map<String, String> result = new PayTask(RechargeActivity.this).payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" shows success and closes the screen; any other
                        // status keeps it open.
                        if ("9000".equals(result.get("resultStatus"))) {
                            DialogUIUtils.showToastCenter("充值成功!");
                            finish();
                        } else {
                            DialogUIUtils.showToastCenter("支付未完成!");
                        }
                    }
                });
            }
        }).start();
    }

    /** An answer with statuses_code 10001 goes on; any other shows the server's "msg". */
    private abstract class Answer extends AsyncHttpResponseHandler {
        abstract void onData(String json);

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String json = new String(responseBody);
            if (GsonUtil.resolveJson(json, "statuses_code") == 10001) {
                onData(json);
            } else {
                // The server's msg text is shown as it is. onData is not called, so the chain
                // stops and no later request is sent.
                DialogUIUtils.showToastCenter(GsonUtil.resolveJsonStr(json, "msg"));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            DialogUIUtils.showToastCenter("网络请求失败!");
        }
    }
}
