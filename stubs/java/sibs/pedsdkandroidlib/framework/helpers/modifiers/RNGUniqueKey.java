package sibs.pedsdkandroidlib.framework.helpers.modifiers;

import java.security.SecureRandom;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.helpers.modifiers.RNGUniqueKey of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * random keys that identify one payment request.
 */
public final class RNGUniqueKey {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private RNGUniqueKey() {
    }

    /** A random key of length hex digits. */
    public static String GetKey(int length) {
        char[] key = new char[length];
        for (int i = 0; i < length; i++) {
            key[i] = HEX[RANDOM.nextInt(16)];
        }
        return new String(key);
    }
}
