/*
 * A plain holder for a visit plan's title and end date-time, both kept as unvalidated strings that
 * the setters store unchanged.
 */
package com.priromex.dsr.model;

/**
 * A visit plan, as DSREditProgScreen shows it.
 */
public class EventData {
	private String event_title;
	private String to_date_time;

	public String getEvent_title() {
		return event_title;
	}

	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}

	public String getTo_date_time() {
		return to_date_time;
	}

	public void setTo_date_time(String to_date_time) {
		this.to_date_time = to_date_time;
	}
}
