package net.fabricmc.language.python.worldgen;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class loader that defines JIT-compiled node classes from raw bytecode.
 */
public class ASMCompilerBridge extends ClassLoader {
    /**
     * Every node is defined in this one loader, so each generated class name must be unique within
     * it.
     */
    private static final ASMCompilerBridge INSTANCE = new ASMCompilerBridge();
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);

    public ASMCompilerBridge() {
        super(ASMCompilerBridge.class.getClassLoader());
    }

    public static String generateClassName() {
        // The counter starts at 0 and increments first, so the first name ends in JITNode_1.
        return "net.fabricmc.language.python.worldgen.JITNode_" + ID_GENERATOR.incrementAndGet();
    }

    /**
     * Defines and instantiates a class from the provided byte array, cast to the FastMathNode interface.
     */
    public static FastMathNode loadNode(String className, byte[] byteCode) {
        try {
            Class<?> clazz = INSTANCE.defineClass(className, byteCode, 0, byteCode.length);
            // The generated class needs a no-arg constructor and must implement FastMathNode.
            // Otherwise the failure is rethrown with the class name.
            return (FastMathNode) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to load JIT compiled bytecode for " + className, e);
        }
    }
}
