/*
 * The values of the DYNAMO_CHANGE_TYPE dynamic-check parameter.
 */
package com.dradedex.liquibase.ext.checks.config;

/**
 * DynamoDB change types a check can look for.
 */
public enum DynamoChangeType {
    CREATE_TABLE,
    DELETE_TABLE,
    UPDATE_TABLE,
    EXECUTE_PARTIQL
}
