/*
 * Two mode constants; from_ordinal indexes declaration order, throwing
 * ArrayIndexOutOfBoundsException outside 0–1.
 */
package com.lanbeto.platform.osstats;

enum ReportMode {
    FullLength,
    ExcludeEmptyRecords;

    private static ReportMode from_ordinal(int ordinal) {
        return ReportMode.class.getEnumConstants()[ordinal];
    }
}
