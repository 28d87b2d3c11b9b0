/*
 * Runs one question module end to end against the in-process AppServer. It lists the modules,
 * answers two questions, then checks what the server recorded and what the results view shows. A
 * second test opens a kind that the server has no questions for.
 */
package com.example.LFapp.view.activity.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.LFapp.AppTest;
import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest extends AppTest {
    private static final String PHONE = "13600000001";

    @Test
    public void answerAModule() {
        UserConstant.USER_PHONE = PHONE;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_module);
        Activity modules = follow(main);
        LinearLayout list = modules.findViewById(R.id.module_list);
        // The server lists the top-level kinds of its questions file in file order, so two buttons
        // are expected, in this order.
        until(() -> list.getChildCount() == 2);
        assertEquals("常识判断", ((Button) list.getChildAt(0)).getText().toString());
        assertEquals("数量关系", ((Button) list.getChildAt(1)).getText().toString());

        list.getChildAt(0).performClick();
        Activity questions = follow(modules);
        LinearLayout options = questions.findViewById(R.id.question_options);
        // the first option is right for question 1 (北京) and wrong for question 2 (四), in either order
        for (int i = 0; i < 2; i++) {
            // The server shuffles the questions, so each pass waits for the next question's four
            // options instead of assuming which question it is.
            until(() -> options.getChildCount() == 4);
            options.getChildAt(0).performClick();
        }
        // The server stores submitted results and mistakes under the request's username, so they
        // are looked up here by the phone.
        until(() -> server.results.containsKey(PHONE) && server.mistakes.containsKey(PHONE));
        JsonObject result = server.results.get(PHONE).get(0).getAsJsonObject();
        assertEquals("常识判断", result.get("kind").getAsString());
        assertEquals(1, result.get("rightnum").getAsInt());
        assertEquals(1, result.get("wrongnum").getAsInt());
        // Only question 2 was answered wrong, so its number is the only recorded mistake.
        assertEquals("[2]", server.mistakes.get(PHONE).get(0).getAsJsonObject().get("mistakes").toString());
        toast("提交成功");

        click(modules, R.id.module_results);
        // The module buttons are replaced by one text row per stored result, so this waits for
        // that single non-Button row.
        until(() -> list.getChildCount() == 1 && !(list.getChildAt(0) instanceof Button));
        assertEquals("常识判断：对 1 错 1 用时 " + result.get("time").getAsInt() + " 秒",
                ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void unknownModule() {
        // 申论 is not one of the two listed kinds, so the random request finds no questions and the
        // server answers 204.
        Intent intent = new Intent().putExtra("kind", "申论");
        Robolectric.buildActivity(ModuleQuestionActivity.class, intent).setup();
        toast("暂无数据");
    }
}
