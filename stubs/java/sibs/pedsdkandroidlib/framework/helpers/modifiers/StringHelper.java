package sibs.pedsdkandroidlib.framework.helpers.modifiers;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.helpers.modifiers.StringHelper of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * the padding helper ByteHelper and NumericHelper beside it use.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** value padded on the left with pad up to length characters; a longer value is returned as is. */
    public static String leftPad(String value, int length, char pad) {
        StringBuilder sb = new StringBuilder(Math.max(length, value.length()));
        for (int i = value.length(); i < length; i++) {
            sb.append(pad);
        }
        return sb.append(value).toString();
    }
}
