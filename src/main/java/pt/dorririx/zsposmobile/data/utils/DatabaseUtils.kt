/*
 * Decides whether the device's data partition has more free bytes than a fixed 100 MiB threshold,
 * reading the figure fresh through StatFs on each call.
 */
package pt.dorririx.zsposmobile.data.utils

import android.os.Environment
import android.os.StatFs
import pt.dorririx.zsposmobile.helpers.Logger

class DatabaseUtils(){

    /**
     * A failed read returns -1, which is never above the threshold, so any failure counts as too
     * little space.
     */
    fun validFreeSpace(): Boolean{
        return getInternalAvailableSpace() > getRequiredSpace()
    }

    fun getInternalAvailableSpace(): Long { // In bytes
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            stat.restat(Environment.getDataDirectory().path)
            val availableBlocksLong: Long = stat.availableBlocksLong
            val blockSizeLong: Long = stat.blockSizeLong
            availableBlocksLong * blockSizeLong
        } catch (e: java.lang.Exception) {
            Logger.w(e)
            -1L
        }
    }

    fun getRequiredSpace(): Long { // In bytes
        return 100 * 1024 * 1024
    }
}
