/*
 * Makes sure the app can write to external storage and that its save folder exists.
 */
package com.cc.diwaligreetingsmaker.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.cc.diwaligreetingsmaker.CcDiwaliGreetings;

import java.io.File;

public class StoragePermissions {


    public static void requestStoragePermission(Activity activity){
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permissions exist only from API 23; older versions grant the permission at
            // install, so the folder is made at once.
            if (ActivityCompat.checkSelfPermission(CcDiwaliGreetings.getAppContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                // After an earlier denial, a dialog pointing to the app settings replaces the
                // request. Otherwise the system prompt asks with code 100, and its answer reaches
                // the activity rather than this method, so no folder is made on either path.
                if(activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    Dialogs.showExternalStorageWarning(activity);
                }else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            }else {
                createAppFolder(activity);
            }
        }else {
            createAppFolder(activity);
        }
    }

    public static void createAppFolder(Activity activity){
        File folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()+"/CC Diwali Greetings Maker");
        if(!folder.exists()){
            folder.mkdirs();
        }
    }

}
