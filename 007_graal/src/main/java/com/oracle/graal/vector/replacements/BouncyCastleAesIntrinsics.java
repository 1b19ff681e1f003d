/*
 * Registers compiler invocation plugins that replace the block-level methods of three BouncyCastle
 * AES engine classes, and helper methods of BouncyCastleSnippets, with vector graph nodes. A
 * static table holds SHA-256 digests of the engine methods' bytecode. Before any engine plugin
 * rewrites a call, verifyEngine hashes the class's actual bytecode and accepts it only if every
 * method of one version entry matches. The result is cached per type, as are the field offsets of
 * ROUNDS and C0 that the plugins read. The snippet helper plugins emit raw 16-byte vector reads
 * and writes on engine objects, round-key arrays or raw addresses, using the 4 x int readStamp.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.vector.nodes.type.Vector.ByteVector;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.DecryptArrayNode;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.DecryptBlockNode;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.EncryptArrayNode;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.EncryptBlockNode;

import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.function.Predicate;

import jdk.vm.ci.common.NativeImageReinitialize;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.MapCursor;
import org.graalvm.compiler.bytecode.ResolvedJavaMethodBytecode;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.core.common.util.Util;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.JavaReadNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin.Receiver;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins.Registration;
import org.graalvm.compiler.nodes.memory.OnHeapMemoryAccess;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.IndexAddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.word.LocationIdentity;

import com.oracle.graal.enterprise.stamp.StampUtil;

/**
 * Invocation plugins that intrinsify the block methods of the BouncyCastle AES engines and the
 * helper methods of BouncyCastleSnippets.
 *
 * The engine methods are only intrinsified when their bytecode matches one of the known digests.
 */

public class BouncyCastleAesIntrinsics {

    /**
     * Holder for the option key that switches these intrinsics; it defaults to true.
     */
    public static class BouncyCastleOptions {
        public static final OptionKey<Boolean> BouncyCastleIntrinsics = new OptionKey<>(true);
    }

    /*
     * Expected SHA-256 digests of the block methods' bytecode, keyed by engine class name, then
     * by BouncyCastle version, then by method name.
     */
    private static final EconomicMap<String, EconomicMap<String, EconomicMap<String, String>>> engineTables = EconomicMap.create();
    static {
        // Engine class names in the same order as the first index of the digests array below, so
        // the i-th name pairs with digests[i].
        String[] engineClassNames = new String[] {"org.bouncycastle.crypto.engines.AESEngine",
                "org.bouncycastle.crypto.engines.AESLightEngine",
                "org.bouncycastle.crypto.engines.AESFastEngine"};
        // Version keys in the same order as the second index of digests.
        String[] versions = new String[] {"1.68", "1.69"};
        // Method names matched by position to each inner digest list; a shorter list covers only a
        // prefix of these names.
        String[] blockMethodNames = new String[] {"encryptBlock", "decryptBlock", "packBlock", "unpackBlock"};
        /*
         * Indexed by engine class, then version; each entry lists the digests of the methods in
         * blockMethodNames order.
         */
        String[][][] digests = new String[][][] {
            {{"68D9B0ECE93186624C6C1CC5EF437EF55ABD2032CB42ECE8AB3C00B68883DC6D",
              "E253C0C655A28F77E1A9F055B5DE65B49A7689088E52B9D223E52228948AFF74",
              "219B4A44BF5FC420FD200D51BAEA61B5CE410CE426CF30D39A0B9E3D62D78DC8",
              "C5D98F9DDED0F2913CB0AF7381D43710F0BFF6B49964954AB4D536D71BEF0897"},
             {"4D8A9472AD2E28F488CA4C461B28EC26424B7E590D3DFB324428EC3154AA4418",
              "AEA3AD953E8992A1480304A7A0A62AE90A5DE1FE7C1A1BDF1DF1808F779CDD5F"}},
            {{"F2CD2C04BD7A661864BD143255CC13F1B6AFF68AEA49CB0B8B347745051C182F",
              "A127F52F86C74B7B7F748899006D68B50EC53074031F334749C046508D0C95CA",
              "219B4A44BF5FC420FD200D51BAEA61B5CE410CE426CF30D39A0B9E3D62D78DC8",
              "C5D98F9DDED0F2913CB0AF7381D43710F0BFF6B49964954AB4D536D71BEF0897"},
             {"D39645FBFD487BED743A34821282919FE3CBC1E1E4F60FF7995973598E2F7545",
              "0FDDC684590942228AED057356C4B661906C531CFCF402FACB5567A2ABCC4236"}},
            {{"DF174795C0C97FA7F237DF9D11FEFFB159ED6E418DC6FC5521821F5F06DE9867",
              "98D603AFF667B03B63848A4DF0C5A82B0F45CBE72CBE3D726C4EFE5F87A8919B",
              "E5049A7192E6ED231AF58A756220DD8054E378A0EB9FBA8AC7BA8D14B0FD1144",
              "8504E3615735FA73AE59ECF891D1C79360263C4F28DDB7C8AF00CECC6F02AA69"},
             {"76365025F94D5816EE9FDFF747E912749F152A45A4B6EEB30C96027D654FF62B",
              "6703DE83A40E05A9DE1A922EF91AFA64C4C53B421C3213EB8C8C0A260D090F0A"}}
        };
        // Builds engine name -> version -> method name -> hex digest. For the second version key
        // each list has only two digests, so k stops at 2 and only encryptBlock and decryptBlock
        // are keyed for it; the first version key gets all four methods.
        for (int i = 0; i < engineClassNames.length; i++) {
            EconomicMap<String, EconomicMap<String, String>> vTbl = EconomicMap.create();
            engineTables.put(engineClassNames[i], vTbl);
            for (int j = 0; j < versions.length; j++) {
                EconomicMap<String, String> mtdTbl = EconomicMap.create();
                vTbl.put(versions[j], mtdTbl);
                for (int k = 0; k < digests[i][j].length; k++) {
                    mtdTbl.put(blockMethodNames[k], digests[i][j][k]);
                }
            }
        }
    }

    /**
     * Lazily created cache of verification results per engine type; each type is hashed at most
     * once and later calls return the cached boolean. The annotation makes the field start at its
     * default again in a native image, which is why the null check below recreates it.
     */
    @NativeImageReinitialize
    private static EconomicMap<ResolvedJavaType, Boolean> verifiedTypes;

    /**
     * Checks that the engine's methods match the digests of one known version; the result is
     * cached per type.
     */
    public synchronized static boolean verifyEngine(ResolvedJavaType engineClass, DebugContext debug) {
        // Runs under the class lock, so the lazy creation and the check-then-put on the cache
        // cannot interleave between compiler threads.
        if (verifiedTypes == null) {
            verifiedTypes = EconomicMap.create();
        }
        if (verifiedTypes.containsKey(engineClass)) {
            return verifiedTypes.get(engineClass);
        }

        // A single MessageDigest is reused for every method checked below, which works because
        // digest() resets it after each hash.
        MessageDigest hasher = null;
        try {
            hasher = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            debug.log("SHA-256 algorithm for hashcode not found");
            // A missing SHA-256 provider is cached as a failure, so the lookup is not retried for
            // this type.
            verifiedTypes.put(engineClass, false);
            return false;
        }

        // Tries each version's method table in turn; the engine passes if all methods listed for
        // any one version match, so a class may match either version.
        for (EconomicMap<String, String> mtdTbl : engineTables.get(engineClass.toJavaName()).getValues()) {
            MapCursor<String, String> mtdEntry = mtdTbl.getEntries();
            boolean ok = true;
            while (mtdEntry.advance()) {
                // A method listed in the table but absent from the class rejects this version at
                // once.
                ResolvedJavaMethod mtd = findDeclaredMethod(engineClass, mtdEntry.getKey());
                if (mtd == null) {
                    ok = false;
                    break;
                }
                // Uses &= instead of returning early, so later methods are still hashed after a
                // mismatch; the version fails if any digest differs.
                ok &= digestMatches(hasher, mtd, Util.hexStringToBytes(mtdEntry.getValue()));
            }
            if (ok) {
                verifiedTypes.put(engineClass, true);
                return true;
            }
        }

        // Only reached when no version table matched completely; the false result is cached like a
        // success.
        verifiedTypes.put(engineClass, false);
        debug.log("BouncyCastle AES engine verification failed for %s", engineClass.toJavaName());
        return false;
    }

    /**
     * Returns the first declared method whose name equals mname, ignoring parameter types, or null
     * when none has that name.
     */
    private static ResolvedJavaMethod findDeclaredMethod(ResolvedJavaType engineClass, String mname) {
        for (ResolvedJavaMethod mthd: engineClass.getDeclaredMethods()) {
            if (mthd.getName().contentEquals(mname)) {
                return mthd;
            }
        }
        return null;
    }

    /**
     * Hashes the method's raw bytecode and compares it byte by byte with the expected digest,
     * decoded earlier from the hex table entry.
     */
    private static boolean digestMatches(MessageDigest hasher, ResolvedJavaMethod method, byte[] digest) {
        hasher.update(new ResolvedJavaMethodBytecode(method).getCode());
        return Arrays.equals(digest, hasher.digest());
    }

    /**
     * Registers the snippet helper plugins. The six encode and decode plugins are supplied by the
     * caller; the five state and key plugins are created here.
     */
    public static void registerAesPlugins(InvocationPlugins plugins, Replacements replacements,
            InvocationPlugin aesEncodeStart, InvocationPlugin aesEncodeStep, InvocationPlugin aesEncodeFinish,
            InvocationPlugin aesDecodeStart, InvocationPlugin aesDecodeStep, InvocationPlugin aesDecodeFinish) {

        // Allows intrinsification only for methods declared on BouncyCastleSnippets; the name
        // comparison is exact on the fully qualified Java name.
        plugins.registerIntrinsificationPredicate(new Predicate<ResolvedJavaType>() {
            @Override
            public boolean test(ResolvedJavaType rjt) {
                if (rjt.toJavaName().contentEquals(BouncyCastleSnippets.class.getName()))
                    return true;
                return false;
            }
        });

        Registration r = new Registration(plugins, BouncyCastleSnippets.class);
        r.register2("aesEncodeStart", ByteVector.class, ByteVector.class, aesEncodeStart);
        r.register2("aesEncodeStep", ByteVector.class, ByteVector.class, aesEncodeStep);
        r.register2("aesEncodeFinish", ByteVector.class, ByteVector.class, aesEncodeFinish);
        r.register2("aesDecodeStart", ByteVector.class, ByteVector.class, aesDecodeStart);
        r.register2("aesDecodeStep", ByteVector.class, ByteVector.class, aesDecodeStep);
        r.register2("aesDecodeFinish", ByteVector.class, ByteVector.class, aesDecodeFinish);
        // getEngineState and setEngineState take an engine object plus a byte offset, and access
        // 16 bytes at that offset.
        r.register2("getEngineState", Object.class, long.class, new BouncyCastleAesIntrinsics.GetEngineStatePlugin());
        r.register3("setEngineState", Object.class, long.class, ByteVector.class, new BouncyCastleAesIntrinsics.SetEngineStatePlugin());
        // getRoundKey takes the round-key matrix and a row index and yields that row's first four
        // ints as a vector.
        r.register2("getRoundKey", int[][].class, int.class, new BouncyCastleAesIntrinsics.GetRoundKeyPlugin());
        // writeState and readState work on a raw long address, not on an object.
        r.register2("writeState", long.class, ByteVector.class, new BouncyCastleAesIntrinsics.WriteStatePlugin());
        r.register1("readState", long.class, new BouncyCastleAesIntrinsics.ReadStatePlugin());
    }

    /**
     * Registers the block plugins for every engine class in the digest table, identified by name
     * so no engine class needs to be loaded here.
     */
    public static void registerBlockPlugins(InvocationPlugins plugins, Replacements replacements, ByteOrder byteOrder) {
        for (final String engineClassName : engineTables.getKeys()) {
            // Each engine class gets its own predicate, capturing its name, that allows
            // intrinsification for that class only.
            plugins.registerIntrinsificationPredicate(new Predicate<ResolvedJavaType>() {
                @Override
                public boolean test(ResolvedJavaType rjt) {
                    if (rjt.toJavaName().contentEquals(engineClassName))
                        return true;
                    return false;
                }
            });

            // Optional registrations tolerate the engine class or method being absent, so missing
            // BouncyCastle classes do not break plugin setup.
            Registration r = new Registration(plugins, engineClassName, replacements);
            r.registerOptional2("encryptBlock", Receiver.class, int[][].class, new EncryptBlockPlugin());
            r.registerOptional2("decryptBlock", Receiver.class, int[][].class, new DecryptBlockPlugin());
            // The six-argument overloads take input and output byte arrays with offsets plus the
            // working key, besides the receiver.
            r.registerOptional6("encryptBlock", Receiver.class, byte[].class, int.class, byte[].class, int.class, int[][].class, new EncryptBlockArrayPlugin());
            r.registerOptional6("decryptBlock", Receiver.class, byte[].class, int.class, byte[].class, int.class, int[][].class, new DecryptBlockArrayPlugin());
            // packBlock and unpackBlock are only replaced on little-endian targets, because their
            // plugins copy the 16 block bytes to and from the int fields unchanged, so the
            // resulting int values depend on the target's byte order.
            if ( byteOrder == ByteOrder.LITTLE_ENDIAN ) {
                r.registerOptional3("unpackBlock", Receiver.class, byte[].class, int.class, new BouncyCastleAesIntrinsics.UnpackBlockPlugin());
                r.registerOptional3("packBlock", Receiver.class, byte[].class, int.class, new BouncyCastleAesIntrinsics.PackBlockPlugin());
            }
        }
    }

    /**
     * Looks only at fields declared by the type itself (getInstanceFields(false) leaves out
     * superclass fields) and returns null when no name matches.
     */
    private static ResolvedJavaField findInstanceField(ResolvedJavaType type, String fieldName) {
        for (ResolvedJavaField field : type.getInstanceFields(false)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Per-type cache of the ROUNDS field offset, lazily created and reset in a native image like
     * verifiedTypes; the synchronized getter guards both creation and filling.
     */
    @NativeImageReinitialize private static EconomicMap<ResolvedJavaType, Integer> roundsOffsets;
    synchronized private static int getRoundsOffset(ResolvedJavaType engineClass) {
        if (roundsOffsets == null) {
            roundsOffsets = EconomicMap.create();
        }
        if (!roundsOffsets.containsKey(engineClass)) {
            roundsOffsets.put(engineClass, findInstanceField(engineClass, "ROUNDS").getOffset());
        }
        return roundsOffsets.get(engineClass);
    }

    /**
     * Per-type cache of the C0 field offset, kept the same way as roundsOffsets.
     */
    @NativeImageReinitialize private static EconomicMap<ResolvedJavaType, Integer> c0Offsets;
    synchronized private static int getC0Offset(ResolvedJavaType engineClass) {
        if (c0Offsets == null) {
            c0Offsets = EconomicMap.create();
        }
        if (!c0Offsets.containsKey(engineClass)) {
            c0Offsets.put(engineClass, findInstanceField(engineClass, "C0").getOffset());
        }
        return c0Offsets.get(engineClass);
    }

    /**
     * Stamp for a vector of four ints, 16 bytes, one AES block; every state read here uses it.
     */
    private static final Stamp readStamp = StampUtil.vectorStamp(StampFactory.forKind(JavaKind.Int), 4);

    /**
     * Replaces the two-argument encryptBlock with an EncryptBlockNode acting on the receiver's
     * block fields.
     */
    static class EncryptBlockPlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode workingKey) {
            ResolvedJavaType engineClass = targetMethod.getDeclaringClass();
            // Returning false leaves the call as a normal invocation, so an unverified engine
            // keeps its own bytecode.
            if (!verifyEngine(engineClass, b.getDebug()))
                return false;
            int roundsOffset = getRoundsOffset(engineClass);
            int c0Offset = getC0Offset(engineClass);

            // Loads the receiver's int ROUNDS field through its raw offset; nullCheckedValue
            // guards the receiver before the read.
            ConstantNode addrConst = ConstantNode.forLong(roundsOffset);
            OffsetAddressNode addr = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), addrConst);
            ReadNode roundsNode = b.add(new ReadNode(addr, LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), OnHeapMemoryAccess.BarrierType.NONE));

            // The C0 offset goes in as a long constant so the node can address the block state
            // stored in the receiver from C0 on.
            ConstantNode C0 = b.add(ConstantNode.forLong(c0Offset));
            // The node gets the receiver itself plus the round count, the working key and the C0
            // offset; it has no result to push.
            b.add(new EncryptBlockNode(receiver.get(), roundsNode, workingKey, C0));

            return true;
        }
    }

    /**
     * Decryption counterpart of EncryptBlockPlugin with the same verification, ROUNDS read and C0
     * offset; only the emitted node differs.
     */
    static class DecryptBlockPlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode workingKey) {
            ResolvedJavaType engineClass = targetMethod.getDeclaringClass();
            if (!verifyEngine(engineClass, b.getDebug()))
                return false;
            int roundsOffset = getRoundsOffset(engineClass);
            int c0Offset = getC0Offset(engineClass);

            ConstantNode addrConst = ConstantNode.forLong(roundsOffset);
            OffsetAddressNode addr = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), addrConst);
            ReadNode roundsNode = b.add(new ReadNode(addr, LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), OnHeapMemoryAccess.BarrierType.NONE));

            ConstantNode C0 = b.add(ConstantNode.forLong(c0Offset));
            b.add(new DecryptBlockNode(receiver.get(), roundsNode, workingKey, C0));

            return true;
        }
    }

    /**
     * Replaces the array overload of encryptBlock: the node reads the input block and writes the
     * output block straight through array addresses, so the receiver is used only to read ROUNDS
     * and C0 is not needed.
     */
    static class EncryptBlockArrayPlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver,
                             ValueNode in, ValueNode inOffset,
                             ValueNode out, ValueNode outOffset
                             , ValueNode workingKey)
        {
            ResolvedJavaType engineClass = targetMethod.getDeclaringClass();
            if (!verifyEngine(engineClass, b.getDebug()))
                return false;
            int roundsOffset = getRoundsOffset(engineClass);

            ConstantNode addrConst = ConstantNode.forLong(roundsOffset);
            OffsetAddressNode addr = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), addrConst);
            ReadNode roundsNode = b.add(new ReadNode(addr, LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), OnHeapMemoryAccess.BarrierType.NONE));

            // Both addresses point at a byte element: array base plus offset, scaled by one byte
            // per index.
            IndexAddressNode inAddr = new IndexAddressNode(in, inOffset, JavaKind.Byte, JavaKind.Byte);
            IndexAddressNode outAddr = new IndexAddressNode(out, outOffset, JavaKind.Byte, JavaKind.Byte);
            b.add(new EncryptArrayNode(roundsNode, workingKey, inAddr, outAddr));

            return true;
        }
    }

    /**
     * Decryption counterpart of EncryptBlockArrayPlugin, emitting DecryptArrayNode with the same
     * inputs.
     */
    static class DecryptBlockArrayPlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver,
                             ValueNode in, ValueNode inOffset,
                             ValueNode out, ValueNode outOffset
                             , ValueNode workingKey)
        {
            ResolvedJavaType engineClass = targetMethod.getDeclaringClass();
            if (!verifyEngine(engineClass, b.getDebug()))
                return false;
            int roundsOffset = getRoundsOffset(engineClass);

            ConstantNode addrConst = ConstantNode.forLong(roundsOffset);
            OffsetAddressNode addr = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), addrConst);
            ReadNode roundsNode = b.add(new ReadNode(addr, LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), OnHeapMemoryAccess.BarrierType.NONE));

            IndexAddressNode inAddr = new IndexAddressNode(in, inOffset, JavaKind.Byte, JavaKind.Byte);
            IndexAddressNode outAddr = new IndexAddressNode(out, outOffset, JavaKind.Byte, JavaKind.Byte);
            b.add(new DecryptArrayNode(roundsNode, workingKey, inAddr, outAddr));

            return true;
        }
    }

    /**
     * Replaces unpackBlock: copies 16 bytes starting at buf[off] into the receiver's memory from
     * the C0 field offset on, as one vector load and one vector store.
     */
    static class UnpackBlockPlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode buf, ValueNode off) {
            ResolvedJavaType engineClass = targetMethod.getDeclaringClass();
            if (!verifyEngine(engineClass, b.getDebug()))
                return false;
            int c0Offset = getC0Offset(engineClass);

            IndexAddressNode bufPtr = new IndexAddressNode(buf, off, JavaKind.Byte, JavaKind.Byte);
            // The 4 x int stamp makes this a single 16-byte load instead of four separate int
            // reads.
            ReadNode read = b.add(new ReadNode(bufPtr, LocationIdentity.ANY_LOCATION,
                    readStamp, OnHeapMemoryAccess.BarrierType.NONE));

            OffsetAddressNode fieldAddr = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(c0Offset));
            // The store covers 16 bytes from C0's offset, so it writes C0 and the 12 bytes that
            // follow it in the object.
            b.add(new WriteNode(fieldAddr, LocationIdentity.ANY_LOCATION, read, OnHeapMemoryAccess.BarrierType.NONE));

            return true;
        }
    }

    /**
     * Reverse of UnpackBlockPlugin: loads 16 bytes from the receiver at the C0 offset and stores
     * them at buf[off].
     */
    static class PackBlockPlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode buf, ValueNode off) {
            ResolvedJavaType engineClass = targetMethod.getDeclaringClass();
            if (!verifyEngine(engineClass, b.getDebug()))
                return false;
            int c0Offset = getC0Offset(engineClass);

            OffsetAddressNode fieldAddr = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(c0Offset));
            ReadNode read = b.add(new ReadNode(fieldAddr, LocationIdentity.ANY_LOCATION,
                    readStamp, OnHeapMemoryAccess.BarrierType.NONE));

            IndexAddressNode bufPtr = new IndexAddressNode(buf, off, JavaKind.Byte, JavaKind.Byte);
            // The store is tagged with the byte-array location so it is ordered against other
            // byte-array accesses, while the field read uses ANY_LOCATION.
            b.add(new WriteNode(bufPtr, NamedLocationIdentity.getArrayLocation(JavaKind.Byte), read, OnHeapMemoryAccess.BarrierType.NONE));

            return true;
        }
    }

    /**
     * Loads row cnt of the int[][] key as an object, then reads that row's first four ints as one
     * vector and pushes it as the call result.
     */
    static class GetRoundKeyPlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode key, ValueNode cnt) {
            ValueNode roundKey = b.nullCheckedValue(key);
            IndexAddressNode keyPtr = new IndexAddressNode(roundKey, cnt, JavaKind.Object, JavaKind.Object);
            // The row is given a non-null object stamp, so no null check is emitted for it.
            JavaReadNode keyRound = new JavaReadNode(StampFactory.objectNonNull(), JavaKind.Object, keyPtr, LocationIdentity.ANY_LOCATION, OnHeapMemoryAccess.BarrierType.NONE, true);
            b.add(keyRound);
            // Index zero means the address is just the row's int-array base, so the element
            // scaling has no effect here.
            IndexAddressNode keyRoundPtr = new IndexAddressNode(keyRound, ConstantNode.forInt(0), JavaKind.Int, JavaKind.Byte);
            ReadNode keyRoundVector = new ReadNode(keyRoundPtr, NamedLocationIdentity.getArrayLocation(JavaKind.Int), readStamp, OnHeapMemoryAccess.BarrierType.NONE);
            // The vector result is pushed with Object kind, the kind used for ByteVector values on
            // the stack.
            b.addPush(JavaKind.Object, keyRoundVector);
            return true;
        }
    }

    /**
     * Reads 16 bytes at engine plus a caller-given offset and pushes them as a vector; the engine
     * is null-checked, the offset is taken as it comes.
     */
    static class GetEngineStatePlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode engine, ValueNode offset) {
            OffsetAddressNode addr = new OffsetAddressNode(b.nullCheckedValue(engine), offset);
            ReadNode read = new ReadNode(addr, LocationIdentity.ANY_LOCATION, readStamp, OnHeapMemoryAccess.BarrierType.NONE);
            b.addPush(JavaKind.Object, read);

            return true;
        }
    }

    /**
     * Stores the 16-byte vector stateKey at engine plus offset, the counterpart of getEngineState;
     * nothing is pushed.
     */
    static class SetEngineStatePlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode engine, ValueNode offset, ValueNode stateKey) {
            OffsetAddressNode addr = new OffsetAddressNode(b.nullCheckedValue(engine), offset);
            b.add(new WriteNode(addr, LocationIdentity.ANY_LOCATION, stateKey, OnHeapMemoryAccess.BarrierType.NONE));

            return true;
        }
    }

    /**
     * Treats the long argument as a raw address, with no object base or null check, and pushes the
     * 16 bytes there as a vector.
     */
    static class ReadStatePlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode addr) {
            OffsetAddressNode offAddr = OffsetAddressNode.create(addr);
            ReadNode read = new ReadNode(offAddr, LocationIdentity.ANY_LOCATION, readStamp, OnHeapMemoryAccess.BarrierType.NONE);
            b.addPush(JavaKind.Object, read);
            return true;
        }
    }

    /**
     * Stores a 16-byte vector at the raw address given as a long, mirroring ReadStatePlugin.
     */
    static class WriteStatePlugin implements InvocationPlugin {
        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode addr, ValueNode val) {
            OffsetAddressNode offAddr = OffsetAddressNode.create(addr);
            b.add(new WriteNode(offAddr, LocationIdentity.ANY_LOCATION, val, OnHeapMemoryAccess.BarrierType.NONE));
            return true;
        }
    }
}
