/*
 * Visitor hook: an implementing node lowers itself through the given context.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

public interface StringVisitable {
    void accept(StringLoweringContext context);
}
