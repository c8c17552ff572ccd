package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.protocols.Utils.Utilities;

import java.util.List;

/**
 * Fills the indexed content buffer from RGE12 messages with the chosen source and destination
 * address, by default tractor to first trailer.
 */
public class IndexedContentRGE12 extends IndexedContent {
   public IndexedContentRGE12() {
      this(VehicleAddressEnum.Tractor, VehicleAddressEnum.Trailer1);
   }

   public IndexedContentRGE12(VehicleAddressEnum Source, VehicleAddressEnum Destination) {
      _code = MsgCodesEnum.RGE12_8A00.FullCode(Source, Destination);
   }

   public void Update(List<MsgRGE12> cd) {

      if (cd == null) {
         return;
      }

      for (int i = 0; i < cd.size(); i++) {
         if (Utilities.Equal(_code, cd.get(i).Id())) {
            int idx = cd.get(i).IdentificationDataIndex();

            // Indices outside the 250-byte buffer are ignored; a later message with the same index
            // overwrites the earlier byte, so list order decides the value kept.
            if ((idx >= 0) && (idx < 250)) {
               _cont[idx] = (byte) cd.get(i).IdentificationDataContent();
               _contSet[idx] = true;
            }
         }
      }
   }
}
