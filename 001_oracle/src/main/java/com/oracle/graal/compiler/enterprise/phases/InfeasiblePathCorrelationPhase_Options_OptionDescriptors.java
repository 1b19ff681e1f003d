package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import com.oracle.graal.compiler.enterprise.phases.InfeasiblePathCorrelationPhase.Options;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// CheckStyle: stop header check
// GENERATED CONTENT -- DO NOT EDIT
// Service for access to options of InfeasiblePathCorrelationPhase declared with
// @Option annotations.
public class InfeasiblePathCorrelationPhase_Options_OptionDescriptors implements OptionDescriptors {
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(Options.class);
        }
        return cachedContainer;
    }

    @Override
    @SuppressWarnings("all")
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "InfeasiblePathCorrelationWindowSize": return OptionDescriptor.create(
                    "InfeasiblePathCorrelationWindowSize",
                    OptionType.Debug,
                    Integer.class,
                    "Limit of the number of dominating if nodes to consider in infeasible path correlation to avoid compile time explosion.",
                    getContainer(),
                    Options.InfeasiblePathCorrelationWindowSize,
                    "InfeasiblePathCorrelationWindowSize",
                    OptionStability.EXPERIMENTAL,
                    false,
                    "");
            default: return null;
        }
    }

    @SuppressWarnings("all")
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0: return get("InfeasiblePathCorrelationWindowSize");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }

}
