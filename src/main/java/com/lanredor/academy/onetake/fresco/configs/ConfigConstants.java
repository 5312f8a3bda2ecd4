/*
 * Cache size limits built from a fixed disk cache size and the runtime heap.
 */
package com.lanredor.academy.onetake.fresco.configs;

public class ConfigConstants {
    private static final long MAX_HEAP_SIZE = Runtime.getRuntime().maxMemory();
    private static final int MAX_HEAP_SIZE_4 = (int) (MAX_HEAP_SIZE / 2);

    public static final int MAX_DISK_CACHE_SIZE = 1024 * 1024 * 100;
    /**
     * Takes the smaller of 100 MiB and half the maximum heap.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_DISK_CACHE_SIZE < MAX_HEAP_SIZE_4 ? MAX_DISK_CACHE_SIZE : MAX_HEAP_SIZE_4;
}
