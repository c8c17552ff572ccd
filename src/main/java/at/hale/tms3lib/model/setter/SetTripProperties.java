/*
 * Sets a trip's properties through a Setter with key "properties". The arg object nests a trip
 * type, a list of payments that each carry one VAT block, dispatch data, an external id and an
 * apphandler flag. The no-argument constructor fills arg with fixed sample values, and the
 * string-based setArg rebuilds it from text fields, parsing each number and turning empty strings
 * into 0 or "". The nested classes are inner classes, so each one is created through its enclosing
 * instance.
 */
package at.hale.tms3lib.model.setter;

import at.hale.tms3lib.model.MessageTag;

import java.util.ArrayList;
import java.util.List;

public class SetTripProperties extends Setter {

    TripPropertiesArguments arg;

    public SetTripProperties() {
        super();
        // Unless setArg is called later, the message carries these fixed sample values.
        this.arg = mockArgs();
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.SET_TRIP_PROPERTIES_TAG;
    }

    @Override
    public String getName() {
        return "Set Trip Properties";
    }

    /**
     * Builds one complete argument: sequence 27, trip type 4 named "Delivery trip", one cash
     * payment with its VAT block, dispatch 3 and a fixed external id.
     */
    TripPropertiesArguments mockArgs() {
        TripPropertiesArguments arg = new TripPropertiesArguments();
        arg.seq = 27;
        arg.type = arg.getMockTripType();
        arg.payment = arg.getMockPayments();
        arg.dispatch = arg.getMockDispatch();
        arg.extid = "APP724103";
        return arg;
    }

    @Override
    protected String getSet() {
        return "properties";
    }

    public void setArg(String seq , String typeId,
                        String ttyOpt, String typeName,
                        String paymentId, String paymentOpt, String paymentName, String paymentAmount,
                        String paymentTip, String paymentNrRec, String paymentPrtTyp, String paymentSigTyp, String paymentData,
                        String vatType, String vatRate, String vatAmount, String vatGross, String vatDist,
                        String dispatchId , String dispatchOtt , String dispatchName, String extid , String apphandler) {
        // A fresh object replaces the old one, so payments from earlier calls are dropped and the
        // list ends up holding exactly one payment.
        arg = new TripPropertiesArguments();
        // Every numeric string follows the same rule: an empty string gives 0, and anything else
        // goes to Integer.parseInt, which throws NumberFormatException on text such as "12a". Any
        // null string throws NullPointerException.
        arg.seq = seq.isEmpty() ? 0 : Integer.parseInt(seq);
        arg.setType(typeId, ttyOpt, typeName);
        arg.setPayment(paymentId, paymentOpt, paymentName, paymentAmount, paymentTip, paymentNrRec, paymentPrtTyp, paymentSigTyp, paymentData, vatType, vatRate, vatAmount, vatGross, vatDist);
        arg.setDispatch(dispatchId, dispatchOtt, dispatchName);
        arg.extid = extid;
        // An empty string gives false; otherwise parseBoolean returns true only for "true" in any
        // letter case, so "yes" gives false.
        arg.apphandler = !apphandler.isEmpty() ? Boolean.parseBoolean(apphandler) : false;
    }

    public void setArg(TripPropertiesArguments arg) {

    }

    public class TripPropertiesArguments {
        int seq;
        TripType type;
        /**
         * Null until setPayment or the sample builder fills it; setPayment creates the list on
         * first use.
         */
        List<PaymentProperties> payment;
        TripDispatch dispatch;
        String extid;
        boolean apphandler;

        public TripPropertiesArguments() {

        }

        public TripType getMockTripType() {
            TripType type = new TripType();
            type.id = 4;
            type.ott = 0;
            type.name = "Delivery trip";
            return type;
        }

        public void setType(String id, String ott, String name) {
            this.type = new TripType();
            // For example, id "7", ott "" and name "Car" give id 7, ott 0 and name "Car".
            this.type.id = id.isEmpty() ? 0 : Integer.parseInt(id);
            this.type.ott = !ott.isEmpty() ? Integer.parseInt(ott) : 0;
            this.type.name = name.isEmpty() ? "" : name;
        }

        private class TripType {
            int id;
            int ott;
            String name;
        }

        /**
         * Returns a new one-element list on each call, so no two arguments share the same list.
         */
        public List<PaymentProperties> getMockPayments() {
            List<PaymentProperties> paymentList = new ArrayList<>();
            PaymentProperties payment = new PaymentProperties();
            payment.id = 1;
            payment.opt = 0;
            payment.name = "Cash";
            payment.amount = 52700;
            payment.tip = 2300;
            payment.vat = payment.getMockVat();
            payment.nrrec = 1;
            payment.prttyp = 2;
            payment.sigtyp = 1;
            payment.data = "L17384";
            paymentList.add(payment);
            return paymentList;
        }

        public void setPayment(String id, String ott, String name, String amount, String tip, String nrRec, String prtTyp, String sigTyp, String data, String vatType, String vatRate, String vatAmount, String vatGross, String vatDist) {
            // The payment is built completely, including its VAT block from setVat, before it is
            // added to the list.
            PaymentProperties payment = new PaymentProperties();
            payment.id = id.isEmpty() ? 0 : Integer.parseInt(id);
            payment.opt = ott.isEmpty() ? 0 : Integer.parseInt(ott);
            payment.name = name.isEmpty() ? "" : name;
            payment.amount = amount.isEmpty() ? 0 : Integer.parseInt(amount);
            payment.tip = tip.isEmpty() ? 0 : Integer.parseInt(tip);
            payment.setVat(vatType, vatRate, vatAmount, vatGross, vatDist);
            payment.nrrec = nrRec.isEmpty() ? 0 : Integer.parseInt(nrRec);
            payment.prttyp = prtTyp.isEmpty() ? 0 : Integer.parseInt(prtTyp);
            payment.sigtyp = !sigTyp.isEmpty() ? Integer.parseInt(sigTyp) : 0;
            payment.data = !data.isEmpty() ? data : "";
            // Creates the list lazily, so a fresh TripPropertiesArguments whose payment is still
            // null can accept its first entry; later calls append in call order.
            if (this.payment == null) {
                this.payment = new ArrayList<>();
            }
            this.payment.add(payment);
        }

        private class PaymentProperties {
            int id;
            int opt;
            String name;
            int amount;
            int tip;
            PaymentVat vat;
            int nrrec;
            int prttyp;
            int sigtyp;
            String data;

            /**
             * Supplies the fixed sample VAT block; getMockPayments is its only caller.
             */
            public PaymentVat getMockVat() {
                PaymentVat vat = new PaymentVat();
                vat.type = 1;
                vat.rate = 700;
                vat.amount = 3690;
                vat.gross = 52700;
                vat.dist = 0;
                return vat;
            }

            public void setVat(String type, String rate, String amount, String gross, String dist) {
                // Each call replaces the payment's VAT block, so a payment holds exactly one.
                vat = new PaymentVat();
                vat.type = type.isEmpty() ? 0 : Integer.parseInt(type);
                vat.rate = rate.isEmpty() ? 0 : Integer.parseInt(rate);
                vat.amount = amount.isEmpty() ? 0 : Integer.parseInt(amount);
                vat.gross = gross.isEmpty() ? 0 : Integer.parseInt(gross);
                vat.dist = !dist.isEmpty() ? Integer.parseInt(dist) : 0;
            }

            private class PaymentVat {
                int type;
                int rate;
                int amount;
                int gross;
                int dist;
            }
        }

        public TripDispatch getMockDispatch() {
            TripDispatch dispatch = new TripDispatch();
            dispatch.id = 3;
            dispatch.odt = 0;
            dispatch.name = "Online app Disp";
            return dispatch;
        }

        public void setDispatch(String id, String ott, String name) {
            // Replaces any earlier dispatch; the string parameter ott is what fills the field odt.
            this.dispatch = new TripDispatch();
            this.dispatch.id = id.isEmpty() ? 0 : Integer.parseInt(id);
            this.dispatch.odt = !ott.isEmpty() ? Integer.parseInt(ott) : 0;
            this.dispatch.name = name.isEmpty() ? "" : name;
        }

        private class TripDispatch {
            int id;
            int odt;
            String name;
        }
    }
}
