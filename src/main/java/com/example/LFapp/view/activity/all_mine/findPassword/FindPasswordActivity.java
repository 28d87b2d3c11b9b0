/*
 * Reuses the phone-entry screen and changes only where Next leads: SetPasswordTwoActivity, with
 * the same set_username extra.
 */
package com.example.LFapp.view.activity.all_mine.findPassword;

import com.example.LFapp.view.activity.all_mine.registered.RegisteredOneActivity;
import com.example.LFapp.view.activity.all_mine.setPassword.SetPasswordTwoActivity;

/**
 * 找回密码：输入手机号，下一步重设密码
 */
public class FindPasswordActivity extends RegisteredOneActivity {

    @Override
    protected Class<?> nextActivity() {
        return SetPasswordTwoActivity.class;
    }
}
