/*
 * Two view constants; from_ordinal(1) yields Detailed, out-of-range ordinals throw.
 */
package com.lanbeto.platform.osstats;

enum ReportView {
    Standard,
    Detailed;
    private static ReportView from_ordinal(int ordinal) {
        return ReportView.class.getEnumConstants()[ordinal];
    }
}
