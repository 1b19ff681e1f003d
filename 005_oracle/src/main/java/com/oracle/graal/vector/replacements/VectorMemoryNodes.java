/*
 * Defines Graal IR graph nodes that take several operand values, two of them also a pair of
 * addresses, and act as memory checkpoints that kill every memory location. Each node class
 * registers its @Input fields through its static NodeClass TYPE and produces a void stamp. Each
 * also implements Lowerable, so a later phase replaces it. The classes share no state, and each
 * Copy variant repeats the shape of its counterpart as a separate node class.
 */
package com.oracle.graal.vector.replacements;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.memory.AbstractMemoryCheckpoint;
import org.graalvm.compiler.nodes.memory.SingleMemoryKill;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.word.LocationIdentity;

public abstract class VectorMemoryNodes {

    /**
     * Marker interface with no members; all four nodes below implement it, so an instanceof check
     * can pick them out.
     */
    public interface VectorMemoryNode {

    }

    @NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
    public static class QuadValueMemoryKill extends AbstractMemoryCheckpoint implements VectorMemoryNode, SingleMemoryKill, Lowerable {

        public static final NodeClass<QuadValueMemoryKill> TYPE = NodeClass.create(QuadValueMemoryKill.class);

        @Input protected ValueNode firstValue;
        @Input protected ValueNode secondValue;
        @Input protected ValueNode thirdValue;
        @Input protected ValueNode fourthValue;

        protected QuadValueMemoryKill(ValueNode firstValue, ValueNode secondValue, ValueNode thirdValue, ValueNode fourthValue) {
            // The void stamp means the node yields no value; its effect on the graph is the memory
            // kill alone.
            super(TYPE, StampFactory.forVoid());
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.thirdValue = thirdValue;
            this.fourthValue = fourthValue;
        }

        @Override
        public LocationIdentity getKilledLocationIdentity() {
            // Killing ANY_LOCATION makes the node a barrier for all memory, so no read or write of
            // any location can be moved across it, whatever memory the inputs actually touch.
            return LocationIdentity.ANY_LOCATION;
        }
    }

    /**
     * Same four inputs and the same kill as QuadValueMemoryKill, but a distinct node class with
     * its own TYPE, so code matching on class tells the two apart.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
    public static class QuadValueMemoryKillCopy extends AbstractMemoryCheckpoint implements VectorMemoryNode, SingleMemoryKill, Lowerable {

        public static final NodeClass<QuadValueMemoryKillCopy> TYPE = NodeClass.create(QuadValueMemoryKillCopy.class);

        @Input protected ValueNode firstValue;
        @Input protected ValueNode secondValue;
        @Input protected ValueNode thirdValue;
        @Input protected ValueNode fourthValue;

        protected QuadValueMemoryKillCopy(ValueNode firstValue, ValueNode secondValue, ValueNode thirdValue, ValueNode fourthValue) {
            super(TYPE, StampFactory.forVoid());
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.thirdValue = thirdValue;
            this.fourthValue = fourthValue;
        }

        @Override
        public LocationIdentity getKilledLocationIdentity() {
            return LocationIdentity.ANY_LOCATION;
        }
    }

    /**
     * Holds two values plus two AddressNode inputs, and the address edges keep those address
     * computations scheduled ahead of this node.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
    public static class AddressPairMemoryKill extends AbstractMemoryCheckpoint implements VectorMemoryNode, SingleMemoryKill, Lowerable {

        public static final NodeClass<AddressPairMemoryKill> TYPE = NodeClass.create(AddressPairMemoryKill.class);

        @Input protected ValueNode firstValue;
        @Input protected ValueNode secondValue;
        @Input protected AddressNode firstAddress;
        @Input protected AddressNode secondAddress;

        /**
         * Protected, so instances come from subclasses or this package; arguments are stored
         * without checks, so a null passes straight into the input edge.
         */
        protected AddressPairMemoryKill(ValueNode firstValue, ValueNode secondValue, AddressNode firstAddress, AddressNode secondAddress) {
            super(TYPE, StampFactory.forVoid());
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.firstAddress = firstAddress;
            this.secondAddress = secondAddress;
        }

        @Override
        public LocationIdentity getKilledLocationIdentity() {
            return LocationIdentity.ANY_LOCATION;
        }
    }

    /**
     * Mirrors AddressPairMemoryKill field for field, as QuadValueMemoryKillCopy mirrors
     * QuadValueMemoryKill.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
    public static class AddressPairMemoryKillCopy extends AbstractMemoryCheckpoint implements VectorMemoryNode, SingleMemoryKill, Lowerable {

        public static final NodeClass<AddressPairMemoryKillCopy> TYPE = NodeClass.create(AddressPairMemoryKillCopy.class);

        @Input protected ValueNode firstValue;
        @Input protected ValueNode secondValue;
        @Input protected AddressNode firstAddress;
        @Input protected AddressNode secondAddress;

        protected AddressPairMemoryKillCopy(ValueNode firstValue, ValueNode secondValue, AddressNode firstAddress, AddressNode secondAddress) {
            super(TYPE, StampFactory.forVoid());
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.firstAddress = firstAddress;
            this.secondAddress = secondAddress;
        }

        @Override
        public LocationIdentity getKilledLocationIdentity() {
            return LocationIdentity.ANY_LOCATION;
        }
    }
}
