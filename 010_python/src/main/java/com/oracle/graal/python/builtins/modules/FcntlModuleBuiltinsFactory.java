/*
 * Exposes one node type, FlockNode, through the NodeFactory interface. getFactories returns a
 * single-element list holding the shared FlockNodeFactory instance, and createNode builds a node
 * only when given no arguments. FlockNodeGen passes two Integer arguments to flock together with a
 * class ValueProfile created on first use, and any other argument types end in
 * UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(FcntlModuleBuiltins.class)
public final class FcntlModuleBuiltinsFactory {

    public static List<NodeFactory<FcntlModuleBuiltins.FlockNode>> getFactories() {
        // The list always has exactly one element, the shared factory instance.
        return Collections.singletonList(FlockNodeFactory.getInstance());
    }

    @GeneratedBy(FcntlModuleBuiltins.FlockNode.class)
    static final class FlockNodeFactory implements NodeFactory<FcntlModuleBuiltins.FlockNode> {

        /**
         * A single shared instance, returned by getInstance and by getFactories.
         */
        private static final FlockNodeFactory FLOCK_NODE_FACTORY_INSTANCE = new FlockNodeFactory();

        private FlockNodeFactory() {
        }

        @Override
        public Class<FcntlModuleBuiltins.FlockNode> getNodeClass() {
            return FcntlModuleBuiltins.FlockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry per value that execute takes besides the frame: the fd and the operation.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, matching the only form createNode accepts.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FcntlModuleBuiltins.FlockNode createNode(Object... arguments) {
            // Any argument at all is rejected, since the node has no constructor parameters.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FcntlModuleBuiltins.FlockNode> getInstance() {
            return FLOCK_NODE_FACTORY_INSTANCE;
        }

        public static FcntlModuleBuiltins.FlockNode create() {
            return new FlockNodeGen();
        }

        @GeneratedBy(FcntlModuleBuiltins.FlockNode.class)
        static final class FlockNodeGen extends FcntlModuleBuiltins.FlockNode {

            /**
             * Zero until the first call with two Integers; bit 0b1 then marks flock as active.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created once in executeAndSpecialize before the state bit is set, so the fast path
             * never passes a null profile to flock.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile profile;

            private FlockNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object fdValue, Object operationValue) {
                int state = state_;
                // Both values must be Integer; a non-Integer fd or operation skips to
                // specialization, which then throws.
                if (state != 0 /* is-active flock(VirtualFrame, int, int, ValueProfile) */ && fdValue instanceof Integer) {
                    int fdValue_ = (int) (Integer) fdValue;
                    if (operationValue instanceof Integer) {
                        int operationValue_ = (int) (Integer) operationValue;
                        return flock(frameValue, fdValue_, operationValue_, profile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, fdValue, operationValue);
            }

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object fdValue, Object operationValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (fdValue instanceof Integer) {
                        int fdValue_ = (int) (Integer) fdValue;
                        if (operationValue instanceof Integer) {
                            int operationValue_ = (int) (Integer) operationValue;
                            // A class profile records the runtime class of the values it is given,
                            // so compiled code can specialize on that class.
                            this.profile = ValueProfile.createClassProfile();
                            state_ = state = state | 0b1 /* add-active flock(VirtualFrame, int, int, ValueProfile) */;
                            lock.unlock();
                            hasLock = false;
                            return flock(frameValue, fdValue_, operationValue_, profile);
                        }
                    }
                    // Reached when either argument is not an Integer; no child node produced them,
                    // so both node entries are null.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, fdValue, operationValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
