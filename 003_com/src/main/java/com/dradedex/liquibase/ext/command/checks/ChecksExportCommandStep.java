package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.ChecksExportArtifactWriteException;
import com.dradedex.liquibase.ext.checks.ChecksExportInvalidArgumentException;
import com.dradedex.liquibase.ext.checks.ChecksExportNestedPackageException;
import com.dradedex.liquibase.ext.checks.ChecksExportScriptNotFoundException;
import com.dradedex.liquibase.ext.checks.ChecksExportScriptNotReadableException;
import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigYaml;
import com.dradedex.liquibase.ext.checks.config.ChecksFileAccessor;
import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.FileAccessor;
import com.dradedex.liquibase.ext.checks.config.FileAccessorDTO;
import com.dradedex.liquibase.ext.checks.config.FileEncoder;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckPackagesConfig;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.command.CustomScriptUtil;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoEnableNewChecksArgument;
import com.dradedex.liquibase.ext.command.helpers.ChecksAutoUpdateArgument;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.configuration.ConfiguredValueModifierFactory;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.exception.LiquibaseErrors;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.resource.OpenOptions;
import liquibase.resource.PathHandlerFactory;
import liquibase.resource.Resource;
import liquibase.util.CollectionUtil;
import liquibase.util.LiquibaseUtil;
import liquibase.util.StreamUtil;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.nodes.Tag;

public class ChecksExportCommandStep extends AbstractChecksCommandStep {

    public static final String[] COMMAND_NAME = {"checks", "export"};

    public static final String MANIFEST_FILE_NAME = "liquibase-checks-export-manifest.yaml";

    public static final String EXPORT_FORMAT_VERSION = "1.0";

    private static final String DEFAULT_OUTPUT_FILE_BASE_NAME = "liquibase-checks-export";

    private static final String BUNDLED_SETTINGS_DIRECTORY = "checks-settings";

    private static final String SCRIPTS_DIRECTORY = "scripts";

    public static final CommandArgumentDefinition<String> CHECKS_SETTINGS_FILE_ARG;
    public static final CommandArgumentDefinition<String> FORMAT_ARG;
    public static final CommandArgumentDefinition<String> EXPORT_FILE_ARG;
    public static final CommandArgumentDefinition<String> LINKED_CHECKS_FILES_ARG;
    public static final CommandArgumentDefinition<String> PYTHON_SCRIPTS_ARG;

    public static final String INCLUDE = "include";
    public static final String EXCLUDE = "exclude";

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        CHECKS_SETTINGS_FILE_ARG = builder.argument("checksSettingsFile", String.class)
                .required()
                .addForcePrintAlias("checksPackageFile")
                .addAlias("checksPackagesFile")
                .description("Relative or fully qualified path to the checks settings or checks package file to export")
                .build();
        FORMAT_ARG = builder.argument("format", String.class)
                .defaultValue(ExportFormat.ZIP.name().toLowerCase(Locale.ROOT))
                .setValueHandler(
                        input -> {
                            if (input == null) {
                                return null;
                            }
                            String value = String.valueOf(input);
                            //parse here to make sure an incorrect value is rejected, but return the input string
                            //so that it will appear the same in logs and command usage output as is passed to the
                            //command
                            ExportFormat.fromArgument(value);
                            return value;
                        })
                .description("The artifact format. Options: 'zip', 'tar', 'targz'")
                .build();
        LINKED_CHECKS_FILES_ARG = builder.argument("linkedChecksFiles", String.class)
                .defaultValue(INCLUDE)
                .setValueHandler(input -> validateIncludeExclude("linkedChecksFiles", input))
                .description("Whether the checks-settings files listed in a checks package file are bundled into the "
                        + "artifact ('include') or kept as links ('exclude'). Ignored when the checks-settings-file is "
                        + "a plain checks settings file.")
                .build();
        EXPORT_FILE_ARG = builder.argument("exportFile", String.class)
                .description("Relative or fully qualified path and filename of the artifact to be created. Defaults to 'liquibase-checks-export.<format extension>' in the current working directory.")
                .build();
        PYTHON_SCRIPTS_ARG = builder.argument("pythonScripts", String.class)
                .defaultValue(EXCLUDE)
                .setValueHandler(input -> validateIncludeExclude("pythonScripts", input))
                .description("Whether the scripts of custom python checks are bundled into the artifact ('include') or "
                        + "kept as links in the checks-settings files ('exclude'). 'include' requires "
                        + "--linked-checks-files=include.")
                .build();
    }

    /**
     * The supported artifact formats for {@code checks export}.
     */
    public enum ExportFormat {

        ZIP("zip"),
        TAR("tar"),
        TARGZ("tar.gz");

        private final String extension;

        ExportFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }

        /**
         * Tolerantly parses the command's --format argument into a supported export format.
         *
         * @param value the format argument value, optionally preceded by a '.', in any letter case
         * @return the matching {@link ExportFormat}
         * @throws ChecksExportInvalidArgumentException if the value is not a supported format
         */
        public static ExportFormat fromArgument(String value) {
            // Example: " .TAR.GZ " becomes "tar.gz" and then "targz", matching TARGZ; "tgz"
            // matches nothing and is rejected with the value as given.
            String normalized = value.trim().toLowerCase(Locale.ROOT);
            if (normalized.startsWith(".")) {
                normalized = normalized.substring(1);
            }
            if (normalized.equals("tar.gz")) {
                normalized = "targz";
            }
            for (ExportFormat format : values()) {
                if (format.name().equalsIgnoreCase(normalized)) {
                    return format;
                }
            }
            throw LiquibaseErrors.enrich(new ChecksExportInvalidArgumentException(),
                    "LB-CHK-0019", value);
        }
    }

    /**
     * Value handler for the --linked-checks-files and --python-scripts arguments. Accepts the values "include" and
     * "exclude" case-insensitively; other values are rejected.
     *
     * @param argumentName the name of the argument being handled, used in the error message if the value is invalid
     * @param input        the unconverted argument value. Either a string, or null if unset.
     * @return the validated value in lowercase, or null if unset.
     */
    private static String validateIncludeExclude(String argumentName, Object input) {
        if (input == null) {
            return null;
        }
        // Example: " Include " is accepted and stored as "include".
        String value = String.valueOf(input).trim().toLowerCase(Locale.ROOT);
        if (!INCLUDE.equals(value) && !EXCLUDE.equals(value)) {
            throw LiquibaseErrors.enrich(
                    new ChecksExportInvalidArgumentException(),
                    "LB-CHK-0020", argumentName, input);
        }
        return value;
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> requiredDependencies() {
        return Arrays.asList(
                ChecksAutoUpdateArgument.class,
                ChecksAutoEnableNewChecksArgument.class,
                CustomScriptArguments.class);
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        commandDefinition.setShortDescription("Export a checks settings or checks package file, its linked checks-settings files, and custom check scripts into a single artifact for importing into the Governance module of the Liquibase Platform.");
    }

    @SuppressWarnings("java:S2259")
    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        String checksSettingsFile = commandScope.getArgumentValue(CHECKS_SETTINGS_FILE_ARG);
        // The value handler kept the string as typed, so it is parsed again here; 'zip' applies
        // when the option is not given.
        ExportFormat format = ExportFormat.fromArgument(commandScope.getArgumentValue(FORMAT_ARG));
        String outputFile = commandScope.getArgumentValue(EXPORT_FILE_ARG);
        if (outputFile == null) {
            // Example: with --format=targz and no --export-file, the artifact is
            // "liquibase-checks-export.tar.gz" in the working directory.
            outputFile = DEFAULT_OUTPUT_FILE_BASE_NAME + "." + format.getExtension();
        }
        String linkedChecksFiles = commandScope.getArgumentValue(LINKED_CHECKS_FILES_ARG);
        String pythonScripts = commandScope.getArgumentValue(PYTHON_SCRIPTS_ARG);
        Boolean autoUpdate = (Boolean) commandScope.getDependency(ChecksAutoUpdateArgument.class);
        Boolean autoEnableNewChecks = (Boolean) commandScope.getDependency(ChecksAutoEnableNewChecksArgument.class);
        // A FileAccessor placed in the current Scope under "fileAccessor" replaces the default
        // ChecksFileAccessor.
        FileAccessor fileAccessor = (FileAccessor) Scope.getCurrentScope().get("fileAccessor", new ChecksFileAccessor());

        // read the requested file against all available rules
        CheckSettingsConfig checkSettingsConfig =
                new CheckSettingsConfigHelper(checksSettingsFile, autoUpdate, autoEnableNewChecks)
                        .read(listAllRules());

        // Nothing to export when the checks settings could not be read.
        if (checkSettingsConfig == null) {
            // No artifact and no success message are produced, yet the status code is still 0.
            resultsBuilder.addResult("statusCode", 0);
            return;
        }

        // Re-read the raw source file; an outdated version is reported as a warning in the manifest.
        FileAccessorDTO sourceDto = fileAccessor.loadFileContents(checksSettingsFile);
        CheckSettingsConfigYaml yaml = new CheckSettingsConfigYaml();
        // Class identifiers are stripped before loading, so the file parses into plain maps and
        // lists.
        Map<String, Object> sourceMap = (Map<String, Object>)yaml.load(FileAccessorDTO.stripClassIdentifiers(sourceDto.contents));
        String packagesKey = CollectionUtil.findKeyInMapIgnoreCase("checksPackages", sourceMap);

        boolean isPackageFile = checkSettingsConfig instanceof CheckPackagesConfig;
        // The source goes into the artifact root under its file name only, e.g. "conf\pkg.yml"
        // becomes "pkg.yml".
        String archiveEntryNameForSource = baseName(checksSettingsFile.replace('\\', '/'));
        // The manifest name and the source file's own entry name are reserved up front, so a
        // linked file or script with the same name is renamed (e.g. "pkg.yml" becomes "pkg-2.yml")
        // instead of replacing either entry.
        Set<String> usedArchivePaths = new LinkedHashSet<>(Arrays.asList(MANIFEST_FILE_NAME, archiveEntryNameForSource));

        // A plain checks settings file is always bundled, whatever --linked-checks-files says; the
        // flag only matters for package files.
        boolean bundleLinkedFiles = !isPackageFile || INCLUDE.equals(linkedChecksFiles);
        boolean bundlePythonScripts = INCLUDE.equals(pythonScripts);
        // Bundled scripts are re-pointed inside bundled checks-settings files, so a package whose
        // linked files stay as links cannot also bundle scripts.
        if (isPackageFile && !bundleLinkedFiles && bundlePythonScripts) {
            throw LiquibaseErrors.enrich(new CommandValidationException(),
                    "LB-CHK-0017");
        }

        CollectedPackages collected = new CollectedPackages();
        // A package file without a checksPackages key yields no packages, members or
        // duplicate-name warnings.
        if (isPackageFile && packagesKey != null) {
            collected = collectPackages(sourceMap, packagesKey, checksSettingsFile, bundleLinkedFiles,
                    usedArchivePaths, fileAccessor, yaml);
        }

        // Collect the custom python scripts referenced by the rules of the effective checks settings.
        CollectedScripts scripts = bundlePythonScripts
                ? collectPythonScripts(checkSettingsConfig, commandScope, usedArchivePaths)
                : new CollectedScripts();
        Map<String, String> scriptRewrites = scripts.archivePaths;

        Set<String> bundledSettingsFiles = new LinkedHashSet<>();
        if (isPackageFile && bundleLinkedFiles) {
            // With 'exclude' no settings file is bundled, so the count in the success message is
            // 0.
            bundledSettingsFiles.addAll(collected.memberArchivePaths.values());
        } else if (!isPackageFile) {
            bundledSettingsFiles.add(archiveEntryNameForSource);
        }

        List<String> warnings = new ArrayList<>();
        if (isPackageFile && packagesKey != null) {
            // Duplicate-name warnings apply to package files whether or not their linked files are
            // bundled.
            collectDuplicatePackageNameWarnings(sourceMap, packagesKey, archiveEntryNameForSource, warnings);
        }
        if (isPackageFile && bundleLinkedFiles) {
            // Legacy-version warnings are only given for files that end up in the artifact.
            for (Map.Entry<String, FileAccessorDTO> member : collected.memberContents.entrySet()) {
                collectLegacyVersionWarning((Map<String, Object>)yaml.load(FileAccessorDTO.stripClassIdentifiers(member.getValue().contents)),
                        collected.memberArchivePaths.get(member.getKey()), warnings);
            }
        } else if (!isPackageFile) {
            collectLegacyVersionWarning(sourceMap, archiveEntryNameForSource, warnings);
        }

        Map<String, String> artifactEntries = new LinkedHashMap<>();
        // The map keeps insertion order, so the manifest is always the first archive entry, then
        // the settings files, then the scripts.
        addArtifactEntry(artifactEntries, MANIFEST_FILE_NAME,
                buildManifest(yaml, archiveEntryNameForSource, isPackageFile, collected.manifestPackages,
                        bundledSettingsFiles, linkedChecksFiles, pythonScripts, scriptRewrites, warnings));
        if (isPackageFile && bundleLinkedFiles) {
            // The package file in the artifact is regenerated from the collected packages, so its
            // 'files' entries are archive paths, not the original references.
            addArtifactEntry(artifactEntries, archiveEntryNameForSource,
                    buildPackageYaml(yaml, collected.manifestPackages));
            for (Map.Entry<String, FileAccessorDTO> member : collected.memberContents.entrySet()) {
                addArtifactEntry(artifactEntries, collected.memberArchivePaths.get(member.getKey()),
                        rewriteScriptPaths(yaml, member.getValue(), scriptRewrites));
            }
        } else {
            // This branch also covers a package file with 'exclude'; scripts cannot be bundled
            // then, so the package file keeps its original contents.
            addArtifactEntry(artifactEntries, archiveEntryNameForSource,
                    rewriteScriptPaths(yaml, sourceDto, scriptRewrites));
        }
        for (Map.Entry<String, String> script : scripts.contents.entrySet()) {
            addArtifactEntry(artifactEntries, script.getKey(), script.getValue());
        }

        // Everything was collected and validated above; only now is the artifact file created. The archive is
        // staged in a temporary file and moved into place only once it is complete, so any mid-write failure
        // (e.g. a disk-full IOException) deletes the staged file and leaves nothing recognizable as an artifact at the
        // requested location.
        Path stagedArtifact = createStagingFile(outputFile, format);
        // The finally block always removes the staged file; after a local move it no longer exists
        // and the delete does nothing, while after a remote copy it is removed here.
        try {
            writeArtifact(format, stagedArtifact, artifactEntries, outputFile);
            publish(stagedArtifact, outputFile);
        } finally {
            Files.deleteIfExists(stagedArtifact);
        }
        int settingsFileCount = bundledSettingsFiles.size();
        Scope.getCurrentScope().getUI().sendMessage(String.format("INFO: SUCCESS! Checks export artifact '%s' was created from '%s' with %d checks-settings file%s. Import this artifact into the Governance module of the Liquibase Platform.", outputFile, checksSettingsFile, settingsFileCount, settingsFileCount == 1 ? "" : "s"));
        resultsBuilder.addResult("statusCode", 0);
    }

    /**
     * Members are keyed by canonicalized source path; memberArchivePaths and memberContents are
     * only filled when linked files are bundled, manifestPackages always.
     */
    private static final class CollectedPackages {

        private final List<Map<String, Object>> manifestPackages = new ArrayList<>();

        private final Map<String, String> memberArchivePaths = new LinkedHashMap<>();

        private final Map<String, FileAccessorDTO> memberContents = new LinkedHashMap<>();
    }

    /**
     * Reads every checks-settings file referenced by the package and collects what the artifact needs. Each
     * referenced file is read from its source location and verified not to be itself a package file. When the
     * linked files are bundled ({@code include}), each file is given an (uniquified) archive path and referenced
     * from the manifest by that archive path. When the links are excluded ({@code exclude}), the referenced file
     * name is kept as-is in the manifest.
     *
     * @throws ChecksExportNestedPackageException if a referenced file is itself a package file.
     */
    private CollectedPackages collectPackages(Map<String, Object> sourceMap, String packagesKey, String checksSettingsFile,
                                              boolean bundleLinkedFiles, Set<String> usedArchivePaths,
                                              FileAccessor fileAccessor, CheckSettingsConfigYaml yaml)
            throws IOException, CommandExecutionException, ChecksExportNestedPackageException {
        // applies the configured value modifiers to each referenced path
        ConfiguredValueModifierFactory modifierFactory = Scope.getCurrentScope().getSingleton(ConfiguredValueModifierFactory.class);
        List<Map<String, Object>> packages = (List<Map<String, Object>>)sourceMap.get(packagesKey);
        CollectedPackages collected = new CollectedPackages();
        for (Map<String, Object> aPackage : packages) {
            String nameKey = CollectionUtil.findKeyInMapIgnoreCase("name", aPackage);
            String filesKey = CollectionUtil.findKeyInMapIgnoreCase("files", aPackage);
            List<String> manifestFiles = new ArrayList<>();
            for (String file : (List<String>)aPackage.get(filesKey)) {
                // apply overrides, then normalize lexically so spelling variants of the same file match
                String resolvedFile = canonicalizeMemberPath(modifierFactory.override(file));
                // The manifest references the file through the archive path of the first of them; a file that is
                // shared by several packages is bundled only once.
                if (collected.memberArchivePaths.containsKey(resolvedFile)) {
                    manifestFiles.add(collected.memberArchivePaths.get(resolvedFile));
                    continue;
                }
                FileAccessorDTO memberDto = fileAccessor.loadFileContents(resolvedFile);
                // The nested-package check runs before the 'exclude' shortcut, so even linked
                // files that are not bundled must exist and be readable.
                failOnNestedPackageFile(yaml, memberDto, resolvedFile, checksSettingsFile);
                if (!bundleLinkedFiles) {
                    // keep the exact reference that was found in the package file
                    manifestFiles.add(file);
                    continue;
                }
                String archivePath = toArchivePath(resolvedFile, usedArchivePaths);
                collected.memberArchivePaths.put(resolvedFile, archivePath);
                collected.memberContents.put(resolvedFile, memberDto);
                manifestFiles.add(archivePath);
            }
            LinkedHashMap<String, Object> manifestPackage = new LinkedHashMap<>();
            manifestPackage.put("name", String.valueOf(aPackage.get(nameKey)));
            manifestPackage.put("files", manifestFiles);
            collected.manifestPackages.add(manifestPackage);
        }
        return collected;
    }

    /**
     * Rejects a linked file that is itself a package file, i.e. one that has checksPackages but no rules.
     */
    private static void failOnNestedPackageFile(CheckSettingsConfigYaml yaml, FileAccessorDTO memberDto, String memberPath,
                                                String checksSettingsFile) throws ChecksExportNestedPackageException {
        Map<String, Object> memberMap = (Map<String, Object>)yaml.load(FileAccessorDTO.stripClassIdentifiers(memberDto.contents));
        // A file with both rules and checksPackages is accepted as a settings file; only
        // checksPackages without rules is rejected.
        if (CollectionUtil.findKeyInMapIgnoreCase("rules", memberMap) == null
                && CollectionUtil.findKeyInMapIgnoreCase("checksPackages", memberMap) != null) {
            throw LiquibaseErrors.enrich(new ChecksExportNestedPackageException(),
                    "LB-CHK-0022", checksSettingsFile, memberPath);
        }
    }

    /**
     * Lexically normalizes a member file path so that spelling variants of the same file ("dir/file.yml", "./dir//file.yml")
     * resolve and are deduplicated as the same file. Plain relative and absolute paths are normalized textually;
     * anything else (e.g. "zip:" paths) is returned untouched, because collapsing such a path textually could change the
     * file it identifies.
     */
    private static String canonicalizeMemberPath(String memberPath) {
        String normalized = memberPath.replace('\\', '/');
        // Two or more word characters before a colon mark a scheme such as "zip:" or "s3:"; a
        // single drive letter like "C:" is not matched and is normalized like any other path.
        if (normalized.matches("^\\w\\w+:.*")) {
            return normalized;
        }
        List<String> segments = new ArrayList<>();
        for (String segment : normalized.split("/")) {
            // Only empty and "." segments are dropped; ".." is kept, so no segment is resolved
            // against its parent. Example: "./dir//file.yml" becomes "dir/file.yml", and
            // "/a/./b.yml" becomes "/a/b.yml".
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            segments.add(segment);
        }
        String joined = String.join("/", segments);
        return normalized.startsWith("/") ? "/" + joined : joined;
    }

    /**
     * Picks the archive path for a checks-settings file: its relative path within the artifact when the path from
     * the package file is itself a relative path inside the artifact's base directory (no leading separator, drive
     * letter, or URL scheme, and no ".." traversal out of that directory), -- e.g. 'other/overrides.yml' becomes
     * 'other/overrides.yml' inside the artifact -- else the 'checks-settings' directory. In both cases collisions are
     * resolved by uniquifying the name.
     */
    private static String toArchivePath(String memberPath, Set<String> usedArchivePaths) {
        String normalized = memberPath.replace('\\', '/');
        String archivePath = isArchiveRelative(normalized)
                ? normalized : BUNDLED_SETTINGS_DIRECTORY + "/" + baseName(normalized);
        return makeUnique(archivePath, usedArchivePaths);
    }

    /**
     * Determines whether a (normalized, {@literal '/'}-separated) file path is a plain relative path that stays within
     * the base directory of the artifact, and can therefore become its own archive location as it is. A leading
     * separator, a drive letter, a URL scheme (e.g. 'zip:'), or a ".." segment makes it not archive-relative.
     */
    private static boolean isArchiveRelative(String normalizedPath) {
        // Drive letters are caught by the single-letter pattern and schemes by the
        // two-or-more-letter one; an empty path is never archive-relative.
        if (normalizedPath.isEmpty()
                || normalizedPath.startsWith("/")
                || normalizedPath.matches("^[A-Za-z]:.*")
                || normalizedPath.matches("^\\w\\w+:.*")) {
            return false;
        }
        return !Arrays.asList(normalizedPath.split("/")).contains("..");
    }

    /**
     * @param normalizedPath a {@literal '/'}-separated file path
     * @return the final path segment (the file name)
     */
    private static String baseName(String normalizedPath) {
        // A path without '/' is returned whole, since lastIndexOf gives -1.
        return normalizedPath.substring(normalizedPath.lastIndexOf('/') + 1);
    }

    /**
     * Adds the supplied archive path to a set of taken paths, disambiguating it (by appending "-2", "-3", ... before
     * the extension) when it is already taken.
     */
    private static String makeUnique(String archivePath, Set<String> usedArchivePaths) {
        if (usedArchivePaths.add(archivePath)) {
            return archivePath;
        }
        // An extension only counts when its dot follows the last '/', so "dir.v1/file" becomes
        // "dir.v1/file-2". Example: "scripts/check.py" taken twice gives "scripts/check-2.py",
        // then "scripts/check-3.py".
        int extensionIndex = archivePath.lastIndexOf('.');
        boolean hasExtension = extensionIndex > archivePath.lastIndexOf('/');
        String withoutExtension = hasExtension ? archivePath.substring(0, extensionIndex) : archivePath;
        String extension = hasExtension ? archivePath.substring(extensionIndex) : "";
        // The loop always ends, because the set is finite and every pass tries a new suffix.
        for (int suffix = 2; ; suffix++) {
            String candidate = withoutExtension + "-" + suffix + extension;
            if (usedArchivePaths.add(candidate)) {
                return candidate;
            }
        }
    }

    /**
     * Produces the checks package file written into the artifact, listing the packages with their archive paths.
     */
    private String buildPackageYaml(CheckSettingsConfigYaml yaml, List<Map<String, Object>> manifestPackages) {
        LinkedHashMap<String, Object> packageFile = new LinkedHashMap<>();
        packageFile.put("checksPackages", manifestPackages);
        return yaml.dumpAs(packageFile, Tag.MAP, DumperOptions.FlowStyle.BLOCK);
    }

    /**
     * Produces the contents of the 'liquibase-checks-export-manifest.yaml' entry.
     */
    private String buildManifest(CheckSettingsConfigYaml yaml, String sourceArchiveEntry, boolean isPackageFile,
                                 List<Map<String, Object>> manifestPackages, Set<String> bundledSettingsFiles,
                                 String linkedChecksFiles, String pythonScripts,
                                 Map<String, String> scriptRewrites, List<String> warnings) {
        LinkedHashMap<String, Object> manifest = new LinkedHashMap<>();
        manifest.put("exportFormatVersion", EXPORT_FORMAT_VERSION);
        manifest.put("liquibaseVersion", LiquibaseUtil.getBuildVersionInfo());
        // Kept as a Date so it is dumped as a YAML timestamp.
        manifest.put("generated", new Date());
        manifest.put("sourceFile", sourceArchiveEntry);
        manifest.put("sourceType", isPackageFile ? "package" : "checks-settings");
        manifest.put("linkedChecksFiles", linkedChecksFiles);
        manifest.put("pythonScripts", pythonScripts);
        if (isPackageFile) {
            manifest.put("packages", manifestPackages);
        }
        // Copying into a list makes SnakeYAML dump a plain sequence; a Set would be written as a
        // tagged !!set mapping.
        manifest.put("checksSettingsFiles", new ArrayList<>(bundledSettingsFiles));
        List<Map<String, Object>> bundledScripts = new ArrayList<>();
        for (Map.Entry<String, String> script : scriptRewrites.entrySet()) {
            LinkedHashMap<String, Object> scriptEntry = new LinkedHashMap<>();
            String originalPath = script.getKey().replace('\\', '/');
            // Absolute, drive-letter and scheme paths are not recorded; such entries only carry
            // their archivePath.
            if (isArchiveRelative(originalPath)) {
                // only archive-relative original paths are recorded
                scriptEntry.put("originalPath", originalPath);
            }
            scriptEntry.put("archivePath", script.getValue());
            bundledScripts.add(scriptEntry);
        }
        manifest.put("bundledPythonScripts", bundledScripts);
        // targeting files are not exported; the key is written as an empty list
        manifest.put("targetingFiles", new ArrayList<>());
        manifest.put("warnings", warnings);
        return yaml.dumpAs(manifest, Tag.MAP, DumperOptions.FlowStyle.BLOCK);
    }

    /**
     * Warns about package entries that share a name. The Liquibase Platform requires package names to be unique.
     */
    private static void collectDuplicatePackageNameWarnings(Map<String, Object> sourceMap, String packagesKey,
                                                            String sourceArchiveEntry, List<String> warnings) {
        Map<String, Integer> occurrences = new LinkedHashMap<>();
        for (Map<String, Object> aPackage : (List<Map<String, Object>>)sourceMap.get(packagesKey)) {
            String nameKey = CollectionUtil.findKeyInMapIgnoreCase("name", aPackage);
            // A package without a name key is counted under "null".
            occurrences.merge(String.valueOf(aPackage.get(nameKey)), 1, Integer::sum);
        }
        occurrences.forEach((name, count) -> {
            if (count > 1) {
                warnings.add(String.format("Package name '%s' appears %d times in %s; the Liquibase Platform requires unique package names", name, count, sourceArchiveEntry));
            }
        });
    }

    /**
     * Warns about a bundled checks-settings file that is on an older version. Such files are left to be upgraded by
     * the user (possible with '--auto-update=on').
     */
    private static void collectLegacyVersionWarning(Map<String, Object> settingsMap, String archivePath, List<String> warnings) {
        String versionKey = CollectionUtil.findKeyInMapIgnoreCase("version", settingsMap);
        Object version = versionKey == null ? null : settingsMap.get(versionKey);
        // A file without a version key gets no warning; otherwise its version, as a string, is
        // compared against "2.0".
        if (version != null && CheckSettingsConfigHelper.isOlderVersion(String.valueOf(version), "2.0")) {
            warnings.add(String.format("Checks settings file '%s' is version %s and was not upgraded to %s; run 'checks export' with --auto-update=on to upgrade it", archivePath, version, "2.0"));
        }
    }

    private static final class CollectedScripts {

        /**
         * Key = the script path exactly as referenced by a rule; value = the archive path.
         */
        private final Map<String, String> archivePaths = new LinkedHashMap<>();

        /**
         * Key = the archive path; value = the script contents.
         */
        private final Map<String, String> contents = new LinkedHashMap<>();
    }

    /**
     * An archive entry sink; one of the zip or tar entry writers.
     */
    private interface ArchiveOutput extends AutoCloseable {
        void addEntry(String entryName, String contents) throws IOException;
        @Override
        void close() throws IOException;
    }

    /**
     * Collects the scripts referenced by the rules of the effective checks settings. Referenced scripts must exist;
     * any failure to read a script that does exist fails the command.
     */
    private CollectedScripts collectPythonScripts(CheckSettingsConfig checkSettingsConfig, CommandScope commandScope,
                                                  Set<String> usedArchivePaths)
            throws ChecksExportScriptNotFoundException, ChecksExportScriptNotReadableException {
        CollectedScripts collected = new CollectedScripts();
        for (AbstractConfigurableRule rule : checkSettingsConfig.getRules()) {
            // Scripts are deduplicated by the exact string a rule references, so "a.py" and
            // "./a.py" are read twice and bundled as "scripts/a.py" and "scripts/a-2.py".
            if (rule instanceof DynamicRule dynamicRule && dynamicRule.isCustomCheck()) {
                String scriptPath = String.valueOf((Object) dynamicRule.getParameterValue(DynamicRuleParameterEnum.SCRIPT_PATH));
                if (collected.archivePaths.containsKey(scriptPath)) {
                    continue;
                }
                String checkShortName = dynamicRule.getShortName();
                Resource scriptResource;
                try {
                    scriptResource = CustomScriptUtil.getScriptResource(scriptPath, commandScope);
                } catch (IOException e) {
                    throw LiquibaseErrors.enrich(
                            new ChecksExportScriptNotReadableException(),
                            "LB-CHK-0023", e, scriptPath, checkShortName, e.getMessage());
                }
                if (!scriptResource.exists()) {
                    throw LiquibaseErrors.enrich(
                            new ChecksExportScriptNotFoundException(),
                            "LB-CHK-0018", scriptPath, checkShortName);
                }
                // Scripts are flattened into the 'scripts' directory by file name; directories in
                // the referenced path are not kept.
                String archivePath = makeUnique(SCRIPTS_DIRECTORY + "/"
                        + baseName(scriptPath.replace('\\', '/')), usedArchivePaths);
                collected.archivePaths.put(scriptPath, archivePath);
                collected.contents.put(archivePath, readScript(scriptResource, scriptPath, checkShortName));
            }
        }
        return collected;
    }

    /**
     * Re-writes a checks-settings file so that its custom python check script paths point at the archived script
     * locations. Only the scripts in {@code scriptRewrites} -- the ones the export actually bundled -- are
     * re-pointed; other paths are left exactly as they were. The original contents are returned unless at least one
     * path is actually re-pointed, in which case the file is re-dumped with a fresh header.
     */
    private String rewriteScriptPaths(CheckSettingsConfigYaml yaml, FileAccessorDTO dto, Map<String, String> scriptRewrites) {
        // With no bundled scripts every file is returned unchanged, without being parsed.
        if (scriptRewrites.isEmpty()) {
            return dto.getOriginalContents();
        }
        Map<String, Object> settingsMap = (Map<String, Object>)yaml.load(FileAccessorDTO.stripClassIdentifiers(dto.contents));
        String rulesKey = CollectionUtil.findKeyInMapIgnoreCase("rules", settingsMap);
        if (rulesKey == null) {
            return dto.getOriginalContents();
        }
        boolean changed = false;
        for (Map<String, Object> rule : (List<Map<String, Object>>)settingsMap.get(rulesKey)) {
            String parametersKey = CollectionUtil.findKeyInMapIgnoreCase("parameters", rule);
            if (parametersKey == null || rule.get(parametersKey) == null) {
                continue;
            }
            for (Map<String, Object> parameter : (List<Map<String, Object>>)rule.get(parametersKey)) {
                String parameterKey = CollectionUtil.findKeyInMapIgnoreCase("parameter", parameter);
                String valueKey = CollectionUtil.findKeyInMapIgnoreCase("value", parameter);
                if (parameterKey != null && valueKey != null
                        && DynamicRuleParameterEnum.SCRIPT_PATH.name().equals(parameter.get(parameterKey))) {
                    // The lookup uses the value exactly as written in this file; only paths that
                    // equal a reference from a rule of the effective settings are re-pointed.
                    String rewrittenPath = scriptRewrites.get(String.valueOf(parameter.get(valueKey)));
                    // Skipping a value that already equals its archive path keeps 'changed' false,
                    // so the file is returned as it was instead of being re-dumped.
                    if (rewrittenPath != null && !rewrittenPath.equals(parameter.get(valueKey))) {
                        parameter.put(valueKey, rewrittenPath);
                        changed = true;
                    }
                }
            }
        }
        if (!changed) {
            return dto.getOriginalContents();
        }
        // Re-dumping from the loaded map drops the file's original comments and layout, which is
        // why it only happens when at least one path really changed.
        return FileEncoder.generateFileHeader()
                + yaml.dumpAs(settingsMap, Tag.MAP, DumperOptions.FlowStyle.BLOCK);
    }

    /**
     * Reads the contents of a script resource via its stream; any I/O failure is translated into a well-known
     * command error.
     */
    private static String readScript(Resource scriptResource, String scriptPath, String checkShortName)
            throws ChecksExportScriptNotReadableException {
        try (InputStream scriptContents = scriptResource.openInputStream()) {
            return StreamUtil.readStreamAsString(scriptContents);
        } catch (IOException e) {
            throw LiquibaseErrors.enrich(
                    new ChecksExportScriptNotReadableException(),
                    "LB-CHK-0023", e, scriptPath, checkShortName, e.getMessage());
        }
    }

    /**
     * Registers an archive entry, failing loudly if an archive path is ever assigned twice. Archive paths are made
     * unique as they are allocated, so a collision here indicates a bug in the export rather than bad user input.
     */
    private static void addArtifactEntry(Map<String, String> artifactEntries, String entryName, String contents) {
        if (artifactEntries.putIfAbsent(entryName, contents) != null) {
            throw new UnexpectedLiquibaseException("The checks export artifact entry '" + entryName + "' was assigned twice.");
        }
    }

    /**
     * Writes the complete artifact archive to the staging file. The archive is complete and closed before this method
     * returns, and the entries are either written in full or the {@link ChecksExportArtifactWriteException} is thrown
     * with the underlying I/O failure as cause, so that no partial archive is ever handed to {@link #publish} to be
     * copied over the target.
     */
    void writeArtifact(ExportFormat format, Path stagedArtifact, Map<String, String> artifactEntries, String outputFile)
            throws ChecksExportArtifactWriteException {
        // Resources close in reverse order: the archive closes first and writes the zip central
        // directory or the tar (and gzip) trailer; a failure there is caught and reported like any
        // other write failure.
        try (OutputStream outputStream = Files.newOutputStream(stagedArtifact);
             ArchiveOutput archive = openArchive(format, outputStream)) {
            for (Map.Entry<String, String> entry : artifactEntries.entrySet()) {
                archive.addEntry(entry.getKey(), entry.getValue());
            }
        } catch (IOException e) {
            throw LiquibaseErrors.enrich(
                    new ChecksExportArtifactWriteException(),
                    "LB-CHK-0021", e, outputFile, writeFailureReason(e));
        }
    }

    /**
     * Creates the staging file for the artifact archive, so that an existing file with exactly the requested
     * name is never truncated by a failed export; a create failure (read-only directory, disk full, ...) is reported
     * as an LB-CHK-0021 at the requested file name.
     */
    private Path createStagingFile(String outputFile, ExportFormat format) throws ChecksExportArtifactWriteException {
        String suffix = "." + format.getExtension();
        try {
            if (isLocalDestination(outputFile)) {
                // stage in the destination directory so that publishing is an atomic same-file-system move
                Path destination = Paths.get(outputFile).toAbsolutePath();
                Path parent = destination.getParent();
                // A root path has no parent; it then falls back to the system temp directory like
                // a remote destination, so publishing may not be a same-file-system rename.
                if (parent != null) {
                    Files.createDirectories(parent);
                    // The staging name starts with ".liquibase-checks-export" and has a generated
                    // middle part, so it never equals the requested file and an existing artifact
                    // stays untouched until the move.
                    return Files.createTempFile(parent, ".liquibase-checks-export", suffix);
                }
            }
            // Remote destinations are staged in the default temporary directory and copied through
            // their path handler when published.
            return Files.createTempFile(DEFAULT_OUTPUT_FILE_BASE_NAME, suffix);
        } catch (IOException e) {
            throw LiquibaseErrors.enrich(
                    new ChecksExportArtifactWriteException(),
                    "LB-CHK-0021", e, outputFile, writeFailureReason(e));
        }
    }

    /**
     * @return the bare OS-level reason for an I/O failure: {@link FileSystemException#getReason()} is used when
     *         available, as the default message appends the implicated file names, which would duplicate the file
     *         an LB-CHK-0021 message already mentions
     */
    private static String writeFailureReason(IOException e) {
        // getReason can be null, in which case the full message is used.
        if (e instanceof FileSystemException fse && fse.getReason() != null) {
            return fse.getReason().trim();
        }
        return e.getMessage();
    }

    /**
     * Determines whether the export artifact will be written to the local file system, as opposed to a URL such as
     * "s3://bucket/..." that is handed to one of the registered path handlers.
     */
    private static boolean isLocalDestination(String outputFile) {
        return !outputFile.replace('\\', '/').matches("^\\w\\w+:.*");
    }

    /**
     * Makes the staged archive appear at the requested destination. For local files, the file was staged next to the
     * destination so that the move will normally be an atomic rename that replaces a previous version of the artifact.
     * For other path handlers, the bytes are streamed to the destination through the path handler.
     */
    private void publish(Path stagedArtifact, String outputFile) throws ChecksExportArtifactWriteException {
        try {
            if (isLocalDestination(outputFile)) {
                Path destination = Paths.get(outputFile).toAbsolutePath();
                try {
                    // REPLACE_EXISTING together with ATOMIC_MOVE replaces an earlier artifact in
                    // one step; where the file system cannot do that, a plain replacing move is
                    // used.
                    Files.move(stagedArtifact, destination, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE);
                } catch (AtomicMoveNotSupportedException e) {
                    Files.move(stagedArtifact, destination, StandardCopyOption.REPLACE_EXISTING);
                }
            } else {
                PathHandlerFactory pathHandlerFactory = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class);
                try (InputStream stagedContents = Files.newInputStream(stagedArtifact);
                     OutputStream destination = pathHandlerFactory.openResourceOutputStream(outputFile, new OpenOptions())) {
                    stagedContents.transferTo(destination);
                }
            }
        } catch (IOException e) {
            throw LiquibaseErrors.enrich(
                    new ChecksExportArtifactWriteException(),
                    "LB-CHK-0021", e, outputFile, writeFailureReason(e));
        }
    }

    /**
     * Opens a uniform entry-writer over the underlying archive stream in the supplied format.
     */
    private ArchiveOutput openArchive(ExportFormat format, OutputStream outputStream) throws IOException {
        // One buffer sits under every format, so the zip, tar and gzip writers do not reach the
        // file on each small write.
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        if (format == ExportFormat.ZIP) {
            ZipOutputStream zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            return new ArchiveOutput() {
                @Override
                public void addEntry(String entryName, String contents) throws IOException {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName));
                    zipOutputStream.write(contents.getBytes(StandardCharsets.UTF_8));
                    zipOutputStream.closeEntry();
                }

                @Override
                public void close() throws IOException {
                    zipOutputStream.close();
                }
            };
        }
        // For 'targz' the tar stream writes through gzip, and closing the tar stream also closes
        // the gzip stream.
        OutputStream tarBackingStream = format == ExportFormat.TARGZ
                ? new GzipCompressorOutputStream(bufferedOutputStream) : bufferedOutputStream;
        TarArchiveOutputStream tarOutputStream = new TarArchiveOutputStream(tarBackingStream,
                StandardCharsets.UTF_8.name());
        // Entry names longer than 100 characters are written with POSIX extended headers instead
        // of failing the write.
        tarOutputStream.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
        return new ArchiveOutput() {
            @Override
            public void addEntry(String entryName, String contents) throws IOException {
                // A tar header carries the entry size before the data, so the UTF-8 bytes are
                // produced first and their length set on the entry; zip entries need no size up
                // front.
                byte[] bytes = contents.getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry(entryName);
                entry.setSize(bytes.length);
                tarOutputStream.putArchiveEntry(entry);
                tarOutputStream.write(bytes);
                tarOutputStream.closeArchiveEntry();
            }

            @Override
            public void close() throws IOException {
                tarOutputStream.close();
            }
        };
    }
}
