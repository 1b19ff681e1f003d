/*
 * Implements the "checks targeting add" command, which appends one exempt or restrict rule for a
 * named check to an explicitly given targeting file. The static block registers every argument on
 * a builder keyed by COMMAND_NAME, and run reads them back from the command scope in a fixed
 * order. That order is: load the checks settings, resolve which definition of the check is meant,
 * build the filter, and read the existing targeting file. Then it rejects an id clash or an
 * opposite-type twin, warns on ambiguous or filterless rules, writes the rule and reports where it
 * went. Validation errors surface as CommandExecutionException before anything is written.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingFile;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingFileHelper;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingFilter;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingRule;
import com.dradedex.liquibase.ext.checks.targeting.ExpirationParser;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoEnableNewChecksArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoUpdateArgument;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;
import liquibase.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Each failure path in run throws before addRule is reached, so a rejected request leaves the
 * targeting file as it was.
 */
public class ChecksTargetingAddCommandStep extends AbstractChecksCommandStep {
    /**
     * Shared by the argument builder and defineCommandNames, so arguments and command registration
     * stay under the same three-part name.
     */
    public static final String[] COMMAND_NAME = {"checks", "targeting", "add"};

    public static final CommandArgumentDefinition<String> CHECK_NAME_ARG;
    public static final CommandArgumentDefinition<String> CHECKS_SETTINGS_FILE_ARG;
    public static final CommandArgumentDefinition<String> TARGETING_FILE_ARG;
    public static final CommandArgumentDefinition<String> TYPE_ARG;
    public static final CommandArgumentDefinition<String> SOURCE_FILE_ARG;
    public static final CommandArgumentDefinition<String> ID_ARG;
    public static final CommandArgumentDefinition<String> REASON_ARG;
    public static final CommandArgumentDefinition<String> EXPIRATION_ARG;
    public static final CommandArgumentDefinition<String> TEAMS_FILTER_ARG;
    public static final CommandArgumentDefinition<String> RELEASES_FILTER_ARG;
    public static final CommandArgumentDefinition<String> KEYWORDS_FILTER_ARG;
    public static final CommandArgumentDefinition<String> CONDITIONS_FILTER_ARG;
    public static final CommandArgumentDefinition<String> LABELS_FILTER_ARG;
    public static final CommandArgumentDefinition<String> CONTEXTS_FILTER_ARG;

    static {
        // Every argument below is built from this one builder, which ties each definition to this
        // command's name.
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);

        // Compared case-insensitively, against short names in resolveMatchedRule and against
        // existing rules' check names in the duplicate and count checks.
        CHECK_NAME_ARG = builder.argument("checkName", String.class).required()
                .description("Short name of the check this rule applies to").build();
        CHECKS_SETTINGS_FILE_ARG = builder.argument("checksSettingsFile", String.class)
                .description("Relative or fully qualified path to a configuration file for checks execution").build();
        TARGETING_FILE_ARG = builder.argument("targetingFile", String.class).required()
                .description("Relative or fully qualified path to the checks targeting file to write this rule to. There is no default-named file -- this must always be given explicitly. A bare filename (no directory in it) resolves next to --checksSettingsFile's own directory.").build();
        // The value handler rejects anything but the two types, so run only ever sees "exempt",
        // "restrict" or null.
        TYPE_ARG = builder.argument("type", String.class).defaultValue("exempt")
                .setValueHandler(input -> {
                    // A null passes through untouched; run then falls back to EXEMPT, because only
                    // "restrict" selects RESTRICT.
                    if (input == null) {
                        return null;
                    }
                    String type = String.valueOf(input);
                    if ("exempt".equalsIgnoreCase(type) || "restrict".equalsIgnoreCase(type)) {
                        // Normalises case, for example "Restrict" becomes "restrict", so later
                        // comparisons and messages see one spelling.
                        return type.toLowerCase();
                    }
                    throw new IllegalArgumentException("--type must be 'exempt' or 'restrict', not '" + type + "'");
                })
                .description("'exempt' (default): the check still runs against every changeset, but a match never fails the build. 'restrict': the check ONLY runs against changesets matching this rule's filter -- everything else is skipped entirely for that check.").build();
        SOURCE_FILE_ARG = builder.argument("sourceFile", String.class).optional()
                .description("Only needed when --checksSettingsFile is a checks PACKAGE that aggregates multiple files and defines this check more than once: says which of those files' definitions this rule should target. Not needed against a plain, single checks-settings file, or when the check is only defined once in the package.").build();
        ID_ARG = builder.argument("id", String.class).optional()
                .description("A custom, stable id for this rule, shown by 'checks targeting list' and used to 'checks targeting remove' it. Defaults to the check name (or <checkName>-2, -3, ... if that check already has a rule) if omitted -- set this explicitly when a check has multiple rules, so each one has an unambiguous, stable name to refer to.").build();
        REASON_ARG = builder.argument("reason", String.class).optional()
                .description("Free-text note explaining why this rule exists, for audit purposes").build();
        EXPIRATION_ARG = builder.argument("expiration", String.class).optional()
                .description("When this rule stops applying. Either a duration (2h, 30m, 24h30m, 2w3d -- unit suffix required) or an ISO-8601 date/date-time (2026-04-16, 2026-04-16T16:15), resolved against UTC -- not this machine's local clock, not the target database's. A bare date is in effect through the end of that day in UTC. Omit for a rule that never expires.").build();
        TEAMS_FILTER_ARG = builder.argument("teamsFilter", String.class).optional()
                .description("Only apply this rule to changesets whose teams attribute matches (comma-separated)").build();
        RELEASES_FILTER_ARG = builder.argument("releasesFilter", String.class).optional()
                .description("Only apply this rule to changesets whose releases attribute matches (comma-separated)").build();
        KEYWORDS_FILTER_ARG = builder.argument("keywordsFilter", String.class).optional()
                .description("Only apply this rule to changesets whose keywords attribute matches (comma-separated)").build();
        CONDITIONS_FILTER_ARG = builder.argument("conditionsFilter", String.class).optional()
                .description("Only apply this rule to changesets whose conditions attribute matches (comma-separated)").build();
        // The force-print alias lets the singular "labelFilter" spelling be printed alongside the
        // plural argument name; the contexts argument below does the same.
        LABELS_FILTER_ARG = builder.argument("labelsFilter", String.class).optional().addForcePrintAlias("labelFilter")
                .description("Only apply this rule to changesets whose labels attribute matches (comma-separated, simple string match -- no AND/OR/NOT logic)").build();
        CONTEXTS_FILTER_ARG = builder.argument("contextsFilter", String.class).optional().addForcePrintAlias("contextFilter")
                .description("Only apply this rule to changesets whose contexts attribute matches (comma-separated, simple string match -- no AND/OR/NOT logic)").build();
    }

    /**
     * Declaring these two classes lets run fetch their values through commandScope.getDependency;
     * both are passed straight into CheckSettingsConfigHelper.
     */
    @Override
    public List<Class<?>> requiredDependencies() {
        return Arrays.asList(ChecksAutoUpdateArgument.class, ChecksAutoEnableNewChecksArgument.class);
    }

    @Override
    public final void run(CommandResultsBuilder resultsBuilder) throws Exception {
        // All argument values are pulled from this scope; the targeting file value is later used
        // both to read and to write, and is echoed in the final note.
        CommandScope commandScope = resultsBuilder.getCommandScope();
        String checksSettingsFile = commandScope.getConfiguredValue(CHECKS_SETTINGS_FILE_ARG).getValue();
        checkFileArgExistence(checksSettingsFile, "checks settings");
        String targetingFileOverride = commandScope.getConfiguredValue(TARGETING_FILE_ARG).getValue();

        String checkName = commandScope.getConfiguredValue(CHECK_NAME_ARG).getValue();
        String typeArg = commandScope.getConfiguredValue(TYPE_ARG).getValue();
        // A null or "exempt" value lands on EXEMPT; only a case-insensitive "restrict" yields
        // RESTRICT.
        ChecksTargetingFile.RuleListType listType = "restrict".equalsIgnoreCase(typeArg)
                ? ChecksTargetingFile.RuleListType.RESTRICT
                : ChecksTargetingFile.RuleListType.EXEMPT;

        // The checks settings are read here to confirm the check exists and to
        // learn the resolved checks settings filename.
        Boolean autoUpdate = (Boolean) commandScope.getDependency(ChecksAutoUpdateArgument.class);
        // Cast without a null check: both values are handed to the helper as they come from the
        // dependency.
        Boolean autoEnableNewChecks = (Boolean) commandScope.getDependency(ChecksAutoEnableNewChecksArgument.class);
        CheckSettingsConfigHelper helper = new CheckSettingsConfigHelper(checksSettingsFile, autoUpdate, autoEnableNewChecks);
        // A null config ends the run early, with nothing written and no statusCode result added.
        CheckSettingsConfig config = helper.read(listAllRules());
        if (config == null) {
            return;
        }
        // This resolved name, not the raw argument, locates the targeting file, both for the read
        // below and for addRule.
        String resolvedChecksSettingsFile = helper.getCheckSettingsFilename();

        // Confirm the check exists, using --sourceFile only to disambiguate or
        // validate the match.
        String requestedSourceFile = commandScope.getConfiguredValue(SOURCE_FILE_ARG).getValue();
        // Throws for an unknown or unresolvable check, so nothing after this line runs unless
        // exactly one definition was chosen.
        AbstractConfigurableRule matchedRule = resolveMatchedRule(checkName, requestedSourceFile, config);

        // Record the matched rule's own file name rather than the raw --sourceFile
        // input. Only set for packages; a plain checks settings file leaves it null.
        String originatingSourceFile = config.isPackageFile() && matchedRule.getFileInfo() != null
                ? matchedRule.getFileInfo().getFilename() : null;

        // The reason is stored on the rule and appended to the success message only when it is
        // non-null.
        String reason = commandScope.getConfiguredValue(REASON_ARG).getValue();
        String rawExpiration = commandScope.getConfiguredValue(EXPIRATION_ARG).getValue();
        String resolvedExpiration = null;
        // An empty or absent expiration leaves resolvedExpiration null, so the rule never expires
        // and the success message omits "Expires". Otherwise the value is resolved against the
        // current time, so a duration such as 2h becomes an absolute point two hours from now.
        if (!StringUtil.isEmpty(rawExpiration)) {
            resolvedExpiration = ExpirationParser.resolve(rawExpiration, new Date());
        }

        // All six filter arguments are combined into one filter object. The result may be null; it
        // is both stored in the new rule and compared against existing rules with sameCriteria.
        ChecksTargetingFilter filter = ChecksTargetingFilter.orNullIfEmpty(
                commandScope.getConfiguredValue(TEAMS_FILTER_ARG).getValue(),
                commandScope.getConfiguredValue(RELEASES_FILTER_ARG).getValue(),
                commandScope.getConfiguredValue(KEYWORDS_FILTER_ARG).getValue(),
                commandScope.getConfiguredValue(CONDITIONS_FILTER_ARG).getValue(),
                commandScope.getConfiguredValue(LABELS_FILTER_ARG).getValue(),
                commandScope.getConfiguredValue(CONTEXTS_FILTER_ARG).getValue());

        // A user-supplied --id colliding (case-insensitively) with any existing
        // rule's effective id is a hard error.
        String requestedId = commandScope.getConfiguredValue(ID_ARG).getValue();
        // The existing file is read before any change, so the id and duplicate checks see the
        // rules as they stand before this one is added.
        ChecksTargetingFileHelper targetingFileHelper = new ChecksTargetingFileHelper();
        ChecksTargetingFile existingTargetingFile =
                targetingFileHelper.read(resolvedChecksSettingsFile, targetingFileOverride);
        if (!StringUtil.isEmpty(requestedId)) {
            // Effective ids cover every existing rule, including those whose id is defaulted
            // rather than stored, so a requested id cannot shadow a positional default.
            java.util.Map<ChecksTargetingRule, String> existingEffectiveIds = existingTargetingFile.computeEffectiveIds();
            // Case-insensitive: a requested "NoDrop" clashes with an existing "nodrop".
            boolean idTaken = existingEffectiveIds.values().stream()
                    .anyMatch(existingId -> existingId.equalsIgnoreCase(requestedId));
            if (idTaken) {
                throw new CommandExecutionException(
                        "A targeting rule with id '" + requestedId + "' already exists." + System.lineSeparator()
                        + "Run 'liquibase checks targeting list' to see current ids, and choose a different one.");
            }
        }

        // Cross-type duplicate check: the same (source file + check + filter)
        // selector may not appear in both the exempt and the restrict list.
        List<ChecksTargetingRule> otherList = (listType == ChecksTargetingFile.RuleListType.RESTRICT)
                ? existingTargetingFile.getExempt()
                : existingTargetingFile.getRestrict();
        // Used only in the duplicate error message to name the list the clash was found in.
        String otherTypeName = (listType == ChecksTargetingFile.RuleListType.RESTRICT) ? "exempt" : "restrict";
        // Only the opposite list is scanned, so a same-type duplicate is not rejected here.
        // StringUtils.equalsIgnoreCase treats two nulls as equal, so rules from a plain settings
        // file, whose source file is null, match each other.
        Optional<ChecksTargetingRule> duplicate = otherList.stream()
                .filter(r -> checkName.equalsIgnoreCase(r.getCheckName()))
                .filter(r -> StringUtils.equalsIgnoreCase(originatingSourceFile, r.getSourceFile()))
                .filter(r -> ChecksTargetingFilter.sameCriteria(filter, r.getFilter()))
                .findFirst();
        if (duplicate.isPresent()) {
            List<String> otherIds = (listType == ChecksTargetingFile.RuleListType.RESTRICT)
                    ? existingTargetingFile.computeEffectiveIdsForExempt()
                    : existingTargetingFile.computeEffectiveIdsForRestrict();
            // The effective-id list is read at the same position as the matching rule in
            // otherList. For example, a duplicate at index 1 of the exempt list takes the second
            // exempt effective id, so the message names the id that "remove --id" accepts.
            String duplicateId = otherIds.get(otherList.indexOf(duplicate.get()));
            throw new CommandExecutionException(
                    "An identical rule already exists as an '" + otherTypeName + "' rule ('" + duplicateId + "'), targeting the same check with the same filter."
                    + System.lineSeparator()
                    + "A check can't be targeted the same way by both an exempt and a restrict rule -- run 'liquibase checks targeting remove --id=" + duplicateId + "' first if you meant to change its type.");
        }

        // Default ids are positional ('<checkName>', '<checkName>-2', ...), so warn
        // when a rule without an explicit --id is added to a check that already has
        // rules.
        long existingRulesForThisCheck = existingTargetingFile.getExempt().stream()
                .filter(r -> checkName.equalsIgnoreCase(r.getCheckName())).count()
                + existingTargetingFile.getRestrict().stream()
                .filter(r -> checkName.equalsIgnoreCase(r.getCheckName())).count();
        // Exempt and restrict rules are counted together. For example, one exempt and one restrict
        // rule for the check give 2, and the warning fires only when no --id was passed.
        if (existingRulesForThisCheck > 0 && StringUtil.isEmpty(requestedId)) {
            Scope.getCurrentScope().getUI().sendMessage(String.format(
                    "WARNING: Check '%s' already has %d targeting rule(s). This new rule will default to a '<checkName>-N' style id for reference. "
                    + "Consider passing --id=<something-descriptive> so 'checks targeting list'/'remove' can refer to each rule unambiguously by an intentional name instead of a positional suffix.",
                    checkName, existingRulesForThisCheck));
        }

        // requestedId may be null or empty here; the id actually assigned comes back from addRule.
        ChecksTargetingRule rule = new ChecksTargetingRule(
                requestedId, checkName, originatingSourceFile, reason, resolvedExpiration, null, filter);

        // A rule with no filter applies to every changeset: an exempt rule exempts
        // the check everywhere, and a restrict rule narrows nothing.
        if (!rule.hasAnyFilter()) {
            // No early return: a filterless rule still gets written after these warnings.
            if (listType == ChecksTargetingFile.RuleListType.RESTRICT) {
                Scope.getCurrentScope().getUI().sendMessage(
                        "WARNING: No teams/releases/keywords/conditions/labels/contexts filter was supplied, so this restrict rule matches every "
                        + "changeset and doesn't actually narrow '" + checkName + "' to anything. Add a filter, "
                        + "or remove this rule -- a restrict rule with no filter is a no-op.");
            } else {
                Scope.getCurrentScope().getUI().sendMessage(
                        "WARNING: No teams/releases/keywords/conditions/labels/contexts filter was supplied, so this rule exempts '" + checkName + "' "
                        + "for every changeset. Consider 'checks bulkSet --severity=0' or 'checks customize' instead if that is what you want, "
                        + "since a targeted filter is usually the point of 'checks targeting'.");
            }
        }

        // Writes the rule into the chosen list and returns its effective id, which may be a
        // defaulted positional id when none was requested.
        String id = targetingFileHelper.addRule(resolvedChecksSettingsFile, targetingFileOverride, listType, rule);
        // The name is worked out again from the same two inputs used by addRule, so the message
        // reports the file the rule went to.
        String targetingFilenameUsed = ChecksTargetingFileHelper.resolveTargetingFileName(
                resolvedChecksSettingsFile, targetingFileOverride);

        Scope.getCurrentScope().getUI().sendMessage(String.format(
                "Added checks targeting %s rule '%s' for check '%s' to '%s'.%s%s",
                (listType == ChecksTargetingFile.RuleListType.RESTRICT) ? "restrict" : "exempt",
                id, checkName, targetingFilenameUsed,
                resolvedExpiration != null ? " Expires " + resolvedExpiration + "." : "",
                reason != null ? " Reason: " + reason : ""));
        // Printed on every successful add, because later list, remove and run commands need the
        // same targeting file argument to find this rule.
        Scope.getCurrentScope().getUI().sendMessage(
                "NOTE: Pass this same --targetingFile=" + targetingFileOverride + " to 'checks targeting list'/'remove' and to 'checks run' so this rule is found again -- there is no default-named file for them to fall back to.");
        // Reached only when every check above has passed and the rule has been written.
        resultsBuilder.addResult("statusCode", 0);
    }

    /**
     * Finds the rule definition that {@code checkName} refers to. A lone match is
     * returned directly, after checking it against {@code requestedSourceFile} if
     * one was given; when several files in a package define the check,
     * {@code requestedSourceFile} is required to choose between them. Throws if
     * the check does not exist or cannot be resolved.
     */
    AbstractConfigurableRule resolveMatchedRule(String checkName, String requestedSourceFile, CheckSettingsConfig config) throws CommandExecutionException {
        // All definitions sharing the short name are gathered, ignoring case, which in a package
        // can span several aggregated files.
        List<AbstractConfigurableRule> matches = config.getRules().stream()
                .filter(r -> checkName.equalsIgnoreCase(r.getShortName()))
                .collect(Collectors.toList());
        if (matches.isEmpty()) {
            throw new CommandExecutionException(
                    "Check '" + checkName + "' does not exist." + System.lineSeparator()
                    + "Run 'liquibase checks show' to see a list of all available checks.");
        }
        // With one match, --sourceFile is optional; when it is given, it only confirms the match
        // and never selects a different definition.
        if (matches.size() == 1) {
            AbstractConfigurableRule onlyMatch = matches.get(0);
            if (!StringUtil.isEmpty(requestedSourceFile) && !onlyMatch.checkSettingsConfigFilenameMatches(requestedSourceFile)) {
                // The placeholder keeps the error readable when the rule carries no file
                // information.
                String actualFile = (onlyMatch.getFileInfo() != null ? onlyMatch.getFileInfo().getFilename() : "(unknown file)");
                throw new CommandExecutionException(
                        "Check '" + checkName + "' was not found in file '" + requestedSourceFile + "'." + System.lineSeparator()
                        + "It is defined in '" + actualFile + "'. Either omit --sourceFile, or set it to that value.");
            }
            return onlyMatch;
        }
        // Ambiguous: multiple definitions of the same check short name, aggregated
        // across files in a package. Requires --sourceFile to disambiguate.
        List<String> candidateFiles = matches.stream()
                .map(r -> r.getFileInfo() != null ? r.getFileInfo().getFilename() : "(unknown file)")
                .distinct()
                .collect(Collectors.toList());
        // Several definitions and no --sourceFile: the error lists each distinct candidate file
        // once, since distinct() drops repeats.
        if (StringUtil.isEmpty(requestedSourceFile)) {
            throw new CommandExecutionException(
                    "Check '" + checkName + "' is defined more than once, in files aggregated into this checks package: '"
                    + String.join("', '", candidateFiles) + "'." + System.lineSeparator()
                    + "Specify --sourceFile=<one of the files above> to say which definition this rule should target.");
        }
        // The same filename match as in the single-match branch is applied to every candidate.
        List<AbstractConfigurableRule> filteredByFile = matches.stream()
                .filter(r -> r.checkSettingsConfigFilenameMatches(requestedSourceFile))
                .collect(Collectors.toList());
        if (filteredByFile.isEmpty()) {
            throw new CommandExecutionException(
                    "Check '" + checkName + "' was not found in file '" + requestedSourceFile + "'." + System.lineSeparator()
                    + "It is defined in: '" + String.join("', '", candidateFiles) + "'. Set --sourceFile to one of those.");
        }
        // If several definitions still match the one file, the first in config order is taken
        // without further checks.
        return filteredByFile.get(0);
    }

    @Override
    public String[][] defineCommandNames() {
        // A single name path; the command exposes no aliases of its own.
        return new String[][]{
                COMMAND_NAME
        };
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        // The superclass adjustment runs first, and the short description is set after it, so this
        // description is the one that ends up on the definition.
        super.adjustCommandDefinition(commandDefinition);
        commandDefinition.setShortDescription("Add a checks targeting rule (exempt or restrict) for a check");
    }
}
