/*
 * Static helpers for the SDK: numeric version comparison, hex dumps to the log, random user names,
 * network, operator and country lookups, an install-source check, and MD5 and SHA-512 hex digests.
 * Each method works alone, and the class keeps no state.
 */
package com.lorletra.propttsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import androidx.core.content.ContextCompat;

public class Util {
  /**
   * Returns an uppercase hex digit for 0 to 15; any other value gives an empty string.
   */
  private static String hexDigit (int value) {
    if(value == 0) return "0";
    if(value == 1) return "1";
    if(value == 2) return "2";
    if(value == 3) return "3";
    if(value == 4) return "4";
    if(value == 5) return "5";
    if(value == 6) return "6";
    if(value == 7) return "7";
    if(value == 8) return "8";
    if(value == 9) return "9";
    if(value == 10) return "A";
    if(value == 11) return "B";
    if(value == 12) return "C";
    if(value == 13) return "D";
    if(value == 14) return "E";
    if(value == 15) return "F";

    return "";
  }

  /**
   * Compares dot-separated parts as integers from left to right and returns -1, 0 or 1 from the
   * first difference. For example, 1.10 against 1.9 gives 1, and 1.0 against 1 gives 0. A part
   * that is not a number makes parseInt throw.
   */
  public static int compareVersions (String version1, String version2) {
    String[] vals1 = version1.split("\\.");
    String[] vals2 = version2.split("\\.");
    int length = Math.max(vals1.length, vals2.length);
    // missing parts of the shorter version count as 0
    for (int i = 0; i < length; i++) {
      int v1 = 0;
      int v2 = 0;

      if( i < vals1.length )
        v1 = Integer.parseInt(vals1[i]);

      if( i < vals2.length )
        v2 = Integer.parseInt(vals2[i]);

      int retval = Integer.valueOf(v1).compareTo(Integer.valueOf(v2));

      if (retval != 0)
        return retval;
    }
    return 0;
  }

  /**
   * Logs len bytes from offset as uppercase hex pairs, 16 per line, between start and end markers.
   * When len is a multiple of 16, the last line logged is empty.
   */
  public static void dump(byte[] buffer, int offset, int len) {
    StringBuilder sb = new StringBuilder();
    DLog.log(  "DUMP_START : ===========================================");
    for (int i = offset ; i < (offset + len) ; i ++) {
      sb.append(hexDigit((buffer[i] >> 4) & 0xF)).append(hexDigit((buffer[i]) & 0xF)).append(" ");

      if (((i + 1) - offset) % 16 == 0) {
        DLog.log( sb.toString() );
        sb = new StringBuilder();
      }
    }
    DLog.log( sb.toString() );
    DLog.log(  "DUMP_END : =============================================");
  }

  /**
   * Builds A-, then the day of month plus 30 and the zero-based month plus 20, then - and a random
   * number from 0 to 9999. Day 5 of the third month gives A-3522- followed by that number.
   */
  public static String generateUserName() {
    Calendar c = Calendar.getInstance();
    int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
    int month = c.get(Calendar.MONTH);
    dayOfMonth += 30;
    month += 20;
    StringBuffer sb = new StringBuffer("A-");
    sb.append(Integer.toString(dayOfMonth))
        .append(Integer.toString(month))
        .append("-" + Integer.toString(new Random().nextInt(10000)));

    return sb.toString();
  }

  public static String getNetworkOperatorName(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
    return telephonyManager.getNetworkOperatorName();
  }

  /**
   * Returns the first match among: WIFI for the active network; a 2G, 3G, LTE or 5G class from the
   * telephony data type; LAN, MOBILE or VPN from the active network's transports; and WIMAX.
   * Otherwise it returns ETC.
   */
  public static String getNetworkType(Context context) {
    String mobile = "ETC";

    // 연결된 네트워크 타입을 NetworkCapabilities 의 hasTransport 를 통하여 구분
    // WIFI, MOBILE(CELLULAR).. 등..
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    try {
      // 1. 연결된 네트워크가 WIFI 인지 분석
      Network activeNetwork = cm.getActiveNetwork();
      if(activeNetwork != null) {
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        if(networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          return "WIFI";
        }

      }

      // 2. 연결된 네트워크 타입이 LTE, 3G 등.. 인지 분석
      if( ContextCompat.checkSelfPermission( context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ) {
        // getDataNetworkType needs READ_PHONE_STATE, so without that permission this step leaves
        // ETC.
        TelephonyManager tman = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        switch( tman.getDataNetworkType() ) {
          /* 2G */
          case TelephonyManager.NETWORK_TYPE_EDGE :
          case TelephonyManager.NETWORK_TYPE_GPRS :
          case TelephonyManager.NETWORK_TYPE_CDMA :
          case TelephonyManager.NETWORK_TYPE_1xRTT :
          case TelephonyManager.NETWORK_TYPE_IDEN :
          case TelephonyManager.NETWORK_TYPE_GSM :
            mobile = "2G";
            break;
          /* 3G */
          case TelephonyManager.NETWORK_TYPE_UMTS :
          case TelephonyManager.NETWORK_TYPE_EVDO_0 :
          case TelephonyManager.NETWORK_TYPE_EVDO_A :
          case TelephonyManager.NETWORK_TYPE_HSDPA :
          case TelephonyManager.NETWORK_TYPE_HSUPA :
          case TelephonyManager.NETWORK_TYPE_HSPA :
          case TelephonyManager.NETWORK_TYPE_HSPAP :
          case TelephonyManager.NETWORK_TYPE_EVDO_B :
          case TelephonyManager.NETWORK_TYPE_EHRPD :
          case TelephonyManager.NETWORK_TYPE_TD_SCDMA :
            mobile = "3G";
            break;
          /* 4G */
          case TelephonyManager.NETWORK_TYPE_LTE :
            mobile = "LTE";
            break;
          /* 5G */
          case TelephonyManager.NETWORK_TYPE_NR :
            mobile = "5G";
            break;

          default :
            mobile = "ETC";
            break;
        }
      }

    }catch( Exception e ){
      e.getStackTrace();
      // Any exception here leaves ETC, so the later checks still run.
      mobile = "ETC";
    }

    // 3. 연결된 네트워크가 lan, mobile, vpn 인지 분석
    if( mobile.equals( "ETC" ) ) {
      // Runs only while the result is still ETC and the mobile NetworkInfo reports available. The
      // active network's transports are then tried in the order ethernet, cellular, VPN.
      try{
        NetworkInfo waninetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE );

        if( waninetInfo != null && waninetInfo.isAvailable() ) {
          Network n = cm.getActiveNetwork();
          if( n != null ) {
            NetworkCapabilities nc = cm.getNetworkCapabilities( n );
            if( nc != null ) {
              if( nc.hasTransport( NetworkCapabilities.TRANSPORT_ETHERNET ) )
                mobile = "LAN";
              else if( nc.hasTransport( NetworkCapabilities.TRANSPORT_CELLULAR ) )
                mobile = "MOBILE";
              else if( nc.hasTransport( NetworkCapabilities.TRANSPORT_VPN ) )
                mobile = "VPN";
            }
          }
        }

      }catch( Exception e ) {
        e.getStackTrace();
      }
    }

    // 4. 연결된 네트워크가 WiMax 인지 분석
    if( mobile.equals( "ETC" ) ) {
      // As the last fallback, an available WiMAX NetworkInfo gives WIMAX.
      try {
        NetworkInfo waninetInfo = cm.getNetworkInfo( ConnectivityManager.TYPE_WIMAX );

        if( waninetInfo != null && waninetInfo.isAvailable() )
          mobile = "WIMAX";

      }catch( Exception e ) {
        e.getStackTrace();
      }
    }

    return mobile;
  }

  /**
   * Prefers a two-letter SIM country, then the network country except on CDMA phones, lowercased
   * in both cases. Returns an empty string when neither is available or a call throws.
   */
  public static String getUserCountry(Context context) {
    try {
      final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      final String simCountry = tm.getSimCountryIso();

      if (simCountry != null && simCountry.length() == 2) { // SIM 국가
        return simCountry.toLowerCase(Locale.US);
      } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // 네트워크로부터
        String networkCountry = tm.getNetworkCountryIso();
        if (networkCountry != null && networkCountry.length() == 2) {
          return networkCountry.toLowerCase(Locale.US);
        }
      }
    } catch (Exception e) { }
    return "";
  }

  public static boolean isStoreVersion(Context context) {
    try {
      String installer = context.getPackageManager().getInstallerPackageName(
          context.getPackageName());

      // Returns false for an empty installer and for the three installer packages listed. A null
      // installer makes equals throw, which the catch turns into false.
      return !installer.equals("com.google.android.packageinstaller") &&
          !installer.equals("com.android.fileexplorer") &&
          !installer.equals("com.android.providers.media") &&
          !TextUtils.isEmpty(installer);

    } catch (Throwable e) {}
    return false;
  }

  /**
   * Hashes the string's bytes in the platform charset, UTF-8 on Android, and returns 32 lowercase
   * hex characters. Returns an empty string if MD5 is unavailable.
   */
  public static final String md5(final String s) {
    try {
      // Create MD5 Hash
      MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
      digest.update( s.getBytes() );
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder();
      for( byte b : messageDigest ) {
        String h = Integer.toHexString( 0xFF & b );
        // Pads single-digit bytes, so 0x0a gives 0a.
        while( h.length() < 2 )
          h = "0" + h;

        hexString.append( h );
      }

      return hexString.toString();

    } catch( NoSuchAlgorithmException e ) {
      e.printStackTrace();
    }

    return "";
  }

  /**
   * Follows the same scheme as md5 but with SHA-512, giving 128 hex characters. Any exception
   * gives an empty string.
   */
  public static final String sha512(final String s) {
    try{
      StringBuffer sb = new StringBuffer();

      // Create SHA512 Hash
      MessageDigest digest = MessageDigest.getInstance("SHA-512");
      digest.update( s.getBytes() );
      byte messageDigest[] = digest.digest();

      // Create Hex String
      for(int i = 0; i < messageDigest.length; i++) {
        String h = Integer.toHexString( 0xFF & messageDigest[i] );
        while( h.length() < 2 )
          h = "0" + h;

        h = h.substring( h.length() - 2 );

        sb.append( h );
      }

      return sb.toString();

    } catch( Exception e ) {
      e.printStackTrace();
    }

    return "";
  }
}
