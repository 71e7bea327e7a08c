/*
 * Shows the no-internet notice in a title-less window whose OK button closes it. The shared base
 * class reports each close made while attached, including Back and an outside touch, to
 * MainActivity through UgasenCustomDijalogNoInternet.
 */
package com.milara.instrumentalmusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dijalog koji javlja da nema interneta
 */

public class DialogCustomNoInternetFragment extends DialogCustomOsnova {

    /**
     * @param naslov ne prikazuje se, dijalog ima svoj tekst
     */
    public static DialogCustomNoInternetFragment newInstance(String naslov) {
        // The argument is ignored, so the new instance has no arguments bundle.
        return new DialogCustomNoInternetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = NapraviPogled(inflater, container, R.layout.dialog_no_internet);

        ZatvaraNaKlik(v.findViewById(R.id.no_internet_ok));

        return v;
    }

    @Override
    void JaviDaJeUgasen(MainActivity roditelj) {
        roditelj.UgasenCustomDijalogNoInternet();
    }

}
