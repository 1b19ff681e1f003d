/*
 * Decides whether a configured check can run with the extensions present. It finds the check's
 * parent rule among the given rules; if that rule has a DYNAMO_CHANGE_TYPE parameter, the DynamoDB
 * change class must be loadable. Whenever no extension is needed, the answer is true.
 */
package com.dradedex.liquibase.ext.command.helpers;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;

import java.util.List;

/**
 * Tells whether the extension that a configured check needs is on the class path: DynamoDB checks
 * need the AWS extension.
 */
public final class MissingExtensionUtil {

    private static final String DYNAMO_CHANGE_CLASS = "com.ralvizo.ext.dynamodb.change.DynamoPartiqlChange";

    private MissingExtensionUtil() {
    }

    /**
     * A null configurable rule gives true, and so does a rule whose parent is not found, because
     * the Optional then falls to orElse(false) and needsDynamo stays false.
     */
    public static boolean validate(AbstractConfigurableRule configurableRule, List<AbstractLiquibaseRule> rules) {
        if (configurableRule == null) {
            return true;
        }
        boolean needsDynamo = configurableRule.findParentRule(rules)
                .map(r -> ((AbstractLiquibaseRule) r).getParameters())
                .map(ps -> ps.stream().anyMatch(p -> p.getParameter() == DynamicRuleParameterEnum.DYNAMO_CHANGE_TYPE))
                .orElse(false);
        if (!needsDynamo) {
            return true;
        }
        try {
            // Class.forName loads the class by name; a ClassNotFoundException means the AWS
            // extension is absent, and the method reports false.
            Class.forName(DYNAMO_CHANGE_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
