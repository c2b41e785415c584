/*
 * Phone-and-password login screen. initView wires the input fields, clear icons and links, and the
 * login button runs login(), which validates the input and posts the credentials. A success status
 * in the login response stores the user id, token and phone number. getUserInfo then fetches the
 * profile, and isContain either opens AccountActivity or broadcasts "login"; in both cases it then
 * broadcasts "close" and finishes the host activity. The phoneNum field carries the submitted
 * number from login() to setData(), and listener is set in onAttach only when the host activity
 * implements OnLoginListener.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.LoginBean;
import com.alvonix.bean.User;
import com.alvonix.bean.UserBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.activity.AccountActivity;
import com.zenmeza.dzdy.activity.FindPwdActivity;
import com.zenmeza.dzdy.activity.SettingWebView;
import com.zenmeza.dzdy.listener.OnLoginListener;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 普通登录
 */
public class NormalLoginFragment extends BaseF implements View.OnClickListener {
    private EditText et_phone_num;
    private EditText et_pwd;
    private ImageView iv_clear_phone;
    private ImageView iv_clear_pwd;
    private CheckBox checkBox;
    private TextView tv_find_pwd;
    private Button btn_login;
    private TextView tv_update_login;
    /**
     * Trimmed number captured by login(); setData saves this value rather than the field's current
     * text, so edits made while the request is running don't change what is stored.
     */
    private String phoneNum;
    private TextView tv_yhxy;
    private TextView tv_yszc;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        et_phone_num = view.findViewById(R.id.et_phone_num);
        et_pwd = view.findViewById(R.id.et_pwd);
        iv_clear_phone = view.findViewById(R.id.iv_clear_phone);
        iv_clear_pwd = view.findViewById(R.id.iv_clear_pwd);
        checkBox = view.findViewById(R.id.cb);
        tv_find_pwd = view.findViewById(R.id.tv_find_pwd);
        btn_login = view.findViewById(R.id.btn_login);
        tv_update_login = view.findViewById(R.id.tv_update_login);
        tv_yhxy = view.findViewById(R.id.tv_yhxy);
        tv_yszc = view.findViewById(R.id.tv_yszc);

        // Both clear icons start hidden; MyTextWatcher shows each one only while its field holds
        // text.
        iv_clear_phone.setVisibility(View.GONE);
        iv_clear_pwd.setVisibility(View.GONE);

        // The int passed to MyTextWatcher and MyClickListener picks the case in their switch: 0 is
        // the phone field, 1 the password field, 4 password recovery, 6 the listener callback, 8
        // the login button.
        et_phone_num.addTextChangedListener(new MyTextWatcher(0));
        et_pwd.addTextChangedListener(new MyTextWatcher(1));
        iv_clear_phone.setOnClickListener(new MyClickListener(0));
        iv_clear_pwd.setOnClickListener(new MyClickListener(1));
        tv_find_pwd.setOnClickListener(new MyClickListener(4));
        tv_update_login.setOnClickListener(new MyClickListener(6));
        btn_login.setOnClickListener(new MyClickListener(8));
        // The two agreement links are handled by this fragment's own onClick, not by
        // MyClickListener.
        tv_yhxy.setOnClickListener(this);
        tv_yszc.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_normal_login;
    }

    @Override
    public void onClick(View v) {
        // Both links open SettingWebView with a url and a title extra; the terms page is a bundled
        // asset file, while the privacy page is loaded over the network.
        int id = v.getId();
        if (id == R.id.tv_yhxy) {
            Intent intent = new Intent(getActivity(), SettingWebView.class);
            intent.putExtra("url", "file:///android_asset/agreement.html");
            intent.putExtra("title", "使用条款");
            startActivity(intent);
        } else if (id == R.id.tv_yszc) {
            Intent intent1 = new Intent(getActivity(), SettingWebView.class);
            intent1.putExtra("url", "http://api.newsapp.example/privacy");
            intent1.putExtra("title", "隐私政策");
            startActivity(intent1);
        }
    }

    /**
     * Shows or hides the clear icon of the field it watches; position 0 is the phone field, 1 the
     * password field, and any other value does nothing.
     */
    class MyTextWatcher implements TextWatcher {
        private int position;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, so clearing a field through its icon with setText("") also
            // hides that icon again.
            switch (position) {
                case 0:
                    if (s.length() > 0) {
                        iv_clear_phone.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_phone.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (s.length() > 0) {
                        iv_clear_pwd.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_pwd.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Routes clicks by the position given in initView; a position with no case is ignored.
     */
    class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                    et_phone_num.setText("");
                    break;
                case 1:
                    et_pwd.setText("");
                    break;
                case 4:
                    // The host activity is finished after starting FindPwdActivity, so going back
                    // from password recovery does not return to this login screen.
                    Intent intent = new Intent(getActivity(), FindPwdActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    break;
                case 6:
                    // listener is null when the host does not implement OnLoginListener, and the
                    // click then does nothing.
                    if (listener != null) {
                        listener.onSuccess(2);
                    }
                    break;
                case 8:
                    // Login is refused until the agreement checkbox is ticked; the input checks in
                    // login() only run after this.
                    if (!checkBox.isChecked()) {
                        ToastTools.showToast(getActivity(), "请先勾选同意用户协议和隐私政策");
                        return;
                    }
                    login();
                    break;
            }
        }
    }

    /**
     * Checks run in order: empty phone, empty password, then phone format. The first failure shows
     * a toast and sends nothing, so a blank phone with a blank password only reports the missing
     * phone.
     */
    public void login() {
        phoneNum = et_phone_num.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastTools.showToast(getActivity(), "手机号码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastTools.showToast(getActivity(), "密码不能为空!");
            return;
        }
        if (!DeviceUtil.isMobileNO(phoneNum)) {
            ToastTools.showToast(getActivity(), "手机号码不合法!");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("username", phoneNum);
        params.put("password", pwd);
        // onStart shows the loading dialog before the request, and onFinish hides it after either
        // onSuccess or onFailure, so the dialog also goes away on errors.
        MyHttpClient.getInstance().sendPost("https://api.newsapp.example/user/login", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before Gson parsing.
                String data = new String(responseBody);
                LoginBean loginBean = GsonUtil.GsonToBean(data, LoginBean.class);
                setData(loginBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "登录失败！");

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(true);
            }
        });
    }

    /**
     * Branches on the response status code: 10001 is handled as success and saves id, token and
     * phone number before fetching the profile, 10102 is reported as a wrong password, and any
     * other code as a general failure.
     */
    private void setData(LoginBean loginBean) {
        if (loginBean.getStatuses_code() == 10001) {
            ToastTools.showToast(getActivity(), "登录成功！");
            Preference.setUserid(loginBean.getData().getId() + "");
            Preference.setAccessToken(loginBean.getData().getAccessToken());
            Preference.setPhoneNum(phoneNum);
            // The screen only closes later, in isContain, after the profile request returns status
            // 10001; a failed profile fetch leaves the user on this screen with the login data
            // already stored.
            getUserInfo();
        } else if (loginBean.getStatuses_code() == 10102) {
            ToastTools.showToast(getActivity(), "密码错误！");
        } else {
            ToastTools.showToast(getActivity(), "登录失败！");
        }
    }

    /**
     * Set in onAttach; stays null if the host activity does not implement OnLoginListener.
     */
    private OnLoginListener listener;

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        MyHttpClient.getInstance().sendGet("http://api.newsapp.example/user/info?userId=", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                UserBean bean = GsonUtil.GsonToBean(data, UserBean.class);
                // Profile fields are saved and navigation happens only for status 10001; any other
                // code in a successful HTTP response does nothing.
                if (10001 == bean.getStatuses_code()) {
                    Preference.setUserType(bean.getData().getIdentity() + "");
                    Preference.setUserName(bean.getData().getNickname());
                    Preference.setUserPic(bean.getData().getAvatar());
                    isContain(bean.getData());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 无响应体（如网络不可用）时按普通失败处理
                int code = 0;
                if (responseBody != null) {
                    String data = new String(responseBody);
                    // The "status" field of the error body picks the branch; with no body, code
                    // stays 0 and the generic message is shown.
                    code = GsonUtil.resolveJson(data, "status");
                }
                if (code == 10301) {
                    ToastTools.showToast(getActivity(), "用户信息过期，请重新登录！");
                    // Clears user id, token, type, name and avatar; the phone number saved at
                    // login is kept.
                    Preference.setUserid("");
                    Preference.setAccessToken("");
                    Preference.setUserType("");
                    Preference.setUserName("");
                    Preference.setUserPic("");
                } else {
                    ToastTools.showToast(getActivity(), "获取用户信息失败！");
                }
            }
        });
    }

    // 登录成功后根据是否已填写昵称决定跳转
    private void isContain(User user) {
        // Both paths end with the "close" broadcast and finishing the host activity.
        String nickname = user.getNickname();
        Intent intent = new Intent();
        if (StringUtils.isEmpty(nickname)) {
            intent.setClass(getActivity(), AccountActivity.class);//未填写昵称跳转到设置信息
            getActivity().startActivity(intent);
        } else {
            //广播登录成功
            intent.setAction("login");
            getActivity().sendBroadcast(intent);
        }
        // On the empty-nickname path the intent still targets AccountActivity, so the component is
        // cleared to send "close" by action alone; on the other path this replaces the "login"
        // action already sent.
        intent.setComponent(null);
        intent.setAction("close");
        getActivity().sendBroadcast(intent);
        getActivity().finish();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast throws ClassCastException for hosts that do not implement OnLoginListener;
            // it is caught and logged, so attaching still succeeds with listener left null.
            listener = (OnLoginListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
