/*
 * Shared string keys, flag values and numeric defaults for the spm tracking code. The action names
 * choose the tracker type in TrackerFactory. The CONFIG_ and KEY_ strings name switches and extra
 * fields, and the DEFAULT_ values give the starting setting for each switch or limit. All members
 * are compile-time constants, so the action strings can serve as switch case labels.
 */
package com.alipay.mobile.monitor.track.tracker;

public class SpmConstant {
    /**
     * 代码配置项
     */
    public static final boolean DEFAULT_SPMTRACKER_ENABLE_UEP_PAGE_TOKEN = true;

    /**
     * Matched by TrackerFactory to build a ClickTracker; the slide action "slided" has no constant
     * here and is written inline there.
     */
    public static final String ACTION_CLK = "clicked";
    /**
     * Matched by TrackerFactory to build an ExposeTracker.
     */
    public static final String ACTION_EXPO = "exposure";

    public static final String CHINFO_CHAIN = "chinfoChain";
    public static final String LOGGING_INFO_NEW = "loggingInfoNew";
    public static final String LOGGING_INFO_UPDATE = "loggingInfoUpdate";
    public static final String LOGGING_INFO_UPDATE_TRACE = "loggingInfoUpdateTrace";

    public static final String KEY_BIZ_CLICKID_SRC = "biz_clickId_src";
    public static final String KEY_FRAME_CLICKID_SRC = "frame_clickId_src";
    public static final String KEY_AUTO_CLICKID_SRC = "auto_clickId_src";
    public static final String KEY_AUTO_PAGE_SRC = "auto_page_src";
    public static final String KEY_AUTO_CLICK_SRC = "auto_click_src";
    public static final String KEY_PAGE_FORWARD = "page_forward";

    public static final String PARAM_CLICK_COUNT = "clickCount";
    public static final String PARAM_PAGE_NAME = "pageName";
    public static final String PARAM_EVENT_TIME = "eventTime";
    public static final String PARAM_PAGE_TOKEN = "pageToken";
    public static final String PARAM_PROCESS = "process";
    public static final String PARAM_SDK_VERSION = "sdkVersion";
    public static final String PARAM_TRACE_INFO = "traceInfo";
    public static final String PARAM_PAGE_SEQ = "pageSeq";
    public static final String PARAM_FROM_UEP = "fromUep";
    public final static String CONFIG_KEY_ENABLE_SPM_MAIN_PROCESS = "enableSpmMainProcess";
    //行为日志事件是否转化为ANT事件
    public final static String CONFIG_KEY_DISABLE_BEHAVIOR_TO_EVENT = "disableBehavior2AntEvent";
    /**
     * Key for the switch whose default is DEFAULT_SPMTRACKER_ENABLE_UEP_PAGE_TOKEN at the top of
     * the class, which is true.
     */
    public final static String CONFIG_SPMTRACKER_ENABLE_UEP_PAGE_TOKEN = "spmTrackerEnableUepPageToken";

    public static final String VALUE_SDK_VERSION = "10.2.26.202106101528";

    public static final String NO = "no";
    public static final String YES = "yes";

    /**
     * Seven page-id marker strings follow. Each value is distinct, so a stored page id can be
     * tested against them with equals.
     */
    public static final String PAGE_ID_TYPE_DEFAULT = "DEFAULT";
    public static final String PAGE_ID_TYPE_V_NULL = "V_NULL";
    public static final String PAGE_ID_TYPE_P_NULL = "P_NULL";
    public static final String PAGE_ID_TYPE_PID_NULL = "PID_NULL";
    public static final String PAGE_ID_TYPE_INSERT = "INSERT";
    public static final String PAGE_ID_LACK = "SPMTRACKER_LACK_OF_PAGEID";
    public static final String PAGE_ID_NULL = "C_NULL";
    /**
     * startup 相关信息
     */
    public static final String KEY_STARTUP = "startup"; // 是否新启动了应用
    public static final String KEY_STARTUP_URL = "startupUrl";
    public static final String KEY_CLICK_SEQ = "clickSeq";
    public static final String KEY_STARTUP_BROADCAST = "behaviorTrackerStartup";
    public final static  String SPM_BOOL_CONFIG = "spmBoolConfig";
    public final static String KEY_MULTI_PROCESS = "multi_process";
    public final static String KEY_STARTUP_ID = "startup_id";
    public static final String KEY_STARTUP_ID_EXT5 = "g_startupId";
    public static final String KEY_STARTUP_ALPUTM = "alputm";
    public static final String KEY_STARTUP_UTM_EXT5 = "g_alputm";
    /**
     * 打点相关信息
     */
    public final static  String KEY_BIZ_LAST_CLICK = "biz_last_click";

    //配置开关
    public static final String CONFIG_KEY_ENABLE_FROMHOME = "SpmTrackerEnableFromHome";
    /**
     * The switch keys in this group appear in the same order as the defaults block below, and each
     * pairs with the default of matching name. For example,
     * CONFIG_KEY_ENABLE_SPMTRACKER_SINGLE_THREAD pairs with
     * DEFAULT_ENABLE_SPMTRACKER_SINGLE_THREAD, which is false.
     */
    public static final String CONFIG_KEY_ENABLE_MULTI_PROCESS = "SpmTrackerEnableMultiProcess";
    public static final String CONFIG_KEY_ADD_PAGE_START_TIME_IN_SPM_INFO = "spmTrackerAddPST";
    public static final String CONFIG_KEY_ENABLE_SPMTRACKER_SINGLE_THREAD = "SpmTrackerEnableSingleThread";
    public static final String CONFIG_KEY_ENABLE_SETLASTCLICK_EVENT_REPORT = "SpmTrackerEnableSetLastClickEvent";
    public static final String CONFIG_KEY_ENABLE_EXPOSURE_GPATH = "torch_gpath_expourse_enable";
    public static final String CONFIG_KEY_ENABLE_EXPO_GPATH_FROM_PAGE = "enable_expo_gpath_from_page";
    public final static String CONFIG_ENABLE_SPM_EXT_TRANSFER = "enable_spm_ext_transfer";
    public static final String CONFIG_KEY_ENABLE_GLOBAL_STARTUP = "kStarupTransEnable";


    //top配置
    public static final String TORCH_LOG_EXTINFO_OVER_LENGTH = "torch_log_extinfo_over_length";
    public static final String TORCH_G_PATH_OVER_LENGTH = "torch_g_path_over_length";
    public static final String TORCH_G_PATH = "torch_g_path";



    /**
     * 配置内容，默认值
     */
    public static final boolean DEFAULE_ENABLE_FROMHOME = true;
    /**
     * Of these switch defaults, FROMHOME, SETLASTCLICK_EVENT_REPORT, EXPO_GPATH_FROM_PAGE and
     * SPM_EXT_TRANSFER are on, while MULTI_PROCESS, SINGLE_THREAD, EXPOSURE_GPATH and
     * GLOBAL_STARTUP are off.
     */
    public static final boolean DEFAULT_ENABLE_MULTI_PROCESS = false;
    public static final boolean DEFAULT_ENABLE_SPMTRACKER_SINGLE_THREAD = false;
    public static final boolean DEFAULT_ENABLE_SETLASTCLICK_EVENT_REPORT = true;
    public static final boolean DEFAULT_ENABLE_EXPOSURE_GPATH = false;
    public static final boolean DEFAULT_ENABLE_EXPO_GPATH_FROM_PAGE = true;
    public static final boolean DEFAULT_ENABLE_SPM_EXT_TRANSFER = true; //默认开启Spm新版信息跨进程传递
    public static final boolean DEFAULT_ENABLE_GLOBAL_STARTUP = false;

    /**
     * This is a disable flag, so false here leaves the conversion described at
     * CONFIG_KEY_DISABLE_BEHAVIOR_TO_EVENT switched on by default.
     */
    public static final boolean DEFAULT_DISABLE_BEHAVIOR_TO_EVENT = false;
    public static final int DEFAULT_TORCH_IS_JUDGE_CLICK_SPM = 1;
    /**
     * The long-ext-field limit and the scm limit share the value 200.
     */
    public static final int DEFAULT_TORCH_MAX_EXT_LENGTH = 200; //topEx里太长的字段默认长度
    public static final int DEFAULT_TORCH_MAX_SCM_LENGTH = 200; //scm字段长度
    /**
     * Equal to 10 * 1024, which is twice the guide path limit on the next line (5 * 1024 = 5120).
     */
    public static final int DEFAULT_TORCH_LOG_EXT_INFO_MAX_LENGTH = 10240; //日志上报的extinfo默认长度
    public static final int DEFAULT_TORCH_GUIDE_PATH_MAX_LENGTH = 5 * 1024; //GPATH 上报默认最大长度
    public static final int DEFAULT_TORCH_ITEM_MAX_COUNT = 120; //每个页面默认最多的打点数
    public static final int DEFAULT_TORCH_STACK_MAX_REMAIN_HOURS = 5 * 1024;
    public static final int DEFAULT_DESTROY_DELAY = 5000; //默认延迟销毁
}
