/*
 * Holds one point of a course's metric list as string properties. Latitude, longitude and altitude
 * are written with Float.toString, and the timestamp is formatted as text with a numeric zone
 * offset.
 */
package com.syreto.cycledroid.donate.activity.facebook;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A single fitness metric point (location and timestamp); it has no OpenGraph object type of its own.
 */
class OpenGraphObjectMetric extends CustomOpenGraphObject {

	public static final String PROPERTY_LATITUDE = "location:latitude";
	public static final String PROPERTY_LONGITUDE = "location:longitude";
	public static final String PROPERTY_ALTITUDE = "location:altitude";
	public static final String PROPERTY_TIMESTAMP = "timestamp";

	/**
	 * The Z pattern letter writes the offset of the default time zone, for example +0000 for UTC.
	 */
	private static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

	public OpenGraphObjectMetric() {
		super(null);
	}

	public void setLatitude(float latitude) {
		setProperty(PROPERTY_LATITUDE, Float.toString(latitude));
	}

	public void setLongitude(float longitude) {
		setProperty(PROPERTY_LONGITUDE, Float.toString(longitude));
	}

	public void setAltitude(float altitude) {
		setProperty(PROPERTY_ALTITUDE, Float.toString(altitude));
	}

	public void setTimestamp(long posixTime) {
		// new Date takes milliseconds since the epoch, so posixTime must be given in milliseconds,
		// not seconds.
		setProperty(PROPERTY_TIMESTAMP, ISO8601.format(new Date(posixTime)));
	}

}
