/*
 * A stateless singleton strategy whose hooks check their input and return it unchanged. The
 * shape-validity and location checks are Java assertions, so they run only with assertions
 * enabled. The null check on a new location always runs.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.Location;
import com.oracle.truffle.object.LayoutImpl;
import com.oracle.truffle.object.ShapeImpl;

import java.util.Objects;

/** A strategy that validates objects on most operations. */
final class ValidatingLayoutStrategy extends EnterpriseLayoutStrategy {

    /**
     * Holds no fields, so one instance can serve every layout that uses this strategy.
     */
    private static final ValidatingLayoutStrategy INSTANCE = new ValidatingLayoutStrategy();

    private ValidatingLayoutStrategy() {
    }

    public static ValidatingLayoutStrategy getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean updateShape(DynamicObject obj) {
        // Always reports that no shape update happened, so callers keep the object's current
        // shape.
        assert obj.getShape().isValid();
        return false;
    }

    @Override
    public ShapeImpl ensureValid(ShapeImpl shape) {
        assert shape.isValid();
        return shape;
    }

    @Override
    public ShapeImpl ensureSpace(ShapeImpl shape, Location newLocation) {
        // Fails fast with NullPointerException even when assertions are off. The checkLocation
        // test runs only under -ea.
        Objects.requireNonNull(newLocation);
        assert checkLocation(shape, newLocation);
        return shape;
    }

    @Override
    public ShapeImpl.BaseAllocator createAllocator(ShapeImpl shape) {
        return new ValidatingAllocator(shape);
    }

    @Override
    public ShapeImpl.BaseAllocator createAllocator(LayoutImpl impl) {
        return new ValidatingAllocator(impl);
    }

    /**
     * Adds nothing to EnterpriseAllocator beyond exposing its two constructors to this strategy.
     */
    public static class ValidatingAllocator extends EnterpriseAllocator {
        protected ValidatingAllocator(LayoutImpl layout) {
            super(layout);
        }

        protected ValidatingAllocator(ShapeImpl shape) {
            super(shape);
        }
    }

}
