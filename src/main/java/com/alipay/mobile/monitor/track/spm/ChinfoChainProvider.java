/*
 * Holds the chinfo chain in memory in two views that share the same PageChinfo objects. One is a
 * FIFO capped at ten, in visit order, that records back-navigation. The other is a stack that is
 * popped back when pages close. Insert, update and delete are queued on one worker thread and
 * return at once. Each mutation, under the provider lock, then rebuilds the two cached JSON
 * strings that queries usually return. Queries return a one-row ChinfoCursor whose single string
 * is picked by the first projection entry.
 */
package com.alipay.mobile.monitor.track.spm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.tracker.trace.StartupManager;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ChinfoChainProvider extends ContentProvider {

    /**
     * Set in onCreate so callers in the same process can reach this provider without IPC.
     */
    public static ChinfoChainProvider instance = null;
    /**
     * The stack's top is the current page. Because entries are shared with chinfoQueue, setting a
     * back flag here also shows up in the queue JSON.
     */
    public Stack<PageChinfo> chinfoStack; // Store all chinfo, but delete some items
    public LimitQueue<PageChinfo> chinfoQueue; // Limit size to show 10 chinfo items
    public ThreadPoolExecutor executor;
    /**
     * JSON arrays rebuilt after each mutation. They stay null until the first insert, delete or
     * update has run.
     */
    public String queueJsonCache;
    public String stackJsonCache;

    @Override
    public boolean onCreate() {
        chinfoQueue = new LimitQueue<>(10);
        chinfoStack = new Stack<>();
        // One worker thread runs tasks in submission order. The queue holds at most 60 pending
        // tasks, and execute throws once it is full.
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(60));
        instance = this;
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, String sortOrder) {
        // Unless "get_chinfo_chain_use_pool" is on, the query runs directly on the caller's
        // thread.
        boolean usePool = BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("get_chinfo_chain_use_pool", false);
        if (!usePool) {
            return queryCursor(projection, selectionArgs);
        }
        Cursor cursor;
        // Queued behind any insert, delete or update submitted earlier, so the pooled read sees
        // those changes.
        Future<Cursor> future = executor.submit(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                return queryCursor(projection, selectionArgs);
            }
        });
        try {
            // The caller waits at most one second. On timeout, rejection or failure it gets a
            // cursor holding null, which the caller reads as no chain.
            cursor = future.get(1000, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            cursor = new ChinfoCursor(null);
        }
        return cursor;
    }

    /**
     * Same as query; callers in this process use it to avoid going through the resolver.
     */
    public Cursor queryInMainProcess(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // If already main process, don't call IPC function
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Synchronized with the mutation tasks, so it never sees a half-applied change. Any exception,
     * such as bad JSON or missing selectionArgs, is swallowed and leaves the result null.
     */
    public final synchronized Cursor queryCursor(String[] projection, String[] selectionArgs) {
        String tmp = null;

        if (null != projection && projection.length > 0) {
            try {
                switch (projection[0]) {
                    case ChinfoChainManager.CHAIN_TYPE_ORIGINAL:
                        boolean useCache = BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("get_chinfo_chain_use_cache", true);
                        // Cached by default; the cache is current once the last queued mutation
                        // has finished.
                        tmp = useCache? queueJsonCache: queueChinfoJson();
                        break;
                    case ChinfoChainManager.CHAIN_TYPE_FILTERED:
                        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("get_chinfo_chain_use_cache", true)) {
                            tmp = stackJsonCache;
                        } else {
                            tmp = stackChinfoJson();
                        }
                        break;
                    case ChinfoChainManager.CHAIN_TYPE_FIRST:
                        // firstElement is the bottom of the stack. Parsing and re-serialising
                        // returns the stored JSON in normalised form.
                        if (!chinfoStack.empty()) {
                            tmp = new JSONObject(chinfoStack.firstElement().getChinfo()).toString();
                        }
                        break;
                    // Recognised, but yields a cursor holding null.
                    case "loggingInfoNew":
                        break;
                    case "startup":
                        tmp = StartupManager.getStartup();
                        break;
                    case "spmBoolConfig":
                        // Args are key and default ("yes" means true), and the answer comes back
                        // as "yes" or "no".
                        tmp = BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig(selectionArgs[0], "yes".equals(selectionArgs[1]), false)? "yes" : "no";
                        break;
                    // Each matching branch breaks out of the whole switch. A type that matches no
                    // branch, a wrong arg count, or a missing GPath provider falls through to the
                    // general cache below. For example, "snapshot" with two args returns
                    // getTorchGPathCache().
                    case "torchGPath":
                        if (selectionArgs != null && selectionArgs.length > 0) {
                            String type = selectionArgs[0];
                            if ("defaultCache".equals(type)) {
                                tmp = TorchGPathManager.getInstance().getDefaultGPathCache();
                                break;
                            } else if ("snapshot".equals(type) && selectionArgs.length == 3) {
                                if (TorchGPathManager.getInstance().getTorchGPathProvider() != null) {
                                    tmp = TorchGPathManager.getInstance().getTorchGPathProvider().getTorchGPath(selectionArgs[1], selectionArgs[2], false);
                                    break;
                                }
                            } else if ("defaultSnapshot".equals(type) && selectionArgs.length == 3) {
                                if (TorchGPathManager.getInstance().getTorchGPathProvider() != null) {
                                    tmp = TorchGPathManager.getInstance().getTorchGPathProvider().getTorchGPath(selectionArgs[1], selectionArgs[2], true);
                                    break;
                                }
                            } else if ("appIdSnapshot".equals(type) && selectionArgs.length == 2) {
                                if (TorchGPathManager.getInstance().getTorchGPathProvider() != null) {
                                    tmp = TorchGPathManager.getInstance().getTorchGPathProvider().getTorchGPath(selectionArgs[1]);
                                    break;
                                }
                            }
                        }
                        tmp = TorchGPathManager.getInstance().getTorchGPathCache();
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        return new ChinfoCursor(tmp);
    }

    /**
     * Serialises the queue oldest-first, at most ten entries, adding "isBack":"1" to entries
     * popped by doDelete. If any entry is not valid JSON, the result is null.
     */
    public final String queueChinfoJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < chinfoQueue.size(); i++) {
                JSONObject jsonObject = new JSONObject(chinfoQueue.get(i).getChinfo());
                if (chinfoQueue.get(i).isBack()) {
                    jsonObject.put("isBack", "1");
                }
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (Exception e) {
        }
        return null;
    }

    public final String stackChinfoJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            int start = 0;
            // Only the top ten entries are sent, bottom to top. For example, a stack of 14 outputs
            // indexes 4 through 13.
            if (chinfoStack.size() >= 10) {
                start = chinfoStack.size() - 10;
            }
            for (int i = start; i < chinfoStack.size(); i++) {
                jsonArray.put(new JSONObject(chinfoStack.get(i).getChinfo()));
            }
            return jsonArray.toString();
        } catch (Exception e) {
        }
        return null;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The lock guards only the submit. The chain changes later on the worker, so the returned uri
     * does not mean the insert has been applied.
     */
    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues values) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ChinfoChainProvider.this) {
                    String newChinfo = (String) values.get(ChinfoChainManager.CHINFO_KEY);
                    String viewKey = (String) values.get(ChinfoChainManager.VIEW_KEY);
                    // Unboxing needs the flag to be present; ChinfoChainManager always puts it.
                    boolean isForce = values.getAsBoolean(ChinfoChainManager.FORCE_UPDATE_KEY);
                    if (!TextUtils.isEmpty(newChinfo)) {
                        // A first chinfo, or one from a view key different from the current top,
                        // becomes a new node in both the queue and the stack.
                        if (chinfoStack.empty()) {
                            PageChinfo pageChinfo = new PageChinfo(newChinfo, viewKey);
                            chinfoQueue.offer(pageChinfo);
                            chinfoStack.push(pageChinfo);
                        } else {
                            PageChinfo oldChinfo = chinfoStack.peek();
                            if (!oldChinfo.getPageKey().equals(viewKey)) {
                                PageChinfo pageChinfo = new PageChinfo(newChinfo, viewKey);
                                chinfoQueue.offer(pageChinfo);
                                chinfoStack.push(pageChinfo);
                            } else {
                                // A repeat of the current page only counts when forced. Then the
                                // new and old values are merged by refreshParam and the back flag
                                // is cleared, and since the object is shared the queue entry
                                // changes too. An unforced repeat is dropped.
                                if (isForce) {
                                    oldChinfo.setChinfo(SpmUtils.refreshParam(newChinfo, oldChinfo.getChinfo()));
                                    oldChinfo.setBack(false);
                                }
                            }
                        }
                    }
                }
                // Caches are rebuilt even when nothing changed.
                synchronized (ChinfoChainProvider.this) {
                    queueJsonCache = queueChinfoJson();
                    stackJsonCache = stackChinfoJson();
                }
            }
        });
        return uri;
    }

    /**
     * Returns 0 at once. The selection is ignored and selectionArgs are treated as page keys.
     */
    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doDelete(selectionArgs);
                synchronized (ChinfoChainProvider.this) {
                    queueJsonCache = queueChinfoJson();
                    stackJsonCache = stackChinfoJson();
                }
            }
        });
        return 0;
    }

    /**
     * Delete PageChinfo with special pageKey (viewKey).
     * Get to the pageKey, and remove all PageChinfo at the top of Stack.
     *
     * @param pageKeys List<pageKey>
     */
    public synchronized void doDelete(final String[] pageKeys) {
        // For each key that is on the stack, pops from the top down to and including that key's
        // entry, flagging each popped page as back. Example: stack A,B,C,D with D on top and key B
        // pops D, C and B, leaving A. The queue still holds B, C and D, now marked isBack.
        if (null != pageKeys && pageKeys.length > 0) {
            for (int i = 0; i < pageKeys.length; i++) {
                String key = pageKeys[i];
                if (!TextUtils.isEmpty(key)) {
                    boolean exist = false;
                    Iterator<PageChinfo> it = chinfoStack.iterator();
                    while (it.hasNext()) {
                        if (it.next().getPageKey().equals(key)) {
                            // pageKey is right
                            exist = true;
                            break;
                        }
                    }
                    // A key that is not on the stack is skipped, so the loop below never empties
                    // the stack looking for it. This also covers a key already popped by an
                    // earlier key in the same call.
                    if (!exist) {
                        // should not delete it
                        continue;
                    }
                    // clean stack
                    while (!chinfoStack.empty()) {
                        PageChinfo page = chinfoStack.pop();
                        page.setBack(true);
                        if (page.getPageKey().equals(key)) {
                            // find it
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 1 before the worker runs. Only the selection "chinfoChain" leads to any change.
     */
    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != selection) {
                    switch (selection) {
                        case "chinfoChain":
                            updateChinfo(values);
                            break;
                    }
                }
            }
        });
        return 1;
    }

    /**
     * Merges the new value into the last queued entry, which may no longer be the stack top after
     * a delete.
     */
    public void updateChinfo(final ContentValues values) {
        synchronized (this) {
            String tmp = (String) values.get(ChinfoChainManager.CHINFO_KEY);
            if (!TextUtils.isEmpty(tmp)) {
                // With no entries queued there is nothing to merge into, so the update is logged
                // and dropped.
                if (chinfoQueue.size() == 0) {
                    LoggerFactory.getTraceLogger().error("ChinfoChainProvider", "update(): chinfoChain is empty");
                    return;
                }
                String tmpAfter = chinfoQueue.getLast().getChinfo();
                if (tmp != null && tmpAfter != null) {
                    Map<String, String> map1 = SpmUtils.parseJsonToMap(tmp);
                    // A new value that does not parse into a map leaves the old value in place. An
                    // old value that does not parse is replaced by the new one.
                    if (map1 == null) {
                        chinfoQueue.getLast().setChinfo(tmpAfter);
                    } else {
                        Map<String, String> map2 = SpmUtils.parseJsonToMap(tmpAfter);
                        if (map2 == null) {
                            chinfoQueue.getLast().setChinfo(tmp);
                        } else {
                            String chinfo1 = map1.get(ChinfoChainManager.CHINFO_KEY);
                            String chinfo2 = map2.get(ChinfoChainManager.CHINFO_KEY);
                            // The two are merged only when both name the same non-empty chinfo.
                            // Otherwise the old value is kept, so an update for another chinfo is
                            // ignored.
                            if (!TextUtils.isEmpty(chinfo1) && chinfo1.equals(chinfo2)) {
                                String res = SpmUtils.refreshParam(tmp, tmpAfter);
                                chinfoQueue.getLast().setChinfo(res);
                            } else {
                                chinfoQueue.getLast().setChinfo(tmpAfter);
                            }
                        }
                    }
                } else {
                    chinfoQueue.getLast().setChinfo(tmp);
                }
            }
        }
        synchronized (this) {
            // Taken as a separate lock so the caches reflect the merge just made.
            queueJsonCache = queueChinfoJson();
            stackJsonCache = stackChinfoJson();
        }
    }

    /**
     * LimitQueue(FIFO) can store limited size elements.
     * If  size of the queue is too big, pop the first element.
     * @param <E> PageChinfo
     */
    public class LimitQueue<E> {

        /**
         * Oldest element first. Index 0 is the next to be evicted.
         */
        public final LinkedList<E> items = new LinkedList<>();
        public final int limit;

        public LimitQueue(int limit) {
            this.limit = limit;
        }

        public E get(int index) {
            return items.get(index);
        }

        public E getLast() {
            return items.getLast();
        }

        /**
         * When the queue is full the head is dropped first. With the limit of 10, the 11th offer
         * drops the oldest entry.
         */
        public void offer(E v) {
            if (items.size() >= limit) {
                items.poll();
            }
            items.offer(v);
        }

        public E pollLast() {
            return items.pollLast();
        }

        public int size() {
            return items.size();
        }
    }

    /**
     * A fixed one-row, one-column cursor. getCount is 1, so moveToFirst always succeeds, and
     * getString returns the held value, possibly null, whatever column is asked for.
     */
    public class ChinfoCursor extends AbstractCursor {

        public final String chinfo;

        public ChinfoCursor(String chinfo) {
            this.chinfo = chinfo;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{"chinfo_chain"};
        }

        @Override
        public String getString(int column) {
            return chinfo;
        }

        @Override
        public short getShort(int column) {
            // Numeric getters always return 0; callers read only getString.
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }
}
