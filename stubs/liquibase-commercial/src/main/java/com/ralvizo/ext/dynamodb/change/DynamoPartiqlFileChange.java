package com.ralvizo.ext.dynamodb.change;

import liquibase.change.ChangeMetaData;
import liquibase.change.DatabaseChange;
import liquibase.change.core.SQLFileChange;

/**
 * Stand-in for the AWS extension's change that runs the PartiQL statements of a file on
 * DynamoDB: a changelog names it dynamoPartiqlFile with the file as path, which is read like an
 * SQL file. No DynamoDB is reached.
 */
@DatabaseChange(name = "dynamoPartiqlFile", description = "Runs the PartiQL statements of a file", priority = ChangeMetaData.PRIORITY_DEFAULT)
public class DynamoPartiqlFileChange extends SQLFileChange {
}
