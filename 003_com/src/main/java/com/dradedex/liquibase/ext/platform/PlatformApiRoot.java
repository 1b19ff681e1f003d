/*
 * Keeps the configured Platform root in one form and builds URLs under it. canonicalize trims the
 * root, describeRootProblem explains why it cannot be used, redactCredentials hides user info
 * before the URL is shown, and resolve joins the canonical root with a route using exactly one
 * slash between them.
 */
package com.dradedex.liquibase.ext.platform;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * The root URL of the Liquibase Platform API as configured, and the routes under it.
 */
public final class PlatformApiRoot {

    private PlatformApiRoot() {
    }

    /**
     * The URL trimmed and without trailing slashes; null stays null.
     */
    public static String canonicalize(String url) {
        if (url == null) {
            return null;
        }
        String canonical = url.trim();
        while (canonical.endsWith("/")) {
            canonical = canonical.substring(0, canonical.length() - 1);
        }
        return canonical;
    }

    /**
     * Why the root cannot be used, or null when it can: it must be an http or https URL with a host.
     */
    public static String describeRootProblem(String root) {
        if (root == null || root.isEmpty()) {
            return "no URL is set";
        }
        try {
            URI uri = new URI(root);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
            if (!scheme.equals("http") && !scheme.equals("https")) {
                return "the URL must start with http:// or https://";
            }
            if (uri.getHost() == null) {
                return "the URL names no host";
            }
            if (uri.getQuery() != null || uri.getFragment() != null) {
                return "the URL must not carry a query or a fragment";
            }
            return null;
        } catch (URISyntaxException e) {
            return "the URL is not valid: " + e.getReason();
        }
    }

    /**
     * The URL with any user name and password replaced by ***.
     */
    public static String redactCredentials(String url) {
        return url == null ? null : url.replaceFirst("(?<=://)[^/@]*@", "***@");
    }

    public static String resolve(String root, String route) {
        return canonicalize(root) + (route.startsWith("/") ? route : "/" + route);
    }
}
