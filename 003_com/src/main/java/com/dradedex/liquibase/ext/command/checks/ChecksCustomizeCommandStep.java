/*
 * Implements the "checks customize" command, which changes the severity, enabled state and
 * parameters of one named check in a checks settings file. run reads the settings through
 * CheckSettingsConfigHelper and then takes one of three routes. The first edits a built-in check's
 * severity interactively. The second prompts for a configurable check's parameters, or starts a
 * copy when the parent rule lacks default values. The third is headless and driven by a JSON
 * --configs object, whose keys are matched case-insensitively and whose values are checked
 * according to each parameter's command-line getter type. Changes are written back through the
 * same helper, and the result is shown as a table filtered to the affected checks.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.Constraint;
import com.dradedex.liquibase.ext.checks.config.ConstraintOperatorEnum;
import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.DynamoChangeType;
import com.dradedex.liquibase.ext.checks.config.MongoChangeType;
import com.dradedex.liquibase.ext.checks.config.OperatorEnum;
import com.dradedex.liquibase.ext.checks.config.cli.AbstractCommandLineValueGetter;
import com.dradedex.liquibase.ext.checks.config.cli.BooleanGetter;
import com.dradedex.liquibase.ext.checks.config.cli.EnumGetter;
import com.dradedex.liquibase.ext.checks.config.cli.PositiveNonZeroIntGetter;
import com.dradedex.liquibase.ext.checks.config.cli.RegexGetter;
import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.checks.config.cli.StringEnumListGetter;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.checks.governance.InsightsPlatformConfig;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoEnableNewChecksArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoUpdateArgument;
import com.dradedex.liquibase.ext.command.helpers.MissingExtensionUtil;
import com.dradedex.liquibase.ext.platform.PlatformApiRoot;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.api.ScriptTypeEnum;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import liquibase.GlobalConfiguration;
import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandFailedException;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.exception.LiquibaseErrors;
import liquibase.exception.LiquibaseException;
import liquibase.license.pro.LicenseTier;
import liquibase.util.StringUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The helper object built in run is handed to every later step, so each write goes to the settings
 * file that was read at the start.
 */
public class ChecksCustomizeCommandStep extends AbstractChecksCommandStep {

    /**
     * Command path for "checks customize"; defineCommandNames returns it as the only name.
     */
    public static final String[] COMMAND_NAME = {"checks", "customize"};

    /**
     * Required argument that is matched case-insensitively against the short names of built-in
     * rules and against the short names of configured dynamic rules.
     */
    public static final CommandArgumentDefinition<String> CHECK_NAME_ARG;
    public static final CommandArgumentDefinition<String> CHECKS_SETTINGS_FILE_ARG;
    public static final CommandArgumentDefinition<String> ASSIGNMENT_ID_ARG;
    /**
     * Must hold a JSON object such as {"severity":2,"max_columns":15}; run rejects it unless
     * headless mode is on.
     */
    public static final CommandArgumentDefinition<String> CONFIGS_ARG;
    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);

        CHECK_NAME_ARG = builder.argument("checkName", String.class)
                .required()
                .description("Name of check to configure")
                .build();
        CHECKS_SETTINGS_FILE_ARG = builder.argument("checksSettingsFile", String.class)
                .description("Relative or fully qualified path to a configuration file for checks execution")
                .build();
        // Hidden argument kept only so that validate can refuse it with a specific error, instead
        // of treating it as an unknown option.
        ASSIGNMENT_ID_ARG = builder.argument("assignmentId", String.class)
                .addAlias("assnId")
                .hidden()
                .description("Not supported: checks configured in the Liquibase"
                        + " Platform's Governance module cannot be edited in the CLI.")
                .build();
        CONFIGS_ARG = builder.argument("configs", String.class)
                .description("JSON string containing configuration parameters. This command requires headless mode to be respected.")
                .build();
    }

    @Override
    public void validate(CommandScope commandScope) throws CommandValidationException {
        // Base validation runs first, so its errors are reported before the assignment-id
        // rejection.
        super.validate(commandScope);
        String assignmentId = commandScope.getConfiguredValue(ASSIGNMENT_ID_ARG).getValue();
        // Any non-empty assignment id fails validation; the Platform URL is added to the message
        // only when one is configured, otherwise the suffix stays empty.
        if (StringUtils.isNotEmpty(assignmentId)) {
            String insightsApiUrl = InsightsPlatformConfig.readApiUrl();
            String platformUrl = PlatformApiRoot.canonicalize(insightsApiUrl);
            String suffix = StringUtils.isNotEmpty(platformUrl) ?
                    " at " + platformUrl
                    : "";
            throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0013", suffix);
        }
    }

    @Override
    public List<Class<?>> requiredDependencies() {
        // Declaring these dependencies makes the command framework resolve both values before run,
        // which is why run can cast getDependency results to Boolean.
        return Arrays.asList(
                ChecksAutoUpdateArgument.class,
                ChecksAutoEnableNewChecksArgument.class
        );
    }


    @Override
    public final void run(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        String checksSettingsFile = commandScope.getConfiguredValue(CHECKS_SETTINGS_FILE_ARG).getValue();
        String checkName = commandScope.getConfiguredValue(CHECK_NAME_ARG).getValue();
        String configsJson = commandScope.getConfiguredValue(CONFIGS_ARG).getValue();
        
        // Check if headless mode is enabled and respected
        boolean isHeadless = GlobalConfiguration.HEADLESS.getCurrentConfiguredValue().getValue();
        if (!isHeadless && configsJson != null) {
            throw new IllegalArgumentException("Usage of the 'configs' argument requires 'headless=true' to be specified.");
        }

        // The full rule list is loaded once and reused for the settings read, the name lookup, the
        // extension check and the parent lookup, so all of them agree on the same set of rules.
        List<AbstractLiquibaseRule> rules = listAllRules();

        Boolean autoUpdate = (Boolean) commandScope.getDependency(ChecksAutoUpdateArgument.class);
        Boolean autoEnableNewChecks = (Boolean) commandScope.getDependency(ChecksAutoEnableNewChecksArgument.class);
        CheckSettingsConfigHelper helper = new CheckSettingsConfigHelper(checksSettingsFile, autoUpdate, autoEnableNewChecks);
        // The settings are read before any name lookup because every later path changes this
        // in-memory object and then writes it back as a whole.
        CheckSettingsConfig csc = helper.read(rules);
        throwExceptionIfPackageFile(csc);

        // A null settings object ends the command with status 0 and changes nothing.
        if (csc == null) {
            resultsBuilder.addResult("statusCode", 0);
            return;
        }

        // Handle headless mode with JSON configuration - check for non-configurable rules first
        if (isHeadless && configsJson != null) {
            handleHeadlessCustomization(resultsBuilder, csc, checkName, configsJson, rules, helper);
            return;
        }

        // Look up the built-in check by short name (case-insensitive)
        Optional<AbstractLiquibaseRule> optRule = rules.stream().filter(r -> r.getShortName().equalsIgnoreCase(checkName)).findFirst();
        if (optRule.isPresent()) {
            AbstractLiquibaseRule abstractLiquibaseRule = optRule.get();
            // License and extension checks run before anything is changed, so a failure leaves the
            // settings file untouched.
            checkMinimumRequiredLicense(abstractLiquibaseRule.getMinimumAllowableLicense());
            checkExtensionRequirements(resultsBuilder, csc, abstractLiquibaseRule, rules);
        }

        // Check if this is a built-in (non-configurable) rule
        if (optRule.isPresent() && !optRule.get().isConfigurable()) {
            AbstractLiquibaseRule rule = optRule.get();
            AbstractConfigurableRule ruleToModify = csc.getRuleById(rule.getId());

            // The rule list and the settings file can disagree; a rule with no settings entry is
            // reported instead of being created.
            if (ruleToModify == null) {
                throw new CommandExecutionException("Unable to locate check to modify '" + rule.getShortName() + "' in configuration settings.");
            }

            // Handle severity and enable toggle
            boolean modified = false;
            // Customizing a disabled check enables it, and that counts as a change even when the
            // severity stays the same.
            if (!ruleToModify.isEnabled()) {
                ruleToModify.setEnabled(true);
                modified = true;
            }

            // modifySeverity is called before the || so that its prompt always runs; the file is
            // written only when it reports a change or the check was just enabled.
            if (modifySeverity(ruleToModify) || modified) {
                helper.write(csc);
            }

            Scope.getCurrentScope().getUI().sendMessage("Customization complete. Review the table below to confirm your changes.");
            showFilteredTable(resultsBuilder, Collections.singletonList(checkName), csc);
            resultsBuilder.addResult("statusCode", 0);
            return;
        }

        // Handle customization of dynamic/configurable rules
        DynamicRule configurableRule = csc.getDynamicConfigurableRuleByShortName(checkName, "does not have customization options");
        AbstractLiquibaseRule parentRule = findConfigurableParentRule(configurableRule, rules, checkName, "does not have customization options");

        // If the parent has a parameter with no default and this rule is not already a copy, the
        // original is left as is and the copy workflow runs instead.
        if (!parentRule.hasDefaultParameterValues() && !configurableRule.isCopy()) {
            Scope.getCurrentScope().getUI().sendMessage(System.lineSeparator() + "This check can not be customized directly because one or more fields does not have a default value.  Creating a copy of this check and initiating the customization workflow.");
            ChecksCopyCommandStep.doCopy(csc, checkName, rules, resultsBuilder, helper, true);
        } else {
            checkMinimumRequiredLicense(parentRule.getMinimumAllowableLicense());
            modifySeverity(configurableRule);
            List<DynamicRuleParameter> newParameterValues = new ArrayList<>();
            try {
                // Prompting runs inside a child scope that carries the settings object under
                // "checkSettingsConfig", so the value getters can reach it; checked exceptions
                // from the lambda are wrapped into LiquibaseException.
                Scope.child("checkSettingsConfig", csc, () -> newParameterValues.addAll(promptForParameters(csc, parentRule, configurableRule)));
            } catch (Exception e) {
                throw new LiquibaseException(e);
            }

            // Enabling happens after prompting, so a failed or aborted prompt leaves the rule's
            // enabled flag unchanged.
            if (!configurableRule.isEnabled()) {
                configurableRule.setEnabled(true);
                Scope.getCurrentScope().getUI().sendMessage("Auto-enabling check '" + configurableRule.getShortName() + "' because it was customized.");
            }

            // The parameter list is replaced as a whole, not merged, so a parameter that was not
            // collected in the prompt passes is dropped from the rule.
            configurableRule.getParameters().clear();
            configurableRule.getParameters().addAll(newParameterValues);

            helper.write(csc);

            Scope.getCurrentScope().getUI().sendMessage("Customization complete. Review the table below to confirm your changes.");
            // The table is filtered by both the name the user typed and the rule's stored short
            // name, so the row is found even when their case differs.
            showFilteredTable(resultsBuilder, Arrays.asList(checkName, configurableRule.getShortName()), csc);
        }

        csc.outputWarningMessage();
        resultsBuilder.addResult("statusCode", 0);
    }

    /**
     * Headless entry point: parses the JSON, runs the same license and extension checks as the
     * interactive path, then hands built-in rules and configurable rules to separate helpers.
     */
    private void handleHeadlessCustomization(CommandResultsBuilder resultsBuilder, CheckSettingsConfig csc, 
                                           String checkName, String configsJson, List<AbstractLiquibaseRule> rules, 
                                           CheckSettingsConfigHelper helper) throws Exception {
        Map<String, Object> configs;
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Jackson maps the JSON object to a Map whose integers arrive as Integer or Long,
            // decimals as Double and strings as String; those are the types the validators below
            // test for.
            configs = objectMapper.readValue(configsJson, new TypeReference<Map<String, Object>>() {});
        } catch (Exception e) {
            // Any parse failure, including valid JSON that is not an object such as [1], is
            // reported with the parser's own message.
            throw new CommandExecutionException("Invalid JSON in --configs parameter: " + e.getMessage());
        }

        // The JSON literal null parses to a null map without throwing, so it is rejected
        // separately here.
        if (configs == null) {
            throw new CommandExecutionException("The --configs parameter must contain a valid JSON object");
        }

        // Check if this is a non-configurable rule first
        Optional<AbstractLiquibaseRule> optRule = rules.stream().filter(r -> r.getShortName().equalsIgnoreCase(checkName)).findFirst();
        
        if (optRule.isPresent()) {
            AbstractLiquibaseRule abstractLiquibaseRule = optRule.get();
            checkMinimumRequiredLicense(abstractLiquibaseRule.getMinimumAllowableLicense());
            checkExtensionRequirements(resultsBuilder, csc, abstractLiquibaseRule, rules);
        }

        // Handle non-configurable rules
        if (handleNonConfigurableRules(resultsBuilder, csc, checkName, helper, optRule, configs)) {
            return;
        }

        handleConfigurableRule(resultsBuilder, csc, checkName, rules, helper, configs);
        csc.outputWarningMessage();
        resultsBuilder.addResult("statusCode", 0);
    }

    /**
     * Chooses between editing the configured dynamic rule in place and creating a copy of it,
     * based on the parent's defaults and on whether "newcheckname" is present.
     */
    private void handleConfigurableRule(CommandResultsBuilder resultsBuilder, CheckSettingsConfig csc, String checkName, List<AbstractLiquibaseRule> rules, CheckSettingsConfigHelper helper, Map<String, Object> configs) throws Exception {
        // Handle configurable rules (dynamic rules with parameters)
        DynamicRule configurableRule = csc.getDynamicConfigurableRuleByShortName(checkName, "does not have customization options");
        AbstractLiquibaseRule parentRule = findConfigurableParentRule(configurableRule, rules, checkName, "does not have customization options");

        // Check if we should create a copy instead of customizing directly
        if ((!parentRule.hasDefaultParameterValues() && !configurableRule.isCopy() || containsCaseInsensitiveKey(configs, "newcheckname"))) {
            // The name is resolved before the copy is built, so an invalid or duplicate name stops
            // the command before anything is written.
            String newCheckName = getNewCheckNameFromConfig(configs, checkName, csc);
            createHeadlessCopy(csc, checkName, newCheckName, configs, rules, resultsBuilder, helper);
        } else {
            // Direct customization of the existing rule
            checkMinimumRequiredLicense(parentRule.getMinimumAllowableLicense());
            // Severity, the enabled flag and the parameters are all changed in memory first and
            // then saved by a single write.
            applyJsonConfiguration(configurableRule, parentRule, configs, csc);
            helper.write(csc);
            
            Scope.getCurrentScope().getUI().sendMessage("Customization complete. Review the table below to confirm your changes.");
            showFilteredTable(resultsBuilder, Arrays.asList(checkName, configurableRule.getShortName()), csc);
        }
    }

    /**
     * Only "severity" is read from the JSON for built-in rules; any other key is ignored for them.
     */
    private boolean handleNonConfigurableRules(CommandResultsBuilder resultsBuilder, CheckSettingsConfig csc, String checkName, CheckSettingsConfigHelper helper, Optional<AbstractLiquibaseRule> optRule, Map<String, Object> configs) throws Exception {
        // Check if this is a built-in (non-configurable) rule
        if (optRule.isPresent() && !optRule.get().isConfigurable()) {
            AbstractLiquibaseRule rule = optRule.get();
            // The rule is looked up by id rather than by name, so the user's casing of the check
            // name does not matter.
            AbstractConfigurableRule ruleToModify = csc.getRuleById(rule.getId());

            if (ruleToModify == null) {
                throw new CommandExecutionException("Unable to locate check to modify '" + rule.getShortName() + "' in configuration settings.");
            }

            // Handle severity modification for non-configurable rules
            if (containsCaseInsensitiveKey(configs, "severity")) {
                Object severityValue = getCaseInsensitiveValue(configs, "severity");
                setSeverityFromConfig(ruleToModify, severityValue);
                // Auto-enable the check when severity is changed
                if (!ruleToModify.isEnabled()) {
                    ruleToModify.setEnabled(true);
                }
                helper.write(csc);
            }

            Scope.getCurrentScope().getUI().sendMessage("Customization complete. Review the table below to confirm your changes.");
            showFilteredTable(resultsBuilder, Collections.singletonList(checkName), csc);
            resultsBuilder.addResult("statusCode", 0);
            return true;
        }
        return false;
    }

    /**
     * Looks up the settings entry for the rule by id and asks MissingExtensionUtil whether the
     * rules it needs are available; if not, the command fails with exit code 1.
     */
    private static void checkExtensionRequirements(CommandResultsBuilder resultsBuilder, CheckSettingsConfig csc, AbstractLiquibaseRule abstractLiquibaseRule, List<AbstractLiquibaseRule> rules) throws CommandFailedException {
        AbstractConfigurableRule configurableRule = csc.getRuleById(abstractLiquibaseRule.getId());
        if (!MissingExtensionUtil.validate(configurableRule, rules)) {
            throw resultsBuilder.commandFailed("You are trying to customize a Dynamo check but the liquibase-aws-extension cannot be found! Download the liquibase-aws-extension jar and place it on your classpath to customize these checks.", 1);
        }
    }

    /**
     * The license tier decides validity; its subject names the tier in the message, so one message
     * text serves every tier.
     */
    private void checkMinimumRequiredLicense(LicenseTier minimumAllowableLicense) throws CommandExecutionException {
        if (!minimumAllowableLicense.isValid()) {
            String msg = "To copy or customize " + minimumAllowableLicense.getSubject() + "-licensed checks requires a valid " + minimumAllowableLicense.getSubject() + " license key in liquibase.licenseKey property. To get a trial " + minimumAllowableLicense.getSubject() + " license visit https://ralvizo.com/trial";
            throw new CommandExecutionException(msg);
        }
    }

    /**
     * Utility method to set severity from JSON config with proper validation
     */
    private void setSeverityFromConfig(AbstractConfigurableRule rule, Object severityValue) throws CommandExecutionException {
        // Accepts an integer 0-4 matched against each SeverityEnum exit value, or a name matched
        // case-insensitively, or a numeric string. For example 3, "3" and "critical" all resolve
        // the same way, while 2.0 and "2.0" are rejected.
        SeverityEnum severity;
        if (severityValue instanceof Number) {
            // Check for float/decimal values before converting to int
            if (severityValue instanceof Double || severityValue instanceof Float) {
                throw new CommandExecutionException("Severity value must be an integer (0-4) or string (INFO, MINOR, MAJOR, CRITICAL, BLOCKER), not a floating point number: " + severityValue);
            }
            
            // Check if it's a whole number
            double doubleVal = ((Number) severityValue).doubleValue();
            // Covers other Number types: a value that changes when cast to int, such as a
            // fractional one, is rejected.
            if (doubleVal != (int) doubleVal) {
                throw new CommandExecutionException("Severity value must be an integer (0-4) or string (INFO, MINOR, MAJOR, CRITICAL, BLOCKER), not a floating point number: " + severityValue);
            }
            
            int severityInt = ((Number) severityValue).intValue();
            severity = Arrays.stream(SeverityEnum.values())
                    .filter(e -> e.getExitValue() == severityInt)
                    .findFirst()
                    .orElseThrow(() -> new CommandExecutionException("Invalid severity value: " + severityInt + ". Valid options: 0-4"));
        } else if (severityValue instanceof String severityStr) {
            // Check for float/decimal values in string format
            if (severityStr.contains(".")) {
                throw new CommandExecutionException("Severity value must be an integer (0-4) or string (INFO, MINOR, MAJOR, CRITICAL, BLOCKER), not a floating point number: " + severityValue);
            }
            
            // First try enum name (case-insensitive)
            severity = Arrays.stream(SeverityEnum.values())
                    .filter(e -> e.name().equalsIgnoreCase(severityStr))
                    .findFirst()
                    .orElse(null);
            
            // The name lookup is tried first, and a numeric string is only parsed after it fails;
            // "4" therefore maps by exit value, while "abc" fails to parse and gets the list of
            // valid options.
            if (severity == null) {
                // If enum name doesn't match, try parsing as number
                try {
                    int severityInt = Integer.parseInt(severityStr);
                    severity = Arrays.stream(SeverityEnum.values())
                            .filter(e -> e.getExitValue() == severityInt)
                            .findFirst()
                            .orElseThrow(() -> new CommandExecutionException("Invalid severity value: '" + severityStr + "'. Valid options: INFO (0), MINOR (1), MAJOR (2), CRITICAL (3), BLOCKER (4)"));
                } catch (NumberFormatException e) {
                    throw new CommandExecutionException("Invalid severity value: '" + severityStr + "'. Valid options: INFO (0), MINOR (1), MAJOR (2), CRITICAL (3), BLOCKER (4)");
                }
            }
        } else {
            // Booleans, arrays and nested objects from the JSON fall through to this error.
            throw new CommandExecutionException("Severity must be a number (0-4) or string (INFO (0), MINOR (1), MAJOR (2), CRITICAL (3), BLOCKER (4))");
        }
        
        // The rule's severity is changed only after a value has been fully resolved, so a rejected
        // input leaves the old severity in place.
        rule.setSeverity(severity);
    }

    /**
     * Get new check name from config or generate default
     */
    private String getNewCheckNameFromConfig(Map<String, Object> configs, String originalCheckName, CheckSettingsConfig csc) {
        // Check if newCheckName is specified in the config
        if (containsCaseInsensitiveKey(configs, "newcheckname")) {
            // A present key with a non-string value, for example a number, does not fail here and
            // falls through to the generated default name.
            Object nameValue = getCaseInsensitiveValue(configs, "newcheckname");
            if (nameValue instanceof String newName) {
                // Every character must satisfy Character.isLetterOrDigit, so "myTableCheck" passes
                // while "my-check" or "my check" is rejected.
                boolean isAlphaNumeric = newName.chars().allMatch(Character::isLetterOrDigit);
                if (!isAlphaNumeric) {
                    throw new IllegalArgumentException(String.format(
                            "Invalid value: '%s': Only alpha-numeric characters are allowed for a short name", 
                            newName));
                }
                
                // Check if a rule with this name already exists
                if (csc.getDynamicRuleByShortName(newName) != null) {
                    throw new IllegalArgumentException("A check with the name '" + newName + "' already exists");
                }
                
                return newName;
            }
        }
        
        // Generate default name if not specified or invalid
        return createDefaultName(originalCheckName, csc);
    }

    /**
     * Builds a new dynamic rule from the configured one, applies the JSON to it, appends it to the
     * settings and writes the file; the original rule's parameters are left as they are.
     */
    private void createHeadlessCopy(CheckSettingsConfig csc, String checkName, String newCheckName, Map<String, Object> configs, List<AbstractLiquibaseRule> rules, CommandResultsBuilder resultsBuilder, CheckSettingsConfigHelper helper) throws Exception {
        DynamicRule configurableRule = csc.getDynamicConfigurableRuleByShortName(checkName, "does not have customization options and can't be copied because it would be redundant with the original check");
        AbstractLiquibaseRule configurableParentRule = findConfigurableParentRule(configurableRule, rules, checkName, "does not have customization options and can't be copied because it would be redundant with the original check");

        // A parent with an empty parameter list has nothing to customize, and a copy would behave
        // exactly like the original.
        if (configurableParentRule.getParameters().isEmpty()) {
            throw new CommandExecutionException("Check '" + checkName + "' does not have customization options.");
        }

        Scope.getCurrentScope().getUI().sendMessage(String.format("New check '%s' created from '%s'", newCheckName, checkName));

        // Create the new rule copy
        DynamicRule newRuleCopy = createCopyFromOriginal(configurableRule, newCheckName, configurableParentRule);

        // Apply JSON configuration to the new rule
        applyJsonConfiguration(newRuleCopy, configurableParentRule, configs, csc);

        // Add the new rule to the config
        csc.getRules().add(newRuleCopy);

        helper.write(csc);

        Scope.getCurrentScope().getUI().sendMessage("Customization complete. Review the table below to confirm your changes.");
        showFilteredTable(resultsBuilder, Arrays.asList(checkName, newRuleCopy.getShortName()), csc);
        // The new short name is added to the results so a caller running headless can learn a
        // generated name such as "Check2".
        resultsBuilder.addResult("newRuleCopy", newRuleCopy.getShortName());
    }

    /**
     * Apply JSON configuration to a dynamic rule
     */
    private void applyJsonConfiguration(DynamicRule rule, AbstractLiquibaseRule parentRule, Map<String, Object> configs, CheckSettingsConfig csc) throws CommandExecutionException {
        // Handle severity if specified
        if (containsCaseInsensitiveKey(configs, "severity")) {
            setSeverityFromConfig(rule, getCaseInsensitiveValue(configs, "severity"));
        }

        // Auto-enable the check when parameters are modified
        if (!rule.isEnabled()) {
            rule.setEnabled(true);
        }

        // Process parameters
        List<DynamicRuleParameter> newParameterValues = new ArrayList<>();
        // A snapshot is taken before the list is cleared at the end, so existing values can still
        // be reused for keys missing from the JSON.
        List<DynamicRuleParameter> existingParams = new ArrayList<>(rule.getParameters());

        try {
            // Runs inside a child scope that exposes the settings object under
            // "checkSettingsConfig", as the interactive prompts do, for code that looks it up from
            // the scope.
            Scope.child("checkSettingsConfig", csc, () -> {
                // Process main parameters
                processParametersFromJson(parentRule.getParameters(), configs, newParameterValues, existingParams);

                // Process secondary parameters
                List<RuleParameter<?>> secondaryParams = parentRule.generateSecondaryParameters(newParameterValues);
                processParametersFromJson(secondaryParams, configs, newParameterValues, existingParams);
            });
        } catch (Exception e) {
            // Any failure aborts before the clear below, so the rule keeps its previous
            // parameters, although severity and enabled may already have been changed.
            throw new CommandExecutionException("Error applying JSON configuration: " + e.getMessage(), e);
        }

        // Update the rule's parameters
        rule.getParameters().clear();
        rule.getParameters().addAll(newParameterValues);
    }

    /**
     * Get a value from a map with case-insensitive key matching
     */
    private Object getCaseInsensitiveValue(Map<String, Object> configs, String key) {
        for (Map.Entry<String, Object> entry : configs.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Check if a map contains a key (case-insensitive)
     */
    private boolean containsCaseInsensitiveKey(Map<String, Object> configs, String key) {
        // Same matching rule as getCaseInsensitiveValue, so a key reported present here is always
        // found there.
        for (String configKey : configs.keySet()) {
            if (configKey.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Process parameters from JSON configuration
     */
    private void processParametersFromJson(List<RuleParameter<?>> parameters, Map<String, Object> configs, List<DynamicRuleParameter> newParameterValues, List<DynamicRuleParameter> existingParams) throws CommandExecutionException {
        // A parent that returns no secondary parameters passes null, which simply adds nothing.
        if (parameters == null) {
            return;
        }

        for (RuleParameter<?> parameter : parameters) {
            // Parameter enum names are lowercased and compared with lowercased JSON keys, so
            // "MAX_COLUMNS", "max_columns" and "Max_Columns" all match.
            String paramName = parameter.getParameter().name().toLowerCase();
            Object paramValue = null;
            String matchedKey = null;
            
            // Case-insensitive search for parameter in configs
            for (Map.Entry<String, Object> entry : configs.entrySet()) {
                if (entry.getKey().toLowerCase().equals(paramName)) {
                    paramValue = entry.getValue();
                    matchedKey = entry.getKey();
                    break;
                }
            }

            // An explicit JSON null is handled the same way as a missing key, because only the
            // value is tested.
            if (paramValue == null) {
                // Use existing value, default value, or respect allowEmpty setting
                if (parameter.isSkipPrompting()) {
                    // Skip this parameter if it should be skipped when prompting
                    DynamicRuleParameter drp = new DynamicRuleParameter(parameter.getParameter(), parameter.getDefaultValue());
                    newParameterValues.add(drp);
                } else {
                    // Existing values are matched by enum name ignoring case, because stored
                    // parameters hold the name as text.
                    DynamicRuleParameter existing = existingParams.stream()
                            .filter(p -> p.getParameter().equalsIgnoreCase(parameter.getParameter().name()))
                            .findFirst()
                            .orElse(null);
                    
                    if (existing != null) {
                        // Validate existing value before adding
                        Object convertedValue = validateAndConvertParameter(parameter, existing.getValue(), paramName);
                        newParameterValues.add(new DynamicRuleParameter(parameter.getParameter(), convertedValue));
                    } else if (parameter.getDefaultValue() != null) {
                        // Use default value if available
                        DynamicRuleParameter drp = new DynamicRuleParameter(parameter.getParameter(), parameter.getDefaultValue());
                        newParameterValues.add(drp);
                    } else if (parameter.allowEmpty()) {
                        // Allow empty/null values for parameters that can be optional
                        DynamicRuleParameter drp = new DynamicRuleParameter(parameter.getParameter(), null);
                        newParameterValues.add(drp);
                    } else {
                        // Required parameter with no default value and allowEmpty=false
                        throw new CommandExecutionException("Required parameter '" + paramName + "' is missing from JSON configuration");
                    }
                }
                continue;
            }

            // Validate and convert the parameter value based on its type
            Object convertedValue = validateAndConvertParameter(parameter, paramValue, matchedKey);
            DynamicRuleParameter drp = new DynamicRuleParameter(parameter.getParameter(), convertedValue);
            newParameterValues.add(drp);
        }
    }

    /**
     * Validate and convert parameter value based on the parameter's expected type
     */
    private Object validateAndConvertParameter(RuleParameter<?> parameter, Object value, String jsonKey) throws CommandExecutionException {
        // Own CommandExecutionExceptions are rethrown as they are, and any other exception from
        // the conversion is wrapped with the parameter key prefixed to its message.
        try {
            DynamicRuleParameterEnum paramEnum = parameter.getParameter();
            
            // Handle null/empty values
            if (value == null) {
                // A null value is replaced by the default, then allowed if the parameter permits
                // empty values, and is otherwise an error.
                if (parameter.getDefaultValue() != null) {
                    return parameter.getDefaultValue();
                } else if (parameter.allowEmpty()) {
                    return null; // Allow null if allowEmpty is true
                } else {
                    throw new CommandExecutionException("Parameter '" + jsonKey + "' cannot be null");
                }
            }
            
            // Validate based on the parameter type/enum
            return validateByParameterType(paramEnum, value, jsonKey, parameter);
            
        } catch (CommandExecutionException e) {
            throw e;
        } catch (Exception e) {
            throw new CommandExecutionException("Invalid value for parameter '" + jsonKey + "': " + e.getMessage());
        }
    }

    /**
     * Validate parameter based on its type and convert to appropriate value
     */
    private Object validateByParameterType(DynamicRuleParameterEnum paramEnum, Object value, String jsonKey, RuleParameter<?> parameter) throws CommandExecutionException {
        // Special handling for severity parameter (accepts numbers or names)
        if (jsonKey.equalsIgnoreCase("severity")) {
            return validateSeverityParameter(value, jsonKey);
        }
        
        // The parameter enum's interactive getter class decides how the JSON value is checked, so
        // headless input follows the same type rules as the prompts.
        AbstractCommandLineValueGetter<?> getter = paramEnum.interactiveCommandLineValueGetter;
        
        if (getter instanceof PositiveNonZeroIntGetter) {
            return validateIntegerParameter(value, jsonKey, paramEnum);
        } else if (getter instanceof BooleanGetter) {
            return validateBooleanParameter(value, jsonKey);
        } else if (getter instanceof EnumGetter || getter instanceof StringEnumListGetter) {
            return validateEnumParameter(value, jsonKey, paramEnum);
        } else if (getter instanceof RegexGetter) {
            // Regex and plain-string parameters pass allowEmpty through, since only they accept an
            // empty string.
            return validateRegexParameter(value, jsonKey, parameter.allowEmpty());
        } else {
            // Default: treat as string
            return validateStringParameter(value, jsonKey, parameter.allowEmpty(), paramEnum);
        }
    }

    /**
     * Validate severity parameter (accepts numbers 0-4 or string names)
     */
    private Object validateSeverityParameter(Object value, String jsonKey) throws CommandExecutionException {
        if (value == null) {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' cannot be null");
        }
        
        // Check for float/decimal values
        if (value instanceof Double || value instanceof Float) {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' must be an integer (0-4) or string (INFO, MINOR, MAJOR, CRITICAL, BLOCKER), not a floating point number: " + value);
        }
        
        // Convert numeric values to SeverityEnum
        if (value instanceof Number) {
            // Other integral Number types are truncated to int before the exit-value lookup, so 7
            // fails with the list of valid options.
            int severityInt = ((Number) value).intValue();
            return Arrays.stream(SeverityEnum.values())
                    .filter(e -> e.getExitValue() == severityInt)
                    .findFirst()
                    .orElseThrow(() -> new CommandExecutionException("Invalid severity value: " + severityInt + ". Valid options: 0 (INFO), 1 (MINOR), 2 (MAJOR), 3 (CRITICAL), 4 (BLOCKER)"));
        }
        
        // Convert string values
        if (value instanceof String) {
            String severityStr = (String) value;
            
            // First try enum name
            Optional<SeverityEnum> byName = Arrays.stream(SeverityEnum.values())
                    .filter(e -> e.name().equalsIgnoreCase(severityStr))
                    .findFirst();
            
            if (byName.isPresent()) {
                return byName.get();
            }
            
            // If enum name doesn't match, try parsing as number
            try {
                int severityInt = Integer.parseInt(severityStr);
                return Arrays.stream(SeverityEnum.values())
                        .filter(e -> e.getExitValue() == severityInt)
                        .findFirst()
                        .orElseThrow(() -> new CommandExecutionException("Invalid severity value: '" + severityStr + "'. Valid options: INFO (0), MINOR (1), MAJOR (2), CRITICAL (3), BLOCKER (4)"));
            } catch (NumberFormatException e) {
                throw new CommandExecutionException("Invalid severity value: '" + severityStr + "'. Valid options: INFO (0), MINOR (1), MAJOR (2), CRITICAL (3), BLOCKER (4)");
            }
        }
        
        // Reached for booleans, lists and maps, and names the Java type that arrived, for example
        // LinkedHashMap for a nested object.
        throw new CommandExecutionException("Parameter '" + jsonKey + "' must be an integer (0-4) or string (INFO, MINOR, MAJOR, CRITICAL, BLOCKER), got: " + value.getClass().getSimpleName());
    }

    /**
     * Validate integer parameters
     */
    private Object validateIntegerParameter(Object value, String jsonKey, DynamicRuleParameterEnum paramEnum) throws CommandExecutionException {
        // Produces an int from a JSON integer or an integer string, then applies the positive-only
        // rule to the listed parameters.
        int intValue;
        
        if (value instanceof Number) {
            // Check for float/decimal values
            if (value instanceof Double || value instanceof Float) {
                throw new CommandExecutionException("Parameter '" + jsonKey + "' must be an integer, not a floating point number: " + value);
            }
            
            // Check if it's a whole number
            double doubleVal = ((Number) value).doubleValue();
            // A value that changes when cast to int is treated as fractional and rejected.
            if (doubleVal != (int) doubleVal) {
                throw new CommandExecutionException("Parameter '" + jsonKey + "' must be an integer, not a floating point number: " + value);
            }
            
            intValue = ((Number) value).intValue();
        } else if (value instanceof String) {
            String stringVal = value.toString();
            
            // Check for decimal point in string
            if (stringVal.contains(".")) {
                throw new CommandExecutionException("Parameter '" + jsonKey + "' must be an integer, not a floating point number: " + value);
            }
            
            try {
                intValue = Integer.parseInt(stringVal);
            } catch (NumberFormatException e) {
                throw new CommandExecutionException("Parameter '" + jsonKey + "' must be a valid integer, got: " + value);
            }
        } else {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' must be an integer, got: " + value.getClass().getSimpleName());
        }
        
        // Check positive non-zero constraint
        if ((paramEnum == DynamicRuleParameterEnum.MAX_COLUMNS ||
             paramEnum == DynamicRuleParameterEnum.MAX_ROWS ||
             paramEnum == DynamicRuleParameterEnum.PROVISIONED_THROUGHPUT_READ_CAPACITY ||
             paramEnum == DynamicRuleParameterEnum.PROVISIONED_THROUGHPUT_WRITE_CAPACITY) && intValue <= 0) {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' must be a positive integer, got: " + intValue);
        }
        
        return intValue;
    }

    /**
     * Validate boolean parameters
     */
    private Object validateBooleanParameter(Object value, String jsonKey) throws CommandExecutionException {
        if (value instanceof Boolean) {
            return value;
        }
        
        if (value instanceof String) {
            // Lowercasing first means "TRUE" and "False" are accepted, while "yes" or "1" are
            // rejected.
            String stringValue = value.toString().toLowerCase();
            if ("true".equals(stringValue)) {
                return true;
            } else if ("false".equals(stringValue)) {
                return false;
            } else {
                throw new CommandExecutionException("Parameter '" + jsonKey + "' must be 'true' or 'false', got: " + value);
            }
        }
        
        // JSON numbers are rejected as well, so 1 is not taken as true.
        throw new CommandExecutionException("Parameter '" + jsonKey + "' must be a boolean or string ('true'/'false'), got: " + value.getClass().getSimpleName());
    }

    /**
     * Validate enum parameters
     */
    private Object validateEnumParameter(Object value, String jsonKey, DynamicRuleParameterEnum paramEnum) throws CommandExecutionException {
        if (value == null) {
            return null;
        }
        
        // Enum values are handled as text, so a JSON number is converted through toString before
        // it is matched.
        String stringValue = value.toString();

        // Try to use the getter's own validation and conversion for enum types
        try {
            AbstractCommandLineValueGetter<?> getter = paramEnum.interactiveCommandLineValueGetter;
            
            if (getter instanceof EnumGetter) {
                // For a single-value enum the getter's own conversion decides; an
                // IllegalArgumentException from it falls back to the manual case-insensitive match
                // below.
                return getter.convert(stringValue);
            } else if (getter instanceof StringEnumListGetter<?> enumListGetter) {
                if (paramEnum == DynamicRuleParameterEnum.OBJECT_TYPES) {
                    // Duplicates are checked before the getter's validation, so "TABLE,table" gets
                    // the duplicate message and not a generic one.
                    rejectDuplicateObjectTypes(stringValue, jsonKey);
                }

                // Use StringEnumListGetter's validation for more specific error messages
                try {
                    enumListGetter.validate(stringValue);
                } catch (IllegalArgumentException e) {
                    // The wrapped message starts with "Invalid value", so the outer catch below
                    // rethrows it unchanged.
                    throw new CommandExecutionException("Invalid value '" + stringValue + "' for parameter '" + jsonKey + "'. " + e.getMessage());
                }
                return enumListGetter.convert(stringValue);
            }
            
            // Fallback: Manual validation for special cases
            return validateEnumValue(stringValue, jsonKey, paramEnum);
            
        } catch (IllegalArgumentException e) {
            // If the getter fails, try manual validation as fallback
            try {
                // Fallback path: validateEnumValue knows a fixed set of enum classes and returns
                // any other parameter's string unchanged.
                return validateEnumValue(stringValue, jsonKey, paramEnum);
            } catch (CommandExecutionException fallbackException) {
                throw fallbackException;
            } catch (Exception fallbackException) {
                throw new CommandExecutionException("Invalid value '" + stringValue + "' for parameter '" + jsonKey + "'. " + e.getMessage());
            }
        } catch (Exception e) {
            String message = e.getMessage() != null ? e.getMessage() : "(no message)";
            
            // If it's already a proper error message, preserve it
            if (message.startsWith("Invalid value")) {
                if (e instanceof CommandExecutionException ce) {
                    throw ce;
                }
                throw new CommandExecutionException(message);
            } else {
                throw new CommandExecutionException("Invalid value for enum parameter '" + jsonKey + "': " + stringValue + ". " + message);
            }
        }
    }

    /**
     * Rejects duplicate object types (like EXTENSION, EXTENSION in OBJECT_TYPES parameter) and throws a CommandExecutionException
     */
    private void rejectDuplicateObjectTypes(String stringValue, String jsonKey) throws CommandExecutionException {
        // Tokens are split on commas, trimmed and uppercased, so "EXTENSION, extension" counts as
        // a duplicate, while empty tokens such as in "TABLE,,VIEW" are skipped.
        Set<String> seen = new LinkedHashSet<>();
        for (String token : stringValue.split(",")) {
            String normalized = token.trim().toUpperCase();
            if (!normalized.isEmpty() && !seen.add(normalized)) {
                throw new CommandExecutionException(
                        "Invalid value '" + stringValue + "' for parameter '" + jsonKey + "'. " +
                        "Duplicate value '" + normalized + "' is not allowed."
                );
            }
        }
    }

    /**
     * Manual validation for enum values as fallback
     */
    private Object validateEnumValue(String value, String jsonKey, DynamicRuleParameterEnum paramEnum) throws CommandExecutionException {
        // Handle specific enum types with proper validation
        switch (paramEnum) {
            // Each case maps a parameter to the enum class its values must belong to; the returned
            // value is the enum constant, not the input string.
            case SCRIPT_TYPE:
                return validateAgainstEnum(value, jsonKey, ScriptTypeEnum.class);
            case SCRIPT_SCOPE:
                return validateAgainstEnum(value, jsonKey, ScopeEnum.class);
            case OPERATOR:
                return validateAgainstEnum(value, jsonKey, OperatorEnum.class);
            case CONSTRAINT_OPERATOR:
                return validateAgainstEnum(value, jsonKey, ConstraintOperatorEnum.class);
            case CONSTRAINT:
                return validateAgainstEnum(value, jsonKey, Constraint.class);
            case MONGO_CHANGE_TYPE:
                return validateAgainstEnum(value, jsonKey, MongoChangeType.class);
            case DYNAMO_CHANGE_TYPE:
                return validateAgainstEnum(value, jsonKey, DynamoChangeType.class);
            default:
                // For unknown enum types, accept any string value that passed earlier validation
                return value;
        }
    }

    /**
     * Validate a string value against an enum class
     */
    private <E extends Enum<E>> Object validateAgainstEnum(String value, String jsonKey, Class<E> enumClass) throws CommandExecutionException {
        // An exact name is tried first, and a case-insensitive scan only after it fails; either
        // way the result is the declared constant.
        try {
            // First try exact match
            return Enum.valueOf(enumClass, value);
        } catch (IllegalArgumentException e) {
            // If exact match fails, try case-insensitive match
            for (E enumConstant : enumClass.getEnumConstants()) {
                if (enumConstant.name().equalsIgnoreCase(value)) {
                    return enumConstant;
                }
            }
            
            // No match found, provide helpful error message with all valid options
            String validOptions = Arrays.stream(enumClass.getEnumConstants())
                    .map(Enum::name)
                    .collect(Collectors.joining(", "));
            
            throw new CommandExecutionException("Invalid value '" + value + "' for parameter '" + jsonKey + "'. Valid options are: " + validOptions);
        }
    }

    /**
     * Validate regex parameters
     */
    private Object validateRegexParameter(Object value, String jsonKey, boolean allowEmpty) throws CommandExecutionException {
        // A null pattern is returned unchanged, so an absent optional pattern stays unset.
        if (value == null) {
            return null;
        }
        
        String regexString = value.toString();
        
        // Check if empty string is allowed
        if (regexString.isEmpty() && !allowEmpty) {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' cannot be empty");
        }
        
        // If empty string is allowed and provided, return it without validation
        if (regexString.isEmpty()) {
            return regexString;
        }
        
        // Validate regex syntax for non-empty strings
        try {
            // Only the syntax is checked; the stored value is the original string, not the
            // compiled Pattern.
            Pattern.compile(regexString);
            return regexString;
        } catch (PatternSyntaxException e) {
            String helpfulMessage = getRegexHelpMessage(e);
            // The message carries the regex engine's description and error index on separate
            // lines, followed by one tip chosen from that description.
            throw new CommandExecutionException("Invalid regex pattern for parameter '" + jsonKey + "': '" + regexString + "'\n" +
                    "Error: " + e.getDescription() + " at position " + e.getIndex() + "\n" +
                    helpfulMessage);
        }
    }

    /**
     * Get helpful message for common regex errors
     */
    private String getRegexHelpMessage(PatternSyntaxException e) {
        // Matches phrases of java.util.regex error descriptions in lowercase; for example "[abc"
        // reports an unclosed character class and gets the bracket tip, and "*abc" reports a
        // dangling meta character.
        String description = e.getDescription().toLowerCase();

        if (description.contains("unclosed character class")) {
            return "Tip: Make sure square brackets [] are properly closed.";
        } else if (description.contains("unclosed group")) {
            return "Tip: Make sure parentheses () are properly closed.";
        } else if (description.contains("dangling meta character")) {
            return "Tip: Escape special characters like +, *, ?, etc. with backslash if you want them literally.";
        } else if (description.contains("illegal repetition")) {
            return "Tip: Check that +, *, ? follow valid characters or groups.";
        } else {
            return "Tip: Check regex syntax. Common issues: unescaped special characters, unclosed brackets/parentheses.";
        }
    }

    /**
     * Validate string parameters
     */
    private Object validateStringParameter(Object value, String jsonKey, boolean allowEmpty, DynamicRuleParameterEnum paramEnum) throws CommandExecutionException {
        if (value == null) {
            // A null value becomes null when empty is allowed and an empty string otherwise.
            return allowEmpty ? null : "";
        }
        
        String stringValue = value.toString();
        
        // Check if empty string is allowed
        if (stringValue.isEmpty() && !allowEmpty) {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' cannot be empty");
        }
        
        // Special handling for JDBC_URL parameter - must start with jdbc:
        if (paramEnum == DynamicRuleParameterEnum.JDBC_URL) {
            return validateJdbcUrl(stringValue, jsonKey);
        }
        
        return stringValue;
    }

    /**
     * Validate JDBC URL format
     */
    private Object validateJdbcUrl(String url, String jsonKey) throws CommandExecutionException {
        if (!url.startsWith("jdbc:")) {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' must be a valid JDBC URL starting with 'jdbc:', got: " + url);
        }
        
        // Additional JDBC URL format validation (basic check)
        if (!url.matches("^jdbc:[a-zA-Z0-9]+:.*")) {
            throw new CommandExecutionException("Parameter '" + jsonKey + "' must be a valid JDBC URL format (jdbc:driver:connection_string), got: " + url);
        }
        
        return url;
    }

    /**
     * Builds the first free short name from the check name and a trailing number, checking each
     * candidate against the configured dynamic rules.
     */
    private static String createDefaultName(String checkName, CheckSettingsConfig csc) {
        // Capture the whole trailing number, not just its last digit
        Pattern p = Pattern.compile(".*?(\\d+)$");
        Matcher m = p.matcher(checkName);
        int num;
        // A name with no trailing digits starts at 1: "MyCheck" becomes "MyCheck1".
        if (!m.find()) {
            num = 1;
        } else {
            String numString = m.group(1);
            // The digits are cut off so the increment replaces them instead of being appended:
            // "MyCheck9" becomes prefix "MyCheck" and number 10.
            checkName = checkName.substring(0, m.start(1));
            try {
                // A digit run too long for an int fails to parse and restarts the count at 1 on
                // the stripped prefix, so "Check99999999999" gives "Check1".
                num = Integer.parseInt(numString) + 1;
            } catch (NumberFormatException e) {
                //if overflow or other failure, just start with 1
                num = 1;
            }
        }

        String candidate = null;

        boolean unique = false;
        // Counts up until a name is free; if "MyCheck10" exists the result is "MyCheck11", and so
        // on.
        while (!unique) {
            candidate = checkName + Integer.valueOf(num).toString();

            DynamicRule configuredRule = csc.getDynamicRuleByShortName(candidate);
            if (configuredRule == null) {
                unique = true;
            } else {
                num++;

            }
        }

        return candidate;
    }

    /**
     * Creates a new DynamicRule with a name-based UUID derived from the new short name, so the
     * same name always gives the same id, and with an empty parameter list.
     */
    private static DynamicRule createCopyFromOriginal(DynamicRule originalRule, String newShortName, AbstractLiquibaseRule configurableParentRule) {
        // The copy is enabled when the parent is not enabled by default or when the original is
        // enabled, so only a parent that is on by default with a disabled original gives a
        // disabled copy.
        boolean isEnabled = !configurableParentRule.isEnabledByDefault() || originalRule.isEnabled();
        // For a copy of a copy, the stored parent id is reused so the new rule points at the
        // top-level rule; otherwise the original's own id is the parent.
        return new DynamicRule(isEnabled,
                originalRule.getSeverity(),
                UUID.nameUUIDFromBytes(StringUtil.getBytesWithEncoding(newShortName)),
                newShortName,
                originalRule.getName(),
                originalRule.getDescription(),
                originalRule.getParentRuleId() != null ? originalRule.getParentRuleId() : originalRule.getId(),
                new ArrayList<>(),
                originalRule.getFileInfo());
    }

    /**
     * Runs two prompt passes into one list: first the parent's main parameters, then the secondary
     * parameters generated from those answers, so answers from the first pass shape the second.
     */
    public static List<DynamicRuleParameter> promptForParameters(CheckSettingsConfig csc, AbstractLiquibaseRule parentRule, DynamicRule configurableRule) throws LiquibaseException {
		List<DynamicRuleParameter> newParameterValues = new ArrayList<>();
        doPrompt(csc, configurableRule, parentRule.getParameters(), newParameterValues);
        doPrompt(csc, configurableRule, parentRule.generateSecondaryParameters(newParameterValues), newParameterValues);
        return newParameterValues;
    }

    private static void doPrompt(CheckSettingsConfig csc, DynamicRule configurableRule, List<RuleParameter<?>> parametersToPrompt, List<DynamicRuleParameter> newParameterValues) throws LiquibaseException {
        try {
            // Each pass runs in its own child scope with the settings object under
            // "checkSettingsConfig", for getters that look it up from the scope.
            Scope.child("checkSettingsConfig", csc, ()-> {
                for (RuleParameter parameter : CollectionUtils.emptyIfNull(parametersToPrompt)) {
                    // shouldPrompt receives the answers collected so far, so whether a parameter
                    // is asked can depend on earlier answers in the same list.
                    if (parameter.shouldPrompt(newParameterValues)) {
                        Optional<DynamicRuleParameter> existingValueParamOpt = configurableRule.getParameters().stream()
                                .filter(p -> p.getParameterAsEnum() == parameter.getParameter())
                                .findFirst();
                        // Offer the rule's existing value, if any, as the current value when prompting
                        Object currentValue = !existingValueParamOpt.isPresent() ? null : existingValueParamOpt.get().getValue();
                        // The getter's prompt receives the earlier answers and the current value,
                        // and its result is stored as entered.
                        Object newValue = parameter.getInteractiveCommandLineValueGetter().prompt(parameter, newParameterValues, currentValue);
                        DynamicRuleParameter drp = new DynamicRuleParameter(parameter.getParameter(), newValue);
                        newParameterValues.add(drp);
                    } else if (parameter.isSkipPrompting()) {
                        // This parameter is not prompted for; persist its default value
                        DynamicRuleParameter drp = new DynamicRuleParameter(parameter.getParameter(), parameter.getDefaultValue());
                        newParameterValues.add(drp);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure inside the scope, including an exception from a prompt, is wrapped into
            // LiquibaseException, and the list may already hold answers from before the failure.
            throw new LiquibaseException(e);
        }
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        // The base class sets the footer first; the headless usage text is then appended to it,
        // not put in its place.
        super.adjustCommandDefinition(commandDefinition);
        commandDefinition.setShortDescription("CLI-guided configuration of the named check");
        String helpText = commandDefinition.getHelpFooter();
        commandDefinition.setHelpFooter(helpText + System.lineSeparator() + System.lineSeparator() +
                "HEADLESS MODE:" + System.lineSeparator() +
                "Use --headless=true with --configs parameter for non-interactive configuration:" + System.lineSeparator() +
                "  --configs='{\"newcheckname\":\"myCheck\",\"severity\":3,\"parameter_name\":\"value\"}'" + System.lineSeparator() + System.lineSeparator() +
                "Supported parameter types:" + System.lineSeparator() +
                "  • Integer parameters: Use numeric values (e.g., \"max_columns\":10)" + System.lineSeparator() +
                "  • Boolean parameters: Use \"true\" or \"false\" strings" + System.lineSeparator() +
                "  • Enum parameters: Case-insensitive enum values" + System.lineSeparator() +
                "  • String parameters: Standard string values" + System.lineSeparator() +
                "  • Regex parameters: Valid regular expression patterns" + System.lineSeparator() + System.lineSeparator() +
                "Example:" + System.lineSeparator() +
                "  liquibase --headless=true checks customize --checkName=TableColumnCountWarning \\" + System.lineSeparator() +
                "    --configs='{\"severity\":2,\"max_columns\":15,\"newcheckname\":\"myTableCheck\"}'" + System.lineSeparator());
    }

}
