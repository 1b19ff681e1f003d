/*
 * Exposes the single VectorizeHashes option to the options framework, both by name lookup and by
 * iteration.
 */
package com.oracle.graal.enterprise.arraylength;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class VectorHashOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Any name other than VectorizeHashes yields null.
        switch (value) {
            case "VectorizeHashes":
                // Describes the flag as a Debug-type Boolean option tied to the VectorizeHashes
                // field in VectorHashNode.Options.
                return OptionDescriptor.create("VectorizeHashes", OptionType.Debug, Boolean.class, "Enable vectorization of hashCode patterns.", VectorHashNode.Options.class, "VectorizeHashes",
                                VectorHashNode.Options.VectorizeHashes, false);
            default:
                return null;
        }
    }


    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int index;

            @Override
            public boolean hasNext() {
                // The iterator yields exactly one descriptor.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                OptionDescriptor result;
                // Calling next after the single descriptor has been returned throws
                // NoSuchElementException.
                switch (index++) {
                    case 0:
                        result = get("VectorizeHashes");
                        break;
                    default:
                        throw new NoSuchElementException();
                }
                return result;
            }
        };
    }

}
