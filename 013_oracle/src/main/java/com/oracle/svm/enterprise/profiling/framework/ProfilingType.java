package com.oracle.svm.enterprise.profiling.framework;

/**
 * A type named in a profile, under the ID that the profile's methods and signatures use.
 */
public record ProfilingType(int id, String name) {
}
