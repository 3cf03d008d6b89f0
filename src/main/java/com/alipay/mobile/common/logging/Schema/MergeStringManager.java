/*
 * Builds merged uploads of log files whose biz types belong to the same biz group.
 * getAllUploadFilesByBizType collects a group's files from a directory, and canMergeByFileLength
 * rejects a batch over 8 MiB. getBytesContent reads and splits each file, decrypts entries where
 * needed, and packs them into one AntTrackerReportDatasPB that is serialized to bytes. getBizGroup
 * and getBizListByBizType answer group lookups from LogStrategyManager and BizGroupManager. A
 * single shared instance is created lazily by getInstance.
 */
package com.alipay.mobile.common.logging.Schema;

import android.text.TextUtils;

import com.alipay.anttracker.common.AntTrackerReportDatasPB;
import com.alipay.anttracker.common.AntTrackerTextDatasPB;
import com.alipay.fulllink.msg.ProtobufUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.strategy.BizGroupManager;
import com.alipay.mobile.common.logging.strategy.GlobalLogConfigService;
import com.alipay.mobile.common.logging.strategy.LogStrategyInfo;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MergeStringManager {
    public static MergeStringManager instance;

    private MergeStringManager(){

    }

    /**
     * Double-checked creation: the unlocked check serves the common case, and the locked re-check
     * stops two racing first callers from each building an instance.
     */
    public static MergeStringManager getInstance(){
        if(instance != null){
            return instance;
        }
        synchronized (MergeStringManager.class){
            if(instance == null){
                instance = new MergeStringManager();
            }
            return instance;
        }
    }


    /**
     * can merge by file length
     * @param originList
     * @return
     */
    public boolean canMergeByFileLength(List<File> originList){
        // Any exception is swallowed and treated as "cannot merge"; a null or empty list also
        // returns false.
        try{
            if(originList != null && originList.size() > 0){
                long  contentLength = 0l;
                for(int i=0; i < originList.size();i++){
                    File file = originList.get(i);
                    if(file != null && file.exists()){
                        contentLength += file.length();
                    }
                }
                // The limit is 8,388,608 bytes of summed length, and missing or null files add 0.
                // Three 3 MiB files (9,437,184 bytes) therefore fail, while two pass.
                if(contentLength > 8 * 1024 * 1024){
                    LoggerFactory.getTraceLogger().info("MergeStringManager", "contentLength= "+contentLength+" is too big");
                    return false;
                }
                return true;
            }
        }catch (Throwable e){
            e.toString();
        }
        return  false;
    }


    /**
     * Get all files by the same biz type.
     * @param curBizType
     * @return
     */
    public List<File> getAllUploadFilesByBizType(String curBizType,File rootDir){
        // Every early exit returns an empty list, so callers cannot tell a disabled feature from
        // an unknown biz type or a missing group.
        if (!GlobalLogConfigService.getInstance().enableMergeUpload()) {
            return Collections.emptyList();
        }
        try{
            // Directories whose path contains "mdap_schema" are never merged.
            if (rootDir.getAbsolutePath().contains("mdap_schema")) {
                return Collections.emptyList();
            }

            LogStrategyInfo info = LogStrategyManager.getInstance().getLogStrategyInfo(curBizType);
            if(info == null) {
                return Collections.emptyList();
            }
            String bizGroup = info.getBizGroup();
            if(TextUtils.isEmpty(bizGroup)) {
                return Collections.emptyList();
            }
            //groupMap < bizGroup, <bizType,bizType>
            Map<String, List<String>> groupMap = BizGroupManager.getInstance().getBizGroupAndBizType();
            //当前分组
            List<String> bizList = groupMap.get(bizGroup);

            File[] dirList = rootDir.listFiles();
            if(dirList == null || dirList.length == 0){
                return Collections.emptyList();
            }
            List<File> fileList = new ArrayList<File>();
            // Only regular files directly in rootDir are scanned. The current biz type's own files
            // are included whenever that type is listed in its group.
            for(int i=0; i<dirList.length; i++) {
                File file = dirList[i];//读取当前文件
                if (file != null && file.exists() && file.isFile()) {
                    String curBizTypeString = FileUtil.getBizTypeByFile(file);
                    //处理同组的日志任务
                    if (bizList.contains(curBizTypeString)) {
                        fileList.add(file);
                        file.getName();
                    }
                }
            }

            //输出bizgroup 信息
            LoggerFactory.getTraceLogger().debug("MergeStringManager", "bizType="+curBizType+",bizGroup="+bizGroup+",bizList="+ Arrays.toString(bizList.toArray())+",fileList size="+fileList.size());
            return fileList;
        }catch (Throwable e){
            // Any failure, including a group absent from groupMap that leaves bizList null, ends
            // here with an empty list.
            LoggerFactory.getTraceLogger().error("MergeStringManager", "getAllUploadFilesByBizType ex= " + e.toString());
        }
        return Collections.emptyList();
    }

    /**
     * get biz Group.
     * @param bizType
     * @return
     */
    public String getBizGroup(String bizType){
        // Returns "" when the lookup throws, for example because no strategy info exists for the
        // biz type.
        String bizGroup = "";
        try {
            LogStrategyInfo info = LogStrategyManager.getInstance().getLogStrategyInfo(bizType);
            bizGroup = info.getBizGroup();
        }catch (Throwable e){
            e.toString();
        }
        return bizGroup;
    }

    /**
     * get biz list
     * @param curBizType
     * @return
     */
    public List<String> getBizListByBizType(String curBizType){
        if(!GlobalLogConfigService.getInstance().enableMergeUpload()){
            return Collections.emptyList();
        }
        LogStrategyInfo info = LogStrategyManager.getInstance().getLogStrategyInfo(curBizType);
        if(info == null){
            return Collections.emptyList();
        }
        String bizGroup = info.getBizGroup();
        if(TextUtils.isEmpty(bizGroup)) {
            return Collections.emptyList();
        }
        //groupMap < bizGroup, <bizType,bizType>
        Map<String, List<String>> groupMap = BizGroupManager.getInstance().getBizGroupAndBizType();
        //当前分组
        List<String> bizList = groupMap.get(bizGroup);
        // Unlike getAllUploadFilesByBizType, this returns a group only when it lists at least two
        // biz types; a group of one yields an empty list.
        if(bizList != null){
            if(bizList.size() > 1 ){
                return bizList;
            }
        }
        return Collections.emptyList();
    }

    /**
     * get bytes
     * @param fileList
     * @return
     */
    public byte[] getBytesContent(List<File> fileList){
        //封装对象
        AntTrackerReportDatasPB antTrackerReportDatasPB = new AntTrackerReportDatasPB();
        antTrackerReportDatasPB.tdatas = new ArrayList<AntTrackerTextDatasPB>();
        // Missing or zero-length files are skipped silently. A read failure or empty content
        // aborts the whole batch with IllegalStateException, so no partial payload is returned.
        for(int i=0; i < fileList.size();i++ ){
            File file = fileList.get(i);
            if(file.exists() && file.length() > 0){
                //读取包含$$ 的内容
                String content;
                try {
                    content = FileUtil.readFile(file);
                }catch (Throwable e){
                    throw new IllegalStateException("read file error: "+e.toString());
                }

                if(TextUtils.isEmpty(content)){
                    // An empty file is deleted before the throw, so a later call over the same
                    // directory no longer meets it.
                    file.delete();
                    throw new IllegalStateException("file content is empty");
                }

                AntTrackerTextDatasPB antTrackerTextDatasPB = new AntTrackerTextDatasPB();
                antTrackerTextDatasPB.bizType = FileUtil.getBizTypeByFile(file);//设置分类内容
                antTrackerTextDatasPB.contents = new ArrayList<String>();

                // An empty biz type is only logged; the entry is still added to the report.
                if(TextUtils.isEmpty(antTrackerTextDatasPB.bizType)){
                    LoggerFactory.getTraceLogger().error("MergeStringManager","========bizType is null,file="+(file == null?null:file.getAbsolutePath())+",contentLen="+content.length());
                }

                LogEncryptClient encryptClient = LoggerFactory.getLogContext().getLogEncryptClient();
                // Without an encryption client, the whole file text, separators included, becomes
                // one content entry.
                if (encryptClient == null){
                    // 加密sdk未集成，直接添加明文日志
                    antTrackerTextDatasPB.contents.add(content);
                }else{
                    //根据分隔符切分文件日志 最后一条也未正常的日志
                    String[] messages = content.split("\\$\\$");
                    for(String message : messages){
                        if(!TextUtils.isEmpty(message)){
                            if(message.startsWith("1_")){//解密以1_开头的日志
                                try {
                                    String decryResult = encryptClient.decrypt(message.substring(2));
                                    // An entry whose decryption throws or returns empty is dropped
                                    // without error, so the report may hold fewer entries than the
                                    // file.
                                    if(!TextUtils.isEmpty(decryResult)){
                                        antTrackerTextDatasPB.contents.add(decryResult);
                                    }
                                }catch (Throwable e){
                                    //ignore exception
                                }
                            }else{
                                antTrackerTextDatasPB.contents.add(message);
                            }
                        }
                    }
                }

                antTrackerReportDatasPB.tdatas.add(antTrackerTextDatasPB);
            }
        }
        byte[] bytes = ProtobufUtil.b(antTrackerReportDatasPB);
        return bytes;
    }

}
