/*
 * Installs a mod's Python requirements into its own folder under pyfish/libs, and skips the work
 * when a stored SHA-256 of the requirements text still matches. When the hash differs or is
 * absent, it wipes the folder and extracts the bundled pip wheel into a shared folder on first
 * need. It then runs pip inside a GraalPy context that has that folder on the Python path, with
 * the mod folder as the install target. The .hash file is written only after pip reports success,
 * so a failed install leaves no hash and the next call installs again. Pip's output is forwarded
 * line by line to the logger.
 */
package fr.zalriza.pyfish.runtime;

import fr.zalriza.pyfish.PyFish;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;
import org.slf4j.Logger;

public class PythonDependencyManager {

    private static final Logger LOGGER = PyFish.LOGGER;
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private final Path libsRoot = Paths.get("pyfish", "libs");

    public PythonDependencyManager() {
        try {
            // Failure is only logged, so construction never throws.
            Files.createDirectories(libsRoot);
        } catch (IOException e) {
            LOGGER.error("[PyFish] Could not create libs directory: {}", e.getMessage());
        }
    }

    /**
     * Installs or updates dependencies for a given mod.
     * 
     * @param modId               The mod ID.
     * @param requirementsContent The content of requirements.txt.
     * @return The path to the installed libs, or null if failed/no deps.
     */
    public Path installDependencies(String modId, String requirementsContent) {
        // Null is returned both here and on failure, so callers cannot tell "no dependencies" from
        // "install failed".
        if (requirementsContent == null || requirementsContent.isBlank()) {
            return null;
        }

        try {
            String hash = computeHash(requirementsContent);
            // modId is used directly as the subfolder name, giving each mod its own folder.
            Path modLibPath = libsRoot.resolve(modId);
            Path hashFile = modLibPath.resolve(".hash");

            // Check if already installed and up to date
            if (Files.exists(modLibPath) && Files.exists(hashFile)) {
                String existingHash = Files.readString(hashFile);
                // Both sides are 64-character hex digests; trim ignores surrounding whitespace in
                // the stored file.
                if (existingHash.trim().equals(hash)) {
                    LOGGER.info("[PyFish] Dependencies for '{}' are up to date.", modId);
                    return modLibPath;
                }
            }

            LOGGER.info("[PyFish] Installing dependencies for '{}'...", modId);

            // Clean existing if needed
            if (Files.exists(modLibPath)) {
                // Wiping also removes the old .hash, so an interrupted install is never mistaken
                // for an up-to-date one, and packages dropped from the requirements do not linger.
                deleteDirectory(modLibPath.toFile());
            }
            Files.createDirectories(modLibPath);

            // Install using Pip
            boolean success = installWithPip(modId, modLibPath, requirementsContent);

            if (success) {
                // Written last, so the hash acts as the marker of a completed install.
                Files.writeString(hashFile, hash);
                LOGGER.info("[PyFish] Dependencies for '{}' installed successfully.", modId);
                return modLibPath;
            } else {
                LOGGER.error("[PyFish] Failed to install dependencies for '{}'.", modId);
                return null;
            }

        } catch (Exception e) {
            // Hashing, file and pip errors all end up here and turn into a null return.
            LOGGER.error("[PyFish] Error managing dependencies for '{}': {}", modId, e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    private Path ensurePipExtracted() {
        Path pipDir = libsRoot.resolve("pip_extracted");
        // Extraction happens once; after that, the folder's presence alone short-circuits this
        // method.
        if (Files.exists(pipDir))
            return pipDir;

        // The wheel is a zip archive loaded from the classpath root.
        try (InputStream is = getClass().getClassLoader().getResourceAsStream("pip.whl")) {
            if (is == null) {
                LOGGER.error("[PyFish] pip.whl not found in resources!");
                return null;
            }
            Files.createDirectories(pipDir);

            try (ZipInputStream zis = new ZipInputStream(is)) {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    Path entryPath = pipDir.resolve(entry.getName());
                    // Guard against Zip Slip attacks
                    if (!entryPath.normalize().startsWith(pipDir.normalize())) {
                        // Escaping entries are skipped silently instead of aborting the
                        // extraction.
                        continue;
                    }

                    if (entry.isDirectory()) {
                        Files.createDirectories(entryPath);
                    } else {
                        // Archives may list files without separate directory entries, so parents
                        // are created here.
                        Files.createDirectories(entryPath.getParent());
                        // Files.copy without options throws if the target exists, hence the delete
                        // first.
                        Files.deleteIfExists(entryPath);
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // only this entry's bytes are copied.
                        Files.copy(zis, entryPath);
                    }
                    zis.closeEntry();
                }
            }
            LOGGER.info("[PyFish] Extracted pip.whl to {}", pipDir);
            return pipDir;
        } catch (IOException e) {
            LOGGER.error("[PyFish] Failed to extract pip.whl", e);
            return null;
        }
    }

    private boolean installWithPip(String modId, Path targetDir, String requirementsContent) {
        // Returns false instead of throwing when pip cannot be made available.
        Path pipDir = ensurePipExtracted();
        if (pipDir == null) {
            LOGGER.error("[PyFish] Cannot install dependencies because pip extraction failed.");
            return false;
        }

        // Put the extracted pip on the Python path so GraalPy finds the pip module
        try (Context context = Context.newBuilder("python", "regex")
                .allowAllAccess(true)
                .option("python.ForceImportSite", "true")
                .option("python.PythonPath", pipDir.toAbsolutePath().toString())
                .option("engine.WarnInterpreterOnly", "false")
                .option("python.WarnExperimentalFeatures", "false")
                .out(new LoggingOutputStream(false))
                .err(new LoggingOutputStream(true))
                .build()) {

            // The requirements text is saved into the target folder so pip can read it through -r.
            Path reqFile = targetDir.resolve("requirements.txt");
            Files.writeString(reqFile, requirementsContent);
            LOGGER.info("[PyFish] Running pip install target={} requirements={}", targetDir, reqFile);

            // Python script to run pip as a module
            // We set sys.argv to mimic command line
            String reqPath = reqFile.toAbsolutePath().toString().replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped, so the paths fit inside
            // single-quoted Python literals; C:\mods\x becomes C:\\mods\\x. Reversing the order
            // would double the backslash added for each quote.
            String targetPath = targetDir.toAbsolutePath().toString().replace("\\", "\\\\").replace("'", "\\'");

            // --no-warn-script-location: suppress warnings about scripts not being on PATH
            String runPipScript = "import sys\n" +
                    "import runpy\n" +
                    "sys.argv = ['pip', 'install', '--no-cache-dir', '--disable-pip-version-check', '--no-input', '--isolated', '-t', '"
                    +
                    targetPath + "', '-r', '" + reqPath + "', '--no-warn-script-location']\n" +
                    "success = False\n" +
                    "try:\n" +
                    "    runpy.run_module('pip', run_name='__main__')\n" +
                    "    success = True\n" +
                    "except SystemExit as e:\n" +
                    "    success = (e.code == 0)\n" +
                    "except Exception as e:\n" +
                    "    print(f'Pip Fatal Error: {e}')\n" +
                    "    import traceback\n" +
                    "    traceback.print_exc()\n" +
                    "    success = False\n" +
                    "success";

            try {
                // The script's last expression, success, is the value returned. Pip normally ends
                // through SystemExit, and exit code 0 maps to True.
                Value result = context.eval("python", runPipScript);
                // Any non-boolean result counts as failure.
                return result.isBoolean() && result.asBoolean();
            } catch (Exception e) {
                LOGGER.error("[PyFish] Error executing pip: " + e.getMessage());
                return false;
            }

        } catch (Exception e) {
            // Covers errors while building the context and while writing the requirements file.
            LOGGER.error("[PyFish] Pip installation failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Produces a 64-character lowercase hex SHA-256 of the UTF-8 bytes.
     */
    private String computeHash(String content) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(content.getBytes("UTF-8"));
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xff turns a negative byte such as -1 into 255, which gives "ff"
            // instead of a sign-extended value.
            String hex = Integer.toHexString(0xff & b);
            // toHexString drops leading zeros: byte 0x0a gives "a", which is padded to "0a" so
            // every byte takes two characters.
            if (hex.length() == 1)
                hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; the boolean results
     * are ignored.
     */
    private void deleteDirectory(File directoryToBeDeleted) {
        File[] allContents = directoryToBeDeleted.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                deleteDirectory(file);
            }
        }
        // For a plain file, listFiles returns null, so only this delete runs.
        directoryToBeDeleted.delete();
    }

    /**
     * Helper class to redirect stdout/stderr to Java logger
     */
    private static class LoggingOutputStream extends OutputStream {
        /**
         * Holds the bytes of the current line until a newline arrives.
         */
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final boolean isError;

        public LoggingOutputStream(boolean isError) {
            this.isError = isError;
        }

        @Override
        public void write(int b) throws IOException {
            // A line is logged only when '\n' arrives, and blank lines are dropped.
            if (b == '\n') {
                // Decoding the whole line at once keeps multi-byte UTF-8 characters intact, which
                // per-byte decoding would split.
                String message = buffer.toString("UTF-8");
                if (!message.isBlank()) {
                    if (isError) {
                        LOGGER.error("[PyFish/Pip] {}", message);
                    } else {
                        LOGGER.info("[PyFish/Pip] {}", message);
                    }
                }
                buffer.reset();
            } else {
                buffer.write(b);
            }
        }
    }
}
