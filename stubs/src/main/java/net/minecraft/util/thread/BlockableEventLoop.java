// Stand-in for Minecraft's main-thread task loop (net.minecraft.util.thread.BlockableEventLoop), shared by the client and the server.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BlockableEventLoop {
    // The thread that constructs the loop is its thread.
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    // Runs the task now on the loop's thread, else queues it for runAllTasks.
    public void execute(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public CompletableFuture<Void> submit(Runnable task) {
        return CompletableFuture.runAsync(task, this::execute);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
