/*
 * Makes the camera scanner fragment decode with ZXing and shows the aimer overlay once a session
 * callback arrives.
 */
package com.solralio.payment_sdk.scanner.barcode.zxing

import android.os.Bundle
import android.view.View
import com.solralio.payment_sdk.R
import com.solralio.payment_sdk.scanner.Aimer
import com.solralio.payment_sdk.scanner.SessionData
import com.solralio.payment_sdk.scanner.barcode.CameraScannerFragment
import com.solralio.platform.LogLevel
import com.solralio.platform.logger.Logger

class ZxingScannerFragment: CameraScannerFragment() {
    companion object {
        private const val TAG = "ZxingScannerFragment"

        @JvmStatic
        fun newInstance() = ZxingScannerFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.log(LogLevel.LOG_DEBUG, "$TAG" + "onActivityCreated")
        // The ZXing processor is set on each activity creation, after the base fragment's setup
        // has run.
        barcodeProcessor = ZxingBarcodeProcessor()
    }

    override fun onSessionCallback(sessionState: SessionData.SessionState) {
        super.onSessionCallback(sessionState)
        // view!! throws if a callback arrives while the fragment has no view. The aimer is made
        // visible whatever the session state.
        view!!.findViewById<Aimer>(R.id.aimer).visibility = View.VISIBLE
    }
}
