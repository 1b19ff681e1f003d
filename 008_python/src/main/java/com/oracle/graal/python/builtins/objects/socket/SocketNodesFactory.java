/*
 * Dispatches socket-address nodes. They turn a Python address argument into a UniversalSockAddr,
 * build a UniversalSockAddr from a byte array and an int, turn a UniversalSockAddr into Python
 * objects, convert a host argument to bytes, and parse a timeout into a long. In execute, each
 * node tests bits of an int state word and its cached children. On a miss, executeAndSpecialize
 * creates and publishes the children, sets the bit and calls the specialization. The Inlined
 * classes keep their state in fields of a host node passed in on every call. GetSockAddrArgNodeGen
 * shares a SetIpAddrNodeGen and an IdnaFromStringOrBytesConverterNode child across
 * specializations.
 */
package com.oracle.graal.python.builtins.objects.socket;

import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltins.EncodeNode;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltinsFactory.EncodeNodeFactory;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes.BytesLikeCheck;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodesFactory.BytesLikeCheckNodeGen;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.GetObjectArrayNode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory.GetObjectArrayNodeGen;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.GetSockAddrArgNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.IdnaFromStringOrBytesConverterNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.MakeIpAddrNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.MakeSockAddrNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.ParseTimeoutNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.SetIpAddrNode;
import com.oracle.graal.python.builtins.objects.socket.SocketNodes.SetIpAddrNode.InetPtoNCachedPNode;
import com.oracle.graal.python.lib.PyLongAsIntNode;
import com.oracle.graal.python.lib.PyLongAsIntNodeGen;
import com.oracle.graal.python.lib.PyTimeFromObjectNode;
import com.oracle.graal.python.lib.PyTimeFromObjectNodeGen;
import com.oracle.graal.python.lib.PyUnicodeCheckNode;
import com.oracle.graal.python.lib.PyUnicodeCheckNodeGen;
import com.oracle.graal.python.nodes.PConstructAndRaiseNode;
import com.oracle.graal.python.nodes.PConstructAndRaiseNode.Lazy;
import com.oracle.graal.python.nodes.PConstructAndRaiseNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.graal.python.runtime.IndirectCallData;
import com.oracle.graal.python.runtime.PosixSupportLibrary;
import com.oracle.graal.python.runtime.PosixSupportLibrary.AddrInfoCursorLibrary;
import com.oracle.graal.python.runtime.PosixSupportLibrary.UniversalSockAddr;
import com.oracle.graal.python.runtime.PosixSupportLibrary.UniversalSockAddrLibrary;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString.CopyToByteArrayNode;
import com.oracle.truffle.api.strings.TruffleString.FromByteArrayNode;
import com.oracle.truffle.api.strings.TruffleString.FromJavaStringNode;
import com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode;
import com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.Objects;

/**
 * Holds the node implementations for the socket node base classes plus the library factories they
 * share. It has no instances and no state beyond those static factories.
 */
@GeneratedBy(SocketNodes.class)
public final class SocketNodesFactory {

    /**
     * Resolved once when the class loads and shared by every node below, so the lookup is not
     * repeated. Specializations call createDispatched(1) on these factories for a library with a
     * cache limit of one, or getUncached for the generic variants.
     */
    private static final LibraryFactory<PosixSupportLibrary> POSIX_SUPPORT_LIBRARY_ = LibraryFactory.resolve(PosixSupportLibrary.class);

    private static final LibraryFactory<UniversalSockAddrLibrary> UNIVERSAL_SOCK_ADDR_LIBRARY_ = LibraryFactory.resolve(UniversalSockAddrLibrary.class);

    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);

    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    private static final LibraryFactory<AddrInfoCursorLibrary> ADDR_INFO_CURSOR_LIBRARY_ = LibraryFactory.resolve(AddrInfoCursorLibrary.class);

    /**
     * Turns a Python address argument into a UniversalSockAddr, choosing among four
     * specializations by the socket's family guards: doInet, doInet6, doUnix, and getSockAddr for
     * any socket that matches none of them. Several can be active on one node at once, for example
     * when one call site sees both an IPv4 and a Unix socket.
     */
    @GeneratedBy(SocketNodes.GetSockAddrArgNode.class)
    public static final class GetSockAddrArgNodeGen extends GetSockAddrArgNode {

        /**
         * Bits 0 to 3 mark the active specializations in the order doInet, doInet6, doUnix,
         * getSockAddr. Bits 4 to 10 belong to the inlined object-array node, bits 11 to 19 to the
         * inlined int conversion, and bit 20 to the lazy raise node, as the subUpdater calls at
         * the end of the class lay out.
         */
        @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Second state word, used only by the inlined error profile, which needs 22 bits. Bits 0
         * to 20 of state_0_ are already taken, so 22 more bits would not fit in the 11 that
         * remain.
         */
        @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * These updaters let the static inlined nodes reach the private int fields of whichever
         * instance is passed as inlining target.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * posixLib, sockAddrLib, idnaConverter and setIpAddr are shared caches. Whichever of
         * doInet, doInet6 or doUnix activates first creates them, and the others reuse the same
         * child. A null here means no specialization that needs the child has run yet.
         */
        @Node.Child private PosixSupportLibrary posixLib;
        @Node.Child private UniversalSockAddrLibrary sockAddrLib;
        /**
         * Reference slots lent to the inlined nodes declared at the end of the class. They are
         * accessed only through ReferenceField handles, so each field name must match the string
         * passed to ReferenceField.create.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getObjectArray_field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getObjectArray_field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asInt_field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asInt_field2_;
        @Node.Child private IdnaFromStringOrBytesConverterNode idnaConverter;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node errorProfile_field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node errorProfile_field2_;
        @Node.Child private SetIpAddrNode setIpAddr;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode_field1_;
        /**
         * Holds the children used only by doUnix and the state of its inlined nodes. It stays null
         * until doUnix is first activated.
         */
        @Node.Child private UnixData unix_cache;
        /**
         * Raise node for the getSockAddr fallback, created the first time that specialization
         * runs.
         */
        @Node.Child private PRaiseNode getSockAddr_raiseNode_;

        /**
         * Private, so that instances come only from create.
         */
        private GetSockAddrArgNodeGen() {
        }

        /**
         * Fast path. For each active bit it reloads the cached children and re-tests the guard
         * that activated it; the first bit whose children are present and whose guard holds
         * handles the call. A socket of a family whose bit is not yet set falls through every
         * check and reaches the specializing path.
         */
        @Override
        public UniversalSockAddr execute(VirtualFrame frameValue, PSocket arg0Value, Object arg1Value, String arg2Value) {
            int state_0 = state_0_;
            // Reads the state once into a local, so every check in this call sees one value even
            // if the field is rewritten meanwhile.
            if ((state_0 & 0b1111) != 0 /* is-active doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy) || doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy) || doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy) || getSockAddr(VirtualFrame, PSocket, Object, String, PRaiseNode) */) {
                if ((state_0 & 0b1) != 0 /* is-active doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy) */) {
                    // If any child is still null, the call moves on to the next check and at worst
                    // to executeAndSpecialize, so a missing child is never passed to the
                    // specialization.
                    PosixSupportLibrary posixLib__ = this.posixLib;
                    if (posixLib__ != null) {
                        UniversalSockAddrLibrary sockAddrLib_ = this.sockAddrLib;
                        if (sockAddrLib_ != null) {
                            IdnaFromStringOrBytesConverterNode idnaConverter__ = this.idnaConverter;
                            if (idnaConverter__ != null) {
                                SetIpAddrNode setIpAddr__ = this.setIpAddr;
                                if (setIpAddr__ != null) {
                                    // The guard is re-tested on every call because one node may
                                    // serve sockets of different families. A false guard just
                                    // moves on to the doInet6 check.
                                    if (isInet(arg0Value)) {
                                        // doInet's inlined nodes keep their state in this node's
                                        // own fields, so this node is passed as the inlining
                                        // target.
                                        Node inliningTarget__ = this;
                                        return SocketNodes.GetSockAddrArgNode.doInet(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, posixLib__, sockAddrLib_, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__, INLINED_ERROR_PROFILE, setIpAddr__, INLINED_RAISE_NODE);
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy) */) {
                    PosixSupportLibrary posixLib_1 = this.posixLib;
                    if (posixLib_1 != null) {
                        UniversalSockAddrLibrary sockAddrLib__ = this.sockAddrLib;
                        if (sockAddrLib__ != null) {
                            IdnaFromStringOrBytesConverterNode idnaConverter__ = this.idnaConverter;
                            if (idnaConverter__ != null) {
                                SetIpAddrNode setIpAddr__ = this.setIpAddr;
                                if (setIpAddr__ != null) {
                                    if (isInet6(arg0Value)) {
                                        Node inliningTarget_1 = this;
                                        return SocketNodes.GetSockAddrArgNode.doInet6(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget_1, posixLib_1, sockAddrLib__, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__, INLINED_ERROR_PROFILE, setIpAddr__, INLINED_RAISE_NODE);
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy) */) {
                    UnixData s2_ = this.unix_cache;
                    if (s2_ != null) {
                        PosixSupportLibrary posixLib_2 = this.posixLib;
                        if (posixLib_2 != null) {
                            if (isUnix(arg0Value)) {
                                // For doUnix the inlining target is the UnixData node, not this
                                // node. The inlined unicode check, string cast and raise node
                                // store their bits and references in UnixData's fields.
                                Node inliningTarget__1 = s2_;
                                return SocketNodes.GetSockAddrArgNode.doUnix(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__1, s2_.indirectCallData_, INLINED_UNIX_UNICODE_CHECK_NODE_, INLINED_UNIX_TO_TRUFFLE_STRING_NODE_, s2_.switchEncodingNode_, s2_.copyToByteArrayNode_, s2_.bufferAcquireLib_, s2_.bufferLib_, posixLib_2, INLINED_UNIX_RAISE_NODE_);
                            }
                        }
                    }
                }
                // Fallback. Its guard is the negation of all three family guards, so it never
                // takes a socket that another specialization would handle.
                if ((state_0 & 0b1000) != 0 /* is-active getSockAddr(VirtualFrame, PSocket, Object, String, PRaiseNode) */) {
                    PRaiseNode raiseNode__1 = this.getSockAddr_raiseNode_;
                    if (raiseNode__1 != null) {
                        if (!isInet(arg0Value) && !isInet6(arg0Value) && !isUnix(arg0Value)) {
                            return SocketNodes.GetSockAddrArgNode.getSockAddr(frameValue, arg0Value, arg1Value, arg2Value, raiseNode__1);
                        }
                    }
                }
            }
            // Reaching here means the state must grow, so compiled code that assumed the current
            // state is invalidated before the tree changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
        }

        /**
         * Picks the first specialization whose guard holds, trying inet, inet6, unix, then the
         * fallback. It creates or reuses the children that specialization needs, sets its bit and
         * calls it directly. It runs in the interpreter only, after execute has invalidated the
         * compiled code.
         */
        private UniversalSockAddr executeAndSpecialize(VirtualFrame frameValue, PSocket arg0Value, Object arg1Value, String arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__;
            if (SocketNodes.GetSockAddrArgNode.isInet(arg0Value)) {
                inliningTarget__ = this;
                // Reuses the shared library if another specialization already stored it; otherwise
                // inserts a new one adopted by this node.
                PosixSupportLibrary posixLib__shared = this.posixLib;
                PosixSupportLibrary posixLib__;
                if (posixLib__shared != null) {
                    posixLib__ = posixLib__shared;
                } else {
                    posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    // A null result is rejected because the fast path reads null in the shared
                    // field as a cache that has not been initialized.
                    if (posixLib__ == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'posixLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The field is written only while it is still empty, so an existing shared child
                // is never replaced. The fence orders the child's construction before its
                // publication, so a reader that sees the reference also sees a fully built node.
                if (this.posixLib == null) {
                    VarHandle.storeStoreFence();
                    this.posixLib = posixLib__;
                }
                UniversalSockAddrLibrary sockAddrLib_shared = this.sockAddrLib;
                UniversalSockAddrLibrary sockAddrLib_;
                if (sockAddrLib_shared != null) {
                    sockAddrLib_ = sockAddrLib_shared;
                } else {
                    sockAddrLib_ = insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                    if (sockAddrLib_ == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'sockAddrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.sockAddrLib == null) {
                    VarHandle.storeStoreFence();
                    this.sockAddrLib = sockAddrLib_;
                }
                IdnaFromStringOrBytesConverterNode idnaConverter__shared = this.idnaConverter;
                IdnaFromStringOrBytesConverterNode idnaConverter__;
                if (idnaConverter__shared != null) {
                    idnaConverter__ = idnaConverter__shared;
                } else {
                    idnaConverter__ = insert(IdnaFromStringOrBytesConverterNode.create());
                    if (idnaConverter__ == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'idnaConverter' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.idnaConverter == null) {
                    VarHandle.storeStoreFence();
                    this.idnaConverter = idnaConverter__;
                }
                SetIpAddrNode setIpAddr__shared = this.setIpAddr;
                SetIpAddrNode setIpAddr__;
                if (setIpAddr__shared != null) {
                    setIpAddr__ = setIpAddr__shared;
                } else {
                    setIpAddr__ = insert(SetIpAddrNodeGen.create());
                    if (setIpAddr__ == null) {
                        throw new IllegalStateException("Specialization 'doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'setIpAddrNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.setIpAddr == null) {
                    VarHandle.storeStoreFence();
                    this.setIpAddr = setIpAddr__;
                }
                // The bit is written only after all children are stored. The fast path depends on
                // that order: a set bit whose children are missing would fail its null checks.
                state_0 = state_0 | 0b1 /* add-active doInet(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy) */;
                state_0_ = state_0;
                return SocketNodes.GetSockAddrArgNode.doInet(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, posixLib__, sockAddrLib_, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__, INLINED_ERROR_PROFILE, setIpAddr__, INLINED_RAISE_NODE);
            }
            // Same as the inet branch except for the guard and the bit, 0b10. Both branches write
            // the same shared fields, so after one has run the other finds its children already
            // present.
            if (SocketNodes.GetSockAddrArgNode.isInet6(arg0Value)) {
                inliningTarget__ = this;
                PosixSupportLibrary posixLib__shared_1 = this.posixLib;
                PosixSupportLibrary posixLib_1;
                if (posixLib__shared_1 != null) {
                    posixLib_1 = posixLib__shared_1;
                } else {
                    posixLib_1 = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    if (posixLib_1 == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'posixLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.posixLib == null) {
                    VarHandle.storeStoreFence();
                    this.posixLib = posixLib_1;
                }
                UniversalSockAddrLibrary sockAddrLib_shared_1 = this.sockAddrLib;
                UniversalSockAddrLibrary sockAddrLib__;
                if (sockAddrLib_shared_1 != null) {
                    sockAddrLib__ = sockAddrLib_shared_1;
                } else {
                    sockAddrLib__ = insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.createDispatched(1));
                    if (sockAddrLib__ == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'sockAddrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.sockAddrLib == null) {
                    VarHandle.storeStoreFence();
                    this.sockAddrLib = sockAddrLib__;
                }
                IdnaFromStringOrBytesConverterNode idnaConverter__shared = this.idnaConverter;
                IdnaFromStringOrBytesConverterNode idnaConverter__;
                if (idnaConverter__shared != null) {
                    idnaConverter__ = idnaConverter__shared;
                } else {
                    idnaConverter__ = insert(IdnaFromStringOrBytesConverterNode.create());
                    if (idnaConverter__ == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'idnaConverter' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.idnaConverter == null) {
                    VarHandle.storeStoreFence();
                    this.idnaConverter = idnaConverter__;
                }
                SetIpAddrNode setIpAddr__shared = this.setIpAddr;
                SetIpAddrNode setIpAddr__;
                if (setIpAddr__shared != null) {
                    setIpAddr__ = setIpAddr__shared;
                } else {
                    setIpAddr__ = insert(SetIpAddrNodeGen.create());
                    if (setIpAddr__ == null) {
                        throw new IllegalStateException("Specialization 'doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy)' contains a shared cache with name 'setIpAddrNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.setIpAddr == null) {
                    VarHandle.storeStoreFence();
                    this.setIpAddr = setIpAddr__;
                }
                state_0 = state_0 | 0b10 /* add-active doInet6(VirtualFrame, PSocket, Object, String, Node, PosixSupportLibrary, UniversalSockAddrLibrary, GetObjectArrayNode, PyLongAsIntNode, IdnaFromStringOrBytesConverterNode, IsBuiltinObjectProfile, SetIpAddrNode, Lazy) */;
                state_0_ = state_0;
                return SocketNodes.GetSockAddrArgNode.doInet6(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, posixLib_1, sockAddrLib__, INLINED_GET_OBJECT_ARRAY, INLINED_AS_INT, idnaConverter__, INLINED_ERROR_PROFILE, setIpAddr__, INLINED_RAISE_NODE);
            }
            // Creates a new UnixData and inserts it as a child of this node. It is stored in
            // unix_cache only at the end, after all its fields are filled.
            if (SocketNodes.GetSockAddrArgNode.isUnix(arg0Value)) {
                UnixData s2_ = insert(new UnixData());
                inliningTarget__ = s2_;
                // The IndirectCallData is created for the UnixData node, the same node later
                // passed to doUnix as inlining target.
                IndirectCallData indirectCallData__ = IndirectCallData.createFor(s2_);
                Objects.requireNonNull(indirectCallData__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.indirectCallData_ = indirectCallData__;
                // These children are inserted into UnixData rather than this node, so they belong
                // to the doUnix data node. Each requireNonNull fails early with a message naming
                // the cache, instead of letting a null reach doUnix.
                SwitchEncodingNode switchEncodingNode__ = s2_.insert(SwitchEncodingNode.create());
                Objects.requireNonNull(switchEncodingNode__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.switchEncodingNode_ = switchEncodingNode__;
                CopyToByteArrayNode copyToByteArrayNode__ = s2_.insert(CopyToByteArrayNode.create());
                Objects.requireNonNull(copyToByteArrayNode__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'copyToByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.copyToByteArrayNode_ = copyToByteArrayNode__;
                PythonBufferAcquireLibrary bufferAcquireLib__ = s2_.insert(PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(bufferAcquireLib__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'bufferAcquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.bufferAcquireLib_ = bufferAcquireLib__;
                PythonBufferAccessLibrary bufferLib__ = s2_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(bufferLib__, "Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.bufferLib_ = bufferLib__;
                // posixLib is shared with the inet specializations. If one of them stored it first
                // it is reused; otherwise the new library is adopted by UnixData and also stored
                // in the shared field for the others.
                PosixSupportLibrary posixLib__shared_2 = this.posixLib;
                PosixSupportLibrary posixLib_2;
                if (posixLib__shared_2 != null) {
                    posixLib_2 = posixLib__shared_2;
                } else {
                    posixLib_2 = s2_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    if (posixLib_2 == null) {
                        throw new IllegalStateException("Specialization 'doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy)' contains a shared cache with name 'posixLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.posixLib == null) {
                    this.posixLib = posixLib_2;
                }
                // One fence covers all the UnixData field writes above, so a reader that finds
                // unix_cache non-null also sees the data node fully filled.
                VarHandle.storeStoreFence();
                this.unix_cache = s2_;
                state_0 = state_0 | 0b100 /* add-active doUnix(VirtualFrame, PSocket, Object, String, Node, IndirectCallData, PyUnicodeCheckNode, CastToTruffleStringNode, SwitchEncodingNode, CopyToByteArrayNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PosixSupportLibrary, Lazy) */;
                state_0_ = state_0;
                return SocketNodes.GetSockAddrArgNode.doUnix(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, indirectCallData__, INLINED_UNIX_UNICODE_CHECK_NODE_, INLINED_UNIX_TO_TRUFFLE_STRING_NODE_, switchEncodingNode__, copyToByteArrayNode__, bufferAcquireLib__, bufferLib__, posixLib_2, INLINED_UNIX_RAISE_NODE_);
            }
            // Reached only by a socket that none of the three family guards accepts.
            if (!SocketNodes.GetSockAddrArgNode.isInet(arg0Value) && !SocketNodes.GetSockAddrArgNode.isInet6(arg0Value) && !SocketNodes.GetSockAddrArgNode.isUnix(arg0Value)) {
                PRaiseNode raiseNode__ = insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNode__, "Specialization 'getSockAddr(VirtualFrame, PSocket, Object, String, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.getSockAddr_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b1000 /* add-active getSockAddr(VirtualFrame, PSocket, Object, String, PRaiseNode) */;
                state_0_ = state_0;
                return SocketNodes.GetSockAddrArgNode.getSockAddr(frameValue, arg0Value, arg1Value, arg2Value, raiseNode__);
            }
            // Reached only when none of the four guards held for this call. The exception carries
            // the three arguments for the error report.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, new Object[]{arg0Value, arg1Value, arg2Value});
        }

        /**
         * Counts the active specialization bits: none means uninitialized, one means monomorphic,
         * more means polymorphic. For example, state 0b0101 (doInet and doUnix) has two set bits
         * under the mask, so POLYMORPHIC; state 0b1000 alone gives MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1111) == 0 /* only-active executeAndSpecialize() */) {
                return NodeCost.UNINITIALIZED;
            } else {
                int counter__ = 0;
                counter__ += Integer.bitCount(state_0 & 0b1111);
                if (counter__ == 1) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Per-specialization data node for doUnix, which keeps its children out of this node until
         * a Unix socket arrives. It also acts as the inlining target and owns the state word of
         * the three inlined doUnix nodes.
         */
        @GeneratedBy(SocketNodes.GetSockAddrArgNode.class)
        @DenyReplace
        private static final class UnixData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0 to 3 belong to the inlined unicode check, bits 4 to 11 to the string cast,
             * and bit 12 to the raise node.
             */
            @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int unix_state_0_;
            /**
             * CompilationFinal rather than a child because IndirectCallData is not a node. It is
             * written once, in executeAndSpecialize, before the data node is published.
             */
            @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_unicodeCheckNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_toTruffleStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_toTruffleStringNode__field2_;
            @Node.Child SwitchEncodingNode switchEncodingNode_;
            @Node.Child CopyToByteArrayNode copyToByteArrayNode_;
            @Node.Child PythonBufferAcquireLibrary bufferAcquireLib_;
            @Node.Child PythonBufferAccessLibrary bufferLib_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node unix_raiseNode__field1_;

            UnixData() {
            }

            /**
             * Reports NONE, so this holder adds no cost of its own to cost reports.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Returns a lookup with access to UnixData's private fields, which the outer class
             * needs to build its StateField and ReferenceField handles.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * The only way to obtain this node. The NeverDefault annotation tells callers that cache
         * the result that it is never null.
         */
        @NeverDefault
        public static GetSockAddrArgNode create() {
            return new GetSockAddrArgNodeGen();
        }

        /**
         * Handle on UnixData.unix_state_0_, sliced below among the three inlined doUnix nodes.
         */
        private static final InlineSupport.StateField UNIX__GET_SOCK_ADDR_ARG_NODE_UNIX_STATE_0_UPDATER = InlineSupport.StateField.create(UnixData.lookup_(), "unix_state_0_");
        /**
         * Each INLINED_ constant is one instance shared by all nodes of this class; it holds only
         * handles, and each call passes the node whose fields hold that call's state. The
         * object-array node gets 7 bits from bit 4 of state_0_ plus two reference fields.
         */
        private static final GetObjectArrayNode INLINED_GET_OBJECT_ARRAY = GetObjectArrayNodeGen.inline(InlineTarget.create(GetObjectArrayNode.class, STATE_0_UPDATER.subUpdater(4, 7), ReferenceField.create(MethodHandles.lookup(), "getObjectArray_field1_", Object.class), ReferenceField.create(MethodHandles.lookup(), "getObjectArray_field2_", Node.class)));
        /**
         * The int conversion gets 9 bits from bit 11, that is bits 11 to 19, so it does not
         * overlap the object-array node's bits 4 to 10.
         */
        private static final PyLongAsIntNode INLINED_AS_INT = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class, STATE_0_UPDATER.subUpdater(11, 9), ReferenceField.create(MethodHandles.lookup(), "asInt_field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "asInt_field2_", Node.class)));
        /**
         * The error profile takes bits 0 to 21 of the separate state_1_ word.
         */
        private static final IsBuiltinObjectProfile INLINED_ERROR_PROFILE = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, STATE_1_UPDATER.subUpdater(0, 22), ReferenceField.create(MethodHandles.lookup(), "errorProfile_field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "errorProfile_field2_", Node.class)));
        /**
         * The lazy raise node needs only bit 20 and one reference slot.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_UPDATER.subUpdater(20, 1), ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)));
        /**
         * The three doUnix nodes take disjoint slices of unix_state_0_: 4 bits at 0, 8 bits at 4
         * and 1 bit at 12. Their reference fields live on UnixData, which is why the lookup comes
         * from UnixData.lookup_.
         */
        private static final PyUnicodeCheckNode INLINED_UNIX_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineTarget.create(PyUnicodeCheckNode.class, UNIX__GET_SOCK_ADDR_ARG_NODE_UNIX_STATE_0_UPDATER.subUpdater(0, 4), ReferenceField.create(UnixData.lookup_(), "unix_unicodeCheckNode__field1_", Node.class)));
        private static final CastToTruffleStringNode INLINED_UNIX_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class, UNIX__GET_SOCK_ADDR_ARG_NODE_UNIX_STATE_0_UPDATER.subUpdater(4, 8), ReferenceField.create(UnixData.lookup_(), "unix_toTruffleStringNode__field1_", Node.class), ReferenceField.create(UnixData.lookup_(), "unix_toTruffleStringNode__field2_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_UNIX_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, UNIX__GET_SOCK_ADDR_ARG_NODE_UNIX_STATE_0_UPDATER.subUpdater(12, 1), ReferenceField.create(UnixData.lookup_(), "unix_raiseNode__field1_", Node.class)));
    }

    /**
     * Turns a byte array and an int into a UniversalSockAddr through one unguarded specialization,
     * setipaddr. This class supplies it with the POSIX library, the address-info cursor library,
     * the GIL node and three inlined helpers.
     */
    @GeneratedBy(SocketNodes.SetIpAddrNode.class)
    public static final class SetIpAddrNodeGen extends SetIpAddrNode {

        /**
         * Bit 0 marks setipaddr active. Bits 1 and 2 belong to the inlined InetPtoN cache, bit 3
         * to the construct-and-raise node, and bit 4 to the raise node.
         */
        @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        private static final InlineSupport.StateField STATE_0_SetIpAddrNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        @Node.Child private PosixSupportLibrary posixLib_;
        @Node.Child private AddrInfoCursorLibrary addrInfoLib_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object inetPtoNCachedPNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node constructAndRaiseNode__field1_;
        @Node.Child private GilNode gil_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private SetIpAddrNodeGen() {
        }

        /**
         * With the bit set and all three children present, calls setipaddr directly. There is no
         * guard, so once specialized every call takes this path.
         */
        @Override
        public UniversalSockAddr execute(VirtualFrame frameValue, byte[] arg0Value, int arg1Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active setipaddr(VirtualFrame, byte[], int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InetPtoNCachedPNode, Lazy, GilNode, Lazy) */) {
                PosixSupportLibrary posixLib_ = this.posixLib_;
                if (posixLib_ != null) {
                    AddrInfoCursorLibrary addrInfoLib_ = this.addrInfoLib_;
                    if (addrInfoLib_ != null) {
                        GilNode gil__ = this.gil_;
                        if (gil__ != null) {
                            Node inliningTarget__ = this;
                            return SetIpAddrNode.setipaddr(frameValue, arg0Value, arg1Value, inliningTarget__, posixLib_, addrInfoLib_, INLINED_INET_PTO_N_CACHED_P_NODE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, gil__, INLINED_RAISE_NODE_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        /**
         * Creates the three children unconditionally and always activates setipaddr, since there
         * is no guard to fail; this method has no UnsupportedSpecializationException path.
         */
        private UniversalSockAddr executeAndSpecialize(VirtualFrame frameValue, byte[] arg0Value, int arg1Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Each child is followed by a fence and then a store, so the fast path never reads a
            // non-null field that points to a partly built child.
            PosixSupportLibrary posixLib__ = insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
            Objects.requireNonNull(posixLib__, "Specialization 'setipaddr(VirtualFrame, byte[], int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InetPtoNCachedPNode, Lazy, GilNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.posixLib_ = posixLib__;
            AddrInfoCursorLibrary addrInfoLib__ = insert(ADDR_INFO_CURSOR_LIBRARY_.createDispatched(1));
            Objects.requireNonNull(addrInfoLib__, "Specialization 'setipaddr(VirtualFrame, byte[], int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InetPtoNCachedPNode, Lazy, GilNode, Lazy)' cache 'addrInfoLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.addrInfoLib_ = addrInfoLib__;
            GilNode gil__ = insert(GilNode.create());
            Objects.requireNonNull(gil__, "Specialization 'setipaddr(VirtualFrame, byte[], int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InetPtoNCachedPNode, Lazy, GilNode, Lazy)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.gil_ = gil__;
            state_0 = state_0 | 0b1 /* add-active setipaddr(VirtualFrame, byte[], int, Node, PosixSupportLibrary, AddrInfoCursorLibrary, InetPtoNCachedPNode, Lazy, GilNode, Lazy) */;
            state_0_ = state_0;
            return SetIpAddrNode.setipaddr(frameValue, arg0Value, arg1Value, inliningTarget__, posixLib__, addrInfoLib__, INLINED_INET_PTO_N_CACHED_P_NODE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, gil__, INLINED_RAISE_NODE_);
        }

        /**
         * Only two outcomes, because there is a single specialization: UNINITIALIZED before the
         * first call, MONOMORPHIC after it.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* only-active executeAndSpecialize() */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static SetIpAddrNode create() {
            return new SetIpAddrNodeGen();
        }

        /**
         * Inlined cache that maps a family and byte-array pair to a parsed byte-array result. Up
         * to three distinct pairs are kept in a linked list. When a fourth distinct pair arrives,
         * the list is dropped and every later call parses again through doParse.
         */
        @GeneratedBy(SocketNodes.SetIpAddrNode.InetPtoNCachedPNode.class)
        static final class InetPtoNCachedPNodeGen {

            /**
             * Needs 2 state bits and one Object reference from the host. SetIpAddrNodeGen provides
             * bits 1 and 2 of its state and the field inetPtoNCachedPNode__field1_.
             */
            @NeverDefault
            public static InetPtoNCachedPNode inline(@RequiredField(bits = 2, value = InlineSupport.StateField.class) @RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class) InlineTarget target) {
                return new Inlined(target);
            }

            @GeneratedBy(SocketNodes.SetIpAddrNode.InetPtoNCachedPNode.class)
            @DenyReplace
            private static final class Inlined extends InetPtoNCachedPNode {

                /**
                 * Covers 2 bits: bit 0 for the cached specialization, bit 1 for the generic
                 * doParse.
                 */
                private final StateField state_0_;
                /**
                 * Head of the CachedData list, stored in the host's field. It is null before the
                 * first entry and after the switch to doParse.
                 */
                private final ReferenceField<InetPtoNCachedPNodeGen.CachedData> cached_cache;

                private Inlined(InlineTarget target) {
                    assert target.getTargetClass().isAssignableFrom(InetPtoNCachedPNode.class);
                    this.state_0_ = target.getState(0, 2);
                    this.cached_cache = target.getReference(1, InetPtoNCachedPNodeGen.CachedData.class);
                }

                /**
                 * Walks the list for an entry with the same family and equal byte contents and
                 * returns its stored result; if none matches and doParse is active, parses
                 * directly; otherwise specializes. ExplodeLoop unrolls the walk in compiled code,
                 * which works because the list holds at most three entries and its links are
                 * CompilationFinal.
                 */
                @Override
                @ExplodeLoop
                byte[] execute(Node inliningTarget, PosixSupportLibrary arg0Value, Object arg1Value, int arg2Value, byte[] arg3Value) {
                    int state_0 = state_0_.get(inliningTarget);
                    // A zero state means neither specialization is active yet, so every check is
                    // skipped.
                    if (state_0 != 0 /* is-not unstable-get(null, null) */) {
                        if ((state_0 & 0b1) != 0 /* is-active cached(PosixSupportLibrary, Object, int, byte[], int, byte[], byte[]) */) {
                            InetPtoNCachedPNodeGen.CachedData s0_ = cached_cache.get(inliningTarget);
                            while (s0_ != null) {
                                // Contents are compared with Arrays.equals, so two different
                                // arrays holding the same bytes hit the same entry. The family
                                // must match too, because the same bytes under another family make
                                // a separate entry.
                                if ((arg2Value == (s0_.cachedFamily_)) && (Arrays.equals(arg3Value, s0_.cachedString_))) {
                                    return InetPtoNCachedPNode.cached(arg0Value, arg1Value, arg2Value, arg3Value, s0_.cachedFamily_, s0_.cachedString_, s0_.cachedResult_);
                                }
                                s0_ = s0_.next_;
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doParse(PosixSupportLibrary, Object, int, byte[]) */) {
                            return InetPtoNCachedPNode.doParse(arg0Value, arg1Value, arg2Value, arg3Value);
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value);
                }

                /**
                 * While doParse is inactive, tries to find or add an entry, retrying if the list
                 * head changed meanwhile. count0_ counts the entries passed, and an entry is added
                 * only while fewer than three exist. Example: with entries for three different
                 * byte arrays, a fourth one brings count0_ to 3, nothing is added, the loop
                 * breaks, and the list is dropped in favour of doParse.
                 */
                private byte[] executeAndSpecialize(Node inliningTarget, PosixSupportLibrary arg0Value, Object arg1Value, int arg2Value, byte[] arg3Value) {
                    int state_0 = state_0_.get(inliningTarget);
                    if ((state_0 & 0b10) == 0 /* is-not active doParse(PosixSupportLibrary, Object, int, byte[]) */) {
                        while (true) {
                            int count0_ = 0;
                            // The volatile read pairs with the compareAndSet below. The new entry
                            // is linked to s0_original, so if the head moved meanwhile the swap
                            // fails and the search starts again on the newer list.
                            InetPtoNCachedPNodeGen.CachedData s0_ = cached_cache.getVolatile(inliningTarget);
                            InetPtoNCachedPNodeGen.CachedData s0_original = s0_;
                            while (s0_ != null) {
                                if ((arg2Value == (s0_.cachedFamily_)) && (Arrays.equals(arg3Value, s0_.cachedString_))) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                            if (s0_ == null) {
                                byte[] cachedString__ = arg3Value;
                                // The array is compared with itself, so that test holds; the count
                                // limit of 3 is what decides whether an entry is added.
                                if (Arrays.equals(arg3Value, cachedString__) && count0_ < (3)) {
                                    // The new entry points to the old head, so it goes at the
                                    // front and the older entries stay reachable behind it.
                                    s0_ = new InetPtoNCachedPNodeGen.CachedData(s0_original);
                                    s0_.cachedFamily_ = arg2Value;
                                    s0_.cachedString_ = cachedString__;
                                    // The result is parsed once here and reused by every later
                                    // hit. If doParse throws, the exception escapes before the
                                    // compareAndSet, so neither an entry nor a state bit is
                                    // recorded.
                                    s0_.cachedResult_ = InetPtoNCachedPNode.doParse(arg0Value, arg1Value, arg2Value, arg3Value);
                                    if (!cached_cache.compareAndSet(inliningTarget, s0_original, s0_)) {
                                        continue;
                                    }
                                    // Set only after a successful swap, so the fast path never
                                    // sees bit 0 without an entry to read.
                                    state_0 = state_0 | 0b1 /* add-active cached(PosixSupportLibrary, Object, int, byte[], int, byte[], byte[]) */;
                                    state_0_.set(inliningTarget, state_0);
                                }
                            }
                            // s0_ is non-null when an entry matched or was just added; in both
                            // cases the cached result is returned.
                            if (s0_ != null) {
                                return InetPtoNCachedPNode.cached(arg0Value, arg1Value, arg2Value, arg3Value, s0_.cachedFamily_, s0_.cachedString_, s0_.cachedResult_);
                            }
                            break;
                        }
                    }
                    // Generic transition: the list is cleared, bit 0 is removed and bit 1 is set,
                    // so from now on every call parses and the fast path skips the list. The mask
                    // 0xfffffffe clears bit 0 only.
                    cached_cache.set(inliningTarget, null);
                    state_0 = (state_0 & 0xfffffffe) /* remove-active cached(PosixSupportLibrary, Object, int, byte[], int, byte[], byte[]) */;
                    state_0 = state_0 | 0b10 /* add-active doParse(PosixSupportLibrary, Object, int, byte[]) */;
                    state_0_.set(inliningTarget, state_0);
                    return InetPtoNCachedPNode.doParse(arg0Value, arg1Value, arg2Value, arg3Value);
                }

                /**
                 * The inlined object is a shared holder of field handles, not a tree node, so it
                 * must not be adopted as a child.
                 */
                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }

            /**
             * One cache entry. next_ is final, so the list only grows at the front. The other
             * fields are filled before compareAndSet publishes the entry.
             */
            @GeneratedBy(SocketNodes.SetIpAddrNode.InetPtoNCachedPNode.class)
            @DenyReplace
            private static final class CachedData implements DSLSupport.SpecializationDataNode {

                @CompilationFinal final InetPtoNCachedPNodeGen.CachedData next_;
                @CompilationFinal int cachedFamily_;
                /**
                 * dimensions = 1 also marks the array elements as compilation-final, so compiled
                 * code may treat the cached bytes as constants.
                 */
                @CompilationFinal(dimensions = 1) byte[] cachedString_;
                @CompilationFinal(dimensions = 1) byte[] cachedResult_;

                CachedData(InetPtoNCachedPNodeGen.CachedData next_) {
                    this.next_ = next_;
                }

            }
        }

        /**
         * The InetPtoN cache uses bits 1 and 2 of the state and the Object field that holds the
         * list head.
         */
        private static final InetPtoNCachedPNode INLINED_INET_PTO_N_CACHED_P_NODE_ = InetPtoNCachedPNodeGen.inline(InlineTarget.create(InetPtoNCachedPNode.class, STATE_0_SetIpAddrNode_UPDATER.subUpdater(1, 2), ReferenceField.create(MethodHandles.lookup(), "inetPtoNCachedPNode__field1_", Object.class)));
        /**
         * The lazy construct-and-raise node takes bit 3 and the raise node below takes bit 4, each
         * with its own reference slot.
         */
        private static final PConstructAndRaiseNode.Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PConstructAndRaiseNode.Lazy.class, STATE_0_SetIpAddrNode_UPDATER.subUpdater(3, 1), ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_SetIpAddrNode_UPDATER.subUpdater(4, 1), ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));
    }

    /**
     * Holder for the inlined form of MakeSockAddrNode, which turns a UniversalSockAddr into a
     * Python object. It can only be reached through inline.
     */
    @GeneratedBy(SocketNodes.MakeSockAddrNode.class)
    public static final class MakeSockAddrNodeGen {

        /**
         * Two variants share the method makeSockAddr. Variant 0 uses a library cached for one
         * address receiver; variant 1 uses the uncached library. When an address arrives that
         * variant 0's library does not accept, the node switches to variant 1 for good.
         */
        @GeneratedBy(SocketNodes.MakeSockAddrNode.class)
        @DenyReplace
        private static final class Inlined extends MakeSockAddrNode {

            /**
             * Bit 0 is the cached-library variant and bit 1 the uncached one. They are never both
             * set, because activating bit 1 clears bit 0 and variant 0 is tried only while bit 1
             * is clear.
             */
            private final StateField state_0_;
            private final ReferenceField<MakeSockAddrNodeGen.MakeSockAddr0Data> makeSockAddr0_cache;
            private final ReferenceField<MakeSockAddrNodeGen.MakeSockAddr1Data> makeSockAddr1_cache;
            private final Lazy makeSockAddr0_constructAndRaiseNode_;
            private final PRaiseNode.Lazy makeSockAddr0_raiseNode_;
            private final Lazy makeSockAddr1_constructAndRaiseNode_;
            private final PRaiseNode.Lazy makeSockAddr1_raiseNode_;

            /**
             * Takes the 2 state bits from slot 0 and the two data-node references from slots 1 and
             * 2. The four lazy nodes keep their state in the data nodes, not the host, so their
             * handles are built on the data classes' own state fields.
             */
            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(MakeSockAddrNode.class);
                this.state_0_ = target.getState(0, 2);
                this.makeSockAddr0_cache = target.getReference(1, MakeSockAddrNodeGen.MakeSockAddr0Data.class);
                this.makeSockAddr1_cache = target.getReference(2, MakeSockAddrNodeGen.MakeSockAddr1Data.class);
                // Each lazy node gets one bit of its data node's state word: bit 0 for
                // construct-and-raise, bit 1 for raise.
                this.makeSockAddr0_constructAndRaiseNode_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, MAKE_SOCK_ADDR0__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR0_STATE_0_UPDATER.subUpdater(0, 1), ReferenceField.create(MakeSockAddr0Data.lookup_(), "makeSockAddr0_constructAndRaiseNode__field1_", Node.class)));
                this.makeSockAddr0_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, MAKE_SOCK_ADDR0__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR0_STATE_0_UPDATER.subUpdater(1, 1), ReferenceField.create(MakeSockAddr0Data.lookup_(), "makeSockAddr0_raiseNode__field1_", Node.class)));
                this.makeSockAddr1_constructAndRaiseNode_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, MAKE_SOCK_ADDR1__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR1_STATE_0_UPDATER.subUpdater(0, 1), ReferenceField.create(MakeSockAddr1Data.lookup_(), "makeSockAddr1_constructAndRaiseNode__field1_", Node.class)));
                this.makeSockAddr1_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, MAKE_SOCK_ADDR1__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR1_STATE_0_UPDATER.subUpdater(1, 1), ReferenceField.create(MakeSockAddr1Data.lookup_(), "makeSockAddr1_raiseNode__field1_", Node.class)));
            }

            /**
             * arg0Value is the host node that holds this node's state and references, so every
             * field access goes through it. Variant 0 is used only if its cached library accepts
             * the address; otherwise variant 1 handles the call if it is active.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Node arg0Value, UniversalSockAddr arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if (state_0 != 0 /* is-not unstable-get(Node, UniversalSockAddr) */) {
                    if ((state_0 & 0b1) != 0 /* is-active makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy) */) {
                        MakeSockAddrNodeGen.MakeSockAddr0Data s0_ = makeSockAddr0_cache.get(arg0Value);
                        if (s0_ != null) {
                            // accepts checks that the address is of the receiver kind the cached
                            // library was created for. Any other kind falls through to variant 1
                            // or to specialization.
                            if ((s0_.addrLib_.accepts(arg1Value))) {
                                // The data node s0_ is passed as inlining target instead of the
                                // host, because the lazy nodes' fields live on MakeSockAddr0Data.
                                return MakeSockAddrNode.makeSockAddr(frameValue, s0_, arg1Value, s0_.posixLib_, s0_.addrLib_, s0_.factory_, makeSockAddr0_constructAndRaiseNode_, s0_.fromJavaStringNode_, s0_.fromByteArrayNode_, s0_.switchEncodingNode_, makeSockAddr0_raiseNode_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy) */) {
                        MakeSockAddrNodeGen.MakeSockAddr1Data s1_ = makeSockAddr1_cache.get(arg0Value);
                        if (s1_ != null) {
                            // While the uncached library runs, the encapsulating node is set to
                            // the host so the work is attributed to this location. The finally
                            // block restores the previous node even when makeSockAddr throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(arg0Value);
                            try {
                                UniversalSockAddrLibrary addrLib__ = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                                return MakeSockAddrNode.makeSockAddr(frameValue, s1_, arg1Value, s1_.posixLib_, addrLib__, s1_.factory_, makeSockAddr1_constructAndRaiseNode_, s1_.fromJavaStringNode_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_, makeSockAddr1_raiseNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Tries variant 0 unless variant 1 is already active. With a limit of one, an existing
             * entry that rejects the address raises count0_ to 1, so no second entry is made and
             * control goes to variant 1. Example: an address of kind A creates the entry; a later
             * kind B is rejected, count0_ becomes 1, and the node goes generic.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, UniversalSockAddr arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if ((state_0 & 0b10) == 0 /* is-not active makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy) */) {
                    while (true) {
                        int count0_ = 0;
                        MakeSockAddr0Data s0_ = makeSockAddr0_cache.getVolatile(arg0Value);
                        MakeSockAddr0Data s0_original = s0_;
                        if (s0_ != null && !s0_.addrLib_.accepts(arg1Value)) {
                            count0_++;
                            s0_ = null;
                        }
                        // A new data node is built only when no entry exists yet. All its children
                        // are inserted into the data node itself.
                        if (s0_ == null && count0_ < (1)) {
                            s0_ = arg0Value.insert(new MakeSockAddr0Data());
                            PosixSupportLibrary posixLib__ = s0_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                            Objects.requireNonNull(posixLib__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.posixLib_ = posixLib__;
                            // create(arg1Value) builds a library specialized for this address's
                            // receiver, the one that accepts tests on later calls.
                            UniversalSockAddrLibrary addrLib__ = s0_.insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.create(arg1Value));
                            Objects.requireNonNull(addrLib__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'addrLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.addrLib_ = addrLib__;
                            PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                            Objects.requireNonNull(factory__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.factory_ = factory__;
                            FromJavaStringNode fromJavaStringNode__ = s0_.insert(FromJavaStringNode.create());
                            Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.fromJavaStringNode_ = fromJavaStringNode__;
                            FromByteArrayNode fromByteArrayNode__ = s0_.insert(FromByteArrayNode.create());
                            Objects.requireNonNull(fromByteArrayNode__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.fromByteArrayNode_ = fromByteArrayNode__;
                            SwitchEncodingNode switchEncodingNode__ = s0_.insert(SwitchEncodingNode.create());
                            Objects.requireNonNull(switchEncodingNode__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.switchEncodingNode_ = switchEncodingNode__;
                            // Publishes the entry only if the field still holds the value read
                            // earlier. If the swap fails, the field changed meanwhile and the loop
                            // repeats with the fresh value.
                            if (!makeSockAddr0_cache.compareAndSet(arg0Value, s0_original, s0_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b1 /* add-active makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy) */;
                            state_0_.set(arg0Value, state_0);
                        }
                        if (s0_ != null) {
                            return MakeSockAddrNode.makeSockAddr(frameValue, s0_, arg1Value, s0_.posixLib_, s0_.addrLib_, s0_.factory_, makeSockAddr0_constructAndRaiseNode_, s0_.fromJavaStringNode_, s0_.fromByteArrayNode_, s0_.switchEncodingNode_, makeSockAddr0_raiseNode_);
                        }
                        break;
                    }
                }
                // Generic path: builds a MakeSockAddr1Data without a cached address library, since
                // getUncached serves any receiver.
                UniversalSockAddrLibrary addrLib_ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(arg0Value);
                try {
                    MakeSockAddr1Data s1_ = arg0Value.insert(new MakeSockAddr1Data());
                    PosixSupportLibrary posixLib__ = s1_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(posixLib__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.posixLib_ = posixLib__;
                    addrLib_ = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                    PythonObjectFactory factory__ = s1_.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.factory_ = factory__;
                    FromJavaStringNode fromJavaStringNode__ = s1_.insert(FromJavaStringNode.create());
                    Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.fromJavaStringNode_ = fromJavaStringNode__;
                    FromByteArrayNode fromByteArrayNode__ = s1_.insert(FromByteArrayNode.create());
                    Objects.requireNonNull(fromByteArrayNode__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.fromByteArrayNode_ = fromByteArrayNode__;
                    SwitchEncodingNode switchEncodingNode__ = s1_.insert(SwitchEncodingNode.create());
                    Objects.requireNonNull(switchEncodingNode__, "Specialization 'makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.switchEncodingNode_ = switchEncodingNode__;
                    // The fence orders every write into s1_ before s1_ becomes visible through
                    // makeSockAddr1_cache.
                    VarHandle.storeStoreFence();
                    makeSockAddr1_cache.set(arg0Value, s1_);
                    // The variant 0 entry is dropped and its bit cleared, so the fast path stops
                    // trying the cached library that proved too narrow.
                    makeSockAddr0_cache.set(arg0Value, null);
                    state_0 = (state_0 & 0xfffffffe) /* remove-active makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy) */;
                    state_0 = state_0 | 0b10 /* add-active makeSockAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, PythonObjectFactory, Lazy, FromJavaStringNode, FromByteArrayNode, SwitchEncodingNode, Lazy) */;
                    state_0_.set(arg0Value, state_0);
                    return MakeSockAddrNode.makeSockAddr(frameValue, s1_, arg1Value, posixLib__, addrLib_, factory__, makeSockAddr1_constructAndRaiseNode_, fromJavaStringNode__, fromByteArrayNode__, switchEncodingNode__, makeSockAddr1_raiseNode_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

        /**
         * Data node for the cached-library variant. It owns that variant's children and, as
         * inlining target, the state word of its two lazy nodes.
         */
        @GeneratedBy(SocketNodes.MakeSockAddrNode.class)
        @DenyReplace
        private static final class MakeSockAddr0Data extends Node implements DSLSupport.SpecializationDataNode {

            @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int makeSockAddr0_state_0_;
            @Node.Child PosixSupportLibrary posixLib_;
            @Node.Child UniversalSockAddrLibrary addrLib_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeSockAddr0_constructAndRaiseNode__field1_;
            @Node.Child FromJavaStringNode fromJavaStringNode_;
            @Node.Child FromByteArrayNode fromByteArrayNode_;
            @Node.Child SwitchEncodingNode switchEncodingNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeSockAddr0_raiseNode__field1_;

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
         * Same as MakeSockAddr0Data without the address library, which the uncached variant
         * fetches on each call.
         */
        @GeneratedBy(SocketNodes.MakeSockAddrNode.class)
        @DenyReplace
        private static final class MakeSockAddr1Data extends Node implements DSLSupport.SpecializationDataNode {

            @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int makeSockAddr1_state_0_;
            @Node.Child PosixSupportLibrary posixLib_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeSockAddr1_constructAndRaiseNode__field1_;
            @Node.Child FromJavaStringNode fromJavaStringNode_;
            @Node.Child FromByteArrayNode fromByteArrayNode_;
            @Node.Child SwitchEncodingNode switchEncodingNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeSockAddr1_raiseNode__field1_;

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

        /**
         * Handles on the data nodes' private state fields, built with each class's lookup_ so the
         * private fields are reachable.
         */
        private static final InlineSupport.StateField MAKE_SOCK_ADDR0__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR0_STATE_0_UPDATER = InlineSupport.StateField.create(MakeSockAddr0Data.lookup_(), "makeSockAddr0_state_0_");
        private static final InlineSupport.StateField MAKE_SOCK_ADDR1__MAKE_SOCK_ADDR_NODE_MAKE_SOCK_ADDR1_STATE_0_UPDATER = InlineSupport.StateField.create(MakeSockAddr1Data.lookup_(), "makeSockAddr1_state_0_");

        /**
         * Needs 2 state bits and two Node references from the host: the first reference for
         * variant 0's data node, the second for variant 1's.
         */
        @NeverDefault
        public static MakeSockAddrNode inline(@RequiredField(bits = 2, value = InlineSupport.StateField.class) @RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) InlineTarget target) {
            return new Inlined(target);
        }
    }

    /**
     * Holder for the inlined form of MakeIpAddrNode, which turns a UniversalSockAddr into a Python
     * object through makeAddr. It follows the same two-variant scheme as MakeSockAddrNodeGen with
     * fewer children.
     */
    @GeneratedBy(SocketNodes.MakeIpAddrNode.class)
    public static final class MakeIpAddrNodeGen {

        @GeneratedBy(SocketNodes.MakeIpAddrNode.class)
        @DenyReplace
        private static final class Inlined extends MakeIpAddrNode {

            /**
             * Bit 0 marks the cached-library variant of makeAddr and bit 1 the uncached one. As in
             * MakeSockAddrNodeGen, setting bit 1 clears bit 0.
             */
            private final StateField state_0_;
            private final ReferenceField<MakeIpAddrNodeGen.MakeAddr0Data> makeAddr0_cache;
            private final ReferenceField<MakeIpAddrNodeGen.MakeAddr1Data> makeAddr1_cache;
            private final Lazy makeAddr0_constructAndRaiseNode_;
            private final PRaiseNode.Lazy makeAddr0_raiseNode_;
            private final Lazy makeAddr1_constructAndRaiseNode_;
            private final PRaiseNode.Lazy makeAddr1_raiseNode_;

            /**
             * Slots 1 and 2 of the target hold the two data nodes. The lazy nodes' handles point
             * into those data nodes' own state words.
             */
            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(MakeIpAddrNode.class);
                this.state_0_ = target.getState(0, 2);
                this.makeAddr0_cache = target.getReference(1, MakeIpAddrNodeGen.MakeAddr0Data.class);
                this.makeAddr1_cache = target.getReference(2, MakeIpAddrNodeGen.MakeAddr1Data.class);
                this.makeAddr0_constructAndRaiseNode_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, MAKE_ADDR0__MAKE_IP_ADDR_NODE_MAKE_ADDR0_STATE_0_UPDATER.subUpdater(0, 1), ReferenceField.create(MakeAddr0Data.lookup_(), "makeAddr0_constructAndRaiseNode__field1_", Node.class)));
                this.makeAddr0_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, MAKE_ADDR0__MAKE_IP_ADDR_NODE_MAKE_ADDR0_STATE_0_UPDATER.subUpdater(1, 1), ReferenceField.create(MakeAddr0Data.lookup_(), "makeAddr0_raiseNode__field1_", Node.class)));
                this.makeAddr1_constructAndRaiseNode_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, MAKE_ADDR1__MAKE_IP_ADDR_NODE_MAKE_ADDR1_STATE_0_UPDATER.subUpdater(0, 1), ReferenceField.create(MakeAddr1Data.lookup_(), "makeAddr1_constructAndRaiseNode__field1_", Node.class)));
                this.makeAddr1_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, MAKE_ADDR1__MAKE_IP_ADDR_NODE_MAKE_ADDR1_STATE_0_UPDATER.subUpdater(1, 1), ReferenceField.create(MakeAddr1Data.lookup_(), "makeAddr1_raiseNode__field1_", Node.class)));
            }

            /**
             * Uses the cached library if it accepts the address, otherwise the uncached variant,
             * and specializes if neither applies. arg0Value is the host node that holds the state.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Node arg0Value, UniversalSockAddr arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if (state_0 != 0 /* is-not unstable-get(Node, UniversalSockAddr) */) {
                    if ((state_0 & 0b1) != 0 /* is-active makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy) */) {
                        MakeIpAddrNodeGen.MakeAddr0Data s0_ = makeAddr0_cache.get(arg0Value);
                        if (s0_ != null) {
                            if ((s0_.addrLib_.accepts(arg1Value))) {
                                return MakeIpAddrNode.makeAddr(frameValue, s0_, arg1Value, s0_.posixLib_, s0_.addrLib_, makeAddr0_constructAndRaiseNode_, s0_.fromJavaStringNode_, makeAddr0_raiseNode_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy) */) {
                        MakeIpAddrNodeGen.MakeAddr1Data s1_ = makeAddr1_cache.get(arg0Value);
                        if (s1_ != null) {
                            // Sets the encapsulating node to the host for the uncached call and
                            // restores it in finally, also when makeAddr throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(arg0Value);
                            try {
                                UniversalSockAddrLibrary addrLib__ = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                                return MakeIpAddrNode.makeAddr(frameValue, s1_, arg1Value, s1_.posixLib_, addrLib__, makeAddr1_constructAndRaiseNode_, s1_.fromJavaStringNode_, makeAddr1_raiseNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Same limit-one scheme as MakeSockAddrNodeGen: an existing entry that rejects the
             * address makes count0_ 1, so no new entry is made and the node switches to the
             * uncached variant.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, UniversalSockAddr arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if ((state_0 & 0b10) == 0 /* is-not active makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy) */) {
                    while (true) {
                        int count0_ = 0;
                        MakeAddr0Data s0_ = makeAddr0_cache.getVolatile(arg0Value);
                        MakeAddr0Data s0_original = s0_;
                        if (s0_ != null && !s0_.addrLib_.accepts(arg1Value)) {
                            count0_++;
                            s0_ = null;
                        }
                        if (s0_ == null && count0_ < (1)) {
                            s0_ = arg0Value.insert(new MakeAddr0Data());
                            PosixSupportLibrary posixLib__ = s0_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                            Objects.requireNonNull(posixLib__, "Specialization 'makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.posixLib_ = posixLib__;
                            // Library bound to this address's receiver; accepts checks against it
                            // on later calls.
                            UniversalSockAddrLibrary addrLib__ = s0_.insert(UNIVERSAL_SOCK_ADDR_LIBRARY_.create(arg1Value));
                            Objects.requireNonNull(addrLib__, "Specialization 'makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy)' cache 'addrLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.addrLib_ = addrLib__;
                            FromJavaStringNode fromJavaStringNode__ = s0_.insert(FromJavaStringNode.create());
                            Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.fromJavaStringNode_ = fromJavaStringNode__;
                            // compareAndSet publishes the entry only if the slot still holds the
                            // value read earlier; a lost race repeats the loop.
                            if (!makeAddr0_cache.compareAndSet(arg0Value, s0_original, s0_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b1 /* add-active makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy) */;
                            state_0_.set(arg0Value, state_0);
                        }
                        if (s0_ != null) {
                            return MakeIpAddrNode.makeAddr(frameValue, s0_, arg1Value, s0_.posixLib_, s0_.addrLib_, makeAddr0_constructAndRaiseNode_, s0_.fromJavaStringNode_, makeAddr0_raiseNode_);
                        }
                        break;
                    }
                }
                // Builds the uncached variant. The address library comes from getUncached, so
                // MakeAddr1Data stores none.
                UniversalSockAddrLibrary addrLib_ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(arg0Value);
                try {
                    MakeAddr1Data s1_ = arg0Value.insert(new MakeAddr1Data());
                    PosixSupportLibrary posixLib__ = s1_.insert(POSIX_SUPPORT_LIBRARY_.createDispatched(1));
                    Objects.requireNonNull(posixLib__, "Specialization 'makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.posixLib_ = posixLib__;
                    addrLib_ = UNIVERSAL_SOCK_ADDR_LIBRARY_.getUncached();
                    FromJavaStringNode fromJavaStringNode__ = s1_.insert(FromJavaStringNode.create());
                    Objects.requireNonNull(fromJavaStringNode__, "Specialization 'makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy)' cache 'fromJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.fromJavaStringNode_ = fromJavaStringNode__;
                    VarHandle.storeStoreFence();
                    makeAddr1_cache.set(arg0Value, s1_);
                    // Clearing the variant 0 slot together with bit 0 means the fast path never
                    // again tries the cached library that rejected an address.
                    makeAddr0_cache.set(arg0Value, null);
                    state_0 = (state_0 & 0xfffffffe) /* remove-active makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy) */;
                    state_0 = state_0 | 0b10 /* add-active makeAddr(VirtualFrame, Node, UniversalSockAddr, PosixSupportLibrary, UniversalSockAddrLibrary, Lazy, FromJavaStringNode, Lazy) */;
                    state_0_.set(arg0Value, state_0);
                    return MakeIpAddrNode.makeAddr(frameValue, s1_, arg1Value, posixLib__, addrLib_, makeAddr1_constructAndRaiseNode_, fromJavaStringNode__, makeAddr1_raiseNode_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

        /**
         * Data node of the cached variant. It owns the POSIX and address libraries, the string
         * node and the state word of the two lazy nodes.
         */
        @GeneratedBy(SocketNodes.MakeIpAddrNode.class)
        @DenyReplace
        private static final class MakeAddr0Data extends Node implements DSLSupport.SpecializationDataNode {

            @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int makeAddr0_state_0_;
            @Node.Child PosixSupportLibrary posixLib_;
            @Node.Child UniversalSockAddrLibrary addrLib_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeAddr0_constructAndRaiseNode__field1_;
            @Node.Child FromJavaStringNode fromJavaStringNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeAddr0_raiseNode__field1_;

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

        /**
         * Data node of the uncached variant. It has no address library field, since one is fetched
         * uncached on each call.
         */
        @GeneratedBy(SocketNodes.MakeIpAddrNode.class)
        @DenyReplace
        private static final class MakeAddr1Data extends Node implements DSLSupport.SpecializationDataNode {

            @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int makeAddr1_state_0_;
            @Node.Child PosixSupportLibrary posixLib_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeAddr1_constructAndRaiseNode__field1_;
            @Node.Child FromJavaStringNode fromJavaStringNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node makeAddr1_raiseNode__field1_;

            MakeAddr1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        private static final InlineSupport.StateField MAKE_ADDR0__MAKE_IP_ADDR_NODE_MAKE_ADDR0_STATE_0_UPDATER = InlineSupport.StateField.create(MakeAddr0Data.lookup_(), "makeAddr0_state_0_");
        private static final InlineSupport.StateField MAKE_ADDR1__MAKE_IP_ADDR_NODE_MAKE_ADDR1_STATE_0_UPDATER = InlineSupport.StateField.create(MakeAddr1Data.lookup_(), "makeAddr1_state_0_");

        /**
         * Needs 2 state bits and two Node references, one for each variant's data node.
         */
        @NeverDefault
        public static MakeIpAddrNode inline(@RequiredField(bits = 2, value = InlineSupport.StateField.class) @RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) InlineTarget target) {
            return new Inlined(target);
        }
    }

    /**
     * Converts an argument to a byte array through a single specialization, convert. builtinName
     * and argumentIndex go to the base class. All children are created together on the first call.
     */
    @GeneratedBy(SocketNodes.IdnaFromStringOrBytesConverterNode.class)
    public static final class IdnaFromStringOrBytesConverterNodeGen extends IdnaFromStringOrBytesConverterNode {

        /**
         * Bit 0 marks convert active. Bits 1 to 4 hold the unicode check, bits 5 to 24 the
         * bytes-like check, and bit 25 the raise node.
         */
        @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * The string cast needs 8 bits; with 26 bits of state_0_ in use, they go in bits 0 to 7 of
         * this second word.
         */
        @SuppressWarnings({"FieldMayBeFinal", "unused", "AlmostFinal"})
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        private static final InlineSupport.StateField STATE_0_IdnaFromStringOrBytesConverterNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_IdnaFromStringOrBytesConverterNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        @Node.Child private PythonBufferAccessLibrary bufferLib_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node unicodeCheckNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node bytesLikeCheck__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node bytesLikeCheck__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToString__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToString__field2_;
        @Node.Child private GetCodeRangeNode getCodeRangeNode_;
        @Node.Child private SwitchEncodingNode switchEncodingNode_;
        @Node.Child private CopyToByteArrayNode copyToByteArrayNode_;
        @Node.Child private EncodeNode encodeNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raise__field1_;

        /**
         * Stores nothing itself; both values are passed to the base class constructor.
         */
        private IdnaFromStringOrBytesConverterNodeGen(String builtinName, int argumentIndex) {
            super(builtinName, argumentIndex);
        }

        /**
         * Once convert is active and every child is present, calls it directly. If any child is
         * null, the call goes to executeAndSpecialize instead.
         */
        @Override
        public byte[] execute(VirtualFrame frameValue, Object arg0Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active convert(VirtualFrame, Object, Node, PythonBufferAccessLibrary, PyUnicodeCheckNode, BytesLikeCheck, CastToTruffleStringNode, GetCodeRangeNode, SwitchEncodingNode, CopyToByteArrayNode, EncodeNode, Lazy) */) {
                PythonBufferAccessLibrary bufferLib__ = this.bufferLib_;
                if (bufferLib__ != null) {
                    GetCodeRangeNode getCodeRangeNode__ = this.getCodeRangeNode_;
                    if (getCodeRangeNode__ != null) {
                        SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_;
                        if (switchEncodingNode__ != null) {
                            CopyToByteArrayNode copyToByteArrayNode__ = this.copyToByteArrayNode_;
                            if (copyToByteArrayNode__ != null) {
                                EncodeNode encodeNode__ = this.encodeNode_;
                                if (encodeNode__ != null) {
                                    Node inliningTarget__ = this;
                                    return convert(frameValue, arg0Value, inliningTarget__, bufferLib__, INLINED_UNICODE_CHECK_NODE_, INLINED_BYTES_LIKE_CHECK_, INLINED_CAST_TO_STRING_, getCodeRangeNode__, switchEncodingNode__, copyToByteArrayNode__, encodeNode__, INLINED_RAISE_);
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
         * Creates and publishes all five children, each behind a fence, then sets bit 0. convert
         * has no guard, so this path always activates it.
         */
        private byte[] executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Buffer library with a limit of two, so two different buffer receiver kinds can be
            // cached before it dispatches generically.
            PythonBufferAccessLibrary bufferLib__ = insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(2));
            Objects.requireNonNull(bufferLib__, "Specialization 'convert(VirtualFrame, Object, Node, PythonBufferAccessLibrary, PyUnicodeCheckNode, BytesLikeCheck, CastToTruffleStringNode, GetCodeRangeNode, SwitchEncodingNode, CopyToByteArrayNode, EncodeNode, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.bufferLib_ = bufferLib__;
            GetCodeRangeNode getCodeRangeNode__ = insert(GetCodeRangeNode.create());
            Objects.requireNonNull(getCodeRangeNode__, "Specialization 'convert(VirtualFrame, Object, Node, PythonBufferAccessLibrary, PyUnicodeCheckNode, BytesLikeCheck, CastToTruffleStringNode, GetCodeRangeNode, SwitchEncodingNode, CopyToByteArrayNode, EncodeNode, Lazy)' cache 'getCodeRangeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getCodeRangeNode_ = getCodeRangeNode__;
            SwitchEncodingNode switchEncodingNode__ = insert(SwitchEncodingNode.create());
            Objects.requireNonNull(switchEncodingNode__, "Specialization 'convert(VirtualFrame, Object, Node, PythonBufferAccessLibrary, PyUnicodeCheckNode, BytesLikeCheck, CastToTruffleStringNode, GetCodeRangeNode, SwitchEncodingNode, CopyToByteArrayNode, EncodeNode, Lazy)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.switchEncodingNode_ = switchEncodingNode__;
            CopyToByteArrayNode copyToByteArrayNode__ = insert(CopyToByteArrayNode.create());
            Objects.requireNonNull(copyToByteArrayNode__, "Specialization 'convert(VirtualFrame, Object, Node, PythonBufferAccessLibrary, PyUnicodeCheckNode, BytesLikeCheck, CastToTruffleStringNode, GetCodeRangeNode, SwitchEncodingNode, CopyToByteArrayNode, EncodeNode, Lazy)' cache 'copyToByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.copyToByteArrayNode_ = copyToByteArrayNode__;
            EncodeNode encodeNode__ = insert(EncodeNodeFactory.create());
            Objects.requireNonNull(encodeNode__, "Specialization 'convert(VirtualFrame, Object, Node, PythonBufferAccessLibrary, PyUnicodeCheckNode, BytesLikeCheck, CastToTruffleStringNode, GetCodeRangeNode, SwitchEncodingNode, CopyToByteArrayNode, EncodeNode, Lazy)' cache 'encodeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.encodeNode_ = encodeNode__;
            state_0 = state_0 | 0b1 /* add-active convert(VirtualFrame, Object, Node, PythonBufferAccessLibrary, PyUnicodeCheckNode, BytesLikeCheck, CastToTruffleStringNode, GetCodeRangeNode, SwitchEncodingNode, CopyToByteArrayNode, EncodeNode, Lazy) */;
            state_0_ = state_0;
            return convert(frameValue, arg0Value, inliningTarget__, bufferLib__, INLINED_UNICODE_CHECK_NODE_, INLINED_BYTES_LIKE_CHECK_, INLINED_CAST_TO_STRING_, getCodeRangeNode__, switchEncodingNode__, copyToByteArrayNode__, encodeNode__, INLINED_RAISE_);
        }

        /**
         * UNINITIALIZED before the first call and MONOMORPHIC after it, since there is only one
         * specialization.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* only-active executeAndSpecialize() */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Public entry point; both arguments are forwarded to the base class constructor.
         */
        @NeverDefault
        public static IdnaFromStringOrBytesConverterNode create(String builtinName, int argumentIndex) {
            return new IdnaFromStringOrBytesConverterNodeGen(builtinName, argumentIndex);
        }

        /**
         * The inlined nodes use disjoint slices: the unicode check 4 bits from bit 1, the
         * bytes-like check 20 bits from bit 5, the string cast 8 bits of state_1_, and the raise
         * node bit 25.
         */
        private static final PyUnicodeCheckNode INLINED_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineTarget.create(PyUnicodeCheckNode.class, STATE_0_IdnaFromStringOrBytesConverterNode_UPDATER.subUpdater(1, 4), ReferenceField.create(MethodHandles.lookup(), "unicodeCheckNode__field1_", Node.class)));
        private static final BytesLikeCheck INLINED_BYTES_LIKE_CHECK_ = BytesLikeCheckNodeGen.inline(InlineTarget.create(BytesLikeCheck.class, STATE_0_IdnaFromStringOrBytesConverterNode_UPDATER.subUpdater(5, 20), ReferenceField.create(MethodHandles.lookup(), "bytesLikeCheck__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "bytesLikeCheck__field2_", Node.class)));
        private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class, STATE_1_IdnaFromStringOrBytesConverterNode_UPDATER.subUpdater(0, 8), ReferenceField.create(MethodHandles.lookup(), "castToString__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "castToString__field2_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_RAISE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_IdnaFromStringOrBytesConverterNode_UPDATER.subUpdater(25, 1), ReferenceField.create(MethodHandles.lookup(), "raise__field1_", Node.class)));
    }

    /**
     * Holder for the inlined form of ParseTimeoutNode, which turns a timeout argument into a long.
     * It can only be reached through inline.
     */
    @GeneratedBy(SocketNodes.ParseTimeoutNode.class)
    public static final class ParseTimeoutNodeGen {

        /**
         * Two specializations: parse(PNone) for None, and a generic parse for any other value that
         * uses a time conversion node and a lazy raise node. Their guards exclude each other, so
         * both can be active on one node without ambiguity.
         */
        @GeneratedBy(SocketNodes.ParseTimeoutNode.class)
        @DenyReplace
        private static final class Inlined extends ParseTimeoutNode {

            /**
             * 12 bits: bit 0 for the None case, bit 1 for the generic case, bits 2 to 10 for the
             * time conversion node, and bit 11 for the raise node.
             */
            private final StateField state_0_;
            private final ReferenceField<Node> parse1_timeFromObjectNode__field1_;
            private final ReferenceField<Node> parse1_timeFromObjectNode__field2_;
            private final ReferenceField<Node> parse1_raiseNode__field1_;
            private final PyTimeFromObjectNode parse1_timeFromObjectNode_;
            private final PRaiseNode.Lazy parse1_raiseNode_;

            /**
             * Unlike the other inlined holders here, the sub-nodes keep their state in slices of
             * the host's own word, and their three references come from slots 1 to 3 of the
             * target.
             */
            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ParseTimeoutNode.class);
                this.state_0_ = target.getState(0, 12);
                this.parse1_timeFromObjectNode__field1_ = target.getReference(1, Node.class);
                this.parse1_timeFromObjectNode__field2_ = target.getReference(2, Node.class);
                this.parse1_raiseNode__field1_ = target.getReference(3, Node.class);
                this.parse1_timeFromObjectNode_ = PyTimeFromObjectNodeGen.inline(InlineTarget.create(PyTimeFromObjectNode.class, state_0_.subUpdater(2, 9), parse1_timeFromObjectNode__field1_, parse1_timeFromObjectNode__field2_));
                this.parse1_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, state_0_.subUpdater(11, 1), parse1_raiseNode__field1_));
            }

            /**
             * Tests the None case first, then the generic one; a value whose case is still
             * inactive leads to specialization. Example: a call with None sets bit 0. A later call
             * with a non-None value fails the None check, finds bit 1 clear and specializes,
             * leaving the state at 0b11.
             */
            @Override
            public long execute(VirtualFrame frameValue, Node arg0Value, Object arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if ((state_0 & 0b11) != 0 /* is-active parse(PNone) || parse(VirtualFrame, Node, Object, PyTimeFromObjectNode, Lazy) */) {
                    // The instanceof test comes first so the cast is valid; isNone then narrows to
                    // the None value itself.
                    if ((state_0 & 0b1) != 0 /* is-active parse(PNone) */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if (PGuards.isNone(arg1Value_)) {
                            return ParseTimeoutNode.parse(arg1Value_);
                        }
                    }
                    // The generic case is guarded by not-None, so it never takes the value that
                    // parse(PNone) handles.
                    if ((state_0 & 0b10) != 0 /* is-active parse(VirtualFrame, Node, Object, PyTimeFromObjectNode, Lazy) */ && !(PGuards.isNone(arg1Value))) {
                        // Assertion-only check that the host node passed in owns the fields these
                        // handles refer to, which catches a wrong inlining target.
                        assert InlineSupport.validate(arg0Value, state_0_, parse1_timeFromObjectNode__field1_, parse1_timeFromObjectNode__field2_, state_0_, parse1_raiseNode__field1_);
                        return ParseTimeoutNode.parse(frameValue, arg0Value, arg1Value, parse1_timeFromObjectNode_, parse1_raiseNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Tries the None case, then the generic case, and sets the chosen bit. Nothing is
             * created here, because the sub-nodes were set up in the constructor.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, Object arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if (arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    if (PGuards.isNone(arg1Value_)) {
                        state_0 = state_0 | 0b1 /* add-active parse(PNone) */;
                        state_0_.set(arg0Value, state_0);
                        return ParseTimeoutNode.parse(arg1Value_);
                    }
                }
                if (!(PGuards.isNone(arg1Value))) {
                    state_0 = state_0 | 0b10 /* add-active parse(VirtualFrame, Node, Object, PyTimeFromObjectNode, Lazy) */;
                    state_0_.set(arg0Value, state_0);
                    assert InlineSupport.validate(arg0Value, state_0_, parse1_timeFromObjectNode__field1_, parse1_timeFromObjectNode__field2_, state_0_, parse1_raiseNode__field1_);
                    return ParseTimeoutNode.parse(frameValue, arg0Value, arg1Value, parse1_timeFromObjectNode_, parse1_raiseNode_);
                }
                // Reached only when the value passes neither guard; the exception reports both the
                // host node and the value.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{arg0Value, arg1Value});
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

        /**
         * Needs 12 state bits and three Node references: two for the time conversion node and one
         * for the raise node.
         */
        @NeverDefault
        public static ParseTimeoutNode inline(@RequiredField(bits = 12, value = InlineSupport.StateField.class) @RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) InlineTarget target) {
            return new Inlined(target);
        }
    }
}
