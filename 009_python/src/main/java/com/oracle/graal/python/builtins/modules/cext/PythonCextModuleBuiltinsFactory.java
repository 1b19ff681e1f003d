/*
 * Builds the Truffle node classes behind module-related C API builtins, one final subclass per
 * builtin node declared in PythonCextModuleBuiltins, each obtained through its static create().
 * Every node follows the same path: execute reads the compilation-final state_0_ and, when the
 * recorded guards hold and the cached children are present, calls the builtin's specialization
 * directly. Otherwise it deoptimizes, and executeAndSpecialize creates and adopts the cached
 * children, sets state bits and calls the specialization, or throws
 * UnsupportedSpecializationException. The two add-object nodes each keep bounded linked caches of
 * guard data per specialization, updated with compare-and-set.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.cext.PythonCextMethodBuiltins.CFunctionNewExMethodNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextMethodBuiltinsFactory.CFunctionNewExMethodNodeGen;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.ObjectBuiltins.SetattrNode;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins.EndsWithNode;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder of the node subclasses; it has no instance state and serves only as their namespace,
 * alongside the one shared library factory.
 */
@GeneratedBy(PythonCextModuleBuiltins.class)
public final class PythonCextModuleBuiltinsFactory {

    /**
     * Resolved once when the class loads and shared by every node here; only
     * PyTruffleModule_AddFunctionToModuleNodeGen uses it, to create its dispatched
     * DynamicObjectLibrary child.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Node for a builtin that takes no arguments and caches nothing, so there is no state to check
     * or specialize.
     */
    @GeneratedBy(PythonCextModuleBuiltins._PyTruffleModule_GetAndIncMaxModuleNumber.class)
    static final class _PyTruffleModule_GetAndIncMaxModuleNumberNodeGen extends PythonCextModuleBuiltins._PyTruffleModule_GetAndIncMaxModuleNumber {

        private _PyTruffleModule_GetAndIncMaxModuleNumberNodeGen() {
        }

        @Override
        public Object execute() {
            // Delegates straight to the inherited doIt; with no guards, this node never
            // deoptimizes or throws UnsupportedSpecializationException here.
            return doIt();
        }

        @Override
        public NodeCost getCost() {
            // Always MONOMORPHIC because its single path is active from construction, unlike the
            // other nodes, which report UNINITIALIZED until first executed.
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Factory entry point; the constructor is private, so callers go through create, which
         * never returns null.
         */
        @NeverDefault
        public static PythonCextModuleBuiltins._PyTruffleModule_GetAndIncMaxModuleNumber create() {
            return new _PyTruffleModule_GetAndIncMaxModuleNumberNodeGen();
        }

    }

    /**
     * Node that runs one specialization, run, for a TruffleString name with six cached helpers: a
     * call node, a setattr node, three TruffleString operations and a string endswith node.
     */
    @GeneratedBy(PythonCextModuleBuiltins._PyTruffleModule_CreateInitialized_PyModule_New.class)
    @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
    static final class _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen extends PythonCextModuleBuiltins._PyTruffleModule_CreateInitialized_PyModule_New {

        // Each child field below stays null until the first specialization stores it; the fast
        // path in execute treats any null as not yet specialized.
        @Node.Child private CallNode callNode_;
        @Node.Child private SetattrNode setattrNode_;
        @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Node.Child private StringBuiltins.EndsWithNode endsWithNode_;
        @Node.Child private TruffleString.LastIndexOfCodePointNode lastIndexNode_;
        @Node.Child private TruffleString.SubstringNode substringNode_;

        // Bit 0b1 is set once run has been specialized, and zero means uninitialized. The field is
        // compilation-final, so compiled code folds the check, and any change must first
        // invalidate that code.
        @CompilerDirectives.CompilationFinal private int state_0_;

        private _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen() {
        }

        @Override
        public Object execute(Object name) {
            int state_0 = state_0_;
            // Fast path: it requires the state bit and a TruffleString name. A name of any other
            // type falls through to respecialization, which then throws.
            if (state_0 != 0 && (name instanceof TruffleString)) {
                TruffleString nameCast1 = (TruffleString) name;
                CallNode callNodeCached1 = callNode_;
                if (callNodeCached1 != null) {
                    SetattrNode setattrNodeCached1 = setattrNode_;
                    if (setattrNodeCached1 != null) {
                        TruffleString.CodePointLengthNode codePointLengthNodeCached1 = codePointLengthNode_;
                        if (codePointLengthNodeCached1 != null) {
                            EndsWithNode endsWithNodeCached1 = endsWithNode_;
                            if (endsWithNodeCached1 != null) {
                                TruffleString.LastIndexOfCodePointNode lastIndexNodeCached1 = lastIndexNode_;
                                if (lastIndexNodeCached1 != null) {
                                    TruffleString.SubstringNode substringNodeCached1 = substringNode_;
                                    if (substringNodeCached1 != null) {
                                        // All six children were read into locals once, so the call
                                        // uses a consistent set of references even while another
                                        // thread is specializing.
                                        return run(nameCast1, callNodeCached1, setattrNodeCached1, codePointLengthNodeCached1, endsWithNodeCached1, lastIndexNodeCached1, substringNodeCached1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Deoptimizes before changing state, because compiled code assumed the old values of
            // state_0_ and the child fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(name);
        }

        @SuppressWarnings("unchecked")
        private Object executeAndSpecialize(Object name) {
            int state_0 = state_0_;
            // Only TruffleString names are supported; for example, a name passed as a plain Java
            // String reaches the throw at the end.
            if ((name instanceof TruffleString)) {
                TruffleString nameCast1 = (TruffleString) name;
                // Each child is created, adopted into this node's tree by insert, null-checked and
                // then published. Adoption comes first so that the child has a parent before it is
                // used.
                CallNode callNodeCached1 = insert(CallNode.create());
                Objects.requireNonNull(callNodeCached1, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, EndsWithNode, LastIndexOfCodePointNode, SubstringNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The store-store fence makes the child's construction visible before its
                // reference is written, so a thread reading the field in execute does not see a
                // partly built node.
                VarHandle.storeStoreFence();
                callNode_ = callNodeCached1;
                SetattrNode setattrNodeCached1 = insert(SetattrNode.create());
                Objects.requireNonNull(setattrNodeCached1, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, EndsWithNode, LastIndexOfCodePointNode, SubstringNode)' cache 'setattrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                setattrNode_ = setattrNodeCached1;
                TruffleString.CodePointLengthNode codePointLengthNodeCached1 = insert(TruffleString.CodePointLengthNode.create());
                Objects.requireNonNull(codePointLengthNodeCached1, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, EndsWithNode, LastIndexOfCodePointNode, SubstringNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                codePointLengthNode_ = codePointLengthNodeCached1;
                EndsWithNode endsWithNodeCached1 = insert(EndsWithNode.create());
                Objects.requireNonNull(endsWithNodeCached1, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, EndsWithNode, LastIndexOfCodePointNode, SubstringNode)' cache 'endsWithNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                endsWithNode_ = endsWithNodeCached1;
                TruffleString.LastIndexOfCodePointNode lastIndexNodeCached1 = insert(TruffleString.LastIndexOfCodePointNode.create());
                Objects.requireNonNull(lastIndexNodeCached1, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, EndsWithNode, LastIndexOfCodePointNode, SubstringNode)' cache 'lastIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                lastIndexNode_ = lastIndexNodeCached1;
                TruffleString.SubstringNode substringNodeCached1 = insert(TruffleString.SubstringNode.create());
                Objects.requireNonNull(substringNodeCached1, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, EndsWithNode, LastIndexOfCodePointNode, SubstringNode)' cache 'substringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                substringNode_ = substringNodeCached1;
                // The state bit is written only after all six fields are published, so the bit is
                // never set while a child field is still unassigned.
                state_0_ = state_0 = state_0 | 0b1;
                return run(nameCast1, callNodeCached1, setattrNodeCached1, codePointLengthNodeCached1, endsWithNodeCached1, lastIndexNodeCached1, substringNodeCached1);
            }
            // The single null entry stands for the one argument, which no child node evaluates.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, name);
        }

        @Override
        public NodeCost getCost() {
            // Reports UNINITIALIZED until executeAndSpecialize sets the bit, then MONOMORPHIC
            // because there is only one specialization.
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins._PyTruffleModule_CreateInitialized_PyModule_New create() {
            return new _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen();
        }

    }

    /**
     * Node with one specialization, run, taking a TruffleString name and a cached CallNode; it
     * follows the same pattern as the module-creation node but has a single child.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_NewObject.class)
    @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
    static final class PyModule_NewObjectNodeGen extends PythonCextModuleBuiltins.PyModule_NewObject {

        @Node.Child private CallNode callNode_;

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyModule_NewObjectNodeGen() {
        }

        @Override
        public Object execute(Object name) {
            int state_0 = state_0_;
            // Both the state bit and the cached call node must be present; otherwise the node
            // deoptimizes and specializes.
            if (state_0 != 0 && (name instanceof TruffleString)) {
                TruffleString nameCast2 = (TruffleString) name;
                CallNode callNodeCached2 = callNode_;
                if (callNodeCached2 != null) {
                    return run(nameCast2, callNodeCached2);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(name);
        }

        @SuppressWarnings("unchecked")
        private Object executeAndSpecialize(Object name) {
            int state_0 = state_0_;
            if ((name instanceof TruffleString)) {
                TruffleString nameCast2 = (TruffleString) name;
                // The CallNode is adopted by insert, fenced and published before the state bit is
                // set, so execute can rely on a non-null field once the bit is on.
                CallNode callNodeCached2 = insert(CallNode.create());
                Objects.requireNonNull(callNodeCached2, "Specialization 'run(TruffleString, CallNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                callNode_ = callNodeCached2;
                state_0_ = state_0 = state_0 | 0b1;
                return run(nameCast2, callNodeCached2);
            }
            // Reached for any name that is not a TruffleString; the exception carries the
            // offending argument.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, name);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_NewObject create() {
            return new PyModule_NewObjectNodeGen();
        }

    }

    /**
     * Node that gets a module's name by passing the argument to the static getName together with
     * an inlined attribute-lookup node. It has no guards and no specialization step of its own.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_GetNameObject.class)
    @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
    static final class PyModule_GetNameObjectNodeGen extends PythonCextModuleBuiltins.PyModule_GetNameObject {

        // Handle on this node's state_0_ field; the inlined lookup node keeps its own
        // specialization bits inside this field instead of living as a separate child.
        private static final InlineSupport.StateField STATE_0_PyModule_GetNameObject_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        // One shared, stateless PyObjectLookupAttr instance. Its state lives in bits 0 through 4
        // of state_0_ (subUpdater(0, 5) takes five bits starting at offset 0) and in the ten
        // reference fields declared below, all located on whichever node is passed as
        // inliningTarget.
        private static final PyObjectLookupAttr INLINED_LOOKUP_ATTR_NODE_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                        STATE_0_PyModule_GetNameObject_UPDATER.subUpdater(0, 5),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field3_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field4_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field5_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field6_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field7_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field8_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field9_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field10_", Node.class)));

        // Holds only the inlined lookup node's bits, which is why getCost ignores it and always
        // reports MONOMORPHIC.
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        // These ten fields store the inlined lookup's cached children and are reached through the
        // ReferenceField handles above, which look each field up by name. Renaming or removing one
        // makes that handle creation fail when the class loads.
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field10_;

        private PyModule_GetNameObjectNodeGen() {
        }

        @Override
        public Object execute(Object module) {
            // Passing this as the inlining target makes the shared INLINED_LOOKUP_ATTR_NODE_ read
            // and write its state in this node's fields; any other target would mix state across
            // nodes.
            Node inliningTarget = this;
            return PythonCextModuleBuiltins.PyModule_GetNameObject.getName(module, inliningTarget, INLINED_LOOKUP_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_GetNameObject create() {
            return new PyModule_GetNameObjectNodeGen();
        }

    }

    /**
     * Node that adds a C function to a module: one specialization, moduleFunction, guarded on
     * argument types and using three cached children.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyTruffleModule_AddFunctionToModule.class)
    @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
    static final class PyTruffleModule_AddFunctionToModuleNodeGen extends PythonCextModuleBuiltins.PyTruffleModule_AddFunctionToModule {

        @Node.Child private SetattrNode setattrNode_;
        // Dispatched DynamicObjectLibrary child, created in executeAndSpecialize from the shared
        // factory.
        @Node.Child private DynamicObjectLibrary dylib_;
        @Node.Child private CFunctionNewExMethodNode cFunctionNewExMethodNode_;

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffleModule_AddFunctionToModuleNodeGen() {
        }

        @Override
        public Object execute(Object self, Object module, Object name, Object doc, Object flags, Object maxArgs, Object function) {
            int state_0 = state_0_;
            // Guards: module must be a PythonModule, name a TruffleString, and flags and maxArgs
            // boxed Integers. For example, a Long flags value fails here, and executeAndSpecialize
            // then throws. self, doc and function pass through unchecked.
            if (state_0 != 0 && (module instanceof PythonModule) && (name instanceof TruffleString) && (flags instanceof Integer) && (maxArgs instanceof Integer)) {
                PythonModule moduleCast3 = (PythonModule) module;
                TruffleString nameCast3 = (TruffleString) name;
                // Unboxing cannot fail here because the instanceof checks above already matched
                // Integer.
                int flagsCast3 = (int) flags;
                int maxArgsCast3 = (int) maxArgs;
                SetattrNode setattrNodeCached3 = setattrNode_;
                if (setattrNodeCached3 != null) {
                    DynamicObjectLibrary dylibCached3 = dylib_;
                    if (dylibCached3 != null) {
                        CFunctionNewExMethodNode cFunctionNewExMethodNodeCached3 = cFunctionNewExMethodNode_;
                        if (cFunctionNewExMethodNodeCached3 != null) {
                            return moduleFunction(self, moduleCast3, nameCast3, doc, flagsCast3, maxArgsCast3, function, setattrNodeCached3, dylibCached3, cFunctionNewExMethodNodeCached3);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(self, module, name, doc, flags, maxArgs, function);
        }

        @SuppressWarnings("unchecked")
        private Object executeAndSpecialize(Object self, Object module, Object name, Object doc, Object flags, Object maxArgs, Object function) {
            int state_0 = state_0_;
            // Same type guard as the fast path; the cached children are created only when it
            // holds, so a mismatched call leaves the node uninitialized.
            if ((module instanceof PythonModule) && (name instanceof TruffleString) && (flags instanceof Integer) && (maxArgs instanceof Integer)) {
                PythonModule moduleCast3 = (PythonModule) module;
                TruffleString nameCast3 = (TruffleString) name;
                int flagsCast3 = (int) flags;
                int maxArgsCast3 = (int) maxArgs;
                SetattrNode setattrNodeCached3 = insert(SetattrNode.create());
                Objects.requireNonNull(setattrNodeCached3, "Specialization 'moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode)' cache 'setattrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                setattrNode_ = setattrNodeCached3;
                // createDispatched(1) gives the library a dispatch limit of 1 receiver.
                DynamicObjectLibrary dylibCached3 = insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(dylibCached3, "Specialization 'moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                dylib_ = dylibCached3;
                // Created through the method builtins factory so that moduleFunction can call it;
                // its behaviour is defined in PythonCextMethodBuiltins.
                CFunctionNewExMethodNode cFunctionNewExMethodNodeCached3 = insert(CFunctionNewExMethodNodeGen.create());
                Objects.requireNonNull(cFunctionNewExMethodNodeCached3, "Specialization 'moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode)' cache 'cFunctionNewExMethodNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                cFunctionNewExMethodNode_ = cFunctionNewExMethodNodeCached3;
                state_0_ = state_0 = state_0 | 0b1;
                return moduleFunction(self, moduleCast3, nameCast3, doc, flagsCast3, maxArgsCast3, function, setattrNodeCached3, dylibCached3, cFunctionNewExMethodNodeCached3);
            }
            // Seven nulls, one per argument of execute, since no argument is produced by a child
            // node.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null}, self, module, name, doc, flags, maxArgs, function);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyTruffleModule_AddFunctionToModule create() {
            return new PyTruffleModule_AddFunctionToModuleNodeGen();
        }

    }

    /**
     * Node with two specializations chosen by whether the module argument passes isModuleSubtype:
     * addObject when it does and name is a TruffleString, pop when it does not. Each
     * specialization keeps a linked cache of at most three entries holding its guard nodes.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddObjectRef.class)
    @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
    static final class PyModule_AddObjectRefNodeGen extends PythonCextModuleBuiltins.PyModule_AddObjectRef {

        // Field handle used to read the addObject cache head with volatile semantics and to
        // replace it atomically with compareAndSet during specialization.
        static final InlineSupport.ReferenceField<AddObjectData> ADD_OBJECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addObject_cache", AddObjectData.class);
        private static final InlineSupport.StateField ADD_OBJECT__PY_MODULE__ADD_OBJECT_REF_ADD_OBJECT_STATE_0_UPDATER = InlineSupport.StateField.create(AddObjectData.lookup_(), "addObject_state_0_");
        // Shared inlined GetClassNode for the addObject guard. Its 17 state bits and one reference
        // field live in each AddObjectData entry, which is passed as the inlining target, so every
        // entry keeps separate class-lookup state.
        private static final GetClassNode INLINED_ADD_OBJECT_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                        ADD_OBJECT__PY_MODULE__ADD_OBJECT_REF_ADD_OBJECT_STATE_0_UPDATER.subUpdater(0, 17),
                        InlineSupport.ReferenceField.create(AddObjectData.lookup_(), "addObject_getClassNode__field1_", Node.class)));
        // Same role as ADD_OBJECT_CACHE_UPDATER, but for the pop cache head.
        static final InlineSupport.ReferenceField<PopData> POP_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pop_cache", PopData.class);
        private static final InlineSupport.StateField POP__PY_MODULE__ADD_OBJECT_REF_POP_STATE_0_UPDATER = InlineSupport.StateField.create(PopData.lookup_(), "pop_state_0_");
        private static final GetClassNode INLINED_POP_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                        POP__PY_MODULE__ADD_OBJECT_REF_POP_STATE_0_UPDATER.subUpdater(0, 17),
                        InlineSupport.ReferenceField.create(PopData.lookup_(), "pop_getClassNode__field1_", Node.class)));

        // Heads of the two cache chains. New entries are prepended, so the head is the newest
        // entry and next_ leads to older ones.
        @Node.Child @InlineSupport.UnsafeAccessedField private AddObjectData addObject_cache;
        @Node.Child @InlineSupport.UnsafeAccessedField private PopData pop_cache;

        // Bit 0b1 marks the addObject cache as in use and bit 0b10 the pop cache; both can be set
        // at once.
        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyModule_AddObjectRefNodeGen() {
        }

        // ExplodeLoop unrolls the walks over each cache chain in compiled code. This works because
        // entries are added only while fewer than three are present, so a chain never holds more
        // than three.
        @Override
        @ExplodeLoop
        public Object execute(Object module, Object name, Object value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // addObject is tried first. An entry matches only if the module passes
                // isModuleSubtype using that entry's own IsSubtypeNode and its own inlined class
                // state.
                if ((state_0 & 0b1) != 0 && (name instanceof TruffleString)) {
                    TruffleString nameCast4 = (TruffleString) name;
                    AddObjectData s0_ = addObject_cache;
                    while (s0_ != null) {
                        Node inliningTarget = s0_;
                        if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget, module, INLINED_ADD_OBJECT_GET_CLASS_NODE_, s0_.isSubtypeNode_)) {
                            return addObject(module, nameCast4, value, inliningTarget, INLINED_ADD_OBJECT_GET_CLASS_NODE_, s0_.isSubtypeNode_, s0_.writeAtrrNode_);
                        }
                        s0_ = s0_.next_;
                    }
                }
                // Reached when no addObject entry matched or name was not a TruffleString. pop
                // accepts any name and value, and is chosen when the module is not a module
                // subtype.
                if ((state_0 & 0b10) != 0) {
                    PopData s1_ = pop_cache;
                    while (s1_ != null) {
                        Node inliningTarget1 = s1_;
                        // Note the negation: a pop entry applies exactly when the subtype test
                        // fails, which is the opposite of the addObject guard.
                        if (!PythonCextModuleBuiltins.isModuleSubtype(inliningTarget1, module, INLINED_POP_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                            return pop(module, name, value, inliningTarget1, INLINED_POP_GET_CLASS_NODE_, s1_.isSubtypeNode_);
                        }
                        s1_ = s1_.next_;
                    }
                }
            }
            // No cached entry fit these arguments, so the state is about to change; compiled code
            // that assumed the old caches is invalidated first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(module, name, value);
        }

        @SuppressWarnings("unchecked")
        private Object executeAndSpecialize(Object module, Object name, Object value) {
            int state_0 = state_0_;
            // The addObject attempt needs a TruffleString name; for any other name type,
            // specialization goes straight to pop.
            if (name instanceof TruffleString) {
                TruffleString nameCast4 = (TruffleString) name;
                // Retry loop: if another thread swaps the cache head between the read and the
                // compareAndSet below, the search restarts from the new head.
                while (true) {
                    int count0_ = 0;
                    // Volatile read, so entries that other threads published with compareAndSet
                    // are seen fully initialized.
                    AddObjectData s0_ = ADD_OBJECT_CACHE_UPDATER.getVolatile(this);
                    AddObjectData s0_original = s0_;
                    // Looks for an existing entry whose guard accepts this module. When none
                    // matches, count0_ ends as the chain length.
                    while (s0_ != null) {
                        if (PythonCextModuleBuiltins.isModuleSubtype(s0_, module, INLINED_ADD_OBJECT_GET_CLASS_NODE_, s0_.isSubtypeNode_)) {
                            break;
                        }
                        s0_ = s0_.next_;
                        count0_++;
                    }
                    if (s0_ == null) {
                        // The new entry links to the head read above and is adopted before its
                        // guard is tried, because the guard test runs the inlined GetClassNode
                        // with this entry as its target.
                        s0_ = insert(new AddObjectData(s0_original));
                        Node inliningTarget2 = s0_;
                        IsSubtypeNode newIsSubtypeNode = s0_.insert(IsSubtypeNode.create());
                        // The entry is kept only if the guard holds and the chain has fewer than
                        // three entries. For example, entries added at count0_ 0, 1 and 2 grow the
                        // chain to three. On a fourth distinct case count0_ is 3, so nothing is
                        // added and the pop path is tried.
                        if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget2, module, INLINED_ADD_OBJECT_GET_CLASS_NODE_, newIsSubtypeNode) && count0_ < (3)) {
                            Objects.requireNonNull(s0_.insert(newIsSubtypeNode), "Specialization 'addObject(Object, TruffleString, Object, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.isSubtypeNode_ = newIsSubtypeNode;
                            WriteAttributeToObjectNode newWriteAtrrNode = (s0_.insert((WriteAttributeToObjectNode.create())));
                            Objects.requireNonNull(newWriteAtrrNode, "Specialization 'addObject(Object, TruffleString, Object, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' cache 'writeAtrrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.writeAtrrNode_ = newWriteAtrrNode;
                            // Publishes the new entry as the head only if the head is still the
                            // one this search started from. On failure, continue reruns the search
                            // against the updated chain.
                            if (!ADD_OBJECT_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            // The state bit is set after the entry is published, so the fast path
                            // never sees the bit without a head entry.
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                        } else {
                            // Dropping the built entry makes the code below skip addObject and try
                            // pop instead; the entry was never linked into the chain.
                            s0_ = null;
                        }
                    }
                    if (s0_ != null) {
                        // Passes the entry as the inlining target, so addObject sees the same
                        // class-lookup state that the guard used.
                        return addObject(module, nameCast4, value, s0_, INLINED_ADD_OBJECT_GET_CLASS_NODE_, ((IsSubtypeNode) s0_.isSubtypeNode_), ((WriteAttributeToObjectNode) s0_.writeAtrrNode_));
                    }
                    break;
                }
            }
            // Pop specialization search, following the same scheme as addObject but with the
            // inverse guard and no requirement on the name's type.
            while (true) {
                int count1_ = 0;
                PopData s1_ = POP_CACHE_UPDATER.getVolatile(this);
                PopData s1_original = s1_;
                while (s1_ != null) {
                    if (!PythonCextModuleBuiltins.isModuleSubtype(s1_, module, INLINED_POP_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                        break;
                    }
                    s1_ = s1_.next_;
                    count1_++;
                }
                if (s1_ == null) {
                    s1_ = insert(new PopData(s1_original));
                    Node inliningTarget3 = s1_;
                    IsSubtypeNode newIsSubtypeNode1 = s1_.insert(IsSubtypeNode.create());
                    // No pop entry is created when the module is a module subtype or three entries
                    // already exist. For example, a subtype module with a non-TruffleString name
                    // fails both specializations and reaches the throw.
                    if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget3, module, INLINED_POP_GET_CLASS_NODE_, newIsSubtypeNode1) || count1_ >= (3)) {
                        s1_ = null;
                    } else {
                        Objects.requireNonNull(s1_.insert(newIsSubtypeNode1), "Specialization 'pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s1_.isSubtypeNode_ = newIsSubtypeNode1;
                        // On a lost race, continue restarts with the current head. On success, bit
                        // 0b10 records that the pop cache is active.
                        if (POP_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                            state_0 = state_0 | 0b10;
                            state_0_ = state_0;
                        } else {
                            continue;
                        }
                    }
                }
                if (s1_ != null) {
                    return pop(module, name, value, s1_, INLINED_POP_GET_CLASS_NODE_, ((IsSubtypeNode) s1_.isSubtypeNode_));
                }
                break;
            }
            // Reached when neither cache can take the arguments, such as when a chain is full and
            // no entry matches.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, module, name, value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit, so zero means exactly one specialization
                // is active. For example, 0b10 & 0b01 is 0, while 0b11 & 0b10 is 0b10, which leads
                // to POLYMORPHIC.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single */) {
                    AddObjectData addObjectCache_ = this.addObject_cache;
                    PopData popCache_ = this.pop_cache;
                    // Even with one specialization active, more than one entry in either chain
                    // counts as POLYMORPHIC.
                    if ((addObjectCache_ == null || addObjectCache_.next_ == null) && (popCache_ == null || popCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_AddObjectRef create() {
            return new PyModule_AddObjectRefNodeGen();
        }

        // One addObject cache entry: a node that owns its guard and write nodes, provides storage
        // for the inlined GetClassNode, and links to the next older entry.
        @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddObjectRef.class)
        @DenyReplace
        @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
        private static final class AddObjectData extends Node implements SpecializationDataNode {

            // Older entry, or null at the end of the chain; it is set once in the constructor, and
            // this code only prepends entries and never unlinks them.
            @Node.Child AddObjectData next_;
            @Node.Child IsSubtypeNode isSubtypeNode_;
            @Node.Child WriteAttributeToObjectNode writeAtrrNode_;

            // State and reference storage for the inlined GetClassNode, reached only through the
            // updater handles on the enclosing node class.
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int addObject_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node addObject_getClassNode__field1_;

            AddObjectData(AddObjectData next_) {
                this.next_ = next_;
            }

            // NONE because the entry only holds data; the enclosing node reports the cost for the
            // whole chain.
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            // Gives the enclosing class access to these private fields when it builds its
            // InlineSupport handles.
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        // One pop cache entry; like AddObjectData but holding only a guard node, since pop takes
        // no attribute writer.
        @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddObjectRef.class)
        @DenyReplace
        @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
        private static final class PopData extends Node implements SpecializationDataNode {

            @Node.Child PopData next_;
            @Node.Child IsSubtypeNode isSubtypeNode_;

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pop_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pop_getClassNode__field1_;

            PopData(PopData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    /**
     * Same two-cache structure as PyModule_AddObjectRefNodeGen, except that addObject also
     * requires the value to be a boxed Long and receives it unboxed as a long.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddIntConstant.class)
    @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
    static final class PyModule_AddIntConstantNodeGen extends PythonCextModuleBuiltins.PyModule_AddIntConstant {

        // These handles and inlined GetClassNodes mirror the add-object-ref node but point at this
        // class's own AddObjectData and PopData, so the two nodes never share cache entries.
        static final InlineSupport.ReferenceField<AddObjectData> ADD_OBJECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addObject_cache", AddObjectData.class);
        private static final InlineSupport.StateField ADD_OBJECT__PY_MODULE__ADD_INT_CONSTANT_ADD_OBJECT_STATE_0_UPDATER = InlineSupport.StateField.create(AddObjectData.lookup_(), "addObject_state_0_");
        private static final GetClassNode INLINED_ADD_OBJECT_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                        ADD_OBJECT__PY_MODULE__ADD_INT_CONSTANT_ADD_OBJECT_STATE_0_UPDATER.subUpdater(0, 17),
                        InlineSupport.ReferenceField.create(AddObjectData.lookup_(), "addObject_getClassNode__field1_", Node.class)));
        static final InlineSupport.ReferenceField<PopData> POP_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pop_cache", PopData.class);
        private static final InlineSupport.StateField POP__PY_MODULE__ADD_INT_CONSTANT_POP_STATE_0_UPDATER = InlineSupport.StateField.create(PopData.lookup_(), "pop_state_0_");
        private static final GetClassNode INLINED_POP_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                        POP__PY_MODULE__ADD_INT_CONSTANT_POP_STATE_0_UPDATER.subUpdater(0, 17),
                        InlineSupport.ReferenceField.create(PopData.lookup_(), "pop_getClassNode__field1_", Node.class)));

        @Node.Child @InlineSupport.UnsafeAccessedField private AddObjectData addObject_cache;
        @Node.Child @InlineSupport.UnsafeAccessedField private PopData pop_cache;

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyModule_AddIntConstantNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(Object module, Object name, Object value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // An Integer or any other non-Long value fails this guard even for a subtype
                // module and falls through to the pop check. Pop rejects subtype modules, so the
                // call ends in respecialization.
                if ((state_0 & 0b1) != 0 && (name instanceof TruffleString) && (value instanceof Long)) {
                    TruffleString nameCast5 = (TruffleString) name;
                    long valueCast5 = (long) value;
                    AddObjectData s0_ = addObject_cache;
                    while (s0_ != null) {
                        Node inliningTarget = s0_;
                        if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget, module, INLINED_ADD_OBJECT_GET_CLASS_NODE_, s0_.isSubtypeNode_)) {
                            return addObject(module, nameCast5, valueCast5, inliningTarget, INLINED_ADD_OBJECT_GET_CLASS_NODE_, s0_.isSubtypeNode_, s0_.writeAtrrNode_);
                        }
                        s0_ = s0_.next_;
                    }
                }
                if ((state_0 & 0b10) != 0) {
                    PopData s1_ = pop_cache;
                    while (s1_ != null) {
                        Node inliningTarget1 = s1_;
                        if (!PythonCextModuleBuiltins.isModuleSubtype(inliningTarget1, module, INLINED_POP_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                            return pop(module, name, value, inliningTarget1, INLINED_POP_GET_CLASS_NODE_, s1_.isSubtypeNode_);
                        }
                        s1_ = s1_.next_;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(module, name, value);
        }

        @SuppressWarnings("unchecked")
        private Object executeAndSpecialize(Object module, Object name, Object value) {
            int state_0 = state_0_;
            // Without a TruffleString name and a Long value, the addObject search is skipped; the
            // pop search below then accepts only modules that are not subtypes.
            if ((name instanceof TruffleString) && (value instanceof Long)) {
                TruffleString nameCast5 = (TruffleString) name;
                long valueCast5 = (long) value;
                while (true) {
                    int count0_ = 0;
                    AddObjectData s0_ = ADD_OBJECT_CACHE_UPDATER.getVolatile(this);
                    AddObjectData s0_original = s0_;
                    while (s0_ != null) {
                        if (PythonCextModuleBuiltins.isModuleSubtype(s0_, module, INLINED_ADD_OBJECT_GET_CLASS_NODE_, s0_.isSubtypeNode_)) {
                            break;
                        }
                        s0_ = s0_.next_;
                        count0_++;
                    }
                    if (s0_ == null) {
                        s0_ = insert(new AddObjectData(s0_original));
                        Node inliningTarget2 = s0_;
                        IsSubtypeNode newIsSubtypeNode = s0_.insert(IsSubtypeNode.create());
                        // Same three-entry limit as the add-object-ref node: the new entry is kept
                        // only when the guard holds and fewer than three entries already exist.
                        if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget2, module, INLINED_ADD_OBJECT_GET_CLASS_NODE_, newIsSubtypeNode) && count0_ < (3)) {
                            Objects.requireNonNull(s0_.insert(newIsSubtypeNode), "Specialization 'addObject(Object, TruffleString, long, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.isSubtypeNode_ = newIsSubtypeNode;
                            WriteAttributeToObjectNode newWriteAtrrNode = (s0_.insert((WriteAttributeToObjectNode.create())));
                            Objects.requireNonNull(newWriteAtrrNode, "Specialization 'addObject(Object, TruffleString, long, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' cache 'writeAtrrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.writeAtrrNode_ = newWriteAtrrNode;
                            // Lost compareAndSet race: the prepared entry is discarded and the
                            // search restarts from the new head.
                            if (!ADD_OBJECT_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                        } else {
                            s0_ = null;
                        }
                    }
                    if (s0_ != null) {
                        // valueCast5 is the unboxed long, so addObject receives the primitive
                        // value.
                        return addObject(module, nameCast5, valueCast5, s0_, INLINED_ADD_OBJECT_GET_CLASS_NODE_, ((IsSubtypeNode) s0_.isSubtypeNode_), ((WriteAttributeToObjectNode) s0_.writeAtrrNode_));
                    }
                    break;
                }
            }
            while (true) {
                int count1_ = 0;
                PopData s1_ = POP_CACHE_UPDATER.getVolatile(this);
                PopData s1_original = s1_;
                while (s1_ != null) {
                    if (!PythonCextModuleBuiltins.isModuleSubtype(s1_, module, INLINED_POP_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                        break;
                    }
                    s1_ = s1_.next_;
                    count1_++;
                }
                if (s1_ == null) {
                    s1_ = insert(new PopData(s1_original));
                    Node inliningTarget3 = s1_;
                    IsSubtypeNode newIsSubtypeNode1 = s1_.insert(IsSubtypeNode.create());
                    // Skips creating a pop entry when the module is a subtype or the chain is
                    // already full at three entries, leaving s1_ null so the throw below is
                    // reached.
                    if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget3, module, INLINED_POP_GET_CLASS_NODE_, newIsSubtypeNode1) || count1_ >= (3)) {
                        s1_ = null;
                    } else {
                        Objects.requireNonNull(s1_.insert(newIsSubtypeNode1), "Specialization 'pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s1_.isSubtypeNode_ = newIsSubtypeNode1;
                        if (POP_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                            state_0 = state_0 | 0b10;
                            state_0_ = state_0;
                        } else {
                            continue;
                        }
                    }
                }
                if (s1_ != null) {
                    return pop(module, name, value, s1_, INLINED_POP_GET_CLASS_NODE_, ((IsSubtypeNode) s1_.isSubtypeNode_));
                }
                break;
            }
            // Reached for a subtype module whose name or value has the wrong type, or when both
            // caches are full and none match.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, module, name, value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Same single-bit test as in the add-object-ref node: one active specialization
                // with at most one entry in each chain gives MONOMORPHIC.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single */) {
                    AddObjectData addObjectCache_ = this.addObject_cache;
                    PopData popCache_ = this.pop_cache;
                    if ((addObjectCache_ == null || addObjectCache_.next_ == null) && (popCache_ == null || popCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_AddIntConstant create() {
            return new PyModule_AddIntConstantNodeGen();
        }

        // Entry type private to this node class, with the same layout as the add-object-ref
        // entries.
        @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddIntConstant.class)
        @DenyReplace
        @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
        private static final class AddObjectData extends Node implements SpecializationDataNode {

            @Node.Child AddObjectData next_;
            @Node.Child IsSubtypeNode isSubtypeNode_;
            @Node.Child WriteAttributeToObjectNode writeAtrrNode_;

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int addObject_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node addObject_getClassNode__field1_;

            AddObjectData(AddObjectData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        // Pop entry for this node; its inlined GetClassNode state lives here, separate from the
        // addObject entries.
        @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddIntConstant.class)
        @DenyReplace
        @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
        private static final class PopData extends Node implements SpecializationDataNode {

            @Node.Child PopData next_;
            @Node.Child IsSubtypeNode isSubtypeNode_;

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pop_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pop_getClassNode__field1_;

            PopData(PopData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    /**
     * Node that sets a module's docstring: one specialization guarded on a PythonModule argument,
     * with a cached SetattrNode. The doc value is passed on without a type check.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_SetDocString.class)
    @SuppressWarnings({"unused", "cast", "unchecked", "unused", "static-method"})
    static final class PyModule_SetDocStringNodeGen extends PythonCextModuleBuiltins.PyModule_SetDocString {

        @Node.Child private SetattrNode setattrNode_;

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyModule_SetDocStringNodeGen() {
        }

        @Override
        public Object execute(Object module, Object doc) {
            int state_0 = state_0_;
            // A module that is not a PythonModule instance fails here; after deoptimizing,
            // executeAndSpecialize throws.
            if (state_0 != 0 && (module instanceof PythonModule)) {
                PythonModule moduleCast7 = (PythonModule) module;
                SetattrNode setattrNodeCached7 = setattrNode_;
                if (setattrNodeCached7 != null) {
                    // Calls the builtin's static run directly, passing the cached setattr node.
                    return PythonCextModuleBuiltins.PyModule_SetDocString.run(moduleCast7, doc, setattrNodeCached7);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(module, doc);
        }

        @SuppressWarnings("unchecked")
        private int executeAndSpecialize(Object module, Object doc) {
            int state_0 = state_0_;
            if ((module instanceof PythonModule)) {
                PythonModule moduleCast7 = (PythonModule) module;
                // The setattr node is created, adopted, fenced and published before the state bit
                // is set, in the same order as in the other single-specialization nodes.
                SetattrNode setattrNodeCached7 = insert(SetattrNode.create());
                Objects.requireNonNull(setattrNodeCached7, "Specialization 'run(PythonModule, Object, SetattrNode)' cache 'setattrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                setattrNode_ = setattrNodeCached7;
                state_0_ = state_0 = state_0 | 0b1;
                return PythonCextModuleBuiltins.PyModule_SetDocString.run(moduleCast7, doc, setattrNodeCached7);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, module, doc);
        }

        @Override
        public NodeCost getCost() {
            // UNINITIALIZED before the first successful call, MONOMORPHIC after it.
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_SetDocString create() {
            return new PyModule_SetDocStringNodeGen();
        }

    }

}
