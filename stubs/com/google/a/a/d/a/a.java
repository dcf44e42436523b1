/* Stand-in for the Google API client's GsonFactory (obfuscated name as the code calls it). */
package com.google.a.a.d.a;

public final class a {
}
