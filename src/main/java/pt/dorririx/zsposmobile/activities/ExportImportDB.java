/*
 * Lists, creates, restores and deletes backups of the app's SQLite database file and its default
 * SharedPreferences, all kept in the app's external Documents folder. An export writes a log entry
 * into the live database, encrypts its data with the backup password, copies the raw database
 * file, decrypts again, serializes the preferences, and zips both files into one archive. An
 * import extracts that archive (or takes a bare .db file), copies the database over the live one,
 * reloads preferences, re-inserts the import log, optionally decrypts the data, and then asks for
 * an app restart. The file list, the Backup entries and the adapter are rebuilt together by
 * refreshList, which every change calls afterwards.
 */
package pt.dorririx.zsposmobile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.zip.FileZipper;
import pt.dorririx.zsposmobile.helpers.zip.FileUnzipper;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.BackupLog;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.zapi.Zapi;

public class ExportImportDB extends LanguagePackActivity {
    /**
     * Written into every manual backup filename and split out again by Backup.SetFile; it must
     * contain no underscore or the filename fields shift.
     */
    private final String versionName = "1.22.181-PROD";
    /**
     * Stored in each BackupLog and written into the filename after "_b".
     */
    private final int buildVersion = 863;
    /**
     * Documents folder under the app's external files directory; getExternalFilesDir can return
     * null, and clearBackups and refreshList check for that before listing.
     */
    private File root = null;

    /**
     * Allowlist for loadSharedPreferencesFromFile: the map and set containers plus the value types
     * SharedPreferences can hold; Number is listed because deserializing Integer, Long and Float
     * also resolves their superclass descriptor.
     */
    private static final List<String> PREFERENCE_CLASSES = Arrays.asList(
            "java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Boolean",
            "java.lang.Float", "java.lang.Integer", "java.lang.Long", "java.lang.Number");

    /**
     * One row of the backup list, holding the file and the display texts parsed from its name.
     */
    public class Backup{
        File file;
        String datahora;
        String version;
        String extra;

        /**
         * Example: "zsposmobile_Y_M_D__h_m_s_vV_bB.zip" becomes "zsposmobile_Y_M_D_h_m_s_vV_bB"
         * and splits into 9 parts, giving datahora "D-M-Y h:m:s", version "vV (bB)" and an empty
         * extra; a null file leaves every field null.
         */
        void SetFile(File f){
            if (f!=null){
                file=f;
                String n = f.getName();
                // Collapsing the double underscore between date and time makes every field one "_"
                // apart, so the indexes below line up.
                n = n.replace("__", "_").replace(".db", "").replace(".zip","");
                String []parts = n.split("_");
                extra ="";
                // Fewer than 9 parts means the name does not follow the export pattern, so the raw
                // name is shown instead.
                if (parts.length>=9) {
                    datahora = parts[3] + "-" + parts[2] + "-" + parts[1] + " " + parts[4] + ":" + parts[5] + ":" + parts[6];
                    version = parts[7] + " (" + parts[8] + ")";
                    // Parts after the build, such as "AutomaticBackup" from doAutomaticBackup, are
                    // concatenated without separators into extra.
                    if (parts.length>9)
                        for (int i=9; i<parts.length; i++)
                              extra+=parts[i];
                }
                else
                {
                    datahora = f.getName();
                    version="";
                    extra="";
                }
            }
        }
    }
    /**
     * Rebuilt by refreshList and read by BackupAdapter and the item click handler, so list
     * positions always index this list.
     */
    private ArrayList<Backup> bcks;
    private ListView list;
    /**
     * When checked, an import restores only preferences from a .zip and rejects a bare .db file.
     */
    private CheckBox settingsOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here; toggling demo mode later has no effect until the activity is recreated.
        final boolean demoMode = settings.getBoolean("demoMode", false);

        root = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

        setContentView(R.layout.activity_export_import_db);
        Button bExport = findViewById(R.id.btnExport);
        Button bClear = findViewById(R.id.btnClear);
        settingsOnly = findViewById(R.id.settingsOnly);

        Spinner spAutoBackup =findViewById(R.id.optAutoBckDays);
        // The spinner index is days minus one: the default of 15 days selects index 14, and index
        // 0 stores 1.
        spAutoBackup.setSelection(settings.getInt("prefAutoBCKDays", 15)-1);

        spAutoBackup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                final SharedPreferences.Editor editor = settings.edit();
                editor.putInt("prefAutoBCKDays", pos+1);
                editor.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        list = findViewById(R.id.FileList);
        // Needs root and list set first; it also installs the item click handler that starts
        // imports.
        refreshList();

        bExport.setOnClickListener(v -> {
            if (demoMode){
                UIToolkit.showInformationDialog(ExportImportDB.this, R.string.DemoNoticeTitle, R.string.DemoNoticeMsg2, R.string.ok);
            }else {
                // The export only proceeds when the database check succeeds; otherwise an error
                // dialog closes the activity.
                ZSPosMobile.checkDatabase(ExportImportDB.this, (success, message) -> {
                    if (success) {
                        // The name holds the date and time fields, the version and the build, in
                        // the layout Backup.SetFile parses back.
                        final String filename = "zsposmobile_" + new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss").format(new Date()) + "_v" + versionName + "_b" + buildVersion + ".zip";
                        // message1 carries the password the user entered and is passed on as the
                        // encryption password.
                        Global.getBackupPassword(ExportImportDB.this, (success1, message1) -> {
                            if (success1) {
                                exportDB(ExportImportDB.this, filename, buildVersion, false, message1, result -> {
                                    // Only the success path gets the offer to email the zip; the
                                    // list is refreshed in every case.
                                    if (result != null && result.msg != null){
                                        Toast.makeText(ExportImportDB.this, result.msg, Toast.LENGTH_LONG).show();
                                        if (result.success){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ExportImportDB.this);
                                            builder.setTitle(R.string.backupSendEmailTitle);
                                            builder.setCancelable(false);
                                            builder.setMessage(R.string.backupSendEmailMsg);
                                            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                                                final Intent emailIntent = new Intent(
                                                android.content.Intent.ACTION_SEND);
                                                emailIntent.setType("text/xml");

                                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, filename);
                                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Backup ZSPosMobile - " + filename);

                                                File fileIn = new File(root, filename);
                                                if (fileIn.exists() && fileIn.canRead()) {
                                                    // FileProvider exposes the file through a content
                                                    // URI, and the read-grant flag lets the chosen mail
                                                    // app open it.
                                                    emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                                            ExportImportDB.this,
                                                            "pt.dorririx.zsposmobile.provider", fileIn));
                                                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    ExportImportDB.this.startActivity(Intent.createChooser(emailIntent,"Enviar ficheiro..."));
                                                    dialog.dismiss();
                                                }else
                                                {
                                                    Toast.makeText(ExportImportDB.this, "Erro ao anexar ficheiro", Toast.LENGTH_SHORT).show();
                                                    // If the zip cannot be read, the activity closes
                                                    // after the toast.
                                                    finish();
                                                }
                                            });
                                            builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
                                            builder.show();
                                        }
                                    }

                                    refreshList();
                                });
                            }
                        });
                    }
                    else
                        UIToolkit.showInformationDialog(ExportImportDB.this, getString(R.string.error_error), message, getString(R.string.ok), ExportImportDB.this::finish);
                });
            }
        });

       bClear.setOnClickListener(v -> {
            AlertDialog.Builder cbuilder = new AlertDialog.Builder(ExportImportDB.this);
            cbuilder.setTitle(R.string.ClearBKTitle);
            cbuilder.setMessage(R.string.ClearBKMsg);
            cbuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
                // Deletes the backup files and rebuilds the list so the view drops the removed
                // rows.
                clearBackups();
                refreshList();
            });
            cbuilder.setNegativeButton(R.string.cancel, null);
            cbuilder.create().show();
        });
    }

    /**
     * Deletes only files whose names start with "zsposmobile_" and end in .db or .zip; other files
     * in the folder stay, and a failed delete is ignored.
     */
    public void clearBackups(){
        File[] fs = null;
        if (root != null) {
            fs = root.listFiles();
        } else {
            Toast.makeText(this, "Sem acesso à pasta dos documentos", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fs != null && fs.length>0)
            for (File f : fs) {
                String name = f.getName();
                if ((name.endsWith(".db") || name.endsWith(".zip")) && name.startsWith("zsposmobile_")) {
                    f.delete();
                }
            }
    }

    /**
     * Lists root newest first, keeps only backup-named files, parses each into a Backup and sets a
     * fresh adapter and click handler on the list.
     */
    public void refreshList(){
        File[] fs = null;

        if (root != null) {
            fs = root.listFiles();
        } else {
            Toast.makeText(this, "Sem acesso à pasta dos documentos", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<File> fl = new ArrayList<>();
        if (fs != null && fs.length>0){
            // Comparing object2 to object1 sorts by lastModified in descending order, so the
            // latest backup is row 0.
            Arrays.sort( fs, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
                }
            } );
            for (File f : fs) {
                String name = f.getName();
                if ((name.endsWith(".db") || name.endsWith(".zip")) && name.startsWith("zsposmobile_")) {
                    fl.add(f);
                }
            }
        }
        // Replaced with a new list on each refresh, so the adapter set next always matches the
        // rows shown.
        bcks = new ArrayList<>();
        for (File f : fl) {
            Backup b = new Backup();
            b.SetFile(f);
            bcks.add(b);
        }

        BackupAdapter adapter = new BackupAdapter();
        list.setAdapter(adapter);

        list.setOnItemClickListener((parent, view, position, id) -> {
            final String fileName = bcks.get(position).file.getName();
            // Repeats the filename filter from the listing, so the import dialog only opens for
            // backup-named files.
            if ((fileName.endsWith(".db") || fileName.endsWith(".zip")) && fileName.startsWith("zsposmobile_")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExportImportDB.this);
                builder.setTitle(R.string.ImportTitle);
                if (settingsOnly.isChecked())
                    builder.setMessage(R.string.ImportMsgSettings);
                else
                    builder.setMessage(R.string.ImportMsg);

                // The OK button starts the import; its message depends on the checkbox state read
                // when the row is clicked.
                builder.setPositiveButton(R.string.ok, (dialog, which) -> importDB(fileName));

                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();


            }

        });
    }

    /**
     * Inner adapter that reads the activity's bcks field directly, so it reflects whichever list
     * was current when getView runs.
     */
    public class BackupAdapter extends BaseAdapter {

        public int getCount() {
            return bcks.size();
        }

        public Object getItem(int position) {
            return bcks.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position, not the id.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row layout only when no recycled view is passed in; setData then
            // overwrites all three texts.
            if (convertView == null) {
                convertView = View.inflate(ExportImportDB.this,
                        R.layout.backup_listitem, null);
            }
            Backup b = bcks.get(position);
            setData(convertView, b);
            return convertView;
        }

        public void setData(View v, Backup b) {
            TextView tvDatahora = (TextView) v.findViewById(R.id.DataBackup);
            TextView tvVersion = (TextView) v.findViewById(R.id.VersionBackup);
            TextView tvExtras = (TextView) v.findViewById(R.id.ExtrasBackup);
            tvDatahora.setText(b.datahora);
            tvVersion.setText(b.version);
            tvExtras.setText(b.extra);

        }

    }

    /**
     * Reads a serialized Map written by saveSharedPreferencesToFile and replaces all default
     * preferences with its entries; the file is Java object serialization despite its .xml name.
     */
    private void loadSharedPreferencesFromFile(File src) {

        ObjectInputStream input = null;
        try {
            input = new ObjectInputStream(new FileInputStream(src)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Any class outside PREFERENCE_CLASSES stops deserialization with
                    // InvalidClassException before it is loaded.
                    if (!PREFERENCE_CLASSES.contains(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unsupported class");
                    return super.resolveClass(desc);
                }
            };
            // clear and the puts below are only pending edits, so an exception before commit
            // leaves the current preferences untouched.
            SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
            prefEdit.clear();
            @SuppressWarnings("unchecked")
            Map<String, ?> entries = (Map<String, ?>) input.readObject();
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                Object v = entry.getValue();
                String key = entry.getKey();

                // Each value goes through the put method for its runtime type; a value of any
                // other type is skipped and its key is lost after the clear.
                if (v instanceof Boolean)
                    prefEdit.putBoolean(key, (Boolean) v);
                else if (v instanceof Float)
                    prefEdit.putFloat(key, (Float) v);
                else if (v instanceof Integer)
                    prefEdit.putInt(key, (Integer) v);
                else if (v instanceof Long)
                    prefEdit.putLong(key, (Long) v);
                else if (v instanceof String)
                    prefEdit.putString(key, ((String) v));
                else if (v instanceof Set)
                    prefEdit.putStringSet(key, (Set<String>) v);
            }
            // commit writes synchronously, so the restored preferences are on disk before the
            // restart prompt follows.
            prefEdit.commit();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Turns demo mode off, then shows a dialog whose button restarts the app through restartApp.
     */
    private void restartApplication() {
        Global.getInstance().setDemoMode(false, this);
        UIToolkit.showInformationDialog(ExportImportDB.this, R.string.pref_restartAppTitle, R.string.pref_restartAppMsg, R.string.pref_restartAppBtn, this::restartApp);
    }

    /**
     * Restores a backup from root; any failure is logged and shown as a toast, and nothing happens
     * when root cannot be written.
     */
    private void importDB(String filename) {

        String filesname = filename;
        try {
            Global.getInstance().event(this, "database_import");
            File data = Environment.getDataDirectory();
            if (root.canWrite()) {
                String preference = null;
                File preferences;
                String currentDBPath = "//data//pt.dorririx.zsposmobile//databases//autovenda_db";
                // Extracts the archive into root, which must yield database.db and
                // preferences.xml; from here on filesname points to the extracted database.
                if (filename.endsWith(".zip")) {
                    FileUnzipper de = new FileUnzipper(root.getAbsolutePath() + "/" + filename, root.getAbsolutePath() + "/");
                    de.unzip();
                    filesname = "database.db";
                    // Settings-only restore: loads the preferences, deletes both extracted files
                    // and returns before the database is touched.
                    if (settingsOnly.isChecked()){
                        //ficheiro só com configurações!
                        File currentDB = new File(root, filesname);
                        preferences = new File(root, "preferences.xml");
                        loadSharedPreferencesFromFile(preferences);
                        currentDB.delete();
                        preferences.delete();
                        new AlertDialog.Builder(ExportImportDB.this)
                                .setTitle(R.string.pref_restartAppTitle)
                                .setMessage(R.string.pref_restartAppMsg)
                                .setCancelable(false)
                                .setPositiveButton(R.string.pref_restartAppBtn, (dialog, which) -> restartApp())
                                .show();

                        return;
                    }else{
                        // Marks that extracted preferences must be loaded and the temporary files
                        // removed after the database copy.
                        preference = "preferences.xml";
                    }
                }
                else
                if (settingsOnly.isChecked()){
                    Toast.makeText(getBaseContext(), R.string.noSettingsInFile, Toast.LENGTH_LONG).show();
                    return;
                }


                // The existing log rows and a new "import" entry are collected from the current
                // database before it is overwritten, so import history carries into the restored
                // file; a failure here is logged and the import continues with what was read.
                ArrayList<BackupLog> b= new ArrayList<>();
                try {
                    b=DbAdapter.getInstance(this).getBackupLogs();
                    BackupLog l = new BackupLog();
                    l.setType("import");
                    l.setDatetime(TimeTools.currentDateTime());
                    l.setDeviceid(Global.getDeviceID());
                    l.setAppversion(buildVersion);
                    if (Zapi.getInstance(ExportImportDB.this).user!=null) {
                        l.setUser(Zapi.getInstance(ExportImportDB.this).user.getNome());
                        l.setTaxid(Zapi.getInstance(ExportImportDB.this).user.getNif());
                        l.setStore(Zapi.getInstance(ExportImportDB.this).user.getLoja());
                    }
                    else {
                        l.setUser("");
                        l.setTaxid("");
                        l.setStore(0);
                    }


                    l.setDocsToSync(DbAdapter.getInstance(this).getDocumentsToSyncCount());
                    l.setDocsToSyncAT(DbAdapter.getInstance(this).getDocumentsToSyncATCount(LocalDateTime.now()));
                    l.setClientsToSync(DbAdapter.getInstance(this).getClientesToSyncCount());
                    l.setProductsToSync(DbAdapter.getInstance(this).getProductsToSyncCount());
                    l.setFamiliesToSync(DbAdapter.getInstance(this).getFamiliesToSyncCount());
                    l.setVatsToSync(DbAdapter.getInstance(this).getTaxasIvaToSyncCount());
                    l.setUnitsToSync(DbAdapter.getInstance(this).getUnitsToSyncCount());
                    l.setFilename(filename);
                    b.add(l);
                }
                catch (Exception e){
                    Logger.e(e);
                }
                // Closed before the file copy, and reopened afterwards to work on the restored
                // file.
                DbAdapter.getInstance(this).close();

                // The live database path is joined under Environment.getDataDirectory(); the
                // backup is the extracted database.db or the chosen .db file.
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(root, filesname);

                // transferFrom copies from position 0 for the full source size and overwrites the
                // live database file.
                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // Set only for a .zip import; a chosen .db file is left in place, while the
                // extracted temporaries are deleted.
                if (preference != null){
                    preferences = new File(root, "preferences.xml");

                    loadSharedPreferencesFromFile(preferences);

                    backupDB.delete();
                    preferences.delete();
                }
                try {
                    // Reopens the restored database; the saved logs are then written into it.
                    DbAdapter.getInstance(this).open(this);
                    DbAdapter.getInstance(this).inSession();
                    DbAdapter.getInstance(this).ClearConsumo();
                    DbAdapter.getInstance(this).insertBackupLogs(b);

                    // When the restored data is encrypted, the password is checked against the MD5
                    // stored in the restored database before decrypting.
                    if (DbAdapter.getInstance(this).askForDecryption()) {
                        Global.getBackupPassword(ExportImportDB.this, (success, backupPassword) -> {
                            if (success && Global.md5(backupPassword).equals(DbAdapter.getInstance(ExportImportDB.this).getSavedDecryptionPassword())) {
                                final ProgressDialog progressDialog = new ProgressDialog(ExportImportDB.this);
                                progressDialog.setTitle(R.string.wait);
                                progressDialog.setMessage(getResources().getString(R.string.decrypting_data));
                                progressDialog.setCancelable(false);
                                progressDialog.setIndeterminate(true);
                                progressDialog.show();
                                // Decryption runs off the UI thread behind a non-cancelable
                                // dialog; the restart prompt is posted back to the UI thread.
                                new Thread(() -> {
                                    DbAdapter.getInstance(ExportImportDB.this).decryptData(backupPassword);
                                    runOnUiThread(() -> {
                                        progressDialog.dismiss();
                                        restartApplication();
                                    });
                                }).start();
                            } else {
                                // A wrong or cancelled password still leads to the restart prompt,
                                // with the data left encrypted.
                                Toast.makeText(ExportImportDB.this, R.string.data_not_decrypted, Toast.LENGTH_LONG).show();
                                restartApplication();
                            }
                        });
                    } else
                        restartApplication();
                }catch (Exception e){
                    Logger.e(e);
                }
            }
        } catch (Exception e) {
            // Catches failures from extraction, the copy and the log collection, and shows the
            // exception text to the user.
            Logger.e(e);

            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Serializes the whole getAll() map of default preferences to dst; errors are only printed, so
     * the file may be missing or partial afterwards.
     */
    private static void saveSharedPreferencesToFile(File dst, Context c) {

        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(dst));
            SharedPreferences pref =
                    PreferenceManager.getDefaultSharedPreferences(c);

            output.writeObject(pref.getAll());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Cifra os dados, copia a base de dados e as preferências para um zip em segundo plano
     * e volta a decifrar os dados.
     */
    private static void doBackup(final Context context, final String password, final File data, final String currentDBPath, final File sd, final String backupDBPath, final String filename, final boolean isAuto, final OnBackupDoneListener listener) {
        // The dialog is always created but only shown for a manual backup; automatic backups run
        // without UI.
        final ProgressDialog pd = new ProgressDialog(context);
        if (!isAuto) {
            pd.setTitle(R.string.wait);
            pd.setMessage(context.getResources().getString(R.string.encrypting_data));
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encrypts the data inside the live database so the copied file holds encrypted
                // data; decryptData after the copy returns the live database to plain form.
                DbAdapter.getInstance(context).encryptData(password);
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                boolean success = false;
                String backupError = "";

                try {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    success = true;
                } catch (Exception e) {
                    backupError = e.getMessage();
                    success = false;
                }
                // Runs whether or not the copy succeeded, so the live database is always decrypted
                // again.
                DbAdapter.getInstance(context).decryptData(password);

                String preferenceFile = "preferences.xml";
                File preferences = new File(sd, preferenceFile);

                // The preferences are written next to the copied database so both can go into one
                // archive.
                saveSharedPreferencesToFile(preferences, context);

                // Zips database.db and preferences.xml from sd into the named archive; success
                // below reflects only the database copy.
                FileZipper c = new FileZipper(new String[]{sd.getAbsolutePath() + "/" + backupDBPath, sd.getAbsolutePath() + "/" + preferenceFile}, sd.getAbsolutePath() + "/" + filename);
                c.zip();

                // The temporary database copy and preferences file are removed, leaving only the
                // archive in the folder.
                backupDB.delete();
                preferences.delete();

                // Copies into effectively-final locals for the lambda; the cast means context must
                // be an Activity.
                final boolean backupSuccess = success;
                final String backupError_ = backupError;
                ((Activity) context).runOnUiThread(() -> {
                    if (!isAuto) {
                        if (pd != null)
                            pd.dismiss();
                    }
                    listener.onBackupDone(backupSuccess, backupError_);
                });
            }
        }).start();
    }

    /**
     * Called on the UI thread with the copy result and, on failure, the exception message.
     */
    private interface OnBackupDoneListener {
        void onBackupDone(boolean success, String error);
    }

    /**
     * Appends an export log entry and saves the backup password in the live database, then starts
     * doBackup; the listener gets the result from the callback, or at once when the folder cannot
     * be written or an exception is thrown.
     */
    private static void exportDB(final Context context, final String filename, int buildVersion, boolean isAuto, String password, final OnExportDbListener listener) {
        final ExportResult result = new ExportResult();
        result.success = false;
        result.msg = "";

        try {
            Global.getInstance().event(context, "database_export");

            // Set before the work starts; later branches overwrite it with the real outcome.
            result.success = true;

            File root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

            File data = Environment.getDataDirectory();
            if (root.canWrite()) {
                String currentDBPath = "//data//pt.dorririx.zsposmobile//databases//autovenda_db";

                String backupDBPath = "database.db";

                try {
                    // The new log entry is inserted before the copy, so the backup file already
                    // contains its own export record; errors here are only printed and the backup
                    // still runs.
                    ArrayList<BackupLog> b = DbAdapter.getInstance(context).getBackupLogs();

                    BackupLog l = new BackupLog();
                    if (isAuto)
                        l.setType("export_auto");
                    else
                        l.setType("export_manual");
                    l.setDatetime(TimeTools.currentDateTime());
                    l.setDeviceid(Global.getDeviceID());
                    l.setAppversion(buildVersion);
                    if (Zapi.getInstance(context).user != null) {
                        l.setUser(Zapi.getInstance(context).user.getNome());
                        l.setTaxid(Zapi.getInstance(context).user.getNif());
                        l.setStore(Zapi.getInstance(context).user.getLoja());
                    } else {
                        l.setUser("");
                        l.setTaxid("");
                        l.setStore(0);
                    }

                    l.setDocsToSync(DbAdapter.getInstance(context).getDocumentsToSyncCount());
                    l.setDocsToSyncAT(DbAdapter.getInstance(context).getDocumentsToSyncATCount(LocalDateTime.now()));
                    l.setClientsToSync(DbAdapter.getInstance(context).getClientesToSyncCount());
                    l.setProductsToSync(DbAdapter.getInstance(context).getProductsToSyncCount());
                    l.setFamiliesToSync(DbAdapter.getInstance(context).getFamiliesToSyncCount());
                    l.setVatsToSync(DbAdapter.getInstance(context).getTaxasIvaToSyncCount());
                    l.setUnitsToSync(DbAdapter.getInstance(context).getUnitsToSyncCount());
                    l.setFilename(filename);
                    b.add(l);
                    DbAdapter.getInstance(context).open(context);
                    DbAdapter.getInstance(context).insertBackupLogs(b);
                    // Stores the password so a later import can compare its MD5 before decrypting.
                    DbAdapter.getInstance(context).saveBackupPassword(password);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // On success the message names the archive; otherwise it carries the copy error.
                doBackup(context, password, data, currentDBPath, root, backupDBPath, filename, isAuto, new OnBackupDoneListener() {
                    @Override
                    public void onBackupDone(boolean success, String error) {
                        result.success = success;
                        if (success) {
                            result.msg = "Backup exportado para \"" + filename + "\".";
                        } else
                            result.msg = error;
                        listener.onDbExported(result);
                    }
                });
            } else {
                // root could not be written, so no backup is attempted.
                result.success = false;
                result.msg = "Não é possível escrever na pasta de destino!";
                listener.onDbExported(result);
            }
        } catch (Exception e) {
            result.success = false;
            result.msg = e.toString();
            listener.onDbExported(result);
        }
    }

    /**
     * Shared between exportDB and its callbacks; success and msg are overwritten as the export
     * proceeds.
     */
    public static class ExportResult {
        public boolean success = false;
        public String msg = "";
    }

    public interface OnExportDbListener {
        void onDbExported(ExportResult result);
    }

    /**
     * Delegates the restart to the application class; used by the restart dialogs above.
     */
    public void restartApp() {
        ZSPosMobile.restart(this);
    }

    /**
     * Runs an unattended export with isAuto true, so no progress dialog is shown, and on success
     * stores today's date under "LastAutoBackup"; in demo mode it reports failure with an empty
     * message and writes nothing.
     */
    public static void doAutomaticBackup(Context context, String password, final OnExportDbListener listener) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean demoMode = settings.getBoolean("demoMode", false);
        if (!demoMode) {
            // The version and build are written in literally, and "_AutomaticBackup" becomes the
            // extra text in Backup.SetFile.
            final String filename = "zsposmobile_" + new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss").format(new Date()) + "_v1.22.181-PROD_b863_AutomaticBackup.zip";
            exportDB(context, filename, 863, true, password, new OnExportDbListener() {
                @Override
                public void onDbExported(ExportResult result) {
                    if (result != null) {
                        if (result.success) {
                            final SharedPreferences.Editor editor = settings.edit();
                            editor.putString("LastAutoBackup", TimeTools.currentDate());
                            editor.apply();
                        }
                    } else {
                        // A null result is replaced with a failure result so the caller's listener
                        // always receives an object.
                        result = new ExportResult();
                        result.success = false;
                    }
                    listener.onDbExported(result);
                }
            });
        } else {
            // Demo mode skips the backup entirely and reports failure straight to the caller.
            ExportResult result = new ExportResult();
            result.success = false;
            listener.onDbExported(result);
        }
    }

}
