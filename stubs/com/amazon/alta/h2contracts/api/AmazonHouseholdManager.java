/*
 * Stand-in for the device's household service (com.amazon.alta.h2contracts.api): the role of this
 * process's profile is the system property household.role (ADULT, TEEN or CHILD; default ADULT).
 */
package com.amazon.alta.h2contracts.api;

import android.content.Context;

import com.amazon.alta.h2shared.models.HouseholdRole;

public class AmazonHouseholdManager {

    public AmazonHouseholdManager(Context context) {
    }

    public HouseholdRole getProcessUserHouseholdRole() {
        return HouseholdRole.valueOf(System.getProperty("household.role", "ADULT"));
    }
}
