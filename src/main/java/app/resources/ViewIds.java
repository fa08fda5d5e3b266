/*
 * Holds several hundred named int constants in one final class with no methods, so other code can
 * refer to each identifier by name rather than by number. Most fields are compile-time constants
 * set where they are declared. The other 42 are blank finals that get their values only when the
 * static initializer at the bottom runs during class initialization. Code that reads an inline
 * constant has the number copied in at compile time and never loads this class for it. Code that
 * reads a blank final loads the class and runs that block first. Values rise strictly in
 * declaration order, blank finals included, so no two fields share a number.
 */
package app.resources;

/**
 * Has only static int fields and a static initializer. It declares no constructor, so the compiler
 * supplies a public no-argument one, and an instance would have no state of its own. Being final,
 * the class cannot be subclassed, so each name resolves against this class alone. Because values
 * ascend strictly from ADD down to zero_corner_chip, a misplaced or repeated value in a new line
 * shows up by comparing it with its neighbours.
 */
public final class ViewIds {
    /**
     * Upper-case ADD and lower-case add further down are separate fields, because Java names are
     * case-sensitive, and they hold different numbers, 2131361792 and 2131361914. Using one where
     * the other was meant compiles without complaint and yields the other identifier. ADD is also
     * the smallest value in the class, since everything after it ascends.
     */
    public static final int ADD = 2131361792;
    /**
     * BOTTOM_END is 2131361794, two above ADD, so no field here holds 2131361793. Gaps like this
     * recur throughout the class, so a value cannot be derived from its neighbour by adding one.
     */
    public static final int BOTTOM_END = 2131361794;
    public static final int BOTTOM_START = 2131361795;
    /**
     * MULTIPLY (2131361799) and the lower-case multiply (2131362780) are distinct constants. The
     * same upper/lower split holds for SCREEN/screen and the three SRC_ pairs, so callers must use
     * the exact spelling they were written against.
     */
    public static final int MULTIPLY = 2131361799;
    public static final int NO_DEBUG = 2131361800;
    public static final int SCREEN = 2131361801;
    public static final int SHOW_ALL = 2131361803;
    public static final int SHOW_PATH = 2131361804;
    public static final int SHOW_PROGRESS = 2131361805;
    /**
     * The upper-case SRC_ATOP, SRC_IN and SRC_OVER take 2131361806 to 2131361808 with no gap.
     * Their lower-case twins sit at 2131362992 to 2131362994, so only the spelling tells the two
     * groups apart.
     */
    public static final int SRC_ATOP = 2131361806;
    public static final int SRC_IN = 2131361807;
    public static final int SRC_OVER = 2131361808;
    public static final int TOP_END = 2131361810;
    public static final int TOP_START = 2131361811;
    /**
     * The upper-case group above ends at TOP_START (2131361811), and mixed and lower-case names
     * start here at 2131361814. 2131361812 and 2131361813 are left unassigned.
     */
    public static final int ablTopicDetail = 2131361814;
    public static final int accelerate = 2131361815;
    public static final int accessibility_action_clickable_span = 2131361816;
    /**
     * The 32 numbered custom-action fields fill the contiguous block 2131361817 to 2131361848.
     * Their order follows the suffix as text, so 10 through 19 come before 2, rather than its
     * numeric value. The number for suffix n is therefore not 2131361817 + n: suffix 10 is
     * 2131361819 (base plus 2), and suffix 2 is 2131361829 (base plus 12). Code that needs one of
     * these by index must map through the named fields, not through arithmetic.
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
    /**
     * This suffix-2 field lands at 2131361829 because twelve fields precede it in the block: _0,
     * _1 and _10 through _19. That gives 2131361817 + 12. The suffix-20 field follows at
     * 2131361830.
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
     * The suffix-3 field is 2131361840 because the suffix-2 group comes first. That group has
     * eleven fields, _2 and _20 through _29, spanning 2131361829 to 2131361839.
     */
    public static final int accessibility_custom_action_3 = 2131361840;
    public static final int accessibility_custom_action_30 = 2131361841;
    /**
     * Suffix 31 is the highest suffix but not the highest value. The block ends with suffix 9 at
     * 2131361848.
     */
    public static final int accessibility_custom_action_31 = 2131361842;
    public static final int accessibility_custom_action_4 = 2131361843;
    public static final int accessibility_custom_action_5 = 2131361844;
    public static final int accessibility_custom_action_6 = 2131361845;
    public static final int accessibility_custom_action_7 = 2131361846;
    public static final int accessibility_custom_action_8 = 2131361847;
    public static final int accessibility_custom_action_9 = 2131361848;
    /**
     * action0 at 2131361849 directly follows the custom-action block. actionDown, actionDownUp and
     * actionUp then take 2131361850 to 2131361852. All four are inline constants, so they are
     * valid switch case labels.
     */
    public static final int action0 = 2131361849;
    public static final int actionDown = 2131361850;
    public static final int actionDownUp = 2131361851;
    public static final int actionUp = 2131361852;
    /**
     * From actionUp (2131361852) to this field (2131361858), five values, 2131361853 to
     * 2131361857, are unassigned in this class.
     */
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
    public static final int action_photoGalleryFragment_to_photoDetailFragment = 2131361888;
    public static final int action_reload = 2131361892;
    public static final int action_text = 2131361893;
    public static final int action_updatePasswordFragment_to_emailVerificationSuccessFragment = 2131361894;
    public static final int action_webview_back = 2131361895;
    public static final int actions = 2131361896;
    public static final int activity_chooser_view_content = 2131361897;
    public static final int activity_news_digest = 2131361903;
    /**
     * add (2131361914) is the lower-case counterpart of ADD. The ten values from 2131361904 to
     * 2131361913 after activity_news_digest are not used here.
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
    /**
     * appbar is the first blank final. It has no initializer here and gets 2131361928 in the
     * static block, which places it exactly between anticipate (2131361927) and arc (2131361929).
     * Because it is not a compile-time constant, it cannot appear as a switch case label or an
     * annotation value. Each read goes through this class at run time, first triggering class
     * initialization if that has not yet happened, so a value changed in the static block reaches
     * callers without recompiling them.
     */
    public static final int appbar;
    public static final int arc = 2131361929;
    public static final int article_WebView_RelativeLayout = 2131361932;
    public static final int article_content_factbox_affiliate = 2131361933;
    public static final int article_content_factbox_body = 2131361934;
    public static final int article_content_factbox_sponsorship = 2131361935;
    public static final int article_content_factbox_title = 2131361936;
    public static final int article_detail_bottom_navigation = 2131361937;
    public static final int article_detail_bottom_toolbar_bookmarks = 2131361938;
    public static final int article_detail_bottom_toolbar_comments = 2131361939;
    public static final int article_detail_bottom_toolbar_item_icon = 2131361940;
    public static final int article_detail_bottom_toolbar_item_label = 2131361941;
    public static final int article_detail_bottom_toolbar_share = 2131361942;
    public static final int article_detail_bottom_toolbar_text_resize = 2131361943;
    public static final int article_lead_media_author = 2131361944;
    public static final int article_lead_media_author_image = 2131361945;
    public static final int article_lead_media_author_job_title = 2131361946;
    public static final int article_lead_media_author_name = 2131361947;
    public static final int article_lead_media_heading = 2131361948;
    public static final int article_lead_media_image_icon = 2131361949;
    public static final int article_lead_media_image_view = 2131361950;
    public static final int article_lead_media_lead_text = 2131361951;
    public static final int article_lead_media_left_guideline = 2131361952;
    public static final int article_lead_media_opinion_background = 2131361953;
    public static final int article_lead_media_right_guideline = 2131361954;
    public static final int article_lead_media_separator = 2131361955;
    public static final int article_lead_media_timestamp = 2131361956;
    public static final int article_loading_ProgressBar = 2131361957;
    public static final int article_loading_dialog_TextView = 2131361958;
    public static final int asConfigured = 2131361960;
    public static final int async = 2131361961;
    public static final int author_bio_progress_bar = 2131361963;
    public static final int author_bio_textView = 2131361964;
    public static final int author_follow_button = 2131361965;
    public static final int author_follow_checkbox = 2131361966;
    public static final int author_imageView = 2131361967;
    public static final int author_name_textView = 2131361968;
    public static final int authors_label_textView = 2131361969;
    public static final int authors_list_container = 2131361970;
    public static final int auto = 2131361971;
    public static final int autoComplete = 2131361972;
    public static final int autoCompleteToEnd = 2131361973;
    public static final int autoCompleteToStart = 2131361974;
    public static final int automatic = 2131361975;
    public static final int barrier = 2131361983;
    public static final int barrierCover = 2131361984;
    public static final int barrierOverFlowingView = 2131361985;
    public static final int baseline = 2131361986;
    public static final int bestChoice = 2131361989;
    public static final int blocking = 2131361990;
    public static final int bold = 2131361993;
    public static final int bottom = 2131361998;
    public static final int bottom_separator = 2131361999;
    public static final int bounce = 2131362001;
    public static final int browser_actions_header_text = 2131362006;
    public static final int browser_actions_menu_item_icon = 2131362007;
    public static final int browser_actions_menu_item_text = 2131362008;
    public static final int browser_actions_menu_items = 2131362009;
    public static final int browser_actions_menu_view = 2131362010;
    public static final int browser_toolbar = 2131362011;
    public static final int btnArticleDetailTag = 2131362018;
    public static final int btnMiniPlayerClose = 2131362037;
    public static final int btnMiniPlayerPlayPause = 2131362038;
    /**
     * btnNotify receives 2131362042 in the static block, between btnMiniPlayerPlayPause
     * (2131362038) and btnPlayerPlayPause (2131362043). As with every blank final, the compiler
     * rejects the class if the block assigns it zero times or more than once.
     */
    public static final int btnNotify;
    public static final int btnPlayerPlayPause = 2131362043;
    public static final int btnPlayerSeekBackward = 2131362044;
    public static final int btnPlayerSeekForward = 2131362045;
    public static final int btnPlayerSkipNext = 2131362046;
    public static final int btnPlayerSkipPrevious = 2131362047;
    public static final int btnPodcastMedia = 2131362048;
    public static final int btnReadStories = 2131362050;
    /**
     * btnTeaserBookmark and btnTeaserComment get 2131362055 and 2131362056 from the static block,
     * and the inline btnTeaserPlay beside them is 2131362057. One run of adjacent numbers thus
     * mixes both kinds of field. Whether a field is inline or blank changes only when its value is
     * fixed and where it may be used, not which number it holds.
     */
    public static final int btnTeaserBookmark;
    public static final int btnTeaserComment;
    public static final int btnTeaserPlay = 2131362057;
    public static final int btnTopicNewArticles = 2131362059;
    /**
     * btnTryAgain gets 2131362060 in the static block, one above the inline btnTopicNewArticles
     * (2131362059).
     */
    public static final int btnTryAgain;
    public static final int btnWebErrorRefresh = 2131362067;
    public static final int btvArticleDetail = 2131362068;
    public static final int buttonPanel = 2131362070;
    public static final int button_refresh = 2131362076;
    public static final int callMeasure = 2131362078;
    public static final int call_to_action_view = 2131362079;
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
    public static final int clArticleDetail = 2131362149;
    public static final int clArticleDetailNoContent = 2131362150;
    public static final int clFragmentContainer = 2131362151;
    public static final int clWelveRixTeaser = 2131362153;
    public static final int clWelveRixToolbar = 2131362154;
    /**
     * clTeaser (2131362155) is followed by the five numbered index containers at 2131362156 to
     * 2131362160, then clTopicDetail at 2131362161. Within this run, container n equals 2131362155
     * + n; the third, for example, is 2131362158.
     */
    public static final int clTeaser = 2131362155;
    /**
     * The numbered containers 1 to 5 are blank finals set in the static block. Reading any of
     * them, unlike reading the inline clTeaser, forces this class to initialize.
     */
    public static final int clTeaser1IndexContainer;
    public static final int clTeaser2IndexContainer;
    public static final int clTeaser3IndexContainer;
    public static final int clTeaser4IndexContainer;
    public static final int clTeaser5IndexContainer;
    public static final int clTopicDetail = 2131362161;
    public static final int clear_text = 2131362162;
    public static final int clockwise = 2131362165;
    public static final int closest = 2131362166;
    public static final int coil_request_manager = 2131362167;
    /**
     * collapsing_toolbar is set to 2131362169 in the static block. No field holds 2131362168, and
     * column follows at 2131362170.
     */
    public static final int collapsing_toolbar;
    public static final int column = 2131362170;
    public static final int column_reverse = 2131362171;
    public static final int comments_count_bottom_separator = 2131362182;
    public static final int comments_count_button = 2131362183;
    public static final int comments_count_textView = 2131362184;
    public static final int comments_count_top_separator = 2131362185;
    public static final int compress = 2131362187;
    public static final int confirm_button = 2131362188;
    public static final int constraint = 2131362191;
    public static final int container = 2131362192;
    public static final int content = 2131362206;
    public static final int contentPanel = 2131362207;
    public static final int contiguous = 2131362208;
    public static final int continuousVelocity = 2131362209;
    public static final int coolArticleDetail = 2131362231;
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
    public static final int dialog_content_view = 2131362263;
    public static final int disjoint = 2131362286;
    public static final int divArticleMore = 2131362288;
    public static final int divArticleMoreTop = 2131362289;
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
    public static final int fabArticleDetail = 2131362383;
    public static final int fabTeaser = 2131362385;
    public static final int fade = 2131362386;
    public static final int fblArticleMoreTags = 2131362387;
    /**
     * fcvWelveRixFragment gets 2131362394 in the static block. The inline fcvPodcastPlayerFragment
     * follows at 2131362397, so 2131362395 and 2131362396 are not used here.
     */
    public static final int fcvWelveRixFragment;
    public static final int fcvPodcastPlayerFragment = 2131362397;
    public static final int fcvPuzzleArticleFragment = 2131362399;
    public static final int fill = 2131362407;
    public static final int filled = 2131362410;
    public static final int fitCenter = 2131362412;
    public static final int fitEnd = 2131362413;
    public static final int fitStart = 2131362414;
    public static final int fitXY = 2131362416;
    public static final int fixed = 2131362417;
    public static final int flArticleDetailAd = 2131362420;
    public static final int flArticleDetailComments = 2131362421;
    public static final int flArticleDetailRoot = 2131362422;
    public static final int flArticleDetailSingle = 2131362423;
    public static final int flLeadMediaTag = 2131362424;
    public static final int flTopicDetail = 2131362426;
    public static final int flex_end = 2131362427;
    public static final int flex_start = 2131362428;
    public static final int flip = 2131362429;
    public static final int floating = 2131362430;
    public static final int forever = 2131362442;
    public static final int frMainNavHost = 2131362447;
    public static final int fragment_container_view_tag = 2131362448;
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
    public static final int gevComments = 2131362480;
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
    public static final int height = 2131362497;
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
    public static final int includeImageContentCaption = 2131362518;
    public static final int includeTopicNewArticles = 2131362520;
    public static final int included = 2131362521;
    public static final int info = 2131362522;
    public static final int instagram_webview = 2131362524;
    public static final int invisible = 2131362525;
    public static final int inward = 2131362526;
    public static final int italic = 2131362527;
    public static final int item_touch_helper_previous_elevation = 2131362528;
    public static final int ivBackArrow = 2131362529;
    public static final int ivBackground = 2131362530;
    public static final int ivCover = 2131362533;
    public static final int ivCoverBlurred = 2131362534;
    public static final int ivCoverIcon = 2131362535;
    public static final int ivCoverShareIcon = 2131362536;
    public static final int ivCoverVertical = 2131362537;
    public static final int ivLock = 2131362541;
    public static final int ivLogo = 2131362542;
    public static final int ivMainImage = 2131362543;
    public static final int ivMiniPlayerAlbumArt = 2131362544;
    /**
     * ivWelveRixErrorImage receives 2131362545 from the static block, between ivMiniPlayerAlbumArt
     * (2131362544) and ivOverFlowing (2131362547).
     */
    public static final int ivWelveRixErrorImage;
    public static final int ivOverFlowing = 2131362547;
    public static final int ivPodcastArt = 2131362548;
    public static final int ivPodcastFab = 2131362549;
    /**
     * ivSummaryImage is 2131362551, set in the static block. It, llSummaryView and tvSummaryText
     * are all blank finals, so none of them can serve as a case label.
     */
    public static final int ivSummaryImage;
    /**
     * The five numbered background fields occupy 2131362552 to 2131362556, so background n is
     * 2131362551 + n; the fourth, for example, is 2131362555. The unnumbered
     * ivTeaserIndexBackground is not the next step, because ivTeaserCover takes 2131362557 and the
     * unnumbered field gets 2131362558.
     */
    public static final int ivTeaser1IndexBackground;
    public static final int ivTeaser2IndexBackground;
    public static final int ivTeaser3IndexBackground;
    public static final int ivTeaser4IndexBackground;
    public static final int ivTeaser5IndexBackground;
    public static final int ivTeaserCover = 2131362557;
    /**
     * ivTeaserIndexBackground is 2131362558. Treating it as index 6 of the numbered series would
     * give 2131362557, which belongs to ivTeaserCover.
     */
    public static final int ivTeaserIndexBackground;
    public static final int ivWebError = 2131362563;
    public static final int jumpToEnd = 2131362566;
    public static final int jumpToStart = 2131362567;
    public static final int labeled = 2131362572;
    /**
     * lavWelveRixLoading receives 2131362574 from the static block, between labeled (2131362572)
     * and layout (2131362578).
     */
    public static final int lavWelveRixLoading;
    public static final int layout = 2131362578;
    public static final int lblArticleLeadAffiliate = 2131362579;
    public static final int lblArticleLeadDuration = 2131362580;
    public static final int lblArticleLeadMediaLive = 2131362581;
    public static final int lblArticleLeadMediaSubType = 2131362582;
    public static final int lblArticleLeadMegaphone = 2131362583;
    public static final int lblArticleMoreTagsTitle = 2131362584;
    public static final int lblContentNotAvailable = 2131362589;
    public static final int lblImageContentCaption = 2131362590;
    public static final int lblImageContentCredit = 2131362591;
    public static final int lblOverFlowingFullWidth = 2131362592;
    public static final int lblTwoLineViewFirstLine = 2131362598;
    public static final int lblTwoLineViewSecondLine = 2131362599;
    public static final int lblWebEmbeddedContentTitle = 2131362600;
    public static final int left = 2131362601;
    public static final int leftToRight = 2131362602;
    public static final int light = 2131362606;
    public static final int line1 = 2131362607;
    public static final int line3 = 2131362608;
    public static final int linear = 2131362609;
    public static final int listMode = 2131362610;
    public static final int list_item = 2131362611;
    public static final int llArticleDetailBottomContainer = 2131362616;
    public static final int llArticleDetailNoContent = 2131362617;
    public static final int llLiveEventProgressBar = 2131362620;
    public static final int llLoadindView = 2131362621;
    public static final int llOverFlowingParagraphs = 2131362626;
    /**
     * llSummaryView takes 2131362627 in the static block, the one value between
     * llOverFlowingParagraphs (2131362626) and the next field (2131362628).
     */
    public static final int llSummaryView;
    public static final int llTaboolaFeedItem = 2131362628;
    public static final int llWelcomeView = 2131362629;
    public static final int loading_progress_bar = 2131362636;
    public static final int lottie_layer_name = 2131362644;
    public static final int main = 2131362646;
    public static final int main_content = 2131362647;
    public static final int masked = 2131362648;
    public static final int match_constraint = 2131362649;
    public static final int match_parent = 2131362650;
    /**
     * The 20 fields from material_clock_display to material_value_index fill 2131362651 to
     * 2131362670 without a gap, and matrix continues at 2131362671.
     */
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
    public static final int mcvPodcastsMiniPlayer = 2131362673;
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
    /**
     * This run of 23 same-prefix fields is contiguous, 2131362757 to 2131362779, and multiply
     * follows at 2131362780. It starts 54 above mpu_ad_title (2131362703), leaving 2131362704 to
     * 2131362756 unused here.
     */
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
    /**
     * news_digest_toolbar gets 2131362802 in the static block, between neverCompleteToStart
     * (2131362799) and noState (2131362811).
     */
    public static final int news_digest_toolbar;
    public static final int noState = 2131362811;
    public static final int none = 2131362813;
    public static final int normal = 2131362814;
    public static final int north = 2131362815;
    public static final int notification_background = 2131362816;
    public static final int notification_main_column = 2131362817;
    public static final int notification_main_column_container = 2131362818;
    public static final int nowrap = 2131362819;
    public static final int off = 2131362820;
    public static final int on = 2131362821;
    public static final int outline = 2131362825;
    public static final int outward = 2131362826;
    public static final int overshoot = 2131362830;
    public static final int packed = 2131362831;
    public static final int parallax = 2131362834;
    public static final int parent = 2131362835;
    public static final int parentPanel = 2131362836;
    public static final int parentRelative = 2131362837;
    public static final int parent_matrix = 2131362838;
    public static final int password_toggle = 2131362839;
    public static final int path = 2131362840;
    public static final int pathRelative = 2131362841;
    public static final int pbArticleDetailExternalLoading = 2131362842;
    public static final int pbArticleDetailWebView = 2131362843;
    public static final int pbComments = 2131362845;
    public static final int pbLoading = 2131362847;
    public static final int pbPlayer = 2131362849;
    public static final int percent = 2131362851;
    public static final int photoDetailFragment = 2131362857;
    public static final int photoGalleryFragment = 2131362858;
    public static final int pin = 2131362859;
    public static final int position = 2131362880;
    public static final int postLayout = 2131362881;
    public static final int progress_circular = 2131362889;
    public static final int progress_horizontal = 2131362890;
    public static final int quote_tweet_holder = 2131362891;
    public static final int radio = 2131362892;
    public static final int rectangles = 2131362896;
    public static final int recycler_view = 2131362897;
    public static final int restart = 2131362900;
    public static final int reverse = 2131362901;
    public static final int reverseSawtooth = 2131362902;
    public static final int right = 2131362903;
    public static final int rightToLeft = 2131362904;
    public static final int right_icon = 2131362905;
    public static final int right_side = 2131362906;
    public static final int root = 2131362908;
    public static final int rounded = 2131362909;
    public static final int row = 2131362910;
    public static final int row_index_key = 2131362911;
    public static final int row_reverse = 2131362912;
    public static final int rvArticleDetail = 2131362914;
    /**
     * rvWelveRix is 2131362917 once the static block has run, between rvArticleDetail (2131362914)
     * and rvPodcastsList (2131362919).
     */
    public static final int rvWelveRix;
    public static final int rvPodcastsList = 2131362919;
    public static final int rvTopicFragment = 2131362920;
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
    /**
     * The ten search_ fields run 2131362932 to 2131362941 with no gap.
     */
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
    public static final int space_around = 2131362977;
    public static final int space_between = 2131362978;
    public static final int space_evenly = 2131362979;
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
     * The lower-case src_atop, src_in and src_over (2131362992 to 2131362994) are separate from
     * SRC_ATOP, SRC_IN and SRC_OVER near the top, which hold 2131361806 to 2131361808.
     */
    public static final int src_atop = 2131362992;
    public static final int src_in = 2131362993;
    public static final int src_over = 2131362994;
    public static final int srlPodcastsList = 2131362995;
    public static final int srlTopicFragment = 2131362996;
    /**
     * standard at 2131363008 follows srlTopicFragment (2131362996) by twelve, leaving 2131362997
     * through 2131363007 unassigned.
     */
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
    public static final int switchWidget = 2131363034;
    public static final int tabMode = 2131363035;
    public static final int taboola_ad_icon = 2131363037;
    public static final int taboola_shadow_top = 2131363038;
    public static final int taboola_sponsored_text = 2131363039;
    public static final int taboola_title = 2131363040;
    /**
     * The thirteen tag_ fields take the contiguous range 2131363041 to 2131363053.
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
    public static final int tbArticleDetail = 2131363054;
    public static final int tbTopicDetail = 2131363057;
    /**
     * These 35 same-prefix fields occupy the contiguous range 2131363058 to 2131363092, so
     * inserting one inside the run would collide with an existing value.
     */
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
    public static final int text_size_seekbar = 2131363110;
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
    public static final int title_template = 2131363127;
    public static final int tlTopicsPager = 2131363129;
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
    public static final int tvEndTime = 2131363206;
    /**
     * tvErrorDescription (2131363207) and tvErrorTitle (2131363209) are both set in the static
     * block and sit two apart, so neither can be found by adding one to the other.
     */
    public static final int tvErrorDescription;
    public static final int tvErrorTitle;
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
    /**
     * tvReadStatus gets 2131363225 in the static block, right after the inline tvPodcastTitle at
     * 2131363224.
     */
    public static final int tvReadStatus;
    public static final int tvStartTime = 2131363231;
    /**
     * tvSummaryText (2131363234), set in the static block, directly precedes the numbered index
     * text fields.
     */
    public static final int tvSummaryText;
    /**
     * The five numbered index text fields hold 2131363235 to 2131363239, so field n equals
     * 2131363234 + n; the second, for example, is 2131363236. The unnumbered tvTeaserIndex at
     * 2131363243 is not part of that sequence.
     */
    public static final int tvTeaser1Index;
    public static final int tvTeaser2Index;
    public static final int tvTeaser3Index;
    public static final int tvTeaser4Index;
    public static final int tvTeaser5Index;
    /**
     * From tvTeaser1Index to tvTeaserTimestamp, only the inline tvTeaserFlag, tvTeaserPlay and
     * tvTeaserTimestamp are compile-time constants. The rest, including this one at 2131363240,
     * are assigned in the static block.
     */
    public static final int tvTeaserCommentsCount;
    public static final int tvTeaserFlag = 2131363241;
    public static final int tvTeaserHeadline;
    /**
     * tvTeaserIndex is 2131363243, right after tvTeaserHeadline (2131363242) and four above the
     * fifth numbered index field.
     */
    public static final int tvTeaserIndex;
    public static final int tvTeaserLeadText;
    public static final int tvTeaserPlay = 2131363245;
    public static final int tvTeaserTag;
    public static final int tvTeaserText;
    public static final int tvTeaserTimestamp = 2131363248;
    public static final int tvWebError = 2131363250;
    public static final int tvWelcome = 2131363251;
    /**
     * The 21 fields from here through tw__view_pager are contiguous, 2131363259 to 2131363279, and
     * tweet_media_view continues at 2131363280.
     */
    public static final int tw__aspect_ratio_media_container = 2131363259;
    public static final int tw__author_attribution = 2131363260;
    public static final int tw__current_time = 2131363261;
    public static final int tw__duration = 2131363262;
    public static final int tw__entity_index = 2131363263;
    public static final int tw__gif_badge = 2131363264;
    public static final int tw__progress = 2131363265;
    public static final int tw__state_control = 2131363266;
    public static final int tw__tweet_action_bar = 2131363267;
    public static final int tw__tweet_author_avatar = 2131363268;
    public static final int tw__tweet_author_full_name = 2131363269;
    public static final int tw__tweet_author_screen_name = 2131363270;
    public static final int tw__tweet_like_button = 2131363271;
    public static final int tw__tweet_media_badge = 2131363272;
    public static final int tw__tweet_retweeted_by = 2131363273;
    public static final int tw__tweet_share_button = 2131363274;
    public static final int tw__tweet_text = 2131363275;
    public static final int tw__tweet_timestamp = 2131363276;
    public static final int tw__twitter_logo = 2131363277;
    public static final int tw__video_duration = 2131363278;
    public static final int tw__view_pager = 2131363279;
    public static final int tweet_media_view = 2131363280;
    public static final int unchecked = 2131363282;
    public static final int uniform = 2131363283;
    public static final int unlabeled = 2131363285;
    public static final int up = 2131363286;
    public static final int updatePasswordFragment = 2131363287;
    public static final int updatepassword = 2131363288;
    public static final int vArticleLeadAffiliate = 2131363292;
    public static final int vCenter = 2131363293;
    /**
     * vError gets 2131363294 in the static block, one above vCenter (2131363293). The next value,
     * vertical_only at 2131363305, leaves ten numbers unused.
     */
    public static final int vError;
    public static final int vertical_only = 2131363305;
    public static final int vertical_teaser_guideline = 2131363306;
    public static final int video_control_view = 2131363307;
    public static final int video_progress_view = 2131363310;
    public static final int video_view = 2131363311;
    /**
     * viewImage takes 2131363314, one below the inline viewNoConnection at 2131363315.
     */
    public static final int viewImage;
    public static final int viewNoConnection = 2131363315;
    public static final int viewPlayerControls = 2131363316;
    public static final int viewSeparator = 2131363317;
    /**
     * viewTeaserSeparator is the last blank final, assigned 2131363318 in the final line of the
     * static block, between viewSeparator (2131363317) and view_offset_helper (2131363319).
     */
    public static final int viewTeaserSeparator;
    public static final int view_offset_helper = 2131363319;
    public static final int view_transition = 2131363320;
    /**
     * The four view_tree_ fields run 2131363321 to 2131363324 with no gap.
     */
    public static final int view_tree_lifecycle_owner = 2131363321;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363322;
    public static final int view_tree_saved_state_registry_owner = 2131363323;
    public static final int view_tree_view_model_store_owner = 2131363324;
    public static final int visible = 2131363325;
    public static final int visible_removing_fragment_view_tag = 2131363326;
    public static final int vpArticleDetail = 2131363328;
    public static final int vpTopicsPager = 2131363330;
    public static final int webViewArticleDetail = 2131363332;
    public static final int webViewLiveEvent = 2131363333;
    public static final int web_embedded_button = 2131363334;
    public static final int west = 2131363335;
    public static final int wide = 2131363337;
    public static final int width = 2131363338;
    public static final int withinBounds = 2131363340;
    public static final int wrap = 2131363341;
    public static final int wrap_content = 2131363342;
    public static final int wrap_content_constrained = 2131363343;
    public static final int wrap_reverse = 2131363344;
    public static final int wvComments = 2131363345;
    public static final int wvPuzzle = 2131363347;
    public static final int x_left = 2131363348;
    public static final int x_right = 2131363349;
    public static final int youtube_thumbnail_view = 2131363351;
    /**
     * zero_corner_chip holds the largest value in the class, 2131363352. Integer.MAX_VALUE is
     * 2147483647, which is 16120295 above it, so int arithmetic that offsets these numbers by more
     * than that wraps to a negative value.
     */
    public static final int zero_corner_chip = 2131363352;

    static {
        // Runs once, when the JVM initializes this class. That happens on the first read of any
        // blank final here or on creating an instance, but not on reading an inline constant,
        // whose value is already in the caller. The block assigns all 42 blank finals in the same
        // order as their declarations. Order does not affect the result, because no assignment
        // reads another field.
        appbar = 2131361928;
        btnNotify = 2131362042;
        btnTeaserBookmark = 2131362055;
        btnTeaserComment = 2131362056;
        btnTryAgain = 2131362060;
        // The five container values are consecutive, 2131362156 to 2131362160. A sixth numbered
        // container could not take 2131362161, which clTopicDetail already holds.
        clTeaser1IndexContainer = 2131362156;
        clTeaser2IndexContainer = 2131362157;
        clTeaser3IndexContainer = 2131362158;
        clTeaser4IndexContainer = 2131362159;
        clTeaser5IndexContainer = 2131362160;
        collapsing_toolbar = 2131362169;
        fcvWelveRixFragment = 2131362394;
        ivWelveRixErrorImage = 2131362545;
        ivSummaryImage = 2131362551;
        // Background values run 2131362552 to 2131362556 with no gap, ending one below
        // ivTeaserCover's inline 2131362557.
        ivTeaser1IndexBackground = 2131362552;
        ivTeaser2IndexBackground = 2131362553;
        ivTeaser3IndexBackground = 2131362554;
        ivTeaser4IndexBackground = 2131362555;
        ivTeaser5IndexBackground = 2131362556;
        ivTeaserIndexBackground = 2131362558;
        lavWelveRixLoading = 2131362574;
        llSummaryView = 2131362627;
        news_digest_toolbar = 2131362802;
        rvWelveRix = 2131362917;
        tvErrorDescription = 2131363207;
        tvErrorTitle = 2131363209;
        tvReadStatus = 2131363225;
        tvSummaryText = 2131363234;
        // These five index assignments are consecutive, 2131363235 to 2131363239, and the next
        // line gives 2131363240 to tvTeaserCommentsCount.
        tvTeaser1Index = 2131363235;
        tvTeaser2Index = 2131363236;
        tvTeaser3Index = 2131363237;
        tvTeaser4Index = 2131363238;
        tvTeaser5Index = 2131363239;
        tvTeaserCommentsCount = 2131363240;
        tvTeaserHeadline = 2131363242;
        tvTeaserIndex = 2131363243;
        tvTeaserLeadText = 2131363244;
        tvTeaserTag = 2131363246;
        tvTeaserText = 2131363247;
        vError = 2131363294;
        viewImage = 2131363314;
        // This assignment completes class initialization. Plain int stores cannot throw, so this
        // block cannot leave the class in a failed initialization state.
        viewTeaserSeparator = 2131363318;
    }
}
