/*
 * Stand-in for org.graalvm.polyglot.Language (the polyglot API, which may not be fetched).
 * It describes the one language that is served, Python run by Jython, with the version
 * Jython reports.
 */
package org.graalvm.polyglot;

public final class Language {

    private final String version;

    Language(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
