/*
 * Provides the nodes that build Python function objects from native method definitions. The outer
 * method-constructor node checks its nine arguments, requiring a TruffleString name and two
 * Integer values, and passes them to one inner node that it creates lazily. On its first
 * execution, the inner node inserts an object factory, a function-creation node and a
 * dynamic-object library, then hands all three to its doNativeCallable on every call. Each node
 * keeps a single state bit: zero means its children have not been created yet, so execute goes
 * down the specializing path.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.CreateFunctionNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextMethodBuiltins.CFunctionNewExMethodNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextMethodBuiltins.PyTruffleCMethod_NewEx;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextMethodBuiltins.class)
public final class PythonCextMethodBuiltinsFactory {

    /**
     * Shared by all instances. Each inner node asks it for its own dispatched library instance
     * when it specializes.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(CFunctionNewExMethodNode.class)
    static final class CFunctionNewExMethodNodeGen extends CFunctionNewExMethodNode {

        /**
         * Bit 0 is set only after all three cached children below have been inserted and
         * published.
         */
        @CompilationFinal private int state_0_;
        @Child private PythonObjectFactory factory_;
        @Child private CreateFunctionNode createFunctionNode_;
        @Child private DynamicObjectLibrary dylib_;

        private CFunctionNewExMethodNodeGen() {
        }

        @Override
        Object execute(Object callableObj, TruffleString nameObj, Object methObj, Object selfObj, Object docObj, Object funType, Object clsObj, Object modObj, Object wrapper) {
            int state = state_0_;
            // All three children must be non-null before the fast path is taken. A state bit set
            // while a child is still null sends the call to specialization.
            if (state != 0) {
                PythonObjectFactory factoryNode__ = factory_;
                if (factoryNode__ != null) {
                    CreateFunctionNode createFunctionNode__ = createFunctionNode_;
                    if (createFunctionNode__ != null) {
                        DynamicObjectLibrary dylibNode__ = dylib_;
                        if (dylibNode__ != null) {
                            return doNativeCallable(callableObj, nameObj, methObj, selfObj, docObj, funType, clsObj, modObj, wrapper, factoryNode__, createFunctionNode__, dylibNode__);
                        }
                    }
                }
            }
            // Invalidates compiled code before child nodes are created, so the cached nodes are
            // only installed while running in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(callableObj, nameObj, methObj, selfObj, docObj, funType, clsObj, modObj, wrapper);
        }

        private Object executeAndSpecialize(Object callableObj, TruffleString nameObj, Object methObj, Object selfObj, Object docObj, Object funType, Object clsObj, Object modObj, Object wrapper) {
            int state = state_0_;
            // Each cache is inserted and null-checked in turn. If a null comes back, the call
            // fails with NullPointerException before the state bit is set.
            PythonObjectFactory factoryNode__ = insert(PythonObjectFactory.create());
            Objects.requireNonNull(factoryNode__, "Specialization 'doNativeCallable(Object, TruffleString, Object, Object, Object, Object, Object, Object, Object, PythonObjectFactory, CreateFunctionNode, DynamicObjectLibrary)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Publishes each child only after its construction is visible, so a concurrent
            // fast-path reader sees a fully built node or null.
            VarHandle.storeStoreFence();
            factory_ = factoryNode__;
            CreateFunctionNode createFunctionNode__ = insert(PythonCextBuiltinsFactory.CreateFunctionNodeGen.create());
            Objects.requireNonNull(createFunctionNode__, "Specialization 'doNativeCallable(Object, TruffleString, Object, Object, Object, Object, Object, Object, Object, PythonObjectFactory, CreateFunctionNode, DynamicObjectLibrary)' cache 'createFunctionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            createFunctionNode_ = createFunctionNode__;
            // createDispatched(1) requests a library that dispatches on the receiver with a limit
            // of 1.
            DynamicObjectLibrary dylibNode__ = insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(1));
            Objects.requireNonNull(dylibNode__, "Specialization 'doNativeCallable(Object, TruffleString, Object, Object, Object, Object, Object, Object, Object, PythonObjectFactory, CreateFunctionNode, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            dylib_ = dylibNode__;
            // Set only after all three fields are assigned. A later execute therefore finds every
            // child present and takes the fast path.
            state = state | 0b1;
            state_0_ = state;
            return doNativeCallable(callableObj, nameObj, methObj, selfObj, docObj, funType, clsObj, modObj, wrapper, factoryNode__, createFunctionNode__, dylibNode__);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static CFunctionNewExMethodNode create() {
            return new CFunctionNewExMethodNodeGen();
        }

    }

    @GeneratedBy(PyTruffleCMethod_NewEx.class)
    static final class PyTruffleCMethod_NewExNodeGen extends PyTruffleCMethod_NewEx {

        /**
         * Bit 0 marks that the inner method-constructor node has been created. Zero means the node
         * has never run.
         */
        @CompilationFinal private int state_0_;
        @Child private CFunctionNewExMethodNode cFunctionNewExMethodNode_;

        private PyTruffleCMethod_NewExNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8) {
            int state = state_0_;
            if (state != 0 /* is-active */) {
                // The fast path repeats the type checks on each call. A call with, say, a Long in
                // arg3 leaves the fast path and is rejected during specialization.
                if (arg1 instanceof TruffleString) {
                    TruffleString nameObjCast1 = (TruffleString) arg1;
                    if (arg3 instanceof Integer) {
                        // Unboxes the Integer argument. arg3 goes into the funType parameter and
                        // arg4 into the next int parameter, ahead of arg2's following values arg5
                        // to arg8.
                        int funTypeCast3 = (int) arg3;
                        if (arg4 instanceof Integer) {
                            int wrapperCast4 = (int) arg4;
                            CFunctionNewExMethodNode cFunctionNewExMethodNodeNode__ = cFunctionNewExMethodNode_;
                            if (cFunctionNewExMethodNodeNode__ != null) {
                                // Argument order changes here: the two unboxed ints take the
                                // fourth and fifth positions, and arg5 to arg8 follow them.
                                return doNativeCallable(arg0, nameObjCast1, arg2, funTypeCast3, wrapperCast4, arg5, arg6, arg7, arg8, cFunctionNewExMethodNodeNode__);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8) {
            int state = state_0_;
            // The same three checks as the fast path. For example, arg1 a TruffleString, arg3
            // Integer 3 and arg4 Integer 0 pass, giving funType 3 and wrapper 0.
            if (arg1 instanceof TruffleString) {
                TruffleString nameObjCast1 = (TruffleString) arg1;
                if (arg3 instanceof Integer) {
                    int funTypeCast3 = (int) arg3;
                    if (arg4 instanceof Integer) {
                        int wrapperCast4 = (int) arg4;
                        // Creates a new inner node and adopts it into this tree. Every outer node
                        // owns its own inner node and does not share it.
                        CFunctionNewExMethodNode cFunctionNewExMethodNodeNode__ = insert(CFunctionNewExMethodNodeGen.create());
                        Objects.requireNonNull(cFunctionNewExMethodNodeNode__, "Specialization 'doNativeCallable(Object, TruffleString, Object, int, int, Object, Object, Object, Object, CFunctionNewExMethodNode)' cache 'cFunctionNewExMethodNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        cFunctionNewExMethodNode_ = cFunctionNewExMethodNodeNode__;
                        // The active bit is set only on the path that passes all three type
                        // checks. Any other path ends in the exception below, leaving the state
                        // unchanged.
                        state = state | 0b1 /* add-active */;
                        state_0_ = state;
                        return doNativeCallable(arg0, nameObjCast1, arg2, funTypeCast3, wrapperCast4, arg5, arg6, arg7, arg8, cFunctionNewExMethodNodeNode__);
                    }
                }
            }
            // Reached when arg1 is not a TruffleString or arg3 or arg4 is not an Integer. The
            // exception carries all nine arguments, and null entries take the place of the
            // argument nodes.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null, null, null, null, null}, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            // Nonzero means the inner node exists, and this node has only one specialization, so
            // the cost can only be UNINITIALIZED or MONOMORPHIC.
            if (state == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffleCMethod_NewEx create() {
            return new PyTruffleCMethod_NewExNodeGen();
        }

    }
}
