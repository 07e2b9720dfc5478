/*
 * Translates the constants of several Unit measurement enums into Android string resource ids for
 * their abbreviations, with one nested mapper class per enum. A caller gets a mapper from its
 * getInstance method and passes a unit to getResource. getResource picks the id with a switch and
 * throws IllegalArgumentException for any constant that has no case. Each mapper caches its own
 * instance in a static weak reference, so the instance can be collected once no caller holds it
 * and is rebuilt on the next request. The mappers share no other state.
 */
package com.syreto.cycledroid.donate.formatter;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.mapper.ResourceMapper;
import com.syreto.cycledroid.donate.model.Unit;

import java.lang.ref.WeakReference;

/**
 * Package-private holder with a private constructor. Only its nested public mapper classes are
 * meant to be used, each reached through its own getInstance.
 */
final class UnitResourceMapper {

    private UnitResourceMapper() {
    }

    public static final class WeightMapper implements ResourceMapper<Unit.Weight> {
        /**
         * Starts out empty, so the first getInstance call always builds a mapper. Because the
         * reference is weak, the garbage collector may clear the mapper whenever no strong
         * reference to it remains elsewhere.
         */
        private static WeakReference<WeightMapper> instance = new WeakReference<>(null);

        private WeightMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static WeightMapper getInstance() {
            // Reads the referent once into a local strong reference, so it cannot be cleared
            // between the null check and the return.
            WeightMapper reference = instance.get();
            // Null means either that no mapper has been built yet or that the previous one was
            // collected, and in both cases a fresh one is created and cached. Calls separated by a
            // collection may therefore return different objects, but the mapper has no instance
            // fields, so any instance gives the same results.
            if (reference == null) {
                reference = new WeightMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Weight unit) {
            final int resource;
            // Only G and OZ have abbreviations here. Switching on a null unit throws
            // NullPointerException before any case is tried.
            switch (unit) {
                case G:
                    resource = R.string.unit_weight_g_abbr;
                    break;
                case OZ:
                    resource = R.string.unit_weight_oz_abbr;
                    break;
                // Any Weight constant without a case lands here. A constant added to the enum
                // without a matching case therefore fails at run time, when it is first looked up,
                // not at compile time.
                default:
                    throw new IllegalArgumentException("Weight unit " + unit + " is not supported.");
            }
            return resource;
        }
    }

    /**
     * Uses the same weak-reference caching as WeightMapper. getResource covers M, KM, FT, MI and
     * NMI.
     */
    public static final class AltitudeMapper implements ResourceMapper<Unit.Altitude> {
        private static WeakReference<AltitudeMapper> instance = new WeakReference<>(null);

        private AltitudeMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static AltitudeMapper getInstance() {
            AltitudeMapper reference = instance.get();
            if (reference == null) {
                reference = new AltitudeMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Altitude unit) {
            final int resource;
            // These constants mirror the distance constants but resolve to separate unit_altitude
            // resources, so the two sets of abbreviations can be defined independently.
            switch (unit) {
                case M:
                    resource = R.string.unit_altitude_m_abbr;
                    break;
                case KM:
                    resource = R.string.unit_altitude_km_abbr;
                    break;
                case FT:
                    resource = R.string.unit_altitude_ft_abbr;
                    break;
                case MI:
                    resource = R.string.unit_altitude_mi_abbr;
                    break;
                case NMI:
                    resource = R.string.unit_altitude_nmi_abbr;
                    break;
                // Thrown for any constant outside the five cases. The message is built by
                // concatenating the constant, so it shows the constant's toString, and for a null
                // unit the switch has already thrown NullPointerException before this point.
                default:
                    throw new IllegalArgumentException("Altitude unit " + unit + " is not supported.");
            }
            return resource;
        }
    }

    /**
     * Handles the two Angle constants DEGREE and PERCENT, and any other constant falls through to
     * the exception.
     */
    public static final class AngleMapper implements ResourceMapper<Unit.Angle> {
        private static WeakReference<AngleMapper> instance = new WeakReference<>(null);

        private AngleMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static AngleMapper getInstance() {
            AngleMapper reference = instance.get();
            if (reference == null) {
                reference = new AngleMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Angle unit) {
            final int resource;
            switch (unit) {
                case DEGREE:
                    resource = R.string.unit_angle_degree_abbr;
                    break;
                case PERCENT:
                    resource = R.string.unit_angle_percent_abbr;
                    break;
                default:
                    throw new IllegalArgumentException("Angle unit " + unit + " is not supported.");
            }
            return resource;
        }
    }

    /**
     * Distance counterpart of AltitudeMapper, with the same five constant names mapped to
     * unit_distance resources instead.
     */
    public static final class DistanceMapper implements ResourceMapper<Unit.Distance> {
        private static WeakReference<DistanceMapper> instance = new WeakReference<>(null);

        private DistanceMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static DistanceMapper getInstance() {
            DistanceMapper reference = instance.get();
            if (reference == null) {
                reference = new DistanceMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Distance unit) {
            final int resource;
            switch (unit) {
                case M:
                    resource = R.string.unit_distance_m_abbr;
                    break;
                case KM:
                    resource = R.string.unit_distance_km_abbr;
                    break;
                case FT:
                    resource = R.string.unit_distance_ft_abbr;
                    break;
                case MI:
                    resource = R.string.unit_distance_mi_abbr;
                    break;
                case NMI:
                    resource = R.string.unit_distance_nmi_abbr;
                    break;
                default:
                    throw new IllegalArgumentException("Distance unit " + unit + " is not supported.");
            }
            return resource;
        }
    }

    /**
     * Each of MS, KMH, FTS, MPH and KN maps to the resource whose name is the constant in lower
     * case between unit_speed_ and _abbr, so a new constant needs both an enum entry and a
     * matching case.
     */
    public static final class SpeedMapper implements ResourceMapper<Unit.Speed> {
        private static WeakReference<SpeedMapper> instance = new WeakReference<>(null);

        private SpeedMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static SpeedMapper getInstance() {
            SpeedMapper reference = instance.get();
            if (reference == null) {
                reference = new SpeedMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Speed unit) {
            final int resource;
            switch (unit) {
                case MS:
                    resource = R.string.unit_speed_ms_abbr;
                    break;
                case KMH:
                    resource = R.string.unit_speed_kmh_abbr;
                    break;
                case FTS:
                    resource = R.string.unit_speed_fts_abbr;
                    break;
                case MPH:
                    resource = R.string.unit_speed_mph_abbr;
                    break;
                case KN:
                    resource = R.string.unit_speed_kn_abbr;
                    break;
                default:
                    throw new IllegalArgumentException("Speed unit " + unit + " is not supported.");
            }
            return resource;
        }
    }

    /**
     * The Pace constant names and their resource names do not match textually, so each pairing
     * exists only in this switch. For example, S_PER_KM resolves to unit_pace_tpkm_abbr.
     */
    public static final class PaceMapper implements ResourceMapper<Unit.Pace> {
        private static WeakReference<PaceMapper> instance = new WeakReference<>(null);

        private PaceMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static PaceMapper getInstance() {
            PaceMapper reference = instance.get();
            if (reference == null) {
                reference = new PaceMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Pace unit) {
            final int resource;
            switch (unit) {
                case S_PER_KM:
                    resource = R.string.unit_pace_tpkm_abbr;
                    break;
                case S_PER_MI:
                    resource = R.string.unit_pace_tpmi_abbr;
                    break;
                case S_PER_NMI:
                    resource = R.string.unit_pace_tpnmi_abbr;
                    break;
                // MS_PER_M and MS_PER_FT resolve to the tpm and tpft resources, in the same way as
                // the three S_PER constants above.
                case MS_PER_M:
                    resource = R.string.unit_pace_tpm_abbr;
                    break;
                case MS_PER_FT:
                    resource = R.string.unit_pace_tpft_abbr;
                    break;
                default:
                    throw new IllegalArgumentException("Pace unit " + unit + " is not supported.");
            }
            return resource;
        }
    }

    /**
     * Volume has cases for L and GAL only, and every other constant throws.
     */
    public static final class VolumeMapper implements ResourceMapper<Unit.Volume> {
        private static WeakReference<VolumeMapper> instance = new WeakReference<>(null);

        private VolumeMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static VolumeMapper getInstance() {
            VolumeMapper reference = instance.get();
            if (reference == null) {
                reference = new VolumeMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Volume unit) {
            final int resource;
            switch (unit) {
                case L:
                    resource = R.string.unit_volume_l_abbr;
                    break;
                case GAL:
                    resource = R.string.unit_volume_gal_abbr;
                    break;
                default:
                    throw new IllegalArgumentException("Volume unit " + unit + " is not supported.");
            }
            return resource;
        }
    }

    /**
     * getInstance behaves like the other mappers, but getResource has no cases and throws for
     * every argument, so callers must not route Power units through it expecting an id.
     */
    public static final class PowerMapper implements ResourceMapper<Unit.Power> {
        private static WeakReference<PowerMapper> instance = new WeakReference<>(null);

        private PowerMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static PowerMapper getInstance() {
            PowerMapper reference = instance.get();
            if (reference == null) {
                reference = new PowerMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        /**
         * There is no switch here, so a null unit also ends in IllegalArgumentException, with
         * "null" in the message. In the other mappers a null unit throws NullPointerException
         * instead.
         */
        @Override
        public int getResource(final Unit.Power unit) {
            // No power unit has an abbreviation resource.
            throw new IllegalArgumentException("Power unit " + unit + " is not supported.");
        }
    }

    /**
     * Energy has a single constant with a resource, KCAL.
     */
    public static final class EnergyMapper implements ResourceMapper<Unit.Energy> {
        private static WeakReference<EnergyMapper> instance = new WeakReference<>(null);

        private EnergyMapper() {
        }

        /**
         * Returns the singleton instance.
         */
        public static EnergyMapper getInstance() {
            EnergyMapper reference = instance.get();
            if (reference == null) {
                reference = new EnergyMapper();
                instance = new WeakReference<>(reference);
            }
            return reference;
        }

        @Override
        public int getResource(final Unit.Energy unit) {
            // Returns straight from the case instead of assigning a local, but behaves like the
            // other mappers: a null unit throws NullPointerException from the switch.
            switch (unit) {
                case KCAL:
                    return R.string.unit_energy_kcal_abbr;
                // Any Energy constant other than KCAL ends here with the same kind of exception as
                // the other mappers.
                default:
                    throw new IllegalArgumentException("Energy unit " + unit + " is not supported.");
            }
        }
    }
}
