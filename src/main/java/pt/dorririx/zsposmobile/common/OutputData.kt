/*
 * Holds an optional client code alongside an optional Intent; either may be null.
 */
package pt.dorririx.zsposmobile.common

import android.content.Intent

data class OutputData(val clientCode: Int?, val intent: Intent?)
