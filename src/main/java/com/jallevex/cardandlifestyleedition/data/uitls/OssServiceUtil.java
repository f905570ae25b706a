package com.jallevex.cardandlifestyleedition.data.uitls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.RequestMessage;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belrovio.util.LogUtil;

import java.net.URI;

/**
 * Uploads photos to object storage (Aliyun OSS) with the STS credentials the server handed out.
 * The endpoint is the system property oss.endpoint when set (tests point it at a local
 * server), else the default below.
 */
public class OssServiceUtil {
    private static final String DEFAULT_ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    private static final String BUCKET = "cardandlifestyle";
    private static OssServiceUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OssServiceUtil getInstance() {
        if (instance == null) {
            instance = new OssServiceUtil();
        }
        return instance;
    }

    /**
     * Puts the file at localPath under objectKey. Progress and success are reported on the main
     * thread; success carries the URL the object was put to, which also serves it. A failure is
     * only logged.
     */
    public void upImage(Context context, String objectKey, String localPath, String accessKeyId,
                        String accessKeySecret, String securityToken, final OssUpCallback callback) {
        String endpoint = System.getProperty("oss.endpoint", DEFAULT_ENDPOINT);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setHttpDnsEnable(false);
        // The SDK sends this as the Host header when the endpoint is an IP address.
        conf.setIpWithHeader(URI.create(endpoint).getAuthority());
        OSSClient oss = new OSSClient(context.getApplicationContext(), endpoint,
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), conf);
        final String url = objectUrl(endpoint, objectKey);
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, localPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.inProgress(currentSize, totalSize);
                    }
                });
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.successImg(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtil.e("oss upload failed: " + objectKey + " " + (clientException != null ? clientException : serviceException));
            }
        });
    }

    /**
     * The URL the SDK builds for this bucket and key on this endpoint: bucket.host/key for an OSS
     * host, host/key otherwise (with an empty path segment before the key for an IP host).
     */
    private static String objectUrl(String endpoint, String objectKey) {
        RequestMessage message = new RequestMessage();
        message.setEndpoint(URI.create(endpoint));
        message.setBucketName(BUCKET);
        message.setObjectKey(objectKey);
        try {
            return message.buildCanonicalURL();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public interface OssUpCallback {
        void successImg(String url);

        void inProgress(long currentSize, long totalSize);
    }
}
