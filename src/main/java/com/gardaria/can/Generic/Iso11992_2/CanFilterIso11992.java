package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanFilter;

/**
 * Default construct a CanFilter for ISO11992 messages (MultipleMessage())
 */
public class CanFilterIso11992 extends CanFilter {
   /**
    * Two-code constructor. The multiple flag comes from the codes: it is true when either non-null
    * code reports MultipleMessage(). A null code passes null to Init.
    */
   public CanFilterIso11992(MsgCodesEnum msgCode1, MsgCodesEnum msgCode2, byte filterId, int defaultReadRate) {

      // The fourth Init argument is true in every constructor of this class.
      Init(
            msgCode1 == null ? null : msgCode1.FullCode(),
            msgCode2 == null ? null : msgCode2.FullCode(),
            filterId,
            true,
            defaultReadRate,
            IsMultiple(msgCode1, msgCode2));
   }

   /**
    * Same as the constructor above, but the caller's isMultiple is used as given, whatever the
    * codes report.
    */
   public CanFilterIso11992(MsgCodesEnum msgCode1, MsgCodesEnum msgCode2, byte filterId, int defaultReadRate, boolean isMultiple) {

      Init(
            msgCode1 == null ? null : msgCode1.FullCode(),
            msgCode2 == null ? null : msgCode2.FullCode(),
            filterId,
            true,
            defaultReadRate,
            isMultiple);
   }

   /**
    * ISO11992 Filter constructor for manual code.
    *
    * @param msgCode1 full message Id code
    * @param msgCode2 full message Id code (can be null)
    * @param filterId filter id
    * @param defaultReadRate read rate
    * @param isMultiple multiple message flag
    */
   public CanFilterIso11992(byte[] msgCode1, byte[] msgCode2, byte filterId, int defaultReadRate, boolean isMultiple) {

      Init(
            msgCode1,
            msgCode2,
            filterId,
            true,
            defaultReadRate,
            isMultiple);
   }

   /**
    * ISO11992 Filter constructor
    *
    * @param msgCode1 message Id code
    * @param filterId filter id
    * @param defaultReadRate read rate
    * @param useFullCode indicates whether or not to use the message filter mask
    * @param isMultiple multiple message flag
    */
   public CanFilterIso11992(MsgCodesEnum msgCode1, byte filterId, int defaultReadRate, boolean isMultiple, boolean useFullCode) {

      // With useFullCode the second slot holds msgCode1's FilterMask() instead of a second message
      // code. Without useFullCode it is null. useFullCode is also passed on to Init.
      Init(
            msgCode1 == null ? null : msgCode1.FullCode(),
            useFullCode && msgCode1 != null ? msgCode1.FilterMask() : null,
            filterId,
            true,
            defaultReadRate,
            isMultiple,
            useFullCode);
   }

   /**
    * Returns false only when both codes are null or neither is a multiple message. A single
    * non-null code decides alone.
    */
   private static boolean IsMultiple(MsgCodesEnum msgCode1, MsgCodesEnum msgCode2) {
      if (msgCode1 == null) {
         if (msgCode2 == null) {
            return false;
         } else {
            return msgCode2.MultipleMessage();
         }
      } else {

         boolean multi1 = msgCode1.MultipleMessage();

         if (msgCode2 == null) {
            return multi1;
         }

         return multi1 || msgCode2.MultipleMessage();
      }
   }

   /**
    * The second code is null, so the multiple flag depends on msgCode1 alone.
    */
   public CanFilterIso11992(MsgCodesEnum msgCode1, byte filterId, int defaultReadRate) {

      this(msgCode1, null, filterId, defaultReadRate);
   }

   /**
    * The second code is null, and isMultiple is taken as given.
    */
   public CanFilterIso11992(MsgCodesEnum msgCode1, byte filterId, int defaultReadRate, boolean isMultiple) {

      this(msgCode1, null, filterId, defaultReadRate, isMultiple);
   }

   /**
    * Build an array of filters for ISO11992-2 messages, for:<br>
    * 1. EBS11, EBS21<br>
    * 2. EBS26, EBS22<br>
    * 3. EBS12, RGE21<br>
    * 4. RGE11<br>
    * 5. RGE12, RGE22<br>
    * 6. EBS25, TimeDate<br>
    * 7. EBS23, EBS24<br>
    * 8. RGE23, RGE24<br>
    * @param defaultReadRate default reception read rate
    * @return CanFilterIso11992 array.
    */
   public static CanFilterIso11992[] CanFilterIso11992Array(int defaultReadRate) {

      // Filter ids 0..7 follow the array order. Row 4 passes raw codes: RGE11's default full code
      // and its Tractor-to-Global variant, so both addressings share filter 3. The multiple flag
      // is set explicitly per row, and only rows 4, 6 and 7 are true.
      CanFilterIso11992[] cf = new CanFilterIso11992[] {
            new CanFilterIso11992(MsgCodesEnum.EBS11_0200, MsgCodesEnum.EBS21_0300, (byte) 0, defaultReadRate, false),
            new CanFilterIso11992(MsgCodesEnum.EBS26_F01F, MsgCodesEnum.EBS22_FEC4, (byte) 1, defaultReadRate, false),
            new CanFilterIso11992(MsgCodesEnum.EBS12_FEC9, MsgCodesEnum.RGE21_E520, (byte) 2, defaultReadRate, false),
            new CanFilterIso11992(MsgCodesEnum.RGE11_E400.FullCode(), MsgCodesEnum.RGE11_E400.FullCode(VehicleAddressEnum.Tractor, VehicleAddressEnum.Global),
                  (byte) 3, defaultReadRate, false),
            new CanFilterIso11992(MsgCodesEnum.RGE12_8A00, MsgCodesEnum.RGE22_FE5C, (byte) 4, defaultReadRate, true),
            new CanFilterIso11992(MsgCodesEnum.EBS25_F020, MsgCodesEnum.TimeDate_FEE6, (byte) 5, defaultReadRate, false),
            new CanFilterIso11992(MsgCodesEnum.EBS23_FEC6, MsgCodesEnum.EBS24_FD9A, (byte) 6, defaultReadRate, true),
            new CanFilterIso11992(MsgCodesEnum.RGE23_FE5E, MsgCodesEnum.RGE24_8920, (byte) 7, defaultReadRate, true)
      };

      return cf;
   }

   /**
    * Build an array of filters for ISO11992-2 MULTITOWED messages, for: <br>
    * 1. EBS11<br>
    * 2. EBS21<br>
    * 3. EBS26, TimeDate<br>
    * 4. EBS22<br>
    * 5. EBS12<br>
    * 6. RGE21<br>
    * 7. RGE11<br>
    * 8. RGE12<br>
    * 9. RGE22<br>
    * 10. EBS25<br>
    * 11. EBS23<br>
    * 12. EBS24<br>
    * 13. RGE23<br>
    * 14. RGE24<br>
    * @param defaultReadRate default reception read rate
    * @return CanFilterIso11992 array.
    */
   public static CanFilterIso11992[] CanFilterIso11992MultiTowedArray(int defaultReadRate) {

      // Every message except EBS26/TimeDate gets its own masked filter, with useFullCode true. Ids
      // run 0..13 in array order. EBS26 and TimeDate still share filter 2 through the two-code
      // constructor, without a mask.
      CanFilterIso11992[] cf = new CanFilterIso11992[] {
            new CanFilterIso11992(MsgCodesEnum.EBS11_0200, (byte) 0, defaultReadRate, false, true),
            new CanFilterIso11992(MsgCodesEnum.EBS21_0300, (byte) 1, defaultReadRate, false, true),
            new CanFilterIso11992(MsgCodesEnum.EBS26_F01F, MsgCodesEnum.TimeDate_FEE6, (byte) 2, defaultReadRate, false),
            new CanFilterIso11992(MsgCodesEnum.EBS22_FEC4, (byte) 3, defaultReadRate, false, true),
            new CanFilterIso11992(MsgCodesEnum.EBS12_FEC9, (byte) 4, defaultReadRate, false, true),
            new CanFilterIso11992(MsgCodesEnum.RGE21_E520, (byte) 5, defaultReadRate, false, true),
            new CanFilterIso11992(MsgCodesEnum.RGE11_E400, (byte) 6, defaultReadRate, false, true),
            new CanFilterIso11992(MsgCodesEnum.RGE12_8A00, (byte) 7, defaultReadRate, true, true),
            new CanFilterIso11992(MsgCodesEnum.RGE22_FE5C, (byte) 8, defaultReadRate, true, true),
            new CanFilterIso11992(MsgCodesEnum.EBS25_F020, (byte) 9, defaultReadRate, false, true),
            new CanFilterIso11992(MsgCodesEnum.EBS23_FEC6, (byte) 10, defaultReadRate, true, true),
            new CanFilterIso11992(MsgCodesEnum.EBS24_FD9A, (byte) 11, defaultReadRate, true, true),
            new CanFilterIso11992(MsgCodesEnum.RGE23_FE5E, (byte) 12, defaultReadRate, true, true),
            new CanFilterIso11992(MsgCodesEnum.RGE24_8920, (byte) 13, defaultReadRate, true, true)
      };

      return cf;
   }
}
