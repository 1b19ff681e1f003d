/*
 * Supplies the node factories for the posix module's builtins and defines two of them: one for the
 * execv builtin and one for the cwd builtin. The execv node reads three arguments from the frame.
 * It dispatches on their runtime types to an execute or executePath overload, and records each
 * overload it has used as a bit in state_. When a call matches no recorded bit, the node leaves
 * compiled code and goes through executeAndSpecialize. That method takes the node lock, sets the
 * matching bit, creates a cached library if one is needed, and then makes the call. The cwd node
 * takes no arguments and always calls cwd.
 */
package com.oracle.graal.python.builtins.modules;
import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins.CwdNode;
import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins.ExecvNode;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Resolved once per class load and shared by all execv nodes: create(receiver) builds a
     * per-node cached library, and getUncached() gives the generic fallback used once the cached
     * variant has been given up.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Arrays.asList returns a fixed-size list, so callers can read or replace entries but cannot
     * add or remove them; each entry is the singleton instance returned by that factory's
     * getInstance.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ExecvNodeFactory.getInstance(), CwdNodeFactory.getInstance(),
                ChdirNodeFactory.getInstance(), GetPidNodeFactory.getInstance(), GetUidNodeFactory.getInstance(),
                FstatNodeFactory.getInstance(), SetInheritableNodeFactory.getInstance(), StatNodeFactory.getInstance(),
                ListdirNodeFactory.getInstance(), ScandirIterNodeFactory.getInstance(),
                DirEntryNodeFactory.getInstance(), DupNodeFactory.getInstance(), Dup2NodeFactory.getInstance(),
                OpenNodeFactory.getInstance(), LseekNodeFactory.getInstance(), CloseNodeFactory.getInstance(),
                UnlinkNodeFactory.getInstance(), RemoveNodeFactory.getInstance(), RmdirNodeFactory.getInstance(),
                MkdirNodeFactory.getInstance(), WriteNodeFactory.getInstance(), ReadNodeFactory.getInstance(),
                IsATTYNodeFactory.getInstance(), ExitNodeFactory.getInstance(), ChmodNodeFactory.getInstance(),
                UtimeNodeFactory.getInstance(), WaitpidNodeFactory.getInstance(), SystemNodeFactory.getInstance(),
                PipeNodeFactory.getInstance(), RenameNodeFactory.getInstance(), ReplaceNodeFactory.getInstance(),
                URandomNodeFactory.getInstance(), UnameNodeFactory.getInstance(), AccessNodeFactory.getInstance(),
                CpuCountNodeFactory.getInstance(), UmaskNodeFactory.getInstance(),
                GetTerminalSizeNodeFactory.getInstance(), ReadlinkNodeFactory.getInstance(),
                StrErrorNodeFactory.getInstance(), CtermIdFactory.getInstance(), SymlinkNodeFactory.getInstance(),
                KillNodeFactory.getInstance(), FSyncNodeFactory.getInstance(), FTruncateNodeFactory.getInstance(),
                SetBlockingNodeFactory.getInstance(), GetBlockingNodeFactory.getInstance());
    }

    @GeneratedBy(PosixModuleBuiltins.ExecvNode.class)
    public static final class ExecvNodeFactory implements NodeFactory<ExecvNode> {

        /**
         * Single shared instance, exposed through getInstance; the private constructor keeps
         * others from being created.
         */
        private static final ExecvNodeFactory EXECV_NODE_FACTORY_INSTANCE = new ExecvNodeFactory();

        private ExecvNodeFactory() {
        }

        @Override
        public ExecvNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode[]; any other count
            // or type throws. A null array is allowed through and yields a node whose three
            // argument children are all null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ExecvNode> getNodeClass() {
            return ExecvNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three child nodes are read on every execute, in order: the module, the path and the
            // argument sequence.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Only one constructor shape exists: a single ReadArgumentNode[] parameter.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<ExecvNode> getInstance() {
            return EXECV_NODE_FACTORY_INSTANCE;
        }

        public static ExecvNode create(ReadArgumentNode[] arguments) {
            return new ExecvNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.ExecvNode.class)
        public static final class ExecvNodeGen extends ExecvNode {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Bit set of overloads seen so far: 0b1 String path with PList, 0b10 String path with
             * PTuple, 0b100 and 0b1000 executePath with PTuple using the cached or uncached
             * library, 0b10000 and 0b100000 the same for PList. Zero means no call has specialized
             * yet. Compiled code treats the value as a constant, so any change must be preceded by
             * invalidation.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 marks the PTuple cached-library variant as given up, and bit 0b10 marks the
             * PList one. Once a bit is set, that cached variant is never created again and the
             * uncached one is used instead.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Library cached for the first path object seen with a PTuple argument list; it is
             * only used while accepts(path) holds.
             */
            @Node.Child private PythonObjectLibrary executePath0_lib_;
            /**
             * Same as executePath0_lib_, but for calls whose argument list is a PList.
             */
            @Node.Child private PythonObjectLibrary executePath2_lib_;


            private ExecvNodeGen(ReadArgumentNode[] arguments) {
                // Missing or short arrays leave the remaining children null: with a length-2
                // array, arguments2_ stays null.
                arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array each time, so changing it does not replace the children.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                // All three arguments are evaluated in order before any type check, so their side
                // effects happen even when no overload matches.
                Object arg0Value = this.arguments0_.execute(frameValue);
                Object arg1Value = this.arguments1_.execute(frameValue);
                Object arg2Value = this.arguments2_.execute(frameValue);
                // Fast path: it only tests overloads whose bits are already set. A non-module
                // first argument, or any combination not yet recorded, falls through to the
                // specialization step at the end.
                if (state_ != 0
                        && arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    // String paths are tried before the generic executePath overloads, so a String
                    // path with a PList or PTuple reaches execute whenever its bit is set.
                    if ((state_ & 0b11) != 0 /* is-active execute(PythonModule, String, PList) || execute(PythonModule, String, PTuple) */
                            && arg1Value instanceof String) {
                        String arg1Value_ = (String) arg1Value;
                        if ((state_ & 0b1) != 0 /* is-active execute(PythonModule, String, PList) */
                                && arg2Value instanceof PList) {
                            PList arg2Value_ = (PList) arg2Value;
                            return execute(frameValue, arg0Value_, arg1Value_, arg2Value_);
                        }
                        if ((state_ & 0b10) != 0 /* is-active execute(PythonModule, String, PTuple) */
                                && arg2Value instanceof PTuple) {
                            PTuple arg2Value_ = (PTuple) arg2Value;
                            return execute(frameValue, arg0Value_, arg1Value_, arg2Value_);
                        }
                    }
                    if ((state_ & 0b111100) != 0 /* is-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) || executePath(PythonModule, Object, PList, PythonObjectLibrary) */) {
                        if ((state_ & 0b1100) != 0 /* is-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */
                                && arg2Value instanceof PTuple) {
                            PTuple arg2Value_ = (PTuple) arg2Value;
                            if ((state_ & 0b100) != 0 /* is-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */
                                    && this.executePath0_lib_.accepts(arg1Value)) {
                                return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, this.executePath0_lib_);
                            }
                            if ((state_ & 0b1000) != 0 /* is-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */) {
                                // The uncached library is used with this node set as the current
                                // encapsulating node, and the previous one is restored in finally,
                                // even if executePath throws.
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary pathLib1 = (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, pathLib1);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                        if ((state_ & 0b110000) != 0 /* is-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */
                                && arg2Value instanceof PList) {
                            PList arg2Value_ = (PList) arg2Value;
                            if ((state_ & 0b10000) != 0 /* is-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */
                                    && this.executePath2_lib_.accepts(arg1Value)) {
                                return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, this.executePath2_lib_);
                            }
                            if ((state_ & 0b100000) != 0 /* is-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary pathLib3 = (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, pathLib3);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // Reaching this point means state_ must change, so compiled code that assumed the
                // old constant is invalidated before rewriting.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Runs under the node lock so that concurrent first calls do not overwrite each
             * other's state_, exclude_ or library children. The lock is released just before each
             * overload is called, and hasLock records that so the finally block does not unlock a
             * second time. Example: a first call with a PythonModule, a String and a PList sets
             * state_ to 0b1 and calls execute; getCost then reports MONOMORPHIC.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Local copies are read after taking the lock; each update below writes both the
                // field and the copy, so later checks in this call see the new bits.
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    if (arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        // A String path whose third argument is neither a PList nor a PTuple falls
                        // through to the checks below, which also require one of those types, and
                        // so ends at the exception.
                        if (arg1Value instanceof String) {
                            String arg1Value_ = (String) arg1Value;
                            if (arg2Value instanceof PList) {
                                PList arg2Value_ = (PList) arg2Value;
                                this.state_ = state_ = state_ | 0b1 /* add-active execute(PythonModule, String, PList) */;
                                lock.unlock();
                                hasLock = false;
                                return execute(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if (arg2Value instanceof PTuple) {
                                PTuple arg2Value_ = (PTuple) arg2Value;
                                this.state_ = state_ = state_ | 0b10 /* add-active execute(PythonModule, String, PTuple) */;
                                lock.unlock();
                                hasLock = false;
                                return execute(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                        }
                        if (arg2Value instanceof PTuple) {
                            PTuple arg2Value_ = (PTuple) arg2Value;
                            // Cached library variant, tried while it has not been excluded. If the
                            // existing library accepts the path, it is reused. If no library
                            // exists yet, one is created for this path, inserted as a child and
                            // its bit set.
                            if ((exclude_ & 0b1) == 0 /* is-not-excluded executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */) {
                                boolean duplicateFound0_ = false;
                                if ((state_ & 0b100) != 0 /* is-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */
                                        && this.executePath0_lib_.accepts(arg1Value)) {
                                    duplicateFound0_ = true;
                                }
                                // If the bit is already set but the library rejects this path, no
                                // second library is created; control moves on to the uncached
                                // variant.
                                if (!duplicateFound0_ && (state_ & 0b100) == 0 /* is-not-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */) {
                                    this.executePath0_lib_ = (insert((PYTHON_OBJECT_LIBRARY_.create(arg1Value))));
                                    this.state_ = state_ = state_ | 0b100 /* add-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */;
                                    duplicateFound0_ = true;
                                }
                                if (duplicateFound0_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, this.executePath0_lib_);
                                }
                            }
                            // Fallback for a path that the single cached library cannot handle.
                            PythonObjectLibrary pathLib1 = (null);
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                pathLib1 = (PYTHON_OBJECT_LIBRARY_.getUncached());
                                // Switching to the uncached variant sets exclude bit 0b1, clears
                                // active bit 0b100 (mask 0xfffffffb) and sets 0b1000. For example,
                                // a state_ of 0b100 becomes 0b1000, and later PTuple calls skip
                                // the cached library entirely.
                                this.exclude_ = exclude_ = exclude_ | 0b1 /* add-excluded executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */;
                                state_ = state_ & 0xfffffffb /* remove-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */;
                                this.state_ = state_ = state_ | 0b1000 /* add-active executePath(PythonModule, Object, PTuple, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, pathLib1);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        if (arg2Value instanceof PList) {
                            PList arg2Value_ = (PList) arg2Value;
                            // Mirrors the PTuple branch, using executePath2_lib_, exclude bit 0b10
                            // and active bits 0b10000 and 0b100000.
                            if ((exclude_ & 0b10) == 0 /* is-not-excluded executePath(PythonModule, Object, PList, PythonObjectLibrary) */) {
                                boolean duplicateFound2_ = false;
                                if ((state_ & 0b10000) != 0 /* is-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */
                                        && this.executePath2_lib_.accepts(arg1Value)) {
                                    duplicateFound2_ = true;
                                }
                                if (!duplicateFound2_ && (state_ & 0b10000) == 0 /* is-not-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */) {
                                    this.executePath2_lib_ = (insert((PYTHON_OBJECT_LIBRARY_.create(arg1Value))));
                                    this.state_ = state_ = state_ | 0b10000 /* add-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */;
                                    duplicateFound2_ = true;
                                }
                                if (duplicateFound2_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, this.executePath2_lib_);
                                }
                            }
                            PythonObjectLibrary pathLib3 = (null);
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                pathLib3 = (PYTHON_OBJECT_LIBRARY_.getUncached());
                                // Mask 0xffffffef clears only bit 0b10000, so a state_ of 0b10001
                                // becomes 0b100001, which keeps the String-with-PList overload
                                // active.
                                this.exclude_ = exclude_ = exclude_ | 0b10 /* add-excluded executePath(PythonModule, Object, PList, PythonObjectLibrary) */;
                                state_ = state_ & 0xffffffef /* remove-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */;
                                this.state_ = state_ = state_ | 0b100000 /* add-active executePath(PythonModule, Object, PList, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return executePath(frameValue, arg0Value_, arg1Value, arg2Value_, pathLib3);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached when the first argument is not a PythonModule, or when the third
                    // argument is neither a PList nor a PTuple. The argument children and values
                    // are passed to the exception for error reporting.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arg0Value, arg1Value, arg2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(PosixModuleBuiltins.CwdNode.class)
    public static final class CwdNodeFactory implements NodeFactory<CwdNode> {

        /**
         * Single shared instance returned by getInstance.
         */
        private static final CwdNodeFactory CWD_NODE_FACTORY_INSTANCE = new CwdNodeFactory();

        private CwdNodeFactory() {
        }

        @Override
        public CwdNode createNode(Object... arguments) {
            // Same signature check as the execv factory, although the array is not used
            // afterwards.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CwdNode> getNodeClass() {
            return CwdNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The cwd node has no child nodes to execute.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CwdNode> getInstance() {
            return CWD_NODE_FACTORY_INSTANCE;
        }

        public static CwdNode create(ReadArgumentNode[] arguments) {
            return new CwdNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.CwdNode.class)
        public static final class CwdNodeGen extends CwdNode {


            /**
             * The arguments array is ignored, so the node has no children regardless of what is
             * passed.
             */
            private CwdNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // There is only one overload and no type check, so no state is kept and getCost
                // below is a fixed MONOMORPHIC.
                return cwd(frameValue);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

}
