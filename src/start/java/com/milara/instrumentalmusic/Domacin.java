package com.milara.instrumentalmusic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hostpesama.HostPesama;

import static org.robolectric.Shadows.shadowOf;

/**
 * Domacin radi pod Robolectric-om ono sto bi Android radio za aplikaciju: pusta zamenu hosta pesama
 * na loopback-u, pokrece aktivnosti i servis koje aplikacija zatrazi, gasi zavrsene aktivnosti i
 * vrti glavnu petlju. Ne radi nista umesto same aplikacije.
 */
public class Domacin {

    /** Koliko traje svaka pesma i njena priprema u ShadowMediaPlayer-u (ms) */
    public static int trajanjePesme = 120000;
    public static int trajanjePripreme = 500;

    public final HostPesama host;
    public final Application aplikacija = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> aktivnosti = new ArrayList<>();
    public ServiceController<BackgroundPlayer> servis;
    /** Namere ka drugim aplikacijama (prodavnica, pregledac) */
    public final List<Intent> spoljneNamere = new ArrayList<>();

    public Domacin(File podaci) throws IOException {
        // nov proces: staticke promenljive aplikacije krecu od pocetnih vrednosti
        Staticke.bckPlayer = null;
        Staticke.playerPaused = false;
        Staticke.vremeDoGasenja = "";
        Staticke.roditeljfragmenata = null;
        Staticke.animacijaSongElementPlay = null;
        host = new HostPesama(podaci);
        String adresa = host.pokreni();
        Staticke.LINK_JSON_VERZIJA = adresa + "verzija.json";
        Staticke.LINK_GLAVNI_JSON = adresa + "pesme.json";
        ShadowMediaPlayer.setMediaInfoProvider(izvor -> new ShadowMediaPlayer.MediaInfo(trajanjePesme, trajanjePripreme));
        postaviMrezu(true);
    }

    /** Stanje mreze uredjaja: WIFI povezan ili nista; MOBILE nije povezan */
    public void postaviMrezu(boolean naMrezi) {
        ConnectivityManager cm = (ConnectivityManager) aplikacija.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = mreza(ConnectivityManager.TYPE_WIFI, "WIFI", naMrezi);
        NetworkInfo mobilna = mreza(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobilna);
        shadowOf(cm).setActiveNetworkInfo(naMrezi ? wifi : null);
    }

    private static NetworkInfo mreza(int tip, String naziv, boolean povezana) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(povezana ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                tip, 0, povezana, povezana ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", naziv);
        return info;
    }

    /** Promena mreze dok aplikacija radi: uredjaj to javlja sistemskim broadcast-om */
    public void promeniMrezu(boolean naMrezi) {
        postaviMrezu(naMrezi);
        aplikacija.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        prati(() -> false, 20);
    }

    /** Pokrece aplikaciju kao pokretac (SplashScreen) i prati je dok se ne smiri */
    public Activity pokreni() {
        napravi(new Intent(aplikacija, SplashScreen.class));
        // dok se ne otvori glavni ekran, dijalog koji ceka korisnika, ili se aplikacija zatvori
        prati(() -> trenutna() == null || trenutna() instanceof MainActivity || dijalogCeka(), 1000);
        return trenutna();
    }

    private static boolean dijalogCeka() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !(d instanceof ProgressDialog);
    }

    /** Pokrece aplikaciju i prolazi kroz splash dok glavni ekran ne pokaze pesme */
    public MainActivity pokreniDoPesama() {
        pokreni();
        protekne(9000);
        return (MainActivity) trenutna();
    }

    /** Poslednja aktivnost koja nije zavrsena */
    public Activity trenutna() {
        for (int i = aktivnosti.size() - 1; i >= 0; i--) {
            Activity a = aktivnosti.get(i).get();
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    /** Vrti glavnu petlju i pokrece zatrazeno dok uslov ne vazi, a najvise zadati broj krugova */
    public boolean prati(BooleanSupplier uslov, int krugova) {
        for (int i = 0; i < krugova; i++) {
            vrti(0);
            boolean bilo = pokreniZatrazeno();
            if (uslov.getAsBoolean()) return true;
            if (!bilo) spavaj(10);
        }
        return false;
    }

    /** Pusta da prodje vreme na satu aplikacije, u koracima od 100 ms */
    public void protekne(long ms) {
        for (long t = 0; t < ms; t += 100) {
            vrti(Math.min(100, ms - t));
            pokreniZatrazeno();
        }
        prati(() -> false, 20);
    }

    /**
     * Glavna petlja radi do trenutka ms od sada. Kao na uredjaju, sat se pomera i dok je petlja
     * zauzeta: zadatak koji se sam ponovo postavlja dok se nesto ne promeni s vremenom (ekvilajzer
     * reda koji ceka poslednji frejm) inace ne bi nikad dosao do kraja.
     */
    private void vrti(long ms) {
        ShadowLooper petlja = shadowOf(Looper.getMainLooper());
        long cilj = SystemClock.uptimeMillis() + ms;
        int zadataka = 0;
        while (true) {
            while (!petlja.isIdle()) {
                petlja.runOneTask();
                if (++zadataka % 1000 == 0) ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            long sledeci = petlja.getNextScheduledTaskTime().toMillis();
            long sad = SystemClock.uptimeMillis();
            if (sledeci == 0 || sledeci > cilj) {
                if (cilj > sad) ShadowSystemClock.advanceBy(Duration.ofMillis(cilj - sad));
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, sledeci - sad)));
        }
    }

    /** Lista pesama koju prikazuje fragment u kontejneru */
    public ListView lista() {
        Activity a = trenutna();
        return a == null ? null : (ListView) a.findViewById(R.id.listView);
    }

    public void zaustavi() {
        host.zaustavi();
    }

    private boolean pokreniZatrazeno() {
        boolean bilo = pokreniServis();
        Intent namera;
        for (ActivityController<? extends Activity> k : new ArrayList<>(aktivnosti)) {
            while ((namera = shadowOf(k.get()).getNextStartedActivity()) != null) {
                bilo = true;
                napravi(namera);
            }
            if (k.get().isFinishing() && !k.get().isDestroyed()) {
                bilo = true;
                k.pause().stop().destroy();
            }
        }
        while ((namera = shadowOf(aplikacija).getNextStartedActivity()) != null) {
            bilo = true;
            napravi(namera);
        }
        return bilo;
    }

    /** Servis trazen ranije dolazi pre kasnije trazene aktivnosti, kao na uredjaju */
    private boolean pokreniServis() {
        boolean bilo = false;
        Intent namera;
        while ((namera = shadowOf(aplikacija).getNextStartedService()) != null) {
            bilo = true;
            if (servis == null) servis = Robolectric.buildService(BackgroundPlayer.class, namera).create();
            servis.withIntent(namera).startCommand(0, 1);
        }
        return bilo;
    }

    @SuppressWarnings("unchecked")
    private void napravi(Intent namera) {
        pokreniServis();
        String klasa = namera.getComponent() == null ? "" : namera.getComponent().getClassName();
        if (!klasa.startsWith(aplikacija.getPackageName())) {
            spoljneNamere.add(namera);
            return;
        }
        for (ActivityController<? extends Activity> k : aktivnosti) {
            // singleTask: postojeca glavna aktivnost dobija novu nameru
            if (k.get().getClass().getName().equals(klasa) && !k.get().isFinishing()) {
                k.newIntent(namera);
                return;
            }
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(klasa);
            // dodata pre pokretanja: dok se pokrece (i petlja vec radi) ona je trenutna
            ActivityController<? extends Activity> k = Robolectric.buildActivity(c, namera);
            aktivnosti.add(k);
            k.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void spavaj(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
