package com.fenvimex.xcall;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7f050035;
    public static int iconBackground = 0x7f050076;
    public static int splashscreen_background = 0x7f0503c1;
  }

  public static final class drawable {
    private drawable() {}

    public static int __node_modules_pnpm_exporouter55018_4d1f9f83d1e7d1682ca523539c8ff9c5_node_modules_exporouter_assets_arrow_down = 0x7f070028;
    public static int __node_modules_pnpm_exporouter55018_4d1f9f83d1e7d1682ca523539c8ff9c5_node_modules_exporouter_assets_error = 0x7f070029;
    public static int __node_modules_pnpm_exporouter55018_4d1f9f83d1e7d1682ca523539c8ff9c5_node_modules_exporouter_assets_file = 0x7f07002a;
    public static int __node_modules_pnpm_exporouter55018_4d1f9f83d1e7d1682ca523539c8ff9c5_node_modules_exporouter_assets_forward = 0x7f07002b;
    public static int __node_modules_pnpm_exporouter55018_4d1f9f83d1e7d1682ca523539c8ff9c5_node_modules_exporouter_assets_pkg = 0x7f07002c;
    public static int __node_modules_pnpm_exporouter55018_4d1f9f83d1e7d1682ca523539c8ff9c5_node_modules_exporouter_assets_sitemap = 0x7f07002d;
    public static int __node_modules_pnpm_exporouter55018_4d1f9f83d1e7d1682ca523539c8ff9c5_node_modules_exporouter_assets_unmatched = 0x7f07002e;
    public static int __node_modules_pnpm_reactnavigationelements2940_reactnativemaskedviewmaskedview032_reactnat_95b497c58e4af4a10ab2fa8564508c73_node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f07002f;
    public static int __node_modules_pnpm_reactnavigationelements2940_reactnativemaskedviewmaskedview032_reactnat_95b497c58e4af4a10ab2fa8564508c73_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f070030;
    public static int __node_modules_pnpm_reactnavigationelements2940_reactnativemaskedviewmaskedview032_reactnat_95b497c58e4af4a10ab2fa8564508c73_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f070031;
    public static int __node_modules_pnpm_reactnavigationelements2940_reactnativemaskedviewmaskedview032_reactnat_95b497c58e4af4a10ab2fa8564508c73_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f070032;
    public static int __node_modules_pnpm_reactnavigationelements2940_reactnativemaskedviewmaskedview032_reactnat_95b497c58e4af4a10ab2fa8564508c73_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f070033;
    public static int assets_onboarding_circleillustration = 0x7f070083;
    public static int assets_onboarding_mapillustration = 0x7f070084;
    public static int ic_launcher_background = 0x7f0700b8;
    public static int rn_edit_text_material = 0x7f070112;
    public static int splashscreen_logo = 0x7f070114;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f090046;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_foreground = 0x7f0e0001;
    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class raw {
    private raw() {}

    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_400regular_instrumentsans_400regular = 0x7f100000;
    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_400regular_italic_instrumentsans_400regular_italic = 0x7f100001;
    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_500medium_instrumentsans_500medium = 0x7f100002;
    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_500medium_italic_instrumentsans_500medium_italic = 0x7f100003;
    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_600semibold_instrumentsans_600semibold = 0x7f100004;
    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_600semibold_italic_instrumentsans_600semibold_italic = 0x7f100005;
    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_700bold_instrumentsans_700bold = 0x7f100006;
    public static int __node_modules_pnpm_expogooglefontsinstrumentsans042_node_modules_expogooglefonts_instrumentsans_700bold_italic_instrumentsans_700bold_italic = 0x7f100007;
    public static int __node_modules_pnpm_expogooglefontsmaterialsymbols0447_node_modules_expogooglefonts_materialsymbols_100thin_materialsymbols_100thin = 0x7f100008;
    public static int __node_modules_pnpm_expogooglefontsmaterialsymbols0447_node_modules_expogooglefonts_materialsymbols_200extralight_materialsymbols_200extralight = 0x7f100009;
    public static int __node_modules_pnpm_expogooglefontsmaterialsymbols0447_node_modules_expogooglefonts_materialsymbols_300light_materialsymbols_300light = 0x7f10000a;
    public static int __node_modules_pnpm_expogooglefontsmaterialsymbols0447_node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f10000b;
    public static int __node_modules_pnpm_expogooglefontsmaterialsymbols0447_node_modules_expogooglefonts_materialsymbols_500medium_materialsymbols_500medium = 0x7f10000c;
    public static int __node_modules_pnpm_expogooglefontsmaterialsymbols0447_node_modules_expogooglefonts_materialsymbols_600semibold_materialsymbols_600semibold = 0x7f10000d;
    public static int __node_modules_pnpm_expogooglefontsmaterialsymbols0447_node_modules_expogooglefonts_materialsymbols_700bold_materialsymbols_700bold = 0x7f10000e;
    public static int emergency_alert = 0x7f100011;
    public static int keep = 0x7f100013;
    public static int strong_alert = 0x7f100014;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001f;
    public static int expo_runtime_version = 0x7f11006d;
    public static int gcm_defaultSenderId = 0x7f110075;
    public static int google_api_key = 0x7f110076;
    public static int google_app_id = 0x7f110077;
    public static int google_crash_reporting_api_key = 0x7f110078;
    public static int google_storage_bucket = 0x7f110079;
    public static int project_id = 0x7f1100fd;
    public static int react_native_dev_server_ip = 0x7f1100ff;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f12000d;
    public static int Theme_App_SplashScreen = 0x7f120264;
  }
}
