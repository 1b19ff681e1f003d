package com.dradedex.liquibase.ext.checks.governance;

import com.dradedex.liquibase.ext.platform.AccessTokenMessages;
import com.dradedex.liquibase.ext.platform.PlatformApiRoot;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.exception.LiquibaseErrors;
import liquibase.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * The default {@link ChecksSettingsFileClient}: a direct {@code GET} to
 * {@code /governance/checks-settings-file} on the configured Liquibase Platform root,
 * authenticated with a {@code Bearer} API key, using the JDK {@link HttpClient} over HTTP/1.1.
 * A transport failure or a 5xx answer is retried once after a short pause.
 */
public class HttpChecksSettingsFileClient implements ChecksSettingsFileClient {

    private static final Duration REST_CONNECT_TIMEOUT = Duration.ofSeconds(5);
    private static final Duration REQUEST_TIMEOUT = Duration.ofSeconds(15);
    /**
     * With the single retry, a pull can spend about 15 + 0.75 + 15 = 30.75 s waiting for
     * responses, plus connection setup on each attempt.
     */
    private static final Duration RETRY_PAUSE = Duration.ofMillis(750);

    private static final String SETTINGS_FILE_ROUTE = "/governance/checks-settings-file";

    // Header a partial checks-settings bundle carries to signal that some checks were left out of the body.
    static final String INCOMPLETE_HEADER = "X-Checks-Settings-File-Incomplete";

    // A 404 body of this shape means the route itself was not recognized, not that an assignment is missing.
    private static final Pattern ROUTE_NOT_FOUND_BODY = Pattern.compile("Cannot (GET|POST|PUT|DELETE|PATCH|HEAD|OPTIONS)\\b", Pattern.CASE_INSENSITIVE);

    @Override
    public ChecksSettingsFilePull fetchSettingsFile(String platformUrl, String apiKey, List<String> assignmentUuids)
            throws CommandExecutionException, CommandValidationException {
        // The URI is built before anything is sent, so a root that fails URI parsing is a
        // validation error with no network traffic.
        URI uri = buildUri(platformUrl, assignmentUuids);
        HttpRequest request = HttpRequest.newBuilder(uri)
                .GET()
                .timeout(REQUEST_TIMEOUT)
                .header("Authorization", "Bearer " + apiKey)
                .header("Accept", "application/yaml")
                .build();

        // A new client per pull. Its redirect and timeout settings apply to both attempts.
        HttpClient httpClient = buildHttpClient();
        Scope scope = Scope.getCurrentScope();
        long startNanos = System.nanoTime();
        // Used as an out-parameter: send() sets it, so both the success log and the failure log
        // can say whether a retry happened.
        AtomicBoolean retried = new AtomicBoolean(false);
        HttpResponse<String> response;
        try {
            response = send(httpClient, request, retried);
        } catch (IOException | InterruptedException e) {
            scope.getLog(getClass()).info("Checks settings pull from '" + uri + "' failed after " + elapsedMillis(startNanos) + "ms" + (retried.get() ? " (after 1 retry)" : "") + ": " + e.getMessage());
            // Restore the interrupt flag cleared by catching InterruptedException, including one
            // raised during the retry pause.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0012", e, platformUrl, e.getMessage());
        }
        scope.getLog(getClass()).info("Checks settings pull from '" + uri + "' completed in " + elapsedMillis(startNanos) + "ms" + (retried.get() ? " (after 1 retry)" : "") + " with HTTP status " + response.statusCode());

        return handleResponse(response, platformUrl, assignmentUuids);
    }

    private static long elapsedMillis(long startNanos) {
        return (System.nanoTime() - startNanos) / 1_000_000;
    }

    private HttpClient buildHttpClient() {
        return HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1)
                // Follows redirects, except HTTPS -> HTTP ones.
                .followRedirects(HttpClient.Redirect.NORMAL)
                .connectTimeout(REST_CONNECT_TIMEOUT)
                .build();
    }

    // Sends the request; an IOException or a 5xx answer is retried once after RETRY_PAUSE.
    private HttpResponse<String> send(HttpClient httpClient, HttpRequest request, AtomicBoolean retried)
            throws IOException, InterruptedException {
        try {
            HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            // Every status below 500, 4xx included, is returned for handleResponse to classify.
            // Only a 5xx or an IOException is retried.
            if (response.statusCode() < 500) {
                return response;
            }
            Scope.getCurrentScope().getLog(getClass()).info("Governance checks-settings-file pull returned " + response.statusCode() + "; retrying once.");
        } catch (IOException e) {
            Scope.getCurrentScope().getLog(getClass()).info("Governance checks-settings-file pull failed (" + e.getMessage() + "); retrying once.");
        }
        retried.set(true);
        Thread.sleep(RETRY_PAUSE.toMillis());
        // The second attempt is final. Its IOException propagates, and a 5xx it returns reaches
        // the default branch of handleResponse.
        return httpClient.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** Describes a response that is an HTML page (by text/html content type, or by a body led by
     *  HTML markup), or returns {@code null} when it is not one. */
    private static String describeHtmlResponse(HttpResponse<String> response, String body) {
        String contentType = response.headers().firstValue("content-type").orElse("");
        boolean htmlContentType = contentType.toLowerCase(Locale.ROOT).contains("text/html");
        // Case-insensitive inspection of the first 512 characters.
        String head = StringUtils.trimToEmpty(body);
        // The body is trimmed first, so leading whitespace cannot hide a doctype. A body shorter
        // than 512 characters is inspected whole.
        String lowerHead = head.substring(0, Math.min(head.length(), 512)).toLowerCase(Locale.ROOT);
        boolean looksLikeHtml = lowerHead.startsWith("<!doctype html")
                || lowerHead.startsWith("<html")
                || lowerHead.contains("<head")
                || lowerHead.contains("<title");
        if (!htmlContentType && !looksLikeHtml) {
            return null;
        }
        // The client follows redirects, so this names where the HTML came from.
        String finalUri = response.uri() != null ? response.uri().toString() : "(unknown)";
        return "the response was an HTML page" + (contentType.isEmpty() ? "" : " (content-type " + contentType + ")") + " served from " + finalUri;
    }

    private ChecksSettingsFilePull handleResponse(HttpResponse<String> response, String platformUrl, List<String> assignmentUuids)
            throws CommandExecutionException, CommandValidationException {
        int statusCode = response.statusCode();
        // Only exactly 200 counts as success. Other 2xx codes fall to the default branch as
        // unexpected.
        if (statusCode == 200) {
            String body = response.body();
            // An HTML page (proxy block, login wall) must not reach parsing.
            String htmlProblem = describeHtmlResponse(response, body);
            if (htmlProblem != null) {
                throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0016", platformUrl, htmlProblem);
            }
            // An absent or blank incomplete header means the bundle is complete.
            return new ChecksSettingsFilePull(body, StringUtils.trimToNull(response.headers()
                    .firstValue(INCOMPLETE_HEADER).orElse(null)));
        }
        String assignmentIdList = StringUtil.join(assignmentUuids, ", ");
        // Trimmed once, so the error messages and the 404 route test all see the same text.
        String platformMessage = StringUtils.trimToEmpty(response.body());
        switch (statusCode) {
            case 400:
                // Reported under LB-CHK-0009, the same code parseAndValidate uses for a malformed
                // uuid list.
                throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0009", assignmentIdList, platformMessage);
            case 401:
            case 403:
                // Token refusals get their own exception; any other 401/403 is a generic access failure.
                AccessTokenMessages.Refusal refusal = AccessTokenMessages.refusal(statusCode, platformMessage);
                if (refusal != null) {
                    // An inactive token gets LB-CHK-0025 and any other token refusal gets
                    // LB-CHK-0026. Both carry the refusal's own message and suggestion.
                    throw LiquibaseErrors.enrich(new PlatformTokenRefusedException(), refusal.isInactiveToken()
                            ? "LB-CHK-0025" : "LB-CHK-0026",
                            refusal.getMessage(), refusal.getSuggestion());
                }
                throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0010", platformUrl, assignmentIdList, platformMessage);
            case 404:
                // A "Cannot GET ..." body is a routing miss; anything else is an assignment miss.
                if (ROUTE_NOT_FOUND_BODY.matcher(platformMessage).find()) {
                    throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0012", platformUrl,
                            "the Liquibase Platform did not recognize this URL (HTTP 404): " + platformMessage);
                }
                Scope.getCurrentScope().getLog(getClass()).fine("Checks settings pull answered 404: " + platformMessage);
                throw LiquibaseErrors.enrich(new AssignmentNotFoundException(), "LB-CHK-0011", notFoundMessage(assignmentUuids, platformMessage));
            default:
                // Catches everything else: a 5xx from the retried attempt, 2xx codes other than
                // 200, and redirects the client declined to follow.
                throw LiquibaseErrors.enrich(new CommandExecutionException(), "LB-CHK-0012", platformUrl, "unexpected HTTP status " + statusCode + ": " + platformMessage);
        }
    }

    /**
     * The assignment-miss message naming every uuid requested. For several uuids, the Platform's
     * own JSON {@code message} is appended when it has content.
     */
    static String notFoundMessage(List<String> assignmentUuids, String platformMessage) {
        String ids = StringUtil.join(assignmentUuids, ", ");
        // A single uuid never gets the Platform's reason appended. For two uuids with body
        // {"message":"x"}, the result ends "to them. The Liquibase Platform answered: x".
        if (assignmentUuids.size() == 1) {
            return "Assignment '" + ids + "' was not found, or you do not have access to it.";
        }
        String message = "Assignments '" + ids + "' were not found, or you do not have access to them.";
        String reason = platformReason(platformMessage);
        return reason == null ? message : message + " The Liquibase Platform answered: " + reason;
    }

    // The non-blank textual `message` field of a JSON body, or null for any other body.
    private static String platformReason(String body) {
        try {
            // path() yields a missing node for a non-object body or an absent field, and
            // isTextual() rejects it.
            JsonNode message = new ObjectMapper().readTree(body).path("message");
            return message.isTextual() && !message.asText().trim().isEmpty() ? message.asText().trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static URI buildUri(String platformUrl, List<String> assignmentUuids)
            throws CommandValidationException {
        // No URL-encoding needed: every uuid has been validated as [0-9a-f-].
        String query = "assignment_uuids=" + String.join(",", assignmentUuids);
        try {
            // An IllegalArgumentException from URI.create becomes LB-CHK-0015, the same code the
            // loader uses for a malformed root.
            return URI.create(PlatformApiRoot.resolve(platformUrl, SETTINGS_FILE_ROUTE) + "?" + query);
        } catch (IllegalArgumentException e) {
            throw LiquibaseErrors.enrich(new CommandValidationException(), "LB-CHK-0015", e, platformUrl,
                    e.getMessage());
        }
    }
}
