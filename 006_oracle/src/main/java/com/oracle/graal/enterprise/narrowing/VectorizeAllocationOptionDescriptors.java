/*
 * Describes the single VectorizeAllocation option to the options framework. get maps that name to
 * its descriptor and returns null for any other name; the iterator yields that one descriptor and
 * then throws.
 */
package com.oracle.graal.enterprise.narrowing;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class VectorizeAllocationOptionDescriptors implements OptionDescriptors {
  @Override
  public OptionDescriptor get(final String value) {
    switch (value) {
      case "VectorizeAllocation": {
        // The descriptor records the Debug category, Boolean value type, help text, the declaring
        // class AllocationOptions, the field name and the OptionKey itself.
        return OptionDescriptor.create("VectorizeAllocation", OptionType.Debug, Boolean.class, "Enable vectorized array initialization", com.oracle.graal.enterprise.narrowing.AllocationVectorizationPhase.AllocationOptions.class, "VectorizeAllocation", com.oracle.graal.enterprise.narrowing.AllocationVectorizationPhase.AllocationOptions.VectorizeAllocation, false);
      }
    }
    return null;
  }

  @Override
  public Iterator<OptionDescriptor> iterator() {
    return new Iterator<OptionDescriptor>() {
      int index;
      @Override
      public boolean hasNext() {
        // The bound of 1 matches the single case in next; each call to next advances index.
        return index < 1;
      }

      @Override
      public OptionDescriptor next() {
        switch (index++) {
          case 0: return VectorizeAllocationOptionDescriptors.this.get("VectorizeAllocation");
        }
        throw new NoSuchElementException();
      }
    };
  }
}
