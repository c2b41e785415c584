/*
 * Supplies the look of a one-tap phone-number login page: customizeUi returns a settings object
 * covering navigation bar, logo, number text, login button, checkbox, agreement text and slogan,
 * and buildCustomView returns the extra views to place on that page. Both build new objects on
 * each call and keep no state between calls.
 */
package com.zenmeza.dzdy.util;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.mob.secverify.datatype.UiSettings;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomizeUtils - 自定义属性设置
 */
public class CustomizeUtils {
    private static String url;

    public static UiSettings customizeUi() {
        // Setters take three kinds of argument: color, dimen and drawable resource ids, plain ints
        // (the switch and slogan offsets and the button's 250 by 45 size), and literal strings for
        // labels and agreement titles, even where the setter name ends in Id; a change must keep
        // the kind each setter is already given here.
        return new UiSettings.Builder()
                // 隐私协议check事件提示 1：toast，0:弹窗提示
                .setAgreementUncheckHintType(0)
                // 导航背景设置
                .setNavColorId(R.color.sec_verify_demo_text_color_blue)
                // 导航透明开关
                .setNavTransparent(true)
                // 设置导航栏是否隐藏，true隐藏，false显示
                .setNavHidden(false)
                // 设置返回按钮是否隐藏，true隐藏，false显示
                .setNavCloseImgHidden(false)
                // 设置logo是否隐藏，true隐藏，false显示
                .setLogoHidden(false)
                // 设置logo宽度
                .setLogoWidth(R.dimen.sec_verify_demo_common_80)
                // 设置logo高度
                .setLogoHeight(R.dimen.sec_verify_demo_common_80)
                // 设置号码颜色
                .setNumberColorId(R.color.sec_verify_demo_text_color_common_black)
                // 设置号码字体大小
                .setNumberSizeId(R.dimen.sec_verify_demo_text_size_m)
                // 授权页切换按钮图标颜色
                .setSwitchAccColorId(R.color.sec_verify_demo_text_color_blue)
                // 授权页切换按钮文字大小
                .setSwitchAccTextSize(R.dimen.sec_verify_demo_text_size_s)
                // 切换按钮是否隐藏，true隐藏，false显示
                .setSwitchAccHidden(true)
                // 切换按钮距离底部的位置
                .setSwitchAccOffsetBottomY(50)
                // 设置登录按钮图片
                .setLoginBtnImgId(R.drawable.shape_red)
                // 设置登录按钮文字
                .setLoginBtnTextId("一键登录")
                // 设置登录按钮字体颜色
                .setLoginBtnTextColorId(R.color.white)
                // 设置登录按钮字体大小
                .setLoginBtnTextSize(R.dimen.sec_verify_demo_text_size_s)
                // 设置登录按钮宽度
                .setLoginBtnWidth(250)
                // 设置登录按钮高度
                .setLoginBtnHeight(45)
                // 设置checkbox是否隐藏，true隐藏，false显示
                .setCheckboxHidden(false)
                // 设置checkbox默认状态，true 勾选，false 不勾选
                .setCheckboxDefaultState(true)
                // 隐私协议是否隐藏，true隐藏，false显示
                .setAgreementHidden(false)
                //添加自定义隐私协议名称1
                .setCusAgreementNameId1("《速驰隐私条款》")
                // 自定义――隐私协议url名称1
                .setCusAgreementUrl1("http://api.vehicle-feed.example/privacy")
                // 是否居左设置，true开始，false居中设置
                .setAgreementGravityLeft(true)
                // 协议左右偏移量
                .setAgreementOffsetX(R.dimen.sec_verify_demo_common_50)
                // 协议右偏移量
                .setAgreementOffsetRightX(R.dimen.sec_verify_demo_common_50)
                // slogan字体大小
                .setSloganTextSize(R.dimen.sec_verify_demo_text_size_xs)
                // slogan距离顶部的距离
                .setSloganOffsetY(180)
                // slogan字体颜色
                .setSloganTextColor(R.color.sec_verify_demo_text_color_common_gray)
                // 状态栏沉浸模式 开关
                .setImmersiveTheme(true)
                //沉浸模式状态栏字体
                .setImmersiveStatusTextColorBlack(true)
                // 勾选协议提示前缀
                .setAgreementUncheckHintText("请阅读并勾选隐私协议")
                // 自定义协议开头前缀
                .setAgreementTextStart("同意")
                // 自定义协议结尾后缀
                .setAgreementTextEnd("并授权速驰获取本机号码")
                // 移动协议头
                .setAgreementCmccText("《移动统一认证服务条款》")
                // 联通协议头
                .setAgreementCuccText("《联通统一认证服务条款》")
                // 电信协议头
                .setAgreementCtccText("《电信统一认证服务条款》")
                // 协议文字和协议icon统一颜色
                .setAgreementColorId(R.color.sec_verify_demo_text_color_blue)
                // 协议左右偏移量
                .setAgreementOffsetX(80)
                // 协议右偏移量
                .setAgreementOffsetRightX(80)
                .build();
    }

    /**
     * Returns a one-element list holding a text view centered at the bottom; it is built fresh
     * each time because a view can belong to only one parent.
     */
    public static List<View> buildCustomView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(R.id.customized_view_id);
        textView.setText("其它方式登录");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules take effect only when the parent is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin is given in dp and converted for the screen, so at density 2.0, 95 dp becomes
        // 190 px.
        layoutParams.bottomMargin = ResHelper.dipToPx(context, 95);
        textView.setLayoutParams(layoutParams);

        List<View> customViews = new ArrayList<>();
        customViews.add(textView);
        return customViews;
    }
}
