package com.dradedex.liquibase.ext.util;

import java.io.IOException;

import liquibase.Scope;
import liquibase.resource.Resource;

/**
 * Finds a file on Liquibase's search path.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The resource for the path; it may not exist.
     */
    public static Resource getResource(String path) throws IOException {
        return Scope.getCurrentScope().getResourceAccessor().get(path);
    }
}
