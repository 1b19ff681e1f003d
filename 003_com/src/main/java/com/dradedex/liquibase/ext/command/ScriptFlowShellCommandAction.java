/*
 * Runs a named script as a flow step. run splits the command string on spaces, takes the second
 * token as the script path and joins any later tokens with commas as arguments. It copies a
 * 'conditionVariables' map from the current Liquibase scope into script bindings and executes the
 * script command as a nested command. The results are kept in a field, so getCommandOutput returns
 * the 'returnValue' result only after a run has succeeded, and null before that.
 */
package com.dradedex.liquibase.ext.command;

import com.dradedex.liquibase.ext.flow.action.Action;
import com.dradedex.liquibase.ext.flow.action.FlowShellCommandAction;

import java.util.Map;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import liquibase.Scope;
import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.exception.LiquibaseException;
import liquibase.exception.UnexpectedLiquibaseException;

public class ScriptFlowShellCommandAction extends FlowShellCommandAction {
    
    /**
     * This is set only when the nested command returns normally, and it stays null until then.
     */
    private CommandResults results;
    
    public ScriptFlowShellCommandAction() {}
    
    public ScriptFlowShellCommandAction(String cmd) {
        super(cmd);
    }
    
    @Override
    public String getType() {
        return "script";
    }
    
    @Override
    public Action fromAction(Map<String, Object> actionMap, Map<String, Object> variables) {
        // Returns this same instance and ignores both maps, so run uses the command given at
        // construction.
        return this;
    }
    
    @Override
    public void run(boolean keepTempFiles) {
        try {
            Bindings bindings = new SimpleBindings();
            if (Scope.getCurrentScope().has("conditionVariables")) {
                // Copying the scope's condition variables lets the script read flow variables by
                // name. When the key is absent, the bindings start empty.
                bindings.putAll(Scope.getCurrentScope().get("conditionVariables", Map.class));
            }
            
            // The second token is the script name; any further tokens are passed as comma-separated arguments
            String[] cmdArr = getCommand().split(" ");
            String script = null;
            if (cmdArr.length > 1) {
                script = cmdArr[1];
            } else {
                // A command with no script name is caught below, logged and thrown on to the
                // caller.
                throw new LiquibaseException("No script name specified in shell exec command '" + getCommand() + "'");
            }
            
            StringBuilder sb = new StringBuilder();
            if (cmdArr.length > 2) {
                // For 'script run.groovy a b c' this gives 'a,b,c'. With only two tokens the
                // argument string stays empty.
                for (int i = 2; i < cmdArr.length; i++) {
                    if (i > 2) {
                        sb.append(",");
                    }
                    sb.append(cmdArr[i]);
                }
            }

            CommandScope commandScope = new CommandScope(ScriptCommandStep.COMMAND_NAME);
            commandScope.addArgumentValue(ScriptCommandStep.SCRIPT_PATH_ARG, script);
            // The type argument receives the whole command string, not a single token.
            commandScope.addArgumentValue(ScriptCommandStep.SCRIPT_TYPE_ARG, getCommand());
            commandScope.addArgumentValue(ScriptCommandStep.SCRIPT_ARGS, sb.toString());
            commandScope.addArgumentValue(ScriptCommandStep.BINDINGS_ARG.getName(), bindings);
            // The field is assigned only after the call returns, so a failure leaves any earlier
            // results in place.
            this.results = InternalCommandScopeValidationFilter.executeAsNested(commandScope);
            
        } catch (Exception e) {
            // Any failure, including a missing script name, is logged as severe and thrown on, so
            // the flow does not go on as if this step had run.
            Scope.getCurrentScope().getLog(ScriptFlowShellCommandAction.class).severe("Unable to execute command: " + getCommand() + ": " + e.getMessage());
            throw new UnexpectedLiquibaseException("Unable to execute command: " + getCommand(), e);
        }
    }
    
    @Override
    public String getCommandOutput() {
        if (this.results == null) {
            return null;
        }
        // A value under 'returnValue' must be a String or null for this cast to succeed.
        return (String) this.results.getResult("returnValue");
    }
}
