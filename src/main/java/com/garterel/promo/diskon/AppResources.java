/*
 * Gives 603 symbolic names fixed int values, all held as constants in one nested holder class,
 * with no methods, no mutable state and no required call order. Callers read a value by its
 * qualified name, such as AppResources.ViewIds.action_bar, and use it as a plain int. The values
 * rise by exactly one from 2131230720 to 2131231322 in list order. That order is plain
 * character-code order of the names, so a name's place in the list fixes its number. Because no
 * two values repeat, any two names can be told apart by their numbers alone.
 */
package com.garterel.promo.diskon;

/**
 * Declared final so it cannot be subclassed. It holds no fields of its own and acts only as the
 * enclosing scope for ViewIds, so code never needs an instance of it to reach the constants below.
 */
public final class AppResources {

    /**
     * Static nested class, so its constants are reached through the type name alone, with no
     * enclosing instance. Every member is a static final int set from a literal, which makes each
     * one a compile-time constant. The compiler copies the number into every class that uses it,
     * so a changed value takes effect only in classes compiled again afterward. The names are also
     * valid as case labels in a switch.
     */
    public static final class ViewIds {
        /**
         * First and lowest value. Each later constant equals this number plus its zero-based
         * position in the list, so the value of any name can be worked out by counting. The entry
         * at position 100 is 2131230720 + 100 = 2131230820, and the entry at position 500 is
         * 2131230720 + 500 = 2131231220.
         */
        public final static int ALT = 2131230720;
        /**
         * Every step down the list adds exactly one, here 2131230720 + 1. Since no two numbers
         * repeat, any set of these names can share one switch statement without a duplicate-label
         * compile error, and a map keyed by these values never has two names competing for one
         * key.
         */
        public final static int CTRL = 2131230721;
        public final static int FUNCTION = 2131230722;
        /**
         * Ordering follows character codes, not dictionary order ignoring case. FUNCTION comes
         * before FixedBehind because their second characters compare as 'U' (85) against 'i'
         * (105), and every uppercase letter sorts below every lowercase one.
         */
        public final static int FixedBehind = 2131230723;
        public final static int FixedFront = 2131230724;
        /**
         * META sits after FixedFront because 'M' (77) is above 'F' (70). It sits before
         * MatchLayout because at the second character 'E' (69) is below 'a' (97). So all-caps and
         * mixed-case names interleave by code, giving META 2131230725 and MatchLayout 2131230726.
         */
        public final static int META = 2131230725;
        public final static int MatchLayout = 2131230726;
        public final static int SHIFT = 2131230727;
        public final static int SYM = 2131230728;
        public final static int Scale = 2131230729;
        public final static int Translate = 2131230730;
        /**
         * Worked example of the position rule: this is the twelfth entry, position 11, so its
         * value is 2131230720 + 11 = 2131230731. A digit such as '0' (48) sorts below '_' (95) and
         * below every letter, which is why this name comes before the action_ names that follow.
         */
        public final static int action0 = 2131230731;
        /**
         * When one name is a prefix of another, the shorter one sorts first. So action_bar
         * (2131230732) comes right before action_bar_activity_content (2131230733) and before
         * every other name that extends it.
         */
        public final static int action_bar = 2131230732;
        public final static int action_bar_activity_content = 2131230733;
        public final static int action_bar_container = 2131230734;
        public final static int action_bar_root = 2131230735;
        public final static int action_bar_spinner = 2131230736;
        public final static int action_bar_subtitle = 2131230737;
        public final static int action_bar_title = 2131230738;
        public final static int action_container = 2131230739;
        public final static int action_context_bar = 2131230740;
        public final static int action_divider = 2131230741;
        public final static int action_image = 2131230742;
        public final static int action_menu_divider = 2131230743;
        public final static int action_menu_presenter = 2131230744;
        public final static int action_mode_bar = 2131230745;
        public final static int action_mode_bar_stub = 2131230746;
        public final static int action_mode_close_button = 2131230747;
        public final static int action_text = 2131230748;
        /**
         * actions comes after every action_ name because at the seventh character '_' (95) is
         * below 's' (115). That places it at 2131230749, directly after action_text at 2131230748.
         */
        public final static int actions = 2131230749;
        public final static int activity_chooser_view_content = 2131230750;
        public final static int ad_choice = 2131230751;
        public final static int ad_container = 2131230752;
        public final static int ad_fl = 2131230753;
        public final static int ad_tv = 2131230754;
        public final static int add = 2131230755;
        public final static int adjust_height = 2131230756;
        public final static int adjust_width = 2131230757;
        public final static int advertiser = 2131230758;
        public final static int alertTitle = 2131230759;
        /**
         * The prefix rule again: the bare name all takes the lowest number of its group,
         * 2131230760, and all_items_tv, all_more_ll and all_more_tv follow at 2131230761 to
         * 2131230763.
         */
        public final static int all = 2131230760;
        public final static int all_items_tv = 2131230761;
        public final static int all_more_ll = 2131230762;
        public final static int all_more_tv = 2131230763;
        public final static int always = 2131230764;
        public final static int app_install_ad_view = 2131230765;
        public final static int article_radio_default = 2131230766;
        public final static int article_radio_newest = 2131230767;
        public final static int article_radio_popular = 2131230768;
        public final static int article_sort_radio_group = 2131230769;
        public final static int article_title_text = 2131230770;
        public final static int async = 2131230771;
        public final static int auto = 2131230772;
        public final static int automatic = 2131230773;
        public final static int avatar_img = 2131230774;
        public final static int back_btn = 2131230775;
        public final static int back_container = 2131230776;
        public final static int back_img_btn = 2131230777;
        public final static int back_iv = 2131230778;
        public final static int back_to_top = 2131230779;
        public final static int background_iv = 2131230780;
        public final static int balance_text = 2131230781;
        /**
         * banner and its camel-case extensions, bannerContainer through bannerViewPager, fill
         * 2131230782 to 2131230786. The extensions follow the bare name by the prefix rule, and
         * among themselves they sort by their first differing capital: C, D, T, V.
         */
        public final static int banner = 2131230782;
        public final static int bannerContainer = 2131230783;
        public final static int bannerDefaultImage = 2131230784;
        public final static int bannerTitle = 2131230785;
        public final static int bannerViewPager = 2131230786;
        public final static int barrier = 2131230787;
        public final static int baseline = 2131230788;
        public final static int beginning = 2131230789;
        public final static int bg_image_fl = 2131230790;
        public final static int bg_image_iv = 2131230791;
        public final static int bg_iv = 2131230792;
        public final static int blocking = 2131230793;
        public final static int body = 2131230794;
        public final static int bonus_amount_tv = 2131230795;
        public final static int bonus_iv = 2131230796;
        public final static int bonus_ll = 2131230797;
        public final static int bottom = 2131230798;
        public final static int bouns_tv = 2131230799;
        public final static int box_count = 2131230800;
        public final static int browser_actions_header_text = 2131230801;
        public final static int browser_actions_menu_item_icon = 2131230802;
        public final static int browser_actions_menu_item_text = 2131230803;
        public final static int browser_actions_menu_items = 2131230804;
        public final static int browser_actions_menu_view = 2131230805;
        public final static int browser_coin_tv = 2131230806;
        public final static int browser_completed_mark = 2131230807;
        public final static int browser_content_tv = 2131230808;
        public final static int browser_history_ll = 2131230809;
        public final static int browser_product_rl = 2131230810;
        public final static int browser_title_tv = 2131230811;
        public final static int button = 2131230812;
        public final static int buttonPanel = 2131230813;
        public final static int call_to_action = 2131230814;
        public final static int cancel_action = 2131230815;
        public final static int cancel_button = 2131230816;
        public final static int category_cl = 2131230817;
        public final static int center = 2131230818;
        public final static int center_crop = 2131230819;
        public final static int center_horizontal = 2131230820;
        public final static int center_inside = 2131230821;
        public final static int center_vertical = 2131230822;
        public final static int chains = 2131230823;
        public final static int channel_cl = 2131230824;
        public final static int checkbox = 2131230825;
        public final static int chronometer = 2131230826;
        public final static int circleIndicator = 2131230827;
        public final static int clip_horizontal = 2131230828;
        public final static int clip_vertical = 2131230829;
        public final static int close_ib = 2131230830;
        public final static int close_iv = 2131230831;
        public final static int coin_iv = 2131230832;
        public final static int coin_text = 2131230833;
        public final static int coin_tv = 2131230834;
        public final static int collapseActionView = 2131230835;
        public final static int column = 2131230836;
        public final static int column_reverse = 2131230837;
        /**
         * A run of ten names sharing one long prefix spans 2131230838 to 2131230847. Under
         * character-code order, names with a common prefix always sit together. Any new name with
         * that prefix would land inside this run, and if the numbering stays consecutive, every
         * entry after it would move up by one.
         */
        public final static int com_facebook_body_frame = 2131230838;
        public final static int com_facebook_button_xout = 2131230839;
        public final static int com_facebook_device_auth_instructions = 2131230840;
        public final static int com_facebook_fragment_container = 2131230841;
        public final static int com_facebook_login_fragment_progress_bar = 2131230842;
        /**
         * Within the run, the name ending in _0 comes before the one ending in _or because '0'
         * (48) is below 'o' (111). They get consecutive values, 2131230843 and 2131230844.
         */
        public final static int com_facebook_smart_instructions_0 = 2131230843;
        public final static int com_facebook_smart_instructions_or = 2131230844;
        public final static int com_facebook_tooltip_bubble_view_bottom_pointer = 2131230845;
        public final static int com_facebook_tooltip_bubble_view_text_body = 2131230846;
        public final static int com_facebook_tooltip_bubble_view_top_pointer = 2131230847;
        public final static int confirmation_code = 2131230848;
        public final static int container = 2131230849;
        public final static int content = 2131230850;
        public final static int contentPanel = 2131230851;
        public final static int content_ad_view = 2131230852;
        public final static int content_rl = 2131230853;
        public final static int content_search_cl = 2131230854;
        public final static int content_tv = 2131230855;
        public final static int controls_container = 2131230856;
        public final static int coordinator = 2131230857;
        /**
         * count_time_tv (2131230858) comes before count_tv (2131230859) because at the eighth
         * character 'i' (105) is below 'v' (118). count_tv is then followed by its _hour, _min and
         * _second extensions, in h, m, s order, at 2131230860 to 2131230862.
         */
        public final static int count_time_tv = 2131230858;
        public final static int count_tv = 2131230859;
        public final static int count_tv_hour = 2131230860;
        public final static int count_tv_min = 2131230861;
        public final static int count_tv_second = 2131230862;
        public final static int crown_iv = 2131230863;
        /**
         * The three current_price_ names differ only in their last part and take consecutive
         * values, 2131230864, 2131230865 and 2131230866. Code that picks one must use the exact
         * name, since each is a different number.
         */
        public final static int current_price_iv = 2131230864;
        public final static int current_price_text = 2131230865;
        public final static int current_price_tv = 2131230866;
        public final static int custom = 2131230867;
        public final static int customPanel = 2131230868;
        public final static int custom_action_left_button = 2131230869;
        public final static int custom_action_right_button = 2131230870;
        public final static int custom_toast_container = 2131230871;
        public final static int dark = 2131230872;
        public final static int day_img_check = 2131230873;
        public final static int day_layout_uncheck = 2131230874;
        public final static int day_text = 2131230875;
        public final static int days_layout = 2131230876;
        public final static int deal_type_layout = 2131230877;
        public final static int deal_type_text = 2131230878;
        public final static int debug_ll = 2131230879;
        public final static int debug_view = 2131230880;
        public final static int decor_content_parent = 2131230881;
        public final static int default_activity_button = 2131230882;
        public final static int delete = 2131230883;
        public final static int design_bottom_sheet = 2131230884;
        public final static int design_menu_item_action_area = 2131230885;
        public final static int design_menu_item_action_area_stub = 2131230886;
        public final static int design_menu_item_text = 2131230887;
        public final static int design_navigation_view = 2131230888;
        public final static int detail_btn = 2131230889;
        public final static int dimensions = 2131230890;
        public final static int direct = 2131230891;
        public final static int disableHome = 2131230892;
        public final static int display_always = 2131230893;
        public final static int drawer_layout = 2131230894;
        public final static int drop_shadow_bottom = 2131230895;
        public final static int drop_shadow_top = 2131230896;
        public final static int edit_query = 2131230897;
        public final static int empty_ll = 2131230898;
        public final static int empty_search_layout = 2131230899;
        public final static int end = 2131230900;
        public final static int end_padder = 2131230901;
        public final static int enterAlways = 2131230902;
        public final static int enterAlwaysCollapsed = 2131230903;
        public final static int exitUntilCollapsed = 2131230904;
        /**
         * Fifteen names sharing this prefix run from 2131230905 to 2131230919, at positions 185 to
         * 199. For example, the entry ending in pause is at position 192, so its value is
         * 2131230720 + 192 = 2131230912.
         */
        public final static int exo_artwork = 2131230905;
        public final static int exo_content_frame = 2131230906;
        public final static int exo_controller_placeholder = 2131230907;
        public final static int exo_duration = 2131230908;
        public final static int exo_ffwd = 2131230909;
        public final static int exo_next = 2131230910;
        public final static int exo_overlay = 2131230911;
        public final static int exo_pause = 2131230912;
        public final static int exo_play = 2131230913;
        public final static int exo_position = 2131230914;
        public final static int exo_prev = 2131230915;
        public final static int exo_progress = 2131230916;
        public final static int exo_rew = 2131230917;
        public final static int exo_shutter = 2131230918;
        public final static int exo_subtitles = 2131230919;
        public final static int expand_activities_button = 2131230920;
        public final static int expanded_menu = 2131230921;
        public final static int extra_tv = 2131230922;
        public final static int extra_views_container = 2131230923;
        public final static int failure_ll = 2131230924;
        public final static int fcmTokenBtn = 2131230925;
        public final static int fg_right = 2131230926;
        public final static int fill = 2131230927;
        public final static int fill_horizontal = 2131230928;
        public final static int fill_vertical = 2131230929;
        public final static int filled = 2131230930;
        public final static int filter_btn = 2131230931;
        public final static int fit = 2131230932;
        public final static int fit_center = 2131230933;
        public final static int fit_end = 2131230934;
        public final static int fit_start = 2131230935;
        public final static int fit_xy = 2131230936;
        public final static int fixed = 2131230937;
        public final static int fixed_height = 2131230938;
        public final static int fixed_width = 2131230939;
        public final static int fl_select_foreground = 2131230940;
        public final static int flag_1_tv = 2131230941;
        public final static int flag_2_tv = 2131230942;
        public final static int flash_content_fl = 2131230943;
        public final static int flash_item_ll = 2131230944;
        public final static int flash_sale_tv = 2131230945;
        public final static int flash_title_ll = 2131230946;
        public final static int flex_end = 2131230947;
        public final static int flex_start = 2131230948;
        public final static int forever = 2131230949;
        /**
         * Eight names built on one prefix take 2131230950 to 2131230957. The shortest name comes
         * first by the prefix rule, then the suffixed ones in letter order: c, d, h, p, q, s, w.
         */
        public final static int frame_flutter = 2131230950;
        public final static int frame_flutter_collect_video = 2131230951;
        public final static int frame_flutter_dialog = 2131230952;
        public final static int frame_flutter_history = 2131230953;
        public final static int frame_flutter_product = 2131230954;
        public final static int frame_flutter_qa = 2131230955;
        public final static int frame_flutter_settings = 2131230956;
        public final static int frame_flutter_wallet = 2131230957;
        public final static int fullscreen_button = 2131230958;
        public final static int ghost_view = 2131230959;
        public final static int glide_custom_view_target_tag = 2131230960;
        public final static int gone = 2131230961;
        public final static int group_divider = 2131230962;
        public final static int groups = 2131230963;
        public final static int headline = 2131230964;
        public final static int history_container = 2131230965;
        public final static int history_icon_iv = 2131230966;
        public final static int history_tfl = 2131230967;
        public final static int history_title_tv = 2131230968;
        public final static int history_trash_iv = 2131230969;
        public final static int home = 2131230970;
        public final static int homeAsUp = 2131230971;
        public final static int icon = 2131230972;
        public final static int icon_group = 2131230973;
        public final static int icon_iv = 2131230974;
        public final static int icon_only = 2131230975;
        public final static int ifRoom = 2131230976;
        public final static int image = 2131230977;
        /**
         * imageView and imageView2 to imageView4 sort before image_iv because 'V' (86) is below
         * '_' (95). imageView is 2131230978 and image_view is 2131230983, five entries apart, and
         * they are different constants that never compare equal.
         */
        public final static int imageView = 2131230978;
        public final static int imageView2 = 2131230979;
        public final static int imageView3 = 2131230980;
        public final static int imageView4 = 2131230981;
        public final static int image_iv = 2131230982;
        public final static int image_view = 2131230983;
        /**
         * image_view0 to image_view2 follow image_view at 2131230984 to 2131230986, with the
         * digits in value order. image_view_back comes after them at 2131230987 because every
         * digit code is below '_'.
         */
        public final static int image_view0 = 2131230984;
        public final static int image_view1 = 2131230985;
        public final static int image_view2 = 2131230986;
        public final static int image_view_back = 2131230987;
        public final static int image_view_delete_check = 2131230988;
        public final static int image_view_trash = 2131230989;
        public final static int img_tab = 2131230990;
        public final static int indicatorInside = 2131230991;
        public final static int info = 2131230992;
        public final static int inline = 2131230993;
        public final static int invisible = 2131230994;
        public final static int invite_card_rl = 2131230995;
        public final static int invite_completed_mark = 2131230996;
        public final static int invite_rule1 = 2131230997;
        public final static int invite_rule2 = 2131230998;
        public final static int invite_title_tv = 2131230999;
        public final static int italic = 2131231000;
        public final static int item_touch_helper_previous_elevation = 2131231001;
        public final static int iv_copy_link = 2131231002;
        public final static int iv_facebook = 2131231003;
        public final static int iv_female = 2131231004;
        public final static int iv_instagram = 2131231005;
        public final static int iv_item_image = 2131231006;
        public final static int iv_male = 2131231007;
        public final static int iv_messager = 2131231008;
        public final static int iv_more = 2131231009;
        public final static int iv_shut_down = 2131231010;
        public final static int iv_whatsapp = 2131231011;
        public final static int key_tv = 2131231012;
        /**
         * Position 293, so 2131230720 + 293 = 2131231013. key_word_layout comes after key_tv
         * because at the fifth character 'w' (119) is above 't' (116).
         */
        public final static int key_word_layout = 2131231013;
        public final static int key_word_recycler_view = 2131231014;
        public final static int keyword_tv = 2131231015;
        public final static int koin_tv = 2131231016;
        public final static int kw_tv = 2131231017;
        public final static int labeled = 2131231018;
        public final static int large = 2131231019;
        public final static int largeLabel = 2131231020;
        public final static int learn_more = 2131231021;
        public final static int left = 2131231022;
        public final static int light = 2131231023;
        public final static int like_count_text = 2131231024;
        public final static int like_count_tv = 2131231025;
        public final static int like_iv = 2131231026;
        public final static int like_layout = 2131231027;
        /**
         * line1 and line3 take 2131231028 and 2131231029, with no value held back for a line2. The
         * numbering counts only names that exist, so line_view follows at 2131231030, after the
         * digit names because '_' is above every digit code.
         */
        public final static int line1 = 2131231028;
        public final static int line3 = 2131231029;
        public final static int line_view = 2131231030;
        /**
         * linearLayout (2131231031) and linear_layout (2131231032) are two separate constants with
         * different values. They are adjacent because at the seventh character 'L' (76) sorts
         * below '_' (95), and a value held as one will not match the other.
         */
        public final static int linearLayout = 2131231031;
        public final static int linear_layout = 2131231032;
        public final static int listMode = 2131231033;
        public final static int list_item = 2131231034;
        public final static int live_video_indicator = 2131231035;
        public final static int ll_copy_link = 2131231036;
        public final static int ll_gender_female = 2131231037;
        public final static int ll_gender_male = 2131231038;
        public final static int ll_part_mid = 2131231039;
        public final static int ll_part_up = 2131231040;
        public final static int loading_img = 2131231041;
        public final static int login_bt = 2131231042;
        public final static int login_ll = 2131231043;
        public final static int logo = 2131231044;
        public final static int logo_iv = 2131231045;
        public final static int look_bt = 2131231046;
        public final static int masked = 2131231047;
        public final static int matrix = 2131231048;
        /**
         * max_price_et (2131231049) and min_price_et (2131231058) are nine entries apart. Eight
         * names starting with me or mi, from media to middle, sort between them.
         */
        public final static int max_price_et = 2131231049;
        public final static int media = 2131231050;
        public final static int media_actions = 2131231051;
        public final static int media_view = 2131231052;
        public final static int menu_button = 2131231053;
        public final static int menu_root = 2131231054;
        public final static int message = 2131231055;
        public final static int messenger_send_button = 2131231056;
        public final static int middle = 2131231057;
        public final static int min_price_et = 2131231058;
        public final static int mini = 2131231059;
        public final static int mtrl_child_content_container = 2131231060;
        public final static int mtrl_internal_children_alpha_tag = 2131231061;
        public final static int multiply = 2131231062;
        public final static int navigation_header_container = 2131231063;
        /**
         * never (2131231064) comes directly before never_display (2131231065) by the prefix rule,
         * and the two stay distinct values.
         */
        public final static int never = 2131231064;
        public final static int never_display = 2131231065;
        public final static int no_record_ll = 2131231066;
        public final static int none = 2131231067;
        public final static int normal = 2131231068;
        public final static int notification_background = 2131231069;
        public final static int notification_layout = 2131231070;
        public final static int notification_main_column = 2131231071;
        public final static int notification_main_column_container = 2131231072;
        public final static int nowrap = 2131231073;
        public final static int numIndicator = 2131231074;
        public final static int numIndicatorInside = 2131231075;
        public final static int off_text = 2131231076;
        public final static int off_tv = 2131231077;
        public final static int ok_tv = 2131231078;
        public final static int old_price_tv = 2131231079;
        public final static int open_graph = 2131231080;
        public final static int origin_price_text = 2131231081;
        public final static int origin_price_tv = 2131231082;
        public final static int outline = 2131231083;
        public final static int packed = 2131231084;
        public final static int page = 2131231085;
        public final static int panel = 2131231086;
        public final static int parallax = 2131231087;
        public final static int parent = 2131231088;
        public final static int parentPanel = 2131231089;
        public final static int parent_matrix = 2131231090;
        public final static int percent = 2131231091;
        public final static int pi_image = 2131231092;
        public final static int pin = 2131231093;
        public final static int play_ib = 2131231094;
        public final static int play_pause_button = 2131231095;
        public final static int popular_container = 2131231096;
        public final static int popular_tfl = 2131231097;
        public final static int price = 2131231098;
        public final static int price_ll = 2131231099;
        public final static int privasi_tv = 2131231100;
        public final static int product_price_layout = 2131231101;
        public final static int profile_list_ll = 2131231102;
        public final static int profile_tv = 2131231103;
        /**
         * progress, progressBar, progress_bar, progress_circular, progress_horizontal and
         * progress_layout run from 2131231104 to 2131231109. progressBar comes before progress_bar
         * because 'B' (66) is below '_' (95), and the two are distinct values.
         */
        public final static int progress = 2131231104;
        public final static int progressBar = 2131231105;
        public final static int progress_bar = 2131231106;
        public final static int progress_circular = 2131231107;
        public final static int progress_horizontal = 2131231108;
        public final static int progress_layout = 2131231109;
        public final static int qa_ll = 2131231110;
        /**
         * radio takes 2131231111, and its underscore extensions follow in letter order: d, g, p,
         * r, s. For example, radio_price and radio_rating are 2131231114 and 2131231115.
         */
        public final static int radio = 2131231111;
        public final static int radio_default = 2131231112;
        public final static int radio_group = 2131231113;
        public final static int radio_price = 2131231114;
        public final static int radio_rating = 2131231115;
        public final static int radio_sell = 2131231116;
        public final static int rank_tv = 2131231117;
        public final static int recycler_view = 2131231118;
        public final static int red_dot = 2131231119;
        /**
         * refreshLayout, refresh_layout and refreshing_layout take 2131231120, 2131231121 and
         * 2131231122. At the eighth character 'L' (76) is below '_' (95), which is below 'i'
         * (105). No two of the three ever compare equal.
         */
        public final static int refreshLayout = 2131231120;
        public final static int refresh_layout = 2131231121;
        public final static int refreshing_layout = 2131231122;
        public final static int relative = 2131231123;
        public final static int remind_btn = 2131231124;
        public final static int remind_img = 2131231125;
        public final static int remind_text = 2131231126;
        public final static int reset_btn = 2131231127;
        public final static int result_recyclerView = 2131231128;
        public final static int result_refresh_layout = 2131231129;
        public final static int right = 2131231130;
        public final static int right_icon = 2131231131;
        public final static int right_side = 2131231132;
        /**
         * rl_bottom_delete_bar (2131231133) comes before rl_title (2131231134) because 'b' (98) is
         * below 't' (116) at the fourth character.
         */
        public final static int rl_bottom_delete_bar = 2131231133;
        public final static int rl_title = 2131231134;
        public final static int row = 2131231135;
        public final static int row_reverse = 2131231136;
        public final static int rp_text = 2131231137;
        public final static int rp_tv = 2131231138;
        /**
         * rule_content1 and rule_content2 take 2131231139 and 2131231140. rule_number follows at
         * 2131231141 because 'n' (110) is above 'c' (99) at the sixth character.
         */
        public final static int rule_content1 = 2131231139;
        public final static int rule_content2 = 2131231140;
        public final static int rule_number = 2131231141;
        public final static int save_image_matrix = 2131231142;
        public final static int save_non_transition_alpha = 2131231143;
        public final static int save_scale_type = 2131231144;
        public final static int screen = 2131231145;
        public final static int scroll = 2131231146;
        public final static int scrollIndicatorDown = 2131231147;
        public final static int scrollIndicatorUp = 2131231148;
        public final static int scrollView = 2131231149;
        public final static int scrollable = 2131231150;
        /**
         * Fifteen search_ names run from 2131231151 to 2131231165. They are ordered by the
         * characters after the prefix, so search_bar comes before search_button by the prefix
         * rule.
         */
        public final static int search_badge = 2131231151;
        public final static int search_bar = 2131231152;
        public final static int search_button = 2131231153;
        public final static int search_close_btn = 2131231154;
        public final static int search_edit_frame = 2131231155;
        public final static int search_et = 2131231156;
        public final static int search_go_btn = 2131231157;
        public final static int search_iv = 2131231158;
        public final static int search_layout = 2131231159;
        public final static int search_ll = 2131231160;
        public final static int search_mag_icon = 2131231161;
        public final static int search_plate = 2131231162;
        public final static int search_src_text = 2131231163;
        public final static int search_tv = 2131231164;
        public final static int search_voice_btn = 2131231165;
        public final static int select_all_cb = 2131231166;
        public final static int select_dialog_listview = 2131231167;
        public final static int selected = 2131231168;
        public final static int settings_layout = 2131231169;
        public final static int sex_female = 2131231170;
        public final static int sex_male = 2131231171;
        /**
         * Ten share_ names span 2131231172 to 2131231181. share_tv closes the run because 't' is
         * the highest first character after the prefix among them.
         */
        public final static int share_buy_item_layout = 2131231172;
        public final static int share_buy_tv = 2131231173;
        public final static int share_coin_tv = 2131231174;
        public final static int share_completed_mark = 2131231175;
        public final static int share_content_tv = 2131231176;
        public final static int share_count_tv = 2131231177;
        public final static int share_more_tv = 2131231178;
        public final static int share_product_rl = 2131231179;
        public final static int share_title_tv = 2131231180;
        public final static int share_tv = 2131231181;
        public final static int shortcut = 2131231182;
        /**
         * showCustom, showDebugLogBt, showHome and showTitle take 2131231183 to 2131231186,
         * ordered by their first capital: C, D, H, T.
         */
        public final static int showCustom = 2131231183;
        public final static int showDebugLogBt = 2131231184;
        public final static int showHome = 2131231185;
        public final static int showTitle = 2131231186;
        public final static int small = 2131231187;
        public final static int smallLabel = 2131231188;
        public final static int snackbar_action = 2131231189;
        public final static int snackbar_text = 2131231190;
        public final static int snap = 2131231191;
        public final static int snapMargins = 2131231192;
        public final static int social = 2131231193;
        public final static int sort_layout = 2131231194;
        public final static int sort_radio_group = 2131231195;
        public final static int space_around = 2131231196;
        public final static int space_between = 2131231197;
        public final static int space_evenly = 2131231198;
        public final static int spacer = 2131231199;
        public final static int split_action_bar = 2131231200;
        public final static int spon = 2131231201;
        public final static int spread = 2131231202;
        public final static int spread_inside = 2131231203;
        public final static int src_atop = 2131231204;
        public final static int src_in = 2131231205;
        public final static int src_over = 2131231206;
        public final static int standard = 2131231207;
        public final static int star_rating = 2131231208;
        public final static int start = 2131231209;
        public final static int status_bar_latest_event_content = 2131231210;
        public final static int store = 2131231211;
        public final static int stretch = 2131231212;
        public final static int submenuarrow = 2131231213;
        public final static int submit_area = 2131231214;
        public final static int submit_btn = 2131231215;
        public final static int suggestion_rv = 2131231216;
        public final static int surface_view = 2131231217;
        /**
         * tabLayout (2131231218) and tabMode (2131231219) come before tab_layout (2131231220)
         * because capitals sort below '_'. tabLayout and tab_layout are separate values.
         */
        public final static int tabLayout = 2131231218;
        public final static int tabMode = 2131231219;
        public final static int tab_layout = 2131231220;
        public final static int tag_title_tv = 2131231221;
        public final static int tag_transition_group = 2131231222;
        public final static int tag_unhandled_key_event_manager = 2131231223;
        public final static int tag_unhandled_key_listeners = 2131231224;
        public final static int text = 2131231225;
        /**
         * text2 follows text at 2131231226 and comes before textSpacerNoButtons because '2' (50)
         * is below 'S' (83). The camel-case text names run until textView7. After them,
         * text_content starts the underscore names and textinput_counter the lowercase ones.
         */
        public final static int text2 = 2131231226;
        public final static int textSpacerNoButtons = 2131231227;
        public final static int textSpacerNoTitle = 2131231228;
        public final static int textStart = 2131231229;
        public final static int textView = 2131231230;
        public final static int textView2 = 2131231231;
        public final static int textView3 = 2131231232;
        public final static int textView4 = 2131231233;
        /**
         * textView5 is 2131231234 and textView7 is 2131231235. With no textView6 entry the values
         * stay consecutive, so a constant's number depends on which names exist, not on the digit
         * in its name.
         */
        public final static int textView5 = 2131231234;
        public final static int textView7 = 2131231235;
        public final static int text_content = 2131231236;
        public final static int text_input_password_toggle = 2131231237;
        public final static int text_title = 2131231238;
        public final static int text_view0 = 2131231239;
        public final static int text_view1 = 2131231240;
        public final static int text_view2 = 2131231241;
        /**
         * The three textinput_ names take 2131231242 to 2131231244. They come after every text_
         * name because 'i' (105) is above '_' (95) at the fifth character.
         */
        public final static int textinput_counter = 2131231242;
        public final static int textinput_error = 2131231243;
        public final static int textinput_helper_text = 2131231244;
        public final static int texture_view = 2131231245;
        public final static int thumbnail = 2131231246;
        /**
         * time takes 2131231247, and time0, time1 and time2 follow at 2131231248 to 2131231250.
         * time_tv comes next at 2131231251 because every digit code is below '_'.
         */
        public final static int time = 2131231247;
        public final static int time0 = 2131231248;
        public final static int time1 = 2131231249;
        public final static int time2 = 2131231250;
        public final static int time_tv = 2131231251;
        /**
         * title, titleDividerNoCustom, titleView, title_relative, title_template and title_tv run
         * from 2131231252 to 2131231257. The capitalized extensions come before the underscore
         * ones.
         */
        public final static int title = 2131231252;
        public final static int titleDividerNoCustom = 2131231253;
        public final static int titleView = 2131231254;
        public final static int title_relative = 2131231255;
        public final static int title_template = 2131231256;
        public final static int title_tv = 2131231257;
        public final static int toast_ll = 2131231258;
        public final static int top = 2131231259;
        public final static int topPanel = 2131231260;
        public final static int top_divider = 2131231261;
        public final static int touch_outside = 2131231262;
        /**
         * Five transition_ names take 2131231263 to 2131231267. The words after the prefix are in
         * letter order: c, l, p, s, t.
         */
        public final static int transition_current_scene = 2131231263;
        public final static int transition_layout_save = 2131231264;
        public final static int transition_position = 2131231265;
        public final static int transition_scene_layoutid_cache = 2131231266;
        public final static int transition_transform = 2131231267;
        /**
         * Twenty-six names beginning with tv_ run from 2131231268 to 2131231293, ordered by the
         * characters after the prefix. tv_bottom comes before tv_bottom_content by the prefix
         * rule, and tv_content comes before tv_content_above, tv_content_below and tv_content_mid.
         */
        public final static int tv_already_finished = 2131231268;
        public final static int tv_berikan = 2131231269;
        public final static int tv_bottom = 2131231270;
        public final static int tv_bottom_content = 2131231271;
        public final static int tv_content = 2131231272;
        public final static int tv_content_above = 2131231273;
        public final static int tv_content_below = 2131231274;
        public final static int tv_content_mid = 2131231275;
        public final static int tv_delete_all = 2131231276;
        public final static int tv_delete_bottom = 2131231277;
        public final static int tv_favorite_item_price = 2131231278;
        public final static int tv_favorite_item_title = 2131231279;
        public final static int tv_female = 2131231280;
        public final static int tv_finish = 2131231281;
        public final static int tv_info_1 = 2131231282;
        public final static int tv_info_2 = 2131231283;
        public final static int tv_item_name = 2131231284;
        public final static int tv_login_flashgo = 2131231285;
        public final static int tv_male = 2131231286;
        public final static int tv_nanti = 2131231287;
        public final static int tv_next = 2131231288;
        public final static int tv_time = 2131231289;
        public final static int tv_title = 2131231290;
        public final static int tv_top_content = 2131231291;
        public final static int tv_update = 2131231292;
        public final static int tv_url = 2131231293;
        public final static int txt_tab = 2131231294;
        public final static int uniform = 2131231295;
        public final static int unknown = 2131231296;
        public final static int unlabeled = 2131231297;
        public final static int up = 2131231298;
        public final static int useLogo = 2131231299;
        public final static int user_id_text = 2131231300;
        /**
         * video_icon (2131231301) comes first, then video_info0 to video_info2 at 2131231302 to
         * 2131231304. video_ll and video_title follow at 2131231305 and 2131231306.
         */
        public final static int video_icon = 2131231301;
        public final static int video_info0 = 2131231302;
        public final static int video_info1 = 2131231303;
        public final static int video_info2 = 2131231304;
        public final static int video_ll = 2131231305;
        public final static int video_title = 2131231306;
        public final static int view = 2131231307;
        public final static int view2 = 2131231308;
        public final static int view_offset_helper = 2131231309;
        public final static int view_pager = 2131231310;
        public final static int visible = 2131231311;
        /**
         * webView (2131231312) and web_view (2131231313) are distinct values, adjacent in the list
         * because at the fourth character 'V' (86) is below '_' (95).
         */
        public final static int webView = 2131231312;
        public final static int web_view = 2131231313;
        public final static int wide = 2131231314;
        public final static int withText = 2131231315;
        /**
         * wrap takes 2131231316, and its extensions wrap_content and wrap_reverse follow at
         * 2131231317 and 2131231318 by the prefix rule, with 'c' below 'r'.
         */
        public final static int wrap = 2131231316;
        public final static int wrap_content = 2131231317;
        public final static int wrap_reverse = 2131231318;
        public final static int yes_ll = 2131231319;
        public final static int youtube_button = 2131231320;
        public final static int youtube_player_seekbar = 2131231321;
        /**
         * Last and highest value, at position 602, so 2131230720 + 602 = 2131231322 and the list
         * holds 603 names. That leaves 2147483647 - 2131231322 = 16252325 values below
         * Integer.MAX_VALUE, so further one-step numbering stays within the positive int range.
         */
        public final static int youtube_player_view = 2131231322;

    }

}
