/*
 * Presenter requests for module data; the view has one method, which takes a ModuleExerciseBean.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;

public class ModuleExerciseContract {

    public interface Presenter {
        void getModuleData();

        void getModuleExerciseData();
    }

    public interface View {
        void showModuleData(ModuleExerciseBean bean);
    }
}
