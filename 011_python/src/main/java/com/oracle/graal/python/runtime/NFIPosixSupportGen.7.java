/*
 * Dispatches PosixSupportLibrary messages for an NFIPosixSupport receiver to that receiver's own
 * methods, from inside a cached library node. The memory-map byte accessors and the pointer lookup
 * forward straight to the receiver. The mmap, flush, unmap and socket calls instead need a
 * native-call helper, which the node creates once and shares across operations. Each of those
 * calls first tests its own bit in one of two state words. If the bit is set and the helper
 * exists, the call goes directly to the receiver; otherwise the node leaves compiled code and runs
 * a specialize method that obtains the helper, sets the bit and makes the call. Bits are only ever
 * OR-ed in, so once an operation has been set up, later calls of it take the direct path.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.VarHandle;

@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Export of PosixSupportLibrary for NFIPosixSupport receivers; the Cached methods use its
     * static assertAdopted helper in their assertions.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Cached library node, which is a Truffle Node so it can own a child helper and be
         * specialized at its call site. Two int words record which operations have been set up.
         * The compiler treats these words as constants, so every change to them is preceded by
         * invalidating compiled code.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {

            @Node.Child private NFIPosixSupport.InvokeNativeFunction invoke;

            /**
             * First state word, holding one bit per operation: 0x00800000 for mmap, then
             * 0x01000000, 0x02000000 and onward, up to 0x80000000 for getpeername. A set bit means
             * that operation's direct path is active.
             */
            @CompilerDirectives.CompilationFinal private int state_2_;

            /**
             * Second state word, used for operations beyond the bits of state_2_: 0x1 marks
             * getsockname and 0x2 marks send.
             */
            @CompilerDirectives.CompilationFinal private int state_3_;

            /**
             * Slow path for mmap. It reuses or creates the shared helper, marks bit 0x00800000
             * active in state_2_, then performs the mapping and returns its result. The state word
             * is read first and written back OR-ed after the helper is stored.
             */
            private Object mmapNode_AndSpecialize(NFIPosixSupport posixSupport, long length, int prot, int flags, int fd, long offset) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                // Reuse the helper if another operation already created it, so all operations
                // share a single child node.
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    // insert adopts the new node as a child of this one, so it has a parent before
                    // any call goes through it.
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    // Null in invoke is what signals that no helper exists yet, so a null helper
                    // cannot be cached. This guard throws instead of recording a state that the
                    // fast paths could never use.
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    // The fence orders the helper's construction writes before the write of its
                    // reference, so a thread that sees a non-null invoke also sees a fully built
                    // node.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                // The bit is set only after invoke is stored, so a fast path that sees the bit
                // also finds the helper.
                this.state_2_ = state_2 | 0x00800000;
                // The call passes the helper in. Any PosixException propagates to the caller, but
                // the bit set above remains set.
                return posixSupport.mmap(length, prot, flags, fd, offset, invokeShared_);
            }

            @Override
            public byte mmapReadByte(Object receiver, Object mmap, long index) throws PosixException {
                // Plain delegation: reading a byte needs no helper or state, so no specialization
                // happens here. In runs with assertions enabled, the two assertions check that
                // this export accepts the receiver and that the node has been adopted.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                // The cast relies on the receiver being an NFIPosixSupport, as accepts requires.
                // With assertions disabled, any other receiver fails here with a
                // ClassCastException.
                return ((NFIPosixSupport) receiver).mmapReadByte(mmap, index);
            }

            @Override
            public void mmapWriteByte(Object receiver, Object mmap, long index, byte value) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                ((NFIPosixSupport) receiver).mmapWriteByte(mmap, index, value);
            }

            /**
             * Passes the array and length through unchanged and returns the receiver's int result;
             * no helper or state word is involved.
             */
            @Override
            public int mmapReadBytes(Object receiver, Object mmap, long index, byte[] bytes, int length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                return ((NFIPosixSupport) receiver).mmapReadBytes(mmap, index, bytes, length);
            }

            /**
             * Like the other byte accessors, this forwards every argument directly, with no state
             * check and no helper.
             */
            @Override
            public void mmapWriteBytes(Object receiver, Object mmap, long index, byte[] bytes, int length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                ((NFIPosixSupport) receiver).mmapWriteBytes(mmap, index, bytes, length);
            }

            /**
             * Fast path for flush, keyed on bit 0x01000000 of state_2_. If the bit is set and the
             * helper exists, the call goes straight to the receiver; otherwise the node
             * deoptimizes and specializes. InliningRoot marks this method as a root for host
             * inlining.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void mmapFlush(Object receiver_, Object mmap, long offset, long length) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                // Worked case: with state_2_ at 0x01800000 (mmap and flush set), 0x01800000 &
                // 0x01000000 = 0x01000000, which is non-zero, so the direct call runs. With
                // state_2_ at 0x00800000 the result is zero, and the call falls through to the
                // slow path.
                if ((state_2 & 0x01000000) != 0 /* is-active mmapFlushNode(NFIPosixSupport, Object, long, long, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    // The helper is checked as well as the bit, so a null invoke sends the call
                    // down the slow path instead of passing null to the receiver.
                    if (invokeShared_ != null) {
                        receiver.mmapFlush(mmap, offset, length, invokeShared_);
                        return;
                    }
                }
                // Specializing writes a CompilationFinal state word and may insert a child, so
                // compiled code is invalidated first and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The specialize method makes the real flush call, so this first call is not
                // repeated. Later calls see the bit and skip this branch.
                mmapFlushNode_AndSpecialize(receiver, mmap, offset, length);
                return;
            }

            /**
             * Slow path for flush. It follows the same sequence as the other specialize methods,
             * using bit 0x01000000: reuse or create the helper, fence, set the bit, then call.
             */
            private void mmapFlushNode_AndSpecialize(NFIPosixSupport posixSupport, Object mmap, long offset, long length) {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                this.state_2_ = state_2 | 0x01000000;
                posixSupport.mmapFlush(mmap, offset, length, invokeShared_);
                return;
            }

            /**
             * Fast path for unmap, keyed on bit 0x02000000 of state_2_. It has the same shape as
             * flush, with length as the only size argument.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void mmapUnmap(Object receiver_, Object mmap, long length) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                if ((state_2 & 0x02000000) != 0 /* is-active mmapUnmapNode(NFIPosixSupport, Object, long, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        receiver.mmapUnmap(mmap, length, invokeShared_);
                        return;
                    }
                }
                // No active direct path was found, so compiled code is discarded before the state
                // word changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                mmapUnmapNode_AndSpecialize(receiver, mmap, length);
                return;
            }

            /**
             * Slow path for unmap. It shares the helper and sets 0x02000000 before unmapping, so
             * the bit stays set even if the native call throws.
             */
            private void mmapUnmapNode_AndSpecialize(NFIPosixSupport posixSupport, Object mmap, long length) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                this.state_2_ = state_2 | 0x02000000;
                posixSupport.mmapUnmap(mmap, length, invokeShared_);
                return;
            }

            /**
             * The pointer lookup takes no helper and declares no PosixException, so it forwards
             * directly with no state check.
             */
            @Override
            public long mmapGetPointer(Object receiver, Object mmap) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                return ((NFIPosixSupport) receiver).mmapGetPointer(mmap);
            }

            /**
             * Fast path for socket, keyed on bit 0x04000000 of state_2_. The int the receiver
             * returns is passed back unchanged.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int socket(Object receiver_, int domain, int type, int protocol) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                if ((state_2 & 0x04000000) != 0 /* is-active socketNode(NFIPosixSupport, int, int, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        return receiver.socket(domain, type, protocol, invokeShared_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return socketNode_AndSpecialize(receiver, domain, type, protocol);
            }

            /**
             * Slow path for socket. Once it has run, the fast path in socket handles later calls
             * from this node, as long as invoke remains non-null.
             */
            private int socketNode_AndSpecialize(NFIPosixSupport posixSupport, int domain, int type, int protocol) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                this.state_2_ = state_2 | 0x04000000;
                return posixSupport.socket(domain, type, protocol, invokeShared_);
            }

            /**
             * Fast path for accept, keyed on bit 0x08000000 of state_2_. It returns the receiver's
             * AcceptResult.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public AcceptResult accept(Object receiver_, int sockfd) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                if ((state_2 & 0x08000000) != 0 /* is-active acceptNode(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        return receiver.accept(sockfd, invokeShared_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return acceptNode_AndSpecialize(receiver, sockfd);
            }

            /**
             * Slow path for accept. Like every specialize method, it returns what the first native
             * call returns, so the caller gets a result without a second accept.
             */
            private AcceptResult acceptNode_AndSpecialize(NFIPosixSupport posixSupport, int sockfd) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                this.state_2_ = state_2 | 0x08000000;
                return posixSupport.accept(sockfd, invokeShared_);
            }

            /**
             * Fast path for bind, keyed on bit 0x10000000 of state_2_. The UniversalSockAddr is
             * passed to the receiver without being inspected.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void bind(Object receiver_, int sockfd, UniversalSockAddr addr) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                if ((state_2 & 0x10000000) != 0 /* is-active bindNode(NFIPosixSupport, int, UniversalSockAddr, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        receiver.bind(sockfd, addr, invokeShared_);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                bindNode_AndSpecialize(receiver, sockfd, addr);
                return;
            }

            /**
             * Slow path for bind, using bit 0x10000000; because the helper is shared, it is
             * created here only if no earlier operation created it.
             */
            private void bindNode_AndSpecialize(NFIPosixSupport posixSupport, int sockfd, UniversalSockAddr addr) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                this.state_2_ = state_2 | 0x10000000;
                posixSupport.bind(sockfd, addr, invokeShared_);
                return;
            }

            /**
             * Fast path for connect, keyed on bit 0x20000000 of state_2_. Its arguments match
             * bind, but it has its own bit.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void connect(Object receiver_, int sockfd, UniversalSockAddr addr) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                if ((state_2 & 0x20000000) != 0 /* is-active connectNode(NFIPosixSupport, int, UniversalSockAddr, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        receiver.connect(sockfd, addr, invokeShared_);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                connectNode_AndSpecialize(receiver, sockfd, addr);
                return;
            }

            /**
             * Slow path for connect. If the native call throws, the exception escapes after invoke
             * and the bit are already set.
             */
            private void connectNode_AndSpecialize(NFIPosixSupport posixSupport, int sockfd, UniversalSockAddr addr) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                this.state_2_ = state_2 | 0x20000000;
                posixSupport.connect(sockfd, addr, invokeShared_);
                return;
            }

            /**
             * Fast path for listen, keyed on bit 0x40000000 of state_2_. The backlog is passed
             * through without any range check.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void listen(Object receiver_, int sockfd, int backlog) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                if ((state_2 & 0x40000000) != 0 /* is-active listenNode(NFIPosixSupport, int, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        receiver.listen(sockfd, backlog, invokeShared_);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                listenNode_AndSpecialize(receiver, sockfd, backlog);
                return;
            }

            /**
             * Slow path for listen, setting bit 0x40000000 before the call.
             */
            private void listenNode_AndSpecialize(NFIPosixSupport posixSupport, int sockfd, int backlog) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                this.state_2_ = state_2 | 0x40000000;
                posixSupport.listen(sockfd, backlog, invokeShared_);
                return;
            }

            /**
             * Fast path for getpeername, keyed on the highest bit of state_2_.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public UniversalSockAddr getpeername(Object receiver_, int sockfd) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_2 = this.state_2_;
                // 0x80000000 is the int sign bit. With it set, state_2 & 0x80000000 equals
                // Integer.MIN_VALUE, which is negative but non-zero, so the != 0 test still works
                // where a > 0 test would not.
                if ((state_2 & 0x80000000) != 0 /* is-active getpeernameNode(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        return receiver.getpeername(sockfd, invokeShared_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getpeernameNode_AndSpecialize(receiver, sockfd);
            }

            /**
             * Slow path for getpeername, returning the UniversalSockAddr produced by the first
             * native call.
             */
            private UniversalSockAddr getpeernameNode_AndSpecialize(NFIPosixSupport posixSupport, int sockfd) throws PosixException {
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                // This uses the top bit of state_2_; the operations that follow keep their bits in
                // state_3_ instead.
                this.state_2_ = state_2 | 0x80000000;
                return posixSupport.getpeername(sockfd, invokeShared_);
            }

            /**
             * Fast path for getsockname, the first operation whose bit lives in state_3_ (0x1).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public UniversalSockAddr getsockname(Object receiver_, int sockfd) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                // Only the second state word is read here; bits of state_2_ carry no meaning for
                // this operation.
                int state_3 = this.state_3_;
                if ((state_3 & 0x00000001) != 0 /* is-active getsocknameNode(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        return receiver.getsockname(sockfd, invokeShared_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getsocknameNode_AndSpecialize(receiver, sockfd);
            }

            /**
             * Slow path for getsockname. It shares the same helper field as the state_2_
             * operations, so helper creation is independent of which state word an operation uses.
             */
            private UniversalSockAddr getsocknameNode_AndSpecialize(NFIPosixSupport posixSupport, int sockfd) throws PosixException {
                int state_3 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                if (this.invoke != null) {
                    invokeShared_ = this.invoke;
                } else {
                    invokeShared_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeShared_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.invoke = invokeShared_;
                }
                // Writes back only to state_3_, leaving state_2_ untouched.
                this.state_3_ = state_3 | 0x00000001;
                return posixSupport.getsockname(sockfd, invokeShared_);
            }

            /**
             * Fast path for send, keyed on bit 0x2 of state_3_. The buffer, offset, length and
             * flags go straight to the receiver, and its int result is returned.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int send(Object receiver_, int sockfd, byte[] buffer, int offset, int length, int flags) throws PosixException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver = (NFIPosixSupport) receiver_;
                int state_3 = this.state_3_;
                // Example: with getsockname and send both set, state_3_ is 0x3, and 0x3 & 0x2 =
                // 0x2, so the direct call runs. With only getsockname set, 0x1 & 0x2 = 0, and the
                // call takes the slow path.
                if ((state_3 & 0x00000002) != 0 /* is-active sendNode(NFIPosixSupport, int, byte[], int, int, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invokeShared_ = this.invoke;
                    if (invokeShared_ != null) {
                        return receiver.send(sockfd, buffer, offset, length, flags, invokeShared_);
                    }
                }
                // A first call, or a call made before the helper exists, reaches this point after
                // compiled code is invalidated. The specialize method then performs the send and
                // returns its count.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return sendNode_AndSpecialize(receiver, sockfd, buffer, offset, length, flags);
            }

        }
    }

}
