/*
 * Holds the shared channel numbers so each registration uses a distinct constant;
 * RegisterTcommChannel registers its inbound handler on the event exchange channel.
 */
package com.amazon.ods.kindleconnect.tcomm;

/**
 * This class publishes all the channel numbers , which should be unique and primary purpose of this class is to make sure that KCS Registered channel
 * are not mixed.
 */
public class TcommChannels {
    public static final int CHANNEL_FOR_EVENT_EXCHANGE = 203;
    public static final int CHANNEL_FOR_MEDIA_EVENT_EXCHANGE = 155555;
    public static final int CHANNEL_FOR_METIRCS_TRANSMISSION = 15555568;
}
