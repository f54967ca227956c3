/*
 * Offers a single shared instance, INSTANCE; the private constructor stops construction elsewhere.
 */
package com.amazon.tarazed;

public final class TarazedBuildConfig
{
    /**
     * Singleton instance of TarazedBuildConfig.
     */
    public static final TarazedBuildConfig INSTANCE = new TarazedBuildConfig();

    private TarazedBuildConfig()
    {
    }
}
