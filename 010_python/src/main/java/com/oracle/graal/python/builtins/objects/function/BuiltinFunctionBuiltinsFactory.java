/*
 * Node factories for four builtins of builtin-function objects: a repr node, name and qualname
 * get/set nodes, and an objclass node. getFactories lists one singleton factory for each. Each
 * factory builds its node through create() and rejects any createNode arguments. Each node
 * subclass keeps a bit set, state_, of the cases seen so far. execute tries the recorded cases in
 * order. On a miss it leaves compiled code and calls executeAndSpecialize, which picks the first
 * matching case, adds its bit and runs it, or throws UnsupportedSpecializationException when none
 * fits. getCost reads the same bits.
 */
package com.oracle.graal.python.builtins.objects.function;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(BuiltinFunctionBuiltins.class)
public final class BuiltinFunctionBuiltinsFactory {

    /**
     * The list order is repr, name, qualname, objclass. Arrays.asList gives a fixed-size list, so
     * callers cannot add or remove factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(BuiltinFunctionBuiltinsFactory.ReprNodeFactory.getInstance(), BuiltinFunctionBuiltinsFactory.NameNodeFactory.getInstance(),
                        BuiltinFunctionBuiltinsFactory.QualnameNodeFactory.getInstance(), BuiltinFunctionBuiltinsFactory.ObjclassNodeFactory.getInstance());
    }

    /**
     * Factory for the one-argument repr node. getInstance always hands out the same factory
     * object, while create builds a new node on each call.
     */
    @GeneratedBy(BuiltinFunctionBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<BuiltinFunctionBuiltins.ReprNode> {
        @Override
        public java.lang.Class<BuiltinFunctionBuiltins.ReprNode> getNodeClass() {
            return BuiltinFunctionBuiltins.ReprNode.class;
        }

        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            // One child entry, matching the single self argument that execute takes.
            return Arrays.asList(Node.class);
        }

        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            // One signature with no parameters: the node is built without constructor arguments,
            // which is why createNode accepts only an empty array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BuiltinFunctionBuiltins.ReprNode createNode(java.lang.Object... arguments) {
            // Any argument is rejected; for example, createNode(x) throws
            // IllegalArgumentException, while createNode() returns a fresh node.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final ReprNodeFactory ReprNodeFactoryInstance = new ReprNodeFactory();

        public static NodeFactory<BuiltinFunctionBuiltins.ReprNode> getInstance() {
            return ReprNodeFactoryInstance;
        }

        public static BuiltinFunctionBuiltins.ReprNode create() {
            return new BuiltinFunctionBuiltinsFactory.ReprNodeFactory.ReprNodeGen();
        }

        @GeneratedBy(BuiltinFunctionBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends BuiltinFunctionBuiltins.ReprNode {
            /**
             * Bit 0b1 records that reprModuleFunction has been used and bit 0b10 that
             * reprClassFunction has. Zero means the node has not run yet, and bits are only ever
             * added.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private ReprNodeGen() {
            }

            @Override
            protected java.lang.Object execute(VirtualFrame frame, java.lang.Object self) {
                int state = state_;
                if (state != 0) {
                    // Only cases whose bit is set are tried, and each rechecks its guard. A node
                    // that has seen only module functions must still fall back when it gets a
                    // function with an enclosing type.
                    if (self instanceof PBuiltinFunction) {
                        PBuiltinFunction selfCast = (PBuiltinFunction) self;
                        if ((state & 0b1) != 0) /* Is-state_0 reprModuleFunction(PBuiltinFunction) */ {
                            if (selfCast.getEnclosingType() == null) {
                                return reprModuleFunction(selfCast);
                            }
                        }
                        if ((state & 0b10) != 0) /* Is-state_0 reprClassFunction(PBuiltinFunction) */ {
                            if (selfCast.getEnclosingType() != null) {
                                return reprClassFunction(selfCast);
                            }
                        }
                    }
                }
                // Anything that falls through invalidates compiled code before specializing, so
                // the new state takes effect when the code is compiled again. This covers a self
                // that is not PBuiltinFunction and a case not yet seen.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            /**
             * No lock is taken here because this node caches no fields, only state bits. Reading
             * state_ first keeps bits already set by earlier calls.
             */
            private java.lang.Object executeAndSpecialize(java.lang.Object self) {
                int state = state_;
                if (self instanceof PBuiltinFunction) {
                    PBuiltinFunction selfCast = (PBuiltinFunction) self;
                    // The two guards are complementary, so every PBuiltinFunction matches one.
                    // Example: a function whose enclosing type is null sets bit 0b1 and is
                    // formatted by reprModuleFunction.
                    if (selfCast.getEnclosingType() == null) {
                        state_ = state = state | 0b1;
                        return reprModuleFunction(selfCast);
                    }
                    if (selfCast.getEnclosingType() != null) {
                        state_ = state = state | 0b10;
                        return reprClassFunction(selfCast);
                    }
                }
                // Only a self that is not a PBuiltinFunction reaches this point. The node has no
                // child nodes, so the node array holds a single null.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-state */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the name node, which takes self and an optional value. Unlike the repr and
     * objclass factories, this class, its getInstance and its node class are package-private.
     */
    @GeneratedBy(BuiltinFunctionBuiltins.NameNode.class)
    static final class NameNodeFactory implements NodeFactory<BuiltinFunctionBuiltins.NameNode> {
        @Override
        public java.lang.Class<BuiltinFunctionBuiltins.NameNode> getNodeClass() {
            return BuiltinFunctionBuiltins.NameNode.class;
        }

        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            // Two child entries, one for self and one for value.
            return Arrays.asList(Node.class, Node.class);
        }

        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BuiltinFunctionBuiltins.NameNode createNode(java.lang.Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final NameNodeFactory NameNodeFactoryInstance = new NameNodeFactory();

        static NodeFactory<BuiltinFunctionBuiltins.NameNode> getInstance() {
            return NameNodeFactoryInstance;
        }

        public static BuiltinFunctionBuiltins.NameNode create() {
            return new BuiltinFunctionBuiltinsFactory.NameNodeFactory.NameNodeGen();
        }

        @GeneratedBy(BuiltinFunctionBuiltins.NameNode.class)
        static final class NameNodeGen extends BuiltinFunctionBuiltins.NameNode {
            /**
             * Bit 0b1 marks the getter case and bit 0b10 the setter case.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private NameNodeGen() {
            }

            @Override
            public java.lang.Object execute(VirtualFrame frame, java.lang.Object self, java.lang.Object value) {
                int state = state_;
                if (state != 0) {
                    if (self instanceof PBuiltinFunction) {
                        PBuiltinFunction selfCast = (PBuiltinFunction) self;
                        // The getter applies only when value is a PNone that PGuards.isNoValue
                        // accepts. Any value that isNoValue rejects, whatever its type, goes to
                        // setName.
                        if ((state & 0b1) != 0) /* Is-state_0 getName(PBuiltinFunction, PNone) */ {
                            if (value instanceof PNone) {
                                PNone valueCast = (PNone) value;
                                if (PGuards.isNoValue(valueCast)) {
                                    return getName(selfCast, valueCast);
                                }
                            }
                        }
                        if ((state & 0b10) != 0) /* Is-state_0 setName(PBuiltinFunction, Object) */ {
                            if (!PGuards.isNoValue(value)) {
                                return setName(selfCast, value);
                            }
                        }
                    }
                }
                // A miss also covers a known case whose guard now fails; for example, a node that
                // has only read before gets its first assignment here and falls back to
                // specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self, value);
            }

            private java.lang.Object executeAndSpecialize(java.lang.Object self, java.lang.Object value) {
                int state = state_;
                if (self instanceof PBuiltinFunction) {
                    PBuiltinFunction selfCast = (PBuiltinFunction) self;
                    if (value instanceof PNone) {
                        PNone valueCast = (PNone) value;
                        // Example: with the no-value marker, bit 0b1 is set and getName runs. With
                        // a string, isNoValue is false, so bit 0b10 is set and setName receives
                        // the string.
                        if (PGuards.isNoValue(valueCast)) {
                            state_ = state = state | 0b1;
                            return getName(selfCast, valueCast);
                        }
                    }
                    if (!PGuards.isNoValue(value)) {
                        state_ = state = state | 0b10;
                        return setName(selfCast, value);
                    }
                }
                // Reached only when self is not a PBuiltinFunction, because the two value guards
                // together cover every value.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, self, value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-state */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Same shape as the name node, dispatching to getQualname when no value is given and to
     * setQualname otherwise.
     */
    @GeneratedBy(BuiltinFunctionBuiltins.QualnameNode.class)
    static final class QualnameNodeFactory implements NodeFactory<BuiltinFunctionBuiltins.QualnameNode> {
        @Override
        public java.lang.Class<BuiltinFunctionBuiltins.QualnameNode> getNodeClass() {
            return BuiltinFunctionBuiltins.QualnameNode.class;
        }

        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BuiltinFunctionBuiltins.QualnameNode createNode(java.lang.Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final QualnameNodeFactory QualnameNodeFactoryInstance = new QualnameNodeFactory();

        static NodeFactory<BuiltinFunctionBuiltins.QualnameNode> getInstance() {
            return QualnameNodeFactoryInstance;
        }

        public static BuiltinFunctionBuiltins.QualnameNode create() {
            return new BuiltinFunctionBuiltinsFactory.QualnameNodeFactory.QualnameNodeGen();
        }

        @GeneratedBy(BuiltinFunctionBuiltins.QualnameNode.class)
        static final class QualnameNodeGen extends BuiltinFunctionBuiltins.QualnameNode {
            @CompilerDirectives.CompilationFinal private int state_;

            private QualnameNodeGen() {
            }

            @Override
            public java.lang.Object execute(VirtualFrame frame, java.lang.Object self, java.lang.Object value) {
                int state = state_;
                if (state != 0) {
                    if (self instanceof PBuiltinFunction) {
                        PBuiltinFunction selfCast = (PBuiltinFunction) self;
                        // The getter is tested first, but the setter guard excludes the no-value
                        // marker anyway. The order therefore never changes which case runs for a
                        // given value.
                        if ((state & 0b1) != 0) /* Is-state_0 getQualname(PBuiltinFunction, PNone) */ {
                            if (value instanceof PNone) {
                                PNone valueCast = (PNone) value;
                                if (PGuards.isNoValue(valueCast)) {
                                    return getQualname(selfCast, valueCast);
                                }
                            }
                        }
                        if ((state & 0b10) != 0) /* Is-state_0 setQualname(PBuiltinFunction, Object) */ {
                            if (!PGuards.isNoValue(value)) {
                                return setQualname(selfCast, value);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self, value);
            }

            private java.lang.Object executeAndSpecialize(java.lang.Object self, java.lang.Object value) {
                int state = state_;
                if (self instanceof PBuiltinFunction) {
                    PBuiltinFunction selfCast = (PBuiltinFunction) self;
                    if (value instanceof PNone) {
                        PNone valueCast = (PNone) value;
                        if (PGuards.isNoValue(valueCast)) {
                            state_ = state = state | 0b1;
                            return getQualname(selfCast, valueCast);
                        }
                    }
                    // Example: assigning any non-marker object, even one setQualname may refuse,
                    // still selects this case and sets bit 0b10; checks on the value itself are
                    // left to setQualname.
                    if (!PGuards.isNoValue(value)) {
                        state_ = state = state | 0b10;
                        return setQualname(selfCast, value);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, self, value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-state */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the objclass node. Unlike the other nodes here, this node caches a
     * ConditionProfile, so it specializes under the node lock.
     */
    @GeneratedBy(BuiltinFunctionBuiltins.ObjclassNode.class)
    public static final class ObjclassNodeFactory implements NodeFactory<BuiltinFunctionBuiltins.ObjclassNode> {
        @Override
        public java.lang.Class<BuiltinFunctionBuiltins.ObjclassNode> getNodeClass() {
            return BuiltinFunctionBuiltins.ObjclassNode.class;
        }

        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BuiltinFunctionBuiltins.ObjclassNode createNode(java.lang.Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final ObjclassNodeFactory ObjclassNodeFactoryInstance = new ObjclassNodeFactory();

        public static NodeFactory<BuiltinFunctionBuiltins.ObjclassNode> getInstance() {
            return ObjclassNodeFactoryInstance;
        }

        public static BuiltinFunctionBuiltins.ObjclassNode create() {
            return new BuiltinFunctionBuiltinsFactory.ObjclassNodeFactory.ObjclassNodeGen();
        }

        @GeneratedBy(BuiltinFunctionBuiltins.ObjclassNode.class)
        public static final class ObjclassNodeGen extends BuiltinFunctionBuiltins.ObjclassNode {
            /**
             * This state is volatile, unlike in the other nodes here. It is read without the lock
             * while objclass_profile_ is written under it. Writing the state after the profile
             * makes the profile visible to any thread that then sees bit 0b10.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created on the first call whose function has an enclosing type. It stays null while
             * only objclassMissing has run, and that path never reads it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile objclass_profile_;

            private ObjclassNodeGen() {
            }

            @Override
            protected java.lang.Object execute(VirtualFrame frame, java.lang.Object self) {
                int state = state_;
                if (state != 0) {
                    if (self instanceof PBuiltinFunction) {
                        PBuiltinFunction selfCast = (PBuiltinFunction) self;
                        if ((state & 0b1) != 0) /* Is-state_0 objclassMissing(PBuiltinFunction) */ {
                            if (selfCast.getEnclosingType() == null) {
                                return objclassMissing(selfCast);
                            }
                        }
                        // The profile read here was assigned before bit 0b10 was published, so it
                        // is non-null whenever this branch runs.
                        if ((state & 0b10) != 0) /* Is-state_0 objclass(PBuiltinFunction, ConditionProfile) */ {
                            if (selfCast.getEnclosingType() != null) {
                                return objclass(selfCast, objclass_profile_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            private java.lang.Object executeAndSpecialize(java.lang.Object self) {
                // Specialization runs under the node lock, so two threads cannot both create the
                // profile or lose each other's bit updates. The state is read after locking, so
                // bits set by another thread are kept.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (self instanceof PBuiltinFunction) {
                        PBuiltinFunction selfCast = (PBuiltinFunction) self;
                        if (selfCast.getEnclosingType() == null) {
                            state_ = state = state | 0b1;
                            // The lock is dropped before the case body runs, and clearing hasLock
                            // stops finally from unlocking again.
                            lock.unlock();
                            hasLock = false;
                            return objclassMissing(selfCast);
                        }
                        if (selfCast.getEnclosingType() != null) {
                            // The profile is assigned before the state bit is written, so a
                            // fast-path reader that sees 0b10 finds it set.
                            this.objclass_profile_ = ConditionProfile.createBinaryProfile();
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return objclass(selfCast, objclass_profile_);
                        }
                    }
                    // Thrown for a self that is not a PBuiltinFunction. finally still releases the
                    // lock because hasLock is still true.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // getCost reads the same bits with the single-bit test used by the other nodes, so
                // a node that has run both objclass cases reports POLYMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-state */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
