/*
 * Dispatches POSIX process queries (wait-status decoding, user, group, process-group and session
 * ids) from the receiver-agnostic PosixSupportLibrary interface to NFIPosixSupport methods that
 * each take a native-call helper node. Every public method first tests its own bit in one shared
 * state field, and if it is set and the helper child exists it calls straight through. Otherwise
 * it invalidates compiled code and runs a companion specializing method. That method reuses or
 * inserts the single InvokeNativeFunction child, publishes it, sets the method's bit, and then
 * makes the call. All methods share that one helper node, so whichever method runs first creates
 * it and the rest reuse it.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.VarHandle;

/**
 * Outer holder whose nested export class binds NFIPosixSupport as a receiver of
 * PosixSupportLibrary.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * LibraryExport for PosixSupportLibrary whose Cached subclass below holds per-call-site state.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * Cached library instance: one per adopted call site, so its state bits and helper child
         * record only what that site has executed.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary {

            /**
             * Single native-call helper shared by every method here; null until the first
             * specializing call inserts it, and afterwards it is never reset in the shown code.
             */
            @Node.Child private NFIPosixSupport.InvokeNativeFunction invoke;
            /**
             * Bit set of methods already specialized at this site, with one bit per method from
             * 0b10 upward. Because it is compilation-final, compiled code treats its value as a
             * constant, so it may only change after compiled code is invalidated.
             */
            @CompilerDirectives.CompilationFinal private int state_2_;

            /**
             * Fast path: one bit test plus a null check, then a direct delegation; any miss falls
             * through to the slow path.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int wexitstatus(Object arg0Value, final int status) {
                // Both checks run only with assertions enabled: the receiver must be one this
                // export accepts, and this node must already sit in an adopted tree so that insert
                // below has a parent.
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                // The cast relies on accepts having held; a receiver of another type would raise
                // ClassCastException here when assertions are off.
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                // Reads the field once into a local so the test works on a single snapshot.
                int state_0 = state_2_;
                // Bit 0b10 (2) marks wexitstatus; with state 0 the test gives 0 & 2 = 0, so the
                // first call always takes the slow path.
                if ((state_0 & 0b10) != 0 /* is-active wexitstatus(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    // The bit alone is not trusted: if the shared child is still null the call
                    // also falls to the slow path rather than passing null on.
                    if (invoke__ != null) {
                        return clazz_.wexitstatus(status, invoke__);
                    }
                }
                // Must precede the specializing call, because it changes compilation-final state
                // that compiled code has folded as a constant; without it stale machine code would
                // keep skipping the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wexitstatusNode_AndSpecialize(clazz_, status);
            }

            /**
             * Slow path, run in the interpreter: obtains the helper node, records the wexitstatus
             * bit and delegates. Calls for the same receiver type made later hit the fast path.
             */
            private int wexitstatusNode_AndSpecialize(NFIPosixSupport clazz, int status) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                // If another method already created the helper, it is reused so the site keeps
                // exactly one child for all methods.
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    // insert adopts the fresh node as a child of this library node, which it must
                    // be to run in this tree.
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    // A null from create would look like the uninitialized state on the next call,
                    // so it is rejected outright instead of being stored.
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Re-checks the field so a helper already published is never replaced.
                if (this.invoke == null) {
                    // The store-store fence orders the node's construction before the field write,
                    // so another thread that sees a non-null field also sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Example: starting from 0, state becomes 0 | 2 = 2; if getuid then specializes, 2
                // | 16 = 18, and a later wexitstatus tests 18 & 2 = 2, taking the fast path.
                state_0 = state_0 | 0b10 /* add-active wexitstatus(NFIPosixSupport, int, InvokeNativeFunction) */;
                state_2_ = state_0;
                // State is written before the call, so the bit stays set even if the delegated
                // call throws.
                return clazz.wexitstatus(status, invoke__);
            }

            /**
             * Same dispatch scheme as wexitstatus, keyed on bit 0b100 (4).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int wtermsig(Object arg0Value, final int status) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b100) != 0 /* is-active wtermsig(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.wtermsig(status, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wtermsigNode_AndSpecialize(clazz_, status);
            }

            /**
             * Slow path for wtermsig; shares the helper node with every other method here.
             */
            private int wtermsigNode_AndSpecialize(NFIPosixSupport clazz, int status) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Adds bit 4; bits set by other methods are kept because the old state is ORed in,
                // not overwritten.
                state_0 = state_0 | 0b100 /* add-active wtermsig(NFIPosixSupport, int, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.wtermsig(status, invoke__);
            }

            /**
             * Fast path for wstopsig, keyed on bit 0b1000 (8).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public int wstopsig(Object arg0Value, final int status) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b1000) != 0 /* is-active wstopsig(NFIPosixSupport, int, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.wstopsig(status, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return wstopsigNode_AndSpecialize(clazz_, status);
            }

            /**
             * Slow path for wstopsig, following the same reuse, insert and publish steps as
             * wexitstatus.
             */
            private int wstopsigNode_AndSpecialize(NFIPosixSupport clazz, int status) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Example: with only wexitstatus active, state goes from 2 to 2 | 8 = 10.
                state_0 = state_0 | 0b1000 /* add-active wstopsig(NFIPosixSupport, int, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.wstopsig(status, invoke__);
            }

            /**
             * Fast path for getuid, which takes no argument beyond the receiver and returns a
             * long; keyed on bit 0b10000 (16).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long getuid(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b10000) != 0 /* is-active getuid(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.getuid(invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getuidNode_AndSpecialize(clazz_);
            }

            /**
             * Slow path for getuid; if any earlier method inserted the helper, no new node is
             * created.
             */
            private long getuidNode_AndSpecialize(NFIPosixSupport clazz) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 16; a site that used all four methods so far holds 2 + 4 + 8 + 16 = 30.
                state_0 = state_0 | 0b10000 /* add-active getuid(NFIPosixSupport, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.getuid(invoke__);
            }

            /**
             * Fast path for geteuid, keyed on bit 0b100000 (32).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long geteuid(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b100000) != 0 /* is-active geteuid(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.geteuid(invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return geteuidNode_AndSpecialize(clazz_);
            }

            /**
             * Slow path for geteuid, identical in shape to getuid apart from its bit and target.
             */
            private long geteuidNode_AndSpecialize(NFIPosixSupport clazz) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 32.
                state_0 = state_0 | 0b100000 /* add-active geteuid(NFIPosixSupport, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.geteuid(invoke__);
            }

            /**
             * Fast path for getgid, keyed on bit 0b1000000 (64).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long getgid(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b1000000) != 0 /* is-active getgid(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.getgid(invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getgidNode_AndSpecialize(clazz_);
            }

            /**
             * Slow path for getgid.
             */
            private long getgidNode_AndSpecialize(NFIPosixSupport clazz) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 64.
                state_0 = state_0 | 0b1000000 /* add-active getgid(NFIPosixSupport, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.getgid(invoke__);
            }

            /**
             * Fast path for getegid, keyed on bit 0b10000000 (128).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long getegid(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b10000000) != 0 /* is-active getegid(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.getegid(invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getegidNode_AndSpecialize(clazz_);
            }

            /**
             * Slow path for getegid.
             */
            private long getegidNode_AndSpecialize(NFIPosixSupport clazz) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 128; after every method up to here has run, the state is 254.
                state_0 = state_0 | 0b10000000 /* add-active getegid(NFIPosixSupport, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.getegid(invoke__);
            }

            /**
             * Fast path for getppid, keyed on bit 0b100000000 (256).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long getppid(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b100000000) != 0 /* is-active getppid(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.getppid(invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getppidNode_AndSpecialize(clazz_);
            }

            /**
             * Slow path for getppid.
             */
            private long getppidNode_AndSpecialize(NFIPosixSupport clazz) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 256.
                state_0 = state_0 | 0b100000000 /* add-active getppid(NFIPosixSupport, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.getppid(invoke__);
            }

            /**
             * Fast path for setpgid, which returns nothing and may throw PosixException; keyed on
             * bit 0b1000000000 (512).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public void setpgid(Object arg0Value, final long pid, final long pgid) throws PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b1000000000) != 0 /* is-active setpgid(NFIPosixSupport, long, long, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        // A PosixException from the delegate propagates unchanged to the caller;
                        // nothing here catches it.
                        clazz_.setpgid(pid, pgid, invoke__);
                        return;
                    }
                }
                // After invalidation the slow path performs the call itself, so the void method
                // returns directly afterward.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setpgidNode_AndSpecialize(clazz_, pid, pgid);
                return;
            }

            /**
             * Slow path for setpgid; both long arguments are forwarded unchanged.
             */
            private void setpgidNode_AndSpecialize(NFIPosixSupport clazz, long pid, long pgid) throws PosixException {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                state_0 = state_0 | 0b1000000000 /* add-active setpgid(NFIPosixSupport, long, long, InvokeNativeFunction) */;
                state_2_ = state_0;
                // The bit is already recorded by this point, so a PosixException thrown here
                // leaves setpgid specialized.
                clazz.setpgid(pid, pgid, invoke__);
            }

            /**
             * Fast path for getpgid, which may throw PosixException; keyed on bit 0b10000000000
             * (1024).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long getpgid(Object arg0Value, final long pid) throws PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b10000000000) != 0 /* is-active getpgid(NFIPosixSupport, long, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.getpgid(pid, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getpgidNode_AndSpecialize(clazz_, pid);
            }

            /**
             * Slow path for getpgid, passing pid through to the delegate.
             */
            private long getpgidNode_AndSpecialize(NFIPosixSupport clazz, long pid) throws PosixException {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 1024.
                state_0 = state_0 | 0b10000000000 /* add-active getpgid(NFIPosixSupport, long, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.getpgid(pid, invoke__);
            }

            /**
             * Fast path for getpgrp, keyed on bit 0b100000000000 (2048); unlike getpgid it
             * declares no checked exception.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long getpgrp(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b100000000000) != 0 /* is-active getpgrp(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.getpgrp(invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getpgrpNode_AndSpecialize(clazz_);
            }

            /**
             * Slow path for getpgrp.
             */
            private long getpgrpNode_AndSpecialize(NFIPosixSupport clazz) {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 2048.
                state_0 = state_0 | 0b100000000000 /* add-active getpgrp(NFIPosixSupport, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.getpgrp(invoke__);
            }

            /**
             * Fast path for getsid, which may throw PosixException; keyed on bit 0b1000000000000
             * (4096).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long getsid(Object arg0Value, final long pid) throws PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b1000000000000) != 0 /* is-active getsid(NFIPosixSupport, long, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.getsid(pid, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getsidNode_AndSpecialize(clazz_, pid);
            }

            /**
             * Slow path for getsid, forwarding pid.
             */
            private long getsidNode_AndSpecialize(NFIPosixSupport clazz, long pid) throws PosixException {
                int state_0 = state_2_;
                NFIPosixSupport.InvokeNativeFunction invoke__shared = this.invoke;
                NFIPosixSupport.InvokeNativeFunction invoke__;
                if (invoke__shared != null) {
                    invoke__ = invoke__shared;
                } else {
                    invoke__ = (NFIPosixSupport.InvokeNativeFunction) super.insert((NFIPosixSupport.InvokeNativeFunction.create()));
                    if (invoke__ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.invoke == null) {
                    VarHandle.storeStoreFence();
                    this.invoke = invoke__;
                }
                // Sets bit 4096.
                state_0 = state_0 | 0b1000000000000 /* add-active getsid(NFIPosixSupport, long, InvokeNativeFunction) */;
                state_2_ = state_0;
                return clazz.getsid(pid, invoke__);
            }

            /**
             * Fast path for setsid, which may throw PosixException; keyed on bit 0b10000000000000
             * (8192).
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public long setsid(Object arg0Value) throws PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                final NFIPosixSupport clazz_ = (NFIPosixSupport) arg0Value;
                int state_0 = state_2_;
                if ((state_0 & 0b10000000000000) != 0 /* is-active setsid(NFIPosixSupport, InvokeNativeFunction) */) {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null) {
                        return clazz_.setsid(invoke__);
                    }
                }
                // As in every other method, invalidation comes before the specializing call that
                // changes the compilation-final state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return setsidNode_AndSpecialize(clazz_);
            }

        }
    }
}
