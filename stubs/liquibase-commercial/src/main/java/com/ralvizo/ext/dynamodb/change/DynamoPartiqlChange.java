package com.ralvizo.ext.dynamodb.change;

import liquibase.change.AbstractChange;
import liquibase.database.Database;
import liquibase.statement.SqlStatement;
import liquibase.statement.core.RawSqlStatement;

/**
 * Stand-in for the AWS extension's change that runs a PartiQL statement on DynamoDB: it holds the
 * statement and hands it on as raw SQL. No DynamoDB is reached.
 */
public class DynamoPartiqlChange extends AbstractChange {

    private String partiql;

    public String getPartiql() {
        return partiql;
    }

    @Override
    public String getConfirmationMessage() {
        return "PartiQL statement executed";
    }

    @Override
    public SqlStatement[] generateStatements(Database database) {
        return new SqlStatement[]{new RawSqlStatement(partiql)};
    }
}
