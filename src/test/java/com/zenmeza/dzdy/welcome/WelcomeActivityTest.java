/*
 * Drives WelcomeActivity through its first-run agreement dialog and its later-run ad, and checks
 * WelcomeActivity2's jump to the ad screen. Two pieces of state decide which path a test takes.
 * One is Preference's first-open flag, which a test sets to false to skip the dialog. The other is
 * the ad cache file at Constants.CACHE_FILE_AD. Answers from the backend run off the main thread,
 * so tests poll with waitFor or advance the looper's clock instead of asserting at once.
 */
package com.zenmeza.dzdy.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.activity.AdActivity;
import com.zenmeza.dzdy.activity.CarTypeDetailActiviity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.activity.SettingWebView;
import com.zenmeza.dzdy.testing.AppTest;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

public class WelcomeActivityTest extends AppTest {

    @Before
    public void storage() {
        // Storage is reported mounted, and any cached ad is deleted, because the file outlives a
        // test and would otherwise decide the next test's path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Constants.CACHE_FILE_AD).delete();
    }

    @Test
    public void firstRun_agreementLinksThenAgree_opensMainTab() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        // Spans come in text order: the first opens the agreement, the second the privacy page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingWebView.class.getName(), agreement.getComponent().getClassName());
        assertEquals("file:///android_asset/agreement.html", agreement.getStringExtra("url"));
        links[1].onClick(content);
        assertEquals("http://api.app.example/privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        dialog.findViewById(R.id.tv_sure).performClick();
        // The flag is cleared at the click itself, before the main tab opens.
        assertFalse(Preference.getFirstOpen());
        // Moves the looper's clock 3 s ahead, so anything the screen posted with a delay up to
        // then runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRun_decline_closesAndAsksAgain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Declining leaves the flag set, so the dialog comes again on the next launch.
        assertTrue(Preference.getFirstOpen());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void laterRun_adIsCachedThenShownAndOpens() {
        Preference.setFirstOpen(false);
        // The first launch only fetches the ad into the cache, off the main thread, so the test
        // waits for the file before building a second screen that reads it.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        File cache = new File(Constants.CACHE_FILE_AD);
        waitFor(cache::exists);

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At xxhdpi the cached ad is shown: the skip view is visible and the splash has an image.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skipad).getVisibility());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.splash)).getDrawable());
        // The click is repeated on each poll, and each poll takes the next started activity. The
        // test passes only once that activity is the detail screen with the ad's page URL; earlier
        // clicks that start nothing do not fail it.
        waitFor(() -> {
            activity.findViewById(R.id.splash).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(CarTypeDetailActiviity.class.getName())
                    && "http://api.app.example/files/ad.html".equals(next.getStringExtra("webUrl"));
        });
    }

    @Test
    public void laterRun_skipOpensMainTabOnce() throws Exception {
        Preference.setFirstOpen(false);
        File cache = new File(Constants.CACHE_FILE_AD);
        cache.getParentFile().mkdirs();
        // The cache file gets one byte before the screen is built, so the screen opens with a
        // cached ad file present.
        java.nio.file.Files.write(cache.toPath(), new byte[] {1});
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.skipad).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start: skipping and the delayed start do not both open the main tab.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void laterRun_noAdForTheScreen_removesCache() throws Exception {
        Preference.setFirstOpen(false);
        File cache = new File(Constants.CACHE_FILE_AD);
        cache.getParentFile().mkdirs();
        cache.createNewFile();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // At xhdpi, unlike the xxhdpi test, the screen is expected to delete the cache once the
        // backend's answer arrives.
        waitFor(() -> !cache.exists());
    }

    @Test
    public void olderWelcome_fadesInThenOpensTheAd() {
        WelcomeActivity2 activity = Robolectric.buildActivity(WelcomeActivity2.class).setup().get();
        // Peek does not consume the start, so the next line can still read it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
