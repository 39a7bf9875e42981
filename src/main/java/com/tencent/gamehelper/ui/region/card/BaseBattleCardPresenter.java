/*
 * Acts as the presenter for a battle card screen and handles two jobs. It loads a user card and
 * sends friend requests through BattleCardModel, which calls back into dispatchNetResult, and it
 * pushes the results to the BattleCardView on the main thread. It also uploads a picture:
 * uploadImage decodes the chosen image and saves a half-size blurred copy on a worker thread, then
 * compresses both, fetches upload signatures, uploads the files to COS and registers their URLs
 * with AddImageScene. setContext, loadPlatformUserId and loadSelectedGameId must run before an
 * upload, because the context reads the image and the two ids form every storage path.
 */
package com.tencent.gamehelper.ui.region.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.camerasdk.util.BitmapUtil;
import com.tencent.camerasdk.util.BlurUtil;
import com.tencent.common.log.TLog;
import com.tencent.common.storage.PathUtil;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.AddImageScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.camera.CameraActivity;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.region.model.RegionState;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBattleCardPresenter {
    /**
     * Set through setBattleConfig and may be null. After a successful upload,
     * REGION_CAMERA_PIC_URL_GOT is posted on it, which is how subclasses learn of the new picture.
     */
    protected BattleConfig config;
    /**
     * Shared page state: ids used in upload paths, the merged player, and the loaded and expanded
     * flags. The same object is handed to the view on every update.
     */
    protected RegionState pageInfo = new RegionState();

    protected EventDispatcher eventCenter;
    /**
     * Replaced whenever a signature response carries cosInfo. Otherwise the previous client is
     * reused, and it is still null if no response has supplied cosInfo yet.
     */
    private COSClient cosClient;
    /**
     * Only read or written inside runOnUiThread blocks, so it is touched on the UI thread alone.
     */
    private TGTProgressDialog progressDialog;
    /**
     * Rebuilt by checkUploadSigns, then swapped for the signed list the sign manager returns.
     */
    private List<UploadFile> uploadFiles = new ArrayList<>();//要上传的文件列表
    /**
     * Becomes true on the first compression success and false again only in finishUpload. A
     * repeated onSuccess during a running upload therefore starts no second signature request.
     */
    private boolean compressing = false;
    /**
     * Used to read the picked image and, when it is an Activity, to show the dialog and set the
     * result. When it is not an Activity, both of those steps are skipped.
     */
    private Context context;
    private Bitmap sourceBitmap;
    private Bitmap blurBitmap;

    /**
     * The model receives this presenter so that its network results come back through
     * dispatchNetResult.
     */
    private final BattleCardModel model = new BattleCardModel(this);
    protected BattleCardView view;

    public RegionState getPageInfo() {
        return pageInfo;
    }

    public BaseBattleCardPresenter(BattleCardView view) {
        this.view = view;
    }

    public void loadSelectedGameId() {
        // pageInfo.gameId holds the value stored under key_current_selected_game_id. It becomes
        // the second segment of the upload directory and of every destination path.
        pageInfo.gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
    }

    public void loadPlatformUserId() {
        AccountMgr.PlatformAccountInfo pf = AccountMgr.getInstance().getPlatformAccountInfo();
        if (pf != null) {
            // pageInfo.myUserId holds the parsed platform userId and is the first path segment.
            // If there is no account info it keeps its earlier value.
            pageInfo.myUserId = NumberUtil.toLong(pf.userId);
        }
    }

    public void addFriend(final long userId, final long groupId, final long friendSource, String msg) {
        // The loading indicator appears only when a message is given. handleAddFriendResult hides
        // it once the request ends.
        if (!TextUtils.isEmpty(msg)) {
            if(view!=null) {
                view.showLoading(msg);
            }
        }
        model.requestAddFriend(userId, groupId, friendSource);
    }

    public void setBattleConfig(BattleConfig config) {
        this.config = config;
    }

    public void markExpanded() {
        pageInfo.expanded = true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadUserCard(long showId, int gameId) {
        // Ids of zero or below send no request, so the view gets no update either.
        if (showId > 0) {
            model.requestUserCard(showId, gameId);
        }
    }

    /**
     * 提交图片
     */
    public void uploadImage(final String originImage, Uri newImage) {
        // A null Uri does nothing. A decode IOException leaves bitmap null, so no progress dialog
        // appears and nothing is uploaded.
        if (newImage != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), newImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                sourceBitmap = bitmap;

                // Each call starts its own worker thread, so the bitmap work stays off the UI
                // thread; the thread quits once the posted work has run.
                HandlerThread handlerThread = new HandlerThread("ImageProcess"); //创建一个HandlerThread并启动它
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper()); //使用HandlerThread的looper对象创建Handler
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        showProgress("正在提交...");
                        Matrix m = new Matrix();
                        // Halves both sides before blurring, so a 1080x1920 source becomes a
                        // 540x960 copy. The true flag in createBitmap filters while scaling.
                        m.postScale(0.5f, 0.5f);
                        blurBitmap = Bitmap.createBitmap(sourceBitmap,
                                0,
                                0,
                                sourceBitmap.getWidth(),
                                sourceBitmap.getHeight(),
                                m,
                                true);
                        blurBitmap = BlurUtil.blur(blurBitmap, 36, true);
                        // The cache file name is fixed, so each upload overwrites the previous
                        // blurred image.
                        String blur = PathUtil.getCachePath() + "blur";
                        BitmapUtil.saveBitmap(blur,
                                blurBitmap);
                        // The original goes first and the blurred copy second. They get positions
                        // 0 and 1 in compressImages and indexes 0 and 1 as upload files.
                        List<String> paths = new ArrayList<>();
                        paths.add(originImage);
                        paths.add(blur);
                        compressImages(paths);
                    }
                };
                handler.post(runnable); //在work线程中执行Runnable
                // quitSafely lets the already-posted runnable finish before the looper stops, so
                // the thread ends after this single job.
                handlerThread.quitSafely();
            }
        }
    }

    /**
     * Wraps each path in a CompressImg tagged with its list position, makes sure the per-user,
     * per-game directory exists, and hands the list to CompressPicManager. On success the signing
     * step starts. On the handled failures the upload ends and the message is toasted.
     */
    private void compressImages(List<String> paths) {
        final List<CompressImg> compressList = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            CompressImg compressImg = new CompressImg();
            compressImg.position = i;
            compressImg.srcPath = paths.get(i);
            compressList.add(compressImg);
        }

        String imageDir = FileUtil.getImageDir();
        // Without an image directory the upload ends right away, which dismisses the dialog shown
        // by the worker runnable.
        if (imageDir == null || TextUtils.isEmpty(imageDir)) {
            finishUpload();
            return;
        }

        // For example "<imageDir>/12345/7/" with myUserId 12345 and gameId 7.
        String sourceDir = imageDir +
                "/" + pageInfo.myUserId +
                "/" + pageInfo.gameId +
                "/";
        File dir = new File(sourceDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Replaces any earlier dismiss listener with one that does nothing when the dialog closes.
        setProgressDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        CompressPicManager.getInstance().compressFromTim(compressList,
                sourceDir,
                new CompressPicManager.OnCompressListener() {

                    @Override
                    public void onSuccess(final List<CompressImg> compressList) {
                        TLog.i("BaseBattleCardPresenter", "OnCompressListener onSuccess:" + compressing);
                        // The flag lets only the first success of an upload go on to signing.
                        if (!compressing) {
                            compressing = true;
                            checkUploadSigns(compressList, true);
                        }
                    }

                    @Override
                    public void onFailed(List<CompressImg> compressList, int errorType, String msg) {
                        TLog.i("BaseBattleCardPresenter", "OnCompressListener onFailed:" + errorType);
                        // Error types 5 and 1 get the same handling: the upload ends and the
                        // manager's message is shown.
                        switch (errorType) {
                            case 5:
                                finishUpload();
                                showToast(msg);
                                break;
                            case 1:
                                finishUpload();
                                showToast(msg);
                                break;
                        }
                    }
                },
                true);
    }

    /**
     * Turns the images into UploadFile entries and asks CheckSignManager to sign them. A
     * successful response leads into uploadFileList, and any failure ends the upload. With fromZip
     * true the compressed outPath is uploaded, otherwise the untouched srcPath.
     */
    private void checkUploadSigns(List<CompressImg> compressList, boolean fromZip) {
        uploadFiles.clear();
        for (int i = 0; i < compressList.size(); i++) {
            CompressImg compressImg = compressList.get(i);
            UploadFile file = new UploadFile();
            file.index = i;
            file.width = compressImg.width;
            file.height = compressImg.height;

            if (fromZip)
                file.filePath = compressImg.outPath;
            else {
                file.filePath = compressImg.srcPath;
            }

            // Built from the same ids as the local directory. With myUserId 12345 and gameId 7 it
            // gives "/12345/7/<key>.jpg", where the key comes from FileUtil.getFileKey on the
            // chosen path.
            file.destPath = "/" + pageInfo.myUserId +
                    "/" + pageInfo.gameId +
                    "/" + FileUtil.getFileKey(file.filePath) + ".jpg";
            uploadFiles.add(file);
            TLog.i("BaseBattleCardPresenter", "updateSign file.destPath:" + file.destPath);
        }
        CheckSignManager.getInstance().updateListSign(uploadFiles, "" + pageInfo.myUserId, pageInfo.gameId, 3, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> list, String cosInfo) {
                TLog.i("BaseBattleCardPresenter", "CheckSignManager updateListSign, uploadFiles:" + list);
                if (list != null) {
                    // The signed list from the manager takes the place of the one built above.
                    uploadFiles = list;
                    if (cosInfo != null && !TextUtils.isEmpty(cosInfo)) {
                        COSClientConfig config = new COSClientConfig();
                        config.setEndPoint(COSEndPoint.COS_GZ);
                        cosClient = new COSClient(context,
                                cosInfo,
                                config,
                                CameraActivity.class.getName() + System.currentTimeMillis());
                    }
                    uploadFileList();
                } else {
                    // A null list ends the upload. finishUpload posts to the main handler again on
                    // its own.
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            finishUpload();
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                finishUpload();
                showToast(msg);
            }
        });
    }

    /**
     * Uploads every signed file with the current cosClient. Once two or more come back, their URLs
     * and sizes go to the server as a JSON array. An empty list, an upload failure or fewer than
     * two uploaded files end the upload.
     */
    private void uploadFileList() {
        if (uploadFiles.size() > 0) {
            UploadFileManager.getInstance().upLoadFileList(cosClient, uploadFiles, 0, uploadFiles.size(), new UploadFileManager.OnUploadListener() {
                @Override
                public void uploadSuccess(final List<UploadFile> fileList) {
                    TLog.i("BaseBattleCardPresenter", "UploadFileManager OnUploadListener, fileList.size:" + fileList.size());
                    // Two results are expected, the original and the blurred copy. With fewer,
                    // nothing is registered.
                    if (fileList.size() >= 2) {
                        JSONArray picArray = new JSONArray();
                        for (UploadFile file : fileList) {
                            JSONObject jsObject = new JSONObject();
                            try {
                                // Each entry holds the resource URL and the size as "WxH", for
                                // example {"p":"<url>","s":"540x960"}.
                                jsObject.put("p", file.resourceUrl);
                                jsObject.put("s", file.width + "x" + file.height);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            picArray.put(jsObject);
                        }
                        String json = picArray.toString();
                        AddImageScene addImageScene = new AddImageScene(pageInfo.myUserId + "", json);
                        addImageScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                                TLog.i("BaseBattleCardPresenter", "AddImageScene onNetEnd, result:" + flag + ", returnCode:" + errCode);
                                // The dialog closes and the compressing flag resets before the
                                // result is checked, on success and failure alike.
                                finishUpload();
                                if (flag == 0 && errCode == 0) {
                                    Intent data = new Intent();
                                    // The first uploaded file's URL becomes the "imgUrl" result
                                    // extra. It is set on the Activity only when the context is
                                    // one.
                                    data.putExtra("imgUrl", fileList.get(0).resourceUrl);
                                    if (context instanceof Activity)
                                        ((Activity) context).setResult(Activity.RESULT_OK, data);
                                    showToast("上传成功");
                                    if (config != null) {
                                        // Subclasses such as MarkPicBattleCardPresenter react to
                                        // this message by reloading the card.
                                        config.post(MsgId.REGION_CAMERA_PIC_URL_GOT, null);
                                    }
                                } else {
                                    showToast(errMsg);
                                }
                            }
                        });
                        NetSceneQueue.getInstance().enqueue(addImageScene);
                    } else {
                        finishUpload();
                    }
                }

                @Override
                public void uploadFailed(List<UploadFile> failList, int failType, String msg) {
                    finishUpload();
                    showToast(msg);
                }

                @Override
                public void signOutOfDate(final List<UploadFile> failList, final List<UploadFile> uploadList) {
                    //请求
                    final UploadFileManager.OnUploadListener listener = this;
                    CheckSignManager.getInstance().updateListSign(failList, pageInfo.myUserId + "", pageInfo.gameId, 1, new CheckSignManager.UpdateSignListener() {
                        @Override
                        public void Success(List<UploadFile> uploadFiles, String cosInfo) {
                            if (uploadFiles != null) {
                                // Cleared and refilled in place, so the retry call receives the
                                // freshly signed entries.
                                failList.clear();
                                failList.addAll(uploadFiles);
                                if (cosInfo != null && !TextUtils.isEmpty(cosInfo)) {
                                    COSClientConfig config = new COSClientConfig();
                                    config.setEndPoint(COSEndPoint.COS_GZ);
                                    cosClient = new COSClient(context,
                                            cosInfo,
                                            config,
                                            CameraActivity.class.getName() + System.currentTimeMillis());
                                }
                                UploadFileManager.getInstance().upLoadFileList(cosClient, failList, uploadList, 2, failList.size() + uploadList.size(), listener);
                            } else {
                                finishUpload();
                            }
                        }

                        @Override
                        public void onFailed(String errmsg) {
                            // Here a signature failure ends the upload without a toast.
                            finishUpload();
                        }
                    });
                }
            });
        } else {
            finishUpload();
        }
    }

    private void setProgressDismissListener(final DialogInterface.OnDismissListener listener) {
        // The listener is set through runOnUiThread. The worker thread queued showProgress earlier
        // the same way, so the dialog already exists when this runs, unless creating it threw.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog != null)
                        progressDialog.setOnDismissListener(listener);
                }
            });
        }
    }

    private void dismissProgress() {
        // Exceptions from dismiss, for example when the window is already gone, are caught and
        // only printed.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showProgress(final String msg) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // A dialog that is already showing is kept, so a second call does not change
                    // its message.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        try {
                            dismissProgress();
                            progressDialog = TGTProgressDialog.show(activity, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void finishUpload() {
        //回到主线程调用
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            public void run() {
                dismissProgress();
                compressing = false;
            }
        });
    }

    private void showToast(String msg) {
        try {
            // Uses the application context, so it works whatever the presenter's context is. Any
            // exception from the toast is dropped.
            TGTToast.showToast(AppContext.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
        } catch (Exception ignore) {
        }
    }

    public void dispatchNetResult(int flag,
                                  int errCode,
                                  String errMsg,
                                  JSONObject responseJson,
                                  Object extra,
                                  BattleCardModel.NBScene scene) {
        // Routes each model result by its scene. Scenes other than these two get no handling.
        switch (scene) {
            case USER_CARD:
                handleUserCardResult(flag, errCode, errMsg, responseJson, extra);
                break;
            case ADD_FRIEND:
                handleAddFriendResult(flag, errCode, errMsg, responseJson, extra);
                break;
        }
    }

    private void handleUserCardResult(int flag, int errCode, String errMsg, JSONObject responseJson, Object extra) {
        // loaded stays false unless a "data" object was merged. The view is updated on the main
        // thread whatever the outcome.
        pageInfo.loaded = false;
        if (flag == 0 && errCode == 0) {
            if (responseJson != null) {
                JSONObject jsonData = responseJson.optJSONObject("data");
                if (jsonData != null) {
                    // Gives mergeJson an empty player to merge into on the first load.
                    if (pageInfo.player == null) {
                        pageInfo.player = new RegionPlayer();
                        TLog.d("BaseBattleCardPresenter", "playerItem in battlePageInfo is null");
                    }
                    pageInfo.player = RegionPlayer.mergeJson(pageInfo.player, jsonData);
                    pageInfo.loaded = true;
                }
            }
        } else {
            // Only a failed request shows a toast, and the view below is refreshed anyway.
            TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
        }

        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.updatePageInfo(pageInfo, true);
                }
            }
        });
    }

    private void handleAddFriendResult(final int flag, final int errCode, final String errMsg, JSONObject responseJson, Object extra) {
        // All view work and toasts run on the main thread. Loading is hidden first, then the
        // success or error feedback follows.
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideLoading();
                }
                if (flag == 0 && errCode == 0) {
                    if (view != null)
                        view.onAddFriendSuccess();
                    TGTToast.showCenterPicToast("助手好友添加成功");
                } else {
                    TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
