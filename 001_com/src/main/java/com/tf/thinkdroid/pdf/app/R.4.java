package com.tf.thinkdroid.pdf.app;

public final class R {
    public static final class drawable {
        public static final int btn_specialcolor = 0x7f0200a9;

        public static final int btn_table_input = 0x7f0200bc;
        public static final int btn_table_input_normal = 0x7f0200bd;
        public static final int btn_table_input_selected = 0x7f0200be;
        public static final int btn_table_add_col_left = 0x7f0200aa;
        public static final int btn_table_add_col_left_normal = 0x7f0200ab;
        public static final int btn_table_add_col_left_selected = 0x7f0200ac;
        public static final int btn_table_add_col_right = 0x7f0200ad;
        public static final int btn_table_add_col_right_normal = 0x7f0200ae;
        public static final int btn_table_add_col_right_selected = 0x7f0200af;
        public static final int btn_table_add_row_up = 0x7f0200b3;
        public static final int btn_table_add_row_up_normal = 0x7f0200b4;
        public static final int btn_table_add_row_up_selected = 0x7f0200b5;
        public static final int btn_table_add_row_below = 0x7f0200b0;
        public static final int btn_table_add_row_below_normal = 0x7f0200b1;
        public static final int btn_table_add_row_below_selected = 0x7f0200b2;
        public static final int btn_table_delete_col = 0x7f0200b6;
        public static final int btn_table_delete_col_normal = 0x7f0200b7;
        public static final int btn_table_delete_col_selected = 0x7f0200b8;
        public static final int btn_table_delete_row = 0x7f0200b9;
        public static final int btn_table_delete_row_normal = 0x7f0200ba;
        public static final int btn_table_delete_row_selected = 0x7f0200bb;

        // Undo
        public static final int btn_undo = 0x7f0200bf;
        public static final int btn_undo_normal = 0x7f0200c0;

        public static final int calc_bg_formula_bar = 0x7f0200c1;
        public static final int calc_bg_formula_bar_selected = 0x7f0200c2;
        public static final int calc_btn_clear_active = 0x7f0200c3;
        public static final int calc_btn_clear_inactive = 0x7f0200c4;
        public static final int calc_btn_formula_bar = 0x7f0200c5;
        public static final int calc_btn_remove_normal = 0x7f0200c6;
        public static final int calc_btn_search = 0x7f0200c7;

        // Chart
        public static final int calc_ic_chart_01_clustered_column_01 = 0x7f0200cd;
        public static final int calc_ic_chart_01_clustered_column_02 = 0x7f0200ce;
        public static final int calc_ic_chart_01_clustered_column_03 = 0x7f0200cf;
        public static final int calc_ic_chart_01_clustered_column_04 = 0x7f0200d0;
        public static final int calc_ic_chart_01_clustered_column_05 = 0x7f0200d1;
        public static final int calc_ic_chart_01_clustered_column_06 = 0x7f0200d2;
        public static final int calc_ic_chart_01_clustered_column_07 = 0x7f0200d3;
        public static final int calc_ic_chart_01_clustered_column_08 = 0x7f0200d4;
        public static final int calc_ic_chart_01_clustered_column_09 = 0x7f0200d5;
        public static final int calc_ic_chart_01_clustered_column_10 = 0x7f0200d6;
        public static final int calc_ic_chart_01_clustered_column_11 = 0x7f0200d7;
        public static final int calc_ic_chart_01_clustered_column_12 = 0x7f0200d8;
        public static final int calc_ic_chart_02_stacked_column_01 = 0x7f0200d9;
        public static final int calc_ic_chart_02_stacked_column_02 = 0x7f0200da;
        public static final int calc_ic_chart_02_stacked_column_03 = 0x7f0200db;
        public static final int calc_ic_chart_02_stacked_column_04 = 0x7f0200dc;
        public static final int calc_ic_chart_02_stacked_column_05 = 0x7f0200dd;
        public static final int calc_ic_chart_02_stacked_column_06 = 0x7f0200de;
        public static final int calc_ic_chart_02_stacked_column_07 = 0x7f0200df;
        public static final int calc_ic_chart_02_stacked_column_08 = 0x7f0200e0;
        public static final int calc_ic_chart_02_stacked_column_09 = 0x7f0200e1;
        public static final int calc_ic_chart_02_stacked_column_10 = 0x7f0200e2;
        public static final int calc_ic_chart_02_stacked_column_11 = 0x7f0200e3;
        public static final int calc_ic_chart_02_stacked_column_12 = 0x7f0200e4;
        public static final int calc_ic_chart_03_line_01 = 0x7f0200e5;
        public static final int calc_ic_chart_03_line_02 = 0x7f0200e6;
        public static final int calc_ic_chart_03_line_03 = 0x7f0200e7;
        public static final int calc_ic_chart_04_clustered_bar_01 = 0x7f0200e8;
        public static final int calc_ic_chart_04_clustered_bar_02 = 0x7f0200e9;
        public static final int calc_ic_chart_04_clustered_bar_03 = 0x7f0200ea;
        public static final int calc_ic_chart_04_clustered_bar_04 = 0x7f0200eb;
        public static final int calc_ic_chart_04_clustered_bar_05 = 0x7f0200ec;
        public static final int calc_ic_chart_04_clustered_bar_06 = 0x7f0200ed;
        public static final int calc_ic_chart_04_clustered_bar_07 = 0x7f0200ee;
        public static final int calc_ic_chart_04_clustered_bar_08 = 0x7f0200ef;
        public static final int calc_ic_chart_04_clustered_bar_09 = 0x7f0200f0;
        public static final int calc_ic_chart_04_clustered_bar_10 = 0x7f0200f1;
        public static final int calc_ic_chart_04_clustered_bar_11 = 0x7f0200f2;
        public static final int calc_ic_chart_04_clustered_bar_12 = 0x7f0200f3;
        public static final int calc_ic_chart_05_stacked_bar_01 = 0x7f0200f4;
        public static final int calc_ic_chart_05_stacked_bar_02 = 0x7f0200f5;
        public static final int calc_ic_chart_05_stacked_bar_03 = 0x7f0200f6;
        public static final int calc_ic_chart_05_stacked_bar_04 = 0x7f0200f7;
        public static final int calc_ic_chart_05_stacked_bar_05 = 0x7f0200f8;
        public static final int calc_ic_chart_05_stacked_bar_06 = 0x7f0200f9;
        public static final int calc_ic_chart_05_stacked_bar_07 = 0x7f0200fa;
        public static final int calc_ic_chart_05_stacked_bar_08 = 0x7f0200fb;
        public static final int calc_ic_chart_05_stacked_bar_09 = 0x7f0200fc;
        public static final int calc_ic_chart_05_stacked_bar_10 = 0x7f0200fd;
        public static final int calc_ic_chart_05_stacked_bar_11 = 0x7f0200fe;
        public static final int calc_ic_chart_05_stacked_bar_12 = 0x7f0200ff;
        public static final int calc_ic_chart_06_scatter_01 = 0x7f020100;
        public static final int calc_ic_chart_06_scatter_02 = 0x7f020101;
        public static final int calc_ic_chart_06_scatter_03 = 0x7f020102;
        public static final int calc_ic_chart_07_pie_01 = 0x7f020103;
        public static final int calc_ic_chart_07_pie_02 = 0x7f020104;
        public static final int calc_ic_chart_07_pie_03 = 0x7f020105;
        public static final int calc_ic_chart_07_pie_04 = 0x7f020106;
        public static final int calc_ic_chart_07_pie_05 = 0x7f020107;
        public static final int calc_ic_chart_07_pie_06 = 0x7f020108;
        public static final int calc_ic_chart_07_pie_07 = 0x7f020109;
        public static final int calc_ic_chart_07_pie_08 = 0x7f02010a;
        public static final int calc_ic_chart_07_pie_09 = 0x7f02010b;
        public static final int calc_ic_chart_07_pie_10 = 0x7f02010c;
        public static final int calc_ic_chart_07_pie_11 = 0x7f02010d;
        public static final int calc_ic_chart_07_pie_12 = 0x7f02010e;
        public static final int calc_ic_chart_08_exploded_pie_01 = 0x7f02010f;
        public static final int calc_ic_chart_08_exploded_pie_02 = 0x7f020110;
        public static final int calc_ic_chart_08_exploded_pie_03 = 0x7f020111;
        public static final int calc_ic_chart_08_exploded_pie_04 = 0x7f020112;
        public static final int calc_ic_chart_08_exploded_pie_05 = 0x7f020113;
        public static final int calc_ic_chart_08_exploded_pie_06 = 0x7f020114;
        public static final int calc_ic_chart_08_exploded_pie_07 = 0x7f020115;
        public static final int calc_ic_chart_08_exploded_pie_08 = 0x7f020116;
        public static final int calc_ic_chart_08_exploded_pie_09 = 0x7f020117;
        public static final int calc_ic_chart_08_exploded_pie_10 = 0x7f020118;
        public static final int calc_ic_chart_08_exploded_pie_11 = 0x7f020119;
        public static final int calc_ic_chart_08_exploded_pie_12 = 0x7f02011a;
        public static final int calc_ic_chart_09_doughnut_01 = 0x7f02011b;
        public static final int calc_ic_chart_09_doughnut_02 = 0x7f02011c;
        public static final int calc_ic_chart_09_doughnut_03 = 0x7f02011d;
        public static final int calc_ic_chart_09_doughnut_04 = 0x7f02011e;
        public static final int calc_ic_chart_09_doughnut_05 = 0x7f02011f;
        public static final int calc_ic_chart_09_doughnut_06 = 0x7f020120;
        public static final int calc_ic_chart_09_doughnut_07 = 0x7f020121;
        public static final int calc_ic_chart_09_doughnut_08 = 0x7f020122;
        public static final int calc_ic_chart_09_doughnut_09 = 0x7f020123;
        public static final int calc_ic_chart_09_doughnut_10 = 0x7f020124;
        public static final int calc_ic_chart_09_doughnut_11 = 0x7f020125;
        public static final int calc_ic_chart_09_doughnut_12 = 0x7f020126;
        public static final int calc_ic_chart_10_area_01 = 0x7f020127;
        public static final int calc_ic_chart_10_area_02 = 0x7f020128;
        public static final int calc_ic_chart_10_area_03 = 0x7f020129;
        public static final int calc_ic_chart_10_area_04 = 0x7f02012a;
        public static final int calc_ic_chart_10_area_05 = 0x7f02012b;
        public static final int calc_ic_chart_10_area_06 = 0x7f02012c;
        public static final int calc_ic_chart_10_area_07 = 0x7f02012d;
        public static final int calc_ic_chart_10_area_08 = 0x7f02012e;
        public static final int calc_ic_chart_10_area_09 = 0x7f02012f;
        public static final int calc_ic_chart_10_area_10 = 0x7f020130;
        public static final int calc_ic_chart_10_area_11 = 0x7f020131;
        public static final int calc_ic_chart_10_area_12 = 0x7f020132;
        public static final int calc_ic_chart_11_stacked_area_01 = 0x7f020133;
        public static final int calc_ic_chart_11_stacked_area_02 = 0x7f020134;
        public static final int calc_ic_chart_11_stacked_area_03 = 0x7f020135;
        public static final int calc_ic_chart_11_stacked_area_04 = 0x7f020136;
        public static final int calc_ic_chart_11_stacked_area_05 = 0x7f020137;
        public static final int calc_ic_chart_11_stacked_area_06 = 0x7f020138;
        public static final int calc_ic_chart_11_stacked_area_07 = 0x7f020139;
        public static final int calc_ic_chart_11_stacked_area_08 = 0x7f02013a;
        public static final int calc_ic_chart_11_stacked_area_09 = 0x7f02013b;
        public static final int calc_ic_chart_11_stacked_area_10 = 0x7f02013c;
        public static final int calc_ic_chart_11_stacked_area_11 = 0x7f02013d;
        public static final int calc_ic_chart_11_stacked_area_12 = 0x7f02013e;
        public static final int calc_ic_chart_12_radar_01 = 0x7f02013f;
        public static final int calc_ic_chart_12_radar_02 = 0x7f020140;
        public static final int calc_ic_chart_12_radar_03 = 0x7f020141;

        public static final int calc_icon_insert_text_box = 0x7f020142;
        public static final int calc_icon_tool_format_shape_line_width = 0x7f020143;

        public static final int calc_ip_expand = 0x7f020144;
        public static final int calc_ip_formula_back = 0x7f020145;
        public static final int calc_ip_number = 0x7f020146;
        public static final int calc_ip_text = 0x7f020147;

        public static final int calc_kb_enter = 0x7f02014c;
        public static final int calc_kb_del = 0x7f02014a;
        public static final int calc_kb_space = 0x7f020151;
        public static final int calc_kb_foreward = 0x7f02014e;
        public static final int calc_kb_backward = 0x7f020149;
        public static final int calc_kb_true = 0x7f020152;
        public static final int calc_kb_false = 0x7f02014d;
        public static final int calc_kb_txt = 0x7f020153;
        public static final int calc_kb_addr = 0x7f020148;
        public static final int calc_kb_fx = 0x7f02014f;
        public static final int calc_kb_down = 0x7f02014b;
        public static final int calc_kb_right = 0x7f020150;

        public static final int calc_menu_goto = 0x7f020155;
        public static final int calc_menu_worksheets = 0x7f020156;

        // Tabs
        public static final int calc_tab_bg = 0x7f020157;
        public static final int calc_tab_emphasized = 0x7f020159;
        public static final int calc_tab_hidden = 0x7f02015a;
        public static final int calc_tab_move = 0x7f02015b;
        public static final int calc_tab_new_plus = 0x7f02015c;
        public static final int calc_tab_selected = 0x7f02015d;
        public static final int calc_tab_unselected = 0x7f02015e;
        public static final int calc_tab_disable = 0x7f020158;

        // Alignment
        public static final int calc_tb_align_wrap = 0x7f020169;
        public static final int calc_tb_align_indent = 0x7f020165;

        // Borders
        public static final int calc_tb_border_right_normal = 0x7f02017d;
        public static final int calc_tb_border_right_selected = 0x7f02017e;
        public static final int calc_tb_border_right = 0x7f02017c;
        public static final int calc_tb_border_bottom_normal = 0x7f02016e;
        public static final int calc_tb_border_bottom_selected = 0x7f02016f;
        public static final int calc_tb_border_bottom = 0x7f02016d;
        public static final int calc_tb_border_top_bottom_normal = 0x7f020180;
        public static final int calc_tb_border_top_bottom_selected = 0x7f020181;
        public static final int calc_tb_border_top_bottom = 0x7f02017f;
        public static final int calc_tb_border_left_normal = 0x7f020174;
        public static final int calc_tb_border_left_selected = 0x7f020175;
        public static final int calc_tb_border_left = 0x7f020173;
        public static final int calc_tb_border_all_normal = 0x7f02016b;
        public static final int calc_tb_border_all_selected = 0x7f02016c;
        public static final int calc_tb_border_all = 0x7f02016a;
        public static final int calc_tb_border_inner_normal = 0x7f020171;
        public static final int calc_tb_border_inner_selected = 0x7f020172;
        public static final int calc_tb_border_inner = 0x7f020170;
        public static final int calc_tb_border_outer_normal = 0x7f02017a;
        public static final int calc_tb_border_outer_selected = 0x7f02017b;
        public static final int calc_tb_border_outer = 0x7f020179;
        public static final int calc_tb_border_none_normal = 0x7f020177;
        public static final int calc_tb_border_none_selected = 0x7f020178;
        public static final int calc_tb_border_none = 0x7f020176;

        // Cell
        public static final int calc_tb_cell = 0x7f020182;
        public static final int calc_tb_cell_normal = 0x7f020183;

        // Edit
        public static final int calc_tb_edit_sort_asc = 0x7f02018a;
        public static final int calc_tb_edit_sort_desc = 0x7f02018b;
        public static final int calc_tb_edit_merge = 0x7f020189;

        public static final int calc_tb_freeze_panes = 0x7f02018c;

        public static final int calc_tb_function = 0x7f02018d;
        public static final int calc_tb_num_format = 0x7f02018f;

        public static final int calc_tb_align_top = 0x7f020166;
        public static final int calc_tb_align_top_selected = 0x7f020168;
        public static final int calc_tb_align_top_normal = 0x7f020167;

        public static final int calc_tb_align_center = 0x7f020162;
        public static final int calc_tb_align_center_selected = 0x7f020164;
        public static final int calc_tb_align_center_normal = 0x7f020163;

        public static final int calc_tb_align_bottom = 0x7f02015f;
        public static final int calc_tb_align_bottom_selected = 0x7f020161;
        public static final int calc_tb_align_bottom_normal = 0x7f020160;

        public static final int calc_tb_insert_chart = 0x7f02018e;
        public static final int calc_tb_chart_property = 0x7f020184;
        public static final int calc_tb_chart_property_normal = 0x7f020185;
        public static final int calc_tb_chart_property_type = 0x7f020187;
        public static final int calc_tb_chart_property_style = 0x7f020186;

        public static final int calc_tb_done = 0x7f020188;

        public static final int calc_handler_normal = 0x7f0200cb;
        public static final int calc_handler_selected = 0x7f0200cc;
        public static final int calc_handler_formula_normal = 0x7f0200c9;
        public static final int calc_handler_formula_selected = 0x7f0200ca;

        // Auto-filter
        public static final int calc_handler_autofilter = 0x7f0200c8;

        // Tools
        public static final int calc_tb_tools = 0x7f020190;
        public static final int calc_tb_tools_normal = 0x7f020191;

        public static final int calc_menu_file = 0x7f020154;

        public static final int decrease_hover = 0x7f020192;
        public static final int dialog_divider_horizontal_light = 0x7f020193;
        public static final int directory_chooser_bg = 0x7f020194;
        public static final int divider = 0x7f020195;
        public static final int divider_google = 0x7f020196;

        public static final int down = 0x7f020197;
        public static final int drawing_ic_page1_1 = 0x7f020198;
        public static final int drawing_ic_page1_10 = 0x7f020199;
        public static final int drawing_ic_page1_11 = 0x7f02019a;
        public static final int drawing_ic_page1_12 = 0x7f02019b;
        public static final int drawing_ic_page1_13 = 0x7f02019c;
        public static final int drawing_ic_page1_14 = 0x7f02019d;
        public static final int drawing_ic_page1_15 = 0x7f02019e;
        public static final int drawing_ic_page1_16 = 0x7f02019f;
        public static final int drawing_ic_page1_2 = 0x7f0201a0;
        public static final int drawing_ic_page1_3 = 0x7f0201a1;
        public static final int drawing_ic_page1_4 = 0x7f0201a2;
        public static final int drawing_ic_page1_5 = 0x7f0201a3;
        public static final int drawing_ic_page1_6 = 0x7f0201a4;
        public static final int drawing_ic_page1_7 = 0x7f0201a5;
        public static final int drawing_ic_page1_8 = 0x7f0201a6;
        public static final int drawing_ic_page1_9 = 0x7f0201a7;
        public static final int drawing_ic_page2_1 = 0x7f0201a8;
        public static final int drawing_ic_page2_10 = 0x7f0201a9;
        public static final int drawing_ic_page2_11 = 0x7f0201aa;
        public static final int drawing_ic_page2_12 = 0x7f0201ab;
        public static final int drawing_ic_page2_13 = 0x7f0201ac;
        public static final int drawing_ic_page2_14 = 0x7f0201ad;
        public static final int drawing_ic_page2_15 = 0x7f0201ae;
        public static final int drawing_ic_page2_16 = 0x7f0201af;
        public static final int drawing_ic_page2_2 = 0x7f0201b0;
        public static final int drawing_ic_page2_3 = 0x7f0201b1;
        public static final int drawing_ic_page2_4 = 0x7f0201b2;
        public static final int drawing_ic_page2_5 = 0x7f0201b3;
        public static final int drawing_ic_page2_6 = 0x7f0201b4;
        public static final int drawing_ic_page2_7 = 0x7f0201b5;
        public static final int drawing_ic_page2_8 = 0x7f0201b6;
        public static final int drawing_ic_page2_9 = 0x7f0201b7;
        public static final int drawing_ic_page3_1 = 0x7f0201b8;
        public static final int drawing_ic_page3_10 = 0x7f0201b9;
        public static final int drawing_ic_page3_11 = 0x7f0201ba;
        public static final int drawing_ic_page3_12 = 0x7f0201bb;
        public static final int drawing_ic_page3_13 = 0x7f0201bc;
        public static final int drawing_ic_page3_14 = 0x7f0201bd;
        public static final int drawing_ic_page3_15 = 0x7f0201be;
        public static final int drawing_ic_page3_16 = 0x7f0201bf;
        public static final int drawing_ic_page3_2 = 0x7f0201c0;
        public static final int drawing_ic_page3_3 = 0x7f0201c1;
        public static final int drawing_ic_page3_4 = 0x7f0201c2;
        public static final int drawing_ic_page3_5 = 0x7f0201c3;
        public static final int drawing_ic_page3_6 = 0x7f0201c4;
        public static final int drawing_ic_page3_7 = 0x7f0201c5;
        public static final int drawing_ic_page3_8 = 0x7f0201c6;
        public static final int drawing_ic_page3_9 = 0x7f0201c7;
        public static final int drawing_ic_page4_1 = 0x7f0201c8;
        public static final int drawing_ic_page4_10 = 0x7f0201c9;
        public static final int drawing_ic_page4_11 = 0x7f0201ca;
        public static final int drawing_ic_page4_12 = 0x7f0201cb;
        public static final int drawing_ic_page4_13 = 0x7f0201cc;
        public static final int drawing_ic_page4_14 = 0x7f0201cd;
        public static final int drawing_ic_page4_15 = 0x7f0201ce;
        public static final int drawing_ic_page4_16 = 0x7f0201cf;
        public static final int drawing_ic_page4_2 = 0x7f0201d0;
        public static final int drawing_ic_page4_3 = 0x7f0201d1;
        public static final int drawing_ic_page4_4 = 0x7f0201d2;
        public static final int drawing_ic_page4_5 = 0x7f0201d3;
        public static final int drawing_ic_page4_6 = 0x7f0201d4;
        public static final int drawing_ic_page4_7 = 0x7f0201d5;
        public static final int drawing_ic_page4_8 = 0x7f0201d6;
        public static final int drawing_ic_page4_9 = 0x7f0201d7;
        public static final int drawing_ic_page5_1 = 0x7f0201d8;
        public static final int drawing_ic_page5_10 = 0x7f0201d9;
        public static final int drawing_ic_page5_11 = 0x7f0201da;
        public static final int drawing_ic_page5_12 = 0x7f0201db;
        public static final int drawing_ic_page5_13 = 0x7f0201dc;
        public static final int drawing_ic_page5_14 = 0x7f0201dd;
        public static final int drawing_ic_page5_15 = 0x7f0201de;
        public static final int drawing_ic_page5_16 = 0x7f0201df;
        public static final int drawing_ic_page5_2 = 0x7f0201e0;
        public static final int drawing_ic_page5_3 = 0x7f0201e1;
        public static final int drawing_ic_page5_4 = 0x7f0201e2;
        public static final int drawing_ic_page5_5 = 0x7f0201e3;
        public static final int drawing_ic_page5_6 = 0x7f0201e4;
        public static final int drawing_ic_page5_7 = 0x7f0201e5;
        public static final int drawing_ic_page5_8 = 0x7f0201e6;
        public static final int drawing_ic_page5_9 = 0x7f0201e7;
        public static final int drawing_ic_page6_1 = 0x7f0201e8;
        public static final int drawing_ic_page6_10 = 0x7f0201e9;
        public static final int drawing_ic_page6_11 = 0x7f0201ea;
        public static final int drawing_ic_page6_12 = 0x7f0201eb;
        public static final int drawing_ic_page6_13 = 0x7f0201ec;
        public static final int drawing_ic_page6_14 = 0x7f0201ed;
        public static final int drawing_ic_page6_15 = 0x7f0201ee;
        public static final int drawing_ic_page6_16 = 0x7f0201ef;
        public static final int drawing_ic_page6_2 = 0x7f0201f0;
        public static final int drawing_ic_page6_3 = 0x7f0201f1;
        public static final int drawing_ic_page6_4 = 0x7f0201f2;
        public static final int drawing_ic_page6_5 = 0x7f0201f3;
        public static final int drawing_ic_page6_6 = 0x7f0201f4;
        public static final int drawing_ic_page6_7 = 0x7f0201f5;
        public static final int drawing_ic_page6_8 = 0x7f0201f6;
    }
}
