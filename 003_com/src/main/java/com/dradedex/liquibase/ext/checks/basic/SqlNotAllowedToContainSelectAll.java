/*
 * A changelog-scoped rule that flags SQL changes containing SELECT followed by optional whitespace
 * and an asterisk. The matching itself is inherited from AbstractNotAllowedToContainRule, which
 * strips comments, lowercases the SQL and accepts only matches at the start of the text or right
 * after whitespace. This class supplies just the pattern, the messages and the rule metadata.
 */
package com.dradedex.liquibase.ext.checks.basic;

import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.rules.api.Extension;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class SqlNotAllowedToContainSelectAll extends AbstractNotAllowedToContainRule {

    @Override
    public List<Pattern> getReservedPhrase() {
        // The pattern is lowercase because the scanned SQL is lowercased first. "SELECT\n* FROM t"
        // becomes "select\n* from t" and matches, since \s* also covers the newline. "select
        // count(*)" does not match, and neither does "x=select *", because the match is preceded
        // by '='.
        return Collections.singletonList(
                Pattern.compile("select\\s*\\*")
        );
    }

    @Override
    public String getName() {
        return "Warn on Detection of 'SELECT *'";
    }

    @Override
    public String getFailureMessage() {
        return "Liquibase recommends that Changesets which include 'SELECT *' are reviewed carefully to ensure that selecting all fields in a query is necessary and won’t lead to unacceptable resource utilization which can degrade performance of the database.";
    }

    @Override
    public List<String> getTags() {
        return Collections.emptyList();
    }

    @Override
    public List<ScopeEnum> getScope() {
        return Collections.singletonList(ScopeEnum.CHANGELOG);
    }

    @Override
    public String getDescription() {
        return "Identifies SQL queries that use SELECT * to retrieve all columns from a table, encouraging best practices for query performance and maintainability by requiring developers to explicitly specify which columns they actually need rather than retrieving unnecessary data.";
    }

    @Override
    public String getCategory() {
        return "Data Protection";
    }

    @Override
    public String getShortName() {
        return "SqlSelectStarWarn";
    }

    @Override
    public int getPriority() {
        return 55;
    }

    @Override
    public String getMinLiquibaseVersion() {
        return null;
    }

    @Override
    public String getMaxLiquibaseVersion() {
        return null;
    }

    @Override
    public List<RuleParameter<?>> getParameters() {
        // The rule exposes no configurable parameters and signals this with null, not with an
        // empty list.
        return null;
    }

    @Override
    protected boolean shouldSkipDmlStatements() {
        // Turns off DML masking. With the inherited default of true, every statement that begins
        // with SELECT would be blanked before scanning, and the rule could then only catch SELECT
        // * inside other statements such as a view definition.
        return false;
    }

    @Override
    public Extension getExtension() {
        return Extension.PROVIDED;
    }
}
