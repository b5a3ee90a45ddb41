/*
 * Wraps a request body so that upload progress is reported while it is written. Type and length
 * come from the wrapped body; writeTo places a counting sink between it and OkHttp's sink and
 * calls the listener after every chunk.
 */
package com.dradanex.zt.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports to the listener how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * Called on the thread that writes the request, once per chunk the wrapped body writes.
     */
    public interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    private final RequestBody requestBody;
    private final ProgressRequestListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write. When the wrapped body reports -1 for an unknown length, done never
        // becomes true.
        final long contentLength = contentLength();
        // A new counting sink is made on each writeTo call, so a repeated write (a retry, say)
        // counts from zero again.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Example: a 1000-byte body written as 600 then 400 bytes reports (600, 1000,
                // false) and then (1000, 1000, true).
                progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        });
        requestBody.writeTo(bufferedSink);
        // Flushes the buffer so the last bytes reach the counting sink and the final progress call
        // fires before writeTo returns.
        bufferedSink.flush();
    }
}
