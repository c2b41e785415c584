package com.zenmeza.dzdy.activity;

import static com.zenmeza.dzdy.activity.AccountTest.next;
import static com.zenmeza.dzdy.activity.AccountTest.type;
import static com.zenmeza.dzdy.activity.ContentTest.count;
import static com.zenmeza.dzdy.activity.DiscoveryTest.firstOf;
import static com.zenmeza.dzdy.activity.DiscoveryTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.belsafen.library.ZListPlayer;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zenmeza.dzdy.fragment.SubscribeFragment;
import com.zenmeza.dzdy.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import xyz.doikki.videoplayer.player.VideoView;

/** The video part of the live and video tab. */
public class VideoTest extends AppTest {

    /** The device's media store, as far as the picker's answer needs it: the file of an item. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance from the class; tests set it
         * before setupContentProvider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same one-row cursor whatever the URI, projection, selection
            // or order.
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            row.addRow(new Object[]{path});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        /**
         * Writes are not supported: insert returns null, while delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static PlayerActivity player(long id) {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("infoid", id)).setup().get();
        // The title stays empty until the video's details have arrived.
        waitFor(() -> !text(player, R.id.tv_title).isEmpty());
        return player;
    }

    @Test
    public void videoList_columnStripInlinePlay_andPlayerWithRelated() {
        TabLiveActivity tab = Robolectric.buildActivity(TabLiveActivity.class).setup().get();
        View page = page(tab.findViewById(R.id.viewpager), 0);
        ZListPlayer inline = page.findViewById(R.id.superlistplayer);
        RecyclerView list = ((ZRecyclerView) firstOf(inline, ZRecyclerView.class)).getRecyclerView();
        // Seven items are expected; item 0 holds the "汽车之声" column strip, so the first video is
        // item 1.
        waitFor(() -> count(list) == 7);
        waitFor(() -> withText(item(list, 0), "汽车之声") != null);

        View first = item(list, 1);
        first.findViewById(R.id.iv_super_play).performClick();
        // Play moves the list's player into that row's video layout, which assertSame checks by
        // identity.
        assertSame(first.findViewById(R.id.rl_super_video_layout), inline.getPlayer().getParent());

        String title = ((android.widget.TextView) first.findViewById(R.id.tv_title)).getText().toString();
        first.performClick();
        PlayerActivity player = next(tab, PlayerActivity.class);
        // A related video's title shows that the related list loaded. The clicked title must also
        // be on screen, and the player must have left the idle state.
        waitFor(() -> withText(player.getWindow().getDecorView(), "高速巡航实测") != null);
        assertNotNull(withText(player.getWindow().getDecorView(), title));
        assertNotEquals(VideoView.STATE_IDLE, ((VideoView) player.findViewById(R.id.player)).getCurrentPlayState());
    }

    @Test
    public void followAuthor_fromThePlayer() throws Exception {
        PlayerActivity loggedOut = player(401);
        loggedOut.findViewById(R.id.tv_follow).performClick();
        // While logged out, the login prompt toast appears at once, without any request.
        assertEquals("请先登录!", toast());

        loggedIn("13800000004", "123456");
        PlayerActivity player = player(401);
        player.findViewById(R.id.tv_follow).performClick();
        // Follow toggles: the label changes to "已关注" and the backend marks user 5 as followed, and
        // a second click restores "关注".
        waitFor(() -> text(player, R.id.tv_follow).equals("已关注"));
        assertTrue(get("http://api.app.example/user/info?userId=5").contains("\"attention\":true"));
        player.findViewById(R.id.tv_follow).performClick();
        waitFor(() -> text(player, R.id.tv_follow).equals("关注"));
    }

    @Test
    public void subscribeCarModel_nameAndPhone_badPhoneRefused() throws Exception {
        loggedIn("13800000001", "123456");
        PlayerActivity player = player(400);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_subscribe).getVisibility());
        player.findViewById(R.id.tv_subscribe).performClick();
        // idle() lets the fragment transaction commit, otherwise the SubscribeFragment would not
        // be listed yet; if none is found, form stays null and the test fails.
        idle();
        DialogFragment form = null;
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeFragment) {
                form = (DialogFragment) f;
            }
        }
        View view = form.getDialog().getWindow().getDecorView();
        ((android.widget.EditText) view.findViewById(R.id.et_name)).setText("王先生");
        ((android.widget.EditText) view.findViewById(R.id.et_phone_num)).setText("12345");
        view.findViewById(R.id.btn_subscribe).performClick();
        // Five digits are refused before any request; the valid 11-digit number then leads to the
        // success toast.
        assertEquals("手机号码不合法！", toast());
        ((android.widget.EditText) view.findViewById(R.id.et_phone_num)).setText("13912345678");
        view.findViewById(R.id.btn_subscribe).performClick();
        waitFor(() -> toast().equals("预约成功！"));
    }

    @Test
    public void columnPage_infoVideosAndFollow() throws Exception {
        loggedIn("13800000008", "123456");
        ColumnInfoDetailsActivity column = Robolectric.buildActivity(ColumnInfoDetailsActivity.class,
                new Intent().putExtra("mediaid", 2L)).setup().get();
        // Column 2 is passed as the "mediaid" extra; its name and its two videos must load before
        // following it.
        waitFor(() -> text(column, R.id.tv_username).equals("每日汽车评测"));
        RecyclerView videos = ((ZRecyclerView) column.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(() -> count(videos) == 2);
        column.findViewById(R.id.tv_follow).performClick();
        waitFor(() -> get("http://api.app.example/user/info?userId=2").contains("\"attention\":true"));
        leftBeforeAnswers(ColumnInfoDetailsActivity.class, column.getIntent());
    }

    @Test
    public void publishVideo_thenInMyVideosAndTheList_andDeleteIt() throws Exception {
        loggedIn("13800000007", "123456");
        ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class).setup().get();
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Uri video = Uri.parse("content://media/external/video/media/1");
        Gallery.path = clip.getAbsolutePath();
        // The provider is registered before the picker's result arrives, so the video URI can be
        // resolved when the result is handled.
        Robolectric.setupContentProvider(Gallery.class, "media");

        release.findViewById(R.id.iv_thumbnail).performClick();
        android.app.AlertDialog choose = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 1 of the dialog picks a video, and the picker it starts is then answered with the
        // content URI.
        choose.getListView().performItemClick(choose.getListView().getChildAt(1), 1, 1);
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        type(release, R.id.et_comment, "周末试驾小视频");
        release.findViewById(R.id.iv_submit).performClick();
        waitFor(release::isFinishing);
        // The toast is only checked after the screen has finished.
        assertEquals("上传视频成功", toast());

        PersonDetailActivity mine = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        mine.findViewById(R.id.tv_video).performClick();
        ListView videos = page(mine.findViewById(R.id.viewpager), 1).findViewById(R.id.listView);
        // The person screen's video tab is pager page 1; the new video makes three rows, with it
        // in the top row.
        waitFor(() -> rows(videos) == 3);
        assertNotNull(withText(row(videos, 0), "周末试驾小视频"));
        assertTrue(get("http://api.app.example/video/list?page=0").contains("周末试驾小视频"));

        // The long-click listener is called directly, with the header count as the position of row
        // 0; confirm() deletes the video, which leaves two rows.
        videos.getOnItemLongClickListener().onItemLongClick(videos, row(videos, 0), videos.getHeaderViewsCount(), 0);
        confirm();
        waitFor(() -> rows(videos) == 2);
    }
}
