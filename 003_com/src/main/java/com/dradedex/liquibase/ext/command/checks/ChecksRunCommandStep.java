/*
 * Runs configured checks and turns their findings into a report and an exit code. run wraps doRun
 * in a child Scope carrying the bulk-data and parse-log-level values for the checks to read. doRun
 * loads settings from Governance assignments or a local file, selects checks, and parses the
 * changelog and/or snapshots the database. For each check it evaluates every changeset, its
 * rollback changes and every standard database object, collecting the iterations into a
 * LiquibaseRuleResult that targeting restrict and exempt rules then adjust. report prints
 * triggered and passed checks, records statusCode, and fails the command when the highest exit
 * value is above zero.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.ChecksScopeKeys;
import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.BasicRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.governance.GovernanceChecksSettingsLoader;
import com.dradedex.liquibase.ext.checks.governance.InsightsPlatformConfig;
import com.dradedex.liquibase.ext.checks.snapshot.DatabaseSnapshotHelper;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingFile;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingFileHelper;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingRule;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoEnableNewChecksArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoUpdateArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksPackagesArgument;
import com.dradedex.liquibase.ext.reports.ReportArguments;
import com.dradedex.liquibase.ext.reports.checks.SuccessfulCheck;
import com.dradedex.liquibase.ext.reports.checks.TriggeredCheck;
import com.dradedex.liquibase.ext.rules.api.Rule;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseBasicForecastRule;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;
import com.dradedex.liquibase.ext.rules.core.LiquibaseRuleResult;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import liquibase.Scope;
import liquibase.change.Change;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.exception.CommandExecutionException;
import liquibase.parser.ChangeLogParserFactory;
import liquibase.resource.ResourceAccessor;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.DatabaseObjectFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements 'checks run': runs the enabled checks of the checks settings over the changesets of a
 * changelog, and over the objects of the database for database-scoped checks; prints every check
 * that triggered and the checks that passed, and ends with the exit value of the highest severity among them. A targeting file
 * exempts matching changesets (their triggers count as INFO) or restricts a check to them.
 */
public class ChecksRunCommandStep extends AbstractChecksCommandStep {

    /**
     * Both the argument builder and defineCommandNames use this path, so the arguments register
     * under 'checks run'.
     */
    public static final String[] COMMAND_NAME = {"checks", "run"};

    public static final CommandArgumentDefinition<String> CHECKS_SETTINGS_FILE_ARG;
    public static final CommandArgumentDefinition<String> ASSIGNMENT_ID_ARG;
    public static final CommandArgumentDefinition<Level> SQL_PARSE_EXCEPTION_LOG_AT_LEVEL_ARG;
    public static final CommandArgumentDefinition<String> CHANGELOG_FILE_ARG;
    public static final CommandArgumentDefinition<String> CHECK_NAME_ARG;
    public static final CommandArgumentDefinition<String> CHECKS_SCOPE_ARG;
    public static final CommandArgumentDefinition<String> URL_ARG;
    public static final CommandArgumentDefinition<String> USERNAME_ARG;
    public static final CommandArgumentDefinition<String> PASSWORD_ARG;
    public static final CommandArgumentDefinition<String> SCHEMAS_ARG;
    public static final CommandArgumentDefinition<String> TARGETING_FILE_ARG;
    public static final CommandArgumentDefinition<Boolean> SKIP_BULK_DATA_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        // checksPackageFile is always printed as an alias and checksPackagesFile is also accepted;
        // doRun ignores this file when an assignment id is given.
        CHECKS_SETTINGS_FILE_ARG = builder.argument("checksSettingsFile", String.class)
                .addForcePrintAlias("checksPackageFile")
                .addAlias("checksPackagesFile")
                .description("Relative or fully qualified path to a checks settings or checks package file for checks execution")
                .build();
        ASSIGNMENT_ID_ARG = builder.argument("assignmentId", String.class)
                .addAlias("assnId")
                .description("One assignment uuid, or a comma-separated list of them, configured in the Governance module of the"
                        + " Liquibase Platform, whose checks settings are run instead of a local file. Requires "
                        + InsightsPlatformConfig.API_URL_KEY + " and " + InsightsPlatformConfig.API_KEY_KEY + ".")
                .build();
        // The handler passes a Level through unchanged and parses text after trimming and
        // upper-casing, so " warning " becomes WARNING. Level.parse rejects unknown names with
        // IllegalArgumentException.
        SQL_PARSE_EXCEPTION_LOG_AT_LEVEL_ARG = builder.argument("sqlParseExceptionLogAtLevel", Level.class)
                .defaultValue(Level.FINE)
                .setValueHandler(input -> input == null || input instanceof Level ? (Level) input : Level.parse(input.toString().trim().toUpperCase(Locale.ROOT)))
                .hidden()
                .description("Log level of SQL that a check cannot parse")
                .build();
        CHANGELOG_FILE_ARG = builder.argument("changelogFile", String.class)
                .description("The changelog whose changesets the changelog-scoped checks examine")
                .build();
        CHECK_NAME_ARG = builder.argument("checkName", String.class)
                .description("Only run the listed checks, by short name, comma-separated; '!' before a name excludes it")
                .build();
        CHECKS_SCOPE_ARG = builder.argument("checksScope", String.class)
                .defaultValue("changelog")
                .setValueHandler(input -> {
                    if (input == null) {
                        return null;
                    }
                    // Every comma-separated piece must name a ScopeEnum constant, in any case.
                    // String.split drops trailing empty pieces, so "changelog," passes while
                    // ",database" fails on its empty first piece.
                    for (String scope : input.toString().split(",")) {
                        try {
                            ScopeEnum.valueOf(scope.trim().toUpperCase(Locale.ROOT));
                        } catch (IllegalArgumentException e) {
                            throw new IllegalArgumentException("--checks-scope must be 'changelog', 'database' or both, comma-separated, not '" + input + "'");
                        }
                    }
                    // The raw text is returned, so doRun splits and converts it again.
                    return input.toString();
                })
                .description("What the checks examine: 'changelog', 'database', or 'changelog,database'")
                .build();
        URL_ARG = builder.argument("url", String.class)
                .description("The JDBC URL of the database that database-scoped checks examine, and that SQL is generated for")
                .build();
        USERNAME_ARG = builder.argument("username", String.class).description("Username of the database").build();
        PASSWORD_ARG = builder.argument("password", String.class).setValueObfuscator(p -> p == null ? null : "*****")
                .description("Password of the database").build();
        SCHEMAS_ARG = builder.argument("schemas", String.class).description("Schemas that database-scoped checks examine").build();
        TARGETING_FILE_ARG = builder.argument("targetingFile", String.class)
                .description("A checks targeting file whose exempt and restrict rules apply to this run")
                .build();
        SKIP_BULK_DATA_ARG = builder.argument("skipBulkData", Boolean.class)
                .defaultValue(false)
                .description("Whether bulk data (INSERTs of many rows, COPY loads) is left out of the SQL pattern checks")
                .build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> requiredDependencies() {
        // doRun reads the values of these helper arguments through getDependency when building the
        // settings helper.
        return Arrays.asList(ChecksPackagesArgument.class, ChecksAutoUpdateArgument.class, ChecksAutoEnableNewChecksArgument.class);
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        commandDefinition.setShortDescription("Run the enabled checks against a changelog or a database");
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        // Values in the child scope are visible through Scope.getCurrentScope() to everything
        // doRun calls, and they are gone once it returns. The parse-log level is keyed by the
        // argument's name.
        Map<String, Object> scopeValues = new HashMap<>();
        scopeValues.put(ChecksScopeKeys.SKIP_BULK_DATA, commandScope.getArgumentValue(SKIP_BULK_DATA_ARG));
        scopeValues.put(SQL_PARSE_EXCEPTION_LOG_AT_LEVEL_ARG.getName(), commandScope.getArgumentValue(SQL_PARSE_EXCEPTION_LOG_AT_LEVEL_ARG));
        Scope.child(scopeValues, () -> doRun(resultsBuilder));
    }

    private void doRun(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        String checksSettingsFile = commandScope.getArgumentValue(CHECKS_SETTINGS_FILE_ARG);
        String assignmentId = commandScope.getArgumentValue(ASSIGNMENT_ID_ARG);
        String changelogFile = commandScope.getArgumentValue(CHANGELOG_FILE_ARG);
        // distinct keeps one entry per scope, so "changelog,CHANGELOG" evaluates changesets once.
        // The order follows the option text and sets the order of the passed-check lookups in
        // report.
        List<ScopeEnum> scopes = Arrays.stream(commandScope.getArgumentValue(CHECKS_SCOPE_ARG).split(","))
                .map(s -> ScopeEnum.valueOf(s.trim().toUpperCase(Locale.ROOT))).distinct().collect(Collectors.toList());

        // The rules from listAllRules: the settings reader needs them, and each configured check
        // later finds its parent among them.
        List<AbstractLiquibaseRule> allRules = listAllRules();
        CheckSettingsConfig config;
        String settingsName;
        // A non-empty assignment id wins, and the settings file argument is then neither checked
        // nor read.
        if (StringUtils.isNotEmpty(assignmentId)) {
            config = new GovernanceChecksSettingsLoader().load(assignmentId);
            settingsName = "assignment(s) " + assignmentId;
        } else {
            checkFileArgExistence(checksSettingsFile, "checks settings");
            CheckSettingsConfigHelper helper = new CheckSettingsConfigHelper(checksSettingsFile,
                    (Boolean) commandScope.getDependency(ChecksAutoUpdateArgument.class),
                    (Boolean) commandScope.getDependency(ChecksAutoEnableNewChecksArgument.class));
            config = helper.read(allRules, (String) commandScope.getDependency(ChecksPackagesArgument.class), null, null);
            settingsName = helper.getCheckSettingsFilename();
        }
        config.outputWarningMessage();
        // Picks the configured checks to run, applying the checkName filter.
        List<AbstractConfigurableRule> configuredRules = determineRulesToRun(config, commandScope.getArgumentValue(CHECK_NAME_ARG),
                false, false, true, false);

        // Opened before the try: if opening fails there is nothing to close. Without --url this is
        // an offline H2 database with no connection.
        Database database = openDatabase(commandScope);
        try {
            List<ChangeSet> changeSets = new ArrayList<>();
            if (scopes.contains(ScopeEnum.CHANGELOG)) {
                if (StringUtils.isEmpty(changelogFile)) {
                    throw new CommandExecutionException("Changelog-scoped checks need --changelog-file.");
                }
                ResourceAccessor resourceAccessor = Scope.getCurrentScope().getResourceAccessor();
                // Parsing with ChangeLogParameters of this database resolves database-dependent
                // parameters for the target, or for H2 when no --url was given.
                DatabaseChangeLog changeLog = ChangeLogParserFactory.getInstance().getParser(changelogFile, resourceAccessor)
                        .parse(changelogFile, new ChangeLogParameters(database), resourceAccessor);
                changeSets.addAll(changeLog.getChangeSets());
            }
            DatabaseSnapshot snapshot = null;
            if (scopes.contains(ScopeEnum.DATABASE)) {
                // A null connection means openDatabase fell back to H2, so database scope without
                // --url fails here before any snapshot is taken.
                if (database.getConnection() == null || StringUtils.isEmpty(commandScope.getArgumentValue(URL_ARG))) {
                    throw new CommandExecutionException("Database-scoped checks need --url.");
                }
                // The snapshot is limited to the schemas argument. It stays null when the database
                // scope is off, which later skips object evaluation.
                snapshot = DatabaseSnapshotHelper.takeSnapshot(null, database, commandScope.getArgumentValue(SCHEMAS_ARG));
            }
            // Targeting read for a local settings file is matched against that file's name;
            // assignments use the default settings filename instead.
            ChecksTargetingFile targeting = readTargeting(commandScope, settingsName, StringUtils.isEmpty(assignmentId));

            List<LiquibaseRuleResult> results = new ArrayList<>();
            List<Rule> executedRules = new ArrayList<>();
            for (AbstractConfigurableRule configuredRule : configuredRules) {
                // A configured check whose parent rule is missing is only logged, and it appears
                // in neither the executed rules nor the results.
                Optional<?> parent = configuredRule.findParentRule(allRules);
                if (parent.isEmpty()) {
                    Scope.getCurrentScope().getLog(getClass()).warning("Check '" + configuredRule.getShortName() + "' is not known and was skipped.");
                    continue;
                }
                AbstractLiquibaseRule rule = (AbstractLiquibaseRule) parent.get();
                // Reset before each configured check: the same parent object from allRules can
                // serve several configured checks, and its getRuleIterations feed the result
                // below.
                rule.resetRuleCaches();
                // Computed once per check; an empty list means no restriction.
                List<ChecksTargetingRule> restrictions = matchingRules(targeting.getRestrict(), configuredRule);
                boolean ran = false;
                if (scopes.contains(ScopeEnum.CHANGELOG) && rule.getScope().contains(ScopeEnum.CHANGELOG)) {
                    for (ChangeSet changeSet : changeSets) {
                        // Without restrict rules every changeset is evaluated; with them, a
                        // changeset matching none of the restrict rules is skipped.
                        if (restrictions.isEmpty() || restrictions.stream().anyMatch(r -> r.matches(changeSet))) {
                            evaluate(rule, configuredRule, changeSet, database);
                        }
                    }
                    // The check is marked as run even when no changeset was evaluated, so a
                    // restricted check with no matching changesets still gets a result.
                    ran = true;
                }
                // Database-scoped checks walk every object of every standard type in the snapshot.
                if (snapshot != null && rule.getScope().contains(ScopeEnum.DATABASE)) {
                    for (Class<? extends DatabaseObject> type : DatabaseObjectFactory.getInstance().getStandardTypes()) {
                        for (DatabaseObject object : snapshot.get(type)) {
                            evaluate(rule, configuredRule, object);
                        }
                    }
                    ran = true;
                }
                // A check whose scopes share nothing with the chosen ones gets no result, e.g. a
                // database-only check under the default 'changelog' scope.
                if (ran) {
                    executedRules.add(rule);
                    // The result holds every iteration the parent collected for this check,
                    // changeset and object evaluations alike.
                    LiquibaseRuleResult result = new LiquibaseRuleResult(rule, configuredRule,
                            rule.getRuleIterations().toArray(new RuleIteration[0]));
                    if (!restrictions.isEmpty()) {
                        // With several restrict rules, the one expiring last supplies the reason
                        // and expiration, and the count of matching rules goes with it.
                        ChecksTargetingRule restriction = ChecksTargetingRule.latestExpiring(restrictions);
                        result.applyTargetingRestrict(restriction.getReason(), restriction.getExpiration(), restrictions.size(),
                                commandScope.getArgumentValue(TARGETING_FILE_ARG));
                    }
                    // Exempt rules are applied to every result, restricted or not.
                    applyExemptions(result, matchingRules(targeting.getExempt(), configuredRule), commandScope.getArgumentValue(TARGETING_FILE_ARG));
                    results.add(result);
                }
            }
            // Reporting runs inside the try, before the database is closed.
            report(resultsBuilder, settingsName, changelogFile, changeSets.size(), executedRules, results, config, scopes);
        } finally {
            // Only a real connection is closed; the offline H2 database has none.
            if (database.getConnection() != null) {
                database.close();
            }
        }
    }

    /**
     * The database of --url, or a database without a connection (H2) that SQL is generated for.
     */
    private static Database openDatabase(CommandScope commandScope) throws Exception {
        String url = commandScope.getArgumentValue(URL_ARG);
        // An empty or missing --url gives a connectionless H2 database, which is why doRun checks
        // getConnection() before using or closing it.
        if (StringUtils.isEmpty(url)) {
            return DatabaseFactory.getInstance().getDatabase("h2");
        }
        return DatabaseFactory.getInstance().openDatabase(url, commandScope.getArgumentValue(USERNAME_ARG),
                commandScope.getArgumentValue(PASSWORD_ARG), null, Scope.getCurrentScope().getResourceAccessor());
    }

    private static ChecksTargetingFile readTargeting(CommandScope commandScope, String settingsName, boolean fromFile)
            throws CommandExecutionException {
        String targetingFile = commandScope.getArgumentValue(TARGETING_FILE_ARG);
        // With no targeting file an empty ChecksTargetingFile is returned and no file is read.
        if (StringUtils.isEmpty(targetingFile)) {
            return new ChecksTargetingFile();
        }
        return new ChecksTargetingFileHelper().read(fromFile ? settingsName : CheckSettingsConfigHelper.DEFAULT_CHECKS_SETTINGS_FILE, targetingFile);
    }

    /**
     * The targeting rules that name the check and have not expired.
     */
    private static List<ChecksTargetingRule> matchingRules(List<ChecksTargetingRule> rules, AbstractConfigurableRule configuredRule) {
        // One timestamp is used for all rules, so each is judged for expiry at the same instant.
        Date now = new Date();
        // A rule applies when its check name equals the short name ignoring case ("tablelimit"
        // matches "TableLimit"), when it names no source file or the check's settings file, and
        // when it has not expired. A check without a short name matches nothing.
        return rules.stream()
                .filter(r -> configuredRule.getShortName() != null && configuredRule.getShortName().equalsIgnoreCase(r.getCheckName()))
                .filter(r -> r.getSourceFile() == null || configuredRule.checkSettingsConfigFilenameMatches(r.getSourceFile()))
                .filter(r -> !r.isExpired(now))
                .collect(Collectors.toList());
    }

    /**
     * A check is exempted when every changeset it triggered on matches an exempt rule.
     */
    private static void applyExemptions(LiquibaseRuleResult result, List<ChecksTargetingRule> exemptions, String targetingFile) {
        // Collects the distinct changesets with a failed iteration; failures on database objects
        // carry no changeset and are left out.
        List<ChangeSet> triggeredOn = result.getExecutions().stream()
                .filter(e -> !e.isSuccess() && e.getChangeSet() != null)
                .map(RuleIteration::getChangeSet).distinct().collect(Collectors.toList());
        // So a check triggered only on database objects is never exempted.
        if (exemptions.isEmpty() || triggeredOn.isEmpty()) {
            return;
        }
        // The exempt rules that cover at least one triggering changeset; these supply the count
        // and the reason.
        List<ChecksTargetingRule> used = exemptions.stream()
                .filter(r -> triggeredOn.stream().anyMatch(r::matches)).collect(Collectors.toList());
        // Exemption is all or nothing: a check triggered on A and B, with a rule matching only A,
        // stays unexempted.
        if (!used.isEmpty() && triggeredOn.stream().allMatch(cs -> exemptions.stream().anyMatch(r -> r.matches(cs)))) {
            // The last-expiring rule among those used gives the reason and expiration shown.
            ChecksTargetingRule exemption = ChecksTargetingRule.latestExpiring(used);
            result.applyTargetingExempt(exemption.getReason(), exemption.getExpiration(), used.size(), targetingFile);
        }
    }

    private static void evaluate(AbstractLiquibaseRule rule, AbstractConfigurableRule configuredRule, ChangeSet changeSet, Database database) {
        // A changeset without a rollback block gives an empty list, so rollback evaluation is
        // skipped.
        List<Change> rollbackChanges = changeSet.getRollback() == null ? List.of() : changeSet.getRollback().getChanges();
        // A basic forecast rule needs a BasicRule and a dynamic one a DynamicRule; any other
        // pairing evaluates nothing.
        if (rule instanceof AbstractLiquibaseBasicForecastRule basic && configuredRule instanceof BasicRule basicRule) {
            basic.internalEvaluate(changeSet, basicRule);
            if (!rollbackChanges.isEmpty()) {
                basic.internalRollbackEvaluate(changeSet, rollbackChanges, basicRule);
            }
        } else if (rule instanceof AbstractLiquibaseDynamicForecastRule dynamic && configuredRule instanceof DynamicRule dynamicRule) {
            // Dynamic rules also get the database, which is H2 when no --url was given.
            dynamic.internalEvaluate(changeSet, database, dynamicRule);
            if (!rollbackChanges.isEmpty()) {
                dynamic.internalRollbackEvaluate(changeSet, rollbackChanges, database, dynamicRule);
            }
        }
    }

    private static void evaluate(AbstractLiquibaseRule rule, AbstractConfigurableRule configuredRule, DatabaseObject object) {
        // The same pairing rule applies to database objects, with no database argument.
        if (rule instanceof AbstractLiquibaseBasicForecastRule basic && configuredRule instanceof BasicRule basicRule) {
            basic.internalEvaluate(object, basicRule);
        } else if (rule instanceof AbstractLiquibaseDynamicForecastRule dynamic && configuredRule instanceof DynamicRule dynamicRule) {
            dynamic.internalEvaluate(object, dynamicRule);
        }
    }

    private void report(CommandResultsBuilder resultsBuilder, String settingsName, String changelogFile, int changeSetCount,
                        List<Rule> executedRules, List<LiquibaseRuleResult> results, CheckSettingsConfig config,
                        List<ScopeEnum> scopes) throws Exception {
        // Built once and used both for the triggered blocks and to remove names from the passed
        // list.
        Set<TriggeredCheck> triggered = TriggeredCheck.buildTriggeredChecks(results, executedRules, null, null, null,
                List.of(), config, new ReportArguments());
        String nl = System.lineSeparator();
        StringBuilder out = new StringBuilder();
        // The header names the changelog only when one was given, and lists the short names of
        // every check that ran.
        out.append("Executing Quality Checks").append(changelogFile == null ? "" : " against " + changelogFile).append(nl)
                .append("Checks-settings File: ").append(settingsName).append(nl)
                .append("Changesets Validated: ").append(changeSetCount).append(nl)
                .append("Checks run: ").append(results.stream().map(r -> r.getRuleShortName(false)).collect(Collectors.joining(", "))).append(nl)
                .append(nl);
        // The highest exit value among failed results, 0 when all passed: failures with exit
        // values 1 and 3 give 3.
        int highest = 0;
        for (LiquibaseRuleResult result : results) {
            if (!result.hasRuleSucceeded()) {
                highest = Math.max(highest, result.getRuleExitValue(null, null));
            }
        }
        // A triggered check holds the messages of all its changesets, so one block a check (and side) lists them once,
        // followed by where each of its matches is.
        Map<String, List<TriggeredCheck>> blocks = triggered.stream().collect(Collectors.groupingBy(
                check -> check.getCheckName() + (check.isCheckTriggeredFromRollback() ? " (rollback)" : ""), LinkedHashMap::new, Collectors.toList()));
        // LinkedHashMap keeps the blocks in the order the triggered set yields them.
        for (Map.Entry<String, List<TriggeredCheck>> block : blocks.entrySet()) {
            // The first entry of a block supplies the failure messages, which cover all its
            // changesets.
            TriggeredCheck check = block.getValue().get(0);
            // The result is found by short name without the suffix, so a rollback block shares
            // severity and return code with its forward block. orElseThrow fails if no result
            // carries that name.
            LiquibaseRuleResult result = results.stream().filter(r -> r.getRuleShortName(false).equals(check.getCheckName())).findFirst().orElseThrow();
            out.append("CHECK TRIGGERED: ").append(block.getKey()).append(nl)
                    .append("Severity: ").append(result.getRuleSeverity(null, null)).append(" (Return code: ")
                    .append(result.getRuleExitValue(null, null)).append(")").append(nl);
            // Exempted checks still print, with the exempt reason when there is one.
            if (check.isExemptedByTargeting()) {
                out.append("Exempted by targeting").append(check.getTargetingExemptReason() == null ? "" : ": " + check.getTargetingExemptReason()).append(nl);
            }
            for (String message : check.getFailedExecutionMessages()) {
                out.append(message).append(nl);
            }
            for (TriggeredCheck match : block.getValue()) {
                // Matches without line info are left out of the listing.
                if (match.getLineInfo() != null) {
                    out.append(match.getLineInfo()).append(": ").append(match.getMatch()).append(nl);
                }
            }
            out.append(nl);
        }
        // Passing names are gathered per chosen scope into an insertion-ordered set, so a check
        // passing in both scopes shows once.
        Set<String> passed = new LinkedHashSet<>();
        for (ScopeEnum scope : scopes) {
            SuccessfulCheck.buildSuccessfulChecks(results, executedRules, null, List.of(), config, scope.name())
                    .forEach(check -> passed.add(check.getCheckName()));
        }
        // Names are compared without the ' (rollback)' suffix, so a check that triggered only on
        // rollback is not listed as passed.
        passed.removeAll(triggered.stream().map(TriggeredCheck::getCheckName).collect(Collectors.toSet()));
        out.append("Checks passed: ").append(passed.isEmpty() ? "none" : String.join(", ", passed)).append(nl);
        // Distinct names are counted, so a check triggered both forward and on rollback counts
        // once.
        out.append(triggered.isEmpty() ? "No checks were triggered." : triggered.stream().map(TriggeredCheck::getCheckName).distinct().count() + " check(s) triggered; highest return code " + highest + ".").append(nl);
        Scope.getCurrentScope().getUI().sendMessage(out.toString());
        // statusCode is recorded before the failure below, so it is present when the command fails
        // too.
        resultsBuilder.addResult("statusCode", highest);
        if (highest > 0) {
            // Any triggered check with a non-zero exit value fails the command, with the highest
            // value as its exit code.
            throw resultsBuilder.commandFailed("Checks triggered with severity return code " + highest, highest);
        }
    }
}
