/*
 * Publishes descriptors for the three options declared in PeelingMode.PeelingOptions. The first is
 * a debug Boolean that traces synonyms during simulated peeling. The other two are Double
 * thresholds: an expert minimum loop frequency, and a debug size limit below which a loop counts
 * as a prime peeling candidate. The options framework looks them up by name through get or lists
 * them through the iterator, which maps indices 0, 1 and 2 to those names in turn. Adding an
 * option means changing both switches and the bound in hasNext together.
 */
package com.oracle.graal.enterprise.loops2;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class PeelingOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "DebugPeelingSynonyms": {
                return OptionDescriptor.create("DebugPeelingSynonyms", OptionType.Debug, Boolean.class, "Debug simulation synonyms during simulation-based loop peeling.", PeelingMode.PeelingOptions.class,
                                "DebugPeelingSynonyms", PeelingMode.PeelingOptions.DebugPeelingSynonyms,
                                false);
            }

            case "PeelingConsideredMinFrequency": {
                return OptionDescriptor.create("PeelingConsideredMinFrequency", OptionType.Expert, Double.class, "Minimal loop frequency necessary to consider peeling.", PeelingMode.PeelingOptions.class,
                                "PeelingConsideredMinFrequency", PeelingMode.PeelingOptions.PeelingConsideredMinFrequency,
                                false);
            }

            case "TrivialLoopSizeLimitForPeeling": {
                return OptionDescriptor.create("TrivialLoopSizeLimitForPeeling", OptionType.Debug, Double.class,
                                "Loop peeling will consider any loop with a size (in terms of estimated machine instructions) below this value to be a prime candidate for peeling. " +
                                                "Larger loops will only be considered for peeling if the simulated benefit of peeling is relatively high. The larger the loop, the greater the " +
                                                "expected benefit has to be.",
                                PeelingMode.PeelingOptions.class, "TrivialLoopSizeLimitForPeeling",
                                PeelingMode.PeelingOptions.TrivialLoopSizeLimitForPeeling,
                                false);
            }

        }
        return null;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public Iterator<OptionDescriptor> iterator() {

        return new Iterator<>() {
            // Counts the descriptors handed out. hasNext stops at 3, and any further call to next
            // throws NoSuchElementException.
            private int index = 0;

            @Override
            public boolean hasNext() {
                return index < 3;
            }

            public OptionDescriptor nextDescriptor() {
                // Post-increment means the case is chosen by the old index. The first call yields
                // DebugPeelingSynonyms and leaves index at 1.
                switch (index++) {
                    case 0: {
                        return PeelingOptionDescriptors.this.get("DebugPeelingSynonyms");
                    }
                    case 1: {
                        return PeelingOptionDescriptors.this.get("PeelingConsideredMinFrequency");
                    }
                    case 2: {
                        return PeelingOptionDescriptors.this.get("TrivialLoopSizeLimitForPeeling");
                    }
                }
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return this.nextDescriptor();
            }
        };
    }

}
