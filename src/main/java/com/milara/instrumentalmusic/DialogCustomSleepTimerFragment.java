package com.milara.instrumentalmusic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

/**
 * Dijalog za izbor trajanja i pokretanje Sleep Timera
 */

public class DialogCustomSleepTimerFragment extends DialogFragment {

    /**
     * @param naslov ne prikazuje se, dijalog ima svoj naslov
     */
    public static DialogCustomSleepTimerFragment newInstance(String naslov) {
        return new DialogCustomSleepTimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_sleep_timer, container, false);

        // adapter sam pamti izabranu opciju u preferencama
        ((ListView) v.findViewById(R.id.sleep_timer_lista)).setAdapter(new SleepTimeAdapter(getActivity()));

        v.findViewById(R.id.sleep_timer_pokreni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).UkljuciSleepTimer();
                dismiss();
            }
        });
        v.findViewById(R.id.sleep_timer_otkazi).setOnClickListener(new View.OnClickListener() {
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
            ((MainActivity) getActivity()).UgasenCustomDijalogSleepTimer();
        }
    }

}
