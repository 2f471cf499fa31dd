/*
 * A Runnable that performs one request and reports its outcome to a callback. run() signals that
 * the request is sent, opens the response stream through the requester, reads it as UTF-8 in
 * 1024-char chunks, and delivers the whole text on success. Cancellation is cooperative: cancel()
 * sets a flag that, like a thread interrupt, is checked after the stream opens and after each
 * chunk, and it turns into onCancel. I/O failures become onException. The reader and the stream
 * are closed in a finally block.
 */
package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.IoUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description:
 * <p>
 *      http 请求任务
 * </p>
 */

public final  class ZSGameHttpEngineTask implements Runnable{

    final private static String TAG = ZSGameHttpEngineTask.class.getSimpleName();

    private AtomicBoolean isCanceled = new AtomicBoolean(false);

    private final ZSGameHttpRequester httpRequester;
    private final ZSGameHttpResponseInterface handler;

    private final int taskId;

    private final ZSGameHttpEngineInfo engineInfo;

    private ZSGameHttpEngineTask(ZSGameHttpEngineInfo info) {

        this.httpRequester = info.requester;
        this.handler = info.handler;
        this.engineInfo = info;
        // Ids come from a static counter shared by every task, so successive tasks get 1, 2, 3 and
        // so on.
        this.taskId = EngineTaskCount.init();
    }

    public static ZSGameHttpEngineTask createHttpPostEngineTask(String url, ZSGameHttpSignGenerator requestParams,
                                                                ZSGameHttpResponseInterface handler) {
        ZSGameHttpEngineInfo engineInfo = new ZSGameHttpEngineInfo(url, ZSGameHttpMethod.POST, requestParams, handler);
        return new ZSGameHttpEngineTask(engineInfo);
    }

    public final int getCurrentTaskId () {
        return taskId;
    }

    /** Cancel task */
    public final void cancel() {
        isCanceled.set(true);
    }

    /** Check the thread status. When thread is interrupted or task is cancelled, it will be throws TaskCancelledException */
    private void checkTaskCancelled() throws TaskCancelledException {
        if (isTaskInterrupted() || isCancelledTask()) {
            throw new TaskCancelledException();
        }
    }

    /** @return {@code true} when current thread is interrupted */
    private boolean isTaskInterrupted() {
        // Thread.interrupted() also clears the interrupt flag, so the interrupt is consumed by
        // this check.
        if (Thread.interrupted()) {
            ZSLog.d(TAG, "isTaskInterrupted ---> Thread is interrupted.");
            return true;
        }
        return false;
    }

    /** @return {@code true} when task is cancelled */
    boolean isCancelledTask() {
        return isCanceled.get();
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.onSendRequest(taskId);
        }

        InputStream stream = null;
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = null;
        try {
            stream = httpRequester.getInputStream(engineInfo.url, engineInfo.httpMethod, engineInfo.requestParams);
            reader = new InputStreamReader(stream, "utf-8");

            // Checked once before the first read, so a task cancelled while connecting never reads
            // the body.
            checkTaskCancelled();
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
                checkTaskCancelled();
            }

            if (null != handler) {
                // The handler gets the full body only after the stream ends; a cancellation
                // mid-read discards what was read.
                handler.onResponseSuccess(taskId, builder.toString());
            }

            ZSLog.i(TAG, "run ---> response result: " + builder.toString());
        } catch (UnsupportedEncodingException e) {
            ZSLog.e(TAG, "run ---> UnsupportedEncodingException");
            if (handler != null) {
                handler.onException(taskId, e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ZSLog.e(TAG, "run ---> IOException");
            if (null != handler) {
                handler.onException(taskId, e);
            }
        } catch (TaskCancelledException e) {
            ZSLog.e(TAG, "run ---> TaskCancelledException");
            if (null != handler) {
                handler.onCancel(taskId);
            }
        } finally {
            IoUtils.closeSilently(reader);
            IoUtils.closeSilently(stream);
        }
    }

    static class TaskCancelledException extends Exception { }


    private static class EngineTaskCount {
        private static int count;

        public static int init() {
            // When the counter passes Integer.MAX_VALUE it becomes negative and is reset, so the
            // id after the maximum is 0, then 1.
            count++;
            if (count < 0) {
                count = 0;
            }
            return count;
        }
    }

}
