/*
 * Base model for one entry of a checks settings file, with Lombok generating accessors for its
 * fields. fromRuleImplementation builds the default entry from a check implementation,
 * findParentRule links an entry back to its implementation by id, and
 * checkSettingsConfigFilenameMatches tells which settings file an entry belongs to. Subclasses add
 * parameters. Equality ignores name, description and fileInfo.
 */
package com.dradedex.liquibase.ext.checks.config.model;

import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.io.FilenameUtils;

/**
 * A check as a settings file configures it: enabled or not, its severity, and for a dynamic
 * check its parameters.
 */
@Getter
@Setter
public abstract class AbstractConfigurableRule {

    private Boolean enabled;
    private SeverityEnum severity;
    private UUID id;
    private String shortName;
    private String name;
    private String description;
    private CheckSettingsConfigFileInfo fileInfo;

    protected AbstractConfigurableRule(Boolean enabled, SeverityEnum severity, UUID id, String shortName, String name,
                                       String description, CheckSettingsConfigFileInfo fileInfo) {
        this.enabled = enabled;
        this.severity = severity;
        this.id = id;
        this.shortName = shortName;
        this.name = name;
        this.description = description;
        this.fileInfo = fileInfo;
    }

    /**
     * A null enabled flag counts as disabled.
     */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * DynamicRule overrides this to true, while BasicRule keeps false.
     */
    public boolean isConfigurable() {
        return false;
    }

    /**
     * Whether this check was read from the named settings file; a check of no file matches any.
     */
    public boolean checkSettingsConfigFilenameMatches(String filename) {
        // Missing information on either side counts as a match, not a mismatch.
        if (fileInfo == null || fileInfo.getFilename() == null || filename == null) {
            return true;
        }
        // Normalising with Unix separators makes "./config/checks.conf" equal
        // "config/checks.conf". FilenameUtils returns null for a path that climbs above its root,
        // and then the raw names are compared.
        String normalized = FilenameUtils.normalize(fileInfo.getFilename(), true);
        // A bare name also matches: a stored "config/checks.conf" matches the argument
        // "checks.conf".
        return (normalized != null ? normalized.equals(FilenameUtils.normalize(filename, true)) : fileInfo.getFilename().equals(filename))
                || FilenameUtils.getName(fileInfo.getFilename()).equals(filename);
    }

    /**
     * The check implementation this entry configures: the one with its id.
     */
    public Optional<?> findParentRule(List<AbstractLiquibaseRule> rules) {
        // Ids are compared with equals, and the first implementation with the same UUID wins.
        return rules.stream().filter(r -> r.getId().equals(id)).findFirst();
    }

    /**
     * The default entry for a check. A dynamic check gets its parameters' default values; one
     * that needs a value no default gives starts disabled.
     */
    public static AbstractConfigurableRule fromRuleImplementation(AbstractLiquibaseRule rule, CheckSettingsConfigFileInfo fileInfo) {
        // Dynamic checks become DynamicRule entries holding each parameter's default, with no
        // parent id because this is the built-in check itself.
        if (rule instanceof AbstractLiquibaseDynamicForecastRule) {
            List<DynamicRuleParameter> parameters = new ArrayList<>();
            if (rule.getParameters() != null) {
                rule.getParameters().forEach(p -> parameters.add(new DynamicRuleParameter(p.getParameter(), p.getDefaultValue())));
            }
            // Enabled only when the implementation is enabled by default and
            // hasDefaultParameterValues is also true.
            return new DynamicRule(rule.isEnabledByDefault() && rule.hasDefaultParameterValues(), rule.getSeverity(),
                    rule.getId(), rule.getShortName(), rule.getName(), rule.getDescription(), null, parameters, fileInfo);
        }
        return new BasicRule(rule.isEnabledByDefault(), rule.getSeverity(), rule.getId(), rule.getShortName(),
                rule.getName(), rule.getDescription(), fileInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps a BasicRule and a DynamicRule with the same fields
        // unequal.
        if (o == null || getClass() != o.getClass()) return false;
        AbstractConfigurableRule that = (AbstractConfigurableRule) o;
        return Objects.equals(enabled, that.enabled) && severity == that.severity && Objects.equals(id, that.id)
                && Objects.equals(shortName, that.shortName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabled, severity, id, shortName);
    }
}
