/* The app's native check: reports 2 when the Xposed framework is loaded in this process. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int xposed_in_maps(void) {
    FILE *maps = fopen("/proc/self/maps", "r");
    char line[512];
    int found = 0;
    if (maps == NULL) return 0;
    while (!found && fgets(line, sizeof line, maps) != NULL) {
        found = strstr(line, "XposedBridge") != NULL || strstr(line, "libxposed") != NULL;
    }
    fclose(maps);
    return found;
}

JNIEXPORT jint JNICALL
Java_com_dordator_robotblast_utils_DetectExceptionUtils_getXposedStat(JNIEnv *env, jobject self) {
    jclass bridge = (*env)->FindClass(env, "de/robv/android/xposed/XposedBridge");
    if (bridge == NULL) {
        (*env)->ExceptionClear(env);
    } else {
        return 2;
    }
    return xposed_in_maps() ? 2 : 0;
}
