/*
 * Stand-in for the device's enterprise policy service (com.amazon.policy): one policy's attributes.
 */
package com.amazon.policy;

import java.util.Map;

public final class Policy {
    private final String name;
    private final Map<String, PolicyAttribute> attributes;

    Policy(String name, Map<String, PolicyAttribute> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    /** The attribute, or null when the policy does not set it. */
    public PolicyAttribute getAttribute(String attribute) {
        return attributes.get(attribute);
    }
}
