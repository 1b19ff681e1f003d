/*
 * A shape type whose transitions produce more shapes of the same type, and which can merge itself
 * with another shape under its mutex. tryMerge returns null unless both shapes are valid and
 * ShapeMerger accepts the pair, and it repeats the validity check while holding the lock before
 * merging. Two volatile fields hold a cached merge result and a cached target, reached only
 * through package-private accessors.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.object.Layout;
import com.oracle.truffle.api.object.Property;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.object.PropertyMap;
import com.oracle.truffle.object.ShapeImpl;
import com.oracle.truffle.object.Transition;

import java.util.function.IntPredicate;

public final class MergeableShape extends ShapeImpl {
    /**
     * Volatile so that a value written by one thread is seen by readers that do not hold the
     * mutex.
     */
    private volatile ShapeImpl cachedMerge;
    private volatile ShapeImpl cachedTarget;

    public MergeableShape(Layout layout, Object sharedData, Object operationTag, int id, Assumption leafAssumption) {
        super(layout, operationTag, sharedData, id, leafAssumption);
    }

    public MergeableShape(Layout layout, Object sharedData, ShapeImpl parent, Object operationTag, PropertyMap propertyMap,
                          Transition transition, Allocator allocator, int id) {
        super(layout, parent, operationTag, sharedData, propertyMap, transition, allocator, id);
    }

    @Override
    protected ShapeImpl createShape(Layout layout, Object sharedData, ShapeImpl parent, Object operationTag, PropertyMap propertyMap,
                                    Transition transition, Allocator allocator, int id) {
        // Building this subclass here means shapes produced through this factory are
        // MergeableShape too, so tryMerge stays available on them.
        return new MergeableShape(layout, sharedData, parent, operationTag, propertyMap, transition, allocator, id);
    }

    @Override
    public ShapeImpl getRoot() {
        return UnsafeAccess.unsafeCast(super.getRoot(), ShapeImpl.class, true, true);
    }

    @CompilerDirectives.TruffleBoundary
    public Shape tryMerge(Shape other) {
        // Early exit without locking: an invalid shape on either side gives null, the same result
        // as an unmergeable pair.
        if (!MergeableShape.this.isValid() || !other.isValid()) {
            return null;
        }
        // The cast throws ClassCastException if other is not a ShapeImpl.
        if (ShapeMerger.canMerge(this, (ShapeImpl) other)) {
            synchronized (getMutex()) {
                // Checked again because either shape may have been invalidated between the first
                // check and taking the mutex.
                if (!MergeableShape.this.isValid() || !other.isValid()) {
                    return null;
                }
                return ShapeMerger.merge(this, ((ShapeImpl) other));
            }
        }
        return null;
    }

    @Override
    protected void onPropertyTransition(Property newProperty) {
        super.onPropertyTransition(newProperty);
    }

    @Override
    protected boolean testPropertyFlags(IntPredicate predicate) {
        return super.testPropertyFlags(predicate);
    }

    @Override
    protected boolean hasInstanceProperties() {
        return super.hasInstanceProperties();
    }

    @Override
    protected Assumption getSingleContextAssumption() {
        return super.getSingleContextAssumption();
    }

    void setCachedMerge(ShapeImpl shape) {
        cachedMerge = shape;
    }

    ShapeImpl getCachedMerge() {
        return cachedMerge;
    }

    void setCachedTarget(ShapeImpl shape) {
        cachedTarget = shape;
    }

    ShapeImpl getCachedTarget() {
        return cachedTarget;
    }
}
