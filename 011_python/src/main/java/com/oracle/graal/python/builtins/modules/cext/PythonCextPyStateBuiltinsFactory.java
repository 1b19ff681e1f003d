/*
 * Holds the node classes behind the C API builtins for GIL state, thread state and module lookup,
 * each with a static create() that returns a new instance. Every execute forwards to a method of
 * the parent builtin class. The Ensure, Release and GetFrame nodes build a child node on their
 * first call, cache it, and set a state bit so later calls skip setup. The SetAsyncExc and
 * FindModule nodes accept only a Long first argument and throw UnsupportedSpecializationException
 * for anything else. The other nodes hold no fields and pass their inputs straight through.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.nodes.frame.ReadFrameNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextPyStateBuiltins.class)
public final class PythonCextPyStateBuiltinsFactory {

    /**
     * Stateless node whose execute returns whatever check() yields, with no caching or argument
     * conversion.
     */
    @GeneratedBy(PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Check.class)
    static final class GraalPyPrivate_GILState_CheckNodeGen extends PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Check {

        private GraalPyPrivate_GILState_CheckNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            return check();
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Check create() {
            return new GraalPyPrivate_GILState_CheckNodeGen();
        }

    }
    @GeneratedBy(PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Ensure.class)
    static final class GraalPyPrivate_GILState_EnsureNodeGen extends PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Ensure {

        /**
         * Bit 0b1 means the gil child is installed. Being CompilationFinal, compiled code treats
         * this value as a constant, so it is only changed after invalidating that code.
         */
        @CompilerDirectives.CompilationFinal private int state;
        @Node.Child private GilNode gil;

        private GraalPyPrivate_GILState_EnsureNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            int state_ = state;
            // Both the bit and a non-null gil are required for the fast path, so save is never
            // reached with a null child even if state is observed before gil.
            if (state_ != 0 /* is-active save(GilNode) */ && gil != null) {
                return save(gil);
            }
            // Discards compiled code that assumed state was 0, because the node is about to change
            // its fields and state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        private Object executeAndSpecialize() {
            int state_ = state;
            // insert adopts the new GilNode as a child of this node so it becomes part of the node
            // tree before it is used.
            GilNode gilNode = (GilNode)insert((GilNode.create()));
            // A null result from GilNode.create() fails here with a NullPointerException instead
            // of being cached, since a null gil would keep the fast path closed forever.
            gilNode = Objects.requireNonNull(gilNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // Orders the child's construction writes before the store to gil, so a thread that
            // sees gil non-null sees a fully built node.
            VarHandle.storeStoreFence();
            this.gil = gilNode;
            // Example: state 0 becomes 0b1, so the next execute finds the bit set and gil present
            // and calls save directly.
            state_ = state_ | 0b1 /* add-active save(GilNode) */;
            state = state_;
            return save(gilNode);
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Ensure create() {
            return new GraalPyPrivate_GILState_EnsureNodeGen();
        }

    }
    @GeneratedBy(PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Release.class)
    static final class GraalPyPrivate_GILState_ReleaseNodeGen extends PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Release {

        /**
         * Same meaning as in the Ensure node: bit 0b1 marks the cached gil child as ready.
         */
        @CompilerDirectives.CompilationFinal private int state;
        @Node.Child private GilNode gil;

        private GraalPyPrivate_GILState_ReleaseNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            int state_ = state;
            // Fast path to restore only once both the bit and the cached child are in place.
            if (state_ != 0 /* is-active restore(GilNode) */ && gil != null) {
                return restore(gil);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        private Object executeAndSpecialize() {
            int state_ = state;
            // First call creates and adopts a GilNode, rejects null, fences, and then publishes
            // it, in the same order as the Ensure node.
            GilNode gilNode = (GilNode)insert((GilNode.create()));
            gilNode = Objects.requireNonNull(gilNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.gil = gilNode;
            state_ = state_ | 0b1 /* add-active restore(GilNode) */;
            state = state_;
            return restore(gilNode);
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.GraalPyPrivate_GILState_Release create() {
            return new GraalPyPrivate_GILState_ReleaseNodeGen();
        }

    }
    /**
     * Passes its single argument unchanged to get, with no type check and no cached children.
     */
    @GeneratedBy(PythonCextPyStateBuiltins.GraalPyPrivate_ThreadState_Get.class)
    static final class GraalPyPrivate_ThreadState_GetNodeGen extends PythonCextPyStateBuiltins.GraalPyPrivate_ThreadState_Get {

        private GraalPyPrivate_ThreadState_GetNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0) {
            return get(arg0);
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.GraalPyPrivate_ThreadState_Get create() {
            return new GraalPyPrivate_ThreadState_GetNodeGen();
        }

    }
    /**
     * Takes no arguments and returns the result of doIt directly.
     */
    @GeneratedBy(PythonCextPyStateBuiltins.GraalPyPrivate_BeforeThreadDetach.class)
    static final class GraalPyPrivate_BeforeThreadDetachNodeGen extends PythonCextPyStateBuiltins.GraalPyPrivate_BeforeThreadDetach {

        private GraalPyPrivate_BeforeThreadDetachNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            return doIt();
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.GraalPyPrivate_BeforeThreadDetach create() {
            return new GraalPyPrivate_BeforeThreadDetachNodeGen();
        }

    }
    @GeneratedBy(PythonCextPyStateBuiltins.PyThreadState_GetDict.class)
    static final class PyThreadState_GetDictNodeGen extends PythonCextPyStateBuiltins.PyThreadState_GetDict {

        private PyThreadState_GetDictNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            // This node serves as the inlining target, and the PythonContext is looked up from it
            // on every call, then both are handed to get.
            Node inliningTarget_ = this;
            PythonContext pythonContext_ = PythonContext.get(this);
            return get(inliningTarget_, pythonContext_);
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.PyThreadState_GetDict create() {
            return new PyThreadState_GetDictNodeGen();
        }

    }
    @GeneratedBy(PythonCextPyStateBuiltins.PyThreadState_SetAsyncExc.class)
    static final class PyThreadState_SetAsyncExcNodeGen extends PythonCextPyStateBuiltins.PyThreadState_SetAsyncExc {

        private PyThreadState_SetAsyncExcNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value, Object arg1Value) {
            // Only a boxed Long is accepted as the first argument. Example: Long 5 is unboxed and
            // doIt(5L, arg1Value) is called, while an Integer 5 falls through to the exception.
            if (arg0Value instanceof Long) {
                long arg0Value_ = (long) arg0Value;
                return doIt(arg0Value_, arg1Value);
            }
            // No specialization is recorded, so every later call with a non-Long first argument
            // invalidates and throws again, carrying both argument values.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value);
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.PyThreadState_SetAsyncExc create() {
            return new PyThreadState_SetAsyncExcNodeGen();
        }

    }
    @GeneratedBy(PythonCextPyStateBuiltins.PyThreadState_GetFrame.class)
    static final class PyThreadState_GetFrameNodeGen extends PythonCextPyStateBuiltins.PyThreadState_GetFrame {

        /**
         * Bit 0b1 marks that readFrameNode is created and cached; other bits are masked off when
         * testing it.
         */
        @CompilerDirectives.CompilationFinal private int state;
        @Node.Child private ReadFrameNode readFrameNode;

        private PyThreadState_GetFrameNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0) {
            int state_ = state;
            // Tests only bit 0b1 and also requires the cached child, so get never receives a null
            // ReadFrameNode.
            if ((state_ & 0b1) != 0 /* is-active get(Object, ReadFrameNode) */ && readFrameNode != null) {
                return get(arg0, readFrameNode);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        private Object executeAndSpecialize(Object arg0) {
            int state_ = state;
            // Creates the ReadFrameNode once and adopts it as a child. It is null-checked and
            // published behind a store-store fence before the state bit is set.
            ReadFrameNode readFrameNodeThreadLocal = (ReadFrameNode)insert((ReadFrameNode.create()));
            readFrameNodeThreadLocal = Objects.requireNonNull(readFrameNodeThreadLocal, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.readFrameNode = readFrameNodeThreadLocal;
            state_ = state_ | 0b1 /* add-active get(Object, ReadFrameNode) */;
            state = state_;
            // The first call is served by the freshly cached child, so its result matches what
            // later fast-path calls compute.
            return get(arg0, readFrameNodeThreadLocal);
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.PyThreadState_GetFrame create() {
            return new PyThreadState_GetFrameNodeGen();
        }

    }
    @GeneratedBy(PythonCextPyStateBuiltins.GraalPyPrivate_State_FindModule.class)
    static final class GraalPyPrivate_State_FindModuleNodeGen extends PythonCextPyStateBuiltins.GraalPyPrivate_State_FindModule {

        private GraalPyPrivate_State_FindModuleNodeGen() {}

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Only a boxed Long is accepted and unboxed for doGeneric. Other numeric boxes such as
            // Integer are not converted.
            if (arg0Value instanceof Long) {
                long arg0Value_ = (long) arg0Value;
                return doGeneric(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Invalidates and throws with the offending value, and leaves no state behind, so the
            // next call repeats the same type test.
            throw new UnsupportedSpecializationException(this, null, arg0Value);
        }

        @NeverDefault
        public static PythonCextPyStateBuiltins.GraalPyPrivate_State_FindModule create() {
            return new GraalPyPrivate_State_FindModuleNodeGen();
        }

    }
}
