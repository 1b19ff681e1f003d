/*
 * Stand-in for org.graalvm.polyglot.Engine (the polyglot API, which may not be fetched).
 * It answers which languages are installed: Python, handed on to Jython 2.7, with the version
 * Jython reports. Options are accepted and ignored.
 */
package org.graalvm.polyglot;

import java.util.Map;

public final class Engine implements AutoCloseable {

    private Engine() {
    }

    public static Builder newBuilder(String... permittedLanguages) {
        return new Builder();
    }

    /**
     * Only python, at Jython's version; GraalVM lists every installed language.
     */
    public Map<String, Language> getLanguages() {
        return Map.of("python", new Language(org.python.Version.PY_VERSION));
    }

    @Override
    public void close() {
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder option(String key, String value) {
            return this;
        }

        public Engine build() {
            return new Engine();
        }
    }
}
