// Stand-in for the Firebase runtime's provider (called b_2): gives an instance when asked.
package com.google.firebase.r;

public interface b_2<T> {
    T get();
}
