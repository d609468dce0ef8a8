/* Stand-in for the unserved photo filters library's native part: built as libNativeImageProcessor.so only so that
   System.loadLibrary("NativeImageProcessor") succeeds; the Java Filter stand-in does the pixel work. */
int native_image_processor_stub;
