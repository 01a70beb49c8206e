package com.bravirio.app.support;

import java.util.Collections;
import java.util.List;

public abstract class BaseDragHandler {

    public static List<Object> listOf(Object element) {
        return Collections.singletonList(element);
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static List<GeneratedVoucher> toVoucherList(GeneratedVoucher voucher) {
        return Collections.singletonList(voucher);
    }

    public abstract void notifyError(Throwable throwable);
}
