/*
 * The report's OperationInfo is a final field created along with the object, so Lombok generates a
 * getter but no setter and callers fill that one instance. Its settings file list starts empty
 * rather than null, and its count is kept separately from the list.
 */
package com.dradedex.liquibase.ext.reports.checks;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * What a checks run reports about itself: the operation's settings sources.
 */
@Data
public class ChecksRunReportParameters {

    private final OperationInfo operationInfo = new OperationInfo();

    /**
     * The checks package and settings files a checks run read.
     */
    @Data
    public static class OperationInfo {
        private String checksPackageName;
        private String checksPackageFilepath;
        private int checksSettingsFileCount;
        private List<String> checksSettingsFiles = new ArrayList<>();
    }
}
