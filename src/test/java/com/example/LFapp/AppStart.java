package com.example.LFapp;

import android.app.Activity;

import com.example.LFapp.util.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the server stand-in, then the real launcher in Robolectric; prints
 * each screen it reaches. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

    @Test
    public void start() {
        Activity update = Robolectric.buildActivity(UpdateManager.class).setup().get();
        System.out.println("== UpdateManager (launcher)\n" + text(update));
        Activity main = follow(update);
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + text(main));
    }
}
