package com.milara.instrumentalmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Klasa koja hvata intente koji dolaze iz notifikacije. Ovo koristimo da bi smo mogli da podesimo pritiske na dugmice iz notifikacije
 */

public class NotifClickBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the NOTIF_ACTION_* values set on the buttons in RemoteControlWidget are handled.
        // Any other action falls through every branch and nothing is sent.
        String peronalisanAction = intent.getAction();

        /**
         * Iz ovog intenta primamo akciju koju treba uraditi.
         */

        /**
         * Pritiskom na dugme Play/Stop. Zavisno od stanja playera pauzira, nastavlja, pokrece trenutnu ili zaustavlja
         */
        if (peronalisanAction.equals(Staticke.NOTIF_ACTION_PLAY_STOP)){
            // Playing is checked first. A player that exists but is paused therefore reaches the
            // playerPaused branch, not the stop branch.
            if (Staticke.bckPlayer!= null && Staticke.bckPlayer.isPlaying()){
                Intent kaGlAiServ = new Intent();
                kaGlAiServ.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE);
                context.sendBroadcast(kaGlAiServ);
            }else if (Staticke.playerPaused){
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // Defaults to id 1 when no current song has been saved yet. The id travels with
                // the resume request.
                int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);

                Intent kaGlAiServ = new Intent();
                kaGlAiServ.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN);
                kaGlAiServ.putExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, idUBaziTrenutnoPustene);
                context.sendBroadcast(kaGlAiServ);
            }else if (Staticke.bckPlayer == null){
                Intent kaGlAiServ = new Intent();
                kaGlAiServ.setAction(Staticke.FILTER_POKRENI_TRENUTNU);
                context.sendBroadcast(kaGlAiServ);
            }else {
                // The player exists but is neither playing nor flagged as paused. The button then
                // acts as Stop.
                Intent kaGlAiServ = new Intent();
                kaGlAiServ.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP);
                context.sendBroadcast(kaGlAiServ);
            }
        }
        /**
         * Pritiskom na dugme za zatvaranje notifikacije
         */
        else if(peronalisanAction.equals(Staticke.NOTIF_ACTION_CLOSE)){
            Intent kaGlAiServ = new Intent();
            kaGlAiServ.setAction(Staticke.FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF);
            context.sendBroadcast(kaGlAiServ);

        }
        /**
         * Pritiskom na dugme za prelazak na sledecu pesmu
         */
        else if(peronalisanAction.equals(Staticke.NOTIF_ACTION_NEXT)){
            Intent kaGlAiServ = new Intent();
            kaGlAiServ.setAction(Staticke.FILTER_POKRENI_SLEDECU);
            context.sendBroadcast(kaGlAiServ);

        }/**
         * Pritiskom na dugme za prelazak na predhodnu pesmu
         */
        else if(peronalisanAction.equals(Staticke.NOTIF_ACTION_PREVIOUS)){
            Intent kaGlAiServ = new Intent();
            kaGlAiServ.setAction(Staticke.FILTER_POKRENI_PRETHODNU);
            context.sendBroadcast(kaGlAiServ);

        }

    }
}
