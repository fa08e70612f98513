/*
 * Sends backend calls through one shared OkHttp client. The public verbs (request, load, refresh,
 * post, markRead) only choose a method name; send looks up the path for that name plus the body's
 * simple class name in PATHS; call builds the URL, query and JSON body and enqueues the request.
 * onApiStart runs only once a request is built. Each call then ends in either onError, or onNext
 * followed by onCompleted, all on the main thread. FileDownloader and OssFileUploader reuse
 * httpClient and mainHandler.
 */
package wellanex.tencent_clound_im.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import wellanex.tencent_clound_im.entities.ErrorCode;
import wellanex.tencent_clound_im.global.Env;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.listeners.ContactRefreshEvent;

/**
 * The app's HTTP client: sends the request object as JSON to the backend at Env.API_BASE_URL and
 * parses the whole JSON answer into the caller's class. The endpoint follows from the pair (method
 * name, request class). Callbacks run on the main thread.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /** "method:RequestClass" -> path below Env.API_BASE_URL. */
    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        // One request class can map to different paths per method. For example, GetMomentEntity
        // goes to api/moments/customer through request and to api/moments/sales through load, and
        // SetRemarkEntity appears under three methods.
        PATHS.put("request:User", "api/login");
        PATHS.put("request:MassEntity", "api/mass");
        PATHS.put("request:GetMomentEntity", "api/moments/customer");
        PATHS.put("load:GetMomentEntity", "api/moments/sales");
        PATHS.put("refresh:SetRemarkEntity", "api/remark");
        PATHS.put("refresh:AddFriEntity", "api/friend/verify");
        PATHS.put("refresh:GetSyncMsgPostEntity", "api/crm/history");
        PATHS.put("refresh:AgainCreateLinksEntity", "api/paylink/info");
        PATHS.put("refresh:CreateLinksOpenEntity", "api/paylink/create");
        PATHS.put("refresh:ImpotHzEntity", "api/account/open");
        PATHS.put("post:SetRemarkEntity", "api/customer/info");
        PATHS.put("post:FollowMsgEntity", "api/followup");
        PATHS.put("markRead:SetRemarkEntity", "api/friend/read");
        // This key is read only by get(), which hands the path to call directly instead of going
        // through send.
        PATHS.put("get:String", "api/customer/sales");
    }

    /**
     * Both are created lazily under the class lock, so all callers share one connection pool and
     * one main-thread Handler.
     */
    private static OkHttpClient sHttp;
    private static Handler sMain;

    /** The OkHttp client shared by every backend call (also used by Retrofit and the file helpers). */
    public static synchronized OkHttpClient httpClient() {
        if (sHttp == null) {
            // Allows 10 s to connect and 30 s for each read.
            sHttp = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
        return sHttp;
    }

    static synchronized Handler mainHandler() {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }

    /** Login: User -> UserSig. */
    public static <T> void request(Context context, Class<T> cls, Object body, ApiRequestCallBack<T> cb) {
        // The context is not read. A fresh ApiClient is made just for this call, since instances
        // hold no state.
        new ApiClient().send("request", cls, body, null, cb);
    }

    public <T> void request(Class<T> cls, Object body, ApiRequestCallBack<T> cb) {
        send("request", cls, body, null, cb);
    }

    public <T> void load(Class<T> cls, Object body, ApiRequestCallBack<T> cb) {
        send("load", cls, body, null, cb);
    }

    public <T> void refresh(Class<T> cls, Object body, ApiRequestCallBack<T> cb) {
        send("refresh", cls, body, null, cb);
    }

    /** Signed call about one customer: adds t, sign and identifier to the query. */
    public <T> void refresh(Class<T> cls, long timestamp, String sign, String identifier, Object body,
                            ApiRequestCallBack<T> cb) {
        // The identifier pair is added to the map even when its value is null; call then drops
        // null values, so the query carries only t and sign.
        send("refresh", cls, body, query(timestamp, sign, "identifier", identifier), cb);
    }

    public <T> void post(Class<T> cls, Object body, ApiRequestCallBack<T> cb) {
        send("post", cls, body, null, cb);
    }

    /** Signed call: adds t and sign to the query. */
    public <T> void post(Class<T> cls, long timestamp, String sign, Object body, ApiRequestCallBack<T> cb) {
        send("post", cls, body, query(timestamp, sign, null, null), cb);
    }

    public <T> void markRead(Class<T> cls, Object body, ApiRequestCallBack<T> cb) {
        send("markRead", cls, body, null, cb);
    }

    /** The sales accounts that own a customer (GET, identifier in the query). */
    public <T> void get(Class<T> cls, String identifier, ApiRequestCallBack<T> cb) {
        Map<String, String> q = new HashMap<>();
        q.put("identifier", identifier);
        // The body is null; call builds no request body for GET.
        call("GET", PATHS.get("get:String"), null, q, cls, cb);
    }

    /**
     * Pull-to-refresh of a list (no paging). Type 1, the contact list: a pull makes ContactsFragment
     * re-read all friends (ContactRefreshEvent); it ends the refresh when they are in.
     */
    public static void refresh(Activity activity, BGARefreshLayout refreshLayout, int type) {
        // Passing false to the normal view holder turns off its load-more footer.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, false));
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
                // This only starts the reload. Ending the refresh animation is left to whoever
                // handles ContactRefreshEvent.
                ContactRefreshEvent.getInstance().getAllFriAgain();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
                // Returning false tells the layout there is no further page to load.
                return false;
            }
        });
    }

    private static Map<String, String> query(long t, String sign, String key, String value) {
        Map<String, String> q = new HashMap<>();
        q.put("t", Long.toString(t));
        q.put("sign", sign);
        if (key != null) {
            q.put(key, value);
        }
        return q;
    }

    private <T> void send(String method, Class<T> cls, Object body, Map<String, String> query,
                          ApiRequestCallBack<T> cb) {
        // The key comes from the body's simple class name, so refresh with a SetRemarkEntity gives
        // "refresh:SetRemarkEntity" and the path api/remark. A null body gives "refresh:null",
        // which has no entry and fails.
        String key = method + ":" + (body == null ? "null" : body.getClass().getSimpleName());
        String path = PATHS.get(key);
        if (path == null) {
            // This is reported before onApiStart, so the caller sees onError with no preceding
            // start.
            fail(cb, new IllegalArgumentException("no endpoint for " + key), ErrorCode.DEFAULT, "no endpoint for " + key);
            return;
        }
        // Every call made through send is a POST; only get() issues a GET.
        call("POST", path, body, query, cls, cb);
    }

    /**
     * Generic call: httpMethod (GET/POST) on path below Env.API_BASE_URL, body as JSON (POST),
     * answer parsed into cls (null cls: onNext gets null). Non-2xx answers carry
     * {"errcode","errmsg"} and go to onError; network failures report ErrorCode.ERROR.
     */
    public <T> void call(String httpMethod, String path, Object body, Map<String, String> query,
                         final Class<T> cls, final ApiRequestCallBack<T> cb) {
        // The base and path are joined as plain text with no slash inserted: a base ending in
        // "/x/" plus "api/login" gives ".../x/api/login".
        HttpUrl url = HttpUrl.parse(Env.API_BASE_URL + path);
        if (url == null) {
            fail(cb, new IOException("bad url " + Env.API_BASE_URL + path), ErrorCode.ERROR, "bad url");
            return;
        }
        if (query != null) {
            HttpUrl.Builder b = url.newBuilder();
            for (Map.Entry<String, String> e : query.entrySet()) {
                // Null values are dropped instead of sent, so a null sign or identifier simply
                // does not appear in the query.
                if (e.getValue() != null) {
                    b.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            url = b.build();
        }
        Request.Builder rb = new Request.Builder().url(url);
        if ("GET".equals(httpMethod)) {
            rb.get();
        } else {
            // A null body sends the empty object {}, because OkHttp requires a body for POST.
            rb.method(httpMethod, RequestBody.create(JSON, body == null ? "{}" : GSON.toJson(body)));
        }
        Request request = rb.build();
        // On the main thread this runs inline, before enqueue. Otherwise it is posted to the same
        // main queue that fail and the success runnable later use, so it still arrives first.
        onMain(new Runnable() {
            @Override
            public void run() {
                cb.onApiStart();
            }
        });
        httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, e, ErrorCode.ERROR, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(cb, e, ErrorCode.ERROR, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                } finally {
                    // Closed in finally so the connection is released whether or not the read
                    // worked. The code after this uses only the copied text and the status.
                    response.close();
                }
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String msg = response.message();
                    try {
                        // For example, a 500 answer with body {"errcode":7} reports code 7
                        // together with the HTTP reason phrase. If the body has neither key, the
                        // HTTP status and message are kept.
                        JsonObject o = new JsonParser().parse(text).getAsJsonObject();
                        if (o.has("errcode")) {
                            code = o.get("errcode").getAsInt();
                        }
                        if (o.has("errmsg")) {
                            msg = o.get("errmsg").getAsString();
                        }
                    } catch (RuntimeException ignored) {
                        // not JSON: keep the HTTP status and message
                    }
                    // The exception text keeps the real HTTP status even when code has been
                    // replaced by errcode.
                    fail(cb, new IOException("HTTP " + response.code() + " " + msg), code, msg);
                    return;
                }
                final T data;
                try {
                    // Parsing happens on OkHttp's thread, so only the finished object crosses to
                    // the main thread.
                    data = cls == null ? null : GSON.fromJson(text, cls);
                } catch (RuntimeException e) {
                    fail(cb, e, ErrorCode.DEFAULT, "bad answer: " + e.getMessage());
                    return;
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // SUCCESS is passed for any 2xx answer that parses. Any status field
                        // inside the parsed object is for the caller to check.
                        cb.onNext(ErrorCode.SUCCESS, data);
                        cb.onCompleted();
                    }
                });
            }
        });
    }

    private static void fail(final ApiRequestCallBack<?> cb, final Throwable e, final int code, final String msg) {
        // Always posted, never run inline, even when already on the main thread, unlike onMain.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.onError(e, code, msg);
            }
        });
    }

    /** Runs r now when on the main thread, else posts it there. */
    static void onMain(Runnable r) {
        // Compares Loopers, so a background thread that has its own Looper still posts to the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }
}
