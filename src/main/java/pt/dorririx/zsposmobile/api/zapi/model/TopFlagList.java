/*
 * Gson fills flags with the StoreFlag entries found under the JSON key "flag".
 */
package pt.dorririx.zsposmobile.api.zapi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopFlagList {
    @SerializedName("flag")
    public List<StoreFlag> flags;
}
