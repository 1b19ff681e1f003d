/*
 * Resolves a Python builtin by name through a self-specializing node whose `execute` checks bits
 * in `state_0_` and either calls the cached path or falls back to `executeAndSpecialize`, which
 * picks a path, caches its inputs and records the choice. There are two paths.
 * `returnBuiltinFromConstantModule` holds the builtins module as a cached field and is chosen only
 * when the node is single-context. `returnBuiltin` is the general path, and once it is active it
 * permanently replaces the constant-module path. Both paths share one child
 * `ReadAttributeFromModuleNode`. `Uncached` makes the same single-context choice on every call
 * instead of caching it.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromModuleNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(ReadBuiltinNode.class)
public final class ReadBuiltinNodeGen extends ReadBuiltinNode {

    /**
     * Bit layout of `state_0_`: bit 0 marks the constant-module path active and bit 1 marks
     * `returnBuiltin` active. The inlined raise nodes and condition profiles below keep their own
     * state in fixed bit ranges of this same int, so those ranges must not overlap.
     */
    private static final InlineSupport.StateField STATE_0_ReadBuiltinNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Uses bit 2 of `state_0_` (offset 2, width 1).
     */
    private static final PRaiseNode INLINED_RETURN_BUILTIN_FROM_CONSTANT_MODULE_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, new InlineSupport.InlinableField[]{STATE_0_ReadBuiltinNode_UPDATER.subUpdater(2, 1)}));
    /**
     * Uses bits 3–4 of `state_0_`.
     */
    private static final InlinedConditionProfile INLINED_RETURN_BUILTIN_FROM_CONSTANT_MODULE_IS_BUILTIN_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{STATE_0_ReadBuiltinNode_UPDATER.subUpdater(3, 2)}));
    /**
     * Uses bit 5, so the general path has its own raise-node state separate from the
     * constant-module path.
     */
    private static final PRaiseNode INLINED_RETURN_BUILTIN_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, new InlineSupport.InlinableField[]{STATE_0_ReadBuiltinNode_UPDATER.subUpdater(5, 1)}));
    /**
     * Uses bits 6–7.
     */
    private static final InlinedConditionProfile INLINED_RETURN_BUILTIN_IS_BUILTIN_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{STATE_0_ReadBuiltinNode_UPDATER.subUpdater(6, 2)}));
    /**
     * Uses bits 8–9, the highest range taken in `state_0_`.
     */
    private static final InlinedConditionProfile INLINED_RETURN_BUILTIN_CTX_INITIALIZED_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{STATE_0_ReadBuiltinNode_UPDATER.subUpdater(8, 2)}));

    private static final ReadBuiltinNodeGen.Uncached UNCACHED = new ReadBuiltinNodeGen.Uncached();

    /**
     * Holds the active-path bits and the inlined sub-node state. It is compilation-final, so
     * compiled code treats it as a constant and deoptimizes when it changes.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    /**
     * Shared by both paths. It is set once, when first needed, and never cleared, even when the
     * node switches from one path to the other.
     */
    @Child private ReadAttributeFromModuleNode readFromBuiltinsNode;
    /**
     * Non-null only while bit 0 is set. It is reset to null when the node moves to
     * `returnBuiltin`.
     */
    @CompilerDirectives.CompilationFinal private PythonModule returnBuiltinFromConstantModule_builtins_;

    private ReadBuiltinNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    @Override
    public Object execute(TruffleString name) {
        int state_0 = state_0_;
        // Both bits zero means the node has not yet specialized, so control goes straight to the
        // respecialization at the end of this method.
        if ((state_0 & 0b11) != 0 /* is-active returnBuiltinFromConstantModule(Node, PythonModule, ReadAttributeFromModuleNode, TruffleString) || returnBuiltin(Node, ReadAttributeFromModuleNode, TruffleString) */) {
            if ((state_0 & 0b1) != 0 /* is-active returnBuiltinFromConstantModule(Node, PythonModule, ReadAttributeFromModuleNode, TruffleString) */) {
                ReadAttributeFromModuleNode readFromBuiltinsNode_ = this.readFromBuiltinsNode;
                if (readFromBuiltinsNode_ != null) {
                    PythonModule builtins__ = this.returnBuiltinFromConstantModule_builtins_;
                    // A set bit alone is not enough here. The cached fields must also be non-null,
                    // otherwise control falls through to the next check or to respecialization.
                    if (builtins__ != null) {
                        Node inliningTarget__ = this;
                        // The constant-module path was chosen because `isSingleContext` was true,
                        // so in assertion mode this checks that the same call still gives the same
                        // answer.
                        assert DSLSupport.assertIdempotence(PNodeWithContext.isSingleContext(this));
                        return returnBuiltinFromConstantModule(name, inliningTarget__, INLINED_RETURN_BUILTIN_FROM_CONSTANT_MODULE_RAISE_NODE_, INLINED_RETURN_BUILTIN_FROM_CONSTANT_MODULE_IS_BUILTIN_PROFILE_, readFromBuiltinsNode_, builtins__);
                    }
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active returnBuiltin(Node, ReadAttributeFromModuleNode, TruffleString) */) {
                ReadAttributeFromModuleNode readFromBuiltinsNode_1 = this.readFromBuiltinsNode;
                if (readFromBuiltinsNode_1 != null) {
                    Node inliningTarget__1 = this;
                    return returnBuiltin(name, inliningTarget__1, INLINED_RETURN_BUILTIN_RAISE_NODE_, INLINED_RETURN_BUILTIN_IS_BUILTIN_PROFILE_, readFromBuiltinsNode_1, INLINED_RETURN_BUILTIN_CTX_INITIALIZED_PROFILE_);
                }
            }
        }
        // Reached when no active path can run. Compiled code is invalidated so that the new state
        // is picked up on the next compilation.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(name);
    }

    private Object executeAndSpecialize(TruffleString name) {
        int state_0 = state_0_;
        Node inliningTarget__ = null;
        // Once bit 1 is set, this branch is never taken again, so a node that has gone general
        // stays general. For example, a fresh single-context node goes from state 0 to 0b1, while
        // a fresh multi-context node goes from 0 to 0b10.
        if ((state_0 & 0b10) == 0 /* is-not returnBuiltin(Node, ReadAttributeFromModuleNode, TruffleString) */ && (PNodeWithContext.isSingleContext(this))) {
            inliningTarget__ = this;
            ReadAttributeFromModuleNode readFromBuiltinsNode__shared = this.readFromBuiltinsNode;
            ReadAttributeFromModuleNode readFromBuiltinsNode_;
            if (readFromBuiltinsNode__shared != null) {
                readFromBuiltinsNode_ = readFromBuiltinsNode__shared;
            } else {
                // The shared child is created only if neither path has created it yet, and
                // `insert` adopts it under this node.
                readFromBuiltinsNode_ = (ReadAttributeFromModuleNode) this.insert((ReadAttributeFromModuleNode.create()));
                if (readFromBuiltinsNode_ == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // The field is published only if it is still empty. The fence makes the child's
            // construction visible to other threads before they can see a non-null reference.
            if (this.readFromBuiltinsNode == null) {
                VarHandle.storeStoreFence();
                this.readFromBuiltinsNode = readFromBuiltinsNode_;
            }
            PythonModule builtins__ = getBuiltins();
            // A null module would be indistinguishable from the "not cached" state that `execute`
            // checks for, so it is rejected here.
            Objects.requireNonNull(builtins__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // The module is published before bit 0 is set, so a reader that sees the bit and a
            // non-null field gets a fully stored module.
            VarHandle.storeStoreFence();
            this.returnBuiltinFromConstantModule_builtins_ = builtins__;
            this.state_0_ = state_0 = state_0 | 0b1 /* add-active returnBuiltinFromConstantModule(Node, PythonModule, ReadAttributeFromModuleNode, TruffleString) */;
            return returnBuiltinFromConstantModule(name, inliningTarget__, INLINED_RETURN_BUILTIN_FROM_CONSTANT_MODULE_RAISE_NODE_, INLINED_RETURN_BUILTIN_FROM_CONSTANT_MODULE_IS_BUILTIN_PROFILE_, readFromBuiltinsNode_, builtins__);
        } else {
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            ReadAttributeFromModuleNode readFromBuiltinsNode_1_shared = this.readFromBuiltinsNode;
            ReadAttributeFromModuleNode readFromBuiltinsNode_1;
            if (readFromBuiltinsNode_1_shared != null) {
                readFromBuiltinsNode_1 = readFromBuiltinsNode_1_shared;
            } else {
                readFromBuiltinsNode_1 = (ReadAttributeFromModuleNode) this.insert((ReadAttributeFromModuleNode.create()));
                if (readFromBuiltinsNode_1 == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.readFromBuiltinsNode == null) {
                VarHandle.storeStoreFence();
                this.readFromBuiltinsNode = readFromBuiltinsNode_1;
            }
            // Switching to the general path drops the cached module and clears bit 0, so a later
            // state is at most 0b10 and `execute` never takes the constant-module path again.
            this.returnBuiltinFromConstantModule_builtins_ = null;
            this.state_0_ = state_0 = state_0 & 0xfffffffe /* remove-active returnBuiltinFromConstantModule(Node, PythonModule, ReadAttributeFromModuleNode, TruffleString) */;
            this.state_0_ = state_0 = state_0 | 0b10 /* add-active returnBuiltin(Node, ReadAttributeFromModuleNode, TruffleString) */;
            return returnBuiltin(name, inliningTarget__1, INLINED_RETURN_BUILTIN_RAISE_NODE_, INLINED_RETURN_BUILTIN_IS_BUILTIN_PROFILE_, readFromBuiltinsNode_1, INLINED_RETURN_BUILTIN_CTX_INITIALIZED_PROFILE_);
        }
    }

    /**
     * Creates a fresh, unspecialized node with `state_0_` at 0.
     */
    @NeverDefault
    public static ReadBuiltinNode create() {
        return new ReadBuiltinNodeGen();
    }

    @NeverDefault
    public static ReadBuiltinNode getUncached() {
        return ReadBuiltinNodeGen.UNCACHED;
    }

    @GeneratedBy(ReadBuiltinNode.class)
    @DenyReplace
    private static final class Uncached extends ReadBuiltinNode implements UnadoptableNode {

        /**
         * Runs behind a Truffle boundary and keeps no state. It checks `isSingleContext` and calls
         * `getBuiltins` on every call, and passes uncached helpers in place of the inlined
         * profiles and raise nodes.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object execute(TruffleString name) {
            if (PNodeWithContext.isSingleContext(this)) {
                return returnBuiltinFromConstantModule(name, this, PRaiseNode.getUncached(), InlinedConditionProfile.getUncached(), ReadAttributeFromModuleNode.getUncached(), getBuiltins());
            } else {
                return returnBuiltin(name, this, PRaiseNode.getUncached(), InlinedConditionProfile.getUncached(), ReadAttributeFromModuleNode.getUncached(), InlinedConditionProfile.getUncached());
            }
        }
    }
}
