package com.rsa.mobilesdk.sdk.sensors;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Queue used to store sensor events.
 *
 * @param <E> Node or Element as syntactic sugar for defining Java generic type
 */
@Instrumented
public class CapacityBlockingQueue<E> extends ArrayBlockingQueue<E> {

    /**
     * Constructor.
     *
     * @param capacity to queue.
     */
    public CapacityBlockingQueue(int capacity) {
        super(capacity);
    }

    /**
     * Adds an element and drops the oldest element in case there is no more capacity.
     *
     * @param e to add.
     */
    public synchronized void addDroppingOldest(Object e) {
        if (e == null) {
            return;
        }
        // Synchronized so the check, poll and offer act as one step. With capacity 5, the sixth
        // add evicts the first.
        if (remainingCapacity() == 0) {
            poll();
        }

        offer((E) e);
    }
}
