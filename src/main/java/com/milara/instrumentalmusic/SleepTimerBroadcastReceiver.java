package com.milara.instrumentalmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Broadcast koji se pali kada prodje oderedjeno vreme za koje je zakazano gasenje muzike, koje smo mogli da izaberemo u Sleep Timeru
 */

public class SleepTimerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Index of the timer that scheduled this broadcast. It is 0 if the extra is missing.
        int indeksPoslatogSleepTimerBroadcasta = intent.getIntExtra(Staticke.KLJUC_INTENT_SLEEP_TIMER_BROADCAST, 0);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Only the most recently started timer may stop playback, and only while it is flagged
        // active. A broadcast from an earlier timer carries an older index and is ignored.
        int trenutniIndeksAktivnogSleepTimera = sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA, 0);
        boolean sleepTimerAktivan = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);

        /**
         * Uslov provere koji nam govori da je sleep timer od koga je broadcast primljen isti sa poslednje pokrenutim
         */
        if (trenutniIndeksAktivnogSleepTimera == indeksPoslatogSleepTimerBroadcasta && sleepTimerAktivan){

            //Zaustavlja pustanje muzike
            Intent zaustaviServis = new Intent();
            zaustaviServis.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP);
            context.sendBroadcast(zaustaviServis);

            //Oznacava da sleep timer vise nije aktivan
            sp.edit().putBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false).apply();

            //Javlja glavnoj aktivnosti da azurira prikaz sleep timera
            Intent zaAzuriranjeSleepTextaNaGLA = new Intent();
            // Sent after the active flag is cleared. A receiver of this update that reads
            // KLJUC_SLEEP_TIMER_AKTIVAN then sees the timer as off, and a repeat delivery does
            // nothing.
            zaAzuriranjeSleepTextaNaGLA.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE);
            context.sendBroadcast(zaAzuriranjeSleepTextaNaGLA);
        }

    }
}
