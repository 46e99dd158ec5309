package com.garbenor.library;

public final class R {
	public static final class array {
		public static final int questionclasses = 0x7f0c0004;
		public static final int set_avatar = 0x7f0c0002;
		public static final int sexes = 0x7f0c0003;
		public static final int weixin_share = 0x7f0c0005;
		
		public static final int expression_coding=0x7f0c0006;
		public static final int fileEndingImage = 0x7f0c0007;
		public static final int fileEndingWebText = 0x7f0c000b;
		public static final int fileEndingPackage = 0x7f0c000a;
		public static final int fileEndingAudio = 0x7f0c0008;
		public static final int fileEndingVideo = 0x7f0c0009;
		public static final int fileEndingText = 0x7f0c000c;
		public static final int fileEndingPdf = 0x7f0c0010;
		public static final int fileEndingWord = 0x7f0c000d;
		public static final int fileEndingExcel = 0x7f0c000e;
		public static final int fileEndingPPT = 0x7f0c000f;
		
	}

	public static final class attr {
		public static final int behindOffset = 0x7f010080;
		public static final int behindScrollScale = 0x7f010082;
		public static final int behindWidth = 0x7f010081;
		public static final int fadeDegree = 0x7f010088;
		public static final int fadeEnabled = 0x7f010087;
		public static final int mode = 0x7f01007d;
		public static final int roundHeight = 0x7f01008c;
		public static final int roundWidth = 0x7f01008b;
		public static final int selectorDrawable = 0x7f01008a;
		public static final int selectorEnabled = 0x7f010089;
		public static final int shadowDrawable = 0x7f010085;
		public static final int shadowWidth = 0x7f010086;
		public static final int touchModeAbove = 0x7f010083;
		public static final int touchModeBehind = 0x7f010084;
		public static final int viewAbove = 0x7f01007e;
		public static final int viewBehind = 0x7f01007f;
	}

	public static final class color {
		public static final int gray = 0x7f070013;
		public static final int normal_black = 0x7f070014;
	}

	public static final class dimen {
		public static final int chat_avatar_size = 0x7f08001a;
		public static final int chat_contentview_marginleft = 0x7f08001c;
		public static final int chat_contentview_margintop = 0x7f08001d;
		public static final int chat_item_height = 0x7f080019;
		public static final int chat_nickname_marginleft = 0x7f08001b;
		public static final int chat_nickname_textsize = 0x7f08001e;
		public static final int normal_text_size = 0x7f080018;
	}

	public static final class drawable {
		public static final int animlist_play_voice = 0x7f020057;
		public static final int animlist_prompt_connection = 0x7f020058;
		public static final int app_panel_location_icon = 0x7f020059;
		public static final int arrow = 0x7f02005b;
		public static final int avatar_user = 0x7f020061;
		public static final int back_n = 0x7f020063;
		public static final int back_s = 0x7f020064;
		public static final int background_prompt_connection = 0x7f020065;
		public static final int background_unreadmessagecount = 0x7f020066;
		public static final int btn_video_capture_send = 0x7f020092;
		public static final int chat_bubble_gray = 0x7f02009c;
		public static final int chat_bubble_green = 0x7f02009d;
		public static final int chat_img = 0x7f02009e;
		public static final int chat_img_loading = 0x7f02009f;
		public static final int chat_img_loading_bg = 0x7f0200a0;
		public static final int chat_img_wrong = 0x7f0200a1;
		public static final int chat_time = 0x7f0200a2;
		public static final int contact_category_bar = 0x7f0200aa;
		public static final int content_frame = 0x7f0200af;
		public static final int custom_info_bubble = 0x7f0200b2;
		public static final int emotion_del = 0x7f0200b6;
		public static final int ic_launcher = 0x7f0200d4;
		public static final int image_pulltorefresh_gray = 0x7f0200d9;
		public static final int image_talkcancel = 0x7f0200da;
		public static final int image_talklong = 0x7f0200db;
		public static final int image_talkshort = 0x7f0200dc;
		public static final int image_talkstart = 0x7f0200dd;
		public static final int image_talkstart_1 = 0x7f0200de;
		public static final int image_talkstart_2 = 0x7f0200df;
		public static final int image_talkstart_3 = 0x7f0200e0;
		public static final int image_talkstart_4 = 0x7f0200e1;
		public static final int image_talkstart_5 = 0x7f0200e2;
		public static final int image_unconnection_1 = 0x7f0200e3;
		public static final int image_unconnection_2 = 0x7f0200e4;
		public static final int indeterminate_progress = 0x7f0200ec;
		public static final int layer_progress_photodownload = 0x7f0200f4;
		public static final int loading = 0x7f0200f9;
		public static final int loading_bg = 0x7f0200fa;
		public static final int location_msg = 0x7f0200fe;
		public static final int msg_bar_bg = 0x7f020128;
		public static final int msg_bar_emotion = 0x7f020129;
		public static final int msg_bar_emotion_n = 0x7f02012a;
		public static final int msg_bar_emotion_s = 0x7f02012b;
		public static final int msg_bar_input_android = 0x7f02012c;
		public static final int msg_bar_input_sent_android = 0x7f02012d;
		public static final int msg_bar_input_sent_android_n = 0x7f02012e;
		public static final int msg_bar_input_sent_android_s = 0x7f02012f;
		public static final int msg_bar_more = 0x7f020130;
		public static final int msg_bar_more_n = 0x7f020131;
		public static final int msg_bar_more_s = 0x7f020132;
		public static final int msg_bar_send = 0x7f020133;
		public static final int msg_bar_talking = 0x7f020134;
		public static final int msg_bar_text = 0x7f020135;
		public static final int msg_bar_text_n = 0x7f020136;
		public static final int msg_bar_text_s = 0x7f020137;
		public static final int msg_bar_voice = 0x7f020138;
		public static final int msg_bar_voice_n = 0x7f020139;
		public static final int msg_bar_voice_s = 0x7f02013a;
		public static final int msg_btn_gray = 0x7f02013b;
		public static final int msg_btn_green = 0x7f02013c;
		public static final int msg_more_bg = 0x7f02013d;
		public static final int msg_more_camera = 0x7f02013e;
		public static final int msg_more_camera_n = 0x7f02013f;
		public static final int msg_more_camera_s = 0x7f020140;
		public static final int msg_more_files = 0x7f020141;
		public static final int msg_more_location = 0x7f020142;
		public static final int msg_more_location_n = 0x7f020143;
		public static final int msg_more_location_s = 0x7f020144;
		public static final int msg_more_photo = 0x7f020145;
		public static final int msg_more_photo_n = 0x7f020146;
		public static final int msg_more_photo_s = 0x7f020147;
		public static final int msg_video = 0x7f020148;
		public static final int msg_video_default = 0x7f020149;
		public static final int msg_wrong = 0x7f02014a;
		public static final int nav_bg = 0x7f02014c;
		public static final int nav_btn = 0x7f02014d;
		public static final int nav_image_back = 0x7f020150;
		public static final int search_bg = 0x7f020222;
		public static final int search_clear = 0x7f020223;
		public static final int search_icon = 0x7f020224;
		public static final int search_input = 0x7f020225;
		public static final int smiley_0 = 0x7f02022b;
		public static final int smiley_1 = 0x7f02022c;
		public static final int smiley_10 = 0x7f02022d;
		public static final int smiley_11 = 0x7f02022e;
		public static final int smiley_12 = 0x7f02022f;
		public static final int smiley_13 = 0x7f020230;
		public static final int smiley_14 = 0x7f020231;
		public static final int smiley_15 = 0x7f020232;
		public static final int smiley_16 = 0x7f020233;
		public static final int smiley_17 = 0x7f020234;
		public static final int smiley_18 = 0x7f020235;
		public static final int smiley_19 = 0x7f020236;
		public static final int smiley_2 = 0x7f020237;
		public static final int smiley_20 = 0x7f020238;
		public static final int smiley_21 = 0x7f020239;
		public static final int smiley_22 = 0x7f02023a;
		public static final int smiley_23 = 0x7f02023b;
		public static final int smiley_24 = 0x7f02023c;
		public static final int smiley_25 = 0x7f02023d;
		public static final int smiley_26 = 0x7f02023e;
		public static final int smiley_27 = 0x7f02023f;
		public static final int smiley_28 = 0x7f020240;
		public static final int smiley_29 = 0x7f020241;
		public static final int smiley_3 = 0x7f020242;
		public static final int smiley_30 = 0x7f020243;
		public static final int smiley_31 = 0x7f020244;
		public static final int smiley_32 = 0x7f020245;
		public static final int smiley_33 = 0x7f020246;
		public static final int smiley_34 = 0x7f020247;
		public static final int smiley_35 = 0x7f020248;
		public static final int smiley_36 = 0x7f020249;
		public static final int smiley_37 = 0x7f02024a;
		public static final int smiley_38 = 0x7f02024b;
		public static final int smiley_39 = 0x7f02024c;
		public static final int smiley_4 = 0x7f02024d;
		public static final int smiley_40 = 0x7f02024e;
		public static final int smiley_41 = 0x7f02024f;
		public static final int smiley_42 = 0x7f020250;
		public static final int smiley_43 = 0x7f020251;
		public static final int smiley_44 = 0x7f020252;
		public static final int smiley_45 = 0x7f020253;
		public static final int smiley_46 = 0x7f020254;
		public static final int smiley_47 = 0x7f020255;
		public static final int smiley_48 = 0x7f020256;
		public static final int smiley_49 = 0x7f020257;
		public static final int smiley_5 = 0x7f020258;
		public static final int smiley_50 = 0x7f020259;
		public static final int smiley_51 = 0x7f02025a;
		public static final int smiley_52 = 0x7f02025b;
		public static final int smiley_53 = 0x7f02025c;
		public static final int smiley_54 = 0x7f02025d;
		public static final int smiley_55 = 0x7f02025e;
		public static final int smiley_56 = 0x7f02025f;
		public static final int smiley_57 = 0x7f020260;
		public static final int smiley_58 = 0x7f020261;
		public static final int smiley_59 = 0x7f020262;
		public static final int smiley_6 = 0x7f020263;
		public static final int smiley_60 = 0x7f020264;
		public static final int smiley_61 = 0x7f020265;
		public static final int smiley_62 = 0x7f020266;
		public static final int smiley_63 = 0x7f020267;
		public static final int smiley_64 = 0x7f020268;
		public static final int smiley_65 = 0x7f020269;
		public static final int smiley_66 = 0x7f02026a;
		public static final int smiley_67 = 0x7f02026b;
		public static final int smiley_68 = 0x7f02026c;
		public static final int smiley_69 = 0x7f02026d;
		public static final int smiley_7 = 0x7f02026e;
		public static final int smiley_70 = 0x7f02026f;
		public static final int smiley_71 = 0x7f020270;
		public static final int smiley_72 = 0x7f020271;
		public static final int smiley_73 = 0x7f020272;
		public static final int smiley_74 = 0x7f020273;
		public static final int smiley_75 = 0x7f020274;
		public static final int smiley_76 = 0x7f020275;
		public static final int smiley_77 = 0x7f020276;
		public static final int smiley_78 = 0x7f020277;
		public static final int smiley_79 = 0x7f020278;
		public static final int smiley_8 = 0x7f020279;
		public static final int smiley_80 = 0x7f02027a;
		public static final int smiley_81 = 0x7f02027b;
		public static final int smiley_82 = 0x7f02027c;
		public static final int smiley_83 = 0x7f02027d;
		public static final int smiley_84 = 0x7f02027e;
		public static final int smiley_85 = 0x7f02027f;
		public static final int smiley_86 = 0x7f020280;
		public static final int smiley_87 = 0x7f020281;
		public static final int smiley_88 = 0x7f020282;
		public static final int smiley_89 = 0x7f020283;
		public static final int smiley_9 = 0x7f020284;
		public static final int video_recorder_recording_btn = 0x7f020342;
		public static final int video_recorder_start_btn_nor = 0x7f020343;
		public static final int video_recorder_start_btn_press = 0x7f020344;
		public static final int voice_played = 0x7f020345;
		public static final int voice_playing_1 = 0x7f020346;
		public static final int voice_playing_2 = 0x7f020347;
		public static final int voice_playing_3 = 0x7f020348;
		public static final int voice_playing_unplay = 0x7f020349;
		public static final int wheel_bg = 0x7f02034a;
		public static final int wheel_val = 0x7f02034b;
	}

	public static final class id {
		public static final int btn = 0x7f05009d;
		public static final int btnAdd = 0x7f0500cf;
		public static final int btnCamera = 0x7f0500d5;
		public static final int btnExpression = 0x7f0500ce;
		public static final int btnPhoto = 0x7f0500d4;
		public static final int btnPressTalk = 0x7f0500cb;
		public static final int btnRecord = 0x7f05008a;
		public static final int btnSend = 0x7f0500c2;
		public static final int btnSwitch = 0x7f0500ca;
		public static final int btnlocation = 0x7f0500d6;
		public static final int cb = 0x7f0500c4;
		public static final int chatEditView = 0x7f05008b;
		public static final int etSearch = 0x7f050083;
		public static final int etTalk = 0x7f0500cd;
		public static final int fullscreen = 0x7f05005c;
		
		public static final int iv = 0x7f0501c0;
		public static final int ivAvatar = 0x7f050096;
		public static final int ivClear = 0x7f050084;
		public static final int ivDefault = 0x7f0500bb;
		public static final int ivIcon = 0x7f05019d;
		//侧滑
		public static final int slidingmenumain = 0x7f050267;
		
		
		public static final int lv = 0x7f050085;
		public static final int si = 0x7f050086;
		public static final int sv = 0x7f050088;
		
		public static final int tvTime = 0x7f050089;
		public static final int view = 0x7f050082;
		public static final int vpExpression = 0x7f0500d1;
		public static final int pageIndicator = 0x7f0500d2;
		public static final int viewExpressionSet = 0x7f0500d0;
		public static final int viewMoreSet = 0x7f0500d3;
		public static final int tvVoice = 0x7f0501a6;
		public static final int tvGroupTime = 0x7f0501a7;
		public static final int ivVoice = 0x7f0501a4;
		public static final int viewBackground = 0x7f0500c3;
		public static final int tvDetail = 0x7f0500c5;
		public static final int viewDivider = 0x7f0500c6;
		public static final int tvMessage = 0x7f0500c7;
		public static final int ivPhoto = 0x7f0500a9;
		public static final int imageView = 0x7f050214;
		public static final int viewLoad = 0x7f050218;
		public static final int ivPullArrow = 0x7f050215;
		
		public static final int tvName = 0x7f050097;
		
		public static final int tvNumber = 0x7f0500aa;
		public static final int tv = 0x7f05015f;
		public static final int tvLetter = 0x7f050087;
		public static final int ivWarning = 0x7f05019c;
		public static final int left = 0x7f050059;
		public static final int right = 0x7f05005a;
		
		
		public static final int marker_text = 0x7f050198;
		public static final int map = 0x7f050093;
		
		public static final int rllocation = 0x7f05019f;
		public static final int tvlacation = 0x7f0501a0;
		public static final int textView = 0x7f0501a1;
		
		
		public static final int tvNickname = 0x7f05019a;
		public static final int marker_title = 0x7f050197;
		public static final int viewInfo = 0x7f050199;
		public static final int selected_view = 0x7f05005d;
		public static final int viewContent = 0x7f05019b;
		public static final int tvStatus = 0x7f05019e;
		public static final int viewNormal = 0x7f0501bf;
		public static final int viewConnecting = 0x7f0501c1;
		public static final int ivPlay = 0x7f0501a3;
		public static final int ivVideo = 0x7f0501a2;
		public static final int pbDownload = 0x7f0501a5;
		public static final int progressBar = 0x7f050213;
		public static final int viewInput = 0x7f0500cc;
		public static final int pb = 0x7f0500bc;
		public static final int pbRefresh = 0x7f050216;
		public static final int tvRefresh = 0x7f050217;
		
		
		public static final int viewTitle = 0x7f0502d0;
		
		public static final int margin = 0x7f05005b;
		
	}

	public static final class layout {
		public static final int activity_addressbooks = 0x7f030018;
		public static final int activity_chat = 0x7f03001a;
		
		public static final int activity_recentchat = 0x7f030027;
		
		public static final int activity_friendverifychat = 0x7f030020;
		
		public static final int adapter_adb = 0x7f03002c;
		public static final int adapter_adb_section = 0x7f03002d;
		
		public static final int adapter_recentchat = 0x7f030030;
		public static final int footer_bottomload = 0x7f030043;
		public static final int message_common_left = 0x7f03005d;
		public static final int message_common_right = 0x7f03005e;
		public static final int message_content_file = 0x7f03005f;
		public static final int message_content_location = 0x7f030060;
		
		public static final int message_content_text = 0x7f030062;
		
		
		public static final int message_divider = 0x7f030066;
		public static final int message_friendverifynotice = 0x7f030067;
		public static final int message_time = 0x7f030068;
		
		
		public static final int prompt_connection = 0x7f03006d;
		public static final int textview_title = 0x7f0300d2;
		
		
		public static final int marker = 0x7f03005c;
		public static final int message_content_voice_left = 0x7f030064;
		public static final int message_content_voice_right = 0x7f030065;
		public static final int message_content_photo = 0x7f030061;
		public static final int message_content_video = 0x7f030063;
		public static final int activity_groupmember = 0x7f030021;
		public static final int activity_camera = 0x7f030019;
		public static final int textview_titleright = 0x7f0300d4;
		public static final int title = 0x7f0300d5;
		
		//侧滑菜单
		public static final int slidingmenumain = 0x7f0300c4;
		public static final int textview_menuitem = 0x7f0300d1;

		public static final int activity_detaillocation = 0x7f03001d;
		public static final int activity_viewpicture = 0x7f030029;
		public static final int refreshview = 0x7f0300b4;
		public static final int recordprompt = 0x7f0300b3;
		
		public static final int chatedit = 0x7f030033;
		
		
		public static final int refreshview_loadmoremessage = 0x7f0300b5;

	}

	public static final class string {
		public static final int app_name = 0x7f0a0074;
		
		//弹窗文字
		public static final int dialogmessage_logout=0x7f0a0078;
		public static final int dialogmessage_pwd_error=0x7f0a0079;
		
		//弹窗按钮
		public static final int cancel=0x7f0a009b;
		public static final int ok=0x7f0a009a;
		
		
		//状态栏通知
		public static final int statusbar_single_contact_multimsg_notify=0x7f0a0094;
		public static final int statusbar_single_contact_voice_notify=0x7f0a0095;
		public static final int statusbar_single_contact_text_notify=0x7f0a0096;
		public static final int statusbar_multigroupnotify=0x7f0a0097;
		public static final int statusbar_multidiscussionnotify=0x7f0a0098;
		public static final int statusbar_multi_contact_notify=0x7f0a0099;
		
		
		//发
		public static final int send=0x7f0a00a7;
		
		public static final int copymessage=0x7f0a00bf;
		public static final int deletemessage=0x7f0a00be;
		public static final int receive=0x7f0a00bd;
		public static final int send_message = 0x7f0a00c4;
		public static final int more = 0x7f0a00a1;
		public static final int search = 0x7f0a00a2;
		public static final int retry = 0x7f0a00a0;
		public static final int save_success = 0x7f0a009e;
		public static final int save_fail = 0x7f0a009f;
		public static final int sure = 0x7f0a009d;
		public static final int back = 0x7f0a009c;
		
		public static final int delete = 0x7f0a00a3;
		
		public static final int save = 0x7f0a00a5;
		public static final int refresh = 0x7f0a00a4;
		public static final int delete_record = 0x7f0a00b8;
		public static final int receiving = 0x7f0a00b9;
		public static final int sending = 0x7f0a00ba;
		public static final int edit = 0x7f0a00a6;
		public static final int you = 0x7f0a00c1;
		public static final int friendask_nothandled=0x7f0a00d9;
		public static final int setup = 0x7f0a00c2;
		public static final int disconnect = 0x7f0a00aa;
		public static final int avatar = 0x7f0a00c3;
		
		
		//登陆
		public static final int logining = 0x7f0a00ab;
		public static final int connecting = 0x7f0a00a9;
		
		public static final int today = 0x7f0a00a8;
		public static final int position = 0x7f0a00af;
		
		public static final int file = 0x7f0a00ae;
		
		public static final int photograph = 0x7f0a00b0;
		public static final int photo = 0x7f0a00ac;
		
		
		public static final int screen = 0x7f0a00ad;
		
		
		public static final int people = 0x7f0a00c6;
		public static final int picture = 0x7f0a00b4;
		public static final int voice = 0x7f0a00b3;
		
		
		public static final int video = 0x7f0a00b5;
		public static final int shoot_video = 0x7f0a00b7;
		
		
		public static final int choose_from_albums = 0x7f0a00b6;
		
		
		public static final int file_size = 0x7f0a00bb;
		
		public static final int friend_verify_notice = 0x7f0a00c8;
		
		
		
		public static final int apply_add_you_friend = 0x7f0a00c9;
		public static final int add_you_friend = 0x7f0a00ca;
		public static final int addressbooks_search_friend = 0x7f0a00c7;
		
		
		
		public static final int invite = 0x7f0a00c0;
		public static final int delete_friend = 0x7f0a00c5;
		public static final int delete_data = 0x7f0a00b1;
		public static final int delete_data_all = 0x7f0a00b2;
		public static final int dateformat_md = 0x7f0a0091;
		public static final int dateformat_ymd = 0x7f0a0092;
		public static final int dateformat_mdhm = 0x7f0a0093;
		
		public static final int bottom_load_loading = 0x7f0a008c;
		public static final int bottom_load_loadmore = 0x7f0a008d;
		public static final int bottom_load_nomore = 0x7f0a008e;
		
		public static final int pull_refresh = 0x7f0a0088;
		public static final int pull_refresh_refreshing = 0x7f0a0089;
		public static final int pull_refresh_last_update = 0x7f0a008a;
		public static final int pull_refresh_release_refresh = 0x7f0a008b;

		public static final int prompt_sdcard_unavailable = 0x7f0a0075;
		public static final int prompt_sdcard_full = 0x7f0a0076;
		public static final int prompt_record_fail = 0x7f0a0077;
		public static final int toast_cannot_send_photo = 0x7f0a007d;
		public static final int toast_no_camera = 0x7f0a007e;
		public static final int toast_cannot_open_file = 0x7f0a007f;
		public static final int toast_disconnect = 0x7f0a0080;
		public static final int toast_please_fill_full = 0x7f0a0081;
		public static final int toast_send_verify_fail = 0x7f0a0082;
		public static final int toast_pass_verify_fail = 0x7f0a0084;
		public static final int toast_cannot_add_friend = 0x7f0a0083;
		public static final int toast_delete_friend_fail = 0x7f0a0085;
		public static final int toast_create_group_chat_fail = 0x7f0a0086;
		public static final int toast_add_group_chat_member_fail = 0x7f0a0087;
		
		public static final int group_member = 0x7f0a00cc;
		public static final int groups = 0x7f0a00cb;
		public static final int group_prompt_you_invite = 0x7f0a00cd;
		public static final int group_prompt_invite_you = 0x7f0a00ce;
		public static final int group_prompt_added_group = 0x7f0a00cf;
		public static final int group_prompt_quited_group = 0x7f0a00d1;
		public static final int group_prompt_removed_group = 0x7f0a00d0;
		public static final int group_prompt_changed_group_name = 0x7f0a00d3;
		public static final int group_prompt_you_changed_group_name = 0x7f0a00d2;
		public static final int group_prompt_you_been_removed = 0x7f0a00d4;
		public static final int group_prompt_you_had = 0x7f0a00d5;
		public static final int group_prompt_had = 0x7f0a00d6;
		public static final int group_prompt_removed_member = 0x7f0a00d7;
		public static final int friendask_apply_add_friend = 0x7f0a00d8;
		public static final int friendask_added = 0x7f0a00da;
		
		
		public static final int locationmsg = 0x7f0a0090;
		public static final int locationing = 0x7f0a008f;
		
		public static final int msg_receive_fail = 0x7f0a00bc;
		
		
		public static final int popup_connect_disconnect = 0x7f0a007a;
		public static final int popup_connect_will_connect = 0x7f0a007b;
		
		
		public static final int popup_connect_connecting = 0x7f0a007c;
		
		
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0099;
		public static final int AppTheme = 0x7f0b009a;
		public static final int UnreadMessageCount = 0x7f0b009b;
	}

	public static final class styleable {
		public static final int[] RoundAngleImageView = { 0x7f01008b,
				0x7f01008c };
		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int RoundAngleImageView_roundWidth = 0;
		public static final int[] SlidingMenu = { 0x7f01007d, 0x7f01007e,
				0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083,
				0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
				0x7f010089, 0x7f01008a };
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
	}
}
