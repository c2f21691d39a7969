/*
 * Progress callback from HttpRequest.download: bytes so far, Content-Length total, and whether
 * they match.
 */
package com.solmelio.gansu.common.net.download.task.callback;

public interface DownloadListener {
    void onProgress(long current, long total, boolean done);
}
