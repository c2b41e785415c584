/*
 * Replaces the one-tap login SDK's default body with a custom layout and forwards its actions to
 * the SDK. onCreate runs init, which gathers the SDK's views, hides the stock body and inflates
 * item_onekey_login. It then runs setImmTheme, which needs the activity and container that init
 * stored. onResume mirrors the masked phone number and makes the custom login button tick the
 * SDK's agreement checkbox and click the SDK's login button with no further check. It also opens
 * LoginActivity for other login and builds the agreement line, whose links all go through
 * gotoAgreementPage to the SDK's AgreementPage.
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

public class QucikLoginAdapter2 extends LoginAdapter {
    private ViewGroup vgBody;
    private LinearLayout vgContainer;
    private Activity activity;
    private RelativeLayout rlTitle;
    private View contentView;
    /**
     * Written by buildSpanString and read when the first link is tapped.
     */
    private String url;
    private TextView tvOwnPhone;
    private TextView tvSecurityPhone;
    private CheckBox cbAgreement;
    private String operator;
    private TextView tvAgreement;
    private Button btnLogin;
    private TextView tv_other_login;


    @Override
    public void onCreate() {
        super.onCreate();
        // init must run first, because setImmTheme dereferences the activity and vgContainer
        // fields that init assigns.
        init();
        setImmTheme();
    }

    private void init() {
        vgBody = getBodyView();
        // The SDK's container view must be a LinearLayout, or this cast throws ClassCastException.
        vgContainer = (LinearLayout) getContainerView();
        activity = getActivity();
        rlTitle = getTitlelayout();
        btnLogin = getLoginBtn();
        tvSecurityPhone = getSecurityPhoneText();
        cbAgreement = getAgreementCheckbox();
        operator = getOperatorName();

        // The stock body is only hidden, so the captured SDK login button and agreement checkbox
        // remain usable from code.
        vgBody.setVisibility(View.GONE);
        rlTitle.setVisibility(View.VISIBLE);
        contentView = View.inflate(activity, R.layout.item_onekey_login, null);
        // -1 is MATCH_PARENT, so the inflated layout fills the container in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        vgContainer.addView(contentView, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView tvMobile = contentView.findViewById(R.id.phone);
        // Read from the SDK's own phone view on every resume, so the custom text always matches
        // it.
        tvMobile.setText(getSecurityPhoneText().getText());
        tv_other_login = contentView.findViewById(R.id.other_login);

        Button btn = contentView.findViewById(R.id.login_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking the SDK's agreement checkbox first keeps the forwarded click from being
                // held back by the SDK's agreement requirement; pressing the button counts as
                // agreeing, as the sentence's leading words state.
                cbAgreement.setChecked(true);
                // The SDK's own login button runs the actual verification.
                btnLogin.performClick();
            }
        });

        tv_other_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobSDK.getContext(), LoginActivity.class);
                // The new-task flag lets the start work from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MobSDK.getContext().startActivity(intent);
            }
        });

        TextView athorTv = contentView.findViewById(R.id.agreement);
        athorTv.setText(buildSpanString());
        // LinkMovementMethod is what makes the TextView deliver taps to the ClickableSpans.
        athorTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same layout as the sentence built on the login screen, with a 5-char prefix; with the
     * default hint it is 32 chars, terms at 5..17, user agreement at 19..25 and privacy policy at
     * 26..32.
     */
    private SpannableString buildSpanString() {
        url = "https://wap.cmpassport.com/resources/html/contract.html";
        String urlHint = "《中国移动认证服务条款》";
        // Unmatched operator codes keep the defaults set above; a null operator name would throw
        // on equals.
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
        String str = "登录即同意" + urlHint + "以及《用户协议》和《隐私政策》";//设置显示的文字
        int black = MobSDK.getContext().getResources().getColor(R.color.text_black_light);
        int main = MobSDK.getContext().getResources().getColor(R.color.main_color);
        int userColor = MobSDK.getContext().getResources().getColor(R.color.main_color);
        int privacyColor = MobSDK.getContext().getResources().getColor(R.color.main_color);

        SpannableString sp = new SpannableString(str);

        //url范围:
        int start = str.indexOf(urlHint);
        // The whole sentence is colored first, and the link ranges are then given their own color
        // spans over it.
        sp.setSpan(new ForegroundColorSpan(black), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Skipping super leaves out the default link color and underline, so the
                // ForegroundColorSpan decides the color.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The empty second argument makes gotoAgreementPage omit the privacy extra, and
                // url is the field as it stands at tap time.
                gotoAgreementPage(url, "");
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
                    // The second argument is non-empty, so it is sent in the privacy extra along
                    // with the asset page address.
                    gotoAgreementPage("file:///android_asset/agreement.html", "用户协议");
                }
            }, start, start + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(userColor), start, start + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        //隐私政策范围:
        if (!TextUtils.isEmpty("《隐私政策》")) {
            // The phrase occurs once, so lastIndexOf matches indexOf here.
            start = str.lastIndexOf("《隐私政策》");
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    gotoAgreementPage("http://api.vendor.example/privacy", "隐私政策");
                }
            }, start, start + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(privacyColor), start, start + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return sp;
    }


    /**
     * Builds an Intent holding the page address and, when present, the privacy label, and shows it
     * through the SDK's AgreementPage.
     */
    private static void gotoAgreementPage(String url, String privacy) {
        // A null or empty url ends here without showing any page.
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
        // Asks for layout behind the status bar with stable insets.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // These two flag changes are needed for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 this replaces the earlier flags, dropping LAYOUT_STABLE and requesting
            // dark status bar icons.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Pads the container by the system insets so content stays clear of the status bar.
        vgContainer.setFitsSystemWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // From API 28 the window may extend into a display cutout on the short edges.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
