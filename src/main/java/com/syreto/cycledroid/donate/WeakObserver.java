/*
 * Passes each Observable update to an observer reached only through a weak reference, and unhooks
 * itself once that observer has been collected.
 */
package com.syreto.cycledroid.donate;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * Hands each update on to an observer held weakly, so a long-lived observable does not keep it
 * alive; once the observer is gone, it leaves the observable.
 */
public class WeakObserver implements Observer {
    private final WeakReference<Observer> observer;

    public WeakObserver(Observer observer) {
        this.observer = new WeakReference<Observer>(observer);
    }

    @Override
    public void update(Observable observable, Object data) {
        Observer result = observer.get();
        if (result == null) {
            // Deleting itself here does not disturb the running notification, since
            // java.util.Observable notifies from a copy of its observer array.
            observable.deleteObserver(this);
        } else {
            result.update(observable, data);
        }
    }
}
