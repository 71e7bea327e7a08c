/*
 * Runs once at launch to prepare small private state files, then hands off to
 * InicijalizujBazuAktivnost and closes itself. Files go through write and read, which wrap
 * openFileOutput and openFileInput. Some files are reset to "0" on every start, one is created
 * only if missing, and three id counters are reset when missing or above 1000.
 */
package com.milara.instrumentalmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SplashScreen extends Activity {

    RotateAnimation rotate;
    RotateAnimation rotateBack;
    ImageView splash;
    AlphaAnimation alphaanimation;
    boolean animacija = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Fabric.with(this, new Crashlytics());

        // cbFile and commercial_counter are reset to "0" on every launch, while sleepOn keeps any
        // existing value and is written only when read returns an empty string.
        write("0", "cbFile");

        if (read("sleepOn").equals("")) {
            write("0", "sleepOn");
        }
        write("0", "commercial_counter");


        String timerId = read("timerIntentId");
        if (timerId.equals("")) {
            write("0", "timerIntentId");
        } else {
            int pom = Integer.valueOf(timerId);
            // Values up to 1000 are kept, so a stored "1001" is reset to "0" while "1000" stays.
            if(pom>1000) {
                write("0", "timerIntentId");
            }
        }
        String sleepId = read("sleepIntentId");
        if(sleepId.equals("")){
            write("0", "sleepIntentId");
        }else{
            int pom = Integer.valueOf(sleepId);
            if(pom>1000){
                write("0","sleepIntentId");
            }
        }
        String alarmId = read("alarmIntentId");
        if(alarmId.equals("")){
            write("0","alarmIntentId");
        }else{
            int pom = Integer.valueOf(alarmId);
            if(pom>1000){
                write("0","alarmIntentId");
            }
        }



        Intent otvoriGlavnuAktivnost = new Intent(this, InicijalizujBazuAktivnost.class);
        startActivity(otvoriGlavnuAktivnost);
        // finish() removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();

    }
    /**
     * MODE_PRIVATE replaces the whole file with cont. Exceptions are printed and swallowed, so a
     * failed write leaves the previous content and the caller is not told.
     */
    public void write(String cont,String fileName){
        try {
            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(cont.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns "" when the file does not exist, because FileNotFoundException is caught, so callers
     * treat a missing file and an empty one alike.
     */
    public String read(String fileName){
        String content = "";
        try {
            FileInputStream fis = openFileInput(fileName);
            // Sizes the buffer from available() and builds the string from it. A missing or empty
            // file leaves content as "" (a read into an empty buffer returns 0, never -1).
            byte input[] = new byte[fis.available()];
            while (fis.read(input) > 0) {

            }
            fis.close();
            content += new String(input);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
