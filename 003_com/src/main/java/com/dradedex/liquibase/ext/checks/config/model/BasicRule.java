/*
 * A configured check with no parameters. It adds nothing to the base entry, so isConfigurable
 * stays false and equality uses only the base fields.
 */
package com.dradedex.liquibase.ext.checks.config.model;

import com.dradedex.liquibase.ext.rules.api.SeverityEnum;

import java.util.UUID;

/**
 * A configured check without parameters.
 */
public class BasicRule extends AbstractConfigurableRule {

    public BasicRule(Boolean enabled, SeverityEnum severity, UUID id, String shortName, String name, String description,
                     CheckSettingsConfigFileInfo fileInfo) {
        super(enabled, severity, id, shortName, name, description, fileInfo);
    }
}
