/*
 * Registers MidTierLoopPolicy's single option with the option system. get builds an expert Integer
 * descriptor named PeelFoldFactor, bound to MidTierLoopPolicy.Options.PeelFoldFactor, with an
 * empty help string. The iterator yields that descriptor once, through get.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class MidTierLoopPolicyOptionDescriptors implements OptionDescriptors {
    public OptionDescriptor get(String value) {
        // Other names return null; a null name throws NullPointerException from the String switch.
        switch (value) {
            case "PeelFoldFactor": {
                return OptionDescriptor.create(
                        "PeelFoldFactor",
                        OptionType.Expert,
                        Integer.class,
                        "",
                        MidTierLoopPolicy.Options.class,
                        "PeelFoldFactor",
                        MidTierLoopPolicy.Options.PeelFoldFactor,
                        false);
            }
            default:
                return null;
        }
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < 1;
            }

            public OptionDescriptor nextDescriptor() {
                // index++ moves the cursor past 0 on the first call, so hasNext turns false and
                // any later next throws NoSuchElementException.
                switch (index++) {
                    case 0: {
                        return MidTierLoopPolicyOptionDescriptors.this.get("PeelFoldFactor");
                    }
                    default:
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
