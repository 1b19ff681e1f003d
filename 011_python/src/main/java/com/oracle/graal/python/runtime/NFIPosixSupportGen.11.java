/*
 * Connects NFIPosixSupport receivers to PosixSupportLibrary messages in two forms. In the uncached
 * form, each method casts the receiver and passes uncached helper nodes to the matching
 * NFIPosixSupport method. In the cached form, helper nodes are kept as children and a message
 * specializes on first use. Its fast path runs only when the message's bit in state_3_ is set and
 * its children are non-null. Otherwise it leaves compiled code and calls a specialize method,
 * which inserts missing children, sets the bit and calls the same NFIPosixSupport method. Children
 * such as invoke, tsFromBytes and fromUtf8 are shared, so whichever message specializes first
 * creates them and later ones reuse them.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;

@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {
    /**
     * Resolved once in the static initializer below; only the assertion in Uncached.accepts reads
     * it, to get the uncached DynamicDispatchLibrary.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_;
    static {
        DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    }

    /**
     * Holds the two implementations of the library for NFIPosixSupport: Uncached, which needs no
     * node tree, and Cached, which keeps child nodes and specialization state.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        @GeneratedBy(NFIPosixSupport.class)
        @DenyReplace
        private static final class Uncached extends PosixSupportLibrary implements UnadoptableNode {
            protected Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checks, with assertions enabled, that an NFIPosixSupport receiver does not also
                // answer a dynamic dispatch target, since acceptance here rests only on the Java
                // type.
                assert !(receiver instanceof NFIPosixSupport) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is an instanceof test, so a null receiver or any other type is
                // rejected.
                return receiver instanceof NFIPosixSupport;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object dirEntryGetPath(Object receiver, Object dirEntry, Object path) {
                // With assertions disabled this check is skipped, and a receiver that is not an
                // NFIPosixSupport fails at the cast on the next line with a ClassCastException
                // instead.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // Only a DirEntry is handled. A null or other dirEntry fails the instanceof test
                // and falls through to the exception at the end.
                if (dirEntry instanceof NFIPosixSupport.DirEntry) {
                    NFIPosixSupport.DirEntry dirEntry1_ = (NFIPosixSupport.DirEntry) dirEntry;
                    // The case is chosen by whether path ends with a slash: withSlash handles that
                    // case and withoutSlash the other, each given the receiver, the entry and the
                    // path.
                    if (NFIPosixSupport.DirEntryGetPath.endsWithSlash(path)) {
                        return NFIPosixSupport.DirEntryGetPath.withSlash(posixSupport, dirEntry1_, path);
                    }
                    if (!NFIPosixSupport.DirEntryGetPath.endsWithSlash(path)) {
                        return NFIPosixSupport.DirEntryGetPath.withoutSlash(posixSupport, dirEntry1_, path);
                    }
                }
                // Reached when dirEntry is not a DirEntry; the receiver and both arguments are
                // passed along to build the thrown exception.
                throw newUnsupportedSpecializationException3(this, posixSupport, dirEntry, path);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public TruffleString getBackend(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper node, so the receiver's own getBackend is called directly.
                return ((NFIPosixSupport) receiver).getBackend();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public TruffleString strerror(Object receiver, int errorCode) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // Three uncached helpers are passed: the native call invoker, a
                // byte-array-to-TruffleString converter and an encoding switcher, in the order
                // NFIPosixSupport.strerror takes them.
                return posixSupport.strerror(errorCode, NFIPosixSupport.InvokeNativeFunction.getUncached(), TruffleString.FromByteArrayNode.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getpid(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // Like the other native calls below, only the uncached InvokeNativeFunction is
                // needed; getpid declares no PosixException.
                return posixSupport.getpid(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int umask(Object receiver, int mask) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // A PosixException from the native call passes straight through to the caller, as
                // it does for every throwing message below.
                return posixSupport.umask(mask, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int openat(Object receiver, int dirFd, Object pathname, int flags, int mode) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // dirFd, pathname, flags and mode are forwarded unchanged; the native invoker goes
                // last, matching the NFIPosixSupport signature.
                return posixSupport.openat(dirFd, pathname, flags, mode, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int close(Object receiver, int fd) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.close(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PosixSupportLibrary.Buffer read(Object receiver, int fd, long length) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // The Buffer returned by NFIPosixSupport.read is returned as is.
                return posixSupport.read(fd, length, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long write(Object receiver, int fd, PosixSupportLibrary.Buffer data) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // The byte count is the long that NFIPosixSupport.write returns.
                return posixSupport.write(fd, data, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int dup(Object receiver, int fd) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.dup(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int dup2(Object receiver, int fd, int fd2, boolean inheritable) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // The inheritable flag is forwarded with both descriptors.
                return posixSupport.dup2(fd, fd2, inheritable, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }
        }

        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {
            /**
             * Compiled code treats this as a constant, so it may only change after
             * transferToInterpreterAndInvalidate, which every fast path calls before its
             * specialize method.
             */
            @CompilerDirectives.CompilationFinal private int state_3_;

            /**
             * Shared by getpwentries, ioctlBytes and ioctlInt; the first of them to specialize
             * creates it.
             */
            @Child private NFIPosixSupport.InvokeNativeFunction invoke;
            /**
             * Shared by getpwentries and getPathAsString.
             */
            @Child private TruffleString.FromByteArrayNode tsFromBytes;
            /**
             * Also shared by getpwentries and getPathAsString, used to switch decoded bytes into
             * the target encoding.
             */
            @Child private TruffleString.SwitchEncodingNode fromUtf8;
            /**
             * Used only by createPathFromString, together with tsCopyBytes.
             */
            @Child private TruffleString.SwitchEncodingNode toUtf8;
            @Child private TruffleString.CopyToByteArrayNode tsCopyBytes;

            @Override
            public boolean hasGetpwentries(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // Needs no child node and no state bit, so it calls the receiver directly on every
                // call.
                return posixSupport.hasGetpwentries();
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public PosixSupportLibrary.PwdResult[] getpwentries(Object receiver) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                int state = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                TruffleString.FromByteArrayNode tsFromBytes__ = this.tsFromBytes;
                TruffleString.SwitchEncodingNode fromUtf8__ = this.fromUtf8;
                // The fast path needs bit 27 and all three children. If any is missing, for
                // example on the first call with state 0, the slow path runs.
                if ((state & 0x8000000) != 0 /* is-active getpwentries(NFIPosixSupport, NFIPosixSupport.InvokeNativeFunction, FromByteArrayNode, SwitchEncodingNode) */ && invoke__ != null && tsFromBytes__ != null && fromUtf8__ != null) {
                    return posixSupport.getpwentries(invoke__, tsFromBytes__, fromUtf8__);
                } else {
                    // Invalidates compiled code before state_3_ and the children change, so a
                    // later compilation sees the new values as constants.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getpwentriesNode_AndSpecialize(posixSupport);
                }
            }

            /**
             * Creates only the children still null, so those already made by ioctlBytes, ioctlInt
             * or getPathAsString are reused. The state bit is set only after all three are stored.
             */
            private PosixSupportLibrary.PwdResult[] getpwentriesNode_AndSpecialize(NFIPosixSupport posixSupport) throws PosixException {
                int state = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNativeFunction_ = this.invoke;
                if (invokeNativeFunction_ == null) {
                    // insert adopts the new node as a child of this one before it is used.
                    invokeNativeFunction_ = this.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNativeFunction_ == null) {
                        // Null marks a child as not yet created, so a factory returning null could
                        // not be told apart from the uninitialized state and is rejected.
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    // Orders the writes that build and adopt the node before the field write
                    // below, so a thread that sees the non-null field sees an initialized node.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNativeFunction_;
                }
                TruffleString.FromByteArrayNode fromByteArrayNode_ = this.tsFromBytes;
                if (fromByteArrayNode_ == null) {
                    fromByteArrayNode_ = this.insert(TruffleString.FromByteArrayNode.create());
                    if (fromByteArrayNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.tsFromBytes = fromByteArrayNode_;
                }
                TruffleString.SwitchEncodingNode switchEncodingNode_ = this.fromUtf8;
                if (switchEncodingNode_ == null) {
                    switchEncodingNode_ = this.insert(TruffleString.SwitchEncodingNode.create());
                    if (switchEncodingNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.fromUtf8 = switchEncodingNode_;
                }
                // For example, with state 0 this stores 0x8000000. If getPathAsString had already
                // set 0x80000000, the result holds both bits.
                this.state_3_ = state = state | 0x8000000;
                return posixSupport.getpwentries(invokeNativeFunction_, fromByteArrayNode_, switchEncodingNode_);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public int ioctlBytes(Object receiver, int fd, long request, byte[] arg) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                int state = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                // Bit 28 plus the shared invoke child; no TruffleString node is needed here.
                if ((state & 0x10000000) != 0 /* is-active ioctlBytes(NFIPosixSupport, int, long, byte[], NFIPosixSupport.InvokeNativeFunction) */ && invoke__ != null) {
                    return posixSupport.ioctlBytes(fd, request, arg, invoke__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return ioctlBytesNode_AndSpecialize(posixSupport, fd, request, arg);
                }
            }

            /**
             * If getpwentries or ioctlInt already created invoke, this only sets bit 28 and makes
             * the call.
             */
            private int ioctlBytesNode_AndSpecialize(NFIPosixSupport posixSupport, int fd, long request, byte[] arg) throws PosixException {
                int state = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNativeFunction_ = this.invoke;
                if (invokeNativeFunction_ == null) {
                    invokeNativeFunction_ = this.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNativeFunction_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNativeFunction_;
                }
                this.state_3_ = state = state | 0x10000000;
                // The call is made with the local copy, which is the same node now stored in
                // invoke.
                return posixSupport.ioctlBytes(fd, request, arg, invokeNativeFunction_);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public int ioctlInt(Object receiver, int fd, long request, int arg) throws PosixException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                int state = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                // Bit 29 plus invoke; the int arg is passed by value rather than as a byte array.
                if ((state & 0x20000000) != 0 /* is-active ioctlInt(NFIPosixSupport, int, long, int, NFIPosixSupport.InvokeNativeFunction) */ && invoke__ != null) {
                    return posixSupport.ioctlInt(fd, request, arg, invoke__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return ioctlIntNode_AndSpecialize(posixSupport, fd, request, arg);
                }
            }

            /**
             * Same shape as the ioctlBytes slow path; only the state bit and the native method
             * differ.
             */
            private int ioctlIntNode_AndSpecialize(NFIPosixSupport posixSupport, int fd, long request, int arg) throws PosixException {
                int state = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNativeFunction_ = this.invoke;
                if (invokeNativeFunction_ == null) {
                    invokeNativeFunction_ = this.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNativeFunction_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNativeFunction_;
                }
                this.state_3_ = state = state | 0x20000000;
                return posixSupport.ioctlInt(fd, request, arg, invokeNativeFunction_);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object createPathFromString(Object receiver, TruffleString pathStr) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                int state = this.state_3_;
                TruffleString.SwitchEncodingNode toUtf8__ = this.toUtf8;
                TruffleString.CopyToByteArrayNode tsCopyBytes__ = this.tsCopyBytes;
                // Bit 30 plus toUtf8 and tsCopyBytes, which no other message here uses, so this
                // message always creates its own children on first use.
                if ((state & 0x40000000) != 0 /* is-active createPathFromString(NFIPosixSupport, TruffleString, SwitchEncodingNode, CopyToByteArrayNode) */ && toUtf8__ != null && tsCopyBytes__ != null) {
                    return posixSupport.createPathFromString(pathStr, toUtf8__, tsCopyBytes__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return createPathFromStringNode_AndSpecialize(posixSupport, pathStr);
                }
            }

            /**
             * Creates the encoding switcher first, then the byte copier, each published behind a
             * fence before bit 30 is set.
             */
            private Object createPathFromStringNode_AndSpecialize(NFIPosixSupport posixSupport, TruffleString pathStr) {
                int state = this.state_3_;
                TruffleString.SwitchEncodingNode switchEncodingNode_ = this.toUtf8;
                if (switchEncodingNode_ == null) {
                    switchEncodingNode_ = this.insert(TruffleString.SwitchEncodingNode.create());
                    if (switchEncodingNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.toUtf8 = switchEncodingNode_;
                }
                TruffleString.CopyToByteArrayNode copyToByteArrayNode_ = this.tsCopyBytes;
                if (copyToByteArrayNode_ == null) {
                    copyToByteArrayNode_ = this.insert(TruffleString.CopyToByteArrayNode.create());
                    if (copyToByteArrayNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.tsCopyBytes = copyToByteArrayNode_;
                }
                // Setting bit 30 here lets the next call take the fast path without leaving
                // compiled code.
                this.state_3_ = state = state | 0x40000000;
                return posixSupport.createPathFromString(pathStr, switchEncodingNode_, copyToByteArrayNode_);
            }

            @Override
            public Object createPathFromBytes(Object receiver, byte[] bytes) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // Needs no child node, so it calls the receiver directly every time.
                return posixSupport.createPathFromBytes(bytes);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public TruffleString getPathAsString(Object receiver, Object path) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                int state = this.state_3_;
                TruffleString.FromByteArrayNode tsFromBytes__ = this.tsFromBytes;
                TruffleString.SwitchEncodingNode fromUtf8__ = this.fromUtf8;
                // 0x80000000 is the sign bit of an int, so once set, state_3_ is negative. Only
                // bit tests read it, so the test works like the others.
                if ((state & 0x80000000) != 0 /* is-active getPathAsString(NFIPosixSupport, Object, FromByteArrayNode, SwitchEncodingNode) */ && tsFromBytes__ != null && fromUtf8__ != null) {
                    return posixSupport.getPathAsString(path, tsFromBytes__, fromUtf8__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getPathAsStringNode_AndSpecialize(posixSupport, path);
                }
            }

            /**
             * Reuses tsFromBytes and fromUtf8 if getpwentries created them first; otherwise
             * creates and publishes them here.
             */
            private TruffleString getPathAsStringNode_AndSpecialize(NFIPosixSupport posixSupport, Object path) {
                int state = this.state_3_;
                TruffleString.FromByteArrayNode fromByteArrayNode_ = this.tsFromBytes;
                if (fromByteArrayNode_ == null) {
                    fromByteArrayNode_ = this.insert(TruffleString.FromByteArrayNode.create());
                    if (fromByteArrayNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.tsFromBytes = fromByteArrayNode_;
                }
                TruffleString.SwitchEncodingNode switchEncodingNode_ = this.fromUtf8;
                if (switchEncodingNode_ == null) {
                    switchEncodingNode_ = this.insert(TruffleString.SwitchEncodingNode.create());
                    if (switchEncodingNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.fromUtf8 = switchEncodingNode_;
                }
                // For example, 0x8000000 | 0x80000000 gives 0x88000000, keeping getpwentries
                // active as well.
                this.state_3_ = state = state | 0x80000000;
                return posixSupport.getPathAsString(path, fromByteArrayNode_, switchEncodingNode_);
            }

            @Override
            public PosixSupportLibrary.Buffer getPathAsBytes(Object receiver, Object path) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // Needs no child node and no state bit.
                return posixSupport.getPathAsBytes(path);
            }

            @GeneratedBy(NFIPosixSupport.class)
            @DenyReplace
            private static final class CryptNode_CryptData extends Node implements DSLSupport.SpecializationDataNode {
                @Child TruffleString.FromZeroTerminatedNativePointerNode fromZeroTerminatedNativePointerNode_;
                @Child TruffleString.AsManagedNode asManagedNode_;

                /**
                 * Both children start null, since the constructor sets nothing.
                 */
                CryptNode_CryptData() {
                }
            }
        }
    }
}
