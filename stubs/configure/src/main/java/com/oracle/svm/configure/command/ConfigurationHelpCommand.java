// Stand-in for the configure base tool's help command: prints the tool's name and description and
// every registered command with its description.
package com.oracle.svm.configure.command;

import com.oracle.svm.configure.ConfigurationTool;

import java.util.Iterator;

/**
 * Prints tool name, description and every registered command in the command table's insertion
 * order, giving descriptions without leading blanks one separating space.
 */
public class ConfigurationHelpCommand extends ConfigurationCommand {

    @Override
    public String getName() {
        return "help";
    }

    @Override
    public void apply(Iterator<String> argumentsIterator) {
        StringBuilder help = new StringBuilder();
        help.append(getToolName()).append(System.lineSeparator());
        help.append(getToolDescription()).append(System.lineSeparator()).append(System.lineSeparator());
        help.append("Usage: <command> [options]").append(System.lineSeparator()).append(System.lineSeparator());
        for (ConfigurationCommand command : ConfigurationTool.commands.values()) {
            String description = command.getDescription0();
            // Descriptions that start with blanks are aligned by those blanks; others get one.
            help.append(command.getName()).append(description.startsWith(" ") ? "" : " ").append(description.stripTrailing());
            help.append(System.lineSeparator());
        }
        System.out.print(help);
    }

    @Override
    protected String getDescription0() {
        return "                      prints this help message.";
    }

    protected String getToolName() {
        return "configuration tool";
    }

    protected String getToolDescription() {
        return "This tool prepares configuration for an image build.";
    }
}
