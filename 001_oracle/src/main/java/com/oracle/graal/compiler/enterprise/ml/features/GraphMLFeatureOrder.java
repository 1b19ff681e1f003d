package com.oracle.graal.compiler.enterprise.ml.features;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks fields for features extraction during feature serialization. Fields annotated with {@link GraphMLFeatureOrder}
 * should be either basic types (e.g., {@link Integer}, {@link Float}, {@link String}) or encoded using
 * {@link GraphMLFeature} to indicate their position in the Collection of all graph features. Fields not marked with this
 * attribute will be ignored by {@link GraphMLFeatures#getOrderedFeaturesFields(Class)}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface GraphMLFeatureOrder {
    // Ascending sort key for getOrderedFeaturesFields. Uniqueness is not enforced. Fields with
    // equal index keep getDeclaredFields order, which the JVM leaves unspecified.
    int index();
}
