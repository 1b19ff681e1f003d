/*
 * Describes one parameter for interactive setup and for validation, built around a
 * DynamicRuleParameterEnum constant that supplies the default, the options text and the value
 * getter. The shorter constructors fill in the rest: no validator, no prompt condition, allowEmpty
 * false, the current value shown and prompting on. Both callbacks receive the list of values
 * chosen so far, so one parameter's rules can depend on earlier answers.
 */
package com.dradedex.liquibase.ext.checks.config.cli;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A parameter a check takes: its default, whether it may stay empty, a check of its value against
 * the values given so far, and whether to ask for it.
 */
public class RuleParameter<T> {

    private final DynamicRuleParameterEnum parameter;
    /**
     * Gets the candidate value as text plus the values chosen so far; false or null means invalid.
     */
    private final BiFunction<String, List<DynamicRuleParameter>, Boolean> validator;
    /**
     * Decides from the values chosen so far whether to ask for this parameter; null means always
     * ask.
     */
    private final Function<List<DynamicRuleParameter>, Boolean> shouldPrompt;
    private final T defaultValue;
    private final boolean allowEmpty;
    private final boolean showCurrentValue;
    /**
     * When set, shouldPrompt returns false whatever the predicate says.
     */
    private final boolean skipPrompting;

    @SuppressWarnings("unchecked")
    public RuleParameter(DynamicRuleParameterEnum parameter) {
        // The enum's default is cast unchecked to T, so a mismatched T fails only where the value
        // is used.
        this(parameter, null, null, (T) parameter.defaultValue, false);
    }

    @SuppressWarnings("unchecked")
    public RuleParameter(DynamicRuleParameterEnum parameter, BiFunction<String, List<DynamicRuleParameter>, Boolean> validator,
                         Function<List<DynamicRuleParameter>, Boolean> shouldPrompt) {
        this(parameter, validator, shouldPrompt, (T) parameter.defaultValue, false);
    }

    public RuleParameter(DynamicRuleParameterEnum parameter, BiFunction<String, List<DynamicRuleParameter>, Boolean> validator,
                         Function<List<DynamicRuleParameter>, Boolean> shouldPrompt, T defaultValue, boolean allowEmpty) {
        this(parameter, validator, shouldPrompt, defaultValue, allowEmpty, true, false);
    }

    public RuleParameter(DynamicRuleParameterEnum parameter, BiFunction<String, List<DynamicRuleParameter>, Boolean> validator,
                         Function<List<DynamicRuleParameter>, Boolean> shouldPrompt, T defaultValue, boolean allowEmpty,
                         boolean showCurrentValue, boolean skipPrompting) {
        this.parameter = parameter;
        this.validator = validator;
        this.shouldPrompt = shouldPrompt;
        this.defaultValue = defaultValue;
        this.allowEmpty = allowEmpty;
        this.showCurrentValue = showCurrentValue;
        this.skipPrompting = skipPrompting;
    }

    public DynamicRuleParameterEnum getParameter() {
        return parameter;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public boolean allowEmpty() {
        return allowEmpty;
    }

    public boolean isShowCurrentValue() {
        return showCurrentValue;
    }

    public boolean isSkipPrompting() {
        return skipPrompting;
    }

    public boolean shouldPrompt(List<DynamicRuleParameter> newParameterValues) {
        // A predicate returning null counts as don't ask.
        return !skipPrompting && (shouldPrompt == null || Boolean.TRUE.equals(shouldPrompt.apply(newParameterValues)));
    }

    /**
     * True without a validator, which sees the value as text; a validator may also throw IllegalArgumentException with its reason.
     */
    public boolean validate(Object value, List<DynamicRuleParameter> newParameterValues) {
        // A null value reaches the validator as null rather than as the text "null"; the Integer
        // 5, for example, is validated as "5".
        return validator == null || Boolean.TRUE.equals(validator.apply(value == null ? null : value.toString(), newParameterValues));
    }

    public String getOptions() {
        return parameter.options;
    }

    public AbstractCommandLineValueGetter<?> getInteractiveCommandLineValueGetter() {
        return parameter.interactiveCommandLineValueGetter;
    }
}
