/*
 * Collects the statements of a changeset, or of the rollback changes passed in, as
 * SqlWithChangeInfo pairs. scan then tests each statement against the regex of every identifier
 * that the subclass's parameter selects. For each identifier, scan records at most one failure per
 * statement through addFailureRuleIteration. The forward and rollback paths both end in
 * returnAtEndOfRule with the same rollback flag they gave scan. Each failure carries a
 * MatcherContext with the match offsets and the statement text, which the report later reads, and
 * a message built from the rule's template by message(). Credit-card matches count only when their
 * digits pass passesLuhn.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.IdentifierEnum;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.MatcherContext;
import com.dradedex.liquibase.ext.checks.text.ChangeTextExtractorRegistry;
import com.dradedex.liquibase.ext.checks.text.ChangeTextExtractorRegistry.SqlWithChangeInfo;
import com.dradedex.liquibase.ext.checks.text.SqlChangeContentGenerator;
import com.dradedex.liquibase.ext.checks.text.SqlChangeTextExtractor;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import liquibase.Scope;
import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.license.pro.LicenseTier;
import liquibase.structure.DatabaseObject;

/**
 * Base of the PII checks: finds raw values of the selected identifiers in the SQL of each change
 * (its own SQL, or what it generates) and reports each kind once a statement, with the statement's
 * number, the line and the positions of the value.
 */
public abstract class SensitiveInfoCheck extends AbstractLiquibaseDynamicForecastRule {

    /**
     * Subclasses name which rule parameter holds their comma-separated identifier list; scan reads
     * it on every run.
     */
    protected abstract DynamicRuleParameterEnum getIdentifiersParameter();

    /**
     * The identifiers a comma-separated parameter value names, in a list the caller may change.
     * Unknown names are skipped with a warning.
     */
    protected List<IdentifierEnum> getIdentifiersFromValue(Object value) {
        // A fresh list on every call, so the caller may change it. A null value gives an empty
        // list, and then scan reports nothing.
        List<IdentifierEnum> identifiers = new ArrayList<>();
        if (value == null) {
            return identifiers;
        }
        for (String part : value.toString().split(",")) {
            // For example, ' x , ,y' splits into ' x ', ' ' and 'y'. The blank part is skipped and
            // the others become X and Y. Locale.ROOT keeps the upper-casing independent of the
            // default locale.
            String name = part.trim().toUpperCase(Locale.ROOT);
            if (name.isEmpty()) {
                continue;
            }
            try {
                identifiers.add(IdentifierEnum.valueOf(name));
            } catch (IllegalArgumentException e) {
                // valueOf throws IllegalArgumentException for an unknown constant name, so one bad
                // name costs only itself and the rest of the list is still used.
                Scope.getCurrentScope().getLog(getClass()).warning("Unknown identifier '" + part.trim() + "' is ignored by " + getShortName());
            }
        }
        return identifiers;
    }

    @Override
    public String getCategory() {
        return "Data Protection";
    }

    @Override
    public List<ScopeEnum> getScope() {
        return Collections.singletonList(ScopeEnum.CHANGELOG);
    }

    @Override
    public List<String> getTags() {
        return Collections.emptyList();
    }

    @Override
    public String getMinLiquibaseVersion() {
        return null;
    }

    @Override
    public String getMaxLiquibaseVersion() {
        return null;
    }

    @Override
    public LicenseTier getMinimumAllowableLicense() {
        return LicenseTier.PRO;
    }

    @Override
    public boolean canMessageGenerateSql() {
        return true;
    }

    @Override
    public boolean internalEvaluate(ChangeSet changeSet, DynamicRule dynamicRule) {
        // The overload without a database passes null. Any generator that needs a database then
        // yields no text for that change.
        return internalEvaluate(changeSet, null, dynamicRule);
    }

    @Override
    public boolean internalEvaluate(ChangeSet changeSet, Database database, DynamicRule dynamicRule) {
        // The forward path leaves the choice of text source for each change to the registry.
        List<SqlWithChangeInfo> statements = new ChangeTextExtractorRegistry().extractTextFromChangeSet(changeSet, database);
        scan(changeSet, statements, dynamicRule, false);
        return returnAtEndOfRule(changeSet, dynamicRule, false);
    }

    @Override
    public boolean internalRollbackEvaluate(ChangeSet changeSet, List<Change> changes, Database database, DynamicRule dynamicRule) {
        List<SqlWithChangeInfo> statements = new ArrayList<>();
        for (Change change : changes) {
            List<String> texts = new ArrayList<>();
            // A SQL change that holds SQL is split into statements. Any other change, or a SQL
            // change whose SQL is null, gets the statements the database would run. With a null
            // database that list is empty.
            if (change instanceof AbstractSQLChange sqlChange && sqlChange.getSql() != null) {
                texts.addAll(List.of(new SqlChangeTextExtractor().extractStatements(sqlChange.getSql(), changeSet)));
            } else {
                texts.addAll(new SqlChangeContentGenerator().generateScannableText(change, database));
            }
            // Every text is tagged with its change, so statement numbers restart for each change
            // and failures are filed under the change that produced them.
            texts.forEach(t -> statements.add(new SqlWithChangeInfo(t, change)));
        }
        scan(changeSet, statements, dynamicRule, true);
        return returnAtEndOfRule(changeSet, dynamicRule, true);
    }

    @Override
    public boolean internalEvaluate(DatabaseObject databaseObject, DynamicRule dynamicRule) {
        // Only changesets are scanned; evaluating a database object always throws.
        throw new UnsupportedOperationException();
    }

    private void scan(ChangeSet changeSet, List<SqlWithChangeInfo> statements, DynamicRule dynamicRule, boolean rollback) {
        // A null template later yields an empty message rather than failing.
        List<IdentifierEnum> identifiers = getIdentifiersFromValue(dynamicRule.getParameterValue(getIdentifiersParameter()));
        String template = dynamicRule.getParameterValue(DynamicRuleParameterEnum.MESSAGE);
        Change previousChange = null;
        int statementNumber = 0;
        for (SqlWithChangeInfo statement : statements) {
            // Counts statements within a run of the same change instance, compared by identity.
            // Changes A, A, B give 1, 2, 1. If A appears again after B, its count restarts at 1.
            statementNumber = statement.change() == previousChange ? statementNumber + 1 : 1;
            previousChange = statement.change();
            for (IdentifierEnum identifier : identifiers) {
                Matcher matcher = identifier.getPattern().matcher(statement.sql());
                while (matcher.find()) {
                    // A candidate that fails the checksum is skipped without the break, so the
                    // next candidate in the same statement is still tried.
                    if (identifier == IdentifierEnum.CREDIT_CARD && !passesLuhn(matcher.group())) {
                        continue;
                    }
                    MatcherContext context = new MatcherContext();
                    context.matchResult = true;
                    context.start = matcher.start();
                    context.end = matcher.end();
                    // The report reads start, end and sqlText from this context to print the line
                    // and the matched text, so all three must describe the same string.
                    context.sqlText = statement.sql();
                    addFailureRuleIteration(changeSet, statement.change(),
                            message(template, identifier, statement.sql(), statementNumber, context, changeSet),
                            dynamicRule, rollback, context);
                    // Stops at the first reported match for this identifier. A statement holding
                    // three values of one kind yields one failure, while other identifiers are
                    // still scanned.
                    break;
                }
            }
        }
    }

    private static String message(String template, IdentifierEnum identifier, String sql, int statementNumber,
                                  MatcherContext context, ChangeSet changeSet) {
        // Counts the newlines before the match start. With "SELECT 1\nFROM t WHERE c = 'v'" and a
        // match in the second line, line is 2. The start always lies inside sql, because the match
        // came from that same string.
        int line = 1;
        for (int i = 0; i < context.start; i++) {
            if (sql.charAt(i) == '\n') {
                line++;
            }
        }
        // The first whitespace-separated word, upper-cased: "  insert into t ..." gives INSERT. An
        // empty statement gives an empty string, because splitting "" yields [""].
        String statementType = sql.trim().split("\\s+", 2)[0].toUpperCase(Locale.ROOT);
        // The leading space lets a template put {file_line_info} right after other text.
        String fileInfo = changeSet.getFilePath() == null ? "" : " File: " + changeSet.getFilePath();
        // Each placeholder is replaced literally wherever it occurs. Placeholders the template
        // lacks are simply not used, and unknown ones stay as written.
        return (template == null ? "" : template)
                .replace("{filter_type}", identifier.getDisplayName())
                .replace("{stmt_type}", statementType)
                .replace("{statement_number}", String.valueOf(statementNumber))
                .replace("{line_number}", String.valueOf(line))
                .replace("{start}", String.valueOf(context.start))
                .replace("{end}", String.valueOf(context.end))
                .replace("{file_line_info}", fileInfo);
    }

    /**
     * Whether a card number's digits pass the Luhn checksum.
     */
    static boolean passesLuhn(String number) {
        // Spaces, dashes and any other non-digits are dropped first, so "1234-5678" is checked as
        // "12345678".
        String digits = number.replaceAll("\\D", "");
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            // Walks the digits from the right. Every second digit is doubled, and a two-digit
            // product has 9 taken off: 7 becomes 14, then 5.
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        // Fewer than 13 digits always fails, even with a valid sum. For "18", 8 plus 1 doubled
        // gives 10, a multiple of 10, yet the result is false.
        return digits.length() >= 13 && sum % 10 == 0;
    }
}
