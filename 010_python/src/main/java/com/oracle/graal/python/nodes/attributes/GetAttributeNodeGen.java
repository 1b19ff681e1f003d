/*
 * Implements attribute-read nodes that specialize themselves on the type of value they produce, in
 * three variants: one evaluates a child expression to get the receiver, one is handed the
 * receiver, and one is handed both object and name. Each node keeps a stateBits mask of active
 * specializations and an excludeBits mask of ones that failed. The execute methods try the active
 * ones in a fixed order and fall back to executeAndSpecialize when none applies. A typed
 * specialization that throws UnexpectedResultException is switched off and excluded under the node
 * lock, and the value the exception carries is still returned. Once every typed specialization is
 * excluded, the node settles on the generic doIt path.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

/**
 * Node whose receiver comes from the object child expression and whose key goes to the superclass
 * constructor; state bits are 0b1 for doItInt, 0b10 for doItBoolean and 0b100 for the generic
 * doIt.
 */
@GeneratedBy(GetAttributeNode.class)
public final class GetAttributeNodeGen extends GetAttributeNode {

    /**
     * Evaluated once per execute(VirtualFrame) call to produce the receiver; the overloads that
     * take a receiver argument never evaluate it.
     */
    @Node.Child private ExpressionNode object;
    /**
     * Bit set of active specializations; compiled code treats it as a constant, and each execute
     * method reads it into a local before testing it.
     */
    @CompilationFinal private int stateBits;
    /**
     * Uses the same bit positions as stateBits; a set bit marks a specialization whose result type
     * proved wrong, and executeAndSpecialize never picks it again.
     */
    @CompilationFinal private int excludeBits;

    private GetAttributeNodeGen(String key, ExpressionNode object) {
        super(key);
        this.object = object;
    }

    @Override
    public ExpressionNode getObject() {
        return this.object;
    }

    @Override
    public Object executeObject(VirtualFrame frameValue, Object receiverValue) {
        // Copying the field means every test in this call sees one mask, even if another thread or
        // a catch block below changes the field meanwhile.
        int stateBits = this.stateBits;
        // Zero means no specialization has been chosen yet, so the call goes straight to
        // executeAndSpecialize.
        if (stateBits != 0) {
            if ((stateBits & 0b1) != 0) {
                try {
                    return doItInt(frameValue, receiverValue);
                } catch (UnexpectedResultException ex) {
                    // Reached when doItInt threw; holding the lock makes the two updates one step
                    // against concurrent specializing, excluding int for good and removing it from
                    // the active set.
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b1;
                        this.stateBits &= ~0b1;
                    } finally {
                        lock.unlock();
                    }
                    // The exception carries the value already read, so the caller still gets a
                    // result without reading the attribute a second time.
                    return ex.getResult();
                }
            }
            // Reached only when int is not active, because the int branch always returns, either
            // its own result or the value carried by the exception.
            if ((stateBits & 0b10) != 0) {
                try {
                    return doItBoolean(frameValue, receiverValue);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b10;
                        this.stateBits &= ~0b10;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            // The generic specialization comes last and has no catch, since its Object result can
            // never have the wrong type.
            if ((stateBits & 0b100) != 0) {
                return doIt(frameValue, receiverValue);
            }
        }
        // Each active branch above returns, so reaching here means none is active; compiled code
        // is invalidated before executeAndSpecialize changes the state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, receiverValue);
    }

    @Override
    public Object execute(VirtualFrame frameValue) {
        int stateBits = this.stateBits;
        // Evaluated before any state test so the child runs exactly once per call, even when the
        // call ends in executeAndSpecialize, which receives this value instead of evaluating the
        // child again.
        Object receiverValue_ = this.object.execute(frameValue);
        if (stateBits != 0) {
            if ((stateBits & 0b1) != 0) {
                try {
                    return doItInt(frameValue, receiverValue_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b1;
                        this.stateBits &= ~0b1;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((stateBits & 0b10) != 0) {
                try {
                    return doItBoolean(frameValue, receiverValue_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b10;
                        this.stateBits &= ~0b10;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((stateBits & 0b100) != 0) {
                return doIt(frameValue, receiverValue_);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, receiverValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
        int stateBits = this.stateBits;
        // With the generic specialization active, execute evaluates the child itself, so returning
        // here before the child is evaluated below keeps it from running twice.
        if ((stateBits & 0b100) != 0) {
            // expectBoolean turns a non-Boolean result into an UnexpectedResultException that
            // carries it, so the caller can still use the boxed value.
            return expectBoolean(execute(frameValue));
        }
        Object receiverValue_ = this.object.execute(frameValue);
        // Only the boolean specialization is tried here; with state 0b1 this call reaches
        // executeAndSpecialize, which runs doItInt again, and an int result of 3 makes
        // expectBoolean throw with 3 as its result.
        if ((stateBits & 0b10) != 0) {
            try {
                return doItBoolean(frameValue, receiverValue_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.excludeBits |= 0b10;
                    this.stateBits &= ~0b10;
                } finally {
                    lock.unlock();
                }
                // If the carried value is not a Boolean, expectBoolean throws again with it, so
                // the value still reaches the caller.
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, receiverValue_));
    }

    @Override
    public int executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
        int stateBits = this.stateBits;
        if ((stateBits & 0b100) != 0) {
            return expectInteger(execute(frameValue));
        }
        Object receiverValue_ = this.object.execute(frameValue);
        // Mirror of executeBoolean: only the int specialization is tried, and a boolean-only state
        // goes through executeAndSpecialize, whose Boolean result expectInteger then rejects.
        if ((stateBits & 0b1) != 0) {
            try {
                return doItInt(frameValue, receiverValue_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.excludeBits |= 0b1;
                    this.stateBits &= ~0b1;
                } finally {
                    lock.unlock();
                }
                return expectInteger(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, receiverValue_));
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue, Object receiverValue) {
        int stateBits = this.stateBits;
        if ((stateBits & 0b100) != 0) {
            // These receiver-taking overloads unbox with a plain cast instead of expectBoolean, so
            // they declare no UnexpectedResultException; a result of another type makes the cast
            // throw ClassCastException.
            return (boolean) executeObject(frameValue, receiverValue);
        }
        if ((stateBits & 0b10) != 0) {
            try {
                return doItBoolean(frameValue, receiverValue);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.excludeBits |= 0b10;
                    this.stateBits &= ~0b10;
                } finally {
                    lock.unlock();
                }
                return (boolean) ex.getResult();
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (boolean) executeAndSpecialize(frameValue, receiverValue);
    }

    @Override
    public int executeInt(VirtualFrame frameValue, Object receiverValue) {
        int stateBits = this.stateBits;
        if ((stateBits & 0b100) != 0) {
            // Same shape as executeBoolean(frame, receiver), with an int cast in place of the
            // boolean one.
            return (int) executeObject(frameValue, receiverValue);
        }
        if ((stateBits & 0b1) != 0) {
            try {
                return doItInt(frameValue, receiverValue);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.excludeBits |= 0b1;
                    this.stateBits &= ~0b1;
                } finally {
                    lock.unlock();
                }
                return (int) ex.getResult();
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (int) executeAndSpecialize(frameValue, receiverValue);
    }

    /**
     * Chooses and records a specialization under the node lock, then runs it with the lock
     * released. From a fresh node: exclude 0 picks int and sets state 0b1; if doItInt throws,
     * exclude becomes 0b1 and state 0. The next call picks boolean, state 0b10; if that throws,
     * exclude becomes 0b11 and the third call picks generic, state 0b100.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object receiverValue) {
        Lock lock = getLock();
        // Tells the finally block whether this thread still owns the lock; each branch releases it
        // before running a specialization and sets this to false.
        boolean hasLock = true;
        lock.lock();
        try {
            int stateBits = this.stateBits;
            int exclude = this.excludeBits;
            if ((exclude & 0b1) == 0) {
                // Recorded before the call so later calls take the fast path in the execute
                // methods rather than coming back here.
                this.stateBits = stateBits | 0b1;
                try {
                    // The lock is not held while the specialization runs; it is taken again only
                    // in the catch, to undo the bit just recorded.
                    lock.unlock();
                    hasLock = false;
                    return doItInt(frameValue, receiverValue);
                } catch (UnexpectedResultException ex) {
                    // hasLock is already false here, so the outer finally will not unlock; the
                    // inner finally releases this acquisition instead.
                    lock.lock();
                    try {
                        this.excludeBits |= 0b1;
                        this.stateBits &= ~0b1;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((exclude & 0b10) != 0) {
                // Marks both typed specializations excluded; since & binds tighter than |, the
                // state becomes (state & ~0b11) | 0b100, so 0b11 turns into 0b100 and generic is
                // the sole active specialization.
                this.excludeBits = exclude | 0b11;
                this.stateBits = stateBits & ~0b11 | 0b100;
                lock.unlock();
                hasLock = false;
                return doIt(frameValue, receiverValue);
            } else {
                // Reached when int is excluded but boolean is not.
                this.stateBits = stateBits | 0b10;
                try {
                    lock.unlock();
                    hasLock = false;
                    return doItBoolean(frameValue, receiverValue);
                } catch (UnexpectedResultException ex) {
                    lock.lock();
                    try {
                        this.excludeBits |= 0b10;
                        this.stateBits &= ~0b10;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        } finally {
            // Prevents a double unlock; the lock is still held here only if control left the try
            // before a branch released it.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        // state & (state - 1) clears the lowest set bit, so for a nonzero state it is zero exactly
        // when one bit is set: 0b100 & 0b011 is 0, monomorphic; 0b11 & 0b10 is 0b10, polymorphic.
        int state = this.stateBits;
        if (state == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & state - 1) == 0b0) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Lets the typed execute methods hand a mismatched result to the caller inside the exception
     * instead of losing it.
     */
    private static boolean expectBoolean(Object value) throws UnexpectedResultException {
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        throw new UnexpectedResultException(value);
    }

    private static int expectInteger(Object value) throws UnexpectedResultException {
        if (value instanceof Integer) {
            return (int) value;
        }
        throw new UnexpectedResultException(value);
    }

    /**
     * The only way to build this node, as the constructor is private.
     */
    public static GetAttributeNode create(String key, ExpressionNode object) {
        return new GetAttributeNodeGen(key, object);
    }

    /**
     * Variant without a child, whose receiver is passed in by the caller; bits are 0b1 doItInt,
     * 0b10 doItLong, 0b100 doItBoolean and 0b1000 generic doIt, and the key goes to the superclass
     * constructor.
     */
    @GeneratedBy(GetAttributeNode.GetFixedAttributeNode.class)
    public static final class GetFixedAttributeNodeGen extends GetAttributeNode.GetFixedAttributeNode {

        /**
         * Same roles as the fields of the outer class, spread over four bit positions instead of
         * three.
         */
        @CompilationFinal private int stateBits;
        @CompilationFinal private int excludeBits;

        private GetFixedAttributeNodeGen(String key) {
            super(key);
        }

        @Override
        public Object executeObject(VirtualFrame frameValue, Object receiverValue) {
            // Tried in the order int, long, boolean, generic; each typed branch returns either its
            // own result or the value in its exception, so at most one of them runs per call.
            int stateBits = this.stateBits;
            if (stateBits != 0) {
                if ((stateBits & 0b1) != 0) {
                    try {
                        return doItInt(frameValue, receiverValue);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            this.excludeBits |= 0b1;
                            this.stateBits &= ~0b1;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                if ((stateBits & 0b10) != 0) {
                    try {
                        return doItLong(frameValue, receiverValue);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            this.excludeBits |= 0b10;
                            this.stateBits &= ~0b10;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                if ((stateBits & 0b100) != 0) {
                    try {
                        return doItBoolean(frameValue, receiverValue);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            this.excludeBits |= 0b100;
                            this.stateBits &= ~0b100;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                if ((stateBits & 0b1000) != 0) {
                    return doIt(frameValue, receiverValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, receiverValue);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
            int stateBits = this.stateBits;
            // With the generic specialization active, the result comes from executeObject and
            // expectBoolean checks its type.
            if ((stateBits & 0b1000) != 0) {
                return expectBoolean(executeObject(frameValue, receiverValue));
            }
            // Only doItBoolean can yield a boolean directly; an int-only or long-only state goes
            // through executeAndSpecialize, and expectBoolean rejects that result unless it is a
            // Boolean.
            if ((stateBits & 0b100) != 0) {
                try {
                    return doItBoolean(frameValue, receiverValue);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b100;
                        this.stateBits &= ~0b100;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return expectBoolean(executeAndSpecialize(frameValue, receiverValue));
        }

        @Override
        public int executeInt(VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
            int stateBits = this.stateBits;
            if ((stateBits & 0b1000) != 0) {
                return expectInteger(executeObject(frameValue, receiverValue));
            }
            if ((stateBits & 0b1) != 0) {
                try {
                    return doItInt(frameValue, receiverValue);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b1;
                        this.stateBits &= ~0b1;
                    } finally {
                        lock.unlock();
                    }
                    return expectInteger(ex.getResult());
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return expectInteger(executeAndSpecialize(frameValue, receiverValue));
        }

        @Override
        public long executeLong(VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
            int stateBits = this.stateBits;
            if ((stateBits & 0b1000) != 0) {
                return expectLong(executeObject(frameValue, receiverValue));
            }
            // Only doItLong is tried; with state 0b1 the call reaches executeAndSpecialize,
            // doItInt yields an Integer, and expectLong rejects it because it is not a Long.
            if ((stateBits & 0b10) != 0) {
                try {
                    return doItLong(frameValue, receiverValue);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b10;
                        this.stateBits &= ~0b10;
                    } finally {
                        lock.unlock();
                    }
                    return expectLong(ex.getResult());
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return expectLong(executeAndSpecialize(frameValue, receiverValue));
        }

        /**
         * Picks int, then long, then boolean, each only if not excluded. Example: exclude 0b011
         * skips int and long and, with boolean not excluded, sets state bit 0b100; exclude 0b111
         * reaches the generic branch.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object receiverValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int stateBits = this.stateBits;
                int exclude = this.excludeBits;
                if ((exclude & 0b1) == 0) {
                    this.stateBits = stateBits | 0b1;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doItInt(frameValue, receiverValue);
                    } catch (UnexpectedResultException ex) {
                        lock.lock();
                        try {
                            this.excludeBits |= 0b1;
                            this.stateBits &= ~0b1;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                } else if ((exclude & 0b10) == 0) {
                    this.stateBits = stateBits | 0b10;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doItLong(frameValue, receiverValue);
                    } catch (UnexpectedResultException ex) {
                        lock.lock();
                        try {
                            this.excludeBits |= 0b10;
                            this.stateBits &= ~0b10;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                } else if ((exclude & 0b100) != 0) {
                    // Reached only with int, long and boolean all excluded; ~0b101 clears the int
                    // and boolean state bits before 0b1000 is set, so state 0b0 becomes 0b1000.
                    this.excludeBits = exclude | 0b101;
                    this.stateBits = stateBits & ~0b101 | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doIt(frameValue, receiverValue);
                } else {
                    this.stateBits = stateBits | 0b100;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doItBoolean(frameValue, receiverValue);
                    } catch (UnexpectedResultException ex) {
                        lock.lock();
                        try {
                            this.excludeBits |= 0b100;
                            this.stateBits &= ~0b100;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = this.stateBits;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & state - 1) == 0b0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        private static boolean expectBoolean(Object value) throws UnexpectedResultException {
            if (value instanceof Boolean) {
                return (boolean) value;
            }
            throw new UnexpectedResultException(value);
        }

        private static int expectInteger(Object value) throws UnexpectedResultException {
            if (value instanceof Integer) {
                return (int) value;
            }
            throw new UnexpectedResultException(value);
        }

        /**
         * Requires a boxed Long; an Integer fails the instanceof test even though its value would
         * fit in a long.
         */
        private static long expectLong(Object value) throws UnexpectedResultException {
            if (value instanceof Long) {
                return (long) value;
            }
            throw new UnexpectedResultException(value);
        }

        /**
         * The only way to build this node, as the constructor is private.
         */
        public static GetAttributeNode.GetFixedAttributeNode create(String key) {
            return new GetFixedAttributeNodeGen(key);
        }
    }

    /**
     * Variant handed both the object and the attribute name at execution time; bits match
     * GetFixedAttributeNodeGen, and the int specialization also requires the name to be a String.
     */
    @GeneratedBy(GetAttributeNode.GetAnyAttributeNode.class)
    public static final class GetAnyAttributeNodeGen extends GetAttributeNode.GetAnyAttributeNode {

        @CompilationFinal private int stateBits;
        @CompilationFinal private int excludeBits;

        private GetAnyAttributeNodeGen() {
        }

        @Override
        public Object executeObject(VirtualFrame frameValue, Object objectValue, Object nameValue) {
            int stateBits = this.stateBits;
            if (stateBits != 0) {
                if ((stateBits & 0b1) != 0) {
                    // The String test is a guard: with a non-String name the int branch is skipped
                    // and, if nothing else is active, the call reaches executeAndSpecialize.
                    if (nameValue instanceof String) {
                        String nameValue_ = (String) nameValue;
                        try {
                            return doItInt(frameValue, objectValue, nameValue_);
                        } catch (UnexpectedResultException ex) {
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                this.excludeBits |= 0b1;
                                this.stateBits &= ~0b1;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                // 0b1110 covers long, boolean and generic, so one test skips all three when only
                // int is active.
                if ((stateBits & 0b1110) != 0) {
                    if ((stateBits & 0b10) != 0) {
                        try {
                            return doItLong(frameValue, objectValue, nameValue);
                        } catch (UnexpectedResultException ex) {
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                this.excludeBits |= 0b10;
                                this.stateBits &= ~0b10;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                    if ((stateBits & 0b100) != 0) {
                        try {
                            return doItBoolean(frameValue, objectValue, nameValue);
                        } catch (UnexpectedResultException ex) {
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                this.excludeBits |= 0b100;
                                this.stateBits &= ~0b100;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                    if ((stateBits & 0b1000) != 0) {
                        return doIt(frameValue, objectValue, nameValue);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, objectValue, nameValue);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue, Object objectValue, Object nameValue) throws UnexpectedResultException {
            int stateBits = this.stateBits;
            if ((stateBits & 0b1000) != 0) {
                // With the generic specialization active, the result comes from executeObject and
                // expectBoolean checks its type.
                return expectBoolean(executeObject(frameValue, objectValue, nameValue));
            }
            if ((stateBits & 0b100) != 0) {
                try {
                    return doItBoolean(frameValue, objectValue, nameValue);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b100;
                        this.stateBits &= ~0b100;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return expectBoolean(executeAndSpecialize(frameValue, objectValue, nameValue));
        }

        @Override
        public int executeInt(VirtualFrame frameValue, Object objectValue, Object nameValue) throws UnexpectedResultException {
            int stateBits = this.stateBits;
            if ((stateBits & 0b1000) != 0) {
                return expectInteger(executeObject(frameValue, objectValue, nameValue));
            }
            // Here too the int specialization needs a String name; a non-String name falls to
            // executeAndSpecialize even while int is active.
            if ((stateBits & 0b1) != 0) {
                if (nameValue instanceof String) {
                    String nameValue_ = (String) nameValue;
                    try {
                        return doItInt(frameValue, objectValue, nameValue_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            this.excludeBits |= 0b1;
                            this.stateBits &= ~0b1;
                        } finally {
                            lock.unlock();
                        }
                        return expectInteger(ex.getResult());
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return expectInteger(executeAndSpecialize(frameValue, objectValue, nameValue));
        }

        @Override
        public long executeLong(VirtualFrame frameValue, Object objectValue, Object nameValue) throws UnexpectedResultException {
            int stateBits = this.stateBits;
            if ((stateBits & 0b1000) != 0) {
                return expectLong(executeObject(frameValue, objectValue, nameValue));
            }
            if ((stateBits & 0b10) != 0) {
                try {
                    return doItLong(frameValue, objectValue, nameValue);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits |= 0b10;
                        this.stateBits &= ~0b10;
                    } finally {
                        lock.unlock();
                    }
                    return expectLong(ex.getResult());
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return expectLong(executeAndSpecialize(frameValue, objectValue, nameValue));
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object nameValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int stateBits = this.stateBits;
                int exclude = this.excludeBits;
                // A plain if rather than part of the else-if chain: when int is not excluded but
                // the name is not a String, selection continues to the long check. Example:
                // exclude 0 with name 5, an Integer, skips int and sets state bit 0b10 for
                // doItLong.
                if ((exclude & 0b1) == 0) {
                    if (nameValue instanceof String) {
                        String nameValue_ = (String) nameValue;
                        this.stateBits = stateBits | 0b1;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return doItInt(frameValue, objectValue, nameValue_);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                this.excludeBits |= 0b1;
                                this.stateBits &= ~0b1;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                if ((exclude & 0b10) == 0) {
                    this.stateBits = stateBits | 0b10;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doItLong(frameValue, objectValue, nameValue);
                    } catch (UnexpectedResultException ex) {
                        lock.lock();
                        try {
                            this.excludeBits |= 0b10;
                            this.stateBits &= ~0b10;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                } else if ((exclude & 0b100) != 0) {
                    // Reached once long and boolean are excluded, whether or not int is; 0b101
                    // also excludes int, so generic takes over for String names too. Example:
                    // exclude 0b110 and state 0b1 become exclude 0b111 and state 0b1000.
                    this.excludeBits = exclude | 0b101;
                    this.stateBits = stateBits & ~0b101 | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doIt(frameValue, objectValue, nameValue);
                } else {
                    this.stateBits = stateBits | 0b100;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doItBoolean(frameValue, objectValue, nameValue);
                    } catch (UnexpectedResultException ex) {
                        lock.lock();
                        try {
                            this.excludeBits |= 0b100;
                            this.stateBits &= ~0b100;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            // The same single-bit test as in the other variants: 0b1010 & 0b1001 is 0b1000, so
            // that state counts as polymorphic.
            int state = this.stateBits;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & state - 1) == 0b0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        private static boolean expectBoolean(Object value) throws UnexpectedResultException {
            if (value instanceof Boolean) {
                return (boolean) value;
            }
            throw new UnexpectedResultException(value);
        }

        private static int expectInteger(Object value) throws UnexpectedResultException {
            if (value instanceof Integer) {
                return (int) value;
            }
            throw new UnexpectedResultException(value);
        }

        private static long expectLong(Object value) throws UnexpectedResultException {
            if (value instanceof Long) {
                return (long) value;
            }
            throw new UnexpectedResultException(value);
        }

        /**
         * The only way to build this node, as the constructor is private; it takes no key because
         * the name is supplied on each call.
         */
        public static GetAttributeNode.GetAnyAttributeNode create() {
            return new GetAnyAttributeNodeGen();
        }
    }
}
