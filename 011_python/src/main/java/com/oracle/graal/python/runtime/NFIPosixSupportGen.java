/*
 * Connects NFIPosixSupport to PosixSupportLibrary through a registered library export that hands
 * out either a specializing cached implementation or an uncached one. Each cached operation reads
 * the bit set state_0_. When its bit is set and its child nodes exist, it calls straight into
 * NFIPosixSupport; otherwise it drops to the interpreter, creates any missing child, sets its bit
 * and makes the call. Eight of the native operations share one InvokeNativeFunction child, so
 * whichever runs first creates it and the rest reuse it. dirEntryGetPath instead picks between two
 * static helpers by whether endsWithSlash(path) holds, with one bit for each outcome.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;

@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {
    /**
     * Resolved once when the class loads and used only by the assertion in accepts, to check that
     * an NFIPosixSupport receiver reports no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registration runs when this class is initialized, which makes the export below known for
        // NFIPosixSupport receivers.
        LibraryExport.register(NFIPosixSupport.class, new PosixSupportLibraryExports());
    }

    private NFIPosixSupportGen() {
    }

    /**
     * Export object registered in the static block above; it chooses between the cached and
     * uncached PosixSupportLibrary implementations.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {
        private PosixSupportLibraryExports() {
            super(PosixSupportLibrary.class, NFIPosixSupport.class, false, false, 0);
        }

        @Override
        @SuppressWarnings("unused")
        protected PosixSupportLibrary createUncached(Object receiver) {
            // The receiver only feeds the assertion; every uncached instance is built the same way
            // regardless of which receiver asked.
            assert receiver instanceof NFIPosixSupport;
            return new Uncached();
        }

        @Override
        @SuppressWarnings("unused")
        protected PosixSupportLibrary createCached(Object receiver) {
            assert receiver instanceof NFIPosixSupport;
            // Each call yields a fresh Cached node with every state bit clear, so specialization
            // starts over for each new cached instance.
            return new PosixSupportLibraryExports.Cached();
        }

        /**
         * Specializing implementation whose active cases grow by setting bits in state_0_; being a
         * Node, it can adopt the child nodes that its specialize methods insert.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {

            @DenyReplace
            @SuppressWarnings("static-method")
            @GeneratedBy(NFIPosixSupport.class)
            private static final class CryptNode_CryptData extends Node implements DSLSupport.SpecializationDataNode {
                @Child TruffleString.FromZeroTerminatedNativePointerNode fromZeroTerminatedNativePointerNode_;
                @Child TruffleString.AsManagedNode asManagedNode_;

                CryptNode_CryptData() {
                }
            }

            /**
             * Bit set of active specializations: 0b1 and 0b10 are the two dirEntryGetPath cases,
             * then one bit each, in ascending order, for strerror, getpid, umask, openat, close,
             * read, write and dup, ending at 0b1000000000. CompilationFinal lets compiled code
             * fold these bits as constants, which is why every specialize method is entered only
             * after transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @CompilerDirectives.CompilationFinal private int state_1_;
            @CompilerDirectives.CompilationFinal private int state_2_;
            @CompilerDirectives.CompilationFinal private int state_3_;
            /**
             * Shared by all eight native-call operations; it is created once by whichever
             * specialize method runs first and is only ever assigned while still null.
             */
            @Child private NFIPosixSupport.InvokeNativeFunction invoke;
            /**
             * tsFromBytes and fromUtf8 are created only by the strerror specialization.
             */
            @Child private TruffleString.FromByteArrayNode tsFromBytes;
            @Child private TruffleString.SwitchEncodingNode fromUtf8;
            @Child private TruffleString.SwitchEncodingNode toUtf8;
            @Child private TruffleString.CopyToByteArrayNode tsCopyBytes;
            @Child private CryptNode_CryptData cryptNode__crypt_cache;

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // The returned result is a plain class check; the assertion additionally rejects
                // an NFIPosixSupport receiver that reports a dynamic dispatch target, because this
                // export is registered for the concrete class.
                assert !(receiver instanceof NFIPosixSupport) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof NFIPosixSupport;
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public Object dirEntryGetPath(Object receiver, Object dirEntry, Object path) throws PosixException {
                // Both checks are assertions only, so with assertions disabled a wrong receiver
                // fails at the cast below with ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Adoption matters because the specialize path inserts child nodes under this
                // node.
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    // The combined mask 0b11 skips the instanceof test until at least one case has
                    // been seen. Both cases may be active at once: after one call where
                    // endsWithSlash(path) was true (bit 0b1) and one where it was false (bit
                    // 0b10), state_0 holds 0b11, and each later call takes the branch its path
                    // matches.
                    if ((state_0 & 0b11) != 0 /* is-state_0 dirEntryGetPath(NFIPosixSupport, DirEntry, Object) */ && dirEntry instanceof NFIPosixSupport.DirEntry) {
                        NFIPosixSupport.DirEntry dirEntry_ = (NFIPosixSupport.DirEntry) dirEntry;
                        if ((state_0 & 0b1) != 0 && NFIPosixSupport.DirEntryGetPath.endsWithSlash(path)) {
                            return NFIPosixSupport.DirEntryGetPath.withSlash(nfi__, dirEntry_, path);
                        }
                        if ((state_0 & 0b10) != 0 && !(NFIPosixSupport.DirEntryGetPath.endsWithSlash(path))) {
                            return NFIPosixSupport.DirEntryGetPath.withoutSlash(nfi__, dirEntry_, path);
                        }
                    }
                }
                // Reached on first use, when dirEntry is not a DirEntry, or when the path falls in
                // a case whose bit is still clear; invalidation discards compiled code that
                // assumed the old state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return dirEntryGetPathAndSpecialize(nfi__, dirEntry, path);
            }

            /**
             * Runs only in the interpreter. Each case sets its bit before returning, so the next
             * call with the same kind of path stays on the fast path. The second test is the
             * negation of the first, so for a DirEntry one of the two branches always returns.
             */
            private PosixSupportLibrary.Buffer dirEntryGetPathAndSpecialize(NFIPosixSupport nfi__, Object dirEntry, Object path) {
                int state_0 = state_0_;
                if (dirEntry instanceof NFIPosixSupport.DirEntry) {
                    NFIPosixSupport.DirEntry dirEntry_ = (NFIPosixSupport.DirEntry) dirEntry;
                    if (NFIPosixSupport.DirEntryGetPath.endsWithSlash(path)) {
                        state_0_ = state_0 = state_0 | 0b1;
                        return NFIPosixSupport.DirEntryGetPath.withSlash(nfi__, dirEntry_, path);
                    }
                    if (!(NFIPosixSupport.DirEntryGetPath.endsWithSlash(path))) {
                        state_0_ = state_0 = state_0 | 0b10;
                        return NFIPosixSupport.DirEntryGetPath.withoutSlash(nfi__, dirEntry_, path);
                    }
                }
                // Only a dirEntry that is not an NFIPosixSupport.DirEntry gets here; the exception
                // carries this node and all three arguments.
                throw new UnsupportedSpecializationException(this, null, nfi__, dirEntry, path);
            }

            @Override
            public TruffleString getBackend(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                // Needs no child nodes and no state bit, so this operation has no specialize step.
                return nfi__.getBackend();
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public TruffleString strerror(Object receiver, int errno) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    // The bit alone is not enough: all three children must also be non-null, since
                    // the specialize method sets the bit only after storing them.
                    if ((state_0 & 0b100) != 0 /* is-state_0 strerror(NFIPosixSupport, int, InvokeNativeFunction, FromByteArrayNode, SwitchEncodingNode) */ && invoke__ != null) {
                        TruffleString.FromByteArrayNode tsFromBytes__ = this.tsFromBytes;
                        if (tsFromBytes__ != null) {
                            TruffleString.SwitchEncodingNode fromUtf8__ = this.fromUtf8;
                            if (fromUtf8__ != null) {
                                return nfi__.strerror(errno, invoke__, tsFromBytes__, fromUtf8__);
                            }
                        }
                    }
                }
                // Taken on the first strerror call, or whenever bit 0b100 is still clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return strerrorNode_AndSpecialize(nfi__, errno);
            }

            /**
             * Each child is taken from its field if another operation already made it; otherwise
             * it is created, adopted through insert and stored. For example, after getpid has run,
             * invoke already exists, and only tsFromBytes and fromUtf8 are new here.
             */
            private TruffleString strerrorNode_AndSpecialize(NFIPosixSupport nfi__, int errno) {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        // A null from create would look the same as the uninitialized field, so it
                        // is rejected instead of stored.
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    // The fence orders the node's construction before the field write, so a thread
                    // that sees the non-null field also sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                TruffleString.FromByteArrayNode tsFromBytes__shared = this.tsFromBytes;
                TruffleString.FromByteArrayNode tsFromBytes__;
                if (tsFromBytes__shared != null) {
                    tsFromBytes__ = tsFromBytes__shared;
                } else {
                    tsFromBytes__ = super.insert((TruffleString.FromByteArrayNode.create()));
                    if (tsFromBytes__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.tsFromBytes = tsFromBytes__;
                }
                TruffleString.SwitchEncodingNode fromUtf8__shared = this.fromUtf8;
                TruffleString.SwitchEncodingNode fromUtf8__;
                if (fromUtf8__shared != null) {
                    fromUtf8__ = fromUtf8__shared;
                } else {
                    fromUtf8__ = super.insert((TruffleString.SwitchEncodingNode.create()));
                    if (fromUtf8__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.fromUtf8 = fromUtf8__;
                }
                // Bit 0b100 is set only after all three fields are filled, matching the order the
                // fast path relies on.
                state_0_ = state_0 = state_0 | 0b100 /* add-state_0 strerror(NFIPosixSupport, int, InvokeNativeFunction, FromByteArrayNode, SwitchEncodingNode) */;
                return nfi__.strerror(errno, invoke__, tsFromBytes__, fromUtf8__);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public long getpid(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    // Same shape as strerror but with only the shared invoke child; if another
                    // operation already created it, the specialize step just sets bit 0b1000.
                    if ((state_0 & 0b1000) != 0 /* is-state_0 getpid(NFIPosixSupport, InvokeNativeFunction) */ && invoke__ != null) {
                        return nfi__.getpid(invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getpidNode_AndSpecialize(nfi__);
            }

            /**
             * Example: with state_0_ at 0 and invoke null, a first getpid creates invoke and
             * leaves state_0_ at 0b1000 (8); a later umask finds invoke set, creates nothing, and
             * raises state_0_ to 0b11000 (24).
             */
            private long getpidNode_AndSpecialize(NFIPosixSupport nfi__) {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                state_0_ = state_0 = state_0 | 0b1000 /* add-state_0 getpid(NFIPosixSupport, InvokeNativeFunction) */;
                return nfi__.getpid(invoke__);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public int umask(Object receiver, int mask) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    // A PosixException thrown by nfi__.umask passes straight to the caller;
                    // nothing in state_0_ is undone.
                    if ((state_0 & 0b10000) != 0 /* is-state_0 umask(NFIPosixSupport, int, InvokeNativeFunction) */ && invoke__ != null) {
                        return nfi__.umask(mask, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return umaskNode_AndSpecialize(nfi__, mask);
            }

            private int umaskNode_AndSpecialize(NFIPosixSupport nfi__, int mask) throws PosixException {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // The bit is set before the native call, so even if this first call throws
                // PosixException, the specialization stays and the next call takes the fast path.
                state_0_ = state_0 = state_0 | 0b10000 /* add-state_0 umask(NFIPosixSupport, int, InvokeNativeFunction) */;
                return nfi__.umask(mask, invoke__);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public int openat(Object receiver, int dirFd, Object pathname, int flags, int mode) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if ((state_0 & 0b100000) != 0 /* is-state_0 openat(NFIPosixSupport, int, Object, int, int, InvokeNativeFunction) */ && invoke__ != null) {
                        // dirFd, pathname, flags and mode go to NFIPosixSupport.openat unchanged;
                        // this layer adds no checks on them.
                        return nfi__.openat(dirFd, pathname, flags, mode, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return openatNode_AndSpecialize(nfi__, dirFd, pathname, flags, mode);
            }

            private int openatNode_AndSpecialize(NFIPosixSupport nfi__, int dirFd, Object pathname, int flags, int mode) throws PosixException {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Bit 0b100000 (32); invoke may already exist from any of the other native
                // operations, in which case nothing new is inserted.
                state_0_ = state_0 = state_0 | 0b100000 /* add-state_0 openat(NFIPosixSupport, int, Object, int, int, InvokeNativeFunction) */;
                return nfi__.openat(dirFd, pathname, flags, mode, invoke__);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public int close(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if ((state_0 & 0b1000000) != 0 /* is-state_0 close(NFIPosixSupport, int, InvokeNativeFunction) */ && invoke__ != null) {
                        // The int result of NFIPosixSupport.close is returned as is, and its
                        // exceptions propagate unchanged.
                        return nfi__.close(fd, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return closeNode_AndSpecialize(nfi__, fd);
            }

            private int closeNode_AndSpecialize(NFIPosixSupport nfi__, int fd) throws PosixException {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                state_0_ = state_0 = state_0 | 0b1000000 /* add-state_0 close(NFIPosixSupport, int, InvokeNativeFunction) */;
                // Bit 0b1000000 (64) is set before the call, as in the other native
                // specializations.
                return nfi__.close(fd, invoke__);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public PosixSupportLibrary.Buffer read(Object receiver, int fd, long length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if ((state_0 & 0b10000000) != 0 /* is-state_0 read(NFIPosixSupport, int, long, InvokeNativeFunction) */ && invoke__ != null) {
                        // length is passed through as a long, and the Buffer comes back from
                        // NFIPosixSupport.read unchanged.
                        return nfi__.read(fd, length, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readNode_AndSpecialize(nfi__, fd, length);
            }

            private PosixSupportLibrary.Buffer readNode_AndSpecialize(NFIPosixSupport nfi__, int fd, long length) throws PosixException {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                state_0_ = state_0 = state_0 | 0b10000000 /* add-state_0 read(NFIPosixSupport, int, long, InvokeNativeFunction) */;
                // Bit 0b10000000 (128) is already set if this read throws, so later reads skip
                // specialization.
                return nfi__.read(fd, length, invoke__);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public long write(Object receiver, int fd, PosixSupportLibrary.Buffer data) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if ((state_0 & 0b100000000) != 0 /* is-state_0 write(NFIPosixSupport, int, Buffer, InvokeNativeFunction) */ && invoke__ != null) {
                        // data is not inspected here; the long result of NFIPosixSupport.write is
                        // returned as is.
                        return nfi__.write(fd, data, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return writeNode_AndSpecialize(nfi__, fd, data);
            }

            private long writeNode_AndSpecialize(NFIPosixSupport nfi__, int fd, PosixSupportLibrary.Buffer data) throws PosixException {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                state_0_ = state_0 = state_0 | 0b100000000 /* add-state_0 write(NFIPosixSupport, int, Buffer, InvokeNativeFunction) */;
                // Bit 0b100000000 (256) joins the existing bits without disturbing those of other
                // operations.
                return nfi__.write(fd, data, invoke__);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public int dup(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport nfi__ = (NFIPosixSupport) receiver;
                {
                    int state_0 = state_0_;
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    // Bit 0b1000000000 (512) is the highest bit state_0_ uses here.
                    if ((state_0 & 0b1000000000) != 0 /* is-state_0 dup(NFIPosixSupport, int, InvokeNativeFunction) */ && invoke__ != null) {
                        return nfi__.dup(fd, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return dupNode_AndSpecialize(nfi__, fd);
            }

            private int dupNode_AndSpecialize(NFIPosixSupport nfi__, int fd) throws PosixException {
                int state_0 = state_0_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                state_0_ = state_0 = state_0 | 0b1000000000 /* add-state_0 dup(NFIPosixSupport, int, InvokeNativeFunction) */;
                // Like every specialize method here, this one never clears a bit or replaces
                // invoke, so state_0_ only grows. Once all ten bits are set, the only call that
                // still reaches a specialize method is a dirEntryGetPath whose dirEntry is not a
                // DirEntry, and that call throws.
                return nfi__.dup(fd, invoke__);
            }
        }
    }
}
