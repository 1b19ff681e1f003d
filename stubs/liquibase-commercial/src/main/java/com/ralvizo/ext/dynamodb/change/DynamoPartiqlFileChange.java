package com.ralvizo.ext.dynamodb.change;

import liquibase.change.core.SQLFileChange;

/**
 * Stand-in for the AWS extension's change that runs the PartiQL statements of a file on
 * DynamoDB: the file is read like an SQL file. No DynamoDB is reached.
 */
public class DynamoPartiqlFileChange extends SQLFileChange {
}
