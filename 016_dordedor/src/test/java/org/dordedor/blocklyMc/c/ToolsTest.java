/*
 * Each test starts a tool's main class in a separate JVM with this test's class path, working in a
 * fresh temporary folder, and checks the files the tool leaves there. The translator test also
 * runs a local HTTP server in place of the remote endpoint and points the tool at it with a system
 * property. The other two tools use fixed Windows-style paths, which the tests create inside the
 * folder under those exact names.
 */
package org.dordedor.blocklyMc.c;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tools run as their own programs, in a folder of their own.
 */
class ToolsTest {
	@TempDir
	Path dir;

	/**
	 * Returns the child's exit code; inheritIO shares this console with the child, and its
	 * environment gets a test API key that the endpoint below checks.
	 */
	private int run(Class<?> tool, List<String> javaOptions, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path")));
		command.addAll(javaOptions);
		command.add(tool.getName());
		command.addAll(List.of(args));
		// Relative paths used by the tool resolve inside the temporary folder.
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).inheritIO();
		builder.environment().put("OPENAI_API_KEY", "test-key");
		return builder.start().waitFor();
	}

	/**
	 * Answers like the translation endpoint: the prompt back, upper-cased, when the key is right.
	 */
	@Test
	void translatorWritesTheEndpointsText() throws Exception {
		// Port 0 asks for any free port, which is read back below to build the URL.
		HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The prompt is taken from input[0].content[0].text; the answer puts a reasoning item
		// before the item holding output_text, so the tool has to skip it to get the text.
		endpoint.createContext("/v1/responses", exchange -> {
			String prompt = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getJSONArray("input").getJSONObject(0).getJSONArray("content").getJSONObject(0).getString("text");
			// A wrong or missing Authorization header gets status 401 with the same body.
			boolean keyed = "Bearer test-key".equals(exchange.getRequestHeaders().getFirst("Authorization"));
			// Only the last non-blank line of the prompt is echoed: a prompt ending in "greeting :
			// hello" answers "GREETING : HELLO".
			String last = prompt.strip().substring(prompt.strip().lastIndexOf('\n') + 1);
			byte[] answer = ("{\"output\":[{\"type\":\"reasoning\"},{\"content\":[{\"type\":\"output_text\",\"text\":"
					+ JSONObject.quote(last.toUpperCase()) + "}]}]}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(keyed ? 200 : 401, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		endpoint.start();
		try {
			// The input is UTF-16 and the output is read back as UTF-16, so the tool keeps that
			// encoding on both sides.
			Files.writeString(dir.resolve("in.txt"), "greeting : hello", StandardCharsets.UTF_16);
			String url = "-Dopenai.api.url=http://127.0.0.1:" + endpoint.getAddress().getPort() + "/v1/responses";
			// The folder out does not exist beforehand, so the tool creates it.
			assertEquals(0, run(GptTranslator.class, List.of(url), "--lang", "German", "--input", "in.txt", "--output",
					"out/de.txt"));
			assertEquals("GREETING : HELLO", Files.readString(dir.resolve("out/de.txt"), StandardCharsets.UTF_16));
		} finally {
			endpoint.stop(0);
		}
	}

	/**
	 * The tool's fixed Windows paths are plain file names on this system, in the working folder.
	 */
	@Test
	void additionsGoAfterTheStandingOnKey() throws Exception {
		// Each "---- xx" line starts a language section; de and fr each get one new entry.
		Files.writeString(dir.resolve("C:\\temp\\additions\\additions.txt"), "---- de\n\"MC_new\": \"Neu\",\n---- fr\n\"MC_new\": \"Nouveau\",\n");
		Path json = dir.resolve("C:\\temp\\additions\\json");
		Files.createDirectories(json);
		// Only de.json exists, so only the German entry has a file to go into.
		Files.writeString(json.resolve("de.json"), "{\n\"MC_cmd_minecraft_player_standing_on\": \"steht auf\",\n\"x\": \"y\"\n}\n");
		assertEquals(0, run(JsonAdditions.class, List.of()));
		// The new entry sits right after the standing_on line and before "x", and "x" keeps its
		// place as the last entry without a comma.
		assertEquals(List.of("{", "\"MC_cmd_minecraft_player_standing_on\": \"steht auf\",", "\"MC_new\": \"Neu\",",
				"\"x\": \"y\"", "}"), Files.readAllLines(json.resolve("de.json")));
		// A language with no json file is skipped, not created.
		assertEquals(false, new File(json.toFile(), "fr.json").exists());
	}

	/**
	 * The Tamil language object named in the asset index, shortened to block, item and entity keys,
	 * goes between the editor's two message files.
	 */
	@Test
	void langFileJoinsTheEditorMessagesAndTheGameNames() throws Exception {
		// The index maps each asset to a hash; the object is stored under objects/cd/cd23, in a
		// folder named by the first two characters of its hash.
		String assets = "C:\\Users\\devuser\\AppData\\Roaming\\.minecraft\\assets\\";
		Files.writeString(dir.resolve(assets + "indexes\\29.json"), "{\"objects\": {\"icons/icon.png\": {\"hash\": \"ab01\", \"size\": 9}, "
				+ "\"minecraft/lang/ta_in.json\": {\"hash\": \"cd23\", \"size\": 9}}}");
		// gui.done is dropped, and so is the angler_pottery_shard item, so not every item key is
		// kept.
		Files.writeString(dir.resolve(assets + "objects\\cd\\cd23"), "{\n  \"block.minecraft.stone\": \"கல்\",\n"
				+ "  \"item.minecraft.angler_pottery_shard\": \"x\",\n  \"item.minecraft.apple\": \"ஆப்பிள்\",\n"
				+ "  \"entity.minecraft.pig\": \"பன்றி\",\n  \"gui.done\": \"y\"\n}\n");
		String msg = "C:\\develop\\git2021\\blockly-1\\msg\\";
		Files.writeString(dir.resolve(msg + "json_original\\ta.json"), "{\"UNDO\": \"u\"}\n");
		Files.writeString(dir.resolve(msg + "json_visualmodder\\ta.json"), "{\"MC_run\": \"r\"}\n");
		assertEquals(0, run(LangFileBuilder.class, List.of()));
		// Kept keys get a one-letter prefix: block.minecraft.stone becomes b_stone,
		// item.minecraft.apple i_apple and entity.minecraft.pig e_pig, next to UNDO and MC_run
		// from the two message files.
		assertEquals(Map.of("UNDO", "u", "b_stone", "கல்", "i_apple", "ஆப்பிள்", "e_pig", "பன்றி", "MC_run", "r"),
				new JSONObject(Files.readString(dir.resolve("C:\\temp\\mcLang\\ta.json"))).toMap());
	}
}
