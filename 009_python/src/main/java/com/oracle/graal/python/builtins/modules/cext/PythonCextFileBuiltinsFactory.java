/*
 * Builds the node that writes an object to a file for the C API. Its single specialization,
 * writeStr, is taken only when the third argument is an Integer. On first use,
 * executeAndSpecialize builds a WriteStrData holder with str, repr and call child nodes, publishes
 * it, and then sets state bit 0 so later calls take the fast path in execute. The holder also
 * serves as the inlining target for a shared static getAttr node, whose state and child slots live
 * inside the holder rather than in a node of their own.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextFileBuiltins.class)
public final class PythonCextFileBuiltinsFactory {

    @GeneratedBy(PythonCextFileBuiltins.PyFile_WriteObject.class)
    static final class PyFile_WriteObjectNodeGen extends PythonCextFileBuiltins.PyFile_WriteObject {

        /**
         * Updater for the holder's writeStr_state_0_ field. It is obtained through
         * WriteStrData.lookup_ because that field is private to the holder class.
         */
        private static final InlineSupport.StateField WRITE_STR__PY_FILE__WRITE_OBJECT_WRITE_STR_STATE_0_UPDATER = InlineSupport.StateField.create(WriteStrData.lookup_(), "writeStr_state_0_");
        // The inlined getAttr node keeps its state in the first two bits of writeStr_state_0_.
        private static final PyObjectGetAttr INLINED_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class,
                PyFile_WriteObjectNodeGen.WRITE_STR__PY_FILE__WRITE_OBJECT_WRITE_STR_STATE_0_UPDATER.subUpdater(0, 2),
                InlineSupport.ReferenceField.create(WriteStrData.lookup_(), "getAttr__field1_", Node.class),
                InlineSupport.ReferenceField.create(WriteStrData.lookup_(), "getAttr__field2_", Node.class)));

        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Holder of the cached children, null until the first specialization; execute checks it
         * together with the state bit.
         */
        private @Node.Child WriteStrData writeStr_cache;

        private PyFile_WriteObjectNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;
            if (state != 0 /* is-active writeStr(Object, Object, int, Node, StrNode, ReprNode, PyObjectGetAttr, CallNode) */  && arg2 instanceof Integer) {
                int arg2_ = (int) arg2;
                WriteStrData s0_ = writeStr_cache;
                if (s0_ != null) {
                    // The holder itself is the inlining target, so INLINED_GET_ATTR_ reads and
                    // writes this holder's fields.
                    Node inliningTarget__ = s0_;
                    return writeStr(arg0, arg1, arg2_, inliningTarget__, s0_.strNode_, s0_.reprNode_, INLINED_GET_ATTR_, s0_.callNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        private int executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;

            Node inliningTarget__ = null;
            if (arg2 instanceof Integer) {
                int arg2_ = (int) arg2;
                // A new holder is inserted and filled before it is published, and its children are
                // inserted with s0_ as their parent rather than this node.
                WriteStrData s0_ = this.insert(new WriteStrData());
                inliningTarget__ = s0_;
                s0_.strNode_ = s0_.insert((BuiltinConstructors.StrNode.create()));
                {
                    BuiltinFunctions.ReprNode reprNode__ = s0_.insert((BuiltinFunctionsFactory.ReprNodeFactory.create()));
                    Objects.requireNonNull(reprNode__, "Specialization 'writeStr(Object, Object, int, Node, StrNode, ReprNode, PyObjectGetAttr, CallNode)' cache 'reprNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s0_.reprNode_ = reprNode__;
                }
                {
                    CallNode callNode__ = s0_.insert((CallNode.create()));
                    Objects.requireNonNull(callNode__, "Specialization 'writeStr(Object, Object, int, Node, StrNode, ReprNode, PyObjectGetAttr, CallNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s0_.callNode_ = callNode__;
                }
                // Fence so that a thread reading writeStr_cache sees the filled child fields and
                // not a holder with null children.
                VarHandle.storeStoreFence();
                writeStr_cache = s0_;
                // The state bit is set only after writeStr_cache is assigned, matching the check
                // order in execute.
                state = state | 0b1 /* add-active writeStr(Object, Object, int, Node, StrNode, ReprNode, PyObjectGetAttr, CallNode) */;
                state_0_ = state;
                return writeStr(arg0, arg1, arg2_, inliningTarget__, s0_.strNode_, s0_.reprNode_, INLINED_GET_ATTR_, s0_.callNode_);
            }
            // Reached when arg2 is not an Integer, for example a Long 1; the three nulls match the
            // three arguments.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextFileBuiltins.PyFile_WriteObject create() {
            return new PyFile_WriteObjectNodeGen();
        }

        @GeneratedBy(PythonCextFileBuiltins.PyFile_WriteObject.class)
        @DenyReplace
        private static final class WriteStrData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Holds the inlined getAttr state; it is marked for unsafe access because it is
             * written through the updater rather than by plain field access.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int writeStr_state_0_;
            @Node.Child BuiltinConstructors.StrNode strNode_;
            @Node.Child BuiltinFunctions.ReprNode reprNode_;
            /**
             * Child slots used only by the inlined getAttr through ReferenceField accessors, so no
             * code here reads them directly.
             */
            @SuppressWarnings("unused") @Node.Child @InlineSupport.UnsafeAccessedField private Node getAttr__field1_;
            @SuppressWarnings("unused") @Node.Child @InlineSupport.UnsafeAccessedField private Node getAttr__field2_;
            @Node.Child CallNode callNode_;

            WriteStrData() {
            }

            /**
             * NONE keeps the holder out of cost reports, leaving the outer node's state as the
             * measure.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * The lookup is made inside this class, which lets InlineSupport reach its private
             * fields by name.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

    }
}
