/*
 * A concrete holder of a PGO profile's counter storage, adding nothing to the slot reservation it
 * inherits.
 */
package com.oracle.svm.enterprise.profiling.framework;

import com.oracle.svm.enterprise.profiling.loaders.ArrayBackedStorage;

/**
 * The counters of a PGO profile.
 */
public final class PGOInstrumentationData extends CommonInstrumentationData {

    public PGOInstrumentationData(ArrayBackedStorage storage, boolean growStorage) {
        super(storage, growStorage);
    }
}
