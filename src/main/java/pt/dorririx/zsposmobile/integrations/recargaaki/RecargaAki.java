/*
 * Checks whether another app, found by the package name in the constant, can be launched and
 * whether a preference switch allows it, and opens it only when both hold. Every method is static
 * and reads the package manager or the default shared preferences on each call, so nothing is
 * cached.
 */
package pt.dorririx.zsposmobile.integrations.recargaaki;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class RecargaAki {

    private static final String RECARGA_AKI_PACKAGE_NAME = "ice.icecloudpos";

    private static Intent getIntent(Activity context) {
        return context.getPackageManager().getLaunchIntentForPackage(RECARGA_AKI_PACKAGE_NAME);
    }

    public static boolean isInstalled(Activity context) {
        return getIntent(context) != null;
    }

    public static boolean isEnabled(Activity context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The switch defaults to off when the key was never saved.
        return prefs.getBoolean("prefEnableRecargaAki", false);
    }

    public static boolean isInstalledAndEnabled(Activity context) {
        return isInstalled(context) && isEnabled(context);
    }

    public static void launchRecargaAki(Activity context) {
        if (isInstalledAndEnabled(context)) {
            Intent recargaAkiIntent = getIntent(context);
            // Guards against the app being removed between the check and this second lookup.
            if (recargaAkiIntent != null) {
                context.startActivity(recargaAkiIntent);
            }
        }
    }

}
