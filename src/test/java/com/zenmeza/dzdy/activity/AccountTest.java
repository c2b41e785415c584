/*
 * Drives the account screens under Robolectric. Each test builds activities, fills fields by id
 * and clicks buttons. It then checks toasts, finishing screens, the stored user id and responses
 * fetched with get. type, next and mineTab are package-visible so CarTest can reuse them. next
 * both asserts which activity was started and builds it from the started intent. Tests that need a
 * session call loggedIn first. SMS flows tap the send button, call smsTo, then type what sms
 * returns for that phone.
 */
package com.zenmeza.dzdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alvonix.bean.UserBean;
import com.zenmeza.dzdy.util.json.GsonUtil;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.alvonix.R;
import com.zenmeza.dzdy.testing.AppTest;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.view.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;

/** Register, log in, passwords. */
public class AccountTest extends AppTest {

    /**
     * Replaces the field's whole text in one step and sends no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call consumes the oldest start not yet read, so two calls on one screen return its
        // successive starts. If nothing was started, the intent is null and getComponent throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Passing the intent gives the new activity the extras its source put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the mine tab inside the main screen. */
    static TabMyActivity mineTab() {
        // Clicking the fifth child of the tab bar selects the mine tab. The embedded activity is
        // then looked up in the LocalActivityManager by its class name used as the id.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.ll_tab_bar)).getChildAt(4).performClick();
        return (TabMyActivity) main.getLocalActivityManager().getActivity(TabMyActivity.class.getName());
    }

    @Test
    public void register_withSmsCode_wrongCodeRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone_num, "13900000011");
        register.findViewById(R.id.tv_time).performClick();
        smsTo("13900000011");
        type(register, R.id.et_pwd, "abc123");
        // The wrong code is picked to differ from whatever was sent: 111111 if the sent code is
        // 000000, otherwise 000000. This makes the refusal certain.
        type(register, R.id.et_code_num, "000000".equals(sms("13900000011")) ? "111111" : "000000");
        register.findViewById(R.id.btn_register).performClick();
        // The first submit must produce the SMS-check failure toast. Retyping the real code then
        // registers, finishes the screen and shows the success toast.
        waitFor(() -> toast().equals("短信验证失败！"));

        type(register, R.id.et_code_num, sms("13900000011"));
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功,请登录!", toast());
    }

    @Test
    public void login_fromMineTab_showsProfile_wrongPasswordStays() {
        TabMyActivity mine = mineTab();
        mine.findViewById(R.id.tv_username).performClick();
        // The name tap while logged out starts PreLoginActivity, whose own next start must be
        // LoginActivity.
        LoginActivity login = next(next(mine, PreLoginActivity.class), LoginActivity.class);
        type(login, R.id.et_phone_num, "13800000001");
        type(login, R.id.et_pwd, "wrong");
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> toast().equals("密码错误！"));
        // A wrong password has to leave the login screen open.
        assertTrue(!login.isFinishing());

        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // The mine tab built before login is still alive and must show the account's name
        // afterwards. The stored user id becomes 1.
        waitFor(() -> ((TextView) mine.findViewById(R.id.tv_username)).getText().toString().equals("车友小王"));
        assertEquals("1", Preference.getUserid());
    }

    @Test
    public void login_withSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to SMS mode, where the submit button carries the btn_register
        // id.
        login.findViewById(R.id.tv_update_login).performClick();
        idle();
        type(login, R.id.et_phone_num, "13800000002");
        login.findViewById(R.id.tv_time).performClick();
        smsTo("13800000002");
        type(login, R.id.et_code_num, sms("13800000002"));
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn_register).performClick();
        waitFor(login::isFinishing);
        assertEquals("2", Preference.getUserid());
    }

    @Test
    public void forgotPassword_thenChangeIt() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.et_phone_num, "13800000004");
        find.findViewById(R.id.tv_time).performClick();
        smsTo("13800000004");
        type(find, R.id.et_code, sms("13800000004"));
        type(find, R.id.et_pwd, "newpass1");
        type(find, R.id.et_pwd_confirm, "newpass1");
        find.findViewById(R.id.tv_submit).performClick();
        // The reset counts as done when the screen finishes. Logging in with newpass1 then runs
        // with the new password.
        waitFor(find::isFinishing);

        loggedIn("13800000004", "newpass1");
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(update, R.id.et_oldpwd, "wrong1");
        type(update, R.id.et_pwd, "newpass2");
        type(update, R.id.et_pwd_confirm, "newpass2");
        update.findViewById(R.id.tv_submit).performClick();
        // The wrong old password must give a toast other than the literal text null while the
        // screen stays open.
        waitFor(() -> !toast().equals("null") && !update.isFinishing());
        type(update, R.id.et_oldpwd, "newpass1");
        update.findViewById(R.id.tv_submit).performClick();
        waitFor(update::isFinishing);
        // Logging in with newpass2 at the end checks that the change was stored.
        loggedIn("13800000004", "newpass2");
    }

    @Test
    public void editProfile_nameIntroCityAndAvatar_showInMineTab() throws Exception {
        loggedIn("13800000008", "123456");
        TabMyActivity mine = mineTab();
        // The account begins with a placeholder name, so the rename is visible in the tab later.
        waitFor(() -> text(mine, R.id.tv_username).equals("资料待改"));
        mine.findViewById(R.id.tv_username).performClick();
        AccountActivity account = next(mine, AccountActivity.class);
        type(account, R.id.edi_name, "改好的名字");
        type(account, R.id.edi_nameWrite, "新的签名");

        account.findViewById(R.id.rl_addr).performClick();
        // The city picker is a popup window. Picking province row 1 and tapping finish writes the
        // choice into the address text, which is read back as chosen.
        View city = shadowOf(account.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = city.findViewById(R.id.lv_province);
        provinces.performItemClick(null, 1, 1);
        city.findViewById(R.id.tv_finish).performClick();
        String chosen = text(account, R.id.tv_addr_text);

        // Permissions are granted first, so the avatar tap leads straight to the choice dialog.
        shadowOf(account).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        account.findViewById(R.id.ima_acc_headpic).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从图库选择").performClick();
        confirm();
        // Picks the gallery entry, confirms, then hands a picture back to the screen through
        // pickedPicture.
        pickedPicture(account);

        account.findViewById(R.id.bt_accSub).performClick();
        waitFor(account::isFinishing);
        waitFor(() -> text(mine, R.id.tv_username).equals("改好的名字"));
        assertEquals("新的签名", text(mine, R.id.tv_introduce));
        UserBean user = GsonUtil.GsonToBean(get("http://api.app.example/user/info?userId=8"), UserBean.class);
        // The first argument is the failure message, the raw response. The server's province and
        // city joined must equal the text the screen showed.
        assertEquals(get("http://api.app.example/user/info?userId=8"), chosen, user.getData().getProvince() + user.getData().getCity());
        // The uploaded avatar must be stored as a link under the file host's path.
        assertTrue(user.getData().getAvatar().startsWith("http://cdn.example/files/"));
    }

    @Test
    public void settings_logoutLegalFeedbackCache_thenDeleteAccount() throws Exception {
        loggedIn("13800000009", "123456");
        TabMyActivity mine = mineTab();
        waitFor(() -> text(mine, R.id.tv_username).equals("将要注销"));
        mine.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = next(mine, SettingActivity.class);

        settings.findViewById(R.id.rl_statement).performClick();
        // Each info row starts a screen whose url extra is checked. getNextStartedActivity
        // consumes the starts in order.
        assertEquals("http://m.autoportal.example/mianzhe.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.findViewById(R.id.rl_yszc).performClick();
        assertEquals("http://api.autoportal.example/privacy", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.findViewById(R.id.rl_about).performClick();
        assertEquals("http://m.autoportal.example/jieshao.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.findViewById(R.id.rl_check_update).performClick();
        // The update check answers asynchronously with a CommonDialog naming version 1.1. Its
        // right button starts the download page.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals("发现新版本1.1，是否更新?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertEquals("http://download.portal.example/appdownload.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.findViewById(R.id.rl_idea).performClick();
        OpinionActivity opinion = next(settings, OpinionActivity.class);
        type(opinion, R.id.et_opinion, "希望增加夜间模式");
        opinion.findViewById(R.id.tv_submit).performClick();
        waitFor(opinion::isFinishing);
        settings.findViewById(R.id.rl_clean).performClick();
        // Clearing the cache must bring the shown size down to 0 KB.
        waitFor(() -> text(settings, R.id.tv_cache).equals("0 KB"));

        settings.findViewById(R.id.ll_exit_login).performClick();
        // A plain confirmation: its text and two buttons, no input box.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // Confirming logout returns the mine tab to its logged-out name and empties the stored
        // user id.
        waitFor(() -> text(mine, R.id.tv_username).equals("未登录"));
        assertEquals("", Preference.getUserid());

        // Logout ended the session, so the test logs in again and builds a fresh settings screen.
        loggedIn("13800000009", "123456");
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.findViewById(R.id.rl_reset).performClick();
        ResetActivity reset = next(again, ResetActivity.class);
        reset.findViewById(R.id.ll_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        waitFor(reset::isFinishing);
        // After deletion, the info response for user 9 must contain the code 10103.
        assertTrue(get("http://api.app.example/user/info?userId=9").contains("10103"));
    }

    @Test
    public void followsAndFans_unfollowFromFollows() throws Exception {
        loggedIn("13800000007", "123456");
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        ViewPager pager = attention.findViewById(R.id.viewpager);
        ListView follows = page(pager, 0).findViewById(R.id.listView);
        // The follows page starts with three rows. Unfollowing the first leaves two.
        waitFor(() -> rows(follows) == 3);
        row(follows, 0).findViewById(R.id.iv_add_gz).performClick();
        waitFor(() -> rows(follows) == 2);

        attention.findViewById(R.id.tv_video).performClick();
        ListView fans = page(pager, 1).findViewById(R.id.listView);
        waitFor(() -> rows(fans) == 2);
        // The second header switches the pager to fans, and a fan's row hides its follow button.
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.iv_add_gz).getVisibility());
    }

    @Test
    public void messagesAndCollections_listedAndOpened() throws Exception {
        loggedIn("13800000003", "123456");
        // Collecting article 304 first makes the collections list hold exactly one row.
        post("http://api.app.example/article/collection", "{\"id\":304}");
        MySmsActivity2 messages = Robolectric.buildActivity(MySmsActivity2.class).setup().get();
        ListView list = messages.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 7);

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView collected = collect.findViewById(R.id.listView);
        waitFor(() -> rows(collected) == 1);
        // Item positions include header views, so the first data row sits at
        // getHeaderViewsCount().
        collected.performItemClick(row(collected, 0), collected.getHeaderViewsCount(), 0);
        DetailsWebViewActivity article = next(collect, DetailsWebViewActivity.class);
        // The article screen must receive the collected id as its infoid extra.
        assertEquals(304L, article.getIntent().getLongExtra("infoid", 0));
    }

    @Test
    public void someonesPage_followAndVideos_andMyPublications() throws Exception {
        loggedIn("13800000001", "123456");
        // A bare activity serves as the source so the intent that skipUserinfo starts can be read
        // from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkipActivity.skipUserinfo(from, 5);
        UserInfoDetailActivity page = next(from, UserInfoDetailActivity.class);
        waitFor(() -> text(page, R.id.tv_username).equals("新能源观察"));
        ViewPager tabs = page.findViewById(R.id.viewpager);
        waitFor(() -> rows(page(tabs, 0).findViewById(R.id.listView)) == 2);
        page.findViewById(R.id.tv_follow).performClick();
        waitFor(() -> text(page, R.id.tv_follow).equals("已关注"));
        // Following must show on the page and also in the server's record for user 5.
        assertTrue(get("http://api.app.example/user/info?userId=5").contains("\"attention\":true"));
        leftBeforeAnswers(UserInfoDetailActivity.class, page.getIntent());

        TabMyActivity mine = mineTab();
        waitFor(() -> text(mine, R.id.tv_username).equals("车友小王"));
        mine.findViewById(R.id.ll_fabu).performClick();
        PersonDetailActivity mineHub = next(mine, PersonDetailActivity.class);
        mineHub.findViewById(R.id.tv_article).performClick();
        ViewPager hub = mineHub.findViewById(R.id.viewpager);
        // The publications entry opens PersonDetailActivity. After the article tab is tapped,
        // pager page 2 must list four items.
        waitFor(() -> rows(page(hub, 2).findViewById(R.id.listView)) == 4);
    }
}
