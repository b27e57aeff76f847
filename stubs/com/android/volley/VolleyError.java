// Stand-in for Volley's VolleyError: a plain Exception.
package com.android.volley;

public class VolleyError extends Exception {
}
