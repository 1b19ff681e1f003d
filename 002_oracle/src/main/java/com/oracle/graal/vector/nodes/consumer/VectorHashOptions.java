/*
 * Registers one debug option, VectorizeHashes, through the compiler's OptionDescriptors interface.
 * get maps a name to its descriptor, and the iterator walks the single known name by calling get.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class VectorHashOptions implements OptionDescriptors {

  @Override
  public OptionDescriptor get(String value) {
    switch (value) {
      case "VectorizeHashes":
        return OptionDescriptor.create(
            "VectorizeHashes",
            OptionType.Debug,
            Boolean.class,
            "Enable vectorization of hashCode patterns.",
            VectorHashNode.Options.class,
            "VectorizeHashes",
            VectorHashNode.Options.VectorizeHashes,
            OptionStability.EXPERIMENTAL,
            false,
            "");
    }
    // Any name other than VectorizeHashes, including an unknown option, gives null.
    return null;
  }

  @Override
  public Iterator<OptionDescriptor> iterator() {
    return new Iterator<>() {
      int index = 0;

      @Override
      public boolean hasNext() {
        // One option exists, so hasNext is true only before the first next().
        return index < 1;
      }

      @Override
      public OptionDescriptor next() {
        return nextOption();
      }

      public OptionDescriptor nextOption() {
        // The post-increment moves the cursor on. A call after index 0 reaches the default branch
        // and throws NoSuchElementException.
        return switch (index++) {
          case 0 -> get("VectorizeHashes");
          default -> throw new NoSuchElementException();
        };
      }
    };
  }
}
