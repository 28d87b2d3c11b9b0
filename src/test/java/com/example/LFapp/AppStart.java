package com.example.LFapp;

import android.app.Activity;

import com.example.LFapp.util.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The start command (README): the server stand-in, then the real launcher in Robolectric; prints
 * each screen it reaches. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        try {
            Activity update = Robolectric.buildActivity(UpdateManager.class).setup().get();
            System.out.println("== UpdateManager (launcher)\n" + Screens.text(update));
            Activity main = Screens.follow(update);
            System.out.println("== " + main.getClass().getSimpleName() + "\n" + Screens.text(main));
        } finally {
            server.stop();
        }
    }
}
