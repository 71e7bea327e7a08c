/*
 * Runs the app's main screen. It puts either the songs list or the favorites list into one
 * container. It passes events from broadcasts and from the download manager to whichever of those
 * lists, and the more-options dialog, is currently attached. It turns playback, sleep-timer and
 * session requests into broadcasts. Fragments are found by tag through VratiFragment, so each
 * relay does nothing for a fragment that is not in the manager. Interstitial ads depend on a
 * launch counter, a click counter and the time spent paused, all kept in default
 * SharedPreferences. An ad requested while a custom dialog is up is recorded by kind and replayed
 * when a dialog reports it closed.
 */
package com.milara.instrumentalmusic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.download.helper.SongsDownloadManager;
import com.facebook.ads.InterstitialAd;
import com.bradavex.helper.InterstitialHelper;
import com.interstititlanadrest.ids.AppIdentifires;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the drawer callbacks so a drawer selection refreshes the list adapters and queues a
 * reattach of the songs list. onCreate must run before any other method here, because it builds
 * the ad helper, the download manager, the database, the static fragment manager and the tab
 * helpers that the other methods use.
 */
public class MainActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Static so that FragmentHelper, a static nested class, can begin transactions without holding
     * the activity. It is assigned in onCreate. A FragmentHelper call made before that fails
     * inside that helper's catch block and is dropped.
     */
    static FragmentManager fragmentManager;

    //popup

    boolean aboutFragmentPrikazan = false;
    /**
     * Each ...Prikazan flag is set when its dialog is shown and cleared by the matching Ugasen...
     * callback. CustomDijalogPrikazan ORs all six flags to decide whether an ad must wait.
     */
    boolean moreOptionsFragmentPrikazan = false;
    boolean noInternetFragmentPrikazan =  false;
    boolean rateFragmentPrikazan = false;
    boolean sleepTimerFragmentPrikazan = false;
    boolean sleepTimerAlertVecUpaljenPrikazan = false;
    /**
     * Set when the resume ad or the click ad is requested while a dialog flag is up. Each
     * Ugasen... callback clears it before replaying, so one pending request is replayed once.
     */
    boolean reklameZakazaneNakonZatvaranjaDijaloga = false;
    /**
     * Tells which ad to replay. 0 is the entry ad, 1 the resume ad and 2 the click-count ad, as
     * PrikaziZakazaneReklameNakonzatvaranjaDijaloga reads it. This class writes 1 and 2; 0 is the
     * initial value.
     */
    int tipReklamaZakazanNakonDijaloga = 0;

    /**
     * Destroyed in onDestroy when it is non-null.
     */
    private InterstitialAd FBInterstitial;
    private boolean FBUcitan = false;
    /**
     * Becomes true once the entry-ad step has run or been skipped (offline, or the launch that
     * shows the rate dialog). onResume checks it so the entry ad is started there only if the
     * delayed start was cancelled by a pause before it ran.
     */
    private boolean reklameUlazProsle = false;
    /**
     * Set in onPause. Because nothing in this class resets it, every onResume after the first
     * pause closes the splash and then takes one of the two ad branches.
     */
    private boolean otisaoUpauzu = false;
    /**
     * Set by a drawer selection. The next onCreateOptionsMenu call made with the drawer closed
     * consumes it and attaches a fresh songs fragment.
     */
    private boolean kliknuto = false;

    /**
     * Songs and favorites share this single list. It holds whatever the last PodesiNizUspavanki
     * call loaded, and fragments read it through vratiListuUspavanki.
     */
    public ArrayList<DatabaseElementUspavanka> listaUspavanki; //lista svake uspavanke sa informacijama
    /**
     * Created in onCreate, and created again lazily by the methods that check it for null. It is
     * closed in onDestroy.
     */
    public DatabaseUspavanke bazaUspavanki;
    /**
     * Non-null only while the splash is up. UgasiSplashDialog sets it back to null, so a second
     * close does nothing and does not attach the songs list a second time.
     */
    DialogSplashScreen spalshDialog = null;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * One helper per tab, each bound to a fragment class and a tag. MoreAppsTab is detached when
     * switching tabs, but UbaciFragmentMoreApps opens the store instead of attaching it.
     */
    FragmentHelper AllSongsTab;
    FragmentHelper FavoritesTab;
    FragmentHelper MoreAppsTab;
    private MenuItem menuItem;

    /**
     * Used to store the last screen title.
     */
    private CharSequence mTitle;
    /**
     * Registered in onCreate for three actions. A songs update refreshes both lists. A no-internet
     * request shows that dialog, which has its own guard against showing twice. A network-state
     * change asks each attached list to refresh for the new state. Unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST)) {
                UpdateujSongs();
            } else if(action.equals(Staticke.FILTER_UPALI_NO_INTERNET_DIJALOG)){
                UpaliNoInternetDijalog();
            } else if(action.equals(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED)){
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag != null){
                    frag.OsveziStanjeListeZbogPromeneStanjamreze();
                }
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2 != null){
                    frag2.OsveziStanjeListeZbogPromeneStanjamreze();
                }

            }
        }
    };

    /**
     * Separate receiver for the lyrics-close action. It hides the lyrics view in both lists
     * through UgasiLyricsView.
     */
    private final BroadcastReceiver receiverUgasiLyrics = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Staticke.FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW)) {
                UgasiLyricsView();
            }
        }
    };

    /**
     * Its filter holds only the timer-update action, so any broadcast it receives refreshes the
     * action-bar countdown without checking the action.
     */
    private final BroadcastReceiver receiverTimer = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            PodesiTimerTextElement();
        }
    };

    //za download

    SongsDownloadManager songsDownloadManager;

    /**
     * Thin pass-throughs to SongsDownloadManager, keyed by the song's database id. They rely on
     * onCreate having built the manager.
     */
    public void ObustaviDownloadPesme(int idUBazi){
        songsDownloadManager.PrekiniDownload(idUBazi);
    }

    public int VratitrenutniProgress(int idUBazi){
        return songsDownloadManager.VratiTrenutniProgress(idUBazi);
    }

    /**
     * Returns the manager's in-progress answer unchanged: true only while that id is downloading.
     */
    public boolean proveriDaLiJeDownloadProgressUToku(int idUBazi){
        boolean result = false;

        if(songsDownloadManager.isDownloadInProgrees(idUBazi)){
            result = true;
        }

        return result;

    }

    /**
     * Only starts the download. Start, progress, error, cancel and completion come back through
     * the callback set in onCreate.
     */
    public void SkiniPesmu(int idUbazi){
        songsDownloadManager.downloadSongWithId(idUbazi);

    }

    /**
     * Built first in onCreate with this activity. Every lifecycle callback and Back press is
     * forwarded to it, and each ad entry point goes through its CallInterstitial with a trigger
     * constant.
     */
    InterstitialHelper interstitialHelper ;

    /**
     * onStart and onStop forward to the helper after the superclass so it follows the activity's
     * visible lifetime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        interstitialHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        interstitialHelper.onStop();
    }

    /**
     * Order matters here. The ad helper and the download manager come first. The language arrays
     * are loaded before the title lookup indexes them. The static fragment manager, the tab
     * helpers and the drawer all exist before the launch-count branch attaches the songs list or
     * shows the splash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitialHelper = new InterstitialHelper(this, false);

        // Records connectivity once, at creation, in the shared Staticke flag. Later changes reach
        // the lists through the network-state broadcast instead.
        if (isOnline()) {
            Staticke.systemIsOnline = true;
        } else {
            Staticke.systemIsOnline = false;
        }

        songsDownloadManager = new SongsDownloadManager(this);
        // Each callback sends the event to the songs list, the favorites list and the more-options
        // dialog. Any of them not currently added under its tag is skipped, so a download keeps
        // reporting even when no view shows it.
        songsDownloadManager.setCallBack(new SongsDownloadManager.callbackDownloadManager() {
            @Override
            public void downloadStarted(int idUbazi) {
                Log.i("test_download", "-----> MainActivity" + idUbazi + "Test za download downloadStarted for song with id: " + idUbazi);
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag != null){
                    frag.downloadStarted(idUbazi);
                }
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2 != null){
                    frag2.downloadStarted(idUbazi);
                }
                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3 != null){
                    frag3.downloadStarted(idUbazi);
                }
            }

            @Override
            public void downloadProgressErrorocured(int idUbazi) {
                Log.i("test_download", "-----> MainActivity" + idUbazi + "Test za download error occured for song with id: " + idUbazi);
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag != null){
                    frag.downloadProgressErrorocured(idUbazi);
                }
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2 != null){
                    frag2.downloadProgressErrorocured(idUbazi);
                }
                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3 != null){
                    frag3.downloadProgressErrorocured(idUbazi);
                }
            }

            @Override
            public void downloadProgressFinishedSuccsesfully(int idUbazi) {
                Log.i("test_download", "-----> MainActivity" + idUbazi + "Test za download downloadProgressFinishedSuccsesfully with id: " + idUbazi);
                // sacuvaj lokalnu adresu skinute pesme u bazi
                File sdCard = Environment.getExternalStorageDirectory();
                // Builds the stored path: the external storage root, a folder named by
                // AppIdentifires.packagenameId, then the song's server id plus .mp3. For a server
                // id of 42 the path ends in /<packagenameId>/42.mp3. mkdirs creates the folder on
                // the first download and returns false once it exists.
                File dir = new File(sdCard.getAbsolutePath() + "/" + AppIdentifires.packagenameId);
                dir.mkdirs();
                String lokalnaAdresaZaDownload = dir.getAbsolutePath() + File.separator
                        + bazaUspavanki.VratiUspavankuSaIdjem(idUbazi).getJedinstvenIdSaServera() + ".mp3";
                // The database is marked before the views are notified, so a view that reloads on
                // this event already sees the song as downloaded with its local path.
                bazaUspavanki.setLokalnaAdresa(idUbazi, lokalnaAdresaZaDownload);
                bazaUspavanki.setDownloaded(idUbazi, true);
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag != null){
                    frag.downloadProgressFinishedSuccsesfully(idUbazi);
                }
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2 != null){
                    frag2.downloadProgressFinishedSuccsesfully(idUbazi);
                }
                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3 != null){
                    frag3.downloadProgressFinishedSuccsesfully(idUbazi);
                }
            }

            @Override
            public void downloadProgressChanged(int idUbazi, int progress) {
                Log.i("test_download", "-----> MainActivity" + idUbazi + "Test za download downloadProgressChanged with id: " + idUbazi + " current progress is " + progress + " %");
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag != null){
                    frag.downloadProgressChanged(idUbazi, progress);
                }
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2 != null){
                    frag2.downloadProgressChanged(idUbazi, progress);
                }
                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3 != null){
                    frag3.downloadProgressChanged(idUbazi, progress);
                }
            }

            @Override
            public void downloadCanceled(int idUbazi) {
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag != null){
                    frag.downloadCanceled(idUbazi);
                }
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2 != null){
                    frag2.downloadCanceled(idUbazi);
                }
                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3 != null){
                    frag3.downloadCanceled(idUbazi);
                }
            }
        });

        // jacina zvuka na 80% od maksimalne
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to 80% of its maximum on every launch, truncating. With a maximum
        // of 15, (int)(15 * 0.8f) = 12. curVolume then reads back the value the system actually
        // applied.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int tempJacina = (int) (maxVolume * 0.8f);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempJacina, 0);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The two arrays are used index-aligned. The stored language index picks both the code
        // used to query songs and the title shown in the action bar.
        Staticke.skraceniceJezika = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.jezici_skracenice)));
        Staticke.nizNazivaPesamaJezika = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.jezici_naziv_pesama)));

        setContentView(R.layout.activity_main);
        // Stores this activity in a static Staticke field.
        Staticke.roditeljfragmenata = this;

        // Three receivers with separate filters. Each is unregistered in onDestroy, so
        // registration and removal stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST);
        filter.addAction(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED);
        filter.addAction(Staticke.FILTER_UPALI_NO_INTERNET_DIJALOG);
        registerReceiver(receiver, filter);

        IntentFilter filterTimer = new IntentFilter();
        filterTimer.addAction(Staticke.FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE);
        registerReceiver(receiverTimer, filterTimer);

        IntentFilter filterUgasiLyrics = new IntentFilter();
        filterUgasiLyrics.addAction(Staticke.FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW);
        registerReceiver(receiverUgasiLyrics, filterUgasiLyrics);

        bazaUspavanki = new DatabaseUspavanke(this);

        // Must be assigned before any FragmentHelper call, because those transactions go through
        // this static.
        fragmentManager = getSupportFragmentManager();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setElevation(0f);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of 0 selects the first entry when no language was stored. A stored index
        // past the end of the array makes get throw here.
        int indeksSkraceniceJezika =sp.getInt(Staticke.KLJUC_INDEKS_IZABRANOG_JEZIKA,0) ;
        String nazivPesme = Staticke.nizNazivaPesamaJezika.get(indeksSkraceniceJezika);
        actionBar.setTitle(nazivPesme);

        // Helpers only hold the class and tag. No fragment exists until AttachujFragment runs.
        AllSongsTab = new FragmentHelper<>(this, Staticke.TAG_SONGS_FRAGMENT, SongsFragment.class);
        FavoritesTab = new FragmentHelper<>(this, Staticke.TAG_FAVORITES_FRAGMENT, FavoritesFragment.class);
        MoreAppsTab = new FragmentHelper<>(this, Staticke.TAG__MOREAPPS__FRAGMENT, MoreAppsFragment.class);

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();
        // The drawer needs both its own fragment id and the DrawerLayout to wire its toggle.
        // Selections then come back through onNavigationDrawerItemSelected.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        // Clears the click counter and stamps the current time as the pause start. The first
        // resume check then measures from this launch, not from a previous session's stamp.
        ResetujBrojKlikovaZaReklame();
        ResetUjVremeKadajeOtisaoUPauzu();

        // na cetvrtom ulasku prikazi rate dijalog umesto splash-a i reklama
        int brojUlaza = sp.getInt(Staticke.KLJUC_BROJ_ULAZA_U_APLIKACIJU, 1);
        // The launch counter reads 1 when absent. At 4 the songs list is attached directly and the
        // rate dialog is scheduled; the splash and entry ad are skipped and 5 is stored. Below 5
        // (counts 1 to 3) the splash shows, the count goes up by one and the entry ad starts. From
        // 5 on, only the splash and the ad run, and the count is no longer changed here. Example:
        // the first launch reads 1 and stores 2; the fourth launch reads 4 and stores 5.
        if (brojUlaza == 4) {
            reklameUlazProsle = true;
            UbaciFragmentAllSongs();
            UpaliRateDijalog();
            brojUlaza++;
            sp.edit().putInt(Staticke.KLJUC_BROJ_ULAZA_U_APLIKACIJU, brojUlaza).apply();
        } else if (brojUlaza < 5) {
            PrikaziSplashDijalog();
            brojUlaza++;
            sp.edit().putInt(Staticke.KLJUC_BROJ_ULAZA_U_APLIKACIJU, brojUlaza).apply();
            ZoviReklameUlaz();
        } else {
            PrikaziSplashDijalog();
            ZoviReklameUlaz();
        }

        // Broadcasts the session-start action. onDestroy sends the matching close action.
        PosaljiServisuOtpocniNovuFlurrySesiju();
    }


    /**
     * Reloads listaUspavanki for the list that asks. The songs id loads every song for the
     * language code at the stored index; the favorites id loads every favorite. Any other id
     * leaves the list unchanged. The database is created first if it is missing.
     */
    public void PodesiNizUspavanki(String kojiFragment){
        if(kojiFragment.equals(Staticke.ID_SONGS_FRAGMENT)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            int indeksSkraceniceJezika =sp.getInt(Staticke.KLJUC_INDEKS_IZABRANOG_JEZIKA,0) ;
            String skracenica = Staticke.skraceniceJezika.get(indeksSkraceniceJezika);

            Log.i("fragtest", "poziva podesinizuspavanki");
            if (bazaUspavanki == null) {
                bazaUspavanki = new DatabaseUspavanke(this);
            }
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajucegJezika(skracenica);
        } else if(kojiFragment.equals(Staticke.ID_FAVORITES_FRAGMENT)){
            if (bazaUspavanki == null) {
                bazaUspavanki = new DatabaseUspavanke(this);
            }
            listaUspavanki = bazaUspavanki.vratiSveFavorite();
        }
    }
    /**
     * Returns the shared list itself, not a copy. It holds whatever the last PodesiNizUspavanki
     * call loaded, whichever list made that call.
     */
    public ArrayList<DatabaseElementUspavanka> vratiListuUspavanki(){
        return listaUspavanki;
    }
    /**
     * Attaches a new instance of a fixed fragment class under a fixed tag into R.id.container, and
     * can detach the last instance it attached. It remembers only the most recent instance.
     */
    public static class FragmentHelper<T extends Fragment> {
        private Fragment mFragment;
        private final Activity mActivity;
        private final String mTag;
        private final Class<T> mClass;


        public FragmentHelper(Activity activity, String tag, Class<T> clz) {
            mActivity = activity;
            mTag = tag;
            mClass = clz;
        }

        /**
         * Call this to put a new instance of this fragment into the container
         */
        public void AttachujFragment() {
            // replace removes whatever occupies the container, so the new instance is the only one
            // there. commitAllowingStateLoss allows the call after state is saved, and the change
            // can then be lost if the activity is recreated. Any exception is dropped.
            try {
                FragmentTransaction ft = MainActivity.fragmentManager.beginTransaction();
                // Fragment.instantiate calls the class's no-argument constructor, so every call
                // creates a new fragment and loses the old instance's fields.
                mFragment = Fragment.instantiate(mActivity, mClass.getName());
                ft.replace(R.id.container, mFragment, mTag);
                ft.commitAllowingStateLoss();
            }catch(Exception e){
                //ignored
            }
        }
        /**
         * Call this to detach the instance of this fragment.
         */
        public void DetachujFragment() {
            try {
                FragmentTransaction ft = MainActivity.fragmentManager.beginTransaction();
                // Does nothing before the first attach, because mFragment is still null.
                // Exceptions are dropped, as in attach.
                if (mFragment != null) {
                    // Detach the fragment, because another one is being attached
                    ft.detach(mFragment);
                    ft.commitAllowingStateLoss();
                }
            }catch(Exception e){
                //ignored
            }
        }
    }


    /**
     * Detaches the other two tabs, then attaches a new songs fragment. Commits are scheduled
     * rather than run at once, so the tag lookup below sees the manager as it was before this
     * switch and may find the previous songs fragment or none.
     */
    public void UbaciFragmentAllSongs(){
        MoreAppsTab.DetachujFragment();
        FavoritesTab.DetachujFragment();
        AllSongsTab.AttachujFragment();

        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag != null){
            frag.UpdateujAdapter();
        }
    }



    /**
     * Mirror of UbaciFragmentAllSongs for the favorites tab, with the same scheduled-commit
     * lookup.
     */
    public void UbaciFragmentFavorites(){

        MoreAppsTab.DetachujFragment();
        AllSongsTab.DetachujFragment();
        FavoritesTab.AttachujFragment();

        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag2 != null){
            frag2.UpdateujAdapter();
        }


    }

    /**
     * Opens the store app's developer search. If no activity handles the market: scheme,
     * startActivity throws and the matching web URL is opened instead.
     */
    public void UbaciFragmentMoreApps(){
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"ExampleDeveloper\""));
            startActivity(browserIntent);
        } catch (Exception e) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDeveloper"));
            startActivity(browserIntent);
        }
   }



    /**
     * Releases the ad helper, the database (ignoring close errors), the three receivers, the
     * interstitial and all active downloads before the superclass. The session-close broadcast is
     * skipped while Staticke.bckPlayer is non-null.
     */
    @Override
    protected void onDestroy() {
        interstitialHelper.onDestroy();

        try {
            bazaUspavanki.close();
        }catch(Exception e){
            //ignore
        }
        unregisterReceiver(receiver);
        unregisterReceiver(receiverTimer);
        unregisterReceiver(receiverUgasiLyrics);

        if (FBInterstitial != null) {
            FBInterstitial.destroy();
        }

        songsDownloadManager.PrekiniDownloadSvihPesama();

        super.onDestroy();

        if(Staticke.bckPlayer == null)
            PosaljiServisuZatvoriFlurrySesiju();

    }
    /**
     * Assigned in onCreate. PodesiVolume writes the music stream through it.
     */
    public AudioManager audioManager;
    /**
     * Read once in onCreate and used there to compute the 80% start volume.
     */
    int maxVolume;
    /**
     * Last known music volume. onCreate, PodesiVolume and NastelujVrednostTrenutnog write it.
     */
    int curVolume;
    /**
     * Found in onCreateOptionsMenu. They stay null until the menu is first built with the drawer
     * closed, which is why PodesiTimerTextElement null-checks them.
     */
    public MenuItem timerIcon, timerItem;

    /**
     * The ad helper may consume Back by returning true. Only when it returns false does the
     * activity handle Back normally.
     */
    public void onBackPressed() {
        if(!interstitialHelper.onBackPressed()){
            super.onBackPressed();
        }
    }
        /**
         * Refreshes both lists' adapters now and sets kliknuto, so the next menu build attaches a
         * fresh songs fragment. The position argument is not read.
         */
        @Override
    public void onNavigationDrawerItemSelected(int position) {
        Log.i("fragtest","onNavigationDrawerItemSelected");
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag != null){
            Log.i("fragtest","SongsFragment je razlicit od null");
            frag.UpdateujAdapter();
        }

        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag2 != null){
            frag2.UpdateujAdapter();
        }
        kliknuto = true;
    }

    /**
     * PlaceholderFragment.onAttach calls this with its section number; the method body is empty.
     */
    public void onSectionAttached(int number) {
    }

    /**
     * Asks the favorites fragment, if attached, to refresh its list after a favorite is removed.
     */
    public void UpdateujListuUFavoritesFragmentu(){
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag2 != null){
            frag2.RefreshListeZaSklanjanjeFavorite();
        }
    }
    /**
     * Asks each attached list to refresh its command interface from outside.
     */
    public void UpdateujKomandniInterfejsRoditelj(){
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag != null){
            frag.RefreshKomandniInterfejsEksterno();
        }
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag2 != null){
            frag2.RefreshKomandniInterfejsEksterno();
        }
    }

    /**
     * Unchecked cast to whatever type the caller's variable declares. The check happens at the
     * assignment, so a tag bound to another class throws ClassCastException there. Returns null
     * when no fragment has the tag.
     */
    public <T> T VratiFragment(String tag_fragmenta) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag_fragmenta);
    }



    /**
     * With the drawer closed it inflates the menu, restores the language title, caches the two
     * timer items and sets their visibility, then consumes a pending drawer selection by attaching
     * the songs list. With the drawer open it defers to the superclass, and timerItem and
     * timerIcon keep their earlier values.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.test2, menu);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            int indeksSkraceniceJezika =sp.getInt(Staticke.KLJUC_INDEKS_IZABRANOG_JEZIKA,0) ;
            String nazivPesme = Staticke.nizNazivaPesamaJezika.get(indeksSkraceniceJezika);
            actionBar.setTitle(nazivPesme);

            // Both items must be assigned before PodesiTimerTextElement, which reads them.
            timerItem = menu.findItem(R.id.timer_element);
            timerIcon = menu.findItem(R.id.timer_icon);
            PodesiTimerTextElement();

            if(kliknuto){

                Log.i("fragtest","zove odavde");
               UbaciFragmentAllSongs();
                kliknuto = false;
            }
        }
        else {
            return super.onCreateOptionsMenu(menu);
        }
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Only the settings item is handled here. Every other id goes to the superclass.
        switch (id){
            case R.id.action_settings:
            {
                OpenSettings();
                return true;
            }


        }
        return super.onOptionsItemSelected(item);
    }

    public void OpenSettings(){
    }

    /**
     * Refreshes whichever of the two lists are attached. It is called from the songs-update
     * broadcast.
     */
    public void UpdateujSongs(){
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag != null){
            frag.Refresh();
        }

        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag2 != null){
            frag2.Refresh();
        }
    }
    /**
     * Records a volume the caller already applied and syncs the other list's slider. A call tagged
     * as favorites updates the songs list; any other tag updates favorites. Unlike PodesiVolume,
     * it does not touch the audio stream.
     */
    public void NastelujVrednostTrenutnog(int jacina, String tag){
        curVolume = jacina;

        if(tag.equals(Staticke.TAG_FAVORITES_FRAGMENT)){
            SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
            if(frag != null){
                frag.UpadteujStanjeVolumeSlidera();
            }
        } else {
            FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
            if(frag2 != null){
                frag2.UpadteujStanjeVolumeSlidera();
            }
        }

    }

    /**
     * Applies the volume with flags 0, so the system shows no volume UI and plays no sound. Like
     * NastelujVrednostTrenutnog, it then updates only the list that did not send the change.
     */
    public void PodesiVolume(int jacina, String tag){
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                jacina, 0);
        curVolume = jacina;
        if(tag.equals(Staticke.TAG_FAVORITES_FRAGMENT)){
            SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
            if(frag != null){
                frag.UpadteujStanjeVolumeSlidera();
            }
        } else {
            FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
            if(frag2 != null){
                frag2.UpadteujStanjeVolumeSlidera();
            }
        }




    }


    /**
     * Each playback control is sent as a broadcast action. Play and continue also carry the song's
     * database id under the shared extra key.
     */
    public void NastaviPesmuIliPustiIzPocetka(int idUBazi){
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN);
        intent.putExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, idUBazi);
        sendBroadcast(intent);
    }
    public void PauzirajPesmu(){
        Log.i("pauza_test","zove_pauziraj ManinActivity");

        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE);
        sendBroadcast(intent);
    }
     public void PustiPesmu(int idUBazi){
         Intent intent = new Intent();
            intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY);
         intent.putExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS,idUBazi);
            sendBroadcast(intent);
    }

    public void ZaustaviPesmu(){
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP);
        sendBroadcast(intent);
    }


    /**
     * Saves the favorite flag first, then reloads listaUspavanki for the given list id so the
     * shared list includes the change. An id other than the two list ids leaves the list as it
     * was.
     */
    public void UpdateujFavorita(int idUBazi, boolean value, String idFragmenta){
        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        bazaUspavanki.setFavorite(idUBazi, value);
        PodesiNizUspavanki(idFragmenta);
    }

    /**
     * Pairs with write on the same private file name. I/O errors are printed, and the method still
     * returns a non-null string.
     */
    public String read(String fileName) {
        String content = "";
        try {
            FileInputStream fis = openFileInput(fileName);
            // The buffer is sized from available(). The content is decoded with the default
            // charset, the same one write uses. A missing or empty file yields "" (a read into an
            // empty buffer returns 0, never -1).
            byte [] input = new byte[fis.available()];
            // Calls read until it returns 0 or -1. After a full read, the next call reaches end of
            // file and returns -1.
            while (fis.read(input) > 0) {}
            fis.close();
            content += new String(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * MODE_PRIVATE truncates, so each call replaces the whole file with the string's bytes in the
     * default charset. Errors are printed, not thrown.
     */
    public void write(String cont, String fileName)
    {

        try {
            FileOutputStream fos = openFileOutput(fileName,MODE_PRIVATE);
            fos.write(cont.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each start gets a new timer id. The stored index goes up by one and wraps to 1 once it
     * exceeds 100000. From the default 0 the first timer gets 1; from 100001 the next one gets 1.
     * The active flag is saved before the alarm and the start broadcast, and the menu refresh
     * comes last.
     */
    public void UkljuciSleepTimer(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);


        int trenutniIndeksAktivnogSleepTimera = sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA, 0);

        if (trenutniIndeksAktivnogSleepTimera > 100000){
            trenutniIndeksAktivnogSleepTimera = 1;
        } else {
            trenutniIndeksAktivnogSleepTimera++;
        }
       sp.edit().putInt(Staticke.KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA, trenutniIndeksAktivnogSleepTimera).apply();


        SetujUpanjenSleepTimer(true);

        PosaljiAlarmIntentReceiveru(trenutniIndeksAktivnogSleepTimera);

        Intent int3 = new Intent();
        int3.setAction(Staticke.FILTER_POKRENI_SLEEP_TIMER_SERVISA);
        sendBroadcast(int3);

        PodesiTimerTextElement();
    }
    /**
     * Only saves the flag. Callers refresh the menu text themselves.
     */
    public void SetujUpanjenSleepTimer(boolean upaljen){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN,upaljen).apply();

    }

    /**
     * Maps the stored option index 0 to 5 to one of six Staticke durations in milliseconds. Any
     * other index leaves the delay at 0, so the alarm is due at once. The due time is now plus the
     * delay: an option of 1,800,000 ms started at time T fires at T + 1,800,000. That due time is
     * also saved under its own key.
     */
    public void PosaljiAlarmIntentReceiveru(int idSleepAlarma){
        long vremeAlarma = 0;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int indeksIzabraneOpcijeSleepTimera =sp.getInt(Staticke.KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE,0);
        switch (indeksIzabraneOpcijeSleepTimera){
            case 0:{
                vremeAlarma = Staticke.prvaOpcijaMilisekunde;
                break;
            }
            case 1:{
                vremeAlarma = Staticke.drugaOpcijaMilisekunde;
                break;
            }
            case 2:{
                vremeAlarma = Staticke.trecaOpcijaMilisekunde;
                break;
            }
            case 3:{
                vremeAlarma = Staticke.cetvrtaOpcijaMilisekunde;
                break;
            }
            case 4:{
                vremeAlarma = Staticke.petaOpcijaMilisekunde;
                break;
            }
            case 5:{
                vremeAlarma = Staticke.sestaOpcijaMilisekunde;
                break;
            }
        }


        Intent intent = new Intent(this, SleepTimerBroadcastReceiver.class);
        intent.putExtra(Staticke.KLJUC_INTENT_SLEEP_TIMER_BROADCAST, idSleepAlarma);

        // The request code is the timer id, so each start gets its own PendingIntent.
        // FLAG_CANCEL_CURRENT first drops an older one that has the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), idSleepAlarma, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long vremeZaKadaJeZakazanSleepTimer = System.currentTimeMillis() + vremeAlarma;

        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        // From KitKat on, set may be deferred by the system, so setExact is used there to keep the
        // exact stop time. RTC_WAKEUP wakes the device when it is due.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, vremeZaKadaJeZakazanSleepTimer,
                    pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, vremeZaKadaJeZakazanSleepTimer,
                    pendingIntent);
        }
        sp.edit().putLong(Staticke.KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER,vremeZaKadaJeZakazanSleepTimer).apply();

    }

    /**
     * Shown when a timer is already on. The negative button, labelled yes, turns the timer off and
     * refreshes the menu; the positive one, labelled no, keeps it. Both clear the flag through
     * UgasenSleepTimerAlertVecUpaljen, which may replay a deferred ad. The dialog cannot be
     * cancelled, so a button is the only way out.
     */
    public void PrikaziDijalogSleepTimerUpaljen(){
        sleepTimerAlertVecUpaljenPrikazan = true;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getResources().getString(R.string.sleep_timer_already_set));
        alertDialog.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                SetujUpanjenSleepTimer(false);
                PodesiTimerTextElement();
                UgasenSleepTimerAlertVecUpaljen();
                dialog.cancel();
            }
        });
        alertDialog.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                UgasenSleepTimerAlertVecUpaljen();
                dialog.cancel();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Shows the timer items only while the stored active flag is set. If the item is hidden on
     * entry, the shared countdown text is cleared first, so a newly shown item does not carry an
     * old time. A text of "0" leaves the current title unchanged.
     */
    public void PodesiTimerTextElement(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sleepTimerAktivan = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);

        if(timerItem != null && !timerItem.isVisible()){
            Staticke.vremeDoGasenja = "";
        }

        if (sleepTimerAktivan){
            if(timerItem != null) {
                timerItem.setVisible(true);

                if (!Staticke.vremeDoGasenja.equals("0")) {
                    timerItem.setTitle(Staticke.vremeDoGasenja);
                }
            }

            if(timerIcon != null) {
                timerIcon.setVisible(true);
            }
        } else {
            if(timerItem != null) {
                timerItem.setVisible(false);
            }

            if(timerIcon != null) {
                timerIcon.setVisible(false);
            }
        }
    }

    /**
     * Shows lyrics in the list that opened the more-options dialog, read from preferences. 0, also
     * the default, means songs; any other value means favorites.
     */
    public void UpaliLyricsView(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        //ko je zvao sa all songs ili fav taba
        int odakleJeOtvoren = sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0);
        //upali view od fragmenta ko je zvao
        if (odakleJeOtvoren == 0){
            SongsFragment frag2 = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
            if(frag2 != null){
                frag2.UpaliLyricsView();
            }

        } else {
            FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
            if(frag2 != null){
                frag2.UpaliLyricsView();
            }
        }

    }
    /**
     * Hides lyrics in both lists, so it does not matter which one showed them.
     */
    public void UgasiLyricsView(){
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag != null){
            frag.UgasiLyricsView();
        }
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag2 != null){
            frag2.UgasiLyricsView();
        }

    }

    /**
     * Added as a dialog fragment with no container under its own tag, so the download callbacks
     * can find it through VratiFragment. The flag is set first so an ad requested meanwhile is
     * deferred.
     */
    DialogCustomMoreOptionsFragment moreOptionsDialog;
    public void PrikaziCustomDiajlogMoreOtions(){
        try {
            moreOptionsFragmentPrikazan = true;

            FragmentManager fm = getSupportFragmentManager();
            moreOptionsDialog = DialogCustomMoreOptionsFragment.newInstance("Some title");

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(moreOptionsDialog, Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
            ft.commitAllowingStateLoss();
        } catch ( Exception e){
            // ignore
        }
    }

    /**
     * The sleep-timer, about, no-internet and rate dialogs all use the tag fragment_alert, so a
     * tag lookup cannot tell them apart. Each one relies on its own flag instead.
     */
    public void PrikaziCustomDiajlogSleepTimer(){

        try {
            sleepTimerFragmentPrikazan = true;
            FragmentManager fm = getSupportFragmentManager();
            DialogCustomSleepTimerFragment alertDialog = DialogCustomSleepTimerFragment.newInstance("Some title");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(alertDialog, "fragment_alert");
            ft.commitAllowingStateLoss();
        } catch ( Exception e){
            // ignore
        }
    }

    public void UpaliAboutView(){
        try {
            aboutFragmentPrikazan = true;
            FragmentManager fm = getSupportFragmentManager();
            DialogCustomAboutFragment alertDialogAbout = DialogCustomAboutFragment.newInstance("Some title");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(alertDialogAbout, "fragment_alert");
            ft.commitAllowingStateLoss();
        } catch ( Exception e){
            // ignore
        }
    }

    /**
     * Guarded by its flag, so repeated no-internet broadcasts while the dialog is up add no second
     * copy. UgasenCustomDijalogNoInternet clears the flag.
     */
    public void UpaliNoInternetDijalog(){
        try {
            if (!noInternetFragmentPrikazan) {

                noInternetFragmentPrikazan = true;
                FragmentManager fm = getSupportFragmentManager();
                DialogCustomNoInternetFragment alertDialog = DialogCustomNoInternetFragment.newInstance("Some title");
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(alertDialog, "fragment_alert");
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e){
            //ingnorisi
        }
    }

    /**
     * The flag is set immediately, but the dialog is added one second later through a Handler on
     * the calling thread's looper. Ads requested during that second are already deferred.
     */
    public void UpaliRateDijalog(){
        rateFragmentPrikazan = true;
        Handler hn = new Handler();
        hn.postDelayed(new Runnable() {
            public void run() {
                try {
                    FragmentManager fm = getSupportFragmentManager();
                    DialogCustomRateFragment alertDialog = DialogCustomRateFragment.newInstance("Some title");
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(alertDialog, "fragment_alert");
                    ft.commitAllowingStateLoss();
                } catch (Exception e){
                    //ingnorisi
                }
            }
        },1000);



    }

    /**
     * Each Ugasen... callback clears its flag, then replays a pending ad after clearing the
     * pending mark so it plays once. For kinds 1 and 2 the replayed call checks
     * CustomDijalogPrikazan again, so an ad is deferred again while another dialog is still open.
     */
    public void UgasenCustomDijalogSleepTimer(){
        sleepTimerFragmentPrikazan = false;
        if (reklameZakazaneNakonZatvaranjaDijaloga){
            reklameZakazaneNakonZatvaranjaDijaloga = false;
            PrikaziZakazaneReklameNakonzatvaranjaDijaloga();
        }

    }

    /**
     * Unlike the other close callbacks, this one also waits until no dialog flag is set before
     * replaying.
     */
    public void UgasenCustomDijalogMoreOptions(){
        moreOptionsFragmentPrikazan = false;
        if (reklameZakazaneNakonZatvaranjaDijaloga && !CustomDijalogPrikazan()){
            reklameZakazaneNakonZatvaranjaDijaloga = false;
            PrikaziZakazaneReklameNakonzatvaranjaDijaloga();
        }
    }

    public void UgasenCustomDijalogAbout(){
        aboutFragmentPrikazan = false;
        if (reklameZakazaneNakonZatvaranjaDijaloga){
            reklameZakazaneNakonZatvaranjaDijaloga = false;
            PrikaziZakazaneReklameNakonzatvaranjaDijaloga();
        }
    }

    public void UgasenCustomDijalogNoInternet(){
        noInternetFragmentPrikazan = false;

        if (reklameZakazaneNakonZatvaranjaDijaloga ){
            reklameZakazaneNakonZatvaranjaDijaloga = false;
            PrikaziZakazaneReklameNakonzatvaranjaDijaloga();
        }
    }

    public void UgasenCustomDijalogRate(){
        rateFragmentPrikazan = false;
        if (reklameZakazaneNakonZatvaranjaDijaloga ){
            reklameZakazaneNakonZatvaranjaDijaloga = false;
            PrikaziZakazaneReklameNakonzatvaranjaDijaloga();
        }
    }

    public void UgasenSleepTimerAlertVecUpaljen(){
        sleepTimerAlertVecUpaljenPrikazan = false;
        if (reklameZakazaneNakonZatvaranjaDijaloga){
            reklameZakazaneNakonZatvaranjaDijaloga = false;
            PrikaziZakazaneReklameNakonzatvaranjaDijaloga();
        }
    }

    /**
     * True while any of the six dialog flags is set.
     */
    private boolean CustomDijalogPrikazan(){
        return sleepTimerFragmentPrikazan || moreOptionsFragmentPrikazan || aboutFragmentPrikazan || noInternetFragmentPrikazan || rateFragmentPrikazan || sleepTimerAlertVecUpaljenPrikazan;
    }

    /**
     * Replays the deferred kind: 0 runs the entry ad directly, 1 the resume ad and 2 the
     * click-count ad. Any other value does nothing.
     */
    private void PrikaziZakazaneReklameNakonzatvaranjaDijaloga(){


        switch(tipReklamaZakazanNakonDijaloga){
            case 0:{
                PokreniReklameUlazNakonDelaya();
                break;
            }
            case 1:{
                ZoviReklameResume();
                break;
            }
            case 2:{
                ZoviReklameSestiKlik();
                break;
            }
        }

    }

    /**
     * Opens the store listing for this package, falling back to the web listing when no app
     * handles the market: scheme.
     */
    public void PodigniRate(){
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);

        } catch (Exception e) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(browserIntent);
        }
    }

    /**
     * Online, it schedules the entry ad 7 seconds out and keeps the handler and runnable so
     * onPause can cancel them; the ad path later closes the splash. Offline, it marks the entry
     * step done and closes the splash at once, which attaches the songs list.
     */
    public void ZoviReklameUlaz(){
        if(isOnline()) {
            handlerUlazReklame = new Handler();
            // Pokreni runnable sa delay
            runnableUlazReklame = new Runnable() {
                public void run() {
                    PokreniReklameUlazNakonDelaya();
                }
            };

            handlerUlazReklame.postDelayed(runnableUlazReklame, 7000);
        } else {
            reklameUlazProsle = true;
            UgasiSplashDialog();
        }
    }

    /**
     * Keeps the instance so UgasiSplashDialog can close it. show commits a transaction that adds
     * it under fragment_alert.
     */
    public void PrikaziSplashDijalog(){

        FragmentManager fm = getSupportFragmentManager();
        spalshDialog = DialogSplashScreen.newInstance("Some title");
        spalshDialog.show(fm, "fragment_alert");
    }

    /**
     * On the usual launch path, closing the splash is what attaches the songs list. The null check
     * and reset make later calls do nothing.
     */
    public void UgasiSplashDialog(){
        if (spalshDialog != null){
            spalshDialog.UgasiSplash();
            spalshDialog = null;


            UbaciFragmentAllSongs();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Non-null only between ZoviReklameUlaz and the next onPause, which cancels and clears them.
     */
    Handler handlerUlazReklame = null;
    Runnable runnableUlazReklame = null;

    /**
     * Shows the resume interstitial unless a dialog flag is up. In that case it records kind 1 to
     * be replayed when a dialog closes.
     */
    public void ZoviReklameResume(){
        if (!CustomDijalogPrikazan()) {
                interstitialHelper.CallInterstitial(this,InterstitialHelper.INTERSTITIAL_ON_RESUME);
        } else {
            reklameZakazaneNakonZatvaranjaDijaloga = true;
            tipReklamaZakazanNakonDijaloga = 1;
        }
    }

    /**
     * Same as ZoviReklameResume for the click-count interstitial, recording kind 2 when deferred.
     */
    public void ZoviReklameSestiKlik(){
        if (!CustomDijalogPrikazan() ) {
                interstitialHelper.CallInterstitial(this,InterstitialHelper.INTERSTITIAL_ON_SIX_CLICK);
            } else {
            reklameZakazaneNakonZatvaranjaDijaloga = true;
            tipReklamaZakazanNakonDijaloga = 2;
        }
    }

    public void ResetujBrojKlikovaZaReklame(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putInt(Staticke.KLJUC_BROJ_KLIKOVA_ZA_REKLAME,0).apply();
    }
    /**
     * Counts clicks in preferences and fires the click ad only when the count equals the threshold
     * exactly. The counter is not reset here: with a threshold of 6, the sixth click fires the ad
     * and later clicks count past it without firing. onCreate resets the count to 0 each launch.
     */
    public void PrebrojBrojKlikovaZaReklame(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int brKlikova =sp.getInt(Staticke.KLJUC_BROJ_KLIKOVA_ZA_REKLAME,0);

        brKlikova++;

        sp.edit().putInt(Staticke.KLJUC_BROJ_KLIKOVA_ZA_REKLAME,brKlikova).apply();

        if(brKlikova == Staticke.brojKlikovaZaOkidanjeReklame){
            ZoviReklameSestiKlik();
        }
    }
    /**
     * Stamps the current time as the pause start. onCreate and onPause call it.
     */
    public void ResetUjVremeKadajeOtisaoUPauzu(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        long trenutnoMS = System.currentTimeMillis();
        sp.edit().putLong(Staticke.KLJUC_VREME_KADA_JE_OTISAO_NA_PAUZU,trenutnoMS).apply();
    }

    /**
     * Elapsed time since the stamp. A missing stamp defaults to now, giving 0. Reaching the
     * threshold requests the resume ad as a side effect. Example: stamped at 10,000 ms and checked
     * at 70,000 ms gives 60,000, and the ad is requested if the threshold is at most 60,000.
     */
    public long ProveriKolikoJeBioUPauziUMS(){
        long trenutnoMS = System.currentTimeMillis();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        long zaKadaMS =sp.getLong(Staticke.KLJUC_VREME_KADA_JE_OTISAO_NA_PAUZU,trenutnoMS) ;

        long razlika = trenutnoMS - zaKadaMS;

        if (razlika >= Staticke.vremeZaOkidanjeNaOnResume){
            ZoviReklameResume();
        }



        return razlika;
    }


    /**
     * Cancels a pending entry-ad runnable so it cannot run while paused. onResume then starts the
     * entry ad itself, because reklameUlazProsle is still false. The pause time is stamped last
     * for the resume check.
     */
    @Override
    protected void onPause() {
        interstitialHelper.onPause();

        super.onPause();

        otisaoUpauzu = true;

        if( handlerUlazReklame != null && runnableUlazReklame != null )
            handlerUlazReklame.removeCallbacks(runnableUlazReklame);

        handlerUlazReklame = null;

        runnableUlazReklame = null;

        ResetUjVremeKadajeOtisaoUPauzu();
    }


    /**
     * After any pause the splash is closed. If the pause came before the entry ad ran, the entry
     * ad starts now; otherwise the pause length decides whether the resume ad is requested. On the
     * first resume after launch otisaoUpauzu is false, so only the near-zero time since onCreate's
     * stamp is measured.
     */
    @Override
    protected void onResume() {
        super.onResume();

        interstitialHelper.onResume();

        if (otisaoUpauzu){
            UgasiSplashDialog();
        }


        if (otisaoUpauzu  && !reklameUlazProsle) {
            reklameUlazProsle = true;
            PokreniReklameUlazNakonDelaya();
        } else {
            ProveriKolikoJeBioUPauziUMS();
        }
    }

    /**
     * Marks the entry step done, closes the splash one second later (which attaches the songs
     * list), and requests the entry interstitial right away.
     */
    public void PokreniReklameUlazNakonDelaya(){
        reklameUlazProsle = true;
        Handler hn = new Handler();
        hn.postDelayed(new Runnable() {
            public void run() {
                UgasiSplashDialog();
            }
        },1000);



        interstitialHelper.CallInterstitial(this,InterstitialHelper.INTERSTITIAL_ON_ENTRY);
    }

    /**
     * The session open and close requests are plain broadcasts with no extras.
     */
    public void PosaljiServisuOtpocniNovuFlurrySesiju(){
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_ZA_FLURRY_OTVORI_SESIJU);
        sendBroadcast(intent);
    }
    public void PosaljiServisuZatvoriFlurrySesiju(){
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_ZA_FLURRY_ZATVORI_SESIJU);
        sendBroadcast(intent);
    }



    /**
     * The event name travels under the same extra key that the playback broadcasts use for song
     * ids.
     */
    public void PosaljiServisuFlurryEvent(String eventZaSlanje){
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_ZA_FLURRY_POSALJI_EVENT);
        intent.putExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, eventZaSlanje);
        sendBroadcast(intent);
    }

    /**
     * Next and previous are sent as broadcasts with no extras.
     */
    public void PustiSledecu(){
        Intent int2 = new Intent();
        int2.setAction(Staticke.FILTER_POKRENI_SLEDECU);
        sendBroadcast(int2);
    }
    public void PustiPrethodnu(){
        Intent int2 = new Intent();
        int2.setAction(Staticke.FILTER_POKRENI_PRETHODNU);
        sendBroadcast(int2);
    }

    /**
     * Forwards to each attached list. SkloniLeadBoltColider below undoes it the same way.
     */
    public void PrikaziLeadBoltColider(){
        SongsFragment frag2 = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag2 != null){
            frag2.PrikaziLeadBoltColider();
        }
        FavoritesFragment frag3 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag3 != null){
            frag3.PrikaziLeadBoltColider();
        }
    }
    public void SkloniLeadBoltColider(){
        SongsFragment frag2 = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag2 != null){
            frag2.SkloniLeadBoltColider();
        }
        FavoritesFragment frag3 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag3 != null){
            frag3.SkloniLeadBoltColider();
        }
    }

    /**
     * True if any network whose type name is WIFI or MOBILE (case ignored) is both connected and
     * available. Other types, such as Ethernet, do not count. Returns false when no
     * ConnectivityManager is returned.
     */
    public boolean isOnline() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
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

    /**
     * Asks each attached list to rebuild its adapter.
     */
    public void RefreshFragmentAdapters(){
        Log.i("test_pb_download","poziva iz roditelja RefreshFragmentAdapters");
        SongsFragment frag2 = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag2 != null){
           frag2.UpdateAdapter();
        }
        FavoritesFragment frag3 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag3 != null){
            frag3.UpdateAdapter();
        }
    }

    /**
     * Inflates fragment_main and reports its section number to the activity when attached.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";


        /**
         * The section number travels in the arguments Bundle, so it survives the fragment being
         * recreated by the framework.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);

            return rootView;
        }

        /**
         * Requires a MainActivity host and the arguments set by newInstance. A fragment attached
         * to another host, or created without arguments, throws here.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }

}
