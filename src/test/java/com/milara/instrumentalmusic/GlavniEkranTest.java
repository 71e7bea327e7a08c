/*
 * Drives the main screen through user actions under Robolectric and checks what it shows. Each
 * test gets a fresh Domacin over the stub song host and usually boots straight to the song list.
 * It then clicks views, advances the main looper while drawing the window, and inspects rows,
 * dialogs, preferences and system services; the host is stopped after every test. Dialogs are
 * found by fragment tag, outside intents are read from Domacin, and ad behaviour is checked by
 * counting helper log lines.
 */
package com.milara.instrumentalmusic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.bradavex.helper.InterstitialHelper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlavniEkranTest {

    private Domacin domacin;
    private MainActivity glavna;
    /**
     * A fixed 320x480 canvas reused for every draw in pusti; its pixels are never read, because
     * only the side effects of drawing matter.
     */
    private final Canvas platno = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

    @Before
    public void pocetak() throws IOException {
        // A fresh host for each test; the Domacin constructor also resets the app's static player
        // and timer fields, so earlier tests cannot leak state through them.
        domacin = new Domacin(new File("stubs/host"));
    }

    @After
    public void kraj() {
        // JUnit runs this even when the test fails, so the host is always stopped.
        domacin.zaustavi();
    }

    private void pokreni() {
        // Boots from the splash screen and lets 9 s of app time pass, so the entry ads and the
        // splash are over before the test acts.
        glavna = domacin.pokreniDoPesama();
    }

    /** Vreme tece, a ekran se iscrtava kao na uredjaju (fioka se pomera tek pri crtanju) */
    private void pusti(long ms) {
        // Advances in 50 ms steps and draws after each one; ms=300 gives six rounds, and any value
        // of 50 or less still gives one full 50 ms round. Unlike Domacin.protekne, it does not
        // launch activities or services the app requests.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            glavna.getWindow().getDecorView().draw(platno);
        }
    }

    private void klik(View v) {
        // performClick runs the listener synchronously; the following 50 ms lets any work it
        // posted run.
        v.performClick();
        pusti(50);
    }

    private View v(int id) {
        return glavna.findViewById(id);
    }

    private View red(int i) {
        // Layout must run first, because getChildAt sees only rows the ListView has laid out; i is
        // the on-screen child index, not the adapter position.
        pusti(50);
        return domacin.lista().getChildAt(i);
    }

    private List<String> imena() {
        pusti(50);
        List<String> imena = new ArrayList<>();
        ListView lista = domacin.lista();
        // Reads only the laid-out child rows, so the result reflects what is on screen.
        for (int i = 0; i < lista.getChildCount(); i++) imena.add(tekst(lista.getChildAt(i), R.id.ime_id));
        return imena;
    }

    private static String tekst(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int slika(View v) {
        // Icons are compared by the resource id each drawable was created from, through its
        // Robolectric shadow.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T dijalog(String tag) {
        // An unchecked cast to whatever type the caller assigns; it returns null when no fragment
        // has the tag, which tests use to check that a dialog has closed.
        return (T) glavna.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View prozor(String tag) {
        // The dialog's views live in its own window, not in the activity's hierarchy, so lookups
        // start from that window's decor view.
        return dijalog(tag).getDialog().getWindow().getDecorView();
    }

    /** More Options reda i; vraca prozor dijaloga */
    private View opcije(int i) {
        // i counts visible rows, because red(i) takes the on-screen child.
        klik(red(i).findViewById(R.id.more_options));
        return prozor(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
    }

    private SharedPreferences sp() {
        // The same default preferences that NavigationDrawerFragment reads and writes, so values
        // put here are the ones the app sees.
        return PreferenceManager.getDefaultSharedPreferences(domacin.aplikacija);
    }

    /** Splash je prvi, posle reklama na ulazu (7 s + 1 s) sve pesme izabranog jezika */
    @Test
    public void splashPaSvePesmeIzabranogJezika() {
        // Plain pokreni rather than pokreniDoPesama, so the splash is still up when it is checked.
        domacin.pokreni();
        glavna = (MainActivity) domacin.trenutna();
        // Several dialogs in these tests share the tag fragment_alert, so the instanceof check
        // tells which one is showing.
        DialogFragment splash = dijalog("fragment_alert");
        assertTrue(splash instanceof DialogSplashScreen);
        // 7500 ms and then 600 more places the splash's close between 7.5 s and 8.1 s of app time.
        domacin.protekne(7500);
        assertTrue(splash.getDialog().isShowing());
        domacin.protekne(600);
        assertNull(dijalog("fragment_alert"));
        assertEquals("Instrumental Songs", glavna.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Morning Rain", "Quiet Harbor", "Evening Lanterns"), imena());
        // red(2) is the third on-screen row; its number text is 1-based and its length is shown as
        // m:ss.
        assertEquals("3", tekst(red(2), R.id.rednibroj_txt));
        assertEquals("0:02", tekst(red(2), R.id.duzina_id));
    }

    /** Dugme home otvara fioku, izbor drugog jezika je zatvara i menja naslov i pesme */
    @Test
    public void fiokaMenjaJezikPesama() {
        pokreni();
        DrawerLayout fioka = (DrawerLayout) v(R.id.drawer_layout);
        ViewGroup traka = (ViewGroup) v(R.id.action_bar);
        // The home button has no id, so it is found by type among the action bar's children.
        for (int i = 0; i < traka.getChildCount(); i++) {
            if (traka.getChildAt(i) instanceof ImageButton) klik(traka.getChildAt(i));
        }
        // 1000 ms of idle-and-draw steps gives the drawer time to finish opening before
        // isDrawerOpen is checked.
        pusti(1000);
        assertTrue(fioka.isDrawerOpen(GravityCompat.START));
        ListView jezici = (ListView) v(R.id.navigation_drawer);
        // Position 1 is the second language; the row view is passed so the list's listener gets
        // the same arguments a tap would give.
        jezici.performItemClick(jezici.getChildAt(1), 1, 1);
        pusti(1000);
        // isDrawerVisible turns false only when no part of the drawer is on screen, a stricter
        // check than isDrawerOpen.
        assertFalse(fioka.isDrawerVisible(GravityCompat.START));
        assertEquals("Instrumentalne pesme", glavna.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Jutarnja kisa", "Tiha reka"), imena());
    }

    /** Pretraga je doslovna i bez obzira na velika slova, u All Songs i u Favorites */
    @Test
    public void pretragaDoslovnaBezObziraNaVelicinuSlova() {
        pokreni();
        EditText pretraga = (EditText) v(R.id.editTxtSB);
        // An all-caps query that matches a mixed-case name checks that case is ignored.
        pretraga.setText("RAIN");
        assertEquals(Collections.singletonList("Morning Rain"), imena());
        // As regular expressions, "." would match every song and "(" would not compile; an empty
        // list shows the query is matched literally.
        pretraga.setText(".");
        assertEquals(0, imena().size());
        pretraga.setText("(");
        assertEquals(0, imena().size());
        // Favorites are set directly in the database for song ids 1 and 3, bypassing the UI.
        glavna.bazaUspavanki.setFavorite(1, true);
        glavna.bazaUspavanki.setFavorite(3, true);
        klik(v(R.id.favoritesButton));
        // The field is looked up again after the tab switch, so the query goes to the field on the
        // Favorites screen.
        pretraga = (EditText) v(R.id.editTxtSB);
        pretraga.setText("lantern");
        assertEquals(Collections.singletonList("Evening Lanterns"), imena());
        pretraga.setText(".");
        assertEquals(0, imena().size());
    }

    /** Traka jacine se uvlaci i izvlaci, klizac menja jacinu, taster jacine vraca klizac na nju */
    @Test
    public void jacinaZvuka() {
        pokreni();
        AudioManager zvuk = (AudioManager) glavna.getSystemService(Context.AUDIO_SERVICE);
        // The first click slides the volume bar out; 300 ms lets the slide finish before the icon
        // is checked.
        klik(v(R.id.wrapper_volume));
        pusti(300);
        assertEquals(R.drawable.ic_volume_up_black_36dp, slika(v(R.id.volume_img_btn)));
        SeekBar klizac = (SeekBar) v(R.id.seekBar);
        long t = SystemClock.uptimeMillis();
        // A down and an up at x=0 put the slider at its start, so the asserted music volume is 0.
        klizac.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        klizac.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 5, 0));
        assertEquals(0, zvuk.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The stream volume is changed behind the slider's back, then a volume-up key event
        // arrives; the slider is expected to read the current stream value, 7, rather than add a
        // step to its own value.
        zvuk.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        glavna.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(7, klizac.getProgress());
        klik(v(R.id.wrapper_volume));
        pusti(300);
        assertEquals(R.drawable.ic_volume_up_grey600_36dp, slika(v(R.id.volume_img_btn)));
    }

    /** More Options dodaje omiljenu, Favorites je prikazuje, uklanjanje ostavlja praznu poruku */
    @Test
    public void omiljenaSeDodajeIUklanja() {
        pokreni();
        // The first tap adds row 0 to favorites; the second tap, made from the Favorites tab,
        // removes it.
        klik(opcije(0).findViewById(R.id.more_options_favorit));
        klik(v(R.id.favoritesButton));
        assertEquals(Collections.singletonList("Morning Rain"), imena());
        // NoFavWrap stays INVISIBLE while the list has songs and becomes VISIBLE once the list is
        // empty.
        assertEquals(View.INVISIBLE, v(R.id.NoFavWrap).getVisibility());
        klik(opcije(0).findViewById(R.id.more_options_favorit));
        assertEquals(0, imena().size());
        assertEquals(View.VISIBLE, v(R.id.NoFavWrap).getVisibility());
    }

    /** Tekst pesme se otvara iz More Options, zatvara sa X i sa Back; pesma bez teksta nema opciju */
    @Test
    public void tekstPesme() {
        pokreni();
        View tekst = v(R.id.lyrics_view_rl);
        klik(opcije(0).findViewById(R.id.more_options_lyrics));
        assertEquals(View.VISIBLE, tekst.getVisibility());
        assertEquals("Morning Rain", tekst(tekst, R.id.lyrics_title_txt));
        assertEquals("Soft rain on the window,\nthe morning is slow.", tekst(tekst, R.id.lyrics_txt));
        klik(v(R.id.x_close_lyrics));
        // 400 ms lets the close finish before visibility is read.
        pusti(400);
        assertEquals(View.INVISIBLE, tekst.getVisibility());
        klik(opcije(1).findViewById(R.id.more_options_lyrics));
        assertEquals(View.VISIBLE, tekst.getVisibility());
        // Both the key down and the key up are sent; the test then checks that Back closed the
        // lyrics without finishing the activity.
        glavna.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        glavna.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pusti(400);
        assertEquals(View.INVISIBLE, tekst.getVisibility());
        assertFalse(glavna.isFinishing());
        // Row 2 has no lyrics, so its option is GONE rather than only disabled.
        assertEquals(View.GONE, opcije(2).findViewById(R.id.more_options_lyrics).getVisibility());
    }

    /** Informacije o pesmi: autor, licenca i izvodjac, osim za pesmu bez izvodjaca */
    @Test
    public void informacijeOPesmi() {
        pokreni();
        klik(opcije(0).findViewById(R.id.more_options_about));
        // The info dialog is found under the shared fragment_alert tag.
        View o = prozor("fragment_alert");
        assertEquals("Author: Ana Petrovic", tekst(o, R.id.about_autor));
        assertEquals("License: CC BY 4.0", tekst(o, R.id.about_licenca));
        assertEquals("Performer: Ana Petrovic", tekst(o, R.id.about_performer));
        klik(o.findViewById(R.id.about_zatvori));
        klik(opcije(1).findViewById(R.id.more_options_about));
        o = prozor("fragment_alert");
        assertEquals("Author: Marko Ilic", tekst(o, R.id.about_autor));
        // The second song has no performer, so that line is GONE.
        assertEquals(View.GONE, o.findViewById(R.id.about_performer).getVisibility());
    }

    /** Skidanje prikazuje napredak pa oznaku skinute; prekid iz More Options ga brise */
    @Test
    public void skidanjeNapredakOznakaIPrekid() {
        pokreni();
        // A paused executor holds the AsyncTask's background work, so the in-progress state can be
        // checked before the download runs; runAll then lets it finish.
        PausedExecutorService mreza = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(mreza);
        View o = opcije(0);
        klik(o.findViewById(R.id.more_options_download));
        assertEquals(View.VISIBLE, o.findViewById(R.id.more_options_download_progres).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.more_options_download).getVisibility());
        assertEquals(View.VISIBLE, red(0).findViewById(R.id.progressBar).getVisibility());
        mreza.runAll();
        // prati keeps pumping the looper, up to 100 rounds, until the task's result is posted
        // back; song id 1 is row 0.
        assertTrue(domacin.prati(() -> glavna.bazaUspavanki.isDownloaded(1), 100));
        assertEquals(R.drawable.ic_cloud_done_black_36dp,
                shadowOf(red(0).findViewById(R.id.rednibroj_txt).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, red(0).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.more_options_download).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.more_options_download_progres).getVisibility());
        // Back on the dialog window closes More Options the way a user would.
        dijalog(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT).getDialog().onBackPressed();
        o = opcije(1);
        klik(o.findViewById(R.id.more_options_download));
        // The executor is still the paused one and runAll is not called again, so the second
        // download never runs before it is cancelled; isDownloaded(2) therefore stays false.
        klik(o.findViewById(R.id.more_options_prekini));
        pusti(400);
        assertEquals(View.VISIBLE, o.findViewById(R.id.more_options_download).getVisibility());
        assertEquals(View.GONE, red(1).findViewById(R.id.progressBar).getVisibility());
        assertFalse(glavna.bazaUspavanki.isDownloaded(2));
    }

    /** Bez mreze skinute idu napred (svaka na pocetak, pa obrnutim redom), ostale su maskirane */
    @Test
    public void bezMrezeSkinutePrveOstaleMaskirane() {
        pokreni();
        // Worked order: id 1 moves to the top first, then id 2 moves above it, giving Quiet
        // Harbor, Morning Rain, then the not-downloaded Evening Lanterns.
        glavna.bazaUspavanki.setDownloaded(1, true);
        glavna.bazaUspavanki.setDownloaded(2, true);
        // promeniMrezu changes the network state and sends the connectivity broadcast, then pumps
        // the looper.
        domacin.promeniMrezu(false);
        assertEquals(Arrays.asList("Quiet Harbor", "Morning Rain", "Evening Lanterns"), imena());
        assertEquals(View.GONE, red(0).findViewById(R.id.mask_for_offline_mode).getVisibility());
        View maska = red(2).findViewById(R.id.mask_for_offline_mode);
        assertEquals(View.VISIBLE, maska.getVisibility());
        // Tapping the mask of a song that is not downloaded opens the no-internet dialog.
        klik(maska);
        assertTrue(dijalog("fragment_alert") instanceof DialogCustomNoInternetFragment);
    }

    /** Posle obnove ekrana odvojeni fragmenti (bez pogleda) ne smetaju promeni mreze */
    @Test
    public void promenaMrezePosleObnoveEkrana() {
        pokreni();
        glavna.bazaUspavanki.setDownloaded(3, true);
        // Switching tabs back and forth sets up what this test is about: tab fragments that are
        // still in the manager but have no views once the activity is recreated.
        klik(v(R.id.favoritesButton));
        klik(v(R.id.allSongsButton));
        klik(v(R.id.favoritesButton));
        for (ActivityController<? extends Activity> k : domacin.aktivnosti) {
            // recreate yields a new activity instance, so glavna is replaced, while the controller
            // in Domacin's list stays the same.
            if (k.get() == glavna) glavna = (MainActivity) k.recreate().get();
        }
        domacin.promeniMrezu(false);
        // 9 s lets the recreated screen settle, as pokreniDoPesama does after a cold start.
        domacin.protekne(9000);
        // Offline, the downloaded id 3 comes first; back online, the original order returns.
        assertEquals(Arrays.asList("Evening Lanterns", "Morning Rain", "Quiet Harbor"), imena());
        domacin.promeniMrezu(true);
        assertEquals(Arrays.asList("Morning Rain", "Quiet Harbor", "Evening Lanterns"), imena());
    }

    /** Sleep timer se pali za izabrano vreme; kad je upaljen, "yes" ga gasi */
    @Test
    public void sleepTimerSePaliIGasi() {
        pokreni();
        klik(v(R.id.wrapper_timer));
        View d = prozor("fragment_alert");
        // Row 1 is the second option, whose length is Staticke.drugaOpcijaMilisekunde.
        klik(((ListView) d.findViewById(R.id.sleep_timer_lista)).getChildAt(1));
        // System.currentTimeMillis keeps moving, so the alarm time is bracketed between readings
        // taken before and after the start click.
        long pre = System.currentTimeMillis() + Staticke.drugaOpcijaMilisekunde;
        klik(d.findViewById(R.id.sleep_timer_pokreni));
        assertTrue(sp().getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false));
        long kada = shadowOf((AlarmManager) glavna.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(kada >= pre && kada <= System.currentTimeMillis() + Staticke.drugaOpcijaMilisekunde);
        // With the timer on, the same button shows a plain AlertDialog instead of the fragment, so
        // no fragment_alert is found.
        klik(v(R.id.wrapper_timer));
        assertNull(dijalog("fragment_alert"));
        AlertDialog upaljen = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The sleep timer is already set. Turn it off?", shadowOf(upaljen).getMessage().toString());
        // The answer that turns the timer off is on BUTTON_NEGATIVE, so that is the button
        // clicked.
        klik(upaljen.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(sp().getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false));
    }

    /** Cetvrti ulaz umesto splash-a posle 1 s nudi ocenu, koja otvara prodavnicu */
    @Test
    public void cetvrtiUlazNudiOcenu() {
        // commit finishes the write before the app starts; a count of 4 makes this launch one that
        // shows the rating prompt instead of the splash.
        sp().edit().putInt(Staticke.KLJUC_BROJ_ULAZA_U_APLIKACIJU, 4).commit();
        domacin.pokreni();
        glavna = (MainActivity) domacin.trenutna();
        // Nothing is shown right at start; the prompt appears after 1 s of app time.
        assertNull(dijalog("fragment_alert"));
        domacin.protekne(1000);
        DialogFragment ocena = dijalog("fragment_alert");
        assertTrue(ocena instanceof DialogCustomRateFragment);
        klik(ocena.getDialog().findViewById(R.id.rate_oceni));
        // An ACTION_VIEW intent with no component fails Domacin's package check, so it is recorded
        // in spoljneNamere instead of being started.
        assertEquals("market://details?id=com.milara.instrumentalmusic", spoljna().getDataString());
    }

    /** More Apps otvara pretragu prodavnice */
    @Test
    public void viseAplikacijaOtvaraProdavnicu() {
        pokreni();
        klik(v(R.id.moreAppsButton));
        assertTrue(spoljna().getDataString().startsWith("market://search?q=pub:"));
    }

    private Intent spoljna() {
        // Waits up to 20 pump rounds for an outside intent and returns the first one recorded;
        // later intents are ignored.
        assertTrue(domacin.prati(() -> !domacin.spoljneNamere.isEmpty(), 20));
        Intent namera = domacin.spoljneNamere.get(0);
        assertEquals(Intent.ACTION_VIEW, namera.getAction());
        return namera;
    }

    private boolean uLogu(String deo) {
        return puta(deo) > 0;
    }

    private int puta(String deo) {
        int n = 0;
        // Counts log entries under the ad helper's tag whose message contains the given text.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("interstitial_helper_log")) {
            if (l.msg.contains(deo)) n++;
        }
        return n;
    }

    /** Reklama sestog klika dok je dijalog otvoren ceka njegovo zatvaranje, i kad se iz More Options ide na informacije */
    @Test
    public void reklamaSestogKlikaCekaZatvaranjeDijaloga() {
        pokreni();
        // Turns on the helper's private log flag, so its lines can be counted.
        ReflectionHelpers.setField(glavna.interstitialHelper, "logEnabled", true);
        // Three clicks on repeat and then two on shuffle make five; opening More Options is the
        // sixth click, made while a dialog is opening, so the ad is deferred instead of shown.
        for (int i = 0; i < 5; i++) klik(v(i < 3 ? R.id.wrapper_repeat : R.id.wrapper_shuffle));
        opcije(0);
        assertTrue(glavna.reklameZakazaneNakonZatvaranjaDijaloga);
        assertEquals(2, glavna.tipReklamaZakazanNakonDijaloga);
        assertFalse(uLogu("INTERSTITIAL_ON_SIX_CLICK"));
        dijalog(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT).getDialog().onBackPressed();
        pusti(50);
        assertFalse(glavna.reklameZakazaneNakonZatvaranjaDijaloga);
        assertEquals(1, puta("INTERSTITIAL_ON_SIX_CLICK"));
        // Setting the counter to 5 makes the next click, on the about option, the sixth again,
        // while a dialog is still open.
        sp().edit().putInt(Staticke.KLJUC_BROJ_KLIKOVA_ZA_REKLAME, 5).commit();
        klik(opcije(0).findViewById(R.id.more_options_about));
        // The ad still waits, because More Options has handed over to the about dialog rather than
        // leaving the screen free.
        assertEquals(1, puta("INTERSTITIAL_ON_SIX_CLICK"));
        klik(prozor("fragment_alert").findViewById(R.id.about_zatvori));
        assertFalse(glavna.moreOptionsFragmentPrikazan || glavna.aboutFragmentPrikazan);
        // The count reaches 2 only after the last dialog has closed.
        assertEquals(2, puta("INTERSTITIAL_ON_SIX_CLICK"));
    }

    /** Posle zatvorene reklame nova se ne ucitava pre isteka jednog minuta */
    @Test
    public void reklamaNajviseJednomUMinutu() {
        pokreni();
        InterstitialHelper reklame = new InterstitialHelper(glavna, true);
        reklame.setInterstitialShown(false);
        // For 0 nothing is written and the stored time is whatever the app left, and the call is
        // expected to be too soon; 59000 is under 60000 and is also too soon; only 61000 is past
        // the limit and logs loading.
        long[] pre = {0, 59000, 61000};
        for (long ms : pre) {
            if (ms > 0) sp().edit().putLong("KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD", System.currentTimeMillis() - ms).commit();
            // The log is cleared each round, so each check sees only this call's lines.
            ShadowLog.clear();
            reklame.CallInterstitial(glavna, InterstitialHelper.INTERSTITIAL_ON_ENTRY);
            assertEquals(ms > 60000, uLogu("faceInterstitial loading"));
            assertEquals(ms < 60000, uLogu("too soon"));
        }
    }

    /** Pravila: mesanje gasi ponavljanje jedne, ponavljanje jedne gasi mesanje; ikona mesanja u Favorites */
    @Test
    public void mesanjeIPonavljanjeJedneSeIskljucuju() {
        pokreni();
        klik(v(R.id.wrapper_repeat));
        // The second repeat click reaches repeat-one.
        klik(v(R.id.wrapper_repeat));
        assertEquals(R.drawable.ic_repeat_one_black_36dp, slika(v(R.id.repeat_img_btn)));
        // Turning shuffle on switches repeat fully off (grey icon), not back to an earlier repeat
        // mode.
        klik(v(R.id.wrapper_shuffle));
        assertEquals(R.drawable.ic_shuffle_black_36dp, slika(v(R.id.shuffle_img_btn)));
        assertEquals(R.drawable.ic_repeat_grey600_36dp, slika(v(R.id.repeat_img_btn)));
        klik(v(R.id.wrapper_repeat));
        // Reaching repeat-one again turns shuffle off.
        klik(v(R.id.wrapper_repeat));
        assertEquals(R.drawable.ic_shuffle_grey600_36dp, slika(v(R.id.shuffle_img_btn)));
        klik(v(R.id.favoritesButton));
        // In Favorites one shuffle click lights shuffle while repeat stays grey, and a second
        // click turns shuffle off.
        klik(v(R.id.wrapper_shuffle));
        assertEquals(R.drawable.ic_shuffle_black_36dp, slika(v(R.id.shuffle_img_btn)));
        assertEquals(R.drawable.ic_repeat_grey600_36dp, slika(v(R.id.repeat_img_btn)));
        klik(v(R.id.wrapper_shuffle));
        assertEquals(R.drawable.ic_shuffle_grey600_36dp, slika(v(R.id.shuffle_img_btn)));
    }
}
