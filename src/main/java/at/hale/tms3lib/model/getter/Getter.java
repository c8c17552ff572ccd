/*
 * Base for read requests: each subclass names a request key, which the constructor stores in req.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageV3;

public abstract class Getter extends MessageV3 {
    String req;

    public Getter() {
        // getReq runs inside this super constructor, before subclass field initializers have run,
        // so implementations must return a constant instead of reading subclass fields.
        this.req = getReq();
    }

    protected abstract String getReq();

    @Override
    public boolean useNullGson() {
        return false;
    }

}
