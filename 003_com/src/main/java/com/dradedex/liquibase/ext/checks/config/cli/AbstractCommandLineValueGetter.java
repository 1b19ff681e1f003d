/*
 * Drives a console prompt loop for one RuleParameter and leaves parsing to the subclasses'
 * convert. prompt works out the offered value, asks through the current Liquibase scope's UI, then
 * converts and validates the answer. Any IllegalArgumentException, whether from convert or from
 * the parameter's validator, is shown to the user and the question is asked again.
 */
package com.dradedex.liquibase.ext.checks.config.cli;

import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;

import java.util.List;

import liquibase.Scope;
import liquibase.util.StringUtil;

/**
 * Asks the user for one parameter value at the console and turns the answer into its type. An
 * empty answer keeps the current value, or the default when there is none. After five invalid
 * answers (as when no console can answer) the prompt gives up.
 */
public abstract class AbstractCommandLineValueGetter<T> {

    private static final int MAX_ATTEMPTS = 5;

    /**
     * Turns the typed text into the value; throws IllegalArgumentException when it is not valid.
     */
    public abstract T convert(String input);

    public Object prompt(RuleParameter parameter, List<DynamicRuleParameter> newParameterValues, Object currentValue) {
        // With showCurrentValue, a non-null current value is offered instead of the parameter's
        // default.
        Object offered = parameter.isShowCurrentValue() && currentValue != null ? currentValue : parameter.getDefaultValue();
        String options = parameter.getOptions();
        String question = "Set '" + parameter.getParameter() + "'"
                + (parameter.getParameter().description == null ? "" : " (" + parameter.getParameter().description + ")")
                + (StringUtil.isEmpty(options) ? "" : " (options: " + options + ")");
        for (int attempt = 1; ; attempt++) {
            String answer = Scope.getCurrentScope().getUI().prompt(question, offered == null ? "" : offered.toString(), null, String.class);
            try {
                // Typing the offered text back counts the same as giving an empty answer.
                if (StringUtil.isEmpty(answer) || answer.equals(String.valueOf(offered))) {
                    if (offered == null && !parameter.allowEmpty()) {
                        throw new IllegalArgumentException("A value is required.");
                    }
                    if (offered == null || parameter.validate(offered, newParameterValues)) {
                        // An offered value held as text is converted, so a BooleanGetter turns a
                        // default of "true" into Boolean.TRUE; StringGetter and its subclasses
                        // return it as is.
                        return offered instanceof String text && !(this instanceof StringGetter) ? convert(text) : offered;
                    }
                    throw new IllegalArgumentException("Invalid value: '" + offered + "'");
                }
                // Only new answers are trimmed before conversion.
                T value = convert(answer.trim());
                if (!parameter.validate(value, newParameterValues)) {
                    throw new IllegalArgumentException("Invalid value: '" + answer + "'");
                }
                return value;
            } catch (IllegalArgumentException e) {
                // On the fifth failure the last reason is wrapped in an IllegalStateException
                // instead of being shown.
                if (attempt >= MAX_ATTEMPTS) {
                    throw new IllegalStateException("No valid value was given for '" + parameter.getParameter() + "': " + e.getMessage(), e);
                }
                Scope.getCurrentScope().getUI().sendMessage(e.getMessage());
            }
        }
    }
}
