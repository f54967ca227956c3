/*
 * Stand-in for the TComm messaging client's connection Policy: how a connection authenticates
 * (anonymously or with the device account) and whether it is sent in clear text.
 */
package amazon.communication.connection;

public final class Policy {
    private final boolean anonymousCredentialsAllowed;
    private final boolean clearText;

    private Policy(Builder builder) {
        anonymousCredentialsAllowed = builder.anonymousCredentialsAllowed;
        clearText = builder.clearText;
    }

    @Override
    public String toString() {
        return "Policy[anonymousCredentialsAllowed=" + anonymousCredentialsAllowed + " clearText=" + clearText + "]";
    }

    public static final class Builder {
        private boolean anonymousCredentialsAllowed;
        private boolean clearText;

        public Builder setIsAnonymousCredentialsAllowed(boolean allowed) {
            anonymousCredentialsAllowed = allowed;
            return this;
        }

        public Builder setIsClearText(boolean isClearText) {
            clearText = isClearText;
            return this;
        }

        public Policy build() {
            return new Policy(this);
        }
    }
}
