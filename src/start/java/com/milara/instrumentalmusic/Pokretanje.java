/*
 * Runs the app end to end under Robolectric as a plain program. main hands the single test to
 * JUnit. The test boots the app through Domacin from the splash screen to the song list and prints
 * the action bar title and one line per song. It then saves a PNG of the main window and stops the
 * host once the screenshot is written.
 */
package com.milara.instrumentalmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pokrece aplikaciju pod Robolectric-om od SplashScreen-a, ispisuje naslov i pesme glavnog ekrana
 * i cuva njegov snimak u target/glavni-ekran.png. Pokrece se komandom iz README-a.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pokretanje {

    public static void main(String[] args) {
        Result rezultat = JUnitCore.runClasses(Pokretanje.class);
        // Each failure's stack trace goes to stderr, and the exit status is 0 only when the test
        // passed, so a script can check the result.
        for (Failure f : rezultat.getFailures()) System.err.println(f.getTrace());
        System.exit(rezultat.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void pokreni() throws Exception {
        Domacin domacin = new Domacin(new File("stubs/host"));
        MainActivity glavna = domacin.pokreniDoPesama();
        System.out.println("Naslov: " + glavna.getSupportActionBar().getTitle());
        ListView lista = domacin.lista();
        ListAdapter adapter = lista.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh from the adapter with no recycled view, so every song
            // is printed, not only the rows the ListView has laid out on screen.
            View red = adapter.getView(i, null, lista);
            System.out.println(((TextView) red.findViewById(R.id.rednibroj_txt)).getText() + ". "
                    + ((TextView) red.findViewById(R.id.ime_id)).getText() + "  "
                    + ((TextView) red.findViewById(R.id.duzina_id)).getText());
        }
        View ekran = glavna.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the snapshot covers the whole
        // window, action bar included.
        Bitmap snimak = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(snimak));
        File fajl = new File("target/glavni-ekran.png");
        try (FileOutputStream izlaz = new FileOutputStream(fajl)) {
            snimak.compress(Bitmap.CompressFormat.PNG, 100, izlaz);
        }
        System.out.println("Snimak ekrana: " + fajl.getPath());
        domacin.zaustavi();
    }
}
