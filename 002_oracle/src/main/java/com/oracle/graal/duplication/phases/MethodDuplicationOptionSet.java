/*
 * Describes three options of MethodDuplicationPhase.MethodDuplicationOptions to the Graal option
 * framework. get maps an exact name to a descriptor built by OptionDescriptor.create, and the
 * iterator replays the same names in alphabetical order by calling get. Nothing is cached, so each
 * lookup builds its descriptor again.
 */
package com.oracle.graal.duplication.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class MethodDuplicationOptionSet implements OptionDescriptors
{
    /**
     * The string switch matches names exactly and case-sensitively; any other name yields null
     * rather than an exception.
     */
    public OptionDescriptor get(String value)
    {
        switch(value)
        {
        case "MaxDuplicationAnchor":
            return OptionDescriptor.create("MaxDuplicationAnchor", OptionType.Debug, Integer.class, "Maximum duplication anchor number", MethodDuplicationPhase.MethodDuplicationOptions.class, "MaxDuplicationAnchor", MethodDuplicationPhase.MethodDuplicationOptions.MaxDuplicationAnchor, OptionStability.EXPERIMENTAL, false, "");
        case "MinDuplicationAnchor":
            return OptionDescriptor.create("MinDuplicationAnchor", OptionType.Debug, Integer.class, "Skip n duplication anchors", MethodDuplicationPhase.MethodDuplicationOptions.class, "MinDuplicationAnchor", MethodDuplicationPhase.MethodDuplicationOptions.MinDuplicationAnchor, OptionStability.EXPERIMENTAL, false, "");
        case "OptMethodDuplication":
            // Unlike the two Integer-typed anchor options, which are Debug, this one is Expert and
            // Boolean-typed.
            return OptionDescriptor.create("OptMethodDuplication", OptionType.Expert, Boolean.class, "Duplicates methods to form hot part and cold part areas.", MethodDuplicationPhase.MethodDuplicationOptions.class, "OptMethodDuplication", MethodDuplicationPhase.MethodDuplicationOptions.OptMethodDuplication, OptionStability.EXPERIMENTAL, false, "");
        default:
            return null;
        }
    }

    public Iterator<OptionDescriptor> iterator()
    {
        return new Iterator()
        {
            int index = 0;

            public boolean hasNext()
            {
                // The bound 3 equals the number of cases in nextDescriptor and in get, so all
                // three have to change together when an option is added.
                return this.index < 3;
            }

            public OptionDescriptor nextDescriptor()
            {
                // The post-increment advances the index before the case runs, so after the third
                // descriptor hasNext is false and a fourth call throws NoSuchElementException.
                switch(this.index++)
                {
                case 0:
                    return MethodDuplicationOptionSet.this.get("MaxDuplicationAnchor");
                case 1:
                    return MethodDuplicationOptionSet.this.get("MinDuplicationAnchor");
                case 2:
                    return MethodDuplicationOptionSet.this.get("OptMethodDuplication");
                default:
                    throw new NoSuchElementException();
                }
            }

            public Object next()
            {
                return nextDescriptor();
            }
        };
    }
}
