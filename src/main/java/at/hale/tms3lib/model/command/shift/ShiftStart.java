/*
 * Shift start command carrying a driver number plus optional name and further driver strings, and
 * it returns false from useNullGson.
 */
package at.hale.tms3lib.model.command.shift;

import com.google.gson.annotations.SerializedName;

public class ShiftStart extends ShiftCommand {

    /**
     * Leaves arg null until setDriverId is called.
     */
    public ShiftStart() {
    }

    public ShiftStart(int driverId) {
        setDriverId(driverId);
    }

    public ShiftStart(int driverId, String dname, String did, String dfpx) {
        setDriverId(driverId);
        setDName(dname);
        setDid(did);
        setDfpx(dfpx);
    }

    @Override
    public String getName() {
        return "Start shift";
    }

    /**
     * Builds a new Arguments, discarding any dname, did or dfpx set earlier; the other setters
     * throw NullPointerException while arg is still null, so call this first.
     */
    public void setDriverId(int driverId) {
        this.arg = new Arguments(driverId);
    }

    public void setDName(String dname) {
        arg.dname = dname;
    }

    public void setDid(String did) {
        arg.did = did;
    }

    public void setDfpx(String dfpx) {
        arg.dfpx = dfpx;
    }

    @Override
    public boolean useNullGson() {
        return false;
    }

    protected class Arguments {
        @SerializedName("dnr")
        int dnr;
        String dname;
        String did;
        String dfpx;
        
        public Arguments(int dnr) {
            this.dnr = dnr;
        }
    }

}
