/*
 * Keeps a HealthCalculator's sex, birth year and weight in step with the settings: the constructor
 * copies them in, and each settings notification copies all three again.
 */
package com.syreto.cycledroid.donate.activity;

import com.syreto.cycledroid.donate.WeakObserver;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.model.HealthCalculator;
import com.syreto.cycledroid.donate.model.Trip;

import java.util.Observable;
import java.util.Observer;

/**
 * A health calculator with the rider's sex, birth year and weight (kg) from the settings,
 * following their changes.
 */
public class HealthCalculatorSettings extends HealthCalculator implements Observer {
    private final Settings settings;

    public HealthCalculatorSettings(Trip trip, Settings settings) {
        // Any sex other than MALE is passed as not male.
        super(trip, settings.getSex() == Settings.Sex.MALE, settings.getBirthYear(), settings.getWeight());
        this.settings = settings;
        settings.addObserver(new WeakObserver(this));
    }

    @Override
    public void update(Observable observable, Object data) {
        // All three are read again whatever changed; the data argument is ignored.
        setMale(settings.getSex() == Settings.Sex.MALE);
        setBirthYear(settings.getBirthYear());
        setWeight(settings.getWeight());
    }
}
