/*
 * Sends HTTP requests through one shared JDK HttpClient and turns each reply into a JavaResponse
 * of status, body text and headers. Every verb wrapper calls either request, which blocks, or
 * requestAsync, which returns a future, and both build the request with createBuilder. Failures
 * are not thrown: they are logged and returned as a status-500 JavaResponse whose text carries the
 * exception message in an error field, with empty headers, so callers check status_code instead of
 * catching.
 */
package fr.zalriza.pyfish.http;

import fr.zalriza.pyfish.PyFish;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class JavaHttpClient {
    /**
     * Shared by every call; NORMAL follows redirects except from HTTPS to HTTP, and the 10-second
     * limit covers only connecting, while createBuilder sets the per-request limit.
     */
    private static final HttpClient client = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_2)
            .followRedirects(HttpClient.Redirect.NORMAL)
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public static JavaResponse get(String url, Map<String, String> headers) {
        return request("GET", url, null, headers);
    }

    public static JavaResponse post(String url, String data, Map<String, String> headers) {
        return request("POST", url, data, headers);
    }

    public static JavaResponse put(String url, String data, Map<String, String> headers) {
        return request("PUT", url, data, headers);
    }

    public static JavaResponse delete(String url, Map<String, String> headers) {
        return request("DELETE", url, null, headers);
    }

    public static CompletableFuture<JavaResponse> getAsync(String url, Map<String, String> headers) {
        return requestAsync("GET", url, null, headers);
    }

    public static CompletableFuture<JavaResponse> postAsync(String url, String data, Map<String, String> headers) {
        return requestAsync("POST", url, data, headers);
    }

    public static CompletableFuture<JavaResponse> putAsync(String url, String data, Map<String, String> headers) {
        return requestAsync("PUT", url, data, headers);
    }

    public static CompletableFuture<JavaResponse> deleteAsync(String url, Map<String, String> headers) {
        return requestAsync("DELETE", url, null, headers);
    }

    /**
     * Blocks the calling thread until the whole body is read as a string or the request timeout
     * fires.
     */
    private static JavaResponse request(String method, String url, String body, Map<String, String> headers) {
        try {
            HttpRequest.Builder builder = createBuilder(method, url, body, headers);
            HttpResponse<String> response = client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
            return new JavaResponse(response.statusCode(), response.body(), response.headers().map());
        } catch (Exception e) {
            // Reached by errors from createBuilder, such as a malformed URL, as well as by I/O,
            // timeout and interrupt failures from send.
            PyFish.LOGGER.error("[PyFish/HTTP] Request failed: " + e.getMessage());
            return new JavaResponse(500, "{\"error\": \"" + e.getMessage() + "\"}", Map.of());
        }
    }

    /**
     * Failures take two routes here: exceptions thrown while building the request are caught below
     * and returned as an already completed future, and transport failures are turned into a
     * response by exceptionally, so neither route leaves the caller with a failed future.
     */
    private static CompletableFuture<JavaResponse> requestAsync(
            String method,
            String url,
            String body,
            Map<String, String> headers
    ) {
        try {
            HttpRequest.Builder builder = createBuilder(method, url, body, headers);
            return client.sendAsync(builder.build(), HttpResponse.BodyHandlers.ofString())
                    .thenApply(response -> new JavaResponse(
                            response.statusCode(),
                            response.body(),
                            response.headers().map()
                    ))
                    .exceptionally(e -> {
                        PyFish.LOGGER.error("[PyFish/HTTP] Async Request failed: " + e.getMessage());
                        return new JavaResponse(500, "{\"error\": \"" + e.getMessage() + "\"}", Map.of());
                    });
        } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/HTTP] Async Request setup failed: " + e.getMessage());
            return CompletableFuture.completedFuture(
                    new JavaResponse(500, "{\"error\": \"" + e.getMessage() + "\"}", Map.of())
            );
        }
    }

    private static HttpRequest.Builder createBuilder(
            String method,
            String url,
            String body,
            Map<String, String> headers
    ) {
        // Each request gets a two-minute limit on waiting for its response, separate from the
        // client's connect timeout.
        HttpRequest.Builder builder = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofMinutes(2));

        // A null map adds no headers; header appends rather than replaces, and the JDK rejects
        // restricted names such as Host with IllegalArgumentException, which the callers' catch
        // blocks turn into a 500 response.
        if (headers != null) {
            headers.forEach(builder::header);
        }

        HttpRequest.BodyPublisher bodyPublisher = body != null
                ? HttpRequest.BodyPublishers.ofString(body)
                : HttpRequest.BodyPublishers.noBody();

        // POST and PUT always take bodyPublisher, which is an empty body when data is null; other
        // methods such as GET or DELETE carry a body only when one is passed, so get(url, null)
        // yields a GET with no body and no headers.
        switch (method) {
            case "POST", "PUT" -> builder.method(method, bodyPublisher);
            default -> {
                if (body != null) {
                    builder.method(method, bodyPublisher);
                } else {
                    builder.method(method, HttpRequest.BodyPublishers.noBody());
                }
            }
        }

        return builder;
    }
}
