/*
 * A step of a flow. fromAction builds a configured step from its map and the flow variables, run
 * executes it, and getCommandOutput returns what the run produced, so it is read only after run.
 */
package com.dradedex.liquibase.ext.flow.action;

import java.util.Map;

/**
 * A step of a flow file, built from its map in the file and run by the flow runner.
 */
public interface Action {

    String getType();

    Action fromAction(Map<String, Object> actionMap, Map<String, Object> variables);

    void run(boolean keepTempFiles);

    String getCommandOutput();
}
