/*
 * One entry of the hours of operation that a bind response carries: the day it applies to and
 * the opening and closing times on that day, as the server sends them. Gson fills the fields;
 * BindDeviceResponseData hands the list on to the session unread.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

/**
 * This POJO class holds the operating hours of one day
 */
public class OperatingHoursData
{

    private String day;

    private String startTime;

    private String endTime;

}
