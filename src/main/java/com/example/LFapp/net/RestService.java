/*
 * Retrofit endpoints for check-in, module exercises, file download and course payment. Each takes
 * a JSON body, except the download, and returns an RxJava Observable.
 */
package com.example.LFapp.net;

import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.daka.DakaBean;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit 接口，根地址 HttpConstant.rootIp
 */
public interface RestService {

    @POST("mofang/signin/check")
    Observable<BaseResponseBean<DakaBean>> getSigninCheck(@Body JsonObject body);

    @POST("mofang/signin/click")
    Observable<BaseResponseBean<List<String>>> getSigninClick(@Body JsonObject body);

    /**
     * Raw BaseResponseBean leaves data untyped, so Gson maps it to generic maps or lists.
     */
    @POST("mofang/signin/finish")
    Observable<BaseResponseBean> getSigninFinish(@Body JsonObject body);

    /**
     * The full address passed in replaces the base URL, so a file can come from a host other than
     * rootIp; the body stays raw.
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * List and results share ModuleExerciseBean, which carries its own status instead of the
     * BaseResponseBean wrapper.
     */
    @POST("mofang/module/list")
    Observable<ModuleExerciseBean> getModuleData(@Body JsonObject body);

    @POST("mofang/module/results")
    Observable<ModuleExerciseBean> getModuleQuestionData(@Body JsonObject body);

    @POST("mofang/module/random")
    Observable<ModuleQuestionBean> getModuleRandomData(@Body JsonObject body);

    @POST("mofang/module/submit")
    Observable<BaseResponseBean> submitModuleData(@Body JsonObject body);

    @POST("mofang/module/mistakes")
    Observable<BaseResponseBean> addModuleErrorData(@Body JsonObject body);

    /**
     * Answers with GetPayBean directly, without the status wrapper.
     */
    @POST("mofang/course/pay")
    Observable<GetPayBean> getIsPayData(@Body JsonObject body);
}
