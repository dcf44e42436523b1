/*
 * Encodes a small int as two base-64 characters, high digit first, and supplies the comma
 * separator for joining codes.
 */
package au.com.dravovia.myomaps.network;

public final class CodeEncoder {

  final private static String seperator = ",";
  private static final int base = 64;
  final private static String charSet =   //base 64
  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-.";

  /**
   * Only 0..4095 encode; anything else gives "__". E.g. 65 gives v1 1 and v0 1, so "BB".
   */
  public static String toCode(int i) {
    String cd = "__";
    int v1 = i/base;
    if ((v1 < 0) || (v1 >= base)) {
      return cd;
    }
    int v0 = i%base;
    if ((v0 < 0) || (v0 >= base)) {
      return cd;
    }
    cd = String.valueOf(charSet.charAt(v1));
    cd += String.valueOf(charSet.charAt(v0));
    return cd;  
  }

  public static String getSeparator() {
    return seperator;
  }
}
