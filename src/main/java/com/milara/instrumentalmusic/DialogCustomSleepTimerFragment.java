/*
 * Lets the user pick a sleep timer duration from a list and start it. The start button asks
 * MainActivity to switch the timer on and then closes; cancel only closes. Any close made while
 * attached, including Back and an outside touch, reaches UgasenCustomDijalogSleepTimer through the
 * base onDismiss.
 */
package com.milara.instrumentalmusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Dijalog za izbor trajanja i pokretanje Sleep Timera
 */

public class DialogCustomSleepTimerFragment extends DialogCustomOsnova {

    /**
     * @param naslov ne prikazuje se, dijalog ima svoj naslov
     */
    public static DialogCustomSleepTimerFragment newInstance(String naslov) {
        return new DialogCustomSleepTimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // NapraviPogled must run here, before the dialog's content is set, because
        // requestWindowFeature is accepted only before that point.
        View v = NapraviPogled(inflater, container, R.layout.dialog_sleep_timer);

        // adapter sam pamti izabranu opciju u preferencama
        ((ListView) v.findViewById(R.id.sleep_timer_lista)).setAdapter(new SleepTimeAdapter(getActivity()));

        v.findViewById(R.id.sleep_timer_pokreni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).UkljuciSleepTimer();
                dismiss();
            }
        });
        ZatvaraNaKlik(v.findViewById(R.id.sleep_timer_otkazi));

        return v;
    }

    @Override
    void JaviDaJeUgasen(MainActivity roditelj) {
        roditelj.UgasenCustomDijalogSleepTimer();
    }

}
