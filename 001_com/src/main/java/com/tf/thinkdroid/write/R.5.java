package com.tf.thinkdroid.write;

/**
 * Resource identifiers of the write module, grouped into the nested classes
 * {@code id} and {@code drawable}.
 */
public final class R {

    /**
     * All Resource ids allocated by the application (note: not the full set of ids referenced by
     * the app, like those provided by the Android system, or libraries)
     */
    public static final class id {

        // Actions: insert and object menu
        
        public static final int write_action_insert_shape = 2131493251;
        public static final int write_action_insert_picture_from_camera = 2131493252;
        public static final int write_action_insert_picture_from_gallery = 2131493253;
        public static final int write_action_insert_shape_from_scribble_pad = 2131493254;
        public static final int write_action_insert_auto_shape = 2131493255;
        public static final int write_action_object_properties = 2131493257;
        public static final int write_action_find_definition = 2131493258;
        public static final int write_action_delete_shape = 2131493256;
        
        public static final int write_action_align_left = 2131493290;
        public static final int write_action_align_center = 2131493291;
        public static final int write_action_align_right = 2131493292;
        public static final int write_action_align_justified = 2131493293;

        public static final int write_action_column_single = 2131493315;
        public static final int write_action_column_twin = 2131493316;
        public static final int write_action_column_triple = 2131493317;
        public static final int write_action_column_bias_left = 2131493318;
        public static final int write_action_column_bias_right = 2131493319;

        public static final int write_action_line_spacing_1 = 2131493311;
        public static final int write_action_line_spacing_1_5 = 2131493312;
        public static final int write_action_line_spacing_2 = 2131493313;
        public static final int write_action_line_spacing_3 = 2131493314;
        
        public static final int write_action_paragraph = 2131493289;
        public static final int write_action_list = 2131493294;
        public static final int write_action_list_bullet_none = 2131493295;
        public static final int write_action_list_numbering_none = 2131493296;
        public static final int write_action_list_bullets = 2131493297;
        public static final int write_action_list_numberings = 2131493298;
        public static final int write_action_list_bullet_circle = 2131493299;
        public static final int write_action_list_bullet_empty_circle = 2131493300;
        public static final int write_action_list_bullet_square = 2131493301;
        public static final int write_action_list_numbering_decimal_dot = 2131493302;
        public static final int write_action_list_numbering_decimal_brace = 2131493303;
        public static final int write_action_list_numbering_alpha_upper_dot = 2131493304;
        public static final int write_action_list_numbering_alpha_lower_dot = 2131493305;
        public static final int write_action_list_numbering_alpha_lower_brace = 2131493306;
        public static final int write_action_list_numbering_roman_upper_dot = 2131493307;
        public static final int write_action_list_numbering_roman_lower_dot = 2131493308;
        
        public static final int write_action_indent_increase = 2131493309;
        public static final int write_action_indent_decrease = 2131493310;
        public static final int write_action_delete_backward = 2131493321;
        public static final int write_action_move_caret = 2131493320;
        public static final int write_action_insert_paragraph_break = 2131493322;
        public static final int write_action_show_soft_input = 2131493323;
        public static final int write_action_show_soft_input_list = 2131493324;

        //for paste / copy cut
        public static final int write_action_clipboard = 2131493325;
        public static final int write_action_copy = 2131493326;
        public static final int write_action_cut = 2131493327;
        public static final int write_action_paste = 2131493328;

        public static final int write_action_bookmark = 2131493329;
        
        // Redo / Undo
        public static final int write_action_redo = 2131493331;
        public static final int write_action_undo = 2131493330;
        
        // Display mode
        public static final int write_action_display_mode = 2131493232;
        
        public static final int write_action_zoom_fit_to_display = 2131493217;
        public static final int write_action_zoom_in = 2131493215;
        public static final int write_action_zoom_out = 2131493216;
        public static final int write_action_zoom = 2131493214;
        public static final int write_action_goto_next = 2131493213;
        public static final int write_action_goto_previous = 2131493212;
        public static final int write_action_goto_end = 2131493211;
        public static final int write_action_goto_begin = 2131493210;

        public static final int write_action_fullscreen = 2131493230;
        
        public static final int write_action_texttospeech = 2131493231;
        public static final int write_action_save_to = 2131493229;
        public static final int write_action_update_preferences = 2131493227;
        public static final int write_action_show_save_to_activity = 2131493228;
        public static final int write_action_show_preferences_activity = 2131493226;
        public static final int write_action_show_properties_activity = 2131493224;
        public static final int write_action_show_about_activity = 2131493223;
        public static final int write_action_show_find_dialog = 2131493222;
        public static final int write_action_show_zoom_dialog = 2131493218;
        public static final int write_action_show_print_dialog = 2131493233;

        public static final int write_action_send = 2131493225;
        
        // Find
        public static final int write_action_find_previous = 2131493220;
        public static final int write_action_find_next = 2131493221;
        public static final int write_action_find = 2131493219;

        // Edit
        public static final int write_action_select_all = 2131493247;
        public static final int write_action_select_word = 2131493248;
        public static final int write_action_select_line = 2131493249;
        public static final int write_action_select_paragraph = 2131493250;
        public static final int write_action_select = 2131493246;
        public static final int write_action_edit = 2131493243;

        public static final int write_menu_file = 2131493208;
        public static final int write_action_open = 2131493209;
        public static final int write_action_save = 2131493244;
        public static final int write_action_save_as = 2131493245;

        public static final int write_action_font = 2131493271;
        public static final int write_action_font_size = 2131493272;
        public static final int write_action_font_size_stepup = 2131493273;
        public static final int write_action_font_size_stepdown = 2131493274;
        public static final int write_action_font_bold = 2131493275;
        public static final int write_action_font_italic = 2131493276;
        public static final int write_action_font_superscript = 2131493277;
        public static final int write_action_font_subscript = 2131493278;
        public static final int write_action_font_color = 2131493279;
        public static final int write_action_font_allcaps = 2131493280;
        public static final int write_action_font_smallcaps = 2131493281;
        public static final int write_action_font_strike = 2131493282;
        public static final int write_action_font_dstrike = 2131493283;
        public static final int write_action_font_shadow = 2131493285;
        public static final int write_action_font_outline = 2131493284;
        public static final int write_action_font_emboss = 2131493286;
        public static final int write_action_font_engrave = 2131493287;
        public static final int write_action_font_shade = 2131493288;

        public static final int write_action_underline_style = 2131493335;
        public static final int write_action_underline_color = 2131493336;
        public static final int write_action_underline_single = 2131493339;
        public static final int write_action_underline_double = 2131493340;
        public static final int write_action_underline_thick = 2131493341;
        public static final int write_action_underline_dot = 2131493342;
        public static final int write_action_underline_dotthick = 2131493343;  
        public static final int write_action_underline_dash = 2131493344;
        public static final int write_action_underline_dashthick = 2131493345;
        public static final int write_action_underline_longdash = 2131493346;
        public static final int write_action_underline_longdashthick = 2131493347;
        public static final int write_action_underline_dashdot = 2131493348;
        public static final int write_action_underline_dashdotthick = 2131493349;
        public static final int write_action_underline_dashdotdot = 2131493350;
        public static final int write_action_underline_dashdotdotthick = 2131493351; 
        public static final int write_action_underline_wave = 2131493352;
        public static final int write_action_underline_wavethick = 2131493353;
        
        public static final int write_action_underline_doublewave = 2131493354;
        public static final int write_action_underline_undefine_btn_icon= 2131493337;
        public static final int write_action_underline_undefine_btn_text= 2131493338;
        
        //ad view, soft keyboard and editor toolbar of the write control
        public static final int write_control_admob = 2131493333;
        public static final int write_control_soft_keyboard = 2131493334;
        public static final int write_control_editor_toolbar = 2131493332;
        
        public static final int write_group_menu_strike = 2131493261;
        
        public static final int write_group_menu_caps = 2131493260;

        public static final int write_group_menu_vert_align = 2131493259;
        public static final int write_group_menu_align = 2131493262;
        public static final int write_group_menu_column = 2131493263;
        public static final int write_group_menu_linespacing = 2131493264;
        public static final int write_group_menu_list_bullet = 2131493265;
        public static final int write_group_menu_list_numbering_1 = 2131493266;
        public static final int write_group_menu_list_numbering_2 = 2131493267;
        
        public static final int write_group_menu_list_font_style = 2131493268;
        public static final int write_group_menu_list_font_effect = 2131493269;
        public static final int write_group_menu_list_font_area = 2131493270;        
        
        //new object
        public static final int write_action_format_shape_line_end = 2131493377;
        public static final int write_action_format_shape_line_color = 2131493375;
        public static final int write_action_format_shape_fill_color = 2131493374;
        public static final int write_action_format_shape_line_width_group = 2131493378;
        public static final int write_action_format_shape_line_width = 2131493379;

        //line dash
        public static final int write_action_format_shape_line_dash = 2131493376;
        public static final int write_action_format_shape_line_dash_solid = 2131493355;
        public static final int write_action_format_shape_line_dash_round_dot = 2131493356;
        public static final int write_action_format_shape_line_dash_square_dot = 2131493357;
        public static final int write_action_format_shape_line_dash_dash = 2131493358;
        public static final int write_action_format_shape_line_dash_dash_dot = 2131493359;
        public static final int write_action_format_shape_line_dash_long_dash = 2131493360;
        public static final int write_action_format_shape_line_dash_long_dash_dot = 2131493361;
        public static final int write_action_format_shape_line_dash_long_dash_dot_dot = 2131493362;

        //line end
        public static final int write_action_format_shape_line_end_style_01 = 2131493363;
        public static final int write_action_format_shape_line_end_style_02 = 2131493364;
        public static final int write_action_format_shape_line_end_style_03 = 2131493365;
        public static final int write_action_format_shape_line_end_style_04 = 2131493366;
        public static final int write_action_format_shape_line_end_style_05 = 2131493367;
        public static final int write_action_format_shape_line_end_style_06 = 2131493368;
        public static final int write_action_format_shape_line_end_style_07 = 2131493369;
        public static final int write_action_format_shape_line_end_style_08 = 2131493370;
        public static final int write_action_format_shape_line_end_style_09 = 2131493371;
        public static final int write_action_format_shape_line_end_style_10 = 2131493372;
        public static final int write_action_format_shape_line_end_style_11 = 2131493373;
        
        //text entry
        public static final int write_action_format_shape_add_textbox = 2131493382;
        
        //line width
        public static final int write_action_format_shape_line_width_thicker = 2131493381;
        public static final int write_action_format_shape_line_width_thinner = 2131493380;
        
        
        //table
        public static final int write_action_insert_table = 2131493383;
        public static final int write_action_delete_table = 2131493384;
        
        //Write Control start
        
        public static final int write_control_rootview = 2131493234;
        public static final int write_control_container = 2131493235;
        
        public static final int write_control_zoom_stub = 2131493236;
        public static final int write_control_zoom = 2131493237;

        public static final int write_control_find_stub = 2131493238;
        public static final int write_control_find = 2131493239;

        public static final int write_control_fullscreen = 2131493242;
        public static final int write_control_goto_stub = 2131493240;
        public static final int write_control_goto = 2131493241;

        public static final int write_password_dialog_password = 2131493691;

        public static final int write_text_to_speech_start_button = 2131493388;
        public static final int write_text_to_speech_stop_button = 2131493389;
        
        public static final int tfp_title = 2131493622;
        
        public static final int title = 2131493482;
        public static final int tfp_title_bar = 2131493643;
        public static final int tfp_title_shadow = 2131493657;
        public static final int top_menu_rename = 2131493540;
        public static final int top_menu_copy = 2131493541;
        public static final int top_menu_move = 2131493542;
        public static final int top_menu_send = 2131493543;
        public static final int top_menu_upload = 2131493544;
        public static final int top_menu_delete = 2131493545;
        public static final int top_menu_new_folder = 2131493546;
        public static final int top_menu_refresh = 2131493547;
        public static final int top_menu_sort = 2131493548;
        public static final int top_menu_search = 2131493549;
        public static final int topMenu = 2131493551;
        
        public static final int top_menu_download = 2131493572;
        public static final int top_menu_share = 2131493573;
        public static final int id = 2131493558;
        
        public static final int ui_print_range_group = 2131493577;
        public static final int ui_print_range_all = 2131493578;
        public static final int ui_print_range_current = 2131493579;
        public static final int ui_print_range_from_to = 2131493580;
        public static final int ui_print_range_from_text = 2131493581;
        public static final int ui_print_range_to_text = 2131493582;
        
        public static final int tts_progress = 2131493674;
        public static final int tts_play = 2131493675;
        public static final int tts_stop = 2131493676;
        
        public static final int tfp_zoom_controls = 2131493673;
        public static final int top_sub_links = 2131493394;
        
        public static final int topMenu_non_select = 2131493552;
        public static final int transparency_text = 2131493468;
        public static final int transparency_bar = 2131493469;
        public static final int top = 2131492890;
        public static final int tfp_view_spacer = 2131493662;
        
        //bookmark
        public static final int write_control_bookmark_buttons = 2131493682;
        public static final int write_control_bookmark_list = 2131493681;
        public static final int write_control_bookmark_delete = 2131493684;
        public static final int write_control_bookmark_goto = 2131493685;
        public static final int write_control_bookmark_add = 2131493683;
        
        //full screen (ActionBar)
        public static final int write_control_fullscreen_btn = 2131493686;
        public static final int write_control_goto_begin = 2131493687;
        public static final int write_control_goto_previous = 2131493688;
        public static final int write_control_goto_next = 2131493689;
        public static final int write_control_goto_end = 2131493690;


    }
    public static final class drawable {

        public static final int actionbar_background = 2130837504;
        public static final int actionbar_separator = 2130837505;
        public static final int actionbutton = 2130837506;
        public static final int actionbutton_focused = 2130837507;
        public static final int actionbutton_normal = 2130837508;
        public static final int actionbutton_pressed = 2130837509;
        public static final int actionimagebutton = 2130837510;
        public static final int banner_beginner = 2130837511;
        public static final int banner_signin = 2130837512;
        public static final int bg_captionbar = 2130837513;
        public static final int bg_current_path = 2130837514;
        public static final int bg_home = 2130837515;
        public static final int bg_home_menu = 2130837516;
        public static final int bg_online_title = 2130837517;
        public static final int bg_popup_captionbar = 2130837518;
        public static final int bg_quick_menu_button_land = 2130837519;
        public static final int bg_quick_menu_button_port = 2130837520;
        public static final int bg_slide = 2130837521;
        public static final int bg_top_menu = 2130837522;
        public static final int bi_tfonline = 2130837523;

        public static final int btn_align_center_normal = 2130837526;
        public static final int btn_align_center_selected = 2130837527;
        public static final int btn_align_center = 2130837525;

        public static final int btn_align_justify_normal = 2130837529;
        public static final int btn_align_justify_selected = 2130837530;
        public static final int btn_align_justify = 2130837528;

        public static final int btn_align_left_normal = 2130837532;
        public static final int btn_align_left_selected = 2130837533;
        public static final int btn_align_left = 2130837531;

        public static final int btn_align_right_normal = 2130837535;
        public static final int btn_align_right_selected = 2130837536;
        public static final int btn_align_right = 2130837534;
        public static final int btn_align = 2130837524;

        public static final int btn_caption_back_checked = 2130837537;
        public static final int btn_caption_back_normal = 2130837538;
        public static final int btn_circle = 2130837539;
        public static final int btn_circle_disable = 2130837540;
        public static final int btn_circle_disable_focused = 2130837541;
        public static final int btn_circle_normal = 2130837542;
        public static final int btn_circle_pressed = 2130837543;
        public static final int btn_circle_selected = 2130837544;
        public static final int btn_clipboard = 2130837545;
        public static final int btn_clipboard_normal = 2130837546;
        public static final int btn_color = 2130837547;
        public static final int btn_decrease = 2130837548;
        public static final int btn_delete = 2130837549;
        public static final int btn_delete_item = 2130837550;
        public static final int btn_depth_arrow_checked = 2130837551;
        public static final int btn_depth_arrow_normal = 2130837552;
        public static final int btn_depth_arrow_selected = 2130837553;
        public static final int btn_detail = 2130837554;
        public static final int btn_detail_normal = 2130837555;
        public static final int btn_detail_selected = 2130837556;
        public static final int btn_font = 2130837557;
        public static final int btn_font_allcaps = 2130837558;
        public static final int btn_font_allcaps_normal = 2130837559;
        public static final int btn_font_allcaps_selected = 2130837560;
        public static final int btn_font_bold = 2130837561;
        public static final int btn_font_bold_checked = 2130837562;
        public static final int btn_font_bold_normal = 2130837563;
        public static final int btn_font_color = 2130837564;
        public static final int btn_font_emboss = 2130837565;
        public static final int btn_font_emboss_normal = 2130837566;
        public static final int btn_font_emboss_selected = 2130837567;
        public static final int btn_font_engrave = 2130837568;
        public static final int btn_font_engrave_normal = 2130837569;
        public static final int btn_font_engrave_selected = 2130837570;
        public static final int btn_font_italic = 2130837571;
        public static final int btn_font_italic_normal = 2130837572;
        public static final int btn_font_italic_selected = 2130837573;
        public static final int btn_font_normal = 2130837574;
        public static final int btn_font_outline = 2130837575;
        public static final int btn_font_outline_normal = 2130837576;
        public static final int btn_font_outline_selected = 2130837577;
        public static final int btn_font_shadow = 2130837578;
        public static final int btn_font_shadow_normal = 2130837579;
        public static final int btn_font_shadow_selected = 2130837580;
        public static final int btn_font_size = 2130837581;
        public static final int btn_font_size_decrease = 2130837582;
        public static final int btn_font_size_decrease_normal = 2130837583;
        public static final int btn_font_size_decrease_selected = 2130837584;
        public static final int btn_font_size_increase = 2130837585;
        public static final int btn_font_size_increase_normal = 2130837586;
        public static final int btn_font_size_increase_selected = 2130837587;
        public static final int btn_font_size_value = 2130837588;
        public static final int btn_font_size_value_normal = 2130837589;
        public static final int btn_font_size_value_selected = 2130837590;
        public static final int btn_font_smallcaps = 2130837591;
        public static final int btn_font_smallcaps_normal = 2130837592;
        public static final int btn_font_smallcaps_selected = 2130837593;
        public static final int btn_font_strikethrough = 2130837594;
        public static final int btn_font_strikethrough_normal = 2130837595;
        public static final int btn_font_strikethrough_selected = 2130837596;
        public static final int btn_font_subscript = 2130837597;
        public static final int btn_font_subscript_normal = 2130837598;
        public static final int btn_font_subscript_selected = 2130837599;
        public static final int btn_font_superscript = 2130837600;
        public static final int btn_font_superscript_normal = 2130837601;
        public static final int btn_font_superscript_selected = 2130837602;
        public static final int btn_font_underline = 2130837603;
        public static final int btn_font_underline_normal = 2130837604;
        public static final int btn_font_underline_selected = 2130837605;
        public static final int btn_format_shape_fill_color = 2130837606;
        public static final int btn_format_shape_line_color = 2130837607;
        public static final int btn_format_shape_line_dash = 2130837608;
        public static final int btn_format_shape_line_end = 2130837609;
        public static final int btn_format_shape_line_width = 2130837610;
        public static final int btn_from_camera = 2130837611;
        public static final int btn_from_gallery = 2130837612;
        public static final int btn_from_scribblepad = 2130837613;

        public static final int btn_fullscreen = 2130837614;
        public static final int btn_fullscreen_exit = 2130837615;

        public static final int btn_fullscreen_exit_inactive = 2130837616;
        public static final int btn_help = 2130837617;
        public static final int btn_help_normal = 2130837618;
        public static final int btn_help_pressed = 2130837619;
        public static final int btn_hover = 2130837620;
        public static final int btn_image_style = 2130837621;
        public static final int btn_increase = 2130837622;
        public static final int btn_insert_autoshape = 2130837623;
        public static final int btn_insert_shape_normal = 2130837624;
        public static final int btn_insert_table = 2130837625;
        public static final int btn_keyboard = 2130837626;
        public static final int btn_keyboard_normal = 2130837627;
        public static final int btn_keyboard_selected = 2130837628;
        public static final int btn_left_more = 2130837629;
        public static final int btn_list_select_all = 2130837630;
        public static final int btn_list_select_all_deselect = 2130837631;
        public static final int btn_list_select_all_select = 2130837632;
        public static final int btn_menu_hide_checked = 2130837633;
        public static final int btn_menu_hide_unchecked = 2130837634;
        public static final int btn_menu_show_checked = 2130837635;
        public static final int btn_menu_show_unchecked = 2130837636;
        public static final int btn_more = 2130837637;
        public static final int btn_mydocs = 2130837638;
        public static final int btn_mydocs_normal = 2130837639;
        public static final int btn_mydocs_pressed = 2130837640;
        public static final int btn_new_calc = 2130837641;
        public static final int btn_new_calc_normal = 2130837642;
        public static final int btn_new_calc_pressed = 2130837643;
        public static final int btn_new_show = 2130837644;
        public static final int btn_new_show_normal = 2130837645;
        public static final int btn_new_show_pressed = 2130837646;
        public static final int btn_new_write = 2130837647;
        public static final int btn_new_write_normal = 2130837648;
        public static final int btn_new_write_pressed = 2130837649;
        public static final int btn_object = 2130837650;
        public static final int btn_object_normal = 2130837651;
        public static final int btn_online = 2130837652;
        public static final int btn_online_normal = 2130837653;
        public static final int btn_online_pressed = 2130837654;
        public static final int btn_open_pdf = 2130837655;
        public static final int btn_open_pdf_normal = 2130837656;
        public static final int btn_open_pdf_pressed = 2130837657;
        public static final int btn_paste = 2130837658;
        public static final int btn_recent = 2130837659;
        public static final int btn_recent_normal = 2130837660;
        public static final int btn_recent_pressed = 2130837661;
        public static final int btn_redo = 2130837662;
        public static final int btn_redo_normal = 2130837663;
        public static final int btn_right_more = 2130837664;
        public static final int btn_save = 2130837665;
        public static final int btn_save_normal = 2130837666;
        public static final int btn_shape_property = 2130837667;
        public static final int btn_shape_property_normal = 2130837668;
        public static final int btn_shape_style = 2130837669;
        public static final int btn_slide_arrow = 2130837670;
        public static final int btn_slide_arrow_down = 2130837671;
        public static final int btn_slide_arrow_up = 2130837672;
        }
}
