/*
 * Drives the older screens under Robolectric and checks either what they show or what the backend
 * answers through the get helper. Login, hot-key search, the subscription list, the vote list and
 * an incomplete third-party login each get one test. The tests share AccountTest's static next and
 * type helpers, and some tests set login state or preferences before they build their activity.
 */
package com.zenmeza.dzdy.activity;

import static com.zenmeza.dzdy.activity.AccountTest.next;
import static com.zenmeza.dzdy.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.pullrefresh.ExpertXListViewHeader;
import com.alvonix.view.pullrefresh.XListViewFooter;
import com.zenmeza.dzdy.testing.AppTest;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.view.LoginPopupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older screens that work through the legacy model HttpData. */
public class LegacyTest extends AppTest {

    @Test
    public void loginPopup_withPassword() {
        LoginPopupActivity login = Robolectric.buildActivity(LoginPopupActivity.class).setup().get();
        type(login, R.id.et_phone_num, "13800000003");
        type(login, R.id.et_pwd, "000000");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password comes first, so the error toast is seen before the correct password
        // lets the popup finish.
        waitFor(() -> toast().equals("密码错误"));
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // Logging in with this phone number must leave user id "3" in Preference, and the
        // backend's answer to an empty userId must carry this account's nickname.
        assertEquals("3", Preference.getUserid());
        assertTrue(get("http://api.app.example/user/info?userId=").contains("\"nickname\":\"汽车之声\""));
    }

    @Test
    public void searchWithHotKeys() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup tags = search.findViewById(R.id.flowlayout_tags);
        // The hot-key tags arrive asynchronously, so the search only starts once a known tag is on
        // screen.
        waitFor(() -> withText(tags, "新能源") != null);
        type(search, R.id.edit_search, "七座MPV");
        search.findViewById(R.id.iv_sear).performClick();
        SearchResultActivity results = next(search, SearchResultActivity.class);
        waitFor(() -> rows(results.findViewById(R.id.listView)) == 1);

        // A fresh search screen must list the term just searched among its tags.
        ViewGroup again = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.flowlayout_tags);
        waitFor(() -> withText(again, "七座MPV") != null);
    }

    @Test
    public void mySubscriptions_listed() throws Exception {
        loggedIn("13800000001", "123456");
        // Besides loggedIn, the id is written into the "loginmsg" preferences; commit() writes
        // synchronously, so the value is there before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginmsg", Context.MODE_PRIVATE)
                .edit().putString("id", "1").commit();
        MyReadActivity read = Robolectric.buildActivity(MyReadActivity.class).setup().get();
        ListView list = read.findViewById(R.id.lv_my_read);
        waitFor(() -> rows(list) >= 2);
        // The subscribed column may be in either of the first two rows, so both rows are checked.
        assertTrue(withText(row(list, 0), "每日汽车评测") != null || withText(row(list, 1), "每日汽车评测") != null);
        XListViewFooter footer = (XListViewFooter) ((ExpertXListView) list).getFooterView();
        footer.performClick();
        waitFor(() -> footer.getState() == XListViewFooter.STATE_NORMAL);
        // The refresh runs with an empty access token, and the test only needs the header to leave
        // the refreshing state.
        Preference.setAccessToken("");
        ((ExpertXListView) list).triggerRefresh();
        waitFor(() -> ((ExpertXListView) list).getHeaderView().getState() != ExpertXListViewHeader.STATE_REFRESHING);
    }

    @Test
    public void voteList_opensTheVote() {
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class).setup().get();
        ListView list = votes.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 2);
        // The position passed is the header count, because adapter positions count header views
        // before the first data row.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        VoteActivity vote = next(votes, VoteActivity.class);
        assertEquals(800L, vote.getIntent().getLongExtra("infoid", 0));
    }

    @Test
    public void thirdPartyLogin_notCompleted() {
        MineActivity2 mine = Robolectric.buildActivity(MineActivity2.class).setup().get();
        // Under Robolectric this third-party login does not complete, so the failure toast must
        // appear and no user id may be stored.
        mine.findViewById(R.id.iv_sina).performClick();
        waitFor(() -> toast().equals("第三方登录失败，请重新登录！"));
        assertEquals("", Preference.getUserid());
    }
}
