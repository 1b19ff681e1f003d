/*
 * The static helpers resolve checks. listAllRules and the two finders work on rule instances from
 * the service locator, while determineRulesToRun applies includes, excludes, wildcards and case
 * conflicts to the rules of a loaded settings file through matching(). The instance helpers are
 * for subclasses' run methods: they validate file arguments, refuse package files, prompt for a
 * severity and print the show table. validate() and adjustCommandDefinition() both read
 * commandRequiresProLicense(), so a subclass that returns false there drops both the licence check
 * and the help note.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.config.ChecksFileAccessor;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckPackagesConfig;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import liquibase.Scope;
import liquibase.command.AbstractCommandStep;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.exception.LiquibaseException;
import liquibase.license.pro.LicenseTier;
import liquibase.util.StringUtil;

import org.apache.commons.io.FilenameUtils;

/**
 * Base of the 'checks' commands: finds the checks on the class path and the checks a name list
 * selects, and shares the prompts and the table output of the commands.
 */
public abstract class AbstractChecksCommandStep extends AbstractCommandStep {

    /**
     * Every check the class path registers in META-INF/services, a new instance each.
     */
    public static List<AbstractLiquibaseRule> listAllRules() {
        // Copied into an ArrayList so callers may add to it or remove from it.
        return new ArrayList<>(Scope.getCurrentScope().getServiceLocator().findInstances(AbstractLiquibaseRule.class));
    }

    public static AbstractLiquibaseRule findRuleByShortName(String shortName) throws CommandExecutionException {
        // Case is ignored, so when two short names differ only in case, the first in locator order
        // wins.
        return listAllRules().stream()
                .filter(r -> r.getShortName().equalsIgnoreCase(shortName))
                .findFirst()
                .orElseThrow(() -> new CommandExecutionException("Check '" + shortName + "' was not found."
                        + " Run 'liquibase checks show' to see a list of all available checks."));
    }

    /**
     * The checks whose short names match the pattern, where * and ? are wildcards and case is ignored.
     */
    public static List<AbstractLiquibaseRule> findRulesByShortNameWildcardSearch(List<AbstractLiquibaseRule> rules, String shortName)
            throws CommandExecutionException {
        // Both sides are lower-cased, so 'abc*' matches 'AbcDef'. Without wildcards this is
        // whole-name equality ignoring case.
        List<AbstractLiquibaseRule> found = rules.stream()
                .filter(r -> FilenameUtils.wildcardMatch(r.getShortName().toLowerCase(), shortName.toLowerCase()))
                .collect(Collectors.toList());
        // Throws rather than returning an empty list, so callers always get at least one check.
        if (found.isEmpty()) {
            throw new CommandExecutionException("No check matches '" + shortName + "'.");
        }
        return found;
    }

    /**
     * The configured checks that a comma-separated name list selects. A name may hold * and ?
     * wildcards; a name starting with ! excludes what it matches; 'all' or no names select every
     * check. Unknown names fail together. Unless ignoreCaseConflicts is set, a name that matches
     * checks whose short names differ only in case fails.
     */
    public static List<AbstractConfigurableRule> determineRulesToRun(CheckSettingsConfig config, String checkNames,
                                                                     boolean includeDisabled, boolean includeChained,
                                                                     boolean failOnUnknown, boolean ignoreCaseConflicts)
            throws CommandExecutionException {
        // includeChained is passed through to the config; disabled checks are dropped unless
        // includeDisabled is set.
        List<AbstractConfigurableRule> candidates = config.getRules(includeChained).stream()
                .filter(r -> includeDisabled || r.isEnabled())
                .collect(Collectors.toList());
        // The 'all' shortcut applies only when it is the whole argument; inside a longer list it
        // is treated like any other name.
        if (StringUtil.isEmpty(checkNames) || "all".equalsIgnoreCase(checkNames.trim())) {
            return candidates;
        }
        List<String> names = StringUtil.splitAndTrim(checkNames, ",");
        List<String> includes = names.stream().filter(n -> !n.startsWith("!")).collect(Collectors.toList());
        // The leading ! is removed for matching: "a*,!ab" gives includes [a*] and excludes [ab].
        List<String> excludes = names.stream().filter(n -> n.startsWith("!")).map(n -> n.substring(1)).collect(Collectors.toList());

        // With only exclusions, selection starts from every candidate, so "!x" runs everything
        // except x. The linked set keeps first-match order and holds a check once, even if several
        // names match it.
        Set<AbstractConfigurableRule> selected = new LinkedHashSet<>(includes.isEmpty() ? candidates : List.of());
        List<String> unknown = new ArrayList<>();
        for (String name : includes) {
            List<AbstractConfigurableRule> matches = matching(candidates, name);
            // Unknown names are collected instead of thrown at once, so all of them are reported
            // together at the end. Without failOnUnknown they are ignored.
            if (matches.isEmpty()) {
                unknown.add(name);
            }
            Set<String> spellings = matches.stream().map(AbstractConfigurableRule::getShortName).collect(Collectors.toSet());
            Set<String> lowered = spellings.stream().map(String::toLowerCase).collect(Collectors.toSet());
            // Distinct spellings that collapse when lower-cased mean a case conflict. 'MyCheck'
            // and 'mycheck' give two spellings but one lowered form, so the command fails. This
            // runs inside the loop, before any unknown-name error.
            if (!ignoreCaseConflicts && spellings.size() > lowered.size()) {
                throw new CommandExecutionException("The name '" + name + "' matches checks that differ only in case: '"
                        + String.join("', '", spellings) + "'. Use the exact short name.");
            }
            selected.addAll(matches);
        }
        // Exclusions run after all inclusions, so "!x" removes x even when it comes before "x*" in
        // the list.
        for (String name : excludes) {
            selected.removeAll(matching(candidates, name));
        }
        if (failOnUnknown && !unknown.isEmpty()) {
            throw new CommandExecutionException("One or more specified checks not found: '" + String.join("', '", unknown)
                    + "'. Please check your arguments and try again.");
        }
        // A list in selection order.
        return new ArrayList<>(selected);
    }

    private static List<AbstractConfigurableRule> matching(List<AbstractConfigurableRule> rules, String pattern) {
        return rules.stream()
                .filter(r -> r.getShortName() != null
                        && FilenameUtils.wildcardMatch(r.getShortName().toLowerCase(), pattern.toLowerCase()))
                .collect(Collectors.toList());
    }

    protected void checkFileArgExistence(String file, String label) throws CommandExecutionException {
        checkFileArgExistence(file, label, null);
    }

    /**
     * A named file that does not exist is created only with --force.
     */
    protected void checkFileArgExistence(String file, String label, Boolean force) throws CommandExecutionException {
        // An empty name means no file argument was given, so there is nothing to look up.
        if (StringUtil.isEmpty(file) || Boolean.TRUE.equals(force)) {
            return;
        }
        try {
            // A null lookup result means the file is missing; an IOException is wrapped with its
            // message and cause.
            if (ChecksFileAccessor.findResource(file) == null) {
                throw new CommandExecutionException("The " + label + " file '" + file + "' was not found."
                        + " Add --force to create it with the default settings of every check.");
            }
        } catch (IOException e) {
            throw new CommandExecutionException("The " + label + " file '" + file + "' could not be read: " + e.getMessage(), e);
        }
    }

    /**
     * Whether the command runs for the Maven plugin, as its hidden checksIntegration argument says.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected boolean isMavenIntegration(CommandResultsBuilder resultsBuilder) {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        // The argument is looked up by name with raw types, because its type is not known here. A
        // missing argument gives false, and a null value becomes "null", which also gives false.
        CommandArgumentDefinition integration = commandScope.getCommand().getArgument("checksIntegration");
        return integration != null && "maven".equalsIgnoreCase(String.valueOf(commandScope.getArgumentValue(integration)));
    }

    /**
     * A checks package file only names settings files, so the commands that change settings refuse it.
     */
    protected void throwExceptionIfPackageFile(CheckSettingsConfig config) throws CommandExecutionException {
        // Both a CheckPackagesConfig and a config flagged as a package file are refused; a null
        // config passes.
        if (config != null && (config instanceof CheckPackagesConfig || config.isPackageFile())) {
            throw new CommandExecutionException("A checks package file cannot be changed with this command."
                    + " Run it on one of the checks settings files that the package names.");
        }
    }

    /**
     * Asks for the severity of the check; returns whether it changed.
     */
    protected boolean modifySeverity(AbstractConfigurableRule rule) {
        // A check without a severity is treated as INFO, both for the default answer and for the
        // change test.
        SeverityEnum current = rule.getSeverity() == null ? SeverityEnum.INFO : rule.getSeverity();
        // Lists only the user-selectable severities, each as 'NAME'=exit value.
        String options = Arrays.stream(SeverityEnum.values()).filter(SeverityEnum::isUserSelectable)
                .map(s -> "'" + s.name() + "'=" + s.getExitValue()).collect(Collectors.joining(", "));
        // Prompts until an answer parses. Any IllegalArgumentException prints the options and asks
        // again.
        while (true) {
            String answer = Scope.getCurrentScope().getUI().prompt("Set the severity to return a code of 0-4 when triggered. (options: "
                    + options + ")?", String.valueOf(current.getExitValue()), null, String.class);
            try {
                // An empty answer reuses the current exit value, so the severity stays the same
                // and the method returns false.
                SeverityEnum chosen = SeverityEnum.fromYamlFile(StringUtil.isEmpty(answer) ? current.getExitValue() : answer);
                if (!chosen.isUserSelectable()) {
                    // A valid but non-selectable severity is thrown as IllegalArgumentException so
                    // that it takes the same retry path.
                    throw new IllegalArgumentException(chosen.name());
                }
                rule.setSeverity(chosen);
                return chosen != current;
            } catch (IllegalArgumentException e) {
                Scope.getCurrentScope().getUI().sendMessage("Invalid value: '" + answer + "'. Options: " + options);
            }
        }
    }

    /**
     * Shows the 'checks show' table of the named checks.
     */
    protected void showFilteredTable(CommandResultsBuilder resultsBuilder, List<String> checkNames, CheckSettingsConfig config)
            throws LiquibaseException {
        try {
            // Runs the table writer in a child scope where the key named by CHECK_NAME_ARG holds
            // the joined names without duplicates: [a, b, a] gives "a,b".
            Scope.child(ChecksShowCommandStep.CHECK_NAME_ARG.getName(), String.join(",", new LinkedHashSet<>(checkNames)),
                    () -> ChecksShowCommandStep.writeTableToOutput(resultsBuilder, config, true));
        } catch (LiquibaseException e) {
            // LiquibaseExceptions pass unchanged; any other exception is wrapped, so only
            // LiquibaseException leaves this method.
            throw e;
        } catch (Exception e) {
            throw new LiquibaseException(e);
        }
    }

    /**
     * The built-in check that a configured dynamic check customizes; fails when there is none.
     */
    protected AbstractLiquibaseRule findConfigurableParentRule(DynamicRule configurableRule, List<AbstractLiquibaseRule> rules,
                                                              String checkName, String errorMessage) throws CommandExecutionException {
        Optional<?> parent = configurableRule.findParentRule(rules);
        // The parent must exist and be configurable. Either failure gives "Check 'X' " followed by
        // the caller's errorMessage and a full stop.
        if (parent.isEmpty() || !((AbstractLiquibaseRule) parent.get()).isConfigurable()) {
            throw new CommandExecutionException("Check '" + checkName + "' " + errorMessage + ".");
        }
        return (AbstractLiquibaseRule) parent.get();
    }

    /**
     * Whether the command needs a Pro licence; its help says so, and it is refused without one.
     */
    public boolean commandRequiresProLicense() {
        // Defaults to true; subclasses that need no Pro licence override it.
        return true;
    }

    /**
     * Refuses a command that requires a Pro licence before it runs, unless that licence is valid.
     */
    @Override
    public void validate(CommandScope commandScope) throws CommandValidationException {
        // The base validation runs first; then a missing or invalid Pro licence stops the command
        // before run() is reached. The message names the command by its words joined with spaces.
        super.validate(commandScope);
        if (commandRequiresProLicense() && !LicenseTier.PRO.isValid()) {
            String subject = LicenseTier.PRO.getSubject();
            throw new CommandValidationException("The 'liquibase " + String.join(" ", commandScope.getCommand().getName())
                    + "' command requires a valid " + subject + " license key in liquibase.licenseKey property. To get a trial "
                    + subject + " license visit https://ralvizo.com/trial");
        }
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        // The learn-more line is always set; the licence note is added only when
        // commandRequiresProLicense() is true.
        commandDefinition.setHelpFooter("Learn more at https://docs.ralvizo.com/policy-checks"
                + (commandRequiresProLicense() ? System.lineSeparator() + "This command requires a valid Pro license key." : ""));
    }
}
