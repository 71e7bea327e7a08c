/*
 * Shows the song list with a search box and the playback controls, and turns taps into calls on
 * the hosting MainActivity that VratiRoditelja returns. onCreateView binds every view and
 * listener. Typing in editTextSB, onResume and the refresh methods all run
 * RefreshListeNaOsnovuTerminnaPretrage, which rebuilds listaZaAdapter from the activity's
 * listaUspavanki; ListAdapterSongs then draws each row from that list. State is shared through the
 * default SharedPreferences (current song id, loading flag, repeat and shuffle modes) and through
 * Staticke fields such as bckPlayer, systemIsOnline and the running equalizer drawable. The volume
 * bar is opened and closed by animating the command panel, and two flags record which end it rests
 * at.
 */
package com.milara.instrumentalmusic;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Most methods read the view fields bound in onCreateView without null checks, so they need
 * onCreateView to have run first.
 */
public class SongsFragment extends Fragment{

    ListView lv;
    public SeekBar volControl;
    /**
     * This field is static, so the adapter from the latest onCreateView is the one every instance
     * uses. The refresh method checks it for null because it can run before any view exists.
     */
    static ListAdapterSongs la;
    Button coliderButtonLyrics;
    /**
     * Set to true in onCreateView and at the end of the slide-down animation. Both flags are false
     * while a slide runs, so a volume tap in the middle of a slide changes nothing.
     */
    boolean volumePostavljenNaDno=false;
    /**
     * Set to true only when the slide-up animation in UpaliVolumeBar ends.
     */
    boolean volumePostavljenNaVrh=false;
    RelativeLayout volBarWrappParent;
    RelativeLayout komandniWrappParent;

    TextView favoritesTabTxt;
    TextView songsTabTxt;
    RelativeLayout tabIndikatorAllSongs;
    RelativeLayout tabIndikatorFavorites;

    RelativeLayout volumeBarRL;

    ImageView repeatImage;
    ImageView loopIcon;
    ImageView shuffleImage;
    ImageView playStopDugme;
    ImageView volumeImgBtn;

    LinearLayout wrapperNext;
    LinearLayout wrapperPrevious;
    LinearLayout wrapperTimer;
    LinearLayout wrapperRepeat;
    LinearLayout wrapperShuffle;
    LinearLayout wrapperVolumeBar;

    LinearLayout NoFavWrap;

    RelativeLayout allSongsButton;
    RelativeLayout favoritesButton;
    RelativeLayout moreAppsButton;

    RelativeLayout lyricsView;
    TextView lyricstitle_txt;
    TextView lyrics_txt;

    /**
     * Holds the rows la shows. Each search refresh replaces it with a new list. Click handlers
     * index it by row position, so positions follow this filtered order and not listaUspavanki.
     */
    ArrayList<DatabaseElementUspavanka> listaZaAdapter=new ArrayList<DatabaseElementUspavanka>();

    private Button leadBoltColiderBtn;


    int height;
    ImageView xCloseLyrics;

    private EditText editTextSB;


    /**
     * Rebuilds listaZaAdapter, keeping only songs whose name contains cs as literal text in any
     * letter case. A null or empty cs keeps every song. When offline, each downloaded song is
     * inserted at index 0, so downloaded songs come first in reverse source order: downloaded A
     * and C with not-downloaded B between them give C, A, B. Afterwards, if the device is offline
     * and the current song is playing but not downloaded, it is stopped and the next song is
     * started.
     */
    private void RefreshListeNaOsnovuTerminnaPretrage(CharSequence cs){

        // The activity's song array is refilled for this fragment before it is read below.
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);
        Log.i("fragtest", "prolazi kroz refresh");

        listaZaAdapter = new ArrayList<DatabaseElementUspavanka>();
        // Any non-empty term also switches the search icon to its pressed image.
        if(!(cs==null) && !cs.toString().equals("")) {
            loopIcon.setImageResource(R.drawable.search_pressed);

            for (int i = 0; i < VratiRoditelja().listaUspavanki.size(); i++) {
                // Pattern.quote makes characters such as '.' or '(' in the term match literally,
                // so "a.b" matches only that exact text. find() accepts a match anywhere in the
                // name.
                if (Pattern.compile(Pattern.quote(cs.toString()), Pattern.CASE_INSENSITIVE)
                        .matcher(VratiRoditelja().listaUspavanki.get(i).getIme()).find()) {

                    Log.i("test_visibility", "prolaz 1 za indeks " + i);
                        if (Staticke.systemIsOnline == true) {
                            listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                        } else {
                            if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                                listaZaAdapter.add(0, VratiRoditelja().listaUspavanki.get(i)); // ako nema interneta onda ubaci downloadovane prve
                            } else {
                                listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                            }
                        }
                }//konec if za find pattern
                else {
                    Log.i("test_visibility", "prolaz 2 za indeks " + i);

                }
            }
        }
        else{
            // A fragment that has no view yet (or was restored detached) has no search icon.
            if(loopIcon!=null) loopIcon.setImageResource(R.drawable.search_normal);
            Log.i("test_visibility", "prolaz 3");

            for(int i=0; i < VratiRoditelja().listaUspavanki.size(); i++) {
                if (Staticke.systemIsOnline == true) {
                    listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                } else {
                    if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                        listaZaAdapter.add(0, VratiRoditelja().listaUspavanki.get(i)); // ako nema interneta onda ubaci downloadovane prve
                    } else {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    }
                }
            }
        }
        // la is null before the first onCreateView. The list is rebuilt anyway, so the first
        // adapter sees it.
        if(la!=null) {
            la.notifyDataSetChanged();
        }


        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(VratiRoditelja());

        // Defaults to 1 when no current song has been stored.
        int idUBaziTrenutnoPustene= sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);

        DatabaseElementUspavanka temp= VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziTrenutnoPustene);

        // This runs only offline, with the player existing and playing, and with the stored
        // current song's downloaded flag equal to "0"; playback then moves to the next song.
        if((Staticke.systemIsOnline==false) && (Staticke.bckPlayer!=null) && (Staticke.bckPlayer.isPlaying()) && (temp.getSongDownloaded().equals("0"))){
            VratiRoditelja().ZaustaviPesmu();
            VratiRoditelja().PustiSledecu(); // bez interneta se pesma koja nije downloadovana preskace
        }
    }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The activity's song array is prepared before any view is bound.
    VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);
    Log.i("fragtest", "Prolazi kroz onCreateView");
    View fragmentView=inflater.inflate(R.layout.fragment_songs, container, false);

    lv=(ListView)fragmentView.findViewById(R.id.listView);
    leadBoltColiderBtn=(Button)fragmentView.findViewById(R.id.leadbolt_colider_btn);
        // The button starts hidden; PrikaziLeadBoltColider and SkloniLeadBoltColider toggle it.
        // Its empty listener makes it clickable, so it takes taps while visible.
        leadBoltColiderBtn.setVisibility(View.GONE);
    leadBoltColiderBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    });

    volControl = (SeekBar)fragmentView.findViewById(R.id.seekBar);
    // The slider range matches the activity's maxVolume, and user drags pass their progress to
    // PodesiVolume unchanged.
    volControl.setMax(VratiRoditelja().maxVolume);
    volBarWrappParent=(RelativeLayout)fragmentView.findViewById(R.id.volume_bar_wrapper);
    komandniWrappParent=(RelativeLayout)fragmentView.findViewById(R.id.RLzaPlayer);

    // The bar starts closed, so the first tap on the volume wrapper runs UpaliVolumeBar.
    volumePostavljenNaDno=true;

    // The progress update is posted to the main thread's queue. It runs after onCreateView returns
    // and reads curVolume at that moment.
    Handler progressBarHandler = new Handler();
    progressBarHandler.post(new Runnable(){
        @Override
        public void run(){
            volControl.setProgress(VratiRoditelja().curVolume);
        }
    });
    volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            // arg2 is true only when the user drags. setProgress calls from the volume keys or
            // UpadteujStanjeVolumeSlidera therefore do not loop back into PodesiVolume.
            if(arg2){
                VratiRoditelja().PodesiVolume(arg1, Staticke.TAG_SONGS_FRAGMENT);
            }
        }
    });

    NoFavWrap=(LinearLayout)fragmentView.findViewById(R.id.NoFavWrap);
    NoFavWrap.setVisibility(View.INVISIBLE);

    lyricsView=(RelativeLayout)fragmentView.findViewById((R.id.lyrics_view_rl));
    lyricstitle_txt=(TextView)fragmentView.findViewById(R.id.lyrics_title_txt);
    lyricstitle_txt.setSelected(true);
    lyrics_txt=(TextView)fragmentView.findViewById(R.id.lyrics_txt);

    tabIndikatorAllSongs=(RelativeLayout) fragmentView.findViewById(R.id.tabIndicatorAllSongs);
    tabIndikatorFavorites=(RelativeLayout) fragmentView.findViewById(R.id.tabIndicatorFavorites);
    songsTabTxt=(TextView)fragmentView.findViewById(R.id.songs_tab_txt_id);
    favoritesTabTxt=(TextView)fragmentView.findViewById(R.id.favorites_tab_txt_id);

    // This fragment is the all-songs tab, so its text gets the primary colour and its indicator is
    // the visible one.
    songsTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
    favoritesTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));

    tabIndikatorAllSongs.setVisibility(View.VISIBLE);
    tabIndikatorFavorites.setVisibility(View.INVISIBLE);

        playStopDugme = (ImageView) fragmentView.findViewById(R.id.play_stop_img_btn);

        // The play button has three outcomes. While a song is loading, a tap stops it. While
        // playing, a tap pauses it. Otherwise it stores 0 under KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE
        // and resumes or restarts the stored current song, whose id defaults to 1.
        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(VratiRoditelja());
                boolean fazaUcitavanjuToku= sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
                int idUBaziTrenutnoPustene= sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);

                if(fazaUcitavanjuToku){
                    VratiRoditelja().ZaustaviPesmu();
                } else if(IsBckPlayerPlaying()){
                    VratiRoditelja().PauzirajPesmu();
                }
                else{
                    sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0).apply();
                    VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);
                }
                SaljiRoditeljuDetektovanKlik();
            }
        });
    allSongsButton=(RelativeLayout)fragmentView.findViewById(R.id.allSongsButton);
    allSongsButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            VratiRoditelja().UbaciFragmentAllSongs();
            Handler hn=new Handler();
            // The click is reported 200 ms after the fragment swap is requested. Any exception
            // from that delayed call is swallowed inside the posted task.
            hn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        SaljiRoditeljuDetektovanKlik();
                    }catch (Exception ex){

                    }
                }
            },200);
        }
    });
    favoritesButton=(RelativeLayout)fragmentView.findViewById(R.id.favoritesButton);
    favoritesButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            VratiRoditelja().UbaciFragmentFavorites();
            Handler hn=new Handler();
            hn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        SaljiRoditeljuDetektovanKlik();
                    }catch (Exception ex){

                    }
                }
            },200);
        }
    });
    moreAppsButton=(RelativeLayout)fragmentView.findViewById(R.id.moreAppsButton);
    moreAppsButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unlike the two tab buttons, this tap is not passed to SaljiRoditeljuDetektovanKlik.
            VratiRoditelja().UbaciFragmentMoreApps();
        }
    });

    coliderButtonLyrics=(Button)fragmentView.findViewById(R.id.coliderButtonLyrics);
    // The empty listener only makes the button take taps.
    coliderButtonLyrics.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    });

    wrapperTimer = (LinearLayout)fragmentView.findViewById(R.id.wrapper_timer);
    wrapperTimer.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(VratiRoditelja());
            boolean sleepTimerAktivan= sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);

            // With no active timer, the set-timer dialog opens. Otherwise the activity shows its
            // dialog for a running timer.
            if(!sleepTimerAktivan){
                UpaliSleepTimerView();
            }
            else{
                VratiRoditelja().PrikaziDijalogSleepTimerUpaljen();
            }
            SaljiRoditeljuDetektovanKlik();
        }
    });

    wrapperShuffle = (LinearLayout)fragmentView.findViewById(R.id.wrapper_shuffle);
    wrapperShuffle.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(VratiRoditelja());

            int shuffleMode= sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
            // Shuffle toggles between 0 and 1, and any other stored value resets to 0. Turning
            // shuffle on drops repeat mode 2 back to 0; the repeat handler does the reverse.
            // Between them, these two handlers leave shuffle 1 and repeat 2 set together only if
            // both were already set.
            switch(shuffleMode){
                case 0:
                    sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 1).apply();
                    if(sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0)==2){
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
                    }
                    break;
                case 1:
                    sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                    break;
                default:
                    sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                    break;
            }
            // apply() updates the in-memory preferences at once, so the icon refresh reads the
            // modes just written.
            UpdateujKomandniInterfejs();
            SaljiRoditeljuDetektovanKlik();
        }
    });
    shuffleImage=(ImageView)fragmentView.findViewById(R.id.shuffle_img_btn);
    volumeImgBtn=(ImageView)fragmentView.findViewById(R.id.volume_img_btn);

    /*
     - shuffle mode je 1 i repeat mode se postavi na 0 ako je u repeat modeu bio 2
     - ako je kliknuto ovde a repeat je na 2 i shuffle je bio 1 onda shuffle staviti na 0
     */
    wrapperRepeat = (LinearLayout)fragmentView.findViewById(R.id.wrapper_repeat);
    wrapperRepeat.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(VratiRoditelja());
            int repeatMode= sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
            // Repeat cycles 0, 1, 2, then back to 0, and unknown values reset to 0. Entering mode
            // 2 clears shuffle mode 1.
            switch(repeatMode){
                case 0:
                    sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 1).apply();
                    break;
                case 1:
                    sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 2).apply();
                    if(sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0)==1){
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                    }
                    break;
                case 2:
                    sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
                    break;
                default:
                    sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
                    break;
            }
            UpdateujKomandniInterfejs();
            SaljiRoditeljuDetektovanKlik();
        }
    });
    repeatImage=(ImageView)fragmentView.findViewById(R.id.repeat_img_btn);
    loopIcon=(ImageView)fragmentView.findViewById(R.id.loop_icon);

    volumeBarRL=(RelativeLayout)fragmentView.findViewById(R.id.volume_bar_rl);
    wrapperVolumeBar = (LinearLayout)fragmentView.findViewById(R.id.wrapper_volume);
    wrapperVolumeBar.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // At most one branch runs per tap. During a slide both flags are false, so the tap is
            // only reported.
            if(volumePostavljenNaDno){ // ako je na dnu
                UpaliVolumeBar();
            }
            else if(volumePostavljenNaVrh){ // ako je na vrhu
                UgasiVolumeBar();
            }
            SaljiRoditeljuDetektovanKlik();
        }
    });

    wrapperPrevious = (LinearLayout)fragmentView.findViewById(R.id.wrapper_previous);
    wrapperPrevious.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            VratiRoditelja().PustiPrethodnu();
            SaljiRoditeljuDetektovanKlik();
        }
    });
    wrapperNext = (LinearLayout)fragmentView.findViewById(R.id.wrapper_next);
    wrapperNext.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            VratiRoditelja().PustiSledecu();
            SaljiRoditeljuDetektovanKlik();
        }
    });
    // Each onCreateView replaces the static la with a fresh adapter.
    la=new ListAdapterSongs();
    lv.setAdapter(la);

    editTextSB= (EditText)fragmentView.findViewById(R.id.editTxtSB);
    // Each text change refilters the list immediately, using the full current text.
    editTextSB.addTextChangedListener(new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i("test_visibility", "vrednost textedita je "+s);
            RefreshListeNaOsnovuTerminnaPretrage(s);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    });
    // Refresh and UpdateujKomandniInterfejs use playStopDugme, repeatImage and shuffleImage, so
    // they must run after every view above is bound.
    Refresh();
    UpdateujKomandniInterfejs();

    // The root must be focusable and focused to receive the key events handled below.
    fragmentView.setFocusableInTouchMode(true);
    fragmentView.requestFocus();
    fragmentView.setOnKeyListener( new View.OnKeyListener() {

        @Override
        public boolean onKey( View v, int keyCode, KeyEvent event )
        {

            boolean handled = false;
            // Back is consumed only while the lyrics panel is visible, and then it closes the
            // panel. Otherwise handled stays false and the back press continues as usual.
            if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
            {
                if(lyricsView.getVisibility()== View.VISIBLE){
                    UgasiLyricsView();
                    handled=true;
                }

            } else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                // Volume keys are not consumed. The system still handles them, and the activity
                // and slider are set to the music stream volume read at this key event.
                int trJacina = VratiRoditelja().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                VratiRoditelja().NastelujVrednostTrenutnog(trJacina, Staticke.TAG_SONGS_FRAGMENT);
                volControl.setProgress(trJacina);
            }
             return handled;
        }
    });

    xCloseLyrics=(ImageView)fragmentView.findViewById(R.id.x_close_lyrics);
    xCloseLyrics.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            UgasiLyricsView();
            SaljiRoditeljuDetektovanKlik();
        }
    });

    return fragmentView;
}


    @Override
    public void onResume() {
        // Clearing the box means the list shown on return is unfiltered. The null call below
        // refilters again and sets the search icon to normal.
        editTextSB.setText("");
        RefreshListeNaOsnovuTerminnaPretrage(null);
        super.onResume();
    }

    /**
     * Returns true only when the shared player exists and reports that it is playing.
     */
    private boolean IsBckPlayerPlaying(){
        boolean pusten=false;
        if((!(Staticke.bckPlayer==null)) && (Staticke.bckPlayer.isPlaying())){
            pusten=true;
        }
        return pusten;
    }

    /**
     * Callers across this class use the result without null checks, so either the attached
     * activity or the static fallback must be available.
     */
    public MainActivity VratiRoditelja(){
        MainActivity roditelj = (MainActivity) getActivity();
        if(roditelj==null){
            // ako getActivity() vrati null, koristi sacuvanu referencu iz statike
            roditelj=Staticke.roditeljfragmenata;
        }

        return roditelj;
    }

    /**
     * Refilters with the current search text, so row order and offline masks follow the current
     * systemIsOnline.
     */
    public void OsveziStanjeListeZbogPromeneStanjamreze(){

        if(!(editTextSB==null) && !(editTextSB.getText().toString()==null)){
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }else{
            RefreshListeNaOsnovuTerminnaPretrage("");
        }

    }



    /**
     * Captures the row position when the row is bound, so the tap opens more options for that row
     * of listaZaAdapter.
     */
    class MoreoptionsClickListener implements View.OnClickListener{
        int pos;
        MoreoptionsClickListener(int position) {
            pos=position;
        }
        @Override
        public void onClick(View v) {
            UpaliMoreOptionsView(pos);
            SaljiRoditeljuDetektovanKlik();
        }

    }

    /**
     * Stores the database ID of row indeks and the value 0 under
     * KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS before the activity shows its dialog. UpaliLyricsView
     * later reads the same ID key.
     */
    public void UpaliMoreOptionsView(int indeks){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(VratiRoditelja());
        sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, listaZaAdapter.get(indeks).getID()).apply();
        sp.edit().putInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS, 0).apply();

        VratiRoditelja().PrikaziCustomDiajlogMoreOtions();
    }


    public void UpaliSleepTimerView(){
        VratiRoditelja().PrikaziCustomDiajlogSleepTimer();
    }

    /**
     * First clears the main button's loader animation, then picks one state. A playing player gets
     * the pause icon. A loading song with an existing player gets the spinning loader. Anything
     * else gets the play icon. Finally every row is rebound.
     */
    public void Refresh(){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(VratiRoditelja());
        boolean fazaUcitavanjuToku= sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

        // Clearing first stops a loader from spinning on under the pause or play icon.
        ZaustaviAnimacijuLoaderGlavniPlay(playStopDugme);

        if((!(Staticke.bckPlayer==null)) && (Staticke.bckPlayer.isPlaying())){
         playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
        }
        else if((!(Staticke.bckPlayer==null)) && fazaUcitavanjuToku){
            PokreniAnimacijuLoaderGlavniPlay(playStopDugme);
        }
        else{
            playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
        }
        la.notifyDataSetChanged();
    }

    /**
     * Handles a tap on a row. If a song is loading and the tapped row is that song, the tap only
     * stops it. Otherwise the current song is stopped, and the tapped song is started unless the
     * player still reports playing with the tapped song as the stored current one.
     */
    public void PustiZaustaviPesmu(int position){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(VratiRoditelja());
        int idUBaziTrenutnoPustene= sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 0);
        // Stores the same value the play button writes under this key.
        sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0).apply();

        boolean fazaUcitavanjuToku= sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

        if(fazaUcitavanjuToku && (listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene)){
            VratiRoditelja().ZaustaviPesmu();
        }
        else{
            boolean trebaDaPusti=true;
            VratiRoditelja().ZaustaviPesmu();
            if((!(Staticke.bckPlayer==null)) && (Staticke.bckPlayer.isPlaying()) && (listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene)){
                trebaDaPusti=false;
            }

            if(trebaDaPusti){
                VratiRoditelja().PustiPesmu(listaZaAdapter.get(position).getID());
            }
        }
    }

    /**
     * Starts the equalizer on the row lv shows for pozicijaUListi. Children count from the first
     * visible row, so position 12 with first visible 10 is child 2. The drawable is kept in
     * Staticke.animacijaSongElementPlay, which ZaustaviAnimacijuEquilizer clears.
     */
    public void PokreniAnimacijuEquilizer(int pozicijaUListi){
        // The row that lv shows for this position is animated. A position that is off screen has
        // no row, so there is nothing to animate.
        View v = lv.getChildAt(pozicijaUListi - lv.getFirstVisiblePosition());
        if(v==null) return;
        final ImageView slika =(ImageView)v.findViewById(R.id.equilaser);
        slika.setImageResource(R.drawable.lista_item_play_animation);
        slika.setVisibility(View.VISIBLE);
        Staticke.animacijaSongElementPlay = (AnimationDrawable)slika.getDrawable();

        new Thread(){
            @Override
            public void run() {
                try{
                    if(Staticke.animacijaSongElementPlay!=null)
                    {Staticke.animacijaSongElementPlay.start();}
                }catch(Exception ex){
                }
            }
        }.start();
    }

    /**
     * getView calls this for every row it binds, so any rebind nulls the shared animation
     * reference. The row of the playing song sets it again right afterwards.
     */
    public void ZaustaviAnimacijuEquilizer(ImageView slika){
        Staticke.animacijaSongElementPlay=null;
            if(slika!=null){
                slika.clearAnimation();
                slika.setAnimation(null);
                slika.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * Shows the spinning loader on a row image for a song that is loading. A null image is
     * ignored.
     */
    public void PokreniAnimacijuUcitavanjeElementListe(ImageView slika){
        if(slika!=null){
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            slika.setVisibility(View.VISIBLE);
            slika.startAnimation(AnimationUtils.loadAnimation(VratiRoditelja(),
                    R.anim.loader_animation));
        }
    }

    /**
     * Shows the same loader on the main play button, without changing its visibility.
     */
    public void PokreniAnimacijuLoaderGlavniPlay(ImageView slika){
        if(slika!=null){
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            slika.startAnimation(AnimationUtils.loadAnimation(VratiRoditelja(),
                    R.anim.loader_animation));
        }
    }

    public void ZaustaviAnimacijuLoaderGlavniPlay(ImageView slika){
        if(slika!=null){
            slika.clearAnimation();
            slika.setAnimation(null);
        }
    }

    /**
     * Refills the activity's array and rebinds rows without rebuilding listaZaAdapter. Exceptions,
     * such as la being null before the first view, are swallowed.
     */
    public void UpdateujAdapter(){
        try{
            VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);
            la.notifyDataSetChanged();
        }catch(Exception ex){
        }
    }


    /**
     * Binds rows from listaZaAdapter. getCount reads that field each time, so a new list assigned
     * by the refresh method is used on the next notifyDataSetChanged.
     */
    public class ListAdapterSongs extends BaseAdapter {

        ListAdapterSongs(){ }

        @Override
        public int getCount() {
            return listaZaAdapter.size();
        }

        @Override
        public String getItem(int i) {
            return "bilosta";
        }

        @Override
        public long getItemId(int i) {
            // Row IDs are positions, so they change whenever filtering reorders the list.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = VratiRoditelja().getLayoutInflater().inflate(R.layout.list_item_song, parent, false);
            }
            // Listeners are set on every bind because a recycled row would otherwise keep
            // listeners for an older position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PustiZaustaviPesmu(position);
                    SaljiRoditeljuDetektovanKlik();
                }
            });
            ImageView moreoptions=(ImageView) convertView.findViewById(R.id.more_options);
            moreoptions.setOnClickListener(new MoreoptionsClickListener(position));
            TextView id_text = (TextView)convertView.findViewById(R.id.rednibroj_txt);
            RelativeLayout offline_mask = (RelativeLayout)convertView.findViewById(R.id.mask_for_offline_mode);

            // When offline, rows of songs whose downloaded flag is "0" get a visible mask. Taps
            // that land on the mask open the no-internet dialog.
            if(listaZaAdapter.get(position).getSongDownloaded().equals("0") && (Staticke.systemIsOnline==false)){
                offline_mask.setVisibility(View.VISIBLE);
            }
            else{
                offline_mask.setVisibility(View.GONE);
            }
            offline_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VratiRoditelja().UpaliNoInternetDijalog();

                }
            });

            // Shows the 1-based position in the filtered list, so the third row shows 3 whatever
            // its database ID.
            id_text.setText(Integer.toString(position + 1));
            // Colours are reset on each bind because a recycled row may still carry the
            // current-song highlight.
            id_text.setTextColor(Color.parseColor("#212121"));

            TextView ime_text = (TextView)convertView.findViewById(R.id.ime_id);
            ime_text.setText(listaZaAdapter.get(position).getIme());
            ime_text.setTextColor(Color.parseColor("#212121"));

            TextView duzina_pesme = (TextView)convertView.findViewById(R.id.duzina_id);
            RelativeLayout layout=(RelativeLayout)convertView.findViewById(R.id.rootView);

            duzina_pesme.setText(listaZaAdapter.get(position).getDuzina());
            ImageView equilizer=(ImageView)convertView.findViewById(R.id.equilaser);

            // Each row first loses its equalizer; only the current song's row gets it back below.
            ZaustaviAnimacijuEquilizer(equilizer);

            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(VratiRoditelja());

            int idUBaziTrenutnoPustene= sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
            boolean fazaUcitavanjuToku= sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

            // Playing takes priority over the loading flag. While the player plays, only the row
            // matching the stored ID gets the equalizer and highlight colours. While loading, the
            // matching row gets the loader, but only if a player exists.
            if((!(Staticke.bckPlayer==null)) && (Staticke.bckPlayer.isPlaying())){
                if((listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene)){
                    equilizer.setImageResource(R.drawable.lista_item_play_animation);
                    equilizer.setVisibility(View.VISIBLE);
                    // Kept in Staticke so the frame-check runnable below and
                    // ZaustaviAnimacijuEquilizer act on the same drawable.
                    Staticke.animacijaSongElementPlay = (AnimationDrawable)equilizer.getDrawable();
                    Staticke.animacijaSongElementPlay.start();

                    final ImageView eqFinal = equilizer;
                    // ponavlja proveru dok animacija ne dodje do poslednjeg frejma
                    equilizer.post(new Runnable() {

                        // After the last frame, the image is set from the resource again, which
                        // replaces the drawable. If another bind nulls the shared field, the
                        // resulting exception is caught and nothing re-posts, so the loop ends.
                        public void run() {
                            try{
                            if (Staticke.animacijaSongElementPlay.getCurrent() != Staticke.animacijaSongElementPlay.getFrame(
                                    Staticke.animacijaSongElementPlay.getNumberOfFrames()-1)) {
                                eqFinal.post(this);
                            } else {
                                eqFinal.removeCallbacks(this);
                                eqFinal.setImageResource(R.drawable.lista_item_play_animation);

                            }
                            } catch (Exception e) {
                            }
                        }
                    });

                    id_text.setTextColor(getResources().getColor(R.color.themeMainColor));
                    ime_text.setTextColor(getResources().getColor(R.color.themeMainColor));
                }
            }else if(fazaUcitavanjuToku){
                if(!(Staticke.bckPlayer==null) && (listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene)){

                    PokreniAnimacijuUcitavanjeElementListe(equilizer);
                }
            }
            ProgressBar pb = (ProgressBar)convertView.findViewById(R.id.progressBar);

            MainActivity roditelj = VratiRoditelja();


            // Rows whose song the activity reports as downloading show the bar with its current
            // progress and a distinct background. Other rows reset both, since rows are recycled.
            if(roditelj.proveriDaLiJeDownloadProgressUToku(listaZaAdapter.get(position).getID())){
                pb.setProgress(roditelj.VratitrenutniProgress(listaZaAdapter.get(position).getID()));
                pb.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.download_active_list_item_background_color_novo));

            }else{
                pb.setProgress(0);
                pb.setVisibility(View.GONE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.standard_list_item_background_color_novo));
            }

            // A cloud-done background marks downloaded songs. setBackground exists only from API
            // 16 (JELLY_BEAN), so older devices use setBackgroundDrawable.
            if(roditelj.bazaUspavanki.isDownloaded(listaZaAdapter.get(position).getID())){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    id_text.setBackground(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                }
                else{
                    id_text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                }
            }
            else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    id_text.setBackground(null);
                }
                else{
                    id_text.setBackgroundDrawable(null);
                }
            }

            return convertView;
        }
    }

    /**
     * Updates only the progress bar of the visible row for idUbazi, without rebinding the list.
     * The scan keeps the last matching index. A song that is filtered out or off screen is
     * skipped, and getView shows its progress when that row is next bound.
     */
    public void downloadProgressChanged(int idUbazi, int progress){
        Log.i("test_pb_download", "downloadProgressChanged u fav fragmentu, id u bazi = "+idUbazi+" progress = "+progress);
        int indeksInList=-1;
        for (int i = 0; i < listaZaAdapter.size() ; i++) {
            if(listaZaAdapter.get(i).getID()==idUbazi){
                indeksInList=i;
            }
        }
        if(indeksInList!=-1){
            View listItemView=returnListItemView(lv, indeksInList);
            if(listItemView!=null){
                ProgressBar pb = (ProgressBar)listItemView.findViewById(R.id.progressBar);
                pb.setProgress(progress);
            }

        }

    }

    /**
     * Maps an adapter position to the child lv currently shows for it, allowing for header views.
     * Returns null for rows off screen.
     */
    public View returnListItemView(ListView listView, int position)
    {
        int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); // This is the same as child #0
        int wantedChild = position - firstPosition;
        // Say, first visible position is 8, you want position 10, wantedChild will now be 2
        // So that means your view is child #2 in the ViewGroup:
        if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
            Log.w("test_list", "Unable to get view for desired position, because it's not being displayed on screen.");
            return null;
        }
        return listView.getChildAt(wantedChild);
    }

    /**
     * Cancel, finish, error and start each rebind every row, so getView reads the download state
     * and downloaded flags again.
     */
    public void downloadCanceled(int idUbazi){
        Log.i("test_pb_download", "downloadCanceled u fav fragmentu, id u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }

    public void downloadProgressFinishedSuccsesfully(int idUbazi){
        Log.i("test_pb_download", "downloadProgressFinishedSuccsesfully u fav fragmentu, id u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }
    public void downloadProgressErrorocured(int idUbazi){
        Log.i("test_pb_download", "downloadProgressErrorocured u songs fragmentu, id u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }
    public void downloadStarted(int idUbazi){
        Log.i("test_pb_download", "downloadStarted u fav fragmentu za indeks u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }


    /**
     * Same refilter as OsveziStanjeListeZbogPromeneStanjamreze, keeping the current search term.
     */
    public void UpdateAdapter(){

        if(!(editTextSB==null) && !(editTextSB.getText().toString()==null)){
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }else{
            RefreshListeNaOsnovuTerminnaPretrage("");
        }
    }

    /**
     * Maps the stored modes to icons: repeat 0 grey, 1 black, 2 repeat-one; shuffle 0 grey, 1
     * black. Other values leave an icon unchanged. The activity is then asked to update its own
     * controls.
     */
    public void UpdateujKomandniInterfejs(){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(VratiRoditelja());
        int repeatMode= sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
        switch(repeatMode){
            case 0:
                repeatImage.setImageResource(R.drawable.ic_repeat_grey600_36dp);
                break;
            case 1:
                repeatImage.setImageResource(R.drawable.ic_repeat_black_36dp);
                break;
            case 2:
                repeatImage.setImageResource(R.drawable.ic_repeat_one_black_36dp);
                break;
            default:
                break;
        }
        int shuffleMode= sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
        switch(shuffleMode){
            case 0:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                break;
            case 1:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                break;
            default:
                break;
        }
        VratiRoditelja().UpdateujKomandniInterfejsRoditelj();
    }

    /**
     * Uses the same icon mapping but does not call UpdateujKomandniInterfejsRoditelj, so calling
     * it does not reach back into the activity. Any exception, such as views not bound yet, is
     * swallowed.
     */
    public void RefreshKomandniInterfejsEksterno(){
        try{
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(VratiRoditelja());
        int repeatMode= sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
        switch(repeatMode){
            case 0:
                repeatImage.setImageResource(R.drawable.ic_repeat_grey600_36dp);
                break;
            case 1:
                repeatImage.setImageResource(R.drawable.ic_repeat_black_36dp);
                break;
            case 2:
                repeatImage.setImageResource(R.drawable.ic_repeat_one_black_36dp);
                break;
            default:
                break;
        }
        int shuffleMode= sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
        switch(shuffleMode){
            case 0:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                break;
            case 1:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                break;
            default:
                break;
        }
        }catch (Exception ex){

        }
    }

    /**
     * Fills the panel from the song stored under the more-options ID key (default 1), makes it
     * visible and plays the slide-up animation. clearAnimation drops any animation still attached
     * before the new one starts.
     */
    public void UpaliLyricsView(){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(VratiRoditelja());
        int idUBaziKliknute= sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
        DatabaseElementUspavanka temp= VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);

        lyricstitle_txt.setText(temp.getIme());
        lyrics_txt.setText(temp.getLyrics());
        Animation animationNaDoleTastatura = AnimationUtils.loadAnimation(getActivity(), R.anim.transition_up_anim);
        lyricsView.setVisibility(View.VISIBLE);

        animationNaDoleTastatura.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        lyricsView.clearAnimation();
        lyricsView.startAnimation(animationNaDoleTastatura);
    }

    /**
     * Acts only while the panel is visible. The panel becomes INVISIBLE in onAnimationEnd, so it
     * stays shown during the slide.
     */
    public void UgasiLyricsView(){
        if(lyricsView.getVisibility()==View.VISIBLE) {

            Animation animationNaGoreTastatura = AnimationUtils.loadAnimation(getActivity(), R.anim.transition_down_anim);
            animationNaGoreTastatura.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lyricsView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            lyricsView.clearAnimation();
            lyricsView.startAnimation(animationNaGoreTastatura);
        }
    }

    /**
     * Slides the command panel up by the volume wrapper's height. A height of 120 px gives a
     * translation to -120 and a final bottom margin of 120. Both flags stay false until the slide
     * ends.
     */
    public void UpaliVolumeBar(){
        komandniWrappParent.clearAnimation();
        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;

        int newBottomMargin= -volBarWrappParent.getHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                komandniWrappParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, -newBottomMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        final RelativeLayout.LayoutParams layoutParamsF= layoutParams;

        Animation animation = new TranslateAnimation(0, 0, 0, newBottomMargin);
        animation.setDuration(200);  // animation duration
        animation.setFillAfter(true);  // keep animation transformation in place after it is done
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation1) {
                // The transformation is dropped and the margin applied in the same callback, so
                // the panel stays where the animation left it.
                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParamsF);
                volumePostavljenNaVrh = true;
                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_black_36dp);
            }

            public void onAnimationRepeat(Animation animation1) {
            }

            public void onAnimationStart(Animation animation1) {
            }
        });
        komandniWrappParent.startAnimation(animation);

    }

    /**
     * Reverses UpaliVolumeBar. The panel slides down by the wrapper's height, then the bottom
     * margin returns to 0, the bar is marked at the bottom and the volume icon turns grey.
     */
    public void UgasiVolumeBar(){
        komandniWrappParent.clearAnimation();
        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                komandniWrappParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        final RelativeLayout.LayoutParams layoutParamsF= layoutParams;
        Animation animation = new TranslateAnimation(0, 0, 0, volBarWrappParent.getHeight());
        animation.setDuration(200);  // animation duration
        animation.setFillAfter(true);  // keep animation transformation in place after it is done
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation1) {
                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParamsF);
                volumePostavljenNaDno=true;
                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_grey600_36dp);
            }

            public void onAnimationRepeat(Animation animation1) {
            }

            public void onAnimationStart(Animation animation1) {
            }
        });
        komandniWrappParent.startAnimation(animation);

    }
    /**
     * Posts the slider update and reads curVolume when it runs. Handler() binds to the calling
     * thread's looper, so the caller's thread must have one.
     */
    public void UpadteujStanjeVolumeSlidera(){

        Handler progressBarHandler = new Handler();
        progressBarHandler.post(new Runnable(){
            @Override
            public void run(){
                volControl.setProgress(VratiRoditelja().curVolume);
            }
        });
    }

    /**
     * Taps on play, tabs, timer, shuffle, repeat, volume, previous, next, lyrics close, rows and
     * more options report here. The more-apps button, the offline mask and the empty-listener
     * buttons do not.
     */
    public void SaljiRoditeljuDetektovanKlik(){
        VratiRoditelja().PrebrojBrojKlikovaZaReklame();
    }

    /**
     * Shows the button hidden in onCreateView. With its empty listener it takes taps until
     * SkloniLeadBoltColider hides it.
     */
    public void PrikaziLeadBoltColider(){
        leadBoltColiderBtn.setVisibility(View.VISIBLE);
    }
    public void SkloniLeadBoltColider(){
        leadBoltColiderBtn.setVisibility(View.GONE);
    }


}
