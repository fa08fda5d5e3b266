/*
 * Defines a fixed table of named int identifiers as public static final fields of one class with
 * no methods, so other code can refer to each number by field name instead of by literal. Most
 * fields get an int literal in their declaration. That makes them constant variables, which the
 * Java compiler copies into every class that reads them and which may serve as switch case labels
 * or annotation values. Thirteen fields are blank finals whose values are assigned once in the
 * static initializer at the end. Other classes fetch those at run time, and the first such read
 * triggers initialization of this class. Nothing here is mutable, and no call order is needed
 * beyond the JVM's own class initialization.
 */
package app.ids;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies a
 * public no-argument one, but an instance holds nothing because every field is static. Callers
 * read values as ViewIds.NAME or through a static import.
 */
public final class ViewIds {
    /**
     * Field names are case-sensitive, so ADD here and add further down are two separate fields
     * with different values, 2131361792 and 2131361914. Typing the wrong case still compiles and
     * silently yields the other number. The same holds for MULTIPLY, SCREEN, SRC_ATOP, SRC_IN and
     * SRC_OVER against their lowercase twins.
     */
    public static final int ADD = 2131361792;
    /**
     * Values are not consecutive: ADD is 2131361792 and BOTTOM_END is 2131361794. No identifier
     * can be computed from a neighbour by adding one, so always refer to the field by name.
     */
    public static final int BOTTOM_END = 2131361794;
    public static final int BOTTOM_START = 2131361795;
    /**
     * MULTIPLY is 2131361799 while multiply is 2131362780, a gap of 981, so code comparing a value
     * against one spelling never matches the other.
     */
    public static final int MULTIPLY = 2131361799;
    public static final int NO_DEBUG = 2131361800;
    public static final int SCREEN = 2131361801;
    public static final int SHOW_ALL = 2131361803;
    public static final int SHOW_PATH = 2131361804;
    public static final int SHOW_PROGRESS = 2131361805;
    /**
     * SRC_ATOP, SRC_IN and SRC_OVER hold the three consecutive values 2131361806 to 2131361808.
     * Their lowercase counterparts src_atop, src_in and src_over hold 2131362992 to 2131362994, so
     * a check that must accept either spelling has to name both fields.
     */
    public static final int SRC_ATOP = 2131361806;
    public static final int SRC_IN = 2131361807;
    public static final int SRC_OVER = 2131361808;
    public static final int TOP_END = 2131361810;
    public static final int TOP_START = 2131361811;
    /**
     * Declared without an initializer, so this is a blank final that the static block below sets
     * to 2131361812. It is therefore not a constant expression: it cannot be a switch case label
     * or an annotation element value. Each class that reads it fetches it at run time, and that
     * read forces this class to initialize. The compiler requires exactly one assignment before
     * the static initializer finishes, so deleting or duplicating the line that sets it fails
     * compilation.
     */
    public static final int ablExternalLink;
    /**
     * Blank final set to 2131361813 below. With ablExternalLink at 2131361812 and ablTopicDetail
     * at 2131361814 it forms a run of three consecutive values, yet only ablTopicDetail is a
     * constant expression. A switch over all three can give a case label to that one alone and has
     * to test the other two another way, such as with if comparisons.
     */
    public static final int ablMain;
    /**
     * Initialized in its declaration, so it is a constant variable and the compiler copies
     * 2131361814 into every class that uses it. A changed literal takes effect in a using class
     * only after that class is recompiled; until then it keeps the old number.
     */
    public static final int ablTopicDetail = 2131361814;
    public static final int accelerate = 2131361815;
    /**
     * The 32 accessibility_custom_action fields, suffixes 0 to 31, take the contiguous values
     * 2131361817 to 2131361848 (848 minus 817 is 31). The values are assigned in the order the
     * names are listed here, and that listing sorts the suffix as text rather than as a number.
     */
    public static final int accessibility_action_clickable_span = 2131361816;
    public static final int accessibility_custom_action_0 = 2131361817;
    public static final int accessibility_custom_action_1 = 2131361818;
    /**
     * Because the listing sorts suffixes as text, _10 follows _1 directly: _1 is 2131361818 and
     * _10 is 2131361819. A value cannot be found by adding the suffix to the base 2131361817. For
     * suffix 10 that sum gives 2131361827, which is the value of _18.
     */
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
    /**
     * Worked example of the text ordering: _2 comes after _19, so its value is 2131361829, twelve
     * above _0 at 2131361817, not two.
     */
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
    /**
     * _3 is 2131361840, directly after _29 at 2131361839. Then _30 and _31 follow at 2131361841
     * and 2131361842 before _4 resumes at 2131361843.
     */
    public static final int accessibility_custom_action_3 = 2131361840;
    public static final int accessibility_custom_action_30 = 2131361841;
    public static final int accessibility_custom_action_31 = 2131361842;
    public static final int accessibility_custom_action_4 = 2131361843;
    public static final int accessibility_custom_action_5 = 2131361844;
    public static final int accessibility_custom_action_6 = 2131361845;
    public static final int accessibility_custom_action_7 = 2131361846;
    public static final int accessibility_custom_action_8 = 2131361847;
    /**
     * _9 closes the run at 2131361848, the highest value of the 32, even though 9 is not the
     * largest suffix.
     */
    public static final int accessibility_custom_action_9 = 2131361848;
    /**
     * action0 is 2131361849 and has no numeric tie to accessibility_custom_action_0 at 2131361817
     * despite the shared trailing 0.
     */
    public static final int action0 = 2131361849;
    public static final int actionDown = 2131361850;
    public static final int actionDownUp = 2131361851;
    public static final int actionUp = 2131361852;
    public static final int action_account_to_developer_options = 2131361854;
    public static final int action_account_to_feedback = 2131361855;
    public static final int action_account_to_profile = 2131361856;
    public static final int action_account_to_terms_policy = 2131361857;
    public static final int action_add_remove_topic = 2131361858;
    public static final int action_bar = 2131361859;
    public static final int action_bar_activity_content = 2131361860;
    public static final int action_bar_container = 2131361861;
    public static final int action_bar_root = 2131361862;
    public static final int action_bar_spinner = 2131361863;
    public static final int action_bar_subtitle = 2131361864;
    public static final int action_bar_title = 2131361865;
    public static final int action_browser_open = 2131361866;
    public static final int action_container = 2131361867;
    public static final int action_context_bar = 2131361868;
    public static final int action_copy = 2131361869;
    public static final int action_devOptionsFragment_to_dbHealthFragment = 2131361870;
    public static final int action_devOptionsFragment_to_remoteConfigFragment = 2131361871;
    public static final int action_divider = 2131361872;
    public static final int action_global_bookmarks = 2131361878;
    public static final int action_global_single_article = 2131361879;
    public static final int action_global_topic_detail = 2131361880;
    public static final int action_image = 2131361881;
    public static final int action_menu_divider = 2131361882;
    public static final int action_menu_presenter = 2131361883;
    public static final int action_mode_bar = 2131361884;
    public static final int action_mode_bar_stub = 2131361885;
    public static final int action_mode_close_button = 2131361886;
    public static final int action_pagerFragment_to_registrationFragment = 2131361887;
    public static final int action_photoGalleryFragment_to_photoDetailFragment = 2131361888;
    public static final int action_registerFragment_to_PrivacyPolicy = 2131361889;
    public static final int action_registerFragment_to_TermsAndConditions = 2131361890;
    public static final int action_registerFragment_to_loginOrRegisterActivity = 2131361891;
    public static final int action_reload = 2131361892;
    public static final int action_text = 2131361893;
    public static final int action_updatePasswordFragment_to_emailVerificationSuccessFragment = 2131361894;
    public static final int action_webview_back = 2131361895;
    public static final int actions = 2131361896;
    public static final int activity_chooser_view_content = 2131361897;
    public static final int activity_developer_AppBarLayout = 2131361898;
    public static final int activity_developer_Toolbar = 2131361899;
    public static final int activity_terms_policy_Toolbar = 2131361904;
    public static final int activity_terms_policy_WebView = 2131361905;
    public static final int activity_terms_policy_progressBar = 2131361906;
    /**
     * Lowercase field distinct from ADD: 2131361914 here against 2131361792 there, 122 apart.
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
    public static final int appbar = 2131361928;
    public static final int arc = 2131361929;
    public static final int article_title_external = 2131361959;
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
    /**
     * Blank final set to 2131361992 in the static block. It falls between blocking (2131361990)
     * and bold (2131361993) in value as well as in listing. Unlike both, it cannot appear as a
     * switch case label and is read at run time.
     */
    public static final int bnvMain;
    public static final int bold = 2131361993;
    public static final int bottom = 2131361998;
    public static final int bounce = 2131362001;
    public static final int browser_actions_header_text = 2131362006;
    public static final int browser_actions_menu_item_icon = 2131362007;
    public static final int browser_actions_menu_item_text = 2131362008;
    public static final int browser_actions_menu_items = 2131362009;
    public static final int browser_actions_menu_view = 2131362010;
    public static final int browser_toolbar = 2131362011;
    public static final int btnAlreadyVerified = 2131362017;
    public static final int btnArticleDetailTag = 2131362018;
    public static final int btnContactUs = 2131362020;
    public static final int btnDarkMode = 2131362021;
    public static final int btnDeleteProfile = 2131362024;
    public static final int btnDevOptions = 2131362026;
    public static final int btnFeedbackApp = 2131362031;
    public static final int btnFeedbackCommenting = 2131362032;
    public static final int btnFeedbackCommentingRules = 2131362033;
    public static final int btnFeedbackEditorial = 2131362034;
    public static final int btnLoginOrRegister = 2131362035;
    public static final int btnLogout = 2131362036;
    public static final int btnMiniPlayerClose = 2131362037;
    public static final int btnMiniPlayerPlayPause = 2131362038;
    public static final int btnMyDetails = 2131362039;
    public static final int btnMyPrivacy = 2131362040;
    public static final int btnNotifications = 2131362041;
    public static final int btnPlayerPlayPause = 2131362043;
    public static final int btnPlayerSeekBackward = 2131362044;
    public static final int btnPlayerSeekForward = 2131362045;
    public static final int btnPlayerSkipNext = 2131362046;
    public static final int btnPlayerSkipPrevious = 2131362047;
    public static final int btnPodcastMedia = 2131362048;
    public static final int btnPrivacyPolicy = 2131362049;
    public static final int btnReadStories = 2131362050;
    public static final int btnShare = 2131362053;
    public static final int btnSsoMoreInfo = 2131362054;
    public static final int btnTeaserBookmark = 2131362055;
    public static final int btnTeaserComment = 2131362056;
    public static final int btnTeaserPlay = 2131362057;
    public static final int btnTermsAndConditions = 2131362058;
    public static final int btnTopicNewArticles = 2131362059;
    public static final int btnTutorialNext = 2131362061;
    public static final int btnTutorialRegisterGoogle = 2131362062;
    public static final int btnTutorialRegisterNotNow = 2131362063;
    public static final int btnTutorialRegisterSignIn = 2131362064;
    public static final int btnTutorialSkip = 2131362065;
    public static final int btnVersion = 2131362066;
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
    public static final int clFragmentContainer = 2131362151;
    public static final int clMain = 2131362152;
    public static final int clTeaser = 2131362155;
    public static final int clTopicDetail = 2131362161;
    public static final int clear_text = 2131362162;
    public static final int clockwise = 2131362165;
    public static final int closest = 2131362166;
    public static final int coil_request_manager = 2131362167;
    public static final int compress = 2131362187;
    public static final int confirm_button = 2131362188;
    public static final int constraint = 2131362191;
    public static final int container = 2131362192;
    public static final int content = 2131362206;
    public static final int contentPanel = 2131362207;
    public static final int contiguous = 2131362208;
    public static final int continuousVelocity = 2131362209;
    /**
     * Unlike ablExternalLink, pbExternalLink, tbExternalLink and wvExternalLink, which are blank
     * finals set in the static block, this ExternalLink field is initialized here. It is therefore
     * a compile-time constant of 2131362232 that the compiler inlines into its users.
     */
    public static final int coolExternalLink = 2131362232;
    public static final int coordinator = 2131362233;
    public static final int cos = 2131362235;
    public static final int counterclockwise = 2131362236;
    public static final int cpiGeneralError = 2131362237;
    public static final int currentState = 2131362238;
    public static final int custom = 2131362239;
    public static final int customPanel = 2131362240;
    public static final int cut = 2131362241;
    public static final int dark = 2131362242;
    public static final int date_picker_actions = 2131362243;
    public static final int dbHealthFragment = 2131362244;
    public static final int db_health_row_title_TextView = 2131362245;
    public static final int db_health_row_value_TextView = 2131362246;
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
    public static final int devOptionsFragment = 2131362258;
    public static final int developerOptionsActivity = 2131362259;
    public static final int devoptions = 2131362261;
    public static final int dialog_button = 2131362262;
    public static final int disjoint = 2131362286;
    public static final int divFirstDivider = 2131362290;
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
    public static final int emailVerificationSuccessFragment = 2131362316;
    public static final int end = 2131362318;
    public static final int endToStart = 2131362319;
    public static final int end_padder = 2131362320;
    public static final int expand_activities_button = 2131362380;
    public static final int expanded_menu = 2131362382;
    public static final int fabTeaser = 2131362385;
    public static final int fade = 2131362386;
    public static final int fcvDeveloperOptionsFragment = 2131362388;
    public static final int fcvFeedbackFragment = 2131362391;
    public static final int fcvPodcastPlayerFragment = 2131362397;
    public static final int fcvProfileFragment = 2131362398;
    public static final int fcvTermsPolicyFragment = 2131362400;
    public static final int feedbackActivity = 2131362403;
    public static final int feedback_app = 2131362404;
    public static final int feedback_commenting = 2131362405;
    public static final int feedback_editorial = 2131362406;
    public static final int fill = 2131362407;
    public static final int filled = 2131362410;
    public static final int fitCenter = 2131362412;
    public static final int fitEnd = 2131362413;
    public static final int fitStart = 2131362414;
    public static final int fitXY = 2131362416;
    public static final int fixed = 2131362417;
    public static final int flSsoAccountContainer = 2131362425;
    public static final int flTopicDetail = 2131362426;
    public static final int flip = 2131362429;
    public static final int floating = 2131362430;
    public static final int forever = 2131362442;
    /**
     * Blank final set to 2131362447 in the static block, one below fragment_container_view_tag at
     * 2131362448. The two differ in kind, so only the latter can be a case label or an annotation
     * value.
     */
    public static final int frMainNavHost;
    public static final int fragment_container_view_tag = 2131362448;
    public static final int fragment_db_health_clean_db = 2131362449;
    public static final int fragment_db_health_recycler_view = 2131362450;
    public static final int fragment_db_health_refresh = 2131362451;
    public static final int fragment_db_health_share = 2131362452;
    public static final int fragment_developer_add_FloatingActionButton = 2131362456;
    public static final int fragment_developer_content_CoordinatorLayout = 2131362457;
    public static final int fragment_developer_db_health = 2131362458;
    public static final int fragment_developer_history_RecyclerView = 2131362459;
    public static final int fragment_developer_remote_configs = 2131362460;
    public static final int fragment_developer_share_channel_id = 2131362461;
    public static final int fragment_remote_config_widget = 2131362462;
    public static final int fragment_splash_logo_ImageView = 2131362463;
    public static final int frost = 2131362464;
    public static final int fullscreen_header = 2131362465;
    public static final int fullscreen_header_container = 2131362466;
    public static final int gallery = 2131362471;
    public static final int general_error_bottom_guideline = 2131362472;
    public static final int general_error_description = 2131362473;
    public static final int general_error_image = 2131362474;
    public static final int general_error_left_guideline = 2131362475;
    public static final int general_error_mid_guideline = 2131362476;
    public static final int general_error_right_guideline = 2131362477;
    public static final int general_error_title = 2131362478;
    public static final int general_error_view = 2131362479;
    public static final int gevPodcastsList = 2131362482;
    public static final int gevTopicsPager = 2131362483;
    public static final int ghost_view = 2131362484;
    public static final int ghost_view_holder = 2131362485;
    public static final int glide_custom_view_target_tag = 2131362486;
    public static final int gone = 2131362487;
    public static final int group_divider = 2131362490;
    public static final int guideline = 2131362493;
    public static final int hardware = 2131362495;
    public static final int header_title = 2131362496;
    public static final int history_item_remove_Button = 2131362499;
    public static final int history_item_url_TextView = 2131362500;
    public static final int history_item_url_title_TextView = 2131362501;
    public static final int home = 2131362502;
    public static final int honorRequest = 2131362504;
    public static final int horizontal_only = 2131362506;
    public static final int ic_https = 2131362507;
    public static final int icon = 2131362508;
    public static final int icon_frame = 2131362509;
    public static final int icon_group = 2131362510;
    public static final int icon_only = 2131362511;
    public static final int ignore = 2131362514;
    public static final int ignoreRequest = 2131362515;
    public static final int image = 2131362516;
    public static final int immediateStop = 2131362517;
    /**
     * Blank final set to 2131362519, while includeTopicNewArticles on the next line is a literal
     * 2131362520. The names differ only by Main and the values by one. Swapping one for the other
     * in a switch label therefore changes whether the code compiles as well as which value it
     * matches.
     */
    public static final int includeMainTopicNewArticles;
    public static final int includeTopicNewArticles = 2131362520;
    public static final int included = 2131362521;
    public static final int info = 2131362522;
    public static final int invisible = 2131362525;
    public static final int inward = 2131362526;
    public static final int italic = 2131362527;
    public static final int item_touch_helper_previous_elevation = 2131362528;
    public static final int ivBackground = 2131362530;
    public static final int ivLock = 2131362541;
    public static final int ivLogo = 2131362542;
    public static final int ivMainImage = 2131362543;
    public static final int ivMiniPlayerAlbumArt = 2131362544;
    public static final int ivNotVerifiedIcon = 2131362546;
    public static final int ivPodcastArt = 2131362548;
    public static final int ivPodcastFab = 2131362549;
    public static final int ivSsoAvatar = 2131362550;
    public static final int ivTeaserCover = 2131362557;
    public static final int ivTutorialRegisterBookmark = 2131362559;
    public static final int ivTutorialRegisterOpinion = 2131362560;
    public static final int ivTutorialRegisterPersonalize = 2131362561;
    public static final int jumpToEnd = 2131362566;
    public static final int jumpToStart = 2131362567;
    public static final int labeled = 2131362572;
    public static final int lavTutorialDiscover = 2131362575;
    public static final int lavTutorialTapATag = 2131362576;
    public static final int lavTutorialWelcome = 2131362577;
    public static final int layout = 2131362578;
    public static final int lblTutorialRegisterBookmark = 2131362593;
    public static final int lblTutorialRegisterOpinion = 2131362594;
    public static final int lblTutorialRegisterPersonalize = 2131362595;
    public static final int lblTutorialRegisterSocialLogin = 2131362596;
    public static final int lblTutorialRegisterTerms = 2131362597;
    public static final int lblTwoLineViewFirstLine = 2131362598;
    public static final int lblTwoLineViewSecondLine = 2131362599;
    public static final int left = 2131362601;
    public static final int leftToRight = 2131362602;
    public static final int light = 2131362606;
    public static final int line1 = 2131362607;
    public static final int line3 = 2131362608;
    public static final int linear = 2131362609;
    public static final int listMode = 2131362610;
    public static final int list_item = 2131362611;
    public static final int llAccountsView = 2131362615;
    public static final int llExtras = 2131362618;
    public static final int llItems = 2131362619;
    /**
     * Blank final set to 2131362622 in the static block, between llItems (2131362619) and
     * llMyAccountExtras (2131362623) in value. Reading it from another class initializes ViewIds
     * if that has not happened yet.
     */
    public static final int llMainBottom;
    public static final int llMyAccountExtras = 2131362623;
    public static final int llMyAccountPreferences = 2131362624;
    public static final int llMyAccountUserOptions = 2131362625;
    public static final int loginOrRegisterActivity = 2131362638;
    public static final int lottie_layer_name = 2131362644;
    public static final int main = 2131362646;
    public static final int main_content = 2131362647;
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
    public static final int mcvMiniPlayer = 2131362672;
    /**
     * Blank final set to 2131362673 below, one above the literal mcvMiniPlayer on the previous
     * line. Code that treats the two alike in a switch can give a case label only to
     * mcvMiniPlayer.
     */
    public static final int mcvPodcastsMiniPlayer;
    public static final int media_actions = 2131362674;
    public static final int media_controller_compat_view_tag = 2131362675;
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
    /**
     * Lowercase twin of MULTIPLY: 2131362780 here, 2131361799 there.
     */
    public static final int multiply = 2131362780;
    public static final int myAccountFragment = 2131362781;
    public static final int myaccount_root = 2131362782;
    public static final int navHostFragmentTutorial = 2131362783;
    public static final int nav_controller_view_tag = 2131362784;
    public static final int nav_host_fragment_container = 2131362785;
    /**
     * navigationBookmarks, navigationDiscover and navigationMyNews are blank finals set below to
     * 2131362786, 2131362787 and 2131362789. navigationMyAccount, declared between them, is the
     * literal 2131362788. A switch that dispatches on all four can give only navigationMyAccount a
     * case label. The other three need if comparisons, or the whole dispatch can use if
     * comparisons so that all four are handled the same way.
     */
    public static final int navigationBookmarks;
    public static final int navigationDiscover;
    /**
     * The only one of the four navigation fields that is a compile-time constant. A changed
     * literal here reaches other classes only once they are recompiled. Changing one of the three
     * blank finals in the static block reaches them as soon as this class is rebuilt, because they
     * read the field at run time.
     */
    public static final int navigationMyAccount = 2131362788;
    public static final int navigationMyNews;
    public static final int navigation_bar_item_active_indicator_view = 2131362790;
    public static final int navigation_bar_item_icon_container = 2131362791;
    public static final int navigation_bar_item_icon_view = 2131362792;
    public static final int navigation_bar_item_labels_group = 2131362793;
    public static final int navigation_bar_item_large_label_view = 2131362794;
    public static final int navigation_bar_item_small_label_view = 2131362795;
    public static final int navigation_header_container = 2131362796;
    public static final int neverCompleteToEnd = 2131362798;
    public static final int neverCompleteToStart = 2131362799;
    public static final int noState = 2131362811;
    public static final int no_connection_view = 2131362812;
    public static final int none = 2131362813;
    public static final int normal = 2131362814;
    public static final int north = 2131362815;
    public static final int notification_background = 2131362816;
    public static final int notification_main_column = 2131362817;
    public static final int notification_main_column_container = 2131362818;
    public static final int off = 2131362820;
    public static final int on = 2131362821;
    public static final int outline = 2131362825;
    public static final int outward = 2131362826;
    public static final int overshoot = 2131362830;
    public static final int packed = 2131362831;
    public static final int pagerTutorial = 2131362833;
    public static final int parallax = 2131362834;
    public static final int parent = 2131362835;
    public static final int parentPanel = 2131362836;
    public static final int parentRelative = 2131362837;
    public static final int parent_matrix = 2131362838;
    public static final int password_toggle = 2131362839;
    public static final int path = 2131362840;
    public static final int pathRelative = 2131362841;
    /**
     * Blank final set to 2131362846 below. pbMyPrivacy, two lines down, is a literal 2131362848,
     * so the two names share a prefix but are not read the same way.
     */
    public static final int pbExternalLink;
    public static final int pbMyPrivacy = 2131362848;
    public static final int pbPlayer = 2131362849;
    public static final int percent = 2131362851;
    public static final int pevEmail = 2131362852;
    public static final int pevFirstName = 2131362853;
    public static final int pevLastName = 2131362854;
    public static final int pevPassword = 2131362855;
    public static final int pevUsername = 2131362856;
    public static final int photoDetailFragment = 2131362857;
    public static final int photoGalleryFragment = 2131362858;
    public static final int pin = 2131362859;
    public static final int position = 2131362880;
    public static final int postLayout = 2131362881;
    public static final int preferences_detail = 2131362882;
    public static final int preferences_header = 2131362883;
    public static final int preferences_sliding_pane_layout = 2131362884;
    public static final int profileActivity = 2131362885;
    public static final int profileContentRoot = 2131362886;
    public static final int progress_circular = 2131362889;
    public static final int progress_horizontal = 2131362890;
    public static final int radio = 2131362892;
    public static final int rectangles = 2131362896;
    public static final int recycler_view = 2131362897;
    public static final int remoteConfigFragment = 2131362899;
    public static final int restart = 2131362900;
    public static final int reverse = 2131362901;
    public static final int reverseSawtooth = 2131362902;
    public static final int right = 2131362903;
    public static final int rightToLeft = 2131362904;
    public static final int right_icon = 2131362905;
    public static final int right_side = 2131362906;
    public static final int rounded = 2131362909;
    public static final int row_index_key = 2131362911;
    public static final int rvPodcastsList = 2131362919;
    public static final int rvTopicFragment = 2131362920;
    public static final int sans = 2131362921;
    public static final int save_non_transition_alpha = 2131362922;
    public static final int save_overlay_view = 2131362923;
    public static final int sawtooth = 2131362924;
    public static final int scale = 2131362925;
    /**
     * Lowercase twin of SCREEN: 2131362926 here against 2131361801 there.
     */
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
    public static final int seekbar = 2131362944;
    public static final int seekbar_value = 2131362945;
    public static final int select_dialog_listview = 2131362946;
    public static final int selected = 2131362947;
    public static final int selection_type = 2131362948;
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
    public static final int snackbar_action = 2131362969;
    public static final int snackbar_text = 2131362970;
    public static final int software = 2131362974;
    public static final int south = 2131362975;
    public static final int space = 2131362976;
    public static final int spacer = 2131362980;
    public static final int special_effects_controller_view_tag = 2131362981;
    public static final int spinner = 2131362983;
    public static final int splashscreen_icon_view = 2131362985;
    public static final int spline = 2131362986;
    public static final int split_action_bar = 2131362987;
    public static final int spread = 2131362988;
    public static final int spread_inside = 2131362989;
    public static final int spring = 2131362990;
    public static final int square = 2131362991;
    /**
     * src_atop, src_in and src_over hold 2131362992 to 2131362994. They are distinct from
     * SRC_ATOP, SRC_IN and SRC_OVER at 2131361806 to 2131361808.
     */
    public static final int src_atop = 2131362992;
    public static final int src_in = 2131362993;
    public static final int src_over = 2131362994;
    public static final int srlPodcastsList = 2131362995;
    public static final int srlTopicFragment = 2131362996;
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
    public static final int surface_view = 2131363032;
    public static final int switchNotifications = 2131363033;
    public static final int switchWidget = 2131363034;
    public static final int tabMode = 2131363035;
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
     * Blank final set to 2131363055 in the static block, one below the literal tbFeedback at
     * 2131363056.
     */
    public static final int tbExternalLink;
    public static final int tbFeedback = 2131363056;
    public static final int tbTopicDetail = 2131363057;
    public static final int teads_actionbar = 2131363058;
    public static final int teads_actionbar_more = 2131363059;
    public static final int teads_actionbar_subtitle = 2131363060;
    public static final int teads_actionbar_title = 2131363061;
    public static final int teads_ad_choice_icon = 2131363062;
    public static final int teads_browser_webview = 2131363063;
    public static final int teads_close_fullscreen = 2131363064;
    public static final int teads_endcsreen_call_button_label = 2131363065;
    public static final int teads_endscreen_call_button = 2131363066;
    public static final int teads_endscreen_replay = 2131363067;
    public static final int teads_endscreen_replay_label = 2131363068;
    public static final int teads_guideline_ver = 2131363069;
    public static final int teads_inread_close = 2131363070;
    public static final int teads_inread_close_countdown = 2131363071;
    public static final int teads_inread_container_close = 2131363072;
    public static final int teads_inread_container_resize = 2131363073;
    public static final int teads_inread_cta = 2131363074;
    public static final int teads_inread_footer_title = 2131363075;
    public static final int teads_inread_header_adchoice = 2131363076;
    public static final int teads_inread_header_container = 2131363077;
    public static final int teads_inread_header_title = 2131363078;
    public static final int teads_inread_mediaview = 2131363079;
    public static final int teads_inread_mediaview_adchoice = 2131363080;
    public static final int teads_media_view_full_screen = 2131363081;
    public static final int teads_native_advertiser = 2131363082;
    public static final int teads_native_call_to_action = 2131363083;
    public static final int teads_native_content = 2131363084;
    public static final int teads_native_icon = 2131363085;
    public static final int teads_native_media = 2131363086;
    public static final int teads_native_price = 2131363087;
    public static final int teads_native_star_rating = 2131363088;
    public static final int teads_native_title = 2131363089;
    public static final int teads_player_background = 2131363090;
    public static final int teads_title_container = 2131363091;
    public static final int teads_video_surface_layout = 2131363092;
    public static final int termsPolicyActivity = 2131363093;
    public static final int test_checkbox_android_button_tint = 2131363094;
    public static final int test_checkbox_app_button_tint = 2131363095;
    public static final int test_radiobutton_android_button_tint = 2131363096;
    public static final int test_radiobutton_app_button_tint = 2131363097;
    public static final int text = 2131363098;
    public static final int text2 = 2131363099;
    public static final int textSpacerNoButtons = 2131363101;
    public static final int textSpacerNoTitle = 2131363102;
    public static final int text_input_end_icon = 2131363106;
    public static final int text_input_error_icon = 2131363107;
    public static final int text_input_start_icon = 2131363108;
    public static final int textinput_counter = 2131363111;
    public static final int textinput_error = 2131363112;
    public static final int textinput_helper_text = 2131363113;
    public static final int textinput_placeholder = 2131363114;
    public static final int textinput_prefix_text = 2131363115;
    public static final int textinput_suffix_text = 2131363116;
    public static final int texture_view = 2131363117;
    public static final int time = 2131363120;
    public static final int title = 2131363121;
    public static final int titleDividerNoCustom = 2131363122;
    public static final int title_search_EditText = 2131363125;
    public static final int title_search_TextView = 2131363126;
    public static final int title_template = 2131363127;
    public static final int tlTopicsPager = 2131363129;
    public static final int tlTutorial = 2131363130;
    public static final int tlbMyAccount = 2131363133;
    public static final int tlbProfile = 2131363134;
    public static final int tlvTutorialDiscoverHeader = 2131363135;
    public static final int tlvTutorialRegisterHeader = 2131363136;
    public static final int tlvTutorialTapATagHeader = 2131363137;
    public static final int tlvTutorialWelcomeHeader = 2131363138;
    public static final int toolbar = 2131363140;
    public static final int top = 2131363143;
    public static final int topPanel = 2131363144;
    public static final int topic_details = 2131363147;
    public static final int topic_fragment_root_layout = 2131363148;
    public static final int touch_outside = 2131363150;
    public static final int transition_current_scene = 2131363153;
    public static final int transition_layout_save = 2131363154;
    public static final int transition_position = 2131363155;
    public static final int transition_scene_layoutid_cache = 2131363156;
    public static final int transition_transform = 2131363157;
    public static final int triangle = 2131363158;
    public static final int trinity_mirror_profile_accounts = 2131363180;
    public static final int trinity_mirror_profile_appbar = 2131363181;
    public static final int trinity_mirror_profile_avatar = 2131363182;
    public static final int trinity_mirror_profile_avatar_container = 2131363183;
    public static final int trinity_mirror_profile_button_reset = 2131363184;
    public static final int trinity_mirror_profile_collapsing_toolbar = 2131363185;
    public static final int trinity_mirror_profile_content = 2131363186;
    public static final int trinity_mirror_profile_default_avatar = 2131363187;
    public static final int trinity_mirror_profile_field_desc = 2131363188;
    public static final int trinity_mirror_profile_field_icon = 2131363189;
    public static final int trinity_mirror_profile_field_value = 2131363190;
    public static final int trinity_mirror_profile_main_content = 2131363191;
    public static final int trinity_mirror_profile_space = 2131363192;
    public static final int tutorialPagerFragment = 2131363198;
    public static final int tutorialRegistrationFragment = 2131363199;
    /**
     * tutorialPagerFragment and tutorialRegistrationFragment hold 2131363198 and 2131363199, yet
     * tutorial_xml, listed after them, holds the lower 2131363197. Listing order is not value
     * order here, so a search that assumes ascending values would miss this field.
     */
    public static final int tutorial_xml = 2131363197;
    public static final int tvApiEndpoint = 2131363200;
    public static final int tvEndTime = 2131363206;
    public static final int tvFeedbackText = 2131363210;
    public static final int tvMiniPlayerArtist = 2131363214;
    public static final int tvMiniPlayerTitle = 2131363215;
    public static final int tvPodcastDescription = 2131363216;
    public static final int tvPodcastDuration = 2131363217;
    public static final int tvPodcastFlag = 2131363218;
    public static final int tvPodcastHeadlineText = 2131363219;
    public static final int tvPodcastLeadText = 2131363220;
    public static final int tvPodcastPublishedDate = 2131363221;
    public static final int tvPodcastTag = 2131363222;
    public static final int tvPodcastTimestamp = 2131363223;
    public static final int tvPodcastTitle = 2131363224;
    public static final int tvSsoEmail = 2131363227;
    public static final int tvSsoLabel = 2131363228;
    public static final int tvSsoNotVerifiedLabel = 2131363229;
    public static final int tvSsoUser = 2131363230;
    public static final int tvStartTime = 2131363231;
    public static final int tvTeaserCommentsCount = 2131363240;
    public static final int tvTeaserFlag = 2131363241;
    public static final int tvTeaserHeadline = 2131363242;
    public static final int tvTeaserLeadText = 2131363244;
    public static final int tvTeaserPlay = 2131363245;
    public static final int tvTeaserTag = 2131363246;
    public static final int tvTeaserTimestamp = 2131363248;
    public static final int tvVersion = 2131363249;
    public static final int tvWelcome = 2131363251;
    public static final int unchecked = 2131363282;
    public static final int uniform = 2131363283;
    public static final int unlabeled = 2131363285;
    public static final int up = 2131363286;
    public static final int updatePasswordFragment = 2131363287;
    public static final int updatepassword = 2131363288;
    public static final int url_search_EditText = 2131363289;
    public static final int url_search_TextView = 2131363290;
    public static final int vertical_only = 2131363305;
    public static final int vertical_teaser_guideline = 2131363306;
    public static final int viewPlayerControls = 2131363316;
    public static final int viewSeparator = 2131363317;
    public static final int viewTeaserSeparator = 2131363318;
    public static final int view_offset_helper = 2131363319;
    public static final int view_transition = 2131363320;
    public static final int view_tree_lifecycle_owner = 2131363321;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363322;
    public static final int view_tree_saved_state_registry_owner = 2131363323;
    public static final int view_tree_view_model_store_owner = 2131363324;
    public static final int visible = 2131363325;
    public static final int visible_removing_fragment_view_tag = 2131363326;
    public static final int vpTopicsPager = 2131363330;
    public static final int west = 2131363335;
    public static final int wide = 2131363337;
    public static final int withinBounds = 2131363340;
    public static final int wrap = 2131363341;
    public static final int wrap_content = 2131363342;
    public static final int wrap_content_constrained = 2131363343;
    /**
     * Blank final set to 2131363346, the last of the thirteen fields assigned in the static block
     * and the last of the four ExternalLink blank finals.
     */
    public static final int wvExternalLink;
    public static final int x_left = 2131363348;
    public static final int x_right = 2131363349;
    /**
     * ADD at 2131361792 and zero_corner_chip at 2131363352 differ by 1560, so subtracting one from
     * the other stays well inside int range. Adding any two values of at least 2131361792
     * overflows, though: 2131361792 doubled is 4262723584, above Integer.MAX_VALUE of 2147483647.
     */
    public static final int zero_corner_chip = 2131363352;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Runs once, when the JVM initializes ViewIds, after the literal-initialized constants
        // already hold their values. Each of the thirteen blank finals must be assigned exactly
        // once here; removing an assignment or repeating one fails compilation. Moving a value
        // from here into its declaration would turn that field into a compile-time constant that
        // the compiler inlines into its users.
        ablExternalLink = 2131361812;
        // ablMain gets 2131361813, one above ablExternalLink. The assignments run in the same
        // alphabetical order as the declarations, but that order has no effect, since no
        // assignment reads another field.
        ablMain = 2131361813;
        bnvMain = 2131361992;
        frMainNavHost = 2131362447;
        includeMainTopicNewArticles = 2131362519;
        llMainBottom = 2131362622;
        mcvPodcastsMiniPlayer = 2131362673;
        // The three navigation values 2131362786, 2131362787 and 2131362789 skip 2131362788, which
        // belongs to the literal constant navigationMyAccount.
        navigationBookmarks = 2131362786;
        navigationDiscover = 2131362787;
        navigationMyNews = 2131362789;
        // pbExternalLink, tbExternalLink and, two lines down, wvExternalLink join ablExternalLink
        // as the four ExternalLink blank finals. Their values 2131361812, 2131362846, 2131363055
        // and 2131363346 are widely spaced, so they do not form a range that one comparison could
        // test.
        pbExternalLink = 2131362846;
        tbExternalLink = 2131363055;
        // Last assignment. The value matches where wvExternalLink falls in the declaration
        // listing, between wrap_content_constrained (2131363343) and x_left (2131363348).
        wvExternalLink = 2131363346;
    }
}
