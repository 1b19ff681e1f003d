/*
 * Implements the "checks describe" command. It resolves the checks settings for all known rules,
 * pairs each configured rule instance with the rule it derives from, and writes a JSON catalog of
 * those checks to a file. run reads the arguments and builds RuleDescription pairs through
 * buildAllDescriptions or buildFilteredDescriptions. It then turns each pair into a JSON object
 * with buildCheckJson, which passes per-parameter output to buildParameterJson and secondary
 * options to buildSecondaryParameterGroupJson. Current parameter values come only from DynamicRule
 * instances, and a secondary group shows them only when groupSelectedBy says the primary value
 * picks that group.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.cli.AbstractCommandLineValueGetter;
import com.dradedex.liquibase.ext.checks.config.cli.ArgsStringGetter;
import com.dradedex.liquibase.ext.checks.config.cli.BooleanGetter;
import com.dradedex.liquibase.ext.checks.config.cli.DirectoryGetter;
import com.dradedex.liquibase.ext.checks.config.cli.EnumGetter;
import com.dradedex.liquibase.ext.checks.config.cli.FilenameGetter;
import com.dradedex.liquibase.ext.checks.config.cli.PathsListGetter;
import com.dradedex.liquibase.ext.checks.config.cli.PositiveNonZeroIntGetter;
import com.dradedex.liquibase.ext.checks.config.cli.RegexGetter;
import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.checks.config.cli.SecondaryParameterGroup;
import com.dradedex.liquibase.ext.checks.config.cli.StringEnumListGetter;
import com.dradedex.liquibase.ext.checks.config.cli.StringGetter;
import com.dradedex.liquibase.ext.checks.config.cli.StringListGetter;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoEnableNewChecksArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoUpdateArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksPackagesArgument;
import com.dradedex.liquibase.ext.rules.api.LiquibaseRule;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.resource.OpenOptions;
import liquibase.resource.PathHandlerFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * Step to describe available checks and their configuration options.
 * Reads the introspected rule metadata and outputs structured JSON.
 */
public class ChecksDescribeCommandStep extends AbstractChecksCommandStep {

    public static final String[] COMMAND_NAME = {"checks", "describe"};
    public static final CommandArgumentDefinition<String> CHECK_NAME_ARG;
    public static final CommandArgumentDefinition<String> FORMAT_ARG;
    public static final CommandArgumentDefinition<String> FILENAME_ARG;
    public static final CommandArgumentDefinition<String> CHECKS_SETTINGS_FILE_ARG;
    public static final CommandArgumentDefinition<String> CHECKS_INTEGRATION_ARG;
    public static final CommandArgumentDefinition<Boolean> FORCE_ARG;
    public static final CommandArgumentDefinition<Boolean> EXIT_ARG;

    /**
     * Option token that, when the parameter's options list it, selects every secondary parameter
     * group at once; it is matched case-insensitively both in the configured value and in the
     * options list.
     */
    private static final String ALL_KEYWORD = "ALL";

    static {
        // All argument definitions are registered on one builder for COMMAND_NAME inside this
        // static block, since the public static final fields can be assigned only here, once, when
        // the class loads.
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        // When set, run matches it case-insensitively against configured short names and also uses
        // it exactly as typed in the default output filename.
        CHECK_NAME_ARG = builder.argument("checkName", String.class)
                .description("Short name of the check to describe. If not specified, all checks are described.")
                .optional()
                .build();
        FORMAT_ARG = builder.argument("format", String.class)
                .description("Output format: JSON (compact) or JSON_PRETTY (indented)")
                .defaultValue("JSON")
                .setValueHandler(value -> {
                    if (value == null) {
                        return "JSON";
                    }
                    String format = value.toString().toUpperCase();
                    if ("JSON".equals(format) || "JSON_PRETTY".equals(format)) {
                        return format;
                    }
                    throw new IllegalArgumentException("Invalid format '" + value + "'. Supported formats: JSON, JSON_PRETTY");
                })
                .build();
        // When left empty, run derives the name after building the JSON, for example
        // --check-name=Foo gives liquibase.checks-descriptions-Foo.json.
        FILENAME_ARG = builder.argument("filename", String.class)
                .description("Output filename. Defaults to 'liquibase.checks-descriptions.json' or 'liquibase.checks-descriptions-<checkname>.json' if --check-name is specified.")
                .optional()
                .build();
        // Its value is passed to checkFileArgExistence and to CheckSettingsConfigHelper; both
        // aliases resolve to this same argument.
        CHECKS_SETTINGS_FILE_ARG = builder.argument("checksSettingsFile", String.class)
                .addForcePrintAlias("checksPackageFile")
                .addAlias("checksPackagesFile")
                .description("Relative or fully qualified path to a checks settings or checks package file")
                .build();
        CHECKS_INTEGRATION_ARG = builder.argument("checksIntegration", String.class)
                .hidden()
                .defaultValue("cli")
                .description("Name of the integration that is executing checks describe")
                .build();
        FORCE_ARG = builder.argument("force", Boolean.class)
                .description("A required safety flag to execute command and create checks-settings-file as written")
                .build();
        EXIT_ARG = builder.argument("exit", Boolean.class)
                .description("Used with --force, an optional flag to just create new file and then exit command")
                .build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        commandDefinition.setShortDescription("Generate a JSON file describing checks and their configuration options");
    }

    @Override
    public List<Class<?>> requiredDependencies() {
        // The values behind these dependency classes are fetched in run with getDependency and
        // cast to String and Boolean, so each must be resolved before this step runs.
        return Arrays.asList(
                ChecksPackagesArgument.class,
                ChecksAutoUpdateArgument.class,
                ChecksAutoEnableNewChecksArgument.class);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();

        // Get arguments
        String checkName = commandScope.getConfiguredValue(CHECK_NAME_ARG).getValue();
        String format = commandScope.getConfiguredValue(FORMAT_ARG).getValue();
        String filename = commandScope.getConfiguredValue(FILENAME_ARG).getValue();
        String checksSettingsFile = commandScope.getConfiguredValue(CHECKS_SETTINGS_FILE_ARG).getValue();

        // Get checks-package and related settings from dependencies
        String packagesArgument = (String) commandScope.getDependency(ChecksPackagesArgument.class);
        // Kept as Boolean wrappers, not primitives, so a null value is handed on to
        // CheckSettingsConfigHelper unchanged instead of failing on unboxing.
        Boolean autoUpdate = (Boolean) commandScope.getDependency(ChecksAutoUpdateArgument.class);
        Boolean autoEnableNewChecks = (Boolean) commandScope.getDependency(ChecksAutoEnableNewChecksArgument.class);

        // getArgumentValue yields null when a flag is not given; these nullable values go straight
        // to checkFileArgExistence and helper.read, which decide what a missing flag means.
        Boolean force = commandScope.getArgumentValue(FORCE_ARG);
        Boolean exit = commandScope.getArgumentValue(EXIT_ARG);

        // Check if settings file already exists and --force is not provided
        checkFileArgExistence(checksSettingsFile, "checks settings", force);

        // Get all available checks
        List<AbstractLiquibaseRule> allRules = listAllRules();

        // Read the checks settings configuration
        CheckSettingsConfigHelper helper = new CheckSettingsConfigHelper(checksSettingsFile, autoUpdate, autoEnableNewChecks);
        // read may return null; run then reports status 0 without writing any file and without an
        // outputFile result.
        CheckSettingsConfig config = helper.read(allRules, packagesArgument, force, exit);

        // If no config was returned, there is nothing to describe
        if (config == null) {
            resultsBuilder.addResult("statusCode", 0);
            return;
        }

        // Sort rules by priority
        CheckSettingsConfigHelper.sortRulesByPriority(allRules, config);

        // Handle specific check selection vs all checks
        List<RuleDescription> ruleDescriptions;
        // isNotEmpty treats both null and an empty string as no selection, so an empty
        // --check-name describes every check.
        if (StringUtils.isNotEmpty(checkName)) {
            // When checkName is specified, describe only the matching check
            ruleDescriptions = buildFilteredDescriptions(checkName, allRules, config);
        } else {
            ruleDescriptions = buildAllDescriptions(allRules, config);
        }

        // Create JSON output
        ObjectMapper mapper = new ObjectMapper();
        // The value handler has already upper-cased format, so an exact comparison is enough; any
        // other value here means compact JSON.
        if ("JSON_PRETTY".equals(format)) {
            mapper.enable(SerializationFeature.INDENT_OUTPUT);
        }

        // The root object holds checks, checksCount, generatedAt and categories in that insertion
        // order, which Jackson keeps when it writes the object.
        ObjectNode root = mapper.createObjectNode();
        ArrayNode checksArray = mapper.createArrayNode();

        // Array order follows config.getRules(true), not allRules, because both description
        // builders walk the config rules.
        for (RuleDescription desc : ruleDescriptions) {
            checksArray.add(buildCheckJson(desc, mapper));
        }

        root.set("checks", checksArray);
        // checksCount equals the number of described checks; with an unmatched --check-name it is
        // 0, and an empty checks array is still written.
        root.put("checksCount", checksArray.size());
        // Instant.toString gives an ISO-8601 UTC timestamp, so repeated runs produce different
        // output even when the settings have not changed.
        root.put("generatedAt", Instant.now().toString());

        ArrayNode categoriesArray = mapper.createArrayNode();
        // Categories come from every known rule, not only the described ones, so a single-check
        // file still lists every category.
        for (String category : collectDistinctCategories(allRules)) {
            categoriesArray.add(category);
        }
        root.set("categories", categoriesArray);

        // Serialization happens before the filename is resolved and the file is opened, so a
        // failure here leaves no output file behind.
        String jsonOutput = mapper.writeValueAsString(root);

        // Determine filename
        if (StringUtils.isEmpty(filename)) {
            // checkName is used exactly as typed, so --check-name=foo and --check-name=FOO
            // describe the same check but write different default files.
            filename = StringUtils.isNotEmpty(checkName)
                    ? "liquibase.checks-descriptions-" + checkName + ".json"
                    : "liquibase.checks-descriptions.json";
        }

        // Write to file using PathHandlerFactory
        PathHandlerFactory pathHandlerFactory = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class);
        // The path goes through Liquibase's PathHandlerFactory rather than java.io, and
        // try-with-resources closes the stream even if the write throws.
        try (OutputStream os = pathHandlerFactory.openResourceOutputStream(filename, new OpenOptions())) {
            os.write(jsonOutput.getBytes(StandardCharsets.UTF_8));
        }

        // Send confirmation message
        String confirmationMessage = "Check descriptions written to: " + filename + " ("
                + checksArray.size() + " check(s))";
        Scope.getCurrentScope().getUI().sendMessage(confirmationMessage);

        // statusCode 0 is reported on both exits, but outputFile is added only here, once the file
        // has been written.
        resultsBuilder.addResult("statusCode", 0);
        resultsBuilder.addResult("outputFile", filename);
    }

    /**
     * Build descriptions for all rules from the configuration.
     */
    private List<RuleDescription> buildAllDescriptions(
            List<AbstractLiquibaseRule> allRules, CheckSettingsConfig config) {
        // Config rules whose parent cannot be found in allRules are dropped without notice, so the
        // result can be shorter than config.getRules(true).
        List<RuleDescription> descriptions = new ArrayList<>();

        // Get all configurable rules from the config
        List<AbstractConfigurableRule> configRules = config.getRules(true);

        for (AbstractConfigurableRule configRule : configRules) {
            // Each config rule is resolved to its parent on its own, so one parent can back
            // several descriptions when several instances derive from it.
            AbstractLiquibaseRule parentRule = findParentRule(configRule, allRules);
            if (parentRule != null) {
                descriptions.add(new RuleDescription(configRule, parentRule));
            }
        }

        return descriptions;
    }

    /**
     * Build descriptions for a specific check from the configuration.
     */
    private List<RuleDescription> buildFilteredDescriptions(
            String checkName, List<AbstractLiquibaseRule> allRules, CheckSettingsConfig config) {
        List<RuleDescription> descriptions = new ArrayList<>();

        // Get all rules from the config
        List<AbstractConfigurableRule> configRules = config.getRules(true);

        // Find and include only the specific check
        for (AbstractConfigurableRule configRule : configRules) {
            // Every config rule whose short name equals checkName ignoring case is kept, so
            // several names differing only in case all match; no match yields an empty list.
            if (configRule.getShortName().equalsIgnoreCase(checkName)) {
                AbstractLiquibaseRule parentRule = findParentRule(configRule, allRules);
                if (parentRule != null) {
                    descriptions.add(new RuleDescription(configRule, parentRule));
                }
            }
        }

        return descriptions;
    }

    /**
     * Find the parent rule for a configurable rule.
     */
    private AbstractLiquibaseRule findParentRule(
            AbstractConfigurableRule configRule, List<AbstractLiquibaseRule> allRules) {
        // Turns the Optional from configRule.findParentRule into null on a miss, which both
        // description builders test for; the cast assumes any match is an AbstractLiquibaseRule.
        return (AbstractLiquibaseRule) configRule.findParentRule(allRules).orElse(null);
    }

    /**
     * Build JSON representation of a single check.
     */
    private ObjectNode buildCheckJson(RuleDescription desc, ObjectMapper mapper) {
        ObjectNode node = mapper.createObjectNode();

        // Basic info
        // For configurable rules, use the instance name directly
        // For non-configurable rules, use the parent rule's short name
        String shortName = desc.parentRule.getShortName();
        // The choice reads isConfigurable on the config rule, whereas the configurable field
        // written further down reads it on the parent rule.
        if (desc.configRule.isConfigurable()) {
            shortName = desc.configRule.getShortName();
        }
        node.put("shortName", shortName);
        node.put("name", desc.parentRule.getName());
        node.put("description", desc.parentRule.getDescription());
        // A null id is written as JSON null rather than left out, so every check object carries
        // the same keys.
        node.put("id", desc.configRule.getId() != null ? desc.configRule.getId().toString() : null);
        node.put("enabled", desc.configRule.isEnabled());
        // getSeverity must not return null here; severity carries the numeric exit value and
        // severityName the enum constant's name.
        node.put("severity", desc.configRule.getSeverity().getExitValue());
        node.put("severityName", desc.configRule.getSeverity().name());

        // enabledOptions is the same fixed [true, false] pair for every check.
        ArrayNode enabledOptionsArray = mapper.createArrayNode();
        enabledOptionsArray.add(true);
        enabledOptionsArray.add(false);
        node.set("enabledOptions", enabledOptionsArray);

        ArrayNode severityOptionsArray = mapper.createArrayNode();
        ArrayNode severityNameOptionsArray = mapper.createArrayNode();
        // Both arrays are filled in one pass over the sorted selectable severities, so index i of
        // severityOptions and of severityNameOptions describes the same severity.
        userSelectableSeverities().forEach(severity -> {
            severityOptionsArray.add(severity.getExitValue());
            severityNameOptionsArray.add(severity.name());
        });
        node.set("severityOptions", severityOptionsArray);
        node.set("severityNameOptions", severityNameOptionsArray);

        // Scope
        ArrayNode scopeArray = mapper.createArrayNode();
        for (ScopeEnum scope : desc.parentRule.getScope()) {
            // Scope values are lower-cased from their toString form, so a scope printing as ABC is
            // written as abc.
            scopeArray.add(scope.toString().toLowerCase());
        }
        node.set("scope", scopeArray);

        // Supported formats
        ArrayNode formatsArray = mapper.createArrayNode();
        // Unlike tags, supported formats and the secondary groups below are iterated without a
        // null check, so the parent rule must return non-null collections for them.
        for (String format : desc.parentRule.getSupportedChangesetFormats()) {
            formatsArray.add(format);
        }
        node.set("supportedFormats", formatsArray);

        // Tags
        ArrayNode tagsArray = mapper.createArrayNode();
        // A null tag list is written as an empty array, so consumers always find an array under
        // tags.
        if (desc.parentRule.getTags() != null) {
            for (String tag : desc.parentRule.getTags()) {
                tagsArray.add(tag);
            }
        }
        node.set("tags", tagsArray);

        // Priority
        node.put("priority", desc.parentRule.getPriority());

        // Configurable
        node.put("configurable", desc.parentRule.isConfigurable());

        // Category
        node.put("category", desc.parentRule.getCategory());

        // Parent rule ID (from DynamicRule)
        if (desc.configRule instanceof DynamicRule dynRule && dynRule.getParentRuleId() != null) {
            // parentRuleId is present only for a DynamicRule whose parent id is set; every other
            // config rule gets an explicit null.
            node.put("parentRuleId", dynRule.getParentRuleId().toString());
        } else {
            node.putNull("parentRuleId");
        }

        // Parameters
        ArrayNode paramsArray = mapper.createArrayNode();
        List<RuleParameter<?>> ruleParams = desc.parentRule.getParameters();
        // Parameter definitions come from the parent rule, while each currentValue is looked up on
        // the config rule; a null list gives an empty array.
        if (ruleParams != null) {
            for (RuleParameter<?> param : ruleParams) {
                paramsArray.add(buildParameterJson(param, desc.configRule, mapper));
            }
        }
        node.set("parameters", paramsArray);

        // Secondary parameter groups: the additional options that only exist when the primary
        // parameter's value is one of the group's "when" values
        ArrayNode secondaryArray = mapper.createArrayNode();
        for (SecondaryParameterGroup group : desc.parentRule.getSecondaryParameterGroups()) {
            // Each group receives the full config rule, and buildSecondaryParameterGroupJson
            // decides whether its current values are shown.
            secondaryArray.add(buildSecondaryParameterGroupJson(group, desc.configRule, mapper));
        }
        node.set("secondaryParameters", secondaryArray);

        // Configure options (for copy operation) - only include for configurable rules
        if (desc.parentRule.isConfigurable()) {
            // This block depends on the parent rule being configurable and describes the inputs
            // for making a copy of the check.
            ObjectNode configureOptions = mapper.createObjectNode();

            // newCheckName option
            ObjectNode newCheckNameOption = mapper.createObjectNode();
            // The example name is the parent's short name followed by 1, so a parent named Foo
            // shows Foo1.
            newCheckNameOption.put("description", "Optional custom short name for the new check copy. " +
                    "If not provided, an auto-incremented name is generated (e.g., " +
                    desc.parentRule.getShortName() + "1).");
            newCheckNameOption.put("type", "STRING");
            newCheckNameOption.put("required", false);
            newCheckNameOption.put("validation", "alphanumeric characters only, must be unique");
            // The pattern matches one or more ASCII letters or digits, so Foo2 passes while Foo-2
            // or an empty name fails; uniqueness is not part of the pattern.
            newCheckNameOption.put("validationPattern", "^[a-zA-Z0-9]+$");
            configureOptions.set("newCheckName", newCheckNameOption);

            // severity option
            ObjectNode severityOption = mapper.createObjectNode();
            severityOption.put("description", "Severity level for the check.");
            severityOption.put("type", "ENUM");
            severityOption.put("required", false);
            // The text comes from describeSeverityOptions, which throws IllegalStateException when
            // no severity is user-selectable.
            severityOption.put("options", describeSeverityOptions());
            configureOptions.set("severity", severityOption);

            node.set("configureOptions", configureOptions);
        }

        return node;
    }

    /**
     * Build JSON representation of a secondary parameter group: the parameter and value that
     * trigger it, and the options it makes available for configuration.
     */
    private ObjectNode buildSecondaryParameterGroupJson(SecondaryParameterGroup group,
                                                       AbstractConfigurableRule configRule,
                                                       ObjectMapper mapper) {
        ObjectNode node = mapper.createObjectNode();

        ObjectNode when = mapper.createObjectNode();
        // The when object names the primary parameter and the single value of it that unlocks this
        // group.
        when.put("parameter", group.parameter().name());
        when.put("value", group.value());
        node.set("when", when);

        // Passing null instead of the rule makes getCurrentParameterValue return null, so an
        // unselected group reports currentValue null for every parameter even if the rule stores a
        // value for it.
        AbstractConfigurableRule selectedInstance = groupSelectedBy(group, configRule) ? configRule : null;
        ArrayNode paramsArray = mapper.createArrayNode();
        // Group parameters use the same JSON shape as the top-level parameters.
        for (RuleParameter<?> param : group.parameters()) {
            paramsArray.add(buildParameterJson(param, selectedInstance, mapper));
        }
        node.set("parameters", paramsArray);

        return node;
    }

    /**
     * Whether the configured value for the group's held parameter selects the group's value:
     * "ALL" selects every group when the parameter offers it, otherwise one of the comma-separated
     * values must match the group's value (case-insensitive).
     */
    static boolean groupSelectedBy(SecondaryParameterGroup group, AbstractConfigurableRule configRule) {
        // Without a held value, because the rule is not a DynamicRule, the parameter is unset or
        // its value is null, no group is selected.
        String held = getCurrentParameterValue(group.parameter(), configRule);
        if (held == null) {
            return false;
        }
        // Tokens are trimmed but empty ones are kept, so a held value of "table, VIEW" gives
        // [table, VIEW] and selects a group whose value is view, ignoring case.
        List<String> tokens = Arrays.stream(held.split(","))
                .map(String::trim)
                .toList();
        // ALL counts as a wildcard only when the parameter's options list it; otherwise a held ALL
        // selects only a group whose own value is ALL.
        if (offersAllKeyword(group.parameter()) && tokens.stream().anyMatch(ALL_KEYWORD::equalsIgnoreCase)) {
            return true;
        }
        return tokens.stream().anyMatch(token -> token.equalsIgnoreCase(group.value()));
    }

    /**
     * Whether the parameter's option list offers the special "ALL" keyword.
     */
    private static boolean offersAllKeyword(DynamicRuleParameterEnum parameter) {
        // Reads the enum's options field directly and treats null as no ALL, so options "ALL,
        // TABLE" give true while "TABLE, VIEW" give false.
        return parameter.options != null
                && Arrays.stream(parameter.options.split(","))
                .map(String::trim)
                .anyMatch(ALL_KEYWORD::equalsIgnoreCase);
    }

    /**
     * Build JSON representation of a parameter.
     */
    private ObjectNode buildParameterJson(RuleParameter<?> param, AbstractConfigurableRule configRule, ObjectMapper mapper) {
        ObjectNode node = mapper.createObjectNode();

        DynamicRuleParameterEnum paramEnum = param.getParameter();
        // Both name and description come from the parameter enum, not from the RuleParameter.
        node.put("name", paramEnum.name());
        node.put("description", paramEnum.description);

        // Parameter type - derive from the interactive command line value getter
        node.put("type", deriveParameterType(param));

        // Default value
        Object defaultValue = param.getDefaultValue();
        // A default of any type is written as its toString text, so a number or boolean default
        // becomes a JSON string.
        if (defaultValue != null) {
            node.put("defaultValue", defaultValue.toString());
        } else {
            node.putNull("defaultValue");
        }

        // Current value (if available from config)
        String currentValue = getCurrentParameterValue(paramEnum, configRule);
        if (currentValue != null) {
            node.put("currentValue", currentValue);
        } else {
            node.putNull("currentValue");
        }

        // Options - sorted alphabetically for consistent display; null if not defined
        String options = param.getOptions();
        if (StringUtils.isNotEmpty(options)) {
            // The options are split, trimmed and joined again with ", " in natural String order,
            // which is case-sensitive: "VIEW,table, INDEX" becomes "INDEX, VIEW, table".
            String sortedOptions = Arrays.stream(options.split(","))
                    .map(String::trim)
                    .sorted()
                    .collect(Collectors.joining(", "));
            node.put("options", sortedOptions);
        } else {
            node.putNull("options");
        }

        // Required field - whether parameter must have a value
        // RuleParameter doesn't directly expose 'required', so derive it from allowEmpty
        // If allowEmpty is false, the parameter is required
        node.put("required", !param.allowEmpty());

        return node;
    }

    /**
     * Derive a human-readable type name for a parameter based on its interactive
     * command line value getter. Returns a constant name (e.g., STRING, BOOLEAN,
     * ENUM_LIST) rather than the full Java class name of each getter.
     */
    static String deriveParameterType(RuleParameter<?> param) {
        // The getter may be null or of an unlisted type; both fall through to the STRING fallback,
        // since instanceof is false for null.
        AbstractCommandLineValueGetter<?> getter = param.getInteractiveCommandLineValueGetter();

        // Check against each known getter type
        if (getter instanceof BooleanGetter) {
            return "BOOLEAN";
        } else if (getter instanceof PositiveNonZeroIntGetter) {
            return "INTEGER";
        } else if (getter instanceof EnumGetter) {
            return "ENUM";
        } else if (getter instanceof StringEnumListGetter) {
            return "ENUM_LIST";
        } else if (getter instanceof RegexGetter) {
            return "REGEX";
        } else if (getter instanceof PathsListGetter) {
            return "PATH_LIST";
        } else if (getter instanceof StringListGetter) {
            return "STRING_LIST";
        } else if (getter instanceof DirectoryGetter) {
            return "DIRECTORY";
        } else if (getter instanceof FilenameGetter) {
            return "FILENAME";
        } else if (getter instanceof ArgsStringGetter) {
            return "ARGS_STRING";
        } else if (getter instanceof StringGetter) {
            return "STRING";
        }

        // Fallback
        return "STRING";
    }

    /**
     * Get the current value of a parameter from the configuration.
     */
    private static String getCurrentParameterValue(DynamicRuleParameterEnum paramEnum,
                                                   AbstractConfigurableRule configRule) {
        // Only DynamicRule instances carry parameter values; any other rule or null, a missing
        // parameter or a null value all yield null, and any other value is returned through
        // toString.
        if (configRule instanceof DynamicRule dynRule) {
            DynamicRuleParameter dynParam = dynRule.getParameter(paramEnum);
            if (dynParam != null && dynParam.getValue() != null) {
                return dynParam.getValue().toString();
            }
        }
        return null;
    }

    /**
     * Collects the sorted, distinct, non-blank category values present across all rules.
     */
    static List<String> collectDistinctCategories(List<AbstractLiquibaseRule> allRules) {
        // isNotBlank drops null, empty and whitespace-only categories before distinct, and the
        // result is sorted in natural, case-sensitive String order.
        return allRules.stream()
                .map(LiquibaseRule::getCategory)
                .filter(StringUtils::isNotBlank)
                .distinct()
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * Severities that can be assigned by users, ordered by exit value.
     */
    static List<SeverityEnum> userSelectableSeverities() {
        // Keeps the constants whose isUserSelectable is true and orders them by ascending exit
        // value regardless of declaration order; the option arrays and describeSeverityOptions
        // both rely on this order.
        return Arrays.stream(SeverityEnum.values())
                .filter(SeverityEnum::isUserSelectable)
                .sorted(Comparator.comparingInt(SeverityEnum::getExitValue))
                .collect(Collectors.toList());
    }

    /**
     * Human-readable description of the user-selectable severities: their names followed by
     * the range of their exit values, e.g. "NAME1, NAME2 (or min-max)".
     */
    static String describeSeverityOptions() {
        // With selectable severities A at exit 1 and B at exit 3 the result is "A, B (or 1-3)";
        // the range shows only the lowest and highest values, not any gaps between them.
        List<SeverityEnum> severities = userSelectableSeverities();
        String names = severities.stream()
                .map(Enum::name)
                .collect(Collectors.joining(", "));
        // An empty list throws IllegalStateException instead of producing a range, so at least one
        // severity must be user-selectable.
        int minExitValue = severities.stream()
                .mapToInt(SeverityEnum::getExitValue)
                .min()
                .orElseThrow(() -> new IllegalStateException("No user-selectable severities are defined"));
        int maxExitValue = severities.stream()
                .mapToInt(SeverityEnum::getExitValue)
                .max()
                .orElseThrow(() -> new IllegalStateException("No user-selectable severities are defined"));
        return names + " (or " + minExitValue + "-" + maxExitValue + ")";
    }

    /**
     * Helper class to hold a config rule and its parent rule together.
     */
    private static class RuleDescription {
        /**
         * Both fields are non-null, because the builders create a RuleDescription only after
         * findParentRule found a parent. configRule supplies instance data such as id, enabled,
         * severity and parameter values, while parentRule supplies the shared definition.
         */
        final AbstractConfigurableRule configRule;
        final AbstractLiquibaseRule parentRule;

        RuleDescription(AbstractConfigurableRule configRule, AbstractLiquibaseRule parentRule) {
            this.configRule = configRule;
            this.parentRule = parentRule;
        }
    }

}
