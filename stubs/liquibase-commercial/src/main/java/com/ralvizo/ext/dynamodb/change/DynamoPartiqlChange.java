package com.ralvizo.ext.dynamodb.change;

import liquibase.change.AbstractSQLChange;
import liquibase.change.ChangeMetaData;
import liquibase.change.DatabaseChange;

/**
 * Stand-in for the AWS extension's change that runs a PartiQL statement on DynamoDB: a changelog
 * names it dynamoPartiql with the statement as partiql, which it holds as its SQL.
 * No DynamoDB is reached.
 */
@DatabaseChange(name = "dynamoPartiql", description = "Runs a PartiQL statement", priority = ChangeMetaData.PRIORITY_DEFAULT)
public class DynamoPartiqlChange extends AbstractSQLChange {

    public String getPartiql() {
        return getSql();
    }

    public void setPartiql(String partiql) {
        setSql(partiql);
    }

    @Override
    public String getConfirmationMessage() {
        return "PartiQL statement executed";
    }
}
