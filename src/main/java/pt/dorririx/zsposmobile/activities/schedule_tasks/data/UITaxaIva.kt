/*
 * Bundles an integer code, its text and a Double factor into one Parcelable value.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UITaxaIva(val codigo:Int,val descricao:String,val factor:Double) : Parcelable
