/*
 * Two filter constants; from_ordinal maps 0 or 1 back, other ordinals throw.
 */
package com.lanbeto.platform.osstats;

enum ReportFilter {
    NoFilter,
    JavaOnly;
    private static ReportFilter from_ordinal(int ordinal) {
        return ReportFilter.class.getEnumConstants()[ordinal];
    }
}
