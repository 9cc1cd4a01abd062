/*
 * A started service that downloads an APK and hands it to the package installer. onStartCommand
 * picks the target file app/download/<titleName>.apk, on external storage when it is mounted and
 * otherwise in the app's files directory. It then posts a "0%" notification with id 0 and starts
 * updateRunnable on a new thread. downloadUpdateFile streams VersionInfo's download URL into that
 * file, updating the same notification in 10% steps, and posts a network-error notification if
 * anything fails. The outcome goes as a Message to updateHandler on the main thread. On success it
 * shows a tap-to-install notification and starts the installer. builder, updateNotifationMgr and
 * updateFile are shared between the two threads.
 */
package cn.obrivex.caapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.obj.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class UpdateService extends Service{
    private static final int DOWNLOAD_SUCCESS=1;
    private static final int DOWNLOAD_FAILED=2;
    private String titleName="";//保存文件名称
    private File updateDir = null;
    private File updateFile = null;
    private Notification.Builder builder;
    private NotificationManager updateNotifationMgr=null;
    private Notification updateNotification;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, nothing is set up or downloaded.
        if(intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        titleName=intent.getStringExtra("titleName");
        // In debug builds the file name from the intent extra is ignored.
        if (Common.DEBUG){
            titleName="app-debug";
        }
        //判断SD卡是否存在，并且是否具有读写权限
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            //获取SD卡路径
            updateDir =new File(Environment.getExternalStorageDirectory(),
                    "app/download/");
        }else {
           updateDir=new File(MyApplication.getInstance().getFilesDir().getAbsolutePath(),"app/download/");
        }
        // Both the directory and the file are only created later, on the download thread.
        updateFile = new File(updateDir.getPath(), titleName+".apk");
        updateNotifationMgr =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        builder=new Notification.Builder(this);
        // Android 8.0 and later require a channel before a notification can be posted. Every
        // notification in this service uses channel "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("0", "pana_notification",
                    NotificationManager.IMPORTANCE_LOW);
            updateNotifationMgr.createNotificationChannel(notificationChannel);
            builder.setChannelId("0");
        }
        builder
                .setSmallIcon(R.drawable.ac_ver_icon)
                .setContentTitle("下载")
                .setContentText("0%");
        updateNotification=builder.build();
        // Every later progress, error and completion notification reuses id 0, so each one
        // replaces the previous one.
        updateNotifationMgr.notify(0, updateNotification);
        // The network transfer runs off the main thread, where Android would throw
        // NetworkOnMainThreadException.
        new Thread(new updateRunnable()).start();
        return super.onStartCommand(intent, flags, startId);
    }

    class updateRunnable implements Runnable{
        /**
         * The Message is obtained once, when the runnable is constructed in onStartCommand, and is
         * sent at most once.
         */
        Message message = updateHandler.obtainMessage();
        public void run() {
            // Only a positive byte count sends DOWNLOAD_SUCCESS; a count of zero sends no message.
            message.what = 16;
            try {
                if (!updateDir.exists()){
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }

                long updatefileSize = downloadUpdateFile(VersionInfo.getInstance().getDownURL(), updateFile);

                if (updatefileSize > 0) {
                    message.what = DOWNLOAD_SUCCESS;
                    updateHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // DOWNLOAD_FAILED reaches the handler's default branch, which does nothing. The
                // error notification has already been posted by downloadUpdateFile.
                message.what = DOWNLOAD_FAILED;
                updateHandler.sendMessage(message);
            }
        }

        /**
         * 获取https的连接,针对"https://"
         */
        private HttpURLConnection getHTTPSConnection(final URL url) {
            HttpsURLConnection https = null;

            try {
                // Tell the URLConnection to use a SocketFactory from our SSLContext
                // SSL证书上下文对象
                https = (HttpsURLConnection) url.openConnection();
                // The connection uses the socket factory from the SSLContext that Communication
                // builds. An IOException while opening makes this method return null.
                SSLContext sc = Communication.getSSLContext(UpdateService.this.getApplicationContext());
                // SSL协议Socket工厂
                SSLSocketFactory ssf = sc.getSocketFactory();
                https.setSSLSocketFactory(ssf);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return https;
        }

        /**
         * 获取http的连接，除了"https://"的情况
         */
        private HttpURLConnection getHTTPConnection(final URL url) {
            HttpURLConnection conn = null;
            try {
                // When openConnection throws, conn stays null and null is returned.
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return conn;
        }

        public long downloadUpdateFile(String downloadUrl,File file) throws Exception{
            InputStream is = null;
            FileOutputStream fos =null;
            HttpURLConnection conn = null;
            long start=0;
            int rate=0;
            try {
                URL url = new URL(downloadUrl);
                if (downloadUrl.contains("https://")) {
                    conn = getHTTPSConnection(url);
                } else {
                    conn = getHTTPConnection(url);
                }
                conn.setRequestProperty("User-Agent", "SmartApp");
                conn.setConnectTimeout(10000); // 10s
                conn.setReadTimeout(20000); // 20s
                // getContentLength is the total used for percentages and is -1 when the server
                // sends no length. getResponseCode connects if that has not happened yet.
                int filesize= conn.getContentLength();
                // Only 404 is rejected here. For other error codes,
                // HttpURLConnection.getInputStream throws an IOException.
                if (conn.getResponseCode() != 404) {
                    is = conn.getInputStream();
                    // Passing false overwrites any earlier partial download instead of appending
                    // to it.
                    fos = new FileOutputStream(file,false);//true表示如果文件存在则追加内容，如果文件不存在，则重新创建文件
                } else {
                    throw new Exception("fail!");
                }
                byte[] buf = new byte[4096];
                int ch = -1;
                // start accumulates the bytes written and is the value returned.
                while ((ch = is.read(buf)) > 0) {
                    fos.write(buf, 0, ch);
                    start =start+ch;
                    // 每增加10%才刷新一次通知
                    if (rate==0||((int)((100*start)/filesize)-10)>rate){
                        rate=rate+10;
                        // updatePendingIntent is only assigned by updateHandler after success.
                        builder.setContentIntent(updatePendingIntent)
                                .setContentTitle("正在下载")
                                .setContentText(rate+"%")
                                .build();
                        updateNotifationMgr.notify(0, builder.build());
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                builder.setContentTitle("网络出错")
                        .setContentText("请检查网络连接")
                        .build();
                updateNotifationMgr.notify(0, builder.build());
                // Rethrowing lets updateRunnable send DOWNLOAD_FAILED.
                throw e;
            } finally {
                // Runs on both success and failure, closing whichever of the connection and
                // streams were opened.
                if (conn!=null) conn.disconnect();
                if (is!=null) is.close();
                if (fos!=null) fos.close();
            }
            return start;
        }
    }

    /**
     * Created during construction on the main thread, so the download thread's messages are
     * handled there.
     */
    private Handler updateHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    updateNotification.defaults=Notification.DEFAULT_SOUND;
                    Intent intent=new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    // The same VIEW intent for the APK is used both by the notification's tap
                    // action and by installApk.
                    intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                    builder.setContentIntent(updatePendingIntent)
                            .setContentTitle("下载完成,请点击安装")
                            .setContentText("100%")
                            .build();
                    updateNotifationMgr.notify(0, builder.build());
                    // The installer is started right away, and the notification still lets the
                    // user reopen it later.
                    installApk(updateFile);
                    break;

                default:
                    break;
            }
        }
    };

    private void installApk(File file) {
        Intent intent=new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        this.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
