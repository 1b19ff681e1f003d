/*
 * Exposes NFIPosixSupport's POSIX operations (file locking, blocking mode, terminal size, sysconf,
 * stat variants, uname, unlinkat) to callers of PosixSupportLibrary through a cached node, Cached,
 * that forwards each call to the matching NFIPosixSupport method along with reusable helper nodes.
 * Each public method first tests its own bit in the shared state word state_0_. If the bit is set
 * and the needed child nodes are present, the call goes straight to NFIPosixSupport. Otherwise
 * execution drops to the interpreter, and a private *_AndSpecialize method creates or reuses the
 * child nodes, sets the bit and then makes the call. The child node invoke is created at most once
 * per Cached instance and shared by every operation here.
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
 * Holder class with no members of its own; it only nests the export class below.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen
{
    /**
     * LibraryExport binding PosixSupportLibrary to the NFIPosixSupport receiver; its only member
     * here is the Cached node, which holds per-call-site state.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary>
    {
        /**
         * Per-call-site library node. All operations share one state word and one invoke child, so
         * specializing one operation lets later operations skip creating that child again.
         */
        @GeneratedBy(NFIPosixSupport.class)
        private static final class Cached extends PosixSupportLibrary
        {
            /**
             * Bit mask of operations already set up on this node: 0x200000 fcntlLock, 0x400000
             * getBlocking, 0x800000 setBlocking, 0x1000000 getTerminalSize, 0x2000000 sysconf,
             * 0x4000000 fstatat, 0x8000000 fstat, 0x10000000 statvfs, 0x20000000 fstatvfs,
             * 0x40000000 uname, 0x80000000 unlinkat. CompilationFinal lets compiled code treat the
             * value as a constant, so every change to it is made only after invalidating that
             * code.
             */
            @CompilerDirectives.CompilationFinal
            private int state_0_;
            /**
             * Node passed to every NFIPosixSupport call in this class; a null value means it has
             * not been created yet.
             */
            @Node.Child
            private com.oracle.graal.python.runtime.NFIPosixSupport.InvokeNativeFunction invoke;
            /**
             * Used only by uname; like invoke, null means not yet created.
             */
            @Node.Child
            private com.oracle.truffle.api.strings.TruffleString.FromByteArrayNode tsFromBytes;
            /**
             * Used only by uname, alongside tsFromBytes; null means not yet created.
             */
            @Node.Child
            private com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode fromUtf8;

            /**
             * Fast path: when bit 0x200000 is set and invoke is present, the call goes straight to
             * NFIPosixSupport.fcntlLock with all six arguments in order. Any other combination
             * goes to the slow path below.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public void fcntlLock(Object arg0Value_, int arg1Value, boolean arg2Value, int arg3Value, int arg4Value, long arg5Value, long arg6Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                // These assertions run only with assertions enabled, so the receiver check does
                // not protect the cast below in normal runs.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                // This cast throws ClassCastException for any receiver that is not an
                // NFIPosixSupport.
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                // The field is read once into a local so the bit test sees one consistent value.
                int state_0 = this.state_0_;
                if ((state_0 & 0x200000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    // A set bit alone is not enough to use the fast path; the field must also be
                    // non-null, or the call falls through to the slow path.
                    if (invoke__ != null)
                    {
                        arg0Value.fcntlLock(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, invoke__);
                        return;
                    }
                }
                // Invalidates compiled code that assumed the current state, so the state change in
                // the slow path does not leave that code out of date.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                fcntlLockNode_AndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

            /**
             * Slow path: ensures invoke exists, marks fcntlLock as set up, then performs the same
             * call as the fast path. After this runs once, later fcntlLock calls on this node use
             * the fast path.
             */
            private void fcntlLockNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value, boolean arg2Value, int arg3Value, int arg4Value, long arg5Value, long arg6Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                // If another operation already created invoke, the same node is reused and only
                // this operation's bit is added.
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    // insert adopts the new node as a child of this node before it is stored.
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        // null is how the fields record the uninitialized state, so a null result
                        // from create could never be told apart from "not yet created"; it is
                        // rejected here instead.
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                // Checking again before storing keeps a node that is already published from being
                // replaced.
                if (this.invoke == null)
                {
                    // The fence orders earlier writes before the field store, so a thread that
                    // reads the new reference also sees the node's fields as written.
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // The bit is set only after the field is stored, so the fast path never finds the
                // bit without a node having been written first.
                state_0 = state_0 | 0x200000;
                this.state_0_ = state_0;
                arg0Value.fcntlLock(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, invokeNode_);
            }

            /**
             * Same pattern as fcntlLock, using bit 0x400000; the boolean comes straight from
             * NFIPosixSupport.getBlocking.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public boolean getBlocking(Object arg0Value_, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Only this operation's bit is tested; bits set by other operations do not affect
                // the check.
                if ((state_0 & 0x400000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        return arg0Value.getBlocking(arg1Value, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path returns the value of the real call, so the first call still gets
                // its result.
                return getBlockingNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path for getBlocking; it adds bit 0x400000 and reuses invoke if another
             * operation already created it.
             */
            private boolean getBlockingNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // Example: with only fcntlLock set up, state is 0x200000; after this line it is
                // 0x200000 | 0x400000 = 0x600000.
                state_0 = state_0 | 0x400000;
                this.state_0_ = state_0;
                return arg0Value.getBlocking(arg1Value, invokeNode_);
            }

            /**
             * Same pattern for setBlocking, using bit 0x800000; the int and boolean arguments are
             * passed through in the same order.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public void setBlocking(Object arg0Value_, int arg1Value, boolean arg2Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x800000 marks setBlocking as set up.
                if ((state_0 & 0x800000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        arg0Value.setBlocking(arg1Value, arg2Value, invoke__);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setBlockingNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Slow path for setBlocking: creates or reuses invoke, sets bit 0x800000, then
             * performs the call.
             */
            private void setBlockingNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value, boolean arg2Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // OR-ing adds this bit without clearing any bits already set by other operations.
                state_0 = state_0 | 0x800000;
                this.state_0_ = state_0;
                arg0Value.setBlocking(arg1Value, arg2Value, invokeNode_);
            }

            /**
             * Same pattern for getTerminalSize, using bit 0x1000000; the int array comes back from
             * NFIPosixSupport.getTerminalSize without change.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public int[] getTerminalSize(Object arg0Value_, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x1000000 marks getTerminalSize as set up.
                if ((state_0 & 0x1000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        return arg0Value.getTerminalSize(arg1Value, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getTerminalSizeNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path for getTerminalSize, following the same create-or-reuse, publish and mark
             * order.
             */
            private int[] getTerminalSizeNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // Bit 0x1000000 is set after invoke is stored.
                state_0 = state_0 | 0x1000000;
                this.state_0_ = state_0;
                return arg0Value.getTerminalSize(arg1Value, invokeNode_);
            }

            /**
             * Same pattern for sysconf, using bit 0x2000000; the long result comes straight from
             * NFIPosixSupport.sysconf.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public long sysconf(Object arg0Value_, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x2000000 marks sysconf as set up.
                if ((state_0 & 0x2000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        return arg0Value.sysconf(arg1Value, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return sysconfNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path for sysconf: creates or reuses invoke, sets bit 0x2000000, then returns
             * the call's result.
             */
            private long sysconfNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // Example: from state 0x600000, this line gives 0x600000 | 0x2000000 = 0x2600000.
                state_0 = state_0 | 0x2000000;
                this.state_0_ = state_0;
                return arg0Value.sysconf(arg1Value, invokeNode_);
            }

            /**
             * Same pattern for fstatat, using bit 0x4000000; the Object argument is passed on as
             * is, with no conversion or checks here.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public long[] fstatat(Object arg0Value_, int arg1Value, Object arg2Value, boolean arg3Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x4000000 marks fstatat as set up.
                if ((state_0 & 0x4000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        return arg0Value.fstatat(arg1Value, arg2Value, arg3Value, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return fstatatNode_AndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
            }

            /**
             * Slow path for fstatat, with the same argument order as the fast path.
             */
            private long[] fstatatNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value, Object arg2Value, boolean arg3Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // Bit 0x4000000 is set after invoke is stored.
                state_0 = state_0 | 0x4000000;
                this.state_0_ = state_0;
                return arg0Value.fstatat(arg1Value, arg2Value, arg3Value, invokeNode_);
            }

            /**
             * Same pattern for fstat, using bit 0x8000000; the long array comes straight from
             * NFIPosixSupport.fstat.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public long[] fstat(Object arg0Value_, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x8000000 marks fstat as set up.
                if ((state_0 & 0x8000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        return arg0Value.fstat(arg1Value, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return fstatNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path for fstat: creates or reuses invoke, sets bit 0x8000000, then returns the
             * call's result.
             */
            private long[] fstatNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // Example: if only getBlocking ran before, state goes from 0x400000 to 0x400000 |
                // 0x8000000 = 0x8400000.
                state_0 = state_0 | 0x8000000;
                this.state_0_ = state_0;
                return arg0Value.fstat(arg1Value, invokeNode_);
            }

            /**
             * Same pattern for statvfs, using bit 0x10000000; the Object argument is passed
             * straight through.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public long[] statvfs(Object arg0Value_, Object arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x10000000 marks statvfs as set up.
                if ((state_0 & 0x10000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        return arg0Value.statvfs(arg1Value, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return statvfsNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path for statvfs, following the same order as the other operations.
             */
            private long[] statvfsNode_AndSpecialize(NFIPosixSupport arg0Value, Object arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // Bit 0x10000000 is set after invoke is stored.
                state_0 = state_0 | 0x10000000;
                this.state_0_ = state_0;
                return arg0Value.statvfs(arg1Value, invokeNode_);
            }

            /**
             * Same pattern for fstatvfs, using bit 0x20000000; the int argument is passed on to
             * NFIPosixSupport.fstatvfs.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public long[] fstatvfs(Object arg0Value_, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x20000000 marks fstatvfs as set up.
                if ((state_0 & 0x20000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        return arg0Value.fstatvfs(arg1Value, invoke__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return fstatvfsNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path for fstatvfs: creates or reuses invoke, sets bit 0x20000000, then returns
             * the call's result.
             */
            private long[] fstatvfsNode_AndSpecialize(NFIPosixSupport arg0Value, int arg1Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // Bit 0x20000000 is set after invoke is stored.
                state_0 = state_0 | 0x20000000;
                this.state_0_ = state_0;
                return arg0Value.fstatvfs(arg1Value, invokeNode_);
            }

            /**
             * The only operation here that needs three child nodes. The fast path runs only when
             * bit 0x40000000 is set and invoke, tsFromBytes and fromUtf8 are all non-null; if any
             * one is missing, the call goes to the slow path.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public Object[] uname(Object arg0Value_) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // Bit 0x40000000 marks uname as set up.
                if ((state_0 & 0x40000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        // tsFromBytes is read into a local once and checked for null before use.
                        TruffleString.FromByteArrayNode tsFromBytes__ = this.tsFromBytes;
                        if (tsFromBytes__ != null)
                        {
                            // fromUtf8 is read into a local once and checked for null before use.
                            TruffleString.SwitchEncodingNode fromUtf8_ = this.fromUtf8;
                            if (fromUtf8_ != null)
                            {
                                return arg0Value.uname(invoke__, tsFromBytes__, fromUtf8_);
                            }
                        }
                    }
                }
                // The slow path fills in whichever of the three nodes are still null.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return unameNode_AndSpecialize(arg0Value);
            }

            /**
             * Slow path for uname: each of the three fields goes through the same create-or-reuse,
             * check-again, fence, store sequence, and the bit is set only after all three are
             * stored. That way the fast path cannot find the bit while one of the nodes is still
             * unset.
             */
            private Object[] unameNode_AndSpecialize(NFIPosixSupport arg0Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                int state_0 = this.state_0_;
                NFIPosixSupport.InvokeNativeFunction invokeNode_ = this.invoke;
                if (invokeNode_ == null)
                {
                    invokeNode_ = (NFIPosixSupport.InvokeNativeFunction) insert(NFIPosixSupport.InvokeNativeFunction.create());
                    if (invokeNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.invoke == null)
                {
                    VarHandle.storeStoreFence();
                    this.invoke = invokeNode_;
                }
                // A node left by an earlier uname slow path is reused; only a null field leads to
                // a new node.
                TruffleString.FromByteArrayNode tsFromBytesNode_ = this.tsFromBytes;
                if (tsFromBytesNode_ == null)
                {
                    // TruffleString.FromByteArrayNode is the TruffleString helper that builds
                    // strings from byte arrays; insert adopts it under this node.
                    tsFromBytesNode_ = (TruffleString.FromByteArrayNode) insert(TruffleString.FromByteArrayNode.create());
                    if (tsFromBytesNode_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.tsFromBytes == null)
                {
                    VarHandle.storeStoreFence();
                    this.tsFromBytes = tsFromBytesNode_;
                }
                // Same null handling for the encoding-switch node as for the two nodes above.
                TruffleString.SwitchEncodingNode fromUtf8Node_ = this.fromUtf8;
                if (fromUtf8Node_ == null)
                {
                    fromUtf8Node_ = (TruffleString.SwitchEncodingNode) insert(TruffleString.SwitchEncodingNode.create());
                    if (fromUtf8Node_ == null)
                    {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }

                if (this.fromUtf8 == null)
                {
                    VarHandle.storeStoreFence();
                    this.fromUtf8 = fromUtf8Node_;
                }
                // Bit 0x40000000 is set last, after all three fields have been stored.
                state_0 = state_0 | 0x40000000;
                this.state_0_ = state_0;
                return arg0Value.uname(invokeNode_, tsFromBytesNode_, fromUtf8Node_);
            }

            /**
             * Same pattern for unlinkat, using bit 0x80000000; the int, Object and boolean
             * arguments are passed through unchanged.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public void unlinkat(Object arg0Value_, int arg1Value, Object arg2Value, boolean arg3Value) throws com.oracle.graal.python.runtime.PosixSupportLibrary.PosixException
            {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert PosixSupportLibraryExports.assertAdopted(this);
                NFIPosixSupport arg0Value = (NFIPosixSupport) arg0Value_;
                int state_0 = this.state_0_;
                // 0x80000000 is the int sign bit: a state holding only this bit equals
                // -2147483648. The bitwise test still works because it compares against zero
                // rather than testing sign.
                if ((state_0 & 0x80000000) != 0)
                {
                    NFIPosixSupport.InvokeNativeFunction invoke__ = this.invoke;
                    if (invoke__ != null)
                    {
                        arg0Value.unlinkat(arg1Value, arg2Value, arg3Value, invoke__);
                        return;
                    }
                }
                // Like the other operations, the state change happens only after compiled code is
                // invalidated.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                unlinkatNode_AndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
            }
        }
    }
}
