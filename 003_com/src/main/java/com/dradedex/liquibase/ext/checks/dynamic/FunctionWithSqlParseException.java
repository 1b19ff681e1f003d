/*
 * A Function whose apply may throw the checked SqlParseException.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.SqlParseException;

/**
 * A function that may fail to parse SQL.
 */
@FunctionalInterface
public interface FunctionWithSqlParseException<T, R> {

    R apply(T t) throws SqlParseException;
}
