/*
 * Carries one MB WAY request or reply as mutable fields with getters and setters. The same object
 * can hold what is sent (identifier, description, amount, terminal) and what comes back
 * (transaction id, status, message, token, timestamp). No method here builds, sends or checks it.
 */
package pt.dorririx.zsposmobile.models;

/**
 * MB WAY transaction sent to and answered by the back office (charge, check, cancel).
 * identificador is "prefix#phone"; statusCode "000" is success.
 */
public class MBWayTransaction {

    private String identificador;
    private String descricao;
    /**
     * The amount is a double, so a value such as 12.30 may not be exact in binary.
     */
    private double valor_compra;
    private int id_tpa;
    private String id_transacao;
    /**
     * Kept as a String, so "000" keeps its leading zeros and is matched as text, not as a number.
     */
    private String statusCode;
    private String statusMessage;
    private String token;
    private String timestamp;

    /**
     * An empty instance has null strings and zero amount and terminal until they are set.
     */
    public MBWayTransaction() {}

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getValor_compra() {
        return valor_compra;
    }

    public void setValor_compra(double valor_compra) {
        this.valor_compra = valor_compra;
    }

    public int getId_tpa() {
        return id_tpa;
    }

    public void setId_tpa(int id_tpa) {
        this.id_tpa = id_tpa;
    }

    public String getId_transacao() {
        return id_transacao;
    }

    public void setId_transacao(String id_transacao) {
        this.id_transacao = id_transacao;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
