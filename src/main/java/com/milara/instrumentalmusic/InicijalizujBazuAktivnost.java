/*
 * Startup screen that decides whether the local song database must be refreshed from the server,
 * refreshes it if needed, and then opens MainActivity. onCreate compares the time since the last
 * successful check with a threshold from Staticke. If a check is due, a version task downloads a
 * version number. Only when that number exceeds the stored one does a second task download the
 * full song list, copying favourite and downloaded state from the existing rows, and a third task
 * then replaces the table in one transaction and records the new version in preferences. Failures
 * show retry dialogs, except when the database is already filled, in which case the app goes on
 * with the old data.
 */
package com.milara.instrumentalmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state of the whole flow in instance fields; the three task classes are inner classes,
 * so they read and write those fields directly.
 */
public class InicijalizujBazuAktivnost extends Activity {

    //---------------- PRIVATNE PROMENLJIVE------------------!
    private static final String TAG_JEDINSTVEN_ID_SA_SERVERA = "id";
    /**
     * Keys read from each song object of the main JSON. A missing key among these makes getString
     * or getBoolean throw, which fails the whole parse; only the performer key is caught and
     * optional.
     */
    private static final String TAG_IME = "title";
    private static final String TAG_STREAM = "url";
    private static final String TAG_DUZINA = "lenght";
    private static final String TAG_AUTOR = "author";
    private static final String TAG_WEBSAJT = "author_website";
    private static final String TAG_LYRICS = "lyrics";
    private static final String TAG_LICENCA = "licence";
    private static final String TAG_LICENCA_URL = "licence_url";
    private static final String TAG_JEZIK = "language";
    /**
     * Key of the integer read from the first object of the version JSON and compared against the
     * version stored after the last successful write.
     */
    private static final String TAG_VERZIJA_JSON = "json_verzija";
    /**
     * Optional key: when it is absent, the song keeps
     * Staticke.identifikator_pesma_nema_performera.
     */
    private static final String TAG_PERFORMER = "performer";
    private static final String TAG_DOWNLOAD_ALLOWED = "download_allowed";
    private static final String TAG_PESMA_JE_ZA_ANDROID = "android";

    /**
     * Parser shared by both download tasks; a new one is created before each download starts.
     */
    JSONParser jParserNovi;
    /**
     * Shared by the two download tasks: each onPreExecute replaces it and each onPostExecute
     * dismisses it, so the version dialog is gone before the main download shows its own.
     */
    private ProgressDialog pDialog;
    /**
     * Songs collected by the main parse and written by the write task; each main parse starts it
     * empty, but a write retry reuses it as it is.
     */
    ArrayList<DatabaseElementUspavanka> listaUspavanki;
    DatabaseUspavanke bazaUspavanki;
    /**
     * Version stored in preferences after the last successful write, or -1 when there is none, so
     * any server version of 0 or above counts as newer.
     */
    int verzijaJSONAAplikacije;
    /**
     * Written on the background thread by the version task and saved to preferences only when the
     * write succeeds.
     */
    int verzijaJSONASaServera;
    /**
     * Error flags are set on background threads and read in onPostExecute; each is reset by the
     * method that starts its task, so a retry starts clean.
     */
    private boolean errorparsingiJsonVerzija=false;
    private boolean errorparsingGlavniJson=false;
    private boolean errorwritingdb=false;
    /**
     * Copy of the preference flag taken in onCreate; it decides whether a failure falls back to
     * MainActivity with the old data or shows a dialog. Nothing in this class updates it after a
     * write.
     */
    private boolean bazaPopunjena=false;
    private boolean potrebanUpdate=true;
    ParsirajGlavniJsonAsyncTaskClass isparsirajJsontask;
    UpisiuBazuAsyncTaskClass upisiuBazuTask;
    ProveriVerzijuJsonaSaServeraAsyncTaskClass isparsirajJsonVerzijatask;
    /**
     * Built once in onCreate and shown on failures; every exit button finishes this activity.
     */
    AlertDialog.Builder builderNoInternet;
    AlertDialog.Builder builderLoseParsiranjeGlavniJson;
    AlertDialog.Builder BuilderLoseParsiranjeJsonVerzija;
    AlertDialog.Builder builderLosUpisBaza;
    //---------------------------------------------!


    //---------------- OVERRIDE FUNKCIJE I ON CREATE ------------------!

    @Override
    protected void onDestroy(){
        // When the activity is recreated from saved state, onCreate never opens the database and
        // this field stays null; the catch swallows that and any close failure, so super.onDestroy
        // still runs.
        try {
            bazaUspavanki.close();
        }
        catch (Exception e){

        }
        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before the update decision so that, on its first pass, the backdated check time it
        // writes forces a check below.
        PatchujBugove();
        // Only a fresh start runs the check; a recreated instance goes straight to MainActivity
        // and leaves the other fields of this instance unset.
        if (savedInstanceState==null){
            IncijalizujBuildereAlerte();
            this.getApplicationContext().startService(new Intent(this.getApplicationContext(), BackgroundPlayer.class));
            bazaUspavanki = new DatabaseUspavanke(this);
            Staticke.ResetujPromenljiveZaTest();
            // Both values come from preferences written by SetujLokalnePromenljiveNakonObradeBaze
            // after a write, or by PatchujBugove.
            bazaPopunjena = sp.getBoolean(Staticke.KLJUC_BAZA_POPUNJENA,false);
            verzijaJSONAAplikacije= sp.getInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE,-1);
            if(!bazaPopunjena) potrebanUpdate=true;
            else{
                // Example: with a threshold of 1000 ms and a check stored 1500 ms ago, 1500
                // exceeds 1000 and an update runs. If nothing was ever stored, the getter defaults
                // to now, the difference is about 0 and no check runs.
                long vremeOdZadnjeProvere = System.currentTimeMillis() - VratiVremeZadnjeUspesneProvere();
                Log.i("test_logike", "Vreme od zadnje provere je " + vremeOdZadnjeProvere);
                // Both branches apply the same comparison against Staticke.vremeZaProveruJsona.
                if (Staticke.testMode) {
                    if (vremeOdZadnjeProvere > Staticke.vremeZaProveruJsona ) potrebanUpdate = true;
                    else potrebanUpdate = false;
                }
                else{
                    if(vremeOdZadnjeProvere> Staticke.vremeZaProveruJsona) potrebanUpdate = true;
                    else potrebanUpdate=false;
                }


            }
            // The version check runs first; the full list is downloaded only when the server
            // reports a newer version.
            if(potrebanUpdate) ParsirajVezijaJson();
            else PokreniGlavnuAktivnost();
        }
        else PokreniGlavnuAktivnost();
    }
//---------------------------------------------!

    //---------------- PRIVATNE FUNKCIJE ------------------!

    private void PatchujBugove(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs once, until preferences are cleared, because the flag key stops later passes. It
        // backdates the last check time by the threshold plus 100 ms, so the elapsed time seen in
        // onCreate is just over the threshold and a check is forced. It also resets the stored
        // JSON version to -1, so the server version counts as newer, and sets the language index
        // to 0.
        if(!sp.getBoolean("patch_za_novi_update_izvrsen",false)) {
            Log.i("test_logike", "Prolazi kroz patch");
            sp.edit().putLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON,System.currentTimeMillis()-Staticke.vremeZaProveruJsona-100).apply();
            sp.edit().putInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE,-1).apply();
            sp.edit().putInt(Staticke.KLJUC_INDEKS_IZABRANOG_JEZIKA,0).apply();
            sp.edit().putBoolean("patch_za_novi_update_izvrsen",true).apply();
        }
    }

    /**
     * Starts the full download when a network is present. Without one, a filled database lets the
     * app continue to MainActivity, while an empty one shows the no-internet dialog, whose button
     * closes the app.
     */
    public void ParsirajGlavniJson (){
        errorparsingGlavniJson=false;
        if(isOnline()) {
            jParserNovi = new JSONParser();
            // A fresh list for each attempt, so a retried parse never keeps songs from a failed
            // one.
            listaUspavanki= new ArrayList<>();
            isparsirajJsontask= new ParsirajGlavniJsonAsyncTaskClass();
            isparsirajJsontask.execute();
        }
        else{
            if(!bazaPopunjena)builderNoInternet.show();
            else PokreniGlavnuAktivnost();
        }
    }

    /**
     * Applies the same network rule as the full download, for the version check that runs first.
     */
    public void ParsirajVezijaJson (){
        errorparsingiJsonVerzija=false;
        if(isOnline()) {
            jParserNovi = new JSONParser();
            isparsirajJsonVerzijatask= new ProveriVerzijuJsonaSaServeraAsyncTaskClass();
            isparsirajJsonVerzijatask.execute();
        }
        else{
            if(!bazaPopunjena)builderNoInternet.show();
            else PokreniGlavnuAktivnost();
        }
    }

    public void upisiuBazu() {
        // The check time is stamped before the write starts, whatever its outcome; a failed write
        // still forces a check on the next launch because it clears the filled flag.
        PodesiVremeZadnjeIspravneProvereJsonVerzije();
        errorwritingdb=false;
        upisiuBazuTask= new UpisiuBazuAsyncTaskClass();
        upisiuBazuTask.execute();
    }

    public boolean isOnline()
    {
        boolean connected=false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!= null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            // Returns true if any network whose type name is WIFI or MOBILE is both connected and
            // available; networks of other types are ignored, and a missing ConnectivityManager
            // gives false.
            for (NetworkInfo ni : netInfo) {
                if(ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected() && ni.isAvailable() )

                        connected=true;
            }
        }
        return connected;
    }

    /**
     * Every path that proceeds ends here; finish removes this activity, so back does not return to
     * it.
     */
    public void PokreniGlavnuAktivnost(){
        Intent in = new Intent(this, MainActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Returns the link unchanged; every Android stream link passes through here before it is
     * stored.
     */
    public String ObradiLinkStreama(String linkStreama){
        return linkStreama;
    }

    public long VratiVremeZadnjeUspesneProvere(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaulting to the current time makes a missing value look like a check that just
        // happened, so the elapsed time is about 0 and no check is due.
        long vremeZadnjeUspesneProvere = sp.getLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON,System.currentTimeMillis());
        return vremeZadnjeUspesneProvere;
    }

    public void SetujLokalnePromenljiveNakonObradeBaze(boolean greskaPriUpisu){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // On success, stores the filled flag and the server version, so the next version check
        // downloads only for a larger number. On failure, only the filled flag is cleared and the
        // old stored version stays, so the next launch checks regardless of elapsed time.
        if(!greskaPriUpisu) {
            sp.edit().putBoolean(Staticke.KLJUC_BAZA_POPUNJENA, true).apply();
            sp.edit().putInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE,verzijaJSONASaServera).apply();
        }
        else{
            sp.edit().putBoolean(Staticke.KLJUC_BAZA_POPUNJENA,false).apply();
        }

    }

    /**
     * Called after a version check that found nothing newer and at the start of each write; it
     * resets the interval that onCreate measures.
     */
    public void PodesiVremeZadnjeIspravneProvereJsonVerzije(){
        Log.i("test_logike", "Podesava vreme provre jsona na trenutno ");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON,System.currentTimeMillis()).apply();
    }

    //---------------------------------------------!


    //---------------- ALERT BUILDER FUNKCIJE ------------------!

    private void IncijalizujBuildereAlerte(){
        // Must run before any task, because failures show these builders; it runs only on a fresh
        // start, which is the only case in which tasks are started.
        builderNoInternet = new AlertDialog.Builder(this);
        final Activity aktivnost = this;
        builderNoInternet.setMessage(getResources().getString(R.string.nema_interneta))
                .setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The no-internet dialog only exits, and it cannot be cancelled, so the user must
                // tap the button.
                aktivnost.finish();

            }
        })
        ;
        builderLoseParsiranjeGlavniJson= new AlertDialog.Builder(this);
        builderLoseParsiranjeGlavniJson.setMessage(getResources().getString(R.string.probaj_ponovo))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.retry_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry reruns only the full download, not the version check, so
                        // verzijaJSONASaServera from the earlier check is kept.
                        ParsirajGlavniJson();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.exit_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        aktivnost.finish();
                    }
                })
        ;

        BuilderLoseParsiranjeJsonVerzija= new AlertDialog.Builder(this);
        BuilderLoseParsiranjeJsonVerzija.setMessage(getResources().getString(R.string.probaj_ponovo))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.retry_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry repeats the version check from the start, including the network
                        // test.
                        ParsirajVezijaJson();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.exit_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        aktivnost.finish();

                    }
                })
        ;

        builderLosUpisBaza= new AlertDialog.Builder(this);
        builderLosUpisBaza.setMessage(getResources().getString(R.string.probaj_ponovo))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.retry_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry writes the same parsed list again without downloading it a second
                        // time.
                        upisiuBazu();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.exit_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        aktivnost.finish();
                    }
                })
        ;
    }

    //---------------------------------------------!


    //---------------- ASYNC TASK KLASE ------------------!

    class ProveriVerzijuJsonaSaServeraAsyncTaskClass extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(InicijalizujBazuAktivnost.this);
            pDialog.setMessage(getResources().getString(R.string.skidanje_podataka_text));
            pDialog.setIndeterminate(false);
            // Not cancellable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            Log.i("test_logike","Pokrece parsiranje za verziju json");
        }

        /**
         * Reads the JSON version from the server
         * */
        @Override
        protected String doInBackground(String... args) {
            // getting JSON array from URL
            JSONArray jarr;
            try{
                jarr = jParserNovi.getJSONFromUrl(Staticke.LINK_JSON_VERZIJA);
                Log.d("testjson", jarr.toString());
                JSONObject jsonObj;
                // Only the first element of the returned array is read. An empty array, a null
                // result or a missing key throws, which sets the error flag.
                jsonObj = jarr.getJSONObject(0);
                verzijaJSONASaServera= jsonObj.getInt(TAG_VERZIJA_JSON);

            }catch (Exception e){
                e.printStackTrace();
                errorparsingiJsonVerzija=true;
            }
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog **/
        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // onPostExecute already runs on the main thread, so runOnUiThread executes the block
            // at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!errorparsingiJsonVerzija){
                        // Example: a stored -1 and a server 3 start the download; a stored 3 and a
                        // server 3 mark the check as done and open MainActivity.
                        if (verzijaJSONASaServera>verzijaJSONAAplikacije) ParsirajGlavniJson();
                        else {
                            //Potvrdio sam da je zadnja verzija jsona
                            PodesiVremeZadnjeIspravneProvereJsonVerzije();
                            PokreniGlavnuAktivnost();
                        }
                    }
                    else{
                        // A failed check with existing data goes on without a retry and without
                        // updating the check time, so the next launch checks again.
                        if(bazaPopunjena) PokreniGlavnuAktivnost();
                        else BuilderLoseParsiranjeJsonVerzija.show();
                    }

                }
            });
            super.onPostExecute(s);
        }

    }

    class UpisiuBazuAsyncTaskClass extends  AsyncTask<String, String, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... args) {
            try{
                // Favourite and download state was already copied into listaUspavanki during
                // parsing. The table is emptied inside the transaction, so a write that fails rolls
                // the delete back too and the old rows stay.
                bazaUspavanki.vratiPokazivacNaBazu().beginTransaction();
                bazaUspavanki.izbrisiSveUspavanke();
                // Each song becomes one row; ID is the position-based number from parsing, and the
                // flag columns hold the strings 1 or 0.
                for (int i=0; i< (listaUspavanki.size());i++ )
                {
                    ContentValues values = new ContentValues();
                    values.put("ID", listaUspavanki.get(i).getID());
                    values.put("IME", listaUspavanki.get(i).getIme());
                    values.put("STREAM", listaUspavanki.get(i).getStream());
                    values.put("DUZINA", listaUspavanki.get(i).getDuzina());
                    values.put("AUTOR", listaUspavanki.get(i).getAutor());
                    values.put("WEBSAJT", listaUspavanki.get(i).getWebsite());
                    values.put("LYRICS", listaUspavanki.get(i).getLyrics());
                    values.put("LICENCA", listaUspavanki.get(i).getLicenca());
                    values.put("LICENCA_URL", listaUspavanki.get(i).getLicencaUrl());
                    values.put("JEZIK", listaUspavanki.get(i).getJezik());
                    values.put("FAVORIT", listaUspavanki.get(i).getFavorit());
                    values.put("LOKALNA_ADRESA", listaUspavanki.get(i).getLokalnaAdresa());
                    values.put("KEY_JEDINSTVEN_ID_SA_SERVERA", listaUspavanki.get(i).getJedinstvenIdSaServera());
                    values.put("KEY_SONG_DOWNLOAD_ALLOWED", listaUspavanki.get(i).getSongDownloadAllowed());
                    values.put("KEY_SONG_DOWNLOADED", listaUspavanki.get(i).getSongDownloaded());
                    values.put("KEY_SONG_PERFORMER", listaUspavanki.get(i).getSongPerformer());

                    bazaUspavanki.vratiPokazivacNaBazu().insert("tabela_uspavanke", null, values);
                }
                // Marking success before endTransaction makes the delete and the inserts commit
                // together. If anything throws first, the catch ends the transaction without it.
                bazaUspavanki.vratiPokazivacNaBazu().setTransactionSuccessful();
                bazaUspavanki.vratiPokazivacNaBazu().endTransaction();
                // The test-mode failure is thrown after endTransaction, so the rows are already
                // committed while the error path still runs and clears the filled flag.
                if(Staticke.brojGresakaZaUpis>0 && Staticke.testMode) {Staticke.brojGresakaZaUpis--; throw new Exception();}
                }
            catch (Exception e){
                errorwritingdb=true;
                // A transaction that an exception left open is ended here. That rolls it back and
                // frees the database for a retry.
                if(bazaUspavanki.vratiPokazivacNaBazu().inTransaction()) bazaUspavanki.vratiPokazivacNaBazu().endTransaction();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success stores the filled flag and the version before leaving; failure
                    // clears the flag and offers a retry that reuses listaUspavanki.
                    if(!errorwritingdb) {
                        SetujLokalnePromenljiveNakonObradeBaze(false);
                        PokreniGlavnuAktivnost();
                    }
                    else {
                        SetujLokalnePromenljiveNakonObradeBaze(true);
                        builderLosUpisBaza.show();
                    }
                }
            });

            super.onPostExecute(s);
        }


    }

    class ParsirajGlavniJsonAsyncTaskClass extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(InicijalizujBazuAktivnost.this);
            pDialog.setMessage(getResources().getString(R.string.skidanje_podataka_text));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            Log.i("test_logike","Pokrece parsiranje za glavni json");
        }

        /**
         * Reads all songs from the main JSON, keeping favourite and downloaded state
         * */
        @Override
        protected String doInBackground(String... args) {
            // getting JSON array from URL
            JSONArray jarr;
            try{
                jarr = jParserNovi.getJSONFromUrl(Staticke.LINK_GLAVNI_JSON);
                Log.d("testjson", jarr.toString());

                // Current favourites and downloads are read before the table is replaced, so their
                // state can be copied onto matching songs by server id.
                ArrayList<DatabaseElementUspavanka> pomFavLista = bazaUspavanki.vratiSveFavorite();
                ArrayList<DatabaseElementUspavanka> pomDownloadedLista= bazaUspavanki.vratiSveDownloadovane();
                DatabaseElementUspavanka temp = new DatabaseElementUspavanka();
                for (int i =0; i<jarr.length();i++){
                    JSONObject c = jarr.getJSONObject(i);
                    temp= new DatabaseElementUspavanka();
                    // IDs follow the position in the JSON array and count the entries skipped
                    // below; with entries marked for Android, not for Android, and for Android,
                    // the stored IDs are 1 and 3.
                    int id = i+1;
                    String ime = c.getString(TAG_IME);
                    String stream = c.getString(TAG_STREAM);
                    String duzina = c.getString(TAG_DUZINA);
                    String autor = c.getString(TAG_AUTOR);
                    String websajt = c.getString(TAG_WEBSAJT);
                    String lyrics = c.getString(TAG_LYRICS);
                    String	licenca = c.getString(TAG_LICENCA);
                    String licenca_url = c.getString(TAG_LICENCA_URL);
                    String jezik = c.getString(TAG_JEZIK);
                    // When getString throws for the performer key, the placeholder stays and
                    // parsing continues.
                    String performer = Staticke.identifikator_pesma_nema_performera;
                    try{
                        performer = c.getString(TAG_PERFORMER);
                        Log.i("test_za_performera","pronasao je");
                    }
                    catch (Exception e){ Log.i("test_za_performera","nija pronasao");}
                    String favorit ="0";
                    String downloaded="0";
                    String lokalnaAdresa="0";
                    String	jedinstvenId= c.getString(TAG_JEDINSTVEN_ID_SA_SERVERA);
                    boolean pesmaZaAndroid = c.getBoolean(TAG_PESMA_JE_ZA_ANDROID);
                    boolean downloadAllowed = c.getBoolean(TAG_DOWNLOAD_ALLOWED);
                    // Booleans are stored as the strings 1 or 0, the same form as the favourite
                    // and downloaded values.
                    String zaUpisDownloadAllowed="0";
                    if(downloadAllowed) zaUpisDownloadAllowed="1";

                    if(pomFavLista!=null && pomFavLista.size()>0){
                        for (int k=0;k<pomFavLista.size();k++){
                            // Matching compares server ids, not local IDs, so state survives a
                            // reordering on the server; old rows with a null id are skipped.
                            if(pomFavLista.get(k).getJedinstvenIdSaServera()!=null && pomFavLista.get(k).getJedinstvenIdSaServera().equals(jedinstvenId)){
                                favorit="1";
                            }
                        }
                    }
                    if(pomDownloadedLista!=null && pomDownloadedLista.size()>0){
                        for(int k=0;k<pomDownloadedLista.size();k++){
                            if(pomDownloadedLista.get(k).getJedinstvenIdSaServera() != null && pomDownloadedLista.get(k).getJedinstvenIdSaServera().equals(jedinstvenId)){
                                downloaded="1";
                                // If several downloaded rows share the id, the last one's local
                                // address is used.
                                lokalnaAdresa = pomDownloadedLista.get(k).getLokalnaAdresa();
                            }
                        }
                    }

                    // Songs not marked for Android are parsed and their required keys checked, but
                    // they are not added to the list.
                    if(pesmaZaAndroid){
                        stream= ObradiLinkStreama(stream);

                        temp.setID(id);
                        temp.setIme(ime);
                        temp.setStream(stream);
                        temp.setDuzina(duzina);
                        temp.setAutor(autor);
                        temp.setWebsite(websajt);
                        temp.setLyrics(lyrics);
                        temp.setLicenca(licenca);
                        temp.setLicencaUrl(licenca_url);
                        temp.setJezik(jezik);
                        temp.setFavorit(favorit);
                        temp.setLokalnaAdresa(lokalnaAdresa);
                        temp.setJedinstvenIdSaServera(jedinstvenId);
                        temp.setSongDownloadAllowed(zaUpisDownloadAllowed);
                        temp.setSongDownloaded(downloaded);
                        temp.setSongPerformer(performer);
                        listaUspavanki.add(temp);
                    }
                    // In test mode a parse failure can be injected after a song; the catch ends
                    // the attempt, and a retry starts with a new list.
                    if(Staticke.brojGresakaZaParsiranje>0 && Staticke.testMode){Staticke.brojGresakaZaParsiranje--; throw new Exception();}

                }
            }catch (Exception e){
                e.printStackTrace();
                // Any exception ends the whole parse. Songs added before it stay in the list but
                // are never written, because the error path does not call upisiuBazu.
                errorparsingGlavniJson=true;
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog **/
        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!errorparsingGlavniJson){
                        upisiuBazu();
                    }
                    else{
                        // A failed download with existing data goes on with the old rows; without
                        // data, the retry dialog is shown.
                        if(!bazaPopunjena) builderLoseParsiranjeGlavniJson.show();
                        else PokreniGlavnuAktivnost();
                    }

                }
            });
            super.onPostExecute(s);
        }

    }
}
