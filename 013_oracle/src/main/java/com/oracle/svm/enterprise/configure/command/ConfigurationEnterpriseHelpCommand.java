/*
 * Overrides two text hooks of ConfigurationHelpCommand, so the inherited help command gets this
 * tool's own name and description.
 */
package com.oracle.svm.enterprise.configure.command;

import com.oracle.svm.configure.command.ConfigurationHelpCommand;

public final class ConfigurationEnterpriseHelpCommand extends ConfigurationHelpCommand {

    @Override
    protected String getToolName() {
        return "GraalVM Enterprise native-image-utils tool";
    }

    @Override
    protected String getToolDescription() {
        // The platform line separator splits the description into exactly two lines.
        return "This tool can be used to prepare a configuration of JNI, reflection, and"
                        + System.lineSeparator() + "resources for a native-image build or merge of PGO profiles.";
    }
}
