/*
 * Abstract operations on y5.g_2 nodes and y5.h_2 futures: two plain field writes, plus three
 * compare-and-set updates that each return a boolean.
 */
package app.widget;

public abstract class WaiterUpdater {

    public abstract void putNext(y5.g_2 node, y5.g_2 nextImpl);

    public abstract void putThread(y5.g_2 node, Thread newImpl);

    public abstract boolean compareAndSetWaiters(y5.h_2 future, y5.g_2 currentImpl, y5.g_2 nextImpl);

    public abstract boolean compareAndSetListeners(y5.h_2 future, y5.c_2 currentImpl, y5.c_2 nextImpl);

    public abstract boolean compareAndSetValue(y5.h_2 future, Object currentImpl, Object nextImpl);
}
