/*
 * Names an aarch64 backend factory "economy-enterprise" and otherwise keeps all of the standard
 * aarch64 factory's behavior.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotBackendFactory;

public class EconomyAArch64BackendFactory extends AArch64HotSpotBackendFactory {

    public String getName() {
        return "economy-enterprise";
    }
}
