/*
 * Builds an Alipay app-pay order string, signs it with RSA2 on the device using a merchant key
 * from a system property, and hands it to the SDK's PayTask. Callers fill a Builder through
 * chained setters and then call tryPay or tryPayTest, which sign and pay on a worker thread. Every
 * outcome, signing failure included, reaches the listener on the UI thread through report.
 */
package com.example.LFapp.all_interestClass.pay_result;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝 APP 支付：拼订单串、RSA2 签名、调起 PayTask，结果在 UI 线程交给监听
 */
public class AliPayV20 {
    /**
     * 商户私钥（PKCS8，Base64）从系统属性读取，项目里不放私钥
     */
    public static final String MERCHANT_KEY_PROPERTY = "lfapp.alipay.key";
    /**
     * Status passed to the listener when signedOrder throws for any reason; the same number is
     * also sent as the text code.
     */
    private static final int SIGN_FAILED = 4000;

    public interface PayCallBackListenerV20 {
        void onPayCallBack(int resultStatus, String resultCode, String result);
    }

    /**
     * Holds the order fields; nothing is checked when they are set, so missing values only show up
     * when signedOrder runs.
     */
    public static class Builder {
        private Activity activity;
        private String appId;
        private String price;
        private String notifyURL;
        private String orderTitle;
        private String subTitle;
        private PayCallBackListenerV20 listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAPP_ID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setNotifyURL(String notifyURL) {
            this.notifyURL = notifyURL;
            return this;
        }

        /**
         * The order title is sent as out_trade_no, and the subtitle below is sent as subject.
         */
        public Builder setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setPayCallBackListener(PayCallBackListenerV20 listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 后台签名：本项目没有签名服务，与 tryPayTest 一样在本机签名
         */
        public void tryPay() {
            tryPayTest();
        }

        /**
         * 本机签名后支付
         */
        public void tryPayTest() {
            // payV2 blocks until the payment flow ends, so signing and paying run on a fresh
            // thread and results come back through report.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String orderInfo;
                    try {
                        // The key is read again on every payment; any failure to build the signed
                        // order, such as an unusable key, ends the attempt with SIGN_FAILED.
                        orderInfo = signedOrder(System.getProperty(MERCHANT_KEY_PROPERTY));
                    } catch (Exception e) {
                        report(SIGN_FAILED, String.valueOf(SIGN_FAILED), "订单签名失败");
                        return;
                    }
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    String status = result.get("resultStatus");
                    report(Integer.parseInt(status), status, result.get("memo"));
                }
            }).start();
        }

        /**
         * Moves the callback onto the UI thread so the listener may update views; the parameters
         * are final so the anonymous Runnable can capture them.
         */
        private void report(final int resultStatus, final String resultCode, final String result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPayCallBack(resultStatus, resultCode, result);
                }
            });
        }

        /**
         * 参数按键名排序拼成待签名串，SHA256withRSA 签名，值 URL 编码后附上 sign
         */
        String signedOrder(String merchantKey) throws Exception {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", orderTitle);
            biz.addProperty("total_amount", price);
            biz.addProperty("subject", subTitle);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            // TreeMap iterates keys in ascending order, which gives the sorted string that gets
            // signed: app_id first, version last.
            Map<String, String> params = new TreeMap<>();
            params.put("app_id", appId);
            params.put("biz_content", biz.toString());
            params.put("charset", "utf-8");
            params.put("method", "alipay.trade.app.pay");
            params.put("notify_url", notifyURL);
            params.put("sign_type", "RSA2");
            params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            params.put("version", "1.0");
            StringBuilder content = new StringBuilder();
            StringBuilder order = new StringBuilder();
            // One pass builds two strings. content holds raw values joined by & with no trailing
            // &, and it is what gets signed. order holds URL-encoded values, each followed by &,
            // so sign can be appended; a value x y stays x y in content and becomes x+y in order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                content.append(content.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
                order.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(merchantKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line; it is then URL-encoded because
            // Base64 may contain +, / and =.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return order.append("sign=").append(URLEncoder.encode(sign, "UTF-8")).toString();
        }
    }
}
