/*
 * Maps each kind of database object that naming rules inspect to three ways of finding its names:
 * from a parsed JSqlParser statement, from a Liquibase changelog change, and from a Liquibase
 * snapshot object of a given class. Each constant holds two lambdas and a class in public final
 * fields, which callers choose by object type. Every lookup returns NamedObject entries that pair
 * an object name with its owning table, where one is known. Input that does not concern the
 * constant's kind gives an empty list, never null. Many results come from List.of or Stream.toList
 * and are unmodifiable, so callers must not add to them.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import liquibase.change.AbstractChange;
import liquibase.change.ColumnConfig;
import liquibase.change.core.AddColumnChange;
import liquibase.change.core.AlterSequenceChange;
import liquibase.change.core.CreateIndexChange;
import liquibase.change.core.CreateSequenceChange;
import liquibase.change.core.CreateTableChange;
import liquibase.change.core.DropIndexChange;
import liquibase.change.core.DropSequenceChange;
import liquibase.change.core.DropTableChange;
import liquibase.change.core.MergeColumnChange;
import liquibase.change.core.RenameColumnChange;
import liquibase.change.core.RenameSequenceChange;
import liquibase.change.core.RenameTableChange;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Column;
import liquibase.structure.core.Relation;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Sequence;

import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.alter.Alter;
import net.sf.jsqlparser.statement.alter.AlterExpression;
import net.sf.jsqlparser.statement.alter.AlterOperation;
import net.sf.jsqlparser.statement.alter.RenameTableStatement;
import net.sf.jsqlparser.statement.alter.sequence.AlterSequence;
import net.sf.jsqlparser.statement.create.index.CreateIndex;
import net.sf.jsqlparser.statement.create.schema.CreateSchema;
import net.sf.jsqlparser.statement.create.sequence.CreateSequence;
import net.sf.jsqlparser.statement.create.table.ColumnDefinition;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.table.Index;
import net.sf.jsqlparser.statement.drop.Drop;

public enum ObjectTypesEnum {

    TABLE(
            (statement) -> {
                if (statement instanceof CreateTable createTable) {
                    return named(createTable.getTable().getName());
                }

                // A DROP of any other type, such as a view, falls through to the empty list. Only
                // the bare table name is taken, without any schema prefix.
                if (statement instanceof Drop drop) {
                    if (drop.getType().equalsIgnoreCase("table")) {
                        return named(drop.getName().getName());
                    }
                }

                // Each alter expression adds one entry, built from its new table name, so a
                // statement with three clauses gives three entries.
                if (statement instanceof Alter alter) {
                    return alter.getAlterExpressions().stream()
                            .map(AlterExpression::getNewTableName)
                            .map(NamedObject::of)
                            .toList();
                }

                // Each entry's value side is mapped, so RENAME TABLE a TO b, c TO d gives entries
                // for b and d.
                if (statement instanceof RenameTableStatement renameTableStatement) {
                    return renameTableStatement.getTableNames().stream()
                            .map(tableName -> NamedObject.of(tableName.getValue().getName()))
                            .toList();
                }

                return List.of();
            },
            (change) -> {
                // Only the new name of a renamed table is checked, never the old one.
                if (change instanceof RenameTableChange renameTableChange) {
                    return named(renameTableChange.getNewTableName());
                }
                if (change instanceof CreateTableChange createTableChange) {
                    return named(createTableChange.getTableName());
                }
                if (change instanceof DropTableChange dropTableChange) {
                    return named(dropTableChange.getTableName());
                }
                return List.of();
            },
            liquibase.structure.core.Table.class
    ),

    /**
     * Column names are paired with their table so that failure messages can qualify them. The
     * table is null when the statement names none.
     */
    COLUMN(
            (statement) -> {
                if (statement instanceof Alter alter) {
                    String table = nameOf(alter.getTable());
                    List<NamedObject> columns = new ArrayList<>();
                    // Walks the clauses returned by AlterTableClauses.expand, and only ADD and
                    // RENAME clauses add names. For example, an ADD clause that adds columns a and
                    // b to orders gives (a, orders) and (b, orders); a DROP clause adds nothing.
                    for (AlterExpression expr : AlterTableClauses.expand(alter)) {
                        if (expr.getOperation() == AlterOperation.ADD) {
                            AlterTableClauses.addedColumns(expr).forEach(column ->
                                columns.add(new NamedObject(column.getColumnName(), table)));
                        } else if (expr.getOperation() == AlterOperation.RENAME) {
                            // For a rename clause, the expression's column name is recorded and
                            // paired with the altered table.
                            columns.add(new NamedObject(expr.getColumnName(), table));
                        }
                    }
                    return columns;
                }

                if (statement instanceof CreateTable createTable) {
                    String table = nameOf(createTable.getTable());
                    List<ColumnDefinition> definitions = createTable.getColumnDefinitions();
                    // Column definitions are used first. Only when they are null does the code
                    // fall back to the deprecated plain list of names, and when both are null the
                    // result is empty.
                    if (definitions != null) {
                        return definitions.stream()
                                .map(column -> new NamedObject(column.getColumnName(), table))
                                .toList();
                    }

                    @SuppressWarnings("deprecation")
                    List<String> legacyColumns = createTable.getColumns();
                    return legacyColumns == null ? List.of()
                            : legacyColumns.stream().map(column -> new NamedObject(column, table)).toList();
                }

                return List.of();
            },
            (change) -> {
                // CREATE TABLE and ADD COLUMN changes report every configured column, each with
                // the change's table name.
                if (change instanceof CreateTableChange createTableChange) {
                    return columnsOf(createTableChange.getColumns(), createTableChange.getTableName());
                }
                if (change instanceof AddColumnChange addColumnChange) {
                    return columnsOf(addColumnChange.getColumns(), addColumnChange.getTableName());
                }
                // Rename and merge changes report only the resulting column name, so a name that
                // is being replaced or merged away is never checked.
                if (change instanceof RenameColumnChange renameColumnChange) {
                    return List.of(new NamedObject(
                            renameColumnChange.getNewColumnName(),
                            renameColumnChange.getTableName()));
                }
                if (change instanceof MergeColumnChange mergeColumnChange) {
                    return List.of(new NamedObject(
                            mergeColumnChange.getFinalColumnName(),
                            mergeColumnChange.getTableName()));
                }
                return List.of();
            },
            Column.class
    ),

    SEQUENCE(
            (statement) -> {
                if (statement instanceof CreateSequence createSequence) {
                    return named(createSequence.getSequence().getName());
                }

                if (statement instanceof AlterSequence alterSequence) {
                    return named(alterSequence.getSequence().getName());
                }

                // A DROP of any other type falls through to the empty list.
                if (statement instanceof Drop drop) {
                    if (drop.getType().equalsIgnoreCase("sequence")) {
                        return named(drop.getName().getName());
                    }
                }

                return List.of();
            },
            (change) -> {
                if (change instanceof CreateSequenceChange createSequenceChange) {
                    return named(createSequenceChange.getSequenceName());
                }
                if (change instanceof AlterSequenceChange alterSequenceChange) {
                    return named(alterSequenceChange.getSequenceName());
                }
                if (change instanceof DropSequenceChange dropSequenceChange) {
                    return named(dropSequenceChange.getSequenceName());
                }
                if (change instanceof RenameSequenceChange renameSequenceChange) {
                    return named(renameSequenceChange.getNewSequenceName());
                }
                return List.of();
            },
            Sequence.class
    ),

    INDEX(
            (statement) -> {
                // The index is paired with its target table, or with null when the statement has
                // no table.
                if (statement instanceof CreateIndex createIndex) {
                    return List.of(new NamedObject(
                            createIndex.getIndex().getName(),
                            nameOf(createIndex.getTable())));
                }

                // Indexes declared inline in CREATE TABLE are reported with that table. The result
                // is empty when the statement declares no indexes.
                if (statement instanceof CreateTable createTable) {
                    List<Index> indexes = createTable.getIndexes();
                    String table = nameOf(createTable.getTable());
                    return indexes == null ? List.of() : indexes.stream()
                            .map(index -> new NamedObject(index.getName(), table))
                            .toList();
                }

                if (statement instanceof Drop drop) {
                    if (drop.getType().equalsIgnoreCase("index")) {
                        // Uses the text form of the dropped name, which can carry a schema prefix,
                        // while the TABLE and SEQUENCE branches use the bare name.
                        return named(drop.getName().toString());
                    }
                } else if (statement instanceof Alter alter) {
                    // Any ALTER TABLE clause that carries an index adds that index's name with the
                    // altered table, whatever the clause's operation.
                    String table = nameOf(alter.getTable());
                    List<NamedObject> indexes = new ArrayList<>();
                    for (AlterExpression expr : AlterTableClauses.expand(alter)) {
                        if (expr.getIndex() != null) {
                            indexes.add(new NamedObject(expr.getIndex().getName(), table));
                        }
                    }
                    return indexes;
                }

                return List.of();
            },
            (change) -> {
                if (change instanceof CreateIndexChange createIndexChange) {
                    return List.of(new NamedObject(
                            createIndexChange.getIndexName(),
                            createIndexChange.getTableName()));
                }
                if (change instanceof DropIndexChange dropIndexChange) {
                    return List.of(new NamedObject(
                            dropIndexChange.getIndexName(),
                            dropIndexChange.getTableName()));
                }
                return List.of();
            },
            liquibase.structure.core.Index.class
    ),

    /**
     * Schemas come only from SQL. The change callback always returns an empty list, so changelog
     * changes never yield schema names.
     */
    SCHEMA(
            (statement) -> {
                if (statement instanceof CreateSchema createSchema) {
                    return named(createSchema.getSchemaName());
                }

                if (statement instanceof Drop drop) {
                    if (drop.getType().equalsIgnoreCase("schema")) {
                        // Like the INDEX branch, this uses the text form of the dropped name.
                        return named(drop.getName().toString());
                    }
                }

                return List.of();
            },
            (change) -> List.of(),
            Schema.class
    );

    /**
     * Applied to a parsed SQL statement to list the names of this constant's object kind.
     */
    public final FunctionWithSqlParseException<Statement, List<NamedObject>> sqlCallback;
    /**
     * Applied to a Liquibase change for the same purpose.
     */
    public final Function<AbstractChange, List<NamedObject>> abstractChangeCallback;
    /**
     * The snapshot class that getNamesFromDatabaseObject accepts, subclasses included.
     */
    public final Class<? extends DatabaseObject> objectClass;

    ObjectTypesEnum(FunctionWithSqlParseException<Statement, List<NamedObject>> sqlCallback,
                    Function<AbstractChange, List<NamedObject>> abstractChangeCallback,
                    Class<? extends DatabaseObject> objectClass) {
        this.sqlCallback = sqlCallback;
        this.abstractChangeCallback = abstractChangeCallback;
        this.objectClass = objectClass;
    }

    /**
     * Returns at most one entry. It is empty when the object is not an instance of objectClass;
     * otherwise it holds the object's name, plus the table name for a column or index owned by a
     * table. For example, the COLUMN constant given an Index returns nothing.
     */
    public List<NamedObject> getNamesFromDatabaseObject(DatabaseObject databaseObject) {
        if (!objectClass.isAssignableFrom(databaseObject.getClass())) {
            return List.of();
        }

        return List.of(new NamedObject(databaseObject.getName(), owningTableName(databaseObject)));
    }

    /**
     * Returns the name of the table owning a column or index, or null when the owner is not a table.
     */
    private static String owningTableName(DatabaseObject databaseObject) {
        // An owner is looked up only for columns and indexes; any other object leaves relation
        // null.
        Relation relation = null;
        if (databaseObject instanceof Column column) {
            relation = column.getRelation();
        } else if (databaseObject instanceof liquibase.structure.core.Index index) {
            relation = index.getRelation();
        }
        // A relation that is not a Table, such as a view, gives null, and so does a missing
        // relation.
        if (relation instanceof liquibase.structure.core.Table) {
            return relation.getName();
        }
        return null;
    }

    /**
     * Wraps one name, through NamedObject.of, into an unmodifiable one-element list.
     */
    private static List<NamedObject> named(String name) {
        return List.of(NamedObject.of(name));
    }

    /**
     * Pairs each column config's name with the given table and keeps the columns' order.
     */
    private static List<NamedObject> columnsOf(List<? extends ColumnConfig> columns, String table) {
        return columns.stream().map(column -> new NamedObject(column.getName(), table)).toList();
    }

    /**
     * Null-safe, so a statement without a table gives a null table name instead of failing.
     */
    private static String nameOf(Table table) {
        return table == null ? null : table.getName();
    }
}
