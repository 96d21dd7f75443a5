/* Stand-in for Google Mobile Ads, which no registry here serves: it shows no ad and fetches nothing. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
