package com.dradedex.liquibase.ext.checks.governance;

import java.util.List;

import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;

/**
 * Fetches the {@code checks-settings-file} bundle for one or more Liquibase Platform assignments.
 */
public interface ChecksSettingsFileClient {

    /**
     * Fetch the checks-settings-file YAML for {@code assignmentUuids} from the Liquibase Platform.
     */
    ChecksSettingsFilePull fetchSettingsFile(String platformUrl, String apiKey, List<String> assignmentUuids)
            throws CommandExecutionException, CommandValidationException;
}
