/*
 * Keeps an object's Object[] and int[] extension arrays in the two locations that the shape's
 * EnterpriseLayout supplies, rather than in fields of its own. Every read and write goes through
 * the layout of the shape passed in. The shape's capacities set the array lengths: initialize
 * allocates the arrays, the grow and resize methods replace them when a capacity changes, and
 * cloneWithShape duplicates them. reshape chains a clone, setShapeAndGrow and copyProperties to
 * move the object to another shape. The invariant is that each store is either null with capacity
 * zero, or has a length equal to the capacity.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.object.DynamicObjectImpl;
import com.oracle.truffle.object.ShapeImpl;

/** Dynamic object whose extension arrays are held in locations provided by the layout. */
public abstract class StoredDynamicObject extends DynamicObjectImpl {

    public StoredDynamicObject(Shape shape) {
        super(shape);
    }

    /**
     * A zero capacity allocates nothing and leaves the location as it is.
     */
    @SuppressWarnings("unused")
    protected final void initialize(Shape shape) {
        ShapeImpl s = (ShapeImpl) shape;
        int objectArrayCapacity = s.getObjectArrayCapacity();
        if (objectArrayCapacity != 0) {
            Object[] newObjectArray = new Object[objectArrayCapacity];
            setObjectStore(newObjectArray, shape);
        }

        int primitiveArrayCapacity = s.getPrimitiveArrayCapacity();
        if (primitiveArrayCapacity != 0) {
            int[] newPrimitiveArray = new int[primitiveArrayCapacity];
            setPrimitiveStore(newPrimitiveArray, shape);
        }
    }

    /**
     * The cast assumes that the shape's layout is an EnterpriseLayout; the private setters below
     * rely on the same assumption.
     */
    private Object[] getObjectStore(Shape currentShape) {
        return (Object[]) ((EnterpriseLayout) currentShape.getLayout()).getObjectExtensionLocation().get(this, false);
    }

    private void setObjectStore(Object[] value, Shape currentShape) {
        ((EnterpriseLayout) currentShape.getLayout()).getObjectExtensionLocation().allocation(this, value);
    }

    private int[] getPrimitiveStore(Shape currentShape) {
        return (int[]) ((EnterpriseLayout) currentShape.getLayout()).getPrimitiveExtensionLocation().get(this, false);
    }

    private void setPrimitiveStore(int[] value, Shape currentShape) {
        ((EnterpriseLayout) currentShape.getLayout()).getPrimitiveExtensionLocation().allocation(this, value);
    }

    /**
     * Equal capacities keep the current array. Otherwise a new array of the new capacity receives
     * the first getObjectArraySize() entries of the old one. For example, old capacity 4 with size
     * 3 and new capacity 8 gives three copied entries followed by five nulls.
     */
    protected final void growObjectStore(Shape oldShape, Shape newShape) {
        ShapeImpl oldCastShape = (ShapeImpl) oldShape;
        ShapeImpl newCastShape = (ShapeImpl) newShape;

        int oldCapacity = oldCastShape.getObjectArrayCapacity();
        int newCapacity = newCastShape.getObjectArrayCapacity();

        if (oldCapacity == newCapacity) {
            // Nothing to do.
            return;
        }

        Object[] newArray = new Object[newCapacity];
        // With no old array there is nothing to copy, so the new array starts out all null.
        if (oldCapacity != 0) {
            assert oldCapacity < newCapacity : "array must grow not shrink";

            int oldSize = oldCastShape.getObjectArraySize();
            UnsafeAccess.arrayCopy(getObjectStore(oldCastShape), newArray, oldSize);
        }

        setObjectStore(newArray, newShape);
    }

    /**
     * Unlike grow, this can also shrink or clear the store. A new capacity of 0 stores null, and
     * an unchanged capacity keeps the array. Otherwise min(old size, new size) entries are copied,
     * so old size 5 and new size 2 copies two entries.
     */
    protected final void resizeObjectStore(Shape oldShape, Shape newShape) {
        ShapeImpl oldCastShape = (ShapeImpl) oldShape;
        ShapeImpl newCastShape = (ShapeImpl) newShape;

        int size = newCastShape.getObjectArrayCapacity();
        if (size == 0) {
            setObjectStore(null, newShape);
        } else if (oldCastShape.getObjectArrayCapacity() != size) {
            int oldSize = oldCastShape.getObjectArraySize();
            Object[] newArray = new Object[size];
            if (oldSize != 0) {
                UnsafeAccess.arrayCopy(getObjectStore(oldShape), newArray, Math.min(oldSize, newCastShape.getObjectArraySize()));
            }
            setObjectStore(newArray, newShape);
        }
    }

    /**
     * This delegates to the resize method, so, unlike growObjectStore, it neither returns early
     * nor asserts that the array grows.
     */
    protected final void growPrimitiveStore(Shape oldShape, Shape newShape) {
        resizePrimitiveStore(oldShape, newShape);
    }

    protected final void resizePrimitiveStore(Shape oldShape, Shape newShape) {
        ShapeImpl oldCastShape = (ShapeImpl) oldShape;
        ShapeImpl newCastShape = (ShapeImpl) newShape;

        // Callers must pass a new shape that has a primitive array; only the assertion checks
        // this.
        assert newCastShape.hasPrimitiveArray();
        int size = newCastShape.getPrimitiveArrayCapacity();
        if (size == 0) {
            setPrimitiveStore(null, newShape);
        } else if (oldCastShape.getPrimitiveArrayCapacity() != size) {
            int oldSize = oldCastShape.getPrimitiveArraySize();
            int[] newArray = new int[size];
            if (oldSize != 0) {
                UnsafeAccess.arrayCopy(getPrimitiveStore(newShape), newArray, Math.min(oldSize, newCastShape.getPrimitiveArraySize()));
            }
            setPrimitiveStore(newArray, newShape);
        }
    }

    @Override
    protected void resizeStore(Shape oldShape, Shape newShape) {
        super.resizeStore(oldShape, newShape);
    }

    /**
     * This is meant to be called inside an assert. It always returns true, and the real checks are
     * the nested asserts.
     */
    protected final boolean checkExtensionArrayInvariants(Shape currentShape) {
        assert getShape() == currentShape;
        assert (getObjectStore(currentShape) == null && ((ShapeImpl) currentShape).getObjectArrayCapacity() == 0) ||
                        (getObjectStore(currentShape) != null && getObjectStore(currentShape).length == ((ShapeImpl) currentShape).getObjectArrayCapacity());
        // The primitive store is checked only when the shape has a primitive array.
        if (((ShapeImpl) currentShape).hasPrimitiveArray()) {
            assert (getPrimitiveStore(currentShape) == null && ((ShapeImpl) currentShape).getPrimitiveArrayCapacity() == 0) ||
                            (getPrimitiveStore(currentShape) != null && getPrimitiveStore(currentShape).length == ((ShapeImpl) currentShape).getPrimitiveArrayCapacity());
        }
        return true;
    }

    /**
     * Each nonzero-capacity store is copied at full capacity into a new array that is set on the
     * clone, so the clone and this object never share an extension array.
     */
    protected final DynamicObject cloneWithShape(Shape currentShape) {
        assert getShape() == currentShape;

        ShapeImpl shape = (ShapeImpl) currentShape;
        UnsafeAccess.fullFence();

        StoredDynamicObject clone = (StoredDynamicObject) super.clone();
        int objectCapacity = shape.getObjectArrayCapacity();
        if (objectCapacity != 0) {
            Object[] objectStore = getObjectStore(currentShape);
            assert objectStore.length == objectCapacity;

            Object[] newObjectArray = new Object[objectCapacity];
            UnsafeAccess.arrayCopy(objectStore, newObjectArray, objectCapacity);
            clone.setObjectStore(newObjectArray, currentShape);
        }
        int primitiveCapacity = shape.getPrimitiveArrayCapacity();
        if (primitiveCapacity != 0) {
            int[] primitiveStore = getPrimitiveStore(currentShape);
            assert primitiveStore.length == primitiveCapacity;

            int[] newPrimitiveArray = new int[primitiveCapacity];
            UnsafeAccess.arrayCopy(primitiveStore, newPrimitiveArray, primitiveCapacity);
            clone.setPrimitiveStore(newPrimitiveArray, currentShape);
        }
        return clone;
    }

    /**
     * Moves this object to newShape by snapshotting it under the old shape, switching the shape
     * and growing the stores, and then calling copyProperties with the snapshot and the shapes'
     * common ancestor.
     */
    protected final void reshape(ShapeImpl newShape) {
        ShapeImpl oldShape = (ShapeImpl) getShape();

        ShapeImpl root = ShapeImpl.findCommonAncestor(oldShape, newShape);
        // Debug output only; 150 is the length passed to toStringLimit for each shape.
        if (EnterpriseLayout.traceReshape) {
            int l = 150;
            System.out.printf("RESHAPE\nOLD %s\nNEW %s\nLCA %s\nDIFF %s\n---\n", oldShape.toStringLimit(l), newShape.toStringLimit(l), root.toStringLimit(l), ShapeImpl.diff(oldShape, newShape));
        }

        // The copy is taken before setShapeAndGrow, so it still holds the old shape and arrays
        // when it is passed to copyProperties.
        DynamicObject copy = cloneWithShape(oldShape);

        setShapeAndGrow(oldShape, newShape);

        // After growing, a shape that has a primitive array but zero primitive capacity must leave
        // a null primitive store.
        assert !newShape.hasPrimitiveArray() || (newShape.getPrimitiveArrayCapacity() != 0 || getPrimitiveStore(newShape) == null);

        copyProperties(copy, root);

        assert checkExtensionArrayInvariants(newShape);
    }
}
