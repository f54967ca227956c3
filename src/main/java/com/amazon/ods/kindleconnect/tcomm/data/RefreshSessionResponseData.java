/*
 * Holds a parsed refresh-session-data response: the refreshed fields by name, e.g. turnUsername,
 * turnPassword and turnEndpoints for the turnCredential field that the request asks for.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

import java.util.Map;

/**
 * This POJO class holds the refresh session data response
 */
public class RefreshSessionResponseData
{

    private Map<String, String> sessionData;

    public Map<String, String> getSessionData()
    {
        return sessionData;
    }
}
