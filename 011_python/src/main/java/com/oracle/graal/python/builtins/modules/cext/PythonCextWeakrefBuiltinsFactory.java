/*
 * Supplies the executable nodes behind five C-API weak-reference entry points. Each node forwards
 * its arguments to a static method of the matching builtin class. Only the NewRef node keeps state
 * it builds itself: on its first execution it creates a ReferenceTypeNode child, publishes it and
 * sets a state bit, so later calls take the fast path. The NewProxy node passes itself as the
 * inlining target for a shared inlined call helper, whose data lives in this node's nine child
 * fields and low state bits. The other nodes hold no fields and delegate directly, and every node
 * is built through its static create().
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.referencetype.ReferenceTypeBuiltins;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgs;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgsNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextWeakrefBuiltins.class)
public final class PythonCextWeakrefBuiltinsFactory {

    @GeneratedBy(PythonCextWeakrefBuiltins.PyWeakref_NewRef.class)
    static final class PyWeakref_NewRefNodeGen extends PythonCextWeakrefBuiltins.PyWeakref_NewRef {

        /**
         * Bit 0 set means referenceType has been installed; CompilationFinal lets compiled code
         * fold this value as a constant.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private ReferenceTypeBuiltins.ReferenceTypeNode referenceType;

        private PyWeakref_NewRefNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object ref, Object callback) {
            // The fast path needs both the state bit and a non-null child, so a node that has
            // never run falls through to specialization.
            int state_0 = state_0_;
            if (state_0 != 0) {
                ReferenceTypeBuiltins.ReferenceTypeNode referenceTypeNode_ = this.referenceType;
                if (referenceTypeNode_ != null) {
                    return PythonCextWeakrefBuiltins.PyWeakref_NewRef.refType(ref, callback, referenceTypeNode_);
                }
            }
            // A miss deoptimizes any compiled code before the state changes, so the code is
            // recompiled against the new state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ref, callback);
        }

        private Object executeAndSpecialize(Object ref, Object callback) {
            int state_0 = state_0_;
            // insert adopts the new node as a child of this node, so it belongs to the tree before
            // it is stored or executed.
            ReferenceTypeBuiltins.ReferenceTypeNode referenceTypeNode_ = this.insert((ReferenceTypeBuiltins.ReferenceTypeNode.create()));
            // The cache initializer must not yield null; a null here fails at once with a
            // NullPointerException carrying this message.
            referenceTypeNode_ = Objects.requireNonNull(referenceTypeNode_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // The fence orders the writes that built the child before the store that publishes it,
            // so another thread that reads referenceType sees a fully initialized node.
            VarHandle.storeStoreFence();
            this.referenceType = referenceTypeNode_;
            // ORs in bit 0 and keeps any other bits, e.g. 0b0 becomes 0b1; execute then also
            // checks that the child is non-null.
            this.state_0_ = state_0 | 0b1;
            return PythonCextWeakrefBuiltins.PyWeakref_NewRef.refType(ref, callback, referenceTypeNode_);
        }

        @NeverDefault
        public static PythonCextWeakrefBuiltins.PyWeakref_NewRef create() {
            return new PyWeakref_NewRefNodeGen();
        }

    }

    @GeneratedBy(PythonCextWeakrefBuiltins.PyWeakref_NewProxy.class)
    static final class PyWeakref_NewProxyNodeGen extends PythonCextWeakrefBuiltins.PyWeakref_NewProxy {

        /**
         * Wraps state_0_ so inlined helpers can own bit ranges of it; subUpdater(0, 9) gives the
         * call helper the nine bits 0 to 8.
         */
        private static final InlineSupport.StateField STATE_0_PyWeakref_NewProxy_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * A single static helper shared by all instances; it keeps no per-node data itself and
         * reads and writes the call__field fields and state bits of whichever node is passed as
         * the inlining target.
         */
        private static final PyObjectCallMethodObjArgs INLINED_CALL_ = PyObjectCallMethodObjArgsNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, STATE_0_PyWeakref_NewProxy_UPDATER.subUpdater(0, 9), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call__field9_", Node.class)));

        /**
         * Nine child slots reserved for the inlined call helper, reached through the field handles
         * above rather than by name.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node call__field9_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        private PyWeakref_NewProxyNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object ref, Object callback) {
            // This node holds the helper's fields, so it has to be the inlining target passed
            // together with INLINED_CALL_.
            Node inliningTarget_ = this;
            return PythonCextWeakrefBuiltins.PyWeakref_NewProxy.refType(ref, callback, inliningTarget_, INLINED_CALL_);
        }

        @NeverDefault
        public static PythonCextWeakrefBuiltins.PyWeakref_NewProxy create() {
            return new PyWeakref_NewProxyNodeGen();
        }

    }

    @GeneratedBy(PythonCextWeakrefBuiltins.PyWeakref_GetObject.class)
    static final class PyWeakref_GetObjectNodeGen extends PythonCextWeakrefBuiltins.PyWeakref_GetObject {

        private PyWeakref_GetObjectNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object ref) {
            // The node passes itself as the inlining target to the static method.
            Node inliningTarget_ = this;
            return PythonCextWeakrefBuiltins.PyWeakref_GetObject.call(ref, inliningTarget_);
        }

        @NeverDefault
        public static PythonCextWeakrefBuiltins.PyWeakref_GetObject create() {
            return new PyWeakref_GetObjectNodeGen();
        }

    }

    @GeneratedBy(PythonCextWeakrefBuiltins.PyWeakref_ClearRef.class)
    static final class PyWeakref_ClearRefNodeGen extends PythonCextWeakrefBuiltins.PyWeakref_ClearRef {

        private PyWeakref_ClearRefNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object ref) {
            // This node has no cached state, so every call goes straight to the static method.
            return PythonCextWeakrefBuiltins.PyWeakref_ClearRef.call(ref);
        }

        @NeverDefault
        public static PythonCextWeakrefBuiltins.PyWeakref_ClearRef create() {
            return new PyWeakref_ClearRefNodeGen();
        }

    }

    @GeneratedBy(PythonCextWeakrefBuiltins.PyObject_ClearWeakRefs.class)
    static final class PyObject_ClearWeakRefsNodeGen extends PythonCextWeakrefBuiltins.PyObject_ClearWeakRefs {

        private PyObject_ClearWeakRefsNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object ref) {
            // Delegates directly to the static method named warn, with no cached state.
            return PythonCextWeakrefBuiltins.PyObject_ClearWeakRefs.warn(ref);
        }

        @NeverDefault
        public static PythonCextWeakrefBuiltins.PyObject_ClearWeakRefs create() {
            return new PyObject_ClearWeakRefsNodeGen();
        }

    }

}
