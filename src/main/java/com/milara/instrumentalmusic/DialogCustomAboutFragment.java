/*
 * Shows details of the song picked for More Options. It reads the song ID stored in preferences
 * and loads that row through MainActivity's database. Title, author, website, license and
 * performer texts are then filled from formatted string resources. The host must be MainActivity,
 * both for the database and for the close report.
 */
package com.milara.instrumentalmusic;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Dijalog sa informacijama o pesmi kliknutoj za More Options
 */

public class DialogCustomAboutFragment extends DialogCustomOsnova {

    /**
     * @param naslov ne prikazuje se, naslov je ime pesme
     */
    public static DialogCustomAboutFragment newInstance(String naslov) {
        return new DialogCustomAboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = NapraviPogled(inflater, container, R.layout.dialog_about);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default of 1 applies when no song was stored as clicked.
        int idPesme = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
        DatabaseElementUspavanka uspavanka = ((MainActivity) getActivity()).bazaUspavanki.VratiUspavankuSaIdjem(idPesme);

        ((TextView) v.findViewById(R.id.about_naslov)).setText(uspavanka.getIme());
        ((TextView) v.findViewById(R.id.about_autor)).setText(getString(R.string.about_autor, uspavanka.getAutor()));
        ((TextView) v.findViewById(R.id.about_website)).setText(getString(R.string.about_website, uspavanka.getWebsite()));
        ((TextView) v.findViewById(R.id.about_licenca)).setText(getString(R.string.about_licenca, uspavanka.getLicenca()));
        ((TextView) v.findViewById(R.id.about_licenca_url)).setText(getString(R.string.about_licenca_url, uspavanka.getLicencaUrl()));

        TextView performerTxt = (TextView) v.findViewById(R.id.about_performer);
        // The sentinel value from Staticke marks a song without a performer. The row is then
        // removed from the layout rather than shown empty.
        if (uspavanka.getSongPerformer().equals(Staticke.identifikator_pesma_nema_performera)) {
            performerTxt.setVisibility(View.GONE);
        } else {
            performerTxt.setText(getString(R.string.about_performer, uspavanka.getSongPerformer()));
        }

        ZatvaraNaKlik(v.findViewById(R.id.about_zatvori));

        return v;
    }

    @Override
    void JaviDaJeUgasen(MainActivity roditelj) {
        // Reports the close to the host through UgasenCustomDijalogAbout.
        roditelj.UgasenCustomDijalogAbout();
    }

}
