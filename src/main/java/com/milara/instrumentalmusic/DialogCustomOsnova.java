package com.milara.instrumentalmusic;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Osnova prilagodjenih dijaloga glavne aktivnosti: prozor bez naslova, dugme koje ga zatvara i
 * javljanje aktivnosti za svaki nacin zatvaranja (dugme, Back, dodir van dijaloga)
 */

public abstract class DialogCustomOsnova extends DialogFragment {

    /**
     * Poziva odgovarajuci UgasenCustomDijalog... aktivnosti
     */
    abstract void JaviDaJeUgasen(MainActivity roditelj);

    View NapraviPogled(LayoutInflater inflater, ViewGroup container, int layout) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(layout, container, false);
    }

    void ZatvaraNaKlik(View dugme) {
        dugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Kada se dijalog zatvara zbog unistenja aktivnosti (npr. rotacija), stize kada fragment vise
     * nema aktivnost.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            JaviDaJeUgasen((MainActivity) getActivity());
        }
    }

}
