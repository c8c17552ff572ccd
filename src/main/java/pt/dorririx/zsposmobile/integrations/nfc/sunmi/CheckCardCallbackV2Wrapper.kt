/*
 * Empty implementation of the Sunmi card-check callback stub, so subclasses override only the card
 * or error events they need.
 */
package pt.dorririx.zsposmobile.integrations.nfc.sunmi

import android.os.Bundle

import com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2

/**
 * Each override does nothing, so events a subclass skips are dropped.
 */
open class CheckCardCallbackV2Wrapper : CheckCardCallbackV2.Stub() {
    override fun findMagCard(info: Bundle?) {

    }

    override fun findICCard(atr: String?) {

    }

    override fun findRFCard(uuid: String?) {

    }

    override fun onError(code: Int, message: String?) {

    }

    override fun findICCardEx(info: Bundle?) {

    }

    override fun findRFCardEx(info: Bundle?) {

    }

    override fun onErrorEx(info: Bundle?) {

    }
}
