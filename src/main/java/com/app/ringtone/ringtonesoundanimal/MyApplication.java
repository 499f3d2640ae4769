/*
 * Sets up the process-wide state that screens read through the static `instance`: shared
 * preferences, the tone and temp directories, and ad startup. onCreate assigns `instance` first
 * because initDirectories reads it. It seeds a token balance of 5 only when none is stored, then
 * starts AdsStarter on a separate thread.
 */
package com.app.ringtone.ringtonesoundanimal;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;

import app.ringtone.tones.AdsStarter;

import java.io.File;

public class MyApplication extends Application {

    public static MyApplication instance;
    public SharedPreferences prefs;
    public          File        tempDir;
    public          File        toneDir;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Verifica se as permissoes necessarias estao autorizadas.
     */
    public static Boolean checkAndRequestPermissions(final AppCompatActivity activity,
                                                     int requestCode) {
        String[] permissionArray = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean allSuccess = true;
        // Checking happens only on API 23 to 32 with a non-null activity; in every other case
        // allSuccess stays true, so the method returns true without requesting. The loop stops at
        // the first denied permission, and then all three permissions are requested together.
        if (Build.VERSION.SDK_INT < 33 && (Build.VERSION.SDK_INT >= 23 && activity != null)) {
            for (int i = 0; i < permissionArray.length; i++) {
                if (ActivityCompat.checkSelfPermission( activity, permissionArray[i] ) != PackageManager.PERMISSION_GRANTED) {
                    allSuccess = false;
                    break;
                }
            }
        }

        if (allSuccess) {
            return true;
        } else {
            ActivityCompat.requestPermissions( activity, permissionArray, requestCode );
            return false;
        }
    }

    public final void initDirectories() {
        // Prefers a "tones" folder in the app's external files directory. The cache directory is
        // used when storage is not mounted or the folder could not be created.
        if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED )) {
            File mediaDir = instance.getExternalFilesDir( null );
            toneDir = new File(mediaDir, "tones");
            if (!toneDir.isDirectory()) {
                toneDir.mkdirs();
            }
        }
        if (toneDir == null || !toneDir.isDirectory()) {
            toneDir = instance.getCacheDir();
        }
        // The temp folder is always created under whichever tone directory was chosen.
        tempDir = new File(toneDir + "/temp");
        if (!tempDir.isDirectory()) {
            tempDir.mkdirs();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            instance = this;
            prefs = getSharedPreferences( "MyApplication", Context.MODE_PRIVATE );
            // An existing balance is never overwritten.
            if (!prefs.contains( "TOKENS_KEY" )) {
                prefs.edit().putInt( "TOKENS_KEY", 5 ).apply();
            }
            initDirectories();

            AdsStarter         starter = new AdsStarter( 12, this );
            Thread             thread = new Thread( starter );
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
