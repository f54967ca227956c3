/*
 * A media event that the browser sends on the media channel, read only for its type;
 * InBoundMediaEventHandler hands the raw JSON on to the media event listener.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

public class VideoEventData {

	private String eventType;

	public String getEventType() {
		return eventType;
	}
}
