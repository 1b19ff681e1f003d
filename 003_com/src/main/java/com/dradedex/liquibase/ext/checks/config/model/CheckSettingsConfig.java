/*
 * Holds the parsed contents of a checks settings file: a list of configurable rules, the version,
 * file timestamps, the resources it was read from and a pending warning. fromFileAccessorDTO loads
 * YAML text into an instance, and keys are looked up case-insensitively throughout. A file with no
 * rules key but a checksPackages key is handed to handleChecksPackageFile. That method swaps in a
 * CheckPackagesConfig and fills it with the rules and resources of each selected package's files,
 * read recursively through CheckSettingsConfigHelper with a shared processedFiles set. Before any
 * package file is read, rejectAssignmentSources throws if a selected package carries an assignment
 * id. Lookups by id, short name or wildcard fall back to dynamic rules when the built-in rule
 * registry throws.
 */
package com.dradedex.liquibase.ext.checks.config.model;

import com.dradedex.liquibase.ext.checks.ChecksPackageAssignmentSourceException;
import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigYaml;
import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.FileAccessorDTO;
import com.dradedex.liquibase.ext.command.checks.AbstractChecksCommandStep;
import com.dradedex.liquibase.ext.command.checks.ChecksPackageNotFoundException;
import com.dradedex.liquibase.ext.command.checks.ChecksRunCommandStep;
import com.dradedex.liquibase.ext.command.helpers.ChecksPackagesArgument;
import com.dradedex.liquibase.ext.reports.checks.ChecksRunReportParameters;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import liquibase.Scope;
import liquibase.configuration.ConfiguredValueModifierFactory;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.LiquibaseErrors;
import liquibase.integration.commandline.LiquibaseCommandLineConfiguration;
import liquibase.resource.AbstractResource;
import liquibase.resource.Resource;
import liquibase.util.CollectionUtil;
import liquibase.util.StringUtil;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

@FieldNameConstants
@NoArgsConstructor
public class CheckSettingsConfig {

    public static final String CHECK_SETTINGS_CONFIG_KEY = "checkSettingsConfig";
    /**
     * Stamped on configs built by generateDefaultConfigFromRules.
     */
    public static final String CURRENT_VERSION = "2.0";

    /**
     * A <em>checks-settings file entry</em> like {@code assignmentId: abc} or the
     * kebab-case {@code --assignmentId abc} form.
     */
    private static final Pattern ASSIGNMENT_ENTRY = Pattern.compile("^(?:(?:--)?(assignment[-_]?id|assn[-_]?id)\\s*[=:]|--(assignment[-_]?id|assn[-_]?id)\\s+\\S)", Pattern.CASE_INSENSITIVE);

    /** Exact-key forms (camelCase/snake_case aliases, optionally kebab-case prefixed). */
    private static final Pattern ASSIGNMENT_KEY = Pattern.compile("^(?:--)?(assignment[-_]?id|assn[-_]?id)$", Pattern.CASE_INSENSITIVE);

    /**
     * Read from the version key in fromFileAccessorDTO, and null when the file has no such key.
     */
    @Getter
    @Setter
    private String version;

    /**
     * Cast from the YAML value; a failed cast is logged and leaves this null.
     */
    @Getter
    @Setter
    private Date fileModified;

    @Getter
    @Setter
    private Date fileCreated;

    /**
     * Null after the no-arg constructor until setRules runs. fromFileAccessorDTO sets it only for
     * a file with a rules list or a checks packages file. Most lookups here stream over it without
     * a null check.
     */
    @Getter
    @Setter
    private List<AbstractConfigurableRule> rules;

    /**
     * Reported by getUnrecognizedRulesWarningMessage; nothing in this class adds to it.
     */
    @Getter
    @Setter
    private List<AbstractConfigurableRule> unrecognizedRules = new ArrayList<>();

    /**
     * Seeded from the DTO's warning during loading and printed by outputWarningMessage.
     */
    @Getter
    private String warningMessage;

    /**
     * For a packages file this collects the resources of every settings file loaded through its
     * packages.
     */
    @Getter
    @Setter
    private List<Resource> resources = new ArrayList<>();


    /**
     * A null resources argument keeps the empty default list instead of storing null.
     */
    public CheckSettingsConfig(List<AbstractConfigurableRule> rules, List<Resource> resources) {
        this.rules = rules;
        if (resources != null) { this.resources = resources; }
    }

    /**
     * With true this returns the live rules list itself; with false it drops dynamic rules marked
     * chained and keeps every non-dynamic rule.
     */
    public List<AbstractConfigurableRule> getRules(boolean includeChains) {
        if (includeChains) {
            return getRules();
        } else {
            return getRules().stream().filter((r) -> {
                if(r instanceof DynamicRule) {
                    DynamicRule dynamicRule = (DynamicRule) r;
                    return !dynamicRule.isChained();
                } else {
                    return true;
                }
            }).collect(Collectors.toList());
        }
    }

    /**
     * The complement of getRules(false): only dynamic rules marked chained, so no BasicRule is
     * ever returned.
     */
    public List<AbstractConfigurableRule> getChainedRules() {
        return getRules().stream().filter((r) -> {
            if(r instanceof DynamicRule) {
                return ((DynamicRule) r).isChained();
            } else {
                return false;
            }
        }).collect(Collectors.toList());
    }

    /**
     * Linear scan returning the first rule whose id equals the argument, or null. Every rule must
     * have a non-null id, since getId() is the receiver of equals.
     */
    public AbstractConfigurableRule getRuleById(UUID id) {
        for (AbstractConfigurableRule rule : rules) {
            if (rule.getId().equals(id)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Returns the rule with this id together with every dynamic rule whose parentRuleId is this
     * id. They are sorted by short name in natural, case-sensitive order with null names last. For
     * example, the names "Zeta", null and "alpha" come out as "Zeta", "alpha", null, because
     * uppercase sorts before lowercase.
     */
    public List<AbstractConfigurableRule> getExecutableRulesByRuleId(UUID instanceId) {

        return rules.stream()
            .filter(r -> r.getId().equals(instanceId) || ((r instanceof DynamicRule) && instanceId.equals(((DynamicRule) r).getParentRuleId())))
            .sorted(Comparator.comparing(AbstractConfigurableRule::getShortName, Comparator.nullsLast(Comparator.naturalOrder())))
            .collect(Collectors.toList());
    }

    /**
     * Exact match ignoring case, returning the first dynamic rule found or null. The cast cannot
     * fail because the filter keeps only DynamicRule instances.
     */
    public DynamicRule getDynamicRuleByShortName(String shortName) {
        return (DynamicRule) rules.stream()
                .filter(r -> (r instanceof DynamicRule) && ((DynamicRule) r).getShortName().equalsIgnoreCase(shortName))
                .findFirst()
                .orElse(null);
    }

    /**
     * Both sides are lowercased, so the ? and * wildcards match regardless of case; for example
     * "col*" matches a rule named "ColumnCheck". The LinkedHashSet keeps the order of the rules
     * list.
     */
    public Set<AbstractConfigurableRule> getDynamicRuleByShortNameWildcardSearch(String shortName) {
        return rules.stream()
                .filter(r -> (r instanceof DynamicRule)
                        && FilenameUtils.wildcardMatch(r.getShortName().toLowerCase(), shortName.toLowerCase()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * Resolves the name through the built-in rule registry to get an id, then returns the
     * configured rule with that id. It returns null when the built-in rule is not configured here.
     * When the registry throws for an unknown name, it falls back to the dynamic rules.
     */
    public AbstractConfigurableRule getRuleByShortName(String shortName) {
        try {
            AbstractLiquibaseRule ruleByShortName = AbstractChecksCommandStep.findRuleByShortName(shortName);
            return rules.stream().filter(r -> r.getId().equals(ruleByShortName.getId())).findFirst().orElse(null);
        } catch (CommandExecutionException e) {
            return getDynamicRuleByShortName(shortName);
        }
    }

    /**
     * Configured built-in matches come first in rules-list order, then dynamic matches are
     * appended, and the set drops any repeats. If the registry lookup throws, only dynamic matches
     * are returned.
     */
    public Set<? extends AbstractConfigurableRule> getRulesByShortNameWildcardSearch(String shortName) {
        try {
            List<AbstractLiquibaseRule> rulesByShortName = AbstractChecksCommandStep.findRulesByShortNameWildcardSearch(AbstractChecksCommandStep.listAllRules(), shortName);
            LinkedHashSet<AbstractConfigurableRule> foundConfigurableRules = rules.stream()
                    .filter(r -> rulesByShortName.stream().anyMatch(sn -> sn.getId().equals(r.getId())))
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            foundConfigurableRules.addAll(getDynamicRuleByShortNameWildcardSearch(shortName));
            return foundConfigurableRules;
        } catch (CommandExecutionException e) {
            return getDynamicRuleByShortNameWildcardSearch(shortName);
        }
    }

    /**
     * Never returns null. When no dynamic rule has this name, the registry is consulted: a
     * non-configurable check gets an error built from the caller's message fragment, and a
     * configurable one gets a not-in-file error. findRuleByShortName may itself throw for an
     * unknown name.
     */
    public DynamicRule getDynamicConfigurableRuleByShortName(String shortName, String ruleNotConfigurableErrorMessage) throws CommandExecutionException {
        DynamicRule configurableRule = getDynamicRuleByShortName(shortName);
        if (configurableRule == null) {
            AbstractLiquibaseRule rule = AbstractChecksCommandStep.findRuleByShortName(shortName);
            if (!rule.isConfigurable()) {
                throw new CommandExecutionException(
                    System.lineSeparator()
                        + System.lineSeparator()
                        + "Check '" + shortName + "' " + ruleNotConfigurableErrorMessage + "."
                        + System.lineSeparator()
                        + "Run 'liquibase checks show' to see a list of all available checks and customization options for checks."
                );
            } else {
                throw new CommandExecutionException("Check appears to be configurable, but cannot be located in the check settings configuration file.");
            }
        }
        return configurableRule;
    }

    /**
     * Writes one two-space-indented line per unrecognized rule, then a trailing blank line.
     * Configurable rules are listed by short name through a DynamicRule cast, others by id.
     * Returns an empty string when the list is null or empty.
     */
    public String getUnrecognizedRulesWarningMessage() {
        if (unrecognizedRules != null && !unrecognizedRules.isEmpty()) {
            StringBuilder msg = new StringBuilder("Unknown Checks Skipped (Upgrade Liquibase to use more official checks):" + System.lineSeparator());
            for (AbstractConfigurableRule unknownRule : unrecognizedRules) {
                msg.append("  ");
                if (unknownRule.isConfigurable()) {
                    msg.append(((DynamicRule)unknownRule).getShortName());
                } else {
                    msg.append(unknownRule.getId());
                }
                msg.append(System.lineSeparator());
            }
            msg.append(System.lineSeparator());
            return msg.toString();
        }
        return "";
    }

    /**
     * Each built-in rule is converted with a null second argument, and the single resource is
     * wrapped in a fixed-size list.
     */
    public static CheckSettingsConfig generateDefaultConfigFromRules(List<AbstractLiquibaseRule> rules, Resource resource) {
        List<AbstractConfigurableRule> configuredRules = new ArrayList<>(rules.size());
        for (AbstractLiquibaseRule rule : rules) {
            configuredRules.add(AbstractConfigurableRule.fromRuleImplementation(rule, null));
        }
        CheckSettingsConfig csc = new CheckSettingsConfig(configuredRules, Collections.singletonList(resource));
        csc.setVersion(CURRENT_VERSION);
        return csc;
    }

    /**
     * The id argument must be non-null because it is the receiver of equals; rules with null ids
     * are simply skipped.
     */
    public static Optional<AbstractConfigurableRule> findRuleById(List<AbstractConfigurableRule> rules, UUID id) {
        return rules.stream().filter(configRule -> id.equals(configRule.getId())).findFirst();
    }

    /**
     * Only the rules list takes part, so configs that differ only in version, timestamps,
     * resources or warning compare equal. The getClass check keeps a CheckPackagesConfig from ever
     * equalling a plain CheckSettingsConfig.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CheckSettingsConfig that = (CheckSettingsConfig) o;
        return Objects.equals(rules, that.rules);
    }

    @Override
    public int hashCode() {
        // Hashes only rules, matching equals.
        return Objects.hash(rules);
    }

    /**
     * Sends the same text to the log and, prefixed with "WARNING: ", to the UI; does nothing for a
     * null or empty message.
     */
    public void outputWarningMessage() {
        if (StringUtil.isNotEmpty(warningMessage)) {
            Scope.getCurrentScope().getLog(getClass()).warning(warningMessage);
            Scope.getCurrentScope().getUI().sendMessage("WARNING: " + warningMessage);
        }
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public static CheckSettingsConfig fromFileAccessorDTO(final FileAccessorDTO dto, final String selectedPackages, boolean isLoadedFromPackageFile, Set<String> processedFiles, ChecksRunReportParameters checksRunReportParameters, Boolean autoUpdate, Boolean autoEnableNewChecks) throws CommandExecutionException, IOException {

        //We need to remove the class identifiers to parse the yaml below.
        CheckSettingsConfigYaml yaml = new CheckSettingsConfigYaml();
        // The parsed document is a map of top-level keys.
        Map<String, Object> checksMap = yaml.load(FileAccessorDTO.stripClassIdentifiers(dto.contents));
        CheckSettingsConfig checkSettingsConfig = new CheckSettingsConfig();

        //Initialize CheckSettingsConfig warning value from file
        checkSettingsConfig.setWarningMessage(dto.warningMessage);

        // A fixed-size list; the packages path replaces this instance instead of appending to it.
        checkSettingsConfig.resources = Collections.singletonList(dto.resource);

        // A null key means the file has no rules list, which is what routes it to package handling
        // below.
        final String rulesKey = CollectionUtil.findKeyInMapIgnoreCase(Fields.rules, checksMap);

        // May return a new CheckPackagesConfig in place of the instance built so far, so every
        // later step works on the returned object.
        checkSettingsConfig = handleChecksPackageFile(dto, selectedPackages, processedFiles, rulesKey, checksMap, checkSettingsConfig, checksRunReportParameters, autoUpdate, autoEnableNewChecks);

        // A settings file opened directly with a package selection warns that the selection is
        // ignored. Nested reads from a package file receive the same selection, so they are
        // excluded by the isLoadedFromPackageFile flag.
        if (rulesKey != null && !isLoadedFromPackageFile && namesAnyPackage(selectedPackages)) {
            warnSelectionIgnored(selectedPackages, dto.resource.getPath());
        }

        // For a packages file the rules key is null and this lookup yields nothing, leaving the
        // rules that were gathered from the packages.
        Object rulesObject = checksMap.get(rulesKey);
        if(rulesObject != null) {
            List<Map<String, Object>> rules = (List<Map<String, Object>>) rulesObject;

            List<AbstractConfigurableRule> configurableRules = new ArrayList<>(rules.size());
            for (Map<String, Object> rule : rules) {

                // Each field is found by a case-insensitive key, and a missing key gives null.
                Boolean enabled = (Boolean) rule.get(CollectionUtil.findKeyInMapIgnoreCase("enabled", rule));
                String description = (String) rule.get(CollectionUtil.findKeyInMapIgnoreCase("description", rule));
                String id = (String) rule.get(CollectionUtil.findKeyInMapIgnoreCase("id", rule));
                String name = (String) rule.get(CollectionUtil.findKeyInMapIgnoreCase("name", rule));
                String parentRuleIdKey = CollectionUtil.findKeyInMapIgnoreCase("parentRuleId", rule);
                String parentRuleId = (String) rule.get(parentRuleIdKey);
                Object severity = rule.get(CollectionUtil.findKeyInMapIgnoreCase("severity", rule));
                String shortName = (String) rule.get(CollectionUtil.findKeyInMapIgnoreCase("shortName", rule));

                String parametersKey = CollectionUtil.findKeyInMapIgnoreCase("parameters", rule);
                // A rule becomes dynamic only when both the parentRuleId and parameters keys are
                // present, even if the parent id value is null. In that case the rule is built
                // with a null parent id.
                if (parentRuleIdKey != null && parametersKey != null)
                    {
                    List<Map<String, Object>> parameters = (List<Map<String, Object>>) rule.get(parametersKey);
                    List<DynamicRuleParameter> drpList = new ArrayList<>(parameters.size());
                    for (Map<String, Object> parameter : parameters) {
                        String parameterName = (String)parameter.get(CollectionUtil.findKeyInMapIgnoreCase("parameter", parameter));
                        Object value = parameter.get(CollectionUtil.findKeyInMapIgnoreCase("value", parameter));
                        try {
                            // valueOf is case-sensitive and throws for an unknown or null name.
                            // The parameter is then dropped with a warning, but the rule is still
                            // created.
                            drpList.add(new DynamicRuleParameter(DynamicRuleParameterEnum.valueOf(parameterName), value));
                        } catch (Exception e) {
                            Scope.getCurrentScope().getLog(CheckSettingsConfig.class).warning("Rule parameter '" + parameterName + "' not found. Skipping.");
                        }
                    }
                    // UUID.fromString throws for a missing or malformed id, which aborts the whole
                    // load. The resource must be an AbstractResource for the original path cast.
                    configurableRules.add(new DynamicRule(
                            enabled,
                            SeverityEnum.fromYamlFile(severity),
                            UUID.fromString(id),
                            shortName,
                            name,
                            description,
                            parentRuleId == null ? null : UUID.fromString(parentRuleId),
                            drpList,
                            new CheckSettingsConfigFileInfo(isLoadedFromPackageFile, ((AbstractResource)dto.resource).getOriginalPath())
                    ));
                } else {
                    // Any parameters key on a rule without parentRuleId is ignored here.
                    configurableRules.add(new BasicRule(
                            enabled,
                            SeverityEnum.fromYamlFile(severity),
                            UUID.fromString(id),
                            shortName,
                            name,
                            description,
                            new CheckSettingsConfigFileInfo(isLoadedFromPackageFile, ((AbstractResource)dto.resource).getOriginalPath())
                    ));
                }

            }
            // Only replaces rules when the file had a rules list.
            checkSettingsConfig.setRules(configurableRules);
        }
        String versionKey = CollectionUtil.findKeyInMapIgnoreCase(Fields.version, checksMap);
        checkSettingsConfig.setVersion((String) checksMap.get(versionKey));

        // A non-Date value makes the cast throw; the failure is logged and the field stays unset,
        // so loading continues.
        try {
            String fileCreatedKey = CollectionUtil.findKeyInMapIgnoreCase(Fields.fileCreated, checksMap);
            checkSettingsConfig.setFileCreated((Date) checksMap.get(fileCreatedKey));
        } catch (Exception e) {
            Scope.getCurrentScope().getLog(CheckSettingsConfig.class).warning("Failed to read " + Fields.fileCreated + " key from checks file.", e);
        }

        try {
            String fileModifiedKey = CollectionUtil.findKeyInMapIgnoreCase(Fields.fileModified, checksMap);
            checkSettingsConfig.setFileModified((Date) checksMap.get(fileModifiedKey));
        } catch (Exception e) {
            Scope.getCurrentScope().getLog(CheckSettingsConfig.class).warning("Failed to read " + Fields.fileModified + " key from checks file.", e);
        }

        return checkSettingsConfig;
    }

    /**
     * Does nothing and returns the given instance unless the rules key is absent and a
     * checksPackages key exists. It marks the DTO as a package file.
     */
    private static CheckSettingsConfig handleChecksPackageFile(FileAccessorDTO dto, String selectedPackages, Set<String> processedFiles, String rulesKey, Map<String, Object> checksMap, CheckSettingsConfig checkSettingsConfig, ChecksRunReportParameters checksRunReportParameters, Boolean autoUpdate, Boolean autoEnableNewChecks) throws IOException, CommandExecutionException {
        /*
         * Handle checks package
         */
        if (rulesKey == null) {
            String checksPackagesKey = CollectionUtil.findKeyInMapIgnoreCase("checksPackages", checksMap);
            if (checksPackagesKey != null) {
                dto.isPackageFile = true;
                // A locally created set still lets the nested reads below share one set, so a file
                // listed in several packages is read once within this call.
                if (processedFiles == null) {
                    processedFiles = new HashSet<>();
                }

                // Holds the names still unmatched: each included package removes its name, and any
                // name left afterwards is reported as not found.
                List<String> requestedPackages =  CollectionUtil.createIfNull(StringUtil.splitAndTrim(selectedPackages, ","));

                //we need some sort of instance when handling package file logic
                checkSettingsConfig = new CheckPackagesConfig();
                checkSettingsConfig.setRules(new ArrayList<>());
                List<LinkedHashMap<String, Object>> packages = (List<LinkedHashMap<String, Object>>) checksMap.get(checksPackagesKey);
                // Reject a package source that carries an assignment id
                // before its files are loaded.
                rejectAssignmentSources(packages, selectedPackages, dto.resource.getPath());
                int checksSettingsFileCount = 0;
                List<String> checksSettingsFiles = new ArrayList<>();
                // With selection "a, b" and packages a, c, a: the first a is included and removed
                // from the list, c is skipped, and the second a is skipped because its name was
                // already consumed. Then b remains and raises the not-found error.
                for (LinkedHashMap<String, Object> aPackage : packages) {
                    String nameKey = CollectionUtil.findKeyInMapIgnoreCase("name", aPackage);
                    // String.valueOf turns a missing name into the text "null".
                    String name = String.valueOf(aPackage.get(nameKey));
                    if (StringUtil.isEmpty(selectedPackages) || requestedPackages.contains(name)) {
                        Scope.getCurrentScope().getLog(CheckSettingsConfig.class).fine("Including checks settings package " + name);
                        requestedPackages.remove(name);
                    } else if (!requestedPackages.contains(name)) {
                        Scope.getCurrentScope().getLog(CheckSettingsConfig.class).warning("Not including checks settings package " + name + " because the name does not match the any of the requested packages");
                        continue;
                    }

                    // File names come back resolved and already filtered against processedFiles.
                    List<String> files = getFilesFromPackage(aPackage, processedFiles);

                    for (String file : files) {
                        Scope.getCurrentScope().getLog(CheckSettingsConfig.class).fine("Loading contents from " + file);
                        CheckSettingsConfigHelper helper = new CheckSettingsConfigHelper(file, autoUpdate, autoEnableNewChecks, checksRunReportParameters);
                        // Reads each file recursively as loaded from a package, passing the same
                        // selection and processed-file set.
                        CheckSettingsConfig loadedFileCsc = helper.read(AbstractChecksCommandStep.listAllRules(), selectedPackages, true, processedFiles);
                        checkSettingsConfig.getRules().addAll(loadedFileCsc.getRules());
                        checkSettingsConfig.getResources().addAll(loadedFileCsc.getResources());
                        checksSettingsFileCount++;
                        checksSettingsFiles.add(file);
                    }
                }

                // Leftovers ["b", "d"] give the plural wording: packages 'b', 'd' were not found.
                if (!requestedPackages.isEmpty()) {
                    String packageWord = requestedPackages.size() > 1 ? "packages" : "package";
                    String wasWord = requestedPackages.size() > 1 ? "were" : "was";
                    String errorMsg = String.format("ERROR: The %s '%s' %s not found in '%s'. Liquibase checks operation was aborted. Learn more at https://docs.ralvizo.com/policy-checks", packageWord, StringUtil.join(requestedPackages, "', '"), wasWord, dto.resource.getPath());
                    throw new ChecksPackageNotFoundException(errorMsg);
                }

                // The report records the raw selection string, the packages file path and the
                // count and names of the files actually loaded.
                if (checksRunReportParameters != null) {
                    checksRunReportParameters.getOperationInfo().setChecksPackageName(selectedPackages);
                    checksRunReportParameters.getOperationInfo().setChecksPackageFilepath(dto.resource.getPath());
                    checksRunReportParameters.getOperationInfo().setChecksSettingsFileCount(checksSettingsFileCount);
                    checksRunReportParameters.getOperationInfo().setChecksSettingsFiles(checksSettingsFiles);
                }
            }
        }
        return checkSettingsConfig;
    }

    /**
     * Whether the package selection names at least one non-empty package.
     */
    public static boolean namesAnyPackage(final String selectedPackages) {
        // Blank input or a selection of only commas and spaces such as " , " gives false; "a,"
        // gives true.
        return StringUtils.isNotBlank(selectedPackages) && StringUtil.splitAndTrim(selectedPackages, ",").stream().anyMatch(StringUtils::isNotEmpty);
    }

    /**
     * A package name was given against a checks-settings file: the selection is
     * ignored, every check in the file is used.
     */
    private static void warnSelectionIgnored(final String selectedPackages, final String settingsFilePath) {
        // Flag names are rendered through the configured argument converter so the message shows
        // them in the user's command-line style.
        LiquibaseCommandLineConfiguration.ArgumentConverter argumentConverter = LiquibaseCommandLineConfiguration.ARGUMENT_CONVERTER.getCurrentValue();
        String message = "The package selection '" + selectedPackages + "' was ignored: '" + settingsFilePath
                + "' is a checks settings file, not a checks packages file, so every check in it is used."
                + " Use " + argumentConverter.convert(ChecksPackagesArgument.CHECKS_PACKAGES_ARG.getName()) + " only with a checks packages file passed in "
                + argumentConverter.convert(ChecksRunCommandStep.CHECKS_SETTINGS_FILE_ARG.getName()) + ".";
        Scope.getCurrentScope().getLog(CheckSettingsConfig.class).warning(message);
        Scope.getCurrentScope().getUI().sendMessage("WARNING: " + message);
    }

    /**
     * Scans the package entries of the loaded checks-packages file and refuses an
     * assignment id carried by a package: either as a package key or as an entry
     * of its {@code files} list (a string entry or a {@code key: value} map entry).
     * When packages are selected, only the selected packages are scanned.
     */
    @SuppressWarnings("unchecked")
    private static void rejectAssignmentSources(final List<LinkedHashMap<String, Object>> packages, final String selectedPackages, final String packagesFilePath) throws ChecksPackageAssignmentSourceException {
        if (packages == null) {
            return;
        }

        // A null list means every package is scanned. Otherwise a copy is consumed one name per
        // match, mirroring the inclusion loop in handleChecksPackageFile, so a second package with
        // the same name is skipped.
        List<String> remainingSelection = StringUtils.isEmpty(selectedPackages)
                ? null
                : new ArrayList<>(StringUtil.splitAndTrim(selectedPackages, ","));
        for (LinkedHashMap<String, Object> aPackage : packages) {
            if (aPackage == null) {
                continue;
            }
            String name = String.valueOf(aPackage.get(CollectionUtil.findKeyInMapIgnoreCase("name", aPackage)));
            if (remainingSelection != null && !remainingSelection.remove(name)) {
                continue;
            }
            // A package-level assignment key is refused even with an empty value.
            String assignmentKeyEntry = findAssignmentKey(aPackage);
            if (assignmentKeyEntry != null) {
                throw assignmentSourceRefusal(name, packagesFilePath, assignmentKeyEntry);
            }

            // files may be a list, a single string, a single map or absent, and is normalized to a
            // list of entries.
            Object files = aPackage.get(CollectionUtil.findKeyInMapIgnoreCase("files", aPackage));
            List<?> entries;
            if (files instanceof List) {
                entries = (List<?>) files;
            } else if (files instanceof String || files instanceof Map) {
                entries = Collections.singletonList(files);
            } else {
                entries = Collections.emptyList();
            }
            for (Object file : entries) {
                String entry = null;
                if (file instanceof String) {
                    // Strings are resolved through the value modifiers and trimmed before
                    // matching, so a substituted value is checked too. For example,
                    // "--assignment-id abc" and "assignmentId: x" are refused, while "checks.yaml"
                    // passes.
                    String resolved = Scope.getCurrentScope().getSingleton(ConfiguredValueModifierFactory.class).override((String) file);
                    if (resolved != null && ASSIGNMENT_ENTRY.matcher(resolved.trim()).find()) {
                        entry = resolved.trim();
                    }
                } else if (file instanceof Map) {
                    // Map entries are checked by key, e.g. {"--assignmentId": "abc123"}
                    entry = findAssignmentKey((Map<?, ?>) file);
                }
                if (entry != null) {
                    throw assignmentSourceRefusal(name, packagesFilePath, entry);
                }
            }
        }
    }

    /**
     * Scans the entry keys for any assignment-id spelling, including one carrying
     * an empty value.
     */
    private static String findAssignmentKey(final Map<?, ?> map) {
        // Returns the first matching key as "key: value" text, so a key "--assn_id" with no value
        // yields "--assn_id: null". Keys are trimmed before the whole-key match.
        for (Map.Entry<?, ?> mapEntry : map.entrySet()) {
            if (mapEntry.getKey() != null && ASSIGNMENT_KEY.matcher(String.valueOf(mapEntry.getKey()).trim()).matches()) {
                return mapEntry.getKey() + ": " + mapEntry.getValue();
            }
        }
        return null;
    }

    /**
     * Returned rather than thrown so the caller throws it. The enriched error carries the package
     * name, the packages file path, the offending entry and the assignment flag rendered through
     * the argument converter.
     */
    private static ChecksPackageAssignmentSourceException assignmentSourceRefusal(final String packageName, final String packagesFilePath, final String entry) {
        String assignmentFlag = LiquibaseCommandLineConfiguration.ARGUMENT_CONVERTER.getCurrentValue().convert(ChecksRunCommandStep.ASSIGNMENT_ID_ARG.getName());
        return LiquibaseErrors.enrich(new ChecksPackageAssignmentSourceException(), "LB-CHK-0031", packageName, packagesFilePath, entry, assignmentFlag);
    }

    /**
     * The package must hold a files list of strings. Each name is resolved through the value
     * modifiers before the duplicate check, so two spellings that resolve to the same path count
     * as one file. With a null set, no duplicates are filtered.
     */
    private static List<String> getFilesFromPackage(final LinkedHashMap<String, Object> aPackage, final Set<String> processedFilenames) {
        String filesKey = CollectionUtil.findKeyInMapIgnoreCase("files", aPackage);
        List<String> files = (List<String>) aPackage.get(filesKey);
        List<String> returnList = new ArrayList<>(files.size());
        for (String file : files) {
            file = Scope.getCurrentScope().getSingleton(ConfiguredValueModifierFactory.class).override(file);
            if (processedFilenames == null || !processedFilenames.contains(file)) {
                if (processedFilenames != null) {
                    processedFilenames.add(file);
                }
                returnList.add(file);
            } else {
                Scope.getCurrentScope().getUI().sendMessage("INFO: The checks file " + file + " was included more than once in this checks package, but it will only be processed one time.");
            }
        }
        return returnList;
    }

    /**
     * Dumps the bean as a map and strips class identifiers, matching the form fromFileAccessorDTO
     * strips before loading.
     */
    public String toYaml() {
        CheckSettingsConfigYaml yaml = new CheckSettingsConfigYaml();
        String dumped = yaml.dumpAsMap(this);
        dumped = FileAccessorDTO.stripClassIdentifiers(dumped);
        return dumped;
    }

    /**
     * True when any rule records that it came from a package file; false for an empty list. Rules
     * must be non-null.
     */
    public boolean isPackageFile() {
        return rules.stream().anyMatch((r) -> r.getFileInfo()!=null && r.getFileInfo().isLoadedFromPackageFile());
    }
}
