/*
 * Base class for the Robolectric tests. Each test class gets its own AppServer, created before its
 * tests and stopped after them, and kept in a static field that subclasses read. until drains the
 * main looper and polls a condition. nextStarted, follow and toast build on it to wait for a
 * started screen or a toast. click, type and the text readers act on views directly, and
 * text(Activity) walks the visible view tree.
 */
package com.example.LFapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Base of the tests: the app server stand-in on loopback for each class; helpers that wait for the
 * app's background work, follow the screens it opens and read what they show.
 */
public abstract class AppTest {
    /**
     * Shared by every test in a class; a test that stops it must put a new one here, as
     * AccountTest does.
     */
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new AppServer();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's answers come from other threads). */
    public static void until(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time from the call; after that the test fails
        // instead of spinning forever.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs any callbacks posted to the main thread, such as answers handed
            // back from worker threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short pause between polls lets the other threads make progress without a
                // busy loop.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Intent nextStarted(Activity from) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        // peek waits without consuming the intent; get then removes it, so the next call waits for
        // the next screen.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen that `from` opened, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = nextStarted(from);
        try {
            // The screen class is loaded by name from the intent's explicit component.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume with the same intent, so the new screen sees the
            // extras the app put in it.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void toast(String text) {
        // Only the latest toast is compared. A test expecting the same text twice calls
        // ShadowToast.reset first, or the old toast would match at once.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Every text the screen shows, one line a view. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped along with its whole subtree, so hidden children
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the output has no blank lines; buttons print too, since
        // they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
