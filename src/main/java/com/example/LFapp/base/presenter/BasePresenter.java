/*
 * Base for presenters that run Retrofit calls on RxJava's io scheduler and deliver results to an
 * attached view on the main thread. The caller attaches a view and adds calls through
 * addSubscribe; detachView drops the view and every pending subscription.
 */
package com.example.LFapp.base.presenter;

import android.os.Handler;
import android.os.Looper;

import com.example.LFapp.net.RestService;
import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.HttpUtil;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求在 io 线程，结果回到主线程交给 View
 */
public class BasePresenter<V> {
    /**
     * One service shared by every presenter. It uses HttpUtil.client so the host override applies,
     * and the base URL gets the trailing slash that Retrofit requires.
     */
    private static final RestService restService = new Retrofit.Builder()
            .baseUrl(HttpConstant.rootIp + "/")
            .client(HttpUtil.client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RestService.class);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Scheduler whose tasks are posted to the main looper, so observers run on the UI thread.
     */
    private static final Scheduler mainThread = Schedulers.from(mainHandler::post);

    protected V mView;
    protected RestService mRestService = restService;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        // clear disposes pending calls but keeps the container usable for a later attachView.
        compositeDisposable.clear();
    }

    protected <T> void addSubscribe(Observable<T> observable, ResourceObserver<T> observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribeWith(observer));
    }
}
