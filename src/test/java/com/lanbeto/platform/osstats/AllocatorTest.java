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

        ByteBuffer held = ByteBuffer.allocateDirect(16 << 20);
        assertTrue(allocator.getMemoryInUse() - inUse >= 16 << 20);
        Reference.reachabilityFence(held);
    }
}
