/*
 * Picks the foreign-call descriptor to use from a barrier flag and the memory location being
 * accessed.
 */
package com.oracle.graal.enterprise.arraycopy;

import org.graalvm.compiler.core.common.spi.ForeignCallDescriptor;
import org.graalvm.word.LocationIdentity;

public interface ForeignCallResolver {
    ForeignCallDescriptor descriptorFor(boolean withBarrier, LocationIdentity locationIdentity);
}
