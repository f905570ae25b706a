/*
 * Static null-and-size check for lists; the private constructor keeps it from being instantiated.
 */
package com.belrovio.util;

import java.util.List;

/**
 * 空对象判断工具类
 */
public class EmptyUtil {

    private EmptyUtil() {

    }

    /**
     * 判断List类型对象是否非空
     *
     * @param list 待检查的集合对象
     * @return true为非空
     */
    public static boolean isListNotEmpty(List list) {

        // null and size 0 both give false.
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;

    }

}
