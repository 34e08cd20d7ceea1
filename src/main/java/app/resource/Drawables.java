/*
 * Holds named int constants, one per drawable name, and nothing else. Every field is public static
 * final with a literal initializer, so each is a compile-time constant whose number is copied into
 * any class that reads it when that class is compiled. The values as written start at 2131165190
 * and rise by exactly one per entry. Their order matches the names, which follow character-code
 * order. The class is final and its only constructor is private, so it is used only through static
 * access such as Drawables.logo.
 */
package app.resource;

/**
 * Final with a private constructor, so there is no subclass and no instance; the class serves only
 * as a namespace for its fields. Each field is a constant variable, so reading one does not
 * initialize this class at run time, because the caller already holds the number.
 */
public final class Drawables {
    /**
     * First and lowest value. As written, each entry's value equals 2131165190 plus its zero-based
     * position in this list. For example, abc_btn_borderless_material is at position 2 and holds
     * 2131165190 + 2 = 2131165192. The same formula gives watermark, at position 389, the value
     * 2131165579.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

    public static final int abc_action_bar_item_background_material = 2131165191;

    public static final int abc_btn_borderless_material = 2131165192;

    public static final int abc_btn_check_material = 2131165193;

    public static final int abc_btn_check_material_anim = 2131165194;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

    public static final int abc_btn_colored_material = 2131165197;

    public static final int abc_btn_default_mtrl_shape = 2131165198;

    public static final int abc_btn_radio_material = 2131165199;

    public static final int abc_btn_radio_material_anim = 2131165200;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

    /**
     * Zero-padded suffixes such as 00001 and 00012 keep text order and numeric order the same,
     * unlike shape3 and shape10 further down. These two entries are consecutive, 2131165203 and
     * 2131165204.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

    public static final int abc_cab_background_internal_bg = 2131165205;

    public static final int abc_cab_background_top_material = 2131165206;

    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

    public static final int abc_control_background_material = 2131165208;

    public static final int abc_dialog_material_background = 2131165209;

    public static final int abc_edit_text_material = 2131165210;

    public static final int abc_ic_ab_back_material = 2131165211;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

    public static final int abc_ic_clear_material = 2131165213;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

    public static final int abc_ic_go_search_api_material = 2131165215;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

    public static final int abc_ic_menu_overflow_material = 2131165218;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

    public static final int abc_ic_search_api_material = 2131165222;

    public static final int abc_ic_star_black_16dp = 2131165223;

    public static final int abc_ic_star_black_36dp = 2131165224;

    public static final int abc_ic_star_black_48dp = 2131165225;

    public static final int abc_ic_star_half_black_16dp = 2131165226;

    public static final int abc_ic_star_half_black_36dp = 2131165227;

    public static final int abc_ic_star_half_black_48dp = 2131165228;

    public static final int abc_ic_voice_search_api_material = 2131165229;

    public static final int abc_item_background_holo_dark = 2131165230;

    public static final int abc_item_background_holo_light = 2131165231;

    public static final int abc_list_divider_material = 2131165232;

    public static final int abc_list_divider_mtrl_alpha = 2131165233;

    public static final int abc_list_focused_holo = 2131165234;

    public static final int abc_list_longpressed_holo = 2131165235;

    public static final int abc_list_pressed_holo_dark = 2131165236;

    public static final int abc_list_pressed_holo_light = 2131165237;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

    public static final int abc_list_selector_background_transition_holo_light = 2131165239;

    public static final int abc_list_selector_disabled_holo_dark = 2131165240;

    public static final int abc_list_selector_disabled_holo_light = 2131165241;

    public static final int abc_list_selector_holo_dark = 2131165242;

    public static final int abc_list_selector_holo_light = 2131165243;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

    public static final int abc_popup_background_mtrl_mult = 2131165245;

    public static final int abc_ratingbar_indicator_material = 2131165246;

    public static final int abc_ratingbar_material = 2131165247;

    public static final int abc_ratingbar_small_material = 2131165248;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

    public static final int abc_seekbar_thumb_material = 2131165254;

    public static final int abc_seekbar_tick_mark_material = 2131165255;

    public static final int abc_seekbar_track_material = 2131165256;

    public static final int abc_spinner_mtrl_am_alpha = 2131165257;

    public static final int abc_spinner_textfield_background_material = 2131165258;

    public static final int abc_switch_thumb_material = 2131165259;

    public static final int abc_switch_track_mtrl_alpha = 2131165260;

    public static final int abc_tab_indicator_material = 2131165261;

    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

    public static final int abc_text_cursor_material = 2131165263;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

    /**
     * abc_textfield_ names come after every abc_text_ name because at the ninth character the
     * underscore (code 95) sorts before f (code 102). The position formula above only maps a value
     * to its place while new names keep this same order.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

    public static final int abc_textfield_default_mtrl_alpha = 2131165271;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

    public static final int abc_textfield_search_material = 2131165274;

    public static final int abc_vector_test = 2131165275;

    /**
     * The abc_ block ends with abc_vector_test at 2131165275, and adjust_button follows at
     * 2131165276. The names split at the second character, where b (98) comes before d (100). A
     * new name starting with abc_ would land inside that block, not after this line.
     */
    public static final int adjust_button = 2131165276;

    public static final int ambilwarna_alphacheckered = 2131165277;

    public static final int ambilwarna_alphacheckered_tiled = 2131165278;

    public static final int ambilwarna_arrow_down = 2131165279;

    public static final int ambilwarna_arrow_right = 2131165280;

    public static final int ambilwarna_cursor = 2131165281;

    public static final int ambilwarna_hue = 2131165282;

    public static final int ambilwarna_target = 2131165283;

    /**
     * The ashapeN entries and the shapeN entries further down share the suffixes 0 to 71, with no
     * suffix used twice. ashape takes 0, 2, 9, 25, 51, 53, 54, 60, 65 and 68, and shape takes
     * every other number in that range. Each suffix therefore names exactly one constant across
     * the two groups.
     */
    public static final int ashape0 = 2131165284;

    public static final int ashape2 = 2131165285;

    public static final int ashape25 = 2131165286;

    public static final int ashape51 = 2131165287;

    public static final int ashape53 = 2131165288;

    public static final int ashape54 = 2131165289;

    public static final int ashape60 = 2131165290;

    public static final int ashape65 = 2131165291;

    public static final int ashape68 = 2131165292;

    /**
     * Numeric suffixes sort as text, not as numbers, so ashape9 comes after ashape68: at the
     * seventh character, 9 (57) is compared with 6 (54). Code that needs these constants in
     * numeric suffix order cannot rely on declaration order or on ascending values. ashape9 holds
     * the largest value in its group, 2131165293.
     */
    public static final int ashape9 = 2131165293;

    public static final int avd_hide_password = 2131165294;

    public static final int avd_show_password = 2131165295;

    public static final int background_ib = 2131165296;

    public static final int background_splash = 2131165297;

    /**
     * bg, bg1 and bg_blur_type show the ordering rule: a name that is a prefix of others comes
     * first, then a following digit, then a following underscore. Their values are 2131165298,
     * 2131165299 and 2131165300.
     */
    public static final int bg = 2131165298;

    public static final int bg1 = 2131165299;

    public static final int bg_blur_type = 2131165300;

    public static final int bg_border_check = 2131165301;

    public static final int bg_bottom = 2131165302;

    public static final int bg_btn_rate = 2131165303;

    public static final int bg_btn_rate_disabled = 2131165304;

    public static final int bg_btn_rate_normal = 2131165305;

    public static final int bg_btn_rate_pressed = 2131165306;

    public static final int bg_dialog = 2131165307;

    public static final int bg_dialog_action_btn = 2131165308;

    public static final int bg_dialog_negative_btn = 2131165309;

    public static final int bg_dialog_neutral_btn = 2131165310;

    public static final int bg_dialog_positive_btn = 2131165311;

    public static final int bg_label_blurriness = 2131165312;

    public static final int bg_overlay = 2131165313;

    public static final int bg_selected_filter = 2131165314;

    public static final int bg_shape = 2131165315;

    public static final int bg_shape_locked = 2131165316;

    public static final int bg_ssekbar = 2131165317;

    public static final int bg_top_menu = 2131165318;

    public static final int bg_upper = 2131165319;

    public static final int bg_view_repeat = 2131165320;

    public static final int blur = 2131165321;

    public static final int blur_icon_1 = 2131165322;

    public static final int blur_icon_pressed_1 = 2131165323;

    public static final int blur_pressed = 2131165324;

    public static final int border = 2131165325;

    public static final int border_checked = 2131165326;

    public static final int brush_view_bg = 2131165327;

    public static final int brush_view_repeat = 2131165328;

    public static final int btn_checkbox_checked_mtrl = 2131165329;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165330;

    public static final int btn_checkbox_unchecked_mtrl = 2131165331;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165332;

    public static final int btn_facebook = 2131165333;

    public static final int btn_facebook_normal = 2131165334;

    public static final int btn_facebook_pressed = 2131165335;

    public static final int btn_fullscreen = 2131165336;

    public static final int btn_instagram = 2131165337;

    public static final int btn_instagram_normal = 2131165338;

    public static final int btn_instagram_pressed = 2131165339;

    public static final int btn_next = 2131165340;

    public static final int btn_open = 2131165341;

    public static final int btn_radio_off_mtrl = 2131165342;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131165343;

    public static final int btn_radio_on_mtrl = 2131165344;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131165345;

    public static final int btn_rate = 2131165346;

    public static final int btn_reset = 2131165347;

    public static final int btn_share = 2131165348;

    public static final int btn_share_normal = 2131165349;

    public static final int btn_share_pressed = 2131165350;

    public static final int btn_undo = 2131165351;

    public static final int btn_whatsapp = 2131165352;

    public static final int btn_whatsapp_normal = 2131165353;

    public static final int btn_whatsapp_pressed = 2131165354;

    /**
     * Changing a value here does not reach classes already compiled against the old number until
     * they are rebuilt, because those classes hold the literal rather than a reference to this
     * field. After any edit to a value, rebuild every user of this class together with it.
     */
    public static final int check4 = 2131165355;

    public static final int checked = 2131165356;

    public static final int clear = 2131165357;

    public static final int clear_pressed = 2131165358;

    public static final int common_full_open_on_phone = 2131165359;

    public static final int common_google_signin_btn_icon_dark = 2131165360;

    public static final int common_google_signin_btn_icon_dark_focused = 2131165361;

    public static final int common_google_signin_btn_icon_dark_normal = 2131165362;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165363;

    public static final int common_google_signin_btn_icon_disabled = 2131165364;

    public static final int common_google_signin_btn_icon_light = 2131165365;

    public static final int common_google_signin_btn_icon_light_focused = 2131165366;

    public static final int common_google_signin_btn_icon_light_normal = 2131165367;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131165368;

    public static final int common_google_signin_btn_text_dark = 2131165369;

    public static final int common_google_signin_btn_text_dark_focused = 2131165370;

    public static final int common_google_signin_btn_text_dark_normal = 2131165371;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131165372;

    public static final int common_google_signin_btn_text_disabled = 2131165373;

    public static final int common_google_signin_btn_text_light = 2131165374;

    public static final int common_google_signin_btn_text_light_focused = 2131165375;

    public static final int common_google_signin_btn_text_light_normal = 2131165376;

    public static final int common_google_signin_btn_text_light_normal_background = 2131165377;

    public static final int custom_rating_bar = 2131165378;

    public static final int design_bottom_navigation_item_background = 2131165379;

    public static final int design_fab_background = 2131165380;

    public static final int design_ic_visibility = 2131165381;

    public static final int design_ic_visibility_off = 2131165382;

    public static final int design_password_eye = 2131165383;

    public static final int design_snackbar_background = 2131165384;

    /**
     * emoji_default at 2131165385 sits just before emoji_rate_1 to emoji_rate_5, which hold
     * 2131165386 to 2131165390. As written, emoji_rate_k equals emoji_rate_1 + k - 1 for k from 1
     * to 5; for example, emoji_rate_4 is 2131165386 + 3 = 2131165389. Any arithmetic built on that
     * relation breaks if these values stop being consecutive.
     */
    public static final int emoji_default = 2131165385;

    public static final int emoji_rate_1 = 2131165386;

    public static final int emoji_rate_2 = 2131165387;

    public static final int emoji_rate_3 = 2131165388;

    public static final int emoji_rate_4 = 2131165389;

    public static final int emoji_rate_5 = 2131165390;

    public static final int gnt_outline_shape = 2131165391;

    public static final int gnt_rounded_corners_shape = 2131165392;

    public static final int googleg_disabled_color_18 = 2131165393;

    public static final int googleg_standard_color_18 = 2131165394;

    /**
     * The ic_ block runs from ic_add at 2131165395 to ic_undo_variant at 2131165436, which is
     * 2131165436 - 2131165395 + 1 = 42 constants. Names with a shared stem, such as ic_check,
     * ic_check_circle and ic_check_white_18dp, stay adjacent because a shorter name that is a
     * prefix of a longer one sorts first.
     */
    public static final int ic_add = 2131165395;

    public static final int ic_arrow_drop_down_white_24dp = 2131165396;

    public static final int ic_arrow_rate = 2131165397;

    public static final int ic_check = 2131165398;

    public static final int ic_check_circle = 2131165399;

    public static final int ic_check_white_18dp = 2131165400;

    public static final int ic_empty_dracula = 2131165401;

    public static final int ic_empty_zhihu = 2131165402;

    public static final int ic_file_add = 2131165403;

    public static final int ic_file_add_pressed = 2131165404;

    public static final int ic_file_save = 2131165405;

    public static final int ic_file_save_pressed = 2131165406;

    public static final int ic_fit = 2131165407;

    public static final int ic_fit_pressed = 2131165408;

    public static final int ic_gif = 2131165409;

    public static final int ic_lock = 2131165410;

    public static final int ic_mtrl_checked_circle = 2131165411;

    public static final int ic_mtrl_chip_checked_black = 2131165412;

    public static final int ic_mtrl_chip_checked_circle = 2131165413;

    public static final int ic_mtrl_chip_close_circle = 2131165414;

    public static final int ic_navigate_next_black_24dp = 2131165415;

    public static final int ic_photo_camera_white_24dp = 2131165416;

    public static final int ic_play_circle_outline_white_48dp = 2131165417;

    public static final int ic_preview_radio_off = 2131165418;

    public static final int ic_preview_radio_on = 2131165419;

    public static final int ic_radio_button_unchecked = 2131165420;

    public static final int ic_rate = 2131165421;

    public static final int ic_reset = 2131165422;

    public static final int ic_reset_pressed = 2131165423;

    public static final int ic_share = 2131165424;

    public static final int ic_share_app = 2131165425;

    public static final int ic_splash = 2131165426;

    public static final int ic_stat_close = 2131165427;

    public static final int ic_stat_file_cloud_circle = 2131165428;

    public static final int ic_stat_file_cloud_download = 2131165429;

    public static final int ic_stat_notification_play_download = 2131165430;

    public static final int ic_stat_open_in_new = 2131165431;

    public static final int ic_stat_share = 2131165432;

    public static final int ic_test = 2131165433;

    public static final int ic_undo = 2131165434;

    public static final int ic_undo_pressed = 2131165435;

    public static final int ic_undo_variant = 2131165436;

    public static final int icon_blur = 2131165437;

    public static final int icon_googleplay = 2131165438;

    public static final int icon_halfstar = 2131165439;

    public static final int icon_shape_blur = 2131165440;

    public static final int icon_star = 2131165441;

    /**
     * Worked position check: logo holds 2131165442, so its zero-based position is 2131165442 -
     * 2131165190 = 252, and icon_star just before it is 2131165441. Subtracting the first value
     * this way maps any constant back to its place in the list.
     */
    public static final int logo = 2131165442;

    public static final int material_ic_calendar_black_24dp = 2131165443;

    public static final int material_ic_clear_black_24dp = 2131165444;

    public static final int material_ic_edit_black_24dp = 2131165445;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165446;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165447;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131165448;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131165449;

    /**
     * The material_ entries end at 2131165449 and the mtrl_ entries begin at 2131165450. material
     * sorts first because at the second character a (97) comes before t (116).
     */
    public static final int mtrl_dialog_background = 2131165450;

    public static final int mtrl_dropdown_arrow = 2131165451;

    public static final int mtrl_ic_arrow_drop_down = 2131165452;

    public static final int mtrl_ic_arrow_drop_up = 2131165453;

    public static final int mtrl_ic_cancel = 2131165454;

    public static final int mtrl_ic_error = 2131165455;

    public static final int mtrl_popupmenu_background = 2131165456;

    public static final int mtrl_popupmenu_background_dark = 2131165457;

    public static final int mtrl_tabs_default_indicator = 2131165458;

    public static final int navigation_empty_icon = 2131165459;

    public static final int nonselecteditem_dot = 2131165460;

    public static final int notification_action_background = 2131165461;

    public static final int notification_bg = 2131165462;

    public static final int notification_bg_low = 2131165463;

    public static final int notification_bg_low_normal = 2131165464;

    public static final int notification_bg_low_pressed = 2131165465;

    public static final int notification_bg_normal = 2131165466;

    public static final int notification_bg_normal_pressed = 2131165467;

    public static final int notification_icon_background = 2131165468;

    public static final int notification_template_icon_bg = 2131165469;

    public static final int notification_template_icon_low_bg = 2131165470;

    public static final int notification_tile_bg = 2131165471;

    public static final int notify_panel_notification_icon_bg = 2131165472;

    public static final int oval_white = 2131165473;

    public static final int pan = 2131165474;

    public static final int pan_pressed = 2131165475;

    public static final int pointer = 2131165476;

    public static final int pointer_ring = 2131165477;

    public static final int progress_bar = 2131165478;

    public static final int rate_star_empty = 2131165479;

    public static final int rate_us_normal = 2131165480;

    public static final int rate_us_pressed = 2131165481;

    public static final int rating_empty = 2131165482;

    public static final int rating_fill = 2131165483;

    /**
     * remove_watermark_btn, _ic, _normal and _pressed hold 2131165484 to 2131165487. btn sorts
     * first because of its b, followed by ic, normal and pressed in the order of their first
     * letters.
     */
    public static final int remove_watermark_btn = 2131165484;

    public static final int remove_watermark_ic = 2131165485;

    public static final int remove_watermark_normal = 2131165486;

    public static final int remove_watermark_pressed = 2131165487;

    public static final int rounded_holder_border = 2131165488;

    public static final int sample = 2131165489;

    public static final int screen_background = 2131165490;

    public static final int seekbar_bg = 2131165491;

    public static final int selecteditem_dot = 2131165492;

    /**
     * shape1 at 2131165493 opens the shapeN group, which ends with shape8 at 2131165554 in text
     * order. The group spans 2131165554 - 2131165493 + 1 = 62 constants, which matches the 72
     * suffixes from 0 to 71 minus the 10 used by ashapeN.
     */
    public static final int shape1 = 2131165493;

    public static final int shape10 = 2131165494;

    public static final int shape11 = 2131165495;

    public static final int shape12 = 2131165496;

    public static final int shape13 = 2131165497;

    public static final int shape14 = 2131165498;

    public static final int shape15 = 2131165499;

    public static final int shape16 = 2131165500;

    public static final int shape17 = 2131165501;

    public static final int shape18 = 2131165502;

    public static final int shape19 = 2131165503;

    public static final int shape20 = 2131165504;

    public static final int shape21 = 2131165505;

    public static final int shape22 = 2131165506;

    public static final int shape23 = 2131165507;

    public static final int shape24 = 2131165508;

    public static final int shape26 = 2131165509;

    public static final int shape27 = 2131165510;

    public static final int shape28 = 2131165511;

    public static final int shape29 = 2131165512;

    /**
     * shape3 follows shape29 because the text 3 sorts after 29 at the sixth character, and suffix
     * 2 belongs to ashape2 rather than to this group. To find a suffix, search by name instead of
     * counting from shape1.
     */
    public static final int shape3 = 2131165513;

    public static final int shape30 = 2131165514;

    public static final int shape31 = 2131165515;

    public static final int shape32 = 2131165516;

    public static final int shape33 = 2131165517;

    public static final int shape34 = 2131165518;

    public static final int shape35 = 2131165519;

    public static final int shape36 = 2131165520;

    public static final int shape37 = 2131165521;

    public static final int shape38 = 2131165522;

    public static final int shape39 = 2131165523;

    public static final int shape4 = 2131165524;

    public static final int shape40 = 2131165525;

    public static final int shape41 = 2131165526;

    public static final int shape42 = 2131165527;

    public static final int shape43 = 2131165528;

    public static final int shape44 = 2131165529;

    public static final int shape45 = 2131165530;

    public static final int shape46 = 2131165531;

    public static final int shape47 = 2131165532;

    public static final int shape48 = 2131165533;

    public static final int shape49 = 2131165534;

    public static final int shape5 = 2131165535;

    public static final int shape50 = 2131165536;

    public static final int shape52 = 2131165537;

    public static final int shape55 = 2131165538;

    public static final int shape56 = 2131165539;

    public static final int shape57 = 2131165540;

    public static final int shape58 = 2131165541;

    public static final int shape59 = 2131165542;

    public static final int shape6 = 2131165543;

    public static final int shape61 = 2131165544;

    public static final int shape62 = 2131165545;

    public static final int shape63 = 2131165546;

    public static final int shape64 = 2131165547;

    public static final int shape66 = 2131165548;

    public static final int shape67 = 2131165549;

    public static final int shape69 = 2131165550;

    public static final int shape7 = 2131165551;

    public static final int shape70 = 2131165552;

    public static final int shape71 = 2131165553;

    public static final int shape8 = 2131165554;

    /**
     * shape_blur comes after shape8 and before share_btn_add_default. At the sixth character the
     * underscore (95) is greater than any digit, and at the fourth character p (112) is less than
     * r (114).
     */
    public static final int shape_blur = 2131165555;

    public static final int shape_blur_pressed = 2131165556;

    public static final int share_btn_add_default = 2131165557;

    public static final int share_btn_add_pressed = 2131165558;

    public static final int share_btn_facebook_default = 2131165559;

    public static final int share_btn_facebook_pressed = 2131165560;

    public static final int share_btn_instagram_default = 2131165561;

    public static final int share_btn_instagram_pressed = 2131165562;

    public static final int share_btn_line_default = 2131165563;

    public static final int share_btn_twitter_default = 2131165564;

    public static final int share_btn_twitter_pressed = 2131165565;

    public static final int share_btn_whatsapp_default = 2131165566;

    public static final int share_btn_whatsapp_pressed = 2131165567;

    /**
     * Because the values are distinct, any of these constants can appear together as switch case
     * labels, since each is a constant expression. Two labels with the same value would not
     * compile, and the one-step numbering rules that out for the entries as written.
     */
    public static final int slide1 = 2131165568;

    public static final int slide2 = 2131165569;

    public static final int slide3 = 2131165570;

    public static final int star_rate_empty_5 = 2131165571;

    public static final int star_rate_fill = 2131165572;

    public static final int start_btn_bg = 2131165573;

    public static final int test_custom_background = 2131165574;

    public static final int texture2 = 2131165575;

    public static final int thumb = 2131165576;

    public static final int tooltip_frame_dark = 2131165577;

    public static final int tooltip_frame_light = 2131165578;

    /**
     * Last and highest value, 2131165579. The list therefore holds 2131165579 - 2131165190 + 1 =
     * 390 constants, all distinct. The highest value is 16318068 below Integer.MAX_VALUE,
     * 2147483647, so the int type still has room for values well past this end.
     */
    public static final int watermark = 2131165579;

    /**
     * The empty private constructor blocks instantiation from other classes. Code inside this
     * class could still call it, but nothing here does.
     */
    private Drawables() {

    }
}
