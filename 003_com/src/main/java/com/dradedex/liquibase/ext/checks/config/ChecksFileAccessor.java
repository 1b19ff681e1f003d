/*
 * Finds a settings file by name and reads all of it as one string. The name is tried first through
 * the scope's resource accessor, which searches the configured search path. Only after that is it
 * tried as a path through PathHandlerFactory, and a resource counts only when it exists.
 */
package com.dradedex.liquibase.ext.checks.config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import liquibase.Scope;
import liquibase.resource.PathHandlerFactory;
import liquibase.resource.Resource;
import liquibase.util.StreamUtil;

/**
 * Reads a checks settings file from the search path, or else from the file system.
 */
public class ChecksFileAccessor implements FileAccessor {

    @Override
    public FileAccessorDTO loadFileContents(String filename) throws IOException {
        Resource resource = findResource(filename);
        if (resource == null) {
            // A missing file is an IOException here, and CheckSettingsConfigHelper.read passes it
            // on.
            throw new FileNotFoundException("The checks settings file '" + filename + "' was not found");
        }
        FileAccessorDTO dto = new FileAccessorDTO();
        try (InputStream in = resource.openInputStream()) {
            dto.contents = StreamUtil.readStreamAsString(in);
        }
        // originalContents starts as the same text, so it still holds the text as read if contents
        // is replaced later.
        dto.setOriginalContents(dto.contents);
        dto.resource = resource;
        return dto;
    }

    /**
     * The existing resource for the name, or null.
     */
    public static Resource findResource(String filename) throws IOException {
        Resource viaSearchPath = Scope.getCurrentScope().getResourceAccessor().get(filename);
        if (viaSearchPath != null && viaSearchPath.exists()) {
            return viaSearchPath;
        }
        Resource viaFileSystem = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class).getResource(filename);
        return viaFileSystem != null && viaFileSystem.exists() ? viaFileSystem : null;
    }
}
