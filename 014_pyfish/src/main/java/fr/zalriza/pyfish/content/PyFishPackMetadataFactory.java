/*
 * Produces pack metadata for generated resources by reflection, so the same code can run against
 * game versions whose metadata classes differ. create looks up the pack metadata class by name and
 * checks that the requested metadata type is the pack one. It then tries each public constructor
 * of two or three parameters whose first parameter takes a text description, building the other
 * arguments from the current pack version. createPackMcmetaBytes instead writes a JSON document
 * holding the pack format number. Every failure is swallowed and reported as null.
 */
package fr.zalriza.pyfish.content;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_3264;

/**
 * Builds pack metadata reflectively across game versions.
 */
public final class PyFishPackMetadataFactory {
    /**
     * Used by every instance create builds; the same text is written literally into the JSON of
     * createPackMcmetaBytes, so a change must be made in both places.
     */
    private static final class_2561 DESCRIPTION = class_2561.method_43470("PyFish Generated Resources");

    private PyFishPackMetadataFactory() {
    }

    /**
     * Returns null when the metadata type is not the pack type, when no constructor accepts the
     * built arguments, or when any lookup fails, so callers must handle null. The cast to T is
     * unchecked, so a wrong T only fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Object metadataType, class_3264 packType) {
        try {
            Class<?> packMetadataClass = Class.forName("net.minecraft.server.packs.metadata.pack.PackMetadataSection");
            if (!isPackMetadataType(packMetadataClass, metadataType)) {
                return null;
            }

            Object currentPackVersion = resolveCurrentPackVersion(packType);
            // Two passes: the first refuses Optional parameters, so a constructor taking plain
            // values wins whenever one can be built, and constructors with Optional parameters are
            // tried only in the second pass.
            for (boolean allowOptional : new boolean[]{false, true}) {
                for (java.lang.reflect.Constructor<?> constructor : packMetadataClass.getConstructors()) {
                    Class<?>[] parameters = constructor.getParameterTypes();
                    // Only the shapes (description, format) and (description, format, extra) are
                    // considered; constructors with other parameter counts are skipped.
                    if (parameters.length != 2 && parameters.length != 3) {
                        continue;
                    }
                    // Argument 0 is always the description, so a constructor whose first parameter
                    // cannot take a class_2561 is skipped.
                    if (!class_2561.class.isAssignableFrom(parameters[0])) {
                        continue;
                    }

                    Object[] arguments = new Object[parameters.length];
                    arguments[0] = DESCRIPTION;
                    boolean supported = true;
                    for (int index = 1; index < parameters.length; index++) {
                        Object argument = createPackMetadataArgument(
                                parameters[index],
                                constructor.getGenericParameterTypes()[index],
                                currentPackVersion,
                                allowOptional
                        );
                        // The sentinel marks an argument that cannot be built; one such argument
                        // rules out the whole constructor, and the loop stops early.
                        if (argument == UnsupportedArgument.INSTANCE) {
                            supported = false;
                            break;
                        }
                        arguments[index] = argument;
                    }
                    if (!supported) {
                        continue;
                    }

                    try {
                        // A constructor that rejects the arguments is skipped and the next one
                        // tried; the first one that succeeds is returned.
                        return (T) constructor.newInstance(arguments);
                    } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        // Reached when no constructor worked or a class or method was missing on this game
        // version; the search ends quietly instead of throwing.
        return null;
    }

    /**
     * The number comes from extractPackFormatNumber, which searches whatever object the version
     * lookup returns; null means no number was found or reflection failed.
     */
    public static byte[] createPackMcmetaBytes(class_3264 packType) {
        try {
            Object currentPackVersion = resolveCurrentPackVersion(packType);
            Integer packFormat = extractPackFormatNumber(currentPackVersion);
            if (packFormat == null) {
                return null;
            }

            // The format is inserted as a plain integer, so a format of 15 gives "pack_format": 15
            // and the rest of the text stays fixed.
            String json = """
                    {
                      "pack": {
                        "pack_format": %d,
                        "description": "PyFish Generated Resources"
                      }
                    }
                    """.formatted(packFormat);
            return json.getBytes(StandardCharsets.UTF_8);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Three tests in order: the type is the value of one of the static fields of the metadata
     * class, compared by identity; a no-argument name-like method returns "pack"; or the class
     * name or toString looks like pack metadata. The last test is loose, so any type whose class
     * name contains PackMetadata passes.
     */
    private static boolean isPackMetadataType(Class<?> packMetadataClass, Object metadataType) throws IllegalAccessException {
        if (metadataType == null) {
            return false;
        }

        for (Field field : packMetadataClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !field.getType().isInstance(metadataType)) {
                continue;
            }
            try {
                // A refused setAccessible is ignored; field.get below then throws
                // IllegalAccessException, which leaves this method and makes create return null.
                field.setAccessible(true);
            } catch (RuntimeException ignored) {
            }
            if (field.get(null) == metadataType) {
                return true;
            }
        }

        // Each name is tried in turn; getMethod finds only public methods, and a missing or
        // failing method just moves on to the next name.
        for (String methodName : new String[]{"getMetadataSectionName", "name", "id", "getName", "getId"}) {
            try {
                Method method = metadataType.getClass().getMethod(methodName);
                if (method.getParameterCount() != 0) {
                    continue;
                }
                Object value = method.invoke(metadataType);
                if (value != null && "pack".equals(value.toString())) {
                    return true;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        // Last resort, used only when the field and method tests both failed.
        String metadataTypeName = metadataType.getClass().getName();
        return metadataTypeName.contains("PackMetadata")
                || metadataTypeName.endsWith("PackMetadataSectionSerializer")
                || metadataType.toString().equals("pack");
    }

    /**
     * Reads the current game version through SharedConstants and asks it for the pack version of
     * the given pack type. The type of the result is not fixed here, so callers test it as a
     * Number, as a PackFormat, or as an object to search.
     */
    private static Object resolveCurrentPackVersion(class_3264 packType) throws ReflectiveOperationException {
        Class<?> sharedConstantsClass = Class.forName("net.minecraft.SharedConstants");
        Object currentVersion = sharedConstantsClass.getMethod("getCurrentVersion").invoke(null);
        Method packVersionMethod = currentVersion.getClass().getMethod("packVersion", class_3264.class);
        return packVersionMethod.invoke(currentVersion, packType);
    }

    /**
     * Builds a value for a parameter of type Optional, int or InclusiveRange from the pack
     * version; any other type, or a version that does not fit, gives the sentinel.
     */
    private static Object createSupportedFormatsArgument(
            Class<?> parameterType,
            Type genericParameterType,
            Object currentPackVersion,
            boolean allowOptional
    ) throws ReflectiveOperationException {
        if (Optional.class.isAssignableFrom(parameterType)) {
            if (!allowOptional) {
                return UnsupportedArgument.INSTANCE;
            }
            Object optionalPayload = createOptionalPayload(genericParameterType, currentPackVersion);
            if (optionalPayload == UnsupportedArgument.INSTANCE) {
                return UnsupportedArgument.INSTANCE;
            }
            // A null payload becomes Optional.empty; that happens when the element type is not one
            // of the known ones, or is an int while the version is not a Number.
            return optionalPayload != null ? Optional.of(optionalPayload) : Optional.empty();
        }

        if (parameterType == int.class || parameterType == Integer.class) {
            if (currentPackVersion instanceof Number number) {
                return number.intValue();
            }
            return UnsupportedArgument.INSTANCE;
        }

        // The class is matched by name, not by a direct reference, and the range is built from the
        // normalized PackFormat rather than the raw number.
        if ("net.minecraft.util.InclusiveRange".equals(parameterType.getName())) {
            Object packFormat = normalizePackFormat(currentPackVersion);
            if (packFormat == null) {
                return UnsupportedArgument.INSTANCE;
            }
            return createInclusiveRange(parameterType, packFormat);
        }

        return UnsupportedArgument.INSTANCE;
    }

    /**
     * Order of attempts: a plain int parameter takes the extracted number; next come the Optional,
     * int and range rules; last, a parameter that can hold the normalized PackFormat takes it
     * directly.
     */
    private static Object createPackMetadataArgument(
            Class<?> parameterType,
            Type genericParameterType,
            Object currentPackVersion,
            boolean allowOptional
    ) throws ReflectiveOperationException {
        if (parameterType == int.class || parameterType == Integer.class) {
            Integer packFormat = extractPackFormatNumber(currentPackVersion);
            return packFormat != null ? packFormat : UnsupportedArgument.INSTANCE;
        }

        Object supportedFormatsArgument = createSupportedFormatsArgument(
                parameterType,
                genericParameterType,
                currentPackVersion,
                allowOptional
        );
        if (supportedFormatsArgument != UnsupportedArgument.INSTANCE) {
            return supportedFormatsArgument;
        }

        // A game version without the PackFormat class is not an error at this step; the step is
        // skipped and the sentinel returned.
        Object normalizedPackFormat;
        try {
            normalizedPackFormat = normalizePackFormat(currentPackVersion);
        } catch (ClassNotFoundException ignored) {
            normalizedPackFormat = null;
        }
        if (normalizedPackFormat != null && parameterType.isInstance(normalizedPackFormat)) {
            return normalizedPackFormat;
        }

        return UnsupportedArgument.INSTANCE;
    }

    /**
     * Reads the element type name from the generic signature. Returns null for a raw or unknown
     * element type, which the caller turns into Optional.empty, and the sentinel when a known type
     * cannot be built.
     */
    private static Object createOptionalPayload(Type genericParameterType, Object currentPackVersion) throws ReflectiveOperationException {
        if (!(genericParameterType instanceof ParameterizedType parameterizedType)
                || parameterizedType.getActualTypeArguments().length != 1) {
            return null;
        }

        String typeName = parameterizedType.getActualTypeArguments()[0].getTypeName();
        // startsWith also matches a parameterized name such as InclusiveRange<Integer>. Unlike the
        // non-Optional case, a Number version is used as is, and only other values go through
        // normalizePackFormat.
        if (typeName.startsWith("net.minecraft.util.InclusiveRange")) {
            Object packFormat = currentPackVersion instanceof Number number
                    ? number.intValue()
                    : normalizePackFormat(currentPackVersion);
            if (packFormat == null) {
                return UnsupportedArgument.INSTANCE;
            }
            Class<?> inclusiveRangeClass = Class.forName("net.minecraft.util.InclusiveRange");
            return createInclusiveRange(inclusiveRangeClass, packFormat);
        }

        if ("net.minecraft.server.packs.metadata.pack.PackFormat".equals(typeName)) {
            Object packFormat = normalizePackFormat(currentPackVersion);
            return packFormat != null ? packFormat : UnsupportedArgument.INSTANCE;
        }

        if (typeName.equals("java.lang.Integer") || typeName.equals("int")) {
            if (currentPackVersion instanceof Number number) {
                return number.intValue();
            }
        }

        return null;
    }

    /**
     * Prefers a one-argument constructor; otherwise passes the format as both bounds, so with
     * format 15 the range is 15 to 15 and holds only the current format.
     */
    private static Object createInclusiveRange(Class<?> parameterType, Object packFormat) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> singleValueConstructor = findConstructor(parameterType, 1);
        if (singleValueConstructor != null) {
            return singleValueConstructor.newInstance(packFormat);
        }

        java.lang.reflect.Constructor<?> rangeConstructor = findConstructor(parameterType, 2);
        if (rangeConstructor != null) {
            return rangeConstructor.newInstance(packFormat, packFormat);
        }

        return UnsupportedArgument.INSTANCE;
    }

    /**
     * Returns the value itself when it is already a PackFormat and converts a Number through a
     * static one-argument of method taking an int. Anything else, or a missing of method, gives
     * null; a Number with no PackFormat class throws ClassNotFoundException.
     */
    private static Object normalizePackFormat(Object currentPackVersion) throws ReflectiveOperationException {
        if (currentPackVersion == null) {
            return null;
        }

        if ("net.minecraft.server.packs.metadata.pack.PackFormat".equals(currentPackVersion.getClass().getName())) {
            return currentPackVersion;
        }

        if (currentPackVersion instanceof Number number) {
            Class<?> packFormatClass = Class.forName("net.minecraft.server.packs.metadata.pack.PackFormat");
            for (Method method : packFormatClass.getMethods()) {
                if (!method.getName().equals("of") || method.getParameterCount() != 1) {
                    continue;
                }
                Class<?> parameterType = method.getParameterTypes()[0];
                if (parameterType == int.class || parameterType == Integer.class) {
                    return method.invoke(null, number.intValue());
                }
            }
        }

        return null;
    }

    /**
     * Searches the value recursively and returns the first number found. Strings, booleans and
     * enums are rejected, Optionals are unwrapped, then no-argument methods with common names are
     * tried, then every instance field. For example, an object whose id() returns 48 yields 48
     * without its fields being read.
     */
    private static Integer extractPackFormatNumber(Object value) throws ReflectiveOperationException {
        if (value == null) {
            return null;
        }

        if (value instanceof Number number) {
            return number.intValue();
        }

        // Rejected outright so their accessor methods and internal fields are never searched for
        // numbers.
        if (value instanceof CharSequence || value instanceof Boolean || value.getClass().isEnum()) {
            return null;
        }

        if (value instanceof Optional<?> optional) {
            return optional.isPresent() ? extractPackFormatNumber(optional.get()) : null;
        }

        for (String methodName : new String[]{"id", "value", "version", "current", "packFormat"}) {
            try {
                Method method = value.getClass().getMethod(methodName);
                if (method.getParameterCount() != 0) {
                    continue;
                }
                Integer resolved = extractPackFormatNumber(method.invoke(value));
                if (resolved != null) {
                    return resolved;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }

        // getDeclaredFields covers only fields declared on the value's own class, not inherited
        // ones; the first field that yields a number wins.
        for (Field field : value.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
            } catch (RuntimeException ignored) {
            }
            try {
                Integer resolved = extractPackFormatNumber(field.get(value));
                if (resolved != null) {
                    return resolved;
                }
            } catch (IllegalAccessException ignored) {
            }
        }

        return null;
    }

    /**
     * Returns the first public constructor with that many parameters; getConstructors has no fixed
     * order, so with several matches the choice is not defined.
     */
    private static java.lang.reflect.Constructor<?> findConstructor(Class<?> type, int parameterCount) {
        for (java.lang.reflect.Constructor<?> constructor : type.getConstructors()) {
            if (constructor.getParameterCount() == parameterCount) {
                return constructor;
            }
        }
        return null;
    }

    /**
     * Sentinel distinct from every real argument value and compared by identity.
     */
    private enum UnsupportedArgument {
        INSTANCE
    }
}
