/*
 * Holds a totalizer response whose tots list is read by fixed position: 0 distance, 1 hired
 * distance, 2 number of hirings, 3 extras and 4 revenue, each through getTotsValue. The identifier
 * and type accessors read the extras Bundle from MessageV3.getExtra rather than the JSON body, and
 * their static forms work on any MessageV3.
 */
package at.hale.tms3lib.model.totalizers;

import android.os.Bundle;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TotalizersResponse extends MessageV3 {

    static final int TOTAL_DISTANCE_INDEX = 0;
    static final int TOTAL_DISTANCE_HIRED_INDEX = 1;
    static final int TOTAL_NUMBER_OF_HIRINGS_INDEX = 2;
    static final int TOTAL_EXTRAS_INDEX = 3;
    static final int TOTAL_REVENUE_INDEX = 4;

    List<Long> tots;

    public MessageTag getRequestTag() {
        return MessageTag.GET_TOTALIZERS_TAG;
    }

    public String getName() {
        return "totalizers";
    }

    // Returns null only when tots is absent; otherwise the index goes straight to List.get, so it
    // must stay below the list size, e.g. a three-element list supports only the distance, hired
    // distance and hirings getters.
    public Long getTotsValue(int index) {
        if (tots != null) {
            return tots.get(index);
        } else {
            return null;
        }
    }

    public Long getTotalDistance() {
        return getTotsValue(TOTAL_DISTANCE_INDEX);
    }

    public Long getTotalDistanceHired() {
        return getTotsValue(TOTAL_DISTANCE_HIRED_INDEX);
    }

    public Long getTotalNumberOfHirings() {
        return getTotsValue(TOTAL_NUMBER_OF_HIRINGS_INDEX);
    }

    public Long getTotalExtras() {
        return getTotsValue(TOTAL_EXTRAS_INDEX);
    }

    public Long getTotalRevenue() {
        return getTotsValue(TOTAL_REVENUE_INDEX);
    }

    public Long getIdentifier() {
        return getIdentifier(this);
    }

    // containsKey is checked first because Bundle.getLong returns 0 for a missing key, which could
    // not be told apart from an identifier of 0.
    public static Long getIdentifier(MessageV3 msg) {
        Bundle bundle = msg.getExtra();
        if (bundle != null && bundle.containsKey("identifier")) {
            return bundle.getLong("identifier");
        }
        return null;
    }

    public String getType() {
        return getType(this);

    }

    // Bundle.getString already yields null for a missing key, so only the Bundle itself needs a
    // null check.
    public static String getType(MessageV3 msg) {
        Bundle bundle = msg.getExtra();
        if (bundle != null) {
            return bundle.getString("type");
        } else {
            return null;
        }
    }
}
