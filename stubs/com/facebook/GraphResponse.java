// Part of the stand-in in stubs/ for Facebook Login: an empty Graph API response type, only referenced as a type here.
package com.facebook;

public class GraphResponse {
}
