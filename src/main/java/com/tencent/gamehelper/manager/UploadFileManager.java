/*
 * Starts one COSClient upload per file and gathers the outcomes in lists shared by all the upload
 * callbacks. A counter is driven down by each callback, and the one that brings it to zero alone
 * picks the report. An ordinary failure wins over expired signatures, which win over success.
 * Files passed as alreadyDone count among the successes, so after re-signing only the expired
 * files, a retry can pass the earlier successes along.
 */
package com.tencent.gamehelper.manager;

import com.tencent.cos.COSClient;
import com.tencent.gamehelper.model.UploadFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Uploads signed files to the storage, all at once; when the last one ends the listener hears the
 * whole list in index order, the files whose signature expired, or the first failure.
 */
public class UploadFileManager {
    private static volatile UploadFileManager instance;

    public interface OnUploadListener {
        void uploadSuccess(List<UploadFile> all);

        void uploadFailed(List<UploadFile> failed, int errorCode, String errorMsg);

        void signOutOfDate(List<UploadFile> expired, List<UploadFile> succeeded);
    }

    public static UploadFileManager getInstance() {
        if (instance == null) {
            synchronized (UploadFileManager.class) {
                if (instance == null) {
                    instance = new UploadFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with no earlier successes.
     */
    public void upLoadFileList(COSClient cos, List<UploadFile> files, int mode, int total, OnUploadListener listener) {
        upLoadFileList(cos, files, new ArrayList<UploadFile>(), mode, total, listener);
    }

    /** Uploads files; alreadyDone were uploaded before, and total is how many there are in all. */
    public void upLoadFileList(COSClient cos, List<UploadFile> files, List<UploadFile> alreadyDone, int mode, int total,
                               final OnUploadListener listener) {
        // Copied so that adding new successes does not change the caller's list.
        final List<UploadFile> succeeded = new ArrayList<>(alreadyDone);
        final List<UploadFile> expired = new ArrayList<>();
        final List<UploadFile> failed = new ArrayList<>();
        // One-element arrays let the anonymous callbacks update these values, since captured
        // locals must be effectively final.
        final int[] pending = {files.size()};
        final int[] error = {0};
        // Each failure overwrites these, so the code and message reported come from the last
        // failing callback, while every failed file stays in the list.
        final String[] errorMsg = {null};
        // Loops over a copy, so later changes to the caller's list don't disturb the iteration.
        for (final UploadFile file : new ArrayList<>(files)) {
            cos.upload(file.destPath, file.filePath, file.sign, new COSClient.UploadListener() {
                @Override
                public void onSuccess(String resourceUrl) {
                    file.resourceUrl = resourceUrl;
                    succeeded.add(file);
                    end();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // An expired signature is kept apart from other errors so the caller can
                    // re-sign just those files.
                    if (errorCode == COSClient.ERROR_SIGN_EXPIRED) {
                        expired.add(file);
                    } else {
                        failed.add(file);
                        error[0] = errorCode;
                        errorMsg[0] = msg;
                    }
                    end();
                }

                private void end() {
                    // Each callback counts down once. For example, with three files only the third
                    // callback reports. With an empty list no callback runs, so the listener is
                    // never called.
                    if (--pending[0] > 0) {
                        return;
                    }
                    if (!failed.isEmpty()) {
                        listener.uploadFailed(failed, error[0], errorMsg[0]);
                    } else if (!expired.isEmpty()) {
                        listener.signOutOfDate(expired, succeeded);
                    } else {
                        // Uploads finish in any order and alreadyDone entries come first, so
                        // sorting by index restores the caller's order; indexes 2, 0, 1 become 0,
                        // 1, 2.
                        Collections.sort(succeeded, new Comparator<UploadFile>() {
                            @Override
                            public int compare(UploadFile a, UploadFile b) {
                                return a.index - b.index;
                            }
                        });
                        listener.uploadSuccess(succeeded);
                    }
                }
            });
        }
    }
}
