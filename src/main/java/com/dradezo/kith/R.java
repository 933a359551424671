package com.dradezo.kith;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int assets_icons_activestepper = 2131230839;

    public static int assets_icons_activesteppervalidated = 2131230840;

    public static int assets_icons_applepaysmall = 2131230841;

    public static int assets_icons_arrow = 2131230842;

    public static int assets_icons_arrowdown = 2131230843;

    public static int assets_icons_arrowleftwhite = 2131230844;

    public static int assets_icons_bagicon = 2131230845;

    public static int assets_icons_check = 2131230846;

    public static int assets_icons_checkwhite = 2131230847;

    public static int assets_icons_drawinglock = 2131230848;

    public static int assets_icons_drawingphone = 2131230849;

    public static int assets_icons_drawingremind = 2131230850;

    public static int assets_icons_drawingsbox = 2131230851;

    public static int assets_icons_drawingshare = 2131230852;

    public static int assets_icons_error = 2131230853;

    public static int assets_icons_faceid = 2131230854;

    public static int assets_icons_ghoststar = 2131230855;

    public static int assets_icons_greencheckmark = 2131230856;

    public static int assets_icons_heartblack = 2131230857;

    public static int assets_icons_iconarrow = 2131230858;

    public static int assets_icons_iconarrowbold = 2131230859;

    public static int assets_icons_iconarrowdecorative = 2131230860;

    public static int assets_icons_iconclose = 2131230861;

    public static int assets_icons_iconclosewithgroup = 2131230862;

    public static int assets_icons_loaderblack = 2131230863;

    public static int assets_icons_loaderwhite = 2131230864;

    public static int assets_icons_lock = 2131230865;

    public static int assets_icons_minus = 2131230866;

    public static int assets_icons_pause = 2131230867;

    public static int assets_icons_paypalsmall = 2131230868;

    public static int assets_icons_playbutton = 2131230869;

    public static int assets_icons_plus = 2131230870;

    public static int assets_icons_question = 2131230871;

    public static int assets_icons_regionca = 2131230872;

    public static int assets_icons_regioneu = 2131230873;

    public static int assets_icons_regionja = 2131230874;

    public static int assets_icons_regionuk = 2131230875;

    public static int assets_icons_regionus = 2131230876;

    public static int assets_icons_removeicon = 2131230877;

    public static int assets_icons_removeimage = 2131230878;

    public static int assets_icons_search = 2131230879;

    public static int assets_icons_shoe = 2131230880;

    public static int assets_icons_shoesicon = 2131230881;

    public static int assets_icons_storearrow = 2131230882;

    public static int assets_icons_tooltip = 2131230883;

    public static int assets_icons_touchid = 2131230884;

    public static int assets_icons_warning = 2131230885;

    public static int assets_icons_whitecheck = 2131230886;

    public static int assets_icons_whiteclose = 2131230887;

    public static int assets_icons_whiteerror = 2131230888;

    public static int assets_icons_whiterfilter = 2131230889;

    public static int assets_images_brands_1017alyx9sm = 2131230890;

    public static int assets_images_brands_1969fragrance = 2131230891;

    public static int assets_images_brands_4sdesigns = 2131230892;

    public static int assets_images_brands_7daysactive = 2131230893;

    public static int assets_images_brands_acoldwall = 2131230894;

    public static int assets_images_brands_acronym = 2131230895;

    public static int assets_images_brands_adererror = 2131230896;

    public static int assets_images_brands_adidas = 2131230897;

    public static int assets_images_brands_adidasstella = 2131230898;

    public static int assets_images_brands_adish = 2131230899;

    public static int assets_images_brands_agolde = 2131230900;

    public static int assets_images_brands_alexanderwang = 2131230901;

    public static int assets_images_brands_alixnyc = 2131230902;

    public static int assets_images_brands_ambush = 2131230903;

    public static int assets_images_brands_annilu = 2131230904;

    public static int assets_images_brands_arcteryx = 2131230905;

    public static int assets_images_brands_areaware = 2131230906;

    public static int assets_images_brands_asics = 2131230907;

    public static int assets_images_brands_assouline = 2131230908;

    public static int assets_images_brands_ayamuse = 2131230909;

    public static int assets_images_brands_azeeza = 2131230910;

    public static int assets_images_brands_balenciaga = 2131230911;

    public static int assets_images_brands_balenciagaeyewear = 2131230912;

    public static int assets_images_brands_bearbrick = 2131230913;

    public static int assets_images_brands_birkenstock = 2131230914;

    public static int assets_images_brands_blackstockandweber = 2131230915;

    public static int assets_images_brands_blacksuedestudio = 2131230916;

    public static int assets_images_brands_bottegavenetaeyewear = 2131230917;

    public static int assets_images_brands_boysmells = 2131230918;

    public static int assets_images_brands_brandonblackwood = 2131230919;

    public static int assets_images_brands_byfar = 2131230920;

    public static int assets_images_brands_byparra = 2131230921;

    public static int assets_images_brands_byredo = 2131230922;

    public static int assets_images_brands_candylab = 2131230923;

    public static int assets_images_brands_casablanca = 2131230924;

    public static int assets_images_brands_cdgpocket = 2131230925;

    public static int assets_images_brands_christopheresber = 2131230926;

    public static int assets_images_brands_clae = 2131230927;

    public static int assets_images_brands_clarks = 2131230928;

    public static int assets_images_brands_colehaan = 2131230929;

    public static int assets_images_brands_commedesgarconshomme = 2131230930;

    public static int assets_images_brands_commedesgarconsplay = 2131230931;

    public static int assets_images_brands_commedesgarconsshirt = 2131230932;

    public static int assets_images_brands_commonprojects = 2131230933;

    public static int assets_images_brands_converse = 2131230934;

    public static int assets_images_brands_cottoncitizen = 2131230935;

    public static int assets_images_brands_cpcompany = 2131230936;

    public static int assets_images_brands_crystalhaze = 2131230937;

    public static int assets_images_brands_dailypaper = 2131230938;

    public static int assets_images_brands_daniellecathari = 2131230939;

    public static int assets_images_brands_danielleguizio = 2131230940;

    public static int assets_images_brands_dannijo = 2131230941;

    public static int assets_images_brands_diaperbookclub = 2131230942;

    public static int assets_images_brands_dionlee = 2131230943;

    public static int assets_images_brands_diptyque = 2131230944;

    public static int assets_images_brands_drmartens = 2131230945;

    public static int assets_images_brands_dsanddurga = 2131230946;

    public static int assets_images_brands_emanuelebicocchi = 2131230947;

    public static int assets_images_brands_engineeredgarments = 2131230948;

    public static int assets_images_brands_erl = 2131230949;

    public static int assets_images_brands_essentials = 2131230950;

    public static int assets_images_brands_estella = 2131230951;

    public static int assets_images_brands_fearofgod = 2131230952;

    public static int assets_images_brands_femmela = 2131230953;

    public static int assets_images_brands_fillingpieces = 2131230954;

    public static int assets_images_brands_fiorucci = 2131230955;

    public static int assets_images_brands_fleurdumal = 2131230956;

    public static int assets_images_brands_frankies = 2131230957;

    public static int assets_images_brands_frankiesbikinis = 2131230958;

    public static int assets_images_brands_ganni = 2131230959;

    public static int assets_images_brands_garrettleight = 2131230960;

    public static int assets_images_brands_greglauren = 2131230961;

    public static int assets_images_brands_gregyuna = 2131230962;

    public static int assets_images_brands_gshock = 2131230963;

    public static int assets_images_brands_guccieyewear = 2131230964;

    public static int assets_images_brands_guizio = 2131230965;

    public static int assets_images_brands_hattonlabs = 2131230966;

    public static int assets_images_brands_herchildren = 2131230967;

    public static int assets_images_brands_heronpreston = 2131230968;

    public static int assets_images_brands_hoka = 2131230969;

    public static int assets_images_brands_houseplant = 2131230970;

    public static int assets_images_brands_hunzag = 2131230971;

    public static int assets_images_brands_hyeinseo = 2131230972;

    public static int assets_images_brands_jasonmarkk = 2131230973;

    public static int assets_images_brands_jbd = 2131230974;

    public static int assets_images_brands_jilsander = 2131230975;

    public static int assets_images_brands_johnelliott = 2131230976;

    public static int assets_images_brands_jonathansimkhai = 2131230977;

    public static int assets_images_brands_jordan = 2131230978;

    public static int assets_images_brands_junyaman = 2131230979;

    public static int assets_images_brands_justineclenquet = 2131230980;

    public static int assets_images_brands_kenzo = 2131230981;

    public static int assets_images_brands_kidrobot = 2131230982;

    public static int assets_images_brands_kikogg = 2131230983;

    public static int assets_images_brands_kimshui = 2131230984;

    public static int assets_images_brands_kith = 2131230985;

    public static int assets_images_brands_ksubi = 2131230986;

    public static int assets_images_brands_legramme = 2131230987;

    public static int assets_images_brands_lemaire = 2131230988;

    public static int assets_images_brands_littlegiants = 2131230989;

    public static int assets_images_brands_localeuropean = 2131230990;

    public static int assets_images_brands_loewe = 2131230991;

    public static int assets_images_brands_lolajamesharper = 2131230992;

    public static int assets_images_brands_luvaj = 2131230993;

    public static int assets_images_brands_maharishi = 2131230994;

    public static int assets_images_brands_manningcartell = 2131230995;

    public static int assets_images_brands_margiela = 2131230996;

    public static int assets_images_brands_marni = 2131230997;

    public static int assets_images_brands_martineali = 2131230998;

    public static int assets_images_brands_mastermindworld = 2131230999;

    public static int assets_images_brands_medicomtoy = 2131231000;

    public static int assets_images_brands_merrell = 2131231001;

    public static int assets_images_brands_miaou = 2131231002;

    public static int assets_images_brands_miharayasuhiro = 2131231003;

    public static int assets_images_brands_miista = 2131231004;

    public static int assets_images_brands_misbhv = 2131231005;

    public static int assets_images_brands_missoni = 2131231006;

    public static int assets_images_brands_moncler = 2131231007;

    public static int assets_images_brands_needles = 2131231008;

    public static int assets_images_brands_newbalance = 2131231009;

    public static int assets_images_brands_nike = 2131231010;

    public static int assets_images_brands_nomadno = 2131231011;

    public static int assets_images_brands_noodoll = 2131231012;

    public static int assets_images_brands_normakamali = 2131231013;

    public static int assets_images_brands_oakley = 2131231014;

    public static int assets_images_brands_onitsukatiger = 2131231015;

    public static int assets_images_brands_ottolinger = 2131231016;

    public static int assets_images_brands_ourlegacy = 2131231017;

    public static int assets_images_brands_palmangels = 2131231018;

    public static int assets_images_brands_parchiepal = 2131231019;

    public static int assets_images_brands_penation = 2131231020;

    public static int assets_images_brands_phaidon = 2131231021;

    public static int assets_images_brands_poppylissiman = 2131231022;

    public static int assets_images_brands_puma = 2131231023;

    public static int assets_images_brands_quartobooks = 2131231024;

    public static int assets_images_brands_r13 = 2131231025;

    public static int assets_images_brands_redone = 2131231026;

    public static int assets_images_brands_reebok = 2131231027;

    public static int assets_images_brands_replicamargiela = 2131231028;

    public static int assets_images_brands_retrofete = 2131231029;

    public static int assets_images_brands_retrosuperfuture = 2131231030;

    public static int assets_images_brands_rhude = 2131231031;

    public static int assets_images_brands_rickowens = 2131231032;

    public static int assets_images_brands_rizzoli = 2131231033;

    public static int assets_images_brands_ronnykobo = 2131231034;

    public static int assets_images_brands_saintlaurent = 2131231035;

    public static int assets_images_brands_salomon = 2131231036;

    public static int assets_images_brands_samimirovintage = 2131231037;

    public static int assets_images_brands_sandyliang = 2131231038;

    public static int assets_images_brands_siedres = 2131231039;

    public static int assets_images_brands_simonmiller = 2131231040;

    public static int assets_images_brands_solidandstriped = 2131231041;

    public static int assets_images_brands_south2west8 = 2131231042;

    public static int assets_images_brands_stampd = 2131231043;

    public static int assets_images_brands_stapleandhue = 2131231044;

    public static int assets_images_brands_stoneisland = 2131231045;

    public static int assets_images_brands_suicoke = 2131231046;

    public static int assets_images_brands_supergoop = 2131231047;

    public static int assets_images_brands_tbyalexanderwang = 2131231048;

    public static int assets_images_brands_teatora = 2131231049;

    public static int assets_images_brands_theattico = 2131231050;

    public static int assets_images_brands_thelinebyk = 2131231051;

    public static int assets_images_brands_thelocalloveclub = 2131231052;

    public static int assets_images_brands_thenorthface = 2131231053;

    public static int assets_images_brands_timberland = 2131231054;

    public static int assets_images_brands_undercover = 2131231055;

    public static int assets_images_brands_vans = 2131231056;

    public static int assets_images_brands_veja = 2131231057;

    public static int assets_images_brands_vilhelmparfumerie = 2131231058;

    public static int assets_images_brands_vintageframes = 2131231059;

    public static int assets_images_brands_visvim = 2131231060;

    public static int assets_images_brands_vyrao = 2131231061;

    public static int assets_images_brands_walesbonner = 2131231062;

    public static int assets_images_brands_whatgoesaroundcomesaround = 2131231063;

    public static int assets_images_brands_yearofours = 2131231064;

    public static int assets_images_brands_yvonneleon = 2131231065;

    public static int assets_images_defaultcarouselimage = 2131231066;

    public static int assets_images_easteregg = 2131231067;

    public static int assets_images_easteregginactive = 2131231068;

    public static int assets_images_footwear = 2131231069;

    public static int assets_images_imageplaceholder = 2131231070;

    public static int assets_images_imageplaceholderpdp = 2131231071;

    public static int assets_images_kithboxlogo = 2131231072;

    public static int assets_images_kithlogo = 2131231073;

    public static int assets_images_kithmarvelbadge = 2131231074;

    public static int assets_images_kithwhitelogo = 2131231075;

    public static int assets_images_onboarding_onboardingappicons = 2131231076;

    public static int assets_images_onboarding_onboardingclothinglinekids = 2131231077;

    public static int assets_images_onboarding_onboardingclothinglinemens = 2131231078;

    public static int assets_images_onboarding_onboardingclothinglinewomens = 2131231079;

    public static int assets_images_onboarding_onboardingfootwearbg = 2131231080;

    public static int assets_images_onboarding_onboardingloyaltycards = 2131231081;

    public static int assets_images_onboarding_onboardingpushnotification = 2131231082;

    public static int assets_images_patternbg = 2131231083;

    public static int assets_images_treatsbackground = 2131231084;

    public static int assets_tabicons_bag = 2131231085;

    public static int assets_tabicons_bagselected = 2131231086;

    public static int assets_tabicons_discover = 2131231087;

    public static int assets_tabicons_discoverselected = 2131231088;

    public static int assets_tabicons_drawing = 2131231089;

    public static int assets_tabicons_drawingselected = 2131231090;

    public static int assets_tabicons_id = 2131231091;

    public static int assets_tabicons_idselected = 2131231092;

    public static int assets_tabicons_shop = 2131231093;

    public static int assets_tabicons_shopselected = 2131231094;

    public static int bootsplash_logo = 2131231098;

    public static int coderc_assets_customappicon_custom_icons_kith = 2131231109;

    public static int coderc_assets_customappicon_custom_icons_kithadidasfootballformessi = 2131231110;

    public static int coderc_assets_customappicon_custom_icons_kithadidassoccericon = 2131231111;

    public static int coderc_assets_customappicon_custom_icons_kithahoy = 2131231112;

    public static int coderc_assets_customappicon_custom_icons_kitharmani = 2131231113;

    public static int coderc_assets_customappicon_custom_icons_kitharmanivi = 2131231114;

    public static int coderc_assets_customappicon_custom_icons_kitharmanivii = 2131231115;

    public static int coderc_assets_customappicon_custom_icons_kitharmaniviii = 2131231116;

    public static int coderc_assets_customappicon_custom_icons_kitharmaniviv = 2131231117;

    public static int coderc_assets_customappicon_custom_icons_kithbatman = 2131231118;

    public static int coderc_assets_customappicon_custom_icons_kithbeverlyhills = 2131231119;

    public static int coderc_assets_customappicon_custom_icons_kithbkicon = 2131231120;

    public static int coderc_assets_customappicon_custom_icons_kithbkiconii = 2131231121;

    public static int coderc_assets_customappicon_custom_icons_kithbkiconiii = 2131231122;

    public static int coderc_assets_customappicon_custom_icons_kithbmw = 2131231123;

    public static int coderc_assets_customappicon_custom_icons_kithboxlogoblack = 2131231124;

    public static int coderc_assets_customappicon_custom_icons_kithboxlogowhite = 2131231125;

    public static int coderc_assets_customappicon_custom_icons_kithcanadaleaf = 2131231126;

    public static int coderc_assets_customappicon_custom_icons_kithchicagoxxv = 2131231127;

    public static int coderc_assets_customappicon_custom_icons_kithcupidiiicon = 2131231128;

    public static int coderc_assets_customappicon_custom_icons_kithfrostedflakesxxv = 2131231129;

    public static int coderc_assets_customappicon_custom_icons_kithgrinch = 2131231130;

    public static int coderc_assets_customappicon_custom_icons_kithhanukkahxxv = 2131231131;

    public static int coderc_assets_customappicon_custom_icons_kithheuer = 2131231132;

    public static int coderc_assets_customappicon_custom_icons_kithhiicon = 2131231133;

    public static int coderc_assets_customappicon_custom_icons_kithhiiconii = 2131231134;

    public static int coderc_assets_customappicon_custom_icons_kithjapanxxvi = 2131231135;

    public static int coderc_assets_customappicon_custom_icons_kithkidsdumbo = 2131231136;

    public static int coderc_assets_customappicon_custom_icons_kithkidsicon = 2131231137;

    public static int coderc_assets_customappicon_custom_icons_kithkidsiconii = 2131231138;

    public static int coderc_assets_customappicon_custom_icons_kithkinlogoblack = 2131231139;

    public static int coderc_assets_customappicon_custom_icons_kithkinlogowhite = 2131231140;

    public static int coderc_assets_customappicon_custom_icons_kithkithmasxxv = 2131231141;

    public static int coderc_assets_customappicon_custom_icons_kithknicks = 2131231142;

    public static int coderc_assets_customappicon_custom_icons_kithknicksxxv = 2131231143;

    public static int coderc_assets_customappicon_custom_icons_kithlaicon = 2131231144;

    public static int coderc_assets_customappicon_custom_icons_kithlaiconii = 2131231145;

    public static int coderc_assets_customappicon_custom_icons_kithlaiconiii = 2131231146;

    public static int coderc_assets_customappicon_custom_icons_kithldnicon = 2131231147;

    public static int coderc_assets_customappicon_custom_icons_kithldniconii = 2131231148;

    public static int coderc_assets_customappicon_custom_icons_kithlondonxxv = 2131231149;

    public static int coderc_assets_customappicon_custom_icons_kithmarvel = 2131231150;

    public static int coderc_assets_customappicon_custom_icons_kithmarvelvcapcomxxv = 2131231151;

    public static int coderc_assets_customappicon_custom_icons_kithmarvelxxiv = 2131231152;

    public static int coderc_assets_customappicon_custom_icons_kithmasiiiiicon = 2131231153;

    public static int coderc_assets_customappicon_custom_icons_kithmiaicon = 2131231154;

    public static int coderc_assets_customappicon_custom_icons_kithmiaiconii = 2131231155;

    public static int coderc_assets_customappicon_custom_icons_kithmiaiconiii = 2131231156;

    public static int coderc_assets_customappicon_custom_icons_kithmiamidesigndestrictvi = 2131231157;

    public static int coderc_assets_customappicon_custom_icons_kithmiamidesigndestrictvii = 2131231158;

    public static int coderc_assets_customappicon_custom_icons_kithmiamidesigndestrictviii = 2131231159;

    public static int coderc_assets_customappicon_custom_icons_kithmonogramlogoblack = 2131231160;

    public static int coderc_assets_customappicon_custom_icons_kithmonogramlogowhite = 2131231161;

    public static int coderc_assets_customappicon_custom_icons_kithnflicon = 2131231162;

    public static int coderc_assets_customappicon_custom_icons_kithnyicon = 2131231163;

    public static int coderc_assets_customappicon_custom_icons_kithnyiconii = 2131231164;

    public static int coderc_assets_customappicon_custom_icons_kithnyiconiii = 2131231165;

    public static int coderc_assets_customappicon_custom_icons_kithnytotheworldicon = 2131231166;

    public static int coderc_assets_customappicon_custom_icons_kithosakaiconvi = 2131231167;

    public static int coderc_assets_customappicon_custom_icons_kithparicon = 2131231168;

    public static int coderc_assets_customappicon_custom_icons_kithpariconii = 2131231169;

    public static int coderc_assets_customappicon_custom_icons_kithpariconiii = 2131231170;

    public static int coderc_assets_customappicon_custom_icons_kithpeanutsicon = 2131231171;

    public static int coderc_assets_customappicon_custom_icons_kithpegasuslogoblack = 2131231172;

    public static int coderc_assets_customappicon_custom_icons_kithpegasuslogowhite = 2131231173;

    public static int coderc_assets_customappicon_custom_icons_kithrangers = 2131231174;

    public static int coderc_assets_customappicon_custom_icons_kithscriptlogowhite = 2131231175;

    public static int coderc_assets_customappicon_custom_icons_kithseoul = 2131231176;

    public static int coderc_assets_customappicon_custom_icons_kithseriflogoblack = 2131231177;

    public static int coderc_assets_customappicon_custom_icons_kithseriflogowhite = 2131231178;

    public static int coderc_assets_customappicon_custom_icons_kithsupermaniconvi = 2131231179;

    public static int coderc_assets_customappicon_custom_icons_kithsupermaniconvii = 2131231180;

    public static int coderc_assets_customappicon_custom_icons_kithsupermaniconviii = 2131231181;

    public static int coderc_assets_customappicon_custom_icons_kithsuperorangevi = 2131231182;

    public static int coderc_assets_customappicon_custom_icons_kithsuperorangevii = 2131231183;

    public static int coderc_assets_customappicon_custom_icons_kithsuperyellowvi = 2131231184;

    public static int coderc_assets_customappicon_custom_icons_kithsuperyellowvii = 2131231185;

    public static int coderc_assets_customappicon_custom_icons_kithtaylormade = 2131231186;

    public static int coderc_assets_customappicon_custom_icons_kithtaylormadexxiv = 2131231187;

    public static int coderc_assets_customappicon_custom_icons_kithtorontobox = 2131231188;

    public static int coderc_assets_customappicon_custom_icons_kithtorontoflag = 2131231189;

    public static int coderc_assets_customappicon_custom_icons_kithtreatsxyearsicon = 2131231190;

    public static int coderc_assets_customappicon_custom_icons_kithtyoicon = 2131231191;

    public static int coderc_assets_customappicon_custom_icons_kithtyoiconii = 2131231192;

    public static int coderc_assets_customappicon_custom_icons_kithtyoiconiii = 2131231193;

    public static int coderc_assets_customappicon_custom_icons_kithwilliamsburgvi = 2131231194;

    public static int coderc_assets_customappicon_custom_icons_kithwilliamsburgvii = 2131231195;

    public static int coderc_assets_customappicon_custom_icons_kithwilliamsburgviii = 2131231196;

    public static int coderc_assets_customappicon_custom_icons_kithwilliamsburgviv = 2131231197;

    public static int coderc_assets_customappicon_custom_icons_kithwilsonicon = 2131231198;

    public static int coderc_assets_customappicon_custom_icons_kithwomeniconvi = 2131231199;

    public static int coderc_assets_customappicon_custom_icons_kithwomeniconvii = 2131231200;

    public static int coderc_assets_customappicon_custom_icons_kithwomeniconviii = 2131231201;

    public static int coderc_assets_customappicon_custom_icons_kithwomeniconviv = 2131231202;

    public static int coderc_assets_customappicon_custom_icons_kithwomeniconvv = 2131231203;

    public static int coderc_assets_customappicon_custom_icons_kithwomeninthehamptonsvivrelle = 2131231204;

    public static int coderc_assets_customappicon_custom_icons_kithxmenbeast = 2131231205;

    public static int coderc_assets_customappicon_custom_icons_kithxmencyclops = 2131231206;

    public static int coderc_assets_customappicon_custom_icons_kithxmenphoenix = 2131231207;

    public static int coderc_assets_customappicon_custom_icons_kithxmenstorm = 2131231208;

    public static int coderc_assets_customappicon_custom_icons_kithxmenwolverine = 2131231209;

    public static int coderc_assets_customappicon_custom_icons_loyaltyemployee = 2131231210;

    public static int coderc_assets_customappicon_custom_icons_loyaltytieri = 2131231211;

    public static int coderc_assets_customappicon_custom_icons_loyaltytierii = 2131231212;

    public static int coderc_assets_customappicon_custom_icons_loyaltytieriii = 2131231213;

    public static int coderc_assets_customappicon_custom_icons_loyaltytieriv = 2131231214;

    public static int coderc_assets_customappicon_custom_icons_malibu = 2131231215;

    public static int coderc_assets_customappicon_custom_icons_marveldoom = 2131231216;

    public static int coderc_assets_customappicon_custom_icons_marvelgreengoblin = 2131231217;

    public static int coderc_assets_customappicon_custom_icons_marvelmagneto = 2131231218;

    public static int coderc_assets_customappicon_custom_icons_marvelsilversurfer = 2131231219;

    public static int coderc_assets_customappicon_custom_icons_marvelvenom = 2131231220;

    public static int coderc_assets_customappicon_custom_icons_paragonicon = 2131231221;

    public static int coderc_assets_customappicon_custom_icons_quartzicon = 2131231222;

    public static int coderc_assets_customappicon_custom_icons_treatsfamilysyle = 2131231223;

    public static int coderc_assets_customappicon_custom_icons_treatsfruitypebblesi = 2131231224;

    public static int coderc_assets_customappicon_custom_icons_treatslunarxxvi = 2131231225;

    public static int coderc_assets_customappicon_custom_icons_treatssourpatch = 2131231226;

    public static int coderc_assets_customappicon_custom_icons_treatsyokumoku = 2131231227;

    public static int coderc_assets_customappicon_custom_icons_voyageicon = 2131231228;

    public static int node_modules_brandingbrand_flagshipsdk_assets_icons_close = 2131231502;

    public static int node_modules_brandingbrand_flagshipsdk_assets_icons_decrease = 2131231503;

    public static int node_modules_brandingbrand_flagshipsdk_assets_icons_delete = 2131231504;

    public static int node_modules_brandingbrand_flagshipsdk_assets_icons_filter = 2131231505;

    public static int node_modules_brandingbrand_flagshipsdk_assets_icons_increase = 2131231506;

    public static int node_modules_brandingbrand_flagshipsdk_assets_icons_paypal = 2131231507;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_alert = 2131231508;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_applecloseicn = 2131231509;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_arrow = 2131231510;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_arrowwithstem = 2131231511;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_backarrow = 2131231512;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_cart = 2131231513;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_check = 2131231514;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_checkmarkvalidation = 2131231515;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_clear = 2131231516;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_decreaseimage = 2131231517;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_error = 2131231518;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_favorite = 2131231519;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_gradient = 2131231520;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_hearticon = 2131231521;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_iconclose = 2131231522;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_iconclosexdark = 2131231523;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_iconclosexlight = 2131231524;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_increaseimage = 2131231525;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_paypallogoblue = 2131231526;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_paypallogowhite = 2131231527;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_rightarrow = 2131231528;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_rightblockarrow = 2131231529;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_rightcategoryarrow = 2131231530;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_search = 2131231531;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_share = 2131231532;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_time = 2131231533;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_whenicon = 2131231534;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_whereicon = 2131231535;

    public static int node_modules_brandingbrand_flagshipsdk_assets_images_whyicon = 2131231536;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231537;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231538;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231539;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231540;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231541;

    public static int rn_edit_text_material = 2131231559;

    public static int splash = 2131231566;

    public static int src_components_ui_fscomponents_assets_images_arrow = 2131231567;

    public static int src_components_ui_fscomponents_assets_images_clear = 2131231568;

    public static int src_components_ui_fscomponents_assets_images_search = 2131231569;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427400;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_background = 2131755009;

    public static int ic_launcher_foreground = 2131755010;

    public static int ic_launcher_round = 2131755011;

    public static int ic_notification = 2131755012;

    public static int kith = 2131755013;

    public static int kithadidasfootballformessi = 2131755014;

    public static int kithadidassoccericon = 2131755015;

    public static int kithahoy = 2131755016;

    public static int kitharmani = 2131755017;

    public static int kitharmanivi = 2131755018;

    public static int kitharmanivii = 2131755019;

    public static int kitharmaniviii = 2131755020;

    public static int kitharmaniviv = 2131755021;

    public static int kithbatman = 2131755022;

    public static int kithbeverlyhills = 2131755023;

    public static int kithbkicon = 2131755024;

    public static int kithbkiconii = 2131755025;

    public static int kithbkiconiii = 2131755026;

    public static int kithbmw = 2131755027;

    public static int kithboxlogoblack = 2131755028;

    public static int kithboxlogowhite = 2131755029;

    public static int kithcanadaleaf = 2131755030;

    public static int kithchicagoxxv = 2131755031;

    public static int kithcupidiiicon = 2131755032;

    public static int kithfrostedflakesxxv = 2131755033;

    public static int kithgrinch = 2131755034;

    public static int kithhanukkahxxv = 2131755035;

    public static int kithheuer = 2131755036;

    public static int kithhiicon = 2131755037;

    public static int kithhiiconii = 2131755038;

    public static int kithjapanxxvi = 2131755039;

    public static int kithkidsdumbo = 2131755040;

    public static int kithkidsicon = 2131755041;

    public static int kithkidsiconii = 2131755042;

    public static int kithkinlogoblack = 2131755043;

    public static int kithkinlogowhite = 2131755044;

    public static int kithkithmasxxv = 2131755045;

    public static int kithknicks = 2131755046;

    public static int kithknicksxxv = 2131755047;

    public static int kithlaicon = 2131755048;

    public static int kithlaiconii = 2131755049;

    public static int kithlaiconiii = 2131755050;

    public static int kithldnicon = 2131755051;

    public static int kithldniconii = 2131755052;

    public static int kithlondonxxv = 2131755053;

    public static int kithmarvel = 2131755054;

    public static int kithmarvelvcapcomxxv = 2131755055;

    public static int kithmarvelxxiv = 2131755056;

    public static int kithmasiiiiicon = 2131755057;

    public static int kithmiaicon = 2131755058;

    public static int kithmiaiconii = 2131755059;

    public static int kithmiaiconiii = 2131755060;

    public static int kithmiamidesigndestrictvi = 2131755061;

    public static int kithmiamidesigndestrictvii = 2131755062;

    public static int kithmiamidesigndestrictviii = 2131755063;

    public static int kithmonogramlogoblack = 2131755064;

    public static int kithmonogramlogowhite = 2131755065;

    public static int kithnflicon = 2131755066;

    public static int kithnyicon = 2131755067;

    public static int kithnyiconii = 2131755068;

    public static int kithnyiconiii = 2131755069;

    public static int kithnytotheworldicon = 2131755070;

    public static int kithosakaiconvi = 2131755071;

    public static int kithparicon = 2131755072;

    public static int kithpariconii = 2131755073;

    public static int kithpariconiii = 2131755074;

    public static int kithpeanutsicon = 2131755075;

    public static int kithpegasuslogoblack = 2131755076;

    public static int kithpegasuslogowhite = 2131755077;

    public static int kithrangers = 2131755078;

    public static int kithscriptlogowhite = 2131755079;

    public static int kithseoul = 2131755080;

    public static int kithseriflogoblack = 2131755081;

    public static int kithseriflogowhite = 2131755082;

    public static int kithsupermaniconvi = 2131755083;

    public static int kithsupermaniconvii = 2131755084;

    public static int kithsupermaniconviii = 2131755085;

    public static int kithsuperorangevi = 2131755086;

    public static int kithsuperorangevii = 2131755087;

    public static int kithsuperyellowvi = 2131755088;

    public static int kithsuperyellowvii = 2131755089;

    public static int kithtaylormade = 2131755090;

    public static int kithtaylormadexxiv = 2131755091;

    public static int kithtorontobox = 2131755092;

    public static int kithtorontoflag = 2131755093;

    public static int kithtreatsxyearsicon = 2131755094;

    public static int kithtyoicon = 2131755095;

    public static int kithtyoiconii = 2131755096;

    public static int kithtyoiconiii = 2131755097;

    public static int kithwilliamsburgvi = 2131755098;

    public static int kithwilliamsburgvii = 2131755099;

    public static int kithwilliamsburgviii = 2131755100;

    public static int kithwilliamsburgviv = 2131755101;

    public static int kithwilsonicon = 2131755102;

    public static int kithwomeniconvi = 2131755103;

    public static int kithwomeniconvii = 2131755104;

    public static int kithwomeniconviii = 2131755105;

    public static int kithwomeniconviv = 2131755106;

    public static int kithwomeniconvv = 2131755107;

    public static int kithwomeninthehamptonsvivrelle = 2131755108;

    public static int kithxmenbeast = 2131755109;

    public static int kithxmencyclops = 2131755110;

    public static int kithxmenphoenix = 2131755111;

    public static int kithxmenstorm = 2131755112;

    public static int kithxmenwolverine = 2131755113;

    public static int loyaltyemployee = 2131755114;

    public static int loyaltytieri = 2131755115;

    public static int loyaltytierii = 2131755116;

    public static int loyaltytieriii = 2131755117;

    public static int loyaltytieriv = 2131755118;

    public static int malibu = 2131755119;

    public static int marveldoom = 2131755120;

    public static int marvelgreengoblin = 2131755121;

    public static int marvelmagneto = 2131755122;

    public static int marvelsilversurfer = 2131755123;

    public static int marvelvenom = 2131755124;

    public static int paragonicon = 2131755125;

    public static int quartzicon = 2131755126;

    public static int treatsfamilysyle = 2131755127;

    public static int treatsfruitypebblesi = 2131755128;

    public static int treatslunarxxvi = 2131755129;

    public static int treatssourpatch = 2131755130;

    public static int treatsyokumoku = 2131755131;

    public static int voyageicon = 2131755132;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131886081;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951645;

    public static int default_web_client_id = 2131951721;

    public static int firebase_database_url = 2131951811;

    public static int flagship_dev_menu = 2131951812;

    public static int flagship_env = 2131951813;

    public static int gcm_defaultSenderId = 2131951814;

    public static int google_api_key = 2131951818;

    public static int google_app_id = 2131951819;

    public static int google_crash_reporting_api_key = 2131951820;

    public static int google_storage_bucket = 2131951821;

    public static int project_id = 2131951961;

    public static int react_native_dev_server_ip = 2131951963;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2132017165;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2132148229;
  }
}
