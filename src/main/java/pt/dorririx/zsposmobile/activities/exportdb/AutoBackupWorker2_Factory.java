/*
 * Constructs AutoBackupWorker2 from a context and WorkerParameters, with no injected dependencies.
 * create() returns one shared instance from a holder class that the JVM initialises on first use,
 * and get() simply calls newInstance().
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class AutoBackupWorker2_Factory {
  public AutoBackupWorker2_Factory() {
  }

  public AutoBackupWorker2 get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params);
  }

  public static AutoBackupWorker2_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AutoBackupWorker2 newInstance(Context appContext, WorkerParameters params) {
    return new AutoBackupWorker2(appContext, params);
  }

  private static final class InstanceHolder {
    static final AutoBackupWorker2_Factory INSTANCE = new AutoBackupWorker2_Factory();
  }
}
