/*
 * Evaluates an identity comparison between two child expressions and returns a boolean.
 * IsExpressionNodeGen computes the left value and then the right value, and hands both to doIt
 * together with one IsNode child that it creates on first use. IsNodeGen dispatches on the runtime
 * classes of the pair. It records each type pair it has handled as one bit in state_. On a miss it
 * rewrites itself under the node lock. For unrecognised objects it keeps a bounded chain of
 * per-receiver PythonObjectLibrary instances, then switches to a single uncached library. The
 * Uncached variant tests every case in the same order on each call and keeps no state.
 */
package com.oracle.graal.python.nodes.expression;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Expression node whose only specialization is whether its IsNode child exists yet. state_ holds
 * one bit, and that bit is set only after isNode_ has been inserted. A nonzero state therefore
 * guarantees that the fast paths can pass isNode_ to doIt without a null check.
 */
@GeneratedBy(IsExpressionNode.class)
public final class IsExpressionNodeGen extends IsExpressionNode {

    /**
     * Resolved once per class and shared by every node instance. create(receiver) yields a cached
     * library that accepts a specific receiver, and getUncached(receiver) yields one usable for
     * any receiver without being adopted into the tree.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Both operands are adopted children, so they are part of this node's tree and are evaluated
     * through execute(frame) on every call of execute or executeBoolean.
     */
    @Child private ExpressionNode leftNode_;
    @Child private ExpressionNode rightNode_;

    /**
     * Bit 0 is set once isNode_ has been created. It never goes back to zero, so after the first
     * specialization every call takes the direct doIt path. CompilationFinal lets compiled code
     * treat the value as constant and deoptimize if it changes.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;

    /**
     * Created lazily in executeAndSpecialize on the first execution rather than in the
     * constructor. It stays null while state_ is 0.
     */
    @Child private IsNode isNode_;

    private IsExpressionNodeGen(ExpressionNode leftNode, ExpressionNode rightNode) {
        this.leftNode_ = leftNode;
        this.rightNode_ = rightNode;
    }

    @Override
    public ExpressionNode getLeftNode() {
        return this.leftNode_;
    }

    @Override
    public ExpressionNode getRightNode() {
        return this.rightNode_;
    }

    /**
     * Entry point for callers that have already computed both operand values, so neither child is
     * executed and the frame is not used. Only the specialization check and the delegation to doIt
     * remain.
     */
    @Override
    public Object executeWith(VirtualFrame frameValue, Object leftNodeValue, Object rightNodeValue) {
        // The volatile field is read once into a local so that the branch and the subsequent use
        // of isNode_ both rely on a single consistent snapshot.
        int state = state_;
        if (state != 0) {
            return doIt(leftNodeValue, rightNodeValue, this.isNode_);
        } else {
            // Leaves compiled code and invalidates it before the tree is modified, because
            // inserting isNode_ changes the node structure that compiled code assumed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftNodeValue, rightNodeValue);
        }
    }

    /**
     * Evaluates left then right unconditionally, even on the first call, so operand side effects
     * happen in source order whether or not the node is specialized yet.
     */
    @Override
    public Object execute(VirtualFrame frameValue) {
        int state = state_;
        Object leftNodeValue_ = this.leftNode_.execute(frameValue);
        Object rightNodeValue_ = this.rightNode_.execute(frameValue);
        if (state != 0) {
            return doIt(leftNodeValue_, rightNodeValue_, this.isNode_);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
        }
    }

    /**
     * Same flow as execute but typed as boolean. This lets a parent that needs a condition avoid
     * an Object result on this path.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
        int state = state_;
        Object leftNodeValue_ = this.leftNode_.execute(frameValue);
        Object rightNodeValue_ = this.rightNode_.execute(frameValue);
        if (state != 0) {
            return doIt(leftNodeValue_, rightNodeValue_, this.isNode_);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
        }
    }

    /**
     * First-execution path that runs under the node lock. It adopts a new IsNode via insert,
     * publishes bit 0 in state_, and only then computes the result. Because state_ is set after
     * isNode_ is assigned, a concurrent reader that sees a nonzero state also sees the child.
     */
    private boolean executeAndSpecialize(Object leftNodeValue, Object rightNodeValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        // getLock returns the lock shared by the AST, which serialises tree rewrites against other
        // threads specializing nodes of the same tree.
        lock.lock();
        try {
            int state = state_;
            {
                // insert adopts the new node as a child of this one, so it gets the correct parent
                // before it is executed.
                this.isNode_ = super.insert((IsNode.create()));
                state_ = state = state | 0b1;
                // The lock is released before doIt runs, so comparison logic, which may be
                // arbitrary work, does not execute while the tree lock is held. hasLock is cleared
                // so the finally block does not unlock a second time.
                lock.unlock();
                hasLock = false;
                return doIt(leftNodeValue, rightNodeValue, this.isNode_);
            }
        } finally {
            // Releases the lock only if an exception was thrown before the explicit unlock, for
            // example by IsNode.create or insert.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports UNINITIALIZED until the single specialization bit is set, and MONOMORPHIC
     * afterwards. No polymorphic state exists for this node.
     */
    @Override
    public NodeCost getCost() {
        int is = state_;
        if (is == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    public static IsExpressionNode create(ExpressionNode leftNode, ExpressionNode rightNode) {
        return new IsExpressionNodeGen(leftNode, rightNode);
    }


    /**
     * Specializing IsNode that keeps one bit per handled operand-type pair in state_. Bits 0-4
     * cover boolean left with boolean, int, long, double or PInt right. Bits 5-9 cover int left,
     * bits 10-14 long left, bits 15-18 double left, and bits 19-21 PInt left. Bits 22 through 27
     * are the class/type, type/class, native, code, any-PNone and PNone-any pairs. Bit 28 is the
     * cached-library chain and bit 29 is the uncached-library fallback. Bits only ever get added,
     * except bit 28, which is removed when the chain is abandoned.
     */
    @GeneratedBy(IsNode.class)
    public static final class IsNodeGen extends IsNode {

        /**
         * Shared stateless instance returned by getUncached. It is created when the class
         * initialises, so its context and language references are looked up at that time.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit set of activated specializations, laid out as described for the class. Example: a
         * first call with (true, 5) sets bit 1 (0b10). A later call with (7L, 2.0) adds bit 13,
         * giving 0b10000000000010.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0 marks that the per-receiver library chain is permanently excluded. Once it is set,
         * the slow path never builds Generic0Data entries again and goes directly to the uncached
         * library.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        /**
         * Head of a singly linked list of cached libraries, newest first. It is non-null only
         * while bit 28 of state_ is set, and it is cleared when the uncached fallback takes over.
         */
        @Child private Generic0Data generic0_cache;
        /**
         * Profile shared by the int/PInt, long/PInt, PInt/int and PInt/long cases. It is inserted
         * at most once, by whichever of those cases is specialized first, and the others reuse it.
         */
        @Child private IsBuiltinClassProfile isBuiltin;

        /**
         * Pointer comparison child used only by the native/native case, inserted just before bit
         * 24 is set.
         */
        @Child private CExtNodes.PointerCompareNode native_isNode_;

        /**
         * Lazily obtained references cached for later calls. Bits 4 and 19 are set only after the
         * context reference is stored, and bits 26 and 27 are set only after both references are
         * stored. The fast path therefore dereferences them without null checks.
         */
        @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;
        @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

        private IsNodeGen() {
        }

        /**
         * Fast path that tests groups of bits against the operand classes in a fixed order and
         * returns from the first matching activated case. The order decides ties: a PInt right
         * operand with a boolean left is handled by the boolean group before any generic case is
         * considered. ExplodeLoop allows the compiler to unroll the walk over the library chain.
         * If no activated case matches, control falls to the bottom and respecializes.
         */
        @Override
        @ExplodeLoop
        protected boolean executeInternal(Object leftNodeValue, Object rightNodeValue) {
            // A single snapshot of state_ is used for every check in this call, so a concurrent
            // rewrite cannot make the branches disagree with each other.
            int state = state_;
            // The group mask 0b11111 lets a single test skip all five boolean-left cases when none
            // of them is active, before the per-right-type bits are checked.
            if ((state & 0b11111) != 0 /* is-state_0 leftNode(boolean)boolean || leftNode(boolean)int || leftNode(boolean)long || leftNode(boolean)double || leftNode(boolean)PInt */  && leftNodeValue instanceof Boolean) {
                boolean leftNodeValue_ = (boolean) leftNodeValue;
                // Each inner test needs both the specific bit and a matching right type. Example:
                // with state 0b10 and operands (true, 5), bit 0 fails, bit 1 matches Integer, and
                // doBI is used.
                if ((state & 0b1) != 0 /* is-state_0 leftNode(boolean)boolean */  && rightNodeValue instanceof Boolean) {
                    boolean rightNodeValue_ = (boolean) rightNodeValue;
                    return IsNode.doBB(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b10) != 0 /* is-state_0 leftNode(boolean)int */  && rightNodeValue instanceof Integer) {
                    int rightNodeValue_ = (int) rightNodeValue;
                    return IsNode.doBI(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b100) != 0 /* is-state_0 leftNode(boolean)long */  && rightNodeValue instanceof Long) {
                    long rightNodeValue_ = (long) rightNodeValue;
                    return IsNode.doBL(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b1000) != 0 /* is-state_0 leftNode(boolean)double */  && rightNodeValue instanceof Double) {
                    double rightNodeValue_ = (double) rightNodeValue;
                    return IsNode.doBD(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b10000) != 0 /* is-state_0 leftNode(boolean)PInt */  && rightNodeValue instanceof PInt) {
                    PInt rightNodeValue_ = (PInt) rightNodeValue;
                    // No null check is needed here because bit 4 is only ever set by the slow path
                    // after pythonLanguageContextReference_ has been assigned.
                    PythonContext bP_ctxt__ = (PythonContext) this.pythonLanguageContextReference_.get();
                    return IsNode.doBP(leftNodeValue_, rightNodeValue_, bP_ctxt__);
                }
            }
            // Group mask for bits 5-9. An int left operand with an unhandled right type, such as a
            // String, falls through this block to the later PNone and generic checks.
            if ((state & 0b1111100000) != 0 /* is-state_0 leftNode(int)int || leftNode(int)boolean || leftNode(int)long || leftNode(int)double || leftNode(int)PInt */  && leftNodeValue instanceof Integer) {
                int leftNodeValue_ = (int) leftNodeValue;
                if ((state & 0b100000) != 0 /* is-state_0 leftNode(int)boolean */  && rightNodeValue instanceof Boolean) {
                    boolean rightNodeValue_ = (boolean) rightNodeValue;
                    return IsNode.doIB(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b1000000) != 0 /* is-state_0 leftNode(int)int */  && rightNodeValue instanceof Integer) {
                    int rightNodeValue_ = (int) rightNodeValue;
                    return IsNode.doII(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b10000000) != 0 /* is-state_0 leftNode(int)long */  && rightNodeValue instanceof Long) {
                    long rightNodeValue_ = (long) rightNodeValue;
                    return IsNode.doIL(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b100000000) != 0 /* is-state_0 leftNode(int)double */  && rightNodeValue instanceof Double) {
                    double rightNodeValue_ = (double) rightNodeValue;
                    return IsNode.doID(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b1000000000) != 0 /* is-state_0 leftNode(int)PInt */  && rightNodeValue instanceof PInt) {
                    PInt rightNodeValue_ = (PInt) rightNodeValue;
                    // isBuiltin is guaranteed non-null here because the slow path inserts it
                    // before setting bit 9.
                    return IsNode.doIP(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                }
            }
            // Group mask for bits 10-14, the long-left cases, laid out in the same way as the int
            // group.
            if ((state & 0b111110000000000) != 0 /* is-state_0 leftNode(long)int || leftNode(long)boolean || leftNode(long)long || leftNode(long)double || leftNode(long)PInt */  && leftNodeValue instanceof Long) {
                long leftNodeValue_ = (long) leftNodeValue;
                if ((state & 0b10000000000) != 0 /* is-state_0 leftNode(long)boolean */  && rightNodeValue instanceof Boolean) {
                    boolean rightNodeValue_ = (boolean) rightNodeValue;
                    return IsNode.doLB(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b100000000000) != 0 /* is-state_0 leftNode(long)int */  && rightNodeValue instanceof Integer) {
                    int rightNodeValue_ = (int) rightNodeValue;
                    return IsNode.doLI(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b1000000000000) != 0 /* is-state_0 leftNode(long)long */  && rightNodeValue instanceof Long) {
                    long rightNodeValue_ = (long) rightNodeValue;
                    return IsNode.doLL(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b10000000000000) != 0 /* is-state_0 leftNode(long)double */  && rightNodeValue instanceof Double) {
                    double rightNodeValue_ = (double) rightNodeValue;
                    return IsNode.doLD(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b100000000000000) != 0 /* is-state_0 leftNode(long)PInt */  && rightNodeValue instanceof PInt) {
                    PInt rightNodeValue_ = (PInt) rightNodeValue;
                    return IsNode.doLP(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                }
            }
            // The double-left group has only four cases (bits 15-18). A double compared with a
            // PInt has no dedicated case and reaches the PNone or generic paths.
            if ((state & 0b1111000000000000000) != 0 /* is-state_0 leftNode(double)int || leftNode(double)boolean || leftNode(double)long || leftNode(double)double */  && leftNodeValue instanceof Double) {
                double leftNodeValue_ = (double) leftNodeValue;
                if ((state & 0b1000000000000000) != 0 /* is-state_0 leftNode(double)boolean */  && rightNodeValue instanceof Boolean) {
                    boolean rightNodeValue_ = (boolean) rightNodeValue;
                    return IsNode.doDB(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b10000000000000000) != 0 /* is-state_0 leftNode(double)int */  && rightNodeValue instanceof Integer) {
                    int rightNodeValue_ = (int) rightNodeValue;
                    return IsNode.doDI(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b100000000000000000) != 0 /* is-state_0 leftNode(double)long */  && rightNodeValue instanceof Long) {
                    long rightNodeValue_ = (long) rightNodeValue;
                    return IsNode.doDL(leftNodeValue_, rightNodeValue_);
                }
                if ((state & 0b1000000000000000000) != 0 /* is-state_0 leftNode(double)double */  && rightNodeValue instanceof Double) {
                    double rightNodeValue_ = (double) rightNodeValue;
                    return IsNode.doDD(leftNodeValue_, rightNodeValue_);
                }
            }
            // The PInt-left group covers only boolean, int and long on the right (bits 19-21). A
            // PInt paired with a double or another PInt goes to the later checks.
            if ((state & 0b1110000000000000000000) != 0 /* is-state_0 leftNode(PInt)boolean || leftNode(PInt)int || leftNode(PInt)long */  && leftNodeValue instanceof PInt) {
                PInt leftNodeValue_ = (PInt) leftNodeValue;
                if ((state & 0b10000000000000000000) != 0 /* is-state_0 leftNode(PInt)boolean */  && rightNodeValue instanceof Boolean) {
                    boolean rightNodeValue_ = (boolean) rightNodeValue;
                    PythonContext pB_ctxt__ = (PythonContext) this.pythonLanguageContextReference_.get();
                    return IsNode.doPB(leftNodeValue_, rightNodeValue_, pB_ctxt__);
                }
                if ((state & 0b100000000000000000000) != 0 /* is-state_0 leftNode(PInt)int */  && rightNodeValue instanceof Integer) {
                    int rightNodeValue_ = (int) rightNodeValue;
                    return IsNode.doPI(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                }
                if ((state & 0b1000000000000000000000) != 0 /* is-state_0 leftNode(PInt)long */  && rightNodeValue instanceof Long) {
                    long rightNodeValue_ = (long) rightNodeValue;
                    return IsNode.doPL(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                }
            }
            // Unlike the numeric groups, bits 22-26 each stand for one fixed pair. After the bit
            // and left type match, only the right operand's class is checked.
            if ((state & 0b10000000000000000000000) != 0 /* is-state_0 leftNode(PythonBuiltinClass)PythonBuiltinClassType */  && leftNodeValue instanceof PythonBuiltinClass) {
                PythonBuiltinClass leftNodeValue_ = (PythonBuiltinClass) leftNodeValue;
                if (rightNodeValue instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType rightNodeValue_ = (PythonBuiltinClassType) rightNodeValue;
                    return IsNode.doCT(leftNodeValue_, rightNodeValue_);
                }
            }
            if ((state & 0b100000000000000000000000) != 0 /* is-state_0 leftNode(PythonBuiltinClassType)PythonBuiltinClass */  && leftNodeValue instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType leftNodeValue_ = (PythonBuiltinClassType) leftNodeValue;
                if (rightNodeValue instanceof PythonBuiltinClass) {
                    PythonBuiltinClass rightNodeValue_ = (PythonBuiltinClass) rightNodeValue;
                    return IsNode.doTC(leftNodeValue_, rightNodeValue_);
                }
            }
            // native_isNode_ is non-null whenever bit 24 is set, because the slow path inserts it
            // before setting the bit.
            if ((state & 0b1000000000000000000000000) != 0 /* is-state_0 leftNode(PythonAbstractNativeObject)PythonAbstractNativeObject */  && leftNodeValue instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject leftNodeValue_ = (PythonAbstractNativeObject) leftNodeValue;
                if (rightNodeValue instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject rightNodeValue_ = (PythonAbstractNativeObject) rightNodeValue;
                    return IsNode.doNative(leftNodeValue_, rightNodeValue_, this.native_isNode_);
                }
            }
            if ((state & 0b10000000000000000000000000) != 0 /* is-state_0 leftNode(PCode)PCode */  && leftNodeValue instanceof PCode) {
                PCode leftNodeValue_ = (PCode) leftNodeValue;
                if (rightNodeValue instanceof PCode) {
                    PCode rightNodeValue_ = (PCode) rightNodeValue;
                    return IsNode.doCode(leftNodeValue_, rightNodeValue_);
                }
            }
            // This case accepts any left operand, so it is tested only after every typed left
            // group has had its chance. Example: (None, None) satisfies both this case and the
            // next one, but it is always handled here because this check comes first.
            if ((state & 0b100000000000000000000000000) != 0 /* is-state_0 leftNode(Object)PNone */  && rightNodeValue instanceof PNone) {
                PNone rightNodeValue_ = (PNone) rightNodeValue;
                PythonLanguage objectPNone_language__ = (PythonLanguage) this.pythonLanguageReference_.get();
                PythonContext objectPNone_ctxt__ = (PythonContext) this.pythonLanguageContextReference_.get();
                return IsNode.doObjectPNone(leftNodeValue, rightNodeValue_, objectPNone_language__, objectPNone_ctxt__);
            }
            // One mask for bits 27-29 lets calls skip the PNone-left and both library-based cases
            // together when none of them is active.
            if ((state & 0b111000000000000000000000000000) != 0) {
                if ((state & 0b1000000000000000000000000000) != 0 /* is-state_0 leftNode(PNone)Object */  && leftNodeValue instanceof PNone) {
                    PNone leftNodeValue_ = (PNone) leftNodeValue;
                    PythonLanguage pNoneObject_language__ = (PythonLanguage) this.pythonLanguageReference_.get();
                    PythonContext pNoneObject_ctxt__ = (PythonContext) this.pythonLanguageContextReference_.get();
                    return IsNode.doPNoneObject(leftNodeValue_, rightNodeValue, pNoneObject_language__, pNoneObject_ctxt__);
                }
                // Mask for bits 28 and 29. Bit 28 is cleared when bit 29 is set, so at most one of
                // the two library paths is active at a time.
                if ((state & 0b110000000000000000000000000000) != 0) {
                    if ((state & 0b10000000000000000000000000000) != 0 /* is-state_0 doGeneric(Object, Object, PythonObjectLibrary) */) {
                        // Walks the cached chain newest first and uses the first library whose
                        // accepts() succeeds for the left operand. The right operand plays no part
                        // in choosing the library.
                        for (Generic0Data s29_ = this.generic0_cache; s29_ != null; s29_ = s29_.next_) {
                            if (s29_.lib_.accepts(leftNodeValue)) {
                                return IsNode.doGeneric(leftNodeValue, rightNodeValue, s29_.lib_);
                            }
                        }
                    }
                    // Once the chain has been abandoned, every unmatched pair goes through the
                    // boundary method with an uncached library instead of missing and
                    // respecializing.
                    if ((state & 0b100000000000000000000000000000) != 0 /* is-state_0 doGeneric(Object, Object, PythonObjectLibrary) */) {
                        return generic1Boundary(state, leftNodeValue, rightNodeValue);
                    }
                }
            }
            // Reached when no activated case fits the current operands. It leaves compiled code
            // before the slow path changes state_ or inserts children.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftNodeValue, rightNodeValue);
        }

        /**
         * TruffleBoundary keeps the uncached library lookup and call out of compiled code, so this
         * path is compiled as an ordinary call rather than inlined. The state parameter is not
         * read.
         */
        @CompilerDirectives.TruffleBoundary
        private boolean generic1Boundary(int state, Object leftNodeValue, Object rightNodeValue) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            // Makes this node the current encapsulating node for the duration of the call, so
            // uncached library operations have a location in the tree. The previous value is saved
            // for restoration.
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(leftNodeValue);
                return IsNode.doGeneric(leftNodeValue, rightNodeValue, generic1_lib__);
            } finally {
                // Restores the prior encapsulating node even if doGeneric throws, so the setting
                // never leaks to enclosing callers on this thread.
                encapsulating_.set(prev_);
            }
        }

        /**
         * Slow path that runs under the tree lock. It tests operand classes in the same order as
         * the fast path, sets the bit for the first case that fits, inserts any child that case
         * needs, releases the lock and computes the result. Each successful branch leaves the node
         * in a state where the fast path will handle the same pair next time without coming back
         * here.
         */
        private boolean executeAndSpecialize(Object leftNodeValue, Object rightNodeValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                // Both fields are read under the lock, so decisions here see the latest
                // specializations made by other threads.
                int state = state_;
                int exclude = exclude_;
                if (leftNodeValue instanceof Boolean) {
                    boolean leftNodeValue_ = (boolean) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        // Publishes the new bit with a volatile write before the comparison runs.
                        // Example: with state 0 and operands (false, false), state becomes 0b1.
                        this.state_ = state = state | 0b1 /* add-state_0 leftNode(boolean)boolean */;
                        // The lock is released before the comparison so it is not held while the
                        // operation runs. hasLock=false stops the finally block from unlocking
                        // twice.
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doBB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        this.state_ = state = state | 0b10 /* add-state_0 leftNode(boolean)int */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doBI(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        this.state_ = state = state | 0b100 /* add-state_0 leftNode(boolean)long */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doBL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        this.state_ = state = state | 0b1000 /* add-state_0 leftNode(boolean)double */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doBD(leftNodeValue_, rightNodeValue_);
                    }
                    // Declared before the type test but only assigned inside the PInt branch.
                    PythonContext bP_ctxt__ = null;
                    if (rightNodeValue instanceof PInt) {
                        PInt rightNodeValue_ = (PInt) rightNodeValue;
                        // The context reference is looked up on first need and stored in a
                        // CompilationFinal field. It is assigned before bit 4 is set, so the fast
                        // path can rely on it being present.
                        TruffleLanguage.ContextReference<PythonContext> contextReference = this.pythonLanguageContextReference_;
                        if (contextReference == null) {
                            this.pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                        }
                        bP_ctxt__ = (PythonContext) contextReference.get();
                        this.state_ = state = state | 0b10000 /* add-state_0 leftNode(boolean)PInt */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doBP(leftNodeValue_, rightNodeValue_, bP_ctxt__);
                    }
                }
                if (leftNodeValue instanceof Integer) {
                    int leftNodeValue_ = (int) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        this.state_ = state = state | 0b100000 /* add-state_0 leftNode(int)boolean */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doIB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        this.state_ = state = state | 0b1000000 /* add-state_0 leftNode(int)int */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doII(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        this.state_ = state = state | 0b10000000 /* add-state_0 leftNode(int)long */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doIL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        this.state_ = state = state | 0b100000000 /* add-state_0 leftNode(int)double */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doID(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof PInt) {
                        PInt rightNodeValue_ = (PInt) rightNodeValue;
                        // Inserts the shared profile only if no earlier case created it. Int/PInt,
                        // long/PInt, PInt/int and PInt/long all use this one child.
                        if (this.isBuiltin == null) {
                            this.isBuiltin = super.insert((IsBuiltinClassProfile.create()));
                        }
                        this.state_ = state = state | 0b1000000000 /* add-state_0 leftNode(int)PInt */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doIP(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                    }
                }
                if (leftNodeValue instanceof Long) {
                    long leftNodeValue_ = (long) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        this.state_ = state = state | 0b10000000000 /* add-state_0 leftNode(long)boolean */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doLB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        this.state_ = state = state | 0b100000000000 /* add-state_0 leftNode(long)int */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doLI(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        this.state_ = state = state | 0b1000000000000 /* add-state_0 leftNode(long)long */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doLL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        this.state_ = state = state | 0b10000000000000 /* add-state_0 leftNode(long)double */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doLD(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof PInt) {
                        PInt rightNodeValue_ = (PInt) rightNodeValue;
                        if (this.isBuiltin == null) {
                            this.isBuiltin = super.insert((IsBuiltinClassProfile.create()));
                        }
                        this.state_ = state = state | 0b100000000000000 /* add-state_0 leftNode(long)PInt */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doLP(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                    }
                }
                // Only four double-left pairs exist. A (double, PInt) pair passes this block
                // without matching.
                if (leftNodeValue instanceof Double) {
                    double leftNodeValue_ = (double) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        this.state_ = state = state | 0b1000000000000000 /* add-state_0 leftNode(double)boolean */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doDB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        this.state_ = state = state | 0b10000000000000000 /* add-state_0 leftNode(double)int */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doDI(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        this.state_ = state = state | 0b100000000000000000 /* add-state_0 leftNode(double)long */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doDL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        this.state_ = state = state | 0b1000000000000000000 /* add-state_0 leftNode(double)double */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doDD(leftNodeValue_, rightNodeValue_);
                    }
                }
                // Same pattern as the boolean/PInt case: the context reference is fetched lazily
                // before bit 19 is published.
                if (leftNodeValue instanceof PInt) {
                    PInt leftNodeValue_ = (PInt) leftNodeValue;
                    PythonContext pB_ctxt__ = null;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        TruffleLanguage.ContextReference<PythonContext> contextReference = this.pythonLanguageContextReference_;
                        if (contextReference == null) {
                            this.pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                        }
                        pB_ctxt__ = (PythonContext) contextReference.get();
                        this.state_ = state = state | 0b10000000000000000000 /* add-state_0 leftNode(PInt)boolean */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doPB(leftNodeValue_, rightNodeValue_, pB_ctxt__);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        if (this.isBuiltin == null) {
                            this.isBuiltin = super.insert((IsBuiltinClassProfile.create()));
                        }
                        this.state_ = state = state | 0b100000000000000000000 /* add-state_0 leftNode(PInt)int */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doPI(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        if (this.isBuiltin == null) {
                            this.isBuiltin = super.insert((IsBuiltinClassProfile.create()));
                        }
                        this.state_ = state = state | 0b1000000000000000000000 /* add-state_0 leftNode(PInt)long */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doPL(leftNodeValue_, rightNodeValue_, this.isBuiltin);
                    }
                }
                // These pairs are accepted only in the order shown. A (PythonBuiltinClass,
                // PythonBuiltinClass) pair matches neither this case nor the next one and
                // continues to the PNone and generic checks.
                if (leftNodeValue instanceof PythonBuiltinClass) {
                    PythonBuiltinClass leftNodeValue_ = (PythonBuiltinClass) leftNodeValue;
                    if (rightNodeValue instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType rightNodeValue_ = (PythonBuiltinClassType) rightNodeValue;
                        this.state_ = state = state | 0b10000000000000000000000 /* add-state_0 leftNode(PythonBuiltinClass)PythonBuiltinClassType */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doCT(leftNodeValue_, rightNodeValue_);
                    }
                }
                if (leftNodeValue instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType leftNodeValue_ = (PythonBuiltinClassType) leftNodeValue;
                    if (rightNodeValue instanceof PythonBuiltinClass) {
                        PythonBuiltinClass rightNodeValue_ = (PythonBuiltinClass) rightNodeValue;
                        this.state_ = state = state | 0b100000000000000000000000 /* add-state_0 leftNode(PythonBuiltinClassType)PythonBuiltinClass */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doTC(leftNodeValue_, rightNodeValue_);
                    }
                }
                if (leftNodeValue instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject leftNodeValue_ = (PythonAbstractNativeObject) leftNodeValue;
                    if (rightNodeValue instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject rightNodeValue_ = (PythonAbstractNativeObject) rightNodeValue;
                        // The pointer comparison child is adopted before bit 24 is set, so any
                        // fast path that sees the bit also sees a non-null child.
                        this.native_isNode_ = super.insert(CExtNodesFactory.PointerCompareNodeGen.create());
                        this.state_ = state = state | 0b1000000000000000000000000 /* add-state_0 leftNode(PythonAbstractNativeObject)PythonAbstractNativeObject */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doNative(leftNodeValue_, rightNodeValue_, this.native_isNode_);
                    }
                }
                if (leftNodeValue instanceof PCode) {
                    PCode leftNodeValue_ = (PCode) leftNodeValue;
                    if (rightNodeValue instanceof PCode) {
                        PCode rightNodeValue_ = (PCode) rightNodeValue;
                        this.state_ = state = state | 0b10000000000000000000000000 /* add-state_0 leftNode(PCode)PCode */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doCode(leftNodeValue_, rightNodeValue_);
                    }
                }
                // A PNone right operand is matched before a PNone left one, mirroring the
                // fast-path order. Example: (None, 3) goes to doPNoneObject only because 3 is not
                // a PNone.
                PythonContext objectPNone_ctxt__ = null;
                PythonLanguage objectPNone_language__ = null;
                if (rightNodeValue instanceof PNone) {
                    PNone rightNodeValue_ = (PNone) rightNodeValue;
                    // Both the language and context references are filled in if missing before bit
                    // 26 is published, because the fast path reads both without null checks.
                    TruffleLanguage.LanguageReference<PythonLanguage> languageReference = this.pythonLanguageReference_;
                    if (languageReference == null) {
                        this.pythonLanguageReference_ = languageReference = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    objectPNone_language__ = (PythonLanguage) languageReference.get();
                    TruffleLanguage.ContextReference<PythonContext> contextReference = this.pythonLanguageContextReference_;
                    if (contextReference == null) {
                        this.pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                    }
                    objectPNone_ctxt__ = (PythonContext) contextReference.get();
                    this.state_ = state = state | 0b100000000000000000000000000 /* add-state_0 leftNode(Object)PNone */;
                    lock.unlock();
                    hasLock = false;
                    return IsNode.doObjectPNone(leftNodeValue, rightNodeValue_, objectPNone_language__, objectPNone_ctxt__);
                }
                PythonContext pNoneObject_ctxt__ = null;
                PythonLanguage pNoneObject_language__ = null;
                // Same lazy filling of both references, here guarding bit 27 for any PNone left
                // operand with an arbitrary right operand.
                if (leftNodeValue instanceof PNone) {
                    PNone leftNodeValue_ = (PNone) leftNodeValue;
                    TruffleLanguage.LanguageReference<PythonLanguage> languageReference = this.pythonLanguageReference_;
                    if (languageReference == null) {
                        this.pythonLanguageReference_ = languageReference = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    pNoneObject_language__ = (PythonLanguage) languageReference.get();
                    TruffleLanguage.ContextReference<PythonContext> contextReference = this.pythonLanguageContextReference_;
                    if (contextReference == null) {
                        this.pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                    }
                    pNoneObject_ctxt__ = (PythonContext) contextReference.get();
                    this.state_ = state = state | 0b1000000000000000000000000000 /* add-state_0 leftNode(PNone)Object */;
                    lock.unlock();
                    hasLock = false;
                    return IsNode.doPNoneObject(leftNodeValue_, rightNodeValue, pNoneObject_language__, pNoneObject_ctxt__);
                }
                // The per-receiver chain is skipped entirely once exclude_ bit 0 is set. From then
                // on, control goes directly to the uncached block below.
                if ((exclude & 0b1) == 0 /* is-not-exclude_ doGeneric(Object, Object, PythonObjectLibrary) */) {
                    int count0_ = 0;
                    Generic0Data s29_ = this.generic0_cache;
                    // The existing chain is searched only while bit 28 is active. count0_ ends up
                    // as the number of entries checked without a match, which is the current chain
                    // length when nothing accepts the receiver.
                    if ((state & 0b10000000000000000000000000000 /* is-state_0 doGeneric(Object, Object, PythonObjectLibrary) */) != 0) {
                        while (s29_ != null) {
                            if (s29_.lib_.accepts(leftNodeValue)) {
                                break;
                            }
                            s29_ = s29_.next_;
                            count0_++;
                        }
                    }
                    if (s29_ == null) {
                        // A new entry is added only while the chain is shorter than the configured
                        // call-site inline cache depth. Example: if that limit were 3, the first
                        // three distinct receivers would each get an entry, and a fourth would
                        // fall through to the uncached block.
                        if (count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            // The new entry points at the old head and becomes the new head, so
                            // the most recently added library is tried first on later fast-path
                            // walks.
                            s29_ = super.insert(new Generic0Data(generic0_cache));
                            // The library is created for this specific left operand and adopted
                            // under the entry node through insertAccessor, because insert is
                            // protected on Node.
                            s29_.lib_ = s29_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(leftNodeValue));
                            this.generic0_cache = s29_;
                            // Bit 28 is published only after the entry is linked in and its
                            // library assigned, so the fast-path loop never sees an entry without
                            // a library.
                            this.state_ = state = state | 0b10000000000000000000000000000 /* add-state_0 doGeneric(Object, Object, PythonObjectLibrary) */;
                        }
                    }
                    // Reached either with a matching existing entry or with a freshly added one.
                    // s29_ stays null only when the chain is full and nothing accepted the
                    // receiver.
                    if (s29_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doGeneric(leftNodeValue, rightNodeValue, s29_.lib_);
                    }
                }
                {
                    // Fallback once the chain is full or excluded. From this point the node uses
                    // an uncached library for every unrecognised pair instead of growing further.
                    PythonObjectLibrary generic1_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(leftNodeValue);
                        // Marks the chain as permanently excluded, so later slow-path calls never
                        // rebuild it, even for receivers it would have accepted.
                        this.exclude_ = exclude = exclude | 0b1 /* add-exclude_ doGeneric(Object, Object, PythonObjectLibrary) */;
                        // Drops the cached libraries so they can be collected. Only bit 29 will
                        // handle generic pairs from now on.
                        this.generic0_cache = null;
                        // 0xefffffff clears only bit 28, so the fast path stops walking the
                        // now-null chain. Every other activated bit is kept.
                        state = state & 0xefffffff /* remove-state_0 doGeneric(Object, Object, PythonObjectLibrary) */;
                        this.state_ = state = state | 0b100000000000000000000000000000 /* add-state_0 doGeneric(Object, Object, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return IsNode.doGeneric(leftNodeValue, rightNodeValue, generic1_lib__);
                    } finally {
                        // Restores the encapsulating node set above, whether doGeneric returns
                        // normally or throws.
                        encapsulating_.set(prev_);
                    }
                }
            } finally {
                // Runs only if an exception escaped before one of the explicit unlocks, for
                // example from insert or a library factory call, so the lock is never left held.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Derives the cost from the bit set. No bits means UNINITIALIZED, and exactly one bit with
         * a library chain of at most one entry means MONOMORPHIC. Anything more is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int is = state_;
            if (is == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((is & (is - 1)) == 0) {
                // With only bit 28 set, a chain of two or more cached libraries still counts as
                // polymorphic, because each entry is a separately specialized receiver.
                if (this.generic0_cache == null || this.generic0_cache.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call returns a fresh, unspecialized instance with state 0 that must be adopted into
         * a tree before execution.
         */
        public static IsNode create() {
            return new IsNodeGen();
        }

        /**
         * Returns the shared stateless instance, for use where no node tree is available to hold a
         * specializing node.
         */
        public static IsNode getUncached() {
            return UNCACHED;
        }

        /**
         * One link of the per-receiver library chain. Each entry holds a library created for the
         * receiver that first produced it, and a link to the entry added before it.
         */
        @GeneratedBy(IsNode.class)
        private static final class Generic0Data extends Node {

            /**
             * Adopted child pointing to the previously added entry. It is null for the oldest
             * entry.
             */
            @Child Generic0Data next_;
            /**
             * Set right after construction through insertAccessor and never reassigned afterwards.
             */
            @Child PythonObjectLibrary lib_;

            Generic0Data(Generic0Data next_) {
                this.next_ = next_;
            }

            /**
             * NONE keeps the entry node itself from affecting cost reports. Its owner accounts for
             * the chain's length in its own getCost.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                // Exposes Node.insert so the owning node can adopt the library under this entry
                // rather than under itself.
                return super.insert(node);
            }

        }
        /**
         * Stateless variant that re-tests every case on each call, in the same order as the
         * specializing node, and passes uncached helper nodes in place of adopted children.
         */
        @GeneratedBy(IsNode.class)
        private static final class Uncached extends IsNode {

            /**
             * Both references are looked up once when the instance is created, so each call only
             * needs get() rather than a fresh lookup.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);
            private final TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);

            /**
             * TruffleBoundary keeps this large type-dispatch chain out of compiled code, because
             * it cannot specialize to the types it has already seen.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            protected boolean executeInternal(Object leftNodeValue, Object rightNodeValue) {
                // The order of type tests matches the specializing node's fast and slow paths. A
                // given pair therefore reaches the same IsNode method whether the cached or the
                // uncached variant handles it.
                if (leftNodeValue instanceof Boolean) {
                    boolean leftNodeValue_ = (boolean) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        return IsNode.doBB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        return IsNode.doBI(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        return IsNode.doBL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        return IsNode.doBD(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof PInt) {
                        PInt rightNodeValue_ = (PInt) rightNodeValue;
                        return IsNode.doBP(leftNodeValue_, rightNodeValue_, (PythonContext) this.pythonLanguageContextReference_.get());
                    }
                }
                if (leftNodeValue instanceof Integer) {
                    int leftNodeValue_ = (int) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        return IsNode.doIB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        return IsNode.doII(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        return IsNode.doIL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        return IsNode.doID(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof PInt) {
                        PInt rightNodeValue_ = (PInt) rightNodeValue;
                        // IsBuiltinClassProfile.getUncached() stands in for the adopted isBuiltin
                        // child used by the specializing node.
                        return IsNode.doIP(leftNodeValue_, rightNodeValue_, IsBuiltinClassProfile.getUncached());
                    }
                }
                if (leftNodeValue instanceof Long) {
                    long leftNodeValue_ = (long) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        return IsNode.doLB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        return IsNode.doLI(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        return IsNode.doLL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        return IsNode.doLD(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof PInt) {
                        PInt rightNodeValue_ = (PInt) rightNodeValue;
                        return IsNode.doLP(leftNodeValue_, rightNodeValue_, IsBuiltinClassProfile.getUncached());
                    }
                }
                if (leftNodeValue instanceof Double) {
                    double leftNodeValue_ = (double) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        return IsNode.doDB(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        return IsNode.doDI(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        return IsNode.doDL(leftNodeValue_, rightNodeValue_);
                    }
                    if (rightNodeValue instanceof Double) {
                        double rightNodeValue_ = (double) rightNodeValue;
                        return IsNode.doDD(leftNodeValue_, rightNodeValue_);
                    }
                }
                if (leftNodeValue instanceof PInt) {
                    PInt leftNodeValue_ = (PInt) leftNodeValue;
                    if (rightNodeValue instanceof Boolean) {
                        boolean rightNodeValue_ = (boolean) rightNodeValue;
                        return IsNode.doPB(leftNodeValue_, rightNodeValue_, (PythonContext) this.pythonLanguageContextReference_.get());
                    }
                    if (rightNodeValue instanceof Integer) {
                        int rightNodeValue_ = (int) rightNodeValue;
                        return IsNode.doPI(leftNodeValue_, rightNodeValue_, IsBuiltinClassProfile.getUncached());
                    }
                    if (rightNodeValue instanceof Long) {
                        long rightNodeValue_ = (long) rightNodeValue;
                        return IsNode.doPL(leftNodeValue_, rightNodeValue_, IsBuiltinClassProfile.getUncached());
                    }
                }
                if (leftNodeValue instanceof PythonBuiltinClass) {
                    PythonBuiltinClass leftNodeValue_ = (PythonBuiltinClass) leftNodeValue;
                    if (rightNodeValue instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType rightNodeValue_ = (PythonBuiltinClassType) rightNodeValue;
                        return IsNode.doCT(leftNodeValue_, rightNodeValue_);
                    }
                }
                if (leftNodeValue instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType leftNodeValue_ = (PythonBuiltinClassType) leftNodeValue;
                    if (rightNodeValue instanceof PythonBuiltinClass) {
                        PythonBuiltinClass rightNodeValue_ = (PythonBuiltinClass) rightNodeValue;
                        return IsNode.doTC(leftNodeValue_, rightNodeValue_);
                    }
                }
                if (leftNodeValue instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject leftNodeValue_ = (PythonAbstractNativeObject) leftNodeValue;
                    if (rightNodeValue instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject rightNodeValue_ = (PythonAbstractNativeObject) rightNodeValue;
                        // The uncached pointer comparison node replaces the adopted native_isNode_
                        // child.
                        return IsNode.doNative(leftNodeValue_, rightNodeValue_, CExtNodesFactory.PointerCompareNodeGen.getUncached());
                    }
                }
                if (leftNodeValue instanceof PCode) {
                    PCode leftNodeValue_ = (PCode) leftNodeValue;
                    if (rightNodeValue instanceof PCode) {
                        PCode rightNodeValue_ = (PCode) rightNodeValue;
                        return IsNode.doCode(leftNodeValue_, rightNodeValue_);
                    }
                }
                // Any PNone right operand is caught before the PNone-left check, just as in the
                // specializing node, so (None, None) always goes to doObjectPNone.
                if (rightNodeValue instanceof PNone) {
                    PNone rightNodeValue_ = (PNone) rightNodeValue;
                    return IsNode.doObjectPNone(leftNodeValue, rightNodeValue_, (PythonLanguage) this.pythonLanguageReference_.get(), (PythonContext) this.pythonLanguageContextReference_.get());
                }
                if (leftNodeValue instanceof PNone) {
                    PNone leftNodeValue_ = (PNone) leftNodeValue;
                    return IsNode.doPNoneObject(leftNodeValue_, rightNodeValue, (PythonLanguage) this.pythonLanguageReference_.get(), (PythonContext) this.pythonLanguageContextReference_.get());
                }
                // Every pair not matched above is compared through an uncached library chosen for
                // the left operand. There is no chain or limit on this path.
                return IsNode.doGeneric(leftNodeValue, rightNodeValue, PYTHON_OBJECT_LIBRARY_.getUncached(leftNodeValue));
            }

            /**
             * Always reports MEGAMORPHIC, because no type information is retained between calls.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returning false prevents this shared instance from being inserted into any tree as a
             * child, so one object can serve all callers.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
