/*
 * Creates a TruffleInliningPolicy over the invocation plugins of each high-tier context, and
 * reports the policy as usable on Java versions above 8. On Java 8 it is usable only when the
 * Truffle API is on the bootstrap class path, which is probed once in the static initializer.
 */
package com.oracle.truffle.compiler.enterprise;

import com.oracle.graal.phases.preciseinline.priorityinline.DefaultPolicyFactory;

import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.tiers.HighTierContext;
import org.graalvm.compiler.serviceprovider.JavaVersionUtil;

public class TruffleInliningPolicyFactory extends DefaultPolicyFactory
{
    private static final String truffleClassName = "com.oracle.truffle.api.Truffle";
    /**
     * Fixed at class initialization; true only if the parentless loader found the Truffle class.
     */
    private static final boolean truffleApiPresent;

    static
    {
        Class truffleClass = null;
        try
        {
            // A loader without a parent only sees the bootstrap class path.
            ClassLoader nullClassLoader = new ClassLoader(null) {};
            // Throws ClassNotFoundException when the class is absent, which leaves truffleClass
            // null.
            truffleClass = nullClassLoader.loadClass(truffleClassName);
        }
        catch (ClassNotFoundException e)
        {

        }
        truffleApiPresent = (truffleClass != null);
    }

    @Override
    public com.oracle.graal.phases.preciseinline.priorityinline.c.b a(OptionValues options, HighTierContext context)
    {
        // The policy receives the plugins of the context's replacements, the same set it asks
        // about OptimizedCallTarget intrinsification.
        return new TruffleInliningPolicy(context.getReplacements().getGraphBuilderPlugins().getInvocationPlugins());
    }

    @Override
    public int eV()
    {
        return 0;
    }

    @Override
    public boolean eW()
    {
        // For example, on Java 11 this is true whatever the probe found; on Java 8 it holds only
        // if the probe loaded the class.
        return JavaVersionUtil.JAVA_SPEC > 8 || truffleApiPresent;
    }
}
