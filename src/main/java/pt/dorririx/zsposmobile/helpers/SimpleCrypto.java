package pt.dorririx.zsposmobile.helpers;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Helper class for encrypting and decrypting a text.
 */
public class SimpleCrypto {
    private String charsetName = "UTF-8";
    private String algorithm = "DES";
    private int base64Mode = Base64.DEFAULT;

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public int getBase64Mode() {
        return base64Mode;
    }

    public void setBase64Mode(int base64Mode) {
        this.base64Mode = base64Mode;
    }

    /**
     * Encrypts a text
     *
     * @param key  The key used for encrypting the text
     * @param text The text to be encrypted
     * @return The encrypted text, or null on failure
     */
    public String encrypt(String key, String text) {
        if (key == null || text == null) {
            return null;
        }

        try {
            // Create a secret key
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            // Encrypt the text
            byte[] textBytes = text.getBytes(charsetName);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(textBytes), base64Mode);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts a text
     *
     * @param key  The key used for decrypting the text
     * @param text The text to decrypt
     * @return The decrypted text, or null on failure
     */
    public String decrypt(String key, String text) {
        if (key == null || text == null) {
            return null;
        }

        try {
            byte[] textBytes = Base64.decode(text, base64Mode);
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(textBytes);
            return new String(bytes, charsetName);
        } catch (Exception e) {
            return null;
        }
    }
}
