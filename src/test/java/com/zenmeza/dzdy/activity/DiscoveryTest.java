/*
 * Robolectric tests for the discovery tab: the post waterfall, recommended posts, likes,
 * publishing, post search, the user's own posts, attitude votes and voice Q&A. Waterfall data is
 * loaded through DataService, which Robolectric never runs by itself. For that reason waitFor
 * conditions call runServices on each poll, so data requested during loading still arrives. The
 * helpers at and item find a post's position by id and bind its row, and ask with firstOf drives
 * the dictation dialog by typing text into it.
 */
package com.zenmeza.dzdy.activity;

import static com.zenmeza.dzdy.activity.AccountTest.next;
import static com.zenmeza.dzdy.activity.AccountTest.type;
import static com.zenmeza.dzdy.activity.ContentTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.TabRecommendFragment;
import com.zenmeza.dzdy.service.DataService;
import com.zenmeza.dzdy.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The discovery tab: posts, publishing, search, attitudes, voice Q&A. */
public class DiscoveryTest extends AppTest {

    /** Host fix: Robolectric runs no service by itself; this runs the ones started. */
    static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every started service in order. Each intent runs synchronously in a newly built
        // DataService, whatever component the intent names.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(DataService.class, intent).create().handleIntent();
        }
    }

    static RecyclerView waterfall(TabDiscoveryActivity tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Services are run inside the condition because loading may start more of them between
            // polls; the wait ends at the first page of 10 posts.
            runServices();
            return count(list) == 10;
        });
        return list;
    }

    /** Where the post with this id stands in the waterfall. */
    static int at(RecyclerView list, long id) {
        // The unchecked cast assumes the waterfall adapter is a BaseRecyclerAdapter of Snippet.
        java.util.List<Snippet> posts = ((com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter<Snippet>) list.getAdapter()).getDatas();
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getId() == id) {
                return i;
            }
        }
        // A missing id fails the test at once instead of returning a position that callers would
        // use.
        throw new AssertionError("no post " + id);
    }

    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // After scrolling and idling, the row is bound, so the view holder is not null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void waterfall_loadsMoreAndOpensAPost() {
        TabDiscoveryActivity tab = Robolectric.buildActivity(TabDiscoveryActivity.class).setup().get();
        RecyclerView list = waterfall(tab);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // autoLoadMore starts only from the idle state None and returns true when it starts.
        // Services must then run again to deliver the next page.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> {
            runServices();
            return count(list) > 10;
        });
        item(list, 1).performClick();
        PictureExternalPreviewActivity2 post = next(tab, PictureExternalPreviewActivity2.class);
        assertEquals("新车提车啦", text(post, R.id.tv_title));
        assertEquals("老司机说车", text(post, R.id.tv_name));
    }

    @Test
    public void recommendedPosts_showTheFirstPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabRecommendFragment recommended = new TabRecommendFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommended).commitNow();
        ListView list = recommended.getView().findViewById(R.id.listView);
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void like_countGoesUpAndStays_loggedOutIsRefused() throws Exception {
        TabDiscoveryActivity tab = Robolectric.buildActivity(TabDiscoveryActivity.class).setup().get();
        RecyclerView list = waterfall(tab);
        // The position is looked up by id, not assumed, since the order comes from the served
        // data. A logged-out like only shows the failure toast.
        int at = at(list, 702);
        item(list, at).findViewById(R.id.tv_praise).performClick();
        waitFor(() -> toast().equals("点赞失败！"));

        loggedIn("13800000006", "123456");
        item(list, at).findViewById(R.id.tv_praise).performClick();
        // item rebinds the row on each poll, so the text is read from the current view; the like
        // raises the count to 3.
        waitFor(() -> ((TextView) item(list, at).findViewById(R.id.tv_praise)).getText().toString().equals("3"));
        TabDiscoveryActivity again = Robolectric.buildActivity(TabDiscoveryActivity.class).setup().get();
        RecyclerView reopened = waterfall(again);
        // A new tab loads the data again; the count of 3 shows the like was stored, not only
        // drawn.
        assertEquals("3", ((TextView) item(reopened, at(reopened, 702)).findViewById(R.id.tv_praise)).getText().toString());
    }

    @Test
    public void publish_textAndPictures_showsFirst_emptyRefused() throws Exception {
        loggedIn("13800000004", "123456");
        WritePosttActivity write = Robolectric.buildActivity(WritePosttActivity.class).setup().get();
        write.findViewById(R.id.iv_submit).performClick();
        // Submitting with neither text nor a picture is refused with a toast.
        assertEquals("请输入帖子内容或上传图片", toast());

        type(write, R.id.et_comment, "刚装好的行车记录仪");
        RecyclerView pictures = write.findViewById(R.id.recycler_view);
        // The first cell of the picture grid opens the picker, and pickedPicture supplies a
        // picture to it.
        item(pictures, 0).performClick();
        pickedPicture(write);
        write.findViewById(R.id.iv_submit).performClick();
        waitFor(write::isFinishing);

        WritePosttActivity text = Robolectric.buildActivity(WritePosttActivity.class).setup().get();
        type(text, R.id.et_comment, "今天洗车了");
        text.findViewById(R.id.iv_submit).performClick();
        waitFor(text::isFinishing);

        TabDiscoveryActivity tab = Robolectric.buildActivity(TabDiscoveryActivity.class).setup().get();
        RecyclerView list = waterfall(tab);
        // The newest post comes first, so the text-only post published last is at 0 and the
        // picture post is at 1.
        assertEquals("今天洗车了", ((TextView) item(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("刚装好的行车记录仪", ((TextView) item(list, 1).findViewById(R.id.tv_content)).getText().toString());
        Snippet pictured = ((com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter<Snippet>) list.getAdapter()).getDatas().get(1);
        // The picture post records its picture size, 40 by 30.
        assertEquals(40, pictured.getWidth());
        assertEquals(30, pictured.getHeight());
    }

    @Test
    public void searchPosts_byKeyword() {
        SearchPostListActivity search = Robolectric.buildActivity(SearchPostListActivity.class).setup().get();
        type(search, R.id.et_keyword, "轮");
        ((EditText) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 2);
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        PictureExternalPreviewActivity2 post = next(search, PictureExternalPreviewActivity2.class);
        assertTrue(text(post, R.id.tv_title).contains("轮"));

        search.onLoadMore();
        // Loading more after the last result shows the no-more footer.
        waitFor(() -> withText(((ExpertXListView) list).getFooterView(), "没有更多了") != null);
        type(search, R.id.et_keyword, "车");
        ((EditText) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new keyword replaces the list rather than appending to it: 2 rows become 5.
        waitFor(() -> rows(list) == 5);
    }

    @Test
    public void myPosts_openWithCommentsAndDelete() throws Exception {
        loggedIn("13800000006", "123456");
        // A comment is posted straight to the server first, so the post detail opens with exactly
        // one comment.
        post("http://api.app.example/post/comment", "{\"id\":702,\"content\":\"好照片\"}");
        PersonDetailActivity hub = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        hub.findViewById(R.id.tv_article).performClick();
        // tv_article selects page 2 of the hub pager, which lists the user's four posts.
        ListView posts = page(hub.findViewById(R.id.viewpager), 2).findViewById(R.id.listView);
        waitFor(() -> rows(posts) == 4);
        int at = -1;
        for (int i = 0; i < rows(posts); i++) {
            // The adapter index includes headers, while at holds the row position without them, so
            // the header count is added back for the click.
            if (((Snippet) posts.getAdapter().getItem(i + posts.getHeaderViewsCount())).getId() == 702) {
                at = i;
            }
        }
        posts.performItemClick(row(posts, at), at + posts.getHeaderViewsCount(), 0);
        PostDetailsActivity details = next(hub, PostDetailsActivity.class);
        ListView comments = details.findViewById(R.id.listView);
        waitFor(() -> rows(comments) == 1);
        TextView likes = details.findViewById(R.id.moment_item_praise);
        likes.performClick();
        waitFor(() -> likes.getText().toString().equals("3"));
        // The stored like count is read back through the post search endpoint.
        assertTrue(get("http://api.app.example/post/search?keyword=%E6%B4%97%E8%BD%A6&page=0").contains("\"likeCount\":3"));

        // A long press on row 3 asks for confirmation, and after confirm the list drops to three
        // posts.
        posts.getOnItemLongClickListener().onItemLongClick(posts, row(posts, 3), 3, 0);
        confirm();
        waitFor(() -> rows(posts) == 3);
    }

    @Test
    public void attitude_voteThenResult_andSayAComment() throws Exception {
        loggedIn("13800000005", "123456");
        AttitudeActivity attitudes = Robolectric.buildActivity(AttitudeActivity.class).setup().get();
        ListView list = attitudes.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 2);
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        VoteActivity vote = next(attitudes, VoteActivity.class);
        ListView options = vote.findViewById(R.id.lv);
        waitFor(() -> rows(options) == 2);
        vote.findViewById(R.id.iv_share).performClick();
        // Sharing with no client installed only shows the failure toast.
        assertEquals("分享失败：未安装客户端", toast());
        options.performItemClick(row(options, 0), options.getHeaderViewsCount(), 0);
        vote.findViewById(R.id.btn_vote).performClick();
        // Voting for option 0 finishes the screen and starts a result page whose url extra is
        // checked. The server then reports a pv of 9 for the option.
        waitFor(vote::isFinishing);
        assertEquals("http://api.app.example/files/vote800.html",
                shadowOf(vote).getNextStartedActivity().getStringExtra("url"));
        assertTrue(get("http://api.app.example/attitude/option?id=800").contains("\"pv\":9"));

        // Row 1 is a talk topic instead of a vote, so it opens ISayActivity, and the comment
        // written there is checked in the server's comment list for topic 810.
        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        ISayActivity say = next(attitudes, ISayActivity.class);
        waitFor(() -> withText(say.getWindow().getDecorView(), "聊聊你的第一辆车") != null);
        say.findViewById(R.id.iv_collect).performClick();
        ISayCommentActivity write = next(say, ISayCommentActivity.class);
        type(write, R.id.et_comment, "第一辆车是桑塔纳");
        write.findViewById(R.id.tv_submit).performClick();
        waitFor(write::isFinishing);
        assertTrue(get("http://api.app.example/attitude/commentList?id=810&page=0").contains("桑塔纳"));
    }

    @Test
    public void voiceQuestion_answeredInTheList() {
        VoiceQuestionsAndAnswersActivity qa = Robolectric.buildActivity(VoiceQuestionsAndAnswersActivity.class).setup().get();
        ListView list = qa.findViewById(R.id.listview);
        // Each question adds two items, the question and then its answer, so the answer sits at
        // before + 1.
        int before = list.getAdapter().getCount();
        ask(qa, "紧凑型SUV");
        waitFor(() -> list.getAdapter().getCount() == before + 2);
        assertTrue(withText(list.getAdapter().getView(before + 1, null, list), "2026款紧凑型SUV上市") != null);

        // An unknown subject still adds two items, and the answer at before + 3 holds the
        // not-found text.
        ask(qa, "火星车");
        waitFor(() -> list.getAdapter().getCount() == before + 4);
        assertTrue(withText(list.getAdapter().getView(before + 3, null, list), "未找到相关内容！") != null);
    }

    /** Asks the question through the dictation dialog, as typed. */
    static void ask(VoiceQuestionsAndAnswersActivity qa, String question) {
        qa.findViewById(R.id.voice).performClick();
        // The dialog's views are searched from its window's decor view, since the test does not
        // use the dialog's own layout ids.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) firstOf(dialog, EditText.class)).setText(question);
        withText(dialog, "确定").performClick();
    }

    /**
     * A depth-first pre-order search that returns root itself when it matches. Children are
     * checked in index order, and null comes back when nothing matches.
     */
    static View firstOf(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = firstOf(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
