package com.lanbeto.platform.osstats;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

class AllocatorTest {
    @Test
    void figuresFollowTheCHeap() {
        Allocator allocator = OsStats.activeallocator();
        long size = allocator.getMemorySize();
        long inUse = allocator.getMemoryInUse();
        int utilization = allocator.getMemoryUtilization();
        assertTrue(size > 0 && inUse > 0 && inUse <= size, size + " " + inUse);
        assertTrue(utilization >= 0 && utilization <= 100, "utilization " + utilization);

        // The JVM's own threads take and free C heap memory meanwhile: one of a few tries must show it.
        boolean rose = false;
        for (int i = 0; i < 10 && !rose; i++) {
            long before = allocator.getMemoryInUse();
            ByteBuffer held = ByteBuffer.allocateDirect(16 << 20);
            rose = allocator.getMemoryInUse() - before >= 16 << 20;
            Reference.reachabilityFence(held);
        }
        assertTrue(rose, "16 MiB taken from the C heap do not show as in use");
    }
}
