/*
 * Supplies Truffle node factories and node classes for the attribute, item and dir operations on
 * foreign objects. Each factory is a singleton that reports its node class and an execution
 * signature with one Node entry per evaluated argument. Each also has a single parameterless
 * constructor signature, so createNode accepts only an empty argument list. The getattr, setattr,
 * delattr and dir nodes start uninitialized: the first execute call takes the node lock, inserts
 * an InteropLibrary child (plus a CastToJavaStringNode for the attribute nodes), sets a state bit,
 * releases the lock and calls doIt, and later calls go straight to doIt. The getitem, setitem and
 * delitem nodes hold no cached children and forward every call directly to doit.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.DelattrNode;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.DelitemNode;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.DirNode;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.GetattrNode;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.GetitemNode;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.SetattrNode;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.SetitemNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Resolved once and shared by the four specializing node classes, each of which asks it for a
     * dispatched InteropLibrary child on its first execution.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.GetattrNode.class)
    static final class GetattrNodeFactory implements NodeFactory<GetattrNode> {

        /**
         * The single factory instance handed out by getInstance; the factory holds no state, so
         * one instance serves all callers.
         */
        private static final GetattrNodeFactory GETATTR_NODE_FACTORY_INSTANCE = new GetattrNodeFactory();

        @GeneratedBy(ForeignObjectBuiltins.GetattrNode.class)
        static final class GetattrNodeGen extends GetattrNode {

            /**
             * Bit 0 is set once read_ and castToString_ have been inserted. The field is
             * compilation-final, so compiled code treats its value as constant, and any change
             * must be preceded by transferToInterpreterAndInvalidate. The volatile write comes
             * after the child writes, so a thread that reads a nonzero state also sees both
             * children.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Stays null until the first execute call inserts it under the lock, and is never
             * replaced on the fast path.
             */
            @Node.Child private InteropLibrary read_;
            @Node.Child private CastToJavaStringNode castToString_;

            private GetattrNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The volatile field is read once into a local, so the check and the fast-path
                // call rely on a single observed value.
                int state = state_;
                if (state != 0 /* is-active doIt(Object, Object, InteropLibrary, CastToJavaStringNode) */) {
                    return doIt(arg0Value, arg1Value, this.read_, this.castToString_);
                }
                // Reached only while the state is still zero. Compiled code that assumed the
                // uninitialized state is invalidated, so the specialization step runs in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                // The lock serializes the child insertion and the state update against other
                // threads executing the same node for the first time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The inline cache depth for attribute reads comes from
                    // PythonOptions.getAttributeAccessInlineCacheMaxDepth, whereas the other nodes
                    // here use a fixed depth of 3.
                    this.read_ = super.insert(INTEROP_LIBRARY_.createDispatched(PythonOptions.getAttributeAccessInlineCacheMaxDepth()));
                    this.castToString_ = super.insert((CastToJavaStringNode.create()));
                    // The state bit is published only after both children are inserted, so the
                    // fast path in execute never calls doIt with a null child.
                    state_ = state = state | 0b1;
                    // The lock is released before doIt, so the attribute read itself runs
                    // unlocked; hasLock is cleared so the finally block does not unlock a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return doIt(arg0Value, arg1Value, this.read_, this.castToString_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // There is only one specialization, so the cost is UNINITIALIZED before the first
                // call and MONOMORPHIC afterwards.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        private GetattrNodeFactory() {
        }

        @Override
        public Class<GetattrNode> getNodeClass() {
            return GetattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // There are two evaluated operands, the receiver and the attribute name, hence two
            // Node entries.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // There is one constructor signature, and it is empty, matching the zero-argument
            // check in createNode.
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public GetattrNode createNode(Object... arguments) {
            // For example, createNode() returns a fresh GetattrNodeGen, while createNode(x) with
            // any argument throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared singleton rather than building a new factory on each call.
         */
        static NodeFactory<GetattrNode> getInstance() {
            return GETATTR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new, uninitialized node, so cached children and state are never
         * shared between call sites.
         */
        public static GetattrNode create() {
            return new GetattrNodeGen();
        }

    }

    @GeneratedBy(ForeignObjectBuiltins.SetattrNode.class)
    static final class SetattrNodeFactory implements NodeFactory<SetattrNode> {

        private static final SetattrNodeFactory SETATTR_NODE_FACTORY_INSTANCE = new SetattrNodeFactory();

        @GeneratedBy(ForeignObjectBuiltins.SetattrNode.class)
        static final class SetattrNodeGen extends SetattrNode {

            /**
             * This follows the same protocol as the getattr node: bit 0 means lib_ and
             * castToString_ are inserted and doIt may be called directly.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private InteropLibrary lib_;
            @Node.Child private CastToJavaStringNode castToString_;

            private SetattrNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                // The check and the fast-path call mirror getattr: once the state is nonzero, doIt
                // runs with the cached children and no lock is taken.
                int state = state_;
                if (state != 0 /* is-active doIt(Object, Object, Object, InteropLibrary, CastToJavaStringNode) */) {
                    return doIt(arg0Value, arg1Value, arg2Value, this.lib_, this.castToString_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * This entry point takes an int key and shares the single specialization with execute.
             * The int is boxed when passed to doIt or executeAndSpecialize as an Object, so both
             * paths reach the same code.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active doIt(Object, Object, Object, InteropLibrary, CastToJavaStringNode) */) {
                    return doIt(arg0Value, arg1Value, arg2Value, this.lib_, this.castToString_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * The return type is PNone, so the doIt this delegates to yields a PNone result.
             */
            private PNone executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // A fixed dispatch cache depth of 3 is used here, unlike getattr, which reads
                    // its depth from PythonOptions.
                    this.lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.castToString_ = super.insert((CastToJavaStringNode.create()));
                    // The state is set only after both inserts, for the same visibility reason as
                    // in getattr.
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doIt(arg0Value, arg1Value, arg2Value, this.lib_, this.castToString_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The cost is UNINITIALIZED until the first call sets the state bit, then
                // MONOMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        private SetattrNodeFactory() {
        }

        @Override
        public Class<SetattrNode> getNodeClass() {
            return SetattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // There are three evaluated operands: receiver, attribute name and value.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public SetattrNode createNode(Object... arguments) {
            // Any non-empty argument list is rejected, because the only constructor signature is
            // parameterless.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SetattrNode> getInstance() {
            return SETATTR_NODE_FACTORY_INSTANCE;
        }

        public static SetattrNode create() {
            return new SetattrNodeGen();
        }

    }

    @GeneratedBy(ForeignObjectBuiltins.GetitemNode.class)
    static final class GetitemNodeFactory implements NodeFactory<GetitemNode> {

        private static final GetitemNodeFactory GETITEM_NODE_FACTORY_INSTANCE = new GetitemNodeFactory();

        @GeneratedBy(ForeignObjectBuiltins.GetitemNode.class)
        static final class GetitemNodeGen extends GetitemNode {

            private GetitemNodeGen() {
            }

            /**
             * No cached children or state exist, so every call forwards directly to doit, together
             * with the frame.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                return doit(frameValue, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                // The cost is reported as MONOMORPHIC from the start, because there is no
                // uninitialized phase to leave.
                return NodeCost.MONOMORPHIC;
            }

        }
        private GetitemNodeFactory() {
        }

        @Override
        public Class<GetitemNode> getNodeClass() {
            return GetitemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public GetitemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<GetitemNode> getInstance() {
            return GETITEM_NODE_FACTORY_INSTANCE;
        }

        public static GetitemNode create() {
            return new GetitemNodeGen();
        }

    }

    @GeneratedBy(ForeignObjectBuiltins.SetitemNode.class)
    static final class SetitemNodeFactory implements NodeFactory<SetitemNode> {

        private static final SetitemNodeFactory SETITEM_NODE_FACTORY_INSTANCE = new SetitemNodeFactory();

        @GeneratedBy(ForeignObjectBuiltins.SetitemNode.class)
        static final class SetitemNodeGen extends SetitemNode {

            private SetitemNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                return doit(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * The int key is boxed as it is passed to doit, so int and Object keys end up in the
             * same method.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                return doit(frameValue, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                // As with getitem, there is no state, so the cost is constant.
                return NodeCost.MONOMORPHIC;
            }

        }
        private SetitemNodeFactory() {
        }

        @Override
        public Class<SetitemNode> getNodeClass() {
            return SetitemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The three operands are receiver, key and value.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public SetitemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SetitemNode> getInstance() {
            return SETITEM_NODE_FACTORY_INSTANCE;
        }

        public static SetitemNode create() {
            return new SetitemNodeGen();
        }

    }

    @GeneratedBy(ForeignObjectBuiltins.DelattrNode.class)
    static final class DelattrNodeFactory implements NodeFactory<DelattrNode> {

        private static final DelattrNodeFactory DELATTR_NODE_FACTORY_INSTANCE = new DelattrNodeFactory();

        @GeneratedBy(ForeignObjectBuiltins.DelattrNode.class)
        static final class DelattrNodeGen extends DelattrNode {

            /**
             * Bit 0 means lib_ and castToString_ are inserted. Unlike the other attribute nodes,
             * the fast path also requires the name to be a String.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private InteropLibrary lib_;
            @Node.Child private CastToJavaStringNode castToString_;

            private DelattrNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Both conditions must hold to take the fast path. A non-String name with the
                // state already set still falls through, invalidates compiled code and reaches
                // executeAndSpecialize, which throws.
                if (state != 0 /* is-active doIt(Object, String, InteropLibrary, CastToJavaStringNode) */
                        && arg1Value instanceof String) {
                    // The cast is guarded by the instanceof check just above, so it cannot fail.
                    String arg1Value_ = (String) arg1Value;
                    return doIt(arg0Value, arg1Value_, this.lib_, this.castToString_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private PNone executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The name is checked before anything is inserted, so a rejected first call
                    // leaves the state at zero. For example, passing the Integer 5 as the name
                    // throws UnsupportedSpecializationException, and a later call with a String
                    // still specializes normally.
                    if (!(arg1Value instanceof String)) {
                        // The two null entries stand for the two operands, which have no child
                        // nodes here; the actual argument values are reported alongside them.
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                    }
                    String arg1Value_ = (String) arg1Value;
                    // The dispatched library uses the same fixed cache depth of 3 as setattr and
                    // dir.
                    this.lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.castToString_ = super.insert((CastToJavaStringNode.create()));
                    // The state bit is published after both children are inserted, so the guarded
                    // fast path always finds them non-null.
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doIt(arg0Value, arg1Value_, this.lib_, this.castToString_);
                } finally {
                    // The finally block covers both the rejection throw and failures during
                    // insertion, and releases the lock only if it was not already released.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The cost stays UNINITIALIZED until a call with a String name succeeds in
                // specializing.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        private DelattrNodeFactory() {
        }

        @Override
        public Class<DelattrNode> getNodeClass() {
            return DelattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The two operands are the receiver and the attribute name.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public DelattrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DelattrNode> getInstance() {
            return DELATTR_NODE_FACTORY_INSTANCE;
        }

        public static DelattrNode create() {
            return new DelattrNodeGen();
        }

    }

    @GeneratedBy(ForeignObjectBuiltins.DelitemNode.class)
    static final class DelitemNodeFactory implements NodeFactory<DelitemNode> {

        private static final DelitemNodeFactory DELITEM_NODE_FACTORY_INSTANCE = new DelitemNodeFactory();

        @GeneratedBy(ForeignObjectBuiltins.DelitemNode.class)
        static final class DelitemNodeGen extends DelitemNode {

            private DelitemNodeGen() {
            }

            /**
             * This is a stateless forwarder; deletion by key is handled entirely by doit using the
             * given frame.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                return doit(frameValue, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
        private DelitemNodeFactory() {
        }

        @Override
        public Class<DelitemNode> getNodeClass() {
            return DelitemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The two operands are the receiver and the key.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public DelitemNode createNode(Object... arguments) {
            // An empty argument list yields a new DelitemNodeGen; anything else throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DelitemNode> getInstance() {
            return DELITEM_NODE_FACTORY_INSTANCE;
        }

        public static DelitemNode create() {
            return new DelitemNodeGen();
        }

    }

    @GeneratedBy(ForeignObjectBuiltins.DirNode.class)
    static final class DirNodeFactory implements NodeFactory<DirNode> {

        private static final DirNodeFactory DIR_NODE_FACTORY_INSTANCE = new DirNodeFactory();

        @GeneratedBy(ForeignObjectBuiltins.DirNode.class)
        static final class DirNodeGen extends DirNode {

            /**
             * Bit 0 means lib_ has been inserted. This node needs only the interop library, with
             * no string conversion child.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private InteropLibrary lib_;

            private DirNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Once the state is set, doIt runs with the cached library and no locking.
                int state = state_;
                if (state != 0 /* is-active doIt(Object, InteropLibrary) */) {
                    return doIt(arg0Value, this.lib_);
                }
                // The first call invalidates any compiled code built on the uninitialized state
                // before it specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The library is inserted with cache depth 3, and the state is set only after
                    // it is in place.
                    this.lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state = state | 0b1;
                    // The lock is released before doIt, so the dir operation runs outside it.
                    lock.unlock();
                    hasLock = false;
                    return doIt(arg0Value, this.lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The cost is UNINITIALIZED before the first call, then MONOMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        private DirNodeFactory() {
        }

        @Override
        public Class<DirNode> getNodeClass() {
            return DirNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The receiver is the only evaluated operand.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public DirNode createNode(Object... arguments) {
            // Only the empty argument list matches the single parameterless constructor signature.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DirNode> getInstance() {
            return DIR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call produces a new node with its own library cache and state.
         */
        public static DirNode create() {
            return new DirNodeGen();
        }

    }
}
