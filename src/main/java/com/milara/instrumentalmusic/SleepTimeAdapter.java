/*
 * Drives the sleep-timer option list: it shows a fixed number of rows, draws each as a radio row
 * whose selected state comes from the default SharedPreferences, and saves a tapped row's position
 * back there. A tap goes through PodeiIzabranuOpciju, which stores the index and calls
 * notifyDataSetChanged, so getView runs again for the visible rows and moves the highlight. The
 * stored index is the only selection state.
 */
package com.milara.instrumentalmusic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sleep Timer adapter za listu u kojoj se nalaze opcije i pamti izabranu opciju
 */

public class SleepTimeAdapter extends BaseAdapter {

    public Activity activity;

    public SleepTimeAdapter(Activity act){
        activity = act;
    }


    @Override
    public int getCount(){
        // The row count comes from Staticke.brojOpcijaZaSleepTimer, which is 6, matching positions
        // 0 through 5 handled in getView.
        return Staticke.brojOpcijaZaSleepTimer;
    }

    @Override
    public String getItem(int position){
        // Rows are identified by position alone, and getView does not use this returned value to
        // build a row.
        return "bilosta";
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent){
        View rowView = view;

        // Recycled rows are reused as they come and only a null view is inflated. The listener,
        // icon, text and color are then set again, so nothing carries over from the row's previous
        // position.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.sleep_timer_item, parent, false);
        }
        // The listener is replaced on each bind because a recycled view may now stand for a
        // different position.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PodeiIzabranuOpciju(position);
            }
        });

        /**
         * Podesava slicicu, ukoliko je trenutni index iz preferenci jednak indeksu iz liste
         */
        ImageView ikicaZaRBtn = (ImageView) rowView.findViewById(R.id.img_view_radio_btn);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // Read on every row bind, and with nothing stored the default 0 marks the first option as
        // chosen. For example, a stored 3 gives row 3 the filled icon and theme color, while rows
        // 0 to 2, 4 and 5 get the grey icon and black text.
        int indeksIzabraneOpcije = sp.getInt(Staticke.KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE, 0);
        if (indeksIzabraneOpcije == position){
            ikicaZaRBtn.setImageResource(R.drawable.ic_radio_button_on_black_24dp);
        }else {
            ikicaZaRBtn.setImageResource(R.drawable.ic_radio_button_off_grey600_24dp);
        }

        /**
         * Postavlja tekst opcije prema poziciji i boju prema tome da li je opcija izabrana
         */
        TextView ime_text = (TextView) rowView.findViewById(R.id.option_txt);
        // Positions map in order to one minute, ten minutes, thirty minutes, one hour, five hours
        // and ten hours, the same order as the six millisecond durations in Staticke.
        if (position == 0){
            ime_text.setText(activity.getResources().getString(R.string.one_minute));
            if(indeksIzabraneOpcije == position){
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            }else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        }else if (position == 1){
            ime_text.setText(activity.getResources().getString(R.string.ten_minutes));
            if(indeksIzabraneOpcije == position){
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            }else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        }else if (position == 2){
            ime_text.setText(activity.getResources().getString(R.string.thirty_minutes));
            if(indeksIzabraneOpcije == position){
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            }else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        }else if (position == 3){
            ime_text.setText(activity.getResources().getString(R.string.one_hour));
            if(indeksIzabraneOpcije == position){
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            }else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        }else if (position == 4){
            ime_text.setText(activity.getResources().getString(R.string.five_hours));
            if(indeksIzabraneOpcije == position){
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            }else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        }else if (position == 5){
            ime_text.setText(activity.getResources().getString(R.string.ten_hours));
            if(indeksIzabraneOpcije == position){
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            }else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        }
        return rowView;
    }

    /**
     * Metoda koja se poziva prilikom odabira jedne opcije iz liste i cuva se pozicija izabrane opcije
     * @param indexacaIzabraneOpcije index izabrane opcije, odnosno, pozicija u listi
     */
    public void PodeiIzabranuOpciju(int indexacaIzabraneOpcije){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the rebind triggered next already reads the new index.
        sp.edit().putInt(Staticke.KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE, indexacaIzabraneOpcije).apply();
        this.notifyDataSetChanged();
    }

}
