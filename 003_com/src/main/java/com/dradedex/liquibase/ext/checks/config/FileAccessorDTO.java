/*
 * Carries one read of a settings file from the accessor to the config parser; its fields are
 * public and set directly, with Lombok accessors for the original text.
 */
package com.dradedex.liquibase.ext.checks.config;

import liquibase.resource.Resource;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The contents of a checks settings file as read, and the resource it came from.
 */
@NoArgsConstructor
public class FileAccessorDTO {

    public String contents;
    public String warningMessage;
    public Resource resource;
    public boolean isPackageFile;

    @Getter
    @Setter
    private String originalContents;

    /**
     * Removes the YAML class tags (such as "!!com.example.Rule") that a Java object dump writes, so
     * the text loads as plain maps and lists.
     */
    public static String stripClassIdentifiers(String contents) {
        // At least one dot is required, so a standard one-word tag such as "!!str" is kept; null
        // input returns null.
        return contents == null ? null : contents.replaceAll("!![A-Za-z_$][\\w$]*(?:\\.[A-Za-z_$][\\w$]*)+", "");
    }
}
