/*
 * Broadcast receiver that reopens the launcher screen on devices below Android 10 (Q), but only
 * when the prefRunOnStartup preference is true. That preference defaults to false, so nothing
 * starts until it is set. On Q and later the receiver does nothing.
 */
package pt.dorririx.zsposmobile.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import pt.dorririx.zsposmobile.presentation.screens.launcher.LauncherActivity;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean runOnStartup = prefs.getBoolean("prefRunOnStartup", false);
            if (runOnStartup) {
                Intent i = new Intent(context, LauncherActivity.class);
                // The receiver's context is not an activity, so startActivity needs NEW_TASK to
                // start the launcher from here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
