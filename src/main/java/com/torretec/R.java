package com.torretec;

public final class R {
    public static final class array {
        public static final int drlist_menu=0x7f050000;
    }
    public static final class attr {
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int mapType=0x7f010002;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
        public static final int metaButtonBarButtonStyle=0x7f010001;
        public static final int metaButtonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int black_overlay=0x7f060000;
        public static final int common_action_bar_splitter=0x7f060001;
        public static final int common_signin_btn_dark_text_default=0x7f060002;
        public static final int common_signin_btn_dark_text_disabled=0x7f060003;
        public static final int common_signin_btn_dark_text_focused=0x7f060004;
        public static final int common_signin_btn_dark_text_pressed=0x7f060005;
        public static final int common_signin_btn_default_background=0x7f060006;
        public static final int common_signin_btn_light_text_default=0x7f060007;
        public static final int common_signin_btn_light_text_disabled=0x7f060008;
        public static final int common_signin_btn_light_text_focused=0x7f060009;
        public static final int common_signin_btn_light_text_pressed=0x7f06000a;
        public static final int common_signin_btn_text_dark=0x7f06000b;
        public static final int common_signin_btn_text_light=0x7f06000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int actionbar_background=0x7f020000;
        public static final int appicon=0x7f020001;
        public static final int appointments=0x7f020002;
        public static final int arrow_left=0x7f020003;
        public static final int arrow_right=0x7f020004;
        public static final int background=0x7f020005;
        public static final int calendar_cel_selectl=0x7f020006;
        public static final int calendar_cell=0x7f020007;
        public static final int calendar_icon=0x7f020008;
        public static final int calendar_top=0x7f020009;
        public static final int common_signin_btn_icon_dark=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02000b;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000c;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000d;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000e;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000f;
        public static final int common_signin_btn_icon_focus_light=0x7f020010;
        public static final int common_signin_btn_icon_light=0x7f020011;
        public static final int common_signin_btn_icon_normal_dark=0x7f020012;
        public static final int common_signin_btn_icon_normal_light=0x7f020013;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020014;
        public static final int common_signin_btn_icon_pressed_light=0x7f020015;
        public static final int common_signin_btn_text_dark=0x7f020016;
        public static final int common_signin_btn_text_disabled_dark=0x7f020017;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020018;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020019;
        public static final int common_signin_btn_text_disabled_light=0x7f02001a;
        public static final int common_signin_btn_text_focus_dark=0x7f02001b;
        public static final int common_signin_btn_text_focus_light=0x7f02001c;
        public static final int common_signin_btn_text_light=0x7f02001d;
        public static final int common_signin_btn_text_normal_dark=0x7f02001e;
        public static final int common_signin_btn_text_normal_light=0x7f02001f;
        public static final int common_signin_btn_text_pressed_dark=0x7f020020;
        public static final int common_signin_btn_text_pressed_light=0x7f020021;
        public static final int customer_find=0x7f020022;
        public static final int doctor=0x7f020023;
        public static final int dot=0x7f020024;
        public static final int experts_icon=0x7f020025;
        public static final int ic_launcher=0x7f020026;
        public static final int ic_notification=0x7f020027;
        public static final int list_item_background=0x7f020028;
        public static final int torretec_splash=0x7f020029;
        public static final int torretec_splash2=0x7f02002a;
        public static final int profile=0x7f02002b;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f070005;
        public static final int action_appointment=0x7f07004c;
        public static final int action_calendar=0x7f07004b;
        public static final int action_drlist=0x7f07004d;
        public static final int action_logout=0x7f070050;
        public static final int action_main=0x7f07004a;
        public static final int action_ptlist_search=0x7f07004e;
        public static final int action_ptlist_sync=0x7f07004f;
        public static final int action_settings=0x7f070047;
        public static final int action_username=0x7f070049;
        public static final int appointments=0x7f070037;
        public static final int apptActionBtn=0x7f070043;
        public static final int apptCancelBtn=0x7f070044;
        public static final int apptDt=0x7f07003e;
        public static final int apptTime=0x7f07003f;
        public static final int appt_book_layout=0x7f070009;
        public static final int appt_btn=0x7f070011;
        public static final int appt_done_btn=0x7f070014;
        public static final int appt_status=0x7f070013;
        public static final int appt_status_layout=0x7f070012;
        public static final int button1=0x7f07001d;
        public static final int calendar=0x7f070035;
        public static final int customer_find=0x7f070038;
        public static final int date=0x7f070033;
        public static final int date_icon=0x7f070034;
        public static final int dr=0x7f070036;
        public static final int drId=0x7f07003a;
        public static final int drMobile=0x7f07003d;
        public static final int drName=0x7f07003b;
        public static final int drtitle=0x7f07002e;
        public static final int email=0x7f07001a;
        public static final int emailLabel=0x7f070026;
        public static final int email_label=0x7f070019;
        public static final int gridview=0x7f070032;
        public static final int header=0x7f07002f;
        public static final int home_root=0x7f070017;
        public static final int hospital=0x7f070023;
        public static final int hybrid=0x7f070004;
        public static final int image=0x7f07002b;
        public static final int list=0x7f070016;
        public static final int listView=0x7f070006;
        public static final int login_error=0x7f070018;
        public static final int mobile=0x7f070022;
        public static final int mobileLabel=0x7f070021;
        public static final int mobilecontainer=0x7f070020;
        public static final int name=0x7f07001f;
        public static final int networkRetry=0x7f07002d;
        public static final int next=0x7f070031;
        public static final int noAppt=0x7f070007;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int password=0x7f07001c;
        public static final int password_label=0x7f07001b;
        public static final int patient_mobile=0x7f07000f;
        public static final int patient_name=0x7f07000e;
        public static final int pbar=0x7f07002a;
        public static final int phid=0x7f070025;
        public static final int phidLabel=0x7f070024;
        public static final int previous=0x7f070030;
        public static final int ptEmail=0x7f070041;
        public static final int ptMobile=0x7f070042;
        public static final int ptName=0x7f070040;
        public static final int ptimage=0x7f07001e;
        public static final int ptlist=0x7f070029;
        public static final int pttitle=0x7f070028;
        public static final int purpose=0x7f070010;
        public static final int registrationdate=0x7f070027;
        public static final int satellite=0x7f070002;
        public static final int search=0x7f070048;
        public static final int section_label=0x7f070039;
        public static final int specialty=0x7f07003c;
        public static final int spinnerTarget=0x7f070046;
        public static final int splashscreen=0x7f07002c;
        public static final int terrain=0x7f070003;
        public static final int textView1=0x7f070045;
        public static final int timeslot=0x7f070008;
        public static final int title=0x7f070015;
        public static final int ts_date=0x7f07000b;
        public static final int ts_loc=0x7f07000c;
        public static final int ts_time=0x7f07000d;
        public static final int ts_title=0x7f07000a;
    }
    public static final class layout {
        public static final int actionbar_layout=0x7f030000;
        public static final int activity_appointment=0x7f030001;
        public static final int activity_book_appointment=0x7f030002;
        public static final int activity_calendar=0x7f030003;
        public static final int activity_display_message=0x7f030004;
        public static final int activity_drlist=0x7f030005;
        public static final int activity_drlist_item=0x7f030006;
        public static final int activity_gcm=0x7f030007;
        public static final int activity_home=0x7f030008;
        public static final int activity_main=0x7f030009;
        public static final int activity_torretec_phone=0x7f03000a;
        public static final int activity_patientlist=0x7f03000b;
        public static final int activity_patientlist_item=0x7f03000c;
        public static final int activity_splash=0x7f03000d;
        public static final int calendar=0x7f03000e;
        public static final int calendar_item=0x7f03000f;
        public static final int dashboard_layout=0x7f030010;
        public static final int footer_layout=0x7f030011;
        public static final int fragment_layout=0x7f030012;
        public static final int fragment_torretec_phone=0x7f030013;
        public static final int fragment_patient_list=0x7f030014;
        public static final int listrow_details=0x7f030015;
        public static final int listrow_group=0x7f030016;
        public static final int spinner_layout=0x7f030017;
    }
    public static final class menu {
        public static final int display_message=0x7f0b0000;
        public static final int gcm=0x7f0b0001;
        public static final int main=0x7f0b0002;
        public static final int patient_list=0x7f0b0003;
    }
    public static final class string {
        public static final int action_calendar=0x7f090000;
        public static final int action_settings=0x7f090001;
        public static final int app_name=0x7f090002;
        public static final int appt_btn_confirm=0x7f090003;
        public static final int appt_done_btn=0x7f090004;
        public static final int auth_client_availability_notification_title=0x7f090005;
        public static final int auth_client_play_services_err_notification_msg=0x7f090006;
        public static final int auth_client_requested_by_msg=0x7f090007;
        public static final int book_appt_btn=0x7f090008;
        public static final int cal_text=0x7f090009;
        public static final int common_google_play_services_enable_button=0x7f09000a;
        public static final int common_google_play_services_enable_text=0x7f09000b;
        public static final int common_google_play_services_enable_title=0x7f09000c;
        public static final int common_google_play_services_install_button=0x7f09000d;
        public static final int common_google_play_services_install_text_phone=0x7f09000e;
        public static final int common_google_play_services_install_text_tablet=0x7f09000f;
        public static final int common_google_play_services_install_title=0x7f090010;
        public static final int common_google_play_services_unknown_issue=0x7f090011;
        public static final int common_google_play_services_unsupported_text=0x7f090012;
        public static final int common_google_play_services_unsupported_title=0x7f090013;
        public static final int common_google_play_services_update_button=0x7f090014;
        public static final int common_google_play_services_update_text=0x7f090015;
        public static final int common_google_play_services_update_title=0x7f090016;
        public static final int common_signin_button_text=0x7f090017;
        public static final int common_signin_button_text_long=0x7f090018;
        public static final int dr_list_title=0x7f090019;
        public static final int dummy_button=0x7f09001a;
        public static final int dummy_content=0x7f09001b;
        public static final int email_label=0x7f09001c;
        public static final int email_label_hint=0x7f09001d;
        public static final int hello_world=0x7f09001e;
        public static final int location_client_ulr_inactive_age_under_13=0x7f09001f;
        public static final int location_client_ulr_inactive_age_unknown=0x7f090020;
        public static final int location_client_ulr_inactive_unknown_restriction=0x7f090021;
        public static final int login_button_label=0x7f090022;
        public static final int login_error=0x7f090023;
        public static final int menu_appointment=0x7f090024;
        public static final int menu_dr_list=0x7f090025;
        public static final int menu_logout=0x7f090026;
        public static final int menu_ptlist_search=0x7f090027;
        public static final int menu_ptlist_sync=0x7f090028;
        public static final int password_label=0x7f090029;
        public static final int password_label_hint=0x7f09002a;
        public static final int patient_mobile_lable=0x7f09002b;
        public static final int patient_name_label=0x7f09002c;
        public static final int pt_list_title=0x7f09002d;
        public static final int purpose_lable=0x7f09002e;
        public static final int search_hint=0x7f09002f;
        public static final int search_title=0x7f090030;
        public static final int settings_description=0x7f090031;
        public static final int title_activity_appointment=0x7f090032;
        public static final int title_activity_book_appointment=0x7f090033;
        public static final int title_activity_calendar=0x7f090034;
        public static final int title_activity_calendar_view=0x7f090035;
        public static final int title_activity_dr_list=0x7f090036;
        public static final int title_activity_gcm=0x7f090037;
        public static final int title_activity_home=0x7f090038;
        public static final int title_activity_main=0x7f090039;
        public static final int title_activity_moc_doc_phone=0x7f09003a;
        public static final int title_activity_patient_list=0x7f09003b;
        public static final int title_section1=0x7f09003c;
        public static final int title_section2=0x7f09003d;
        public static final int title_section3=0x7f09003e;
    }
    public static final class style {
        public static final int ActionBarCompat=0x7f0a0000;
        public static final int AppBaseTheme=0x7f0a0001;
        public static final int AppTheme=0x7f0a0002;
        public static final int ButtonBar=0x7f0a0003;
        public static final int ButtonBarButton=0x7f0a0004;
        public static final int CustomActionBarTheme=0x7f0a000a;
        public static final int DashboardButton=0x7f0a0005;
        public static final int FooterBar=0x7f0a0006;
        public static final int FullscreenActionBarStyle=0x7f0a0009;
        public static final int FullscreenTheme=0x7f0a0007;
        public static final int Theme_Shelves=0x7f0a0008;
        public static final int MyActionBar=0x7f0a000b;
        public static final int MyActionBarTabText=0x7f0a000c;
        public static final int MyActionBarTitleText=0x7f0a000d;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme={
        	0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle=1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle=0;
        public static final int[] MapAttrs={
        	0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
        	0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
        	0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
        	0x7f01000e, 0x7f01000f
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
    };
    public static final class xml {
        public static final int searchable=0x7f040000;
    }
}
