/*
 * A fixed set of constants with no data; their declared names are all they carry.
 */
package com.dradedex.liquibase.ext.checks.config;

/**
 * MongoDB change types a check can look for.
 */
public enum MongoChangeType {
    CREATE_COLLECTION,
    DROP_COLLECTION,
    CREATE_INDEX,
    DROP_INDEX,
    INSERT_ONE,
    INSERT_MANY,
    RUN_COMMAND
}
