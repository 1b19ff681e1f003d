/*
 * Loads the checks settings file into a CheckSettingsConfig and saves it back as a header followed
 * by YAML. Reads go through the FileAccessor stored in the current scope under "fileAccessor", or
 * through a new ChecksFileAccessor when none is set. Writes go to the in-memory accessor when that
 * one is in scope, and otherwise to a file opened through PathHandlerFactory. A missing file is
 * first created from the rules' defaults. With auto-update on, checks that a read file lacks are
 * added and the file is rewritten.
 */
package com.dradedex.liquibase.ext.checks.config;

import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckPackagesConfig;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.reports.checks.ChecksRunReportParameters;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import liquibase.Scope;
import liquibase.exception.CommandExecutionException;
import liquibase.resource.OpenOptions;
import liquibase.resource.PathHandlerFactory;
import liquibase.util.StringUtil;

/**
 * Reads and writes a checks settings file. A missing file is created with the default settings of
 * every check.
 */
public class CheckSettingsConfigHelper {

    public static final String DEFAULT_CHECKS_SETTINGS_FILE = "liquibase.checks-settings.conf";

    private final String checkSettingsFilename;
    /**
     * Both flags are Boolean and may be null; only Boolean.TRUE turns them on, and null acts like
     * false.
     */
    private final Boolean autoUpdate;
    private final Boolean autoEnableNewChecks;
    /**
     * May be null, as the three-argument constructor passes; it is only handed on to
     * CheckSettingsConfig.fromFileAccessorDTO.
     */
    private final ChecksRunReportParameters checksRunReportParameters;

    public CheckSettingsConfigHelper(String checkSettingsFilename, Boolean autoUpdate, Boolean autoEnableNewChecks) {
        this(checkSettingsFilename, autoUpdate, autoEnableNewChecks, null);
    }

    public CheckSettingsConfigHelper(String checkSettingsFilename, Boolean autoUpdate, Boolean autoEnableNewChecks,
                                     ChecksRunReportParameters checksRunReportParameters) {
        this.checkSettingsFilename = checkSettingsFilename;
        this.autoUpdate = autoUpdate;
        this.autoEnableNewChecks = autoEnableNewChecks;
        this.checksRunReportParameters = checksRunReportParameters;
    }

    public String getCheckSettingsFilename() {
        return StringUtil.isEmpty(checkSettingsFilename) ? DEFAULT_CHECKS_SETTINGS_FILE : checkSettingsFilename;
    }

    public CheckSettingsConfig read(List<AbstractLiquibaseRule> rules) throws IOException, CommandExecutionException {
        // A bare null cannot be a boolean, so this call resolves to the Boolean overload, which
        // creates a missing file before reading it.
        return read(rules, null, null, null);
    }

    /**
     * Creates the file first when it is missing; with exit set the command then ends, and null is
     * returned.
     */
    public CheckSettingsConfig read(List<AbstractLiquibaseRule> rules, String packages, Boolean force, Boolean exit)
            throws IOException, CommandExecutionException {
        if (!exists()) {
            // The defaults are built from the rules passed in and written at once, before the file
            // is read back below.
            CheckSettingsConfig defaults = CheckSettingsConfig.generateDefaultConfigFromRules(rules, null);
            defaults.setFileCreated(new Date());
            write(defaults);
            Scope.getCurrentScope().getUI().sendMessage("Checks-settings file '" + getCheckSettingsFilename()
                    + "' was created with the default settings of every check.");
            // Callers that pass exit as TRUE must expect null when the file was just created.
            if (Boolean.TRUE.equals(exit)) {
                return null;
            }
        }
        // The literal false selects the primitive boolean overload, which does the actual read
        // with no processed-file set.
        return read(rules, packages, false, null);
    }

    public CheckSettingsConfig read(List<AbstractLiquibaseRule> rules, String packages, boolean fromPackageFile,
                                    Set<String> processedFiles) throws IOException, CommandExecutionException {
        FileAccessorDTO dto = fileAccessor().loadFileContents(getCheckSettingsFilename());
        CheckSettingsConfig config = CheckSettingsConfig.fromFileAccessorDTO(dto, packages, fromPackageFile, processedFiles,
                checksRunReportParameters, autoUpdate, autoEnableNewChecks);
        // Package configs are never rewritten here. Order matters: addNewChecks changes the
        // config, and it only runs once both earlier tests pass, so a config that will not be
        // written stays as it was read.
        if (!(config instanceof CheckPackagesConfig) && Boolean.TRUE.equals(autoUpdate) && addNewChecks(config, rules)) {
            write(config);
        }
        return config;
    }

    /**
     * Adds the checks that the file does not hold yet, enabled when auto-enable is on.
     */
    private boolean addNewChecks(CheckSettingsConfig config, List<AbstractLiquibaseRule> rules) {
        boolean added = false;
        for (AbstractLiquibaseRule rule : rules) {
            // A check counts as new only when no entry has its id; existing entries keep their
            // settings, whether enabled or not.
            if (config.getRuleById(rule.getId()) == null) {
                AbstractConfigurableRule entry = AbstractConfigurableRule.fromRuleImplementation(rule, null);
                // Otherwise the entry keeps the enabled state that fromRuleImplementation gave it.
                if (Boolean.TRUE.equals(autoEnableNewChecks) && rule.hasDefaultParameterValues()) {
                    entry.setEnabled(true);
                }
                config.getRules().add(entry);
                Scope.getCurrentScope().getUI().sendMessage("INFO: Added new check '" + rule.getShortName()
                        + "' to checks-settings file '" + getCheckSettingsFilename() + "'.");
                added = true;
            }
        }
        return added;
    }

    public void write(CheckSettingsConfig config) throws IOException {
        // Only a missing version is filled in, so a file read with an older version keeps that
        // version when it is rewritten.
        if (config.getVersion() == null) {
            config.setVersion(CheckSettingsConfig.CURRENT_VERSION);
        }
        config.setFileModified(new Date());
        String text = FileEncoder.generateFileHeader() + config.toYaml();
        // The in-memory accessor takes the text under the file name, and nothing is written to
        // disk.
        if (fileAccessor() instanceof InMemoryChecksFileAccessor inMemory) {
            inMemory.storeFileContents(getCheckSettingsFilename(), text);
            return;
        }
        // Try-with-resources closes the stream even when the write fails; the text goes out as
        // UTF-8.
        try (OutputStream out = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class)
                .openResourceOutputStream(getCheckSettingsFilename(), new OpenOptions())) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean exists() throws IOException {
        FileAccessor accessor = fileAccessor();
        // Even with an in-memory accessor in scope, a name it does not hold is still looked up as
        // a real resource.
        if (accessor instanceof InMemoryChecksFileAccessor inMemory && inMemory.holds(getCheckSettingsFilename())) {
            return true;
        }
        return ChecksFileAccessor.findResource(getCheckSettingsFilename()) != null;
    }

    private static FileAccessor fileAccessor() {
        return (FileAccessor) Scope.getCurrentScope().get("fileAccessor", new ChecksFileAccessor());
    }

    /**
     * Orders checks by priority, then by short name.
     */
    public static void sortRulesByPriority(List<AbstractLiquibaseRule> rules, CheckSettingsConfig config) {
        // Sorts the list in place. List.sort is stable, and equal priorities are ordered by short
        // name in natural String order, so "B" comes before "a".
        rules.sort(Comparator.comparingInt(AbstractLiquibaseRule::getPriority).thenComparing(AbstractLiquibaseRule::getShortName));
    }

    public static String generateInvalidChecksExceptionMessage(String filename) {
        return "The checks settings file '" + filename + "' could not be read. Check that it is a valid checks settings file,"
                + " or remove it so that a new one with the default settings is created.";
    }

    /**
     * Compares dotted version numbers, such as "1.0" and "2.0", part by part.
     */
    public static boolean isOlderVersion(String version, String than) {
        // Missing parts count as 0, so "1.0" equals "1". Parts compare as numbers, so "1.9" is
        // older than "1.10", even though it sorts later as text.
        String[] a = version.trim().split("\\.");
        String[] b = than.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Keeps the digits before the first non-digit, so "3-beta" gives 3. A part with no
            // leading digit, or one too large for an int, throws and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
