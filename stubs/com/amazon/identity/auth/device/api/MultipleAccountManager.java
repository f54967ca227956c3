/*
 * Stand-in for the sign-in library's per-profile account lookup (com.amazon.identity.auth.device.api).
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Process;

public class MultipleAccountManager {

    public MultipleAccountManager(Context context) {
    }

    /** The registered account when one of the mappings names its profile, else null. */
    public String getAccountForMapping(AccountMappingType... mappings) {
        for (AccountMappingType mapping : mappings) {
            if (mapping != null && mapping.profile == RegisteredAccount.profile()) {
                return RegisteredAccount.id();
            }
        }
        return null;
    }

    /** Names a profile whose account is asked for. */
    public abstract static class AccountMappingType {
        final int profile;

        AccountMappingType(int profile) {
            this.profile = profile;
        }
    }

    /** The primary account of a profile: the calling process's own profile unless one is named. */
    public static class PrimaryUserMappingType extends AccountMappingType {

        public PrimaryUserMappingType() {
            this(Process.myUserHandle().getIdentifier());
        }

        private PrimaryUserMappingType(int profile) {
            super(profile);
        }

        public static PrimaryUserMappingType createPrimaryMappingForProfile(int profile) {
            return new PrimaryUserMappingType(profile);
        }
    }
}
