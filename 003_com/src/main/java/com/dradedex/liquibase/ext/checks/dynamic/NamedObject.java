/*
 * Pairs an object's name with the optional table that holds it. of() leaves the table null, so
 * quotedWithTable() then prints the bare name, such as 'id' rather than 'orders.id'.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

/**
 * The name of an object a change creates or holds, with the table it belongs to, if any.
 */
public record NamedObject(String name, String tableName) {

    public static NamedObject of(String name) {
        return new NamedObject(name, null);
    }

    public boolean hasName() {
        // A null name, an empty name or an all-whitespace name counts as having no name.
        return name != null && !name.isBlank();
    }

    /**
     * The name in quotes, led by its table: 'orders.id'.
     */
    public String quotedWithTable() {
        return "'" + (tableName == null ? name : tableName + "." + name) + "'";
    }
}
