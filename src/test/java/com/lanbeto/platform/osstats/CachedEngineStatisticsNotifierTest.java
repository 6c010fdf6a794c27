package com.lanbeto.platform.osstats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CachedEngineStatisticsNotifierTest {
    @Test
    void clearResetsTheCounters() {
        CachedEngineStatisticsNotifier engines = OsStats.cachedenginestats();
        CachedEngineStatistics s = engines.getStatistics();
        assertEquals(1, s.numberConfigured);
        assertEquals(1, s.numberInUse);

        engines.clearStatistics();
        s = engines.getStatistics();
        assertEquals(0, s.numberLaunches);
        assertEquals(1, s.numberConfigured);
    }
}
