package no.dranefen.stallen;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 2131034176;

    public static int ic_launcher_bg_gronn = 2131034177;

    public static int ic_launcher_bg_laer = 2131034178;

    public static int ic_launcher_bg_marine = 2131034179;

    public static int ic_launcher_bg_rosa = 2131034180;

    public static int stallen_navy = 2131034209;

    private color() {
    }
  }

  public static final class drawable {
    public static int bale_round = 2131165263;

    public static int bale_square = 2131165264;

    public static int brand_logo = 2131165265;

    public static int card_paper = 2131165274;

    public static int container = 2131165294;

    public static int ic_add_circle = 2131165297;

    public static int ic_broom = 2131165298;

    public static int ic_hay = 2131165305;

    public static int ic_horse = 2131165306;

    public static int ic_horseshoe = 2131165307;

    public static int ic_key = 2131165308;

    public static int ic_launcher_fg_gronn = 2131165309;

    public static int ic_launcher_fg_laer = 2131165310;

    public static int ic_launcher_fg_marine = 2131165311;

    public static int ic_launcher_fg_rosa = 2131165312;

    public static int ic_launcher_foreground = 2131165313;

    public static int ic_mark = 2131165314;

    public static int ic_moon_stars = 2131165315;

    public static int ic_stamp = 2131165316;

    public static int ic_stat_stallen = 2131165317;

    public static int icon_preview_gronn = 2131165318;

    public static int icon_preview_laer = 2131165319;

    public static int icon_preview_marine = 2131165320;

    public static int icon_preview_rosa = 2131165321;

    public static int login_paper = 2131165322;

    public static int logo_garmin = 2131165323;

    public static int logo_polar = 2131165324;

    public static int stallen_horseshoe_1 = 2131165338;

    public static int stallen_horseshoe_2 = 2131165339;

    public static int stallen_horseshoe_3 = 2131165340;

    public static int stallen_horseshoe_4 = 2131165341;

    public static int stallen_knot = 2131165342;

    public static int stallen_wordmark = 2131165343;

    public static int treecover_elsetgaard = 2131165347;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_gronn = 2131492865;

    public static int ic_launcher_laer = 2131492866;

    public static int ic_launcher_marine = 2131492867;

    public static int ic_launcher_rosa = 2131492868;

    public static int ic_launcher_round = 2131492869;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int nedtelling_tikk = 2131558401;

    public static int sirene_brann = 2131558402;

    public static int sirene_hestlos = 2131558403;

    public static int sirene_sos = 2131558404;

    public static int surface_elsetgaard = 2131558405;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 2131623966;

    public static int gcm_defaultSenderId = 2131623998;

    public static int google_api_key = 2131623999;

    public static int google_app_id = 2131624000;

    public static int google_crash_reporting_api_key = 2131624001;

    public static int google_storage_bucket = 2131624002;

    public static int project_id = 2131624073;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Stallen = 2131689742;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 2131820544;

    private xml() {
    }
  }
}
