// Stand-in for the vendor RPC SDK's MpaasRpcServiceImpl (not served by any Maven repository).
// Each facade interface gets a java.lang.reflect.Proxy whose calls make a real HTTP POST to the
// gateway: URL = the proxy's RpcInvokeContext.gwUrl, else the system property "yboard.server"
// + "/mgw.htm" (never a built-in host); header "Operation-Type"; body = the JSON array of the
// arguments; the reply text is the result. SimpleRpcService.executeRPC sends its string as is;
// other facades encode arguments and decode the reply with Gson, the operation type coming from
// @OperationType (else "Facade.method").
package com.alipay.mobile.framework.service.common.impl;

import android.app.Application;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MpaasRpcServiceImpl implements MpaasRpcService {
    private static final Gson gson = new Gson();

    public MpaasRpcServiceImpl(Application application) {
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new Handler(clazz)));
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return contextOf(proxy);
    }

    /** The invoke context of a proxy made here (also what MPRpc.getRpcInvokeContext answers). */
    public static RpcInvokeContext contextOf(Object proxy) {
        return ((Handler) Proxy.getInvocationHandler(proxy)).context;
    }

    private static final class Handler implements InvocationHandler {
        final Class<?> facade;
        final RpcInvokeContext context = new RpcInvokeContext();

        Handler(Class<?> facade) { this.facade = facade; }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return facade.getSimpleName() + "Proxy";
                }
            }
            if (method.getDeclaringClass() == SimpleRpcService.class) {
                return post((String) args[0], (String) args[1], args.length > 2 ? (Map<String, String>) args[2] : null);
            }
            OperationType type = method.getAnnotation(OperationType.class);
            String op = type != null ? type.value() : facade.getSimpleName() + "." + method.getName();
            String reply = post(op, gson.toJson(args == null ? new Object[0] : args), null);
            return method.getReturnType() == void.class ? null : gson.fromJson(reply, method.getGenericReturnType());
        }

        private String post(String operationType, String requestData, Map<String, String> headers) {
            String url = context.getGwUrl();
            if (url == null || url.isEmpty()) {
                String server = System.getProperty("yboard.server");
                if (server == null) throw new RpcException(9, "no gateway URL set");
                url = server + "/mgw.htm";
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Operation-Type", operationType);
                context.getRequestHeaders().forEach(conn::setRequestProperty);
                if (headers != null) headers.forEach(conn::setRequestProperty);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write((requestData == null ? "[]" : requestData).getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) try (InputStream is = in) { is.transferTo(buf); }
                String body = buf.toString(StandardCharsets.UTF_8);
                if (code != 200) throw new RpcException(code, body);
                return body;
            } catch (RpcException e) {
                throw e;
            } catch (Exception e) {
                throw new RpcException(2, "network error: " + e, e);
            }
        }
    }
}
