/*
 * Holds one unit of measure as plain fields with getters and setters, with no logic.
 */
package pt.dorririx.zsposmobile.models;

/**
 * Unit of measure, row of unidades; Gson fills it by field name.
 */
public class Unidade {

    /**
     * The code is an int key that is 0 until set; descricao is null until set.
     */
    private int codigo;
    private String descricao;
    /**
     * sync is an int and lastupdate a String, and both are stored as given.
     */
    private int sync;
    private String lastupdate;

    public Unidade() {}

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
