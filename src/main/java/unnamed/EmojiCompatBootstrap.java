/*
 * Holds a Context and uses it to build a provider graph, run a loader on a background executor,
 * and look up the current process name. load runs its work through a pool of at most one thread
 * that ends after 15 idle seconds. buildComponent needs appContext to be set, then wires cached
 * and uncached providers around that context into a DependencyGraph, reusing one store provider in
 * several slots. getProcessName matches this process's pid against the running processes that
 * ActivityManager reports.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiCompatBootstrap implements BootstrapBase {
    public Context appContext;

    /**
     * Kind 2 keeps the given context as passed. Every other kind stores its application context
     * instead.
     */
    public EmojiCompatBootstrap(Context appContext, int kind) {
        switch (kind) {
            case 2:
                this.appContext = appContext;
                return;
            default:
                this.appContext = appContext.getApplicationContext();
                return;
        }
    }

    /**
     * Leaves appContext null. buildComponent throws IllegalStateException, and getProcessName
     * fails on the null context, until the field is assigned.
     */
    public EmojiCompatBootstrap() {
    }

    @Override
    public void load(CallableRunner callableRunner) {
        NamedThreadFactory2 threadFactory = new NamedThreadFactory2("EmojiCompatInitializer");
        // With core size 0, maximum size 1 and an unbounded queue, tasks run one at a time on a
        // single thread. allowCoreThreadTimeOut lets the pool drop that thread after 15 idle
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        // InitRunnable receives this bootstrap, the runner and the executor itself, so the task
        // can reach the pool it runs on.
        executor.execute(new InitRunnable(this, callableRunner, executor, 2));
    }

    public DependencyGraph buildComponent() {
        if (this.appContext == null) {
            throw new IllegalStateException("" + Context.class.getCanonicalName() + " must be set");
        }
        DependencyGraph graph = new DependencyGraph();
        graph.defaultProvider = CachedProviders.wrap(DefaultProvider.INSTANCE);

        // Every later provider is built on contextProvider, so it has to be assigned before them.
        graph.contextProvider = new NotNullDelegate(this.appContext, 2);
        graph.creationProvider = CachedProviders.wrap(new Bounds(7, graph.contextProvider,
                new ChangeObserver(graph.contextProvider, 28)));
        graph.simpleProvider = new SimpleProvider(graph.contextProvider, 1);
        graph.storeProvider = CachedProviders.wrap(new Bounds(18, graph.simpleProvider,
                CachedProviders.wrap(new SimpleProvider(graph.contextProvider, 0))));
        vo0 holder = new vo0(graph.contextProvider, graph.storeProvider, new a00(19), 24);
        ij bundle = new ij(graph.defaultProvider, graph.creationProvider, holder, graph.storeProvider,
                graph.storeProvider);
        // One cached storeProvider instance fills the primary, secondary and auxiliary store
        // slots, and it is also passed twice to both bundle and combiner.
        ComponentFields fields = new ComponentFields();
        fields.contextProvider = graph.contextProvider;
        fields.creationProvider = graph.creationProvider;
        fields.primaryStoreProvider = graph.storeProvider;
        fields.holder = holder;
        fields.defaultProvider = graph.defaultProvider;
        fields.secondaryStoreProvider = graph.storeProvider;
        fields.auxiliaryStoreProvider = graph.storeProvider;
        ProviderCombiner combiner = new ProviderCombiner(graph.defaultProvider, graph.storeProvider, holder,
                graph.storeProvider);
        graph.componentProvider = CachedProviders.wrap(new vo0(bundle, fields, combiner, 27));
        return graph;
    }

    public String getProcessName() {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) this.appContext
                .getSystemService("activity")).getRunningAppProcesses();
        // getRunningAppProcesses may return null. In that case, or when no entry has this pid, the
        // method returns null.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }

        return null;
    }
}
