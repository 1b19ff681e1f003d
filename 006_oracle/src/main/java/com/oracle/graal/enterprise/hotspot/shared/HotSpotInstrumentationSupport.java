/*
 * Assigns sequential integer IDs to types and methods and records a TypeEntry or MethodEntry the
 * first time each is seen. One lock guards the counters and maps. getMethodID registers the
 * holder, parameter and return types through getTypeID while holding that lock, which works
 * because Java monitors are reentrant. Entry lists are handed out live or as snapshots, and
 * counter reads go to a DirectCounterStore that is also exposed as the profiling point factory.
 */
package com.oracle.graal.enterprise.hotspot.shared;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;
import com.oracle.graal.enterprise.profiling.dump.InstrumentationSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdk.vm.ci.meta.JavaType;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.runtime.JVMCI;

import org.graalvm.compiler.api.runtime.GraalJVMCICompiler;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.hotspot.meta.HotSpotJITClassInitializationPlugin;
import org.graalvm.compiler.java.LambdaUtils;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.util.Providers;
import org.graalvm.compiler.runtime.RuntimeProvider;

public final class HotSpotInstrumentationSupport extends InstrumentationSupport {
    /**
     * Guards both ID counters and both ID maps; the entry lists use their own synchronized
     * wrappers instead.
     */
    private final Object lock = new Object();
    private int nextTypeID;
    /**
     * Keyed by class name rather than by type object, so distinct types with the same name share
     * one ID.
     */
    private final Map<String, Integer> typeIDs = new HashMap<>();
    private int nextMethodID;
    private final Map<ResolvedJavaMethod, Integer> methodIDs = new HashMap<>();
    private final List<PGOProfiles.TypeEntry> typeEntryList = Collections.synchronizedList(new ArrayList<>());
    private final List<PGOProfiles.MethodEntry> methodEntryList = Collections.synchronizedList(new ArrayList<>());
    private final DirectCounterStore counters = new DirectCounterStore(this);

    @Override
    public int getTypeID(ResolvedJavaType t) {
        synchronized (lock) {
        String name = t.toClassName();
        // An ID is taken only on the first sight of a name, so IDs start at 0 and follow
        // first-request order.
        return typeIDs.computeIfAbsent(name, s -> {
            int id = nextTypeID++;
            final String typeName;
            // Lambda types get a stable name from LambdaUtils, built with fresh default options
            // and a local debug context; the descriptor form is then unwrapped, so La/B; becomes
            // a.B.
            if (LambdaUtils.isLambdaType(t)) {
                /*
                 * Use LambdaUtils to determine the unique identity of the lambda. Normal classes
                 * can just use the name.
                 */
                OptionValues options = new OptionValues(OptionValues.newOptionMap());
                DebugContext debug = new DebugContext.Builder(options, Collections.emptyList()).build();
                Providers providers = ((GraalJVMCICompiler) JVMCI.getRuntime().getCompiler()).getGraalRuntime().getCapability(RuntimeProvider.class).getHostBackend().getProviders();
                String lambdaName = LambdaUtils.findStableLambdaName(new HotSpotJITClassInitializationPlugin(), providers, t, options, debug, this);
                assert lambdaName.startsWith("L") && lambdaName.endsWith(";");
                typeName = lambdaName.substring(1, lambdaName.length() - 1).replace('/', '.');
            } else {
                typeName = name;
            }
            PGOProfiles.TypeEntry entry = new PGOProfiles.TypeEntry(id, typeName);
            typeEntries(false).add(entry);
            return id;
        });
        }
    }

    @Override
    public int getMethodID(ResolvedJavaMethod m) {
        synchronized (lock) {
            return methodIDs.computeIfAbsent(m, meth -> {
                ResolvedJavaType holder = meth.getDeclaringClass();
                int id = nextMethodID++;
                // A null receiver type leaves the receiver out, so paramIds covers only the
                // declared parameters.
                JavaType[] params = meth.getSignature().toParameterTypes(null);
                int[] paramIds = new int[params.length];
                for (int i = 0; i < paramIds.length; i++) {
                    paramIds[i] = getTypeID(params[i].resolve(holder));
                }
                JavaType returnType = meth.getSignature().getReturnType(holder);
                int returnId = getTypeID(returnType.resolve(holder));
                // Parameter, return and holder types are registered before the method entry is
                // added, so each type ID it references already has a TypeEntry.
                PGOProfiles.MethodEntry entry = new PGOProfiles.MethodEntry(id, meth.getName(), getTypeID(holder), returnId, paramIds);
                methodEntries(false).add(entry);
                return id;
            });
        }
    }

    /**
     * With copy false the caller gets the live list that the ID methods append to; with copy true
     * a snapshot is taken while holding the list's monitor, as synchronizedList requires for
     * iteration.
     */
    @Override
    public List<PGOProfiles.TypeEntry> typeEntries(boolean copy) {
        if (copy) {
            synchronized (typeEntryList) {
                return new ArrayList<>(typeEntryList);
            }
        } else {
            return typeEntryList;
        }
    }

    @Override
    public List<PGOProfiles.MethodEntry> methodEntries(boolean copy) {
        if (copy) {
            synchronized (methodEntryList) {
                return new ArrayList<>(methodEntryList);
            }
        } else {
            return methodEntryList;
        }
    }

    @Override
    protected long readCounters(int i) {
        return counters.readCounter(i);
    }

    public ProfilingPointFactory getCounters() {
        return counters;
    }
}
