/*
 * Holds a user's string and integer fields and passes the operator number, operator name and
 * permission set through to a wrapped Operator. The no-argument constructor creates that Operator
 * with an empty permission set. The five-argument constructor leaves it null. The operator
 * accessors therefore act differently depending on how the User was built. Both hasPermission
 * overloads grant everything while Global's demoMode flag is set; otherwise they search the
 * operator's permissions for a matching numeric code.
 */
package pt.dorririx.zsposmobile.api.zapi.model;

import java.util.LinkedHashSet;

import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Operator;
import pt.dorririx.zsposmobile.models.OperatorPermission;

public class User {

    private String nif, nome, password, deviceId, auth_hash, serial;
    private int loja, posto;
    /**
     * Owner of the operator number, name and permissions. It may be null after the five-argument
     * constructor until setEmp or setPermissoes supplies one.
     */
    private Operator emp;
    private int isStationUnique, type, versao, armazem;

    /**
     * Leaves emp null. Until an Operator is attached, getEmpregado returns 0, setEmpregado does
     * nothing and hasPermission returns false outside demo mode.
     */
    public User(String nif, String nome, int loja, int posto, String password) {
        this.nif = nif;
        this.nome = nome;
        this.loja = loja;
        this.posto = posto;
        this.password = password;
    }

    public Operator getEmp() {
        return emp;
    }

    public void setEmp(Operator emp) {
        this.emp = emp;
    }

    public int getPosto() {
        return posto;
    }

    public void setPosto(int posto) {
        this.posto = posto;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceid) {
        this.deviceId = deviceid;
    }

    /**
     * Starts with an Operator whose permission set is empty, so hasPermission returns false
     * outside demo mode until permissions are stored.
     */
    public User() {
        this.emp = new Operator();
        emp.setPermissoes(new LinkedHashSet<>());
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public String getAuth_hash() {
        return auth_hash;
    }

    public void setAuth_hash(String auth_hash) {
        this.auth_hash = auth_hash;
    }

    public int getEmpregado() {
        // Returns 0 instead of failing when no Operator is attached.
        return emp != null ? emp.getCodigo() : 0;
    }

    public void setEmpregado(int empregado) {
        // Ignored when emp is null; unlike setPermissoes, no Operator is created here.
        if (emp != null) emp.setCodigo(empregado);
    }

    public String getNome_empregado() {
        // Reads emp without a null check, so emp must already be set.
        return emp.getNome_empregado();
    }

    public void setNome_empregado(String nome_empregado) {
        // Needs a non-null emp, like getNome_empregado.
        this.emp.setNome_empregado(nome_empregado);
    }

    public int getIsStationUnique() {
        return isStationUnique;
    }

    public void setIsStationUnique(int isStationUnique) {
        this.isStationUnique = isStationUnique;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getArmazem() {
        return armazem;
    }

    public void setArmazem(int armazem) {
        this.armazem = armazem;
    }

    public int getVersao() {
        return versao;
    }

    public void setVersao(int versao) {
        this.versao = versao;
    }

    public LinkedHashSet<Operator.Permissao> getPermissoes() {
        // Reads emp without a null check; a user built with the five-argument constructor needs
        // setEmp or setPermissoes first.
        return emp.getPermissoes();
    }

    public void setPermissoes(LinkedHashSet<Operator.Permissao> permissoes) {
        // Creates an Operator on demand so a user without one can still receive permissions.
        if (emp == null) emp = new Operator();
        this.emp.setPermissoes(permissoes);
    }


    public boolean hasPermission(OperatorPermission permission) {
        // Demo mode grants every permission before emp or its permissions are looked at.
        if (Global.getInstance().demoMode) return true;
        if (emp == null) return false;

        LinkedHashSet<Operator.Permissao> permissions = emp.getPermissoes();
        if (permissions == null) return false;
        if (permissions.isEmpty()) return false;
        for (Operator.Permissao p : permissions) {
            // Matches by code. For example, a permission whose getCode() is 5 is granted when any
            // stored Permissao reports 5. Set order only decides how early the loop stops.
            if (p.getPermissao() == permission.getCode())
                return true;
        }
        return false;
    }

    /**
     * The same check by the permission's numeric code (Operator.Permissao), the form the main
     * screen uses.
     */
    public boolean hasPermission(int check) {
        // Same demo-mode shortcut. A null emp or null set gives false, and an empty set falls
        // through the loop to false.
        if (Global.getInstance().demoMode) return true;
        if (emp == null || emp.getPermissoes() == null) return false;
        for (Operator.Permissao p : emp.getPermissoes()) {
            if (p.getPermissao() == check)
                return true;
        }
        return false;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
