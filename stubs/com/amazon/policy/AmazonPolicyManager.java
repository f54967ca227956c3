/*
 * Stand-in for the device's enterprise policy service (com.amazon.policy): a policy NAME exists
 * when system properties "policy.NAME.ATTRIBUTE" are set, e.g. -Dpolicy.POLICY_KINDLE_CONNECT.DISABLE=true.
 */
package com.amazon.policy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AmazonPolicyManager {

    private AmazonPolicyManager() {
    }

    public static AmazonPolicyManager newInstance(Context context) {
        return new AmazonPolicyManager();
    }

    /** The policy with its attributes, or null when none of them is set. */
    public Policy getPolicy(String name) {
        String prefix = "policy." + name + ".";
        Map<String, PolicyAttribute> attributes = new HashMap<>();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                String attribute = key.substring(prefix.length());
                attributes.put(attribute, new PolicyAttribute(attribute, System.getProperty(key)));
            }
        }
        return attributes.isEmpty() ? null : new Policy(name, attributes);
    }
}
