package com.tf.thinkdroid.show;

public final class R {
    
    public static final class styleable {
        /** Attributes that can be used with a DrawableFlowView.
         * @see #DrawableFlowView_android_orientation
         * @see #DrawableFlowView_spacing
         */
        public static final int[] DrawableFlowView = {
            0x10100c4, 0x7f010000
        };
        /** Index into {@link #DrawableFlowView}.
         * @attr ref android.R.styleable#DrawableFlowView_android_orientation
         */
        public static final int DrawableFlowView_android_orientation = 0;
        /** Index into {@link #DrawableFlowView}.
         * @attr name com.tf.thinkdroid.show:spacing
         */
        public static final int DrawableFlowView_spacing = 1;
        /** Attributes that can be used with a ShowSlidingDrawer.
         * @see #ShowSlidingDrawer_animationDuration
         * @see #ShowSlidingDrawer_closedHandle
         * @see #ShowSlidingDrawer_openedHandle
         * @see #ShowSlidingDrawer_position
         */
        public static final int[] ShowSlidingDrawer = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
        /** Index into {@link #ShowSlidingDrawer}.
         * @attr name com.tf.thinkdroid.show:animationDuration
         */
        public static final int ShowSlidingDrawer_animationDuration = 0;
        /** Index into {@link #ShowSlidingDrawer}.
         * @attr name com.tf.thinkdroid.show:closedHandle
         */
        public static final int ShowSlidingDrawer_closedHandle = 3;
        /** Index into {@link #ShowSlidingDrawer}.
         * @attr name com.tf.thinkdroid.show:position
         */
        public static final int ShowSlidingDrawer_position = 1;
        /** Index into {@link #ShowSlidingDrawer}.
         * @attr name com.tf.thinkdroid.show:openedHandle
         */
        public static final int ShowSlidingDrawer_openedHandle = 2;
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
        public static final int TextApppearance_Title = 0x7f0d0000;
        public static final int TextView_Title = 0x7f0d0001;
        public static final int TextView_Des = 0x7f0d0002;
        public static final int TextAppearance_Small_Link = 0x7f0d0003;
        public static final int TextAppearance_Small_Link_Bold = 0x7f0d0004;
        public static final int TextAppearance_Small_Link_Bold_Secondary = 0x7f0d0005;
        public static final int Theme_Translucent_NoTitleBar_Center = 0x7f0d0006;
        public static final int Theme_Dialog_NoTitleBar = 0x7f0d0007;
        public static final int MinusButton = 0x7f0d0008;
        public static final int PlusButton = 0x7f0d0009;
        public static final int TitleBackgroundStyle = 0x7f0d000a;
        public static final int TitleStyle = 0x7f0d000b;
        public static final int Theme_ProTitleBar = 0x7f0d000c;
        public static final int home_newButton = 0x7f0d000d;
        public static final int home_newButton_land = 0x7f0d000e;
        
        public static final int top_menu = 0x7f0d0011;
        public static final int home_menu = 0x7f0d000f;
        public static final int home_menu_land = 0x7f0d0010;
        public static final int online_banner = 0x7f0d0012;
        public static final int calc_Theme_NoBackground = 0x7f0d0013;
        public static final int calc_FormulaBarButton = 0x7f0d0014;
        public static final int calc_Theme_NoTitleBarAndBackground = 0x7f0d0015;
        
    };
    public static final class string {
		public static final int  app_name=0x7f090000;
        public static final int  app_tfshow=2131296259;
        public static final int  app_tfcalc=2131296258;

        public static final int  market_pub=2131296260;
        public static final int  label_ok=2131296533;
        public static final int  label_cancel=2131296534;
        public static final int  label_yes=2131296535;
        public static final int  label_no=2131296536;
        public static final int  label_exit=2131296537;
        public static final int  label_done=2131296539;
        public static final int  label_scribble_pad=2131296538;
        public static final int  label_format=2131296540;
        public static final int  label_fill_color=2131296541;
        public static final int  label_line_color=2131296542;
        public static final int  label_line_width=2131296543;
        public static final int  label_delete=2131296544;
        public static final int  label_switch_to_pan_mode=2131296545;
        public static final int  label_switch_to_draw_mode=2131296546;
        
        public static final int msg_connection_refused=2131296495;
        public static final int  directory=2131296497;
        public static final int  msg_download_cancel=2131296750;
        public static final int  msg_cannot_copy=2131296742;
        public static final int  msg_cannot_move=2131296737;
        public static final int  msg_copy_completed=2131296739;
        public static final int  msg_copy_failed=2131296740;
        public static final int  msg_copy_cancelled=2131296741;
        public static final int  msg_cannot_work_to_same_path=2131296743;
        public static final int  msg_delete_completed=2131296773;
        public static final int  msg_delete_failed=2131296772;
        public static final int  msg_delete_cancelled=2131296774;
        public static final int  msg_delete_processing=2131296775;
        public static final int  msg_directory_not_empty=2131296776;
        public static final int  confirm_deletion_title=2131296770;
        public static final int  confirm_deletion_des=2131296771;
        public static final int  confirm_removal_title=2131296509;
        public static final int  msg_application_error=2131296525;
        
        public static final int  download=2131296710;
        public static final int  download_title=2131296744;
        
        public static final int manager_delete_kind_file = 2131296777;
		public static final int manager_delete_kind_folder = 2131296778;
        public static final int manager_help_url = 2131296702;

        public static final int manager_online_banner_signup = 2131296834; 
        public static final int manager_online_banner_signup_url = 2131296835; 
        public static final int manager_online_banner_beginners = 2131296836; 
        public static final int manager_online_banner_beginners_url = 2131296837; 
        public static final int manager_online_title_tf = 2131296830; 
        public static final int msg_delete_permission_denied = 2131296842; 

        public static final int  calc_add_shape_text=2131297041;
        public static final int  calc_duplicate_shape=2131297040;
        public static final int  calc_edit_shape_text=2131297042;
        public static final int  calc_insert_textbox=2131297039;
        public static final int  calc_insert_chart=2131297045;

        
        public static final int  calc_title_app=2131296905;
        public static final int  calc_tools=2131297044;
        public static final int  calc_worksheets=2131296902;
        public static final int  calc_preferences=2131296901;
        public static final int  calc_hd=2131296900;
        public static final int  calc_label_print_range=2131296904;
        public static final int  calc_msg_print_ok=2131296914;
        public static final int  calc_msg_print_cancel=2131296915;
        public static final int  calc_msg_print_range_all=2131296916;
        public static final int  calc_msg_print_current=2131296917;
        public static final int  calc_msg_row_resize=2131296918;
        public static final int  calc_msg_col_resize=2131296919;
        public static final int  calc_all=2131297030;
        public static final int  calc_top_bottom=2131297029;
        public static final int  calc_left=2131297027;
        public static final int  calc_right=2131297028;
        public static final int  calc_none=2131297025;
        public static final int  calc_resize_col=2131297020;
        public static final int  calc_resize_row=2131297019;
        public static final int  calc_border=2131297024;
        public static final int  calc_bottom=2131297026;
        public static final int  calc_number_format=2131297023;
        public static final int  calc_autofit_row=2131297021;
        public static final int  calc_autofit_col=2131297022;
        public static final int  calc_outer=2131297031;
        public static final int  calc_hr_center=2131297032;
        public static final int  calc_vt_middle=2131297033;
        public static final int  calc_top=2131297034;
        public static final int  calc_wrap_text=2131297035;
        public static final int  calc_indent=2131297036;
        public static final int  calc_bg_color=2131297037;
        public static final int  calc_apply_data_to_chart=2131297053;
        public static final int  calc_chart_switch_row_column=2131297052;
        public static final int  calc_chart_edit_data=2131297051;
        public static final int  calc_autofill=2131297049;
        public static final int  calc_format=2131297014;
        public static final int  calc_hide_row=2131297015;
        public static final int  calc_hide_col=2131297016;
        public static final int  calc_insert_cell=2131297007;
        public static final int  calc_insert_col=2131297006;
        public static final int  calc_insert_row=2131297005;
        public static final int  calc_sort_asc=2131297011;
        public static final int  calc_sort_desc=2131297012;
        public static final int  calc_delete_cell=2131297010;
        public static final int  calc_delete_col=2131297009;
        public static final int  calc_delete_row=2131297008;
        public static final int  calc_filter_export_xls=2131297002;
        public static final int  calc_filter_export_xlsx=2131297003;
        public static final int  calc_shift_cells_left=2131296951;
        public static final int  calc_shift_cells_up=2131296953;
        public static final int  calc_entire_row=2131296954;
        public static final int  calc_entire_column=2131296955;
        public static final int  calc_find_back=2131297038;
        public static final int  calc_type=2131296984;
        public static final int  calc_insert=2131296947;
        public static final int  calc_cell_selection=2131296946;
        public static final int  calc_shape_selection=2131296945;
        public static final int  calc_chart_style=2131297048;
        public static final int  calc_chart_property=2131297046;
        public static final int  calc_chart_type=2131297047;
        public static final int  calc_unfreeze_panes=2131296973;
        public static final int  calc_freeze_panes=2131296972;
        public static final int  calc_insert_delete=2131297004;

        public static final int  calc_fmt_text=2131296971;

        public static final int  calc_fmt_scientific=2131296970;
        public static final int  calc_fmt_fraction=2131296969;
        public static final int  calc_fmt_percentage=2131296968;
        public static final int  calc_fmt_time=2131296967;
        public static final int  calc_fmt_date=2131296966;
        public static final int  calc_fmt_accounting=2131296965;
        public static final int  calc_input_single=2131296959;
        public static final int  calc_input_multiple=2131296960;
        public static final int  calc_input_array=2131296961;
        public static final int  calc_fmt_currency=2131296964;
        public static final int  calc_fmt_general=2131296962;
        public static final int  calc_fmt_number=2131296963;
        
        public static final int  calc_sort=2131296976;
        public static final int  calc_unmerge=2131296975;
        public static final int  calc_merge=2131296974;
        
        public static final int  calc_shift_cells_right=2131296950;
        public static final int  calc_shift_cells_down=2131296952;
        
        
        public static final int  calc_hide=2131296956;
        public static final int  calc_unhide=2131296957;
        public static final int  calc_rename=2131296958;
        
        public static final int  calc_decimal_places=2131296980;
        public static final int  calc_row_height=2131296978;
        public static final int  calc_col_width=2131296979;
        public static final int  calc_input_type=2131296977;
        
        public static final int  calc_use_1000_sep=2131296981;
        public static final int  calc_negative_nums=2131296982;
        
        public static final int  calc_symbol=2131296983;
        
        public static final int  calc_row_in_points=2131296985;
        
        public static final int  calc_col_in_chars=2131296986;
        
        
        public static final int  calc_msg_enter_sheet_name=2131296987;
        public static final int  calc_msg_formula_circular_ref=2131296988;
        public static final int  calc_msg_formula_invalid=2131296989;
        public static final int  calc_msg_formula_array_modification=2131296990;
        public static final int  calc_msg_paste_invalid_selection=2131296991;
        public static final int  calc_msg_protected_sheet=2131296992;
        public static final int  calc_msg_need_visible_sheet=2131296993;
        public static final int  calc_msg_sheet_inserted=2131296994;
        public static final int  calc_msg_sheet_copied=2131296995;
        public static final int  calc_msg_sheet_deleted=2131296996;
        public static final int  calc_msg_sheet_renamed=2131296997;
        public static final int  calc_msg_invalid_sheet_name=2131296998;
        public static final int  calc_msg_merge_multiple_data=2131296999;
        public static final int  calc_msg_confirm_expand_selection=2131297000;
        public static final int  calc_msg_loading=2131297001;
        
        public static final int  calc_select_sheet=2131296906;
        public static final int  calc_unhide_col=2131297018;
        public static final int  calc_unhide_row=2131297017;
        
        public static final int  calc_show_hidden_sheets=2131296907;
        
        public static final int  calc_goto=2131296903;
        
        public static final int  calc_key_number_currency=2131296927;
        
        public static final int  calc_key_enter=2131296940;
        
        public static final int  calc_key_fx=2131296935;
        
        public static final int  calc_key_true=2131296932;
        
        public static final int  calc_key_range_address=2131296934;
        
        public static final int  calc_key_false=2131296933;
        
        public static final int  calc_key_formula_number_1=2131296937;
        
        public static final int  calc_key_formula_number_2=2131296938;
        
        public static final int  calc_key_formula_number_3=2131296939;
        
        public static final int  calc_key_txt=2131296936;
        
        public static final int  calc_key_back=2131296931;
        
        public static final int  calc_key_cursor_backward=2131296923;
        
        public static final int  calc_key_del=2131296922;
        
        public static final int  calc_key_number_positive=2131296929;
        
        public static final int  calc_key_number_negative=2131296930;
        
        public static final int  calc_key_number_percent=2131296928;
        
        public static final int  calc_key_commit_bottom=2131296926;
        
        public static final int  calc_key_commit_right=2131296925;
        
        public static final int  calc_key_cursor_forward=2131296924;
        
        public static final int calc_msg_invalid_ref = 2131296912;
        public static final int calc_msg_enter_ref=2131296913;
        public static final int calc_msg_title=2131296908;
        public static final int calc_cell = 2131297043;
        public static final int calc_delete = 2131296949;
        public static final int calc_copy = 2131296948;

        public static final int msg_app_name = 2131296379;

        public static final int  local=2131296696;

        public static final int fullscreen = 2131296277;

        public static final int  more=2131296324;
        public static final int  exit=2131296328;
        public static final int  cancel=2131296322;
        public static final int  close = 2131296323;
        public static final int  file = 2131296265;
        public static final int edit = 2131296282;
        public static final int  find=2131296275;
        public static final int  insert_table=2131296354;

        public static final int  about=2131296274;
		public static final int  build_number=2131296330;
		public static final int  copyright_tf_short=2131296767;
		
		public static final int  copy=2131296311;
		public static final int cut=2131296312;
		
		public static final int  clipboard=2131296308;
		public static final int  keyboard=2131296307;
				
		public static final int  align=2131296303;
		
		
        public static final int  align_center=2131296333;
        public static final int  align_justified=2131296335;
        public static final int  align_left=2131296332;
        public static final int  align_right=2131296334;

		public static final int  automatic=2131296433;
		public static final int  choose=2131296406;
        public static final int  colorchooser_standard=2131296429;
        public static final int  colorchooser_natural=2131296430;		
		
		public static final int  limited_mode=2131296353;
		
		public static final int  color=2131296302;

		public static final int  delete_hyperlink=2131296390;
		public static final int  delete_table=2131296361;

		public static final int  dictionary=2131296280;

		public static final int  effect=2131296338;
		

		public static final int  font=2131296296;
		
		public static final int  caption_font_size=2131296399;
		public static final int  caption_natural_color=2131296398;
		public static final int  caption_standard_color=2131296397;
		public static final int  caption_table_input=2131296400;
		
		public static final int  from_camera=2131296293;
		public static final int  from_gallery=2131296294;
		public static final int  from_scribble_pad=2131296295;
		public static final int  image_style=2131296350;
		
		public static final int  insert_shape=2131296290;
		public static final int  insert_table_row=2131296355;
		public static final int  insert_table_column=2131296356;
		public static final int  insert_table_ok=2131296357;
		public static final int  input_method=2131296318;
		
		public static final int  insert=2131296304;
		public static final int  insert_paragraph_break=2131296306;

		
		public static final int  line_color=2131296346;
		public static final int  line_dash=2131296348;
        public static final int line_end = 2131296349;
        public static final int line_width = 2131296347;
		public static final int  label_print_range=2131296340;
		public static final int  label_print_range_all=2131296341;
		public static final int  label_print_range_current=2131296342;
		public static final int  label_print_range_from=2131296343;
		public static final int  label_print_range_to=2131296344;
		
		public static final int  all_caps=2131296314;

		
		public static final int  create_backup_copy=2131296331;


		public static final int  label_product=2131296414;

		public static final int  accept=2131296407;
		public static final int  actionbar_limited_mode_title_postfix=2131296401;
		public static final int  activate_desc=2131296424;
		public static final int  activate_now=2131296423;
		public static final int  activate_result_failed_invalid_hardware=2131296427;
		public static final int  activate_result_failed_network_error=2131296426;
		public static final int  activate_result_failed_server_error=2131296428;
		public static final int  activate_result_ok=2131296425;
		public static final int  all=2131296514;
		public static final int  app_tfwrite=2131296257;
		public static final int  auto=2131296336;
		public static final int  bold=2131296297;
		public static final int  brigthness=2131296431;
		public static final int  btn_new_doc=2131296690;
		public static final int  btn_new_ppt=2131296692;
		public static final int  btn_new_xls=2131296691;
		public static final int  btn_open_hwp=2131296694;
		public static final int  btn_open_pdf=2131296693;
		public static final int  buy=2131296403;
		public static final int  calc_done=2131297054;
		public static final int  calc_func_common=2131296943;
		public static final int  calc_func_recent=2131296942;
		public static final int  calc_func_wizard=2131296941;
		public static final int  calc_merge_cell=2131297013;
		public static final int  calc_msg_delete_sheet=2131297056;
		public static final int  calc_msg_empty_sheet=2131296910;
		public static final int  calc_msg_invalid_dir=2131296909;
		public static final int  calc_msg_searching=2131296911;
		public static final int  calc_msg_shows_hidden_sheets=2131296920;
		public static final int  calc_remove=2131296944;
		public static final int  calc_title_delete_sheet=2131297055;
		public static final int  calc_untitled=2131296921;
		public static final int  contacts_btn=2131296789;
		public static final int  copy_title=2131296738;
		public static final int  decline=2131296408;
		public static final int  delete=2131296305;
		public static final int  delete_all=2131296272;
		public static final int  directory_chooser=2131296434;
		public static final int  download_cancel=2131296712;
		public static final int  dstrike=2131296317;
		public static final int  email_address_hint=2131296790;
		public static final int  encrypted_document=2131296325;
		public static final int  errlog_title=2131296436;
		public static final int  extract=2131296714;
		public static final int  file_name=2131296380;
		public static final int  file_type=2131296381;
		public static final int  fileprop_appname=2131296457;
		public static final int  fileprop_appversion=2131296466;
		public static final int  fileprop_author=2131296446;
		public static final int  fileprop_basic=2131296440;
		public static final int  fileprop_bytecount=2131296469;
		public static final int  fileprop_category=2131296462;
		public static final int  fileprop_charcount=2131296456;
		public static final int  fileprop_charwithspacecount=2131296464;
		public static final int  fileprop_codepage=2131296467;
		public static final int  fileprop_comments=2131296448;
		public static final int  fileprop_company=2131296478;
		public static final int  fileprop_createdtm=2131296452;
		public static final int  fileprop_creator=2131296458;
		public static final int  fileprop_description=2131296459;
		public static final int  fileprop_extended=2131296441;
		public static final int  fileprop_filename=2131296442;
		public static final int  fileprop_filesize=2131296443;
		public static final int  fileprop_filetype=2131296483;
		public static final int  fileprop_hiddencount=2131296474;
		public static final int  fileprop_keywords=2131296447;
		public static final int  fileprop_language=2131296463;
		public static final int  fileprop_lastmodified=2131296453;
		public static final int  fileprop_lastmodifiedby=2131296460;
		public static final int  fileprop_lastprinted=2131296451;
		public static final int  fileprop_lastsavedtm=2131296480;
		public static final int  fileprop_linecount=2131296470;
		public static final int  fileprop_location=2131296484;
		public static final int  fileprop_manager=2131296477;
		public static final int  fileprop_mmclipcount=2131296475;
		public static final int  fileprop_noinfo=2131296439;
		public static final int  fileprop_notecouont=2131296473;
		public static final int  fileprop_pagecount=2131296454;
		public static final int  fileprop_parcount=2131296471;
		public static final int  fileprop_presformat=2131296468;
		public static final int  fileprop_revnumber=2131296450;
		public static final int  fileprop_scale=2131296476;
		public static final int  fileprop_security=2131296479;
		public static final int  fileprop_sharedoc=2131296465;
		public static final int  fileprop_slidecount=2131296472;
		public static final int  fileprop_subject=2131296445;
		public static final int  fileprop_template=2131296449;
		public static final int  fileprop_title=2131296444;
		public static final int  fileprop_value_attachment=2131296485;
		public static final int  fileprop_value_not_shared=2131296482;
		public static final int  fileprop_value_shared=2131296481;
		public static final int  fileprop_version=2131296461;
		public static final int  fileprop_wordcount=2131296455;
		public static final int  fileproperties=2131296438;
		public static final int  fill_color=2131296345;
		public static final int  find_functions=2131297050;
		public static final int  google=2131296700;
		public static final int  help=2131296701;
		public static final int  hyperlink=2131296389;
		public static final int  hyperlink_email=2131296394;
		public static final int  hyperlink_email_prefix=2131296396;
		public static final int  hyperlink_text=2131296391;
		public static final int  hyperlink_type=2131296392;
		public static final int  hyperlink_web=2131296393;
		public static final int  hyperlink_web_prefix=2131296395;
		public static final int  inducement_to_purchase_hwp=2131296532;
		public static final int  inducement_to_purchase_print=2131296531;
		public static final int  inducement_to_purchase_tfm=2131296530;
		public static final int  italic=2131296298;
		public static final int  label_accord=2131296518;
		public static final int  label_copyright=2131296422;
		public static final int  later=2131296404;
		public static final int  link_about=2131296415;
		public static final int  link_ack=2131296420;
		public static final int  link_help=2131296416;
		public static final int  link_privacy=2131296419;
		public static final int  link_separator=2131296421;
		public static final int  link_signup=2131296766;
		public static final int  link_support=2131296417;
		public static final int  link_terms=2131296418;
		public static final int  livefolder_recently_used=2131296492;
		public static final int  login_label=2131296758;
		public static final int  logout=2131296705;
		public static final int  market_amazon=2131296522;
		public static final int  market_android=2131296521;
		public static final int  move=2131296708;
		public static final int  move_title=2131296732;
		public static final int  msg_ask_to_save=2131296374;
		public static final int  msg_calculating=2131296409;
		public static final int  msg_cannot_cancel_save=2131296387;
		public static final int  msg_cannot_insert_over_size=2131296377;
		public static final int  msg_cannot_open=2131296785;
		public static final int  msg_cannot_open_encrypted_document=2131296385;
		public static final int  msg_checking_license=2131296523;
		public static final int  msg_confirm_remove=2131296510;
		public static final int  msg_create_backup_copy=2131296375;
		
	};
}
