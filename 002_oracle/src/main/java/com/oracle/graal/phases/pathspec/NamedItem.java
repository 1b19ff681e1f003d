/*
 * Wraps one string as a value object, and toString yields that bare string.
 */
package com.oracle.graal.phases.pathspec;

/**
 * A single item identified by its name.
 */
public class NamedItem {
    private final String name;

    public NamedItem(String name) {
        this.name = name;
    }

    public static NamedItem of(String name) {
        return new NamedItem(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
