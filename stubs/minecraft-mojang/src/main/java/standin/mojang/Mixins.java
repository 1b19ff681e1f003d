// Part of the Minecraft stand-in (Mojang names), no Minecraft class: applies the @Inject handlers of the
// mods' mixin classes by reflection. The stand-in game calls inject(...) where a mixin may hook in; the
// handler runs on a fresh mixin object whose @Shadow fields are copied from the target and back.
package standin.mojang;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private record Handler(Class<?> mixin, Method method) {
    }

    private static final Map<String, List<Handler>> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> SHADOWS = new ConcurrentHashMap<>();

    private Mixins() {
    }

    /** Reads the mixin configs that each fabric.mod.json names ("package", "mixins", "client") and registers their injectors. */
    public static void load(ClassLoader loader) throws Exception {
        List<String> configs = new ArrayList<>();
        for (java.net.URL modJson : java.util.Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (mod.has("mixins")) {
                    for (JsonElement e : mod.getAsJsonArray("mixins")) {
                        configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                    }
                }
            }
        }
        for (String config : configs) {
            JsonObject json;
            try (Reader reader = new InputStreamReader(loader.getResourceAsStream(config), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            String pkg = json.get("package").getAsString();
            for (String side : new String[] {"mixins", "client", "server"}) {
                if (!json.has(side)) continue;
                for (JsonElement name : json.getAsJsonArray(side)) {
                    register(Class.forName(pkg + "." + name.getAsString(), true, loader));
                }
            }
        }
    }

    /** Mixin annotations are kept in the class file only, so they are read from there. */
    private static void register(Class<?> mixin) throws java.io.IOException {
        ClassNode node = new ClassNode();
        try (var in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Field> shadows = new ArrayList<>();
        for (FieldNode field : node.fields) {
            if (annotation(field.invisibleAnnotations, field.visibleAnnotations, Shadow.class) != null) {
                try {
                    shadows.add(mixin.getDeclaredField(field.name));
                } catch (NoSuchFieldException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        SHADOWS.put(mixin, shadows);
        for (Object target : (List<?>) value(annotation(node.invisibleAnnotations, node.visibleAnnotations, Mixin.class), "value")) {
            String targetName = ((Type) target).getClassName();
            for (MethodNode method : node.methods) {
                AnnotationNode inject = annotation(method.invisibleAnnotations, method.visibleAnnotations, Inject.class);
                if (inject == null) continue;
                Method handler = java.util.Arrays.stream(mixin.getDeclaredMethods())
                        .filter(m -> m.getName().equals(method.name) && Type.getMethodDescriptor(m).equals(method.desc)).findFirst().orElseThrow();
                handler.setAccessible(true);
                for (Object targetMethod : (List<?>) value(inject, "method")) {
                    String name = (String) targetMethod;
                    name = name.contains("(") ? name.substring(0, name.indexOf('(')) : name;
                    for (Object at : (List<?>) value(inject, "at")) {
                        HANDLERS.computeIfAbsent(targetName + "#" + name + "@" + value((AnnotationNode) at, "value"), k -> new ArrayList<>())
                                .add(new Handler(mixin, handler));
                    }
                }
            }
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, Class<?> type) {
        return annotation(annotations, null, type);
    }

    private static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, Class<?> type) {
        List<AnnotationNode> annotations = new ArrayList<>();
        if (invisible != null) annotations.addAll(invisible);
        if (visible != null) annotations.addAll(visible);
        for (AnnotationNode a : annotations) {
            if (a.desc.equals(Type.getDescriptor(type))) return a;
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
        }
        return null;
    }

    private static String key(Class<?> target, String method, String at) {
        return target.getName() + "#" + method + "@" + at;
    }

    /** Runs the handlers injected at this point of the target's method ("HEAD", "RETURN", "TAIL"). */
    public static void inject(Object target, String method, String at, Object... args) {
        List<Handler> handlers = HANDLERS.get(key(target.getClass(), method, at));
        if (handlers == null) return;
        for (Handler handler : handlers) {
            try {
                var constructor = handler.mixin().getDeclaredConstructor();
                constructor.setAccessible(true);
                Object mixin = constructor.newInstance();
                copyShadows(target, mixin, true);
                Object[] full = new Object[args.length + 1];
                System.arraycopy(args, 0, full, 0, args.length);
                full[args.length] = new CallbackInfo(method, false);
                handler.method().invoke(mixin, full);
                copyShadows(target, mixin, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin " + handler.mixin().getName() + " failed at " + method + "@" + at, e);
            }
        }
    }

    private static void copyShadows(Object target, Object mixin, boolean intoMixin) throws ReflectiveOperationException {
        for (Field shadow : SHADOWS.get(mixin.getClass())) {
            if (Modifier.isStatic(shadow.getModifiers())) continue;
            Field real = target.getClass().getDeclaredField(shadow.getName());
            real.setAccessible(true);
            shadow.setAccessible(true);
            if (intoMixin) shadow.set(mixin, real.get(target));
            else real.set(target, shadow.get(mixin));
        }
    }
}
