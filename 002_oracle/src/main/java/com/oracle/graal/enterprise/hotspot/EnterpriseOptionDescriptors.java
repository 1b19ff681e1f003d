/*
 * Describes the two enterprise suite options by name, so the option system can look each one up
 * and list them all. get builds a descriptor for each known name and returns null for any other
 * name. Both options are debug Boolean options of experimental stability, and their keys live in
 * EnterpriseSuitesOptions. The iterator counts from 0 to 1 and calls get with each name in turn.
 */
package com.oracle.graal.enterprise.hotspot;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Names must match exactly. In each create call the first and sixth arguments repeat the
        // option name, and the seventh is the key the option controls.
        switch (value) {
            case "OptCompressedFrameStateValues":
                return OptionDescriptor.create(
                                "OptCompressedFrameStateValues",
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                EnterpriseSuitesProvider.EnterpriseSuitesOptions.class,
                                "OptCompressedFrameStateValues",
                                EnterpriseSuitesProvider.EnterpriseSuitesOptions.OptCompressedFrameStateValues,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            case "OptStringConcat":
                return OptionDescriptor.create(
                                "OptStringConcat",
                                OptionType.Debug,
                                Boolean.class,
                                "Optimize StringBuilder construction",
                                EnterpriseSuitesProvider.EnterpriseSuitesOptions.class,
                                "OptStringConcat",
                                EnterpriseSuitesProvider.EnterpriseSuitesOptions.OptStringConcat,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Counts the descriptors already returned. hasNext and next both rely on a total of 2,
            // so adding an option means changing the switch in get, the bound in hasNext and the
            // cases in next.
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < 2;
            }

            @Override
            public OptionDescriptor next() {
                // The index grows even past the end, so every next call after the second one
                // throws NoSuchElementException.
                switch (index++) {
                    case 0:
                        return EnterpriseOptionDescriptors.this.get("OptCompressedFrameStateValues");
                    case 1:
                    return EnterpriseOptionDescriptors.this.get("OptStringConcat");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
