// Stand-in for Fabric, which starts crash reporting and can't be had here: with() does nothing more.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
