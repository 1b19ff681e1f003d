package com.dradedex.liquibase.ext.checks.config.model;

/**
 * The checks of a checks package file: the rules of every settings file its selected packages list.
 */
public class CheckPackagesConfig extends CheckSettingsConfig {
}
