/*
 * Instrument.onLowMemory checks and sets this flag under the instance monitor, so a notification
 * arriving during a pass returns at once.
 */
package com.oracle.graal.sandbox.limit;

/**
 * Set while a retained size computation over all contexts has every instrument paused; memory
 * checkers schedule no computation of their own meanwhile. Its monitor guards the flag.
 */
final class PauseGate {

    static final PauseGate instance = new PauseGate();

    volatile boolean pausing;
}
