/*
 * Models a user-facing message as either literal text or an Android string or plural resource with
 * optional format arguments. It is Parcelable, so it can be stored in bundles or saved state. The
 * two asString overloads resolve it the same way: one through a Context, the other inside
 * composition. Arguments marked RawValue are written with Parcel.writeValue, so they must be types
 * that Parcel supports.
 */
package pt.dorririx.zsposmobile.common

import android.content.Context
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

sealed interface MessageResource: Parcelable {
    @Parcelize
    data class StandardString(val string: String): MessageResource
    @Parcelize
    class ResourceString(val resStr: Int, vararg val arg: @RawValue Any): MessageResource
    @Parcelize
    class ResourcePluralString(val resStr: Int, val qty: Int, vararg val arg: @RawValue Any): MessageResource
    @Parcelize
    data class ResourceStringWithMessage(val resStr: Int, val message: String): MessageResource

    fun asString(context: Context): String = when (this) {
        is StandardString -> this.string
        is ResourceString -> if (this.arg.isEmpty()) {
            // A resource id of 0 returns an empty string instead of a lookup. This guard only runs
            // when there are no arguments.
            if (resStr != 0) context.getString(this.resStr) else ""
        } else {
            context.getString(this.resStr, *this.arg)
        }
        is ResourceStringWithMessage -> {
            // Resource text, when present, sits on its own line above the message. For example,
            // resource "Error" and message "timeout" give "Error\ntimeout", and id 0 gives just
            // "timeout".
            val resString = if (resStr != 0) context.getString(resStr) + "\n" else ""
            resString + message
        }
        is ResourcePluralString -> {
            if (this.arg.isEmpty()) {
                context.resources.getQuantityString(this.resStr, this.qty)
            } else {
                context.resources.getQuantityString(this.resStr, this.qty, *this.arg)
            }
        }
    }

    /**
     * Mirrors the Context overload for use inside composables, keeping the same 0-id and newline
     * rules.
     */
    @Composable
    fun asString(): String = when(this) {
        is StandardString -> this.string
        is ResourceString -> {
            if (this.arg.isEmpty()) {
                if (resStr != 0) stringResource(this.resStr) else ""
            } else {
                stringResource(this.resStr, *this.arg)
            }
        }
        is ResourcePluralString -> {
            if (this.arg.isEmpty()) {
                pluralStringResource(this.resStr, this.qty)
            } else {
                pluralStringResource(this.resStr, this.qty, *this.arg)
            }
        }
        is ResourceStringWithMessage -> (if (resStr != 0) stringResource(resStr) + "\n" else "") + message
    }
}
