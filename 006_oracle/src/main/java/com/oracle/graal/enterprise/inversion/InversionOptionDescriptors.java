/*
 * Describes three Boolean debug options whose values live in fields of LoopInversionOptions, so an
 * options framework can look them up by name or list them. Lookup switches on the exact name.
 * Iteration walks an index from 0 to 2 and hands each step to that same lookup, so both paths
 * share one set of definitions.
 */
package com.oracle.graal.enterprise.inversion;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class InversionOptionDescriptors implements OptionDescriptors {

  /**
   * Matching is exact and case-sensitive: an unknown name yields null, while a null name throws
   * NullPointerException from the string switch.
   */
  public OptionDescriptor get(final String name) {
    OptionDescriptor descriptor;
    switch(name) {
      case "HighTierInversion":
        // Each case uses the option name twice, once as the option name and once as the field name
        // in LoopInversionOptions, and gives empty help text.
        descriptor = OptionDescriptor.create("HighTierInversion", OptionType.Debug, Boolean.class, "", LoopInversionOptions.class, "HighTierInversion", LoopInversionOptions.HighTierInversion, false);
        break;
      case "LoopInversion":
        descriptor = OptionDescriptor.create("LoopInversion", OptionType.Debug, Boolean.class, "", LoopInversionOptions.class, "LoopInversion", LoopInversionOptions.LoopInversion, false);
        break;
      case "MidTierInversion":
        descriptor = OptionDescriptor.create("MidTierInversion", OptionType.Debug, Boolean.class, "", LoopInversionOptions.class, "MidTierInversion", LoopInversionOptions.MidTierInversion, false);
        break;
      default:
        descriptor = null;
    }

    return descriptor;
  }

  public Iterator<OptionDescriptor> iterator() {
    return new Iterator<OptionDescriptor>() {
      int index = 0;

      public boolean hasNext() {
        // The bound 3 must match the number of cases in get and nextDescriptor, so adding an
        // option means raising it too.
        return this.index < 3;
      }

      public OptionDescriptor nextDescriptor() {
        // The post-increment advances index even when the default case throws, so once the three
        // are used up, every later call keeps throwing NoSuchElementException.
        switch(this.index++) {
          case 0:
            return InversionOptionDescriptors.this.get("HighTierInversion");
          case 1:
            return InversionOptionDescriptors.this.get("LoopInversion");
          case 2:
            return InversionOptionDescriptors.this.get("MidTierInversion");
          default:
            throw new NoSuchElementException();
        }
      }

      public OptionDescriptor next() {
        return this.nextDescriptor();
      }
    };
  }
}
