package pt.dorririx.zsposmobile.integrations.meowallet;

import java.util.ArrayList;

/**
 * The checkout sent to MEO Wallet under "payment". Gson writes the fields under their own names,
 * so they keep the API's spelling (url_confirm, ext_invoiceid...).
 */
public class PaymentRequest {

    private double amount;
    private String currency;
    private boolean shipping;
    private String url_cancel;
    private String url_confirm;
    private String ext_invoiceid;
    private ArrayList<CheckoutItem> items;

    /**
     * One line of the checkout, shown to the buyer; qt is a whole quantity.
     */
    public class CheckoutItem {
        private int ref;
        private String name;
        private String descr;
        private int qt;

        public void setRef(int ref) {
            this.ref = ref;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public void setQt(int qt) {
            this.qt = qt;
        }
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setShipping(boolean shipping) {
        this.shipping = shipping;
    }

    public void setUrl_cancel(String url_cancel) {
        this.url_cancel = url_cancel;
    }

    public void setUrl_confirm(String url_confirm) {
        this.url_confirm = url_confirm;
    }

    public void setExt_invoiceid(String ext_invoiceid) {
        this.ext_invoiceid = ext_invoiceid;
    }

    public String getExt_invoiceid() {
        return ext_invoiceid;
    }

    public void setItems(ArrayList<CheckoutItem> items) {
        this.items = items;
    }
}
