/*
 * Turns enum setting values (units of altitude, distance, pace, speed, weight and volume, system
 * of units, screen orientation, trip sorting order and sex) into the int ids of Android string
 * resources. Each nested mapper implements ResourceMapper for one enum type and uses the same
 * two-part pattern: a static getInstance that lazily builds an instance kept behind a
 * WeakReference, and a getResource switch that returns one R.string id per listed constant. The
 * mappers share no state with each other, and no call order is needed beyond obtaining an instance
 * before calling getResource.
 */
package com.syreto.cycledroid.donate.activity.settings;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.mapper.ResourceMapper;
import com.syreto.cycledroid.donate.model.Unit;

import java.lang.ref.WeakReference;

/**
 * Utility class that maps setting values to the string resources holding their
 * preference values.
 */
final class ValueResourceMapper {

    /**
     * Mapper for units of altitude.
     */
    public static final class AltitudeUnitMapper implements ResourceMapper<Unit.Altitude> {

        /**
         * Starts as an empty reference so the first getInstance call builds the mapper; because
         * the reference is weak, the garbage collector may clear it once no caller holds the
         * mapper, and the next call then builds a new one, so two calls can return different
         * objects.
         */
        private static WeakReference<AltitudeUnitMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static AltitudeUnitMapper getInstance() {
            // Reads the referent once into a local so the null check and the return act on the
            // same object; calling instance.get() twice could see the referent cleared in between
            // and return null.
            AltitudeUnitMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new AltitudeUnitMapper();
                // A new WeakReference is created because the referent of an existing one cannot be
                // replaced after construction.
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Unit.Altitude key) {
            // A null key makes the enum switch throw NullPointerException before any case is
            // checked; any constant not listed below falls through to the
            // IllegalArgumentException.
            switch (key) {
                case M:
                    // The value is a resource id, not the text itself; for example Unit.Altitude.M
                    // yields R.string.unit_altitude_m_value, which must be resolved through
                    // Android resources to get the stored string.
                    return R.string.unit_altitude_m_value;
                case KM:
                    return R.string.unit_altitude_km_value;
                case FT:
                    return R.string.unit_altitude_ft_value;
                case MI:
                    return R.string.unit_altitude_mi_value;
                case NMI:
                    return R.string.unit_altitude_nmi_value;
                default:
                    throw new IllegalArgumentException("Altitude unit " + key + " is not supported.");
            }
        }

        /**
         * Private so the only way to obtain a mapper is getInstance, which keeps the weak cache in
         * use.
         */
        private AltitudeUnitMapper() {}
    }

    /**
     * Mapper for units of distance.
     */
    public static final class DistanceUnitMapper implements ResourceMapper<Unit.Distance> {

        /**
         * Same lazy weak cache as the altitude mapper, kept separately so each enum type has its
         * own instance.
         */
        private static WeakReference<DistanceUnitMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static DistanceUnitMapper getInstance() {
            // Single read of the referent for the same reason as in the altitude mapper.
            DistanceUnitMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new DistanceUnitMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Unit.Distance key) {
            // Distance and altitude use constants with the same names but return different
            // resource ids, so the two mappers cannot be swapped even though their cases look
            // alike.
            switch (key) {
                case M:
                    return R.string.unit_distance_m_value;
                case KM:
                    return R.string.unit_distance_km_value;
                case FT:
                    return R.string.unit_distance_ft_value;
                case MI:
                    return R.string.unit_distance_mi_value;
                case NMI:
                    return R.string.unit_distance_nmi_value;
                default:
                    // The message names the rejected constant, which helps trace which enum value
                    // lacks a resource when a new unit is added.
                    throw new IllegalArgumentException("Distance unit " + key + " is not supported.");
            }
        }

        private DistanceUnitMapper() {}
    }

    /**
     * Mapper for units of pace.
     */
    public static final class PaceUnitMapper implements ResourceMapper<Unit.Pace> {

        /**
         * Weakly held like the other mappers; a cleared reference is rebuilt on the next
         * getInstance call.
         */
        private static WeakReference<PaceUnitMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static PaceUnitMapper getInstance() {
            PaceUnitMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new PaceUnitMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Unit.Pace key) {
            // The constant names and the resource names do not follow the same spelling, for
            // example S_PER_KM maps to R.string.unit_pace_tpkm_value and MS_PER_M to
            // R.string.unit_pace_tpm_value, so a rename on either side has to be matched by hand
            // here.
            switch (key) {
                case S_PER_KM:
                    return R.string.unit_pace_tpkm_value;
                case S_PER_MI:
                    return R.string.unit_pace_tpmi_value;
                case S_PER_NMI:
                    return R.string.unit_pace_tpnmi_value;
                case MS_PER_M:
                    return R.string.unit_pace_tpm_value;
                case MS_PER_FT:
                    return R.string.unit_pace_tpft_value;
                default:
                    throw new IllegalArgumentException("Pace unit " + key + " is not supported.");
            }
        }

        private PaceUnitMapper() {}
    }

    /**
     * Mapper for units of speed.
     */
    public static final class SpeedUnitMapper implements ResourceMapper<Unit.Speed> {

        /**
         * Weakly held cache for the speed mapper, rebuilt after the garbage collector clears it.
         */
        private static WeakReference<SpeedUnitMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static SpeedUnitMapper getInstance() {
            SpeedUnitMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new SpeedUnitMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Unit.Speed key) {
            // Five listed constants each map to their own speed resource; a null key throws
            // NullPointerException and any other constant throws IllegalArgumentException.
            switch (key) {
                case MS:
                    return R.string.unit_speed_ms_value;
                case KMH:
                    return R.string.unit_speed_kmh_value;
                case FTS:
                    return R.string.unit_speed_fts_value;
                case MPH:
                    return R.string.unit_speed_mph_value;
                case KN:
                    return R.string.unit_speed_kn_value;
                default:
                    throw new IllegalArgumentException("Speed unit " + key + " is not supported.");
            }
        }

        private SpeedUnitMapper() {}
    }

    /**
     * Mapper for screen orientations.
     */
    public static final class OrientationMapper implements ResourceMapper<Settings.Orientation> {

        /**
         * Weakly held cache for the orientation mapper; Settings.Orientation, unlike the unit
         * enums, comes from this package's Settings type.
         */
        private static WeakReference<OrientationMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static OrientationMapper getInstance() {
            OrientationMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new OrientationMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Settings.Orientation key) {
            // Three orientations are mapped; for example SENSOR returns
            // R.string.orientation_sensor_value, and any constant outside these three is rejected.
            switch (key) {
                case PORTRAIT:
                    return R.string.orientation_portrait_value;
                case LANDSCAPE:
                    return R.string.orientation_landscape_value;
                case SENSOR:
                    return R.string.orientation_sensor_value;
                default:
                    throw new IllegalArgumentException("Orientation " + key + " is not supported.");
            }
        }

        private OrientationMapper() {}
    }

    /**
     * Mapper for trip sorting orders.
     */
    public static final class SortingOrderMapper implements ResourceMapper<Settings.SortingOrder> {

        /**
         * Weakly held cache for the sorting order mapper.
         */
        private static WeakReference<SortingOrderMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static SortingOrderMapper getInstance() {
            SortingOrderMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new SortingOrderMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Settings.SortingOrder key) {
            // Each of the four listed orders pairs a key (alphabetical or chronological) with a
            // direction, and each pair has its own resource; for example CHRON_DESC returns
            // R.string.trips_sorting_chron_desc_value.
            switch (key) {
                case ALPH_ASC:
                    return R.string.trips_sorting_alph_asc_value;
                case ALPH_DESC:
                    return R.string.trips_sorting_alph_desc_value;
                case CHRON_ASC:
                    return R.string.trips_sorting_chron_asc_value;
                case CHRON_DESC:
                    return R.string.trips_sorting_chron_desc_value;
                default:
                    throw new IllegalArgumentException("Sorting order " + key + " is not supported.");
            }
        }

        private SortingOrderMapper() {}
    }

    /**
     * Mapper for units of weight.
     */
    public static final class WeightUnitMapper implements ResourceMapper<Unit.Weight> {

        /**
         * Weakly held cache for the weight mapper.
         */
        private static WeakReference<WeightUnitMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static WeightUnitMapper getInstance() {
            WeightUnitMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new WeightUnitMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Unit.Weight key) {
            // Only G and OZ are listed, so any other Unit.Weight constant reaches the default and
            // throws IllegalArgumentException.
            switch (key) {
                case G:
                    return R.string.unit_weight_g_value;
                case OZ:
                    return R.string.unit_weight_oz_value;
                default:
                    throw new IllegalArgumentException("Weight unit " + key + " is not supported.");
            }
        }

        private WeightUnitMapper() {}
    }

    /**
     * Mapper for units of volume.
     */
    public static final class VolumeUnitMapper implements ResourceMapper<Unit.Volume> {

        /**
         * Weakly held cache for the volume mapper.
         */
        private static WeakReference<VolumeUnitMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static VolumeUnitMapper getInstance() {
            VolumeUnitMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new VolumeUnitMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Unit.Volume key) {
            // Only L and GAL are listed; every other key, including any constant added to
            // Unit.Volume later, throws.
            switch (key) {
                case L:
                    return R.string.unit_volume_l_value;
                case GAL:
                    return R.string.unit_volume_gal_value;
                default:
                    throw new IllegalArgumentException("Volume unit " + key + " is not supported.");
            }
        }

        private VolumeUnitMapper() {}
    }

    /**
     * Mapper for system of units.
     */
    public static final class UnitsSystemMapper implements ResourceMapper<Settings.UnitsSystemType> {

        /**
         * Weakly held cache for the system of units mapper.
         */
        private static WeakReference<UnitsSystemMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static UnitsSystemMapper getInstance() {
            UnitsSystemMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new UnitsSystemMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Settings.UnitsSystemType key) {
            // CUSTOM, IMPERIAL and METRIC each map to their own resource; the order of the cases
            // has no effect on the result.
            switch (key) {
                case CUSTOM:
                    return R.string.units_system_custom_value;
                case IMPERIAL:
                    return R.string.units_system_imperial_value;
                case METRIC:
                    return R.string.units_system_metric_value;
                default:
                    throw new IllegalArgumentException("System of units " + key + " is not supported.");
            }
        }

        private UnitsSystemMapper() {}
    }

    /**
     * Mapper for the user's sex in the calories settings.
     */
    public static final class CaloriesSexMapper implements ResourceMapper<Settings.Sex> {

        /**
         * Weakly held cache for the sex mapper used by the calories settings.
         */
        private static WeakReference<CaloriesSexMapper> instance = new WeakReference<>(null);

        /**
         * Retrieves the singleton instance of this mapper.
         *
         * @return Singleton instance
         */
        public static CaloriesSexMapper getInstance() {
            CaloriesSexMapper mapper = instance.get();
            if (mapper == null) {
                mapper = new CaloriesSexMapper();
                instance = new WeakReference<>(mapper);
            }
            return mapper;
        }

        @Override
        public int getResource(Settings.Sex key) {
            // Only MALE and FEMALE are listed; any other key throws IllegalArgumentException, and
            // a null key throws NullPointerException.
            switch (key) {
                case MALE:
                    return R.string.calories_sex_male_value;
                case FEMALE:
                    return R.string.calories_sex_female_value;
                default:
                    throw new IllegalArgumentException("Sex " + key + " is not supported.");
            }
        }

        private CaloriesSexMapper() {}
    }

    /**
     * The outer class only groups the nested mappers and has no instance members, so its
     * constructor is private to block instantiation.
     */
    private ValueResourceMapper() {}
}
