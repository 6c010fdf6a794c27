/*
 * Static factory that returns a newly built Type on every call.
 */
package com.lanbeto.platform.osstats;

/** TypeFactory hands out a {@link Type} for a managed class. */
public class TypeFactory {
    /** Get the Type of a managed class.
        @param type managed class.
        @return Type reporting the memory statistics of that class's instances.
    */
    public static Type type(Class<?> type) {
        return new Type();
    }
}
