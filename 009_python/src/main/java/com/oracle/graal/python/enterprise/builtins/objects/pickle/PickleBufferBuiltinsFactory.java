/*
 * Factories for two unary builtins on pickle buffer objects, raw and release. getFactories exposes
 * the two NodeFactory singletons, and each factory builds its node with no arguments. Each node
 * specializes on its first PPickleBuffer argument, caching its children and setting bit 0 of
 * state_0_, then calls raw or release. An argument of any other type ends in
 * UnsupportedSpecializationException. The release node takes a dispatched
 * PythonBufferAccessLibrary from the shared LibraryFactory declared last.
 */
package com.oracle.graal.python.enterprise.builtins.objects.pickle;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.memoryview.MemoryViewNodes;
import com.oracle.graal.python.builtins.objects.memoryview.MemoryViewNodesFactory;
import com.oracle.graal.python.lib.PyMemoryViewFromObject;
import com.oracle.graal.python.nodes.function.builtins.PythonUnaryBuiltinNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(PickleBufferBuiltins.class)
public final class PickleBufferBuiltinsFactory {

    /**
     * Returns raw first, then release; the list comes from Arrays.asList, so it has a fixed size
     * and cannot be added to.
     */
    public static List<NodeFactory<? extends PythonUnaryBuiltinNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{PickleBufferBuiltinsFactory.PickleBufferRawNodeFactory.getInstance(), PickleBufferBuiltinsFactory.PickleBufferReleaseNodeFactory.getInstance()});
    }

    @GeneratedBy(PickleBufferBuiltins.PickleBufferRawNode.class)
    public static final class PickleBufferRawNodeFactory implements NodeFactory<PickleBufferBuiltins.PickleBufferRawNode> {

        /**
         * Created once when the class loads; getInstance always returns this same object.
         */
        private static final PickleBufferBuiltinsFactory.PickleBufferRawNodeFactory PICKLE_BUFFER_RAW_NODE_FACTORY_INSTANCE = new PickleBufferBuiltinsFactory.PickleBufferRawNodeFactory();

        private PickleBufferRawNodeFactory() {
        }

        @Override
        public Class<PickleBufferBuiltins.PickleBufferRawNode> getNodeClass() {
            return PickleBufferBuiltins.PickleBufferRawNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Lists one entry of type Node, matching the single self argument that execute takes.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, matching createNode, which accepts only an empty
            // argument list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PickleBufferBuiltins.PickleBufferRawNode createNode(Object... arguments) {
            // Any argument at all is rejected: createNode() builds a node, while createNode(x)
            // throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PickleBufferBuiltins.PickleBufferRawNode> getInstance() {
            return PICKLE_BUFFER_RAW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleBufferBuiltins.PickleBufferRawNode create() {
            return new PickleBufferRawNodeGen();
        }

        @GeneratedBy(PickleBufferBuiltins.PickleBufferRawNode.class)
        public static final class PickleBufferRawNodeGen extends PickleBufferBuiltins.PickleBufferRawNode {

            /**
             * Zero until the first PPickleBuffer call; after that only bit 0 is set, marking raw
             * as active.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Cached helper passed to raw; null until specialization.
             */
            @Node.Child private PyMemoryViewFromObject memoryViewFromObject_;

            @Node.Child private MemoryViewNodes.ReleaseNode releaseNode_;

            private PickleBufferRawNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object self) {
                int state_0 = state_0_;
                // The fast path needs the active state and a PPickleBuffer; any other self type
                // skips to executeAndSpecialize, where it is rejected.
                if (state_0 != 0 /* is-active raw(VirtualFrame, PPickleBuffer, Node, PyMemoryViewFromObject, ReleaseNode) */ && self instanceof PPickleBuffer) {
                    PPickleBuffer selfCast0_ = (PPickleBuffer) self;
                    // Both caches must be visible before raw runs, which guards against seeing the
                    // state before the cache fields.
                    if (memoryViewFromObject_ != null && releaseNode_ != null) {
                        return raw(frame, selfCast0_, this, memoryViewFromObject_, releaseNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, self);
            }

            private Object executeAndSpecialize(VirtualFrame frame, Object self) {
                int state_0 = state_0_;
                // Set to this node just below, so the inlined work in raw is tied to this node.
                Node inliningTarget = null;
                if (self instanceof PPickleBuffer) {
                    PPickleBuffer selfCast0_ = (PPickleBuffer) self;
                    // raw(VirtualFrame, PPickleBuffer, Node, PyMemoryViewFromObject, ReleaseNode)
                    inliningTarget = this;
                    // insert adopts the new node as a child of this one before it is published.
                    PyMemoryViewFromObject memoryViewFromObject = insert(PyMemoryViewFromObject.create());
                    memoryViewFromObject = Objects.requireNonNull(memoryViewFromObject,
                                    "Specialization 'raw(VirtualFrame, PPickleBuffer, Node, PyMemoryViewFromObject, ReleaseNode)' cache 'memoryViewFromObject' " +
                                                    "returned a 'null' default value. " +
                                                    "The cache initializer must never return a default value for this cache. " +
                                                    "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Fence before each cache store: the built node's fields must be visible
                    // before the reference to it.
                    VarHandle.storeStoreFence();
                    this.memoryViewFromObject_ = memoryViewFromObject;
                    MemoryViewNodes.ReleaseNode releaseNode = insert(MemoryViewNodesFactory.ReleaseNodeGen.create());
                    releaseNode = Objects.requireNonNull(releaseNode,
                                    "Specialization 'raw(VirtualFrame, PPickleBuffer, Node, PyMemoryViewFromObject, ReleaseNode)' cache 'releaseNode' " +
                                                    "returned a 'null' default value. " +
                                                    "The cache initializer must never return a default value for this cache. " +
                                                    "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.releaseNode_ = releaseNode;
                    // The state bit is set only after both caches are stored, so a reader that
                    // sees the bit also finds both fields filled.
                    state_0 = state_0 | 0b1 /* add-active raw(VirtualFrame, PPickleBuffer, Node, PyMemoryViewFromObject, ReleaseNode) */;
                    state_0_ = state_0;
                    // Runs raw with the locals just created, the same objects the fields now hold.
                    return raw(frame, selfCast0_, inliningTarget, memoryViewFromObject, releaseNode);
                }
                // The single null entry says no child node produced the argument; self is reported
                // as the value that matched no specialization.
                throw new UnsupportedSpecializationException(this, new Node[]{null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not raw(VirtualFrame, PPickleBuffer, Node, PyMemoryViewFromObject, ReleaseNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    @GeneratedBy(PickleBufferBuiltins.PickleBufferReleaseNode.class)
    public static final class PickleBufferReleaseNodeFactory implements NodeFactory<PickleBufferBuiltins.PickleBufferReleaseNode> {

        private static final PickleBufferBuiltinsFactory.PickleBufferReleaseNodeFactory PICKLE_BUFFER_RELEASE_NODE_FACTORY_INSTANCE = new PickleBufferBuiltinsFactory.PickleBufferReleaseNodeFactory();

        private PickleBufferReleaseNodeFactory() {
        }

        @Override
        public Class<PickleBufferBuiltins.PickleBufferReleaseNode> getNodeClass() {
            return PickleBufferBuiltins.PickleBufferReleaseNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PickleBufferBuiltins.PickleBufferReleaseNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PickleBufferBuiltins.PickleBufferReleaseNode> getInstance() {
            return PICKLE_BUFFER_RELEASE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleBufferBuiltins.PickleBufferReleaseNode create() {
            return new PickleBufferReleaseNodeGen();
        }

        @GeneratedBy(PickleBufferBuiltins.PickleBufferReleaseNode.class)
        public static final class PickleBufferReleaseNodeGen extends PickleBufferBuiltins.PickleBufferReleaseNode {

            /**
             * Zero until the first PPickleBuffer call; after that only bit 0 is set, marking
             * release as active.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Cached buffer library, null until specialization.
             */
            @Node.Child private PythonBufferAccessLibrary bufferLib_;

            private PickleBufferReleaseNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object self) {
                int state_0 = state_0_;
                // The same two-part check as the raw node: an active state plus a PPickleBuffer
                // argument, then a non-null cache.
                if (state_0 != 0 /* is-active release(PPickleBuffer, PythonBufferAccessLibrary) */ && self instanceof PPickleBuffer) {
                    PPickleBuffer selfCast0_ = (PPickleBuffer) self;
                    if (bufferLib_ != null) {
                        return release(selfCast0_, bufferLib_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            private Object executeAndSpecialize(Object self) {
                int state_0 = state_0_;
                if (self instanceof PPickleBuffer) {
                    PPickleBuffer selfCast0_ = (PPickleBuffer) self;
                    // A dispatched library decides on the receiver at run time, caching up to 3
                    // receiver kinds, so one node can serve buffers of several kinds.
                    PythonBufferAccessLibrary bufferLib = insert(PickleBufferBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                    bufferLib = Objects.requireNonNull(bufferLib,
                                    "Specialization 'release(PPickleBuffer, PythonBufferAccessLibrary)' cache 'bufferLib' " +
                                                    "returned a 'null' default value. " +
                                                    "The cache initializer must never return a default value for this cache. " +
                                                    "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence and then the field store publish bufferLib before the state bit
                    // says release is active.
                    VarHandle.storeStoreFence();
                    this.bufferLib_ = bufferLib;
                    state_0 = state_0 | 0b1 /* add-active release(PPickleBuffer, PythonBufferAccessLibrary) */;
                    state_0_ = state_0;
                    return release(selfCast0_, bufferLib);
                }
                // Reached for any self that is not a PPickleBuffer, whether or not the node was
                // specialized before.
                throw new UnsupportedSpecializationException(this, new Node[]{null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not release(PPickleBuffer, PythonBufferAccessLibrary) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Resolved once when the class loads and shared by every release node that creates a
     * dispatched library from it.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);
}
