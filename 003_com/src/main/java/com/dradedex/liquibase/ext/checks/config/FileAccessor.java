/*
 * CheckSettingsConfigHelper reads settings through whichever implementation the current scope
 * supplies.
 */
package com.dradedex.liquibase.ext.checks.config;

import java.io.IOException;

/**
 * Reads a checks settings file.
 */
public interface FileAccessor {

    FileAccessorDTO loadFileContents(String filename) throws IOException;
}
