/*
 * Keeps the app's page chinfo chain behind a content provider and reports reads of it as analytics
 * events. Every write (append, update, delete) and read (full chain, first entry) goes through the
 * ContentResolver to the URI built below, so any process of the app can reach the single store.
 * Writes are filtered by length and by SpmUtils.checkChinfo before they are sent, and every
 * resolver failure is swallowed. When the provider lives in the same process, chain reads go to it
 * directly instead.
 */
package com.alipay.mobile.monitor.track.spm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
class ChinfoChainManager {

    /**
     * Projection names that ChinfoChainProvider.queryCursor switches on to pick which view of the
     * chain to return.
     */
    final static String CHAIN_TYPE_ORIGINAL = "original";
    final static String CHAIN_TYPE_FILTERED = "filtered";
    final static String CHAIN_TYPE_FIRST = "first";
    /**
     * ContentValues keys that ChinfoChainProvider.insert and updateChinfo read back, so both sides
     * must use the same strings.
     */
    public static String CHINFO_KEY = "chinfo";
    public static String VIEW_KEY = "viewKey";
    public static String FORCE_UPDATE_KEY = "isForce";
    /**
     * Length limits. A chinfo longer than maxLength is rejected on write, and a first chinfo
     * longer than maxRpcLength is only reported and still returned.
     */
    public int maxRpcLength = 200;
    public int maxLength = 1000;
    /**
     * Lazily created by getInstance. Building it reads the log context's application context, so
     * the logging context must be set up before the first call.
     */
    public static com.alipay.mobile.monitor.track.spm.ChinfoChainManager instance;

    public final ContentResolver contentResolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();

    /**
     * The authority is the app package name plus a fixed suffix, so each app addresses its own
     * provider.
     */
    public final Uri uri = Uri.parse("content://" + LoggerFactory.getLogContext().getApplicationContext().getPackageName() + ".spmtracker.chinfo");

    public ChinfoChainManager() {
    }

    /**
     * Locks on the class so that concurrent first calls create only one manager.
     */
    public static com.alipay.mobile.monitor.track.spm.ChinfoChainManager getInstance() {
        synchronized (ChinfoChainManager.class) {
            if (instance == null) {
                instance = new com.alipay.mobile.monitor.track.spm.ChinfoChainManager();
            }
            return instance;
        }
    }

    /**
     * The whole value and its length go out as ext params of an "antlog" event with the given
     * event ID.
     */
    public static void sendAntEvent(String chinfo, String event) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID(event);
        builder.setBizType("antlog");
        builder.addExtParam("data", chinfo);
        builder.addExtParam("content_length", "" + chinfo.length());
        AntEvent antEvent = builder.build();
        antEvent.send();
    }

    public void setChinfoMaxLength(int length) {
        this.maxLength = length;
    }

    public void setChinfoMaxLengthForRpc(int length) {
        this.maxRpcLength = length;
    }

    /**
     * append chinfo to chinfoChain.
     *
     * @param isForce    update last chinfo
     */
    public synchronized void appendChinfo(final String chinfo, final String viewKey, final boolean isForce) {
        // Null input is dropped silently, an oversized value is reported and dropped, and a value
        // failing checkChinfo is dropped unreported. Only the rest reach the provider, whose
        // insert applies them later on its worker thread.
        LoggerFactory.getTraceLogger().info("ChinfoChainManager", "appendChinfo, chinfo: " + chinfo);
        if (chinfo == null) {
            return;
        }
        // For example, with the default maxLength of 1000, a 1200-char chinfo is sent as an event
        // and never stored.
        if (chinfo.length() > maxLength) {
            sendAntEvent(chinfo, "10212");
            return;
        }
        if (!SpmUtils.checkChinfo(chinfo)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CHINFO_KEY, chinfo);
        values.put(VIEW_KEY, viewKey);
        // The provider unboxes this flag, so it is always put, even when false.
        values.put(FORCE_UPDATE_KEY, isForce);
        final ContentResolver contentResolver = this.contentResolver;
        if (null != contentResolver) {
            try {
                contentResolver.insert(uri, values);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * get 10 chinfoChain items
     * <p>
     * return like "[chinfo1, chinfo2..., chinfo10]"
     *
     * @param isUUID      create chinfoUUID.
     * @param isFiltered  get filtered chinfoChain.
     */
    public synchronized String getChinfoChain(final boolean isUUID, final String biz_name, final boolean isFiltered) {
        // Asks the provider for one string column: the queue-based chain (original) or the last
        // ten stack entries (filtered). With isUUID false the raw JSON array text is returned.
        // Otherwise the chain is sent in an event under a fresh UUID, and only that UUID is
        // returned.
        LoggerFactory.getTraceLogger().info("ChinfoChainManager", "getChinfoChain, isUUID: " + isUUID + ", biz_name: " + biz_name);

        String chinfoChain = null;
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver != null) {
            Cursor cursor = null;
            try {
                String chinfoChainType = isFiltered? CHAIN_TYPE_FILTERED : CHAIN_TYPE_ORIGINAL;
                // In the provider's own process the static instance is set, so the call skips the
                // resolver and its IPC.
                if (ChinfoChainProvider.instance != null) {
                    cursor = ChinfoChainProvider.instance.queryInMainProcess(uri, new String[]{chinfoChainType}, null, null, null);
                } else {
                    cursor = contentResolver.query(uri, new String[]{chinfoChainType}, null, null, null);
                }
                // Returning inside try still runs the finally block. The cursor is null here, so
                // nothing is closed.
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    chinfoChain = cursor.getString(0);
                }
            } catch (Throwable throwable) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        LoggerFactory.getTraceLogger().info("ChinfoChainManager", "getChinfoChain, result: " + chinfoChain);
        if (!isUUID) {
            return chinfoChain;
        }

        // An empty or "[]" chain is not worth reporting, so no UUID is created and null is
        // returned.
        if (TextUtils.isEmpty(chinfoChain) || chinfoChain.equals("[]")) {
            return null;
        }
        String chinfoUUID = UUID.randomUUID().toString();

        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("10211");
        builder.setBizType("antlog");
        builder.addExtParam("uuid", chinfoUUID);
        builder.addExtParam("data", chinfoChain);
        builder.addExtParam("biz_name", biz_name);
        if (isFiltered) {
            builder.addExtParam("isFiltered", "1");
        }
        AntEvent antEvent = builder.build();
        antEvent.send();
        LoggerFactory.getTraceLogger().info("ChinfoChainManager", "report chinfo chain event, uuid: " + chinfoUUID + ", biz_name: " + biz_name);
        return chinfoUUID;
    }

    /**
     * get the first chinfo.
     *
     * @return like the chinfo in RPC request.
     */
    public synchronized String getFirstChinfo() {
        // The provider returns the bottom (oldest remaining) stack entry. This method cuts it down
        // to the scm plus either newChinfo or chinfo.
        String firstChinfo = null;
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver != null) {
            Cursor cursor = null;
            try {
                String chinfoChainType = CHAIN_TYPE_FIRST;
                cursor = contentResolver.query(uri, new String[]{chinfoChainType}, null, null, null);
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    firstChinfo = cursor.getString(0);
                }
            } catch (Throwable throwable) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (firstChinfo != null) {
            try {
                // For example, {"scm":"s","chinfo":"c","x":1} becomes {"scm":"s","chinfo":"c"}. If
                // newChinfo is present, it is kept instead of chinfo.
                JSONObject firstChinfoObj = new JSONObject(firstChinfo);
                JSONObject jsonObject = new JSONObject();
                if (firstChinfoObj.has("scm")) {
                    jsonObject.put("scm", firstChinfoObj.getString("scm"));
                }
                if (firstChinfoObj.has("newChinfo")) {
                    jsonObject.put("newChinfo", firstChinfoObj.getString("newChinfo"));
                } else if (firstChinfoObj.has(CHINFO_KEY)) {
                    jsonObject.put(CHINFO_KEY, firstChinfoObj.getString(CHINFO_KEY));
                }

                // If neither key is present the reduced object is empty, and the unreduced string
                // from the provider is returned. If parsing throws, that string is also returned
                // as is.
                if (jsonObject.length() != 0) {
                    firstChinfo = jsonObject.toString();
                    // An over-long result is only reported; the caller still gets the full string.
                    if (firstChinfo.length() > maxRpcLength) {
                        sendAntEvent(firstChinfo, "10213");
                    }
                }
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().error("ChinfoChainManager", "getFirstChinfo error ", e);
            }
        }
        LoggerFactory.getTraceLogger().info("ChinfoChainManager", "getFirstChinfo: " + firstChinfo);
        return firstChinfo;
    }

    /**
     * update the last chinfo of the chain with the input chinfo
     */
    public synchronized void updateChinfo(final String chinfo) {
        // Unlike appendChinfo, this path skips checkChinfo. The provider merges the value into the
        // most recently queued entry.
        LoggerFactory.getTraceLogger().info("ChinfoChainManager", "updateChinfo, chinfo: " + chinfo);
        if (chinfo == null) {
            return;
        }
        if (chinfo.length() > maxLength) {
            sendAntEvent(chinfo, "10212");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CHINFO_KEY, chinfo);
        final ContentResolver contentResolver = this.contentResolver;
        if (null != contentResolver) {
            try {
                // The provider acts only when the selection is exactly "chinfoChain", and it
                // returns before the update is applied.
                contentResolver.update(uri, values, "chinfoChain", null);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * delete chinfo of the given page keys
     */
    public synchronized void deleteChinfo(final String[] pageKeys) {
        LoggerFactory.getTraceLogger().info("ChinfoChainManager", "deleteChinfo, pageKeys: " + pageKeys);
        final ContentResolver contentResolver = this.contentResolver;
        if (null != contentResolver) {
            try {
                // The provider ignores this selection text and uses only the args as the page keys
                // to pop back to.
                contentResolver.delete(uri, "pageKeys=", pageKeys);
            } catch (Throwable throwable) {
            }
        }
    }
}
