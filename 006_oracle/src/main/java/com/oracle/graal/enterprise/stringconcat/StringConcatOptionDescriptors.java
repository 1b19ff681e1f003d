/*
 * Describes the single debug option OptStringConcatDump, a Boolean declared in
 * StringConcatPhase.StringConcatOptions. get returns a new descriptor for that exact name and null
 * for any other name. The iterator yields that one descriptor and then stops.
 */
package com.oracle.graal.enterprise.stringconcat;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class StringConcatOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "OptStringConcatDump": return OptionDescriptor.create(
            /*name*/"OptStringConcatDump",
            /*type*/OptionType.Debug,
            /*optionValueType*/Boolean.class,
            /*help*/"Dump graphs to help debug operation",
            /*declaringClass*/StringConcatPhase.StringConcatOptions.class,
            /*fieldName*/"OptStringConcatDump",
            /*option*/StringConcatPhase.StringConcatOptions.OptStringConcatDump,
            /*extraHelp*/false);

        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Counts descriptors returned so far. hasNext stops at 1 because there is one option,
            // so a new option needs both a case in nextDescriptor and a higher bound here.
            int index = 0;
            @Override
            public boolean hasNext() {
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }

            private OptionDescriptor nextDescriptor() {
                switch (index++) {
                    case 0: return get("OptStringConcatDump");
                }
                // Reached when next is called after the only descriptor, with index already 1, as
                // the Iterator contract requires.
                throw new NoSuchElementException();
            }
        };
    }
}
