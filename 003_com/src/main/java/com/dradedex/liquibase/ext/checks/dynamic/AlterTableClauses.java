/*
 * Rewrites a parsed ALTER TABLE so that each item of an ADD list becomes its own clause, which
 * lets name checks see every added column or constraint. expand first looks for a clause holding
 * such a list: an unspecific clause that follows an ADD, or a leading WITH [NO]CHECK ADD. If one
 * is found, the expansion is computed once per Alter instance in one of two weak-keyed caches,
 * chosen by whether the target database is known. Items are split on top-level commas with the
 * JSqlParser tokenizer and reparsed one at a time. An item is kept only when every resulting
 * clause is an ADD of things that read as columns or constraints. addedColumns applies the same
 * column test to a single clause.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.JSqlParserCache;
import com.dradedex.liquibase.ext.checks.SqlParseException;
import com.dradedex.liquibase.ext.command.checks.ChecksRunCommandStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.database.Database;

import net.sf.jsqlparser.parser.CCJSqlParser;
import net.sf.jsqlparser.parser.StringProvider;
import net.sf.jsqlparser.parser.Token;
import net.sf.jsqlparser.parser.TokenMgrException;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.alter.Alter;
import net.sf.jsqlparser.statement.alter.AlterExpression;
import net.sf.jsqlparser.statement.alter.AlterOperation;
import net.sf.jsqlparser.statement.create.table.ColDataType;

import org.apache.commons.lang3.StringUtils;

/**
 * Rewrites an {@code ALTER TABLE} statement parsed with JSqlParser by expanding
 * the items of each of its {@code ADD} lists into standalone clauses.
 * <p>
 * Each list item is reparsed standalone by prefixing {@code ALTER TABLE t ADD };
 * items that fail to parse, or that do not read as added columns or constraints,
 * are dropped from the result.
 */
final class AlterTableClauses {

    private static final String ADD_ITEM_PREFIX = "ALTER TABLE t ADD ";

    /**
     * Used with lookingAt, so it only matches at the start of the text, apart from leading
     * whitespace: "WITH NOCHECK ADD CONSTRAINT c CHECK (x > 0)" leaves "CONSTRAINT c CHECK (x >
     * 0)" as the list text.
     */
    private static final Pattern WITH_CHECK_ADD =
            Pattern.compile("\\s*WITH\\s+(?:NO)?CHECK\\s+ADD\\b\\s*(?=\\S)", Pattern.CASE_INSENSITIVE);

    /**
     * Compared against the column name and data type joined by a space and upper-cased, so a
     * parsed entry named ROW with type ACCESS is not counted as a column.
     */
    private static final Set<String> CLAUSES_READ_AS_TYPED_COLUMNS = Set.of(
            "ROW ACCESS", "SEARCH OPTIMIZATION", "PERIOD SYSTEM_TIME", "PERIOD BUSINESS_TIME",
            "SECURITY POLICY");

    /**
     * First column specs that let an entry with no data type still count as a column definition.
     */
    private static final Set<String> COLUMN_DEFINITION_OPENERS =
            Set.of("AS", "DEFAULT", "NOT", "NULL", "REFERENCES", "COLLATE");

    private static final Set<String> CONSTRAINT_OPENERS = Set.of("CHECK", "CONSTRAINT");

    /** Cached expansions for a known target database. */
    private static final Map<Alter, List<AlterExpression>> EXPANDED =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** Cached expansions for an unknown target database. */
    private static final Map<Alter, List<AlterExpression>> EXPANDED_FOR_UNKNOWN_DATABASE =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** The databases for which {@code ADD} lists are not expanded. */
    private static final Set<String> NO_ADD_LIST_DATABASES =
            Set.of("mysql", "mariadb", "postgresql", "edb", "cockroachdb");

    /** Column names that are read as table options when the database is unknown. */
    private static final Set<String> TABLE_OPTION_KEYWORDS = Set.of(
            "DEFAULT", "CHARSET", "ROW_FORMAT", "TABLESPACE", "SECONDARY_ENGINE", "AUTOEXTEND_SIZE",
            "INHERIT", "NO", "OF", "REPLICA");

    private AlterTableClauses() {
        // utility class
    }

    /**
     * Expands an {@code ALTER TABLE} into one clause per item of its {@code ADD} lists.
     * The expansion is cached per statement, separately for known and unknown target
     * databases. The list is not modifiable.
     */
    static List<AlterExpression> expand(final Alter alter) {
        // A null result, or an H2 database without a connection, counts as unknown, and that
        // choice selects both the cache and the stricter item filter.
        Database database = JSqlParserCache.targetDatabase();
        if (hasNoAddList(database)) {
            return Collections.unmodifiableList(alter.getAlterExpressions());
        }

        AlterExpression previous = null;
        for (AlterExpression clause : alter.getAlterExpressions()) {
            // The first pass only checks whether any ADD list exists, so statements without one
            // are never cached and come back as an unmodifiable view of their own clause list.
            if (addListItems(previous, clause).isPresent()) {
                boolean databaseUnknown = isUnknown(database);
                Map<Alter, List<AlterExpression>> expanded =
                        databaseUnknown ? EXPANDED_FOR_UNKNOWN_DATABASE : EXPANDED;
                return expanded.computeIfAbsent(alter, statement -> expandAddLists(statement, databaseUnknown));
            }
            previous = clause;
        }
        return Collections.unmodifiableList(alter.getAlterExpressions());
    }

    /**
     * Keeps clause order: each list-holding clause is replaced in place by the clauses parsed from
     * its items, and every other clause is copied over as it is.
     */
    private static List<AlterExpression> expandAddLists(final Alter alter, final boolean databaseUnknown) {
        List<AlterExpression> clauses = alter.getAlterExpressions();
        List<AlterExpression> result = new ArrayList<>(clauses.size());
        AlterExpression previous = null;
        for (AlterExpression clause : clauses) {
            Optional<String> items = addListItems(previous, clause);
            if (items.isPresent()) {
                itemsOf(items.get()).forEach(item -> result.addAll(parseItem(item, databaseUnknown)));
            } else {
                result.add(clause);
            }
            previous = clause;
        }
        return Collections.unmodifiableList(result);
    }

    private static Optional<String> addListItems(final AlterExpression previous, final AlterExpression clause) {
        String text = clause.getOptionalSpecifier();
        if (clause.getOperation() != AlterOperation.UNSPECIFIC || StringUtils.isBlank(text)) {
            return Optional.empty();
        }
        // After the first clause, list text counts only when it follows an ADD clause directly; an
        // unspecific clause after any other operation is left alone.
        if (previous != null) {
            return previous.getOperation() == AlterOperation.ADD ? Optional.of(text) : Optional.empty();
        }
        // A leading clause only holds a list after WITH [NO]CHECK ADD.
        Matcher withCheckAdd = WITH_CHECK_ADD.matcher(text);
        return withCheckAdd.lookingAt() ? Optional.of(text.substring(withCheckAdd.end())) : Optional.empty();
    }

    /**
     * Splits the items of an {@code ADD} list at depth-zero commas.
     */
    static List<String> itemsOf(final String text) {
        // Tokenizing, rather than splitting on commas, keeps commas in parentheses or string
        // literals inside their item; square-bracket quoting keeps [a,b] as one identifier token.
        CCJSqlParser tokenizer = new CCJSqlParser(new StringProvider(text)).withSquareBracketQuotation(true);
        List<String> items = new ArrayList<>();
        StringBuilder item = new StringBuilder();
        int depth = 0;
        try {
            // Token kind 0 is JavaCC's end of input. Tokens are rejoined with single spaces, so "a
            // DECIMAL(10,2), b INT" gives "a DECIMAL ( 10 , 2 )" and "b INT".
            for (Token token = tokenizer.getNextToken(); token.kind != 0; token = tokenizer.getNextToken()) {
                if (depth == 0 && ",".equals(token.image)) {
                    addItem(items, item);
                } else {
                    // Clamping at zero means a stray closing parenthesis cannot push the depth
                    // negative and stop later commas from splitting.
                    depth = Math.max(0, depth + depthChange(token.image));
                    item.append(token.image).append(' ');
                }
            }
        } catch (TokenMgrException e) { // NOSONAR: logged
            // A lexing error drops the whole list, so the expansion then has no clauses for it.
            logSkipped("an ADD list: " + text, e);
            return List.of();
        }
        addItem(items, item);
        return items;
    }

    private static int depthChange(final String image) {
        return switch (image) {
            case "(" -> 1;
            case ")" -> -1;
            default -> 0;
        };
    }

    /**
     * Empty items, for example from a trailing comma, are discarded; the builder is always reset
     * for the next item.
     */
    private static void addItem(final List<String> items, final StringBuilder item) {
        String text = item.toString().trim();
        if (!text.isEmpty()) {
            items.add(text);
        }
        item.setLength(0);
    }

    private static List<AlterExpression> parseItem(final String item, final boolean databaseUnknown) {
        try {
            // Prefixing lets the bare item parse as a full ALTER statement. Only a single Alter
            // whose clauses all pass the check is kept; anything else gives an empty list.
            Statements statements = JSqlParserCache.parseSql(ADD_ITEM_PREFIX + item, true);
            if (statements.size() == 1 && statements.get(0) instanceof Alter &&
                    addsColumnsOrConstraints((Alter) statements.get(0), databaseUnknown)) {
                return ((Alter) statements.get(0)).getAlterExpressions();
            }
        } catch (SqlParseException e) { // NOSONAR: logged; the item is skipped
            logSkipped("an item of an ADD list: " + item, e);
        }
        return List.of();
    }

    private static boolean addsColumnsOrConstraints(final Alter alter, final boolean databaseUnknown) {
        // Every clause must be an ADD. A clause with no column list, such as a constraint, passes,
        // and otherwise every entry must pass isListItemColumn.
        return alter.getAlterExpressions().stream().allMatch(clause ->
                clause.getOperation() == AlterOperation.ADD &&
                        (clause.getColDataTypeList() == null ||
                                clause.getColDataTypeList().stream()
                                        .allMatch(column -> isListItemColumn(clause, column, databaseUnknown)))
        );
    }

    private static boolean isListItemColumn(final AlterExpression clause,
                                            final AlterExpression.ColumnDataType column,
                                            final boolean databaseUnknown) {
        // In list items, an untyped entry that opens with CHECK or CONSTRAINT is rejected, even
        // though isColumn alone would accept it.
        return (!databaseUnknown || !isTableOptionKeyword(column)) &&
                (column.getColDataType() != null || !CONSTRAINT_OPENERS.contains(firstSpec(column))) &&
                isColumn(clause, column);
    }

    private static boolean hasNoAddList(final Database database) {
        // A null database returns false, so expansion still happens when the target is unknown.
        return database != null && NO_ADD_LIST_DATABASES.contains(database.getShortName());
    }

    private static boolean isUnknown(final Database database) {
        return database == null || ("h2".equals(database.getShortName()) && database.getConnection() == null);
    }

    private static boolean isTableOptionKeyword(final AlterExpression.ColumnDataType column) {
        String name = column.getColumnName();
        return name != null && TABLE_OPTION_KEYWORDS.contains(name.toUpperCase(Locale.ROOT));
    }

    /**
     * Returns the columns defined in {@code clause}, skipping entries that do not
     * read as column definitions.
     */
    static List<AlterExpression.ColumnDataType> addedColumns(final AlterExpression clause) {
        // With no column list the result is empty rather than null.
        List<AlterExpression.ColumnDataType> columns = clause.getColDataTypeList();
        if (columns == null) {
            return List.of();
        }
        return columns.stream()
                .filter(column -> isColumn(clause, column))
                .toList();
    }

    private static boolean isColumn(final AlterExpression clause, final AlterExpression.ColumnDataType column) {
        // When the parser already marked the clause as holding a column or columns, every entry is
        // accepted without further tests.
        if (clause.hasColumn() || clause.hasColumns()) {
            return true;
        }
        String firstSpec = firstSpec(column);
        ColDataType type = column.getColDataType();
        if (type == null) {
            // An untyped entry counts if its first spec opens a column definition, or if it opens
            // a constraint and the entry name is not ADD.
            return COLUMN_DEFINITION_OPENERS.contains(firstSpec) ||
                    CONSTRAINT_OPENERS.contains(firstSpec) &&
                            !"ADD".equalsIgnoreCase(column.getColumnName());
        }
        // A typed entry is rejected when its first spec is "=", as in an option assignment, or
        // when its name and type together form a known non-column clause.
        return !"=".equals(firstSpec) && !CLAUSES_READ_AS_TYPED_COLUMNS.contains(
                (column.getColumnName() + " " + type.getDataType()).toUpperCase(Locale.ROOT));
    }

    private static String firstSpec(final AlterExpression.ColumnDataType column) {
        List<String> specs = column.getColumnSpecs();
        // An empty string, returned when there are no specs, matches none of the opener sets.
        return specs == null || specs.isEmpty() ? "" : specs.get(0).toUpperCase(Locale.ROOT);
    }

    private static void logSkipped(final String what, final Exception e) {
        // The log level comes from the command scope, defaulting to FINE, so skipped items stay
        // quiet unless that argument is raised.
        Level level = Scope.getCurrentScope().get(
                ChecksRunCommandStep.SQL_PARSE_EXCEPTION_LOG_AT_LEVEL_ARG.getName(), Level.FINE);
        Scope.getCurrentScope().getLog(AlterTableClauses.class)
                .log(level, "Failed to parse SQL, skipped " + what, e);
    }
}
