/*
 * A product row offered for selection in a task, with its chosen flag, code, name, price and VAT,
 * and able to be parcelled and serialized.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class UISelectProduct( val selected: Boolean, val codigo:Int, val nome : String, val pvp : Double, val iva: Double):Parcelable
