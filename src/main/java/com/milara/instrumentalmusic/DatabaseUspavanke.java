/*
 * Stores songs in one SQLite table, one row per song, with flags kept as "1"/"0" text. Every read
 * goes through vratiListu, which runs a single-column equality query ordered by ID and maps each
 * cursor row by position into a DatabaseElementUspavanka. Every write goes through azuriraj, which
 * updates one column of the row with a given ID. Reads and writes share the writable database
 * returned by vratiPokazivacNaBazu.
 */
package com.milara.instrumentalmusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Baza pesama: jedna tabela, jedan red po pesmi. Oznake se cuvaju kao "1"/"0".
 */

public class DatabaseUspavanke extends SQLiteOpenHelper {

    private static final String IME_BAZE = "uspavanke.db";
    private static final String TABELA = "tabela_uspavanke";

    // Redosled kolona odgovara citanju u vratiListu
    private static final String[] KOLONE = {"ID", "IME", "STREAM", "DUZINA", "AUTOR", "WEBSAJT", "LYRICS",
            "LICENCA", "LICENCA_URL", "JEZIK", "FAVORIT", "LOKALNA_ADRESA", "KEY_JEDINSTVEN_ID_SA_SERVERA",
            "KEY_SONG_DOWNLOAD_ALLOWED", "KEY_SONG_DOWNLOADED", "KEY_SONG_PERFORMER"};

    public DatabaseUspavanke(Context context) {
        // Version 1 with no cursor factory; onCreate runs only when the database file does not yet
        // exist.
        super(context, IME_BAZE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID upisuje parser: pozicija pesme u listi sa servera, pocevsi od 1
        db.execSQL("CREATE TABLE " + TABELA + " (ID INTEGER PRIMARY KEY, IME TEXT, STREAM TEXT, DUZINA TEXT,"
                + " AUTOR TEXT, WEBSAJT TEXT, LYRICS TEXT, LICENCA TEXT, LICENCA_URL TEXT, JEZIK TEXT, FAVORIT TEXT,"
                + " LOKALNA_ADRESA TEXT, KEY_JEDINSTVEN_ID_SA_SERVERA TEXT, KEY_SONG_DOWNLOAD_ALLOWED TEXT,"
                + " KEY_SONG_DOWNLOADED TEXT, KEY_SONG_PERFORMER TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int staraVerzija, int novaVerzija) {
        // postoji samo verzija 1
    }

    /**
     * Baza za upis. SQLiteOpenHelper dok je otvorena vraca uvek isti objekat, pa transakcija i
     * upisi pozivaoca idu preko iste konekcije.
     */
    public SQLiteDatabase vratiPokazivacNaBazu() {
        return getWritableDatabase();
    }

    public void izbrisiSveUspavanke() {
        // Removes every row but keeps the table, so later inserts need no schema step.
        vratiPokazivacNaBazu().delete(TABELA, null, null);
    }

    /**
     * Exact match on JEZIK. Results come back in ID order, which the player follows for next and
     * previous.
     */
    public ArrayList<DatabaseElementUspavanka> vratiSveUspavankeOdgovarajucegJezika(String skracenica) {
        return vratiListu("JEZIK=?", skracenica);
    }

    public ArrayList<DatabaseElementUspavanka> vratiSveFavorite() {
        // Only rows whose flag is exactly "1" match; rows holding "0" or NULL are left out.
        return vratiListu("FAVORIT=?", "1");
    }

    public ArrayList<DatabaseElementUspavanka> vratiSveDownloadovane() {
        return vratiListu("KEY_SONG_DOWNLOADED=?", "1");
    }

    /**
     * Vraca null kada pesma sa tim ID-jem ne postoji.
     */
    public DatabaseElementUspavanka VratiUspavankuSaIdjem(int id) {
        ArrayList<DatabaseElementUspavanka> lista = vratiListu("ID=?", String.valueOf(id));
        // An ID matches at most one row, because ID is the primary key.
        return lista.isEmpty() ? null : lista.get(0);
    }

    public boolean isDownloaded(int id) {
        // Comparing from the literal side gives false, not an exception, when the flag column is
        // NULL.
        return "1".equals(VratiUspavankuSaIdjem(id).getSongDownloaded());
    }

    public void setFavorite(int id, boolean vrednost) {
        // Booleans are stored as "1"/"0" so that the string comparisons used by readers keep
        // working.
        azuriraj(id, "FAVORIT", vrednost ? "1" : "0");
    }

    public void setDownloaded(int id, boolean vrednost) {
        azuriraj(id, "KEY_SONG_DOWNLOADED", vrednost ? "1" : "0");
    }

    public void setLokalnaAdresa(int id, String lokalnaAdresa) {
        azuriraj(id, "LOKALNA_ADRESA", lokalnaAdresa);
    }

    private void azuriraj(int id, String kolona, String vrednost) {
        ContentValues values = new ContentValues();
        values.put(kolona, vrednost);
        // An ID with no row updates nothing and raises no error.
        vratiPokazivacNaBazu().update(TABELA, values, "ID=?", new String[]{String.valueOf(id)});
    }

    private ArrayList<DatabaseElementUspavanka> vratiListu(String uslov, String vrednost) {
        ArrayList<DatabaseElementUspavanka> lista = new ArrayList<>();
        // The positional getters below depend on this exact KOLONE order, so a new column has to
        // be added in both places.
        Cursor c = vratiPokazivacNaBazu().query(TABELA, KOLONE, uslov, new String[]{vrednost}, null, null, "ID");
        try {
            while (c.moveToNext()) {
                DatabaseElementUspavanka e = new DatabaseElementUspavanka();
                e.setID(c.getInt(0));
                e.setIme(c.getString(1));
                e.setStream(c.getString(2));
                e.setDuzina(c.getString(3));
                e.setAutor(c.getString(4));
                e.setWebsite(c.getString(5));
                e.setLyrics(c.getString(6));
                e.setLicenca(c.getString(7));
                e.setLicencaUrl(c.getString(8));
                e.setJezik(c.getString(9));
                e.setFavorit(c.getString(10));
                e.setLokalnaAdresa(c.getString(11));
                e.setJedinstvenIdSaServera(c.getString(12));
                e.setSongDownloadAllowed(c.getString(13));
                e.setSongDownloaded(c.getString(14));
                e.setSongPerformer(c.getString(15));
                lista.add(e);
            }
        } finally {
            // Closed in finally, so the cursor is released even if mapping a row throws.
            c.close();
        }
        return lista;
    }
}
