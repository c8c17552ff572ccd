package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.LoginCredentials of the Solralio payment SDK, which Maven
 * Central does not serve: the credentials for TransactionManager.loginWithCredentials.
 */
public class LoginCredentials {

    private final String userName;

    private LoginCredentials(String userName) {
        this.userName = userName;
    }

    public static LoginCredentials createWith2(String userName, String password, String extra1,
                                               String extra2) {
        return new LoginCredentials(userName);
    }
}
