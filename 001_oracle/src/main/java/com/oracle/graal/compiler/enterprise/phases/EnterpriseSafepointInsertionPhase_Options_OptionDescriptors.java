/*
 * Describes the single option in EnterpriseSafepointInsertionPhase.Options so the option system
 * can look it up by name or enumerate it. The container is created on first use and then reused.
 * get resolves a possibly prefixed name through that container, and the iterator returns that one
 * descriptor.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class EnterpriseSafepointInsertionPhase_Options_OptionDescriptors implements OptionDescriptors {
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        // Built lazily on the first call; later calls return the same container.
        if (this.cachedContainer == null) {
            this.cachedContainer = new OptionsContainer.Default(EnterpriseSafepointInsertionPhase.Options.class);
        }
        return this.cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The name is unprefixed first, so the prefixed and the bare spelling select the same
        // case.
        switch (getContainer().unprefixed(value)) {
        //@formatter:off
            case "UseLoopExitSafepoints": return OptionDescriptor.create(
                    "UseLoopExitSafepoints",
                    OptionType.Debug,
                    Boolean.class,
                    "Inject safepoint polls on every loop exit.",
                    getContainer(),
                    EnterpriseSafepointInsertionPhase.Options.UseLoopExitSafepoints,
                    "UseLoopExitSafepoints",
                    OptionStability.EXPERIMENTAL,
                    false,
                    "");
            //@formatter:on
        }
        // Unknown names yield null rather than an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound of 1 must match the number of cases in next(); a further call to
                // next() throws NoSuchElementException.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                //@formatter:off
                switch (i++) {
                    case 0: return get("UseLoopExitSafepoints");
                }
                //@formatter:on
                throw new NoSuchElementException();
            }
        };
    }
}
