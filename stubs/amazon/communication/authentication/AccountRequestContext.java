/*
 * Stand-in for the TComm messaging client's AccountRequestContext: the account a request is made
 * for; the in-process network (amazon.communication.LocalNetwork) authenticates nothing.
 */
package amazon.communication.authentication;

public final class AccountRequestContext {
    public static final AccountRequestContext EMPTY_ACCOUNT = new AccountRequestContext();

    private AccountRequestContext() {
    }
}
