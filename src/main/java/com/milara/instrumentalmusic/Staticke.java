package com.milara.instrumentalmusic;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.interstititlanadrest.ids.AppIdentifires;

import java.util.ArrayList;

/**
 * Staticke promenjive i identifikacioni stringovi koji su nam u upotrebi
 * Filteri i kljucevi intenata dobijaju identifikator paketa na kraju
 */

public class Staticke {

    /**
     * Da li je uredjaj povezan na internet
     */
    public static boolean systemIsOnline;

    /**
     * Ukljucuje test mod
     */

    public static boolean testMode = false;

    /**
     * Variabla za testiranje: broj gresaka za upis
     */

    public static int brojGresakaZaUpis = 2;

    /**
     * Variabla za testiranje: broj gresaka za parsiranje
     */

    public static int brojGresakaZaParsiranje = 2;


    /**
     * Margina za testiranje
     */

    public static int marginTest = 0;

    /**
     * Promenljiva za vreme do gasenja
     */

    public static String vremeDoGasenja = "";

    /**
     * Linkovi ka Json-u sa verzijom i ka glavnom Json-u
     */

    public static String LINK_JSON_VERZIJA = "https://archive.org/download/28d7415ef843088d015d73a2abfc0ba97a822f795f9c57f0e67715d63793890ca/06a65f37269a5ec7adb0f46706a815c012672ae5d33db28d429df333e5574d8c.json";
    public static String LINK_GLAVNI_JSON = "https://archive.org/download/28d7415ef843088d015d73a2abfc0ba97a822f795f9c57f0e67715d63793890ca/28d7415ef843088d015d73a2abfc0ba97a822f795f9c57f0e67715d63793890c.json";

    /**
     * Animacija elementa pesme koja se pusta
     */

    public static AnimationDrawable animacijaSongElementPlay = null;

    /**
     * Player koji pusta muziku
     */

    public static MediaPlayer bckPlayer = null;

    /**
     * Pomocni player
     */

    public static MediaPlayer pomBckPlayer = null;

    /**
     * Variabla koja govori da li je player pauziran
     */

    public static boolean playerPaused;

    /**
     * Lista svih skracenica naziva jezika u aplikaciji
     */

    public static ArrayList<String> skraceniceJezika;

    /**
     * Lista naziva pesama iz jezika
     */

    public static ArrayList<String> nizNazivaPesamaJezika;

    /**
     * ID notifikacije
     */

    public static final int NOTIF_ID = 1445595338;


    /**
     * Filter za poruke od servisa ka glavnoj aktivnosti
     */

    public static String FILTER_SERVIS_GLAVNA_AKTIVNOST = "FILTER_SERVIS_GLAVNA_AKTIVNOST"+AppIdentifires.packagenameId;

    /**
     * Like every filter here, the name ends with AppIdentifires.packagenameId. The broadcast
     * action then differs from that of an app using the same plain name.
     */
    public static String FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED = "FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku za pokretanje pesme
     */

    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY = "FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku za zaustavljanje pesme
     */

    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP = "FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku za pauziranje pesme
     */

    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE = "FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE"+AppIdentifires.packagenameId;

    /**
     * Sent by the notification Play/Stop button when the player is flagged paused. It carries the
     * current song id under KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS.
     */
    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN = "FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN"+AppIdentifires.packagenameId;


    /**
     * Filter za poruku koja govori glavnoj aktivnosti da azurira prikaz Sleep Timera
     */

    public static String FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE = "FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku za pokretanje Sleep Timera
     */

    public static String FILTER_POKRENI_SLEEP_TIMER_SERVISA = "FILTER_POKRENI_SLEEP_TIMER_SERVISA"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku koja govori glavnoj aktivnosti da zatvori prikaz teksta pesme
     */

    public static String FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW = "FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku iz notifikacije za pokretanje sledece pesme
     */

    public static String FILTER_POKRENI_SLEDECU = "FILTER_POKRENI_SLEDECU"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku iz notifikacije za pokretanje prethodne pesme
     */

    public static String FILTER_POKRENI_PRETHODNU = "FILTER_POKRENI_PRETHODNU"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku iz notifikacije za pokretanje trenutne pesme
     */

    public static String FILTER_POKRENI_TRENUTNU = "FILTER_POKRENI_TRENUTNU"+AppIdentifires.packagenameId;

    /**
     * Filter za poruku iz notifikacije da se zaustavi servis i ugasi notifikacija
     */

    public static String FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF = "FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF"+AppIdentifires.packagenameId;

    /**
     * Filter koji upaljuje dijalog kada nema interneta
     */

    public static String FILTER_UPALI_NO_INTERNET_DIJALOG = "FILTER_UPALI_NO_INTERNET_DIJALOG"+AppIdentifires.packagenameId;

    /**
     * Filter za promenu stanja internet konekcije
     */

    public static String FILTER_NETWORK_RECEIVER_STATE_CHANGED = "FILTER_NETWORK_RECEIVER_STATE_CHANGED"+AppIdentifires.packagenameId;

    /**
     * Filter za Flurry otvaranje sesije
     */

    public static String FILTER_ZA_FLURRY_OTVORI_SESIJU = "FILTER_ZA_FLURRY_OTVORI_SESIJU"+AppIdentifires.packagenameId;

    /**
     * Filter za Flurry zatvaranje sesije
     */

    public static String FILTER_ZA_FLURRY_ZATVORI_SESIJU = "FILTER_ZA_FLURRY_ZATVORI_SESIJU"+AppIdentifires.packagenameId;


    /**
     * Filter za Flurry slanje eventa
     */

    public static String FILTER_ZA_FLURRY_POSALJI_EVENT = "FILTER_ZA_FLURRY_POSALJI_EVENT"+AppIdentifires.packagenameId;



    /**
     * Notif Action za dugme Play/Stop
     */
    public static final String NOTIF_ACTION_PLAY_STOP = "NOTIF_ACTION_PLAY_STOP"+ AppIdentifires.packagenameId;

    /**
     * Notif Action da se predje na prethodnu pesmu
     */
    public static final String NOTIF_ACTION_PREVIOUS = "NOTIF_ACTION_PREVIOUS"+ AppIdentifires.packagenameId;

    /**
     * Notif Action da se predje na sledecu pesmu
     */
    public static final String NOTIF_ACTION_NEXT = "NOTIF_ACTION_NEXT"+ AppIdentifires.packagenameId;

    /**
     * Notif Action za zatvaranje notifikacije
     */
    public static final String NOTIF_ACTION_CLOSE = "NOTIF_ACTION_CLOSE"+ AppIdentifires.packagenameId;

    /**
     * Notif Action za klik na pozadinu notifikacije
     */
    public static final String NOTIF_ACTION_BG = "NOTIF_ACTION_BG"+ AppIdentifires.packagenameId;

    /**
     * Kljuc vrednosti u intentu od glavne aktivnosti ka servisu
     */

    public static String KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS = "KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS"+AppIdentifires.packagenameId;

    /**
     * Kljuc vrednosti u intentu od servisa ka glavnoj aktivnosti
     */

    public static String KLJUC_INTENT_SERVIS_GLAVNA_AKTIVNOST = "KLJUC_INTENT_SERVIS_GLAVNA_AKTIVNOST"+AppIdentifires.packagenameId;


    /**
     * Kljuc za indeks sleep timera u intentu koji prima SleepTimerBroadcastReceiver
     */

    public static String KLJUC_INTENT_SLEEP_TIMER_BROADCAST = "KLJUC_INTENT_SLEEP_TIMER_BROADCAST"+AppIdentifires.packagenameId;


    /**
     * Pamti da li je baza popunjena
     */

    public static String KLJUC_BAZA_POPUNJENA = "KLJUC_BAZA_POPUNJENA";

    /**
     * Pamti indeks izabranog jezika
     */

    public static String KLJUC_INDEKS_IZABRANOG_JEZIKA = "KLJUC_INDEKS_IZABRANOG_JEZIKA";

    /**
     * Pamti index izabrane opcije iz liste opcija Sleep Timera
     */

    public static String KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE = "KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE";

    /**
     * Indeks poslednje pokrenutog Sleep Timera
     */

    public static String KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA = "KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA";

    /**
     * Indikator da li je sleep timer aktivan
     */

    public static String KLJUC_SLEEP_TIMER_AKTIVAN = "KLJUC_SLEEP_TIMER_AKTIVAN";

    /**
     * Indikator za nacin ponavljanja pesama
     */

    public static String KLJUC_REPEAT_MODE = "KLJUC_REPEAT_MODE";

    /**
     * Indikator da li treba miksati u random
     */

    public static String KLJUC_SHUFFLE_MODE = "KLJUC_SHUFFLE_MODE";

    /**
     * Pamti da li je volume slider prikazan u glavnoj aktivnosti
     */

    public static String KLJUC_VOLUME_SLIDER_PRIKAZAN = "KLJUC_VOLUME_SLIDER_PRIKAZAN";

    /**
     * Pamti vreme za kada je zakazan sleep timer
     */

    public static String KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER = "KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER";

    /**
     * ID iz baze trenutno puštene pesme
     */

    public static String KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE = "KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE";

    /**
     * Faza ucitavanja u kojoj je aplikacija
     */

    public static String KLJUC_FAZA_UCITAVANJA = "KLJUC_FAZA_UCITAVANJA";

    /**
     * Pamti odakle je pustena poslednja pesma
     */

    public static String KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE = "KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE";

    /**
     * Id u bazi pesme kliknute za MoreOptions
     */

    public static String KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS = "KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS";

    /**
     * Pamti odakle je otvoren MoreOptions
     */

    public static String KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS = "KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS";


    /**
     * Broj ulaza u aplikaciju
     */

    public static String KLJUC_BROJ_ULAZA_U_APLIKACIJU = "KLJUC_BROJ_ULAZA_U_APLIKACIJU";


    /**
     * Index u bazi sledece pesme za pomocni player
     */

    public static String KLJUC_INDEKS_U_BAZI_SLEDECE_POM_PLAYER = "KLJUC_INDEKS_U_BAZI_SLEDECE_POM_PLAYER";

    /**
     * Broj klikova koji se broji za prikazivanje reklama
     */

    public static String KLJUC_BROJ_KLIKOVA_ZA_REKLAME = "KLJUC_BROJ_KLIKOVA_ZA_REKLAME";


    /**
     * Pamti vreme odlaska na pauzu
     */

    public static String KLJUC_VREME_KADA_JE_OTISAO_NA_PAUZU = "KLJUC_VREME_KADA_JE_OTISAO_NA_PAUZU";

    /**
     * Randomizovani index sledece pesme
     */

    public static String KLJUC_RANDOM_INDEKS_SLEDECE = "KLJUC_RANDOM_INDEKS_SLEDECE";

    /**
     * Postavka za reklame
     */

    public static String KLJUC_POSTAVKA_ZA_REKLAME = "KLJUC_POSTAVKA_ZA_REKLAME";


    /**
     * Vreme kada je poslednji put uspesno uradjena provera da li je json u redu
     */


    public static String KLJUC_VREME_USPESNE_PROVERE_JSON = "KLJUC_VREME_USPESNE_PROVERE_JSON";

    /**
     * Pamtim verziju Jsona iz aplikacije, kao string
     */


    public static String KLJUC_VERZIJA_JSONA_APLIKACIJE = "KLJUC_VERZIJA_JSONA_APLIKACIJE";

    /**
     * Posle koliko vremena se proveravaju podaci (48 sati)
     */


    public static long vremeZaProveruJsona = 172800000;

    /**
     * Broj opcija u listi za sleep timer
     */

    public static int brojOpcijaZaSleepTimer = 6;

    /**
     * Trajanje opcija sleep timera u milisekundama
     */

    public static long prvaOpcijaMilisekunde = 60000;

    /**
     * 600000 ms is 10 minutes, and the one before it, 60000 ms, is 1 minute. The six values must
     * stay in the order of the SleepTimeAdapter rows 0 to 5.
     */
    public static long drugaOpcijaMilisekunde = 600000;

    /**
     * 1800000 ms is 30 × 60 × 1000, which is 30 minutes.
     */
    public static long trecaOpcijaMilisekunde = 1800000;

    /**
     * 3600000 ms is 60 × 60 × 1000, which is one hour.
     */
    public static long cetvrtaOpcijaMilisekunde = 3600000;

    /**
     * 18000000 ms is 5 × 3600000, which is five hours.
     */
    public static long petaOpcijaMilisekunde = 18000000;

    /**
     * 36000000 ms is 10 × 3600000, which is ten hours.
     */
    public static long sestaOpcijaMilisekunde = 36000000;

    /**
     * Identifikatori i tagovi za fragmente pesama i favorita
     */

    public static String ID_SONGS_FRAGMENT = "ID_SONGS_FRAGMENT";

    /**
     * Fragment tags must differ from one another. A lookup by tag returns whichever fragment was
     * added under that tag.
     */
    public static String ID_FAVORITES_FRAGMENT = "ID_FAVORITES_FRAGMENT";

    public static String TAG_SONGS_FRAGMENT = "TAG_SONGS_FRAGMENT";

    public static String TAG_FAVORITES_FRAGMENT = "TAG_FAVORITES_FRAGMENT";

    /**
     * Konstantan tag za fragment ostalih aplikacija
     */

    public static String TAG__MOREAPPS__FRAGMENT = "TAG__MOREAPPS__FRAGMENT";

    /**
     * Tag za dialog koji se otvara na kliku na ikonu more options
     */

    public static String TAG__MOREOPTIONS_DIALOG__FRAGMENT = "TAG__MOREOPTIONS_DIALOG__FRAGMENT";

    /**
     * Oznaka da je player pusten
     */
    public static String PLAYER_PUSTEN = "PLAYER_PUSTEN";

    /**
     * Oznaka da je player zaustavljen
     */
    public static String PLAYER_ZAUSTAVLJEN = "PLAYER_ZAUSTAVLJEN";


    /**
     * Vrednost koja oznacava da pesma nema performera
     */
    public static String identifikator_pesma_nema_performera = "none";

    /**
     * Vrednost koja oznacava da pesma nema lyrics
     */

    public static String identifikator_pesma_nema_lyrics = "none";


    /**
     * Resetuje promenljive za testiranje
     */

    public static void ResetujPromenljiveZaTest(){
        // Sets both test counters to 0, not back to their starting value of 2.
        brojGresakaZaUpis = 0;
        brojGresakaZaParsiranje = 0;

    }

    /**
     * Za logovanje programa
     */
    public static String LOG_TAG = "googlovinterstitial";

    /**
     * Broj klikova posle kojeg se okida reklama
     */

    public static int brojKlikovaZaOkidanjeReklame = 6;

    /**
     * Vreme za okidanje reklame na onResume
     */
    public static long vremeZaOkidanjeNaOnResume = 80000;

    /**
     * Tagovi za wifi lock i wake lock
     */

    public static String TAG_WIFI_LOCK = "TAG_WIFI_LOCK";
    /**
     * Tag names given to the wifi lock and the wake lock.
     */
    public static String TAG_WAKE_LOCK = "TAG_WAKE_LOCK";

    /**
     * Instanca MainActivity koja je roditelj fragmenata
     */

    public static MainActivity roditeljfragmenata = null;

}
