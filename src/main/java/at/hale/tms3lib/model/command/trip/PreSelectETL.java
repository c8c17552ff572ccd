/*
 * Trip command that pre-selects an entry level with an optional offset, and it returns false from
 * useNullGson.
 */
package at.hale.tms3lib.model.command.trip;

public class PreSelectETL extends TripCommand {

    Arguments arg;

    public PreSelectETL() {
    }

    public PreSelectETL(int etl) {
        setEtl(etl);
    }

    public PreSelectETL(int etl, int ofs) {
        setEtl(etl);
        setOfs(ofs);
    }

    @Override
    public String getName() {
        return "Pre-select Entry Level";
    }

    /**
     * Replaces arg and drops any ofs set before; setOfs throws NullPointerException unless this
     * has run first.
     */
    public void setEtl(int etl) {
        arg = new Arguments(etl);
    }

    public void setOfs(int ofs) {
        arg.ofs = ofs;
    }

    @Override
    public boolean useNullGson() {
        return false;
    }

    protected class Arguments {
        /**
         * Boxed, so ofs stays null rather than 0 when setOfs is never called.
         */
        Integer etl;
        Integer ofs;

        public Arguments(int etl) {
            this.etl = etl;
        }
    }

}
