package com.tf.thinkdroid.calc;

/**
 * Resource identifier constants.
 */
public final class R {

	public static final class string {
		public static final int write_label_txt_saveas = 2131297090;
		public static final int yes = 2131296319;
		public static final int write_msg_dictionary_no_results = 2131297088;
		public static final int write_msg_dictionary_invalid_response = 2131297089;
		public static final int zoom = 2131296269;
		public static final int write_show_all_marks = 2131297060;
		public static final int write_show_picture_placeholders = 2131297061;
		public static final int write_show_scrolling_icons = 2131297062;
		public static final int write_reflow_view = 2131297063;
		public static final int write_msg_reflow_view = 2131297071;
		public static final int write_msg_hyperlink = 2131297072;
		public static final int write_msg_bookmark = 2131297073;
		public static final int write_msg_select_txt_extention = 2131297074;
		public static final int write_preferences = 2131297059;
		public static final int write_msg_show_all_marks = 2131297068;
		public static final int write_msg_show_picture_placeholders = 2131297069;
		public static final int write_msg_show_scrolling_icons = 2131297070;
		public static final int write_paragraph = 2131297075;
		public static final int write_list_none = 2131297084;
		public static final int write_numbering = 2131297077;
		public static final int write_underline_color = 2131297083;
		public static final int write_underline_style = 2131297082;
		public static final int write_line_spacing = 2131297080;
	}
	public static final class raw {
		public static final int blank_docx = 2131099648;
		public static final int blank_ppt = 2131099649;
		public static final int blank_xls = 2131099650;
		public static final int eula = 2131099651;
		public static final int purchase_desc = 2131099652;
	}
	public static final class menu {
		public static final int menu_local = 2131623938;
		public static final int menu_tfonline = 2131623941;
		public static final int menu_recent = 2131623939;
		public static final int show_menu_options = 2131623943;
		public static final int show_menu_context_shape = 2131623942;

		public static final int calc_editor_menu = 2131623936;
		public static final int calc_viewer_menu = 2131623937;

		public static final int write_viewer_options_menu = 2131623946;
		public static final int write_editor_options_menu = 2131623945;
		public static final int write_editor_context_menu = 2131623944;
		public static final int menu_scribble_pad = 2131623940;
	}

	public static final class layout {
		public static final int eula = 2130903074;
		public static final int share = 2130903103;
		public static final int contacts_email_list_item = 2130903066;
		public static final int contacts_email_list = 2130903065;
		public static final int share_email_item = 2130903104;
		public static final int home = 2130903084;
		public static final int local = 2130903090;
		public static final int recent = 2130903100;
		public static final int current_path = 2130903068;
		public static final int dialog_directory_chooser = 2130903069;
		public static final int directory_chooser = 2130903070;
		public static final int file_chooser = 2130903076;
		public static final int search = 2130903102;
		public static final int filelist_item_64 = 2130903080;
		public static final int list_top_menu_non_select = 2130903089;
		public static final int list_top_menu = 2130903088;
		public static final int list_empty = 2130903087;
		public static final int home_content = 2130903085;
		public static final int calc_tab_edit_title = 2130903061;
		public static final int calc_enc_preview = 2130903057;
		public static final int calc_edt_fmt_fraction = 2130903049;
		public static final int calc_edt_fmt_accounting = 2130903046;
		public static final int calc_edt_arrangeable_list = 2130903045;
		public static final int calc_edt_fmt_date = 2130903048;
		public static final int calc_bottom_panel = 2130903043;
		public static final int calc_edt_fmt_currency = 2130903047;
		public static final int calc_edt_rename_sheet = 2130903055;
		public static final int calc_edt_fmt_number = 2130903050;
		public static final int calc_edt_fmt_time = 2130903052;
		public static final int calc_edt_function_wizard = 2130903053;
		public static final int calc_edt_funcwiz_item = 2130903054;
		public static final int calc_edt_fmt_percentage = 2130903051;
		public static final int textviewer = 2130903122;

		public static final int one_line_progress = 2130903093;
		public static final int two_line_progress = 2130903139;
		public static final int purchase = 2130903098;
		public static final int content_view = 2130903067;
		public static final int quick_menu = 2130903099;

		public static final int tts = 2130903138;

		public static final int hyperlink_dialog = 2130903086;

		public static final int save_as_dialog = 2130903101;
		public static final int write_editor = 2130903143;
		public static final int write_finder_view = 2130903145;

		public static final int stat_updater_notification = 2130903121;

		public static final int headerview = 2130903083;

		public static final int write_viewer = 2130903149;

		public static final int fileprop_tab = 2130903082;

		public static final int tfp_title = 2130903136;
		public static final int tfp_search_bar = 2130903135;

		public static final int write_control_zoom = 2130903142;

		public static final int error_activity = 2130903073;
		public static final int out_of_memory_activity = 2130903096;
		public static final int extract = 2130903075;
		public static final int tfp_password = 2130903131;

		public static final int calc_viewer_layout = 2130903062;
		public static final int calc_editor_layout = 2130903044;

		public static final int filelist_honeycomb_64 = 2130903078;
		public static final int filelist_honeycomb_48 = 2130903077;

		public static final int filelist_item_48 = 2130903079;

		public static final int calc_print_range = 2130903058;
		public static final int activation = 2130903042;

		public static final int write_editor_lite = 2130903144;
		public static final int show_layout_main = 2130903109;
		public static final int show_layout_note_editor = 2130903110;
		public static final int show_layout_note_viewer = 2130903111;
		public static final int show_layout_frontboard = 2130903107;
		public static final int enter_text = 2130903072;
		public static final int show_layout_edittext = 2130903105;
		public static final int show_layout_progress_board = 2130903112;
		public static final int show_layout_frontboard_content = 2130903108;
		public static final int show_layout_slideshow_controls_content = 2130903115;
		public static final int show_layout_slideshow_controls = 2130903114;
		public static final int show_layout_slideshow = 2130903113;
		public static final int show_layout_flow = 2130903106;
		public static final int show_print_range = 2130903117;
		public static final int tfp_properties = 2130903132;
		public static final int tfp_bookmark_row = 2130903123;
		public static final int tfp_bookmarks = 2130903124;
		public static final int tfp_render = 2130903133;
		public static final int tfp_toolbar = 2130903137;

		public static final int show_p3_layout_main = 2130903116;
		public static final int show_s2_layout_main = 2130903118;
		public static final int         show_s2_layout_main_portrait = 2130903119;

		public static final int tfp_comment_row = 2130903125;
		public static final int tfp_comments = 2130903126;
		public static final int tfp_search = 2130903134;
		public static final int tfp_list_status = 2130903129;
		public static final int tfp_go_to_page = 2130903128;
		public static final int tfp_page_range = 2130903130;

		public static final int print_range_show = 2130903097;
		public static final int calc_simple_expandable_list_item_1 = 2130903059;
		public static final int calc_simple_expandable_list_item_2 = 2130903060;

		public static final int write_password_dialog = 2130903148;

		public static final int write_control_goto = 2130903141;
		public static final int about_dialog = 2130903041;
		public static final int write_fullscreen_controls = 2130903146;

		public static final int about = 2130903040;
		public static final int calc_edt_seekbar = 2130903056;
		public static final int color_item = 2130903063;
		public static final int colorchooser_natural = 2130903064;
		public static final int dlg_input = 2130903071;
		public static final int fileprop_item = 2130903081;
		public static final int login = 2130903091;
		public static final int manager = 2130903092;
		public static final int online_titlebar = 2130903094;
		public static final int online_top_menu = 2130903095;
		public static final int simple_list_item_single_choice = 2130903120;
		public static final int tfp_gallery = 2130903127;
		public static final int write_bookmark = 2130903140;
		public static final int write_hd_goto_controls = 2130903147;
	}
	public static final class integer {
		public static final int actionbar_title_text_size = 2131165184;
		public static final int actionbar_title_text_style = 2131165185;
		public static final int actionbar_title_text_color = 2131165186;
		public static final int actionbar_title_text_align = 2131165187;
		public static final int actionbar_itemlabel_textsize = 2131165188;

		public static final int kpopup_border_color = 2131165189;
		public static final int kpopup_background_color = 2131165190;
		public static final int kpopup_arrow_color = 2131165191;

		public static final int item_text_size = 2131165192;
		public static final int enable_text_color = 2131165193;
		public static final int disable_text_color = 2131165194;
		public static final int caption_name_size = 2131165195;
		public static final int caption_text_color = 2131165196;

		public static final int color_chooser_button_text_color = 2131165197;
		public static final int calc_zoom_default = 2131165199;
		public static final int standard_color_chooser_col_num = 2131165198;

		public static final int calc_header_color_background = 2131165200;
		public static final int calc_header_color_selection = 2131165201;
		public static final int calc_header_color_selection_alpha = 2131165202;
		public static final int calc_header_color_text = 2131165203;
		public static final int calc_header_color_line = 2131165204;
	}
	public static final class id {
		public static final int calc_window                                   = 2131493418;
		public static final int calc_control_keyboard                         = 2131493415;
		public static final int calc_control_normal_screen                    = 2131493416;
		public static final int calc_zoom_controls                            = 2131493417;
		public static final int calc_main_view                                = 2131493422;
		public static final int calc_main_view_panel                          = 2131493420;
		public static final int calc_tab_container                            = 2131493421;
		public static final int calc_surface_cover                            = 2131493423;
		public static final int calc_shape_text_edit                          = 2131493424;
		public static final int calc_keyboard_container                       = 2131493425;
		public static final int calc_bottom_panel                             = 2131493426;
		public static final int calc_formula_bar                              = 2131493428;
		public static final int calc_empty                                    = 2131493427;
		public static final int calc_btn_num                                  = 2131493429;
		public static final int calc_btn_txt                                  = 2131493430;
		public static final int calc_btn_func                                 = 2131493431;
		public static final int calc_edit_box_panel                           = 2131493432;
		public static final int calc_btn_input                                = 2131493433;
		public static final int calc_edit_box                                 = 2131493434;
		public static final int calc_btn_clear_input                          = 2131493435;
		public static final int calc_end                                      = 2131493437;
		public static final int calc_keyboard                                 = 2131493436;
		public static final int calc_finder                                   = 2131493438;
		public static final int calc_spin_symbol                              = 2131493439;
		public static final int calc_spin_decimal_places                      = 2131493440;
		public static final int calc_spin_negative_nums                       = 2131493441;
		public static final int calc_spin_date_type                           = 2131493442;
		public static final int calc_spin_fraction                            = 2131493443;
		public static final int calc_chk_num_separator                        = 2131493444;
		public static final int calc_find_edit_box_panel                      = 2131493446;
		public static final int calc_find_edit_box                            = 2131493447;
		public static final int calc_spin_time_type                           = 2131493445;
		public static final int calc_btn_find_clear_input                     = 2131493449;
		public static final int calc_btn_find_icon                            = 2131493448;
		public static final int calc_func_list_view                           = 2131493450;
		public static final int calc_btn_find_back                            = 2131493452;
		public static final int calc_find_list_view                           = 2131493451;
		public static final int calc_field_rename_sheet                       = 2131493453;
		public static final int calc_field_title                              = 2131493461;
		public static final int calc_btn_edit_done                            = 2131493462;
		public static final int calc_label_seekbar                            = 2131493454;
		public static final int calc_seekbar                                  = 2131493455;
		public static final int calc_label_preview                            = 2131493457;
		public static final int calc_spin_charset                             = 2131493456;
		public static final int id                                            = 2131493558;
		public static final int calc_ui_print_range_group                     = 2131493458;
		public static final int calc_ui_print_range_all                       = 2131493459;
		public static final int calc_ui_print_range_current                   = 2131493460;

		public static final int calc_menu_file                                = 2131493692;
		public static final int calc_menu_save                                = 2131493693;
		public static final int calc_menu_save_as                             = 2131493694;
		public static final int calc_menu_send                                = 2131493695;
		public static final int calc_menu_prop                                = 2131493696;
		public static final int calc_menu_edit_mode                           = 2131493697;
		public static final int calc_menu_find                                = 2131493698;
		public static final int calc_menu_goto                                = 2131493700;
		public static final int calc_menu_sheet                               = 2131493699;
		public static final int calc_menu_zoom                                = 2131493701;
		public static final int calc_menu_full_screen                         = 2131493702;
		public static final int calc_menu_preferences                         = 2131493703;
		public static final int calc_menu_about                               = 2131493704;
		public static final int calc_menu_print                               = 2131493705;

		public static final int calc_actionbar                                = 2131493419;

		public static final int calc_act_context_menu                         = 2131493073;
		public static final int calc_act_scroll_view                          = 2131493065;
		public static final int calc_act_add_shape_text                       = 2131493182;
		public static final int calc_act_align_bottom                         = 2131493130;
		public static final int calc_act_align_center                         = 2131493129;
		public static final int calc_act_align_indent                         = 2131493132;
		public static final int calc_act_align_indent_decrease                = 2131493133;
		public static final int calc_act_align_indent_increase                = 2131493134;
		public static final int calc_act_align_left                           = 2131493125;
		public static final int calc_act_align_menu                           = 2131493124;
		public static final int calc_act_align_middle                         = 2131493126;
		public static final int calc_act_align_right                          = 2131493127;
		public static final int calc_act_align_top                            = 2131493128;
		public static final int calc_act_align_wrap                           = 2131493131;
		public static final int calc_act_apply_data_to_chart                  = 2131493206;
		public static final int calc_act_autofill                             = 2131493199;
		public static final int calc_act_autofit_col                          = 2131493149;
		public static final int calc_act_autofit_row                          = 2131493150;
		public static final int calc_act_border_all                           = 2131493141;
		public static final int calc_act_border_bottom                        = 2131493137;
		public static final int calc_act_border_inner                         = 2131493143;
		public static final int calc_act_border_left                          = 2131493138;
		public static final int calc_act_border_menu                          = 2131493123;
		public static final int calc_act_border_none                          = 2131493136;
		public static final int calc_act_border_outer                         = 2131493142;
		public static final int calc_act_border_right                         = 2131493139;
		public static final int calc_act_border_top_bottom                    = 2131493140;
		public static final int calc_act_cancel_data_to_chart                 = 2131493207;
		public static final int calc_act_cell_format_menu                     = 2131493102;
		public static final int calc_act_change_active_cell                   = 2131493094;
		public static final int calc_act_chart_edit_data                      = 2131493204;
		public static final int calc_act_chart_property_menu                  = 2131493201;
		public static final int calc_act_chart_style                          = 2131493203;
		public static final int calc_act_chart_type                           = 2131493202;
		public static final int calc_act_chart_switch_row_column              = 2131493205;
		public static final int calc_act_clear_editbox                        = 2131493092;
		public static final int calc_act_move_selection                       = 2131493093;
		public static final int calc_act_copy_sheet                           = 2131493085;
		public static final int calc_act_cut                                  = 2131493077;
		public static final int calc_act_copy                                 = 2131493076;
		public static final int calc_act_undo                                 = 2131493074;
		public static final int calc_act_redo                                 = 2131493075;
		public static final int calc_act_paste                                = 2131493078;
		public static final int calc_act_tools_menu                           = 2131493187;
		public static final int calc_act_edit_menu                            = 2131493100;
		public static final int calc_act_input_cell_data                      = 2131493091;
		public static final int calc_act_func_wizard                          = 2131493089;
		public static final int calc_act_handle_function_info                 = 2131493090;
		public static final int calc_act_hide_sheet                           = 2131493087;
		public static final int calc_act_hide_row                             = 2131493079;
		public static final int calc_act_hide_column                          = 2131493080;
		public static final int calc_act_rename_sheet                         = 2131493083;
		public static final int calc_act_unhide_sheet                         = 2131493088;
		public static final int calc_act_unhide_row                           = 2131493081;
		public static final int calc_act_unhide_column                        = 2131493082;
		public static final int calc_act_insert_sheet                         = 2131493084;
		public static final int calc_act_delete_sheet                         = 2131493086;
		public static final int calc_act_duplicate_shape                      = 2131493180;
		public static final int calc_act_delete_shape                         = 2131493181;
		public static final int calc_act_format_shape                         = 2131493152;
		public static final int calc_act_format_shape_fill_color              = 2131493153;
		public static final int calc_act_format_shape_line_color              = 2131493154;
		public static final int calc_act_format_shape_line_width              = 2131493155;
		public static final int calc_act_format_shape_line_width_thinner      = 2131493156;
		public static final int calc_act_format_shape_line_width_thicker      = 2131493157;
		public static final int calc_act_format_shape_line_width_size         = 2131493158;
		public static final int calc_act_format_shape_line_style              = 2131493159;
		public static final int calc_act_format_shape_line_style_solid        = 2131493160;
		public static final int calc_act_format_shape_line_style_round_dot    = 2131493161;
		public static final int calc_act_format_shape_line_style_square_dot   = 2131493162;
		public static final int calc_act_format_shape_line_style_dash         = 2131493163;
		public static final int calc_act_format_shape_line_style_dash_dot     = 2131493164;
		public static final int calc_act_format_shape_line_style_long_dash    = 2131493165;
		public static final int calc_act_format_shape_line_style_long_dash_dot = 2131493166;
		public static final int calc_act_format_shape_line_style_long_dash_dot_dot = 2131493167;
		public static final int calc_act_format_shape_line_end                = 2131493168;
		public static final int calc_act_format_shape_line_end_style_01       = 2131493169;
		public static final int calc_act_format_shape_line_end_style_02       = 2131493170;
		public static final int calc_act_format_shape_line_end_style_03       = 2131493171;
		public static final int calc_act_format_shape_line_end_style_04       = 2131493172;
		public static final int calc_act_format_shape_line_end_style_05       = 2131493173;
		public static final int calc_act_format_shape_line_end_style_06       = 2131493174;
		public static final int calc_act_format_shape_line_end_style_07       = 2131493175;
		public static final int calc_act_format_shape_line_end_style_08       = 2131493176;
		public static final int calc_act_format_shape_line_end_style_09       = 2131493177;
		public static final int calc_act_format_shape_line_end_style_10       = 2131493178;
		public static final int calc_act_format_shape_line_end_style_11       = 2131493179;
		public static final int calc_act_num_format_menu                      = 2131493103;
		public static final int calc_act_num_general                          = 2131493104;
		public static final int calc_act_num_number                           = 2131493105;
		public static final int calc_act_num_currency                         = 2131493106;
		public static final int calc_act_num_accounting                       = 2131493107;
		public static final int calc_act_num_date                             = 2131493108;
		public static final int calc_act_num_time                             = 2131493109;
		public static final int calc_act_num_percentage                       = 2131493110;
		public static final int calc_act_num_fraction                         = 2131493111;
		public static final int calc_act_num_scientific                       = 2131493112;
		public static final int calc_act_num_text                             = 2131493113;
		public static final int calc_act_font_menu                            = 2131493114;
		public static final int calc_act_font_size                            = 2131493115;
		public static final int calc_act_font_plus                            = 2131493116;
		public static final int calc_act_font_minus                           = 2131493117;
		public static final int calc_act_font_color                           = 2131493118;
		public static final int calc_act_font_bold                            = 2131493119;
		public static final int calc_act_font_italic                          = 2131493120;
		public static final int calc_act_font_superscript                     = 2131493121;
		public static final int calc_act_font_subscript                      = 2131493122;
		public static final int calc_act_pattern_bg                           = 2131493135;
		public static final int calc_act_resize_row                           = 2131493147;
		public static final int calc_act_resize_col                           = 2131493148;
		public static final int calc_act_freeze_panes                         = 2131493151;
		public static final int calc_act_sort_asc                             = 2131493144;
		public static final int calc_act_sort_desc                            = 2131493145;
		public static final int calc_act_merge                                = 2131493146;
		public static final int calc_act_insert_menu                          = 2131493185;
		public static final int calc_act_insert_cells                         = 2131493067;
		public static final int calc_act_insert_row                           = 2131493068;
		public static final int calc_act_insert_column                        = 2131493069;
		public static final int calc_act_delete_menu                          = 2131493186;
		public static final int calc_act_delete_cells                         = 2131493070;
		public static final int calc_act_delete_row                           = 2131493071;
		public static final int calc_act_delete_column                        = 2131493072;
		public static final int calc_act_image_menu                           = 2131493101;
		public static final int calc_act_insert_pic_gallery                   = 2131493097;
		public static final int calc_act_insert_pic_camera                    = 2131493098;
		public static final int calc_act_insert_scribble                      = 2131493099;

		public static final int calc_act_insert_chart                         = 2131493200;

		public static final int calc_act_tab_duplicate                        = 2131493194;
		public static final int calc_act_tab_insert                           = 2131493195;
		public static final int calc_act_tab_delete                           = 2131493196;
		public static final int calc_act_tab_hide                             = 2131493197;
		public static final int calc_act_tab_unhide                           = 2131493198;

		public static final int add_item                                      = 2131493596;

		public static final int calc_act_cell_format_menu_border_group1       = 2131493192;
		public static final int calc_act_cell_format_menu_border_group2       = 2131493193;
		public static final int calc_act_clipboard_menu                       = 2131493184;
		public static final int calc_act_edit_shape_text                      = 2131493183;
		public static final int calc_act_font_menu_align_group1               = 2131493190;
		public static final int calc_act_font_menu_align_group2               = 2131493191;
		public static final int calc_act_font_menu_effect_group               = 2131493189;
		public static final int calc_act_insert_autoshape                     = 2131493096;
		public static final int calc_act_insert_delete_menu                   = 2131493066;
		public static final int calc_act_insert_textbox                       = 2131493095;
		public static final int calc_act_text_style_menu                      = 2131493188;
		public static final int calc_act_update_preferences                   = 2131493064;

		public static final int about_link                                    = 2131492864;
		public static final int about_link_about                              = 2131492865;
		public static final int about_link_acknowledgement                    = 2131492870;
		public static final int about_link_extra                              = 2131493409;
		public static final int about_link_help                               = 2131492866;
		public static final int about_link_privacy                            = 2131492869;
		public static final int about_link_separator_extra                    = 2131493408;
		public static final int about_link_support                            = 2131492867;
		public static final int about_link_terms                              = 2131492868;
		public static final int accept                                        = 2131493493;
		public static final int actionbar                                     = 2131493594;
		public static final int activate_desc                                 = 2131493412;
		public static final int activate_later                                = 2131493414;
		public static final int activate_now                                  = 2131493413;
		public static final int banner_beginner                               = 2131493564;
		public static final int banner_signin                                 = 2131493563;
		public static final int bottom                                        = 2131492891;
		public static final int bottom_sub_links                              = 2131493400;
		public static final int bottomlayout                                  = 2131493560;
		public static final int btn_more_arrow                                = 2131493502;
		public static final int check                                         = 2131493474;
		public static final int checkbox                                      = 2131493503;
		public static final int choose                                        = 2131493472;
	}
}
