/*
 * Pairs one event property name with a list of string values. The setter stores the given list
 * reference, and the getter returns that same reference. Changes a caller makes to the list are
 * therefore visible through this object.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

import java.util.List;

public class EventDataList {
	
	private String eventDataProperty;
	private List<String> eventDataValue;
	
	/**
	 * @return the eventDataProperty
	 */
	public String getEventDataProperty() {
		return eventDataProperty;
	}
	/**
	 * @param eventDataProperty
	 *            the eventDataProperty to set
	 */
	public void setEventDataProperty(String eventDataProperty) {
		this.eventDataProperty = eventDataProperty;
	}
	
	/**
	 * @return the eventDataValue
	 */
	public List<String> getEventDataValue() {
		return eventDataValue;
	}
	
	/**
	 * @param eventDataValue
	 *            the eventDataValue to set
	 */
	public void setEventDataValue(List<String> eventDataValue) {
		this.eventDataValue = eventDataValue;
	}

}
