/*
 * Requests module exercise data for the current user, sending the phone number under the key
 * username, and hands the response to the view only when its status is 203. Both methods differ
 * only in the service call they subscribe to and both deliver through showModuleData, so the view
 * cannot tell which request a result came from.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.ModuleExerciseContract;
import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class ModuleExercisePresenter extends BasePresenter<ModuleExerciseContract.View> implements ModuleExerciseContract.Presenter {

    @Override
    public void getModuleData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);

        addSubscribe(mRestService.getModuleData(jsonObject), new BaseObserver<ModuleExerciseBean>(true) {
            @Override
            public void onNext(ModuleExerciseBean o) {
                super.onNext(o);
                // Any other status leaves the view untouched; a failed request only toasts if the
                // device is offline or a message was set.
                if (o.getStatus() == 203) {
                    mView.showModuleData(o);
                }
            }
        });

    }

    @Override
    public void getModuleExerciseData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);

        addSubscribe(mRestService.getModuleQuestionData(jsonObject), new BaseObserver<ModuleExerciseBean>(true) {
            @Override
            public void onNext(ModuleExerciseBean o) {
                super.onNext(o);
                if(o.getStatus() == 203){
                    mView.showModuleData(o);
                }
            }
        });
    }
}
