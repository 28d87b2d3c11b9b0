/*
 * Generic Gson target; the type of data comes from each Retrofit method's declared return type.
 */
package com.example.LFapp.entity;

/**
 * 服务器统一返回：status 与 data
 */
public class BaseResponseBean<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
