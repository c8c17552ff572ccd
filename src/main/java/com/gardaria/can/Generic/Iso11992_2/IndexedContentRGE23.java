package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.protocols.Utils.Utilities;

import java.util.List;

/**
 * Fills the indexed content buffer from RGE23 messages sent by one source address, by default the
 * first trailer.
 */
public class IndexedContentRGE23 extends IndexedContent {
   public IndexedContentRGE23() {
      this(VehicleAddressEnum.Trailer1);
   }

   public IndexedContentRGE23(VehicleAddressEnum Source) {
      _code = MsgCodesEnum.RGE23_FE5E.FullCode(Source);
   }

   public void Update(List<MsgRGE23> cd) {

      if (cd == null) {
         return;
      }

      for (int i = 0; i < cd.size(); i++) {
         // Only messages whose full id matches this source's code are used; messages from other
         // sources in the same list are skipped.
         if (Utilities.Equal(_code, cd.get(i).Id())) {
            byte idx = cd.get(i).IdentificationDataIndex();

            if ((idx >= 0) && (idx <= 250)) {
               _cont[idx] = cd.get(i).IdentificationDataContent();
               _contSet[idx] = true;
            }
         }
      }
   }
}
