package com.tf.thinkdroid.pdf.app;

/**
 * Holds the nested id class, which declares the view and menu identifier constants.
 */
public final class R 
{
   public static final class id 
   {	   
   	public static final int tfp_icon = 0x7f0c02f4;
   	public static final int tfp_name = 0x7f0c02f5;
   	public static final int tfp_details = 0x7f0c02f7;
   	public static final int tfp_page_label = 0x7f0c02f8;
   	public static final int tfp_page_edit = 0x7f0c02f9;
   	public static final int tfp_status_progress = 0x7f0c02fa;
   	public static final int tfp_status_title = 0x7f0c02fb;
   	public static final int tfp_status_subtitle = 0x7f0c02fc;
   	public static final int tfp_current_page_btn = 0x7f0c02fe;
   	public static final int tfp_all_pages_btn = 0x7f0c02fd;
   	public static final int tfp_page_from_btn = 0x7f0c02ff;
   	public static final int tfp_page_from_edit = 0x7f0c0300;
   	public static final int tfp_page_to_text = 0x7f0c0301;
   	public static final int tfp_page_to_edit = 0x7f0c0302;
   	public static final int tfp_password_label = 0x7f0c0303;
   	public static final int tfp_password_edit = 0x7f0c0304;
   	public static final int tfp_prop_table = 0x7f0c0305;
   	public static final int tfp_prop_title = 0x7f0c0306;
   	public static final int tfp_prop_author = 0x7f0c0307;
   	public static final int tfp_prop_subject = 0x7f0c0308;
   	public static final int tfp_prop_keywords = 0x7f0c0309;
   	public static final int tfp_prop_modified = 0x7f0c030a;
   	public static final int tfp_search_bar_phone = 0x7f0c030c;
   	public static final int tfp_search_bar_tablet_port = 0x7f0c030d;
   	public static final int tfp_gallery_land = 0x7f0c030e;
   	public static final int tfp_search_list_tablet_port = 0x7f0c030f;
   	public static final int tfp_search_tablet_land = 0x7f0c0310;
   	public static final int tfp_search_bar_tablet_land = 0x7f0c0311;
   	public static final int tfp_search_list_tablet_land = 0x7f0c0312;
   	public static final int tfp_render_view = 0x7f0c0313;
   	public static final int tfp_gallery_port = 0x7f0c0316;
   	public static final int tfp_btn_left = 0x7f0c0314;
   	public static final int tfp_btn_right = 0x7f0c0315;
   	public static final int tfp_btn_up = 0x7f0c0317;
   	public static final int tfp_btn_down = 0x7f0c0318;
   	public static final int tfp_btn_speak_now = 0x7f0c031b;
   	public static final int tfp_edit_search = 0x7f0c031a;
   	public static final int tfp_btn_search_prev = 0x7f0c031c;
   	public static final int tfp_btn_search_next = 0x7f0c031d;
   	public static final int tfp_btn_search_list = 0x7f0c031f;
   	public static final int tfp_btn_search_close = 0x7f0c0320;
   	public static final int tfp_ic_app = 0x7f0c0321;
   	public static final int tfp_btn_search = 0x7f0c0322;
   	public static final int tfp_btn_comments = 0x7f0c0323;
   	public static final int tfp_btn_edit = 0x7f0c0324;
   	public static final int tfp_btn_pageview = 0x7f0c0325;
   	public static final int tfp_btn_readingview = 0x7f0c0326;
   	public static final int tfp_progress_circular = 0x7f0c0327;
   	public static final int tfp_progress_horizontal = 0x7f0c0328;

       public static final int common_actionbar_buttonset = 0x7f0c000d;

       public static final int common_actionbar_show_menu_button = 0x7f0c000e;

       public static final int common_actionbar_titleview = 0x7f0c000c;
       public static final int common_actionbar_scroll_set_wrapper = 0x7f0c000f;
       public static final int common_actionbar_toggle_set_wrapper = 0x7f0c0010;
       public static final int common_actionbar_title_buttonset = 0x7f0c0011;

       public static final int format_toolbar = 0x7f0c0209;
       public static final int format_toolbar_shadow = 0x7f0c020a;
       public static final int format_toolbar_button = 0x7f0c020b;

       public static final int scribblepad_action_fullscreen = 0x7f0c0012;
       public static final int scribblepad_action_done = 0x7f0c0013;
       public static final int scribblepad_action_exit = 0x7f0c0014;
       public static final int scribblepad_action_format = 0x7f0c0015;
       public static final int scribblepad_action_fill_color = 0x7f0c0016;
       public static final int scribblepad_action_line_color = 0x7f0c0017;
       public static final int scribblepad_action_delete = 0x7f0c0018;
       public static final int scribblepad_action_switch_input_mode = 0x7f0c0019;

       public static final int new_write = 0x7f0c028c;
       public static final int new_calc = 0x7f0c028d;
       public static final int new_show = 0x7f0c028e;
       public static final int open_pdf = 0x7f0c028f;
       public static final int open_hwp = 0x7f0c0290;
       public static final int open_mydocs = 0x7f0c0291;
       public static final int open_recent = 0x7f0c0292;
       public static final int open_online = 0x7f0c0293;
       public static final int open_help = 0x7f0c0294;
       public static final int home_content = 0x7f0c02be;
       public static final int home_content1 = 0x7f0c0295;
       public static final int left_home = 0x7f0c02bf;
       public static final int directory_choose_button = 0x7f0c026b;
       public static final int hyperlink_text_label = 0x7f0c0296;
       public static final int hyperlink_text_edit = 0x7f0c0297;
       public static final int hyperlink_type_label = 0x7f0c0298;
       public static final int hyperlink_radio_group = 0x7f0c0299;
       public static final int hyperlink_radio_web = 0x7f0c029a;
       public static final int hyperlink_radio_email = 0x7f0c029b;
       public static final int hyperlink_url_label = 0x7f0c029c;
       public static final int hyperlink_url_text = 0x7f0c029d;
       public static final int hyperlink_ok_button = 0x7f0c029e;
       public static final int hyperlink_cancel_button = 0x7f0c029f;
       public static final int empty_progress = 0x7f0c02a0;
       public static final int empty_message = 0x7f0c02a1;
       public static final int empty_image = 0x7f0c02a2;
       public static final int empty_label = 0x7f0c02a3;
       public static final int id = 0x7f0c02b6;
       public static final int common_finderview_prev = 0x7f0c0007;
       public static final int common_finderview_next = 0x7f0c0008;
       public static final int common_finderview_keyword = 0x7f0c0009;
   	public static final int progressbar = 0x7f0c02c0;
   	public static final int progresstext = 0x7f0c02c1;
       public static final int file_list_panel = 0x7f0c027a;
       public static final int file_name_label = 0x7f0c02d7;
       public static final int file_type_label = 0x7f0c02d8;
       public static final int extensions_radio_group = 0x7f0c02d9;
       public static final int fileprop_key = 0x7f0c0281;
       public static final int fileprop_value = 0x7f0c0282;
       public static final int name = 0x7f0c0264;
   	public static final int common_finderview_progress = 0x7f0c000b;
   	public static final int common_finderview_message = 0x7f0c000a;
       public static final int delete_item = 0x7f0c0280;
       public static final int directory_list_panel = 0x7f0c0269;
       public static final int select_all = 0x7f0c0268;
       public static final int pathtextview = 0x7f0c0267;
       public static final int remember = 0x7f0c02b9;

       public static final int menu_update = 0x7f0c034b;
       public static final int menu_preference = 0x7f0c034a;
       public static final int menu_about = 0x7f0c034c;
       public static final int menu_delete_all = 0x7f0c034d;
       public static final int menu_logout = 0x7f0c034e;

   	public static final int listView = 0x7f0c02b1;
   	public static final int currentPath = 0x7f0c02b2;
   	public static final int login_logo = 0x7f0c02b5;
   	public static final int password = 0x7f0c02b7;

   	public static final int label_err_msg = 0x7f0c0272;
   	public static final int err_ok_button = 0x7f0c0273;
   	public static final int label_oom_err_msg = 0x7f0c02c6;
   	public static final int err_oom_ok_button = 0x7f0c02c7;
   	public static final int err_oom_kill_button = 0x7f0c02c8;
   	public static final int label_input_msg = 0x7f0c026c;
   	public static final int field_input = 0x7f0c026d;
       public static final int preview = 0x7f0c025e;
       public static final int color_preview = 0x7f0c0257;
       public static final int palette_area = 0x7f0c0259;

   	public static final int lightness_bar = 0x7f0c025b;
   	public static final int lightness_text = 0x7f0c025a;

   	public static final int login_area = 0x7f0c02b3;

   	public static final int login = 0x7f0c02ba;

   	public static final int progressbar1 = 0x7f0c032d;
   	public static final int progressbar2 = 0x7f0c032f;
   	public static final int progresstext1 = 0x7f0c032e;
   	public static final int progresstext2 = 0x7f0c0330;
   	public static final int progress_icon = 0x7f0c02e7;
   	public static final int progress_text = 0x7f0c02e8;
       public static final int slideMenu = 0x7f0c0266;
       public static final int main_view = 0x7f0c0265;
       public static final int tabhost = 0x7f0c0283;
       public static final int icon_filetype = 0x7f0c027b;
       public static final int label_filename = 0x7f0c027c;
       public static final int label_fileinfo = 0x7f0c027d;
       public static final int file_extension = 0x7f0c0270;
       public static final int slide = 0x7f0c0288;
       public static final int dlg_divider = 0x7f0c0287;
       public static final int handle = 0x7f0c0289;
       public static final int content = 0x7f0c028a;

   	public static final int right = 0x7f0c001d;

   	public static final int main_content = 0x7f0c0223;
   	public static final int header_image = 0x7f0c0285;
   	public static final int header_text = 0x7f0c0286;
   	public static final int empty = 0x7f0c0284;
       public static final int extract_title = 0x7f0c0277;
       public static final int extract_item = 0x7f0c0279;

   	public static final int outerLayout = 0x7f0c02b4;
   	public static final int left = 0x7f0c001c;
       public static final int choose_email = 0x7f0c02db;
       public static final int email_list = 0x7f0c02dd;
       public static final int email = 0x7f0c0263;
       public static final int photo = 0x7f0c0261;

       public static final int color_name = 0x7f0c0258;
       public static final int progress = 0x7f0c0278;
       public static final int share = 0x7f0c02df;
       public static final int share_message = 0x7f0c02de;
       public static final int email_data = 0x7f0c02e0;

       public static final int login_layout_frame1 = 0x7f0c02bd;
       public static final int online_title_logo = 0x7f0c02c2;
       public static final int online_title_username = 0x7f0c02c3;

       public static final int home = 0x7f0c028b;
       public static final int enter_text = 0x7f0c026f;
       public static final int enter_text_layout = 0x7f0c026e;
       public static final int ok = 0x7f0c025f;
       public static final int decline = 0x7f0c0276;
       public static final int eula_content = 0x7f0c0274;

       public static final int label_product = 0x7f0c020e;
       public static final int label_product_name = 0x7f0c0271;
       public static final int label_version = 0x7f0c020f;
       public static final int label_serial = 0x7f0c0210;
       public static final int label_copyright = 0x7f0c0222;
       public static final int links = 0x7f0c0211;
       public static final int link_about = 0x7f0c0213;
       public static final int link_about_seperate = 0x7f0c0214;
       public static final int link_help = 0x7f0c0215;
       public static final int link_help_seperate = 0x7f0c0216;
       public static final int link_support = 0x7f0c0217;
       public static final int link_terms = 0x7f0c0219;
       public static final int link_terms_seperate = 0x7f0c021a;
       public static final int link_privacy = 0x7f0c021b;
       public static final int link_privacy_seperate = 0x7f0c021c;
       public static final int link_ack = 0x7f0c021d;
       public static final int links_extra_table = 0x7f0c021e;
       public static final int links_extra = 0x7f0c021f;

       public static final int ic_label = 0x7f0c02cf;
       public static final int purchase_desc = 0x7f0c02d0;
       public static final int purchage_buy = 0x7f0c02d1;
       public static final int purchage_close = 0x7f0c02d2;

       public static final int quick_menu = 0x7f0c02ae;
       public static final int quick_menu_logo = 0x7f0c02d3;
       public static final int quick_menu_button = 0x7f0c02d4;
       public static final int quick_menu_home = 0x7f0c02d5;
       public static final int quick_menu_help = 0x7f0c02d6;

       public static final int shadowImageView = 0x7f0c02ed;
       public static final int text = 0x7f0c02f3;
       public static final int text1 = 0x7f0c02ee;

       public static final int stat_icon = 0x7f0c02ef;
       public static final int stat_rate = 0x7f0c02f0;
       public static final int stat_title = 0x7f0c02f1;
       public static final int stat_progressbar = 0x7f0c02f2;

       public static final int show_action_about = 0x7f0c001e;
       public static final int show_action_activation = 0x7f0c001f;
       public static final int show_action_open = 0x7f0c0020;
       public static final int show_action_preferences = 0x7f0c0021;
       public static final int show_action_properties = 0x7f0c0022;
       public static final int show_action_save_to = 0x7f0c0023;
       public static final int show_action_send = 0x7f0c0024;
       public static final int show_action_text_to_speech = 0x7f0c0025;
       public static final int show_action_view_note = 0x7f0c0026;
       public static final int show_action_view_slide_list = 0x7f0c0027;
       public static final int show_action_delete_shape = 0x7f0c0075;
       public static final int show_action_delete_slide = 0x7f0c007f;
       public static final int show_action_deselect_shape = 0x7f0c0082;
       public static final int show_action_duplicate_shape = 0x7f0c0074;
       public static final int show_action_duplicate_slide = 0x7f0c007e;
       public static final int show_action_edit_text = 0x7f0c005e;
       public static final int show_action_edit_text_exit = 0x7f0c005f;
       public static final int show_action_edit_text_show_soft_input = 0x7f0c0083;
       public static final int show_action_edit_text_font = 0x7f0c0084;
       public static final int show_action_edit_text_font_bigger = 0x7f0c0086;
       public static final int show_action_edit_text_font_bold = 0x7f0c0088;
       public static final int show_action_edit_text_font_color = 0x7f0c008c;
       public static final int show_action_edit_text_font_italic = 0x7f0c0089;
       public static final int show_action_edit_text_font_size = 0x7f0c0085;
       public static final int show_action_edit_text_font_smaller = 0x7f0c0087;
       public static final int show_action_edit_text_font_superscript = 0x7f0c008a;
       public static final int show_action_edit_text_font_subscript = 0x7f0c008b;
       public static final int show_action_edit_text_align = 0x7f0c008e;
       public static final int show_action_edit_text_align_center = 0x7f0c0091;
       public static final int show_action_edit_text_align_justify = 0x7f0c0092;
       public static final int show_action_edit_text_align_left = 0x7f0c008f;
       public static final int show_action_edit_text_align_right = 0x7f0c0090;

       public static final int show_action_edit_text_move_caret = 0x7f0c0093;
       public static final int show_action_edit_text_delete_backward = 0x7f0c0094;
       public static final int show_action_edit_text_insert_paragraph_break = 0x7f0c0095;
       public static final int show_action_edit_text_select = 0x7f0c0096;
       public static final int show_action_edit_text_select_all = 0x7f0c0097;
       public static final int show_action_edit_text_select_word = 0x7f0c0098;
       public static final int show_action_edit_text_select_line = 0x7f0c0099;
       public static final int show_action_edit_text_select_paragraph = 0x7f0c009a;
       public static final int show_action_edit_text_paragraph = 0x7f0c009b;
       public static final int show_action_edit_text_paragraph_bullet = 0x7f0c009c;
       public static final int show_action_edit_text_paragraph_increase_indent = 0x7f0c009d;
       public static final int show_action_edit_text_paragraph_decrease_indent = 0x7f0c009e;
       public static final int show_action_edit_text_clipboard = 0x7f0c009f;
       public static final int show_action_edit_text_copy = 0x7f0c00a0;
       public static final int show_action_edit_text_cut = 0x7f0c00a1;
       public static final int show_action_edit_text_paste = 0x7f0c00a2;

       public static final int show_action_format_shape = 0x7f0c0076;
       public static final int show_action_format_shape_fill_color = 0x7f0c0077;
       public static final int show_action_format_shape_line_color = 0x7f0c0078;
       public static final int show_action_format_shape_line_width_size = 0x7f0c0079;
       public static final int show_action_format_shape_line_width = 0x7f0c007a;
       public static final int show_action_format_shape_line_dash = 0x7f0c007b;
       public static final int show_action_format_shape_line_end = 0x7f0c007c;

       public static final int show_action_format_shape_line_dash_round_dot = 0x7f0c00b6;
       public static final int show_action_format_shape_line_dash_dash_dot = 0x7f0c00b9;
       public static final int show_action_format_shape_line_dash_long_dash = 0x7f0c00ba;
       public static final int show_action_format_shape_line_dash_long_dash_dot = 0x7f0c00bb;
       public static final int show_action_format_shape_line_dash_long_dash_dot_dot = 0x7f0c00bc;
       public static final int show_action_format_shape_line_end_style_01 = 0x7f0c00bd;
       public static final int show_action_format_shape_line_end_style_02 = 0x7f0c00be;
       public static final int show_action_format_shape_line_end_style_03 = 0x7f0c00bf;
       public static final int show_action_format_shape_line_end_style_04 = 0x7f0c00c0;
       public static final int show_action_format_shape_line_end_style_05 = 0x7f0c00c1;
       public static final int show_action_format_shape_line_end_style_06 = 0x7f0c00c2;
       public static final int show_action_format_shape_line_end_style_07 = 0x7f0c00c3;
       public static final int show_action_format_shape_line_end_style_08 = 0x7f0c00c4;
       public static final int show_action_format_shape_line_end_style_09 = 0x7f0c00c5;
       public static final int show_action_format_shape_line_end_style_10 = 0x7f0c00c6;
       public static final int show_action_format_shape_line_end_style_11 = 0x7f0c00c7;
       public static final int show_action_format_shape_line_dash_solid = 0x7f0c00b5;
       public static final int show_action_format_shape_line_dash_square_dot = 0x7f0c00b7;
       public static final int show_action_format_shape_line_width_thinner = 0x7f0c00b4;
       public static final int show_action_format_shape_line_width_thicker = 0x7f0c00b3;
       public static final int show_action_redo = 0x7f0c00b2;

       public static final int show_action_undo = 0x7f0c00b1;

       public static final int show_action_format_shape_table = 0x7f0c00a3;
       public static final int show_action_format_shape_table_style = 0x7f0c00a4;
       public static final int show_action_format_shape_table_insert_row_below = 0x7f0c00a5;
       public static final int show_action_format_shape_table_insert_row_up = 0x7f0c00a6;
       public static final int show_action_format_shape_table_insert_column_right = 0x7f0c00a8;
       public static final int show_action_format_shape_table_insert_column_left = 0x7f0c00a7;
       public static final int show_action_format_shape_table_delete_row = 0x7f0c00a9;
       public static final int show_action_format_shape_table_delete_column = 0x7f0c00aa;
       public static final int show_action_format_shape_table_firstrow = 0x7f0c00ab;
       public static final int show_action_format_shape_table_firstcol = 0x7f0c00ac;
       public static final int show_action_format_shape_table_lastrow = 0x7f0c00ad;
       public static final int show_action_format_shape_table_lastcol = 0x7f0c00ae;
       public static final int show_action_format_shape_table_bandrow = 0x7f0c00af;
       public static final int show_action_format_shape_table_bandcol = 0x7f0c00b0;

       public static final int show_action_format_text = 0x7f0c005d;
       public static final int show_action_format_text_font_size = 0x7f0c0060;
       public static final int show_action_format_text_font_bigger = 0x7f0c0061;
       public static final int show_action_format_text_font_smaller = 0x7f0c0062;
       public static final int show_action_format_text_font_color = 0x7f0c0063;
       public static final int show_action_format_text_font_bold = 0x7f0c0064;
       public static final int show_action_format_text_font_italic = 0x7f0c0065;
       public static final int show_action_format_text_font_super = 0x7f0c0066;
       public static final int show_action_format_text_font_sub = 0x7f0c0067;
       public static final int show_action_format_text_align = 0x7f0c0068;
       public static final int show_action_format_text_align_left = 0x7f0c0069;
       public static final int show_action_format_text_align_center = 0x7f0c006a;
       public static final int show_action_format_text_align_right = 0x7f0c006b;
       public static final int show_action_format_text_align_justify = 0x7f0c006c;
       public static final int show_action_format_text_font_bullet = 0x7f0c008d;

       public static final int show_action_insert_shape = 0x7f0c006d;
       public static final int show_action_insert_autoshape = 0x7f0c006e;
       public static final int show_action_insert_picture_from_camera = 0x7f0c0072;
       public static final int show_action_insert_picture_from_gallery = 0x7f0c0071;
       public static final int show_action_insert_shape_from_scribble_pad = 0x7f0c0073;
       public static final int show_action_insert_slide = 0x7f0c007d;
       public static final int show_action_insert_table = 0x7f0c0070;
       public static final int show_action_insert_textbox = 0x7f0c006f;

       public static final int show_action_format_shape_line_dash_dash = 0x7f0c00b8;

       public static final int show_action_format_slide = 0x7f0c0080;
       public static final int show_action_format_slide_background = 0x7f0c002f;
       public static final int show_action_format_slide_layout = 0x7f0c0081;
       public static final int show_action_print = 0x7f0c0030;
       public static final int show_ui_front_board_content = 0x7f0c0040;
       public static final int show_ui_flow = 0x7f0c0041;
       public static final int show_ui_flow_scroller = 0x7f0c0042;

       public static final int show_ui_screen_scroller = 0x7f0c0035;
       public static final int show_action_zoom_in = 0x7f0c0028;
       public static final int show_action_zoom_out = 0x7f0c0029;
       public static final int show_action_slideshow = 0x7f0c002a;
       public static final int show_action_slideshow_prev = 0x7f0c002b;
       public static final int show_action_slideshow_next = 0x7f0c002c;
       public static final int show_action_slideshow_exit = 0x7f0c002d;
       public static final int show_action_slideshow_note = 0x7f0c002e;

       public static final int slideshow_prev = 0x7f0c02e9;
       public static final int slideshow_next = 0x7f0c02ea;
       public static final int slideshow_note = 0x7f0c02eb;
       public static final int slideshow_exit = 0x7f0c02ec;

       public static final int show_drawable_slide_view = 0x7f0c0048;
       public static final int show_drawable_slide_oldview = 0x7f0c0049;
       public static final int show_drawer = 0x7f0c004a;
       public static final int show_drawerHandle = 0x7f0c004b;
       public static final int show_drawerContent = 0x7f0c004c;
       public static final int show_slidesview_closed_border = 0x7f0c004d;
       public static final int show_insert_slide_button = 0x7f0c004e;
       public static final int show_ui_front_board_stub = 0x7f0c0051;
       public static final int show_ui_front_board_content_stub = 0x7f0c0052;
       public static final int show_ui_slideshow_stub = 0x7f0c0050;
       public static final int show_ui_slideshow_controls_stub = 0x7f0c0053;
       public static final int show_ui_slideshow = 0x7f0c004f;
       public static final int show_ui_keyboard = 0x7f0c0047;
       public static final int show_ui_slidesview = 0x7f0c0044;
       public static final int show_ui_slidesview_main = 0x7f0c0043;
       public static final int show_ui_slidesview_scroller = 0x7f0c0045;
       public static final int show_ui_slideshow_controls = 0x7f0c0046;
       public static final int show_ui_front_board = 0x7f0c003e;
       public static final int show_ui_front_board_title = 0x7f0c003f;
       public static final int show_ui_edit_mode_switch = 0x7f0c003d;
       public static final int show_ui_slides_button = 0x7f0c003a;
       public static final int show_ui_slidesview_shadow = 0x7f0c003b;
       public static final int show_ui_zoom_controls = 0x7f0c003c;
       public static final int show_ui_edit_bar = 0x7f0c0039;
       public static final int show_ui_navi_bar = 0x7f0c0038;
       public static final int show_ui_frame_background = 0x7f0c0037;
       public static final int show_ui_screen_background = 0x7f0c0036;
       public static final int show_ui_screen_progress = 0x7f0c0034;
       public static final int show_ui_screen = 0x7f0c0033;
       public static final int show_ui_slide = 0x7f0c0032;
       public static final int show_ui_main = 0x7f0c0031;
       public static final int show_ui_ad_container = 0x7f0c02e3;
       public static final int show_ui_print_range_group = 0x7f0c0054;
       public static final int show_ui_print_range_all = 0x7f0c0055;
       public static final int show_ui_print_range_current = 0x7f0c0056;
       public static final int show_ui_print_range_from_to = 0x7f0c0057;
       public static final int show_ui_print_range_from_text = 0x7f0c0058;
       public static final int show_ui_print_range_to_text = 0x7f0c0059;
       public static final int show_edittext_actionbar = 0x7f0c02e1;
       public static final int show_edittext_field = 0x7f0c02e2;
       public static final int show_note_content = 0x7f0c02e4;
       public static final int show_note_ok = 0x7f0c02e5;
       public static final int show_note_cancel = 0x7f0c02e6;
       public static final int show_menu_print = 0x7f0c0357;
       public static final int show_menu_file_properties = 0x7f0c0356;
       public static final int show_menu_file_send = 0x7f0c0355;
       public static final int show_menu_file_save_as = 0x7f0c0354;
       public static final int show_menu_file_save = 0x7f0c0353;
       public static final int show_menu_file = 0x7f0c0352;
       public static final int show_menu_delete_shape = 0x7f0c0351;
       public static final int show_menu_deselect_shape = 0x7f0c0350;
       public static final int show_menu_edit_text = 0x7f0c034f;
       public static final int show_menu_edit = 0x7f0c0358;
       public static final int show_menu_preferences = 0x7f0c035a;
       public static final int show_menu_about = 0x7f0c035b;
       public static final int show_menu_note = 0x7f0c0359;
       public static final int show_action_switch_edit_mode = 0x7f0c005a;
       public static final int show_action_save = 0x7f0c005b;
       public static final int show_action_save_as = 0x7f0c005c;
   }
}
