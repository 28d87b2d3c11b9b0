/*
 * Polls the queued download every half second on the calling thread and sends a message only when
 * something changed. It stops on success, on failure or when interrupted.
 */
package com.example.LFapp.util.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

/**
 * 用系统 DownloadManager 把 apk 下载到 Download 文件夹，并把状态（DownloadManager 的
 * STATUS_* 值，下载中时带百分比）发给 handler，直到成功或失败
 */
public class DownLoadRunnable implements Runnable {
    private static final long POLL_MILLIS = 500;
    private Context context;
    private String url;
    private Handler handler;

    public DownLoadRunnable(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file goes to the public Download folder under the name UpdateManager.appPath.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, UpdateManager.appPath);
        long id = manager.enqueue(request);
        // Starting at -1 makes the first poll always send a message.
        int lastStatus = -1;
        int lastProgress = -1;
        while (true) {
            // Stays FAILED when the query finds no row, for example after the download was
            // removed, which ends the loop.
            int status = DownloadManager.STATUS_FAILED;
            int progress = 0;
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // total is -1 while the size is unknown, which gives 0; 2,500,000 of
                    // 10,000,000 bytes gives 25. The product is a long, so large files do not
                    // overflow.
                    progress = total > 0 ? (int) (done * 100 / total) : 0;
                }
            }
            if (status != lastStatus || (status == DownloadManager.STATUS_RUNNING && progress != lastProgress)) {
                // The message's what is the status and its obj is the boxed progress.
                handler.obtainMessage(status, progress).sendToTarget();
                lastStatus = status;
                lastProgress = progress;
            }
            // Pending and paused states keep the loop polling.
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                return;
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt stops only the polling; the queued download is not removed here.
                return;
            }
        }
    }
}
