/*
 * Turns the script argument of a custom check into a Liquibase Resource by trying three lookups in
 * turn. It hands back the last one without checking it, so the caller must test exists().
 */
package com.dradedex.liquibase.ext.command;

import com.dradedex.liquibase.ext.command.checks.CustomScriptArguments;

import java.io.IOException;
import java.nio.file.Paths;

import liquibase.Scope;
import liquibase.command.CommandScope;
import liquibase.resource.PathHandlerFactory;
import liquibase.resource.Resource;

/**
 * Finds the script of a custom check: on the search path, else under the --scripts-directory the
 * command was given, else as a file path. The resource returned may not exist.
 */
public final class CustomScriptUtil {

    private CustomScriptUtil() {
    }

    public static Resource getScriptResource(String scriptPath, CommandScope commandScope) throws IOException {
        // The search path of the current scope is tried first, so a script found there wins over
        // one under the scripts directory.
        Resource viaSearchPath = Scope.getCurrentScope().getResourceAccessor().get(scriptPath);
        if (viaSearchPath != null && viaSearchPath.exists()) {
            return viaSearchPath;
        }
        PathHandlerFactory pathHandlerFactory = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class);
        // The dependency's toString() is taken as the directory. A null command scope, or no such
        // dependency, skips this step.
        Object directory = commandScope == null ? null : commandScope.getDependency(CustomScriptArguments.class);
        // Only relative paths are joined to the directory: 'checks/a.py' under 'scripts' becomes
        // 'scripts/checks/a.py', using the platform's separator.
        if (directory != null && !Paths.get(scriptPath).isAbsolute()) {
            Resource inDirectory = pathHandlerFactory.getResource(Paths.get(directory.toString(), scriptPath).toString());
            if (inDirectory.exists()) {
                return inDirectory;
            }
        }
        // Falls back to the path as given, relative to the working directory or absolute.
        return pathHandlerFactory.getResource(scriptPath);
    }
}
