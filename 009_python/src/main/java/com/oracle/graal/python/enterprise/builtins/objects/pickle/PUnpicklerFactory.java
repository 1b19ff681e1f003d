/*
 * Execution nodes for unpickling: FindClassNodeGen and LoadNodeGen keep no state or cache, hand
 * each execute directly to find or load and return that result, so getCost always reports
 * MONOMORPHIC. Each create() call returns a new instance.
 */
package com.oracle.graal.python.enterprise.builtins.objects.pickle;

import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

@GeneratedBy(PUnpickler.class)
public final class PUnpicklerFactory {

    @GeneratedBy(PUnpickler.FindClassNode.class)
    public static final class FindClassNodeGen extends PUnpickler.FindClassNode {

        private FindClassNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frame, PUnpickler unpickler, TruffleString module, TruffleString name) {
            // Returns whatever find returns, with no checks of its own on module or name.
            return this.find(frame, unpickler, module, name);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PUnpickler.FindClassNode create() {
            return new FindClassNodeGen();
        }
    }

    @GeneratedBy(PUnpickler.LoadNode.class)
    public static final class LoadNodeGen extends PUnpickler.LoadNode {

        private LoadNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frame, PUnpickler unpickler) {
            // Returns the result of load unchanged; no specialization happens here.
            return this.load(frame, unpickler);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PUnpickler.LoadNode create() {
            return new LoadNodeGen();
        }
    }
}
