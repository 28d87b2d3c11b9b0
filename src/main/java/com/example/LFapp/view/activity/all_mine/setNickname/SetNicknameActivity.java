/*
 * Edits one profile text field, either the nickname or the industry, chosen by comparing the
 * "title" extra with setNickname and setPhone. Tapping the confirm button checks the input, builds
 * a one-entry form map and posts it to the modify endpoint through HttpUtil. The network callback
 * does not touch views. It posts the response status, or an empty string when the request or read
 * fails, to the default EventBus. getModifyEvent receives that status on the main thread,
 * dismisses builder, and either returns the entered text to the caller or shows a failure toast.
 */
package com.example.LFapp.view.activity.all_mine.setNickname;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.LFapp.R;
import com.example.LFapp.entity.ResponseBean;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.netutil.CallBack;
import com.example.LFapp.view.BaseActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetNicknameActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = getClass().getSimpleName();
    private EditText et_info;
    private Button sure_btn;
    private TextView tv_title;
    /**
     * title selects the mode. setNickname and setPhone are the two title strings it is compared
     * against, and setPhone holds the industry title. phone keeps the "phone" extra.
     */
    private String title, phone, setNickname = "设置昵称", setPhone = "设置行业";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nickname);
        // Registration must happen before any request, because the modify result reaches this
        // screen only as an EventBus post.
        EventBus.getDefault().register(mContext);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        phone = intent.getStringExtra("phone");
        initViews();
    }

    public void initViews(){
        findViewById(R.id.return_log_in_layout).setOnClickListener(this);
        tv_title = findViewById(R.id.set_title_info);
        tv_title.setText(title);
        et_info = findViewById(R.id.set_info_et);
        sure_btn = findViewById(R.id.sure_set_info_button);
        sure_btn.setOnClickListener(this);
        // A title matching neither constant leaves the field without a hint, and editInfo would
        // then send an empty map.
        if (title.equals(setNickname)){
            et_info.setHint("请输入昵称");
        }else if (title.equals(setPhone)){
            et_info.setHint("请输入行业");
        }
    }

    private void editInfo(){
        // Text made only of spaces passes this check, since TextUtils.isEmpty tests for zero
        // length only.
        if (TextUtils.isEmpty(et_info.getText())){
            Toast.makeText(mContext, "输入不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (title.equals(setNickname)){
            map.put("name", et_info.getText().toString());
        }else if (title.equals(setPhone)){
            map.put("industry", et_info.getText().toString());
        }
        modifyInfo(map);
    }

    private void modifyInfo(Map<String, String> map){
        builder.show();
        // Success and failure both end in a post, so getModifyEvent can dismiss the builder shown
        // just above.
        HttpUtil.doPost(mContext, "http://203.0.113.10:8003/mofang/modify", map, new CallBack() {
            @Override
            public void callOnSuccess(Call call, Response response) {
                try {
                    ResponseBean responseBean = JSONObject.parseObject(response.body().string(),
                            new TypeReference<ResponseBean>(){});
                    // Only the status is forwarded, and view updates wait for the main-thread
                    // subscriber.
                    EventBus.getDefault().post(responseBean.getStatus());
                } catch (IOException e) {
                    e.printStackTrace();
                    // An empty string steers the subscriber into its failure branch, which still
                    // dismisses builder.
                    EventBus.getDefault().post("");
                }
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                EventBus.getDefault().post("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_log_in_layout:
                finish();
                break;
            case R.id.sure_set_info_button:
                editInfo();
                break;
            default:break;
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void getModifyEvent(String status){
        //"200"表示修改成功
        builder.dismiss();
        // Example: status "200" shows the success toast, returns the field text under "content"
        // with RESULT_OK and closes the screen. Any other value, including the empty string from a
        // failed request, shows the failure toast and keeps the screen open.
        if ("200".equals(status)){
            Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
            // This is the intent the activity was started with, so its "title" and "phone" extras
            // travel back along with "content".
            Intent intent = getIntent();
            intent.putExtra("content", et_info.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }else{
            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }
}
