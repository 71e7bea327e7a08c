package com.milara.instrumentalmusic;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Splash preko celog ekrana dok se pokusavaju reklame na ulazu
 */

public class DialogSplashScreen extends DialogFragment {

    /**
     * @param naslov ne prikazuje se, splash ima ime aplikacije
     */
    public static DialogSplashScreen newInstance(String naslov) {
        return new DialogSplashScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // gasi ga samo MainActivity preko UgasiSplash
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_splash, container, false);
    }

    public void UgasiSplash() {
        dismissAllowingStateLoss();
    }

}
