/*
 * Shows an in-app update screen. On creation it asks a socket server for the latest version,
 * compares it with the installed versionCode, and then either opens MainActivity or shows the
 * download and skip buttons. The reply arrives on a background callback and is posted to
 * versionHandler. checkVersion then runs on the main thread, stores apkUrl and calls initView
 * again so the download button gets a listener. A download runs DownLoadRunnable on a new thread,
 * which reports DownloadManager status codes to handler. A finished file is offered for install
 * only if its package name and signature set match the running app.
 */
package com.example.LFapp.util.update;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.view.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class UpdateManager extends BaseActivity {
    /**
     * content  APP应用下常量
     */
    final public static String appPath = "/mfgongkao.apk";//下载到download文件夹下的相对路径
    /**
     * The what code for versionHandler messages that carry the server's version reply; only
     * messages with this code reach checkVersion.
     */
    private static final int download_apk = 1025;

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Stays null until checkVersion parses the reply, so the first initView call from onCreate
     * leaves the download button without a listener.
     */
    private String apkUrl = null;//从服务器端获取apk url
    private NettyJsonCallbackSender jsonSender = null;
    /**
     * Looked up only when the download button is clicked; the STATUS_RUNNING branch of handler
     * uses it, so progress messages are expected only after that click.
     */
    ProgressBar progressBar = null;

    /**
     * Created while the activity is constructed on the main thread, so checkVersion and the
     * screens it opens run there even though the reply arrives on another thread.
     */
    private Handler versionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == download_apk) {
                checkVersion(msg.obj);
            }
        }
    };

    private JsonCallback versionCallback = new JsonCallback() {
        @Override
        public void parseJsonString(String msgContent) {
            // The raw reply string travels as msg.obj; checkVersion calls toString on it before
            // parsing it as JSON.
            Message message = new Message();
            message.what = download_apk;
            message.obj = msgContent;
            versionHandler.sendMessage(message);
            Log.d(TAG, msgContent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request goes out first, but its reply is handled later, after initView below has
        // already set the layout with only the skip button wired.
        getApkUrl();//取得要下载APP网址信息
        initView();
    }//onCreate of UpdateManager

    /**
     * APP下载完成后，启动安装
     */
    private void DownloadFinished() {
        // Expects the APK at the same Downloads path that download() and
        // onRequestPermissionsResult clear before starting a download.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + appPath);
        Log.d(TAG, "文件读取路径" + file.getPath());
        //判断是否是AndroidN以及更高的版本
        Log.d(TAG, "准备安装:" + file.getName());
        // A package that fails the name or signature check is deleted, so it is never handed to
        // the installer.
        if (!hasSameSignature(file)) {
            Log.e(TAG, "安装包签名与当前应用不一致");
            file.delete();
            Toast.makeText(UpdateManager.this, "下载失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.getName().endsWith(".apk")) {
            Intent intent = new Intent();
            //执行动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //执行的数据类型
            Log.d(TAG, "准备安装,sdk viesion:" + Build.VERSION.SDK_INT);
            // Below API 24 a plain file Uri is used. From API 24 on, a file Uri can't be passed to
            // another app, so a FileProvider content Uri is built instead, and the read-grant flag
            // added above lets the installer open it.
            if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            } else {
                Uri contentUri = FileProvider.getUriForFile(UpdateManager.this, "com.example.MoFang.fileprovider", file);
                intent.setDataAndType(contentUri,
                        "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }//DownloadFinished

    /**
     * 检查安装包的包名和签名是否与当前应用一致
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signatures from the APK file without installing it; null
        // means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares the two as sets, so order and repeats don't matter: an app signed with one
            // certificate matches only an archive signed with exactly that one certificate.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 下载apk到SD卡
     */

    private void download() {
        Log.d(TAG, "****download");
        // When UpdateUtil says a download can't run here, the URL is handed to a browser instead.
        if (UpdateUtil.canDownloadState(UpdateManager.this)) {
            Log.d("UpdateAPP", "DownloadManager 可用");
            //Android6.0 (API23)，在你开始下载之前需要检查WRITE_EXTERNAL_STORAGE权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                UpdateUtil.verifyStoragePermissions(this);
                // Returns without downloading; if the user grants access,
                // onRequestPermissionsResult repeats the file cleanup and starts the download.
                return;//授权结果在onRequestPermissionsResult中继续下载
            }
            //有权限就直接开始下载apk
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + appPath);
            // Any old file at the target path is removed before the new download starts; both
            // branches launch the same runnable.
            if (file.exists()) {
                file.delete();
                new Thread(new DownLoadRunnable(UpdateManager.this, apkUrl, handler)).start();
                Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
            } else {
                new Thread(new DownLoadRunnable(UpdateManager.this, apkUrl, handler)).start();
            }
        } else {
            Log.d("UpdateAPP", "DownloadManager 不可用");
            //跳到手机浏览器去下载
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(apkUrl);
            intent.setData(uri);
            startActivity(intent); //启动连接去下载APP
        }//if - else
    }//download of UpdateManager

    /**
     * Gets DownloadManager status codes as msg.what from DownLoadRunnable. For STATUS_RUNNING,
     * msg.obj holds a boxed Integer progress that the cast unboxes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(UpdateManager.this, "下载失败!", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.d(TAG, "下载成功");
                    // This handler was created on the main thread, so runOnUiThread runs the block
                    // at once rather than queuing it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UpdateManager.this, "下载任务已经完成!", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "安装...");
                            DownloadFinished();
                        }
                    });
                    break;

                case DownloadManager.STATUS_RUNNING:
                    final int progress = (int) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                        }});
                    break;

                case DownloadManager.STATUS_PENDING:
                    Log.d(TAG, "准备下载");
                    break;

            }
        }
    };

    /***
     * 用于检查是否已经取得授权的返回结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限授予完毕后，自动开始下载
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + appPath);
            if (file.exists()) {
                file.delete();
                new Thread(new DownLoadRunnable(UpdateManager.this, apkUrl, handler)).start();
            } else {
                new Thread(new DownLoadRunnable(UpdateManager.this, apkUrl, handler)).start();
            }
        } else {
            // A refusal closes this screen without opening MainActivity and tells the user to
            // enable storage access in settings.
            finish();
            Toast.makeText(this, "同意权限后才能进行更新,请手动进入设置打开手机读取sd卡权限", Toast.LENGTH_LONG).show();
        }
    }//onRequest..of UpdateManager

    /**
     * 初始化按键监听，如果接收到更新
     * 1. 后台下载，下载完成后提示安装
     * 2， 跳转到系统默认退载供
     * 3， 取消更新
     */
    private void initView() {

        // Runs from onCreate and again from checkVersion, so the layout is set anew and the
        // listeners are bound again each time.
        setContentView(R.layout.activity_updatemanager);
        Button doButton = findViewById(R.id.button_do);
        Button notButton = findViewById(R.id.button_not);

        //不更新，直接进主页
        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateManager.this, MainActivity.class);
                // Clears MainActivity's static isUpdate flag before launching it, as the
                // up-to-date path in checkVersion also does.
                MainActivity.isUpdate = false;
                startActivity(intent);
            }
        });

        // This is true only once checkVersion has stored a url from the reply and found a newer
        // version, which then rebuilds the view.
        if (null != apkUrl) {
            Log.d(TAG, "****设置更新按钮");
            //更新APP版本，后台下载
            doButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "****点击了更新按钮");
                    Toast.makeText(UpdateManager.this, "开始下载", Toast.LENGTH_SHORT).show();
                    progressBar = findViewById(R.id.progressBar2);
                    progressBar.setVisibility(View.VISIBLE);
                    if (null != apkUrl) {
                        Button button = findViewById(R.id.button_do);
                        button.setTextColor(0xffd0efc6);
                        // Disabling the button stops a second click from starting a parallel
                        // download thread.
                        button.setEnabled(false);
                        download();
                    } else {
                        Toast.makeText(UpdateManager.this, "APP下载网址为空！！", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "OnClick,####APP下载网址为空！！");
                    }
                }//for onClick Do
            });
        } else {
            Log.d(TAG, "in initView,****APP下载网址为空！！");
        }//if-else apkUrl
    }//initView

    /**
     * 取得当前版本
     *
     * @param context
     * @return
     */
    private int getVerCode(Context context) {
        // Stays -1 if the app's own package can't be found, which makes any non-negative server
        // version count as newer.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            Log.d(TAG, "in getVerCode,****Current APP verCode:" + verCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }

    private void checkVersion(Object versionMsg) {
        //获得当前的APP版本号
        int versionCod = getVerCode(this);
        Log.d(TAG, "APP current vercode:" + versionCod);
        //从服务器获取最新的APP版本
        Map<String, String> returnMsg = JsonUtil.toStringMap(versionMsg.toString());
        // Any returnType other than "00" skips the version comparison and goes straight to
        // MainActivity.
        if (!returnMsg.get("returnType").equals("00")) {
            //返回值错误
            Intent intent = new Intent(this, MainActivity.class);
            Log.e(TAG, "####1501返回值错误");
            startActivity(intent);
            return;
        }
        String versionCodeUrl = returnMsg.get("versionCode");
        Log.d(TAG, "Url APP versionCod:" + versionCodeUrl);
        apkUrl = returnMsg.get("url");

        Log.d(TAG, apkUrl);
        int urlVercode;
        try {
            urlVercode = Integer.valueOf(versionCodeUrl);
            Log.d(TAG, "versionCod:" + versionCodeUrl + ",urlVercode:" + urlVercode);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "*********versonCode 不能转换为数字,versionCod:" + versionCodeUrl);
            // A non-numeric versionCode falls back to 2. For example, an installed versionCode of
            // 1 still gets the update screen, while 2 or higher goes to MainActivity.
            urlVercode = 2;
        }

        // Example: installed 3 with a server value of "4" gives 3 < 4, so the screen is rebuilt
        // with a working download button; a server value of "3" opens MainActivity instead.
        if (versionCod < urlVercode) {
            //有新版本需要更新
            initView();
        } else {
            //版本已经最新
            Log.d(TAG, "版本已是最新");
            Intent intent = new Intent(this, MainActivity.class);
            MainActivity.isUpdate = false;
            startActivity(intent);
        }
    }//checkVersion(Object versionCodeUrl) of update

    private void getApkUrl() {
        // The socket send runs on its own thread because network I/O is not allowed on the main
        // thread. Failures are only logged, so without a reply the screen keeps only the skip
        // button working.
        Runnable channel = new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives the sender versionCallback, which routes the reply back to the main
                    // thread through versionHandler.
                    jsonSender = new NettyJsonCallbackSender(APPInfoBean.IP, APPInfoBean.IPPORT, versionCallback);
                    jsonSender.sendMessage("{\"sessionType\":\"1501\"}");
                    Log.d(TAG, "sendMessage");
                } catch (Exception e) {
                    Log.d(TAG, "异常");
                    e.printStackTrace();
                }
            }
        };
        new Thread(channel).start();
    }
}//UpdateManager
