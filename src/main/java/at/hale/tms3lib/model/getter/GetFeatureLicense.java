/*
 * Requests the feature license as a Getter with request key "license" and no arguments, tagged
 * GET_FEATURE_LICENSE.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetFeatureLicense extends Getter
{
   @Override
   public MessageTag getRequestTag() {
      return MessageTag.GET_FEATURE_LICENSE;
   }

   @Override
   public String getName() {
      return "Get Feature License";
   }

   @Override
   protected String getReq() {
      return "license";
   }

}
