/*
 * Maps the names of the SubstrateEnterpriseOptions options to OptionDescriptor objects and exposes
 * them as an iterable collection. get reduces the requested name with the container's unprefixed
 * method and switches on the result. Each case builds a descriptor holding the option's category,
 * value type, help text, owning container, option key, field name, stability, a boolean flag and a
 * final string. The iterator walks fixed indexes 0 to 13 and resolves each one through get by its
 * bare name. Both paths therefore share one table, and every name the iterator passes must match a
 * case label in get.
 */
package com.oracle.svm.enterprise.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// Checkstyle: stop
public class SubstrateEnterpriseOptions_OptionDescriptors implements OptionDescriptors {
        /**
         * Stays null until getContainer first runs; after that, every descriptor built by get
         * refers to this same container instance.
         */
        private OptionsContainer cachedContainer;

        /**
         * Builds the default container for SubstrateEnterpriseOptions on the first call and
         * returns the cached one on later calls. get calls this both to reduce the name and to
         * pass the owner into every descriptor.
         */
        public OptionsContainer getContainer() {
                if (cachedContainer == null) {
                        cachedContainer = new OptionsContainer.Default(SubstrateEnterpriseOptions.class);
                }
                return cachedContainer;
        }

        /**
         * An unknown name returns null rather than throwing, so callers can probe for an option.
         * No descriptor is cached here: each call runs OptionDescriptor.create again.
         */
        public OptionDescriptor get(String value) {
                // The switch matches the result of the container's unprefixed call, so case labels
                // are bare field names. Lookups from the iterator already pass bare names.
                switch (getContainer().unprefixed(value)) {
                // Argument order is name, category, value type, help, container, key, field name,
                // stability, flag and final string. The flag is true only for the three
                // ObjectInlining entries, whose help says they have no effect; it is false
                // everywhere else.
                case "AuxiliaryImageBytes": return OptionDescriptor.create("AuxiliaryImageBytes", OptionType.Expert, java.lang.Long.class, "Size in bytes of the auxiliary image.", getContainer(), SubstrateEnterpriseOptions.AuxiliaryImageBytes, "AuxiliaryImageBytes", OptionStability.EXPERIMENTAL, false, "");
                case "AuxiliaryImagePath": return OptionDescriptor.create("AuxiliaryImagePath", OptionType.Expert, java.lang.String.class, "Path to the auxiliary image.", getContainer(), SubstrateEnterpriseOptions.AuxiliaryImagePath, "AuxiliaryImagePath", OptionStability.EXPERIMENTAL, false, "");
                case "CopyPrimitiveElementArrays": return OptionDescriptor.create("CopyPrimitiveElementArrays", OptionType.Expert, java.lang.Boolean.class, "Return copies of primitive element arrays when referencing them from native code.", getContainer(), SubstrateEnterpriseOptions.CopyPrimitiveElementArrays, "CopyPrimitiveElementArrays", OptionStability.EXPERIMENTAL, false, "");
                case "DeterministicInternedStringsGrouping": return OptionDescriptor.create("DeterministicInternedStringsGrouping", OptionType.Expert, java.lang.Boolean.class, "Groups interned strings into deterministic sub-arrays based on their characters so a given string maps to the same group across builds.", getContainer(), SubstrateEnterpriseOptions.DeterministicInternedStringsGrouping, "DeterministicInternedStringsGrouping", OptionStability.EXPERIMENTAL, false, "");
                case "GraalOS": return OptionDescriptor.create("GraalOS", OptionType.User, java.lang.Boolean.class, "Compile the application for GraalOS.", getContainer(), SubstrateEnterpriseOptions.GraalOS, "GraalOS", OptionStability.EXPERIMENTAL, false, "");
                case "ObjectInlining": return OptionDescriptor.create("ObjectInlining", OptionType.Debug, java.lang.Boolean.class, "Deprectated, has no effect.", getContainer(), SubstrateEnterpriseOptions.ObjectInlining, "ObjectInlining", OptionStability.EXPERIMENTAL, true, "");
                // This option and the next take multi-option value classes, Paths and Strings,
                // instead of the Boolean, Long or String types used by the others.
                case "ObjectInliningConfigurationFiles": return OptionDescriptor.create("ObjectInliningConfigurationFiles", OptionType.User, com.oracle.svm.shared.option.AccumulatingLocatableMultiOptionValue.Paths.class, "Deprectated, has no effect.", getContainer(), SubstrateEnterpriseOptions.ObjectInliningConfigurationFiles, "ObjectInliningConfigurationFiles", OptionStability.EXPERIMENTAL, true, "");
                case "ObjectInliningConfigurationResources": return OptionDescriptor.create("ObjectInliningConfigurationResources", OptionType.User, com.oracle.svm.shared.option.AccumulatingLocatableMultiOptionValue.Strings.class, "Deprectated, has no effect.", getContainer(), SubstrateEnterpriseOptions.ObjectInliningConfigurationResources, "ObjectInliningConfigurationResources", OptionStability.EXPERIMENTAL, true, "");
                case "OptionalIdentityHashCodes": return OptionDescriptor.create("OptionalIdentityHashCodes", OptionType.Expert, java.lang.Boolean.class, "Allocate memory for identity hash codes only for those objects that need it.", getContainer(), SubstrateEnterpriseOptions.OptionalIdentityHashCodes, "OptionalIdentityHashCodes", OptionStability.EXPERIMENTAL, false, "");
                case "PagefaultVisualization": return OptionDescriptor.create("PagefaultVisualization", OptionType.User, java.lang.Boolean.class, "Build an image for the Native Image Pagefault Visualization tool.", getContainer(), SubstrateEnterpriseOptions.PagefaultVisualization, "PagefaultVisualization", OptionStability.EXPERIMENTAL, false, "");
                // This option and ReservedAuxiliaryImageBytes are the only two marked STABLE;
                // every other case is EXPERIMENTAL.
                case "ProtectionKeys": return OptionDescriptor.create("ProtectionKeys", OptionType.Debug, java.lang.Boolean.class, "Enable support for Memory Protection Keys", getContainer(), SubstrateEnterpriseOptions.ProtectionKeys, "ProtectionKeys", OptionStability.STABLE, false, "");
                case "ReservedAuxiliaryImageBytes": return OptionDescriptor.create("ReservedAuxiliaryImageBytes", OptionType.Debug, java.lang.Long.class, "Size in bytes of an address space to reserve for auxiliary images.", getContainer(), SubstrateEnterpriseOptions.ReservedAuxiliaryImageBytes, "ReservedAuxiliaryImageBytes", OptionStability.STABLE, false, "");
                case "SafepointCheckInEpilogue": return OptionDescriptor.create("SafepointCheckInEpilogue", OptionType.Debug, java.lang.Boolean.class, "Check for safepoints in method epilogue", getContainer(), SubstrateEnterpriseOptions.SafepointCheckInEpilogue, "SafepointCheckInEpilogue", OptionStability.EXPERIMENTAL, false, "");
                case "StackOverflowCheckInPrologue": return OptionDescriptor.create("StackOverflowCheckInPrologue", OptionType.Debug, java.lang.Boolean.class, "Check for stack overflow in method prologue", getContainer(), SubstrateEnterpriseOptions.StackOverflowCheckInPrologue, "StackOverflowCheckInPrologue", OptionStability.EXPERIMENTAL, false, "");
                    // Reached for any name that is not listed, including a misspelled one or one
                    // whose case differs, since string switches compare exactly.
                    default:
                        return null;
                }
        }

        /**
         * Each call returns a fresh iterator with its own cursor starting at 0, so separate
         * iterations do not interfere with one another.
         */
        public Iterator<OptionDescriptor> iterator() {
                return new Iterator<OptionDescriptor>() {
                        int i = 0;

                        public boolean hasNext() {
                                // The count 14 must equal the number of cases in next and in get.
                                // Adding an option means updating this bound, the cases in next
                                // and the switch in get together.
                                return i < 14;
                        }

                        public OptionDescriptor next() {
                                // The post-increment selects the current index and then advances
                                // it. For example, the first call sees 0, returns the
                                // AuxiliaryImageBytes descriptor and leaves i at 1.
                                switch (i++) {
                                        case 0: return get("AuxiliaryImageBytes");
                                        case 1: return get("AuxiliaryImagePath");
                                        case 2: return get("CopyPrimitiveElementArrays");
                                        case 3: return get("DeterministicInternedStringsGrouping");
                                        case 4: return get("GraalOS");
                                        case 5: return get("ObjectInlining");
                                        case 6: return get("ObjectInliningConfigurationFiles");
                                        case 7: return get("ObjectInliningConfigurationResources");
                                        case 8: return get("OptionalIdentityHashCodes");
                                        case 9: return get("PagefaultVisualization");
                                        case 10: return get("ProtectionKeys");
                                        case 11: return get("ReservedAuxiliaryImageBytes");
                                        case 12: return get("SafepointCheckInEpilogue");
                                        case 13: return get("StackOverflowCheckInPrologue");
                                }
                                // Reached when next is called with i at 14 or more, after hasNext
                                // has returned false. i still increments on each such call.
                                throw new NoSuchElementException();
                        }
                };
        }

}
// Checkstyle: resume
