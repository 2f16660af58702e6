/* Stand-in for Google Play services' Api (a sign-in service, not rebuilt): names an API a GoogleApiClient uses. */
package com.google.android.gms.common.api;

public class Api<O> {
}
