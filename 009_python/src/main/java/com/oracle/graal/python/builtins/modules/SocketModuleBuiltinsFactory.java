/*
 * Connects the socket module's builtin nodes to Truffle's node-factory machinery. Each nested
 * factory is a singleton that creates one specialized subclass of a SocketModuleBuiltins node, and
 * getFactories returns all eighteen factories for registration. Most specialized nodes keep an int
 * state word: its low bits mark the active specializations, and higher bits hold the state of
 * inlined helper nodes. A call first tries a fast path that reads this state and the cached
 * children. On a miss it leaves compiled code and runs executeAndSpecialize, which builds the
 * caches, publishes each one behind a store-store fence, sets the state bit last, and then runs
 * the specialization. The five LibraryFactory constants are resolved once and shared by every node
 * here to create cached, dispatched or uncached library instances.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.CloseNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.DupNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetAddrInfoNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetDefaultTimeoutNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetHostByAddrNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetHostByNameNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetHostnameNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetNameInfoNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetServByNameNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.GetServByPortNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.InetAtoNNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.InetNtoANode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.InetNtoPNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.InetPtoNNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.NToHLNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.NToHSNode;
import com.oracle.graal.python.builtins.modules.SocketModuleBuiltins.SocketNode;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.AuditNode;
import com.oracle.graal.python.builtins.modules.WarningsModuleBuiltins.WarnNode;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.AppendNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.IdnaFromStringOrBytesConverterNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.MakeIpAddrNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.MakeSockAddrNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.SetIpAddrNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodesFactory;
import com.oracle.graal.python.builtins.objects.socket.SocketNodesFactory.MakeIpAddrNodeGen;
import com.oracle.graal.python.builtins.objects.socket.SocketNodesFactory.MakeSockAddrNodeGen;
import com.oracle.graal.python.builtins.objects.socket.SocketNodesFactory.SetIpAddrNodeGen;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.lib.PyLongAsIntNode;
import com.oracle.graal.python.lib.PyLongAsIntNodeGen;
import com.oracle.graal.python.lib.PyLongAsLongNode;
import com.oracle.graal.python.lib.PyLongAsLongNodeGen;
import com.oracle.graal.python.nodes.PConstructAndRaiseNode.Lazy;
import com.oracle.graal.python.nodes.PConstructAndRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.graal.python.runtime.PosixSupportLibrary;
import com.oracle.graal.python.runtime.PosixSupportLibrary.AddrInfoCursorLibrary;
import com.oracle.graal.python.runtime.PosixSupportLibrary.UniversalSockAddrLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.profiles.InlinedExactClassProfile;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.EqualNode;
import com.oracle.truffle.api.strings.TruffleString.FromLongNode;
import com.oracle.truffle.api.strings.TruffleString.ToJavaStringNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(SocketModuleBuiltins.class)
public final class SocketModuleBuiltinsFactory {

    /**
     * Library factories are resolved once at class initialization. create(receiver) yields an
     * instance bound to that receiver, which must later be checked with accepts.
     * createDispatched(1) yields an instance that dispatches by itself on up to one receiver kind.
     * getUncached yields a slow-path instance that needs no adoption into the tree.
     */
    private static final LibraryFactory<PosixSupportLibrary> POSIX_SUPPORT_LIBRARY_ = LibraryFactory.resolve(PosixSupportLibrary.class);
    private static final LibraryFactory<AddrInfoCursorLibrary> ADDR_INFO_CURSOR_LIBRARY_ = LibraryFactory.resolve(AddrInfoCursorLibrary.class);
    private static final LibraryFactory<UniversalSockAddrLibrary> UNIVERSAL_SOCK_ADDR_LIBRARY_ = LibraryFactory.resolve(UniversalSockAddrLibrary.class);
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Arrays.asList makes a fixed-size list, so callers can read or replace entries but not add or
     * remove them. Each entry is the shared singleton of its factory, so two calls hand out the
     * same factory objects. The package-private factories, such as CloseNodeFactory, are reachable
     * here because this method sits in the same package.
     */
    public static List<com.oracle.truffle.api.dsl.NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(SocketNodeFactory.getInstance(), GetDefaultTimeoutNodeFactory.getInstance(), SetDefaultTimeoutNodeFactory.getInstance(), GetHostnameNodeFactory.getInstance(),
                        GetHostByAddrNodeFactory.getInstance(), GetHostByNameNodeFactory.getInstance(), GetServByNameNodeFactory.getInstance(), GetServByPortNodeFactory.getInstance(),
                        GetNameInfoNodeFactory.getInstance(), GetAddrInfoNodeFactory.getInstance(), CloseNodeFactory.getInstance(), DupNodeFactory.getInstance(),
                        InetAtoNNodeFactory.getInstance(), InetNtoANodeFactory.getInstance(), InetPtoNNodeFactory.getInstance(), InetNtoPNodeFactory.getInstance(),
                        NToHSNodeFactory.getInstance(), NToHLNodeFactory.getInstance());
    }

    /**
     * The factory for the socket builtin. Its node takes no constructor arguments, so createNode
     * accepts only an empty argument array.
     */
    @GeneratedBy(SocketModuleBuiltins.SocketNode.class)
    public static final class SocketNodeFactory implements NodeFactory<SocketNode> {

        /**
         * A single shared factory instance; the private constructor below keeps it the only one.
         */
        private static final SocketNodeFactory SOCKET_NODE_FACTORY_INSTANCE = new SocketNodeFactory();

        private SocketNodeFactory() {
        }

        @Override
        public Class<SocketNode> getNodeClass() {
            return SocketNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The execution signature holds one Node entry for the single value this builtin
            // evaluates.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // There is one creation signature and it has no parameters, which matches the
            // zero-length check in createNode.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SocketNode createNode(Object... arguments) {
            // The reflective entry point must agree with create(). createNode() builds a node,
            // while createNode(anything) throws IllegalArgumentException rather than silently
            // dropping the extra value.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SocketNode> getInstance() {
            return SOCKET_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SocketNode create() {
            return new SocketNodeFactory.SocketNodeGen();
        }

        @GeneratedBy(SocketNode.class)
        public static final class SocketNodeGen extends SocketNode {

            private SocketNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
                // The frame, the varargs array and the keyword array are all ignored. Only the
                // first value reaches socket(...), so this node needs no state word and no cached
                // children.
                return socket(arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // A single unconditional path exists, so the reported cost never changes.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * The factory for reading the module's default timeout. Its node caches one attribute reader
     * after the first call with a PythonModule.
     */
    @GeneratedBy(SocketModuleBuiltins.GetDefaultTimeoutNode.class)
    public static final class GetDefaultTimeoutNodeFactory implements NodeFactory<GetDefaultTimeoutNode> {

        private static final GetDefaultTimeoutNodeFactory GET_DEFAULT_TIMEOUT_NODE_FACTORY_INSTANCE = new GetDefaultTimeoutNodeFactory();

        private GetDefaultTimeoutNodeFactory() {
        }

        @Override
        public Class<GetDefaultTimeoutNode> getNodeClass() {
            return GetDefaultTimeoutNode.class;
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
        public GetDefaultTimeoutNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetDefaultTimeoutNode> getInstance() {
            return GET_DEFAULT_TIMEOUT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetDefaultTimeoutNode create() {
            return new GetDefaultTimeoutNodeFactory.GetDefaultTimeoutNodeGen();
        }

        @GeneratedBy(GetDefaultTimeoutNode.class)
        public static final class GetDefaultTimeoutNodeGen extends GetDefaultTimeoutNode {

            @CompilationFinal private int state_0_;
            @Node.Child private ReadAttributeFromObjectNode readNode_;

            private GetDefaultTimeoutNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The fast path needs three things: the active bit, a PythonModule receiver and a
                // non-null cached reader. The null check covers a thread that observes the bit
                // before it observes the field.
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    if (arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        ReadAttributeFromObjectNode readNode__ = readNode_;
                        if (readNode__ != null) {
                            return get(arg0Value_, readNode__);
                        }
                    }
                }
                // Any miss, such as the first call or a non-module argument, discards compiled
                // code before specializing. Compiled code assumed the old @CompilationFinal state
                // and would otherwise keep stale assumptions.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    // insert adopts the new reader as a child of this node so it gets a parent.
                    // requireNonNull turns a null result from ReadAttributeFromObjectNode.create()
                    // into a NullPointerException that carries the DSL message.
                    ReadAttributeFromObjectNode readNode__ = insert(ReadAttributeFromObjectNode.create());
                    Objects.requireNonNull(readNode__, "Specialization 'get(PythonModule, ReadAttributeFromObjectNode)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence orders the reader's construction before its publication in
                    // readNode_. A thread that sees a non-null field therefore sees a fully built
                    // node.
                    VarHandle.storeStoreFence();
                    readNode_ = readNode__;
                    // The state bit is written after the cache field. The fast path can only turn
                    // on once readNode_ already holds the reader.
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return get(arg0Value_, readNode__);
                }
                // A non-module argument throws on every call, because the state stays 0 and
                // nothing is cached. The array holds null because the value came from no child
                // node.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // The whole word is compared with 0 because no inlined helper shares it. Any set
                // bit means the single specialization is active.
                int state_0_ = this.state_0_;
                if (state_0_ == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * The factory for setting the default timeout. Its node caches a timeout parser and an
     * attribute writer.
     */
    @GeneratedBy(SocketModuleBuiltins.SetDefaultTimeoutNode.class)
    public static final class SetDefaultTimeoutNodeFactory implements NodeFactory<SocketModuleBuiltins.SetDefaultTimeoutNode> {

        private static final SetDefaultTimeoutNodeFactory SET_DEFAULT_TIMEOUT_NODE_FACTORY_INSTANCE = new SetDefaultTimeoutNodeFactory();

        private SetDefaultTimeoutNodeFactory() {
        }

        @Override
        public Class<SocketModuleBuiltins.SetDefaultTimeoutNode> getNodeClass() {
            return SocketModuleBuiltins.SetDefaultTimeoutNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SocketModuleBuiltins.SetDefaultTimeoutNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SocketModuleBuiltins.SetDefaultTimeoutNode> getInstance() {
            return SET_DEFAULT_TIMEOUT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SocketModuleBuiltins.SetDefaultTimeoutNode create() {
            return new SetDefaultTimeoutNodeFactory.SetDefaultTimeoutNodeGen();
        }

        @GeneratedBy(SocketModuleBuiltins.SetDefaultTimeoutNode.class)
        public static final class SetDefaultTimeoutNodeGen extends SocketModuleBuiltins.SetDefaultTimeoutNode {

            /**
             * Bit 0 is set only after both parseTimeoutNode_ and writeNode_ are published.
             */
            @CompilationFinal private int state_0_;
            @Node.Child private SocketNodes.ParseTimeoutNode parseTimeoutNode_;
            @Node.Child private WriteAttributeToObjectNode writeNode_;

            private SetDefaultTimeoutNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // The second argument is not checked here. It passes untouched to set(...), which
                // hands it to the cached ParseTimeoutNode.
                if ((state_0 & 0b1) != 0) {
                    if (arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        SocketNodes.ParseTimeoutNode parseTimeoutNode__ = parseTimeoutNode_;
                        if (parseTimeoutNode__ != null) {
                            WriteAttributeToObjectNode writeNode__ = writeNode_;
                            if (writeNode__ != null) {
                                return set(frameValue, arg0Value_, arg1Value, parseTimeoutNode__, writeNode__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    // The parser is created and published before the writer, each behind its own
                    // fence. The state bit waits until both exist, so the fast path never sees
                    // only one of them.
                    SocketNodes.ParseTimeoutNode parseTimeoutNode__ = insert(SocketNodesFactory.ParseTimeoutNodeGen.create());
                    Objects.requireNonNull(parseTimeoutNode__, "Specialization 'set(VirtualFrame, PythonModule, Object, ParseTimeoutNode, WriteAttributeToObjectNode)' cache 'parseTimeoutNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    parseTimeoutNode_ = parseTimeoutNode__;
                    WriteAttributeToObjectNode writeNode__ = insert(WriteAttributeToObjectNode.create());
                    Objects.requireNonNull(writeNode__, "Specialization 'set(VirtualFrame, PythonModule, Object, ParseTimeoutNode, WriteAttributeToObjectNode)' cache 'writeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    writeNode_ = writeNode__;
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return set(frameValue, arg0Value_, arg1Value, parseTimeoutNode__, writeNode__);
                }
                // Only the first argument is guarded, yet both values are reported so the error
                // shows the full call.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if (state_0_ == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * The factory for the hostname builtin. Its creation signature takes a ReadArgumentNode array,
     * and createNode accepts null or such an array as its single argument.
     */
    @GeneratedBy(SocketModuleBuiltins.GetHostnameNode.class)
    public static final class GetHostnameNodeFactory implements NodeFactory<GetHostnameNode> {

        private static final GetHostnameNodeFactory GET_HOSTNAME_NODE_FACTORY_INSTANCE = new GetHostnameNodeFactory();

        private GetHostnameNodeFactory() {
        }

        @Override
        public Class<GetHostnameNode> getNodeClass() {
            return GetHostnameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public GetHostnameNode createNode(Object... arguments) {
            // arguments[0] may be null, and the cast of null succeeds. Any other type, or more
            // than one value, is rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetHostnameNode> getInstance() {
            return GET_HOSTNAME_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetHostnameNode create(ReadArgumentNode[] positional) {
            return new GetHostnameNodeFactory.GetHostnameNodeGen(positional);
        }

        @GeneratedBy(GetHostnameNode.class)
        public static final class GetHostnameNodeGen extends GetHostnameNode {

            /**
             * The StateField gives inlined helpers handle-based access to chosen bit ranges of
             * state_0_. subUpdater(offset, length) carves out one helper's private range.
             */
            private static final StateField STATE_0_GetHostnameNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * AuditNode is inlined into bits 1 and 2, because bit 0 is the doGeneric flag. Its
             * state lives in this node's word, not in a separate child.
             */
            private static final AuditNode INLINED_AUDIT_NODE_ = SysModuleBuiltinsFactory.AuditNodeGen.inline(InlineTarget.create(AuditNode.class, STATE_0_GetHostnameNode_UPDATER.subUpdater(1, 2)));
            /**
             * The lazy construct-and-raise helper takes bit 3. It stores the node it creates on
             * demand in constructAndRaiseNode__field1_ through a ReferenceField.
             */
            private static final Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_GetHostnameNode_UPDATER.subUpdater(3, 1),
                            ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private GilNode gil_;
            /**
             * This is storage for the lazily created raise node. It stays null until the helper
             * first needs it.
             */
            @Child @UnsafeAccessedField private Node constructAndRaiseNode__field1_;

            private GetHostnameNodeGen(ReadArgumentNode[] positional) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    PosixSupportLibrary posixLib__ = posixLib_;
                    if (posixLib__ != null) {
                        GilNode gil__ = gil_;
                        if (gil__ != null) {
                            // posixLib_ was created for one specific posix support object. If
                            // getPosixSupport() returns an object the library does not accept,
                            // every call respecializes and replaces posixLib_, because there is
                            // only one slot.
                            if ((posixLib__.accepts(getPosixSupport()))) {
                                // Inlined helpers keep their state in the owner's fields, so they
                                // are given this node, which holds state_0_ and
                                // constructAndRaiseNode__field1_.
                                Node inliningTarget__ = this;
                                return doGeneric(frameValue, posixLib__, inliningTarget__, INLINED_AUDIT_NODE_, gil__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue);
            }

            /**
             * There is no type guard on any input, so this method always specializes and never
             * throws UnsupportedSpecializationException.
             */
            private TruffleString executeAndSpecialize(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                // The library is bound to the current posix support object. This is why the fast
                // path rechecks accepts on every call.
                PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                Objects.requireNonNull(posixLib__, "Specialization 'doGeneric(VirtualFrame, PosixSupportLibrary, Node, AuditNode, GilNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                posixLib_ = posixLib__;
                inliningTarget__ = this;
                GilNode gil__ = insert(GilNode.create());
                Objects.requireNonNull(gil__, "Specialization 'doGeneric(VirtualFrame, PosixSupportLibrary, Node, AuditNode, GilNode, Lazy)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                // The bit is set only after posixLib_ and gil_ are both stored behind fences.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return doGeneric(frameValue, posixLib__, inliningTarget__, INLINED_AUDIT_NODE_, gil__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                // Only bit 0 is tested, because bits 1 to 3 belong to inlined helpers. Comparing
                // the whole word with 0 would misreport the cost once those bits change.
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for reverse address lookup. Its node takes a string address and caches four
     * libraries or helper nodes plus a GIL node.
     */
    @GeneratedBy(SocketModuleBuiltins.GetHostByAddrNode.class)
    public static final class GetHostByAddrNodeFactory implements NodeFactory<GetHostByAddrNode> {

        private static final GetHostByAddrNodeFactory GET_HOST_BY_ADDR_NODE_FACTORY_INSTANCE = new GetHostByAddrNodeFactory();

        private GetHostByAddrNodeFactory() {
        }

        @Override
        public Class<GetHostByAddrNode> getNodeClass() {
            return GetHostByAddrNode.class;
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
        public GetHostByAddrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetHostByAddrNode> getInstance() {
            return GET_HOST_BY_ADDR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetHostByAddrNode create() {
            return new GetHostByAddrNodeFactory.GetHostByAddrNodeGen();
        }

        @GeneratedBy(GetHostByAddrNode.class)
        public static final class GetHostByAddrNodeGen extends GetHostByAddrNode {

            private static final StateField STATE_0_GetHostByAddrNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * AppendNode is inlined into bits 1 to 4. Its three child references are kept in
             * appendNode__field1_ through appendNode__field3_ on this node.
             */
            private static final AppendNode INLINED_APPEND_NODE_ = SequenceStorageNodesFactory.AppendNodeGen.inline(InlineTarget.create(AppendNode.class, STATE_0_GetHostByAddrNode_UPDATER.subUpdater(1, 4),
                            ReferenceField.create(MethodHandles.lookup(), "appendNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "appendNode__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "appendNode__field3_", Node.class)));
            /**
             * The lazy raise helper uses bit 5 and the audit helper uses bits 6 and 7. Together
             * with the specialization flag, the state word uses bits 0 to 7.
             */
            private static final Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_GetHostByAddrNode_UPDATER.subUpdater(5, 1),
                            ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));
            private static final AuditNode INLINED_AUDIT_NODE_ = SysModuleBuiltinsFactory.AuditNodeGen.inline(InlineTarget.create(AuditNode.class, STATE_0_GetHostByAddrNode_UPDATER.subUpdater(6, 2)));

            /**
             * Bit 0 marks doGeneric as active. The remaining low bits are owned by the inlined
             * append, raise and audit helpers.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private AddrInfoCursorLibrary addrInfoCursorLib_;
            @Child private UniversalSockAddrLibrary sockAddrLibrary_;
            @Child private SetIpAddrNode setIpAddrNode_;
            @Child @UnsafeAccessedField private Node appendNode__field1_;
            @Child @UnsafeAccessedField private Node appendNode__field2_;
            @Child @UnsafeAccessedField private Node appendNode__field3_;
            @Child private MakeIpAddrNode makeIpAddrNode_;
            @Child @UnsafeAccessedField private Node constructAndRaiseNode__field1_;
            @Child private GilNode gil_;

            private GetHostByAddrNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    // Only a TruffleString first argument can take the fast path. Any other type
                    // falls through to executeAndSpecialize and throws there.
                    if (arg0Value instanceof TruffleString) {
                        TruffleString arg0Value_ = (TruffleString) arg0Value;
                        PosixSupportLibrary posixLib__ = posixLib_;
                        if (posixLib__ != null) {
                            AddrInfoCursorLibrary addrInfoCursorLib__ = addrInfoCursorLib_;
                            if (addrInfoCursorLib__ != null) {
                                UniversalSockAddrLibrary sockAddrLibrary__ = sockAddrLibrary_;
                                if (sockAddrLibrary__ != null) {
                                    SetIpAddrNode setIpAddrNode__ = setIpAddrNode_;
                                    if (setIpAddrNode__ != null) {
                                        MakeIpAddrNode makeIpAddrNode__ = makeIpAddrNode_;
                                        if (makeIpAddrNode__ != null) {
                                            GilNode gil__ = gil_;
                                            if (gil__ != null) {
                                                // Only posixLib_ needs an accepts check. The cursor
                                                // and socket-address libraries come from
                                                // createDispatched(1) and accept any receiver by
                                                // themselves.
                                                if ((posixLib__.accepts(getPosixSupport()))) {
                                                    // The inlined append, raise and audit helpers all
                                                    // read and write this node's fields, so this node is
                                                    // passed as their target.
                                                    Node inliningTarget__ = this;
                                                    return doGeneric(frameValue, arg0Value_, posixLib__, addrInfoCursorLib__, sockAddrLibrary__, inliningTarget__, setIpAddrNode__, INLINED_APPEND_NODE_, makeIpAddrNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_, INLINED_AUDIT_NODE_, gil__);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on the first call, on a non-string argument, or when the posix support
                // object changed. Compiled code is invalidated first because the state word may be
                // rewritten.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    // All six caches are built in a fixed order and each is fenced before being
                    // stored. The state bit is set last, so a racing fast path never sees a
                    // half-filled set.
                    PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                    Objects.requireNonNull(posixLib__, "Specialization 'doGeneric(VirtualFrame, TruffleString, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, Node, SetIpAddrNode, AppendNode, MakeIpAddrNode, Lazy, AuditNode, GilNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    posixLib_ = posixLib__;
                    // The cursor library is dispatched rather than bound, so it needs no accepts
                    // guard.
                    AddrInfoCursorLibrary addrInfoCursorLib__ = insert(ADDR_INFO_CURSOR_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(addrInfoCursorLib__, "Specialization 'doGeneric(VirtualFrame, TruffleString, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, Node, SetIpAddrNode, AppendNode, MakeIpAddrNode, Lazy, AuditNode, GilNode)' cache 'addrInfoCursorLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    addrInfoCursorLib_ = addrInfoCursorLib__;
                    UniversalSockAddrLibrary sockAddrLibrary__ = insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(sockAddrLibrary__, "Specialization 'doGeneric(VirtualFrame, TruffleString, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, Node, SetIpAddrNode, AppendNode, MakeIpAddrNode, Lazy, AuditNode, GilNode)' cache 'sockAddrLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    sockAddrLibrary_ = sockAddrLibrary__;
                    inliningTarget__ = this;
                    SetIpAddrNode setIpAddrNode__ = insert(SetIpAddrNodeGen.create());
                    Objects.requireNonNull(setIpAddrNode__, "Specialization 'doGeneric(VirtualFrame, TruffleString, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, Node, SetIpAddrNode, AppendNode, MakeIpAddrNode, Lazy, AuditNode, GilNode)' cache 'setIpAddrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    setIpAddrNode_ = setIpAddrNode__;
                    MakeIpAddrNode makeIpAddrNode__ = insert(MakeIpAddrNodeGen.create());
                    Objects.requireNonNull(makeIpAddrNode__, "Specialization 'doGeneric(VirtualFrame, TruffleString, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, Node, SetIpAddrNode, AppendNode, MakeIpAddrNode, Lazy, AuditNode, GilNode)' cache 'makeIpAddrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    makeIpAddrNode_ = makeIpAddrNode__;
                    GilNode gil__ = insert(GilNode.create());
                    Objects.requireNonNull(gil__, "Specialization 'doGeneric(VirtualFrame, TruffleString, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, Node, SetIpAddrNode, AppendNode, MakeIpAddrNode, Lazy, AuditNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    gil_ = gil__;
                    // The bit is set after gil_, the last cache field, is written.
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return doGeneric(frameValue, arg0Value_, posixLib__, addrInfoCursorLib__, sockAddrLibrary__, inliningTarget__, setIpAddrNode__, INLINED_APPEND_NODE_, makeIpAddrNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_, INLINED_AUDIT_NODE_, gil__);
                }
                // A non-string argument ends here on every call. Nothing is cached for it and the
                // state remains unchanged.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for forward name lookup. Its node accepts any first argument and relies on a
     * cached IDNA converter to interpret it.
     */
    @GeneratedBy(SocketModuleBuiltins.GetHostByNameNode.class)
    public static final class GetHostByNameNodeFactory implements NodeFactory<GetHostByNameNode> {

        private static final GetHostByNameNodeFactory GET_HOST_BY_NAME_NODE_FACTORY_INSTANCE = new GetHostByNameNodeFactory();

        private GetHostByNameNodeFactory() {
        }

        @Override
        public Class<GetHostByNameNode> getNodeClass() {
            return GetHostByNameNode.class;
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
        public GetHostByNameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetHostByNameNode> getInstance() {
            return GET_HOST_BY_NAME_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetHostByNameNode create() {
            return new GetHostByNameNodeFactory.GetHostByNameNodeGen();
        }

        @GeneratedBy(GetHostByNameNode.class)
        public static final class GetHostByNameNodeGen extends GetHostByNameNode {

            private static final StateField STATE_0_GetHostByNameNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * The audit helper takes bits 1 and 2 and the lazy raise helper takes bit 3. Bit 0 is
             * the getHostByName flag.
             */
            private static final AuditNode INLINED_AUDIT_NODE_ = SysModuleBuiltinsFactory.AuditNodeGen.inline(InlineTarget.create(AuditNode.class, STATE_0_GetHostByNameNode_UPDATER.subUpdater(1, 2)));
            private static final Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_GetHostByNameNode_UPDATER.subUpdater(3, 1),
                            ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private PosixSupportLibrary.UniversalSockAddrLibrary addrLib_;
            /**
             * The converter comes from GetHostByNameNode.createIdnaConverter() rather than a plain
             * create(), so its setup follows that method.
             */
            @Child private IdnaFromStringOrBytesConverterNode idnaConverter_;
            @Child private SetIpAddrNode setIpAddrNode_;
            @Child @UnsafeAccessedField private Node constructAndRaiseNode__field1_;

            private GetHostByNameNodeGen() {
            }

            /**
             * arg0Value carries no type guard. Conversion of the host value is left to
             * getHostByName and the cached IDNA converter.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    PosixSupportLibrary posixLib__ = posixLib_;
                    if (posixLib__ != null) {
                        PosixSupportLibrary.UniversalSockAddrLibrary addrLib__ = addrLib_;
                        if (addrLib__ != null) {
                            IdnaFromStringOrBytesConverterNode idnaConverter__ = idnaConverter_;
                            if (idnaConverter__ != null) {
                                SetIpAddrNode setIpAddrNode__ = setIpAddrNode_;
                                if (setIpAddrNode__ != null) {
                                    // The bound posix library is the only receiver-specific cache.
                                    // A changed posix support object makes this check fail and
                                    // causes respecialization.
                                    if ((posixLib__.accepts(getPosixSupport()))) {
                                        Node inliningTarget__ = this;
                                        return getHostByName(frameValue, arg0Value, posixLib__, addrLib__, inliningTarget__, idnaConverter__, INLINED_AUDIT_NODE_, setIpAddrNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * There is no guard on the argument, so this path always succeeds in specializing and
             * has no UnsupportedSpecializationException branch.
             */
            private TruffleString executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                Objects.requireNonNull(posixLib__,
                                "Specialization 'getHostByName(VirtualFrame, Object, PosixSupportLibrary, UniversalSockAddrLibrary, Node, IdnaFromStringOrBytesConverterNode, AuditNode, SetIpAddrNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                posixLib_ = posixLib__;
                // The address library is dispatched, so unlike posixLib_ it needs no accepts check
                // on the fast path.
                PosixSupportLibrary.UniversalSockAddrLibrary addrLib__ = insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(addrLib__,
                                "Specialization 'getHostByName(VirtualFrame, Object, PosixSupportLibrary, UniversalSockAddrLibrary, Node, IdnaFromStringOrBytesConverterNode, AuditNode, SetIpAddrNode, Lazy)' cache 'addrLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                addrLib_ = addrLib__;
                inliningTarget__ = this;
                IdnaFromStringOrBytesConverterNode idnaConverter__ = insert(GetHostByNameNode.createIdnaConverter());
                Objects.requireNonNull(idnaConverter__,
                                "Specialization 'getHostByName(VirtualFrame, Object, PosixSupportLibrary, UniversalSockAddrLibrary, Node, IdnaFromStringOrBytesConverterNode, AuditNode, SetIpAddrNode, Lazy)' cache 'idnaConverter' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                idnaConverter_ = idnaConverter__;
                SetIpAddrNode setIpAddrNode__ = insert(SetIpAddrNodeGen.create());
                Objects.requireNonNull(setIpAddrNode__,
                                "Specialization 'getHostByName(VirtualFrame, Object, PosixSupportLibrary, UniversalSockAddrLibrary, Node, IdnaFromStringOrBytesConverterNode, AuditNode, SetIpAddrNode, Lazy)' cache 'setIpAddrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                setIpAddrNode_ = setIpAddrNode__;
                // The flag is raised only after all four cached children are published.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return getHostByName(frameValue, arg0Value, posixLib__, addrLib__, inliningTarget__, idnaConverter__, INLINED_AUDIT_NODE_, setIpAddrNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for service lookup by name. Its node needs a string first argument and caches
     * only dispatched libraries.
     */
    @GeneratedBy(SocketModuleBuiltins.GetServByNameNode.class)
    public static final class GetServByNameNodeFactory implements NodeFactory<GetServByNameNode> {

        private static final GetServByNameNodeFactory GET_SERV_BY_NAME_NODE_FACTORY_INSTANCE = new GetServByNameNodeFactory();

        private GetServByNameNodeFactory() {
        }

        @Override
        public Class<GetServByNameNode> getNodeClass() {
            return GetServByNameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetServByNameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetServByNameNode> getInstance() {
            return GET_SERV_BY_NAME_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetServByNameNode create() {
            return new GetServByNameNodeFactory.GetServByNameNodeGen();
        }

        @GeneratedBy(GetServByNameNode.class)
        public static final class GetServByNameNodeGen extends GetServByNameNode {

            private static final StateField STATE_0_GetServByNameNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * A condition profile is inlined into bits 1 and 2 and passed to getServByName to
             * record which outcome of one branch was seen.
             */
            private static final InlinedConditionProfile INLINED_NONE_PROTOCOL_ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class,
                            STATE_0_GetServByNameNode_UPDATER.subUpdater(1, 2)));
            /**
             * The audit helper occupies bits 3 and 4, directly above the profile.
             */
            private static final AuditNode INLINED_AUDIT_NODE_ = SysModuleBuiltinsFactory.AuditNodeGen.inline(InlineTarget.create(AuditNode.class, STATE_0_GetServByNameNode_UPDATER.subUpdater(3, 2)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private PosixSupportLibrary.AddrInfoCursorLibrary addrInfoCursorLib_;
            @Child private PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLibrary_;
            @Child private ToJavaStringNode toJavaStringNode_;
            @Child private GilNode gil_;

            private GetServByNameNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    // A non-string first argument skips the fast path. The second argument is not
                    // guarded and is handed to getServByName as it is.
                    if (arg0Value instanceof TruffleString) {
                        TruffleString arg0Value_ = (TruffleString) arg0Value;
                        PosixSupportLibrary posixLib__ = posixLib_;
                        if (posixLib__ != null) {
                            PosixSupportLibrary.AddrInfoCursorLibrary addrInfoCursorLib__ = addrInfoCursorLib_;
                            if (addrInfoCursorLib__ != null) {
                                PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLibrary__ = sockAddrLibrary_;
                                if (sockAddrLibrary__ != null) {
                                    ToJavaStringNode toJavaStringNode__ = toJavaStringNode_;
                                    if (toJavaStringNode__ != null) {
                                        GilNode gil__ = gil_;
                                        if (gil__ != null) {
                                            // No accepts check appears here: all three libraries
                                            // were created with createDispatched(1), so any posix
                                            // support object is handled without respecializing.
                                            Node inliningTarget__ = this;
                                            return getServByName(arg0Value_, arg1Value, inliningTarget__, INLINED_NONE_PROTOCOL_, posixLib__, addrInfoCursorLib__, sockAddrLibrary__, toJavaStringNode__, INLINED_AUDIT_NODE_, gil__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * getServByName takes no frame, so none is passed on, unlike the host lookup nodes.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    inliningTarget__ = this;
                    // posixLib_ is dispatched here rather than bound with
                    // create(getPosixSupport()). This is why the fast path above carries no
                    // accepts guard.
                    PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(posixLib__, "Specialization 'getServByName(TruffleString, Object, Node, InlinedConditionProfile, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, ToJavaStringNode, AuditNode, GilNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    posixLib_ = posixLib__;
                    PosixSupportLibrary.AddrInfoCursorLibrary addrInfoCursorLib__ = insert(ADDR_INFO_CURSOR_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(addrInfoCursorLib__, "Specialization 'getServByName(TruffleString, Object, Node, InlinedConditionProfile, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, ToJavaStringNode, AuditNode, GilNode)' cache 'addrInfoCursorLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    addrInfoCursorLib_ = addrInfoCursorLib__;
                    PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLibrary__ = insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(sockAddrLibrary__, "Specialization 'getServByName(TruffleString, Object, Node, InlinedConditionProfile, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, ToJavaStringNode, AuditNode, GilNode)' cache 'sockAddrLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    sockAddrLibrary_ = sockAddrLibrary__;
                    // The Java string converter is cached as a plain child. It is not inlined, so
                    // it occupies no bits of state_0_.
                    ToJavaStringNode toJavaStringNode__ = insert(ToJavaStringNode.create());
                    Objects.requireNonNull(toJavaStringNode__, "Specialization 'getServByName(TruffleString, Object, Node, InlinedConditionProfile, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, ToJavaStringNode, AuditNode, GilNode)' cache 'toJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    toJavaStringNode_ = toJavaStringNode__;
                    GilNode gil__ = insert(GilNode.create());
                    Objects.requireNonNull(gil__, "Specialization 'getServByName(TruffleString, Object, Node, InlinedConditionProfile, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, ToJavaStringNode, AuditNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    gil_ = gil__;
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return getServByName(arg0Value_, arg1Value, inliningTarget__, INLINED_NONE_PROTOCOL_, posixLib__, addrInfoCursorLib__, sockAddrLibrary__, toJavaStringNode__, INLINED_AUDIT_NODE_, gil__);
                }
                // A non-string name throws here on every call, whatever the second argument is.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for service lookup by port. Its node requires a boxed Integer port.
     */
    @GeneratedBy(SocketModuleBuiltins.GetServByPortNode.class)
    public static final class GetServByPortNodeFactory implements NodeFactory<GetServByPortNode> {

        private static final GetServByPortNodeFactory GET_SERV_BY_PORT_NODE_FACTORY_INSTANCE = new GetServByPortNodeFactory();

        private GetServByPortNodeFactory() {
        }

        @Override
        public Class<GetServByPortNode> getNodeClass() {
            return GetServByPortNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetServByPortNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetServByPortNode> getInstance() {
            return GET_SERV_BY_PORT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetServByPortNode create() {
            return new GetServByPortNodeFactory.GetServByPortNodeGen();
        }

        @GeneratedBy(GetServByPortNode.class)
        public static final class GetServByPortNodeGen extends GetServByPortNode {

            private static final StateField STATE_0_GetServByPortNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * This condition profile occupies bits 1 and 2 and is handed to getServByPort.
             */
            private static final InlinedConditionProfile INLINED_NON_PROTOCOL_ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class,
                            STATE_0_GetServByPortNode_UPDATER.subUpdater(1, 2)));
            /**
             * The audit helper takes bits 3 and 4 of the state word.
             */
            private static final AuditNode INLINED_AUDIT_NODE_ = SysModuleBuiltinsFactory.AuditNodeGen.inline(InlineTarget.create(AuditNode.class, STATE_0_GetServByPortNode_UPDATER.subUpdater(3, 2)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private EqualNode equalNode_;
            @Child private GilNode gil_;

            private GetServByPortNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    // The port must arrive as an Integer. A Long or another integer type fails
                    // this check, then fails the same check in executeAndSpecialize and throws
                    // UnsupportedSpecializationException.
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        PosixSupportLibrary posixLib__ = posixLib_;
                        if (posixLib__ != null) {
                            EqualNode equalNode__ = equalNode_;
                            if (equalNode__ != null) {
                                GilNode gil__ = gil_;
                                if (gil__ != null) {
                                    // The library is dispatched, so after the type check and the
                                    // null checks the call goes straight to getServByPort.
                                    Node inliningTarget__ = this;
                                    return getServByPort(arg0Value_, arg1Value, inliningTarget__, INLINED_NON_PROTOCOL_, posixLib__, equalNode__, INLINED_AUDIT_NODE_, gil__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    inliningTarget__ = this;
                    // The posix library is dispatched here too, so this node never respecializes
                    // because the posix support object changed.
                    PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(posixLib__, "Specialization 'getServByPort(int, Object, Node, InlinedConditionProfile, PosixSupportLibrary, EqualNode, AuditNode, GilNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    posixLib_ = posixLib__;
                    // The string equality node is cached once and reused across calls.
                    EqualNode equalNode__ = insert(EqualNode.create());
                    Objects.requireNonNull(equalNode__, "Specialization 'getServByPort(int, Object, Node, InlinedConditionProfile, PosixSupportLibrary, EqualNode, AuditNode, GilNode)' cache 'equalNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    equalNode_ = equalNode__;
                    GilNode gil__ = insert(GilNode.create());
                    Objects.requireNonNull(gil__, "Specialization 'getServByPort(int, Object, Node, InlinedConditionProfile, PosixSupportLibrary, EqualNode, AuditNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    gil_ = gil__;
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return getServByPort(arg0Value_, arg1Value, inliningTarget__, INLINED_NON_PROTOCOL_, posixLib__, equalNode__, INLINED_AUDIT_NODE_, gil__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for the name-info builtin. Its node has a main specialization that keeps all its
     * caches in a separate data node, plus a fallback to error(...).
     */
    @GeneratedBy(SocketModuleBuiltins.GetNameInfoNode.class)
    public static final class GetNameInfoNodeFactory implements NodeFactory<GetNameInfoNode> {

        private static final GetNameInfoNodeFactory GET_NAME_INFO_NODE_FACTORY_INSTANCE = new GetNameInfoNodeFactory();

        private GetNameInfoNodeFactory() {
        }

        @Override
        public Class<GetNameInfoNode> getNodeClass() {
            return GetNameInfoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetNameInfoNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetNameInfoNode> getInstance() {
            return GET_NAME_INFO_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetNameInfoNode create() {
            return new GetNameInfoNodeFactory.GetNameInfoNodeGen();
        }

        @GeneratedBy(GetNameInfoNode.class)
        public static final class GetNameInfoNodeGen extends GetNameInfoNode {

            /**
             * The inlined helpers of getNameInfo keep their state in
             * GetNameInfoData.getNameInfo_state_0_, not in state_0_. The data class's own lookup_
             * is needed to reach that private field.
             */
            private static final StateField GET_NAME_INFO__GET_NAME_INFO_NODE_GET_NAME_INFO_STATE_0_UPDATER = StateField.create(GetNameInfoData.lookup_(), "getNameInfo_state_0_");
            /**
             * The item reader takes bits 2 to 9 of the data node's word. Bits 0 and 1 are the data
             * node's own flags: 0b1 for posixLib set and 0b10 for fully initialized.
             */
            private static final SequenceStorageNodes.GetItemScalarNode INLINED_GET_NAME_INFO_GET_ITEM_ = SequenceStorageNodesFactory.GetItemScalarNodeGen.inline(InlineTarget.create(SequenceStorageNodes.GetItemScalarNode.class,
                            GET_NAME_INFO__GET_NAME_INFO_NODE_GET_NAME_INFO_STATE_0_UPDATER.subUpdater(2, 8),
                            ReferenceField.create(GetNameInfoData.lookup_(), "getNameInfo_getItem__field1_", Node.class)));
            /**
             * String casting takes bits 10 to 17, with its three child references kept on the data
             * node.
             */
            private static final CastToTruffleStringNode INLINED_GET_NAME_INFO_CAST_ADDRESS_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class, GET_NAME_INFO__GET_NAME_INFO_NODE_GET_NAME_INFO_STATE_0_UPDATER.subUpdater(10, 8),
                            ReferenceField.create(GetNameInfoData.lookup_(), "getNameInfo_castAddress__field1_", Node.class),
                            ReferenceField.create(GetNameInfoData.lookup_(), "getNameInfo_castAddress__field2_", Node.class),
                            ReferenceField.create(GetNameInfoData.lookup_(), "getNameInfo_castAddress__field3_", Node.class)));
            /**
             * Integer conversion takes bits 18 to 26. Together with audit at bits 27 and 28 and
             * the raise helper at bit 29, the word uses bits 0 to 29 of its 32.
             */
            private static final PyLongAsIntNode INLINED_GET_NAME_INFO_AS_INT_NODE_ = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class,
                            GET_NAME_INFO__GET_NAME_INFO_NODE_GET_NAME_INFO_STATE_0_UPDATER.subUpdater(18, 9), ReferenceField.create(GetNameInfoData.lookup_(), "getNameInfo_asIntNode__field1_", Node.class),
                            ReferenceField.create(GetNameInfoData.lookup_(), "getNameInfo_asIntNode__field2_", Node.class)));
            private static final AuditNode INLINED_GET_NAME_INFO_AUDIT_NODE_ = SysModuleBuiltinsFactory.AuditNodeGen.inline(InlineTarget.create(AuditNode.class, GET_NAME_INFO__GET_NAME_INFO_NODE_GET_NAME_INFO_STATE_0_UPDATER.subUpdater(27, 2)));
            private static final Lazy INLINED_GET_NAME_INFO_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, GET_NAME_INFO__GET_NAME_INFO_NODE_GET_NAME_INFO_STATE_0_UPDATER.subUpdater(29, 1),
                            ReferenceField.create(GetNameInfoData.lookup_(), "getNameInfo_constructAndRaiseNode__field1_", Node.class)));

            /**
             * Bit 0b1 marks getNameInfo as active and bit 0b10 marks error as active. Both can be
             * set, which getCost reports as polymorphic.
             */
            @CompilationFinal private int state_0_;
            /**
             * This single data node holds every cache of getNameInfo. Replacing it swaps the whole
             * set at once.
             */
            @Child private GetNameInfoData getNameInfo_cache;

            private GetNameInfoNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // A zero state means nothing was specialized yet, so both checks are skipped and
                // the call goes straight to specialization.
                if (state_0 != 0) /* is-active */ {
                    if ((state_0 & 0b1) != 0) {
                        if (arg0Value instanceof PTuple) {
                            PTuple arg0Value_ = (PTuple) arg0Value;
                            if (arg1Value instanceof Integer) {
                                int arg1Value_ = (int) arg1Value;
                                GetNameInfoData s0_ = getNameInfo_cache;
                                // The check needs the 0b10 flag and not merely a non-null cache.
                                // executeAndSpecialize first publishes a data node that has only
                                // posixLib_ and the 0b1 flag, and that node must not be used for
                                // the call.
                                if (s0_ != null && ((s0_.getNameInfo_state_0_ & 0b10) != 0) && (s0_.posixLib_.accepts(getPosixSupport()))) {
                                    // The data node owns the inlined helpers' fields and state, so
                                    // it, not this node, is their target.
                                    Node inliningTarget__ = s0_;
                                    return getNameInfo(frameValue, arg0Value_, arg1Value_, inliningTarget__, s0_.posixLib_, s0_.addrInfoCursorLib_, s0_.sockAddrLibrary_, s0_.gil_, INLINED_GET_NAME_INFO_GET_ITEM_, INLINED_GET_NAME_INFO_CAST_ADDRESS_, INLINED_GET_NAME_INFO_AS_INT_NODE_, INLINED_GET_NAME_INFO_AUDIT_NODE_, INLINED_GET_NAME_INFO_CONSTRUCT_AND_RAISE_NODE_, s0_.fromLongNode_);
                                }
                            }
                        }
                    }
                    // error(...) runs only if it was specialized before and fallbackGuard_ decides
                    // that getNameInfo does not apply to these arguments.
                    if ((state_0 & 0b10) != 0 /* is-active error(Object, Object) */ && (fallbackGuard_(state_0, arg0Value, arg1Value))) {
                        return error(arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        // Each specialization starts from a new data node. Whatever cache was held
                        // before is replaced.
                        GetNameInfoData s0_ = insert(new GetNameInfoData());
                        PosixSupportLibrary posixLib__ = s0_.insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                        // On a fresh node this check is always true. posixLib_ is stored, flag 0b1
                        // is set and the node is published, so fallbackGuard_ can already consult
                        // posixLib_. The node is then copied, so filling the remaining caches
                        // never changes the published node.
                        if ((s0_.getNameInfo_state_0_ & 0b1) == 0 /* is-uninitialized */) {
                            Objects.requireNonNull(s0_.insert(posixLib__), "Specialization 'getNameInfo(VirtualFrame, PTuple, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, GilNode, GetItemScalarNode, CastToTruffleStringNode, PyLongAsIntNode, AuditNode, Lazy, FromLongNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.posixLib_ = posixLib__;
                            s0_.getNameInfo_state_0_ = s0_.getNameInfo_state_0_ | 0b1;
                            VarHandle.storeStoreFence();
                            getNameInfo_cache = s0_;
                            // The copy takes over the published node's state and fields and is
                            // inserted as a new child. The remaining caches are filled into this
                            // copy.
                            s0_ = insert(new GetNameInfoData(s0_));
                        }
                        inliningTarget__ = s0_;
                        Objects.requireNonNull(s0_.insert(posixLib__), "Specialization 'getNameInfo(VirtualFrame, PTuple, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, GilNode, GetItemScalarNode, CastToTruffleStringNode, PyLongAsIntNode, AuditNode, Lazy, FromLongNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.posixLib_ = posixLib__;
                        AddrInfoCursorLibrary addrInfoCursorLib__ = s0_.insert(ADDR_INFO_CURSOR_LIBRARY_.createDispatched(1));
                        Objects.requireNonNull(addrInfoCursorLib__, "Specialization 'getNameInfo(VirtualFrame, PTuple, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, GilNode, GetItemScalarNode, CastToTruffleStringNode, PyLongAsIntNode, AuditNode, Lazy, FromLongNode)' cache 'addrInfoCursorLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.addrInfoCursorLib_ = addrInfoCursorLib__;
                        UniversalSockAddrLibrary sockAddrLibrary__ = s0_.insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                        Objects.requireNonNull(sockAddrLibrary__, "Specialization 'getNameInfo(VirtualFrame, PTuple, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, GilNode, GetItemScalarNode, CastToTruffleStringNode, PyLongAsIntNode, AuditNode, Lazy, FromLongNode)' cache 'sockAddrLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.sockAddrLibrary_ = sockAddrLibrary__;
                        GilNode gil__ = s0_.insert(GilNode.create());
                        Objects.requireNonNull(gil__, "Specialization 'getNameInfo(VirtualFrame, PTuple, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, GilNode, GetItemScalarNode, CastToTruffleStringNode, PyLongAsIntNode, AuditNode, Lazy, FromLongNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.gil_ = gil__;
                        TruffleString.FromLongNode fromLongNode__ = s0_.insert(FromLongNode.create());
                        Objects.requireNonNull(fromLongNode__, "Specialization 'getNameInfo(VirtualFrame, PTuple, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, UniversalSockAddrLibrary, GilNode, GetItemScalarNode, CastToTruffleStringNode, PyLongAsIntNode, AuditNode, Lazy, FromLongNode)' cache 'fromLongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.fromLongNode_ = fromLongNode__;
                        // Flag 0b10 is set only after every cache in the copy is filled. The fence
                        // then publishes the copy, and the main bit 0b1 follows, so the fast path
                        // only ever sees a complete node.
                        s0_.getNameInfo_state_0_ = s0_.getNameInfo_state_0_ | 0b10;
                        VarHandle.storeStoreFence();
                        getNameInfo_cache = s0_;
                        state_0 = state_0 | 0b1;
                        state_0_ = state_0;
                        return getNameInfo(frameValue, arg0Value_, arg1Value_, inliningTarget__, posixLib__, addrInfoCursorLib__, sockAddrLibrary__, gil__, INLINED_GET_NAME_INFO_GET_ITEM_, INLINED_GET_NAME_INFO_CAST_ADDRESS_, INLINED_GET_NAME_INFO_AS_INT_NODE_, INLINED_GET_NAME_INFO_AUDIT_NODE_, INLINED_GET_NAME_INFO_CONSTRUCT_AND_RAISE_NODE_, fromLongNode__);
                    }
                }
                // Every combination other than a PTuple with an Integer ends here. For example, a
                // list address or a string flags value turns on the error bit and returns
                // error(...) directly.
                state_0 = state_0 | 0b10;
                state_0_ = state_0;
                return error(arg0Value, arg1Value);
            }

            /**
             * Returns true when the arguments are not a PTuple and an Integer. Returns false for
             * such a pair unless a cache exists, has flag 0b1, and its posixLib_ rejects the
             * current posix support object. For example, ("a", 1) gives true, and (tuple, 1) with
             * no cache gives false.
             */
            private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value) {
                if (arg0Value instanceof PTuple && arg1Value instanceof Integer) {
                    GetNameInfoData s0_ = getNameInfo_cache;
                    if (s0_ == null || ((s0_.getNameInfo_state_0_ & 0b1) == 0) || (s0_.posixLib_.accepts(getPosixSupport()))) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if (state_0_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0_ & (state_0_ - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @DenyReplace
            @GeneratedBy(GetNameInfoNode.class)
            private static final class GetNameInfoData extends Node implements com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode {

                /**
                 * Bits 0 and 1 are this node's flags, 0b1 for posixLib set and 0b10 for all caches
                 * set. Bits 2 to 29 belong to the inlined helpers.
                 */
                @CompilationFinal @UnsafeAccessedField private int getNameInfo_state_0_;
                @Child PosixSupportLibrary posixLib_;
                @Child AddrInfoCursorLibrary addrInfoCursorLib_;
                @Child UniversalSockAddrLibrary sockAddrLibrary_;
                @Child GilNode gil_;
                @Child @UnsafeAccessedField private Node getNameInfo_getItem__field1_;
                @Child @UnsafeAccessedField private Node getNameInfo_castAddress__field1_;
                @Child @UnsafeAccessedField private Node getNameInfo_castAddress__field2_;
                @Child @UnsafeAccessedField private Node getNameInfo_castAddress__field3_;
                @Child @UnsafeAccessedField private Node getNameInfo_asIntNode__field1_;
                @Child @UnsafeAccessedField private Node getNameInfo_asIntNode__field2_;
                @Child @UnsafeAccessedField private Node getNameInfo_constructAndRaiseNode__field1_;
                @Child FromLongNode fromLongNode_;

                GetNameInfoData() {
                }

                /**
                 * Takes over every field value of delegate, so a node that is already published
                 * can be extended on a fresh instance without changing what other threads read.
                 */
                GetNameInfoData(GetNameInfoData delegate) {
                    this.getNameInfo_state_0_ = delegate.getNameInfo_state_0_;
                    this.posixLib_ = delegate.posixLib_;
                    this.addrInfoCursorLib_ = delegate.addrInfoCursorLib_;
                    this.sockAddrLibrary_ = delegate.sockAddrLibrary_;
                    this.gil_ = delegate.gil_;
                    this.getNameInfo_getItem__field1_ = delegate.getNameInfo_getItem__field1_;
                    this.getNameInfo_castAddress__field1_ = delegate.getNameInfo_castAddress__field1_;
                    this.getNameInfo_castAddress__field2_ = delegate.getNameInfo_castAddress__field2_;
                    this.getNameInfo_castAddress__field3_ = delegate.getNameInfo_castAddress__field3_;
                    this.getNameInfo_asIntNode__field1_ = delegate.getNameInfo_asIntNode__field1_;
                    this.getNameInfo_asIntNode__field2_ = delegate.getNameInfo_asIntNode__field2_;
                    this.getNameInfo_constructAndRaiseNode__field1_ = delegate.getNameInfo_constructAndRaiseNode__field1_;
                    this.fromLongNode_ = delegate.fromLongNode_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Supplies a lookup with private access to this class. The outer static
                 * initializers need it to build handles to getNameInfo_state_0_ and the helper
                 * reference fields.
                 */
                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }

    /**
     * The factory for the address-info builtin. Its node reads its six arguments from
     * ReadArgumentNode children instead of receiving them as parameters.
     */
    @GeneratedBy(SocketModuleBuiltins.GetAddrInfoNode.class)
    public static final class GetAddrInfoNodeFactory implements NodeFactory<GetAddrInfoNode> {

        private static final GetAddrInfoNodeFactory GET_ADDR_INFO_NODE_FACTORY_INSTANCE = new GetAddrInfoNodeFactory();

        private GetAddrInfoNodeFactory() {
        }

        @Override
        public Class<GetAddrInfoNode> getNodeClass() {
            return GetAddrInfoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The execution signature has six ReadArgumentNode entries, one for each argument
            // child evaluated in execute.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public GetAddrInfoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetAddrInfoNode> getInstance() {
            return GET_ADDR_INFO_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetAddrInfoNode create(ReadArgumentNode[] positional) {
            return new GetAddrInfoNodeFactory.GetAddrInfoNodeGen(positional);
        }

        @GeneratedBy(GetAddrInfoNode.class)
        public static final class GetAddrInfoNodeGen extends GetAddrInfoNode {

            private static final StateField STATE_0_GetAddrInfoNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * An exact class profile is inlined into bits 1 and 2. The class it has seen is kept
             * in profile__field1_.
             */
            private static final InlinedExactClassProfile INLINED_PROFILE_ = InlinedExactClassProfile.inline(InlineTarget.create(InlinedExactClassProfile.class,
                            STATE_0_GetAddrInfoNode_UPDATER.subUpdater(1, 2), ReferenceField.create(MethodHandles.lookup(), "profile__field1_", Class.class)));
            /**
             * Long conversion takes bits 3 to 9 and string casting takes bits 10 to 17, each with
             * its own child reference fields.
             */
            private static final PyLongAsLongNode INLINED_AS_LONG_NODE_ = PyLongAsLongNodeGen.inline(InlineTarget.create(PyLongAsLongNode.class,
                            STATE_0_GetAddrInfoNode_UPDATER.subUpdater(3, 7), ReferenceField.create(MethodHandles.lookup(), "asLongNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "asLongNode__field2_", Node.class)));
            private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class,
                            STATE_0_GetAddrInfoNode_UPDATER.subUpdater(10, 8), ReferenceField.create(MethodHandles.lookup(), "castToString__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "castToString__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "castToString__field3_", Node.class)));
            /**
             * Audit takes bits 18 and 19, append takes bits 20 to 23, and the lazy raise helper
             * takes bit 24, above the profile and the converters.
             */
            private static final AuditNode INLINED_AUDIT_NODE_ = SysModuleBuiltinsFactory.AuditNodeGen.inline(InlineTarget.create(AuditNode.class, STATE_0_GetAddrInfoNode_UPDATER.subUpdater(18, 2)));
            private static final AppendNode INLINED_APPEND_NODE_ = SequenceStorageNodesFactory.AppendNodeGen.inline(InlineTarget.create(AppendNode.class, STATE_0_GetAddrInfoNode_UPDATER.subUpdater(20, 4),
                            ReferenceField.create(MethodHandles.lookup(), "appendNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "appendNode__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "appendNode__field3_", Node.class)));
            private static final Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_GetAddrInfoNode_UPDATER.subUpdater(24, 1),
                            ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            /**
             * These children are evaluated on every call and in this order; their values become
             * the six arguments of getAddrInfo.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            @Child private ReadArgumentNode arguments5_;
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private AddrInfoCursorLibrary cursorLib_;
            @CompilationFinal @UnsafeAccessedField private Class<?> profile__field1_;
            @Child private IdnaFromStringOrBytesConverterNode idna_;
            @Child @UnsafeAccessedField private Node asLongNode__field1_;
            @Child @UnsafeAccessedField private Node asLongNode__field2_;
            @Child @UnsafeAccessedField private Node castToString__field1_;
            @Child @UnsafeAccessedField private Node castToString__field2_;
            @Child @UnsafeAccessedField private Node castToString__field3_;
            @Child private ToBytesNode toBytes_;
            @Child private GilNode gil_;
            @Child private MakeSockAddrNode makeSockAddrNode_;
            @Child @UnsafeAccessedField private Node appendNode__field1_;
            @Child @UnsafeAccessedField private Node appendNode__field2_;
            @Child @UnsafeAccessedField private Node appendNode__field3_;
            @Child private FromLongNode fromLongNode_;
            @Child @UnsafeAccessedField private Node constructAndRaiseNode__field1_;

            private GetAddrInfoNodeGen(ReadArgumentNode[] positional) {
                // The positional nodes pass through createCasts first. Each slot then takes the
                // matching entry, or null when the array is null or shorter, so execute depends on
                // at least six positional nodes being supplied.
                ReadArgumentNode[] positional_ = positional != null ? createCasts(positional) : null;
                this.arguments0_ = positional_ != null && 0 < positional_.length ? positional_[0] : null;
                this.arguments1_ = positional_ != null && 1 < positional_.length ? positional_[1] : null;
                this.arguments2_ = positional_ != null && 2 < positional_.length ? positional_[2] : null;
                this.arguments3_ = positional_ != null && 3 < positional_.length ? positional_[3] : null;
                this.arguments4_ = positional_ != null && 4 < positional_.length ? positional_[4] : null;
                this.arguments5_ = positional_ != null && 5 < positional_.length ? positional_[5] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // All six values are read before any state check. Each argument node runs exactly
                // once per call, and the same values are passed on to executeAndSpecialize rather
                // than evaluated again.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                Object arguments3Value_ = arguments3_.execute(frameValue);
                Object arguments4Value_ = arguments4_.execute(frameValue);
                Object arguments5Value_ = arguments5_.execute(frameValue);
                if ((state_0 & 0b1) != 0) {
                    // The last four values must each be a boxed Integer, while the first two stay
                    // Object. A single non-Integer among them sends the call to the slow path.
                    if (arguments2Value_ instanceof Integer) {
                        int arguments2Value__ = (int) arguments2Value_;
                        if (arguments3Value_ instanceof Integer) {
                            int arguments3Value__ = (int) arguments3Value_;
                            if (arguments4Value_ instanceof Integer) {
                                int arguments4Value__ = (int) arguments4Value_;
                                if (arguments5Value_ instanceof Integer) {
                                    int arguments5Value__ = (int) arguments5Value_;
                                    PosixSupportLibrary posixLib__ = posixLib_;
                                    if (posixLib__ != null) {
                                        AddrInfoCursorLibrary cursorLib__ = cursorLib_;
                                        if (cursorLib__ != null) {
                                            IdnaFromStringOrBytesConverterNode idna__ = idna_;
                                            if (idna__ != null) {
                                                ToBytesNode toBytes__ = toBytes_;
                                                if (toBytes__ != null) {
                                                    GilNode gil__ = gil_;
                                                    if (gil__ != null) {
                                                        MakeSockAddrNode makeSockAddrNode__ = makeSockAddrNode_;
                                                        if (makeSockAddrNode__ != null) {
                                                            TruffleString.FromLongNode fromLongNode__ = fromLongNode_;
                                                            if (fromLongNode__ != null) {
                                                                // Every cache is dispatched or not tied to a
                                                                // receiver, so after the type and null checks no
                                                                // accepts guard is needed.
                                                                Node inliningTarget__ = this;
                                                                return getAddrInfo(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, arguments5Value__, inliningTarget__, posixLib__, cursorLib__, INLINED_PROFILE_, idna__, INLINED_AS_LONG_NODE_, INLINED_CAST_TO_STRING_, toBytes__, INLINED_AUDIT_NODE_, gil__, makeSockAddrNode__, INLINED_APPEND_NODE_, fromLongNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value,
                            Object arguments5Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments2Value instanceof Integer) {
                    int arguments2Value_ = (int) arguments2Value;
                    if (arguments3Value instanceof Integer) {
                        int arguments3Value_ = (int) arguments3Value;
                        if (arguments4Value instanceof Integer) {
                            int arguments4Value_ = (int) arguments4Value;
                            if (arguments5Value instanceof Integer) {
                                int arguments5Value_ = (int) arguments5Value;
                                inliningTarget__ = this;
                                // Both libraries use createDispatched(1), so any posix support
                                // object is accepted from then on.
                                PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                                Objects.requireNonNull(posixLib__,
                                                "Specialization 'getAddrInfo(VirtualFrame, Object, Object, int, int, int, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InlinedExactClassProfile, IdnaFromStringOrBytesConverterNode, PyLongAsLongNode, CastToTruffleStringNode, ToBytesNode, AuditNode, GilNode, MakeSockAddrNode, AppendNode, FromLongNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                posixLib_ = posixLib__;
                                AddrInfoCursorLibrary cursorLib__ = insert(ADDR_INFO_CURSOR_LIBRARY_.createDispatched(1));
                                Objects.requireNonNull(cursorLib__,
                                                "Specialization 'getAddrInfo(VirtualFrame, Object, Object, int, int, int, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InlinedExactClassProfile, IdnaFromStringOrBytesConverterNode, PyLongAsLongNode, CastToTruffleStringNode, ToBytesNode, AuditNode, GilNode, MakeSockAddrNode, AppendNode, FromLongNode, Lazy)' cache 'cursorLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                cursorLib_ = cursorLib__;
                                // The IDNA converter comes from GetAddrInfoNode.createIdna() and
                                // is cached like the other children.
                                IdnaFromStringOrBytesConverterNode idna__ = insert(GetAddrInfoNode.createIdna());
                                Objects.requireNonNull(idna__,
                                                "Specialization 'getAddrInfo(VirtualFrame, Object, Object, int, int, int, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InlinedExactClassProfile, IdnaFromStringOrBytesConverterNode, PyLongAsLongNode, CastToTruffleStringNode, ToBytesNode, AuditNode, GilNode, MakeSockAddrNode, AppendNode, FromLongNode, Lazy)' cache 'idna' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                idna_ = idna__;
                                ToBytesNode toBytes__ = insert(ToBytesNode.create());
                                Objects.requireNonNull(toBytes__,
                                                "Specialization 'getAddrInfo(VirtualFrame, Object, Object, int, int, int, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InlinedExactClassProfile, IdnaFromStringOrBytesConverterNode, PyLongAsLongNode, CastToTruffleStringNode, ToBytesNode, AuditNode, GilNode, MakeSockAddrNode, AppendNode, FromLongNode, Lazy)' cache 'toBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                toBytes_ = toBytes__;
                                GilNode gil__ = insert(GilNode.create());
                                Objects.requireNonNull(gil__,
                                                "Specialization 'getAddrInfo(VirtualFrame, Object, Object, int, int, int, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InlinedExactClassProfile, IdnaFromStringOrBytesConverterNode, PyLongAsLongNode, CastToTruffleStringNode, ToBytesNode, AuditNode, GilNode, MakeSockAddrNode, AppendNode, FromLongNode, Lazy)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                gil_ = gil__;
                                MakeSockAddrNode makeSockAddrNode__ = insert(MakeSockAddrNodeGen.create());
                                Objects.requireNonNull(makeSockAddrNode__,
                                                "Specialization 'getAddrInfo(VirtualFrame, Object, Object, int, int, int, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InlinedExactClassProfile, IdnaFromStringOrBytesConverterNode, PyLongAsLongNode, CastToTruffleStringNode, ToBytesNode, AuditNode, GilNode, MakeSockAddrNode, AppendNode, FromLongNode, Lazy)' cache 'makeSockAddrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                makeSockAddrNode_ = makeSockAddrNode__;
                                TruffleString.FromLongNode fromLongNode__ = insert(FromLongNode.create());
                                Objects.requireNonNull(fromLongNode__,
                                                "Specialization 'getAddrInfo(VirtualFrame, Object, Object, int, int, int, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InlinedExactClassProfile, IdnaFromStringOrBytesConverterNode, PyLongAsLongNode, CastToTruffleStringNode, ToBytesNode, AuditNode, GilNode, MakeSockAddrNode, AppendNode, FromLongNode, Lazy)' cache 'fromLongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                fromLongNode_ = fromLongNode__;
                                // The bit is set only after fromLongNode_, the last of seven
                                // cached fields, is published.
                                state_0 = state_0 | 0b1;
                                state_0_ = state_0;
                                return getAddrInfo(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, inliningTarget__, posixLib__, cursorLib__, INLINED_PROFILE_, idna__,
                                                INLINED_AS_LONG_NODE_, INLINED_CAST_TO_STRING_, toBytes__, INLINED_AUDIT_NODE_, gil__, makeSockAddrNode__, INLINED_APPEND_NODE_, fromLongNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                            }
                        }
                    }
                }
                // The exception receives the six argument nodes together with their values,
                // pairing each value with the child that produced it.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_, arguments5_}, arguments0Value, arguments1Value, arguments2Value,
                                arguments3Value, arguments4Value, arguments5Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for the close builtin. It is package-private, and its node caches a bound posix
     * library and a GIL node.
     */
    @GeneratedBy(SocketModuleBuiltins.CloseNode.class)
    static final class CloseNodeFactory implements NodeFactory<CloseNode> {

        private static final CloseNodeFactory CLOSE_NODE_FACTORY_INSTANCE = new CloseNodeFactory();

        private CloseNodeFactory() {
        }

        @Override
        public Class<CloseNode> getNodeClass() {
            return CloseNode.class;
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
        public CloseNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CloseNode> getInstance() {
            return CLOSE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CloseNode create() {
            return new CloseNodeFactory.CloseNodeGen();
        }

        @GeneratedBy(CloseNode.class)
        static final class CloseNodeGen extends CloseNode {

            private static final StateField STATE_0_CloseNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Int conversion is inlined into bits 1 to 9 and the lazy raise helper into bit 10,
             * above the close flag in bit 0.
             */
            private static final PyLongAsIntNode INLINED_AS_INT_NODE_ = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class,
                            STATE_0_CloseNode_UPDATER.subUpdater(1, 9), ReferenceField.create(MethodHandles.lookup(), "asIntNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "asIntNode__field2_", Node.class)));
            private static final Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_CloseNode_UPDATER.subUpdater(10, 1),
                            ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private GilNode gil_;
            @Child @UnsafeAccessedField private Node asIntNode__field1_;
            @Child @UnsafeAccessedField private Node asIntNode__field2_;
            @Child @UnsafeAccessedField private Node constructAndRaiseNode__field1_;

            private CloseNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    PosixSupportLibrary posixLib__ = posixLib_;
                    if (posixLib__ != null) {
                        GilNode gil__ = gil_;
                        if (gil__ != null) {
                            // The bound posix library must accept the current posix support
                            // object. Otherwise the node respecializes and swaps posixLib_ on each
                            // such call.
                            if ((posixLib__.accepts(getPosixSupport()))) {
                                Node inliningTarget__ = this;
                                return close(frameValue, arg0Value, posixLib__, inliningTarget__, gil__, INLINED_AS_INT_NODE_, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * No type guard exists on the argument, so specializing always succeeds. Conversion of
             * the value happens inside close through the inlined int converter.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                Objects.requireNonNull(posixLib__, "Specialization 'close(VirtualFrame, Object, PosixSupportLibrary, Node, GilNode, PyLongAsIntNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                posixLib_ = posixLib__;
                inliningTarget__ = this;
                GilNode gil__ = insert(GilNode.create());
                Objects.requireNonNull(gil__, "Specialization 'close(VirtualFrame, Object, PosixSupportLibrary, Node, GilNode, PyLongAsIntNode, Lazy)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return close(frameValue, arg0Value, posixLib__, inliningTarget__, gil__, INLINED_AS_INT_NODE_, INLINED_CONSTRUCT_AND_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for the dup builtin. Its node has the same cache and helper layout as the close
     * node.
     */
    @GeneratedBy(SocketModuleBuiltins.DupNode.class)
    static final class DupNodeFactory implements NodeFactory<DupNode> {

        private static final DupNodeFactory DUP_NODE_FACTORY_INSTANCE = new DupNodeFactory();

        private DupNodeFactory() {
        }

        @Override
        public Class<DupNode> getNodeClass() {
            return DupNode.class;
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
        public DupNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<DupNode> getInstance() {
            return DUP_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static DupNode create() {
            return new DupNodeFactory.DupNodeGen();
        }

        @GeneratedBy(DupNode.class)
        static final class DupNodeGen extends DupNode {

            private static final StateField STATE_0_DupNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * The same bit layout as in CloseNodeGen: int conversion in bits 1 to 9, the raise
             * helper in bit 10, and bit 0 for the specialization.
             */
            private static final PyLongAsIntNode INLINED_AS_INT_NODE_ = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class,
                            STATE_0_DupNode_UPDATER.subUpdater(1, 9), ReferenceField.create(MethodHandles.lookup(), "asIntNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "asIntNode__field2_", Node.class)));
            private static final Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_DupNode_UPDATER.subUpdater(10, 1),
                            ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child private GilNode gil_;
            @Child @UnsafeAccessedField private Node asIntNode__field1_;
            @Child @UnsafeAccessedField private Node asIntNode__field2_;
            @Child @UnsafeAccessedField private Node constructAndRaiseNode__field1_;

            private DupNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    PosixSupportLibrary posixLib__ = posixLib_;
                    if (posixLib__ != null) {
                        GilNode gil__ = gil_;
                        if (gil__ != null) {
                            if ((posixLib__.accepts(getPosixSupport()))) {
                                Node inliningTarget__ = this;
                                // DupNodeGen calls close(...) inherited from DupNode, with the
                                // same cached library, GIL node and inlined helpers as the close
                                // builtin.
                                return close(frameValue, arg0Value, posixLib__, inliningTarget__, gil__, INLINED_AS_INT_NODE_, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                // The posix library is bound to the current posix support object, which the fast
                // path rechecks with accepts.
                PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                Objects.requireNonNull(posixLib__, "Specialization 'close(VirtualFrame, Object, PosixSupportLibrary, Node, GilNode, PyLongAsIntNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                posixLib_ = posixLib__;
                inliningTarget__ = this;
                GilNode gil__ = insert(GilNode.create());
                Objects.requireNonNull(gil__, "Specialization 'close(VirtualFrame, Object, PosixSupportLibrary, Node, GilNode, PyLongAsIntNode, Lazy)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return close(frameValue, arg0Value, posixLib__, inliningTarget__, gil__, INLINED_AS_INT_NODE_, INLINED_CONSTRUCT_AND_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for converting dotted-text IPv4 addresses. Its node takes a string and caches
     * one bound posix library.
     */
    @GeneratedBy(SocketModuleBuiltins.InetAtoNNode.class)
    static final class InetAtoNNodeFactory implements NodeFactory<InetAtoNNode> {

        private static final InetAtoNNodeFactory INET_ATO_N_NODE_FACTORY_INSTANCE = new InetAtoNNodeFactory();

        private InetAtoNNodeFactory() {
        }

        @Override
        public Class<InetAtoNNode> getNodeClass() {
            return InetAtoNNode.class;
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
        public InetAtoNNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<InetAtoNNode> getInstance() {
            return INET_ATO_N_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static InetAtoNNode create() {
            return new InetAtoNNodeFactory.InetAtoNNodeGen();
        }

        @GeneratedBy(InetAtoNNode.class)
        static final class InetAtoNNodeGen extends InetAtoNNode {

            /**
             * Bit 0 marks doConvert as active. No inlined helpers share the word, so any nonzero
             * value means active.
             */
            @CompilationFinal private int state_0_;
            @Child private PosixSupportLibrary posixLib_;

            private InetAtoNNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0) /* is-active */ {
                    if (arg0Value instanceof TruffleString) {
                        TruffleString arg0Value_ = (TruffleString) arg0Value;
                        PosixSupportLibrary posixLib__ = posixLib_;
                        // The null check doubles as the active test for doConvert. The library
                        // must still accept the current posix support object.
                        if (posixLib__ != null /* is-active doConvert(TruffleString, PosixSupportLibrary) */ && (posixLib__.accepts(getPosixSupport()))) {
                            return doConvert(arg0Value_, posixLib__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Only a TruffleString can specialize; the result type PBytes matches doConvert's
             * return value.
             */
            private PBytes executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                    Objects.requireNonNull(posixLib__, "Specialization 'doConvert(TruffleString, PosixSupportLibrary)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    posixLib_ = posixLib__;
                    state_0 = state_0 | 0b1 /* add-active doConvert(TruffleString, PosixSupportLibrary) */;
                    state_0_ = state_0;
                    return doConvert(arg0Value_, posixLib__);
                }
                // Non-string input throws on every call, since nothing is cached for it.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if (state_0_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for converting packed IPv4 addresses to text. Its node reads the argument
     * through buffer libraries: first with a short per-receiver list of caches, then with one
     * shared uncached form.
     */
    @GeneratedBy(SocketModuleBuiltins.InetNtoANode.class)
    static final class InetNtoANodeFactory implements NodeFactory<InetNtoANode> {

        private static final InetNtoANodeFactory INET_NTO_A_NODE_FACTORY_INSTANCE = new InetNtoANodeFactory();

        private InetNtoANodeFactory() {
        }

        @Override
        public Class<InetNtoANode> getNodeClass() {
            return InetNtoANode.class;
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
        public InetNtoANode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<InetNtoANode> getInstance() {
            return INET_NTO_A_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static InetNtoANode create() {
            return new InetNtoANodeFactory.InetNtoANodeGen();
        }

        @GeneratedBy(InetNtoANode.class)
        static final class InetNtoANodeGen extends InetNtoANode {

            /**
             * A ReferenceField over generic0_cache, used for the volatile read and compareAndSet
             * that let racing threads extend the list without losing entries.
             */
            static final ReferenceField<Generic0Data> GENERIC0_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "generic0_cache", Generic0Data.class);

            /**
             * Bit 0b1 marks the per-receiver list as active and bit 0b10 marks the uncached form.
             * Switching to 0b10 clears 0b1.
             */
            @CompilationFinal private int state_0_;
            /**
             * The head of a linked list of cache entries, newest first, capped at three entries by
             * executeAndSpecialize.
             */
            @Child @UnsafeAccessedField private Generic0Data generic0_cache;
            /**
             * The only cached part of the uncached form. The acquire library and the posix library
             * are fetched uncached on each call.
             */
            @Child private PythonBufferAccessLibrary generic1_bufferLib_;

            private InetNtoANodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) */) {
                        for (Generic0Data s0_ = generic0_cache; s0_ != null; s0_ = s0_.next_) {
                            // An entry matches only if its acquire library accepts this argument
                            // and its posix library accepts the current posix support object.
                            if ((s0_.bufferAcquireLib_.accepts(arg0Value)) && (s0_.posixLib_.accepts(getPosixSupport()))) {
                                return doGeneric(frameValue, arg0Value, s0_.bufferAcquireLib_, s0_.bufferLib_, s0_.posixLib_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) */) {
                        PythonBufferAccessLibrary bufferLib__ = generic1_bufferLib_;
                        if (bufferLib__ != null) {
                            // While uncached libraries run, this node is set as the encapsulating
                            // node so those calls still have a node to report. The finally block
                            // restores the previous node even when doGeneric throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonBufferAcquireLibrary bufferAcquireLib__ = PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                                PosixSupportLibrary posixLib__ = POSIX_SUPPORT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, arg0Value, bufferAcquireLib__, bufferLib__, posixLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private TruffleString executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                PythonBufferAcquireLibrary bufferAcquireLib__ = null;
                // Once the uncached form is active, the list is never searched or grown again.
                // Every call goes to the second block.
                if ((state_0 & 0b10) == 0 /* is-not-active doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) */) {
                    while (true) {
                        int count0_ = 0;
                        // A volatile read gets the current head. The same value is kept in
                        // s0_original as the expected value for compareAndSet.
                        Generic0Data s0_ = GENERIC0_CACHE_UPDATER.getVolatile(this);
                        Generic0Data s0_original = s0_;
                        for (; s0_ != null; s0_ = s0_.next_) {
                            if ((s0_.bufferAcquireLib_.accepts(arg0Value)) && (s0_.posixLib_.accepts(getPosixSupport()))) {
                                break;
                            }
                            count0_++;
                        }
                        // A new entry is added only if nothing matched and fewer than three
                        // entries exist. With three non-matching entries, count0_ is 3, s0_ stays
                        // null, and the loop exits to the uncached form.
                        if (s0_ == null && count0_ < (3)) {
                            // The new entry is linked in front of the old head, so older entries
                            // stay reachable through next_.
                            s0_ = insert(new Generic0Data(s0_original));
                            bufferAcquireLib__ = s0_.insert(PYTHON_BUFFER_ACQUIRE_LIBRARY_.create(arg0Value));
                            Objects.requireNonNull(bufferAcquireLib__, "Specialization 'doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'bufferAcquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.bufferAcquireLib_ = bufferAcquireLib__;
                            PythonBufferAccessLibrary bufferLib__ = s0_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(1));
                            Objects.requireNonNull(bufferLib__, "Specialization 'doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.bufferLib_ = bufferLib__;
                            PosixSupportLibrary posixLib__ = s0_.insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                            Objects.requireNonNull(posixLib__, "Specialization 'doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.posixLib_ = posixLib__;
                            // If another thread changed the head in the meantime, the
                            // compareAndSet fails and the loop restarts from a new volatile read.
                            // An entry is never linked onto a stale list.
                            if (!GENERIC0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b1 /* add-active doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) */;
                            state_0_ = state_0;
                        }
                        // s0_ is non-null either because an existing entry matched or because a
                        // new one was just published. In both cases that entry's libraries serve
                        // the call.
                        if (s0_ != null) {
                            return doGeneric(frameValue, arg0Value, s0_.bufferAcquireLib_, s0_.bufferLib_, s0_.posixLib_);
                        }
                        break;
                    }
                }
                {
                    PosixSupportLibrary posixLib__ = null;
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        bufferAcquireLib__ = PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                        // The shared access library is dispatched, so it can serve every receiver
                        // once the per-receiver entries are dropped.
                        bufferLib__ = insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(1));
                        Objects.requireNonNull(bufferLib__, "Specialization 'doGeneric(VirtualFrame, Object, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        generic1_bufferLib_ = bufferLib__;
                        posixLib__ = POSIX_SUPPORT_LIBRARY_.getUncached();
                        // The list is dropped when switching to the uncached form, so its entries
                        // stop being part of the node tree.
                        generic0_cache = null;
                        // The mask clears bit 0 and the OR sets bit 1. For example, 0b01 becomes
                        // 0b10, and 0b00 also becomes 0b10.
                        state_0 = (state_0 & 0xfffffffe) | 0b10;
                        state_0_ = state_0;
                        return doGeneric(frameValue, arg0Value, bufferAcquireLib__, bufferLib__, posixLib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if (state_0_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0_ & (state_0_ - 1)) == 0 /* is-single-active */) {
                    Generic0Data s0_ = this.generic0_cache;
                    // A single active bit is monomorphic only if the list holds at most one entry.
                    // Two or more entries report polymorphic.
                    if ((s0_ == null || s0_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One entry of the per-receiver list. It holds the three libraries chosen for one
             * receiver kind and a link to the next, older entry.
             */
            @DenyReplace
            @GeneratedBy(InetNtoANode.class)
            private static final class Generic0Data extends Node implements com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode {

                @Child Generic0Data next_;
                @Child PythonBufferAcquireLibrary bufferAcquireLib_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PosixSupportLibrary posixLib_;

                Generic0Data(Generic0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * The factory for converting text addresses to packed form. Its node takes an integer family
     * and a string.
     */
    @GeneratedBy(SocketModuleBuiltins.InetPtoNNode.class)
    static final class InetPtoNNodeFactory implements NodeFactory<InetPtoNNode> {

        private static final InetPtoNNodeFactory INET_PTO_N_NODE_FACTORY_INSTANCE = new InetPtoNNodeFactory();

        private InetPtoNNodeFactory() {
        }

        @Override
        public Class<InetPtoNNode> getNodeClass() {
            return InetPtoNNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public InetPtoNNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<InetPtoNNode> getInstance() {
            return INET_PTO_N_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static InetPtoNNode create() {
            return new InetPtoNNodeFactory.InetPtoNNodeGen();
        }

        @GeneratedBy(InetPtoNNode.class)
        static final class InetPtoNNodeGen extends InetPtoNNode {

            private static final StateField STATE_0_InetPtoNNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * The lazy raise helper occupies bit 1, next to the doConvert flag in bit 0.
             */
            private static final Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_InetPtoNNode_UPDATER.subUpdater(1, 1),
                            ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child @UnsafeAccessedField private Node constructAndRaiseNode__field1_;

            private InetPtoNNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    // Both guards must hold: a boxed Integer first and a TruffleString second. Any
                    // other pair throws during specialization.
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        if (arg1Value instanceof TruffleString) {
                            TruffleString arg1Value_ = (TruffleString) arg1Value;
                            PosixSupportLibrary posixLib__ = posixLib_;
                            if (posixLib__ != null) {
                                // A bound library means a changed posix support object sends the
                                // call back through executeAndSpecialize.
                                if ((posixLib__.accepts(getPosixSupport()))) {
                                    Node inliningTarget__ = this;
                                    return doConvert(frameValue, arg0Value_, arg1Value_, inliningTarget__, posixLib__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    if (arg1Value instanceof TruffleString) {
                        TruffleString arg1Value_ = (TruffleString) arg1Value;
                        inliningTarget__ = this;
                        PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                        Objects.requireNonNull(posixLib__, "Specialization 'doConvert(VirtualFrame, int, TruffleString, Node, PosixSupportLibrary, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        posixLib_ = posixLib__;
                        state_0 = state_0 | 0b1 /* add-active doConvert(VirtualFrame, int, TruffleString, Node, PosixSupportLibrary, Lazy) */;
                        state_0_ = state_0;
                        return doConvert(frameValue, arg0Value_, arg1Value_, inliningTarget__, posixLib__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                    }
                }
                // A non-Integer family or a non-string address throws on every call.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for converting packed addresses to text for a given family. Its node uses the
     * same list-then-uncached buffer scheme as the IPv4 case, plus a raise helper inlined per
     * entry.
     */
    @GeneratedBy(SocketModuleBuiltins.InetNtoPNode.class)
    static final class InetNtoPNodeFactory implements NodeFactory<InetNtoPNode> {

        private static final InetNtoPNodeFactory INET_NTO_P_NODE_FACTORY_INSTANCE = new InetNtoPNodeFactory();

        private InetNtoPNodeFactory() {
        }

        @Override
        public Class<InetNtoPNode> getNodeClass() {
            return InetNtoPNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public InetNtoPNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<InetNtoPNode> getInstance() {
            return INET_NTO_P_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static InetNtoPNode create() {
            return new InetNtoPNodeFactory.InetNtoPNodeGen();
        }

        @GeneratedBy(InetNtoPNode.class)
        static final class InetNtoPNodeGen extends InetNtoPNode {

            /**
             * Each list entry has its own state word, generic0_state_0_. This updater reaches it
             * through the entry class's lookup.
             */
            private static final StateField GENERIC0__INET_NTO_P_NODE_GENERIC0_STATE_0_UPDATER = StateField.create(Generic0Data.lookup_(), "generic0_state_0_");
            private static final StateField STATE_0_InetNtoPNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            static final ReferenceField<Generic0Data> GENERIC0_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "generic0_cache", Generic0Data.class);
            /**
             * For list entries, the raise helper uses bit 0 of the entry's own word and the
             * entry's reference field. Each receiver kind therefore keeps separate helper state.
             */
            private static final Lazy INLINED_GENERIC0_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, GENERIC0__INET_NTO_P_NODE_GENERIC0_STATE_0_UPDATER.subUpdater(0, 1),
                            ReferenceField.create(Generic0Data.lookup_(), "generic0_constructAndRaiseNode__field1_", Node.class)));
            /**
             * For the uncached form, the raise helper uses bit 2 of state_0_, because bits 0 and 1
             * are the two specialization flags.
             */
            private static final Lazy INLINED_GENERIC1_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_InetNtoPNode_UPDATER.subUpdater(2, 1),
                            ReferenceField.create(MethodHandles.lookup(), "generic1_constructAndRaiseNode__field1_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Generic0Data generic0_cache;
            @Child private PythonBufferAccessLibrary generic1_bufferLib_;
            @Child @UnsafeAccessedField private Node generic1_constructAndRaiseNode__field1_;

            private InetNtoPNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // The mask 0b11 tests whether either form is active before the integer guard on
                // the first argument.
                if ((state_0 & 0b11) != 0) {
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        if ((state_0 & 0b1) != 0) {
                            for (Generic0Data s0_ = generic0_cache; s0_ != null; s0_ = s0_.next_) {
                                if ((s0_.bufferAcquireLib_.accepts(arg1Value)) && (s0_.posixLib_.accepts(getPosixSupport()))) {
                                    // The matched entry is the inlining target, so its own state
                                    // word and reference field hold the raise helper's data.
                                    Node inliningTarget__ = s0_;
                                    return doGeneric(frameValue, arg0Value_, arg1Value, inliningTarget__, s0_.bufferAcquireLib_, s0_.bufferLib_, s0_.posixLib_, INLINED_GENERIC0_CONSTRUCT_AND_RAISE_NODE_);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0) {
                            PythonBufferAccessLibrary bufferLib__ = generic1_bufferLib_;
                            if (bufferLib__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // In the uncached form this node owns the helper's bit and
                                    // field, so it is passed as the target.
                                    Node inliningTarget__ = this;
                                    PythonBufferAcquireLibrary bufferAcquireLib__ = PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                                    PosixSupportLibrary posixLib__ = POSIX_SUPPORT_LIBRARY_.getUncached();
                                    return doGeneric(frameValue, arg0Value_, arg1Value, inliningTarget__, bufferAcquireLib__, bufferLib__, posixLib__, INLINED_GENERIC1_CONSTRUCT_AND_RAISE_NODE_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private TruffleString executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    Node inliningTarget__ = null;
                    PythonBufferAcquireLibrary bufferAcquireLib__ = null;
                    if ((state_0 & 0b10) == 0 /* is-not-active doGeneric(VirtualFrame, int, Object, Node, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy) */) {
                        while (true) {
                            int count0_ = 0;
                            Generic0Data s0_ = GENERIC0_CACHE_UPDATER.getVolatile(this);
                            Generic0Data s0_original = s0_;
                            for (; s0_ != null; s0_ = s0_.next_) {
                                if ((s0_.bufferAcquireLib_.accepts(arg1Value)) && (s0_.posixLib_.accepts(getPosixSupport()))) {
                                    // When an existing entry matches, it becomes the target before
                                    // the loop breaks, so the later doGeneric call uses that
                                    // entry's helper state.
                                    inliningTarget__ = s0_;
                                    break;
                                }
                                count0_++;
                            }
                            // The cap of three entries and the compareAndSet retry work as in the
                            // IPv4 node. A fourth receiver kind switches the node to the uncached
                            // form.
                            if (s0_ == null && count0_ < (3)) {
                                s0_ = insert(new Generic0Data(s0_original));
                                inliningTarget__ = s0_;
                                bufferAcquireLib__ = s0_.insert(PYTHON_BUFFER_ACQUIRE_LIBRARY_.create(arg1Value));
                                Objects.requireNonNull(bufferAcquireLib__, "Specialization 'doGeneric(VirtualFrame, int, Object, Node, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'bufferAcquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferAcquireLib_ = bufferAcquireLib__;
                                PythonBufferAccessLibrary bufferLib__ = s0_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(1));
                                Objects.requireNonNull(bufferLib__, "Specialization 'doGeneric(VirtualFrame, int, Object, Node, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__;
                                PosixSupportLibrary posixLib__ = s0_.insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                                Objects.requireNonNull(posixLib__, "Specialization 'doGeneric(VirtualFrame, int, Object, Node, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.posixLib_ = posixLib__;
                                // On a failed compareAndSet, the loop retries from a new volatile
                                // read of the head and rebuilds the entry against that head.
                                if (!GENERIC0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1 /* add-active doGeneric(VirtualFrame, int, Object, Node, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy) */;
                                state_0_ = state_0;
                            }
                            if (s0_ != null) {
                                return doGeneric(frameValue, arg0Value_, arg1Value, inliningTarget__, s0_.bufferAcquireLib_, s0_.bufferLib_, s0_.posixLib_, INLINED_GENERIC0_CONSTRUCT_AND_RAISE_NODE_);
                            }
                            break;
                        }
                    }
                    {
                        PosixSupportLibrary posixLib__ = null;
                        PythonBufferAccessLibrary bufferLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            inliningTarget__ = this;
                            bufferAcquireLib__ = PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                            bufferLib__ = insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(1));
                            Objects.requireNonNull(bufferLib__, "Specialization 'doGeneric(VirtualFrame, int, Object, Node, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            generic1_bufferLib_ = bufferLib__;
                            posixLib__ = POSIX_SUPPORT_LIBRARY_.getUncached();
                            generic0_cache = null;
                            // Bit 0 is cleared and bit 1 is set; this word's bit 2, the raise
                            // helper's state, is kept by the mask.
                            state_0 = (state_0 & 0xfffffffe) | 0b10;
                            state_0_ = state_0;
                            return doGeneric(frameValue, arg0Value_, arg1Value, inliningTarget__, bufferAcquireLib__, bufferLib__, posixLib__, INLINED_GENERIC1_CONSTRUCT_AND_RAISE_NODE_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // A first argument that is not an Integer throws, whatever the second argument is.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                // Only bits 0 and 1 count for cost. Bit 2 belongs to the raise helper and must not
                // make the node look active.
                if ((state_0_ & 0b11) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0_ & 0b11 & ((state_0_ & 0b11) - 1)) == 0 /* is-single-active */) {
                    Generic0Data s0_ = this.generic0_cache;
                    if ((s0_ == null || s0_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @DenyReplace
            @GeneratedBy(InetNtoPNode.class)
            private static final class Generic0Data extends Node implements com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode {

                /**
                 * Bit 0 of this word holds the raise helper's state for this entry alone.
                 */
                @CompilationFinal @UnsafeAccessedField private int generic0_state_0_;
                @Child Generic0Data next_;
                @Child PythonBufferAcquireLibrary bufferAcquireLib_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PosixSupportLibrary posixLib_;
                @Child @UnsafeAccessedField private Node generic0_constructAndRaiseNode__field1_;

                Generic0Data(Generic0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }

    /**
     * The factory for the 16-bit byte-order conversion. Its node caches a warning node and inlines
     * an int converter.
     */
    @GeneratedBy(SocketModuleBuiltins.NToHSNode.class)
    static final class NToHSNodeFactory implements NodeFactory<NToHSNode> {

        private static final NToHSNodeFactory N_TO_H_S_NODE_FACTORY_INSTANCE = new NToHSNodeFactory();

        private NToHSNodeFactory() {
        }

        @Override
        public Class<NToHSNode> getNodeClass() {
            return NToHSNode.class;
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
        public NToHSNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<NToHSNode> getInstance() {
            return N_TO_H_S_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static NToHSNode create() {
            return new NToHSNodeFactory.NToHSNodeGen();
        }

        @GeneratedBy(NToHSNode.class)
        static final class NToHSNodeGen extends NToHSNode {

            private static final StateField STATE_0_NToHSNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Int conversion is inlined into bits 1 to 9, above the convert flag in bit 0.
             */
            private static final PyLongAsIntNode INLINED_AS_INT_NODE_ = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class,
                            STATE_0_NToHSNode_UPDATER.subUpdater(1, 9), ReferenceField.create(MethodHandles.lookup(), "asIntNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "asIntNode__field2_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node asIntNode__field1_;
            @Child @UnsafeAccessedField private Node asIntNode__field2_;
            /**
             * The warning node is a regular cached child and is created on the first call.
             */
            @Child private WarnNode warnNode_;

            private NToHSNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // With the flag set and the warning node present, convert runs. There is no type
                // guard, so any argument reaches the inlined int converter.
                if ((state_0 & 0b1) != 0) {
                    WarnNode warnNode__ = warnNode_;
                    if (warnNode__ != null) {
                        Node inliningTarget__ = this;
                        return convert(frameValue, arg0Value, inliningTarget__, INLINED_AS_INT_NODE_, warnNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * The return type is int, matching convert's result. The method has no failing branch,
             * because nothing is guarded.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                WarnNode warnNode__ = insert(WarnNode.create());
                Objects.requireNonNull(warnNode__, "Specialization 'convert(VirtualFrame, Object, Node, PyLongAsIntNode, WarnNode)' cache 'warnNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                warnNode_ = warnNode__;
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return convert(frameValue, arg0Value, inliningTarget__, INLINED_AS_INT_NODE_, warnNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0_ = this.state_0_;
                if ((state_0_ & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * The factory for the 32-bit byte-order conversion. Its node has no specialization flag and no
     * separate specialization step.
     */
    @GeneratedBy(SocketModuleBuiltins.NToHLNode.class)
    static final class NToHLNodeFactory implements NodeFactory<NToHLNode> {

        private static final NToHLNodeFactory N_TO_H_L_NODE_FACTORY_INSTANCE = new NToHLNodeFactory();

        private NToHLNodeFactory() {
        }

        @Override
        public Class<NToHLNode> getNodeClass() {
            return NToHLNode.class;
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
        public NToHLNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<NToHLNode> getInstance() {
            return N_TO_H_L_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static NToHLNode create() {
            return new NToHLNodeFactory.NToHLNodeGen();
        }

        @GeneratedBy(NToHLNode.class)
        static final class NToHLNodeGen extends NToHLNode {

            private static final StateField STATE_0_NToHLNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Long conversion starts at bit 0 and spans bits 0 to 6. No specialization flag needs
             * a bit, since the node has one unconditional path.
             */
            private static final PyLongAsLongNode INLINED_AS_LONG_NODE_ = PyLongAsLongNodeGen.inline(InlineTarget.create(PyLongAsLongNode.class,
                            STATE_0_NToHLNode_UPDATER.subUpdater(0, 7), ReferenceField.create(MethodHandles.lookup(), "asLongNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "asLongNode__field2_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node asLongNode__field1_;
            @Child @UnsafeAccessedField private Node asLongNode__field2_;

            private NToHLNodeGen() {
            }

            /**
             * There is no state check and no slow path: every call goes straight to convert, with
             * the inlined long converter managing its own bits.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                Node inliningTarget__ = this;
                return convert(frameValue, arg0Value, inliningTarget__, INLINED_AS_LONG_NODE_);
            }

            @Override
            public NodeCost getCost() {
                // The cost is fixed, because the node never changes shape.
                return NodeCost.MONOMORPHIC;
            }

        }
    }
}
