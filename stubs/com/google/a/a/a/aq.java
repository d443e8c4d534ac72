/*
 * Stand-in for the analytics library's hit builder (see ak).
 */
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

/** Builds one hit as a map of fields. */
public class aq {

	private final Map<String, String> hit = new HashMap<String, String>();

	private aq(String type) {
		hit.put("&t", type);
	}

	/** An event hit: category, action, label and an optional value. */
	public static aq a(String category, String action, String label, Long value) {
		aq builder = new aq("event");
		builder.hit.put("&ec", category);
		builder.hit.put("&ea", action);
		builder.hit.put("&el", label);
		if (value != null) {
			builder.hit.put("&ev", value.toString());
		}
		return builder;
	}

	/** A screen-view hit; the screen is the tracker's "&cd" field. */
	public static aq b() {
		return new aq("appview");
	}

	/** The hit's fields. */
	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
