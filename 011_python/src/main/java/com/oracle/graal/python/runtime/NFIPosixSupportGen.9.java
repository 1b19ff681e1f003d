/*
 * Connects an NFIPosixSupport receiver to the PosixSupportLibrary messages through a node that
 * keeps helper nodes between calls. Most messages cast the receiver and forward to the receiver's
 * method of the same name, passing helper nodes the Cached node created earlier; the three
 * socket-address factories forward with no nodes. Helper nodes are created the first time a
 * message specializes and are stored in child fields that several messages share, so a node built
 * for one message is reused by the others. The int state_3_ holds one bit per message: when the
 * bit is set and the needed fields are non-null, the call goes straight to the receiver. Otherwise
 * the call leaves compiled code, fills in the missing nodes, sets the bit and then forwards.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Serves only as a container for the nested export class and declares no members of its own.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Extends LibraryExport for PosixSupportLibrary; its Cached subclass implements the messages,
     * and each of them assumes the receiver is an NFIPosixSupport.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Each instance lives in a node tree and keeps its helper nodes across calls. The methods
         * here write a node field only while it is null and only OR bits into state_3_, so once a
         * message is specialized it stays specialized.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {

            /**
             * Bit set of specialized messages: bit 12 (4096) inet_ntop, 13 (8192) gethostname, 14
             * (16384) getnameinfo, 15 (32768) getaddrinfo, 16 (65536) crypt, 17 (131072) semOpen.
             * Because of CompilationFinal, compiled code treats the value as a constant, so the
             * entry methods invalidate compiled code before the specialize methods change it.
             */
            @CompilerDirectives.CompilationFinal private int state_3_;
            /**
             * Used only by crypt, which is also the only message here that creates it.
             */
            @Node.Child private TruffleString.CopyToByteArrayNode tsCopyBytes;
            /**
             * Shared by getnameinfo, getaddrinfo and crypt; whichever of them specializes first
             * creates it, and the others reuse it.
             */
            @Node.Child private TruffleString.SwitchEncodingNode fromUtf8;
            /**
             * Used only by crypt.
             */
            @Node.Child private TruffleString.SwitchEncodingNode toUtf8;
            /**
             * Shared by inet_ntop, gethostname, getnameinfo, getaddrinfo, crypt and semOpen, so
             * after the first of these specializes, the others only need to set their own state
             * bit.
             */
            @Node.Child private NFIPosixSupport.InvokeNativeFunction invoke;
            /**
             * Shared by getnameinfo and getaddrinfo.
             */
            @Node.Child private TruffleString.FromByteArrayNode tsFromBytes;
            /**
             * Holder for the crypt-only nodes; the crypt fast path requires it to be non-null, and
             * it is stored last, after a fence, so a non-null value implies its inner fields are
             * set.
             */
            @Node.Child private CryptNode_CryptData cryptNode__crypt_cache;

            /**
             * Groups the two nodes that crypt does not share. Nodes inserted through this holder
             * get it as their parent, and DenyReplace stops the holder from being swapped out by
             * node replacement.
             */
            @GeneratedBy(NFIPosixSupport.class)
            @DenyReplace
            private static final class CryptNode_CryptData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Both fields are set in cryptNode_AndSpecialize before the holder is published;
                 * the crypt fast path reads them without a null check and relies on the holder
                 * check alone.
                 */
                @Node.Child TruffleString.FromZeroTerminatedNativePointerNode fromZeroTerminatedNativePointerNode_;
                @Node.Child TruffleString.AsManagedNode asManagedNode_;

                CryptNode_CryptData() {
                }
            }

            /**
             * Fast path when bit 12 is set and invoke exists; on any other call it deoptimizes and
             * goes through inet_ntopNode_AndSpecialize.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object inet_ntop(Object arg0Value, int arg1Value, byte[] arg2Value) throws PosixException {
                // Both assertions run only when Java assertions are enabled; assertAdopted checks
                // that this node has a parent in a tree, which the insert calls below depend on.
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                // With assertions off, a receiver of another type fails here with a
                // ClassCastException.
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Read the state once, so the bit test uses one snapshot of the field.
                int state_0 = state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                // The field is checked as well as the bit because the field is read separately
                // from the state, and a null node must never reach the receiver.
                if ((state_0 & 0b1000000000000) != 0 /* is-active inet_ntop(NFIPosixSupport, int, byte[], InvokeNativeFunction) */
                        && (invoke_ = this.invoke) != null) {
                    return arg0Value_.inet_ntop(arg1Value, arg2Value, invoke_);
                }
                // Leaves compiled code and discards it, because state_3_ is compilation-final and
                // is about to gain a bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return inet_ntopNode_AndSpecialize(arg0Value_, arg1Value, arg2Value);
            }

            /**
             * Fills in invoke if needed, sets bit 12, then forwards. It runs in the interpreter
             * only, right after the invalidation in inet_ntop.
             */
            private Object inet_ntopNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value, byte[] arg2Value) throws PosixException {
                int state_0 = state_3_;
                /* Inlined cache Cached InvokeNativeFunction invoke */
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                // Non-null when any sharing message, for example gethostname, specialized earlier;
                // the existing node is then reused instead of a second one being created.
                if (invoke__shared != null) {
                    /* Reuse a previous value */
                    invoke_ = invoke__shared;
                } else {
                    /* Initialize it */
                    invoke_ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    // Null cannot be accepted as a value, because a null field is how the fast
                    // path recognizes a cache that has not been set up.
                    if (invoke_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The field is re-read: if it was filled meanwhile, the stored node stays and this
                // call just uses its local one.
                if (this.invoke == null) {
                    // Makes sure the new node's construction and adoption writes become visible
                    // before the reference does, so a thread that reads a non-null field sees a
                    // complete node.
                    VarHandle.storeStoreFence();
                    this.invoke = invoke_;
                }
                // Example: starting from 0, the state becomes 4096. A later gethostname call finds
                // 4096 & 8192 == 0, specializes, reuses invoke and leaves 12288.
                state_0 = state_0 | 0b1000000000000 /* add-active inet_ntop(NFIPosixSupport, int, byte[], InvokeNativeFunction) */;
                state_3_ = state_0;
                // Forwards with the same invoke_ node the fast path will use next time.
                return arg0Value.inet_ntop(arg1Value, arg2Value, invoke_);
            }

            /**
             * Same shape as inet_ntop but gated by bit 13, needing only invoke.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object gethostname(Object arg0Value) throws PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                if ((state_0 & 0b10000000000000) != 0 /* is-active gethostname(NFIPosixSupport, InvokeNativeFunction) */
                        && (invoke_ = this.invoke) != null) {
                    return arg0Value_.gethostname(invoke_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return gethostnameNode_AndSpecialize(arg0Value_);
            }

            /**
             * If invoke already exists, specializing only adds bit 13; otherwise it creates invoke
             * exactly as inet_ntop would.
             */
            private Object gethostnameNode_AndSpecialize(NFIPosixSupport arg0Value) throws PosixException {
                int state_0 = state_3_;
                /* Inlined cache Cached InvokeNativeFunction invoke */
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                if (invoke__shared != null) {
                    /* Reuse a previous value */
                    invoke_ = invoke__shared;
                } else {
                    /* Initialize it */
                    invoke_ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke_;
                }
                // Bit 13 is 8192.
                state_0 = state_0 | 0b10000000000000 /* add-active gethostname(NFIPosixSupport, InvokeNativeFunction) */;
                state_3_ = state_0;
                return arg0Value.gethostname(invoke_);
            }

            /**
             * Needs three nodes: invoke to make the native call and tsFromBytes and fromUtf8 to
             * turn the result bytes into strings. Any one of them missing sends the call to
             * specialization.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object[] getnameinfo(Object arg0Value, UniversalSockAddr arg1Value, int arg2Value) throws GetAddrInfoException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                TruffleString.FromByteArrayNode tsFromBytes_;
                TruffleString.SwitchEncodingNode fromUtf8_;
                // All three fields must be non-null as well as bit 14 set; the assignments inside
                // the condition also load the locals passed on to the receiver.
                if ((state_0 & 0b100000000000000) != 0 /* is-active getnameinfo(NFIPosixSupport, UniversalSockAddr, int, InvokeNativeFunction, FromByteArrayNode, SwitchEncodingNode) */
                        && (invoke_ = this.invoke) != null
                        && (tsFromBytes_ = this.tsFromBytes) != null
                        && (fromUtf8_ = this.fromUtf8) != null) {
                    return arg0Value_.getnameinfo(arg1Value, arg2Value, invoke_, tsFromBytes_, fromUtf8_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getnameinfoNode_AndSpecialize(arg0Value_, arg1Value, arg2Value);
            }

            /**
             * Each of the three nodes is reused or created on its own. For example, after
             * getaddrinfo has specialized all three exist already, so this only ORs in bit 14.
             */
            private Object[] getnameinfoNode_AndSpecialize(NFIPosixSupport arg0Value, UniversalSockAddr arg1Value, int arg2Value) throws GetAddrInfoException {
                int state_0 = state_3_;
                /* Inlined cache Cached InvokeNativeFunction invoke */
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                if (invoke__shared != null) {
                    /* Reuse a previous value */
                    invoke_ = invoke__shared;
                } else {
                    /* Initialize it */
                    invoke_ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke_;
                }
                /* Inlined cache Cached FromByteArrayNode tsFromBytes */
                TruffleString.FromByteArrayNode tsFromBytes__shared = this.tsFromBytes;
                TruffleString.FromByteArrayNode tsFromBytes_;
                if (tsFromBytes__shared != null) {
                    /* Reuse a previous value */
                    tsFromBytes_ = tsFromBytes__shared;
                } else {
                    /* Initialize it */
                    tsFromBytes_ = (TruffleString.FromByteArrayNode) super.insert((TruffleString.FromByteArrayNode.create()));
                    if (tsFromBytes_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Same publication rule as for invoke: store only if still null, with a fence
                // first so the node is complete when it is seen.
                if (this.tsFromBytes == null) {
                    VarHandle.storeStoreFence();
                    this.tsFromBytes = tsFromBytes_;
                }
                /* Inlined cache Cached SwitchEncodingNode fromUtf8 */
                TruffleString.SwitchEncodingNode fromUtf8__shared = this.fromUtf8;
                TruffleString.SwitchEncodingNode fromUtf8_;
                if (fromUtf8__shared != null) {
                    /* Reuse a previous value */
                    fromUtf8_ = fromUtf8__shared;
                } else {
                    /* Initialize it */
                    fromUtf8_ = (TruffleString.SwitchEncodingNode) super.insert((TruffleString.SwitchEncodingNode.create()));
                    if (fromUtf8_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromUtf8 == null) {
                    VarHandle.storeStoreFence();
                    this.fromUtf8 = fromUtf8_;
                }
                // Bit 14 is 16384.
                state_0 = state_0 | 0b100000000000000 /* add-active getnameinfo(NFIPosixSupport, UniversalSockAddr, int, InvokeNativeFunction, FromByteArrayNode, SwitchEncodingNode) */;
                state_3_ = state_0;
                return arg0Value.getnameinfo(arg1Value, arg2Value, invoke_, tsFromBytes_, fromUtf8_);
            }

            /**
             * Uses the same three nodes as getnameinfo and returns the receiver's AddrInfoCursor.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public AddrInfoCursor getaddrinfo(Object arg0Value, Object arg1Value, Object arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value) throws GetAddrInfoException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                TruffleString.FromByteArrayNode tsFromBytes_;
                TruffleString.SwitchEncodingNode fromUtf8_;
                // Fast path needs bit 15 plus invoke, tsFromBytes and fromUtf8.
                if ((state_0 & 0b1000000000000000) != 0 /* is-active getaddrinfo(NFIPosixSupport, Object, Object, int, int, int, int, InvokeNativeFunction, FromByteArrayNode, SwitchEncodingNode) */
                        && (invoke_ = this.invoke) != null
                        && (tsFromBytes_ = this.tsFromBytes) != null
                        && (fromUtf8_ = this.fromUtf8) != null) {
                    return arg0Value_.getaddrinfo(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, invoke_, tsFromBytes_, fromUtf8_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getaddrinfoNode_AndSpecialize(arg0Value_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

            /**
             * Whichever of getnameinfo and getaddrinfo specializes second finds all three nodes
             * present and only sets its own bit.
             */
            private AddrInfoCursor getaddrinfoNode_AndSpecialize(NFIPosixSupport arg0Value, Object arg1Value, Object arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value) throws GetAddrInfoException {
                int state_0 = state_3_;
                /* Inlined cache Cached InvokeNativeFunction invoke */
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                if (invoke__shared != null) {
                    /* Reuse a previous value */
                    invoke_ = invoke__shared;
                } else {
                    /* Initialize it */
                    invoke_ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke_;
                }
                /* Inlined cache Cached FromByteArrayNode tsFromBytes */
                TruffleString.FromByteArrayNode tsFromBytes__shared = this.tsFromBytes;
                TruffleString.FromByteArrayNode tsFromBytes_;
                if (tsFromBytes__shared != null) {
                    /* Reuse a previous value */
                    tsFromBytes_ = tsFromBytes__shared;
                } else {
                    /* Initialize it */
                    tsFromBytes_ = (TruffleString.FromByteArrayNode) super.insert((TruffleString.FromByteArrayNode.create()));
                    if (tsFromBytes_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.tsFromBytes == null) {
                    VarHandle.storeStoreFence();
                    this.tsFromBytes = tsFromBytes_;
                }
                /* Inlined cache Cached SwitchEncodingNode fromUtf8 */
                TruffleString.SwitchEncodingNode fromUtf8__shared = this.fromUtf8;
                TruffleString.SwitchEncodingNode fromUtf8_;
                if (fromUtf8__shared != null) {
                    /* Reuse a previous value */
                    fromUtf8_ = fromUtf8__shared;
                } else {
                    /* Initialize it */
                    fromUtf8_ = (TruffleString.SwitchEncodingNode) super.insert((TruffleString.SwitchEncodingNode.create()));
                    if (fromUtf8_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromUtf8 == null) {
                    VarHandle.storeStoreFence();
                    this.fromUtf8 = fromUtf8_;
                }
                // Bit 15 is 32768.
                state_0 = state_0 | 0b1000000000000000 /* add-active getaddrinfo(NFIPosixSupport, Object, Object, int, int, int, int, InvokeNativeFunction, FromByteArrayNode, SwitchEncodingNode) */;
                state_3_ = state_0;
                return arg0Value.getaddrinfo(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, invoke_, tsFromBytes_, fromUtf8_);
            }

            /**
             * Needs five nodes from this node's fields plus the two held in
             * cryptNode__crypt_cache, and passes this node as the inlining target.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public TruffleString crypt(Object arg0Value, TruffleString arg1Value, TruffleString arg2Value) throws PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_3_;
                CryptNode_CryptData cryptDataCache_;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                TruffleString.SwitchEncodingNode toUtf8_;
                TruffleString.CopyToByteArrayNode tsCopyBytes_;
                TruffleString.SwitchEncodingNode fromUtf8_;
                // The holder is checked first; its two inner nodes are not null-checked, because
                // they are set before the holder is published.
                if ((state_0 & 0b10000000000000000) != 0 /* is-active crypt(NFIPosixSupport, TruffleString, TruffleString) */
                        && (cryptDataCache_ = this.cryptNode__crypt_cache) != null
                        && (invoke_ = this.invoke) != null
                        && (toUtf8_ = this.toUtf8) != null
                        && (tsCopyBytes_ = this.tsCopyBytes) != null
                        && (fromUtf8_ = this.fromUtf8) != null) {
                    // crypt receives this Cached node as the inlining target for the nodes it
                    // uses.
                    Node inliningTarget = this;
                    return arg0Value_.crypt(arg1Value, arg2Value, inliningTarget, invoke_, toUtf8_, tsCopyBytes_, cryptDataCache_.fromZeroTerminatedNativePointerNode_, cryptDataCache_.asManagedNode_, fromUtf8_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return cryptNode_AndSpecialize(arg0Value_, arg1Value, arg2Value);
            }

            /**
             * Every run builds a new holder and fills it, unlike the shared fields, which are only
             * created when null. The fields are published without a fence of their own, and one
             * fence precedes the store of the holder.
             */
            private TruffleString cryptNode_AndSpecialize(NFIPosixSupport arg0Value, TruffleString arg1Value, TruffleString arg2Value) throws PosixException {
                int state_0 = state_3_;
                // Set to this once the holder is inserted, matching the fast path's inlining
                // target.
                Node inliningTarget = null;
                // Adopts the new holder as a child of this node, so the nodes later inserted
                // through it join the tree.
                CryptNode_CryptData cachedData = this.insert(new CryptNode_CryptData());
                inliningTarget = this;
                /* Inlined cache Cached InvokeNativeFunction invoke */
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                if (invoke__shared != null) {
                    /* Reuse a previous value */
                    invoke_ = invoke__shared;
                } else {
                    /* Initialize it */
                    invoke_ = (NFIPosixSupport.InvokeNativeFunction) cachedData.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // No fence here; the single fence before the holder store orders this write.
                if (this.invoke == null) {
                    this.invoke = invoke_;
                }
                /* Inlined cache Cached SwitchEncodingNode toUtf8 */
                TruffleString.SwitchEncodingNode toUtf8__shared = this.toUtf8;
                TruffleString.SwitchEncodingNode toUtf8_;
                if (toUtf8__shared != null) {
                    /* Reuse a previous value */
                    toUtf8_ = toUtf8__shared;
                } else {
                    /* Initialize it */
                    toUtf8_ = (TruffleString.SwitchEncodingNode) cachedData.insert((TruffleString.SwitchEncodingNode.create()));
                    if (toUtf8_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.toUtf8 == null) {
                    this.toUtf8 = toUtf8_;
                }
                /* Inlined cache Cached CopyToByteArrayNode tsCopyBytes */
                TruffleString.CopyToByteArrayNode tsCopyBytes__shared = this.tsCopyBytes;
                TruffleString.CopyToByteArrayNode tsCopyBytes_;
                if (tsCopyBytes__shared != null) {
                    /* Reuse a previous value */
                    tsCopyBytes_ = tsCopyBytes__shared;
                } else {
                    /* Initialize it */
                    tsCopyBytes_ = (TruffleString.CopyToByteArrayNode) cachedData.insert((TruffleString.CopyToByteArrayNode.create()));
                    if (tsCopyBytes_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.tsCopyBytes == null) {
                    this.tsCopyBytes = tsCopyBytes_;
                }
                /* Inlined cache FromZeroTerminatedNativePointerNode fromZeroTerminatedNativePointerNode */
                TruffleString.FromZeroTerminatedNativePointerNode fromZeroTerminatedNativePointerNode = (TruffleString.FromZeroTerminatedNativePointerNode) cachedData.insert((TruffleString.FromZeroTerminatedNativePointerNode.create()));
                // Throws a NullPointerException with this message if create ever returned null.
                Objects.requireNonNull(fromZeroTerminatedNativePointerNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                cachedData.fromZeroTerminatedNativePointerNode_ = fromZeroTerminatedNativePointerNode;
                /* Inlined cache AsManagedNode asManagedNode */
                TruffleString.AsManagedNode asManagedNode = (TruffleString.AsManagedNode) cachedData.insert((TruffleString.AsManagedNode.create()));
                Objects.requireNonNull(asManagedNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                cachedData.asManagedNode_ = asManagedNode;
                /* Inlined cache Cached SwitchEncodingNode fromUtf8 */
                TruffleString.SwitchEncodingNode fromUtf8__shared = this.fromUtf8;
                TruffleString.SwitchEncodingNode fromUtf8_;
                if (fromUtf8__shared != null) {
                    /* Reuse a previous value */
                    fromUtf8_ = fromUtf8__shared;
                } else {
                    /* Initialize it */
                    fromUtf8_ = (TruffleString.SwitchEncodingNode) cachedData.insert((TruffleString.SwitchEncodingNode.create()));
                    if (fromUtf8_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromUtf8 == null) {
                    this.fromUtf8 = fromUtf8_;
                }
                // Orders every preceding write, meaning the shared fields and both holder fields,
                // before the holder reference becomes visible to the fast path.
                VarHandle.storeStoreFence();
                this.cryptNode__crypt_cache = cachedData;
                // Bit 16 is 65536.
                state_0 = state_0 | 0b10000000000000000 /* add-active crypt(NFIPosixSupport, TruffleString, TruffleString) */;
                state_3_ = state_0;
                // Forwards with the locals just resolved, which are the same nodes the fast path
                // will read from the fields and the holder.
                return arg0Value.crypt(arg1Value, arg2Value, inliningTarget, invoke_, toUtf8_, tsCopyBytes_, fromZeroTerminatedNativePointerNode, asManagedNode, fromUtf8_);
            }

            /**
             * No helper nodes and no state bit: each call just casts the receiver and delegates.
             */
            @Override
            public UniversalSockAddr createUniversalSockAddrInet4(Object arg0Value, Inet4SockAddr arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                return ((NFIPosixSupport) arg0Value).createUniversalSockAddrInet4(arg1Value);
            }

            /**
             * Same direct delegation as the IPv4 variant.
             */
            @Override
            public UniversalSockAddr createUniversalSockAddrInet6(Object arg0Value, Inet6SockAddr arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                return ((NFIPosixSupport) arg0Value).createUniversalSockAddrInet6(arg1Value);
            }

            /**
             * Any InvalidUnixSocketPathException from the receiver passes straight through to the
             * caller.
             */
            @Override
            public UniversalSockAddr createUniversalSockAddrUnix(Object arg0Value, UnixSockAddr arg1Value) throws InvalidUnixSocketPathException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                return ((NFIPosixSupport) arg0Value).createUniversalSockAddrUnix(arg1Value);
            }

            /**
             * Needs only invoke and is gated by bit 17 (131072); if invoke already exists because
             * of another message, specializing only sets that bit.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long semOpen(Object arg0Value, Object arg1Value, int arg2Value, int arg3Value, int arg4Value) throws PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_;
                // Fast path requires bit 17 and a non-null invoke.
                if ((state_0 & 0b100000000000000000) != 0 /* is-active semOpen(NFIPosixSupport, Object, int, int, int, InvokeNativeFunction) */
                        && (invoke_ = this.invoke) != null) {
                    return arg0Value_.semOpen(arg1Value, arg2Value, arg3Value, arg4Value, invoke_);
                }
                // Deoptimizes before the state changes, for the same reason as in inet_ntop.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return semOpenNode_AndSpecialize(arg0Value_, arg1Value, arg2Value, arg3Value, arg4Value);
            }

        }
    }
}
