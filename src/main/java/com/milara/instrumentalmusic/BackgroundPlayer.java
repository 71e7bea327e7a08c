/*
 * Runs song playback in a long-lived service driven by broadcasts, where one receiver maps each
 * action to play, stop, pause, resume, next, previous, sleep-timer or connectivity handling. The
 * MediaPlayer lives in the shared static Staticke.bckPlayer. The current song ID, loading phase,
 * repeat mode and shuffle mode sit in default SharedPreferences. Every state change ends in
 * AzurirajStanje, which broadcasts the change and rebuilds the notification: foreground while
 * playing, a plain notification while paused, and none once stopped. Wifi and wake locks are held
 * only for streamed songs.
 */
package com.milara.instrumentalmusic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Servis koji pusta pesme u pozadini. Prima poruke od glavne aktivnosti, notifikacije i sleep
 * timera, a o svakoj promeni stanja playera javlja glavnoj aktivnosti i osvezava notifikaciju.
 */

public class BackgroundPlayer extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Opened in onCreate and closed in onDestroy. Every song lookup, and every list used for next
     * or previous, goes through it.
     */
    private DatabaseUspavanke bazaUspavanki;
    /**
     * Both locks are created once in onCreate and taken only by UzmiLockove. OslobodiPlayer and
     * PauzirajPesmu release them.
     */
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    /**
     * Ime trenutne pesme za notifikaciju i da li se ona strimuje (nije skinuta)
     */
    private String imeTrenutnePesme = "";
    /**
     * Set in PustiPesmu before UzmiLockove runs, so locks are taken only for songs played from
     * their stream URL.
     */
    private boolean pesmaSeStrimuje = false;

    private final Random random = new Random();

    /**
     * Sleep timer: handler koji svake sekunde azurira preostalo vreme
     */
    private final Handler handlerSleepTimera = new Handler();
    /**
     * Guards against posting a second one-second loop when the start broadcast arrives while the
     * timer is already ticking.
     */
    private boolean sleepTimerOtkucava = false;

    private final Runnable otkucajSleepTimera = new Runnable() {
        public void run() {
            // The deadline and the active flag are reread from preferences on every tick. A
            // rescheduled or cleared timer therefore takes effect within a second without
            // restarting the loop.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BackgroundPlayer.this);
            // Kada timer vise nije aktivan (ugasen ili okinut) otkucavanje prestaje.
            if (!sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false)) {
                sleepTimerOtkucava = false;
                return;
            }
            // Negative remainders clamp to 0. Example: a deadline 3725500 ms away gives 3725 s, so
            // sati 1, minuti 2, sekunde 5 and the text "1:02:05"; 125 s gives "2:05".
            long preostalo = Math.max(0, sp.getLong(Staticke.KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER, 0) - System.currentTimeMillis()) / 1000;
            long sati = preostalo / 3600;
            long minuti = (preostalo % 3600) / 60;
            long sekunde = preostalo % 60;
            // Ispod sat vremena prikaz je m:ss, inace h:mm:ss
            if (sati > 0) {
                Staticke.vremeDoGasenja = String.format(Locale.US, "%d:%02d:%02d", sati, minuti, sekunde);
            } else {
                Staticke.vremeDoGasenja = String.format(Locale.US, "%d:%02d", minuti, sekunde);
            }
            sendBroadcast(new Intent(Staticke.FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE));
            // Re-posts itself. The loop ends only when the active flag is found false or onDestroy
            // removes the callback.
            handlerSleepTimera.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BackgroundPlayer.this);
            if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY)) {
                PustiPesmu(intent.getIntExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, 1));
            } else if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP)) {
                ZaustaviPesmu();
            } else if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE)) {
                PauzirajPesmu();
            } else if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN)) {
                NastaviIliPustiIzPocetka(intent.getIntExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, 1));
            } else if (action.equals(Staticke.FILTER_POKRENI_TRENUTNU)) {
                PustiPesmu(sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1));
            } else if (action.equals(Staticke.FILTER_POKRENI_SLEDECU) || action.equals(Staticke.FILTER_POKRENI_PRETHODNU)) {
                // Next and previous always wrap around the list (ukrug true). End-of-song advance
                // in onCompletion wraps only in repeat-all.
                int idUBazi = VratiIdPoPomeraju(action.equals(Staticke.FILTER_POKRENI_SLEDECU) ? 1 : -1, true);
                // bez interneta i bez skinutih pesama nista se ne pokrece
                if (idUBazi != -1) {
                    PustiPesmu(idUBazi);
                }
            } else if (action.equals(Staticke.FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF)) {
                // Servis ostaje ziv da bi i dalje primao poruke, gasi se samo pesma i notifikacija
                ZaustaviPesmu();
                sendBroadcast(new Intent(Staticke.FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW));
            } else if (action.equals(Staticke.FILTER_POKRENI_SLEEP_TIMER_SERVISA)) {
                // Only the first start posts the runnable. Later starts are absorbed, because the
                // running loop rereads the deadline each second.
                if (!sleepTimerOtkucava) {
                    sleepTimerOtkucava = true;
                    otkucajSleepTimera.run();
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // This shared flag decides, in PustiPesmu and MozeDaSePusti, whether songs that
                // are not downloaded may be played.
                Staticke.systemIsOnline = isOnline();
                sendBroadcast(new Intent(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED));
            } else if (action.equals(Staticke.FILTER_ZA_FLURRY_OTVORI_SESIJU)) {
                // Flurry SDK nije u projektu, poruke se samo loguju
                Log.i(Staticke.LOG_TAG, "Flurry: otvaranje sesije");
            } else if (action.equals(Staticke.FILTER_ZA_FLURRY_ZATVORI_SESIJU)) {
                Log.i(Staticke.LOG_TAG, "Flurry: zatvaranje sesije");
            } else if (action.equals(Staticke.FILTER_ZA_FLURRY_POSALJI_EVENT)) {
                Log.i(Staticke.LOG_TAG, "Flurry event: " + intent.getStringExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bazaUspavanki = new DatabaseUspavanke(this);

        wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, Staticke.TAG_WIFI_LOCK);
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Staticke.TAG_WAKE_LOCK);

        IntentFilter filter = new IntentFilter();
        // Every action the receiver dispatches must be listed here, otherwise its branch never
        // receives the broadcast.
        String[] akcije = {Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY, Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP,
                Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE, Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN,
                Staticke.FILTER_POKRENI_TRENUTNU, Staticke.FILTER_POKRENI_SLEDECU, Staticke.FILTER_POKRENI_PRETHODNU,
                Staticke.FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF, Staticke.FILTER_POKRENI_SLEEP_TIMER_SERVISA,
                Staticke.FILTER_ZA_FLURRY_OTVORI_SESIJU, Staticke.FILTER_ZA_FLURRY_ZATVORI_SESIJU,
                Staticke.FILTER_ZA_FLURRY_POSALJI_EVENT, ConnectivityManager.CONNECTIVITY_ACTION};
        for (String akcija : akcije) {
            filter.addAction(akcija);
        }
        // Registered for the whole service lifetime and unregistered first in onDestroy, so no
        // broadcast reaches the service while it is tearing down.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // ignored, since all work arrives through broadcasts.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        // Stops the sleep-timer loop so the handler no longer reposts a runnable that sends
        // broadcasts.
        handlerSleepTimera.removeCallbacks(otkucajSleepTimera);
        sleepTimerOtkucava = false;
        ZaustaviPesmu();
        bazaUspavanki.close();
        super.onDestroy();
    }

    //---------------- PUSTANJE PESAMA ------------------!

    /**
     * Zaustavlja sta god svira i pokrece pesmu sa datim ID-jem (iz skinutog fajla ili strimom)
     */
    private void PustiPesmu(int idUBazi) {
        // Releasing the old player first means two songs never overlap. It also drops locks that
        // the new song may not need.
        OslobodiPlayer();
        Staticke.playerPaused = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The ID is stored before the offline check. Next, previous and repeat are then computed
        // from the requested song even when it cannot start.
        sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, idUBazi).apply();

        DatabaseElementUspavanka pesma = bazaUspavanki.VratiUspavankuSaIdjem(idUBazi);
        boolean skinuta = pesma.getSongDownloaded().equals("1");

        // bez interneta se pesma koja nije skinuta ne pusta
        if (!Staticke.systemIsOnline && !skinuta) {
            // Clears the loading phase so the UI stops showing loading, then asks for the
            // no-internet dialog.
            sp.edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false).apply();
            AzurirajStanje();
            sendBroadcast(new Intent(Staticke.FILTER_UPALI_NO_INTERNET_DIJALOG));
            return;
        }

        imeTrenutnePesme = pesma.getIme();
        pesmaSeStrimuje = !skinuta;
        // Stays true until onPrepared clears it, or until ZaustaviPesmu does so, which also
        // happens on a player error.
        sp.edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, true).apply();

        Staticke.bckPlayer = new MediaPlayer();
        Staticke.bckPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Staticke.bckPlayer.setOnPreparedListener(this);
        Staticke.bckPlayer.setOnCompletionListener(this);
        Staticke.bckPlayer.setOnErrorListener(this);
        try {
            // Downloaded songs play from their local path; all others play from the stream URL.
            Staticke.bckPlayer.setDataSource(skinuta ? pesma.getLokalnaAdresa() : pesma.getStream());
        } catch (Exception e) {
            Log.i(Staticke.LOG_TAG, "Greska pri postavljanju izvora pesme: " + e.getMessage());
            ZaustaviPesmu();
            return;
        }
        // Locks are taken before prepareAsync, because buffering a stream already needs the
        // network and the CPU awake.
        UzmiLockove();
        Staticke.bckPlayer.prepareAsync();
        // The player exists but is not playing yet, so the notification shows the play icon during
        // loading.
        AzurirajStanje();
    }

    private void ZaustaviPesmu() {
        OslobodiPlayer();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false).apply();
        Staticke.playerPaused = false;
        AzurirajStanje();
    }

    private void PauzirajPesmu() {
        // A pause during loading is ignored, because the player is not playing yet.
        if (Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying()) {
            Staticke.bckPlayer.pause();
            Staticke.playerPaused = true;
            // Locks are released for the pause and retaken by NastaviIliPustiIzPocetka on resume.
            OtpustiLockove();
            AzurirajStanje();
        }
    }

    /**
     * Pauzirana ista pesma se nastavlja, inace se data pesma pusta iz pocetka
     */
    private void NastaviIliPustiIzPocetka(int idUBazi) {
        int idUBaziTrenutnoPustene = PreferenceManager.getDefaultSharedPreferences(this).getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        // Example: paused on ID 5, a request for 5 resumes where it stopped. A request for 7, or
        // for 5 after a stop, restarts through PustiPesmu.
        if (Staticke.bckPlayer != null && Staticke.playerPaused && idUBazi == idUBaziTrenutnoPustene) {
            UzmiLockove();
            Staticke.bckPlayer.start();
            Staticke.playerPaused = false;
            AzurirajStanje();
        } else {
            PustiPesmu(idUBazi);
        }
    }

    private void OslobodiPlayer() {
        if (Staticke.bckPlayer != null) {
            // release zaustavlja i oslobadja player u bilo kom stanju
            Staticke.bckPlayer.release();
            Staticke.bckPlayer = null;
        }
        OtpustiLockove();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false).apply();
        Staticke.playerPaused = false;
        AzurirajStanje();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(Staticke.LOG_TAG, "Greska playera: " + what + " " + extra);
        // ZaustaviPesmu releases the failed player, so a later play builds a new one.
        ZaustaviPesmu();
        // greska je obradjena, onCompletion se ne poziva
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
        // Mode 2 restarts the stored current song. Any other mode moves to the next playable song,
        // wrapping only in mode 1.
        if (repeatMode == 2) {
            PustiPesmu(sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1));
            return;
        }
        // repeat all ide u krug, repeat off se zaustavlja posle poslednje pesme liste
        int idUBazi = VratiIdPoPomeraju(1, repeatMode == 1);
        // -1 means the list ended or nothing can be played offline, so playback stops and the
        // notification goes away.
        if (idUBazi == -1) {
            ZaustaviPesmu();
        } else {
            PustiPesmu(idUBazi);
        }
    }

    //---------------- SLEDECA / PRETHODNA ------------------!

    /**
     * Lista iz koje je pustena trenutna pesma: 0 pesme izabranog jezika, 1 favoriti
     */
    private ArrayList<DatabaseElementUspavanka> VratiListuPesama() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Favorites are used when the stored origin is 1; any other value selects the language
        // list.
        if (sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0) == 1) {
            return bazaUspavanki.vratiSveFavorite();
        }
        String[] skracenice = getResources().getStringArray(R.array.jezici_skracenice);
        // The stored language index picks an abbreviation from the resource array. The database
        // then returns that language's songs ordered by ID.
        return bazaUspavanki.vratiSveUspavankeOdgovarajucegJezika(skracenice[sp.getInt(Staticke.KLJUC_INDEKS_IZABRANOG_JEZIKA, 0)]);
    }

    private boolean MozeDaSePusti(DatabaseElementUspavanka pesma) {
        return Staticke.systemIsOnline || pesma.getSongDownloaded().equals("1");
    }

    /**
     * Vraca ID pesme pomerene za pomeraj od trenutne (bez interneta samo skinute), ili nasumicne
     * kada je shuffle ukljucen. Bez kruga vraca -1 posle kraja liste, kao i kada nema pesme.
     */
    private int VratiIdPoPomeraju(int pomeraj, boolean ukrug) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        ArrayList<DatabaseElementUspavanka> lista = VratiListuPesama();
        int n = lista.size();

        // Stays -1 when the current song is not in the list, for example after it was removed from
        // favorites.
        int pozicija = -1;
        boolean trenutnaMoze = false;
        ArrayList<DatabaseElementUspavanka> kandidati = new ArrayList<>();
        // The current song is kept out of kandidati, so shuffle picks a different song whenever
        // another playable one exists.
        for (int i = 0; i < n; i++) {
            if (lista.get(i).getID() == idUBaziTrenutnoPustene) {
                pozicija = i;
                trenutnaMoze = MozeDaSePusti(lista.get(i));
            } else if (MozeDaSePusti(lista.get(i))) {
                kandidati.add(lista.get(i));
            }
        }

        if (sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0) == 1) {
            if (!kandidati.isEmpty()) {
                return kandidati.get(random.nextInt(kandidati.size())).getID();
            }
            // When only the current song is playable, shuffle replays it. An empty list, or one
            // with no playable song, gives -1.
            return trenutnaMoze ? idUBaziTrenutnoPustene : -1;
        }

        // trenutne nema u listi (npr. izbacena iz favorita): unazad se krece od kraja liste
        if (pozicija == -1 && pomeraj < 0) {
            // With pozicija n and pomeraj -1, the first index tried is n - 1, the last song. With
            // pomeraj +1, the -1 start already makes index 0 the first tried.
            pozicija = n;
        }
        // Going up to n steps lets a wrapping search come back to the current song itself when
        // nothing else is playable. An empty list skips the loop and yields -1.
        for (int i = 1; i <= n; i++) {
            int indeks = pozicija + pomeraj * i;
            // Example with 4 songs: from index 3 with pomeraj 1, indeks 4 ends a non-wrapping
            // search with -1.
            if (!ukrug && (indeks < 0 || indeks >= n)) {
                return -1;
            }
            // The double modulo keeps negative indexes in range: indeks -1 with n 4 gives ((-1 %
            // 4) + 4) % 4 = 3. Unplayable songs are skipped by continuing the loop.
            DatabaseElementUspavanka pesma = lista.get(((indeks % n) + n) % n);
            if (MozeDaSePusti(pesma)) {
                return pesma.getID();
            }
        }
        return -1;
    }

    //---------------- STANJE, NOTIFIKACIJA, LOCKOVI ------------------!

    /**
     * Javlja glavnoj aktivnosti da osvezi prikaz i osvezava notifikaciju
     */
    private void AzurirajStanje() {
        sendBroadcast(new Intent(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST));
        OsveziNotifikaciju();
    }

    private void OsveziNotifikaciju() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A null player means stopped. The service leaves the foreground and the notification is
        // removed.
        if (Staticke.bckPlayer == null) {
            stopForeground(true);
            nm.cancel(Staticke.NOTIF_ID);
            return;
        }
        RemoteControlWidget widget = new RemoteControlWidget(this, getPackageName(), R.layout.notifikacija);
        widget.setTextViewText(R.id.notif_naslov, imeTrenutnePesme);
        // The icon follows isPlaying: play while paused or loading, pause while sound is playing.
        widget.setImageViewResource(R.id.play_stop_control, Staticke.bckPlayer.isPlaying()
                ? R.drawable.ic_pause_circle_fill_black_48dp : R.drawable.ic_play_circle_fill_black_48dp);
        Notification notifikacija = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContent(widget)
                .setOngoing(true)
                .build();

        // pauziran servis izlazi iz foreground-a, ali notifikacija ostaje
        if (Staticke.playerPaused) {
            // stopForeground(false) drops foreground status but leaves the notification in place.
            // notify then reposts it with the play icon.
            stopForeground(false);
            nm.notify(Staticke.NOTIF_ID, notifikacija);
        } else {
            // Calling startForeground again with the same ID also replaces the shown notification
            // with the new content.
            startForeground(Staticke.NOTIF_ID, notifikacija);
        }
    }

    /**
     * Wifi i wake lock se drze samo dok se pesma strimuje
     */
    private void UzmiLockove() {
        if (!pesmaSeStrimuje) {
            return;
        }
        // The isHeld checks keep each lock acquired at most once. Repeated acquire calls on a
        // reference-counted lock would each need a matching release.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void OtpustiLockove() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Isto pravilo kao MainActivity.isOnline: povezan i dostupan WIFI ili MOBILE
     */
    private boolean isOnline() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Any WIFI or MOBILE network that is both connected and available makes the result
            // true. Other network types are ignored.
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI")
                        || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        && ni.isConnected() && ni.isAvailable())
                    connected = true;
            }
        }
        return connected;
    }
}
