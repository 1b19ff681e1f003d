package com.oracle.svm.enterprise.core.codecompression;

import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.core.SubstrateTarget;
import com.oracle.svm.core.locks.PlatformLockingSupport;
import com.oracle.svm.core.os.VirtualMemoryProvider;
import com.oracle.svm.core.pltgot.GOTAccess;
import com.oracle.svm.core.pltgot.MethodAddressResolver;
import com.oracle.svm.guest.staging.c.CGlobalData;
import com.oracle.svm.guest.staging.c.CGlobalDataFactory;
import com.oracle.svm.shared.Uninterruptible;
import com.oracle.svm.shared.util.NumUtil;
import com.oracle.svm.shared.util.VMError;

import jdk.graal.compiler.nodes.PauseNode;

import org.graalvm.nativeimage.c.function.CodePointer;
import org.graalvm.nativeimage.c.type.WordPointer;
import org.graalvm.word.LocationIdentity;
import org.graalvm.word.Pointer;
import org.graalvm.word.UnsignedWord;
import org.graalvm.word.impl.Word;

/**
 * Installs code and data of a compressed compilation cluster at run time.
 * <p>
 * Resolving a GOT entry of a compressed method lazily installs the cluster that contains the
 * method: the shared compressed data (if any) and the cluster's code are decompressed into a
 * run-time buffer that is reserved during initialization, the memory protection is changed, and
 * the GOT entries of the cluster's methods are patched to point into the buffer. Installation is
 * serialized by a no-transition lock.
 */
public class CompressedCodeAddressResolver implements MethodAddressResolver {
    public static final String COMPRESSED_CODE_SECTION_ADDR_SYMBOL_NAME = "svm_zcode";
    /**
     * The section bounds are named by suffixing the base name: svm_zcode_begin and svm_zcode_end.
     */
    public static final String COMPRESSED_CODE_SECTION_END_SYMBOL_NAME = COMPRESSED_CODE_SECTION_ADDR_SYMBOL_NAME + "_end";
    public static final String COMPRESSED_CODE_SECTION_BEGIN_SYMBOL_NAME = COMPRESSED_CODE_SECTION_ADDR_SYMBOL_NAME + "_begin";

    private static final CGlobalData<Pointer> COMPRESSED_CODE_SECTION_BEGIN = CGlobalDataFactory.forSymbol(COMPRESSED_CODE_SECTION_BEGIN_SYMBOL_NAME);

    /**
     * The run-time buffer for the decompressed code and data of all compressed compilation
     * clusters. The layout can be represented as follows:
     *
     * <pre>
     * | clusters | data |
     * </pre>
     */
    private static final CGlobalData<Pointer> RUNTIME_CODE_BUFFER = CGlobalDataFactory.createWord();

    /**
     * Nonzero once the shared data is decompressed and read-only. It is written only while holding
     * RESOLVER_LOCK but read without it, hence the volatile accesses.
     */
    private static final CGlobalData<Pointer> RUNTIME_DATA_READY = CGlobalDataFactory.createWord();

    /**
     * One word per compilation cluster that represents its installation state. A zero word
     * indicates that the corresponding cluster is not installed yet. Once the cluster is
     * installed, the word is set to `1` so that the installation logic is no longer triggered.
     */
    private static final CGlobalData<Pointer> CLUSTER_INSTALL_STATES = CGlobalDataFactory.createBytes(() -> CodeCompressionSupport.singleton().getClusterCount() * SubstrateTarget.getWordSize());

    /** The initialization state is not yet initialized. */
    private static final UnsignedWord UNINITIALIZED = Word.zero();

    /** Initialization is in progress. */
    private static final UnsignedWord INITIALIZATION_IN_PROGRESS = Word.unsigned(1);

    /** The resolver was successfully initialized. */
    private static final UnsignedWord INITIALIZED = Word.unsigned(2);

    /**
     * Contains the state of the resolver initialization. The initial value is
     * {@link #UNINITIALIZED}. If the initialization fails, the negated error code of the failure
     * is stored.
     */
    private static final CGlobalData<Pointer> RESOLVER_INITIALIZATION_STATE = CGlobalDataFactory.createWord();


    /**
     * Used to resolve races between several threads that attempt to install compressed code
     * clusters.
     */
    private static final CGlobalData<PlatformLockingSupport.PlatformMutex> RESOLVER_LOCK = CGlobalDataFactory.createBytes(() -> PlatformLockingSupport.singleton().mutexSize());

    /**
     * Prepares the resolver for use at run time.
     */
    @Uninterruptible(reason = "Called during isolate initialization before thread setup.")
    public int initialize() {
        CodeCompressionSupport support = CodeCompressionSupport.singleton();
        if (support.getClusterCount() == 0) {
            /* The resolver is not used. */
            return 0;
        }

        /* Try to be the one that initializes the resolver. */
        Pointer state = RESOLVER_INITIALIZATION_STATE.get();
        // Only the caller whose compare-and-swap leaves UNINITIALIZED performs initialization.
        // Every later caller reads the stored outcome, so a failure is never retried.
        if (state.logicCompareAndSwapWord(0, UNINITIALIZED, INITIALIZATION_IN_PROGRESS, LocationIdentity.ANY_LOCATION)) {
            int result = initialize(support);
            // Errors are stored negated so they never equal 1 or 2; a result of 13 is stored as
            // -13.
            state.writeWordVolatile(0, (result == 0) ? INITIALIZED : Word.signed(-result));
        } else {
            // Spins instead of blocking, since the thread is not set up yet and the mutex may not
            // be initialized.
            while (((Word) state.readWordVolatile(0, LocationIdentity.ANY_LOCATION)).equal(INITIALIZATION_IN_PROGRESS)) {
                /* Another thread is performing the initialization; spin-wait for the results. */
                PauseNode.pause();
            }
        }

        /* At this point, the resolver is initialized or an error was written to the state. */
        Word result = state.readWordVolatile(0, LocationIdentity.ANY_LOCATION);
        if (result.notEqual(INITIALIZED)) {
            // Negates back to the positive code, e.g. a stored -13 returns 13.
            return (int) -result.rawValue();
        }

        /* The resolver is initialized. Register the code info for the run-time code buffer. */
        Pointer runtimeCodeBuffer = RUNTIME_CODE_BUFFER.get().readWord(0);
        // Runs on every successful call, not only in the thread that performed the initialization.
        ImageCompressedCodeInfo.prepareCompressedCodeInfo((CodePointer) runtimeCodeBuffer);
        return 0;
    }

    @Uninterruptible(reason = "Called during isolate initialization before thread setup.")
    private static int initialize(CodeCompressionSupport support) {
        // The mutex is initialized before the buffer is reserved, so a failed reservation must
        // destroy it again.
        if (PlatformLockingSupport.singleton().initializeMutex(RESOLVER_LOCK.get()) != 0) {
            return 13;
        }

        Pointer runtimeCodeBuffer = reserveRuntimeCodeBuffer(support);
        if (runtimeCodeBuffer.isNull()) {
            PlatformLockingSupport.singleton().destroyMutex(RESOLVER_LOCK.get());
            return 3;
        }
        // Published before the INITIALIZED state is written volatile, so any caller that sees
        // INITIALIZED also sees this address.
        RUNTIME_CODE_BUFFER.get().writeWord(0, runtimeCodeBuffer);

        return 0;
    }

    @Override
    @Uninterruptible(reason = "Must be fully uninterruptible.")
    public long resolveMethodWithGOTEntry(long gotEntry) {
        int gotEntryNo = NumUtil.safeToInt(gotEntry);

        CodeCompressionSupport support = CodeCompressionSupport.singleton();
        // Entries of uncompressed methods are returned as stored, without installing anything.
        if (!support.isCompressed(gotEntryNo)) {
            return GOTAccess.readFromGOTEntry(gotEntryNo).rawValue();
        }

        installCompressedCodeCluster(support, gotEntryNo);
        // Re-read because installation, by this thread or a racing one, has patched this entry.
        return GOTAccess.readFromGOTEntry(gotEntryNo).rawValue();
    }

    @Uninterruptible(reason = "Must be fully uninterruptible.")
    private static Pointer reserveRuntimeCodeBuffer(CodeCompressionSupport support) {
        // Address space for all clusters plus the page-rounded data is reserved at once, so every
        // offset is fixed up front. Memory is committed piece by piece at installation.
        UnsignedWord decompressedBufferSize = Word.unsigned(support.getTotalDecompressedSize());
        return VirtualMemoryProvider.get().reserve(decompressedBufferSize, Word.unsigned(SubstrateOptions.getPageSize()), true);
    }

    /** Whether the compressed data is installed at its run-time location. */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public static boolean isDataInstalled() {
        return RUNTIME_DATA_READY.get().readWordVolatile(0, LocationIdentity.ANY_LOCATION).rawValue() != 0L;
    }

    /** Whether the compression cluster is installed at its run-time location. */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public static boolean isClusterInstalled(int clusterIndex) {
        Pointer clusterState = CLUSTER_INSTALL_STATES.get();
        // One word per cluster: with 8-byte words, cluster 3 is read at byte offset 24.
        return ((WordPointer) clusterState.readWordVolatile(clusterIndex * SubstrateTarget.getWordSize(), LocationIdentity.ANY_LOCATION)).notEqual(Word.zero());
    }

    @Uninterruptible(reason = "The complete installation critical section must be uninterruptible because it uses no-transition locking.")
    private static void installCompressedCodeCluster(CodeCompressionSupport support, int gotEntryNo) {
        int clusterIndex = support.getClusterIndex(gotEntryNo);
        // Lock-free fast path. The check is repeated under the lock because another thread may
        // finish the same cluster in between.
        if (isClusterInstalled(clusterIndex)) {
            return;
        }

        try {
            // No-transition locking means no safepoint may occur until unlock, which is why the
            // whole path is uninterruptible. The finally block also unlocks after the early return
            // below.
            PlatformLockingSupport.singleton().lockMutexNoTransition(RESOLVER_LOCK.get());
            if (isClusterInstalled(clusterIndex)) {
                return;
            }

            // The shared data is installed once, before the first cluster's code, and the lock
            // keeps two threads from doing it twice.
            if (support.getDecompressedDataSize() != 0 && !isDataInstalled()) {
                installCompressedDataWhileLocked(support);
            }

            installCompressedCodeClusterWhileLocked(support, clusterIndex);

            /* Indicate that the cluster was installed. */
            Pointer flags = CLUSTER_INSTALL_STATES.get();
            // Set only after the GOT entries are patched, so a thread passing the fast-path check
            // reads an already patched entry.
            flags.writeWordVolatile(clusterIndex * SubstrateTarget.getWordSize(), Word.unsigned(1));
        } finally {
            PlatformLockingSupport.singleton().unlockMutex(RESOLVER_LOCK.get());
        }
    }

    @Uninterruptible(reason = "Must be fully uninterruptible.")
    private static void installCompressedDataWhileLocked(CodeCompressionSupport support) {
        VirtualMemoryProvider memoryProvider = VirtualMemoryProvider.get();

        /* Commit writable memory. */
        Pointer runtimeCodeBuffer = RUNTIME_CODE_BUFFER.get().readWord(0);
        Pointer runtimeData = runtimeCodeBuffer.add(support.getRuntimeDecompressedDataOffset());
        UnsignedWord decompressedDataSize = Word.unsigned(support.getDecompressedDataSize());
        // Committed writable so the decompressor can fill it. Any failure here is fatal, because
        // the method being resolved cannot run.
        if (memoryProvider.commit(runtimeData, decompressedDataSize, 3).isNull()) {
            throw VMError.shouldNotReachHere("Failed to commit memory for compressed compilation data.");
        }

        /* Write decompressed data into the buffer. */
        Pointer compressedData = COMPRESSED_CODE_SECTION_BEGIN.get().add(support.getCompressedDataOffset());
        UnsignedWord compressedDataSize = Word.unsigned(support.getCompressedDataSize());
        if (CodeDecompressor.singleton().decompress(compressedData, compressedDataSize, runtimeData, decompressedDataSize) != 0) {
            throw VMError.shouldNotReachHere("Failed to decompress compressed compilation data into the runtime buffer.");
        }

        /* Change data access flags to READ. */
        if (memoryProvider.protect(runtimeData, decompressedDataSize, 1) != 0) {
            throw VMError.shouldNotReachHere("Failed to change compressed compilation data protection to READ.");
        }
        // Marked ready only after the pages are read-only.
        RUNTIME_DATA_READY.get().writeWordVolatile(0, Word.unsigned(1));
    }

    @Uninterruptible(reason = "Must be fully uninterruptible.")
    private static void installCompressedCodeClusterWhileLocked(CodeCompressionSupport support, int clusterIndex) {
        Pointer runtimeCodeBuffer = RUNTIME_CODE_BUFFER.get().readWord(0);

        VirtualMemoryProvider memoryProvider = VirtualMemoryProvider.get();

        /* Commit writable memory. */
        Pointer clusterRuntimeCode = runtimeCodeBuffer.add(support.getClusterRuntimeCodeOffset(clusterIndex));
        UnsignedWord clusterRuntimeCodeSize = Word.unsigned(support.getClusterRuntimeCodeSize(clusterIndex));
        // Only this cluster's range of the reserved buffer is committed, so clusters that are
        // never called use no memory.
        Pointer mappedMemory = memoryProvider.commit(clusterRuntimeCode, clusterRuntimeCodeSize, 11);
        if (mappedMemory.isNull()) {
            throw VMError.shouldNotReachHere("Failed to commit memory that was mapped for a compressed code cluster.");
        }

        /* Write decompressed data into the buffer. */
        Pointer compressedClusterStart = COMPRESSED_CODE_SECTION_BEGIN.get().add(support.getClusterCompressedSectionOffset(clusterIndex));
        UnsignedWord compressedClusterSize = Word.unsigned(support.getClusterCompressedCodeSize(clusterIndex));
        if (CodeDecompressor.singleton().decompress(compressedClusterStart, compressedClusterSize, clusterRuntimeCode, clusterRuntimeCodeSize) != 0) {
            throw VMError.shouldNotReachHere("Failed to decompress a compressed code cluster into the runtime buffer.");
        }

        /* Change protection to READ|EXECUTE. */
        if (memoryProvider.protect(clusterRuntimeCode, clusterRuntimeCodeSize, 5) != 0) {
            throw VMError.shouldNotReachHere("Failed to change protection to READ|EXECUTE for memory that was mapped for a compressed code cluster.");
        }

        /* Resolve entries in the GOT. */
        int[] gotEntries = support.getClusterGOTEntries(clusterIndex);
        int[] methodRuntimeOffsets = support.getClusterMethodRuntimeOffsets(clusterIndex);
        // Patched last, after the code is written and executable, so a caller never jumps into
        // unfinished memory.
        GOTAccess.writeToGOTEntries(gotEntries, methodRuntimeOffsets, runtimeCodeBuffer);
    }
}
