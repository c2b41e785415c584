/*
 * Covers the wallet: balance and bill, setting, changing and resetting the pay password,
 * withdrawing to WeChat and to a bank card, a recharge that is never paid, and red packets.
 * balance() reads the logged-in user's money from the backend, so each test checks the amount
 * after its own steps. Some steps call HttpData or the backend directly instead of going through a
 * screen, to set up an SMS code or a pay password. Each test logs in its own account and builds on
 * that account's state only within itself.
 */
package com.zenmeza.dzdy.activity;

import static com.zenmeza.dzdy.activity.AccountTest.next;
import static com.zenmeza.dzdy.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.testing.AppTest;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.view.RedPacketPopupList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The wallet: balance and bill, pay password, withdrawing, recharging, red packets. */
public class WalletTest extends AppTest {

    /** The balance of the logged-in user, as the backend keeps it. */
    static String balance() {
        // The money is compared as the backend's string, such as "15.00", so the formatting is
        // part of each check.
        return com.google.gson.JsonParser.parseString(get("http://api.app.example/user/money"))
                .getAsJsonObject().getAsJsonObject("data").get("money").getAsString();
    }

    @Test
    public void wallet_showsBalanceAndBill() throws Exception {
        loggedIn("13800000001", "123456");
        // The id goes into the "loginmsg" preferences, and the test waits until MineActivity2 has
        // written "amount" there before opening the account screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginmsg", Context.MODE_PRIVATE)
                .edit().putString("id", "1").commit();
        MineActivity2 mine = Robolectric.buildActivity(MineActivity2.class).setup().get();
        waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("loginmsg", Context.MODE_PRIVATE)
                .getString("amount", "").isEmpty());
        mine.findViewById(R.id.ll_jinbi).performClick();
        MyAccountActivity account = next(mine, MyAccountActivity.class);
        // The account screen shows "100.00元" for this user, and the bill holds two entries.
        assertEquals("100.00元", text(account, R.id.tv_balance));
        account.findViewById(R.id.rl_details).performClick();
        RedPacketListDetailActivity bill = next(account, RedPacketListDetailActivity.class);
        waitFor(() -> rows(bill.findViewById(R.id.listView)) == 2);
    }

    @Test
    public void payPassword_setChangeAndResetWithSms() throws Exception {
        loggedIn("13800000005", "123456");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // An SMS code is requested directly through HttpData, and requestSetPwd is called without
        // the form; success must start FundActivity.
        HttpData.requestSmsSend("13800000005", "");
        account.requestSetPwd("111111", "13800000005", sms("13800000005"));
        waitFor(() -> toast().equals("设置支付密码成功!"));
        assertEquals(FundActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // The pay-password flag is set in Preference before the settings screen opens.
        Preference.setPaypwd("1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_modify_pwd).performClick();
        ModifyPayPwdActivity modify = next(settings, ModifyPayPwdActivity.class);
        // The wrong old password 000000 is refused first; with 111111, the one set above, the
        // change to 222222 succeeds.
        type(modify, R.id.et_oldpwd, "000000");
        type(modify, R.id.et_pwd, "222222");
        type(modify, R.id.et_pwd_confirm, "222222");
        modify.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> toast().equals("输入的旧密码不对!"));
        type(modify, R.id.et_oldpwd, "111111");
        modify.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> toast().equals("修改支付密码成功!"));

        settings.findViewById(R.id.rl_find_pwd).performClick();
        FindPayPwdActivity find = next(settings, FindPayPwdActivity.class);
        type(find, R.id.et_phone_num, "13800000005");
        System.clearProperty("backend.sms.13800000005");
        // The reset screen's private smscode field must be set before tv_time is clicked; the
        // field must then differ from the code the backend sent, and the code read by sms()
        // completes the reset to 333333.
        waitFor(() -> ReflectionHelpers.getField(find, "smscode") != null);
        find.findViewById(R.id.tv_time).performClick();
        assertNotEquals(ReflectionHelpers.getField(find, "smscode"), smsTo("13800000005"));
        type(find, R.id.et_code, sms("13800000005"));
        type(find, R.id.et_pwd, "333333");
        type(find, R.id.et_pwd_confirm, "333333");
        find.findViewById(R.id.tv_submit).performClick();
        waitFor(find::isFinishing);
        assertEquals("修改支付密码成功!", toast());
    }

    @Test
    public void withdraw_toWechatAndToBankCard_refusalsAndBalance() throws Exception {
        loggedIn("13800000004", "123456");
        HttpData.requestSmsSend("13800000004", "");
        post("http://api.app.example/user/setPayPwd", "{\"password\":\"123123\",\"phone\":\"13800000004\",\"code\":\""
                + smsTo("13800000004") + "\"}");
        // WeChat binding values are placed in Preference before the withdraw screen opens.
        Preference.setOname("wechat");
        Preference.setOpenid("openid-4");
        Preference.setUnionid("unionid-4");
        FundActivity wechat = Robolectric.buildActivity(FundActivity.class, new Intent().putExtra("yue", "20.00")).setup().get();
        type(wechat, R.id.et_wx_num, "wx_lao_siji");
        type(wechat, R.id.et_amount, "25");
        type(wechat, R.id.et_pay_pwd, "123123");
        wechat.findViewById(R.id.btn_submit).performClick();
        // The "yue" extra gives a balance of 20.00, so 25 is refused before any request.
        assertEquals("提现金额不能大于余额!", toast());
        type(wechat, R.id.et_amount, "5");
        type(wechat, R.id.et_pay_pwd, "999999");
        wechat.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> toast().equals("支付密码错误"));
        type(wechat, R.id.et_pay_pwd, "123123");
        wechat.findViewById(R.id.btn_submit).performClick();
        waitFor(wechat::isFinishing);
        // The backend rejects the wrong pay password; with the right one, 20.00 minus 5 leaves
        // 15.00.
        assertEquals("15.00", balance());

        FundActivity2 bank = Robolectric.buildActivity(FundActivity2.class, new Intent().putExtra("yue", "15.00")).setup().get();
        type(bank, R.id.et_bank_num, "6222020000000000");
        type(bank, R.id.et_bank_info, "工商银行");
        type(bank, R.id.et_username, "老司机");
        type(bank, R.id.et_amount, "10");
        type(bank, R.id.et_phone_num, "13800000004");
        System.clearProperty("backend.sms.13800000004");
        // tv_time requests the SMS code that the bank withdrawal needs.
        bank.findViewById(R.id.tv_time).performClick();
        type(bank, R.id.et_code, smsTo("13800000004"));
        bank.findViewById(R.id.btn_submit).performClick();
        waitFor(bank::isFinishing);
        // 15.00 minus 10 leaves 5.00, and the bill must list a withdrawal ("提现").
        assertEquals("5.00", balance());
        assertTrue(get("http://api.app.example/user/billDetail?page=0").contains("提现"));
    }

    @Test
    public void recharge_orderStaysUnpaid_balanceUnchanged() throws Exception {
        loggedIn("13800000001", "123456");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(recharge, R.id.et_money, "50");
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The pay popup is found through the application's shadow; paying never completes, so the
        // "支付未完成!" toast appears and the balance stays at 100.00.
        View pop = shadowOf(recharge.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> toast().equals("支付未完成!"));
        assertEquals("100.00", balance());
    }

    @Test
    public void redPackets_liveLimitsAndBalance_promotionWithCover_openOne() throws Exception {
        loggedIn("13800000003", "123456");
        SendRedPacketActivity live = Robolectric.buildActivity(SendRedPacketActivity.class,
                new Intent().putExtra("infoid", 500L)).setup().get();
        type(live, R.id.et_amount, "0.05");
        type(live, R.id.et_num, "10");
        type(live, R.id.et_content, "恭喜发财");
        live.findViewById(R.id.btn_send_redpacket).performClick();
        // 0.05 spread over 10 packets is 0.005 each, below one cent, so the packet is refused
        // before any request.
        assertEquals("平均红包不能低于1分", toast());
        type(live, R.id.et_amount, "80");
        type(live, R.id.et_num, "4");
        live.findViewById(R.id.btn_send_redpacket).performClick();
        // 80 is more than this user's balance; the backend refuses it, while 10 over 4 packets
        // goes through and leaves 40.00.
        waitFor(() -> toast().equals("余额不足!"));
        type(live, R.id.et_amount, "10");
        live.findViewById(R.id.btn_send_redpacket).performClick();
        waitFor(live::isFinishing);
        assertEquals("40.00", balance());

        SendAdRedpacketActivity promotion = Robolectric.buildActivity(SendAdRedpacketActivity.class).setup().get();
        type(promotion, R.id.et_amount, "5");
        type(promotion, R.id.et_num, "2");
        type(promotion, R.id.et_content, "新车到店有礼");
        type(promotion, R.id.et_weburl, "http://api.app.example/files/promo.html");
        ((android.widget.GridView) promotion.findViewById(R.id.moment_publish_images)).performItemClick(null, 0, 0);
        LiveTest.pickPicture(promotion);
        promotion.findViewById(R.id.btn_send_redpacket).performClick();
        waitFor(promotion::isFinishing);
        // The promotion packet of 5, with its cover picture, takes the balance from 40.00 to
        // 35.00.
        assertEquals("35.00", balance());

        String list = get("http://api.app.example/redPacket/list?page=0");
        // Index 1 of the first page is taken; the description checked below, four packets with
        // three left, matches the live packet sent with a count of 4.
        long id = com.google.gson.JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("data")
                .get(1).getAsJsonObject().get("id").getAsLong();
        // Another user receives the packet through the backend, and the amount received is what
        // the popup must show.
        loggedIn("13800000002", "123456");
        String received = get("http://api.app.example/redPacket/receive?id=" + id);
        String money = com.google.gson.JsonParser.parseString(received).getAsJsonObject().getAsJsonObject("data").get("money").getAsString();
        // RedPacketPopupList needs a host Activity, and a plain one is enough.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketPopupList popup = new RedPacketPopupList(host, id, "");
        View view = popup.getContentView();
        waitFor(() -> ((TextView) view.findViewById(R.id.tv_person_amount)).getText().toString().equals(money + "元"));
        assertEquals("红包总数4个，还剩3个红包。", ((TextView) view.findViewById(R.id.tv_description)).getText().toString());
        ExpertXListView receivers = view.findViewById(R.id.listView);
        waitFor(() -> rows(receivers) == 1);
        // Loading more must end with "没有更多了" while the single receiver row stays the only one.
        receivers.getFooterView().performClick();
        waitFor(() -> withText(receivers.getFooterView(), "没有更多了") != null);
        assertEquals(1, rows(receivers));
    }
}
