/*
 * Lists the columns of the checks table, each as a header paired with a default width. The two
 * static helpers take a chosen list of columns and return the headers and the widths as parallel
 * lists in that same order, which is what a table printer lines up. The argument constants spell
 * the default column sets and the full set the way --show-cols accepts them.
 */
package com.dradedex.liquibase.ext.command.checks;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The columns of the 'checks show' table, with their headers and default widths.
 */
public enum ChecksTableColumns {
    ID("ID", 36),
    CHECKNAME("Check Name", 25),
    SHORTNAME("Short Name", 25),
    CATEGORY("Category", 15),
    SCOPE("Scope", 10),
    CHANGESET_TYPE("Changeset Type", 15),
    STATUS("Status", 8),
    SEVERITY("Severity", 8),
    PRIORITY("Priority", 8),
    CUSTOMIZATION("Customization", 25),
    DESCRIPTION("Description", 40),
    FILE("File", 25);

    public static final String DEFAULT_COLUMNS_ARG = "shortname,scope,status,severity,customization,description";
    public static final String DEFAULT_COLUMNS_ARG_WITH_FILE = DEFAULT_COLUMNS_ARG + ",file";
    /**
     * EVERY_COLUMN_ARG is built from values() in declaration order, so a new constant joins it
     * automatically; for example CHANGESET_TYPE appears in it as "changesettype", because
     * "Changeset Type" is lower-cased and its space removed.
     */
    public static final String EVERY_COLUMN_ARG = Arrays.stream(values())
            .map(ChecksTableColumns::getNameArgumentCase)
            .collect(Collectors.joining(","));

    private final String name;
    private final int width;

    ChecksTableColumns(String name, int width) {
        this.name = name;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    /**
     * The name as --show-cols takes it: lower case without spaces.
     */
    public String getNameArgumentCase() {
        return name.toLowerCase().replace(" ", "");
    }

    public static List<String> getColumnNamesList(List<ChecksTableColumns> columns) {
        // The headers follow the order of the given list, not declaration order, so a caller can
        // reorder columns by reordering the list.
        return columns.stream().map(ChecksTableColumns::getName).collect(Collectors.toList());
    }

    public static List<Integer> getColumnWidthsList(List<ChecksTableColumns> columns) {
        // The widths come back in the same order as getColumnNamesList returns headers for the
        // same list, so index i of both lists describes one column.
        return columns.stream().map(c -> c.width).collect(Collectors.toList());
    }
}
