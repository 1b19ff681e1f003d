package com.oracle.graal.compiler.enterprise.ml.features.provider;

import java.util.Collection;
import java.util.Set;

import com.oracle.graal.compiler.enterprise.ml.features.MLFeature;

/**
 * Registry of {@link FeatureStore} objects, grouping the stores by name.
 *
 * @param <K> The key type of the stores.
 * @param <F> The type of the features.
 */
public interface StoreRegistry<K, F extends MLFeature> {

    /**
     * Retrieve the names which represents the main store groups.
     * @return Names of the stores.
     */
    Set<String> getNames();

    /**
     * Retrieve all the store groups.
     * @return Collection of stores.
     */
    Collection<FeatureStore<K, F>> getStores();

    /**
     * Retrieve the store.
     * @param name Store name.
     * @return Feature store or null, if it does not exists.
     */
    FeatureStore<K, F> getStore(String name);

    /**
     * Check if there is a store with given label registered.
     * @param label Label to check.
     * @return True if there is a store with the given label, otherwise - false.
     */
    boolean hasStore(String label);

    /**
     * Remove store with given label.
     * @param name Store name.
     */
    void removeStore(String name);
}
