/*
 * Runs HTTP POST requests on a private thread pool and tracks each live task in a map keyed by
 * task id. post() wraps the caller's handler in an interceptor, builds a task and submits it.
 * submitTask records the task before it executes so that callbacks can find it. When a task
 * reports success, cancellation or an exception, the interceptor first removes it from the map
 * through cancelTask and then forwards the event. Once shutdown() has run, the pool reference is
 * null and further submissions return -1.
 */
package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ZSGameHttpEngine{

    private static final String TAG = ZSGameHttpEngine.class.getSimpleName();

    ExecutorService httpThreadPool;
    /**
     * Live tasks keyed by id. Entries are added in submitTask and removed by cancelTask, which the
     * interceptor calls when a task ends.
     */
    ConcurrentHashMap<Integer, ZSGameHttpEngineTask> tasks;

    protected ZSGameHttpEngine(int threadPoolSize) {

        // Any size of 1 or less, including zero or a negative value, gets a single-thread
        // executor; newFixedThreadPool would reject values below one.
        if (threadPoolSize <= 1) {
            httpThreadPool = Executors.newSingleThreadExecutor();
        }else {
            httpThreadPool = Executors.newFixedThreadPool(threadPoolSize);
        }

        tasks = new ConcurrentHashMap<>();
    }

    /**
     * The full address of the service.
     */
    protected abstract String getBaseUrl(ZSGameApiService service);

    public void shutdown() {
        // shutdown() lets queued and running tasks finish but rejects new ones. The field is then
        // nulled so that isShutdown and submitTask treat the engine as closed.
        if ( httpThreadPool != null && !httpThreadPool.isShutdown() ) {
            httpThreadPool.shutdown();
            httpThreadPool = null;
            ZSLog.d(TAG, "Destroy QLGameHttpEngine thread pool");
        }
    }

    public boolean isShutdown() {
        if (httpThreadPool == null) {
            return true;
        }
        return httpThreadPool.isShutdown();
    }

    /**
     * 提交任务到线程池
     * @param task task
     * @return task id, -1 when the thread pool is unavailable
     */
    protected int submitTask(ZSGameHttpEngineTask task) {
        if ( httpThreadPool == null || httpThreadPool.isShutdown() ) {
            return -1;
        }
        // The id is fixed when the task is constructed. The map entry must exist before execute,
        // so the interceptor's cancelTask can remove it even if the task finishes at once.
        int taskId = task.getCurrentTaskId();
        tasks.put(taskId, task);
        httpThreadPool.execute(task);
        ZSLog.d(TAG, "Submit new task, id: " + taskId);
        return taskId;
    }

    public void cancelTask(int taskId) {
        ZSLog.d(TAG, "Cancel old task, id: " + taskId);
        // The map is touched from pool threads through the interceptor, so it is a concurrent map.
        ZSGameHttpEngineTask task = tasks.remove(taskId);

        // Because the task is removed first, a second call with the same id finds nothing. Setting
        // the flag only makes run() stop at its next cancellation check; it does not interrupt a
        // blocked connect or read.
        if (task != null && !task.isCancelledTask()) {
            task.cancel();
        }
    }

    /**
     * A null handler still gets wrapped; the interceptor then only removes the finished task.
     */
    protected int post(String url, ZSGameHttpSignGenerator generator, ZSGameHttpResponseHander handler) {
        // Without a handler the interceptor gets null and forwards nothing.
        ZSGameHttpResponseInterface httpResponseInterface = null;
        if (handler != null) {
            httpResponseInterface = handler.getHttpResponseInterface();
        }
        return submitTask(ZSGameHttpEngineTask.createHttpPostEngineTask(url, generator,
                new HttpResponseInterceptor(httpResponseInterface)));
    }

    /**
     * 请求回调拦截器
     */
    private class HttpResponseInterceptor implements ZSGameHttpResponseInterface{

        private final ZSGameHttpResponseInterface response;

        HttpResponseInterceptor(ZSGameHttpResponseInterface response) {
            this.response = response;
        }

        @Override
        public void onSendRequest(int taskId) {
            if (response != null) response.onSendRequest(taskId);
        }

        @Override
        public void onResponseSuccess(int taskId, String responseMsg) {
            // The task leaves the map before the caller's callback runs, whatever that callback
            // then does.
            cancelTask(taskId);
            if (response != null) response.onResponseSuccess(taskId, responseMsg);
        }

        @Override
        public void onCancel(int taskId) {
            cancelTask(taskId);
            if (response != null) response.onCancel(taskId);
        }

        @Override
        public void onException(int taskId, Exception e) {
            cancelTask(taskId);
            if (response != null) response.onException(taskId, e);
        }
    }
}
