/*
 * A message tagged SET_FEATURE_LICENSE and named "Set Feature License" that holds a single license
 * field of type EmptyLicenseResponse.
 */
package at.hale.tms3lib.model.license;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;
import at.hale.tms3lib.model.license.model.EmptyLicenseResponse;

public class SetFeatureLicense extends MessageV3 {
    EmptyLicenseResponse license;

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.SET_FEATURE_LICENSE;
    }

    @Override
    public String getName() {
        return "Set Feature License";
    }
}
