package com.lanbeto.platform.osstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeto.platform.OutParameter;
import org.junit.jupiter.api.Test;

class TypeTest {
    private static long bytes(String report) {
        return Long.parseLong(report.replaceAll(".*: (\\d+) bytes", "$1"));
    }

    @Test
    @SuppressWarnings("deprecation")
    void reportsTheObjectsSize() {
        long[] small = new long[10];
        long[] large = new long[1000];
        Type t = TypeFactory.type(large.getClass());
        assertTrue(bytes(t.memoryUsage(large)) > bytes(t.memoryUsage(small)));

        OutParameter<String> report = new OutParameter<String>("");
        t.typeSize(large, report);
        assertEquals(t.memoryUsage(large), report.getValue());
        assertThrows(NullPointerException.class, () -> t.memoryUsage(null));
    }
}
