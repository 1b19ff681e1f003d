/*
 * A graph node for a vector load from a Java array at an element index, built from calls to the
 * native loadVector intrinsics declared at the end. Its VectorStamp comes from the array stamp and
 * elementKind through stampFor, both at construction and again in inferStamp once the array type
 * is known. shift makes a copy starting further along the same array with the same memory state
 * and location. Guard and memory inputs are graph edges whose setters update usages before
 * changing the field.
 */
package com.oracle.graal.enterprise.vector2;

import com.oracle.graal.enterprise.nodes.ShiftableVectorNode;
import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.vector.nodes.type.Vector;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.core.common.type.ObjectStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.core.common.type.TypeReference;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.StructuralInput;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValueNodeUtil;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.extended.GuardedNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.memory.MemoryAccess;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.word.LocationIdentity;

@NodeInfo
public final class LoadVectorNode extends VectorNode implements ShiftableVectorNode, GuardedNode, MemoryAccess, Lowerable {

    public static final NodeClass<LoadVectorNode> TYPE = NodeClass.create(LoadVectorNode.class);

    /**
     * Kind of each element; it picks the element stamp in stampFor and must match the array's
     * component kind when that kind is known.
     */
    protected final JavaKind elementKind;

    @OptionalInput(InputType.Guard) GuardingNode guard;

    @Input ValueNode array;
    @Input ValueNode index;

    @Node.OptionalInput(InputType.Memory)
    MemoryKill lastLocationAccess;

    protected final LocationIdentity locationIdentity;

    /**
     * Short form used by the loadVector replacements: the stamp is derived from the array stamp,
     * lastUse becomes the memory state, the guard is null and the location is the array location
     * of elementKind. The array stamp must be an ObjectStamp and lastUse a MemoryKill or null, or
     * a cast throws ClassCastException.
     */
    public LoadVectorNode(JavaKind elementKind, ValueNode array, ValueNode index,
            ValueNode lastUse) {
        this(elementKind, stampFor(elementKind, (ObjectStamp) array.stamp(NodeView.DEFAULT)), array, index,
                (MemoryKill) lastUse, null, NamedLocationIdentity.getArrayLocation(elementKind));
    }

    /**
     * A primitive kind gives a vector of that kind's stamp, so an int[] with kind Int yields a
     * vector of int stamps. For objects, a known array type such as String[] yields a vector of
     * its component type without assumptions, and an unknown type yields plain object stamps.
     */
    private static VectorStamp stampFor(JavaKind elementKind, ObjectStamp stamp) {
        assert stamp.type() == null || stamp.type().getComponentType().getJavaKind() == elementKind;
        if (elementKind.isPrimitive()) {
            return new VectorStamp(StampFactory.forKind(elementKind));
        }
        ResolvedJavaType type = stamp.type();
        if (type != null) {
            ResolvedJavaType componentType = type.getComponentType();
            return new VectorStamp(StampFactory.object(TypeReference.createWithoutAssumptions(componentType)));
        }
        return new VectorStamp(StampFactory.object());

    }

    public LoadVectorNode(JavaKind elementKind, VectorStamp stamp, ValueNode array, ValueNode index, MemoryKill lastUse,
            GuardingNode guard, LocationIdentity id) {
        super(TYPE, stamp);
        this.guard = guard;
        this.array = array;
        this.index = index;
        this.lastLocationAccess = lastUse;
        this.locationIdentity = id;
        this.elementKind = elementKind;
    }

    public ValueNode getArray() {
        return array;
    }

    public ValueNode getIndex() {
        return index;
    }

    public JavaKind getElementKind() {
        return elementKind;
    }

    @Override
    public MemoryKill getLastLocationAccess() {
        return lastLocationAccess;
    }

    @Override
    public void setLastLocationAccess(MemoryKill newlla) {
        updateUsages(ValueNodeUtil.asNode(lastLocationAccess), ValueNodeUtil.asNode(newlla));
        lastLocationAccess = newlla;
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        return locationIdentity;
    }

    @Override
    public GuardingNode getGuard() {
        return guard;
    }

    @Override
    public void setGuard(GuardingNode guard) {
        this.updateUsages(this.guard == null ? null : this.guard.asNode(), guard == null ? null : guard.asNode());
        this.guard = guard;
    }

    /**
     * Recomputes the stamp only when the array stamp is an ObjectStamp with a known type,
     * returning whether updateStamp changed it; otherwise it reports no change and the current
     * stamp stays.
     */
    @Override
    public boolean inferStamp() {
        Stamp arrayStamp = array.stamp(NodeView.DEFAULT);
        if (arrayStamp instanceof ObjectStamp) {
            ObjectStamp objectStamp = (ObjectStamp) arrayStamp;
            if (objectStamp.type() != null) {
                return updateStamp(stampFor(elementKind, objectStamp));
            }
        }
        return false;
    }

    /**
     * The new index is the old one plus shiftAmount, so a load at i shifted by 4 reads from i + 4.
     * Array, stamp, memory state and location are kept; the guard parameter shadows the field and
     * replaces it only when non-null.
     */
    @Override
    public VectorNodeInterface shift(ValueNode shiftAmount, GuardingNode guard, ConstantReflectionProvider cr) {
        ValueNode newIndex = BinaryArithmeticNode.add(graph(), this.index, shiftAmount, NodeView.DEFAULT);
        return (VectorNodeInterface) graph().unique(
                new LoadVectorNode(elementKind, getVectorStamp(), array, newIndex, lastLocationAccess, guard == null ? this.guard : guard,
                        this.locationIdentity));
    }

    /**
     * Nine overloads, one per array type, with no Java body, each meant to be replaced while the
     * graph is built; javaKind must be a compile-time constant, and mem becomes the node's memory
     * state.
     */
    @NodeIntrinsic
    public static native Vector.BooleanVector loadVector(@ConstantNodeParameter JavaKind javaKind, boolean[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.ByteVector loadVector(@ConstantNodeParameter JavaKind javaKind, byte[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.ShortVector loadVector(@ConstantNodeParameter JavaKind javaKind, short[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.CharVector loadVector(@ConstantNodeParameter JavaKind javaKind, char[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.IntVector loadVector(@ConstantNodeParameter JavaKind javaKind, int[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.LongVector loadVector(@ConstantNodeParameter JavaKind javaKind, long[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.FloatVector loadVector(@ConstantNodeParameter JavaKind javaKind, float[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.DoubleVector loadVector(@ConstantNodeParameter JavaKind javaKind, double[] buf,
            int idx, StructuralInput.Memory mem);

    @NodeIntrinsic
    public static native Vector.ObjectVector loadVector(@ConstantNodeParameter JavaKind javaKind, Object[] buf,
            int idx, StructuralInput.Memory mem);
}
