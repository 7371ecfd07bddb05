package com.zalvirix.android;

public final class R {
  private R() {
  }

  public static final class color {
    public static int launcher_background = 2131099720;

    private color() {
    }
  }

  public static final class drawable {
    public static int aerio_logo = 2131230802;

    public static int ic_google_g = 2131230921;

    public static int ic_launcher = 2131230922;

    public static int tv_banner = 2131231015;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131755040;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_ZalviRix = 2131820829;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int log_file_paths = 2131951618;

    private xml() {
    }
  }
}
