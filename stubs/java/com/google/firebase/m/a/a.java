// Stand-in for the Firebase runtime's Background qualifier (called a): marks the background
// executor.
package com.google.firebase.m.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface a {
}
