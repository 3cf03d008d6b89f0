/*
 * Turns a built-in text table of Android package names and display names into a lookup map that
 * getAppName reads. Each line of the raw text holds a package name, a space and a name. The text
 * is split into lines, blank ones are dropped, and each remaining line becomes one map entry. The
 * map is built once, when this file's top-level properties are first initialized.
 */
package com.yb.ims.helper.editorinfo

/**
 * Write one entry per line, with the package first, then a single space, then the name; trimIndent
 * strips the shared leading indent so each line starts with the package name. A second space in a
 * name cuts it short: the yuque line keeps only "语雀". Some packages appear twice, such as
 * com.android.dialer, with the same name each time.
 */
private val NAME_MAP =
  """
    com.tencent.mm 微信
    com.tencent.mobileqq QQ
    com.eg.android.AlipayGphone 支付宝
    com.taobao.taobao 淘宝
    com.jingdong.app.mall 京东
    com.suning.mobile.ebuy 苏宁易购
    com.achievo.vipshop 唯品会
    com.xingin.xhs 小红书
    com.ss.android.ugc.aweme 抖音
    com.ss.android.article.news 今日头条
    com.ss.android.article.lite 今日头条极速版
    com.sina.weibo 微博
    com.baidu.tieba 百度贴吧
    cn.xuexi.android 学习强国
    com.huawei.appmarket 华为应用商店
    com.xiaomi.market 小米应用商店
    com.oppo.market OPPO应用商店
    com.tencent.android.qqdownloader 应用宝
    com.qihoo.appstore 360手机助手
    com.baidu.appsearch 百度手机助手
    com.wandoujia.phoenix2 豌豆荚
    com.pp.assistant PP手机助手
    com.netease.newsreader.activity 网易新闻
    com.UCMobile UC浏览器
    ctrip.android.view 携程旅行
    com.cainiao.wireless 菜鸟裹裹
    com.alibaba.android.rimet 钉钉
    com.alibaba.android.rimet.aliding 钉钉
    com.alibaba.android.rimet.antding 钉钉
    com.tencent.tmgp.sgame 王者荣耀
    com.qihoo360.mobilesafe 360手机卫士
    com.qihoo.cleandroid_cn 360清理大师
    com.hiapk.marketpho 安智应用商店
    com.speedsoftware.rootexplorer RE管理器
    com.greenpoint.android.mc10086.activity 中国移动
    com.sinovatech.unicom.ui 手机营业厅(联通)
    com.baidu.input_huawei 百度输入法华为版
    com.tencent.soter.soterserver 腾讯安全服务
    com.tencent.qqmusic QQ音乐
    com.kugou.android 酷狗音乐
    com.netease.cloudmusic 网易云音乐
    com.duowan.kiwi 虎牙直播
    com.ss.android.ugc.live 抖音直播
    com.baidu.searchbox 百度
    com.qiyi.video 爱奇艺
    com.tencent.qqlive 腾讯视频
    com.youku.phone 优酷
    com.dragon.read 番茄小说
    com.ss.android.article.video 西瓜视频
    com.tencent.wework 企业微信
    com.alibaba.wireless 阿里巴巴
    com.autonavi.minimap 高德地图
    com.baidu.BaiduMap 百度地图
    com.meituan 美团
    com.sankuai.meituan 美团
    com.sankuai.meituan.takeoutnew 美团外卖
    com.xunmeng.pinduoduo 拼多多
    com.sdu.didi.psnger 滴滴出行
    com.smile.gifmaker 快手
    com.netease.kaola 网易考拉
    com.ximalaya.ting.android 喜马拉雅
    com.iflytek.inputmethod.miui 讯飞输入法
    com.zhihu.android 知乎
    com.baidu.homework 百度作业帮
    com.tal.kaoyan 考研帮
    com.huawei.health 华为健康
    com.xiaomi.hm.health 小米运动
    com.tencent.mtt QQ浏览器
    com.baidu.browser.apps 百度浏览器
    com.lenovo.leos.appstore 联想应用商店
    com.xiaomi.youpin 小米有品
    com.xiaomi.shop 小米商城
    com.wuba 58同城
    com.tencent.tim TIM
    com.meitu.meiyancamera 美颜相机
    com.mt.mtxx.mtxx 美图秀秀
    com.meitu.meipaimv 美拍
    com.tencent.qqpim QQ同步助手
    com.moji.mjweather 墨迹天气
    com.tencent.news 腾讯新闻
    com.dianping.v1 大众点评
    com.tencent.edu 腾讯课堂
    com.taou.maimai 脉脉
    com.chaozh.iReaderFree 掌阅
    com.netease.pris 网易严选
    com.tmall.wireless 天猫
    com.wanjia.lasa 来伊份
    com.jd.jdhealth 京东健康
    com.unionpay 云闪付
    com.ccb.longjiangbank 建行生活
    com.chinamworld.main 中国建设银行
    com.icbc 中国工商银行
    com.bankcomm.maidanba 交通银行
    com.MobileTicket 12306
    com.netease.onmyoji 阴阳师
    com.tencent.tmgp.cf 穿越火线
    com.mihoyo.hyperion 米游社
    com.mihoyo.genshinimpact 原神
    com.miHoYo.enterprise.NGHSoD 崩坏：星穹铁道
    com.mihoyo.bh3 崩坏3
    com.yb.ims 豌豆羊输入法
    com.yb.ims.debug 豌豆羊输入法
    com.yuque.mobile.android.app 语雀 - 文档笔记和知识库工具
    com.android.dialer 电话
    com.android.contacts 联系人
    com.android.messaging 短信
    com.android.camera 摄像
    com.android.gallery3d 相册
    com.android.settings 设置
    com.android.browser 浏览器
    com.android.email 电子邮件
    com.android.calendar 日历
    com.android.calculator2 计算器
    com.samsung.android.dialer 电话
    com.samsung.android.contacts 联系人
    com.samsung.android.messaging 短信
    com.sec.android.app.camera 摄像
    com.sec.android.gallery3d 相册
    com.sec.android.app.clockpackage 时钟
    com.huawei.dialer 电话
    com.huawei.contacts 联系人
    com.huawei.messaging 短信
    com.huawei.camera 摄像
    com.huawei.photos 相册
    com.huawei.calculator 计算器
    com.android.dialer 电话
    com.android.contacts 联系人
    com.android.mms 短信
    com.miui.gallery 相册
    com.miui.camera 摄像
    com.miui.calculator 计算器
    com.coloros.contacts 联系人
    com.coloros.mms 短信
    com.coloros.camera 摄像
    com.coloros.gallery 相册
    com.coloros.calculator 计算器
    com.coloros.filemanager 文件管理
    com.vivo.contacts 联系人
    com.vivo.dialer 电话
    com.vivo.imscommon 短信
    com.vivo.gallery 相册
    com.vivo.camera 摄像
    com.vivo.calculator 计算器
    com.sonyericsson.dialer 电话
    com.sonyericsson.organizer.contacts 通讯录
    com.sonyericsson.conversations 短信
    com.sonyericsson.album 相册
    com.sonyericsson.camera 摄像
    com.sonyericsson.organizer.clock 时钟
    com.google.android.dialer 电话
    com.google.android.contacts 联系人
    com.google.android.apps.messaging 消息
    com.google.android.GoogleCamera 相机
    com.google.android.apps.photos 照片
    com.google.android.deskclock 时钟
    com.miui.notes 笔记
    """.trimIndent()

/**
 * A LinkedHashMap keeps entries in text order. A repeated package overwrites the earlier value but
 * keeps its first position, so the two duplicate Android entries end up as one key each. The blank
 * filter removes empty lines, which could otherwise not be split into two tokens.
 */
val appNameMap: LinkedHashMap<String, String> =
  NAME_MAP.lines()
    .filter { it.isNotBlank() }
    .associateTo(LinkedHashMap()) {
      // Splitting on a single space gives, for example, "com.tencent.mm 微信" → ["com.tencent.mm",
      // "微信"]. A line with no space has only one token, so infos[1] throws while the map is being
      // built.
      val infos = it.split(" ")
      // Tokens after the second one are dropped. A doubled space would make infos[1] an empty
      // string.
      infos[0] to infos[1] // 包名 -> 名字
    }
