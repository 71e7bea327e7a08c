package com.milara.instrumentalmusic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dijalog koji javlja da nema interneta
 */

public class DialogCustomNoInternetFragment extends DialogFragment {

    /**
     * @param naslov ne prikazuje se, dijalog ima svoj tekst
     */
    public static DialogCustomNoInternetFragment newInstance(String naslov) {
        return new DialogCustomNoInternetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_no_internet, container, false);

        v.findViewById(R.id.no_internet_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    /**
     * Poziva se za svaki nacin zatvaranja: dugme, Back i dodir van dijaloga. Kada se dijalog
     * zatvara zbog unistenja aktivnosti (npr. rotacija), stize kada fragment vise nema aktivnost.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).UgasenCustomDijalogNoInternet();
        }
    }

}
