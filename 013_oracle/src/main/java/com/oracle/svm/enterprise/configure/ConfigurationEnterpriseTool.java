/*
 * Adds four extra commands to the base configuration tool and starts the base tool's command-line
 * handling. A static block builds the command instances and registers each one by name in the
 * inherited command map, and main hands the arguments to the base entry point.
 */
package com.oracle.svm.enterprise.configure;

import com.oracle.svm.configure.ConfigurationTool;
import com.oracle.svm.configure.command.ConfigurationCommand;
import com.oracle.svm.enterprise.configure.command.ConfigurationDeobfuscateCommand;
import com.oracle.svm.enterprise.configure.command.ConfigurationEnterpriseHelpCommand;
import com.oracle.svm.enterprise.configure.command.ConfigurationMergePGOProfilesCommand;
import com.oracle.svm.enterprise.configure.command.GenerateIprofFromPerf;

import java.util.List;

public final class ConfigurationEnterpriseTool extends ConfigurationTool {

    static {
        List<ConfigurationCommand> enterpriseCommands = List.of(new ConfigurationEnterpriseHelpCommand(),
                        new ConfigurationMergePGOProfilesCommand(),
                        new GenerateIprofFromPerf(),
                        new ConfigurationDeobfuscateCommand());

        // Each command goes in under its own getName() key, and because put overwrites, a name
        // that already exists in the map is replaced by the command given here.
        enterpriseCommands.forEach(c -> commands.put(c.getName(), c));
    }

    public static void main(String[] args) {
        // The static block runs when the class initializes, before this main, so the commands are
        // registered before the base tool looks them up.
        ConfigurationTool.main(args);
    }
}
