package pt.dorririx.zsposmobile.models;

/**
 * Number, series, date and payment of a document written by hand, typed in the manual document form.
 */
public class ManualDocument {

    private String serie;
    private String data;
    private int numero;
    private int pagamento;

    public ManualDocument() {}

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public int getPagamento() {
        return pagamento;
    }

    public void setPagamento(int pagamento) {
        this.pagamento = pagamento;
    }
}
