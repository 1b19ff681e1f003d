/*
 * Describes the single DetectInvertedLoopsAsCounted option of EnterpriseLoopsData.Options to the
 * compiler's options framework. The container wrapping the Options class is made on first use and
 * reused after that. get maps a name through that container to a new descriptor, and the iterator
 * yields that same descriptor by calling get.
 */
package com.oracle.graal.loops.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// CheckStyle: stop header check
// CheckStyle: stop line length check
public class EnterpriseLoopsData_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        // The container is created on the first call and returned on every later call.
        if (cachedContainer == null) cachedContainer = new OptionsContainer.Default(EnterpriseLoopsData.Options.class);
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The name is passed through the container's unprefixed before matching. Any name that
        // does not then equal DetectInvertedLoopsAsCounted yields null, not an exception.
        switch (getContainer().unprefixed(value)) {
            case "DetectInvertedLoopsAsCounted":
                // Builds a new descriptor on each call, of user type, Boolean-valued and with
                // experimental stability, bound to the option key declared in
                // EnterpriseLoopsData.Options.
                return OptionDescriptor.create("DetectInvertedLoopsAsCounted", OptionType.User, Boolean.class, "Applies counted loop optimization to tail-counted loops.",
                    getContainer(), EnterpriseLoopsData.Options.DetectInvertedLoopsAsCounted, "DetectInvertedLoopsAsCounted", OptionStability.EXPERIMENTAL, false, "");
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Counts descriptors handed out. With one option, hasNext is true only while i is 0.
            int i = 0;

            @Override
            public boolean hasNext() {
                return (i < 1);
            }

            @Override
            public OptionDescriptor next() {
                OptionDescriptor next;
                // The post-increment advances i even when next throws. The first call returns the
                // descriptor and the second throws NoSuchElementException.
                switch (i++) {
                    case 0:
                        next = EnterpriseLoopsData_Options_OptionDescriptors.this.get("DetectInvertedLoopsAsCounted");
                        break;
                    default:
                        throw new NoSuchElementException();
                }
                return next;
            }
        };
    }
}
