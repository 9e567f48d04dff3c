package com.prirovel.xswsdk.okhttp.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * <p>Description:</p>
 * <p> 包装请求体，写出时报告已写字节数与总长度</p>
 */

public class CountingRequestBody extends RequestBody {
    /**
     * The wrapped body; all content and metadata are taken from it.
     */
    protected RequestBody delegate;
    /**
     * Called on every chunk that is written, with no null check, so it must be non-null.
     */
    protected Listener listener;

    /**
     * Wraps another request body so that uploads report progress as they go. As bytes pass to the
     * network sink, a forwarding sink keeps a running count of them and reports that count and the
     * total to the listener. The wrapper stores its delegate and listener without copying them and
     * makes no changes to the bytes.
     */
    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // An IOException from the delegate turns into -1, which OkHttp treats as an unknown
        // length. Listeners then receive -1 as the total.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is computed once per write, so it stays the same for every progress call
        // within that upload.
        final long total = contentLength();
        // Okio.buffer gathers the delegate's small writes into larger segments. Progress is
        // therefore reported per buffered chunk, not per individual write.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The bytes are passed on before they are counted, so the reported count never
                // runs ahead of what has actually reached the sink.
                super.write(source, byteCount);
                written += byteCount;
                // Example: for a 10000-byte body written in chunks of 8192 and 1808 bytes, the
                // listener receives (8192, 10000) and then (10000, 10000).
                listener.onRequestProgress(written, total);
            }
        });
        delegate.writeTo(counting);
        // Without this flush, bytes still held in the buffering wrapper would never reach the real
        // sink, and their progress would never be reported.
        counting.flush();
    }

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }
}
