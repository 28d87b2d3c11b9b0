/*
 * Drives the course purchase from the home screen to the order screen and checks what the
 * AppServer records and what reaches the payment SDK. Each test signs in by setting the phone in
 * UserConstant and writing it to the usernameInfo file. The merchant key is a system property that
 * merchantKey sets and that is cleared after each test, so a test that never calls merchantKey
 * pays without a key. Paid tests swap PayTask.payV2 for a Robolectric shadow that captures the
 * order string and reports success; the test then verifies the signature on that string with the
 * generated public key. The last test checks that RecordCourseDetailBean keeps its pay and
 * audition values through a Parcel.
 */
package com.example.LFapp.all_interestClass.pay_result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.alipay.sdk.app.PayTask;
import com.example.LFapp.App;
import com.example.LFapp.AppTest;
import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.interestClass.RecordCourseDetailBean;
import com.example.LFapp.util.UserConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {
    /**
     * Used both as the signed-in user and as the suffix the order number must end with.
     */
    private static final String PHONE = "13900000001";
    private static KeyPair merchant;
    /**
     * Written by the shadow's payV2, so a test can read back the exact order string the app sent.
     */
    private static String paidOrder;

    /** Alipay answering paid: only a test may make it so. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            paidOrder = orderInfo;
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
            return result;
        }
    }

    @Before
    public void signIn() throws Exception {
        UserConstant.USER_PHONE = PHONE;
        // Mode 0 is Context.MODE_PRIVATE, which overwrites any earlier file, so each test starts
        // signed in as PHONE.
        try (FileOutputStream out = App.context.openFileOutput("usernameInfo", 0)) {
            out.write(PHONE.getBytes());
        }
    }

    /** A throwaway merchant key for this run. */
    private static void merchantKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        merchant = generator.generateKeyPair();
        // The property holds the Base64 form of the encoded private key; the paid test later
        // checks the signature with the matching public key.
        System.setProperty(AliPayV20.MERCHANT_KEY_PROPERTY,
                Base64.getEncoder().encodeToString(merchant.getPrivate().getEncoded()));
    }

    @After
    public void dropKey() {
        // Clearing after every test stops a key set by one test from letting the first click in
        // unpaid sign successfully.
        System.clearProperty(AliPayV20.MERCHANT_KEY_PROPERTY);
    }

    /** From home to the order screen of the unpaid course. */
    private Activity order() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_course);
        Activity course = follow(main);
        // Waiting for the unpaid state at price 0.01 confirms the course data has loaded before
        // the buy click.
        until(() -> text(course, R.id.course_state).equals("未购买，价格：0.01"));
        click(course, R.id.buy_button);
        Activity order = follow(course);
        assertEquals("0.01", text(order, R.id.text_price));
        // The order number must be "MFC", then fourteen digits, then the phone.
        assertTrue(text(order, R.id.text_order_num).matches("MFC\\d{14}" + PHONE));
        return order;
    }

    @Test
    public void unpaid() throws Exception {
        Activity order = order();
        // The first click, with no key property set, must end in the signing-failure toast. With a
        // key but the unshadowed SDK, the second click must end unfinished and record no purchase.
        click(order, R.id.payV2);
        toast("订单签名失败");
        merchantKey();
        click(order, R.id.payV2);
        toast("支付未完成");
        assertTrue(server.purchases.isEmpty());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidIsRecorded() throws Exception {
        merchantKey();
        Activity order = order();
        click(order, R.id.payV2);
        Activity course = follow(order);
        // Opening the course screen must also finish the order screen.
        assertTrue(order.isFinishing());
        // The first recorded purchase carries the phone as username and the recorded course id as
        // class name.
        assertEquals(PHONE, server.purchases.get(0).get("username").getAsString());
        assertEquals(APPInfoBean.RecordedCourseID, server.purchases.get(0).get("ClassName").getAsString());
        until(() -> text(course, R.id.course_state).equals("已购买"));

        // the order Alipay got: its fields, signed with the merchant key over the sorted decoded pairs
        String[] sent = paidOrder.split("&sign=");
        StringBuilder content = new StringBuilder();
        for (String pair : sent[0].split("&")) {
            // Each pair is decoded and the pairs are rejoined with "&" in the order they were
            // sent; the signature must verify over exactly this text.
            content.append(content.length() > 0 ? "&" : "").append(URLDecoder.decode(pair, "UTF-8"));
        }
        assertTrue(content.toString().contains("\"total_amount\":\"0.01\""));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(merchant.getPublic());
        signature.update(content.toString().getBytes("UTF-8"));
        // The signature part is URL-decoded, then Base64-decoded, before SHA256withRSA checks it
        // against the public key.
        assertTrue(signature.verify(Base64.getDecoder().decode(URLDecoder.decode(sent[1], "UTF-8"))));

        click(order, R.id.payV2); // the same order again: the server refuses to record it twice
        toast("支付成功，但是记录失败,请联系客服");
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidWithNoScreenToOpen() throws Exception {
        merchantKey();
        // The order screen is opened directly for a module, with only a method type and a price,
        // so no course screen comes before it.
        Intent intent = new Intent().putExtra("methodType", "模块一").putExtra("price", "0.01");
        Activity order = Robolectric.buildActivity(AliPayActivity.class, intent).setup().get();
        click(order, R.id.payV2);
        // With no screen to open, success shows only as the order screen finishing.
        until(order::isFinishing);
        assertEquals("模块一", server.purchases.get(server.purchases.size() - 1).get("ClassName").getAsString());
        // Paying also sets a preference whose key is the method type followed by "isFirstPay20",
        // and it must read as true.
        assertTrue(App.context.getSharedPreferences("LFapp", 0).getBoolean("模块一isFirstPay20", false));
    }

    @Test
    public void courseKeepsItsPayThroughParcel() {
        RecordCourseDetailBean course = new RecordCourseDetailBean();
        course.setPay(1);
        course.setAudition(true);
        Parcel parcel = Parcel.obtain();
        course.writeToParcel(parcel, 0);
        // Rewinding to 0 lets createFromParcel read from where writeToParcel started.
        parcel.setDataPosition(0);
        RecordCourseDetailBean passed = RecordCourseDetailBean.CREATOR.createFromParcel(parcel);
        assertEquals(1, passed.getPay());
        assertTrue(passed.isAudition());
    }
}
