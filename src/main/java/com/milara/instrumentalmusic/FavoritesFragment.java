/*
 * Shows the hosting MainActivity's favourites as a searchable list, plus a player bar (play/pause,
 * previous/next, shuffle, repeat, sleep timer, volume slider) and a sliding lyrics panel. Data
 * flows from the activity's listaUspavanki through RefreshListeNaOsnovuTerminnaPretrage into
 * listaZaAdapter, which ListAdapterSongs renders row by row. Offline, the list is reordered and
 * rows whose song is not downloaded are masked. State is shared through the default
 * SharedPreferences (current song id, loading flag, repeat and shuffle modes, ids handed to
 * dialogs) and through static fields of Staticke such as the background player and the online
 * flag. The activity pushes changes in through the public refresh and download callbacks, and
 * onCreateView must have run before any method that touches views.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Public methods that touch views dereference fields assigned in onCreateView, so they need the
 * view to exist. VratiRoditelja lets callbacks reach an activity even while the fragment is
 * detached.
 */
public class FavoritesFragment extends Fragment {



    ListView lv;
    LinearLayout NoFavWrap;

    /**
     * Static, so all instances of this fragment share one adapter reference. Each onCreateView
     * replaces it with a new adapter bound to that instance's listaZaAdapter.
     */
    static ListAdapterSongs la;

    /**
     * Rows the adapter shows, in display order. Each rebuild replaces this with a new list rather
     * than clearing it. The adapter reads the field on every call, so the swap takes effect on the
     * next notifyDataSetChanged.
     */
    ArrayList<DatabaseElementUspavanka> listaZaAdapter=new ArrayList<DatabaseElementUspavanka>();

    private EditText editTextSB;

    ImageView playStopDugme, shuffleImage, repeatImage,  xCloseLyrics, volumeImgBtn, loopIcon;
    TextView lyricstitle_txt, lyrics_txt, songsTabTxt, favoritesTabTxt;
    private Button leadBoltColiderBtn, coliderButtonLyrics;

    private SeekBar volControl;
    RelativeLayout volumeBarRL, komandniWrappParent, volBarWrappParent, tabIndikatorAllSongs, tabIndikatorFavorites, allSongsButton, moreAppsButton, favoritesButton, lyricsView;

    LinearLayout wrapperNext, wrapperPrevious, wrapperRepeat, wrapperShuffle, wrapperTimer, wrapperVolumeBar;
    /**
     * NaDno means the player bar is down and the volume bar hidden; NaVrh means the bar is raised.
     * Both are false while a slide animation runs, so a volume tap in that window moves nothing.
     * onCreateView starts in the NaDno state.
     */
    boolean volumePostavljenNaDno=false, volumePostavljenNaVrh=false;

    @Override
    public void onResume() {
        // Clearing the box fires the TextWatcher as well. The explicit refresh with null then
        // rebuilds the full list, so returning to the fragment shows every favourite unfiltered.
        editTextSB.setText("");
        RefreshListeNaOsnovuTerminnaPretrage(null);
        super.onResume();
    }

    /**
     * Rebuilds listaZaAdapter. A null or empty term keeps every entry; otherwise only entries
     * whose getIme() contains the term, ignoring case, are kept. Offline, each kept entry whose
     * getSongDownloaded() is "1" is inserted at index 0 and the rest are appended. So A (not
     * downloaded), B and C (both downloaded) become C, B, A: downloaded songs lead, in reverse of
     * their source order. It ends by checking whether the playing song can still play offline.
     */
    private void RefreshListeNaOsnovuTerminnaPretrage(CharSequence s){

        // Must run first: every read of listaUspavanki below expects it prepared for the
        // ID_FAVORITES_FRAGMENT id.
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);

        // A fresh list instead of clear(); the adapter keeps no copy and reads the field each
        // time.
        listaZaAdapter=new ArrayList<DatabaseElementUspavanka>();

        if(s==null || s.toString().equals("")) {

            // A fragment that has no view yet (or was restored detached) has no search icon.
            if(loopIcon!=null) loopIcon.setImageResource(R.drawable.search_normal);

            Log.i("test_visibility", "prolaz 3");
            for (int i = 0; i < VratiRoditelja().listaUspavanki.size(); i++) {

                // offline: downloaded songs go to the top of the list
                if (Staticke.systemIsOnline == true) {
                    listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                } else {
                    if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                        listaZaAdapter.add(0, VratiRoditelja().listaUspavanki.get(i));
                    } else {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    }
                }


            }
        }
        else{

            loopIcon.setImageResource(R.drawable.search_pressed);

            for(int i=0; i<VratiRoditelja().listaUspavanki.size(); i++){

                // Pattern.quote treats the term literally, so "a.b" matches only the text a.b and
                // not "axb". find() accepts a match anywhere in the name, so "sleep" matches "Deep
                // Sleep".
                Pattern p = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);

                Matcher m = p.matcher(VratiRoditelja().listaUspavanki.get(i).getIme());

                if(m.find()){

                    Log.i("test_visibility", "prolaz 1 za indeks "+i);

                    if (Staticke.systemIsOnline == true) {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    } else {
                        if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                            listaZaAdapter.add(0, VratiRoditelja().listaUspavanki.get(i));
                        } else {
                            listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                        }
                    }

                }
                else{

                    Log.i("test_visibility", "prolaz 2 za indeks "+i);

                }
            }
        }

        // The adapter stays null until the first onCreateView assigns it.
        if(la!=null) {
            la.notifyDataSetChanged();
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // Current song id from preferences, 1 when none is stored. The record looked up here is
        // used only by the offline check below.
        int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziTrenutnoPustene);

        if(Staticke.systemIsOnline == false) {
            // Acts only while the player reports playing; a paused or stopped song is left as it
            // is.
            if(Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying()){
                // offline and the playing song is not downloaded: skip to the next one

                if(temp.getSongDownloaded().equals("0")){

                    VratiRoditelja().ZaustaviPesmu();

                    VratiRoditelja().PustiSledecu();
                }
            }
        }

    }

    /**
     * Looks up and wires every view, creates a new adapter, then sets the initial state. Refresh
     * and UpdateujKomandniInterfejs use playStopDugme, the adapter, repeatImage and shuffleImage,
     * so they are called only after all of these are assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);




        View fragmentView =inflater.inflate(R.layout.fragment_songs, container, false);

        leadBoltColiderBtn = (Button) fragmentView.findViewById(R.id.leadbolt_colider_btn);
        // Hidden until the show method near the end of this class makes it visible. The empty
        // click listener makes the button clickable, so while visible it absorbs taps rather than
        // letting them reach the views underneath.
        leadBoltColiderBtn.setVisibility(View.GONE);
        leadBoltColiderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });



        volControl=(SeekBar)fragmentView.findViewById(R.id.seekBar);
        volControl.invalidate();
        // The slider range equals the activity's maxVolume, so progress values are volume steps
        // passed straight to PodesiVolume.
        volControl.setMax(VratiRoditelja().maxVolume);
        Handler progressBarHandler = new Handler();
        // Sets the progress again on a later pass of the main looper, in addition to the immediate
        // call below.
        progressBarHandler.post(new Runnable() {
            @Override
            public void run() {
                volControl.setProgress(VratiRoditelja().curVolume);
            }
        });

        // The player bar starts in its lower position, with the volume bar hidden.
        volumePostavljenNaDno=true;

        volControl.setProgress(VratiRoditelja().curVolume);
        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {}

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {}

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // Only user drags change the volume. Programmatic setProgress calls, from the
                // volume keys or UpadteujStanjeVolumeSlidera, report fromUser false and do not
                // echo back into PodesiVolume.
                if(arg2){

                    VratiRoditelja().PodesiVolume(arg1, Staticke.TAG_FAVORITES_FRAGMENT);

                }
            }
        });
        volBarWrappParent=(RelativeLayout)fragmentView.findViewById(R.id.volume_bar_wrapper);

        komandniWrappParent=(RelativeLayout)fragmentView.findViewById(R.id.RLzaPlayer);

        NoFavWrap=(LinearLayout)fragmentView.findViewById(R.id.NoFavWrap);

        // Starts hidden; PodesiNoFavView decides its visibility from the activity's list size.
        NoFavWrap.setVisibility(View.INVISIBLE);

        lyricsView=(RelativeLayout)fragmentView.findViewById(R.id.lyrics_view_rl);
        lyricstitle_txt=(TextView)fragmentView.findViewById(R.id.lyrics_title_txt);
        lyricstitle_txt.setSelected(true);
        lyrics_txt=(TextView)fragmentView.findViewById(R.id.lyrics_txt);

        tabIndikatorAllSongs=(RelativeLayout)fragmentView.findViewById(R.id.tabIndicatorAllSongs);
        tabIndikatorFavorites=(RelativeLayout)fragmentView.findViewById(R.id.tabIndicatorFavorites);

        songsTabTxt=(TextView)fragmentView.findViewById(R.id.songs_tab_txt_id);
        favoritesTabTxt=(TextView)fragmentView.findViewById(R.id.favorites_tab_txt_id);

        // Marks the favourites tab as active: primary text colour and its indicator shown, the
        // other tab dimmed and its indicator hidden.
        songsTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));
        favoritesTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
        tabIndikatorAllSongs.setVisibility(View.INVISIBLE);
        tabIndikatorFavorites.setVisibility(View.VISIBLE);

        lv=(ListView)fragmentView.findViewById(R.id.listView);

        playStopDugme=(ImageView)fragmentView.findViewById(R.id.play_stop_img_btn);

        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());
                boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
                int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);

                // Three-way choice. While a song is still loading, the tap calls ZaustaviPesmu.
                // While playing, it pauses. Otherwise it writes 1 under
                // KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE and resumes or starts the stored current id (1
                // when none is stored).
                if(fazaUcitavanjuToku){
                    VratiRoditelja().ZaustaviPesmu();
                }

                else if(IsBckPlayerPlaying()){
                    VratiRoditelja().PauzirajPesmu();
                }

                else{
                    sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 1).apply();
                    VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);

                }

                // Reported after the action, on every branch.
                SaljiRoditeljuDetektovanKlik();
            }
        });

        allSongsButton=(RelativeLayout)fragmentView.findViewById(R.id.allSongsButton);
        allSongsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                VratiRoditelja().UbaciFragmentAllSongs();

                // The click report is delayed 200 ms, after UbaciFragmentAllSongs has returned.
                // Any exception it throws then is discarded.
                Handler hn=new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            SaljiRoditeljuDetektovanKlik();
                        }
                        catch(Exception e){

                        }
                    }
                }, 200);


            }
        });

        favoritesButton=(RelativeLayout)fragmentView.findViewById(R.id.favoritesButton);
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calls UbaciFragmentFavorites even though this fragment is the one showing; the
                // same delayed report follows.
                VratiRoditelja().UbaciFragmentFavorites();

                Handler hn=new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            SaljiRoditeljuDetektovanKlik();
                        }
                        catch(Exception e){

                        }
                    }
                }, 200);

            }
        });

        moreAppsButton=(RelativeLayout)fragmentView.findViewById(R.id.moreAppsButton);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other tab buttons, this one sends no click report.
                VratiRoditelja().UbaciFragmentMoreApps();
            }
        });

        coliderButtonLyrics=(Button)fragmentView.findViewById(R.id.coliderButtonLyrics);
        // The empty listener makes this button swallow taps aimed at whatever lies beneath it.
        coliderButtonLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        wrapperTimer=(LinearLayout)fragmentView.findViewById(R.id.wrapper_timer);
        wrapperTimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());

                boolean sleepTimerAktivan = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);
                // With no timer running, the tap opens the sleep-timer dialog; with one running,
                // it calls the activity's PrikaziDijalogSleepTimerUpaljen instead.
                if (!sleepTimerAktivan) {
                    UpaliSleepTimerView();
                }
                else {
                    VratiRoditelja().PrikaziDijalogSleepTimerUpaljen();
                }

                SaljiRoditeljuDetektovanKlik();
            }
        });


        wrapperShuffle=(LinearLayout)fragmentView.findViewById(R.id.wrapper_shuffle);
        wrapperShuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());
                int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);

                // Toggles shuffle between 0 and 1, and an unknown stored value resets to 0.
                // Turning shuffle on also drops repeat mode 2 to 0. Together with the repeat
                // handler, these handlers never leave repeat 2 and shuffle 1 set at once.
                switch (shuffleMode) {
                    case 0:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 1).apply();

                        int repeatMode  = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);

                        if (repeatMode == 2) {
                            sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
                        }

                        break;

                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                        break;

                    default:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE , 0).apply();
                        break;
                }

                // apply() updates the in-memory preferences at once. The re-read in
                // UpdateujKomandniInterfejs therefore sees the new mode even though the disk write
                // is asynchronous.
                UpdateujKomandniInterfejs();

                SaljiRoditeljuDetektovanKlik();
            }
        });

        shuffleImage=(ImageView)fragmentView.findViewById(R.id.shuffle_img_btn);
        volumeImgBtn=(ImageView)fragmentView.findViewById(R.id.volume_img_btn);


        wrapperRepeat=(LinearLayout)fragmentView.findViewById(R.id.wrapper_repeat);
        wrapperRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());
                int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);

                // Cycles 0 → 1 → 2 → 0, and any other stored value restarts at 0. Entering 2
                // clears shuffle, e.g. repeat 1 with shuffle 1 becomes repeat 2 with shuffle 0.
                switch (repeatMode) {
                    case 0:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 1).apply();
                        break;

                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 2).apply();

                        int shuffleMode  = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
                        if (shuffleMode == 1) {
                            sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE , 0).apply();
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

        wrapperVolumeBar=(LinearLayout)fragmentView.findViewById(R.id.wrapper_volume);
        wrapperVolumeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bar from the lower position and closes it from the raised one. While a
                // slide is running both flags are false, so the tap only counts as a click.
                if(volumePostavljenNaDno){
                    UpaliVolumeBar();
                }
                else if(volumePostavljenNaVrh){
                    UgasiVolumeBar();
                }

                SaljiRoditeljuDetektovanKlik();
            }
        });

        wrapperPrevious=(LinearLayout)fragmentView.findViewById(R.id.wrapper_previous);
        wrapperPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().PustiPrethodnu();
                SaljiRoditeljuDetektovanKlik();
            }
        });

        wrapperNext=(LinearLayout)fragmentView.findViewById(R.id.wrapper_next);
        wrapperNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().PustiSledecu();
                SaljiRoditeljuDetektovanKlik();
            }
        });


        // A new adapter per view. It replaces the static reference, so later notifyDataSetChanged
        // calls reach this view's list.
        la=new ListAdapterSongs();
        lv.setAdapter(la);

        editTextSB=(EditText)fragmentView.findViewById(R.id.editTxtSB);
        editTextSB.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.i("test_visibility", "vrednost textedita je "+s);

                // Each change rebuilds the list from the activity's data using the full current
                // text.
                RefreshListeNaOsnovuTerminnaPretrage(s);

            }
        });

        // Initial state after wiring: the empty view, the play button icon and rows, then the
        // repeat and shuffle icons.
        PodesiNoFavView();

        Refresh();

        UpdateujKomandniInterfejs();


        // The root view must be focusable and focused to receive key events through the listener
        // below.
        fragmentView.setFocusableInTouchMode(true);
        fragmentView.requestFocus();
        fragmentView.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back on key-down closes an open lyrics panel and consumes the event. Otherwise
                // false lets the activity handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if(lyricsView.getVisibility()==View.VISIBLE){
                        UgasiLyricsView();
                        return true;
                    }

                    return false;

                }
                // Volume keys are not consumed (false below), so the system still changes the
                // volume. The activity and the slider are only told the stream level read at this
                // moment.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

                    int trJacina=VratiRoditelja().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    VratiRoditelja().NastelujVrednostTrenutnog(trJacina, Staticke.TAG_FAVORITES_FRAGMENT);

                    volControl.setProgress(trJacina);

                }
                return false;
            }
        });

        xCloseLyrics=(ImageView)fragmentView.findViewById(R.id.x_close_lyrics);
        xCloseLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UgasiLyricsView();
            }
        });



        return fragmentView;
    }

    /**
     * False when no player exists, so callers need no null check of their own.
     */
    private boolean IsBckPlayerPlaying() {
        boolean pusten=false;
        if(Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying()){
            pusten=true;
        }
        return pusten;
    }

    /**
     * Falls back to Staticke.roditeljfragmenata when getActivity() returns null, which happens
     * while the fragment is not attached. Callbacks arriving then still reach an activity. Most
     * methods here reach the activity through this.
     */
    public MainActivity VratiRoditelja(){
        MainActivity roditelj=(MainActivity) getActivity();
        if(roditelj==null){
            roditelj=Staticke.roditeljfragmenata;
        }
        return roditelj;
    }


    /**
     * Re-filters with the text currently in the box, so a change of Staticke.systemIsOnline
     * re-sorts rows and getView re-evaluates the offline masks. Before the box exists, the empty
     * term shows everything.
     */
    public void OsveziStanjeListeZbogPromeneStanjamreze(){

        if(editTextSB!=null && editTextSB.getText().toString()!=null){
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
        else{
            RefreshListeNaOsnovuTerminnaPretrage("");
        }
    }


    /**
     * indeks is a position in listaZaAdapter, not in the activity's list, so a filtered row still
     * maps to its own database id. Both values are written before the dialog opens, so later
     * readers such as UpaliLyricsView find them.
     */
    public void UpaliMoreOptionsView(int indeks){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());

        sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, listaZaAdapter.get(indeks).getID()).apply();
        sp.edit().putInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS, 1).apply();

        VratiRoditelja().PrikaziCustomDiajlogMoreOtions();

    }

    public void UpaliSleepTimerView(){
        VratiRoditelja().PrikaziCustomDiajlogSleepTimer();
    }

    /**
     * Reads the enclosing fragment's listaZaAdapter directly, so the count and rows follow
     * whichever list the last refresh built.
     */
    public class ListAdapterSongs extends BaseAdapter {


        @Override
        public int getCount() {
            return listaZaAdapter.size();
        }

        @Override
        public String getItem(int position) {
            return "bilosta";
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, not database ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows arrive with the previous position's listeners, texts, colours and
            // animations. That is why everything below is reset on each bind, not only when
            // inflating.
            if (convertView == null) {
                convertView = VratiRoditelja().getLayoutInflater().inflate(R.layout.list_item_song, parent, false);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PustiZaustaviPesmu(position);

                    SaljiRoditeljuDetektovanKlik();
                }
            });

            ImageView moreoptions=(ImageView)convertView.findViewById(R.id.more_options);
            // A listener per bind captures this position. Reusing the old one would open options
            // for a different song.
            moreoptions.setOnClickListener(new MoreoptionsClickListener(position));

            TextView id_text = (TextView) convertView.findViewById(R.id.rednibroj_txt);

            RelativeLayout offline_mask=(RelativeLayout) convertView.findViewById(R.id.mask_for_offline_mode);

            // Offline, a row whose song is not downloaded gets a visible mask, and taps on the
            // mask call UpaliNoInternetDijalog.
            if (listaZaAdapter.get(position).getSongDownloaded().equals("0") && Staticke.systemIsOnline == false) {
                offline_mask.setVisibility(View.VISIBLE);
            } else {
                offline_mask.setVisibility(View.GONE);
            }

            offline_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VratiRoditelja().UpaliNoInternetDijalog();
                }
            });

            // The number shown is the 1-based position in the filtered list, so position 0 reads 1
            // and numbers shift after a search.
            id_text.setText(Integer.toString((position+1)));
            // Colours reset to the default dark grey, so a recycled row loses the highlight set
            // for the playing song.
            id_text.setTextColor(Color.parseColor("#212121"));

            TextView ime_text = (TextView ) convertView.findViewById(R.id.ime_id);
            ime_text.setText(listaZaAdapter.get(position).getIme());
            ime_text.setTextColor(Color.parseColor("#212121"));

            TextView duzina_pesme = (TextView ) convertView.findViewById(R.id.duzina_id);
            duzina_pesme.setText(listaZaAdapter.get(position).getDuzina());

            final ImageView equilizer = (ImageView ) convertView.findViewById(R.id.equilaser);
            // Cleared first for the same recycling reason. It also nulls the shared
            // Staticke.animacijaSongElementPlay, which only the playing row sets again.
            ZaustaviAnimacijuEquilizer(equilizer);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());
            int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
            boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

            // Only the row whose database id equals the stored current id is decorated. While
            // playing, it gets the equaliser animation and the theme colour; while the song is
            // still loading, it gets the loader spin.
            if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying()) {

                if(listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene) {
                    equilizer.setImageResource(R.drawable.lista_item_play_animation);
                    equilizer.setVisibility(View.VISIBLE);
                    Staticke.animacijaSongElementPlay = (AnimationDrawable) equilizer.getDrawable();
                    Staticke.animacijaSongElementPlay.start();
                    final ImageView eqFinal = equilizer;
                    // Polls on each looper pass until the drawable shows its last frame, then
                    // stops reposting and sets the resource again. Exceptions are dropped, e.g.
                    // when another bind has nulled the shared drawable.
                    equilizer.post(new Runnable() {
                        public void run() {

                            try {
                                if (Staticke.animacijaSongElementPlay.getCurrent() != Staticke.animacijaSongElementPlay.getFrame(Staticke.animacijaSongElementPlay.getNumberOfFrames() - 1)) {
                                    eqFinal.post(this);
                                } else {
                                    eqFinal.removeCallbacks(this);
                                    eqFinal.setImageResource(R.drawable.lista_item_play_animation);
                                }
                            }catch(Exception e){

                            }



                        }
                    });

                    id_text.setTextColor(getResources().getColor(R.color.themeMainColor));
                    ime_text.setTextColor(getResources().getColor(R.color.themeMainColor));
                }
            }

            else if(fazaUcitavanjuToku==true && Staticke.bckPlayer!=null){

                if(listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene) {

                    PokreniAnimacijuUcitavanjeElementListe(equilizer);
                }
            }

            final ProgressBar pb = (ProgressBar ) convertView.findViewById(R.id.progressBar);

            final MainActivity roditelj=VratiRoditelja();
            // Rows with an active download show the activity's current progress and a highlighted
            // background; other rows get progress 0 and the standard background.
            // downloadProgressChanged later moves this bar without a rebind.
            boolean download_is_active_on_item=roditelj.proveriDaLiJeDownloadProgressUToku(listaZaAdapter.get(position).getID());
            if(download_is_active_on_item){
                pb.setProgress(roditelj.VratitrenutniProgress(listaZaAdapter.get(position).getID()));
                pb.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.download_active_list_item_background_color_novo));
            }
            else{
                pb.setProgress(0);
                pb.setVisibility(View.GONE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.standard_list_item_background_color_novo));
            }

            if(roditelj.bazaUspavanki.isDownloaded(listaZaAdapter.get(position).getID())==true) {

                // setBackground exists from API 16 (JELLY_BEAN); older devices use
                // setBackgroundDrawable. A downloaded song shows a cloud icon behind its number,
                // and other rows get no background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    id_text.setBackground(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                } else {
                    id_text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                }
            }
            else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    id_text.setBackground(null);
                } else {
                    id_text.setBackgroundDrawable(null);
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the position from bind time, so the callback opens options for the row it was created
     * for.
     */
    class MoreoptionsClickListener implements View.OnClickListener {

        int pos;

        MoreoptionsClickListener(int position) {
            pos = position;
        }

        @Override
        public void onClick(View v) {
            UpaliMoreOptionsView(pos);
            SaljiRoditeljuDetektovanKlik();

        }
    }

    /**
     * Re-filters with the current text (null means no filter). It then re-checks the empty view,
     * which RefreshListeNaOsnovuTerminnaPretrage does not do itself.
     */
    public void RefreshListeZaSklanjanjeFavorite(){


        if(editTextSB!=null && editTextSB.getText()!=null){
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
        else{
            RefreshListeNaOsnovuTerminnaPretrage(null);
        }

        PodesiNoFavView();
    }

    /**
     * Syncs the play button with the player and redraws the rows. Any loader spin is cleared
     * first, so a button leaving the loading state stops rotating. Needs playStopDugme and the
     * adapter, so it works only after onCreateView.
     */
    public void Refresh(){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());
        boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

        ZaustaviAnimacijuLoaderGlavniPlay(playStopDugme);

        if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying()){
            playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
        }
        else if(Staticke.bckPlayer!=null && fazaUcitavanjuToku==true){

            PokreniAnimacijuLoaderGlavniPlay(playStopDugme);
        }
        else{
            playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
        }

        la.notifyDataSetChanged();

        PodesiNoFavView();

    }

    /**
     * Tapping the row of the song that is still loading only stops it. Otherwise the current song
     * is stopped first, then the row's song starts. The exception is when the player still reports
     * playing and the row is the current song; then nothing new is started. 1 is written under
     * KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE in every case.
     */
    public void PustiZaustaviPesmu(int position){

        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences( VratiRoditelja());
        int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 1).apply();
        boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

        if(fazaUcitavanjuToku==true && listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene){

                VratiRoditelja().ZaustaviPesmu();
        }
        else{

            boolean trebaDaPusti=true;

            VratiRoditelja().ZaustaviPesmu();


            if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying()){
                if(listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene){
                    trebaDaPusti=false;
                }
            }


            if(trebaDaPusti==true){

                    VratiRoditelja().PustiPesmu(listaZaAdapter.get(position).getID());
            }
        }





    }




    /**
     * Sets the animated drawable now but makes it visible and starts it on a later looper pass,
     * storing it in Staticke.animacijaSongElementPlay. A null view is ignored.
     */
    public void PokreniAnimacijuEquilizer(ImageView slika){

        if(slika!=null) {
            slika.setImageResource(R.drawable.lista_item_play_animation);


            final ImageView slikaPom=slika;
            slikaPom.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        slikaPom.setVisibility(View.VISIBLE);
                        Staticke.animacijaSongElementPlay = (AnimationDrawable) slikaPom.getDrawable();
                        if (Staticke.animacijaSongElementPlay != null) {
                            Staticke.animacijaSongElementPlay.start();
                        }
                    }
                    catch(Exception e){

                    }
                }
            });
        }

    }

    /**
     * Drops the shared drawable reference, clears any view animation such as the loader spin, and
     * hides the image. A null view is accepted.
     */
    public void ZaustaviAnimacijuEquilizer(ImageView slika){




        Staticke.animacijaSongElementPlay=null;

        if(slika!=null) {

            slika.clearAnimation();
            slika.setAnimation(null);
            slika.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Row variant: also makes the image visible, since ZaustaviAnimacijuEquilizer hid it during
     * the bind.
     */
    public void PokreniAnimacijuUcitavanjeElementListe(ImageView slika){

        if(slika!=null) {
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            slika.setVisibility(View.VISIBLE);
            slika.startAnimation(AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation));
        }

    }

    /**
     * Player-button variant: swaps in the loop icon and spins it, leaving visibility alone.
     * Refresh undoes it before choosing a new icon.
     */
    public void PokreniAnimacijuLoaderGlavniPlay(ImageView slika){

        if(slika!=null) {
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            slika.startAnimation(AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation));
        }

    }

    /**
     * Stops the spin only; the image resource stays until the caller sets another.
     */
    public void ZaustaviAnimacijuLoaderGlavniPlay(ImageView slika){

        if(slika!=null) {
            slika.clearAnimation();
            slika.setAnimation(null);
        }
    }

    /**
     * Rebuilds the activity's list and redraws the rows without re-filtering listaZaAdapter. Any
     * exception is dropped, e.g. when the adapter or NoFavWrap is still null.
     */
    public void UpdateujAdapter(){

        try {

            VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);


            la.notifyDataSetChanged();
            PodesiNoFavView();

        }
        catch(Exception e){

        }
    }


    /**
     * Cheap path for progress ticks: only the visible row's bar is touched, with no full rebind.
     * If the id is not in the filtered list, or its row is scrolled off, the tick is skipped;
     * getView reads the progress from the activity later.
     */
    public void downloadProgressChanged(int idUbazi, int progress){

        Log.i("test_pb_download", "downloadProgressChanged u fav fragmentu, id u bazi = "+idUbazi +" progress = "+progress);


        // find the list position of the song with this database id and update its progress bar if it is visible
        int indeksInList=-1;
        for(int i=0; i<listaZaAdapter.size(); i++){
            if(listaZaAdapter.get(i).getID()==idUbazi){
                indeksInList=i;
            }
        }

        if(indeksInList!=-1){


            View listItemView = returnListItemView(lv, indeksInList);

            if(listItemView!=null) {

                final ProgressBar pb = (ProgressBar ) listItemView.findViewById(R.id.progressBar);
                pb.setProgress(progress);

            }
        }
    }

    /**
     * Maps an adapter position to the on-screen child. With first visible position 10, no headers
     * and position 12, childIndex is 2.
     */
    public View returnListItemView(ListView listView, int position) {

        int firstListItemPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int childIndex = position - firstListItemPosition;

        // getChildAt() only covers rows that are currently displayed
        if (childIndex < 0 || childIndex >= listView.getChildCount()) {
            Log.w("test_list", "Unable to get view for desired position, because it's not being displayed on screen.");
            return null;
        }
        return listView.getChildAt(childIndex);
    }

    /**
     * Cancel, finish, error and start all redraw every row. getView then re-reads the download
     * state and the downloaded icon from the activity.
     */
    public void downloadCanceled(int idUbazi){

        la.notifyDataSetChanged();

    }

    public void downloadProgressFinishedSuccsesfully(int idUbazi){

        Log.i("test_pb_download", "downloadProgressFinishedSuccsesfully u fav fragmentu, id u bazi = "+idUbazi);

        la.notifyDataSetChanged();


    }

    public void downloadProgressErrorocured(int idUbazi){
        Log.i("test_pb_download", "downloadProgressErrorocured u fav fragmentu, id u bazi = "+idUbazi);

        la.notifyDataSetChanged();
    }

    /**
     * A full redraw is needed here because the row's bar and highlighted background only appear in
     * getView.
     */
    public void downloadStarted(int idUbazi){
        Log.i("test_pb_download", "downloadStarted u fav fragmentu za indeks u bazi = "+idUbazi);

        la.notifyDataSetChanged();
    }

    /**
     * Refreshes with the search box text, or with an empty term when the box does not exist yet.
     */
    public void UpdateAdapter(){

        if(editTextSB!=null && editTextSB.getText().toString()!=null){
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
        else{
            RefreshListeNaOsnovuTerminnaPretrage("");
        }

    }


    /**
     * Maps the stored modes to icons: repeat 0 is grey, 1 is black and 2 is repeat-one; shuffle 0
     * is grey and 1 is black. Unknown values leave the current icon. Ends by asking the activity
     * to update its own controls.
     */
    public void UpdateujKomandniInterfejs() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);

        switch (repeatMode) {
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

        int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
        switch (shuffleMode) {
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
     * Same icon mapping as UpdateujKomandniInterfejs, but without the call into
     * UpdateujKomandniInterfejsRoditelj. An exception is swallowed, e.g. when the image fields are
     * still null before onCreateView.
     */
    public void RefreshKomandniInterfejsEksterno(){


        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
            int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);

            switch (repeatMode) {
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

            int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
            switch (shuffleMode) {
                case 0:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                    break;

                case 1:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                    break;

                default:
                    break;
            }

        }
        catch(Exception e){

        }
    }


    /**
     * Shows lyrics for the song whose id UpaliMoreOptionsView last stored (1 if none). The panel
     * is made visible before the slide-in starts, and any animation still attached is cleared
     * before the new one runs.
     */
    public void UpaliLyricsView(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int idUbaziKliknute = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
        DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUbaziKliknute);
        lyricstitle_txt.setText(temp.getIme());
        lyrics_txt.setText(temp.getLyrics());

        Animation animationNaDoleTastatura= AnimationUtils.loadAnimation(getActivity(), R.anim.transition_up_anim);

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
     * Does nothing when the panel is already hidden. The panel stays visible while sliding out and
     * becomes INVISIBLE only in onAnimationEnd, so the exit animation can be seen. The back-key
     * handler relies on the same visibility check.
     */
    public void UgasiLyricsView(){
        if(lyricsView.getVisibility()==View.VISIBLE){
            Animation animationNaGoreTastatura= AnimationUtils.loadAnimation(getActivity(), R.anim.transition_down_anim);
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
     * Decides from the activity's full listaUspavanki, not the filtered listaZaAdapter, so a
     * search with no matches leaves the empty view hidden.
     */
    public void PodesiNoFavView(){

        if(VratiRoditelja().listaUspavanki.size()>0){
            NoFavWrap.setVisibility(View.INVISIBLE);
        }
        else{
            NoFavWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the player bar up by the volume bar's height. With a height of 120 px, the
     * translation goes from 0 to -120. On end, the bottom margin becomes 120 with
     * ALIGN_PARENT_BOTTOM, so the bar stays raised once the animation is cleared. fillAfter holds
     * it in place until that layout change.
     */
    public void UpaliVolumeBar(){
        komandniWrappParent.clearAnimation();

        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;

        // The height is read at tap time. If the view is not laid out yet it is 0, and nothing
        // moves.
        final int jump = volBarWrappParent.getHeight();

        int newBottomMargin =  -1*jump;


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, -1*newBottomMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        final RelativeLayout.LayoutParams finalLayoutParams = layoutParams;

        Animation animation = new TranslateAnimation(0,0, 0, newBottomMargin);
        animation.setDuration(200);

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // Clearing before setLayoutParams keeps the filled translation from being applied
                // on top of the new margin.
                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(finalLayoutParams);

                volumePostavljenNaVrh=true;

                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_black_36dp);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        komandniWrappParent.startAnimation(animation);
    }

    /**
     * Reverse move: translates down by the same height, then resets the bottom margin to 0. With a
     * height of 120 px the bar travels from 0 to +120 and ends at the parent's bottom.
     */
    public void UgasiVolumeBar(){
        komandniWrappParent.clearAnimation();

        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;

        final int jump = volBarWrappParent.getHeight();

        int newBottomMargin =  0;


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, -1*newBottomMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        final RelativeLayout.LayoutParams finalLayoutParams = layoutParams;

        Animation animation = new TranslateAnimation(0,0, 0, jump);
        animation.setDuration(200);

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(finalLayoutParams);

                volumePostavljenNaDno=true;

                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_grey600_36dp);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        komandniWrappParent.startAnimation(animation);

    }

    /**
     * new Handler() binds to the calling thread's looper, so the slider update is queued on that
     * thread. It reads curVolume when it runs, not when it is posted.
     */
    public void UpadteujStanjeVolumeSlidera(){
        Handler progressBarHandler = new Handler();
        progressBarHandler.post(new Runnable() {
            @Override
            public void run() {
                volControl.setProgress(VratiRoditelja().curVolume);
            }
        });
    }

    /**
     * Routes each counted tap to the activity's PrebrojBrojKlikovaZaReklame; the handlers above
     * call it after their own action.
     */
    public void SaljiRoditeljuDetektovanKlik(){
        VratiRoditelja().PrebrojBrojKlikovaZaReklame();
    }

    /**
     * Shows the collider button wired in onCreateView. With its empty listener it takes taps in
     * its area until the method below hides it again.
     */
    public void PrikaziLeadBoltColider(){
        leadBoltColiderBtn.setVisibility(View.VISIBLE);
    }

    public void SkloniLeadBoltColider(){
        leadBoltColiderBtn.setVisibility(View.GONE);
    }
}
