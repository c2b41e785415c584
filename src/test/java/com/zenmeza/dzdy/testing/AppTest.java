package com.zenmeza.dzdy.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.http.ShareUtils;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.tool.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.Backend;

/**
 * Base of the app's tests: the backend stand-in runs (once per JVM) and answers arrive on the
 * main looper. Conscrypt stays out: as the JVM's first security provider it breaks the JDK's TLS,
 * which the stand-in serves https with.
 */
@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.start();
    }

    /** Host setup: Robolectric's media player plays a source only when told how long it runs. */
    @Before
    public void mediaPlays() {
        // What the app's first screen does before any other: the image loader is set up.
        AppApplication.getApp().init();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 0));
    }

    /** Answers the picker the activity started last with a 40x30 picture file (a file: URI). */
    public static void pickedPicture(Activity activity) throws IOException {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Presses the positive button of the last dialog shown (Android's or AppCompat's). */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog.findViewById(com.alvonix.R.id.dialog_right) != null) {
            dialog.findViewById(com.alvonix.R.id.dialog_right).performClick();
        } else if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /**
     * Lets answers still on their way arrive within this test: Robolectric empties the main looper
     * between tests, and a late answer would land in the next one.
     */
    @After
    public void drainAnswers() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The last SMS code the backend stand-in sent to the phone. */
    public static String sms(String phone) {
        return System.getProperty("backend.sms." + phone);
    }

    /** Waits for an SMS code to the phone and for the app to have the answer of its request. */
    public static String smsTo(String phone) {
        waitFor(() -> sms(phone) != null);
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        return sms(phone);
    }

    /** The text of the last toast, or "" when none was shown. */
    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Logs the user in as the app does after a login: the user's id and token are stored. */
    public static void loggedIn(String phone, String password) throws IOException {
        JsonObject data = JsonParser.parseString(post("http://api.vehicle-feed.example/user/login",
                "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        Preference.setUserid(data.get("id").getAsString());
        Preference.setAccessToken(data.get("accessToken").getAsString());
    }

    /** The answer of the backend stand-in to a GET, sent with the stored token. */
    public static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("X-Access-Auth-Token", ShareUtils.getInstance(AppApplication.getContext()).getString("token"));
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The answer of the backend stand-in to a POST of the JSON body, sent with the stored token. */
    public static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Access-Auth-Token", ShareUtils.getInstance(AppApplication.getContext()).getString("token"));
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of a list, headers and footers left out. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row index of a list, as its adapter makes it. */
    public static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** The view of the pager's page index (a fragment's). */
    public static View page(ViewPager pager, int index) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** The first view under root showing text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen and leaves it before its answers come, then lets them come to the closed screen. */
    public static void leftBeforeAnswers(Class<? extends Activity> type, Intent intent) {
        Robolectric.buildActivity(type, intent).create().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs what waits on the main looper now (a dialog's button click is delivered so). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, failing after 10 s; the looper's clock goes
     * on with the real one, so what the app posts with a delay comes too.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting (last toast: " + toast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
