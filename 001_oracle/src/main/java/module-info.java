/**
 * This module contains the parts required to bridge compiler and runtime.
 */
module org.graalvm.truffle.compiler {

    // A static requirement makes the JVMCI module needed at compile time but optional at run time.
    requires static jdk.internal.vm.ci;
    requires jdk.management;
    requires jdk.unsupported;
    requires java.management;
    requires java.logging;

    /*
     * Compiler interfaces required by the runtime.
     */
    exports com.oracle.truffle.compiler to
            com.oracle.graal.graal_enterprise,
            jdk.graal.compiler,
            jdk.graal.compiler.libgraal,
            org.graalvm.truffle.runtime,
            org.graalvm.truffle.runtime.svm,
            com.oracle.truffle.enterprise.svm,
            org.graalvm.nativeimage.builder;
    // Qualified exports: only the listed modules can read the hotspot packages, and the libgraal
    // one below is also exported to the libgraal compiler module.
    exports com.oracle.truffle.compiler.hotspot to
            jdk.graal.compiler,
            org.graalvm.truffle.runtime;
    exports com.oracle.truffle.compiler.hotspot.libgraal to
            jdk.graal.compiler,
            jdk.graal.compiler.libgraal,
            org.graalvm.truffle.runtime;
}
