/*
 * Tests the initialization flow. Each test copies stubs/host into a fresh folder served by
 * Domacin, rewrites verzija.json or pesme.json there between launches, then checks the
 * DatabaseUspavanke rows and which screen or error dialog appears. The helpers work as a set:
 * upisi edits the served copy, procitaj reads the untouched stub so a test can restore or modify
 * content, proteknuSati ages the stored time of the last successful check, and ponovo finishes the
 * current screen and launches again. Order matters: the folder is filled before Domacin is built,
 * and the database wraps that Domacin's application.
 */
package com.milara.instrumentalmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InicijalizacijaTest {

    /**
     * A new folder for each test keeps files rewritten by one test out of the next test and out of
     * stubs/host itself.
     */
    @Rule
    public TemporaryFolder privremeni = new TemporaryFolder();

    private File host;
    private Domacin domacin;
    private DatabaseUspavanke baza;

    @Before
    public void pripremi() throws Exception {
        host = privremeni.newFolder("host");
        // Copies only the top-level files of stubs/host. Tests then overwrite these copies, never
        // the stubs.
        for (File f : new File("stubs/host").listFiles()) {
            Files.copy(f.toPath(), new File(host, f.getName()).toPath());
        }
        // Built after the copy loop, so the host starts over a complete folder.
        domacin = new Domacin(host);
        baza = new DatabaseUspavanke(domacin.aplikacija);
    }

    @After
    public void zavrsi() {
        // JUnit runs @After even when the test fails, so the host started in pripremi is always
        // stopped.
        domacin.zaustavi();
    }

    private void upisi(String ime, String sadrzaj) throws Exception {
        Files.write(new File(host, ime).toPath(), sadrzaj.getBytes("UTF-8"));
    }

    private String procitaj(String ime) throws Exception {
        // Reads from stubs/host, not the served copy, so the original content stays available
        // after upisi. Tests use it to restore a file or to build a variant with replace.
        return new String(Files.readAllBytes(new File("stubs/host", ime).toPath()), "UTF-8");
    }

    /** Zatvara glavni ekran i pokrece aplikaciju ponovo */
    private Activity ponovo() {
        domacin.trenutna().finish();
        // The condition never holds, so prati uses its whole bound of 5 to let the finish take
        // effect before the relaunch. The boolean result is ignored.
        domacin.prati(() -> false, 5);
        return domacin.pokreni();
    }

    /** Sat aplikacije (System.currentTimeMillis) je stvaran, pa se poslednja provera pomera unazad */
    private void proteknuSati(int sati) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(domacin.aplikacija);
        long vreme = sp.getLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON, 0);
        // Moves the last check back instead of moving the clock forward. For 49 hours this
        // subtracts 49 * 3600000 = 176,400,000 ms. The L suffix keeps the product in long
        // arithmetic.
        sp.edit().putLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON, vreme - sati * 3600000L).commit();
    }

    /** Ceka novi dijalog greske (ProgressDialog je takodje AlertDialog) */
    private AlertDialog dijalog(AlertDialog stari) {
        assertTrue(domacin.prati(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The identity check against stari makes the caller wait for a dialog raised after its
            // previous step. Passing null accepts any showing error dialog.
            return d != null && d != stari && d.isShowing() && !(d instanceof ProgressDialog);
        }, 400));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String prvaPesma() {
        return baza.VratiUspavankuSaIdjem(1).getIme();
    }

    /** Prvo pokretanje skida verziju i pesme u bazu, nova verzija cuva favorite i skinute po id-u sa servera */
    @Test
    public void prvoPokretanjeSkidaPesmeUBazuINovaVerzijaCuvaStanje() throws Exception {
        domacin.pokreniDoPesama();
        ListView lista = domacin.lista();
        // Reads the titles the adapter actually renders, so the order shown on screen is checked,
        // not only the database content.
        String[] naslovi = new String[lista.getAdapter().getCount()];
        for (int i = 0; i < naslovi.length; i++) {
            naslovi[i] = ((TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.ime_id)).getText().toString();
        }
        assertEquals("[Morning Rain, Quiet Harbor, Evening Lanterns]", Arrays.toString(naslovi));
        assertNull(baza.VratiUspavankuSaIdjem(4));
        assertEquals("Ana Petrovic", baza.VratiUspavankuSaIdjem(1).getSongPerformer());
        assertEquals(Staticke.identifikator_pesma_nema_performera, baza.VratiUspavankuSaIdjem(2).getSongPerformer());
        assertEquals("0", baza.VratiUspavankuSaIdjem(3).getSongDownloadAllowed());
        // Row 6 exists although only three titles are listed, so the database holds more songs
        // than the visible list.
        assertEquals("Tiha reka", baza.VratiUspavankuSaIdjem(6).getIme());

        baza.setFavorite(2, true);
        baza.setDownloaded(6, true);
        baza.setLokalnaAdresa(6, "/sd/p5.mp3");
        // Reverses the server order so every song gets a new local id. The asserts below then show
        // that favorite and downloaded state follow the server id: p2 moves to id 5 and p5 to id
        // 1, keeping its local path.
        JSONArray stara = new JSONArray(procitaj("pesme.json"));
        JSONArray nova = new JSONArray();
        for (int i = stara.length() - 1; i >= 0; i--) nova.put(stara.get(i));
        upisi("pesme.json", nova.toString());
        upisi("verzija.json", "[{\"json_verzija\": 2}]");
        // 49 hours passes the 48-hour check interval, and version 2 is newer, so this relaunch
        // downloads the list again.
        proteknuSati(49);
        ponovo();

        assertTrue(domacin.trenutna() instanceof MainActivity);
        ArrayList<DatabaseElementUspavanka> favoriti = baza.vratiSveFavorite();
        assertEquals(1, favoriti.size());
        assertEquals("p2", favoriti.get(0).getJedinstvenIdSaServera());
        assertEquals(5, favoriti.get(0).getID());
        ArrayList<DatabaseElementUspavanka> skinute = baza.vratiSveDownloadovane();
        assertEquals(1, skinute.size());
        assertEquals("p5", skinute.get(0).getJedinstvenIdSaServera());
        assertEquals(1, skinute.get(0).getID());
        assertEquals("/sd/p5.mp3", skinute.get(0).getLokalnaAdresa());
    }

    /** Bez interneta OK, a posle losih podataka Exit, zatvaraju aplikaciju kada je baza prazna */
    @Test
    public void dijaloziPrazneBazeZatvarajuAplikaciju() throws Exception {
        // Case one: no network on an empty database shows nema_interneta, and its positive button
        // closes the screen.
        domacin.postaviMrezu(false);
        Activity init = domacin.pokreni();
        AlertDialog d = dijalog(null);
        assertEquals(init.getString(R.string.nema_interneta), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(domacin.prati(init::isFinishing, 10));

        domacin.postaviMrezu(true);
        // Case two: an empty version array gives probaj_ponovo, and the negative button closes the
        // screen.
        upisi("verzija.json", "[]");
        init = domacin.pokreni();
        d = dijalog(d);
        assertEquals(init.getString(R.string.probaj_ponovo), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(domacin.prati(init::isFinishing, 10));

        upisi("verzija.json", procitaj("verzija.json"));
        upisi("pesme.json", "[{]");
        init = domacin.pokreni();
        dijalog(d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(domacin.prati(init::isFinishing, 10));
        assertNull(baza.VratiUspavankuSaIdjem(1));
    }

    /** Posle greske u json-u verzije ili pesama Retry uspeva kada je lista ispravna */
    @Test
    public void ponovoUspevaKadaJeListaIspravna() throws Exception {
        upisi("verzija.json", "[]");
        // Both files are broken: the version array is empty, and one song lacks its title key. The
        // first Retry therefore clears only the version error and must raise a second dialog.
        upisi("pesme.json", procitaj("pesme.json").replace("\"title\": \"Quiet Harbor\", ", ""));
        domacin.pokreni();
        AlertDialog d = dijalog(null);
        upisi("verzija.json", procitaj("verzija.json"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passing the previous dialog forces a new one. The empty row 1 shows the broken song list
        // was not partly stored.
        d = dijalog(d);
        assertNull(baza.VratiUspavankuSaIdjem(1));
        upisi("pesme.json", procitaj("pesme.json"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(domacin.prati(() -> domacin.trenutna() instanceof MainActivity, 400));
        assertEquals("Quiet Harbor", baza.VratiUspavankuSaIdjem(2).getIme());
    }

    /** Upis koji pukne posle brisanja ostavlja staru listu sa favoritima, a Retry posle njega uspeva */
    @Test
    public void pukaoUpisCuvaStaruListuIRetryUspeva() throws Exception {
        domacin.pokreni();
        baza.setFavorite(2, true);
        upisi("verzija.json", "[{\"json_verzija\": 2}]");
        proteknuSati(49);
        // upis nove liste pukne na praznom elementu, posle brisanja i svih pravih redova
        boolean[] pukni = {true};
        // Every AsyncTask goes through this executor. Just before the first task that starts while
        // the write task exists, a null is appended to the song list so the database write fails
        // partway. Each task then runs on a daemon thread.
        ShadowPausedAsyncTask.overrideExecutor(zadatak -> {
            Activity a = domacin.trenutna();
            if (pukni[0] && a instanceof InicijalizujBazuAktivnost && ((InicijalizujBazuAktivnost) a).upisiuBazuTask != null) {
                // Clearing the flag keeps the injection to a single time. A one-element array lets
                // the lambda change it.
                pukni[0] = false;
                ((InicijalizujBazuAktivnost) a).listaUspavanki.add(null);
            }
            Thread nit = new Thread(zadatak);
            nit.setDaemon(true);
            nit.start();
        });
        InicijalizujBazuAktivnost init = (InicijalizujBazuAktivnost) ponovo();
        AlertDialog d = dijalog(null);
        // The favorite survives the failed write, so the old list was kept.
        assertEquals(1, baza.vratiSveFavorite().size());
        init.listaUspavanki.remove(null);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(domacin.prati(() -> domacin.trenutna() instanceof MainActivity, 400));
        assertEquals("p2", baza.vratiSveFavorite().get(0).getJedinstvenIdSaServera());
    }

    /** Sa podacima u bazi proverava verziju tek posle 48 h, skida samo vecu, a greska ili mreza ne smetaju */
    @Test
    public void podaciPostojeProveraTekPosle48Sati() throws Exception {
        domacin.pokreni();
        upisi("pesme.json", procitaj("pesme.json").replace("Morning Rain", "Jutarnja magla"));
        upisi("verzija.json", "[{\"json_verzija\": 2}]");
        // 47 hours is under the interval, so the newer version on the server is not even fetched.
        proteknuSati(47);
        assertTrue(ponovo() instanceof MainActivity);
        assertEquals("Morning Rain", prvaPesma());

        upisi("verzija.json", procitaj("verzija.json"));
        // Adds 2 more hours, so the check now runs. Version 1 is not newer, so nothing is
        // downloaded. The next launch then shows that this check counts as recent.
        proteknuSati(2);
        ponovo();
        assertEquals("Morning Rain", prvaPesma());
        upisi("verzija.json", "[{\"json_verzija\": 2}]");
        ponovo();
        assertEquals("Morning Rain", prvaPesma());

        // Each failure below (no network, empty version, malformed songs) still opens MainActivity
        // with the old data.
        proteknuSati(49);
        domacin.postaviMrezu(false);
        assertTrue(ponovo() instanceof MainActivity);
        domacin.postaviMrezu(true);
        upisi("verzija.json", "[]");
        assertTrue(ponovo() instanceof MainActivity);
        upisi("verzija.json", "[{\"json_verzija\": 2}]");
        upisi("pesme.json", "[{]");
        assertTrue(ponovo() instanceof MainActivity);
        assertEquals("Morning Rain", prvaPesma());

        // No aging happens before this launch, yet the update is applied. So none of the failures
        // above was recorded as a successful check.
        upisi("pesme.json", procitaj("pesme.json").replace("Morning Rain", "Jutarnja magla"));
        assertTrue(ponovo() instanceof MainActivity);
        assertEquals("Jutarnja magla", prvaPesma());
    }
}
