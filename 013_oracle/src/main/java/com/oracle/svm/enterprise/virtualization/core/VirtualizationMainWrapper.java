/*
 * Wraps a native-image main entry point for a Linux guest. Before Java main starts, a prologue
 * decodes escaped characters in the command-line arguments in place and mounts the proc file
 * system, failing fatally if the mount returns non-zero. The entry point then delegates to
 * JavaMainWrapper.run, and the epilogue afterwards issues a reboot system call with the power-off
 * command. Mount and reboot are direct C calls made without thread-state transitions, because the
 * annotations state that thread state is not yet set up when they run.
 */
package com.oracle.svm.enterprise.virtualization.core;

import com.oracle.svm.core.JavaMainWrapper;
import com.oracle.svm.core.snippets.SnippetRuntime;
import com.oracle.svm.core.snippets.SubstrateForeignCallTarget;
import com.oracle.svm.guest.staging.c.CGlobalData;
import com.oracle.svm.guest.staging.c.CGlobalDataFactory;
import com.oracle.svm.guest.staging.c.function.CEntryPointActions;
import com.oracle.svm.guest.staging.c.function.CEntryPointOptions;
import com.oracle.svm.shared.Uninterruptible;

import jdk.graal.compiler.core.common.spi.ForeignCallDescriptor;

import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.nativeimage.c.function.CFunction;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.nativeimage.c.type.CCharPointerPointer;
import org.graalvm.nativeimage.c.type.CConst;
import org.graalvm.nativeimage.c.type.CUnsigned;
import org.graalvm.nativeimage.c.type.VoidPointer;
import org.graalvm.word.LocationIdentity;
import org.graalvm.word.impl.Word;

@Platforms(Platform.LINUX_AMD64.class)
public class VirtualizationMainWrapper {

    /**
     * These descriptors name mountProcFSForeignCall and rebootForeignCall by string, so renaming
     * either method means changing these literals too; both are declared with side effects on any
     * memory location.
     */
    static final SnippetRuntime.SubstrateForeignCallDescriptor MOUNT_FILESYSTEM = SnippetRuntime.findForeignCall(VirtualizationMainWrapper.class, "mountProcFSForeignCall", ForeignCallDescriptor.CallSideEffect.HAS_SIDE_EFFECT, LocationIdentity.any());
    static final SnippetRuntime.SubstrateForeignCallDescriptor REBOOT_MACHINE = SnippetRuntime.findForeignCall(VirtualizationMainWrapper.class, "rebootForeignCall", ForeignCallDescriptor.CallSideEffect.HAS_SIDE_EFFECT, LocationIdentity.any());
    /*
     * Arguments for mounting the proc file system.
     */
    private static final CGlobalData<CCharPointer> mountDevicePath = CGlobalDataFactory.createCString("none");
    /**
     * Target directory and file-system type for the mount; /proc must already exist as a directory
     * in the guest file system or the mount fails.
     */
    private static final CGlobalData<CCharPointer> mountTargetPath = CGlobalDataFactory.createCString("/proc");
    private static final CGlobalData<CCharPointer> mountFileSystemType = CGlobalDataFactory.createCString("proc");

    /*
     * Constants required for executing the reboot command.
     */
    private static final int LINUX_REBOOT_CMD_POWER_OFF = 0x4321fedc;

    public static native int mountProcFS();

    @CFunction(transition = CFunction.Transition.NO_TRANSITION)
    public static native int mount(@CConst CCharPointer source, @CConst CCharPointer target, @CConst CCharPointer fileSystemType, @CUnsigned long mountflags, @CConst VoidPointer data);

    @Uninterruptible(reason = "Thread state not yet set up.")
    @SubstrateForeignCallTarget(stubCallingConvention = false)
    private static int mountProcFSForeignCall() {
        // Flags 0 and a null data pointer mount proc with default options; the mount result, zero
        // on success, is returned unchanged.
        return mount(mountDevicePath.get(), mountTargetPath.get(), mountFileSystemType.get(), 0L, Word.nullPointer());
    }

    public static native int rebootKernelForeignCall();

    @CFunction(transition = CFunction.Transition.NO_TRANSITION)
    public static native int reboot(int cmd);

    @Uninterruptible(reason = "Thread state not yet set up.")
    @SubstrateForeignCallTarget(stubCallingConvention = false)
    private static int rebootForeignCall() {
        // Asks for a power-off rather than a restart, so the guest stops once the program has
        // finished.
        return reboot(LINUX_REBOOT_CMD_POWER_OFF);
    }

    /**
     * The prologue of this class is executed before any user code. It re-arranges the passed
     * arguments and mounts the proc file system.
     */
    public static final class MountAndEnterCreateIsolatePrologue implements CEntryPointOptions.Prologue {

        /**
         * Shown by failFatally together with the non-zero mount result, which serves as the exit
         * code.
         */
        private static final CGlobalData<CCharPointer> errorMessageMount = CGlobalDataFactory.createCString("Failed to mount proc file system.");

        @Uninterruptible(reason = "prologue")
        public static void enter(int argc, CCharPointerPointer argv) {
            // Arguments are decoded first, so they are already rewritten before the mount and
            // before any Java code sees them.
            fixArguments(argc, argv);

            int mountCode = VirtualizationMainWrapper.mountProcFS();
            if (mountCode != 0) {
                CEntryPointActions.failFatally(mountCode, errorMessageMount.get());
            }
        }
    }

    /**
     * Runs after run returns and powers the machine off; the result of the reboot call is ignored.
     */
    public static final class RebootEpilogue implements CEntryPointOptions.Epilogue {
        @SuppressWarnings("all")
        @Uninterruptible(reason = "Epilogues must be uninterruptible.")
        static void leave() {
            rebootKernelForeignCall();
        }
    }

    /**
     * Rewrites every argument except argv[0] in place. Reading starts at srcpos and writing at
     * dstpos. A single delimiter becomes character, and a doubled delimiter collapses to one
     * literal delimiter. Because dst never moves ahead of src, the copy never overwrites unread
     * bytes, and the shortened string is terminated again with a zero byte. With '$', ' ', srcpos
     * 1 and dstpos 0, "Xa$b$$c" becomes "a b$c".
     */
    @Uninterruptible(reason = "Called by an uninterruptible function.")
    private static void fixArgumentsCharacter(int argc, CCharPointerPointer argv, char delimiter, char character, int srcpos, int dstpos) {
        for (int i = 1; i < argc; i++) {
            CCharPointer arg = argv.read(i);
            int src = srcpos;
            int dst = dstpos;

            while (arg.read(src) != 0) {
                char currentChar = (char) arg.read(src);
                if (currentChar == delimiter) {
                    // Reading src + 1 stays within the string because the current byte is
                    // non-zero, so at worst the terminator is read; a delimiter just before the
                    // terminator becomes character.
                    char nextChar = (char) arg.read(src + 1);
                    if (nextChar == delimiter) {
                        src++;
                        arg.write(dst, (byte) delimiter);
                    } else {
                        arg.write(dst, (byte) character);
                    }
                } else {
                    arg.write(dst, (byte) currentChar);
                }
                src++;
                dst++;
            }
            arg.write(dst, (byte) 0);
        }
    }

    @Uninterruptible(reason = "Called by an uninterruptible function.")
    private static void fixArguments(int argc, CCharPointerPointer argv) {
        // The '$' pass runs first and also drops the first byte of each argument (srcpos 1); the
        // '%' pass keeps every byte. Together they turn "-a$b%c" into "a b.c", while "$$" and "%%"
        // yield a literal "$" and "%".
        fixArgumentsCharacter(argc, argv, '$', ' ', 1, 0);
        fixArgumentsCharacter(argc, argv, '%', '.', 0, 0);
    }

    /**
     * The prologue receives the same argc and argv before this body runs, so JavaMainWrapper.run
     * sees the decoded arguments; its return value becomes the entry point's result before the
     * epilogue runs.
     */
    @CEntryPoint(include = CEntryPoint.NotIncludedAutomatically.class)
    @CEntryPointOptions(prologue = MountAndEnterCreateIsolatePrologue.class, epilogue = RebootEpilogue.class)
    @Uninterruptible(reason = "Thread state not set up yet.")
    public static int run(int argc, CCharPointerPointer argv) {
        return JavaMainWrapper.run(argc, argv);
    }
}
