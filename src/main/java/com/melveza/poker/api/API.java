package com.melveza.poker.api;

import com.melveza.poker.comment.GlobalConstants;

/**
 * Addresses used by the B classes: getAsyn endpoints are BaseApi + name, web pages BaseURL + name;
 * ServiceAG and SecretAG are whole page URLs. Same server as GlobalConstants.
 */
public class API {
    public static String BaseURL = GlobalConstants.host() + "page/";
    public static String BaseApi = GlobalConstants.host() + "api/b/";

    public static String VidioUrl = "room";
    public static String ExitVidio = "exit";
    public static String Red_wrap = "red";
    public static String GuanZhu = "follow";
    public static String Gift = "gifts";
    public static String SendGift = "send_gift";
    public static String ZhuBoInforMation = "anchor";
    public static String UserInfoMation = "user";
    public static String UpdateName = "update";
    public static String Version = "version";

    public static String Login = "login";
    public static String ShouYe = "home";
    public static String FaXian = "find";
    public static String Message = "messages";
    public static String ChongZhi = "wallet";
    public static String SettingAbout = "about";
    public static String Family_Trends = "moments";
    public static String PaiJu = "game_records";
    public static String GeRenXinXi = "anchor_info";
    public static String ServiceAG = BaseURL + "agreement";
    public static String SecretAG = BaseURL + "privacy";
}
