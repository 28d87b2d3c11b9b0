/*
 * Writes a downloaded response body into a file named fileName in APPInfoBean.FilePath and passes
 * write failures to onError.
 */
package com.example.LFapp.base.rxjava;

import com.example.LFapp.entity.APPInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 把下载的文件写到 APPInfoBean.FilePath 下，文件名为 fileName
 */
public class FileObsever extends BaseObserver<ResponseBody> {
    private String fileName;

    public FileObsever(String fileName) {
        super(true);
        this.fileName = fileName;
    }

    @Override
    public void onNext(ResponseBody body) {
        // The whole body is read into memory, and an existing file with that name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(APPInfoBean.FilePath, fileName))) {
            out.write(body.bytes());
        } catch (IOException e) {
            onError(e);
        }
    }
}
