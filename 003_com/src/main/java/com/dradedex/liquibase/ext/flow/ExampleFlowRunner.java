package com.dradedex.liquibase.ext.flow;

import com.dradedex.liquibase.ext.command.ScriptFlowShellCommandAction;
import com.dradedex.liquibase.ext.flow.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liquibase.Scope;

/**
 * An example in place of the flow runner that runs ScriptFlowShellCommandAction steps, which
 * liquibase-core does not hold. Each NAME=VALUE argument becomes a flow variable that the scripts
 * see; every other argument is one 'script' step, such as "python check.py a b", whose output is
 * printed, or the step is reported as failed and the flow stops.
 */
public final class ExampleFlowRunner {

    private ExampleFlowRunner() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> variables = new LinkedHashMap<>();
        List<String> steps = new ArrayList<>();
        for (String arg : args) {
            int equals = arg.indexOf('=');
            if (equals > 0 && !arg.substring(0, equals).contains(" ")) {
                variables.put(arg.substring(0, equals), arg.substring(equals + 1));
            } else {
                steps.add(arg);
            }
        }
        Scope.child(Collections.singletonMap("conditionVariables", variables), () -> {
            for (String step : steps) {
                Map<String, Object> actionMap = new LinkedHashMap<>();
                actionMap.put("type", "script");
                actionMap.put("command", step);
                Action action = new ScriptFlowShellCommandAction(step).fromAction(actionMap, variables);
                try {
                    action.run(false);
                } catch (RuntimeException e) {
                    // A failed step is logged and thrown by the action, and ends the flow.
                    System.out.println("Step '" + step + "' failed");
                    return;
                }
                System.out.println("Step '" + step + "' returned: " + action.getCommandOutput());
            }
        });
    }
}
