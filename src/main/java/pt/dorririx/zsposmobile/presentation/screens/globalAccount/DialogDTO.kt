/*
 * A Parcelable dialog description with a type, title and message, plus an ok text that defaults to
 * the ok string resource. The ok, cancel and dismiss actions share the generic Parcelable type A,
 * and cancel and dismiss are optional.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType

@Parcelize
data class DialogDTO<A : Parcelable>(
    val type: DialogType,
    val title: MessageResource,
    val message: MessageResource,
    val okText: MessageResource = MessageResource.ResourceString(R.string.ok),
    val okAction: A,
    val cancelText: MessageResource? = null,
    val cancelAction: A? = null,
    val showTopCloseButton: Boolean = false,
    val dismissAction: A? = null
) : Parcelable
