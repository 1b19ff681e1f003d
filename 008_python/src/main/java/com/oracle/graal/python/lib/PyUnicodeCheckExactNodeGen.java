/*
 * Decides whether an object is exactly a Python str by passing TruffleString values to doString
 * and all other objects to doGeneric together with a builtin-exact profile. Two variants extend
 * PyUnicodeCheckExactNode. Inlined keeps its specialization bits and the profile's state in fields
 * owned by the caller's node. Uncached picks the case by a type test alone and uses uncached
 * helpers. The inlined node must always be executed with the same inlining target whose fields it
 * was bound to.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectExactProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

@GeneratedBy(PyUnicodeCheckExactNode.class)
public final class PyUnicodeCheckExactNodeGen {

    /**
     * One shared instance is enough because Uncached has no fields, and getUncached returns it
     * every time.
     */
    private static final Uncached UNCACHED = new Uncached();

    @NeverDefault
    public static PyUnicodeCheckExactNode inline(@RequiredField(value = StateField.class, bits = 24) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
        return new Inlined(target);
    }

    @NeverDefault
    public static PyUnicodeCheckExactNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(PyUnicodeCheckExactNode.class)
    @DenyReplace
    private static final class Inlined extends PyUnicodeCheckExactNode {

        private final StateField stateField;
        private final ReferenceField<Node> isBuiltinField;
        private final IsBuiltinObjectExactProfile isBuiltinProfile;

        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(PyUnicodeCheckExactNode.class);
            // Bit 0 marks doString active and bit 1 marks doGeneric active; both can be set at
            // once, for example after a TruffleString and then an Integer have been seen.
            this.stateField = target.getState(0, 24);
            this.isBuiltinField = target.getReference(1, Node.class);
            // The profile shares this state word from bit 2 onward, plus the reference slot, so
            // its bits never overlap the two specialization bits.
            this.isBuiltinProfile = BuiltinClassProfilesFactory.IsBuiltinObjectExactProfileNodeGen.inline(InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectExactProfile.class, this.stateField.subUpdater(2, 22), this.isBuiltinField));
        }

        @Override
        public boolean execute(Node inliningTarget, Object obj) {
            int state = this.stateField.get(inliningTarget);
            // With state 0b01 a non-string falls through to respecialization, while state 0b11
            // handles both kinds without leaving compiled code.
            if ((state & 0b11) != 0 /* is-active doString(TruffleString) || doGeneric(Object) */) {
                if ((state & 0b1) != 0 /* is-active doString(TruffleString) */ && obj instanceof TruffleString) {
                    TruffleString cobj = (TruffleString) obj;
                    return doString(cobj);
                }
                if ((state & 0b10) != 0 /* is-active doGeneric(Object) */) {
                    assert InlineSupport.validate(inliningTarget, this.stateField, this.isBuiltinField);
                    return doGeneric(inliningTarget, obj, this.isBuiltinProfile);
                }
            }
            // Compiled code is invalidated before the state is widened, so it never runs against a
            // stale set of active cases.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(inliningTarget, obj);
        }

        /**
         * Bits are only ever added, never cleared, so the active set only grows; every object that
         * is not a TruffleString takes doGeneric.
         */
        private boolean executeAndSpecialize(Node inliningTarget, Object obj) {
            int state = this.stateField.get(inliningTarget);
            if (obj instanceof TruffleString) {
                state = state | 0b1 /* add-active doString(TruffleString) */;
                this.stateField.set(inliningTarget, state);
                TruffleString cobj = (TruffleString) obj;
                return doString(cobj);
            } else {
                state = state | 0b10 /* add-active doGeneric(Object) */;
                this.stateField.set(inliningTarget, state);
                assert InlineSupport.validate(inliningTarget, this.stateField, this.isBuiltinField);
                return doGeneric(inliningTarget, obj, this.isBuiltinProfile);
            }
        }

        @Override
        public boolean isAdoptable() {
            // Its state lives in the inlining target's fields, so this object is not inserted as a
            // child into a node tree.
            return false;
        }

    }

    @GeneratedBy(PyUnicodeCheckExactNode.class)
    @DenyReplace
    private static final class Uncached extends PyUnicodeCheckExactNode {

        /**
         * Keeps no state and runs behind a boundary, choosing the case by a type test on every
         * call and using the uncached profile for the generic case.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean execute(Node inliningTarget, Object obj) {
            if (obj instanceof TruffleString) {
                TruffleString cobj = (TruffleString) obj;
                return doString(cobj);
            } else {
                return doGeneric(inliningTarget, obj, IsBuiltinObjectExactProfile.getUncached());
            }
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

}
