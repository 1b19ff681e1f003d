/*
 * Implements the `checks show` command, which prints a table of the available checks and how the
 * current settings configure them. `doRun` gets a `CheckSettingsConfig` in one of two ways. With
 * an assignment id it loads the config from the Governance loader. Otherwise it reads a local
 * settings or package file through `CheckSettingsConfigHelper`, which is the `String` overload of
 * `writeTableToOutput`. Both paths end in the config overload of `writeTableToOutput`, which picks
 * columns, filters rules by name and status, sorts and formats the rows, and sizes the columns. It
 * then writes the table to the results output stream in the configured file encoding. When the
 * integration is Maven, the whole run happens inside a child scope that holds an in-memory file
 * accessor.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.ChecksPackageAssignmentSourceException;
import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.FileAccessor;
import com.dradedex.liquibase.ext.checks.config.InMemoryChecksFileAccessor;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.governance.GovernanceChecksSettingsLoader;
import com.dradedex.liquibase.ext.checks.governance.InsightsPlatformConfig;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoEnableNewChecksArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoUpdateArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksPackagesArgument;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import liquibase.GlobalConfiguration;
import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.exception.LiquibaseException;
import liquibase.util.StringUtil;
import liquibase.util.TableOutput;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks show command.
 * Supports the `checks show` command.
 */
public class ChecksShowCommandStep extends AbstractChecksCommandStep {

    public static final String[] COMMAND_NAME = new String[]{"checks", "show"};

    public static final CommandArgumentDefinition<String> CHECKS_SETTINGS_FILE_ARG;
    public static final CommandArgumentDefinition<String> ASSIGNMENT_ID_ARG;
    public final static CommandArgumentDefinition<String> CHECKS_INTEGRATION_ARG;


    public static final CommandArgumentDefinition<String> SHOW_COLUMNS_ARG;
    public static final CommandArgumentDefinition<String> CHECK_NAME_ARG;
    public static final CommandArgumentDefinition<CheckStatus> CHECK_STATUS_ARG;
    public static final CommandArgumentDefinition<Boolean> FORCE_ARG;
    public static final CommandArgumentDefinition<Boolean> EXIT_ARG;

    static {
        // Every argument definition below is built from this one builder, so every argument is
        // registered under the `checks show` command name.
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);

        // The force-print alias and the plain alias let older flag spellings resolve to this
        // argument; `doRun` ignores its value whenever an assignment id is present.
        CHECKS_SETTINGS_FILE_ARG = builder.argument("checksSettingsFile", String.class)
            .addForcePrintAlias("checksPackageFile")
            .addAlias("checksPackagesFile")
            .description("Relative or fully qualified path to a checks settings or checks package file for checks execution")
            .build();

        // Only `doRun` reads this argument, and any non-empty value sends execution down the
        // Governance path instead of the local file path.
        ASSIGNMENT_ID_ARG = builder.argument("assignmentId", String.class)
                .addAlias("assnId")
                .description("One assignment uuid, or a comma-separated list of assignment uuids, configured in the Governance "
                + "module of the Liquibase Platform. Pulls the merged checks settings for the assignment(s) instead of reading a "
                + "local file. Requires " + InsightsPlatformConfig.API_URL_KEY + " and " + InsightsPlatformConfig.API_KEY_KEY
                + " to be configured. Takes precedence over --checks-settings-file if both are supplied."
                )
                .build();

        // Hidden from help output; the default "cli" is what marks a non-Maven run, the case in
        // which `run` skips the in-memory file accessor.
        CHECKS_INTEGRATION_ARG = builder.argument("checksIntegration", String.class)
                .hidden()
                .defaultValue("cli")
                .description("Name of the integration that is executing checks show")
                .build();

        // The handler checks the value but returns the lowercased raw string, not the converted
        // set, so an "enabled" entry survives here and `getRequiredColumns` converts it again
        // later.
        SHOW_COLUMNS_ARG = builder.argument("showCols", String.class)
            .defaultValue(ChecksTableColumns.DEFAULT_COLUMNS_ARG)
            .setValueHandler(input -> {
                if (input == null) {
                    return null;
                }
                // Lowercasing first makes "ALL" and "all" equivalent, and makes column names match
                // the lowercase argument-case names they are checked against.
                String showColsArgs = ((String) input).toLowerCase();
                if (showColsArgs.equals("all")) {
                    return ChecksTableColumns.EVERY_COLUMN_ARG;
                }
                // For example, "shortname,enabled" becomes the set {shortname, status}; the set
                // must then be a subset of the argument-case names of all `ChecksTableColumns`
                // values, or the handler throws.
                Set<String> specifiedColumnArgs = convertColArgs(showColsArgs);
                Set<String> acceptableColumnArgs = Arrays.stream(ChecksTableColumns.values())
                        .map(ChecksTableColumns::getNameArgumentCase)
                        .collect(Collectors.toSet());
                // check all specified arguments are acceptable
                boolean requiredArgsAreAcceptable = acceptableColumnArgs.containsAll(specifiedColumnArgs);
                if (!requiredArgsAreAcceptable) {
                    String messageString = "WARNING:  The showCols arguments '" + showColsArgs + "' are not valid." +
                        System.lineSeparator() + "Valid value is a comma separated list of column names: " +
                        ChecksTableColumns.EVERY_COLUMN_ARG + ".";
                    // Throwing from the value handler rejects the argument while it is being
                    // parsed, before `run` executes.
                    throw new IllegalArgumentException(messageString);
                }
                return showColsArgs;
            })
            .description(String.format("Only show the listed columns. Column options: %s. Use commas to separate column names. Use 'all' to select all the columns.",
                ChecksTableColumns.EVERY_COLUMN_ARG))
            .build();


        // The value "all" means no filtering; `writeTableToOutput` compares against it with a
        // case-sensitive `equals`.
        CHECK_NAME_ARG = builder.argument("checkName", String.class)
            .defaultValue("all")
            .setValueHandler((input) -> {
                if (input == null) {
                    return null;
                }

                String checkNames = (String) input;
                // Mapping any casing of "all" to the lowercase literal keeps the later
                // case-sensitive comparison correct; any other list is passed through unchanged.
                if ("all".equalsIgnoreCase(checkNames)) {
                    return "all";
                }
                return checkNames;
            })
            .description("Only show the listed rules. Use rule shortnames separated with commas to list all required " +
                "rules. Checks to exclude can be prefixed with the ! character. Use 'all', to select all the rules " +
                "(used by default, if the parameter isn't set).")
            .build();

        // With the ALL default, `createTableWithData` keeps rows of both states; ENABLED and
        // DISABLED each drop rows whose `isEnabled` disagrees.
        CHECK_STATUS_ARG = builder.argument("checkStatus", CheckStatus.class)
            .defaultValue(CheckStatus.ALL)
            .description("Only show the rules that are in the requested status. Valid options are 'enabled','disabled', or 'all'")
            .build();

        // Passed straight through to `checkFileArgExistence` and `CheckSettingsConfigHelper.read`,
        // which decide whether a missing settings file may be created.
        FORCE_ARG = builder.argument("force", Boolean.class)
                .description("A required safety flag to execute command and create checks-settings-file as written")
                .build();

        // Also passed only to `CheckSettingsConfigHelper.read`; this class does nothing else with
        // it.
        EXIT_ARG = builder.argument("exit", Boolean.class)
                .description("Used with --force, an optional flag to just create new file and then exit command")
                .build();
    }

    /**
     * Splits the comma list and replaces each entry equal to "enabled" (ignoring case and
     * surrounding spaces) with "status". `Arrays.asList` returns a fixed-size list, which still
     * allows `set`; the counter tracks the index because `forEach` gives none. The `LinkedHashSet`
     * removes duplicates and keeps first-seen order, so "status,enabled" gives {status}.
     */
    private static Set<String> convertColArgs(String showColsArgs) {
        List<String> argsList = Arrays.asList(showColsArgs.split(","));
        AtomicInteger i = new AtomicInteger();
        // replaces the "enabled" column argument with "status"
        argsList.forEach(arg -> {
            if (arg.trim().equalsIgnoreCase("enabled")) {
                argsList.set(i.get(), "status");
            }
            i.getAndIncrement();
        });
        return new LinkedHashSet<>(argsList);
    }

    /**
     * Maven runs need the in-memory accessor to be visible through the scope for all of `doRun`,
     * so the whole run executes inside the child scope; other integrations run in the current
     * scope.
     */
    @Override
    public final void run(CommandResultsBuilder resultsBuilder) throws Exception {
        if (isMavenIntegration(resultsBuilder)) {
            FileAccessor fileAccessor = new InMemoryChecksFileAccessor();
            Scope.child(Collections.singletonMap("fileAccessor", fileAccessor), (Scope.ScopedRunner) () -> doRun(resultsBuilder));
        } else {
            doRun(resultsBuilder);
        }
    }

    /**
     * These three dependencies must be supplied before this step runs. `doRun` reads the packages
     * value, and the `String` overload of `writeTableToOutput` reads the auto-update and
     * auto-enable flags through `getDependency`.
     */
    @Override
    public List<Class<?>> requiredDependencies() {
        return Arrays.asList(ChecksPackagesArgument.class, ChecksAutoUpdateArgument.class, ChecksAutoEnableNewChecksArgument.class);
    }

    private void doRun(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        String checksSettingsFile = commandScope.getConfiguredValue(CHECKS_SETTINGS_FILE_ARG).getValue();
        String assignmentId = commandScope.getConfiguredValue(ASSIGNMENT_ID_ARG).getValue();
        Boolean force = commandScope.getArgumentValue(FORCE_ARG);
        Boolean exit = commandScope.getArgumentValue(EXIT_ARG);
        String packagesArgument = (String) commandScope.getDependency(ChecksPackagesArgument.class);
        boolean outputtedTable;

        // Any non-empty assignment id takes precedence. The settings file and packages arguments
        // are then only logged as ignored, and the file-existence check is skipped.
        if (StringUtils.isNotEmpty(assignmentId)) {
            Scope.getCurrentScope().getUI().sendMessage(
                System.lineSeparator() + "Generating report on current configuration of checks using assignment(s): " + assignmentId + System.lineSeparator()
            );
            Scope.getCurrentScope().getLog(this.getClass()).info(
                "Checks settings file '" + (StringUtils.isNotEmpty(checksSettingsFile) ? checksSettingsFile : "liquibase.checks-settings.conf") + "' was ignored because --assignment-id was also supplied."
            );
            if (StringUtils.isNotEmpty(packagesArgument)) {
                Scope.getCurrentScope().getLog(this.getClass()).info(
                    "checksPackages argument '" + packagesArgument + "' was ignored because --assignment-id was also supplied."
                );
            }

            GovernanceChecksSettingsLoader loader = new GovernanceChecksSettingsLoader();
            CheckSettingsConfig config = loader.load(assignmentId);
            // The `true` argument enables filtering by check name; the Governance config goes
            // directly to the table writer without passing through `CheckSettingsConfigHelper`.
            outputtedTable = writeTableToOutput(resultsBuilder, config, true);
        } else {
            // Runs before any output so that a missing file, subject to `force`, is handled before
            // the report header is printed.
            checkFileArgExistence(checksSettingsFile, "checks settings", force);

            String reportMessage = System.lineSeparator() + "Generating report on current configuration of checks using settings in: " +
                (StringUtils.isEmpty(checksSettingsFile) ? "liquibase.checks-settings.conf" : checksSettingsFile) + System.lineSeparator();
            Scope.getCurrentScope().getUI().sendMessage(reportMessage);

            outputtedTable = writeTableToOutput(resultsBuilder, checksSettingsFile, true, packagesArgument, force, exit);

        }

        // The hint about `--show-cols` is printed only when a table was actually written, which
        // requires the config to be non-null.
        if (outputtedTable) {
            String infoMessage = "INFO: Customize 'checks show' table with --show-cols flag. Learn more with 'liquibase checks show --help'" + System.lineSeparator();
            Scope.getCurrentScope().getUI().sendMessage(infoMessage);
        }
        // The status code is always 0 when execution reaches this line; any failure earlier leaves
        // as an exception instead.
        resultsBuilder.addResult("statusCode", 0);
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        commandDefinition.setShortDescription("List available checks, their configuration options, and current settings");
    }

    @Override
    public boolean commandRequiresProLicense() {
        return false;
    }

    /**
     * Given rules from a config, output them into a nice table when executed via `checks show`
     *
     * @param filterRulesUsingCheckNameArgument if false, don't filter the rules found in the config based on the
     *                                          'checkName' CLI arg
     * @return true if a table was written to the output
     */
    public static boolean writeTableToOutput(CommandResultsBuilder resultsBuilder, CheckSettingsConfig config,
                                             boolean filterRulesUsingCheckNameArgument)
        throws IOException, LiquibaseException {
        // Get the columns to show in the table
        List<ChecksTableColumns> requiredColumns = getRequiredColumns(resultsBuilder, config != null && config.isPackageFile());
        List<AbstractLiquibaseRule> allRules = listAllRules();
        if (config != null) {
            // Sorting `allRules` affects only the name-filter path taken when the config is null;
            // `createTableWithData` re-sorts the config's own rules by category and name.
            CheckSettingsConfigHelper.sortRulesByPriority(allRules, config);
        }

        CommandScope commandScope = resultsBuilder.getCommandScope();
        // A check-name value placed in the current Scope wins over the command argument. The flag
        // becomes true only when the scope held nothing and the command argument value was used
        // instead.
        String checkNameToRunList = Scope.getCurrentScope().get(CHECK_NAME_ARG.getName(), String.class);
        boolean checkNamesFromCommandLine = StringUtils.isEmpty(checkNameToRunList);
        if (checkNamesFromCommandLine) {
            checkNameToRunList = commandScope.getConfiguredValue(CHECK_NAME_ARG).getValue();
        }
        CheckStatus checkStatus = commandScope.getConfiguredValue(CHECK_STATUS_ARG).getValue();

        /*
         * Filter which rules to show based on 'checkName' argument
         */

        List<AbstractLiquibaseRule> requiredRules = allRules;
        // Filtering happens only when the list is not "all" and the caller asked for it. With a
        // config, this replaces the config's rule list, so the rules the caller passed in are
        // changed as a side effect.
        if (!checkNameToRunList.equals("all") && filterRulesUsingCheckNameArgument) {
            if (config != null) {
                List<AbstractConfigurableRule> requiredConfigRules = filterRulesByShortName(config, checkNameToRunList, checkNamesFromCommandLine);
                config.setRules(requiredConfigRules);
            } else {
                // Without a config, unknown names still raise an exception here, but
                // `createTableWithData` returns an empty table when the config is null, so nothing
                // is printed.
                requiredRules = filterRulesByShortName(allRules, checkNameToRunList);
            }
        }


        List<List<String>> table = createTableWithData(requiredRules, config, requiredColumns, checkStatus);


        boolean outputtedTable = false;
        // An empty table, produced only when the config is null, skips the writer entirely; a
        // non-empty one always starts with the header row.
        if (!table.isEmpty()) {
            Writer outputWriter = createOutputWriter(resultsBuilder);
            List<Integer> columnWidths = computeColumnWidths(requiredColumns, table);
            TableOutput.formatOutput(table, columnWidths, true, outputWriter);
            outputtedTable = true;
        }

        if (config != null) {
            // Runs whether or not a table was written, so config warnings appear after the table
            // or on their own.
            config.outputWarningMessage();
        }

        return outputtedTable;
    }

    /**
     * Common method for callers that need to output a table, but do not have the
     * checks settings config ready ahead of time.  The config is read with {@link CheckSettingsConfigHelper#read}.
     *
     * @param filename passed into {@link CheckSettingsConfigHelper}
     * @return true if a table was written to the output
     */
    public static boolean writeTableToOutput(CommandResultsBuilder resultsBuilder, String filename,
                                             boolean filterRulesUsingCheckNameArgument, String packagesArgument, Boolean force, Boolean exit)
        throws IOException, LiquibaseException {

        // The full rule list is needed twice: `read` reconciles the settings file against it, and
        // the config overload rebuilds it later for parent-rule lookup.
        List<AbstractLiquibaseRule> allRules = listAllRules();

        CommandScope commandScope = resultsBuilder.getCommandScope();
        Boolean autoUpdate = (Boolean) commandScope.getDependency(ChecksAutoUpdateArgument.class);
        Boolean autoEnableNewChecks = (Boolean) commandScope.getDependency(ChecksAutoEnableNewChecksArgument.class);
        CheckSettingsConfigHelper helper = new CheckSettingsConfigHelper(filename, autoUpdate, autoEnableNewChecks);
        CheckSettingsConfig config;
        // The three listed exception types are rethrown unchanged so callers keep their specific
        // type. Every other failure is wrapped in a `CommandExecutionException` whose message uses
        // the file name the helper actually resolved.
        try {
            config = helper.read(allRules, packagesArgument, force, exit);
        } catch (ChecksPackageNotFoundException | ChecksPackageAssignmentSourceException | CommandValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new CommandExecutionException(CheckSettingsConfigHelper.generateInvalidChecksExceptionMessage(helper.getCheckSettingsFilename()), e);
        }
        return writeTableToOutput(resultsBuilder, config, filterRulesUsingCheckNameArgument);
    }

    /**
     * NOTE: this does not handle customization of any rules.
     * It's a filter based on the specified checkNameToRunList.
     *
     * @param checkNameToRunList see {@link ChecksShowCommandStep#CHECK_NAME_ARG} for valid values
     */
    private static List<AbstractLiquibaseRule> filterRulesByShortName(List<AbstractLiquibaseRule> rules,
                                                                      String checkNameToRunList) throws CommandExecutionException {
        // An empty list means no filter and returns the input list itself, not a copy.
        if (StringUtil.isEmpty(checkNameToRunList)) {
            return rules;
        }

        List<String> checkNamesToRun = StringUtil.splitAndTrim(checkNameToRunList, ",");
        ArrayList<AbstractLiquibaseRule> rulesToRun = new ArrayList<>(checkNamesToRun.size());

        List<String> unknownRules = new ArrayList<>();
        // Each requested name is matched against each rule's short name after `toArgumentCase`,
        // ignoring case, and the first match wins. The result follows the order of the request,
        // and a name repeated in the request adds the same rule twice.
        for (String checkNameToRun : checkNamesToRun) {
            Optional<AbstractLiquibaseRule> foundRuleOpt = rules.stream()
                .filter(rule -> toArgumentCase(rule.getShortName())
                    .equalsIgnoreCase(checkNameToRun))
                .findFirst();
            if (!foundRuleOpt.isPresent()) {
                unknownRules.add(checkNameToRun);
                continue;
            }
            rulesToRun.add(foundRuleOpt.get());
        }

        // Unknown names are gathered first so that a single exception reports all of them, for
        // example "One or more specified checks not found: 'foo', 'bar'".
        if (!unknownRules.isEmpty()) {
            throw new CommandExecutionException("One or more specified checks not found: " + "'" + StringUtil.join(unknownRules, "', '") + "'. Please check your arguments and try again.");
        }

        return rulesToRun;
    }


    /**
     * Filters the config's rules based on the specified checkNameToRunList.
     *
     * @param checkNameToRunList see {@link ChecksShowCommandStep#CHECK_NAME_ARG} for valid values
     * @param ignoreCaseConflicts indicate whether an error should be thrown if more than one parent rule match the check name
     */
    private static List<AbstractConfigurableRule> filterRulesByShortName(CheckSettingsConfig config,
                                                                         String checkNameToRunList, boolean ignoreCaseConflicts) throws CommandExecutionException {
        // Delegates to the inherited `determineRulesToRun` with three fixed `true` flags; only the
        // case-conflict flag varies with the caller.
        return determineRulesToRun(config, checkNameToRunList, true, true, true, ignoreCaseConflicts);
    }

    private static List<List<String>> createTableWithData(List<AbstractLiquibaseRule> rules,
                                                          CheckSettingsConfig config, List<ChecksTableColumns> requiredColumns, CheckStatus checkStatus) {
        List<String> requiredColumnNames = ChecksTableColumns.getColumnNamesList(requiredColumns);
        List<List<String>> table = new ArrayList<>();

        // With no config no rows are produced at all, not even a header, which is what makes
        // `writeTableToOutput` report that no table was written.
        if (config != null) {

            // header row
            table.add(requiredColumnNames);

            // sort by category, then by short name
            List<AbstractConfigurableRule> sortedRules = new ArrayList<>(config.getRules());
            // Rows sort by parent category, then by short name, both ignoring case and trimmed. A
            // rule with no parent gets category "", so it sorts ahead of categorized rules.
            // Configurable rules sort by their own short name, others by the parent's. Each
            // comparison scans the rule list twice through `findParentRule`.
            sortedRules.sort((a, b) -> {
                Optional<AbstractLiquibaseRule> parentA = findParentRule(rules, a);
                Optional<AbstractLiquibaseRule> parentB = findParentRule(rules, b);
                String catA = parentA.map(r -> StringUtil.trimToEmpty(r.getCategory())).orElse("");
                String catB = parentB.map(r -> StringUtil.trimToEmpty(r.getCategory())).orElse("");

                int cmp = catA.compareToIgnoreCase(catB);
                if (cmp != 0) {
                    return cmp;
                }

                String nameA = a.isConfigurable() ? a.getShortName() : parentA.map(AbstractLiquibaseRule::getShortName).orElse("");
                String nameB = b.isConfigurable() ? b.getShortName() : parentB.map(AbstractLiquibaseRule::getShortName).orElse("");

                return StringUtil.trimToEmpty(nameA).compareToIgnoreCase(StringUtil.trimToEmpty(nameB));
            });


            for (AbstractConfigurableRule customizedRule : sortedRules) {

                // Applies the status filter; for ALL neither condition holds, so every rule is
                // kept.
                if ((checkStatus == CheckStatus.ENABLED && !customizedRule.isEnabled()) ||
                    (checkStatus == CheckStatus.DISABLED && customizedRule.isEnabled())) {
                    continue;
                }

                Optional<AbstractLiquibaseRule> parentRuleOpt = findParentRule(rules, customizedRule);
                // Customized rules whose parent is not among the loaded rules are skipped with a
                // fine-level log instead of failing the command.
                if (parentRuleOpt.isPresent()) {

                    AbstractLiquibaseRule parentRule = parentRuleOpt.get();
                    String customizations = "<None>";
                    String shortName = parentRule.getShortName();
                    // Configurable rules show their own short name and their formatted parameters;
                    // all others show the parent's short name and "<None>".
                    if (customizedRule.isConfigurable()) {
                        customizations = ((DynamicRule) customizedRule).prettyPrintParameters();
                        shortName = customizedRule.getShortName();
                    }

                    // The parent's scopes are lowercased, sorted and joined, for example [SQL,
                    // CHANGELOG] becomes "changelog, sql".
                    String scopeString = scopesToString(parentRule.getScope());

                    // A dynamic rule with a script-scope parameter overrides the parent's scope
                    // list with that single lowercased value.
                    if ((customizedRule instanceof DynamicRule) && ((DynamicRule) customizedRule).getParameter(DynamicRuleParameterEnum.SCRIPT_SCOPE) != null) {
                        scopeString = ((DynamicRule) customizedRule).getParameter(DynamicRuleParameterEnum.SCRIPT_SCOPE).getValue().toString().toLowerCase();
                    }

                    // Every column's value is computed for every row, whichever columns are
                    // requested; the projection to the requested columns happens at `table.add`.
                    // Severity is shown as its exit value, and the file cell is null when the rule
                    // has no file info.
                    Map<String, String> allRuleProperties = prepareAllRulePropertiesMap(
                        parentRule.getId().toString(),
                        parentRule.getName(),
                        shortName,
                        parentRule.getCategory(),
                        scopeString,
                        StringUtil.join(parentRule.getSupportedChangesetFormatsForDisplay(), ", "),
                        customizedRule.isEnabled() ? "enabled" : "disabled",
                        Integer.toString(customizedRule.getSeverity().getExitValue()),
                        String.valueOf(parentRule.getPriority()),
                        customizations,
                        parentRule.getDescription(),
                        customizedRule.getFileInfo() != null ? customizedRule.getFileInfo().getFilename() : null);


                    table.add(getRulePropertiesForRequiredColumns(requiredColumnNames, allRuleProperties));
                } else {
                    Scope.getCurrentScope().getLog(ChecksShowCommandStep.class).fine("Customized rule with ID " + customizedRule.getId()
                        + " does not match any rules loaded in the system, and will not be shown.");
                }
            }
        }
        return table;
    }

    private static List<ChecksTableColumns> getRequiredColumns(CommandResultsBuilder resultsBuilder,
                                                               boolean isPackageFile) {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        // get the specified column arguments, and convert so:  enabled --> status
        String requiredColumnArgs = commandScope.getConfiguredValue(ChecksShowCommandStep.SHOW_COLUMNS_ARG).getValue();
        if (ChecksTableColumns.DEFAULT_COLUMNS_ARG.equals(requiredColumnArgs) && isPackageFile) {
            requiredColumnArgs = ChecksTableColumns.DEFAULT_COLUMNS_ARG_WITH_FILE;
        }
        // Running `convertColArgs` again turns any "enabled" into "status"; the set is then joined
        // back into one comma string for matching.
        List<String> convertedArgs = new ArrayList<>(ChecksShowCommandStep.convertColArgs(requiredColumnArgs));
        String finalRequiredColumnArgs = StringUtil.join(convertedArgs, ",");

        // A column is selected when its argument-case name occurs anywhere in the joined string, a
        // substring test rather than an exact match. Columns always appear in enum declaration
        // order, not in the order the user typed them.
        return Arrays.stream(ChecksTableColumns.values())
            .filter(column -> finalRequiredColumnArgs.contains(column.getNameArgumentCase()))
            .collect(Collectors.toList());
    }

    /**
     * Locate the parent rule for a customized rule:
     * 1.  For predefined rules, the IDs must match.
     * 2.  For copies of predefined rules, match the parent rule's ID with the copy's "parent rule ID".
     * 3.  For other dynamic rules, match based on id.
     */
    private static Optional<AbstractLiquibaseRule> findParentRule(List<AbstractLiquibaseRule> rules,
                                                                  AbstractConfigurableRule customizedRule) {
        // Picks the id to look up: a copy uses its parent rule id, while other dynamic rules and
        // non-configurable rules use their own id.
        UUID idToMatch;
        if (customizedRule.isConfigurable()) {
            DynamicRule dr = ((DynamicRule) customizedRule);
            if (dr.isCopy()) {
                idToMatch = ((DynamicRule) customizedRule).getParentRuleId();
            } else {
                idToMatch = dr.getId();
            }
        } else {
            idToMatch = customizedRule.getId();
        }

        // Returns the first loaded rule with an equal id, or an empty Optional, which
        // `createTableWithData` treats as a rule to skip.
        return rules.stream()
            .filter(r -> r.getId().equals(idToMatch))
            .findFirst();
    }

    private static Map<String, String> prepareAllRulePropertiesMap(String id, String name, String shortname,
                                                                   String category, String scope, String changesetType, String enabled, String severity, String priority,
                                                                   String customization, String description, String file) {
        // Keys are the columns' display names. Lookups work only because `getColumnNamesList`
        // yields the same `getName` values for the header.
        Map<String, String> allRuleProperties = new LinkedHashMap<>();
        allRuleProperties.put(ChecksTableColumns.ID.getName(), id);
        allRuleProperties.put(ChecksTableColumns.CHECKNAME.getName(), name);
        allRuleProperties.put(ChecksTableColumns.SHORTNAME.getName(), shortname);
        allRuleProperties.put(ChecksTableColumns.CATEGORY.getName(), category);
        allRuleProperties.put(ChecksTableColumns.SCOPE.getName(), scope);
        allRuleProperties.put(ChecksTableColumns.CHANGESET_TYPE.getName(), changesetType);
        allRuleProperties.put(ChecksTableColumns.STATUS.getName(), enabled);
        allRuleProperties.put(ChecksTableColumns.SEVERITY.getName(), severity);
        allRuleProperties.put(ChecksTableColumns.PRIORITY.getName(), priority);
        allRuleProperties.put(ChecksTableColumns.CUSTOMIZATION.getName(), customization);
        allRuleProperties.put(ChecksTableColumns.DESCRIPTION.getName(), description);
        allRuleProperties.put(ChecksTableColumns.FILE.getName(), file);
        return allRuleProperties;
    }


    /**
     * Lowercases and strips whitespace, so a short name such as "Some Check" is compared as
     * "somecheck".
     */
    private static String toArgumentCase(String value) {
        return StringUtil.toLowerWithoutWhitespaces(value);
    }

    /**
     * Given all of the column names being displayed in the table: ID, Check Name, Category, etc.
     * and a map of the corresponding column names to their values for a particular rule,
     * this returns the ordered list of values according to columnNames, for only those columns that
     * are required to be used to build the table.
     */
    private static List<String> getRulePropertiesForRequiredColumns(List<String> requiredColumnNames,
                                                                    Map<String,
                                                                        String> allRuleProperties) {
        // Missing keys give null cells, which `computeColumnWidths` skips.
        return requiredColumnNames.stream().map(allRuleProperties::get).collect(Collectors.toList());
    }

    private static String scopesToString(List<ScopeEnum> scopes) {
        return StringUtil.join(scopes.stream()
            .map(scopeEnum -> scopeEnum.toString().toLowerCase())
            .sorted()
            .collect(Collectors.toList()), ", ");
    }

    /**
     * Compute the appropriate column widths given the table whose columns will be formatted.
     * If the length of any cell's value without spaces is greater than the given width from the column mapping, the
     * column width is changed to fit the value.
     *
     * @param requiredColumns corresponds to columns of the table to be displayed
     * @param table           contains all the data to be displayed, including header row
     * @return new column widths, based on column mapping widths, which can be reassigned again if needed
     */
    static List<Integer> computeColumnWidths(List<ChecksTableColumns> requiredColumns, List<List<String>> table) {
        // Widths start from each column's preset width, index-aligned with `requiredColumns`, the
        // same order as the row cells.
        List<Integer> widths = new ArrayList<>(ChecksTableColumns.getColumnWidthsList(requiredColumns));
        for (int rowIdx = 1/* start at the row after header row*/; rowIdx < table.size(); rowIdx++) {
            List<String> row = table.get(rowIdx);
            for (int colIdx = 0; colIdx < widths.size() && colIdx < row.size(); colIdx++) {
                String cell = row.get(colIdx);
                // Only cells without spaces widen a column. For example, a preset width of 10 and
                // a 22-character single-word cell set the width to 22, while a long sentence keeps
                // the preset width.
                if ((cell != null) && (!cell.contains(" ")) && (cell.length() > widths.get(colIdx))) {
                    widths.set(colIdx, cell.length());
                }
            }
        }
        return widths;
    }

    /**
     * Prepare output writer for the table.
     */
    private static Writer createOutputWriter(CommandResultsBuilder resultsBuilder) throws IOException {
        // The charset comes from the global output encoding setting. An unsupported name makes the
        // `OutputStreamWriter` constructor throw `UnsupportedEncodingException`, an `IOException`.
        String charsetName = GlobalConfiguration.OUTPUT_FILE_ENCODING.getCurrentValue();
        OutputStream outputStream = resultsBuilder.getOutputStream();
        return new OutputStreamWriter(outputStream, charsetName);
    }

}
