/*
 * Takes the user through a module's questions one at a time and submits the score after the last
 * answer. The kind arrives as an intent extra and is passed to both the question request and the
 * submissions. showModuleQuestionData stores the list and starts the clock. showQuestion then
 * draws the question at index with one button per option. answer scores the chosen option,
 * advances index, and either draws the next question or stops the clock and sends the totals and
 * wrong ids. The presenter reports the submission back through showModuleData as a toast.
 */
package com.example.LFapp.view.activity.module;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.LFapp.R;
import com.example.LFapp.contract.ModuleQuestionContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;
import com.example.LFapp.presenter.ModuleQuestionPresenter;
import com.example.LFapp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块做题：逐题作答，做完提交对错数、用时和错题
 */
public class ModuleQuestionActivity extends BaseActivity implements ModuleQuestionContract.View {
    private ModuleQuestionPresenter presenter = new ModuleQuestionPresenter();
    private TextView questionResult;
    private TextView questionText;
    private LinearLayout questionOptions;
    private String kind;
    private List<ModuleQuestionBean.Question> questions;
    /**
     * Position of the current question; answer advances it by one, and showQuestion reads the list
     * at it.
     */
    private int index;
    private int right;
    /**
     * Ids of wrongly answered questions; its size is the wrong count shown and sent, so wrong
     * answers are not counted anywhere else.
     */
    private List<Integer> wrongIds = new ArrayList<>();
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_question);
        questionResult = findViewById(R.id.question_result);
        questionText = findViewById(R.id.question_text);
        questionOptions = findViewById(R.id.question_options);
        kind = getIntent().getStringExtra("kind");
        presenter.attachView(this);
        presenter.getModuleQuestionData(kind);
    }

    @Override
    public void showModuleQuestionData(ModuleQuestionBean bean) {
        questions = bean.getData();
        // The clock starts when the questions arrive, not when the screen opens, so loading time
        // is not counted.
        startTime = SystemClock.elapsedRealtime();
        showQuestion();
    }

    private void showQuestion() {
        // question and option are final, so each button answers for the question drawn now, not
        // for whatever index points to later.
        final ModuleQuestionBean.Question question = questions.get(index);
        questionText.setText((index + 1) + ". " + question.getQuestion());
        questionOptions.removeAllViews();
        for (final String option : question.getOptions()) {
            Button button = new Button(this);
            button.setText(option);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(question, option);
                }
            });
            questionOptions.addView(button);
        }
    }

    private void answer(ModuleQuestionBean.Question question, String option) {
        // The option text is compared with the answer string, so only identical text counts as
        // right.
        if (option.equals(question.getAnswer())) {
            right++;
            questionResult.setText("回答正确");
        } else {
            wrongIds.add(question.getId());
            questionResult.setText("回答错误，答案：" + question.getAnswer());
        }
        index++;
        // With 5 questions, the fifth answer makes index 5, which fails this test and falls
        // through to submission.
        if (index < questions.size()) {
            showQuestion();
            return;
        }
        // Elapsed milliseconds are divided by 1000 and truncated, so 12999 ms counts as 12
        // seconds.
        int time = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        // Removing the option buttons leaves nothing that can call answer again and push index
        // past the list.
        questionOptions.removeAllViews();
        questionText.setText("已提交：对 " + right + " 错 " + wrongIds.size() + " 用时 " + time + " 秒");
        presenter.submitModuleData(right, wrongIds.size(), time, kind);
        presenter.addErrorData(kind, wrongIds);
    }

    @Override
    public void showModuleData(BaseResponseBean bean) {
        // Only status 200 shows the success toast; any other status shows the failure toast.
        Toast.makeText(this, bean.getStatus() == 200 ? "提交成功" : "提交失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
