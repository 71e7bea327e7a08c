/*
 * Streams one HTTP resource into a local file on a background thread and publishes progress only
 * when the whole percentage changes. Results reach a DownloadCallback keyed by idUbazi: percent
 * updates, then either success or an error, and on error the partial file is deleted. On
 * cancellation the file is deleted and no callback fires. setCallback has to be called before
 * execute, because onProgressUpdate and onPostExecute call the callback directly.
 */
package com.download.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.milara.instrumentalmusic.Staticke;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Skida jednu pesmu sa streamUrl u lokalnaPutanja i javlja napredak u procentima.
 */

public class DownloadFileAsync extends AsyncTask<Void, Integer, Boolean> {

    /**
     * idUbazi tells the callback which download an event belongs to. currentProgress holds the
     * last published percent, so callers can read it between updates.
     */
    public int idUbazi;
    public int currentProgress = 0;
    private String streamUrl;
    private String lokalnaPutanja;
    private DownloadCallback callback;

    public interface DownloadCallback {
        void downloadProgressChanged(int idUbazi, int changedProgress);

        void downloadProgressErrorocured(int idUbazi);

        void downloadProgressFinishedSuccsesfully(int idUbazi);
    }

    public DownloadFileAsync(Context context, String streamUrl, int idUbazi, String lokalnaPutanja) {
        this.streamUrl = streamUrl;
        this.idUbazi = idUbazi;
        this.lokalnaPutanja = lokalnaPutanja;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection veza = null;
        try {
            veza = (HttpURLConnection) new URL(streamUrl).openConnection();
            InputStream ulaz = veza.getInputStream();
            // getContentLength is -1 when the server sends no length. In that case no progress is
            // published, and any read that ends without an exception counts as success.
            long ukupno = veza.getContentLength();
            long skinuto = 0;
            // Starting at -1 makes the first chunk always publish, even when it rounds to 0%.
            int poslednjiProcenat = -1;
            OutputStream izlaz = new FileOutputStream(lokalnaPutanja);
            try {
                byte[] bafer = new byte[8192];
                int procitano;
                while ((procitano = ulaz.read(bafer)) != -1) {
                    // Returning false here leaves through the finally blocks, which close the file
                    // and the connection. Because the task is cancelled, onCancelled runs instead
                    // of onPostExecute.
                    if (isCancelled()) return false;
                    izlaz.write(bafer, 0, procitano);
                    skinuto += procitano;
                    // javlja samo kada se procenat promeni
                    if (ukupno > 0 && skinuto * 100 / ukupno != poslednjiProcenat) {
                        // Example: ukupno 200000 and skinuto 8192 give 819200 / 200000 = 4, so 4
                        // is published. The next chunk (16384) gives 8 and publishes again.
                        poslednjiProcenat = (int) (skinuto * 100 / ukupno);
                        publishProgress(poslednjiProcenat);
                    }
                }
            } finally {
                izlaz.close();
            }
            // prekinut prenos (manje bajtova od najavljenog) je greska
            return ukupno < 0 || skinuto == ukupno;
        } catch (Exception e) {
            Log.e(Staticke.LOG_TAG, "Greska pri skidanju pesme " + idUbazi, e);
            return false;
        } finally {
            if (veza != null) veza.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progres) {
        currentProgress = progres[0];
        callback.downloadProgressChanged(idUbazi, currentProgress);
    }

    @Override
    protected void onPostExecute(Boolean uspesno) {
        if (uspesno) {
            callback.downloadProgressFinishedSuccsesfully(idUbazi);
        } else {
            new File(lokalnaPutanja).delete();
            callback.downloadProgressErrorocured(idUbazi);
        }
    }

    @Override
    protected void onCancelled(Boolean rezultat) {
        // Bez callback-a: SongsDownloadManager sam salje downloadCanceled
        new File(lokalnaPutanja).delete();
    }
}
