/*
 * Downloads the picture named by the pictureUrl extra into splashPicture.png under the app's files
 * directory. The service stops itself from either download callback once it finishes or fails. A
 * start with a null intent reuses the URL kept from an earlier start.
 */
package com.melveza.poker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.melveza.poker.util.DownloadUtil;
import com.melveza.poker.util.LogUtil;

import java.io.File;

public class DownloadAdvertService extends Service {
    private String pictureUrl;
    private static final String TAG = "DownloadAdvertService";

    public DownloadAdvertService() {}

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if( intent != null)
            pictureUrl = intent.getStringExtra("pictureUrl");

        // With a null or empty URL no download begins, so neither callback runs and nothing here
        // calls stopSelf.
        if( pictureUrl != null && !pictureUrl.isEmpty()){
            DownloadPicture();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void DownloadPicture(){
        // Every start writes to this same fixed path, whatever the URL.
        File targetFile = new File(getFilesDir(), "splashPicture.png");
        DownloadUtil.getInstance().download(pictureUrl, targetFile, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                LogUtil.d(TAG," : onDownloadSuccess");
                // Stops once the download is done, whether it succeeded or failed.
                DownloadAdvertService.this.stopSelf();
            }

            // Progress updates are ignored; only the final outcome matters here.
            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                LogUtil.d(TAG," : onDownloadFailed");
                DownloadAdvertService.this.stopSelf();
            }
        });
    }

}
