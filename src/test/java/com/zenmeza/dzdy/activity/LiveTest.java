/*
 * Exercises live rooms: listing and opening them by state, the timeline and chat, applying to be
 * an anchor, creating rooms, posting updates, following anchors and pushing. room opens
 * LiveDetailsActivity for an info id and waits until its pager has an adapter, so callers can read
 * its tab pages at once. url reads the player's address by reflection, and pickPicture chooses the
 * gallery entry of the image-source dialog and then answers the picker. Tests change backend
 * state, such as new rooms, follows and the deletion of room 503. One test deletes a room it
 * created so that feed item counts stay as other tests expect.
 */
package com.zenmeza.dzdy.activity;

import static com.zenmeza.dzdy.activity.AccountTest.next;
import static com.zenmeza.dzdy.activity.AccountTest.type;
import static com.zenmeza.dzdy.activity.ContentTest.count;
import static com.zenmeza.dzdy.activity.DiscoveryTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zenmeza.dzdy.testing.AppTest;
import com.zenmeza.dzdy.tool.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import xyz.doikki.videoplayer.player.BaseVideoView;

/** Lives: rooms, their timeline and chat, anchors. */
public class LiveTest extends AppTest {

    /**
     * The id travels as the "infoid" extra; the pager only has an adapter once the room has been
     * set up, which is the point where page(...) can reach its tabs.
     */
    static LiveDetailsActivity room(long id) {
        LiveDetailsActivity room = Robolectric.buildActivity(LiveDetailsActivity.class,
                new Intent().putExtra("infoid", id)).setup().get();
        waitFor(() -> ((ViewPager) room.findViewById(R.id.viewpager)).getAdapter() != null);
        return room;
    }

    /** The address the room's player was given. */
    static String url(LiveDetailsActivity room) {
        try {
            // BaseVideoView keeps the address in the private field mUrl, so reflection reads it
            // from the player view; any reflection failure becomes an AssertionError and fails the
            // test.
            java.lang.reflect.Field url = BaseVideoView.class.getDeclaredField("mUrl");
            url.setAccessible(true);
            return (String) url.get(room.findViewById(R.id.player));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a picture file through the picker the activity started (a file: URI). */
    static void pickPicture(Activity activity) throws Exception {
        // The latest dialog is the image-source choice, and its gallery entry is clicked by text
        // before AppTest's pickedPicture answers the picker that the activity started.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从图库选择").performClick();
        pickedPicture(activity);
    }

    @Test
    public void rooms_listedAndOpenedByState() throws Exception {
        TabLiveActivity tab = Robolectric.buildActivity(TabLiveActivity.class).setup().get();
        tab.findViewById(R.id.tv_video).performClick();
        // The list sits on pager page 1, which the tv_video tab shows.
        RecyclerView list = ((ZRecyclerView) page(tab.findViewById(R.id.viewpager), 1).findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(() -> count(list) >= 5);
        java.util.List<?> rooms = ContentTest.datas(list);
        // The room is found by id rather than by position, because only "at least five items" is
        // known about the order. If room 500 is absent, get() runs past the end and the test
        // fails.
        int at = 0;
        while (((com.alvonix.bean.VideoBean) rooms.get(at)).getId() != 500) {
            at++;
        }
        item(list, at).performClick();
        LiveDetailsActivity onAir = next(tab, LiveDetailsActivity.class);
        // Room 500, which is on air, gets the stream address. Room 502, a replay, gets the video
        // file. Room 501, which is coming, shows only its thumbnail and keeps the player hidden.
        waitFor(() -> "http://api.app.example/files/live0.m3u8".equals(url(onAir)));

        LiveDetailsActivity replay = room(502);
        waitFor(() -> "http://api.app.example/files/video.mp4".equals(url(replay)));
        LiveDetailsActivity coming = room(501);
        waitFor(() -> coming.findViewById(R.id.iv_thumb).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, coming.findViewById(R.id.view_super_player).getVisibility());
    }

    @Test
    public void timelineAndChat_commentAdded() throws Exception {
        loggedIn("13800000003", "123456");
        LiveDetailsActivity room = room(500);
        ViewPager tabs = room.findViewById(R.id.viewpager);
        waitFor(() -> rows(page(tabs, 0).findViewById(R.id.listView)) == 1);
        room.findViewById(R.id.tv_chatroom).performClick();
        ListView chat = page(tabs, 1).findViewById(R.id.listView);
        // The chat is counted after idle() and before posting, so the check is relative to
        // whatever the chat room already held.
        idle();
        int before = rows(chat);
        room.findViewById(R.id.tv_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message)).setText("车展人好多");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
        waitFor(() -> rows(chat) == before + 1);
    }

    @Test
    public void applyToBeAnchor_missingRefused_thenCanCreateRooms() throws Exception {
        loggedIn("13800000008", "123456");
        ApplyZBKActivity apply = Robolectric.buildActivity(ApplyZBKActivity.class).setup().get();
        type(apply, R.id.et_name, "张三");
        apply.findViewById(R.id.btn_submit).performClick();
        // With only a name filled in, the refusal toast is checked without waiting, so it must
        // come before any request is made.
        assertEquals("信息填写完整才能提交!", toast());

        type(apply, R.id.et_id_card, "11010519491231002X");
        type(apply, R.id.et_phonenum, "13800000008");
        // tv_time asks for an SMS code, and smsTo gives the code sent to this number.
        apply.findViewById(R.id.tv_time).performClick();
        type(apply, R.id.et_code, smsTo("13800000008"));
        type(apply, R.id.et_email, "zhang@example.com");
        type(apply, R.id.et_introduce, "汽车博主");
        apply.findViewById(R.id.btn_submit).performClick();
        // Every text field is now filled, but there is still no ID photo, which gives the second
        // refusal.
        assertEquals("证件照片不能为空!", toast());
        apply.findViewById(R.id.iv_add_pic).performClick();
        pickPicture(apply);
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(apply::isFinishing);
        // identity 2 next to the new introduction in the user info shows that the application was
        // accepted.
        assertTrue(get("http://api.app.example/user/info?userId=").contains("\"introduction\":\"汽车博主\",\"identity\":2"));
    }

    @Test
    public void createRoom_coverUploaded_inListAndMyLives() throws Exception {
        loggedIn("13800000002", "123456");
        CreateALiveActivity create = Robolectric.buildActivity(CreateALiveActivity.class).setup().get();
        type(create, R.id.et_title, "周末自驾直播");
        create.findViewById(R.id.btn_submit).performClick();
        // A title without a cover is refused.
        assertEquals("标题或封面不能为空！", toast());
        create.findViewById(R.id.iv_add_pic).performClick();
        pickPicture(create);
        create.findViewById(R.id.btn_submit).performClick();
        waitFor(create::isFinishing);
        // The room must appear both on the first page of all rooms and among the rooms of user 2,
        // the account logged in here.
        assertTrue(get("http://api.app.example/live/list?page=0").contains("周末自驾直播"));
        assertTrue(get("http://api.app.example/live/personal?userId=2&page=0").contains("周末自驾直播"));

        CreateALiveActivity2 older = Robolectric.buildActivity(CreateALiveActivity2.class).setup().get();
        type(older, R.id.et_title, "夜间试驾直播");
        older.findViewById(R.id.iv_add_pic).performClick();
        pickPicture(older);
        older.findViewById(R.id.btn_submit).performClick();
        waitFor(older::isFinishing);
        assertTrue(get("http://api.app.example/live/list?page=0").contains("夜间试驾直播"));
        // The home feed's tests count its items: this room leaves it again.
        for (com.google.gson.JsonElement room : com.google.gson.JsonParser.parseString(get("http://api.app.example/live/personal?userId=2&page=0"))
                .getAsJsonObject().getAsJsonArray("data")) {
            // Concatenating the JsonElement writes the id in its JSON form, so a numeric id stays
            // unquoted in the request body.
            if (room.getAsJsonObject().get("title").getAsString().equals("夜间试驾直播")) {
                post("http://api.app.example/live/delete", "{\"id\":" + room.getAsJsonObject().get("id") + "}");
            }
        }
    }

    @Test
    public void anchorPostsPictureAndVideoUpdates_thenDeletesTheRoom() throws Exception {
        loggedIn("13800000006", "123456");
        // The local user type is set to "4" before the room opens; the test then uses the
        // timeline's edit control and the room's delete control.
        Preference.setUserType("4");
        LiveDetailsActivity room = room(503);
        ViewPager tabs = room.findViewById(R.id.viewpager);
        View timeline = page(tabs, 0);
        ListView list = timeline.findViewById(R.id.listView);
        timeline.findViewById(R.id.iv_edit).performClick();
        WriteSnippetActivity write = next(room, WriteSnippetActivity.class);
        type(write, R.id.et_comment, "车队出发");
        GridView grid = write.findViewById(R.id.moment_publish_images);
        // Tapping the first grid cell opens a choice dialog. Entry 0 leads to the picture picker
        // here, and entry 1 leads to the video picker below.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        pickPicture(write);
        write.findViewById(R.id.iv_submit).performClick();
        waitFor(write::isFinishing);

        WriteSnippetActivity video = Robolectric.buildActivity(WriteSnippetActivity.class,
                new Intent().putExtra("infoid", 503L)).setup().get();
        type(video, R.id.et_comment, "到达营地");
        ((GridView) video.findViewById(R.id.moment_publish_images)).performItemClick(null, 0, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The video update goes through VideoTest.Gallery: the temp file's path becomes the DATA
        // value that the "media" provider returns for the content URI handed back to the picker.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoTest.Gallery.path = clip.getAbsolutePath();
        Robolectric.setupContentProvider(VideoTest.Gallery.class, "media");
        Intent pick = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/2")));
        video.findViewById(R.id.iv_submit).performClick();
        waitFor(video::isFinishing);

        LiveDetailsActivity again = room(503);
        // After the picture update and the video update, the timeline of room 503 shows two rows.
        waitFor(() -> rows(page(again.findViewById(R.id.viewpager), 0).findViewById(R.id.listView)) == 2);
        again.findViewById(R.id.iv_delete).performClick();
        // confirm() accepts the delete dialog; afterwards the backend's detail for room 503
        // reports that the room does not exist.
        confirm();
        waitFor(again::isFinishing);
        assertTrue(get("http://api.app.example/live/detail?id=503").contains("直播不存在"));
    }

    @Test
    public void anchorsList_withFollow() throws Exception {
        loggedIn("13800000003", "123456");
        ZBKListActivity anchors = Robolectric.buildActivity(ZBKListActivity.class).setup().get();
        ListView list = anchors.findViewById(R.id.listView);
        waitFor(() -> rows(list) >= 4);
        int at = -1;
        for (int i = 0; i < rows(list); i++) {
            // i plus the header count maps row i to its adapter item. If no row has user id 6, at
            // stays -1 and row(list, -1) fails.
            if (((com.alvonix.bean.User) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getId() == 6) {
                at = i;
            }
        }
        row(list, at).findViewById(R.id.iv_add_gz).performClick();
        waitFor(() -> get("http://api.app.example/user/info?userId=6").contains("\"attention\":true"));
    }

    @Test
    public void anchorPushesFromTheRoom_pushAddressShown() throws Exception {
        loggedIn("13800000002", "123456");
        Preference.setUserType("2");
        LiveDetailsActivity room = room(501);
        page(room.findViewById(R.id.viewpager), 0).findViewById(R.id.iv_live).performClick();
        LivePlayActivity push = next(room, LivePlayActivity.class);
        // The push address ends with the room id, 501.
        assertEquals("rtmp://push.example/live/501", text(push, R.id.tv_push_url));
        push.findViewById(R.id.btn_stop).performClick();
        // Stop finishes the push screen at once, so this check needs no waiting.
        assertTrue(push.isFinishing());
    }
}
