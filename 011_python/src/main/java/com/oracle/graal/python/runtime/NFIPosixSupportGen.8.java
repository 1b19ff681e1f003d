/*
 * Routes socket and address-conversion messages of PosixSupportLibrary to an NFIPosixSupport
 * receiver, and hands each call one InvokeNativeFunction child node that all these messages share.
 * Each public message first tests its own bit in the state_3_ mask. When that bit is set and the
 * child exists, it calls the receiver directly. Otherwise it leaves compiled code and runs its
 * matching NodeAndSpecialize helper, which creates or reuses the child, publishes it, sets the bit
 * and then performs the call. Bits are only ever added, so after a message's first call each later
 * call takes the direct path.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.VarHandle;

/**
 * Holds the export and cached-node classes as nested types and has no members of its own.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Library export for PosixSupportLibrary. Its nested Cached node does the actual dispatch to
     * NFIPosixSupport.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Cached dispatch node for NFIPosixSupport receivers. Its two fields are its whole
         * specialization state: a bitmask of which messages have run, and the one native-call
         * child that all of them reuse.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {

            /**
             * Bitmask of activated messages: send 0b10 (2), sendto 0b100 (4), recv 0b1000 (8),
             * recvfrom 16, shutdown 32, getsockopt 64, setsockopt 128, inet_addr 256, inet_aton
             * 512, inet_ntoa 1024, inet_pton 2048. It is compilation-final, so compiled code
             * treats its value as a constant. That is why the public methods call
             * transferToInterpreterAndInvalidate before a specialize helper changes it.
             */
            @CompilerDirectives.CompilationFinal
            private int state_3_;
            /**
             * Native-call child shared by every message. It starts null and is written only while
             * still null, by whichever specialize helper runs first. Nothing here clears it, so
             * later helpers reuse the same instance.
             */
            @Node.Child
            private NFIPosixSupport.InvokeNativeFunction invoke;

            /**
             * Slow path for send, which sets bit 0b10. Like every helper below, it reads the
             * state, obtains the shared child, marks its bit and then calls the receiver with that
             * child.
             */
            private int sendNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int fd, byte[] data, int offset, int length, int flags) throws PosixSupportLibrary.PosixException {
                // Local copy of the mask. The new bit is ORed into it so earlier bits survive: for
                // example, a state of 0b1000 left by recv becomes 0b1010 here.
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                // Reuse the child if another message has already created it, so all messages keep
                // sharing one node.
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    // insert adopts the fresh node as a child of this node, so it has a parent
                    // before it is executed.
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    // A null result would look the same as the uninitialized field, so it is
                    // rejected here instead of being stored.
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                // Publish only when the field is still empty; an existing child is never replaced.
                if (this.invoke == null) {
                    // The fence orders the writes that built and adopted the child before the
                    // store of its reference. A thread that reads the field therefore sees a fully
                    // set-up node.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // The bit is written after the child is stored, so a caller that sees the bit also
                // finds a child. The fast paths still check for null.
                this.state_3_ = state_0 = state_0 | 0b10 /* add-active send(NFIPosixSupport, int, byte[], int, int, int, InvokeNativeFunction) */;
                // The bit is already set before this call. If the receiver throws PosixException,
                // the message stays active and its next call goes straight to the direct path.
                return dynamicReceiver__.send(fd, data, offset, length, flags, invokeLocal__);
            }

            /**
             * Public sendto entry. It takes the direct path when bit 0b100 is set and the shared
             * child exists; otherwise it falls through to the specialize helper.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int sendto(Object receiver, int fd, byte[] buffer, int offset, int length, int flags, PosixSupportLibrary.UniversalSockAddr address) throws PosixSupportLibrary.PosixException {
                // This check and the next run only with Java assertions enabled. Without them, a
                // receiver of another type fails at the cast below with ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                // Example: with state 0b1100 (recv and sendto active), 0b1100 & 0b100 = 0b100,
                // which is nonzero, so the direct call is taken. With state 0b1000 the result is 0
                // and the slow path runs.
                if ((state_0 & 0b100) != 0 /* is-active sendto(NFIPosixSupport, int, byte[], int, int, int, UniversalSockAddr, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    // Covers a set bit with an absent child: control drops to the slow path
                    // instead of passing null to the receiver.
                    if (invoke__ != null) {
                        return dynamicReceiver__.sendto(fd, buffer, offset, length, flags, address, invoke__);
                    }
                }
                // Discards compiled code for this node and continues in the interpreter, because
                // the compilation-final state is about to change. The next compilation sees the
                // new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return sendtoNode_AndSpecialize(dynamicReceiver__, fd, buffer, offset, length, flags, address);
            }

            /**
             * Same steps as the send helper, but it adds bit 0b100 and passes the socket address
             * on to the receiver unchanged.
             */
            private int sendtoNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int fd, byte[] buffer, int offset, int length, int flags, PosixSupportLibrary.UniversalSockAddr address) throws PosixSupportLibrary.PosixException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    // Only the first message to specialize on this node creates the child; the
                    // others skip this branch.
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    // Same publication order as in the other helpers: fence first, then the
                    // reference store.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // Example: from state 0 this stores 0b100; from 0b1010 (send and recv) it stores
                // 0b1110.
                this.state_3_ = state_0 = state_0 | 0b100 /* add-active sendto(NFIPosixSupport, int, byte[], int, int, int, UniversalSockAddr, InvokeNativeFunction) */;
                return dynamicReceiver__.sendto(fd, buffer, offset, length, flags, address, invokeLocal__);
            }

            /**
             * recv entry, guarded by bit 0b1000 (8). The buffer, offset, length and flags reach
             * the receiver untouched, with no range checks made at this level.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int recv(Object receiver, int fd, byte[] data, int offset, int length, int flags) throws PosixSupportLibrary.PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                // Only this bit matters here; bits of other messages do not affect the choice for
                // recv.
                if ((state_0 & 0b1000) != 0 /* is-active recv(NFIPosixSupport, int, byte[], int, int, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return dynamicReceiver__.recv(fd, data, offset, length, flags, invoke__);
                    }
                }
                // Reached on the first recv call, or if the child is missing; either way the state
                // may change, so compiled code is invalidated first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return recvNode_AndSpecialize(dynamicReceiver__, fd, data, offset, length, flags);
            }

            /**
             * Slow path for recv, which sets bit 0b1000. If send or sendto specialized first,
             * their child is reused and no second one is inserted.
             */
            private int recvNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int fd, byte[] data, int offset, int length, int flags) throws PosixSupportLibrary.PosixException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // Example: state 0b110 (send and sendto) becomes 0b1110.
                this.state_3_ = state_0 = state_0 | 0b1000 /* add-active recv(NFIPosixSupport, int, byte[], int, int, int, InvokeNativeFunction) */;
                return dynamicReceiver__.recv(fd, data, offset, length, flags, invokeLocal__);
            }

            /**
             * recvfrom entry, guarded by bit 0b10000 (16). It returns the receiver's
             * RecvfromResult as is.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public PosixSupportLibrary.RecvfromResult recvfrom(Object receiver, int fd, byte[] data, int offset, int length, int flags) throws PosixSupportLibrary.PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                // Example: state 0b11000 (recv and recvfrom) ANDed with 0b10000 is nonzero, so the
                // direct call runs.
                if ((state_0 & 0b10000) != 0 /* is-active recvfrom(NFIPosixSupport, int, byte[], int, int, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return dynamicReceiver__.recvfrom(fd, data, offset, length, flags, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return recvfromNode_AndSpecialize(dynamicReceiver__, fd, data, offset, length, flags);
            }

            /**
             * Slow path for recvfrom. It sets bit 16 after making sure the shared child exists.
             */
            private PosixSupportLibrary.RecvfromResult recvfromNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int fd, byte[] data, int offset, int length, int flags) throws PosixSupportLibrary.PosixException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // ORing in a bit that is already set leaves the mask unchanged, so repeated visits
                // here do no harm to other messages' bits.
                this.state_3_ = state_0 = state_0 | 0b10000 /* add-active recvfrom(NFIPosixSupport, int, byte[], int, int, int, InvokeNativeFunction) */;
                return dynamicReceiver__.recvfrom(fd, data, offset, length, flags, invokeLocal__);
            }

            /**
             * shutdown entry, guarded by bit 0b100000 (32). It has no result, so the direct path
             * needs an explicit return.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void shutdown(Object receiver, int sockfd, int how) throws PosixSupportLibrary.PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                if ((state_0 & 0b100000) != 0 /* is-active shutdown(NFIPosixSupport, int, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        dynamicReceiver__.shutdown(sockfd, how, invoke__);
                        // Without this return, a successful direct call would also run the
                        // invalidate and specialize steps below and repeat the shutdown.
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                shutdownNode_AndSpecialize(dynamicReceiver__, sockfd, how);
            }

            /**
             * Slow path for shutdown. It sets bit 32 and then performs the call; any
             * PosixException from the receiver propagates after the bit is set.
             */
            private void shutdownNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int sockfd, int how) throws PosixSupportLibrary.PosixException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // Example: from 0b1110 (send, sendto, recv) this gives 0b101110.
                this.state_3_ = state_0 = state_0 | 0b100000 /* add-active shutdown(NFIPosixSupport, int, int, InvokeNativeFunction) */;
                dynamicReceiver__.shutdown(sockfd, how, invokeLocal__);
            }

            /**
             * getsockopt entry, guarded by bit 0b1000000 (64). optval and optlen go to the
             * receiver unchanged, and the receiver's int result is returned.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int getsockopt(Object receiver, int sockfd, int level, int optname, byte[] optval, int optlen) throws PosixSupportLibrary.PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                if ((state_0 & 0b1000000) != 0 /* is-active getsockopt(NFIPosixSupport, int, int, int, byte[], int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return dynamicReceiver__.getsockopt(sockfd, level, optname, optval, optlen, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The helper returns the receiver's result, so the first call yields the same
                // value a direct call would.
                return getsockoptNode_AndSpecialize(dynamicReceiver__, sockfd, level, optname, optval, optlen);
            }

            /**
             * Slow path for getsockopt. It sets bit 64 after obtaining the shared child.
             */
            private int getsockoptNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int sockfd, int level, int optname, byte[] optval, int optlen) throws PosixSupportLibrary.PosixException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // Example: 64 is 0b1000000, so a state of 0b100000 (shutdown only) becomes
                // 0b1100000.
                this.state_3_ = state_0 = state_0 | 0b1000000 /* add-active getsockopt(NFIPosixSupport, int, int, int, byte[], int, InvokeNativeFunction) */;
                return dynamicReceiver__.getsockopt(sockfd, level, optname, optval, optlen, invokeLocal__);
            }

            /**
             * setsockopt entry, guarded by bit 0b10000000 (128). Like shutdown, it returns nothing
             * and so returns right after the direct call.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void setsockopt(Object receiver, int sockfd, int level, int optname, byte[] optval, int optlen) throws PosixSupportLibrary.PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                if ((state_0 & 0b10000000) != 0 /* is-active setsockopt(NFIPosixSupport, int, int, int, byte[], int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        dynamicReceiver__.setsockopt(sockfd, level, optname, optval, optlen, invoke__);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // First use, or a missing child, lands here; the helper performs the setsockopt
                // call itself.
                setsockoptNode_AndSpecialize(dynamicReceiver__, sockfd, level, optname, optval, optlen);
            }

            /**
             * Slow path for setsockopt. It sets bit 128, then forwards the option buffer to the
             * receiver.
             */
            private void setsockoptNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int sockfd, int level, int optname, byte[] optval, int optlen) throws PosixSupportLibrary.PosixException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                this.state_3_ = state_0 = state_0 | 0b10000000 /* add-active setsockopt(NFIPosixSupport, int, int, int, byte[], int, InvokeNativeFunction) */;
                dynamicReceiver__.setsockopt(sockfd, level, optname, optval, optlen, invokeLocal__);
            }

            /**
             * inet_addr entry, guarded by bit 0b100000000 (256). Unlike the socket messages, it
             * declares no checked exception.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int inet_addr(Object receiver, Object src) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                if ((state_0 & 0b100000000) != 0 /* is-active inet_addr(NFIPosixSupport, Object, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return dynamicReceiver__.inet_addr(src, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The helper both specializes and returns the converted value, so no second call
                // is needed.
                return inet_addrNode_AndSpecialize(dynamicReceiver__, src);
            }

            /**
             * Slow path for inet_addr. It reuses or creates the shared child and sets bit 256.
             */
            private int inet_addrNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, Object src) {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // Example: with all eight earlier bits set (0b11111110, 254), this yields
                // 0b111111110 (510).
                this.state_3_ = state_0 = state_0 | 0b100000000 /* add-active inet_addr(NFIPosixSupport, Object, InvokeNativeFunction) */;
                return dynamicReceiver__.inet_addr(src, invokeLocal__);
            }

            /**
             * inet_aton entry, guarded by bit 0b1000000000 (512). An InvalidAddressException from
             * the receiver passes straight through to the caller.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int inet_aton(Object receiver, Object src) throws PosixSupportLibrary.InvalidAddressException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                if ((state_0 & 0b1000000000) != 0 /* is-active inet_aton(NFIPosixSupport, Object, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return dynamicReceiver__.inet_aton(src, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // An exception thrown during this first call still leaves bit 512 set, since the
                // helper marks the bit before calling.
                return inet_atonNode_AndSpecialize(dynamicReceiver__, src);
            }

            /**
             * Slow path for inet_aton. It sets bit 512 before delegating.
             */
            private int inet_atonNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, Object src) throws PosixSupportLibrary.InvalidAddressException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                this.state_3_ = state_0 = state_0 | 0b1000000000 /* add-active inet_aton(NFIPosixSupport, Object, InvokeNativeFunction) */;
                return dynamicReceiver__.inet_aton(src, invokeLocal__);
            }

            /**
             * inet_ntoa entry, guarded by bit 0b10000000000 (1024). It returns the receiver's
             * Object result unchanged.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object inet_ntoa(Object receiver, int addr) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                if ((state_0 & 0b10000000000) != 0 /* is-active inet_ntoa(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return dynamicReceiver__.inet_ntoa(addr, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Same fallback as the other messages: invalidate, then specialize and call in one
                // step.
                return inet_ntoaNode_AndSpecialize(dynamicReceiver__, addr);
            }

            /**
             * Slow path for inet_ntoa. It sets bit 1024 after making sure the shared child exists.
             */
            private Object inet_ntoaNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int addr) {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // Example: state 0b1000000000 (inet_aton only) becomes 0b11000000000 (1536).
                this.state_3_ = state_0 = state_0 | 0b10000000000 /* add-active inet_ntoa(NFIPosixSupport, int, InvokeNativeFunction) */;
                return dynamicReceiver__.inet_ntoa(addr, invokeLocal__);
            }

            /**
             * inet_pton entry, guarded by bit 0b100000000000 (2048). Both PosixException and
             * InvalidAddressException from the receiver reach the caller.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public byte[] inet_pton(Object receiver, int family, Object src) throws PosixSupportLibrary.PosixException, PosixSupportLibrary.InvalidAddressException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport dynamicReceiver__ = (NFIPosixSupport) receiver;
                int state_0 = this.state_3_;
                if ((state_0 & 0b100000000000) != 0 /* is-active inet_pton(NFIPosixSupport, int, Object, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return dynamicReceiver__.inet_pton(family, src, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Falls back to the helper, which returns the receiver's byte array directly.
                return inet_ptonNode_AndSpecialize(dynamicReceiver__, family, src);
            }

            /**
             * Slow path for inet_pton. It adds the highest bit used by this node.
             */
            private byte[] inet_ptonNode_AndSpecialize(NFIPosixSupport dynamicReceiver__, int family, Object src) throws PosixSupportLibrary.PosixException, PosixSupportLibrary.InvalidAddressException {
                int state_0 = this.state_3_;
                NFIPosixSupport.InvokeNativeFunction invoke_cached = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invokeLocal__ = null;
                if (invoke_cached != null) {
                    invokeLocal__ = invoke_cached;
                } else {
                    invokeLocal__ = ((NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create())));
                    if (invokeLocal__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. " +
                                        "Default values are not supported for shared cached initializers " +
                                        "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeLocal__;
                }
                // Once all eleven bits from 2 to 2048 are set, the mask is 0b111111111110 (4094),
                // and each listed message's bit reports it as active.
                this.state_3_ = state_0 = state_0 | 0b100000000000 /* add-active inet_pton(NFIPosixSupport, int, Object, InvokeNativeFunction) */;
                return dynamicReceiver__.inet_pton(family, src, invokeLocal__);
            }

        }
    }

}
