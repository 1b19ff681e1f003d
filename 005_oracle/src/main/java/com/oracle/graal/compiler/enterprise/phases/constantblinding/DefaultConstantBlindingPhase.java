/*
 * Concrete constant blinding phase whose default value source is SecureRandom.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import java.security.SecureRandom;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

public final class DefaultConstantBlindingPhase extends ConstantBlindingPhase {
    public DefaultConstantBlindingPhase(boolean blindAllConstants) {
        // The factory builds a new SecureRandom on each call, so every phase run draws from its
        // own generator.
        this(() -> {
            SecureRandom random = new SecureRandom();
            return () -> random.nextLong();
        }, blindAllConstants);
    }

    public DefaultConstantBlindingPhase(Supplier<LongSupplier> longSupplierFactory, boolean blindAllConstants) {
        super(longSupplierFactory, blindAllConstants);
    }

    public static DefaultConstantBlindingPhase forSupplier(LongSupplier longSupplier) {
        // Every run reuses the given supplier and blinds all constants.
        return new DefaultConstantBlindingPhase(() -> longSupplier, true);
    }
}
