/*
 * Base for write requests: each subclass names a setting key, which the constructor stores in set.
 */
package at.hale.tms3lib.model.setter;

import at.hale.tms3lib.model.MessageV3;

public abstract class Setter extends MessageV3 {
    String set;

    public Setter() {
        // getSet runs inside this super constructor, before subclass fields are initialized, so
        // implementations must return a constant.
        this.set = getSet();
    }

    protected abstract String getSet();

    @Override
    public boolean useNullGson() {
        return false;
    }
}
