// Stand-in for the vendor file-transfer SDK's NBNetFactory (not served). Its upload client makes a
// real HTTP POST of the bytes to <system property "yboard.server">/upload?biz=&ext=&public= (the
// replacement server; no built-in host), with the sign-in token as Authorization, and reads
// {"fileId", "traceId"} from the JSON reply.
package com.alipay.mobile.common.nbnet.api;

import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadClient;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadRequest;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NBNetFactory {
    private static final NBNetFactory DEFAULT = new NBNetFactory();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final NBNetUploadClient uploadClient = this::upload;

    public static NBNetFactory getDefault() { return DEFAULT; }

    public NBNetUploadClient getUploadClient() { return uploadClient; }

    private Future<NBNetUploadResponse> upload(NBNetUploadRequest req) {
        return executor.submit(() -> {
            req.getCallback().onUploadStart(req);
            NBNetUploadResponse rsp;
            try {
                String server = System.getProperty("yboard.server");
                if (server == null) throw new IllegalStateException("no upload server set");
                String query = "biz=" + enc(req.getBizType()) + "&ext=" + enc(req.getFileNameExt()) + "&public=" + req.getPublicScope();
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "/upload?" + query).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                // the signed-in user's token, as the gateway calls carry it: the server files the upload under that user
                conn.setRequestProperty("Authorization", com.yb.oneapi.core.YBoardRpc.INSTANCE.getAuthToken());
                try (OutputStream out = conn.getOutputStream()) { out.write(req.getData()); }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) try (InputStream is = in) { is.transferTo(buf); }
                String body = buf.toString(StandardCharsets.UTF_8);
                if (code != 200) {
                    rsp = new NBNetUploadResponse(false, code, body, null, null);
                } else {
                    JsonObject json = new Gson().fromJson(body, JsonObject.class);
                    rsp = new NBNetUploadResponse(true, 0, "", json.get("traceId").getAsString(), json.get("fileId").getAsString());
                }
            } catch (Exception e) {
                rsp = new NBNetUploadResponse(false, -1, e.toString(), null, null);
            }
            if (!rsp.isSuccess()) {
                req.getCallback().onUploadError(req, rsp.getErrorCode(), rsp.getErrorMsg());
                return rsp;
            }
            req.getCallback().onUploadProgress(req, req.getData().length, req.getData().length, 100);
            req.getCallback().onUploadFinished(req, rsp);
            return rsp;
        });
    }

    private static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
