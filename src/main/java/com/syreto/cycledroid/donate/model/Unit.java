package com.syreto.cycledroid.donate.model;

/** Different units to convert in, mainly used by {@link com.syreto.cycledroid.donate.model.Trip}. */
public class Unit {

    /** Units of length. */
    public enum Distance {
        /** meter */
        M,

        /** km */
        KM,

        /** foot: 0.3048 m */
        FT,

        /** US mile: 1609.344 m (exactly) */
        MI,

        /** nautical mile: 1852 m (exactly) */
        NMI}

    /** Altitudes, mostly used to describe the position of the bike with respect to earth. */
    public enum Altitude {
        /** m */
        M,

        /** km */
        KM,

        /** foot: 0.3048 m */
        FT,

        /** US mile: 1609.344 m (exactly) */
        MI,

        /** nautical mile: 1852 m (exactly) */
        NMI}

    /** Units of angles. */
    public enum Angle {
        /** angle in degrees */
        DEGREE,

        /** slope in percent */
        PERCENT}


    /** Units describing the time spent for an action. */
    public enum Duration {
        /** seconds */
        S,

        /** milliseconds */
        MS}

    /** Time units used for the pace (e.g. in sport events). */
    public enum Pace {
        /** time spent per kilometer */
        S_PER_KM,

        /** time spent per mile */
        S_PER_MI,

        /** time spent per nautical mile */
        S_PER_NMI,

        /** time spent per meter */
        MS_PER_M,

        /** time spent per foot */
        MS_PER_FT}

    /** Units of speed. */
    public enum Speed {
        /** m/s */
        MS,

        /** km/h */
        KMH,

        /** foot / s: 0.3048 m */
        FTS,

        /** US miles per hour: 1609.344 m (exactly) per 3600 s */
        MPH,

        /** nautical mile per hour / knot: 1852 m (exactly) per 3600 s */
        KN}

    /** Common units of energy. */
    public enum Energy {
        /** kcal */
        KCAL}

    /** Power units. */
    public enum Power {
        /** Watt */
        W,

        /** mechanical horse power */
        HP
    }

    /** Volumes, mostly used to describe needs of stuff while traveling. */
    public enum Volume {
        /** liter */
        L,

        /** galon: 3.7854118 liter, US-variant */
        GAL
    }

    /** Common units used to describe the weight of a rider or parts of the bike. */
    public enum Weight {
        /** gram */
        G,

        /** ounce: 28.349523125 g */
        OZ}

    /** Returns the number of meters of one unit length. */
    private static float baseRate(Altitude unit)
    {
        // Mile and nautical mile delegate to the Distance rates, so both enums always share one
        // value per unit.
        switch(unit) {
            case M:
                return 1;
            case KM:
                return 1000;
            case FT:
                return 0.3048f;
            case MI:
                return baseRate(Distance.MI);
            case NMI:
                return baseRate(Distance.NMI);
        }

        // Reached only if a constant without a case is added, since the compiler needs a return or
        // throw after the switch. A null unit fails at the switch with NullPointerException first.
        throw new IllegalArgumentException("Cannot convert altitude from/to unit " + unit + ".");
    }

    /** Returns the number of meters of one unit length. */
    private static float baseRate(Distance unit)
    {
        switch(unit) {
            case M:
                return 1;
            case KM:
                return 1000f;
            case FT:
                return 0.3048f;
            case MI:
                return 1609.344f;
            case NMI:
                return 1852f;
        }

        throw new IllegalArgumentException("Cannot convert distance from/to unit " + unit + ".");
    }

    /** Returns the number of milliseconds on duration unit. */
    private static float baseRate(Duration unit)
    {
        // The base is ms, so seconds are 1000 and ms are 1.
        switch(unit) {
            case S:
                return 1000;
            case MS:
                return 1;
        }

        throw new IllegalArgumentException("Cannot convert duration from/to unit " + unit + ".");
    }

    /** Returns the kcal on energy unit. */
    private static float baseRate(Energy unit)
    {
        switch(unit) {
            case KCAL:
                // The only energy unit, so converting energy is always an identity.
                return 1;
        }

        throw new IllegalArgumentException("Cannot convert energy from/to unit " + unit + ".");
    }

    /** Returns the number of millisecond per meter on pace unit. */
    private static float baseRate(Pace unit)
    {
        // The base is ms per metre, which equals s per km, hence 1. One s per mile is 1000 ms /
        // 1609.344 m, about 0.6214 ms/m.
        switch(unit) {
            case S_PER_KM:
                return 1;
            case S_PER_MI:
                return 1000 / baseRate(Distance.MI);
            case S_PER_NMI:
                return 1000 / baseRate(Distance.NMI);
            case MS_PER_M:
                return 1 / baseRate(Distance.M);
            case MS_PER_FT:
                // One ms per foot is 1 / 0.3048, about 3.281 ms per metre.
                return 1 / baseRate(Distance.FT);
        }

        throw new IllegalArgumentException("Cannot convert pace from/to unit " + unit + ".");
    }

    /** Returns the watts on power unit. */
    private static float baseRate(Power unit)
    {
        switch(unit) {
            case W:
                return 1;
            case HP:
                return 745.69987f;
        }

        throw new IllegalArgumentException("Cannot convert power from/to unit " + unit + ".");
    }

    /** Returns the m/s on speed unit. */
    private static float baseRate(Speed unit)
    {
        switch(unit) {
            case MS:
                return 1;
            case KMH:
                // 1 / 3.6, so 36 km/h × 0.2777778 = 10 m/s.
                return 0.2777778f;
            case FTS:
                return 0.3048f;
            case MPH:
                // MPH is 1609.344 / 3600 and KN is 1852 / 3600 m/s.
                return 0.44704002f;
            case KN:
                return 0.514444f;
        }

        throw new IllegalArgumentException("Cannot convert speed from/to unit " + unit + ".");
    }

    /** Returns the liters on volume unit. */
    private static float baseRate(Volume unit)
    {
        switch(unit) {
            case L:
                return 1;
            case GAL:
                return 3.7854118f;
        }

        throw new IllegalArgumentException("Cannot convert volume from/to unit " + unit + ".");
    }

    /** Returns the number of grams. */
    private static float baseRate(Weight unit)
    {
        switch(unit) {
            case G:
                return 1;
            case OZ:
                return 28.349524f;
        }

        throw new IllegalArgumentException("Cannot convert weight from/to unit " + unit + ".");
    }

    /** Converts an altitude from one unit to another. */
    public static Float convertAltitude(Float altitude, Altitude from, Altitude to)
    {
        // Every conversion multiplies by the rate of from and divides by the rate of to. For
        // example, 1,500 m to km: 1500 × 1 / 1000 = 1.5. A null input passes through as null.
        return altitude == null ? null : altitude * baseRate(from) / baseRate(to);
    }

    /** Converts angles: a slope in percent is the tangent of its angle times 100. */
    public static Float convertAngle(Float angle, Angle from, Angle to)
    {
        if(angle == null || from == to) {
            return angle;
        }

        return from == Angle.DEGREE ? (float) (Math.tan(Math.toRadians(angle)) * 100)
                : (float) Math.toDegrees(Math.atan(angle / 100));
    }

    /** @see #convertAltitude */
    public static Float convertDistance(Float distance, Distance from, Distance to)
    {
        return distance == null ? null : distance * baseRate(from) / baseRate(to);
    }

    /** Converts a time from one unit to another. */
    public static Float convertDuration(Float time, Duration from, Duration to)
    {
        // For example, 1,800,000 ms to s: 1,800,000 × 1 / 1000 = 1800 s.
        return time == null ? null : time * baseRate(from) / baseRate(to);
    }

    /** Converts an energy from one unit to another. */
    public static Float convertEnergy(Float energy, Energy from, Energy to)
    {
        return energy == null ? null : energy * baseRate(from) / baseRate(to);
    }

    /** Converts a time per distance from one unit to another. */
    public static Float convertPace(Float pace, Pace from, Pace to)
    {
        // For example, 200 s/km to s/mi: 200 × 1 / 0.6214 ≈ 321.9 s/mi.
        return pace == null ? null : pace * baseRate(from) / baseRate(to);
    }

    /** Converts a speed from one unit to another. */
    public static Float convertSpeed(Float speed, Speed from, Speed to)
    {
        // For example, 10 m/s to km/h: 10 × 1 / 0.2777778 ≈ 36 km/h.
        return speed == null ? null : speed * baseRate(from) / baseRate(to);
    }

    /** Converts a power or work per time from one unit to another. */
    public static Float convertPower(Float power, Power from, Power to)
    {
        return power == null ? null : power * baseRate(from) / baseRate(to);
    }

    /** Converts a volume from one unit to another. */
    public static Float convertVolume(Float volume, Volume from, Volume to)
    {
        // For example, 2 GAL to L: 2 × 3.7854118 / 1 ≈ 7.57 L.
        return volume == null ? null : volume * baseRate(from) / baseRate(to);
    }

    /** Converts a weight from one unit to another. */
    public static Float convertWeight(Float weight, Weight from, Weight to)
    {
        return weight == null ? null : weight * baseRate(from) / baseRate(to);
    }
}
