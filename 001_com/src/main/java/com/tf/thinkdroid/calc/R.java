package com.tf.thinkdroid.calc;

/**
 * Generated resource-id class holding the id constants for the styleable, xml, style and
 * string resource groups.
 */
public final class R {
    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #DrawableFlowView} array.
         * @attr android:orientation
         */
        public static final int DrawableFlowView_android_orientation = 0;
        /**
         * <p>This symbol is the offset where the {@link com.tf.thinkdroid.calc.R.attr#spacing}
         * attribute's value can be found in the {@link #DrawableFlowView} array.
         * @attr spacing
         */
        public static final int DrawableFlowView_spacing = 1;
        /**
         * <p>This symbol is the offset where the {@link com.tf.thinkdroid.calc.R.attr#animationDuration}
         * attribute's value can be found in the {@link #ShowSlidingDrawer} array.
         * @attr animationDuration
         */
        public static final int ShowSlidingDrawer_animationDuration = 0;
        /**
         * <p>This symbol is the offset where the {@link com.tf.thinkdroid.calc.R.attr#position}
         * attribute's value can be found in the {@link #ShowSlidingDrawer} array.
         * @attr position
         */
        public static final int ShowSlidingDrawer_position = 1;
        /**
         * <p>This symbol is the offset where the {@link com.tf.thinkdroid.calc.R.attr#openedHandle}
         * attribute's value can be found in the {@link #ShowSlidingDrawer} array.
         * @attr openedHandle
         */
        public static final int ShowSlidingDrawer_openedHandle = 2;
        /**
         * <p>This symbol is the offset where the {@link com.tf.thinkdroid.calc.R.attr#closedHandle}
         * attribute's value can be found in the {@link #ShowSlidingDrawer} array.
         * @attr closedHandle
         */
        public static final int ShowSlidingDrawer_closedHandle = 3;
        /**
         * Attributes that can be used with a DrawableFlowView.
         * @see #DrawableFlowView_android_orientation
         * @see #DrawableFlowView_spacing
         */
        public static final int[] DrawableFlowView = {
            0x010100c4, 0x7f010000
        };
        /**
         * Attributes that can be used with a ShowSlidingDrawer.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ShowSlidingDrawer_animationDuration com.tf.thinkdroid.calc:animationDuration}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShowSlidingDrawer_position com.tf.thinkdroid.calc:position}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShowSlidingDrawer_openedHandle com.tf.thinkdroid.calc:openedHandle}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShowSlidingDrawer_closedHandle com.tf.thinkdroid.calc:closedHandle}</code></td><td></td></tr>
         * </table>
         * @see #ShowSlidingDrawer_animationDuration
         * @see #ShowSlidingDrawer_position
         * @see #ShowSlidingDrawer_openedHandle
         * @see #ShowSlidingDrawer_closedHandle
         */
        public static final int[] ShowSlidingDrawer = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
    };
    public static final class xml {
        public static final int calc_kb_formula_address=0x7f050000;
        public static final int calc_kb_formula_address_land=0x7f050001;
        public static final int calc_kb_formula_number1=0x7f050002;
        public static final int calc_kb_formula_number1_land=0x7f050003;
        public static final int calc_kb_formula_number2=0x7f050004;
        public static final int calc_kb_formula_number2_land=0x7f050005;
        public static final int calc_kb_formula_number3=0x7f050006;
        public static final int calc_kb_formula_number3_land=0x7f050007;
        public static final int calc_kb_number=0x7f050008;
        public static final int calc_kb_number_land=0x7f050009;
        public static final int preferences_launcher=0x7f05000a;
        public static final int preferences_manager=0x7f05000b;
        public static final int show_hd_preferences=0x7f05000c;
        public static final int show_preferences=0x7f05000d;
    };
    public static final class style {
        public static final int MinusButton=0x7f0d0008;
        public static final int PlusButton=0x7f0d0009;
        public static final int TextAppearance_Small_Link=0x7f0d0003;
        public static final int TextAppearance_Small_Link_Bold=0x7f0d0004;
        public static final int TextAppearance_Small_Link_Bold_Secondary=0x7f0d0005;
        public static final int TextApppearance_Title=0x7f0d0000;
        public static final int TextView_Des=0x7f0d0002;
        public static final int TextView_Title=0x7f0d0001;
        public static final int Theme_Dialog_NoTitleBar=0x7f0d0007;
        public static final int Theme_ProTitleBar=0x7f0d000c;
        public static final int Theme_Translucent_NoTitleBar_Center=0x7f0d0006;
        public static final int TitleBackgroundStyle=0x7f0d000a;
        public static final int TitleStyle=0x7f0d000b;
        public static final int calc_FormulaBarButton=0x7f0d0014;
        public static final int calc_Theme_NoBackground=0x7f0d0013;
        public static final int calc_Theme_NoTitleBarAndBackground=0x7f0d0015;
        public static final int home_menu=0x7f0d000f;
        public static final int home_menu_land=0x7f0d0010;
        public static final int home_newButton=0x7f0d000d;
        public static final int home_newButton_land=0x7f0d000e;
        public static final int online_banner=0x7f0d0012;
        public static final int top_menu=0x7f0d0011;
    };
    public static final class string {
        public static final int about=0x7f090012;
        public static final int accept=0x7f090097;
        public static final int actionbar_limited_mode_title_postfix=0x7f090091;
        public static final int activate_desc=0x7f0900a8;
        public static final int activate_now=0x7f0900a7;
        public static final int activate_result_failed_invalid_hardware=0x7f0900ab;
        public static final int activate_result_failed_network_error=0x7f0900aa;
        public static final int activate_result_failed_server_error=0x7f0900ac;
        public static final int activate_result_ok=0x7f0900a9;
        public static final int align=0x7f09002f;
        public static final int align_center=0x7f09004d;
        public static final int align_justified=0x7f09004f;
        public static final int align_left=0x7f09004c;
        public static final int align_right=0x7f09004e;
        public static final int all=0x7f090102;
        public static final int all_caps=0x7f09003a;
        public static final int app_name=0x7f090000;
        public static final int app_tfcalc=0x7f090002;
        public static final int app_tfshow=0x7f090003;
        public static final int app_tfwrite=0x7f090001;
        public static final int auto=0x7f090050;
        public static final int automatic=0x7f0900b1;
        public static final int bold=0x7f090029;
        public static final int brigthness=0x7f0900af;
        public static final int btn_new_doc=0x7f0901b2;
        public static final int btn_new_ppt=0x7f0901b4;
        public static final int btn_new_xls=0x7f0901b3;
        public static final int btn_open_hwp=0x7f0901b6;
        public static final int btn_open_pdf=0x7f0901b5;
        public static final int build_number=0x7f09004a;
        public static final int buy=0x7f090093;
        public static final int calc_add_shape_text=0x7f090311;
        public static final int calc_all=0x7f090306;
        public static final int calc_apply_data_to_chart=0x7f09031d;
        public static final int calc_autofill=0x7f090319;
        public static final int calc_autofit_col=0x7f0902fe;
        public static final int calc_autofit_row=0x7f0902fd;
        public static final int calc_bg_color=0x7f09030d;
        public static final int calc_border=0x7f090300;
        public static final int calc_bottom=0x7f090302;
        public static final int calc_cell=0x7f090313;
        public static final int calc_cell_selection=0x7f0902b2;
        public static final int calc_chart_edit_data=0x7f09031b;
        public static final int calc_chart_property=0x7f090316;
        public static final int calc_chart_style=0x7f090318;
        public static final int calc_chart_switch_row_column=0x7f09031c;
        public static final int calc_chart_type=0x7f090317;
        public static final int calc_col_in_chars=0x7f0902da;
        public static final int calc_col_width=0x7f0902d3;
        public static final int calc_copy=0x7f0902b4;
        public static final int calc_decimal_places=0x7f0902d4;
        public static final int calc_delete=0x7f0902b5;
        public static final int calc_delete_cell=0x7f0902f2;
        public static final int calc_delete_col=0x7f0902f1;
        public static final int calc_delete_row=0x7f0902f0;
        public static final int calc_done=0x7f09031e;
        public static final int calc_duplicate_shape=0x7f090310;
        public static final int calc_edit_shape_text=0x7f090312;
        public static final int calc_entire_column=0x7f0902bb;
        public static final int calc_entire_row=0x7f0902ba;
        public static final int calc_filter_export_xls=0x7f0902ea;
        public static final int calc_filter_export_xlsx=0x7f0902eb;
        public static final int calc_find_back=0x7f09030e;
        public static final int calc_fmt_accounting=0x7f0902c5;
        public static final int calc_fmt_currency=0x7f0902c4;
        public static final int calc_fmt_date=0x7f0902c6;
        public static final int calc_fmt_fraction=0x7f0902c9;
        public static final int calc_fmt_general=0x7f0902c2;
        public static final int calc_fmt_number=0x7f0902c3;
        public static final int calc_fmt_percentage=0x7f0902c8;
        public static final int calc_fmt_scientific=0x7f0902ca;
        public static final int calc_fmt_text=0x7f0902cb;
        public static final int calc_fmt_time=0x7f0902c7;
        public static final int calc_format=0x7f0902f6;
        public static final int calc_freeze_panes=0x7f0902cc;
        public static final int calc_func_common=0x7f0902af;
        public static final int calc_func_recent=0x7f0902ae;
        public static final int calc_func_wizard=0x7f0902ad;
        public static final int calc_goto=0x7f090287;
        public static final int calc_hd=0x7f090284;
        public static final int calc_hide=0x7f0902bc;
        public static final int calc_hide_col=0x7f0902f8;
        public static final int calc_hide_row=0x7f0902f7;
        public static final int calc_hr_center=0x7f090308;
        public static final int calc_indent=0x7f09030c;
        public static final int calc_input_array=0x7f0902c1;
        public static final int calc_input_multiple=0x7f0902c0;
        public static final int calc_input_single=0x7f0902bf;
        public static final int calc_input_type=0x7f0902d1;
        public static final int calc_insert=0x7f0902b3;
        public static final int calc_insert_cell=0x7f0902ef;
        public static final int calc_insert_chart=0x7f090315;
        public static final int calc_insert_col=0x7f0902ee;
        public static final int calc_insert_delete=0x7f0902ec;
        public static final int calc_insert_row=0x7f0902ed;
        public static final int calc_insert_textbox=0x7f09030f;
        public static final int calc_key_back=0x7f0902a3;
        public static final int calc_key_commit_bottom=0x7f09029e;
        public static final int calc_key_commit_right=0x7f09029d;
        public static final int calc_key_cursor_backward=0x7f09029b;
        public static final int calc_key_cursor_forward=0x7f09029c;
        public static final int calc_key_del=0x7f09029a;
        public static final int calc_key_enter=0x7f0902ac;
        public static final int calc_key_false=0x7f0902a5;
        public static final int calc_key_formula_number_1=0x7f0902a9;
        public static final int calc_key_formula_number_2=0x7f0902aa;
        public static final int calc_key_formula_number_3=0x7f0902ab;
        public static final int calc_key_fx=0x7f0902a7;
        public static final int calc_key_number_currency=0x7f09029f;
        public static final int calc_key_number_negative=0x7f0902a2;
        public static final int calc_key_number_percent=0x7f0902a0;
        public static final int calc_key_number_positive=0x7f0902a1;
        public static final int calc_key_range_address=0x7f0902a6;
        public static final int calc_key_true=0x7f0902a4;
        public static final int calc_key_txt=0x7f0902a8;
        public static final int calc_label_print_range=0x7f090288;
        public static final int calc_left=0x7f090303;
        public static final int calc_merge=0x7f0902ce;
        public static final int calc_merge_cell=0x7f0902f5;
        public static final int calc_msg_col_resize=0x7f090297;
        public static final int calc_msg_confirm_expand_selection=0x7f0902e8;
        public static final int calc_msg_delete_sheet=0x7f090320;
        public static final int calc_msg_empty_sheet=0x7f09028e;
        public static final int calc_msg_enter_ref=0x7f090291;
        public static final int calc_msg_enter_sheet_name=0x7f0902db;
        public static final int calc_msg_formula_array_modification=0x7f0902de;
        public static final int calc_msg_formula_circular_ref=0x7f0902dc;
        public static final int calc_msg_formula_invalid=0x7f0902dd;
        public static final int calc_msg_invalid_dir=0x7f09028d;
        public static final int calc_msg_invalid_ref=0x7f090290;
        public static final int calc_msg_invalid_sheet_name=0x7f0902e6;
        public static final int calc_msg_loading=0x7f0902e9;
        public static final int calc_msg_merge_multiple_data=0x7f0902e7;
        public static final int calc_msg_need_visible_sheet=0x7f0902e1;
        public static final int calc_msg_paste_invalid_selection=0x7f0902df;
        public static final int calc_msg_print_cancel=0x7f090293;
        public static final int calc_msg_print_current=0x7f090295;
        public static final int calc_msg_print_ok=0x7f090292;
        public static final int calc_msg_print_range_all=0x7f090294;
        public static final int calc_msg_protected_sheet=0x7f0902e0;
        public static final int calc_msg_row_resize=0x7f090296;
        public static final int calc_msg_searching=0x7f09028f;
        public static final int calc_msg_sheet_copied=0x7f0902e3;
        public static final int calc_msg_sheet_deleted=0x7f0902e4;
        public static final int calc_msg_sheet_inserted=0x7f0902e2;
        public static final int calc_msg_sheet_renamed=0x7f0902e5;
        public static final int calc_msg_shows_hidden_sheets=0x7f090298;
        public static final int calc_msg_title=0x7f09028c;
        public static final int calc_negative_nums=0x7f0902d6;
        public static final int calc_none=0x7f090301;
        public static final int calc_number_format=0x7f0902ff;
        public static final int calc_outer=0x7f090307;
        public static final int calc_preferences=0x7f090285;
        public static final int calc_remove=0x7f0902b0;
        public static final int calc_rename=0x7f0902be;
        public static final int calc_resize_col=0x7f0902fc;
        public static final int calc_resize_row=0x7f0902fb;
        public static final int calc_right=0x7f090304;
        public static final int calc_row_height=0x7f0902d2;
        public static final int calc_row_in_points=0x7f0902d9;
        public static final int calc_select_sheet=0x7f09028a;
        public static final int calc_shape_selection=0x7f0902b1;
        public static final int calc_shift_cells_down=0x7f0902b8;
        public static final int calc_shift_cells_left=0x7f0902b7;
        public static final int calc_shift_cells_right=0x7f0902b6;
        public static final int calc_shift_cells_up=0x7f0902b9;
        public static final int calc_show_hidden_sheets=0x7f09028b;
        public static final int calc_sort=0x7f0902d0;
        public static final int calc_sort_asc=0x7f0902f3;
        public static final int calc_sort_desc=0x7f0902f4;
        public static final int calc_symbol=0x7f0902d7;
        public static final int calc_title_app=0x7f090289;
        public static final int calc_title_delete_sheet=0x7f09031f;
        public static final int calc_tools=0x7f090314;
        public static final int calc_top=0x7f09030a;
        public static final int calc_top_bottom=0x7f090305;
        public static final int calc_type=0x7f0902d8;
        public static final int calc_unfreeze_panes=0x7f0902cd;
        public static final int calc_unhide=0x7f0902bd;
        public static final int calc_unhide_col=0x7f0902fa;
        public static final int calc_unhide_row=0x7f0902f9;
        public static final int calc_unmerge=0x7f0902cf;
        public static final int calc_untitled=0x7f090299;
        public static final int calc_use_1000_sep=0x7f0902d5;
        public static final int calc_vt_middle=0x7f090309;
        public static final int calc_worksheets=0x7f090286;
        public static final int calc_wrap_text=0x7f09030b;
        public static final int cancel=0x7f090042;
        public static final int caption_font_size=0x7f09008f;
        public static final int caption_natural_color=0x7f09008e;
        public static final int caption_standard_color=0x7f09008d;
        public static final int caption_table_input=0x7f090090;
        public static final int choose=0x7f090096;
        public static final int clipboard=0x7f090034;
        public static final int close=0x7f090043;
        public static final int color=0x7f09002e;
        public static final int colorchooser_natural=0x7f0900ae;
        public static final int colorchooser_standard=0x7f0900ad;
        public static final int confirm_deletion_des=0x7f090203;
        public static final int confirm_deletion_title=0x7f090202;
        public static final int confirm_removal_title=0x7f0900fd;
        public static final int contacts_btn=0x7f090215;
        public static final int copy=0x7f090037;
        public static final int copy_title=0x7f0901e2;
        public static final int copyright_tf_short=0x7f0901ff;
        public static final int create_backup_copy=0x7f09004b;
        public static final int cut=0x7f090038;
        public static final int decline=0x7f090098;
        public static final int delete=0x7f090031;
        public static final int delete_all=0x7f090010;
        public static final int delete_hyperlink=0x7f090086;
        public static final int delete_table=0x7f090069;
        public static final int dictionary=0x7f090018;
        public static final int directory=0x7f0900f1;
        public static final int directory_chooser=0x7f0900b2;
        public static final int download=0x7f0901c6;
        public static final int download_cancel=0x7f0901c8;
        public static final int download_title=0x7f0901e8;
        public static final int dstrike=0x7f09003d;
        public static final int edit=0x7f09001a;
        public static final int effect=0x7f090052;
        public static final int email_address_hint=0x7f090216;
        public static final int encrypted_document=0x7f090045;
        public static final int errlog_title=0x7f0900b4;
        public static final int exit=0x7f090048;
        public static final int extract=0x7f0901ca;
        public static final int file=0x7f090009;
        public static final int file_name=0x7f09007c;
        public static final int file_type=0x7f09007d;
        public static final int fileprop_appname=0x7f0900c9;
        public static final int fileprop_appversion=0x7f0900d2;
        public static final int fileprop_author=0x7f0900be;
        public static final int fileprop_basic=0x7f0900b8;
        public static final int fileprop_bytecount=0x7f0900d5;
        public static final int fileprop_category=0x7f0900ce;
        public static final int fileprop_charcount=0x7f0900c8;
        public static final int fileprop_charwithspacecount=0x7f0900d0;
        public static final int fileprop_codepage=0x7f0900d3;
        public static final int fileprop_comments=0x7f0900c0;
        public static final int fileprop_company=0x7f0900de;
        public static final int fileprop_createdtm=0x7f0900c4;
        public static final int fileprop_creator=0x7f0900ca;
        public static final int fileprop_description=0x7f0900cb;
        public static final int fileprop_extended=0x7f0900b9;
        public static final int fileprop_filename=0x7f0900ba;
        public static final int fileprop_filesize=0x7f0900bb;
        public static final int fileprop_filetype=0x7f0900e3;
        public static final int fileprop_hiddencount=0x7f0900da;
        public static final int fileprop_keywords=0x7f0900bf;
        public static final int fileprop_language=0x7f0900cf;
        public static final int fileprop_lastmodified=0x7f0900c5;
        public static final int fileprop_lastmodifiedby=0x7f0900cc;
        public static final int fileprop_lastprinted=0x7f0900c3;
        public static final int fileprop_lastsavedtm=0x7f0900e0;
        public static final int fileprop_linecount=0x7f0900d6;
        public static final int fileprop_location=0x7f0900e4;
        public static final int fileprop_manager=0x7f0900dd;
        public static final int fileprop_mmclipcount=0x7f0900db;
        public static final int fileprop_noinfo=0x7f0900b7;
        public static final int fileprop_notecouont=0x7f0900d9;
        public static final int fileprop_pagecount=0x7f0900c6;
        public static final int fileprop_parcount=0x7f0900d7;
        public static final int fileprop_presformat=0x7f0900d4;
        public static final int fileprop_revnumber=0x7f0900c2;
        public static final int fileprop_scale=0x7f0900dc;
        public static final int fileprop_security=0x7f0900df;
        public static final int fileprop_sharedoc=0x7f0900d1;
        public static final int fileprop_slidecount=0x7f0900d8;
        public static final int fileprop_subject=0x7f0900bd;
        public static final int fileprop_template=0x7f0900c1;
        public static final int fileprop_title=0x7f0900bc;
        public static final int fileprop_value_attachment=0x7f0900e5;
        public static final int fileprop_value_not_shared=0x7f0900e2;
        public static final int fileprop_value_shared=0x7f0900e1;
        public static final int fileprop_version=0x7f0900cd;
        public static final int fileprop_wordcount=0x7f0900c7;
        public static final int fileproperties=0x7f0900b6;
        public static final int fill_color=0x7f090059;
        public static final int find=0x7f090013;
        public static final int find_functions=0x7f09031a;
        public static final int font=0x7f090028;
        public static final int from_camera=0x7f090025;
        public static final int from_gallery=0x7f090026;
        public static final int from_scribble_pad=0x7f090027;
        public static final int fullscreen=0x7f090015;
        public static final int google=0x7f0901bc;
        public static final int help=0x7f0901bd;
        public static final int hyperlink=0x7f090085;
        public static final int hyperlink_email=0x7f09008a;
        public static final int hyperlink_text=0x7f090087;
        public static final int hyperlink_type=0x7f090088;
        public static final int hyperlink_web=0x7f090089;
        public static final int hyperlink_web_prefix=0x7f09008b;
        public static final int hyperlink_email_prefix=0x7f09008c;
        public static final int image_style=0x7f09005e;
        public static final int inducement_to_purchase_hwp=0x7f090114;
        public static final int inducement_to_purchase_print=0x7f090113;
        public static final int inducement_to_purchase_tfm=0x7f090112;
        public static final int input_method=0x7f09003e;
        public static final int insert=0x7f090030;
        public static final int insert_paragraph_break=0x7f090032;
        public static final int insert_shape=0x7f090022;
        public static final int insert_table=0x7f090062;
        public static final int insert_table_column=0x7f090064;
        public static final int insert_table_ok=0x7f090065;
        public static final int insert_table_row=0x7f090063;
        public static final int italic=0x7f09002a;
        public static final int keyboard=0x7f090033;
        public static final int label_accord=0x7f090106;
        public static final int label_cancel=0x7f090116;
        public static final int label_copyright=0x7f0900a6;
        public static final int label_delete=0x7f090120;
        public static final int label_done=0x7f09011b;
        public static final int label_exit=0x7f090119;
        public static final int label_fill_color=0x7f09011d;
        public static final int label_format=0x7f09011c;
        public static final int label_line_color=0x7f09011e;
        public static final int label_line_width=0x7f09011f;
        public static final int label_no=0x7f090118;
        public static final int label_ok=0x7f090115;
        public static final int label_print_range=0x7f090054;
        public static final int label_print_range_all=0x7f090055;
        public static final int label_print_range_current=0x7f090056;
        public static final int label_print_range_from=0x7f090057;
        public static final int label_print_range_to=0x7f090058;
        public static final int label_product=0x7f09009e;
        public static final int label_scribble_pad=0x7f09011a;
        public static final int label_switch_to_draw_mode=0x7f090122;
        public static final int label_switch_to_pan_mode=0x7f090121;
        public static final int label_yes=0x7f090117;
        public static final int later=0x7f090094;
        public static final int limited_mode=0x7f090061;
        public static final int line_color=0x7f09005a;
        public static final int line_dash=0x7f09005c;
        public static final int line_end=0x7f09005d;
        public static final int line_width=0x7f09005b;
        public static final int link_about=0x7f09009f;
        public static final int link_ack=0x7f0900a4;
        public static final int link_help=0x7f0900a0;
        public static final int link_privacy=0x7f0900a3;
        public static final int link_separator=0x7f0900a5;
        public static final int link_signup=0x7f0901fe;
        public static final int link_support=0x7f0900a1;
        public static final int link_terms=0x7f0900a2;
        public static final int livefolder_recently_used=0x7f0900ec;
        public static final int local=0x7f0901b8;
        public static final int login_label=0x7f0901f6;
        public static final int logout=0x7f0901c1;
        public static final int manager_delete_kind_file=0x7f090209;
        public static final int manager_delete_kind_folder=0x7f09020a;
        public static final int manager_help_url=0x7f0901be;
        public static final int manager_online_banner_beginners=0x7f090244;
        public static final int manager_online_banner_beginners_url=0x7f090245;
        public static final int manager_online_banner_signup=0x7f090242;
        public static final int manager_online_banner_signup_url=0x7f090243;
        public static final int manager_online_title_tf=0x7f09023e;
        public static final int market_amazon=0x7f09010a;
        public static final int market_android=0x7f090109;
        public static final int market_pub=0x7f090004;
        public static final int more=0x7f090044;
        public static final int move=0x7f0901c4;
        public static final int move_title=0x7f0901dc;
        public static final int msg_app_name=0x7f09007b;
        public static final int msg_application_error=0x7f09010d;
        public static final int msg_ask_to_save=0x7f090076;
        public static final int msg_calculating=0x7f090099;
        public static final int msg_cannot_cancel_save=0x7f090083;
        public static final int msg_cannot_copy=0x7f0901e6;
        public static final int msg_cannot_insert_over_size=0x7f090079;
        public static final int msg_cannot_move=0x7f0901e1;
        public static final int msg_cannot_open=0x7f090211;
        public static final int msg_cannot_open_encrypted_document=0x7f090081;
        public static final int msg_cannot_work_to_same_path=0x7f0901e7;
        public static final int msg_checking_license=0x7f09010b;
        public static final int msg_confirm_remove=0x7f0900fe;
        public static final int msg_connection_refused=0x7f0900ef;
        public static final int msg_copy_cancelled=0x7f0901e5;
        public static final int msg_copy_completed=0x7f0901e3;
        public static final int msg_copy_failed=0x7f0901e4;
        public static final int msg_create_backup_copy=0x7f090077;
        public static final int msg_delete_cancelled=0x7f090206;
        public static final int msg_delete_completed=0x7f090205;
        public static final int msg_delete_failed=0x7f090204;
        public static final int msg_delete_permission_denied=0x7f09024a;
        public static final int msg_delete_processing=0x7f090207;
        public static final int msg_directory_not_empty=0x7f090208;
        public static final int msg_download_cancel=0x7f0901ee;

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
        // shared strings the spreadsheet screens use, with their ids in the one id space
        public static final int msg_failed=0x7f09006b;
        public static final int msg_failed_to_open=0x7f09006e;
        public static final int msg_lost_password=0x7f090082;
        public static final int msg_no_matches=0x7f090070;
        public static final int msg_saved_to=0x7f09006a;
        public static final int msg_saving=0x7f09006d;
        public static final int no=0x7f090040;
        public static final int normalscreen=0x7f090016;
        public static final int object=0x7f090023;
        public static final int object_properties=0x7f090060;
        public static final int ok=0x7f090041;
        public static final int password_Incorrect=0x7f090080;
        public static final int paste=0x7f090039;
        public static final int preferences=0x7f09000e;
        public static final int prepare_print=0x7f090092;
        public static final int print=0x7f090053;
        public static final int properties=0x7f09000a;
        public static final int redo=0x7f090036;
        public static final int save=0x7f09000c;
        public static final int save_as=0x7f09001c;
        public static final int save_to=0x7f090019;
        public static final int send=0x7f09000b;
        public static final int size=0x7f09002d;
        public static final int text=0x7f090024;
        public static final int text_encoding=0x7f090047;
        public static final int tfcalc=0x7f090006;
        public static final int undo=0x7f090035;
        public static final int view=0x7f09001b;
    };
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

        public static final int top = 2131492890;

        public static final int topMenu = 2131493551;

        public static final int topMenu_non_select = 2131493552;

        public static final int top_menu_copy = 2131493541;

        public static final int top_menu_delete = 2131493545;

        public static final int top_menu_download = 2131493572;

        public static final int top_menu_move = 2131493542;

        public static final int top_menu_new_folder = 2131493546;

        public static final int top_menu_refresh = 2131493547;

        public static final int top_menu_rename = 2131493540;

        public static final int top_menu_search = 2131493549;

        public static final int top_menu_send = 2131493543;

        public static final int top_menu_share = 2131493573;

        public static final int top_menu_sort = 2131493548;

        public static final int top_menu_upload = 2131493544;

        public static final int top_sub_links = 2131493394;

        public static final int ui_print_range_all = 2131493578;

        public static final int ui_print_range_current = 2131493579;

        public static final int ui_print_range_from_text = 2131493581;

        public static final int ui_print_range_from_to = 2131493580;

        public static final int ui_print_range_group = 2131493577;

        public static final int ui_print_range_to_text = 2131493582;

        public static final int write_action_align_center = 2131493291;

        public static final int write_action_align_justified = 2131493293;

        public static final int write_action_align_left = 2131493290;

        public static final int write_action_align_right = 2131493292;

        public static final int write_action_bookmark = 2131493329;

        public static final int write_action_clipboard = 2131493325;

        public static final int write_action_column_bias_left = 2131493318;

        public static final int write_action_column_bias_right = 2131493319;

        public static final int write_action_column_single = 2131493315;

        public static final int write_action_column_triple = 2131493317;

        public static final int write_action_column_twin = 2131493316;

        public static final int write_action_copy = 2131493326;

        public static final int write_action_cut = 2131493327;

        public static final int write_action_delete_backward = 2131493321;

        public static final int write_action_delete_shape = 2131493256;

        public static final int write_action_delete_table = 2131493384;

        public static final int write_action_display_mode = 2131493232;

        public static final int write_action_edit = 2131493243;

        public static final int write_action_find = 2131493219;

        public static final int write_action_find_definition = 2131493258;

        public static final int write_action_find_next = 2131493221;

        public static final int write_action_find_previous = 2131493220;

        public static final int write_action_font = 2131493271;

        public static final int write_action_font_allcaps = 2131493280;

        public static final int write_action_font_bold = 2131493275;

        public static final int write_action_font_color = 2131493279;

        public static final int write_action_font_dstrike = 2131493283;

        public static final int write_action_font_emboss = 2131493286;

        public static final int write_action_font_engrave = 2131493287;

        public static final int write_action_font_italic = 2131493276;

        public static final int write_action_font_outline = 2131493284;

        public static final int write_action_font_shade = 2131493288;

        public static final int write_action_font_shadow = 2131493285;

        public static final int write_action_font_size = 2131493272;

        public static final int write_action_font_size_stepdown = 2131493274;

        public static final int write_action_font_size_stepup = 2131493273;

        public static final int write_action_font_smallcaps = 2131493281;

        public static final int write_action_font_strike = 2131493282;

        public static final int write_action_font_subscript = 2131493278;

        public static final int write_action_font_superscript = 2131493277;

        public static final int write_action_format_shape_add_textbox = 2131493382;

        public static final int write_action_format_shape_fill_color = 2131493374;

        public static final int write_action_format_shape_line_color = 2131493375;

        public static final int write_action_format_shape_line_dash = 2131493376;

        public static final int write_action_format_shape_line_dash_dash = 2131493358;

        public static final int write_action_format_shape_line_dash_dash_dot = 2131493359;

        public static final int write_action_format_shape_line_dash_long_dash = 2131493360;

        public static final int write_action_format_shape_line_dash_long_dash_dot = 2131493361;

        public static final int write_action_format_shape_line_dash_long_dash_dot_dot = 2131493362;

        public static final int write_action_format_shape_line_dash_round_dot = 2131493356;

        public static final int write_action_format_shape_line_dash_solid = 2131493355;

        public static final int write_action_format_shape_line_dash_square_dot = 2131493357;

        public static final int write_action_format_shape_line_end = 2131493377;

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

        public static final int write_action_format_shape_line_width = 2131493379;

        public static final int write_action_format_shape_line_width_group = 2131493378;

        public static final int write_action_format_shape_line_width_thicker = 2131493381;

        public static final int write_action_format_shape_line_width_thinner = 2131493380;

        public static final int write_action_fullscreen = 2131493230;

        public static final int write_action_goto_begin = 2131493210;

        public static final int write_action_goto_end = 2131493211;

        public static final int write_action_goto_next = 2131493213;

        public static final int write_action_goto_previous = 2131493212;

        public static final int write_action_indent_decrease = 2131493310;

        public static final int write_action_indent_increase = 2131493309;

        public static final int write_action_insert_auto_shape = 2131493255;

        public static final int write_action_insert_paragraph_break = 2131493322;

        public static final int write_action_insert_picture_from_camera = 2131493252;

        public static final int write_action_insert_picture_from_gallery = 2131493253;

        public static final int write_action_insert_shape = 2131493251;

        public static final int write_action_insert_shape_from_scribble_pad = 2131493254;

        public static final int write_action_insert_table = 2131493383;

        public static final int write_action_line_spacing_1 = 2131493311;

        public static final int write_action_line_spacing_1_5 = 2131493312;

        public static final int write_action_line_spacing_2 = 2131493313;

        public static final int write_action_line_spacing_3 = 2131493314;

        public static final int write_action_list = 2131493294;

        public static final int write_action_list_bullet_circle = 2131493299;

        public static final int write_action_list_bullet_empty_circle = 2131493300;

        public static final int write_action_list_bullet_none = 2131493295;

        public static final int write_action_list_bullet_square = 2131493301;

        public static final int write_action_list_bullets = 2131493297;

        public static final int write_action_list_numbering_alpha_lower_brace = 2131493306;

        public static final int write_action_list_numbering_alpha_lower_dot = 2131493305;

        public static final int write_action_list_numbering_alpha_upper_dot = 2131493304;

        public static final int write_action_list_numbering_decimal_brace = 2131493303;

        public static final int write_action_list_numbering_decimal_dot = 2131493302;

        public static final int write_action_list_numbering_none = 2131493296;

        public static final int write_action_list_numbering_roman_lower_dot = 2131493308;

        public static final int write_action_list_numbering_roman_upper_dot = 2131493307;

        public static final int write_action_list_numberings = 2131493298;

        public static final int write_action_move_caret = 2131493320;

        public static final int write_action_object_properties = 2131493257;

        public static final int write_action_open = 2131493209;

        public static final int write_action_paragraph = 2131493289;

        public static final int write_action_paste = 2131493328;

        public static final int write_action_redo = 2131493331;

        public static final int write_action_save = 2131493244;

        public static final int write_action_save_as = 2131493245;

        public static final int write_action_save_to = 2131493229;

        public static final int write_action_select = 2131493246;

        public static final int write_action_select_all = 2131493247;

        public static final int write_action_select_line = 2131493249;

        public static final int write_action_select_paragraph = 2131493250;

        public static final int write_action_select_word = 2131493248;

        public static final int write_action_send = 2131493225;

        public static final int write_action_show_about_activity = 2131493223;

        public static final int write_action_show_find_dialog = 2131493222;

        public static final int write_action_show_preferences_activity = 2131493226;

        public static final int write_action_show_print_dialog = 2131493233;

        public static final int write_action_show_properties_activity = 2131493224;

        public static final int write_action_show_save_to_activity = 2131493228;

        public static final int write_action_show_soft_input = 2131493323;

        public static final int write_action_show_soft_input_list = 2131493324;

        public static final int write_action_show_zoom_dialog = 2131493218;

        public static final int write_action_texttospeech = 2131493231;

        public static final int write_action_underline_color = 2131493336;

        public static final int write_action_underline_dash = 2131493344;

        public static final int write_action_underline_dashdot = 2131493348;

        public static final int write_action_underline_dashdotdot = 2131493350;

        public static final int write_action_underline_dashdotdotthick = 2131493351;

        public static final int write_action_underline_dashdotthick = 2131493349;

        public static final int write_action_underline_dashthick = 2131493345;

        public static final int write_action_underline_dot = 2131493342;

        public static final int write_action_underline_dotthick = 2131493343;

        public static final int write_action_underline_double = 2131493340;

        public static final int write_action_underline_doublewave = 2131493354;

        public static final int write_action_underline_longdash = 2131493346;

        public static final int write_action_underline_longdashthick = 2131493347;

        public static final int write_action_underline_single = 2131493339;

        public static final int write_action_underline_style = 2131493335;

        public static final int write_action_underline_thick = 2131493341;

        public static final int write_action_underline_undefine_btn_icon = 2131493337;

        public static final int write_action_underline_undefine_btn_text = 2131493338;

        public static final int write_action_underline_wave = 2131493352;

        public static final int write_action_underline_wavethick = 2131493353;

        public static final int write_action_undo = 2131493330;

        public static final int write_action_update_preferences = 2131493227;

        public static final int write_action_zoom = 2131493214;

        public static final int write_action_zoom_fit_to_display = 2131493217;

        public static final int write_action_zoom_in = 2131493215;

        public static final int write_action_zoom_out = 2131493216;

        public static final int write_control_admob = 2131493333;

        public static final int write_control_bookmark_add = 2131493683;

        public static final int write_control_bookmark_buttons = 2131493682;

        public static final int write_control_bookmark_delete = 2131493684;

        public static final int write_control_bookmark_goto = 2131493685;

        public static final int write_control_bookmark_list = 2131493681;

        public static final int write_control_container = 2131493235;

        public static final int write_control_editor_toolbar = 2131493332;

        public static final int write_control_find = 2131493239;

        public static final int write_control_find_stub = 2131493238;

        public static final int write_control_fullscreen = 2131493242;

        public static final int write_control_fullscreen_btn = 2131493686;

        public static final int write_control_goto = 2131493241;

        public static final int write_control_goto_begin = 2131493687;

        public static final int write_control_goto_end = 2131493690;

        public static final int write_control_goto_next = 2131493689;

        public static final int write_control_goto_previous = 2131493688;

        public static final int write_control_goto_stub = 2131493240;

        public static final int write_control_rootview = 2131493234;

        public static final int write_control_soft_keyboard = 2131493334;

        public static final int write_control_zoom = 2131493237;

        public static final int write_control_zoom_stub = 2131493236;

        public static final int write_group_menu_align = 2131493262;

        public static final int write_group_menu_caps = 2131493260;

        public static final int write_group_menu_column = 2131493263;

        public static final int write_group_menu_linespacing = 2131493264;

        public static final int write_group_menu_list_bullet = 2131493265;

        public static final int write_group_menu_list_font_area = 2131493270;

        public static final int write_group_menu_list_font_effect = 2131493269;

        public static final int write_group_menu_list_font_style = 2131493268;

        public static final int write_group_menu_list_numbering_1 = 2131493266;

        public static final int write_group_menu_list_numbering_2 = 2131493267;

        public static final int write_group_menu_strike = 2131493261;

        public static final int write_group_menu_vert_align = 2131493259;

        public static final int write_menu_file = 2131493208;

        public static final int write_password_dialog_password = 2131493691;

        public static final int write_text_to_speech_start_button = 2131493388;

        public static final int write_text_to_speech_stop_button = 2131493389;

        public static final int transparency_text = 2131493468;

        public static final int transparency_bar = 2131493469;

        public static final int tfp_view_spacer = 2131493662;

        public static final int tfp_title_shadow = 2131493657;

        public static final int tfp_title_bar = 2131493643;

        public static final int tfp_title = 2131493622;

        public static final int tfp_zoom_controls = 2131493673;

        public static final int tts_play = 2131493675;

        public static final int tts_progress = 2131493674;

        public static final int tts_stop = 2131493676;

        public static final int title = 2131493482;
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

        public static final int btn_align = 2130837524;

        public static final int btn_align_center = 2130837525;

        public static final int btn_align_center_normal = 2130837526;

        public static final int btn_align_center_selected = 2130837527;

        public static final int btn_align_justify = 2130837528;

        public static final int btn_align_justify_normal = 2130837529;

        public static final int btn_align_justify_selected = 2130837530;

        public static final int btn_align_left = 2130837531;

        public static final int btn_align_left_normal = 2130837532;

        public static final int btn_align_left_selected = 2130837533;

        public static final int btn_align_right = 2130837534;

        public static final int btn_align_right_normal = 2130837535;

        public static final int btn_align_right_selected = 2130837536;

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

        public static final int drawing_ic_page6_9=0x7f0201f7;

        public static final int empty_image=0x7f0201f8;

        public static final int finderview_btn_delete=0x7f0201f9;

        public static final int finderview_btn_next=0x7f0201fa;

        public static final int finderview_btn_prev=0x7f0201fb;

        public static final int hd_color_preview=0x7f0201fc;

        public static final int hd_specialcolor=0x7f0201fd;

        public static final int hd_specialcolor_normal=0x7f0201fe;

        public static final int hd_specialcolor_selected=0x7f0201ff;

        public static final int help_icon=0x7f020200;

        public static final int help_icon_mydocs=0x7f020201;

        public static final int help_icon_mydocs_normal=0x7f020202;

        public static final int help_icon_mydocs_select=0x7f020203;

        public static final int help_icon_normal=0x7f020204;

        public static final int help_icon_select=0x7f020205;

        public static final int home_icon=0x7f020206;

        public static final int home_icon_normal=0x7f020207;

        public static final int home_icon_select=0x7f020208;

        public static final int hs_palette=0x7f020209;

        public static final int ic_actionbar_calc=0x7f02020a;

        public static final int ic_actionbar_pdf=0x7f02020b;

        public static final int ic_actionbar_show=0x7f02020c;

        public static final int ic_actionbar_write=0x7f02020d;

        public static final int ic_app_calc=0x7f02020e;

        public static final int ic_app_pdf=0x7f02020f;

        public static final int ic_app_show=0x7f020210;

        public static final int ic_app_write=0x7f020211;

        public static final int ic_btn_keyboard=0x7f020212;

        public static final int ic_btn_keyboard_disable=0x7f020213;

        public static final int ic_btn_keyboard_normal=0x7f020214;

        public static final int ic_btn_keyboard_selected=0x7f020215;

        public static final int ic_btn_round_minus=0x7f020216;

        public static final int ic_btn_round_plus=0x7f020217;

        public static final int ic_contact_list_picture=0x7f020218;

        public static final int ic_dialog_menu_generic=0x7f020219;

        public static final int ic_file_doc_32=0x7f02021a;

        public static final int ic_file_doc_64=0x7f02021b;

        public static final int ic_file_etc_32=0x7f02021c;

        public static final int ic_file_etc_64=0x7f02021d;

        public static final int ic_file_hwp_64=0x7f02021e;

        public static final int ic_file_pdf_32=0x7f02021f;

        public static final int ic_file_pdf_64=0x7f020220;

        public static final int ic_file_ppt_32=0x7f020221;

        public static final int ic_file_ppt_64=0x7f020222;

        public static final int ic_file_xls_32=0x7f020223;

        public static final int ic_file_xls_64=0x7f020224;

        public static final int ic_file_zip_32=0x7f020225;

        public static final int ic_file_zip_64=0x7f020226;

        public static final int ic_folder_32=0x7f020227;

        public static final int ic_folder_64=0x7f020228;

        public static final int ic_folder_open_64=0x7f020229;

        public static final int ic_folder_up_32=0x7f02022a;

        public static final int ic_folder_up_64=0x7f02022b;

        public static final int ic_google=0x7f02022c;

        public static final int ic_home=0x7f02022d;

        public static final int ic_livefolder=0x7f02022e;

        public static final int ic_lock_idle_lock=0x7f02022f;

        public static final int ic_lock_idle_unlock=0x7f020230;

        public static final int ic_menu_add=0x7f020231;

        public static final int ic_menu_copy=0x7f020232;

        public static final int ic_menu_delete=0x7f020233;

        public static final int ic_menu_delete_all=0x7f020234;

        public static final int ic_menu_download=0x7f020235;

        public static final int ic_menu_full_screen=0x7f020236;

        public static final int ic_menu_info_details=0x7f020237;

        public static final int ic_menu_logout=0x7f020238;

        public static final int ic_menu_move=0x7f020239;

        public static final int ic_menu_newfolder=0x7f02023a;

        public static final int ic_menu_normal_screen=0x7f02023b;

        public static final int ic_menu_preferences=0x7f02023c;

        public static final int ic_menu_refresh=0x7f02023d;

        public static final int ic_menu_rename=0x7f02023e;

        public static final int ic_menu_search=0x7f02023f;

        public static final int ic_menu_send=0x7f020240;

        public static final int ic_menu_share=0x7f020241;

        public static final int ic_menu_sort=0x7f020242;

        public static final int ic_menu_update=0x7f020243;

        public static final int ic_menu_upload=0x7f020244;

        public static final int ic_mydocs=0x7f020245;

        public static final int ic_onlinedocs=0x7f020246;

        public static final int ic_purchase=0x7f020247;

        public static final int icon=0x7f020248;

        public static final int icon_50=0x7f020249;

        public static final int increase_hover=0x7f02024a;

        public static final int indicator1=0x7f02024b;

        public static final int indicator2=0x7f02024c;

        public static final int insert_table_column=0x7f02024d;

        public static final int insert_table_row=0x7f02024e;

        public static final int item_line_dash_dash=0x7f02024f;

        public static final int item_line_dash_dash_dot=0x7f020250;

        public static final int item_line_dash_long_dash=0x7f020251;

        public static final int item_line_dash_long_dash_dot=0x7f020252;

        public static final int item_line_dash_long_dash_dot_dot=0x7f020253;

        public static final int item_line_dash_round_dot=0x7f020254;

        public static final int item_line_dash_solid=0x7f020255;

        public static final int item_line_dash_square_dot=0x7f020256;

        public static final int item_line_end_01=0x7f020257;

        public static final int item_line_end_02=0x7f020258;

        public static final int item_line_end_03=0x7f020259;

        public static final int item_line_end_04=0x7f02025a;

        public static final int item_line_end_05=0x7f02025b;

        public static final int item_line_end_06=0x7f02025c;

        public static final int item_line_end_07=0x7f02025d;

        public static final int item_line_end_08=0x7f02025e;

        public static final int item_line_end_09=0x7f02025f;

        public static final int item_line_end_10=0x7f020260;

        public static final int item_line_end_11=0x7f020261;

        public static final int kpopup_navigator_home=0x7f020262;

        public static final int kpopup_navigator_home_selected=0x7f020263;

        public static final int landscape_bg=0x7f020264;

        public static final int left_more=0x7f020265;

        public static final int list_item_bg=0x7f020266;

        public static final int list_item_bg_selected=0x7f020267;

        public static final int listitem_background_center=0x7f020268;

        public static final int listitem_background_center_checked=0x7f020269;

        public static final int listitem_background_center_normal=0x7f02026a;

        public static final int listitem_background_left=0x7f02026b;

        public static final int listitem_background_left_checked=0x7f02026c;

        public static final int listitem_background_left_normal=0x7f02026d;

        public static final int listitem_background_right=0x7f02026e;

        public static final int listitem_background_right_checked=0x7f02026f;

        public static final int listitem_background_right_normal=0x7f020270;

        public static final int listitem_font_size_decrease=0x7f020271;

        public static final int listitem_font_size_decrease_checked=0x7f020272;

        public static final int listitem_font_size_decrease_normal=0x7f020273;

        public static final int listitem_font_size_increase=0x7f020274;

        public static final int listitem_font_size_increase_checked=0x7f020275;

        public static final int listitem_font_size_increase_normal=0x7f020276;

        public static final int listitem_font_size_value=0x7f020277;

        public static final int listitem_font_size_value_checked=0x7f020278;

        public static final int listitem_font_size_value_normal=0x7f020279;

        public static final int listitem_size_background_left=0x7f02027a;

        public static final int listitem_size_background_left_normal=0x7f02027b;

        public static final int listitem_size_background_left_selected=0x7f02027c;

        public static final int listitem_size_background_right=0x7f02027d;

        public static final int listitem_size_background_right_normal=0x7f02027e;

        public static final int listitem_size_background_right_selected=0x7f02027f;

        public static final int logo_google_bg=0x7f020280;

        public static final int logo_google_divider=0x7f020281;

        public static final int logo_google_small=0x7f020282;

        public static final int logo_manager=0x7f020283;

        public static final int logo_tf=0x7f020284;

        public static final int logo_tf_bg=0x7f020285;

        public static final int logo_tf_divider=0x7f020286;

        public static final int logo_tf_small=0x7f020287;

        public static final int magnifier=0x7f020288;

        public static final int main_bg=0x7f020289;

        public static final int menu_about=0x7f02028a;

        public static final int menu_edit=0x7f02028b;

        public static final int menu_file=0x7f02028c;

        public static final int menu_find=0x7f02028d;

        public static final int menu_fullscreen=0x7f02028e;

        public static final int menu_normalscreen=0x7f02028f;

        public static final int menu_preferences=0x7f020290;

        public static final int menu_print=0x7f020291;

        public static final int menu_texttospeech=0x7f020292;

        public static final int menu_view=0x7f020293;

        public static final int menu_zoom=0x7f020294;

        public static final int overscroll_glow=0x7f020295;

        public static final int picture_border=0x7f020296;

        public static final int portrait_bg=0x7f020297;

        public static final int quick_menu_logo=0x7f020298;

        public static final int right_more=0x7f020299;

        public static final int round_box=0x7f02029a;

        public static final int scribble_pad=0x7f02029b;

        public static final int scribble_pad_delete=0x7f02029c;

        public static final int scribble_pad_done=0x7f02029d;

        public static final int scribble_pad_draw=0x7f02029e;

        public static final int scribble_pad_fill_color=0x7f02029f;

        public static final int scribble_pad_line_color=0x7f0202a0;

        public static final int scribble_pad_pan=0x7f0202a1;

        public static final int seekbar_progress_color=0x7f0202a2;

        public static final int seekbar_slider=0x7f0202a3;

        public static final int separator=0x7f0202a4;

        public static final int shape_rect_color_preview=0x7f0202a5;

        public static final int shape_rounded_color_preview=0x7f0202a6;

        public static final int shape_style_01_01=0x7f0202a7;

        public static final int shape_style_01_02=0x7f0202a8;

        public static final int shape_style_01_03=0x7f0202a9;

        public static final int shape_style_01_04=0x7f0202aa;

        public static final int shape_style_01_05=0x7f0202ab;

        public static final int shape_style_01_06=0x7f0202ac;

        public static final int shape_style_02_01=0x7f0202ad;

        public static final int shape_style_02_02=0x7f0202ae;

        public static final int shape_style_02_03=0x7f0202af;

        public static final int shape_style_02_04=0x7f0202b0;

        public static final int shape_style_02_05=0x7f0202b1;

        public static final int shape_style_02_06=0x7f0202b2;

        public static final int shape_style_03_01=0x7f0202b3;

        public static final int shape_style_03_02=0x7f0202b4;

        public static final int shape_style_03_03=0x7f0202b5;

        public static final int shape_style_03_04=0x7f0202b6;

        public static final int shape_style_03_05=0x7f0202b7;

        public static final int shape_style_03_06=0x7f0202b8;

        public static final int shape_style_04_01=0x7f0202b9;

        public static final int shape_style_04_02=0x7f0202ba;

        public static final int shape_style_04_03=0x7f0202bb;

        public static final int shape_style_04_04=0x7f0202bc;

        public static final int shape_style_04_05=0x7f0202bd;

        public static final int shape_style_04_06=0x7f0202be;

        public static final int shape_style_05_01=0x7f0202bf;

        public static final int shape_style_05_02=0x7f0202c0;

        public static final int shape_style_05_03=0x7f0202c1;

        public static final int shape_style_05_04=0x7f0202c2;

        public static final int shape_style_05_05=0x7f0202c3;

        public static final int shape_style_05_06=0x7f0202c4;

        public static final int shape_style_06_01=0x7f0202c5;

        public static final int shape_style_06_02=0x7f0202c6;

        public static final int shape_style_06_03=0x7f0202c7;

        public static final int shape_style_06_04=0x7f0202c8;

        public static final int shape_style_06_05=0x7f0202c9;

        public static final int shape_style_06_06=0x7f0202ca;

        public static final int share_icon=0x7f0202cb;

        public static final int show_frame_gallery_thumb=0x7f0202cc;

        public static final int show_icon_downarrow=0x7f0202cd;

        public static final int show_icon_insert_slide_quick_button=0x7f0202ce;

        public static final int show_icon_insert_slide_quick_button_portrait=0x7f0202cf;

        public static final int show_icon_insert_slide_quick_disable=0x7f0202d0;

        public static final int show_icon_insert_slide_quick_disable_portrait=0x7f0202d1;

        public static final int show_icon_insert_slide_quick_normal=0x7f0202d2;

        public static final int show_icon_insert_slide_quick_normal_portrait=0x7f0202d3;

        public static final int show_icon_insert_slide_quick_selected=0x7f0202d4;

        public static final int show_icon_insert_slide_quick_selected_portrait=0x7f0202d5;

        public static final int show_icon_leftarrow=0x7f0202d6;

        public static final int show_icon_menu_note=0x7f0202d7;

        public static final int show_icon_menu_slideshow=0x7f0202d8;

        public static final int show_icon_notepreview_down=0x7f0202d9;

        public static final int show_icon_notepreview_up=0x7f0202da;

        public static final int show_icon_rightarrow=0x7f0202db;

        public static final int show_icon_slideshow=0x7f0202dc;

        public static final int show_icon_slideshow_checked=0x7f0202dd;

        public static final int show_icon_slideshow_exit=0x7f0202de;

        public static final int show_icon_slideshow_next=0x7f0202df;

        public static final int show_icon_slideshow_normal=0x7f0202e0;

        public static final int show_icon_slideshow_note=0x7f0202e1;

        public static final int show_icon_slideshow_prev=0x7f0202e2;

        public static final int show_icon_slideshow_toolbar_bg=0x7f0202e3;

        public static final int show_icon_slideshow_toolbar_line=0x7f0202e4;

        public static final int show_icon_slideshow_toolbar_selected=0x7f0202e5;

        public static final int show_icon_slideshow_unchecked=0x7f0202e6;

        public static final int show_icon_slidespreview_guideline_horizontal=0x7f0202e7;

        public static final int show_icon_slidespreview_guideline_vertical=0x7f0202e8;

        public static final int show_icon_table_bandcol=0x7f0202e9;

        public static final int show_icon_table_bandcol_normal=0x7f0202ea;

        public static final int show_icon_table_bandcol_selected=0x7f0202eb;

        public static final int show_icon_table_bandrow=0x7f0202ec;

        public static final int show_icon_table_bandrow_normal=0x7f0202ed;

        public static final int show_icon_table_bandrow_selected=0x7f0202ee;

        public static final int show_icon_table_cell_col_width_normal=0x7f0202ef;

        public static final int show_icon_table_cell_col_width_selected=0x7f0202f0;

        public static final int show_icon_table_cell_down_normal=0x7f0202f1;

        public static final int show_icon_table_cell_down_selected=0x7f0202f2;

        public static final int show_icon_table_cell_left_normal=0x7f0202f3;

        public static final int show_icon_table_cell_left_selected=0x7f0202f4;

        public static final int show_icon_table_cell_right_normal=0x7f0202f5;

        public static final int show_icon_table_cell_right_selected=0x7f0202f6;

        public static final int show_icon_table_cell_row_height_normal=0x7f0202f7;

        public static final int show_icon_table_cell_row_height_selected=0x7f0202f8;

        public static final int show_icon_table_cell_up_normal=0x7f0202f9;

        public static final int show_icon_table_cell_up_selected=0x7f0202fa;

        public static final int show_icon_table_firstcol=0x7f0202fb;

        public static final int show_icon_table_firstcol_normal=0x7f0202fc;

        public static final int show_icon_table_firstcol_selected=0x7f0202fd;

        public static final int show_icon_table_firstrow=0x7f0202fe;

        public static final int show_icon_table_firstrow_normal=0x7f0202ff;

        public static final int show_icon_table_firstrow_selected=0x7f020300;

        public static final int show_icon_table_format_normal=0x7f020301;

        public static final int show_icon_table_lastcol=0x7f020302;

        public static final int show_icon_table_lastcol_normal=0x7f020303;

        public static final int show_icon_table_lastcol_selected=0x7f020304;

        public static final int show_icon_table_lastrow=0x7f020305;

        public static final int show_icon_table_lastrow_normal=0x7f020306;

        public static final int show_icon_table_lastrow_selected=0x7f020307;

        public static final int show_icon_tool_bullet=0x7f020308;

        public static final int show_icon_tool_decrease_indent=0x7f020309;

        public static final int show_icon_tool_delete_shape=0x7f02030a;

        public static final int show_icon_tool_edit_text=0x7f02030b;

        public static final int show_icon_tool_edit_text_exit=0x7f02030c;

        public static final int show_icon_tool_edit_text_exit_checked=0x7f02030d;

        public static final int show_icon_tool_edit_text_exit_unchecked=0x7f02030e;

        public static final int show_icon_tool_format_delete_slide=0x7f02030f;

        public static final int show_icon_tool_format_insert_slide=0x7f020310;

        public static final int show_icon_tool_format_shape=0x7f020311;

        public static final int show_icon_tool_format_shape_fill_color=0x7f020312;

        public static final int show_icon_tool_format_shape_line_color=0x7f020313;

        public static final int show_icon_tool_format_shape_line_dash=0x7f020314;

        public static final int show_icon_tool_format_shape_line_end=0x7f020315;

        public static final int show_icon_tool_format_shape_line_width=0x7f020316;

        public static final int show_icon_tool_format_shape_normal=0x7f020317;

        public static final int show_icon_tool_format_slide=0x7f020318;

        public static final int show_icon_tool_format_slide_background=0x7f020319;

        public static final int show_icon_tool_format_slide_layout=0x7f02031a;

        public static final int show_icon_tool_increase_indent=0x7f02031b;

        public static final int show_icon_tool_insert_shape=0x7f02031c;

        public static final int show_icon_tool_insert_slide=0x7f02031d;

        public static final int show_icon_tool_insert_slide_normal=0x7f02031e;

        public static final int show_icon_tool_insert_slide_selected=0x7f02031f;

        public static final int show_icon_tool_insert_text_box=0x7f020320;

        public static final int show_icon_tool_table_format=0x7f020321;

        public static final int show_icon_uparrow=0x7f020322;

        public static final int show_slide_background=0x7f020323;

        public static final int show_slide_background_vertical=0x7f020324;

        public static final int show_slides_background=0x7f020325;

        public static final int show_slides_background_portrait=0x7f020326;

        public static final int show_slides_background_shadow=0x7f020327;

        public static final int show_slides_background_shadow_portrait=0x7f020328;

        public static final int show_slides_closed_background_shadow=0x7f020329;

        public static final int show_slides_closed_background_shadow_portrait=0x7f02032a;

        public static final int show_slides_closed_border=0x7f02032b;

        public static final int show_slides_closed_border_portrait=0x7f02032c;

        public static final int show_slides_open_background_shadow=0x7f02032d;

        public static final int show_slides_open_background_shadow_portrait=0x7f02032e;

        public static final int show_slides_selection=0x7f02032f;

        public static final int show_slides_selection_portrait=0x7f020330;

        public static final int show_slidespreview_reorderview_border=0x7f020331;

        public static final int specialcolor_normal=0x7f020332;

        public static final int specialcolor_selected=0x7f020333;

        public static final int tab_colorchooser_natural=0x7f020334;

        public static final int tab_colorchooser_standard=0x7f020335;

        public static final int text_select_handle_calc=0x7f020336;

        public static final int text_select_handle_show=0x7f020337;

        public static final int text_select_handle_write=0x7f020338;

        public static final int textfield_formula=0x7f020339;

        public static final int tfonline_login_logo=0x7f02033a;

        public static final int tfp_arrow_down=0x7f02033b;

        public static final int tfp_arrow_left=0x7f02033c;

        public static final int tfp_arrow_right=0x7f02033d;

        public static final int tfp_arrow_up=0x7f02033e;

        public static final int tfp_btn_background=0x7f02033f;

        public static final int tfp_btn_comments=0x7f020340;

        public static final int tfp_btn_edit=0x7f020341;

        public static final int tfp_btn_hover=0x7f020342;

        public static final int tfp_btn_pageview=0x7f020343;

        public static final int tfp_btn_readingview=0x7f020344;

        public static final int tfp_btn_search=0x7f020345;

        public static final int tfp_btn_search_close=0x7f020346;

        public static final int tfp_btn_search_next=0x7f020347;

        public static final int tfp_btn_search_next_disabled=0x7f020348;

        public static final int tfp_btn_search_next_enabled=0x7f020349;

        public static final int tfp_btn_search_prev=0x7f02034a;

        public static final int tfp_btn_search_prev_disabled=0x7f02034b;

        public static final int tfp_btn_search_prev_enabled=0x7f02034c;

        public static final int tfp_btn_speak_now=0x7f02034d;

        public static final int tfp_cur_select_text=0x7f02034e;

        public static final int tfp_ic_app=0x7f02034f;

        public static final int tfp_ic_comment_arrow=0x7f020350;

        public static final int tfp_ic_comment_callout=0x7f020351;

        public static final int tfp_ic_comment_cloud=0x7f020352;

        public static final int tfp_ic_comment_line=0x7f020353;

        public static final int tfp_ic_comment_oval=0x7f020354;

        public static final int tfp_ic_comment_pencil=0x7f020355;

        public static final int tfp_ic_comment_polygon=0x7f020356;

        public static final int tfp_ic_comment_polygon_line=0x7f020357;

        public static final int tfp_ic_comment_rectangle=0x7f020358;

        public static final int tfp_ic_comment_stamp=0x7f020359;

        public static final int tfp_ic_comment_sticky_note=0x7f02035a;

        public static final int tfp_ic_comment_text_box=0x7f02035b;

        public static final int tfp_ic_comment_text_edit=0x7f02035c;

        public static final int tfp_ic_list_collapse=0x7f02035d;

        public static final int tfp_ic_list_expand=0x7f02035e;

        public static final int tfp_ic_menu_about=0x7f02035f;

        public static final int tfp_ic_menu_bookmarks=0x7f020360;

        public static final int tfp_ic_menu_brightness=0x7f020361;

        public static final int tfp_ic_menu_display_mode=0x7f020362;

        public static final int tfp_ic_menu_file=0x7f020363;

        public static final int tfp_ic_menu_find=0x7f020364;

        public static final int tfp_ic_menu_go_to_page=0x7f020365;

        public static final int tfp_ic_menu_page_view=0x7f020366;

        public static final int tfp_ic_menu_print=0x7f020367;

        public static final int tfp_ic_menu_reading_view=0x7f020368;

        public static final int tfp_ic_menu_zoom=0x7f020369;

        public static final int tfp_land_thumb_background=0x7f02036a;

        public static final int tfp_land_thumb_hover=0x7f02036b;

        public static final int tfp_list_selected=0x7f02036c;

        public static final int tfp_port_thumb_background=0x7f02036d;

        public static final int tfp_port_thumb_hover=0x7f02036e;

        public static final int tfp_render_background=0x7f02036f;

        public static final int tfp_shape_search_bar_background=0x7f020370;

        public static final int tfp_title_background=0x7f020371;

        public static final int tfp_title_shadow=0x7f020372;
    }

    // The array, color and dimen ids that the spreadsheet screens use; the same ids as in the
    // other R classes of the one id space.
    public static final class array {
        public static final int calc_zoom_values=0x7f0a0007;
        public static final int calc_font_sizes=0x7f0a0008;
        public static final int calc_indent_sizes=0x7f0a0009;
        public static final int calc_func_categories=0x7f0a000a;
    }
    public static final class color {
        public static final int calc_separator=0x7f0b0037;
    }
    public static final class dimen {
        public static final int calc_tab_fixedNewButtonWidth=0x7f080071;
        public static final int calc_tab_height=0x7f080074;
    }
}
