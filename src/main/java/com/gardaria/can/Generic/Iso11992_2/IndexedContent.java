/*
 * Accumulates identification data that arrives one indexed byte at a time in a 250-byte buffer,
 * with a parallel flag array recording which indices have been received. Subclasses assign _code
 * and fill the buffer. The inner VIN and RandomCode views read the same arrays live, so each
 * becomes valid only once every byte of its range has arrived: bytes 0–16 for the VIN, 17 for
 * drive system support, 18–25 for the session number.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.Iso11992_2.DataTypes.TruckDriveSystemControlSupportEnum;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Manages indexed content.<br>
 *
 */
public abstract class IndexedContent {

   /**
    * Full message id that incoming messages must match; left unset here and assigned by each
    * subclass constructor.
    */
   byte[] _code;
   byte[] _cont = new byte[250];
   /**
    * _contSet[i] becomes true once _cont[i] has been received; an unreceived byte in _cont still
    * reads as 0, so validity checks use these flags rather than the contents.
    */
   boolean[] _contSet = new boolean[250];
   VIN _vin = new VIN();
   RandomCode _rnd = new RandomCode();

   public String toString() {
      return _vin + "." + TruckDriveSystemControlSupport() + "." + _rnd;
   }

   public TruckDriveSystemControlSupportEnum TruckDriveSystemControlSupport() {
      if (_contSet[17]) {
         return TruckDriveSystemControlSupportEnum.Value(_cont[17]);
      } else {
         return TruckDriveSystemControlSupportEnum.NotReceived;
      }
   }

   public VIN Vin() {
      return _vin;
   }

   public RandomCode SessionNumber() {
      return _rnd;
   }

   public class VIN {
      VIN() {
      }

      public boolean IsValid() {
         for (int i = 0; i < 17; i++) {
            if (!_contSet[i]) {
               return false;
            }
         }

         return true;
      }

      public byte[] Value() {

         if (IsValid()) {
            // Returns the 17 VIN bytes only when all of them have arrived; a partial VIN yields
            // null.
            return Utilities.ArraySegmentGet(_cont, 0, 17);
         }

         return null;
      }

      public String toString() {

         if (IsValid()) {
            return WMI() + "-" + VehicleDescriptor() + "-" + VehicleID();
         } else {
            return "N/A";
         }
      }

      public String WMI() {

         if (IsValid()) {
            return SerializeData.ToHexString(_cont, 0, 3);
         } else {
            return "N/A";
         }
      }

      public String VehicleDescriptor() {

         if (IsValid()) {
            return SerializeData.ToHexString(_cont, 3, 6);
         } else {
            return "N/A";
         }
      }

      public String VehicleID() {

         if (IsValid()) {
            return SerializeData.ToHexString(_cont, 9, 8);
         } else {
            return "N/A";
         }
      }
   }

   public class RandomCode {
      private RandomCode() {
      };

      public boolean IsValid() {
         for (int i = 18; i < 26; i++) {
            if (!_contSet[i]) {
               return false;
            }
         }

         return true;
      }

      public byte[] Value() {

         if (IsValid()) {
            return Utilities.ArraySegmentGet(_cont, 18, 8);
         }

         return null;
      }

      public String toString() {
         if (IsValid()) {
            return SerializeData.ToHexString(_cont, 18, 8);
         } else {
            return "N/A";
         }
      }
   }
}
