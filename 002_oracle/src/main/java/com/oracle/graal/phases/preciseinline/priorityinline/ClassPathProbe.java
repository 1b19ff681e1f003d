package com.oracle.graal.phases.preciseinline.priorityinline;

class ClassPathProbe {
    /** True when this class cannot be found under its own name. */
    public static final boolean absentFromClassPath;

    static {
        // Stays true only if the lookup below throws ClassNotFoundException.
        boolean absent = true;
        try {
            Class.forName("com.oracle.graal.phases.preciseinline.priorityinline.ClassPathProbe");
            absent = false;
        } catch (ClassNotFoundException ex) {
        }
        absentFromClassPath = absent;
    }
}
