/*
 * Stand-in for org.graalvm.polyglot.Context (the polyglot API, which may not be fetched).
 * A context is a Jython 2.7 interpreter with its own sys state and globals. The out and err
 * streams, the working directory, the host class loader and the python.PythonPath option are
 * honoured, and close(true) stops a run in progress; other options and permissions are accepted
 * and ignored (Jython always grants host access). The stand-in's own Python modules (resources
 * under polyglot_python, such as Python 3's importlib pieces) come on sys.path ahead of Jython's
 * library.
 */
package org.graalvm.polyglot;

import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyFile;
import org.python.core.PyFrame;
import org.python.core.PyObject;
import org.python.core.PyStringMap;
import org.python.core.PySystemState;
import org.python.core.PyType;
import org.python.core.ThreadState;
import org.python.core.TraceFunction;
import org.python.util.PythonInterpreter;

public final class Context implements AutoCloseable {

    private static final ThreadLocal<Context> CURRENT = new ThreadLocal<>();

    /**
     * run(code, scope) runs a script and returns the value of its last expression statement, or
     * None. Scripts are compiled with print as a function, true division and text literals, as the
     * callers write them. Then the modules Python reads the host through: polyglot.import_value(name)
     * reads the polyglot bindings, java.type(name) gives a Java class.
     */
    private static final String RUNNER = String.join("\n",
            "import ast as _ast, __future__ as _future",
            "_flags = (_future.print_function.compiler_flag | _future.division.compiler_flag",
            "          | _future.unicode_literals.compiler_flag)",
            "def run(code, scope):",
            "    tree = compile(code, '<eval>', 'exec', _ast.PyCF_ONLY_AST | _flags, True)",
            "    body = list(tree.body)",
            "    last = body.pop() if body and isinstance(body[-1], _ast.Expr) else None",
            "    tree.body = body",
            "    exec compile(tree, '<eval>', 'exec', _flags, True) in scope",
            "    if last is not None:",
            "        return eval(compile(_ast.Expression(last.value), '<eval>', 'eval', _flags, True), scope)",
            "import sys, types",
            "polyglot = types.ModuleType('polyglot')",
            "polyglot.import_value = lambda name: _polyglot_bindings.get(name)",
            "sys.modules['polyglot'] = polyglot",
            "import java",
            "java.__dict__['type'] = _java_type",
            // Jython's codec registry keeps the search function of the first encodings package, which
            // takes only entries made with the first codecs module's CodecInfo (the classic classes of
            // Jython's codecs fail its other check). So codecs, once deleted from sys.modules, is
            // imported again as that same module.
            "import codecs",
            "class _CodecsFinder(object):",
            "    def find_module(self, name, path=None):",
            "        return self if name == 'codecs' and 'codecs' not in sys.modules else None",
            "    def load_module(self, name):",
            "        sys.modules[name] = codecs",
            "        return codecs",
            "sys.meta_path.insert(0, _CodecsFinder())",
            "");

    static {
        Properties properties = new Properties();
        properties.setProperty("python.import.site", "false");
        properties.setProperty("python.cachedir.skip", "true");
        properties.setProperty("python.console.encoding", "UTF-8");
        PySystemState.initialize(System.getProperties(), properties, new String[0]);
        HostMethods.install();
    }

    /** The polyglot_python resource folder as a sys.path entry: a folder, or jar path/folder as Jython reads jars. */
    private static final String STAND_IN_PYTHON_PATH = standInPythonPath();

    private static String standInPythonPath() {
        String folder = "polyglot_python";
        java.net.URL url = Context.class.getResource("/" + folder + "/importlib/__init__.py");
        try {
            if ("jar".equals(url.getProtocol())) {
                String jar = url.getPath().substring(0, url.getPath().indexOf("!/"));
                return Path.of(new java.net.URI(jar)).toString() + "/" + folder;
            }
            return Path.of(url.toURI()).getParent().getParent().toString();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot locate " + folder + ": " + url, e);
        }
    }

    private final PySystemState sys;
    private final PythonInterpreter interpreter;
    private final PyStringMap globals = new PyStringMap();
    private final PyStringMap polyglotBindings = new PyStringMap();
    private final PyObject runner;
    /** The Jython thread state of the thread running in this context, or null. */
    private volatile ThreadState running;

    private Context(Builder builder) {
        sys = new PySystemState();
        if (builder.workingDirectory != null) {
            sys.setCurrentWorkingDir(builder.workingDirectory.toAbsolutePath().toString());
        }
        if (builder.classLoader != null) {
            sys.setClassLoader(builder.classLoader);
        }
        sys.path.insert(0, Py.newUnicode(STAND_IN_PYTHON_PATH));
        if (builder.pythonPath != null) {
            String[] entries = builder.pythonPath.split(java.io.File.pathSeparator);
            for (int i = 0; i < entries.length; i++) {
                sys.path.insert(i, Py.newUnicode(entries[i]));
            }
        }
        globals.__setitem__("__name__", Py.newString("__main__"));
        interpreter = new PythonInterpreter(globals, sys);
        // Unbuffered, so that Python's output keeps its place among the host's.
        interpreter.setOut(new PyFile(builder.out != null ? builder.out : System.out, "<stdout>", "w", 0, false));
        interpreter.setErr(new PyFile(builder.err != null ? builder.err : System.err, "<stderr>", "w", 0, false));
        PyStringMap helpers = new PyStringMap();
        helpers.__setitem__("_polyglot_bindings", polyglotBindings);
        helpers.__setitem__("_java_type", new JavaType());
        runner = enter(() -> {
            Py.exec(Py.compile_flags(RUNNER, "<polyglot>", org.python.core.CompileMode.exec,
                    new org.python.core.CompilerFlags()), helpers, helpers);
            return helpers.__getitem__("run");
        });
    }

    public static Builder newBuilder(String... permittedLanguages) {
        return new Builder();
    }

    /** The context whose Python code is running on this thread. */
    public static Context getCurrent() {
        Context current = CURRENT.get();
        if (current == null) {
            throw new IllegalStateException("No current context is entered on this thread.");
        }
        return current;
    }

    static Context currentOrNull() {
        return CURRENT.get();
    }

    public Value eval(String languageId, CharSequence source) {
        PyObject result = enter(() -> runner.__call__(Py.newUnicode(source.toString()), globals));
        return new Value(this, result);
    }

    /** The interpreter's globals; their members are the global names. */
    public Value getBindings(String languageId) {
        return new Value(this, globals, true);
    }

    /** A map shared by the host and Python, which reads it through polyglot.import_value(name). */
    public Value getPolyglotBindings() {
        return new Value(this, polyglotBindings, true);
    }

    public Value asValue(Object hostOrGuest) {
        if (hostOrGuest instanceof Value value) {
            return value;
        }
        return new Value(this, Value.toPython(hostOrGuest));
    }

    @Override
    public void close() {
        enter(() -> {
            interpreter.close();
            return null;
        });
    }

    /**
     * Closes the context. With cancelIfExecuting, a run in progress on another thread stops
     * instead: from its next line on, each line raises KeyboardInterrupt, which the run's eval
     * reports as a PolyglotException.
     */
    public void close(boolean cancelIfExecuting) {
        ThreadState state = running;
        if (!cancelIfExecuting || state == null) {
            close();
            return;
        }
        state.tracefunc = Cancel.INSTANCE;
        for (PyFrame frame = state.frame; frame != null; frame = frame.f_back) {
            frame.tracefunc = Cancel.INSTANCE;
        }
    }

    /** Traces every frame of a cancelled run and raises KeyboardInterrupt at each line. */
    private static final class Cancel extends TraceFunction {
        static final Cancel INSTANCE = new Cancel();

        public TraceFunction traceCall(PyFrame frame) {
            return this;
        }

        public TraceFunction traceReturn(PyFrame frame, PyObject value) {
            return this;
        }

        public TraceFunction traceLine(PyFrame frame, int line) {
            throw new PyException(Py.KeyboardInterrupt, "cancelled");
        }

        public TraceFunction traceException(PyFrame frame, PyException error) {
            return this;
        }
    }

    /**
     * Runs an action with this context entered on the current thread: getCurrent answers it and
     * Jython runs under this context's sys state. Python errors come out as PolyglotException.
     */
    <T> T enter(Supplier<T> action) {
        Context previous = CURRENT.get();
        PySystemState previousSys = Py.setSystemState(sys);
        CURRENT.set(this);
        ThreadState previousRunning = running;
        running = Py.getThreadState();
        try {
            return action.get();
        } catch (PyException e) {
            throw new PolyglotException(e);
        } finally {
            if (previousRunning == null && running.tracefunc == Cancel.INSTANCE) {
                running.tracefunc = null;
            }
            running = previousRunning;
            Py.setSystemState(previousSys);
            if (previous == null) {
                CURRENT.remove();
            } else {
                CURRENT.set(previous);
            }
        }
    }

    /** Python's java.type(name): the Java class of that name, from the context's class loader. */
    private static final class JavaType extends PyObject {

        @Override
        public PyObject __call__(PyObject name) {
            ClassLoader loader = Py.getSystemState().getClassLoader();
            if (loader == null) {
                loader = Thread.currentThread().getContextClassLoader();
            }
            try {
                Class<?> type = Class.forName(name.toString(), true, loader);
                HostMethods.prepare(type);
                return PyType.fromClass(type);
            } catch (ClassNotFoundException | LinkageError e) {
                throw Py.KeyError("host symbol " + name + " is not defined: " + e);
            }
        }
    }

    public static final class Builder {

        private OutputStream out;
        private OutputStream err;
        private Path workingDirectory;
        private ClassLoader classLoader;
        private String pythonPath;

        private Builder() {
        }

        public Builder engine(Engine engine) {
            return this;
        }

        public Builder allowAllAccess(boolean enabled) {
            return this;
        }

        public Builder allowHostAccess(HostAccess access) {
            return this;
        }

        public Builder allowHostClassLookup(Predicate<String> classFilter) {
            return this;
        }

        public Builder allowNativeAccess(boolean enabled) {
            return this;
        }

        public Builder allowExperimentalOptions(boolean enabled) {
            return this;
        }

        /** Of the options, only python.PythonPath (entries put first on sys.path) is honoured. */
        public Builder option(String key, String value) {
            if ("python.PythonPath".equals(key)) {
                pythonPath = value;
            }
            return this;
        }

        public Builder hostClassLoader(ClassLoader loader) {
            this.classLoader = loader;
            return this;
        }

        public Builder currentWorkingDirectory(Path directory) {
            this.workingDirectory = directory;
            return this;
        }

        public Builder out(OutputStream stream) {
            this.out = stream;
            return this;
        }

        public Builder err(OutputStream stream) {
            this.err = stream;
            return this;
        }

        public Context build() {
            return new Context(this);
        }
    }
}
