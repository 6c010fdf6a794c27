/* Stand-in for the platform's OutParameter, which this project cannot have. */
package com.lanbeto.platform;

/** Holds a value that the called method sets, in place of a return value, and the caller reads. */
public class OutParameter<T> {
    private T value;

    /** Create a holder with its first value. */
    public OutParameter(T value) {
        this.value = value;
    }

    /** Get the value held. */
    public T getValue() {
        return value;
    }

    /** Set the value held. */
    public void setValue(T value) {
        this.value = value;
    }
}
