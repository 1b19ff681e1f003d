/*
 * Keeps per-specialization cache chains for calling binary builtin methods, with a bit-packed
 * state word that records which specializations are active. Each chain is a singly linked list of
 * holder nodes reached through a head field and each holder's next_. The remove routines take the
 * tree lock, unlink one holder by identity, re-adopt the changed link, and clear that
 * specialization's state bit once its chain is empty. The expect helpers unbox a call result to
 * one primitive type or raise UnexpectedResultException. The factory methods hand out either a
 * fresh cached instance or the shared uncached one.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

// Cache-entry classes for binary method calls and the routines that unlink a cached entry
// from its chain and clear the matching state bit, plus helpers for checking result types
// and creating or fetching the node.
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {
  /**
   * Bit set of active specializations, one bit per cache chain; the remove routines clear a bit
   * only after the matching head field has become null, and the field is volatile so a cleared bit
   * is seen by other threads that read it without the lock.
   */
  @CompilerDirectives.CompilationFinal
  private volatile long state_;
  /**
   * Head of a cache chain; being a child field means the head holder is adopted into this node's
   * tree, and replacing it requires re-adoption so the new head's parent points here.
   */
  @Child
  private CallBinaryMethodNodeGen.CallIntSingleReverseData callIntSingleReverse_cache;
  @Child
  private CallBinaryMethodNodeGen.CallLongSingleData callLongSingle_cache;
  @Child
  private CallBinaryMethodNodeGen.CallLongSingleReverseData callLongSingleReverse_cache;
  @Child
  private CallBinaryMethodNodeGen.CallDoubleSingleData callDoubleSingle_cache;
  @Child
  private CallBinaryMethodNodeGen.CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_cache;
  @Child
  private CallBinaryMethodNodeGen.CallObjectSingleContextData callObjectSingleContext_cache;

  /**
   * Unlinks the holder identical to node__ from the bool-double-reverse chain, walking with a
   * trailing prev__ so either the head field or the predecessor's next_ can be rewritten; if
   * node__ is absent or null the chain is left as it is, but the emptiness check still runs.
   */
  void removeCallBoolDoubleSingleReverse_(Object node__) {
    // The tree lock serializes this edit with anything else that rewrites the same chain or
    // state_, so two concurrent removals cannot each read a stale prev__.next_ and lose an unlink.
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallBoolDoubleSingleReverseData prev__ = null;
      CallBinaryMethodNodeGen.CallBoolDoubleSingleReverseData cur__ = this.callBoolDoubleSingleReverse_cache;
      while (cur__ != null) {
        // Reference equality, not equals, because the caller passes the exact holder instance it
        // wants dropped; only the first match is unlinked since the loop breaks right after.
        if (cur__ == node__) {
          if (prev__ == null) {
            // Removing the head: the successor becomes the head, and adoptChildren on this node
            // resets the successor's parent to this node instead of the holder being dropped.
            this.callBoolDoubleSingleReverse_cache = cur__.next_;
            adoptChildren();
          } else {
            // Removing from the middle or tail: bridging prev__ past cur__ and re-adopting
            // prev__'s children makes the successor's parent prev__; with a null successor the
            // chain simply ends at prev__.
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      // Example: the int literal 0xfdffffff is negative, so in the long AND it widens to
      // 0xfffffffffdffffff, clearing only bit 25 (0x02000000) and keeping bits 32 and above
      // intact.
      if (this.callBoolDoubleSingleReverse_cache == null) {
        this.state_ = this.state_ & 0xfdffffff;
      }
    } finally {
      // Released in finally so an exception from adoptChildren cannot leave the tree lock held.
      lock.unlock();
    }
  }

  /**
   * Same unlink-by-identity walk as above, applied to the int-reverse chain.
   */
  void removeCallIntSingleReverse_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallIntSingleReverseData prev__ = null;
      CallBinaryMethodNodeGen.CallIntSingleReverseData cur__ = this.callIntSingleReverse_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callIntSingleReverse_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callIntSingleReverse_cache == null) {
        // 0xffffffdf clears bit 5 (0x20); as a negative int it sign-extends, so upper bits
        // survive.
        this.state_ = this.state_ & 0xffffffdf;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the long-reverse chain.
   */
  void removeCallLongSingleReverse_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallLongSingleReverseData prev__ = null;
      CallBinaryMethodNodeGen.CallLongSingleReverseData cur__ = this.callLongSingleReverse_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callLongSingleReverse_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callLongSingleReverse_cache == null) {
        // 0xffffdfff clears bit 13 (0x2000) and, by sign extension, nothing else.
        this.state_ = this.state_ & 0xffffdfff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the double chain.
   */
  void removeCallDoubleSingle_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallDoubleSingleData prev__ = null;
      CallBinaryMethodNodeGen.CallDoubleSingleData cur__ = this.callDoubleSingle_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callDoubleSingle_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callDoubleSingle_cache == null) {
        // 0xffefffff clears bit 20 (0x100000).
        this.state_ = this.state_ & 0xffefffff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the object-context chain.
   */
  void removeCallObjectSingleContext_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallObjectSingleContextData prev__ = null;
      CallBinaryMethodNodeGen.CallObjectSingleContextData cur__ = this.callObjectSingleContext_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callObjectSingleContext_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callObjectSingleContext_cache == null) {
        // 0xefffffff clears bit 28 (0x10000000).
        this.state_ = this.state_ & 0xefffffff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the object-context-reverse chain.
   */
  void removeCallObjectSingleContextReverse_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallObjectSingleContextReverseData prev__ = null;
      CallBinaryMethodNodeGen.CallObjectSingleContextReverseData cur__ = this.callObjectSingleContextReverse_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callObjectSingleContextReverse_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callObjectSingleContextReverse_cache == null) {
        // 0xdfffffff clears bit 29 (0x20000000).
        this.state_ = this.state_ & 0xdfffffff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the bool-long-reverse chain.
   */
  void removeCallBoolLongSingleReverse_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallBoolLongSingleReverseData prev__ = null;
      CallBinaryMethodNodeGen.CallBoolLongSingleReverseData cur__ = this.callBoolLongSingleReverse_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callBoolLongSingleReverse_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callBoolLongSingleReverse_cache == null) {
        // 0xfffdffff clears bit 17 (0x20000).
        this.state_ = this.state_ & 0xfffdffff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the double-reverse chain.
   */
  void removeCallDoubleSingleReverse_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallDoubleSingleReverseData prev__ = null;
      CallBinaryMethodNodeGen.CallDoubleSingleReverseData cur__ = this.callDoubleSingleReverse_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callDoubleSingleReverse_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callDoubleSingleReverse_cache == null) {
        // 0xffdfffff clears bit 21 (0x200000).
        this.state_ = this.state_ & 0xffdfffff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the bool-reverse chain.
   */
  void removeCallBoolSingleReverse_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallBoolSingleReverseData prev__ = null;
      CallBinaryMethodNodeGen.CallBoolSingleReverseData cur__ = this.callBoolSingleReverse_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callBoolSingleReverse_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callBoolSingleReverse_cache == null) {
        // 0xfffffffd clears bit 1 (0x2).
        this.state_ = this.state_ & 0xfffffffd;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the long chain.
   */
  void removeCallLongSingle_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallLongSingleData prev__ = null;
      CallBinaryMethodNodeGen.CallLongSingleData cur__ = this.callLongSingle_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callLongSingle_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callLongSingle_cache == null) {
        // 0xffffefff clears bit 12 (0x1000).
        this.state_ = this.state_ & 0xffffefff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the bool-double chain.
   */
  void removeCallBoolDoubleSingle_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallBoolDoubleSingleData prev__ = null;
      CallBinaryMethodNodeGen.CallBoolDoubleSingleData cur__ = this.callBoolDoubleSingle_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callBoolDoubleSingle_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callBoolDoubleSingle_cache == null) {
        // 0xfeffffff clears bit 24 (0x01000000).
        this.state_ = this.state_ & 0xfeffffff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the bool-int chain.
   */
  void removeCallBoolIntSingle_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallBoolIntSingleData prev__ = null;
      CallBinaryMethodNodeGen.CallBoolIntSingleData cur__ = this.callBoolIntSingle_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callBoolIntSingle_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callBoolIntSingle_cache == null) {
        // 0xfffffeff clears bit 8 (0x100).
        this.state_ = this.state_ & 0xfffffeff;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the method-context chain, whose bit lies above the int range.
   */
  void removeCallMethodSingleContext_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallMethodSingleContextData prev__ = null;
      CallBinaryMethodNodeGen.CallMethodSingleContextData cur__ = this.callMethodSingleContext_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callMethodSingleContext_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callMethodSingleContext_cache == null) {
        // This mask needs the L suffix because it clears bit 32, which no sign-extended int
        // literal can reach; every other bit is one.
        this.state_ = this.state_ & 0xfffffffeffffffffL;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Same unlink walk for the self-method-context chain.
   */
  void removeCallSelfMethodSingleContext_(Object node__) {
    final Lock lock = getLock();
    lock.lock();
    try {
      CallBinaryMethodNodeGen.CallSelfMethodSingleContextData prev__ = null;
      CallBinaryMethodNodeGen.CallSelfMethodSingleContextData cur__ = this.callSelfMethodSingleContext_cache;
      while (cur__ != null) {
        if (cur__ == node__) {
          if (prev__ == null) {
            this.callSelfMethodSingleContext_cache = cur__.next_;
            adoptChildren();
          } else {
            prev__.next_ = cur__.next_;
            prev__.adoptChildren();
          }
          break;
        }
        prev__ = cur__;
        cur__ = cur__.next_;
      }
      if (this.callSelfMethodSingleContext_cache == null) {
        // Long mask clearing bit 33 (0x200000000L).
        this.state_ = this.state_ & 0xfffffffdffffffffL;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Returns the primitive only for a boxed Boolean; anything else, including null, is rethrown
   * wrapped in UnexpectedResultException so the caller still receives the actual value instead of
   * losing it.
   */
  private static boolean expectBoolean(Object value) throws UnexpectedResultException {
    if (value instanceof Boolean) {
      return (boolean) value;
    }
    throw new UnexpectedResultException(value);
  }

  /**
   * Accepts only a boxed Double; a Float or Integer result is not widened but thrown with the
   * value attached.
   */
  private static double expectDouble(Object value) throws UnexpectedResultException {
    if (value instanceof Double) {
      return (double) value;
    }
    throw new UnexpectedResultException(value);
  }

  /**
   * Accepts only a boxed Integer; a Long that would fit in an int is still thrown, since the test
   * is on the exact box type.
   */
  private static int expectInteger(Object value) throws UnexpectedResultException {
    if (value instanceof Integer) {
      return (int) value;
    }
    throw new UnexpectedResultException(value);
  }

  /**
   * Accepts only a boxed Long; an Integer is not widened but thrown with the value attached.
   */
  private static long expectLong(Object value) throws UnexpectedResultException {
    if (value instanceof Long) {
      return (long) value;
    }
    throw new UnexpectedResultException(value);
  }

  /**
   * Each call builds a new node with an all-zero state and empty chains, so nothing is shared
   * between call sites.
   */
  public static CallBinaryMethodNode create() {
    return new CallBinaryMethodNodeGen();
  }

  /**
   * Returns the same shared UNCACHED instance on every call, without the per-site cache chains.
   */
  public static CallBinaryMethodNode getUncached() {
    return UNCACHED;
  }

  /**
   * Chain holder that caches a call target rather than a function object; it has no assumption
   * field, so nothing here ties its validity to an Assumption.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallBoolData extends Node {

    /**
     * Successor in the chain; as a child field it is adopted under this holder, which is why the
     * remove routines re-adopt after rewriting it.
     */
    @Child
    CallBoolData next_;
    /**
     * Compilation-final, so compiled code folds it as a constant; changing it after compilation
     * without invalidation would leave stale code.
     */
    @CompilationFinal
    RootCallTarget ct_;
    @CompilationFinal
    boolean isReverse_;
    /**
     * Child builtin node kept per holder so each cached entry has its own adopted node instance.
     */
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;

    CallBoolData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallBoolData next_) {
      this.next_ = next_;
    }

    /**
     * Reports NONE so this bookkeeping node is left out of node-cost accounting and does not count
     * as a specialization of its own.
     */
    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      // Exposes the protected Node.insert to the enclosing class, so a child can be set on this
      // holder with its parent pointer set to the holder.
      return super.insert(node__);
    }
  }

  /**
   * Holder keyed on a cached builtin function, guarded by an assumption instead of a call target.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallBoolSingleData extends Node {

    @Child
    CallBoolSingleData next_;
    /**
     * Function object this entry was created for, folded as a constant in compiled code.
     */
    @CompilationFinal
    PBuiltinFunction cachedFunc_;
    @CompilationFinal
    boolean isReverse_;
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;
    /**
     * Guard for this entry; once it is invalidated, the entry's cached facts can no longer be
     * relied on.
     */
    @CompilationFinal
    Assumption assumption0_;

    CallBoolSingleData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallBoolSingleData next_) {
      this.next_ = next_;
    }

    /**
     * Same cost reporting as the other holders, so chain length does not inflate node cost.
     */
    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      return super.insert(node__);
    }
  }

  /**
   * Holder for the bool-reverse chain, with the same field layout as the bool single holder.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallBoolSingleReverseData extends Node {

    @Child
    CallBoolSingleReverseData next_;
    @CompilationFinal
    PBuiltinFunction cachedFunc_;
    @CompilationFinal
    boolean isReverse_;
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;
    @CompilationFinal
    Assumption assumption0_;

    CallBoolSingleReverseData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallBoolSingleReverseData next_) {
      this.next_ = next_;
    }

    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      return super.insert(node__);
    }
  }

  /**
   * Holder for the int-reverse chain; removeCallIntSingleReverse_ unlinks instances of this class.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallIntSingleReverseData extends Node {

    @Child
    CallIntSingleReverseData next_;
    @CompilationFinal
    PBuiltinFunction cachedFunc_;
    @CompilationFinal
    boolean isReverse_;
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;
    @CompilationFinal
    Assumption assumption0_;

    CallIntSingleReverseData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallIntSingleReverseData next_) {
      this.next_ = next_;
    }

    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      return super.insert(node__);
    }
  }

  /**
   * Holder for the long-reverse chain, laid out like the other single-function holders.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallLongSingleReverseData extends Node {

    @Child
    CallLongSingleReverseData next_;
    @CompilationFinal
    PBuiltinFunction cachedFunc_;
    @CompilationFinal
    boolean isReverse_;
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;
    @CompilationFinal
    Assumption assumption0_;

    CallLongSingleReverseData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallLongSingleReverseData next_) {
      this.next_ = next_;
    }

    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      return super.insert(node__);
    }
  }

  /**
   * Holder for the double chain, whose emptiness clears bit 20 of state_.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallDoubleSingleData extends Node {

    @Child
    CallDoubleSingleData next_;
    @CompilationFinal
    PBuiltinFunction cachedFunc_;
    @CompilationFinal
    boolean isReverse_;
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;
    @CompilationFinal
    Assumption assumption0_;

    CallDoubleSingleData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallDoubleSingleData next_) {
      this.next_ = next_;
    }

    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      return super.insert(node__);
    }
  }

  /**
   * Holder for the bool-double-reverse chain, whose emptiness clears bit 25 of state_.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallBoolDoubleSingleReverseData extends Node {

    @Child
    CallBoolDoubleSingleReverseData next_;
    @CompilationFinal
    PBuiltinFunction cachedFunc_;
    @CompilationFinal
    boolean isReverse_;
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;
    @CompilationFinal
    Assumption assumption0_;

    CallBoolDoubleSingleReverseData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallBoolDoubleSingleReverseData next_) {
      this.next_ = next_;
    }

    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      return super.insert(node__);
    }
  }

  /**
   * Holder for the object-context chain, whose emptiness clears bit 28 of state_.
   */
  @GeneratedBy(CallBinaryMethodNode.class)
  private static final class CallObjectSingleContextData extends Node {

    @Child
    CallObjectSingleContextData next_;
    @CompilationFinal
    PBuiltinFunction cachedFunc_;
    @CompilationFinal
    boolean isReverse_;
    @Child
    PythonBinaryBuiltinNode builtinNode_;
    @CompilationFinal
    boolean unusedFrame_;
    @CompilationFinal
    Assumption assumption0_;

    CallObjectSingleContextData(com.oracle.graal.python.nodes.call.special.CallBinaryMethodNodeGen.CallObjectSingleContextData next_) {
      this.next_ = next_;
    }

    @Override
    public NodeCost getCost() {
      return NodeCost.NONE;
    }

    <T extends Node> T insertAccessor(T node__) {
      // Adoption through insert makes the inserted node's parent this holder, so it reparents
      // along with the holder when the chain is relinked.
      return super.insert(node__);
    }
  }
}
