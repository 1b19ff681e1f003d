/*
 * Builds the Truffle nodes behind two unicode C-API builtins: one turns an int ordinal into a
 * string through a cached chr node, and the other converts an arbitrary object to a string. Each
 * node keeps a bitmask, state_0_, that records which cases are active. execute tries the active
 * cases in a fixed order; on a miss it drops to the interpreter and calls executeAndSpecialize.
 * That method picks the first matching case, creates and stores any child nodes the case needs,
 * sets the case's bit, and runs it. The object-conversion node embeds its class lookup inline and
 * shares one IsSubtypeNode between its two generic cases.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Generated node factories for the unicode C-API builtins, specialising on the argument types
 * seen at run time.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_FromOrdinal.class)
    static final class PyUnicode_FromOrdinalNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_FromOrdinal {

        /**
         * Stays null until the first Integer argument is specialized, which is why execute checks
         * it for null before the fast call.
         */
        @Child private BuiltinFunctions.ChrNode chrNode_;

        /**
         * Bit 0b1 is set once the chr case is active. Because the field is compilation-final,
         * compiled code treats it as a constant and must be invalidated whenever it changes.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyUnicode_FromOrdinalNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // The fast path only accepts a boxed Integer while the bit is set. Any other argument,
            // or a call before the first specialization, falls through to the slow path below.
            if (state_0 != 0 /* is-active chr(int, ChrNode) */) {
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    BuiltinFunctions.ChrNode chrNode__ = this.chrNode_;
                    if (chrNode__ != null) {
                        return chr(arg0Value_, chrNode__);
                    }
                }
            }
            // Discards any compiled code that assumed the current state, so the node is recompiled
            // once the new bit has been set.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                // insert adopts the new ChrNode as a child of this node so it joins the AST before
                // it is used.
                BuiltinFunctions.ChrNode chrNode__ = (BuiltinFunctions.ChrNode) insert(BuiltinFunctionsFactory.ChrNodeFactory.create());
                Objects.requireNonNull(chrNode__, "Specialization 'chr(int, ChrNode)' cache 'chrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the child's construction before it is published in the field. A
                // thread reading chrNode_ in execute without locking therefore never sees a
                // half-built node.
                VarHandle.storeStoreFence();
                this.chrNode_ = chrNode__;
                state_0 = state_0 | 0b1 /* add-active chr(int, ChrNode) */;
                state_0_ = state_0;
                return chr(arg0Value_, chrNode__);
            }
            // Any non-Integer argument ends here. For example, a Long ordinal matches no case and
            // raises UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // With a single possible case, any non-zero state means exactly one active case, so
            // the node can only be uninitialized or monomorphic.
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Each call returns a fresh node with empty state and no children.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_FromOrdinal create() {
            return new PyUnicode_FromOrdinalNodeGen();
        }

    }

    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_FromObject.class)
    static final class PyUnicode_FromObjectNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_FromObject {

        /**
         * Gives inlined nodes atomic-style access to bit ranges of state_1_ through a
         * method-handle lookup.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * One static GetClassNode serves every instance. At each call it keeps its state in the
         * low 17 bits of the instance's state_1_ and its child in getClassNode_field1_, using
         * `this` as the inlining target instead of a separate child node.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));

        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        @Child private BuiltinConstructors.StrNode fromObject2_strNode_;
        @Child private PRaiseNode fromObject3_raiseNode_;
        /**
         * Shared by the 0b100 and 0b1000 cases. Whichever case specializes first creates it, and
         * the other reuses the same instance.
         */
        @Child private IsSubtypeNode isSubtypeNode;

        /**
         * Case bits: 0b1 is a TruffleString, 0b10 is a PString whose class passes isPStringType,
         * 0b100 is another str subtype, and 0b1000 is an object that is not a str subtype.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;

        private PyUnicode_FromObjectNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                // The cases are tried in the same order executeAndSpecialize adds them, so cheap
                // exact-type checks run before the subtype checks.
                if ((state_0 & 0b1) != 0 /* is-active fromObject(TruffleString) */) {
                    if (arg0Value instanceof TruffleString) {
                        TruffleString arg0Value_ = (TruffleString) arg0Value;
                        return fromObject(arg0Value_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fromObject(PString, Node, GetClassNode) */) {
                    if (arg0Value instanceof PString) {
                        PString arg0Value_1 = (PString) arg0Value;
                        Node inliningTarget__ = this;
                        // The class guard is re-evaluated on every call. A PString whose class
                        // fails it falls through to the generic cases rather than using this one.
                        if (isPStringType(inliningTarget__, arg0Value_1, INLINED_GET_CLASS_NODE)) {
                            return fromObject(arg0Value_1, inliningTarget__, INLINED_GET_CLASS_NODE);
                        }
                    }
                }
                // The combined mask skips both generic cases with a single test when neither is
                // active.
                if ((state_0 & 0b1100) != 0) {
                    if ((state_0 & 0b100) != 0 /* is-active fromObject(Object, Node, StrNode, GetClassNode, IsSubtypeNode) */) {
                        BuiltinConstructors.StrNode strNode__ = this.fromObject2_strNode_;
                        if (strNode__ != null) {
                            IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                            if (isSubtypeNode_ != null) {
                                Node inliningTarget__1 = this;
                                // This guard mirrors the one used at specialization time: the
                                // value is not the exact string type but still a str subtype, such
                                // as an instance of a str subclass.
                                if (!isPStringType(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE) && PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                                    return fromObject(arg0Value, inliningTarget__1, strNode__, INLINED_GET_CLASS_NODE, isSubtypeNode_);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active fromObject(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                        IsSubtypeNode isSubtypeNode_1 = this.isSubtypeNode;
                        if (isSubtypeNode_1 != null) {
                            PRaiseNode raiseNode__ = this.fromObject3_raiseNode_;
                            if (raiseNode__ != null) {
                                Node inliningTarget__2 = this;
                                // This case handles values that are not str subtypes, passing it
                                // the cached raise node.
                                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__2, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                                    return fromObject(arg0Value, inliningTarget__2, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            // A TruffleString needs no cached nodes, so this case only sets its bit.
            if (arg0Value instanceof TruffleString) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                state_0 = state_0 | 0b1 /* add-active fromObject(TruffleString) */;
                state_0_ = state_0;
                return fromObject(arg0Value_);
            }
            Node inliningTarget__ = null;
            if (arg0Value instanceof PString) {
                PString arg0Value_1 = (PString) arg0Value;
                inliningTarget__ = this;
                // A PString whose class fails this check continues on to the subtype cases below.
                if (isPStringType(inliningTarget__, arg0Value_1, INLINED_GET_CLASS_NODE)) {
                    state_0 = state_0 | 0b10 /* add-active fromObject(PString, Node, GetClassNode) */;
                    state_0_ = state_0;
                    return fromObject(arg0Value_1, inliningTarget__, INLINED_GET_CLASS_NODE);
                }
            }
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            // Example: a PString of a str subclass fails isPStringType here as well, then passes
            // isStringSubtype, so it gets bit 0b100 and a new StrNode.
            if (!isPStringType(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE)) {
                IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                // If the other generic case already created the shared node, it is reused.
                // Otherwise a new one is inserted, but it is kept in the field only if this case
                // is actually chosen.
                if (isSubtypeNode_ != null) {
                } else {
                    isSubtypeNode_ = (IsSubtypeNode) insert(IsSubtypeNode.create());
                    if (isSubtypeNode_ == null) {
                        throw new IllegalStateException("Specialization 'fromObject(Object, Node, StrNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                    BuiltinConstructors.StrNode strNode__ = (BuiltinConstructors.StrNode) insert(BuiltinConstructors.StrNode.create());
                    Objects.requireNonNull(strNode__, "Specialization 'fromObject(Object, Node, StrNode, GetClassNode, IsSubtypeNode)' cache 'strNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fromObject2_strNode_ = strNode__;
                    // The shared node is stored only if no other case stored one first, so both
                    // cases keep using a single instance.
                    if (this.isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        this.isSubtypeNode = isSubtypeNode_;
                    }
                    // The bit is written after the child fields, so execute never sees the bit
                    // without the nodes it reads.
                    state_0 = state_0 | 0b100 /* add-active fromObject(Object, Node, StrNode, GetClassNode, IsSubtypeNode) */;
                    state_0_ = state_0;
                    return fromObject(arg0Value, inliningTarget__1, strNode__, INLINED_GET_CLASS_NODE, isSubtypeNode_);
                }
            }
            Node inliningTarget__2 = null;
            inliningTarget__2 = this;
            // The same sharing applies here: a node created by the 0b100 case is reused rather
            // than created twice.
            IsSubtypeNode isSubtypeNode_1 = this.isSubtypeNode;
            if (isSubtypeNode_1 != null) {
            } else {
                isSubtypeNode_1 = (IsSubtypeNode) insert(IsSubtypeNode.create());
                if (isSubtypeNode_1 == null) {
                    throw new IllegalStateException("Specialization 'fromObject(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // An object that is not a str subtype, such as an int, takes this last case.
            if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__2, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                if (this.isSubtypeNode == null) {
                    VarHandle.storeStoreFence();
                    this.isSubtypeNode = isSubtypeNode_1;
                }
                PRaiseNode raiseNode__ = (PRaiseNode) insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNode__, "Specialization 'fromObject(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fromObject3_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b1000 /* add-active fromObject(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                state_0_ = state_0;
                return fromObject(arg0Value, inliningTarget__2, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
            }
            // Reached only when isStringSubtype holds and isPStringType also holds for a value
            // that is not a PString instance, assuming both checks give the same answer each time
            // they are called.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                int count0_ = 0;
                // Each set bit is one active case. For example, state 0b101 gives a count of 2 and
                // reports POLYMORPHIC, while 0b10 alone reports MONOMORPHIC.
                count0_ += Integer.bitCount(state_0);
                return count0_ == 1 ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns a fresh node with no active cases and no cached children.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_FromObject create() {
            return new PyUnicode_FromObjectNodeGen();
        }

    }

}
