/*
 * Holds a string code with its text, made Parcelable so it can travel in Android bundles.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UIExemptionReason(val codigo:String, val descricao:String):Parcelable
