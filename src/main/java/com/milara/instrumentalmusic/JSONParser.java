/*
 * Fetches a URL over HTTP and parses the whole response body as a JSON array.
 */
package com.milara.instrumentalmusic;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Skida JSON niz sa servera. Svaka greska (mreza, HTTP status, los JSON) izlazi kao izuzetak.
 */

public class JSONParser {

    public JSONArray getJSONFromUrl(String url) throws Exception {
        HttpURLConnection veza = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream ulaz = veza.getInputStream();
            ByteArrayOutputStream telo = new ByteArrayOutputStream();
            byte[] bafer = new byte[4096];
            int procitano;
            // Bytes are collected first and decoded as UTF-8 once at the end, so a multi-byte
            // character split across two 4 KB reads still decodes correctly.
            while ((procitano = ulaz.read(bafer)) != -1) {
                telo.write(bafer, 0, procitano);
            }
            return new JSONArray(telo.toString("UTF-8"));
        } finally {
            // disconnect runs on both the return path and the exception path.
            veza.disconnect();
        }
    }
}
