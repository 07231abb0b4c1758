/*
 * Posts runnables to a Handler on the constructing thread's Looper and tracks each one in a
 * lock-guarded doubly linked list, so a caller can cancel a post by passing the same Runnable.
 * wrapTask creates a TaskNode, links it in front of the sentinel taskList, and hands the node's
 * RunnableWrapper to the Handler. When the wrapper runs, it unlinks its node and then runs the
 * task. removeCallbacks unlinks the node first and then removes the wrapper from the message
 * queue.
 */
package widget.scroll;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 使用handler执行runnable
 */
public class HandlerPoster {

    public final TaskNode taskList;
    public final CallbackHandler handler;
    /**
     * A single lock, shared by the sentinel and every node, guards all link changes.
     */
    public Lock lock = new ReentrantLock();

    public HandlerPoster() {
        this.taskList = new TaskNode(lock , null);
        // A no-argument Handler binds to the current thread's Looper, so a HandlerPoster must be
        // built on a thread that has one.
        this.handler = new CallbackHandler();
    }

    /**
     * 发送runnable
     */
    public final boolean post(Runnable runnable) {
        return handler.post(wrapTask(runnable));
    }

    /**
     * 延迟发送runnable
     */
    public final boolean postDelayed(Runnable runnable, long delay) {
        return handler.postDelayed(wrapTask(runnable), delay);
    }

    /**
     * 通过runnable实例删除runnable
     */
    public final void removeCallbacks(Runnable runnable) {
        // If the same Runnable was posted more than once, only the most recent pending post is
        // cancelled.
        final RunnableWrapper wrapper = taskList.removeByRunnable(runnable);
        if (null != wrapper) handler.removeCallbacks(wrapper);
    }

    /**
     * 创建包装runnable
     *
     * @param runnable runnable
     * @return {@link RunnableWrapper}
     */
    public final RunnableWrapper wrapTask(Runnable runnable) {
        Objects.requireNonNull(runnable, "Runnable can't be null");
        final TaskNode node = new TaskNode(lock, runnable);
        // New nodes go directly before the sentinel, so following prev from taskList visits posts
        // from newest to oldest.
        taskList.insertBefore(node);

        return node.wrapper;
    }

    /**
     * handler实现
     */
    public static class CallbackHandler extends Handler {

        public final WeakReference<Callback> callbackRef;

        public CallbackHandler() {super(); this.callbackRef = null;}

        @Override
        public void handleMessage(Message msg) {
            if (null == callbackRef) return;

            final Callback callback = callbackRef.get();
            if (null == callback) return;

            callback.handleMessage(msg);
        }

    }

    /**
     * runnable包含Wrapper，为了持有{@link TaskNode}
     */
    public static class RunnableWrapper implements Runnable {

        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<TaskNode> nodeRef;

        public RunnableWrapper(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // The node is unlinked before the runnable runs, so a removeCallbacks call made from
            // inside the runnable finds nothing for this post.
            final Runnable runnable = runnableRef.get();
            final TaskNode node = nodeRef.get();
            if (null != node) node.remove();
            if (null != runnable) runnable.run();
        }
    }

    /**
     * 任务节点，使用队列维护{@link Runnable}，避免对{@link RunnableWrapper}的弱引用被过早地回收
     */
    public static class TaskNode {

        public final Runnable runnable;
        public final RunnableWrapper wrapper;
        public TaskNode next, prev;

        public Lock lock;

        public TaskNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // While linked, the node holds strong references to both the runnable and the wrapper;
            // the wrapper points back to them only weakly.
            this.wrapper = new RunnableWrapper(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * 在当前节点前插入节点
         *
         * @param node 要插入的节点
         */
        public void insertBefore(TaskNode node) {
            lock.lock();
            try {
                // Splices the node between prev and this; on the sentinel, prev is the newest
                // node.
                if (null != prev) prev.next = node;

                node.prev = prev;
                prev = node;
                node.next = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * 移除节点，最后返回{@link Runnable}包装器，以便外部删除消息队列缓存
         *
         * @return {@link RunnableWrapper}
         */
        public RunnableWrapper remove() {
            lock.lock();
            try {
                // Clearing the node's own links makes a second remove leave the list unchanged.
                if (null != next) next.prev = prev;
                if (null != prev) prev.next = next;

                next = prev = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }

        public RunnableWrapper removeByRunnable(Runnable runnable) {
            lock.lock();
            try {
                // Matching is by identity, not equals. The sentinel's own null runnable is never
                // compared, because the walk starts at prev.
                TaskNode node = prev;
                while (null != node) {
                    if (node.runnable == runnable) return node.remove();
                    else node = node.prev;
                }

                return null;
            } finally {
                lock.unlock();
            }
        }

    }
}
