/*
 * Offers actions for the song picked for More Options: toggle favorite, open lyrics, open details,
 * and start or stop its download. The song ID and the list the dialog was opened from are read
 * from preferences once, in onCreateView. PodesiDownloadRed redraws the download row from
 * MainActivity's download state and from the database. Each download handler here redraws only
 * when the event's ID matches this dialog's song.
 */
package com.milara.instrumentalmusic;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dijalog sa opcijama pesme kliknute za More Options: favorit, tekst, informacije i download
 */

public class DialogCustomMoreOptionsFragment extends DialogCustomOsnova {

    /**
     * Read once in onCreateView; the download handlers compare incoming IDs with it.
     */
    int idPesme;
    /**
     * Kept as fields so PodesiDownloadRed can switch between the download option and the progress
     * row after creation.
     */
    TextView downloadTxt;
    View downloadProgresWrapper;
    ProgressBar downloadPb;
    TextView procenatTxt;

    /**
     * @param naslov ne prikazuje se, naslov je ime pesme
     */
    public static DialogCustomMoreOptionsFragment newInstance(String naslov) {
        return new DialogCustomMoreOptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = NapraviPogled(inflater, container, R.layout.dialog_more_options);

        final MainActivity roditelj = (MainActivity) getActivity();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roditelj);
        idPesme = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
        // 0 je All Songs, 1 je Favorites
        final int odakleJeOtvoren = sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS, 0);
        DatabaseElementUspavanka uspavanka = roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idPesme);

        ((TextView) v.findViewById(R.id.more_options_naslov)).setText(uspavanka.getIme());

        // Captured once: the click writes the opposite value and then closes the dialog, so a
        // stale value is never used for a second click.
        final boolean favorit = uspavanka.getFavorit().equals("1");
        TextView favoritTxt = (TextView) v.findViewById(R.id.more_options_favorit);
        favoritTxt.setText(favorit ? R.string.ukloni_iz_favorita : R.string.dodaj_u_favorite);
        favoritTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment ID passed depends on where the dialog was opened: origin 0 maps to
                // the songs fragment, any other value to favorites.
                roditelj.UpdateujFavorita(idPesme, !favorit,
                        odakleJeOtvoren == 0 ? Staticke.ID_SONGS_FRAGMENT : Staticke.ID_FAVORITES_FRAGMENT);
                // Favorites are refreshed in both cases, because a toggle from the songs list also
                // changes which songs are favorites.
                roditelj.UpdateujListuUFavoritesFragmentu();
                dismiss();
            }
        });

        TextView lyricsTxt = (TextView) v.findViewById(R.id.more_options_lyrics);
        // A song whose lyrics equal the sentinel from Staticke hides the option. A hidden view
        // gets no clicks, so its listener cannot fire.
        if (uspavanka.getLyrics().equals(Staticke.identifikator_pesma_nema_lyrics)) {
            lyricsTxt.setVisibility(View.GONE);
        }
        lyricsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roditelj.UpaliLyricsView();
                dismiss();
            }
        });

        v.findViewById(R.id.more_options_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prvo se gasi, da bi onDismiss stigao dok dijalog jos ima aktivnost
                dismiss();
                roditelj.UpaliAboutView();
            }
        });

        downloadTxt = (TextView) v.findViewById(R.id.more_options_download);
        downloadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // red se osvezava kroz downloadStarted
                roditelj.SkiniPesmu(idPesme);
            }
        });
        downloadProgresWrapper = v.findViewById(R.id.more_options_download_progres);
        downloadPb = (ProgressBar) v.findViewById(R.id.more_options_progress);
        procenatTxt = (TextView) v.findViewById(R.id.more_options_procenat);
        v.findViewById(R.id.more_options_prekini).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // red se osvezava kroz downloadCanceled
                roditelj.ObustaviDownloadPesme(idPesme);
            }
        });
        PodesiDownloadRed();

        return v;
    }

    /**
     * Podesava red za download prema stanju download manager-a: progres sa prekidom dok download
     * traje, inace opcija za download ako je dozvoljen a pesma jos nije skinuta
     */
    private void PodesiDownloadRed() {
        MainActivity roditelj = (MainActivity) getActivity();
        // While a download runs, the option row is replaced by a progress bar and a percent text;
        // for example, progress 42 shows "42%".
        if (roditelj.proveriDaLiJeDownloadProgressUToku(idPesme)) {
            int progres = roditelj.VratitrenutniProgress(idPesme);
            downloadPb.setProgress(progres);
            procenatTxt.setText(progres + "%");
            downloadTxt.setVisibility(View.GONE);
            downloadProgresWrapper.setVisibility(View.VISIBLE);
        } else {
            DatabaseElementUspavanka uspavanka = roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idPesme);
            // Download is offered only when allowed is "1" and downloaded is not "1". The row is
            // read fresh from the database on every call.
            boolean moze = uspavanka.getSongDownloadAllowed().equals("1") && !uspavanka.getSongDownloaded().equals("1");
            downloadTxt.setVisibility(moze ? View.VISIBLE : View.GONE);
            downloadProgresWrapper.setVisibility(View.GONE);
        }
    }

    // pozivi iz MainActivity za svaku pesmu; ovaj dijalog reaguje samo na svoju

    public void downloadStarted(int idUbazi) {
        // Each handler ignores other songs and redraws from current state rather than from its
        // arguments, so any order of events leaves the row matching the manager.
        if (idUbazi == idPesme) {
            PodesiDownloadRed();
        }
    }

    public void downloadProgressChanged(int idUbazi, int progress) {
        if (idUbazi == idPesme) {
            // The percent shown comes from VratitrenutniProgress, not from this argument.
            PodesiDownloadRed();
        }
    }

    public void downloadProgressErrorocured(int idUbazi) {
        if (idUbazi == idPesme) {
            PodesiDownloadRed();
        }
    }

    public void downloadProgressFinishedSuccsesfully(int idUbazi) {
        if (idUbazi == idPesme) {
            PodesiDownloadRed();
        }
    }

    public void downloadCanceled(int idUbazi) {
        if (idUbazi == idPesme) {
            PodesiDownloadRed();
        }
    }

    @Override
    void JaviDaJeUgasen(MainActivity roditelj) {
        // Reports the close to the host through UgasenCustomDijalogMoreOptions.
        roditelj.UgasenCustomDijalogMoreOptions();
    }

}
