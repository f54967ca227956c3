/*
 * Carries one browser event for a device: event class and type, kcs id, device serial and type,
 * and a signal map. All fields are set once in the constructor, and the class exposes no
 * accessors.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

import java.util.Map;

public class BrowserMessageData {
	
	private String eventClass;
	private String eventType;	
	private String kcsId;
	private String deviceSerialNumber;
	private String deviceType;
	private Map<String, String> signal;
		
	/**
	 * The parameters arrive in a different order from the field declarations: serial number,
	 * device type, event class, event type, kcs id, signal. Callers must match this order.
	 */
	public BrowserMessageData(String deviceSerialNumber,String deviceType,String eventClass,String eventType,
			String  kcsId, Map<String, String> signal){
		this.kcsId = kcsId;
		this.deviceSerialNumber = deviceSerialNumber;
		this.deviceType = deviceType;
		this.eventClass = eventClass;
		this.eventType = eventType;
		this.signal = signal;			
	}
}
