/*
 * Stand-in for okhttputils' FileCallBack (see OkHttpUtils): writes a response body to
 * destFileDir/destFileName and reports progress from 0 to 1 with the total length.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    public void inProgress(float progress, long total, int id) {
    }

    public File saveFile(Response response, Handler mainHandler) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = new File(destFileDir);
            dir.mkdirs();
            File file = new File(dir, destFileName);
            long total = body.contentLength();
            long sum = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    sum += len;
                    // When the length is unknown (-1) or zero, every chunk reports 1.0. The real
                    // okhttputils divides by the total anyway, which gives a negative fraction
                    // when the length is -1.
                    final float progress = total > 0 ? sum * 1.0f / total : 1.0f;
                    mainHandler.post(() -> inProgress(progress, total, 0));
                }
            }
            return file;
        }
    }
}
