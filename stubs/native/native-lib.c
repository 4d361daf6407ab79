/* Stand-in for the app's native ad-id library (native-lib): gives FireBaseInitializeApp the
 * ad ids it splits on "::" (app id, app open, banner, native, interstitial, rewarded,
 * rewarded interstitial). They are placeholders: the Mobile Ads stand-in serves no ads. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_garnoro_gps_fieldarea_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
            "test-app-id::test-app-open::test-banner::test-native::test-interstitial"
            "::test-rewarded::test-rewarded-interstitial");
}
