/*
 * Describes the fifteen duplication options, whose keys are static fields of DuplicationOptions,
 * so the options framework can look each one up by name or enumerate all of them. get maps an
 * exact option name to a descriptor carrying its category, value class, help text, declaring field
 * and key object, and returns null for any other name. The iterator walks an index from 0 to 14
 * and fetches each descriptor by calling get with the matching name, in alphabetical order. Both
 * paths agree only while the names in the two switches and the count 15 match.
 */
package com.oracle.graal.enterprise.duplication;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// CheckStyle: stop header check
// CheckStyle: stop line length check
// CheckStyle: stop javadoc variable name check
// CheckStyle: stop
public class DuplicationOptionDescriptors implements OptionDescriptors {
  @Override
  public OptionDescriptor get(String value) {
    // Lookup is an exact, case-sensitive string switch, so a name differing only in case returns
    // null; a null argument throws NullPointerException because switch on a null String does. Each
    // hit calls OptionDescriptor.create again rather than returning a cached descriptor.
    switch (value) {
      case "ConsiderVectorizableLoops":
        // The arguments run: option name, category, value class, help text, declaring class, field
        // name, the key object itself, and a trailing false that every entry here passes.
        return OptionDescriptor.create(
            "ConsiderVectorizableLoops",
            OptionType.Expert,
            Boolean.class,
            "Consider the vectorizability of loop during the duplication of a merge inside a loop.There are rare cases where duplication can destroy vectorization.",
            DuplicationOptions.class,
            "ConsiderVectorizableLoops",
            DuplicationOptions.ConsiderVectorizableLoops,
            false);
      case "DuplicateALot":
        return OptionDescriptor.create(
            "DuplicateALot",
            OptionType.Debug,
            Boolean.class,
            "Perform Duplications as long as there is any sane improvement.",
            DuplicationOptions.class,
            "DuplicateALot",
            DuplicationOptions.DuplicateALot,
            false);
      // Double-valued, and per its help text read as a percentage of the method's code size; the
      // Late variant below has the same form but is in the Debug category.
      case "DuplicationBudgetFactor":
        return OptionDescriptor.create(
            "DuplicationBudgetFactor",
            OptionType.Expert,
            Double.class,
            "Percentage in node cost graph size for the duplication budget. Computed relative to the methods code size.",
            DuplicationOptions.class,
            "DuplicationBudgetFactor",
            DuplicationOptions.DuplicationBudgetFactor,
            false);
      case "DuplicationBudgetFactorLate":
        return OptionDescriptor.create(
            "DuplicationBudgetFactorLate",
            OptionType.Debug,
            Double.class,
            "Percentage in node cost graph size for the late duplication budget. Computed relative to the methods code size.",
            DuplicationOptions.class,
            "DuplicationBudgetFactorLate",
            DuplicationOptions.DuplicationBudgetFactorLate,
            false);
      // One of only two Integer-valued options, alongside MaxGraphSizeNodeCost; the value class
      // given here must match the type of the referenced key.
      case "DuplicationCostReductionFactor":
        return OptionDescriptor.create(
            "DuplicationCostReductionFactor",
            OptionType.Expert,
            Integer.class,
            "Cost/Benefit heuristic for EE simulation-based code duplication: reduce cost by a constant factor when comparing with relative benefit.",
            DuplicationOptions.class,
            "DuplicationCostReductionFactor",
            DuplicationOptions.DuplicationCostReductionFactor,
            false);
      case "DuplicationMinBranchFrequency":
        return OptionDescriptor.create(
            "DuplicationMinBranchFrequency",
            OptionType.Expert,
            Double.class,
            "Ignore low frequency branches during duplication.",
            DuplicationOptions.class,
            "DuplicationMinBranchFrequency",
            DuplicationOptions.DuplicationMinBranchFrequency,
            false);
      // The only String-valued option; per its help text, its value is used as a MethodFilter
      // pattern for compilations to skip.
      case "ExcludeFunctionFromDuplication":
        return OptionDescriptor.create(
            "ExcludeFunctionFromDuplication",
            OptionType.Debug,
            String.class,
            "Exclude compilations that MethodFilter.match this string from the duplication optimization.",
            DuplicationOptions.class,
            "ExcludeFunctionFromDuplication",
            DuplicationOptions.ExcludeFunctionFromDuplication,
            false);
      case "IgnoreBadDuplications":
        return OptionDescriptor.create(
            "IgnoreBadDuplications",
            OptionType.Expert,
            Boolean.class,
            "Ignore duplications with a bad benefit cost relation.",
            DuplicationOptions.class,
            "IgnoreBadDuplications",
            DuplicationOptions.IgnoreBadDuplications,
            false);
      case "MaxGraphSizeNodeCost":
        return OptionDescriptor.create(
            "MaxGraphSizeNodeCost",
            OptionType.Debug,
            Integer.class,
            "Maximum node cost graph size for duplication. If a graph is bigger duplication will stop.",
            DuplicationOptions.class,
            "MaxGraphSizeNodeCost",
            DuplicationOptions.MaxGraphSizeNodeCost,
            false);
      case "MaxSimulationIterations":
        return OptionDescriptor.create(
            "MaxSimulationIterations",
            OptionType.Expert,
            Integer.class,
            "Maximum simulation-duplication iterations of the duplication optimization per invocation.",
            DuplicationOptions.class,
            "MaxSimulationIterations",
            DuplicationOptions.MaxSimulationIterations,
            false);
      case "MinimalRegions":
        return OptionDescriptor.create(
            "MinimalRegions",
            OptionType.Expert,
            Boolean.class,
            "Try to reduce duplication code size to the minimal amount of code.",
            DuplicationOptions.class,
            "MinimalRegions",
            DuplicationOptions.MinimalRegions,
            false);
      case "PenalizeComplexLoopControlFlow":
        return OptionDescriptor.create(
            "PenalizeComplexLoopControlFlow",
            OptionType.Expert,
            Boolean.class,
            "Increase the cost of duplicating control flow splits inside loops if they are not foldable.The generally tend to complicate control flow and generate worse code in the backend.",
            DuplicationOptions.class,
            "PenalizeComplexLoopControlFlow",
            DuplicationOptions.PenalizeComplexLoopControlFlow,
            false);
      case "ScheduledDuplicationSimulation":
        return OptionDescriptor.create(
            "ScheduledDuplicationSimulation",
            OptionType.Debug,
            Boolean.class,
            "Simulation can either only process fixed nodes or schedule the graph and also process floating nodes.",
            DuplicationOptions.class,
            "ScheduledDuplicationSimulation",
            DuplicationOptions.ScheduledDuplicationSimulation,
            false);
      case "SimulationPruneUnlikelyBranches":
        return OptionDescriptor.create(
            "SimulationPruneUnlikelyBranches",
            OptionType.Expert,
            Boolean.class,
            "Ignore low frequency branches during simulation.",
            DuplicationOptions.class,
            "SimulationPruneUnlikelyBranches",
            DuplicationOptions.SimulationPruneUnlikelyBranches,
            false);
      case "TrackGraphSizesInDuplication":
        return OptionDescriptor.create(
            "TrackGraphSizesInDuplication",
            OptionType.Debug,
            Boolean.class,
            "Enable (if Count is enabled) graph size tracking during every duplication iteration.",
            DuplicationOptions.class,
            "TrackGraphSizesInDuplication",
            DuplicationOptions.TrackGraphSizesInDuplication,
            false);
    }
    // Names not listed fall through to null instead of throwing, so callers must check the result
    // before using it.
    return null;
  }

  @Override
  public Iterator<OptionDescriptor> iterator() {
    // An anonymous iterator with its own cursor; each call to iterator starts again at index 0,
    // and separate iterators share no state.
    return new Iterator<OptionDescriptor>() {
      int index = 0;

      @Override
      public boolean hasNext() {
        // The literal 15 must equal the number of cases in nextOption. If an option were added to
        // get and to a new case without raising this bound, hasNext would turn false early and
        // that option would never be enumerated.
        return index < 15;
      }

      public OptionDescriptor nextOption() {
        // The post-increment selects the case with the current index and advances it even when no
        // case matches. For example, after index 14 returns the last descriptor the cursor is 15,
        // and every further call throws.
        switch (index++) {
          case 0:
            // Each case delegates to get with the exact option name, so a misspelt name here would
            // make next return null instead of throwing.
            return get("ConsiderVectorizableLoops");
          case 1:
            return get("DuplicateALot");
          case 2:
            return get("DuplicationBudgetFactor");
          case 3:
            return get("DuplicationBudgetFactorLate");
          case 4:
            return get("DuplicationCostReductionFactor");
          case 5:
            return get("DuplicationMinBranchFrequency");
          case 6:
            return get("ExcludeFunctionFromDuplication");
          case 7:
            return get("IgnoreBadDuplications");
          case 8:
            return get("MaxGraphSizeNodeCost");
          case 9:
            return get("MaxSimulationIterations");
          case 10:
            return get("MinimalRegions");
          case 11:
            return get("PenalizeComplexLoopControlFlow");
          case 12:
            return get("ScheduledDuplicationSimulation");
          case 13:
            return get("SimulationPruneUnlikelyBranches");
          case 14:
            return get("TrackGraphSizesInDuplication");
        }
        // Reached only when next is called after hasNext has turned false, which is the behaviour
        // the Iterator contract expects.
        throw new NoSuchElementException();
      }

      @Override
      public OptionDescriptor next() {
        // remove is not overridden, so the default method from Iterator applies and throws
        // UnsupportedOperationException.
        return nextOption();
      }
    };
  }
}
// CheckStyle: resume line length check
// CheckStyle: resume javadoc variable name check
// CheckStyle: resume header check
