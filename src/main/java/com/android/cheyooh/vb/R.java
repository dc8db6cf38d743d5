package com.android.cheyooh.vb;

public final class R
{

    public static final class string
    {
        
        public static final int FAQ = 0x7f0700a3;
        
        public static final int UMAppUpdate = 0x7f070327;
        
        public static final int UMBreak_Network = 0x7f070320;
        
        public static final int UMContentTooLong = 0x7f070305;
        
        public static final int UMDeleteFeedback = 0x7f07031a;
        
        public static final int UMDeleteMsg = 0x7f07031c;
        
        public static final int UMDeleteThread = 0x7f070318;
        
        public static final int UMDialog_InstallAPK = 0x7f07032a;
        
        public static final int UMEmptyFbNotAllowed = 0x7f070304;
        
        public static final int UMFbList_ListItem_State_Fail = 0x7f070309;
        
        public static final int UMFbList_ListItem_State_ReSend = 0x7f070306;
        
        public static final int UMFbList_ListItem_State_Resending = 0x7f070308;
        
        public static final int UMFbList_ListItem_State_Sending = 0x7f070307;
        
        public static final int UMFb_Atom_State_Fail = 0x7f07030a;
        
        public static final int UMFb_Atom_State_Resending = 0x7f07030c;
        
        public static final int UMFb_Atom_State_Sending = 0x7f07030b;
        
        public static final int UMFeedbackContent = 0x7f070311;
        
        public static final int UMFeedbackConversationTitle = 0x7f07030f;
        
        public static final int UMFeedbackGoBack = 0x7f070313;
        
        public static final int UMFeedbackGotIt = 0x7f070314;
        
        public static final int UMFeedbackListTitle = 0x7f07030e;
        
        public static final int UMFeedbackSeeDetail = 0x7f070315;
        
        public static final int UMFeedbackSummit = 0x7f070312;
        
        public static final int UMFeedbackTitle = 0x7f070310;
        
        public static final int UMFeedbackUmengTitle = 0x7f07030d;
        
        public static final int UMGprsCondition = 0x7f070325;
        
        public static final int UMNewReplyAlertTitle = 0x7f070317;
        
        public static final int UMNewReplyFlick = 0x7f07031d;
        
        public static final int UMNewReplyHint = 0x7f07031f;
        
        public static final int UMNewReplyTitle = 0x7f07031e;
        
        public static final int UMNewVersion = 0x7f070322;
        
        public static final int UMNotNow = 0x7f070328;
        
        public static final int UMResendFeedback = 0x7f07031b;
        
        public static final int UMTargetSize = 0x7f070324;
        
        public static final int UMToast_IsUpdating = 0x7f070329;
        
        public static final int UMUpdateNow = 0x7f070326;
        
        public static final int UMUpdateSize = 0x7f070323;
        
        public static final int UMUpdateTitle = 0x7f070321;
        
        public static final int UMViewFeedback = 0x7f070319;
        
        public static final int UMViewThread = 0x7f070316;
        
        public static final int about_app = 0x7f0700ac;
        
        public static final int about_describe = 0x7f07015e;
        
        public static final int account_or_phone_number = 0x7f0700fe;
        
        public static final int accounting_detail = 0x7f070011;
        
        public static final int accounting_title_hint_1 = 0x7f070005;
        
        public static final int accounting_title_hint_2 = 0x7f070006;
        
        public static final int accounting_title_no_data_hint = 0x7f070004;
        
        public static final int add_car = 0x7f0701ee;
        
        public static final int add_car_info = 0x7f0700a5;
        
        public static final int add_car_to_get_wz_and_remind = 0x7f0700a6;
        
        public static final int add_integral_today = 0x7f0702f1;
        
        public static final int add_note_tip = 0x7f070001;
        
        public static final int add_wzquery_city = 0x7f0701b7;
        
        public static final int agency = 0x7f0701cb;
        
        public static final int agency_aleady_pay = 0x7f0700be;
        
        public static final int agency_all_count = 0x7f0700c5;
        
        public static final int agency_cancel_order_fail = 0x7f0700cd;
        
        public static final int agency_cancel_order_success = 0x7f0700cc;
        
        public static final int agency_cancel_order_tip = 0x7f0700cb;
        
        public static final int agency_canceling_order = 0x7f0700ca;
        
        public static final int agency_fee = 0x7f0700b5;
        
        public static final int agency_no_order = 0x7f0700bb;
        
        public static final int agency_order_all_count = 0x7f0700ba;
        
        public static final int agency_order_fee = 0x7f0700b8;
        
        public static final int agency_order_point = 0x7f0700b9;
        
        public static final int agency_pay_all = 0x7f0700bc;
        
        public static final int agency_pay_complete = 0x7f0700bf;
        
        public static final int agency_phonenumber_tip = 0x7f070121;
        
        public static final int agency_point = 0x7f0700b6;
        
        public static final int agency_servcie_fee = 0x7f0700b7;
        
        public static final int agency_turename_tip = 0x7f070120;
        
        public static final int agency_wait_pay = 0x7f0700bd;
        
        public static final int aleady_ask_dis = 0x7f0702b3;
        
        public static final int alias = 0x7f07011a;
        
        public static final int amount_of_a_month = 0x7f07000c;
        
        public static final int app_grade = 0x7f070143;
        
        public static final int app_name = 0x7f07001b;
        
        public static final int apply_loan = 0x7f070296;
        
        public static final int ask_minimum_price = 0x7f0702bf;
        
        public static final int ask_price = 0x7f0702a3;
        
        public static final int ask_price_city = 0x7f0702ac;
        
        public static final int ask_price_phonenumber = 0x7f0702ab;
        
        public static final int ask_price_truename = 0x7f0702aa;
        
        public static final int balance_out_success = 0x7f07015c;
        
        public static final int balance_out_success_tip = 0x7f07015d;
        
        public static final int banner_today_oil = 0x7f0701a6;
        
        public static final int banner_weather_restrict = 0x7f0701a5;
        
        public static final int brand_phone = 0x7f0702d5;
        
        public static final int business_cooperation = 0x7f070161;
        
        public static final int call = 0x7f070116;
        
        public static final int cancel = 0x7f0700aa;
        
        public static final int cancel_collect_failed = 0x7f070281;
        
        public static final int cancel_collect_success = 0x7f07027f;
        
        public static final int car_auto_select_empty = 0x7f07029c;
        
        public static final int car_brand_choose = 0x7f0702de;
        
        public static final int car_category = 0x7f070297;
        
        public static final int car_delete = 0x7f07027b;
        
        public static final int car_detail = 0x7f070294;
        
        public static final int car_drive = 0x7f0702a4;
        
        public static final int car_emission = 0x7f07029a;
        
        public static final int car_images = 0x7f0702b9;
        
        public static final int car_info_user_input_hint = 0x7f0701e7;
        
        public static final int car_levels = 0x7f070299;
        
        public static final int car_maintain_date_hint = 0x7f0701e3;
        
        public static final int car_maintain_date_tip = 0x7f0701e2;
        
        public static final int car_maintain_dictance_hint = 0x7f0701e0;
        
        public static final int car_maintain_dictance_tip = 0x7f0701df;
        
        public static final int car_maintain_dictance_unit = 0x7f0701e1;
        
        public static final int car_maintain_title = 0x7f0701de;
        
        public static final int car_my_car_empty = 0x7f07029e;
        
        public static final int car_price_biggest = 0x7f07029f;
        
        public static final int car_price_cheapest = 0x7f0702a2;
        
        public static final int car_price_expensive = 0x7f0702a1;
        
        public static final int car_price_new_public = 0x7f0702a0;
        
        public static final int car_quote = 0x7f070293;
        
        public static final int car_reduce_price_empty = 0x7f07029d;
        
        public static final int car_safe_deal_time_hint = 0x7f0701da;
        
        public static final int car_safe_deal_time_tip = 0x7f0701d9;
        
        public static final int car_safe_deal_time_title = 0x7f0701d8;
        
        public static final int car_safe_register_date_hint = 0x7f0701dd;
        
        public static final int car_safe_register_date_tip = 0x7f0701dc;
        
        public static final int car_safe_register_date_title = 0x7f0701db;
        
        public static final int car_search_violate_title = 0x7f0701d3;
        
        public static final int car_team_buy = 0x7f0702a5;
        
        public static final int car_title = 0x7f0701d4;
        
        public static final int car_type_hint = 0x7f0701d7;
        
        public static final int car_type_tip = 0x7f0701d6;
        
        public static final int car_type_title = 0x7f0701d5;
        
        public static final int car_types = 0x7f070298;
        
        public static final int card_expired = 0x7f0702ea;
        
        public static final int cardno = 0x7f0702e1;
        
        public static final int change_pwd = 0x7f070134;
        
        public static final int change_success = 0x7f07013f;
        
        public static final int check_update = 0x7f070141;
        
        public static final int cheyooh_website = 0x7f070160;
        
        public static final int choose_brand = 0x7f0702d4;
        
        public static final int choose_car = 0x7f0702c1;
        
        public static final int choose_car_distributor = 0x7f0702c2;
        
        public static final int choose_car_distributor_tip = 0x7f0702c3;
        
        public static final int choose_city = 0x7f07019b;
        
        public static final int city_new_search_hint = 0x7f0700b3;
        
        public static final int city_new_search_hint2 = 0x7f0700b4;
        
        public static final int city_search_default_hint = 0x7f07019c;
        
        public static final int collect_success = 0x7f070280;
        
        public static final int commit = 0x7f0700ad;
        
        public static final int common_question = 0x7f0701ba;
        
        public static final int confirm = 0x7f0700a9;
        
        public static final int confirm_1 = 0x7f07013a;
        
        public static final int confirm_password_colon = 0x7f070139;
        
        public static final int confirm_to_delete = 0x7f070016;
        
        public static final int confirm_to_download = 0x7f070166;
        
        public static final int confirm_to_download_nearby_service = 0x7f070167;
        
        public static final int consult_price = 0x7f070295;
        
        public static final int consumption_amount = 0x7f070007;
        
        public static final int consumption_date = 0x7f070009;
        
        public static final int consumption_type = 0x7f070008;
        
        public static final int contract_commonts = 0x7f070288;
        
        public static final int copyright = 0x7f070164;
        
        public static final int could_not_find_the_phone_of_this_brand = 0x7f0702da;
        
        public static final int current_city = 0x7f07019d;
        
        public static final int date_format = 0x7f0701cc;
        
        public static final int day_task = 0x7f0702f3;
        
        public static final int ddyc_share_title = 0x7f0701f6;
        
        public static final int dealer_address = 0x7f0702a7;
        
        public static final int default_oil_price = 0x7f0700a4;
        
        public static final int default_weather_temp = 0x7f0700fd;
        
        public static final int del_note_dlg_content = 0x7f070017;
        
        public static final int del_note_fail_dlg_content = 0x7f070019;
        
        public static final int del_note_fail_dlg_title = 0x7f070018;
        
        public static final int delete = 0x7f0700b1;
        
        public static final int delete_car_fail = 0x7f0701f3;
        
        public static final int delete_car_success = 0x7f070291;
        
        public static final int delete_city_limit_one = 0x7f0701bc;
        
        public static final int delete_record = 0x7f070015;
        
        public static final int delete_wzquery_city = 0x7f0701b8;
        
        public static final int delete_wzquery_city_tip = 0x7f0701bf;
        
        public static final int delete_wzquery_city_tip2 = 0x7f0701c0;
        
        public static final int delete_wzquery_pai = 0x7f0701b9;
        
        public static final int dialog_text_allow = 0x7f0701a3;
        
        public static final int dialog_text_refuse = 0x7f0701a2;
        
        public static final int dialog_text_use_location = 0x7f0701a4;
        
        public static final int dlg_note_success_toast = 0x7f07001a;
        
        public static final int download_canceled = 0x7f070169;
        
        public static final int download_failed_retry = 0x7f07016a;
        
        public static final int download_noti_content_text = 0x7f070076;
        
        public static final int download_noti_fail_txt = 0x7f070077;
        
        public static final int download_noti_success_ticker = 0x7f070078;
        
        public static final int download_noti_success_toast = 0x7f070079;
        
        public static final int download_noti_ticker = 0x7f070075;
        
        public static final int downloading = 0x7f070168;
        
        public static final int driver_license_city = 0x7f0700f1;
        
        public static final int driver_license_fction_search = 0x7f0700fa;
        
        public static final int driver_license_file_no = 0x7f0700f3;
        
        public static final int driver_license_must = 0x7f0700f9;
        
        public static final int driver_license_name = 0x7f0700f4;
        
        public static final int driver_license_no = 0x7f0700f2;
        
        public static final int driver_license_problem = 0x7f0700fc;
        
        public static final int driver_license_rule = 0x7f0700fb;
        
        public static final int driver_license_search = 0x7f0700f6;
        
        public static final int driver_license_tip = 0x7f0700f5;
        
        public static final int driver_license_title_add = 0x7f0700f7;
        
        public static final int driver_license_title_update = 0x7f0700f8;
        
        public static final int edit = 0x7f0700b0;
        
        public static final int edit_FAQ_1 = 0x7f070097;
        
        public static final int edit_FAQ_1_answer = 0x7f070098;
        
        public static final int edit_FAQ_2 = 0x7f070099;
        
        public static final int edit_FAQ_2_answer = 0x7f07009a;
        
        public static final int edit_FAQ_3 = 0x7f07009b;
        
        public static final int edit_FAQ_3_answer = 0x7f07009c;
        
        public static final int edit_FAQ_4 = 0x7f07009d;
        
        public static final int edit_FAQ_4_answer = 0x7f07009e;
        
        public static final int edit_FAQ_5 = 0x7f07009f;
        
        public static final int edit_FAQ_5_answer = 0x7f0700a0;
        
        public static final int edit_FAQ_6 = 0x7f0700a1;
        
        public static final int edit_FAQ_6_answer = 0x7f0700a2;
        
        public static final int edit_car = 0x7f0701ef;
        
        public static final int emergency_rescue = 0x7f0702d3;
        
        public static final int error_creditcar = 0x7f0702ed;
        
        public static final int error_get_message_verifycode = 0x7f0702ec;
        
        public static final int explanation_colon = 0x7f0702db;
        
        public static final int fee_sum_tip = 0x7f070003;
        
        public static final int feed_back = 0x7f070142;
        
        public static final int file_download_failed = 0x7f07016b;
        
        public static final int follow_thread = 0x7f070282;
        
        public static final int follow_thread_load_more = 0x7f07028a;
        
        public static final int follow_thread_title = 0x7f070289;
        
        public static final int forgot_password = 0x7f070106;
        
        public static final int forgot_pwsd = 0x7f070107;
        
        public static final int friends_share = 0x7f070140;
        
        public static final int gallery = 0x7f0700ae;
        
        public static final int getting_captcha = 0x7f0701a9;
        
        public static final int getverificationcode = 0x7f0702e6;
        
        public static final int go_to_set = 0x7f0701fd;
        
        public static final int goto_h5_type_product = 0x7f07021d;
        
        public static final int goto_h5_type_share = 0x7f07021f;
        
        public static final int goto_h5_type_store = 0x7f07021c;
        
        public static final int goto_h5_type_store_comment = 0x7f07021e;
        
        public static final int goto_tmb_site = 0x7f0701bb;
        
        public static final int guide_price = 0x7f0702b0;
        
        public static final int has_no_dis = 0x7f0702ad;
        
        public static final int has_no_wash_info = 0x7f0701cd;
        
        public static final int hint_cardlist_none = 0x7f0702eb;
        
        public static final int hint_input_recharge_phone = 0x7f0702e5;
        
        public static final int home_location_city = 0x7f0700e4;
        
        public static final int home_page_add_license = 0x7f0700e0;
        
        public static final int home_page_add_violate = 0x7f0700df;
        
        public static final int home_page_bottom_text_financial = 0x7f0700d5;
        
        public static final int home_page_bottom_text_financial2 = 0x7f0700d6;
        
        public static final int home_page_bottom_text_find = 0x7f0700d4;
        
        public static final int home_page_bottom_text_game = 0x7f0700d7;
        
        public static final int home_page_bottom_text_home = 0x7f0700d2;
        
        public static final int home_page_bottom_text_info = 0x7f0700d3;
        
        public static final int home_page_bottom_text_my = 0x7f0700d8;
        
        public static final int home_page_delete_license = 0x7f0700e1;
        
        public static final int home_page_delete_license_fail = 0x7f0700e3;
        
        public static final int home_page_delete_license_success = 0x7f0700e2;
        
        public static final int home_page_license = 0x7f0700da;
        
        public static final int home_page_license_add_query = 0x7f0700db;
        
        public static final int home_page_license_empty_tip = 0x7f0700dc;
        
        public static final int home_page_violate = 0x7f0700d9;
        
        public static final int home_page_violate_add_query = 0x7f0700dd;
        
        public static final int home_page_violate_empty_tip = 0x7f0700de;
        
        public static final int illegal_count = 0x7f0702cd;
        
        public static final int illegal_detail_title = 0x7f0702cc;
        
        public static final int illegal_lpn = 0x7f0701e9;
        
        public static final int illegal_route_count = 0x7f0702cb;
        
        public static final int illegal_title = 0x7f0702ce;
        
        public static final int illegal_vlpn = 0x7f0701ea;
        
        public static final int information_detail = 0x7f07027e;
        
        public static final int input_captcha = 0x7f0701c2;
        
        public static final int input_comment_content_tip = 0x7f07027a;
        
        public static final int input_you_name = 0x7f07011e;
        
        public static final int input_you_phonenumber = 0x7f07011f;
        
        public static final int insurance_colon = 0x7f0702d9;
        
        public static final int integral = 0x7f0702f0;
        
        public static final int integral_detail_maxpoints = 0x7f0702f8;
        
        public static final int integral_detail_maxpoints_first = 0x7f0702f9;
        
        public static final int integral_detail_onepoints = 0x7f0702f7;
        
        public static final int integral_max = 0x7f0702f5;
        
        public static final int integral_my = 0x7f0702fa;
        
        public static final int lllegalquery = 0x7f0701a8;
        
        public static final int load_faild_please_try_again = 0x7f070192;
        
        public static final int load_failed = 0x7f07018b;
        
        public static final int loading_common_info = 0x7f0701be;
        
        public static final int loading_fail = 0x7f07027d;
        
        public static final int loading_failed_retry = 0x7f070203;
        
        public static final int loading_syn = 0x7f07027c;
        
        public static final int loading_wait = 0x7f07018f;
        
        public static final int login = 0x7f070104;
        
        public static final int login_faild = 0x7f070109;
        
        public static final int login_please_wait = 0x7f070108;
        
        public static final int login_prompt = 0x7f070101;
        
        public static final int login_register = 0x7f07010d;
        
        public static final int login_success = 0x7f07010a;
        
        public static final int logout_tip = 0x7f07010b;
        
        public static final int look_fap = 0x7f0701e8;
        
        public static final int lpn_region = 0x7f0701f1;
        
        public static final int lpn_semicolon = 0x7f0701e5;
        
        public static final int mall_all_service = 0x7f070212;
        
        public static final int mall_distance_km = 0x7f070216;
        
        public static final int mall_distance_m = 0x7f070217;
        
        public static final int mall_group_purchase = 0x7f070214;
        
        public static final int mall_hot_shearch_text = 0x7f07020c;
        
        public static final int mall_html5_comment_detial = 0x7f070210;
        
        public static final int mall_html5_package_detial = 0x7f070211;
        
        public static final int mall_html5_product_detial = 0x7f07020f;
        
        public static final int mall_html5_store_detial = 0x7f07020e;
        
        public static final int mall_intelligent_default = 0x7f070074;
        
        public static final int mall_no_result = 0x7f07021b;
        
        public static final int mall_order_action_cancel = 0x7f07022f;
        
        public static final int mall_order_action_comment = 0x7f070230;
        
        public static final int mall_order_action_pay = 0x7f07022d;
        
        public static final int mall_order_action_refund = 0x7f07022e;
        
        public static final int mall_order_status_consumption = 0x7f07022b;
        
        public static final int mall_order_status_expired = 0x7f07022c;
        
        public static final int mall_order_status_pay = 0x7f070228;
        
        public static final int mall_order_status_pay_success = 0x7f070229;
        
        public static final int mall_order_status_refund_success = 0x7f07022a;
        
        public static final int mall_price = 0x7f070218;
        
        public static final int mall_score = 0x7f07021a;
        
        public static final int mall_search = 0x7f070209;
        
        public static final int mall_search_clear_history = 0x7f07020a;
        
        public static final int mall_search_hint = 0x7f070208;
        
        public static final int mall_search_result_empty = 0x7f07020d;
        
        public static final int mall_search_result_show_more = 0x7f07020b;
        
        public static final int mall_shop = 0x7f070213;
        
        public static final int mall_sold = 0x7f070215;
        
        public static final int man = 0x7f07011c;
        
        public static final int message = 0x7f0701fa;
        
        public static final int modify_car_info = 0x7f0701b6;
        
        public static final int more_commonts = 0x7f070287;
        
        public static final int msg_clean = 0x7f0701f8;
        
        public static final int msg_push = 0x7f0701f7;
        
        public static final int my_agency_order = 0x7f0700c8;
        
        public static final int my_agency_order2 = 0x7f0700c9;
        
        public static final int my_car_delete_ing = 0x7f0702b1;
        
        public static final int my_car_has_new_price = 0x7f0702a8;
        
        public static final int my_car_has_no_price = 0x7f0702a9;
        
        public static final int my_threads = 0x7f070133;
        
        public static final int my_total_integral = 0x7f0702f4;
        
        public static final int name = 0x7f0702e0;
        
        public static final int neaerby_launch_failed = 0x7f070165;
        
        public static final int near = 0x7f0702cf;
        
        public static final int nearly_a_year = 0x7f07000f;
        
        public static final int nearly_six_months = 0x7f07000e;
        
        public static final int nearly_three_months = 0x7f07000d;
        
        public static final int net_err_load_failed = 0x7f070187;
        
        public static final int net_error = 0x7f070189;
        
        public static final int net_error_please_check = 0x7f07018e;
        
        public static final int net_error_retry = 0x7f070188;
        
        public static final int net_no_available = 0x7f07018a;
        
        public static final int new_password_mismatch = 0x7f07013e;
        
        public static final int new_pwd_colon = 0x7f070136;
        
        public static final int new_user_task = 0x7f0702f2;
        
        public static final int no = 0x7f0701a1;
        
        public static final int no_brand_category_forum = 0x7f07029b;
        
        public static final int no_change = 0x7f0701f0;
        
        public static final int no_comment = 0x7f070290;
        
    }

    public static final class style
    {
        
        public static final int ActionBarStyle = 
            0x7f0b0034;
        
        public static final int ActionBarTheme = 
            0x7f0b0033;
        
        public static final int ActivityAnim = 0x7f0b0038;
        
        public static final int AppBaseTheme = 0x7f0b0001;
        
        public static final int AppColorStateBar = 0x7f0b0031;
        
        public static final int AppTheme = 0x7f0b0002;
        
        public static final int Dialog_Fullscreen = 0x7f0b0030;
        
        public static final int HomeFullBleedTheme =
            0x7f0b0032;
        
        public static final int LoadingTheme = 0x7f0b0003;
        
        public static final int MallSearchTheme = 0x7f0b0004;
        
        public static final int MyDialogStyle = 0x7f0b0000;
        
        public static final int NotificationText = 0x7f0b0005;
        
        public static final int NotificationTitle = 0x7f0b0006;
        
        public static final int PopupWindowAnimation = 0x7f0b0014;
        
        public static final int SetHeadPortraitDialog = 0x7f0b002f;
        
        public static final int activity_anim = 0x7f0b0035;
        
        public static final int activity_loading = 0x7f0b0036;
        
        public static final int activity_theme = 0x7f0b0037;
        
        public static final int car_auto_select_condition = 0x7f0b000f;
        
        public static final int car_name = 0x7f0b000d;
        
        public static final int car_price_range = 0x7f0b000e;
        
        public static final int car_price_zone = 0x7f0b0012;
        
        public static final int car_select_condition = 0x7f0b0010;
        
        public static final int custom_dialog_theme = 0x7f0b0007;
        
        public static final int dialog_left_button = 0x7f0b0008;
        
        public static final int dialog_middle_button =
            0x7f0b000a;
        
        public static final int dialog_right_button = 0x7f0b0009;
        
        public static final int dialog_title = 0x7f0b000b;
        
        public static final int dis_addrss = 0x7f0b0011;
        
        public static final int divider_line_gray_10dp =
            0x7f0b0029;
        
        public static final int driver_license_edit_style =
            0x7f0b0026;
        
        public static final int driver_license_query_loading_style =
            0x7f0b0028;
        
        public static final int driver_license_text_style =
            0x7f0b0025;
        
        public static final int edit_car_text = 0x7f0b0027;
        
        public static final int home_menu_style = 0x7f0b000c;
        
        public static final int mall_score_star_style =
            0x7f0b0015;
        
        public static final int map_bottom_text_style =
            0x7f0b0024;
        
        public static final int oil_card_recharge_activity_order1 =
            0x7f0b002b;
        
        public static final int oil_card_recharge_activity_order2 =
            0x7f0b002c;
        
        public static final int oil_card_recharge_checkbox_style =
            0x7f0b002d;
        
        public static final int order_detail_layout =
            0x7f0b002e;
        
        public static final int orderpay_device_line =
            0x7f0b0016;
        
        public static final int orderpay_device_vertical_line =
            0x7f0b0017;
        
        public static final int settingItemStyle = 0x7f0b001d;
        
        public static final int setting_icon_style = 0x7f0b0021;
        
        public static final int setting_inner_style = 0x7f0b001f;
        
        public static final int setting_layout_sytle =
            0x7f0b001e;
        
        public static final int setting_text_style = 0x7f0b0020;
        
        public static final int title_bar_style = 0x7f0b002a;
        
        public static final int user_center_arrow_right =
            0x7f0b001c;
        
        public static final int user_center_default_icon =
            0x7f0b0022;
        
        public static final int user_center_item_layout =
            0x7f0b0018;
        
        public static final int user_center_item_left_text =
            0x7f0b001a;
        
        public static final int user_center_item_left_view =
            0x7f0b0019;
        
        public static final int user_center_item_right_edit =
            0x7f0b001b;
        
        public static final int user_center_wallet_out_check =
            0x7f0b0023;
        
    }

    public static final class styleable
    {
        
        public static final int[] AutoCompleteEditText = { 0x7f010018 };
        
        public static final int AutoCompleteEditText_showClear = 
            0x00000000;
        
        public static final int[] CircleImageView = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
        
        public static final int CircleImageView_civ_border_color =
            0x00000001;
        
        public static final int CircleImageView_civ_border_overlay =
            0x00000002;
        
        public static final int CircleImageView_civ_border_width =
            0x00000000;
        
        public static final int CircleImageView_civ_fill_color =
            0x00000003;
        
        public static final int[] DeployFrameGridView = { 0x7f010017 };
        
        public static final int DeployFrameGridView_showFrame =
            0x00000000;
        
        public static final int[] TabTitleBarLayout = { 0x7f01000c, 0x7f01000d, 0x7f01000e,
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
        
        public static final int TabTitleBarLayout_iconRight =
            0x00000003;
        
        public static final int TabTitleBarLayout_iconRightOf =
            0x00000004;
        
        public static final int TabTitleBarLayout_showRight =
            0x00000001;
        
        public static final int TabTitleBarLayout_showRightOf =
            0x00000002;
        
        public static final int TabTitleBarLayout_showTab =
            0x00000000;
        
        public static final int TabTitleBarLayout_tabLeftText =
            0x00000005;
        
        public static final int TabTitleBarLayout_tabRightText =
            0x00000006;
        
        public static final int[] TitleBarLayout = { 0x7f010000, 0x7f010001, 0x7f010002,
                0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b };
        
        public static final int TitleBarLayout_actionText =
            0x0000000a;
        
        public static final int TitleBarLayout_background =
            0x00000008;
        
        public static final int TitleBarLayout_homeBackClick =
            0x0000000b;
        
        public static final int TitleBarLayout_iconClose =
            0x00000006;
        
        public static final int TitleBarLayout_iconHome =
            0x00000005;
        
        public static final int TitleBarLayout_iconNavi =
            0x00000007;
        
        public static final int TitleBarLayout_showAction =
            0x00000003;
        
        public static final int TitleBarLayout_showClose =
            0x00000001;
        
        public static final int TitleBarLayout_showHome =
            0x00000000;
        
        public static final int TitleBarLayout_showNavi =
            0x00000002;
        
        public static final int TitleBarLayout_title =
            0x00000009;
        
        public static final int TitleBarLayout_titleScroll =
            0x00000004;
        
    }
    
}
