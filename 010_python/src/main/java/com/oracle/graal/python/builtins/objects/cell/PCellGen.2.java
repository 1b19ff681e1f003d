/*
 * Supplies the cached PythonObjectLibrary for PCell receivers, which forwards each library message
 * to the matching PCell method together with the helper nodes and profiles that method needs. Each
 * message owns one bit of state_. Its public method checks that bit and, when it is set, calls the
 * cell method directly with the cached fields. Otherwise it deoptimizes and calls a private
 * _AndSpecialize method, which takes the AST lock, creates the missing helpers, sets the bit,
 * releases the lock and then makes the same call. Helpers used by several messages are created
 * only while still null, so they are reused across messages.
 */
package com.oracle.graal.python.builtins.objects.cell;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the PCell library export; it has no instance state of its own, only the shared
 * factory and the nested export class.
 */
@GeneratedBy(PCell.class)
final class PCellGen {

    /**
     * Factory for PythonObjectLibrary, resolved once. Its createDispatched(n) yields a library
     * that dispatches on the receiver with a cache limit of n, and it supplies every nested
     * library child below.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export binding PythonObjectLibrary to PCell; the Cached subclass below carries the
     * per-call-site specialization state.
     */
    @GeneratedBy(PCell.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library instance placed in an AST. Its children are filled lazily, so a message
         * that is never sent never allocates its helpers.
         */
        @GeneratedBy(PCell.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of specialized messages: 0x40 isTrueWithState, 0x80 isHashable, 0x100
             * hashWithState, 0x200 isSame, 0x400 equalsInternal, 0x800 asIndexWithState, 0x1000
             * asPathWithState, 0x2000 asPStringWithState, 0x4000 asFileDescriptorWithState. The
             * write is volatile, so a thread that sees a bit also sees the helper fields assigned
             * before that write.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Dispatched library with limit 2, shared by every message here except isSame and
             * asPStringWithState; it is created by whichever of them specializes first.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Profile shared by isTrueWithState and equalsInternal.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Raise node shared by the truth, hash, index, path, string and file-descriptor
             * messages.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Identity-check node shared by isSame and equalsInternal.
             */
            @Node.Child
            private IsExpressionNode.IsNode isNode;
            /**
             * Subtype check shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * From here on, each field is private to the message named in its prefix; it stays
             * null until that message specializes, and the fast path reads it only after the
             * message's bit is set.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child
            private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child
            private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child
            private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child
            private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child
            private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child
            private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal
            private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child
            private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * Specializes isTrueWithState by filling in its helpers, marking bit 0x40 and then
             * evaluating the cell's truth value with them.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg1Value) {
                // The lock guards node insertion and state_ updates against other threads
                // specializing the same tree; hasLock tracks whether the finally block still owes
                // an unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read only after locking, so bits another thread set in the meantime
                // are kept when this message's bit is ORed in.
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    // The library passes itself as the receiver library, so nested messages the
                    // cell sends to itself reuse this cached instance.
                    lib = this;
                    // methodLib may already exist because another message created it; inserting a
                    // second one would orphan the first, so it is created only when null.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These helpers belong to this message alone, so they are assigned without a
                    // null check.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Updates the local copy and the field together. For example, if only
                    // isHashable was specialized (0x80), the state becomes 0xC0. The bit is
                    // written after the helpers, so a reader that sees the bit finds them
                    // non-null.
                    state_ = state |= 0x40;
                    // The lock is dropped before the cell method runs, so that call and any
                    // specialization it triggers are not done under this lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTrueWithState(arg1Value, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    // Reached with hasLock still true only when something before the explicit
                    // unlock threw, such as a node creation; this keeps the lock from staying
                    // held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isHashable, guarded by bit 0x80; it needs only methodLib and this
             * library.
             */
            @Override
            public boolean isHashable(Object receiver) {
                // Misuse checks: the receiver must be a PCell this export accepts, and the library
                // must be adopted, because getLock and insert work on the enclosing tree.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                // With the bit set, every helper this call reads was published before the bit was
                // written.
                if ((state & 0x80) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.isHashable(lib, methodLib);
                }
                // state_ is compilation-final, so compiled code that assumed the bit was clear
                // must be discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(cell);
            }

            /**
             * Needs only the shared methodLib, so nothing is created unconditionally here.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Marks isHashable as specialized; later calls take the fast path in
                    // isHashable.
                    state_ = state |= 0x80;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isHashable(lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for hashWithState, guarded by bit 0x100; the cell receives raise and a
             * long-exact cast node alongside both libraries.
             */
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                if ((state & 0x100) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.hashWithState(arg1Value, lib, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(cell, arg1Value);
            }

            /**
             * Specializes hashWithState by ensuring the shared methodLib and raise exist and
             * creating its own cast node.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Per-message cast node, assigned before bit 0x100 is set so the fast path
                    // never passes a null cast node.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    // For example, 0xC0 becomes 0x1C0 once hashing is specialized.
                    state_ = state |= 0x100;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hashWithState(arg1Value, lib, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isSame, guarded by bit 0x200; it passes only the identity node and no
             * library, since the comparison needs no dispatch.
             */
            @Override
            public boolean isSame(Object receiver, Object arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                if ((state & 0x200) != 0) {
                    return cell.isSame(arg1Value, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(cell, arg1Value);
            }

            /**
             * Specializes isSame by creating the shared identity node only if equalsInternal has
             * not already done so.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x200;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(arg1Value, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for equalsInternal, guarded by bit 0x400; it shares gotState and isNode
             * with other messages and has its own result library.
             */
            @Override
            public int equalsInternal(Object receiver, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                if ((state & 0x400) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.equalsInternal(arg1Value, arg2Value, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(cell, arg1Value, arg2Value);
            }

            /**
             * Specializes equalsInternal; it is the only message here that needs methodLib,
             * gotState and isNode together, so it may create all three.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Result library with dispatch limit 3, private to equalsInternal.
                    equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x400;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(arg1Value, arg2Value, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asIndexWithState, guarded by bit 0x800; it passes the most helpers of
             * any message here, including two private profiles and the shared subtype check.
             */
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                if ((state & 0x800) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.asIndexWithState(arg1Value, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(cell, arg1Value);
            }

            /**
             * Specializes asIndexWithState: it ensures the shared methodLib, raise and
             * isSubtypeNode exist, then creates its own result library and profiles.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Result library with dispatch limit 5, the largest limit in this class,
                    // private to asIndexWithState.
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Fresh profiles for the no-index and result branches; both must exist before
                    // bit 0x800 is set.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state |= 0x800;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(arg1Value, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPathWithState, guarded by bit 0x1000; the cell gets a string-cast
             * node in addition to raise and the libraries.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                if ((state & 0x1000) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.asPathWithState(arg1Value, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(cell, arg1Value);
            }

            /**
             * Specializes asPathWithState by reusing or creating methodLib and raise and assigning
             * its own string-cast node.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = state |= 0x1000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(arg1Value, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPStringWithState, guarded by bit 0x2000; unlike most messages it
             * takes no methodLib, only its own result library.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                if ((state & 0x2000) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.asPStringWithState(arg1Value, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(cell, arg1Value);
            }

            /**
             * Specializes asPStringWithState, sharing isSubtypeNode with asIndexWithState and
             * raise with several messages.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Result library with dispatch limit 1, private to asPStringWithState.
                    asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = state |= 0x2000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(arg1Value, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asFileDescriptorWithState, guarded by bit 0x4000; it forwards the
             * shared libraries and raise plus four helpers of its own for the fileno and
             * int-conversion steps.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                if ((state & 0x4000) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.asFileDescriptorWithState(arg1Value, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                // Bit 0x4000 is clear here, so compiled code is invalidated before the
                // specializing call fills the file-descriptor helpers.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(cell, arg1Value);
            }
        }
    }
}
