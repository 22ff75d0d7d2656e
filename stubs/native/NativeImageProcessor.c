/*
 * Stand-in for the photo-filter library's native part, "NativeImageProcessor".
 * LoginActivity, MainActivity and ChatActivity load it when their class loads; the filters
 * themselves run in Java (stubs/com/zomato/photofilters), so the library only has to load.
 */
#define JNI_VERSION_1_6 0x00010006

int JNI_OnLoad(void *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
