package com.oracle.svm.enterprise.profiling.framework;

/**
 * A method named in a profile, under the ID that code positions use. The signature lists the IDs
 * of its types.
 */
public record ProfilingMethod(int id, String name, int[] signature) {
}
