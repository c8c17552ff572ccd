/*
 * Public-field record; Gson maps JSON key codigo onto id, and lastupdate defaults to null.
 */
package pt.dorririx.zsposmobile.models;

import com.google.gson.annotations.SerializedName;

public class MotivoMovCaixa {

    @SerializedName("codigo")
    public int id;
    public String descricao = "",
            lastupdate;
    public int tipo = 0, sync = 0;
}
