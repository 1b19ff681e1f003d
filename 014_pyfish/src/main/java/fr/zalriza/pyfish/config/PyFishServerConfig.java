/*
 * Immutable record of the server's client-mod policy, with constants behind a default instance and
 * a sanitized copy that repairs out-of-range values.
 */
package fr.zalriza.pyfish.config;

public record PyFishServerConfig(
    boolean requireClientPyFish,
    int clientHandshakeTimeoutTicks,
    String missingClientMessage
) {
    public static final boolean DEFAULT_REQUIRE_CLIENT_PYFISH = false;
    public static final int DEFAULT_CLIENT_HANDSHAKE_TIMEOUT_TICKS = 60;
    public static final String DEFAULT_MISSING_CLIENT_MESSAGE = "This server requires PyFish on the client.";

    public static PyFishServerConfig defaults() {
        return new PyFishServerConfig(
            DEFAULT_REQUIRE_CLIENT_PYFISH,
            DEFAULT_CLIENT_HANDSHAKE_TIMEOUT_TICKS,
            DEFAULT_MISSING_CLIENT_MESSAGE
        );
    }

    public PyFishServerConfig sanitized() {
        // Values below one become one, so a timeout of 0 or -5 ends up as 1 tick.
        int timeoutTicks = Math.max(1, this.clientHandshakeTimeoutTicks);
        // Null, empty or whitespace-only messages are replaced by the default text.
        String message = this.missingClientMessage == null || this.missingClientMessage.isBlank()
            ? DEFAULT_MISSING_CLIENT_MESSAGE
            : this.missingClientMessage;
        return new PyFishServerConfig(this.requireClientPyFish, timeoutTicks, message);
    }
}
