/*
 * Resolves a name by reading it from the frame's module globals or from the builtins, using one of
 * three cached strategies chosen at run time. execute tries the active strategies in a fixed
 * order: a builtin fast path keyed on the globals storage shape, a global fast path that reads
 * straight from the global store, then a generic path that covers both. If none of them applies,
 * it drops to the interpreter, and executeAndSpecialize picks a strategy, installs it and runs it.
 * The bits of state_0_ record which strategies are active, and the generic path evicts both fast
 * paths once it is chosen. Uncached runs only the generic path and keeps no caches.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.lib.PyObjectGetItem;
import com.oracle.graal.python.lib.PyObjectGetItemNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromPythonObjectNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(ReadGlobalOrBuiltinNode.class)
public final class ReadGlobalOrBuiltinNodeGen extends ReadGlobalOrBuiltinNode {

    /**
     * Updater for the packed int state inside the generic data node. Bit 0 is given to the branch
     * profile and the bits from 1 upward to the inlined get-item node, so both share one field.
     */
    private static final InlineSupport.StateField READ_GLOBAL_OR_BUILTIN_GENERIC_READ_GLOBAL_OR_BUILTIN_NODE_READ_GLOBAL_OR_BUILTIN_GENERIC_STATE_0_UPDATER = InlineSupport.StateField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_state_0_");
    private static final InlinedBranchProfile INLINED_READ_GLOBAL_OR_BUILTIN_GENERIC_WAS_READ_FROM_MODULE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[] {READ_GLOBAL_OR_BUILTIN_GENERIC_READ_GLOBAL_OR_BUILTIN_NODE_READ_GLOBAL_OR_BUILTIN_GENERIC_STATE_0_UPDATER.subUpdater(0, 1)}));
    /**
     * Inlined get-item node that stores its state in bits 1 to 11 of the shared state field, and
     * its children in the seven reference fields of ReadGlobalOrBuiltinGenericData.
     */
    private static final PyObjectGetItem.PyObjectGetItemOrNull INLINED_READ_GLOBAL_OR_BUILTIN_GENERIC_GET_ITEM_NODE_ = PyObjectGetItemNodeGen.PyObjectGetItemOrNullNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetItem.PyObjectGetItemOrNull.class, new InlineSupport.InlinableField[] {READ_GLOBAL_OR_BUILTIN_GENERIC_READ_GLOBAL_OR_BUILTIN_NODE_READ_GLOBAL_OR_BUILTIN_GENERIC_STATE_0_UPDATER.subUpdater(1, 11), InlineSupport.ReferenceField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_getItemNode__field1_", Node.class), InlineSupport.ReferenceField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_getItemNode__field2_", Node.class), InlineSupport.ReferenceField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_getItemNode__field3_", Node.class), InlineSupport.ReferenceField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_getItemNode__field4_", Node.class), InlineSupport.ReferenceField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_getItemNode__field5_", Node.class), InlineSupport.ReferenceField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_getItemNode__field6_", Node.class), InlineSupport.ReferenceField.create(ReadGlobalOrBuiltinGenericData.lookup_(), "readGlobalOrBuiltinGeneric_getItemNode__field7_", Node.class)}));
    /**
     * Used for volatile reads and compareAndSet installs, so that two threads specializing at once
     * cannot both publish a cache.
     */
    static final InlineSupport.ReferenceField<ReadBuiltinFastPathData> READ_BUILTIN_FAST_PATH_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readBuiltinFastPath_cache", ReadBuiltinFastPathData.class);
    static final InlineSupport.ReferenceField<ReadGlobalFastPathData> READ_GLOBAL_FAST_PATH_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readGlobalFastPath_cache", ReadGlobalFastPathData.class);
    /**
     * Unadoptable singleton that getUncached hands out to every caller.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 marks the builtin fast path, bit 1 the global fast path and bit 2 the generic path; 0
     * means nothing is specialized yet.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;
    /**
     * Shared by the builtin fast path and the generic path. It is set only while it is still null,
     * so both paths reuse the same instance.
     */
    @Child private ReadBuiltinNode readFromBuiltinsNode;
    /**
     * ReadBuiltinFastPathData is not a Node, so it is held as a compilation-final field rather
     * than as a child.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private ReadBuiltinFastPathData readBuiltinFastPath_cache;
    @Child @InlineSupport.UnsafeAccessedField private ReadGlobalFastPathData readGlobalFastPath_cache;
    @Child private ReadGlobalOrBuiltinGenericData readGlobalOrBuiltinGeneric_cache;

    private ReadGlobalOrBuiltinNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    @Override
    public Object execute(VirtualFrame frameValue, TruffleString nameValue) {
        int state_0 = state_0_;
        // A state of zero skips every check and goes straight to specialization.
        if (state_0 != 0) {
            if ((state_0 & 0b1) != 0) {
                ReadBuiltinFastPathData s1_ = readBuiltinFastPath_cache;
                if (s1_ != null) {
                    ReadBuiltinNode readFromBuiltinsNode__ = readFromBuiltinsNode;
                    if (readFromBuiltinsNode__ != null) {
                        assert DSLSupport.assertIdempotence(s1_.cachedGlobalsShape_ != null);
                        // Identity comparison: if the globals storage has moved to a different
                        // shape, this path is skipped and the next active strategy is tried.
                        if (s1_.cachedGlobalsShape_ == ReadGlobalOrBuiltinNode.getGlobalsStorageShape(frameValue)) {
                            return ReadGlobalOrBuiltinNode.readBuiltinFastPath(frameValue, nameValue, s1_.cachedGlobalsShape_, readFromBuiltinsNode__);
                        }
                    }
                }
            }
            if ((state_0 & 0b10) != 0) {
                ReadGlobalFastPathData s2_ = readGlobalFastPath_cache;
                if (s2_ != null) {
                    Object fastResult = ReadGlobalOrBuiltinNode.readFastFromGlobalStore(frameValue, nameValue, s2_.readNode_);
                    // A NO_VALUE result means the name was not found in the global store, so
                    // control falls through to the generic path or to respecialization.
                    if (!PGuards.isNoValue(fastResult)) {
                        return ReadGlobalOrBuiltinNode.readGlobalFastPath(frameValue, nameValue, s2_.readNode_, fastResult);
                    }
                }
            }
            if ((state_0 & 0b100) != 0) {
                ReadGlobalOrBuiltinGenericData s0_ = readGlobalOrBuiltinGeneric_cache;
                if (s0_ != null) {
                    ReadBuiltinNode builtinsNode = readFromBuiltinsNode;
                    if (builtinsNode != null) {
                        return ReadGlobalOrBuiltinNode.readGlobalOrBuiltinGeneric(frameValue, nameValue, s0_, builtinsNode, INLINED_READ_GLOBAL_OR_BUILTIN_GENERIC_WAS_READ_FROM_MODULE_, INLINED_READ_GLOBAL_OR_BUILTIN_GENERIC_GET_ITEM_NODE_);
                    }
                }
            }
        }
        // Changing the specialization state invalidates any compiled code that assumed the old
        // state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, nameValue);
    }

    private Object executeAndSpecialize(VirtualFrame frameValue, TruffleString nameValue) {
        int state_0 = state_0_;
        // The builtin fast path is considered only while neither the global fast path nor the
        // generic path is active. Once either is installed, this block is skipped for good.
        if ((state_0 & 0b110) == 0) {
            while (true) {
                // Allows at most one cached entry. When the existing entry fails its guard, s1_ is
                // cleared and the counter goes to 1, which also blocks creating a new entry.
                // Example: cached shape A, frame shape B: the counter becomes 1, the block at 114
                // does nothing, and control moves on to the global path.
                int readBuiltinFastPath__cache_guards = 0;
                ReadBuiltinFastPathData s1_ = (ReadBuiltinFastPathData) READ_BUILTIN_FAST_PATH_CACHE_UPDATER.getVolatile(this);
                ReadBuiltinFastPathData s1_original = s1_;
                while (true) {
                    if (s1_ != null) {
                        ReadBuiltinNode readFromBuiltinsNode__ = readFromBuiltinsNode;
                        if (readFromBuiltinsNode__ != null) {
                            assert DSLSupport.assertIdempotence(s1_.cachedGlobalsShape_ != null);
                            if (s1_.cachedGlobalsShape_ != ReadGlobalOrBuiltinNode.getGlobalsStorageShape(frameValue)) {
                                if (readBuiltinFastPath__cache_guards < 1) {
                                    readBuiltinFastPath__cache_guards++;
                                    s1_ = null;
                                    continue;
                                }
                            }
                        } else {
                            if (readBuiltinFastPath__cache_guards < 1) {
                                readBuiltinFastPath__cache_guards++;
                                s1_ = null;
                                continue;
                            }
                        }
                    }
                    break;
                }
                if (s1_ == null) {
                    if (readBuiltinFastPath__cache_guards < 1) {
                        // A new entry is made only if this call returns a shape and that shape is
                        // identical to the frame's current globals storage shape.
                        Shape globalsShape_ = ReadGlobalOrBuiltinNode.getGlobalsStorageShapeIfPropMissing(frameValue, nameValue);
                        if (globalsShape_ != null) {
                            if (globalsShape_ == ReadGlobalOrBuiltinNode.getGlobalsStorageShape(frameValue)) {
                                s1_ = new ReadBuiltinFastPathData();
                                s1_.cachedGlobalsShape_ = globalsShape_;
                                {
                                    ReadBuiltinNode sharedValue = readFromBuiltinsNode;
                                    ReadBuiltinNode newValue;
                                    if (sharedValue != null) {
                                        newValue = sharedValue;
                                    } else {
                                        // insert adopts the new node as a child of this node
                                        // before it is stored.
                                        newValue = (ReadBuiltinNode) this.insert(ReadBuiltinNode.create());
                                        if (newValue == null) {
                                            throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (readFromBuiltinsNode == null) {
                                        this.readFromBuiltinsNode = newValue;
                                    }
                                }
                                // Compares against the value read at the top of the loop. If
                                // another thread swapped the cache in the meantime, the loop
                                // restarts from a fresh volatile read.
                                if (!READ_BUILTIN_FAST_PATH_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                    continue;
                                }
                                this.state_0_ = state_0 = state_0 | 0b1;
                            }
                        }
                    }
                }
                if (s1_ != null) {
                    // readFromBuiltinsNode is non-null here, because it is either checked at 95 or
                    // assigned at 133.
                    return ReadGlobalOrBuiltinNode.readBuiltinFastPath(frameValue, nameValue, s1_.cachedGlobalsShape_, readFromBuiltinsNode);
                }
                break;
            }
        }
        Object fastResult = null;
        // The global fast path is skipped once the generic path is active.
        if ((state_0 & 0b100) == 0) {
            while (true) {
                int readGlobalFastPath__cache_guards = 0;
                ReadGlobalFastPathData s2_ = (ReadGlobalFastPathData) READ_GLOBAL_FAST_PATH_CACHE_UPDATER.getVolatile(this);
                ReadGlobalFastPathData s2_original = s2_;
                while (true) {
                    if (s2_ != null) {
                        // The value read here is passed on to readGlobalFastPath, so the global
                        // store is not read a second time.
                        fastResult = ReadGlobalOrBuiltinNode.readFastFromGlobalStore(frameValue, nameValue, s2_.readNode_);
                        if (PGuards.isNoValue(fastResult)) {
                            if (readGlobalFastPath__cache_guards < 1) {
                                readGlobalFastPath__cache_guards++;
                                s2_ = null;
                                continue;
                            }
                        }
                    }
                    break;
                }
                if (s2_ == null) {
                    if (readGlobalFastPath__cache_guards < 1) {
                        // A fresh read node is tried before anything is cached. If the name is
                        // absent (NO_VALUE), nothing is installed and the generic path is taken.
                        ReadAttributeFromPythonObjectNode readNode__ = this.insert(ReadAttributeFromPythonObjectNode.create());
                        fastResult = ReadGlobalOrBuiltinNode.readFastFromGlobalStore(frameValue, nameValue, readNode__);
                        if (!PGuards.isNoValue(fastResult)) {
                            s2_ = this.insert(new ReadGlobalFastPathData());
                            s2_.readNode_ = s2_.insert(Objects.requireNonNull((readNode__), "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value."));
                            if (!READ_GLOBAL_FAST_PATH_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                continue;
                            }
                            // Installing the global fast path discards the builtin cache. The mask
                            // clears bit 0 and sets bit 1, so state 0b1 becomes 0b10.
                            this.readBuiltinFastPath_cache = null;
                            this.state_0_ = state_0 = (state_0 & 0xfffffffe) | 0b10;
                        }
                    }
                }
                if (s2_ != null) {
                    return ReadGlobalOrBuiltinNode.readGlobalFastPath(frameValue, nameValue, s2_.readNode_, fastResult);
                }
                break;
            }
        }
        // Reached when every fast path is excluded by state or fails its guards. Unlike the fast
        // paths, it installs without compareAndSet.
        ReadGlobalOrBuiltinGenericData readGlobalOrBuiltinGeneric__cache = null;
        readGlobalOrBuiltinGeneric__cache = this.insert(new ReadGlobalOrBuiltinGenericData());
        {
            ReadBuiltinNode sharedValue = readFromBuiltinsNode;
            ReadBuiltinNode newValue;
            if (sharedValue != null) {
                newValue = sharedValue;
            } else {
                // If no shared builtin node exists yet, it is adopted under the generic data node
                // instead of under this node.
                newValue = (ReadBuiltinNode) readGlobalOrBuiltinGeneric__cache.insert(ReadBuiltinNode.create());
                if (newValue == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (readFromBuiltinsNode == null) {
                this.readFromBuiltinsNode = newValue;
            }
        }
        // Makes sure the fields of the cache node are written before the node is published to
        // threads that read it without locking.
        VarHandle.storeStoreFence();
        this.readGlobalOrBuiltinGeneric_cache = readGlobalOrBuiltinGeneric__cache;
        // Both fast-path caches are dropped. The mask 0xfffffffc clears bits 0 and 1 and sets bit
        // 2, so 0b10 becomes 0b100. The generic path is final, because bit 2 blocks both fast-path
        // blocks above.
        this.readBuiltinFastPath_cache = null;
        this.readGlobalFastPath_cache = null;
        this.state_0_ = state_0 = (state_0 & 0xfffffffc) | 0b100;
        return ReadGlobalOrBuiltinNode.readGlobalOrBuiltinGeneric(frameValue, nameValue, readGlobalOrBuiltinGeneric__cache, readFromBuiltinsNode, INLINED_READ_GLOBAL_OR_BUILTIN_GENERIC_WAS_READ_FROM_MODULE_, INLINED_READ_GLOBAL_OR_BUILTIN_GENERIC_GET_ITEM_NODE_);
    }

    /**
     * Returns a new node with state 0, which specializes on its first execute.
     */
    @NeverDefault
    public static ReadGlobalOrBuiltinNode create() {
        return new ReadGlobalOrBuiltinNodeGen();
    }

    /**
     * Always returns the same shared instance.
     */
    @NeverDefault
    public static ReadGlobalOrBuiltinNode getUncached() {
        return UNCACHED;
    }

    /**
     * Holds only the globals storage shape that the builtin fast path is guarded on. It is not a
     * Node, because it has no children to adopt.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    @DenyReplace
    private static final class ReadBuiltinFastPathData implements DSLSupport.SpecializationDataNode {

        @CompilerDirectives.CompilationFinal Shape cachedGlobalsShape_;

        ReadBuiltinFastPathData() {
        }
    }

    /**
     * A Node that owns the attribute read node used to look the name up in the global store.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    @DenyReplace
    private static final class ReadGlobalFastPathData extends Node implements DSLSupport.SpecializationDataNode {

        @Child ReadAttributeFromPythonObjectNode readNode_;

        ReadGlobalFastPathData() {
        }
    }

    /**
     * Storage host for the inlined branch profile and get-item node. Its private fields are
     * reached through the updaters declared at the top of the outer class, not directly.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    @DenyReplace
    private static final class ReadGlobalOrBuiltinGenericData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Gives those updaters access to this class's private fields.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

        /**
         * Bit 0 holds the branch profile, and bits 1 to 11 hold the state of the get-item node.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int readGlobalOrBuiltinGeneric_state_0_;
        /**
         * These seven slots hold the get-item node's inlined children. They are typed Node and are
         * written only through the reference-field updaters.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node readGlobalOrBuiltinGeneric_getItemNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node readGlobalOrBuiltinGeneric_getItemNode__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node readGlobalOrBuiltinGeneric_getItemNode__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node readGlobalOrBuiltinGeneric_getItemNode__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node readGlobalOrBuiltinGeneric_getItemNode__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node readGlobalOrBuiltinGeneric_getItemNode__field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node readGlobalOrBuiltinGeneric_getItemNode__field7_;

        ReadGlobalOrBuiltinGenericData() {
        }
    }

    /**
     * Passes itself as the data node along with uncached helper nodes. Being unadoptable, one
     * instance can serve any caller.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    @DenyReplace
    private static final class Uncached extends ReadGlobalOrBuiltinNode implements UnadoptableNode {

        @Override
        public Object execute(VirtualFrame frameValue, TruffleString nameValue) {
            // Every call leaves compiled code, so this variant runs only in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return ReadGlobalOrBuiltinNode.readGlobalOrBuiltinGeneric(frameValue, nameValue, this, ReadBuiltinNode.getUncached(), InlinedBranchProfile.getUncached(), PyObjectGetItemNodeGen.PyObjectGetItemOrNullNodeGen.getUncached());
        }
    }
}
