/*
 * Base class for callers that want request events delivered on the Android main thread. Each
 * instance owns a proxy that implements the response interface. The JSON layer the proxy extends
 * parses a success body into a result object. Each event is posted as a Message to a Handler bound
 * to the main Looper, whose callback then calls the matching onAsync method. Subclass callbacks
 * therefore run on the UI thread, in the order the events were posted.
 */
package com.selrenix.zssuper.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Description:
 * <p>
 *     http回调内部使用
 * </p>
 */

public abstract class ZSGameHttpResponseHander {

    private final AsyncQLGameHttpResponseHandlerProxy handlerProxy;


    public abstract void onAsyncSendRequest(int taskId);

    public abstract void onAsyncResponseSuccess(int taskId, ZSGameResponseResult result);

    public abstract void onAsyncCancel(int taskId);

    public abstract void onAsyncException(int taskId, Exception e);

    public ZSGameHttpResponseHander() {
        this.handlerProxy = new AsyncQLGameHttpResponseHandlerProxy();
    }


    final ZSGameHttpResponseInterface getHttpResponseInterface() {
        return this.handlerProxy;
    }

    class AsyncQLGameHttpResponseHandlerProxy extends ZSGameHttpResponseJsonInterface implements Handler.Callback {

        private static final int ASYNC_MSG_SEND_REQUEST = 0x000;
        private static final int ASYNC_MSG_RESPONSE_SUCCESS = 0x001;
        private static final int ASYNC_MSG_CANCEL_SEND = 0x002;
        private static final int ASYNC_MSG_OTHER_EXCEPTION = 0x004;

        /**
         * The pool thread running the task only enqueues messages; handleMessage runs later on the
         * main thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

        @Override
        public boolean handleMessage(Message msg) {
            // The task id travels in arg1, with arg2 holding the same value, and the result or
            // exception travels in obj.
            switch ( msg.what ) {
                case ASYNC_MSG_SEND_REQUEST:
                    onAsyncSendRequest(msg.arg1);
                    break;
                case ASYNC_MSG_RESPONSE_SUCCESS:
                    onAsyncResponseSuccess(msg.arg1, (ZSGameResponseResult) msg.obj);
                    break;
                case ASYNC_MSG_CANCEL_SEND:
                    onAsyncCancel(msg.arg1);
                    break;
                case ASYNC_MSG_OTHER_EXCEPTION:
                    onAsyncException(msg.arg1, (Exception) msg.obj);
                    break;
                // Any other what value is reported through onAsyncException instead of being
                // dropped.
                default:
                    onAsyncException(msg.arg1, new IllegalArgumentException("This condition branch is undefined."));
                    break;
            }
            // Returning true marks the message as handled, so Handler's own handleMessage is not
            // called.
            return true;
        }

        @Override
        public void onSendRequest(int taskId) {
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_SEND_REQUEST, taskId, taskId));
        }

        @Override
        void onResponseSuccess(int taskId, ZSGameResponseResult result) {
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_RESPONSE_SUCCESS, taskId, taskId, result));
        }

        @Override
        public void onCancel(int taskId) {
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_CANCEL_SEND, taskId, taskId));
        }

        @Override
        public void onException(int taskId, Exception e) {
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_OTHER_EXCEPTION, taskId, taskId, e));
        }
    }
}
