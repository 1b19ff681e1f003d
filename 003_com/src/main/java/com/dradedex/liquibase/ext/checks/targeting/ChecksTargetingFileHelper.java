package com.dradedex.liquibase.ext.checks.targeting;

import com.dradedex.liquibase.ext.util.ResourceUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.time.LocalDate;
import java.util.List;

import liquibase.GlobalConfiguration;
import liquibase.Scope;
import liquibase.exception.CommandExecutionException;
import liquibase.resource.OpenOptions;
import liquibase.resource.PathHandlerFactory;
import liquibase.resource.Resource;
import liquibase.util.StreamUtil;
import liquibase.util.StringUtil;

import org.apache.commons.io.FilenameUtils;

public class ChecksTargetingFileHelper {

    /**
     * Every header line starts with '#', so the YAML parser skips it on read and it isn't
     * duplicated by the next write.
     */
    private static final String HEADER =
            "## Liquibase Checks Targeting\n" +
                    "## Rules here apply automatically whenever 'checks run' is executed against the paired\n" +
                    "## checks-settings file. See: https://docs.ralvizo.com/policy-checks\n" +
                    "## 'exempt' rules still evaluate a check everywhere but never fail the build on a match.\n" +
                    "## 'restrict' rules narrow a check to ONLY the matching changesets -- everything else is skipped\n" +
                    "## (not evaluated, not reported) for that check.\n" +
                    "## Only 'checkName' is required on a rule. 'id' (see 'checks targeting list'/'remove') defaults to\n" +
                    "## the check name and is not stored unless you set your own; 'created' is an optional yyyy-MM-dd note.\n" +
                    "\n";

    /**
     * Resolves the checks targeting filename relative to the checks-settings file's own directory (via
     * {@link FilenameUtils#getFullPath}). A {@code targetingFilenameOverride} that already has its OWN
     * directory component (relative or absolute) is used exactly as given, never mangled into
     * {@code checksSettingsDir/<override>}.
     *
     * @param checksSettingsFilename  the already resolved {@code --checks-settings-file} filename.
     * @param targetingFilenameOverride the raw, non-empty {@code --targetingFile} CLI override. There is
     *                                 NO defaulted filename to fall back to.
     * @return the path to use for the targeting file -- the override unchanged when it carries its own
     *         directory component, otherwise {@code <checks-settings dir>/<override>}.
     * @throws IllegalArgumentException if {@code targetingFilenameOverride} is null/empty.
     */
    public static String resolveTargetingFileName(String checksSettingsFilename, String targetingFilenameOverride) {
        if (StringUtil.isEmpty(targetingFilenameOverride)) {
            // Fail fast rather than silently fall back to a default-named file in the checks-settings
            // file's directory.
            throw new IllegalArgumentException(
                    "A --targetingFile value is required -- there is no default-named targeting file to fall back to.");
        }

        boolean hasDirectoryComponent = targetingFilenameOverride.contains("/") || targetingFilenameOverride.contains("\\");
        if (hasDirectoryComponent) {
            // A filename that already carries its own location is used as-is, rather than being
            // treated as a bare sibling of the checks-settings file.
            return targetingFilenameOverride;
        }

        // getFullPath keeps the trailing separator: settings "conf/checks.yaml" and override
        // "t.yaml" give "conf/t.yaml". A bare settings filename yields "", which leaves the
        // override bare.
        String directory = FilenameUtils.getFullPath(checksSettingsFilename);
        return directory + targetingFilenameOverride;
    }

    /**
     * Whether a checks targeting file already exists at the resolved location.
     *
     * @param checksSettingsFilename  the already resolved {@code --checks-settings-file} filename.
     * @param targetingFilenameOverride the {@code --targetingFile} CLI override; must not be null/empty.
     * @return true if a targeting file exists at the resolved location, false otherwise.
     * @throws CommandExecutionException if the targeting file's location can't be checked due to an I/O
     *                                   error -- that's NOT the same thing as the file being absent.
     */
    public boolean exists(String checksSettingsFilename, String targetingFilenameOverride) throws CommandExecutionException {
        String targetingFilename = resolveTargetingFileName(checksSettingsFilename, targetingFilenameOverride);
        try {
            // null means none of the three lookups found the file. An I/O error is not treated as
            // absence.
            return resolveExistingResource(targetingFilename) != null;
        } catch (IOException e) {
            throw new CommandExecutionException("Unable to check for checks targeting file '" + targetingFilename
                    + "': " + e.getMessage()
                    + describeLikelyCause(targetingFilename, false), e);
        }
    }

    /**
     * Resolves an EXISTING resource for {@code targetingFilename}, preferring liquibase's search-path
     * ({@link ResourceUtil#getResource}), then the search path with a redundant search-path root
     * stripped from the filename (see {@link #stripRedundantSearchPathRoot}), and finally a direct
     * filesystem lookup ({@link PathHandlerFactory}).
     *
     * @return the first resource that exists, or {@code null} if none of the lookups finds one.
     */
    private static Resource resolveExistingResource(String targetingFilename) throws IOException {
        // Order matters: a search-path hit wins over a file at the same relative path on the real
        // filesystem.
        Resource viaSearchPath = ResourceUtil.getResource(targetingFilename);
        if (viaSearchPath.exists()) {
            return viaSearchPath;
        }

        // A filename that starts with a search-path root would be looked up as
        // `<searchPath>/<searchPath>/...`; retry with that leading root dropped.
        String deduped = stripRedundantSearchPathRoot(targetingFilename);
        if (deduped != null) {
            Resource viaDedupedSearchPath = ResourceUtil.getResource(deduped);
            if (viaDedupedSearchPath.exists()) {
                return viaDedupedSearchPath;
            }
        }

        // The last lookup uses the original filename, without search-path resolution or dedupe.
        Resource viaRealFilesystem = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class).getResource(targetingFilename);
        return viaRealFilesystem.exists() ? viaRealFilesystem : null;
    }

    /**
     * If {@code targetingFilename} starts with a configured {@code liquibase.searchPath}/{@code --search-path}
     * entry (compared after normalizing path separators and dropping the entry's trailing slashes),
     * returns {@code targetingFilename} with that leading entry dropped -- e.g.
     * {@code .policy/checks-targeting.yaml} becomes {@code checks-targeting.yaml} when {@code .policy} is
     * a search-path entry. Returns null when no search-path entry matches, so the caller can fall back
     * to the original filename untouched.
     */
    private static String stripRedundantSearchPathRoot(String targetingFilename) {
        String searchPath = GlobalConfiguration.SEARCH_PATH.getCurrentValue();
        if (StringUtil.isEmpty(searchPath)) {
            return null;
        }

        String normalizedTargeting = targetingFilename.replace("\\", "/");
        // Entries are comma-separated and trimmed. The first matching entry wins, and the prefix
        // comparison is case-sensitive.
        for (String root : StringUtil.splitAndTrim(searchPath, ",")) {
            String normalizedRoot = root.replace("\\", "/");
            while (normalizedRoot.endsWith("/")) {
                normalizedRoot = normalizedRoot.substring(0, normalizedRoot.length() - 1);
            }
            // A root made only of slashes would be "" here and give the prefix "/", which would
            // match every absolute path.
            if (normalizedRoot.isEmpty()) {
                continue;
            }
            String prefix = normalizedRoot + "/";
            // The length check stops a filename of just "<root>/" from becoming empty. The result
            // uses '/' separators even if the input used '\'.
            if (normalizedTargeting.startsWith(prefix) && normalizedTargeting.length() > prefix.length()) {
                return normalizedTargeting.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * Reads the targeting file, returning an empty {@link ChecksTargetingFile} if it doesn't exist yet
     * or is empty (first run is not an error).
     *
     * @param checksSettingsFilename  the already resolved {@code --checks-settings-file} filename.
     * @param targetingFilenameOverride the {@code --targetingFile} CLI override; must not be null/empty.
     * @return the parsed file, or {@code new ChecksTargetingFile()} if the file doesn't exist.
     * @throws CommandExecutionException if the file can't be read or exists but can't be parsed.
     */
    public ChecksTargetingFile read(String checksSettingsFilename, String targetingFilenameOverride) throws CommandExecutionException {
        String targetingFilename = resolveTargetingFileName(checksSettingsFilename, targetingFilenameOverride);

        String contents;
        try {
            Resource resource = resolveExistingResource(targetingFilename);
            if (resource == null) {
                // A missing targeting file is a valid, first-run state, not an error.
                return new ChecksTargetingFile();
            }
            contents = StreamUtil.readStreamAsString(resource.openInputStream());
        } catch (IOException e) {
            throw new CommandExecutionException("Unable to read checks targeting file '" + targetingFilename
                    + "': " + e.getMessage()
                    + describeLikelyCause(targetingFilename, false), e);
        }

        // An empty file yields the default model instead of reaching the parser.
        if (StringUtil.isEmpty(contents)) {
            return new ChecksTargetingFile();
        }

        try {
            return ChecksTargetingFile.fromYaml(contents);
        } catch (RuntimeException e) {
            throw new CommandExecutionException("Checks targeting file '" + targetingFilename
                    + "' is not valid and could not be parsed: " + sanitizeParseErrorMessage(e.getMessage())
                    + System.lineSeparator()
                    + "Fix the file by hand, or delete it to start over -- 'checks targeting add' will recreate it.",
                    e);
        }
    }

    /**
     * Strips internal SnakeYAML bean-class paths from a parse error before it reaches the CLI -- user
     * facing text should never leak an implementation detail like the Java bean class the parser was
     * mapping onto (e.g. "for JavaBean=com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingFile").
     */
    private static String sanitizeParseErrorMessage(String message) {
        if (message == null) {
            return "(no further detail available)";
        }
        // Removes an optional leading space plus "for JavaBean=<class>", in any case. For example,
        // "Cannot create property=x for JavaBean=a.B in ..." becomes "Cannot create property=x in
        // ...".
        return message.replaceAll("(?i) ?\\bfor JavaBean=\\S+", "").trim();
    }

    /**
     * Writes the targeting file (always preceded by a header comment), creating it if it didn't exist yet.
     *
     * @param checksSettingsFilename  the already resolved {@code --checks-settings-file} filename.
     * @param targetingFilenameOverride the {@code --targetingFile} CLI override; must not be null/empty.
     * @param targetingFile the model to persist.
     * @throws CommandExecutionException if the file can't be written.
     */
    public void write(String checksSettingsFilename, String targetingFilenameOverride, ChecksTargetingFile targetingFile) throws CommandExecutionException {
        String targetingFilename = resolveTargetingFileName(checksSettingsFilename, targetingFilenameOverride);

        // The top-level 'created' field defaults to today, same as a freshly-added rule does.
        if (targetingFile.getCreated() == null) {
            targetingFile.setCreated(LocalDate.now().toString());
        }

        // The FileAlreadyExistsException handler must stay ahead of the IOException one, because
        // it is a subclass of IOException.
        try {
            Resource existing = resolveExistingResource(targetingFilename);
            // An existing file is overwritten in full. A new one is created through
            // createFreshResource.
            try (OutputStream outputStream = existing != null
                    ? existing.openOutputStream(new OpenOptions())
                    : createFreshResource(checksSettingsFilename, targetingFilename)) {
                // Only the model is dumped, so comments a user added anywhere in the file are
                // replaced by HEADER on every write.
                outputStream.write((HEADER + targetingFile.toYaml()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (FileAlreadyExistsException e) {
            // Another process created the file between the existence check above and the creation here.
            throw new CommandExecutionException("Unable to write checks targeting file '" + targetingFilename
                    + "': the file was created by another process while this command was running. Re-run the command"
                    + " -- your change was not applied.", e);
        } catch (IOException e) {
            throw new CommandExecutionException("Unable to write checks targeting file '" + targetingFilename
                    + "': " + e.getMessage()
                    + describeLikelyCause(targetingFilename, true), e);
        }
    }

    /**
     * Creates a brand-new targeting file resource when none exists yet. When {@code targetingFilename}
     * is a bare filename with no directory component or URI scheme (or had a redundant search-path root
     * stripped), and the checks-settings file resolves to an existing resource, the new file is created
     * through that resource's {@link Resource#resolveSibling}. Otherwise the resource is created via
     * {@link PathHandlerFactory} from the original filename.
     */
    private static OutputStream createFreshResource(String checksSettingsFilename, String targetingFilename) throws IOException {
        // Same redundant-root dedupe as resolveExistingResource: a filename leading with a search-path
        // root is created next to the checks-settings file without that root.
        String deduped = stripRedundantSearchPathRoot(targetingFilename);
        // The deduped name is only used for the sibling path; the filesystem fallback below still
        // creates from the original name.
        String effectiveTargetingFilename = deduped != null ? deduped : targetingFilename;

        // Only use "sibling" semantics when the targeting filename carries neither its own location nor
        // its own URI scheme (e.g. `s3://bucket/...`).
        boolean targetingFilenameHasOwnLocation = deduped == null && (effectiveTargetingFilename.contains("/")
                || effectiveTargetingFilename.contains("\\")
                || effectiveTargetingFilename.matches("(?i)^\\w{2,}:.*"));
        // resolveTargetingFileName already prepends the settings directory, so a name reaches this
        // branch bare only when the settings filename has no directory, or when it was deduped. A
        // deduped name counts as bare even if it keeps a separator: ".policy/sub/t.yaml" resolves
        // as sibling "sub/t.yaml". The scheme test needs two or more word characters before ':',
        // so a drive letter like "C:" isn't treated as a scheme.
        if (!targetingFilenameHasOwnLocation) {
            Resource checksSettingsResource = ResourceUtil.getResource(checksSettingsFilename);
            // If the settings file itself isn't found, creation falls through to the filesystem.
            if (checksSettingsResource.exists()) {
                return checksSettingsResource.resolveSibling(effectiveTargetingFilename).openOutputStream(new OpenOptions());
            }
        }

        return Scope.getCurrentScope().getSingleton(PathHandlerFactory.class).createResource(targetingFilename);
    }

    /**
     * Returns a short, human-readable hint (starting with {@code .}) describing WHY a targeting-file
     * read/write against {@code targetingFilename} likely failed.
     *
     * <p>Local targeting filenames have no cheap, reliable way to distinguish "path is wrong" (e.g., a
     * {@code --search-path} that doesn't reach the file -- see {@link #resolveExistingResource}) from
     * "file exists but can't be read" (e.g., filesystem permissions) from the thrown {@link IOException}
     * alone, so the hint covers both rather than claiming one specific cause it can't actually verify.
     * For remote filenames (recognizable by a URI scheme, e.g. {@code s3://...}) a connectivity/credentials/path
     * problem with the remote resource is called out instead.
     *
     * @param targetingFilename  the resolved targeting filename the failing read or write was attempted
     *                           against -- used to detect a remote scheme.
     * @param forWrite           {@code true} when the failing operation was a write, so the "permissions"
     *                           wording can say "writable" instead of "readable".
     */
    static String describeLikelyCause(String targetingFilename, boolean forWrite) {
        // Same scheme test as createFreshResource: a single-letter drive prefix falls through to
        // the local wording.
        if (targetingFilename.matches("(?i)^\\w{2,}:.*")) {
            return ". Check your remote storage credentials, connectivity, and that the path is correct.";
        }
        if (forWrite) {
            return ". Check that the location is writable -- directory/bucket permissions if local, or"
                    + " credentials and connectivity if the checks-settings file resolves to a remote location.";
        }
        // Only read failures mention the search path, since reads resolve through it first.
        String searchPath = GlobalConfiguration.SEARCH_PATH.getCurrentValue();
        String searchPathHint = StringUtil.isEmpty(searchPath)
                ? "no --search-path/liquibase.searchPath is configured"
                : "your configured --search-path/liquibase.searchPath is '" + searchPath + "'";
        return ". Check that the path is correct and readable, and that it's covered by your search path"
                + " (" + searchPathHint + ").";
    }

    /**
     * Appends {@code rule} to the exempt or restrict list and writes the file back out.
     *
     * <p>Only {@code checkName} is required; an unset {@code id} is left unset so the default-id
     * derivation stays centralized in {@link ChecksTargetingFile#computeEffectiveIds()}.
     *
     * @param checksSettingsFilename  the already resolved {@code --checks-settings-file} filename.
     * @param targetingFilenameOverride the {@code --targetingFile} CLI override; must not be null/empty.
     * @param listType exempt or restrict.
     * @param rule the rule to append.
     * @return the new rule's effective id -- {@code rule}'s own id when one was set, otherwise the
     *         derived default ({@link ChecksTargetingFile#computeEffectiveIds()}; e.g. {@code missing-uuid},
     *         or {@code missing-uuid-2} if another blank-id rule for the same check already exists).
     */
    public String addRule(String checksSettingsFilename, String targetingFilenameOverride, ChecksTargetingFile.RuleListType listType, ChecksTargetingRule rule) throws CommandExecutionException {
        // Read-modify-write: the file is re-read on every call and the whole model is written
        // back.
        ChecksTargetingFile targetingFile = read(checksSettingsFilename, targetingFilenameOverride);

        // Sets created on the caller's rule object itself; a created value the caller supplied is
        // kept.
        if (rule.getCreated() == null) {
            rule.setCreated(LocalDate.now().toString());
        }

        List<String> effectiveIds;
        if (listType == ChecksTargetingFile.RuleListType.RESTRICT) {
            targetingFile.getRestrict().add(rule);
            // The new rule is last in the list, so its id is the last of this list's effective ids.
            effectiveIds = targetingFile.computeEffectiveIdsForRestrict();
        } else {
            targetingFile.getExempt().add(rule);
            effectiveIds = targetingFile.computeEffectiveIdsForExempt();
        }

        write(checksSettingsFilename, targetingFilenameOverride, targetingFile);
        // Never empty, since the rule was just appended. The id comes from the same model that was
        // written, but an unset id is still not stored in the file.
        return effectiveIds.get(effectiveIds.size() - 1);
    }

    /**
     * Removes the rule whose EFFECTIVE id (see {@link ChecksTargetingFile#computeEffectiveIds()}) is
     * {@code ruleId}, searching the exempt list first, then the restrict list -- explicitly set rule ids
     * are not guaranteed unique across the two lists.
     *
     * @param checksSettingsFilename  the already resolved {@code --checks-settings-file} filename.
     * @param targetingFilenameOverride the {@code --targetingFile} CLI override; must not be null/empty.
     * @param ruleId the effective id of the rule to remove.
     * @return true if a rule with that id was found and removed, false if no rule had that id.
     */
    public boolean removeRule(String checksSettingsFilename, String targetingFilenameOverride, String ruleId) throws CommandExecutionException {
        ChecksTargetingFile targetingFile = read(checksSettingsFilename, targetingFilenameOverride);

        // Matching is case-insensitive, and an exempt match wins over a restrict match.
        boolean removed = targetingFile.findByEffectiveId(ruleId)
                .map(location -> location.getListType() == ChecksTargetingFile.RuleListType.RESTRICT
                        ? targetingFile.getRestrict().remove(location.getRule())
                        : targetingFile.getExempt().remove(location.getRule()))
                .orElse(false);

        // Nothing is written when no rule matched, so a remove never creates a missing targeting
        // file.
        if (removed) {
            write(checksSettingsFilename, targetingFilenameOverride, targetingFile);
        }
        return removed;
    }
}
