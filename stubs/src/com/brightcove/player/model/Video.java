// Stand-in for the video platform SDK's com.brightcove.player.model.Video: a video is its property
// map ("id", "name", "shortDescription" as String, "stillImageUri" as java.net.URI, "duration" as
// Integer milliseconds). Serializable, as the app bundles lists of videos.
package com.brightcove.player.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, Object> properties;

	public Video(Map<String, Object> properties) {
		this.properties = new HashMap<String, Object>(properties);
	}

	/**
	 * Null for a video built from an empty map.
	 */
	public String getId() {
		return (String) properties.get("id");
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public String getStringProperty(String name) {
		return (String) properties.get(name);
	}

	/**
	 * Length in milliseconds, 0 when unknown.
	 */
	public int getDuration() {
		Object duration = properties.get("duration");
		if (duration instanceof Integer) {
			return (Integer) duration;
		}
		return 0;
	}
}
