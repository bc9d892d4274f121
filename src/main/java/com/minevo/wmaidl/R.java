package com.minevo.wmaidl;

public final class R {

  public static final class array {
    private array() {}

    public static final int camera_mode = 0x7f030000;

    public static final int detect_result_count = 0x7f030001;

    public static final int detect_result_threshold = 0x7f030002;

    public static final int mode_sync = 0x7f030003;

    public static final int uvc_camera_info = 0x7f030004;
  }

  public static final class attr {
    private attr() {}

    public static final int background_color = 0x7f04004d;

    public static final int crop_enabled = 0x7f04012e;

    public static final int crop_mode = 0x7f04012f;

    public static final int frame_stroke_weight = 0x7f0401d1;

    public static final int framecolor = 0x7f0401d2;

    public static final int guide_color = 0x7f0401d7;

    public static final int guide_show_mode = 0x7f0401d8;

    public static final int guide_stroke_weight = 0x7f0401d9;

    public static final int handle_color = 0x7f0401dd;

    public static final int handle_show_mode = 0x7f0401de;

    public static final int handle_size = 0x7f0401df;

    public static final int handle_width = 0x7f0401e0;

    public static final int img_src = 0x7f040204;

    public static final int initial_frame_scale = 0x7f04020d;

    public static final int min_frame_size = 0x7f0402d1;

    public static final int overlay_color = 0x7f04030c;

    public static final int touch_padding = 0x7f040438;
  }

  public static final class color {
    private color() {}

    public static final int a_login_account_edit = 0x7f060000;

    public static final int a_login_account_title = 0x7f060001;

    public static final int a_main_bg = 0x7f060002;

    public static final int a_main_list_divider = 0x7f060003;

    public static final int a_main_nav_color = 0x7f060004;

    public static final int a_main_nav_cut_solid = 0x7f060005;

    public static final int a_main_nav_peel = 0x7f060006;

    public static final int a_main_nav_stroke_dark = 0x7f060007;

    public static final int a_main_nav_weight = 0x7f060008;

    public static final int a_main_order_item = 0x7f060009;

    public static final int a_main_product_bg = 0x7f06000a;

    public static final int a_main_product_search_hint = 0x7f06000b;

    public static final int activity_bk = 0x7f060027;

    public static final int activity_bk_half = 0x7f060028;

    public static final int alph_60_black = 0x7f060029;

    public static final int alph_70_black = 0x7f06002a;

    public static final int alph_80_black = 0x7f06002b;

    public static final int alph_80_white = 0x7f06002c;

    public static final int black = 0x7f060033;

    public static final int black_283039 = 0x7f060034;

    public static final int black_70 = 0x7f060035;

    public static final int black_text_color = 0x7f060036;

    public static final int colorAccent = 0x7f060044;

    public static final int colorPrimary = 0x7f060045;

    public static final int colorPrimaryDark = 0x7f060046;

    public static final int dialog_return_bg = 0x7f06006d;

    public static final int divider = 0x7f060072;

    public static final int give_bg = 0x7f060077;

    public static final int give_item_color = 0x7f060078;

    public static final int gray = 0x7f060079;

    public static final int gray_deep = 0x7f06007a;

    public static final int gray_light = 0x7f06007b;

    public static final int gray_line_color = 0x7f06007c;

    public static final int gray_top_bg = 0x7f06007d;

    public static final int half_transparent = 0x7f06007e;

    public static final int half_white = 0x7f06007f;

    public static final int item_doing_color = 0x7f060082;

    public static final int item_fail_color = 0x7f060083;

    public static final int item_init_color = 0x7f060084;

    public static final int item_retry_color = 0x7f060085;

    public static final int item_success_color = 0x7f060086;

    public static final int line_color = 0x7f060087;

    public static final int more_deliver = 0x7f060227;

    public static final int order_list_bg = 0x7f06025d;

    public static final int pass_sucess_text_color = 0x7f06025e;

    public static final int pi_color = 0x7f06025f;

    public static final int popwindow_title = 0x7f060260;

    public static final int popwindow_type_title = 0x7f060261;

    public static final int product_choice_item_bg = 0x7f06026a;

    public static final int product_more_type_text_bg = 0x7f06026b;

    public static final int product_more_type_text_color = 0x7f06026c;

    public static final int project_red = 0x7f06026d;

    public static final int purple_200 = 0x7f06026e;

    public static final int purple_500 = 0x7f06026f;

    public static final int purple_700 = 0x7f060270;

    public static final int red = 0x7f060272;

    public static final int red_deep = 0x7f060273;

    public static final int self_help_weight_bg = 0x7f06027a;

    public static final int shallow_transparent = 0x7f06027b;

    public static final int tare_color = 0x7f060282;

    public static final int teal_200 = 0x7f060283;

    public static final int teal_700 = 0x7f060284;

    public static final int text_color_302F2D = 0x7f060288;

    public static final int text_color_8E8E90 = 0x7f060289;

    public static final int theme_color = 0x7f06028a;

    public static final int transparent = 0x7f06028d;

    public static final int txt_orange = 0x7f06028e;

    public static final int upload_color = 0x7f06028f;

    public static final int warning_red = 0x7f060290;

    public static final int weight_select_bg = 0x7f060291;

    public static final int weight_select_product_red = 0x7f060292;

    public static final int white = 0x7f060293;

    public static final int wm_background = 0x7f060294;

    public static final int wm_bg_keyboard = 0x7f060295;

    public static final int wm_black = 0x7f060296;

    public static final int wm_deep_blue = 0x7f060297;

    public static final int wm_gray_3 = 0x7f060298;

    public static final int wm_gray_606060 = 0x7f060299;

    public static final int wm_green = 0x7f06029a;

    public static final int wm_input_stroke = 0x7f06029b;

    public static final int wm_line = 0x7f06029c;

    public static final int wm_orange = 0x7f06029d;

    public static final int wm_orange_red = 0x7f06029e;

    public static final int wm_red = 0x7f06029f;

    public static final int wm_red_light = 0x7f0602a0;

    public static final int wm_teal = 0x7f0602a1;

    public static final int wm_text = 0x7f0602a2;
  }

  public static final class dimen {
    private dimen() {}

    public static final int crop_view_height = 0x7f070060;

    public static final int crop_view_width = 0x7f070061;

    public static final int font_size_large = 0x7f07009d;

    public static final int font_size_medium = 0x7f07009e;

    public static final int font_size_small = 0x7f07009f;

    public static final int font_size_tiny = 0x7f0700a0;

    public static final int font_size_xlarge = 0x7f0700a1;

    public static final int icon_size_data_manager_button = 0x7f0700a9;

    public static final int percent_edittext_pop_window_end = 0x7f070240;

    public static final int percent_edittext_pop_window_start = 0x7f070241;

    public static final int percent_normal_pop_window_end = 0x7f070242;

    public static final int percent_normal_pop_window_start = 0x7f070243;

    public static final int percent_one_quarter = 0x7f070244;

    public static final int percent_three_quarter = 0x7f070245;

    public static final int percent_two_quarter = 0x7f070246;

    public static final int setting_module_title_icon_height = 0x7f070247;

    public static final int setting_module_title_icon_width = 0x7f070248;

    public static final int settings_crop_padding = 0x7f070249;

    public static final int settings_crop_row_spacing = 0x7f07024a;

    public static final int settings_sub_module_line_v_1 = 0x7f07024b;

    public static final int settings_sub_module_line_v_2 = 0x7f07024c;

    public static final int settings_sub_module_line_v_3 = 0x7f07024d;

    public static final int settings_sub_module_line_v_4 = 0x7f07024e;

    public static final int spacing_large = 0x7f070250;

    public static final int spacing_medium = 0x7f070251;

    public static final int spacing_pop_window_row = 0x7f070252;

    public static final int spacing_small = 0x7f070253;

    public static final int spacing_tiny = 0x7f070254;

    public static final int spacing_x10large = 0x7f070255;

    public static final int spacing_x2large = 0x7f070256;

    public static final int spacing_x3large = 0x7f070257;

    public static final int spacing_x4large = 0x7f070258;

    public static final int spacing_x5large = 0x7f070259;

    public static final int spacing_xlarge = 0x7f07025a;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_alert_close_text = 0x7f080058;

    public static final int bg_alert_text = 0x7f080059;

    public static final int check_box = 0x7f080064;

    public static final int half_transparent = 0x7f08006a;

    public static final int ic_download_cloud = 0x7f08006c;

    public static final int ic_launcher_background = 0x7f08006e;

    public static final int ic_launcher_foreground = 0x7f08006f;

    public static final int ic_notification_download_cloud = 0x7f080077;

    public static final int ic_setting_crop = 0x7f080078;

    public static final int ic_setting_crop_selected = 0x7f080079;

    public static final int ic_setting_data = 0x7f08007a;

    public static final int ic_setting_data_selected = 0x7f08007b;

    public static final int ic_setting_register = 0x7f08007c;

    public static final int ic_setting_register_selected = 0x7f08007d;

    public static final int ic_setting_system = 0x7f08007e;

    public static final int ic_system_setting_selected = 0x7f08007f;

    public static final int icon_alert = 0x7f080080;

    public static final int icon_clean_learning_data = 0x7f080081;

    public static final int icon_clear_data = 0x7f080082;

    public static final int icon_download_learning_data = 0x7f080083;

    public static final int icon_drop_down = 0x7f080084;

    public static final int icon_export_learning_data = 0x7f080085;

    public static final int icon_import_learning_data = 0x7f080086;

    public static final int icon_remote_tool = 0x7f080087;

    public static final int icon_unbind = 0x7f080088;

    public static final int oval_white_gray_stroke = 0x7f0800b2;

    public static final int oval_white_green_stroke = 0x7f0800b3;

    public static final int progressbar_horizontal = 0x7f0800b4;

    public static final int rect_10_green_none = 0x7f0800b5;

    public static final int rect_10_orange_none = 0x7f0800b6;

    public static final int rect_10_white_none = 0x7f0800b7;

    public static final int rect_20_gray = 0x7f0800b8;

    public static final int rect_20_green = 0x7f0800b9;

    public static final int rect_20_green_none = 0x7f0800ba;

    public static final int rect_8_light_blue_none = 0x7f0800bb;

    public static final int sel_rect_0_black_orange = 0x7f0800bc;

    public static final int sel_rect_0_orange_black = 0x7f0800bd;

    public static final int sel_rect_10_bl_gray_light_gray_dark = 0x7f0800be;

    public static final int sel_rect_10_br_green_gray = 0x7f0800bf;

    public static final int sel_rect_10_br_teal_gray = 0x7f0800c0;

    public static final int sel_rect_10_green_orange = 0x7f0800c1;

    public static final int sel_rect_10_orange_gray = 0x7f0800c2;

    public static final int sel_rect_10_orange_green = 0x7f0800c3;

    public static final int sel_rect_10_red_gray = 0x7f0800c4;

    public static final int sel_rect_10_teal_gray = 0x7f0800c5;

    public static final int sel_rect_10_white_gray = 0x7f0800c6;

    public static final int shape_button_back = 0x7f0800c7;

    public static final int shape_button_register = 0x7f0800c8;

    public static final int shape_corner_20_white_solid = 0x7f0800c9;

    public static final int shape_corner_5_gray = 0x7f0800ca;

    public static final int shape_corner_bottom_5_red = 0x7f0800cb;

    public static final int shape_input = 0x7f0800cc;

    public static final int shape_input_register = 0x7f0800cd;

    public static final int shape_plugin = 0x7f0800ce;

    public static final int shape_plugin_setting = 0x7f0800cf;

    public static final int shape_white_5 = 0x7f0800d0;

    public static final int spinner_drop_down = 0x7f0800d1;

    public static final int thumb_green = 0x7f0800d4;

    public static final int track_green = 0x7f0800d7;

    public static final int version_update_logo = 0x7f0800d8;
  }

  public static final class id {
    private id() {}

    public static final int cl_crop = 0x7f09007a;

    public static final int cl_navigation = 0x7f09007b;

    public static final int cl_root = 0x7f09007c;

    public static final int cl_setting_data = 0x7f09007d;

    public static final int cl_setting_register = 0x7f09007e;

    public static final int cl_system_setting = 0x7f09007f;

    public static final int cl_window = 0x7f090080;

    public static final int crop_img = 0x7f090092;

    public static final int edt_android_id = 0x7f0900ba;

    public static final int edt_app_version = 0x7f0900bb;

    public static final int edt_device_no = 0x7f0900bc;

    public static final int edt_empty_view_1 = 0x7f0900bd;

    public static final int edt_empty_view_2 = 0x7f0900be;

    public static final int edt_empty_view_3 = 0x7f0900bf;

    public static final int edt_empty_view_4 = 0x7f0900c0;

    public static final int edt_eth_mac = 0x7f0900c1;

    public static final int edt_ip = 0x7f0900c2;

    public static final int edt_merchant_code = 0x7f0900c3;

    public static final int edt_proxy_address = 0x7f0900c4;

    public static final int edt_sn = 0x7f0900c5;

    public static final int edt_sn_part_1 = 0x7f0900c6;

    public static final int edt_sn_part_2 = 0x7f0900c7;

    public static final int edt_sn_part_3 = 0x7f0900c8;

    public static final int edt_sn_part_4 = 0x7f0900c9;

    public static final int edt_sn_part_5 = 0x7f0900ca;

    public static final int edt_status_activation = 0x7f0900cb;

    public static final int edt_status_camera = 0x7f0900cc;

    public static final int edt_status_crop = 0x7f0900cd;

    public static final int edt_status_lan_sync = 0x7f0900ce;

    public static final int edt_tenant = 0x7f0900cf;

    public static final int edt_wlan_mac = 0x7f0900d0;

    public static final int fit_image = 0x7f0900df;

    public static final int fragment_crop_setting = 0x7f0900e5;

    public static final int fragment_data_setting = 0x7f0900e6;

    public static final int fragment_navigation = 0x7f0900e7;

    public static final int fragment_register = 0x7f0900e8;

    public static final int fragment_system_info = 0x7f0900e9;

    public static final int free = 0x7f0900ea;

    public static final int gl_camera_info_v_1 = 0x7f0900ee;

    public static final int gl_camera_info_v_2 = 0x7f0900ef;

    public static final int gl_camera_info_v_3 = 0x7f0900f0;

    public static final int gl_camera_info_v_4 = 0x7f0900f1;

    public static final int gl_detect_info_v_1 = 0x7f0900f2;

    public static final int gl_detect_info_v_2 = 0x7f0900f3;

    public static final int gl_detect_info_v_3 = 0x7f0900f4;

    public static final int gl_detect_info_v_4 = 0x7f0900f5;

    public static final int gl_device_v_1 = 0x7f0900f6;

    public static final int gl_device_v_2 = 0x7f0900f7;

    public static final int gl_device_v_3 = 0x7f0900f8;

    public static final int gl_device_v_4 = 0x7f0900f9;

    public static final int gl_h_25 = 0x7f0900fa;

    public static final int gl_h_50 = 0x7f0900fb;

    public static final int gl_h_75 = 0x7f0900fc;

    public static final int gl_inet_proxy_v_1 = 0x7f0900fd;

    public static final int gl_inet_proxy_v_2 = 0x7f0900fe;

    public static final int gl_inet_proxy_v_3 = 0x7f0900ff;

    public static final int gl_inet_proxy_v_4 = 0x7f090100;

    public static final int gl_lan_v_1 = 0x7f090101;

    public static final int gl_lan_v_2 = 0x7f090102;

    public static final int gl_lan_v_3 = 0x7f090103;

    public static final int gl_lan_v_4 = 0x7f090104;

    public static final int gl_register_v_1 = 0x7f090105;

    public static final int gl_register_v_2 = 0x7f090106;

    public static final int gl_register_v_3 = 0x7f090107;

    public static final int gl_register_v_4 = 0x7f090108;

    public static final int gl_status_v_1 = 0x7f090109;

    public static final int gl_status_v_2 = 0x7f09010a;

    public static final int gl_status_v_3 = 0x7f09010b;

    public static final int gl_status_v_4 = 0x7f09010c;

    public static final int gl_v_1 = 0x7f09010d;

    public static final int gl_v_2 = 0x7f09010e;

    public static final int gl_v_50 = 0x7f09010f;

    public static final int iv_function = 0x7f09012a;

    public static final int iv_logo = 0x7f09012b;

    public static final int iv_sync_mode = 0x7f09012c;

    public static final int iv_uvc_camera_info = 0x7f09012d;

    public static final int ll_sn = 0x7f09013a;

    public static final int nav_host_fragment = 0x7f09017a;

    public static final int not_show = 0x7f09018b;

    public static final int progressBar = 0x7f0901a5;

    public static final int ratio_16_9 = 0x7f0901aa;

    public static final int ratio_2_3 = 0x7f0901ab;

    public static final int ratio_3_2 = 0x7f0901ac;

    public static final int ratio_3_4 = 0x7f0901ad;

    public static final int ratio_4_3 = 0x7f0901ae;

    public static final int ratio_9_16 = 0x7f0901af;

    public static final int rv_functions = 0x7f0901b8;

    public static final int show_always = 0x7f0901d6;

    public static final int show_on_touch = 0x7f0901d7;

    public static final int spinner_camera_mode = 0x7f0901e3;

    public static final int spinner_detect_result_count = 0x7f0901e4;

    public static final int spinner_detect_result_threshold = 0x7f0901e5;

    public static final int spinner_sync_mode = 0x7f0901e6;

    public static final int spinner_uvc_camera_info = 0x7f0901e7;

    public static final int square = 0x7f0901ed;

    public static final int switch_enable_inet_proxy = 0x7f0901fd;

    public static final int switch_no_study_on_empty_tray = 0x7f0901fe;

    public static final int switch_offline_mode = 0x7f0901ff;

    public static final int switch_remove_scale_tray = 0x7f090200;

    public static final int switch_sync_new_products = 0x7f090201;

    public static final int tv_android_id = 0x7f090236;

    public static final int tv_cancel = 0x7f090237;

    public static final int tv_clear = 0x7f090238;

    public static final int tv_close = 0x7f090239;

    public static final int tv_confirm = 0x7f09023a;

    public static final int tv_content = 0x7f09023b;

    public static final int tv_desc = 0x7f09023c;

    public static final int tv_device_app_version = 0x7f09023d;

    public static final int tv_device_no = 0x7f09023e;

    public static final int tv_download_progress = 0x7f09023f;

    public static final int tv_enable_inet_proxy = 0x7f090240;

    public static final int tv_eth_mac = 0x7f090241;

    public static final int tv_hidden_keyboard = 0x7f090242;

    public static final int tv_ip = 0x7f090243;

    public static final int tv_mode_sync = 0x7f090244;

    public static final int tv_no_study_on_empty_tray = 0x7f090245;

    public static final int tv_offline_mode = 0x7f090246;

    public static final int tv_probation = 0x7f090247;

    public static final int tv_proxy_address = 0x7f090249;

    public static final int tv_query_register = 0x7f09024a;

    public static final int tv_register = 0x7f09024b;

    public static final int tv_remove_scale_tray = 0x7f09024c;

    public static final int tv_restore_default_settings = 0x7f09024d;

    public static final int tv_setting_crop = 0x7f09024e;

    public static final int tv_setting_data = 0x7f09024f;

    public static final int tv_setting_register = 0x7f090250;

    public static final int tv_setting_system = 0x7f090251;

    public static final int tv_sn = 0x7f090252;

    public static final int tv_spinner_camera_mode = 0x7f090253;

    public static final int tv_spinner_detect_result_count = 0x7f090254;

    public static final int tv_spinner_detect_result_threshold = 0x7f090255;

    public static final int tv_spinner_uvc_camera_info = 0x7f090256;

    public static final int tv_status_activation = 0x7f090257;

    public static final int tv_status_camera = 0x7f090258;

    public static final int tv_status_crop = 0x7f090259;

    public static final int tv_status_lan_sync = 0x7f09025a;

    public static final int tv_sync_new_products = 0x7f09025b;

    public static final int tv_tenant = 0x7f09025c;

    public static final int tv_tip_crop = 0x7f09025d;

    public static final int tv_title = 0x7f09025e;

    public static final int tv_title_camera_info = 0x7f09025f;

    public static final int tv_title_detect_info = 0x7f090260;

    public static final int tv_title_inet_proxy = 0x7f090261;

    public static final int tv_title_lan_sync = 0x7f090262;

    public static final int tv_title_progress = 0x7f090263;

    public static final int tv_title_status_info = 0x7f090264;

    public static final int tv_upgrade = 0x7f090265;

    public static final int tv_upgrade_content = 0x7f090266;

    public static final int tv_upgrade_progress = 0x7f090267;

    public static final int tv_version_name = 0x7f090268;

    public static final int tv_wlan_mac = 0x7f090269;

    public static final int v_title = 0x7f09026f;

    public static final int v_title_camera_info = 0x7f090270;

    public static final int v_title_detect_info = 0x7f090271;

    public static final int v_title_inet_proxy = 0x7f090272;

    public static final int v_title_lan_sync = 0x7f090273;

    public static final int v_title_status_info = 0x7f090274;

    public static final int spinner_platform = 0x7f090275;

    public static final int switch_mixed_detect = 0x7f090276;

    public static final int tv_spinner_platform = 0x7f090277;

    public static final int tv_test_gpu = 0x7f090278;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0c001d;

    public static final int activity_permissions = 0x7f0c001e;

    public static final int activity_setting = 0x7f0c001f;

    public static final int fragment_crop_detect_area = 0x7f0c0031;

    public static final int fragment_data_manage = 0x7f0c0032;

    public static final int fragment_register = 0x7f0c0033;

    public static final int fragment_system_info = 0x7f0c0034;

    public static final int item_data_function = 0x7f0c0035;

    public static final int pop_window_download_features_by_merchant = 0x7f0c006a;

    public static final int pop_window_download_features_by_sn = 0x7f0c006b;

    public static final int pop_window_download_remote_tool = 0x7f0c006c;

    public static final int pop_window_second_confirm = 0x7f0c006d;

    public static final int pop_window_upgrade_version = 0x7f0c006e;

    public static final int spinner_custom_item = 0x7f0c0072;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int checkbox_selected = 0x7f0d0000;

    public static final int checkbox_unselect_hollow = 0x7f0d0001;

    public static final int ic_launcher = 0x7f0d0002;

    public static final int ic_launcher_round = 0x7f0d0003;

    public static final int ic_logo = 0x7f0d0004;

    public static final int register = 0x7f0d0005;
  }

  public static final class navigation {
    private navigation() {}

    public static final int navigation_fragment = 0x7f0e0000;
  }

  public static final class string {
    private string() {}

    public static final int activation_disable = 0x7f10001b;

    public static final int activation_enable = 0x7f10001c;

    public static final int app_name = 0x7f10001e;

    public static final int camera_config_disable = 0x7f100030;

    public static final int camera_disable = 0x7f100031;

    public static final int camera_enable = 0x7f100032;

    public static final int camera_mode = 0x7f100033;

    public static final int camera_setting = 0x7f100034;

    public static final int cancel = 0x7f100035;

    public static final int catch_photo_failure = 0x7f100036;

    public static final int catching_camera_frame = 0x7f100037;

    public static final int clear_data = 0x7f10003c;

    public static final int clear_data_failed = 0x7f10003d;

    public static final int clear_data_success = 0x7f10003e;

    public static final int clear_input = 0x7f10003f;

    public static final int closed = 0x7f100041;

    public static final int confirm = 0x7f100042;

    public static final int crop_disable = 0x7f100043;

    public static final int crop_enable = 0x7f100044;

    public static final int crop_mode = 0x7f100045;

    public static final int data_manager = 0x7f100046;

    public static final int detect_info = 0x7f100047;

    public static final int detect_result_count = 0x7f100048;

    public static final int detect_result_threshold = 0x7f100049;

    public static final int device_info = 0x7f10004a;

    public static final int device_is_not_active = 0x7f10004b;

    public static final int device_no = 0x7f10004c;

    public static final int download_fail = 0x7f10004d;

    public static final int download_features_failed_with_params = 0x7f10004e;

    public static final int download_learning_data = 0x7f10004f;

    public static final int download_merchant_learning_data = 0x7f100050;

    public static final int download_remote_tool = 0x7f100051;

    public static final int download_remote_tool_failed = 0x7f100052;

    public static final int download_retry = 0x7f100053;

    public static final int download_service_is_running = 0x7f100054;

    public static final int download_success = 0x7f100055;

    public static final int downloading_features_on_background = 0x7f100056;

    public static final int error_download_apk = 0x7f100057;

    public static final int export_data = 0x7f100059;

    public static final int export_data_failed = 0x7f10005a;

    public static final int export_data_success = 0x7f10005b;

    public static final int feature_batch_sync = 0x7f10005f;

    public static final int feature_real_time_sync = 0x7f100060;

    public static final int few = 0x7f100061;

    public static final int free_trial_dialog_content = 0x7f100062;

    public static final int free_trial_request_fail = 0x7f100063;

    public static final int free_trial_request_success = 0x7f100064;

    public static final int free_trial_request_waiting = 0x7f100065;

    public static final int hidden_keyboard = 0x7f100066;

    public static final int http_error_with_param = 0x7f100068;

    public static final int import_data = 0x7f10006a;

    public static final int import_data_failed = 0x7f10006b;

    public static final int import_data_success = 0x7f10006c;

    public static final int import_fail = 0x7f10006d;

    public static final int lan_sync = 0x7f10006f;

    public static final int less = 0x7f100070;

    public static final int local_not_find_sncode = 0x7f100071;

    public static final int many = 0x7f10008b;

    public static final int mode_3_4 = 0x7f1000a0;

    public static final int mode_4_3 = 0x7f1000a1;

    public static final int mode_general = 0x7f1000a2;

    public static final int mode_host = 0x7f1000a3;

    public static final int mode_slave = 0x7f1000a4;

    public static final int mode_sync = 0x7f1000a5;

    public static final int more = 0x7f1000a6;

    public static final int network_proxy = 0x7f1000cd;

    public static final int network_proxy_address = 0x7f1000ce;

    public static final int network_proxy_enable = 0x7f1000cf;

    public static final int no_need_probation = 0x7f1000d0;

    public static final int no_need_upgrade = 0x7f1000d1;

    public static final int no_registration_permission = 0x7f1000d2;

    public static final int no_study_on_empty_tray = 0x7f1000d3;

    public static final int normal = 0x7f1000d4;

    public static final int not_download_repeat = 0x7f1000d5;

    public static final int notice = 0x7f1000d6;

    public static final int notification = 0x7f100164;

    public static final int notify_title = 0x7f1000d7;

    public static final int notify_title_download_features = 0x7f1000d8;

    public static final int offline_mode = 0x7f1000d9;

    public static final int on_probation = 0x7f1000da;

    public static final int only_sync_new_products = 0x7f1000db;

    public static final int open_camera_fail = 0x7f1000dc;

    public static final int open_camera_fail_with_error_code = 0x7f1000dd;

    public static final int opened = 0x7f1000de;

    public static final int opening_camera = 0x7f1000df;

    public static final int packaging_remote_tool = 0x7f1000e0;

    public static final int param_timeout_invalid = 0x7f1000e1;

    public static final int please_confirm_whether_quit = 0x7f1000e7;

    public static final int please_enter_target_merchant = 0x7f1000e8;

    public static final int please_input_device_no = 0x7f1000e9;

    public static final int please_input_sn = 0x7f1000ea;

    public static final int please_input_target_sn = 0x7f1000eb;

    public static final int please_input_tenant = 0x7f1000ec;

    public static final int please_try_again = 0x7f1000ed;

    public static final int pos_have_feature_not_upload = 0x7f1000ee;

    public static final int probation = 0x7f1000ef;

    public static final int query_device_info_failed = 0x7f1000f0;

    public static final int query_features_db_failed = 0x7f1000f1;

    public static final int query_register_info = 0x7f1000f2;

    public static final int query_register_info_failed = 0x7f1000f3;

    public static final int query_sn_failed = 0x7f1000f4;

    public static final int query_tenant_info_error = 0x7f1000f5;

    public static final int query_tenant_info_failed = 0x7f1000f6;

    public static final int recognition_service_in_running = 0x7f100161;

    public static final int register = 0x7f1000f7;

    public static final int register_failed_1 = 0x7f1000f8;

    public static final int register_failed_with_code_and_message = 0x7f1000f9;

    public static final int register_sn = 0x7f1000fa;

    public static final int register_success = 0x7f1000fb;

    public static final int remote_tool_not_found = 0x7f1000fc;

    public static final int remove_scale_tray = 0x7f1000fd;

    public static final int restore_default_settings = 0x7f1000fe;

    public static final int save = 0x7f1000ff;

    public static final int save_crop_phone_error = 0x7f100100;

    public static final int save_crop_success = 0x7f100101;

    public static final int save_success = 0x7f100102;

    public static final int server_query_sn_state_success = 0x7f100162;

    public static final int setting = 0x7f100104;

    public static final int setting_crop = 0x7f100105;

    public static final int setting_data = 0x7f100106;

    public static final int setting_finish = 0x7f100107;

    public static final int setting_info = 0x7f100108;

    public static final int setting_register = 0x7f100109;

    public static final int sn_content_error = 0x7f10010a;

    public static final int start_cutting = 0x7f10010b;

    public static final int status_info = 0x7f10010d;

    public static final int status_lan_sync = 0x7f10010e;

    public static final int system_busy = 0x7f100163;

    public static final int system_camera = 0x7f100127;

    public static final int system_setting_activation_status = 0x7f100128;

    public static final int system_setting_android_id = 0x7f100129;

    public static final int system_setting_app_version = 0x7f10012a;

    public static final int system_setting_camera_status = 0x7f10012b;

    public static final int system_setting_crop_status = 0x7f10012c;

    public static final int system_setting_device_no = 0x7f10012d;

    public static final int system_setting_ethernet_mac = 0x7f10012e;

    public static final int system_setting_ip = 0x7f10012f;

    public static final int system_setting_sn = 0x7f100130;

    public static final int system_setting_tenant = 0x7f100131;

    public static final int system_setting_upgrade = 0x7f100132;

    public static final int system_setting_wlan_mac = 0x7f100133;

    public static final int tenant = 0x7f100134;

    public static final int threshold_0_70 = 0x7f100135;

    public static final int threshold_0_75 = 0x7f100136;

    public static final int threshold_0_80 = 0x7f100137;

    public static final int threshold_0_85 = 0x7f100138;

    public static final int threshold_0_90 = 0x7f100139;

    public static final int tip = 0x7f10013a;

    public static final int tip_backing_up = 0x7f10013b;

    public static final int tip_clear_learning_data = 0x7f10013c;

    public static final int tip_crop = 0x7f10013d;

    public static final int tip_export_learning_data = 0x7f10013e;

    public static final int tip_exporting = 0x7f10013f;

    public static final int tip_import_learning_data = 0x7f100140;

    public static final int tip_importing = 0x7f100141;

    public static final int tip_unbind_sn = 0x7f100142;

    public static final int tips_activation = 0x7f100143;

    public static final int trial_expired = 0x7f100144;

    public static final int unbind_sn = 0x7f100145;

    public static final int unbind_sn_failed = 0x7f100146;

    public static final int unbind_sn_success = 0x7f100147;

    public static final int unknown = 0x7f100148;

    public static final int unziping_data = 0x7f100149;

    public static final int upgrade_now = 0x7f10014a;

    public static final int upgrade_progress = 0x7f10014b;

    public static final int uploading_database_to_server = 0x7f10014c;

    public static final int usb_camera = 0x7f10014d;

    public static final int uvc_camera_info = 0x7f10014e;

    public static final int weather_download_remote_tool = 0x7f10014f;
    public static final int server_error_message_65005 = 0x7f100150;
    public static final int server_error_message_65006 = 0x7f100151;
    public static final int server_error_message_65010 = 0x7f100152;
    public static final int server_error_message_65014 = 0x7f100153;
    public static final int server_error_message_65017 = 0x7f100154;
    public static final int server_error_message_65018 = 0x7f100155;
    public static final int server_error_message_65019 = 0x7f100156;
    public static final int server_error_message_65020 = 0x7f100157;
    public static final int server_error_message_65021 = 0x7f100158;
    public static final int server_error_message_65024 = 0x7f100159;
    public static final int server_error_message_65027 = 0x7f10015a;
    public static final int server_error_message_65028 = 0x7f10015b;
    public static final int server_error_message_66001 = 0x7f10015c;
    public static final int server_error_message_66002 = 0x7f10015d;
    public static final int server_error_message_68006 = 0x7f10015e;
    public static final int server_error_message_unknown = 0x7f10015f;
    public static final int device_not_found_in_backend = 0x7f100160;
    public static final int service_is_running = 0x7f100165;
    public static final int manually_grant_camera_permissions = 0x7f100166;
    public static final int grant_all_permissions = 0x7f100167;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Wmaidl = 0x7f11023f;

    public static final int irregular_crop_view = 0x7f1103fd;

    public static final int pop_window_lb_cancel_button = 0x7f1103fe;

    public static final int pop_window_rb_confirm_button = 0x7f1103ff;

    public static final int setting_config_attr_title = 0x7f110400;

    public static final int setting_config_button = 0x7f110401;

    public static final int setting_config_edittext = 0x7f110402;

    public static final int setting_config_module = 0x7f110403;

    public static final int setting_config_module_title = 0x7f110404;

    public static final int setting_config_module_title_icon = 0x7f110405;

    public static final int setting_crop_tip_text = 0x7f110406;

    public static final int setting_navigation_module = 0x7f110407;

    public static final int setting_navigation_module_icon = 0x7f110408;

    public static final int setting_navigation_module_text = 0x7f110409;

    public static final int setting_params_details_switch = 0x7f11040a;

    public static final int setting_red_button = 0x7f11040b;

    public static final int setting_register_input = 0x7f11040c;

    public static final int setting_spinner = 0x7f11040d;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * Attributes that can be assigned to a CropView.
     *
     * @see #CropView_background_color
     * @see #CropView_crop_enabled
     * @see #CropView_crop_mode
     * @see #CropView_frame_stroke_weight
     * @see #CropView_framecolor
     * @see #CropView_guide_color
     * @see #CropView_guide_show_mode
     * @see #CropView_guide_stroke_weight
     * @see #CropView_handle_color
     * @see #CropView_handle_show_mode
     * @see #CropView_handle_size
     * @see #CropView_handle_width
     * @see #CropView_img_src
     * @see #CropView_initial_frame_scale
     * @see #CropView_min_frame_size
     * @see #CropView_overlay_color
     * @see #CropView_touch_padding
     */
    public static final int[] CropView = {0x7f04004d,0x7f04012e,0x7f04012f,0x7f0401d1,0x7f0401d2,0x7f0401d7,0x7f0401d8,0x7f0401d9,0x7f0401dd,0x7f0401de,0x7f0401df ,0x7f0401e0,0x7f040204,0x7f04020d,0x7f0402d1,0x7f04030c,0x7f040438};

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#background_color}</code> attribute's value
     * can be found in the {@link #CropView} array.
     */
    public static final int CropView_background_color = 0;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#crop_enabled}</code> attribute's value can
     * be found in the {@link #CropView} array.
     */
    public static final int CropView_crop_enabled = 1;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#crop_mode}</code> attribute's value can be
     * found in the {@link #CropView} array.
     */
    public static final int CropView_crop_mode = 2;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#frame_stroke_weight}</code> attribute's
     * value can be found in the {@link #CropView} array.
     */
    public static final int CropView_frame_stroke_weight = 3;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#framecolor}</code> attribute's value can be
     * found in the {@link #CropView} array.
     */
    public static final int CropView_framecolor = 4;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#guide_color}</code> attribute's value can be
     * found in the {@link #CropView} array.
     */
    public static final int CropView_guide_color = 5;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#guide_show_mode}</code> attribute's value
     * can be found in the {@link #CropView} array.
     */
    public static final int CropView_guide_show_mode = 6;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#guide_stroke_weight}</code> attribute's
     * value can be found in the {@link #CropView} array.
     */
    public static final int CropView_guide_stroke_weight = 7;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#handle_color}</code> attribute's value can
     * be found in the {@link #CropView} array.
     */
    public static final int CropView_handle_color = 8;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#handle_show_mode}</code> attribute's value
     * can be found in the {@link #CropView} array.
     */
    public static final int CropView_handle_show_mode = 9;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#handle_size}</code> attribute's value can
     * be found in the {@link #CropView} array.
     */
    public static final int CropView_handle_size = 10;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#handle_width}</code> attribute's value can
     * be found in the {@link #CropView} array.
     */
    public static final int CropView_handle_width = 11;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#img_src}</code> attribute's value can be
     * found in the {@link #CropView} array.
     */
    public static final int CropView_img_src = 12;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#initial_frame_scale}</code> attribute's
     * value can be found in the {@link #CropView} array.
     */
    public static final int CropView_initial_frame_scale = 13;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#min_frame_size}</code> attribute's value
     * can be found in the {@link #CropView} array.
     */
    public static final int CropView_min_frame_size = 14;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#overlay_color}</code> attribute's value can
     * be found in the {@link #CropView} array.
     */
    public static final int CropView_overlay_color = 15;

    /**
     * This symbol is the offset where the <code>{@link com.minevo.wmaidl.R.attr#touch_padding}</code> attribute's value can
     * be found in the {@link #CropView} array.
     */
    public static final int CropView_touch_padding = 16;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f130001;

    public static final int data_extraction_rules = 0x7f130002;
  }
}
