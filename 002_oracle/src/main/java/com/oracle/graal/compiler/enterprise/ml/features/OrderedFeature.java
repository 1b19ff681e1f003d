package com.oracle.graal.compiler.enterprise.ml.features;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation which specifies the order of the feature in a MLFeature subclass.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OrderedFeature {
    /**
     * Returns an ordering priority assigned to the feature field.
     *
     * @return An ordering priority.
     */
    int order();
}
