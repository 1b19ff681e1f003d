/*
 * Produces the identifiers used in generated Java: type names, class paths, and method, field,
 * constant and profile names. uniqueTypeName keeps one map from name to type per namer instance,
 * so within it a name given to one type is not handed to another. Subclasses choose the base name.
 * Full uses fully qualified names. Reduced uses simple names, except for a type whose simple name
 * matches a directive class; it imports the directive classes in its preamble and refers to them
 * by simple name.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives;

import jdk.graal.compiler.api.directives.GraalDirectives;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

public abstract class TypeNamer {

    /**
     * Maps each name handed out to the type that received it. The map lives as long as the namer,
     * so collisions are caught between types named in separate calls.
     */
    private final EconomicMap<String, ResolvedJavaType> typeNames = EconomicMap.create();

    /**
     * Returns the type name for a single type. If {@link Class} objects for this type are emitted
     * it might be sane to emit {@link Class#getSimpleName()} for this instance.
     *
     * @param type The type to generate the name for.
     * @return the name for the class as used in code generation.
     */
    protected abstract String baseName(ResolvedJavaType type);

    protected String fallbackName(ResolvedJavaType type) {
        return type.toJavaName(true);
    }

    /**
     * Generates a new unique and sanitized name for a Java type independent of any context.
     */
    public String uniqueTypeName(ResolvedJavaType type) {
        // Arrays recurse to the component name and add "[]" for each dimension. Primitives use
        // their Java name and are never recorded in the map.
        if (type.isArray()) {
            return uniqueTypeName(type.getComponentType()) + "[]";
        }
        if (type.isPrimitive()) {
            return type.getJavaKind().getJavaName();
        }

        // name collision
        String baseName = baseName(type);
        int suffix = 0;
        // Collision example: if the name Node is already held by a.Node and b.Node asks for it,
        // the name becomes b.Node. If that is taken by another type too, it becomes b.Node1, then
        // b.Node2, and so on.
        while (typeNames.containsKey(baseName) && !typeNames.get(baseName).equals(type)) {
            baseName = fallbackName(type) + (suffix == 0 ? "" : suffix);
            suffix++;
        }
        // putIfAbsent leaves an existing entry for the same type unchanged. The map stores the
        // unsanitized name, while the caller receives the sanitized one, for example b_Node.
        typeNames.putIfAbsent(baseName, type);
        return sanitize(baseName);
    }

    public String classPath(Class<?> clazz) {
        // A nested class is built from its enclosing class's path plus its simple name, for
        // example Outer.Inner. A top-level class uses its canonical name.
        if (clazz.getEnclosingClass() != null) {
            String base = classPath(clazz.getEnclosingClass());
            return base + "." + clazz.getSimpleName();
        } else {
            return clazz.getCanonicalName();
        }
    }

    public String methodName(ResolvedJavaMethod method) {
        if (method.isConstructor()) {
            return "__init__";
        }
        if (method.isClassInitializer()) {
            return "__clinit__";
        }
        // The return kind's type char is appended, so a method foo returning int is named fooI.
        return method.getName() + method.getSignature().getReturnKind().getTypeChar();
    }

    public String fieldName(ResolvedJavaField field) {
        String baseName = field.getName();
        // A field name that starts with a digit or equals a keyword is prefixed, so class becomes
        // $_class.
        if (Character.isDigit(baseName.charAt(0)) || JavaKeywords.isKeyword(baseName)) {
            baseName = "$_" + baseName;
        }
        return baseName;
    }

    public String constantName(ReachableTypeRegistry.RegisteredConstant constant) {
        return "C" + constant.getId();
    }

    public String profileName(TypeProfileEmitter.ProfileEntry profile) {
        return "PROFILE" + profile.index;
    }

    private static String sanitize(String original) {
        // The character class matches '/', '\' and '.'. A result that is a Java keyword is then
        // prefixed with "__".
        String n = original.replaceAll("[/\\\\.]", "_");
        if (JavaKeywords.isKeyword(n)) {
            n = "__" + n;
        }
        return n;
    }

    /**
     * Emit prelude statements for this naming convention.
     */
    public void emitPreamble(JavaCodeGenTool genTool) {
        // default
    }

    public static TypeNamer forMode(GenJavaCodeOptions.NamingConvention mode) {
        return switch (mode) {
            case Full -> new FullTypeNamer();
            case Reduced -> new ReducedTypeNamer();
        };
    }

    public static class FullTypeNamer extends TypeNamer {

        @Override
        public String baseName(ResolvedJavaType type) {
            return type.toJavaName(true);
        }
    }

    public static class ReducedTypeNamer extends TypeNamer {

        /**
         * Holds the directive classes that this namer imports and refers to by simple name.
         */
        private final EconomicSet<Class<?>> directiveClasses = EconomicSet.create();

        public ReducedTypeNamer() {
            directiveClasses.add(JavaCodeGenDirectives.class);
            directiveClasses.add(GraalDirectives.class);
        }

        @Override
        public String baseName(ResolvedJavaType type) {
            // Example: any type whose simple name is GraalDirectives gets its fully qualified
            // name, keeping the simple name for the imported directive class.
            String probe = type.toJavaName(false);
            for (var clazz : directiveClasses) {
                if (probe.equals(clazz.getSimpleName())) {
                    return type.toJavaName(true);
                }
            }
            return probe;
        }

        @Override
        public String classPath(Class<?> clazz) {
            if (directiveClasses.contains(clazz)) {
                return clazz.getSimpleName();
            }
            return super.classPath(clazz);
        }

        /**
         * Emits one import per directive class, then a blank line, which matches classPath
         * returning their simple names.
         */
        @Override
        public void emitPreamble(JavaCodeGenTool genTool) {
            for (var clazz : directiveClasses) {
                genTool.genImport(clazz);
            }
            genTool.getCodeBuffer().emitNewLine();
        }
    }
}
