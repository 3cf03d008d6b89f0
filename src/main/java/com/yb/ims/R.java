package com.yb.ims;

public final class R {
    private R() {}
    public static final class anim {
        public static int slide_in_left=2130837529;
        public static int slide_in_right=2130837530;
        public static int slide_out_left=2130837531;
        public static int slide_out_right=2130837532;
        private anim() {}
    }

    public static final class array {
        public static int keyboard__candidate_page_size_entries=2130903045;
        public static int keyboard__candidate_page_size_values=2130903046;
        public static int keyboard__fullscreen_mode_entries=2130903047;
        public static int keyboard__fullscreen_mode_values=2130903048;
        public static int keyboard__inline_entries=2130903049;
        public static int keyboard__inline_values=2130903050;
        public static int keyboard__split_entries=2130903051;
        public static int keyboard__split_values=2130903052;
        public static int other__clipboard_manager_values=2130903057;
        public static int other__ui_mode_entries=2130903058;
        public static int other__ui_mode_values=2130903059;
        private array() {}
    }

    public static final class attr {
        public static int max=2130772303;
        public static int min=2130772304;
        public static int seekBarIncrement=2130772305;
        public static int systemDefaultValue=2130772306;
        public static int systemDefaultValueText=2130772307;
        public static int unit=2130772308;
        public static int useSimpleSummaryProvider=2130772309;
        private attr() {}
    }

    public static final class color {
        public static int bg_splash_dark=2131099689;
        public static int blue_500=2131099692;
        public static int colorAccent=2131099707;
        public static int colorAccentDark=2131099708;
        public static int colorBackground=2131099709;
        public static int colorError=2131099710;
        public static int colorOnBackground=2131099711;
        public static int colorOnError=2131099712;
        public static int colorOnPrimary=2131099713;
        public static int colorOnSecondary=2131099714;
        public static int colorOnSurface=2131099715;
        public static int colorPrimary=2131099716;
        public static int colorPrimaryDark=2131099717;
        public static int colorSurface=2131099718;
        public static int grey_400=2131099774;
        public static int grey_700=2131099775;
        public static int red_400=2131100448;
        public static int red_A700=2131100449;
        public static int toolbarForegroundColor=2131100464;
        public static int yellow_500=2131100472;
        public static int yellow_800=2131100473;
        private color() {}
    }

    public static final class drawable {
        public static int ai_change=2131230845;
        public static int app_icon=2131230846;
        public static int bg_agent_selected=2131230872;
        public static int bg_agent_selected_dark=2131230873;
        public static int bg_ask_pull=2131230874;
        public static int bg_char=2131230876;
        public static int bg_char_pull=2131230877;
        public static int bg_char_pull_dark=2131230878;
        public static int bg_char_tab=2131230879;
        public static int bg_char_tab_dark=2131230880;
        public static int bg_char_tab_selected=2131230881;
        public static int bg_char_tab_selected_dark=2131230882;
        public static int bg_express_recommend=2131230885;
        public static int candidate_scrollbar_thumb=2131230902;
        public static int emoticon_placeholder_1=2131230938;
        public static int emoticon_placeholder_2=2131230939;
        public static int emoticon_placeholder_3=2131230940;
        public static int emoticon_placeholder_4=2131230941;
        public static int emoticon_placeholder_5=2131230942;
        public static int guide_06_direct_step_1_dark=2131231023;
        public static int guide_06_direct_step_1_light=2131231024;
        public static int guide_06_direct_step_2_dark=2131231025;
        public static int guide_06_direct_step_2_light=2131231026;
        public static int guide_06_normal_step_1_dark=2131231027;
        public static int guide_06_normal_step_1_light=2131231028;
        public static int guide_06_normal_step_2_dark=2131231029;
        public static int guide_06_normal_step_2_light=2131231030;
        public static int guide_06_normal_step_3_dark=2131231031;
        public static int guide_06_normal_step_3_light=2131231032;
        public static int guide_1=2131231033;
        public static int guide_1_dark=2131231034;
        public static int guide_2=2131231035;
        public static int guide_2_dark=2131231036;
        public static int guide_3=2131231037;
        public static int guide_3_dark=2131231038;
        public static int guide_anim=2131231040;
        public static int guide_anim_dark=2131231041;
        public static int ic_add=2131231047;
        public static int ic_add_circle=2131231048;
        public static int ic_ai=2131231054;
        public static int ic_ai_down=2131231056;
        public static int ic_ai_generate=2131231057;
        public static int ic_allai=2131231059;
        public static int ic_allai_arrow_up=2131231060;
        public static int ic_app_icon_background=2131231061;
        public static int ic_app_icon_foreground=2131231062;
        public static int ic_app_upgrade=2131231063;
        public static int ic_arrow_down=2131231065;
        public static int ic_asksearch=2131231073;
        public static int ic_bar_menu=2131231074;
        public static int ic_bar_skin=2131231075;
        public static int ic_baseline_assignment_24=2131231076;
        public static int ic_baseline_check_circle_24=2131231077;
        public static int ic_baseline_delete_24=2131231078;
        public static int ic_baseline_delete_sweep_24=2131231079;
        public static int ic_baseline_edit_24=2131231080;
        public static int ic_baseline_keyboard_24=2131231081;
        public static int ic_baseline_push_pin_24=2131231082;
        public static int ic_baseline_snippet_folder_24=2131231083;
        public static int ic_baseline_star_24=2131231084;
        public static int ic_candidate_emoticon=2131231091;
        public static int ic_candidate_emoticon_dark=2131231092;
        public static int ic_capture=2131231093;
        public static int ic_character_setting=2131231103;
        public static int ic_characters=2131231104;
        public static int ic_check=2131231108;
        public static int ic_close=2131231111;
        public static int ic_close_32=2131231112;
        public static int ic_close_circle=2131231113;
        public static int ic_close_filled=2131231116;
        public static int ic_collection_40=2131231118;
        public static int ic_delete_32=2131231121;
        public static int ic_down_40=2131231123;
        public static int ic_down_48=2131231124;
        public static int ic_down_fold=2131231125;
        public static int ic_emoji_activity=2131231128;
        public static int ic_emoji_flag=2131231135;
        public static int ic_emoji_food=2131231136;
        public static int ic_emoji_keyboard=2131231137;
        public static int ic_emoji_nature=2131231139;
        public static int ic_emoji_object=2131231140;
        public static int ic_emoji_people=2131231141;
        public static int ic_emoji_recent=2131231143;
        public static int ic_emoji_smileys=2131231148;
        public static int ic_emoji_symbol=2131231150;
        public static int ic_emoji_travel=2131231152;
        public static int ic_empty_error=2131231153;
        public static int ic_empty_loading=2131231154;
        public static int ic_exchange_24=2131231155;
        public static int ic_generate=2131231158;
        public static int ic_generate_by_ai=2131231159;
        public static int ic_iconpark_toolkit_24=2131231162;
        public static int ic_img=2131231167;
        public static int ic_img_upload=2131231168;
        public static int ic_kbd_back=2131231171;
        public static int ic_kbd_en26=2131231173;
        public static int ic_kbd_en9=2131231174;
        public static int ic_kbd_shift=2131231176;
        public static int ic_kbd_shift_on=2131231177;
        public static int ic_kbd_space=2131231178;
        public static int ic_kbd_zh=2131231179;
        public static int ic_kbd_zh26=2131231180;
        public static int ic_kbd_zh9=2131231181;
        public static int ic_key_back=2131231182;
        public static int ic_key_back_on=2131231183;
        public static int ic_key_backspace=2131231184;
        public static int ic_key_backspace_dark=2131231185;
        public static int ic_key_backspace_on=2131231186;
        public static int ic_key_backspace_on_dark=2131231187;
        public static int ic_left_40=2131231191;
        public static int ic_logo=2131231197;
        public static int ic_logo_mask=2131231198;
        public static int ic_menu=2131231204;
        public static int ic_menu_app=2131231205;
        public static int ic_menu_collection=2131231206;
        public static int ic_menu_emoji=2131231207;
        public static int ic_menu_emoticon=2131231208;
        public static int ic_menu_emoticon_on=2131231209;
        public static int ic_menu_feedback=2131231210;
        public static int ic_menu_kaomoji=2131231211;
        public static int ic_menu_kbd=2131231212;
        public static int ic_menu_light_signs=2131231213;
        public static int ic_menu_lightboard=2131231214;
        public static int ic_menu_pet=2131231215;
        public static int ic_menu_pet_on=2131231216;
        public static int ic_menu_skin=2131231217;
        public static int ic_menu_toolbardiy=2131231218;
        public static int ic_menu_touch_setting=2131231219;
        public static int ic_outline_push_pin_24=2131231233;
        public static int ic_picture=2131231234;
        public static int ic_pref_other=2131231235;
        public static int ic_pref_schema=2131231236;
        public static int ic_pref_theme_color=2131231237;
        public static int ic_recent=2131231240;
        public static int ic_refresh=2131231243;
        public static int ic_remove=2131231244;
        public static int ic_round_selected=2131231249;
        public static int ic_round_selected_transparent=2131231250;
        public static int ic_search_36=2131231252;
        public static int ic_search_40=2131231253;
        public static int ic_sheep_cover=2131231258;
        public static int ic_sheep_cover_anim=2131231259;
        public static int ic_skin=2131231260;
        public static int ic_skin_border_dashed=2131231261;
        public static int ic_speech=2131231265;
        public static int ic_stop=2131231271;
        public static int ic_stop_40=2131231272;
        public static int ic_storage=2131231273;
        public static int ic_symbol_arrow=2131231274;
        public static int ic_symbol_date=2131231275;
        public static int ic_symbol_en=2131231276;
        public static int ic_symbol_math=2131231277;
        public static int ic_symbol_number=2131231278;
        public static int ic_symbol_phonetic=2131231279;
        public static int ic_symbol_pinyin=2131231280;
        public static int ic_symbol_subscript=2131231281;
        public static int ic_symbol_table=2131231282;
        public static int ic_symbol_zh=2131231283;
        public static int ic_text=2131231284;
        public static int ic_toolbar_finish=2131231285;
        public static int ic_translation=2131231287;
        public static int ic_trime_status=2131231288;
        public static int ic_up_fold=2131231289;
        public static int ic_voice_assist=2131231292;
        public static int skin_blue=2131231393;
        public static int skin_default=2131231394;
        public static int skin_pink=2131231396;
        private drawable() {}
    }

    public static final class font {
        public static int alipuhui=2131296256;
        public static int fzlantyk=2131296257;
        private font() {}
    }

    public static final class id {
        public static int action_button=2131361851;
        public static int appBar=2131361876;
        public static int app_icon=2131361877;
        public static int clearButton=2131361933;
        public static int done_icon=2131361981;
        public static int done_text=2131361982;
        public static int exportButton=2131362059;
        public static int hint_text=2131362096;
        public static int jumpToBottomButton=2131362118;
        public static int logButtons=2131362132;
        public static int logToolbar=2131362133;
        public static int logView=2131362134;
        public static int seekBar=2131362308;
        public static int step_text=2131362358;
        public static int textView=2131362387;
        public static int toolbar=2131362403;
        private id() {}
    }

    public static final class layout {
        public static int activity_log=2131558428;
        public static int fragment_setup=2131558459;
        public static int seek_bar_dialog=2131558549;
        public static int toolbar=2131558556;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_app_icon=2131689473;
        public static int ic_app_icon_round=2131689474;
        public static int ic_launcher=2131689475;
        public static int ic_launcher_background=2131689476;
        public static int ic_launcher_foreground=2131689477;
        public static int ic_launcher_round=2131689478;
        private mipmap() {}
    }

    public static final class raw {
        public static int aboutlibraries=2131820544;
        private raw() {}
    }

    public static final class string {
        public static int PACKAGE_UNIQUE_ID=2131886080;
        public static int a_regular_expression_per_line=2131886081;
        public static int about__app_info=2131886109;
        public static int about__build_info=2131886110;
        public static int about__build_info_format=2131886111;
        public static int about__changelog=2131886112;
        public static int about__donation_summary=2131886113;
        public static int about__donation_title=2131886114;
        public static int about__librime_version=2131886115;
        public static int about__license=2131886116;
        public static int about__licensing=2131886117;
        public static int about__open_source_licenses=2131886118;
        public static int about__open_source_licenses_summary=2131886119;
        public static int about__opencc_version=2131886120;
        public static int about__privacy_policy=2131886121;
        public static int about__product_prime=2131886122;
        public static int about__support=2131886123;
        public static int alert_window_access_required=2131886160;
        public static int app_crash=2131886164;
        public static int app_crash_message=2131886165;
        public static int app_name_debug=2131886167;
        public static int app_name_release=2131886168;
        public static int cancel=2131886206;
        public static int check_app_update=2131886215;
        public static int clear=2131886217;
        public static int clipboard=2131886219;
        public static int clipboard_clipboard_compare_title=2131886220;
        public static int clipboard_clipboard_limit=2131886221;
        public static int clipboard_clipboard_output_title=2131886222;
        public static int clipboard_collection=2131886223;
        public static int clipboard_draft=2131886224;
        public static int clipboard_draft_exclude_app_title=2131886225;
        public static int clipboard_draft_limit=2131886226;
        public static int clipboard_draft_output_title=2131886227;
        public static int close=2131886228;
        public static int collect=2131886232;
        public static int conf__default_user_data_dir=2131886236;
        public static int copy_done=2131886239;
        public static int crash_logs=2131886241;
        public static int current_app_version=2131886243;
        public static int default_shared_data_dir=2131886250;
        public static int default_skin=2131886251;
        public static int delete=2131886252;
        public static int delete_all=2131886253;
        public static int delete_done=2131886254;
        public static int deploy_finish=2131886255;
        public static int deploy_progress=2131886256;
        public static int disable=2131886262;
        public static int edit=2131886265;
        public static int exception_logcat_created=2131886280;
        public static int export=2131886336;
        public static int external_storage_access_required=2131886338;
        public static int external_storage_permission_denied=2131886339;
        public static int external_storage_permission_granted=2131886340;
        public static int external_storage_permission_not_available=2131886341;
        public static int failure=2131886344;
        public static int fold=2131886351;
        public static int found_some_problems=2131886352;
        public static int goto_app=2131886353;
        public static int input_paste_text=2131886364;
        public static int keyboard__auto_dark_title=2131886373;
        public static int keyboard__candidate_page_size=2131886374;
        public static int keyboard__custom_key_sound=2131886375;
        public static int keyboard__delete_candidate_timeout_title=2131886376;
        public static int keyboard__fullscreen_mode_title=2131886377;
        public static int keyboard__hook_candidate=2131886378;
        public static int keyboard__hook_candidate_commit=2131886379;
        public static int keyboard__hook_candidate_off=2131886380;
        public static int keyboard__hook_candidate_on=2131886381;
        public static int keyboard__hook_ctrl_a=2131886382;
        public static int keyboard__hook_ctrl_cv=2131886383;
        public static int keyboard__hook_ctrl_lr=2131886384;
        public static int keyboard__hook_ctrl_zy=2131886385;
        public static int keyboard__hook_fast_input=2131886386;
        public static int keyboard__hook_fast_input_summary=2131886387;
        public static int keyboard__hook_shift_num=2131886388;
        public static int keyboard__hook_shift_space=2131886389;
        public static int keyboard__hook_shift_symbol=2131886390;
        public static int keyboard__inline_preedit_title=2131886391;
        public static int keyboard__key_repeat_interval_title=2131886392;
        public static int keyboard__key_sound_package_title=2131886393;
        public static int keyboard__key_sound_title=2131886394;
        public static int keyboard__key_sound_volume_title=2131886395;
        public static int keyboard__key_swipe_time_hi_title=2131886396;
        public static int keyboard__key_swipe_travel_hi_title=2131886397;
        public static int keyboard__key_swipe_travel_title=2131886398;
        public static int keyboard__key_swipe_velocity=2131886399;
        public static int keyboard__key_swipe_velocity_hi=2131886400;
        public static int keyboard__key_vibration_amplitude_title=2131886401;
        public static int keyboard__key_vibration_duration_title=2131886402;
        public static int keyboard__key_vibration_title=2131886403;
        public static int keyboard__long_click_delete_candidate_title=2131886404;
        public static int keyboard__long_press_timeout_title=2131886405;
        public static int keyboard__show_key_popup_title=2131886406;
        public static int keyboard__show_switche_arrow_title=2131886407;
        public static int keyboard__show_switches_title=2131886408;
        public static int keyboard__show_window_title=2131886409;
        public static int keyboard__soft_cursor_title=2131886410;
        public static int keyboard__speak_key_commit_title=2131886411;
        public static int keyboard__speak_key_press_title=2131886412;
        public static int keyboard__split_space_title=2131886413;
        public static int keyboard__split_title=2131886414;
        public static int keyboard__swipe_enabled=2131886415;
        public static int keyboard__use_mini_keyboard_title=2131886416;
        public static int liquid_keyboard_ask_to_delete_all=2131886422;
        public static int liquid_keyboard_edit_text_hint=2131886423;
        public static int liquid_keyboard_search_hint=2131886424;
        public static int loading=2131886425;
        public static int looks__selected_color_summary=2131886427;
        public static int looks__selected_color_title=2131886428;
        public static int looks__selected_theme_summary=2131886429;
        public static int looks__selected_theme_title=2131886430;
        public static int maintenance=2131886504;
        public static int menglebaji=2131886528;
        public static int my_emoticons=2131886598;
        public static int no_schemas=2131886605;
        public static int ok=2131886610;
        public static int open_in_browser=2131886612;
        public static int other__clipboard_manager_summary=2131886614;
        public static int other__destroy_on_quit_title=2131886615;
        public static int other__show_app_icon_off_summary=2131886616;
        public static int other__show_app_icon_on_summary=2131886617;
        public static int other__show_app_icon_title=2131886618;
        public static int other__show_status_bar_icon_title=2131886619;
        public static int other__ui_mode_title=2131886620;
        public static int other_ime=2131886621;
        public static int other_managed_clipboard=2131886622;
        public static int other_managed_collection=2131886623;
        public static int other_managed_draft=2131886624;
        public static int pref__default=2131886639;
        public static int pref__draw_overlays_tip_title=2131886640;
        public static int pref__system_default=2131886641;
        public static int pref_about=2131886642;
        public static int pref_clipboard_summary=2131886643;
        public static int pref_credits=2131886644;
        public static int pref_deploy_summary=2131886645;
        public static int pref_enable=2131886646;
        public static int pref_enable_summary=2131886647;
        public static int pref_help__marketplace=2131886648;
        public static int pref_help__user_community=2131886649;
        public static int pref_keyboard=2131886650;
        public static int pref_keyboard__candidate=2131886651;
        public static int pref_keyboard__effect=2131886652;
        public static int pref_keyboard__function=2131886653;
        public static int pref_keyboard__hook=2131886654;
        public static int pref_keyboard__hook_summary=2131886655;
        public static int pref_keyboard__landscape=2131886656;
        public static int pref_other=2131886657;
        public static int pref_profile=2131886658;
        public static int pref_profile_summary=2131886659;
        public static int pref_select=2131886660;
        public static int pref_select_schemas=2131886661;
        public static int pref_select_schemas_summary=2131886662;
        public static int pref_select_summary=2131886663;
        public static int pref_theme_and_color=2131886664;
        public static int pref_toolkit=2131886665;
        public static int profile_enable_syncing_in_background=2131886671;
        public static int profile_enable_timing_sync=2131886672;
        public static int profile_last_sync_in_background=2131886673;
        public static int profile_never_sync_in_background=2131886674;
        public static int profile_reset=2131886675;
        public static int profile_reset_summary=2131886676;
        public static int profile_shared_data_dir=2131886677;
        public static int profile_sync_in_background=2131886678;
        public static int profile_sync_user_data=2131886679;
        public static int profile_sync_user_data_summary=2131886680;
        public static int profile_timing_sync=2131886681;
        public static int profile_timing_sync_trigger_time=2131886682;
        public static int profile_user_data_dir=2131886683;
        public static int real_time_logs=2131886686;
        public static int real_time_logs_clear=2131886687;
        public static int real_time_logs_confirm=2131886688;
        public static int reset_failure=2131886691;
        public static int reset_success=2131886693;
        public static int schemas_progress=2131886701;
        public static int scroll_to_bottom=2131886702;
        public static int set_ime=2131886711;
        public static int settings__feedback_title=2131886713;
        public static int setup__channel_hint=2131886714;
        public static int setup__done=2131886715;
        public static int setup__enable_ime=2131886716;
        public static int setup__enable_ime_hint=2131886717;
        public static int setup__next=2131886718;
        public static int setup__notify_hint=2131886719;
        public static int setup__prev=2131886720;
        public static int setup__request_permmision=2131886721;
        public static int setup__request_permmision_hint=2131886722;
        public static int setup__select_ime=2131886723;
        public static int setup__select_ime_hint=2131886724;
        public static int setup__skip=2131886725;
        public static int setup__skip_hint=2131886726;
        public static int setup__skip_hint_no=2131886727;
        public static int setup__skip_hint_yes=2131886728;
        public static int setup__step_one=2131886729;
        public static int setup__step_three=2131886730;
        public static int setup__step_two=2131886731;
        public static int simple_key_pin=2131886735;
        public static int simple_key_unpin=2131886736;
        public static int skin=2131886737;
        public static int sound_progress=2131886742;
        public static int speech__error_audio=2131886743;
        public static int speech__error_client=2131886744;
        public static int speech__error_insufficient_permissions=2131886745;
        public static int speech__error_network=2131886746;
        public static int speech__error_network_timeout=2131886747;
        public static int speech__error_no_match=2131886748;
        public static int speech__error_recognizer_busy=2131886749;
        public static int speech__error_server=2131886750;
        public static int speech__error_speech_timeout=2131886751;
        public static int speech__error_unknown=2131886752;
        public static int storage=2131886763;
        public static int success=2131886765;
        public static int sync_progress=2131886769;
        public static int system=2131886770;
        public static int themes_progress=2131886787;
        public static int title_activity_app_info=2131886789;
        public static int title_activity_premission=2131886793;
        public static int toggle_keyboard=2131886794;
        public static int toolbar_diy=2131886795;
        public static int unit__time_ms=2131886806;
        public static int yb_app_name=2131886832;
        public static int yb_app_slogan=2131886833;
        private string() {}
    }

    public static final class style {
        public static int Theme_YoungBoardAppTheme=2131952334;
        public static int candidate_scrollBar=2131952839;
        private style() {}
    }

    public static final class styleable {
        public static int DialogSeekBarPreferenceAttrs_android_defaultValue=0;
        public static int DialogSeekBarPreferenceAttrs_max=1;
        public static int DialogSeekBarPreferenceAttrs_min=2;
        public static int DialogSeekBarPreferenceAttrs_seekBarIncrement=3;
        public static int DialogSeekBarPreferenceAttrs_systemDefaultValue=4;
        public static int DialogSeekBarPreferenceAttrs_systemDefaultValueText=5;
        public static int DialogSeekBarPreferenceAttrs_unit=6;
        public static int DialogSeekBarPreferenceAttrs_useSimpleSummaryProvider=7;
        public static int FolderPickerPreferenceAttrs_useSimpleSummaryProvider=0;
        public static int[] DialogSeekBarPreferenceAttrs={
                16843245, 2130772303, 2130772304, 2130772305,
                2130772306, 2130772307, 2130772308, 2130772309
        };
        public static int[] FolderPickerPreferenceAttrs={
                2130772309
        };
        private styleable() {}
    }

    public static final class xml {
        public static int about_preference=2132082688;
        public static int camera_provider_paths=2132082689;
        public static int cdv_core_file_provider_paths=2132082690;
        public static int config=2132082691;
        public static int file_paths=2132082692;
        public static int keyboard_preference=2132082693;
        public static int method=2132082694;
        public static int other_preference=2132082695;
        public static int profile_preference=2132082696;
        public static int theme_color_preference=2132082697;
        private xml() {}
    }
}
