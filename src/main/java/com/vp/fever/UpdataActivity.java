/*
 * Update screen that asks a server for app and firmware versions and downloads an update file.
 * onCreate wires up the three clickable views and starts two version requests, whose response
 * handlers receive this activity. Progress, error and dialog steps are signalled as message codes
 * to three handlers. startDownload reads the static downloadUrl, prepares an emptied gwsc
 * directory and passes the URL, size and file path to UpdateService. downloadInSegments instead
 * starts five DownloadChunkThread instances on one file that is preallocated to full size. Leaving
 * by Back resets "updateiFever" to 0.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vp.fever.service.UpdateService;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.PrefsUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataActivity extends Activity implements View.OnClickListener {
    private LinearLayout feverUpdateLayout, appUpdateLayout;
    private ImageView backView;
    private TextView newsView, appNewsView;
    /**
     * Static and shared: it stays empty until other code assigns it; startDownload refuses an
     * empty value, and prepareDownloadFile takes the file name from it.
     */
    public static String downloadUrl = "";
    String fileName = "";
    String updateVersion = "";
    ProgressDialog progressDialog;
    /**
     * These handlers are created along with the activity, so they are bound to the main thread's
     * Looper, where Android constructs activities.
     */
    Handler progressHandler = new UpdateProgressHandler(this);
    Handler downloadErrorHandler = new DownloadErrorHandler(this);
    Handler updateDialogHandler = new UpdateDialogHandler(this);

    /**
     * Makes sure the directory exists, deletes its contents, and creates inside it an empty file
     * named after downloadUrl's last '/' segment, so a URL ending in "/app.apk" gives
     * gwsc/app.apk. If the directory still does not exist after mkdir, the directory path itself
     * is returned, and startDownload's exists check then skips the download.
     */
    private static File prepareDownloadFile(File file)  throws IOException{

        if (!file.isDirectory()) {
            file.mkdir();
        }
        if (!file.exists()) {
            return file;
        } else {
            File[] files = file.listFiles();
            // listFiles returns null when the path cannot be listed, which is why the result is
            // checked first.
            if(files != null){
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            String urlFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/")
                    + 1);

            file = new File(file, urlFileName);
            file.createNewFile();

        }
        return file;
    }

    public void startDownload() {

        if (!downloadUrl.equals("")) {




            try {
                URL url = null;
                File file = null;
                // External storage is used only when it is mounted; otherwise gwsc is created
                // under the app's private files directory.
                if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    file = prepareDownloadFile(new File( Environment
                            .getExternalStorageDirectory(), "gwsc"));
                } else {
                    file = prepareDownloadFile(new File(this.getFilesDir(),
                            "gwsc"));
                }
                if (file != null && file.exists()) {
                    // The connection is opened only to read the content length, which is -1 when
                    // the server sends none, and is then closed; the total, the URL and the target
                    // path go to UpdateService as extras.
                    url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int total = conn.getContentLength();
                    conn.disconnect();
                    Intent i = new Intent(UpdataActivity.this, UpdateService.class);
                    i.putExtra("updateTotalSize", total);
                    i.putExtra("downloadPath", downloadUrl);
                    i.putExtra("tempFilePath", file.getAbsolutePath());
                    startService(i);
                }
            } catch (IOException e) {
                e.printStackTrace();
                downloadErrorHandler.sendEmptyMessage(1);
            }

        } else {
            downloadErrorHandler.sendEmptyMessage(1);
        }

    }

    protected void downloadInSegments(final String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            int threadCount = 5;
            int size = conn.getContentLength();
            conn.disconnect();
            // blockSize is the size divided by five and rounded up, so that five blocks cover
            // every byte: 1000 bytes gives 200, and 1003 gives 201 (5 × 201 = 1005 ≥ 1003).
            int blockSize = size % threadCount == 0 ? size / threadCount : size
                    / threadCount + 1;
            File file = new File(Environment.getExternalStorageDirectory(),
                    this.fileName);
            // The external-storage file named fileName is set to the full length and closed before
            // any thread starts; mode "rwd" writes content synchronously. A length of -1 makes
            // setLength throw, and that is handled below.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.setLength(size);
            raf.close();
            for (int i = 0; i < threadCount; i++) {
                new DownloadChunkThread(this, blockSize, url, file, i).start();
            }

        } catch (Exception e) {
            // Any failure sends message 1 to both the progress handler and the error handler.
            e.printStackTrace();
            progressHandler.sendEmptyMessage(1);
            downloadErrorHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns the versionName of this app's installed package; the checked NameNotFoundException
     * is passed on to the caller.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {

        PackageManager packageManager = getPackageManager();

        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),

                0);

        return packInfo.versionName;

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PrefsUtil.putIntPref(this, "updateiFever", 0);
    }
    @Override
    public void onClick(View v) {
        // The back icon resets "updateiFever" just as the system Back does. app_update repeats the
        // version request with AppUpdateResponseHandler, and iFever_updata only sends message 2 to
        // updateDialogHandler.
        switch (v.getId()) {
            case R.id.updata_lay_back:
                PrefsUtil.putIntPref(this, "updateiFever", 0);
                finish();
                break;
            case R.id.app_update:
                HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getVersion.jsp", null, new AppUpdateResponseHandler(this));
                break;
            case R.id.iFever_updata:
                updateDialogHandler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature must be called before setContentView, or Android throws; locales
        // with the RU country code get their own layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getConfiguration().locale.getCountry().equals("RU")){
            setContentView(R.layout.updata_ru);
        }else{
            setContentView(R.layout.updata);
        }
        backView = (ImageView)findViewById(R.id.updata_lay_back);
        feverUpdateLayout = (LinearLayout)findViewById(R.id.iFever_updata);
        appUpdateLayout = (LinearLayout)findViewById(R.id.app_update);
        newsView = (TextView)findViewById(R.id.news);
        appNewsView = (TextView)findViewById(R.id.app_news);

        backView.setOnClickListener(this);
        feverUpdateLayout.setOnClickListener(this);
        appUpdateLayout.setOnClickListener(this);

        HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getVersion.jsp", null, new AppVersionHandler(this));

        // progressHandler gets message 0 right after the app-version request is issued and before
        // the firmware request starts.
        progressHandler.sendEmptyMessage(0);

        HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/GetAndroidFirmware.jsp", null, new FirmwareVersionHandler(this));

    }


}
