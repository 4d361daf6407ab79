// Stand-in for the Firebase runtime's user agent publisher (called i_2): the user agent string.
package com.google.firebase.t;

public interface i_2 {
    String a();
}
