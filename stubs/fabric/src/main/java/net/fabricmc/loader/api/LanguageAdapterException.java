// Stand-in for the Fabric loader's language adapter failure.
package net.fabricmc.loader.api;

/**
 * Fabric's cause-only constructor is absent.
 */
public class LanguageAdapterException extends Exception {
    public LanguageAdapterException(String message) {
        super(message);
    }

    public LanguageAdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
