/*
 * Names EnterpriseIsolateArgumentParser by its fully qualified class name so the build can
 * register it as an image singleton automatically.
 */
package com.oracle.svm.enterprise.core;

import com.oracle.svm.core.singleton.AutomaticallyRegisteredImageSingletonServiceRegistration;

import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

@Platforms(Platform.HOSTED_ONLY.class)
public final class EnterpriseIsolateArgumentParser_ServiceRegistration implements AutomaticallyRegisteredImageSingletonServiceRegistration {

    @Override
    public String getClassName() {
        return "com.oracle.svm.enterprise.core.EnterpriseIsolateArgumentParser";
    }
}
