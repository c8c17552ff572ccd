/*
 * Logs a device in through LoginActivity against a BackOfficeServer started for each test, then
 * checks that the full sync filled the local database. Before each test, the server's base URL
 * goes into the prefApiURL2 preference, so the app's calls reach it. login types the tax number,
 * user, store and password, starts the login, and idles the main looper until the activity
 * finishes. count reads table sizes straight from the app's SQLite file.
 */
package pt.dorririx.zsposmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.dorririx.backoffice.BackOfficeServer;
import pt.dorririx.zsposmobile.activities.LoginActivity;

/** Device login and full sync against the back-office stand-in, through LoginActivity and Sync. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginSyncTest {
    private BackOfficeServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; baseUrl then reports the one it took.
        server = BackOfficeServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the preference at once, before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefApiURL2", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private LoginActivity login(String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.contrib)).setText("509999999");
        ((EditText) activity.findViewById(R.id.user)).setText("admin");
        ((EditText) activity.findViewById(R.id.loja)).setText("1");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.attemptLogin();
        // Up to 600 rounds of 50 ms, about 30 seconds, stopping as soon as the activity finishes;
        // the caller checks whether it did.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static int count(String table) {
        Context app = RuntimeEnvironment.getApplication();
        // Opens the database file read-only by its path, on a connection apart from the app's own,
        // and closes it after each count.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("autovenda_db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always returns one row, so moveToFirst lands on the count.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void loginAndFullSyncFillTheStoreIntoTheDatabase() throws Exception {
        // The licence expiry is set on the server before the login reads it.
        server.setLicenceExpiry("2099-12-31");

        LoginActivity activity = login("loja2026");

        assertTrue("the login did not end", activity.isFinishing());
        // A finished login reports RESULT_OK, and the sync must have stored families, products and
        // clients.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(count("familias") > 0);
        assertTrue(count("produtos") > 0);
        assertTrue(count("clientes") > 0);
    }
}
