package com.android.cheyooh.vb;

public final class R {

	public static final class id {
		public static final int city_choose_search_show_view = 2131361862;
		public static final int city_choose_search_view = 2131361861;
		public static final int city_choose_search_edit = 2131361859;

		public static final int city_func = 2131362169;
		public static final int city_name = 2131362168;
		public static final int city_seach_name = 2131362171;

		public static final int city_province = 2131362460;
		public static final int city_search_cancel = 2131361867;
		public static final int city_search_edit = 2131361865;
		public static final int city_search_edit_clear = 2131361866;
		public static final int city_search_result_list = 2131361868;
		public static final int city_search_result_view = 2131361864;

		public static final int citys_grid = 2131362459;
		public static final int clear = 2131362384;
		public static final int close = 2131361963;
		public static final int closeImageView = 2131362756;
		public static final int comment_tv = 2131362683;
		public static final int comments_content = 2131362589;
		public static final int content = 2131362611;
		public static final int custom_layout = 2131361995;

		public static final int custom_progress_bar = 2131362174;
		public static final int custom_progress_btn = 2131362176;

		public static final int custom_progress_title_tv = 2131362173;
		public static final int custom_progress_tv = 2131362175;
		public static final int dialog_cancel_btn = 2131362201;
		public static final int dialog_confirm_btn = 2131362202;
		public static final int discount = 2131362710;
		public static final int distriburor_type = 2131362468;
		public static final int distributor_address = 2131362469;
		public static final int distributor_name = 2131362467;
		public static final int divider = 2131362757;
		public static final int down_layout = 2131362327;
		public static final int driver_license_add_btnView = 2131362219;

		public static final int driver_license_bottom_ad = 2131361956;
		public static final int driver_license_btn_delete = 2131362217;
		public static final int driver_license_btn_save = 2131362218;
		public static final int driver_license_btn_search = 2131362220;
		public static final int driver_license_city = 2131362212;
		public static final int driver_license_file_no = 2131362214;

		public static final int driver_license_name = 2131362215;
		public static final int driver_license_no = 2131362213;
		public static final int driver_license_queryTextView = 2131362225;
		public static final int driver_license_query_loadingProgress = 2131362226;
		public static final int driver_license_question_view = 2131362221;
		public static final int driver_license_search_fraction = 2131362224;
		public static final int driver_license_search_licenseNo = 2131362223;

		public static final int driver_license_search_searchBtn = 2131362227;
		public static final int driver_license_update_btnView = 2131362216;
		public static final int driving_license_layout_close = 2131362185;

		public static final int editTextPhoneNumber = 2131362912;
		public static final int editTextTrueName = 2131362910;
		public static final int edit_car_car_info = 2131361899;

		public static final int edit_car_info_lpn = 2131361880;
		public static final int edit_car_info_vfn = 2131361883;
		public static final int edit_car_info_vin = 2131361887;
		public static final int edit_car_lpn_region = 2131361879;
		public static final int edit_car_vao = 2131361878;
		public static final int edit_car_vao_layout = 2131361877;
		public static final int edit_car_vfn_info = 2131361884;
		public static final int edit_car_vfn_layout = 2131361882;
		public static final int edit_car_vfn_line = 2131361881;
		public static final int edit_car_vin_info = 2131361888;
		public static final int edit_car_vin_layout = 2131361886;
		public static final int edit_car_vin_line = 2131361885;
		public static final int emergency_page_layout = 2131362750;

		public static final int error_content = 2131362288;
		public static final int et_card = 2131362940;
		public static final int et_email = 2131362061;
		public static final int et_name = 2131362943;
		public static final int et_phone = 2131362060;
		public static final int et_recharge_number = 2131362076;
		public static final int et_verificationCode = 2131362048;
		public static final int faq_item_answer_img = 2131362474;
		public static final int faq_item_answer_layout = 2131362472;
		public static final int faq_item_answer_tv = 2131362473;
		public static final int faq_item_question_layout = 2131362470;
		public static final int faq_item_question_tv = 2131362471;
		public static final int faq_layout_listview = 2131361901;
		public static final int filter_left_view = 2131362229;
		public static final int filter_list_item_layout = 2131362541;
		public static final int filter_right_view = 2131362230;
		public static final int filter_tip_textview = 2131362284;
		public static final int filter_view = 2131361968;
		public static final int filter_view_item_name = 2131362542;
		public static final int filter_view_item_num = 2131362543;
		public static final int financial_credit_item_icon = 2131362232;
		public static final int financial_credit_item_name = 2131362231;
		public static final int financial_insurance_item_content = 2131362234;
		public static final int financial_insurance_item_icon = 2131362233;
		public static final int find_ad_box_title = 2131362336;
		public static final int find_ad_custom_1 = 2131362594;
		public static final int find_ad_custom_2 = 2131362598;
		public static final int find_ad_custom_3 = 2131362599;
		public static final int find_ad_custom_4 = 2131362601;
		public static final int find_ad_custom_5 = 2131362602;
		public static final int find_ad_custom_6 = 2131362604;
		public static final int find_ad_custom_7 = 2131362605;
		public static final int find_ad_custom_8 = 2131362607;
		public static final int find_ad_custom_9 = 2131362608;
		public static final int find_ad_custom_layout_1 = 2131362593;
		public static final int find_ad_custom_layout_2 = 2131362600;
		public static final int find_ad_custom_layout_3 = 2131362603;
		public static final int find_ad_custom_layout_4 = 2131362606;
		public static final int find_ad_custom_title = 2131362592;
		public static final int find_frag_list = 2131362337;
		public static final int fine_text = 2131362152;
		public static final int first_layout = 2131362725;
		public static final int four_down_txt = 2131362334;

		public static final int four_img = 2131362335;
		public static final int four_layout = 2131362332;
		public static final int four_top_txt = 2131362333;
		public static final int fragment_content = 2131362823;
		public static final int frame = 2131362711;
		public static final int fullWebView = 2131362556;

		public static final int gallery_layout_pager = 2131362292;
		public static final int gallery_layout_save = 2131362295;
		public static final int gallery_layout_share = 2131362294;
		public static final int gallery_layout_toolbar = 2131362293;
		public static final int getVerify = 2131362691;
		public static final int goods_item_img = 2131362307;
		public static final int goods_item_name = 2131362308;
		public static final int goods_item_price = 2131362309;

		public static final int goods_item_txt = 2131362310;
		public static final int gridView = 2131362769;
		public static final int guide_view = 2131361958;
		public static final int gv_banks = 2131362183;

		public static final int gv_car = 2131362918;
		public static final int gv_car_images = 2131361852;

		public static final int gv_user_integral = 2131362093;
		public static final int hScrollView = 2131362761;
		public static final int header_text = 2131362170;
		public static final int hide_pay_page = 2131362698;
		public static final int hint_dialog_button1 = 2131362191;
		public static final int hint_dialog_content_tv = 2131362190;
		public static final int hint_dialog_title_tv = 2131362189;
		public static final int home_activity_layout = 2131361907;
		public static final int home_activity_more_grid_item_image = 2131362297;
		public static final int home_activity_more_grid_item_text = 2131362298;

		public static final int home_activity_realtabcontent = 2131361908;
		public static final int home_banner_line = 2131362301;
		public static final int home_banner_radiogroup = 2131362300;
		public static final int home_banner_top = 2131362341;
		public static final int home_banner_viewpager = 2131362299;
		public static final int home_banner_weather_bg = 2131362946;

		public static final int home_bottom_ad_layout = 2131362383;
		public static final int home_bottom_layout = 2131361909;

		public static final int home_break_radiogroup = 2131362303;
		public static final int home_break_top = 2131362344;

		public static final int home_break_vp = 2131362302;
		public static final int home_data_layout = 2131362339;
		public static final int home_frag_scrollview = 2131362338;
		public static final int home_fragment_license_addLayout = 2131361953;

		public static final int home_fragment_license_empty_btn = 2131361955;
		public static final int home_fragment_license_empty_layout = 2131362381;

		public static final int home_fragment_license_list_item_licenseNo = 2131362311;

		public static final int home_fragment_license_list_item_remain = 2131362313;
		public static final int home_fragment_license_list_item_surplus = 2131362312;

		public static final int home_fragment_violate_addLayout = 2131362378;
		public static final int home_fragment_violate_empty_btn = 2131362377;
		public static final int home_fragment_violate_empty_layout = 2131362376;

		public static final int home_fragment_violate_left = 2131362372;
		public static final int home_fragment_violate_license_add_btn = 2131361795;
		public static final int home_fragment_violate_text = 2131361794;
		public static final int home_fragment_violate_right = 2131362373;

		public static final int home_hot_icon = 2131362353;
		public static final int home_hot_icon_two = 2131362355;
		public static final int home_hot_line = 2131362343;
		public static final int home_left_right_layout = 2131362356;
		public static final int home_menu_find = 2131361912;
		public static final int home_menu_home = 2131361910;
		public static final int home_menu_info = 2131361911;
		public static final int home_menu_more = 2131361919;
		public static final int home_menu_user = 2131361913;

		public static final int home_middle_text_layout = 2131362367;
		public static final int home_more_deploy_grid = 2131361915;
		public static final int home_more_layout = 2131361914;
		public static final int home_more_no_data = 2131361918;
		public static final int home_more_progressBar = 2131361917;
		public static final int home_more_progressbar_layout = 2131361916;

		public static final int home_page_financial_content_layout = 2131362240;

		public static final int home_page_financial_fragment_credit_listview = 2131362242;

		public static final int home_page_financial_fragment_credit_title = 2131362241;
		public static final int home_page_financial_fragment_first_pic_ad = 2131362243;
		public static final int home_page_financial_fragment_insurance_listview = 2131362245;

		public static final int home_page_financial_fragment_insurance_title = 2131362244;
		public static final int home_page_home_fragment_goodsListView = 2131362366;
		public static final int home_page_home_fragment_licenseListView = 2131362380;
		public static final int home_page_home_fragment_violateListView = 2131362375;
		public static final int home_page_license_layout = 2131362379;
		public static final int home_page_violate_layout = 2131362374;
		public static final int home_puzzle_layout = 2131362364;
		public static final int home_scroll_gridview_category = 2131362354;

		public static final int home_secondary_channel_dots = 2131362417;

		public static final int home_secondary_gv_item_icon = 2131362388;

		public static final int home_secondary_gv_item_name = 2131362389;
		public static final int home_secondary_view_ager = 2131362416;
		public static final int home_secondary_vp_gv = 2131362418;
		public static final int home_service_category = 2131362342;
		public static final int id_menu = 2131362609;
		public static final int ifltek_cancel = 2131362144;
		public static final int ifltek_sure = 2131362145;
		public static final int iflytek_update_content = 2131362143;

		public static final int iflytek_update_title = 2131362142;
		public static final int imageRemoveBtn = 2131362766;
		public static final int imageView = 2131362765;
		public static final int imageView1 = 2131361806;
		public static final int image_banner_bg = 2131362419;

		public static final int image_tip = 2131362908;
		public static final int imagesLinearLayout = 2131362762;
		public static final int imageview = 2131362773;
		public static final int imgRichpushBtnBack = 2131362552;

		public static final int imgView = 2131362553;
		public static final int info_comment_send = 2131361875;
		public static final int info_detail_comment = 2131361874;

		public static final int info_detail_comment_tv = 2131361872;
		public static final int info_detail_favor = 2131362426;
		public static final int info_detail_share = 2131362427;
		public static final int info_detail_toolbar = 2131362424;
		public static final int info_detail_webview = 2131362423;
		public static final int infomation_layout_listview = 2131362387;
		public static final int information_item_advertising = 2131362433;

		public static final int information_item_comments_tv = 2131362432;
		public static final int information_item_date_tv = 2131362431;
		public static final int information_item_icon_iv = 2131362429;
		public static final int information_item_title_tv = 2131362430;

		public static final int inmobi_ad_layout = 2131361962;
		public static final int item_image = 2131362434;
		public static final int item_image_1 = 2131362597;
		public static final int item_left = 2131362438;
		public static final int item_mall_category = 2131362484;

		public static final int item_mall_image = 2131362483;

		public static final int item_mall_tab = 2131362482;
		public static final int item_mid = 2131362439;
		public static final int item_name = 2131362435;

		public static final int item_right = 2131362440;
		public static final int item_text = 2131362436;
		public static final int item_tip = 2131362476;

		public static final int item_tip_1 = 2131362596;
		public static final int item_title = 2131362475;
		public static final int item_title_1 = 2131362595;
		public static final int iv = 2131362445;
		public static final int iv_address_ok = 2131362939;
		public static final int iv_aleady_point = 2131362928;
		public static final int iv_bank_ok = 2131362937;
		public static final int iv_car = 2131362162;

		public static final int iv_car_pic = 2131361837;
		public static final int iv_card = 2131362399;
		public static final int iv_card_ok = 2131362942;
		public static final int iv_close = 2131362386;
		public static final int iv_commonts_icon = 2131362587;
		public static final int iv_compartment_arrow = 2131362253;
		public static final int iv_complete_point = 2131362932;
		public static final int iv_icon = 2131362496;
		public static final int iv_integral = 2131362402;
		public static final int iv_isfirst_login = 2131362188;
		public static final int iv_isfirst_not_login = 2131362187;
		public static final int iv_like = 2131362583;
		public static final int iv_location = 2131361925;

		public static final int iv_name_ok = 2131362945;
		public static final int iv_next = 2131362914;
		public static final int iv_price_arrow = 2131362250;
		public static final int iv_red_point = 2131362774;
		public static final int iv_right = 2131362534;
		public static final int iv_select = 2131362462;
		public static final int iv_selected = 2131362444;
		public static final int iv_simple = 2131362149;
		public static final int iv_unread = 2131362686;
		public static final int iv_user_header = 2131362735;
		public static final int iv_wait_pay_point = 2131362924;

		public static final int iv_wallet = 2131362396;
		public static final int layout1 = 2131362518;
		public static final int layoutBody = 2131362123;

		public static final int layoutBottom = 2131362130;
		public static final int layoutPayBottom = 2131362137;
		public static final int layout_activity_car_detail = 2131361834;
		public static final int layout_activity_carquotes = 2131361854;
		public static final int layout_agency_fee_count = 2131362286;
		public static final int layout_agency_order = 2131362235;
		public static final int layout_auto_select = 2131362257;
		public static final int layout_bottom_ad_parent_layout = 2131362382;
		public static final int layout_car_brand_select = 2131361853;
		public static final int layout_car_type = 2131362905;
		public static final int layout_city = 2131362037;
		public static final int layout_compartment_select = 2131362251;
		public static final int layout_container = 2131361870;
		public static final int layout_conver = 2131361871;
		public static final int layout_country_select = 2131362254;
		public static final int layout_father_commont = 2131362586;
		public static final int layout_floor_view = 2131362590;
		public static final int layout_fragment_auto = 2131362246;
		public static final int layout_illegal = 2131361903;
		public static final int layout_info = 2131362904;
		public static final int layout_like = 2131362581;
		public static final int layout_marker = 2131361921;
		public static final int layout_near = 2131361920;
		public static final int layout_order_id = 2131362441;
		public static final int layout_origin_info = 2131362713;
		public static final int layout_point = 2131362437;
		public static final int layout_price = 2131362463;
		public static final int layout_price_select = 2131362248;
		public static final int layout_rank = 2131361926;
		public static final int layout_select = 2131362247;
		public static final int layout_sub_comment = 2131362580;
		public static final int layout_top_bar = 2131362263;
		public static final int layout_zhifubao = 2131362182;
		public static final int layout_zixin = 2131362428;
		public static final int left_img = 2131362724;

		public static final int like_size = 2131362582;
		public static final int line = 2131362194;
		public static final int line01 = 2131361952;
		public static final int line02 = 2131362082;
		public static final int line03 = 2131362085;
		public static final int line04 = 2131362088;
		public static final int line05 = 2131362091;
		public static final int listView = 2131362228;
		public static final int list_filter = 2131362610;
		public static final int list_view = 2131361808;

		public static final int ll_address = 2131362113;
		public static final int ll_cardetail = 2131362066;
		public static final int ll_category = 2131361840;
		public static final int ll_comment = 2131362421;
		public static final int ll_detail = 2131362116;
		public static final int ll_emission = 2131361844;

		public static final int ll_level = 2131361842;
		public static final int ll_like = 2131362736;
		public static final int ll_man = 2131362056;
		public static final int ll_points = 2131361936;
		public static final int ll_sign = 2131362394;
		public static final int ll_thread = 2131362781;
		public static final int ll_total = 2131361935;
		public static final int ll_women = 2131362058;
		public static final int loading = 2131362780;
		public static final int loadingView = 2131362878;
		public static final int loading_data_view = 2131362663;
		public static final int loading_iv_ad = 2131361957;
		public static final int loading_layout = 2131362827;
		public static final int loading_navi_viewPager = 2131361959;
		public static final int logoImageView = 2131362770;
		public static final int lvTask = 2131361943;
		public static final int lv_agecny = 2131362236;
		public static final int lv_cars = 2131361850;

		public static final int lv_compartment_tools = 2131362280;

		public static final int lv_country_tools = 2131362281;
		public static final int lv_details = 2131361906;
		public static final int lv_illegal_type = 2131361924;
		public static final int lv_info = 2131362119;
		public static final int lv_price_tools = 2131362279;
		public static final int lv_rank = 2131361928;
		public static final int lv_tools = 2131362258;
		public static final int lv_user_wallet_card = 2131362107;
		public static final int lv_years = 2131361849;
		public static final int mainRelLayout = 2131362753;
		public static final int main_pager = 2131362687;
		public static final int mall_action_activity_loading = 2131362648;
		public static final int mall_action_activity_webView = 2131362649;
		public static final int mall_categroy_viewpage = 2131361966;
		public static final int mall_hot_search_gridview = 2131362650;
		public static final int mall_hot_search_item_textview = 2131362651;
		public static final int mall_hot_search_radiogroup = 2131362656;
		public static final int mall_hot_search_view = 2131362654;
		public static final int mall_map_info_sub = 2131362993;
		public static final int mall_map_info_title = 2131362992;
		public static final int mall_map_infowindow = 2131362991;
		public static final int mall_marker_title = 2131362617;

		public static final int mall_scroll_tab = 2131361964;
		public static final int mall_search_btn = 2131362653;
		public static final int mall_search_clear_history = 2131362659;
		public static final int mall_search_history_item_textview = 2131362660;
		public static final int mall_search_history_listview = 2131362658;
		public static final int mall_search_history_view = 2131362657;
		public static final int mall_search_hotSearchViewPager = 2131362655;
		public static final int mall_search_result_empty_view = 2131362665;
		public static final int mall_search_result_item_goods_listview = 2131362676;

		public static final int mall_search_result_item_goods_name = 2131362680;
		public static final int mall_search_result_item_goods_oldprice = 2131362679;
		public static final int mall_search_result_item_goods_price = 2131362678;
		public static final int mall_search_result_item_goods_solds = 2131362681;
		public static final int mall_search_result_item_shop_area = 2131362673;
		public static final int mall_search_result_item_shop_cate = 2131362674;
		public static final int mall_search_result_item_shop_distance = 2131362675;
		public static final int mall_search_result_item_shop_imageView = 2131362668;
		public static final int mall_search_result_item_shop_name = 2131362670;
		public static final int mall_search_result_item_shop_name_layout = 2131362669;
		public static final int mall_search_result_item_shop_score = 2131362672;
		public static final int mall_search_result_item_shop_scoreStar = 2131362671;
		public static final int mall_search_result_item_showMoreBtn = 2131362677;
		public static final int mall_search_result_item_storeView = 2131362667;
		public static final int mall_search_result_listview = 2131362666;
		public static final int mall_search_result_map_btn = 2131362662;
		public static final int mall_search_result_tabMenu = 2131362664;
		public static final int mall_search_result_text = 2131362661;

		public static final int mall_search_text = 2131362652;
		public static final int mall_shop_active_layout = 2131362488;
		public static final int mall_shop_item_distance = 2131362495;
		public static final int mall_shop_item_image = 2131362485;

		public static final int mall_shop_item_now_price = 2131362493;
		public static final int mall_shop_item_old_price = 2131362494;
		public static final int mall_shop_item_score = 2131362491;
		public static final int mall_shop_item_score_layout = 2131362490;

		public static final int mall_shop_item_score_text = 2131362492;
		public static final int mall_shop_item_sold = 2131362486;
		public static final int mall_shop_item_subtitle = 2131362489;
		public static final int mall_shop_item_title = 2131362487;
		public static final int mall_tab = 2131361965;
		public static final int map = 2131361876;
		public static final int middle_text = 2131362368;
		public static final int more_page_about_layout = 2131362029;

		public static final int more_page_app_grade_layout = 2131362034;
		public static final int more_page_check_update_layout = 2131362032;
		public static final int more_page_feedback_layout = 2131362033;
		public static final int more_page_friends_share_layout = 2131362031;
		public static final int more_page_push_switch = 2131362030;

		public static final int msg_center_item_content_tv = 2131362499;

		public static final int msg_center_item_title_tv = 2131362498;

		public static final int msg_center_pinned_header_listview = 2131361970;

		public static final int msg_content_title_tv = 2131361971;

		public static final int msg_content_tv = 2131361972;

		public static final int my_car_listview = 2131362260;

		public static final int my_devide_line = 2131361985;

		public static final int nameTextView = 2131362771;

		public static final int navigation_list_item_icon = 2131362519;

		public static final int navigation_list_item_name = 2131362520;
		public static final int new_price = 2131362464;
		public static final int no_data_layout = 2131362304;
		public static final int oilCard = 2131362700;
		public static final int oil_banner_bg = 2131362571;
		public static final int oil_card_port = 2131362695;

		public static final int oil_card_recharge_activity_cardEdit = 2131362690;
		public static final int oil_card_recharge_activity_checkbox = 2131362694;
		public static final int oil_card_recharge_activity_cnpc = 2131362689;
		public static final int oil_card_recharge_activity_commit = 2131362693;
		public static final int oil_card_recharge_activity_record = 2131362696;
		public static final int oil_card_recharge_activity_sinopec = 2131362688;

		public static final int oil_card_recharge_activity_values = 2131362692;
		public static final int oil_layout = 2131362958;
		public static final int oil_o1_name = 2131362572;
		public static final int oil_o1_price = 2131362573;
		public static final int oil_o2_name = 2131362574;
		public static final int oil_o2_price = 2131362575;
		public static final int oil_o3_name = 2131362576;
		public static final int oil_o3_price = 2131362577;
		public static final int oil_o4_name = 2131362578;
		public static final int oil_o4_price = 2131362579;
		public static final int oil_record_card_num = 2131362509;
		public static final int oil_record_date = 2131362506;
		public static final int oil_record_header = 2131362502;

		public static final int oil_record_header_text = 2131362503;

		public static final int oil_record_list = 2131361973;
		public static final int oil_record_now_price = 2131362508;

		public static final int oil_record_order_num = 2131362504;
		public static final int oil_record_pic = 2131362507;
		public static final int oil_record_price = 2131362510;
	}

}
