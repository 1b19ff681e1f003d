/*
 * The 'script' command step. run() reads its four arguments and picks the language from the first
 * word of scriptType. It finds the file through CustomScriptUtil, reads it whole, and evaluates it
 * in a new Python context of the embedded polyglot engine. The bindings become global variables,
 * and a short prelude sets sys.argv before the script source runs in the same context. Standard
 * output and error share one buffer, which is sent to the UI and stored as returnValue once the
 * context has closed.
 */
package com.dradedex.liquibase.ext.command;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import javax.script.Bindings;

import liquibase.Scope;
import liquibase.command.AbstractCommandStep;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandResultsBuilder;
import liquibase.exception.CommandExecutionException;
import liquibase.resource.Resource;
import liquibase.util.StreamUtil;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;

/**
 * Runs a Python script in the embedded interpreter, with the given bindings as variables and the
 * arguments in sys.argv. What the script prints is shown and returned as "returnValue".
 */
public class ScriptCommandStep extends AbstractCommandStep {

    public static final String[] COMMAND_NAME = {"script"};

    public static final CommandArgumentDefinition<String> SCRIPT_PATH_ARG;
    public static final CommandArgumentDefinition<String> SCRIPT_TYPE_ARG;
    public static final CommandArgumentDefinition<String> SCRIPT_ARGS;
    public static final CommandArgumentDefinition<Bindings> BINDINGS_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        SCRIPT_PATH_ARG = builder.argument("scriptPath", String.class).required()
                .description("Path of the script to run").build();
        SCRIPT_TYPE_ARG = builder.argument("scriptType", String.class)
                .description("The command the script is run with; its first word names the language, such as 'python'").build();
        SCRIPT_ARGS = builder.argument("scriptArgs", String.class)
                .description("Comma-separated arguments passed to the script").build();
        // Hidden from help, because a Bindings object can only be passed by code that builds the
        // scope.
        BINDINGS_ARG = builder.argument("bindings", Bindings.class).hidden()
                .description("Variables set for the script").build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public boolean isInternal() {
        // Flags the command as internal.
        return true;
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        String scriptPath = resultsBuilder.getCommandScope().getArgumentValue(SCRIPT_PATH_ARG);
        String scriptType = resultsBuilder.getCommandScope().getArgumentValue(SCRIPT_TYPE_ARG);
        String scriptArgs = resultsBuilder.getCommandScope().getArgumentValue(SCRIPT_ARGS);
        Bindings bindings = resultsBuilder.getCommandScope().getArgumentValue(BINDINGS_ARG);

        // A null or blank type means Python. Otherwise the first word is lower-cased: "Python3 -u"
        // gives "python3", which is accepted, while "node x.js" gives "node", which is refused.
        String language = scriptType == null || scriptType.isBlank() ? "python"
                : scriptType.trim().split("\\s+")[0].toLowerCase(Locale.ROOT);
        if (!language.startsWith("python") && !language.equals("py")) {
            throw new CommandExecutionException("Unsupported script type '" + language + "': only Python scripts can be run");
        }
        Resource resource = CustomScriptUtil.getScriptResource(scriptPath, resultsBuilder.getCommandScope());
        // Required because CustomScriptUtil may return a resource that does not exist.
        if (!resource.exists()) {
            throw new CommandExecutionException("Script '" + scriptPath + "' was not found");
        }
        String source;
        try (InputStream in = resource.openInputStream()) {
            source = StreamUtil.readStreamAsString(in);
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The context is closed by try-with-resources before the buffer is read. If the script
        // raises, the exception leaves run() and nothing is shown or returned.
        try (Context context = Context.newBuilder("python").allowAllAccess(true).out(output).err(output).build()) {
            Value variables = context.getBindings("python");
            if (bindings != null) {
                // Each binding key becomes a Python global under the same name.
                for (Map.Entry<String, Object> entry : bindings.entrySet()) {
                    variables.putMember(entry.getKey(), entry.getValue());
                }
            }
            // Arguments are split at commas without trimming: "a, b" gives "a" and " b". A null or
            // empty value gives no arguments.
            String[] argv = scriptArgs == null || scriptArgs.isEmpty() ? new String[0] : scriptArgs.split(",");
            // Handed over as globals because the prelude below reads them. A path "x.py" with
            // arguments "a,b" yields sys.argv ['x.py', 'a', 'b'].
            variables.putMember("__script_argv__", Arrays.asList(argv));
            variables.putMember("__script_path__", scriptPath);
            context.eval("python", "import sys\nsys.argv = [__script_path__] + list(__script_argv__)\n");
            // Runs in the same context as the prelude, so the script sees the prepared sys.argv
            // and the bound variables.
            context.eval("python", source);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        // Trailing whitespace is stripped only for display; returnValue keeps the printed text
        // exactly.
        Scope.getCurrentScope().getUI().sendMessage(printed.stripTrailing());
        resultsBuilder.addResult("returnValue", printed);
    }
}
