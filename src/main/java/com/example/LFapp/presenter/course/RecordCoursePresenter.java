/*
 * Asks the server whether the current user has paid for a given course and passes the answer to
 * the view. It builds a JSON body from the shared UserConstant.USER_PHONE and the class id,
 * subscribes through the base presenter's addSubscribe, and forwards each GetPayBean it receives
 * to mView.showCoursePayData.
 */
package com.example.LFapp.presenter.course;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.contract.course.RecordCourseContract;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

public class RecordCoursePresenter extends BasePresenter<RecordCourseContract.View> implements RecordCourseContract.Presenter {
    @Override
    public void getCoursePayData(String classId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", UserConstant.USER_PHONE);
        jsonObject.addProperty("classid", classId);

        addSubscribe(mRestService.getIsPayData(jsonObject), new BaseObserver<GetPayBean>(true) {

            @Override
            public void onNext(GetPayBean bean) {
                super.onNext(bean);
                mView.showCoursePayData(bean);

            }
        });
    }
}
