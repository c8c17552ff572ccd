/*
 * Starts the app by going through onboarding, then a runtime permission request, then
 * MainActivity. Each onResume reads the onboarding_complete preference: while it is false the
 * onboarding screen is started, otherwise checkPermissions asks for any missing permissions that
 * suit the device's features. When nothing needs asking, or when the system returns the result of
 * the request, afterPermissionCheck opens MainActivity and finishes this activity.
 */
package pt.dorririx.zsposmobile.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.activities.onboarding.OnboardingActivity;

public class LauncherActivity extends LanguagePackActivity {

    /**
     * Request code that lets onRequestPermissionsResult match the answer to the request made in
     * checkPermissions.
     */
    private final static int MY_PERMISSIONS_REQUEST = 6002;

    /**
     * Because this runs on every resume, coming back from onboarding starts the check again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onBoarding();
    }

    private void onBoarding() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean onboarding_do = prefs.getBoolean("onboarding_complete", false);

        if (!onboarding_do) {
            Intent intent = new Intent(this, OnboardingActivity.class);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                checkPermissions();
            }
        } else {
            checkPermissions();
        }
    }

    public void afterPermissionCheck()
    {
        try
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // This runs whether or not MainActivity started, so the launcher finishes either way.
        finish();
    }

    public boolean hasFeature(String feature)
    {
        return getPackageManager().hasSystemFeature(feature);
    }

    public void checkPermissions()
    {
        ArrayList<String> perms = new ArrayList<>();
        // Permissions are added only for hardware the device reports, except the two storage
        // permissions, which are always asked for.
        if (hasFeature(PackageManager.FEATURE_LOCATION)) {
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasFeature(PackageManager.FEATURE_BLUETOOTH)) {
            perms.add(Manifest.permission.BLUETOOTH);
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added only on API level S and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                perms.add(Manifest.permission.BLUETOOTH_SCAN);
                perms.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            perms.add(Manifest.permission.BLUETOOTH_ADMIN);
        }

        if (hasFeature(PackageManager.FEATURE_WIFI)) {
            perms.add(Manifest.permission.ACCESS_WIFI_STATE);
            perms.add(Manifest.permission.ACCESS_NETWORK_STATE);

        }
        if (hasFeature(PackageManager.FEATURE_CAMERA)) {
            perms.add(Manifest.permission.CAMERA);
        }
        ArrayList<String> denied = new ArrayList<>();
        for (String perm: perms) {
            // Only permissions not yet granted are requested. If every one is already granted,
            // MainActivity opens straight away.
            int hasPermission = ActivityCompat.checkSelfPermission(this, perm);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }


        if (denied.size() > 0) {
            String[] permissions = new String[denied.size()];
            denied.toArray(permissions);

            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);
        } else
            afterPermissionCheck();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                // MainActivity opens whatever the user granted, because grantResults is not
                // checked.
                afterPermissionCheck();
                break;
        }
    }
}
