package com.google.firebase.t;

public final class f_2 {
  public static String a() {
    try {
      return h.e_2.o.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
