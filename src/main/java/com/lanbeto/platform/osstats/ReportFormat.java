/*
 * Two format constants; from_ordinal returns the constant at ordinal 0 or 1.
 */
package com.lanbeto.platform.osstats;

enum ReportFormat {
    SimpleString,
    Delimited;
    private static ReportFormat from_ordinal(int ordinal) {
        return ReportFormat.class.getEnumConstants()[ordinal];
    }
}
