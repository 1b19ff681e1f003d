/*
 * Dispatches a group of POSIX library operations (process groups and ids, resource usage,
 * pseudo-terminals, the environment, process creation, shell commands and memory mapping) to an
 * NFIPosixSupport receiver, each through a cached native-call child node. Every public operation
 * reads the bit set state_2_ and, when its own bit is set and the children it needs are present,
 * calls the receiver directly. Otherwise it leaves compiled code and runs a matching
 * _AndSpecialize method, which creates the missing children, publishes them, sets the bit and then
 * makes the same call. All operations share the single invoke child, so whichever operation
 * specializes first creates it and the rest reuse it; ctermid also needs two string-conversion
 * children.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;

/**
 * Holder whose nested types export PosixSupportLibrary for NFIPosixSupport receivers.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Export of PosixSupportLibrary for NFIPosixSupport; its nested Cached class is the
     * per-call-site library node that keeps specialization state and child nodes.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Library node that caches, per call site, the child nodes each operation hands to
         * NFIPosixSupport. Every operation here follows one pattern: a fast path guarded by a
         * state bit and non-null children, and a slow path that fills those children in before the
         * first real call.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {
            /**
             * Bit set of operations that have been specialized; bits are only ever added, by OR.
             * Being compilation-final, compiled code folds it to a constant, which is why each
             * slow path invalidates compiled code before changing it. For example, once getgroups
             * (0x4000) and openpty (0x10000) have run, it holds at least 0x14000, and other bits
             * present beforehand are kept.
             */
            @CompilerDirectives.CompilationFinal
            private int state_2_;
            /**
             * Native-call child shared by every operation in this class; it is created once by the
             * first operation that specializes and reused by all later ones.
             */
            @Node.Child
            private NFIPosixSupport.InvokeNativeFunction invoke;
            /**
             * Child that builds a TruffleString from bytes; only the ctermid path creates and uses
             * it.
             */
            @Node.Child
            private TruffleString.FromByteArrayNode tsFromBytes;
            /**
             * Encoding-switch child; like tsFromBytes, only the ctermid path creates and uses it.
             */
            @Node.Child
            private TruffleString.SwitchEncodingNode fromUtf8;

            /**
             * Slow path for setsid: reuses the shared invoke child if one exists, else creates it,
             * then marks setsid active with bit 0x2000 and runs the call.
             */
            private long setsidNode_AndSpecialize(NFIPosixSupport receiver) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                // The state is read once into a local and written back after the OR, so bits
                // already set by other operations are preserved.
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction setsidNode__ = (this.invoke);
                if (setsidNode__ != null) {
                    node__ = (setsidNode__);
                } else {
                    // insert adopts the new node as a child of this library node, which it must be
                    // before it can be executed; a null result is rejected because null is the
                    // marker for "not yet initialized".
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The field is checked again just before storing, so a node already present is
                // never replaced by a second one.
                if (this.invoke == null) {
                    // The fence orders the node's construction writes before the store that
                    // publishes it, so a reader that finds invoke non-null on the fast path also
                    // sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                // Adds bit 0x2000; if state_2 was 0x4000, it becomes 0x6000.
                state_2 = state_2 | 0x2000 /* add-active setsid(NFIPosixSupport, InvokeNativeFunction) */;
                this.state_2_ = state_2;
                return receiver.setsid(node__);
            }

            /**
             * Fast path for getgroups: calls the receiver with the cached invoke child when bit
             * 0x4000 is set, otherwise falls to the slow path.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long[] getgroups(Object arg0Value) throws PosixSupportLibrary.PosixException {
                // The cast below depends on accepts having admitted the receiver; both checks run
                // only when Java assertions are enabled.
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                // Both the state bit and a non-null child are required; if either is missing,
                // control drops through to the specializing path instead of calling with a null
                // node.
                if ((state_2 & 0x4000) != 0 /* is-active getgroups(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        return receiver_.getgroups(node__);
                    }
                }
                // Leaves compiled code and invalidates it, because the slow path is about to
                // change the compilation-final state and possibly the child fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getgroupsNode_AndSpecialize(receiver_);
            }

            /**
             * Slow path for getgroups: if setsid or any other operation already created invoke,
             * that same node is reused and only bit 0x4000 is added.
             */
            private long[] getgroupsNode_AndSpecialize(NFIPosixSupport receiver) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction getgroupsNode__ = (this.invoke);
                if (getgroupsNode__ != null) {
                    node__ = (getgroupsNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                // Only this operation's bit is added; e.g. 0x2000 becomes 0x6000.
                state_2 = state_2 | 0x4000 /* add-active getgroups(NFIPosixSupport, InvokeNativeFunction) */;
                this.state_2_ = state_2;
                return receiver.getgroups(node__);
            }

            /**
             * Fast path for getrusage; the who argument is passed to the receiver unchanged, and
             * the cached node comes last in the receiver's parameter list.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public PosixSupportLibrary.RusageResult getrusage(Object arg0Value, int who) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                // Guarded by bit 0x8000 and a non-null invoke child.
                if ((state_2 & 0x8000) != 0 /* is-active getrusage(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        return receiver_.getrusage(who, node__);
                    }
                }
                // Any miss on the guard, including the very first call, lands here and specializes
                // before returning the result.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getrusageNode_AndSpecialize(receiver_, who);
            }

            /**
             * Slow path for getrusage: creates or reuses invoke, adds bit 0x8000, then makes the
             * same call the fast path would.
             */
            private PosixSupportLibrary.RusageResult getrusageNode_AndSpecialize(NFIPosixSupport receiver, int who) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction getrusageNode__ = (this.invoke);
                if (getrusageNode__ != null) {
                    node__ = (getrusageNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Publishes the node only if no other path stored one in the meantime, keeping a
                // single shared child.
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                state_2 = state_2 | 0x8000 /* add-active getrusage(NFIPosixSupport, int, InvokeNativeFunction) */;
                this.state_2_ = state_2;
                return receiver.getrusage(who, node__);
            }

            /**
             * Fast path for openpty, guarded by bit 0x10000 and the shared invoke child; the
             * receiver builds the OpenPtyResult.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public PosixSupportLibrary.OpenPtyResult openpty(Object arg0Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                if ((state_2 & 0x10000) != 0 /* is-active openpty(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        return receiver_.openpty(node__);
                    }
                }
                // First call or a missing child ends up here; afterwards calls stay on the fast
                // path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.openptyNode_AndSpecialize(receiver_);
            }

            /**
             * Slow path for openpty: same create-or-reuse of invoke as the other operations, then
             * bit 0x10000.
             */
            private PosixSupportLibrary.OpenPtyResult openptyNode_AndSpecialize(NFIPosixSupport receiver) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction openptyNode__ = (this.invoke);
                if (openptyNode__ != null) {
                    node__ = (openptyNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                // Combined with earlier operations, e.g. 0x6000 | 0x10000 gives 0x16000.
                state_2 = state_2 | 0x10000 /* add-active openpty(NFIPosixSupport, InvokeNativeFunction) */;
                this.state_2_ = state_2;
                return receiver.openpty(node__);
            }

            /**
             * Fast path for ctermid, the only operation here that needs three children: the native
             * call plus the two string nodes the receiver uses to turn the native result into a
             * TruffleString.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public TruffleString ctermid(Object arg0Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                // Guarded by bit 0x20000 and all three children being non-null; a single missing
                // child sends the call to the slow path.
                if ((state_2 & 0x20000) != 0 /* is-active ctermid(NFIPosixSupport, InvokeNativeFunction, FromByteArrayNode, TruffleString.SwitchEncodingNode) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        TruffleString.FromByteArrayNode node1__ = (this.tsFromBytes);
                        if (node1__ != null) {
                            TruffleString.SwitchEncodingNode node2__ = (this.fromUtf8);
                            if (node2__ != null) {
                                return receiver_.ctermid(node__, node1__, node2__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.ctermidNode_AndSpecialize(receiver_);
            }

            /**
             * Slow path for ctermid: fills in invoke, tsFromBytes and fromUtf8 in that order, each
             * created only if absent and each published behind its own fence, then sets the bit
             * and calls.
             */
            private TruffleString ctermidNode_AndSpecialize(NFIPosixSupport receiver) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction ctermidNode__;
                int state_2 = this.state_2_;
                // An invoke already created by another operation is reused here, so only the two
                // string children may be new.
                NFIPosixSupport.InvokeNativeFunction ctermid_node4__ = (this.invoke);
                if (ctermid_node4__ != null) {
                    ctermidNode__ = (ctermid_node4__);
                } else {
                    ctermidNode__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (ctermidNode__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = ctermidNode__;
                }
                // Same create-if-null pattern as invoke, applied to the bytes-to-string child.
                TruffleString.FromByteArrayNode ctermid_node4_tsFromBytes__ = (this.tsFromBytes);
                if (ctermid_node4_tsFromBytes__ == null) {
                    ctermid_node4_tsFromBytes__ = (TruffleString.FromByteArrayNode) insert(TruffleString.FromByteArrayNode.create());
                    if (ctermid_node4_tsFromBytes__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Published behind a fence for the same reason as invoke: its construction must be
                // visible before the reference is.
                if (this.tsFromBytes == null) {
                    VarHandle.storeStoreFence();
                    this.tsFromBytes = ctermid_node4_tsFromBytes__;
                }
                // Same pattern for the encoding-switch child, which is created last.
                TruffleString.SwitchEncodingNode ctermid_node4_fromUtf8__ = (this.fromUtf8);
                if (ctermid_node4_fromUtf8__ == null) {
                    ctermid_node4_fromUtf8__ = (TruffleString.SwitchEncodingNode) insert(TruffleString.SwitchEncodingNode.create());
                    if (ctermid_node4_fromUtf8__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromUtf8 == null) {
                    VarHandle.storeStoreFence();
                    this.fromUtf8 = ctermid_node4_fromUtf8__;
                }
                // The bit is set only after all three children are stored, so at the time the bit
                // appears every child the fast path checks is already present.
                state_2 = state_2 | 0x20000 /* add-active ctermid(NFIPosixSupport, InvokeNativeFunction, FromByteArrayNode, TruffleString.SwitchEncodingNode) */;
                this.state_2_ = state_2;
                // The call receives the local references just created or read, not a fresh read of
                // the fields.
                return receiver.ctermid(ctermidNode__, ctermid_node4_tsFromBytes__, ctermid_node4_fromUtf8__);
            }

            /**
             * Fast path for setenv; name, value and overwrite go to the receiver unchanged.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void setenv(Object arg0Value, Object name, Object value, boolean overwrite) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                // Guarded by bit 0x40000 and a non-null invoke.
                if ((state_2 & 0x40000) != 0 /* is-active setenv(NFIPosixSupport, Object, Object, boolean, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        receiver_.setenv(name, value, overwrite, node__);
                        // The return is needed because the method is void; without it a successful
                        // fast call would fall through and run the slow path, calling setenv a
                        // second time.
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.setenvNode_AndSpecialize(receiver_, name, value, overwrite);
            }

            /**
             * Slow path for setenv: creates or reuses invoke, adds bit 0x40000, then performs the
             * call once.
             */
            private void setenvNode_AndSpecialize(NFIPosixSupport receiver, Object name, Object value,
                            boolean overwrite) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction setenvNode__ = (this.invoke);
                if (setenvNode__ != null) {
                    node__ = (setenvNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                // Adds bit 0x40000 and keeps every bit set before.
                state_2 = state_2 | 0x40000 /* add-active setenv(NFIPosixSupport, Object, Object, boolean, InvokeNativeFunction) */;
                this.state_2_ = state_2;
                receiver.setenv(name, value, overwrite, node__);
            }

            /**
             * Fast path for unsetenv, guarded by bit 0x80000 and the shared invoke child.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void unsetenv(Object arg0Value, Object name) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                if ((state_2 & 0x80000) != 0 /* is-active unsetenv(NFIPosixSupport, Object, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        receiver_.unsetenv(name, node__);
                        // Returns after the fast call so it is not followed by the specializing
                        // path and a second unsetenv.
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.unsetenvNode_AndSpecialize(receiver_, name);
            }

            /**
             * Slow path for unsetenv: same create-or-reuse of invoke, then bit 0x80000 and the
             * call.
             */
            private void unsetenvNode_AndSpecialize(NFIPosixSupport receiver, Object name) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction unsetenvNode__ = (this.invoke);
                if (unsetenvNode__ != null) {
                    node__ = (unsetenvNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                state_2 = state_2 | 0x80000 /* add-active unsetenv(NFIPosixSupport, Object, InvokeNativeFunction) */;
                this.state_2_ = state_2;
                receiver.unsetenv(name, node__);
            }

            /**
             * Fast path for forkExec; all sixteen arguments after the receiver are passed through
             * in the same order, with the cached invoke node appended as the receiver's last
             * parameter.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int forkExec(Object arg0Value, Object[] args, Object[] env, Object cwd, Object[] fdsToKeep, int p2cread, int p2cwrite, int c2pread, int c2pwrite, int errread,
                            int errwrite, int errPipeRead, int errPipeWrite, boolean closeFds, boolean restoreSignals, boolean callSetsid, int[] pipeFds) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                // Guarded by bit 0x100000 and a non-null invoke.
                if ((state_2 & 0x100000) != 0 /* is-active forkExec(NFIPosixSupport, Object[], Object[], Object, Object[], int, int, int, int, int, int, int, int, boolean, boolean, boolean, int[], InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        return receiver_.forkExec(args, env, cwd, fdsToKeep, p2cread, p2cwrite, c2pread, c2pwrite, errread, errwrite, errPipeRead, errPipeWrite, closeFds, restoreSignals,
                                        callSetsid, pipeFds, node__);
                    }
                }
                // A first call or a missing child takes the slow path, which forwards the same
                // arguments.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.forkExecNode_AndSpecialize(receiver_, args, env, cwd, fdsToKeep, p2cread, p2cwrite, c2pread, c2pwrite, errread, errwrite, errPipeRead, errPipeWrite, closeFds,
                                restoreSignals, callSetsid, pipeFds);
            }

            /**
             * Slow path for forkExec: creates or reuses invoke, adds bit 0x100000, and calls with
             * the identical argument list plus the node.
             */
            private int forkExecNode_AndSpecialize(NFIPosixSupport receiver, Object[] args, Object[] env, Object cwd, Object[] fdsToKeep, int p2cread, int p2cwrite, int c2pread, int c2pwrite,
                            int errread, int errwrite, int errPipeRead, int errPipeWrite, boolean closeFds, boolean restoreSignals, boolean callSetsid, int[] pipeFds) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction forkExecNode__ = (this.invoke);
                if (forkExecNode__ != null) {
                    node__ = (forkExecNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                // Adds bit 0x100000; e.g. a state of 0x40000 becomes 0x140000.
                state_2 = state_2 | 0x100000 /* add-active forkExec(NFIPosixSupport, Object[], Object[], Object, Object[], int, int, int, int, int, int, int, int, boolean, boolean, boolean, int[], InvokeNativeFunction) */;
                this.state_2_ = state_2;
                return receiver.forkExec(args, env, cwd, fdsToKeep, p2cread, p2cwrite, c2pread, c2pwrite, errread, errwrite, errPipeRead, errPipeWrite, closeFds, restoreSignals, callSetsid, pipeFds,
                                node__);
            }

            /**
             * Fast path for execv; pathname and argv pass through unchanged, guarded by bit
             * 0x200000.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void execv(Object arg0Value, Object pathname, Object[] argv) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                if ((state_2 & 0x200000) != 0 /* is-active execv(NFIPosixSupport, Object, Object[], InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        receiver_.execv(pathname, argv, node__);
                        // Returns after the call so the void method does not also run the
                        // specializing path.
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.execvNode_AndSpecialize(receiver_, pathname, argv);
            }

            /**
             * Slow path for execv: creates or reuses invoke, adds bit 0x200000, then performs the
             * call.
             */
            private void execvNode_AndSpecialize(NFIPosixSupport receiver, Object pathname, Object[] argv) throws PosixSupportLibrary.PosixException {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction execvNode__ = (this.invoke);
                if (execvNode__ != null) {
                    node__ = (execvNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                state_2 = state_2 | 0x200000 /* add-active execv(NFIPosixSupport, Object, Object[], InvokeNativeFunction) */;
                this.state_2_ = state_2;
                receiver.execv(pathname, argv, node__);
            }

            /**
             * Fast path for system; unlike the other operations here it declares no
             * PosixException, so the receiver's result is returned directly, guarded by bit
             * 0x400000.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int system(Object arg0Value, Object commandObj) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                if ((state_2 & 0x400000) != 0 /* is-active system(NFIPosixSupport, Object, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        return receiver_.system(commandObj, node__);
                    }
                }
                // First use or a missing child goes through specialization before the command is
                // run.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.systemNode_AndSpecialize(receiver_, commandObj);
            }

            /**
             * Slow path for system: same create-or-reuse of invoke as the others, then bit
             * 0x400000 and the call.
             */
            private int systemNode_AndSpecialize(NFIPosixSupport receiver, Object commandObj) {
                NFIPosixSupport.InvokeNativeFunction node__;
                int state_2 = this.state_2_;
                NFIPosixSupport.InvokeNativeFunction systemNode__ = (this.invoke);
                if (systemNode__ != null) {
                    node__ = (systemNode__);
                } else {
                    node__ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (node__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = node__;
                }
                // Adds bit 0x400000 while keeping every bit already present.
                state_2 = state_2 | 0x400000 /* add-active system(NFIPosixSupport, Object, InvokeNativeFunction) */;
                this.state_2_ = state_2;
                return receiver.system(commandObj, node__);
            }

            /**
             * Fast path for mmap; length, prot, flags, fd and offset go to the receiver unchanged,
             * and it returns whatever object the receiver produces.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object mmap(Object arg0Value, long length, int prot, int flags, int fd, long offset) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport receiver_ = (NFIPosixSupport) arg0Value;
                int state_2 = this.state_2_;
                // Guarded by bit 0x800000 and a non-null invoke; the child is read once into a
                // local so the checked reference is the one passed.
                if ((state_2 & 0x800000) != 0 /* is-active mmap(NFIPosixSupport, long, int, int, int, long, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction node__ = (this.invoke);
                    if (node__ != null) {
                        return receiver_.mmap(length, prot, flags, fd, offset, node__);
                    }
                }
                // Invalidates compiled code before specializing, like every other operation,
                // because the state and child fields may change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.mmapNode_AndSpecialize(receiver_, length, prot, flags, fd, offset);
            }
        }
    }
}
