// Stand-in for the Fabric loader's class loading (Fabric is not served): a class loader over the
// launch class path that applies the mods' mixins, as named in their fabric.mod.json mixin configs,
// to the game classes they target. It does what the mixins these mods use ask for: an interface
// mixin adds its interface and its @Accessor getters and setters to the target; a class mixin
// copies its @Inject handlers (and the lambdas they hold) into the target, where its @Shadow
// fields already are, and calls them where @At says (HEAD, RETURN or TAIL).
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinClassLoader extends URLClassLoader {
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

    private final Map<String, List<ClassNode>> mixinsByTarget = new HashMap<>();

    public MixinClassLoader(URL[] classPath) {
        this(classPath, ClassLoader.getPlatformClassLoader());
    }

    public MixinClassLoader(URL[] classPath, ClassLoader parent) {
        super(classPath, parent);
        try {
            readMixinConfigs();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void readMixinConfigs() throws IOException {
        Enumeration<URL> mods = getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod = readJson(mods.nextElement());
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                String configName = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
                URL configUrl = getResource(configName);
                if (configUrl == null) {
                    throw new IOException("Mixin config " + configName + " not found");
                }
                JsonObject config = readJson(configUrl);
                String pkg = config.get("package").getAsString();
                // All three lists are applied on every side, whereas Fabric applies client mixins
                // only in a client environment and server ones only on a dedicated server.
                for (String side : new String[] {"mixins", "server", "client"}) {
                    if (config.has(side)) {
                        for (JsonElement mixin : config.getAsJsonArray(side)) {
                            register(pkg + "." + mixin.getAsString());
                        }
                    }
                }
            }
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void register(String mixinClass) throws IOException {
        ClassNode mixin = readClass(mixinClass.replace('.', '/'));
        AnnotationNode annotation = annotation(mixin.visibleAnnotations, mixin.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");
        if (annotation == null) {
            throw new IOException(mixinClass + " has no @Mixin");
        }
        for (Object target : (List<?>) value(annotation, "value")) {
            mixinsByTarget.computeIfAbsent(((Type) target).getInternalName(), key -> new ArrayList<>()).add(mixin);
        }
    }

    private ClassNode readClass(String internalName) throws IOException {
        try (InputStream in = getResourceAsStream(internalName + ".class")) {
            if (in == null) {
                throw new IOException("Class " + internalName + " not found");
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, 0);
            return node;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String internalName = name.replace('.', '/');
        List<ClassNode> mixins = mixinsByTarget.get(internalName);
        if (mixins == null) {
            return super.findClass(name);
        }
        try {
            ClassNode target = readClass(internalName);
            for (ClassNode mixin : mixins) {
                apply(mixin, target);
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            target.accept(writer);
            byte[] bytes = writer.toByteArray();
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException | RuntimeException e) {
            throw new ClassNotFoundException("Cannot apply mixins to " + name, e);
        }
    }

    private static void apply(ClassNode mixin, ClassNode target) {
        if ((mixin.access & Opcodes.ACC_INTERFACE) != 0) {
            target.interfaces.add(mixin.name);
            for (MethodNode method : mixin.methods) {
                AnnotationNode accessor = annotation(method.visibleAnnotations, method.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/gen/Accessor;");
                if (accessor != null) {
                    target.methods.add(accessor(target, method, (String) value(accessor, "value")));
                }
            }
            return;
        }
        // The handlers are copied with every reference to the mixin class turned into the target.
        ClassNode remapped = new ClassNode();
        mixin.accept(new ClassRemapper(remapped, new SimpleRemapper(mixin.name, target.name)));
        // Only @Inject handlers and synthetic methods are copied; the mixin's other methods and
        // its own fields are dropped, whereas Mixin merges every non-shadow member into the
        // target.
        for (MethodNode handler : remapped.methods) {
            AnnotationNode inject = annotation(handler.visibleAnnotations, handler.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
            if ((handler.access & Opcodes.ACC_SYNTHETIC) != 0) {
                target.methods.add(handler);
            }
            if (inject == null) {
                continue;
            }
            target.methods.add(handler);
            // Only the first @At is read, and only its value; Mixin also honours its target,
            // ordinal and shift and any further @At entries.
            String at = (String) value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value");
            for (Object methodName : (List<?>) value(inject, "method")) {
                for (MethodNode method : target.methods) {
                    // Targets match by plain name or by name plus descriptor only, with none of
                    // the wildcard selectors Mixin allows.
                    if (method.name.equals(methodName) || (method.name + method.desc).equals(methodName)) {
                        injectCall(target, method, handler, at);
                    }
                }
            }
        }
    }

    private static MethodNode accessor(ClassNode target, MethodNode method, String fieldName) {
        FieldNode field = target.fields.stream().filter(f -> f.name.equals(fieldName)).findFirst()
            .orElseThrow(() -> new IllegalStateException("No field " + fieldName + " in " + target.name));
        Type[] arguments = Type.getArgumentTypes(method.desc);
        Type fieldType = Type.getType(field.desc);
        MethodNode generated = new MethodNode(Opcodes.ACC_PUBLIC, method.name, method.desc, null, null);
        generated.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        if (arguments.length == 0) {
            generated.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, target.name, field.name, field.desc));
            generated.instructions.add(new InsnNode(fieldType.getOpcode(Opcodes.IRETURN)));
        } else {
            generated.instructions.add(new VarInsnNode(fieldType.getOpcode(Opcodes.ILOAD), 1));
            generated.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, target.name, field.name, field.desc));
            generated.instructions.add(new InsnNode(Opcodes.RETURN));
        }
        return generated;
    }

    /** Calls the handler with the method's own arguments and a fresh CallbackInfo. */
    private static void injectCall(ClassNode target, MethodNode method, MethodNode handler, String at) {
        List<AbstractInsnNode> points = new ArrayList<>();
        if ("HEAD".equals(at)) {
            points.add(method.instructions.getFirst());
        } else {
            for (AbstractInsnNode insn : method.instructions) {
                // Only the void RETURN opcode counts, so a method returning a value gets no call
                // at RETURN or TAIL, unlike Mixin, which matches every return opcode.
                if (insn.getOpcode() == Opcodes.RETURN) {
                    points.add(insn);
                }
            }
            if ("TAIL".equals(at)) {
                points.subList(0, points.size() - 1).clear();
            }
        }
        for (AbstractInsnNode point : points) {
            InsnList call = new InsnList();
            call.add(new VarInsnNode(Opcodes.ALOAD, 0));
            int slot = 1;
            for (Type argument : Type.getArgumentTypes(method.desc)) {
                call.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
                slot += argument.getSize();
            }
            call.add(new TypeInsnNode(Opcodes.NEW, CALLBACK_INFO));
            call.add(new InsnNode(Opcodes.DUP));
            call.add(new LdcInsnNode(method.name));
            // The CallbackInfo is always made non-cancellable and nothing checks it after the
            // call, whereas Mixin honours cancellable = true by returning early.
            call.add(new InsnNode(Opcodes.ICONST_0));
            call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CALLBACK_INFO, "<init>", "(Ljava/lang/String;Z)V", false));
            call.add(new MethodInsnNode((handler.access & Opcodes.ACC_STATIC) != 0 ? Opcodes.INVOKESTATIC : Opcodes.INVOKESPECIAL,
                target.name, handler.name, handler.desc, false));
            method.instructions.insertBefore(point, call);
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : java.util.Arrays.asList(visible, invisible)) {
            if (list != null) {
                for (AnnotationNode node : list) {
                    if (node.desc.equals(desc)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String key) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }
}
