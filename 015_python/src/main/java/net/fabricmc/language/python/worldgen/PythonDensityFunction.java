/*
 * Wraps a Python callable as a density function. compute passes the block x, y and z to the
 * callable and converts its return to a double, yielding 0.0 when the callable is absent, a Python
 * null, or fails. The min and max bounds are supplied by the caller and reported unchanged.
 */
package net.fabricmc.language.python.worldgen;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

import org.graalvm.polyglot.Value;

/**
 * A Vanilla-compatible DensityFunction that delegates to the GraalVM 
 * Python execution context.
 */
public class PythonDensityFunction implements DensityFunction.SimpleFunction {
    
    private final Value pythonLogic;
    private final double min;
    private final double max;

    public PythonDensityFunction(Value pythonLogic, double min, double max) {
        this.pythonLogic = pythonLogic;
        this.min = min;
        this.max = max;
    }

    @Override
    public double compute(DensityFunction.FunctionContext context) {
        if (pythonLogic == null || pythonLogic.isNull()) {
            return 0.0;
        }
        
        try {
            Value result = pythonLogic.execute(context.blockX(), context.blockY(), context.blockZ());
            return result.asDouble();
        } catch (Exception e) {
            return 0.0;
        }
    }

    @Override
    public double minValue() {
        return this.min;
    }

    @Override
    public double maxValue() {
        return this.max;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return null; 
    }
}
