/*
 * Wires the C-API type builtins of PythonCextTypeBuiltins into self-specializing Truffle nodes.
 * Each node keeps a state bitmask, and execute runs the matching specialization body only when its
 * bit is set and the argument types fit; otherwise it deoptimizes and calls executeAndSpecialize.
 * That slow path creates and inserts any cached helpers, publishes them behind a store fence, sets
 * the bit and runs the body, or throws UnsupportedSpecializationException when no guard matches.
 * NewClassMethodNode and CreateGetSetNode are inlined: their state and children live in the
 * parent's fields, reached through InlineSupport accessors that claim bit ranges of the parent's
 * state int.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeClass;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.common.CExtContext;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptor;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.lib.PyDictSetDefault;
import com.oracle.graal.python.lib.PyDictSetDefaultNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.InlinedExactClassProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds one specialized node class per builtin plus two holders for inlinable helpers; instances
 * are made only through the static create or inline methods, and the library factories below are
 * shared by all of them.
 */
@GeneratedBy(PythonCextTypeBuiltins.class)
public final class PythonCextTypeBuiltinsFactory {

    /**
     * Resolved once and shared by the tracing node and the inlined get-set helper to obtain
     * cached, dispatched and uncached InteropLibrary instances.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Used by both inlined helpers to create dispatched DynamicObjectLibrary instances with a
     * dispatch limit of one.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Node for _PyType_Lookup with a single generic specialization whose only cache is a dynamic
     * MRO lookup node; it moves from uninitialized to its one state on the first call and stays
     * there.
     */
    @GeneratedBy(PythonCextTypeBuiltins._PyType_Lookup.class)
    static final class _PyType_LookupNodeGen extends PythonCextTypeBuiltins._PyType_Lookup {

        /**
         * Bit 0 set means the lookup node has been created and stored; compiled code treats the
         * value as a constant, so it changes only in the interpreter after deoptimization.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Cached MRO lookup node, null until the first call builds it.
         */
        @Node.Child private LookupAttributeInMRONode.Dynamic lookupAttributeInMRONode_;

        private _PyType_LookupNodeGen() {
        }

        @Override
        public Object execute(Object klass, Object key) {
            // Read once into a local so every check below sees one consistent value.
            int state_0_ = this.state_0_;
            if (state_0_ != 0) {
                LookupAttributeInMRONode.Dynamic lookupAttributeInMRONodeValue = this.lookupAttributeInMRONode_;
                // Both the state bit and a non-null cache are required; if either is missing the
                // call falls to the slow path, which builds the cache.
                if (lookupAttributeInMRONodeValue != null) {
                    return doGeneric(klass, key, lookupAttributeInMRONodeValue);
                }
            }
            // Invalidates compiled code that assumed this node was already specialized, since the
            // slow path is about to change the node's state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(klass, key);
        }

        private Object executeAndSpecialize(Object klass, Object key) {
            int state_0_ = this.state_0_;
            // insert adopts the new lookup node as a child of this node, so it is part of the tree
            // before doGeneric uses it.
            LookupAttributeInMRONode.Dynamic lookupAttributeInMRONodeValue = this.insert((LookupAttributeInMRONode.Dynamic.create()));
            // A null cache would look the same as the uninitialized field tested in execute, so it
            // is rejected at once instead of being stored.
            Objects.requireNonNull(lookupAttributeInMRONodeValue, "Specialization 'doGeneric(Object, Object, Dynamic)' cache 'lookupAttributeInMRONode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the writes that build and adopt the child before the write that publishes it,
            // so a thread reading a non-null field sees a complete node.
            VarHandle.storeStoreFence();
            this.lookupAttributeInMRONode_ = lookupAttributeInMRONodeValue;
            // The bit is set only after the field is stored; together with the null check in
            // execute this keeps a reader from ever using a missing lookup node.
            this.state_0_ = state_0_ = state_0_ | 0b1;
            return doGeneric(klass, key, lookupAttributeInMRONodeValue);
        }

        /**
         * Reports UNINITIALIZED until the first call and MONOMORPHIC afterwards, since there is
         * only one specialization to reach.
         */
        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if (state_0_ == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins._PyType_Lookup create() {
            return new _PyType_LookupNodeGen();
        }

    }
    /**
     * Node for PyType_IsSubtype, with the same one-cache shape as the lookup node but caching an
     * IsSubtypeNode that is handed to the static doGeneric.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyType_IsSubtype.class)
    static final class PyType_IsSubtypeNodeGen extends PythonCextTypeBuiltins.PyType_IsSubtype {

        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Cached subtype check node, null until the first call.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode_;

        private PyType_IsSubtypeNodeGen() {
        }

        @Override
        public Object execute(Object subclassObj, Object superclassObj) {
            int state_0_ = this.state_0_;
            if (state_0_ != 0) {
                IsSubtypeNode isSubtypeNodeValue = this.isSubtypeNode_;
                if (isSubtypeNodeValue != null) {
                    return PythonCextTypeBuiltins.PyType_IsSubtype.doGeneric(subclassObj, superclassObj, isSubtypeNodeValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(subclassObj, superclassObj);
        }

        /**
         * The specialization yields an int, which execute returns boxed as Object.
         */
        private int executeAndSpecialize(Object subclassObj, Object superclassObj) {
            int state_0_ = this.state_0_;
            IsSubtypeNode isSubtypeNodeValue = this.insert((IsSubtypeNode.create()));
            Objects.requireNonNull(isSubtypeNodeValue, "Specialization 'doGeneric(Object, Object, IsSubtypeNode)' cache 'isSubtypeNode' returned" +
                            " a 'null' default value. The cache initializer must never return a default value for this cache. " +
                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the " +
                            "cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.isSubtypeNode_ = isSubtypeNodeValue;
            this.state_0_ = state_0_ = state_0_ | 0b1;
            return PythonCextTypeBuiltins.PyType_IsSubtype.doGeneric(subclassObj, superclassObj, isSubtypeNodeValue);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if (state_0_ == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyType_IsSubtype create() {
            return new PyType_IsSubtypeNodeGen();
        }

    }
    /**
     * Node for PyTruffle_Compute_Mro with no cached nodes: it only checks that the first argument
     * is a PythonNativeClass and the second a TruffleString.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffle_Compute_Mro.class)
    static final class PyTruffle_Compute_MroNodeGen extends PythonCextTypeBuiltins.PyTruffle_Compute_Mro {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffle_Compute_MroNodeGen() {
        }

        @Override
        public Object execute(Object nativeClassObj, Object managedClassObj) {
            int state_0_ = this.state_0_;
            // While the state is still zero even well-typed arguments go through
            // executeAndSpecialize once, which sets the bit; only later calls take this path.
            if (state_0_ != 0 && nativeClassObj instanceof PythonNativeClass) {
                PythonNativeClass nativeClassObjCast = (PythonNativeClass) nativeClassObj;
                if (managedClassObj instanceof TruffleString) {
                    TruffleString managedClassObjCast = (TruffleString) managedClassObj;
                    return PythonCextTypeBuiltins.PyTruffle_Compute_Mro.doIt(nativeClassObjCast, managedClassObjCast);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(nativeClassObj, managedClassObj);
        }

        private Object executeAndSpecialize(Object nativeClassObj, Object managedClassObj) {
            int state_0_ = this.state_0_;
            if (nativeClassObj instanceof PythonNativeClass) {
                PythonNativeClass nativeClassObjCast = (PythonNativeClass) nativeClassObj;
                if (managedClassObj instanceof TruffleString) {
                    TruffleString managedClassObjCast = (TruffleString) managedClassObj;
                    // Setting the bit is all this specialization needs, because doIt takes no
                    // cached nodes.
                    this.state_0_ = state_0_ = state_0_ | 0b1;
                    return PythonCextTypeBuiltins.PyTruffle_Compute_Mro.doIt(nativeClassObjCast, managedClassObjCast);
                }
            }
            // Any other argument types end here, for example a first argument that is not a
            // PythonNativeClass; the node array has one null slot per argument because no child
            // node produced the values.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, nativeClassObj, managedClassObj);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if (state_0_ == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffle_Compute_Mro create() {
            return new PyTruffle_Compute_MroNodeGen();
        }

    }
    /**
     * Node for PyTruffle_NewTypeDict; it accepts only a PythonNativeClass and caches nothing.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffle_NewTypeDict.class)
    static final class PyTruffle_NewTypeDictNodeGen extends PythonCextTypeBuiltins.PyTruffle_NewTypeDict {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffle_NewTypeDictNodeGen() {
        }

        @Override
        public Object execute(Object obj) {
            int state_0_ = this.state_0_;
            if (state_0_ != 0 && obj instanceof PythonNativeClass) {
                PythonNativeClass objCast = (PythonNativeClass) obj;
                return PythonCextTypeBuiltins.PyTruffle_NewTypeDict.doGeneric(objCast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj);
        }

        /**
         * Declared to return PDict, the type the specialization body produces; execute returns it
         * as Object.
         */
        private PDict executeAndSpecialize(Object obj) {
            int state_0_ = this.state_0_;
            if (obj instanceof PythonNativeClass) {
                PythonNativeClass objCast = (PythonNativeClass) obj;
                this.state_0_ = state_0_ = state_0_ | 0b1;
                return PythonCextTypeBuiltins.PyTruffle_NewTypeDict.doGeneric(objCast);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, obj);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if (state_0_ == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffle_NewTypeDict create() {
            return new PyTruffle_NewTypeDictNodeGen();
        }

    }
    /**
     * Node for PyTruffle_Type_Modified with two specializations picked by the third argument: the
     * no-value PNone marker, or a PTuple handled together with an exact class profile.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffle_Type_Modified.class)
    static final class PyTruffle_Type_ModifiedNodeGen extends PythonCextTypeBuiltins.PyTruffle_Type_Modified {

        /**
         * Accessor to this node's own state_0_ field, so the inlined profile can keep its bits
         * inside it.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffle_Type_Modified_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The profile owns bits 2 and 3 of state_0_ (offset 2, length 2) and keeps its recorded
         * class in it1_profile__field1_; bits 0 and 1 stay free for the two specializations.
         */
        private static final InlinedExactClassProfile INLINED_IT1_PROFILE_ = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_0_PyTruffle_Type_Modified_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "it1_profile__field1_", Class.class)));
        /**
         * Bit 0 marks the no-value PNone case, bit 1 the PTuple case, bits 2-3 belong to the
         * profile.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Class recorded by the inlined exact class profile for the tuple case.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> it1_profile__field1_;

        private PyTruffle_Type_ModifiedNodeGen() {
        }

        @Override
        public Object execute(Object nativeClassObj, Object managedClassObj, Object it) {
            int state_0_ = this.state_0_;
            // Only the two specialization bits decide whether any fast path is active; the profile
            // bits are masked off.
            if ((state_0_ & 0b11) != 0) {
                if (nativeClassObj instanceof PythonNativeClass) {
                    PythonNativeClass nativeClassObjCast = (PythonNativeClass) nativeClassObj;
                    if (managedClassObj instanceof TruffleString) {
                        TruffleString managedClassObjCast = (TruffleString) managedClassObj;
                        // A PNone that is not the no-value marker fails this guard and, not being
                        // a PTuple either, goes to the slow path and ends in
                        // UnsupportedSpecializationException.
                        if ((state_0_ & 0b1) != 0 && (it instanceof PNone)) {
                            PNone itCast = (PNone) it;
                            if (PGuards.isNoValue(itCast)) {
                                return doIt(nativeClassObjCast, managedClassObjCast, itCast);
                            }
                        }
                        if ((state_0_ & 0b10) != 0 && (it instanceof PTuple)) {
                            PTuple itCast = (PTuple) it;
                            // This node is the inlining target, so the profile reads and writes
                            // its state through this node's fields.
                            Node inliningTarget = this;
                            return doIt(nativeClassObjCast, managedClassObjCast, itCast, inliningTarget, INLINED_IT1_PROFILE_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(nativeClassObj, managedClassObj, it);
        }

        private int executeAndSpecialize(Object nativeClassObj, Object managedClassObj, Object it) {
            int state_0_ = this.state_0_;
            if (nativeClassObj instanceof PythonNativeClass) {
                PythonNativeClass nativeClassObjCast = (PythonNativeClass) nativeClassObj;
                if (managedClassObj instanceof TruffleString) {
                    TruffleString managedClassObjCast = (TruffleString) managedClassObj;
                    // Checked before the tuple case; the two are disjoint by type, so the order
                    // only decides which bit a first call sets.
                    if ((it instanceof PNone)) {
                        PNone itCast = (PNone) it;
                        if (PGuards.isNoValue(itCast)) {
                            this.state_0_ = state_0_ = state_0_ | 0b1;
                            return doIt(nativeClassObjCast, managedClassObjCast, itCast);
                        }
                    }
                    if ((it instanceof PTuple)) {
                        PTuple itCast = (PTuple) it;
                        Node inliningTarget = this;
                        // A node that sees both kinds of third argument keeps both bits and
                        // becomes polymorphic.
                        this.state_0_ = state_0_ = state_0_ | 0b10;
                        return doIt(nativeClassObjCast, managedClassObjCast, itCast, inliningTarget, INLINED_IT1_PROFILE_);
                    }
                }
            }
            // Reached for a third argument that is neither the no-value PNone nor a PTuple, or
            // when the first two arguments have the wrong types.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, nativeClassObj, managedClassObj, it);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if ((state_0_ & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // x & (x - 1) clears the lowest set bit, so the result is zero only when exactly one
            // specialization bit is set: state 0b10 gives 0b10 & 0b01 = 0, MONOMORPHIC; state 0b11
            // gives 0b11 & 0b10 = 0b10, POLYMORPHIC.
            if ((state_0_ & 0b11 & (state_0_ & 0b11) - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffle_Type_Modified create() {
            return new PyTruffle_Type_ModifiedNodeGen();
        }

    }
    /**
     * Node for PyTruffle_Trace_Type; its cached form keeps up to three entries, each pairing
     * InteropLibrary instances specialized for one pointer receiver and one name receiver, and
     * past that it switches to a generic form that uses uncached libraries.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffle_Trace_Type.class)
    static final class PyTruffle_Trace_TypeNodeGen extends PythonCextTypeBuiltins.PyTruffle_Trace_Type {

        /**
         * Lets the slow path read the head of the cache list with volatile semantics and install a
         * new head by compare-and-set.
         */
        static final InlineSupport.ReferenceField<Trace0Data> TRACE0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "trace0_cache", Trace0Data.class);

        /**
         * Bit 0 means cached entries are in use, bit 1 the generic uncached form; switching to the
         * generic form clears bit 0 in the same write.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Head of a singly linked list of cached entries, newest first.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Trace0Data trace0_cache;
        /**
         * Encoding switch node for the generic form; it is the only child that form caches.
         */
        @Node.Child private TruffleString.SwitchEncodingNode trace1_switchEncodingNode_;

        private PyTruffle_Trace_TypeNodeGen() {
        }

        /**
         * ExplodeLoop unrolls the walk over the cache list in compiled code; the list never grows
         * beyond three entries, so the unrolled code stays small.
         */
        @ExplodeLoop
        @Override
        public Object execute(Object pointer, Object name) {
            int state_0_ = this.state_0_;
            if (state_0_ != 0) {
                if ((state_0_ & 0b1) != 0) {
                    Trace0Data s0_ = this.trace0_cache;
                    while (s0_ != null) {
                        // An entry matches only if both of its libraries accept their receivers;
                        // the first such entry is used.
                        if ((s0_.ptrLib_.accepts(pointer)) && (s0_.nameLib_.accepts(name))) {
                            return trace(pointer, name, s0_.ptrLib_, s0_.nameLib_, s0_.switchEncodingNode_);
                        }
                        s0_ = s0_.next_;
                    }
                }
                // Reached when no cached entry matched, or after the cached form was replaced by
                // the generic one.
                if ((state_0_ & 0b10) != 0) {
                    TruffleString.SwitchEncodingNode switchEncodingNodeValue = this.trace1_switchEncodingNode_;
                    if (switchEncodingNodeValue != null) {
                        // Delegates to a boundary method so compiled code calls it instead of
                        // inlining the uncached library lookups.
                        return trace1Boundary(state_0_, pointer, name, switchEncodingNodeValue);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(pointer, name);
        }

        /**
         * Generic path for compiled callers: it looks up uncached libraries for both receivers on
         * each call and passes the cached encoding node to trace; the state argument is not read.
         */
        @CompilerDirectives.TruffleBoundary
        private Object trace1Boundary(int state_0_, Object pointer, Object name, TruffleString.SwitchEncodingNode switchEncodingNodeValue) {
            // Marks this node as the current encapsulating node while uncached libraries run; the
            // finally block restores the previous node even if trace throws.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                InteropLibrary ptrLibValue = INTEROP_LIBRARY_.getUncached(pointer);
                InteropLibrary nameLibValue = INTEROP_LIBRARY_.getUncached(name);
                return trace(pointer, name, ptrLibValue, nameLibValue, switchEncodingNodeValue);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        private int executeAndSpecialize(Object pointer, Object name) {
            int state_0_ = this.state_0_;
            // Once the generic form is active, no new cached entries are added.
            if ((state_0_ & 0b10) == 0) {
                // Loops again when another thread changed the list head between the read below and
                // the compare-and-set.
                while (true) {
                    int trace0_cacheLength = 0;
                    Trace0Data s0_ = TRACE0_CACHE_UPDATER.getVolatile(this);
                    Trace0Data s0_original_ = s0_;
                    // Counts the entries passed over without a match; if none matches, the count
                    // ends equal to the list length.
                    while (s0_ != null && (!(s0_.ptrLib_.accepts(pointer)) || !(s0_.nameLib_.accepts(name)))) {
                        s0_ = s0_.next_;
                        trace0_cacheLength++;
                    }
                    // A new entry is added only below the limit of three: with two non-matching
                    // entries the count is 2 and a third is created; with three the count is 3 and
                    // the code falls through to the generic form.
                    if (s0_ == null && trace0_cacheLength < 3) {
                        // The new entry links to the head read above, so it becomes the first one
                        // searched; insert adopts it under this node.
                        s0_ = this.insert(new Trace0Data(s0_original_));
                        // Each library is created for the current receiver and adopted under the
                        // entry rather than under this node.
                        InteropLibrary ptrLibValue = (s0_.insert(INTEROP_LIBRARY_.create(pointer)));
                        Objects.requireNonNull(ptrLibValue, "Specialization 'trace(Object, Object, InteropLibrary, InteropLibrary, SwitchEncodingNode)' cache 'ptrLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.ptrLib_ = ptrLibValue;
                        InteropLibrary nameLibValue = (s0_.insert(INTEROP_LIBRARY_.create(name)));
                        Objects.requireNonNull(nameLibValue, "Specialization 'trace(Object, Object, InteropLibrary, InteropLibrary, SwitchEncodingNode)' cache 'nameLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.nameLib_ = nameLibValue;
                        TruffleString.SwitchEncodingNode switchEncodingNodeValue = (s0_.insert(TruffleString.SwitchEncodingNode.create()));
                        Objects.requireNonNull(switchEncodingNodeValue, "Specialization 'trace(Object, Object, InteropLibrary, InteropLibrary, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.switchEncodingNode_ = switchEncodingNodeValue;
                        // Installs the new head only if the head is still the one read above; on
                        // failure the new entry is dropped and the search restarts.
                        if (!TRACE0_CACHE_UPDATER.compareAndSet(this, s0_original_, s0_)) {
                            continue;
                        }
                        // The bit is set only after the compare-and-set succeeded, so it never
                        // marks a list that was not installed.
                        this.state_0_ = state_0_ = state_0_ | 0b1;
                    }
                    // Either a matching existing entry or the one just added; it is null only when
                    // the limit was reached.
                    if (s0_ != null) {
                        return trace(pointer, name, s0_.ptrLib_, s0_.nameLib_, s0_.switchEncodingNode_);
                    }
                    break;
                }
            }
            // Generic form: libraries for these receivers are fetched uncached and used only for
            // this call.
            InteropLibrary nameLibValue = null;
            InteropLibrary ptrLibValue = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                ptrLibValue = INTEROP_LIBRARY_.getUncached(pointer);
                nameLibValue = INTEROP_LIBRARY_.getUncached(name);
                // The encoding node is still a real cached child, inserted under this node and
                // reused by later calls through trace1Boundary.
                TruffleString.SwitchEncodingNode switchEncodingNodeValue = this.insert((TruffleString.SwitchEncodingNode.create()));
                Objects.requireNonNull(switchEncodingNodeValue, "Specialization 'trace(Object, Object, InteropLibrary, InteropLibrary, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.trace1_switchEncodingNode_ = switchEncodingNodeValue;
                // Drops all cached entries; from here on every call takes the generic path.
                this.trace0_cache = null;
                // Clears bit 0 and sets bit 1 in one write, so state 0b01 becomes 0b10.
                this.state_0_ = state_0_ = (state_0_ & ~0b1) | 0b10;
                return trace(pointer, name, ptrLibValue, nameLibValue, switchEncodingNodeValue);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if (state_0_ == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // With a single bit set the node is MONOMORPHIC only if that bit is the generic one
            // (the list was cleared) or the list has at most one entry; two or three entries count
            // as POLYMORPHIC.
            if ((state_0_ & state_0_ - 1) == 0) {
                Trace0Data s0_ = this.trace0_cache;
                if (s0_ == null || s0_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffle_Trace_Type create() {
            return new PyTruffle_Trace_TypeNodeGen();
        }

        /**
         * One cached entry of the trace list; DenyReplace keeps it from being replaced in the
         * tree, and getCost reports NONE because it only carries data for its parent.
         */
        @GeneratedBy(PythonCextTypeBuiltins.PyTruffle_Trace_Type.class)
        @DenyReplace
        private static final class Trace0Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Next older entry, or null at the end of the list.
             */
            @Node.Child Trace0Data next_;
            /**
             * Library bound to the pointer receiver this entry was created for.
             */
            @Node.Child InteropLibrary ptrLib_;
            @Node.Child InteropLibrary nameLib_;
            /**
             * Encoding switch node owned by this entry and passed to trace with its two libraries.
             */
            @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;

            Trace0Data(Trace0Data next_) {
                this.next_ = next_;
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }
    }
    /**
     * Holder for the inlinable NewClassMethodNode; it has no instances of its own, only the inline
     * factory, the inlined implementation and the data node for the non-class, non-static case.
     */
    @GeneratedBy(PythonCextTypeBuiltins.NewClassMethodNode.class)
    static final class NewClassMethodNodeGen {

        /**
         * Accessor to the state int inside NativeCallableData; the inlined setattr and
         * function-creation helpers of the second specialization keep their bits there instead of
         * in the parent.
         */
        private static final InlineSupport.StateField NATIVE_CALLABLE__NEW_CLASS_METHOD_NODE_NATIVE_CALLABLE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeCallableData.lookup_(), "nativeCallable_state_0_");

        /**
         * The parent must supply a 6-bit state range and four Node reference fields, which back
         * the object factory, the dynamic object library, the function-creation child and the
         * native-callable data node, in that order.
         */
        @NeverDefault
        public static PythonCextTypeBuiltins.NewClassMethodNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 6) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            return new NewClassMethodNodeGen.Inlined(target);
        }

        @GeneratedBy(PythonCextTypeBuiltins.NewClassMethodNode.class)
        @DenyReplace
        private static final class Inlined extends PythonCextTypeBuiltins.NewClassMethodNode {

            /**
             * Bits 0 and 1 mark the classOrStatic and doNativeCallable specializations; bits 2 to
             * 5 belong to the inlined CreateFunctionNode.
             */
            private final InlineSupport.StateField state_0_;
            /**
             * Accessors into the parent's reference fields; each reads null until the slow path
             * stores a value.
             */
            private final InlineSupport.ReferenceField<PythonObjectFactory> classOrStatic_factory_;
            private final InlineSupport.ReferenceField<DynamicObjectLibrary> classOrStatic_dylib_;
            private final InlineSupport.ReferenceField<Node> classOrStatic_createFunctionNode__field1_;
            private final InlineSupport.ReferenceField<NativeCallableData> nativeCallable_cache;
            /**
             * The inlined helpers hold only accessors; their state and children live in the parent
             * or in NativeCallableData.
             */
            private final CExtNodes.CreateFunctionNode classOrStatic_createFunctionNode_;
            private final PythonCextBuiltins.PyObjectSetAttrNode nativeCallable_setattr_;
            private final CExtNodes.CreateFunctionNode nativeCallable_createFunctionNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                // Assertion that this helper is wired to an inline target meant for
                // NewClassMethodNode.
                assert target.getTargetClass().isAssignableFrom(PythonCextTypeBuiltins.NewClassMethodNode.class);
                // Indexes here must follow the order of the required fields declared on inline:
                // index 0 is the state, 1 to 4 the references.
                this.state_0_ = target.getState(0, 6);
                this.classOrStatic_factory_ = target.getReference(1, PythonObjectFactory.class);
                this.classOrStatic_dylib_ = target.getReference(2, DynamicObjectLibrary.class);
                this.classOrStatic_createFunctionNode__field1_ = target.getReference(3, Node.class);
                this.nativeCallable_cache = target.getReference(4, NativeCallableData.class);
                // Gives the function-creation helper bits 2-5 of the parent's six state bits plus
                // its one reference field.
                this.classOrStatic_createFunctionNode_ = CExtNodesFactory.CreateFunctionNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.CreateFunctionNode.class, state_0_.subUpdater(2, 4), classOrStatic_createFunctionNode__field1_));
                // setattr uses bits 0-2 of NativeCallableData's state and its three setattr
                // fields, so this helper can only run once a data node exists.
                this.nativeCallable_setattr_ = PythonCextBuiltinsFactory.PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextBuiltins.PyObjectSetAttrNode.class, NATIVE_CALLABLE__NEW_CLASS_METHOD_NODE_NATIVE_CALLABLE_STATE_0_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_setattr__field1_", Node.class), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_setattr__field2_", Node.class), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_setattr__field3_", Node.class)));
                // This second CreateFunctionNode uses bits 3-6 of the same int, right after
                // setattr's bits.
                this.nativeCallable_createFunctionNode_ = CExtNodesFactory.CreateFunctionNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.CreateFunctionNode.class, NATIVE_CALLABLE__NEW_CLASS_METHOD_NODE_NATIVE_CALLABLE_STATE_0_UPDATER.subUpdater(3, 4), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_createFunctionNode__field1_", Node.class)));
            }

            @Override
            Object execute(Node inliningTarget, Object owner, TruffleString name, Object callable, Object callableFlags, Object methDefPtr, Object doc, Object classObj) {
                int state_0_ = this.state_0_.get(inliningTarget);
                // Both specializations need callableFlags and methDefPtr to be boxed Integers;
                // anything else, such as a Long, goes to the slow path and then fails there.
                if ((state_0_ & 0b11) != 0 && (callableFlags instanceof Integer)) {
                    int callableFlagsCast = (int) callableFlags;
                    if (methDefPtr instanceof Integer) {
                        int methDefPtrCast = (int) methDefPtr;
                        if ((state_0_ & 0b1) != 0) {
                            PythonObjectFactory classOrStatic_factoryValue = this.classOrStatic_factory_.get(inliningTarget);
                            if (classOrStatic_factoryValue != null) {
                                DynamicObjectLibrary classOrStatic_dylibValue = this.classOrStatic_dylib_.get(inliningTarget);
                                if (classOrStatic_dylibValue != null) {
                                    // The flags pick the route: isClassOrStaticMethod true selects
                                    // classOrStatic, false selects doNativeCallable, so for given
                                    // flags only one of the two can ever match.
                                    if (CExtContext.isClassOrStaticMethod(callableFlagsCast)) {
                                        // Assertion-only check that the inlining target really
                                        // carries the fields this helper was configured with.
                                        assert InlineSupport.validate(inliningTarget, this.state_0_, classOrStatic_createFunctionNode__field1_);
                                        return PythonCextTypeBuiltins.NewClassMethodNode.classOrStatic(inliningTarget, owner, name, callable, callableFlagsCast, methDefPtrCast, doc, classObj, classOrStatic_factoryValue, classOrStatic_dylibValue, classOrStatic_createFunctionNode_);
                                    }
                                }
                            }
                        }
                        if ((state_0_ & 0b10) != 0) {
                            // The data node must be present as well as bit 1, as with the cached
                            // helpers of the first case.
                            NativeCallableData s1_ = this.nativeCallable_cache.get(inliningTarget);
                            if (s1_ != null) {
                                if (!CExtContext.isClassOrStaticMethod(callableFlagsCast)) {
                                    return PythonCextTypeBuiltins.NewClassMethodNode.doNativeCallable(s1_, owner, name, callable, callableFlagsCast, methDefPtrCast, doc, classObj, nativeCallable_setattr_, s1_.write_, nativeCallable_createFunctionNode_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, owner, name, callable, callableFlags, methDefPtr, doc, classObj);
            }

            /**
             * The inlined instance sits in a static field shared by every parent node, so it must
             * never be adopted as a child of one of them.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            private Object executeAndSpecialize(Node inliningTarget, Object owner, TruffleString name, Object callable, Object callableFlags, Object methDefPtr, Object doc, Object classObj) {
                int state_0_ = this.state_0_.get(inliningTarget);
                if ((callableFlags instanceof Integer)) {
                    int callableFlagsCast = (int) callableFlags;
                    if ((methDefPtr instanceof Integer)) {
                        int methDefPtrCast = (int) methDefPtr;
                        if (CExtContext.isClassOrStaticMethod(callableFlagsCast)) {
                            // The factory is adopted under inliningTarget, the parent, because
                            // this inlined object is not itself in the tree.
                            PythonObjectFactory classOrStatic_factoryValue = (inliningTarget.insert((PythonObjectFactory.create())));
                            Objects.requireNonNull(classOrStatic_factoryValue, "Specialization 'classOrStatic(Node, Object, TruffleString, Object, int, int, Object, Object, PythonObjectFactory, DynamicObjectLibrary, CreateFunctionNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.classOrStatic_factory_.set(inliningTarget, classOrStatic_factoryValue);
                            // Dispatched library with a limit of one cached receiver type.
                            DynamicObjectLibrary classOrStatic_dylibValue = (inliningTarget.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(1)));
                            Objects.requireNonNull(classOrStatic_dylibValue, "Specialization 'classOrStatic(Node, Object, TruffleString, Object, int, int, Object, Object, PythonObjectFactory, DynamicObjectLibrary, CreateFunctionNode)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.classOrStatic_dylib_.set(inliningTarget, classOrStatic_dylibValue);
                            // The bit is written through the accessor into the parent's state
                            // field, after both caches are stored.
                            this.state_0_.set(inliningTarget, state_0_ = state_0_ | 0b1);
                            assert InlineSupport.validate(inliningTarget, this.state_0_, classOrStatic_createFunctionNode__field1_);
                            return PythonCextTypeBuiltins.NewClassMethodNode.classOrStatic(inliningTarget, owner, name, callable, callableFlagsCast, methDefPtrCast, doc, classObj, classOrStatic_factoryValue, classOrStatic_dylibValue, classOrStatic_createFunctionNode_);
                        }
                        // Reached only when the flags are not class or static, and it mirrors the
                        // guard of the second specialization.
                        if (!CExtContext.isClassOrStaticMethod(callableFlagsCast)) {
                            // A fresh data node holds the write child and the state of the inlined
                            // setattr and function-creation helpers; it is adopted under the
                            // parent.
                            NativeCallableData s1_ = (inliningTarget.insert(new NativeCallableData()));
                            // The write node is adopted under the data node, making it a
                            // grandchild of the parent.
                            WriteAttributeToObjectNode writeValue = (s1_.insert((WriteAttributeToObjectNode.create())));
                            Objects.requireNonNull(writeValue, "Specialization 'doNativeCallable(Node, Object, TruffleString, Object, int, int, Object, Object, PyObjectSetAttrNode, WriteAttributeToObjectNode, CreateFunctionNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.write_ = writeValue;
                            // Fence before the data node is published, so a reader that sees it
                            // also sees its write child.
                            VarHandle.storeStoreFence();
                            this.nativeCallable_cache.set(inliningTarget, s1_);
                            this.state_0_.set(inliningTarget, state_0_ = state_0_ | 0b10);
                            return PythonCextTypeBuiltins.NewClassMethodNode.doNativeCallable(s1_, owner, name, callable, callableFlagsCast, methDefPtrCast, doc, classObj, nativeCallable_setattr_, writeValue, nativeCallable_createFunctionNode_);
                        }
                    }
                }
                // Reached when either the flags or the method-definition pointer is not an
                // Integer.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null}, inliningTarget, owner, name, callable, callableFlags, methDefPtr, doc, classObj);
            }
        }

        /**
         * Per-parent storage for the non-class, non-static specialization: the state bits and
         * fields its two inlined helpers need, plus the cached write node.
         */
        @GeneratedBy(PythonCextTypeBuiltins.NewClassMethodNode.class)
        @DenyReplace
        private static final class NativeCallableData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0-2 belong to the inlined setattr helper, bits 3-6 to the inlined
             * function-creation helper.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nativeCallable_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_setattr__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_setattr__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_setattr__field3_;
            /**
             * Cached attribute write node, created together with this data node.
             */
            @Node.Child WriteAttributeToObjectNode write_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_createFunctionNode__field1_;

            NativeCallableData() {
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the outer code a lookup with access to this class's private fields, used to
             * build the field accessors it needs.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }
    /**
     * Node for PyTruffleType_AddFunctionToType with one specialization; it inlines
     * NewClassMethodNode and PyDictSetDefault into its own fields and passes both to classMethod.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffleType_AddFunctionToType.class)
    static final class PyTruffleType_AddFunctionToTypeNodeGen extends PythonCextTypeBuiltins.PyTruffleType_AddFunctionToType {

        /**
         * Accessor to state_0_, shared by both inlined helpers and this node's own bit.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffleType_AddFunctionToType_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * NewClassMethodNode gets bits 1-6 of state_0_ (its required six bits) and four Node
         * fields; bit 0 is this node's own specialization bit.
         */
        private static final PythonCextTypeBuiltins.NewClassMethodNode INLINED_NEW_CLASS_METHOD_NODE_ = NewClassMethodNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextTypeBuiltins.NewClassMethodNode.class, STATE_0_PyTruffleType_AddFunctionToType_UPDATER.subUpdater(1, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field4_", Node.class)));
        /**
         * PyDictSetDefault gets bits 7 to 31, the remaining 25 bits of the int, and thirteen Node
         * fields.
         */
        private static final PyDictSetDefault INLINED_SET_DEFAULT_ = PyDictSetDefaultNodeGen.inline(InlineSupport.InlineTarget.create(PyDictSetDefault.class, STATE_0_PyTruffleType_AddFunctionToType_UPDATER.subUpdater(7, 25), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field10_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field11_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field12_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field13_", Node.class)));

        /**
         * Packs this node's one bit with the state of both inlined helpers: 1 + 6 + 25 = 32 bits,
         * the whole int.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field13_;

        private PyTruffleType_AddFunctionToTypeNodeGen() {
        }

        @Override
        public Object execute(Object obj, Object dict, Object type, Object name_obj, Object callable, Object flags_obj, Object kind_obj, Object doc) {
            int state_0_ = this.state_0_;
            // The name must be a TruffleString and both flags and kind Integers; other types end
            // in UnsupportedSpecializationException.
            if ((state_0_ & 0b1) != 0 && (name_obj instanceof TruffleString)) {
                TruffleString name_objCast = (TruffleString) name_obj;
                if (flags_obj instanceof Integer) {
                    int flags_objCast = (int) flags_obj;
                    if (kind_obj instanceof Integer) {
                        int kind_objCast = (int) kind_obj;
                        // Passing this node as the inlining target lets the shared static helpers
                        // find their state in this node's fields.
                        Node inliningTarget = this;
                        return PythonCextTypeBuiltins.PyTruffleType_AddFunctionToType.classMethod(obj, dict, type, name_objCast, callable, flags_objCast, kind_objCast, doc, inliningTarget, INLINED_NEW_CLASS_METHOD_NODE_, INLINED_SET_DEFAULT_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj, dict, type, name_obj, callable, flags_obj, kind_obj, doc);
        }

        private int executeAndSpecialize(Object obj, Object dict, Object type, Object name_obj, Object callable, Object flags_obj, Object kind_obj, Object doc) {
            int state_0_ = this.state_0_;
            if ((name_obj instanceof TruffleString)) {
                TruffleString name_objCast = (TruffleString) name_obj;
                if ((flags_obj instanceof Integer)) {
                    int flags_objCast = (int) flags_obj;
                    if ((kind_obj instanceof Integer)) {
                        int kind_objCast = (int) kind_obj;
                        Node inliningTarget = this;
                        this.state_0_ = state_0_ = state_0_ | 0b1;
                        return PythonCextTypeBuiltins.PyTruffleType_AddFunctionToType.classMethod(obj, dict, type, name_objCast, callable, flags_objCast, kind_objCast, doc, inliningTarget, INLINED_NEW_CLASS_METHOD_NODE_, INLINED_SET_DEFAULT_);
                    }
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null}, obj, dict, type, name_obj, callable, flags_obj, kind_obj, doc);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            // Only bit 0 is tested, since the higher bits belong to the inlined helpers and say
            // nothing about this node's own specialization.
            if ((state_0_ & 0b1) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffleType_AddFunctionToType create() {
            return new PyTruffleType_AddFunctionToTypeNodeGen();
        }

    }
    /**
     * Node for PyTruffleType_AddSlot: it needs a PDict, a TruffleString name and Integer wrapper
     * and flags values, while the enum object, slot function and doc pass through unchecked.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffleType_AddSlot.class)
    static final class PyTruffleType_AddSlotNodeGen extends PythonCextTypeBuiltins.PyTruffleType_AddSlot {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffleType_AddSlotNodeGen() {
        }

        @Override
        public Object execute(Object cEnumObj, Object dict_obj, Object name_obj, Object slotdefFunction, Object wrapper_obj, Object flags_obj, Object doc) {
            int state_0_ = this.state_0_;
            // The type checks are nested in argument order, so the first mismatch skips the rest
            // and falls to the slow path.
            if (state_0_ != 0) {
                if (dict_obj instanceof PDict) {
                    PDict dict_objCast = (PDict) dict_obj;
                    if (name_obj instanceof TruffleString) {
                        TruffleString name_objCast = (TruffleString) name_obj;
                        if (wrapper_obj instanceof Integer) {
                            int wrapper_objCast = (int) wrapper_obj;
                            if (flags_obj instanceof Integer) {
                                int flags_objCast = (int) flags_obj;
                                return PythonCextTypeBuiltins.PyTruffleType_AddSlot.addSlot(cEnumObj, dict_objCast, name_objCast, slotdefFunction, wrapper_objCast, flags_objCast, doc);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(cEnumObj, dict_obj, name_obj, slotdefFunction, wrapper_obj, flags_obj, doc);
        }

        private int executeAndSpecialize(Object cEnumObj, Object dict_obj, Object name_obj, Object slotdefFunction, Object wrapper_obj, Object flags_obj, Object doc) {
            int state_0_ = this.state_0_;
            if ((dict_obj instanceof PDict)) {
                PDict dict_objCast = (PDict) dict_obj;
                if ((name_obj instanceof TruffleString)) {
                    TruffleString name_objCast = (TruffleString) name_obj;
                    if ((wrapper_obj instanceof Integer)) {
                        int wrapper_objCast = (int) wrapper_obj;
                        if ((flags_obj instanceof Integer)) {
                            int flags_objCast = (int) flags_obj;
                            this.state_0_ = state_0_ = state_0_ | 0b1;
                            return PythonCextTypeBuiltins.PyTruffleType_AddSlot.addSlot(cEnumObj, dict_objCast, name_objCast, slotdefFunction, wrapper_objCast, flags_objCast, doc);
                        }
                    }
                }
            }
            // Any type mismatch, for example a Long flags value, fails here rather than being
            // converted.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null}, cEnumObj, dict_obj, name_obj, slotdefFunction, wrapper_obj, flags_obj, doc);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if (state_0_ == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffleType_AddSlot create() {
            return new PyTruffleType_AddSlotNodeGen();
        }

    }
    /**
     * Node for PyTruffleType_AddMember: the offset must be a boxed Long while type and flags must
     * be Integers, so an Integer offset is rejected.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffleType_AddMember.class)
    public static final class PyTruffleType_AddMemberNodeGen extends PythonCextTypeBuiltins.PyTruffleType_AddMember {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffleType_AddMemberNodeGen() {
        }

        @Override
        public Object execute(Object obj, Object dict_obj, Object name_obj, Object type_obj, Object offset_obj, Object flags_obj, Object doc) {
            int state_0_ = this.state_0_;
            if (state_0_ != 0) {
                if (dict_obj instanceof PDict) {
                    PDict dict_objCast = (PDict) dict_obj;
                    if (name_obj instanceof TruffleString) {
                        TruffleString name_objCast = (TruffleString) name_obj;
                        if (type_obj instanceof Integer) {
                            int type_objCast = (int) type_obj;
                            // An Integer offset fails this test and goes to the slow path, which
                            // throws because it applies the same test.
                            if (offset_obj instanceof Long) {
                                long offset_objCast = (long) offset_obj;
                                if (flags_obj instanceof Integer) {
                                    int flags_objCast = (int) flags_obj;
                                    return PythonCextTypeBuiltins.PyTruffleType_AddMember.addMember(obj, dict_objCast, name_objCast, type_objCast, offset_objCast, flags_objCast, doc);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj, dict_obj, name_obj, type_obj, offset_obj, flags_obj, doc);
        }

        private int executeAndSpecialize(Object obj, Object dict_obj, Object name_obj, Object type_obj, Object offset_obj, Object flags_obj, Object doc) {
            int state_0_ = this.state_0_;
            if ((dict_obj instanceof PDict)) {
                PDict dict_objCast = (PDict) dict_obj;
                if ((name_obj instanceof TruffleString)) {
                    TruffleString name_objCast = (TruffleString) name_obj;
                    if ((type_obj instanceof Integer)) {
                        int type_objCast = (int) type_obj;
                        if ((offset_obj instanceof Long)) {
                            long offset_objCast = (long) offset_obj;
                            if ((flags_obj instanceof Integer)) {
                                int flags_objCast = (int) flags_obj;
                                this.state_0_ = state_0_ = state_0_ | 0b1;
                                return PythonCextTypeBuiltins.PyTruffleType_AddMember.addMember(obj, dict_objCast, name_objCast, type_objCast, offset_objCast, flags_objCast, doc);
                            }
                        }
                    }
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null}, obj, dict_obj, name_obj, type_obj, offset_obj, flags_obj, doc);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            if (state_0_ == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffleType_AddMember create() {
            return new PyTruffleType_AddMemberNodeGen();
        }

    }
    /**
     * Holder for the inlinable CreateGetSetNode; its single specialization caches an object
     * factory, a dynamic object library and an interop library.
     */
    @GeneratedBy(PythonCextTypeBuiltins.CreateGetSetNode.class)
    static final class CreateGetSetNodeGen {

        /**
         * The parent supplies one state bit and three Node reference fields, for the factory, the
         * dynamic object library and the interop library in that order.
         */
        @NeverDefault
        public static PythonCextTypeBuiltins.CreateGetSetNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 1) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            return new CreateGetSetNodeGen.Inlined(target);
        }

        @GeneratedBy(PythonCextTypeBuiltins.CreateGetSetNode.class)
        @DenyReplace
        private static final class Inlined extends PythonCextTypeBuiltins.CreateGetSetNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<PythonObjectFactory> factory_;
            private final InlineSupport.ReferenceField<DynamicObjectLibrary> dylib_;
            private final InlineSupport.ReferenceField<InteropLibrary> interopLibrary_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(PythonCextTypeBuiltins.CreateGetSetNode.class);
                this.state_0_ = target.getState(0, 1);
                this.factory_ = target.getReference(1, PythonObjectFactory.class);
                this.dylib_ = target.getReference(2, DynamicObjectLibrary.class);
                this.interopLibrary_ = target.getReference(3, InteropLibrary.class);
            }

            @Override
            GetSetDescriptor execute(Node inliningTarget, TruffleString name, Object getterObj, Object setterObj, Object closure, Object doc, Object type) {
                int state_0_ = this.state_0_.get(inliningTarget);
                // All three cached values must be present as well as the bit; if any is still null
                // the slow path runs and creates all three again.
                if (state_0_ != 0) {
                    PythonObjectFactory factoryValue = this.factory_.get(inliningTarget);
                    if (factoryValue != null) {
                        DynamicObjectLibrary dylibValue = this.dylib_.get(inliningTarget);
                        if (dylibValue != null) {
                            InteropLibrary interopLibraryValue = this.interopLibrary_.get(inliningTarget);
                            if (interopLibraryValue != null) {
                                return PythonCextTypeBuiltins.CreateGetSetNode.createGetSet(inliningTarget, name, getterObj, setterObj, closure, doc, type, factoryValue, dylibValue, interopLibraryValue);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, name, getterObj, setterObj, closure, doc, type);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            private GetSetDescriptor executeAndSpecialize(Node inliningTarget, TruffleString name, Object getterObj, Object setterObj, Object closure, Object doc, Object type) {
                int state_0_ = this.state_0_.get(inliningTarget);
                // Each cached helper is adopted under the parent node, since this inlined object
                // is not in the tree.
                PythonObjectFactory factoryValue = (inliningTarget.insert((PythonObjectFactory.create())));
                Objects.requireNonNull(factoryValue, "Specialization 'createGetSet(Node, TruffleString, Object, Object, Object, Object, Object, PythonObjectFactory, DynamicObjectLibrary, InteropLibrary)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_.set(inliningTarget, factoryValue);
                // Dispatched with a limit of one receiver type.
                DynamicObjectLibrary dylibValue = (inliningTarget.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(1)));
                Objects.requireNonNull(dylibValue, "Specialization 'createGetSet(Node, TruffleString, Object, Object, Object, Object, Object, PythonObjectFactory, DynamicObjectLibrary, InteropLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.dylib_.set(inliningTarget, dylibValue);
                // Interop library dispatched over up to two receiver types.
                InteropLibrary interopLibraryValue = (inliningTarget.insert(INTEROP_LIBRARY_.createDispatched(2)));
                Objects.requireNonNull(interopLibraryValue, "Specialization 'createGetSet(Node, TruffleString, Object, Object, Object, Object, Object, PythonObjectFactory, DynamicObjectLibrary, InteropLibrary)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.interopLibrary_.set(inliningTarget, interopLibraryValue);
                // The state bit is set last, after all three caches are stored.
                this.state_0_.set(inliningTarget, state_0_ = state_0_ | 0b1);
                return PythonCextTypeBuiltins.CreateGetSetNode.createGetSet(inliningTarget, name, getterObj, setterObj, closure, doc, type, factoryValue, dylibValue, interopLibraryValue);
            }
        }
    }
    /**
     * Node for PyTruffleType_AddGetSet: it needs a PDict and a TruffleString name and inlines
     * CreateGetSetNode and PyDictSetDefault into its own fields.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyTruffleType_AddGetSet.class)
    static final class PyTruffleType_AddGetSetNodeGen extends PythonCextTypeBuiltins.PyTruffleType_AddGetSet {

        private static final InlineSupport.StateField STATE_0_PyTruffleType_AddGetSet_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * CreateGetSetNode takes bit 1 of state_0_ and three Node fields.
         */
        private static final PythonCextTypeBuiltins.CreateGetSetNode INLINED_CREATE_GET_SET_NODE_ = CreateGetSetNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextTypeBuiltins.CreateGetSetNode.class, STATE_0_PyTruffleType_AddGetSet_UPDATER.subUpdater(1, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createGetSetNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createGetSetNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createGetSetNode__field3_", Node.class)));
        /**
         * PyDictSetDefault takes bits 2 to 26 (25 bits) and thirteen Node fields; bit 0 is this
         * node's own flag.
         */
        private static final PyDictSetDefault INLINED_SET_DEFAULT_ = PyDictSetDefaultNodeGen.inline(InlineSupport.InlineTarget.create(PyDictSetDefault.class, STATE_0_PyTruffleType_AddGetSet_UPDATER.subUpdater(2, 25), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field10_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field11_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field12_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field13_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createGetSetNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createGetSetNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createGetSetNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field13_;

        private PyTruffleType_AddGetSetNodeGen() {
        }

        @Override
        public Object execute(Object obj, Object dict, Object name, Object getterObj, Object setterObj, Object closure, Object type) {
            int state_0_ = this.state_0_;
            // The other five arguments are passed to doGeneric without any type check.
            if ((state_0_ & 0b1) != 0 && (dict instanceof PDict)) {
                PDict dictCast = (PDict) dict;
                if (name instanceof TruffleString) {
                    TruffleString nameCast = (TruffleString) name;
                    Node inliningTarget = this;
                    return PythonCextTypeBuiltins.PyTruffleType_AddGetSet.doGeneric(obj, dictCast, nameCast, getterObj, setterObj, closure, type, inliningTarget, INLINED_CREATE_GET_SET_NODE_, INLINED_SET_DEFAULT_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj, dict, name, getterObj, setterObj, closure, type);
        }

        private int executeAndSpecialize(Object obj, Object dict, Object name, Object getterObj, Object setterObj, Object closure, Object type) {
            int state_0_ = this.state_0_;
            if ((dict instanceof PDict)) {
                PDict dictCast = (PDict) dict;
                if ((name instanceof TruffleString)) {
                    TruffleString nameCast = (TruffleString) name;
                    Node inliningTarget = this;
                    this.state_0_ = state_0_ = state_0_ | 0b1;
                    return PythonCextTypeBuiltins.PyTruffleType_AddGetSet.doGeneric(obj, dictCast, nameCast, getterObj, setterObj, closure, type, inliningTarget, INLINED_CREATE_GET_SET_NODE_, INLINED_SET_DEFAULT_);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null}, obj, dict, name, getterObj, setterObj, closure, type);
        }

        public NodeCost getCost() {
            int state_0_ = this.state_0_;
            // The higher bits hold the helpers' state, so only bit 0 counts when judging this
            // node's cost.
            if ((state_0_ & 0b1) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyTruffleType_AddGetSet create() {
            return new PyTruffleType_AddGetSetNodeGen();
        }

    }
}
