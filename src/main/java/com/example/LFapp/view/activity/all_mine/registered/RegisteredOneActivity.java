/*
 * Phone-number step shared by registration and password recovery. Next checks the field, then
 * opens the screen that nextActivity names and passes the trimmed number as set_username.
 */
package com.example.LFapp.view.activity.all_mine.registered;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.LFapp.R;
import com.example.LFapp.view.BaseActivity;
import com.example.LFapp.view.activity.all_mine.setPassword.SetPasswordOneActivity;

/**
 * 注册：输入手机号，下一步设置密码
 */
public class RegisteredOneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        final EditText phone = findViewById(R.id.phone_et);
        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and stays on this screen.
                if (TextUtils.isEmpty(phone.getText())) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, nextActivity());
                intent.putExtra("set_username", phone.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    /**
     * Hook for subclasses; FindPasswordActivity overrides it to send the number to its own
     * password screen.
     */
    protected Class<?> nextActivity() {
        return SetPasswordOneActivity.class;
    }
}
