/*
 * Tests the launcher activity's handling of its small state files, which it writes and reads by
 * name. Each test has a first launch write values. A second launch then shows which values are
 * reset to "0", which are kept, and that the launcher opens InicijalizujBazuAktivnost and finishes
 * itself.
 */
package com.milara.instrumentalmusic;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Pokretac resetuje fajlove stanja i otvara ekran inicijalizacije */
    @Test
    public void pokretanjeResetujeFajloveIOtvaraInicijalizaciju() {
        SplashScreen prvi = Robolectric.buildActivity(SplashScreen.class).setup().get();
        prvi.write("7", "cbFile");
        prvi.write("1", "sleepOn");
        prvi.write("1001", "timerIntentId");
        prvi.write("1000", "sleepIntentId");

        // The second launch reads what the first wrote. cbFile and timerIntentId come back as "0",
        // while sleepOn and sleepIntentId keep the written values.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertEquals("0", splash.read("cbFile"));
        assertEquals("0", splash.read("commercial_counter"));
        assertEquals("1", splash.read("sleepOn"));
        assertEquals("0", splash.read("timerIntentId"));
        assertEquals("1000", splash.read("sleepIntentId"));
        assertEquals("0", splash.read("alarmIntentId"));
        Intent sledeca = shadowOf(splash).getNextStartedActivity();
        assertEquals(InicijalizujBazuAktivnost.class.getName(), sledeca.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Prazan fajl stanja (prekinut upis) cita se kao "" i pokretac ga vraca na "0" */
    @Test
    public void prazanFajlStanjaNeKociPokretanje() throws Exception {
        SplashScreen prvi = Robolectric.buildActivity(SplashScreen.class).setup().get();
        prvi.write("", "sleepIntentId");
        // The read runs on its own daemon thread with a 5-second limit, so a read that hangs on an
        // empty file fails the test instead of blocking the whole run.
        FutureTask<String> citanje = new FutureTask<>(() -> prvi.read("sleepIntentId"));
        Thread nit = new Thread(citanje);
        nit.setDaemon(true);
        nit.start();
        assertEquals("", citanje.get(5, TimeUnit.SECONDS));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // After an interrupted write leaves the file empty, the next launch writes "0" back into
        // it.
        assertEquals("0", splash.read("sleepIntentId"));
    }
}
