/*
 * Records which settings file a configured check came from. AbstractConfigurableRule compares this
 * filename when picking the checks of one file, and a null filename matches every file.
 */
package com.dradedex.liquibase.ext.checks.config.model;

/**
 * The settings file a configured check was read from, and whether a checks package named it.
 */
public class CheckSettingsConfigFileInfo {

    private final boolean loadedFromPackageFile;
    private final String filename;

    public CheckSettingsConfigFileInfo(boolean loadedFromPackageFile, String filename) {
        this.loadedFromPackageFile = loadedFromPackageFile;
        this.filename = filename;
    }

    public boolean isLoadedFromPackageFile() {
        return loadedFromPackageFile;
    }

    public String getFilename() {
        return filename;
    }
}
