/*
 * Stand-in for the analytics library's hit builder (see GoogleAnalytics).
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds one hit as a map of fields. */
public class MapBuilder {

	private final Map<String, String> hit = new HashMap<String, String>();

	/**
	 * Unlike the library's MapBuilder, this one has no set or get and builds only event and
	 * app-view hits.
	 */
	private MapBuilder(String type) {
		hit.put("&t", type);
	}

	/** An event hit: category, action, label and an optional value. */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder("event");
		builder.hit.put("&ec", category);
		builder.hit.put("&ea", action);
		builder.hit.put("&el", label);
		if (value != null) {
			builder.hit.put("&ev", value.toString());
		}
		return builder;
	}

	/** A screen-view hit; the screen is the tracker's "&cd" field. */
	public static MapBuilder createAppView() {
		return new MapBuilder("appview");
	}

	/** The hit's fields. */
	public Map<String, String> build() {
		return new HashMap<String, String>(hit);
	}
}
