// Stand-in for the Minerva metrics client API (com.amazon.minerva.client.api): builds the
// record-keeping AmazonMinerva stand-in.
package com.amazon.minerva.client.api;

import android.content.Context;

public final class AmazonMinervaClientBuilder {
    private String region = "us-east-1";

    private AmazonMinervaClientBuilder() {
    }

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder();
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        this.region = region;
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva(region);
    }
}
