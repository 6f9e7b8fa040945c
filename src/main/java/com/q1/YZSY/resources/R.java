package com.q1.YZSY.resources;

public final class R
{
  public static final class anim
  {
    public static final int scale_in = 2130771994;
    public static final int scale_out = 2130771995;
  }
  
  public static final class array
  {
    public static final int smssdk_country_group_a = 2130837504;
    public static final int smssdk_country_group_b = 2130837505;
    public static final int smssdk_country_group_c = 2130837506;
    public static final int smssdk_country_group_d = 2130837507;
    public static final int smssdk_country_group_e = 2130837508;
    public static final int smssdk_country_group_f = 2130837509;
    public static final int smssdk_country_group_g = 2130837510;
    public static final int smssdk_country_group_h = 2130837511;
    public static final int smssdk_country_group_i = 2130837512;
    public static final int smssdk_country_group_j = 2130837513;
    public static final int smssdk_country_group_k = 2130837514;
    public static final int smssdk_country_group_l = 2130837515;
    public static final int smssdk_country_group_m = 2130837516;
    public static final int smssdk_country_group_n = 2130837517;
    public static final int smssdk_country_group_o = 2130837518;
    public static final int smssdk_country_group_p = 2130837519;
    public static final int smssdk_country_group_q = 2130837520;
    public static final int smssdk_country_group_r = 2130837521;
    public static final int smssdk_country_group_s = 2130837522;
    public static final int smssdk_country_group_t = 2130837523;
    public static final int smssdk_country_group_u = 2130837524;
    public static final int smssdk_country_group_v = 2130837525;
    public static final int smssdk_country_group_w = 2130837526;
    public static final int smssdk_country_group_x = 2130837527;
    public static final int smssdk_country_group_y = 2130837528;
    public static final int smssdk_country_group_z = 2130837529;
  }
  
  public static final class drawable
  {
    public static final int activity_splash = 2131165270;
    public static final int bg_splash = 2131165277;
    public static final int custom_progress = 2131165355;
    public static final int ic_contact = 2131165382;
    public static final int ks_icon_account = 2131165399;
    public static final int ks_icon_check = 2131165400;
    public static final int ks_icon_checkbox_normal = 2131165401;
    public static final int ks_icon_pwd = 2131165402;
    public static final int ks_icon_switch_account = 2131165403;
    public static final int ksback = 2131165404;
    public static final int kscheckbox_style = 2131165405;
    public static final int ksclose = 2131165406;
    public static final int q1_logo = 2131165483;
    public static final int ssdk_auth_title_back = 2131165505;
    public static final int ssdk_back_arr = 2131165506;
    public static final int ssdk_checkboxed = 2131165507;
    public static final int ssdk_country_back_arrow = 2131165508;
    public static final int ssdk_country_cl_divider = 2131165509;
    public static final int ssdk_country_clear_search = 2131165510;
    public static final int ssdk_country_search_icon = 2131165511;
    public static final int ssdk_country_sharesdk_icon = 2131165512;
    public static final int ssdk_exception_icon = 2131165513;
    public static final int ssdk_identify_icon = 2131165514;
    public static final int ssdk_input_bg_focus = 2131165515;
    public static final int ssdk_left_back = 2131165516;
    public static final int ssdk_load_dot_white = 2131165517;
    public static final int ssdk_loading = 2131165518;
    public static final int ssdk_oks_classic_bluetooth = 2131165520;
    public static final int ssdk_oks_classic_check_checked = 2131165521;
    public static final int ssdk_oks_classic_check_default = 2131165522;
    public static final int ssdk_oks_classic_platform_cell_back = 2131165523;
    public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2131165524;
    public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2131165525;
    public static final int ssdk_oks_classic_progressbar = 2131165526;
    public static final int ssdk_oks_classic_sinaweibo = 2131165527;
    public static final int ssdk_oks_classic_wechat = 2131165528;
    public static final int ssdk_oks_classic_wechatfavorite = 2131165529;
    public static final int ssdk_oks_classic_wechatmoments = 2131165530;
    public static final int ssdk_oks_ptr_ptr = 2131165531;
    public static final int ssdk_title_div = 2131165532;
    public static final int ssdk_weibo_common_shadow_top = 2131165533;
    public static final int ssdk_weibo_empty_failed = 2131165534;
    public static final int ssdk_weibo_retry_btn_default = 2131165535;
    public static final int ssdk_weibo_retry_btn_press = 2131165536;
    public static final int ssdk_weibo_retry_btn_selector = 2131165537;
  }
  
  public static final class id
  {
    public static final int action_retry = 2131230779;
    public static final int action_return = 2131230780;
    public static final int imageView = 2131230920;
    public static final int imageView2 = 2131230922;
    public static final int ssdk_sina_web_title_id = 2131231140;
    public static final int ssdk_sms_id_clCountry = 2131231141;
    public static final int ssdk_sms_id_et_put_identify = 2131231142;
    public static final int ssdk_sms_id_ivSearch = 2131231143;
    public static final int ssdk_sms_id_iv_clear = 2131231144;
    public static final int ssdk_sms_id_llSearch = 2131231145;
    public static final int ssdk_sms_id_llTitle = 2131231146;
    public static final int ssdk_sms_id_ll_back = 2131231147;
    public static final int ssdk_sms_id_tv_title = 2131231148;
    public static final int webView1 = 2131231204;
  }
  
  public static final class layout
  {
    public static final int activity_sdkmain = 2131427358;
    public static final int splash = 2131427477;
  }
  
  public static final class menu
  {
    public static final int sdkmain = 2131492864;
  }
  
  public static final class string
  {
    public static final int action_settings = 2131624246;
    public static final int change = 2131624275;
    public static final int game_restore = 2131624374;
    public static final int hello_world = 2131624395;
    public static final int hours_ago = 2131624396;
    public static final int just_now = 2131624399;
    public static final int login = 2131624401;
    public static final int login_fail = 2131624408;
    public static final int minutes_ago = 2131624423;
    public static final int pay = 2131624478;
    public static final int permission_tip = 2131624490;
    public static final int ssdk_alipay = 2131624622;
    public static final int ssdk_alipay_client_inavailable = 2131624623;
    public static final int ssdk_alipaymoments = 2131624624;
    public static final int ssdk_bluetooth = 2131624625;
    public static final int ssdk_dingding = 2131624643;
    public static final int ssdk_dont_keep_activitys_client = 2131624644;
    public static final int ssdk_douban = 2131624645;
    public static final int ssdk_dropbox = 2131624646;
    public static final int ssdk_email = 2131624647;
    public static final int ssdk_evernote = 2131624648;
    public static final int ssdk_facebook = 2131624649;
    public static final int ssdk_facebookmessenger = 2131624650;
    public static final int ssdk_facebookmessenger_client_inavailable = 2131624651;
    public static final int ssdk_flickr = 2131624652;
    public static final int ssdk_foursquare = 2131624653;
    public static final int ssdk_gender_female = 2131624654;
    public static final int ssdk_gender_male = 2131624655;
    public static final int ssdk_google_plus_client_inavailable = 2131624656;
    public static final int ssdk_googleplus = 2131624657;
    public static final int ssdk_instagram = 2131624658;
    public static final int ssdk_instagram_client_inavailable = 2131624659;
    public static final int ssdk_instapager_email_or_password_incorrect = 2131624660;
    public static final int ssdk_instapager_login_html = 2131624661;
    public static final int ssdk_instapaper = 2131624662;
    public static final int ssdk_instapaper_email = 2131624663;
    public static final int ssdk_instapaper_login = 2131624664;
    public static final int ssdk_instapaper_logining = 2131624665;
    public static final int ssdk_instapaper_pwd = 2131624666;
    public static final int ssdk_kaixin = 2131624667;
    public static final int ssdk_kakaostory = 2131624668;
    public static final int ssdk_kakaostory_client_inavailable = 2131624669;
    public static final int ssdk_kakaotalk = 2131624670;
    public static final int ssdk_kakaotalk_client_inavailable = 2131624671;
    public static final int ssdk_laiwang = 2131624672;
    public static final int ssdk_laiwang_client_inavailable = 2131624673;
    public static final int ssdk_laiwangmoments = 2131624674;
    public static final int ssdk_line = 2131624675;
    public static final int ssdk_line_client_inavailable = 2131624676;
    public static final int ssdk_linkedin = 2131624677;
    public static final int ssdk_meipai = 2131624678;
    public static final int ssdk_mingdao = 2131624679;
    public static final int ssdk_mingdao_share_content = 2131624680;
    public static final int ssdk_neteasemicroblog = 2131624681;
    public static final int ssdk_oks_cancel = 2131624682;
    public static final int ssdk_oks_confirm = 2131624683;
    public static final int ssdk_oks_contacts = 2131624684;
    public static final int ssdk_oks_multi_share = 2131624685;
    public static final int ssdk_oks_pull_to_refresh = 2131624686;
    public static final int ssdk_oks_refreshing = 2131624687;
    public static final int ssdk_oks_release_to_refresh = 2131624688;
    public static final int ssdk_oks_share = 2131624689;
    public static final int ssdk_oks_share_canceled = 2131624690;
    public static final int ssdk_oks_share_completed = 2131624691;
    public static final int ssdk_oks_share_failed = 2131624692;
    public static final int ssdk_oks_sharing = 2131624693;
    public static final int ssdk_pinterest = 2131624694;
    public static final int ssdk_pinterest_client_inavailable = 2131624695;
    public static final int ssdk_plurk = 2131624696;
    public static final int ssdk_pocket = 2131624697;
    public static final int ssdk_qq = 2131624698;
    public static final int ssdk_qq_client_inavailable = 2131624699;
    public static final int ssdk_qzone = 2131624700;
    public static final int ssdk_renren = 2131624701;
    public static final int ssdk_share_to_facebook = 2131624702;
    public static final int ssdk_share_to_googleplus = 2131624703;
    public static final int ssdk_share_to_mingdao = 2131624704;
    public static final int ssdk_share_to_qq = 2131624705;
    public static final int ssdk_share_to_qzone = 2131624706;
    public static final int ssdk_share_to_qzone_default = 2131624707;
    public static final int ssdk_share_to_youtube = 2131624708;
    public static final int ssdk_shortmessage = 2131624709;
    public static final int ssdk_sina_web_close = 2131624710;
    public static final int ssdk_sina_web_login_title = 2131624711;
    public static final int ssdk_sina_web_net_error = 2131624712;
    public static final int ssdk_sina_web_refresh = 2131624713;
    public static final int ssdk_sina_web_title = 2131624714;
    public static final int ssdk_sinaweibo = 2131624715;
    public static final int ssdk_sms_btn_next = 2131624716;
    public static final int ssdk_sms_btn_sende_voice = 2131624717;
    public static final int ssdk_sms_btn_submit = 2131624718;
    public static final int ssdk_sms_china = 2131624719;
    public static final int ssdk_sms_choose_country = 2131624720;
    public static final int ssdk_sms_code = 2131624721;
    public static final int ssdk_sms_country_search = 2131624722;
    public static final int ssdk_sms_dialog_btn_back = 2131624723;
    public static final int ssdk_sms_dialog_btn_cancel = 2131624724;
    public static final int ssdk_sms_dialog_btn_login = 2131624725;
    public static final int ssdk_sms_dialog_btn_ok = 2131624726;
    public static final int ssdk_sms_dialog_btn_sure = 2131624727;
    public static final int ssdk_sms_dialog_btn_wait = 2131624728;
    public static final int ssdk_sms_dialog_close_identify_page = 2131624729;
    public static final int ssdk_sms_dialog_confirm_des = 2131624730;
    public static final int ssdk_sms_dialog_confirm_title = 2131624731;
    public static final int ssdk_sms_dialog_error_code = 2131624732;
    public static final int ssdk_sms_dialog_error_des = 2131624733;
    public static final int ssdk_sms_dialog_error_desc_100 = 2131624734;
    public static final int ssdk_sms_dialog_error_desc_101 = 2131624735;
    public static final int ssdk_sms_dialog_error_desc_102 = 2131624736;
    public static final int ssdk_sms_dialog_error_desc_103 = 2131624737;
    public static final int ssdk_sms_dialog_error_desc_104 = 2131624738;
    public static final int ssdk_sms_dialog_error_desc_105 = 2131624739;
    public static final int ssdk_sms_dialog_error_desc_106 = 2131624740;
    public static final int ssdk_sms_dialog_error_desc_107 = 2131624741;
    public static final int ssdk_sms_dialog_error_desc_108 = 2131624742;
    public static final int ssdk_sms_dialog_error_desc_109 = 2131624743;
    public static final int ssdk_sms_dialog_error_title = 2131624744;
    public static final int ssdk_sms_dialog_login_success = 2131624745;
    public static final int ssdk_sms_dialog_net_error = 2131624746;
    public static final int ssdk_sms_dialog_send_success = 2131624747;
    public static final int ssdk_sms_dialog_smart_dec = 2131624748;
    public static final int ssdk_sms_dialog_smart_title = 2131624749;
    public static final int ssdk_sms_dialog_system_error = 2131624750;
    public static final int ssdk_sms_dialog_voice_text = 2131624751;
    public static final int ssdk_sms_input_code_hint = 2131624752;
    public static final int ssdk_sms_input_phone_hint = 2131624753;
    public static final int ssdk_sms_input_voice_code = 2131624754;
    public static final int ssdk_sms_login = 2131624755;
    public static final int ssdk_sms_phone = 2131624756;
    public static final int ssdk_sms_send_again = 2131624757;
    public static final int ssdk_sms_top_identify_text = 2131624758;
    public static final int ssdk_sms_top_text = 2131624759;
    public static final int ssdk_sms_zone = 2131624760;
    public static final int ssdk_sohumicroblog = 2131624761;
    public static final int ssdk_sohusuishenkan = 2131624762;
    public static final int ssdk_symbol_ellipsis = 2131624763;
    public static final int ssdk_telegram = 2131624764;
    public static final int ssdk_telegram_client_inavailable = 2131624765;
    public static final int ssdk_tencentweibo = 2131624766;
    public static final int ssdk_tumblr = 2131624767;
    public static final int ssdk_twitter = 2131624768;
    public static final int ssdk_use_login_button = 2131624769;
    public static final int ssdk_vkontakte = 2131624770;
    public static final int ssdk_website = 2131624771;
    public static final int ssdk_wechat = 2131624772;
    public static final int ssdk_wechat_client_inavailable = 2131624773;
    public static final int ssdk_wechatfavorite = 2131624774;
    public static final int ssdk_wechatmoments = 2131624775;
    public static final int ssdk_weibo_oauth_regiseter = 2131624776;
    public static final int ssdk_weibo_upload_content = 2131624777;
    public static final int ssdk_whatsapp = 2131624778;
    public static final int ssdk_whatsapp_client_inavailable = 2131624779;
    public static final int ssdk_yixin = 2131624780;
    public static final int ssdk_yixin_client_inavailable = 2131624781;
    public static final int ssdk_yixinmoments = 2131624782;
    public static final int ssdk_youdao = 2131624783;
    public static final int ssdk_youtube = 2131624784;
    public static final int title_activity_face_login = 2131624798;
    public static final int upgrade = 2131624800;
  }
}
