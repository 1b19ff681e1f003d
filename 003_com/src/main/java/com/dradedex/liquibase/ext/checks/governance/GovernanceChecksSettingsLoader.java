package com.dradedex.liquibase.ext.checks.governance;

import com.dradedex.liquibase.ext.checks.config.FileAccessorDTO;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.platform.PlatformApiRoot;
import com.dradedex.liquibase.ext.platform.PlatformIdentity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.exception.LiquibaseErrors;
import liquibase.sdk.resource.MockResource;

import org.apache.commons.lang3.StringUtils;

/**
 * Resolves a {@link CheckSettingsConfig} from Liquibase Platform assignments: fetches the
 * checks-settings-file YAML for the requested assignments and parses it through the standard
 * {@link CheckSettingsConfig#fromFileAccessorDTO} path.
 *
 * <p>API connection settings are resolved from the platform/insights API endpoint and API key;
 * the {@code --policy-assignment} value does not carry connection info.
 */
public class GovernanceChecksSettingsLoader {

    // Accepted case-insensitively; uuids are lowercased and de-duplicated in parseAndValidate().
    private static final Pattern UUID_PATTERN = Pattern.compile(
            "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    // Upper bound on the number of distinct assignments requested in one pull.
    private static final int MAX_ASSIGNMENTS_PER_PULL = 50;

    private final ChecksSettingsFileClient client;

    public GovernanceChecksSettingsLoader() {
        // Default wiring uses the HTTP client. The other constructor lets callers supply any
        // ChecksSettingsFileClient.
        this(new HttpChecksSettingsFileClient());
    }

    public GovernanceChecksSettingsLoader(ChecksSettingsFileClient client) {
        this.client = client;
    }

    /**
     * Fetch the checks-settings-file YAML for the supplied {@code --policy-assignment} value, parse
     * it as a {@link CheckSettingsConfig}, and return it. The value may hold one uuid or a
     * comma-separated list of uuids.
     *
     * @param assignmentIdArgValue the {@code --policy-assignment} value (a uuid, or comma-separated list)
     * @return the parsed {@link CheckSettingsConfig}
     * @throws CommandExecutionException   on transport failures, refused or unknown assignments, unexpected
     *                                     responses, malformed YAML, or a config without rules
     * @throws CommandValidationException  on missing connection settings, an invalid uuid or root URL, or a 400
     */
    public CheckSettingsConfig load(String assignmentIdArgValue) throws CommandExecutionException, CommandValidationException {
        // Validation runs first, so a bad uuid list fails before configuration is read or any
        // request is sent.
        List<String> assignmentUuids = parseAndValidate(assignmentIdArgValue);

        // Platform connection settings: platform.apiUrl/apiKey, falling back to insights.apiUrl/authToken.
        String apiUrl = InsightsPlatformConfig.readApiUrl();
        String apiKey = InsightsPlatformConfig.readApiKey();
        // isEmpty is enough here: readApiUrl and readApiKey trim, so a whitespace-only setting
        // arrives as an empty string.
        if (StringUtils.isEmpty(apiUrl) || StringUtils.isEmpty(apiKey)) {
            throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0008",
                    InsightsPlatformConfig.API_URL_KEY, InsightsPlatformConfig.API_KEY_KEY);
        }

        // Canonicalize before the root check, so the check sees the same URL that will be
        // requested.
        String platformUrl = PlatformApiRoot.canonicalize(apiUrl);

        // Reject a malformed root before any request is made.
        String rootProblem = PlatformApiRoot.describeRootProblem(platformUrl);
        if (rootProblem != null) {
            // The message shows the configured URL as entered, with credentials redacted, rather
            // than the canonical form.
            throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0015",
                    PlatformApiRoot.redactCredentials(apiUrl), rootProblem);
        }

        // Every returned message goes to the UI. The lambda passed in only writes to the
        // fine-level log.
        for (String message : PlatformIdentity.announcementOnce(platformUrl, apiKey, "WARNING: ",
                (m) -> Scope.getCurrentScope().getLog(getClass()).fine(m))) {
            Scope.getCurrentScope().getUI().sendMessage(message);
        }

        ChecksSettingsFilePull pull = client.fetchSettingsFile(platformUrl, apiKey, assignmentUuids);
        String yaml = pull.getBody();

        // Wrap the YAML body in a FileAccessorDTO whose resource names the requested assignments.
        FileAccessorDTO dto = new FileAccessorDTO();
        dto.contents = yaml;
        dto.setOriginalContents(yaml);
        // The resource name uses the normalized uuids. Two uuids, for example, give
        // "assignment-id:<first>,<second>" in lowercase and first-seen order.
        dto.resource = new MockResource("assignment-id:" + String.join(",", assignmentUuids), yaml);

        try {
            CheckSettingsConfig config = CheckSettingsConfig.fromFileAccessorDTO(
                    dto,
                    null,
                    false,
                    null,
                    null,
                    Boolean.FALSE,
                    Boolean.FALSE
            );
            // Fail when the pull yields no rules rather than silently running zero checks.
            requireVisibleChecks(config, pull, assignmentUuids);
            // The warning comes after requireVisibleChecks, so an empty incomplete pull throws
            // LB-CHK-0030 and is never also warned about.
            if (pull.isIncomplete()) {
                warnIncomplete(pull.getIncompleteHeader(), assignmentUuids);
            }
            Scope.getCurrentScope().getLog(getClass()).fine(
                    "Checks configuration loaded from Liquibase Platform assignment(s) '"
                            + String.join(", ", assignmentUuids) + "': " + config.getRules().size() + " rule(s)");
            return config;
        } catch (IOException e) {
            // Only an IOException from parsing is mapped here. CommandExecutionExceptions thrown
            // inside the try pass through unchanged.
            throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0014", e,
                    String.join(", ", assignmentUuids), e.getMessage());
        }
    }

    // A config with rules proceeds; an empty one fails, with a distinct error when the pull was incomplete.
    private static void requireVisibleChecks(CheckSettingsConfig config, ChecksSettingsFilePull pull,
                                             List<String> assignmentUuids) throws CommandExecutionException {
        if (!config.getRules().isEmpty()) {
            return;
        }
        String joinedAssignments = String.join(", ", assignmentUuids);
        // An empty incomplete pull gets LB-CHK-0030, which carries the header text. An empty
        // complete pull gets LB-CHK-0029.
        if (pull.isIncomplete()) {
            throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0030",
                    joinedAssignments, pull.getIncompleteHeader());
        }
        throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0029",
                joinedAssignments);
    }

    /**
     * The confirmation line printed after fetching and parsing a governance assignment's config.
     *
     * @param assignmentIdArgValue the raw {@code --policy-assignment} value (one uuid or comma-separated list)
     * @param config               the parsed configuration
     * @return e.g. {@code Fetched policy configuration for assignment aaaa-… (3 checks)}
     */
    public static String fetchedMessage(String assignmentIdArgValue, CheckSettingsConfig config) {
        List<String> ids = new ArrayList<>();
        // This re-splits the raw value, so unlike load() the ids keep their original case and a
        // repeated uuid is listed twice. "a,,b," yields two ids.
        for (String part : assignmentIdArgValue.split(",", -1)) {
            if (!part.trim().isEmpty()) {
                ids.add(part.trim());
            }
        }
        // Only enabled rules count.
        long enabled = config.getRules().stream().filter(AbstractConfigurableRule::isEnabled).count();
        // The wording follows the counts: one id with one enabled rule reads "assignment X (1
        // check)", and zero enabled rules read "(0 checks)".
        return "Fetched policy configuration for " + (ids.size() == 1 ? "assignment " : "assignments ")
                + String.join(", ", ids) + " (" + enabled + (enabled == 1 ? " check)" : " checks)");
    }

    // Reports an incomplete pull on both the UI and the log.
    static void warnIncomplete(String incompleteHeader, List<String> assignmentUuids) {
        String message = "WARNING: The checks-settings file for assignment(s) "
                + String.join(", ", assignmentUuids)
                + " is incomplete (" + incompleteHeader
                + "): checks from packages your API key's owner may not view were left out, so"
                + " this run enforces fewer checks than the assignment holds. Ask the packages'"
                + " owners for access.";
        Scope.getCurrentScope().getUI().sendMessage(message);
        Scope.getCurrentScope().getLog(GovernanceChecksSettingsLoader.class).warning(message);
    }

    /**
     * Split a possibly comma-separated {@code --policy-assignment} value into its uuids and validate
     * each one. Tokens are trimmed, empty tokens are skipped, and uuids are lowercased and
     * de-duplicated. Throws on: no usable uuids, more than {@link #MAX_ASSIGNMENTS_PER_PULL} uuids,
     * or a token that is not a well-formed uuid.
     *
     * @param value the raw {@code --policy-assignment} value
     * @return the validated, de-duplicated uuids, in first-seen order
     */
    private List<String> parseAndValidate(String value) throws CommandValidationException {
        List<String> candidates = new ArrayList<>();
        // Limit -1 keeps trailing empty tokens so they are skipped like any other blank entry. " a
        // , ,b,," yields "a" and "b".
        for (String part : value.split(",", -1)) {
            String candidate = part.trim();
            if (!candidate.isEmpty()) {
                candidates.add(candidate);
            }
        }

        // Lowercase so the same uuid written in different case is requested only once.
        Set<String> uuids = new LinkedHashSet<>();
        for (String uuid : candidates) {
            // LinkedHashSet keeps first-seen order. "AB12...,ab12..." collapses to a single
            // lowercase entry.
            uuids.add(uuid.toLowerCase(Locale.ROOT));
        }
        if (uuids.isEmpty()) {
            throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0009",
                    value, "at least one assignment uuid is required");
        }
        // The limit applies after de-duplication, so 60 tokens naming 50 distinct uuids still
        // pass.
        if (uuids.size() > MAX_ASSIGNMENTS_PER_PULL) {
            throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0009",
                    value, "at most " + MAX_ASSIGNMENTS_PER_PULL + " assignment uuids can be requested per pull");
        }
        // Format is checked after the count checks, so an oversized list fails on its count first.
        // The error quotes the lowercased token.
        for (String uuid : uuids) {
            if (!UUID_PATTERN.matcher(uuid).matches()) {
                throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0009",
                        value, "'" + uuid + "' is not a valid assignment uuid");
            }
        }
        // Immutable copy. Its order becomes the order of assignment_uuids in the request query.
        return List.copyOf(uuids);
    }
}
