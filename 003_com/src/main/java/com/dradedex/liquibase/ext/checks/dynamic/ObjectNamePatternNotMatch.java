/*
 * Defines a naming rule that inverts the pattern test shared through AbstractObjectNamingRule, so
 * both its callback result and its failure text say that an object's name does not match the
 * configured pattern; the other overrides only return the fixed metadata the rule framework reads.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.config.OperatorEnum;
import com.dradedex.liquibase.ext.rules.api.Extension;

public class ObjectNamePatternNotMatch extends AbstractObjectNamingRule {

    @Override
    public boolean operatorMatchCallback(boolean patternMatches) {
        // Negates the match result passed in by the base class: a name that matches the pattern
        // gives false, and a name that does not match gives true.
        return !patternMatches;
    }

    @Override
    public String getFailureMessage(ObjectTypesEnum objectType, OperatorEnum operatorEnum, String searchStr, String message, NamedObject namedObject) {
        // The name comes from quotedWithTable, so a column or index is shown together with its
        // table. The operator is shown by its display name, and the pattern is put in double
        // quotes.
        return "Object type " + objectType.toString() +
                " name " + namedObject.quotedWithTable() +
                " does NOT match the supplied pattern: " +
                operatorEnum.displayName + " \"" + searchStr + "\". " +
                "Please review " + message + " for proper configuration.";
    }

    @Override
    public String getDescription() {
        return "Prevents database objects from being named with prohibited patterns or conventions, allowing you to block specific naming styles, reserved words, or naming patterns that conflict with your standards, ensuring objects do not use disallowed prefixes, suffixes, or formats that could cause confusion or conflicts with application code or other systems.";
    }

    @Override
    public String getCategory() {
        return "Scripting Standards";
    }

    @Override
    public String getShortName() {
        return "ObjectNameMustNotMatch";
    }

    @Override
    public int getPriority() {
        return 85;
    }

    @Override
    public Extension getExtension() {
        return Extension.PROVIDED;
    }
}
