/*
 * A closed set with one member, so a script in any other language has no value here to name it.
 */
package com.dradedex.liquibase.ext.rules.api;

/**
 * Languages a custom check script may be written in.
 */
public enum ScriptTypeEnum {
    PYTHON
}
