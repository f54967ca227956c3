/*
 * Stand-in for the device's enterprise policy service (com.amazon.policy): one attribute's value.
 */
package com.amazon.policy;

public final class PolicyAttribute {
    private final String name;
    private final String value;

    PolicyAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value);
    }
}
