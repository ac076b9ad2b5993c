package com.sd.lib.common.constant;

/**
 * Constants for common
 */

public class Constants {

    /**
     * Not final, so it can be switched at runtime. Code reads the current value rather than a
     * compile-time copy.
     */
    public static boolean DEBUG = false;

    //通用签名
    public static final String CHARGE_ARGUMENT = "charge_argument";//享住卡签名
    public static final String COMPANY_SHARE_ARGUMENT = "company_share_argument";//公司共享签名
    public static final String DEFAULT_ARGUMENT = "default_argument";//普通签名

    //when delete share space user system will notice this operation
    public static final int YOU_HAS_BLACKLIST_OR_DELETE = 1405;
    /**
     * Event codes in 1405-1421 share one numeric space with WECHAT_PAY_AUTH_SUCCESS (1404). Keep
     * new codes distinct from all of them.
     */
    public static final int RELOAD_SYSTEM_CONFIG = 1406;
    public static final int APP_UPDATE_ALERT = 1407;
    //view large view
    public static final int LOOK_BIG_IMAGE = 1413;
    //update site
    public static final int USER_SITE_UPDATE = 1418;
    //update city
    public static final int PICKER_CITY_UPDATE = 1419;
    //update address
    public static final int PICKER_ADDRESS_UPDATE = 1420;
    //update commodity num
    public static final int PICKER_COMMODITY_NUM_UPDATE = 1421;

    /**
     * These strings name stored preference entries. Renaming one loses values already saved under
     * the old name. RuntimeData keeps the user under SP_USERINFO as JSON, and an empty string
     * there means no user.
     */
    public static final String SP_USERINFO = "user_info"; // user info
    public static final String SP_USERVIPINFO = "user_vip_info"; // use vip info
    public static final String SP_SYSTEMCONFIG = "system_config"; // use systemconfig
    public static final String SP_SHOW_ORDER_SUBMIT_LEAD_NUM = "Is_Show_Order_Submit_Lead_Num";//show lead submit
    public static final String SP_AGREE_DIALOG = "agree_dialog";//Is Show terms of use
    public static final String SP_IS_SHOW_INTRODUCE_DIALOG = "Is_Show_Introduce_Dialog";//Is show Night Dialog introduce
    public static final String SP_IS_SHOW_SPEED_KILL_REMIND_DIALOG_TIME = "Is_Show_Speed_Kill_Remind_Dialog_Time";//show dialog time
    public static final String SP_IS_SHOW_SPECIAL_OFFER_GOODS_DIALOG_TIME = "Is_Show_Special_Offer_Goods_Dialog_Time";//show dialog time
    public static final String SP_PAY_FLOW_IS_EXPAND = "pay_flow_is_expand";//Order submit page to expand
    public static final String SP_CHECK_PERMISSION = "check_permission_time";//Check applies for permissions
    public static final String SIGN_KEY = "sign";

    //------------------------------Intent DataTag-------------------------------

    public static final String INTENT_EXTRA_COMMODITY_INFO = "CommodityInfo";
    /**
     * The sender and the receiver must use the same key string, or the extra reads as absent.
     */
    public static final String INTENT_EXTRA_SHOPPING_CAR_LIST = "ShoppingCartList";
    public static final String INTENT_EXTRA_POSITION_INFO = "MapPositionInfo";
    public static final String INTENT_EXTRA_BRAND_UPGRADE_INFO = "brandUpgradeInfo";

    public static final String INTENT_EXTRA_WEBVIEW_TITLE = "webviewTitle";
    public static final String INTENT_EXTRA_WEBVIEW_URL = "webviewUrl";
    public static final String INTENT_EXTRA_WEBVIEW_ENUMINFO = "webviewEnumInfo";

    public static final String INTENT_EXTRA_VIEW_TAG = "viewTag";


    //---------------------Global Request Code-------------------------

    public static final int REQUEST_CODE_SELECT_IMAGE = 1002;
    /**
     * Keep request codes distinct so onActivityResult can tell which request returned. Keep them
     * below 65536 too, because fragment-started requests must fit in 16 bits.
     */
    public static final int REQUEST_CODE_PREVIEW_IMAGE = 1009;
    public static final int REQUEST_CODE_REQUEST_SHARE_NEED_PERMSSION = 1100;
    public static final int REQUEST_CODE_REQUEST_BASE_NEED_PERMSSION = 1101;//When you click agree to apply permissions
    public static final int REQUEST_CODE_REQUEST_CAMERA = 1102;
    public static final int REQUEST_CODE_REQUEST_WRITE = 1103;
    public static final int REQUEST_CODE_REQUEST_POSITION = 1104;
    public static final int REQUEST_CODE_SELECTION_MAP_PLACE = 1106;
    public static final int REQUEST_CODE_SEARCH_PLACE = 1105;

    public static final int REQUEST_CODE_OPEN_SCAN_CODE = 1110;
    public static final int REQUEST_OPEN_SCAN_CODE_IN_SEARCH = 1111;

    public static final int REQUEST_CODE_REQUEST_TAKE_PHOTO = 1201;
    public static final int REQUEST_CODE_OPEN_SELECT_PHOTO = 1202;

    public static final int WECHAT_PAY_AUTH_SUCCESS = 1404;//wechat pay auth success

}
