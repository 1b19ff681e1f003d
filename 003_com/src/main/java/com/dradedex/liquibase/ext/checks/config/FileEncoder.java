/*
 * Builds the two-line YAML comment header that CheckSettingsConfigHelper.write puts before the
 * settings YAML; each line ends with the platform line separator.
 */
package com.dradedex.liquibase.ext.checks.config;

import java.util.Date;

import liquibase.util.LiquibaseUtil;

/**
 * Writes the header that a generated checks settings file starts with.
 */
public final class FileEncoder {

    private FileEncoder() {
    }

    public static String generateFileHeader() {
        // The build version and the timestamp are taken at each call, so every write stamps its
        // own time.
        return "# Liquibase checks settings file, written by Liquibase " + LiquibaseUtil.getBuildVersionInfo()
                + " on " + new Date() + System.lineSeparator()
                + "# Change it with 'liquibase checks customize' or 'liquibase checks enable/disable'." + System.lineSeparator();
    }
}
