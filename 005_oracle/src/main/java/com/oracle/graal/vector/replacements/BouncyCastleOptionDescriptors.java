/*
 * Describes the single BouncyCastleIntrinsics option, a debug-type boolean stored in
 * BouncyCastleAesIntrinsics.Options, to the compiler's option system, both by name lookup and by
 * iteration.
 */
package com.oracle.graal.vector.replacements;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class BouncyCastleOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Only the exact name BouncyCastleIntrinsics is known; any other name gets null.
        switch (value) {
            case "BouncyCastleIntrinsics": return OptionDescriptor.create(
                    "BouncyCastleIntrinsics",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable native intrinsics for BouncyCastle.",
                    BouncyCastleAesIntrinsics.Options.class,
                    "BouncyCastleIntrinsics",
                    BouncyCastleAesIntrinsics.Options.BouncyCastleIntrinsics, false, "");
            default: return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Yields exactly one descriptor: hasNext holds only while index is 0, and a further next()
        // throws NoSuchElementException.
        return new Iterator<OptionDescriptor>() {
           private int index;

           @Override
           public boolean hasNext() {
               return index < 1;
           }

           public OptionDescriptor nextDescriptor() {
               switch (index++) {
                   case 0: return get("BouncyCastleIntrinsics");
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
