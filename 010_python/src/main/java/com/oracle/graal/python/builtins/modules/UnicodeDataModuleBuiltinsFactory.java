/*
 * Provides the factories and specialized node classes behind five unicodedata builtins: normalize,
 * is_normalized, name, bidirectional and category. Each factory is a singleton that builds its
 * node with no arguments, and getFactories hands all five out together. The normalize and
 * is_normalized nodes keep a small newest-first linked list of form strings, each paired with the
 * Normalizer.Form that getForm resolved for it, so that lookup runs once per distinct form. A miss
 * on that list drops to the interpreter and takes the node lock to add an entry. The three
 * code-point nodes accept only Integer arguments and record that with a single state bit. Each
 * node's getCost reads its state bits, and for the two caching nodes also the list length.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one nested factory per builtin node; its only entry point for callers is the static
 * getFactories method.
 */
@GeneratedBy(UnicodeDataModuleBuiltins.class)
public final class UnicodeDataModuleBuiltinsFactory {

    /**
     * The list comes from Arrays.asList, so it has a fixed size, and its order is normalize,
     * is_normalized, name, bidirectional, category.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NormalizeNodeFactory.getInstance(), IsNormalizedNodeFactory.getInstance(), NameNodeFactory.getInstance(), BidirectionalNodeFactory.getInstance(), CategoryNodeFactory.getInstance());
    }

    /**
     * Builds NormalizeNodeGen instances through create(), and exposes the node class and its
     * signatures through the NodeFactory interface.
     */
    @GeneratedBy(UnicodeDataModuleBuiltins.NormalizeNode.class)
    public static final class NormalizeNodeFactory implements NodeFactory<UnicodeDataModuleBuiltins.NormalizeNode> {

        @Override
        public UnicodeDataModuleBuiltins.NormalizeNode createNode(Object... arguments) {
            // The node takes no constructor arguments, so only an empty array is accepted; passing
            // even one object ends in IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<UnicodeDataModuleBuiltins.NormalizeNode> getNodeClass() {
            return UnicodeDataModuleBuiltins.NormalizeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry for each execute argument: the form object and the string object.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, matching the argument-less create().
            return Arrays.asList(Arrays.asList(
                            ));
        }

        public static NodeFactory<UnicodeDataModuleBuiltins.NormalizeNode> getInstance() {
            return NORMALIZE_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(UnicodeDataModuleBuiltins.NormalizeNode.class)
        public static final class NormalizeNodeGen extends UnicodeDataModuleBuiltins.NormalizeNode {

            /**
             * Bit 0 is set once a (String, String) call has added a cache entry. The field is
             * volatile, so the fast path, which reads it without the lock, sees writes made under
             * the lock. Because it is CompilationFinal, compiled code treats it as a constant and
             * must be invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state;
            /**
             * Head of a newest-first list of at most four entries, each with a distinct
             * cachedForm; it is only written under the node lock.
             */
            @CompilerDirectives.CompilationFinal private NormalizeData normalizeCache;

            private NormalizeNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object formObj, Object unistrObj) {
                int stateValue = state;
                // Only bit 0 is ever set, so a nonzero state means the cache has been used at
                // least once.
                if (stateValue != 0 /* is-active execute(String, String) */ && formObj instanceof String) {
                    String form = (String) formObj;
                    if (unistrObj instanceof String) {
                        String unistr = (String) unistrObj;
                        for (NormalizeData s = normalizeCache; s != null; s = s.next) {
                            if (form.equals(s.cachedForm)) {
                                return normalize(form, unistr, s.cachedForm, s.cachedNormForm);
                            }
                        }
                    }
                }
                // Compiled code was built for the current state and cache, which the slow path may
                // change, so it is discarded before the change is made.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(formObj, unistrObj);
            }

            /**
             * Rechecks under the node lock, because another thread may have added the same form
             * since the fast path missed. It adds an entry if there is room, then releases the
             * lock before calling normalize so the normalization work runs unlocked.
             */
            private String executeAndSpecialize(Object formObj, Object unistrObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateValue = state;
                    if (formObj instanceof String) {
                        String form = (String) formObj;
                        if (unistrObj instanceof String) {
                            String unistr = (String) unistrObj;
                            int count = 0;
                            NormalizeData s = normalizeCache;
                            // count tracks how many entries were passed without a match; it stays
                            // 0 while the state bit is clear.
                            if ((stateValue & 0b1) != 0 /* is-active execute(String, String) */) {
                                while (s != null) {
                                    if (form.equals(s.cachedForm)) {
                                        break;
                                    }
                                    s = s.next;
                                    count++;
                                }
                            }
                            // Example: once four distinct forms are cached, a fifth form walks all
                            // four entries, leaves count at 4 and s null. No entry is added, and
                            // the call ends in UnsupportedSpecializationException.
                            if (s == null && count < 4) {
                                // The new entry links to the old head, and getForm runs only here.
                                // The entry is fully filled in before it becomes the head, and the
                                // state bit is set last.
                                s = new NormalizeData(normalizeCache);
                                s.cachedForm = form;
                                s.cachedNormForm = getForm(s.cachedForm);
                                normalizeCache = s;
                                state = stateValue = stateValue | 0b1;
                            }
                            // hasLock is cleared after the early unlock, so the finally block does
                            // not unlock a second time.
                            if (s != null) {
                                lock.unlock();
                                hasLock = false;
                                return normalize(form, unistr, s.cachedForm, s.cachedNormForm);
                            }
                        }
                    }
                    // Reached when either argument is not a String, or when the cache is full and
                    // has no match. The null array means the node has no child nodes to report.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, formObj, unistrObj);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts the set state bits. Zero gives UNINITIALIZED. With one cache entry the result
             * is MONOMORPHIC, and two or more give POLYMORPHIC: for example, entries for two
             * different forms make data1 non-null.
             */
            @Override
            public NodeCost getCost() {
                int counter = 0;
                for (int i = 0; i < Integer.SIZE; i++) {
                    if ((state >> i & 0b1) == 0b1) {
                        counter++;
                    }
                }
                if (counter == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    NormalizeData data0 = this.normalizeCache;
                    if (data0 == null) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        NormalizeData data1 = data0.next;
                        if (data1 == null) {
                            return NodeCost.MONOMORPHIC;
                        } else {
                            return NodeCost.POLYMORPHIC;
                        }
                    }
                }
            }

            @GeneratedBy(UnicodeDataModuleBuiltins.NormalizeNode.class)
            private static final class NormalizeData {

                @CompilerDirectives.CompilationFinal NormalizeData next;
                @CompilerDirectives.CompilationFinal String cachedForm;
                @CompilerDirectives.CompilationFinal Normalizer.Form cachedNormForm;

                NormalizeData(NormalizeData next) {
                    this.next = next;
                }

            }

        }

        /**
         * The shared factory instance returned by getInstance.
         */
        private static final NormalizeNodeFactory NORMALIZE_NODE_FACTORY_INSTANCE = new NormalizeNodeFactory();

        public static UnicodeDataModuleBuiltins.NormalizeNode create() {
            return new NormalizeNodeGen();
        }

    }

    /**
     * Builds IsNormalizedNodeGen instances; its structure and caching match NormalizeNodeFactory,
     * but the node reports a boolean result.
     */
    @GeneratedBy(UnicodeDataModuleBuiltins.IsNormalizedNode.class)
    public static final class IsNormalizedNodeFactory implements NodeFactory<UnicodeDataModuleBuiltins.IsNormalizedNode> {

        @Override
        public UnicodeDataModuleBuiltins.IsNormalizedNode createNode(Object... arguments) {
            // Accepts only an empty argument array, because create() takes nothing.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<UnicodeDataModuleBuiltins.IsNormalizedNode> getNodeClass() {
            return UnicodeDataModuleBuiltins.IsNormalizedNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(
                            ));
        }

        public static NodeFactory<UnicodeDataModuleBuiltins.IsNormalizedNode> getInstance() {
            return IS_NORMALIZED_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(UnicodeDataModuleBuiltins.IsNormalizedNode.class)
        public static final class IsNormalizedNodeGen extends UnicodeDataModuleBuiltins.IsNormalizedNode {

            /**
             * Bit 0 records that the (String, String) case has a cache entry. Volatile, because
             * execute reads it without holding the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state;
            /**
             * Newest-first list of at most four entries, one per distinct form string, written
             * only under the lock.
             */
            @CompilerDirectives.CompilationFinal private IsNormalizedData isNormalizedCache;

            private IsNormalizedNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object formObj, Object unistrObj) {
                int stateValue = state;
                if (stateValue != 0 /* is-active execute(String, String) */) {
                    if (formObj instanceof String) {
                        String form = (String) formObj;
                        if (unistrObj instanceof String) {
                            String unistr = (String) unistrObj;
                            for (IsNormalizedData s = isNormalizedCache; s != null; s = s.next) {
                                if (form.equals(s.cachedForm)) {
                                    return isNormalized(form, unistr, s.cachedForm, s.cachedNormForm);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(formObj, unistrObj);
            }

            /**
             * Each primitive-typed executeBool overload ends in shouldNotReachHere. This node
             * answers only through the Object execute path, so reaching any of them is an error.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean formObj,
                            boolean unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double formObj, double unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double formObj, int unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double formObj, long unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int formObj, double unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int formObj, int unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long formObj, double unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long formObj, long unistrObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Here the state is read after taking the lock but before the try block, so later
             * writes to it are made while the lock is held.
             */
            private boolean executeAndSpecialize(Object formObj, Object unistrObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state;
                try {
                    if (formObj instanceof String) {
                        String form = (String) formObj;
                        if (unistrObj instanceof String) {
                            String unistr = (String) unistrObj;
                            int count = 0;
                            IsNormalizedData s = isNormalizedCache;
                            // The existing list is only searched once the state bit is set; until
                            // then count stays 0 and a first entry is always added.
                            if (stateValue != 0 /* is-active execute(String, String) */) {
                                while (s != null) {
                                    if (form.equals(s.cachedForm)) {
                                        break;
                                    }
                                    s = s.next;
                                    count++;
                                }
                            }
                            // The cache limit is four forms. When it is full, a fifth unseen form
                            // leaves s null and reaches the exception below.
                            if (s == null && count < 4) {
                                // Prepends the entry and resolves getForm once. The head and the
                                // state bit are updated while still under the lock.
                                s = new IsNormalizedData(isNormalizedCache);
                                s.cachedForm = form;
                                s.cachedNormForm = getForm(s.cachedForm);
                                isNormalizedCache = s;
                                state = stateValue = stateValue | 0b1;
                            }
                            // The lock is dropped before the check runs, and hasLock is cleared so
                            // the finally block skips its unlock.
                            if (s != null) {
                                lock.unlock();
                                hasLock = false;
                                return isNormalized(form, unistr, s.cachedForm, s.cachedNormForm);
                            }
                        }
                    }
                    // Thrown for non-String arguments or a full cache with no matching form.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, formObj, unistrObj);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED with no state bits set, MONOMORPHIC with one cache entry, and
             * POLYMORPHIC with two or more.
             */
            @Override
            public NodeCost getCost() {
                int counter = 0;
                for (int i = 0; i < Integer.SIZE; i++) {
                    if ((state >> i & 0b1) == 0b1) {
                        counter++;
                    }
                }
                if (counter == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    IsNormalizedData data0 = this.isNormalizedCache;
                    if (data0 == null) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        IsNormalizedData data1 = data0.next;
                        if (data1 == null) {
                            return NodeCost.MONOMORPHIC;
                        } else {
                            return NodeCost.POLYMORPHIC;
                        }
                    }
                }
            }

            @GeneratedBy(UnicodeDataModuleBuiltins.IsNormalizedNode.class)
            private static final class IsNormalizedData {

                @CompilerDirectives.CompilationFinal IsNormalizedData next;
                @CompilerDirectives.CompilationFinal String cachedForm;
                @CompilerDirectives.CompilationFinal Normalizer.Form cachedNormForm;

                IsNormalizedData(IsNormalizedData next) {
                    this.next = next;
                }

            }

        }

        private static final IsNormalizedNodeFactory IS_NORMALIZED_NODE_FACTORY_INSTANCE = new IsNormalizedNodeFactory();

        public static UnicodeDataModuleBuiltins.IsNormalizedNode create() {
            return new IsNormalizedNodeGen();
        }

    }

    /**
     * Builds NameNodeGen instances, which take a code point and a default value.
     */
    @GeneratedBy(UnicodeDataModuleBuiltins.NameNode.class)
    public static final class NameNodeFactory implements NodeFactory<UnicodeDataModuleBuiltins.NameNode> {

        @Override
        public UnicodeDataModuleBuiltins.NameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<UnicodeDataModuleBuiltins.NameNode> getNodeClass() {
            return UnicodeDataModuleBuiltins.NameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(
                            ));
        }

        public static NodeFactory<UnicodeDataModuleBuiltins.NameNode> getInstance() {
            return NAME_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(UnicodeDataModuleBuiltins.NameNode.class)
        public static final class NameNodeGen extends UnicodeDataModuleBuiltins.NameNode {

            /**
             * Bit 0 records that an Integer code point has been seen. The field is neither
             * volatile nor guarded by a lock, unlike the caching nodes.
             */
            @CompilerDirectives.CompilationFinal private int state;

            private NameNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object codePointObj, Object defaultValue) {
                int stateValue = state;
                if (stateValue != 0 /* is-active execute(int, Object) */ && codePointObj instanceof Integer) {
                    int codePoint = (int) codePointObj;
                    return name(codePoint, defaultValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codePointObj, defaultValue);
            }

            /**
             * Sets the state bit without a lock. Racing threads can only OR in the same bit, so
             * they all reach the same state. Any non-Integer code point, such as a Long, throws.
             */
            private Object executeAndSpecialize(Object codePointObj, Object defaultValue) {
                int stateValue = state;
                if (codePointObj instanceof Integer) {
                    int codePoint = (int) codePointObj;
                    state = stateValue = stateValue | 0b1;
                    return name(codePoint, defaultValue);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, codePointObj, defaultValue);
            }

            /**
             * With a single specialization and no cache, the cost is either UNINITIALIZED or
             * MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int counter = 0;
                for (int i = 0; i < Integer.SIZE; i++) {
                    if ((state >> i & 0b1) == 0b1) {
                        counter++;
                    }
                }
                if (counter == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private static final NameNodeFactory NAME_NODE_FACTORY_INSTANCE = new NameNodeFactory();

        public static UnicodeDataModuleBuiltins.NameNode create() {
            return new NameNodeGen();
        }

    }

    /**
     * Builds BidirectionalNodeGen instances, which take one argument, the code point.
     */
    @GeneratedBy(UnicodeDataModuleBuiltins.BidirectionalNode.class)
    public static final class BidirectionalNodeFactory implements NodeFactory<UnicodeDataModuleBuiltins.BidirectionalNode> {

        @Override
        public UnicodeDataModuleBuiltins.BidirectionalNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<UnicodeDataModuleBuiltins.BidirectionalNode> getNodeClass() {
            return UnicodeDataModuleBuiltins.BidirectionalNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry, for the lone code-point argument.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(
                            ));
        }

        public static NodeFactory<UnicodeDataModuleBuiltins.BidirectionalNode> getInstance() {
            return BIDIRECTIONAL_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(UnicodeDataModuleBuiltins.BidirectionalNode.class)
        public static final class BidirectionalNodeGen extends UnicodeDataModuleBuiltins.BidirectionalNode {

            @CompilerDirectives.CompilationFinal private int state;

            private BidirectionalNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object codePointObj) {
                int stateValue = state;
                if (stateValue != 0 /* is-active execute(int) */ && codePointObj instanceof Integer) {
                    int codePoint = (int) codePointObj;
                    return bidirectional(codePoint);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codePointObj);
            }

            /**
             * Records the Integer case by setting bit 0 and computes the result directly. For
             * other argument types it throws with one null child slot, matching the single
             * argument.
             */
            private String executeAndSpecialize(Object codePointObj) {
                int stateValue = state;
                if (codePointObj instanceof Integer) {
                    int codePoint = (int) codePointObj;
                    state = stateValue = stateValue | 0b1;
                    return bidirectional(codePoint);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, codePointObj);
            }

            /**
             * Returns MONOMORPHIC once bit 0 is set, and UNINITIALIZED before that.
             */
            @Override
            public NodeCost getCost() {
                int counter = 0;
                for (int i = 0; i < Integer.SIZE; i++) {
                    if ((state >> i & 0b1) == 0b1) {
                        counter++;
                    }
                }
                if (counter == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private static final BidirectionalNodeFactory BIDIRECTIONAL_NODE_FACTORY_INSTANCE = new BidirectionalNodeFactory();

        public static UnicodeDataModuleBuiltins.BidirectionalNode create() {
            return new BidirectionalNodeGen();
        }

    }

    /**
     * Builds CategoryNodeGen instances, which take one code-point argument.
     */
    @GeneratedBy(UnicodeDataModuleBuiltins.CategoryNode.class)
    public static final class CategoryNodeFactory implements NodeFactory<UnicodeDataModuleBuiltins.CategoryNode> {

        @Override
        public UnicodeDataModuleBuiltins.CategoryNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<UnicodeDataModuleBuiltins.CategoryNode> getNodeClass() {
            return UnicodeDataModuleBuiltins.CategoryNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(
                            ));
        }

        public static NodeFactory<UnicodeDataModuleBuiltins.CategoryNode> getInstance() {
            return CATEGORY_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(UnicodeDataModuleBuiltins.CategoryNode.class)
        public static final class CategoryNodeGen extends UnicodeDataModuleBuiltins.CategoryNode {

            /**
             * Bit 0 is set after the first Integer argument, and is never cleared.
             */
            @CompilerDirectives.CompilationFinal private int state;

            private CategoryNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object codePointObj) {
                int stateValue = state;
                if (stateValue != 0 /* is-active execute(int) */ && codePointObj instanceof Integer) {
                    int codePoint = (int) codePointObj;
                    return category(codePoint);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codePointObj);
            }

            /**
             * Marks the Integer case as seen and returns category's result. Any non-Integer
             * argument throws UnsupportedSpecializationException.
             */
            private String executeAndSpecialize(Object codePointObj) {
                int stateValue = state;
                if (codePointObj instanceof Integer) {
                    int codePoint = (int) codePointObj;
                    state = stateValue = stateValue | 0b1;
                    return category(codePoint);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, codePointObj);
            }

            /**
             * Returns UNINITIALIZED until the first Integer call, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int counter = 0;
                for (int i = 0; i < Integer.SIZE; i++) {
                    if ((state >> i & 0b1) == 0b1) {
                        counter++;
                    }
                }
                if (counter == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private static final CategoryNodeFactory CATEGORY_NODE_FACTORY_INSTANCE = new CategoryNodeFactory();

        public static UnicodeDataModuleBuiltins.CategoryNode create() {
            return new CategoryNodeGen();
        }

    }

}
