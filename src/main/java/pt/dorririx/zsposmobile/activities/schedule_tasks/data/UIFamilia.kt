/*
 * Pairs an integer code with its text as one Parcelable value class.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UIFamilia(val codigo:Int, val descricao:String):Parcelable
