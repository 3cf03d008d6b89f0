package com.yb.mobile;

public final class R {
  private R() {
  }

  public static final class array {
    public static int ball_array = 2130903040;
    public static int black_array = 2130903041;
    public static int creep_array = 2130903042;
    public static int hello_array = 2130903044;
    public static int lay_array = 2130903053;
    public static int laydown_array = 2130903054;
    public static int mbti_array = 2130903055;
    public static int mine_array = 2130903056;
    public static int sleep_array = 2130903060;
    public static int sleepy_array = 2130903061;
    public static int star_array = 2130903063;

    private array() {
    }
  }

  public static final class color {
    public static int bg_grey = 2131099687;
    public static int bg_purple = 2131099688;
    public static int bg_transparent = 2131099690;
    public static int black = 2131099691;
    public static int purple_200 = 2131100445;
    public static int purple_500 = 2131100446;
    public static int purple_700 = 2131100447;
    public static int teal_200 = 2131100462;
    public static int teal_700 = 2131100463;
    public static int white = 2131100471;

    private color() {
    }
  }

  public static final class drawable {
    public static int agent_argue = 2131230839;
    public static int agent_love = 2131230840;
    public static int agent_praise = 2131230841;
    public static int agent_relax = 2131230842;
    public static int agent_royale = 2131230843;
    public static int agent_sheep = 2131230844;
    public static int app_icon = 2131230846;
    public static int arrow_circle_left = 2131230847;
    public static int arrow_circle_right = 2131230848;
    public static int banner_bg_redraw = 2131230863;
    public static int banner_emoji = 2131230864;
    public static int banner_redraw_mask = 2131230865;
    public static int banner_youngboard = 2131230866;
    public static int baseline_bookmark_border_24 = 2131230867;
    public static int baseline_home_24 = 2131230868;
    public static int baseline_library_music_24 = 2131230869;
    public static int baseline_movie_24 = 2131230870;
    public static int baseline_person_24 = 2131230871;
    public static int bg_card_dark = 2131230875;
    public static int bg_count_bubble = 2131230883;
    public static int bg_emoji_row_purple = 2131230884;
    public static int bg_generating = 2131230886;
    public static int bg_myagent = 2131230887;
    public static int bg_skin = 2131230888;
    public static int bg_skin_selected = 2131230889;
    public static int bg_voice_cover = 2131230890;
    public static int border_colorful = 2131230891;
    public static int border_colorful_agent = 2131230892;
    public static int border_colorful_square = 2131230893;
    public static int char_enfj = 2131230903;
    public static int char_enfp = 2131230904;
    public static int char_entj = 2131230905;
    public static int char_entp = 2131230906;
    public static int char_esfj = 2131230907;
    public static int char_esfp = 2131230908;
    public static int char_estj = 2131230909;
    public static int char_estp = 2131230910;
    public static int char_infj = 2131230911;
    public static int char_infp = 2131230912;
    public static int char_intj = 2131230913;
    public static int char_intp = 2131230914;
    public static int char_isfj = 2131230915;
    public static int char_isfp = 2131230916;
    public static int char_istj = 2131230917;
    public static int char_istp = 2131230918;
    public static int chat_bubble = 2131230919;
    public static int chat_bubble_sm = 2131230920;
    public static int choose_ime = 2131230921;
    public static int cloth1 = 2131230922;
    public static int cloth2 = 2131230923;
    public static int cloth_none = 2131230924;
    public static int cover_create_template = 2131230927;
    public static int cover_diy = 2131230928;
    public static int cover_title_flower = 2131230929;
    public static int delete_emoji = 2131230930;
    public static int dots = 2131230936;
    public static int emoji_placeholder = 2131230937;
    public static int empty_state_emoji = 2131230943;
    public static int guide_allai_bg = 2131231039;
    public static int guide_express_anim = 2131231042;
    public static int guide_msg_ai = 2131231043;
    public static int guide_msg_emoji = 2131231044;
    public static int ic_about = 2131231045;
    public static int ic_account = 2131231046;
    public static int ic_add_gray = 2131231049;
    public static int ic_agent = 2131231050;
    public static int ic_agent_count = 2131231051;
    public static int ic_agent_selected = 2131231052;
    public static int ic_agent_selected2 = 2131231053;
    public static int ic_ai_chat = 2131231055;
    public static int ic_ai_down = 2131231056;
    public static int ic_ai_text = 2131231058;
    public static int ic_arrow_left = 2131231067;
    public static int ic_arrow_right = 2131231068;
    public static int ic_arrow_right_40 = 2131231069;
    public static int ic_arrow_right_round = 2131231070;
    public static int ic_arrow_right_white = 2131231071;
    public static int ic_arrow_topleft = 2131231072;
    public static int ic_char_argue = 2131231094;
    public static int ic_char_fool = 2131231095;
    public static int ic_char_love = 2131231096;
    public static int ic_char_mine = 2131231097;
    public static int ic_char_praise = 2131231098;
    public static int ic_char_stop = 2131231099;
    public static int ic_char_stop_dark = 2131231100;
    public static int ic_char_stop_static = 2131231101;
    public static int ic_char_zhenhuan = 2131231102;
    public static int ic_characters = 2131231104;
    public static int ic_chat = 2131231105;
    public static int ic_chat_voice_off = 2131231106;
    public static int ic_chat_voice_on = 2131231107;
    public static int ic_check = 2131231108;
    public static int ic_close = 2131231111;
    public static int ic_close_circle2 = 2131231114;
    public static int ic_close_circle_filled = 2131231115;
    public static int ic_cloth = 2131231117;
    public static int ic_copy = 2131231119;
    public static int ic_delete = 2131231120;
    public static int ic_dot_purple = 2131231122;
    public static int ic_download = 2131231126;
    public static int ic_emoji = 2131231127;
    public static int ic_emoji_ai_generate = 2131231129;
    public static int ic_emoji_ai_text = 2131231130;
    public static int ic_emoji_banner_bg = 2131231131;
    public static int ic_emoji_banner_content = 2131231132;
    public static int ic_emoji_banner_on_add = 2131231133;
    public static int ic_emoji_delete = 2131231134;
    public static int ic_emoji_manage = 2131231138;
    public static int ic_emoji_placeholder = 2131231142;
    public static int ic_emoji_redraw = 2131231144;
    public static int ic_emoji_rename = 2131231145;
    public static int ic_emoji_selected = 2131231146;
    public static int ic_emoji_selected2 = 2131231147;
    public static int ic_emoji_sticker = 2131231149;
    public static int ic_emoji_title = 2131231151;
    public static int ic_feedback = 2131231156;
    public static int ic_feedback_close = 2131231157;
    public static int ic_heart = 2131231160;
    public static int ic_heart_selected = 2131231161;
    public static int ic_ims_trial = 2131231169;
    public static int ic_item_placeholder = 2131231170;
    public static int ic_kbd_emoji = 2131231172;
    public static int ic_kbd_open = 2131231175;
    public static int ic_keyboard = 2131231188;
    public static int ic_launcher = 2131231190;
    public static int ic_left_dark = 2131231192;
    public static int ic_login_alipay = 2131231193;
    public static int ic_login_douyin = 2131231194;
    public static int ic_login_wechat = 2131231195;
    public static int ic_login_weibo = 2131231196;
    public static int ic_logo = 2131231197;
    public static int ic_love = 2131231199;
    public static int ic_love_disabled = 2131231200;
    public static int ic_mine = 2131231220;
    public static int ic_mine_selected = 2131231221;
    public static int ic_mine_selected2 = 2131231222;
    public static int ic_my_creation = 2131231227;
    public static int ic_my_publish = 2131231228;
    public static int ic_my_template = 2131231229;
    public static int ic_nav_skin = 2131231230;
    public static int ic_nav_skin_selected = 2131231231;
    public static int ic_new_badge = 2131231232;
    public static int ic_privacy = 2131231238;
    public static int ic_profile_placeholder = 2131231239;
    public static int ic_red_dot = 2131231241;
    public static int ic_redraw = 2131231242;
    public static int ic_right_24 = 2131231245;
    public static int ic_right_sm = 2131231246;
    public static int ic_room = 2131231247;
    public static int ic_room_selected = 2131231248;
    public static int ic_save = 2131231251;
    public static int ic_send = 2131231255;
    public static int ic_send_disabled = 2131231256;
    public static int ic_setting = 2131231257;
    public static int ic_sheep_cover = 2131231258;
    public static int ic_sheep_cover_anim = 2131231259;
    public static int ic_smile = 2131231262;
    public static int ic_speaker_off = 2131231263;
    public static int ic_speaker_on = 2131231264;
    public static int ic_square = 2131231266;
    public static int ic_square_selected = 2131231267;
    public static int ic_square_selected2 = 2131231268;
    public static int ic_star_red = 2131231269;
    public static int ic_sticker = 2131231270;
    public static int ic_touch_setting = 2131231286;
    public static int ic_user2 = 2131231290;
    public static int ic_voice = 2131231291;
    public static int ic_volume_max = 2131231293;
    public static int ic_volume_min = 2131231294;
    public static int ic_wave = 2131231296;
    public static int img = 2131231299;
    public static int img_touch_popup_off = 2131231300;
    public static int img_touch_popup_on = 2131231301;
    public static int kbd_guide_1 = 2131231303;
    public static int kbd_guide_2 = 2131231304;
    public static int mbti_1 = 2131231326;
    public static int myagent_line = 2131231364;
    public static int placeholder_emoji = 2131231379;
    public static int preview_home = 2131231381;
    public static int preview_kb = 2131231382;
    public static int profile = 2131231383;
    public static int room_header = 2131231387;
    public static int sheep_chat = 2131231389;
    public static int sheep_error = 2131231390;
    public static int sheep_stand = 2131231391;
    public static int sheep_stand_sm = 2131231392;
    public static int sheep_strip = 2131231445;
    public static int skin_default = 2131231394;
    public static int skin_detail_text0 = 2131231395;
    public static int skin_selected = 2131231397;
    public static int splash_banner = 2131231398;
    public static int star1 = 2131231399;
    public static int star10 = 2131231400;
    public static int star11 = 2131231401;
    public static int star12 = 2131231402;
    public static int star2 = 2131231403;
    public static int star3 = 2131231404;
    public static int star4 = 2131231405;
    public static int star5 = 2131231406;
    public static int star6 = 2131231407;
    public static int star7 = 2131231408;
    public static int star8 = 2131231409;
    public static int star9 = 2131231410;
    public static int voice_bar = 2131231438;
    public static int welcome1_1 = 2131231441;
    public static int welcome_slider1 = 2131231442;
    public static int welcome_slider2 = 2131231443;
    public static int welcome_slider3 = 2131231444;

    private drawable() {
    }
  }

  public static final class id {
    public static int wv_webview = 2131362487;

    private id() {
    }
  }

  public static final class layout {
    public static int webview_layout = 2131558565;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int download_icon = 2131689472;
    public static int ic_app_icon = 2131689473;
    public static int ic_app_icon_round = 2131689474;
    public static int ic_launcher = 2131689475;
    public static int ic_launcher_background = 2131689476;
    public static int ic_launcher_foreground = 2131689477;
    public static int ic_launcher_round = 2131689478;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int audio_record = 2131820545;

    private raw() {
    }
  }

  public static final class string {
    public static int about_app = 2131886124;
    public static int about_entity = 2131886125;
    public static int about_fees = 2131886126;
    public static int about_icp = 2131886127;
    public static int about_license = 2131886128;
    public static int account_security = 2131886129;
    public static int agent_chat = 2131886130;
    public static int agent_chat_ex1 = 2131886131;
    public static int agent_chat_ex2 = 2131886132;
    public static int agent_chat_ex3 = 2131886133;
    public static int agent_chat_try = 2131886134;
    public static int agent_chat_try2 = 2131886135;
    public static int agent_chat_welcome = 2131886136;
    public static int agent_go_setting = 2131886137;
    public static int agents_title = 2131886138;
    public static int agree = 2131886139;
    public static int agreement_algorithm_record = 2131886140;
    public static int agreement_collect = 2131886141;
    public static int agreement_privacy = 2131886142;
    public static int agreement_service = 2131886143;
    public static int agreement_text = 2131886144;
    public static int agreement_thirdparty = 2131886145;
    public static int agreement_title = 2131886146;
    public static int ai_characters = 2131886147;
    public static int ai_chat = 2131886148;
    public static int ai_chat_ex1 = 2131886149;
    public static int ai_chat_ex2 = 2131886150;
    public static int ai_chat_ex3 = 2131886151;
    public static int ai_chat_ex4 = 2131886152;
    public static int ai_chat_welcome = 2131886153;
    public static int ai_ims_trial = 2131886154;
    public static int ai_redraw = 2131886155;
    public static int ai_redraw_desc = 2131886156;
    public static int ai_text = 2131886157;
    public static int ai_text_subtitle1 = 2131886158;
    public static int ai_welcome2 = 2131886159;
    public static int alipay_auth = 2131886161;
    public static int all_ai = 2131886162;
    public static int app_version_name_template = 2131886169;
    public static int appname_short = 2131886171;
    public static int ask_ai_hint = 2131886172;
    public static int associate = 2131886173;
    public static int associate_ai = 2131886174;
    public static int associate_ai_detail = 2131886175;
    public static int associate_chinese = 2131886176;
    public static int associate_en = 2131886177;
    public static int cancel = 2131886206;
    public static int chat = 2131886210;
    public static int chat_error_general = 2131886211;
    public static int chat_error_network = 2131886212;
    public static int chat_hint = 2131886213;
    public static int chat_wait = 2131886214;
    public static int classic_style = 2131886216;
    public static int cloth = 2131886231;
    public static int companion_option = 2131886233;
    public static int companion_permission = 2131886234;
    public static int companion_tips = 2131886235;
    public static int confirm2 = 2131886237;
    public static int copy_success = 2131886240;
    public static int create_emoji = 2131886242;
    public static int debug_app = 2131886244;
    public static int deepseek_reasoning = 2131886245;
    public static int disable_companion = 2131886263;
    public static int emoji_edit = 2131886266;
    public static int emoji_response = 2131886267;
    public static int emoji_response2 = 2131886268;
    public static int emoji_response3 = 2131886269;
    public static int emoji_response4 = 2131886270;
    public static int enable_companion = 2131886271;
    public static int enable_companion_kbd = 2131886272;
    public static int enable_details = 2131886273;
    public static int enable_keyboard = 2131886274;
    public static int enable_skin = 2131886275;
    public static int english26 = 2131886276;
    public static int english9 = 2131886277;
    public static int feedback = 2131886345;
    public static int feedback_failed_toast = 2131886346;
    public static int feedback_success_toast = 2131886347;
    public static int feedback_upload_title = 2131886348;
    public static int female = 2131886349;
    public static int finish_agent_info = 2131886350;
    public static int howto_enable = 2131886355;
    public static int i_know = 2131886356;
    public static int input_fanti = 2131886360;
    public static int input_mix = 2131886361;
    public static int input_nickname = 2131886362;
    public static int input_nickname_full = 2131886363;
    public static int input_setting = 2131886365;
    public static int input_shuangpin = 2131886366;
    public static int issue_category = 2131886367;
    public static int issue_error_too_short = 2131886834;
    public static int issue_hint_content = 2131886835;
    public static int issue_hint = 2131886368;
    public static int issue_title = 2131886369;
    public static int kbd_not_opened = 2131886371;
    public static int kbd_not_picked = 2131886372;
    public static int keyboard_option = 2131886417;
    public static int keyboard_setting = 2131886418;
    public static int keyboard_style = 2131886419;
    public static int login_benefit = 2131886426;
    public static int male = 2131886505;
    public static int mine = 2131886530;
    public static int my_agent = 2131886593;
    public static int my_agent_detail = 2131886594;
    public static int my_agent_empty1 = 2131886595;
    public static int my_agent_empty2 = 2131886596;
    public static int my_emoji = 2131886597;
    public static int my_template = 2131886599;
    public static int next = 2131886603;
    public static int nickname = 2131886604;
    public static int normal_default = 2131886606;
    public static int not_login = 2131886607;
    public static int old_keyboard_setting = 2131886611;
    public static int open_kbd = 2131886613;
    public static int personal_recommend = 2131886630;
    public static int personal_recommend_detail = 2131886631;
    public static int pet_age = 2131886632;
    public static int pet_home = 2131886633;
    public static int pet_keyboard = 2131886634;
    public static int pet_name = 2131886635;
    public static int pinyin = 2131886636;
    public static int pinyin26 = 2131886637;
    public static int pinyin9 = 2131886638;
    public static int privacy_permission = 2131886669;
    public static int privacy_setting = 2131886670;
    public static int reasoning = 2131886689;
    public static int refuse = 2131886690;
    public static int reset_gw_env_done = 2131886692;
    public static int room = 2131886694;
    public static int rules_details = 2131886695;
    public static int rules_title = 2131886696;
    public static int save = 2131886697;
    public static int save_gallary = 2131886698;
    public static int save_success = 2131886699;
    public static int scan_download = 2131886700;
    public static int see_rules = 2131886707;
    public static int select_keyboard = 2131886708;
    public static int select_keyboard_in_popup = 2131886709;
    public static int setting = 2131886712;
    public static int show_welcome = 2131886732;
    public static int skin = 2131886737;
    public static int skin_detail = 2131886738;
    public static int skin_enabled = 2131886739;
    public static int skin_preview = 2131886740;
    public static int skip = 2131886741;
    public static int square_armory = 2131886754;
    public static int square_title = 2131886755;
    public static int step1 = 2131886760;
    public static int step2 = 2131886761;
    public static int sticker = 2131886762;
    public static int submit = 2131886764;
    public static int switch_gw_env_done = 2131886767;
    public static int template_list = 2131886775;
    public static int text_size = 2131886786;
    public static int title_activity_alipay_login = 2131886788;
    public static int title_activity_bind_mobile = 2131886790;
    public static int title_activity_douyin_login = 2131886791;
    public static int title_activity_login = 2131886792;
    public static int touch_setting = 2131886798;
    public static int version_check = 2131886809;
    public static int version_info = 2131886810;
    public static int voice_button = 2131886811;
    public static int voice_cancel = 2131886812;
    public static int voice_count_down = 2131886813;
    public static int voice_short = 2131886814;
    public static int voice_tip = 2131886815;
    public static int web_home = 2131886816;
    public static int welcome2_text = 2131886817;
    public static int welcome2_title = 2131886818;
    public static int welcome3_text = 2131886819;
    public static int welcome3_title = 2131886820;
    public static int welcome4_text = 2131886821;
    public static int welcome4_title = 2131886822;
    public static int welcome5_text = 2131886823;
    public static int welcome5_title = 2131886824;
    public static int welcome_back = 2131886825;
    public static int welcome_mbti_text = 2131886826;
    public static int welcome_mbti_title = 2131886827;
    public static int welcome_star_text = 2131886828;
    public static int welcome_subtitle = 2131886829;
    public static int welcome_text = 2131886830;
    public static int welcome_title = 2131886831;
    public static int yb_app_name = 2131886832;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme_TransparentStatusBar = 2131951628;
    public static int SplashTheme = 2131952097;
    public static int Theme_Transparent = 2131952331;
    public static int Theme_YoungBoard = 2131952333;

    private style() {
    }
  }
}
