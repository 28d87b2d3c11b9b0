/*
 * Extends RxJava's ResourceObserver so every request shares its end-of-stream handling. onError
 * swaps in a network hint when the device is offline, toasts any non-empty message, and, like
 * onComplete, closes the shared loading dialog only when the constructor flag is true. onNext does
 * nothing, so subclasses supply the handling of each item.
 */
package com.example.LFapp.base.rxjava;

import android.content.Context;

import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.loadingview.CustomProgressDialog;
import com.example.LFapp.util.network.NetUtils;

import io.reactivex.observers.ResourceObserver;

/**
 * RxJava 封装
 */
public class BaseObserver<T> extends ResourceObserver<T> {

    private Context context;

    private boolean isCancelDialog = true;

    /**
     * Starts empty, so an online error shows no toast unless a subclass sets a message first; the
     * field is not cleared after use.
     */
    protected String errMsg = "";


    //构造方法，用于控制关闭加载框
    public BaseObserver(boolean isCancelDialog){
        setCancelDialog(isCancelDialog);
    }


    public void setCancelDialog(boolean cancelDialog) {
        isCancelDialog = cancelDialog;
    }




    @Override
    public void onError(Throwable e) {
        if (!NetUtils.isConnected()) {
            errMsg = "网络连接出错,请检查网络";
        }
        if (!"".equals(errMsg))
            ToastUtils.showToast(errMsg,true);
        if (isCancelDialog) {
            CustomProgressDialog.cancel();
        }
    }


    /**
     * The loading dialog closes here, and in onError, only when the observer was built with true.
     */
    @Override
    public void onComplete() {
        if (isCancelDialog) {
            CustomProgressDialog.cancel();
        }
    }

    @Override
    public void onNext(T t) { }

}
