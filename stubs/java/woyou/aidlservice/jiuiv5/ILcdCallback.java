// Stand-in for the Sunmi service's customer-display callback (woyou.aidlservice.jiuiv5.ILcdCallback),
// which no registry serves. Only named by IWoyouService's display members; the app passes none.
package woyou.aidlservice.jiuiv5;

import android.os.RemoteException;

public interface ILcdCallback {

    void onRunResult(boolean show) throws RemoteException;
}
