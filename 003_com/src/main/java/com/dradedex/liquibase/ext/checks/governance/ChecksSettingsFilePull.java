package com.dradedex.liquibase.ext.checks.governance;

import java.util.Objects;

/**
 * A fetched checks-settings-file bundle: the YAML body plus the server's incomplete-bundle signal.
 * {@link #incompleteHeader} is the raw value of that signal: {@code null} when the bundle is
 * complete, otherwise the header's own text, which is surfaced verbatim.
 */
public final class ChecksSettingsFilePull {

    private final String body;
    private final String incompleteHeader;

    public ChecksSettingsFilePull(String body, String incompleteHeader) {
        // A null body fails at once with a NullPointerException. A null header is allowed and is
        // the only way to mark the bundle complete.
        this.body = Objects.requireNonNull(body, "body");
        this.incompleteHeader = incompleteHeader;
    }

    /** A complete bundle (no incomplete signal). */
    public static ChecksSettingsFilePull complete(String body) {
        return new ChecksSettingsFilePull(body, null);
    }

    public String getBody() {
        return body;
    }

    public String getIncompleteHeader() {
        return incompleteHeader;
    }

    /** True when the Platform flagged the bundle as incomplete. */
    public boolean isIncomplete() {
        // Any non-null value counts, even a blank one. HttpChecksSettingsFileClient trims a blank
        // header to null before building the pull.
        return incompleteHeader != null;
    }
}
