/*
 * Sends the daily check-in requests, each a JSON body holding the user's phone number, and
 * forwards results to the view by status code; it also downloads files and tells the view when a
 * batch is done. Each check-in request is subscribed with a BaseObserver built with true, so the
 * loading dialog closes when the call completes or fails. A status that no branch names produces
 * no view callback and no toast.
 */
package com.example.LFapp.presenter;

import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.base.rxjava.FileObsever;
import com.example.LFapp.contract.DakaContract;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.daka.DakaBean;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

public class DakaPresenter extends BasePresenter<DakaContract.View> implements DakaContract.Presenter {

    /**
     * Shared by all downLoadData calls on this presenter and not reset here. downLoadResult fires
     * only when it equals the count passed in; e.g. with count 3, the third finished file raises
     * it to 3 and reports 3.
     */
    int downloadedCount = 0;

    @Override
    public void getSigninCheck() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", UserConstant.USER_PHONE);


        addSubscribe(mRestService.getSigninCheck(jsonObject), new BaseObserver<BaseResponseBean<DakaBean>>(true) {
            @Override
            public void onNext(BaseResponseBean<DakaBean> o) {
                super.onNext(o);

                if (o.getStatus() == 200) { //查询成功
                    mView.showSignCheckData(o.getData());
                }
            }
        });

    }

    @Override
    public void getSigninClick() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", UserConstant.USER_PHONE);

        addSubscribe(mRestService.getSigninClick(jsonObject), new BaseObserver<BaseResponseBean<List<String>>>(true) {
            @Override
            public void onNext(BaseResponseBean<List<String>> o) {
                super.onNext(o);
                if (o.getStatus() == 200) { //打卡成功
                    mView.showSigninClickData(o.getData());
                } else if (o.getStatus() == 410) { //今日已打卡
                    ToastUtils.showToast("今日已打卡", true);
                }
            }
        });

    }

    @Override
    public void getSigniFinish() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", UserConstant.USER_PHONE);

        // Declared with the raw response type because the data payload varies by status.
        addSubscribe(mRestService.getSigninFinish(jsonObject), new BaseObserver<BaseResponseBean>(true) {
            @Override
            public void onNext(BaseResponseBean o) {
                super.onNext(o);
                if (o.getStatus() == 200) {
                    // Status 200 reports a finish with no class id.
                    mView.showFinishResult(null);

                } else if (o.getStatus() == 202) {
                    // Status 202 carries a class id as its data; a payload that is not a String
                    // would throw ClassCastException here.
                    String classId = (String) o.getData();
                    mView.showFinishResult(classId);
                }
            }
        });

    }

    @Override
    public void downLoadData(final String fileName, final int count) {
        //每下载完一个文件计数一次，全部完成后通知界面
        addSubscribe(mRestService.downloadFile("http://" + APPInfoBean.IP + ":" + APPInfoBean.WEBPORT + "/" + fileName), new FileObsever(fileName) {
            @Override
            public void onNext(ResponseBody o) {
                super.onNext(o);
                // Counts only after super.onNext has handled the body, and only in onNext, so a
                // failed download never moves the counter toward count.
                downloadedCount++;
                if (count == downloadedCount) {
                    mView.downLoadResult(downloadedCount);
                }
            }
        });
    }


}
