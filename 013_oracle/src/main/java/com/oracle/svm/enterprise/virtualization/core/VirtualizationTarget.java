/*
 * Holds the settings shared by every virtualization target: the VM image format and path, an
 * optional maximum file-system size, and the host files to copy into the guest. Subclasses supply
 * the configuration name that selects them. registerTargetSpecificOptions and registerIncludedFile
 * fill this state, validateConfiguration checks it, and the getters expose it to later build
 * steps.
 */
package com.oracle.svm.enterprise.virtualization.core;

import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.core.util.UserError;
import com.oracle.svm.shared.util.StringUtil;
import com.oracle.svm.shared.util.VMError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jdk.graal.compiler.options.OptionKey;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Pair;

public abstract class VirtualizationTarget {

    private String imageFormat = "";
    private String imagePath = "";

    /**
     * Stays null until max-file-system-size is given; fileSystemSizeSet records whether it was
     * given.
     */
    private Long fileSystemSize = null;
    private boolean fileSystemSizeSet = false;

    /**
     * Each pair holds an absolute host source path and a guest destination path, kept in
     * registration order.
     */
    private List<Pair<Path, Path>> filesForTransfer = new ArrayList<>();

    private static final String[] supportedImageFormats = new String[]{"raw", "qcow2"};

    public abstract String getConfigName();

    /**
     * Every virtualized image is built as a static executable and never as a shared library; an
     * override that skips this call loses both settings.
     */
    public void onOptionValueUpdate(EconomicMap<OptionKey<?>, Object> values) {
        SubstrateOptions.StaticExecutable.update(values, true);
        SubstrateOptions.SharedLibrary.update(values, false);
    }

    public void registerIncludedFile(String configPath, Path sourcePath, Path destinationPath) {
        Path absoluteSourcePath;
        if (sourcePath.isAbsolute()) {
            absoluteSourcePath = sourcePath;
        } else {
            // Relative sources are resolved against the directory of the configuration file, not
            // the working directory. For configPath "cfg/vm.json" and sourcePath "data/a.txt", the
            // result is "<cwd>/cfg/data/a.txt". The destination is stored as given and is checked
            // later.
            Path vmmConfigPath = Paths.get(configPath).toAbsolutePath().getParent();
            assert vmmConfigPath != null;
            absoluteSourcePath = Paths.get(vmmConfigPath.toString(), sourcePath.toString());
        }
        filesForTransfer.add(Pair.create(absoluteSourcePath, destinationPath));
    }

    /**
     * "image-format" and "image" are required and read as strings, and a missing key is reported
     * through throwTargetSpecificOptionMissing. "max-file-system-size" is optional and is
     * converted to a byte count.
     */
    public void registerTargetSpecificOptions(EconomicMap<String, Object> options) {
        if (!options.containsKey("image-format")) {
            VirtualizationConfigurationParserUtil.throwTargetSpecificOptionMissing("image-format");
        }
        imageFormat = VirtualizationConfigurationParserUtil.asString(options.get("image-format"), "image-format");

        if (!options.containsKey("image")) {
            VirtualizationConfigurationParserUtil.throwTargetSpecificOptionMissing("image");
        }
        imagePath = VirtualizationConfigurationParserUtil.asString(options.get("image"), "image");

        if (options.containsKey("max-file-system-size")) {
            fileSystemSize = VirtualizationConfigurationParserUtil.asBytesSize(options.get("max-file-system-size"), "max-file-system-size");
            fileSystemSizeSet = true;
        }
    }

    /**
     * Throws a UserError, so validation stops at the first problem it finds.
     */
    private static void abortCompilationDueToInvalidConfig(String configPath, String message) {
        throw UserError.abort("In virtualization configuration file %s:%n%s", configPath, message);
    }

    public void validateConfiguration(String configPath) {
        // The match is exact and case-sensitive, so only "raw" and "qcow2" pass.
        if (!Arrays.asList(supportedImageFormats).contains(imageFormat)) {
            abortCompilationDueToInvalidConfig(configPath, "Invalid VMM image format ('image-format') for target. Supported formats are " + StringUtil.joinSingleQuoted(supportedImageFormats) + ".");
        }

        for (Pair<Path, Path> filePathPair : filesForTransfer) {
            Path sourcePath = filePathPair.getLeft();
            Path destinationPath = filePathPair.getRight();

            if (!Files.exists(sourcePath)) {
                abortCompilationDueToInvalidConfig(configPath, "In property 'include':" + System.lineSeparator() + "File " + sourcePath + " does not exist. Check if the file is " +
                                "in the correct location.");
            }

            // Files.walk visits the source itself and, for a directory, everything below it. Each
            // entry must be readable and must be either a regular file or a directory, so sockets,
            // devices and pipes are rejected.
            try {
                Files.walk(sourcePath).forEach(path -> {
                    if (!Files.isReadable(path)) {
                        abortCompilationDueToInvalidConfig(configPath, "In property 'include':" + System.lineSeparator() + "File " + path + " is not readable. Check if " +
                                        "you have permission to read it.");
                    }

                    if (!Files.isRegularFile(path) && !Files.isDirectory(path)) {
                        abortCompilationDueToInvalidConfig(configPath, "In property 'include':" + System.lineSeparator() + "File " + path +
                                        " is neither a regular file or a directory. " +
                                        "Remove the offending file or remove the selected path.");
                    }
                });
            } catch (IOException e) {
                VMError.shouldNotReachHere(e);
            }

            // Destinations are checked only after all checks on the source have passed.
            if (!destinationPath.isAbsolute()) {
                abortCompilationDueToInvalidConfig(configPath, "In property 'include':" + System.lineSeparator() + "File " + sourcePath +
                                " has an invalid destination. " +
                                "Destinations must be in the form of absolute paths.");
            }
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isFileSystemSizeSet() {
        return fileSystemSizeSet;
    }

    /**
     * Unboxes the Long, so it throws NullPointerException unless isFileSystemSizeSet returns true;
     * check that first.
     */
    public long getFileSystemSizeInBytes() {
        return fileSystemSize;
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this target.
     */
    public List<Pair<Path, Path>> getFilesForTransfer() {
        return filesForTransfer;
    }

    public String getImageFormat() {
        return imageFormat;
    }
}
