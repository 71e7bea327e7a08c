/*
 * Tests playback in MainActivity through the song list, player buttons, notification views, the
 * sleep-timer dialog and network changes. Each test starts from Domacin launched up to the song
 * screen over stubs/host. It then reads the outcome from static state in Staticke (bckPlayer,
 * playerPaused) and from default SharedPreferences keys for the current song id and the loading
 * phase. Simulated time advances only through domacin.protekne, so most actions are followed by a
 * fixed delay. Domacin.trajanjePesme is static, so posle resets it to 120000 for the next test.
 */
package com.milara.instrumentalmusic;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlejerTest {

    private Domacin domacin;
    private MainActivity glavna;
    private Application app;
    private SharedPreferences sp;

    @Before
    public void pre() throws IOException {
        // Serves stubs/host directly, since these tests never rewrite host files.
        domacin = new Domacin(new File("stubs/host"));
        glavna = domacin.pokreniDoPesama();
        app = domacin.aplikacija;
        sp = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void posle() {
        // Static value changed by krajPesmePratiRepeatIShuffle. Restoring it keeps later tests on
        // the 120-second track length.
        Domacin.trajanjePesme = 120000;
        domacin.zaustavi();
    }

    private void tapni(int id) {
        glavna.findViewById(id).performClick();
        domacin.protekne(100);
    }

    /** Zadatak po zadatak (animacije pomeraju sat), da se vidi faza ucitavanja */
    private boolean dok(BooleanSupplier uslov) {
        // Runs at most 20 single tasks. It returns the final check, so a condition not reached
        // makes the caller's assert fail instead of looping.
        for (int i = 0; i < 20 && !uslov.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return uslov.getAsBoolean();
    }

    private void cekaj(BooleanSupplier uslov) {
        // At most 100 steps of 100 ms, which is 10 s of simulated time. It returns nothing, so
        // callers assert afterwards.
        for (int i = 0; i < 100 && !uslov.getAsBoolean(); i++) {
            domacin.protekne(100);
        }
    }

    private View red(int i) {
        // Returns the i-th child row currently laid out, counted from the top of the list.
        return domacin.lista().getChildAt(i);
    }

    private void pusti(int red) {
        red(red).performClick();
        domacin.protekne(600);
    }

    private int pesma() {
        // Ids in the database start at 1, so the default 0 means no song has been stored as
        // current.
        return sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 0);
    }

    private boolean svira() {
        return Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying();
    }

    private boolean ucitava() {
        return sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
    }

    private static int slika(View v) {
        // Gives the resource id the drawable was created from, so icons can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private View notifikacija() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(Staticke.NOTIF_ID);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout so its buttons can
        // be clicked. Returns null once notification NOTIF_ID is gone.
        return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
    }

    private Fragment dijalog() {
        return glavna.getSupportFragmentManager().findFragmentByTag("fragment_alert");
    }

    /** Dodir reda ucitava pa pusta pesmu, ponovni dodir je zaustavlja */
    @Test
    public void dodirRedaUcitavaPustaIZaustavlja() {
        View dugme = glavna.findViewById(R.id.play_stop_img_btn);
        // No time is advanced after the click, so dok can catch the loading icon and the PREPARING
        // state before preparation finishes.
        red(0).performClick();
        assertTrue(dok(() -> slika(dugme) == R.drawable.ic_loop_black_24dp));
        assertTrue(ucitava());
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(Staticke.bckPlayer).getState());
        domacin.protekne(600);
        assertTrue(svira());
        assertFalse(ucitava());
        assertEquals(1, pesma());
        assertEquals(View.VISIBLE, red(0).findViewById(R.id.equilaser).getVisibility());
        assertEquals(View.INVISIBLE, red(1).findViewById(R.id.equilaser).getVisibility());
        assertEquals(R.drawable.ic_pause_circle_fill_black_48dp, slika(dugme));
        red(0).performClick();
        domacin.protekne(600);
        assertNull(Staticke.bckPlayer);
        assertEquals(R.drawable.ic_play_circle_fill_black_48dp, slika(dugme));
    }

    /** Glavno dugme pauzira, nastavlja istu, ponovo pusta zapamcenu i zaustavlja ucitavanje */
    @Test
    public void glavnoDugmePauziraNastavljaPustaIZaustavlja() {
        pusti(1);
        tapni(R.id.play_stop_img_btn);
        MediaPlayer isti = Staticke.bckPlayer;
        assertTrue(Staticke.playerPaused);
        assertFalse(svira());
        tapni(R.id.play_stop_img_btn);
        assertSame(isti, Staticke.bckPlayer);
        assertTrue(svira());
        // Tapping another row while playing stops the player and makes song 2 the one the main
        // button will start.
        red(1).performClick();
        domacin.protekne(100);
        assertNull(Staticke.bckPlayer);
        glavna.findViewById(R.id.play_stop_img_btn).performClick();
        assertTrue(dok(() -> ucitava()));
        assertEquals(2, pesma());
        // Stops during loading. The extra 600 ms then show that the pending prepare does not start
        // playback later.
        tapni(R.id.play_stop_img_btn);
        assertNull(Staticke.bckPlayer);
        assertFalse(ucitava());
        domacin.protekne(600);
        assertNull(Staticke.bckPlayer);
    }

    /** Sledeca i prethodna idu po listi izabranog jezika u krug */
    @Test
    public void sledecaIPrethodnaIduPoListiUKrug() {
        pusti(0);
        int[] dugmad = {R.id.wrapper_next, R.id.wrapper_next, R.id.wrapper_next, R.id.wrapper_previous, R.id.wrapper_previous};
        // From song 1, three nexts wrap 3 → 1 and two previouses wrap back through 3 to 2.
        int[] ocekivane = {2, 3, 1, 3, 2};
        for (int i = 0; i < dugmad.length; i++) {
            tapni(dugmad[i]);
            domacin.protekne(500);
            assertEquals(ocekivane[i], pesma());
            assertTrue(svira());
        }
    }

    /** Na kraju pesme repeat off staje, repeat all ide u krug, repeat one ponavlja, shuffle bira iz liste */
    @Test
    public void krajPesmePratiRepeatIShuffle() {
        Domacin.trajanjePesme = 3000;
        pusti(2);
        // With repeat off, a 3-second track ends with no player and song 3 still stored as
        // current.
        cekaj(() -> Staticke.bckPlayer == null);
        assertEquals(3, pesma());
        // First repeat tap: the end of song 3 continues to song 1.
        tapni(R.id.wrapper_repeat);
        pusti(2);
        cekaj(() -> pesma() != 3);
        assertEquals(1, pesma());
        // Second tap: a new player for the same id 1 shows the song restarting.
        tapni(R.id.wrapper_repeat);
        MediaPlayer prvi = Staticke.bckPlayer;
        cekaj(() -> Staticke.bckPlayer != prvi);
        assertEquals(1, pesma());
        assertNotNull(Staticke.bckPlayer);
        // A third tap moves repeat on, and shuffle then picks another song from the list.
        tapni(R.id.wrapper_repeat);
        tapni(R.id.wrapper_shuffle);
        cekaj(() -> pesma() != 1);
        assertTrue(Arrays.asList(2, 3).contains(pesma()));
    }

    /** Sleep timer pokazuje preostalo vreme u action bar-u, a alarm gasi pesmu */
    @Test
    public void sleepTimerOdbrojavaIGasiPesmu() throws Exception {
        pusti(0);
        tapni(R.id.wrapper_timer);
        View d = dijalog().getView();
        ((ListView) d.findViewById(R.id.sleep_timer_lista)).getChildAt(1).performClick();
        d.findViewById(R.id.sleep_timer_pokreni).performClick();
        domacin.protekne(100);
        // Counts broadcasts sent before the wait, so only ticks within the next 3000 ms are
        // counted. Three or four fit about one tick per second.
        int otkucaja = shadowOf(app).getBroadcastIntents().size();
        domacin.protekne(3000);
        List<Intent> poslate = shadowOf(app).getBroadcastIntents();
        long n = poslate.subList(otkucaja, poslate.size()).stream()
                .filter(i -> Staticke.FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE.equals(i.getAction())).count();
        assertTrue(n >= 3 && n <= 4);
        assertTrue(glavna.timerItem.isVisible());
        assertTrue(glavna.timerItem.getTitle().toString().matches("9:[0-5]\\d"));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Together with the 9:xx title, these bounds tie the second list item to a ten-minute
        // timer.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        long doAlarma = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(doAlarma > 540000 && doAlarma <= 600000);
        // Sends the scheduled PendingIntent directly instead of waiting out the ten minutes.
        alarm.operation.send();
        domacin.protekne(100);
        assertNull(Staticke.bckPlayer);
        assertFalse(sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, true));
        assertFalse(glavna.timerItem.isVisible());
    }

    /** Notifikacija pokazuje naslov, Play/Stop pauzira i nastavlja, X gasi, pozadina otvara aplikaciju */
    @Test
    public void notifikacijaUpravljaPlejerom() {
        pusti(0);
        MediaPlayer isti = Staticke.bckPlayer;
        assertEquals("Morning Rain", ((TextView) notifikacija().findViewById(R.id.notif_naslov)).getText().toString());
        notifikacija().findViewById(R.id.play_stop_control).performClick();
        domacin.protekne(100);
        assertTrue(Staticke.playerPaused);
        assertEquals(R.drawable.ic_play_circle_fill_black_48dp, slika(notifikacija().findViewById(R.id.play_stop_control)));
        notifikacija().findViewById(R.id.play_stop_control).performClick();
        domacin.protekne(100);
        assertTrue(svira());
        assertSame(isti, Staticke.bckPlayer);
        notifikacija().findViewById(R.id.clickable_notif_bg).performClick();
        // Only the intent is checked here, that the background tap targets MainActivity. The
        // activity is not started.
        assertEquals(MainActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        domacin.protekne(100);
        notifikacija().findViewById(R.id.close_x_notif).performClick();
        domacin.protekne(100);
        assertNull(Staticke.bckPlayer);
        assertNull(notifikacija());
        // After the close button removes player and notification, the main button still replays
        // the remembered song.
        tapni(R.id.play_stop_img_btn);
        domacin.protekne(500);
        assertTrue(svira());
    }

    /** Bez mreze liste maskiraju neskinute pesme, a pesma sa strima ustupa mesto skinutoj */
    @Test
    public void bezMrezePrelaziNaSkinutuIMaskiraOstale() {
        // Only song 2 has a local file, so it is the only one playable once the network goes down.
        glavna.bazaUspavanki.setLokalnaAdresa(2, new File("stubs/host/p2.wav").getAbsolutePath());
        glavna.bazaUspavanki.setDownloaded(2, true);
        pusti(0);
        domacin.promeniMrezu(false);
        domacin.protekne(600);
        assertEquals(2, pesma());
        assertTrue(svira());
        // Row 0, the streamed song, is left unmasked while the row of song 2 is masked.
        assertEquals(View.GONE, red(0).findViewById(R.id.mask_for_offline_mode).getVisibility());
        assertEquals(View.VISIBLE, red(1).findViewById(R.id.mask_for_offline_mode).getVisibility());
    }

    /** Otvaranje i zatvaranje sesije statistike stizu do servisa */
    @Test
    public void sesijaStatistikeStizeDoServisa() {
        assertTrue(logovi().contains("Flurry: otvaranje sesije"));
        assertFalse(logovi().contains("Flurry: zatvaranje sesije"));
        // Back press destroys the activity, which must log the session close.
        glavna.onBackPressed();
        domacin.protekne(100);
        assertTrue(glavna.isDestroyed());
        assertTrue(logovi().contains("Flurry: zatvaranje sesije"));
    }

    /** Pusteno iz favorita, shuffle i sledeca ostaju u favoritima (i na drugom jeziku) */
    @Test
    public void shuffleIzFavoritaOstajeUFavoritima() {
        // Two favorites, so shuffle and next inside favorites can only alternate between ids 1 and
        // 5.
        glavna.bazaUspavanki.setFavorite(1, true);
        glavna.bazaUspavanki.setFavorite(5, true);
        tapni(R.id.favoritesButton);
        tapni(R.id.wrapper_shuffle);
        pusti(0);
        assertEquals(1, pesma());
        for (int ocekivana : new int[]{5, 1, 5}) {
            tapni(R.id.wrapper_next);
            assertEquals(ocekivana, pesma());
        }
    }

    /** Bez mreze skinuta pesma svira dalje, a sledeca, prethodna i shuffle biraju samo skinute */
    @Test
    public void bezMrezeBirajuSeSamoSkinute() {
        for (int id : new int[]{1, 3}) {
            glavna.bazaUspavanki.setLokalnaAdresa(id, new File("stubs/host/p" + id + ".wav").getAbsolutePath());
            glavna.bazaUspavanki.setDownloaded(id, true);
        }
        pusti(0);
        MediaPlayer prvi = Staticke.bckPlayer;
        domacin.promeniMrezu(false);
        domacin.protekne(100);
        assertSame(prvi, Staticke.bckPlayer);
        int[] dugmad = {R.id.wrapper_next, R.id.wrapper_next, R.id.wrapper_previous, R.id.wrapper_shuffle, R.id.wrapper_next};
        // Next alternates 1 → 3 → 1, previous returns to 3, and the shuffle tap keeps 3 current.
        // The final next picks 1, the only other downloaded song.
        int[] ocekivane = {3, 1, 3, 3, 1};
        for (int i = 0; i < dugmad.length; i++) {
            tapni(dugmad[i]);
            assertEquals(ocekivane[i], pesma());
        }
    }

    private List<String> logovi() {
        // Collects only the messages logged under LOG_TAG.
        return ShadowLog.getLogsForTag(Staticke.LOG_TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
