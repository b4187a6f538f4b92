/*
 * Replacement for Fast Android Networking's Priority, written for this project. The values are
 * accepted and ignored: okhttp3 runs requests in arrival order.
 */
package com.androidnetworking.common;

/**
 * Request priority.
 */
public enum Priority {
    /**
     * Only LOW and HIGH; the library also has MEDIUM and IMMEDIATE.
     */
    LOW,
    HIGH
}
