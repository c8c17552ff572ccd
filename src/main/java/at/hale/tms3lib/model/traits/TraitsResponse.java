/*
 * Wraps a traits response whose body holds serial, model, software release, country settings, a
 * secured record and a nested proxy block, among other fields. Each body getter on the outer class
 * null-checks traits, then reads one field or delegates to a private TraitsBody helper, so callers
 * get null when the body is missing. Country data arrives as one ordered string list that is split
 * by index into code, currency and locale.
 */
package at.hale.tms3lib.model.traits;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TraitsResponse extends MessageV3 {

    public TraitsBody traits;
    public Proxy proxy;

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_TRAITS_TAG;
    }

    @Override
    public String getName() {
        return "traits";
    }

    // serial is a primitive int, so an absent field reads as 0 once the body exists; k is boxed
    // and can come back null.
    public Integer getSerial() {
        if (traits != null) {
            return traits.serial;
        }
        return null;
    }

    public Integer getK() {
        if (traits != null) {
            return traits.k;
        }
        return null;
    }

    // Both the body and its secured record are checked, so null means either is absent or when
    // itself is null.
    public Long getSecured() {
        if (traits != null && traits.secured != null) {
            return traits.secured.when;
        }
        return null;
    }

    public String getTaxiId() {
        if (traits != null) {
            return traits.taxiId;
        }
        return null;

    }

    public Long getAtcs() {
        if (traits != null) {
            return traits.atcs;
        }
        return null;
    }

    public String getModel() {
        if (traits != null) {
            return traits.model;
        }
        return null;
    }

    public String getSwrel() {
        if (traits != null) {
            return traits.swrel;
        }
        return null;
    }

    // Reads the proxy nested inside traits, not the top-level proxy field of this response; each
    // is filled from its own place in the JSON.
    public Proxy getProxy() {
        if (traits != null) {
            return traits.proxy;
        }
        return null;
    }

    public String getCountryCode() {
        if (traits != null) {
            return traits.getCountryCode();
        }
        return null;
    }

    public String getCountryCurrency() {
        if (traits != null) {
            return traits.getCountryCurrency();
        }
        return null;
    }

    public String getCountryLocale() {
        if (traits != null) {
            return traits.getCountryLocale();
        }
        return null;
    }

    // Relies on TraitsBody.toString for traits and on the default Object form for proxy, since
    // Proxy defines no toString.
    @Override
    public String toString() {
        return "TraitsResponse{" +
                "traits=" + traits +
                ", proxy=" + proxy +
                '}';
    }

    public static class TraitsBody {

        /**
         * Positions in the country list; each getter checks the list size first, so a two-element
         * list gives code and currency but a null locale.
         */
        public static final int COUNTRY_COUNTRY_CODE_INDEX = 0;
        public static final int COUNTRY_CURRENCY_CODE_INDEX = 1;
        public static final int COUNTRY_LOCALE_INDEX = 2;

        List<String> country;
        int serial;
        String model;
        String swid;
        String swrel;
        List<Integer> type;
        String vin;
        Integer k;
        Long atcs;
        Long ftcs;
        List<Integer> csu;
        public Secured secured;
        Proxy proxy;
        /**
         * The JSON key contains a hyphen, which a Java field name cannot, hence the explicit
         * mapping.
         */
        @SerializedName("taxi-id")
        String taxiId;

        @Override
        public String toString() {
            return "TraitsBody{" +
                    "country=" + country +
                    ", serial=" + serial +
                    ", model='" + model + '\'' +
                    ", swid='" + swid + '\'' +
                    ", swrel='" + swrel + '\'' +
                    ", type=" + type +
                    ", vin='" + vin + '\'' +
                    ", k=" + k +
                    ", atcs=" + atcs +
                    ", ftcs=" + ftcs +
                    ", csu=" + csu +
                    ", secured=" + secured +
                    ", proxy=" + proxy +
                    ", taxiId='" + taxiId + '\'' +
                    '}';
        }

        private String getCountryCode() {
            if (country != null && country.size() > COUNTRY_COUNTRY_CODE_INDEX) {
                return country.get(COUNTRY_COUNTRY_CODE_INDEX);
            }
            return null;
        }

        private String getCountryCurrency() {
            if (country != null && country.size() > COUNTRY_CURRENCY_CODE_INDEX) {
                return country.get(COUNTRY_CURRENCY_CODE_INDEX);
            }
            return null;
        }

        private String getCountryLocale() {
            if (country != null && country.size() > COUNTRY_LOCALE_INDEX) {
                return country.get(COUNTRY_LOCALE_INDEX);
            }
            return null;
        }

        /**
         * Filled by Gson or through either constructor; tagid stays null with the one-argument
         * form.
         */
        public static class Secured {
            public Long when;
            public String tagid;

            public Secured(Long when) {
                this.when = when;
            }

            public Secured(Long when, String tagid) {
                this.when = when;
                this.tagid = tagid;
            }

            @Override
            public String toString() {
                return "Secured{" +
                        "when=" + when +
                        ", tagid='" + tagid + '\'' +
                        '}';
            }
        }


    }

    // Mirrors a proxy block with version, serial and type list, and is shared by the top-level and
    // the nested proxy fields.
    private class Proxy {
        String version;
        long serial;
        @SuppressWarnings("MismatchedReadAndWriteOfArray")
        List<Integer> type;
    }
}
