package com.tf.thinkdroid.amarket;

public final class R {

    public final static class string {

        public static final int msg_download_cancelled = 2131296748;
        
        public static final int msg_download_completed = 2131296746;
        
        public static final int msg_download_failed = 2131296745;
        
        public static final int msg_download_prepared = 2131296749;
        
        public static final int msg_downloading = 2131296747;
        
        public static final int msg_enter_file_name = 2131296724;
        
        public static final int msg_enter_folder_name = 2131296718;
        
        public static final int msg_enter_passwd = 2131296765;
        
        public static final int msg_enter_password = 2131296370;
        
        public static final int msg_enter_username = 2131296764;
        
        public static final int msg_exist_file_name = 2131296797;
        
        public static final int msg_exist_folder_name = 2131296796;
        
        public static final int msg_exit = 2131296547;
        
        public static final int msg_extract_completed = 2131296794;
        
        public static final int msg_extract_failed = 2131296793;
        
        public static final int msg_extracting = 2131296791;
        
        public static final int msg_extracting_with_filename = 2131296792;
        
        public static final int msg_failed = 2131296363;
        
        public static final int msg_failed_to_open = 2131296366;
        
        public static final int msg_failed_to_save = 2131296367;
        
        public static final int msg_file_not_found = 2131296494;
        
        public static final int msg_found = 2131296806;
        
        public static final int msg_height = 2131296373;
        
        public static final int msg_insert_sdcard = 2131296378;
        
        public static final int msg_invalid_filename = 2131296798;
        
        public static final int msg_invalid_logininfo = 2131296768;
        
        public static final int msg_listfiles_failed = 2131296502;
        
        public static final int msg_load_listfiles = 2131296501;
        
        public static final int msg_loading = 2131296364;
        
        public static final int msg_loading_asis = 2131296410;
        
        public static final int msg_loggedout_from_server = 2131296496;
        
        public static final int msg_login = 2131296412;
        
        public static final int msg_login_failed = 2131296762;
        
        public static final int msg_logout = 2131296413;
        
        public static final int msg_logout_failed = 2131296763;
        
        public static final int msg_lost_password = 2131296386;
        
        public static final int msg_matches = 2131296369;
        
        public static final int msg_move_cancelled = 2131296735;
        
        public static final int msg_move_completed = 2131296734;
        
        public static final int msg_move_exist = 2131296733;
        
        public static final int msg_move_failed = 2131296736;
        
        public static final int msg_move_permission_denied = 2131296841;
        
        public static final int msg_newfile_failed = 2131296725;
        
        public static final int msg_newfolder_completed = 2131296720;
        
        public static final int msg_newfolder_failed = 2131296719;
        
        public static final int msg_no_contacts = 2131296435;
        
        public static final int msg_no_files = 2131296500;
        
        public static final int msg_no_matches = 2131296368;
        
        public static final int msg_no_network_connection = 2131296529;
        
        public static final int msg_no_sdcard = 2131296503;
        
        public static final int msg_not_enough_memory = 2131296376;
        
        public static final int msg_not_enough_sdcard_space = 2131296388;
        
        public static final int msg_not_found_product = 2131296800;
        
        public static final int msg_not_implemented = 2131296799;
        
        public static final int msg_notfound_app = 2131296784;
        
        public static final int msg_print_fail = 2131296383;
        
        public static final int msg_printing = 2131296382;
        
        public static final int msg_processing = 2131296411;
        
        public static final int msg_recent_file_not_found = 2131296809;
        
        public static final int msg_reenter_password = 2131296371;
        
        public static final int msg_remove_all_success = 2131296512;
        
        public static final int msg_remove_success = 2131296511;
        
        public static final int msg_rename_completed = 2131296729;
        
        public static final int msg_rename_confirm_extension = 2131296731;
        
        public static final int msg_rename_failed = 2131296728;
        
        public static final int msg_rename_proceessing = 2131296730;
        
        public static final int msg_same_directory = 2131296795;
        
        public static final int msg_saved_to = 2131296362;
        
        public static final int msg_saving = 2131296365;
        
        public static final int msg_search = 2131296803;
        
        public static final int msg_search_canceled = 2131296807;
        
        public static final int msg_search_hint = 2131296804;
        
        public static final int msg_search_no_files = 2131296808;
        
        public static final int msg_search_progress = 2131296805;
        
        public static final int msg_share_completed = 2131296780;
        
        public static final int msg_share_failed = 2131296779;
        
        public static final int msg_share_invalid_contact = 2131296781;
        
        public static final int msg_unlicensed = 2131296527;
        
        public static final int msg_upload_cancelled = 2131296756;
        
        public static final int msg_upload_completed = 2131296755;
        
        public static final int msg_upload_failed = 2131296753;
        
        public static final int msg_upload_prepared = 2131296752;
        
        public static final int msg_upload_size_exceeded = 2131296754;
        
        public static final int msg_uploading = 2131296757;
        
        public static final int msg_width = 2131296372;
        
        public static final int new_ = 2131296703;
        
        public static final int new_doc_title = 2131296721;
        
        public static final int new_file_hint = 2131296493;
        
        public static final int new_folder = 2131296704;
        
        public static final int new_folder_hint = 2131296717;
        
        public static final int new_folder_title = 2131296716;
        
        public static final int new_ppt_title = 2131296723;
        
        public static final int new_xls_title = 2131296722;
        
        public static final int no = 2131296320;
        
        public static final int none = 2131296337;
        
        public static final int normalscreen = 2131296278;
        
        public static final int object = 2131296291;
        
        public static final int object_properties = 2131296352;
        
        public static final int ok = 2131296321;
        
        public static final int oom_error_close_label = 2131296516;
        
        public static final int oom_error_continue_label = 2131296517;
        
        public static final int oom_error_msg = 2131296515;
        
        public static final int open = 2131296706;
        
        public static final int open_pdf = 2131296715;
        
        public static final int open_title = 2131296783;
        
        public static final int others = 2131296329;
        
        public static final int password = 2131296326;
        
        public static final int password_Incorrect = 2131296384;
        
        public static final int password_hint = 2131296760;
        
        public static final int paste = 2131296313;
        
        public static final int pref_back_key = 2131296491;
        
        public static final int pref_confirm_deletion = 2131296488;
        
        public static final int pref_confirm_deletion_summary = 2131296489;
        
        public static final int pref_download_dir = 2131296487;
        
        public static final int pref_show_hidden_files = 2131296490;
        
        public static final int preferences = 2131296270;
        
        public static final int prepare_print = 2131296402;
        
        public static final int print = 2131296339;
        
        public static final int properties = 2131296266;
        
        public static final int recent = 2131296698;
        
        public static final int redo = 2131296310;
        
        public static final int refresh = 2131296271;
        
        public static final int remember_label = 2131296761;
        
        public static final int rename = 2131296707;
        
        public static final int rename_label = 2131296726; 
        
        public static final int rename_title = 2131296727;
        
        public static final int retake = 2131296405;
        
        public static final int retry = 2131296519;
        
        public static final int save = 2131296268;
        
        public static final int save_as = 2131296284;
        
        public static final int save_to = 2131296281;
        
        public static final int saveas_msg_existing_file = 2131296486;
        
        public static final int search_result_title = 2131296801;
        
        public static final int search_title = 2131296802;
        
        public static final int select = 2131296285;
        
        public static final int select_all = 2131296286;
        
        public static final int select_line = 2131296288;
        
        public static final int select_paragraph = 2131296289;
        
        public static final int select_word = 2131296287;
        
        public static final int selected = 2131296513;
        
        public static final int send = 2131296267;
        
        public static final int send_title = 2131296769;
        
        public static final int shape_style = 2131296351;
        
        public static final int share = 2131296711;
        
        public static final int share_btn = 2131296788;
        
        public static final int share_email_label = 2131296786;
        
        public static final int share_message_label = 2131296787;
        
        public static final int show_desc_auto_orientation = 2131296870;
        
        public static final int show_desc_show_hidden_slides = 2131296872;
        
        public static final int show_filetype_ppt = 2131296873;
        
        public static final int show_filetype_pptx = 2131296874;
        
        public static final int show_label_add_text = 2131296890;
        
        public static final int show_label_auto_orientation = 2131296869;
        
        public static final int show_label_background = 2131296888;
        
        public static final int show_label_bullet = 2131296893;
        
        public static final int show_label_cancel = 2131296850;
        
        public static final int show_label_decrease_indent = 2131296894;
        
        public static final int show_label_delete_shape = 2131296880;
        
        public static final int show_label_delete_slide = 2131296883;
        
        public static final int show_label_deselect = 2131296889;
        
        public static final int show_label_duplicate = 2131296887;
        
        public static final int show_label_edit_table = 2131296878;
        
        public static final int show_label_edit_text = 2131296876;
        
        public static final int show_label_edit_text_exit = 2131296877;
        
        public static final int show_label_format_shape = 2131296881;
        
        public static final int show_label_format_slide = 2131296884;
        
        public static final int show_label_increase_indent = 2131296895;
        
        public static final int show_label_insert_slide = 2131296882;
        
        public static final int show_label_insert_textbox = 2131296879;
        
        public static final int show_label_note = 2131296854;
        
        public static final int show_label_ok = 2131296849;
        
        public static final int show_label_print = 2131296856;
        
        public static final int show_label_print_range = 2131296864;
        
        public static final int show_label_print_range_all = 2131296865;
        
        public static final int show_label_print_range_current = 2131296866;
        
        public static final int show_label_print_range_from = 2131296867;
        
        public static final int show_label_print_range_to = 2131296868;
        
        public static final int show_label_redo = 2131296892;
        
        public static final int show_label_show_hidden_slides = 2131296871;
        
        public static final int show_label_slide_background = 2131296886;
        
        public static final int show_label_slide_layout = 2131296885;
        
        public static final int show_label_slides = 2131296853;
        
        public static final int show_label_slideshow = 2131296855;
        
        public static final int show_label_text_editor = 2131296875;
        
        public static final int show_label_undo = 2131296891;
        
        public static final int show_msg_loading = 2131296857;
        
        public static final int show_msg_no_note = 2131296860;
        
        public static final int show_msg_no_slide = 2131296859;
        
        public static final int show_msg_out_of_memory = 2131296863;
        
        public static final int show_msg_print_fail = 2131296862;
        
        public static final int show_msg_printing = 2131296861;
        
        public static final int show_msg_zoom = 2131296858;
        
        public static final int show_pref_auto_orientation = 2131296844;
        
        public static final int show_pref_build_number = 2131296847;
        
        public static final int show_pref_create_backup_copy = 2131296843;
        
        public static final int show_pref_edit_text_zoom = 2131296848;
        
        public static final int show_pref_show_hidden_slides = 2131296845;
        
        public static final int show_pref_transition_type = 2131296846;
        
        public static final int show_title_app = 2131296851;
        
        public static final int show_title_preferences = 2131296852;
        
        public static final int show_virtualtext_body = 2131296898;
        
        public static final int show_virtualtext_picture = 2131296899;
        
        public static final int show_virtualtext_subtitle = 2131296897;
        
        public static final int show_virtualtext_title = 2131296896;
        
        public static final int size = 2131296301;
        
        public static final int small_caps = 2131296315;
        
        public static final int sort = 2131296276;
        
        public static final int sort_title = 2131296782;
        
        public static final int start = 2131296695;
        
        public static final int strike = 2131296316;
        
        public static final int subscript = 2131296300;
        
        public static final int superscript = 2131296299;
        
        public static final int table_properties = 2131296358; 
        public static final int table_style = 2131296359;
        
        public static final int table_style_options = 2131296360;
        
        public static final int template = 2131296699;
        
        public static final int template_document = 2131296831;
        
        public static final int template_presentation = 2131296833;
        
        public static final int template_spreadsheet = 2131296832;
        
        public static final int text = 2131296292;
        
        public static final int text_encoding = 2131296327;
        
        public static final int texttospeech = 2131296279;
        
        public static final int textviewer = 2131296508;
        
        public static final int tfcalc = 2131296262;
        
        public static final int tfp_all_pages_label = 2131296603;
        
        public static final int tfp_app_description = 2131296565;
        
        public static final int tfp_app_name = 2131296551;
        
        public static final int tfp_confirm_delete_comment = 2131296670;
        
        public static final int tfp_confirm_save = 2131296579;
        
        public static final int tfp_current_page_label = 2131296604;
        
        public static final int tfp_err_bad_catalog = 2131296552;
        
        public static final int tfp_err_cant_edit_comment = 2131296664;
        
        public static final int tfp_err_create_page_comment = 2131296665;
        
        public static final int tfp_err_damaged_file = 2131296553;
        
        public static final int tfp_err_invalid_page_num = 2131296572;
        
        public static final int tfp_err_invalid_page_range = 2131296607;
        
        public static final int tfp_err_loading_page = 2131296558;
        
        public static final int tfp_err_non_standard_security_handler = 2131296557;
        
        public static final int tfp_err_open_file = 2131296554;
        
        public static final int tfp_err_open_unknown = 2131296555;
        
        public static final int tfp_err_operation_failed = 2131296626;
        
        public static final int tfp_err_out_of_memory = 2131296556;
        
        public static final int tfp_err_read_only_file = 2131296689;
        
        public static final int tfp_err_search_length = 2131296685;
        
        public static final int tfp_err_send_storage = 2131296627;
        
        public static final int tfp_find_complete = 2131296597;
        
        public static final int tfp_find_hint = 2131296595;
        
        public static final int tfp_find_no_matches = 2131296596;
        
        public static final int tfp_finding = 2131296598;
        
        public static final int tfp_inducement_to_purchase_print = 2131296687;
        
        public static final int tfp_menu_about = 2131296568;
        
        public static final int tfp_menu_bookmarks = 2131296582;
        
        public static final int tfp_menu_brightness = 2131296621;
        
        public static final int tfp_menu_collapse = 2131296584;
        
        public static final int tfp_menu_delete = 2131296638;
        
        public static final int tfp_menu_display_mode = 2131296617;
        
        public static final int tfp_menu_edit = 2131296669;
        
        public static final int tfp_menu_expand = 2131296585;
        
        public static final int tfp_menu_file = 2131296609;
        
        public static final int tfp_menu_find = 2131296594;
        
        public static final int tfp_menu_go_to = 2131296583;
        
        public static final int tfp_menu_go_to_page = 2131296569;
        
        public static final int tfp_menu_horz_page_scrolling = 2131296683;
        
        public static final int tfp_menu_page_view = 2131296563;
        
        public static final int tfp_menu_print = 2131296600;
        
        public static final int tfp_menu_properties = 2131296588;
        
        public static final int tfp_menu_reading_view = 2131296562;
        
        public static final int tfp_menu_save = 2131296575;
        
        public static final int tfp_menu_save_as = 2131296623;
        
        public static final int tfp_menu_select_text = 2131296649;
        
        public static final int tfp_menu_send = 2131296586;
        
        public static final int tfp_menu_vert_page_scrolling = 2131296684;
        
        public static final int tfp_menu_zoom = 2131296610;
        
        public static final int tfp_menu_zoom_100 = 2131296615;
        
        public static final int tfp_menu_zoom_25 = 2131296612;
        
        public static final int tfp_menu_zoom_50 = 2131296613;
        
        public static final int tfp_menu_zoom_75 = 2131296614;
        
        public static final int tfp_menu_zoom_fit = 2131296611;
        
        public static final int tfp_menu_zoom_percent = 2131296616;
        
        public static final int tfp_misc_05_point = 2131296643;
        
        public static final int tfp_misc_1_point = 2131296644;
        
        public static final int tfp_misc_2_points = 2131296645;
        
        public static final int tfp_misc_3_points = 2131296646;
        
        public static final int tfp_misc_5_points = 2131296647;
        
        public static final int tfp_misc_9_points = 2131296648;
        
        public static final int tfp_misc_add_sticky_note = 2131296651;
        
        public static final int tfp_misc_cancel = 2131296571;
        
        public static final int tfp_misc_cancel_audio = 2131296622;
        
        public static final int tfp_misc_color = 2131296636;
        
        public static final int tfp_misc_comments = 2131296632;
        
        public static final int tfp_misc_comments_found = 2131296676;
        
        public static final int tfp_misc_copy = 2131296628;
        
        public static final int tfp_misc_crossout = 2131296635;
        
        public static final int tfp_misc_done = 2131296639;
        
        public static final int tfp_misc_draw_arrow = 2131296655;
        
        public static final int tfp_misc_draw_freehand = 2131296656;
        
        public static final int tfp_misc_draw_line = 2131296654;
        
        public static final int tfp_misc_draw_oval = 2131296653;
        
        public static final int tfp_misc_draw_rectangle = 2131296652;
        
        public static final int tfp_misc_draw_text_box = 2131296657;
        
        public static final int tfp_misc_emailing = 2131296587;
        
        public static final int tfp_misc_fill_color = 2131296662;
        
        public static final int tfp_misc_highlight = 2131296629;
        
        public static final int tfp_misc_line = 2131296659;
        
        public static final int tfp_misc_matches_found = 2131296682;
        
        public static final int tfp_misc_more = 2131296631;
        
        public static final int tfp_misc_negative_display = 2131296620;
        
        public static final int tfp_misc_no = 2131296578;
        
        public static final int tfp_misc_no_border = 2131296663;
        
        public static final int tfp_misc_no_color = 2131296688;
        
        public static final int tfp_misc_no_comments = 2131296674;
        
        public static final int tfp_misc_no_matches = 2131296680;
        
        public static final int tfp_misc_no_selection = 2131296671;
        
        public static final int tfp_misc_note = 2131296637;
        
        public static final int tfp_misc_ok = 2131296566;
        
        public static final int tfp_misc_one_comment = 2131296675;
        
        public static final int tfp_misc_one_match = 2131296681;
        
        public static final int tfp_misc_original_display = 2131296618;
        
        public static final int tfp_misc_oval = 2131296660;
        
        public static final int tfp_misc_page = 2131296564;
        
        public static final int tfp_misc_page_num = 2131296677;
        
        public static final int tfp_misc_page_range = 2131296602;
        
        public static final int tfp_misc_pencil = 2131296641;
        
        public static final int tfp_misc_positive_display = 2131296619;
        
        public static final int tfp_misc_rectangle = 2131296658;
        
        public static final int tfp_misc_scan_completed = 2131296673;
        
        public static final int tfp_misc_scanning = 2131296672;
        
        public static final int tfp_misc_search = 2131296630;
        
        public static final int tfp_misc_search_completed = 2131296679;
        
        public static final int tfp_misc_search_list = 2131296686;
        
        public static final int tfp_misc_searching = 2131296678;
        
        public static final int tfp_misc_select_all = 2131296650;
        
        public static final int tfp_misc_sticky_note = 2131296633;
        
        public static final int tfp_misc_text_box = 2131296661;
        
        public static final int tfp_misc_thickness = 2131296642;
        
        public static final int tfp_misc_underline = 2131296634;
        
        public static final int tfp_misc_undo = 2131296640;
        
        public static final int tfp_misc_yes = 2131296577;
        
        public static final int tfp_msg_blank_page = 2131296559;
        
        public static final int tfp_msg_err_loading_file = 2131296567;
        
        public static final int tfp_msg_err_loading_page = 2131296561;
        
        public static final int tfp_msg_no_read_mode = 2131296560;
        
        public static final int tfp_no_bookmarks = 2131296581;
        
        public static final int tfp_page_from_label = 2131296605;
        
        public static final int tfp_page_label = 2131296570;
        
        public static final int tfp_page_to_label = 2131296606;
        
        public static final int tfp_password_hint = 2131296573;
        
        public static final int tfp_password_instructions = 2131296574;
        
        public static final int tfp_preparing_page = 2131296608;
        
        public static final int tfp_prop_author = 2131296590;
        
        public static final int tfp_prop_keywords = 2131296592;
        
        public static final int tfp_prop_modified = 2131296593;
        
        public static final int tfp_prop_subject = 2131296591;
        
        public static final int tfp_prop_title = 2131296589;
        
        public static final int tfp_save_changes = 2131296624;
        
        public static final int tfp_save_complete = 2131296580;
        
        public static final int tfp_save_to_continue = 2131296625;
        
        public static final int tfp_security_comments = 2131296668;
        
        public static final int tfp_security_copy = 2131296667;
        
        public static final int tfp_security_print = 2131296601;
        
        public static final int tfp_text_copied = 2131296666;
        
        public static final int tfp_unknown_name = 2131296576;
        
        public static final int tfp_wait_page_load = 2131296599;
        
        public static final int tfpdf = 2131296264;
        
        public static final int tfshow = 2131296263;
        
        public static final int tfwrite = 2131296261;
        
        public static final int title_application_error = 2131296524;
        
        public static final int title_no_network_connection = 2131296528;
        
        public static final int title_purchase = 2131296520;
        
        public static final int title_unlicensed = 2131296526;
        
        public static final int top_menu_copy = 2131296823;
        
        public static final int top_menu_delete = 2131296827;
        
        public static final int top_menu_deselect_all = 2131296839;
        
        public static final int top_menu_download = 2131296828;
        
        public static final int top_menu_move = 2131296824;
        
        public static final int top_menu_new_folder = 2131296817;
        
        public static final int top_menu_open = 2131296821;
        
        public static final int top_menu_refresh = 2131296818;
        
        public static final int top_menu_remove = 2131296840;
        
        public static final int top_menu_rename = 2131296822;
        
        public static final int top_menu_search = 2131296820;
        
        public static final int top_menu_select_all = 2131296838;
        
        public static final int top_menu_send = 2131296825;
        
        public static final int top_menu_share = 2131296829;
        
        public static final int top_menu_sort = 2131296819;
        
        public static final int top_menu_upload = 2131296826;
        
        public static final int transparency = 2131296432;
        
        public static final int tts_install_message = 2131296550;
        
        public static final int tts_install_title = 2131296549;
        
        public static final int tts_title = 2131296548;
        
        public static final int txt_file_format = 2131296507;
        
        public static final int txt_file_size = 2131296505;
        
        public static final int txt_last_modify_date = 2131296506;
        
        public static final int txt_none_select_item = 2131296504;
        
        public static final int txt_welcome = 2131296816;
        
        public static final int undo = 2131296309;
        
        public static final int up_directory = 2131296498;
        
        public static final int up_directory_des = 2131296499;
        
        public static final int update = 2131296273;
        
        public static final int updater_check = 2131296810;
        
        public static final int updater_confirm_update = 2131296813;
        
        public static final int updater_download_completed = 2131296815;
        
        public static final int updater_download_started = 2131296814;
        
        public static final int updater_update_failed = 2131296811;
        
        public static final int updater_uptodate = 2131296812;
        
        public static final int upload = 2131296709;
        
        public static final int upload_cancel = 2131296713;
        
        public static final int upload_title = 2131296751;
        
        public static final int username_hint = 2131296759;
        
        public static final int view = 2131296283;
        
        public static final int view_error_log_label = 2131296437;
        
        public static final int webtop = 2131296697;
        
        public static final int write_bookmark = 2131297064;
        
        public static final int write_bookmark_add = 2131297065;
        
        public static final int write_bookmark_delete = 2131297066;
        
        public static final int write_bookmark_goto = 2131297067;
        
        public static final int write_bullets = 2131297076;
        
        public static final int write_columns = 2131297081;
        
        public static final int write_dictionary_english = 2131297086;
        
        public static final int write_dictionary_korean = 2131297087;
        
        public static final int write_dictionary_select_language = 2131297085;
        
        public static final int write_dictionary_title = 2131297092;
        
        public static final int write_display_mode = 2131297057;
        
        public static final int write_fit_to_screen_width = 2131297058;
        
        public static final int write_indent_decrease = 2131297078;
        
        public static final int write_indent_increase = 2131297079;
        
        public static final int write_label_docx_saveas = 2131297091;
        
    }
}
