package com.android.cheyooh.vb;

/**
 * Generated resource-ID class. It lists string, menu, layout and id
 * constants, each with its fixed resource number.
 */
public final class R {
    public static final class string {
        public static final int you_dont_install_app_market=0x7f07016c;


        public static final int yes=0x7f0701a0;

		public static final int wz_info=0x7f0701a7;
		public static final int wz_agency_text_money=0x7f0700a7;
		public static final int wz_agency_text_fast=0x7f0700a8;
		public static final int wz_query_loading_text=0x7f0701aa;
        public static final int wz_query_refresh=0x7f0701ab;
        public static final int wz_query_no_violation=0x7f0701ac;
        public static final int wz_query_error_click=0x7f0701ad;
        public static final int wz_query_tip=0x7f0701ae;

        public static final int xlistview_header_hint_normal=0x7f0702c4;
        public static final int xlistview_header_hint_ready=0x7f0702c5;
        public static final int xlistview_header_hint_loading=0x7f0702c6;
        public static final int xlistview_header_last_time=0x7f0702c7;
        public static final int xlistview_footer_hint_normal=0x7f0702c8;
        public static final int xlistview_footer_hint_ready=0x7f0702c9;
        public static final int xlistview_footer_hint_nomore=0x7f0702ca;

    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }

    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_ad_webview=0x7f030001;
        public static final int activity_ask_minimum_price=0x7f030002;
        public static final int activity_ask_price=0x7f030003;
        public static final int activity_bill_record_detail_info=0x7f030004;
        public static final int activity_bill_record_detail_layout=0x7f030005;
        public static final int activity_bill_record_layout=0x7f030006;
        public static final int activity_car_detail=0x7f030007;
        public static final int activity_car_images=0x7f030008;
        public static final int activity_car_type_select_layout=0x7f030009;
        public static final int activity_carbrandselect=0x7f03000a;
        public static final int activity_carquotes=0x7f03000b;
        public static final int activity_choice_province=0x7f03000c;
        public static final int activity_city_choose=0x7f03000d;
        public static final int activity_city_new=0x7f03000e;
        public static final int activity_commonts_list=0x7f03000f;
        public static final int activity_dealer_detail_map=0x7f030010;
        public static final int activity_edit_car=0x7f030011;
        public static final int activity_edit_car_temp=0x7f030012;
        public static final int activity_faq=0x7f030013;
        public static final int activity_high_violate_detail=0x7f030014;
        public static final int activity_homepage=0x7f030015;
        public static final int activity_illegal_high_point=0x7f030016;
        public static final int activity_integral=0x7f030017;
        public static final int activity_integral_detail=0x7f030018;
        public static final int activity_license=0x7f030019;
        public static final int activity_loading=0x7f03001a;
        public static final int activity_mall_categorys=0x7f03001b;
        public static final int activity_mall_catelist=0x7f03001c;
        public static final int activity_mall_map=0x7f03001d;
        public static final int activity_msg_center=0x7f03001e;
        public static final int activity_msg_content=0x7f03001f;
        public static final int activity_oilcard_recharge_record=0x7f030020;
        public static final int activity_payorder=0x7f030021;
        public static final int activity_payorder_active=0x7f030022;
        public static final int activity_payorder_active_base=0x7f030023;
        public static final int activity_payorder_agency_active=0x7f030024;
        public static final int activity_payorder_result=0x7f030025;
        public static final int activity_price_reduce_detail=0x7f030026;
        public static final int activity_setting=0x7f030027;
        public static final int activity_traffic_violation_query=0x7f030028;
        public static final int activity_user_balance_out=0x7f030029;
        public static final int activity_user_change_pawd=0x7f03002a;
        public static final int activity_user_edit_info=0x7f03002b;
        public static final int activity_user_exchange=0x7f03002c;
        public static final int activity_user_infomation=0x7f03002d;
        public static final int activity_user_integral=0x7f03002e;
        public static final int activity_user_login=0x7f03002f;
        public static final int activity_user_register=0x7f030030;
        public static final int activity_user_reset_pwd=0x7f030031;
        public static final int activity_user_wallet=0x7f030032;
        public static final int activity_user_wallet_card=0x7f030033;
        public static final int activity_user_wallet_list=0x7f030034;
        public static final int activity_violate_agency_confirm=0x7f030035;
        public static final int activity_violate_detail=0x7f030036;
        public static final int activity_wz_info=0x7f030037;
        public static final int add_score=0x7f030038;
        public static final int agency_order_detail=0x7f030039;
        public static final int autoupdate_dialog_layout=0x7f03003a;
        public static final int big_image_browse_layout=0x7f03003b;
        public static final int break_rules_adapter_item=0x7f03003c;
        public static final int captcha_code_dialog=0x7f03003d;
        public static final int car_brand_choose_fragment_layout=0x7f03003e;
        public static final int car_brand_choose_layout=0x7f03003f;
        public static final int car_image_item=0x7f030040;
        public static final int car_list_item_layout=0x7f030041;
        public static final int car_list_section=0x7f030042;
        public static final int car_series_list_item_layout=0x7f030043;
        public static final int card_list_section=0x7f030044;
        public static final int city_list_item=0x7f030045;
        public static final int city_list_section=0x7f030046;
        public static final int city_search_list_item=0x7f030047;
        public static final int custom_progress_layout=0x7f030048;
        public static final int dialog_bankaddress=0x7f030049;
        public static final int dialog_banks=0x7f03004a;
        public static final int dialog_driving_license=0x7f03004b;
        public static final int dialog_guide=0x7f03004c;

        public static final int dialog_options_layout=0x7f03004f;
        public static final int dialog_remind_layout=0x7f030050;
        public static final int driver_license_add_update_activity=0x7f030052;
        public static final int driver_license_rule_activity=0x7f030053;
        public static final int driver_license_search_activity=0x7f030054;

        public static final int dialog_text=0x7f030051;
        public static final int dialog_hint=0x7f03004d;
        public static final int item_dialog_options_layout=0x7f03008d;
        public static final int dialog_integral=0x7f03004e;
        public static final int filter_pop_onecolumn=0x7f030055;
        public static final int filter_pop_twocolumn=0x7f030056;
        public static final int filter_toptab_button=0x7f030057;
        public static final int financial_credit_item_layout=0x7f030058;
        public static final int financial_insurance_item_layout=0x7f030059;
        public static final int fragment_agency=0x7f03005a;
        public static final int fragment_agency_aleady_pay=0x7f03005b;
        public static final int fragment_financial_layout=0x7f03005c;
        public static final int fragment_game_layout=0x7f03005d;
        public static final int fragment_main=0x7f03005e;
        public static final int fragment_quotes_auto_select=0x7f03005f;
        public static final int fragment_quotes_my_car=0x7f030060;
        public static final int fragment_quotes_price_zone=0x7f030061;
        public static final int fragment_recommend_layout=0x7f030062;
        public static final int fragment_select_car_layout=0x7f030063;
        public static final int fragment_select_cat_list_layout=0x7f030064;
        public static final int fragment_violate_query=0x7f030065;
        public static final int gallery_layout=0x7f030066;
        public static final int home_activity_more_grid_item=0x7f030067;
        public static final int home_banner_layout=0x7f030068;
        public static final int home_breakrules_layout=0x7f030069;
        public static final int home_fragment_goods_list_item=0x7f03006a;
        public static final int home_fragment_license_list_item=0x7f03006b;
        public static final int home_fragment_violate_list_item=0x7f03006c;
        public static final int home_left_right_layout=0x7f03006d;
        public static final int home_page_find_fragment=0x7f03006e;
        public static final int home_page_home_fragment=0x7f03006f;
        public static final int home_page_info_fragment=0x7f030070;
        public static final int home_page_secondary_gridview_item=0x7f030071;
        public static final int home_page_user_fragment=0x7f030072;
        public static final int home_secondary_gridview_gallery_layout=0x7f030073;
        public static final int home_secondary_viewpage_gridview=0x7f030074;
        public static final int image_banner_layout=0x7f030075;
        public static final int information_detail_layout=0x7f030076;
        public static final int information_item_layout=0x7f030077;
        public static final int information_item_layout_advertising=0x7f030078;
        public static final int item_adgrid=0x7f030079;
        public static final int item_adgrid_land=0x7f03007a;
        public static final int item_adlist=0x7f03007b;
        public static final int item_agency_wait_pay=0x7f03007c;
        public static final int item_all_car_headerview=0x7f03007d;
        public static final int item_allcategory_gridview=0x7f03007e;
        public static final int item_auto_select_condition=0x7f03007f;
        public static final int item_bank=0x7f030080;
        public static final int item_car_auto_select=0x7f030081;
        public static final int item_car_detail=0x7f030082;
        public static final int item_car_year=0x7f030083;
        public static final int item_choice_province_grid=0x7f030084;
        public static final int item_choice_province_list=0x7f030085;
        public static final int item_city_choice_list=0x7f030086;
        public static final int item_city_choice_list_grid=0x7f030087;
        public static final int item_city_choice_list_grid_item=0x7f030088;
        public static final int item_city_choice_list_location=0x7f030089;
        public static final int item_city_choice_list_location_new=0x7f03008a;
        public static final int item_city_choice_list_section=0x7f03008b;
        public static final int item_city_choice_search_result_item=0x7f03008c;
        public static final int item_distributor=0x7f03008e;
        public static final int item_faq_list=0x7f03008f;
        public static final int item_find_custom_ad=0x7f030090;
        public static final int item_hot_car=0x7f030091;
        public static final int item_illegal_ranker=0x7f030092;
        public static final int item_illegal_type=0x7f030093;
        public static final int item_mall_category_tab=0x7f030094;
        public static final int item_mall_category_view=0x7f030095;
        public static final int item_mall_shop_list=0x7f030096;
        public static final int item_msglist_center=0x7f030097;
        public static final int item_my_car=0x7f030098;
        public static final int item_oil_card_history=0x7f030099;
        public static final int item_oilcard_history_clear=0x7f03009a;
        public static final int item_oilcard_record_list=0x7f03009b;
        public static final int item_price_zone=0x7f03009c;
        public static final int item_record_detail_header_layout=0x7f03009d;
        public static final int item_record_detail_info_layout=0x7f03009e;
        public static final int item_record_detail_layout=0x7f03009f;
        public static final int item_record_detail_list_pop=0x7f0300a0;
        public static final int item_reduce_price_model=0x7f0300a1;
        public static final int item_title_navigation_list=0x7f0300a2;
        public static final int item_traffic_violation_detail=0x7f0300a3;
        public static final int item_user_integral=0x7f0300a4;
        public static final int item_user_wallet_card=0x7f0300a5;
        public static final int item_user_wallet_detail=0x7f0300a6;
        public static final int item_view_filter_list=0x7f0300a7;
        public static final int item_violate_agency_detail=0x7f0300a8;
        public static final int item_violate_common_city=0x7f0300a9;
        public static final int item_wz_info=0x7f0300aa;
        public static final int jpush_popwin_layout=0x7f0300ab;
        public static final int jpush_webview_layout=0x7f0300ac;
        public static final int layout_agency_confirm_header=0x7f0300ad;
        public static final int layout_agency_fee_count=0x7f0300ae;
        public static final int layout_banner_image=0x7f0300af;
        public static final int layout_banner_oil=0x7f0300b0;
        public static final int layout_commont_floor=0x7f0300b1;
        public static final int layout_commonts_hide=0x7f0300b2;
        public static final int layout_connonts=0x7f0300b3;
        public static final int layout_divider_view=0x7f0300b4;
        public static final int layout_find_custom_ad=0x7f0300b5;
        public static final int layout_fragment_quotes_car_select=0x7f0300b6;
        public static final int layout_home_banner=0x7f0300b7;
        public static final int layout_illegal_road_info_window=0x7f0300b8;
        public static final int layout_load_more=0x7f0300b9;
        public static final int layout_mall_map_info_window=0x7f0300ba;
        public static final int layout_notification=0x7f0300bb;
        public static final int layout_pull_to_refresh_listview=0x7f0300bc;
        public static final int layout_save_note_dlg=0x7f0300bd;
        public static final int layout_title=0x7f0300be;
        public static final int layout_traffic_violation_year=0x7f0300bf;
        public static final int layout_user_wallet_list_head=0x7f0300c0;
        public static final int layout_violate_param_error=0x7f0300c1;
        public static final int layout_wait_view=0x7f0300c2;
        public static final int mall_action_activity=0x7f0300c3;
        public static final int mall_hot_search_grid=0x7f0300c4;
        public static final int mall_hot_search_grid_item=0x7f0300c5;
        public static final int mall_search_activity=0x7f0300c6;
        public static final int mall_search_history_item=0x7f0300c7;
        public static final int mall_search_result_activity=0x7f0300c8;
        public static final int mall_search_result_item=0x7f0300c9;
        public static final int mall_search_result_item_goods=0x7f0300ca;
        public static final int mythreads_layout=0x7f0300cb;
        public static final int no_violate_item=0x7f0300cc;
        public static final int oil_card_recharge_activity=0x7f0300cd;
        public static final int oil_card_recharge_pay_result=0x7f0300ce;
        public static final int oil_card_recharge_values_item=0x7f0300cf;
        public static final int origin_threads_layout=0x7f0300d0;
        public static final int popup_datepicker_layout=0x7f0300d1;
        public static final int product_order_activity=0x7f0300d2;
        public static final int puzzle_layout=0x7f0300d3;
        public static final int query_car_selection_item_layout=0x7f0300d4;
        public static final int refresh_list_loading_view=0x7f0300d5;
        public static final int reply_item_layout=0x7f0300d6;
        public static final int rescue_phone_category_layout=0x7f0300d7;
        public static final int rescue_phone_child_layout=0x7f0300d8;
        public static final int rescue_phone_layout=0x7f0300d9;
        public static final int scroll_grid_adapter_item=0x7f0300da;
        public static final int ssdk_oks_skyblue_editpage=0x7f0300db;
        public static final int ssdk_oks_skyblue_editpage_at_layout=0x7f0300dc;
        public static final int ssdk_oks_skyblue_editpage_inc_image_layout=0x7f0300dd;
        public static final int ssdk_oks_skyblue_share_actionbar=0x7f0300de;
        public static final int ssdk_oks_skyblue_share_platform_list=0x7f0300df;
        public static final int ssdk_oks_skyblue_share_platform_list_item=0x7f0300e0;
        public static final int tab_item_view=0x7f0300e1;
        public static final int tb_munion_aditem=0x7f0300e2;
        public static final int tb_munion_adview=0x7f0300e3;
        public static final int thread_item_layout=0x7f0300e4;
        public static final int thread_reply_layout=0x7f0300e5;
        public static final int umeng_common_download_notification=0x7f0300e6;
        public static final int umeng_fb_atom=0x7f0300e7;
        public static final int umeng_fb_conversation=0x7f0300e8;
        public static final int umeng_fb_conversation_item=0x7f0300e9;
        public static final int umeng_fb_conversations=0x7f0300ea;
        public static final int umeng_fb_conversations_item=0x7f0300eb;
        public static final int umeng_fb_list_item=0x7f0300ec;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f0300ed;
        public static final int umeng_fb_send_feedback=0x7f0300ee;
        public static final int user_collect_activity=0x7f0300ef;
        public static final int user_collect_fragment=0x7f0300f0;
        public static final int user_collect_list_item_news=0x7f0300f1;
        public static final int user_collect_list_item_pro=0x7f0300f2;
        public static final int user_collect_list_item_store=0x7f0300f3;
        public static final int user_mall_order_detail_activity=0x7f0300f4;
        public static final int user_my_order_activity=0x7f0300f5;
        public static final int user_order_comment_activity=0x7f0300f6;
        public static final int user_order_comment_score=0x7f0300f7;
        public static final int user_order_fragment=0x7f0300f8;
        public static final int user_order_list_item=0x7f0300f9;
        public static final int user_order_refund_activity=0x7f0300fa;
        public static final int user_order_refund_cause_item=0x7f0300fb;
        public static final int vao_city_choose_layout=0x7f0300fc;
        public static final int view_ask_price_dis_empty=0x7f0300fd;
        public static final int view_ask_price_successful=0x7f0300fe;
        public static final int view_distributor_header=0x7f0300ff;
        public static final int view_exchange_tip=0x7f030100;
        public static final int view_hot_car=0x7f030101;
        public static final int view_integral_task=0x7f030102;
        public static final int violate_activity_agency_order=0x7f030103;
        public static final int violate_activity_refund=0x7f030104;
        public static final int weather_banner_layout=0x7f030105;
        public static final int weather_layout=0x7f030106;
        public static final int window_dealer=0x7f030107;
        public static final int xlistview_footer=0x7f030108;
        public static final int xlistview_header=0x7f030109;
        public static final int yiche_logo_layout=0x7f03010a;
    }


    public static final class id {
        public static final int accounting_type_layout=0x7f0a0012;
        public static final int accounting_type_tv=0x7f0a0020;
        public static final int accounting_date_layout=0x7f0a0014;
        public static final int accounting_date_tv=0x7f0a0021;
        public static final int accounting_remark_desc_layout=0x7f0a0016;
        public static final int accounting_remark_desc_et=0x7f0a0022;
        public static final int accounting_amount_et=0x7f0a001f;
        public static final int accounting_amount_tv=0x7f0a0024;
        public static final int accounting_amount_of_a_month_tv=0x7f0a0025;
        public static final int accounting_amount_of_six_months_tv=0x7f0a0027;
        public static final int accounting_amount_of_three_months_tv=0x7f0a0026;
        public static final int accounting_amount_of_a_year_tv=0x7f0a0028;
        public static final int accounting_detail_layout=0x7f0a0029;

        public static final int city_choose_btn_toup=0x7f0a0047;
        public static final int city_choose_listview=0x7f0a0044;

        public static final int car_list_type=0x7f0a02c4;
        public static final int car_list_icon=0x7f0a0173;
        public static final int car_list_name=0x7f0a0174;
        public static final int car_header_text=0x7f0a0175;
        public static final int car_header_city_text=0x7f0a0176;
        public static final int car_list_has_new_price=0x7f0a02c5;
        public static final int car_list_price=0x7f0a0177;



        public static final int choose_car_by_brand_list_listview=0x7f0a0334;
        public static final int choose_car_by_brand_no_brand=0x7f0a0335;

        public static final int choose_car_auto_list_listview=0x7f0a01d0;

        public static final int cancel_btn=0x7f0a033c;

        public static final int city=0x7f0a02f0;

        public static final int bt_apply_loan = 0x7f0a0037;

        public static final int big_image_browse_progress_view=0x7f0a0163;
        public static final int big_image_browse_gestureimageview=0x7f0a0162;

        public static final int back=0x7f0a009c;

        public static final int activity_car_images_layout=0x7f0a003b;


        public static final int about_layout_channel=0x7f0a0008;
        public static final int about_version_name=0x7f0a0007;

        public static final int action_ask=0x7f0a0296;
        public static final int action_buy=0x7f0a0295;
        public static final int action_drive=0x7f0a0294;
        public static final int action_settings = 0x7f0a04b9;

        public static final int atDescTextView=0x7f0a03cc;
        public static final int atTextView=0x7f0a03cb;
        public static final int atLayout=0x7f0a03c7;

        public static final int backImageView=0x7f0a03cf;
        public static final int checkedImageView=0x7f0a03d4;

        public static final int apply_type_layout=0x7f0a0293;

        public static final int car_maintain_dictance=0x7f0a0068;
        public static final int car_maintain_date_layout=0x7f0a0069;
        public static final int car_maintain_date=0x7f0a006a;
        public static final int car_safe_deal_time_layout=0x7f0a0063;
        public static final int car_safe_deal_time=0x7f0a0064;
        public static final int car_safe_register_date_layout=0x7f0a0065;
        public static final int car_safe_register_date_tip=0x7f0a0067;
        public static final int car_safe_register_date=0x7f0a0066;
        public static final int car_type_layout=0x7f0a0061;
        public static final int car_type=0x7f0a0062;

        public static final int baidu_ad_layout=0x7f0a00a8;
        public static final int  baidu_ad_bottom_layout=0x7f0a00a9;

        public static final int add_break_img=0x7f0a016a;
        public static final int add_car_rules=0x7f0a0201;
        public static final int add_car_has_rules=0x7f0a0202;
        public static final int bt_submit=0x7f0a000c;
        public static final int break_item_layout=0x7f0a0164;
        public static final int break_text=0x7f0a0167;
        public static final int buckle_text=0x7f0a0169;
        public static final int board_text=0x7f0a0166;
        public static final int agency_top=0x7f0a02fd;
        public static final int agency_car_lpn=0x7f0a0307;
        public static final int agency_check=0x7f0a02e1;

        public static final int  agency_fine=0x7f0a0305;
        public static final int agency_old_fee=0x7f0a02de;
        public static final int agency_money_total=0x7f0a0306;
        public static final int agency_fee_total=0x7f0a0309;
        public static final int agency_count=0x7f0a0304;
        public static final int agency_pay_layout=0x7f0a0308;
        public static final int agency_fee_layout=0x7f0a02dc;
        public static final int agency_go_pay=0x7f0a030a;
        public static final int agency_fee=0x7f0a02dd;
        public static final int agency_status_tip=0x7f0a02e2;

        public static final int agency_order_user_name=0x7f0a02fe;
        public static final int agency_order_user_phone=0x7f0a0300;
        public static final int agency_order_user_phone_tip=0x7f0a02ff;
        public static final int agency_order_line=0x7f0a0301;
        public static final int agency_order_get_verifycode=0x7f0a0302;
        public static final int agency_order_verifycode=0x7f0a0303;

        public static final int charge_detail_prev_month=0x7f0a0019;
        public static final int charge_detail_month=0x7f0a001a;
        public static final int charge_detail_next_month=0x7f0a001b;
        public static final int charge_detail_choose_type=0x7f0a001c;
        public static final int charge_detail_listview=0x7f0a001d;
        public static final int charge_detail_total=0x7f0a001e;
        public static final int charge_info_delete=0x7f0a0018;
        public static final int charge_info_remark=0x7f0a0017;
        public static final int charge_info_date=0x7f0a0015;
        public static final int charge_info_type=0x7f0a0013;
        public static final int charge_info_amount=0x7f0a0011;

        public static final int charge_item_price=0x7f0a02d3;
        public static final int charge_item_desc=0x7f0a02d5;
        public static final int charge_item_type=0x7f0a02d4;
        public static final int charge_header_date=0x7f0a02d1;
        public static final int charge_header_amount=0x7f0a02d2;


        public static final int btn_car_brand=0x7f0a01d5;
        public static final int btn_city=0x7f0a01d6;
        public static final int btn_reset=0x7f0a01e6;

        public static final int captcha_edit=0x7f0a016d;
        public static final int captcha_image=0x7f0a016c;

        public static final int captcha_dialog_tip=0x7f0a016b;
        public static final int captcha_dialog_left_btn=0x7f0a016e;
        public static final int captcha_dialog_right_btn=0x7f0a016f;

        public static final int bottomLayout=0x7f0a0409;
        public static final int bannerLayout=0x7f0a0224;


        public static final int bottom_view=0x7f0a000f;
        public static final int change_user_pswd_layout=0x7f0a00f3;

        public static final int change_pwd_new_et=0x7f0a0104;
        public static final int change_pwd_confirm_et=0x7f0a0105;
        public static final int change_pwd_old_et=0x7f0a0103;
        public static final int change_pwd_btn=0x7f0a0106;

        public static final int cityFragmentViewPager=0x7f0a00f7;
        public static final int cityTabs=0x7f0a00f6;
        public static final int ad_image=0x7f0a03d8;
        public static final int accounting_save_btn=0x7f0a0023;

        public static final int btnPrevStep=0x7f0a015b;
        public static final int btnSubmitOrder=0x7f0a015c;
        public static final int agency_order_guide=0x7f0a0140;
        public static final int agency_order_pay=0x7f0a013f;

        public static final int btn=0x7f0a0395;
        public static final int cardValue=0x7f0a038e;
        public static final int agency_listview = 0x7f0a013e;
        public static final int agency_order_all_count = 0x7f0a015a;
        public static final int btn_pay_all = 0x7f0a01bf;

        public static final int actionbarLayoutId = 0x7f0a02f6;

        public static final int actionbarLayout=0x7f0a03c0;
        public static final int activity_license_empty_layout=0x7f0a00a2;
        public static final int activity_license_licenseListView=0x7f0a009f;
        public static final int bottom_layou_sticker=0x7f0a008b;
        public static final int bottom_layout_near=0x7f0a008a;
        public static final int bottom_layout_ranker=0x7f0a008d;
        public static final int browser_layout_webview=0x7f0a000a;
        public static final int bt_cancel=0x7f0a0185;
        public static final int bt_ok=0x7f0a0184;
        public static final int btn_ad=0x7f0a0454;
        public static final int btn_comfirm=0x7f0a0193;
        public static final int btn_recharge=0x7f0a011d;
        public static final int btn_save=0x7f0a006c;
        public static final int car_brand_choose_fragment=0x7f0a0171;
        public static final int car_brand_choose_listview=0x7f0a0170;
        public static final int car_distributor_city_text=0x7f0a0464;
        public static final int car_distributor_text=0x7f0a0463;
        public static final int car_man_item_lpn=0x7f0a020a;
        public static final int car_man_item_penalty=0x7f0a020c;
        public static final int car_man_item_score=0x7f0a020d;
        public static final int car_man_item_wz=0x7f0a020b;
        public static final int carquotes_tab_host=0x7f0a0040;
    }

}
