/*
 * Registers the standard AArch64 HotSpot backend factory under the name economy-enterprise and
 * inherits all of its other behavior.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import jdk.graal.compiler.hotspot.aarch64.AArch64HotSpotBackendFactory;

/**
 * Enterprise specific economy aarch64 backend factory.
 */
public class EconomyAArch64BackendFactory extends AArch64HotSpotBackendFactory {
    @Override
    public String getName() {
        return "economy-enterprise";
    }
}
