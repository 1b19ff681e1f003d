package com.oracle.graal.phases.preciseinline.priorityinline;

/**
 * Records whether this class could not be found by name at class initialization.
 */
class i {
    /**
     * True only when the lookup by this class's own name failed during static initialization.
     */
    public static final boolean notOnClassPath;

    static {
        boolean missing;
        try {
            Class.forName("com.oracle.graal.phases.preciseinline.priorityinline.i");
            missing = false;
        } catch (ClassNotFoundException e) {
            missing = true;
        }
        // Assigned once after the try so the final field is set on both paths.
        notOnClassPath = missing;
    }
}
