/*
 * Keeps settings written during a run in a map keyed by exact filename, and serves them ahead of
 * the parent accessor's reads. storeFileContents must come before loadFileContents for the kept
 * copy to be seen. Storing the same name again replaces the earlier text, and holds tells whether
 * a name is kept.
 */
package com.dradedex.liquibase.ext.checks.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import liquibase.sdk.resource.MockResource;

/**
 * A file accessor for build-tool runs: settings written during the run are kept in memory and read
 * back from there, so the run leaves no file behind; other files are read as usual.
 */
public class InMemoryChecksFileAccessor extends ChecksFileAccessor {

    private final Map<String, String> files = new HashMap<>();

    public void storeFileContents(String filename, String contents) {
        files.put(filename, contents);
    }

    @Override
    public FileAccessorDTO loadFileContents(String filename) throws IOException {
        String contents = files.get(filename);
        // A name never stored, or stored with null contents, falls through to the parent's read.
        if (contents == null) {
            return super.loadFileContents(filename);
        }
        FileAccessorDTO dto = new FileAccessorDTO();
        dto.contents = contents;
        dto.setOriginalContents(contents);
        dto.resource = new MockResource(filename, contents);
        return dto;
    }

    public boolean holds(String filename) {
        return files.containsKey(filename);
    }
}
