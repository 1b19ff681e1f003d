/*
 * Adds the auxiliary image path and reserved byte count to isolate argument handling. initialize
 * copies them from create-isolate parameters of version 2 or later into the argument slots that
 * EnterpriseAddressRangeCommittedMemoryProvider reads. copyToRuntimeOptions later writes any
 * non-default value back into the runtime options.
 */
package com.oracle.svm.enterprise.core;

import com.oracle.svm.core.IsolateArgumentAccess;
import com.oracle.svm.core.IsolateArgumentParser;
import com.oracle.svm.core.IsolateArguments;
import com.oracle.svm.guest.staging.c.function.CEntryPointCreateIsolateParameters;
import com.oracle.svm.shared.Uninterruptible;
import com.oracle.svm.shared.singletons.AutomaticallyRegisteredImageSingleton;
import com.oracle.svm.shared.singletons.traits.BuiltinTraits;
import com.oracle.svm.shared.singletons.traits.SingletonLayeredInstallationKind;
import com.oracle.svm.shared.singletons.traits.SingletonTraits;

import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.nativeimage.c.type.CLongPointer;
import org.graalvm.nativeimage.c.type.CTypeConversion;

@AutomaticallyRegisteredImageSingleton(IsolateArgumentParser.class)
@SingletonTraits(access = BuiltinTraits.AllAccess.class, layeredCallbacks = BuiltinTraits.SingleLayer.class, layeredInstallationKind = SingletonLayeredInstallationKind.InitialLayerOnly.class)
public class EnterpriseIsolateArgumentParser extends IsolateArgumentParser {

    @Platforms(Platform.HOSTED_ONLY.class)
    public EnterpriseIsolateArgumentParser() {
    }

    /**
     * Runs the base copy first, then updates each auxiliary option only when its parsed value
     * differs from the stored default, so unchanged options keep their build-time values.
     */
    @Override
    public void copyToRuntimeOptions() {
        super.copyToRuntimeOptions();

        int index = IsolateArgumentParser.getOptionIndex(SubstrateEnterpriseOptions.AuxiliaryImagePath);
        CCharPointer valuePtr = getCCharPointerOptionValue(index);
        // Compares raw pointer values, not string contents; a different pointer to an equal string
        // still counts as a change and triggers an update.
        if (((CLongPointer) getDefaultValues().get()).read(index) != valuePtr.rawValue()) {
            SubstrateEnterpriseOptions.AuxiliaryImagePath.update(CTypeConversion.toJavaString(valuePtr));
        }
        index = IsolateArgumentParser.getOptionIndex(SubstrateEnterpriseOptions.AuxiliaryImageBytes);
        long value = getLongOptionValue(index);
        // A byte count equal to the default leaves the option untouched; any other value,
        // including zero when the default is nonzero, is written.
        if (((CLongPointer) getDefaultValues().get()).read(index) != value) {
            SubstrateEnterpriseOptions.AuxiliaryImageBytes.update(value);
        }
    }

    /**
     * The base parsing runs first; with null parameters or a version below 2 the two auxiliary
     * slots keep whatever the base step left.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    @Override
    protected void initialize(IsolateArguments arguments, CEntryPointCreateIsolateParameters parameters) {
        super.initialize(arguments, parameters);

        if (parameters.isNonNull() && parameters.version() >= 2) {
            IsolateArgumentAccess.writeCCharPointer(arguments, IsolateArgumentParser.getOptionIndex(SubstrateEnterpriseOptions.AuxiliaryImagePath), parameters.auxiliaryImagePath());
            // The reserved size word is stored as its raw long value.
            IsolateArgumentAccess.writeLong(arguments, getOptionIndex(SubstrateEnterpriseOptions.AuxiliaryImageBytes), parameters.auxiliaryImageReservedSpaceSize().rawValue(), false);
        }
    }
}
