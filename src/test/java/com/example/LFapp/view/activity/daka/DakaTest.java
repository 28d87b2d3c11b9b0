/*
 * Drives the check-in screen from MainActivity against the in-process AppServer. One test checks
 * in, tries again on the same day, asks for the reward before and after lowering the required day
 * count, and compares the downloaded reward file with the server's copy. The other stops the
 * server and removes the active network to exercise the failure path. Each test uses its own
 * phone, because the server keeps check-in dates per phone.
 */
package com.example.LFapp.view.activity.daka;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.example.LFapp.App;
import com.example.LFapp.AppTest;
import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.util.loadingview.CustomProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DakaTest extends AppTest {

    @After
    public void clearSettings() {
        // The server's finish request compares the recorded days with this property, which
        // defaults to 20, so a value left set would change later tests.
        System.clearProperty("appserver.signinDays");
    }

    private Activity open(String phone) {
        UserConstant.USER_PHONE = phone;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_daka);
        return follow(main);
    }

    private static void shows(Activity daka, String text) {
        until(() -> text(daka, R.id.daka_info).equals(text));
    }

    @Test
    public void checkInThenReward() throws Exception {
        Activity daka = open("13700000001");
        shows(daka, "已打卡 0 天");
        click(daka, R.id.daka_click);
        shows(daka, "已打卡 1 天");
        // The server answers 410 when today's date is already recorded, so the count stays at 1
        // and a toast appears instead.
        click(daka, R.id.daka_click);
        toast("今日已打卡");
        click(daka, R.id.daka_finish);
        // 19 is the default 20 required days minus the one day recorded.
        shows(daka, "再打卡 19 天可解锁全部题目");

        // With one day required, the single check-in is enough, so finish answers 202 with the
        // reward id A6001, whose file the app then downloads.
        System.setProperty("appserver.signinDays", "1");
        click(daka, R.id.daka_finish);
        shows(daka, "已下载：" + APPInfoBean.FilePath + "/A6001.txt");
        // The server serves A6001.txt by GET from its data folder stubs/appserver, so the
        // downloaded copy must match it byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/appserver/A6001.txt")),
                Files.readAllBytes(Paths.get(APPInfoBean.FilePath, "A6001.txt")));
    }

    @Test
    public void failedRequestWhileOffline() throws Exception {
        // With both server ports closed, every request from the screen fails.
        server.stop();
        try {
            ConnectivityManager manager = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network makes the device look offline.
            shadowOf(manager).setActiveNetworkInfo(null);
            Activity daka = open("13700000002");
            toast("网络连接出错,请检查网络");
            // The dialog is shown here so that ShadowDialog.getLatestDialog below has a showing
            // dialog whose closing can be observed.
            new CustomProgressDialog(daka).show();
            click(daka, R.id.daka_click);
            until(() -> !ShadowDialog.getLatestDialog().isShowing()); // a failed request closes the loading dialog
        } finally {
            // A new server binds both ports again, so any later use of server has a running
            // instance.
            server = new AppServer();
        }
    }
}
