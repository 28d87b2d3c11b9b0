/*
 * Lists the practice modules as buttons that open ModuleQuestionActivity for one kind. After the
 * results button is pressed, it lists each module's right and wrong counts and time instead. Both
 * presenter requests end in showModuleData, and the showResults flag decides which form the same
 * data takes. The flag is only ever set to true, so once results are asked for, every later answer
 * is also drawn as results.
 */
package com.example.LFapp.view.activity.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.contract.ModuleExerciseContract;
import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;
import com.example.LFapp.presenter.ModuleExercisePresenter;
import com.example.LFapp.view.BaseActivity;

/**
 * 模块练习：模块列表，或我的各模块成绩
 */
public class ModuleExerciseActivity extends BaseActivity implements ModuleExerciseContract.View {
    private ModuleExercisePresenter presenter = new ModuleExercisePresenter();
    private LinearLayout moduleList;
    private boolean showResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_exercise);
        moduleList = findViewById(R.id.module_list);
        findViewById(R.id.module_results).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request, so the answer that reaches showModuleData later is drawn
                // as result lines rather than buttons.
                showResults = true;
                presenter.getModuleExerciseData();
            }
        });
        presenter.attachView(this);
        presenter.getModuleData();
    }

    @Override
    public void showModuleData(ModuleExerciseBean bean) {
        // Clears the previous rows, so switching from buttons to results, or a repeated answer,
        // does not add a second list below the first.
        moduleList.removeAllViews();
        // module is final so each button's listener keeps its own module after the loop moves on.
        for (final ModuleExerciseBean.Module module : bean.getData()) {
            if (showResults) {
                TextView result = new TextView(this);
                result.setText(module.getKind() + "：对 " + module.getRightnum() + " 错 " + module.getWrongnum()
                        + " 用时 " + module.getTime() + " 秒");
                moduleList.addView(result);
                continue;
            }
            Button button = new Button(this);
            button.setText(module.getKind());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ModuleQuestionActivity.class);
                    // The kind is the only extra; ModuleQuestionActivity reads it back to load
                    // that module's questions and to tag its submissions.
                    intent.putExtra("kind", module.getKind());
                    startActivity(intent);
                }
            });
            moduleList.addView(button);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
