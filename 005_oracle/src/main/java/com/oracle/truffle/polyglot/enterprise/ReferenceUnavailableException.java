/*
 * Runtime exception signalling that an id has no matching guest or host object, with the message
 * built from the Kind's display name.
 */
package com.oracle.truffle.polyglot.enterprise;

final class ReferenceUnavailableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    ReferenceUnavailableException(Kind kind, long id) {
        // For Kind.HOST and id 7 the message reads "No receiver host object found for id 7".
        super("No receiver " + kind.getDisplayName() + " found for id " + id);
    }

    ReferenceUnavailableException(String message) {
        super(message);
    }

    enum Kind {

        GUEST("guest object"),
        HOST("host object");

        private final String displayName;

        Kind(String displayName) {
            this.displayName = displayName;
        }

        String getDisplayName() {
            return displayName;
        }

    }

}
