package com.tf.thinkdroid.write;

public final class R {
    public static final class string {
        public static final int about = 2131296274;
        public static final int accept = 2131296407;
        public static final int actionbar_limited_mode_title_postfix = 2131296401;
        public static final int activate_desc = 2131296424;
        public static final int activate_now = 2131296423;
        public static final int activate_result_failed_invalid_hardware = 2131296427;
        public static final int activate_result_failed_network_error = 2131296426;
        public static final int activate_result_failed_server_error = 2131296428;
        public static final int activate_result_ok = 2131296425;
        public static final int align = 2131296303;
        public static final int align_center = 2131296333;
        public static final int align_justified = 2131296335;
        public static final int align_left = 2131296332;
        public static final int align_right = 2131296334;
        public static final int all = 2131296514;
        public static final int all_caps = 2131296314;
        public static final int app_name = 2131296256;
        public static final int app_tfcalc = 2131296258;
        public static final int app_tfshow = 2131296259;
        public static final int app_tfwrite = 2131296257;
        public static final int auto = 2131296336;
        public static final int automatic = 2131296433;
        public static final int bold = 2131296297;
        public static final int brigthness = 2131296431;
        public static final int btn_new_doc = 2131296690;
        public static final int btn_new_ppt = 2131296692;
        public static final int btn_new_xls = 2131296691;
        public static final int btn_open_hwp = 2131296694;
        public static final int btn_open_pdf = 2131296693;
        public static final int build_number = 2131296330;
        public static final int buy = 2131296403;
        public static final int calc_add_shape_text = 2131297041;
        public static final int calc_all = 2131297030;
        public static final int calc_apply_data_to_chart = 2131297053;
        public static final int calc_autofill = 2131297049;
        public static final int calc_autofit_col = 2131297022;
        public static final int calc_autofit_row = 2131297021;
        public static final int calc_bg_color = 2131297037;
        public static final int calc_border = 2131297024;
        public static final int calc_bottom = 2131297026;
        public static final int calc_cell = 2131297043;
        public static final int calc_cell_selection = 2131296946;
        public static final int calc_chart_edit_data = 2131297051;
        public static final int calc_chart_property = 2131297046;
        public static final int calc_chart_style = 2131297048;
        public static final int calc_chart_switch_row_column = 2131297052;
        public static final int calc_chart_type = 2131297047;
        public static final int calc_col_in_chars = 2131296986;
        public static final int calc_col_width = 2131296979;
        public static final int calc_copy = 2131296948;
        public static final int calc_decimal_places = 2131296980;
        public static final int calc_delete = 2131296949;
        public static final int calc_delete_cell = 2131297010;
        public static final int calc_delete_col = 2131297009;
        public static final int calc_delete_row = 2131297008;
        public static final int calc_done = 2131297054;
        public static final int calc_duplicate_shape = 2131297040;
        public static final int calc_edit_shape_text = 2131297042;
        public static final int calc_entire_column = 2131296955;
        public static final int calc_entire_row = 2131296954;
        public static final int calc_filter_export_xls = 2131297002;
        public static final int calc_filter_export_xlsx = 2131297003;
        public static final int calc_find_back = 2131297038;
        public static final int calc_fmt_accounting = 2131296965;
        public static final int calc_fmt_currency = 2131296964;
        public static final int calc_fmt_date = 2131296966;
        public static final int calc_fmt_fraction = 2131296969;
        public static final int calc_fmt_general = 2131296962;
        public static final int calc_fmt_number = 2131296963;
        public static final int calc_fmt_percentage = 2131296968;
        public static final int calc_fmt_scientific = 2131296970;
        public static final int calc_fmt_text = 2131296971;
        public static final int calc_fmt_time = 2131296967;
        public static final int calc_format = 2131297014;
        public static final int calc_freeze_panes = 2131296972;
        public static final int calc_func_common = 2131296943;
        public static final int calc_func_recent = 2131296942;
        public static final int calc_func_wizard = 2131296941;
        public static final int calc_goto = 2131296903;
        public static final int calc_hd = 2131296900;
        public static final int calc_hide = 2131296956;
        public static final int calc_hide_col = 2131297016;
        public static final int calc_hide_row = 2131297015;
        public static final int calc_hr_center = 2131297032;
        public static final int calc_indent = 2131297036;
        public static final int calc_input_array = 2131296961;
        public static final int calc_input_multiple = 2131296960;
        public static final int calc_input_single = 2131296959;
        public static final int calc_input_type = 2131296977;
        public static final int calc_insert = 2131296947;
        public static final int calc_insert_cell = 2131297007;
        public static final int calc_insert_chart = 2131297045;
        public static final int calc_insert_col = 2131297006;
        public static final int calc_insert_delete = 2131297004;
        public static final int calc_insert_row = 2131297005;
        public static final int calc_insert_textbox = 2131297039;
        public static final int calc_key_back = 2131296931;
        public static final int calc_key_commit_bottom = 2131296926;
        public static final int calc_key_commit_right = 2131296925;
        public static final int calc_key_cursor_backward = 2131296923;
        public static final int calc_key_cursor_forward = 2131296924;
        public static final int calc_key_del = 2131296922;
        public static final int calc_key_enter = 2131296940;
        public static final int calc_key_false = 2131296933;
        public static final int calc_key_formula_number_1 = 2131296937;
        public static final int calc_key_formula_number_2 = 2131296938;
        public static final int calc_key_formula_number_3 = 2131296939;
        public static final int calc_key_fx = 2131296935;
        public static final int calc_key_number_currency = 2131296927;
        public static final int calc_key_number_negative = 2131296930;
        public static final int calc_key_number_percent = 2131296928;
        public static final int calc_key_number_positive = 2131296929;
        public static final int calc_key_range_address = 2131296934;
        public static final int calc_key_true = 2131296932;
        public static final int calc_key_txt = 2131296936;
        public static final int calc_label_print_range = 2131296904;
        public static final int calc_left = 2131297027;
        public static final int calc_merge = 2131296974;
        public static final int calc_merge_cell = 2131297013;
        public static final int calc_msg_col_resize = 2131296919;
        public static final int calc_msg_confirm_expand_selection = 2131297000;
        public static final int calc_msg_delete_sheet = 2131297056;
        public static final int calc_msg_empty_sheet = 2131296910;
        public static final int calc_msg_enter_ref = 2131296913;
        public static final int calc_msg_enter_sheet_name = 2131296987;
        public static final int calc_msg_formula_array_modification = 2131296990;
        public static final int calc_msg_formula_circular_ref = 2131296988;
        public static final int calc_msg_formula_invalid = 2131296989;
        public static final int calc_msg_invalid_dir = 2131296909;
        public static final int calc_msg_invalid_ref = 2131296912;
        public static final int calc_msg_invalid_sheet_name = 2131296998;
        public static final int calc_msg_loading = 2131297001;
        public static final int calc_msg_merge_multiple_data = 2131296999;
        public static final int calc_msg_need_visible_sheet = 2131296993;
        public static final int calc_msg_paste_invalid_selection = 2131296991;
        public static final int calc_msg_print_cancel = 2131296915;
        public static final int calc_msg_print_current = 2131296917;
        public static final int calc_msg_print_ok = 2131296914;
        public static final int calc_msg_print_range_all = 2131296916;
        public static final int calc_msg_protected_sheet = 2131296992;
        public static final int calc_msg_row_resize = 2131296918;
        public static final int calc_msg_searching = 2131296911;
        public static final int calc_msg_sheet_copied = 2131296995;
        public static final int calc_msg_sheet_deleted = 2131296996;
        public static final int calc_msg_sheet_inserted = 2131296994;
        public static final int calc_msg_sheet_renamed = 2131296997;
        public static final int calc_msg_shows_hidden_sheets = 2131296920;
        public static final int calc_msg_title = 2131296908;
        public static final int calc_negative_nums = 2131296982;
        public static final int calc_none = 2131297025;
        public static final int calc_number_format = 2131297023;
        public static final int calc_outer = 2131297031;
        public static final int calc_preferences = 2131296901;
        public static final int calc_remove = 2131296944;
        public static final int calc_rename = 2131296958;
        public static final int calc_resize_col = 2131297020;
        public static final int calc_resize_row = 2131297019;
        public static final int calc_right = 2131297028;
        public static final int calc_row_height = 2131296978;
        public static final int calc_row_in_points = 2131296985;
        public static final int calc_select_sheet = 2131296906;
        public static final int calc_shape_selection = 2131296945;
        public static final int calc_shift_cells_down = 2131296952;
        public static final int calc_shift_cells_left = 2131296951;
        public static final int calc_shift_cells_right = 2131296950;
        public static final int calc_shift_cells_up = 2131296953;
        public static final int calc_show_hidden_sheets = 2131296907;
        public static final int calc_sort = 2131296976;
        public static final int calc_sort_asc = 2131297011;
        public static final int calc_sort_desc = 2131297012;
        public static final int calc_symbol = 2131296983;
        public static final int calc_title_app = 2131296905;
        public static final int calc_title_delete_sheet = 2131297055;
        public static final int calc_tools = 2131297044;
        public static final int calc_top = 2131297034;
        public static final int calc_top_bottom = 2131297029;
        public static final int calc_type = 2131296984;
        public static final int calc_unfreeze_panes = 2131296973;
        public static final int calc_unhide = 2131296957;
        public static final int calc_unhide_col = 2131297018;
        public static final int calc_unhide_row = 2131297017;
        public static final int calc_unmerge = 2131296975;
        public static final int calc_untitled = 2131296921;
        public static final int calc_use_1000_sep = 2131296981;
        public static final int calc_vt_middle = 2131297033;
        public static final int calc_worksheets = 2131296902;
        public static final int calc_wrap_text = 2131297035;
        public static final int cancel = 2131296322;
        public static final int caption_font_size = 2131296399;
        public static final int caption_natural_color = 2131296398;
        public static final int caption_standard_color = 2131296397;
        public static final int caption_table_input = 2131296400;
        public static final int choose = 2131296406;
        public static final int clipboard = 2131296308;
        public static final int close = 2131296323;
        public static final int color = 2131296302;
        public static final int colorchooser_natural = 2131296430;
        public static final int colorchooser_standard = 2131296429;
        public static final int confirm_deletion_des = 2131296771;
        public static final int confirm_deletion_title = 2131296770;
        public static final int confirm_removal_title = 2131296509;
        public static final int contacts_btn = 2131296789;
        public static final int copy = 2131296311;
        public static final int copy_title = 2131296738;
        public static final int copyright_tf_short = 2131296767;
        public static final int create_backup_copy = 2131296331;
        public static final int cut = 2131296312;
        public static final int decline = 2131296408;
        public static final int delete = 2131296305;
        public static final int delete_all = 2131296272;
        public static final int delete_hyperlink = 2131296390;
        public static final int delete_table = 2131296361;
        public static final int dictionary = 2131296280;
        public static final int directory = 2131296497;
        public static final int directory_chooser = 2131296434;
        public static final int download = 2131296710;
        public static final int download_cancel = 2131296712;
        public static final int download_title = 2131296744;
        public static final int dstrike = 2131296317;
        public static final int edit = 2131296282;
        public static final int effect = 2131296338;
        public static final int email_address_hint = 2131296790;
        public static final int encrypted_document = 2131296325;
        public static final int errlog_title = 2131296436;
        public static final int exit = 2131296328;
        public static final int extract = 2131296714;
        public static final int file = 2131296265;
        public static final int file_name = 2131296380;
        public static final int file_type = 2131296381;
        public static final int fileprop_appname = 2131296457;
        public static final int fileprop_appversion = 2131296466;
        public static final int fileprop_author = 2131296446;
        public static final int fileprop_basic = 2131296440;
        public static final int fileprop_bytecount = 2131296469;
        public static final int fileprop_category = 2131296462;
        public static final int fileprop_charcount = 2131296456;
        public static final int fileprop_charwithspacecount = 2131296464;
        public static final int fileprop_codepage = 2131296467;
        public static final int fileprop_comments = 2131296448;
        public static final int fileprop_company = 2131296478;
        public static final int fileprop_createdtm = 2131296452;
        public static final int fileprop_creator = 2131296458;
        public static final int fileprop_description = 2131296459;
        public static final int fileprop_extended = 2131296441;
        public static final int fileprop_filename = 2131296442;
        public static final int fileprop_filesize = 2131296443;
        public static final int fileprop_filetype = 2131296483;
        public static final int fileprop_hiddencount = 2131296474;
        public static final int fileprop_keywords = 2131296447;
        public static final int fileprop_language = 2131296463;
        public static final int fileprop_lastmodified = 2131296453;
        public static final int fileprop_lastmodifiedby = 2131296460;
        public static final int fileprop_lastprinted = 2131296451;
        public static final int fileprop_lastsavedtm = 2131296480;
        public static final int fileprop_linecount = 2131296470;
        public static final int fileprop_location = 2131296484;
        public static final int fileprop_manager = 2131296477;
        public static final int fileprop_mmclipcount = 2131296475;
        public static final int fileprop_noinfo = 2131296439;
        public static final int fileprop_notecouont = 2131296473;
        public static final int fileprop_pagecount = 2131296454;
        public static final int fileprop_parcount = 2131296471;
        public static final int fileprop_presformat = 2131296468;
        public static final int fileprop_revnumber = 2131296450;
        public static final int fileprop_scale = 2131296476;
        public static final int fileprop_security = 2131296479;
        public static final int fileprop_sharedoc = 2131296465;
        public static final int fileprop_slidecount = 2131296472;
        public static final int fileprop_subject = 2131296445;
        public static final int fileprop_template = 2131296449;
        public static final int fileprop_title = 2131296444;
        public static final int fileprop_value_attachment = 2131296485;
        public static final int fileprop_value_not_shared = 2131296482;
        public static final int fileprop_value_shared = 2131296481;
        public static final int fileprop_version = 2131296461;
        public static final int fileprop_wordcount = 2131296455;
        public static final int fileproperties = 2131296438;
        public static final int fill_color = 2131296345;
        public static final int find = 2131296275;
        public static final int find_functions = 2131297050;
        public static final int font = 2131296296;
        public static final int from_camera = 2131296293;
        public static final int from_gallery = 2131296294;
        public static final int from_scribble_pad = 2131296295;
        public static final int fullscreen = 2131296277;
        public static final int google = 2131296700;
        public static final int help = 2131296701;
        public static final int hyperlink = 2131296389;
        public static final int hyperlink_email = 2131296394;
        public static final int hyperlink_email_prefix = 2131296396;
        public static final int hyperlink_text = 2131296391;
        public static final int hyperlink_type = 2131296392;
        public static final int hyperlink_web = 2131296393;
        public static final int hyperlink_web_prefix = 2131296395;
        public static final int image_style = 2131296350;
        public static final int inducement_to_purchase_hwp = 2131296532;
        public static final int inducement_to_purchase_print = 2131296531;
        public static final int inducement_to_purchase_tfm = 2131296530;
        public static final int input_method = 2131296318;
        public static final int insert = 2131296304;
        public static final int insert_paragraph_break = 2131296306;
        public static final int insert_shape = 2131296290;
        public static final int insert_table = 2131296354;
        public static final int insert_table_column = 2131296356;
        public static final int insert_table_ok = 2131296357;
        public static final int insert_table_row = 2131296355;
        public static final int italic = 2131296298;
        public static final int keyboard = 2131296307;
        public static final int label_accord = 2131296518;
        public static final int label_cancel = 2131296534;
        public static final int label_copyright = 2131296422;
        public static final int label_delete = 2131296544;
        public static final int label_done = 2131296539;
        public static final int label_exit = 2131296537;
        public static final int label_fill_color = 2131296541;
        public static final int label_format = 2131296540;
        public static final int label_line_color = 2131296542;
        public static final int label_line_width = 2131296543;
        public static final int label_no = 2131296536;
        public static final int label_ok = 2131296533;
        public static final int label_print_range = 2131296340;
        public static final int label_print_range_all = 2131296341;
        public static final int label_print_range_current = 2131296342;
        public static final int label_print_range_from = 2131296343;
        public static final int label_print_range_to = 2131296344;
        public static final int label_product = 2131296414;
        public static final int label_scribble_pad = 2131296538;
        public static final int label_switch_to_draw_mode = 2131296546;
        public static final int label_switch_to_pan_mode = 2131296545;
        public static final int label_yes = 2131296535;
        public static final int later = 2131296404;
        public static final int limited_mode = 2131296353;
        public static final int line_color = 2131296346;
        public static final int line_dash = 2131296348;
        public static final int line_end = 2131296349;
        public static final int line_width = 2131296347;
        public static final int link_about = 2131296415;
        public static final int link_ack = 2131296420;
        public static final int link_help = 2131296416;
        public static final int link_privacy = 2131296419;
        public static final int link_separator = 2131296421;
        public static final int link_signup = 2131296766;
        public static final int link_support = 2131296417;
        public static final int link_terms = 2131296418;
        public static final int livefolder_recently_used = 2131296492;
        public static final int local = 2131296696;
        public static final int login_label = 2131296758;
        public static final int logout = 2131296705;
        public static final int manager_delete_kind_file = 2131296777;
        public static final int manager_delete_kind_folder = 2131296778;
        public static final int manager_help_url = 2131296702;
        public static final int manager_online_banner_beginners = 2131296836;
        public static final int manager_online_banner_beginners_url = 2131296837;
        public static final int manager_online_banner_signup = 2131296834;
        public static final int manager_online_banner_signup_url = 2131296835;
        public static final int manager_online_title_tf = 2131296830;
        public static final int market_amazon = 2131296522;
        public static final int market_android = 2131296521;
        public static final int market_pub = 2131296260;
        public static final int more = 2131296324;
        public static final int move = 2131296708;
        public static final int move_title = 2131296732;
        public static final int msg_app_name = 2131296379;
        public static final int msg_application_error = 2131296525;
        public static final int msg_ask_to_save = 2131296374;
        public static final int msg_calculating = 2131296409;
        public static final int msg_cannot_cancel_save = 2131296387;
        public static final int msg_cannot_copy = 2131296742;
        public static final int msg_cannot_insert_over_size = 2131296377;
        public static final int msg_cannot_move = 2131296737;
        public static final int msg_cannot_open = 2131296785;
        public static final int msg_cannot_open_encrypted_document = 2131296385;
        public static final int msg_cannot_work_to_same_path = 2131296743;
        public static final int msg_checking_license = 2131296523;
        public static final int msg_confirm_remove = 2131296510;
        public static final int msg_connection_refused = 2131296495;
        public static final int msg_copy_cancelled = 2131296741;
        public static final int msg_copy_completed = 2131296739;
        public static final int msg_copy_failed = 2131296740;
        public static final int msg_create_backup_copy = 2131296375;
        public static final int msg_delete_cancelled = 2131296774;
        public static final int msg_delete_completed = 2131296773;
        public static final int msg_delete_failed = 2131296772;
        public static final int msg_delete_permission_denied = 2131296842;
        public static final int msg_delete_processing = 2131296775;
        public static final int msg_directory_not_empty = 2131296776;
        public static final int msg_download_cancel = 2131296750;

        // write label
        public static final int write_label_docx_saveas=0x7f090343;

        
        // write pref
        public static final int write_display_mode=0x7f090321; 

        public static final int write_fit_to_screen_width=0x7f090322; 


        // write message
        public static final int msg_loading=0x7f09006c;



        // write ui
        public static final int write_bookmark=0x7f090328;

        public static final int write_bookmark_add=0x7f090329;

        public static final int write_bookmark_delete=0x7f09032a;

        public static final int write_bookmark_goto=0x7f09032b;

        public static final int write_indent_decrease=0x7f090336;

        public static final int write_indent_increase=0x7f090337;

        public static final int write_columns=0x7f090339;

        public static final int write_bullets=0x7f090334;

        public static final int write_dictionary_english=0x7f09033e;

        public static final int write_dictionary_korean=0x7f09033f;

        public static final int write_dictionary_select_language=0x7f09033d;

        public static final int write_dictionary_title=0x7f090344;


        // dialog
        public static final int msg_enter_passwd=0x7f0901fd;

        public static final int msg_enter_username=0x7f0901fc;

        public static final int retry = 0x7f090107;


        // for textviewer
        public static final int msg_file_not_found=0x7f0900ee;


        // new
        public static final int new_=0x7f0901bf;

        public static final int new_folder=0x7f0901c0;

        public static final int new_doc_title=0x7f0901d1;

        public static final int new_xls_title=0x7f0901d2;

        public static final int new_ppt_title=0x7f0901d3;

        public static final int new_folder_title=0x7f0901cc;        

        public static final int new_folder_hint=0x7f0901cd;        



        public static final int msg_remove_success=0x7f0900ff;

        public static final int msg_remove_all_success=0x7f090100;

        
        // Show
        public static final int show_label_delete_shape=0x7f090270;

        public static final int show_label_insert_slide=0x7f090272;

        public static final int show_label_format_shape=0x7f090271;

        public static final int show_label_format_slide=0x7f090274;

        public static final int show_label_slide_layout=0x7f090275;

        public static final int show_label_slide_background=0x7f090276;

        public static final int show_label_deselect=0x7f090279;

        public static final int show_label_background=0x7f090278;

        public static final int show_label_duplicate=0x7f090277;

        public static final int show_label_delete_slide=0x7f090273;

        public static final int show_label_edit_table=0x7f09026e;

        public static final int show_label_edit_text=0x7f09026c;

        public static final int show_label_edit_text_exit=0x7f09026d;

        public static final int show_label_insert_textbox=0x7f09026f;

        public static final int show_label_add_text=0x7f09027a;

        public static final int show_label_increase_indent=0x7f09027f;

        public static final int show_label_decrease_indent=0x7f09027e;

        public static final int show_label_bullet=0x7f09027d;

        public static final int show_label_ok=0x7f090251;

        public static final int show_label_cancel=0x7f090252;

        public static final int show_label_slideshow=0x7f090257;

        public static final int show_label_print=0x7f090258;

        public static final int show_label_note=0x7f090256;

        public static final int show_label_slides=0x7f090255;

        public static final int  show_msg_loading=0x7f090259;

        public static final int show_msg_zoom=0x7f09025a;

        public static final int show_msg_no_slide=0x7f09025b;

        public static final int show_msg_no_note=0x7f09025c;

        public static final int show_msg_printing=0x7f09025d;

        public static final int show_msg_print_fail=0x7f09025e;

        public static final int show_msg_out_of_memory=0x7f09025f;

        public static final int show_label_print_range=0x7f090260;

        public static final int show_label_print_range_all=0x7f090261;

        public static final int show_label_print_range_current=0x7f090262;

        public static final int show_label_print_range_from=0x7f090263;

        public static final int show_label_print_range_to=0x7f090264;

        public static final int show_pref_create_backup_copy=0x7f09024b;

        public static final int show_pref_transition_type=0x7f09024e;

        public static final int show_pref_show_hidden_slides=0x7f09024d;

        public static final int show_pref_build_number=0x7f09024f;

        public static final int show_pref_edit_text_zoom=0x7f090250;

        public static final int show_label_undo=0x7f09027b;

        public static final int show_label_redo=0x7f09027c;

        public static final int show_virtualtext_body=0x7f090282;

        public static final int show_pref_auto_orientation=0x7f09024c;

        public static final int  show_label_auto_orientation=0x7f090265;

        public static final int show_desc_auto_orientation=0x7f090266;

        public static final int show_label_show_hidden_slides=0x7f090267;


        public static final int show_desc_show_hidden_slides=0x7f090268;

        public static final int show_virtualtext_subtitle=0x7f090281;

        public static final int show_virtualtext_title=0x7f090280;

        public static final int show_virtualtext_picture=0x7f090283;

        public static final int show_filetype_ppt=0x7f090269;

        public static final int show_filetype_pptx=0x7f09026a;

        public static final int show_label_text_editor=0x7f09026b;


        public static final int msg_no_contacts = 0x7f0900b3;

        public static final int msg_reenter_password = 0x7f090073;

        
        // top menu (main, file list )
        public static final int top_menu_download = 0x7f09023c;

        public static final int top_menu_share = 0x7f09023d;

        public static final int top_menu_deselect_all = 0x7f090247;

        public static final int top_menu_select_all = 0x7f090246;

        public static final int top_menu_remove = 0x7f090248;

        public static final int top_menu_new_folder = 0x7f090231;

        public static final int top_menu_copy = 0x7f090237;

        public static final int top_menu_open = 0x7f090235;

        public static final int top_menu_delete = 0x7f09023b;

        public static final int top_menu_refresh = 0x7f090232;

        public static final int top_menu_upload = 0x7f09023a;

        public static final int top_menu_send = 0x7f090239;

        public static final int top_menu_rename = 0x7f090236;

        public static final int top_menu_move = 0x7f090238;

        public static final int top_menu_search = 0x7f090234;

        public static final int top_menu_sort = 0x7f090233;



        public static final int table_properties = 0x7f090066;

        public static final int object_properties = 0x7f090060;

        

        public static final int password_Incorrect = 0x7f090080;

        public static final int msg_recent_file_not_found = 0x7f090229;


        // tfp
        public static final int tfp_app_name = 0x7f090127;

        public static final int tfp_prop_modified = 0x7f090151;

        public static final int tfp_find_hint = 0x7f090153;

        public static final int  tfp_find_no_matches = 0x7f090154;

        public static final int tfp_find_complete = 0x7f090155;

        public static final int  tfp_menu_print = 0x7f090158;

        public static final int tfp_err_invalid_page_range = 0x7f09015f;

        public static final int tfp_err_create_page_comment = 0x7f090199;

        public static final int tfp_err_bad_catalog = 0x7f090128;

        public static final int tfp_err_damaged_file = 0x7f090129;

        public static final int tfp_err_open_file = 0x7f09012a;

        public static final int tfp_err_non_standard_security_handler = 0x7f09012d;

        public static final int tfp_err_open_unknown = 0x7f09012b;

        public static final int tfp_err_loading_page = 0x7f09012e;

        public static final int tfp_err_out_of_memory = 0x7f09012c;

        public static final int tfp_menu_reading_view = 0x7f090132;

        public static final int tfp_menu_page_view = 0x7f090133;

        public static final int tfp_misc_page = 0x7f090134;

        public static final int tfp_msg_blank_page = 0x7f09012f;

        public static final int tfp_msg_no_read_mode = 0x7f090130;

        public static final int tfp_misc_yes = 0x7f090141;

        public static final int tfp_msg_err_loading_page = 0x7f090131;

        public static final int tfp_menu_go_to_page = 0x7f090139;

        public static final int tfp_misc_search = 0x7f090176;

        public static final int tfp_misc_highlight = 0x7f090175;

        public static final int tfp_misc_more = 0x7f090177;

        public static final int tfp_misc_comments = 0x7f090178;

        public static final int tfp_misc_underline = 0x7f09017a;

        public static final int tfp_prop_title = 0x7f09014d;

        public static final int tfp_prop_subject = 0x7f09014f;

        public static final int tfp_prop_author = 0x7f09014e;

        public static final int tfp_menu_properties = 0x7f09014c;

        public static final int tfp_prop_keywords = 0x7f090150;

        public static final int tfp_err_read_only_file = 0x7f0901b1;

        public static final int tfp_misc_pencil = 0x7f090181;

        public static final int tfp_misc_copy = 0x7f090174;


        public static final int tfp_misc_done = 0x7f09017f;

        public static final int tfp_misc_undo = 0x7f090180;

        public static final int tfp_misc_thickness = 0x7f090182;

        public static final int tfp_misc_sticky_note = 0x7f090179;

        public static final int tfp_misc_select_all = 0x7f09018a;

        public static final int tfp_misc_add_sticky_note = 0x7f09018b;

        public static final int tfp_misc_draw_rectangle = 0x7f09018c;

        public static final int tfp_misc_draw_oval = 0x7f09018d;

        public static final int tfp_misc_draw_line = 0x7f09018e;

        public static final int tfp_misc_draw_arrow = 0x7f09018f;

        public static final int tfp_misc_draw_freehand = 0x7f090190;

        public static final int tfp_misc_draw_text_box = 0x7f090191;

        public static final int tfp_misc_rectangle = 0x7f090192;

        public static final int tfp_misc_oval = 0x7f090194;

        public static final int tfp_misc_line = 0x7f090193;

        public static final int tfp_misc_text_box = 0x7f090195;

        public static final int tfp_misc_fill_color = 0x7f090196;

        public static final int tfp_misc_no_border = 0x7f090197;

        public static final int tfp_msg_err_loading_file = 0x7f090137;

        public static final int tfp_misc_ok = 0x7f090136;

        public static final int tfp_misc_no_selection = 0x7f09019f;

        public static final int tfp_menu_edit = 0x7f09019d;

        public static final int tfp_menu_bookmarks = 0x7f090146;


        public static final int tfp_menu_delete = 0x7f09017e;

        public static final int tfp_all_pages_label = 0x7f09015b;

        public static final int tfp_app_description = 0x7f090135;

        public static final int tfp_confirm_delete_comment = 0x7f09019e;

        public static final int tfp_confirm_save = 0x7f090143;

        public static final int tfp_current_page_label = 0x7f09015c;

        public static final int tfp_err_cant_edit_comment = 0x7f090198;

        public static final int tfp_err_invalid_page_num = 0x7f09013c;

        public static final int tfp_err_operation_failed = 0x7f090172;

        public static final int tfp_err_search_length = 0x7f0901ad;

        public static final int tfp_err_send_storage = 0x7f090173;

        public static final int tfp_finding = 0x7f090156;

        public static final int tfp_inducement_to_purchase_print = 0x7f0901af;

        public static final int tfp_menu_about = 0x7f090138;

        public static final int tfp_menu_brightness = 0x7f09016d;

        public static final int tfp_menu_collapse = 0x7f090148;

        public static final int tfp_menu_display_mode = 0x7f090169;

        public static final int tfp_menu_expand = 0x7f090149;

        public static final int tfp_menu_file = 0x7f090161;

        public static final int tfp_menu_find = 0x7f090152;

        public static final int tfp_menu_go_to = 0x7f090147;

        public static final int tfp_menu_horz_page_scrolling = 0x7f0901ab;

        public static final int tfp_menu_save = 0x7f09013f;

        public static final int tfp_menu_save_as = 0x7f09016f;

        public static final int tfp_menu_select_text = 0x7f090189;

        public static final int tfp_menu_send = 0x7f09014a;

        public static final int tfp_menu_vert_page_scrolling = 0x7f0901ac;

        public static final int tfp_menu_zoom = 0x7f090162;

        public static final int tfp_menu_zoom_100 = 0x7f090167;

        public static final int tfp_menu_zoom_25 = 0x7f090164;

        public static final int tfp_menu_zoom_50 = 0x7f090165;

        public static final int tfp_menu_zoom_75 = 0x7f090166;

        public static final int tfp_menu_zoom_fit = 0x7f090163;

        public static final int tfp_menu_zoom_percent = 0x7f090168;

        public static final int tfp_misc_05_point = 0x7f090183;

        public static final int tfp_misc_1_point = 0x7f090184;

        public static final int tfp_misc_2_points = 0x7f090185;

        public static final int tfp_misc_3_points = 0x7f090186;

        public static final int tfp_misc_5_points = 0x7f090187;

        public static final int tfp_misc_9_points = 0x7f090188;

        public static final int tfp_misc_cancel = 0x7f09013b;

        public static final int tfp_misc_cancel_audio = 0x7f09016e;

        public static final int tfp_misc_color = 0x7f09017c;

        public static final int tfp_misc_comments_found = 0x7f0901a4;

        public static final int tfp_misc_crossout = 0x7f09017b;

        public static final int tfp_misc_emailing = 0x7f09014b;

        public static final int tfp_misc_matches_found = 0x7f0901aa;

        public static final int tfp_misc_negative_display = 0x7f09016c;

        public static final int tfp_misc_no = 0x7f090142;

        public static final int tfp_misc_no_color = 0x7f0901b0;

        public static final int tfp_misc_no_comments = 0x7f0901a2;

        public static final int tfp_misc_no_matches = 0x7f0901a8;

        public static final int tfp_misc_note = 0x7f09017d;

        public static final int tfp_misc_one_comment = 0x7f0901a3;

        public static final int tfp_misc_one_match = 0x7f0901a9;

        public static final int tfp_misc_original_display = 0x7f09016a;

        public static final int tfp_misc_page_num = 0x7f0901a5;

        public static final int tfp_misc_page_range = 0x7f09015a;

        public static final int tfp_misc_positive_display = 0x7f09016b;

        public static final int tfp_misc_scan_completed = 0x7f0901a1;

        public static final int tfp_misc_scanning = 0x7f0901a0;

        public static final int tfp_misc_search_completed = 0x7f0901a7;

        public static final int tfp_misc_search_list = 0x7f0901ae;

        public static final int tfp_misc_searching = 0x7f0901a6;

        public static final int tfp_no_bookmarks = 0x7f090145;

        public static final int tfp_page_from_label = 0x7f09015d;

        public static final int tfp_page_label = 0x7f09013a;

        public static final int tfp_page_to_label = 0x7f09015e;

        public static final int tfp_password_hint = 0x7f09013d;

        public static final int tfp_password_instructions = 0x7f09013e;

        public static final int tfp_preparing_page = 0x7f090160;

        public static final int tfp_save_changes = 0x7f090170;

        public static final int tfp_save_complete = 0x7f090144;

        public static final int tfp_save_to_continue = 0x7f090171;

        public static final int tfp_security_comments = 0x7f09019c;

        public static final int tfp_security_copy = 0x7f09019b;

        public static final int tfp_security_print = 0x7f090159;

        public static final int tfp_text_copied = 0x7f09019a;

        public static final int tfp_unknown_name = 0x7f090140;

        public static final int tfp_wait_page_load = 0x7f090157;

        
        public static final int none=0x7f090051;

        
        public static final int select=0x7f09001d;

        public static final int select_all=0x7f09001e;

        public static final int select_word=0x7f09001f;

        public static final int select_line=0x7f090020;

        public static final int select_paragraph=0x7f090021;

        public static final int redo=0x7f090036;

        public static final int undo=0x7f090035;

        public static final int size=0x7f09002d;

        public static final int transparency=0x7f0900b0;

        public static final int text=0x7f090024;

        public static final int password_hint=0x7f0901f8;

        public static final int view=0x7f09001b;


        public static final int object=0x7f090023;

        public static final int paste=0x7f090039;

        
        public static final int normalscreen=0x7f090016;

        public static final int texttospeech=0x7f090017;

        public static final int save_to=0x7f090019;

        

        
        public static final int msg_processing=0x7f09009b;

        
        public static final int shape_style=0x7f09005f;

        public static final int save=0x7f09000c;

        
        public static final int send=0x7f09000b;

        
        public static final int table_style=0x7f090067;

        public static final int table_style_options=0x7f090068;

        public static final int refresh=0x7f09000f;

        public static final int properties=0x7f09000a;

        public static final int print=0x7f090053;

        
        
        
        public static final int msg_saving=0x7f09006d;


        public static final int password=0x7f090046;

        public static final int remember_label=0x7f0901f9;

 

        public static final int msg_exit=0x7f090123;


        public static final int saveas_msg_existing_file = 0x7f0900e6;

        

        public static final int msg_saved_to = 0x7f09006a;


        public static final int txt_none_select_item = 0x7f0900f8;


        public static final int txt_last_modify_date = 0x7f0900fa;

        public static final int txt_file_format = 0x7f0900fb;


        public static final int up_directory = 0x7f0900f2;

        public static final int up_directory_des = 0x7f0900f3;

        public static final int msg_load_listfiles = 0x7f0900f5;

        public static final int msg_listfiles_failed = 0x7f0900f6;

        public static final int view_error_log_label = 0x7f0900b5;

        public static final int msg_no_network_connection = 0x7f090111;

        public static final int oom_error_msg = 0x7f090103;

        public static final int oom_error_close_label = 0x7f090104;

        public static final int oom_error_continue_label = 0x7f090105;

        
        public static final int new_file_hint=0x7f0900ed;

        
        public static final int msg_enter_file_name = 0x7f0901d4;

        public static final int msg_enter_folder_name = 0x7f0901ce;

        
        public static final int rename = 0x7f0901c3;

        
        public static final int rename_label = 0x7f0901d6;

        
        public static final int rename_title = 0x7f0901d7;

        
        public static final int msg_rename_completed = 0x7f0901d9;

        public static final int msg_rename_confirm_extension = 0x7f0901db;

        public static final int msg_move_completed = 0x7f0901de;

        public static final int recent=0x7f0901ba;

        public static final int txt_welcome = 0x7f090230;

        
        public static final int share = 0x7f0901c7;


        public static final int msg_share_completed = 0x7f09020c;

        public static final int txt_file_size = 0x7f0900f9;

        public static final int msg_not_enough_memory = 0x7f090078;

        public static final int msg_width = 0x7f090074;

        public static final int msg_height = 0x7f090075;


        public static final int  show_title_app = 0x7f090253;

        public static final int  show_title_preferences = 0x7f090254;


        public static final int msg_download_cancelled = 0x7f0901ec;

        public static final int msg_download_completed = 0x7f0901ea;

        public static final int msg_download_failed = 0x7f0901e9;

        public static final int msg_download_prepared = 0x7f0901ed;

        public static final int msg_downloading = 0x7f0901eb;

        public static final int msg_enter_password = 0x7f090072;

        public static final int msg_exist_file_name = 0x7f09021d;

        public static final int msg_exist_folder_name = 0x7f09021c;

        public static final int msg_extract_completed = 0x7f09021a;

        public static final int msg_extract_failed = 0x7f090219;

        public static final int msg_extracting = 0x7f090217;

        public static final int msg_extracting_with_filename = 0x7f090218;

        public static final int msg_failed = 0x7f09006b;

        public static final int msg_failed_to_open = 0x7f09006e;

        public static final int msg_failed_to_save = 0x7f09006f;

        public static final int msg_found = 0x7f090226;

        public static final int msg_insert_sdcard = 0x7f09007a;

        public static final int msg_invalid_filename = 0x7f09021e;

        public static final int msg_invalid_logininfo = 0x7f090200;

        public static final int msg_loading_asis = 0x7f09009a;

        public static final int msg_loggedout_from_server = 0x7f0900f0;

        public static final int msg_login = 0x7f09009c;

        public static final int msg_login_failed = 0x7f0901fa;

        public static final int msg_logout = 0x7f09009d;

        public static final int msg_logout_failed = 0x7f0901fb;

        public static final int msg_lost_password = 0x7f090082;

        public static final int msg_matches = 0x7f090071;

        public static final int msg_move_cancelled = 0x7f0901df;

        public static final int msg_move_exist = 0x7f0901dd;

        public static final int msg_move_failed = 0x7f0901e0;

        public static final int msg_move_permission_denied = 0x7f090249;

        public static final int msg_newfile_failed = 0x7f0901d5;

        public static final int msg_newfolder_completed = 0x7f0901d0;

        public static final int msg_newfolder_failed = 0x7f0901cf;

        public static final int msg_no_files = 0x7f0900f4;

        public static final int msg_no_matches = 0x7f090070;

        public static final int msg_no_sdcard = 0x7f0900f7;

        public static final int msg_not_enough_sdcard_space = 0x7f090084;

        public static final int msg_not_found_product = 0x7f090220;

        public static final int msg_not_implemented = 0x7f09021f;

        public static final int msg_notfound_app = 0x7f090210;

        public static final int msg_print_fail = 0x7f09007f;

        public static final int msg_printing = 0x7f09007e;

        public static final int msg_rename_failed = 0x7f0901d8;

        public static final int msg_rename_proceessing = 0x7f0901da;

        public static final int msg_same_directory = 0x7f09021b;

        public static final int msg_search = 0x7f090223;

        public static final int msg_search_canceled = 0x7f090227;

        public static final int msg_search_hint = 0x7f090224;

        public static final int msg_search_no_files = 0x7f090228;

        public static final int msg_search_progress = 0x7f090225;

        public static final int msg_share_failed = 0x7f09020b;

        public static final int msg_share_invalid_contact = 0x7f09020d;

        public static final int msg_unlicensed = 0x7f09010f;

        public static final int msg_upload_cancelled = 0x7f0901f4;

        public static final int msg_upload_completed = 0x7f0901f3;

        public static final int msg_upload_failed = 0x7f0901f1;

        public static final int msg_upload_prepared = 0x7f0901f0;

        public static final int msg_upload_size_exceeded = 0x7f0901f2;

        public static final int msg_uploading = 0x7f0901f5;

        public static final int no = 0x7f090040;

        public static final int ok = 0x7f090041;

        public static final int open = 0x7f0901c2;

        public static final int open_pdf = 0x7f0901cb;

        public static final int open_title = 0x7f09020f;

        public static final int others = 0x7f090049;

        public static final int pref_back_key = 0x7f0900eb;

        public static final int pref_confirm_deletion = 0x7f0900e8;

        public static final int pref_confirm_deletion_summary = 0x7f0900e9;

        public static final int pref_download_dir = 0x7f0900e7;

        public static final int pref_show_hidden_files = 0x7f0900ea;

        public static final int preferences = 0x7f09000e;

        public static final int prepare_print = 0x7f090092;

        public static final int retake = 0x7f090095;

        public static final int save_as = 0x7f09001c;

        public static final int search_result_title = 0x7f090221;

        public static final int search_title = 0x7f090222;

        public static final int selected = 0x7f090101;

        public static final int send_title = 0x7f090201;

        public static final int share_btn = 0x7f090214;

        public static final int share_email_label = 0x7f090212;

        public static final int share_message_label = 0x7f090213;

        public static final int small_caps = 0x7f09003b;

        public static final int sort = 0x7f090014;

        public static final int sort_title = 0x7f09020e;

        public static final int start = 0x7f0901b7;

        public static final int strike = 0x7f09003c;

        public static final int subscript = 0x7f09002c;

        public static final int superscript = 0x7f09002b;

        public static final int template = 0x7f0901bb;

        public static final int template_document = 0x7f09023f;

        public static final int template_presentation = 0x7f090241;

        public static final int template_spreadsheet = 0x7f090240;

        public static final int text_encoding = 0x7f090047;

        public static final int textviewer = 0x7f0900fc;

        public static final int tfcalc = 0x7f090006;

        public static final int tfpdf = 0x7f090008;

        public static final int tfshow = 0x7f090007;

        public static final int tfwrite = 0x7f090005;

        public static final int title_application_error = 0x7f09010c;

        public static final int title_no_network_connection = 0x7f090110;

        public static final int title_purchase = 0x7f090108;

        public static final int title_unlicensed = 0x7f09010e;

        public static final int tts_install_message = 0x7f090126;

        public static final int tts_install_title = 0x7f090125;

        public static final int tts_title = 0x7f090124;

        public static final int update = 0x7f090011;

        public static final int updater_check = 0x7f09022a;

        public static final int updater_confirm_update = 0x7f09022d;

        public static final int updater_download_completed = 0x7f09022f;

        public static final int updater_download_started = 0x7f09022e;

        public static final int updater_update_failed = 0x7f09022b;

        public static final int updater_uptodate = 0x7f09022c;

        public static final int upload = 0x7f0901c5;

        public static final int upload_cancel = 0x7f0901c9;

        public static final int upload_title = 0x7f0901ef;

        public static final int username_hint = 0x7f0901f7;

        public static final int webtop = 0x7f0901b9;


		public static final int write_label_txt_saveas = 2131297090;


		public static final int write_list_none = 2131297084;


		public static final int write_msg_dictionary_invalid_response = 2131297089;


		public static final int write_msg_dictionary_no_results = 2131297088;


		public static final int write_preferences = 2131297059;


		public static final int write_show_all_marks = 2131297060;


		public static final int write_show_picture_placeholders = 2131297061;


		public static final int write_show_scrolling_icons = 2131297062;


		public static final int write_underline_color = 2131297083;


		public static final int write_underline_style = 2131297082;


		public static final int yes = 2131296319;


		public static final int zoom = 2131296269;
        public static final int write_line_spacing = 0x7f090338;
        public static final int write_msg_select_txt_extention = 0x7f090332;
        public static final int write_msg_show_all_marks = 0x7f09032c;
        public static final int write_msg_show_picture_placeholders = 0x7f09032d;
        public static final int write_msg_show_scrolling_icons = 0x7f09032e;
        public static final int write_numbering = 0x7f090335;
        public static final int write_paragraph = 0x7f090333;
    }
    public static final class styleable {
        public static final int DrawableFlowView_android_orientation = 0;
        public static final int DrawableFlowView_spacing = 1;
        public static final int ShowSlidingDrawer_animationDuration = 0;
        public static final int ShowSlidingDrawer_closedHandle = 3;
        public static final int ShowSlidingDrawer_openedHandle = 2;
        public static final int ShowSlidingDrawer_position = 1;
        public static final int[] DrawableFlowView = { 16842948, 2130771968 };
        public static final int[] ShowSlidingDrawer = { 2130771969, 2130771970, 2130771971, 2130771972 };
    }
    public static final class xml {
        public static final int calc_kb_formula_address = 2131034112;
        public static final int calc_kb_formula_address_land = 2131034113;
        public static final int calc_kb_formula_number1 = 2131034114;
        public static final int calc_kb_formula_number1_land = 2131034115;
        public static final int calc_kb_formula_number2 = 2131034116;
        public static final int calc_kb_formula_number2_land = 2131034117;
        public static final int calc_kb_formula_number3 = 2131034118;
        public static final int calc_kb_formula_number3_land = 2131034119;
        public static final int calc_kb_number = 2131034120;
        public static final int calc_kb_number_land = 2131034121;
        public static final int preferences_launcher = 2131034122;
        public static final int preferences_manager = 2131034123;
        public static final int show_hd_preferences = 2131034124;
        public static final int show_preferences = 2131034125;
    }
    public static final class style {
        public static final int MinusButton = 2131558408;
        public static final int PlusButton = 2131558409;
        public static final int TextAppearance_Small_Link = 2131558403;
        public static final int TextAppearance_Small_Link_Bold = 2131558404;
        public static final int TextAppearance_Small_Link_Bold_Secondary = 2131558405;
        public static final int TextApppearance_Title = 2131558400;
        public static final int TextView_Des = 2131558402;
        public static final int TextView_Title = 2131558401;
        public static final int Theme_Dialog_NoTitleBar = 2131558407;
        public static final int Theme_ProTitleBar = 2131558412;
        public static final int Theme_Translucent_NoTitleBar_Center = 2131558406;
        public static final int TitleBackgroundStyle = 2131558410;
        public static final int TitleStyle = 2131558411;
        public static final int calc_FormulaBarButton = 2131558420;
        public static final int calc_Theme_NoBackground = 2131558419;
        public static final int calc_Theme_NoTitleBarAndBackground = 2131558421;
        public static final int home_menu = 2131558415;
        public static final int home_menu_land = 2131558416;
        public static final int home_newButton = 2131558413;
        public static final int home_newButton_land = 2131558414;
        public static final int online_banner = 2131558418;
        public static final int top_menu = 2131558417;
    }
    public static final class id {


		public static final int id = 2131493558;


		public static final int about_link = 2131492864;


		public static final int about_link_about = 2131492865;


		public static final int about_link_acknowledgement = 2131492870;


		public static final int about_link_extra = 2131493409;


		public static final int about_link_help = 2131492866;


		public static final int about_link_privacy = 2131492869;


		public static final int about_link_separator_extra = 2131493408;


		public static final int about_link_support = 2131492867;


		public static final int about_link_terms = 2131492868;


		public static final int accept = 2131493493;


		public static final int activate_desc = 2131493412;


		public static final int activate_later = 2131493414;


		public static final int activate_now = 2131493413;


		public static final int add_item = 2131493596;


		public static final int banner_beginner = 2131493564;


		public static final int banner_signin = 2131493563;


		public static final int bottom = 2131492891;


		public static final int bottom_sub_links = 2131493400;


		public static final int bottomlayout = 2131493560;


		public static final int btn_more_arrow = 2131493502;


		public static final int calc_act_add_shape_text = 2131493182;


		public static final int calc_act_align_bottom = 2131493130;


		public static final int calc_act_align_center = 2131493129;


		public static final int calc_act_align_indent = 2131493132;


		public static final int calc_act_align_indent_decrease = 2131493133;


		public static final int calc_act_align_indent_increase = 2131493134;


		public static final int calc_act_align_left = 2131493125;


		public static final int calc_act_align_menu = 2131493124;


		public static final int calc_act_align_middle = 2131493126;


		public static final int calc_act_align_right = 2131493127;


		public static final int calc_act_align_top = 2131493128;


		public static final int calc_act_align_wrap = 2131493131;


		public static final int calc_act_apply_data_to_chart = 2131493206;


		public static final int calc_act_autofill = 2131493199;


		public static final int calc_act_autofit_col = 2131493149;


		public static final int calc_act_autofit_row = 2131493150;


		public static final int calc_act_border_all = 2131493141;


		public static final int calc_act_border_bottom = 2131493137;


		public static final int calc_act_border_inner = 2131493143;


		public static final int calc_act_border_left = 2131493138;


		public static final int calc_act_border_menu = 2131493123;


		public static final int calc_act_border_none = 2131493136;


		public static final int calc_act_border_outer = 2131493142;


		public static final int calc_act_border_right = 2131493139;


		public static final int calc_act_border_top_bottom = 2131493140;


		public static final int calc_act_cancel_data_to_chart = 2131493207;


		public static final int calc_act_cell_format_menu = 2131493102;


		public static final int calc_act_cell_format_menu_border_group1 = 2131493192;


		public static final int calc_act_cell_format_menu_border_group2 = 2131493193;


		public static final int calc_act_change_active_cell = 2131493094;


		public static final int calc_act_chart_edit_data = 2131493204;


		public static final int calc_act_chart_property_menu = 2131493201;


		public static final int calc_act_chart_style = 2131493203;


		public static final int calc_act_chart_switch_row_column = 2131493205;


		public static final int calc_act_chart_type = 2131493202;


		public static final int calc_act_clear_editbox = 2131493092;


		public static final int calc_act_clipboard_menu = 2131493184;


		public static final int calc_act_context_menu = 2131493073;


		public static final int calc_act_copy = 2131493076;


		public static final int calc_act_copy_sheet = 2131493085;


		public static final int calc_act_cut = 2131493077;


		public static final int calc_act_delete_cells = 2131493070;


		public static final int calc_act_delete_column = 2131493072;


		public static final int calc_act_delete_menu = 2131493186;


		public static final int calc_act_delete_row = 2131493071;


		public static final int calc_act_delete_shape = 2131493181;


		public static final int calc_act_delete_sheet = 2131493086;


		public static final int calc_act_duplicate_shape = 2131493180;


		public static final int calc_act_edit_menu = 2131493100;


		public static final int calc_act_edit_shape_text = 2131493183;


		public static final int calc_act_font_bold = 2131493119;


		public static final int calc_act_font_color = 2131493118;


		public static final int calc_act_font_italic = 2131493120;


		public static final int calc_act_font_menu = 2131493114;


		public static final int calc_act_font_menu_align_group1 = 2131493190;


		public static final int calc_act_font_menu_align_group2 = 2131493191;


		public static final int calc_act_font_menu_effect_group = 2131493189;


		public static final int calc_act_font_minus = 2131493117;


		public static final int calc_act_font_plus = 2131493116;


		public static final int calc_act_font_size = 2131493115;


		public static final int calc_act_font_subscript = 2131493122;


		public static final int calc_act_font_superscript = 2131493121;


		public static final int calc_act_format_shape = 2131493152;


		public static final int calc_act_format_shape_fill_color = 2131493153;


		public static final int calc_act_format_shape_line_color = 2131493154;


		public static final int calc_act_format_shape_line_end = 2131493168;


		public static final int calc_act_format_shape_line_end_style_01 = 2131493169;


		public static final int calc_act_format_shape_line_end_style_02 = 2131493170;


		public static final int calc_act_format_shape_line_end_style_03 = 2131493171;


		public static final int calc_act_format_shape_line_end_style_04 = 2131493172;


		public static final int calc_act_format_shape_line_end_style_05 = 2131493173;


		public static final int calc_act_format_shape_line_end_style_06 = 2131493174;


		public static final int calc_act_format_shape_line_end_style_07 = 2131493175;


		public static final int calc_act_format_shape_line_end_style_08 = 2131493176;


		public static final int calc_act_format_shape_line_end_style_09 = 2131493177;


		public static final int calc_act_format_shape_line_end_style_10 = 2131493178;


		public static final int calc_act_format_shape_line_end_style_11 = 2131493179;


		public static final int calc_act_format_shape_line_style = 2131493159;


		public static final int calc_act_format_shape_line_style_dash = 2131493163;


		public static final int calc_act_format_shape_line_style_dash_dot = 2131493164;


		public static final int calc_act_format_shape_line_style_long_dash = 2131493165;


		public static final int calc_act_format_shape_line_style_long_dash_dot = 2131493166;


		public static final int calc_act_format_shape_line_style_long_dash_dot_dot = 2131493167;


		public static final int calc_act_format_shape_line_style_round_dot = 2131493161;


		public static final int calc_act_format_shape_line_style_solid = 2131493160;


		public static final int calc_act_format_shape_line_style_square_dot = 2131493162;


		public static final int calc_act_format_shape_line_width = 2131493155;


		public static final int calc_act_format_shape_line_width_size = 2131493158;


		public static final int calc_act_format_shape_line_width_thicker = 2131493157;


		public static final int calc_act_format_shape_line_width_thinner = 2131493156;


		public static final int calc_act_freeze_panes = 2131493151;


		public static final int calc_act_func_wizard = 2131493089;


		public static final int calc_act_handle_function_info = 2131493090;


		public static final int calc_act_hide_column = 2131493080;


		public static final int calc_act_hide_row = 2131493079;


		public static final int calc_act_hide_sheet = 2131493087;


		public static final int calc_act_image_menu = 2131493101;


		public static final int calc_act_input_cell_data = 2131493091;


		public static final int calc_act_insert_autoshape = 2131493096;


		public static final int calc_act_insert_cells = 2131493067;


		public static final int calc_act_insert_chart = 2131493200;


		public static final int calc_act_insert_column = 2131493069;


		public static final int calc_act_insert_delete_menu = 2131493066;


		public static final int calc_act_insert_menu = 2131493185;


		public static final int calc_act_insert_pic_camera = 2131493098;


		public static final int calc_act_insert_pic_gallery = 2131493097;


		public static final int calc_act_insert_row = 2131493068;


		public static final int calc_act_insert_scribble = 2131493099;


		public static final int calc_act_insert_sheet = 2131493084;


		public static final int calc_act_insert_textbox = 2131493095;


		public static final int calc_act_merge = 2131493146;


		public static final int calc_act_move_selection = 2131493093;


		public static final int calc_act_num_accounting = 2131493107;


		public static final int calc_act_num_currency = 2131493106;


		public static final int calc_act_num_date = 2131493108;


		public static final int calc_act_num_format_menu = 2131493103;


		public static final int calc_act_num_fraction = 2131493111;


		public static final int calc_act_num_general = 2131493104;


		public static final int calc_act_num_number = 2131493105;


		public static final int calc_act_num_percentage = 2131493110;


		public static final int calc_act_num_scientific = 2131493112;


		public static final int calc_act_num_text = 2131493113;


		public static final int calc_act_num_time = 2131493109;


		public static final int calc_act_paste = 2131493078;


		public static final int calc_act_pattern_bg = 2131493135;


		public static final int calc_act_redo = 2131493075;


		public static final int calc_act_rename_sheet = 2131493083;


		public static final int calc_act_resize_col = 2131493148;


		public static final int calc_act_resize_row = 2131493147;


		public static final int calc_act_scroll_view = 2131493065;


		public static final int calc_act_sort_asc = 2131493144;


		public static final int calc_act_sort_desc = 2131493145;


		public static final int calc_act_tab_delete = 2131493196;


		public static final int calc_act_tab_duplicate = 2131493194;


		public static final int calc_act_tab_hide = 2131493197;


		public static final int calc_act_tab_insert = 2131493195;


		public static final int calc_act_tab_unhide = 2131493198;


		public static final int calc_act_text_style_menu = 2131493188;


		public static final int calc_act_tools_menu = 2131493187;


		public static final int calc_act_undo = 2131493074;


		public static final int calc_act_unhide_column = 2131493082;


		public static final int calc_act_unhide_row = 2131493081;


		public static final int calc_act_unhide_sheet = 2131493088;


		public static final int calc_act_update_preferences = 2131493064;


		public static final int calc_actionbar = 2131493419;


		public static final int calc_bottom_panel = 2131493426;


		public static final int calc_btn_clear_input = 2131493435;


		public static final int calc_btn_edit_done = 2131493462;


		public static final int calc_btn_find_back = 2131493452;


		public static final int calc_btn_find_clear_input = 2131493449;


		public static final int calc_btn_find_icon = 2131493448;


		public static final int calc_btn_func = 2131493431;


		public static final int calc_btn_input = 2131493433;


		public static final int calc_btn_num = 2131493429;


		public static final int calc_btn_txt = 2131493430;


		public static final int calc_chk_num_separator = 2131493444;


		public static final int calc_control_keyboard = 2131493415;


		public static final int calc_control_normal_screen = 2131493416;


		public static final int calc_edit_box = 2131493434;


		public static final int calc_edit_box_panel = 2131493432;


		public static final int calc_empty = 2131493427;


		public static final int calc_end = 2131493437;


		public static final int calc_field_rename_sheet = 2131493453;


		public static final int calc_field_title = 2131493461;


		public static final int calc_find_edit_box = 2131493447;


		public static final int calc_find_edit_box_panel = 2131493446;


		public static final int calc_find_list_view = 2131493451;


		public static final int calc_finder = 2131493438;


		public static final int calc_formula_bar = 2131493428;


		public static final int calc_func_list_view = 2131493450;


		public static final int calc_keyboard = 2131493436;


		public static final int calc_keyboard_container = 2131493425;


		public static final int calc_label_preview = 2131493457;


		public static final int calc_label_seekbar = 2131493454;


		public static final int calc_main_view = 2131493422;


		public static final int calc_main_view_panel = 2131493420;


		public static final int calc_menu_about = 2131493704;


		public static final int calc_menu_edit_mode = 2131493697;


		public static final int calc_menu_file = 2131493692;


		public static final int calc_menu_find = 2131493698;


		public static final int calc_menu_full_screen = 2131493702;


		public static final int calc_menu_goto = 2131493700;


		public static final int calc_menu_preferences = 2131493703;


		public static final int calc_menu_print = 2131493705;


		public static final int calc_menu_prop = 2131493696;


		public static final int calc_menu_save = 2131493693;


		public static final int calc_menu_save_as = 2131493694;


		public static final int calc_menu_send = 2131493695;


		public static final int calc_menu_sheet = 2131493699;


		public static final int calc_seekbar = 2131493455;


		public static final int calc_shape_text_edit = 2131493424;


		public static final int calc_spin_charset = 2131493456;


		public static final int calc_spin_date_type = 2131493442;


		public static final int calc_spin_decimal_places = 2131493440;


		public static final int calc_spin_fraction = 2131493443;


		public static final int calc_spin_negative_nums = 2131493441;


		public static final int calc_spin_symbol = 2131493439;


		public static final int calc_spin_time_type = 2131493445;


		public static final int calc_surface_cover = 2131493423;


		public static final int calc_tab_container = 2131493421;


		public static final int calc_ui_print_range_all = 2131493459;


		public static final int calc_ui_print_range_current = 2131493460;


		public static final int calc_ui_print_range_group = 2131493458;


		public static final int calc_window = 2131493418;


		public static final int calc_zoom_controls = 2131493417;


		public static final int check = 2131493474;


		public static final int checkbox = 2131493503;


		public static final int choose = 2131493472;

		public static final int choose_email=0x7f0c02db;

		public static final int color_name=0x7f0c0258;

		public static final int color_preview=0x7f0c0257;

		public static final int common_actionbar_buttonset=0x7f0c000d;

		public static final int common_actionbar_scroll_set_wrapper=0x7f0c000f;

		public static final int common_actionbar_show_menu_button=0x7f0c000e;

		public static final int common_actionbar_title_buttonset=0x7f0c0011;

		public static final int common_actionbar_titleview=0x7f0c000c;

		public static final int common_actionbar_toggle_set_wrapper=0x7f0c0010;

		public static final int common_finderview_keyword=0x7f0c0009;

		public static final int common_finderview_message=0x7f0c000a;

		public static final int common_finderview_next=0x7f0c0008;

		public static final int common_finderview_prev=0x7f0c0007;

		public static final int common_finderview_progress=0x7f0c000b;

		public static final int content=0x7f0c028a;

		public static final int currentPath=0x7f0c02b2;

		public static final int decline=0x7f0c0276;

		public static final int delete_item=0x7f0c0280;

		public static final int directory_choose_button=0x7f0c026b;

		public static final int directory_list_panel=0x7f0c0269;

		public static final int dlg_divider=0x7f0c0287;

		public static final int email=0x7f0c0263;

		public static final int email_data=0x7f0c02e0;

		public static final int email_list=0x7f0c02dd;

		public static final int empty=0x7f0c0284;

		public static final int empty_image=0x7f0c02a2;

		public static final int empty_label=0x7f0c02a3;

		public static final int empty_message=0x7f0c02a1;

		public static final int empty_progress=0x7f0c02a0;

		public static final int enter_text=0x7f0c026f;

		public static final int enter_text_layout=0x7f0c026e;

		public static final int err_ok_button=0x7f0c0273;

		public static final int err_oom_kill_button=0x7f0c02c8;

		public static final int err_oom_ok_button=0x7f0c02c7;

		public static final int eula_content=0x7f0c0274;

		public static final int extensions_radio_group=0x7f0c02d9;

		public static final int extract_item=0x7f0c0279;

		public static final int extract_title=0x7f0c0277;

		public static final int field_input=0x7f0c026d;

		public static final int file_extension=0x7f0c0270;

		public static final int file_list_panel=0x7f0c027a;

		public static final int file_name_label=0x7f0c02d7;

		public static final int file_type_label=0x7f0c02d8;

		public static final int fileprop_key=0x7f0c0281;

		public static final int fileprop_value=0x7f0c0282;

		public static final int format_toolbar=0x7f0c0209;

		public static final int format_toolbar_button=0x7f0c020b;

		public static final int format_toolbar_shadow=0x7f0c020a;

		public static final int handle=0x7f0c0289;

		public static final int header_image=0x7f0c0285;

		public static final int header_text=0x7f0c0286;

		public static final int home=0x7f0c028b;

		public static final int home_content=0x7f0c02be;

		public static final int home_content1=0x7f0c0295;

		public static final int hyperlink_cancel_button=0x7f0c029f;

		public static final int hyperlink_ok_button=0x7f0c029e;

		public static final int hyperlink_radio_email=0x7f0c029b;

		public static final int hyperlink_radio_group=0x7f0c0299;

		public static final int hyperlink_radio_web=0x7f0c029a;

		public static final int hyperlink_text_edit=0x7f0c0297;

		public static final int hyperlink_text_label=0x7f0c0296;

		public static final int hyperlink_type_label=0x7f0c0298;

		public static final int hyperlink_url_label=0x7f0c029c;

		public static final int hyperlink_url_text=0x7f0c029d;

		public static final int ic_label=0x7f0c02cf;

		public static final int icon_filetype=0x7f0c027b;

		public static final int label_copyright=0x7f0c0222;

		public static final int label_err_msg=0x7f0c0272;

		public static final int label_fileinfo=0x7f0c027d;

		public static final int label_filename=0x7f0c027c;

		public static final int label_input_msg=0x7f0c026c;

		public static final int label_oom_err_msg=0x7f0c02c6;

		public static final int label_product=0x7f0c020e;

		public static final int label_product_name=0x7f0c0271;

		public static final int label_serial=0x7f0c0210;

		public static final int label_version=0x7f0c020f;

		public static final int left=0x7f0c001c;

		public static final int left_home=0x7f0c02bf;

		public static final int lightness_bar=0x7f0c025b;

		public static final int lightness_text=0x7f0c025a;

		public static final int link_about=0x7f0c0213;

		public static final int link_about_seperate=0x7f0c0214;

		public static final int link_ack=0x7f0c021d;

		public static final int link_help=0x7f0c0215;

		public static final int link_help_seperate=0x7f0c0216;

		public static final int link_privacy=0x7f0c021b;

		public static final int link_privacy_seperate=0x7f0c021c;

		public static final int link_support=0x7f0c0217;

		public static final int link_terms=0x7f0c0219;

		public static final int link_terms_seperate=0x7f0c021a;

		public static final int links=0x7f0c0211;

		public static final int links_extra=0x7f0c021f;

		public static final int links_extra_table=0x7f0c021e;

		public static final int listView=0x7f0c02b1;

		public static final int login=0x7f0c02ba;

		public static final int login_area=0x7f0c02b3;

		public static final int login_layout_frame1=0x7f0c02bd;

		public static final int login_logo=0x7f0c02b5;

		public static final int main_content=0x7f0c0223;

		public static final int main_view=0x7f0c0265;

		public static final int menu_about=0x7f0c034c;

		public static final int menu_delete_all=0x7f0c034d;

		public static final int menu_logout=0x7f0c034e;

		public static final int menu_preference=0x7f0c034a;

		public static final int menu_update=0x7f0c034b;

		public static final int name=0x7f0c0264;

		public static final int new_calc=0x7f0c028d;

		public static final int new_show=0x7f0c028e;

		public static final int new_write=0x7f0c028c;

		public static final int ok=0x7f0c025f;

		public static final int online_title_logo=0x7f0c02c2;

		public static final int online_title_username=0x7f0c02c3;

		public static final int open_help=0x7f0c0294;

		public static final int open_hwp=0x7f0c0290;

		public static final int open_mydocs=0x7f0c0291;

		public static final int open_online=0x7f0c0293;

		public static final int open_pdf=0x7f0c028f;

		public static final int open_recent=0x7f0c0292;

		public static final int outerLayout=0x7f0c02b4;

		public static final int palette_area=0x7f0c0259;

		public static final int password=0x7f0c02b7;

		public static final int pathtextview=0x7f0c0267;

		public static final int photo=0x7f0c0261;

		public static final int preview=0x7f0c025e;

		public static final int progress=0x7f0c0278;

		public static final int progress_icon=0x7f0c02e7;

		public static final int progress_text=0x7f0c02e8;

		public static final int progressbar=0x7f0c02c0;

		public static final int progressbar1=0x7f0c032d;

		public static final int progressbar2=0x7f0c032f;

		public static final int progresstext=0x7f0c02c1;

		public static final int progresstext1=0x7f0c032e;

		public static final int progresstext2=0x7f0c0330;

		public static final int purchage_buy=0x7f0c02d1;

		public static final int purchage_close=0x7f0c02d2;

		public static final int purchase_desc=0x7f0c02d0;

		public static final int quick_menu=0x7f0c02ae;

		public static final int quick_menu_button=0x7f0c02d4;

		public static final int quick_menu_help=0x7f0c02d6;

		public static final int quick_menu_home=0x7f0c02d5;

		public static final int quick_menu_logo=0x7f0c02d3;

		public static final int remember=0x7f0c02b9;

		public static final int right=0x7f0c001d;

		public static final int scribblepad_action_delete=0x7f0c0018;

		public static final int scribblepad_action_done=0x7f0c0013;

		public static final int scribblepad_action_exit=0x7f0c0014;

		public static final int scribblepad_action_fill_color=0x7f0c0016;

		public static final int scribblepad_action_format=0x7f0c0015;

		public static final int scribblepad_action_fullscreen=0x7f0c0012;

		public static final int scribblepad_action_line_color=0x7f0c0017;

		public static final int scribblepad_action_switch_input_mode=0x7f0c0019;

		public static final int select_all=0x7f0c0268;

		public static final int shadowImageView=0x7f0c02ed;

		public static final int share=0x7f0c02df;

		public static final int share_message=0x7f0c02de;

		public static final int show_action_about=0x7f0c001e;

		public static final int show_action_activation=0x7f0c001f;

		public static final int show_action_delete_shape=0x7f0c0075;

		public static final int show_action_delete_slide=0x7f0c007f;

		public static final int show_action_deselect_shape=0x7f0c0082;

		public static final int show_action_duplicate_shape=0x7f0c0074;

		public static final int show_action_duplicate_slide=0x7f0c007e;

		public static final int show_action_edit_text=0x7f0c005e;

		public static final int show_action_edit_text_align=0x7f0c008e;

		public static final int show_action_edit_text_align_center=0x7f0c0091;

		public static final int show_action_edit_text_align_justify=0x7f0c0092;

		public static final int show_action_edit_text_align_left=0x7f0c008f;

		public static final int show_action_edit_text_align_right=0x7f0c0090;

		public static final int show_action_edit_text_clipboard=0x7f0c009f;

		public static final int show_action_edit_text_copy=0x7f0c00a0;

		public static final int show_action_edit_text_cut=0x7f0c00a1;

		public static final int show_action_edit_text_delete_backward=0x7f0c0094;

		public static final int show_action_edit_text_exit=0x7f0c005f;

		public static final int show_action_edit_text_font=0x7f0c0084;

		public static final int show_action_edit_text_font_bigger=0x7f0c0086;

		public static final int show_action_edit_text_font_bold=0x7f0c0088;

		public static final int show_action_edit_text_font_color=0x7f0c008c;

		public static final int show_action_edit_text_font_italic=0x7f0c0089;

		public static final int show_action_edit_text_font_size=0x7f0c0085;

		public static final int show_action_edit_text_font_smaller=0x7f0c0087;

		public static final int show_action_edit_text_font_subscript=0x7f0c008b;

		public static final int show_action_edit_text_font_superscript=0x7f0c008a;

		public static final int show_action_edit_text_insert_paragraph_break=0x7f0c0095;

		public static final int show_action_edit_text_move_caret=0x7f0c0093;

		public static final int show_action_edit_text_paragraph=0x7f0c009b;

		public static final int show_action_edit_text_paragraph_bullet=0x7f0c009c;

		public static final int show_action_edit_text_paragraph_decrease_indent=0x7f0c009e;

		public static final int show_action_edit_text_paragraph_increase_indent=0x7f0c009d;

		public static final int show_action_edit_text_paste=0x7f0c00a2;

		public static final int show_action_edit_text_select=0x7f0c0096;

		public static final int show_action_edit_text_select_all=0x7f0c0097;

		public static final int show_action_edit_text_select_line=0x7f0c0099;

		public static final int show_action_edit_text_select_paragraph=0x7f0c009a;

		public static final int show_action_edit_text_select_word=0x7f0c0098;

		public static final int show_action_edit_text_show_soft_input=0x7f0c0083;

		public static final int show_action_format_shape=0x7f0c0076;

		public static final int show_action_format_shape_fill_color=0x7f0c0077;

		public static final int show_action_format_shape_line_color=0x7f0c0078;

		public static final int show_action_format_shape_line_dash=0x7f0c007b;

		public static final int show_action_format_shape_line_dash_dash=0x7f0c00b8;

		public static final int show_action_format_shape_line_dash_dash_dot=0x7f0c00b9;

		public static final int show_action_format_shape_line_dash_long_dash=0x7f0c00ba;

		public static final int show_action_format_shape_line_dash_long_dash_dot=0x7f0c00bb;

		public static final int show_action_format_shape_line_dash_long_dash_dot_dot=0x7f0c00bc;

		public static final int show_action_format_shape_line_dash_round_dot=0x7f0c00b6;

		public static final int show_action_format_shape_line_dash_solid=0x7f0c00b5;

		public static final int show_action_format_shape_line_dash_square_dot=0x7f0c00b7;

		public static final int show_action_format_shape_line_end=0x7f0c007c;

		public static final int show_action_format_shape_line_end_style_01=0x7f0c00bd;

		public static final int show_action_format_shape_line_end_style_02=0x7f0c00be;

		public static final int show_action_format_shape_line_end_style_03=0x7f0c00bf;

		public static final int show_action_format_shape_line_end_style_04=0x7f0c00c0;

		public static final int show_action_format_shape_line_end_style_05=0x7f0c00c1;

		public static final int show_action_format_shape_line_end_style_06=0x7f0c00c2;

		public static final int show_action_format_shape_line_end_style_07=0x7f0c00c3;

		public static final int show_action_format_shape_line_end_style_08=0x7f0c00c4;

		public static final int show_action_format_shape_line_end_style_09=0x7f0c00c5;

		public static final int show_action_format_shape_line_end_style_10=0x7f0c00c6;

		public static final int show_action_format_shape_line_end_style_11=0x7f0c00c7;

		public static final int show_action_format_shape_line_width=0x7f0c007a;

		public static final int show_action_format_shape_line_width_size=0x7f0c0079;

		public static final int show_action_format_shape_line_width_thicker=0x7f0c00b3;

		public static final int show_action_format_shape_line_width_thinner=0x7f0c00b4;

		public static final int show_action_format_shape_table=0x7f0c00a3;

		public static final int show_action_format_shape_table_bandcol=0x7f0c00b0;

		public static final int show_action_format_shape_table_bandrow=0x7f0c00af;

		public static final int show_action_format_shape_table_delete_column=0x7f0c00aa;

		public static final int show_action_format_shape_table_delete_row=0x7f0c00a9;

		public static final int show_action_format_shape_table_firstcol=0x7f0c00ac;

		public static final int show_action_format_shape_table_firstrow=0x7f0c00ab;

		public static final int show_action_format_shape_table_insert_column_left=0x7f0c00a7;

		public static final int show_action_format_shape_table_insert_column_right=0x7f0c00a8;

		public static final int show_action_format_shape_table_insert_row_below=0x7f0c00a5;

		public static final int show_action_format_shape_table_insert_row_up=0x7f0c00a6;

		public static final int show_action_format_shape_table_lastcol=0x7f0c00ae;

		public static final int show_action_format_shape_table_lastrow=0x7f0c00ad;

		public static final int show_action_format_shape_table_style=0x7f0c00a4;

		public static final int show_action_format_slide=0x7f0c0080;

		public static final int show_action_format_slide_background=0x7f0c002f;

		public static final int show_action_format_slide_layout=0x7f0c0081;

		public static final int show_action_format_text=0x7f0c005d;

		public static final int show_action_format_text_align=0x7f0c0068;

		public static final int show_action_format_text_align_center=0x7f0c006a;

		public static final int show_action_format_text_align_justify=0x7f0c006c;

		public static final int show_action_format_text_align_left=0x7f0c0069;

		public static final int show_action_format_text_align_right=0x7f0c006b;

		public static final int show_action_format_text_font_bigger=0x7f0c0061;

		public static final int show_action_format_text_font_bold=0x7f0c0064;

		public static final int show_action_format_text_font_bullet=0x7f0c008d;

		public static final int show_action_format_text_font_color=0x7f0c0063;

		public static final int show_action_format_text_font_italic=0x7f0c0065;

		public static final int show_action_format_text_font_size=0x7f0c0060;

		public static final int show_action_format_text_font_smaller=0x7f0c0062;

		public static final int show_action_format_text_font_sub=0x7f0c0067;

		public static final int show_action_format_text_font_super=0x7f0c0066;

		public static final int show_action_insert_autoshape=0x7f0c006e;

		public static final int show_action_insert_picture_from_camera=0x7f0c0072;

		public static final int show_action_insert_picture_from_gallery=0x7f0c0071;

		public static final int show_action_insert_shape=0x7f0c006d;

		public static final int show_action_insert_shape_from_scribble_pad=0x7f0c0073;

		public static final int show_action_insert_slide=0x7f0c007d;

		public static final int show_action_insert_table=0x7f0c0070;

		public static final int show_action_insert_textbox=0x7f0c006f;

		public static final int show_action_open=0x7f0c0020;

		public static final int show_action_preferences=0x7f0c0021;

		public static final int show_action_print=0x7f0c0030;

		public static final int show_action_properties=0x7f0c0022;

		public static final int show_action_redo=0x7f0c00b2;

		public static final int show_action_save=0x7f0c005b;

		public static final int show_action_save_as=0x7f0c005c;

		public static final int show_action_save_to=0x7f0c0023;

		public static final int show_action_send=0x7f0c0024;

		public static final int show_action_slideshow=0x7f0c002a;

		public static final int show_action_slideshow_exit=0x7f0c002d;

		public static final int show_action_slideshow_next=0x7f0c002c;

		public static final int show_action_slideshow_note=0x7f0c002e;

		public static final int show_action_slideshow_prev=0x7f0c002b;

		public static final int show_action_switch_edit_mode=0x7f0c005a;

		public static final int show_action_text_to_speech=0x7f0c0025;

		public static final int show_action_undo=0x7f0c00b1;

		public static final int show_action_view_note=0x7f0c0026;

		public static final int show_action_view_slide_list=0x7f0c0027;

		public static final int show_action_zoom_in=0x7f0c0028;

		public static final int show_action_zoom_out=0x7f0c0029;

		public static final int show_drawable_slide_oldview=0x7f0c0049;

		public static final int show_drawable_slide_view=0x7f0c0048;

		public static final int show_drawer=0x7f0c004a;

		public static final int show_drawerContent=0x7f0c004c;

		public static final int show_drawerHandle=0x7f0c004b;

		public static final int show_edittext_actionbar=0x7f0c02e1;

		public static final int show_edittext_field=0x7f0c02e2;

		public static final int show_insert_slide_button=0x7f0c004e;

		public static final int show_menu_about=0x7f0c035b;

		public static final int show_menu_delete_shape=0x7f0c0351;

		public static final int show_menu_deselect_shape=0x7f0c0350;

		public static final int show_menu_edit=0x7f0c0358;

		public static final int show_menu_edit_text=0x7f0c034f;

		public static final int show_menu_file=0x7f0c0352;

		public static final int show_menu_file_properties=0x7f0c0356;

		public static final int show_menu_file_save=0x7f0c0353;

		public static final int show_menu_file_save_as=0x7f0c0354;

		public static final int show_menu_file_send=0x7f0c0355;

		public static final int show_menu_note=0x7f0c0359;

		public static final int show_menu_preferences=0x7f0c035a;

		public static final int show_menu_print=0x7f0c0357;

		public static final int show_note_cancel=0x7f0c02e6;

		public static final int show_note_content=0x7f0c02e4;

		public static final int show_note_ok=0x7f0c02e5;

		public static final int show_slidesview_closed_border=0x7f0c004d;

		public static final int show_ui_ad_container=0x7f0c02e3;

		public static final int show_ui_edit_bar=0x7f0c0039;

		public static final int show_ui_edit_mode_switch=0x7f0c003d;

		public static final int show_ui_flow=0x7f0c0041;

		public static final int show_ui_flow_scroller=0x7f0c0042;

		public static final int show_ui_frame_background=0x7f0c0037;

		public static final int show_ui_front_board=0x7f0c003e;

		public static final int show_ui_front_board_content=0x7f0c0040;

		public static final int show_ui_front_board_content_stub=0x7f0c0052;

		public static final int show_ui_front_board_stub=0x7f0c0051;

		public static final int show_ui_front_board_title=0x7f0c003f;

		public static final int show_ui_keyboard=0x7f0c0047;

		public static final int show_ui_main=0x7f0c0031;

		public static final int show_ui_navi_bar=0x7f0c0038;

		public static final int show_ui_print_range_all=0x7f0c0055;

		public static final int show_ui_print_range_current=0x7f0c0056;

		public static final int show_ui_print_range_from_text=0x7f0c0058;

		public static final int show_ui_print_range_from_to=0x7f0c0057;

		public static final int show_ui_print_range_group=0x7f0c0054;

		public static final int show_ui_print_range_to_text=0x7f0c0059;

		public static final int show_ui_screen=0x7f0c0033;

		public static final int show_ui_screen_background=0x7f0c0036;

		public static final int show_ui_screen_progress=0x7f0c0034;

		public static final int show_ui_screen_scroller=0x7f0c0035;

		public static final int show_ui_slide=0x7f0c0032;

		public static final int show_ui_slides_button=0x7f0c003a;

		public static final int show_ui_slideshow=0x7f0c004f;

		public static final int show_ui_slideshow_controls=0x7f0c0046;

		public static final int show_ui_slideshow_controls_stub=0x7f0c0053;

		public static final int show_ui_slideshow_stub=0x7f0c0050;

		public static final int show_ui_slidesview=0x7f0c0044;

		public static final int show_ui_slidesview_main=0x7f0c0043;

		public static final int show_ui_slidesview_scroller=0x7f0c0045;

		public static final int show_ui_slidesview_shadow=0x7f0c003b;

		public static final int show_ui_zoom_controls=0x7f0c003c;

		public static final int slide=0x7f0c0288;

		public static final int slideMenu=0x7f0c0266;

		public static final int slideshow_exit=0x7f0c02ec;

		public static final int slideshow_next=0x7f0c02ea;

		public static final int slideshow_note=0x7f0c02eb;

		public static final int slideshow_prev=0x7f0c02e9;

		public static final int stat_icon=0x7f0c02ef;

		public static final int stat_progressbar=0x7f0c02f2;

		public static final int stat_rate=0x7f0c02f0;

		public static final int stat_title=0x7f0c02f1;

		public static final int tabhost=0x7f0c0283;

		public static final int text=0x7f0c02f3;

		public static final int text1=0x7f0c02ee;

		public static final int tfp_all_pages_btn=0x7f0c02fd;

		public static final int tfp_btn_comments=0x7f0c0323;

		public static final int tfp_btn_down=0x7f0c0318;

		public static final int tfp_btn_edit=0x7f0c0324;

		public static final int tfp_btn_left=0x7f0c0314;

		public static final int tfp_btn_pageview=0x7f0c0325;

		public static final int tfp_btn_readingview=0x7f0c0326;

		public static final int tfp_btn_right=0x7f0c0315;

		public static final int tfp_btn_search=0x7f0c0322;

		public static final int tfp_btn_search_close=0x7f0c0320;

		public static final int tfp_btn_search_list=0x7f0c031f;

		public static final int tfp_btn_search_next=0x7f0c031d;

		public static final int tfp_btn_search_prev=0x7f0c031c;

		public static final int tfp_btn_speak_now=0x7f0c031b;

		public static final int tfp_btn_up=0x7f0c0317;

		public static final int tfp_current_page_btn=0x7f0c02fe;

		public static final int tfp_details=0x7f0c02f7;

		public static final int tfp_edit_search=0x7f0c031a;

		public static final int tfp_gallery_land=0x7f0c030e;

		public static final int tfp_gallery_port=0x7f0c0316;

		public static final int tfp_ic_app=0x7f0c0321;

		public static final int tfp_icon=0x7f0c02f4;

		public static final int tfp_name=0x7f0c02f5;

		public static final int tfp_page_edit=0x7f0c02f9;

		public static final int tfp_page_from_btn=0x7f0c02ff;

		public static final int tfp_page_from_edit=0x7f0c0300;

		public static final int tfp_page_label=0x7f0c02f8;

		public static final int tfp_page_to_edit=0x7f0c0302;

		public static final int tfp_page_to_text=0x7f0c0301;

		public static final int tfp_password_edit=0x7f0c0304;

		public static final int tfp_password_label=0x7f0c0303;

		public static final int tfp_progress_circular=0x7f0c0327;

		public static final int tfp_progress_horizontal=0x7f0c0328;

		public static final int tfp_prop_author=0x7f0c0307;

		public static final int tfp_prop_keywords=0x7f0c0309;

		public static final int tfp_prop_modified=0x7f0c030a;

		public static final int tfp_prop_subject=0x7f0c0308;

		public static final int tfp_prop_table=0x7f0c0305;

		public static final int tfp_prop_title=0x7f0c0306;

		public static final int tfp_render_view=0x7f0c0313;

		public static final int tfp_search_bar_phone=0x7f0c030c;

		public static final int tfp_search_bar_tablet_land=0x7f0c0311;

		public static final int tfp_search_bar_tablet_port=0x7f0c030d;

		public static final int tfp_search_list_tablet_land=0x7f0c0312;

		public static final int tfp_search_list_tablet_port=0x7f0c030f;

		public static final int tfp_search_tablet_land=0x7f0c0310;

		public static final int tfp_status_progress=0x7f0c02fa;

		public static final int tfp_status_subtitle=0x7f0c02fc;

		public static final int tfp_status_title=0x7f0c02fb;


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
    public static final class integer {


		public static final int actionbar_itemlabel_textsize = 2131165188;


		public static final int actionbar_title_text_align = 2131165187;


		public static final int actionbar_title_text_color = 2131165186;


		public static final int actionbar_title_text_size = 2131165184;


		public static final int actionbar_title_text_style = 2131165185;


		public static final int calc_header_color_background = 2131165200;


		public static final int calc_header_color_line = 2131165204;


		public static final int calc_header_color_selection = 2131165201;


		public static final int calc_header_color_selection_alpha = 2131165202;


		public static final int calc_header_color_text = 2131165203;


		public static final int calc_zoom_default = 2131165199;


		public static final int caption_name_size = 2131165195;


		public static final int caption_text_color = 2131165196;


		public static final int color_chooser_button_text_color = 2131165197;


		/** font color for disable menu */
		public static final int disable_text_color = 2131165194;


		public static final int enable_text_color = 2131165193;


		public static final int item_text_size = 2131165192;


		public static final int kpopup_arrow_color = 2131165191;


		public static final int kpopup_background_color = 2131165190;


		public static final int kpopup_border_color = 2131165189;


		public static final int standard_color_chooser_col_num = 2131165198;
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

        public static final int btn_specialcolor=0x7f0200a9;


        public static final int btn_table_add_col_left=0x7f0200aa;

        public static final int btn_table_add_col_left_normal=0x7f0200ab;

        public static final int btn_table_add_col_left_selected=0x7f0200ac;

        public static final int btn_table_add_col_right=0x7f0200ad;

        public static final int btn_table_add_col_right_normal=0x7f0200ae;

        public static final int btn_table_add_col_right_selected=0x7f0200af;

        public static final int btn_table_add_row_below=0x7f0200b0;

        public static final int btn_table_add_row_below_normal=0x7f0200b1;

        public static final int btn_table_add_row_below_selected=0x7f0200b2;

        public static final int btn_table_add_row_up=0x7f0200b3;

        public static final int btn_table_add_row_up_normal=0x7f0200b4;

        public static final int btn_table_add_row_up_selected=0x7f0200b5;

        public static final int btn_table_delete_col=0x7f0200b6;

        public static final int btn_table_delete_col_normal=0x7f0200b7;

        public static final int btn_table_delete_col_selected=0x7f0200b8;

        public static final int btn_table_delete_row=0x7f0200b9;

        public static final int btn_table_delete_row_normal=0x7f0200ba;

        public static final int btn_table_delete_row_selected=0x7f0200bb;

        public static final int btn_table_input=0x7f0200bc;

        public static final int btn_table_input_normal=0x7f0200bd;

        public static final int btn_table_input_selected=0x7f0200be;


        public static final int btn_undo=0x7f0200bf;

        public static final int btn_undo_normal=0x7f0200c0;

        public static final int calc_bg_formula_bar=0x7f0200c1;

        public static final int calc_bg_formula_bar_selected=0x7f0200c2;

        public static final int calc_btn_clear_active=0x7f0200c3;

        public static final int calc_btn_clear_inactive=0x7f0200c4;

        public static final int calc_btn_formula_bar=0x7f0200c5;

        public static final int calc_btn_remove_normal=0x7f0200c6;

        public static final int calc_btn_search=0x7f0200c7;

        public static final int calc_handler_autofilter=0x7f0200c8;

        public static final int calc_handler_formula_normal=0x7f0200c9;

        public static final int calc_handler_formula_selected=0x7f0200ca;

        public static final int calc_handler_normal=0x7f0200cb;

        public static final int calc_handler_selected=0x7f0200cc;

        public static final int calc_ic_chart_01_clustered_column_01=0x7f0200cd;

        public static final int calc_ic_chart_01_clustered_column_02=0x7f0200ce;

        public static final int calc_ic_chart_01_clustered_column_03=0x7f0200cf;

        public static final int calc_ic_chart_01_clustered_column_04=0x7f0200d0;

        public static final int calc_ic_chart_01_clustered_column_05=0x7f0200d1;

        public static final int calc_ic_chart_01_clustered_column_06=0x7f0200d2;

        public static final int calc_ic_chart_01_clustered_column_07=0x7f0200d3;

        public static final int calc_ic_chart_01_clustered_column_08=0x7f0200d4;

        public static final int calc_ic_chart_01_clustered_column_09=0x7f0200d5;

        public static final int calc_ic_chart_01_clustered_column_10=0x7f0200d6;

        public static final int calc_ic_chart_01_clustered_column_11=0x7f0200d7;

        public static final int calc_ic_chart_01_clustered_column_12=0x7f0200d8;

        public static final int calc_ic_chart_02_stacked_column_01=0x7f0200d9;


        public static final int calc_ic_chart_02_stacked_column_02=0x7f0200da;

        public static final int calc_ic_chart_02_stacked_column_03=0x7f0200db;

        public static final int calc_ic_chart_02_stacked_column_04=0x7f0200dc;

        public static final int calc_ic_chart_02_stacked_column_05=0x7f0200dd;

        public static final int calc_ic_chart_02_stacked_column_06=0x7f0200de;

        public static final int calc_ic_chart_02_stacked_column_07=0x7f0200df;

        public static final int calc_ic_chart_02_stacked_column_08=0x7f0200e0;

        public static final int calc_ic_chart_02_stacked_column_09=0x7f0200e1;

        public static final int calc_ic_chart_02_stacked_column_10=0x7f0200e2;

        public static final int calc_ic_chart_02_stacked_column_11=0x7f0200e3;

        public static final int calc_ic_chart_02_stacked_column_12=0x7f0200e4;

        public static final int calc_ic_chart_03_line_01=0x7f0200e5;

        public static final int calc_ic_chart_03_line_02=0x7f0200e6;

        public static final int calc_ic_chart_03_line_03=0x7f0200e7;

        public static final int calc_ic_chart_04_clustered_bar_01=0x7f0200e8;

        public static final int calc_ic_chart_04_clustered_bar_02=0x7f0200e9;

        public static final int calc_ic_chart_04_clustered_bar_03=0x7f0200ea;

        public static final int calc_ic_chart_04_clustered_bar_04=0x7f0200eb;


        public static final int calc_ic_chart_04_clustered_bar_05=0x7f0200ec;

        public static final int calc_ic_chart_04_clustered_bar_06=0x7f0200ed;

        public static final int calc_ic_chart_04_clustered_bar_07=0x7f0200ee;

        public static final int calc_ic_chart_04_clustered_bar_08=0x7f0200ef;

        public static final int calc_ic_chart_04_clustered_bar_09=0x7f0200f0;

        public static final int calc_ic_chart_04_clustered_bar_10=0x7f0200f1;

        public static final int calc_ic_chart_04_clustered_bar_11=0x7f0200f2;

        public static final int calc_ic_chart_04_clustered_bar_12=0x7f0200f3;

        public static final int calc_ic_chart_05_stacked_bar_01=0x7f0200f4;

        public static final int calc_ic_chart_05_stacked_bar_02=0x7f0200f5;

        public static final int calc_ic_chart_05_stacked_bar_03=0x7f0200f6;

        public static final int calc_ic_chart_05_stacked_bar_04=0x7f0200f7;

        public static final int calc_ic_chart_05_stacked_bar_05=0x7f0200f8;


        public static final int calc_ic_chart_05_stacked_bar_06=0x7f0200f9;

        public static final int calc_ic_chart_05_stacked_bar_07=0x7f0200fa;

        public static final int calc_ic_chart_05_stacked_bar_08=0x7f0200fb;

        public static final int calc_ic_chart_05_stacked_bar_09=0x7f0200fc;

        public static final int calc_ic_chart_05_stacked_bar_10=0x7f0200fd;

        public static final int calc_ic_chart_05_stacked_bar_11=0x7f0200fe;

        public static final int calc_ic_chart_05_stacked_bar_12=0x7f0200ff;

        public static final int calc_ic_chart_06_scatter_01=0x7f020100;

        public static final int calc_ic_chart_06_scatter_02=0x7f020101;

        public static final int calc_ic_chart_06_scatter_03=0x7f020102;

        public static final int calc_ic_chart_07_pie_01=0x7f020103;

        public static final int calc_ic_chart_07_pie_02=0x7f020104;

        public static final int calc_ic_chart_07_pie_03=0x7f020105;

        public static final int calc_ic_chart_07_pie_04=0x7f020106;

        public static final int calc_ic_chart_07_pie_05=0x7f020107;

        public static final int calc_ic_chart_07_pie_06=0x7f020108;

        public static final int calc_ic_chart_07_pie_07=0x7f020109;


        public static final int calc_ic_chart_07_pie_08=0x7f02010a;

        public static final int calc_ic_chart_07_pie_09=0x7f02010b;

        public static final int calc_ic_chart_07_pie_10=0x7f02010c;

        public static final int calc_ic_chart_07_pie_11=0x7f02010d;

        public static final int calc_ic_chart_07_pie_12=0x7f02010e;

        public static final int calc_ic_chart_08_exploded_pie_01=0x7f02010f;

        public static final int calc_ic_chart_08_exploded_pie_02=0x7f020110;

        public static final int calc_ic_chart_08_exploded_pie_03=0x7f020111;

        public static final int calc_ic_chart_08_exploded_pie_04=0x7f020112;

        public static final int calc_ic_chart_08_exploded_pie_05=0x7f020113;

        public static final int calc_ic_chart_08_exploded_pie_06=0x7f020114;

        public static final int calc_ic_chart_08_exploded_pie_07=0x7f020115;

        public static final int calc_ic_chart_08_exploded_pie_08=0x7f020116;

        public static final int calc_ic_chart_08_exploded_pie_09=0x7f020117;

        public static final int calc_ic_chart_08_exploded_pie_10=0x7f020118;


        public static final int calc_ic_chart_08_exploded_pie_11=0x7f020119;

        public static final int calc_ic_chart_08_exploded_pie_12=0x7f02011a;

        public static final int calc_ic_chart_09_doughnut_01=0x7f02011b;

        public static final int calc_ic_chart_09_doughnut_02=0x7f02011c;

        public static final int calc_ic_chart_09_doughnut_03=0x7f02011d;

        public static final int calc_ic_chart_09_doughnut_04=0x7f02011e;

        public static final int calc_ic_chart_09_doughnut_05=0x7f02011f;

        public static final int calc_ic_chart_09_doughnut_06=0x7f020120;

        public static final int calc_ic_chart_09_doughnut_07=0x7f020121;

        public static final int calc_ic_chart_09_doughnut_08=0x7f020122;

        public static final int calc_ic_chart_09_doughnut_09=0x7f020123;

        public static final int calc_ic_chart_09_doughnut_10=0x7f020124;

        public static final int calc_ic_chart_09_doughnut_11=0x7f020125;

        public static final int calc_ic_chart_09_doughnut_12=0x7f020126;

        public static final int calc_ic_chart_10_area_01=0x7f020127;

        public static final int calc_ic_chart_10_area_02=0x7f020128;

        public static final int calc_ic_chart_10_area_03=0x7f020129;

        public static final int calc_ic_chart_10_area_04=0x7f02012a;


        public static final int calc_ic_chart_10_area_05=0x7f02012b;

        public static final int calc_ic_chart_10_area_06=0x7f02012c;

        public static final int calc_ic_chart_10_area_07=0x7f02012d;

        public static final int calc_ic_chart_10_area_08=0x7f02012e;

        public static final int calc_ic_chart_10_area_09=0x7f02012f;

        public static final int calc_ic_chart_10_area_10=0x7f020130;

        public static final int calc_ic_chart_10_area_11=0x7f020131;

        public static final int calc_ic_chart_10_area_12=0x7f020132;

        public static final int calc_ic_chart_11_stacked_area_01=0x7f020133;

        public static final int calc_ic_chart_11_stacked_area_02=0x7f020134;

        public static final int calc_ic_chart_11_stacked_area_03=0x7f020135;

        public static final int calc_ic_chart_11_stacked_area_04=0x7f020136;

        public static final int calc_ic_chart_11_stacked_area_05=0x7f020137;

        public static final int calc_ic_chart_11_stacked_area_06=0x7f020138;

        public static final int calc_ic_chart_11_stacked_area_07=0x7f020139;

        public static final int calc_ic_chart_11_stacked_area_08=0x7f02013a;


        public static final int calc_ic_chart_11_stacked_area_09=0x7f02013b;

        public static final int calc_ic_chart_11_stacked_area_10=0x7f02013c;

        public static final int calc_ic_chart_11_stacked_area_11=0x7f02013d;

        public static final int calc_ic_chart_11_stacked_area_12=0x7f02013e;

        public static final int calc_ic_chart_12_radar_01=0x7f02013f;

        public static final int calc_ic_chart_12_radar_02=0x7f020140;

        public static final int calc_ic_chart_12_radar_03=0x7f020141;

        public static final int calc_icon_insert_text_box=0x7f020142;

        public static final int calc_icon_tool_format_shape_line_width=0x7f020143;

        public static final int calc_ip_expand=0x7f020144;

        public static final int calc_ip_formula_back=0x7f020145;

        public static final int calc_ip_number=0x7f020146;

        public static final int calc_ip_text=0x7f020147;

        public static final int calc_kb_addr=0x7f020148;


        public static final int calc_kb_backward=0x7f020149;

        public static final int calc_kb_del=0x7f02014a;

        public static final int calc_kb_down=0x7f02014b;

        public static final int calc_kb_enter=0x7f02014c;

        public static final int calc_kb_false=0x7f02014d;

        public static final int calc_kb_foreward=0x7f02014e;

        public static final int calc_kb_fx=0x7f02014f;

        public static final int calc_kb_right=0x7f020150;

        public static final int calc_kb_space=0x7f020151;

        public static final int calc_kb_true=0x7f020152;

        public static final int calc_kb_txt=0x7f020153;

        public static final int calc_menu_file=0x7f020154;

        public static final int calc_menu_goto=0x7f020155;

        public static final int calc_menu_worksheets=0x7f020156;

        public static final int calc_tab_bg=0x7f020157;

        public static final int calc_tab_disable=0x7f020158;

        public static final int calc_tab_emphasized=0x7f020159;

        public static final int calc_tab_hidden=0x7f02015a;

        public static final int calc_tab_move=0x7f02015b;

        public static final int calc_tab_new_plus=0x7f02015c;

        public static final int calc_tab_selected=0x7f02015d;

        public static final int calc_tab_unselected=0x7f02015e;


        public static final int calc_tb_align_bottom=0x7f02015f;

        public static final int calc_tb_align_bottom_normal=0x7f020160;

        public static final int calc_tb_align_bottom_selected=0x7f020161;

        public static final int calc_tb_align_center=0x7f020162;

        public static final int calc_tb_align_center_normal=0x7f020163;

        public static final int calc_tb_align_center_selected=0x7f020164;

        public static final int calc_tb_align_indent=0x7f020165;

        public static final int calc_tb_align_top=0x7f020166;

        public static final int calc_tb_align_top_normal=0x7f020167;

        public static final int calc_tb_align_top_selected=0x7f020168;

        public static final int calc_tb_align_wrap=0x7f020169;

        public static final int calc_tb_border_all=0x7f02016a;

        public static final int calc_tb_border_all_normal=0x7f02016b;

        public static final int calc_tb_border_all_selected=0x7f02016c;

        public static final int calc_tb_border_bottom=0x7f02016d;

        public static final int calc_tb_border_bottom_normal=0x7f02016e;

        public static final int calc_tb_border_bottom_selected=0x7f02016f;

        public static final int calc_tb_border_inner=0x7f020170;

        public static final int calc_tb_border_inner_normal=0x7f020171;

        public static final int calc_tb_border_inner_selected=0x7f020172;

        public static final int calc_tb_border_left=0x7f020173;

        public static final int calc_tb_border_left_normal=0x7f020174;

        public static final int calc_tb_border_left_selected=0x7f020175;

        public static final int calc_tb_border_none=0x7f020176;

        public static final int calc_tb_border_none_normal=0x7f020177;

        public static final int calc_tb_border_none_selected=0x7f020178;


        public static final int calc_tb_border_outer=0x7f020179;

        public static final int calc_tb_border_outer_normal=0x7f02017a;

        public static final int calc_tb_border_outer_selected=0x7f02017b;

        public static final int calc_tb_border_right=0x7f02017c;

        public static final int calc_tb_border_right_normal=0x7f02017d;

        public static final int calc_tb_border_right_selected=0x7f02017e;

        public static final int calc_tb_border_top_bottom=0x7f02017f;

        public static final int calc_tb_border_top_bottom_normal=0x7f020180;

        public static final int calc_tb_border_top_bottom_selected=0x7f020181;

        public static final int calc_tb_cell=0x7f020182;

        public static final int calc_tb_cell_normal=0x7f020183;

        public static final int calc_tb_chart_property=0x7f020184;

        public static final int calc_tb_chart_property_normal=0x7f020185;

        public static final int calc_tb_chart_property_style=0x7f020186;

        public static final int calc_tb_chart_property_type=0x7f020187;

        public static final int calc_tb_done=0x7f020188;

        public static final int calc_tb_edit_merge=0x7f020189;

        public static final int calc_tb_edit_sort_asc=0x7f02018a;

        public static final int calc_tb_edit_sort_desc=0x7f02018b;

        public static final int calc_tb_freeze_panes=0x7f02018c;

        public static final int calc_tb_function=0x7f02018d;

        public static final int calc_tb_insert_chart=0x7f02018e;

        public static final int calc_tb_num_format=0x7f02018f;


        public static final int calc_tb_tools=0x7f020190;

        public static final int calc_tb_tools_normal=0x7f020191;

        public static final int decrease_hover=0x7f020192;

        public static final int dialog_divider_horizontal_light=0x7f020193;

        public static final int directory_chooser_bg=0x7f020194;

        public static final int divider=0x7f020195;

        public static final int divider_google=0x7f020196;

        public static final int down=0x7f020197;

        public static final int drawing_ic_page1_1=0x7f020198;

        public static final int drawing_ic_page1_10=0x7f020199;

        public static final int drawing_ic_page1_11=0x7f02019a;

        public static final int drawing_ic_page1_12=0x7f02019b;

        public static final int drawing_ic_page1_13=0x7f02019c;

        public static final int drawing_ic_page1_14=0x7f02019d;

        public static final int drawing_ic_page1_15=0x7f02019e;

        public static final int drawing_ic_page1_16=0x7f02019f;

        public static final int drawing_ic_page1_2=0x7f0201a0;

        public static final int drawing_ic_page1_3=0x7f0201a1;

        public static final int drawing_ic_page1_4=0x7f0201a2;

        public static final int drawing_ic_page1_5=0x7f0201a3;

        public static final int drawing_ic_page1_6=0x7f0201a4;

        public static final int drawing_ic_page1_7=0x7f0201a5;

        public static final int drawing_ic_page1_8=0x7f0201a6;

        public static final int drawing_ic_page1_9=0x7f0201a7;

        public static final int drawing_ic_page2_1=0x7f0201a8;

        public static final int drawing_ic_page2_10=0x7f0201a9;

        public static final int drawing_ic_page2_11=0x7f0201aa;


        public static final int drawing_ic_page2_12=0x7f0201ab;

        public static final int drawing_ic_page2_13=0x7f0201ac;

        public static final int drawing_ic_page2_14=0x7f0201ad;

        public static final int drawing_ic_page2_15=0x7f0201ae;

        public static final int drawing_ic_page2_16=0x7f0201af;

        public static final int drawing_ic_page2_2=0x7f0201b0;

        public static final int drawing_ic_page2_3=0x7f0201b1;

        public static final int drawing_ic_page2_4=0x7f0201b2;

        public static final int drawing_ic_page2_5=0x7f0201b3;

        public static final int drawing_ic_page2_6=0x7f0201b4;

        public static final int drawing_ic_page2_7=0x7f0201b5;

        public static final int drawing_ic_page2_8=0x7f0201b6;

        public static final int drawing_ic_page2_9=0x7f0201b7;

        public static final int drawing_ic_page3_1=0x7f0201b8;

        public static final int drawing_ic_page3_10=0x7f0201b9;

        public static final int drawing_ic_page3_11=0x7f0201ba;

        public static final int drawing_ic_page3_12=0x7f0201bb;

        public static final int drawing_ic_page3_13=0x7f0201bc;

        public static final int drawing_ic_page3_14=0x7f0201bd;

        public static final int drawing_ic_page3_15=0x7f0201be;

        public static final int drawing_ic_page3_16=0x7f0201bf;

        public static final int drawing_ic_page3_2=0x7f0201c0;

        public static final int drawing_ic_page3_3=0x7f0201c1;


        public static final int drawing_ic_page3_4=0x7f0201c2;

        public static final int drawing_ic_page3_5=0x7f0201c3;

        public static final int drawing_ic_page3_6=0x7f0201c4;

        public static final int drawing_ic_page3_7=0x7f0201c5;

        public static final int drawing_ic_page3_8=0x7f0201c6;

        public static final int drawing_ic_page3_9=0x7f0201c7;

        public static final int drawing_ic_page4_1=0x7f0201c8;

        public static final int drawing_ic_page4_10=0x7f0201c9;

        public static final int drawing_ic_page4_11=0x7f0201ca;

        public static final int drawing_ic_page4_12=0x7f0201cb;

        public static final int drawing_ic_page4_13=0x7f0201cc;

        public static final int drawing_ic_page4_14=0x7f0201cd;

        public static final int drawing_ic_page4_15=0x7f0201ce;

        public static final int drawing_ic_page4_16=0x7f0201cf;

        public static final int drawing_ic_page4_2=0x7f0201d0;

        public static final int drawing_ic_page4_3=0x7f0201d1;

        public static final int drawing_ic_page4_4=0x7f0201d2;

        public static final int drawing_ic_page4_5=0x7f0201d3;

        public static final int drawing_ic_page4_6=0x7f0201d4;

        public static final int drawing_ic_page4_7=0x7f0201d5;

        public static final int drawing_ic_page4_8=0x7f0201d6;

        public static final int drawing_ic_page4_9=0x7f0201d7;

        public static final int drawing_ic_page5_1=0x7f0201d8;

        public static final int drawing_ic_page5_10=0x7f0201d9;


        public static final int drawing_ic_page5_11=0x7f0201da;

        public static final int drawing_ic_page5_12=0x7f0201db;

        public static final int drawing_ic_page5_13=0x7f0201dc;

        public static final int drawing_ic_page5_14=0x7f0201dd;

        public static final int drawing_ic_page5_15=0x7f0201de;

        public static final int drawing_ic_page5_16=0x7f0201df;

        public static final int drawing_ic_page5_2=0x7f0201e0;

        public static final int drawing_ic_page5_3=0x7f0201e1;

        public static final int drawing_ic_page5_4=0x7f0201e2;

        public static final int drawing_ic_page5_5=0x7f0201e3;

        public static final int drawing_ic_page5_6=0x7f0201e4;

        public static final int drawing_ic_page5_7=0x7f0201e5;

        public static final int drawing_ic_page5_8=0x7f0201e6;

        public static final int drawing_ic_page5_9=0x7f0201e7;

        public static final int drawing_ic_page6_1=0x7f0201e8;

        public static final int drawing_ic_page6_10=0x7f0201e9;

        public static final int drawing_ic_page6_11=0x7f0201ea;

        public static final int drawing_ic_page6_12=0x7f0201eb;

        public static final int drawing_ic_page6_13=0x7f0201ec;

        public static final int drawing_ic_page6_14=0x7f0201ed;

        public static final int drawing_ic_page6_15=0x7f0201ee;

        public static final int drawing_ic_page6_16=0x7f0201ef;

        public static final int drawing_ic_page6_2=0x7f0201f0;

        public static final int drawing_ic_page6_3=0x7f0201f1;

        public static final int drawing_ic_page6_4=0x7f0201f2;

        public static final int drawing_ic_page6_5=0x7f0201f3;

        public static final int drawing_ic_page6_6=0x7f0201f4;

        public static final int drawing_ic_page6_7=0x7f0201f5;

        public static final int drawing_ic_page6_8=0x7f0201f6;

        public static final int icon = 2130838088;


        public static final int drawing_ic_page6_9 = 2130838007;

        public static final int empty_image = 2130838008;

        public static final int finderview_btn_delete = 2130838009;

        public static final int finderview_btn_next = 2130838010;

        public static final int finderview_btn_prev = 2130838011;

        public static final int hd_color_preview = 2130838012;

        public static final int hd_specialcolor = 2130838013;

        public static final int hd_specialcolor_normal = 2130838014;

        public static final int hd_specialcolor_selected = 2130838015;

        public static final int help_icon = 2130838016;

        public static final int help_icon_mydocs = 2130838017;

        public static final int help_icon_mydocs_normal = 2130838018;

        public static final int help_icon_mydocs_select = 2130838019;

        public static final int help_icon_normal = 2130838020;

        public static final int help_icon_select = 2130838021;

        public static final int home_icon = 2130838022;

        public static final int home_icon_normal = 2130838023;

        public static final int home_icon_select = 2130838024;

        public static final int hs_palette = 2130838025;

        public static final int ic_actionbar_calc = 2130838026;

        public static final int ic_actionbar_pdf = 2130838027;

        public static final int ic_actionbar_show = 2130838028;

        public static final int ic_actionbar_write = 2130838029;

        public static final int ic_app_calc = 2130838030;

        public static final int ic_app_pdf = 2130838031;

        public static final int ic_app_show = 2130838032;

        public static final int ic_app_write = 2130838033;

        public static final int ic_btn_keyboard = 2130838034;

        public static final int ic_btn_keyboard_disable = 2130838035;

        public static final int ic_btn_keyboard_normal = 2130838036;

        public static final int ic_btn_keyboard_selected = 2130838037;

        public static final int ic_btn_round_minus = 2130838038;

        public static final int ic_btn_round_plus = 2130838039;

        public static final int ic_contact_list_picture = 2130838040;

        public static final int ic_dialog_menu_generic = 2130838041;

        public static final int ic_file_doc_32 = 2130838042;

        public static final int ic_file_doc_64 = 2130838043;

        public static final int ic_file_etc_32 = 2130838044;

        public static final int ic_file_etc_64 = 2130838045;

        public static final int ic_file_hwp_64 = 2130838046;

        public static final int ic_file_pdf_32 = 2130838047;

        public static final int ic_file_pdf_64 = 2130838048;

        public static final int ic_file_ppt_32 = 2130838049;

        public static final int ic_file_ppt_64 = 2130838050;

        public static final int ic_file_xls_32 = 2130838051;

        public static final int ic_file_xls_64 = 2130838052;

        public static final int ic_file_zip_32 = 2130838053;

        public static final int ic_file_zip_64 = 2130838054;

        public static final int ic_folder_32 = 2130838055;

        public static final int ic_folder_64 = 2130838056;

        public static final int ic_folder_open_64 = 2130838057;

        public static final int ic_folder_up_32 = 2130838058;

        public static final int ic_folder_up_64 = 2130838059;

        public static final int ic_google = 2130838060;

        public static final int ic_home = 2130838061;

        public static final int ic_livefolder = 2130838062;

        public static final int ic_lock_idle_lock = 2130838063;

        public static final int ic_lock_idle_unlock = 2130838064;

        public static final int ic_menu_add = 2130838065;

        public static final int ic_menu_copy = 2130838066;

        public static final int ic_menu_delete = 2130838067;

        public static final int ic_menu_delete_all = 2130838068;

        public static final int ic_menu_download = 2130838069;

        public static final int ic_menu_full_screen = 2130838070;

        public static final int ic_menu_info_details = 2130838071;

        public static final int ic_menu_logout = 2130838072;

        public static final int ic_menu_move = 2130838073;

        public static final int ic_menu_newfolder = 2130838074;

        public static final int ic_menu_normal_screen = 2130838075;

        public static final int ic_menu_preferences = 2130838076;

        public static final int ic_menu_refresh = 2130838077;

        public static final int ic_menu_rename = 2130838078;

        public static final int ic_menu_search = 2130838079;

        public static final int ic_menu_send = 2130838080;

        public static final int ic_menu_share = 2130838081;

        public static final int ic_menu_sort = 2130838082;

        public static final int ic_menu_update = 2130838083;

        public static final int ic_menu_upload = 2130838084;

        public static final int ic_mydocs = 2130838085;

        public static final int ic_onlinedocs = 2130838086;

        public static final int ic_purchase = 2130838087;

        public static final int icon_50 = 2130838089;

        public static final int increase_hover = 2130838090;

        public static final int indicator1 = 2130838091;

        public static final int indicator2 = 2130838092;

        public static final int insert_table_column = 2130838093;

        public static final int insert_table_row = 2130838094;

        public static final int item_line_dash_dash = 2130838095;

        public static final int item_line_dash_dash_dot = 2130838096;

        public static final int item_line_dash_long_dash = 2130838097;

        public static final int item_line_dash_long_dash_dot = 2130838098;

        public static final int item_line_dash_long_dash_dot_dot = 2130838099;

        public static final int item_line_dash_round_dot = 2130838100;

        public static final int item_line_dash_solid = 2130838101;

        public static final int item_line_dash_square_dot = 2130838102;

        public static final int item_line_end_01 = 2130838103;

        public static final int item_line_end_02 = 2130838104;

        public static final int item_line_end_03 = 2130838105;

        public static final int item_line_end_04 = 2130838106;

        public static final int item_line_end_05 = 2130838107;

        public static final int item_line_end_06 = 2130838108;

        public static final int item_line_end_07 = 2130838109;

        public static final int item_line_end_08 = 2130838110;

        public static final int item_line_end_09 = 2130838111;

        public static final int item_line_end_10 = 2130838112;

        public static final int item_line_end_11 = 2130838113;

        public static final int kpopup_navigator_home = 2130838114;

        public static final int kpopup_navigator_home_selected = 2130838115;

        public static final int landscape_bg = 2130838116;

        public static final int left_more = 2130838117;

        public static final int list_item_bg = 2130838118;

        public static final int list_item_bg_selected = 2130838119;

        public static final int listitem_background_center = 2130838120;

        public static final int listitem_background_center_checked = 2130838121;

        public static final int listitem_background_center_normal = 2130838122;

        public static final int listitem_background_left = 2130838123;

        public static final int listitem_background_left_checked = 2130838124;

        public static final int listitem_background_left_normal = 2130838125;

        public static final int listitem_background_right = 2130838126;

        public static final int listitem_background_right_checked = 2130838127;

        public static final int listitem_background_right_normal = 2130838128;

        public static final int listitem_font_size_decrease = 2130838129;

        public static final int listitem_font_size_decrease_checked = 2130838130;

        public static final int listitem_font_size_decrease_normal = 2130838131;

        public static final int listitem_font_size_increase = 2130838132;

        public static final int listitem_font_size_increase_checked = 2130838133;

        public static final int listitem_font_size_increase_normal = 2130838134;

        public static final int listitem_font_size_value = 2130838135;

        public static final int listitem_font_size_value_checked = 2130838136;

        public static final int listitem_font_size_value_normal = 2130838137;

        public static final int listitem_size_background_left = 2130838138;

        public static final int listitem_size_background_left_normal = 2130838139;

        public static final int listitem_size_background_left_selected = 2130838140;

        public static final int listitem_size_background_right = 2130838141;

        public static final int listitem_size_background_right_normal = 2130838142;

        public static final int listitem_size_background_right_selected = 2130838143;

        public static final int logo_google_bg = 2130838144;

        public static final int logo_google_divider = 2130838145;

        public static final int logo_google_small = 2130838146;

        public static final int logo_manager = 2130838147;

        public static final int logo_tf = 2130838148;

        public static final int logo_tf_bg = 2130838149;

        public static final int logo_tf_divider = 2130838150;

        public static final int logo_tf_small = 2130838151;

        public static final int magnifier = 2130838152;

        public static final int main_bg = 2130838153;

        public static final int menu_about = 2130838154;

        public static final int menu_edit = 2130838155;

        public static final int menu_file = 2130838156;

        public static final int menu_find = 2130838157;

        public static final int menu_fullscreen = 2130838158;

        public static final int menu_normalscreen = 2130838159;

        public static final int menu_preferences = 2130838160;

        public static final int menu_print = 2130838161;

        public static final int menu_texttospeech = 2130838162;

        public static final int menu_view = 2130838163;

        public static final int menu_zoom = 2130838164;

        public static final int overscroll_glow = 2130838165;

        public static final int picture_border = 2130838166;

        public static final int portrait_bg = 2130838167;

        public static final int quick_menu_logo = 2130838168;

        public static final int right_more = 2130838169;

        public static final int round_box = 2130838170;

        public static final int scribble_pad = 2130838171;

        public static final int scribble_pad_delete = 2130838172;

        public static final int scribble_pad_done = 2130838173;

        public static final int scribble_pad_draw = 2130838174;

        public static final int scribble_pad_fill_color = 2130838175;

        public static final int scribble_pad_line_color = 2130838176;

        public static final int scribble_pad_pan = 2130838177;

        public static final int seekbar_progress_color = 2130838178;

        public static final int seekbar_slider = 2130838179;

        public static final int separator = 2130838180;

        public static final int shape_rect_color_preview = 2130838181;

        public static final int shape_rounded_color_preview = 2130838182;

        public static final int shape_style_01_01 = 2130838183;

        public static final int shape_style_01_02 = 2130838184;

        public static final int shape_style_01_03 = 2130838185;

        public static final int shape_style_01_04 = 2130838186;

        public static final int shape_style_01_05 = 2130838187;

        public static final int shape_style_01_06 = 2130838188;

        public static final int shape_style_02_01 = 2130838189;

        public static final int shape_style_02_02 = 2130838190;

        public static final int shape_style_02_03 = 2130838191;

        public static final int shape_style_02_04 = 2130838192;

        public static final int shape_style_02_05 = 2130838193;

        public static final int shape_style_02_06 = 2130838194;

        public static final int shape_style_03_01 = 2130838195;

        public static final int shape_style_03_02 = 2130838196;

        public static final int shape_style_03_03 = 2130838197;

        public static final int shape_style_03_04 = 2130838198;

        public static final int shape_style_03_05 = 2130838199;

        public static final int shape_style_03_06 = 2130838200;

        public static final int shape_style_04_01 = 2130838201;

        public static final int shape_style_04_02 = 2130838202;

        public static final int shape_style_04_03 = 2130838203;

        public static final int shape_style_04_04 = 2130838204;

        public static final int shape_style_04_05 = 2130838205;

        public static final int shape_style_04_06 = 2130838206;

        public static final int shape_style_05_01 = 2130838207;

        public static final int shape_style_05_02 = 2130838208;

        public static final int shape_style_05_03 = 2130838209;

        public static final int shape_style_05_04 = 2130838210;

        public static final int shape_style_05_05 = 2130838211;

        public static final int shape_style_05_06 = 2130838212;

        public static final int shape_style_06_01 = 2130838213;

        public static final int shape_style_06_02 = 2130838214;

        public static final int shape_style_06_03 = 2130838215;

        public static final int shape_style_06_04 = 2130838216;

        public static final int shape_style_06_05 = 2130838217;

        public static final int shape_style_06_06 = 2130838218;

        public static final int share_icon = 2130838219;

        public static final int show_frame_gallery_thumb = 2130838220;

        public static final int show_icon_downarrow = 2130838221;

        public static final int show_icon_insert_slide_quick_button = 2130838222;

        public static final int show_icon_insert_slide_quick_button_portrait = 2130838223;

        public static final int show_icon_insert_slide_quick_disable = 2130838224;

        public static final int show_icon_insert_slide_quick_disable_portrait = 2130838225;

        public static final int show_icon_insert_slide_quick_normal = 2130838226;

        public static final int show_icon_insert_slide_quick_normal_portrait = 2130838227;

        public static final int show_icon_insert_slide_quick_selected = 2130838228;

        public static final int show_icon_insert_slide_quick_selected_portrait = 2130838229;

        public static final int show_icon_leftarrow = 2130838230;

        public static final int show_icon_menu_note = 2130838231;

        public static final int show_icon_menu_slideshow = 2130838232;

        public static final int show_icon_notepreview_down = 2130838233;

        public static final int show_icon_notepreview_up = 2130838234;

        public static final int show_icon_rightarrow = 2130838235;

        public static final int show_icon_slideshow = 2130838236;

        public static final int show_icon_slideshow_checked = 2130838237;

        public static final int show_icon_slideshow_exit = 2130838238;

        public static final int show_icon_slideshow_next = 2130838239;

        public static final int show_icon_slideshow_normal = 2130838240;

        public static final int show_icon_slideshow_note = 2130838241;

        public static final int show_icon_slideshow_prev = 2130838242;

        public static final int show_icon_slideshow_toolbar_bg = 2130838243;

        public static final int show_icon_slideshow_toolbar_line = 2130838244;

        public static final int show_icon_slideshow_toolbar_selected = 2130838245;

        public static final int show_icon_slideshow_unchecked = 2130838246;

        public static final int show_icon_slidespreview_guideline_horizontal = 2130838247;

        public static final int show_icon_slidespreview_guideline_vertical = 2130838248;

        public static final int show_icon_table_bandcol = 2130838249;

        public static final int show_icon_table_bandcol_normal = 2130838250;

        public static final int show_icon_table_bandcol_selected = 2130838251;

        public static final int show_icon_table_bandrow = 2130838252;

        public static final int show_icon_table_bandrow_normal = 2130838253;

        public static final int show_icon_table_bandrow_selected = 2130838254;

        public static final int show_icon_table_cell_col_width_normal = 2130838255;

        public static final int show_icon_table_cell_col_width_selected = 2130838256;

        public static final int show_icon_table_cell_down_normal = 2130838257;

        public static final int show_icon_table_cell_down_selected = 2130838258;

        public static final int show_icon_table_cell_left_normal = 2130838259;

        public static final int show_icon_table_cell_left_selected = 2130838260;

        public static final int show_icon_table_cell_right_normal = 2130838261;

        public static final int show_icon_table_cell_right_selected = 2130838262;

        public static final int show_icon_table_cell_row_height_normal = 2130838263;

        public static final int show_icon_table_cell_row_height_selected = 2130838264;

        public static final int show_icon_table_cell_up_normal = 2130838265;

        public static final int show_icon_table_cell_up_selected = 2130838266;

        public static final int show_icon_table_firstcol = 2130838267;

        public static final int show_icon_table_firstcol_normal = 2130838268;

        public static final int show_icon_table_firstcol_selected = 2130838269;

        public static final int show_icon_table_firstrow = 2130838270;

        public static final int show_icon_table_firstrow_normal = 2130838271;

        public static final int show_icon_table_firstrow_selected = 2130838272;

        public static final int show_icon_table_format_normal = 2130838273;

        public static final int show_icon_table_lastcol = 2130838274;

        public static final int show_icon_table_lastcol_normal = 2130838275;

        public static final int show_icon_table_lastcol_selected = 2130838276;

        public static final int show_icon_table_lastrow = 2130838277;

        public static final int show_icon_table_lastrow_normal = 2130838278;

        public static final int show_icon_table_lastrow_selected = 2130838279;

        public static final int show_icon_tool_bullet = 2130838280;

        public static final int show_icon_tool_decrease_indent = 2130838281;

        public static final int show_icon_tool_delete_shape = 2130838282;

        public static final int show_icon_tool_edit_text = 2130838283;

        public static final int show_icon_tool_edit_text_exit = 2130838284;

        public static final int show_icon_tool_edit_text_exit_checked = 2130838285;

        public static final int show_icon_tool_edit_text_exit_unchecked = 2130838286;

        public static final int show_icon_tool_format_delete_slide = 2130838287;

        public static final int show_icon_tool_format_insert_slide = 2130838288;

        public static final int show_icon_tool_format_shape = 2130838289;

        public static final int show_icon_tool_format_shape_fill_color = 2130838290;

        public static final int show_icon_tool_format_shape_line_color = 2130838291;

        public static final int show_icon_tool_format_shape_line_dash = 2130838292;

        public static final int show_icon_tool_format_shape_line_end = 2130838293;

        public static final int show_icon_tool_format_shape_line_width = 2130838294;

        public static final int show_icon_tool_format_shape_normal = 2130838295;

        public static final int show_icon_tool_format_slide = 2130838296;

        public static final int show_icon_tool_format_slide_background = 2130838297;

        public static final int show_icon_tool_format_slide_layout = 2130838298;

        public static final int show_icon_tool_increase_indent = 2130838299;

        public static final int show_icon_tool_insert_shape = 2130838300;

        public static final int show_icon_tool_insert_slide = 2130838301;

        public static final int show_icon_tool_insert_slide_normal = 2130838302;

        public static final int show_icon_tool_insert_slide_selected = 2130838303;

        public static final int show_icon_tool_insert_text_box = 2130838304;

        public static final int show_icon_tool_table_format = 2130838305;

        public static final int show_icon_uparrow = 2130838306;

        public static final int show_slide_background = 2130838307;

        public static final int show_slide_background_vertical = 2130838308;

        public static final int show_slides_background = 2130838309;

        public static final int show_slides_background_portrait = 2130838310;

        public static final int show_slides_background_shadow = 2130838311;

        public static final int show_slides_background_shadow_portrait = 2130838312;

        public static final int show_slides_closed_background_shadow = 2130838313;

        public static final int show_slides_closed_background_shadow_portrait = 2130838314;

        public static final int show_slides_closed_border = 2130838315;

        public static final int show_slides_closed_border_portrait = 2130838316;

        public static final int show_slides_open_background_shadow = 2130838317;

        public static final int show_slides_open_background_shadow_portrait = 2130838318;

        public static final int show_slides_selection = 2130838319;

        public static final int show_slides_selection_portrait = 2130838320;

        public static final int show_slidespreview_reorderview_border = 2130838321;

        public static final int specialcolor_normal = 2130838322;

        public static final int specialcolor_selected = 2130838323;

        public static final int tab_colorchooser_natural = 2130838324;

        public static final int tab_colorchooser_standard = 2130838325;

        public static final int text_select_handle_calc = 2130838326;

        public static final int text_select_handle_show = 2130838327;

        public static final int text_select_handle_write = 2130838328;

        public static final int textfield_formula = 2130838329;

        public static final int tfonline_login_logo = 2130838330;

        public static final int tfp_arrow_down = 2130838331;

        public static final int tfp_arrow_left = 2130838332;

        public static final int tfp_arrow_right = 2130838333;

        public static final int tfp_arrow_up = 2130838334;

        public static final int tfp_btn_background = 2130838335;

        public static final int tfp_btn_comments = 2130838336;

        public static final int tfp_btn_edit = 2130838337;

        public static final int tfp_btn_hover = 2130838338;

        public static final int tfp_btn_pageview = 2130838339;

        public static final int tfp_btn_readingview = 2130838340;

        public static final int tfp_btn_search = 2130838341;

        public static final int tfp_btn_search_close = 2130838342;

        public static final int tfp_btn_search_next = 2130838343;

        public static final int tfp_btn_search_next_disabled = 2130838344;

        public static final int tfp_btn_search_next_enabled = 2130838345;

        public static final int tfp_btn_search_prev = 2130838346;

        public static final int tfp_btn_search_prev_disabled = 2130838347;

        public static final int tfp_btn_search_prev_enabled = 2130838348;

        public static final int tfp_btn_speak_now = 2130838349;

        public static final int tfp_cur_select_text = 2130838350;

        public static final int tfp_ic_app = 2130838351;

        public static final int tfp_ic_comment_arrow = 2130838352;

        public static final int tfp_ic_comment_callout = 2130838353;

        public static final int tfp_ic_comment_cloud = 2130838354;

        public static final int tfp_ic_comment_line = 2130838355;

        public static final int tfp_ic_comment_oval = 2130838356;

        public static final int tfp_ic_comment_pencil = 2130838357;

        public static final int tfp_ic_comment_polygon = 2130838358;

        public static final int tfp_ic_comment_polygon_line = 2130838359;

        public static final int tfp_ic_comment_rectangle = 2130838360;

        public static final int tfp_ic_comment_stamp = 2130838361;

        public static final int tfp_ic_comment_sticky_note = 2130838362;

        public static final int tfp_ic_comment_text_box = 2130838363;

        public static final int tfp_ic_comment_text_edit = 2130838364;

        public static final int tfp_ic_list_collapse = 2130838365;

        public static final int tfp_ic_list_expand = 2130838366;

        public static final int tfp_ic_menu_about = 2130838367;

        public static final int tfp_ic_menu_bookmarks = 2130838368;

        public static final int tfp_ic_menu_brightness = 2130838369;

        public static final int tfp_ic_menu_display_mode = 2130838370;

        public static final int tfp_ic_menu_file = 2130838371;

        public static final int tfp_ic_menu_find = 2130838372;

        public static final int tfp_ic_menu_go_to_page = 2130838373;

        public static final int tfp_ic_menu_page_view = 2130838374;

        public static final int tfp_ic_menu_print = 2130838375;

        public static final int tfp_ic_menu_reading_view = 2130838376;

        public static final int tfp_ic_menu_zoom = 2130838377;

        public static final int tfp_land_thumb_background = 2130838378;

        public static final int tfp_land_thumb_hover = 2130838379;

        public static final int tfp_list_selected = 2130838380;

        public static final int tfp_port_thumb_background = 2130838381;

        public static final int tfp_port_thumb_hover = 2130838382;

        public static final int tfp_render_background = 2130838383;

        public static final int tfp_shape_search_bar_background = 2130838384;

        public static final int tfp_title_background = 2130838385;

        public static final int tfp_title_shadow = 2130838386;

		public static final int title_bar=0x7f020373;

		public static final int title_google=0x7f020374;

		public static final int title_icon=0x7f020375;

		public static final int title_intro=0x7f020376;

		public static final int title_mydocs=0x7f020377;

		public static final int title_onlinedocs=0x7f020378;

		public static final int top_menu_button_bg=0x7f020379;

		public static final int top_menu_button_normal=0x7f02037a;

		public static final int top_menu_button_pressed=0x7f02037b;

		public static final int tts=0x7f02037c;

		public static final int tts_play=0x7f02037d;

		public static final int tts_stop=0x7f02037e;

		public static final int up=0x7f02037f;

		public static final int write_about=0x7f020380;

		public static final int write_background_landscape=0x7f020381;

		public static final int write_background_portrait=0x7f020382;

		public static final int write_btn_begin_dimmed=0x7f020383;

		public static final int write_btn_begin_normal=0x7f020384;

		public static final int write_btn_begin_selected=0x7f020385;

		public static final int write_btn_bookmark=0x7f020386;

		public static final int write_btn_column_left=0x7f020387;

		public static final int write_btn_column_left_normal=0x7f020388;

		public static final int write_btn_column_left_selected=0x7f020389;

		public static final int write_btn_column_right=0x7f02038a;

		public static final int write_btn_column_right_normal=0x7f02038b;

		public static final int write_btn_column_right_selected=0x7f02038c;

		public static final int write_btn_column_single=0x7f02038d;

		public static final int write_btn_column_single_normal=0x7f02038e;

		public static final int write_btn_column_single_selected=0x7f02038f;

		public static final int write_btn_column_triple=0x7f020390;

		public static final int write_btn_column_triple_normal=0x7f020391;

		public static final int write_btn_column_triple_selected=0x7f020392;

		public static final int write_btn_column_twin=0x7f020393;

		public static final int write_btn_column_twin_normal=0x7f020394;

		public static final int write_btn_column_twin_selected=0x7f020395;

		public static final int write_btn_decrease_indent=0x7f020396;

		public static final int write_btn_end_dimmed=0x7f020397;

		public static final int write_btn_end_normal=0x7f020398;

		public static final int write_btn_end_selected=0x7f020399;

		public static final int write_btn_increase_indent=0x7f02039a;

		public static final int write_btn_linespacing_1=0x7f02039b;

		public static final int write_btn_linespacing_1_5=0x7f02039c;

		public static final int write_btn_linespacing_1_5_normal=0x7f02039d;

		public static final int write_btn_linespacing_1_5_selected=0x7f02039e;

		public static final int write_btn_linespacing_1_normal=0x7f02039f;

		public static final int write_btn_linespacing_1_selected=0x7f0203a0;

		public static final int write_btn_linespacing_2=0x7f0203a1;

		public static final int write_btn_linespacing_2_normal=0x7f0203a2;

		public static final int write_btn_linespacing_2_selected=0x7f0203a3;

		public static final int write_btn_linespacing_3=0x7f0203a4;

		public static final int write_btn_linespacing_3_normal=0x7f0203a5;

		public static final int write_btn_linespacing_3_selected=0x7f0203a6;

		public static final int write_btn_list_bullet_circle=0x7f0203a7;

		public static final int write_btn_list_bullet_circle_normal=0x7f0203a8;

		public static final int write_btn_list_bullet_circle_selected=0x7f0203a9;

		public static final int write_btn_list_bullet_empty_circle=0x7f0203aa;

		public static final int write_btn_list_bullet_empty_circle_normal=0x7f0203ab;

		public static final int write_btn_list_bullet_empty_circle_selected=0x7f0203ac;

		public static final int write_btn_list_bullet_square=0x7f0203ad;

		public static final int write_btn_list_bullet_square_normal=0x7f0203ae;

		public static final int write_btn_list_bullet_square_selected=0x7f0203af;

		public static final int write_btn_list_bullets=0x7f0203b0;

		public static final int write_btn_list_none=0x7f0203b1;

		public static final int write_btn_list_none_normal=0x7f0203b2;

		public static final int write_btn_list_none_selected=0x7f0203b3;

		public static final int write_btn_list_numbering_alpha_lower_brace=0x7f0203b4;

		public static final int write_btn_list_numbering_alpha_lower_brace_normal=0x7f0203b5;

		public static final int write_btn_list_numbering_alpha_lower_brace_selected=0x7f0203b6;

		public static final int write_btn_list_numbering_alpha_lower_dot=0x7f0203b7;

		public static final int write_btn_list_numbering_alpha_lower_dot_normal=0x7f0203b8;

		public static final int write_btn_list_numbering_alpha_lower_dot_selected=0x7f0203b9;

		public static final int write_btn_list_numbering_alpha_upper_dot=0x7f0203ba;

		public static final int write_btn_list_numbering_alpha_upper_dot_normal=0x7f0203bb;

		public static final int write_btn_list_numbering_alpha_upper_dot_selected=0x7f0203bc;

		public static final int write_btn_list_numbering_decimal_brace=0x7f0203bd;

		public static final int write_btn_list_numbering_decimal_brace_normal=0x7f0203be;

		public static final int write_btn_list_numbering_decimal_brace_selected=0x7f0203bf;

		public static final int write_btn_list_numbering_decimal_dot=0x7f0203c0;

		public static final int write_btn_list_numbering_decimal_dot_normal=0x7f0203c1;

		public static final int write_btn_list_numbering_decimal_dot_selected=0x7f0203c2;

		public static final int write_btn_list_numbering_roman_lower_dot=0x7f0203c3;

		public static final int write_btn_list_numbering_roman_lower_dot_normal=0x7f0203c4;

		public static final int write_btn_list_numbering_roman_lower_dot_selected=0x7f0203c5;

		public static final int write_btn_list_numbering_roman_upper_dot=0x7f0203c6;

		public static final int write_btn_list_numbering_roman_upper_dot_normal=0x7f0203c7;

		public static final int write_btn_list_numbering_roman_upper_dot_selected=0x7f0203c8;

		public static final int write_btn_list_numberings=0x7f0203c9;

		public static final int write_btn_list_selection=0x7f0203ca;

		public static final int write_btn_next_dimmed=0x7f0203cb;

		public static final int write_btn_next_normal=0x7f0203cc;

		public static final int write_btn_next_selected=0x7f0203cd;

		public static final int write_btn_paragraph=0x7f0203ce;

		public static final int write_btn_paragraph_normal=0x7f0203cf;

		public static final int write_btn_prev_dimmed=0x7f0203d0;

		public static final int write_btn_prev_normal=0x7f0203d1;

		public static final int write_btn_prev_selected=0x7f0203d2;

		public static final int write_btn_tts_stop=0x7f0203d3;

		public static final int write_btn_tts_stop_normal=0x7f0203d4;

		public static final int write_btn_tts_stop_selected=0x7f0203d5;

		public static final int write_btn_underline=0x7f0203d6;

		public static final int write_btn_underline_color=0x7f0203d7;

		public static final int write_btn_underline_dash=0x7f0203d8;

		public static final int write_btn_underline_dashdot=0x7f0203d9;

		public static final int write_btn_underline_dashdotdot=0x7f0203da;

		public static final int write_btn_underline_dashdotthick=0x7f0203db;

		public static final int write_btn_underline_dashthick=0x7f0203dc;

		public static final int write_btn_underline_dot=0x7f0203dd;

		public static final int write_btn_underline_dotdotthick=0x7f0203de;

		public static final int write_btn_underline_dotthick=0x7f0203df;

		public static final int write_btn_underline_double=0x7f0203e0;

		public static final int write_btn_underline_doublewave=0x7f0203e1;

		public static final int write_btn_underline_longdash=0x7f0203e2;

		public static final int write_btn_underline_longdasthick=0x7f0203e3;

		public static final int write_btn_underline_single=0x7f0203e4;

		public static final int write_btn_underline_thick=0x7f0203e5;

		public static final int write_btn_underline_wave=0x7f0203e6;

		public static final int write_btn_underline_wavethick=0x7f0203e7;

		public static final int write_btn_write_keyboard=0x7f0203e8;

		public static final int write_btn_write_keyboard_disable=0x7f0203e9;

		public static final int write_btn_write_keyboard_normal=0x7f0203ea;

		public static final int write_btn_write_keyboard_selected=0x7f0203eb;

		public static final int write_display_mode=0x7f0203ec;

		public static final int write_edit=0x7f0203ed;

		public static final int write_file=0x7f0203ee;

		public static final int write_find=0x7f0203ef;

		public static final int write_format_toolbar_align_center=0x7f0203f0;

		public static final int write_format_toolbar_align_justified=0x7f0203f1;

		public static final int write_format_toolbar_align_left=0x7f0203f2;

		public static final int write_format_toolbar_align_right=0x7f0203f3;

		public static final int write_format_toolbar_bg=0x7f0203f4;

		public static final int write_format_toolbar_bold=0x7f0203f5;

		public static final int write_format_toolbar_btn=0x7f0203f6;

		public static final int write_format_toolbar_btn_normal=0x7f0203f7;

		public static final int write_format_toolbar_btn_selected=0x7f0203f8;

		public static final int write_format_toolbar_bullets=0x7f0203f9;

		public static final int write_format_toolbar_button_fold=0x7f0203fa;

		public static final int write_format_toolbar_button_unfold=0x7f0203fb;

		public static final int write_format_toolbar_decrease=0x7f0203fc;

		public static final int write_format_toolbar_decrease_indent=0x7f0203fd;

		public static final int write_format_toolbar_increase=0x7f0203fe;

		public static final int write_format_toolbar_increase_indent=0x7f0203ff;

		public static final int write_format_toolbar_italic=0x7f020400;

		public static final int write_format_toolbar_numbering=0x7f020401;

		public static final int write_format_toolbar_separate=0x7f020402;

		public static final int write_format_toolbar_shadow=0x7f020403;

		public static final int write_format_toolbar_spin_center=0x7f020404;

		public static final int write_format_toolbar_spin_left=0x7f020405;

		public static final int write_format_toolbar_spin_left_normal=0x7f020406;

		public static final int write_format_toolbar_spin_left_selected=0x7f020407;

		public static final int write_format_toolbar_spin_right=0x7f020408;

		public static final int write_format_toolbar_spin_right_normal=0x7f020409;

		public static final int write_format_toolbar_spin_right_selected=0x7f02040a;

		public static final int write_format_toolbar_underline=0x7f02040b;

		public static final int write_hd_btn_begin=0x7f02040c;

		public static final int write_hd_btn_end=0x7f02040d;

		public static final int write_hd_btn_next=0x7f02040e;

		public static final int write_hd_btn_prev=0x7f02040f;

		public static final int write_menu_display_mode=0x7f020410;

		public static final int write_preferences=0x7f020411;

		public static final int write_view=0x7f020412;

		public static final int write_zoom=0x7f020413;
    }
    public static final class dimen {

		public static final int actionbar_height=0x7f08000b;

		public static final int actionbar_icon_size=0x7f080006;

		public static final int actionbar_item_height=0x7f080008;

		public static final int actionbar_item_icon_height=0x7f080030;

		public static final int actionbar_item_icon_width=0x7f08002f;

		public static final int actionbar_item_right_margin=0x7f080002;

		public static final int actionbar_item_width=0x7f080007;

		public static final int actionbar_left_edge_margin=0x7f080000;

		public static final int actionbar_right_edge_margin=0x7f080001;

		public static final int actionbar_toggle_button_width=0x7f080009;

		public static final int button_minWidth=0x7f08000c;

		public static final int calc_calc_marker_width=0x7f080081;

		public static final int calc_candidate_font_height=0x7f08007f;

		public static final int calc_candidate_vertical_padding=0x7f080080;

		public static final int calc_hpadding_other=0x7f080078;

		public static final int calc_hpadding_select=0x7f080077;

		public static final int calc_key_height=0x7f08007d;

		public static final int calc_key_height_land=0x7f08007e;

		public static final int calc_marker_height=0x7f080082;

		public static final int calc_rpadding_other=0x7f08007a;

		public static final int calc_rpadding_select=0x7f080079;

		public static final int calc_tab_first_hpadding=0x7f08007c;

		public static final int calc_tab_fixedNewButtonWidth=0x7f080071;

		public static final int calc_tab_fixedWidth=0x7f080072;

		public static final int calc_tab_font_height=0x7f080075;

		public static final int calc_tab_font_select_height=0x7f080076;

		public static final int calc_tab_height=0x7f080074;

		public static final int calc_tab_minWidth=0x7f080070;

		public static final int calc_tab_overlap_width=0x7f080073;

		public static final int calc_vpadding=0x7f08007b;

		public static final int caption_arrow_size=0x7f080015;

		public static final int captionbar_height=0x7f080014;

		public static final int captionbar_width=0x7f080013;

		public static final int color_chooser_button_height=0x7f080036;

		public static final int color_chooser_button_width=0x7f080035;

		public static final int color_chooser_item_gap=0x7f080017;

		public static final int color_chooser_item_size=0x7f080016;

		public static final int color_view_bottom_padding=0x7f080024;

		public static final int color_view_height=0x7f080021;

		public static final int color_view_height_in_popup=0x7f08002e;

		public static final int color_view_side_padding=0x7f080022;

		public static final int color_view_side_padding_on_actionbar=0x7f080025;

		public static final int color_view_top_bottom_padding_on_actionbar=0x7f080026;

		public static final int color_view_top_padding=0x7f080023;

		public static final int color_view_width=0x7f080020;

		public static final int color_view_width_in_popup=0x7f08002d;

		public static final int depthList_favorite_item_height=0x7f08004f;

		public static final int depthList_item_height=0x7f080051;

		public static final int depthList_item_width=0x7f080050;

		public static final int depth_arrow_size=0x7f080012;

		public static final int dictionary_height=0x7f080028;

		public static final int dictionary_width=0x7f080027;

		public static final int directory_chooser_dialog_height=0x7f08000e;

		public static final int directory_chooser_dialog_width=0x7f08000d;

		public static final int gallery_item_width=0x7f08004e;

		public static final int item_auto_shape_size=0x7f08003a;

		public static final int item_format_toolbar_icon_height=0x7f08003e;

		public static final int item_format_toolbar_icon_width=0x7f08003d;

		public static final int item_format_toolbar_spinner_icon_height=0x7f080040;

		public static final int item_format_toolbar_spinner_icon_width=0x7f08003f;

		public static final int item_height=0x7f080041;

		public static final int item_horizontal_padding=0x7f080029;

		public static final int item_icon_height=0x7f08002c;

		public static final int item_icon_width=0x7f08002b;

		public static final int item_image_group_icon_height=0x7f080034;

		public static final int item_image_group_icon_width=0x7f080033;

		public static final int item_image_icon_height=0x7f080032;

		public static final int item_image_icon_width=0x7f080031;

		public static final int item_spinner_icon_height=0x7f08003c;

		public static final int item_spinner_icon_width=0x7f08003b;

		public static final int item_vertical_padding=0x7f08002a;

		public static final int keyboard_button_height=0x7f080043;

		public static final int keyboard_button_width=0x7f080042;

		public static final int kpopup_max_height=0x7f080010;

		public static final int kpopup_max_width=0x7f08000f;

		public static final int locallist_first_top_padding=0x7f080052;

		public static final int palette_height=0x7f080019;

		public static final int palette_width=0x7f080018;

		public static final int pdf_actionbar_height=0x7f080047;

		public static final int pdf_actionbar_icon_size=0x7f080048;

		public static final int pdf_actionbar_margin=0x7f080049;

		public static final int pdf_actionbar_title_text_size=0x7f08004a;

		public static final int popupwindow_arrowsize=0x7f08000a;

		public static final int previewer_arc=0x7f08001a;

		public static final int previewer_center_padding=0x7f080039;

		public static final int previewer_height=0x7f080038;

		public static final int previewer_padding_bottom=0x7f08001e;

		public static final int previewer_padding_left=0x7f08001b;

		public static final int previewer_padding_right=0x7f08001c;

		public static final int previewer_padding_top=0x7f08001d;

		public static final int previewer_width=0x7f080037;

		public static final int recent_list_header_divider_height=0x7f080053;

		public static final int scribble_pad_item_right_margin=0x7f080005;

		public static final int scribble_pad_left_edge_margin=0x7f080003;

		public static final int scribble_pad_right_edge_margin=0x7f080004;

		public static final int seekbar_thumb_size=0x7f080044;

		public static final int selected_color_item_width=0x7f080011;

		public static final int show_edit_text_inline_padding=0x7f08006f;

		public static final int show_edit_text_root_view_padding=0x7f08006d;

		public static final int show_edit_text_visibility_adjustment=0x7f08006e;

		public static final int show_edit_text_zoom_control_padding=0x7f08006c;

		public static final int show_slides_view_height=0x7f080055;

		public static final int show_slides_view_honeycomb_height=0x7f080061;

		public static final int show_slides_view_honeycomb_horizontal_height=0x7f080067;

		public static final int show_slides_view_honeycomb_horizontal_marginbottom=0x7f080069;

		public static final int show_slides_view_honeycomb_horizontal_marginleft=0x7f08006a;

		public static final int show_slides_view_honeycomb_horizontal_marginright=0x7f08006b;

		public static final int show_slides_view_honeycomb_horizontal_margintop=0x7f080068;

		public static final int show_slides_view_honeycomb_horizontal_width=0x7f080066;

		public static final int show_slides_view_honeycomb_marginbottom=0x7f080063;

		public static final int show_slides_view_honeycomb_marginleft=0x7f080064;

		public static final int show_slides_view_honeycomb_marginright=0x7f080065;

		public static final int show_slides_view_honeycomb_margintop=0x7f080062;

		public static final int show_slides_view_honeycomb_width=0x7f080060;

		public static final int show_slides_view_horizontal_height=0x7f08005b;

		public static final int show_slides_view_horizontal_marginbottom=0x7f08005d;

		public static final int show_slides_view_horizontal_marginleft=0x7f08005e;

		public static final int show_slides_view_horizontal_marginright=0x7f08005f;

		public static final int show_slides_view_horizontal_margintop=0x7f08005c;

		public static final int show_slides_view_horizontal_width=0x7f08005a;

		public static final int show_slides_view_marginbottom=0x7f080057;

		public static final int show_slides_view_marginleft=0x7f080058;

		public static final int show_slides_view_marginright=0x7f080059;

		public static final int show_slides_view_margintop=0x7f080056;

		public static final int show_slides_view_width=0x7f080054;

		public static final int textSizeLarge=0x7f08004d;

		public static final int textSizeMedium=0x7f08004c;

		public static final int textSizeSmall=0x7f08004b;

		public static final int thumbPaddingFactor=0x7f08001f;

		public static final int tts_button_height=0x7f080046;

		public static final int tts_button_width=0x7f080045;
    }
    public static final class color {

		public static final int about_link_background_color=0x7f0b000c;

		public static final int about_link_text_color=0x7f0b000b;

		public static final int actionbar_label_color=0x7f0b0000;

		public static final int bg_top_menu_end=0x7f0b0028;

		public static final int bg_top_menu_start=0x7f0b0027;

		public static final int calc_bg_dark_transparent=0x7f0b0038;

		public static final int calc_separator=0x7f0b0037;

		public static final int calc_tab_title_hidden=0x7f0b0035;

		public static final int calc_tab_title_newTab=0x7f0b0036;

		public static final int calc_tab_title_selected=0x7f0b0033;

		public static final int calc_tab_title_unselected=0x7f0b0034;

		public static final int directory_chooser_bg_end=0x7f0b0008;

		public static final int directory_chooser_bg_start=0x7f0b0007;

		public static final int directory_chooser_divider_color=0x7f0b0006;

		public static final int filechooser_title=0x7f0b002e;

		public static final int filelist_divider=0x7f0b0003;

		public static final int filelist_info_text=0x7f0b0005;

		public static final int filelist_text=0x7f0b0004;

		public static final int home_menu_text=0x7f0b0024;

		public static final int home_menu_text_shadow=0x7f0b0025;

		public static final int home_new_text=0x7f0b0022;

		public static final int home_new_text_shadow=0x7f0b0023;

		public static final int list_item_bg_gradient_end=0x7f0b000a;

		public static final int list_item_bg_gradient_start=0x7f0b0009;

		public static final int login_remember_text_color=0x7f0b0021;

		public static final int logo_tf_bg_gradient_end=0x7f0b001f;

		public static final int logo_tf_bg_gradient_start=0x7f0b001e;

		public static final int logo_tf_divider=0x7f0b0020;

		public static final int main_bg_gradient_end=0x7f0b001d;

		public static final int main_bg_gradient_start=0x7f0b001c;

		public static final int notification_text_color=0x7f0b000d;

		public static final int online_banner_text=0x7f0b0031;

		public static final int online_sign_in=0x7f0b0032;

		public static final int online_username=0x7f0b002f;

		public static final int online_welcome=0x7f0b0030;

		public static final int pathtext=0x7f0b002c;

		public static final int pathtext_shadow=0x7f0b002d;

		public static final int popupwindow_background_color=0x7f0b0002;

		public static final int popupwindow_border_color=0x7f0b0001;

		public static final int recent_list_header_divider=0x7f0b002b;

		public static final int s_drop_popup_arrow=0x7f0b0019;

		public static final int s_drop_popup_background=0x7f0b0018;

		public static final int s_drop_popup_border=0x7f0b001a;

		public static final int s_outline_disable=0x7f0b0014;

		public static final int s_outline_enable=0x7f0b0013;

		public static final int s_outline_seperate=0x7f0b0015;

		public static final int s_seperate=0x7f0b001b;

		public static final int s_tab_background_gradient_end=0x7f0b0012;

		public static final int s_tab_background_gradient_start=0x7f0b0011;

		public static final int s_tab_name_selected=0x7f0b000f;

		public static final int s_tab_name_seperate=0x7f0b000e;

		public static final int s_tab_name_unselected=0x7f0b0010;

		public static final int s_text_disable=0x7f0b0017;

		public static final int s_text_enable=0x7f0b0016;

		public static final int slide_handle_text=0x7f0b0026;

		public static final int top_menu_fade_out=0x7f0b002a;

		public static final int top_menu_text=0x7f0b0029;
    }
    public static final class attr {

		public static final int animationDuration=0x7f010001;

		public static final int closedHandle=0x7f010004;

		public static final int openedHandle=0x7f010003;

		public static final int position=0x7f010002;

		public static final int spacing=0x7f010000;
    }
    public static final class array {

		public static final int back_key_entries=0x7f0a0002;

		public static final int calc_font_sizes=0x7f0a0008;

		public static final int calc_func_categories=0x7f0a000a;

		public static final int calc_indent_sizes=0x7f0a0009;

		public static final int calc_zoom_values=0x7f0a0007;

		public static final int colorchooser_standard_color_name=0x7f0a0001;

		public static final int colorchooser_standard_color_value=0x7f0a0000;

		public static final int download_dir_entries=0x7f0a0003;

		public static final int manager_filetype_name=0x7f0a0006;

		public static final int manager_newitem=0x7f0a0005;

		public static final int manager_sortby=0x7f0a0004;

		public static final int write_display_modes=0x7f0a000b;
    }
    public static final class anim {

		public static final int show_slide_in_left=0x7f040000;

		public static final int show_slide_in_right=0x7f040001;

		public static final int show_slide_out_left=0x7f040002;

		public static final int show_slide_out_right=0x7f040003;
    }
    public static final class layout {
        public static final int write_editor = 0x7f030067;
        public static final int write_fullscreen_controls = 0x7f03006a;
        public static final int write_hd_goto_controls = 0x7f03006b;
        public static final int write_viewer = 0x7f03006d;
    }
    public static final class menu {
        public static final int write_editor_context_menu = 0x7f0e0008;
    }
}
