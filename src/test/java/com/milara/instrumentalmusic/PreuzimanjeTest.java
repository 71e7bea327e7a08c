/*
 * Tests song downloads against a local song host built from the stubs/host files, reading results
 * through MainActivity, its download manager and DatabaseUspavanke. Setup starts the host and
 * brings the app to its song list, and teardown stops the host. Each test starts a download by
 * song id, takes the resulting task from the manager's list, and waits for it to finish. It then
 * checks the file on external storage, the database row and the in-progress flag.
 */
package com.milara.instrumentalmusic;

import android.os.AsyncTask;
import android.os.Environment;

import com.download.helper.DownloadFileAsync;
import com.interstititlanadrest.ids.AppIdentifires;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreuzimanjeTest {

    @Rule
    public TemporaryFolder privremeni = new TemporaryFolder();

    private Domacin domacin;
    private MainActivity glavna;
    private DatabaseUspavanke baza;

    /** Host bez p5.wav: pesma ID6 daje 404 */
    @Before
    public void pokreni() throws Exception {
        // Only the per-test copy lacks p5.wav, and stubs/host itself stays untouched, so the other
        // tests still get every song.
        File host = privremeni.newFolder("host");
        for (File f : new File("stubs/host").listFiles()) {
            if (!f.getName().equals("p5.wav")) Files.copy(f.toPath(), new File(host, f.getName()).toPath());
        }
        domacin = new Domacin(host);
        glavna = domacin.pokreniDoPesama();
        baza = new DatabaseUspavanke(glavna);
    }

    @After
    public void zaustavi() {
        domacin.zaustavi();
    }

    private File fajl(String idSaServera) {
        // The expected download path is the packagenameId folder under external storage plus the
        // server id and ".mp3". For example, "p1" gives <external>/<packagenameId>/p1.mp3.
        return new File(Environment.getExternalStorageDirectory(), AppIdentifires.packagenameId + "/" + idSaServera + ".mp3");
    }

    private DownloadFileAsync skini(int id) {
        glavna.SkiniPesmu(id);
        // Returns whatever task sits at index 0 of the manager's list after the call.
        return glavna.songsDownloadManager.listaTaskovaZaDownload.get(0);
    }

    private void zavrsi(DownloadFileAsync zadatak) {
        // Fails the test unless prati reports that the task reached FINISHED within the bound it
        // is given, 400.
        assertTrue(domacin.prati(() -> zadatak.getStatus() == AsyncTask.Status.FINISHED, 400));
    }

    /** Skidanje upisuje fajl sa servera, javlja napredak i oznacava pesmu kao skinutu */
    @Test
    public void skidanjeUpisujeFajlIOznacavaPesmu() throws Exception {
        DownloadFileAsync zadatak = skini(1);
        // Checked before waiting, so the flag must already be set while the task runs.
        assertTrue(glavna.proveriDaLiJeDownloadProgressUToku(1));
        zavrsi(zadatak);

        assertEquals(100, zadatak.currentProgress);
        assertArrayEquals(Files.readAllBytes(new File("stubs/host/p1.wav").toPath()), Files.readAllBytes(fajl("p1").toPath()));
        assertTrue(baza.isDownloaded(1));
        // The database keeps the absolute path of the written file as the song's local address.
        assertEquals(fajl("p1").getAbsolutePath(), baza.VratiUspavankuSaIdjem(1).getLokalnaAdresa());
        assertFalse(glavna.proveriDaLiJeDownloadProgressUToku(1));
    }

    /** Greska pri skidanju i prekid ne ostavljaju fajl ni oznaku skinute pesme */
    @Test
    public void greskaIPrekidNeOstavljajuFajl() throws Exception {
        // Song 6 maps to p5, which the host answers with 404, so no file and no downloaded mark
        // may remain.
        zavrsi(skini(6));
        assertFalse(fajl("p5").exists());
        assertFalse(baza.isDownloaded(6));
        assertFalse(glavna.proveriDaLiJeDownloadProgressUToku(6));

        DownloadFileAsync zadatak = skini(2);
        // Polls every 10 ms, at most 500 times (about 5 s), until the partial file appears, so the
        // cancel lands mid-download with data on disk.
        for (int i = 0; i < 500 && !fajl("p2").exists(); i++) Thread.sleep(10);
        assertTrue(fajl("p2").exists());
        glavna.ObustaviDownloadPesme(2);
        assertFalse(glavna.proveriDaLiJeDownloadProgressUToku(2));
        zavrsi(zadatak);
        // The extra wait gives the cancelled task time to delete its partial file before the
        // checks.
        domacin.protekne(400);
        assertFalse(fajl("p2").exists());
        assertFalse(baza.isDownloaded(2));
        // A cancelled song's local address goes back to "0".
        assertEquals("0", baza.VratiUspavankuSaIdjem(2).getLokalnaAdresa());
    }
}
