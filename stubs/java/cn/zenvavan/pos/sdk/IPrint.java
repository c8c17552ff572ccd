package cn.zenvavan.pos.sdk;

/**
 * Stand-in for cn.zenvavan.pos.sdk.IPrint of the Weipos terminal SDK, which Maven Central does not
 * serve: only the Gravity used by the app.
 */
public interface IPrint {

    enum Gravity {
        CENTER
    }
}
