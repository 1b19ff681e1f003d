/*
 * An AArch64 suites provider that adds no behaviour of its own. Its single constructor passes the
 * suites creator, the plugins, the VM configuration, the runtime, the address-lowering phase and
 * the replacements unchanged to the enterprise suites provider.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.enterprise.config.EnterpriseSuitesProvider;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.SuitesCreator;

public class EnterpriseAArch64Suites extends EnterpriseSuitesProvider {

    public EnterpriseAArch64Suites(SuitesCreator createSuites, GraphBuilderConfiguration.Plugins graphBuilderConfig, GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime,
                    BasePhase<CoreProviders> addressLoweringPhase, Replacements replacements) {
        // The arguments keep their order and are not changed.
        super(createSuites, graphBuilderConfig, config, runtime, addressLoweringPhase, replacements);
    }
}
