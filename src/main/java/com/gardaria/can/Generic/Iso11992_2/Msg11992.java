package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public abstract class Msg11992 extends CanData {
   public MsgCodesEnum MsgCode() {
      // The code is a short read from _id starting at offset 1. Byte 0 holds the vehicle address.
      return MsgCodesEnum.Value(SerializeData.ShortDeSer(_id, 1));
   }

   public VehicleAddressEnum Address() {
      return VehicleAddressEnum.Value(_id[0]);
   }

   Msg11992(byte[] dataId, int date) {
      Init(dataId, date);
   }

   Msg11992(CanData cd) {
      Init(cd);
   }

   public String toString() {
      // TimeDate is labelled "TD11". Other codes show the first five characters of their enum
      // name, e.g. "EBS11" for EBS11_0200.
      return super.toString() + ":" + (MsgCode() == MsgCodesEnum.TimeDate_FEE6 ? "TD11 " : Utilities.SubString(MsgCode().toString(), 0, 5));
   }

   abstract MsgCodesEnum Iso11992MsgType();
}
