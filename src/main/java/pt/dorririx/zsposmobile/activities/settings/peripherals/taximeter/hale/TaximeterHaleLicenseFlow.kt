package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toBase64

/**
 * Auth, validity and purchase requests are sent in order; every outcome, including any exception,
 * is reported through a callback on the main thread.
 */
internal suspend fun TaximeterHaleSettingsActivity.licenseFlow(btn: View) {
    try {
        // Get HALE API service
        val haleAPI = getHaleAPIService().get()

        // Step 1: Get authentication token
        val pass = TaximeterHaleSettingsActivity.PASSWORD.toBase64()
        // The password is Base64-encoded before being sent.
        val response = haleAPI.getAuthToken("HALE_PARTNER_ID", pass)
        val tokenValue = "Bearer ${response.token?.value ?: ""}"

        // Step 2: Get device identification
        val model = currentDeviceTraits?.model
        val serial = currentDeviceTraits?.serial

        // Step 3: Check if we have required device info
        val canPurchaseLicense = !model.isNullOrEmpty() && !serial.isNullOrEmpty()

        // A license is bought only when both model and serial are non-empty. Authentication has
        // already run either way.
        if (canPurchaseLicense) {
            // Step 4: Get maximum validity end time
            val maxValidity = haleAPI.getMaxValidityEndTime(tokenValue)

            // Step 5: Purchase license
            val purchaseResponse = haleAPI.purchaseLicense(
                tokenValue,
                model,
                serial,
                null,
                maxValidity.data,
                TaximeterHaleSettingsActivity.LICENSE_ID
            )

            // Step 6: Handle success
            withContext(Dispatchers.Main) {
                showLicensePurchased(btn, purchaseResponse)
            }
        } else {
            // Step 7: Handle missing device info
            withContext(Dispatchers.Main) {
                showMissingTraits(btn)
            }
        }
    } catch (e: Exception) {
        // Step 8: Handle errors
        Logger.w(e)
        // Also catches exceptions thrown by the success or missing-traits callbacks.
        withContext(Dispatchers.Main) {
            showLicenseError(e, btn)
        }
    }
}
