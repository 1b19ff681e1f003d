/*
 * An immutable name/value pair for a configured check's parameter. The name is kept as text, so
 * lookups and equality compare strings rather than enum constants.
 */
package com.dradedex.liquibase.ext.checks.config.model;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;

import java.util.Objects;

/**
 * A parameter value of a configured check, kept in the settings file as {parameter, value}.
 */
public class DynamicRuleParameter {

    private final String parameter;
    private final Object value;

    public DynamicRuleParameter(DynamicRuleParameterEnum parameter, Object value) {
        // Stores the constant's exact declared name, which valueOf in getParameterAsEnum turns
        // back into the constant.
        this.parameter = parameter.name();
        this.value = value;
    }

    public String getParameter() {
        return parameter;
    }

    public Object getValue() {
        return value;
    }

    public DynamicRuleParameterEnum getParameterAsEnum() {
        return DynamicRuleParameterEnum.valueOf(parameter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DynamicRuleParameter that)) return false;
        // Two entries are equal only when both name and value are equal, so the same parameter
        // with different values differs.
        return Objects.equals(parameter, that.parameter) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(parameter, value);
    }
}
