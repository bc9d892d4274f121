/*
 * Polls the server for commands addressed to this POS and answers them. runJob sends posCode, the
 * OS release and the package versionName to DataInitializer.getCommands and passes any non-empty
 * list to processCommands. processCommands acknowledges each command that has an id. For
 * UPLOAD_LOG it finds the requested log file, zips it to a path from
 * StorageUtils.getOrCreateLogFile and uploads the zip to OSS. A successful upload saves the
 * resulting URL and the elapsed seconds back as the command result. runJob returns success
 * whatever the request's outcome.
 */
package com.minevo.wmaidl.job;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.http.bean.request.ReplyCommandList;
import com.minevo.wmaidl.http.bean.request.SaveCommandResult;
import com.minevo.wmaidl.http.bean.resp.SimplePosCommandDTO;
import com.minevo.wmpos.http.bean.ResponseOss;
import com.minevo.wmpos.utils.SPStaticUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.rx.DataInitializer;

import app.common.ArchiveUtils;

import io.reactivex.Observer;

import log.Logger;

import io.reactivex.disposables.Disposable;

import util.DateUtils;
import util.StorageUtils;

/**
 * 轮询获取后台命令,如获取日志操作
 */
public class ServerCommandJob extends BaseJob {
    /**
     * Per-upload state, taken by uploadZipFile for its OSS success callback. Each UPLOAD_LOG
     * command overwrites it.
     */
    public SaveCommandResult commandResult;
    /**
     * Wall-clock start time of the latest UPLOAD_LOG command, used for the elapsed seconds after a
     * successful upload. Like commandResult, each such command overwrites it.
     */
    public long startTimeMillis;

    public ServerCommandJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result runJob() {
        Logger.info("轮询后台命令");
        // Passed to getCommands unchanged, whatever value the store returns.
        String posCode = SPStaticUtils.getString("posCode");
        Integer versionCode = 20210823;
        String packageName = WmServiceApplication.appContext.getPackageName();
        PackageInfo packageInfo;
        // Looks up this app's own package. A NameNotFoundException becomes an unchecked
        // RuntimeException, which propagates out of doWork after BaseJob logs the timing.
        try {
            packageInfo = WmServiceApplication.appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }


        DataInitializer.getInstance(WmServiceApplication.appContext)
                .getCommands(posCode, Objects.toString(versionCode), Build.VERSION.RELEASE, packageInfo.versionName)
                .subscribe(new Observer<List<SimplePosCommandDTO>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SimplePosCommandDTO> resp) {
                        // Null or empty lists are ignored, so processCommands always receives at
                        // least one command.
                        if (resp != null && resp.size() > 0) {
                            processCommands(resp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("获取命令信息失败," + e.toString());
                    }
                });

        return Result.success();
    }

    public final void processCommands(List<SimplePosCommandDTO> resp) {
        for (SimplePosCommandDTO command : resp) {
            // A command without an id is skipped entirely: it is neither acknowledged nor handled.
            if (command.getId() == null)
                continue;
            // Acknowledged before its type is checked, so every command with an id is replied to,
            // including those with an unknown or null type.
            replyCommandStatus(command.getId()); // 返回状态
            // This check is needed because a switch on a null enum throws NullPointerException.
            if (command.getType() == null)
                continue;
            // Only UPLOAD_LOG is handled; other types are acknowledged and otherwise ignored. A
            // break inside this case leaves the switch, not the loop, so the next command is still
            // processed.
            switch (command.getType()) {
                case UPLOAD_LOG:
                    // The upload state is reset before the name is validated, so a rejected name
                    // still replaces commandResult and startTimeMillis.
                    startTimeMillis = System.currentTimeMillis();
                    commandResult = new SaveCommandResult();
                    commandResult.setCommandId(command.getId());
                    // Without parameters the log name defaults to DateUtils.getCurrentDate(). A
                    // non-empty parameter replaces it and must pass isRelativeLogName.
                    String fileName = DateUtils.getCurrentDate();
                    if (!TextUtils.isEmpty(command.getParameters())) {
                        fileName = command.getParameters();
                        if (!isRelativeLogName(fileName)) {
                            Logger.warn("日志名称无效:" + fileName);
                            break;
                        }
                    }

                    String sourcePath = StorageUtils.findLogFile(fileName, "");

                    // An empty path from findLogFile ends this command without zipping or
                    // uploading.
                    if (TextUtils.isEmpty(sourcePath))
                        break;
                    String zipPath = StorageUtils.getOrCreateLogFile(fileName, ".zip");
                    // compressToZip only logs its errors. uploadZipFile then proceeds based on
                    // whether a file exists at zipPath.
                    compressToZip(sourcePath, zipPath); // 压缩
                    uploadZipFile(zipPath); // 上传文件
                    break;
            }
        }
    }

    /**
     * Accepts only names that stay relative. It rejects a leading slash or backslash, anything
     * File treats as absolute, and any segment exactly equal to ".." when splitting on either
     * separator. For example, "logs/app.log" passes, while "/data/x" and "a\..\b" fail. A segment
     * such as "..x" is allowed.
     */
    private static boolean isRelativeLogName(String name) {
        if (name.startsWith("/") || name.startsWith("\\") || new File(name).isAbsolute()) {
            return false;
        }
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回命令状态
     */
    public final void replyCommandStatus(Long commandId) {
        // The request takes a list, but each call acknowledges exactly one id.
        ReplyCommandList replyCommandList = new ReplyCommandList();
        List<Long> idList = new ArrayList<>();
        idList.add(commandId);
        replyCommandList.setCommandIds(idList);
        DataInitializer.getInstance(WmServiceApplication.appContext).replyCommands(replyCommandList)
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void data) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed acknowledgement is logged and does not stop processCommands
                        // from handling the command.
                        Logger.info("返回pos指令状态失败" + e.toString());
                    }
                });
    }

    // 上传文件
    public final void uploadZipFile(String zipPath) {
        // An empty path or a missing file ends the upload with at most a warning.
        if (TextUtils.isEmpty(zipPath))
            return;
        File file = new File(zipPath);
        if (!file.exists()) {
            Logger.warn("图片包不存在，停止上传");
            return;
        }
        // The shared fields are copied into locals so that the asynchronous callback reports this
        // upload's command and start time. Without the copy, a later UPLOAD_LOG command could
        // overwrite the fields before the callback runs.
        SaveCommandResult commandResult = this.commandResult;
        long startTimeMillis = this.startTimeMillis;
        DataInitializer.getOssClient()
                .uploadFile(file, "application/zip")
                .subscribe(new Observer<ResponseOss>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseOss response) {
                        // An empty URL counts as no result, and nothing is saved.
                        if (TextUtils.isEmpty(response.getUrl()))
                            return;
                        // Integer division truncates. Starting at 1000 ms and finishing at 4500 ms
                        // gives 3500 / 1000 = 3 seconds.
                        int elapsedTimeSeconds = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
                        commandResult.setElapsedTimeInSeconds(elapsedTimeSeconds);
                        commandResult.setSuccess(true);
                        commandResult.setResult(response.getUrl()); // 结果为zip上传后的地址
                        DataInitializer.getInstance(WmServiceApplication.appContext)
                                .saveCommandResult(commandResult)
                                .subscribe(new Observer<Void>() {

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Void data) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });


                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the upload fails, no command result is saved; only this log entry
                        // is written.
                        Logger.error("压缩文件上传失败" + e.toString());
                    }
                });
    }

    /**
     * 压缩文件到zip
     *
     * @param sourcePath 日志路径
     * @param zipPath    zip位置
     */
    public final void compressToZip(String sourcePath, String zipPath) {
        try {
            // Opening the FileOutputStream creates or truncates the file at zipPath before zipping
            // starts.
            File zipFile = new File(zipPath);
            ArchiveUtils.zip(sourcePath, new FileOutputStream(zipFile), true);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(e.toString());
        }
    }
}
