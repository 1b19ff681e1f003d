package com.dradedex.liquibase.ext.checks.governance;

import liquibase.Scope;
import liquibase.configuration.LiquibaseConfiguration;

/**
 * Resolves the Liquibase Platform/Insights connection properties — the API endpoint
 * ({@link #API_URL_KEY}) and API key ({@link #API_KEY_KEY}) — from the
 * {@link LiquibaseConfiguration}. Each setting has a {@code platform.}-prefixed primary key and an
 * {@code insights.}-prefixed fallback key.
 */
public final class InsightsPlatformConfig {

    /** Config keys for the API endpoint, in resolution precedence order (first present wins). */
    private static final String[] API_URL_KEYS = {"liquibase.platform.apiUrl", "liquibase.insights.apiUrl"};

    /** Config keys for the API key, in resolution precedence order (first present wins). */
    private static final String[] API_KEY_KEYS = {"liquibase.platform.apiKey", "liquibase.insights.authToken"};

    /** The primary API-URL key, named in error messages. */
    public static final String API_URL_KEY = API_URL_KEYS[0];

    /** The primary API-key key, named in error messages. */
    public static final String API_KEY_KEY = API_KEY_KEYS[0];

    private InsightsPlatformConfig() {
    }

    /** The Platform/Insights API endpoint, or {@code null} when unset. */
    public static String readApiUrl() {
        return readValue(API_URL_KEYS);
    }

    /** The Platform/Insights API key, or {@code null} when unset. */
    public static String readApiKey() {
        return readValue(API_KEY_KEYS);
    }

    private static String readValue(String... keysInPrecedenceOrder) {
        // All keys go in one lookup and the first with a value wins. Error messages name only the
        // platform.* keys, even when the insights.* fallback supplied the value.
        String value = (String) Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class)
                .getCurrentConfiguredValue(null, null, keysInPrecedenceOrder)
                .getValue();
        // A whitespace-only value comes back as "", not null. Callers treat both as unset through
        // StringUtils.isEmpty.
        return value != null ? value.trim() : null;
    }
}
