/*
 * Adds a category getter to the empty Rule marker; that getter is the only method an implementing
 * check must supply at this level.
 */
package com.dradedex.liquibase.ext.rules.api;

/**
 * A check shipped with the extension, described by its category.
 */
public interface LiquibaseRule extends Rule {

    String getCategory();
}
