/*
 * Turns an object into an int by choosing among the static cases of GetHPyHandleForSingleton: the
 * no-value PNone, other PNone, PEllipsis, PNotImplemented, non-singleton objects, or a generic
 * fallback. The node remembers in the bit field state which cases it has seen. execute dispatches
 * only through those remembered cases. On a miss it leaves compiled code and calls
 * executeAndSpecialize, which records a new case or switches to the generic one for good. The
 * Uncached variant keeps no state and always takes the generic case.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.PNotImplemented;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContext.GetHPyHandleForSingleton;
import com.oracle.graal.python.builtins.objects.ellipsis.PEllipsis;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(GraalHPyContext.class)
public final class GraalHPyContextFactory {

    @GeneratedBy(GraalHPyContext.GetHPyHandleForSingleton.class)
    public static final class GetHPyHandleForSingletonNodeGen extends GetHPyHandleForSingleton {

        /**
         * One stateless instance, shared by every caller of getUncached.
         */
        private static final GraalHPyContextFactory.GetHPyHandleForSingletonNodeGen.Uncached UNCACHED = new GraalHPyContextFactory.GetHPyHandleForSingletonNodeGen.Uncached();

        /**
         * Bit 0b1 is doNoValue, 0b10 doGeneric, 0b100 doNone, 0b1000 doEllipsis, 0b10000
         * doNotImplemented and 0b100000 doOthers, and 0 means nothing has been recorded yet.
         * Because it is compilation-final, compiled code treats it as a constant, so it is only
         * changed after invalidation.
         */
        @CompilationFinal private int state;

        private GetHPyHandleForSingletonNodeGen() {
        }

        @Override
        public int execute(Object object) {
            int state_0 = state;
            // A zero state skips all checks and goes straight to specialization.
            if (state_0 != 0 /* is-active */) {
                // The two PNone cases share one instanceof test and are then split by isNoValue.
                if ((state_0 & 0b101) != 0 /* is-state_0 doNoValue(PNone) || doNone(PNone) */ && object instanceof PNone) {
                    PNone object1 = (PNone) object;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doNoValue(PNone) */ && PGuards.isNoValue(object1)) {
                        return GetHPyHandleForSingleton.doNoValue(object1);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doNone(PNone) */ && !PGuards.isNoValue(object1)) {
                        return GetHPyHandleForSingleton.doNone(object1);
                    }
                }
                if ((state_0 & 0b1000) != 0 /* is-state_0 doEllipsis(PEllipsis) */ && object instanceof PEllipsis) {
                    PEllipsis object3 = (PEllipsis) object;
                    return GetHPyHandleForSingleton.doEllipsis(object3);
                }
                if ((state_0 & 0b10000) != 0 /* is-state_0 doNotImplemented(PNotImplemented) */ && object instanceof PNotImplemented) {
                    PNotImplemented object5 = (PNotImplemented) object;
                    return GetHPyHandleForSingleton.doNotImplemented(object5);
                }
                if ((state_0 & 0b100010) != 0 /* is-state_0 doOthers(Object) || doGeneric(Object) */) {
                    // doOthers requires a non-singleton, so a singleton whose own bit is not yet
                    // set falls through here and triggers specialization.
                    if ((state_0 & 0b100000) != 0 /* is-state_0 doOthers(Object) */ && !(isSingleton(object))) {
                        return GetHPyHandleForSingleton.doOthers(object);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object) */) {
                        return GetHPyHandleForSingleton.doGeneric(object);
                    }
                }
            }
            // Reached when no recorded case accepts the object; compiled code that assumed the old
            // state is discarded before executeAndSpecialize changes it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object);
        }

        private int executeAndSpecialize(Object object) {
            int state_0 = state;
            if (object instanceof PNone) {
                PNone object1 = (PNone) object;
                // A specific case is added only while the doGeneric bit is clear; after that,
                // every object reaches the generic case at the end.
                if ((state_0 & 0b10) == 0 /* is-not-state_0 doGeneric(Object) */ && PGuards.isNoValue(object1)) {
                    state_0 = state_0 | 0b1 /* add-state_0 doNoValue(PNone) */;
                    state = state_0;
                    return GetHPyHandleForSingleton.doNoValue(object1);
                }
                if ((state_0 & 0b10) == 0 /* is-not-state_0 doGeneric(Object) */ && !PGuards.isNoValue(object1)) {
                    state_0 = state_0 | 0b100 /* add-state_0 doNone(PNone) */;
                    state = state_0;
                    return GetHPyHandleForSingleton.doNone(object1);
                }
            }
            if ((state_0 & 0b10) == 0 /* is-not-state_0 doGeneric(Object) */ && object instanceof PEllipsis) {
                PEllipsis object3 = (PEllipsis) object;
                state_0 = state_0 | 0b1000 /* add-state_0 doEllipsis(PEllipsis) */;
                state = state_0;
                return GetHPyHandleForSingleton.doEllipsis(object3);
            }
            if ((state_0 & 0b10) == 0 /* is-not-state_0 doGeneric(Object) */ && object instanceof PNotImplemented) {
                PNotImplemented object5 = (PNotImplemented) object;
                state_0 = state_0 | 0b10000 /* add-state_0 doNotImplemented(PNotImplemented) */;
                state = state_0;
                return GetHPyHandleForSingleton.doNotImplemented(object5);
            }
            // Reached for a PNone only if doGeneric is set, so this test is effectively about
            // non-PNone objects that are not singletons.
            if ((state_0 & 0b10) == 0 /* is-not-state_0 doGeneric(Object) */ && !(isSingleton(object))) {
                state_0 = state_0 | 0b100000 /* add-state_0 doOthers(Object) */;
                state = state_0;
                return GetHPyHandleForSingleton.doOthers(object);
            }
            // The mask keeps bit 0b10 and the bits above 0b100000 but clears the five specific
            // cases. For example, state 0b101 becomes 0 after the mask and then 0b10, so execute
            // afterwards tests only doGeneric.
            state = state_0 = state_0 & 0xffffffc2 | 0b10 /* set-state-0 doGeneric(Object) */;
            return GetHPyHandleForSingleton.doGeneric(object);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) is zero only when x has a single bit set. For example, 0b100 gives
                // monomorphic, while 0b101 & 0b100 = 0b100 gives polymorphic.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static GetHPyHandleForSingleton create() {
            return new GraalHPyContextFactory.GetHPyHandleForSingletonNodeGen();
        }

        @NeverDefault
        public static GetHPyHandleForSingleton getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(GraalHPyContext.GetHPyHandleForSingleton.class)
        @DenyReplace
        private static final class Uncached extends GetHPyHandleForSingleton {

            /**
             * Skips all state checks and always uses doGeneric, which is why it reports itself as
             * megamorphic and cannot be adopted into a node tree.
             */
            @TruffleBoundary
            @Override
            public int execute(Object object) {
                return GetHPyHandleForSingleton.doGeneric(object);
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
}
