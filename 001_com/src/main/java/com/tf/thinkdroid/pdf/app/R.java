package com.tf.thinkdroid.pdf.app;

/** Generated resource constants holder: nested classes grouping string, raw, menu, layout,
 * integer and id constants. */
public final class R {

  public static final class string {
    public static final int write_preferences=0x7f090323;
    public static final int write_show_all_marks=0x7f090324;
    public static final int write_show_picture_placeholders=0x7f090325;
    public static final int write_show_scrolling_icons=0x7f090326;
    public static final int write_reflow_view=0x7f090327;

    public static final int write_msg_select_txt_extention=0x7f090332;
    public static final int write_paragraph=0x7f090333;
    public static final int write_line_spacing=0x7f090338;

    public static final int write_list_none=0x7f09033c;
    public static final int write_numbering=0x7f090335;
    public static final int yes=0x7f09003f;
    public static final int write_msg_dictionary_no_results=0x7f090340;
    public static final int write_msg_dictionary_invalid_response=0x7f090341;
    public static final int write_label_txt_saveas=0x7f090342;
    public static final int zoom=0x7f09000d;
    public static final int write_msg_hyperlink=0x7f090330;
    public static final int write_msg_bookmark=0x7f090331;
    public static final int write_msg_reflow_view=0x7f09032f;
    public static final int write_msg_show_all_marks=0x7f09032c;
    public static final int write_msg_show_picture_placeholders=0x7f09032d;
    public static final int write_msg_show_scrolling_icons=0x7f09032e;
    public static final int write_underline_style=0x7f09033a;
    public static final int write_underline_color=0x7f09033b;
  }

  public static final class raw {
      public static final int eula=0x7f060003;
      public static final int purchase_desc=0x7f060004;
      public static final int blank_docx=0x7f060000;
      public static final int blank_ppt=0x7f060001;
      public static final int blank_xls = 0x7f060002;
  }

  public static final class menu {
    public static final int show_menu_context_shape = 0x7f0e0006;
    public static final int show_menu_options = 0x7f0e0007;
    public static final int write_editor_context_menu = 0x7f0e0008;
    public static final int write_editor_options_menu = 0x7f0e0009;
    public static final int write_viewer_options_menu = 0x7f0e000a;
    public static final int menu_local = 0x7f0e0002;
    public static final int menu_scribble_pad = 0x7f0e0004;
    public static final int calc_viewer_menu = 0x7f0e0001;
    public static final int calc_editor_menu = 0x7f0e0000;
    public static final int menu_recent = 0x7f0e0003;
    public static final int menu_tfonline = 0x7f0e0005;
  }

  public static final class layout {
    /******************** Write Start ********************/
    public static final int write_viewer=0x7f03006d;
    public static final int write_editor=0x7f030067;
    public static final int write_editor_lite=0x7f030068;
    public static final int write_finder_view=0x7f030069;
    public static final int write_fullscreen_controls=0x7f03006a;
    public static final int write_hd_goto_controls=0x7f03006b;
    public static final int write_control_goto=0x7f030065;
    public static final int write_control_zoom=0x7f030066;
    public static final int write_password_dialog=0x7f03006c;
    public static final int write_bookmark=0x7f030064;
    /******************** Write End ********************/

    /******************** Setting Start ********************/
    public static final int about = 0x7f030000;
    public static final int about_dialog = 0x7f030001;

    public static final int dialog_directory_chooser=0x7f03001d;

    /******************** Setting End ********************/

      /******************** Text Viewer Start ********************/
      public static final int textviewer=0x7f030052;
      /******************** Text Viewer End ********************/

    /******************** Calc Start ********************/
    public static final int calc_bottom_panel = 0x7f030003;
    public static final int calc_editor_layout = 0x7f030004;
    public static final int calc_edt_arrangeable_list = 0x7f030005;
    public static final int calc_edt_fmt_accounting = 0x7f030006;
    public static final int calc_edt_fmt_currency = 0x7f030007;
    public static final int calc_edt_fmt_date = 0x7f030008;
    public static final int calc_edt_fmt_fraction = 0x7f030009;
    public static final int calc_edt_fmt_number = 0x7f03000a;
    public static final int calc_edt_fmt_percentage = 0x7f03000b;
    public static final int calc_edt_fmt_time = 0x7f03000c;
    public static final int calc_edt_function_wizard = 0x7f03000d;
    public static final int calc_edt_funcwiz_item = 0x7f03000e;
    public static final int calc_edt_rename_sheet = 0x7f03000f;
    public static final int calc_edt_seekbar = 0x7f030010;
    public static final int calc_enc_preview = 0x7f030011;
    public static final int calc_print_range = 0x7f030012;
    public static final int calc_simple_expandable_list_item_1 = 0x7f030013;
    public static final int calc_simple_expandable_list_item_2 = 0x7f030014;
    public static final int calc_tab_edit_title = 0x7f030015;

    public static final int calc_viewer_layout = 0x7f030016;
    /******************** Calc End ********************/

    /******************** Show Start ********************/
    public static final int print_range_show = 0x7f030039;
    public static final int show_layout_edittext = 0x7f030041;
    public static final int show_layout_flow = 0x7f030042;
    public static final int show_layout_frontboard = 0x7f030043;
    public static final int show_layout_frontboard_content = 0x7f030044;
    public static final int show_layout_main = 0x7f030045;
    public static final int show_layout_note_editor = 0x7f030046;
    public static final int show_layout_note_viewer = 0x7f030047;
    public static final int show_layout_progress_board = 0x7f030048;
    public static final int show_layout_slideshow = 0x7f030049;
    public static final int show_layout_slideshow_controls = 0x7f03004a;
    public static final int show_layout_slideshow_controls_content = 0x7f03004b;
    public static final int show_print_range = 0x7f03004d;
    public static final int show_s2_layout_main = 0x7f03004e;
    public static final int show_s2_layout_main_portrait = 0x7f03004f;
    /******************** Show End ********************/

    /******************** PDF Start ********************/
    public static final int tfp_bookmark_row = 0x7f030053;
    public static final int tfp_bookmarks = 0x7f030054;
    public static final int tfp_comment_row = 0x7f030055;
    public static final int tfp_comments = 0x7f030056;
    public static final int tfp_gallery = 0x7f030057;
    public static final int tfp_go_to_page = 0x7f030058;
    public static final int tfp_list_status = 0x7f030059;
    public static final int tfp_page_range = 0x7f03005a;
    public static final int tfp_password = 0x7f03005b;
    public static final int tfp_properties = 0x7f03005c;
    public static final int tfp_render = 0x7f03005d;
    public static final int tfp_search = 0x7f03005e;
    public static final int tfp_search_bar = 0x7f03005f;
    public static final int tfp_title = 0x7f030060;
    public static final int tfp_toolbar = 0x7f030061;
    public static final int tts = 0x7f030062;
    /******************** PDF End ********************/

    /******************** Common Start ********************/
    public static final int activation = 0x7f030002;
    public static final int color_item=0x7f030017;

    public static final int colorchooser_natural = 0x7f030018;
    public static final int contacts_email_list = 0x7f030019;
    public static final int contacts_email_list_item = 0x7f03001a;
    public static final int content_view = 0x7f03001b;

    public static final int directory_chooser = 0x7f03001e;
    public static final int dlg_input = 0x7f03001f;

    public static final int enter_text = 0x7f030020;
    public static final int error_activity = 0x7f030021;
    public static final int extract = 0x7f030023;
    public static final int eula = 0x7f030022;
    public static final int file_chooser = 0x7f030024;

    public static final int filelist_item_64 = 0x7f030028;
    public static final int filelist_item_48 = 0x7f030027;
    public static final int filelist_honeycomb_64 = 0x7f030026;
    public static final int filelist_honeycomb_48 = 0x7f030025;


    public static final int fileprop_item = 0x7f030029;
    public static final int fileprop_tab = 0x7f03002a;
    public static final int headerview = 0x7f03002b;
    public static final int home = 0x7f03002c;
    public static final int home_content = 0x7f03002d;
    public static final int hyperlink_dialog = 0x7f03002e;
    public static final int list_top_menu = 0x7f030030;
    public static final int list_top_menu_non_select = 0x7f030031;
    public static final int local = 0x7f030032;
    public static final int login = 0x7f030033;
    public static final int manager = 0x7f030034;
    public static final int one_line_progress = 0x7f030035;
    public static final int online_titlebar = 0x7f030036;
    public static final int online_top_menu = 0x7f030037;
    public static final int out_of_memory_activity = 0x7f030038;
    public static final int recent = 0x7f03003c;
    public static final int save_as_dialog = 0x7f03003d;
    public static final int search = 0x7f03003e;
    public static final int share = 0x7f03003f;
    public static final int share_email_item = 0x7f030040;
    public static final int simple_list_item_single_choice = 0x7f030050;
    public static final int stat_updater_notification = 0x7f030051;

    public static final int two_line_progress = 0x7f030063;
    public static final int purchase = 0x7f03003a;

    public static final int current_path = 0x7f03001c;
    /******************** Common End ********************/

    public static final int list_empty = 0x7f03002f;

    public static final int quick_menu = 0x7f03003b;
    public static final int show_p3_layout_main = 0x7f03004c;
  }

  public static final class integer {
      public static final int caption_text_color = 0x7f07000c;
      public static final int caption_name_size = 0x7f07000b;
      public static final int calc_header_color_text=0x7f070013;
      public static final int actionbar_itemlabel_textsize = 0x7f070004;
      public static final int actionbar_title_text_align = 0x7f070003;
      public static final int actionbar_title_text_color = 0x7f070002;
      public static final int actionbar_title_text_size = 0x7f070000;
      public static final int actionbar_title_text_style = 0x7f070001;
      public static final int calc_header_color_background = 0x7f070010;
      public static final int calc_header_color_line = 0x7f070014;
      public static final int calc_header_color_selection = 0x7f070011;
      public static final int calc_header_color_selection_alpha = 0x7f070012;
      public static final int calc_zoom_default = 0x7f07000f;
      public static final int color_chooser_button_text_color = 0x7f07000d;
      public static final int disable_text_color = 0x7f07000a;
      public static final int enable_text_color = 0x7f070009;
      public static final int item_text_size = 0x7f070008;
      public static final int kpopup_arrow_color = 0x7f070007;
      public static final int kpopup_background_color = 0x7f070006;
      public static final int kpopup_border_color = 0x7f070005;
      public static final int standard_color_chooser_col_num = 0x7f07000e;

  }

  public static final class id {
    //About
    public static final int about_link = 0x7f0c0000;
    public static final int about_link_about = 0x7f0c0001;
    public static final int about_link_help = 0x7f0c0002;
    public static final int about_link_support = 0x7f0c0003;
    public static final int about_link_terms = 0x7f0c0004;
    public static final int about_link_privacy = 0x7f0c0005;
    public static final int about_link_acknowledgement = 0x7f0c0006;

    public static final int about_link_separator_extra = 0x7f0c0220;
    public static final int about_link_extra = 0x7f0c0221;

    /******************** Calc Start ********************/
    public static final int calc_main_view = 0x7f0c022e;
    public static final int calc_actionbar = 0x7f0c022b;
    public static final int calc_zoom_controls = 0x7f0c0229;
    public static final int calc_surface_cover = 0x7f0c022f;
    public static final int calc_shape_text_edit = 0x7f0c0230;
    public static final int calc_main_view_panel = 0x7f0c022c;
    public static final int calc_tab_container = 0x7f0c022d;
    public static final int calc_formula_bar = 0x7f0c0234;
    public static final int calc_edit_box_panel = 0x7f0c0238;
    public static final int calc_edit_box = 0x7f0c023a;
    public static final int calc_btn_input = 0x7f0c0239;
    public static final int calc_btn_clear_input = 0x7f0c023b;
    public static final int calc_keyboard = 0x7f0c023c;
    public static final int calc_btn_num = 0x7f0c0235;
    public static final int calc_btn_txt = 0x7f0c0236;
    public static final int calc_btn_func = 0x7f0c0237;

    public static final int calc_finder = 0x7f0c023e;
    public static final int calc_find_edit_box_panel = 0x7f0c0246;
    public static final int calc_find_edit_box = 0x7f0c0247;
    public static final int calc_btn_find_clear_input = 0x7f0c0249;
    public static final int calc_btn_find_icon = 0x7f0c0248;
    public static final int calc_find_list_view = 0x7f0c024b;
    public static final int calc_func_list_view = 0x7f0c024a;
    public static final int calc_spin_symbol = 0x7f0c023f;
    public static final int calc_spin_negative_nums = 0x7f0c0241;
    public static final int calc_spin_decimal_places = 0x7f0c0240;
    public static final int calc_spin_date_type = 0x7f0c0242;

    public static final int calc_chk_num_separator = 0x7f0c0244;
    public static final int calc_spin_fraction = 0x7f0c0243;
    public static final int calc_spin_time_type = 0x7f0c0245;

    public static final int check = 0x7f0c0262;
    public static final int calc_label_preview = 0x7f0c0251;
    public static final int calc_seekbar = 0x7f0c024f;

    public static final int calc_bottom_panel = 0x7f0c0232;
    public static final int calc_btn_edit_done = 0x7f0c0256;
    public static final int calc_btn_find_back = 0x7f0c024c;
    public static final int calc_control_keyboard = 0x7f0c0227;
    public static final int calc_control_normal_screen = 0x7f0c0228;
    public static final int calc_empty = 0x7f0c0233;
    public static final int calc_end = 0x7f0c023d;
    public static final int calc_field_rename_sheet = 0x7f0c024d;
    public static final int calc_field_title = 0x7f0c0255;
    public static final int calc_keyboard_container = 0x7f0c0231;
    public static final int calc_label_seekbar = 0x7f0c024e;
    public static final int calc_spin_charset = 0x7f0c0250;
    public static final int calc_ui_print_range_all = 0x7f0c0253;
    public static final int calc_ui_print_range_current = 0x7f0c0254;
    public static final int calc_ui_print_range_group = 0x7f0c0252;
    public static final int calc_window = 0x7f0c022a;

    public static final int calc_menu_about = 0x7f0c0348;
    public static final int calc_menu_edit_mode = 0x7f0c0341;
    public static final int calc_menu_file = 0x7f0c033c;
    public static final int calc_menu_find = 0x7f0c0342;
    public static final int calc_menu_full_screen = 0x7f0c0346;
    public static final int calc_menu_goto = 0x7f0c0344;
    public static final int calc_menu_preferences = 0x7f0c0347;
    public static final int calc_menu_print = 0x7f0c0349;
    public static final int calc_menu_prop = 0x7f0c0340;
    public static final int calc_menu_save = 0x7f0c033d;
    public static final int calc_menu_save_as = 0x7f0c033e;
    public static final int calc_menu_send = 0x7f0c033f;
    public static final int calc_menu_sheet = 0x7f0c0343;
    public static final int calc_menu_zoom = 0x7f0c0345;

    public static final int calc_act_add_shape_text = 0x7f0c013e;
    public static final int calc_act_align_bottom = 0x7f0c010a;
    public static final int calc_act_align_center = 0x7f0c0109;
    public static final int calc_act_align_indent = 0x7f0c010c;
    public static final int calc_act_align_indent_decrease = 0x7f0c010d;
    public static final int calc_act_align_indent_increase = 0x7f0c010e;
    public static final int calc_act_align_left = 0x7f0c0105;
    public static final int calc_act_align_menu = 0x7f0c0104;
    public static final int calc_act_align_middle = 0x7f0c0106;
    public static final int calc_act_align_right = 0x7f0c0107;
    public static final int calc_act_align_top = 0x7f0c0108;
    public static final int calc_act_align_wrap = 0x7f0c010b;
    public static final int calc_act_apply_data_to_chart = 0x7f0c0156;
    public static final int calc_act_autofill = 0x7f0c014f;
    public static final int calc_act_autofit_col = 0x7f0c011d;
    public static final int calc_act_autofit_row = 0x7f0c011e;
    public static final int calc_act_border_all = 0x7f0c0115;
    public static final int calc_act_border_bottom = 0x7f0c0111;
    public static final int calc_act_border_inner = 0x7f0c0117;
    public static final int calc_act_border_left = 0x7f0c0112;
    public static final int calc_act_border_menu = 0x7f0c0103;
    public static final int calc_act_border_none = 0x7f0c0110;
    public static final int calc_act_border_outer = 0x7f0c0116;
    public static final int calc_act_border_right = 0x7f0c0113;
    public static final int calc_act_border_top_bottom = 0x7f0c0114;
    public static final int calc_act_cancel_data_to_chart = 0x7f0c0157;
    public static final int calc_act_cell_format_menu = 0x7f0c00ee;
    public static final int calc_act_cell_format_menu_border_group1 = 0x7f0c0148;
    public static final int calc_act_cell_format_menu_border_group2 = 0x7f0c0149;
    public static final int calc_act_change_active_cell = 0x7f0c00e6;
    public static final int calc_act_chart_edit_data = 0x7f0c0154;
    public static final int calc_act_chart_property_menu = 0x7f0c0151;
    public static final int calc_act_chart_style = 0x7f0c0153;
    public static final int calc_act_chart_switch_row_column = 0x7f0c0155;
    public static final int calc_act_chart_type = 0x7f0c0152;
    public static final int calc_act_clear_editbox = 0x7f0c00e4;
    public static final int calc_act_clipboard_menu = 0x7f0c0140;
    public static final int calc_act_context_menu = 0x7f0c00d1;
    public static final int calc_act_copy = 0x7f0c00d4;
    public static final int calc_act_copy_sheet = 0x7f0c00dd;
    public static final int calc_act_cut = 0x7f0c00d5;
    public static final int calc_act_delete_cells = 0x7f0c00ce;
    public static final int calc_act_delete_column = 0x7f0c00d0;
    public static final int calc_act_delete_menu = 0x7f0c0142;
    public static final int calc_act_delete_row = 0x7f0c00cf;
    public static final int calc_act_delete_shape = 0x7f0c013d;
    public static final int calc_act_delete_sheet = 0x7f0c00de;
    public static final int calc_act_duplicate_shape = 0x7f0c013c;
    public static final int calc_act_edit_menu = 0x7f0c00ec;
    public static final int calc_act_edit_shape_text = 0x7f0c013f;
    public static final int calc_act_font_bold = 0x7f0c00ff;
    public static final int calc_act_font_color = 0x7f0c00fe;
    public static final int calc_act_font_italic = 0x7f0c0100;
    public static final int calc_act_font_menu = 0x7f0c00fa;
    public static final int calc_act_font_menu_align_group1 = 0x7f0c0146;
    public static final int calc_act_font_menu_align_group2 = 0x7f0c0147;
    public static final int calc_act_font_menu_effect_group = 0x7f0c0145;
    public static final int calc_act_font_minus = 0x7f0c00fd;
    public static final int calc_act_font_plus = 0x7f0c00fc;
    public static final int calc_act_font_size = 0x7f0c00fb;
    public static final int calc_act_font_subscript = 0x7f0c0102;
    public static final int calc_act_font_superscript = 0x7f0c0101;
    public static final int calc_act_format_shape = 0x7f0c0120;
    public static final int calc_act_format_shape_fill_color = 0x7f0c0121;
    public static final int calc_act_format_shape_line_color = 0x7f0c0122;
    public static final int calc_act_format_shape_line_end = 0x7f0c0130;
    public static final int calc_act_format_shape_line_end_style_01 = 0x7f0c0131;
    public static final int calc_act_format_shape_line_end_style_02 = 0x7f0c0132;
    public static final int calc_act_format_shape_line_end_style_03 = 0x7f0c0133;
    public static final int calc_act_format_shape_line_end_style_04 = 0x7f0c0134;
    public static final int calc_act_format_shape_line_end_style_05 = 0x7f0c0135;
    public static final int calc_act_format_shape_line_end_style_06 = 0x7f0c0136;
    public static final int calc_act_format_shape_line_end_style_07 = 0x7f0c0137;
    public static final int calc_act_format_shape_line_end_style_08 = 0x7f0c0138;
    public static final int calc_act_format_shape_line_end_style_09 = 0x7f0c0139;
    public static final int calc_act_format_shape_line_end_style_10 = 0x7f0c013a;
    public static final int calc_act_format_shape_line_end_style_11 = 0x7f0c013b;
    public static final int calc_act_format_shape_line_style = 0x7f0c0127;
    public static final int calc_act_format_shape_line_style_dash = 0x7f0c012b;
    public static final int calc_act_format_shape_line_style_dash_dot = 0x7f0c012c;
    public static final int calc_act_format_shape_line_style_long_dash = 0x7f0c012d;
    public static final int calc_act_format_shape_line_style_long_dash_dot = 0x7f0c012e;
    public static final int calc_act_format_shape_line_style_long_dash_dot_dot = 0x7f0c012f;
    public static final int calc_act_format_shape_line_style_round_dot = 0x7f0c0129;
    public static final int calc_act_format_shape_line_style_solid = 0x7f0c0128;
    public static final int calc_act_format_shape_line_style_square_dot = 0x7f0c012a;
    public static final int calc_act_format_shape_line_width = 0x7f0c0123;
    public static final int calc_act_format_shape_line_width_size = 0x7f0c0126;
    public static final int calc_act_format_shape_line_width_thicker = 0x7f0c0125;
    public static final int calc_act_format_shape_line_width_thinner = 0x7f0c0124;
    public static final int calc_act_freeze_panes = 0x7f0c011f;
    public static final int calc_act_func_wizard = 0x7f0c00e1;
    public static final int calc_act_handle_function_info = 0x7f0c00e2;
    public static final int calc_act_hide_column = 0x7f0c00d8;
    public static final int calc_act_hide_row = 0x7f0c00d7;
    public static final int calc_act_hide_sheet = 0x7f0c00df;
    public static final int calc_act_image_menu = 0x7f0c00ed;
    public static final int calc_act_input_cell_data = 0x7f0c00e3;
    public static final int calc_act_insert_autoshape = 0x7f0c00e8;
    public static final int calc_act_insert_cells = 0x7f0c00cb;
    public static final int calc_act_insert_chart = 0x7f0c0150;
    public static final int calc_act_insert_column = 0x7f0c00cd;
    public static final int calc_act_insert_delete_menu = 0x7f0c00ca;
    public static final int calc_act_insert_menu = 0x7f0c0141;
    public static final int calc_act_insert_pic_camera = 0x7f0c00ea;
    public static final int calc_act_insert_pic_gallery = 0x7f0c00e9;
    public static final int calc_act_insert_row = 0x7f0c00cc;
    public static final int calc_act_insert_scribble = 0x7f0c00eb;
    public static final int calc_act_insert_sheet = 0x7f0c00dc;
    public static final int calc_act_insert_textbox = 0x7f0c00e7;
    public static final int calc_act_merge = 0x7f0c011a;
    public static final int calc_act_move_selection = 0x7f0c00e5;
    public static final int calc_act_num_accounting = 0x7f0c00f3;
    public static final int calc_act_num_currency = 0x7f0c00f2;
    public static final int calc_act_num_date = 0x7f0c00f4;
    public static final int calc_act_num_format_menu = 0x7f0c00ef;
    public static final int calc_act_num_fraction = 0x7f0c00f7;
    public static final int calc_act_num_general = 0x7f0c00f0;
    public static final int calc_act_num_number = 0x7f0c00f1;
    public static final int calc_act_num_percentage = 0x7f0c00f6;
    public static final int calc_act_num_scientific = 0x7f0c00f8;
    public static final int calc_act_num_text = 0x7f0c00f9;
    public static final int calc_act_num_time = 0x7f0c00f5;
    public static final int calc_act_paste = 0x7f0c00d6;
    public static final int calc_act_pattern_bg = 0x7f0c010f;
    public static final int calc_act_redo = 0x7f0c00d3;
    public static final int calc_act_rename_sheet = 0x7f0c00db;
    public static final int calc_act_resize_col = 0x7f0c011c;
    public static final int calc_act_resize_row = 0x7f0c011b;
    public static final int calc_act_scroll_view = 0x7f0c00c9;
    public static final int calc_act_sort_asc = 0x7f0c0118;
    public static final int calc_act_sort_desc = 0x7f0c0119;
    public static final int calc_act_tab_delete = 0x7f0c014c;
    public static final int calc_act_tab_duplicate = 0x7f0c014a;
    public static final int calc_act_tab_hide = 0x7f0c014d;
    public static final int calc_act_tab_insert = 0x7f0c014b;
    public static final int calc_act_tab_unhide = 0x7f0c014e;
    public static final int calc_act_text_style_menu = 0x7f0c0144;
    public static final int calc_act_tools_menu = 0x7f0c0143;
    public static final int calc_act_undo = 0x7f0c00d2;
    public static final int calc_act_unhide_column = 0x7f0c00da;
    public static final int calc_act_unhide_row = 0x7f0c00d9;
    public static final int calc_act_unhide_sheet = 0x7f0c00e0;
    public static final int calc_act_update_preferences = 0x7f0c00c8;
    /********************* Calc End ********************/

    public static final int id = 0x7f0c02b6;

    public static final int bottom = 0x7f0c001b;
    public static final int accept = 0x7f0c0275;

    public static final int choose = 0x7f0c0260;

    /******************** Common Start ********************/
    public static final int actionbar = 0x7f0c02da;

    public static final int bottomlayout = 0x7f0c02b8;
    /******************** Common End ********************/

    /******************** Setting Start ********************/
    public static final int btn_more_arrow = 0x7f0c027e;

    /******************** Setting End ********************/

    public static final int checkbox = 0x7f0c027f;

      public static final int banner_signin = 0x7f0c02bb;

    public static final int bottom_sub_links = 0x7f0c0218;
    public static final int activate_desc = 0x7f0c0224;
    public static final int activate_now = 0x7f0c0225;
    public static final int activate_later = 0x7f0c0226;
      public static final int add_item = 0x7f0c02dc;
      public static final int banner_beginner = 0x7f0c02bc;
  }

}
