/*
 * Home screen that routes each button to a feature screen. All seven buttons share one click
 * handler. Five start their screen directly, while the nickname and industry buttons start the
 * same editing screen and wait for a result. That result comes back through onActivityResult,
 * which writes the edited title and content into the info text view.
 */
package com.example.LFapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.BaseActivity;
import com.example.LFapp.view.activity.all_mine.findPassword.FindPasswordActivity;
import com.example.LFapp.view.activity.all_mine.registered.RegisteredOneActivity;
import com.example.LFapp.view.activity.all_mine.setNickname.SetNicknameActivity;
import com.example.LFapp.view.activity.course.RecordCourseActivity;
import com.example.LFapp.view.activity.daka.DakaActivity;
import com.example.LFapp.view.activity.module.ModuleExerciseActivity;

/**
 * 主页：各功能入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static boolean isUpdate;
    /**
     * Request code that lets onActivityResult tell the editing screen's reply apart from any other
     * result.
     */
    private static final int SET_INFO = 1;
    private TextView mainInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainInfo = findViewById(R.id.main_info);
        // Button ids that all get this activity as click listener; a button added here also needs
        // a case in onClick, or its clicks do nothing.
        int[] buttons = {R.id.main_nickname, R.id.main_industry, R.id.main_register, R.id.main_find_password,
                R.id.main_course, R.id.main_daka, R.id.main_module};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_nickname:
                setInfo("设置昵称");
                break;
            case R.id.main_industry:
                setInfo("设置行业");
                break;
            case R.id.main_register:
                startActivity(new Intent(this, RegisteredOneActivity.class));
                break;
            case R.id.main_find_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.main_course:
                startActivity(new Intent(this, RecordCourseActivity.class));
                break;
            case R.id.main_daka:
                startActivity(new Intent(this, DakaActivity.class));
                break;
            case R.id.main_module:
                startActivity(new Intent(this, ModuleExerciseActivity.class));
                break;
        }
    }

    /**
     * Both the nickname and industry buttons land here; the edit screen is the same and learns
     * which field it edits only from the title extra, with the user's phone taken from
     * UserConstant.
     */
    private void setInfo(String title) {
        Intent intent = new Intent(this, SetNicknameActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("phone", UserConstant.USER_PHONE);
        startActivityForResult(intent, SET_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to SET_INFO updates the text, joining the returned title and
        // content with a full-width colon, so title A and content B show as A：B.
        if (requestCode == SET_INFO && resultCode == RESULT_OK) {
            mainInfo.setText(data.getStringExtra("title") + "：" + data.getStringExtra("content"));
        }
    }
}
