// Stand-in for the Minerva metrics client API (com.amazon.minerva.client.api), a vendor platform
// service: the device attributes a metric event may ask the platform to add.
package com.amazon.minerva.client.api;

public enum Predefined {
    BUILD_TYPE,
    DEVICE_TYPE,
    HARDWARE,
    MODEL,
    PLATFORM,
    SOFTWARE_VERSION
}
