/*
 * Decides whether a Platform HTTP response is a refusal of the API key, and if so builds a Refusal
 * with a message and a suggestion. The message comes from the body's JSON "message" field, or from
 * the whole body when there is no such text field. Its wording decides whether a 403 counts as
 * being about the key and whether the key is reported as inactive.
 */
package com.dradedex.liquibase.ext.platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Locale;

/**
 * Turns a Platform refusal of the API key (HTTP 401, or 403 that names the key) into a message and
 * a suggestion. A 403 about something else is not a key refusal.
 */
public final class AccessTokenMessages {

    private AccessTokenMessages() {
    }

    /**
     * Returns null when the response is not a key refusal. For example, a 403 with "Project
     * archived" gives null. A 403 with "API key revoked" gives an inactive refusal with the
     * suggestion to create a new key. A 401 with an empty body gives inactive false and the text
     * "...refused the API key (HTTP 401)."
     */
    public static Refusal refusal(int status, String body) {
        String message = platformMessage(body);
        String lower = message.toLowerCase(Locale.ROOT);
        // The words are matched on the lower-cased message, so "Invalid Token" counts as being
        // about the key.
        boolean aboutKey = lower.contains("token") || lower.contains("api key") || lower.contains("apikey");
        if (status != 401 && !(status == 403 && aboutKey)) {
            return null;
        }
        // Only a refusal whose message says inactive, expired or revoked is marked inactive; any
        // other refusal gets the suggestion to check the configured key and URL.
        boolean inactive = lower.contains("inactive") || lower.contains("expired") || lower.contains("revoked");
        String text = message.isEmpty() ? "The Liquibase Platform refused the API key (HTTP " + status + ")." : message;
        String suggestion = inactive
                ? "Create a new API key in the Liquibase Platform and set it in liquibase.platform.apiKey."
                : "Check that liquibase.platform.apiKey holds a key of the Liquibase Platform at liquibase.platform.apiUrl.";
        return new Refusal(inactive, text, suggestion);
    }

    private static String platformMessage(String body) {
        if (body == null) {
            return "";
        }
        try {
            // path returns a missing node when there is no "message" field, so no null check is
            // needed. A non-text message, such as a number or an object, falls through to the
            // whole body.
            JsonNode node = new ObjectMapper().readTree(body).path("message");
            if (node.isTextual()) {
                return node.asText().trim();
            }
        } catch (Exception e) {
            // not JSON: the body is the message
        }
        return body.trim();
    }

    /**
     * Why the key was refused, and what to do.
     */
    public static final class Refusal {
        /**
         * True when the refusal message named the key inactive, expired or revoked.
         */
        private final boolean inactiveToken;
        private final String message;
        private final String suggestion;

        Refusal(boolean inactiveToken, String message, String suggestion) {
            this.inactiveToken = inactiveToken;
            this.message = message;
            this.suggestion = suggestion;
        }

        public boolean isInactiveToken() {
            return inactiveToken;
        }

        public String getMessage() {
            return message;
        }

        public String getSuggestion() {
            return suggestion;
        }
    }
}
