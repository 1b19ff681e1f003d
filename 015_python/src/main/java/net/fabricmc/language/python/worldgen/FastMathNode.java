package net.fabricmc.language.python.worldgen;

/**
 * Implemented by JIT-compiled node classes loaded through ASMCompilerBridge.
 */
public interface FastMathNode {
    /**
     * Evaluates the node at one (x, y, z) point.
     */
    double compute(double x, double y, double z);
}
