/*
 * Sends a red packet tied to a live room. The room id arrives as the infoid extra, the user enters
 * amount, count and an optional greeting, and a valid form is posted to the red packet endpoint
 * with type LIVE. Validation applies the same ordered limits as the promotional screen. The
 * server's statuses_code decides whether the screen closes or a toast explains the failure.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class SendRedPacketActivity extends Activity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_send_redpacket;
    private EditText et_amount;
    private EditText et_num;
    private EditText et_content;
    private long infoid;//红包关联的直播间id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_redpacket);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_send_redpacket = (Button) findViewById(R.id.btn_send_redpacket);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_num = (EditText) findViewById(R.id.et_num);
        et_content = (EditText) findViewById(R.id.et_content);
        // Falls back to 0 when the extra is absent, and that 0 is then sent as targetId.
        infoid=getIntent().getLongExtra("infoid", 0);
        tv_title.setText("发红包");


        iv_back.setOnClickListener(this);
        btn_send_redpacket.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send_redpacket://发送
                String amount=et_amount.getText().toString().trim();
                String num=et_num.getText().toString().trim();
                String content=et_content.getText().toString().trim();
                // An empty greeting is replaced by a fixed default text, so the title sent is
                // never blank.
                if(TextUtils.isEmpty(content)){
                    content="恭喜发财";
                }
                if (isLegal(amount,num)) {
                    requestData(amount,num,content);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 判断是否合理
     * @param amount
     * @param num
     */
    private boolean isLegal(String amount,String num) {
        if(!TextUtils.isEmpty(amount)&&!TextUtils.isEmpty(num)) {
            // Parsing happens inside the try, so a malformed number at any check ends in the
            // format toast. The order is zero amount, zero count, amount over 50000, count over
            // 1000, then an average below 0.01. For example, 10 over 2000 fails on the count limit
            // before the average is tested.
            try {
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
            }else {
                return true;
            }
            } catch (NumberFormatException e) {
                showToast("红包金额或数量格式不正确");
                return false;
            }
        }else{
            showToast("红包金额或数量不能为空");
            return false;
        }
    }


    /**
     * Sends no cover or link. Instead, targetId ties the packet to the room id read in initView.
     */
    private void requestData(final String amount,final String num,final String content) {
        RequestParams params = new RequestParams();

            params.put("money",amount);
            params.put("number",num);
            params.put("title",content);
            params.put("targetId",infoid);
            params.put("type","LIVE");

        MyHttpClient.getInstance().sendPost("https://api.redpacket.example/redPacket", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Code 10001 toasts success and finishes the screen. Code 10104 and every other
                // code only show a toast, leaving the form open for another try.
                int code  = GsonUtil.resolveJson(new String(bytes), "statuses_code");
                if (code == 10001){
                    ToastTools.showToast(
                            getApplicationContext(), "发送红包成功!");
                    finish();
                }else if (code == 10104){
                    ToastTools.showToast(
                            getApplicationContext(), "余额不足!");
                }else{
                    ToastTools.showToast(
                            getApplicationContext(), "发送红包失败!");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP errors show the same generic failure toast as an unrecognised
                // code.
                ToastTools.showToast(
                        getApplicationContext(), "发送红包失败!");
            }
        });
    }

    private void showToast(String str) {
        ToastTools.showToast(
                getApplicationContext(), str);
    }
}
