/*
 * Provides the node factories that build and dispatch the zip-importer built-in operations, one
 * factory per node class. Each node has a type-checking fast path in `execute` that reads a
 * `stateBits` word recording which specialization is already active. When no active case matches,
 * the node leaves compiled code, records the new case, and creates any child nodes, libraries or
 * profiles it needs. It then calls the matching `init`, `doit` or `findLoader` method of its
 * parent class. Nodes that create children do this recording under the node lock, and the others
 * update the state without locking. `getFactories` gathers the fourteen singleton factories for
 * registration.
 */
package com.oracle.graal.python.builtins.objects.zipimporter;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.ArchiveNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.FilesNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.FindLoaderNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.FindModuleNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.GetCodeNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.GetDataNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.GetFileNameNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.GetSourceNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.InitNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.IsPackageNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.LoadModuleNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.PrefixNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.ReprNode;
import com.oracle.graal.python.builtins.objects.zipimporter.ZipImporterBuiltins.StrNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(ZipImporterBuiltins.class)
public final class ZipImporterBuiltinsFactory {

    /**
     * Resolved once and shared by every `InitNodeGen`. It supplies both a cached library instance
     * bound to one receiver shape and the uncached instance used after more shapes appear.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns a fresh fixed-size list over one shared singleton per node class, in the order
     * written here. Callers get the same factory objects on every call, so nothing here allocates
     * nodes until a factory's `create` is invoked.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[] {InitNodeFactory.getInstance(), StrNodeFactory.getInstance(),
                        ReprNodeFactory.getInstance(), FindModuleNodeFactory.getInstance(), FindLoaderNodeFactory.getInstance(),
                        GetCodeNodeFactory.getInstance(), GetDataNodeFactory.getInstance(),
                        GetFileNameNodeFactory.getInstance(), GetSourceNodeFactory.getInstance(),
                        IsPackageNodeFactory.getInstance(), LoadModuleNodeFactory.getInstance(),
                        ArchiveNodeFactory.getInstance(), PrefixNodeFactory.getInstance(), FilesNodeFactory.getInstance()});
    }

    /**
     * Builds `InitNode` instances. The node accepts a path as an implicit string, as `PBytes` or
     * as any other `PythonObject`, and uses a fallback for everything else.
     */
    @GeneratedBy(ZipImporterBuiltins.InitNode.class)
    @SuppressWarnings("unused")
    public static final class InitNodeFactory implements NodeFactory<InitNode> {

        /**
         * Eagerly created singleton returned by `getInstance`. The private constructor keeps it
         * the only instance.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE;
        static {
            INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();
        }

        /**
         * Dispatches `init` across five specializations, tracked by bits 0 to 4 of `stateBits`.
         * They are, in order, string, `PBytes`, cached-library object, uncached-library object and
         * fallback. Bits 5 and 6 hold the implicit-string cast kind chosen when the string case
         * was first taken.
         */
        @GeneratedBy(ZipImporterBuiltins.InitNode.class)
        public static final class InitNodeGen extends InitNode {

            /**
             * Mask in `excludeBits` that marks the cached-library case as retired. Once it is set,
             * `executeAndSpecialize` never re-enables that case, and every non-string, non-bytes
             * object goes through the uncached library.
             */
            private static final int EXCLUDED_INIT2 = 0b1;
            /**
             * Volatile because it is written under the lock in `executeAndSpecialize` but read
             * without it in `execute`. A reader that sees a bit set also sees the child fields
             * stored before that bit.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Only ever gains bits. Checked solely while the lock is held, so it stays out of the
             * fast path.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludeBits;
            /**
             * Set, together with `init1LenNode`, only when the `PBytes` case is first taken, and
             * adopted through `insert`. It stays null until bit 1 of `stateBits` is set.
             */
            @Node.Child private SequenceStorageNodes.GetInternalByteArrayNode init1GetBytes;
            @Node.Child private SequenceStorageNodes.LenNode init1LenNode;
            /**
             * Library specialized for the first `PythonObject` path seen. It is reused only while
             * `accepts` returns true for the incoming object.
             */
            @Node.Child private PythonObjectLibrary init2Lib;

            private InitNodeGen() {
            }

            /**
             * Tries the active cases in a fixed order: string, bytes, cached library, uncached
             * library, then fallback. The first case whose type check passes wins. If none
             * matches, the node is invalidated and re-specialized, which may activate another case
             * for the same call.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object pathValue) {
                int state_0 = stateBits;
                {
                    // The 0b1111 mask covers the four cases that need a `PZipImporter` receiver,
                    // so a non-importer receiver skips straight to the fallback check.
                    if ((state_0 & 0b1111) != 0 /* is-active init(PZipImporter, String) || init(PZipImporter, PBytes, GetInternalByteArrayNode, LenNode) || init(PZipImporter, PythonObject, PythonObjectLibrary) || init(PZipImporter, PythonObject, PythonObjectLibrary) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        // The cast kind is decoded from bits 5 and 6. For example, a state of
                        // 0b0100001 gives (0b0100001 & 0b1100000) >>> 5 = 1, so only a value
                        // convertible under kind 1 takes this path.
                        if ((state_0 & 0b1) != 0 /* is-active init(PZipImporter, String) */ && PythonArithmeticTypesGen.isImplicitString((state_0 & 0b1100000) >>> 5, pathValue)) {
                            String pathValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b1100000) >>> 5, pathValue);
                            return init(selfValue_, pathValue_);
                        }
                        // The `PBytes` case passes the two child nodes created at specialization
                        // time. It never runs before they are inserted, because bit 1 is published
                        // after them.
                        if ((state_0 & 0b10) != 0 /* is-active init(PZipImporter, PBytes, GetInternalByteArrayNode, LenNode) */ && pathValue instanceof PBytes) {
                            PBytes pathValue_ = (PBytes) pathValue;
                            return init(selfValue_, pathValue_, this.init1GetBytes, this.init1LenNode);
                        }
                        // Both library-based cases share one `instanceof` test. The cached one is
                        // tried first, and the uncached one catches objects the cached library
                        // rejects.
                        if ((state_0 & 0b1100) != 0 /* is-active init(PZipImporter, PythonObject, PythonObjectLibrary) || init(PZipImporter, PythonObject, PythonObjectLibrary) */ && pathValue instanceof PythonObject) {
                            PythonObject pathValue_ = (PythonObject) pathValue;
                            // `accepts` guards the cached library. An object of another shape
                            // fails here and, if bit 3 is active, falls to the boundary call
                            // below.
                            if ((state_0 & 0b100) != 0 /* is-active init(PZipImporter, PythonObject, PythonObjectLibrary) */ && this.init2Lib.accepts(pathValue_)) {
                                return init(selfValue_, pathValue_, this.init2Lib);
                            }
                            // Bit 3 is set only after the cached case has been excluded. From then
                            // on, any `PythonObject` path reaching this point is handled by an
                            // uncached library looked up per call.
                            if ((state_0 & 0b1000) != 0 /* is-active init(PZipImporter, PythonObject, PythonObjectLibrary) */) {
                                return init3Boundary(state_0, selfValue_, pathValue_);
                            }
                        }
                    }
                    // The fallback runs only when `fallbackGuard_` confirms that no typed case
                    // could still apply to these arguments. Without that check, a value that
                    // should trigger specialization of a new case would be routed to
                    // `notPossibleInit` instead.
                    if ((state_0 & 0b10000) != 0 /* is-active fallback(PZipImporter, Object, Object) */) {
                        if (fallbackGuard_(state_0, selfValue, pathValue)) {
                            return notPossibleInit(selfValue, pathValue);
                        }
                    }
                }
                // Reached when no active case matched. The compiled code is discarded, because
                // `stateBits` is compilation-final and is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, pathValue);
            }

            /**
             * Kept out of compilation because uncached library lookup and dispatch are not meant
             * to be partially evaluated. The boundary keeps that slow path from being inlined into
             * the node's compiled code.
             */
            @CompilerDirectives.TruffleBoundary
            private Object init3Boundary(int state_0, PZipImporter selfValue_, PythonObject pathValue_) {
                // While the uncached library runs, this node is installed as the encapsulating
                // node, so anything that asks for the current node finds this one. The previous
                // value is restored in `finally`, even when `init` throws.
                EncapsulatingNodeReference encapsulatingNode = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulatingNode.set(this);
                try {
                    // The uncached library is looked up for each call, based on this specific
                    // object, instead of being stored in a field.
                    PythonObjectLibrary init3Lib = PYTHON_OBJECT_LIBRARY.getUncached(pathValue_);
                    return init(selfValue_, pathValue_, init3Lib);
                } finally {
                    encapsulatingNode.set(prev);
                }
            }

            /**
             * Runs with the node lock held, so concurrent first calls cannot both insert children
             * or flip bits. It re-reads `stateBits` and `excludeBits` under the lock, then tests
             * the cases in the same order as `execute`.
             */
            private PNone executeAndSpecialize(Object selfValue, Object pathValue) {
                // `hasLock` tracks whether the lock is still held. The `finally` block then
                // unlocks exactly once, whether a branch already released it before calling `init`
                // or an exception escaped earlier.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                int exclude = this.excludeBits;
                try {
                    // A non-`PZipImporter` receiver skips every typed case and ends in the
                    // fallback at the bottom.
                    if (selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        int pathValue__implicitString_cast_kind0 = 0;
                        // `specializeImplicitString` returns 0 when the value cannot be used as a
                        // string. Otherwise it returns the cast kind that the fast path will later
                        // decode.
                        if ((pathValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(pathValue)) != 0) {
                            String pathValue_ = PythonArithmeticTypesGen.asImplicitString(pathValue__implicitString_cast_kind0, pathValue);
                            // Stores the cast kind shifted into bits 5 and 6 together with the
                            // string-case bit. A kind of 1 gives 1 << 5 | 1 = 0b0100001.
                            this.stateBits = state_0 = state_0 | pathValue__implicitString_cast_kind0 << 5 | 0b1; // add-active init(PZipImporter, String)
                            // The lock is released before calling `init`, so the user-level work
                            // of the built-in does not run while holding the node lock.
                            lock.unlock();
                            hasLock = false;
                            return init(selfValue_, pathValue_);
                        }
                        // Paths that are not strings but are `PBytes` are handled next. The string
                        // test comes first, so any value that passes it never reaches this case.
                        if (pathValue instanceof PBytes) {
                            PBytes pathValue_ = (PBytes) pathValue;
                            // Both children are inserted before bit 1 is published. The fast path
                            // therefore never calls `init` with a null child.
                            this.init1GetBytes = super.insert((SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create()));
                            this.init1LenNode = super.insert((SequenceStorageNodes.LenNode.create()));
                            // The `|` keeps all earlier bits, including the string cast kind, so
                            // previously active cases stay active.
                            this.stateBits = state_0 = state_0 | 0b10; // add-active init(PZipImporter, PBytes, GetInternalByteArrayNode, LenNode)
                            lock.unlock();
                            hasLock = false;
                            return init(selfValue_, pathValue_, this.init1GetBytes, this.init1LenNode);
                        }
                        // Any remaining `PythonObject` path ends up in one of the two library
                        // cases. Other path types fall through to the fallback.
                        if (pathValue instanceof PythonObject) {
                            PythonObject pathValue_ = (PythonObject) pathValue;
                            // Skipped entirely once the cached library has been excluded. From
                            // that point the code goes straight to the uncached case below.
                            if ((exclude & EXCLUDED_INIT2) == 0 /* is-not-excluded-duplicate init(PZipImporter, PythonObject, PythonObjectLibrary) */) {
                                boolean init2DuplicateFound_ = false;
                                // If the cached library already exists and accepts this object, it
                                // is reused. No new library is created.
                                if ((state_0 & 0b100) != 0 /* is-active init(PZipImporter, PythonObject, PythonObjectLibrary) */) {
                                    if (this.init2Lib.accepts(pathValue_)) {
                                        init2DuplicateFound_ = true;
                                    }
                                }
                                // A cached library is created only if none exists yet. If one
                                // exists but rejects this object, the flag stays false and control
                                // falls through to the uncached case.
                                if (!init2DuplicateFound_) {
                                    if ((state_0 & 0b100) == 0 /* is-not-active init(PZipImporter, PythonObject, PythonObjectLibrary) */) {
                                        this.init2Lib = super.insert((PYTHON_OBJECT_LIBRARY.create(pathValue_)));
                                        this.stateBits = state_0 = state_0 | 0b100; // add-active init(PZipImporter, PythonObject, PythonObjectLibrary)
                                        init2DuplicateFound_ = true;
                                    }
                                }
                                // True either when the existing cached library accepted the object
                                // or when one was just created for it.
                                if (init2DuplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return init(selfValue_, pathValue_, this.init2Lib);
                                }
                            }
                            // Reached when a second, incompatible object shape arrives. The node
                            // switches permanently from the single cached library to per-call
                            // uncached lookups.
                            PythonObjectLibrary init3Lib = null;
                            EncapsulatingNodeReference encapsulatingNode3 = EncapsulatingNodeReference.getCurrent();
                            Node prev3 = encapsulatingNode3.set(this);
                            try {
                                init3Lib = PYTHON_OBJECT_LIBRARY.getUncached(pathValue_);
                                // Marking the cached case as excluded prevents the node from ever
                                // recreating a cached library for a later shape.
                                this.excludeBits = exclude = exclude | EXCLUDED_INIT2; // add-excluded init(PZipImporter, PythonObject, PythonObjectLibrary)
                                // Clears bit 2 with the 0xfffffffb mask and sets bit 3 in the same
                                // write. For example, 0b0000100 becomes 0b0001000, so the fast
                                // path no longer consults `init2Lib`.
                                this.stateBits = state_0 = state_0 & 0xfffffffb /* remove-active init(PZipImporter, PythonObject, PythonObjectLibrary) */ | 0b1000; // add-active init(PZipImporter, PythonObject, PythonObjectLibrary)
                                lock.unlock();
                                hasLock = false;
                                return init(selfValue_, pathValue_, init3Lib);
                            } finally {
                                encapsulatingNode3.set(prev3);
                            }
                        }
                    }
                    // No typed case matched, either because the receiver is not a `PZipImporter`
                    // or because the path has an unsupported type. The fallback bit is recorded so
                    // later calls of this kind stay on the fast path.
                    this.stateBits = state_0 = state_0 | 0b10000; // add-active fallback(PZipImporter, Object, Object)
                    lock.unlock();
                    hasLock = false;
                    return notPossibleInit(selfValue, pathValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the five case bits only, because bits 5 and 6 hold a cast kind
             * rather than a case.
             */
            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b11111) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // `x & (x - 1)` clears the lowest set bit, so the result is zero exactly when
                    // one case is active. For example, 0b00100 & 0b00011 = 0 gives monomorphic,
                    // while 0b00101 & 0b00100 = 0b00100 gives polymorphic.
                    if ((state & 0b11111 & (state & 0b11111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Answers whether the fallback should claim these arguments. It returns false whenever
             * a typed case either already handles them or could still be specialized for them.
             */
            private static boolean fallbackGuard_(int state_0, Object selfValue, Object pathValue) {
                if (selfValue instanceof PZipImporter) {
                    // An implicit string always belongs to the string case, whatever the current
                    // state.
                    if (PythonArithmeticTypesGen.isImplicitString(pathValue)) {
                        return false;
                    }
                    // Before the uncached case is active, a `PythonObject` may still be taken by a
                    // library case, so the fallback must not take it. Once bit 3 is set, `execute`
                    // routes such objects to the uncached case before this guard is reached.
                    if ((state_0 & 0b1000) == 0 /* is-not-active init(PZipImporter, PythonObject, PythonObjectLibrary) */) {
                        if (pathValue instanceof PythonObject) {
                            return false;
                        }
                    }
                }
                // A non-importer receiver, or a path type no typed case accepts, is handled by the
                // fallback.
                return true;
            }
        }

        private InitNodeFactory() {
        }

        @Override
        public Class<InitNode> getNodeClass() {
            return InitNode.class;
        }

        /**
         * One `Node.class` entry per argument besides the frame: the receiver and the path.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        /**
         * A single empty signature, meaning the node is built without any constructor arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Only the no-argument form is supported. Passing any argument throws
         * `IllegalArgumentException` and does not create a node.
         */
        @Override
        public InitNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Always returns the same factory instance, created in the static initializer.
         */
        public static NodeFactory<InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call builds a new, unspecialized node with every state bit clear.
         */
        public static InitNode create() {
            return new InitNodeGen();
        }

    }
    /**
     * Builds `StrNode` instances, which have a single case taking a `PZipImporter` receiver.
     */
    @GeneratedBy(ZipImporterBuiltins.StrNode.class)
    @SuppressWarnings("unused")
    public static final class StrNodeFactory implements NodeFactory<StrNode> {

        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE;
        static {
            STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();
        }

        /**
         * With only one case, any nonzero `stateBits` means that case is active. No child nodes or
         * profiles are created, so specialization needs no lock.
         */
        @GeneratedBy(ZipImporterBuiltins.StrNode.class)
        public static final class StrNodeGen extends StrNode {

            /**
             * Not volatile. Setting the bit publishes no other fields, so a racing reader can at
             * worst take the slow path once more.
             */
            @CompilerDirectives.CompilationFinal private int stateBits;

            private StrNodeGen() {
            }

            /**
             * Takes the fast path only when the case is active and the receiver is a
             * `PZipImporter`. Any other receiver invalidates the compiled code and goes to
             * `executeAndSpecialize`.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                {
                    if (state_0 != 0 /* is-active doit(PZipImporter) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        return doit(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Sets the single case bit and calls `doit`. No other receiver type has a case, so
             * everything else ends in the exception below.
             */
            private String executeAndSpecialize(Object selfValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZipImporter) {
                    PZipImporter selfValue_ = (PZipImporter) selfValue;
                    this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter)
                    return doit(selfValue_);
                }
                // Reports the unsupported receiver. The null entry stands for the one argument,
                // which has no child node of its own.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            /**
             * Two outcomes only: uninitialized before the first `PZipImporter` call, monomorphic
             * afterwards.
             */
            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if (state == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private StrNodeFactory() {
        }

        @Override
        public Class<StrNode> getNodeClass() {
            return StrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public StrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        public static StrNode create() {
            return new StrNodeGen();
        }

    }
    /**
     * Builds `ReprNode` instances. The dispatch is the same as for `StrNode`: one case, keyed on a
     * `PZipImporter` receiver.
     */
    @GeneratedBy(ZipImporterBuiltins.ReprNode.class)
    @SuppressWarnings("unused")
    public static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE;
        static {
            REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();
        }

        /**
         * Activates its single case on the first `PZipImporter` receiver and from then on calls
         * `doit` directly for such receivers.
         */
        @GeneratedBy(ZipImporterBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends ReprNode {

            @CompilerDirectives.CompilationFinal private int stateBits;

            private ReprNodeGen() {
            }

            /**
             * A receiver of another type reaches `executeAndSpecialize` on every call, because no
             * case is ever recorded for it.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                {
                    if (state_0 != 0 /* is-active doit(PZipImporter) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        return doit(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Sets the state bit before calling `doit`, so the case counts as active even if
             * `doit` throws.
             */
            private String executeAndSpecialize(Object selfValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZipImporter) {
                    PZipImporter selfValue_ = (PZipImporter) selfValue;
                    this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter)
                    return doit(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if (state == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static ReprNode create() {
            return new ReprNodeGen();
        }

    }
    /**
     * Builds `FindModuleNode` instances, which take a receiver, a module name usable as an
     * implicit string, and an extra path argument that is passed through untyped.
     */
    @GeneratedBy(ZipImporterBuiltins.FindModuleNode.class)
    @SuppressWarnings("unused")
    public static final class FindModuleNodeFactory implements NodeFactory<FindModuleNode> {

        private static final FindModuleNodeFactory FIND_MODULE_NODE_FACTORY_INSTANCE;
        static {
            FIND_MODULE_NODE_FACTORY_INSTANCE = new FindModuleNodeFactory();
        }

        /**
         * Bit 0 marks the only case, and bits 1 and 2 hold the name's cast kind. A binary profile
         * is created on first use and handed to `doit`, which is why specialization takes the
         * lock.
         */
        @GeneratedBy(ZipImporterBuiltins.FindModuleNode.class)
        public static final class FindModuleNodeGen extends FindModuleNode {

            /**
             * Volatile so that a reader seeing bit 0 also sees the profile stored into
             * `initWasNotCalled` before it.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Null until the first successful specialization, after which it is passed unchanged
             * to every `doit` call.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile initWasNotCalled;

            private FindModuleNodeGen() {
            }

            /**
             * Decodes the cast kind from bits 1 and 2. With state 0b101, (0b101 & 0b110) >>> 1 =
             * 2, so only names convertible under kind 2 take the fast path. Others re-specialize.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object fullnameValue, Object pathValue) {
                int state_0 = this.stateBits;
                {
                    if ((state_0 & 0b1) != 0 /* is-active doit(PZipImporter, String, Object, ConditionProfile) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, fullnameValue)) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, fullnameValue);
                            return doit(selfValue_, fullnameValue_, pathValue, this.initWasNotCalled);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, fullnameValue, pathValue);
            }

            /**
             * This typed entry has no case of its own. Calling it throws an internal error instead
             * of converting the int.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int fullnameValue, Object pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Under the lock, creates the profile, records the cast kind and the case bit, then
             * unlocks before calling `doit`. Receivers that are not importers, and names that are
             * not strings, fail with `UnsupportedSpecializationException`.
             */
            private Object executeAndSpecialize(Object selfValue, Object fullnameValue, Object pathValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                try {
                    if (selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        int fullnameValue__implicitString_cast_kind0 = 0;
                        if ((fullnameValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(fullnameValue)) != 0) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString(fullnameValue__implicitString_cast_kind0, fullnameValue);
                            // A new profile is created on every re-specialization, for example
                            // when a name arrives under a different cast kind. The replacement
                            // starts with no recorded history.
                            this.initWasNotCalled = ConditionProfile.createBinaryProfile();
                            // The kind is shifted into bits 1 and 2 and merged with the bits
                            // already present. A kind of 2 contributes 0b100.
                            state_0 = state_0 | fullnameValue__implicitString_cast_kind0 << 1;
                            this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter, String, Object, ConditionProfile)
                            lock.unlock();
                            hasLock = false;
                            return doit(selfValue_, fullnameValue_, pathValue, this.initWasNotCalled);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, fullnameValue, pathValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only bit 0 matters here, because the cast-kind bits alone do not make a case active.
             */
            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private FindModuleNodeFactory() {
        }

        @Override
        public Class<FindModuleNode> getNodeClass() {
            return FindModuleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FindModuleNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FindModuleNode> getInstance() {
            return FIND_MODULE_NODE_FACTORY_INSTANCE;
        }

        public static FindModuleNode create() {
            return new FindModuleNodeGen();
        }

    }
    /**
     * Builds `FindLoaderNode` instances, which need a `PZipImporter` receiver and a module name
     * usable as an implicit string, and forward the third argument untouched.
     */
    @GeneratedBy(ZipImporterBuiltins.FindLoaderNode.class)
    @SuppressWarnings("unused")
    public static final class FindLoaderNodeFactory implements NodeFactory<FindLoaderNode> {

        private static final FindLoaderNodeFactory FIND_LOADER_NODE_FACTORY_INSTANCE;
        static {
            FIND_LOADER_NODE_FACTORY_INSTANCE = new FindLoaderNodeFactory();
        }

        /**
         * Specializes without a lock, because it stores no children or profiles. Only the case bit
         * and the cast kind in bits 1 and 2 are recorded.
         */
        @GeneratedBy(ZipImporterBuiltins.FindLoaderNode.class)
        public static final class FindLoaderNodeGen extends FindLoaderNode {

            @CompilerDirectives.CompilationFinal private int stateBits;

            private FindLoaderNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object fullnameValue, Object pathValue) {
                int state_0 = this.stateBits;
                {
                    if ((state_0 & 0b1) != 0 /* is-active findLoader(PZipImporter, String, Object) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, fullnameValue)) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, fullnameValue);
                            return findLoader(selfValue_, fullnameValue_, pathValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, fullnameValue, pathValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int fullnameValue, Object pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Records the name's cast kind and the case bit, then calls `findLoader`. A receiver
             * that is not an importer, or a name that is not a string, raises
             * `UnsupportedSpecializationException` on every attempt.
             */
            private Object executeAndSpecialize(Object selfValue, Object fullnameValue, Object pathValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZipImporter) {
                    PZipImporter selfValue_ = (PZipImporter) selfValue;
                    int fullnameValue__implicitString_cast_kind0 = 0;
                    if ((fullnameValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(fullnameValue)) != 0) {
                        String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString(fullnameValue__implicitString_cast_kind0, fullnameValue);
                        // Merged with the existing bits, so a state that already holds a kind
                        // keeps it alongside the new one.
                        state_0 = state_0 | fullnameValue__implicitString_cast_kind0 << 1;
                        this.stateBits = state_0 = state_0 | 0b1; // add-active findLoader(PZipImporter, String, Object)
                        return findLoader(selfValue_, fullnameValue_, pathValue);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, fullnameValue, pathValue);
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private FindLoaderNodeFactory() {
        }

        @Override
        public Class<FindLoaderNode> getNodeClass() {
            return FindLoaderNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FindLoaderNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FindLoaderNode> getInstance() {
            return FIND_LOADER_NODE_FACTORY_INSTANCE;
        }

        public static FindLoaderNode create() {
            return new FindLoaderNodeGen();
        }

    }
    /**
     * Builds `GetCodeNode` instances. The only case needs the frame as well as a `PZipImporter`
     * receiver and a string-convertible name.
     */
    @GeneratedBy(ZipImporterBuiltins.GetCodeNode.class)
    @SuppressWarnings("unused")
    public static final class GetCodeNodeFactory implements NodeFactory<GetCodeNode> {

        private static final GetCodeNodeFactory GET_CODE_NODE_FACTORY_INSTANCE;
        static {
            GET_CODE_NODE_FACTORY_INSTANCE = new GetCodeNodeFactory();
        }

        /**
         * The frame is passed into `doit`, along with two binary profiles created at first
         * specialization.
         */
        @GeneratedBy(ZipImporterBuiltins.GetCodeNode.class)
        public static final class GetCodeNodeGen extends GetCodeNode {

            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Both profiles are assigned before bit 0 is published, and each re-specialization
             * replaces them with fresh ones.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile canNotFind;
            @CompilerDirectives.CompilationFinal private ConditionProfile initWasNotCalled;

            private GetCodeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                int state_0 = this.stateBits;
                {
                    if ((state_0 & 0b1) != 0 /* is-active doit(VirtualFrame, PZipImporter, String, ConditionProfile, ConditionProfile) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, fullnameValue)) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, fullnameValue);
                            return doit(frameValue, selfValue_, fullnameValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, fullnameValue);
            }

            /**
             * The same locked sequence as `FindModuleNodeGen`: check the receiver, pick the cast
             * kind, create both profiles, publish the state, unlock, then call `doit` with the
             * frame.
             */
            private PCode executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                try {
                    if (selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        int fullnameValue__implicitString_cast_kind0 = 0;
                        if ((fullnameValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(fullnameValue)) != 0) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString(fullnameValue__implicitString_cast_kind0, fullnameValue);
                            // Created here rather than in the constructor, so a node that is never
                            // executed allocates no profiles.
                            this.canNotFind = ConditionProfile.createBinaryProfile();
                            this.initWasNotCalled = ConditionProfile.createBinaryProfile();
                            state_0 = state_0 | fullnameValue__implicitString_cast_kind0 << 1;
                            this.stateBits = state_0 = state_0 | 0b1; // add-active doit(VirtualFrame, PZipImporter, String, ConditionProfile, ConditionProfile)
                            lock.unlock();
                            hasLock = false;
                            return doit(frameValue, selfValue_, fullnameValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, fullnameValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private GetCodeNodeFactory() {
        }

        @Override
        public Class<GetCodeNode> getNodeClass() {
            return GetCodeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetCodeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<GetCodeNode> getInstance() {
            return GET_CODE_NODE_FACTORY_INSTANCE;
        }

        public static GetCodeNode create() {
            return new GetCodeNodeGen();
        }

    }
    /**
     * Builds `GetDataNode` instances, whose case takes a `PZipImporter` receiver and a path usable
     * as an implicit string.
     */
    @GeneratedBy(ZipImporterBuiltins.GetDataNode.class)
    @SuppressWarnings("unused")
    public static final class GetDataNodeFactory implements NodeFactory<GetDataNode> {

        private static final GetDataNodeFactory GET_DATA_NODE_FACTORY_INSTANCE;
        static {
            GET_DATA_NODE_FACTORY_INSTANCE = new GetDataNodeFactory();
        }

        /**
         * Needs no children or profiles, so the path's cast kind goes into bits 1 and 2 without
         * taking the lock.
         */
        @GeneratedBy(ZipImporterBuiltins.GetDataNode.class)
        public static final class GetDataNodeGen extends GetDataNode {

            @CompilerDirectives.CompilationFinal private int stateBits;

            private GetDataNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object pathValue) {
                int state_0 = this.stateBits;
                {
                    if ((state_0 & 0b1) != 0 /* is-active doit(PZipImporter, String) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, pathValue)) {
                            String pathValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, pathValue);
                            return doit(selfValue_, pathValue_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, pathValue);
            }

            /**
             * Returns whatever `doit` produces for the converted path. Any receiver or path
             * outside the string case raises `UnsupportedSpecializationException`.
             */
            private PBytes executeAndSpecialize(Object selfValue, Object pathValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZipImporter) {
                    PZipImporter selfValue_ = (PZipImporter) selfValue;
                    int pathValue__implicitString_cast_kind0 = 0;
                    if ((pathValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(pathValue)) != 0) {
                        String pathValue_ = PythonArithmeticTypesGen.asImplicitString(pathValue__implicitString_cast_kind0, pathValue);
                        state_0 = state_0 | pathValue__implicitString_cast_kind0 << 1;
                        this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter, String)
                        return doit(selfValue_, pathValue_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, pathValue);
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private GetDataNodeFactory() {
        }

        @Override
        public Class<GetDataNode> getNodeClass() {
            return GetDataNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetDataNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<GetDataNode> getInstance() {
            return GET_DATA_NODE_FACTORY_INSTANCE;
        }

        public static GetDataNode create() {
            return new GetDataNodeGen();
        }

    }
    /**
     * Builds `GetFileNameNode` instances. The dispatch matches the code lookup: frame,
     * `PZipImporter` receiver, string-convertible name and two profiles.
     */
    @GeneratedBy(ZipImporterBuiltins.GetFileNameNode.class)
    @SuppressWarnings("unused")
    public static final class GetFileNameNodeFactory implements NodeFactory<GetFileNameNode> {

        private static final GetFileNameNodeFactory GET_FILE_NAME_NODE_FACTORY_INSTANCE;
        static {
            GET_FILE_NAME_NODE_FACTORY_INSTANCE = new GetFileNameNodeFactory();
        }

        /**
         * Stores the name's cast kind in bits 1 and 2 and passes its two lazily created profiles
         * to `doit`. Specialization is serialized by the node lock.
         */
        @GeneratedBy(ZipImporterBuiltins.GetFileNameNode.class)
        public static final class GetFileNameNodeGen extends GetFileNameNode {

            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @CompilerDirectives.CompilationFinal private ConditionProfile canNotFind;
            @CompilerDirectives.CompilationFinal private ConditionProfile initWasNotCalled;

            private GetFileNameNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                int state_0 = this.stateBits;
                {
                    if ((state_0 & 0b1) != 0 /* is-active doit(VirtualFrame, PZipImporter, String, ConditionProfile, ConditionProfile) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, fullnameValue)) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, fullnameValue);
                            return doit(frameValue, selfValue_, fullnameValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, fullnameValue);
            }

            /**
             * Holds the lock while the profiles are created and `stateBits` is written, and
             * releases it before `doit` runs. The `finally` block unlocks only when an exception
             * left it held.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                try {
                    if (selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        int fullnameValue__implicitString_cast_kind0 = 0;
                        if ((fullnameValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(fullnameValue)) != 0) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString(fullnameValue__implicitString_cast_kind0, fullnameValue);
                            this.canNotFind = ConditionProfile.createBinaryProfile();
                            this.initWasNotCalled = ConditionProfile.createBinaryProfile();
                            state_0 = state_0 | fullnameValue__implicitString_cast_kind0 << 1;
                            this.stateBits = state_0 = state_0 | 0b1; // add-active doit(VirtualFrame, PZipImporter, String, ConditionProfile, ConditionProfile)
                            lock.unlock();
                            hasLock = false;
                            return doit(frameValue, selfValue_, fullnameValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, fullnameValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private GetFileNameNodeFactory() {
        }

        @Override
        public Class<GetFileNameNode> getNodeClass() {
            return GetFileNameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetFileNameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<GetFileNameNode> getInstance() {
            return GET_FILE_NAME_NODE_FACTORY_INSTANCE;
        }

        public static GetFileNameNode create() {
            return new GetFileNameNodeGen();
        }

    }
    /**
     * Builds `GetSourceNode` instances. They use the same receiver, name and profile handling as
     * the file-name node, but the result is narrowed to `String` on the specialization path.
     */
    @GeneratedBy(ZipImporterBuiltins.GetSourceNode.class)
    @SuppressWarnings("unused")
    public static final class GetSourceNodeFactory implements NodeFactory<GetSourceNode> {

        private static final GetSourceNodeFactory GET_SOURCE_NODE_FACTORY_INSTANCE;
        static {
            GET_SOURCE_NODE_FACTORY_INSTANCE = new GetSourceNodeFactory();
        }

        /**
         * Bit 0 is the single case, bits 1 and 2 are the cast kind, and the two profiles are
         * stored before the bit is published.
         */
        @GeneratedBy(ZipImporterBuiltins.GetSourceNode.class)
        public static final class GetSourceNodeGen extends GetSourceNode {

            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @CompilerDirectives.CompilationFinal private ConditionProfile canNotFind;
            @CompilerDirectives.CompilationFinal private ConditionProfile initWasNotCalled;

            private GetSourceNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                int state_0 = this.stateBits;
                {
                    if ((state_0 & 0b1) != 0 /* is-active doit(VirtualFrame, PZipImporter, String, ConditionProfile, ConditionProfile) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, fullnameValue)) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, fullnameValue);
                            return doit(frameValue, selfValue_, fullnameValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, fullnameValue);
            }

            /**
             * Performs the same locked, one-time setup as the other profiled nodes and returns the
             * `String` that `doit` yields for the converted name.
             */
            private String executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                try {
                    if (selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        int fullnameValue__implicitString_cast_kind0 = 0;
                        if ((fullnameValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(fullnameValue)) != 0) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString(fullnameValue__implicitString_cast_kind0, fullnameValue);
                            this.canNotFind = ConditionProfile.createBinaryProfile();
                            this.initWasNotCalled = ConditionProfile.createBinaryProfile();
                            state_0 = state_0 | fullnameValue__implicitString_cast_kind0 << 1;
                            this.stateBits = state_0 = state_0 | 0b1; // add-active doit(VirtualFrame, PZipImporter, String, ConditionProfile, ConditionProfile)
                            lock.unlock();
                            hasLock = false;
                            return doit(frameValue, selfValue_, fullnameValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, fullnameValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private GetSourceNodeFactory() {
        }

        @Override
        public Class<GetSourceNode> getNodeClass() {
            return GetSourceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetSourceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<GetSourceNode> getInstance() {
            return GET_SOURCE_NODE_FACTORY_INSTANCE;
        }

        public static GetSourceNode create() {
            return new GetSourceNodeGen();
        }

    }
    /**
     * Builds `IsPackageNode` instances. Its one case takes a `PZipImporter` receiver and a
     * string-convertible path, without the frame.
     */
    @GeneratedBy(ZipImporterBuiltins.IsPackageNode.class)
    @SuppressWarnings("unused")
    public static final class IsPackageNodeFactory implements NodeFactory<IsPackageNode> {

        private static final IsPackageNodeFactory IS_PACKAGE_NODE_FACTORY_INSTANCE;
        static {
            IS_PACKAGE_NODE_FACTORY_INSTANCE = new IsPackageNodeFactory();
        }

        /**
         * Specialization creates two profiles under the lock. The primitive-typed `executeBool`
         * entries exist only to satisfy the parent type and are never dispatched to a case.
         */
        @GeneratedBy(ZipImporterBuiltins.IsPackageNode.class)
        public static final class IsPackageNodeGen extends IsPackageNode {

            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @CompilerDirectives.CompilationFinal private ConditionProfile canNotFind;
            @CompilerDirectives.CompilationFinal private ConditionProfile initWasNotCalled;

            private IsPackageNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object pathValue) {
                int state_0 = this.stateBits;
                {
                    if ((state_0 & 0b1) != 0 /* is-active doit(PZipImporter, String, ConditionProfile, ConditionProfile) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, pathValue)) {
                            String pathValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, pathValue);
                            return doit(selfValue_, pathValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, pathValue);
            }

            /**
             * Every primitive-pair overload below throws an internal error. Only the object-typed
             * `execute` can select the real case.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean selfValue, boolean pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double selfValue, double pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double selfValue, int pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double selfValue, long pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int selfValue, double pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int selfValue, int pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long selfValue, double pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long selfValue, long pathValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Under the lock, records the cast kind and the case bit, creates both profiles, and
             * unlocks before calling `doit`. The result is returned as a primitive boolean.
             */
            private boolean executeAndSpecialize(Object selfValue, Object pathValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                try {
                    if (selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        int pathValue__implicitString_cast_kind0 = 0;
                        if ((pathValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(pathValue)) != 0) {
                            String pathValue_ = PythonArithmeticTypesGen.asImplicitString(pathValue__implicitString_cast_kind0, pathValue);
                            this.canNotFind = ConditionProfile.createBinaryProfile();
                            this.initWasNotCalled = ConditionProfile.createBinaryProfile();
                            state_0 = state_0 | pathValue__implicitString_cast_kind0 << 1;
                            this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter, String, ConditionProfile, ConditionProfile)
                            lock.unlock();
                            hasLock = false;
                            return doit(selfValue_, pathValue_, this.canNotFind, this.initWasNotCalled);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, pathValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private IsPackageNodeFactory() {
        }

        @Override
        public Class<IsPackageNode> getNodeClass() {
            return IsPackageNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IsPackageNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<IsPackageNode> getInstance() {
            return IS_PACKAGE_NODE_FACTORY_INSTANCE;
        }

        public static IsPackageNode create() {
            return new IsPackageNodeGen();
        }

    }
    /**
     * Builds `LoadModuleNode` instances, whose case needs a nested `GetCodeNode` child in addition
     * to two profiles.
     */
    @GeneratedBy(ZipImporterBuiltins.LoadModuleNode.class)
    @SuppressWarnings("unused")
    public static final class LoadModuleNodeFactory implements NodeFactory<LoadModuleNode> {

        private static final LoadModuleNodeFactory LOAD_MODULE_NODE_FACTORY_INSTANCE;
        static {
            LOAD_MODULE_NODE_FACTORY_INSTANCE = new LoadModuleNodeFactory();
        }

        /**
         * Keeps its cached values in one `CachedData` node instead of separate fields. The fast
         * path can then check a single reference for null and read all three values from it.
         */
        @GeneratedBy(ZipImporterBuiltins.LoadModuleNode.class)
        public static final class LoadModuleNodeGen extends LoadModuleNode {

            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Null until the first successful specialization. A non-null value implies its three
             * fields were filled before it was stored.
             */
            @Node.Child private CachedData itCache;

            private LoadModuleNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                int state_0 = this.stateBits;
                {
                    // Besides the case bit and the cast kind, the fast path also requires
                    // `itCache` to be present before calling `doit`.
                    if ((state_0 & 0b1) != 0 /* is-active doit(VirtualFrame, PZipImporter, String, GetCodeNode, ConditionProfile, ConditionProfile) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110) >>> 1, fullnameValue)) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110) >>> 1, fullnameValue);
                            // Read into a local once, so the null check and the three field reads
                            // use the same object.
                            CachedData s0_ = this.itCache;
                            if (s0_ != null) {
                                return doit(frameValue, selfValue_, fullnameValue_, s0_.getCodeNode_, s0_.canNotFind_, s0_.initWasNotCalled_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, fullnameValue);
            }

            /**
             * Builds a complete `CachedData` under the lock, then publishes it and the state bits
             * before unlocking and running `doit` with the frame.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object fullnameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                try {
                    if (selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        int fullnameValue__implicitString_cast_kind0 = 0;
                        if ((fullnameValue__implicitString_cast_kind0 = PythonArithmeticTypesGen.specializeImplicitString(fullnameValue)) != 0) {
                            String fullnameValue_ = PythonArithmeticTypesGen.asImplicitString(fullnameValue__implicitString_cast_kind0, fullnameValue);
                            // `insert` adopts the holder into this node's tree before its children
                            // are filled in.
                            CachedData s0_ = super.insert(new CachedData());
                            // The nested code node is adopted through the holder, so it becomes
                            // the holder's child and not this node's direct child.
                            s0_.getCodeNode_ = s0_.insertAccessor((GetCodeNode.create()));
                            s0_.canNotFind_ = ConditionProfile.createBinaryProfile();
                            s0_.initWasNotCalled_ = ConditionProfile.createBinaryProfile();
                            // Stored only after all three members are set. A concurrent fast-path
                            // reader that sees a non-null cache therefore never sees a half-built
                            // one.
                            this.itCache = s0_;
                            state_0 = state_0 | fullnameValue__implicitString_cast_kind0 << 1;
                            // Shifts the name's cast kind into bits 1 and 2 and then sets bit 0.
                            // Kind 1 gives 0b011.
                            this.stateBits = state_0 = state_0 | 0b1; // add-active doit(VirtualFrame, PZipImporter, String, GetCodeNode, ConditionProfile, ConditionProfile)
                            lock.unlock();
                            hasLock = false;
                            return doit(frameValue, selfValue_, fullnameValue_, s0_.getCodeNode_, s0_.canNotFind_, s0_.initWasNotCalled_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, fullnameValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if ((state & 0b1) == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Groups the cached `GetCodeNode` child and two profiles that one specialization of
             * the module-loading node needs.
             */
            @GeneratedBy(ZipImporterBuiltins.LoadModuleNode.class)
            private static final class CachedData extends Node {

                @Node.Child ZipImporterBuiltins.GetCodeNode getCodeNode_;
                @CompilerDirectives.CompilationFinal ConditionProfile canNotFind_;
                @CompilerDirectives.CompilationFinal ConditionProfile initWasNotCalled_;

                CachedData() {
                }

                /**
                 * Reports no cost of its own, so the holder does not count toward the node-cost
                 * figures of the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected `insert` to the enclosing node, so the nested code
                    // node is adopted with this holder as its parent.
                    return super.insert(node);
                }

            }

        }

        private LoadModuleNodeFactory() {
        }

        @Override
        public Class<LoadModuleNode> getNodeClass() {
            return LoadModuleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LoadModuleNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<LoadModuleNode> getInstance() {
            return LOAD_MODULE_NODE_FACTORY_INSTANCE;
        }

        public static LoadModuleNode create() {
            return new LoadModuleNodeGen();
        }

    }
    /**
     * Builds `ArchiveNode` instances, which have one case keyed on a `PZipImporter` receiver.
     */
    @GeneratedBy(ZipImporterBuiltins.ArchiveNode.class)
    @SuppressWarnings("unused")
    public static final class ArchiveNodeFactory implements NodeFactory<ArchiveNode> {

        private static final ArchiveNodeFactory ARCHIVE_NODE_FACTORY_INSTANCE;
        static {
            ARCHIVE_NODE_FACTORY_INSTANCE = new ArchiveNodeFactory();
        }

        /**
         * A single-case, lock-free node. A nonzero `stateBits` means its `doit` case is active.
         */
        @GeneratedBy(ZipImporterBuiltins.ArchiveNode.class)
        public static final class ArchiveNodeGen extends ArchiveNode {

            @CompilerDirectives.CompilationFinal private int stateBits;

            private ArchiveNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                {
                    if (state_0 != 0 /* is-active doit(PZipImporter) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        return doit(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Marks the case active and returns `doit`'s result. Non-importer receivers throw on
             * every call.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZipImporter) {
                    PZipImporter selfValue_ = (PZipImporter) selfValue;
                    this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter)
                    return doit(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if (state == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ArchiveNodeFactory() {
        }

        @Override
        public Class<ArchiveNode> getNodeClass() {
            return ArchiveNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArchiveNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ArchiveNode> getInstance() {
            return ARCHIVE_NODE_FACTORY_INSTANCE;
        }

        public static ArchiveNode create() {
            return new ArchiveNodeGen();
        }

    }
    /**
     * Builds `PrefixNode` instances, with the same one-case, receiver-only dispatch as the archive
     * node.
     */
    @GeneratedBy(ZipImporterBuiltins.PrefixNode.class)
    @SuppressWarnings("unused")
    public static final class PrefixNodeFactory implements NodeFactory<PrefixNode> {

        private static final PrefixNodeFactory PREFIX_NODE_FACTORY_INSTANCE;
        static {
            PREFIX_NODE_FACTORY_INSTANCE = new PrefixNodeFactory();
        }

        /**
         * Only records that its single case has been seen, and creates no children, so it needs no
         * lock.
         */
        @GeneratedBy(ZipImporterBuiltins.PrefixNode.class)
        public static final class PrefixNodeGen extends PrefixNode {

            @CompilerDirectives.CompilationFinal private int stateBits;

            private PrefixNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                {
                    if (state_0 != 0 /* is-active doit(PZipImporter) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        return doit(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Sets bit 0 for any `PZipImporter` receiver before calling `doit`. Other receivers
             * are rejected with `UnsupportedSpecializationException`.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZipImporter) {
                    PZipImporter selfValue_ = (PZipImporter) selfValue;
                    this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter)
                    return doit(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if (state == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private PrefixNodeFactory() {
        }

        @Override
        public Class<PrefixNode> getNodeClass() {
            return PrefixNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PrefixNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PrefixNode> getInstance() {
            return PREFIX_NODE_FACTORY_INSTANCE;
        }

        public static PrefixNode create() {
            return new PrefixNodeGen();
        }

    }
    /**
     * Builds `FilesNode` instances, which take only a `PZipImporter` receiver and have a single
     * case.
     */
    @GeneratedBy(ZipImporterBuiltins.FilesNode.class)
    @SuppressWarnings("unused")
    public static final class FilesNodeFactory implements NodeFactory<FilesNode> {

        private static final FilesNodeFactory FILES_NODE_FACTORY_INSTANCE;
        static {
            FILES_NODE_FACTORY_INSTANCE = new FilesNodeFactory();
        }

        /**
         * Stores one bit for its case and no other state. Every call after the first importer
         * receiver goes straight to `doit`.
         */
        @GeneratedBy(ZipImporterBuiltins.FilesNode.class)
        public static final class FilesNodeGen extends FilesNode {

            @CompilerDirectives.CompilationFinal private int stateBits;

            private FilesNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                {
                    if (state_0 != 0 /* is-active doit(PZipImporter) */ && selfValue instanceof PZipImporter) {
                        PZipImporter selfValue_ = (PZipImporter) selfValue;
                        return doit(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Records the case and calls `doit`, or throws for any receiver that is not a
             * `PZipImporter`.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZipImporter) {
                    PZipImporter selfValue_ = (PZipImporter) selfValue;
                    this.stateBits = state_0 = state_0 | 0b1; // add-active doit(PZipImporter)
                    return doit(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state = this.stateBits;
                if (state == 0b0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private FilesNodeFactory() {
        }

        @Override
        public Class<FilesNode> getNodeClass() {
            return FilesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FilesNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FilesNode> getInstance() {
            return FILES_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a new node with its state cleared, so its first execution always goes through
         * `executeAndSpecialize`.
         */
        public static FilesNode create() {
            return new FilesNodeGen();
        }

    }
}
