/*
 * Supplies node implementations for two C API method-creation builtins.
 * CFunctionNewExMethodNodeGen gives an inlined form of the method-construction node. Its shared
 * Inlined object keeps no data of its own; instead it reads a 3-bit state slot and three reference
 * fields on the caller's node, lazily creates an attribute-writing child, and delegates to a
 * nested inlined hidden-attribute writer. GraalPyPrivate_CMethod_NewExNodeGen is one such caller:
 * it owns those fields, checks the types of its nine raw arguments, and forwards them with itself
 * as the inlining target.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.nodes.HiddenAttr;
import com.oracle.graal.python.nodes.HiddenAttrFactory;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToPythonObjectNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextMethodBuiltins.class)
public final class PythonCextMethodBuiltinsFactory {

    @GeneratedBy(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class)
    static final class CFunctionNewExMethodNodeGen {

        /**
         * The caller must supply a state field of at least 3 bits and three Node reference fields,
         * in that order; the Inlined constructor reads them by index 0 to 3.
         */
        @NeverDefault
        public static PythonCextMethodBuiltins.CFunctionNewExMethodNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 3) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            return new com.oracle.graal.python.builtins.modules.cext.PythonCextMethodBuiltinsFactory.CFunctionNewExMethodNodeGen.Inlined(target);
        }

        @GeneratedBy(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class)
        @DenyReplace
        private static final class Inlined extends PythonCextMethodBuiltins.CFunctionNewExMethodNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<Node> writeHiddenAttrNode__field1_;
            private final InlineSupport.ReferenceField<Node> writeHiddenAttrNode__field2_;
            private final InlineSupport.ReferenceField<WriteAttributeToPythonObjectNode> writeAttrNode_;
            private final HiddenAttr.WriteNode writeHiddenAttrNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class);
                // Bit 0 of this slot flags the cached writeAttrNode_; bits 1 and 2 belong to the
                // nested hidden-attribute writer.
                this.state_0_ = target.getState(0, 3);
                this.writeHiddenAttrNode__field1_ = target.getReference(1, Node.class);
                this.writeHiddenAttrNode__field2_ = target.getReference(2, Node.class);
                this.writeAttrNode_ = target.getReference(3, WriteAttributeToPythonObjectNode.class);
                // The nested writer is inlined into the same host, taking 2 state bits from offset
                // 1 and reference fields 1 and 2, so it never touches bit 0 or field 3.
                this.writeHiddenAttrNode_ = HiddenAttrFactory.WriteNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.WriteNode.class, state_0_.subUpdater(1, 2), writeHiddenAttrNode__field1_, writeHiddenAttrNode__field2_));
            }

            @Override
            Object execute(Node inliningTarget, Object threadState, TruffleString name, Object methObj, int n, int ml_flags, Object doc, Object cfunc, Object type, Object clsNode) {
                int state_0 = state_0_.get(inliningTarget);
                {
                    WriteAttributeToPythonObjectNode writeAttrNode__ = (WriteAttributeToPythonObjectNode) this.writeAttrNode_.get(inliningTarget);
                    // Both the bit and the child are checked, so a host whose flag is set but
                    // whose field is still null falls back to specialization.
                    if ((state_0 & 0b1) != 0 && writeAttrNode__ != null) {
                        PythonLanguage language = PythonLanguage.get(inliningTarget);
                        // Checks, when assertions are on, that inliningTarget is the node that
                        // owns these fields; any other node would supply foreign state.
                        assert InlineSupport.validate(inliningTarget, state_0_, writeHiddenAttrNode__field1_, writeHiddenAttrNode__field2_);
                        return doNativeCallable(inliningTarget, threadState, name, methObj, n, ml_flags, doc, cfunc, type, clsNode, language, this.writeHiddenAttrNode_, writeAttrNode__);
                    }
                }
                // Dropping back to the interpreter invalidates compiled code, so it is recompiled
                // with the child present.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, threadState, name, methObj, n, ml_flags, doc, cfunc, type, clsNode);
            }

            private Object executeAndSpecialize(Node inliningTarget, Object threadState, TruffleString name, Object methObj, int n, int ml_flags, Object doc, Object cfunc, Object type, Object clsNode) {
                int state_0 = state_0_.get(inliningTarget);
                // The language is looked up once here and passed on; it is not cached across
                // calls.
                PythonLanguage language = null;
                language = PythonLanguage.get(inliningTarget);
                WriteAttributeToPythonObjectNode newChild = WriteAttributeToPythonObjectNode.create();
                // The child is inserted under inliningTarget rather than under this, since the
                // shared Inlined object cannot adopt nodes. Null is rejected because a null field
                // is how the fast path detects a missing cache.
                WriteAttributeToPythonObjectNode writeAttrNode__ = (WriteAttributeToPythonObjectNode) inliningTarget.insert(Objects.requireNonNull(newChild, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value."));
                // Orders the child's construction and adoption before its publication in the
                // host's field, so a concurrent reader never sees a half set up node.
                VarHandle.storeStoreFence();
                this.writeAttrNode_.set(inliningTarget, writeAttrNode__);
                // The flag is set only after the field is stored, matching the order in which the
                // fast path checks them.
                state_0 = state_0 | 0b1;
                state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, writeHiddenAttrNode__field1_, writeHiddenAttrNode__field2_);
                return doNativeCallable(inliningTarget, threadState, name, methObj, n, ml_flags, doc, cfunc, type, clsNode, language, this.writeHiddenAttrNode_, writeAttrNode__);
            }

        }
    }

    @GeneratedBy(PythonCextMethodBuiltins.GraalPyPrivate_CMethod_NewEx.class)
    static final class GraalPyPrivate_CMethod_NewExNodeGen extends PythonCextMethodBuiltins.GraalPyPrivate_CMethod_NewEx {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_CMethod_NewEx_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Static and shared by all instances: bits 0 to 2 of state_0_ and the three fields below
         * form the storage layout that the inlined node requires.
         */
        private static final PythonCextMethodBuiltins.CFunctionNewExMethodNode INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_ = CFunctionNewExMethodNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class, STATE_0_GraalPyPrivate_CMethod_NewEx_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field3_", Node.class)));

        /**
         * Holds the 3 state bits of the inlined method node; zero means its child has not yet been
         * created.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFunctionNewExMethodNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFunctionNewExMethodNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFunctionNewExMethodNode__field3_;

        private GraalPyPrivate_CMethod_NewExNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8) {
            // Only a TruffleString name and boxed Integer flags and size are accepted. For
            // example, a flags value arriving as a Long fails the instanceof check and ends in
            // UnsupportedSpecializationException.
            if (arg1 instanceof TruffleString name && arg3 instanceof Integer) {
                int flags = (Integer) arg3;
                if (arg4 instanceof Integer) {
                    int size = (Integer) arg4;
                    Node inliningTarget = this;
                    // arg3 is passed as flags and arg4 as size; the remaining arguments go through
                    // untouched, with this node as the host of the inlined state.
                    return doNativeCallable(arg0, name, arg2, flags, size, arg5, arg6, arg7, arg8, inliningTarget, INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // No other argument shapes are handled, so every argument is reported in the
            // exception.
            throw new UnsupportedSpecializationException(this, null, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
        }

        @NeverDefault
        public static PythonCextMethodBuiltins.GraalPyPrivate_CMethod_NewEx create() {
            return new GraalPyPrivate_CMethod_NewExNodeGen();
        }

    }
}
