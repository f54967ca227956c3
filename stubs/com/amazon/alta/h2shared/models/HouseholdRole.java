/*
 * Stand-in for the device's household service models (com.amazon.alta.h2shared.models): a
 * profile's role in the household.
 */
package com.amazon.alta.h2shared.models;

public enum HouseholdRole {
    ADULT, TEEN, CHILD
}
