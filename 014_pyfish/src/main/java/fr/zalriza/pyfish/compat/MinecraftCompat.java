/*
 * Wraps Minecraft operations on registries, resource and tag keys, entities, class_1799 values and
 * class_1761 tabs in static helpers that find the method to call at run time by reflection. Most
 * helpers try candidate names or signatures in a fixed order and move to the next one on
 * NoSuchMethodException. Most other reflective failures become IllegalStateException. Identifier
 * creation and parsing are handed to MinecraftIdentifierCompat, and registry lookups pass their
 * results through unwrapRegistryValue. Registering into a frozen registry opens a
 * RegistryWritableSession first and restores it after the register call.
 */
package fr.zalriza.pyfish.compat;

import fr.zalriza.pyfish.PyFish;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.server.MinecraftServer;

public final class MinecraftCompat {
	private MinecraftCompat() {}

	/**
	 * The cast to T is erased, so a wrong target type fails with ClassCastException where the
	 * caller assigns the result, not inside this method.
	 */
	public static <T> T id(final String namespace, final String path) {
		return (T) MinecraftIdentifierCompat.id(namespace, path);
	}

	/**
	 * Uses the same erased cast as id, so the value from MinecraftIdentifierCompat reaches the
	 * caller unchecked until it is assigned.
	 */
	public static <T> T parseId(final String value) {
		return (T) MinecraftIdentifierCompat.parseId(value);
	}

	public static String idNamespace(final Object id) {
		return MinecraftIdentifierCompat.namespace(id);
	}

	public static String idPath(final Object id) {
		return MinecraftIdentifierCompat.path(id);
	}

	/**
	 * Null becomes the empty string, so callers can concatenate or compare the result without a
	 * null check.
	 */
	public static String idString(final Object id) {
		return id != null ? id.toString() : "";
	}

	/**
	 * Returns the id part of a resource key as text, or the empty string for null.
	 */
	public static String resourceKeyIdString(final Object resourceKey) {
		if (resourceKey == null) {
			return "";
		}

		// Parses the "ResourceKey[registry / id]" text form before trying accessor methods
		final String asString = resourceKey.toString();
		// Example: for "ResourceKey[a:reg / pyfish:koi]" the substring starts three characters
		// past the separator, skipping " / ", and drops the closing bracket, which yields
		// "pyfish:koi".
		final int separatorIndex = asString.indexOf(" / ");
		if (asString.startsWith("ResourceKey[") && separatorIndex >= 0 && asString.endsWith("]")) {
			return asString.substring(separatorIndex + 3, asString.length() - 1);
		}

		// Reached only when the text has a different shape. The accessors are tried in order, and
		// the first one that exists decides the result, which idString turns into "" if it is
		// null.
		for (final String methodName : new String[] {"location", "identifier"}) {
			try {
				final Method method = resourceKey.getClass().getMethod(methodName);
				return MinecraftCompat.idString(method.invoke(resourceKey));
			} catch (final ReflectiveOperationException ignored) {
			}
		}

		// If neither accessor exists, the whole toString text is returned unchanged.
		return asString;
	}

	/**
	 * Parses id, then looks for a static method on class_2378 that accepts (registry, identifier,
	 * value). It prefers one named register and otherwise takes any static three-argument method
	 * whose parameters fit. Its return value is cast to T.
	 */
	public static <T> T registryRegister(final Object registry, final String id, final T value) {
		try {
			final Object identifier = parseId(id);
			final Method register = findCompatibleStaticMethod(class_2378.class, "register", registry, identifier, value);
			return (T) register.invoke(null, registry, identifier, value);
		} catch (final ReflectiveOperationException exception) {
			// An InvocationTargetException is unwrapped so the message names the exception thrown
			// inside the invoked method rather than the reflective wrapper.
			final Throwable cause = exception instanceof InvocationTargetException invocationTargetException
					? invocationTargetException.getCause()
					: exception.getCause();
			if (cause != null) {
					throw new IllegalStateException("Unable to register " + id + " into registry " + registry + ": " + cause.getMessage(), cause);
			}
			// The NoSuchMethodException built by the lookup helpers carries no cause, so a failed
			// lookup ends up here with the original exception attached.
			throw new IllegalStateException("Unable to register " + id + " into registry " + registry, exception);
		}
	}

	public static <T> T registryRegisterWithTemporaryUnfreeze(final Object registry, final String id, final T value) {
		// Unfreezes the registry for this registration and restores its frozen state afterwards
		final RegistryWritableSession writableSession = makeRegistryWritable(registry);
		// Because restore sits in a finally block, it runs whether or not registration throws.
		try {
			return registryRegister(registry, id, value);
		} finally {
			writableSession.restore(id);
		}
	}

	/**
	 * Uses the same lookup as registryRegister, on class_5321 with two arguments: a static method
	 * named create first, then any static two-argument method whose parameters accept the key and
	 * the identifier.
	 */
	public static <T> T createResourceKey(final Object registryKey, final String id) {
		try {
			final Object identifier = parseId(id);
			final Method create = findCompatibleStaticMethod(class_5321.class, "create", registryKey, identifier);
			return (T) create.invoke(null, registryKey, identifier);
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to create resource key for " + id, exception);
		}
	}

	/**
	 * Does nothing if any argument is null or id is blank. Otherwise it builds a resource key and
	 * attaches it through setId when such a method exists, or else writes the one instance field
	 * whose type can hold the key. If neither is found, it returns silently.
	 */
	public static void bindPropertyIdIfPresent(final Object properties, final Object registryKey, final String id) {
		if (properties == null || registryKey == null || id == null || id.isBlank()) {
			return;
		}

		try {
			final Object resourceKey = createResourceKey(registryKey, id);
			try {
				// findSingleArgMethod also accepts a setId whose parameter type is a supertype of
				// the key's runtime class.
				final Method setId = findSingleArgMethod(properties.getClass(), "setId", resourceKey.getClass());
				setId.invoke(properties, resourceKey);
				return;
			} catch (final NoSuchMethodException ignored) {
			}

			// Succeeds only when exactly one non-static field in the class hierarchy can hold the
			// key. No match, or more than one, returns false.
			if (MinecraftCompat.bindUniqueFieldByType(properties, resourceKey)) {
				return;
			}
		} catch (final ReflectiveOperationException exception) {
			// createResourceKey throws IllegalStateException, which is not a
			// ReflectiveOperationException, so it passes through to the caller without this
			// wrapping.
			throw new IllegalStateException("Unable to bind id " + id + " to property builder " + properties, exception);
		}
	}

	/**
	 * Mirrors createResourceKey, but calls a static create on class_6862.
	 */
	public static <T> T createTagKey(final Object registryKey, final String id) {
		try {
			final Object identifier = parseId(id);
			final Method create = findCompatibleStaticMethod(class_6862.class, "create", registryKey, identifier);
			return (T) create.invoke(null, registryKey, identifier);
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to create tag key for " + id, exception);
		}
	}

	/**
	 * Tries get, getValue, getOptional and getHolder in that order and returns the first non-null
	 * result after unwrapping. If none gives a value, it falls back to the ranked scan in
	 * findCompatibleRegistryLookupMethod and returns that result even when it is null.
	 */
	public static <T> T registryGet(final Object registry, final String id) {
		try {
			final Object key = parseId(id);
			for (final String methodName : new String[] {"get", "getValue", "getOptional", "getHolder"}) {
				// A name that exists but yields null, an empty Optional or a Holder-like object
				// whose value() is null does not end the search; the next name is tried.
				final Method method = findSingleArgMethodIfPresent(registry.getClass(), methodName, key.getClass());
				if (method != null) {
					final T value = MinecraftCompat.unwrapRegistryValue(method.invoke(registry, key));
					if (value != null) {
						return value;
					}
				}
			}

			final Method method = findCompatibleRegistryLookupMethod(registry.getClass(), key.getClass());
			return MinecraftCompat.unwrapRegistryValue(method.invoke(registry, key));
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to query registry for identifier " + id, exception);
		}
	}

	public static class_3218 getServerLevel(final class_3222 player) {
		if (player == null) {
			throw new IllegalStateException("Unable to resolve server level for a null player");
		}
		// The direct accessor comes first. Reflection is used only when its result is not a
		// class_3218, and then the first existing name in the list wins even if a later name would
		// return the right type.
		if (player.method_37908() instanceof final class_3218 serverLevel) {
			return serverLevel;
		}

		try {
			final Method resolver = findNoArgMethod(
					player.getClass(),
					"serverLevel",
					"level",
					"getLevel",
					"getCommandSenderWorld"
			);
			final Object resolved = resolver.invoke(player);
			if (resolved instanceof final class_3218 resolvedServerLevel) {
				return resolvedServerLevel;
			}
			// This is thrown inside the try but is not a ReflectiveOperationException, so it
			// reaches the caller without being wrapped a second time.
			throw new IllegalStateException("Resolved level for player " + MinecraftCompat.getPlayerName(player) + " is not a ServerLevel: " + resolved);
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to resolve server level for player " + getPlayerName(player), exception);
		}
	}

	/**
	 * A null player, or a level that cannot be resolved, makes getServerLevel throw
	 * IllegalStateException, which propagates from here.
	 */
	public static MinecraftServer getServer(final class_3222 player) {
		final class_3218 level = getServerLevel(player);
		return level != null ? level.method_8503() : null;
	}

	/**
	 * Returns "unknown" for a null player, so error messages can still be built for one.
	 */
	public static String getPlayerName(final class_3222 player) {
		return player != null ? player.method_5477().getString() : "unknown";
	}

	/**
	 * Tries three strategies in order. First come the compatible instance methods, one-parameter
	 * forms before two-parameter forms. Next is create(class_1937). Last is a two-parameter form
	 * whose enum argument is COMMAND, or the enum's first constant. lastFailure keeps the most
	 * recent earlier failure, and the final exception reports it instead of the last fallback's
	 * failure.
	 */
	public static <T extends class_1297> T createEntity(final class_1299<?> type, final class_3218 level) {
		Throwable lastFailure = null;
		for (final Method method : findCompatibleEntityCreateMethods(type.getClass(), level.getClass())) {
			try {
				final Object[] arguments = buildEntityCreateArguments(method.getParameterTypes(), level);
				final Object created = method.invoke(type, arguments);
				// A call that returns null, or a value that is not a class_1297, is skipped
				// without recording a failure, and the loop moves on.
				if (created instanceof final class_1297 entity) {
					@SuppressWarnings("unchecked")
					final T typedEntity = (T) entity;
					return typedEntity;
				}
			} catch (final ReflectiveOperationException | IllegalArgumentException exception) {
				// IllegalArgumentException is caught as well, because invoke raises it when a
				// built argument does not fit its parameter, for example null passed for a short
				// or char parameter.
				lastFailure = exception instanceof InvocationTargetException invocationTargetException
						? invocationTargetException.getCause()
						: exception;
			}
		}

		try {
					// getMethod needs the exact declared parameter type. Unlike the loop above,
					// the result here is returned as it comes, without an instance check.
					final Method createLevelOnly = type.getClass().getMethod("create", class_1937.class);
			@SuppressWarnings("unchecked")
			final T created = (T) createLevelOnly.invoke(type, level);
			return created;
		} catch (final ReflectiveOperationException exception) {
			lastFailure = exception instanceof InvocationTargetException invocationTargetException
					? invocationTargetException.getCause()
					: exception;
		}

		try {
			final Method createWithReason = findEntityCreateWithSpawnReasonMethod(type.getClass(), level.getClass());
			// The second argument comes from that parameter's own enum type, chosen by
			// findEnumConstant.
			final Object spawnReason = findEnumConstant(createWithReason.getParameterTypes()[1], "COMMAND");
			@SuppressWarnings("unchecked")
			final T created = (T) createWithReason.invoke(type, level, spawnReason);
			return created;
		} catch (final ReflectiveOperationException fallbackException) {
			final Throwable cause = fallbackException instanceof InvocationTargetException invocationTargetException
					? invocationTargetException.getCause()
					: fallbackException;
			// A failure from an earlier strategy takes precedence. This fallback's own cause is
			// reported only when nothing failed before.
			if (lastFailure == null) {
				lastFailure = cause;
			}
			throw new IllegalStateException("Unable to create entity " + type, lastFailure);
		}
	}

	/**
	 * Null is ignored. The order is kill(level), matched against the runtime class of the entity's
	 * level, then a no-argument kill. If neither name exists, it calls method_31472 directly.
	 */
	public static void killEntity(final class_1297 entity) {
		if (entity == null) {
			return;
		}

		try {
			final class_1937 level = entity.method_37908();
			if (level != null) {
					final Method killWithLevel = findSingleArgMethodIfPresent(entity.getClass(), "kill", level.getClass());
				if (killWithLevel != null) {
					killWithLevel.invoke(entity, level);
					return;
				}
			}

			final Method killMethod = findNoArgMethod(entity.getClass(), "kill");
			killMethod.invoke(entity);
		} catch (NoSuchMethodException ignored) {
			// Only NoSuchMethodException from findNoArgMethod lands here. Errors raised while
			// invoking a found kill method go to the next catch and become IllegalStateException.
			entity.method_31472();
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to kill entity " + entity, exception);
		}
	}

	/**
	 * Calls method_5814 directly. Any Throwable from it, including a linkage error when that
	 * method is absent at run time, starts the reflective fallbacks: five-argument moveTo, then
	 * three-argument moveTo, then setPos.
	 */
	public static void setEntityPosition(final class_1297 entity, final double x, final double y, final double z) {
		try {
			entity.method_5814(x, y, z);
		} catch (final Throwable directSetPosFailure) {
			try {
				// Both float arguments of the five-argument form are passed as 0.0f.
				entity.getClass().getMethod("moveTo", double.class, double.class, double.class, float.class, float.class).invoke(entity, x, y, z, 0.0f, 0.0f);
			} catch (NoSuchMethodException ignored) {
				try {
					// Reached only when the five-argument moveTo is absent. At each level,
					// NoSuchMethodException moves on to the next candidate, and any other
					// reflective failure ends at once with IllegalStateException.
					entity.getClass().getMethod("moveTo", double.class, double.class, double.class).invoke(entity, x, y, z);
				} catch (NoSuchMethodException ignoredAgain) {
					try {
						entity.getClass().getMethod("setPos", double.class, double.class, double.class).invoke(entity, x, y, z);
					} catch (final ReflectiveOperationException exception) {
						throw new IllegalStateException("Unable to position entity " + entity, exception);
					}
				} catch (final ReflectiveOperationException exception) {
					throw new IllegalStateException("Unable to position entity " + entity, exception);
				}
			} catch (final ReflectiveOperationException exception) {
				throw new IllegalStateException("Unable to position entity " + entity, exception);
			}
		}
	}

	/**
	 * Scans the public one-parameter constructors of class_1799 and uses the first whose parameter
	 * type accepts itemLike. getConstructors returns them in no particular order, so when several
	 * match, which one is picked is not fixed.
	 */
	public static class_1799 createItemStack(final Object itemLike) {
		if (itemLike == null) {
			throw new IllegalArgumentException("ItemStack cannot be created from a null item");
		}

		for (final Constructor<?> constructor : class_1799.class.getConstructors()) {
			if (constructor.getParameterCount() != 1) {
				continue;
			}

			final Class<?> parameterType = constructor.getParameterTypes()[0];
			if (!parameterType.isInstance(itemLike) && !parameterType.isAssignableFrom(itemLike.getClass())) {
				continue;
			}

			try {
				// If the chosen constructor throws, no other matching constructor is tried; the
				// first compatible one decides.
				return (class_1799) constructor.newInstance(itemLike);
			} catch (final ReflectiveOperationException exception) {
				throw new IllegalStateException("Unable to create ItemStack from " + itemLike, exception);
			}
		}

		throw new IllegalStateException("No compatible ItemStack constructor found for " + itemLike.getClass().getName());
	}

	public static class_1761 createCreativeModeTab(final String displayName, final Supplier<class_1799> iconSupplier) {
		try {
			// The first method named builder with zero or two parameters is used, in getMethods
			// order, so which overload is picked when both exist depends on that order.
			final Method builderMethod = findCreativeTabBuilderMethod();

			// The two-parameter form receives the TOP constant from creativeTabRowTop() and the
			// int 0.
			Object builder = builderMethod.getParameterCount() == 0
					? builderMethod.invoke(null)
					: builderMethod.invoke(null, creativeTabRowTop(), 0);

			// builder is reassigned after each call, and each next method is looked up on the
			// runtime class of the previous result, so the chain still works if a call returns a
			// different builder object.
			builder = builder.getClass().getMethod("title", class_2561.class).invoke(builder, class_2561.method_43470(displayName));
			builder = builder.getClass().getMethod("icon", Supplier.class).invoke(builder, iconSupplier);

			return (class_1761) builder.getClass().getMethod("build").invoke(builder);
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to create creative tab " + displayName, exception);
		}
	}

	/**
	 * Returns the first public no-argument method, inherited ones included, among names in the
	 * order given. The exception names only the type, not the names that were tried.
	 */
	private static Method findNoArgMethod(final Class<?> type, final String... names) throws NoSuchMethodException {
		for (final String name : names) {
			try {
				return type.getMethod(name);
			} catch (final NoSuchMethodException ignored) {
			}
		}

		throw new NoSuchMethodException("No compatible method found on " + type.getName());
	}

	/**
	 * Tries an exact parameter match first, then any public method with that name whose single
	 * parameter is a supertype of argumentType. Among several such methods, getMethods order
	 * decides.
	 */
	private static Method findSingleArgMethod(final Class<?> type, final String name, final Class<?> argumentType) throws NoSuchMethodException {
		try {
			return type.getMethod(name, argumentType);
		} catch (final NoSuchMethodException ignored) {
			for (final Method method : type.getMethods()) {
				if (method.getName().equals(name)
						&& method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isAssignableFrom(argumentType)) {
					return method;
				}
			}
		}

		throw new NoSuchMethodException("No compatible " + name + "(" + argumentType.getName() + ") found on " + type.getName());
	}

	/**
	 * Returning null instead of throwing lets callers test whether the method is present with a
	 * plain null check.
	 */
	private static Method findSingleArgMethodIfPresent(final Class<?> type, final String name, final Class<?> argumentType) {
		try {
			return MinecraftCompat.findSingleArgMethod(type, name, argumentType);
		} catch (final NoSuchMethodException ignored) {
			return null;
		}
	}

	/**
	 * Forces accessibility so a non-public field can be written. Returns false when no field fits,
	 * or when more than one does.
	 */
	private static boolean bindUniqueFieldByType(final Object target, final Object value) throws ReflectiveOperationException {
		final Field candidate = findUniqueInstanceFieldByType(target.getClass(), value.getClass());
		if (candidate == null) {
			return false;
		}

		candidate.setAccessible(true);
		candidate.set(target, value);
		return true;
	}

	/**
	 * Walks from the class up through every superclass, so inherited fields count toward
	 * uniqueness. For example, a matching field in both a parent and its child returns null.
	 */
	private static Field findUniqueInstanceFieldByType(final Class<?> type, final Class<?> fieldType) {
		Field candidate = null;
		for (Class<?> current = type; current != null; current = current.getSuperclass()) {
			for (final Field field : current.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !field.getType().isAssignableFrom(fieldType)) {
					continue;
				}

				// More than one matching field makes the target ambiguous
				if (candidate != null) {
					return null;
				}
				candidate = field;
			}
		}

		return candidate;
	}

	private static Method findCompatibleSingleArgMethod(final Class<?> type, final Class<?> argumentType) throws NoSuchMethodException {
		Method bestMatch = null;
		for (final Method method : type.getMethods()) {
			if (method.getParameterCount() != 1) {
				continue;
			}

			final Class<?> parameterType = method.getParameterTypes()[0];
			if (!parameterType.isAssignableFrom(argumentType)) {
				continue;
			}

			final Class<?> returnType = method.getReturnType();
			if (returnType != void.class && !type.isAssignableFrom(returnType)) {
				continue;
			}

			if (bestMatch == null || bestMatch.getReturnType() != void.class) {
				bestMatch = method;
				if (returnType == void.class) {
					return method;
				}
			}
		}

		if (bestMatch != null) {
			return bestMatch;
		}

		throw new NoSuchMethodException("No compatible single-argument method found on " + type.getName() + " for " + argumentType.getName());
	}

	/**
	 * Ranks every public one-argument method that accepts the key. An exact-parameter method with
	 * a plain object result wins, then an Optional-returning one, then a plain object result with
	 * a wider parameter. Void, boolean and primitive returns are skipped, as are the types
	 * rejected by isUnsupportedRegistryLookupReturnType.
	 */
	private static Method findCompatibleRegistryLookupMethod(final Class<?> type, final Class<?> argumentType) throws NoSuchMethodException {
		Method exactObjectMatch = null;
		Method optionalMatch = null;
		Method assignableObjectMatch = null;

		for (final Method method : type.getMethods()) {
			if (method.getParameterCount() != 1) {
				continue;
			}

			final Class<?> parameterType = method.getParameterTypes()[0];
			if (!parameterType.isAssignableFrom(argumentType)) {
				continue;
			}

			final Class<?> returnType = method.getReturnType();
			if (returnType == void.class || returnType == boolean.class || returnType == Boolean.class || returnType.isPrimitive()) {
				continue;
			}

			if (MinecraftCompat.isUnsupportedRegistryLookupReturnType(returnType, argumentType)) {
				continue;
			}

			final boolean exactParameterMatch = parameterType.equals(argumentType);
			if (Optional.class.isAssignableFrom(returnType)) {
				// The first Optional match is kept unless a later one has an exact parameter,
				// which replaces it. So the last exact Optional match wins, or else the first
				// non-exact one.
				if (optionalMatch == null || exactParameterMatch) {
					optionalMatch = method;
				}
			} else if (exactParameterMatch) {
				// Only the first exact plain-object match is kept; later ones are ignored.
				if (exactObjectMatch == null) {
					exactObjectMatch = method;
				}
			} else if (assignableObjectMatch == null) {
				assignableObjectMatch = method;
			}
		}

		if (exactObjectMatch != null) {
			return exactObjectMatch;
		}
		if (optionalMatch != null) {
			return optionalMatch;
		}
		if (assignableObjectMatch != null) {
			return assignableObjectMatch;
		}

		throw new NoSuchMethodException("No compatible registry lookup method found on " + type.getName() + " for " + argumentType.getName());
	}

	/**
	 * Rejects returns of the key's own type or of text types. It also rejects any type whose fully
	 * qualified name contains DataResult, Codec, Stream, Set or Map. Because this is a plain
	 * substring test, it also rejects a type whose name merely contains one of these words, such
	 * as one ending in Settings.
	 */
	private static boolean isUnsupportedRegistryLookupReturnType(final Class<?> returnType, final Class<?> argumentType) {
		if (returnType.equals(argumentType) || CharSequence.class.isAssignableFrom(returnType)) {
			return true;
		}

		final String returnTypeName = returnType.getName();
		return returnTypeName.contains("DataResult")
				|| returnTypeName.contains("Codec")
				|| returnTypeName.contains("Stream")
				|| returnTypeName.contains("Set")
				|| returnTypeName.contains("Map");
	}

	/**
	 * Makes two passes over the public static methods: first only those with the given name, then
	 * those of any name. Each pass returns the first method whose parameter count and types fit
	 * the argument values.
	 */
	private static Method findCompatibleStaticMethod(final Class<?> type, final String name, final Object... arguments) throws NoSuchMethodException {
		final Method namedMatch = findCompatibleStaticMethod(type, arguments, true, name);
		if (namedMatch != null) {
			return namedMatch;
		}

		final Method unnamedMatch = findCompatibleStaticMethod(type, arguments, false, name);
		if (unnamedMatch != null) {
			return unnamedMatch;
		}

		throw new NoSuchMethodException("No compatible static " + name + "(...) found on " + type.getName());
	}

	/**
	 * Returns null instead of throwing, so the caller can decide whether to run the second pass.
	 * Candidates come in getMethods order, which is not specified.
	 */
	private static Method findCompatibleStaticMethod(
		final Class<?> type,
		final Object[] arguments,
		final boolean requireName,
		final String name
	) {
		for (final Method method : type.getMethods()) {
			if (!Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			if (requireName && !method.getName().equals(name)) {
				continue;
			}
			if (method.getParameterCount() != arguments.length) {
				continue;
			}

			final Class<?>[] parameterTypes = method.getParameterTypes();
			boolean compatible = true;
			for (int index = 0; index < arguments.length; index++) {
				final Object argument = arguments[index];
				// A null has no runtime type to check, so it is accepted at any parameter
				// position. With null arguments, the first static method of the right arity can
				// match.
				if (argument == null) {
					continue;
				}
				if (parameterTypes[index].isInstance(argument) || parameterTypes[index].isAssignableFrom(argument.getClass())) {
					continue;
				}

				compatible = false;
				break;
			}

			if (compatible) {
				return method;
			}
		}

		return null;
	}

	/**
	 * Returns false only when no public no-argument method with that name exists. A method that
	 * exists but throws becomes IllegalStateException.
	 */
	private static boolean invokeRegistryMethodIfPresent(final Object registry, final String methodName) {
		try {
			registry.getClass().getMethod(methodName).invoke(registry);
			return true;
		} catch (final NoSuchMethodException ignored) {
			return false;
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to invoke " + methodName + "() on registry " + registry, exception);
		}
	}

	/**
	 * Prefers calling unfreeze(), and the session then records only the registry and that this
	 * path was taken. If there is neither that method nor a field named frozen anywhere in the
	 * hierarchy, registration goes ahead with the no-op session.
	 */
	private static RegistryWritableSession makeRegistryWritable(final Object registry) {
		if (MinecraftCompat.invokeRegistryMethodIfPresent(registry, "unfreeze")) {
			return new RegistryWritableSession(registry, null, null, true);
		}

		// Without an unfreeze() method, the "frozen" field is cleared directly
		final Field frozenField = findRegistryFrozenField(registry.getClass());
		if (frozenField == null) {
			return RegistryWritableSession.NO_OP;
		}

		try {
			frozenField.setAccessible(true);
			// Field.get returns a primitive boolean field boxed, so the earlier state can be kept
			// here and written back by restore.
			final Boolean previousFrozen = (Boolean) frozenField.get(registry);
			frozenField.set(registry, false);
			return new RegistryWritableSession(registry, frozenField, previousFrozen, false);
		} catch (final ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to make registry writable " + registry, exception);
		}
	}

	/**
	 * Walks up the superclasses because the field may be declared on a parent, and returns the
	 * nearest declaration.
	 */
	private static Field findRegistryFrozenField(final Class<?> type) {
		Class<?> current = type;
		while (current != null) {
			try {
				return current.getDeclaredField("frozen");
			} catch (final NoSuchFieldException ignored) {
				current = current.getSuperclass();
			}
		}

		return null;
	}

	/**
	 * Remembers how a registry was made writable so restore can undo it: the field and its earlier
	 * value on the field path, or a flag on the unfreeze() path. NO_OP has a null registry, so
	 * restoring it does nothing.
	 */
	private record RegistryWritableSession(
			Object registry,
			Field frozenField,
			Boolean previousFrozen,
			boolean viaUnfreezeMethod
	) {
		private static final RegistryWritableSession NO_OP = new RegistryWritableSession(null, null, null, false);

		void restore(final String id) {
			if (this.registry == null) {
				return;
			}

			// Calls freeze() on both paths. Failures are logged rather than thrown, so an
			// exception from the finally block cannot replace the registration's own outcome.
			if (this.viaUnfreezeMethod || this.frozenField != null) {
				try {
					this.registry.getClass().getMethod("freeze").invoke(this.registry);
				} catch (final ReflectiveOperationException exception) {
					PyFish.LOGGER.warn("[PyFish] Failed to re-freeze registry {} after registering {}", this.registry, id, exception);
				}
			}

			// After freeze(), the field path writes back the saved value. A registry that was not
			// frozen before, with previousFrozen false, therefore ends up unfrozen again.
			if (this.frozenField != null && this.previousFrozen != null) {
				try {
					this.frozenField.setAccessible(true);
					this.frozenField.set(this.registry, this.previousFrozen);
				} catch (final ReflectiveOperationException exception) {
					PyFish.LOGGER.warn("[PyFish] Failed to restore frozen state on registry {} after registering {}", this.registry, id, exception);
				}
			}
		}
	}

	private static Method findCreativeTabBuilderMethod() throws NoSuchMethodException {
		for (final Method method : class_1761.class.getMethods()) {
			if (!method.getName().equals("builder")) {
				continue;
			}
			if (method.getParameterCount() == 0 || method.getParameterCount() == 2) {
				return method;
			}
		}

		throw new NoSuchMethodException("No compatible CreativeModeTab.builder(...) method found");
	}

	/**
	 * Finds a nested enum whose simple name is Row among the declared member classes and returns
	 * its TOP constant. Enum.valueOf throws IllegalArgumentException if TOP is absent.
	 */
	private static Object creativeTabRowTop() {
		for (final Class<?> innerClass : class_1761.class.getDeclaredClasses()) {
			if (innerClass.isEnum() && "Row".equals(innerClass.getSimpleName())) {
				return Enum.valueOf(innerClass.asSubclass(Enum.class), "TOP");
			}
		}

		throw new IllegalStateException("CreativeModeTab.Row enum is unavailable");
	}

	/**
	 * Makes two passes: first only methods named create, then methods of any name. Each pass
	 * returns the first compatible two-parameter method whose second parameter is an enum.
	 */
	private static Method findEntityCreateWithSpawnReasonMethod(final Class<?> entityTypeClass, final Class<?> levelClass) throws NoSuchMethodException {
		for (final Method method : entityTypeClass.getMethods()) {
			if (!isCompatibleEntityCreateMethod(method, levelClass, true)) {
				continue;
			}

			if (method.getParameterCount() == 2) {
				return method;
			}
		}

		for (final Method method : entityTypeClass.getMethods()) {
			if (!isCompatibleEntityCreateMethod(method, levelClass, false)) {
				continue;
			}

			if (method.getParameterCount() == 2) {
				return method;
			}
		}

		throw new NoSuchMethodException("No compatible create(Level, SpawnReason) method found on " + entityTypeClass.getName());
	}

	/**
	 * Methods with other names are considered only when no method named create fits.
	 */
	private static Method[] findCompatibleEntityCreateMethods(final Class<?> entityTypeClass, final Class<?> levelClass) {
		final Method[] namedMatches = collectCompatibleEntityCreateMethods(entityTypeClass, levelClass, true);
		if (namedMatches.length > 0) {
			return namedMatches;
		}

		return collectCompatibleEntityCreateMethods(entityTypeClass, levelClass, false);
	}

	/**
	 * Sorting by parameter count makes the level-only forms come first. Stream sorting is stable
	 * on this ordered stream, so methods with equal counts keep their getMethods order.
	 */
	private static Method[] collectCompatibleEntityCreateMethods(final Class<?> entityTypeClass, final Class<?> levelClass, final boolean requireNamedCreate) {
		return Arrays.stream(entityTypeClass.getMethods())
				.filter(method -> isCompatibleEntityCreateMethod(method, levelClass, requireNamedCreate))
				.sorted((left, right) -> Integer.compare(left.getParameterCount(), right.getParameterCount()))
				.toArray(Method[]::new);
	}

	/**
	 * Accepts instance methods that return a class_1297 subtype and take one or two parameters.
	 * The first parameter must accept the level's runtime class, and a second parameter, if any,
	 * must be an enum.
	 */
	private static boolean isCompatibleEntityCreateMethod(final Method method, final Class<?> levelClass, final boolean requireNamedCreate) {
		if (java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
			return false;
		}
		if (requireNamedCreate && !method.getName().equals("create")) {
			return false;
		}
		if (!class_1297.class.isAssignableFrom(method.getReturnType())) {
			return false;
		}
		if (method.getParameterCount() < 1 || method.getParameterCount() > 2) {
			return false;
		}
		if (!method.getParameterTypes()[0].isAssignableFrom(levelClass)) {
			return false;
		}
		return method.getParameterCount() != 2 || method.getParameterTypes()[1].isEnum();
	}

	/**
	 * Puts the level first and fills the later slots. Enums get COMMAND or their first constant,
	 * boolean gets false, int, long, float and double get zero, and anything else, including
	 * short, byte and char, gets null.
	 */
	private static Object[] buildEntityCreateArguments(final Class<?>[] parameterTypes, final class_3218 level) {
		final Object[] arguments = new Object[parameterTypes.length];
		arguments[0] = level;
		for (int index = 1; index < parameterTypes.length; index++) {
			final Class<?> parameterType = parameterTypes[index];
			if (parameterType.isEnum()) {
				arguments[index] = findEnumConstant(parameterType, "COMMAND");
			} else if (parameterType == boolean.class || parameterType == Boolean.class) {
				arguments[index] = false;
			} else if (parameterType == int.class || parameterType == Integer.class) {
				arguments[index] = 0;
			} else if (parameterType == long.class || parameterType == Long.class) {
				arguments[index] = 0L;
			} else if (parameterType == float.class || parameterType == Float.class) {
				arguments[index] = 0.0f;
			} else if (parameterType == double.class || parameterType == Double.class) {
				arguments[index] = 0.0d;
			} else {
				arguments[index] = null;
			}
		}

		return arguments;
	}

	/**
	 * When preferredName is absent, falls back to the first declared constant; only an enum with
	 * no constants throws. For example, an enum {NATURAL, SPAWNER} without COMMAND yields NATURAL.
	 */
	private static Object findEnumConstant(final Class<?> enumType, final String preferredName) {
		if (!enumType.isEnum()) {
			throw new IllegalArgumentException(enumType.getName() + " is not an enum");
		}

		try {
			return Enum.valueOf(enumType.asSubclass(Enum.class), preferredName);
		} catch (final IllegalArgumentException ignored) {
			final Object[] constants = enumType.getEnumConstants();
			if (constants != null && constants.length > 0) {
				return constants[0];
			}
		}

		throw new IllegalStateException("No enum constants available on " + enumType.getName());
	}

	/**
	 * Recursively unwraps Optional, where empty becomes null, and objects whose runtime class name
	 * contains Holder. An Optional wrapping a Holder-like object therefore resolves to the inner
	 * value. A Holder-like object without a public value() is returned as it is.
	 */
	@SuppressWarnings("unchecked")
	static <T> T unwrapRegistryValue(final Object result) {
		if (result == null) {
			return null;
		}
		if (result instanceof final Optional<?> optional) {
			return MinecraftCompat.unwrapRegistryValue(optional.orElse(null));
		}
		// Holder-like wrappers expose the registered object through value()
		final String className = result.getClass().getName();
		if (className.contains("Holder")) {
			try {
				final Method valueMethod = result.getClass().getMethod("value");
				final Object unwrapped = valueMethod.invoke(result);
				// Ends the recursion when value() returns the same object, which would otherwise
				// loop forever.
				if (unwrapped == result) {
					return (T) result;
				}
				return MinecraftCompat.unwrapRegistryValue(unwrapped);
			} catch (final ReflectiveOperationException ignored) {
				return (T) result;
			}
		}
		return (T) result;
	}
}
