/* Stand-in for the platform's own OutParameter, which the platform supplies and this project
   cannot have: a holder that a method fills instead of returning a value. */
package com.lanbeto.platform;

/** Holds a value that the called method sets and the caller reads.
    @param <T> type of the value held.
*/
public class OutParameter<T> {
    private T value;

    /** Create a holder.
        @param value first value held.
    */
    public OutParameter(T value) {
        this.value = value;
    }

    /** Get the value held.
        @return value held.
    */
    public T getValue() {
        return value;
    }

    /** Set the value held.
        @param value new value.
    */
    public void setValue(T value) {
        this.value = value;
    }
}
