/*
 * Evaluates two child expressions and passes the results to one of five operation methods
 * inherited from ContainsNode (doBoolean, doInt, doLong, doDouble, doGeneric), choosing by the
 * runtime type of the left value. stateBits records which of these are active, plus a cast code
 * for the long case, and excludeBits records those that threw UnexpectedResultException and must
 * not be chosen again. The fast entry points read stateBits once and try each active method in a
 * fixed order. When none fits, they fall to executeAndSpecialize, which under the node lock
 * activates a method, creates the two shared PythonObjectLibrary children and calls it.
 */
package com.oracle.graal.python.nodes.expression;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.truffle.PythonTypes;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ContainsNode.class)
public final class ContainsNodeGen extends ContainsNode {

    /**
     * Resolved once per class and used only in executeAndSpecialize, to create the dispatched
     * library instances stored in iterLib and lib.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Left operand; on every path it is evaluated before rightNode, so side effects happen left to
     * right.
     */
    @Node.Child private ExpressionNode leftNode;
    @Node.Child private ExpressionNode rightNode;

    /**
     * Bits 0 to 4 mark doBoolean, doInt, doLong, doDouble and doGeneric as active. Bits 5 and 6
     * hold the implicit-long cast code from PythonTypesGen.specializeImplicitLong, read back with
     * (state & 0b1100000) >>> 5. The field is volatile because the fast paths read it without the
     * lock, and CompilationFinal, so compiled code folds it to a constant. That is why the
     * fall-through paths call transferToInterpreterAndInvalidate before changing it.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;

    /**
     * Uses the same positions as bits 0 to 3 of stateBits. A set bit makes executeAndSpecialize
     * skip that method from then on, and this class never clears one. doGeneric has no exclude
     * bit, so the final fallback branch stays reachable.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;

    /**
     * Both libraries are null until the first call to executeAndSpecialize and are then shared by
     * all five methods. iterLib's cache depth comes from
     * PythonOptions.getCallSiteInlineCacheMaxDepth(), while lib is fixed at depth 2.
     */
    @Node.Child private PythonObjectLibrary iterLib;
    @Node.Child private PythonObjectLibrary lib;

    /**
     * Private; instances are made through create, with stateBits and excludeBits starting at 0.
     */
    private ContainsNodeGen(ExpressionNode leftNode, ExpressionNode rightNode) {
        this.leftNode = leftNode;
        this.rightNode = rightNode;
    }

    @Override
    public ExpressionNode getLeftNode() {
        return leftNode;
    }

    @Override
    public ExpressionNode getRightNode() {
        return rightNode;
    }

    @Override
    public Object executeWith(VirtualFrame frameValue, Object leftValue_, Object rightValue_) {
        int state_0 = stateBits;
        // 0b11111 covers the five method bits; zero means nothing has been specialized yet, so
        // every check is skipped.
        if ((state_0 & 0b11111) != 0 /* is-active */) {
            if ((state_0 & 0b1) != 0 /* is-state_0 doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Boolean) {
                boolean leftValue_boolean = (boolean) leftValue_;
                try {
                    return doBoolean(frameValue, leftValue_boolean, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    // Both fields are changed inside one locked block so that
                    // executeAndSpecialize, which reads them under the same lock, never sees one
                    // update without the other.
                    try {
                        this.excludeBits = this.excludeBits | (0b1);
                        this.stateBits = this.stateBits & 0xfffffffe;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((state_0 & 0b10) != 0 /* is-state_0 doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Integer) {
                int leftValue_int = (int) leftValue_;
                try {
                    return doInt(frameValue, leftValue_int, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b10);
                        this.stateBits = this.stateBits & 0xfffffffd;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            // The long case accepts any value that PythonTypesGen treats as an implicit long under
            // the stored cast code. Example: state 0b0100100 gives (0b0100100 & 0b1100000) >>> 5 =
            // 1, and that code is passed to both isImplicitLong and asImplicitLong.
            if ((state_0 & 0b100) != 0 /* is-state_0 doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */ && PythonTypesGen.isImplicitLong((state_0 & 0b1100000) >>> 5, leftValue_)) {
                long leftValue_long = PythonTypesGen.asImplicitLong((state_0 & 0b1100000) >>> 5, leftValue_);
                try {
                    return doLong(frameValue, leftValue_long, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b100);
                        this.stateBits = this.stateBits & 0xfffffffb;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((state_0 & 0b1000) != 0 /* is-state_0 doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Double) {
                double leftValue_double = (double) leftValue_;
                try {
                    return doDouble(frameValue, leftValue_double, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b1000);
                        this.stateBits = this.stateBits & 0xfffffff7;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            // doGeneric has no type check and no catch, so when its bit is set, every value that
            // reaches this point is handled here.
            if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */) {
                return doGeneric(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
            }
        }
        // Reached only when no active method accepts the left value. Compiled code that relied on
        // the current stateBits is discarded before the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, leftValue_, rightValue_);
    }

    @Override
    public Object execute(VirtualFrame frameValue) {
        int state_0 = stateBits;
        if ((state_0 & 0b11110) == 0 /* only-active doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeSpecializedBoolean(frameValue, state_0);
        } else if ((state_0 & 0b11101) == 0 /* only-active doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeSpecializedInt(frameValue, state_0);
        } else if ((state_0 & 0b11011) == 0 /* only-active doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeSpecializedLong(frameValue, state_0);
        } else if ((state_0 & 0b10111) == 0 /* only-active doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeSpecializedDouble(frameValue, state_0);
        } else {
            return executeSpecializedGeneric(frameValue, state_0);
        }
    }

    /**
     * Reads the left value as a boolean, so it needs no boxing or instanceof check.
     */
    private Object executeSpecializedBoolean(VirtualFrame frameValue, int state_0) {
        boolean leftValue_;
        try {
            leftValue_ = this.leftNode.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightValue_);
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        // The caller takes this path only when bit 0 is the sole active method bit.
        assert (state_0 & 0b1) != 0 /* is-state_0 doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doBoolean(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b1);
                this.stateBits = this.stateBits & 0xfffffffe;
            } finally {
                lock.unlock();
            }
            return ex.getResult();
        }
    }

    private Object executeSpecializedInt(VirtualFrame frameValue, int state_0) {
        int leftValue_;
        try {
            leftValue_ = this.leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightValue_);
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        assert (state_0 & 0b10) != 0 /* is-state_0 doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doInt(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b10);
                this.stateBits = this.stateBits & 0xfffffffd;
            } finally {
                lock.unlock();
            }
            return ex.getResult();
        }
    }

    /**
     * The way the left value is read depends on the cast code in bits 5 and 6. If bit 6 is clear
     * (codes 0 and 1), executeLong is used. If only bit 5 is clear (code 2), executeInt is used
     * and the result is widened with PythonTypes.intToLong. Otherwise (code 3), the value is read
     * as an Object and converted with expectImplicitLong. The is-active part of each test always
     * holds here, because the caller checked bit 2.
     */
    private Object executeSpecializedLong(VirtualFrame frameValue, int state_0) {
        int leftValue_int_;
        long leftValue_;
        try {
            if ((state_0 & 0b1000000) == 0 && (state_0 & 0b11111) != 0 /* is-active */) {
                leftValue_ = this.leftNode.executeLong(frameValue);
            } else if ((state_0 & 0b100000) == 0 && (state_0 & 0b11111) != 0 /* is-active */) {
                leftValue_int_ = this.leftNode.executeInt(frameValue);
                leftValue_ = PythonTypes.intToLong(leftValue_int_);
            } else {
                Object leftValue__ = this.leftNode.execute(frameValue);
                leftValue_ = PythonTypesGen.expectImplicitLong((state_0 & 0b1100000) >>> 5, leftValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightValue_);
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        assert (state_0 & 0b100) != 0 /* is-state_0 doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doLong(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b100);
                this.stateBits = this.stateBits & 0xfffffffb;
            } finally {
                lock.unlock();
            }
            return ex.getResult();
        }
    }

    private Object executeSpecializedDouble(VirtualFrame frameValue, int state_0) {
        double leftValue_;
        try {
            leftValue_ = this.leftNode.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightValue_);
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        assert (state_0 & 0b1000) != 0 /* is-state_0 doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doDouble(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b1000);
                this.stateBits = this.stateBits & 0xfffffff7;
            } finally {
                lock.unlock();
            }
            return ex.getResult();
        }
    }

    /**
     * Evaluates both children as Objects and repeats executeWith's dispatch on the caller's
     * snapshot. It handles state 0, mixed states and doGeneric, and also falls to
     * executeAndSpecialize on a miss.
     */
    private Object executeSpecializedGeneric(VirtualFrame frameValue, int state_0) {
        Object leftValue_ = this.leftNode.execute(frameValue);
        Object rightValue_ = this.rightNode.execute(frameValue);
        if ((state_0 & 0b11111) != 0 /* is-state_0 */) {
            if ((state_0 & 0b1) != 0 /* is-state_0 doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Boolean) {
                boolean leftValue_boolean = (boolean) leftValue_;
                try {
                    return doBoolean(frameValue, leftValue_boolean, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b1);
                        this.stateBits = this.stateBits & 0xfffffffe;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((state_0 & 0b10) != 0 /* is-state_0 doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Integer) {
                int leftValue_int = (int) leftValue_;
                try {
                    return doInt(frameValue, leftValue_int, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b10);
                        this.stateBits = this.stateBits & 0xfffffffd;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((state_0 & 0b100) != 0 /* is-state_0 doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */ && PythonTypesGen.isImplicitLong((state_0 & 0b1100000) >>> 5, leftValue_)) {
                long leftValue_long = PythonTypesGen.asImplicitLong((state_0 & 0b1100000) >>> 5, leftValue_);
                try {
                    return doLong(frameValue, leftValue_long, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b100);
                        this.stateBits = this.stateBits & 0xfffffffb;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((state_0 & 0b1000) != 0 /* is-state_0 doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Double) {
                double leftValue_double = (double) leftValue_;
                try {
                    return doDouble(frameValue, leftValue_double, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b1000);
                        this.stateBits = this.stateBits & 0xfffffff7;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */) {
                return doGeneric(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, leftValue_, rightValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
        int state_0 = stateBits;
        if ((state_0 & 0b11110) == 0 /* only-active doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeBooleanSpecializedBoolean(frameValue, state_0);
        } else if ((state_0 & 0b11101) == 0 /* only-active doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeBooleanSpecializedInt(frameValue, state_0);
        } else if ((state_0 & 0b11011) == 0 /* only-active doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeBooleanSpecializedLong(frameValue, state_0);
        } else if ((state_0 & 0b10111) == 0 /* only-active doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (state_0 & 0b11111) != 0 /* is-active */) {
            return executeBooleanSpecializedDouble(frameValue, state_0);
        } else {
            return executeBooleanSpecializedGeneric(frameValue, state_0);
        }
    }

    /**
     * Like executeSpecializedBoolean, except that any value from the re-specialization or
     * exception route must pass expectBoolean before it is returned.
     */
    private boolean executeBooleanSpecializedBoolean(VirtualFrame frameValue, int state_0) throws UnexpectedResultException {
        boolean leftValue_;
        try {
            leftValue_ = this.leftNode.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            // executeAndSpecialize returns an Object, so a non-Boolean result is reported to this
            // method's caller as an UnexpectedResultException carrying that value.
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightValue_));
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        assert (state_0 & 0b1) != 0 /* is-state_0 doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doBoolean(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b1);
                this.stateBits = this.stateBits & 0xfffffffe;
            } finally {
                lock.unlock();
            }
            // The value carried by the exception may not be a Boolean. expectBoolean either
            // unboxes it or throws it on to the caller in a new exception.
            return expectBoolean(ex.getResult());
        }
    }

    private boolean executeBooleanSpecializedInt(VirtualFrame frameValue, int state_0) throws UnexpectedResultException {
        int leftValue_;
        try {
            leftValue_ = this.leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightValue_));
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        assert (state_0 & 0b10) != 0 /* is-state_0 doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doInt(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b10);
                this.stateBits = this.stateBits & 0xfffffffd;
            } finally {
                lock.unlock();
            }
            return expectBoolean(ex.getResult());
        }
    }

    /**
     * Chooses how to read the left value from the cast code, exactly as executeSpecializedLong
     * does. Code 2 reads an int and widens it, code 3 reads an Object and converts it, and codes 0
     * and 1 read a long.
     */
    private boolean executeBooleanSpecializedLong(VirtualFrame frameValue, int state_0) throws UnexpectedResultException {
        int leftValue_int_;
        long leftValue_;
        try {
            if ((state_0 & 0b1000000) == 0 && (state_0 & 0b11111) != 0 /* is-active */) {
                leftValue_ = this.leftNode.executeLong(frameValue);
            } else if ((state_0 & 0b100000) == 0 && (state_0 & 0b11111) != 0 /* is-active */) {
                leftValue_int_ = this.leftNode.executeInt(frameValue);
                leftValue_ = PythonTypes.intToLong(leftValue_int_);
            } else {
                Object leftValue__ = this.leftNode.execute(frameValue);
                leftValue_ = PythonTypesGen.expectImplicitLong((state_0 & 0b1100000) >>> 5, leftValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightValue_));
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        assert (state_0 & 0b100) != 0 /* is-state_0 doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doLong(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b100);
                this.stateBits = this.stateBits & 0xfffffffb;
            } finally {
                lock.unlock();
            }
            return expectBoolean(ex.getResult());
        }
    }

    private boolean executeBooleanSpecializedDouble(VirtualFrame frameValue, int state_0) throws UnexpectedResultException {
        double leftValue_;
        try {
            leftValue_ = this.leftNode.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightValue_ = this.rightNode.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightValue_));
        }
        Object rightValue_ = this.rightNode.execute(frameValue);
        assert (state_0 & 0b1000) != 0 /* is-state_0 doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */;
        try {
            return doDouble(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
        } catch (UnexpectedResultException ex) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.excludeBits = this.excludeBits | (0b1000);
                this.stateBits = this.stateBits & 0xfffffff7;
            } finally {
                lock.unlock();
            }
            return expectBoolean(ex.getResult());
        }
    }

    /**
     * Object-based fallback for executeBoolean. The do* results are returned directly because they
     * are already boolean. Only the exception and re-specialization results need expectBoolean.
     */
    private boolean executeBooleanSpecializedGeneric(VirtualFrame frameValue, int state_0) throws UnexpectedResultException {
        Object leftValue_ = this.leftNode.execute(frameValue);
        Object rightValue_ = this.rightNode.execute(frameValue);
        if ((state_0 & 0b11111) != 0 /* is-state_0 */) {
            if ((state_0 & 0b1) != 0 /* is-state_0 doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Boolean) {
                boolean leftValue_boolean = (boolean) leftValue_;
                try {
                    return doBoolean(frameValue, leftValue_boolean, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b1);
                        this.stateBits = this.stateBits & 0xfffffffe;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
            if ((state_0 & 0b10) != 0 /* is-state_0 doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Integer) {
                int leftValue_int = (int) leftValue_;
                try {
                    return doInt(frameValue, leftValue_int, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b10);
                        this.stateBits = this.stateBits & 0xfffffffd;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
            if ((state_0 & 0b100) != 0 /* is-state_0 doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */ && PythonTypesGen.isImplicitLong((state_0 & 0b1100000) >>> 5, leftValue_)) {
                long leftValue_long = PythonTypesGen.asImplicitLong((state_0 & 0b1100000) >>> 5, leftValue_);
                try {
                    return doLong(frameValue, leftValue_long, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b100);
                        this.stateBits = this.stateBits & 0xfffffffb;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
            if ((state_0 & 0b1000) != 0 /* is-state_0 doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue_ instanceof Double) {
                double leftValue_double = (double) leftValue_;
                try {
                    return doDouble(frameValue, leftValue_double, rightValue_, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b1000);
                        this.stateBits = this.stateBits & 0xfffffff7;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
            if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */) {
                return doGeneric(frameValue, leftValue_, rightValue_, this.iterLib, this.lib);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The specialization result is an Object here, so it is checked before this
        // boolean-returning method can return it.
        return expectBoolean(executeAndSpecialize(frameValue, leftValue_, rightValue_));
    }

    /**
     * Picks, under the node lock, the first method not excluded whose type check accepts
     * leftValue, in the order boolean, int, long, double, generic. It then creates the libraries
     * if they are missing, publishes the new stateBits and releases the lock before calling the
     * method, so the operation runs unlocked. Bits are only added, so earlier methods stay active.
     * Example: with both fields 0 and a Boolean true, stateBits becomes 0b00001 and doBoolean
     * runs.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object leftValue, Object rightValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_0 = stateBits;
            int exclude = excludeBits;
            if ((exclude & 0b1) == 0 /* is-not-excluded doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue instanceof Boolean) {
                boolean leftValue_ = (boolean) leftValue;
                // Each library is created at most once, by whichever branch runs first. insert
                // attaches it as a child of this node, so it is shared by every later method.
                if (this.iterLib == null) {
                    this.iterLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                }
                if (this.lib == null) {
                    this.lib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                }
                state_0 = state_0 | 0b1 /* add-state_0 doBoolean(boolean, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                this.stateBits = state_0;
                try {
                    // The lock is released before the operation runs, and hasLock is set to false
                    // so the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return doBoolean(frameValue, leftValue_, rightValue, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b1);
                        this.stateBits = this.stateBits & 0xfffffffe;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((exclude & 0b10) == 0 /* is-not-excluded doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue instanceof Integer) {
                int leftValue_ = (int) leftValue;
                if (this.iterLib == null) {
                    this.iterLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                }
                if (this.lib == null) {
                    this.lib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                }
                state_0 = state_0 | 0b10 /* add-state_0 doInt(int, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                this.stateBits = state_0;
                try {
                    lock.unlock();
                    hasLock = false;
                    return doInt(frameValue, leftValue_, rightValue, this.iterLib, this.lib);
                } catch (UnexpectedResultException ex) {
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | (0b10);
                        this.stateBits = this.stateBits & 0xfffffffd;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else {
                int longCast_;
                // specializeImplicitLong returns 0 when leftValue cannot be used as a long, and
                // the assignment inside the condition keeps a nonzero code for the cast and for
                // storing.
                if ((exclude & 0b100) == 0 /* is-not-excluded doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */ && (longCast_ = PythonTypesGen.specializeImplicitLong(leftValue)) != 0) {
                    long leftValue_ = PythonTypesGen.asImplicitLong(longCast_, leftValue);
                    if (this.iterLib == null) {
                        this.iterLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                    }
                    if (this.lib == null) {
                        this.lib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                    }
                    // The cast code is shifted into bits 5 and 6. Example: code 2 << 5 =
                    // 0b1000000. The long fast paths read it back from there.
                    state_0 = state_0 | (longCast_ << 5) /* set-implicit-state_0 0 doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                    state_0 = state_0 | 0b100 /* add-state_0 doLong(long, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                    this.stateBits = state_0;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doLong(frameValue, leftValue_, rightValue, this.iterLib, this.lib);
                    } catch (UnexpectedResultException ex) {
                        lock.lock();
                        try {
                            this.excludeBits = this.excludeBits | (0b100);
                            this.stateBits = this.stateBits & 0xfffffffb;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                } else if ((exclude & 0b1000) == 0 /* is-not-excluded doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */ && leftValue instanceof Double) {
                    double leftValue_ = (double) leftValue;
                    if (this.iterLib == null) {
                        this.iterLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                    }
                    if (this.lib == null) {
                        this.lib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                    }
                    state_0 = state_0 | 0b1000 /* add-state_0 doDouble(double, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                    this.stateBits = state_0;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doDouble(frameValue, leftValue_, rightValue, this.iterLib, this.lib);
                    } catch (UnexpectedResultException ex) {
                        lock.lock();
                        try {
                            this.excludeBits = this.excludeBits | (0b1000);
                            this.stateBits = this.stateBits & 0xfffffff7;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                } else {
                    // Final fallback: it accepts any value, including those whose type-specific
                    // method was excluded. For example, with bit 1 set in excludeBits, an Integer
                    // that the implicit-long check rejects ends up in doGeneric.
                    if (this.iterLib == null) {
                        this.iterLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                    }
                    if (this.lib == null) {
                        this.lib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                    }
                    state_0 = state_0 | 0b10000 /* add-state_0 doGeneric(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                    this.stateBits = state_0;
                    // This branch has no catch, so the lock is released directly and the finally
                    // block is told not to unlock again.
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(frameValue, leftValue, rightValue, this.iterLib, this.lib);
                }
            }
        } finally {
            // Unlocks only on paths that returned or threw while still holding the lock. Every
            // branch that called a method had already released it.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state_0 = stateBits;
        if ((state_0 & 0b11111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state_0 & 0b11111 & ((state_0 & 0b11111) - 1)) == 0 /* is-single-state_0 */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Unboxes a Boolean. Any other value, including null, is thrown in an
     * UnexpectedResultException, so the caller of executeBoolean can still get it with getResult.
     */
    private static boolean expectBoolean(Object value) throws UnexpectedResultException {
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * The only way to construct the node. Both state fields start at 0, so the first execution
     * always reaches executeAndSpecialize.
     */
    public static ContainsNode create(ExpressionNode leftNode, ExpressionNode rightNode) {
        return new ContainsNodeGen(leftNode, rightNode);
    }

}
