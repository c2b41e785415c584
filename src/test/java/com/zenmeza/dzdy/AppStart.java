/*
 * A single Robolectric test that follows the launch chain. It builds the welcome screen and taps
 * tv_sure on the latest dialog if that dialog is showing. It then advances the main looper by
 * three seconds and keeps building whichever activity the current screen started, until none is
 * started. Finally it gathers the text of every visible TextView under the last screen's decor
 * view and prints it with that screen's class name.
 */
package com.zenmeza.dzdy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.testing.AppTest;
import com.zenmeza.dzdy.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app under Robolectric from WelcomeActivity, with the backend stand-in and no person
 * at the keyboard: agrees to the first-run dialog, lets the splash run out, follows each screen
 * the app opens, and prints the screen it reached. Run: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Only the most recent dialog is checked. If it is already dismissed, nothing is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_sure).performClick();
        }
        // Three seconds of simulated time let delayed posts run before the test checks for a
        // started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            // Each started intent is built as a real activity from its component's class, with the
            // intent passed so its extras arrive.
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Reached " + screen.getClass().getName() + ":" + texts);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name an explicit component. An unknown class name becomes an
            // IllegalStateException, which fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that isn't visible skips its whole subtree, so hidden text is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
