package com.pridevik.welog;

public final class R {
    private R() {}

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 0x7f030000;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static int preloaded_fonts = 0x7f030003;

        private array() {}
    }

    public static final class color {
        public static int colorAccent = 0x7f060031;
        public static int colorPrimary = 0x7f060032;
        public static int colorPrimaryDark = 0x7f060033;

        private color() {}
    }

    public static final class dimen {
        public static int fab_margin = 0x7f070092;

        private dimen() {}
    }

    public static final class drawable {
        public static int a11 = 0x7f080029;
        public static int addrecord = 0x7f080079;
        public static int border = 0x7f08007e;
        public static int border2 = 0x7f08007f;
        public static int border3 = 0x7f080080;
        public static int coffbtn = 0x7f080089;
        public static int empty_btn_style = 0x7f0800a2;
        public static int gradient = 0x7f0800a5;
        public static int gradient_btn = 0x7f0800a6;
        public static int home_banner = 0x7f0800a7;
        public static int homebtn1 = 0x7f0800a8;
        public static int homebtn2 = 0x7f0800a9;
        public static int ic_launcher_background = 0x7f0800ae;
        public static int ic_launcher_foreground = 0x7f0800af;
        public static int logo256 = 0x7f0800b8;
        public static int percentbg = 0x7f080101;
        public static int round_access_time_24 = 0x7f080102;
        public static int round_add_24 = 0x7f080103;
        public static int round_block_24 = 0x7f080104;
        public static int round_call_made_24 = 0x7f080105;
        public static int round_call_received_24 = 0x7f080106;
        public static int round_date_range_24 = 0x7f080107;
        public static int round_phone_24 = 0x7f080108;
        public static int round_phone_missed_24 = 0x7f080109;
        public static int sim = 0x7f08010a;

        private drawable() {}
    }

    public static final class font {
        public static int basic = 0x7f090000;

        private font() {}
    }

    public static final class id {
        public static int adView = 0x7f0a0046;
        public static int addTolog = 0x7f0a0048;
        public static int advanced_backup = 0x7f0a004b;
        public static int arr_duration = 0x7f0a0056;
        public static int arr_name = 0x7f0a0057;
        public static int arr_number = 0x7f0a0058;
        public static int arr_time = 0x7f0a0059;
        public static int backupBtn = 0x7f0a0060;
        public static int callDuration = 0x7f0a0073;
        public static int callDuration2 = 0x7f0a0074;
        public static int callTypeRadio = 0x7f0a0076;
        public static int duration_H = 0x7f0a00b9;
        public static int duration_M = 0x7f0a00ba;
        public static int duration_S = 0x7f0a00bb;
        public static int existingrecord = 0x7f0a00c8;
        public static int fromContacts = 0x7f0a00db;
        public static int in_date = 0x7f0a00f4;
        public static int in_time = 0x7f0a00f5;
        public static int incomeOption = 0x7f0a00f7;
        public static int linearCont = 0x7f0a0109;
        public static int logListView = 0x7f0a010c;
        public static int missedOption = 0x7f0a012a;
        public static int newrecord = 0x7f0a0154;
        public static int outgoneOption = 0x7f0a016e;
        public static int phonenumber = 0x7f0a017d;
        public static int rate_btn = 0x7f0a0185;
        public static int rejectedOption = 0x7f0a0188;
        public static int restoreBtn = 0x7f0a018a;
        public static int sim1 = 0x7f0a01af;
        public static int sim2 = 0x7f0a01b0;
        public static int simId = 0x7f0a01b1;
        public static int simType = 0x7f0a01b2;
        public static int simTypeContainer = 0x7f0a01b3;
        public static int sms_editor = 0x7f0a01b8;
        public static int sms_editor_1 = 0x7f0a01b9;
        public static int textView3 = 0x7f0a01eb;

        private id() {}
    }

    public static final class layout {
        public static int activity_call_log_manager = 0x7f0d001c;
        public static int activity_main = 0x7f0d001d;
        public static int activity_newrecord = 0x7f0d001e;
        public static int edit_dialog = 0x7f0d0032;
        public static int edit_listview_row = 0x7f0d0033;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
        public static int welogo = 0x7f0f0002;
        public static int welogo_round = 0x7f0f0003;

        private mipmap() {}
    }

    public static final class string {
        public static int add_new_record = 0x7f12001b;
        public static int add_record_paragraph = 0x7f12001c;
        public static int add_to_call_log = 0x7f12001d;
        public static int advanced_backup = 0x7f12001e;
        public static int app_name = 0x7f120020;
        public static int backup = 0x7f120022;
        public static int backup_intro = 0x7f120023;
        public static int buy_coffee = 0x7f12002a;
        public static int call_duration = 0x7f12002b;
        public static int call_type = 0x7f12002c;
        public static int cancel = 0x7f12002d;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120032;
        public static int confirm = 0x7f120045;
        public static int default_web_client_id = 0x7f120047;
        public static int delete = 0x7f120048;
        public static int delete_confirm = 0x7f120049;
        public static int edit_call = 0x7f12004a;
        public static int empty_for_private = 0x7f12004b;
        public static int enjoyed = 0x7f12004c;
        public static int firebase_database_url = 0x7f120055;
        public static int gcm_defaultSenderId = 0x7f120056;
        public static int get_deleted_calls = 0x7f120057;
        public static int google_api_key = 0x7f120058;
        public static int google_app_id = 0x7f120059;
        public static int google_crash_reporting_api_key = 0x7f12005a;
        public static int google_storage_bucket = 0x7f12005b;
        public static int helped_you = 0x7f12005c;
        public static int hours = 0x7f12005e;
        public static int incoming = 0x7f120060;
        public static int intro0 = 0x7f120061;
        public static int intro1 = 0x7f120062;
        public static int log_manager = 0x7f120064;
        public static int minutes = 0x7f12008b;
        public static int missed = 0x7f12008c;
        public static int or = 0x7f1200d8;
        public static int outgoing = 0x7f1200d9;
        public static int phone_number = 0x7f1200df;
        public static int private_number = 0x7f1200e0;
        public static int project_id = 0x7f1200e1;
        public static int rate_us = 0x7f1200e2;
        public static int rejected = 0x7f1200e3;
        public static int restore = 0x7f1200e4;
        public static int seconds = 0x7f1200f0;
        public static int select_date = 0x7f1200f1;
        public static int select_from_contacts = 0x7f1200f2;
        public static int select_time = 0x7f1200f3;
        public static int sim_1 = 0x7f1200f6;
        public static int sim_2 = 0x7f1200f7;
        public static int sms_backup = 0x7f1200f8;
        public static int sms_editor_app = 0x7f1200f9;
        public static int update = 0x7f1200fb;
        public static int update_success = 0x7f1200fc;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f13000b;
        public static int AppTheme_AppBarOverlay = 0x7f13000c;
        public static int AppTheme_NoActionBar = 0x7f13000d;
        public static int AppTheme_PopupOverlay = 0x7f13000e;
        public static int Base_Theme_CallLogEditorAndBackup = 0x7f13005d;
        public static int MyButton = 0x7f13013b;
        public static int Theme_CallLogEditorAndBackup = 0x7f130227;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
        public static int network_security_config = 0x7f150004;

        private xml() {}
    }
}
