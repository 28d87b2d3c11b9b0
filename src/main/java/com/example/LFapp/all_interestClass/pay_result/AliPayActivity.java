/*
 * Shows an order screen for a purchase described by Intent extras, runs the payment through
 * AliPayV20.Builder, and on success reports the order to a server and then opens a follow-up
 * activity. onCreate reads the extras, builds the follow-up Intent, creates the order number and
 * configures the builder; the pay button then calls aliPayV2. When the pay listener gets status
 * 9000, upPayResult sends a 1802 JSON message on a background thread. The reply arrives through
 * callback and is posted to handler, which starts the follow-up Intent and finishes the activity
 * when returnType is "00". getTimestamp must run before the builder is configured, since
 * orderTimestamp is used both as the order title and as the reported item.
 */
package com.example.LFapp.all_interestClass.pay_result;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.example.LFapp.R;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.PrefUtility;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.BaseActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AliPayActivity extends BaseActivity implements View.OnClickListener {
    private Button btPay;
    private View return1;
    private String TAG = getClass().getSimpleName();
    /**
     * Built with this activity at field initialisation, configured at the end of onCreate and only
     * used after the pay button is clicked.
     */
    AliPayV20.Builder builder = new AliPayV20.Builder(this);
    /**
     * Value of Message.what for server replies passed from callback to handler.
     */
    private static final int payResult = 1;
    private NettyJsonCallbackSender jsonSender = null;
    private String detail = null;
    /**
     * Follow-up Intent; it stays null unless both activityClassName and price arrive, in which
     * case a successful reply only finishes this activity.
     */
    private Intent intent = null;
    List<String> fileNameList;
    String orderTimestamp = null;
    String orderTitle = null;
    String subTitle = null;
    String price = null;
    String className = null;
    String URL = null;
    String fileID = null;
    String methodType = null;
    String activityClassName = null;

    private TextView orderPrice;
    private TextView txtPrice;
    private TextView txtOrderNum;
    private TextView txtTime;
    private TextView txtInfo,txtLimitTime;

    private CheckBox buy_checkbox;
    private TextView textView47;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);
        btPay = findViewById(R.id.payV2);
        return1 = findViewById(R.id.return1);
        return1.setOnClickListener(this);

        orderPrice = findViewById(R.id.order_price);//支付下方价格
        txtPrice = findViewById(R.id.text_price);//支付上方价格
        txtOrderNum = findViewById(R.id.text_order_num);//订单号
        txtTime = findViewById(R.id.text_time);//订单产生时间
        txtInfo = findViewById(R.id.text_info);//产品名称
        txtLimitTime = findViewById(R.id.text_limit_time);
        textView47 = findViewById(R.id.textView47);

        buy_checkbox = findViewById(R.id.buy_checkbox);
        buy_checkbox.setChecked(true);

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/teng.ttf");
        textView47.setTypeface(typeface);

        // This local shadows the field, so below plain intent is the incoming Intent and
        // this.intent is the follow-up one.
        Intent intent = getIntent();
        //接收数据
        orderTitle = intent.getStringExtra("orderTitle");
        if (orderTitle == null) {
            orderTitle = "示例学堂";
        }
        subTitle = intent.getStringExtra("subTitle");
        if (subTitle == null) {
            subTitle = "视频课程";
        }
        price = intent.getStringExtra("price");
        if (price != null) {
            txtPrice.setText(price);
            orderPrice.setText(price);
        }
        URL = intent.getStringExtra("URL");
        fileID = intent.getStringExtra("fileID");
        className = intent.getStringExtra("className");//试卷名字
        methodType = intent.getStringExtra("methodType");
        // Current millis are shown only as a fallback; className wins over methodType plus its
        // suffix when both are present.
        txtInfo.setText(System.currentTimeMillis()+"");
        if(className!=null){
            txtInfo.setText(className);
        }else if(methodType!=null){
            txtInfo.setText(methodType+"后继试题");
        }

        activityClassName = intent.getStringExtra("activityClassName");
        // Only the first non-null of URL, fileID or methodType is forwarded, with fileID also
        // carrying className and methodType carrying fileNameList.
        if (activityClassName != null && price!=null) {//利用传过来的类名来跳转到的那个类
            this.intent = new Intent();
            if (URL != null) {
                this.intent.putExtra("URL", URL);
                this.intent.putExtra("fromActivity", AliPayActivity.class.getSimpleName());
            } else if (fileID != null) {
                this.intent.putExtra("fileID", fileID);
                this.intent.putExtra("className", className);
            } else if (methodType != null) {
                fileNameList = intent.getStringArrayListExtra("fileNameList");
                this.intent.putExtra("methodType", methodType);
                // The cast holds because getStringArrayListExtra returns an ArrayList.
                this.intent.putStringArrayListExtra("fileNameList", (ArrayList<String>) fileNameList);
            }
            this.intent.setClassName(this, activityClassName);
        }

        // Must run before the builder is configured, because it sets orderTimestamp.
        getTimestamp();

        // Later assignments override earlier ones, so URL beats methodType, which beats className;
        // with className "A" and URL "u" the subtitle is "u", and it is null when none is given.
        String orderId = null;
        if (className!=null) {
            orderId = className;
        }
        if (methodType!=null) {
            orderId = methodType;
        }
        if(URL!= null){
            orderId = URL;
        }

        builder.setAPP_ID("YOUR_ALIPAY_APP_ID")
                .setPrice(price)
                .setNotifyURL("https://www.pay-notify.example")
                .setOrderTitle(orderTimestamp)
                .setSubTitle(orderId)
                .setPayCallBackListener(listener);
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {aliPayV2();}
        });
    }

    private void aliPayV2() {
        // The flag picks between tryPay and tryPayTest on the same configured builder.
        if (APPInfoBean.isAliPaySignByNet) {
            builder.tryPay();
        } else {
            builder.tryPayTest();
        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs where startActivity and
     * Toast may be used.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case payResult:
                    // The reply text is parsed as JSON into a string map and only returnType is
                    // read.
                    Map<String, String> map = JsonUtil.toStringMap(msg.obj.toString());
                    String res = map.get("returnType");
                    if (res.equals("00")) {
                        // For methodType purchases the flag key is methodType plus "isFirstPay20";
                        // methodType "X" stores "XisFirstPay20" and the same flag is added to the
                        // follow-up Intent.
                        if(methodType!=null){
                            if (intent != null) {
                                intent.putExtra("isFirstPay20",true);
                            }
                            PrefUtility.put(methodType+"isFirstPay20",true);
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                        AliPayActivity.this.finish();
                    } else {
                        // Any other returnType leaves the activity open and shows a toast saying
                        // the payment succeeded but recording it failed.
                        Toast.makeText(AliPayActivity.this, "支付成功，但是记录失败,请联系客服", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private JsonCallback callback = new JsonCallback() {
        @Override
        public void parseJsonString(String detail) {
            // The callback is invoked by the network sender, so it posts to handler instead of
            // touching views.
            Message msg = new Message();
            msg.what = payResult;
            msg.obj = detail;
            handler.sendMessage(msg);
            Log.d(TAG, detail);
        }
    };

    AliPayV20.PayCallBackListenerV20 listener = new AliPayV20.PayCallBackListenerV20() {
        @Override
        public void onPayCallBack(int resultStatus, String resultCode, String result) {
            // Only status 9000 leads to the server report; any other status shows the result text
            // and allows another attempt.
            if (resultStatus == 9000) {
                upPayResult();
            } else {
                Toast.makeText(AliPayActivity.this, result, Toast.LENGTH_SHORT).show();
            }
            Log.d(TAG, result);
        }
    };

    private String getTimestamp() {
        // Display time and order number come from separate Date objects, so they can differ by a
        // second.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        txtTime.setText(time);
        String dataString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The order number is "MFT" for methodType purchases, otherwise "MFC", followed by 14
        // digits of yyyyMMddHHmmss and then USER_PHONE.
        if(methodType!=null){
            orderTimestamp = "MFT" + dataString + UserConstant.USER_PHONE;
        }else{
            orderTimestamp = "MFC" + dataString + UserConstant.USER_PHONE;
        }
        txtOrderNum.setText(orderTimestamp);
        return time;
    }

    private void upPayResult() {
        FileHelper fileHelper = new FileHelper(this);
        try {
            // If reading fails, detail stays null and String.valueOf sends the text "null" as
            // username.
            detail = fileHelper.read("usernameInfo");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Overwrites the className field with the same precedence as orderId: URL, then
                // methodType, then the passed className. txtInfo is already set, so the display
                // does not change.
                if (methodType != null) {
                    className = methodType;
                }

                if (URL != null) {
                    className = URL;
                }

                try {
                    // A new sender is created for each report, and its reply comes back through
                    // callback.
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", APPInfoBean.IPPORT, callback);
                    // values are quoted so that they cannot break the JSON structure
                    jsonSender.sendMessage("{\"sessionType\":\"1802\",\"username\":" + JSONObject.quote(String.valueOf(detail))
                            + ",\"ClassName\":" + JSONObject.quote(String.valueOf(className))
                            + ",\"item\":" + JSONObject.quote(String.valueOf(orderTimestamp)) + "}");
                    Log.d(TAG, "sendMessage 1802");
                } catch (Exception e) {
                    // This runs on the worker thread, so the toast is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AliPayActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only return1 is registered with this listener; the pay button has its own anonymous
        // listener.
        switch (v.getId()) {
            case R.id.return1:
                AliPayActivity.this.finish();
                break;
        }
    }
}
