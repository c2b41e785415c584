/*
 * Robolectric UI tests that drive the home feed, the channel editor, the article screen, comment
 * screens, topic pages, column lists and keyword search. Each test builds its activities directly
 * and polls with waitFor until asynchronous loads land, then checks the views and, where it
 * matters, reads server state back through get. Login state comes from loggedIn and applies only
 * to activities built after it, so several tests build a second instance. The static helpers reach
 * the RecyclerView inside a ZRecyclerView, and DiscoveryTest reuses count.
 */
package com.zenmeza.dzdy.activity;

import static com.zenmeza.dzdy.activity.AccountTest.next;
import static com.zenmeza.dzdy.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.alvonix.bean.User;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zenmeza.dzdy.adapter.TopicHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.bean.TopicSubjectBean;
import com.zenmeza.dzdy.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Home tab and reading: feed, channels, articles, comments, topics, columns, search. */
public class ContentTest extends AppTest {

    /**
     * Unwraps the RecyclerView held by the ZRecyclerView wrapper; the cast throws
     * ClassCastException if the id names any other view type.
     */
    static RecyclerView recycler(View page, int id) {
        return ((ZRecyclerView) page.findViewById(id)).getRecyclerView();
    }

    static int count(RecyclerView list) {
        // Gives 0 while no adapter is attached yet, so waitFor conditions can poll a list before
        // it is populated without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The items of a list's adapter (the last adapter of a list with headers). */
    static java.util.List<?> datas(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // When headers are joined in front of the content, the data adapter is taken to be the
        // last part, so for parts [header, items] this picks items.
        if (adapter instanceof androidx.recyclerview.widget.ConcatAdapter) {
            java.util.List<? extends RecyclerView.Adapter<?>> parts = ((androidx.recyclerview.widget.ConcatAdapter) adapter).getAdapters();
            adapter = parts.get(parts.size() - 1);
        }
        // The unchecked cast assumes a BaseRecyclerAdapter; any other adapter type throws here.
        return ((com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter<?>) adapter).getDatas();
    }

    static void click(RecyclerView list, int position) {
        // The list scrolls and the main looper idles first so the target row is laid out.
        // findViewHolderForAdapterPosition returns null for an unbound row, which would make
        // performClick throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeFeed_pagesAndOpensAnArticle() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The pager adapter is attached only after the channel list arrives, so the title check
        // must wait for it.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        RecyclerView feed = recycler(page(pager, 0), R.id.recycler_view);
        // The first page holds 10 items. Scrolling far past the end triggers load-more, which
        // raises the count to 13.
        waitFor(() -> count(feed) == 10);
        feed.scrollBy(0, 100000);
        waitFor(() -> count(feed) == 13);
        // Item 11 is of the kind that routes to VoteActivity, carrying its id 800 as the long
        // extra infoid. Item 0 routes to the article screen instead.
        click(feed, 11);
        assertEquals(800L, next(home, VoteActivity.class).getIntent().getLongExtra("infoid", 0));

        click(feed, 0);
        DetailsWebViewActivity article = next(home, DetailsWebViewActivity.class);
        WebView page = article.findViewById(R.id.news_details_webview);
        // The WebView URL is set only after the article data is fetched, hence the wait before
        // comparing.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://api.app.example/files/article0.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void back_onTheMainScreen_asksAgainBeforeClosing() {
        // A screen that is touched is in touch mode: no view of the tab holds the focus.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Both the down and the up event are sent, as a real key press delivers them. After the
        // first back press only the reminder toast appears, and the activity is not finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toast());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void channels_reorderedByDragging_homeFollowsAlsoAfterRestart() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The home screen is hosted inside the tab activity through LocalActivityManager and is
        // looked up by its class name.
        HomePageActivity home = (HomePageActivity) main.getLocalActivityManager().getActivity(HomePageActivity.class.getName());
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);

        PindaoActivity channels = Robolectric.buildActivity(PindaoActivity.class).setup().get();
        GridView grid = channels.findViewById(R.id.userGridView);
        idle();
        // The long press on cell 0 starts a drag. The move and up events at the centre of cell 1
        // then drop it there, swapping the first two channels.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View second = grid.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // The centre comes from the laid-out bounds; for example, left 200 and width 200 give x =
        // 300.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Leaving the editor must keep the new order, because the restarted tab below reads it.
        channels.onBackPressed();
        // The two activities were built separately, so the editor's result (request code 2011,
        // RESULT_OK) is delivered by hand for the home screen to rebuild its pages.
        home.onActivityResult(2011, Activity.RESULT_OK, null);
        assertEquals("新车", pager.getAdapter().getPageTitle(0));
        // The fragment for page 0 now carries label argument 2, the id of the channel that moved
        // to the front.
        assertEquals(2, ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getArguments().getInt("label"));

        // A fresh tab activity must show the swapped order, which proves the order outlives the
        // activities that changed it.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager2 = ((HomePageActivity) again.getLocalActivityManager()
                .getActivity(HomePageActivity.class.getName())).findViewById(R.id.viewpager);
        waitFor(() -> pager2.getAdapter() != null);
        assertEquals("新车", pager2.getAdapter().getPageTitle(0));
        assertEquals("推荐", pager2.getAdapter().getPageTitle(1));
    }

    @Test
    public void article_collectAsksLoginThenCollects_shareAndPictures() throws Exception {
        // The same intent, with infoid 301 as a long, opens both article instances.
        Intent open = new Intent().putExtra("infoid", 301L);
        DetailsWebViewActivity article = Robolectric.buildActivity(DetailsWebViewActivity.class, open).setup().get();
        waitFor(() -> shadowOf((WebView) article.findViewById(R.id.news_details_webview)).getLastLoadedUrl() != null);
        article.findViewById(R.id.iv_collect).performClick();
        // While logged out, collect only sends the user to PreLoginActivity.
        assertEquals(PreLoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        loggedIn("13800000001", "123456");
        DetailsWebViewActivity again = Robolectric.buildActivity(DetailsWebViewActivity.class, open).setup().get();
        WebView web = again.findViewById(R.id.news_details_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        again.findViewById(R.id.iv_collect).performClick();
        // Collect toggles. The first click adds article 301 to the collection list checked on the
        // server, and the second click removes it again.
        waitFor(() -> toast().equals("收藏成功！"));
        assertTrue(get("http://api.app.example/article/collectionList?page=0").contains("\"id\":301"));
        again.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> toast().equals("取消收藏！"));

        again.findViewById(R.id.iv_share).performClick();
        idle();
        // Share opens a dialog fragment found by its tag moment_share_dialog.
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("moment_share_dialog"));

        // getJavascriptInterface returns the bridge as a plain Object, so openImage is called by
        // reflection, as the page would call it. The arguments are the picture URL twice and index
        // 0.
        Object pictures = shadowOf(web).getJavascriptInterface("imagelistner");
        pictures.getClass().getMethod("openImage", String.class, String.class, String.class)
                .invoke(pictures, "http://api.app.example/files/article1.png", "http://api.app.example/files/article1.png", "0");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Only the class name of the started activity is checked, and it must contain Preview.
        assertTrue(shadowOf(again).getNextStartedActivity().getComponent().getClassName().contains("Preview"));
    }

    @Test
    public void comments_listedAndWritten_emptyRefused() throws Exception {
        loggedIn("13800000002", "123456");
        for (int type : new int[]{1, 2, 3, 5}) {
            // Each comment type needs an existing target of that type: 1 maps to 302, 2 to 701, 3
            // to 401 and 5 to 810.
            long id = type == 1 ? 302 : type == 2 ? 701 : type == 3 ? 401 : 810;
            Intent open = new Intent().putExtra("type", type).putExtra("id", id).putExtra("title", "评论");
            PicturesCommentsActivity comments = Robolectric.buildActivity(PicturesCommentsActivity.class, open).setup().get();
            ListView list = comments.findViewById(R.id.listView);
            int before = rows(list);
            // Tapping the bottom bar opens the input dialog, which is reached through
            // ShadowDialog.getLatestDialog.
            comments.findViewById(R.id.rl_bottom).performClick();
            EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message);
            // Confirming with empty text only shows the refusal toast, and no comment is sent.
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
            assertEquals("请输入文字", toast());
            input.setText("写得好，类型" + type);
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
            waitFor(() -> toast().equals("评论成功！"));
            waitFor(() -> rows(list) == before + 1);
            // The new comment lands at row 0, so the list is newest first.
            assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString().contains("类型" + type));
        }
        PicturesCommentsActivity comments = Robolectric.buildActivity(PicturesCommentsActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 302L).putExtra("title", "评论")).setup().get();
        ListView list = comments.findViewById(R.id.listView);
        comments.findViewById(R.id.rl_bottom).performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message);
        input.setText("键盘上发送");
        // The IME done action on the input sends the comment just as the confirm button does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> rows(list) > 0 && ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString().contains("键盘上发送"));
    }

    @Test
    public void topics_listPageWithTabs_andSecondLevel() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // The last pager page is the topic list, and it holds two entries.
        RecyclerView topics = recycler(page(pager, pager.getAdapter().getCount() - 1), R.id.recycler_view);
        waitFor(() -> count(topics) == 2);

        click(topics, 0);
        SubjectDetailActivity topic = next(home, SubjectDetailActivity.class);
        ViewPager tabs = topic.findViewById(R.id.viewpager);
        // Entry 0 opens a topic with three tabs, and the first tab's list shows two rows.
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        waitFor(() -> rows(page(tabs, 0).findViewById(R.id.lv)) == 2);
        assertEquals("电动车的现在与未来", text(topic, R.id.tv_description));
        leftBeforeAnswers(SubjectDetailActivity.class, topic.getIntent());

        click(topics, 1);
        // Entry 1 opens a list of nested topics instead of a topic page.
        SubjectListListActivity nested = next(home, SubjectListListActivity.class);
        ListView list = nested.findViewById(R.id.xListView);
        waitFor(() -> rows(list) == 1);
        leftBeforeAnswers(SubjectListListActivity.class, nested.getIntent());

        TopicSubjectBean.Data strip = new TopicSubjectBean.Data();
        strip.setTitle("电动车专题");
        // The strip adapter is tested alone with a single item. A null convertView makes getView
        // inflate a new row, and list is passed only as the parent.
        View item = new TopicHorizontalScrollViewAdapter(home, java.util.Arrays.asList(strip)).getView(0, null, list);
        assertEquals("电动车专题", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void columnsAndMedia_listsAndFollow() throws Exception {
        loggedIn("13800000005", "123456");
        DailyHaoListActivity daily = Robolectric.buildActivity(DailyHaoListActivity.class).setup().get();
        ViewPager pager = daily.findViewById(R.id.viewpager);
        ListView columns = page(pager, 0).findViewById(R.id.listView);
        waitFor(() -> rows(columns) == 2);
        // Row 0 is the column of user 3. Following and then unfollowing flips isAttention on the
        // row's User, and the server's user info reports the same state.
        row(columns, 0).findViewById(R.id.iv_add_gz).performClick();
        waitFor(() -> ((User) columns.getAdapter().getItem(0)).isAttention());
        assertTrue(get("http://api.app.example/user/info?userId=3").contains("\"attention\":true"));
        row(columns, 0).findViewById(R.id.iv_add_gz).performClick();
        waitFor(() -> !((User) columns.getAdapter().getItem(0)).isAttention());
        assertTrue(get("http://api.app.example/user/info?userId=3").contains("\"attention\":false"));

        // The video tab switches to pager page 1, whose list holds at least three media items.
        daily.findViewById(R.id.tv_video).performClick();
        ListView media = page(pager, 1).findViewById(R.id.listView);
        waitFor(() -> rows(media) >= 3);
    }

    @Test
    public void search_hotContentThenResultsOpeningTheirScreens() {
        KeywordSearchActivity search = Robolectric.buildActivity(KeywordSearchActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        // Hot content loads by itself before anything is typed.
        waitFor(() -> count(hot) > 0);
        type(search, R.id.et_keyword, "SUV");
        EditText keyword = search.findViewById(R.id.et_keyword);
        // The IME search action, not a button, starts the search screen.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = next(search, SearchResultActivity.class);
        ListView list = results.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 3);
        // ListView positions count header views, so the header count is added to reach the first
        // data row.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertEquals(DetailsWebViewActivity.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
