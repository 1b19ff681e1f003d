/*
 * Registers graph-builder invocation plugins that replace block methods of the two listed AES
 * engine classes, and helper methods of BouncyCastleSnippets, with compiler nodes that read and
 * write engine state by raw offset. Each engine plugin first calls verifyEngine, which hashes the
 * bytecode of the engine's methods with SHA-256 and compares the results against the digest table
 * built in the static initializer. When verification fails the plugin returns false and the call
 * is compiled as a normal invocation. Offsets of the ROUNDS and C0 instance fields are looked up
 * once per type and cached. The verification and offset caches are shared static state, filled
 * only inside static synchronized methods and marked for reinitialization in native images.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.nodes.type.Vector;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.AddressPairMemoryKill;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.AddressPairMemoryKillCopy;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.QuadValueMemoryKill;
import com.oracle.graal.vector.replacements.BouncyCastleNodes.QuadValueMemoryKillCopy;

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
import org.graalvm.compiler.core.common.NumUtil;
import org.graalvm.compiler.core.common.memory.BarrierType;
import org.graalvm.compiler.core.common.memory.MemoryOrderMode;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.JavaReadNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.IndexAddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.word.LocationIdentity;

public class BouncyCastleAesIntrinsics {

    /**
     * Maps engine class name to version label to method name to the expected hex SHA-256 digest of
     * that method's bytecode; filled once by the static initializer, then read by verifyEngine and
     * by registerBouncyCastlePlugins for its class names.
     */
    private static final EconomicMap<String, EconomicMap<String, EconomicMap<String, String>>> verificationDigests = EconomicMap.create();
    /**
     * Per-type verification result, created lazily in verifyEngine; the annotation marks it for
     * reinitialization in a native image, so there it starts null again and is rebuilt on first
     * use.
     */
    @NativeImageReinitialize private static EconomicMap<ResolvedJavaType, Boolean> verifiedTypes;
    /**
     * Stamp of a four-lane int vector, 16 bytes in all, used by the whole-block reads below.
     */
    private static final Stamp intStamp = VectorStamp.create(StampFactory.forKind(JavaKind.Int), 4);
    /**
     * Per-type byte offsets of the ROUNDS field (here) and the C0 field (next line), filled lazily
     * by getRoundsOffset and getC0Offset.
     */
    @NativeImageReinitialize private static EconomicMap<ResolvedJavaType, Integer> roundsOffsets;
    @NativeImageReinitialize private static EconomicMap<ResolvedJavaType, Integer> c0Offsets;

    static {
        String[] engines = {"org.bouncycastle.crypto.engines.AESEngine", "org.bouncycastle.crypto.engines.AESLightEngine"};
        String[] versions = {"1.60", "1.69", "1.71"};
        String[] types = {"encryptBlock", "decryptBlock", "packBlock", "unpackBlock"};
        // Indexed as [engine][version][method], in the same orders as engines, versions and types;
        // a version row may hold fewer digests than there are method names, e.g. a row with two
        // digests covers only encryptBlock and decryptBlock.
        String[][][] rawValues = {{
                // AESEngine in version 1.60
                {"68D9B0ECE93186624C6C1CC5EF437EF55ABD2032CB42ECE8AB3C00B68883DC6D",
                 "E253C0C655A28F77E1A9F055B5DE65B49A7689088E52B9D223E52228948AFF74",
                 "219B4A44BF5FC420FD200D51BAEA61B5CE410CE426CF30D39A0B9E3D62D78DC8",
                 "C5D98F9DDED0F2913CB0AF7381D43710F0BFF6B49964954AB4D536D71BEF0897"},
                // AESEngine in version 1.69
                {"4D8A9472AD2E28F488CA4C461B28EC26424B7E590D3DFB324428EC3154AA4418",
                 "AEA3AD953E8992A1480304A7A0A62AE90A5DE1FE7C1A1BDF1DF1808F779CDD5F"},
                // AESEngine in version 1.71
                {"FE3456CE4735D7D0D898AB4E43C80F2B7C8C98C9F0C6FF0806B269052DFD7C64",
                 "0D3C72FD906576E3A96FE19D732F277A2CD635BD10C6993F773122B270478342"}
        }, {
                // AESLightEngine in version 1.60
                {"F2CD2C04BD7A661864BD143255CC13F1B6AFF68AEA49CB0B8B347745051C182F",
                 "A127F52F86C74B7B7F748899006D68B50EC53074031F334749C046508D0C95CA",
                 "219B4A44BF5FC420FD200D51BAEA61B5CE410CE426CF30D39A0B9E3D62D78DC8",
                 "C5D98F9DDED0F2913CB0AF7381D43710F0BFF6B49964954AB4D536D71BEF0897"},
                // AESLightEngine in version 1.69
                {"D39645FBFD487BED743A34821282919FE3CBC1E1E4F60FF7995973598E2F7545",
                 "0FDDC684590942228AED057356C4B661906C531CFCF402FACB5567A2ABCC4236"},
                // AESLightEngine in version 1.71
                {"DE167B114165A33C970C9EF9118B799D8264B6CFEB2416DC71C7BDAEED30C9CA",
                 "EFA1298AE42D09CE38D7FE93582C6CD6B5F5C3D22E7886120A673E713C7EC38E"}
        }};
        for (int i = 0; i < engines.length; i++) {
            final String engine = engines[i];
            EconomicMap<String, EconomicMap<String, String>> engineList = EconomicMap.create();
            verificationDigests.put(engine, engineList);
            for (int j = 0; j < versions.length; j++) {
                final String version = versions[j];
                EconomicMap<String, String> engineVersionList = EconomicMap.create();
                engineList.put(version, engineVersionList);
                // Bounded by the row's own length rather than types.length, so for short rows the
                // later method names get no map entry and verifyEngine does not check them.
                for (int k = 0; k < rawValues[i][j].length; k++) {
                    engineVersionList.put(types[k], rawValues[i][j][k]);
                }
            }
        }
    }

    /**
     * Checks that the SHA-256 digests of the engine's method bytecodes match one of the known versions.
     * The result is cached per type.
     */
    public static synchronized boolean verifyEngine(ResolvedJavaType type, DebugContext debug) {
        // Lazy creation is done under the class lock because the method is static synchronized,
        // the same lock the offset caches use.
        if (verifiedTypes == null) {
            verifiedTypes = EconomicMap.create();
        }
        // A cached outcome, true or false, is returned without hashing the bytecode again.
        if (verifiedTypes.containsKey(type)) {
            return verifiedTypes.get(type);
        }
        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            debug.log("SHA-256 algorithm for hashcode not found");
            verifiedTypes.put(type, false);
            return false;
        }
        // The type passes if every listed method of any one version row matches; rows are tried in
        // turn and the first full match wins. The table is looked up by the type's Java name, the
        // same key registerBouncyCastlePlugins used when registering.
        for (EconomicMap<String, String> digests : verificationDigests.get(type.toJavaName()).getValues()) {
            boolean valid = true;
            MapCursor<String, String> cursor = digests.getEntries();
            // The loop stops at the first mismatch in a row; a method that the type does not
            // declare also fails the row.
            while (cursor.advance() && valid) {
                ResolvedJavaMethod method = findDeclaredMethod(type, cursor.getKey());
                if (method == null) {
                    valid = false;
                    break;
                }
                byte[] hash = NumUtil.hexStringToBytes(cursor.getValue());
                // digestMatches calls digest(), which resets the MessageDigest, so one instance
                // serves every method and row.
                valid &= digestMatches(sha256, method, hash);
            }
            if (valid) {
                verifiedTypes.put(type, true);
                return true;
            }
        }
        // No row matched, so the negative result is cached and the failure is logged only this
        // once per type.
        verifiedTypes.put(type, false);
        debug.log("BouncyCastle AES engine verification failed for %s", type.toJavaName());
        return false;
    }

    /**
     * Returns the first declared method whose name matches, or null; overloads are not told apart,
     * so with two methods of one name the one earlier in getDeclaredMethods order is the one
     * hashed.
     */
    private static ResolvedJavaMethod findDeclaredMethod(ResolvedJavaType type, String name) {
        for (ResolvedJavaMethod method : type.getDeclaredMethods()) {
            if (method.getName().contentEquals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Hashes the method's raw bytecode array and compares the result byte for byte with the
     * expected digest.
     */
    private static boolean digestMatches(MessageDigest sha256, ResolvedJavaMethod method, byte[] digest) {
        ResolvedJavaMethodBytecode code = new ResolvedJavaMethodBytecode(method);
        sha256.update(code.getCode());
        byte[] actual = sha256.digest();
        return Arrays.equals(digest, actual);
    }

    /**
     * Registers on BouncyCastleSnippets the six plugins the caller passes in plus the five state
     * and round-key plugins defined below; the predicate allows intrinsification only for that
     * snippets class.
     */
    public static void registerAesPlugins(InvocationPlugins plugins, Replacements replacements,
                                          InvocationPlugin encryptPlugin, InvocationPlugin decryptPlugin,
                                          InvocationPlugin packPlugin, InvocationPlugin unpackPlugin,
                                          InvocationPlugin getRoundKeyPlugin, InvocationPlugin getEngineStatePlugin) {
        plugins.registerIntrinsificationPredicate(new Predicate<ResolvedJavaType>() {
            @Override
            public boolean test(ResolvedJavaType type) {
                return type.toJavaName().contentEquals(BouncyCastleSnippets.class.getName());
            }
        });
        InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, BouncyCastleSnippets.class);
        r.register(encryptPlugin);
        r.register(decryptPlugin);
        r.register(packPlugin);
        r.register(unpackPlugin);
        r.register(getRoundKeyPlugin);
        r.register(getEngineStatePlugin);
        r.register(new GetEngineStatePlugin());
        r.register(new SetEngineStatePlugin());
        r.register(new GetRoundKeyPlugin());
        r.register(new WriteStatePlugin());
        r.register(new ReadStatePlugin());
    }

    public static void registerBouncyCastlePlugins(InvocationPlugins plugins, Replacements replacements, ByteOrder endianness) {
        // For each engine name in the digest table, allows intrinsification for that class and
        // registers the block plugins on it, resolving the class by name through replacements.
        for (final String engineClassName : verificationDigests.getKeys()) {
            plugins.registerIntrinsificationPredicate(new Predicate<ResolvedJavaType>() {
                @Override
                public boolean test(ResolvedJavaType type) {
                    return type.toJavaName().contentEquals(engineClassName);
                }
            });
            InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, engineClassName, replacements);
            r.register(new EncryptBlockPlugin());
            r.register(new DecryptBlockPlugin());
            r.register(new EncryptArrayBlockPlugin());
            r.register(new DecryptArrayBlockPlugin());
            // Pack and unpack plugins are registered only for little-endian targets; on other
            // targets those calls keep their normal bytecode.
            if (endianness == ByteOrder.LITTLE_ENDIAN) {
                r.register(new UnpackBlockPlugin());
                r.register(new PackBlockPlugin());
            }
        }
    }

    /**
     * Returns null when no instance field has that name; the offset getters call getOffset on the
     * result directly, so they expect ROUNDS and C0 to exist on the engine type.
     */
    private static ResolvedJavaField findInstanceField(ResolvedJavaType type, String name) {
        for (ResolvedJavaField field : type.getInstanceFields(false)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Looks up the ROUNDS field offset once per type and caches it; the lookup and lazy map
     * creation run under the class lock shared with getC0Offset and verifyEngine.
     */
    private static synchronized int getRoundsOffset(ResolvedJavaType type) {
        if (roundsOffsets == null) {
            roundsOffsets = EconomicMap.create();
        }
        if (!roundsOffsets.containsKey(type)) {
            roundsOffsets.put(type, findInstanceField(type, "ROUNDS").getOffset());
        }
        return roundsOffsets.get(type);
    }

    /**
     * Same caching as getRoundsOffset for C0; the offset is later passed to the block nodes as a
     * long constant or used as the start of a 16-byte access into the receiver.
     */
    private static synchronized int getC0Offset(ResolvedJavaType type) {
        if (c0Offsets == null) {
            c0Offsets = EconomicMap.create();
        }
        if (!c0Offsets.containsKey(type)) {
            c0Offsets.put(type, findInstanceField(type, "C0").getOffset());
        }
        return c0Offsets.get(type);
    }

    /**
     * Defaults to enabled; BouncyCastleOptionDescriptors describes it to the option system.
     */
    public static class Options {
        public static final OptionKey<Boolean> BouncyCastleIntrinsics = new OptionKey<>(true);
    }

    /**
     * Matches encryptBlock(int[][]) on an engine. After verification it reads the receiver's
     * ROUNDS int at its raw offset and emits a QuadValueMemoryKill node given the receiver, the
     * round count, the key schedule and the C0 offset; returning false leaves a normal call.
     */
    static class EncryptBlockPlugin extends InvocationPlugin.OptionalInvocationPlugin {
        EncryptBlockPlugin() {
            super("encryptBlock", Receiver.class, int[][].class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode block) {
            final ResolvedJavaType type = targetMethod.getDeclaringClass();
            if (!verifyEngine(type, b.getDebug())) {
                return false;
            }
            final int roundsOffset = getRoundsOffset(type);
            final int c0Offset = getC0Offset(type);
            // The receiver is null-checked first because the read goes straight to object plus
            // offset; ANY_LOCATION makes it ordered against every other memory access.
            ValueNode rounds = b.add(new ReadNode(new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(roundsOffset)), LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), BarrierType.NONE, MemoryOrderMode.PLAIN));
            // C0 goes to the node as its byte offset, not as a loaded value, so the node addresses
            // the state inside the receiver itself.
            ValueNode c0Array = b.add(ConstantNode.forLong(c0Offset));
            b.add(new QuadValueMemoryKill(receiver.get(), rounds, block, c0Array));
            return true;
        }
    }

    /**
     * Same steps as EncryptBlockPlugin for decryptBlock(int[][]), but emits a
     * QuadValueMemoryKillCopy node.
     */
    static class DecryptBlockPlugin extends InvocationPlugin.OptionalInvocationPlugin {
        DecryptBlockPlugin() {
            super("decryptBlock", Receiver.class, int[][].class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode block) {
            final ResolvedJavaType type = targetMethod.getDeclaringClass();
            if (!verifyEngine(type, b.getDebug())) {
                return false;
            }
            final int roundsOffset = getRoundsOffset(type);
            final int c0Offset = getC0Offset(type);
            ValueNode rounds = b.add(new ReadNode(new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(roundsOffset)), LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), BarrierType.NONE, MemoryOrderMode.PLAIN));
            ValueNode c0Array = b.add(ConstantNode.forLong(c0Offset));
            b.add(new QuadValueMemoryKillCopy(receiver.get(), rounds, block, c0Array));
            return true;
        }
    }

    /**
     * Matches the encryptBlock overload taking input and output byte arrays with offsets plus the
     * key schedule. It reads ROUNDS the same way, builds the two byte addresses and emits
     * AddressPairMemoryKill; C0 is not used here.
     */
    static class EncryptArrayBlockPlugin extends InvocationPlugin.OptionalInvocationPlugin {
        EncryptArrayBlockPlugin() {
            super("encryptBlock", Receiver.class, byte[].class, int.class, byte[].class, int.class, int[][].class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode inArray, ValueNode inputOff, ValueNode outArray, ValueNode outputOff, ValueNode block) {
            final ResolvedJavaType type = targetMethod.getDeclaringClass();
            if (!verifyEngine(type, b.getDebug())) {
                return false;
            }
            final int roundsOffset = getRoundsOffset(type);
            ValueNode rounds = b.add(new ReadNode(new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(roundsOffset)), LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), BarrierType.NONE, MemoryOrderMode.PLAIN));
            // Byte element kind with byte scale makes the offset count single bytes, e.g. inputOff
            // 16 addresses in[16], the first byte of the second 16-byte block.
            IndexAddressNode inAddr = new IndexAddressNode(inArray, inputOff, JavaKind.Byte, JavaKind.Byte);
            IndexAddressNode outAddr = new IndexAddressNode(outArray, outputOff, JavaKind.Byte, JavaKind.Byte);
            b.add(new AddressPairMemoryKill(rounds, block, inAddr, outAddr));
            return true;
        }
    }

    /**
     * Same steps as EncryptArrayBlockPlugin for the array decryptBlock overload, emitting
     * AddressPairMemoryKillCopy instead.
     */
    static class DecryptArrayBlockPlugin extends InvocationPlugin.OptionalInvocationPlugin {
        DecryptArrayBlockPlugin() {
            super("decryptBlock", Receiver.class, byte[].class, int.class, byte[].class, int.class, int[][].class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode inArray, ValueNode inputOff, ValueNode outArray, ValueNode outputOff, ValueNode block) {
            final ResolvedJavaType type = targetMethod.getDeclaringClass();
            if (!verifyEngine(type, b.getDebug())) {
                return false;
            }
            final int roundsOffset = getRoundsOffset(type);
            ValueNode rounds = b.add(new ReadNode(new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(roundsOffset)), LocationIdentity.ANY_LOCATION, StampFactory.forKind(JavaKind.Int), BarrierType.NONE, MemoryOrderMode.PLAIN));
            IndexAddressNode inAddr = new IndexAddressNode(inArray, inputOff, JavaKind.Byte, JavaKind.Byte);
            IndexAddressNode outAddr = new IndexAddressNode(outArray, outputOff, JavaKind.Byte, JavaKind.Byte);
            b.add(new AddressPairMemoryKillCopy(rounds, block, inAddr, outAddr));
            return true;
        }
    }

    /**
     * Replaces unpackBlock(byte[], int) with one 16-byte load from inArray at inputOff, typed as
     * four int lanes, then one write of that vector starting at the receiver's C0 offset.
     */
    static class UnpackBlockPlugin extends InvocationPlugin.OptionalInvocationPlugin {
        UnpackBlockPlugin() {
            super("unpackBlock", Receiver.class, byte[].class, int.class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode inArray, ValueNode inputOff) {
            final ResolvedJavaType type = targetMethod.getDeclaringClass();
            if (!verifyEngine(type, b.getDebug())) {
                return false;
            }
            final int c0Offset = getC0Offset(type);
            IndexAddressNode addr = new IndexAddressNode(inArray, inputOff, JavaKind.Byte, JavaKind.Byte);
            ReadNode value = b.add(new ReadNode(addr, LocationIdentity.ANY_LOCATION, intStamp, BarrierType.NONE, MemoryOrderMode.PLAIN));
            OffsetAddressNode out = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(c0Offset));
            b.add(new WriteNode(out, LocationIdentity.ANY_LOCATION, value, BarrierType.NONE, MemoryOrderMode.PLAIN));
            return true;
        }
    }

    /**
     * Reverse of UnpackBlockPlugin: one 16-byte int-vector read starting at the receiver's C0
     * offset, then one write of it into outArray at outputOff.
     */
    static class PackBlockPlugin extends InvocationPlugin.OptionalInvocationPlugin {
        PackBlockPlugin() {
            super("packBlock", Receiver.class, byte[].class, int.class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode outArray, ValueNode outputOff) {
            final ResolvedJavaType type = targetMethod.getDeclaringClass();
            if (!verifyEngine(type, b.getDebug())) {
                return false;
            }
            final int c0Offset = getC0Offset(type);
            OffsetAddressNode in = new OffsetAddressNode(b.nullCheckedValue(receiver.get()), ConstantNode.forLong(c0Offset));
            ReadNode value = b.add(new ReadNode(in, LocationIdentity.ANY_LOCATION, intStamp, BarrierType.NONE, MemoryOrderMode.PLAIN));
            IndexAddressNode addr = new IndexAddressNode(outArray, outputOff, JavaKind.Byte, JavaKind.Byte);
            // This write is tagged with the byte-array location rather than ANY_LOCATION, so it is
            // ordered against other byte[] accesses.
            b.add(new WriteNode(addr, NamedLocationIdentity.getArrayLocation(JavaKind.Byte), value, BarrierType.NONE, MemoryOrderMode.PLAIN));
            return true;
        }
    }

    /**
     * Intrinsifies getRoundKey(int[][], int): loads roundKeys[row] as a non-null object reference,
     * then pushes a four-int vector read that starts at element 0 of that row.
     */
    static class GetRoundKeyPlugin extends InvocationPlugin {

        GetRoundKeyPlugin() {
            super("getRoundKey", int[][].class, int.class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode roundKeys, ValueNode row) {
            ValueNode checkedRoundKeys = b.nullCheckedValue(roundKeys);
            IndexAddressNode in = new IndexAddressNode(checkedRoundKeys, row, JavaKind.Object, JavaKind.Object);
            // The barrier type comes from the platform's barrier set because this load reads an
            // object reference; the int-vector read after it uses no barrier.
            BarrierType barrierType = b.getPlatformConfigurationProvider().getBarrierSet().readBarrierType(LocationIdentity.ANY_LOCATION, in, StampFactory.objectNonNull());
            JavaReadNode roundKey = new JavaReadNode(StampFactory.objectNonNull(), JavaKind.Object, in, LocationIdentity.ANY_LOCATION, barrierType, MemoryOrderMode.PLAIN, true);
            b.add(roundKey);
            IndexAddressNode addr = new IndexAddressNode(roundKey, ConstantNode.forInt(0), JavaKind.Int, JavaKind.Byte);
            ReadNode value = new ReadNode(addr, NamedLocationIdentity.getArrayLocation(JavaKind.Int), intStamp, BarrierType.NONE, MemoryOrderMode.PLAIN);
            // addPush adds the read and pushes it as the call's result, of object kind since the
            // vector is carried as an object value.
            b.addPush(JavaKind.Object, value);
            return true;
        }
    }

    /**
     * Turns getEngineState(Object, long) into a 16-byte int-vector read at engine plus offset,
     * after a null check on engine; the offset is a runtime value here, not a constant.
     */
    static class GetEngineStatePlugin extends InvocationPlugin {

        GetEngineStatePlugin() {
            super("getEngineState", Object.class, long.class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode engine, ValueNode offset) {
            OffsetAddressNode address = new OffsetAddressNode(b.nullCheckedValue(engine), offset);
            ReadNode value = new ReadNode(address, LocationIdentity.ANY_LOCATION, intStamp, BarrierType.NONE, MemoryOrderMode.PLAIN);
            b.addPush(JavaKind.Object, value);
            return true;
        }
    }

    /**
     * Turns setEngineState into a write of the byte-vector state at engine plus offset, after a
     * null check on engine; the counterpart of GetEngineStatePlugin.
     */
    static class SetEngineStatePlugin extends InvocationPlugin {

        SetEngineStatePlugin() {
            super("setEngineState", Object.class, long.class, Vector.ByteVector.class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode engine, ValueNode offset, ValueNode state) {
            OffsetAddressNode address = new OffsetAddressNode(b.nullCheckedValue(engine), offset);
            b.add(new WriteNode(address, LocationIdentity.ANY_LOCATION, state, BarrierType.NONE, MemoryOrderMode.PLAIN));
            return true;
        }
    }

    /**
     * Turns readState(long) into a four-int vector read at an address built from the long value
     * alone, with no object base and offset zero.
     */
    static class ReadStatePlugin extends InvocationPlugin {

        ReadStatePlugin() {
            super("readState", long.class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode base) {
            OffsetAddressNode address = OffsetAddressNode.create(base);
            ReadNode value = new ReadNode(address, LocationIdentity.ANY_LOCATION, intStamp, BarrierType.NONE, MemoryOrderMode.PLAIN);
            b.addPush(JavaKind.Object, value);
            return true;
        }
    }

    /**
     * Turns writeState(long, ByteVector) into a write of the vector at the address built from the
     * long value alone, mirroring ReadStatePlugin.
     */
    static class WriteStatePlugin extends InvocationPlugin {

        WriteStatePlugin() {
            super("writeState", long.class, Vector.ByteVector.class);
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode base, ValueNode state) {
            OffsetAddressNode address = OffsetAddressNode.create(base);
            b.add(new WriteNode(address, LocationIdentity.ANY_LOCATION, state, BarrierType.NONE, MemoryOrderMode.PLAIN));
            return true;
        }
    }
}
