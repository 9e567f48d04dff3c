/*
 * Constants shared by the picker and its callers.
 */
package com.prirovel.xswsdk.mediapicker;

/**
 * 图片选择的参数：结果码、结果键与默认大小上限
 */
public class PickerConfig {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, used when no size limit is passed.
     */
    public static final long DEFAULT_PIC_MAX_SIZE = 5 * 1024 * 1024;
    public static final int RESULT_CODE = 19901026;
    public static final String EXTRA_RESULT = "select_result";
}
