// Stand-in for an internal of the bytedance ad SDK: its task executor.
package c.a.c.a.g;

public class e {
    /** Runs the task on a new background thread named after it. */
    public static void b(g task) {
        new Thread(task, task.name).start();
    }
}
