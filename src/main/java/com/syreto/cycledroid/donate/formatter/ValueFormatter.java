/*
 * Turns nullable measurement values into display strings, picking the number of decimals or a
 * clock layout from the unit passed in. Each method returns null for a null value. A unit it does
 * not handle raises IllegalArgumentException. The methods share the number and date formatters
 * held in the fields. Pace in seconds per distance goes through the duration formatting, so it
 * reads as a clock time.
 */
package com.syreto.cycledroid.donate.formatter;

import com.syreto.cycledroid.donate.model.Unit;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The application's value formatter.
 * 
 */
public class ValueFormatter
{
	/**
	 * One formatter per decimal count, from zero to three, built from FixedMinusZeroFormat
	 * patterns; the methods below pick one by unit.
	 */
	private final NumberFormat FORMAT_ZERO = new FixedMinusZeroFormat("0");
	private final NumberFormat FORMAT_ONE = new FixedMinusZeroFormat("0.0");
	private final NumberFormat FORMAT_TWO = new FixedMinusZeroFormat("0.00");
	private final NumberFormat FORMAT_THREE = new FixedMinusZeroFormat("0.000");
	/**
	 * Date and time instances take the default locale when this object is built.
	 */
	private final DateFormat FORMAT_DATE = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
	private final DateFormat FORMAT_TIME = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM);

	public String formatAltitude(Float value, Unit.Altitude unit)
	{
		if (value == null)
		{
			return null;
		}
		// The value is checked first, so a null value returns null even when the unit is null; a
		// null unit with a value throws NullPointerException here.
		switch (unit)
		{
			case M:
			case FT:
				return FORMAT_ZERO.format(value);
			case KM:
			case MI:
			case NMI:
				return FORMAT_THREE.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of altitude unit " + unit
						+ " is not supported.");
		}
	}

	public String formatAngle(Float value, Unit.Angle unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case DEGREE:
			case PERCENT:
				return FORMAT_ZERO.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of angle unit " + unit
						+ " is not supported.");
		}
	}

	/**
	 * Formats the date.
	 * 
	 * @param date
	 *            the date to be formatted in ms
	 * @return formatted date string
	 */
	public String formatDate(Long date)
	{
		if (date == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// DateFormat.format accepts the boxed Long as a Number of epoch milliseconds, so the date
		// goes on the first line and the time on the second.
		sb.append(FORMAT_DATE.format(date)).append("\n").append(FORMAT_TIME.format(date));
		return sb.toString();
	}

	public String formatDistance(Float value, Unit.Distance unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case M:
			case FT:
				return FORMAT_ZERO.format(value);
			case KM:
			case MI:
			case NMI:
				return FORMAT_TWO.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of distance unit " + unit
						+ " is not supported.");
		}
	}

	public String formatDuration(Float value, Unit.Duration unit)
	{
		if (value == null)
		{
			return null;
		}
		long totalSeconds;
		switch (unit)
		{
			case S:
				// Math.round on a float gives an int; e.g. 3723.4 s becomes 3723.
				totalSeconds = Math.round(value);
				break;
			case MS:
				// Integer division drops the sub-second part, e.g. 3723500 ms gives 3723 s; the
				// milliseconds are recovered below.
				totalSeconds = Math.round(value) / 1000;
				break;
			default:
				throw new IllegalArgumentException("Formatting values of duration unit " + unit
						+ " is not supported.");
		}
		// Hours are not wrapped at 24, and %02d only sets a minimum width, so 100 hours prints as
		// "100:00:00".
		long hours = totalSeconds / 3600;
		totalSeconds = totalSeconds % 3600;
		long minutes = totalSeconds / 60;
		long seconds = totalSeconds % 60;

		// Switches on the unit again to choose the layout, since only milliseconds get a
		// fractional part.
		switch (unit)
		{
			case S:
				// Locale.ENGLISH keeps the digits and separators the same in every default locale.
				return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
			case MS:
				// Rounds again and keeps the remainder, e.g. 3723500 ms gives 500, so the result
				// is "01:02:03.500".
				long millis = Math.round(value) % 1000;
				return String.format(Locale.ENGLISH, "%02d:%02d:%02d.%03d", hours, minutes,
						seconds, millis);
			default:
				throw new IllegalStateException("This should never happen.");
		}
	}

	public String formatEnergy(Float value, Unit.Energy unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case KCAL:
				return FORMAT_ZERO.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of energy unit " + unit
						+ " is not supported.");
		}
	}

	public String formatPace(Float value, Unit.Pace unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case S_PER_KM:
			case S_PER_MI:
			case S_PER_NMI:
				// Seconds per distance print as a whole-second clock time, e.g. 305.6 s/km becomes
				// "00:05:06".
				return formatDuration(value, Unit.Duration.S);
			case MS_PER_M:
			case MS_PER_FT:
				// Milliseconds per metre or foot stay a plain number with two decimals.
				return FORMAT_TWO.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of pace unit " + unit
						+ " is not supported.");
		}
	}

	public String formatPower(Float value, Unit.Power unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case W:
				return FORMAT_ZERO.format(value);
			case HP:
				return FORMAT_TWO.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of power unit " + unit
						+ " is not supported.");
		}
	}

	public String formatSpeed(Float value, Unit.Speed unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case MS:
			case KMH:
			case FTS:
			case MPH:
			case KN:
				return FORMAT_ONE.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of speed unit " + unit
						+ " is not supported.");
		}
	}

	public String formatVolume(Float value, Unit.Volume unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case L:
			case GAL:
				return FORMAT_ONE.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of volume unit " + unit
						+ " is not supported.");
		}
	}

	public String formatWeight(Float value, Unit.Weight unit)
	{
		if (value == null)
		{
			return null;
		}
		switch (unit)
		{
			case G:
				return FORMAT_ZERO.format(value);
			case OZ:
				return FORMAT_ONE.format(value);
			default:
				throw new IllegalArgumentException("Formatting values of weight unit " + unit
						+ " is not supported.");
		}
	}
}
