/*
 * Presenter calls for a module quiz: fetch questions by kind names, submit right and wrong counts
 * with time, and send a kind with a list of integers. The view shows the submit reply and the
 * questions.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;

import java.util.List;

public class ModuleQuestionContract {

    public interface Presenter {
        void submitModuleData(int right, int wrong, int time, String kind);

        void getModuleQuestionData(String kindNames);

        void addErrorData(String kind, List<Integer> list);
    }

    public interface View {
        void showModuleData(BaseResponseBean bean);

        void showModuleQuestionData(ModuleQuestionBean bean);
    }
}
