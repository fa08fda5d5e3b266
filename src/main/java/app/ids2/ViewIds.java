/*
 * Holds named int constants and nothing else: no methods, no mutable state and no lookup table, so
 * callers simply read a field by name. The values are written in two notations, hexadecimal in the
 * first block and decimal from ADD onward, yet both blocks share one numeric range starting at
 * 0x7f0a0000, which is 2131361792 in decimal, so an entry in one block can be compared with an
 * entry in the other only after converting. Each field is a static final int with a constant
 * initializer, so the compiler copies its value into every class that reads it, and a changed
 * value takes effect there only after those classes are recompiled.
 */
package app.ids2;

/**
 * Declared final so it cannot be subclassed; every member is static, so code reads a value through
 * the class name, for example ViewIds.toolbar, without creating an instance. Because the fields
 * are compile-time constants, they can also serve as case labels in a switch over an int.
 */
public final class ViewIds {

    /**
     * The hexadecimal entries from here down to viewDeletedSeparator are listed in ascending order
     * of value; only the two spacer entries after them are appended out of that order. Converting
     * works by adding the low hex digits to 2131361792: 0x3d is 61, so this value is 2131361853,
     * which falls between actionUp (2131361852) and action_bar (2131361859) in the decimal block.
     */
    public static final int action_account_created = 0x7f0a003d;
    
    /**
     * The two error actions here and the two forgot-password actions below hold 0x52 to 0x55, that
     * is 2131361874 to 2131361877. The decimal action_global_bookmarks at 2131361878 follows
     * directly after this run, so the action entries from both blocks interleave by value.
     */
    public static final int action_error_with_single_button = 0x7f0a0052;
    
    public static final int action_error_with_two_buttons = 0x7f0a0053;

    public static final int action_forgot_password_error = 0x7f0a0054;

    public static final int action_forgot_password_success = 0x7f0a0055;

    /**
     * These five toolbar entries are consecutive, 0xba to 0xbe, which is 2131361978 to 2131361982,
     * and barrier in the decimal block is 2131361983, the next value up. A new constant placed
     * near here would therefore need its value checked against both notations, not just against
     * its neighbours in the file.
     */
    public static final int bar_trinity_mirror_account_created_toolbar = 0x7f0a00ba;

    public static final int bar_trinity_mirror_login_email_toolbar = 0x7f0a00bb;

    public static final int bar_trinity_mirror_login_or_register_toolbar = 0x7f0a00bc;

    public static final int bar_trinity_mirror_register_email_toolbar = 0x7f0a00bd;

    public static final int bar_trinity_mirror_register_toolbar = 0x7f0a00be;

    /**
     * The five button entries from here run 0xdc to 0xe0, i.e. 2131362012 to 2131362016. In the
     * decimal block, browser_actions_menu_view is 2131362010 and btnArticleDetailTag is
     * 2131362018, so these sit between them by value.
     */
    public static final int bt_trinity_mirror_login_email_forgot = 0x7f0a00dc;

    public static final int bt_trinity_mirror_login_email_login = 0x7f0a00dd;

    public static final int bt_trinity_mirror_register_email = 0x7f0a00de;

    public static final int bt_trinity_mirror_register_email_create = 0x7f0a00df;

    public static final int bt_trinity_mirror_register_email_reset = 0x7f0a00e0;

    /**
     * Cancel and delete are 0xe6 and 0xe7 (2131362022 and 2131362023), and the close entry two
     * lines down is 0xe9 (2131362025), so 0xe8 is skipped within this group.
     */
    public static final int btnDeleteDialogCancel = 0x7f0a00e6;

    public static final int btnDeleteDialogDelete = 0x7f0a00e7;

    public static final int btnDeletedDialogClose = 0x7f0a00e9;

    /**
     * btnDone is 0xeb, 2131362027, and the three error buttons that follow take 0xec, 0xed and
     * 0xee, i.e. 2131362028 to 2131362030, with no gap between them.
     */
    public static final int btnDone = 0x7f0a00eb;

    public static final int btnError = 0x7f0a00ec;

    public static final int btnErrorLeft = 0x7f0a00ed;

    public static final int btnErrorRight = 0x7f0a00ee;

    /**
     * 0x103 is 259, so btnReset is 2131362051 and btnRetry is 2131362052; both lie between
     * btnArticleDetailTag (2131362018) and button (2131362069) in the decimal block.
     */
    public static final int btnReset = 0x7f0a0103;

    public static final int btnRetry = 0x7f0a0104;

    /**
     * 0x218 is 536, giving 2131362328 for the email field and 2131362329 for the password field;
     * by value they fall between end_padder (2131362320) and expand_activities_button
     * (2131362380).
     */
    public static final int ev_trinity_mirror_login_email = 0x7f0a0218;

    public static final int ev_trinity_mirror_login_password = 0x7f0a0219;

    /**
     * The four fcv entries take 0x255, 0x256, 0x258 and 0x261, that is 2131362389, 2131362390,
     * 2131362392 and 2131362401, so their values are not contiguous even though the names are
     * declared side by side.
     */
    public static final int fcvEmailVerification = 0x7f0a0255;

    public static final int fcvEmailVerificationFragment = 0x7f0a0256;

    public static final int fcvForgotPasswordFragment = 0x7f0a0258;

    public static final int fcvUpdatePasswordFragment = 0x7f0a0261;

    /**
     * The three delete-fragment entries are 0x295 to 0x297, i.e. 2131362453 to 2131362455, which
     * places them between fragment_container_view_tag (2131362448) and frost (2131362464) in the
     * decimal block.
     */
    public static final int fragment_delete_error = 0x7f0a0295;

    public static final int fragment_delete_loading = 0x7f0a0296;

    public static final int fragment_delete_main_content = 0x7f0a0297;

    /**
     * 0x2b1 is 689, so this value is 2131362481, between general_error_title (2131362478) and
     * ghost_view (2131362484).
     */
    public static final int gevNoConnection = 0x7f0a02b1;

    /**
     * The two cancel icons are 0x2ea and 0x2eb (2131362538, 2131362539); the warning icon is 0x302
     * (2131362562); and the two icon entries after it are 0x304 and 0x305 (2131362564,
     * 2131362565), immediately followed by jumpToEnd at 2131362566.
     */
    public static final int ivDeleteDialogCancelButton = 0x7f0a02ea;

    public static final int ivDeletedDialogCancelButton = 0x7f0a02eb;

    public static final int ivWarningDialog = 0x7f0a0302;

    public static final int iv_trinity_mirror_chooser_icon = 0x7f0a0304;

    public static final int iv_trinity_mirror_login_button_icon = 0x7f0a0305;

    /**
     * These five container entries are consecutive, 0x346 to 0x34a, that is 2131362630 to
     * 2131362634, with list_item (2131362611) below and login_dialog_text (2131362642) above them
     * by value.
     */
    public static final int ll_trinity_mirror_login_email_root = 0x7f0a0346;

    public static final int ll_trinity_mirror_register_container = 0x7f0a0347;

    public static final int ll_trinity_mirror_register_email_fields = 0x7f0a0348;

    public static final int ll_trinity_mirror_register_social = 0x7f0a0349;

    public static final int ll_trinity_mirror_social_button = 0x7f0a034a;

    /**
     * The cancel, google and signin buttons take 0x34f to 0x351 (2131362639 to 2131362641) and the
     * title takes 0x353 (2131362643). The one value between them, 2131362642 or 0x352, belongs to
     * login_dialog_text in the decimal block, so the five login_dialog entries form one unbroken
     * run split across the two notations.
     */
    public static final int login_dialog_cancel_button = 0x7f0a034f;

    public static final int login_dialog_google_button = 0x7f0a0350;

    public static final int login_dialog_signin_button = 0x7f0a0351;

    public static final int login_dialog_title = 0x7f0a0353;

    /**
     * 0x44e is 1102, so this is 2131362894. The matching jaltevio_input_text is declared far below
     * in decimal as 2131362895, which is 0x44f, so the two names are adjacent in value though not
     * in the file.
     */
    public static final int jaltevio_input_layout = 0x7f0a044e;

    /**
     * 0x4a8 is 1192, giving 2131362984, just below splashscreen_icon_view (2131362985) and above
     * special_effects_controller_view_tag (2131362981).
     */
    public static final int spinner_trinity_mirror = 0x7f0a04a8;

    /**
     * The close button and main text are 0x4b5 and 0x4b6 (2131362997 and 2131362998); the decimal
     * sso_notice_centre_title at 2131362999 is 0x4b7, so all three notice-centre entries are
     * consecutive.
     */
    public static final int sso_notice_centre_close_button = 0x7f0a04b5;

    public static final int sso_notice_centre_main_text = 0x7f0a04b6;

    /**
     * The hex username entries take 0x4b9, 0x4bb, 0x4bc, 0x4be and 0x4bf, i.e. 2131363001,
     * 2131363003, 2131363004, 2131363006 and 2131363007. The decimal done_animation (2131363000),
     * done_title (2131363002) and dialog_title (2131363005) fill every gap, so the eight
     * sso_username entries cover 2131363000 to 2131363007 without a hole.
     */
    public static final int sso_username_dialog_done_group = 0x7f0a04b9;

    public static final int sso_username_dialog_error = 0x7f0a04bb;

    public static final int sso_username_dialog_register_group = 0x7f0a04bc;

    public static final int sso_username_done_button = 0x7f0a04be;

    public static final int sso_username_save_button = 0x7f0a04bf;

    /**
     * 0x52e is 1326, so tiEmail is 2131363118 and tilEmail is 2131363119; time in the decimal
     * block is 2131363120, the next value.
     */
    public static final int tiEmail = 0x7f0a052e;

    public static final int tilEmail = 0x7f0a052f;

    /**
     * 0x544 is 1348, so toolbar is 2131363140, falling between title_template (2131363127) and top
     * (2131363143) in the decimal block.
     */
    public static final int toolbar = 0x7f0a0544;

    /**
     * The account-created entries here take 0x557 and 0x558 (2131363159, 2131363160), then 0x55b
     * to 0x55e (2131363163 to 2131363166). The two header entries in decimal, 2131363161 and
     * 2131363162, fill the gap, and the four root entries at the end of the file continue the run
     * from 2131363167.
     */
    public static final int trinity_mirror_account_created_done_button = 0x7f0a0557;

    public static final int trinity_mirror_account_created_email = 0x7f0a0558;

    public static final int trinity_mirror_account_created_resend_button = 0x7f0a055b;

    public static final int trinity_mirror_account_created_root = 0x7f0a055c;

    public static final int trinity_mirror_account_created_sent_button = 0x7f0a055d;

    public static final int trinity_mirror_account_created_start_again_button = 0x7f0a055e;

    /**
     * 0x563 is 1379, so this value is 2131363171, the next one after the last email-verification
     * root entry (2131363170) and just below the decimal guideline entry (2131363172).
     */
    public static final int trinity_mirror_input_layout = 0x7f0a0563;

    /**
     * The login-or-register entries here use 0x566, 0x567 and 0x569 to 0x56b, i.e. 2131363174,
     * 2131363175 and 2131363177 to 2131363179. The decimal social-text entry at 2131363176 (0x568)
     * and the guideline and intro entries at 2131363172 and 2131363173 complete the group.
     */
    public static final int trinity_mirror_login_or_register_login_button = 0x7f0a0566;

    public static final int trinity_mirror_login_or_register_login_social_group = 0x7f0a0567;

    public static final int trinity_mirror_login_or_register_note = 0x7f0a0569;

    public static final int trinity_mirror_login_or_register_register_button = 0x7f0a056a;

    public static final int trinity_mirror_login_or_register_social_providers = 0x7f0a056b;

    /**
     * The four update-password entries are consecutive, 0x579 to 0x57c, that is 2131363193 to
     * 2131363196, a little above the decimal profile main content entry at 2131363191.
     */
    public static final int trinity_mirror_update_password_confirm = 0x7f0a0579;

    public static final int trinity_mirror_update_password_form = 0x7f0a057a;

    public static final int trinity_mirror_update_password_password = 0x7f0a057b;

    public static final int trinity_mirror_update_password_reset_button = 0x7f0a057c;

    /**
     * The five delete and deleted dialog text entries run 0x581 to 0x585, which is 2131363201 to
     * 2131363205, in declaration order.
     */
    public static final int tvDeleteDialogText = 0x7f0a0581;

    public static final int tvDeleteDialogTitle = 0x7f0a0582;

    public static final int tvDeleteDialogWarning = 0x7f0a0583;

    public static final int tvDeletedDialogText = 0x7f0a0584;

    public static final int tvDeletedDialogTitle = 0x7f0a0585;

    /**
     * The error pair is 0x588 and 0x589 (2131363208, 2131363209); tvRegisterTerms below is 0x59a,
     * 1434, giving 2131363226; the success pair is 0x5a0 and 0x5a1 (2131363232, 2131363233).
     */
    public static final int tvErrorText = 0x7f0a0588;

    public static final int tvErrorTitle = 0x7f0a0589;

    public static final int tvRegisterTerms = 0x7f0a059a;

    public static final int tvSuccessText = 0x7f0a05a0;

    public static final int tvSuccessTitle = 0x7f0a05a1;

    /**
     * These four entries run 0x5b4 to 0x5b7, i.e. 2131363252 to 2131363255. The decimal
     * register-social entry is 2131363256 (0x5b8), so together with the title and spinner-error
     * entries at 0x5b9 and 0x5ba the run continues unbroken to 2131363258.
     */
    public static final int tv_trinity_mirror_chooser_text = 0x7f0a05b4;

    public static final int tv_trinity_mirror_login_button_title = 0x7f0a05b5;

    public static final int tv_trinity_mirror_redirect_from_linking = 0x7f0a05b6;

    public static final int tv_trinity_mirror_register_email_consent = 0x7f0a05b7;

    public static final int tv_trinity_mirror_register_title = 0x7f0a05b9;

    public static final int tv_trinity_mirror_spinner_error = 0x7f0a05ba;

    /**
     * 0x5f0 is 1520, so the two separators are 2131363312 and 2131363313, between vertical_only
     * (2131363305) and view_offset_helper (2131363319).
     */
    public static final int viewDeleteSeparator = 0x7f0a05f0;

    public static final int viewDeletedSeparator = 0x7f0a05f1;
    
    /**
     * 0x51d is 1309, so this pair is 2131363101 and 2131363102, which by value sits between text2
     * (2131363099) and text_input_end_icon (2131363106). They are declared after the highest hex
     * entry; declaration order has no effect on a field's value or on how callers read it.
     */
    public static final int textSpacerNoButtons = 0x7f0a051d;
    
    public static final int textSpacerNoTitle = 0x7f0a051e;
    
    /**
     * ADD is exactly 2131361792, the same number as 0x7f0a0000, and is the lowest value in the
     * file. From here through zero_corner_chip the decimal entries are listed in ascending order
     * of value; position and the group after it are appended below out of that order.
     */
    public static final int ADD = 2131361792;

    public static final int BOTTOM_END = 2131361794;

    public static final int BOTTOM_START = 2131361795;

    public static final int MULTIPLY = 2131361799;

    public static final int NO_DEBUG = 2131361800;

    public static final int SCREEN = 2131361801;

    public static final int SHOW_ALL = 2131361803;

    public static final int SHOW_PATH = 2131361804;

    public static final int SHOW_PROGRESS = 2131361805;

    public static final int SRC_ATOP = 2131361806;

    public static final int SRC_IN = 2131361807;

    public static final int SRC_OVER = 2131361808;

    public static final int TOP_END = 2131361810;

    public static final int TOP_START = 2131361811;

    public static final int accelerate = 2131361815;

    public static final int accessibility_action_clickable_span = 2131361816;

    /**
     * The 32 custom-action entries are listed in text order of their suffixes, and their values
     * follow that same order, so the suffix does not map to an offset: _0 is 2131361817, _1 is
     * 2131361818, _10 is 2131361819, and _2 is 2131361829. Code needing action N has to name the
     * field rather than add N to _0.
     */
    public static final int accessibility_custom_action_0 = 2131361817;

    public static final int accessibility_custom_action_1 = 2131361818;

    public static final int accessibility_custom_action_10 = 2131361819;

    public static final int accessibility_custom_action_11 = 2131361820;

    public static final int accessibility_custom_action_12 = 2131361821;

    public static final int accessibility_custom_action_13 = 2131361822;

    public static final int accessibility_custom_action_14 = 2131361823;

    public static final int accessibility_custom_action_15 = 2131361824;

    public static final int accessibility_custom_action_16 = 2131361825;

    public static final int accessibility_custom_action_17 = 2131361826;

    public static final int accessibility_custom_action_18 = 2131361827;

    public static final int accessibility_custom_action_19 = 2131361828;

    public static final int accessibility_custom_action_2 = 2131361829;

    public static final int accessibility_custom_action_20 = 2131361830;

    public static final int accessibility_custom_action_21 = 2131361831;

    public static final int accessibility_custom_action_22 = 2131361832;

    public static final int accessibility_custom_action_23 = 2131361833;

    public static final int accessibility_custom_action_24 = 2131361834;

    public static final int accessibility_custom_action_25 = 2131361835;

    public static final int accessibility_custom_action_26 = 2131361836;

    public static final int accessibility_custom_action_27 = 2131361837;

    public static final int accessibility_custom_action_28 = 2131361838;

    public static final int accessibility_custom_action_29 = 2131361839;

    public static final int accessibility_custom_action_3 = 2131361840;

    public static final int accessibility_custom_action_30 = 2131361841;

    public static final int accessibility_custom_action_31 = 2131361842;

    public static final int accessibility_custom_action_4 = 2131361843;

    public static final int accessibility_custom_action_5 = 2131361844;

    public static final int accessibility_custom_action_6 = 2131361845;

    public static final int accessibility_custom_action_7 = 2131361846;

    public static final int accessibility_custom_action_8 = 2131361847;

    public static final int accessibility_custom_action_9 = 2131361848;

    public static final int action0 = 2131361849;

    public static final int actionDown = 2131361850;

    public static final int actionDownUp = 2131361851;

    public static final int actionUp = 2131361852;

    public static final int action_bar = 2131361859;

    public static final int action_bar_activity_content = 2131361860;

    public static final int action_bar_container = 2131361861;

    public static final int action_bar_root = 2131361862;

    public static final int action_bar_spinner = 2131361863;

    public static final int action_bar_subtitle = 2131361864;

    public static final int action_bar_title = 2131361865;

    public static final int action_container = 2131361867;

    public static final int action_context_bar = 2131361868;

    public static final int action_divider = 2131361872;

    /**
     * The three global action entries take 2131361878 to 2131361880, continuing directly from the
     * hex forgot-password action that ends at 2131361877.
     */
    public static final int action_global_bookmarks = 2131361878;

    public static final int action_global_single_article = 2131361879;

    public static final int action_global_topic_detail = 2131361880;

    public static final int action_image = 2131361881;

    public static final int action_menu_divider = 2131361882;

    public static final int action_menu_presenter = 2131361883;

    public static final int action_mode_bar = 2131361884;

    public static final int action_mode_bar_stub = 2131361885;

    public static final int action_mode_close_button = 2131361886;

    public static final int action_photoGalleryFragment_to_photoDetailFragment = 2131361888;

    public static final int action_text = 2131361893;

    public static final int action_updatePasswordFragment_to_emailVerificationSuccessFragment = 2131361894;

    public static final int actions = 2131361896;

    public static final int activity_chooser_view_content = 2131361897;

    /**
     * add and ADD are separate fields because Java names are case-sensitive; add is 2131361914 and
     * ADD is 2131361792, 122 apart. The same holds for multiply and MULTIPLY, screen and SCREEN,
     * and the three src pairs, so the letter case chosen decides which value is read.
     */
    public static final int add = 2131361914;

    public static final int adjust_height = 2131361915;

    public static final int adjust_width = 2131361916;

    public static final int alertTitle = 2131361917;

    public static final int aligned = 2131361918;

    public static final int allStates = 2131361920;

    public static final int animateToEnd = 2131361924;

    public static final int animateToStart = 2131361925;

    public static final int antiClockwise = 2131361926;

    public static final int anticipate = 2131361927;

    public static final int arc = 2131361929;

    public static final int asConfigured = 2131361960;

    public static final int async = 2131361961;

    public static final int auto = 2131361971;

    public static final int autoComplete = 2131361972;

    public static final int autoCompleteToEnd = 2131361973;

    public static final int autoCompleteToStart = 2131361974;

    public static final int automatic = 2131361975;

    public static final int barrier = 2131361983;

    public static final int baseline = 2131361986;

    public static final int bestChoice = 2131361989;

    public static final int blocking = 2131361990;

    public static final int bold = 2131361993;

    public static final int bottom = 2131361998;

    public static final int bounce = 2131362001;

    public static final int box_count = 2131362005;

    public static final int browser_actions_header_text = 2131362006;

    public static final int browser_actions_menu_item_icon = 2131362007;

    public static final int browser_actions_menu_item_text = 2131362008;

    public static final int browser_actions_menu_items = 2131362009;

    public static final int browser_actions_menu_view = 2131362010;

    /**
     * btnArticleDetailTag at 2131362018 falls between the hex button run ending at 2131362016 and
     * the hex delete-dialog cancel button at 2131362022.
     */
    public static final int btnArticleDetailTag = 2131362018;

    public static final int button = 2131362069;

    public static final int buttonPanel = 2131362070;

    public static final int button_refresh = 2131362076;

    public static final int callMeasure = 2131362078;

    public static final int cancel_action = 2131362080;

    public static final int cancel_button = 2131362081;

    public static final int carryVelocity = 2131362082;

    public static final int center = 2131362105;

    public static final int centerCrop = 2131362106;

    public static final int centerInside = 2131362107;

    public static final int chain = 2131362130;

    public static final int chain2 = 2131362131;

    public static final int checkbox = 2131362139;

    public static final int checked = 2131362140;

    public static final int chip = 2131362141;

    public static final int chip1 = 2131362142;

    public static final int chip2 = 2131362143;

    public static final int chip3 = 2131362144;

    public static final int chip_group = 2131362145;

    public static final int chronometer = 2131362146;

    public static final int circle_center = 2131362147;

    public static final int clear_text = 2131362162;

    public static final int clockwise = 2131362165;

    public static final int closest = 2131362166;

    /**
     * The ten entries sharing this prefix run without a gap from 2131362172 to 2131362181, one
     * value per line.
     */
    public static final int com_facebook_body_frame = 2131362172;

    public static final int com_facebook_button_xout = 2131362173;

    public static final int com_facebook_device_auth_instructions = 2131362174;

    public static final int com_facebook_fragment_container = 2131362175;

    public static final int com_facebook_login_fragment_progress_bar = 2131362176;

    public static final int com_facebook_smart_instructions_0 = 2131362177;

    public static final int com_facebook_smart_instructions_or = 2131362178;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362179;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131362180;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362181;

    public static final int compress = 2131362187;

    public static final int confirm_button = 2131362188;

    public static final int confirmation_code = 2131362189;

    public static final int constraint = 2131362191;

    public static final int container = 2131362192;

    public static final int content = 2131362206;

    public static final int contentPanel = 2131362207;

    public static final int contiguous = 2131362208;

    public static final int continuousVelocity = 2131362209;

    public static final int coordinator = 2131362233;

    public static final int coordinatorLayout = 2131362234;

    public static final int cos = 2131362235;

    public static final int counterclockwise = 2131362236;

    public static final int cpiGeneralError = 2131362237;

    public static final int currentState = 2131362238;

    public static final int custom = 2131362239;

    public static final int customPanel = 2131362240;

    public static final int cut = 2131362241;

    public static final int dark = 2131362242;

    public static final int date_picker_actions = 2131362243;

    public static final int decelerate = 2131362247;

    public static final int decelerateAndComplete = 2131362248;

    public static final int decor_content_parent = 2131362249;

    public static final int default_activity_button = 2131362250;

    public static final int deltaRelative = 2131362251;

    public static final int design_bottom_sheet = 2131362253;

    public static final int design_menu_item_action_area = 2131362254;

    public static final int design_menu_item_action_area_stub = 2131362255;

    public static final int design_menu_item_text = 2131362256;

    public static final int design_navigation_view = 2131362257;

    public static final int dialog_button = 2131362262;

    public static final int disjoint = 2131362286;

    public static final int display_always = 2131362287;

    public static final int divider = 2131362291;

    public static final int dragAnticlockwise = 2131362292;

    public static final int dragClockwise = 2131362293;

    public static final int dragDown = 2131362294;

    public static final int dragEnd = 2131362295;

    public static final int dragLeft = 2131362296;

    public static final int dragRight = 2131362297;

    public static final int dragStart = 2131362298;

    public static final int dragUp = 2131362299;

    public static final int dropdown_editable = 2131362300;

    public static final int dropdown_menu = 2131362301;

    public static final int dropdown_noneditable = 2131362302;

    public static final int easeIn = 2131362304;

    public static final int easeInOut = 2131362305;

    public static final int easeOut = 2131362306;

    public static final int east = 2131362307;

    public static final int edit_query = 2131362308;

    public static final int edittext_dropdown_editable = 2131362309;

    public static final int edittext_dropdown_noneditable = 2131362310;

    public static final int elastic = 2131362311;

    public static final int end = 2131362318;

    public static final int endToStart = 2131362319;

    public static final int end_padder = 2131362320;

    public static final int expand_activities_button = 2131362380;

    public static final int expanded_menu = 2131362382;

    public static final int fade = 2131362386;

    public static final int fill = 2131362407;

    public static final int filled = 2131362410;

    public static final int fitCenter = 2131362412;

    public static final int fitEnd = 2131362413;

    public static final int fitStart = 2131362414;

    public static final int fitXY = 2131362416;

    public static final int fixed = 2131362417;

    public static final int flip = 2131362429;

    public static final int floating = 2131362430;

    public static final int forever = 2131362442;

    /**
     * The three forgot-password fragment entries take 2131362443 to 2131362445 and forgot_password
     * takes 2131362446, directly after them.
     */
    public static final int forgotPasswordErrorFragment = 2131362443;

    public static final int forgotPasswordFragment = 2131362444;

    public static final int forgotPasswordSuccessFragment = 2131362445;

    public static final int forgot_password = 2131362446;

    public static final int fragment_container_view_tag = 2131362448;

    public static final int frost = 2131362464;

    public static final int fullscreen_header = 2131362465;

    public static final int gallery = 2131362471;

    public static final int general_error_bottom_guideline = 2131362472;

    public static final int general_error_description = 2131362473;

    public static final int general_error_image = 2131362474;

    public static final int general_error_left_guideline = 2131362475;

    public static final int general_error_mid_guideline = 2131362476;

    public static final int general_error_right_guideline = 2131362477;

    public static final int general_error_title = 2131362478;

    public static final int ghost_view = 2131362484;

    public static final int ghost_view_holder = 2131362485;

    public static final int glide_custom_view_target_tag = 2131362486;

    public static final int gone = 2131362487;

    public static final int group_divider = 2131362490;

    public static final int guideline = 2131362493;

    public static final int hardware = 2131362495;

    public static final int header_title = 2131362496;

    public static final int home = 2131362502;

    public static final int honorRequest = 2131362504;

    public static final int horizontal_only = 2131362506;

    public static final int icon = 2131362508;

    public static final int icon_group = 2131362510;

    public static final int icon_only = 2131362511;

    public static final int ignore = 2131362514;

    public static final int ignoreRequest = 2131362515;

    public static final int image = 2131362516;

    public static final int immediateStop = 2131362517;

    public static final int included = 2131362521;

    public static final int inline = 2131362523;

    public static final int invisible = 2131362525;

    public static final int inward = 2131362526;

    public static final int italic = 2131362527;

    public static final int item_touch_helper_previous_elevation = 2131362528;

    public static final int jumpToEnd = 2131362566;

    public static final int jumpToStart = 2131362567;

    public static final int labeled = 2131362572;

    public static final int large = 2131362573;

    public static final int layout = 2131362578;

    public static final int lblTwoLineViewFirstLine = 2131362598;

    public static final int lblTwoLineViewSecondLine = 2131362599;

    public static final int left = 2131362601;

    public static final int leftToRight = 2131362602;

    public static final int li = 2131362605;

    public static final int light = 2131362606;

    public static final int line1 = 2131362607;

    public static final int line3 = 2131362608;

    public static final int linear = 2131362609;

    public static final int listMode = 2131362610;

    public static final int list_item = 2131362611;

    public static final int login_dialog_text = 2131362642;

    public static final int lottie_layer_name = 2131362644;

    public static final int main = 2131362646;

    public static final int masked = 2131362648;

    public static final int match_constraint = 2131362649;

    public static final int match_parent = 2131362650;

    public static final int material_clock_display = 2131362651;

    public static final int material_clock_face = 2131362652;

    public static final int material_clock_hand = 2131362653;

    public static final int material_clock_period_am_button = 2131362654;

    public static final int material_clock_period_pm_button = 2131362655;

    public static final int material_clock_period_toggle = 2131362656;

    public static final int material_hour_text_input = 2131362657;

    public static final int material_hour_tv = 2131362658;

    public static final int material_label = 2131362659;

    public static final int material_minute_text_input = 2131362660;

    public static final int material_minute_tv = 2131362661;

    public static final int material_target_prompt_view = 2131362662;

    public static final int material_textinput_timepicker = 2131362663;

    public static final int material_timepicker_cancel_button = 2131362664;

    public static final int material_timepicker_container = 2131362665;

    public static final int material_timepicker_edit_text = 2131362666;

    public static final int material_timepicker_mode_button = 2131362667;

    public static final int material_timepicker_ok_button = 2131362668;

    public static final int material_timepicker_view = 2131362669;

    public static final int material_value_index = 2131362670;

    public static final int matrix = 2131362671;

    public static final int media_actions = 2131362674;

    public static final int message = 2131362691;

    public static final int middle = 2131362692;

    public static final int mini = 2131362693;

    public static final int monospace = 2131362694;

    public static final int month_grid = 2131362695;

    public static final int month_navigation_bar = 2131362696;

    public static final int month_navigation_fragment_toggle = 2131362697;

    public static final int month_navigation_next = 2131362698;

    public static final int month_navigation_previous = 2131362699;

    public static final int month_title = 2131362700;

    public static final int motion_base = 2131362701;

    public static final int mpu_ad_cardview = 2131362702;

    public static final int mpu_ad_title = 2131362703;

    public static final int mtrl_anchor_parent = 2131362757;

    public static final int mtrl_calendar_day_selector_frame = 2131362758;

    public static final int mtrl_calendar_days_of_week = 2131362759;

    public static final int mtrl_calendar_frame = 2131362760;

    public static final int mtrl_calendar_main_pane = 2131362761;

    public static final int mtrl_calendar_months = 2131362762;

    public static final int mtrl_calendar_selection_frame = 2131362763;

    public static final int mtrl_calendar_text_input_frame = 2131362764;

    public static final int mtrl_calendar_year_selector_frame = 2131362765;

    public static final int mtrl_card_checked_layer_id = 2131362766;

    public static final int mtrl_child_content_container = 2131362767;

    public static final int mtrl_internal_children_alpha_tag = 2131362768;

    public static final int mtrl_motion_snapshot_view = 2131362769;

    public static final int mtrl_picker_fullscreen = 2131362770;

    public static final int mtrl_picker_header = 2131362771;

    public static final int mtrl_picker_header_selection_text = 2131362772;

    public static final int mtrl_picker_header_title_and_selection = 2131362773;

    public static final int mtrl_picker_header_toggle = 2131362774;

    public static final int mtrl_picker_text_input_date = 2131362775;

    public static final int mtrl_picker_text_input_range_end = 2131362776;

    public static final int mtrl_picker_text_input_range_start = 2131362777;

    public static final int mtrl_picker_title_text = 2131362778;

    public static final int mtrl_view_tag_bottom_padding = 2131362779;

    public static final int multiply = 2131362780;

    public static final int nav_controller_view_tag = 2131362784;

    public static final int nav_host_fragment_container = 2131362785;

    /**
     * The four navigation entries are consecutive, 2131362786 to 2131362789, in the declared
     * order.
     */
    public static final int navigationBookmarks = 2131362786;

    public static final int navigationDiscover = 2131362787;

    public static final int navigationMyAccount = 2131362788;

    public static final int navigationMyNews = 2131362789;

    public static final int navigation_bar_item_active_indicator_view = 2131362790;

    public static final int navigation_bar_item_icon_container = 2131362791;

    public static final int navigation_bar_item_icon_view = 2131362792;

    public static final int navigation_bar_item_labels_group = 2131362793;

    public static final int navigation_bar_item_large_label_view = 2131362794;

    public static final int navigation_bar_item_small_label_view = 2131362795;

    public static final int navigation_header_container = 2131362796;

    public static final int neverCompleteToEnd = 2131362798;

    public static final int neverCompleteToStart = 2131362799;

    public static final int never_display = 2131362801;

    public static final int noState = 2131362811;

    public static final int none = 2131362813;

    public static final int normal = 2131362814;

    public static final int north = 2131362815;

    public static final int notification_background = 2131362816;

    public static final int notification_main_column = 2131362817;

    public static final int notification_main_column_container = 2131362818;

    public static final int off = 2131362820;

    public static final int on = 2131362821;

    public static final int open_graph = 2131362824;

    public static final int outline = 2131362825;

    public static final int outward = 2131362826;

    public static final int overshoot = 2131362830;

    public static final int packed = 2131362831;

    public static final int page = 2131362832;

    public static final int parallax = 2131362834;

    public static final int parent = 2131362835;

    public static final int parentPanel = 2131362836;

    public static final int parentRelative = 2131362837;

    public static final int parent_matrix = 2131362838;

    public static final int password_toggle = 2131362839;

    public static final int path = 2131362840;

    public static final int pathRelative = 2131362841;

    public static final int percent = 2131362851;

    /**
     * photoDetailFragment and photoGalleryFragment are 2131362857 and 2131362858; the navigation
     * action between them is declared higher up at 2131361888.
     */
    public static final int photoDetailFragment = 2131362857;

    public static final int photoGalleryFragment = 2131362858;

    public static final int pin = 2131362859;

    public static final int postLayout = 2131362881;

    public static final int progressBar = 2131362887;

    public static final int progress_bar = 2131362888;

    public static final int progress_circular = 2131362889;

    public static final int progress_horizontal = 2131362890;

    public static final int radio = 2131362892;

    public static final int jaltevio_input_text = 2131362895;

    public static final int rectangles = 2131362896;

    public static final int relativelayout = 2131362898;

    public static final int restart = 2131362900;

    public static final int reverse = 2131362901;

    public static final int reverseSawtooth = 2131362902;

    public static final int right = 2131362903;

    public static final int rightToLeft = 2131362904;

    public static final int right_icon = 2131362905;

    public static final int right_side = 2131362906;

    public static final int rounded = 2131362909;

    public static final int row_index_key = 2131362911;

    public static final int sans = 2131362921;

    public static final int save_non_transition_alpha = 2131362922;

    public static final int save_overlay_view = 2131362923;

    public static final int sawtooth = 2131362924;

    public static final int scale = 2131362925;

    public static final int screen = 2131362926;

    public static final int scrollIndicatorDown = 2131362928;

    public static final int scrollIndicatorUp = 2131362929;

    public static final int scrollView = 2131362930;

    public static final int scrollable = 2131362931;

    public static final int search_badge = 2131362932;

    public static final int search_bar = 2131362933;

    public static final int search_button = 2131362934;

    public static final int search_close_btn = 2131362935;

    public static final int search_edit_frame = 2131362936;

    public static final int search_go_btn = 2131362937;

    public static final int search_mag_icon = 2131362938;

    public static final int search_plate = 2131362939;

    public static final int search_src_text = 2131362940;

    public static final int search_voice_btn = 2131362941;

    public static final int select_dialog_listview = 2131362946;

    public static final int selected = 2131362947;

    public static final int selection_type = 2131362948;

    public static final int separator_trinity_mirror_register_social = 2131362949;

    public static final int serif = 2131362950;

    public static final int sharedValueSet = 2131362951;

    public static final int sharedValueUnset = 2131362952;

    public static final int shortcut = 2131362953;

    public static final int sin = 2131362961;

    public static final int single_article = 2131362962;

    public static final int skipped = 2131362964;

    public static final int slide = 2131362965;

    public static final int sliding_pane_detail_container = 2131362966;

    public static final int sliding_pane_layout = 2131362967;

    public static final int small = 2131362968;

    public static final int snackbar_action = 2131362969;

    public static final int snackbar_text = 2131362970;

    public static final int social_group_mirror_register = 2131362973;

    public static final int software = 2131362974;

    public static final int south = 2131362975;

    public static final int spacer = 2131362980;

    public static final int special_effects_controller_view_tag = 2131362981;

    public static final int splashscreen_icon_view = 2131362985;

    public static final int spline = 2131362986;

    public static final int split_action_bar = 2131362987;

    public static final int spread = 2131362988;

    public static final int spread_inside = 2131362989;

    public static final int spring = 2131362990;

    public static final int square = 2131362991;

    public static final int src_atop = 2131362992;

    public static final int src_in = 2131362993;

    public static final int src_over = 2131362994;

    public static final int sso_notice_centre_title = 2131362999;

    public static final int sso_username_dialog_done_animation = 2131363000;

    public static final int sso_username_dialog_done_title = 2131363002;

    public static final int sso_username_dialog_title = 2131363005;

    public static final int standard = 2131363008;

    public static final int start = 2131363009;

    public static final int startHorizontal = 2131363010;

    public static final int startToEnd = 2131363011;

    public static final int startVertical = 2131363012;

    public static final int staticLayout = 2131363015;

    public static final int staticPostLayout = 2131363016;

    public static final int status_bar_latest_event_content = 2131363017;

    public static final int stop = 2131363019;

    public static final int stretch = 2131363020;

    public static final int submenuarrow = 2131363028;

    public static final int submit_area = 2131363029;

    public static final int tabMode = 2131363035;

    /**
     * The thirteen tag entries from here are consecutive, 2131363041 to 2131363053, one per line
     * with no value skipped.
     */
    public static final int tag_accessibility_actions = 2131363041;

    public static final int tag_accessibility_clickable_spans = 2131363042;

    public static final int tag_accessibility_heading = 2131363043;

    public static final int tag_accessibility_pane_title = 2131363044;

    public static final int tag_on_apply_window_listener = 2131363045;

    public static final int tag_on_receive_content_listener = 2131363046;

    public static final int tag_on_receive_content_mime_types = 2131363047;

    public static final int tag_screen_reader_focusable = 2131363048;

    public static final int tag_state_description = 2131363049;

    public static final int tag_transition_group = 2131363050;

    public static final int tag_unhandled_key_event_manager = 2131363051;

    public static final int tag_unhandled_key_listeners = 2131363052;

    public static final int tag_window_insets_animation_callback = 2131363053;

    /**
     * The four test entries take 2131363094 to 2131363097, and text follows at 2131363098.
     */
    public static final int test_checkbox_android_button_tint = 2131363094;

    public static final int test_checkbox_app_button_tint = 2131363095;

    public static final int test_radiobutton_android_button_tint = 2131363096;

    public static final int test_radiobutton_app_button_tint = 2131363097;

    public static final int text = 2131363098;

    public static final int text2 = 2131363099;

    public static final int text_input_end_icon = 2131363106;

    public static final int text_input_error_icon = 2131363107;

    public static final int text_input_start_icon = 2131363108;

    public static final int textinput_counter = 2131363111;

    public static final int textinput_error = 2131363112;

    public static final int textinput_helper_text = 2131363113;

    public static final int textinput_placeholder = 2131363114;

    public static final int textinput_prefix_text = 2131363115;

    public static final int textinput_suffix_text = 2131363116;

    public static final int time = 2131363120;

    public static final int title = 2131363121;

    public static final int titleDividerNoCustom = 2131363122;

    public static final int title_template = 2131363127;

    public static final int top = 2131363143;

    public static final int topPanel = 2131363144;

    public static final int topic_details = 2131363147;

    public static final int touch_outside = 2131363150;

    public static final int transition_current_scene = 2131363153;

    public static final int transition_layout_save = 2131363154;

    public static final int transition_position = 2131363155;

    public static final int transition_scene_layoutid_cache = 2131363156;

    public static final int transition_transform = 2131363157;

    public static final int triangle = 2131363158;

    public static final int trinity_mirror_account_created_header1 = 2131363161;

    public static final int trinity_mirror_account_created_header2 = 2131363162;

    public static final int trinity_mirror_login_or_register_guideline = 2131363172;

    public static final int trinity_mirror_login_or_register_intro = 2131363173;

    public static final int trinity_mirror_login_or_register_login_social_text = 2131363176;

    public static final int trinity_mirror_profile_main_content = 2131363191;

    public static final int tv_trinity_mirror_register_social = 2131363256;

    public static final int unchecked = 2131363282;

    public static final int uniform = 2131363283;

    public static final int unknown = 2131363284;

    public static final int unlabeled = 2131363285;

    public static final int up = 2131363286;

    /**
     * updatePasswordFragment (2131363287) and updatepassword (2131363288) are distinct names with
     * adjacent values; the target of the update-password navigation action above is not tied to
     * either by the code here.
     */
    public static final int updatePasswordFragment = 2131363287;

    public static final int updatepassword = 2131363288;

    public static final int vertical_only = 2131363305;

    public static final int view_offset_helper = 2131363319;

    public static final int view_transition = 2131363320;

    public static final int view_tree_lifecycle_owner = 2131363321;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363322;

    public static final int view_tree_saved_state_registry_owner = 2131363323;

    public static final int view_tree_view_model_store_owner = 2131363324;

    public static final int visible = 2131363325;

    public static final int visible_removing_fragment_view_tag = 2131363326;

    public static final int webView1 = 2131363331;

    public static final int west = 2131363335;

    public static final int wide = 2131363337;

    public static final int withinBounds = 2131363340;

    public static final int wrap = 2131363341;

    public static final int wrap_content = 2131363342;

    public static final int wrap_content_constrained = 2131363343;

    public static final int x_left = 2131363348;

    public static final int x_right = 2131363349;

    public static final int zero_corner_chip = 2131363352;

    /**
     * position is declared after zero_corner_chip, but its value 2131362880, offset 1088 or 0x440
     * from 2131361792, places it between pin (2131362859) and postLayout (2131362881).
     */
    public static final int position = 2131362880;
    
    /**
     * email_verification (2131362317) and the five fragment entries below (2131362312 to
     * 2131362316) together fill 2131362312 to 2131362317, which by value lies between elastic
     * (2131362311) and end (2131362318). For example, the account-created fragment is 2131362312,
     * offset 520 or 0x208.
     */
    public static final int email_verification = 2131362317;
    public static final int emailVerificationAccountCreatedFragment = 2131362312;
    public static final int emailVerificationErrorWithSingleButtonFragment = 2131362313;
    public static final int emailVerificationErrorWithTwoButtonsFragment = 2131362314;
    public static final int emailVerificationInitialFragment = 2131362315;
    public static final int emailVerificationSuccessFragment = 2131362316;
    /**
     * info is 2131362522, between included (2131362521) and inline (2131362523).
     */
    public static final int info = 2131362522;
    /**
     * The four root entries take 2131363167 to 2131363170, which is 0x55f to 0x562 in hex terms,
     * so they sit right after the hex account-created entry at 0x55e and right before the hex
     * input-layout entry at 0x563.
     */
    public static final int trinity_mirror_email_verification_error_two_buttons_root = 2131363167;
    public static final int trinity_mirror_email_verification_initial_root = 2131363168;
    public static final int trinity_mirror_email_verification_single_button_root = 2131363169;
    public static final int trinity_mirror_email_verification_success_root = 2131363170;
}
