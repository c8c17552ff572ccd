/*
 * Two-value mode switch, Normal or Fast, that can be Java-serialized.
 */
package pt.dorririx.zsposmobile.models

import java.io.Serializable

enum class FastModeType: Serializable {
    Normal,
    Fast
}
