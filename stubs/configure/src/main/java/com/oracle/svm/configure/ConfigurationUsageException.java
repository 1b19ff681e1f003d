// Stand-in for the configure base tool's usage error: a wrong or missing option, reported by the
// tool's main as a message rather than a stack trace.
package com.oracle.svm.configure;

/**
 * Unchecked, so commands can throw it without declaring it.
 */
public class ConfigurationUsageException extends RuntimeException {

    public ConfigurationUsageException(String message) {
        super(message);
    }
}
