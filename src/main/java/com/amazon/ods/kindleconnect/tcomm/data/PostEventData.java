/*
 * One event that the server posts on the event exchange channel: its class and type, the kcs id
 * of the session it belongs to and its data as property/value lists (EventDataList), which is how
 * agent details and real time wait times arrive. InBoundPostEventHandler parses it with Gson and
 * hands it to the EventDispatcher.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

import java.util.List;

/**
 * This POJO class holds an event posted by the server
 */
public class PostEventData
{

    private String eventClass;

    private String eventType;

    private String kcsId;

    private List<EventDataList> eventDataList;

    public String getEventType()
    {
        return eventType;
    }

    public List<EventDataList> getEventDataList()
    {
        return eventDataList;
    }
}
