/*
 * Logs at fine level which Platform URL and API key a connection uses, and returns warnings for
 * the caller to show. A warning is produced only for an http URL whose host is not this machine,
 * and only the first time that URL is seen in the JVM. That first-time record lives in a static
 * set shared by all threads.
 */
package com.dradedex.liquibase.ext.platform;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Warns once a run about a Platform connection that sends the API key in the clear: over http to
 * a host other than this machine.
 */
public final class PlatformIdentity {

    /**
     * Holds the URLs already warned about; add returns false for a repeat, which suppresses the
     * warning.
     */
    private static final Set<String> ANNOUNCED = ConcurrentHashMap.newKeySet();

    private PlatformIdentity() {
    }

    public static Iterable<String> announcementOnce(String url, String apiKey, String prefix, Consumer<String> fineLog) {
        List<String> messages = new ArrayList<>();
        URI uri = URI.create(url);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        // Loopback here means localhost, any 127.x address, or ::1 with or without brackets; every
        // other host counts as remote.
        boolean loopback = host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]") || host.equals("::1");
        // The fine log runs on every call and shows only the last four characters of the key, or
        // "****" when the key has four characters or fewer.
        fineLog.accept("Liquibase Platform at " + PlatformApiRoot.redactCredentials(url) + ", API key ending "
                + (apiKey.length() > 4 ? apiKey.substring(apiKey.length() - 4) : "****"));
        if ("http".equalsIgnoreCase(uri.getScheme()) && !loopback && ANNOUNCED.add(url)) {
            messages.add(prefix + "The Liquibase Platform URL " + PlatformApiRoot.redactCredentials(url)
                    + " uses http, so the API key is sent unencrypted. Use https.");
        }
        return messages;
    }
}
