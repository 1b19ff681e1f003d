/*
 * Reads the keyword arguments in one of three ways, chosen by the length getKwargLen reports for
 * the frame: noKeywordArgs for length 0, extractKwargs for lengths cached in a linked list of
 * ExtractKwargsData, or the general extractVariableKwargs. execute tries them in that order and
 * sends any miss to executeAndSpecialize, which adds a case under the node lock. Once the list
 * holds getLimit() lengths and a new length arrives, the list is dropped, excludeBits is set, and
 * all later non-zero lengths use extractVariableKwargs.
 */
package com.oracle.graal.python.nodes.argument;

import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ReadVarKeywordsNode.class)
public final class ReadVarKeywordsNodeGen extends ReadVarKeywordsNode {

    /**
     * Bits 0x1, 0x2 and 0x4 mark noKeywordArgs, extractKwargs and extractVariableKwargs as active.
     */
    @CompilationFinal private volatile int stateBits;
    /**
     * Bit 0x1 bars new extractKwargs entries once the general case has taken over.
     */
    @CompilationFinal private volatile int excludeBits;

    /**
     * Only ever set to 0, since the zero-length case is chosen only when the length is 0; the
     * asserts restate this.
     */
    @CompilationFinal private int noKeywordArgsCachedLen;

    /**
     * Head of the cached-length list; new entries are prepended, so the newest length is checked
     * first.
     */
    @CompilationFinal private ExtractKwargsData extractKwargsCache;

    private ReadVarKeywordsNodeGen(String[] keywordNames, boolean doWrap) {
        super(keywordNames, doWrap);
    }

    @Override
    @ExplodeLoop
    public Object execute(VirtualFrame frameValue) {
        int state = stateBits;
        int kwargLenValue_;
        if ((state & 0x1) != 0 /* is-active noKeywordArgs(VirtualFrame, int) */) {
            kwargLenValue_ = ReadVarKeywordsNode.getKwargLen(frameValue);
            if (kwargLenValue_ == noKeywordArgsCachedLen) {
                assert noKeywordArgsCachedLen == 0;
                return noKeywordArgs(frameValue, noKeywordArgsCachedLen);
            }
        }
        if ((state & 0x2) != 0 /* is-active extractKwargs(VirtualFrame, int) */) {
            kwargLenValue_ = ReadVarKeywordsNode.getKwargLen(frameValue);
            ExtractKwargsData s1_ = extractKwargsCache;
            // Scans the cached lengths; e.g. with lengths 2 and 1 cached, a length of 1 matches on
            // the second entry.
            while (s1_ != null) {
                if (kwargLenValue_ == s1_.cachedLen) {
                    return extractKwargs(frameValue, s1_.cachedLen);
                }
                s1_ = s1_.next;
            }
        }
        if ((state & 0x4) != 0 /* is-active extractVariableKwargs(VirtualFrame) */) {
            return extractVariableKwargs(frameValue);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue);
    }

    @Override
    public PKeyword[] executePKeyword(VirtualFrame frameValue) {
        return (PKeyword[]) execute(frameValue);
    }

    private Object executeAndSpecialize(VirtualFrame frameValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            int kwargLenValue_;
            boolean noKeywordArgsFound = false;
            // Rechecked under the lock, because another thread may already have activated the
            // zero-length case.
            if ((state & 0x1) != 0 && ReadVarKeywordsNode.getKwargLen(frameValue) == noKeywordArgsCachedLen) {
                assert noKeywordArgsCachedLen == 0;
                noKeywordArgsFound = true;
            }
            if (!noKeywordArgsFound) {
                kwargLenValue_ = getAndCheckKwargLen(frameValue);
                // The new length must equal the frame's length again and be 0; a non-zero length
                // moves on to the extractKwargs list.
                if (ReadVarKeywordsNode.getKwargLen(frameValue) == kwargLenValue_ && kwargLenValue_ == 0 && (state & 0x1) == 0) {
                    noKeywordArgsCachedLen = kwargLenValue_;
                    state = state | 0x1;
                    stateBits = state;
                    noKeywordArgsFound = true;
                }
            }
            if (noKeywordArgsFound) {
                lock.unlock();
                hasLock = false;
                return noKeywordArgs(frameValue, noKeywordArgsCachedLen);
            }
            if (exclude == 0) {
                // count1_ counts the cached entries, so a new one is added only while there are
                // fewer than getLimit(); e.g. with a limit of 2 and lengths 1 and 2 cached, a
                // length of 3 goes to the general case.
                int count1_ = 0;
                ExtractKwargsData s1_ = extractKwargsCache;
                if ((state & 0x2) != 0) {
                    while (s1_ != null) {
                        if (ReadVarKeywordsNode.getKwargLen(frameValue) == s1_.cachedLen) {
                            break;
                        }
                        s1_ = s1_.next;
                        count1_++;
                    }
                }
                if (s1_ == null) {
                    {
                        kwargLenValue_ = getAndCheckKwargLen(frameValue);
                        if (ReadVarKeywordsNode.getKwargLen(frameValue) == kwargLenValue_) {
                            if (count1_ < getLimit()) {
                                // The new entry links to the old head, so earlier lengths stay
                                // reachable.
                                s1_ = new ExtractKwargsData(extractKwargsCache);
                                s1_.cachedLen = kwargLenValue_;
                                extractKwargsCache = s1_;
                                // stateBits is written after the list head, so execute never sees
                                // bit 0x2 with an empty list.
                                stateBits = state | 0x2;
                            }
                        }
                    }
                }
                if (s1_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return extractKwargs(frameValue, s1_.cachedLen);
                }
            }
            // Reached when the list is full or excluded; the list is discarded and only the
            // general case serves non-zero lengths from now on.
            excludeBits = exclude | 0x1;
            extractKwargsCache = null;
            // 0xfffffffd clears bit 0x2 only; e.g. a state of 0x3 becomes 0x5, which keeps the
            // zero-length case.
            stateBits = state & 0xfffffffd | 0x4;
            lock.unlock();
            hasLock = false;
            return extractVariableKwargs(frameValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                ExtractKwargsData s1_ = extractKwargsCache;
                // A single active bit counts as MONOMORPHIC only if the list holds at most one
                // length; two cached lengths under bit 0x2 alone give POLYMORPHIC.
                if (s1_ == null || s1_.next == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    public static ReadVarKeywordsNode create(String[] keywordNames, boolean doWrap) {
        return new ReadVarKeywordsNodeGen(keywordNames, doWrap);
    }

    /**
     * A plain list cell rather than a Node, since it holds only a length and no child nodes; its
     * fields are compilation-final so compiled code treats them as constants.
     */
    @GeneratedBy(ReadVarKeywordsNode.class)
    private static final class ExtractKwargsData {

        @CompilationFinal ExtractKwargsData next;
        @CompilationFinal int cachedLen;

        ExtractKwargsData(ExtractKwargsData next) {
            this.next = next;
        }
    }

}
