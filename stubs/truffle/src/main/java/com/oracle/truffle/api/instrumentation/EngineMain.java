// Stand-in for the engine that hosts instruments: it creates every TruffleInstrument registered
// as a service, makes one context with the key=value options of its command line, runs a guest
// workload in it and prints how the context ended.
package com.oracle.truffle.api.instrumentation;

import com.oracle.truffle.api.TruffleContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Consumer;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class EngineMain {

    static volatile long sink;

    public static void main(String[] args) throws InterruptedException {
        Map<String, String> options = new LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq < 0) {
                System.err.println("usage: key=value ... (workload=busy|alloc threads=N timeMs=N chunk=BYTES keep=N log=LEVEL of the instruments' loggers, and the instruments' options)");
                return;
            }
            options.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        long timeNanos = Long.parseLong(options.getOrDefault("timeMs", "2000")) * 1_000_000L;
        int chunk = Integer.parseInt(options.getOrDefault("chunk", "1048576"));
        int keep = Integer.parseInt(options.getOrDefault("keep", "0"));
        Consumer<TruffleContext> guest = switch (options.getOrDefault("workload", "busy")) {
            case "busy" -> context -> busy(context, timeNanos);
            case "alloc" -> context -> allocate(context, timeNanos, chunk, keep);
            default -> throw new IllegalArgumentException("unknown workload " + options.get("workload"));
        };

        List<TruffleInstrument> instruments = new ArrayList<>();
        List<TruffleInstrument.Env> envs = new ArrayList<>();
        // Instruments are looked up here as ServiceLoader services of TruffleInstrument itself,
        // whereas the framework finds them through their registration annotation and generated
        // providers.
        for (TruffleInstrument instrument : ServiceLoader.load(TruffleInstrument.class)) {
            TruffleInstrument.Env env = new TruffleInstrument.Env();
            instrument.onCreate(env);
            instruments.add(instrument);
            envs.add(env);
            if (options.containsKey("log")) {
                // Levels go onto java.util.logging loggers and every root handler here, whereas
                // framework instruments log through their Env under the engine's log options.
                setLogLevel(Logger.getLogger(instrument.getClass().getPackageName()), Level.parse(options.get("log")));
            }
        }
        // Options reach the context as unchecked strings, whereas the framework validates
        // instrument options against their declared descriptors.
        TruffleContext context = createContext(options, envs);
        context.start(Integer.parseInt(options.getOrDefault("threads", "1")), guest);
        System.out.println("Context ended: " + context.awaitClosed());
        for (int i = 0; i < instruments.size(); i++) {
            instruments.get(i).onDispose(envs.get(i));
        }
    }

    public static TruffleContext createContext(Map<String, String> options, List<TruffleInstrument.Env> envs) {
        List<ContextsListener> contextsListeners = new ArrayList<>();
        List<ThreadsActivationListener> threadsListeners = new ArrayList<>();
        List<ExecutionEventListener> eventListeners = new ArrayList<>();
        for (TruffleInstrument.Env env : envs) {
            contextsListeners.addAll(env.contextsListeners);
            threadsListeners.addAll(env.threadsListeners);
            eventListeners.addAll(env.eventListeners);
        }
        return new TruffleContext(options, contextsListeners, threadsListeners, eventListeners);
    }

    /** A loop that only computes. */
    private static void busy(TruffleContext context, long timeNanos) {
        long end = System.nanoTime() + timeNanos;
        long x = 0;
        while (System.nanoTime() < end) {
            context.step();
            for (int i = 0; i < 10_000; i++) {
                x = x * 31 + i;
            }
        }
        sink = x;
    }

    /** A loop that keeps allocating chunks and holds them, or only the last keep of them. */
    private static void allocate(TruffleContext context, long timeNanos, int chunk, int keep) {
        long end = System.nanoTime() + timeNanos;
        List<Object> heap = context.getHeap();
        while (System.nanoTime() < end) {
            context.step();
            heap.add(new byte[chunk]);
            if (keep > 0 && heap.size() > keep) {
                heap.remove(0);
            }
        }
    }

    /** Sets the level of an instrument's logger and of the handlers it writes to. */
    private static void setLogLevel(Logger logger, Level level) {
        logger.setLevel(level);
        for (Handler handler : Logger.getLogger("").getHandlers()) {
            handler.setLevel(level);
            handler.setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    String text = "[" + Thread.currentThread().getName() + "] " + formatMessage(record) + System.lineSeparator();
                    return record.getThrown() == null ? text : text + record.getThrown() + System.lineSeparator();
                }
            });
        }
    }
}
