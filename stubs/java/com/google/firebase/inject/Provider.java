// Stand-in for the Firebase runtime's Provider: gives an instance when asked.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
