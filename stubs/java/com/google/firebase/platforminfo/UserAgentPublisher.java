// Stand-in for the Firebase runtime's UserAgentPublisher: the user agent string.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
