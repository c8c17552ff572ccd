/*
 * Models a single operator account with its name, password, status flags, creation and dismissal
 * strings, and a set of permissions. Setting codigo also rebuilds the zone and post lists with one
 * default entry each. The static getMasterPin derives a four-character PIN from the current date
 * and does not depend on any instance. Permissao defines equality over all of its fields, so a
 * LinkedHashSet of them drops duplicates and keeps insertion order.
 */
package pt.dorririx.zsposmobile.models;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;

import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.tools.TimeTools;

public class Operator {

    /**
     * These are plain int codes, and nothing in this class checks a stored value against them.
     */
    public static final int PERMISSION_LEVEL_CANT_OPEN_NETHER_CLOSE = 0;
    public static final int PERMISSION_LEVEL_TOTAL_CONTROL = 1;
    public static final int PERMISSION_LEVEL_ONLY_OPEN_AND_CLOSE = 2;

    private int codigo, gestaocaixa;
    private String nome;
    private String password;
    private String lastupdate;
    /**
     * An operator starts with bloqueado and sync set to 0 and frontoffice set to 1.
     */
    private int bloqueado = 0;
    private int sync = 0;
    private ArrayList<Zona> zonas;
    private ArrayList<Posto> postos;
    private LinkedHashSet<Permissao> permissoes;
    /**
     * Filled from TimeTools when the object is built, so each new operator carries its
     * construction moment until setDatacriacao replaces it.
     */
    private String datacriacao = TimeTools.currentDateTime();
    /**
     * A fixed placeholder string that stays until setDemissao is called.
     */
    private String demissao = "1900-01-01 00:00:00";
    private int frontoffice = 1;

    public int getCodigo() {
        return codigo;
    }

    /**
     * Every call replaces both lists with fresh ones that hold only zone 1 and post 1001, dropping
     * whatever they held before.
     */
    public void setCodigo(int codigo) {
        this.codigo = codigo;
        zonas = new ArrayList<>();
        postos = new ArrayList<>();
        zonas.add(new Zona(1));
        postos.add(new Posto(1001));
    }

    /**
     * Returns the live set itself, which stays null until setPermissoes has been called.
     */
    public LinkedHashSet<Permissao> getPermissoes() {
        return permissoes;
    }

    public void setPermissoes(LinkedHashSet<Permissao> permissoes) {
        this.permissoes = permissoes;
    }

    /**
     * Reads and writes the nome field despite the longer accessor name.
     */
    public String getNome_empregado() {
        return nome;
    }

    public void setNome_empregado(String nome_empregado) {
        this.nome = nome_empregado;
    }

    public String getPassword() {
        // A null password is replaced by an empty string and stored, so this getter never returns
        // null.
        if (password == null) {
            password = "";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(int bloqueado) {
        this.bloqueado = bloqueado;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getDatacriacao() {
        return datacriacao;
    }

    public void setDatacriacao(String datacriacao) {
        this.datacriacao = datacriacao;
    }

    public int getGestaocaixa() {
        return gestaocaixa;
    }

    public void setGestaocaixa(int gestaocaixa) {
        this.gestaocaixa = gestaocaixa;
    }

    public int getFrontoffice() {
        return frontoffice;
    }

    public void setFrontoffice(int frontoffice) {
        this.frontoffice = frontoffice;
    }

    /**
     * @return O valor correcto do Master Pin
     */
    public static String getMasterPin() {
        // This default is returned if any step below throws.
        String mp= "0000";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
            int m = cal.get(Calendar.MONTH) + 1;
            int d = cal.get(Calendar.DAY_OF_MONTH);
            int y = cal.get(Calendar.YEAR);
            // The sum and product are computed in int and then widened to long.
            long operator = ((m * 34) + (d * 147)) * y + 13456;
            mp = operator + "";
            // Keeps four characters and drops the final digit, so a value of 123456789 would yield
            // "5678".
            mp = mp.substring(mp.length() - 5, mp.length() - 1);
        } catch (Exception ex) {
            Logger.w(ex);
        }
        return mp;
    }


    public String getDemissao() {
        return demissao;
    }

    public void setDemissao(String demissao) {
        this.demissao = demissao;
    }

    public static class Permissao {
        private int loja, operador, permissao;

        public int getLoja() {
            return loja;
        }

        public void setLoja(int loja) {
            this.loja = loja;
        }

        public int getOperador() {
            return operador;
        }

        public void setOperador(int operador) {
            this.operador = operador;
        }

        public int getPermissao() {
            return permissao;
        }

        public void setPermissao(int permissao) {
            this.permissao = permissao;
        }

        public Permissao() {
        }

        /**
         * Stores only the int code of the given OperatorPermission, not the object itself.
         */
        public Permissao(int loja, int operador, OperatorPermission permissao) {
            this.loja = loja;
            this.operador = operador;
            this.permissao = permissao.getCode();
        }

        /**
         * Two permissions are equal when loja, operador and permissao all match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Permissao that = (Permissao) o;

            if (loja != that.loja) return false;
            if (operador != that.operador) return false;
            return permissao == that.permissao;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields with the factor 31, so hashCode stays consistent with
            // equals.
            int result = loja;
            result = 31 * result + operador;
            result = 31 * result + permissao;
            return result;
        }
    }


    /**
     * Zona and Posto each wrap a single package-private int code.
     */
    public static class Zona {
        int codigo;

        public Zona(int zona) {
            this.codigo = zona;
        }
    }

    public static class Posto {
        int codigo;

        public Posto(int posto) {
            this.codigo = posto;
        }
    }


}
