/*
 * Started service that downloads the APK for mServerVersionCode into the app's external files
 * directory at apk/<serverVersionCode>/hxc.apk, shows progress in an ongoing notification and
 * opens the system installer when done. onStartCommand reads the extras into fields and starts a
 * thread for okHttpDownLoadApk. Its progress callback sends what=1 messages to handler, which
 * calls showNotificationProgress; reaching 100 percent calls installApk, which stops the service.
 * The download, the skip check, error cleanup and install all build the same path, so they must
 * stay in step.
 */
package com.priralia.hxcapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.utils.ToastUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DownloadAppService extends Service {

    private String mDownAPKUrl;
    private String mServerVersionCode;
    private int mVersionCode;
    private NotificationManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) { // 进程被杀后重启时没有下载信息
            stopSelf();
            // START_NOT_STICKY keeps the system from restarting the service again without an
            // intent.
            return START_NOT_STICKY;
        }

        mServerVersionCode = intent.getStringExtra("serverVersionCode");
        mVersionCode = intent.getIntExtra("versionCode", 0);
        mDownAPKUrl = intent.getStringExtra("downloadUrl");
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 在子线程中下载APK
        new Thread(new Runnable() {
            @Override
            public void run() {
                okHttpDownLoadApk(mDownAPKUrl);
            }
        }).start();

        // The base Service returns START_STICKY here, which is how a restart can arrive with the
        // null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Built with the service on its main thread, so the no-argument Handler delivers progress to
     * that thread's looper; only what == 1 is acted on, with the percent in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showNotificationProgress(msg.arg1);
            }
        }
    };

    /**
     * Highest percent sent so far; it only rises, so each whole percent is sent once: 0.427
     * becomes 42, and later callbacks still at 42 are dropped.
     */
    private int currentProgress = 0;

    /**
     * OkHttp下载APK新版本的Apk文件并显示进度
     *
     * @param apkUrl APK的下载地址
     */
    private void okHttpDownLoadApk(String apkUrl) {


        // Stops only when storage is both unmounted and removable; any exception in this block is
        // swallowed and the download still goes ahead.
        try {
            // SD卡未挂载且为可移除存储时，提示并退出
            if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                    && Environment.isExternalStorageRemovable()) {
                ToastUtil.show("SD卡不存在！");
                return;
            }

            // Removes the file kept for the installed versionCode; for example, 5 gives <external
            // files>/apk/5/hxc.apk.
            File deleteApk = new File((getExternalFilesDir(null)
                    .getAbsolutePath()) + "/apk/" + mVersionCode + "/hxc.apk");
            if (deleteApk.exists()) {
                deleteApk.delete();
            }

            File apkFile = new File((getExternalFilesDir(null)
                    .getAbsolutePath()) + "/apk/" + mServerVersionCode + "/hxc.apk");
            // A file already present for the server version is installed without downloading,
            // which is why a failed download must not leave its file behind.
            if (apkFile.exists()) {
                installApk();
                return;
            }

        } catch (Exception e) {

        }

        OkHttpUtils.get().url(apkUrl).build().execute(new FileCallBack((getExternalFilesDir(null)
                .getAbsolutePath()) + "/apk/" + mServerVersionCode + "/", "hxc.apk") {

            @Override
            public void inProgress(float progress, long total, int id) {
                int updatePor = (int) (progress * 100);
                if (currentProgress < updatePor && updatePor <= 100) {

                    currentProgress = updatePor;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = currentProgress;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onBefore(Request request, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // The partial file is deleted so the existence check above cannot install it
                // later; notification 0 is cleared and the service stops.
                try {
                    ToastUtil.show("下载新版本出错，请重新下载！");
                    File apkFile = new File((getExternalFilesDir(null)
                            .getAbsolutePath()) + "/apk/" + mServerVersionCode + "/hxc.apk");
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    if (manager != null) {
                        manager.cancel(0);
                    }

                    stopSelf();
                } catch (Exception e1) {

                }

            }

            // Completion is handled by the progress path reaching 100, not here.
            @Override
            public void onResponse(File file, int id) {

            }


        });
    }

    /**
     * 状态栏显示通知栏
     *
     * @param percent 下载新版本Apk文件的进度
     */
    private void showNotificationProgress(int percent) {

        String contentTitle = "当前下载进度: " + percent + "%";
        // At 100 the installer is started first, then the notification is posted and cancelled at
        // once, so no finished notice stays in the status bar.
        if (percent == 100) {
            contentTitle = "下载新版本完毕！";
            installApk();
        }
        PendingIntent intentPending = PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("APP下载")
                .setTicker("准备下载...").setContentIntent(intentPending)
                .setWhen(System.currentTimeMillis()).setContentText(contentTitle)
                .setAutoCancel(false).setOngoing(true).setProgress(100, percent, false);

        Notification notification = builder.build();
        manager.notify(0, notification);

        if (percent == 100) {
            if (manager != null) {
                manager.cancel(0);
            }
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        File apkFile = new File((getExternalFilesDir(null)
                .getAbsolutePath()) + "/apk/" + mServerVersionCode + "/hxc.apk");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断版本是否在7.0以上
            Uri uri = FileProvider.getUriForFile(this, "com.priralia.hxcapp.fileprovider", apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Stopping here ends the service on both install paths, including the early one taken when
        // no download is needed.
        stopSelf();
    }

    @Nullable

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
