/*
 * Asks the user to rate the app. One button asks MainActivity to start rating through PodigniRate
 * and then closes; the other button only closes. Any close made while attached, including Back and
 * an outside touch, reaches UgasenCustomDijalogRate through the base onDismiss.
 */
package com.milara.instrumentalmusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dijalog koji poziva korisnika da oceni aplikaciju
 */

public class DialogCustomRateFragment extends DialogCustomOsnova {

    /**
     * @param naslov ne prikazuje se, dijalog ima svoj tekst
     */
    public static DialogCustomRateFragment newInstance(String naslov) {
        return new DialogCustomRateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = NapraviPogled(inflater, container, R.layout.dialog_rate);

        v.findViewById(R.id.rate_oceni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).PodigniRate();
                // PodigniRate runs first, while the fragment is still attached and getActivity is
                // non-null.
                dismiss();
            }
        });
        ZatvaraNaKlik(v.findViewById(R.id.rate_kasnije));

        return v;
    }

    @Override
    void JaviDaJeUgasen(MainActivity roditelj) {
        roditelj.UgasenCustomDijalogRate();
    }

}
