/*
 * Plain holder for two call-info strings, the estimated wait time and the threshold wait time.
 * Both stay null until set, and they are stored as given without parsing. Here the field name
 * thresholdWaitTime matches its accessors.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

/**
 * This POJO class holds the call information
 * 
 * 
 */
public class CallInfoData
{

    private String estimatedWaitTime;

    private String thresholdWaitTime;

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
        return thresholdWaitTime;
    }

    public void setThresholdWaitTime(String thresholdWaitTime)
    {
        this.thresholdWaitTime = thresholdWaitTime;
    }

}
