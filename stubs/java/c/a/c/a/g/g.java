// Stand-in for an internal of the bytedance ad SDK: a named background task.
package c.a.c.a.g;

public abstract class g implements Runnable {
    public final String name;

    public g(String name) {
        this.name = name;
    }
}
