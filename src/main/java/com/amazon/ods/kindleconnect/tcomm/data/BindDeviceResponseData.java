/*
 * Holds a parsed bind response: wait times, the kcs id and hostname, a message, operating hours, a
 * time zone, an exception string and device actions. All values start as null, and the class does
 * no validation. The getters and setters for the threshold read and write the field
 * waitTimeThreshold, whose name differs from the accessor name. hoursOfOperation, deviceActions
 * and combinedUrl have getters but no setters in this class. Two derived getters read specific
 * keys out of deviceActions.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

import java.util.List;
import java.util.Map;

/**
 * This POJO class holds the bind response
 * 
 * 
 */
public class BindDeviceResponseData
{

    private String estimatedWaitTime;

    private String waitTimeThreshold;

    private String kcsId;

    private String hostname;

    private String message;

    private List<OperatingHoursData> hoursOfOperation;

    private String timeZone;

    private String exception;

    private Map<String,String> deviceActions;
    private String combinedUrl;
    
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

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<OperatingHoursData> getHours()
    {
        return this.hoursOfOperation;
    }

    public String getTimeZone()
    {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    public String getException()
    {
        return exception;
    }

    public void setException(String exception)
    {
        this.exception = exception;
    }
    
    public Map<String, String> getDeviceActions()
    {
        return deviceActions;
    }

    public String getDisableHmd()
    {
        // Returns the raw string for key "disableHmd", or null when the map is absent or the key
        // is missing.
        return deviceActions != null ?
                deviceActions.get("disableHmd") : null;
    }

    public int getHmdThreshold()
    {
        // Defaults to 10 when the map is null or has no "hmdThreshold" key. For example, a value
        // of "25" yields 25. A present key whose value is null or not an integer makes
        // Integer.parseInt throw NumberFormatException.
        return deviceActions != null && deviceActions.containsKey("hmdThreshold") ?
                Integer.parseInt(deviceActions.get("hmdThreshold")) : 10;
    }
    
    /**
     * @return the combined URL
     */
    public String getCombinedUrl()
    {
        return combinedUrl;
    }
}
