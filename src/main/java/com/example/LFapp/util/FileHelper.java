/*
 * Reads a whole file from the app's private file storage into a UTF-8 string.
 */
package com.example.LFapp.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class FileHelper {
    private Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /**
     * 读取应用私有目录下的文件内容
     */
    public String read(String fileName) throws IOException {
        // openFileInput throws FileNotFoundException, an IOException, when the file is absent.
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once after all bytes are collected, so a multibyte character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        }
    }
}
