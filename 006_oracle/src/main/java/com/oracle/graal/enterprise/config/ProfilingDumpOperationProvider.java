/*
 * Offers one MBean operation, profilingDump, which takes no parameters and is declared to return a
 * String. Any invocation is answered with the dump from the instrumentation support singleton.
 */
package com.oracle.graal.enterprise.config;

import com.oracle.graal.enterprise.profiling.dump.InstrumentationSupport;

import java.util.Collection;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

import org.graalvm.compiler.phases.common.jmx.HotSpotMBeanOperationProvider;

public final class ProfilingDumpOperationProvider implements HotSpotMBeanOperationProvider {

    @Override
    public <T> void registerOperations(Class<T> declaringClass, Collection<? super T> opers) {
        MBeanOperationInfo oper = new MBeanOperationInfo("profilingDump", "Obtain collected profiling data", new MBeanParameterInfo[0], "java.lang.String",
                        MBeanOperationInfo.INFO);
        // The operation is added only if the caller's declared element type accepts an
        // MBeanOperationInfo.
        if (declaringClass.isInstance(oper)) {
            opers.add(declaringClass.cast(oper));
        }
    }

    @Override
    public Object invoke(String name, Object[] params, String[] signature) {
        // name, params and signature are ignored, so every invocation returns the same dump.
        return InstrumentationSupport.instance().dump();
    }
}
