/*
 * Holds the shared constants of the chat and contacts module: intent extra and bundle keys,
 * broadcast action strings, and integer codes for message types, states, requests and handler
 * messages. It also holds file server URLs and storage paths. Several integer families reuse small
 * values such as 0, 1 and 2, so a code only has meaning together with the field or message it was
 * read from. String keys and actions must match exactly between sender and receiver.
 */
package com.jh.ccp;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;

/**
 * Only the URL and storage path fields below are not compile-time constants. Reading one of them
 * loads this class, which calls AddressConfig and AppSystem once and keeps the results, so later
 * address or directory changes are not seen.
 */
public class Constants {

   /**
    * Broadcast action strings; a receiver's filter has to use the same text to be notified.
    */
   public static final String  ACTION_UPDATE_STAR_MARK = "action_update_star_mark";
   public static final String  ACTION_UPDATE_CONTACT_LIST = "action_update_contact_list";


    // 设置图片动画类型
    public static final int SELECT_PIC_TYPE = 1;
    /**
     * Picture selection types; with SELECT_PIC_TYPE at 1, the three values are 1, 2 and 10, all
     * distinct.
     */
    public static final int SELECT_PIC_TYPE_NOTICE = 2;
    public static final int SELECT_PIC_TYPE_PERSON = 10;
    public static final String TAG = "b09134c6-8f29-412a-9287-ef138568a04d";

    public static final String ISTRANS = "istrans";
    // NoticeActivity 发表
    public static final String PUBLISH_ADD_PIC = "publishADD";
    /**
     * Picture mode keys are distinct strings, so comparing against them tells the modes apart.
     */
    public static final String SELECT_SHOW_PIC = "selectshowpic";
    public static final String IMGZOOM = "imgzoom";

    public static final String CLEAR_SHOW_PIC = "clearshowpic";
    public static final String WALL_SHOW_PIC = "wallshowpic";
    // NoticeActicity 显示图片大图
    // 系统消息
    public static final String NOTIC_SHOW_PIC = "noticeShow";
    // 聊天消息显示大图
    public static final String CHAT_SHOW_PIC = "chatShow";
    // 图片浏览
    public static final String IMG_SHOW = "imgShow";
    public static final String PIC_INDEX = "index";
    public static final String SCREENCAPBITMAP = "ScreenCapBitmap";
    // 返回桌面
    public static final String HOME_TAB_INDEX = "home_tab_index";

    // 头像扩展显示大头像
    public static final String HEADER_SHOW_PIC = "headerShow";

    /**
     * Forward types; with TRANSMIT_VIDEO 3, TRANSMIT_LOCATION 4, TRANSMIT_CHAT 5 and
     * TRANSMIT_SHARE 6 below, the forward codes run 1 to 6 without gaps or repeats.
     */
    public static final int TRANSMIT_IMG = 1;
    public static final int TRANSMIT_NOTIC_IMG = 2;

    /**
     * Notice push kinds as strings; the SNS variants below are the same words with an sns prefix,
     * for example sup becomes snssup.
     */
    public static final String NOTICE_PUSH_NEW = "addnotice";
    public static final String NOTICE_PUSH_SUP = "sup";
    public static final String NOTICE_PUSH_COM = "com";
    /**
     * Group member roles are strings, not ints: "1" is manager and "0" is member, so compare with
     * equals.
     */
    public static final String GROUP_CHAT_MANAGER = "1";
    public static final String GROUP_CHAT_MEMBERS = "0";

    public static final String SNS_NOTICE_PUSH_NEW = "snsaddnotice";
    public static final String SNS_NOTICE_PUSH_SUP = "snssup";
    public static final String SNS_NOTICE_PUSH_COM = "snscom";
    //通知删除
    public static final String NOTIC_DELETE = "com.jh.ccp.delete_notice";

    /**
     * A non-letter symbol, so a section keyed by it cannot clash with any A to Z letter section.
     */
    public static final String CONTACT_SORT_LETTER = "☆";

    // 状态码
    public static final String USER_STATUS_ONLINE = "1";

    // 聊天界面的解析标识
    public static final int MES_TEXT = 0;
    /**
     * Message content types run 0 to 8; MES_INVALID is -10, outside that range, so it never equals
     * a real type.
     */
    public static final int MES_AUDIO = 1;
    public static final int MES_IMAGE = 2;
    public static final int MES_VIDEO = 3;
    public static final int MES_CARD = 4;
    public static final int MES_LINK = 5;
    public static final int MES_LOCATION = 6;
    public static final int MES_PICTXT = 7;
    public static final int MES_INVALID = -10;
    public static final int MES_DRAFT = 8;

    /**
     * Send states reuse 0 to 3, the same numbers as MES_TEXT to MES_VIDEO, so the field an int
     * came from decides which family it belongs to; for example, 1 is MES_FAIL here but MES_AUDIO
     * as a content type.
     */
    public static final int MES_FAIL = 1;
    public static final int MES_LOADING = 0;
    public static final int MES_SUCCESS = 2;
    public static final int MES_PAUSE = 3;

    public static final int MES_NEW = 0;
    public static final int MES_OLD = 1;

    /**
     * Unread is 1 and read is 0, so a nonzero value means unread.
     */
    public static final int MES_READ = 0;
    public static final int MES_UNREAD = 1;

    /**
     * Direction flags: 0 for received, 1 for sent.
     */
    public static final int MES_RECIVE = 0;
    public static final int MES_SEND = 1;

    // videoview 播放状态
    public static final int VIDEO_PLAY = 0;
    /**
     * Playback states of the video view run 0 to 2.
     */
    public static final int VIDEO_PAUSE = 1;
    public static final int VIDEO_COMPLE = 2;

    // 单聊 1 群聊 0
    public static final int CHAT_SINGLE = 1;
    public static final int CHAT_GROUP = 0;

    // 搜索 聊天 ===组织与联系人 0
    public static final int SEARCH_USERINFO = 1;
    /**
     * Search result kinds run 1 to 5, with no zero value defined here.
     */
    public static final int SEARCH_GROUPINFO = 2;
    public static final int SEARCH_CHAT_GROUP = 3;
    public static final int SEARCH_CHAT_SINGLE = 4;
    public static final int SEARCH_CHATENTITY = 5;

    // 父界面REQUEST CODE
    public static final int RESULT_DELETE = 1001;
    /**
     * Result codes start at 1001, away from the small request and type codes in this class.
     */
    public static final int RESULT_BRING = 1002;
    
    public static final int CAMERA = 1;
    public static final int ALBUM = 2;

    // 扫一扫
    public static final int AUTO_FOCUS = 0x1;
    // intentService服务重新启动
    public static final int RESTART_PREVIEW = 0x2;
    // 展示无任何升级或其他信息的界面
    public static final int NO_UPDATE = 0x1;
    // 解析成功处理
    public static final int DECODE = 0x7;
    /**
     * Scan handler message codes; with AUTO_FOCUS 0x1 and RESTART_PREVIEW 0x2 above, these give 1
     * to 8 with no repeats. NO_UPDATE also equals 0x1, so a handler receiving both could not tell
     * it from AUTO_FOCUS.
     */
    public static final int QUIT = 0x8;
    public static final int LAUNCH_PRODUCT_QUERY = 0x6;
    public static final int RETURN_SCAN_RESULT = 0x5;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int DECODE_FAILED = 4;
    public static final String FROM_NOTICE = "from_notice";

    // 地点查询成功
    public static final String BITMAP = "bitmap";
    public static final String RESULT = "result";

    // 自定义异常码
    public static final int NOTICE_LINK = 0;
    public static final int NO_NETWORK = 99;

    public static final String CHAT_HISTORY = "chat_history";

    // IM列表界面 chat列表常量
    public static final String CHART = "chat";
    /**
     * Intent extra keys for opening a chat; the sending and receiving screens must use the same
     * key string.
     */
    public static final String CHAT_FROM_DESK = "chat_from_desk";
    public static final String CHATID = "chatId";
    public static final String CHATNAME = "chatName";
    public static final String CHATTYPE = "chatType";
    public static final String CHATURL = "chatUrl";
    public static final String USER_ID = "user_id";
    public static final String IS_SEARCH = "isSearch";
    public static final String SEARCH_SHOW_BOX = "search_show_box";
    // Chat Group Info Search
    public static final String GROUP_DETAILS = "group_details";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_SHOW_ICON = "group_show_icon";
    public static final String MEMBERS = "members";
    /**
     * Profile field edit codes; by value they are NAME 3, SIGNATURE 4, PHONE 5, EMAIL 6,
     * BUSINESS_PHONE 7, HEADVIEW 8 and GROUP_NAME 9, so the source order differs from the numeric
     * order.
     */
    public static final int SET_NAME = 3;
    public static final int SET_SIGNATURE = 4;
    public static final int SET_PHONE = 5;
    public static final int SET_BUSINESS_PHONE = 7;
    public static final int SET_EMAIL = 6;
    public static final int SET_HEADVIEW = 8;
    public static final int SET_GROUP_NAME = 9;
    /**
     * Existence results are sign-paired: -11 when the user does not exist, 11 when it does.
     */
    public static final int USER_NOT_EXIST = -11;
    public static final int USER_EXIST = 11;
    // Contact Details
    public static final String CONTACT_DETAILS = "contact_details";
    public static final String CONTACT_MYSELF_SEND = "contact_myself_send";
    public static final String CONTACT_DETAILS_ID = "contact_details_id";
    public static final String CONTACT_DETAILS_BEAN = "contact_details_bean";
    public static final String CONTACT_DETAILS_CARD = "contact_details_card";
    // Contact List
    public static final String CONTACT_LIST = "contact_list";
    public static final String CONTACT_DTO = "ContactDTO";
    public static final String DEPT_DATA_LIST = "dept_data_list";
    public static final String DEPT_LIST_VIEW_MODEL = "dept_list_view_model";
    // group create
    public static final int GROUP_CREATE = 0;
    /**
     * Invite modes: 0 create, 1 group invite, 2 single invite; GROUP_ALL is 101, well clear of
     * them.
     */
    public static final int SINGLE_INVITE = 2;
    public static final int GROUP_INVITE = 1;
    public static final int GROUP_ALL = 101;
    // 群状态
    public static final int GROUP_NORMAL = 0;
    /**
     * Group status and usage flags share 0 and 1, so GROUP_NORMAL equals GROUP_NOT_OFTEN_USE
     * numerically.
     */
    public static final int GROUP_INVALID = 1;
    public static final int GROUP_NOT_OFTEN_USE = 0;
    public static final int GROUP_OFTEN_USE = 1;

    public static final int ENABLE = 1;
    public static final int NOT_ENABLE = 0;

    public static final String IS_SEARCH_CONTACT = "isSearchContact";
    // Menu Group
    public static final int MENU_DEFAULT_ID = 1301;
    public static final int NOTIFY = -1;

    // Msg Chat
    public static final String MSG_ID = "msgId";
    public static final String MSG_DATE = "msgDate";
    /**
     * Continues the forward codes started by TRANSMIT_IMG and TRANSMIT_NOTIC_IMG.
     */
    public static final int TRANSMIT_CHAT = 5;
    public static final int TRANSMIT_SHARE = 6;
    public static final int TRANSMIT_LOCATION = 4;
    public static final int TRANSMIT_VIDEO = 3;

    // Set Head View
    public static final String NAME = "Name";
    /**
     * Profile field names are capitalized and case sensitive, so "Name" and "name" are different
     * keys.
     */
    public static final String HEADERICON = "HeaderIcon";
    public static final String EMAIL = "Email";
    public static final String TELPHONE = "TelPhone";
    public static final String COMPANYPHONE = "CompanyPhone";
    public static final String SIGNATURE = "Signature";
    public static final String GENDER = "Gender";
    // 服务 action
    public static final String SERVICEFILTER = "com.jh.ccp.message.servicefilter";
    // Update List
    public static final int UPDATE_LIST = 0;
    /**
     * List update codes are 0 and 2; no code 1 is defined here.
     */
    public static final int REFRESH_LIST = 2;
    // IntentionService
    public static final String MESSAGEID = "messageid";
    public static final String TYPE = "type";
    public static final String CHAT_ENTITY = "chatEntity";
    /**
     * Star flag: 1 starred, 0 not, the same convention as ENABLE and NOT_ENABLE.
     */
    public static final int STAR_MARK = 1;
    public static final int STAR_MARK_NO = 0;

    // 邀请数量限制
    public static final int GROUP_LIMIT = 1;
    // 历史数据查询
    public static final int VISIBLE_RANGE = 3;
    //上次启动版本
    public static final String OLD_USER_201 = "201";
    /**
     * Previous launch versions are kept as three-digit strings, so a stored value must be the same
     * text to match.
     */
    public static final String OLD_USER_202 = "202";
    public static final String OLD_USER_400 = "400";
    public static final String OLD_USER_401 = "401";
    public static final String OLD_USER_402 = "402";
    public static final String OLD_USER_403 = "403";
    public static final String OLD_USER_404 = "404";
    public static final String OLD_USER_500 = "500";
    public static final String OLD_USER_600 = "600";
    public static final String OLD_USER_601 = "601";


    /**
     * 微信端消息，messageId使用的前缀名
     */
    public static final String WX_MESSAGE_ID_PREFIX = "wx";
    
    /**
     * 标识由云通讯发出的socket状态
     * */
    public static final String SOCKET_OPEN = "socket_open";
    public static final String SOCKET_CLOSE = "socket_colse";

    /**
     * 客户端类型为Android标识
     * */
    public final static String CLIENT_ANDROID = "1";

    // 群皮肤值
    public static final int THEME_RED = 1;
    /**
     * Group theme values run 1 to 5; no theme uses 0.
     */
    public static final int THEME_GREEN = 2;
    public static final int THEME_BLUE = 3;
    public static final int THEME_CLASSIC = 4;
    public static final int THEME_WHITE = 5;

    //组织机构审批  界面刷新
    public static final String ACTION_APPROVE_ORG_USER_UPDATE= "approve_org_user_update";
    public static final String ACTION_MANUAL_UPDATE= "action_manual_update";
    public static final String ACTION_MANUAL_UPDATE_NEW= "action_manual_update_new";
    /**
     * A class name kept as a string is not updated by renaming or moving ChatActivity, so it has
     * to be edited by hand to match.
     */
    public static final String ACTION_CHAT_ACTIVITY = "android.intent.action.CHAT";
    public static final String PATH_CHAT_ACTIVITY = "com.jh.ccp.activity.ChatActivity";

    public static final String SEARCH_CHECK_COUNT = "search_check_count";
    public static final String SEARCH_CHECK_USERID = "search_check_userid";
    public static final String SEARCH_CHECK_LIST = "search_check_list";
    public static final int APPROVE_ORG = 4;
    public static final String SCENE_HAS_GET_HEAD = "scene_has_get_head";
    public static final String SCENE_TYPE = "scene_type";
    public static final String SCENE_NAME = "scene_name";
    /**
     * Scene types are opaque strings compared as given; only SCENE_TYPE_SYS has a readable value.
     */
    public static final String SCENE_TYPE_AD = "20e19515-81a9-4e43-9c62-5fb3dd4e3895";
    public static final String SCENE_TYPE_SYS = "system_msg";
    public static final String SCENE_TYPE_CONTACT = "1920af7d-2aae-416c-a5e7-bcd108f91455";
    public static final String SCENE_TYPE_VISITOR = "06280482-6e76-4de1-8dc9-8db3f91f55ac";
    public static final int DELAYE_TIME = 3000;
    // messageService 消息来源
    public static final int IU_USER = 1;
    /**
     * Message sources for the message service run 1 to 4, with no zero value.
     */
    public static final int IU_CUSTOMER_NPC = 2;
    public static final int IU_LOGIN_VISITOR = 3;
    public static final int IU_VISITOR = 4;

    /**
     * Message codes 88 and 77 are distinct from each other and from the scan codes 1 to 8.
     */
    public static final int GET_NOTICE_TIMEOUT=88;
     public static final int NOTICE_MESSAGE_NEW=77;
    /**
     * *********************************** 上传，下载图片    ***********************************
     */


    // 上传的图片服务器地址(CCP)
    public static final String CCP_UPLOAD_FILE_URL = AddressConfig.getInstance().getAddress(
            "CCPFileServerAddress") + "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage/UploadFile";
    // 上传的图片服务器地址
    public static final String UPLOAD_FILE_URL = AddressConfig.getInstance().getAddress(
            "FileServerAddress") + "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage/UploadFile";
    // 下载的图片服务器地址(CCP)
    public static final String CCP_DOWNLOAD_FILE_URL = AddressConfig.getInstance().getAddress(
            "CCPFileServerAddress")
            + "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage/GetFile?fileURL=";
    // 下载的图片服务器地址
    public static final String DOWNLOAD_FILE_URL = AddressConfig.getInstance().getAddress(
            "FileServerAddress")
            + "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage/GetFile?fileURL=";

    /**
     * *********************************** 文件存放路径    ***********************************
     */
    // 文件目录
    public static final String STORAGE_PATH = AppSystem.getInstance().getAppDirPath();

    // 图片缓存，存放两种方式的图片：常规图(非加密)+缓存图(加密)
    public static final String STORAGE_PATH_IMG = STORAGE_PATH + "Image/";
    //截屏存放路径
    public static final String STORAGE_SCREENSHOT_IMG = STORAGE_PATH + "Screenshot/";
    // 应用更新的apk包，单独定义一个文件夹是为了使用取用方便
    public static final String STORAGE_PATH_Apk = STORAGE_PATH + "Apk/";
    // 日志文件存放目录
    public static final String STORAGE_PATH_LOG = STORAGE_PATH + "Logs/";
    // 应用运行中需要临时或者需要缓存一段时间的媒体文件，如录音／视频／拍照等临时文件
    public static final String STORAGE_PATH_MEDIA = STORAGE_PATH + "Media/";
    // 压缩、缩率图缓存目录
    public static final String STORAGE_PATH_CACHE = STORAGE_PATH + ".Cache/";
    // 媒体类型的缓存目录，微信里对于语音缓存就保存在这个目录(音频，视频)
    public static final String STORAGE_PATH_CACHE_MEDIA = STORAGE_PATH_CACHE + "Media/";
    // 图片缓存目录
    public static final String STORAGE_PATH_CACHE_IMAGE = STORAGE_PATH_CACHE + "Image/";
    // 图片缓存目录
    public static final String STORAGE_PATH_CACHE_PHOTO_IMAGE = STORAGE_PATH_CACHE + "PhotoImage/";
    // 缩率图缓存目录
    public static final String STORAGE_PATH_CACHE_THUMBNAIL = STORAGE_PATH_CACHE + "Thumbnail/";

    /**
     * 通讯录是否是呈现选择模式
     */
    public static final boolean LIST_SELECT_MODEL = true;
    /**
     * Pair for the contact list mode flag: true is selection mode, false is normal.
     */
    public static final boolean LIST_NORMAL_MODEL = false;

    public static final String COMPANY_NUMBER_ID = "0z0z0z0z0z0z0z0z0zz0z0z0z";

}
