/*
 * Builds the custom notification layout and attaches its click actions. The play/stop and close
 * buttons send broadcasts to NotifClickBroadcastReceiver with NOTIF_ACTION_* actions, and a tap on
 * the background opens MainActivity.
 */
package com.milara.instrumentalmusic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class RemoteControlWidget extends RemoteViews {

    /**
     * Context used only while building the pending intents in the constructor.
     */
    private final Context mContext;

    public RemoteControlWidget(Context context, String packageName, int layoutId) {
        super(packageName, layoutId);

        mContext = context;
        Intent intent;
        PendingIntent pendingIntent;

        //Pritisak na Play Stop dugme
        intent = new Intent(mContext, NotifClickBroadcastReceiver.class);
        intent.setAction(Staticke.NOTIF_ACTION_PLAY_STOP);
        // Each PendingIntent gets its own request code, and FLAG_CANCEL_CURRENT cancels any
        // existing matching PendingIntent and replaces it, so every new widget gets a fresh one.
        pendingIntent = PendingIntent.getBroadcast(mContext, 10239, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.setOnClickPendingIntent(R.id.play_stop_control, pendingIntent);


        //Pritisak na dugme za gasenje/zatvaranje notifikacije
        intent = new Intent(mContext, NotifClickBroadcastReceiver.class);
        intent.setAction(Staticke.NOTIF_ACTION_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(mContext, 10240, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.setOnClickPendingIntent(R.id.close_x_notif, pendingIntent);

        //Klik na pozadinu da se otvori Glavna Aktivnost
        intent = new Intent(mContext, MainActivity.class);
        pendingIntent = PendingIntent.getActivity(mContext, 10241, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.setOnClickPendingIntent(R.id.clickable_notif_bg, pendingIntent);
    }
}
