package obrevio.listener;

import obrevio.model.DownloadInfo;

/**
 * Callbacks for one download's lifecycle, each given the task's DownloadInfo.
 */
public interface DownloadListener {

    public void onStart(DownloadInfo downloadInfo);

    /**
     * finished and size are amounts of the same download, finished at most size while in progress.
     */
    public void onProgress(DownloadInfo downloadInfo, final long finished,
                           final long size);

    public void onSuccess(DownloadInfo downloadInfo, String path);

    public void onError(DownloadInfo downloadInfo, final DownloadException exception);

    public void onPause(DownloadInfo downloadInfo);

    public void onCancel(DownloadInfo downloadInfo);

    public void onWait(DownloadInfo downloadInfo);

    public void onResume(DownloadInfo downloadInfo);

    public void onInstall(DownloadInfo downloadInfo);

    public void onInstalled(DownloadInfo downloadInfo);

    public void onOpen(DownloadInfo downloadInfo);

    public void onDelete(DownloadInfo downloadInfo);

    public void onReady(DownloadInfo downloadInfo);

    public void onRetry(DownloadInfo downloadInfo);

    //完成下载
    public void onComplete(DownloadInfo downloadInfo);
    //完成全部
    public void onFinish(DownloadInfo downloadInfo);

}
