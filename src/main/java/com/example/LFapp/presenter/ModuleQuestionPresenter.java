/*
 * Runs the module question requests: fetching random questions for a kind, submitting a session's
 * right and wrong counts and time, and uploading a list of mistakes. Each call builds a JSON body,
 * subscribes a BaseObserver that closes the loading dialog at the end, and hands the response to
 * the view. Both submissions pass every response on through showModuleData, while the question
 * fetch passes only status 203 and toasts otherwise.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.ModuleQuestionContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class ModuleQuestionPresenter extends BasePresenter<ModuleQuestionContract.View> implements ModuleQuestionContract.Presenter {


    @Override
    public void submitModuleData(int right, int wrong, int time, String kind) {
        JsonObject jsonObject = new JsonObject();
        // The phone number goes under the key username.
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("rightnum", right);
        jsonObject.addProperty("wrongnum", wrong);
        jsonObject.addProperty("time", time);
        jsonObject.addProperty("kind", kind);

        addSubscribe(mRestService.submitModuleData(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean o) {
                super.onNext(o);
                // Passed on whatever the status, so the view has to check it.
                mView.showModuleData(o);
            }
        });
    }


    @Override
    public void getModuleQuestionData(String kindNames) {
        JsonObject jsonObject = new JsonObject();
        // Only the kind name is sent here; unlike the other two requests, no user field.
        jsonObject.addProperty("name", kindNames);

        addSubscribe(mRestService.getModuleRandomData(jsonObject), new BaseObserver<ModuleQuestionBean>(true) {
            @Override
            public void onNext(ModuleQuestionBean o) {
                super.onNext(o);
                if(o.getStatus() == 203){
                    mView.showModuleQuestionData(o);
                }else{
                    // Any status other than 203 shows this no-data toast, and the view gets
                    // nothing.
                    ToastUtils.showToast("暂无数据",true);
                }
            }
        });

    }


    @Override
    public void addErrorData(String kind, List<Integer> list) {
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        // toJsonTree turns the list into a JSON array, e.g. [3, 7] becomes [3,7]; it is attached
        // with add below because addProperty takes only primitives and strings.
        JsonElement jsonArray = gson.toJsonTree(list);
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("type", kind);
        jsonObject.add("mistakes", jsonArray);

        addSubscribe(mRestService.addModuleErrorData(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean o) {
                super.onNext(o);
                // Shares showModuleData with submitModuleData, so both responses reach the view
                // through one callback.
                mView.showModuleData(o);
            }
        });

    }


}
