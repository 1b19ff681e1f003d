/*
 * Describes the single option of EnterpriseSafepointEliminationPhase.Options,
 * AssumeIntLoopsAreShort. The options framework can find it by name through get or list it through
 * an iterator that yields exactly one descriptor. The container wrapping the Options class is
 * created on the first getContainer call and reused after that.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class EnterpriseSafepointEliminationPhase_Options_OptionDescriptors implements OptionDescriptors {

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(EnterpriseSafepointEliminationPhase.Options.class);
        }
        return cachedContainer;
    }

    private OptionsContainer cachedContainer;

    @Override
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            // The help text is joined from the same two literals as in the @Option annotation, so
            // the descriptor and the annotation carry the same string.
            case "AssumeIntLoopsAreShort": return OptionDescriptor.create("AssumeIntLoopsAreShort",
            OptionType.Debug,
            Boolean.class,
            "Assume all int loops, no matter how complex, finish quickly and are" +
            "thus short running.",
            getContainer(),
            EnterpriseSafepointEliminationPhase.Options.AssumeIntLoopsAreShort,
            "AssumeIntLoopsAreShort", OptionStability.EXPERIMENTAL, false, "");
        }
        // Any name other than AssumeIntLoopsAreShort, after unprefixing, yields null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // With one option, hasNext is true only before the first call to next.
                return this.i < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0: return get("AssumeIntLoopsAreShort");
                    // A second or later call to next throws, and i keeps growing with each
                    // attempt.
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
