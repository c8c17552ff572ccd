/*
 * Sends a feature license through a Setter with key "license", pairing the license text with
 * either a signature or a PKCS#7 value. The argument objects also re-encode strings: the license's
 * ISO-8859-1 bytes are read back as UTF-8, and a signature's UTF-8 bytes are read back as
 * ISO-8859-1.
 */
package at.hale.tms3lib.model.setter;

import at.hale.tms3lib.model.MessageTag;

import java.nio.charset.StandardCharsets;

public class SetFeatureLicense extends Setter
{
   LicenseArguments arg;
   public SetFeatureLicense(String license, String signature, String pkcs7) {
      // A signature takes precedence when both values are given; when neither is given, arg stays
      // null.
      if (signature != null) {
         this.arg = new SignatureLicenseArguments(license, signature);
      } else if (pkcs7 != null) {
         this.arg = new Pkcs7LicenseArguments(license, pkcs7);
      }
   }

   public SetFeatureLicense() {
      super();
   }

   /**
    * The parameter order here differs from the constructor's, with pkcs7 first and license second.
    */
   public static SetFeatureLicense createPkcs7License(String pkcs7, String license) {
      return new SetFeatureLicense(license, null, pkcs7);
   }
   public static SetFeatureLicense createSignatureLicense(String signature, String license) {
      return new SetFeatureLicense(license, signature, null);
   }

   @Override
   public MessageTag getRequestTag() {
      return MessageTag.SET_FEATURE_LICENSE;
   }

   @Override
   public String getName() {
      return "Set Feature License";
   }

   @Override
   protected String getSet() {
      return "license";
   }
   private abstract class LicenseArguments {

      String license;
      public LicenseArguments(String license) {
         //get UTF8 string from bytes of iso string
         byte[] rawdata = license.getBytes(StandardCharsets.ISO_8859_1); // returns the raw data
         // Each char below 256 becomes one byte, and those bytes are then decoded as UTF-8. For
         // example, the two chars "Ã©" give the bytes C3 A9, which decode to "é". A null license
         // throws NullPointerException.
         String text = new String(rawdata, StandardCharsets.UTF_8); // text will be in UTF-8 encoding
         this.license = text;
      }

   }
   private class Pkcs7LicenseArguments extends LicenseArguments {

      String pkcs7;
      public Pkcs7LicenseArguments(String license, String pkcs7) {
         super(license);
         this.pkcs7 = pkcs7;
      }

   }
   private class SignatureLicenseArguments extends LicenseArguments {

      String signature;
      public SignatureLicenseArguments(String license, String signature) {
         super(license);
         //get ISO-8859-1 string from bytes of UTF8 string
         byte[] rawdata = signature.getBytes(StandardCharsets.UTF_8); // returns the raw data
         // This is the reverse conversion: "é" encodes to the bytes C3 A9, which are read back as
         // the two chars "Ã©"; a null signature throws NullPointerException.
         String text = new String(rawdata, StandardCharsets.ISO_8859_1); // text will be in ISO-8859-1 encoding
         this.signature = text;
      }

   }
}
