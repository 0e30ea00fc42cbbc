/*
 * Wraps every response body so that reading it reports download progress. intercept swaps in a
 * ProgressBody, whose source is built once and counts bytes as the consumer reads them. Whole
 * percentages reach the listener only when the value changes. Progress follows the reader, not the
 * network, so nothing is reported until the body is read.
 */
package com.pelnetro.smartcampus.server;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载拦截器：读取响应内容时把下载进度报给 FileDownloadListener
 */
public class FileDownloadInterceptor implements Interceptor {
    private final FileDownloadListener mListener;

    public FileDownloadInterceptor(FileDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressBody(response.body(), mListener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final FileDownloadListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, FileDownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once, so the byte count keeps growing across all reads of this body.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;
                    // Starts at -1, so the first read reports even 0.
                    private int progress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        // End of stream returns -1, which must not lower the count.
                        read += count == -1 ? 0 : count;
                        long total = contentLength();
                        // Multiplying before dividing keeps integer precision; for example 2,000
                        // of 8,000 bytes gives 25. An unknown length of -1, or a length of 0,
                        // reports 0 throughout.
                        int now = total > 0 ? (int) (read * 100 / total) : 0;
                        // Only changes are reported, so a download triggers at most 101 calls,
                        // from 0 to 100.
                        if (now != progress) {
                            progress = now;
                            listener.onProgress(now);
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
