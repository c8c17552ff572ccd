package at.hale.tms3lib;

public final class R {

    private R() {
    }
}
