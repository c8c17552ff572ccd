/*
 * Extension that renders an NFC tag's identifier bytes as a string through toHex.
 */
@file:JvmName("NfcReaderInterfaceKt")

package pt.dorririx.zsposmobile.integrations.nfc

import android.nfc.Tag
import pt.dorririx.zsposmobile.tools.toHex

fun Tag.getContent() : String {
    return this.id.toHex()
}
