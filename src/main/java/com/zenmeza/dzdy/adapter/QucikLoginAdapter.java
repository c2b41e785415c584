/*
 * Replaces the one-tap login SDK's default body with a custom layout and sends its actions back to
 * the SDK. onCreate runs init, which gathers the SDK's views, hides the stock body and inflates
 * item_onekey_login into the container. It then runs setImmTheme, which makes the status bar
 * transparent. onResume copies the masked phone number into the custom layout and routes the
 * custom login button to the SDK's own login button, gated by a checkbox. It also opens
 * LoginActivity for the other-login option and fills the agreement line with clickable spans that
 * open SettingWebView.
 */
package com.zenmeza.dzdy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvonix.R;
import com.mob.MobSDK;
import com.mob.secverify.ui.AgreementPage;
import com.mob.secverify.ui.component.LoginAdapter;
import com.zenmeza.dzdy.activity.LoginActivity;
import com.zenmeza.dzdy.activity.SettingWebView;
import com.zenmeza.dzdy.tool.ToastTools;

public class QucikLoginAdapter extends LoginAdapter {
    private ViewGroup vgBody;
    private LinearLayout vgContainer;
    private Activity activity;
    private RelativeLayout rlTitle;
    private View contentView;
    /**
     * Set by buildSpanString and read later by the first link's click handler, so it holds the
     * operator terms address chosen on the most recent build.
     */
    private String url;
    private TextView tvOwnPhone;
    private TextView tvSecurityPhone;
    private CheckBox cbAgreement;
    private String operator;
    private TextView tvAgreement;
    private Button btnLogin;
    private TextView tv_other_login;
    /**
     * Checkbox from the custom layout; the login button only proceeds while it is checked. It is
     * assigned in onResume, so it stays null until the first resume.
     */
    private CheckBox cb;


    @Override
    public void onCreate() {
        super.onCreate();
        // init must run before setImmTheme, which dereferences the activity and vgContainer fields
        // that init assigns.
        init();
        setImmTheme();
    }

    private void init() {
        vgBody = getBodyView();
        // The cast requires the SDK's container view to be a LinearLayout; any other type throws
        // ClassCastException here.
        vgContainer = (LinearLayout) getContainerView();
        activity = getActivity();
        rlTitle = getTitlelayout();
        btnLogin = getLoginBtn();
        tvSecurityPhone = getSecurityPhoneText();
        cbAgreement = getAgreementCheckbox();
        operator = getOperatorName();

        // The stock body is hidden rather than removed, so the SDK's views captured above,
        // including its login button and agreement checkbox, still exist and can be driven from
        // code.
        vgBody.setVisibility(View.GONE);
        rlTitle.setVisibility(View.VISIBLE);
        contentView = View.inflate(activity, R.layout.item_onekey_login, null);
        // -1 is MATCH_PARENT for both width and height, so the custom layout fills the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        vgContainer.addView(contentView, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The number is read from the SDK's own hidden phone view on every resume, so the custom
        // view mirrors whatever the SDK currently shows.
        TextView tvMobile = contentView.findViewById(R.id.phone);
        tvMobile.setText(getSecurityPhoneText().getText());
        tv_other_login = contentView.findViewById(R.id.other_login);

        cb = contentView.findViewById(R.id.cb);


        Button btn = contentView.findViewById(R.id.login_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK's agreement checkbox is set checked before the custom checkbox is
                // tested, so the SDK's own agreement check passes once a click is forwarded.
                cbAgreement.setChecked(true);
                if (cb.isChecked()){
                    // Forwarding the click to the SDK's login button lets the SDK run the actual
                    // verification through its own listener.
                    btnLogin.performClick();

                }else {
                    // The toast asks the user to tick the box agreeing to the service terms, user
                    // agreement and privacy policy before logging in.
                    ToastTools.showToast(MobSDK.getContext(),"请先勾选同意服务条款以及用户协议和隐私政策");
                }
            }
        });

        tv_other_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobSDK.getContext(), LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
                // Activity, which the SDK context may be.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MobSDK.getContext().startActivity(intent);
            }
        });

        TextView athorTv = contentView.findViewById(R.id.agreement);
        athorTv.setText(buildSpanString());
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan
        // handlers, and the links would not respond.
        athorTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the agreement sentence with three clickable, colored ranges: operator terms, user
     * agreement and privacy policy. Offsets come from searching the final string; with the default
     * hint the sentence is 29 chars, a 2-char prefix, terms at 2..14, user agreement at 16..22 and
     * privacy policy at 23..29.
     */
    private SpannableString buildSpanString() {
        url = "https://wap.cmpassport.com/resources/html/contract.html";
        String urlHint = "《中国移动认证服务条款》";
        // Any operator code other than the three matched here keeps the defaults set above. equals
        // is called on the returned name, so getOperatorName() must not return null.
        if (getOperatorName().equals("CMCC")) {
            url = "https://wap.cmpassport.com/resources/html/contract.html";
            urlHint = "《中国移动认证服务条款》";
        } else if (getOperatorName().equals("CUCC")) {
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            urlHint = "《中国联通认证服务条款》";
        } else if (getOperatorName().equals("CTCC")) {
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            urlHint = "《中国电信认证服务条款》";
        }
        String str = "同意" + urlHint + "以及《用户协议》和《隐私政策》";//设置显示的文字
        int black = MobSDK.getContext().getResources().getColor(R.color.text_black_light);
        int main = MobSDK.getContext().getResources().getColor(R.color.main_color);
        int userColor = MobSDK.getContext().getResources().getColor(R.color.main_color);
        int privacyColor = MobSDK.getContext().getResources().getColor(R.color.main_color);

        SpannableString sp = new SpannableString(str);

        //url范围:
        int start = str.indexOf(urlHint);
        // The full-text color span is set first, and each link range then gets its own color span
        // on top of it.
        sp.setSpan(new ForegroundColorSpan(black), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called, so the default link styling (link color and underline) is
                // skipped and each range's color comes from its ForegroundColorSpan.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MobSDK.getContext(), SettingWebView.class);
                // url is the field read at tap time, so it reflects the value left by the most
                // recent buildSpanString call.
                intent.putExtra("url", url);
                intent.putExtra("title", "服务条款");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MobSDK.getContext().startActivity(intent);

            }
        }, start, start + urlHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(main), start, start + urlHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //用户协议范围:
        if (!TextUtils.isEmpty("《用户协议》")) {
            start = str.indexOf("《用户协议》");
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(MobSDK.getContext(), SettingWebView.class);
                    // The user agreement is a bundled asset page and does not depend on the
                    // operator.
                    intent.putExtra("url", "file:///android_asset/agreement.html");
                    intent.putExtra("title", "用户协议");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MobSDK.getContext().startActivity(intent);

                }
            }, start, start + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(userColor), start, start + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        //隐私政策范围:
        if (!TextUtils.isEmpty("《隐私政策》")) {
            // lastIndexOf gives the same offset as indexOf here because the phrase occurs once in
            // the sentence.
            start = str.lastIndexOf("《隐私政策》");
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(MobSDK.getContext(), SettingWebView.class);
                    intent.putExtra("url", "http://api.vendor.example/privacy");
                    intent.putExtra("title", "隐私政策");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MobSDK.getContext().startActivity(intent);


                }
            }, start, start + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(privacyColor), start, start + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return sp;
    }


    /**
     * Shows the SDK's AgreementPage for url and adds the privacy extra only when it is non-empty;
     * a null or empty url returns without showing anything.
     */
    private static void gotoAgreementPage(String url, String privacy) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //开始跳转认证服务条款页面
        AgreementPage agreementPage = new AgreementPage();
        Intent intent = new Intent();
        intent.putExtra("extra_agreement_url", url);
        if (!TextUtils.isEmpty(privacy)) {
            intent.putExtra("privacy", privacy);
        }
        agreementPage.show(MobSDK.getContext(), intent);

    }


    private void setImmTheme() {
        // This first call asks for layout behind the status bar with stable insets.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Clearing translucent status and drawing system bar backgrounds is what lets
        // setStatusBarColor take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later this call replaces the flags set above, so LAYOUT_STABLE is
            // dropped and dark status bar icons are requested for the transparent bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // fitsSystemWindows pads the custom container by the system insets, so its content is not
        // drawn under the status bar.
        vgContainer.setFitsSystemWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // On API 28 and later, SHORT_EDGES lets the window extend into a display cutout along
            // the short edges.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
