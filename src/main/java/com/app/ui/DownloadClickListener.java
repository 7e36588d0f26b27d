package com.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.updater.UpdateService;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateController outer;
    private final Activity activity;
    private final UpdateInfo info;
    private final AppUtils decoder;

    DownloadClickListener(UpdateController outer, UpdateInfo info, Activity activity, AppUtils decoder) {
        this.outer = outer;
        this.info = info;
        this.activity = activity;
        this.decoder = decoder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = info.url;
        if (url.length() >= 10) {
            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra(decoder.hexDecode("ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6Fehmhvbcvaorerzevjacir776ehmhvbcvaorerzevjacirE5ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir6C"), url);
            intent.putExtra(decoder.hexDecode("ehmhvbcvaorerzevjacir706F6ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir74"), 0);
            intent.putExtra(decoder.hexDecode("736ehmhvbcvaorerzevjacir5636ehmhvbcvaorerzevjacirF6E6ehmhvbcvaorerzevjacir44ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir6E"), 0);
            intent.putExtra(decoder.hexDecode("5ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir6E7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir547ehmhvbcvaorerzevjacir970ehmhvbcvaorerzevjacir65"), 0);
            intent.putExtra(decoder.hexDecode("746ehmhvbcvaorerzevjacir974ehmhvbcvaorerzevjacir6Cehmhvbcvaorerzevjacir65"), info.title);
            intent.putExtra(decoder.hexDecode("706ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir73ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir69ehmhvbcvaorerzevjacir6F6ehmhvbcvaorerzevjacirE"), 10000);
            intent.putExtra(decoder.hexDecode("7ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir163ehmhvbcvaorerzevjacir6B6ehmhvbcvaorerzevjacir16ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir65ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir16ehmhvbcvaorerzevjacirDehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5"), activity.getPackageName());
            intent.putExtra(decoder.hexDecode("7ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacir1ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir7"), decoder.hexDecode("73ehmhvbcvaorerzevjacir68ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir774ehmhvbcvaorerzevjacir26ehmhvbcvaorerzevjacirF78"));
            intent.putExtra(decoder.hexDecode("7ehmhvbcvaorerzevjacir47ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir70ehmhvbcvaorerzevjacir65"), 0);
            
            String filePath = Environment.getExternalStorageDirectory() + decoder.hexDecode("2F646Fehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir76ehmhvbcvaorerzevjacirE6Cehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir16ehmhvbcvaorerzevjacir42F2Eehmhvbcvaorerzevjacir64ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir776ehmhvbcvaorerzevjacirE6669ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirC65ehmhvbcvaorerzevjacir2F") 
                           + activity.getPackageName() 
                           + "_" 
                           + info.version 
                           + ".apk";
            
            intent.putExtra(decoder.hexDecode("ehmhvbcvaorerzevjacir73ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir1766ehmhvbcvaorerzevjacir5506ehmhvbcvaorerzevjacir1ehmhvbcvaorerzevjacir74ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir8"), filePath);
            activity.startService(intent);
        }
    }
}
