/*
 * Carries link-transaction commands into a background intent service as Intent extras and hands
 * them to the monitor logger. processTransaction puts the caller's bundle into an intent aimed at
 * this service and starts it through OreoServiceUnlimited with a ServiceConnection. It then blocks
 * for up to three seconds waiting for the connection. onHandleIntent reads LINK_ACTION_KEY from
 * the extras and sends start, record, end or rollback to LoggerFactory.getMonitorLogger().
 * checkInit and getFieldMap both read a wire Message's declared fields by reflection and turn each
 * ProtoField annotation into FieldInfo entries with numeric label and type codes. checkInit caches
 * a schema without values in the static flist, while getFieldMap builds a fresh map keyed by tag
 * that carries the current values.
 */
package com.alipay.mobile.common.logging.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedIntentService;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LinkTransactionService extends OreoServiceUnlimitedIntentService {
    private static final String TAG = "LinkTransactionService";

    /**
     * Action codes stored under LINK_ACTION_KEY; onHandleIntent compares
     * bundle.getInt(LINK_ACTION_KEY) against them, so a bundle without the key reads as 0 and
     * matches none of them.
     */
    public static final int LINK_TRANSATION_START = 1;
    public static final int LINK_TRANSATION_RECORD = 2;
    public static final int LINK_TRANSATION_END =  3;
    public static final String LINK_ACTION_KEY = "LINK_ACTION_KEY";
    public static final int LINK_TRANSATION_ROLLBACK =4;

    /**
     * Shared field schema filled by checkInit and read directly by other code; if the message
     * class yields no fields it stays an empty list, and the next checkInit call rebuilds it.
     */
    public static List<FieldInfo> flist;

    public LinkTransactionService(String name) {
        super(name);
    }
    public LinkTransactionService() {
        super("LinkTransactionService");
    }

    /**
     * Synchronized so concurrent first calls build flist only once; the early return relies on
     * flist being non-empty, so an empty result is rebuilt on every call.
     */
    public static synchronized void checkInit(Message msg){
        try {
            if (flist != null && flist.size() > 0) {
                return;
            }
            flist = new ArrayList<FieldInfo>();
            Field[] fields = msg.getClass().getDeclaredFields();

            for(int i=0; i<fields.length; i++) {
                try {
                    // Every declared field gets an entry, even one without a ProtoField
                    // annotation; such entries carry only the name.
                    FieldInfo fi = new FieldInfo();
                    fi.name = fields[i].getName();
                    ProtoField annt = null;
                    try {
                        annt = fields[i].getAnnotation(ProtoField.class);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    if (annt != null){
                        fi.tag = annt.tag();
                        Datatype dt = annt.type();
                        // Every branch of the chain below reassigns fi.type, so the stored code
                        // always comes from that local mapping rather than dt.value().
                        fi.type = dt.value();
                        // Label codes: OPTIONAL is 0, REQUIRED is 1, REPEATED is 2, and any other
                        // label falls back to 0 like OPTIONAL.
                        if (annt.label() ==  Label.OPTIONAL)
                        {
                            fi.label = 0;
                        }else if (annt.label() ==  Label.REQUIRED)
                        {
                            fi.label = 1;
                        }else if (annt.label() ==  Label.REPEATED)
                        {
                            fi.label = 2;
                        }else
                        {
                            fi.label = 0;
                        }
                        // Each listed Datatype maps to a fixed integer code, e.g. STRING to 0,
                        // BOOL to 3 and INT32 to 5; any datatype not listed falls back to 5, the
                        // same code as INT32.
                        if (dt == Datatype.STRING)
                        {
                            fi.type =0;
                        }else if (dt == Datatype.BOOL)
                        {
                            fi.type =3;
                        }else if (dt == Datatype.INT32)
                        {
                            fi.type =5;
                        }else if (dt == Datatype.BYTES)
                        {
                            fi.type =1;
                        }else if (dt == Datatype.DOUBLE)
                        {
                            fi.type =12;
                        }else if (dt == Datatype.ENUM)
                        {
                            fi.type =4;
                        }else if (dt == Datatype.FIXED32)
                        {
                            fi.type =10;
                        }else if (dt == Datatype.FIXED64)
                        {
                            fi.type =13;
                        }else if (dt == Datatype.FLOAT)
                        {
                            fi.type =9;
                        }else if (dt == Datatype.SFIXED32)
                        {
                            fi.type = 11;
                        }else if (dt == Datatype.SFIXED64)
                        {
                            fi.type =14;
                        }else if (dt == Datatype.INT64)
                        {
                            fi.type =6;
                        }else if (dt == Datatype.UINT32)
                        {
                            fi.type =7;
                        }else if (dt == Datatype.UINT64)
                        {
                            fi.type =8;
                        }else
                        {
                            fi.type =5;
                        }
                        try {
                            // Values stay blank here because checkInit records only the schema;
                            // getFieldMap fills real values.
                            fi.stringValue = "";
                            fi.intValue = 0;
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                    }
                    // A failure on one field is swallowed by the inner catch, so only that field
                    // is left out of flist.
                    flist.add(fi);
                }catch(Throwable e2){
                }
            }
        }catch(Throwable e2){
            e2.getMessage();
        }
    }

    /**
     * Reads a declared field literally named "bizType" by reflection. It returns null for a null
     * message, a null value, a missing field or a failed read, and logs a warning only in the last
     * two cases. A non-string value is turned into text, e.g. Integer 7 becomes "7".
     */
    public static String getBizTypeFromMessage(Message msg) {
        if (msg == null) {
            return null;
        }
        try {
            Field f = msg.getClass().getDeclaredField("bizType");
            Object bizType = f.get(msg);
            return bizType == null ? null : String.valueOf(bizType);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "getBizTypeFromMessage ex:" + e.toString());
            return null;
        }
    }
    /**
     * Builds a new map on each call, keyed by proto tag and holding each annotated field's current
     * value. Unannotated fields are skipped, and a later field with the same tag replaces an
     * earlier one. A null msg throws inside the outer try, so the result is an empty map.
     */
    public static Map<Integer, FieldInfo> getFieldMap(Message msg){
        ConcurrentHashMap<Integer, FieldInfo> result = new ConcurrentHashMap<Integer, FieldInfo>();
        try {
            Field[] fields = msg.getClass().getDeclaredFields();
            for(int i=0; i<fields.length; i++) {
                try {
                    FieldInfo fi = new FieldInfo();
                    fi.name = fields[i].getName();
                    // The value is read before the annotation check; if the read throws, the inner
                    // catch drops the field entirely.
                    Object o = fields[i].get(msg);
                    ProtoField annt = null;
                    try {
                        annt = fields[i].getAnnotation(ProtoField.class);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    if (annt == null){
                        continue;
                    }
                    fi.tag = annt.tag();
                    Datatype dt = annt.type();
                    fi.type = dt.value();
                    if (annt.label() ==  Label.OPTIONAL)
                    {
                        fi.label = 0;
                    }else if (annt.label() ==  Label.REQUIRED)
                    {
                        fi.label = 1;
                    }else if (annt.label() ==  Label.REPEATED)
                    {
                        fi.label = 2;
                    }else
                    {
                        fi.label = 0;
                    }
                    if (dt == Datatype.STRING)
                    {
                        fi.type =0;
                    }else if (dt == Datatype.BOOL)
                    {
                        fi.type =3;
                    }else if (dt == Datatype.INT32)
                    {
                        fi.type =5;
                    }else if (dt == Datatype.BYTES)
                    {
                        fi.type =1;
                    }else if (dt == Datatype.DOUBLE)
                    {
                        fi.type =12;
                    }else if (dt == Datatype.ENUM)
                    {
                        fi.type =4;
                    }else if (dt == Datatype.FIXED32)
                    {
                        fi.type =10;
                    }else if (dt == Datatype.FIXED64)
                    {
                        fi.type =13;
                    }else if (dt == Datatype.FLOAT)
                    {
                        fi.type =9;
                    }else if (dt == Datatype.SFIXED32)
                    {
                        fi.type = 11;
                    }else if (dt == Datatype.SFIXED64)
                    {
                        fi.type =14;
                    }else if (dt == Datatype.INT64)
                    {
                        fi.type =6;
                    }else if (dt == Datatype.UINT32)
                    {
                        fi.type =7;
                    }else if (dt == Datatype.UINT64)
                    {
                        fi.type =8;
                    }else
                    {
                        fi.type =5;
                    }
                    try {
                        fi.stringValue = "";
                        fi.intValue = 0;
                        // Only three kinds of value are captured. A String is copied into
                        // stringValue. An Integer such as 42 gives intValue 42 and stringValue
                        // "42". An Enum uses its ordinal, so the third constant gives 2 and "2".
                        // Any other type, or null, keeps "" and 0.
                        if (o != null){
                            if (o instanceof java.lang.String){
                                fi.stringValue = (String)o;
                            }else if (o instanceof java.lang.Integer){
                                fi.intValue = (Integer)o;
                                fi.stringValue = String.valueOf(o);
                            }else if (o instanceof java.lang.Enum){
                                fi.intValue = ((Enum)o).ordinal();
                                fi.stringValue = String.valueOf(((Enum)o).ordinal());
                            }
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    // Keyed by tag, so two fields declaring the same tag leave only the last one
                    // read.
                    result.put(fi.tag, fi);
                }catch(Throwable e2){
                }
            }
        }catch(Throwable e2){
            e2.getMessage();
        }
        return result;
    }
    /**
     * Synchronized, so callers run one at a time, and each call can block its thread for up to
     * three seconds. The action is set to the package name because onHandleIntent drops intents
     * whose action is empty.
     */
    public static synchronized void processTransaction(Context context , Bundle bundle , int action){
        Intent intent = new Intent();
        // 包名
        intent.setClassName(context, LinkTransactionService.class.getName());
        intent.setAction(context.getPackageName());
        try{
           // If attaching the bundle throws, the intent is still sent, but onHandleIntent then
           // sees no extras and returns without acting.
           intent.putExtras(bundle);
           intent.setPackage(context.getPackageName());
        }catch(Throwable e){
        }
        try{
            // onServiceConnected releases the latch, so await returns on connection or after the
            // three-second timeout, whichever comes first; a timeout is not reported.
            final CountDownLatch latch = new CountDownLatch(1);
            ServiceConnection conn = new ServiceConnection(){
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LoggerFactory.getTraceLogger().info("Logging", "onServiceConnected");
                    latch.countDown();
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LoggerFactory.getTraceLogger().info("Logging", "onServiceDisconnected");
                }
            };
            ComponentName cn = OreoServiceUnlimited.startService(context, intent , LinkTransactionService.class.getName(),conn);
            // A null component is only logged; the method still waits on the latch until the
            // timeout.
            if(cn == null){
                LoggerFactory.getTraceLogger().error(TAG, "processTransaction: start service occured error");
            }
            try {
                latch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().info("Logging", "InterruptedException:" + e.getMessage());
            }
            LoggerFactory.getTraceLogger().info("Logging", "end processTransaction:" + action);
        } catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, "processTransaction: " + e);
        }

    }

    /**
     * Starts LogServiceInToolsProcess with the action set to the package name plus "test" and no
     * extras, without waiting for a connection.
     */
    public static void test(Context context){
        Intent intent = new Intent();
        // 包名
        intent.setClassName(context, LogServiceInToolsProcess.class.getName());
        intent.setAction(context.getPackageName() + "test");
        try{
            intent.setPackage(context.getPackageName());
        }catch(Throwable e){
        }
        try{
            ComponentName cn = OreoServiceUnlimited.startService(context, intent);
            if(cn == null){
                LoggerFactory.getTraceLogger().error(TAG, "processTransaction: start service occured error");
            }
        } catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, "processTransaction: " + e);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerFactory.getTraceLogger().info(TAG, "onCreate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerFactory.getTraceLogger().info(TAG, "onDestroy");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Runs on the service's worker thread. The action only has to be non-empty, since its
        // value is never checked. Dispatch goes by LINK_ACTION_KEY, and an unknown code does
        // nothing.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Bundle  bundle = intent.getExtras();
        if (TextUtils.isEmpty(action) || bundle == null) {
            return;
        }

	 LoggerFactory.getTraceLogger().info(TAG, "action: " + action);
	 LoggerFactory.getTraceLogger().info(TAG, "LINK_ACTION_KEY: " + bundle.getInt(LINK_ACTION_KEY));
        // START needs non-empty tranId, linkName and calculateRule and a non-empty fields list;
        // extMap is optional and may be null.
        if(bundle.getInt(LINK_ACTION_KEY) == LINK_TRANSATION_START){
            try {
                String tranId = bundle.getString("tranId");
                String linkName = bundle.getString("linkName");
                ArrayList<String> fields = bundle.getStringArrayList("fields");
                String calculateRule = bundle.getString("calculateRule");
                // The unchecked cast throws ClassCastException if extMap holds another
                // Serializable type, and the catch below only logs it.
                HashMap<String, String> extMap = (HashMap<String, String>)bundle.getSerializable("extMap");
                if (TextUtils.isEmpty(tranId) || TextUtils.isEmpty(linkName) ||
                        TextUtils.isEmpty(calculateRule) || fields == null || fields.size() ==0 ) {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                    return;
                }
                LoggerFactory.getMonitorLogger().startLinkTransaction(tranId, linkName, calculateRule, fields,extMap);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }
        }else if(bundle.getInt(LINK_ACTION_KEY) == LINK_TRANSATION_RECORD){
            try {
                String tranId = bundle.getString("tranId");
                // seq reads as 0 when absent.
                long seq = bundle.getLong("seq");
                byte[] node = bundle.getByteArray("node");
                byte[] fieldlist = bundle.getByteArray("fieldlist");
                if (TextUtils.isEmpty(tranId) || node == null || node.length == 0 ) {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                    return;
                }
                if (fieldlist == null || fieldlist.length == 0){
                    LoggerFactory.getTraceLogger().info(TAG, "fieldlist error: " + fieldlist);
                    return;
                }

                // fieldlist must hold an ArrayList of FieldInfo written with Java serialization;
                // bytes in another form throw, and the catch below logs the error.
                ObjectInputStream inputStream = new ObjectInputStream(new ByteArrayInputStream(fieldlist));

                ArrayList<FieldInfo> filist_ = (ArrayList<FieldInfo>) inputStream.readObject();

                LoggerFactory.getMonitorLogger().recordLinkTransaction(tranId, seq, node, filist_);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }
        }else if(bundle.getInt(LINK_ACTION_KEY) == LINK_TRANSATION_END){
            try {
                String tranId = bundle.getString("tranId");
                // The "reason" extra becomes the end parameter and may be null; only tranId is
                // required.
                String extParam = bundle.getString("reason");
                if (TextUtils.isEmpty(tranId) ) {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                    return;
                }
                LoggerFactory.getMonitorLogger().endLinkTransaction(tranId, extParam);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }

        }else if(bundle.getInt(LINK_ACTION_KEY) == LINK_TRANSATION_ROLLBACK){
            try {
                String tranId = bundle.getString("tranId");
                if (TextUtils.isEmpty(tranId) ) {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                    return;
                }
                // ROLLBACK needs nothing besides a non-empty tranId.
                LoggerFactory.getMonitorLogger().rollbackTransactioin(tranId);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }
        }

    }

}
