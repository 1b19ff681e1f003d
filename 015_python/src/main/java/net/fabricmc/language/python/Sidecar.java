/*
 * Runs a native Python process beside the game and exchanges length-prefixed JSON messages with it
 * over a local TCP socket. startSidecar copies the bundled sidecar_server.py to a temp file,
 * launches it, reads its stdout until it announces a port, connects and marks the link ready;
 * execute then sends code plus variables and blocks for the reply. The process, socket and streams
 * are shared static state, and execute is synchronized so one request and its response complete
 * before the next request is written.
 */
package net.fabricmc.language.python;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sidecar {
    private static final Logger logger = LoggerFactory.getLogger("fabric-language-python");
    private static Process sidecarProcess;
    private static Socket socket;
    private static InputStream input;
    private static OutputStream output;
    private static final Gson gson = new Gson();
    /**
     * Set only once the socket has connected; execute refuses work while it is false.
     */
    private static boolean ready = false;

    public static void startSidecar() {
        try {
            logger.info("[Sidecar] Attempting to start native Python Sidecar...");
            InputStream serverScript = Sidecar.class.getResourceAsStream("/python_stdlib/minecraft_py/sidecar_server.py");
            if (serverScript == null) {
                logger.warn("[Sidecar] sidecar_server.py not found in resources!");
                return;
            }

            Path tempScript = Files.createTempFile("sidecar_server", ".py");
            Files.copy(serverScript, tempScript, StandardCopyOption.REPLACE_EXISTING);

            // The interpreter is found as "python" on the PATH, with the temp script path and "0"
            // as its arguments.
            sidecarProcess = new ProcessBuilder("python", tempScript.toAbsolutePath().toString(), "0").start();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(sidecarProcess.getInputStream()));
            String line;
            int port = -1;
            
            // Blocks until the announcement appears or stdout ends, skipping other lines; e.g.
            // "SIDECAR_READY_PORT: 50123" yields 50123 after splitting on the colon and trimming.
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("SIDECAR_READY_PORT:")) {
                    port = Integer.parseInt(line.split(":")[1].trim());
                    break;
                }
            }
            
            if (port == -1) {
                logger.warn("[Sidecar] Failed to read port from sidecar process. Python native executable might not be in PATH.");
                return;
            }

            socket = new Socket("127.0.0.1", port);
            input = socket.getInputStream();
            output = socket.getOutputStream();
            ready = true;
            logger.info("[Sidecar] Native Sidecar connected on port " + port);
            
            // Registered only after a successful connection, so shutdown closes the socket and
            // destroys the process.
            Runtime.getRuntime().addShutdownHook(new Thread(Sidecar::stopSidecar));
            
        } catch (Exception e) {
            logger.warn("[Sidecar] Failed to start native Sidecar (this is normal if Python is not installed natively): " + e.getMessage());
        }
    }

    public static synchronized String execute(String code, Map<String, Object> variables) {
        if (!ready) {
            return "{\"error\": \"Native sidecar is not enabled or failed to start (install native Python).\"}";
        }
        try {
            JsonObject req = new JsonObject();
            req.addProperty("code", code);
            // Variable values are converted to JSON with Gson's toJsonTree.
            req.add("variables", gson.toJsonTree(variables));
            
            byte[] reqBytes = req.toString().getBytes("UTF-8");
            
            // Prefix with 4-byte big-endian length
            int len = reqBytes.length;
            // Big-endian length header, e.g. a 300-byte body is preceded by 0x00 0x00 0x01 0x2C.
            byte[] prefix = new byte[4];
            prefix[0] = (byte) (len >>> 24);
            prefix[1] = (byte) (len >>> 16);
            prefix[2] = (byte) (len >>> 8);
            prefix[3] = (byte) (len);
            
            output.write(prefix);
            output.write(reqBytes);
            output.flush();

            // Read length prefix of response
            byte[] resPrefix = new byte[4];
            int readBytes = 0;
            // A read may return fewer bytes than asked, so this loops until all four header bytes
            // arrive; end of stream first aborts the call.
            while (readBytes < 4) {
                int r = input.read(resPrefix, readBytes, 4 - readBytes);
                if (r == -1) throw new RuntimeException("Socket closed");
                readBytes += r;
            }
            
            // Masking with 0xFF stops bytes of 0x80 and above from sign-extending; 0x00 0x00 0x01
            // 0x2C rebuilds 300.
            int resLen = ((resPrefix[0] & 0xFF) << 24) |
                         ((resPrefix[1] & 0xFF) << 16) |
                         ((resPrefix[2] & 0xFF) << 8)  |
                         (resPrefix[3] & 0xFF);
            
            byte[] resBytes = new byte[resLen];
            readBytes = 0;
            while (readBytes < resLen) {
                int r = input.read(resBytes, readBytes, resLen - readBytes);
                if (r == -1) throw new RuntimeException("Socket closed");
                readBytes += r;
            }
            
            return new String(resBytes, "UTF-8");
            
        } catch (Exception e) {
            logger.error("[Sidecar] Error executing code on sidecar", e);
            // Failures, including a closed socket, are returned as a JSON error object instead of
            // thrown, and the ready flag stays set.
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    public static void stopSidecar() {
        try {
            if (socket != null) socket.close();
            if (sidecarProcess != null) sidecarProcess.destroy();
        } catch (Exception ignored) {}
    }
}
