/*
 * Callback contract for Hale taximeters. It extends the shared taximeter callbacks with device
 * traits, license information and license-installed notifications.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale

import at.hale.tms3lib.model.license.model.FeatureLicense

import pt.dorririx.zsposmobile.integrations.taxi.TaximeterInterface
import pt.dorririx.zsposmobile.integrations.taxi.hale.data.HaleTaxiTraits

interface HaleTaximeterInterface : TaximeterInterface {
    fun onDeviceTraisReceived(info: HaleTaxiTraits?)
    fun onLicenseInformationReceived(license: FeatureLicense?)
    fun onLicenseInstalled()
}
