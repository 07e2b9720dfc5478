/*
 * Builds the properties of a fitness.course OpenGraph object from a recorded activity. Each setter
 * writes a value under its fixed property key through the inherited setProperty, and the unit
 * setters also write a matching unit label. Only the unit kinds Facebook accepts are mapped to
 * labels, and the other listed kinds throw IllegalArgumentException. Metric points are attached as
 * a list of OpenGraphObjectMetric under fitness:metrics.
 */
package com.syreto.cycledroid.donate.activity.facebook;

import com.syreto.cycledroid.donate.model.Unit;

import java.util.List;

/**
 * This class wraps around the <code>fitness.course</code> OpenGraph object type.
 */
class OpenGraphObjectCourse extends CustomOpenGraphObject {

	public static final String TYPE = "fitness.course";

	public static final String PROPERTY_METRICS = "fitness:metrics";
	public static final String PROPERTY_TITLE = "og:title";
	public static final String PROPERTY_DESCRIPTION = "og:description";
	public static final String PROPERTY_DISTANCE_VALUE = "fitness:distance:value";
	public static final String PROPERTY_DISTANCE_UNIT = "fitness:distance:units";
	public static final String PROPERTY_DURATION_VALUE = "fitness:duration:value";
	public static final String PROPERTY_DURATION_UNIT = "fitness:duration:units";
	public static final String PROPERTY_SPEED_VALUE = "fitness:speed:value";
	public static final String PROPERTY_SPEED_UNIT = "fitness:speed:units";
	public static final String PROPERTY_CALORIES = "fitness:calories";
	public static final String PROPERTY_PACE_VALUE = "fitness:pace:value";
	public static final String PROPERTY_PACE_UNIT = "fitness:pace:units";

	public OpenGraphObjectCourse() {
		super(TYPE);
	}

	@Override
	public void setTitle(String title) {
		setProperty(PROPERTY_TITLE, title);
	}

	@Override
	public void setDescription(String description) {
		setProperty(PROPERTY_DESCRIPTION, description);
	}

	/**
	 * The value is stored first and the unit is mapped afterwards, so for M, FT or NMI the value
	 * is already written when the exception is thrown. An unlisted constant leaves the unit label
	 * null.
	 */
	public void setDistance(float distance, Unit.Distance unit) {
		setProperty(PROPERTY_DISTANCE_VALUE, distance);
		String unitText = null;
		switch (unit) {
		case KM:
			unitText = "km";
			break;
		case MI:
			unitText = "mi";
			break;
		case M:
		case FT:
		case NMI:
			throw new IllegalArgumentException("Only miles and kilometers are allowed as distance units on Facebook.");
		default:
			break;
		}
		setProperty(PROPERTY_DISTANCE_UNIT, unitText);
	}

	/**
	 * The value is stored as given, in milliseconds, and labelled "ms" with no conversion.
	 */
	public void setDurationInMs(float duration) {
		setProperty(PROPERTY_DURATION_VALUE, duration);
		setProperty(PROPERTY_DURATION_UNIT, "ms");
	}

	public void setSpeed(float speed, Unit.Speed unit) {
		setProperty(PROPERTY_SPEED_VALUE, speed);
		String unitText = null;
		switch (unit) {
		case MS:
			unitText = "m/s";
			break;
		case FTS:
			unitText = "ft/s";
			break;
		case KMH:
		case MPH:
		case KN:
			throw new IllegalArgumentException("Only meters per second and feet per second are allowed as speed units on Facebook.");
		default:
			break;
		}
		setProperty(PROPERTY_SPEED_UNIT, unitText);
	}

	public void setCalories(float calories) {
		// Math.round turns the float into an int, so 250.5 kcal is stored as 251.
		setProperty(PROPERTY_CALORIES, Math.round(calories));
	}

	/**
	 * Unlike distance and speed, the unit is checked before anything is stored, so a rejected unit
	 * leaves no pace value behind.
	 */
	public void setPace(float pace, Unit.Pace unit) {
		String unitText = null;
		switch (unit) {
		case MS_PER_M:
			unitText = "s/m";
			break;
		case MS_PER_FT:
			unitText = "s/ft";
			break;
		case S_PER_KM:
		case S_PER_MI:
		case S_PER_NMI:
			throw new IllegalArgumentException("Only milliseconds per meter and milliseconds per foot are allowed as pace units on Facebook.");
		default:
			break;
		}
		// milliseconds converted to seconds
		setProperty(PROPERTY_PACE_VALUE, pace / 1000.0F);
		// The label names seconds to match the divided value, so 3500 ms per metre is stored as
		// 3.5 with unit s/m.
		setProperty(PROPERTY_PACE_UNIT, unitText);
	}

	public void setMetrics(List<OpenGraphObjectMetric> metrics) {
		setProperty(PROPERTY_METRICS, metrics);
	}

}
