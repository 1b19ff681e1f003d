/*
 * Builds the Truffle nodes that route calls for the zlib builtins: the two checksums, one-shot
 * compress and decompress, and the init and streaming calls used by compressor and decompressor
 * objects. getFactories gives the module one singleton NodeFactory per builtin. Each factory
 * reports its node class and argument shape, and creates a node that dispatches a call, by
 * argument type, to a method of its base class. Each node records in a state_ bit field which
 * routes it has taken. Its execute methods try those routes first; otherwise executeAndSpecialize
 * picks a route, sets its bit and calls it.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.Adler32Node;
import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.CompressNode;
import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.Crc32Node;
import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.DecompressNode;
import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.DeflateCompress;
import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.DeflateInitNode;
import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.InflateInitNode;
import com.oracle.graal.python.builtins.modules.ZLibModuleBuiltins.InflaterDecompress;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(ZLibModuleBuiltins.class)
public final class ZLibModuleBuiltinsFactory {

    /**
     * Resolved once and shared by every node below: create(value) yields a cached library instance
     * bound to the kind of that value, and getUncached yields one instance that handles any
     * receiver more slowly.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns a fixed-size list of the eight factory singletons in this order: crc32, adler32,
     * deflate init, deflate compress, inflate init, inflater decompress, compress, decompress.
     * Each getInstance returns the same object on every call, so repeated calls list equal
     * elements.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(Crc32NodeFactory.getInstance(), Adler32NodeFactory.getInstance(), DeflateInitNodeFactory.getInstance(), DeflateCompressFactory.getInstance(), InflateInitNodeFactory.getInstance(), InflaterDecompressFactory.getInstance(), CompressNodeFactory.getInstance(), DecompressNodeFactory.getInstance());
    }

    /**
     * Factory for the one-shot compress builtin; it takes no creation arguments and produces
     * CompressNodeGen instances.
     */
    @GeneratedBy(ZLibModuleBuiltins.CompressNode.class)
    public static final class CompressNodeFactory implements NodeFactory<CompressNode> {

        /**
         * Eagerly built singleton returned by getInstance; the private constructor keeps it the
         * only instance.
         */
        private static final CompressNodeFactory COMPRESS_NODE_FACTORY_INSTANCE = new CompressNodeFactory();

        private CompressNodeFactory() {
        }

        @Override
        public Class<CompressNode> getNodeClass() {
            return CompressNode.class;
        }

        /**
         * Two plain Node entries, one per execute argument after the frame: data and level.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * A single creation signature with no parameters, matching createNode and create below.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Only an empty argument array is accepted; any argument, even a single null, ends in
         * IllegalArgumentException.
         */
        @Override
        public CompressNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CompressNode> getInstance() {
            return COMPRESS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call builds a fresh node with no routes chosen yet, so its first execute always
         * goes through executeAndSpecialize.
         */
        public static CompressNode create() {
            return new CompressNodeGen();
        }

        /**
         * Dispatches compress(data, level) to doitNone when level is PNone and to doitLong when
         * level converts implicitly to long; data must be PBytesLike in both routes, and any other
         * input is rejected.
         */
        @GeneratedBy(ZLibModuleBuiltins.CompressNode.class)
        public static final class CompressNodeGen extends CompressNode {

            @CompilationFinal private volatile int state_;
            /**
             * Binary profile created only when the long route is first taken and then passed to
             * doitLong on every call of that route; it stays null while only the PNone route is
             * active.
             */
            @CompilationFinal private ConditionProfile itLong_wrongLevelProfile_;

            private CompressNodeGen() {
            }

            /**
             * Fast path: reads state_ once into a local so all checks in this call see the same
             * bits, then tries the routes already enabled. Anything they do not cover falls
             * through to the interpreter and executeAndSpecialize.
             */
            @Override
            public java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, java.lang.Object levelValue) {
                int state = state_;
                // The mask 3 is true when either route bit is set; both routes need PBytesLike
                // data, so that test is shared before the level checks.
                if ((state & 3) != 0 && dataValue instanceof com.oracle.graal.python.builtins.objects.bytes.PBytesLike) {
                    com.oracle.graal.python.builtins.objects.bytes.PBytesLike dataValue_ = (com.oracle.graal.python.builtins.objects.bytes.PBytesLike) dataValue;
                    if ((state & 0x1) != 0 && levelValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                        com.oracle.graal.python.builtins.objects.PNone levelValue_ = (com.oracle.graal.python.builtins.objects.PNone) levelValue;
                        return doitNone(dataValue_, levelValue_);
                    }
                    // The code in bits 2 to 4 tells isImplicitLong which source types to accept.
                    // With code 1 stored, state is 0x6 and (0x6 & 0x1c) >>> 2 gives back 1; a
                    // level of a type not in the code misses here and falls through.
                    if ((state & 0x2) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0x1c) >>> 2, levelValue)) {
                        long levelValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0x1c) >>> 2, levelValue);
                        return doitLong(dataValue_, levelValue_, this.itLong_wrongLevelProfile_);
                    }
                }
                // Compiled code assumed state_ would not change, so it must be discarded before
                // executeAndSpecialize may set new bits; continuing in the interpreter keeps the
                // rewrite out of compiled code.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(dataValue, levelValue);
            }

            /**
             * Chooses a route under the node lock, records it in state_, then releases the lock
             * before calling the route so the compression work never runs while the lock is held.
             * Routes are tried in the same order as the fast path: PNone level first, then
             * implicit long.
             */
            private com.oracle.graal.python.builtins.objects.bytes.PBytes executeAndSpecialize(java.lang.Object dataValue, java.lang.Object levelValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (dataValue instanceof com.oracle.graal.python.builtins.objects.bytes.PBytesLike) {
                        com.oracle.graal.python.builtins.objects.bytes.PBytesLike dataValue_ = (com.oracle.graal.python.builtins.objects.bytes.PBytesLike) dataValue;
                        if (levelValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                            com.oracle.graal.python.builtins.objects.PNone levelValue_ = (com.oracle.graal.python.builtins.objects.PNone) levelValue;
                            // The new bit is written before the call, so a concurrent or later
                            // execute already sees the route as enabled.
                            this.state_ = state = state | 0x1;
                            // Unlocking here, and clearing hasLock, lets the finally block know
                            // not to unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return doitNone(dataValue_, levelValue_);
                        }
                        int levelValue_int_cast1;
                        // specializeImplicitLong returns 0 when level cannot become a long and
                        // otherwise a nonzero code naming its source type; that code is both used
                        // to convert the value now and stored for the fast path.
                        if ((levelValue_int_cast1 = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.specializeImplicitLong(levelValue)) != 0) {
                            long levelValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong(levelValue_int_cast1, levelValue);
                            // A fresh profile is assigned every time this branch runs, which is on
                            // the first long level and again whenever a new implicit source type
                            // for level appears.
                            this.itLong_wrongLevelProfile_ = ConditionProfile.createBinaryProfile();
                            // The code is ORed into bits 2 to 4, so codes for different level
                            // types accumulate: codes 1 and 2 seen in turn leave 3 in that field,
                            // and the fast path then accepts both types.
                            state = state | (levelValue_int_cast1) << 2;
                            this.state_ = state = state | 0x2;
                            lock.unlock();
                            hasLock = false;
                            return doitLong(dataValue_, levelValue_, this.itLong_wrongLevelProfile_);
                        }
                    }
                    // Reached when data is not PBytesLike, or when level is neither PNone nor
                    // convertible to long; the exception carries both values and no child nodes,
                    // since the arguments are passed in rather than read by children.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {dataValue, levelValue});
                } finally {
                    // Covers the throw above and any failure before a route unlocks, so the lock
                    // is always released exactly once.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two route bits. x & (x - 1) clears the lowest set bit, so it is
             * zero exactly when one bit is set: 0x1 or 0x2 gives MONOMORPHIC, while 0x3 gives 0x3
             * & 0x2 = 0x2 and POLYMORPHIC. The type-code bits are masked away.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0x3) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0x3 & ((state & 0x3) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the one-shot decompress builtin; it takes no creation arguments and produces
     * DecompressNodeGen instances.
     */
    @GeneratedBy(ZLibModuleBuiltins.DecompressNode.class)
    public static final class DecompressNodeFactory implements NodeFactory<DecompressNode> {

        private static final DecompressNodeFactory DECOMPRESS_NODE_FACTORY_INSTANCE = new DecompressNodeFactory();

        private DecompressNodeFactory() {
        }

        @Override
        public Class<DecompressNode> getNodeClass() {
            return DecompressNode.class;
        }

        /**
         * Three plain Node entries, one per execute argument after the frame: data, wbits and
         * bufsize.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DecompressNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DecompressNode> getInstance() {
            return DECOMPRESS_NODE_FACTORY_INSTANCE;
        }

        public static DecompressNode create() {
            return new DecompressNodeGen();
        }

        /**
         * Dispatches decompress(data, wbits, bufsize) with PBytesLike data across five routes:
         * both options PNone; byte wbits with int bufsize; long wbits with int bufsize; long wbits
         * with any bufsize read through a cached library; and the same through the uncached
         * library once the cached one no longer fits.
         */
        @GeneratedBy(ZLibModuleBuiltins.DecompressNode.class)
        public static final class DecompressNodeGen extends DecompressNode {

            /**
             * Bits 0x1 to 0x10 mark the five routes in the order listed for the class. Bits 5 and
             * 6 (mask 0x60) hold implicit-int type codes for bufsize, and bits 7 to 9 (mask 0x380)
             * hold implicit-long type codes for wbits.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0x1 is set once the uncached library route is taken; from then on
             * executeAndSpecialize never builds or uses the cached-library route again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Child DecompressNode and library instance created together when route 0x8 is first
             * taken; the library is bound to the bufsize value seen then and is reused only for
             * values it accepts.
             */
            @Child private DecompressNode decompress2_recursiveNode_;
            @Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary decompress2_lib_;
            /**
             * Separate child DecompressNode for the uncached route 0x10, which pairs it with the
             * shared uncached library instead of a stored one.
             */
            @Child private DecompressNode decompress3_recursiveNode_;

            private DecompressNodeGen() {
            }

            /**
             * Tries enabled routes from the most specific to the most general. The same bufsize
             * test is shared by routes 0x2 and 0x4, and the same wbits test by routes 0x8 and
             * 0x10; a miss on all of them goes to executeAndSpecialize.
             */
            @Override
            protected java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, java.lang.Object wbitsValue, java.lang.Object bufsizeValue) {
                int state = state_;
                if ((state & 0x1f) != 0 && dataValue instanceof com.oracle.graal.python.builtins.objects.bytes.PBytesLike) {
                    com.oracle.graal.python.builtins.objects.bytes.PBytesLike dataValue_ = (com.oracle.graal.python.builtins.objects.bytes.PBytesLike) dataValue;
                    // The PNone route matches only when both wbits and bufsize are PNone; with
                    // wbits PNone and an int bufsize the later checks run instead.
                    if ((state & 0x1) != 0 && wbitsValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                        com.oracle.graal.python.builtins.objects.PNone wbitsValue_ = (com.oracle.graal.python.builtins.objects.PNone) wbitsValue;
                        if (bufsizeValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                            com.oracle.graal.python.builtins.objects.PNone bufsizeValue_ = (com.oracle.graal.python.builtins.objects.PNone) bufsizeValue;
                            return doit(dataValue_, wbitsValue_, bufsizeValue_);
                        }
                    }
                    // Routes 0x2 and 0x4 both need bufsize as an implicit int, read with the codes
                    // stored in bits 5 and 6; a boxed Byte wbits is checked before the wider
                    // implicit-long test.
                    if ((state & 0x6) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitInteger((state & 0x60) >>> 5, bufsizeValue)) {
                        int bufsizeValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitInteger((state & 0x60) >>> 5, bufsizeValue);
                        if ((state & 0x2) != 0 && wbitsValue instanceof java.lang.Byte) {
                            byte wbitsValue_ = (byte) wbitsValue;
                            return decompress(dataValue_, wbitsValue_, bufsizeValue_);
                        }
                        if ((state & 0x4) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0x380) >>> 7, wbitsValue)) {
                            long wbitsValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0x380) >>> 7, wbitsValue);
                            return decompress(dataValue_, wbitsValue_, bufsizeValue_);
                        }
                    }
                    // The library routes accept any bufsize object and pass it on undecoded,
                    // together with a child DecompressNode and a library instance for reading it.
                    if ((state & 0x18) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0x380) >>> 7, wbitsValue)) {
                        long wbitsValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0x380) >>> 7, wbitsValue);
                        // accepts checks that this bufsize matches the kind the cached library was
                        // created for; if not, the uncached route is tried when its bit is set.
                        if ((state & 0x8) != 0 && decompress2_lib_.accepts(bufsizeValue)) {
                            return decompress(frameValue, dataValue_, wbitsValue_, bufsizeValue, decompress2_recursiveNode_, decompress2_lib_);
                        } else if ((state & 0x10) != 0) {
                            // The uncached library has no parent node of its own, so this node is
                            // made the current encapsulating node while the call runs, giving that
                            // code a node location; the previous value is restored in finally even
                            // if decompress throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary decompress3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return decompress(frameValue, dataValue_, wbitsValue_, bufsizeValue, decompress3_recursiveNode_, decompress3_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, wbitsValue, bufsizeValue);
            }

            /**
             * Entry for callers that already hold wbits as a Java int. A byte wbits is impossible
             * here, so only routes 0x4, 0x8 and 0x10 are tried, and the int is checked against the
             * stored implicit-long codes before bufsize is examined.
             */
            @Override
            protected java.lang.Object executeWithInt(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, int wbitsValue, java.lang.Object bufsizeValue) {
                int state = state_;
                // Mask 0x1c covers exactly the three routes that take long wbits; with only 0x1 or
                // 0x2 enabled this skips straight to specialization, where the int is boxed again.
                if ((state & 0x1c) != 0 && dataValue instanceof com.oracle.graal.python.builtins.objects.bytes.PBytesLike) {
                    com.oracle.graal.python.builtins.objects.bytes.PBytesLike dataValue_ = (com.oracle.graal.python.builtins.objects.bytes.PBytesLike) dataValue;
                    if (com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0x380) >>> 7, wbitsValue)) {
                        long wbitsValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0x380) >>> 7, wbitsValue);
                        if ((state & 0x4) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitInteger((state & 0x60) >>> 5, bufsizeValue)) {
                            int bufsizeValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitInteger((state & 0x60) >>> 5, bufsizeValue);
                            return decompress(dataValue_, wbitsValue_, bufsizeValue_);
                        } else if ((state & 0x18) != 0) {
                            if ((state & 0x8) != 0 && decompress2_lib_.accepts(bufsizeValue)) {
                                return decompress(frameValue, dataValue_, wbitsValue_, bufsizeValue, decompress2_recursiveNode_, decompress2_lib_);
                            } else if ((state & 0x10) != 0) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary decompress3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return decompress(frameValue, dataValue_, wbitsValue_, bufsizeValue, decompress3_recursiveNode_, decompress3_lib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, wbitsValue, bufsizeValue);
            }

            /**
             * Picks a route under the lock in the fast path's order, records its bits and type
             * codes, unlocks, then calls it. Example: data, wbits 15 as an int and bufsize 16384
             * as an int miss the PNone and Byte tests and take route 0x4, storing both type codes
             * before the call.
             */
            private com.oracle.graal.python.builtins.objects.bytes.PBytes executeAndSpecialize(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, java.lang.Object wbitsValue, java.lang.Object bufsizeValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (dataValue instanceof com.oracle.graal.python.builtins.objects.bytes.PBytesLike) {
                        com.oracle.graal.python.builtins.objects.bytes.PBytesLike dataValue_ = (com.oracle.graal.python.builtins.objects.bytes.PBytesLike) dataValue;
                        // Like the fast path, the PNone route needs both options to be PNone;
                        // otherwise the checks below run.
                        if (wbitsValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                            com.oracle.graal.python.builtins.objects.PNone wbitsValue_ = (com.oracle.graal.python.builtins.objects.PNone) wbitsValue;
                            if (bufsizeValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                                com.oracle.graal.python.builtins.objects.PNone bufsizeValue_ = (com.oracle.graal.python.builtins.objects.PNone) bufsizeValue;
                                this.state_ = state = state | 0x1;
                                lock.unlock();
                                hasLock = false;
                                return doit(dataValue_, wbitsValue_, bufsizeValue_);
                            }
                        }
                        int bufsizeValue_int_cast2;
                        // bufsize is checked first because routes 0x2 and 0x4 both need it as an
                        // int; only then is wbits tested as Byte and after that as an implicit
                        // long.
                        if ((bufsizeValue_int_cast2 = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.specializeImplicitInteger(bufsizeValue)) != 0) {
                            int bufsizeValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitInteger(bufsizeValue_int_cast2, bufsizeValue);
                            if (wbitsValue instanceof java.lang.Byte) {
                                byte wbitsValue_ = (byte) wbitsValue;
                                // The bufsize code goes into bits 5 and 6 only; no wbits code is
                                // stored because a Byte is matched by instanceof, not by a type
                                // code.
                                state = state | (bufsizeValue_int_cast2) << 5;
                                this.state_ = state = state | 0x2;
                                lock.unlock();
                                hasLock = false;
                                return decompress(dataValue_, wbitsValue_, bufsizeValue_);
                            }
                            int wbitsValue_int_cast1;
                            // Both codes are ORed in before the route bit, so the fast path can
                            // read them back with the same shifts it uses to match.
                            if ((wbitsValue_int_cast1 = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.specializeImplicitLong(wbitsValue)) != 0) {
                                long wbitsValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong(wbitsValue_int_cast1, wbitsValue);
                                state = state | (wbitsValue_int_cast1) << 7;
                                state = state | (bufsizeValue_int_cast2) << 5;
                                this.state_ = state = state | 0x4;
                                lock.unlock();
                                hasLock = false;
                                return decompress(dataValue_, wbitsValue_, bufsizeValue_);
                            }
                        }
                        // Reached when bufsize is not an implicit int, or it is but wbits is
                        // neither Byte nor convertible to long; wbits must still convert to long
                        // here.
                        int wbitsValue_int_cast1;
                        if ((wbitsValue_int_cast1 = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.specializeImplicitLong(wbitsValue)) != 0) {
                            long wbitsValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong(wbitsValue_int_cast1, wbitsValue);
                            // While exclude_ is clear, one cached library instance is allowed. If
                            // it exists and accepts this bufsize it is reused; if it exists and
                            // does not accept it, control drops to the uncached route below.
                            if (exclude == 0) {
                                boolean decompress2_duplicateFound_ = false;
                                if ((state & 0x8) != 0) {
                                    if ((decompress2_lib_.accepts(bufsizeValue))) {
                                        decompress2_duplicateFound_ = true;
                                    }
                                }
                                if (!decompress2_duplicateFound_) {
                                    // First use of the cached route: the recursive child and a
                                    // library bound to this bufsize are inserted, and the wbits
                                    // code is stored with bit 0x8.
                                    if ((state & 0x8) == 0) {
                                        this.decompress2_recursiveNode_ = super.insert(DecompressNode.create());
                                        this.decompress2_lib_ = super.insert((com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create((bufsizeValue)));
                                        state = state | (wbitsValue_int_cast1) << 7;
                                        this.state_ = state = state | 0x8;
                                        decompress2_duplicateFound_ = true;
                                    }
                                } else {
                                    state = state | (wbitsValue_int_cast1) << 7;
                                    this.state_ = state = state | 0x8;
                                }
                                if (decompress2_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return decompress(frameValue, dataValue_, wbitsValue_, bufsizeValue, decompress2_recursiveNode_, decompress2_lib_);
                                }
                            }
                            // Switches to the uncached library for every later library call: a
                            // fresh recursive child is inserted, exclude_ is set, and bit 0x8 is
                            // cleared, so routes 0x8 and 0x10 are never enabled at the same time.
                            com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary decompress3_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                this.decompress3_recursiveNode_ = super.insert(DecompressNode.create());
                                decompress3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                this.exclude_ = exclude = exclude | 0x1;
                                // 0xfffffff7 clears only bit 0x8; the cached child and library
                                // fields are left as they are but are no longer used once the bit
                                // is off.
                                state = state & 0xfffffff7;
                                state = state | (wbitsValue_int_cast1) << 7;
                                this.state_ = state = state | 0x10;
                                lock.unlock();
                                hasLock = false;
                                return decompress(frameValue, dataValue_, wbitsValue_, bufsizeValue, decompress3_recursiveNode_, decompress3_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached when data is not PBytesLike, or wbits can be neither PNone with
                    // PNone bufsize nor turned into a long; the three values travel with the
                    // exception.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {dataValue, wbitsValue, bufsizeValue});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts the five route bits under mask 0x1f: 0x4 alone is MONOMORPHIC, while 0x4 with
             * 0x10 gives 0x14, and 0x14 & 0x13 = 0x10, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0x1f) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0x1f & ((state & 0x1f) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the adler32 builtin; it takes no creation arguments and produces Adler32NodeGen
     * instances.
     */
    @GeneratedBy(ZLibModuleBuiltins.Adler32Node.class)
    public static final class Adler32NodeFactory implements NodeFactory<Adler32Node> {

        private static final Adler32NodeFactory ADLER32_NODE_FACTORY_INSTANCE = new Adler32NodeFactory();

        private Adler32NodeFactory() {
        }

        @Override
        public Class<Adler32Node> getNodeClass() {
            return Adler32Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public Adler32Node createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<Adler32Node> getInstance() {
            return ADLER32_NODE_FACTORY_INSTANCE;
        }

        public static Adler32Node create() {
            return new Adler32NodeGen();
        }

        /**
         * Dispatches adler32(data, value) on the type of value alone, passing data through as an
         * untyped Object: PNone, implicit long, PInt, then any object through a cached or uncached
         * library. The first three routes each own a ToBytesNode child for their target method.
         */
        @GeneratedBy(ZLibModuleBuiltins.Adler32Node.class)
        public static final class Adler32NodeGen extends Adler32Node {

            /**
             * Bits 0x1 to 0x10 mark the PNone, long, PInt, cached-library and uncached-library
             * routes in that order; bits 5 to 7 (mask 0xe0) hold the implicit-long type codes seen
             * for value.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * One ToBytesNode per route, inserted when that route is first chosen, so each route's
             * call site keeps its own child node.
             */
            @Child private com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode itNone_toBytesNode_;
            @Child private com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode itLong_toBytesNode_;
            @Child private com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode pInt_toBytesNode_;
            /**
             * Recursive Adler32Node child and library bound to the first value that reached the
             * generic route; used only while bit 0x8 is set and the library accepts the value.
             */
            @Child private Adler32Node doObject_recursiveNode_;
            @Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary doObject_lib_;
            /**
             * Recursive child for the uncached route; that route fetches the shared uncached
             * library on each call instead of storing one.
             */
            @Child private Adler32Node object0_recursiveNode_;

            private Adler32NodeGen() {
            }

            /**
             * The route order matters: a value that is PNone, or converts to long, or is a PInt is
             * handled by those routes before the generic library routes see it.
             */
            @Override
            public java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, java.lang.Object valueValue) {
                int state = state_;
                if ((state & 0x1f) != 0) {
                    if ((state & 0x1) != 0 && valueValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                        com.oracle.graal.python.builtins.objects.PNone valueValue_ = (com.oracle.graal.python.builtins.objects.PNone) valueValue;
                        return doitNone(dataValue, valueValue_, this.itNone_toBytesNode_);
                    }
                    if ((state & 0x2) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0xe0) >>> 5, valueValue)) {
                        long valueValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0xe0) >>> 5, valueValue);
                        return doitLong(dataValue, valueValue_, this.itLong_toBytesNode_);
                    }
                    if ((state & 0x4) != 0 && valueValue instanceof com.oracle.graal.python.builtins.objects.ints.PInt) {
                        com.oracle.graal.python.builtins.objects.ints.PInt valueValue_ = (com.oracle.graal.python.builtins.objects.ints.PInt) valueValue;
                        return doPInt(dataValue, valueValue_, this.pInt_toBytesNode_);
                    }
                    // Both generic routes pass value on unconverted together with a recursive node
                    // and a library, and leave the reading of value to doObject.
                    if ((state & 0x18) != 0) {
                        if ((state & 0x8) != 0 && doObject_lib_.accepts(valueValue)) {
                            return doObject(frameValue, dataValue, valueValue, this.doObject_recursiveNode_, this.doObject_lib_);
                        } else if ((state & 0x10) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary object0_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doObject(frameValue, dataValue, valueValue, this.object0_recursiveNode_, object0_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, valueValue);
            }

            /**
             * Entry for callers holding both arguments as Java longs. PNone and PInt can never
             * match a long, so only the long route and the two library routes are tried; the long
             * result avoids boxing on this path.
             */
            @Override
            protected long executeLong(com.oracle.truffle.api.frame.VirtualFrame frameValue, long dataValue, long valueValue) {
                int state = state_;
                // Mask 0x1a selects bits 0x2, 0x8 and 0x10, the only routes a long value can use.
                if ((state & 0x1a) != 0) {
                    if ((state & 0x2) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0xe0) >>> 5, valueValue)) {
                        long valueValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0xe0) >>> 5, valueValue);
                        return doitLong(dataValue, valueValue_, this.itLong_toBytesNode_);
                    }
                    if ((state & 0x18) != 0) {
                        if ((state & 0x8) != 0 && doObject_lib_.accepts(valueValue)) {
                            return doObject(frameValue, dataValue, valueValue, this.doObject_recursiveNode_, this.doObject_lib_);
                        } else if ((state & 0x10) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary object0_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doObject(frameValue, dataValue, valueValue, this.object0_recursiveNode_, object0_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, valueValue);
            }

            /**
             * Chooses a route under the lock in the fast path's order, inserts any child the route
             * needs, records its bits, unlocks and calls it. The long return type works for both
             * execute and executeLong, with execute boxing the result.
             */
            private long executeAndSpecialize(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, java.lang.Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (valueValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                        com.oracle.graal.python.builtins.objects.PNone valueValue_ = (com.oracle.graal.python.builtins.objects.PNone) valueValue;
                        this.itNone_toBytesNode_ = super.insert(com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode.create());
                        this.state_ = state = state | 0x1;
                        lock.unlock();
                        hasLock = false;
                        return doitNone(dataValue, valueValue_, this.itNone_toBytesNode_);
                    }
                    int valueValue_int_cast1;
                    // A nonzero code means value converts to long; the code is ORed into bits 5 to
                    // 7 so later values of the same source type take the fast path.
                    if ((valueValue_int_cast1 = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.specializeImplicitLong(valueValue)) != 0) {
                        long valueValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong(valueValue_int_cast1, valueValue);
                        this.itLong_toBytesNode_ = super.insert(com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode.create());
                        state = state | (valueValue_int_cast1) << 5;
                        this.state_ = state = state | 0x2;
                        lock.unlock();
                        hasLock = false;
                        return doitLong(dataValue, valueValue_, this.itLong_toBytesNode_);
                    }
                    if (valueValue instanceof com.oracle.graal.python.builtins.objects.ints.PInt) {
                        com.oracle.graal.python.builtins.objects.ints.PInt valueValue_ = (com.oracle.graal.python.builtins.objects.ints.PInt) valueValue;
                        this.pInt_toBytesNode_ = super.insert(com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode.create());
                        this.state_ = state = state | 0x4;
                        lock.unlock();
                        hasLock = false;
                        return doPInt(dataValue, valueValue_, this.pInt_toBytesNode_);
                    }
                    // While exclude_ is clear, at most one cached library exists: it is reused
                    // when it accepts this value, created when absent, and when present but not
                    // accepting, the code falls through to the uncached route.
                    if (exclude == 0) {
                        boolean object0_duplicateFound_ = false;
                        if ((state & 0x8) != 0) {
                            if ((doObject_lib_.accepts(valueValue))) {
                                object0_duplicateFound_ = true;
                            }
                        }
                        if (!object0_duplicateFound_) {
                            if ((state & 0x8) == 0) {
                                this.doObject_recursiveNode_ = super.insert(Adler32Node.create());
                                this.doObject_lib_ = super.insert((com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create((valueValue)));
                                this.state_ = state = state | 0x8;
                                object0_duplicateFound_ = true;
                            }
                        }
                        if (object0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doObject(frameValue, dataValue, valueValue, this.doObject_recursiveNode_, this.doObject_lib_);
                        }
                    }
                    // Switches to the uncached library: sets exclude_ bit 0x1 so no cached library
                    // is built again, clears bit 0x8 with mask 0xfffffff7 and sets 0x10. The
                    // encapsulating node is set around the call and restored in finally.
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary object0_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        this.object0_recursiveNode_ = super.insert(Adler32Node.create());
                        object0_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        this.exclude_ = exclude = exclude | 0x1;
                        state = state & 0xfffffff7;
                        this.state_ = state = state | 0x10;
                        lock.unlock();
                        hasLock = false;
                        return doObject(frameValue, dataValue, valueValue, this.object0_recursiveNode_, object0_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts the five route bits under mask 0x1f: one bit set gives MONOMORPHIC, two or
             * more give POLYMORPHIC, and none gives UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0x1f) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0x1f & ((state & 0x1f) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the crc32 builtin; it takes no creation arguments and produces Crc32NodeGen
     * instances.
     */
    @GeneratedBy(ZLibModuleBuiltins.Crc32Node.class)
    public static final class Crc32NodeFactory implements NodeFactory<Crc32Node> {

        private static final Crc32NodeFactory CRC32_NODE_FACTORY_INSTANCE = new Crc32NodeFactory();

        private Crc32NodeFactory() {
        }

        @Override
        public Class<Crc32Node> getNodeClass() {
            return Crc32Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public Crc32Node createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<Crc32Node> getInstance() {
            return CRC32_NODE_FACTORY_INSTANCE;
        }

        public static Crc32Node create() {
            return new Crc32NodeGen();
        }

        /**
         * Same dispatch as Adler32NodeGen on the type of value, with data passed through untyped;
         * the difference is that its recursive children are Crc32Node instances.
         */
        @GeneratedBy(ZLibModuleBuiltins.Crc32Node.class)
        public static final class Crc32NodeGen extends Crc32Node {

            /**
             * Same layout as in Adler32NodeGen: route bits 0x1 to 0x10 for PNone, long, PInt,
             * cached library and uncached library, and implicit-long codes for value in bits 5 to
             * 7.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            @Child private com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode itNone_toBytesNode_;
            @Child private com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode itLong_toBytesNode_;
            @Child private com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode pInt_toBytesNode_;
            @Child private Crc32Node doObject_recursiveNode_;
            @Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary doObject_lib_;
            @Child private Crc32Node object0_recursiveNode_;

            private Crc32NodeGen() {
            }

            /**
             * Routes are tried in order PNone, implicit long, PInt, then the library routes; a
             * miss on all of them drops to executeAndSpecialize.
             */
            @Override
            public java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, java.lang.Object valueValue) {
                int state = state_;
                if ((state & 0x1f) != 0) {
                    if ((state & 0x1) != 0 && valueValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                        com.oracle.graal.python.builtins.objects.PNone valueValue_ = (com.oracle.graal.python.builtins.objects.PNone) valueValue;
                        return doitNone(dataValue, valueValue_, this.itNone_toBytesNode_);
                    }
                    if ((state & 0x2) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0xe0) >>> 5, valueValue)) {
                        long valueValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0xe0) >>> 5, valueValue);
                        return doitLong(dataValue, valueValue_, this.itLong_toBytesNode_);
                    }
                    if ((state & 0x4) != 0 && valueValue instanceof com.oracle.graal.python.builtins.objects.ints.PInt) {
                        com.oracle.graal.python.builtins.objects.ints.PInt valueValue_ = (com.oracle.graal.python.builtins.objects.ints.PInt) valueValue;
                        return doPInt(dataValue, valueValue_, this.pInt_toBytesNode_);
                    }
                    if ((state & 0x18) != 0) {
                        if ((state & 0x8) != 0 && doObject_lib_.accepts(valueValue)) {
                            return doObject(frameValue, dataValue, valueValue, this.doObject_recursiveNode_, this.doObject_lib_);
                        } else if ((state & 0x10) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary object0_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doObject(frameValue, dataValue, valueValue, this.object0_recursiveNode_, object0_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, valueValue);
            }

            /**
             * Long-only entry: mask 0x1a limits it to the long route and the two library routes,
             * since PNone and PInt cannot match a long value.
             */
            @Override
            protected long executeLong(com.oracle.truffle.api.frame.VirtualFrame frameValue, long dataValue, long valueValue) {
                int state = state_;
                if ((state & 0x1a) != 0) {
                    if ((state & 0x2) != 0 && com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitLong((state & 0xe0) >>> 5, valueValue)) {
                        long valueValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong((state & 0xe0) >>> 5, valueValue);
                        return doitLong(dataValue, valueValue_, this.itLong_toBytesNode_);
                    }
                    if ((state & 0x18) != 0) {
                        if ((state & 0x8) != 0 && doObject_lib_.accepts(valueValue)) {
                            return doObject(frameValue, dataValue, valueValue, this.doObject_recursiveNode_, this.doObject_lib_);
                        } else if ((state & 0x10) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary object0_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doObject(frameValue, dataValue, valueValue, this.object0_recursiveNode_, object0_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, valueValue);
            }

            /**
             * Chooses and records a route under the lock, releasing it before the call. The cached
             * library is limited to one instance, and the first value it rejects moves the node to
             * the uncached route for good.
             */
            private long executeAndSpecialize(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object dataValue, java.lang.Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (valueValue instanceof com.oracle.graal.python.builtins.objects.PNone) {
                        com.oracle.graal.python.builtins.objects.PNone valueValue_ = (com.oracle.graal.python.builtins.objects.PNone) valueValue;
                        this.itNone_toBytesNode_ = super.insert(com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode.create());
                        this.state_ = state = state | 0x1;
                        lock.unlock();
                        hasLock = false;
                        return doitNone(dataValue, valueValue_, this.itNone_toBytesNode_);
                    }
                    int valueValue_int_cast1;
                    if ((valueValue_int_cast1 = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.specializeImplicitLong(valueValue)) != 0) {
                        long valueValue_ = com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitLong(valueValue_int_cast1, valueValue);
                        this.itLong_toBytesNode_ = super.insert(com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode.create());
                        state = state | (valueValue_int_cast1) << 5;
                        this.state_ = state = state | 0x2;
                        lock.unlock();
                        hasLock = false;
                        return doitLong(dataValue, valueValue_, this.itLong_toBytesNode_);
                    }
                    if (valueValue instanceof com.oracle.graal.python.builtins.objects.ints.PInt) {
                        com.oracle.graal.python.builtins.objects.ints.PInt valueValue_ = (com.oracle.graal.python.builtins.objects.ints.PInt) valueValue;
                        this.pInt_toBytesNode_ = super.insert(com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode.create());
                        this.state_ = state = state | 0x4;
                        lock.unlock();
                        hasLock = false;
                        return doPInt(dataValue, valueValue_, this.pInt_toBytesNode_);
                    }
                    // exclude_ clear means the cached route may still be used or created; once the
                    // uncached route has set it, this block is skipped.
                    if (exclude == 0) {
                        boolean object0_duplicateFound_ = false;
                        if ((state & 0x8) != 0) {
                            if ((doObject_lib_.accepts(valueValue))) {
                                object0_duplicateFound_ = true;
                            }
                        }
                        if (!object0_duplicateFound_) {
                            if ((state & 0x8) == 0) {
                                this.doObject_recursiveNode_ = super.insert(Crc32Node.create());
                                this.doObject_lib_ = super.insert((com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create((valueValue)));
                                this.state_ = state = state | 0x8;
                                object0_duplicateFound_ = true;
                            }
                        }
                        if (object0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doObject(frameValue, dataValue, valueValue, this.doObject_recursiveNode_, this.doObject_lib_);
                        }
                    }
                    // Bit 0x8 is cleared and exclude_ set together, so the cached and uncached
                    // library routes are never both active.
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary object0_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        this.object0_recursiveNode_ = super.insert(Crc32Node.create());
                        object0_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        this.exclude_ = exclude = exclude | 0x1;
                        state = state & 0xfffffff7;
                        this.state_ = state = state | 0x10;
                        lock.unlock();
                        hasLock = false;
                        return doObject(frameValue, dataValue, valueValue, this.object0_recursiveNode_, object0_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED with no route bit, MONOMORPHIC with one and POLYMORPHIC with
             * more, judged under mask 0x1f.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0x1f) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0x1f & ((state & 0x1f) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the compressor object's compress call; package-private, with no creation
     * arguments, producing DeflateCompressNodeGen instances.
     */
    @GeneratedBy(ZLibModuleBuiltins.DeflateCompress.class)
    static final class DeflateCompressFactory implements NodeFactory<DeflateCompress> {

        private static final DeflateCompressFactory DEFLATE_COMPRESS_FACTORY_INSTANCE = new DeflateCompressFactory();

        private DeflateCompressFactory() {
        }

        @Override
        public Class<DeflateCompress> getNodeClass() {
            return DeflateCompress.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three plain Node entries for the execute arguments after the frame: compressor, data
            // and mode.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DeflateCompress createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DeflateCompress> getInstance() {
            return DEFLATE_COMPRESS_FACTORY_INSTANCE;
        }

        public static DeflateCompress create() {
            return new DeflateCompressNodeGen();
        }

        /**
         * Single-route node: the compressor must be a DeflaterWrapper and mode a boxed Integer,
         * while data is passed through untyped to deflateCompress.
         */
        @GeneratedBy(ZLibModuleBuiltins.DeflateCompress.class)
        static final class DeflateCompressNodeGen extends DeflateCompress {

            /**
             * Only bit 0x1 is used. It is neither volatile nor guarded by a lock; the only write
             * sets that same bit, and repeating it leaves the same value.
             */
            @CompilationFinal private int state_;

            private DeflateCompressNodeGen() {
            }

            /**
             * With the route enabled and matching types it calls deflateCompress directly;
             * otherwise compiled code is invalidated and executeAndSpecialize checks again.
             */
            @Override
            protected java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object compressorValue, java.lang.Object dataValue, java.lang.Object modeValue) {
                int state = state_;
                if (state != 0 && compressorValue instanceof ZLibModuleBuiltins.DeflaterWrapper) {
                    ZLibModuleBuiltins.DeflaterWrapper compressorValue_ = (ZLibModuleBuiltins.DeflaterWrapper) compressorValue;
                    if (modeValue instanceof java.lang.Integer) {
                        int modeValue_ = (int) modeValue;
                        return deflateCompress(compressorValue_, dataValue, modeValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compressorValue, dataValue, modeValue);
            }

            /**
             * Entry for int data; the int is passed on to deflateCompress as its untyped data
             * argument, under the same compressor and mode checks.
             */
            @Override
            protected java.lang.Object executeWithInt(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object compressorValue, int dataValue, java.lang.Object modeValue) {
                int state = state_;
                if (state != 0 && compressorValue instanceof ZLibModuleBuiltins.DeflaterWrapper) {
                    ZLibModuleBuiltins.DeflaterWrapper compressorValue_ = (ZLibModuleBuiltins.DeflaterWrapper) compressorValue;
                    if (modeValue instanceof java.lang.Integer) {
                        int modeValue_ = (int) modeValue;
                        return deflateCompress(compressorValue_, dataValue, modeValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compressorValue, dataValue, modeValue);
            }

            /**
             * Sets bit 0x1 and calls deflateCompress when the compressor is a DeflaterWrapper and
             * mode is an Integer; any other pair ends in UnsupportedSpecializationException
             * carrying all three values.
             */
            private java.lang.Object executeAndSpecialize(java.lang.Object compressorValue, java.lang.Object dataValue, java.lang.Object modeValue) {
                int state = state_;
                if (compressorValue instanceof ZLibModuleBuiltins.DeflaterWrapper) {
                    ZLibModuleBuiltins.DeflaterWrapper compressorValue_ = (ZLibModuleBuiltins.DeflaterWrapper) compressorValue;
                    if (modeValue instanceof java.lang.Integer) {
                        int modeValue_ = (int) modeValue;
                        this.state_ = state = state | 0x1;
                        return deflateCompress(compressorValue_, dataValue, modeValue_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {compressorValue, dataValue, modeValue});
            }

            /**
             * With one route, any nonzero state is MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the compressor-object initializer; unlike the others it builds nodes from an
     * array of argument readers.
     */
    @GeneratedBy(ZLibModuleBuiltins.DeflateInitNode.class)
    static final class DeflateInitNodeFactory implements NodeFactory<DeflateInitNode> {

        private static final DeflateInitNodeFactory DEFLATE_INIT_NODE_FACTORY_INSTANCE = new DeflateInitNodeFactory();

        private DeflateInitNodeFactory() {
        }

        @Override
        public Class<DeflateInitNode> getNodeClass() {
            return DeflateInitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Six ReadArgumentNode entries, one per reader child: level, method, wbits, memLevel,
            // strategy and zdict.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one argument that is null or a ReadArgumentNode array; anything else,
         * including a different argument count, throws IllegalArgumentException.
         */
        @Override
        public DeflateInitNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DeflateInitNode> getInstance() {
            return DEFLATE_INIT_NODE_FACTORY_INSTANCE;
        }

        public static DeflateInitNode create(ReadArgumentNode[] arguments) {
            return new DeflateInitNodeGen(arguments);
        }

        /**
         * Reads its own six arguments through child readers and calls deflateInit when the first
         * five are boxed Integers; zdict is passed through untyped.
         */
        @GeneratedBy(ZLibModuleBuiltins.DeflateInitNode.class)
        static final class DeflateInitNodeGen extends DeflateInitNode {

            @Child private ReadArgumentNode levelNode_;
            @Child private ReadArgumentNode methodNode_;
            @Child private ReadArgumentNode wbitsNode_;
            @Child private ReadArgumentNode memLevelNode_;
            @Child private ReadArgumentNode strategyNode_;
            @Child private ReadArgumentNode zdictNode_;
            @CompilationFinal private int state_;

            /**
             * Takes readers by position, with index 0 level, 1 method, 2 wbits, 3 memLevel, 4
             * strategy and 5 zdict. A null array, or one shorter than six, leaves the missing
             * readers null.
             */
            private DeflateInitNodeGen(ReadArgumentNode[] arguments) {
                this.levelNode_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.methodNode_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.wbitsNode_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.memLevelNode_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.strategyNode_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
                this.zdictNode_ = arguments != null && 5 < arguments.length ? arguments[5] : null;
            }

            /**
             * Returns a new array with the six readers in constructor order, including any left
             * null.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {levelNode_, methodNode_, wbitsNode_, memLevelNode_, strategyNode_, zdictNode_};
            }

            /**
             * All six readers run in order before any type check, so each runs exactly once per
             * call whether or not the route matches; the values already read are handed to
             * executeAndSpecialize instead of being read again.
             */
            @Override
            public java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue) {
                int state = state_;
                java.lang.Object levelNode_value_ = levelNode_.execute(frameValue);
                java.lang.Object methodNode_value_ = methodNode_.execute(frameValue);
                java.lang.Object wbitsNode_value_ = wbitsNode_.execute(frameValue);
                java.lang.Object memLevelNode_value_ = memLevelNode_.execute(frameValue);
                java.lang.Object strategyNode_value_ = strategyNode_.execute(frameValue);
                java.lang.Object zdictNode_value_ = zdictNode_.execute(frameValue);
                // The five numeric arguments must each be a boxed Integer; one value of another
                // type, such as a Long, sends the call to executeAndSpecialize, which throws for
                // it.
                if (state != 0 && levelNode_value_ instanceof java.lang.Integer) {
                    int levelNode_value__ = (int) levelNode_value_;
                    if (methodNode_value_ instanceof java.lang.Integer) {
                        int methodNode_value__ = (int) methodNode_value_;
                        if (wbitsNode_value_ instanceof java.lang.Integer) {
                            int wbitsNode_value__ = (int) wbitsNode_value_;
                            if (memLevelNode_value_ instanceof java.lang.Integer) {
                                int memLevelNode_value__ = (int) memLevelNode_value_;
                                if (strategyNode_value_ instanceof java.lang.Integer) {
                                    int strategyNode_value__ = (int) strategyNode_value_;
                                    return deflateInit(levelNode_value__, methodNode_value__, wbitsNode_value__, memLevelNode_value__, strategyNode_value__, zdictNode_value_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(levelNode_value_, methodNode_value_, wbitsNode_value_, memLevelNode_value_, strategyNode_value_, zdictNode_value_);
            }

            /**
             * Repeats the five Integer checks without looking at state_, sets bit 0x1 and calls
             * deflateInit; no lock is taken since the only write sets the one bit.
             */
            private java.lang.Object executeAndSpecialize(java.lang.Object levelNode_value, java.lang.Object methodNode_value, java.lang.Object wbitsNode_value, java.lang.Object memLevelNode_value, java.lang.Object strategyNode_value, java.lang.Object zdictNode_value) {
                int state = state_;
                if (levelNode_value instanceof java.lang.Integer) {
                    int levelNode_value_ = (int) levelNode_value;
                    if (methodNode_value instanceof java.lang.Integer) {
                        int methodNode_value_ = (int) methodNode_value;
                        if (wbitsNode_value instanceof java.lang.Integer) {
                            int wbitsNode_value_ = (int) wbitsNode_value;
                            if (memLevelNode_value instanceof java.lang.Integer) {
                                int memLevelNode_value_ = (int) memLevelNode_value;
                                if (strategyNode_value instanceof java.lang.Integer) {
                                    int strategyNode_value_ = (int) strategyNode_value;
                                    this.state_ = state = state | 0x1;
                                    return deflateInit(levelNode_value_, methodNode_value_, wbitsNode_value_, memLevelNode_value_, strategyNode_value_, zdictNode_value);
                                }
                            }
                        }
                    }
                }
                // Unlike the other nodes, this exception lists the reader children next to the
                // values they produced, so it can point at the argument that failed.
                throw new UnsupportedSpecializationException(this, new Node[] {levelNode_, methodNode_, wbitsNode_, memLevelNode_, strategyNode_, zdictNode_}, new Object[] {levelNode_value, methodNode_value, wbitsNode_value, memLevelNode_value, strategyNode_value, zdictNode_value});
            }

            /**
             * With one route, any nonzero state is MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the decompressor-object initializer; it takes no creation arguments and produces
     * InflateInitNodeGen instances.
     */
    @GeneratedBy(ZLibModuleBuiltins.InflateInitNode.class)
    static final class InflateInitNodeFactory implements NodeFactory<InflateInitNode> {

        private static final InflateInitNodeFactory INFLATE_INIT_NODE_FACTORY_INSTANCE = new InflateInitNodeFactory();

        private InflateInitNodeFactory() {
        }

        @Override
        public Class<InflateInitNode> getNodeClass() {
            return InflateInitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public InflateInitNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<InflateInitNode> getInstance() {
            return INFLATE_INIT_NODE_FACTORY_INSTANCE;
        }

        public static InflateInitNode create() {
            return new InflateInitNodeGen();
        }

        /**
         * Single-route node: calls init when wbits is a boxed Integer and zdict is a PBytes; any
         * other pair is rejected with UnsupportedSpecializationException.
         */
        @GeneratedBy(ZLibModuleBuiltins.InflateInitNode.class)
        static final class InflateInitNodeGen extends InflateInitNode {

            @CompilationFinal private int state_;

            private InflateInitNodeGen() {
            }

            /**
             * Fast path for the one route; a miss invalidates compiled code and retries the same
             * checks in executeAndSpecialize.
             */
            @Override
            public java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object wbitsValue, java.lang.Object zdictValue) {
                int state = state_;
                if (state != 0 && wbitsValue instanceof java.lang.Integer) {
                    int wbitsValue_ = (int) wbitsValue;
                    if (zdictValue instanceof PBytes) {
                        PBytes zdictValue_ = (PBytes) zdictValue;
                        return init(wbitsValue_, zdictValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wbitsValue, zdictValue);
            }

            /**
             * Sets bit 0x1 and calls init on a match, without a lock, since the only write sets
             * the one bit.
             */
            private java.lang.Object executeAndSpecialize(java.lang.Object wbitsValue, java.lang.Object zdictValue) {
                int state = state_;
                if (wbitsValue instanceof java.lang.Integer) {
                    int wbitsValue_ = (int) wbitsValue;
                    if (zdictValue instanceof PBytes) {
                        PBytes zdictValue_ = (PBytes) zdictValue;
                        this.state_ = state = state | 0x1;
                        return init(wbitsValue_, zdictValue_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {wbitsValue, zdictValue});
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the decompressor object's decompress call; it takes no creation arguments and
     * produces InflaterDecompressNodeGen instances.
     */
    @GeneratedBy(ZLibModuleBuiltins.InflaterDecompress.class)
    static final class InflaterDecompressFactory implements NodeFactory<InflaterDecompress> {

        private static final InflaterDecompressFactory INFLATER_DECOMPRESS_FACTORY_INSTANCE = new InflaterDecompressFactory();

        private InflaterDecompressFactory() {
        }

        @Override
        public Class<InflaterDecompress> getNodeClass() {
            return InflaterDecompress.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public InflaterDecompress createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<InflaterDecompress> getInstance() {
            return INFLATER_DECOMPRESS_FACTORY_INSTANCE;
        }

        public static InflaterDecompress create() {
            return new InflaterDecompressNodeGen();
        }

        /**
         * Calls decompress on an InflaterWrapper with PBytesLike data, choosing by the boxed type
         * of length: Integer uses route 0x1, and Long uses route 0x2 with a CastToJavaIntExactNode
         * child passed to the long variant.
         */
        @GeneratedBy(ZLibModuleBuiltins.InflaterDecompress.class)
        static final class InflaterDecompressNodeGen extends InflaterDecompress {

            /**
             * Bit 0x1 marks the Integer-length route and bit 0x2 the Long-length route; volatile
             * because it is written under the lock and read without it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Inserted only when the Long route is first taken; it stays null while only Integer
             * lengths have been seen.
             */
            @Child private CastToJavaIntExactNode decompress1_castInt_;

            private InflaterDecompressNodeGen() {
            }

            /**
             * Checks the inflater and data once, then the route bit together with the boxed length
             * type; a length of any other type, or a route not yet enabled, falls through to
             * executeAndSpecialize.
             */
            @Override
            protected java.lang.Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object inflaterValue, java.lang.Object dataValue, java.lang.Object lengthValue) {
                int state = state_;
                if (state != 0 && inflaterValue instanceof ZLibModuleBuiltins.InflaterWrapper) {
                    ZLibModuleBuiltins.InflaterWrapper inflaterValue_ = (ZLibModuleBuiltins.InflaterWrapper) inflaterValue;
                    if (dataValue instanceof PBytesLike) {
                        PBytesLike dataValue_ = (PBytesLike) dataValue;
                        if ((state & 0x1) != 0 && lengthValue instanceof java.lang.Integer) {
                            int lengthValue_ = (int) lengthValue;
                            return decompress(inflaterValue_, dataValue_, lengthValue_);
                        } else if ((state & 0x2) != 0 && lengthValue instanceof java.lang.Long) {
                            long lengthValue_ = (long) lengthValue;
                            return decompress(inflaterValue_, dataValue_, lengthValue_, decompress1_castInt_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inflaterValue, dataValue, lengthValue);
            }

            /**
             * Always throws an internal error: int data can never be PBytesLike, which both routes
             * require, so there is no route for this entry.
             */
            @Override
            protected java.lang.Object executeWithInt(com.oracle.truffle.api.frame.VirtualFrame frameValue, java.lang.Object inflaterValue, int dataValue, java.lang.Object lengthValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Under the lock, records the route for this length type and unlocks before calling
             * decompress. Integer is tested before Long, so only a boxed Long takes the branch
             * that inserts the cast child.
             */
            private java.lang.Object executeAndSpecialize(java.lang.Object inflaterValue, java.lang.Object dataValue, java.lang.Object lengthValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (inflaterValue instanceof ZLibModuleBuiltins.InflaterWrapper) {
                        ZLibModuleBuiltins.InflaterWrapper inflaterValue_ = (ZLibModuleBuiltins.InflaterWrapper) inflaterValue;
                        if (dataValue instanceof PBytesLike) {
                            PBytesLike dataValue_ = (PBytesLike) dataValue;
                            if (lengthValue instanceof java.lang.Integer) {
                                int lengthValue_ = (int) lengthValue;
                                this.state_ = state = state | 0x1;
                                lock.unlock();
                                hasLock = false;
                                return decompress(inflaterValue_, dataValue_, lengthValue_);
                            } else if (lengthValue instanceof java.lang.Long) {
                                long lengthValue_ = (long) lengthValue;
                                this.decompress1_castInt_ = super.insert(CastToJavaIntExactNode.create());
                                this.state_ = state = state | 0x2;
                                lock.unlock();
                                hasLock = false;
                                return decompress(inflaterValue_, dataValue_, lengthValue_, this.decompress1_castInt_);
                            }
                        }
                    }
                    // Reached when the inflater is not an InflaterWrapper, data is not PBytesLike,
                    // or length is neither Integer nor Long.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {inflaterValue, dataValue, lengthValue});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only two bits exist, so the whole state is tested: 0x1 or 0x2 gives MONOMORPHIC, and
             * 0x3 gives 0x3 & 0x2 = 0x2, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
