/*
 * Exposes the single VerifyDuplicationOperations debug option of DuplicationUtil.Options to the
 * option system, both by name lookup and by iteration. The container for that options class is
 * created on first use and reused after that. The iterator yields one descriptor by delegating to
 * the lookup method.
 */
package com.oracle.graal.duplication.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class DuplicationUtil_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(DuplicationUtil.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The container's prefix is stripped first, so only the bare option name is matched.
        String container = getContainer().unprefixed(value);
        switch (container) {
            case "VerifyDuplicationOperations":
                return OptionDescriptor.create("VerifyDuplicationOperations", OptionType.Debug, Boolean.class, "", getContainer(), DuplicationUtil.Options.VerifyDuplicationOperations, "VerifyDuplicationOperations", OptionStability.EXPERIMENTAL, false, "");
        }
        // An unknown name gives null rather than an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // There is one option, so iteration ends after a single next call, and any further
                // call throws NoSuchElementException.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0:
                        return DuplicationUtil_Options_OptionDescriptors.this.get("VerifyDuplicationOperations");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
