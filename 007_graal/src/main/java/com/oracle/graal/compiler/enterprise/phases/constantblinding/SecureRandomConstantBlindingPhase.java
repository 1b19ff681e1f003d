package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import java.security.SecureRandom;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

/**
 * A {@link ConstantBlindingPhase} that by default draws its keys from a {@link SecureRandom}.
 */
public final class SecureRandomConstantBlindingPhase extends ConstantBlindingPhase {
    /**
     * Phase using a new {@link SecureRandom} for each requested key supplier.
     */
    public SecureRandomConstantBlindingPhase() {
        // Each request for a key supplier creates a separate SecureRandom, so suppliers share no
        // generator state.
        this(() -> new SecureRandom()::nextLong);
    }

    /**
     * Phase using the given supplier as a source of randomness.
     * @param supplierSupplier supplier of random number generators
     */
    public SecureRandomConstantBlindingPhase(Supplier<LongSupplier> supplierSupplier) {
        super(supplierSupplier);
    }

    /**
     * Phase that always uses the given random number generator.
     */
    public static SecureRandomConstantBlindingPhase withSupplier(LongSupplier supplier) {
        // Every request returns this same supplier, so all keys come from one generator.
        return new SecureRandomConstantBlindingPhase(() -> supplier);
    }

}
