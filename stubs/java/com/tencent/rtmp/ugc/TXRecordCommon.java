/*
 * Stand-in for the maker's short-video SDK's shared types: what a video upload takes, what it
 * answers and who hears it.
 */
package com.tencent.rtmp.ugc;

public class TXRecordCommon {
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
