/*
 * Command-line tool that translates a UTF-16 text file through the OpenAI Responses endpoint. main
 * parses flag/value pairs, reads the input and passes it to requestTranslation. That method wraps
 * the text in the fixed prompt from buildPrompt, posts it, and hands the response body to
 * extractText, whose collected text main writes to the output path. Any failure along this path
 * lands in main's catch, which prints the stack trace and exits with status 1.
 */
package org.dordedor.blocklyMc.c;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GptTranslator {

    private static final String MODEL = "gpt-5-nano";
    // The system property openai.api.url points the tool at another endpoint of the same protocol.
    private static final String API_URL = System.getProperty("openai.api.url", "https://api.openai.com/v1/responses");

    public static void main(String[] args) {

        try {
            Map<String, String> params = parseArgs(args);

            String targetLang = params.get("--lang");
            String inputArg = params.get("--input");
            String outputArg = params.get("--output");

            if (targetLang == null || inputArg == null || outputArg == null) {
                throw new IllegalArgumentException(
                        "Usage: --lang <lang> --input < file> --output < file>"
                );
            }

            Path input = Paths.get(inputArg);
            Path output = Paths.get(outputArg);

            // Java's UTF-16 decoder honours a byte-order mark and assumes big-endian without one;
            // the write below emits big-endian with a mark.
            String content = Files.readString(input, StandardCharsets.UTF_16);

            String translation = requestTranslation(targetLang, content);

            // A bare file name has no parent, so directories are created only when the path names
            // one.
            if (output.getParent() != null) {
                Files.createDirectories(output.getParent());
            }
            Files.writeString(output, translation, StandardCharsets.UTF_16);

        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /* ---------------- GPT CALL ---------------- */

    private static String requestTranslation(String lang, String content) {
        try {
            // The key is checked before any request is built, so a missing key fails without
            // network traffic.
            String apiKey = System.getenv("OPENAI_API_KEY");
            if (apiKey == null || apiKey.isBlank()) {
                throw new IllegalStateException(
                        "OPENAI_API_KEY environment variable not set"
                );
            }

            String prompt = buildPrompt(lang, content);

            // The body holds one user message whose content is a single input_text part carrying
            // the whole prompt.
            JSONObject body = new JSONObject()
                    .put("model", MODEL)
                    .put("input",
                            new JSONArray().put(
                                    new JSONObject()
                                            .put("role", "user")
                                            .put("content",
                                                    new JSONArray().put(
                                                            new JSONObject()
                                                                    .put("type", "input_text")
                                                                    .put("text", prompt)
                                                    )
                                            )
                            )
                    );

            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(API_URL))
                    .header("Authorization", "Bearer " + apiKey)
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                    .build();

            HttpResponse<String> response =
                    HttpClient.newHttpClient()
                            .send(request, HttpResponse.BodyHandlers.ofString());

            // Any status other than 200, including other 2xx codes, counts as failure, and the
            // response body is kept in the message.
            if (response.statusCode() != 200) {
                throw new RuntimeException(
                        "ChatGPT error (" + response.statusCode() + "):\n" + response.body()
                );
            }

            return extractText(response.body());

        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    /* ---------------- PROMPT ---------------- */

    private static String buildPrompt(String lang, String content) {

        // Both placeholders take the raw arguments, so the content is pasted verbatim after the
        // rules; a % inside the content is not interpreted, because formatted only scans the
        // template.
        return """
Translate the following text to %s.

Rules:
- Each line to translate is in the form ID : TEXT
- Keep the ID unchanged
- Translate ONLY the text after :
- Preserve line order

%s
""".formatted(lang, content);
    }

    /* ---------------- RESPONSE ---------------- */

    private static String extractText(String json) {

        JSONObject root = new JSONObject(json);
        JSONArray output = root.getJSONArray("output");

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < output.length(); i++) {
            JSONObject item = output.getJSONObject(i);
            // Output items without a content array are skipped, and within each array only parts
            // typed output_text are kept.
            if (!item.has("content")) continue;

            JSONArray contentArr = item.getJSONArray("content");
            for (int j = 0; j < contentArr.length(); j++) {
                JSONObject content = contentArr.getJSONObject(j);
                if ("output_text".equals(content.optString("type"))) {
                    // Texts are joined with no separator, so parts "a" and "b" give "ab"; an empty
                    // result is still returned and written.
                    sb.append(content.getString("text"));
                }
            }
        }

        return sb.toString();
    }

    /* ---------------- ARGS ---------------- */

    private static Map<String, String> parseArgs(String[] args) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as flag/value pairs: a trailing odd argument is dropped, so "--lang
        // fr --input" yields only --lang, and a repeated flag keeps its last value.
        for (int i = 0; i < args.length - 1; i += 2) {
            map.put(args[i], args[i + 1]);
        }
        return map;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
