/*
 * Groups the two fixed UnitsSystem implementations, metric and imperial, each handed out through
 * getInstance. The outer class has a private constructor and only serves as a namespace.
 */
package com.syreto.cycledroid.donate.activity.settings;

import com.syreto.cycledroid.donate.model.Unit;

import java.lang.ref.WeakReference;

final class CommonSystems {
    
    private CommonSystems(){}
    
    /**
     * Represents the metric units system.
     */
    public static final class MetricSystem implements UnitsSystem {
        
        /**
         * Holds the shared instance only weakly, so the garbage collector may reclaim it once no
         * caller keeps a strong reference.
         */
        private static WeakReference<MetricSystem> instance = new WeakReference<MetricSystem>(null);
        
        private MetricSystem(){}
        
        /**
         * Gets singleton instance of this class.
         */
        public static MetricSystem getInstance(){
            // If the weakly held instance was collected, get() returns null and a new one is
            // built. Two calls can therefore return different objects when nobody held the first,
            // so callers should not compare instances by identity.
            MetricSystem result = instance.get();
            if (result == null) {
                result = new MetricSystem();
                // The reference is replaced rather than updated, because a WeakReference cannot be
                // re-pointed.
                instance = new WeakReference<MetricSystem>(result);
            }
            return result;
        }

        @Override
        public Unit.Altitude getAltitudeUnit() {
            // Every unit returned here is a fixed metric constant, so no metric setting depends on
            // user input.
            return Unit.Altitude.M;
        }

        @Override
        public Unit.Distance getDistanceUnit() {
            return Unit.Distance.KM;
        }

        @Override
        public Unit.Pace getPaceUnit() {
            return Unit.Pace.S_PER_KM;
        }

        @Override
        public Unit.Speed getSpeedUnit() {
            return Unit.Speed.KMH;
        }

        @Override
        public Unit.Volume getVolumeUnit() {
            return Unit.Volume.L;
        }

        @Override
        public Unit.Weight getWeightUnit() {
            return Unit.Weight.G;
        }
    }
    
    /**
     * Represents the Imperial unit system.
     */
    public static final class ImperialSystem implements UnitsSystem {
        
        /**
         * Works like the metric holder: the instance is kept weakly and rebuilt on demand after
         * collection.
         */
        private static WeakReference<ImperialSystem> instance = new WeakReference<ImperialSystem>(null);

        private ImperialSystem(){}
        
        /**
         * Gets singleton instance of this class.
         */
        public static ImperialSystem getInstance(){
            // The same null check as in the metric system: a collected instance is recreated and
            // then cached again behind a fresh WeakReference.
            ImperialSystem result = instance.get();
            if (result == null) {
                result = new ImperialSystem();
                instance = new WeakReference<ImperialSystem>(result);
            }
            return result;
        }

        @Override
        public Unit.Altitude getAltitudeUnit() {
            // Every getter returns a fixed imperial constant: feet, miles, seconds per mile, miles
            // per hour, gallons and ounces.
            return Unit.Altitude.FT;
        }

        @Override
        public Unit.Distance getDistanceUnit() {
            return Unit.Distance.MI;
        }

        @Override
        public Unit.Pace getPaceUnit() {
            return Unit.Pace.S_PER_MI;
        }

        @Override
        public Unit.Speed getSpeedUnit() {
            return Unit.Speed.MPH;
        }

        @Override
        public Unit.Volume getVolumeUnit() {
            return Unit.Volume.GAL;
        }

        @Override
        public Unit.Weight getWeightUnit() {
            return Unit.Weight.OZ;
        }
    }
}
