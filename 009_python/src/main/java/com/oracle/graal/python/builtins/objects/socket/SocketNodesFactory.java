/*
 * Specializing execute logic for the socket helper nodes declared in SocketNodes. These nodes
 * parse a socket address argument, set an IP address, build Python address values from a
 * UniversalSockAddr, convert host-name arguments, and parse timeouts. Each node keeps active
 * specializations as bits in a compilation-final int. The fast execute path tests those bits plus
 * the cached children; any miss deoptimizes and enters executeAndSpecialize. That method creates
 * and adopts the caches, publishes them behind a store-store fence, sets the bit, and runs the
 * chosen method. GetSockAddrArgNodeGen holds SetIpAddrNodeGen and an IDNA converter as shared
 * children, and the two address-building nodes fall back to an uncached library once their single
 * receiver-specialized cache rejects an address.
 */
package com.oracle.graal.python.builtins.objects.socket;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.lib.PyLongAsIntNode;
import com.oracle.graal.python.lib.PyLongAsIntNodeGen;
import com.oracle.graal.python.lib.PyTimeFromObjectNode;
import com.oracle.graal.python.lib.PyTimeFromObjectNodeGen;
import com.oracle.graal.python.lib.PyUnicodeCheckNode;
import com.oracle.graal.python.lib.PyUnicodeCheckNodeGen;
import com.oracle.graal.python.nodes.PConstructAndRaiseNode;
import com.oracle.graal.python.nodes.PConstructAndRaiseNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.graal.python.runtime.PosixSupportLibrary;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(SocketNodes.class)
public final class SocketNodesFactory {

    /**
     * Library factories resolved once per class. Nodes below draw instances from them in three
     * ways: createDispatched(1) for a dispatching library limited to one cached receiver kind,
     * create(receiver) for a library bound to one receiver, and getUncached for the generic form.
     */
    private static final LibraryFactory<PosixSupportLibrary> POSIX_SUPPORT_LIBRARY_ = LibraryFactory.resolve(PosixSupportLibrary.class);
    private static final LibraryFactory<PosixSupportLibrary.UniversalSockAddrLibrary> UNIVERSAL_SOCK_ADDR_LIBRARY_ = LibraryFactory.resolve(PosixSupportLibrary.UniversalSockAddrLibrary.class);
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);
    private static final LibraryFactory<PosixSupportLibrary.AddrInfoCursorLibrary> ADDR_INFO_CURSOR_LIBRARY_ = LibraryFactory.resolve(PosixSupportLibrary.AddrInfoCursorLibrary.class);

    /**
     * Dispatches a socket plus an address object to one of four specializations, chosen by the
     * isInet, isInet6 and isUnix guards on the socket. The last specialization, getSockAddr,
     * covers sockets for which all three guards are false. doInet and doInet6 share the same
     * cached children, so activating one after the other adds no new caches.
     */
    @GeneratedBy(SocketNodes.GetSockAddrArgNode.class)
    public static final class GetSockAddrArgNodeGen extends SocketNodes.GetSockAddrArgNode {

        /**
         * state_0_ holds four specialization flags in bits 0-3 (doInet, doInet6, doUnix,
         * getSockAddr). The bits above them belong to the inlined GetObjectArrayNode and
         * PyLongAsIntNode, through the sub-updaters below.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * state_1_ is given entirely to the inlined IsBuiltinObjectProfile, which takes its bits
         * 0-19 because state_0_ has no room left for a 20-bit range.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * This updater targets a private field of UnixData, so it is built from
         * UnixData.lookup_(), whose lookup has access to that nested class.
         */
        private static final InlineSupport.StateField UNIX__GET_SOCK_ADDR_ARG_NODE_UNIX_STATE_0_UPDATER = InlineSupport.StateField.create(UnixData.lookup_(), "unix_state_0_");
        /**
         * One static inlined node instance serves every GetSockAddrArgNodeGen. Its state lives in
         * bits 4-10 of the passed node's state_0_ and in the two named reference fields, which is
         * why each call passes this node as inliningTarget.
         */
        private static final SequenceNodes.GetObjectArrayNode INLINED_GET_OBJECT_ARRAY = SequenceNodesFactory.GetObjectArrayNodeGen.inline(InlineSupport.InlineTarget.create(SequenceNodes.GetObjectArrayNode.class, STATE_0_UPDATER.subUpdater(4, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getObjectArray_field1_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getObjectArray_field2_", Node.class)));
        /**
         * Bits 11-19 of state_0_: the GetObjectArrayNode range starts at 4 with length 7, ending
         * before bit 11, so the two ranges abut without overlapping.
         */
        private static final PyLongAsIntNode INLINED_AS_INT = PyLongAsIntNodeGen.inline(InlineSupport.InlineTarget.create(PyLongAsIntNode.class, STATE_0_UPDATER.subUpdater(11, 9), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asInt_field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asInt_field2_", Node.class)));
        private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_ERROR_PROFILE = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_1_UPDATER.subUpdater(0, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "errorProfile_field1_", Node.class)));
        /**
         * The two inlined nodes used only by doUnix keep their state in UnixData rather than in
         * this node. doUnix must therefore receive the UnixData instance as its inlining target,
         * otherwise these updaters would read fields of the wrong class.
         */
        private static final PyUnicodeCheckNode INLINED_UNIX_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class, UNIX__GET_SOCK_ADDR_ARG_NODE_UNIX_STATE_0_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(UnixData.lookup_(), "unix_unicodeCheckNode__field1_", Node.class)));
        /**
         * CastToTruffleStringNode takes bits 3-10 of unix_state_0_, right after the three bits of
         * the unicode check, plus three reference fields on UnixData.
         */
        private static final CastToTruffleStringNode INLINED_UNIX_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, UNIX__GET_SOCK_ADDR_ARG_NODE_UNIX_STATE_0_UPDATER.subUpdater(3, 8), InlineSupport.ReferenceField.create(UnixData.lookup_(), "unix_toTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(UnixData.lookup_(), "unix_toTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(UnixData.lookup_(), "unix_toTruffleStringNode__field3_", Node.class)));

        /**
         * Compilation-final, so compiled code treats the flags as constants. Any change must first
         * deoptimize, which execute does before calling executeAndSpecialize.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Shared cache: the same PosixSupportLibrary child is handed to doInet, doInet6 and
         * doUnix. null here means not yet created, so an initializer may not yield null.
         */
        @Node.Child private PosixSupportLibrary posixLib;
        @Node.Child private PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLib;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getObjectArray_field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getObjectArray_field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asInt_field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asInt_field2_;
        /**
         * Shared by doInet and doInet6 and created through
         * SocketNodes.IdnaFromStringOrBytesConverterNode.create(); null until the first of them
         * activates.
         */
        @Node.Child private SocketNodes.IdnaFromStringOrBytesConverterNode idnaConverter;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node errorProfile_field1_;
        /**
         * Shared SetIpAddrNode child for doInet and doInet6; filled with a SetIpAddrNodeGen on
         * first activation.
         */
        @Node.Child private SocketNodes.SetIpAddrNode setIpAddr;
        /**
         * Holds the caches only doUnix needs. It is written after its own children are filled, so
         * a non-null value implies a complete UnixData.
         */
        @Node.Child private UnixData unix_cache;

        private GetSockAddrArgNodeGen() {
        }

        @Override
        public PosixSupportLibrary.UniversalSockAddr execute(VirtualFrame frameValue, PSocket arg0Value, Object arg1Value, String arg2Value) {
            int state_0 = state_0_;
            // A quick exit: with none of the four flags set, no branch below can match, so control
            // goes straight to specialization.
            if ((state_0 & 0b1111) != 0 /* is-active doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) || doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) || doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) || getSockAddr(VirtualFrame, PSocket, Object, String) */) {
                if ((state_0 & 0b1) != 0 /* is-active doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) */) {
                    PosixSupportLibrary posixLib__ = this.posixLib;
                    if (posixLib__ != null) {
                        PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLib__ = this.sockAddrLib;
                        if (sockAddrLib__ != null) {
                            SocketNodes.IdnaFromStringOrBytesConverterNode idnaConverter__ = this.idnaConverter;
                            if (idnaConverter__ != null) {
                                SocketNodes.SetIpAddrNode setIpAddr__ = this.setIpAddr;
                                if (setIpAddr__ != null) {
                                    // The guard is evaluated on every call, since the flag only
                                    // says doInet has been used before, not that this socket
                                    // qualifies.
                                    if (isInet(arg0Value)) {
                                        // Inlined helpers of doInet keep their state in this
                                        // node's fields, so this node is the inlining target.
                                        Node inliningTarget__ = this;
                                        return doInet(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, posixLib__, sockAddrLib__, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__, INLINED_ERROR_PROFILE, setIpAddr__);
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) */) {
                    PosixSupportLibrary posixLib__ = this.posixLib;
                    if (posixLib__ != null) {
                        PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLib__ = this.sockAddrLib;
                        if (sockAddrLib__ != null) {
                            SocketNodes.IdnaFromStringOrBytesConverterNode idnaConverter__ = this.idnaConverter;
                            if (idnaConverter__ != null) {
                                SocketNodes.SetIpAddrNode setIpAddr__ = this.setIpAddr;
                                if (setIpAddr__ != null) {
                                    if (isInet6(arg0Value)) {
                                        Node inliningTarget__ = this;
                                        return doInet6(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, posixLib__, sockAddrLib__, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__, INLINED_ERROR_PROFILE, setIpAddr__);
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) */) {
                    // doUnix is usable only once unix_cache is set, because its conversion nodes
                    // and buffer libraries live there.
                    UnixData s2_ = this.unix_cache;
                    if (s2_ != null) {
                        PosixSupportLibrary posixLib_ = this.posixLib;
                        if (posixLib_ != null) {
                            if (isUnix(arg0Value)) {
                                // UnixData, not this node, is the inlining target, matching where
                                // the unix inlined updaters keep their state.
                                Node inliningTarget__ = s2_;
                                return doUnix(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_UNIX_UNICODE_CHECK_NODE_, INLINED_UNIX_TO_TRUFFLE_STRING_NODE_, s2_.switchEncodingNode_, s2_.copyToByteArrayNode_, s2_.bufferAcquireLib_, s2_.bufferLib_, posixLib_);
                            }
                        }
                    }
                }
                if ((state_0 & 0b1000) != 0 /* is-active getSockAddr(VirtualFrame, PSocket, Object, String) */) {
                    // getSockAddr is guarded by the negation of all three guards, so it takes
                    // exactly the sockets the other specializations refuse.
                    if (!isInet(arg0Value)) {
                        if (!isInet6(arg0Value)) {
                            if (!isUnix(arg0Value)) {
                                return getSockAddr(frameValue, arg0Value, arg1Value, arg2Value);
                            }
                        }
                    }
                }
            }
            // Deoptimizes before state changes, since compiled code was built assuming the old
            // compilation-final flags and children.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
        }

        /**
         * Slow path, run in the interpreter. It checks the guards in the same order as execute,
         * reuses any shared child already present, creates the missing ones, sets the flag and
         * returns that specialization's result.
         */
        private PosixSupportLibrary.UniversalSockAddr executeAndSpecialize(VirtualFrame frameValue, PSocket arg0Value, Object arg1Value, String arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__0 = null;
            PosixSupportLibrary posixLib__3 = null;
            PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLib__3 = null;
            SocketNodes.IdnaFromStringOrBytesConverterNode idnaConverter__3 = null;
            SocketNodes.SetIpAddrNode setIpAddr__2 = null;
            // The first matching guard wins; a socket for which isInet holds goes to doInet even
            // if a later guard would also hold.
            if (isInet(arg0Value)) {
                inliningTarget__0 = this;
                PosixSupportLibrary posixLib__ = this.posixLib;
                if (posixLib__ != null) {
                    posixLib__3 = posixLib__;
                } else {
                    // Inserting adopts the new library as a child of this node. The limit of one
                    // lets it cache a single receiver kind before dispatching generically.
                    posixLib__3 = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    // A null from the initializer cannot be stored, because null in the field is
                    // how the fast path recognizes an uncreated cache.
                    if (posixLib__3 == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'posixLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Written only when still empty, so a child already created by another
                // specialization is kept rather than replaced. The fence makes the node's
                // construction visible before the field.
                if (posixLib == null) {
                    VarHandle.storeStoreFence();
                    this.posixLib = posixLib__3;
                }
                PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLib__ = this.sockAddrLib;
                if (sockAddrLib__ != null) {
                    sockAddrLib__3 = sockAddrLib__;
                } else {
                    sockAddrLib__3 = insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                    if (sockAddrLib__3 == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'sockAddrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (sockAddrLib == null) {
                    VarHandle.storeStoreFence();
                    this.sockAddrLib = sockAddrLib__3;
                }
                SocketNodes.IdnaFromStringOrBytesConverterNode idnaConverter__ = this.idnaConverter;
                if (idnaConverter__ != null) {
                    idnaConverter__3 = idnaConverter__;
                } else {
                    idnaConverter__3 = insert(SocketNodes.IdnaFromStringOrBytesConverterNode.create());
                    if (idnaConverter__3 == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'idnaConverter' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (idnaConverter == null) {
                    VarHandle.storeStoreFence();
                    this.idnaConverter = idnaConverter__3;
                }
                SocketNodes.SetIpAddrNode setIpAddr__ = this.setIpAddr;
                if (setIpAddr__ != null) {
                    setIpAddr__2 = setIpAddr__;
                } else {
                    setIpAddr__2 = insert(SetIpAddrNodeGen.create());
                    if (setIpAddr__2 == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'setIpAddrNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (setIpAddr == null) {
                    VarHandle.storeStoreFence();
                    this.setIpAddr = setIpAddr__2;
                }
                // The flag is set only after every shared child is published. A thread seeing the
                // bit finds the children already non-null, or else falls back here.
                state_0 = state_0 | 0b1 /* add-active doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) */;
                state_0_ = state_0;
                return doInet(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__0, posixLib__3, sockAddrLib__3, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__3, INLINED_ERROR_PROFILE, setIpAddr__2);
            }
            Node inliningTarget__1 = null;
            PosixSupportLibrary posixLib__4 = null;
            PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLib__4 = null;
            SocketNodes.IdnaFromStringOrBytesConverterNode idnaConverter__4 = null;
            SocketNodes.SetIpAddrNode setIpAddr__3 = null;
            // Same steps as the doInet branch. If doInet ran earlier, all four shared children
            // exist and only the doInet6 flag is added.
            if (isInet6(arg0Value)) {
                inliningTarget__1 = this;
                PosixSupportLibrary posixLib__1 = this.posixLib;
                if (posixLib__1 != null) {
                    posixLib__4 = posixLib__1;
                } else {
                    posixLib__4 = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    if (posixLib__4 == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'posixLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (posixLib == null) {
                    VarHandle.storeStoreFence();
                    this.posixLib = posixLib__4;
                }
                PosixSupportLibrary.UniversalSockAddrLibrary sockAddrLib__1 = this.sockAddrLib;
                if (sockAddrLib__1 != null) {
                    sockAddrLib__4 = sockAddrLib__1;
                } else {
                    sockAddrLib__4 = insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                    if (sockAddrLib__4 == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'sockAddrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (sockAddrLib == null) {
                    VarHandle.storeStoreFence();
                    this.sockAddrLib = sockAddrLib__4;
                }
                SocketNodes.IdnaFromStringOrBytesConverterNode idnaConverter__1 = this.idnaConverter;
                if (idnaConverter__1 != null) {
                    idnaConverter__4 = idnaConverter__1;
                } else {
                    idnaConverter__4 = insert(SocketNodes.IdnaFromStringOrBytesConverterNode.create());
                    if (idnaConverter__4 == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'idnaConverter' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (idnaConverter == null) {
                    VarHandle.storeStoreFence();
                    this.idnaConverter = idnaConverter__4;
                }
                SocketNodes.SetIpAddrNode setIpAddr__1 = this.setIpAddr;
                if (setIpAddr__1 != null) {
                    setIpAddr__3 = setIpAddr__1;
                } else {
                    setIpAddr__3 = insert(SetIpAddrNodeGen.create());
                    if (setIpAddr__3 == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode)' contains a shared cache with name 'setIpAddrNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (setIpAddr == null) {
                    VarHandle.storeStoreFence();
                    this.setIpAddr = setIpAddr__3;
                }
                state_0 = state_0 | 0b10 /* add-active doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) */;
                state_0_ = state_0;
                return doInet6(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__1, posixLib__4, sockAddrLib__4, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__4, INLINED_ERROR_PROFILE, setIpAddr__3);
            }
            Node inliningTarget__2 = null;
            if (isUnix(arg0Value)) {
                // A new UnixData is built and filled before being attached through unix_cache. Its
                // children are inserted under UnixData, which makes it their parent.
                UnixData s2_ = insert(new UnixData());
                inliningTarget__2 = s2_;
                TruffleString.SwitchEncodingNode switchEncodingNode__ = s2_.insert(TruffleString.SwitchEncodingNode.create());
                // These caches are not shared, so a null result is a hard error rather than a
                // state ambiguity.
                Objects.requireNonNull(switchEncodingNode__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.switchEncodingNode_ = switchEncodingNode__;
                TruffleString.CopyToByteArrayNode copyToByteArrayNode__ = s2_.insert(TruffleString.CopyToByteArrayNode.create());
                Objects.requireNonNull(copyToByteArrayNode__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'copyToByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.copyToByteArrayNode_ = copyToByteArrayNode__;
                PythonBufferAcquireLibrary bufferAcquireLib__ = s2_.insert(PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(bufferAcquireLib__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'bufferAcquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.bufferAcquireLib_ = bufferAcquireLib__;
                PythonBufferAccessLibrary bufferLib__ = s2_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(bufferLib__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.bufferLib_ = bufferLib__;
                // posixLib is shared with the inet specializations, so an existing instance is
                // reused; a new one is adopted by UnixData.
                PosixSupportLibrary posixLib__ = this.posixLib;
                PosixSupportLibrary posixLib__2;
                if (posixLib__ != null) {
                    posixLib__2 = posixLib__;
                } else {
                    posixLib__2 = s2_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    if (posixLib__2 == null) {
                        throw new IllegalStateException("Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary)' contains a shared cache with name 'posixLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (posixLib == null) {
                    posixLib = posixLib__2;
                }
                // This fence orders every write above, including the UnixData children and
                // posixLib, before unix_cache is published.
                VarHandle.storeStoreFence();
                this.unix_cache = s2_;
                state_0 = state_0 | 0b100 /* add-active doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) */;
                state_0_ = state_0;
                return doUnix(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__2, INLINED_UNIX_UNICODE_CHECK_NODE_, INLINED_UNIX_TO_TRUFFLE_STRING_NODE_, switchEncodingNode__, copyToByteArrayNode__, bufferAcquireLib__, bufferLib__, posixLib__2);
            }
            // Fallback for sockets that none of the three guards accepts; the flag is set before
            // the call, and no caches are needed.
            if (!isInet(arg0Value)) {
                if (!isInet6(arg0Value)) {
                    if (!isUnix(arg0Value)) {
                        state_0 = state_0 | 0b1000 /* add-active getSockAddr(VirtualFrame, PSocket, Object, String) */;
                        state_0_ = state_0;
                        return getSockAddr(frameValue, arg0Value, arg1Value, arg2Value);
                    }
                }
            }
            // The four guard combinations above cover every socket, so this is reached only if a
            // guard gives a different answer between its calls within this method.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1111) == 0 /* is-uninitialized doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) || doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode) || doUnix(VirtualFrame, PSocket, Object, String, Node, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary) || getSockAddr(VirtualFrame, PSocket, Object, String) */) {
                return NodeCost.UNINITIALIZED;
            }
            int counter = 0;
            counter += Integer.bitCount((state_0 & 0b1111));
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static SocketNodes.GetSockAddrArgNode create() {
            return new GetSockAddrArgNodeGen();
        }

        @GeneratedBy(SocketNodes.GetSockAddrArgNode.class)
        @DenyReplace
        private static final class UnixData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0-2 belong to the inlined PyUnicodeCheckNode and bits 3-10 to the inlined
             * CastToTruffleStringNode.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int unix_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_unicodeCheckNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_toTruffleStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_toTruffleStringNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_toTruffleStringNode__field3_;
            @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;
            @Node.Child TruffleString.CopyToByteArrayNode copyToByteArrayNode_;
            @Node.Child PythonBufferAcquireLibrary bufferAcquireLib_;
            @Node.Child PythonBufferAccessLibrary bufferLib_;

            UnixData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the enclosing class's static updaters a lookup with private access to this
             * nested class's fields.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    @GeneratedBy(SocketNodes.SetIpAddrNode.class)
    public static final class SetIpAddrNodeGen extends SocketNodes.SetIpAddrNode {

        private static final InlineSupport.StateField STATE_0_SetIpAddrNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined construct-and-raise helper uses bit 1 of state_0_, right above the setipaddr
         * flag in bit 0.
         */
        private static final PConstructAndRaiseNode.Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, STATE_0_SetIpAddrNode_UPDATER.subUpdater(1, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

        /**
         * Bit 0 marks setipaddr as active; bit 1 belongs to the inlined
         * PConstructAndRaiseNode.Lazy.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child private PosixSupportLibrary posixLib_;
        @Node.Child private PosixSupportLibrary.AddrInfoCursorLibrary addrInfoLib_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node constructAndRaiseNode__field1_;
        @Node.Child private TruffleString.EqualNode equalNode_;
        @Node.Child private TruffleString.ByteIndexOfCodePointNode byteIndexOfCodePointNode_;
        @Node.Child private GilNode gil_;

        private SetIpAddrNodeGen() {
        }

        @Override
        public PosixSupportLibrary.UniversalSockAddr execute(VirtualFrame frameValue, TruffleString arg0Value, int arg1Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode) */) {
                PosixSupportLibrary posixLib__ = this.posixLib_;
                if (posixLib__ != null) {
                    PosixSupportLibrary.AddrInfoCursorLibrary addrInfoLib__ = this.addrInfoLib_;
                    if (addrInfoLib__ != null) {
                        TruffleString.EqualNode equalNode__ = this.equalNode_;
                        if (equalNode__ != null) {
                            TruffleString.ByteIndexOfCodePointNode byteIndexOfCodePointNode__ = this.byteIndexOfCodePointNode_;
                            if (byteIndexOfCodePointNode__ != null) {
                                GilNode gil__ = this.gil_;
                                if (gil__ != null) {
                                    Node inliningTarget__ = this;
                                    return setipaddr(frameValue, arg0Value, arg1Value, inliningTarget__, posixLib__, addrInfoLib__, INLINED_CONSTRUCT_AND_RAISE_NODE_, equalNode__, byteIndexOfCodePointNode__, gil__);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        /**
         * Creates all five children without checking existing ones, so each slow-path entry
         * replaces any children present. Each is published behind its own fence before the flag is
         * set.
         */
        private PosixSupportLibrary.UniversalSockAddr executeAndSpecialize(VirtualFrame frameValue, TruffleString arg0Value, int arg1Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            PosixSupportLibrary posixLib__2 = null;
            PosixSupportLibrary.AddrInfoCursorLibrary addrInfoLib__2 = null;
            TruffleString.EqualNode equalNode__2 = null;
            TruffleString.ByteIndexOfCodePointNode byteIndexOfCodePointNode__2 = null;
            GilNode gil__2 = null;
            inliningTarget__ = this;
            // The dispatched library is limited to one cached receiver kind, as with the
            // socket-argument node.
            PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
            Objects.requireNonNull(posixLib__, "Specialization 'setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            posixLib__2 = posixLib__;
            VarHandle.storeStoreFence();
            this.posixLib_ = posixLib__;
            PosixSupportLibrary.AddrInfoCursorLibrary addrInfoLib__ = insert(ADDR_INFO_CURSOR_LIBRARY_.createDispatched(1));
            Objects.requireNonNull(addrInfoLib__, "Specialization 'setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode)' cache 'addrInfoLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            addrInfoLib__2 = addrInfoLib__;
            VarHandle.storeStoreFence();
            this.addrInfoLib_ = addrInfoLib__;
            TruffleString.EqualNode equalNode__ = insert(TruffleString.EqualNode.create());
            Objects.requireNonNull(equalNode__, "Specialization 'setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode)' cache 'equalNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            equalNode__2 = equalNode__;
            VarHandle.storeStoreFence();
            this.equalNode_ = equalNode__;
            TruffleString.ByteIndexOfCodePointNode byteIndexOfCodePointNode__ = insert(TruffleString.ByteIndexOfCodePointNode.create());
            Objects.requireNonNull(byteIndexOfCodePointNode__, "Specialization 'setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode)' cache 'byteIndexOfCodePointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            byteIndexOfCodePointNode__2 = byteIndexOfCodePointNode__;
            VarHandle.storeStoreFence();
            this.byteIndexOfCodePointNode_ = byteIndexOfCodePointNode__;
            GilNode gil__ = insert(GilNode.create());
            Objects.requireNonNull(gil__, "Specialization 'setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            gil__2 = gil__;
            VarHandle.storeStoreFence();
            this.gil_ = gil__;
            // OR-ing bit 0 keeps bit 1, the inlined helper's state, intact.
            state_0 = state_0 | 0b1 /* add-active setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode) */;
            state_0_ = state_0;
            return setipaddr(frameValue, arg0Value, arg1Value, inliningTarget__, posixLib__2, addrInfoLib__2, INLINED_CONSTRUCT_AND_RAISE_NODE_, equalNode__2, byteIndexOfCodePointNode__2, gil__2);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-uninitialized setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode) */) {
                return NodeCost.UNINITIALIZED;
            } else // only active 'setipaddr(VirtualFrame, TruffleString, int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, Lazy, EqualNode, ByteIndexOfCodePointNode, GilNode)'
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static SocketNodes.SetIpAddrNode create() {
            return new SetIpAddrNodeGen();
        }
    }

    @GeneratedBy(SocketNodes.MakeSockAddrNode.class)
    public static final class MakeSockAddrNodeGen extends SocketNodes.MakeSockAddrNode {

        /**
         * Each Data holder has its own state field, so the inlined construct-and-raise helper of
         * each form keeps its bit inside that holder.
         */
        private static final InlineSupport.StateField MAKE_SOCK_ADDR0__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR0_STATE_0_UPDATER = InlineSupport.StateField.create(MakeSockAddr0Data.lookup_(), "makeSockAddr0_state_0_");
        private static final InlineSupport.StateField MAKE_SOCK_ADDR1__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR1_STATE_0_UPDATER = InlineSupport.StateField.create(MakeSockAddr1Data.lookup_(), "makeSockAddr1_state_0_");
        /**
         * Reference updater giving volatile reads and compare-and-set on makeSockAddr0_cache for
         * the concurrent cache install in executeAndSpecialize.
         */
        static final InlineSupport.ReferenceField<MakeSockAddr0Data> MAKE_SOCK_ADDR0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "makeSockAddr0_cache", MakeSockAddr0Data.class);
        private static final PConstructAndRaiseNode.Lazy INLINED_MAKE_SOCK_ADDR0_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, MAKE_SOCK_ADDR0__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR0_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(MakeSockAddr0Data.lookup_(), "makeSockAddr0_constructAndRaiseNode__field1_", Node.class)));
        private static final PConstructAndRaiseNode.Lazy INLINED_MAKE_SOCK_ADDR1_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, MAKE_SOCK_ADDR1__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR1_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(MakeSockAddr1Data.lookup_(), "makeSockAddr1_constructAndRaiseNode__field1_", Node.class)));

        /**
         * Holds only the two form flags: bit 0 for the receiver-bound form, bit 1 for the uncached
         * form.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Receiver-bound cache, set by compare-and-set and cleared when the uncached form takes
         * over.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private MakeSockAddr0Data makeSockAddr0_cache;
        @Node.Child private MakeSockAddr1Data makeSockAddr1_cache;

        private MakeSockAddrNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, PosixSupportLibrary.UniversalSockAddr arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0) /* is-active */ {
                if ((state_0 & 0b1) != 0 /* is-active makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode) */) {
                    MakeSockAddr0Data s0_ = this.makeSockAddr0_cache;
                    if (s0_ != null) {
                        if (s0_.addrLib_.accepts(arg0Value)) {
                            Node inliningTarget__ = s0_;
                            return makeSockAddr(frameValue, arg0Value, inliningTarget__, s0_.posixLib_, s0_.addrLib_, s0_.factory_, INLINED_MAKE_SOCK_ADDR0_CONSTRUCT_AND_RAISE_NODE_, s0_.fromJavaStringNode_, s0_.fromByteArrayNode_, s0_.switchEncodingNode_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode) */) {
                    MakeSockAddr1Data s1_ = this.makeSockAddr1_cache;
                    if (s1_ != null) {
                        // Marks this node as the current encapsulating node while the uncached
                        // library runs, since that library is not part of the tree. prev_ is
                        // restored in finally even if makeSockAddr throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            Node inliningTarget__ = s1_;
                            PosixSupportLibrary.UniversalSockAddrLibrary addrLib__ = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                            return makeSockAddr(frameValue, arg0Value, inliningTarget__, s1_.posixLib_, addrLib__, s1_.factory_, INLINED_MAKE_SOCK_ADDR1_CONSTRUCT_AND_RAISE_NODE_, s1_.fromJavaStringNode_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value);
        }

        /**
         * Tries the receiver-bound form first, unless the uncached form is already active. A
         * rejected address, or a second address kind, moves the node to the uncached form.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, PosixSupportLibrary.UniversalSockAddr arg0Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // After the switch to the uncached form, the receiver-bound path is skipped
            // completely, so later addresses never re-create a bound cache.
            if ((state_0 & 0b10) == 0 /* is-not makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode) */) {
                // retried when another thread replaced the cache concurrently
                while (true) {
                    // count0_ counts existing caches that rejected the address. Since the limit is
                    // one, a single rejection blocks creating another bound cache.
                    int count0_ = 0;
                    MakeSockAddr0Data s0_ = MAKE_SOCK_ADDR0_CACHE_UPDATER.getVolatile(this);
                    MakeSockAddr0Data s0_original = s0_;
                    if (s0_ != null) {
                        // A cache bound to an earlier address is reused when its library accepts
                        // this one.
                        if (s0_.addrLib_.accepts(arg0Value)) {
                            inliningTarget__ = s0_;
                        } else {
                            // The rejected cache is dropped for this call. With count0_ now 1, the
                            // creation step below is skipped, and control breaks out to the
                            // uncached form.
                            count0_++;
                            s0_ = null;
                        }
                    }
                    // Creation happens only when no cache exists. For example, on the first call
                    // s0_ is null and count0_ is 0, so a new holder is built.
                    if (s0_ == null && count0_ < 1) {
                        s0_ = this.insert(new MakeSockAddr0Data());
                        inliningTarget__ = s0_;
                        PosixSupportLibrary posixLib__ = s0_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                        Objects.requireNonNull(posixLib__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.posixLib_ = posixLib__;
                        // Binds the library to this address; later calls test it with accepts.
                        PosixSupportLibrary.UniversalSockAddrLibrary addrLib__ = s0_.insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.create(arg0Value));
                        Objects.requireNonNull(addrLib__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'addrLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.addrLib_ = addrLib__;
                        PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                        Objects.requireNonNull(factory__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.factory_ = factory__;
                        TruffleString.FromJavaStringNode fromJavaStringNode__ = s0_.insert(TruffleString.FromJavaStringNode.create());
                        Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.fromJavaStringNode_ = fromJavaStringNode__;
                        TruffleString.FromByteArrayNode fromByteArrayNode__ = s0_.insert(TruffleString.FromByteArrayNode.create());
                        Objects.requireNonNull(fromByteArrayNode__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.fromByteArrayNode_ = fromByteArrayNode__;
                        TruffleString.SwitchEncodingNode switchEncodingNode__ = s0_.insert(TruffleString.SwitchEncodingNode.create());
                        Objects.requireNonNull(switchEncodingNode__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.switchEncodingNode_ = switchEncodingNode__;
                        // Installs the holder only if the field still holds the value read at the
                        // start of the pass. If another thread changed it, the loop reruns with
                        // the new value, so no two holders are published.
                        if (!MAKE_SOCK_ADDR0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                            continue;
                        }
                        state_0 = state_0 | 0b1 /* add-active makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode) */;
                        state_0_ = state_0;
                    }
                    // Reached with either a reused cache or a newly installed one; only a
                    // rejection leaves s0_ null here.
                    if (s0_ != null) {
                        return makeSockAddr(frameValue, arg0Value, inliningTarget__, s0_.posixLib_, s0_.addrLib_, s0_.factory_, INLINED_MAKE_SOCK_ADDR0_CONSTRUCT_AND_RAISE_NODE_, s0_.fromJavaStringNode_, s0_.fromByteArrayNode_, s0_.switchEncodingNode_);
                    }
                    // Leaves the loop to build the uncached form.
                    break;
                }
            }
            MakeSockAddr1Data s1_ = null;
            PosixSupportLibrary.UniversalSockAddrLibrary addrLib__3 = null;
            PosixSupportLibrary posixLib__3 = null;
            PythonObjectFactory factory__3 = null;
            TruffleString.FromJavaStringNode fromJavaStringNode__3 = null;
            TruffleString.FromByteArrayNode fromByteArrayNode__3 = null;
            TruffleString.SwitchEncodingNode switchEncodingNode__3 = null;
            // The encapsulating node is set for the whole setup and call, because the uncached
            // library is used both in the call and through the children.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                s1_ = this.insert(new MakeSockAddr1Data());
                inliningTarget__ = s1_;
                PosixSupportLibrary posixLib__ = s1_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(posixLib__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                posixLib__3 = posixLib__;
                s1_.posixLib_ = posixLib__;
                // The uncached library is taken from the factory each time rather than stored,
                // which is why MakeSockAddr1Data has no library field.
                addrLib__3 = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                PythonObjectFactory factory__ = s1_.insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                factory__3 = factory__;
                s1_.factory_ = factory__;
                TruffleString.FromJavaStringNode fromJavaStringNode__ = s1_.insert(TruffleString.FromJavaStringNode.create());
                Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                fromJavaStringNode__3 = fromJavaStringNode__;
                s1_.fromJavaStringNode_ = fromJavaStringNode__;
                TruffleString.FromByteArrayNode fromByteArrayNode__ = s1_.insert(TruffleString.FromByteArrayNode.create());
                Objects.requireNonNull(fromByteArrayNode__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                fromByteArrayNode__3 = fromByteArrayNode__;
                s1_.fromByteArrayNode_ = fromByteArrayNode__;
                TruffleString.SwitchEncodingNode switchEncodingNode__ = s1_.insert(TruffleString.SwitchEncodingNode.create());
                Objects.requireNonNull(switchEncodingNode__, "Specialization 'makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                switchEncodingNode__3 = switchEncodingNode__;
                s1_.switchEncodingNode_ = switchEncodingNode__;
                // The fence makes the filled holder visible before it is attached. Dropping
                // makeSockAddr0_cache releases the receiver-bound caches, which are no longer
                // used.
                VarHandle.storeStoreFence();
                this.makeSockAddr1_cache = s1_;
                this.makeSockAddr0_cache = null;
                // Clears bit 0 and sets bit 1. For example, state 0b01 becomes 0b10, so only the
                // uncached form stays active.
                state_0 = (state_0 & 0xfffffffe) /* remove-inactive makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode) */;
                state_0 = state_0 | 0b10 /* add-active makeSockAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode) */;
                state_0_ = state_0;
                return makeSockAddr(frameValue, arg0Value, inliningTarget__, posixLib__3, addrLib__3, factory__3, INLINED_MAKE_SOCK_ADDR1_CONSTRUCT_AND_RAISE_NODE_, fromJavaStringNode__3, fromByteArrayNode__3, switchEncodingNode__3);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static SocketNodes.MakeSockAddrNode create() {
            return new MakeSockAddrNodeGen();
        }

        /**
         * Caches for the receiver-bound makeSockAddr form, including the library bound to the
         * first address. Its state field holds the inlined construct-and-raise helper's bit.
         */
        @GeneratedBy(SocketNodes.MakeSockAddrNode.class)
        @DenyReplace
        private static final class MakeSockAddr0Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int makeSockAddr0_state_0_;
            @Node.Child PosixSupportLibrary posixLib_;
            @Node.Child PosixSupportLibrary.UniversalSockAddrLibrary addrLib_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeSockAddr0_constructAndRaiseNode__field1_;
            @Node.Child TruffleString.FromJavaStringNode fromJavaStringNode_;
            @Node.Child TruffleString.FromByteArrayNode fromByteArrayNode_;
            @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;

            MakeSockAddr0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        /**
         * Caches for the uncached makeSockAddr form. It has no library field because the uncached
         * library is fetched on each call.
         */
        @GeneratedBy(SocketNodes.MakeSockAddrNode.class)
        @DenyReplace
        private static final class MakeSockAddr1Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int makeSockAddr1_state_0_;
            @Node.Child PosixSupportLibrary posixLib_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeSockAddr1_constructAndRaiseNode__field1_;
            @Node.Child TruffleString.FromJavaStringNode fromJavaStringNode_;
            @Node.Child TruffleString.FromByteArrayNode fromByteArrayNode_;
            @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;

            MakeSockAddr1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    @GeneratedBy(SocketNodes.MakeIpAddrNode.class)
    public static final class MakeIpAddrNodeGen extends SocketNodes.MakeIpAddrNode {

        private static final InlineSupport.StateField MAKE_ADDR0__MAKE_IP_ADDR_NODE_MAKE_ADDR0_STATE_0_UPDATER = InlineSupport.StateField.create(MakeAddr0Data.lookup_(), "makeAddr0_state_0_");
        private static final InlineSupport.StateField STATE_0_MakeIpAddrNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        static final InlineSupport.ReferenceField<MakeAddr0Data> MAKE_ADDR0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "makeAddr0_cache", MakeAddr0Data.class);
        private static final PConstructAndRaiseNode.Lazy INLINED_MAKE_ADDR0_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, MAKE_ADDR0__MAKE_IP_ADDR_NODE_MAKE_ADDR0_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(MakeAddr0Data.lookup_(), "makeAddr0_constructAndRaiseNode__field1_", Node.class)));
        /**
         * The uncached form's helper keeps its state in bit 2 of this node's state_0_, so form
         * flags are read with the mask 0b11.
         */
        private static final PConstructAndRaiseNode.Lazy INLINED_MAKE_ADDR1_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, STATE_0_MakeIpAddrNode_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "makeAddr1_constructAndRaiseNode__field1_", Node.class)));

        /**
         * Bits 0-1 are the form flags; bit 2 belongs to the uncached form's inlined
         * construct-and-raise helper.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private MakeAddr0Data makeAddr0_cache;
        /**
         * Uncached-form children stored directly on this node. Both must be non-null for the fast
         * path to use that form.
         */
        @Node.Child private PosixSupportLibrary makeAddr1_posixLib_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node makeAddr1_constructAndRaiseNode__field1_;
        @Node.Child private TruffleString.FromJavaStringNode makeAddr1_fromJavaStringNode_;

        private MakeIpAddrNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, PosixSupportLibrary.UniversalSockAddr arg0Value) {
            int state_0 = state_0_;
            // The mask excludes bit 2, since the helper's state alone does not make any form
            // usable.
            if ((state_0 & 0b11) != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-active makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode) */) {
                    MakeAddr0Data s0_ = this.makeAddr0_cache;
                    if (s0_ != null) {
                        if (s0_.addrLib_.accepts(arg0Value)) {
                            Node inliningTarget__ = s0_;
                            return makeAddr(frameValue, arg0Value, inliningTarget__, s0_.posixLib_, s0_.addrLib_, INLINED_MAKE_ADDR0_CONSTRUCT_AND_RAISE_NODE_, s0_.fromJavaStringNode_);
                        }
                    }
                }
                // The uncached form accepts any address, but it needs both of its cached children
                // to be present.
                if ((state_0 & 0b10) != 0 /* is-active makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode) */) {
                    PosixSupportLibrary posixLib__ = this.makeAddr1_posixLib_;
                    if (posixLib__ != null) {
                        TruffleString.FromJavaStringNode fromJavaStringNode__ = this.makeAddr1_fromJavaStringNode_;
                        if (fromJavaStringNode__ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                Node inliningTarget__ = this;
                                PosixSupportLibrary.UniversalSockAddrLibrary addrLib__ = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                                return makeAddr(frameValue, arg0Value, inliningTarget__, posixLib__, addrLib__, INLINED_MAKE_ADDR1_CONSTRUCT_AND_RAISE_NODE_, fromJavaStringNode__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, PosixSupportLibrary.UniversalSockAddr arg0Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // Once bit 1 is set, the bound cache is never consulted or re-created.
            if ((state_0 & 0b10) == 0 /* is-not makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode) */) {
                // retried when another thread replaced the cache concurrently
                while (true) {
                    int count0_ = 0;
                    MakeAddr0Data s0_ = MAKE_ADDR0_CACHE_UPDATER.getVolatile(this);
                    MakeAddr0Data s0_original = s0_;
                    if (s0_ != null) {
                        if (s0_.addrLib_.accepts(arg0Value)) {
                            inliningTarget__ = s0_;
                        } else {
                            count0_++;
                            s0_ = null;
                        }
                    }
                    // Creation is allowed only when no cache existed. After one rejection (count0_
                    // is 1), the method goes to the uncached form.
                    if (s0_ == null && count0_ < 1) {
                        s0_ = this.insert(new MakeAddr0Data());
                        inliningTarget__ = s0_;
                        PosixSupportLibrary posixLib__ = s0_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                        Objects.requireNonNull(posixLib__, "Specialization 'makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.posixLib_ = posixLib__;
                        PosixSupportLibrary.UniversalSockAddrLibrary addrLib__ = s0_.insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.create(arg0Value));
                        Objects.requireNonNull(addrLib__, "Specialization 'makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode)' cache 'addrLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.addrLib_ = addrLib__;
                        TruffleString.FromJavaStringNode fromJavaStringNode__ = s0_.insert(TruffleString.FromJavaStringNode.create());
                        Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.fromJavaStringNode_ = fromJavaStringNode__;
                        // A failed compare-and-set means another thread replaced the cache, so the
                        // loop re-reads it and decides again.
                        if (!MAKE_ADDR0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                            continue;
                        }
                        state_0 = state_0 | 0b1 /* add-active makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode) */;
                        state_0_ = state_0;
                    }
                    if (s0_ != null) {
                        return makeAddr(frameValue, arg0Value, inliningTarget__, s0_.posixLib_, s0_.addrLib_, INLINED_MAKE_ADDR0_CONSTRUCT_AND_RAISE_NODE_, s0_.fromJavaStringNode_);
                    }
                    break;
                }
            }
            PosixSupportLibrary.UniversalSockAddrLibrary addrLib__3 = null;
            Node inliningTarget__1 = null;
            PosixSupportLibrary posixLib__4 = null;
            TruffleString.FromJavaStringNode fromJavaStringNode__4 = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                inliningTarget__1 = this;
                // Children are adopted by this node itself, since this form has no holder; each is
                // published behind a fence before the flag changes.
                PosixSupportLibrary posixLib__3 = this.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(posixLib__3, "Specialization 'makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                posixLib__4 = posixLib__3;
                VarHandle.storeStoreFence();
                this.makeAddr1_posixLib_ = posixLib__3;
                addrLib__3 = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                TruffleString.FromJavaStringNode fromJavaStringNode__ = this.insert(TruffleString.FromJavaStringNode.create());
                Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                fromJavaStringNode__4 = fromJavaStringNode__;
                VarHandle.storeStoreFence();
                this.makeAddr1_fromJavaStringNode_ = fromJavaStringNode__;
                // Drops the bound cache because the uncached form now handles every address.
                this.makeAddr0_cache = null;
                // Clearing bit 0 and setting bit 1 keeps bit 2; for example, 0b101 becomes 0b110.
                state_0 = (state_0 & 0xfffffffe) /* remove-inactive makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode) */;
                state_0 = state_0 | 0b10 /* add-active makeAddr(VirtualFrame, UniversalSockAddr, Node, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode) */;
                state_0_ = state_0;
                return makeAddr(frameValue, arg0Value, inliningTarget__1, posixLib__4, addrLib__3, INLINED_MAKE_ADDR1_CONSTRUCT_AND_RAISE_NODE_, fromJavaStringNode__4);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            }
            if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static SocketNodes.MakeIpAddrNode create() {
            return new MakeIpAddrNodeGen();
        }

        @GeneratedBy(SocketNodes.MakeIpAddrNode.class)
        @DenyReplace
        private static final class MakeAddr0Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int makeAddr0_state_0_;
            @Node.Child PosixSupportLibrary posixLib_;
            @Node.Child PosixSupportLibrary.UniversalSockAddrLibrary addrLib_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeAddr0_constructAndRaiseNode__field1_;
            @Node.Child TruffleString.FromJavaStringNode fromJavaStringNode_;

            MakeAddr0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    @GeneratedBy(SocketNodes.IdnaFromStringOrBytesConverterNode.class)
    public static final class IdnaFromStringOrBytesConverterNodeGen extends SocketNodes.IdnaFromStringOrBytesConverterNode {

        /**
         * Bits 0-2 mark the TruffleString, PString and PBytesLike conversions; bit 3 marks the
         * error fallback.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Shared among the three conversions and created by whichever activates first.
         */
        @Node.Child private TruffleString.FromJavaStringNode fromJavaStringNode;
        @Node.Child private TruffleString.ToJavaStringNode convert0_toJavaStringNode_;
        @Node.Child private CastToJavaStringNode convert1_cast_;
        @Node.Child private BytesNodes.ToBytesNode convert2_toBytesNode_;

        /**
         * builtinName and argumentIndex go to the superclass constructor unchanged.
         */
        private IdnaFromStringOrBytesConverterNodeGen(String builtinName, int argumentIndex) {
            super(builtinName, argumentIndex);
        }

        @Override
        public TruffleString execute(VirtualFrame frameValue, Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0) /* is-active */ {
                // The instanceof test is on the value itself, so the flag only speeds up a type
                // already seen.
                if ((state_0 & 0b1) != 0 /* is-active convert(TruffleString, ToJavaStringNode, FromJavaStringNode) */ && arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    TruffleString.ToJavaStringNode toJavaStringNode__ = this.convert0_toJavaStringNode_;
                    if (toJavaStringNode__ != null) {
                        TruffleString.FromJavaStringNode fromJavaStringNode_ = this.fromJavaStringNode;
                        if (fromJavaStringNode_ != null) {
                            return convert(arg0Value_, toJavaStringNode__, fromJavaStringNode_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active convert(PString, CastToJavaStringNode, FromJavaStringNode) */ && arg0Value instanceof PString) {
                    PString arg0Value_1 = (PString) arg0Value;
                    CastToJavaStringNode cast__ = this.convert1_cast_;
                    if (cast__ != null) {
                        TruffleString.FromJavaStringNode fromJavaStringNode_1 = this.fromJavaStringNode;
                        if (fromJavaStringNode_1 != null) {
                            return convert(arg0Value_1, cast__, fromJavaStringNode_1);
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active convert(PBytesLike, ToBytesNode, FromJavaStringNode) */ && arg0Value instanceof PBytesLike) {
                    PBytesLike arg0Value_2 = (PBytesLike) arg0Value;
                    BytesNodes.ToBytesNode toBytesNode__ = this.convert2_toBytesNode_;
                    if (toBytesNode__ != null) {
                        TruffleString.FromJavaStringNode fromJavaStringNode_2 = this.fromJavaStringNode;
                        if (fromJavaStringNode_2 != null) {
                            return convert(arg0Value_2, toBytesNode__, fromJavaStringNode_2);
                        }
                    }
                }
                // The error flag alone is not enough: a value of a convertible type whose
                // conversion has not been activated must still reach specialization.
                if ((state_0 & 0b1000) != 0 /* is-active error(Object) */) {
                    if (fallbackGuard_(state_0, arg0Value)) {
                        return error(arg0Value);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Chooses by the first matching instanceof in the order TruffleString, PString,
         * PBytesLike, and creates that conversion's private cache. Any other type activates error.
         */
        private TruffleString executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof TruffleString) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                TruffleString.ToJavaStringNode toJavaStringNode__ = insert(TruffleString.ToJavaStringNode.create());
                Objects.requireNonNull(toJavaStringNode__, "Specialization 'convert(TruffleString, ToJavaStringNode, FromJavaStringNode)' cache 'toJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.convert0_toJavaStringNode_ = toJavaStringNode__;
                TruffleString.FromJavaStringNode fromJavaStringNode_;
                // Reuses the shared node if another conversion created it; otherwise it creates
                // one and stores it only while the field is empty.
                if (this.fromJavaStringNode != null) {
                    fromJavaStringNode_ = this.fromJavaStringNode;
                } else {
                    fromJavaStringNode_ = insert(TruffleString.FromJavaStringNode.create());
                    if (fromJavaStringNode_ == null) {
                        throw new IllegalStateException("Specialization 'convert(TruffleString, ToJavaStringNode, FromJavaStringNode)' contains a shared cache with name 'fromJavaStringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (fromJavaStringNode == null) {
                    VarHandle.storeStoreFence();
                    this.fromJavaStringNode = fromJavaStringNode_;
                }
                state_0 = state_0 | 0b1 /* add-active convert(TruffleString, ToJavaStringNode, FromJavaStringNode) */;
                state_0_ = state_0;
                return convert(arg0Value_, toJavaStringNode__, fromJavaStringNode_);
            } else if (arg0Value instanceof PString) {
                PString arg0Value_1 = (PString) arg0Value;
                CastToJavaStringNode cast__ = insert(CastToJavaStringNodeGen.create());
                Objects.requireNonNull(cast__, "Specialization 'convert(PString, CastToJavaStringNode, FromJavaStringNode)' cache 'cast' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.convert1_cast_ = cast__;
                TruffleString.FromJavaStringNode fromJavaStringNode_1;
                if (this.fromJavaStringNode != null) {
                    fromJavaStringNode_1 = this.fromJavaStringNode;
                } else {
                    fromJavaStringNode_1 = insert(TruffleString.FromJavaStringNode.create());
                    if (fromJavaStringNode_1 == null) {
                        throw new IllegalStateException("Specialization 'convert(PString, CastToJavaStringNode, FromJavaStringNode)' contains a shared cache with name 'fromJavaStringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (fromJavaStringNode == null) {
                    VarHandle.storeStoreFence();
                    this.fromJavaStringNode = fromJavaStringNode_1;
                }
                state_0 = state_0 | 0b10 /* add-active convert(PString, CastToJavaStringNode, FromJavaStringNode) */;
                state_0_ = state_0;
                return convert(arg0Value_1, cast__, fromJavaStringNode_1);
            } else if (arg0Value instanceof PBytesLike) {
                PBytesLike arg0Value_2 = (PBytesLike) arg0Value;
                BytesNodes.ToBytesNode toBytesNode__ = insert(BytesNodes.ToBytesNode.create());
                Objects.requireNonNull(toBytesNode__, "Specialization 'convert(PBytesLike, ToBytesNode, FromJavaStringNode)' cache 'toBytesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.convert2_toBytesNode_ = toBytesNode__;
                TruffleString.FromJavaStringNode fromJavaStringNode_2;
                if (this.fromJavaStringNode != null) {
                    fromJavaStringNode_2 = this.fromJavaStringNode;
                } else {
                    fromJavaStringNode_2 = insert(TruffleString.FromJavaStringNode.create());
                    if (fromJavaStringNode_2 == null) {
                        throw new IllegalStateException("Specialization 'convert(PBytesLike, ToBytesNode, FromJavaStringNode)' contains a shared cache with name 'fromJavaStringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (fromJavaStringNode == null) {
                    VarHandle.storeStoreFence();
                    this.fromJavaStringNode = fromJavaStringNode_2;
                }
                state_0 = state_0 | 0b100 /* add-active convert(PBytesLike, ToBytesNode, FromJavaStringNode) */;
                state_0_ = state_0;
                return convert(arg0Value_2, toBytesNode__, fromJavaStringNode_2);
            } else {
                // The fallback has no caches; setting bit 3 lets later values of other types go
                // straight to error.
                state_0 = state_0 | 0b1000 /* add-active error(Object) */;
                state_0_ = state_0;
                return error(arg0Value);
            }
        }

        /**
         * Returns false for a value whose conversion is still inactive, so the value is
         * specialized rather than sent to error. For example, with state 0b1000 and a PString, the
         * second test returns false, and executeAndSpecialize then activates bit 1.
         */
        private boolean fallbackGuard_(int state_0, Object arg0Value) {
            if (((state_0 & 0b1) == 0 /* is-not convert(TruffleString, ToJavaStringNode, FromJavaStringNode) */) && arg0Value instanceof TruffleString) {
                return false;
            }
            if (((state_0 & 0b10) == 0 /* is-not convert(PString, CastToJavaStringNode, FromJavaStringNode) */) && arg0Value instanceof PString) {
                return false;
            }
            if (((state_0 & 0b100) == 0 /* is-not convert(PBytesLike, ToBytesNode, FromJavaStringNode) */) && arg0Value instanceof PBytesLike) {
                return false;
            }
            return true;
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static SocketNodes.IdnaFromStringOrBytesConverterNode create(String builtinName, int argumentIndex) {
            return new IdnaFromStringOrBytesConverterNodeGen(builtinName, argumentIndex);
        }
    }

    @GeneratedBy(SocketNodes.ParseTimeoutNode.class)
    public static final class ParseTimeoutNodeGen extends SocketNodes.ParseTimeoutNode {

        private static final InlineSupport.StateField STATE_0_ParseTimeoutNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined time conversion uses bits 2-10 of state_0_, above the two specialization
         * flags.
         */
        private static final PyTimeFromObjectNode INLINED_PARSE1_TIME_FROM_OBJECT_NODE_ = PyTimeFromObjectNodeGen.inline(InlineSupport.InlineTarget.create(PyTimeFromObjectNode.class, STATE_0_ParseTimeoutNode_UPDATER.subUpdater(2, 9), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "parse1_timeFromObjectNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "parse1_timeFromObjectNode__field2_", Node.class)));

        /**
         * Bits 0-1 are the parse(PNone) and parse(Object) flags; bits 2-10 are the inlined node's
         * state.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node parse1_timeFromObjectNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node parse1_timeFromObjectNode__field2_;

        private ParseTimeoutNodeGen() {
        }

        @Override
        public long execute(VirtualFrame frameValue, Object arg0Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active */) {
                // Both the instanceof test and isNone must hold, matching the checks made during
                // specialization.
                if ((state_0 & 0b1) != 0 /* is-active parse(PNone) */ && arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    if (PGuards.isNone(arg0Value_)) {
                        return SocketNodes.ParseTimeoutNode.parse(arg0Value_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active parse(Object) */) {
                    // This branch is guarded by isNone alone, so it also takes PNone values that
                    // isNone rejects.
                    if (!PGuards.isNone(arg0Value)) {
                        Node inliningTarget__ = this;
                        return parse(frameValue, arg0Value, inliningTarget__, INLINED_PARSE1_TIME_FROM_OBJECT_NODE_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value);
        }

        /**
         * Tries the none case first, then every value isNone rejects, setting the matching flag
         * before calling.
         */
        private long executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PNone) {
                PNone arg0Value_ = (PNone) arg0Value;
                if (PGuards.isNone(arg0Value_)) {
                    state_0 = state_0 | 0b1 /* add-active parse(PNone) */;
                    state_0_ = state_0;
                    return SocketNodes.ParseTimeoutNode.parse(arg0Value_);
                }
            }
            Node inliningTarget__ = null;
            if (!PGuards.isNone(arg0Value)) {
                inliningTarget__ = this;
                state_0 = state_0 | 0b10 /* add-active parse(Object) */;
                state_0_ = state_0;
                return parse(frameValue, arg0Value, inliningTarget__, INLINED_PARSE1_TIME_FROM_OBJECT_NODE_);
            }
            // Reached only when isNone holds for a value that is not a PNone instance, since
            // neither branch above then applies.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            }
            if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static SocketNodes.ParseTimeoutNode create() {
            return new ParseTimeoutNodeGen();
        }
    }
}
