package com.tf.thinkdroid.write;

public final class R {
    public static final class string {
        // write label
        public static final int write_label_docx_saveas=0x7f050343;
        
        // write pref
        public static final int write_display_mode=0x7f050321; 
        public static final int write_fit_to_screen_width=0x7f050322; 

        // write message
        public static final int msg_loading=0x7f05006c;


        // write ui
        public static final int write_bookmark=0x7f050328;
        public static final int write_bookmark_add=0x7f050329;
        public static final int write_bookmark_delete=0x7f05032a;
        public static final int write_bookmark_goto=0x7f05032b;
        public static final int write_indent_decrease=0x7f050336;
        public static final int write_indent_increase=0x7f050337;
        public static final int write_columns=0x7f050339;
        public static final int write_bullets=0x7f050334;
        public static final int write_dictionary_english=0x7f05033e;
        public static final int write_dictionary_korean=0x7f05033f;
        public static final int write_dictionary_select_language=0x7f05033d;
        public static final int write_dictionary_title=0x7f050344;

        // dialog
        public static final int msg_enter_passwd=0x7f0501fd;
        public static final int msg_enter_username=0x7f0501fc;
        public static final int retry = 0x7f050107;

        // for textviewer
        public static final int msg_file_not_found=0x7f0500ee;

        // new
        public static final int new_=0x7f0501bf;
        public static final int new_folder=0x7f0501c0;
        public static final int new_doc_title=0x7f0501d1;
        public static final int new_xls_title=0x7f0501d2;
        public static final int new_ppt_title=0x7f0501d3;
        public static final int new_folder_title=0x7f0501cc;        
        public static final int new_folder_hint=0x7f0501cd;        


        public static final int msg_remove_success=0x7f0500ff;
        public static final int msg_remove_all_success=0x7f050100;
        
        // Show
        public static final int show_label_delete_shape=0x7f050270;
        public static final int show_label_insert_slide=0x7f050272;
        public static final int show_label_format_shape=0x7f050271;
        public static final int show_label_format_slide=0x7f050274;
        public static final int show_label_slide_layout=0x7f050275;
        public static final int show_label_slide_background=0x7f050276;
        public static final int show_label_deselect=0x7f050279;
        public static final int show_label_background=0x7f050278;
        public static final int show_label_duplicate=0x7f050277;
        public static final int show_label_delete_slide=0x7f050273;
        public static final int show_label_edit_table=0x7f05026e;
        public static final int show_label_edit_text=0x7f05026c;
        public static final int show_label_edit_text_exit=0x7f05026d;
        public static final int show_label_insert_textbox=0x7f05026f;
        public static final int show_label_add_text=0x7f05027a;
        public static final int show_label_increase_indent=0x7f05027f;
        public static final int show_label_decrease_indent=0x7f05027e;
        public static final int show_label_bullet=0x7f05027d;
        public static final int show_label_ok=0x7f050251;
        public static final int show_label_cancel=0x7f050252;
        public static final int show_label_slideshow=0x7f050257;
        public static final int show_label_print=0x7f050258;
        public static final int show_label_note=0x7f050256;
        public static final int show_label_slides=0x7f050255;
        public static final int  show_msg_loading=0x7f050259;
        public static final int show_msg_zoom=0x7f05025a;
        public static final int show_msg_no_slide=0x7f05025b;
        public static final int show_msg_no_note=0x7f05025c;
        public static final int show_msg_printing=0x7f05025d;
        public static final int show_msg_print_fail=0x7f05025e;
        public static final int show_msg_out_of_memory=0x7f05025f;
        public static final int show_label_print_range=0x7f050260;
        public static final int show_label_print_range_all=0x7f050261;
        public static final int show_label_print_range_current=0x7f050262;
        public static final int show_label_print_range_from=0x7f050263;
        public static final int show_label_print_range_to=0x7f050264;
        public static final int show_pref_create_backup_copy=0x7f05024b;
        public static final int show_pref_transition_type=0x7f05024e;
        public static final int show_pref_show_hidden_slides=0x7f05024d;
        public static final int show_pref_build_number=0x7f05024f;
        public static final int show_pref_edit_text_zoom=0x7f050250;
        public static final int show_label_undo=0x7f05027b;
        public static final int show_label_redo=0x7f05027c;
        public static final int show_virtualtext_body=0x7f050282;
        public static final int show_pref_auto_orientation=0x7f05024c;
        public static final int  show_label_auto_orientation=0x7f050265;
        public static final int show_desc_auto_orientation=0x7f050266;
        public static final int show_label_show_hidden_slides=0x7f050267;

        public static final int show_desc_show_hidden_slides=0x7f050268;
        public static final int show_virtualtext_subtitle=0x7f050281;
        public static final int show_virtualtext_title=0x7f050280;
        public static final int show_virtualtext_picture=0x7f050283;
        public static final int show_filetype_ppt=0x7f050269;
        public static final int show_filetype_pptx=0x7f05026a;
        public static final int show_label_text_editor=0x7f05026b;

        public static final int msg_no_contacts = 0x7f0500b3;
        public static final int msg_reenter_password = 0x7f050073;
        
        // top menu (main, file list )
        public static final int top_menu_download = 0x7f05023c;
        public static final int top_menu_share = 0x7f05023d;
        public static final int top_menu_deselect_all = 0x7f050247;
        public static final int top_menu_select_all = 0x7f050246;
        public static final int top_menu_remove = 0x7f050248;
        public static final int top_menu_new_folder = 0x7f050231;
        public static final int top_menu_copy = 0x7f050237;
        public static final int top_menu_open = 0x7f050235;
        public static final int top_menu_delete = 0x7f05023b;
        public static final int top_menu_refresh = 0x7f050232;
        public static final int top_menu_upload = 0x7f05023a;
        public static final int top_menu_send = 0x7f050239;
        public static final int top_menu_rename = 0x7f050236;
        public static final int top_menu_move = 0x7f050238;
        public static final int top_menu_search = 0x7f050234;
        public static final int top_menu_sort = 0x7f050233;


        public static final int table_properties = 0x7f050066;
        public static final int object_properties = 0x7f050060;
        

        public static final int password_Incorrect = 0x7f050080;
        public static final int msg_recent_file_not_found = 0x7f050229;

        // tfp
        public static final int tfp_app_name = 0x7f050127;
        public static final int tfp_prop_modified = 0x7f050151;
        public static final int tfp_find_hint = 0x7f050153;
        public static final int  tfp_find_no_matches = 0x7f050154;
        public static final int tfp_find_complete = 0x7f050155;
        public static final int  tfp_menu_print = 0x7f050158;
        public static final int tfp_err_invalid_page_range = 0x7f05015f;
        public static final int tfp_err_create_page_comment = 0x7f050199;
        public static final int tfp_err_bad_catalog = 0x7f050128;
        public static final int tfp_err_damaged_file = 0x7f050129;
        public static final int tfp_err_open_file = 0x7f05012a;
        public static final int tfp_err_non_standard_security_handler = 0x7f05012d;
        public static final int tfp_err_open_unknown = 0x7f05012b;
        public static final int tfp_err_loading_page = 0x7f05012e;
        public static final int tfp_err_out_of_memory = 0x7f05012c;
        public static final int tfp_menu_reading_view = 0x7f050132;
        public static final int tfp_menu_page_view = 0x7f050133;
        public static final int tfp_misc_page = 0x7f050134;
        public static final int tfp_msg_blank_page = 0x7f05012f;
        public static final int tfp_msg_no_read_mode = 0x7f050130;
        public static final int tfp_misc_yes = 0x7f050141;
        public static final int tfp_msg_err_loading_page = 0x7f050131;
        public static final int tfp_menu_go_to_page = 0x7f050139;
        public static final int tfp_misc_search = 0x7f050176;
        public static final int tfp_misc_highlight = 0x7f050175;
        public static final int tfp_misc_more = 0x7f050177;
        public static final int tfp_misc_comments = 0x7f050178;
        public static final int tfp_misc_underline = 0x7f05017a;
        public static final int tfp_prop_title = 0x7f05014d;
        public static final int tfp_prop_subject = 0x7f05014f;
        public static final int tfp_prop_author = 0x7f05014e;
        public static final int tfp_menu_properties = 0x7f05014c;
        public static final int tfp_prop_keywords = 0x7f050150;
        public static final int tfp_err_read_only_file = 0x7f0501b1;
        public static final int tfp_misc_pencil = 0x7f050181;
        public static final int tfp_misc_copy = 0x7f050174;

        public static final int tfp_misc_done = 0x7f05017f;
        public static final int tfp_misc_undo = 0x7f050180;
        public static final int tfp_misc_thickness = 0x7f050182;
        public static final int tfp_misc_sticky_note = 0x7f050179;
        public static final int tfp_misc_select_all = 0x7f05018a;
        public static final int tfp_misc_add_sticky_note = 0x7f05018b;
        public static final int tfp_misc_draw_rectangle = 0x7f05018c;
        public static final int tfp_misc_draw_oval = 0x7f05018d;
        public static final int tfp_misc_draw_line = 0x7f05018e;
        public static final int tfp_misc_draw_arrow = 0x7f05018f;
        public static final int tfp_misc_draw_freehand = 0x7f050190;
        public static final int tfp_misc_draw_text_box = 0x7f050191;
        public static final int tfp_misc_rectangle = 0x7f050192;
        public static final int tfp_misc_oval = 0x7f050194;
        public static final int tfp_misc_line = 0x7f050193;
        public static final int tfp_misc_text_box = 0x7f050195;
        public static final int tfp_misc_fill_color = 0x7f050196;
        public static final int tfp_misc_no_border = 0x7f050197;
        public static final int tfp_msg_err_loading_file = 0x7f050137;
        public static final int tfp_misc_ok = 0x7f050136;
        public static final int tfp_misc_no_selection = 0x7f05019f;
        public static final int tfp_menu_edit = 0x7f05019d;
        public static final int tfp_menu_bookmarks = 0x7f050146;

        public static final int tfp_menu_delete = 0x7f05017e;
        public static final int tfp_all_pages_label = 0x7f05015b;
        public static final int tfp_app_description = 0x7f050135;
        public static final int tfp_confirm_delete_comment = 0x7f05019e;
        public static final int tfp_confirm_save = 0x7f050143;
        public static final int tfp_current_page_label = 0x7f05015c;
        public static final int tfp_err_cant_edit_comment = 0x7f050198;
        public static final int tfp_err_invalid_page_num = 0x7f05013c;
        public static final int tfp_err_operation_failed = 0x7f050172;
        public static final int tfp_err_search_length = 0x7f0501ad;
        public static final int tfp_err_send_storage = 0x7f050173;
        public static final int tfp_finding = 0x7f050156;
        public static final int tfp_inducement_to_purchase_print = 0x7f0501af;
        public static final int tfp_menu_about = 0x7f050138;
        public static final int tfp_menu_brightness = 0x7f05016d;
        public static final int tfp_menu_collapse = 0x7f050148;
        public static final int tfp_menu_display_mode = 0x7f050169;
        public static final int tfp_menu_expand = 0x7f050149;
        public static final int tfp_menu_file = 0x7f050161;
        public static final int tfp_menu_find = 0x7f050152;
        public static final int tfp_menu_go_to = 0x7f050147;
        public static final int tfp_menu_horz_page_scrolling = 0x7f0501ab;
        public static final int tfp_menu_save = 0x7f05013f;
        public static final int tfp_menu_save_as = 0x7f05016f;
        public static final int tfp_menu_select_text = 0x7f050189;
        public static final int tfp_menu_send = 0x7f05014a;
        public static final int tfp_menu_vert_page_scrolling = 0x7f0501ac;
        public static final int tfp_menu_zoom = 0x7f050162;
        public static final int tfp_menu_zoom_100 = 0x7f050167;
        public static final int tfp_menu_zoom_25 = 0x7f050164;
        public static final int tfp_menu_zoom_50 = 0x7f050165;
        public static final int tfp_menu_zoom_75 = 0x7f050166;
        public static final int tfp_menu_zoom_fit = 0x7f050163;
        public static final int tfp_menu_zoom_percent = 0x7f050168;
        public static final int tfp_misc_05_point = 0x7f050183;
        public static final int tfp_misc_1_point = 0x7f050184;
        public static final int tfp_misc_2_points = 0x7f050185;
        public static final int tfp_misc_3_points = 0x7f050186;
        public static final int tfp_misc_5_points = 0x7f050187;
        public static final int tfp_misc_9_points = 0x7f050188;
        public static final int tfp_misc_cancel = 0x7f05013b;
        public static final int tfp_misc_cancel_audio = 0x7f05016e;
        public static final int tfp_misc_color = 0x7f05017c;
        public static final int tfp_misc_comments_found = 0x7f0501a4;
        public static final int tfp_misc_crossout = 0x7f05017b;
        public static final int tfp_misc_emailing = 0x7f05014b;
        public static final int tfp_misc_matches_found = 0x7f0501aa;
        public static final int tfp_misc_negative_display = 0x7f05016c;
        public static final int tfp_misc_no = 0x7f050142;
        public static final int tfp_misc_no_color = 0x7f0501b0;
        public static final int tfp_misc_no_comments = 0x7f0501a2;
        public static final int tfp_misc_no_matches = 0x7f0501a8;
        public static final int tfp_misc_note = 0x7f05017d;
        public static final int tfp_misc_one_comment = 0x7f0501a3;
        public static final int tfp_misc_one_match = 0x7f0501a9;
        public static final int tfp_misc_original_display = 0x7f05016a;
        public static final int tfp_misc_page_num = 0x7f0501a5;
        public static final int tfp_misc_page_range = 0x7f05015a;
        public static final int tfp_misc_positive_display = 0x7f05016b;
        public static final int tfp_misc_scan_completed = 0x7f0501a1;
        public static final int tfp_misc_scanning = 0x7f0501a0;
        public static final int tfp_misc_search_completed = 0x7f0501a7;
        public static final int tfp_misc_search_list = 0x7f0501ae;
        public static final int tfp_misc_searching = 0x7f0501a6;
        public static final int tfp_no_bookmarks = 0x7f050145;
        public static final int tfp_page_from_label = 0x7f05015d;
        public static final int tfp_page_label = 0x7f05013a;
        public static final int tfp_page_to_label = 0x7f05015e;
        public static final int tfp_password_hint = 0x7f05013d;
        public static final int tfp_password_instructions = 0x7f05013e;
        public static final int tfp_preparing_page = 0x7f050160;
        public static final int tfp_save_changes = 0x7f050170;
        public static final int tfp_save_complete = 0x7f050144;
        public static final int tfp_save_to_continue = 0x7f050171;
        public static final int tfp_security_comments = 0x7f05019c;
        public static final int tfp_security_copy = 0x7f05019b;
        public static final int tfp_security_print = 0x7f050159;
        public static final int tfp_text_copied = 0x7f05019a;
        public static final int tfp_unknown_name = 0x7f050140;
        public static final int tfp_wait_page_load = 0x7f050157;
        
        public static final int none=0x7f050051;
        
        public static final int select=0x7f05001d;
        public static final int select_all=0x7f05001e;
        public static final int select_word=0x7f05001f;
        public static final int select_line=0x7f050020;
        public static final int select_paragraph=0x7f050021;
        public static final int redo=0x7f050036;
        public static final int undo=0x7f050035;
        public static final int size=0x7f05002d;
        public static final int transparency=0x7f0500b0;
        public static final int text=0x7f050024;
        public static final int password_hint=0x7f0501f8;
        public static final int view=0x7f05001b;

        public static final int object=0x7f050023;
        public static final int paste=0x7f050039;
        
        public static final int normalscreen=0x7f050016;
        public static final int texttospeech=0x7f050017;
        public static final int save_to=0x7f050019;
        

        
        public static final int msg_processing=0x7f05009b;
        
        public static final int shape_style=0x7f05005f;
        public static final int save=0x7f05000c;
        
        public static final int send=0x7f05000b;
        
        public static final int table_style=0x7f050067;
        public static final int table_style_options=0x7f050068;
        public static final int refresh=0x7f05000f;
        public static final int properties=0x7f05000a;
        public static final int print=0x7f050053;
        
        
        
        public static final int msg_saving=0x7f05006d;

        public static final int password=0x7f050046;
        public static final int remember_label=0x7f0501f9;
 

        public static final int msg_exit=0x7f050123;

        public static final int saveas_msg_existing_file = 0x7f0500e6;
        

        public static final int msg_saved_to = 0x7f05006a;

        public static final int txt_none_select_item = 0x7f0500f8;

        public static final int txt_last_modify_date = 0x7f0500fa;
        public static final int txt_file_format = 0x7f0500fb;

        public static final int up_directory = 0x7f0500f2;
        public static final int up_directory_des = 0x7f0500f3;
        public static final int msg_load_listfiles = 0x7f0500f5;
        public static final int msg_listfiles_failed = 0x7f0500f6;
        public static final int view_error_log_label = 0x7f0500b5;
        public static final int msg_no_network_connection = 0x7f050111;
        public static final int oom_error_msg = 0x7f050103;
        public static final int oom_error_close_label = 0x7f050104;
        public static final int oom_error_continue_label = 0x7f050105;
        
        public static final int new_file_hint=0x7f0500ed;
        
        public static final int msg_enter_file_name = 0x7f0501d4;
        public static final int msg_enter_folder_name = 0x7f0501ce;
        
        public static final int rename = 0x7f0501c3;
        
        public static final int rename_label = 0x7f0501d6;
        
        public static final int rename_title = 0x7f0501d7;
        
        public static final int msg_rename_completed = 0x7f0501d9;
        public static final int msg_rename_confirm_extension = 0x7f0501db;
        public static final int msg_move_completed = 0x7f0501de;
        public static final int recent=0x7f0501ba;
        public static final int txt_welcome = 0x7f050230;
        
        public static final int share = 0x7f0501c7;

        public static final int msg_share_completed = 0x7f05020c;
        public static final int txt_file_size = 0x7f0500f9;
        public static final int msg_not_enough_memory = 0x7f050078;
        public static final int msg_width = 0x7f050074;
        public static final int msg_height = 0x7f050075;

        public static final int  show_title_app = 0x7f050253;
        public static final int  show_title_preferences = 0x7f050254;

        public static final int msg_download_cancelled = 0x7f0501ec;
        public static final int msg_download_completed = 0x7f0501ea;
        public static final int msg_download_failed = 0x7f0501e9;
        public static final int msg_download_prepared = 0x7f0501ed;
        public static final int msg_downloading = 0x7f0501eb;
        public static final int msg_enter_password = 0x7f050072;
        public static final int msg_exist_file_name = 0x7f05021d;
        public static final int msg_exist_folder_name = 0x7f05021c;
        public static final int msg_extract_completed = 0x7f05021a;
        public static final int msg_extract_failed = 0x7f050219;
        public static final int msg_extracting = 0x7f050217;
        public static final int msg_extracting_with_filename = 0x7f050218;
        public static final int msg_failed = 0x7f05006b;
        public static final int msg_failed_to_open = 0x7f05006e;
        public static final int msg_failed_to_save = 0x7f05006f;
        public static final int msg_found = 0x7f050226;
        public static final int msg_insert_sdcard = 0x7f05007a;
        public static final int msg_invalid_filename = 0x7f05021e;
        public static final int msg_invalid_logininfo = 0x7f050200;
        public static final int msg_loading_asis = 0x7f05009a;
        public static final int msg_loggedout_from_server = 0x7f0500f0;
        public static final int msg_login = 0x7f05009c;
        public static final int msg_login_failed = 0x7f0501fa;
        public static final int msg_logout = 0x7f05009d;
        public static final int msg_logout_failed = 0x7f0501fb;
        public static final int msg_lost_password = 0x7f050082;
        public static final int msg_matches = 0x7f050071;
        public static final int msg_move_cancelled = 0x7f0501df;
        public static final int msg_move_exist = 0x7f0501dd;
        public static final int msg_move_failed = 0x7f0501e0;
        public static final int msg_move_permission_denied = 0x7f050249;
        public static final int msg_newfile_failed = 0x7f0501d5;
        public static final int msg_newfolder_completed = 0x7f0501d0;
        public static final int msg_newfolder_failed = 0x7f0501cf;
        public static final int msg_no_files = 0x7f0500f4;
        public static final int msg_no_matches = 0x7f050070;
        public static final int msg_no_sdcard = 0x7f0500f7;
        public static final int msg_not_enough_sdcard_space = 0x7f050084;
        public static final int msg_not_found_product = 0x7f050220;
        public static final int msg_not_implemented = 0x7f05021f;
        public static final int msg_notfound_app = 0x7f050210;
        public static final int msg_print_fail = 0x7f05007f;
        public static final int msg_printing = 0x7f05007e;
        public static final int msg_rename_failed = 0x7f0501d8;
        public static final int msg_rename_proceessing = 0x7f0501da;
        public static final int msg_same_directory = 0x7f05021b;
        public static final int msg_search = 0x7f050223;
        public static final int msg_search_canceled = 0x7f050227;
        public static final int msg_search_hint = 0x7f050224;
        public static final int msg_search_no_files = 0x7f050228;
        public static final int msg_search_progress = 0x7f050225;
        public static final int msg_share_failed = 0x7f05020b;
        public static final int msg_share_invalid_contact = 0x7f05020d;
        public static final int msg_unlicensed = 0x7f05010f;
        public static final int msg_upload_cancelled = 0x7f0501f4;
        public static final int msg_upload_completed = 0x7f0501f3;
        public static final int msg_upload_failed = 0x7f0501f1;
        public static final int msg_upload_prepared = 0x7f0501f0;
        public static final int msg_upload_size_exceeded = 0x7f0501f2;
        public static final int msg_uploading = 0x7f0501f5;
        public static final int no = 0x7f050040;
        public static final int ok = 0x7f050041;
        public static final int open = 0x7f0501c2;
        public static final int open_pdf = 0x7f0501cb;
        public static final int open_title = 0x7f05020f;
        public static final int others = 0x7f050049;
        public static final int pref_back_key = 0x7f0500eb;
        public static final int pref_confirm_deletion = 0x7f0500e8;
        public static final int pref_confirm_deletion_summary = 0x7f0500e9;
        public static final int pref_download_dir = 0x7f0500e7;
        public static final int pref_show_hidden_files = 0x7f0500ea;
        public static final int preferences = 0x7f05000e;
        public static final int prepare_print = 0x7f050092;
        public static final int retake = 0x7f050095;
        public static final int save_as = 0x7f05001c;
        public static final int search_result_title = 0x7f050221;
        public static final int search_title = 0x7f050222;
        public static final int selected = 0x7f050101;
        public static final int send_title = 0x7f050201;
        public static final int share_btn = 0x7f050214;
        public static final int share_email_label = 0x7f050212;
        public static final int share_message_label = 0x7f050213;
        public static final int small_caps = 0x7f05003b;
        public static final int sort = 0x7f050014;
        public static final int sort_title = 0x7f05020e;
        public static final int start = 0x7f0501b7;
        public static final int strike = 0x7f05003c;
        public static final int subscript = 0x7f05002c;
        public static final int superscript = 0x7f05002b;
        public static final int template = 0x7f0501bb;
        public static final int template_document = 0x7f05023f;
        public static final int template_presentation = 0x7f050241;
        public static final int template_spreadsheet = 0x7f050240;
        public static final int text_encoding = 0x7f050047;
        public static final int textviewer = 0x7f0500fc;
        public static final int tfcalc = 0x7f050006;
        public static final int tfpdf = 0x7f050008;
        public static final int tfshow = 0x7f050007;
        public static final int tfwrite = 0x7f050005;
        public static final int title_application_error = 0x7f05010c;
        public static final int title_no_network_connection = 0x7f050110;
        public static final int title_purchase = 0x7f050108;
        public static final int title_unlicensed = 0x7f05010e;
        public static final int tts_install_message = 0x7f050126;
        public static final int tts_install_title = 0x7f050125;
        public static final int tts_title = 0x7f050124;
        public static final int update = 0x7f050011;
        public static final int updater_check = 0x7f05022a;
        public static final int updater_confirm_update = 0x7f05022d;
        public static final int updater_download_completed = 0x7f05022f;
        public static final int updater_download_started = 0x7f05022e;
        public static final int updater_update_failed = 0x7f05022b;
        public static final int updater_uptodate = 0x7f05022c;
        public static final int upload = 0x7f0501c5;
        public static final int upload_cancel = 0x7f0501c9;
        public static final int upload_title = 0x7f0501ef;
        public static final int username_hint = 0x7f0501f7;
        public static final int webtop = 0x7f0501b9;
    }
}
