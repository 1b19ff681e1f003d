/*
 * A settings-file entry for a configurable check, holding its parameter values as a list of
 * name/value pairs. A copy carries the id of the check it copies in parentRuleId. findParentRule
 * and isChained resolve through that parent, and getParameterValue falls back to the parameter's
 * enum default. Equality adds the parent id and the parameter list to the base fields.
 */
package com.dradedex.liquibase.ext.checks.config.model;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.command.checks.AbstractChecksCommandStep;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractChainedChecksRule;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A configured check with parameters: a built-in dynamic check, a copy of one (which names it as
 * its parent), or a custom script check.
 */
public class DynamicRule extends AbstractConfigurableRule {

    private final UUID parentRuleId;
    private final List<DynamicRuleParameter> parameters;

    public DynamicRule(Boolean enabled, SeverityEnum severity, UUID id, String shortName, String name, String description,
                       UUID parentRuleId, List<DynamicRuleParameter> parameters, CheckSettingsConfigFileInfo fileInfo) {
        super(enabled, severity, id, shortName, name, description, fileInfo);
        this.parentRuleId = parentRuleId;
        // A null list becomes an empty one; a given list is kept by reference, not copied.
        this.parameters = parameters == null ? new ArrayList<>() : parameters;
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    public UUID getParentRuleId() {
        return parentRuleId;
    }

    public boolean isCopy() {
        return parentRuleId != null;
    }

    public boolean isCustomCheck() {
        // The check counts as custom once a SCRIPT_PATH entry exists, even if its value is null.
        return getParameter(DynamicRuleParameterEnum.SCRIPT_PATH) != null;
    }

    public boolean isChained() {
        // Scans every rule that listAllRules returns, on each call; the result is true only when
        // the resolved parent is an AbstractChainedChecksRule.
        return findParentRule(AbstractChecksCommandStep.listAllRules())
                .filter(AbstractChainedChecksRule.class::isInstance)
                .isPresent();
    }

    @Override
    public Optional<?> findParentRule(List<AbstractLiquibaseRule> rules) {
        // A copy resolves to the check it came from, and an original resolves to itself.
        UUID idToMatch = isCopy() ? parentRuleId : getId();
        return rules.stream().filter(r -> r.getId().equals(idToMatch)).findFirst();
    }

    public List<DynamicRuleParameter> getParameters() {
        return parameters;
    }

    public DynamicRuleParameter getParameter(DynamicRuleParameterEnum parameter) {
        // Names are matched ignoring case and the first entry wins; the result is null when none
        // matches.
        return parameters.stream().filter(p -> p.getParameter().equalsIgnoreCase(parameter.name())).findFirst().orElse(null);
    }

    /**
     * The stored value, or the parameter's default when the check does not hold it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParameterValue(DynamicRuleParameterEnum parameter) {
        DynamicRuleParameter stored = getParameter(parameter);
        // The default applies only when no entry exists; an entry stored with a null value yields
        // null.
        return (T) (stored != null ? stored.getValue() : parameter.defaultValue);
    }

    public <E extends Enum<E>> E getEnumParameterValue(DynamicRuleParameterEnum parameter, Class<E> enumClass) {
        Object value = getParameterValue(parameter);
        if (value == null || enumClass.isInstance(value)) {
            return enumClass.cast(value);
        }
        // Text such as " regexp " is trimmed and upper-cased before Enum.valueOf, which throws
        // IllegalArgumentException for an unknown name.
        return Enum.valueOf(enumClass, value.toString().trim().toUpperCase());
    }

    public String prettyPrintParameters() {
        // Prints one "NAME = value" line per parameter in list order, showing a null value as
        // empty.
        return parameters.stream()
                .map(p -> p.getParameter() + " = " + (p.getValue() == null ? "" : p.getValue()))
                .collect(Collectors.joining(System.lineSeparator()));
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already required the same class, so these casts cannot fail. Parameter
        // order matters because the lists are compared element by element.
        return super.equals(o) && Objects.equals(parentRuleId, ((DynamicRule) o).parentRuleId)
                && Objects.equals(parameters, ((DynamicRule) o).parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), parentRuleId, parameters);
    }
}
