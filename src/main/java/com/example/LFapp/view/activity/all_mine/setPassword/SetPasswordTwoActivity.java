/*
 * Resets the password for the username passed in the "set_username" extra. It uses the same
 * layout, validation and threading as the registration flow but sends sessionType "1003". Confirm
 * runs checkEdit, then setPassword sends the trimmed username and the StringMD5 output of the
 * trimmed password through a NettyJsonCallbackSender on a background thread. Replies reach
 * callback and are posted to handler as set_passwd messages. showSetPasswordResult then routes by
 * returnType: "00" opens MainActivity, and "01" treats the user as not existing and opens
 * RegisteredOneActivity.
 */
package com.example.LFapp.view.activity.all_mine.setPassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.view.BaseActivity;
import com.example.LFapp.view.activity.all_mine.md5mode.StringMD5;
import com.example.LFapp.view.activity.all_mine.registered.RegisteredOneActivity;

import java.util.Map;

/**
 * 通过phone去给设置密码
 */
public class SetPasswordTwoActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    private View returnLogInLayout;
    private Button setPasswordButton;

    private TextView set_username;
    private EditText set_password;
    private EditText ensure_set_password;

    /**
     * Message code linking callback to handler; messages with any other what value are dropped.
     */
    public static final int set_passwd = 1;
    private String data;
    /**
     * A new sender object is assigned each time a confirm passes checkEdit.
     */
    private NettyJsonCallbackSender jsonSender = null;

    /**
     * Built during activity construction on the main thread, so this Handler runs
     * showSetPasswordResult on the main looper whatever thread delivers the reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case set_passwd: {
                    showSetPasswordResult(msg.obj);
                    break;
                }
            }
        }
    };

    private JsonCallback callback = new JsonCallback() {
        @Override
        public void parseJsonString(String jsonString) {
            // Wrapping the reply in a Message moves its handling onto the main thread, where
            // toasts and startActivity calls are made.
            Message message = new Message();
            message.what = set_passwd;
            message.obj = jsonString;
            handler.sendMessage(message);
            Log.d(TAG, jsonString);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // The username shown read-only in set_username and sent in the request comes only from
        // this extra.
        data = getIntent().getStringExtra("set_username");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        initViews();
    }


    public void initViews() {
        returnLogInLayout = findViewById(R.id.return_log_in_layout);
        returnLogInLayout.setOnClickListener(this);

        setPasswordButton = findViewById(R.id.sure_set_password_button);
        setPasswordButton.setOnClickListener(this);


        set_username = findViewById(R.id.username_registered_et);
        set_username.setOnClickListener(this);

        set_password = findViewById(R.id.set_password_et);
        set_password.setOnClickListener(this);

        ensure_set_password = findViewById(R.id.ensure_set_password_et);
        ensure_set_password.setOnClickListener(this);

        SpannableString str1 = new SpannableString(" 请输入新密码:");
        // The hint is sized at 14 device-independent pixels across the whole span, from 0 to the
        // string length.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);
        set_password.setHintTextColor(Color.parseColor("#333333"));
        str1.setSpan(ass1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        set_password.setHint(new SpannedString(str1));

        SpannableString str2 = new SpannableString(" 请再次输入密码:");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        ensure_set_password.setHintTextColor(Color.parseColor("#333333"));
        str2.setSpan(ass2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ensure_set_password.setHint(new SpannedString(str2));

        set_username.setText(data);

        // On losing focus, a trimmed password shorter than 6 characters, for example "abc", shows
        // the 6 to 16 toast and clears the field. Longer input is left as typed.
        set_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (set_password.getText().toString().trim().length() < 6) {
                        Toast.makeText(SetPasswordTwoActivity.this, "密码为6--16个字符", Toast.LENGTH_SHORT).show();
                        set_password.getText().clear();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_log_in_layout: {
                finish();
                break;
            }
            case R.id.sure_set_password_button: {
                if (checkEdit()) {
                    setPassword();
                }
                break;
            }
        }
    }

    /**
     * Checks run in order: password not blank, confirmation not blank, then exact untrimmed
     * equality. Only the first failure shows a toast, and true is returned only when all three
     * pass.
     */
    private boolean checkEdit() {
        if (set_password.getText().toString().trim().equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (ensure_set_password.getText().toString().trim().equals("")) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!set_password.getText().toString().equals(ensure_set_password.getText().toString())) {
            Toast.makeText(this, "密码不一致！", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }


    private void setPassword() {
        // The send runs on a new thread each time; the server reply comes back asynchronously
        // through callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", APPInfoBean.IPPORT, callback);
                    // The sessionType "1003" message carries the trimmed username and the
                    // StringMD5 result of the trimmed password, in a JSON string built by
                    // concatenation.
                    jsonSender.sendMessage("{" +
                            "\"sessionType\"" + ":" + "\"1003\"" + "," +
                            "\"username\"" + ":" + "\"" + set_username.getText().toString().trim() + "\"" + "," +
                            "\"password\"" + ":" + "\"" + new StringMD5().StringMD5(set_password.getText().toString().trim()) + "\"" +
                            "}");
                    Log.d(TAG, "sendMessage");
                } catch (Exception e) {
                    // Toast must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SetPasswordTwoActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    private void showSetPasswordResult(Object obj) {
        // The reply string is parsed into a map, and only its returnType entry decides the
        // outcome.
        Map<String, String> returnMsg = JsonUtil.toStringMap(obj.toString());
        // "00": show the success toast, open MainActivity and close this screen.
        if (returnMsg.get("returnType").equals("00")) {
            Toast.makeText(SetPasswordTwoActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SetPasswordTwoActivity.this,
                    MainActivity.class));
            finish();
        } else if (returnMsg.get("returnType").equals("01")) {
            Toast.makeText(SetPasswordTwoActivity.this, "用户不存在，请注册！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SetPasswordTwoActivity.this,
                    RegisteredOneActivity.class));
            finish();
        } else {
            Toast.makeText(SetPasswordTwoActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
        }
    }
}
