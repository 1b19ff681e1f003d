/*
 * A final class with no members or behavior.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

public final class EnterpriseReplacements {
}
