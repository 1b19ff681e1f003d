/*
 * Routes eleven POSIX operations on an NFIPosixSupport receiver through a cached library node,
 * handing each call the one InvokeNativeFunction child node that the receiver's method uses. Each
 * public method checks its own bit in state_0_ and that the shared invoke child exists, then calls
 * straight into the receiver. Otherwise it leaves compiled code and runs a matching
 * *_AndSpecialize method, which creates the child on first need, stores it, sets the bit and makes
 * the call. All operations share that one child and the state word, so the first operation to
 * specialize creates the node and later ones reuse it.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.VarHandle;

/**
 * Holder class, keyed by the annotation to NFIPosixSupport; all its logic sits in the nested
 * export and Cached node classes below.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Library export for PosixSupportLibrary whose shown part holds the Cached node; the static
     * assertAdopted helper that every operation asserts on is reached through this class.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Cached library node for NFIPosixSupport receivers. Each exported operation follows the
         * same two-step path: a fast path that trusts state_0_ and the invoke child, and a slow
         * path that fills them in. The node must be adopted into a node tree before use, since the
         * slow path calls insert to attach invoke as a child.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {
            /**
             * Bit set recording which operations have specialized; the methods here test and set
             * bits 10 through 20, one per operation, and never clear them. Being CompilationFinal,
             * compiled code treats its value as a constant, which is why every slow path first
             * calls transferToInterpreterAndInvalidate before changing it. Example: after dup2
             * (1024) and pipe (8192) have both run once, the field holds 9216.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Single child node passed to every NFIPosixSupport call below; null until the first
             * slow path runs, after which it is reused by all eleven operations rather than
             * created per operation.
             */
            @Node.Child private NFIPosixSupport.InvokeNativeFunction invoke;

            /**
             * Fast entry for dup2; the result is whatever receiver_.dup2 returns, and a
             * PosixException from the receiver passes through unchanged on either path.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public int dup2(Object receiver,
                            int fd,
                            int fd2,
                            boolean inheritable) throws PosixException {
                // The cast below depends on this check; with assertions disabled a receiver of
                // another type fails at the cast with a ClassCastException instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The invoke child is attached with insert on the slow path, which needs this node
                // to already sit in an adopted tree.
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                // Read the state once into a local so the bit test works on one consistent
                // snapshot of the field.
                int state = state_0_;
                // Bit 10 (value 1024) marks dup2 as specialized; if it is clear, control drops to
                // the slow path below.
                if ((state & 0b1 << 10) != 0 /* is-active dup2(NFIPosixSupport, int, int, boolean, Node) */) {
                    // Both the bit and a non-null child are required: the bit is written only
                    // after invoke is stored, and this check keeps the fast path from passing null
                    // to the receiver.
                    if (invoke != null) {
                        return receiver_.dup2(fd, fd2, inheritable, invoke);
                    }
                }
                // Any unspecialized call invalidates compiled code that assumed the old state, so
                // recompilation later sees the new bit and child as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return dup2Node_AndSpecialize(receiver_, fd, fd2, inheritable);
            }

            /**
             * Slow path for dup2, reached only after leaving compiled code. It reuses the shared
             * invoke child if another operation already created it, otherwise creates and inserts
             * one, records bit 10 in state_0_ and performs the call with the local reference.
             * Example: if pipe ran first, invoke exists, so this only turns state 8192 into 9216
             * and calls dup2.
             */
            private int dup2Node_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd,
                            int fd2,
                            boolean inheritable) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                // Read the field once so the choice between reusing and creating a node uses one
                // value.
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    // insert adopts the new node as a child of this node and returns it, so the
                    // cast restores its type for later use.
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    // Null is kept to mean the uninitialized state, so a null from create() could
                    // not be told apart from no node and is rejected here.
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                // Store only if no node is there yet; a node already stored is kept, and this call
                // still runs with the local invoke__.
                if (invoke == null) {
                    {
                        // The fence orders the writes that built and adopted the node before the
                        // field store, so a thread that reads a non-null invoke also sees the node
                        // fully set up.
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 10; for a fresh node state goes from 0 to 1024, and bits set by other
                // operations stay as they were.
                state = state | 0b1 << 10 /* add-active dup2(NFIPosixSupport, int, int, boolean, Node) */;
                // State is written before the receiver call, so even if dup2 throws a
                // PosixException the operation stays specialized and the next call takes the fast
                // path.
                state_0_ = state;
                // Uses the local rather than the field, so the call has a node even when the field
                // store was skipped above.
                return receiver_.dup2(fd, fd2, inheritable, invoke__);
            }

            /**
             * Fast entry for getInheritable, with the same checks as dup2 but keyed on bit 11.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public boolean getInheritable(Object receiver,
                            int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                // Bit 11 has value 2048; with only dup2 specialized (state 1024) this test fails,
                // and the slow path then turns state into 3072.
                if ((state & 0b1 << 11) != 0 /* is-active getInheritable(NFIPosixSupport, int, Node) */) {
                    if (invoke != null) {
                        return receiver_.getInheritable(fd, invoke);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getInheritableNode_AndSpecialize(receiver_, fd);
            }

            /**
             * Slow path for getInheritable; it finds invoke already present when any other
             * operation specialized first, so it then only adds bit 11 and calls through.
             */
            private boolean getInheritableNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Setting bit 11 leaves every other operation's bit untouched, since the new value
                // is an OR with the old snapshot.
                state = state | 0b1 << 11 /* add-active getInheritable(NFIPosixSupport, int, Node) */;
                state_0_ = state;
                return receiver_.getInheritable(fd, invoke__);
            }

            /**
             * Fast entry for setInheritable, keyed on bit 12 (value 4096); it returns nothing, so
             * only the receiver's side effects and exceptions matter.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public void setInheritable(Object receiver,
                            int fd,
                            boolean inheritable) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 12) != 0 /* is-active setInheritable(NFIPosixSupport, int, boolean, Node) */) {
                    if (invoke != null) {
                        // The explicit return after the call keeps a void method from falling
                        // through into the slow path once the call has been made.
                        receiver_.setInheritable(fd, inheritable, invoke);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setInheritableNode_AndSpecialize(receiver_, fd, inheritable);
            }

            /**
             * Slow path for setInheritable, following the same create-or-reuse, fence, store and
             * bit-setting order as dup2's.
             */
            private void setInheritableNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd,
                            boolean inheritable) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 12; from state 1024 the result is 5120.
                state = state | 0b1 << 12 /* add-active setInheritable(NFIPosixSupport, int, boolean, Node) */;
                state_0_ = state;
                receiver_.setInheritable(fd, inheritable, invoke__);
            }

            /**
             * Fast entry for pipe, keyed on bit 13 (value 8192); the returned int array comes
             * straight from receiver_.pipe.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public int[] pipe(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 13) != 0 /* is-active pipe(NFIPosixSupport, Node) */) {
                    if (invoke != null) {
                        return receiver_.pipe(invoke);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return pipeNode_AndSpecialize(receiver_);
            }

            /**
             * Slow path for pipe; it has no arguments beyond the receiver, yet still shares and
             * may create the same invoke child as the other operations.
             */
            private int[] pipeNode_AndSpecialize(
                            NFIPosixSupport receiver_) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 13; once set, later pipe calls skip this method entirely.
                state = state | 0b1 << 13 /* add-active pipe(NFIPosixSupport, Node) */;
                state_0_ = state;
                return receiver_.pipe(invoke__);
            }

            /**
             * Fast entry for select, keyed on bit 14 (value 16384); the three descriptor arrays
             * and the timeout pass through to the receiver without being inspected here.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public SelectResult select(Object receiver,
                            int[] readfds,
                            int[] writefds,
                            int[] errorfds,
                            Timeval timeout) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 14) != 0 /* is-active select(NFIPosixSupport, int[], int[], int[], Timeval, Node) */) {
                    if (invoke != null) {
                        return receiver_.select(readfds, writefds, errorfds, timeout, invoke);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return selectNode_AndSpecialize(receiver_, readfds, writefds, errorfds, timeout);
            }

            /**
             * Slow path for select; the arrays and timeout are forwarded unchanged, so any checks
             * on them rest with receiver_.select.
             */
            private SelectResult selectNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int[] readfds,
                            int[] writefds,
                            int[] errorfds,
                            Timeval timeout) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 14; if the receiver call below throws, the bit stays set and the next
                // select runs on the fast path.
                state = state | 0b1 << 14 /* add-active select(NFIPosixSupport, int[], int[], int[], Timeval, Node) */;
                state_0_ = state;
                return receiver_.select(readfds, writefds, errorfds, timeout, invoke__);
            }

            /**
             * Fast entry for poll, keyed on bit 15 (value 32768); forRead and timeout are passed
             * on as given.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public boolean poll(Object receiver,
                            int fd,
                            boolean forRead,
                            Timeval timeout) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 15) != 0 /* is-active poll(NFIPosixSupport, int, boolean, Timeval, Node) */) {
                    if (invoke != null) {
                        return receiver_.poll(fd, forRead, timeout, invoke);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return pollNode_AndSpecialize(receiver_, fd, forRead, timeout);
            }

            /**
             * Slow path for poll, using the same shared child and publish order as the other slow
             * paths.
             */
            private boolean pollNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd,
                            boolean forRead,
                            Timeval timeout) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 15; with dup2 and poll both specialized the state reads 33792.
                state = state | 0b1 << 15 /* add-active poll(NFIPosixSupport, int, boolean, Timeval, Node) */;
                state_0_ = state;
                return receiver_.poll(fd, forRead, timeout, invoke__);
            }

            /**
             * Fast entry for lseek, keyed on bit 16 (value 65536); the long result is whatever
             * receiver_.lseek returns.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public long lseek(Object receiver,
                            int fd,
                            long offset,
                            int how) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 16) != 0 /* is-active lseek(NFIPosixSupport, int, long, int, Node) */) {
                    if (invoke != null) {
                        return receiver_.lseek(fd, offset, how, invoke);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lseekNode_AndSpecialize(receiver_, fd, offset, how);
            }

            /**
             * Slow path for lseek; offset and how are forwarded unchanged.
             */
            private long lseekNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd,
                            long offset,
                            int how) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 16 before the call, in keeping with the order used by every other slow
                // path.
                state = state | 0b1 << 16 /* add-active lseek(NFIPosixSupport, int, long, int, Node) */;
                state_0_ = state;
                return receiver_.lseek(fd, offset, how, invoke__);
            }

            /**
             * Fast entry for ftruncate, keyed on bit 17 (value 131072); void, so it returns right
             * after a fast-path call.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public void ftruncate(Object receiver,
                            int fd,
                            long length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 17) != 0 /* is-active ftruncate(NFIPosixSupport, int, long, Node) */) {
                    if (invoke != null) {
                        receiver_.ftruncate(fd, length, invoke);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                ftruncateNode_AndSpecialize(receiver_, fd, length);
            }

            /**
             * Slow path for ftruncate; reuses invoke if present, otherwise creates and publishes
             * it before setting the bit.
             */
            private void ftruncateNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd,
                            long length) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 17; the field write follows the invoke store so the fast path never
                // sees the bit without a child.
                state = state | 0b1 << 17 /* add-active ftruncate(NFIPosixSupport, int, long, Node) */;
                state_0_ = state;
                receiver_.ftruncate(fd, length, invoke__);
            }

            /**
             * Fast entry for truncate, keyed on bit 18 (value 262144); path is an untyped Object
             * handed on as is.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public void truncate(Object receiver,
                            Object path,
                            long length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                // Bit 18 test; path is not looked at on either path, so any path conversion rests
                // with the receiver.
                if ((state & 0b1 << 18) != 0 /* is-active truncate(NFIPosixSupport, Object, long, Node) */) {
                    if (invoke != null) {
                        receiver_.truncate(path, length, invoke);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                truncateNode_AndSpecialize(receiver_, path, length);
            }

            /**
             * Slow path for truncate, following the same create-or-reuse and publish steps as the
             * others.
             */
            private void truncateNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            Object path,
                            long length) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 18 to the shared state word.
                state = state | 0b1 << 18 /* add-active truncate(NFIPosixSupport, Object, long, Node) */;
                state_0_ = state;
                receiver_.truncate(path, length, invoke__);
            }

            /**
             * Fast entry for fsync, keyed on bit 19 (value 524288).
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public void fsync(Object receiver,
                            int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 19) != 0 /* is-active fsync(NFIPosixSupport, int, Node) */) {
                    if (invoke != null) {
                        receiver_.fsync(fd, invoke);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                fsyncNode_AndSpecialize(receiver_, fd);
            }

            /**
             * Slow path for fsync; after it runs once, later fsync calls take the fast path unless
             * compiled code is invalidated again by another operation's first call.
             */
            private void fsyncNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 19; state 0 becomes 524288.
                state = state | 0b1 << 19 /* add-active fsync(NFIPosixSupport, int, Node) */;
                state_0_ = state;
                receiver_.fsync(fd, invoke__);
            }

            /**
             * Fast entry for flock, keyed on bit 20 (value 1048576), the highest bit the methods
             * here use.
             */
            @Override
            @com.oracle.truffle.api.HostCompilerDirectives.InliningRoot
            public void flock(Object receiver,
                            int fd,
                            int operation) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) receiver;
                int state = state_0_;
                if ((state & 0b1 << 20) != 0 /* is-active flock(NFIPosixSupport, int, int, Node) */) {
                    if (invoke != null) {
                        receiver_.flock(fd, operation, invoke);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                flockNode_AndSpecialize(receiver_, fd, operation);
            }

            /**
             * Slow path for flock, the last of the eleven create-or-reuse sequences that share the
             * invoke child.
             */
            private void flockNode_AndSpecialize(
                            NFIPosixSupport receiver_,
                            int fd,
                            int operation) throws PosixException {
                int state = state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeShared_;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                invokeShared_ = this.invoke;
                if (invokeShared_ != null) {
                    invoke__ = invokeShared_;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) this.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. "
                                        + "Default values are not supported for shared cached initializers "
                                        + "because the default value is reserved for the uninitialized state.");
                    }
                }
                if (invoke == null) {
                    {
                        VarHandle.storeStoreFence();
                        invoke = invoke__;
                    }
                }
                // Adds bit 20; with all eleven operations specialized, bits 10 through 20 are set
                // and state_0_ includes 2096128.
                state = state | 0b1 << 20 /* add-active flock(NFIPosixSupport, int, int, Node) */;
                state_0_ = state;
                // Uses the local child reference, as in every slow path, so the call does not
                // depend on rereading the field.
                receiver_.flock(fd, operation, invoke__);
            }
        }
    }
}
