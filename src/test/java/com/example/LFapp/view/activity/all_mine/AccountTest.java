/*
 * Drives the account screens from the home screen against the AppServer, checking both the toasts
 * and what the server stored. setPassword walks the shared two-step flow: a phone screen, then a
 * password screen that must show the same phone. Registration and password recovery both use it,
 * starting from different home buttons. The tests cover setting a nickname and passing it back to
 * home, and failures both from a server answer and from no server at all. They also cover
 * registering one phone twice, recovering a known and an unknown phone, and the password checks
 * that run before any request.
 */
package com.example.LFapp.view.activity.all_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.LFapp.AppTest;
import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.view.activity.all_mine.findPassword.FindPasswordActivity;
import com.example.LFapp.view.activity.all_mine.registered.RegisteredOneActivity;
import com.example.LFapp.view.activity.all_mine.setNickname.SetNicknameActivity;
import com.example.LFapp.view.activity.all_mine.setPassword.SetPasswordOneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private MainActivity main;

    @Before
    public void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Enters the phone on the screen a home button opens, then the password twice on the next. */
    private Activity setPassword(int homeButton, String phone, String password) {
        click(main, homeButton);
        Activity phoneScreen = follow(main);
        type(phoneScreen, R.id.phone_et, phone);
        click(phoneScreen, R.id.next_button);
        Activity passwordScreen = follow(phoneScreen);
        // The password screen must carry over the phone typed on the first screen.
        assertEquals(phone, text(passwordScreen, R.id.username_registered_et));
        type(passwordScreen, R.id.set_password_et, password);
        type(passwordScreen, R.id.ensure_set_password_et, password);
        click(passwordScreen, R.id.sure_set_password_button);
        return passwordScreen;
    }

    private static String next(Activity from) {
        // Returns the class name of the next screen started and consumes that intent.
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void setNickname() {
        click(main, R.id.main_nickname);
        // The intent is kept so the same one can be handed back with the result.
        Intent opened = nextStarted(main);
        // Built by hand from the captured intent, rather than through follow, so the test still
        // holds the request intent for receiveResult.
        Activity screen = Robolectric.buildActivity(SetNicknameActivity.class, opened).setup().get();
        click(screen, R.id.sure_set_info_button);
        toast("输入不能为空");
        type(screen, R.id.set_info_et, "小明");
        click(screen, R.id.sure_set_info_button);
        toast("修改成功");
        assertEquals("小明", server.profile.get("name"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing the screen's result intent back to home must make it show the new nickname.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("设置昵称：小明", text(main, R.id.main_info));
    }

    @Test
    public void setInfoFails() throws Exception {
        // Opened directly with a different title; while the server runs, the first submission must
        // still end in the failure toast.
        Intent intent = new Intent().putExtra("title", "设置头像");
        Activity screen = Robolectric.buildActivity(SetNicknameActivity.class, intent).setup().get();
        type(screen, R.id.set_info_et, "x");
        click(screen, R.id.sure_set_info_button);
        toast("修改失败");

        server.stop(); // no answer at all: the loading dialog closes and the failure shows
        try {
            // The earlier failure left a toast with the same text, so it is reset, or the wait
            // would pass at once.
            ShadowToast.reset();
            click(screen, R.id.sure_set_info_button);
            toast("修改失败");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // A new server goes back into the shared field even if an assertion fails, so the
            // class's later tests and the AfterClass stop still have one.
            server = new AppServer();
        }
    }

    @Test
    public void register() {
        Activity screen = setPassword(R.id.main_register, "13800000001", "123456");
        // A new phone returns home after registration, and the server keeps MD5_123456 for it.
        assertEquals(MainActivity.class.getName(), next(screen));
        toast("注册成功！");
        assertEquals(MD5_123456, server.users.get("13800000001"));
        // The registration time is recorded apart from the user and may arrive later, so the test
        // waits for it.
        until(() -> server.registerTimes.containsKey("13800000001"));

        // Registering the same phone again opens FindPasswordActivity and leaves the stored value
        // unchanged.
        screen = setPassword(R.id.main_register, "13800000001", "654321");
        assertEquals(FindPasswordActivity.class.getName(), next(screen));
        assertEquals(MD5_123456, server.users.get("13800000001"));
    }

    @Test
    public void findPassword() {
        // A known user with any stored value; recovery must replace it with MD5_123456.
        server.users.put("13800000002", "old");
        Activity screen = setPassword(R.id.main_find_password, "13800000002", "123456");
        assertEquals(MainActivity.class.getName(), next(screen));
        assertEquals(MD5_123456, server.users.get("13800000002"));

        // An unknown phone is sent on to registration with a toast.
        screen = setPassword(R.id.main_find_password, "13800000003", "123456");
        assertEquals(RegisteredOneActivity.class.getName(), next(screen));
        toast("用户不存在，请注册！");
    }

    @Test
    public void passwordChecks() {
        // Opened directly with the username extra, skipping the phone screen.
        Intent intent = new Intent().putExtra("set_username", "13800000004");
        Activity screen = Robolectric.buildActivity(SetPasswordOneActivity.class, intent).setup().get();
        click(screen, R.id.sure_set_password_button);
        toast("密码不能为空");
        type(screen, R.id.set_password_et, "123456");
        click(screen, R.id.sure_set_password_button);
        toast("确认密码不能为空");
        type(screen, R.id.ensure_set_password_et, "1234567");
        click(screen, R.id.sure_set_password_button);
        toast("两次密码不一致！");
        EditText password = screen.findViewById(R.id.set_password_et);
        password.setText("12345");
        // The length rule runs when the field loses focus. Calling the listener directly stands in
        // for leaving the field, and a five-character entry must be rejected and cleared.
        password.getOnFocusChangeListener().onFocusChange(password, false);
        toast("密码为6--16个字符");
        assertTrue(password.getText().toString().isEmpty());
        // None of these checks may open a screen or create the account on the server.
        assertTrue(shadowOf(screen).getNextStartedActivity() == null && !server.users.containsKey("13800000004"));
    }
}
