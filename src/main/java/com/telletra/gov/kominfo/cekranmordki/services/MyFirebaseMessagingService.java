/*
 * Turns each Firebase Cloud Messaging data message into a system notification. onMessageReceived
 * pulls four data fields and hands them to showNotification. showNotification packs them as extras
 * into an intent for MainActivity, wraps that intent in a back-stack PendingIntent and posts the
 * notification. A counter in shared preferences supplies each notification's id and request code,
 * and is advanced after posting.
 */
package com.telletra.gov.kominfo.cekranmordki.services;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.telletra.gov.kominfo.cekranmordki.MainActivity;
import com.telletra.gov.kominfo.cekranmordki.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Only the title and body are shown; body2 and body3 travel only as intent extras for
     * MainActivity.
     */
    public static void showNotification(Context context, String title, String body, String body2, String body3) {
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("title", title);
        i.putExtra("body", body);
        i.putExtra("body2", body2);
        i.putExtra("body3", body3);
        // NEW_TASK is needed when the context is not an activity, and CLEAR_TASK makes a tap start
        // MainActivity in a fresh task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // The parent stack from MainActivity's declared parents goes below the intent, so pressing
        // Back from it follows that hierarchy.
        taskStackBuilder.addParentStack(MainActivity.class);
        taskStackBuilder.addNextIntent(i);
        // The counter is kept in the private preferences file named by
        // Activity.class.getSimpleName(); on a first run the read returns the default of 0.
        SharedPreferences prefs = context.getSharedPreferences(Activity.class.getSimpleName(), Context.MODE_PRIVATE);
        int notificationId = prefs.getInt("notificationNumber", 0);
        // The notification id is the request code, so each notification still shown keeps its own
        // extras; FLAG_UPDATE_CURRENT replaces them only once the counter wraps.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NOTIF_CEKRANMOR")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{100, 250, 100, 250,100, 250})
                .setAutoCancel(true)
                .setTicker("Info Cek Ranmor Jakarta");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification shows only on a registered channel.
            notificationManager.createNotificationChannel(new NotificationChannel("NOTIF_CEKRANMOR", "Info Cek Ranmor Jakarta", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationId, builder.build());
        SharedPreferences.Editor edit = prefs.edit();
        // The counter runs from 0 to 1000 and then wraps: a stored 999 becomes 1000 and a stored
        // 1000 becomes 0, so 1001 ids are used in turn.
        edit.putInt("notificationNumber", notificationId < 1000 ? notificationId + 1 : 0);
        edit.apply();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // A key missing from the data payload gives null, which is passed on as it is.
        showNotification(this, message.getData().get("title"), message.getData().get("body"),
                message.getData().get("body2"), message.getData().get("body3"));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is only logged as received; it is neither stored nor sent anywhere.
        Log.d("FCM Service", "m-TOKEN received");
    }
}
