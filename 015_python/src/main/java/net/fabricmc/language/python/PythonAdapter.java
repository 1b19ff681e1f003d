/*
 * Loads Fabric mod entrypoints written in Python by running them in GraalPy contexts that all
 * share one engine. create parses the entrypoint string, gets or builds a context for the mod id
 * and environment, imports the module, and turns the chosen Python value into the requested Java
 * type, either through a dynamic proxy or through polyglot conversion. Contexts are cached in
 * MOD_CONTEXTS, and each successful import adds a task to RELOAD_TASKS. reloadAllPython clears
 * sys.modules in every context and reruns those tasks. executeRepl only works after create has
 * built at least one context.
 */
package net.fabricmc.language.python;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.LanguageAdapter;
import net.fabricmc.loader.api.LanguageAdapterException;
import net.fabricmc.loader.api.ModContainer;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PythonAdapter implements LanguageAdapter {

	private static final Logger LOGGER = LoggerFactory.getLogger("fabric-language-python");

	/**
	 * Every context is built on this one engine; the option turns off the engine's warning about
	 * running interpreter-only.
	 */
	private static final Engine ENGINE = Engine.newBuilder("python")
			.option("engine.WarnInterpreterOnly", "false")
			.build();

	/**
	 * Keys are "<modId>:<env>", for example "mymod:client". computeIfAbsent on this concurrent map
	 * builds at most one context per key.
	 */
	private static final Map<String, Context> MOD_CONTEXTS = new ConcurrentHashMap<>();
	/**
	 * Holds one task per import that succeeded in create. Each task captures its own context and
	 * values, and reloadAllPython runs the tasks in insertion order.
	 */
	private static final List<Runnable> RELOAD_TASKS = new ArrayList<>();

	/**
	 * Binds player, level and server as Python globals before evaluating, so snippets can use
	 * them, and those names stay bound afterwards. Every failure is returned as an "Error: ..."
	 * string rather than thrown; a None result gives "Done.", and any other result gives its
	 * toString, so "1+1" yields "2".
	 */
	public static String executeRepl(String code, Object player, Object level, Object server) {
		if (MOD_CONTEXTS.isEmpty()) {
			return "Error: No Python context available.";
		}

		// ConcurrentHashMap iteration does not follow insertion order, so with several cached
		// contexts, which one runs the code is not tied to load order.
		Context context = MOD_CONTEXTS.values().iterator().next();
		try {
			context.getBindings("python").putMember("player", player);
			context.getBindings("python").putMember("level", level);
			context.getBindings("python").putMember("server", server);

			Value result = context.eval("python", code);
			if (result == null || result.isNull()) {
				return "Done.";
			}
			return result.toString();
		} catch (Exception e) {
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * Runs three phases in a fixed order: clear the bridge state, clear module caches in every
	 * context, then re-import. An error in any one step is printed and the remaining steps still
	 * run.
	 */
	public static void reloadAllPython() {
		LOGGER.info("[fabric-language-python] Starting Hot-Reload...");
		try {
			// The class is looked up by name and its static method is invoked reflectively with a
			// null receiver.
			Class<?> bridge = Class.forName("net.fabricmc.language.python.MinecraftBridge");
			bridge.getMethod("clearReloadableState").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Map.Entry<String, Context> entry : MOD_CONTEXTS.entrySet()) {
			Context ctx = entry.getValue();
			try {
				// Deletes every sys.modules entry except names starting with sys, builtins, an
				// underscore, polyglot or java, so the next import re-reads the source. Prefix
				// matching keeps "_io" and also "system_utils", but deletes "json" and the stub
				// packages the Java hook made. The hook object itself lives in sys.meta_path and
				// survives.
				String cleanSysModules = "import sys\n"
						+ "to_delete = []\n"
						+ "for mod in sys.modules.keys():\n"
						+ "    if not mod.startswith('sys') and not mod.startswith('builtins') and not mod.startswith('_') and not mod.startswith('polyglot') and not mod.startswith('java'):\n"
						+ "        to_delete.append(mod)\n"
						+ "for mod in to_delete:\n"
						+ "    del sys.modules[mod]\n";
				ctx.eval("python", cleanSysModules);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Tasks run only after the purge, so their imports execute fresh module code; a throwing
		// task does not stop later ones.
		for (Runnable task : RELOAD_TASKS) {
			try {
				task.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LOGGER.info("[fabric-language-python] Hot-Reload complete!");
	}

	@Override
	public <T> T create(ModContainer container, String entrypoint, Class<T> type) throws LanguageAdapterException {

		try {
			// On every create call, reloadAllPython is stored in the bridge's static
			// HOT_RELOAD_ACTION field. Any exception here is ignored and loading continues.
			Class<?> bridge = Class.forName("net.fabricmc.language.python.MinecraftBridge");
			java.lang.reflect.Field hrAction = bridge.getField("HOT_RELOAD_ACTION");
			hrAction.set(null, (Runnable) PythonAdapter::reloadAllPython);
		} catch (Exception e) {
		}

		// Parse entrypoint: split on '::' maximum once
		String[] parts = entrypoint.split("::", 2);
		String attribute;
		String module;
		boolean moduleOnly;

		// The split is capped at two parts. "mymod/main::Entry" gives module "mymod/main" and
		// attribute "Entry", and "mymod.main" gives a bare module. "mymod::" leaves an empty
		// attribute, which is rejected below.
		if (parts.length == 1) {
			// Pattern 4: bare module syntax
			module = parts[0];
			attribute = null;
			moduleOnly = true;
		} else {
			module = parts[0];
			attribute = parts[1];
			moduleOnly = false;
			if (attribute.isEmpty()) {
				throw new LanguageAdapterException(
						"Invalid entrypoint format: '" + entrypoint + "'");
			}
		}

		String id = container.getMetadata().getId();
		String env = "main";

		// Deduce the environment parsing the class simple name
		String simpleName = type.getSimpleName();
		// The environment comes from the entrypoint type's simple name. ClientModInitializer maps
		// to "client", DedicatedServerModInitializer to "server", and ModInitializer to "main".
		// "Client" is tested first, so it wins when both words appear. Each environment gets a
		// separate context, so client and main code do not share Python module state.
		if (simpleName.contains("Client")) {
			env = "client";
		} else if (simpleName.contains("Server")) {
			env = "server";
		}

		String contextKey = id + ":" + env;

		LOGGER.info("[fabric-language-python] Loading entrypoint '{}' for mod '{}' in environment '{}'",
				entrypoint, id, env);

		// createContext runs only for an unseen key. It sits outside the try below, so its
		// exceptions leave create unwrapped, and because computeIfAbsent stores nothing when the
		// function throws, a later call tries again.
		Context context = MOD_CONTEXTS.computeIfAbsent(contextKey, key -> createContext(container));

		try {
			// Path separators become package dots, so "mymod/entry" is imported as "mymod.entry".
			String modulePath = module.replace('/', '.');

			// A failing import is re-raised as RuntimeError carrying the whole formatted
			// traceback, which then appears in the message of the LanguageAdapterException built
			// at the end of create. A module already in sys.modules is not executed again.
			String importWithTb = "import traceback\n"
					+ "try:\n"
					+ "    import " + modulePath + "\n"
					+ "except Exception as e:\n"
					+ "    err = traceback.format_exc()\n"
					+ "    raise RuntimeError(err)\n";

			context.eval("python", importWithTb);

			// Added only after the first import succeeded. On reload it invalidates importlib's
			// finder caches so changed files on sys.path are seen, then resolves the same target
			// again. The value it evaluates is not stored, and the proxies built below keep the
			// object captured here.
			RELOAD_TASKS.add(() -> {
				try {
					context.eval("python", "import importlib; importlib.invalidate_caches()");
					if (moduleOnly) {
						resolveModulePattern(context, modulePath, type);
					} else {
						context.eval("python", "import " + modulePath + "\n" + modulePath + "." + attribute);
					}
				} catch (Exception ex) {
					LOGGER.error("[fabric-language-python] Reload failed for " + modulePath, ex);
				}
			});

			Value target;

			if (moduleOnly) {
				// ─── Pattern 4: auto-discovery via module-only entrypoint ─────────────────
				target = resolveModulePattern(context, modulePath, type);
				LOGGER.info("[fabric-language-python] Pattern 4 (module): auto-discovered in '{}'", module);
			} else {
				// ─── Patterns 1–3: explicit 'module::attribute' ────────────────────────────
				target = context.eval("python", modulePath + "." + attribute);
				if (target == null || target.isNull()) {
					throw new LanguageAdapterException(
							"Attribute '" + attribute + "' is None in module '" + module + "'");
				}
			}

			// Python classes are meta-objects, and classes, functions and instances with __call__
			// are all executable, so a class is checked first.
			boolean isClass = target.isMetaObject();
			boolean isCallable = target.canExecute();

			// ── Interface method probe ───────────────────────────────────────────────
			// To disambiguate a typed instance from a bare function, we check
			// whether the primary interface method exists on the python object.
			boolean hasIfaceMethod = false;
			// A callable object that also has the interface's primary method (for a
			// ModInitializer, "onInitialize") counts as an instance, not a bare function.
			if (!isClass && isCallable && type.isInterface()) {
				String probe = type.getMethods().length > 0
						? findPrimaryMethod(type)
						: null;
				if (probe != null) {
					Value probed = target.getMember(probe);
					hasIfaceMethod = (probed != null && !probed.isNull());
				}
			}

			boolean isFunction = isCallable && !isClass && !hasIfaceMethod;

			LOGGER.info("[fabric-language-python] '{}' → isClass={}, isCallable={}, hasIfaceMethod={} → {}",
					attribute != null ? attribute : "<auto>",
					isClass, isCallable, hasIfaceMethod,
					isClass ? "Pattern 2 (class)" : isFunction ? "Pattern 3 (function)" : "Pattern 1 (instance)");

			if (isClass) {
				// ─── Pattern 2: Python Class → instantiate ────────────────────────────
				LOGGER.info("[fabric-language-python] Pattern 2 (class): instantiating '{}'", attribute);
				// Classes are constructed with no arguments; a constructor that needs arguments
				// fails and is wrapped in the catch below.
				target = target.execute(new Object[0]);
			}

			final Value entryValue = target;

			if (type.isInterface()) {
				if (isFunction) {
					// ─── Pattern 3: Bare Function → wrap as interface ─────────────────
					LOGGER.info("[fabric-language-python] Pattern 3 (function): wrapping '{}' as {}",
							attribute, type.getSimpleName());
					// Whatever interface method is invoked, the proxy executes the one Python
					// function with the call's arguments and converts its return value to that
					// method's return type.
					return type.cast(
							Proxy.newProxyInstance(
									type.getClassLoader(), new Class<?>[] { type },
									(proxy, method, args) -> {
										// The proxy passes null args for no-argument methods, so
										// an empty array is substituted.
										Value result = (args == null || args.length == 0)
												? entryValue.execute(new Object[0])
												: entryValue.execute(args);
										return safeConvert(result, method.getReturnType(), method.getName());
									}));
				} else {
					// ─── Pattern 1: Instance with Interface → standard interface proxy ─
					LOGGER.info("[fabric-language-python] Pattern 1 (instance): proxying '{}' as {}",
							attribute != null ? attribute : "<auto>", type.getSimpleName());
					return type.cast(
							Proxy.newProxyInstance(
									type.getClassLoader(), new Class<?>[] { type },
									(proxy, method, args) -> {
										// The Python member is looked up by the Java method's name
										// on every call, so later reassignment of that attribute
										// takes effect. A missing member returns a zero-like
										// default instead of failing, so Python objects may leave
										// interface methods out.
										Value memberMethod = entryValue.getMember(method.getName());
										if (memberMethod == null || memberMethod.isNull()) {
											Class<?> ret = method.getReturnType();
											return defaultReturnValue(ret);
										}
										Value result = (args == null || args.length == 0)
												? memberMethod.execute(new Object[0])
												: memberMethod.execute(args);
										return safeConvert(result, method.getReturnType(), method.getName());
									}));
				}
			}

			// Class or object is not an interface implementation, just return it cast to
			// 'type' (likely Object)
			return entryValue.as(type);

		} catch (LanguageAdapterException e) {
			// Adapter exceptions already carry a specific message and are rethrown unchanged
			// rather than wrapped again.
			throw e;
		} catch (Exception e) {
			// Any other failure, including Python import errors and no-argument construction
			// errors, is wrapped with the entrypoint and mod id.
			throw new LanguageAdapterException(
					"Failed to load Python entrypoint '" + entrypoint + "' for mod '" + id + "': " + e.getMessage(), e);
		}
	}

	/**
	 * Pattern 4 resolver: looks for 'mod_instance' in the imported module.
	 * If not found, scans for the first top-level class or object whose members
	 * contain a method matching the expected interface's primary method name.
	 */
	private static Value resolveModulePattern(Context context, String modulePath, Class<?> iface)
			throws LanguageAdapterException {

		// ── Step 1: look for 'mod_instance' ────────────────────────────────────────
		String probeExpr = "getattr(__import__('" + modulePath + "', fromlist=['']), 'mod_instance', None)";
		// A non-empty fromlist makes __import__ return the leaf module ("b" for "a.b") rather than
		// the top package. getattr's None default turns a missing name into a null Value instead
		// of an error.
		Value modInstance = context.eval("python", probeExpr);

		// mod_instance is returned as-is; if it is a class, create later sees a meta-object and
		// instantiates it.
		if (!modInstance.isNull()) {
			return modInstance;
		}

		// ── Step 2: scan top-level names for a class/object with the expected method ─
		// The probe method name is derived from the interface's primary interface
		// method.
		String primaryMethod = findPrimaryMethod(iface);

		// Walks the module's globals in definition order, imported names included, so a class
		// brought in by an import that has the method can be chosen before one defined later in
		// the file. Classes are instantiated with no arguments, other objects are used directly,
		// and the trailing bare _result is the value this source evaluates to.
		String scanExpr = "_mod = __import__('" + modulePath + "', fromlist=[''])\n"
				+ "_result = None\n"
				+ "for _v in vars(_mod).values():\n"
				+ "    if hasattr(_v, '" + primaryMethod + "') and _v is not type(None):\n"
				+ "        _result = _v() if isinstance(_v, type) else _v\n"
				+ "        break\n"
				+ "_result";

		Value found = context.eval("python", scanExpr);
		if (found != null && !found.isNull()) {
			return found;
		}

		// Reached when both steps find nothing, which is also the case when the scan matches a
		// value that is itself None.
		throw new LanguageAdapterException(
				"Auto-discovery failed in module '" + modulePath + "': no 'mod_instance' or class/object with '" +
						primaryMethod + "' found. " +
						"Hint: add 'mod_instance = MyClass()' or use explicit 'module::attribute' syntax.");
	}

	private static Context createContext(ModContainer container) {
		String id = container.getMetadata().getId();

		// At least one origin path is required; otherwise the exception aborts context creation.
		if (container.getOrigin().getPaths().isEmpty()) {
			throw new IllegalStateException("Mod '" + id + "' has no origin paths");
		}

		// Host classes for Python are resolved through the thread's context loader, falling back
		// to this class's loader when none is set.
		ClassLoader ctxLoader = Thread.currentThread().getContextClassLoader();
		if (ctxLoader == null) {
			ctxLoader = PythonAdapter.class.getClassLoader();
		}
		LOGGER.info("[fabric-language-python] Using classloader: {}", ctxLoader.getClass().getName());

		try {
			// Both classes are loaded and initialized through that loader before any context
			// exists, and failure stops context creation with a RuntimeException.
			Class.forName("net.fabricmc.language.python.PythonAIGoal", true, ctxLoader);
			LOGGER.info("[fabric-language-python] PythonAIGoal loaded successfully in Java!");

			Class.forName("net.fabricmc.language.python.PythonBlockEntity", true, ctxLoader);
		} catch (Throwable e) {
			LOGGER.error("[fabric-language-python] FATAL ERROR loading Java classes!", e);
			throw new RuntimeException("Cannot load Python/Java bridge classes", e);
		}

		// Host access and host class lookup are fully open, so Python code can reach any Java
		// class by name. POSIX calls use the Java backend, and the site module is always imported.
		Context context = Context.newBuilder("python")
				.engine(ENGINE)
				.allowAllAccess(true)
				.allowHostAccess(HostAccess.ALL)
				.allowHostClassLookup(s -> true)
				.hostClassLoader(ctxLoader)
				.hostClassLoader(PythonAdapter.class.getClassLoader())
				.option("python.PosixModuleBackend", "java")
				.option("python.ForceImportSite", "true")
				.build();

		// Populate sys.path from all loaded mods
		Value sysModule = context.eval("python", "import sys; sys.path");
		List<String> registeredPaths = new ArrayList<>();
		// Every path is inserted at index 0, so later mods end up first: with mods A then B,
		// sys.path begins [B, A, ...]. For this language mod, its python_stdlib subdirectory is
		// inserted right after its root and so comes before it.
		for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
			try {
				// A mod whose getPaths throws UnsupportedOperationException is skipped entirely.
				for (Path path : mod.getOrigin().getPaths()) {
					String cleanPath = path.toAbsolutePath().toString().replace('\\', '/');
					sysModule.invokeMember("insert", 0, cleanPath);
					registeredPaths.add(cleanPath);

					if (mod.getMetadata().getId().equals("fabric-language-python")) {
						String stdlibPath = cleanPath + "/python_stdlib";
						sysModule.invokeMember("insert", 0, stdlibPath);
						registeredPaths.add(stdlibPath);
					}
				}
			} catch (UnsupportedOperationException e) {
			}
		}
		LOGGER.info("[fabric-language-python] sys.path for '{}': {}", id, registeredPaths);

		// Expose the bridge to Java classes for Java -> Minecraft Mojang class name resolution
		Function<String, String> mcBridge = mojangName -> {
			try {
				// Translates a class name from the "named" mapping namespace to the runtime
				// namespace; any exception returns the input unchanged.
				return FabricLoader.getInstance().getMappingResolver().unmapClassName("named", mojangName);
			} catch (Exception e) {
				// Return as-is if not found in mappings
				return mojangName;
			}
		};
		// Published under polyglot names that Python reads with polyglot.import_value; the hook
		// script below reads _mcBridge and _dynamicBridge.
		context.getPolyglotBindings().putMember("_mcBridge", mcBridge);
		context.getPolyglotBindings().putMember("_mixinBridge", new MixinBridge());
		context.getPolyglotBindings().putMember("_dynamicBridge", new ProxyGenerator());
		context.getPolyglotBindings().putMember("_eventBus", new PolyglotEventBus());
		context.getPolyglotBindings().putMember("_nativeSidecar", new Sidecar());
		LOGGER.info(
				"[fabric-language-python] Dynamic MappingResolver, MixinBridge, EventBus and Sidecar exposed to '{}' context",
				id);

		// Install the Java import hook: exposes Minecraft classes by their Mojang names
		String javaImportHook = "import sys\n"
				+ "import importlib.abc\n"
				+ "import importlib.machinery\n"
				+ "import types\n"
				+ "import java\n"
				+ "import polyglot\n"
				+ "\n"
				+ "# Bridge Java → Python: exposes Minecraft classes by their Official Mojang names\n"
				+ "_mc_bridge = polyglot.import_value(\"_mcBridge\")\n"
				+ "\n"
				+ "def _resolve_class(fullname):\n"
				+ "    '''Resolves a Mojang class name to a GraalPy HostType.\n"
				+ "\n"
				+ "    1) Queries the Java bridge (returns the intermediary name as a String).\n"
				+ "    2) Calls java.type() with the intermediary name — this returns the correct HostType\n"
				+ "       supporting Java constructors and static methods.\n"
				+ "    3) If not found in the bridge, attempts java.type() with the original name\n"
				+ "       (for Fabric API, SLF4J, etc., which retain their real names).\n"
				+ "    '''\n"
				+ "    # 1) Bridge: Mojang name -> intermediary name (String)\n"
				+ "    runtime_name = _mc_bridge.apply(fullname)\n"
				+ "    if runtime_name is not None:\n"
				+ "        # 2) java.type() with the real intermediary name\n"
				+ "        try:\n"
				+ "            return java.type(runtime_name)\n"
				+ "        except Exception as e:\n"
				+ "            if 'PythonAIGoal' in runtime_name: raise RuntimeError('Failed to load PythonAIGoal (runtime): ' + str(e))\n"
				+ "            pass\n"
				+ "    # 3) Fallback: java.type() with the original name\n"
				+ "    try:\n"
				+ "        return java.type(fullname)\n"
				+ "    except Exception as e:\n"
				+ "        if 'PythonAIGoal' in fullname: raise RuntimeError('Failed to load PythonAIGoal: ' + str(e))\n"
				+ "        return None\n"
				+ "\n"
				+ "class _JavaImportHook(importlib.abc.MetaPathFinder, importlib.abc.Loader):\n"
				+ "    '''Makes Java packages importable with standard Python syntax.'''\n"
				+ "\n"
				+ "    def find_spec(self, fullname, path, target=None):\n"
				+ "        if fullname in sys.modules:\n"
				+ "            return None\n"
				+ "        cls = _resolve_class(fullname)\n"
				+ "        if cls is not None:\n"
				+ "            spec = importlib.machinery.ModuleSpec(fullname, self)\n"
				+ "            spec.submodule_search_locations = None\n"
				+ "            spec._java_class = cls\n"
				+ "            return spec\n"
				+ "        # Intermediate stub package\n"
				+ "        spec = importlib.machinery.ModuleSpec(fullname, self)\n"
				+ "        spec.submodule_search_locations = [fullname]\n"
				+ "        return spec\n"
				+ "\n"
				+ "    def create_module(self, spec):\n"
				+ "        if hasattr(spec, '_java_class'):\n"
				+ "            return spec._java_class\n"
				+ "        import types\n"
				+ "        return types.ModuleType(spec.name)\n"
				+ "\n"
				+ "    def exec_module(self, module):\n"
				+ "        # If it's a Java class, exec_module is not needed (and we might not even be called)\n"
				+ "        if not isinstance(module, types.ModuleType):\n"
				+ "            return\n"
				+ "\n"
				+ "        pkg_name = module.__name__\n"
				+ "        module.__path__ = [pkg_name]\n"
				+ "        module.__package__ = pkg_name\n"
				+ "\n"
				+ "        def __getattr__(attr):\n"
				+ "            if attr.startswith(\"__\") and attr.endswith(\"__\"):\n"
				+ "                raise AttributeError(attr)\n"
				+ "            full = pkg_name + '.' + attr\n"
				+ "            cls = _resolve_class(full)\n"
				+ "            if cls is not None:\n"
				+ "                return cls\n"
				+ "            if full not in sys.modules:\n"
				+ "                sub = types.ModuleType(full)\n"
				+ "                sub.__path__ = [full]\n"
				+ "                sub.__package__ = full\n"
				+ "                _make_java_package(sub, full)\n"
				+ "                sys.modules[full] = sub\n"
				+ "            return sys.modules[full]\n"
				+ "\n"
				+ "        module.__getattr__ = __getattr__\n"
				+ "\n"
				+ "def _make_java_package(module, pkg_name):\n"
				+ "    def __getattr__(attr):\n"
				+ "        if attr.startswith(\"__\") and attr.endswith(\"__\"):\n"
				+ "            raise AttributeError(attr)\n"
				+ "        full = pkg_name + '.' + attr\n"
				+ "        cls = _resolve_class(full)\n"
				+ "        if cls is not None:\n"
				+ "            return cls\n"
				+ "        if full not in sys.modules:\n"
				+ "            sub = types.ModuleType(full)\n"
				+ "            sub.__path__ = [full]\n"
				+ "            sub.__package__ = full\n"
				+ "            _make_java_package(sub, full)\n"
				+ "            sys.modules[full] = sub\n"
				+ "        return sys.modules[full]\n"
				+ "    module.__getattr__ = __getattr__\n"
				+ "\n"
				+ "sys.meta_path.append(_JavaImportHook())\n"
				+ "\n"
				+ "import builtins\n"
				+ "def java_class(cls):\n"
				+ "    '''Global helper to obtain the native Java .class from an imported Java type.'''\n"
				+ "    return getattr(cls, 'class_', cls)\n"
				+ "builtins.java_class = java_class\n"
				+ "\n"
				+ "_dynamic_bridge = polyglot.import_value('_dynamicBridge')\n"
				+ "def java_extend(super_class, python_instance, *args):\n"
				+ "    '''Dynamically creates a Java subclass of super_class and forwards methods to python_instance.'''\n"
				+ "    return _dynamic_bridge.newProxy(java_class(super_class), python_instance, args)\n"
				+ "builtins.java_extend = java_extend\n"
				+ "";
		// The hook is appended to sys.meta_path, so normal finders try first. Any other dotted
		// name becomes a Java class if _resolve_class finds one, or else an empty stub package
		// whose __getattr__ resolves children lazily. "from net.minecraft.world import Level"
		// therefore builds stubs for net, net.minecraft and so on, then returns the class. A name
		// nothing resolves still imports as a stub instead of raising ImportError. The script also
		// installs java_class and java_extend as builtins.
		context.eval("python", javaImportHook);
		LOGGER.info("[fabric-language-python] Java import hook installed for '{}'", id);

		return context;
	}

	/**
	 * Converts a GraalPython polyglot {@link Value} to the requested Java type.
	 *
	 * <p>
	 * The strategy is:
	 * <ol>
	 * <li>If the expected return type is {@code void}, return {@code null}; if the
	 * Python method returned {@code None}, return a safe zero value (or
	 * {@code null}).</li>
	 * <li>For primitive boxes ({@code Integer}, {@code Boolean}, etc.) use the
	 * polyglot primitive accessors directly.</li>
	 * <li>For complex objects, fall back to {@code value.as(type)}.</li>
	 * </ol>
	 * Conversion exceptions are caught and logged; a safe default value is returned
	 * on error.
	 */
	private static Object safeConvert(Value value, Class<?> returnType, String methodName) {
		// null / void shortcuts
		if (returnType == void.class || returnType == Void.class)
			return null;
		// None from Python gives the type's zero, so a method returning int gives 0.
		if (value == null || value.isNull())
			return defaultReturnValue(returnType);

		try {
			if (returnType == boolean.class || returnType == Boolean.class)
				return value.asBoolean();
			if (returnType == int.class || returnType == Integer.class)
				return value.asInt();
			if (returnType == long.class || returnType == Long.class)
				return value.asLong();
			if (returnType == double.class || returnType == Double.class)
				return value.asDouble();
			// Narrower numbers are read as double or int and then cast: 300 returned for a byte
			// becomes 44, and 1e40 for a float becomes infinity.
			if (returnType == float.class || returnType == Float.class)
				return (float) value.asDouble();
			if (returnType == short.class || returnType == Short.class)
				return (short) value.asInt();
			if (returnType == byte.class || returnType == Byte.class)
				return (byte) value.asInt();
			// Only the first character is used; an empty string throws, which the catch turns into
			// '\0'.
			if (returnType == char.class || returnType == Character.class)
				return value.asString().charAt(0);
			if (returnType == String.class)
				return value.asString();
			// Fallback: complex object
			return value.as(returnType);
		} catch (Exception e) {
			// Any conversion error is logged with the method name and replaced by the type's
			// default.
			LOGGER.warn("[fabric-language-python] Cannot convert return of '{}' to {}: {}",
					methodName, returnType.getSimpleName(), e.getMessage());
			return defaultReturnValue(returnType);
		}
	}

	/** Returns a safe zero-like default for a primitive or object return type. */
	private static Object defaultReturnValue(Class<?> type) {
		// Primitives and their boxes share one zero, because a proxy handler returning null for a
		// primitive return type would throw when unboxed.
		if (type == void.class || type == Void.class)
			return null;
		if (type == boolean.class || type == Boolean.class)
			return false;
		if (type == int.class || type == Integer.class)
			return 0;
		if (type == long.class || type == Long.class)
			return 0L;
		if (type == double.class || type == Double.class)
			return 0.0;
		if (type == float.class || type == Float.class)
			return 0.0f;
		if (type == short.class || type == Short.class)
			return (short) 0;
		if (type == byte.class || type == Byte.class)
			return (byte) 0;
		if (type == char.class || type == Character.class)
			return '\0';
		return null; // Reference types default to null
	}

	/**
	 * Finds the first non-default, non-static method in the given interface to use
	 * as a duck-type probe when scanning a Python namespace.
	 */
	private static String findPrimaryMethod(Class<?> iface) {
		// A non-interface type is always probed with "onInitialize".
		if (!iface.isInterface()) {
			// If not an interface, use 'onInitialize' as the probe (standard Fabric entry
			// point)
			return "onInitialize";
		}

		// getMethods has no defined order, so for an interface with several abstract methods,
		// which name is chosen is not fixed.
		for (Method m : iface.getMethods()) {
			int mod = m.getModifiers();
			if (!m.isDefault() && !Modifier.isStatic(mod) && !m.isSynthetic()) {
				return m.getName();
			}
		}
		// Fallback for interfaces with no abstract methods:
		// use the first public method's name, if any.
		if (iface.getMethods().length > 0) {
			// Only default or static methods are left here; the first one's name is used.
			return iface.getMethods()[0].getName();
		}
		// Reached only for an interface that declares no public methods.
		return "onInitialize";
	}

}
