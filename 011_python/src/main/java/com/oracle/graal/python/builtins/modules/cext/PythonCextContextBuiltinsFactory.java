/*
 * Implements the C-API context-variable builtins as Truffle nodes. Each nested class overrides
 * execute: it checks argument types where needed, looks up the PythonContext or PythonLanguage for
 * this node, and passes everything to the doGeneric (or stacktrace) method of the abstract class
 * it extends. Instances are made only through each class's static create(), because every
 * constructor is private. Nodes that specialize keep a state_0_ bit mask of the cases already
 * seen. Inlined helper nodes live in static fields but keep their bits and children in the owning
 * node's state_0_ and reference fields.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.GraalPyPrivate_ContextVar_Get;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.GraalPyPrivate_PrintStacktrace;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.PyContextVar_New;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.PyContextVar_Set;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.PyContext_Copy;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.PyContext_CopyCurrent;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.PyContext_Enter;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.PyContext_Exit;
import com.oracle.graal.python.builtins.modules.cext.PythonCextContextBuiltins.PyContext_New;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.contextvars.PContextVarsContext;
import com.oracle.graal.python.lib.PyContextCopyCurrent;
import com.oracle.graal.python.lib.PyContextCopyCurrentNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Only a holder for the nested node classes; it keeps no state of its own.
 */
@GeneratedBy(PythonCextContextBuiltins.class)
public final class PythonCextContextBuiltinsFactory {

    /**
     * Takes no arguments and keeps no fields, so execute has no fast or slow path and always
     * returns whatever stacktrace() yields.
     */
    @GeneratedBy(GraalPyPrivate_PrintStacktrace.class)
    static final class GraalPyPrivate_PrintStacktraceNodeGen extends GraalPyPrivate_PrintStacktrace {

        private GraalPyPrivate_PrintStacktraceNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute() {
            return GraalPyPrivate_PrintStacktrace.stacktrace();
        }

        @NeverDefault
        public static GraalPyPrivate_PrintStacktrace create() {
            return new GraalPyPrivate_PrintStacktraceNodeGen();
        }
    }

    /**
     * Has two cases, chosen by the runtime type of name: bit 0b1 is a TruffleString name with a
     * cached CallNode, and bit 0b10 is a PNone name. Both bits can be set at once, so a node that
     * has seen both kinds serves either kind without respecializing.
     */
    @GeneratedBy(PyContextVar_New.class)
    static final class PyContextVar_NewNodeGen extends PyContextVar_New {

        /**
         * Zero means no case has run yet, so the very first call always takes the slow path.
         * Because the field is CompilationFinal, compiled code treats the bits as constants, and
         * changing them requires invalidation first.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Stays null until a TruffleString name is first seen; the PNone case never uses it.
         */
        @Node.Child private CallNode generic0_callContextvar_;

        private PyContextVar_NewNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object name, Object defaultValue) {
            // The field is read once into a local so that both case checks test the same bits.
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && name instanceof TruffleString) {
                    TruffleString name_ = (TruffleString) name;
                    CallNode callContextvar__ = this.generic0_callContextvar_;
                    // A set bit with a null cache falls through to the slow path instead of
                    // passing null into doGeneric.
                    if (callContextvar__ != null) {
                        return doGeneric(name_, defaultValue, callContextvar__);
                    }
                }
                if ((state_0 & 0b10) != 0 && name instanceof PNone) {
                    PNone name_1 = (PNone) name;
                    return doGeneric(name_1, defaultValue);
                }
            }
            // Any mismatch drops out of compiled code before specializing in the interpreter. One
            // example is a PNone name while only 0b1 is set.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(name, defaultValue);
        }

        private Object executeAndSpecialize(Object name, Object defaultValue) {
            int state_0 = state_0_;
            if (name instanceof TruffleString) {
                TruffleString name_ = (TruffleString) name;
                // insert adopts the new CallNode as a child, so it becomes part of this node's
                // tree.
                CallNode callContextvar__ = this.insert((CallNode.create()));
                Objects.requireNonNull(callContextvar__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence keeps the child's initialization ahead of publishing it in the field,
                // and the state bit is written only after that. A reader that sees the bit
                // therefore sees a ready node.
                VarHandle.storeStoreFence();
                this.generic0_callContextvar_ = callContextvar__;
                // For example, a node holding 0b10 from an earlier PNone call ends up with 0b11
                // here.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return doGeneric(name_, defaultValue, callContextvar__);
            }
            if (name instanceof PNone) {
                PNone name_1 = (PNone) name;
                state_0 = state_0 | 0b10;
                state_0_ = state_0;
                return doGeneric(name_1, defaultValue);
            }
            // Any other name type, an int for instance, throws without changing state_0_, so each
            // such call throws again.
            throw new UnsupportedSpecializationException(this, null, name, defaultValue);
        }

        @NeverDefault
        public static PyContextVar_New create() {
            return new PyContextVar_NewNodeGen();
        }
    }

    /**
     * Has a single path with no type checks. It passes this node as the inlining target, the
     * current PythonContext, and an inlined lazy raise helper whose storage lives in this node.
     */
    @GeneratedBy(GraalPyPrivate_ContextVar_Get.class)
    static final class GraalPyPrivate_ContextVar_GetNodeGen extends GraalPyPrivate_ContextVar_Get {

        /**
         * This updater over state_0_ lets inlined helpers read and write bits inside this node's
         * own state field.
         */
        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_ContextVar_Get_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The raise helper gets one state bit starting at bit 0 (subUpdater(0, 1)). It also gets
         * raiseNative__field1_ to hold the node it creates lazily.
         */
        private static final CExtNodes.PRaiseNativeNode.Lazy INLINED_RAISE_NATIVE_ = CExtNodesFactory.PRaiseNativeNodeGen.LazyNodeGen.inline(InlineTarget.create(CExtNodes.PRaiseNativeNode.Lazy.class, STATE_0_GraalPyPrivate_ContextVar_Get_UPDATER.subUpdater(0, 1),
                        ReferenceField.create(MethodHandles.lookup(), "raiseNative__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Only the inlined raise helper touches this field, through the ReferenceField; this class
         * never reads it directly.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNative__field1_;

        private GraalPyPrivate_ContextVar_GetNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object name, Object key, Object defaultValue) {
            // Inlined helpers find their bits and fields through this target, so it must be the
            // same node that owns state_0_.
            Node inliningTarget__ = this;
            PythonContext context__ = PythonContext.get(this);
            return doGeneric(name, key, defaultValue, inliningTarget__, context__, INLINED_RAISE_NATIVE_);
        }

        @NeverDefault
        public static GraalPyPrivate_ContextVar_Get create() {
            return new GraalPyPrivate_ContextVar_GetNodeGen();
        }
    }

    /**
     * Has no type checks and no cached children. Its inlined PRaiseNode needs just one bit of
     * state_0_ and no reference field.
     */
    @GeneratedBy(PyContextVar_Set.class)
    static final class PyContextVar_SetNodeGen extends PyContextVar_Set {

        private static final InlineSupport.StateField STATE_0_PyContextVar_Set_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, STATE_0_PyContextVar_Set_UPDATER.subUpdater(0, 1)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        private PyContextVar_SetNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object contextVar, Object value) {
            Node inliningTarget__ = this;
            PythonContext pythonContext__ = PythonContext.get(this);
            return doGeneric(contextVar, value, inliningTarget__, pythonContext__, INLINED_RAISE_NODE_);
        }

        @NeverDefault
        public static PyContextVar_Set create() {
            return new PyContextVar_SetNodeGen();
        }
    }

    /**
     * The inlined copy helper is given no state updater or fields, so this class declares no
     * fields at all.
     */
    @GeneratedBy(PyContext_CopyCurrent.class)
    static final class PyContext_CopyCurrentNodeGen extends PyContext_CopyCurrent {

        private static final PyContextCopyCurrent INLINED_COPY_CURRENT_ = PyContextCopyCurrentNodeGen.inline(InlineTarget.create(PyContextCopyCurrent.class));

        private PyContext_CopyCurrentNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute() {
            Node inliningTarget__ = this;
            // doGeneric receives this node as the target that the inlined helper runs against.
            return doGeneric(inliningTarget__, INLINED_COPY_CURRENT_);
        }

        @NeverDefault
        public static PyContext_CopyCurrent create() {
            return new PyContext_CopyCurrentNodeGen();
        }
    }

    /**
     * Accepts only a PContextVarsContext. Nothing is recorded, so each call repeats the same
     * instanceof check.
     */
    @GeneratedBy(PyContext_Copy.class)
    static final class PyContext_CopyNodeGen extends PyContext_Copy {

        private PyContext_CopyNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object context) {
            if (context instanceof PContextVarsContext) {
                PContextVarsContext context_ = (PContextVarsContext) context;
                // The language is looked up on every call rather than cached in a field.
                PythonLanguage language__ = PythonLanguage.get(this);
                return doGeneric(context_, language__);
            }
            // Any other object, including null, leaves compiled code and throws
            // UnsupportedSpecializationException. State is never updated, so repeated bad calls
            // keep throwing.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, context);
        }

        @NeverDefault
        public static PyContext_Copy create() {
            return new PyContext_CopyNodeGen();
        }
    }

    /**
     * Takes no arguments and keeps no state; each call fetches the PythonLanguage and passes it to
     * doGeneric.
     */
    @GeneratedBy(PyContext_New.class)
    static final class PyContext_NewNodeGen extends PyContext_New {

        private PyContext_NewNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute() {
            PythonLanguage language__ = PythonLanguage.get(this);
            return doGeneric(language__);
        }

        @NeverDefault
        public static PyContext_New create() {
            return new PyContext_NewNodeGen();
        }
    }

    /**
     * Accepts only a PContextVarsContext and supplies an inlined PRaiseNode that uses one bit of
     * state_0_.
     */
    @GeneratedBy(PyContext_Enter.class)
    static final class PyContext_EnterNodeGen extends PyContext_Enter {

        private static final InlineSupport.StateField STATE_0_PyContext_Enter_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, STATE_0_PyContext_Enter_UPDATER.subUpdater(0, 1)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        private PyContext_EnterNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object context) {
            if (context instanceof PContextVarsContext) {
                PContextVarsContext context_ = (PContextVarsContext) context;
                Node inliningTarget__ = this;
                PythonContext pythonContext__ = PythonContext.get(this);
                return doGeneric(context_, inliningTarget__, pythonContext__, INLINED_RAISE_NODE_);
            }
            // A non-context argument throws without touching state_0_, so the raise helper's bit
            // stays as it was.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, context);
        }

        @NeverDefault
        public static PyContext_Enter create() {
            return new PyContext_EnterNodeGen();
        }
    }

    /**
     * Works like the Enter node, except that it passes no raise helper and so declares no fields.
     */
    @GeneratedBy(PyContext_Exit.class)
    static final class PyContext_ExitNodeGen extends PyContext_Exit {

        private PyContext_ExitNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object context) {
            if (context instanceof PContextVarsContext) {
                PContextVarsContext context_ = (PContextVarsContext) context;
                Node inliningTarget__ = this;
                PythonContext pythonContext__ = PythonContext.get(this);
                return doGeneric(context_, inliningTarget__, pythonContext__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, context);
        }

        @NeverDefault
        public static PyContext_Exit create() {
            return new PyContext_ExitNodeGen();
        }
    }
}
