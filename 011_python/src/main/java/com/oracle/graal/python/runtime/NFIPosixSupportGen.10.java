/*
 * Routes the semaphore and password-database operations of the POSIX support library to an
 * NFIPosixSupport receiver, and supplies each call with cached Truffle helper nodes. Each public
 * method first takes a fast path: it tests its own bit in the shared state_3_ mask and checks that
 * every child node it needs is already set. If either check fails, it drops to the interpreter and
 * invalidates compiled code, then calls its private specializing partner. That partner creates any
 * missing child, publishes it, sets the bit and performs the call. All methods share one
 * native-invoke child, and getpwuid and getpwnam also share the two string-conversion children.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;

@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Export of PosixSupportLibrary for NFIPosixSupport receivers; the nested Cached class holds
     * the per-call-site specialized implementation.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Cached library node that owns its helper nodes as children, so one instance keeps its
         * specialization state across calls from the same site.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {

            /**
             * Bit mask of activated specializations, one bit per operation (for example 0x40000
             * for semClose and 0x4000000 for getpwnam). Because it is CompilationFinal, compiled
             * code treats its value as a constant, so every change is preceded by
             * transferToInterpreterAndInvalidate to discard code compiled against the old value.
             */
            @CompilerDirectives.CompilationFinal private int state_3_;

            /**
             * Native-call helper shared by every operation here; whichever operation specializes
             * first creates it, and all later ones reuse it.
             */
            @Child private NFIPosixSupport.InvokeNativeFunction invoke;

            /**
             * Byte-array-to-TruffleString converter, used only by getpwuid and getpwnam and shared
             * between them.
             */
            @Child private TruffleString.FromByteArrayNode tsFromBytes;

            /**
             * Encoding-switch node, used only by getpwuid and getpwnam and shared between them.
             */
            @Child private TruffleString.SwitchEncodingNode fromUtf8;

            /**
             * Slow path for semOpen: makes sure the shared invoke child exists, records bit
             * 0x20000 and returns the long value produced by posix.semOpen.
             */
            private long semOpenNode_AndSpecialize(NFIPosixSupport posix, Object name, int oflag, int mode, int value) throws PosixException {
                // The mask is read into a local so the new bit can be ORed onto the value seen at
                // entry and written back in one store.
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                // A null child means no earlier specialization created it; if one already exists,
                // it is reused, not replaced.
                if (invokeNode_ == null) {
                    // insert adopts the new node as a child of this node, so it gets a parent
                    // before it is executed.
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    // Null marks the uninitialized state, so a factory that returns null cannot be
                    // cached and is rejected.
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    // The fence keeps the writes that build the new node ahead of the write of its
                    // reference, so a thread that reads the field sees a fully built node.
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                // The bit is set only after the child is published, so a fast path that sees the
                // bit also finds the child; it still checks for null as a guard.
                this.state_3_ = state_ = state_ | 0x20000;
                return posix.semOpen(name, oflag, mode, value, invokeNode_);
            }

            /**
             * Closes a semaphore handle. The fast path runs only when bit 0x40000 is set and
             * invoke is non-null; otherwise it specializes first.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void semClose(Object receiver, long sem) throws PosixException {
                // These checks run only with assertions enabled; with them disabled, a receiver of
                // the wrong type fails at the cast below with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    // Trace: with state_3_ at 0, this test fails, so control goes to the slow
                    // path, which creates invoke and sets the mask to 0x40000; the next call
                    // returns from inside this block.
                    if ((state_ & 0x40000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            posix.semClose(sem, invokeNode_);
                            return;
                        }
                    }
                }
                // Leaves compiled code and invalidates it, so that the mask and children changed
                // by the slow path are picked up on recompilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                semCloseNode_AndSpecialize(posix, sem);
            }

            /**
             * Slow path for semClose. If semOpen already ran, invoke exists and only bit 0x40000
             * is added, for example 0x20000 becomes 0x60000.
             */
            private void semCloseNode_AndSpecialize(NFIPosixSupport posix, long sem) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                this.state_3_ = state_ = state_ | 0x40000;
                posix.semClose(sem, invokeNode_);
            }

            /**
             * Removes a named semaphore; bit 0x80000 guards the fast path, and the name object is
             * passed through unchanged.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void semUnlink(Object receiver, Object name) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    if ((state_ & 0x80000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            posix.semUnlink(name, invokeNode_);
                            return;
                        }
                    }
                }
                // Same deoptimize-then-specialize step as the other operations; the fast path is
                // skipped until bit 0x80000 is recorded.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                semUnlinkNode_AndSpecialize(posix, name);
            }

            /**
             * Slow path for semUnlink: reuses or creates the shared invoke child, then sets bit
             * 0x80000.
             */
            private void semUnlinkNode_AndSpecialize(NFIPosixSupport posix, Object name) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                // Trace: if semClose specialized earlier (0x40000), the mask becomes 0xC0000 and
                // both fast paths are active.
                this.state_3_ = state_ = state_ | 0x80000;
                posix.semUnlink(name, invokeNode_);
            }

            /**
             * Reads a semaphore's current count as an int; bit 0x100000 guards the fast path.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int semGetValue(Object receiver, long sem) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    if ((state_ & 0x100000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            return posix.semGetValue(sem, invokeNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return semGetValueNode_AndSpecialize(posix, sem);
            }

            /**
             * Slow path for semGetValue; apart from its bit 0x100000 and the returned int, it
             * matches the other single-child slow paths.
             */
            private int semGetValueNode_AndSpecialize(NFIPosixSupport posix, long sem) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                this.state_3_ = state_ = state_ | 0x100000;
                return posix.semGetValue(sem, invokeNode_);
            }

            /**
             * Increments a semaphore; bit 0x200000 guards the fast path.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void semPost(Object receiver, long sem) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    if ((state_ & 0x200000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            posix.semPost(sem, invokeNode_);
                            return;
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                semPostNode_AndSpecialize(posix, sem);
            }

            /**
             * Slow path for semPost: creates or reuses invoke and sets bit 0x200000 before the
             * native call.
             */
            private void semPostNode_AndSpecialize(NFIPosixSupport posix, long sem) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                this.state_3_ = state_ = state_ | 0x200000;
                posix.semPost(sem, invokeNode_);
            }

            /**
             * Blocking wait on a semaphore; bit 0x400000 guards the fast path.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void semWait(Object receiver, long sem) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    if ((state_ & 0x400000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            posix.semWait(sem, invokeNode_);
                            return;
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                semWaitNode_AndSpecialize(posix, sem);
            }

            /**
             * Slow path for semWait: creates or reuses invoke and sets bit 0x400000 before the
             * call.
             */
            private void semWaitNode_AndSpecialize(NFIPosixSupport posix, long sem) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                this.state_3_ = state_ = state_ | 0x400000;
                posix.semWait(sem, invokeNode_);
            }

            /**
             * Non-blocking wait that returns the boolean from posix.semTryWait; bit 0x800000
             * guards the fast path.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean semTryWait(Object receiver, long sem) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    if ((state_ & 0x800000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            return posix.semTryWait(sem, invokeNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return semTryWaitNode_AndSpecialize(posix, sem);
            }

            /**
             * Slow path for semTryWait: creates or reuses invoke and sets bit 0x800000 before the
             * call.
             */
            private boolean semTryWaitNode_AndSpecialize(NFIPosixSupport posix, long sem) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                this.state_3_ = state_ = state_ | 0x800000;
                return posix.semTryWait(sem, invokeNode_);
            }

            /**
             * Wait with a timeout that returns a boolean; unlike the other semaphore calls, it
             * also passes this node in to the receiver.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean semTimedWait(Object receiver, long sem, long timeout) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    if ((state_ & 0x1000000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            // The same instance is handed over both as the Node argument and as
                            // the PosixSupportLibrary argument; neither needs a separate cached
                            // field.
                            Node node_ = this;
                            PosixSupportLibrary thisLib_ = this;
                            return posix.semTimedWait(sem, timeout, node_, thisLib_, invokeNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return semTimedWaitNode_AndSpecialize(posix, sem, timeout);
            }

            /**
             * Slow path for semTimedWait: sets node_ and thisLib_ to this, creates or reuses
             * invoke, then sets bit 0x1000000.
             */
            private boolean semTimedWaitNode_AndSpecialize(NFIPosixSupport posix, long sem, long timeout) throws PosixException {
                int state_ = state_3_;
                PosixSupportLibrary thisLib_ = null;
                Node node_ = null;
                node_ = this;
                thisLib_ = this;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                // 0x1000000 is one bit above the 0x800000 used by semTryWait, so the two
                // operations never overwrite each other's flag.
                this.state_3_ = state_ = state_ | 0x1000000;
                return posix.semTimedWait(sem, timeout, node_, thisLib_, invokeNode_);
            }

            /**
             * Looks up a password entry by numeric uid. The fast path needs bit 0x2000000 and all
             * three children (invoke, tsFromBytes, fromUtf8) to be non-null.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public PwdResult getpwuid(Object receiver, long uid) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    // A set bit alone is not enough here; the three nested null checks below must
                    // all pass, and if any one fails, control falls through to the slow path.
                    if ((state_ & 0x2000000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            TruffleString.FromByteArrayNode tsFromBytesNode_ = tsFromBytes;
                            if (tsFromBytesNode_ != null) {
                                TruffleString.SwitchEncodingNode fromUtf8Node_ = fromUtf8;
                                if (fromUtf8Node_ != null) {
                                    return posix.getpwuid(uid, invokeNode_, tsFromBytesNode_, fromUtf8Node_);
                                }
                            }
                        }
                    }
                }
                // Reached when the bit is missing or any of the three children is still null, for
                // example the first call after only semClose has run.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getpwuidNode_AndSpecialize(posix, uid);
            }

            /**
             * Slow path for getpwuid: fills in, in order, invoke, tsFromBytes and fromUtf8,
             * creating only those that are still null, then sets bit 0x2000000.
             */
            private PwdResult getpwuidNode_AndSpecialize(NFIPosixSupport posix, long uid) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                // Created here only when getpwnam has not already done so; after that, both
                // lookups use the same converter.
                TruffleString.FromByteArrayNode tsFromBytesNode_ = null;
                tsFromBytesNode_ = tsFromBytes;
                if (tsFromBytesNode_ == null) {
                    tsFromBytesNode_ = super.insert(TruffleString.FromByteArrayNode.create());
                    if (tsFromBytesNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    tsFromBytes = tsFromBytesNode_;
                }
                // The same lazy creation, fence and publish steps as above, applied to the
                // encoding-switch node.
                TruffleString.SwitchEncodingNode fromUtf8Node_ = null;
                fromUtf8Node_ = fromUtf8;
                if (fromUtf8Node_ == null) {
                    fromUtf8Node_ = super.insert(TruffleString.SwitchEncodingNode.create());
                    if (fromUtf8Node_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    fromUtf8 = fromUtf8Node_;
                }
                // Set last, after all three children are published, so the fast path can rely on
                // the bit together with its null checks.
                this.state_3_ = state_ = state_ | 0x2000000;
                return posix.getpwuid(uid, invokeNode_, tsFromBytesNode_, fromUtf8Node_);
            }

            /**
             * Looks up a password entry by name; it uses the same three children as getpwuid, with
             * bit 0x4000000 guarding the fast path.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public PwdResult getpwnam(Object receiver, Object name) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posix = (NFIPosixSupport) receiver;
                {
                    int state_ = state_3_;
                    // Trace: after getpwuid has specialized, all three children exist, so the
                    // first getpwnam call still fails this bit test but its slow path only ORs in
                    // 0x4000000.
                    if ((state_ & 0x4000000) != 0) {
                        NFIPosixSupport.InvokeNativeFunction invokeNode_ = invoke;
                        if (invokeNode_ != null) {
                            TruffleString.FromByteArrayNode tsFromBytesNode_ = tsFromBytes;
                            if (tsFromBytesNode_ != null) {
                                TruffleString.SwitchEncodingNode fromUtf8Node_ = fromUtf8;
                                if (fromUtf8Node_ != null) {
                                    return posix.getpwnam(name, invokeNode_, tsFromBytesNode_, fromUtf8Node_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getpwnamNode_AndSpecialize(posix, name);
            }

            /**
             * Slow path for getpwnam; it mirrors the getpwuid slow path and reuses any children
             * that getpwuid or a semaphore operation already created.
             */
            private PwdResult getpwnamNode_AndSpecialize(NFIPosixSupport posix, Object name) throws PosixException {
                int state_ = state_3_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = null;
                invokeNode_ = invoke;
                if (invokeNode_ == null) {
                    invokeNode_ = super.insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    invoke = invokeNode_;
                }
                TruffleString.FromByteArrayNode tsFromBytesNode_ = null;
                tsFromBytesNode_ = tsFromBytes;
                if (tsFromBytesNode_ == null) {
                    tsFromBytesNode_ = super.insert(TruffleString.FromByteArrayNode.create());
                    if (tsFromBytesNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    tsFromBytes = tsFromBytesNode_;
                }
                TruffleString.SwitchEncodingNode fromUtf8Node_ = null;
                fromUtf8Node_ = fromUtf8;
                if (fromUtf8Node_ == null) {
                    fromUtf8Node_ = super.insert(TruffleString.SwitchEncodingNode.create());
                    if (fromUtf8Node_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    fromUtf8 = fromUtf8Node_;
                }
                // With every operation in this class specialized, the mask holds bits 0x20000
                // through 0x4000000, which together give 0x7FE0000.
                this.state_3_ = state_ = state_ | 0x4000000;
                return posix.getpwnam(name, invokeNode_, tsFromBytesNode_, fromUtf8Node_);
            }
        }
    }
}
