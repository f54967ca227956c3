/*
 * Holds a parsed recover-session response: estimated wait time, threshold wait time, kcs id and
 * hostname, all strings that start as null. It uses the same field names as the matching fields of
 * BindDeviceResponseData, including waitTimeThreshold, which sits behind getThresholdWaitTime and
 * setThresholdWaitTime. It has none of the bind response's message, hours or device-action data.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

/**
 * This POJO class holds the recover session response
 * 
 * 
 */
public class RecoverSessionResponseData
{;

    private String estimatedWaitTime;

    private String waitTimeThreshold;

    private String kcsId;

    private String hostname;

    /**
     * @return the estimatedWaitTime
     */
    public String getEstimatedWaitTime()
    {
        return estimatedWaitTime;
    }

    /**
     * @param estimatedWaitTime
     *            the estimatedWaitTime to set
     */
    public void setEstimatedWaitTime(String estimatedWaitTime)
    {
        this.estimatedWaitTime = estimatedWaitTime;
    }

    public String getThresholdWaitTime()
    {
        return waitTimeThreshold;
    }

    public void setThresholdWaitTime(String thresholdWaitTime)
    {
        this.waitTimeThreshold = thresholdWaitTime;
    }

    /**
     * @return the kcsId
     */
    public String getKcsId()
    {
        return kcsId;
    }

    /**
     * @param kcsId
     *            the kcsId to set
     */
    public void setKcsId(String kcsId)
    {
        this.kcsId = kcsId;
    }

    /**
     * @return the hostname
     */
    public String getHostname()
    {
        return hostname;
    }

    /**
     * @param hostname
     *            the hostname to set
     */
    public void setHostname(String hostname)
    {
        this.hostname = hostname;
    }

}
