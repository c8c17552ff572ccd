/*
 * Loads the native library data on first access, before either external call runs.
 */
package pt.dorririx.zsposmobile

object Data {
    init {
        System.loadLibrary("data")
    }

    external fun getMbwayLusopayUserName(): String
    external fun getMbwayLusopayPass(): String
}
