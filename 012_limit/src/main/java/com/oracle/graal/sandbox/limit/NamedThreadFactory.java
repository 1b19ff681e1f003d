/*
 * Every thread a factory makes carries the same name, with no counter, so thread names in logs
 * identify the factory rather than a single thread.
 */
package com.oracle.graal.sandbox.limit;

import java.util.concurrent.ThreadFactory;

/**
 * Makes daemon threads with the given name, so the pools of the limit checks never keep the
 * process alive.
 */
final class NamedThreadFactory implements ThreadFactory {

    private final String name;

    NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
