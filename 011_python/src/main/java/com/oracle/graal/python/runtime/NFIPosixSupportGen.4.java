/*
 * Routes a set of PosixSupportLibrary messages for an NFIPosixSupport receiver to the matching
 * NFIPosixSupport method, handing each call one InvokeNativeFunction child node. The messages are
 * fchown, fchownat, readlinkat, kill, signalSelf, killpg and waitpid, plus the wait-status tests
 * wcoredump, wifcontinued, wifstopped, wifsignaled and wifexited. Each message has a fast entry
 * that tests its own bit in state_1_ or state_2_ and a slow companion that runs whenever that bit
 * is clear or the invoker is null. The slow companion creates or reuses the invoker, records the
 * bit and makes the same call. All these messages share the one invoke field, so the first message
 * to specialize creates the node and the others reuse it. The state fields are compilation-final,
 * so the entry invalidates compiled code before any bit changes.
 */
package com.oracle.graal.python.runtime;

import com.oracle.graal.python.runtime.NFIPosixSupport.InvokeNativeFunction;
import com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.VarHandle;

/**
 * Outer holder whose only content here is the nested library export for NFIPosixSupport.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Library export for PosixSupportLibrary; only its nested Cached node is shown, and every
     * message below calls its static assertAdopted check.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Cached library node; each instance keeps its own specialization bits and its own invoker
         * child, and as a Node it must sit in an adopted tree, which the assertAdopted checks
         * below verify when assertions are on.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {

            // Bit sets of the specializations that are already active.
            @CompilerDirectives.CompilationFinal
            private int state_1_;
            /**
             * Overflow bit set: in the code shown only bit 0b1, for wifexited, is used, since
             * state_1_'s highest bit 0x80000000 already belongs to wifsignaled.
             */
            @CompilerDirectives.CompilationFinal
            private int state_2_;
            // Native invoker node shared by all specializations.
            @Node.Child private InvokeNativeFunction invoke;

            /**
             * Fast path: the call goes straight to NFIPosixSupport.fchown only when bit 0x400000
             * (bit 22) is set and the shared invoker is non-null; otherwise it deoptimizes and
             * specializes, so a null invoker is never passed on.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void fchown(Object receiver, int fd, long owner, long group) throws PosixException {
                // Precondition of the library protocol; with assertions off, a receiver of another
                // class fails at the cast below with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                // Example: after fchown and fchownat have both specialized, state_1_ holds
                // 0x600000, and 0x600000 & 0x400000 = 0x400000, which is nonzero, so this branch
                // is taken.
                if ((state_1_ & 0x400000) != 0 /* is-active fchown(NFIPosixSupport, int, long, long, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached = this.invoke;
                    if (invokeCached != null) {
                        posixSupport.fchown(fd, owner, group, invokeCached);
                        return;
                    }
                }
                // Throws away compiled code that treated the bit as clear and continues in the
                // interpreter, so the state written below becomes a new constant when the code is
                // compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                fchownNode_AndSpecialize(posixSupport, fd, owner, group);
            }

            /**
             * Slow path: obtains the invoker, publishes it into the shared field if that is empty,
             * marks fchown active and then performs the call; it runs only after the caller's
             * invalidation.
             */
            private void fchownNode_AndSpecialize(NFIPosixSupport posixSupport, int fd, long owner, long group) throws PosixException {
                int state_1 = state_1_;
                // Reuses the invoker if any message of this node created it already, keeping a
                // single native invoker per node.
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached;
                if (sharedInvoke != null) {
                    invokeCached = sharedInvoke;
                } else {
                    // insert adopts the newly created node as a child of this one, so it becomes
                    // part of the node tree before it is used.
                    invokeCached = insert(InvokeNativeFunction.create());
                    // Null can't be cached, because a null invoke field means not yet created and
                    // would send every later call back through this slow path.
                    if (invokeCached == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Stores only into an empty field, so an invoker already present is never replaced
                // by a second one.
                if (this.invoke == null) {
                    // The store-store fence orders the new node's initializing writes before the
                    // reference store, so a thread reading the field on the fast path doesn't see
                    // a partly built node.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached;
                }
                // Written after the invoker in this thread's order; e.g. a node with state_1_ =
                // 0x200000 ends with 0x600000, keeping fchownat's bit.
                state_1 = state_1_ = state_1 | 0x400000 /* add-active fchown(NFIPosixSupport, int, long, long, InvokeNativeFunction) */;
                // First call uses the invoker just obtained; a PosixException from it propagates
                // unchanged, with the bit already set, so the next call takes the fast path.
                posixSupport.fchown(fd, owner, group, invokeCached);
            }

            /**
             * fchownat uses bit 0x200000 of state_1_.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void fchownat(Object receiver, int dirFd, Object path, long owner, long group, boolean followSymlinks) throws PosixException {
                // Same receiver precondition as every message here; the cast below depends on it.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                // 0x200000 is bit 21, directly below fchown's bit; with only fchown active,
                // 0x400000 & 0x200000 is 0, so fchownat still specializes once on its own.
                if ((state_1_ & 0x200000) != 0 /* is-active fchownat(NFIPosixSupport, int, Object, long, long, boolean, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached1 = this.invoke;
                    if (invokeCached1 != null) {
                        posixSupport.fchownat(dirFd, path, owner, group, followSymlinks, invokeCached1);
                        return;
                    }
                }
                // Invalidation comes before the state change, so no compiled code keeps running on
                // the old constant value of state_1_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                fchownatNode_AndSpecialize(posixSupport, dirFd, path, owner, group, followSymlinks);
            }

            /**
             * Mirrors the fchown slow path: reuse or create the shared invoker, publish it behind
             * a fence, set bit 0x200000, then forward followSymlinks and the other arguments
             * unchanged.
             */
            private void fchownatNode_AndSpecialize(NFIPosixSupport posixSupport, int dirFd, Object path, long owner, long group, boolean followSymlinks) throws PosixException {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached1;
                if (sharedInvoke != null) {
                    invokeCached1 = sharedInvoke;
                } else {
                    // Reached only when no message of this node has created the invoker yet.
                    invokeCached1 = insert(InvokeNativeFunction.create());
                    if (invokeCached1 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // An invoker stored by an earlier message is kept; only an empty field is filled.
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached1;
                }
                // The local copy is refreshed along with the field, so state_1 matches state_1_
                // after this line.
                state_1 = state_1_ = state_1 | 0x200000 /* add-active fchownat(NFIPosixSupport, int, Object, long, long, boolean, InvokeNativeFunction) */;
                posixSupport.fchownat(dirFd, path, owner, group, followSymlinks, invokeCached1);
            }

            /**
             * Returns whatever NFIPosixSupport.readlinkat returns, typed as Object; the fast path
             * is guarded by bit 0x800000 (bit 23).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object readlinkat(Object receiver, int dirFd, Object path) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                if ((state_1_ & 0x800000) != 0 /* is-active readlinkat(NFIPosixSupport, int, Object, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached2 = this.invoke;
                    if (invokeCached2 != null) {
                        // The result is handed back as is, without conversion.
                        return posixSupport.readlinkat(dirFd, path, invokeCached2);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path both specializes and returns the first call's result.
                return readlinkatNode_AndSpecialize(posixSupport, dirFd, path);
            }

            /**
             * Same steps as the other slow paths, except the final call's result is returned.
             */
            private Object readlinkatNode_AndSpecialize(NFIPosixSupport posixSupport, int dirFd, Object path) throws PosixException {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached2;
                if (sharedInvoke != null) {
                    invokeCached2 = sharedInvoke;
                } else {
                    // Creation and adoption of the shared invoker happen here only if the field is
                    // still empty.
                    invokeCached2 = insert(InvokeNativeFunction.create());
                    if (invokeCached2 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    // Fence before publication, as in the other slow paths, so the node is
                    // complete when readers see it.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached2;
                }
                // 0x800000 is bit 23; e.g. 0x600000 | 0x800000 = 0xE00000 when both chown messages
                // are already active.
                state_1 = state_1_ = state_1 | 0x800000 /* add-active readlinkat(NFIPosixSupport, int, Object, InvokeNativeFunction) */;
                return posixSupport.readlinkat(dirFd, path, invokeCached2);
            }

            /**
             * Sends a signal via NFIPosixSupport.kill with the pid passed as a long; the fast path
             * tests bit 0x1000000 (bit 24).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void kill(Object receiver, long pid, int signal) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                // A clear bit, or a set bit with a null invoker, both fall through to the slow
                // path below.
                if ((state_1_ & 0x1000000) != 0 /* is-active kill(NFIPosixSupport, long, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached3 = this.invoke;
                    if (invokeCached3 != null) {
                        posixSupport.kill(pid, signal, invokeCached3);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                killNode_AndSpecialize(posixSupport, pid, signal);
            }

            /**
             * Slow path for kill; it obtains the same shared invoker as the other messages, so
             * signal and file messages share one native invoker node.
             */
            private void killNode_AndSpecialize(NFIPosixSupport posixSupport, long pid, int signal) throws PosixException {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached3;
                if (sharedInvoke != null) {
                    invokeCached3 = sharedInvoke;
                } else {
                    // Only the first message to specialize on this node reaches this creation.
                    invokeCached3 = insert(InvokeNativeFunction.create());
                    if (invokeCached3 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    // The fence keeps the reference from becoming visible before the node's
                    // initialization.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached3;
                }
                // Sets bit 24 (0x1000000) without touching the other bits held in the local copy.
                state_1 = state_1_ = state_1 | 0x1000000 /* add-active kill(NFIPosixSupport, long, int, InvokeNativeFunction) */;
                posixSupport.kill(pid, signal, invokeCached3);
            }

            /**
             * Fast path for signalSelf, guarded by bit 0x2000000 (bit 25); only the signal number
             * is forwarded.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void signalSelf(Object receiver, int signal) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                // After specialization this test and the non-null check are the only work added on
                // top of the forwarded call.
                if ((state_1_ & 0x2000000) != 0 /* is-active signalSelf(NFIPosixSupport, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached4 = this.invoke;
                    if (invokeCached4 != null) {
                        posixSupport.signalSelf(signal, invokeCached4);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                signalSelfNode_AndSpecialize(posixSupport, signal);
            }

            /**
             * Slow path for signalSelf; it follows the shared-invoker steps and then sets bit 25.
             */
            private void signalSelfNode_AndSpecialize(NFIPosixSupport posixSupport, int signal) throws PosixException {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached4;
                if (sharedInvoke != null) {
                    invokeCached4 = sharedInvoke;
                } else {
                    // insert is needed so the new invoker has this node as parent.
                    invokeCached4 = insert(InvokeNativeFunction.create());
                    if (invokeCached4 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Fills the shared field only once per node, regardless of which message comes
                // first.
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached4;
                }
                // 0x2000000 is bit 25; once set, later signalSelf calls skip this method.
                state_1 = state_1_ = state_1 | 0x2000000 /* add-active signalSelf(NFIPosixSupport, int, InvokeNativeFunction) */;
                posixSupport.signalSelf(signal, invokeCached4);
            }

            /**
             * Fast path for killpg on a process group id passed as a long, guarded by bit
             * 0x4000000 (bit 26).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void killpg(Object receiver, long pgid, int signal) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                if ((state_1_ & 0x4000000) != 0 /* is-active killpg(NFIPosixSupport, long, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached5 = this.invoke;
                    if (invokeCached5 != null) {
                        posixSupport.killpg(pgid, signal, invokeCached5);
                        return;
                    }
                }
                // Deoptimizes before specializing, as every entry here does.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                killpgNode_AndSpecialize(posixSupport, pgid, signal);
            }

            /**
             * Slow path for killpg; like the others it sets its bit before the call, so an
             * exception from the call doesn't undo the specialization.
             */
            private void killpgNode_AndSpecialize(NFIPosixSupport posixSupport, long pgid, int signal) throws PosixException {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached5;
                if (sharedInvoke != null) {
                    invokeCached5 = sharedInvoke;
                } else {
                    invokeCached5 = insert(InvokeNativeFunction.create());
                    if (invokeCached5 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // A non-null field means another message already published the invoker; it is left
                // in place.
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached5;
                }
                // 0x4000000 is bit 26 of state_1_.
                state_1 = state_1_ = state_1 | 0x4000000 /* add-active killpg(NFIPosixSupport, long, int, InvokeNativeFunction) */;
                posixSupport.killpg(pgid, signal, invokeCached5);
            }

            /**
             * Returns the long[] produced by NFIPosixSupport.waitpid unchanged; guarded by bit
             * 0x8000000 (bit 27).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long[] waitpid(Object receiver, long pid, int options) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                if ((state_1_ & 0x8000000) != 0 /* is-active waitpid(NFIPosixSupport, long, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached6 = this.invoke;
                    if (invokeCached6 != null) {
                        // No copy or check of the returned array is made here.
                        return posixSupport.waitpid(pid, options, invokeCached6);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return waitpidNode_AndSpecialize(posixSupport, pid, options);
            }

            /**
             * Slow path for waitpid; returns the first call's array after setting bit 27.
             */
            private long[] waitpidNode_AndSpecialize(NFIPosixSupport posixSupport, long pid, int options) throws PosixException {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached6;
                if (sharedInvoke != null) {
                    invokeCached6 = sharedInvoke;
                } else {
                    // Creates and adopts the invoker only if none exists yet on this node.
                    invokeCached6 = insert(InvokeNativeFunction.create());
                    if (invokeCached6 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached6;
                }
                // 0x8000000 is bit 27; state_1_ keeps earlier bits because the new value is the
                // old copy ORed with this bit.
                state_1 = state_1_ = state_1 | 0x8000000 /* add-active waitpid(NFIPosixSupport, long, int, InvokeNativeFunction) */;
                return posixSupport.waitpid(pid, options, invokeCached6);
            }

            /**
             * Status test with no PosixException in its signature; its fast path needs bit
             * 0x10000000 (bit 28) and a non-null invoker.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean wcoredump(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                if ((state_1_ & 0x10000000) != 0 /* is-active wcoredump(NFIPosixSupport, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached7 = this.invoke;
                    if (invokeCached7 != null) {
                        // Returns the boolean from NFIPosixSupport.wcoredump for the given status
                        // word.
                        return posixSupport.wcoredump(status, invokeCached7);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wcoredumpNode_AndSpecialize(posixSupport, status);
            }

            /**
             * Slow path for wcoredump; the only exception it raises itself is the
             * IllegalStateException for a null invoker.
             */
            private boolean wcoredumpNode_AndSpecialize(NFIPosixSupport posixSupport, int status) {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached7;
                if (sharedInvoke != null) {
                    invokeCached7 = sharedInvoke;
                } else {
                    invokeCached7 = insert(InvokeNativeFunction.create());
                    if (invokeCached7 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    // Same publication fence as in the other slow paths.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached7;
                }
                // 0x10000000 is bit 28 of state_1_.
                state_1 = state_1_ = state_1 | 0x10000000 /* add-active wcoredump(NFIPosixSupport, int, InvokeNativeFunction) */;
                return posixSupport.wcoredump(status, invokeCached7);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean wifcontinued(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                if ((state_1_ & 0x20000000) != 0 /* is-active wifcontinued(NFIPosixSupport, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached8 = this.invoke;
                    if (invokeCached8 != null) {
                        return posixSupport.wifcontinued(status, invokeCached8);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wifcontinuedNode_AndSpecialize(posixSupport, status);
            }

            /**
             * Slow path for wifcontinued: shared invoker first, then bit 29, then the call.
             */
            private boolean wifcontinuedNode_AndSpecialize(NFIPosixSupport posixSupport, int status) {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached8;
                if (sharedInvoke != null) {
                    invokeCached8 = sharedInvoke;
                } else {
                    // Creation happens only when the shared field is empty.
                    invokeCached8 = insert(InvokeNativeFunction.create());
                    if (invokeCached8 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached8;
                }
                // 0x20000000 is bit 29 of state_1_.
                state_1 = state_1_ = state_1 | 0x20000000 /* add-active wifcontinued(NFIPosixSupport, int, InvokeNativeFunction) */;
                return posixSupport.wifcontinued(status, invokeCached8);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean wifstopped(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                if ((state_1_ & 0x40000000) != 0 /* is-active wifstopped(NFIPosixSupport, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached9 = this.invoke;
                    if (invokeCached9 != null) {
                        return posixSupport.wifstopped(status, invokeCached9);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wifstoppedNode_AndSpecialize(posixSupport, status);
            }

            /**
             * Slow path for wifstopped; it follows the same order as the other slow paths:
             * invoker, fence, field, bit, call.
             */
            private boolean wifstoppedNode_AndSpecialize(NFIPosixSupport posixSupport, int status) {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached9;
                if (sharedInvoke != null) {
                    invokeCached9 = sharedInvoke;
                } else {
                    invokeCached9 = insert(InvokeNativeFunction.create());
                    if (invokeCached9 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached9;
                }
                // 0x40000000 is bit 30 of state_1_.
                state_1 = state_1_ = state_1 | 0x40000000 /* add-active wifstopped(NFIPosixSupport, int, InvokeNativeFunction) */;
                return posixSupport.wifstopped(status, invokeCached9);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean wifsignaled(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                // The test compares with zero rather than checking for a positive value, so it
                // still works when state_1_ is negative with bit 31 set.
                if ((state_1_ & 0x80000000) != 0 /* is-active wifsignaled(NFIPosixSupport, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached10 = this.invoke;
                    if (invokeCached10 != null) {
                        return posixSupport.wifsignaled(status, invokeCached10);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wifsignaledNode_AndSpecialize(posixSupport, status);
            }

            /**
             * Slow path for wifsignaled, the last message that fits in state_1_.
             */
            private boolean wifsignaledNode_AndSpecialize(NFIPosixSupport posixSupport, int status) {
                int state_1 = state_1_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached10;
                if (sharedInvoke != null) {
                    invokeCached10 = sharedInvoke;
                } else {
                    invokeCached10 = insert(InvokeNativeFunction.create());
                    if (invokeCached10 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached10;
                }
                // Example: with bits 21 to 30 set (0x7FE00000), ORing in 0x80000000 gives
                // 0xFFE00000, a negative int whose other bits stay intact.
                state_1 = state_1_ = state_1 | 0x80000000 /* add-active wifsignaled(NFIPosixSupport, int, InvokeNativeFunction) */;
                return posixSupport.wifsignaled(status, invokeCached10);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean wifexited(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport posixSupport = (NFIPosixSupport)receiver;
                // Only state_2_ is read here; bits in state_1_ don't affect this message.
                if ((state_2_ & 0b1) != 0 /* is-active wifexited(NFIPosixSupport, int, InvokeNativeFunction) */
        ) {
                    InvokeNativeFunction invokeCached11 = this.invoke;
                    if (invokeCached11 != null) {
                        return posixSupport.wifexited(status, invokeCached11);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wifexitedNode_AndSpecialize(posixSupport, status);
            }

            /**
             * Slow path for wifexited; it still shares the single invoke field with the state_1_
             * messages.
             */
            private boolean wifexitedNode_AndSpecialize(NFIPosixSupport posixSupport, int status) {
                // Snapshot of state_2_, since this message keeps its bit there.
                int state_2 = state_2_;
                InvokeNativeFunction sharedInvoke = this.invoke;
                InvokeNativeFunction invokeCached11;
                if (sharedInvoke != null) {
                    invokeCached11 = sharedInvoke;
                } else {
                    // Even though its bit lives in a different word, wifexited reuses an invoker
                    // created by any earlier message.
                    invokeCached11 = insert(InvokeNativeFunction.create());
                    if (invokeCached11 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeCached11;
                }
                // Sets bit 0 of state_2_; e.g. a state_2_ of 0 becomes 1, and the next wifexited
                // call takes the fast path.
                state_2 = state_2_ = state_2 | 0b1 /* add-active wifexited(NFIPosixSupport, int, InvokeNativeFunction) */;
                // First call with the freshly obtained invoker; its boolean result is returned
                // directly.
                return posixSupport.wifexited(status, invokeCached11);
            }

        }
    }
}
